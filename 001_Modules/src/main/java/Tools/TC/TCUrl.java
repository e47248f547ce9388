package Tools.TC;

import system.tools.TUrl;

/**
 * Alte Schnittstelle zu system.tools.TUrl: connect() liefert den Seiteninhalt.
 */
@Deprecated
public class TCUrl {

	private final TUrl url;

	public TCUrl(String baseUrl) {
		url = new TUrl(baseUrl);
	}

	public void addParameter(String paraName, String val) {
		url.addParameter(paraName, val);
	}

	public String getUrlStringGET() {
		return url.getUrlStringGET();
	}

	/**
	 * @return der Inhalt der Seite; null bei einem Fehler
	 */
	public String connect() {
		TUrl.Response resp = url.connect();
		// On error the text goes to standard error, and callers only see null.
		if (resp.isError()) {
			System.err.println(resp.getErrorText());
			return null;
		}
		return resp.getContent();
	}

}
