/*
 * Links editable postal-code, place-name and country combo boxes, plus an optional state combo and
 * latitude/longitude fields, to a geoname database table so that a choice in one narrows the
 * others. Choosing a country loads the country-wide lists into the postalCodeList, placeNameList
 * and stateList fields and builds the dbAccessPostalCodes template. Later lookups copy that
 * template to run their queries. A confirmed postal code filters the place names and a chosen
 * place name filters the postal codes. Either filter then narrows the states and fills the
 * coordinates, while the fields keep the full lists so clearing an editor can restore them.
 */
package Tools.JavaExtensions.Control;

import Control.DBAccess.DBAccess;

import Tools.Classic.Global;
import Tools.ToolClass;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import org.jdesktop.swingx.autocomplete.AutoCompleteDecorator;

import system.status.Status;


public class GeoNameAutoCompletion 
{
	protected JTextField textFieldPostalCode;
	protected JTextField textFieldPlaceName;
	protected JTextField textFieldCountry;
	
	protected JComboBox  comboBoxPostalCode; 
	protected JComboBox  comboBoxPlaceName;    
	protected JComboBox  comboBoxCountry;     
	protected JComboBox  comboBoxState     = null;
	protected JTextField textFieldLatitude  = null;
	protected JTextField textFieldLongitude = null;
	protected JPanel     panel;
	   
	protected Hashtable hashtablePostalcodes = new Hashtable();
	protected Hashtable hashtablePlaceName   = new Hashtable();
	
	protected Vector postalCodeList = new Vector();
	protected Vector placeNameList  = new Vector();
	protected Vector stateList      = new Vector();
	
	protected DBAccess dbAccessPostalCodes;
	protected String selectedCountryName;
	protected String selectedCountryCode;
	
 	/**
 	 * Index of the country whose lists are loaded; -1 means none, so the next valid selection
 	 * always triggers a reload.
 	 */
 	protected int previousSelectedCountry = -1;
 	
 	/**
 	 * Leaves every component unset; only the four-argument constructor wires the listeners that
 	 * the other methods rely on.
 	 */
 	public GeoNameAutoCompletion()
 	{
 		
 	}
 	
	/**
	 * No country is loaded here, so the postal-code and place-name lists stay empty until
	 * countryChanged runs from a popup close or key press.
	 */
	public GeoNameAutoCompletion(JPanel panel,
                                 JComboBox comboBoxPostalCode,
                                 JComboBox comboBoxPlaceName,
                                 JComboBox comboBoxCountry)
    {
		this.panel = panel;
		
		//----------------------------------
		// Register Combo Boxes for Country
		this.comboBoxCountry = comboBoxCountry;
		AutoCompleteDecorator.decorate(comboBoxCountry);
		textFieldCountry = (JTextField) comboBoxCountry.getEditor().getEditorComponent();
		comboBoxCountry.setModel(new DefaultComboBoxModel(Global.getAvailableCountriesForGeoName()));
		// Closing the popup, whether by picking or cancelling, re-evaluates the country;
		// countryChanged ignores it when the index is unchanged.
		comboBoxCountry.addPopupMenuListener(new PopupMenuListener()
			{
				public void popupMenuCanceled(PopupMenuEvent e) {}
				public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {countryChanged();}
				public void popupMenuWillBecomeVisible(PopupMenuEvent e) {}
			});
		// Runs on every key press, including navigation keys; the index check in countryChanged
		// keeps repeated presses on the same country from reloading.
		textFieldCountry.addKeyListener(new KeyAdapter()
			{
				public void keyPressed(KeyEvent e)
				{
					e.getKeyCode();
					countryChanged();
				}
			});
		
		//----------------------------------
		// Register Combo Boxes for Address
		this.comboBoxPostalCode = comboBoxPostalCode;
		AutoCompleteDecorator.decorate(comboBoxPostalCode);
		textFieldPostalCode = (JTextField) comboBoxPostalCode.getEditor().getEditorComponent();
		// Choosing a postal code from the popup filters immediately, unlike typing, which waits
		// for Enter below.
		comboBoxPostalCode.addPopupMenuListener(new PopupMenuListener()
			{
				public void popupMenuCanceled(PopupMenuEvent e) {}
				public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {postalCodeChanged();}
				public void popupMenuWillBecomeVisible(PopupMenuEvent e) {}
			});
		textFieldPostalCode.addKeyListener(new KeyAdapter()
			{
				public void keyReleased(KeyEvent e)
				{
					// The place list is filtered only when the user confirms a typed postal code
					// with Enter.
					if (e.getKeyCode() == KeyEvent.VK_ENTER)
						postalCodeChanged();
				}
			});
		
		//-------------------------------------
		// Register Combo Boxes for Address
		this.comboBoxPlaceName = comboBoxPlaceName;
		AutoCompleteDecorator.decorate(this.comboBoxPlaceName);
		textFieldPlaceName = (JTextField) comboBoxPlaceName.getEditor().getEditorComponent();
		// Place names filter both on popup close and on each typed key, so typing a name that
		// matches a list entry exactly narrows the postal codes at once.
		comboBoxPlaceName.addPopupMenuListener(new PopupMenuListener()
			{
				public void popupMenuCanceled(PopupMenuEvent e) {}
				public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {placeNameChanged();}
				public void popupMenuWillBecomeVisible(PopupMenuEvent e) {}
			});
		textFieldPlaceName.addKeyListener(new KeyAdapter()
			{
				public void keyTyped(KeyEvent e)
				{
					placeNameChanged();
				}
			});
		
	
    }
	
	// Doubles single quotes so a value can be embedded in an SQL string literal
	private static String escapeSql(String value)
	{
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * Keeps the current editor value across the model swap by reading it first and reselecting it
	 * afterwards. With useDefault the list comes from Global instead of the database.
	 */
	protected void setComboBoxPostalCode(boolean useDefault)
	{
		String selectedPostalCode = (String)comboBoxPostalCode.getSelectedItem();
		
		if (useDefault == false)
		{
			comboBoxPostalCode.removeAllItems();
       	 	postalCodeList = getPostalCodeListByCountryCode(selectedCountryCode);
		}
    	 else
    	    	postalCodeList = Global.getDefaultPostalCodeList();
    	
    	comboBoxPostalCode.setModel(new DefaultComboBoxModel(postalCodeList));
       	comboBoxPostalCode.setSelectedItem(selectedPostalCode);
	}
	
	/**
	 * Opens its own connection per call and returns distinct codes sorted by the database. A
	 * failed connect yields an empty Vector; a NullPointerException during the query prints a
	 * message and returns whatever rows were already collected.
	 */
	public static Vector getPostalCodeListByCountryCode(String countryCode)
	{
		Vector postalCodeList = new Vector();
		
		String databaseURL    = "";
    	
    	try
    	{
            DBAccess dbAccess = new DBAccess();
            dbAccess.setDriver("org.firebirdsql.jdbc.FBDriver");
            dbAccess.setUrl(databaseURL);
            dbAccess.setLogin("SYSDBA", "masterkey"); 
            // LIKE without wildcards matches the code exactly, unless the code itself contains %
            // or _.
            dbAccess.setSqlStmt("SELECT DISTINCT postalcode FROM geoname WHERE countrycode LIKE '" + escapeSql(countryCode) + "' ORDER BY postalcode;");
            boolean connectOk = dbAccess.connect(new Status());
            if (connectOk == true)
            {
            	dbAccess.execSql();
            	while (dbAccess.next() == true)
            		postalCodeList.add(dbAccess.resString("postalcode"));
            	
            	dbAccess.disconnect();
            }
            else
            	return new Vector();
        }
        catch (NullPointerException npe)
        {
            System.err.println("Die Verbindung zu der Datenbankdatei " +
                               databaseURL +
                               " konnte nicht hergestellt werden.\n");
            System.err.println(npe);
        }
		
        return postalCodeList;
    
	}
	
	/**
	 * Same preserve-swap-restore pattern as setComboBoxPostalCode, applied to place names.
	 */
	protected void setComboBoxPlaceName(boolean useDefault)
	{
		String selectedPlaceName = (String)comboBoxPlaceName.getSelectedItem();
		
		if (useDefault == false)
		{
			comboBoxPlaceName.removeAllItems();
        	placeNameList = getPlaceNameListByCountryCode(selectedCountryCode);
		}
    	 else
    		 placeNameList = Global.getDefaultPlaceNameList();
    	
    	comboBoxPlaceName.setModel(new DefaultComboBoxModel(placeNameList));
        comboBoxPlaceName.setSelectedItem(selectedPlaceName);
	}
	
	/**
	 * Mirrors getPostalCodeListByCountryCode but collects distinct place names; an empty Vector
	 * signals a failed connection.
	 */
	public static Vector getPlaceNameListByCountryCode(String countryCode)
	{
		Vector placeNameList = new Vector();
		
		String databaseURL    = "";
    	
    	try
    	{
            DBAccess dbAccess = new DBAccess();
            dbAccess.setDriver("org.firebirdsql.jdbc.FBDriver");
            dbAccess.setUrl(databaseURL);
            dbAccess.setLogin("SYSDBA", "masterkey"); 
            dbAccess.setSqlStmt("SELECT DISTINCT placename FROM geoname WHERE countrycode LIKE '" + escapeSql(countryCode) + "' ORDER BY placename;");
            boolean connectOk = dbAccess.connect(new Status());
            if (connectOk == true)
            {
            	dbAccess.execSql();
            	placeNameList.clear();
            	System.gc();
            	while (dbAccess.next() == true)
            		placeNameList.add(dbAccess.resString("placename"));
                
                dbAccess.disconnect();
            }
            else
            	return new Vector();
        }
        catch (NullPointerException npe)
        {
            System.err.println("Die Verbindung zu der Datenbankdatei " +
                               databaseURL +
                               " konnte nicht hergestellt werden.\n");
            System.err.println(npe);
        }
		
        return placeNameList;
    
	}
	
	/**
	 * Requires comboBoxState to be registered; countryChanged checks this before calling.
	 */
	protected void setComboBoxState(boolean useDefault)
	{
		String selectedState = (String)comboBoxState.getSelectedItem();
		
		if (useDefault == false)
		{
			comboBoxState.removeAllItems();
        	stateList = getStateListByCountryCode(selectedCountryCode);
		}
    	else
    		stateList = Global.getDefaultStateList();
    	
    	 comboBoxState.setModel(new DefaultComboBoxModel(stateList));
         comboBoxState.setSelectedItem(selectedState);
	}
	
	/**
	 * Collects the distinct name1 values, shown as states, for one country code; behaves like the
	 * other two list loaders on failure.
	 */
	public static Vector getStateListByCountryCode(String countryCode)
	{
		Vector stateList = new Vector();
  		
		String databaseURL    = "";
    	
    	try
    	{
            DBAccess dbAccess = new DBAccess();
            dbAccess.setDriver("org.firebirdsql.jdbc.FBDriver");
            dbAccess.setUrl(databaseURL);
            dbAccess.setLogin("SYSDBA", "masterkey"); 
            dbAccess.setSqlStmt("SELECT DISTINCT name1 FROM geoname WHERE countrycode LIKE '" + escapeSql(countryCode) + "' ORDER BY name1;");
            boolean connectOk = dbAccess.connect(new Status());
            if (connectOk == true)
            {
            	dbAccess.execSql();
            	stateList.clear();
            	System.gc();
            	while (dbAccess.next() == true)
            		stateList.add(dbAccess.resString("name1"));
                
                dbAccess.disconnect();
            }
            else
            	return new Vector();
        }
        catch (NullPointerException npe)
        {
            System.err.println("Die Verbindung zu der Datenbankdatei " +
                               databaseURL +
                               " konnte nicht hergestellt werden.\n");
            System.err.println(npe);
        }
		
        return stateList;
    }
	
	/**
	 * Reloads only when a real list entry is selected and it differs from the loaded one. A typed
	 * name that matches no entry gives index -1 with non-null text and clears the lists instead.
	 */
	public void countryChanged()
	{
		int selectedCountry = comboBoxCountry.getSelectedIndex();
		
		String selectedCountryName = (String)comboBoxCountry.getSelectedItem();
		if ((selectedCountry != -1) && (previousSelectedCountry != selectedCountry))
		{
			previousSelectedCountry = selectedCountry;
			selectedCountryName = (String)comboBoxCountry.getSelectedItem();
			// A name missing from the Global table gives a null code, and the loaders then query
			// with that null.
			selectedCountryCode = Global.getHashtableCountries().get(selectedCountryName);
			String databaseURL    = "";
			
			// Builds the connection template that postalCodeChanged, placeNameChanged, setState
			// and setLongitudeLatitude copy. Those methods therefore depend on a country having
			// been chosen first.
			dbAccessPostalCodes = new DBAccess();
			dbAccessPostalCodes.setDriver("org.firebirdsql.jdbc.FBDriver");
			dbAccessPostalCodes.setUrl(databaseURL);
			dbAccessPostalCodes.setLogin("SYSDBA", "masterkey"); 
		
			try
			{	
				boolean useDefault = false;
				
				// When the chosen country is the default locale's own country, the lists come from
				// Global instead of the database.
				if (selectedCountryName.equals(Locale.getDefault().getDisplayCountry()) == true)
					useDefault = true;
				
				setComboBoxPostalCode(useDefault);
			
				setComboBoxPlaceName(useDefault);
				
			    if (comboBoxState != null)
			    	setComboBoxState(useDefault);						
			}
			catch (NullPointerException npe)
			{
			    System.err.println("Die Verbindung zu der Datenbankdatei " + databaseURL +
			                       " konnte nicht hergestellt werden.\n");
			    System.err.println(npe);
			    setUnknownCountry();
			}
		}
	    else
	    {
	    	// Resetting to -1 makes choosing any country again, even the same one, reload its
	    	// lists.
	    	if ((selectedCountry == -1) && (selectedCountryName != null))
	    	{
	    		previousSelectedCountry = -1;
	    		setUnknownCountry();
	    	}
	    }
	}
	
	/**
	 * If the typed or chosen code is in the country list, the place combo is narrowed to places
	 * with that code. Otherwise the full place list returns, and an emptied postal editor also
	 * restores the full postal list with no selection. States and coordinates are then refreshed.
	 */
	public void postalCodeChanged()
	{
		String selectedPostalCode = (String)comboBoxPostalCode.getSelectedItem();
		String selectedPlaceName  = (String)comboBoxPlaceName.getSelectedItem();
    	
    	// Copies taken before any change; assigning them back leaves the fields holding the
    	// country-wide lists while the combos may show a filtered subset.
    	Vector tmpPlaceNameList  = new Vector(placeNameList);   
    	Vector tmpPostalCodeList = new Vector(postalCodeList);   
		
    	// Füllt die Ort-Liste auf Basis der Postleitzahl
    	if (postalCodeList.contains(selectedPostalCode))
    	{
    		DBAccess dbAccess = dbAccessPostalCodes.copy();
     		dbAccess.setSqlStmt("SELECT placename FROM geoname WHERE postalcode LIKE '" + escapeSql(selectedPostalCode) + "';");
     		dbAccess.execSql();
     		
     		 Vector tmp = new Vector();
     		 
     		 while (dbAccess.next() == true)
     		 {
                 String placeName = dbAccess.resString("placename");
                 tmp.add(placeName);
     		 }
     		 
     		 // Example: a code matching three rows shows those three names sorted; zero rows leave
     		 // the place combo's current model untouched.
     		 if (tmp.size() > 0)
     		 {
     			 Collections.sort(tmp);
     			 comboBoxPlaceName.removeAllItems();
     			 placeNameList = tmpPlaceNameList;
     			 comboBoxPlaceName.setModel(new DefaultComboBoxModel(tmp));
     		 }
             
             dbAccess.disconnect();
             
             // Narrows states to those sharing the postal code; setState(null) below restores the
             // full state list.
             setState(" WHERE postalcode LIKE '" + escapeSql(selectedPostalCode) + "'");
    	}
    	else
    	{
    		comboBoxPlaceName.removeAllItems();
    		placeNameList = tmpPlaceNameList;
	        comboBoxPlaceName.setModel(new DefaultComboBoxModel(placeNameList)); 
	        if ((selectedPostalCode != null) && (selectedPostalCode.equals("")))
	        {
		        comboBoxPostalCode.removeAllItems();
				postalCodeList = tmpPostalCodeList;
				comboBoxPostalCode.setModel(new DefaultComboBoxModel(postalCodeList)); 
				comboBoxPostalCode.setSelectedIndex(-1);
	        }
	        setState(null);
    	}
    	
    	// Restores the place name read at the start so the coordinate lookup uses the user's place
    	// together with the new postal code.
    	comboBoxPlaceName.setSelectedItem(selectedPlaceName);
    	setLongitudeLatitude();
	}
	
	/**
	 * Mirror of postalCodeChanged with the roles swapped: a known place name narrows the postal
	 * codes and states. An unknown one restores the full postal list, and an empty place editor
	 * also resets the place list to the full one with no selection.
	 */
	public void placeNameChanged()
	{
		String selectedPlaceName  = (String)comboBoxPlaceName.getSelectedItem();
		String selectedPostalCode = (String)comboBoxPostalCode.getSelectedItem();
		
		Vector tmpPostalCodeList  = new Vector(postalCodeList);   
		Vector tmpPlaceNameList   = new Vector(placeNameList);   
		
		// Füllt die Postleitzahlen-Liste auf Basis des Ortes
		if (placeNameList.contains(selectedPlaceName))
		{
			DBAccess dbAccess = dbAccessPostalCodes.copy();
			dbAccess.setSqlStmt("SELECT postalcode FROM geoname WHERE placename LIKE '" + escapeSql(selectedPlaceName) + "';");
			dbAccess.execSql();
			
			Vector tmp = new Vector();
			
			while (dbAccess.next() == true)
			{
				String postalCode = dbAccess.resString("postalCode");	
				tmp.add(postalCode); 
			}
			
			if (tmp.size() > 0)
		 	{
			 	Collections.sort(tmp);
			 	comboBoxPostalCode.removeAllItems();
				postalCodeList = tmpPostalCodeList;
			 	comboBoxPostalCode.setModel(new DefaultComboBoxModel(tmp));
		 	}
       
       		dbAccess.disconnect();
        
        	setState(" WHERE placename LIKE '" + escapeSql(selectedPlaceName) + "'"); 
		}
		else
		{
			comboBoxPostalCode.removeAllItems();
    		postalCodeList = tmpPostalCodeList;
    		comboBoxPostalCode.setModel(new DefaultComboBoxModel(postalCodeList)); 
    		
    		if ((selectedPlaceName != null) && (selectedPlaceName.equals("")))
	        {
    			placeNameList = tmpPlaceNameList;
		        comboBoxPlaceName.setModel(new DefaultComboBoxModel(placeNameList)); 
		        comboBoxPlaceName.setSelectedIndex(-1);
	        }
	        setState(null);
		}
		
		// Restores the previous postal code before the coordinate lookup, which reads the current
		// selections.
		comboBoxPostalCode.setSelectedItem(selectedPostalCode);
		setLongitudeLatitude();
	}
	
	/**
	 * where is a ready SQL fragment starting with WHERE, or null to show the full state list
	 * again. A previous non-empty selection is kept; otherwise the selection is cleared to -1.
	 */
	protected void setState(String where)
	{
		if (comboBoxState != null)
		{
			
			String selectedState = (String)comboBoxState.getSelectedItem();
			Vector tmpStateList  = new Vector(stateList); 
			
			if (where != null)
			{
				DBAccess dbAccess = dbAccessPostalCodes.copy();
				dbAccess.setSqlStmt("SELECT distinct name1 FROM geoname " +
									where + " " +
									"ORDER BY name1"); 
				dbAccess.execSql();
			
				Vector tmp = new Vector();
			
				while (dbAccess.next() == true)
				{
					String state = dbAccess.resString("name1");	
					tmp.add(state); 
				}
			
				// As with places and postal codes, a filter that matches no rows leaves the state
				// combo as it was.
				if (tmp.size() > 0)
		 		{
					Collections.sort(tmp);
			 		comboBoxState.removeAllItems();
					stateList = tmpStateList;
			 		comboBoxState.setModel(new DefaultComboBoxModel(tmp));
		 		}
			
				dbAccess.disconnect();
			}
    		else
    		{
    			Vector tmp = new Vector(stateList);
    			comboBoxState.setModel(new DefaultComboBoxModel(tmp));
    	    } 
			if ((selectedState != null) && (selectedState.equals("") == false))
				comboBoxState.setSelectedItem(selectedState);
			else
				comboBoxState.setSelectedIndex(-1);
		}
	}
	
	/**
	 * Writes both selectedCountryName and selectedCountryCode from the current selection. When
	 * countryToLetterCode gives null, it returns the displayed country text itself.
	 */
	public String getSelectedCountryCode()
	{
		selectedCountryName = (String)comboBoxCountry.getSelectedItem();
		selectedCountryCode = ToolClass.countryToLetterCode(selectedCountryName);
		if (selectedCountryCode != null)
			return selectedCountryCode;
		else
			return (String)comboBoxCountry.getSelectedItem();		
	}
	
	/**
	 * Only an emptied state editor matters here: it restores the full state list via
	 * setState(null).
	 */
	private void stateChanged()
	{
		String selectedState = (String)comboBoxState.getSelectedItem();
		
		if ((selectedState != null) && (selectedState.equals("")))
			setState(null);
	}
	
	/**
	 * Optional step after construction. It makes the state combo take part in filtering, and it
	 * names the panel and the combo's parent from the GeoNamePanel resource bundle, so panel must
	 * be non-null.
	 */
	public void registerComboBoxState(JComboBox comboBoxState)
	{
		this.comboBoxState = comboBoxState;
		
		comboBoxState.addPopupMenuListener(new PopupMenuListener()
		{
			public void popupMenuCanceled(PopupMenuEvent e) {}
			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {stateChanged();}
			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {}
		});
		
		comboBoxState.addKeyListener(new KeyAdapter()
		{
			public void keyTyped(KeyEvent e)
			{
				stateChanged();
			}
		});
		
		panel.setName(ResourceBundle.getBundle("Tools/JavaExtensions/GUI/GeoNamePanel").getString("PANEL_GEONAME_DESCRIPTION2"));
		comboBoxState.getParent().setName(ResourceBundle.getBundle("Tools/JavaExtensions/GUI/GeoNamePanel").getString("PANEL_GEONAME_DESCRIPTION2"));
	
	}
	
	public void registerTextFieldLatitude(JTextField textFieldLatitude)
	{
		this.textFieldLatitude = textFieldLatitude;
	}
	
	public void registerTextFieldLongitude(JTextField textFieldLongitude)
	{
		this.textFieldLongitude = textFieldLongitude;
	}
	
	/**
	 * Clears all lists and combo models but puts back the typed texts, so the user's entries stay
	 * in the editors while no suggestions remain.
	 */
	protected void setUnknownCountry()
	{
		String selectedPlaceName  = (String)comboBoxPlaceName.getSelectedItem();
		String selectedPostalCode = (String)comboBoxPostalCode.getSelectedItem();
		
		comboBoxPlaceName.removeAllItems();
		comboBoxPostalCode.removeAllItems();
		// The fields are emptied in place, so later copies in postalCodeChanged and
		// placeNameChanged also start empty until a country is chosen again.
		postalCodeList.removeAllElements();
		placeNameList.removeAllElements();
		comboBoxPlaceName.setSelectedItem(selectedPlaceName);
		comboBoxPostalCode.setSelectedItem(selectedPostalCode);  

		if (comboBoxState != null)
		{	
	    	String selectedState = (String)comboBoxState.getSelectedItem();
			comboBoxState.removeAllItems();
			stateList.removeAllElements();
			comboBoxState.setSelectedItem(selectedState);  
		}
	}
	
	/**
	 * Does nothing unless both coordinate fields were registered. It looks up the first row
	 * matching both the exact postal code and place name. With no match, or with either selection
	 * null, the fields keep their current text, and a null or empty value becomes "".
	 */
	protected void setLongitudeLatitude()
	{
		if ((textFieldLatitude != null) && (textFieldLongitude != null))
		{
			String selectedLatitude  = textFieldLatitude.getText();
			String selectedLongitude = textFieldLongitude.getText();
			
			Vector tmpStateList  = new Vector(stateList); 
			
			String selectedPostalCode = (String)comboBoxPostalCode.getSelectedItem();
			String selectedPlaceName  = (String)comboBoxPlaceName.getSelectedItem();
			
			if ((selectedPostalCode != null) && (selectedPlaceName != null))
			{
				// Uses = rather than LIKE, so the coordinates come only from a row matching both
				// values exactly.
				String where = " WHERE postalcode = '" + escapeSql(selectedPostalCode) + "'";
				where += " AND placename = '" + escapeSql(selectedPlaceName) + "'";
			
				if (where != null)
				{
					DBAccess dbAccess = dbAccessPostalCodes.copy();
					dbAccess.setSqlStmt("SELECT distinct LATITUDE,LONGITUDE FROM geoname " +
										where); 
					dbAccess.execSql();
			
					// Only the first returned row is used; other rows with different coordinates
					// for the same pair are ignored.
					if (dbAccess.next() == true)
					{
						selectedLatitude = dbAccess.resString("LATITUDE");	
						selectedLongitude = dbAccess.resString("LONGITUDE"); 
					}
			
					dbAccess.disconnect();
				}
				else
				{
					Vector tmp = new Vector(stateList);
					comboBoxState.setModel(new DefaultComboBoxModel(tmp));
				} 
			}
			if ((selectedLatitude != null) && (selectedLatitude.equals("") == false))
				textFieldLatitude.setText(selectedLatitude);
			else
				textFieldLatitude.setText("");
			
			if ((selectedLongitude != null) && (selectedLongitude.equals("") == false))
				textFieldLongitude.setText(selectedLongitude);
			else
				textFieldLongitude.setText("");
		}
	}
}
