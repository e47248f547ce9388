package Tools;

import Tools.TC.TCString;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;

/**
 * Builds a URL from a base and name/value pairs and fetches it as text. Names and values are
 * masked by clearString, not percent-encoded.
 */
@Deprecated
public class URLConstructor
{

	private String url;
	private String baseUrl;
	private Vector params = new Vector();
	private Vector values = new Vector();

	public URLConstructor(String url)
	{
		this.url = url;
		int i = this.url.indexOf("?");
		if (i > 0)
			baseUrl = this.url.substring(0, i);
		else
			baseUrl = this.url;
	}

	/**
	 * Hinzuf&uuml;gen eines Parameters zum Aufruf
	 * @param param Name des Parameters
	 * @param value Wert des Parameters
	 */
	public void addParameter(String param, String value)
	{
		if (TCString.isEmptyMulti(false, param, value))
			return;

		// Names and values are kept in parallel at the same index; both are added or neither is.
		params.add(param);
		values.add(value);
	}

	/**
	 * @see #getUrlString()
	 */
	public String toString()
	{
		return getUrlString();
	}

	/**
	 * Ausgabe des zusammengesetzten Aufrufstrings
	 * @return Vollständiger Aufrufstring
	 */
	public String getUrlString()
	{
		String urlString = url;

		// Trennzeichen anfügen, wenn noch Parameter folgen
		if (params.size() > 0)
			urlString += "?";

		for (int i = 0; i < params.size(); i++)
		{
			String param = (String) params.get(i);
			String value = (String) values.get(i);

			param = clearString(param);
			value = clearString(value);

			urlString += param + "=" + value;

			// Trennzeichen anfügen, wenn noch Parameter folgen
			if (i + 1 < params.size())
				urlString += "&";
		}

		return urlString;
	}

	/**
	 * Ausführen des Aufrufs
	 * @return data Ergebnis des Aufrufs als String
	 */
	public String connect()
	{
		// Reads the whole response as UTF-8 text. Any failure is printed and returns null.
		URL u = null;
		URLConnection conn = null;
		InputStream stream = null;
		StringBuffer stringBuffer = new StringBuffer(512);
		int i = 0;

        try
		{
            u = new URL(getUrlString());
	        conn = u.openConnection();
			stream = conn.getInputStream();
			InputStreamReader reader = new InputStreamReader(stream, "UTF-8");

			//url data
			while ((i = reader.read()) != -1)
				stringBuffer.append((char)i);

			String data = new String(stringBuffer);

	        return data;
		}
		catch (Exception e)
		{
            System.err.println("url connection error: " + e);
            return null;
        }
    }

	/**
	 * Ersetzung für Sonderzeichen
	 * @param s Zu ändernder String
	 * @return Geänderter String
	 */
	private static String clearString(String s)
	{
		// Only the listed characters are replaced; revertClearString undoes them in the same
		// order.
		if (TCString.isEmpty(s))
			return s;

		s = s.replace("\\", "(BKS)");
		s = s.replace("=", "(ISG)");
		s = s.replace(" ", "%20");
		s = s.replace("&", "(UND)");
		s = s.replace("\"", "(ANF)");
		s = s.replace("'", "(SEM)");

		return s;
	}

	/**
	 * Rückgängigmachung der Ersetzungen für Sonderzeichen
	 * @param s Zu ändernder String
	 * @return Geänderter String
	 */
	public static String revertClearString(String s)
	{
		if (TCString.isEmpty(s))
			return s;

		s = s.replace("(BKS)", "\\");
		s = s.replace("(ISG)", "=");
		s = s.replace("%20", " ");
		s = s.replace("(UND)", "&");
		s = s.replace("(ANF)", "\"");
		s = s.replace("(SEM)", "'");

		return s;
	}
	
	public String getBaseUrl()
	{
		return baseUrl;
	}
}
