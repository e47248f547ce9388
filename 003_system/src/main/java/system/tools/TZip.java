/*
 * Writes files into a zip archive through the JDK zip file system, so entries are handled as
 * ordinary paths. open creates or opens the archive and keeps its file system in a field that
 * every write needs through getTarget. close must follow the writes, because the class documents
 * that the archive is written to disk only when that file system closes. Each failure adds an
 * error to the passed Status and returns false instead of throwing.
 */
package system.tools;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;

import system.status.Status;
import system.status.StatusItem;

/**
 * Zip-Archiv als Dateisystem: open, write ..., close.
 * Pfade im Archiv werden relativ zur Wurzel des Archivs genommen.
 */
public class TZip {

	private final Path zipFile;
	private FileSystem fileSystem;

	public TZip(Path zipFile) {
		this.zipFile = zipFile;
	}

	/**
	 * @param create true: neues Archiv anlegen (ein vorhandenes wird ersetzt), false: vorhandenes Archiv öffnen
	 */
	public boolean open(boolean create, Status st) {
		if (zipFile == null) {
			st.addError("Zip-Datei fehlt");
			return false;
		}
		try {
			if (create) {
				// With create true the zip file system would open an existing archive rather than
				// start a new one, so the old file is deleted first.
				Files.deleteIfExists(zipFile);
				Path parent = zipFile.toAbsolutePath().getParent();
				if (parent != null) {
					Files.createDirectories(parent);
				}
			}
			HashMap<String, String> env = new HashMap<>();
			env.put("create", String.valueOf(create));
			// The jar: scheme on the absolute file URI selects the zip file system provider; env
			// "create" is "true" or "false", and a missing archive opened with false fails here
			// and is reported as Zip1.
			URI uri = URI.create("jar:" + zipFile.toAbsolutePath().toUri());
			fileSystem = FileSystems.newFileSystem(uri, env);
			return true;
		} catch (IOException | RuntimeException e) {
			st.addError(new StatusItem("Zip1", "Zip-Archiv kann nicht geöffnet werden", zipFile, e));
			return false;
		}
	}

	/** das geöffnete Archiv, z.B. um mit getPath(...) direkt hineinzuschreiben */
	public FileSystem getFileSystem() {
		// Returns null before open and after close.
		return fileSystem;
	}

	/** Text (UTF-8) als Datei ins Archiv schreiben */
	public boolean write(String content, Path pathInZip, boolean overwrite, Status st) {
		if (content == null) {
			st.addError(new StatusItem("Zip2", "kein Inhalt für Zip-Eintrag", pathInZip));
			return false;
		}
		Path target = getTarget(pathInZip, st);
		if (target == null) {
			return false;
		}
		try {
			if (overwrite) {
				// Without options Files.write creates the entry or truncates an existing one;
				// CREATE_NEW makes an existing entry fail with an IOException, reported as Zip3.
				Files.write(target, content.getBytes(StandardCharsets.UTF_8));
			} else {
				Files.write(target, content.getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE_NEW);
			}
			return true;
		} catch (IOException e) {
			st.addError(new StatusItem("Zip3", "Zip-Eintrag kann nicht geschrieben werden", pathInZip, e));
			return false;
		}
	}

	/** Datei ins Archiv kopieren */
	public boolean write(Path source, Path pathInZip, boolean overwrite, Status st) {
		if (source == null || !Files.isRegularFile(source)) {
			st.addError(new StatusItem("Zip2", "Datei für Zip-Eintrag fehlt", source));
			return false;
		}
		Path target = getTarget(pathInZip, st);
		if (target == null) {
			return false;
		}
		try {
			if (overwrite) {
				Files.copy(source, target, StandardCopyOption.REPLACE_EXISTING);
			} else {
				// Without REPLACE_EXISTING the copy fails if the entry exists, so overwrite false
				// leaves earlier entries unchanged.
				Files.copy(source, target);
			}
			return true;
		} catch (IOException e) {
			st.addError(new StatusItem("Zip3", "Zip-Eintrag kann nicht geschrieben werden", pathInZip, e));
			return false;
		}
	}

	/**
	 * schließt das Archiv und schreibt es dabei auf die Platte
	 * @return false bei einem Fehler oder wenn st bereits Fehler enthält
	 */
	public boolean close(Status st) {
		if (fileSystem != null) {
			try {
				fileSystem.close();
			} catch (IOException e) {
				st.addError(new StatusItem("Zip4", "Zip-Archiv kann nicht geschlossen werden", zipFile, e));
			}
			// Cleared even when closing fails, so later writes report the archive as not open
			// instead of using a closed file system.
			fileSystem = null;
		}
		return !st.hasErrors();
	}

	private Path getTarget(Path pathInZip, Status st) {
		if (fileSystem == null) {
			st.addError("Zip-Archiv ist nicht geöffnet");
			return null;
		}
		if (pathInZip == null) {
			st.addError("Pfad im Zip-Archiv fehlt");
			return null;
		}
		// Each name element is resolved from the archive root, so a path from the default file
		// system becomes root-based inside the zip, e.g. a/b.txt becomes /a/b.txt; the elements go
		// in as strings because a path from another provider cannot be resolved directly.
		Path target = fileSystem.getPath("/");
		for (Path part : pathInZip) {
			target = target.resolve(part.toString());
		}
		try {
			Path parent = target.getParent();
			if (parent != null) {
				// Folders inside the archive have to exist before an entry below them can be
				// written.
				Files.createDirectories(parent);
			}
		} catch (IOException e) {
			st.addError(new StatusItem("Zip5", "Ordner im Zip-Archiv kann nicht angelegt werden", pathInZip, e));
			return null;
		}
		return target;
	}

}
