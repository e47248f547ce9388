/*
 * Loads an XML configuration from the file path Global provides, on the first get or getConfig
 * call, and serves string values from it.
 */
package system.tools;

import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.configuration2.XMLConfiguration;
import org.apache.commons.configuration2.builder.fluent.Configurations;
import org.apache.commons.configuration2.ex.ConfigurationException;

import system.global.Global;

public class TConf {

	/**
	 * Null until the first load attempt, then fixed. A failed load is never retried, so get keeps
	 * returning null after it.
	 */
	private static Boolean configOk;
	private static XMLConfiguration config;

	private static boolean init() {
		Global global = Global.get();
		Path confFile = global.getConfFile();
		if (confFile == null) {
			System.err.println("no conf.xml-file defined");
			return false;
		}
		if (!Files.isRegularFile(confFile)) {
			System.err.println("conf.xml-file missing: " + confFile);
			return false;
		}
		Configurations configs = new Configurations();
		try {
			// Reads the whole file through Commons Configuration; a parse failure is printed and
			// counts as a failed load.
			config = configs.xml(confFile.toFile());
			return true;
		} catch (ConfigurationException e) {
			System.err.println(e);
			return false;
		}
	}

	public static String get(String key) {
		if (configOk == null) {
			configOk = init();
		}
		if (configOk) {
			return config.getString(key);
		}
		return null;
	}

	public static XMLConfiguration getConfig() {
		if (configOk == null) {
			configOk = init();
		}
		// After a failed load this returns null.
		return config;
	}

}
