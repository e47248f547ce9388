package Tools;

import Desktop.MFrame;

import Tools.Classic.TableData;

import java.awt.Component;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.JTextComponent;

import org.jdesktop.swingx.JXTable;

import system.tools.TString;

/**
 * Diese Klasse enth&auml;lt diverse Methoden, welche als statische aufrufbar sind.
 *
 */
@Deprecated
public class gt
{
	/**
	 * @see #getSelIdFromTable(JXTable)
	 */
	public static int getSelIdFromTable(JXTable tab, TableData td)
	{
		// td is not used.
		return getSelIdFromTable(tab);
	}
	
	/**
	 * Liest die ID des ausgew&auml;hlten Elementes von einer Tabelle.
	 * <br>Dabei wird davon ausgegangen, dass in der ersten Spalte die ID enthalten ist.
	 * @param tab Die Tabelle, in welcher das ausgew&auml;hlte Element steht (JXTable)
	 * @return int Die ID des ausgew&auml;hlten Elementes; Wenn nichts ausgew&auml;hlt ist, wird -1 geliefert!
	 */
	public static int getSelIdFromTable(JXTable tab)
	{
		// getSelectedRow and getValueAt both use view indices, so sorting or filtering keeps row
		// and value matched. Column 0 is the first column as currently displayed. Returns -1 when
		// nothing is selected.
		int sel = tab.getSelectedRow();
		if (sel >= 0)
		{
			Object idObject = tab.getValueAt(sel, 0);
			String id = (idObject.toString());
			return ToolClass.stringToInt(id);
		}
		else
			return -1;
	}

	/**
	 * @see #getSelIdsFromTable(JXTable,TableData)
	 */
	public static LinkedList getSelIdsFromTable(JXTable tab)
	{
		return getSelIdsFromTable(tab, null);
	}
	
	/**
	 * Liest die IDs der ausgew&auml;hlten Elemente von einer Tabelle.
	 * <br>Dabei wird davon ausgegangen, dass in der ersten Spalte die ID enthalten ist.
	 * @param tab Die Tabelle, in welcher die ausgew&auml;hlten Elemente stehen (JXTable)
	 * @return idList Alle IDs als String in einer Liste
	 */
	public static LinkedList getSelIdsFromTable(JXTable tab, TableData td)
	{
		// IDs are returned as strings in selection order, without conversion. td is not used.
		int[] rows = tab.getSelectedRows();
		LinkedList idList = new LinkedList();
		for (int i = 0; i < rows.length; i++)
		{
			Object idObject = tab.getValueAt(rows[i], 0);
			idList.add(idObject.toString());
		}

		return idList;
	}

	/**
	 * Liefert die IDs aller Eintr&auml;ge in einer Tabelle.
	 * <br>Dabei wird davon ausgegangen, dass in der ersten Spalte die ID enthalten ist.
	 * @param tab Die Tabelle, in welcher die ausgew&auml;hlten Elemente stehen (JXTable)
	 * @param td Das zugeh&ouml;rige TableData
	 * @return idList Alle IDs als String in einer Liste
	 */
	public static LinkedList getIdsFromTable(JXTable tab, TableData td)
	{
		LinkedList idList = new LinkedList();
		// getRowCount counts only rows in the view, so rows removed by a filter are not included.
		for (int i = 0; i < tab.getRowCount(); i++)
		{
		    Object idObject = tab.getValueAt(i, 0);
		    idList.add(idObject.toString());
		}
		
		return idList;
	}

	/**
	 * Pr&uuml;ft, ob ein Feld leer ist
	 * @param frame Elternkomponente der Fehlermeldung
	 * @param txtField zu pr&uuml;fendes Feld
	 * @param baseName Name des ResourceBundles
	 * @param msg1 Schl&uuml;ssel der Meldung
	 * @param msg2 Schl&uuml;ssel des Titels
	 * @return true, wenn das Feld leer ist
	 */
	public static boolean txtFieldEmptyError(Component frame, JTextComponent txtField, String baseName, String msg1, String msg2)
	{
		// Only zero length counts as empty, so a field of spaces passes. Returns true after the
		// error dialog has been shown.
		if (txtField.getText().length() == 0)
		{
			String msg = ResourceBundle.getBundle(baseName).getString(msg1);
			String title = ResourceBundle.getBundle(baseName).getString(msg2);

			JOptionPane.showMessageDialog(frame, msg, title, JOptionPane.ERROR_MESSAGE);
			return true;
		}

		return false;
	}

	
	/**
	 * Dateiauswahl einer Bilddatei (JPG oder GIF)
	 * Kein Check, ob bereits Bilddaten im JLabel gesetzt wurden!
	 * @param p JPanel
	 * @param l JLabel
	 * @return Eine File, welches ein Bild ist
	 */
	public static File loadIconWithChooser(JPanel p, JLabel l) 
	{
		JFileChooser d = new JFileChooser();

		// Dateifilter setzen
		d.setFileFilter(new FileFilter()
		{
			public boolean accept(File f)
			{
				if (f.isDirectory()	|| f.getName().toLowerCase().endsWith(".jpg") || f.getName().toLowerCase().endsWith(".gif"))
					return true;
				return false;
			} 
			
			public String getDescription()
			{
				return "*.jpg;*.gif";
			} 
		});

		// The dialog result is not read; only a non-null selected file is processed.
		d.showOpenDialog(null);

		File file;
		String ext = "";
		try
		{
			file = d.getSelectedFile();
		}
		catch (Exception ex)
		{
			return null;
		}

		// keine Datei ausgewählt
		if (file == null)
			return null;

		try
		{
			// A name without a dot yields the whole name, since lastIndexOf gives -1 and substring
			// then starts at 0. The check below also accepts JPEG, which the filter does not list.
			ext = file.getName().substring(file.getName().lastIndexOf(".") + 1);
		}
		catch (StringIndexOutOfBoundsException ex)
		{
		}

	    if (
	    		ext.trim().compareToIgnoreCase("JPEG") == 0 
	    		|
	    		ext.trim().compareToIgnoreCase("GIF") == 0 
	    		|
	    		ext.trim().compareToIgnoreCase("JPG") == 0
	    )
	    {
	    	Image image = Toolkit.getDefaultToolkit().getImage(file
					.getAbsolutePath());
			ImageIcon i = new ImageIcon(image);
	        loadIconWithoutChooser(p, l, i);
				
			return file;
		}
	    
		// keine richtige Datei -> Fehlermeldung

		String msg = ResourceBundle.getBundle("Modules/Management/GUI/LanguageStrings").getString("MSG_NO_PICTURE");
		String title = ResourceBundle.getBundle("Modules/Management/GUI/LanguageStrings").getString("ERROR");

		JOptionPane.showMessageDialog(null, msg, title, JOptionPane.ERROR_MESSAGE);
		return null;
	}

	/**
	 * Icon/Bild passend skalieren
	 * @param p JPanel
	 * @param l JLabel, auf dessen Größe skaliert wird
	 * @param i ImageIcon, welches im JLabel gesetzt wird
	 */
	public static void loadIconWithoutChooser(JPanel p, JLabel l, ImageIcon i)
	{
		Image image = i.getImage();

		// A height of -1 means it is not available, for example when the image failed to load. The
		// label is then left unchanged.
		if (image.getHeight(null) == -1)
			return;

        // Scaled to the label's current size. The label then shows only the image and loses its
        // text.
        image = ToolClass.scaleImage(l.getSize(), image);
		i = new ImageIcon(image);
	    l.setIcon(i);
	    l.setText("");
	}
	
	/**
	 * Dateien kopieren
	 * @param fis Input
	 * @param fos Output
	 */
	public static void copyFile(InputStream fis, OutputStream fos)
	{
		try
		{
			// Both streams are closed in every case, so neither can be used afterwards. Read and
			// write errors are printed, not passed on, so the caller cannot tell a partial copy
			// from a full one.
			byte[] buffer = new byte[65535];
			int len;

			while ((len = fis.read(buffer)) != -1)
				fos.write(buffer, 0, len);
		}
		catch (IOException ex)
		{
			System.err.println(ex);
		}
		finally
		{
			if (fis != null)
			{
				try
				{
					fis.close();
				}
				catch (IOException ex2)
				{
					ex2.printStackTrace();
				}
			}
			if (fos != null)
			{
				try
				{
					fos.close();
				}
				catch (IOException ex2)
				{
					ex2.printStackTrace();
				}
			}
		}
	}

	/**
	 * Hilfsmethode, um schnelle Suche in Tabellen zu realisieren
	 * @param column -> Schnellsuchspalte
	 * @param value -> String, nach dem gesucht werden soll
	 * @return column LIKE value
	 */
	public static String getSearchString(String column, String value)
	{
		// Hochkommas im Suchwert verdoppeln
		String escaped = (value == null ? null : value.replace("'", "''"));
		// Example: column "NAME" and value "O'Neil" give " UPPER(NAME) LIKE UPPER('%O''Neil%') ".
		// The column is inserted unchanged, % and _ in the value stay wildcards, and a null value
		// searches for the text null.
		return " UPPER("+ column + ") LIKE UPPER('%" + escaped + "%') ";
	}

	/**
	 * Setzt den Cursor auf der Hauptoberfl&auml;che in den Wartemodus
	 * @deprecated
	 * @see Desktop.MFrame#waitCursor(boolean)
	 */
	@Deprecated
	public static void setWaitCursor()
	{
		MFrame.waitCursor(true);
	}

	/**
	 * Setzt den Cursor auf der Hauptoberfl&auml;che zur&uuml;ck
	 * @deprecated
	 * @see Desktop.MFrame#waitCursor(boolean)
	 */
	@Deprecated
	public static void setDefaultCursor()
	{
		MFrame.waitCursor(false);
	}
	
	/**
	 * Setzt den Cursor auf einem beliebigen Dialog in den Wartemodus
	 * @param comp beliebiges Element innerhalb des Elternknotens, bei dem der Cursor gesetzt wird
	 * @deprecated
	 * @see Desktop.MFrame#waitCursor(Component,boolean)
	 */
	@Deprecated
	public static void setWaitCursor(Component comp)
	{
		MFrame.waitCursor(comp, true);
	}
	
	/**
	 * Setzt den Cursor auf einem beliebigen Dialog wieder zur&uuml;ck
	 * @param comp beliebiges Element innerhalb des Elternknotens, bei dem der Cursor gesetzt wird
	 * @deprecated
	 * @see Desktop.MFrame#waitCursor(Component,boolean)
	 */
	@Deprecated
	public static void setDefaultCursor(Component comp)
	{
		MFrame.waitCursor(comp, false);
	}

	/**
	 * F&uuml;gt einem String einen zweiten an, Verbunden durch einen Trenner
	 * @deprecated
	 * @see system.tools.TString#concat(String, String, String, String)
	 * @param original ursprünglicher String
	 * @param trenner Trenner, der zwischen beide Strings gesetzt wird
	 * @param anfuegen 2. String, der an den 1. angefügt wird
	 * @return aneinander gehängte Strings, wenn leere Strings auftreten wird nur der andere String zurückgegeben.
	 */
	@Deprecated
	public static String addString(String original, String trenner, String anfuegen)
	{
		return TString.concat(original, trenner, anfuegen, "");
	}
}
