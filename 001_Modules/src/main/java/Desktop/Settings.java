/*
 * Plain holder for a default country, a currency and a decimal-point flag, with getters.
 */
package Desktop;

public class Settings
{
	public String defaultLand;
	public String waehrung;
	public boolean punktStattKomma;
	
	public Settings()
	{
		
	}

	public String getDefaultLand()
	{
		return defaultLand;
	}

	public boolean isPunktStattKomma()
	{
		return punktStattKomma;
	}

	public String getWaehrung()
	{
		return waehrung;
	}
}
