package Modules.Mail.Model;

import Control.DirectoryManager;

import Tools.Pakete.DateiArchiv.FileArchive;
import Tools.TC.TCRun;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class MailAnhang {
	// Typ in der Datenbank
	private final static String FILE_ARCHIVE_TYP = "eMailAnhang";
	
	public int id;
	public int id_mail;
	public String name; 
	public File file;	
	
	public MailAnhang() {}
	
	public MailAnhang(String name, File file) {
		this.name = name;
		this.file = file;
	}

	@Override
	public String toString() {
		return name;
	}
	
	/**
	 * Läd für die eMail die Anhänge.
	 * @param id
	 * @return ArrayList
	 */
	public static ArrayList<MailAnhang> loadByIdMail(int id){
		// The archive entries are looked up by this type and the mail id.
		ArrayList<FileArchive> archives = FileArchive.loadByIdent(MailAnhang.FILE_ARCHIVE_TYP, id, false);
		if (archives == null) return null;
		ArrayList<MailAnhang> anhaenge = new ArrayList<MailAnhang>();
		for (FileArchive archive : archives) {
			MailAnhang a = new MailAnhang();
			// The attachment id is the archive id, which delete and saveToDisk rely on.
			a.id = archive.id;
			a.name = archive.filename;
			if (a.name == null || a.name.isEmpty())
				a.name = "anhang_"+a.id;
			anhaenge.add(a);
		}
		return anhaenge;
	}
	
	/**
	 * Löschen dieses Elementes
	 */
	public void delete() {
		deleteById(id);
	}
	
	/**
	 * Löscht den Anhang anhand der Id
	 * @param id
	 */
	public static void deleteById(int id) {
		FileArchive.deleteById(id);
	}
	
	/**
	 * Dem Elemente einen Inputstream zuweisen, der gespeichert werden soll.
	 * @param is InputStream
	 * @param fileName Dateiname, wird unverändert übernommen
	 * @param size Größe der Datei
	 */
	public void saveInputStream(InputStream is, String fileName, int size) throws IOException {
		name = fileName;
		// The data is stored under id_mail. The id of this object is not updated.
		FileArchive.storeInputStream(is, size, fileName, FILE_ARCHIVE_TYP, id_mail, null);
	}
	
	/**
	 * Speichert den Anhang unter dem übergebenen Namen. Wenn die Datei nicht gefunden wurde, wird null zurückgeliefert.
	 * Sonst wird die Datei als File zurückgeliefert.
	 * @param path
	 * @return null oder Datei
	 */
	public File saveToDisk(String path) {
		if (path == null || path.isEmpty()) return null;
		File f = new File(path);
		boolean ok = FileArchive.retrieveFile(f, id);
		if (ok) return f;
		return null;
	}
	
	/**
	 * Speichert den Anhang in einer temporären Datei (im Tempverzeichnis)
	 * @return null oder Datei
	 */
	public File saveToDisk() {
		String path = DirectoryManager.getTempDir("mail");
		if (name != null && !name.isEmpty()) {
			// nur den reinen Dateinamen verwenden, damit nicht außerhalb des Tempverzeichnisses geschrieben wird
			path += new File(name).getName();
		} else {
			// Name used when the attachment has no name.
			path += "attachement.tmp";
		}
		return saveToDisk(path);
	}
	
	/**
	 * Öffnet den Anhang mit den entsprechende Standardprogramm im temporären Verzeichnis
	 */
	public void open() {
		File f = saveToDisk();
		if (f == null) return;
		TCRun.openFile(f);
	}
	
	/**
	 * Speichert die Datei, wenn file != null
	 */
	public void save() {
		if (file == null) return;
		if (!file.isFile()) return;
		// A saved mail is required; with id_mail 0 nothing is stored.
		if (id_mail == 0) return;
		FileArchive.storeFile(0, file, MailAnhang.FILE_ARCHIVE_TYP, id_mail, null);
	}
}
