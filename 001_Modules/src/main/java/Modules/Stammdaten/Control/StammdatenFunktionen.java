/*
 * Reads and writes the company's own master data, stored in the STAMMDATEN table as one row per
 * StammdatenFelder name, and builds printable strings such as address, postal address and bank
 * details from it. loadFelder fills a static list once, and every getter reads through that shared
 * cache instead of querying again. saveFeld writes straight to the database and leaves the cache
 * alone, so callers must call loadFelder(true) afterwards to see the new values. Bank details do
 * not come from this table but from the Bank model.
 */
package Modules.Stammdaten.Control;

import Control.DBAccess.DBAccess;
import Control.Main;

import Modules.Kontakte.Model.Bank;
import Modules.Stammdaten.Model.StammdatenFeld;
import Modules.Stammdaten.Model.StammdatenFeld.StammdatenFelder;

import java.util.ArrayList;

import system.tools.TString;
import system.tools.TStringBuilder;

public class StammdatenFunktionen
{
  //-------------------------------------------------------------------------
  public static final String DB = "STAMMDATEN";
  
  //-------------------------------------------------------------------------
  private static ArrayList<StammdatenFeld> felder;
  
  //-------------------------------------------------------------------------
  public static void reset()
  {
    // Puts an empty list in place, which loadFelder(false) then returns without querying, so only
    // entries added through addFeld are visible until a forced reload.
    felder = new ArrayList<>();
  }
  
  //-------------------------------------------------------------------------
  public static void addFeld(StammdatenFeld f)
  {
    // Needs reset or a load first; while felder is still null this call throws a
    // NullPointerException.
    felder.add(f);
  }
  
  //-------------------------------------------------------------------------
  public static ArrayList<StammdatenFeld> loadFelder(boolean forceReload)
  {
    // A cached list, even an empty one, is returned as is unless forceReload is set.
    if (felder != null && !forceReload)
    {
      return felder;
    }
    
    // A new list replaces the old one, so references handed out earlier keep the old contents.
    felder = new ArrayList<>();
    DBAccess dba = Main.getDBDataAccess();
    dba.exec("SELECT * FROM " + DB);
    
    while (dba.next())
    {
      StammdatenFeld f = new StammdatenFeld();
      f.daten = dba.resString("daten");
      String fn = dba.resString("feldname");
      // Enum valueOf throws IllegalArgumentException for a feldname with no matching constant,
      // which stops the load with only part of the rows cached.
      f.feldname = StammdatenFeld.StammdatenFelder.valueOf(fn);
      felder.add(f);
    }
    return felder;
  }
  
  //-------------------------------------------------------------------------
  public static void saveFeld(StammdatenFelder feldname, String daten)
  {
    saveFeld(new StammdatenFeld(feldname, daten));
  }
  
  //-------------------------------------------------------------------------
  public static void saveFeld(StammdatenFeld feld)
  {
    DBAccess dba = Main.getDBDataAccess();
    // The existing row is deleted first, so each feldname has at most one row after a save.
    String sql = "DELETE FROM " + DB + " WHERE feldname='" + feld.feldname + "'";
    dba.execSql(sql);

    feld.daten = feld.daten.trim();
    // A value that is empty after trimming ends with no row at all, and get then returns the empty
    // string for it.
    if (feld.daten == null || feld.daten.isEmpty())
    {
      return;
    }
    // Single quotes are doubled for the SQL literal, so a'b is stored through the text 'a''b'.
    sql = "INSERT INTO " + DB + " (feldname, daten) VALUES ("
            + "'" + feld.feldname + "'"
            + ", "
            + "'" + feld.daten.replace("'", "''") + "'"
            + ")";
    dba.execSql(sql);
  }
  
  //-------------------------------------------------------------------------
  public static String get(StammdatenFelder feldname)
  {
    // Linear scan of the cache, loading it first if needed; the first entry with this name wins.
    for (StammdatenFeld f : loadFelder(false))
    {
      if (f.feldname.equals(feldname))
      {
        return f.daten;
      }
    }
    // An absent field gives an empty string, never null, so callers can use the result directly.
    return new String();
  }
  
  //-------------------------------------------------------------------------
  public static String getName()
  {
    return get(StammdatenFelder.name);
  }
  
  //-------------------------------------------------------------------------
  /**
   * Liefert zuerst alle Adressdaten, falls vorhanden. Ansonsten
   * wird aus den Feldern strasse, plz und ort eine Adresse gebildet.
   */
  public static String getAdresse()
  {
    String adr = get(StammdatenFelder.adresse);
    if (TString.isSet(adr))
    {
      return adr;
    }
    
    // Fallback: the street goes on the first line, and PLZ and Ort, joined by a space, on the
    // second.
    TStringBuilder b = new TStringBuilder();
    b.addLn(get(StammdatenFelder.strasse));
    String plzOrt = TString.concat(get(StammdatenFelder.plz), " ", get(StammdatenFelder.ort), null);
    b.addLn(plzOrt);
    return b.toString();
  }
  
  //-------------------------------------------------------------------------
  public static String getAdresseEinzeilig()
  {
    String s = getAdresse();
    // Example: a stored adresse "Hauptstr. 1\n12345 Ort" becomes "Hauptstr. 1, 12345 Ort".
    s = s.replace("\n", ", ");
    return s.trim();
  }
  
  //-------------------------------------------------------------------------
  public static String getKontakt()
  {
    return get(StammdatenFelder.kontakt);
  }
  
  //-------------------------------------------------------------------------
  public static String getAnschrift()
  {
    // With an empty name the text starts with "\n", and trim removes it, so no blank first line
    // remains.
    String b = getName() + "\n";
    b += getAdresse();
    return b.trim();
  }
  
  //-------------------------------------------------------------------------
  public static String getAnschriftEinzeilig()
  {
    String s = getAnschrift();
    // Example: name "Firma" and adresse "Weg 2\n12345 Ort" give "Firma - Weg 2 - 12345 Ort".
    s = s.replace("\n", " - ");
    return s.trim();
  }
  
  //-------------------------------------------------------------------------
  public static String getBankverbindung()
  {
    // Only the first bank connection is used, formatted with newlines between its parts; with
    // none, the result is empty.
    ArrayList<Bank> banken = loadBankverbindungen();
    if (banken != null && !banken.isEmpty())
    {
      Bank b = banken.get(0);
      return b.getString("\n");
    }
    return "";
  }
  
  //-------------------------------------------------------------------------
  public static ArrayList<Bank> loadBankverbindungen()
  {
    // Bank connections are looked up under kontakt id 0.
    return Bank.loadBankverbindungenByKontaktId(0);
  }
}
