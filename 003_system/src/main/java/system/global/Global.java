/*
 * Holds application-wide settings and environment lookups for a JavaFX application in one static
 * instance. A subclass supplies the app-specific paths, title, version, icon list and property
 * DbConf, registers itself through init, and other code reaches it through get. The icons, the
 * decimal format and the Java version are computed on first request and then reused, while the
 * other lookups read system properties on every call.
 */
package system.global;

import java.awt.Toolkit;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

import javafx.scene.image.Image;
import javafx.stage.Window;

import system.db.DbConf;
import system.tools.TC;
import system.tools.TString;

public abstract class Global {

	protected boolean debug = false;

	private static Global INSTANCE;

	private final ArrayList<Image> windowIcons = new ArrayList<>();

	private Window mainWindow;

	private String runtimeVersion;

	protected DecimalFormat decimalFormatLocal;

	public abstract String getVersion();

	/**
	 * parent-window for sub-windows to block parent-window
	 */
	public final Window getMainWindow() {
		return mainWindow;
	}

	/**
	 * parent window for sub windows to block parent window
	 *
	 * @param window
	 */
	public void setMainWindow(Window window) {
		this.mainWindow = window;
	}

	/**
	 * stores the local globals
	 *
	 * @param global
	 * @return the passed local globals
	 */
	public static Global init(Global global) {
		INSTANCE = global;
		return global;
	}

	/**
	 * get the local extended global values by cast
	 */
	public static <T extends Global> T get() {
		// Calling get before init prints a message and ends the JVM with exit status 0.
		if (INSTANCE == null) {
			System.err.println("Global-instance missing");
			System.exit(0);
		}
		// The cast is unchecked, so a caller that expects a different subclass gets a
		// ClassCastException at its assignment.
		return (T) INSTANCE;
	}

	public boolean isDebug() {
		return debug;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public boolean isRelease() {
		return !isDebug();
	}

	public abstract Path getLogFilePath();

	public abstract Path getPrintTempPath(String fileName);

	public abstract Path getPrintDocPath(String fileName);

	public abstract Path getTempPath(String fileName);

	public abstract Path getTemplatePath(String fileName);

	public abstract String getAppTitle();

	protected abstract String getWindowIconString();

	public ArrayList<Image> getWindowIcons() {
		// Loading starts whenever the list is empty, so if no icon was found, loading is tried
		// again on the next call.
		if (windowIcons.isEmpty()) {
			String windowIconString = getWindowIconString();
			if (TString.isEmpty(windowIconString)) {
				return windowIcons;
			}

			// The icon string is a comma-separated list of resource paths, each trimmed; for
			// example "a.png, b.png" loads two icons. Each path resolves relative to the runtime
			// subclass's package unless it starts with a slash.
			for (String s : windowIconString.split(",")) {
				try {
					Image img = new Image(getClass().getResourceAsStream(s.trim()));
					windowIcons.add(img);
				} catch (NullPointerException e) {
					System.err.println(new StringBuilder("Window-Icon not found: ").append(s.trim()).toString());
				}
			}
		}

		return windowIcons;
	}

	public Path getUserHomePath() {
		String homeDir = System.getProperty("user.home");
		return Paths.get(homeDir);
	}

	/**
	 *
	 * @return the working dir
	 */
	public Path getWorkingDir() {
		String homeDir = System.getProperty("user.dir");
		return Paths.get(homeDir);
	}

	public Path getDesktopPath() {
		// If user.home is missing, String.valueOf turns it into the text "null".
		String desktop = new StringBuilder(String.valueOf(System.getProperty("user.home"))).append("/Desktop")
				.toString();
		return Paths.get(desktop);
	}

	public Path getSystemTempDir() {
		String tempBase = System.getProperty("java.io.tmpdir");
		return Paths.get(tempBase);
	}

	public DecimalFormat getDecimalFormat() {
		if (decimalFormatLocal == null) {
			decimalFormatLocal = (DecimalFormat) DecimalFormat.getInstance();
		}
		return decimalFormatLocal;
	}

	public abstract Class<? extends DbConf> getPropertyDbConf();

	public String getOS() {
		return System.getProperty("os.name");
	}

	public String getJavaVersion() {
		if (runtimeVersion == null) {
			runtimeVersion = System.getProperty("java.version");
		}

		return runtimeVersion;
	}

	public boolean isJava64Bit() {
		String s = System.getProperty("sun.arch.data.model");

		// Returns true only when the JVM reports a 64-bit data model.
		if (TC.toInt(s) == 64) {
			return true;
		}

		return false;
	}

	public int getDpi() {
		return Toolkit.getDefaultToolkit().getScreenResolution();
	}

	/**
	 * "conf.xml" in app-working-dir
	 */
	public Path getConfFile() {
		return getWorkingDir().resolve("conf.xml");
	}

	public Locale getDefaultLocale() {
		return Locale.getDefault();
	}

}
