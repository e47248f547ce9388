package system.tools;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashMap;

import org.apache.commons.text.StringEscapeUtils;
import org.apache.commons.text.StringSubstitutor;

import system.paths.TPath;
import system.status.Status;

public class TTemplate {

	/**
	 * The static cache is shared by all instances and never evicted. A file that changed on disk
	 * is only read again when useCache is false.
	 */
	private static final HashMap<Path, String> TEMPLATE_CACHE = new HashMap<>();

	/** html: values are escaped in {@link #set(String, String, boolean)}
	 */
	public static enum Type {
		plain, html
	};

	private final Type type;
	private String template;
	private final HashMap<String, String> valuesMap = new HashMap<>();

	public TTemplate(Type type) {
		this.type = type;
	}

	/**loads the html-template
	 * @param tPath
	 * @param useCache true: takes loaded files otherwise loads the file
	 * @param st
	 * @return
	 */
	public boolean openFile(TPath tPath, boolean useCache, Status st) {
		if (tPath == null) {
			st.addError("TPath is null");
			return false;
		}

		// A failure in getPath is expected to be reported through st; a null result makes the
		// overload below return false.
		Path path = tPath.getPath(st);
		return openFile(path, useCache, st);
	}

	/**loads the html-template
	 * @param path full path
	 * @param useCache true: takes loaded files otherwise loads the file
	 * @param st
	 * @return
	 */
	public boolean openFile(Path path, boolean useCache, Status st) {
		if (path == null) {
			return false;
		}

		if (useCache) { //soll der Cache verwendet werden?
			template = TEMPLATE_CACHE.get(path); // schon geladen?
			// A cached blank template counts as a miss, so the file is read again.
			if (TString.isSet(template)) { // ja?
				return true;
			}
		}

		// Datei einlesen
		template = TFiles.readTextFile(path, StandardCharsets.UTF_8, st);
		if (TString.isSet(template)) {
			if (useCache) {
				TEMPLATE_CACHE.put(path, template); //abspeichern
			}
		} else {
			return false;
		}

		return true;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	public void set(String key, String value) {
		set(key, value, true);
	}

	/**
	 * @param key
	 * @param value escaping only when escape==TRUE and type==html
	 */
	public void set(String key, String value, boolean escape) {
		if (TString.isEmpty(key)) {
			return;
		}
		if (value == null) {
			// A null value becomes "" so that the placeholder is still substituted, to nothing.
			value = new String();
		}
		if (escape && (type == Type.html)) {
			value = StringEscapeUtils.escapeHtml4(value);
		}

		valuesMap.put(key, value);
	}

	public String getString() {
		if (TString.isEmpty(template)) {
			return template;
		}
		// Placeholders use the StringSubstitutor default "${key}" syntax; keys that have no value
		// are left in the output as they are.
		StringSubstitutor sub = new StringSubstitutor(valuesMap);
		return sub.replace(template);
	}

	@Override
	public String toString() {
		return getString();
	}

}
