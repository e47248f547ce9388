/*
 * Holds one variable data field: the field definition (id_feld, ident, feldname) and one stored
 * value for an item (id_daten, daten, orderNr). save() writes only the definition, through
 * VariableDatenFelderFunktionen, and stores the id it returns. The static delete methods remove
 * value rows from VARIABLE_DATEN or the definition from VARIABLE_FELDER. getTranslatedName,
 * toString and isEmpty/isSpare build display text and classify the value.
 */
package Tools.VariableDatenfelder;

import Control.DBAccess.DBAccess;
import Control.Main;

import java.util.ArrayList;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class VariablesDatenFeld
{
    public int id_feld;
    
    public int id_daten;
    
    public int id_item;
    
    public String ident;
    
    public String feldname;
    
    public String daten;
    
    public int orderNr;
    
    public void save()
    {        
        // Only ident and feldname are passed, so daten is not written by this call; id_feld is
        // replaced by the returned id, which is how a new field gets its id.
        id_feld = VariableDatenFelderFunktionen.saveDatenFeld(id_feld, ident, feldname);
    }
    
    public String getTranslatedName()
    {
        ResourceBundle res = ResourceBundle.getBundle("Modules.Collector.GUI.CollectorStrings");
        try
        {
            // feldname is used as a key in the collector string bundle; a name with no entry falls
            // through to the catch and is shown unchanged.
            return res.getString(feldname);
        }
        catch (MissingResourceException e)
        {
            return feldname;
        }
    }

    public static void deleteDaten(int id)
    {
        DBAccess dba = Main.getDBDataAccess();
        dba.execSql("DELETE FROM VARIABLE_DATEN WHERE id=" + id);
    }

    public static void deleteDaten(String ident, int id_item)
    {
        // Each value row found for this ident and item is deleted one by one by its id_daten.
        ArrayList<VariablesDatenFeld> felder = VariableDatenFelderFunktionen.loadDatenFelder(ident, id_item);
        for (VariablesDatenFeld f : felder)
        {
            deleteDaten(f.id_daten);
        }
    }
    
    public static void deleteDatenByIdent(String ident)
    {
        // A null or empty ident returns before any database access.
        if (ident==null || ident.isEmpty()) return;
        DBAccess dba = Main.getDBDataAccess();
        // Item 0 is passed, and every value row of each returned field is deleted by id_feld,
        // whichever item it belongs to.
        ArrayList<VariablesDatenFeld> felder = VariableDatenFelderFunktionen.loadDatenFelder(ident, 0);
        if (felder==null) return;
        for (VariablesDatenFeld f : felder)
        {
            dba.setSqlStmt("DELETE FROM VARIABLE_DATEN WHERE id_feld=" + f.id_feld);
            dba.execSql();
        }
    }

    /**
     * Removes the definition row only; its rows in VARIABLE_DATEN are not touched here.
     */
    public static void deleteFeld(int feldId)
    {
        DBAccess dba = Main.getDBDataAccess();
        dba.setSqlStmt("DELETE FROM VARIABLE_FELDER WHERE id=" + feldId);
        dba.execSql();
    }

    @Override
    public String toString()
    {
        String s = getTranslatedName();
        if (daten!=null && !daten.isEmpty())
        {
            // Example: name "Farbe" and daten "rot" give "Farbe: rot"; a name already ending in
            // ":" gets no second colon.
            if (!s.endsWith(":")) s += ":";
            s += (" " + daten);
        }
        
        return s;
    }

    public boolean isEmpty() 
    {        
        // Whitespace-only values count as empty.
        if (daten==null || daten.trim().isEmpty()) return true;
        return false;
    }
    
    public boolean isSpare()
    {
        // A field with a stored value row (id_daten > 0) is never spare, even if its text is
        // blank.
        if (id_daten > 0) return false;
        if (isEmpty()) return true;
        return false;
    }
}
