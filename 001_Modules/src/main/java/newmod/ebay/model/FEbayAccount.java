/*
 * Stores one eBay seller account as a row of ebay_accounts and builds an eBay SDK ApiContext from
 * it. Rows move through the DbObjectUuid hooks: addValues maps fields to columns when saving, and
 * getValues maps columns back to fields when a loader runs. In every getter the sandbox flag
 * chooses between a sandbox constant and a production constant, so one account object always
 * addresses one environment. getApiContext checks the stored token with isTokenValid, then builds
 * the context from the token and the matching API server.
 */
package newmod.ebay.model;

import Tools.DBRead;

import com.ebay.sdk.ApiContext;
import com.ebay.sdk.ApiCredential;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.UUID;

import system.db.Conn;
import system.db.DbObjectUuid;
import system.status.Status;
import system.tools.TCal;
import system.tools.TString;
import system.tools.TStringBuilder;

public class FEbayAccount extends DbObjectUuid {

	/**
	 * Each constant comes as a sandbox and production pair, and only the getters below read them,
	 * choosing by the sandbox field.
	 */
	private static final String API_SERVER_SANDBOX = "https://api.sandbox.ebay.com/wsapi";
	private static final String API_SERVER         = "https://api.ebay.com/wsapi";

	private static final String SIGN_IN_URL_SANDBOX = "https://signin.sandbox.ebay.com/ws/eBayISAPI.dll";
	private static final String SIGN_IN_URL         = "https://signin.ebay.com/ws/eBayISAPI.dll";
	
	private static final String RU_NAME_SANDBOX         = "YOUR_RU_NAME_SANDBOX";
	private static final String RU_NAME                 = "YOUR_RU_NAME";
	
	private static final String APPLICATION_ID_SANDBOX  = "YOUR_APPLICATION_ID_SANDBOX";
	private static final String APPLICATION_ID          = "YOUR_APPLICATION_ID";
	
	private static final String DEVELOPER_ID_SANDBOX    = "YOUR_DEVELOPER_ID";
	private static final String DEVELOPER_ID            = "YOUR_DEVELOPER_ID";
	
	private static final String CERT_ID_SANDBOX         = "YOUR_CERT_ID_SANDBOX";
	private static final String CERT_ID                 = "YOUR_CERT_ID";

	/**
	 * getTableName and the SQL of every loader use this name.
	 */
	public static final String TABLENAME = "ebay_accounts";
	
	// ----------------------------------------------------
	// ----- attributes -----------------------------------
	
	public String accountName;
	public String token;
	/**
	 * Read back as UTC by getValues and compared with the current time in isTokenValid; a null
	 * value makes the token invalid.
	 */
	public ZonedDateTime tokenExpires;
	public String place;
	public String emailPaypal;
	/**
	 * Chooses the environment for every getter below, and is the filter column for
	 * loadSandboxAccount and loadProductionAccount.
	 */
	public boolean sandbox;
	public String userId;

	// ----------------------------------------------------
	// ----- db object ------------------------------------
	
	@Override
	protected String getTableName() {
		return TABLENAME;
	}
	
	/**
	 * Saves through the database configuration in FEbayMisc.DB, which every loader in this class
	 * also uses.
	 */
	public boolean save(Status st) {
		return save(FEbayMisc.DB, st);
	}


	@Override
	protected void addValues() {
		// These column names must match the ones read in getValues, so that a saved row loads back
		// into the same fields.
		add("account_name",  accountName);
		add("token",         token);
		add("token_expires", tokenExpires);
		add("place",         place);
		add("email_paypal",  emailPaypal);
		add("sandbox",       sandbox);
		add("user_id",       userId);
	}

	@Override
	protected void getValues(Conn con, Status st) {
		accountName = con.resString("account_name");
		token        = con.resString("token");
		tokenExpires = con.resZonedDateTimeUTC("token_expires");
		place        = con.resString("place");
		emailPaypal  = con.resString("email_paypal");
		sandbox      = con.resBoolean("sandbox");
		userId       = con.resString("user_id");
	}

	
	// ----------------------------------------------------
	// ----- loaders --------------------------------------
	
	/**
	 * @return all accounts alphabetically sorted by account name
	 */
	public static ArrayList<FEbayAccount> loadAlle(Status st) {
		String sql = "SELECT * FROM " +TABLENAME+ " ORDER BY account_name ASC";
		return loadList(FEbayMisc.DB, sql, FEbayAccount.class, st);
	}

	/**
	 * @return a sandbox account
	 * <p>
	 * If there are more than one sandbox accounts, the first one is taken.
	 * <p>
	 * Therefore: Create only one sandbox account. 
	 */
	public static FEbayAccount loadSandboxAccount(Status st) {
		DBRead r = new DBRead(TABLENAME);
		// Per the doc comment, when several rows match only the first loaded object is returned,
		// and the query gives no ORDER BY.
		r.addBedingung("sandbox is true", false);
		String sql = r.getQueryFull();
		return (FEbayAccount) load(FEbayMisc.DB, sql, FEbayAccount.class, st);
	}
	
	/**
	 * @return a production account
	 * If there are more than one production accounts, the first one is taken.
	 */
	public static FEbayAccount loadProductionAccount(Status st) {
		DBRead r = new DBRead(TABLENAME);
		r.addBedingung("sandbox is false", false);
		String sql = r.getQueryFull();
		return (FEbayAccount) load(FEbayMisc.DB, sql, FEbayAccount.class, st);
	}
	
	
	// ----------------------------------------------------
	// ----- getter ---------------------------------------
	
	/**
	 * @return String with the date when the token expires, followed by any token errors.
	 */
	public String getTokenExpires() {
		TStringBuilder b = new TStringBuilder();
		if (tokenExpires != null) {
			b.addLn("g\u00fcltig bis ", TCal.toString(tokenExpires, true, false));
		}
		// A fresh Status collects the token errors, so no caller status is changed; any messages
		// follow the date line, e.g. an expired token gives the date line and then the expiry
		// message.
		Status st = new Status();
		isTokenValid(st);
		if (st.hasErrors()) {
			b.add(st.getErrorString());
		}
		return b.toString();
	}

	
	// ----------------------------------------------------
	// ----- status help ----------------------------------

	/**
	 * @return true
	 *         if token and token-expires are in database.
	 *         An expired token only adds an error to the status.
	 */
	public boolean isTokenValid(Status st) {
		if (TString.isEmpty(token)) {
			st.addError("ebay-Anmelde-Token fehlt");
			return false;
		}
		
		if (tokenExpires == null) {
			st.addError("Ablaufzeitpunkt des ebay-Anmelde-Tokens ist ung\u00fcltig");
			return false;
		}
		
		// An expired token still returns true and only records the error, so a caller that checks
		// just the return value, such as getApiContext, goes on with it.
		if (tokenExpires.isBefore(ZonedDateTime.now())) {
			st.addError("ebay-Anmelde-Token ist abgelaufen");
		}
		
		return true;
	}


	/**
	 * @return sign in url
	 */
	public String getSignInUrl() {
		if (sandbox) {
			return SIGN_IN_URL_SANDBOX;
		}
		else {
			return SIGN_IN_URL;
		}
	}

	/**
	 * @return ruName
	 */
	public String getRuName() {
		if (sandbox) {
			return RU_NAME_SANDBOX;
		}
		else {
			return RU_NAME;
		}
	}

	/**
	 * @return developerId
	 */
	public String getDeveloperId() {
		if (sandbox) {
			return DEVELOPER_ID_SANDBOX;
		}
		else {
			return DEVELOPER_ID;
		}
	}

	/**
	 * @return applicationId
	 */
	public String getApplicationId() {
		if (sandbox) {
			return APPLICATION_ID_SANDBOX;
		}
		else {
			return APPLICATION_ID;
		}
	}

	/**
	 * @return certId
	 */
	public String getCertId() {
		if (sandbox) {
			return CERT_ID_SANDBOX;
		}
		else {
			return CERT_ID;
		}
	}

	public String getApiServer() {
		if (sandbox) {
			return API_SERVER_SANDBOX;
		}
		else {
			return API_SERVER;
		}
	}


	
	public static FEbayAccount loadByUuid(UUID uuid, Status st) {
		// A null uuid returns null without touching the database or the status.
		if (uuid == null)  return null;
		
		DBRead r = new DBRead(TABLENAME);
		r.addBedingung("uuid", "=", uuid);
		return (FEbayAccount) load(FEbayMisc.DB, r.getQueryFull(), FEbayAccount.class, st);
	}


	/**
	 * Loads a new object from the database and leaves this instance unchanged, so callers must use
	 * the return value.
	 */
	public FEbayAccount reload(Status st) {
		return loadByUuid(this.uuid, st);
	}
	
	
	@Override
	public String toString() {
		return TString.concat(accountName, " / ", userId, null);
	}


	/**
	 * Returns null when the token or its expiry is missing and adds the reason to st; an expired
	 * token passes, see isTokenValid.
	 */
	public ApiContext getApiContext(Status st) {
		boolean valid = isTokenValid(st);
		if (!valid) return null;
		return getAoiContextForTokenRequest(st);
	}


	/**
	 * Create the ApiContext with the stored token for the account's api server.
	 */
	public ApiContext getAoiContextForTokenRequest(Status st) { 
		
		// Sets up console logging once per process before the first SDK context is built; later
		// calls return at once.
		FEbayMisc.initLogging();
		
	    ApiContext apiContext = new ApiContext();
		apiContext.setErrorLanguage("en_US");     
	    ApiCredential cred = apiContext.getApiCredential();
	    
	    // No validity check happens here, so the context can carry an empty or expired token;
	    // getApiContext is the checked entry point.
	    cred.seteBayToken(token);
	    
	    // The server follows the sandbox flag, so a sandbox account sends its token to the sandbox
	    // server.
	    apiContext.setApiServerUrl(getApiServer());
	    
		return apiContext;
	}
	
}
