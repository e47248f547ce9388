/*
 * Builds and sends HTTP requests to one fixed base URL, with parameters kept in insertion order
 * and extra request headers stored until a request is made. connect appends the parameters as a
 * query string and sends a GET. connectPOST sends the same encoded parameters as a form body, and
 * connect(requestType, data) sends raw data with any method. All three apply the stored headers
 * through addRequestProperties and return a Response. On any exception the Response is marked as
 * an error, and the failure is also appended to the instance's Status, which accumulates across
 * calls.
 */
package system.tools;

import java.awt.Desktop;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.io.IOUtils;

import system.status.Status;
import system.status.StatusItem;

public class TUrl {

	/*********************************************
	 * code: HTTP-Response Code<br>
	 * error: true if error occured<br>
	 * errorText: text if error<br>
	 * content: webpage-source (no error)
	 */
	public class Response {
		/**
		 * Filled directly by the enclosing TUrl; it stays 0 when the exception happens before a
		 * response code is read.
		 */
		private int code;
		private String content;
		/**
		 * error and errorText are only set in the catch blocks of the send methods; while error is
		 * false, content holds the response body read as UTF-8.
		 */
		private boolean error = false;
		private String errorText;

		public boolean isError() {
			return this.error;
		}

		public boolean isOk() {
			return !this.error;
		}

		public String getErrorText() {
			return this.errorText;
		}

		public int getCode() {
			return this.code;
		}

		public String getContent() {
			return this.content;
		}

		@Override
		public String toString() {
			TStringBuilder s = new TStringBuilder();
			s.addLn("HTTP-Response-Code: ", String.valueOf(this.code));
			if (this.error) {
				s.addLn("Error: ", this.errorText);
			} else {
				s.addLn("Content:\n", this.content);
			}
			return s.toString();
		}
	}

	private final HashMap<String, String> requestPropertyMap = new HashMap<>(); //gespeicherte Request-Properties
	private final Status status = new Status(); //aktueller Status
	/**
	 * LinkedHashMap keeps the order in which parameter names were first added; adding a name again
	 * replaces its value but keeps its position.
	 */
	private final LinkedHashMap<String, String> params = new LinkedHashMap<>();
	private final String baseUrl;
	/**
	 * UTF-8 is supported by every Java platform, so the UnsupportedEncodingException path in
	 * getUrlStringGET is not expected to run.
	 */
	private final String paramEndoging = "UTF-8";

	public TUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	/*********************************************
	 * wird dem URL als Parameter angehängt<br>
	 * Wenn mehrere Parameter verwendet werden sollen, muss diese Methode mehrfach
	 * verwendet werden
	 * 
	 * @param paraName
	 * @param val
	 **********************************************/
	public void addParameter(String paraName, String val) {
		// isEmptyMulti with false is true when either string is null or blank, so a parameter with
		// a value needs both parts; the one-argument overload covers a bare name.
		if (TString.isEmptyMulti(false, paraName, val)) {
			return;
		}
		this.params.put(paraName, val);
	}

	/*********************************************
	 * wird dem URL als Parameter angehängt<br>
	 * Wenn mehrere Parameter verwendet werden sollen, muss diese Methode mehrfach
	 * verwendet werden
	 * 
	 * @param paraName
	 **********************************************/
	public void addParameter(String paraName) {
		if (TString.isEmpty(paraName)) {
			return;
		}
		// The null value makes getParamString write the name without '='.
		this.params.put(paraName, null);
	}

	/**
	 * Joins the parameters with '&' and URL-encodes names and values in UTF-8; URLEncoder turns a
	 * space into '+'. Example: q="a b" followed by a bare flag gives q=a+b&flag. A blank value is
	 * treated like no value, and only the name is written.
	 */
	private String getParamString() throws UnsupportedEncodingException {
		StringBuilder paramString = new StringBuilder();

		for (Map.Entry<String, String> entry : this.params.entrySet()) {
			if (paramString.length() != 0) { //kein Trennzeichen, wenn erste Parameter
				paramString.append('&');
			}

			// füge Parameter und Wert hinzu (URL-kompatibel)
			final String param = entry.getKey();
			final String val = entry.getValue();
			paramString.append(URLEncoder.encode(param, paramEndoging));
			if (TString.isSet(val)) {
				paramString.append('=');
				paramString.append(URLEncoder.encode(val, paramEndoging));
			}
		}
		return paramString.toString();
	}

	public String getUrlStringGET() {
		try {
			StringBuilder urlString = new StringBuilder(this.baseUrl);
			final String paramString = getParamString();
			// The '?' is only added when at least one parameter exists, so with no parameters the
			// base URL is returned unchanged.
			if (TString.isSet(paramString)) {
				urlString.append("?").append(paramString);
			}
			return urlString.toString();
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	/**********************************************
	 * @return verbindet sich mit einer Ursprungs-Url
	 *********************************************/
	public Response connect() {
		final Response response = new Response();
		try {
			URL u = new URL(this.getUrlStringGET()); // Absenden des erzeugten URL-Strings
			HttpURLConnection conn = (HttpURLConnection) u.openConnection();
			this.addRequestProperties(conn);
			// The response code is read before the body. For error status codes getInputStream
			// throws, so the catch marks the response as an error while the code already stored
			// stays on it.
			response.code = conn.getResponseCode();
			response.content = IOUtils.toString(conn.getInputStream(), "UTF-8");
			return response;
		} catch (Exception e) {
			response.error = true;
			response.errorText = "url connection error: " + e;
			this.status.addError(new StatusItem("TUrl0", "exception on GET", this.getUrlStringGET(), e));
			return response;
		}
	}

	/**********************************************
	 * @return verbindet sich mit einer Ursprungs-Url
	 *********************************************/
	public Response connectPOST() {
		final Response response = new Response();
		try {

			URL url = new URL(baseUrl);
			// Here the parameters go into the body instead of the URL. Content-Length must be the
			// byte count rather than the character count, because non-ASCII text takes several
			// UTF-8 bytes.
			byte[] postDataBytes = getParamString().getBytes("UTF-8");
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
			conn.setRequestProperty("Accept-Charset", "UTF-8");
			conn.setRequestProperty("Content-Length", String.valueOf(postDataBytes.length));
			// The stored properties are applied after the defaults above, so a stored header with
			// the same name, such as Content-Type, replaces the default value.
			this.addRequestProperties(conn);
			// setDoOutput must be true before getOutputStream is called, otherwise the connection
			// refuses to provide an output stream.
			conn.setDoOutput(true);
			conn.getOutputStream().write(postDataBytes);

			response.code = conn.getResponseCode();
			response.content = IOUtils.toString(conn.getInputStream(), "UTF-8");
			return response;
		} catch (Exception e) {
			response.error = true;
			response.errorText = "url connection error: " + e;
			this.status.addError(new StatusItem("TUrl0", "exception on POST", this.getUrlStringGET(), e));
			return response;
		}
	}

	/**********************************************
	 * @return verbindet sich mit einer Ursprungs-Url
	 *********************************************/
	public Response connect(String requestType, String data) {
		final Response response = new Response();
		try {
			// Only baseUrl is used here, so added parameters are ignored. A null data, or a method
			// name that HttpURLConnection rejects, raises an exception that ends in the error
			// branch.
			byte[] dataBytes = data.getBytes("UTF-8");

			URL url = new URL(this.baseUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod(requestType);
			this.addRequestProperties(conn);
			conn.getOutputStream().write(dataBytes);

			response.code = conn.getResponseCode();
			response.content = IOUtils.toString(conn.getInputStream(), "UTF-8");
			return response;
		} catch (Exception e) {
			response.error = true;
			response.errorText = "url connection error: " + e;
			this.status.addError(new StatusItem("TUrl0", "exception on " + requestType, this.getUrlStringGET(), e));
			return response;
		}
	}

	/**********************************************
	 * @param url
	 * @return true wenn Webseite erfolgreich im Browser geöffnet wurde; ansonsten
	 *         false
	 *********************************************/
	public static boolean openInBrowser(String url) {
		if (TString.isEmpty(url)) {
			return false;
		} else {
			try {
				if (url != null) {
					// Spaces are replaced by %20 because the URI constructor rejects unescaped
					// spaces. Other illegal characters still raise an exception and yield false,
					// as does a platform without desktop browsing support.
					url = url.trim().replace(" ", "%20");
				}
				Desktop.getDesktop().browse(new URI(url));
				return true;
			} catch (Exception e) {
				System.err.println("Exception on opening URL in browser: " + url + "\n" + e.getMessage());
				return false;
			}
		}
	}

	public Status getStatus() {
		return this.status;
	}

	private void addRequestProperties(HttpURLConnection conn) {
		for (Map.Entry<String, String> entry : requestPropertyMap.entrySet()) {
			conn.setRequestProperty(entry.getKey(), entry.getValue());
		}
	}

	/*********************************************
	 * @param key <code>User-Agent, Accept, Content-Length</code>, etc.<br>
	 * @param val <code>Mozilla/5.0, DELETE, text/html</code>, etc.<br>
	 **********************************************/
	public void setRequestProperty(String key, String val) {
		this.requestPropertyMap.put(key, val);
	}

}
