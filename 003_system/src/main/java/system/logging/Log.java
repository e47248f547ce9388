/*
 * Hands out one process-wide java.util.logging logger and sets up its handlers on the first get
 * call. Setup strips the root logger's handlers. In debug mode it then attaches a colored console
 * handler. In release mode it sends System.err into an error.log beside the log file and attaches
 * a timestamped file handler.
 */
package system.logging;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import system.global.Global;

/**
 * Schnittstelle zum Logger. Vorteil dieser Klasse ist der zentrale Zugriff auf einen Logger Rückgabetyp get()
 * java.util.logging.Logger
 * <p>
 * Aufruf des Consolenlogs:<br>
 * Log.get().severe(Log.obj("Status:", status.getErrors()));
 *
 */
public class Log {


	private static final Level MIN_LEVEL_CONSOLE = Level.FINEST;
	private static final Level MIN_LEVEL_FILE = Level.INFO;

	private static final Logger LOGGER = Logger.getGlobal();
	private static boolean initDone = false;


	/**
	 * initialisiert den Logger
	 */
	public static void init() {
		LOGGER.setLevel(Level.ALL);

		// Records from the global logger are also passed to root, so removing root's handlers
		// keeps the default console handler from printing them a second time. If neither debug nor
		// release is set, no handler is left and records are written nowhere.
		final Logger globalLogger = Logger.getLogger("");
		final Handler[] handlers = globalLogger.getHandlers();
		for (final Handler handler : handlers) // Standard-Handler des Root-Loggers entfernen
			globalLogger.removeHandler(handler);

		if (Global.get().isDebug()) {
			final ConsoleHandler consoleHandler = new ConsoleHandler();
			consoleHandler.setFormatter(new LogFormatter(false));
			consoleHandler.setLevel(MIN_LEVEL_CONSOLE);
			LOGGER.addHandler(consoleHandler);
		} else if (Global.get().isRelease()) {
			try {
				Path errorLog = Global.get().getLogFilePath().getParent().resolve("error.log");
				if (!Files.isRegularFile(errorLog)) {
					errorLog.toFile().createNewFile();
				}
				// Append is false, so each start truncates error.log, and everything later printed
				// to System.err, starting with the marker below, goes there.
				PrintStream errStream = new PrintStream(new FileOutputStream(errorLog.toFile(), false));
				System.setErr(errStream);
				System.err.println("startet");

				// The file handler has a 30000-byte limit and a count of one, so it keeps a single
				// file, and it accepts only INFO and above.
				Path logFilePath = Global.get().getLogFilePath();
				// Log-Filehandler
				final FileHandler fileHandler = new FileHandler(logFilePath.toString(), 30000, 1);
				fileHandler.setFormatter(new LogFormatter(true));
				fileHandler.setLevel(MIN_LEVEL_FILE);
				LOGGER.addHandler(fileHandler);
			} catch (IOException e) {
				System.err.println("Log-Filehandler exception:\n" + e);
			}
		}
	}


	/**
	 * @return Logger
	 */
	public static Logger get() {
		if (!initDone) {
			init();
			initDone = true;
		}
		return LOGGER;
	}


	/**
	 * Hilfsfunktion für Logger Definiert zulässige Argumente.
	 *
	 * @param objects
	 *            all Objekte
	 * @return Object[]
	 */
	public static Object[] obj(Object... objects) {
		return objects;
	}


}
