/*
 * Loads localized user-interface texts once from a resource bundle and exposes each one as a
 * public static String field. All values are fetched when the class is first initialized, using
 * the bundle resolved for the default locale at that moment, so later locale changes do not update
 * them. Each field reads one key through getString. A key absent from the bundle raises
 * MissingResourceException, which during static initialization surfaces as
 * ExceptionInInitializerError and leaves the class unusable.
 */
package Tools;

import java.util.ResourceBundle;

/**
 * Holds no instance state, so callers read the fields directly, for example
 * GlobalLanguageStrings.save. The fields are not final, so any code can reassign a text for the
 * rest of the run.
 */
public class GlobalLanguageStrings {

	// language
	private static ResourceBundle bundle = ResourceBundle.getBundle("Tools/GlobalLanguageStrings");

	/**
	 * Static initializers run in textual order, so bundle must stay declared above these fields.
	 * Moving it below them would be rejected by the compiler as an illegal forward reference.
	 */
	public static String error = bundle.getString("ERROR");
	public static String overwrite = bundle.getString("OVERWRITE");
	public static String save = bundle.getString("SAVE");
	public static String accept = bundle.getString("ACCEPT");
	public static String abort = bundle.getString("ABORT");
	public static String ok = bundle.getString("OK");
	/**
	 * Field names and keys do not always match, as with neu reading NEW and privat reading
	 * PRIVATE. Renaming a field does not change which key is looked up.
	 */
	public static String neu = bundle.getString("NEW");
	public static String functions = bundle.getString("FUNCTIONS");

	public static String privat = bundle.getString("PRIVATE");
	public static String commercial = bundle.getString("COMMERCIAL");
	public static String club = bundle.getString("CLUB");

	public static String state = bundle.getString("STATE");
	public static String filename = bundle.getString("FILENAME");
	public static String company = bundle.getString("COMPANY");
	public static String taxOffice = bundle.getString("TAXOFFICE");

	public static String edit = bundle.getString("EDIT");
	public static String delete = bundle.getString("DELETE");
	public static String input = bundle.getString("INPUT");

	public static String appellation = bundle.getString("APPELLATION");

	public static String entryExists = bundle.getString("ENTRY_EXISTS");

	/**
	 * Singular and plural forms are separate keys, such as MINUTE and MINUTES, so calling code
	 * must choose the right field itself.
	 */
	public static String minute = bundle.getString("MINUTE");
	public static String minutes = bundle.getString("MINUTES");

	public static String hour = bundle.getString("HOUR");
	public static String hours = bundle.getString("HOURS");

	public static String day = bundle.getString("DAY");
	public static String days = bundle.getString("DAYS");

	public static String week = bundle.getString("WEEK");
	public static String weeks = bundle.getString("WEEKS");

	public static String month = bundle.getString("MONTH");
	public static String months = bundle.getString("MONTHS");

	public static String dateOfBirth = bundle.getString("DATEOFBIRTH");

	public static String add = bundle.getString("ADD");
	public static String remove = bundle.getString("REMOVE");
	public static String name = bundle.getString("NAME");
	public static String firstName = bundle.getString("FIRSTNAME");
	public static String email = bundle.getString("EMAIL");
	public static String and = bundle.getString("AND");

	/**
	 * copy reads COPY, while copy2 further down reads COPY2, so the bundle must contain both keys.
	 */
	public static String copy = bundle.getString("COPY");

	public static String notSpecified = bundle.getString("NOTSPECIFIED");

	public static String warning = bundle.getString("WARNING");

	public static String formal = bundle.getString("FORMAL");
	public static String lax = bundle.getString("LAX");

	public static String personal = bundle.getString("PERSONAL");
	public static String anonymous = bundle.getString("ANONYMOUS");

	public static String missingSelection = bundle.getString("MISSINGSELECTION");

	public static String yes = bundle.getString("YES");
	public static String no = bundle.getString("NO");

	public static String msgVerify = bundle.getString("MSG_VERIFY");

	public static String filter = bundle.getString("FILTER");
	public static String phone = bundle.getString("PHONE");
	public static String mobile = bundle.getString("MOBILE");
	public static String voIP = bundle.getString("VOIP");
	public static String fax = bundle.getString("FAX");
	public static String homepage = bundle.getString("HOMEPAGE");
	public static String icq = bundle.getString("ICQ");
	public static String pob = bundle.getString("POB");

	public static String print = bundle.getString("PRINT");
	public static String open = bundle.getString("OPEN");
	public static String insert = bundle.getString("INSERT");
	public static String pageSetup = bundle.getString("PAGESETUP");
	public static String hint = bundle.getString("HINT");
	public static String exportPdf = bundle.getString("EXPORT_PDF");

	public static String cut = bundle.getString("CUT");
	/**
	 * The editing texts from cut to find are read the same way as every other field, each needing
	 * its own key.
	 */
	public static String copy2 = bundle.getString("COPY2");
	public static String paste = bundle.getString("PASTE");
	public static String undo = bundle.getString("UNDO");
	public static String redo = bundle.getString("REDO");
	public static String find = bundle.getString("FIND");

	public static String leftAlign = bundle.getString("LEFT_ALIGN");
	public static String centerAlign = bundle.getString("CENTER_ALIGN");
	public static String rightAlign = bundle.getString("RIGHT_ALIGN");
	public static String bold = bundle.getString("BOLD");
	public static String italic = bundle.getString("ITALIC");
	public static String underLine = bundle.getString("UNDERLINE");

	public static String file = bundle.getString("FILE");
	public static String text = bundle.getString("TEXT");

	/**
	 * Adding a text means adding a field here and its key at least to the base bundle.
	 * Locale-specific bundles fall back to the base bundle, but a key missing from every bundle in
	 * the chain makes initialization fail.
	 */
	public static String noRecord = bundle.getString("NORECORD");

}
