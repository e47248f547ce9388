/*
 * Links three editable, auto-completing combo boxes (country, postal code, place name) to
 * per-country Firebird geoname files, and writes new postal code and place name pairs back to
 * them. The constructor fills the country box in sorted order and adds popup and key listeners, so
 * that closing a popup or typing calls countryChanged, postalCodeChanged or placeNameChanged.
 * countryChanged reacts only when a new list index is chosen whose GEONAME_ file exists under the
 * data folder; it then builds a DBAccess in dbAccessPostalCodes and refills the postal code, place
 * name and, if present, state boxes. addGeoNameToDB follows the same path but first creates a
 * missing country file from the dummy template, then hands a row to DBGeoQueryConstructor.
 */
package Tools.JavaExtensions.Control;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBGeoQueryConstructor;
import Control.Main;

import Tools.Classic.Global;
import Tools.TC.TCFile;
import Tools.ToolClass;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Arrays;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import org.jdesktop.swingx.autocomplete.AutoCompleteDecorator;

public class GeoNameSettings extends GeoNameAutoCompletion
{
   
    /**
     * Each box gets SwingX autocompletion first, and only then is its editor component read; the
     * casts to JTextField require that component to be a JTextField.
     */
    public GeoNameSettings(final JPanel panel, final JComboBox comboBoxPostalCode, final JComboBox comboBoxPlaceName, final JComboBox comboBoxCountry)
    {

        this.panel = panel;
        //----------------------------------------------------------------------
        // Länderliste einlesen
        //----------------------------------------------------------------------
        this.comboBoxCountry = comboBoxCountry;
        AutoCompleteDecorator.decorate(comboBoxCountry);

        textFieldCountry = (JTextField)comboBoxCountry.getEditor().getEditorComponent();
        
        {
           // Arrays.sort uses the elements' natural order, so every country entry must be
           // Comparable with the others, or a ClassCastException is thrown.
           Object[] sortedAllCountriesForGeoName = Global.getCountryList().toArray();
           Arrays.sort(sortedAllCountriesForGeoName);
           int countSortedAvailableCountriesForGeoName = sortedAllCountriesForGeoName.length;

           for (int i = 0; i < countSortedAvailableCountriesForGeoName; i++)
           {
              comboBoxCountry.addItem(sortedAllCountriesForGeoName[i]);
           }

           // Fires when the list closes, whether an item was picked or not; countryChanged itself
           // ignores a repeat of the current index.
           comboBoxCountry.addPopupMenuListener(new PopupMenuListener()
           {
              @Override
              public void popupMenuCanceled(PopupMenuEvent e)
              {
              }

              @Override
              public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
              {
                 countryChanged();
              }

              @Override
              public void popupMenuWillBecomeVisible(PopupMenuEvent e)
              {
              }
           });

           //----------------------------------------------------------------------
           // Alternativ zur Aktion nach Verlassen der Auswahl
           //----------------------------------------------------------------------
           textFieldCountry.addKeyListener(new KeyAdapter()
           {
              // keyPressed runs before the key's character reaches the editor, so countryChanged
              // sees the selection as it was before this keystroke.
              @Override
              public void keyPressed(KeyEvent e)
              {
                 int key = e.getKeyCode();
                 countryChanged();

              }
           });
        }

        //----------------------------------------------------------------------
        // Postleitzahlen
        //----------------------------------------------------------------------
        this.comboBoxPostalCode = comboBoxPostalCode;
        AutoCompleteDecorator.decorate(comboBoxPostalCode);
        textFieldPostalCode = (JTextField)comboBoxPostalCode.getEditor().getEditorComponent();
        comboBoxPostalCode.addPopupMenuListener(new PopupMenuListener()
        {
           @Override
           public void popupMenuCanceled(PopupMenuEvent e)
           {
           }

           @Override
           public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
           {
              postalCodeChanged();
           }

           @Override
           public void popupMenuWillBecomeVisible(PopupMenuEvent e)
           {
           }
        });

        // Postal codes react only when Enter is released, while the country reacts to every key
        // press and the place name to every typed character.
        textFieldPostalCode.addKeyListener(new KeyAdapter()
        {
           @Override
           public void keyReleased(final KeyEvent e)
           {
              int key = e.getKeyCode();
              if (key == KeyEvent.VK_ENTER)
                 postalCodeChanged();
           }
        });

        //----------------------------------------------------------------------
        // Ortsbezeichnungen
        //----------------------------------------------------------------------
        this.comboBoxPlaceName = comboBoxPlaceName;
        AutoCompleteDecorator.decorate(this.comboBoxPlaceName);
        textFieldPlaceName = (JTextField)comboBoxPlaceName.getEditor().getEditorComponent();
        comboBoxPlaceName.addPopupMenuListener(new PopupMenuListener()
        {
           @Override
           public void popupMenuCanceled(PopupMenuEvent e)
           {
           }

           @Override
           public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
           {
              placeNameChanged();
           }

           @Override
           public void popupMenuWillBecomeVisible(PopupMenuEvent e)
           {
           }
        });

        textFieldPlaceName.addKeyListener(new KeyAdapter()
        {
           // keyTyped fires only for keys that produce a character, so arrows and modifier keys do
           // not trigger placeNameChanged.
           @Override
           public void keyTyped(final KeyEvent e)
           {
              placeNameChanged();
           }
        });

    }

    public GeoNameSettings()
    {
    }

    @Override
    public void countryChanged()
    {
       // An index of -1 means the editor text matches no list entry. Picking index 3 with
       // previousSelectedCountry at -1 loads the data; picking index 3 again does nothing.
       int selectedCountry = comboBoxCountry.getSelectedIndex();
       String selectedCountryName = (String)comboBoxCountry.getSelectedItem();
       if ((selectedCountry != -1) && (previousSelectedCountry != selectedCountry))
       {
          // This is stored before the checks below, so a country that returns early for lack of a
          // code or a file is not retried until another index is chosen.
          previousSelectedCountry = selectedCountry;
          selectedCountryName = (String)comboBoxCountry.getSelectedItem();
          selectedCountryCode = Global.getHashtableCountries().get(selectedCountryName);
          selectedCountryCode = ToolClass.countryToLetterCode(selectedCountryName);
          if (selectedCountryCode == null)
             return;
          String databaseURL;
          // The path uses a backslash separator; with code DE it is basedir + data\GEONAME_DE.FDB.
          File f = new File(Main.getBasedir() + "data\\GEONAME_" + selectedCountryCode + ".FDB");
          if (!f.exists())
             return;
          databaseURL = "";
          dbAccessPostalCodes = new DBAccess();
          dbAccessPostalCodes.setDriver("org.firebirdsql.jdbc.FBDriver");
          dbAccessPostalCodes.setUrl(databaseURL);
          dbAccessPostalCodes.setLogin("SYSDBA", "masterkey");

          try
          {
             // useDefault is true only when the chosen name equals the default locale's country
             // name, as shown in that locale's language (for de_DE that is "Deutschland").
             boolean useDefault = false;
             if(selectedCountryName.equals(Locale.getDefault().getDisplayCountry()))
                useDefault = true;
             
             setComboBoxPostalCode(useDefault);
             setComboBoxPlaceName(useDefault);
             // The state box is optional here, unlike in addGeoNameToDB.
             if (comboBoxState != null)
                setComboBoxState(useDefault);
          }
          catch (NullPointerException npe)
          {
             // A NullPointerException from the setters is reported as a failed connection, and the
             // boxes fall back to setUnknownCountry; previousSelectedCountry keeps the new index.
             System.err.println("Die Verbindung zu der Datenbankdatei " + databaseURL + " konnte nicht hergestellt werden.\n");
             System.err.println(npe);
             setUnknownCountry();
          }

       }
       else
       {
       // Free text that matches no entry resets previousSelectedCountry, so choosing any list
       // entry afterwards reloads, even the one chosen before.
       if ((selectedCountry == -1) && (selectedCountryName != null))
          {
             previousSelectedCountry = -1;
             setUnknownCountry();
          }
       }

    }

    /**
     * Creates a country file by copying the dummy template to GEONAME_<code>.FDB, then records the
     * code in AVAILABLE_POSTALCODE through a copy of the main DBAccess, which is disconnected
     * afterwards.
     */
    private void createGeoNameDB(String selectedCountryCode)
    {
       DBAccess dbAccess = Main.getDBAccess().copy();
       String dummy = Main.getBasedir() + "data\\GEONAME_DUMMY.FDB";
       String newFile = Main.getBasedir() + "data\\GEONAME_" + selectedCountryCode + ".FDB";
       TCFile.copyFile(dummy, newFile, true);
       String stmt = "INSERT INTO AVAILABLE_POSTALCODE (COUNTRYCODE) VALUES ( '" + selectedCountryCode + "' )";
       dbAccess.setSqlStmt(stmt);
       dbAccess.execSql();
       dbAccess.disconnect();

    }

     //------------------------------------------------------------------------------
    // Datenbank nur ergänzen
    //------------------------------------------------------------------------------
    public void addGeoNameToDB()
    {
       String SQL = null;
       String where = null;

       // Adds or updates one geoname row for the current country, postal code and place name.
       int selectedCountry = comboBoxCountry.getSelectedIndex();
       String selectedCountryName = (String)comboBoxCountry.getSelectedItem();
       String selectedPostalCode = (String)comboBoxPostalCode.getSelectedItem();
       String selectedPlaceName = (String)comboBoxPlaceName.getSelectedItem();
       // comboBoxState is read without a null check, so it must be set before this method is
       // called.
       String selectedState = (String)comboBoxState.getSelectedItem();

       if ((selectedCountry != -1))
       {
          selectedCountryName = (String)comboBoxCountry.getSelectedItem();
          selectedCountryCode = ToolClass.countryToLetterCode(selectedCountryName);
          if (selectedCountryCode == null)
             return;
          String databaseURL;
          File f = new File(Main.getBasedir() + "data\\GEONAME_" + selectedCountryCode + ".FDB");
          // Unlike countryChanged, which stops when the file is missing, this creates the file
          // from the template.
          if (!f.exists())
             createGeoNameDB(selectedCountryCode);
          databaseURL = "";
          dbAccessPostalCodes = new DBAccess();
          dbAccessPostalCodes.setDriver("org.firebirdsql.jdbc.FBDriver");
          dbAccessPostalCodes.setUrl(databaseURL);
          dbAccessPostalCodes.setLogin("SYSDBA", "masterkey");
        // Nothing is written unless both a postal code and a place name are present.
        if (selectedPostalCode != null && selectedPlaceName != null)
          {
             //----------------------------------------------
             // suche FK
             //----------------------------------------------
             // Hochkommas verdoppeln, damit die Eingaben als SQL-Literale sicher sind
             where = " WHERE postalcode = '" + selectedPostalCode.replace("'", "''") + "'";
             where += " AND placename = '" + selectedPlaceName.replace("'", "''") + "'";
             if (where != null)
             {
                // The query runs on the DBAccess returned by copy(), and this method disconnects
                // that one at the end.
                DBAccess dbAccess = dbAccessPostalCodes.copy();
                DBGeoQueryConstructor dbqc = new DBGeoQueryConstructor(dbAccess);

                // id stays -1 when no row has this postal code and place name; otherwise it holds
                // the first match's ID, and that value is passed to prepareQuery.
                int id = -1;
                SQL = "SELECT ID FROM geoname " + where;
                dbAccess.setSqlStmt(SQL);
                dbAccess.execSql();
                if (dbAccess.next())
                   id = dbAccess.resInt("ID");

                dbqc.prepareQuery("GEONAME",id);

                dbqc.addValue("COUNTRYCODE", selectedCountryCode);
                dbqc.addValue("POSTALCODE", selectedPostalCode);
                dbqc.addValue("PLACENAME", selectedPlaceName);
                // The state text goes into NAME1; CODE1, NAME2, CODE2 and NAME3 are always written
                // as empty strings.
                dbqc.addValue("NAME1", selectedState);
                dbqc.addValue("CODE1","");
                dbqc.addValue("NAME2","");
                dbqc.addValue("CODE2","");
                dbqc.addValue("NAME3","");
                // Latitude and longitude are passed as the raw text of their fields, without
                // parsing.
                dbqc.addValue("LATITUDE", textFieldLatitude.getText());
                dbqc.addValue("LONGITUDE",textFieldLongitude.getText());
                dbqc.endQuery();
                dbAccess.execSql(dbqc);
                dbAccess.disconnect();
             }
          }

       }

    }

}
