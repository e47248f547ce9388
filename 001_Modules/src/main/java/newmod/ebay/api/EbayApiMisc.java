/*
 * Static helpers around eBay SDK calls: a console dump of a call's request and response XML, the
 * official eBay time, and the three steps of creating an access token. In the token flow,
 * getSessionIdForToken obtains a session ID, openTokenLoginInBrowser opens the sign-in page with
 * it and asks the user to confirm, and getToken exchanges a session ID for the token and its hard
 * expiry and stores them on the account object. Both token requests set the application, developer
 * and certificate IDs from the account on the context's ApiAccount before calling.
 */
package newmod.ebay.api;

import com.ebay.sdk.ApiAccount;
import com.ebay.sdk.ApiCall;
import com.ebay.sdk.ApiContext;
import com.ebay.sdk.call.FetchTokenCall;
import com.ebay.sdk.call.GetSessionIDCall;
import com.ebay.sdk.call.GeteBayOfficialTimeCall;

import java.time.ZonedDateTime;
import java.util.Calendar;

import newmod.ebay.model.FEbayAccount;

import system.status.Status;
import system.status.StatusItem;
import system.tools.TCal;
import system.tools.TMsg;
import system.tools.TString;
import system.tools.TUrl;

public class EbayApiMisc {
	
	/**
	 * XML-Daten eines API-Calls auf Konsole ausgeben
	 * @param api
	 */
	public static void printXML(ApiCall api) {
		// Only the simple class name labels the dump, so every call type gets its own start and
		// end markers.
		if (api == null) return;
		final String trail = "==============";
		String clas = api.getClass().getSimpleName();
		System.out.println();
		System.out.println();
		System.out.println(trail+" Request Start: " + clas + trail);
		System.out.println(api.getRequestXml());
		System.out.println(trail+" Request Ende: " + clas + trail);
		System.out.println();
		System.out.println();
		System.out.println(trail+" Response Start: " + clas + trail);
		System.out.println(api.getResponseXml());
		System.out.println(trail+" Response Ende: " + clas + trail);
		System.out.println();
		System.out.println();
	}
	
	
	/**
	 * liefert die offizielle ebay-Uhrzeit
	 * @param account
	 * @param st
	 * @return
	 */
	public static ZonedDateTime getEbayTime(FEbayAccount account, Status st) {
		if (account == null) return null;
		ApiContext context = account.getApiContext(st);
		if (context == null) return null;
		
		GeteBayOfficialTimeCall api = new GeteBayOfficialTimeCall(context);
		ZonedDateTime ret = null;
		
		try {
			// On an exception the error is recorded and null returned without printing the XML.
			Calendar cal = api.geteBayOfficialTime();
			ret = TCal.toZonedDateTime(cal);
		}
		catch (Exception ex) {
			st.addError(new StatusItem(null, "Exception at ebay-getOfficialTime", ex));
			return null;
		}
		printXML(api);
		return ret;
	}
	
	
	/**
	 * Session-ID für den Tokenprozess wird gelesen
	 * @param account
	 * @param st
	 * @return
	 */
	public static String getSessionIdForToken(FEbayAccount account, Status st) {
		if (account == null) return null;
		
		// The credentials are set inside the try, so a failure while setting them is reported like
		// a failed request.
		ApiContext context = account.getAoiContextForTokenRequest(st);
		if (context == null) return null;
		
		GetSessionIDCall api = new GetSessionIDCall(context);
		String sessionId = null;
		
		try {
			ApiAccount apiAccount = context.getApiCredential().getApiAccount();
			apiAccount.setApplication(account.getApplicationId());
			apiAccount.setDeveloper(account.getDeveloperId());
			apiAccount.setCertificate(account.getCertId());
			// RuName selects the redirect configuration registered for the application; the
			// browser URL uses the same value.
			api.setRuName(account.getRuName());
			
			// On an exception sessionId stays null, which callers receive together with the error
			// in st.
			sessionId = api.getSessionID();
		}
		catch (Exception ex) {
			st.addError(new StatusItem(null, "Exception at ebay-getSessionID", ex));
		}
		
		printXML(api);
		return sessionId;
	}
	
	
	/**
	 * ebayLogin im Browser öffnen
	 * @param account
	 * @param sessionId
	 * @return
	 */
	public static boolean openTokenLoginInBrowser(FEbayAccount account, String sessionId) {
		// The URL carries a SignIn flag, the RuName and the session ID; the session ID is not
		// checked for null or empty here.
		TUrl url = new TUrl(account.getSignInUrl());
		url.addParameter("SignIn");
		url.addParameter("RuName", account.getRuName());
		url.addParameter("SessID", sessionId);
		String urlString = url.getUrlStringGET();
		
		System.out.println(urlString);
		
		String titel = "Anmelde-Token für ebay erstellen";
		// Cancelling the first dialog returns false before the browser is opened.
		boolean ok = TMsg.confirm(null, titel, "Im folgenden Schritt wird die ebay-Login-Seite in Ihrem Browser geöffnet.\n"
				+ "Bitte loggen Sie sich ein und bestätigen Sie danach,\n"
				+ "dass Faktura Manager auf Ihren ebay-Account zugreifen darf.", null, "Weiter", "Abbrechen");
		if (!ok) return false;
		
		TUrl.openInBrowser(urlString);
		
		ok = TMsg.confirm(null, titel, "Führen Sie den Login im Browser durch und bestätigen Sie, dass Faktura Manager auf\n"
				+ "Ihren ebay-Account zugreifen darf", null, "Anmeldung im Browser war erfolgreich", "Abbrechen");
		
		// The result only reflects the user's answer in the second dialog; the login itself is not
		// checked here.
		return ok;
	}
	
	
	/**
	 * Request des Tokens beim eBay-Server
	 * @param account
	 * @param sessionId
	 * @param st
	 * @return
	 */
	public static boolean getToken(FEbayAccount account, String sessionId, Status st) {
		if (account == null) return false;
		
		ApiContext context = account.getAoiContextForTokenRequest(st);
		if (context == null) return false;
		
		FetchTokenCall api = new FetchTokenCall(context);
		
		String generatedToken = null;
		ZonedDateTime expire = null;
		// The result stays true unless the token ends up empty, which also covers an exception
		// before fetchToken returned.
		boolean ret = true;
		
		try {
			ApiAccount apiAccount = context.getApiCredential().getApiAccount();
			apiAccount.setApplication(account.getApplicationId());
			apiAccount.setDeveloper(account.getDeveloperId());
			apiAccount.setCertificate(account.getCertId());
			
			api.setSessionID(sessionId);
			generatedToken = api.fetchToken();
			Calendar calExpires = api.getHardExpirationTime();
			expire = TCal.toZonedDateTime(calExpires);
		}
		catch (Exception ex) {
			st.addError(new StatusItem(null, "Exception at ebay-tokenCreation", null, ex));
		}
		
		// keine XML-Ausgabe, die Antwort enthält den Token
		
		if (TString.isEmpty(generatedToken)) {
			// An empty token is stored as null so the account never holds an empty string.
			generatedToken = null;
			ret = false;
		}
		
		// Both fields are overwritten even on failure, clearing any earlier token; this method
		// only assigns them and does not save the account.
		account.token = generatedToken;
		account.tokenExpires = expire;
		
		return ret;
	}
	
	
	
}
