/*
 * Keeps a static registry of filesystem paths keyed by enum constants. Callers register a TPath
 * under an identifier with setPath and later read it with get or getPath. A missing entry is
 * reported as an error on the given Status and yields null instead of throwing.
 */
package system.paths;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;

import system.status.Status;
import system.status.StatusItem;
import system.tools.TString;

/**
 * Erlaubt Pfade zu speichern und zu laden
 *
 */
public class TPath {


	private static final HashMap<Enum, TPath> PATH_MAP = new HashMap<>();

	private Path path;


	public static TPath get(Enum ident, Status st) {
		TPath path = PATH_MAP.get(ident);
		if (path == null) {
			System.err.println("TPath not initialized: " + ident);
			st.addError(new StatusItem("\"TPath not initialized", ident));
		}
		return path;
	}


	public static Path getPath(Enum ident, Status st) {
		System.out.print(ident + ":   ");
		TPath tPath = TPath.get(ident, st);
		if (tPath == null) {
			return null;
		}
		// As a side effect, the identifier and the path are printed to standard output.
		System.out.println(tPath.getPath(st));
		return tPath.getPath(st);
	}


	public static void setPath(Enum ident, TPath oath) {
		PATH_MAP.put(ident, oath);
	}


	public TPath() {
		super();
	}


	public TPath(Path path) {
		super();
		this.path = path;
	}


	public TPath(String pathString, Status st) {
		super();
		setPath(pathString, st);
	}


	public void setPath(Path path) {
		this.path = path;
	}


	/**
	 * An empty string leaves the current path unchanged. Paths.get reports a malformed string with
	 * InvalidPathException, a subclass of IllegalArgumentException, and this ends up as an error
	 * on st.
	 */
	public final void setPath(String pathString, Status st) {
		if (TString.isEmpty(pathString)) {
			return;
		}
		try {
			this.setPath(Paths.get(pathString));
		} catch (IllegalArgumentException e) {
			st.addError(new StatusItem("illegal path", pathString));
		}
	}


	public Path getPath(Status st) {
		return path;
	}


}
