package Control.DBAccess;

import Control.Main;

import Tools.Classic.TableData;
import Tools.ToolClass;
import Tools.gt;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.jdesktop.swingx.JXTable;

/**
 * Static helpers that mostly work on a copy of the main DBAccess and disconnect that copy again
 * when done.
 */
public final class DBHelpFunctions
{
	/** Name der Datenbank, in der die Einstellungen abgespeichert werden */
	public static final String CONFIG_DB = "SETTINGS";

	/**
	* DeleteFunction: Löscht einen markierten Datensatz bzw. mehrere  markierte
	* Datensätze in der Übersichtstabelle.
	* Das Laden des Datensatzes, der nachher selektiert sein soll, muss extern
	* erfolgen.
	*
	* @params Übersichtstabelle und zu löschender Datensatz
	*/
	public static boolean deleteFromTable(JXTable table, TableData tableData,
			String tableName)
	{
		return deleteFromTable(table, tableData, tableName, null);
	}

	public static boolean deleteFromTable(JXTable table, TableData tableData,
			String tableName, String additionalMessage)
	{
		// A copy is used so the deletes do not disturb the statement or result set of the shared
		// DBAccess; finally disconnects it on every return path.
		DBAccess dbAccess = Main.getDBAccess().copy();
		try
		{
			additionalMessage = (additionalMessage != null && !additionalMessage.equals(""))?
					("\n" + additionalMessage) : "";

			int rows = table.getSelectedRowCount();
			int selection = table.getSelectedRow();
			int x;
			if(rows == 0)
			{
				JOptionPane.showMessageDialog(Main.getMFrame(),
						ResourceBundle.getBundle(
								"Tools/GlobalLanguageStrings").
								getString("NORECORD"));
				return false;
			}
			if(rows == 1)
			{
				String confirmation = ResourceBundle.getBundle(
						"Tools/GlobalLanguageStrings").
						getString("CONFIRMATION");
				String deleteRecord = ResourceBundle.getBundle(
						"Tools/GlobalLanguageStrings").
						getString("DELETERECORD");

				x = JOptionPane.showConfirmDialog(Main.getMFrame(),
						deleteRecord + additionalMessage, confirmation,
						JOptionPane.YES_NO_OPTION);
				if(x == JOptionPane.YES_OPTION)
				{
					// Column 0 of the selected row is expected to hold the id; the value is put
					// into the SQL text as it is.
					String id = table.getValueAt(selection,0).toString();
					dbAccess.setSqlStmt("DELETE FROM "+ tableName +
							" WHERE id = " + id);
					dbAccess.execSql();
					// Clears the selection; selecting the next record is left to the caller.
					table.changeSelection(-1, 0, true, false);
					return true;
				}
				else
				{
					return false;
				}
			}
			else if (rows > 1)
			{
				//User Sicherheitsabfrage
				String confirmation = ResourceBundle.getBundle(
						"Tools/GlobalLanguageStrings").
						getString("CONFIRMATION");
				String deleteRecords = ResourceBundle.getBundle(
						"Tools/GlobalLanguageStrings").
						getString("DELETERECORDS");

				x = JOptionPane.showConfirmDialog(Main.getMFrame(),
						deleteRecords + additionalMessage, confirmation,
						JOptionPane.YES_NO_OPTION);
				if(x == JOptionPane.YES_OPTION)
				{
					LinkedList idList = gt.getSelIdsFromTable(
							table, tableData);
					for( int i=0; i < idList.size(); i++)
					{
						dbAccess.setSqlStmt("DELETE FROM "+ tableName
								+" WHERE id = " + idList.get(i));
						dbAccess.execSql();
					}
					table.changeSelection(-1, 0, true, false);
					return true;
				}
			}
		}
		finally
		{
			dbAccess.disconnect();
		}
		// Reached when more than one row is selected and the user declines.
		return false;
	}

	/**
	 * Gibt die id eines Datensatzes aus einer anderen Tabelle in der Datenbank
	 * wieder. Gesucht wird dabei anhand des Namens und der Tabelle, in der
	 * der Name überstprüft werden soll.
	 * Diese Funktion soll helfen, um Werte aus anderen Tabellen wieder zu Finden.
	 * Sie soll Speziell bei den Comboboxen aushelfen.
	 * @param tableName Name der Tabelle in der Datenbank
	 * @param value Ergebnis, nachdem gesucht werden soll
	 * @return Id des Ergebnisses
	 */
	public static int getComboBoxItemId(String tableName,
		String value, String colname)
	{
		// Returns 0 both when nothing matches and on an SQL error, so callers cannot tell the two
		// apart.
		DBAccess dbAccess = Main.getDBAccess().copy();
		PreparedStatement statement = null;
		try
		{
			// Wert als Parameter an die Abfrage binden
			statement = dbAccess.getConnection().prepareStatement(
					"SELECT id FROM "+ tableName +" WHERE " + colname + " = ?");
			statement.setString(1, value);
			ResultSet rs = statement.executeQuery();
			if(!rs.next())
			{
				return 0;
			}
			return ToolClass.stringToInt(
					rs.getString("id"));
		}
		catch(SQLException ex)
		{
			System.err.println(ex);
			return 0;
		}
		finally
		{
			try
			{
				if (statement != null)
				{
					statement.close();
				}
			}
			catch (Exception e)
			{
			}
			dbAccess.disconnect();
		}
	}
	/**
	 * Erzeugt eine einfache Liste mit den entsprechenden Inhalten aus dem String colname der Tabelle tablename
	 * @param colname Interner Bezeichner der Spalte, welche in der datenbank gesucht wird
	 * @param tablename Interner Bezeichner der Tabelle, aus welcher die Daten stammen
	 * @param resource Name der Property-Datei, die übersetzte Strings enthält
	 * @return Liste der Spalteninhalte
	 */
	public static LinkedList getBoxEntries(String colname, String tablename, String resource)
	{
		DBAccess dbAccess = Main.getDBAccess().copy();
		try {
			LinkedList list = new LinkedList();
			// SQL Query mit Tabellen- und Spaltenname
			String stmt = "SELECT "+colname+" FROM "+tablename+" ORDER BY "+colname;

			dbAccess.setSqlStmt(stmt);
			dbAccess.execSql();
			while(dbAccess.next()) {
				list.add(dbAccess.resStringRK(colname, resource));
			}
			return list;
		}
		finally
		{
			dbAccess.disconnect();
		}
	}


	public static void storeImageToDB(Image image, String table,
			String column, int id)
	{
		if(image == null)
		{
			// Kein Bild, nichts zu speichern
			return;
		}

		// Uses the data connection from Main directly and does not disconnect it afterwards.
		DBAccess dbAccess = Main.getDBDataAccess();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try
		{
			// Images that are not a BufferedImage are drawn into one first; on an IOException the
			// stream stays empty and an empty value is written.
			ImageIO.write(toBufferedImage(image), "png", baos);
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
		byte[] bytes = baos.toByteArray();
		ByteArrayInputStream input =
			new ByteArrayInputStream(bytes);

		// fis is never assigned, so its close in finally never runs.
		FileInputStream fis = null;
		PreparedStatement statement = null;

		try
		{
			String sql = "UPDATE "+ table +" SET "
			+column+" = ? WHERE ID ="+id;
			statement = dbAccess.getConnection().prepareStatement(sql);
			// The length is passed explicitly from the encoded PNG byte array.
			statement.setBinaryStream(1, input, bytes.length);
			statement.executeUpdate();
		}
		catch(Exception ex)
		{
			System.err.println(ex);
		}
		finally
		{
			try
			{
				if (statement != null)
				{
					statement.close();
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

	private static BufferedImage toBufferedImage(Image image)
	{
		if (image instanceof BufferedImage)
		{
			return (BufferedImage) image;
		}
		Image loaded = new ImageIcon(image).getImage();
		BufferedImage buffered = new BufferedImage(loaded.getWidth(null),
				loaded.getHeight(null), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = buffered.createGraphics();
		g.drawImage(loaded, 0, 0, null);
		g.dispose();
		return buffered;
	}

	public static BufferedImage getImageFromDB(String table, String column, int id)
	{
		// Returns null when no row matches, the column cannot be decoded, or an error occurs,
		// including running out of memory on a large image.
		DBAccess dbAccess = Main.getDBDataAccess();
		BufferedImage image = null;
		ResultSet rs;
		Statement statement = null;

		try
		{
			statement = dbAccess.getConnection().createStatement();
			rs = statement.executeQuery("SELECT "+column+
					" FROM "+ table +" WHERE id="+id);
			if (rs.next())
			{
				InputStream is = rs.getBinaryStream(column);
				// The Statement is closed in finally once the image has been read.
				rs = null;
				try
				{
					image = ImageIO.read(is);
					is.close();
					is = null;
					return image;
				}
				catch (IOException ex)
				{
					ex.printStackTrace();
				}
				catch (OutOfMemoryError oom)
				{
					oom.printStackTrace();
				}
			}
		}
		catch (SQLException ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			try
			{
				if (statement != null)
				{
					statement.close();
				}
			}
			catch (Exception e)
			{
			}
		}
		return null;
	}
}
