package system.csv;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

/**
 * gemeinsame Einstellungen für CSV-Import und -Export: Datei, Zeichensatz, Trenn- und
 * Anführungszeichen. Ohne Zeichensatz gilt der Standard-Zeichensatz des Systems.
 */
public class CSVOptions {

	protected Path path;
	protected Charset charset;
	/**
	 * Defaults are a semicolon as separator and a double quote as quote character; both can be
	 * changed through the setters.
	 */
	protected char separator = ';';
	protected char quote = '"';

	public void setPath(Path path) {
		this.path = path;
	}

	public void setCharset(Charset charset) {
		this.charset = charset;
	}

	public void setCharsetUTF8() {
		this.charset = StandardCharsets.UTF_8;
	}

	public void setSeparator(char separator) {
		this.separator = separator;
	}

	public void setQuote(char quote) {
		this.quote = quote;
	}

}
