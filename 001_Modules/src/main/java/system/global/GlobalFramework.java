/*
 * Fills in the Global settings for this application: version and debug flag come from Main, while
 * the log, print and temp locations sit in an Acmesoft/XAdmin folder under the user home.
 */
package system.global;

import Control.Main;

import java.nio.file.Path;

import system.db.DbConf;

public class GlobalFramework extends Global {

	@Override
	public String getVersion() {
		return Main.getProgramDetails().getVersion();
	}

	@Override
	public String getAppTitle() {
		return "Acmesoft";
	}

	@Override
	public boolean isDebug() {
		return !Main.isRelease();
	}

	@Override
	protected String getWindowIconString() {
		return Main.getProgramDetails().windowIcon;
	}

	@Override
	public Path getLogFilePath() {
		// The log is a single fixed file, <user home>/Acmesoft/XAdmin/log.txt.
		return getUserHomePath().resolve("Acmesoft").resolve("XAdmin").resolve("log" + ".txt");
	}

	@Override
	public Path getPrintTempPath(String subdir) {
		// Print temp files nest inside the temp folder, so getPrintTempPath("a") gives <user
		// home>/Acmesoft/XAdmin/temp/print/a, and a null subdir stops at print.
		Path p = getTempPath("print");
		if (subdir != null) {
			p = p.resolve(subdir);
		}
		return p;
	}

	@Override
	public Path getPrintDocPath(String subdir) {
		Path p = getUserHomePath().resolve("Acmesoft").resolve("XAdmin").resolve("print");
		if (subdir != null) {
			p = p.resolve(subdir);
		}
		return p;
	}

	@Override
	public Path getTempPath(String subdir) {
		Path p = getUserHomePath().resolve("Acmesoft").resolve("XAdmin").resolve("temp");
		if (subdir != null) {
			p = p.resolve(subdir);
		}
		return p;
	}

	@Override
	public Path getTemplatePath(String subdir) {
		// Templates are looked up under the working directory, not the user home.
		Path p = getWorkingDir().resolve("templates");
		if (subdir != null) {
			p = p.resolve(subdir);
		}
		return p;
	}

	@Override
	public Class<? extends DbConf> getPropertyDbConf() {
		return null;
	}

}
