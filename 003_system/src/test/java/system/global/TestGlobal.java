/*
 * Test version of Global that places every path it returns in one working folder: log, print,
 * template and temp paths all resolve the file name directly inside it. init installs an instance
 * through Global.init, so it has to run before code that reads Global, as the test classes do in
 * @BeforeClass. There is no window icon and no property database configuration.
 */
package system.global;

import java.nio.file.Path;

import system.db.DbConf;

/**
 * Global für Tests ohne das Programm; alle Pfade liegen im angegebenen Arbeitsordner.
 */
public class TestGlobal extends Global {

	private final Path workingDir;

	public TestGlobal(Path workingDir) {
		this.workingDir = workingDir;
		debug = true; // Log auf die Konsole statt error.log
	}

	public static void init(Path workingDir) {
		Global.init(new TestGlobal(workingDir));
	}

	@Override public Path getWorkingDir() { return workingDir; }
	@Override public String getVersion() { return "test"; }
	@Override public Path getLogFilePath() { return getTempPath("test.log"); }
	@Override public Path getPrintTempPath(String fileName) { return getTempPath(fileName); }
	@Override public Path getPrintDocPath(String fileName) { return getTempPath(fileName); }
	@Override public Path getTempPath(String fileName) { return workingDir.resolve(fileName); }
	@Override public Path getTemplatePath(String fileName) { return getTempPath(fileName); }
	@Override public String getAppTitle() { return "Test"; }
	@Override protected String getWindowIconString() { return null; }
	@Override public Class<? extends DbConf> getPropertyDbConf() { return null; }
}
