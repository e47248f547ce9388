/*
 * Keeps files in the FILE_ARCHIVE table, each row tied to an owner by ID_IDENT and TYP. saveMeta
 * writes the metadata and supplies the row id. Content is then put into file_data by an UPDATE on
 * that id, from a stream, a file or a string. Loads rebuild FileArchive objects from rows, and
 * retrieveFile copies the content to a local file, which openFile puts in the temp dir and opens.
 */
package Tools.Pakete.DateiArchiv;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBWrite;
import Control.DirectoryManager;
import Control.Main;

import Tools.TC.TCFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;

public class FileArchive
{

    public static final String DB = "FILE_ARCHIVE";
    
    public int id;
    public int idIdent;
    public String filename;
    public String typ;
    public String beschreibung;
    public Calendar hinzugefuegt;
    
    /**
     * Filled only when a load is asked to read FILE_DATA as text.
     */
    public String contentString;
    
    /**
     * Temp file written by the last successful openFile, otherwise null.
     */
    public File openedFile;
    
    public FileArchive()
    {
	
    }
    
    /**
     * saveMeta runs first so that the id used in the UPDATE is set. size is passed as the stream
     * length, and any SQL failure is rethrown as IOException.
     */
    public static void storeInputStream(InputStream is, int size, String fileName, String typ, int ident, String description) throws IOException
    {
	FileArchive archive = new FileArchive();
	
	archive.typ = typ;
	archive.idIdent = ident;
	archive.filename = fileName;
	archive.beschreibung = description;
	
	archive.saveMeta();
	
	int id = archive.id;
	DBAccess dbAccess = Main.getDBDataAccess();
	PreparedStatement st = null;
	FileInputStream fis = null;
	try
	{
	    try
	    {
		st = dbAccess.getConnection().prepareStatement("UPDATE " + DB + " SET file_data = ? WHERE ID =" + id);
		st.setBinaryStream(1, is, size);

		st.executeUpdate();
	    }
	    catch (Exception e)
	    {
		throw new IOException(e);
	    }
	}
	finally
	{
	    try
	    {
		if (st != null)
		{
		    st.close();
		}

	    }
	    catch (Exception e)
	    {

	    }

	    try
	    {
		if (fis != null)
		{
		    fis.close();
		}
	    }
	    catch (Exception e)
	    {
	    }
	}
    }
    
    public void saveMeta()
    {
	// The current id picks the row DBWrite works on, and it is replaced by what save returns,
	// which later content writes rely on.
	DBWrite w = new DBWrite(id, DB);
	w.add("ID_IDENT", idIdent);
	w.add("TYP", typ);
	w.add("FILENAME", filename);
	w.add("DESCRIPTION", beschreibung);
	
	// The timestamp is set only the first time, so saving again keeps the original add date.
	if (hinzugefuegt == null)
	{
	    hinzugefuegt = Calendar.getInstance();
	    w.add("HINZUGEFUEGT", hinzugefuegt, true);
	}
	
	id = w.save();
    }
    
    @Deprecated
    public static void storeFile(int id, File f, String typ, int ident, String description)
    {
	if (f == null || !f.isFile())
	    return;
	
	FileArchive archive = new FileArchive();
	
	archive.typ = typ;
	archive.idIdent = ident;
	archive.beschreibung = description;
	archive.saveMeta();
		
	archive.storeFile(f);
    }

    public boolean storeFile(File f)
    {
	if (f == null || !f.isFile())
	    return false;

	// A missing name is taken from the file, e.g. /tmp/report.pdf gives report.pdf, and it is
	// stored before the content.
	if (filename == null)
	{
	    filename = f.getName();
	    saveMeta();
	}
	
	DBAccess dba = Main.getDBDataAccess();
	FileInputStream fis = null;
	PreparedStatement st = null;

	// Failures while opening or writing are printed and reported as false, while errors on closing
	// are ignored.
	try
	{
	    try
	    {
		fis = new FileInputStream(f);
		st = dba.getConnection().prepareStatement("UPDATE " + DB + " SET file_data = ? WHERE ID =" + this.id);
		st.setBinaryStream(1, fis, (int) f.length());
		st.executeUpdate();
	    }
	    catch (Exception e)
	    {
		e.printStackTrace();
		return false;
	    }

	}
	finally
	{
	    try
	    {
		if (st != null)
		{
		    st.close();
		}

	    }
	    catch (Exception e)
	    {

	    }

	    try
	    {
		if (fis != null)
		{
		    fis.close();
		}
	    }
	    catch (Exception e)
	    {

	    }
	}
	
	// True means the file existed and its content was written to the database.
	return true;
    }

    public static void deleteById(int id)
    {
	DBAccess dbAccess = Main.getDBDataAccess();
	dbAccess.setSqlStmt("DELETE FROM FILE_ARCHIVE WHERE id=" + id);
	dbAccess.execSql();
	
    }

    public static void deleteByIdents(ArrayList<Integer> idents, String typ)
    {
	// A null list deletes nothing, and each ident is removed with the same typ.
	if (idents == null)
	    return;
	
	for (int ident : idents)
	{
	    deleteByIdent(ident, typ);
	}
    }
    
    public static void deleteByIdent(int ident, String typ)
    {
	DBAccess dbAccess = Main.getDBDataAccess();
	// Single quotes in typ are doubled, so a'b becomes 'a''b' in the SQL, and a null typ becomes
	// the text null.
	dbAccess.exec("DELETE FROM FILE_ARCHIVE WHERE id_ident=" + ident + " AND typ='" + String.valueOf(typ).replace("'", "''") + "'");
    }

    public static ArrayList<FileArchive> loadByIdent(String typ, int ident, boolean loadContentAsString)
    {
	String s = "SELECT * FROM FILE_ARCHIVE WHERE id_ident=" + ident + " AND typ='" + String.valueOf(typ).replace("'", "''") + "'";
	return loadByQuery(s, loadContentAsString);
    }
    
    public static FileArchive loadById(int id, boolean loadContentAsString)
    {
	String s = "SELECT * FROM FILE_ARCHIVE WHERE ID=" + id;
	try
	{
	    // When no row matches, get(0) throws and null is returned.
	    return loadByQuery(s, loadContentAsString).get(0);
	}
	catch (Exception e)
	{
	    return null;
	}
    }
    
    public static ArrayList<FileArchive> loadByQuery(String query, boolean loadContentAsString)
    {
	DBAccess dba = Main.getDBDataAccess();
	dba.exec(query);
	
	ArrayList<FileArchive> results = new ArrayList<FileArchive>();
	
	// One FileArchive is built per result row, read through the shared DBAccess cursor.
	while (dba.next())
	{
	    FileArchive fa = new FileArchive();
	    
	    fa.id = dba.resInt("ID");
	    fa.idIdent = dba.resInt("ID_IDENT");
	    fa.typ = dba.resString("TYP");
	    fa.filename = dba.resString("filename");
	    fa.beschreibung = dba.resString("DESCRIPTION");
	    fa.hinzugefuegt = dba.resCalendar("HINZUGEFUEGT");
	    
	    if (loadContentAsString)
	    {
		fa.contentString = dba.resString("FILE_DATA");
	    }
	    
	    results.add(fa);
	}
	
	return results;
    }

    /**
     * Returns true only when a row exists and its content was copied. No row or any exception
     * gives false.
     */
    public static boolean retrieveFile(File f, int id)
    {
	DBAccess dbAccess = Main.getDBDataAccess();
	Statement st = null;
	try {
		st = dbAccess.getConnection().createStatement();
		ResultSet rs = st.executeQuery("SELECT file_data FROM FILE_ARCHIVE WHERE id="+id);
		if (rs.next()) {
		InputStream in = rs.getBinaryStream("file_data");
		FileOutputStream out = new FileOutputStream(f);
			// Copies in 16 KiB chunks until read returns no bytes.
			byte[] buf = new byte[16 * 1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
			return true;
		}
	} catch (Exception ex) {
		ex.printStackTrace();
	} finally {
		try {
			if (st != null) {
				st.close();
			}
		} catch (Exception e) {
		}
	}
	return false;
    }

    public static String getFilenameById(int id)
    {
	DBAccess dbAccess = Main.getDBDataAccess();
	dbAccess.setSqlStmt("SELECT filename FROM FILE_ARCHIVE WHERE id=" + id);
	dbAccess.execSql();
	
	if (dbAccess.next())
	    return dbAccess.resString("filename");
	
	return null;
    
    }

    public File openFile()
    {
	openedFile = null;
	
	// The filename is appended to the temp dir string as it is, so where the file lands depends on
	// that string ending in a separator.
	File file = new File(DirectoryManager.getTempDir() + this.filename);
        boolean ok = FileArchive.retrieveFile(file, this.id);
        // The file is returned once retrieval succeeds, whatever TCFile.openFile reports.
        if (ok)
        {
            ok = TCFile.openFile(file);
	    openedFile = file;
            return file;
        }
	
	return null;
    }
    
    public void storeString(String text)
    {
	// Needs a saved row, so with an id of 0 or below nothing is written.
	if (this.id <= 0)
	    return;
	
	DBAccess db = Main.getDBDataAccess();
	PreparedStatement st = null;
	
	try
	{
	    st = db.getConnection().prepareStatement("UPDATE " + DB + " SET file_data = ? WHERE ID =" + this.id);
	    st.setString(1, text);
	    st.execute();
	}
	catch (Exception ex)
	{
	    ex.printStackTrace();
	}
	finally
	{
	    try
	    {
		if (st != null)
		{
		    st.close();
		}

	    }
	    catch (Exception e)
	    {

	    }
	}
    }
}
