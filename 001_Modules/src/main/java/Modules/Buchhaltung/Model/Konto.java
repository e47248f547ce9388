/*
 * Models a ledger account row of B_KONTEN: number, name, note, chart number, type, status, tax
 * rate and account class. Static helpers give class names, class pick lists and suggested number
 * ranges. Every load goes through loadByQuery, which opens its own pooled connection, maps each
 * row and registers the account in two static caches keyed by id and by number. save registers the
 * account in the same way, and delete empties both caches. Tax collective accounts are found in
 * two ways: by TYP and rate, or by class and the note "S". Deletion removes only unused accounts
 * of default type and user status.
 */
package Modules.Buchhaltung.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBWrite;
import Control.Main;

import Model.AbstractModel;
import Model.ComboItem;

import Tools.DBRead;

import java.awt.Point;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import system.db.Conn;
import system.db.Dbcp;
import system.db.conf.DbSfw;
import system.status.Status;
import system.tools.TString;

public class Konto extends AbstractModel 
{
    public static int aktiverSkr = 3;        
    public static String DB = "B_KONTEN";
    
    /** Das Konto darf durch den User nicht veändert oder gelöscht werden */
    public static int ST_READ_ONLY = 0;
    public static int ST_USER = 1;
    
    /**
     * Class codes 5 and 6 are not defined, so the name and range lookups return null for them.
     */
    public static int KL_ANLAGE_U_KAPITAL = 0;
    public static int KL_FINANZ = 1;                               // Gelder/Eingänge/Ausgänge
    public static int KL_ABGRENZUNGS = 2;
    public static int KL_WARENEINGABE_U_BESTAND = 3;
    public static int KL_BETRIEBSAUSGABEN = 4;
    public static int KL_BESTAENDE_AN_ERZEUGNISSEN = 7;
    public static int KL_ERLOESE = 8;
    public static int KL_VORTRAG_U_KORREKTUR = 9;               // Eventuelle Korrektur-Konten, Vortrag etc.
    public static int KL_DEBITOREN = 10;
    public static int KL_KREDITOREN = 11;
    
    // Konten-Typen
    /** Standard */
    public static int TYP_DEFAULT=0;
    /** Steuer-Sammelkonto für USt */
    public static int TYP_UST_SAMMEL=1;                
    /** Steuer-Sammelkonto für Vorsteuer */
    public static int TYP_VORSTEUER_SAMMEL=2;
    
    public int    skr;
    public int    nr;
    public String bezeichnung;
    public String anmerkung;    
    public int    typ;
    public int    status            = ST_USER; // ST_READ_ONLY bzw. ST_USER
    public BigDecimal steuersatz;    
    public int    klasse;
    
    /**
     * Both caches are filled by save() and every load, are cleared on delete, and hand out the same
     * shared instance, so changes to a cached account are seen by all callers.
     */
    private static final HashMap<Integer, Konto> kontoCacheId = new HashMap<Integer, Konto>();
    private static final HashMap<Integer, Konto> kontoCacheNr = new HashMap<Integer, Konto>();
    
    /** Liste aller Konten-Klassen für eine Auswahl, optional mit Eintrag "Alle Konten" */
    public static ArrayList<ComboItem> getKlassenListe(boolean inklAlle)
    {
        ArrayList<ComboItem> list = new ArrayList<ComboItem>();
        if (inklAlle) list.add(new ComboItem(-1, "Alle Konten"));
        // Walks codes 0 to 11 and keeps only those that have a name, which gives 10 entries (0-4
        // and 7-11), after the optional -1 "Alle Konten" entry.
        for (int i = 0; i < 12; i++)
        {
            String s = getKlassenBezeichnung(i);
            if (s != null) list.add(new ComboItem(i, s));
        }
        return list;
    }
            
    /**
     * Any undefined code, such as 5, 6 or 12, returns null.
     */
    public static String getKlassenBezeichnung(int klasse)
    {
        if (klasse == KL_ANLAGE_U_KAPITAL) return "Anlage und Kapital";
        if (klasse == KL_FINANZ) return "Finanzkonten";
        if (klasse == KL_ABGRENZUNGS) return "Abgrenzungskonten";
        if (klasse == KL_WARENEINGABE_U_BESTAND) return "Wareneingang und Bestand";
        if (klasse == KL_BETRIEBSAUSGABEN) return "Betriebsausgaben";
        if (klasse == KL_BESTAENDE_AN_ERZEUGNISSEN) return "Best\u00E4nd an Erzeugnissen";        
        if (klasse == KL_ERLOESE) return "Erl\u00F6se";
        if (klasse == KL_VORTRAG_U_KORREKTUR) return "Vortrag und Korrektur";
        if (klasse == KL_DEBITOREN) return "Debitoren";
        if (klasse == KL_KREDITOREN) return "Kreditoren";
        
        return null;        
    }
            
    /** Liefert einen Bereich in Form eines Punktes zurück, in dem die Konten-Nr. dieser Klasse liegen sollen. Ist
     * nur eine Empfehlung. Bsp.: Anlagekonten liegen im Bereich von 001 bis 999. */
    public static Point getNrBereichEmpfehlung(int klasse)
    {
        // x holds the first and y the last suggested number; KL_FINANZ gives 1000 to 1999.
        if (klasse == KL_ANLAGE_U_KAPITAL) return new Point(1, 999);
        if (klasse == KL_FINANZ) return new Point(1000, 1999);
        if (klasse == KL_ABGRENZUNGS) return new Point(2000, 2999);
        if (klasse == KL_WARENEINGABE_U_BESTAND) return new Point(3000, 3999);
        if (klasse == KL_BETRIEBSAUSGABEN) return new Point(4000, 4999);
        if (klasse == KL_BESTAENDE_AN_ERZEUGNISSEN) return new Point(7000, 7999);        
        if (klasse == KL_ERLOESE) return new Point(8000, 8999);
        if (klasse == KL_VORTRAG_U_KORREKTUR) return new Point(9000, 9999);
        if (klasse == KL_DEBITOREN) return new Point(10000, 69999);
        if (klasse == KL_KREDITOREN) return new Point(70000, 99999);
        
        return null;
    }
    
    public String getKlassenBezeichnung()
    {
        return getKlassenBezeichnung(klasse);
    }
    
    @Override
    public int save() 
    {
        DBWrite w = new DBWrite(id, DB);
        w.add("NR",             nr);
        w.add("BEZEICHNUNG",    bezeichnung);
        
        w.add("SKR",            skr);
        w.add("ANMERKUNG",      anmerkung);
        w.add("STATUS",         status);
        w.add("TYP",            typ);        
        w.add("STEUERSATZ",     steuersatz);
        w.add("KLASSE",         klasse);
        
        id = w.save();
        
        // Also stores under the number; an earlier number of this account is dropped from the
        // number cache.
        putIntoCache();
        return id;        
    }
    
    private static ArrayList<Konto> loadByQuery(String query)
    {
        Status st = new Status();
        Conn con = Dbcp.getCon(DbSfw.class, st);
        // When no pooled connection is available, null is returned instead of a list, so loadAlle
        // and the other loaders can return null as well.
        if (con == null) return null;
        con.exec(query);
        
        ArrayList<Konto> list = new ArrayList();
        while (con.next())
        {
            Konto k = new Konto();
            k.id =              con.resInt("ID");
            k.bezeichnung =     con.resString("BEZEICHNUNG");            
            k.nr =              con.resInt("NR");            
            k.anmerkung =       con.resString("ANMERKUNG");
            k.skr =             con.resInt("SKR");
            k.status =          con.resInt("STATUS");
            k.typ =             con.resInt("TYP");
            k.steuersatz =      con.resBigDecimal("STEUERSATZ");
            k.klasse =          con.resInt("KLASSE");
            list.add(k);
            
            // Each loaded row replaces any cached instance with the same id or number, so objects
            // that callers already hold are no longer the cached ones.
            k.putIntoCache();
        }
        con.close();
        return list;        
    }
    
    /** Erstellt eine Liste aller Konten, die im Jahr vorkommen */
    public static ArrayList<Konto> loadGenutze(int jahr)
    {
        DBRead r = new DBRead(DB);
        // The subquery selects every account id used by split lines of the given year; accounts
        // with no booking in that year are left out.
        String in = "SELECT ID_KONTO FROM " + TeilBuchung.VIEW + " WHERE JAHR=" + jahr;
        r.addIn("ID", in, true);
        
        return loadByQuery(r.getQueryFull());        
    }
    
    public static ArrayList<Konto> loadAlle()
    {
        return loadByQuery("SELECT * FROM " + DB + " ORDER BY NR");
    }
        
    public static Konto loadById(int id, boolean useCache)
    {
        if (id <= 0) return null;
        // With useCache the shared cached instance is returned as it is; without it the row is
        // read again and replaces the cache entry.
        if (useCache)
        {
            Konto k = kontoCacheId.get(id);
            if (k != null) return k;
        }

        try {
            String s = "SELECT * FROM " + DB + " WHERE ID=" + id;            
            // A null list or an empty result throws here, and the catch turns it into null.
            Konto k = loadByQuery(s).get(0);
            k.putIntoCache();
            return k;
        }
        catch (Exception e) {return null;}
    }
    
    public static Konto loadByNr(int nr, boolean useCache)
    {
        // Numbers of 0 or below are never looked up.
        if (nr <= 0) return null;
        if (useCache)
        {
            // Only an account's current number is found here, because putIntoCache removes the
            // keys of earlier numbers.
            Konto k = kontoCacheNr.get(nr);
            if (k != null) return k;
        }

        try {
            String s = "SELECT * FROM " + DB + " WHERE NR=" + nr;            
            Konto k = loadByQuery(s).get(0);
            k.putIntoCache();
            return k;
        }
        catch (Exception e) {return null;}
    }
    
    public int getKlasse()
    {
        return klasse;
    }
    
    public boolean isSammelkonto()
    {
        // A collective account needs class KL_FINANZ and a note matching "S" through
        // TString.equals; loadSteuerSammelKonten filters on the same two values in SQL.
        if (isFinanz() && TString.equals(anmerkung, false, "S")) return true;
        return false;
    }
    
    public boolean isSteuerSammelkontoUst()
    {
        if (isSammelkonto())
        {
            // Decided by the wording of the name, not by TYP, so a name containing "USt" matches,
            // while a TYP_UST_SAMMEL account without such wording does not.
            if (bezeichnung.contains("Umsatzsteuer") || bezeichnung.contains("USt")) return true;            
        }
        return false;
    }
    
    public boolean isSteuerSammelkontoVorsteuer()
    {
        if (isSammelkonto())
        {
            if (bezeichnung.contains("Vorsteuer")) return true;            
        }
        return false;
    }
    
    public boolean isFinanz()
    {
        if (getKlasse() == KL_FINANZ) return true;
        return false;
    }
    
    public boolean isBetriebsausgabe()
    {
        if (getKlasse() == KL_BETRIEBSAUSGABEN) return true;
        return false;
    }
    
    public boolean isWareneingangBestand()
    {
        if (getKlasse() == KL_WARENEINGABE_U_BESTAND) return true;
        return false;
    }
    
    public boolean isErloes()
    {
        if (getKlasse() == KL_ERLOESE) return true;
        return false;
    }
    
    public boolean isKreditor()
    {
        if (getKlasse() == KL_KREDITOREN) return true;
        return false;
    }
    
    public boolean isDebitor()
    {
        if (getKlasse() == KL_DEBITOREN) return true;
        return false;
    }
    
    public boolean isVortragUndKorrektur()
    {
        if (getKlasse() == KL_VORTRAG_U_KORREKTUR) return true;
        return false;
    }
    
    /** Kontonummer - mit führender 0 */
    public String getKontoNr()
    {
        return getKontoNr(nr);
    }
    
    public static String getKontoNr(int nr)
    {
        // A number of zero or below gives an empty string.
        if (nr <= 0) return new String();        
        String s = String.valueOf(nr);        
        while (s.length() > 0 && s.length() < 4) s = "0" + s;
        return s;
    }
    
    public BigDecimal getSteuersatz()
    {
        return steuersatz;
    }
    
    /** Liefer die zum Steuersatz passenden Steuer-Sammelkonten mit Feld TYP=TYP_UST_SAMMEL */
    public static ArrayList<Konto> getUStSammellKonten(BigDecimal satz)
    {
        return getSteuerSammellKonten(satz, TYP_UST_SAMMEL);
    }
    
    /** Liefer die zum Steuersatz passenden Steuer-Sammelkonten mit Feld TYP=TYP_VORSTEUER_SAMMEL */
    public static ArrayList<Konto> getVorsteuerSammellKonten(BigDecimal satz)
    {
        return getSteuerSammellKonten(satz, TYP_VORSTEUER_SAMMEL);
    }
    
    /** Liefert alle zum Steuersatz passenden Steuer-Sammelkonten */
    public static ArrayList<Konto> getSteuerSammellKontenAlle(BigDecimal satz)
    {
        ArrayList<Konto> list = getUStSammellKonten(satz);
        // If the rate is null or not positive, the first lookup returns null and so does the
        // combined result.
        if (list != null) list.addAll(getVorsteuerSammellKonten(satz));
        return list;
    }
    
    private static ArrayList<Konto> getSteuerSammellKonten(BigDecimal satz, int typ)
    {
        // Only positive rates are searched; a zero, negative or null rate returns null rather than
        // an empty list.
        if (satz == null || satz.signum() != 1) return null;
        
        DBRead r = new DBRead(DB);
        r.addBedingung("TYP", "=", typ);
        
        DBRead r2 = new DBRead();
        r2.setOperator("OR");
        r2.addBedingung("STEUERSATZ", "=", satz);
        r2.addBedingung("STEUERSATZ IS NULL", false); 
        // The OR group from r2 is added to the TYP filter as a single condition, so accounts with
        // no stored rate come back for any rate.
        r.addBedingung(r2.getBedingung(), true);
        return loadByQuery(r.getQueryFull());
    }
    
    /** Löscht die Konten der Liste, die nicht auf Buchungen verwendet wurden; liefert immer null */
    public static ArrayList<Integer> delete(ArrayList<Integer> idList)
    {
        if (idList == null || idList.isEmpty()) return null;
        
        // Gibt es die Konten-IDs in TeilBuchungen? Nein -> Dann ggf. löschen!
        // Nur Standard-Konten mit Status ST_USER werden gelöscht
       
        DBRead rBuchungen = new DBRead(TeilBuchung.DB);        
        rBuchungen.addIn("ID_KONTO", idList, false);
        // The subquery lists every account id from the list that is used by at least one split
        // line.
        String notIn = rBuchungen.getQuery("DISTINCT(ID_KONTO)");
        
        DBAccess dba = Main.getDBDataAccess();
        
        DBRead r2 = new DBRead();
        r2.addIn("ID", idList, true);
        r2.addNotIn("ID", notIn, true);        // die erste Auswahl-List filtern mit "NOT Select..." aller verwendeten Konten in den TeilBuchungen
        // Besides being unused, an account must be TYP_DEFAULT and ST_USER, so tax collective and
        // read-only accounts in the list are kept.
        r2.addBedingung("TYP", "=", TYP_DEFAULT);
        r2.addBedingung("STATUS", "=", ST_USER);
        // Both caches are cleared, so cached lookups reload and no longer return deleted accounts.
        dba.exec("DELETE FROM " + DB + " " + r2.getBedingungInklWhere());
        kontoCacheId.clear();
        kontoCacheNr.clear();
        
        return null;
    }
    
    public static BigDecimal getStand(int idKonto)
    {
        // The newest booking for the account wins, and among bookings of the same date the higher
        // ID wins; an account with no bookings yields 0.
        String sql = "SELECT FIRST 1 STAND FROM " + Buchung.VIEW + " WHERE ID_KONTO=" + idKonto
                + " ORDER BY DATUM DESC, ID DESC";
        
        DBAccess db = Main.getDBDataAccess();
        db.exec(sql);
        if (db.next()) return db.resBigDecimal("STAND");
        return new BigDecimal(0);
    }
    
    public static int getIdByKontoNr(int kontoNr)
    {
        Konto k = Konto.loadByNr(kontoNr, true);
        if (k != null) return k.id;
        // -1 when no account has that number.
        return -1;
    }
    
    
     @Override
    public String toString() 
    {
        return getKontoNr() + "  " + bezeichnung;
    }
    
    private void putIntoCache()
    {
        kontoCacheId.put(this.id, this);
        // Removes every number key that points to this id, so after account id 7 is renumbered
        // from 1200 to 1210, key 1200 no longer resolves to it.
        Iterator<Konto> it = kontoCacheNr.values().iterator();
        while (it.hasNext()) if (it.next().id == this.id) it.remove();
        kontoCacheNr.put(this.nr, this);
    }
    
    public static ArrayList<Konto> loadSteuerSammelKonten()
    {
        // KLASSE=1 is KL_FINANZ, the same test isSammelkonto makes in Java; the accounts found are
        // also put into the caches.
        String sql = "SELECT * FROM " + DB + " WHERE KLASSE=1 AND ANMERKUNG='S'";
        return loadByQuery(sql);
    }
}
