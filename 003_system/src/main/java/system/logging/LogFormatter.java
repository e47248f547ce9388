/*
 * Turns log records into ANSI-colored text. Each record gets an optional timestamp and its level
 * name, red above INFO and white otherwise. After that come the source class, method and a line
 * number, then the message on its own line and any attached stack trace.
 */
package system.logging;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.time.LocalDateTime;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import system.tools.TCal;

/**
 * Formatiert den Log-Ausgang
 */
public final class LogFormatter extends Formatter {


	private static final String LINE_SEPARATOR = System.getProperty("line.separator");

	private final boolean logTime;


	public LogFormatter(boolean logTime) {
		this.logTime = logTime;
	}


	@Override
	public String format(final LogRecord record) {
		StringBuilder sb = new StringBuilder();
		white(sb);

		if (logTime) {
			LocalDateTime ldt = TCal.toLocalDateTime(record.getMillis());
			sb.append(TCal.toString(ldt, false, true));
			sb.append(" ");
		}

		// WARNING and SEVERE lie above INFO's value of 800 and turn red, while INFO, CONFIG, FINE
		// and lower stay white.
		if (record.getLevel().intValue() > Level.INFO.intValue()) {
			red(sb);
		}
		sb.append(record.getLevel().getName());
		white(sb);

		int lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
		sb.append(": ").append(record.getSourceClassName()).append(" -> ").append(record.getSourceMethodName()).append(" -> line: ").append(String.valueOf(lineNumber)).append(LINE_SEPARATOR);
		sb.append(formatMessage(record)).append(LINE_SEPARATOR);

		//Prüft, ob eine Exception vorliegt

		if (record.getThrown() != null) {
			try {
				StringWriter sw = new StringWriter();
				try (PrintWriter pw = new PrintWriter(sw)) {
					record.getThrown().printStackTrace(pw);
				}
				sb.append(sw.toString());
			} catch (Exception e) {
			}
		}
		return sb.toString();
	}


	private static void white(StringBuilder sb) {
		// Character 27 is the escape character, so ESC[37m switches the terminal's foreground to
		// white and ESC[31m in red switches it to red.
		sb.append((char) 27).append("[37m");
	}


	private static void red(StringBuilder sb) {
		sb.append((char) 27).append("[31m");
	}


}
