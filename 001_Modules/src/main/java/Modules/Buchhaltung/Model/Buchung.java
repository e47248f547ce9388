/*
 * Holds one booking of table B_BUCHUNGEN: its date, text, status, year and period, amount, tax
 * rate, fee, voucher number, and links to a document and a contact. save writes these fields
 * through DBWrite. For a new booking it first applies a 50-row cap while the accounting module is
 * not installed. The static loaders read rows through the shared data access from Main and map
 * each column back onto a new object. Bookings go from provisional to fixed, one at a time through
 * the status field or all at once through festschreibenAlle. Account balances are recalculated per
 * TeilBuchung account using this booking's datum.
 */
package Modules.Buchhaltung.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBWrite;
import Control.Main;

import Desktop.ModulFunktionen;

import Model.AbstractModel;

import Modules.Service.ShopAngebot;

import Tools.DBRead;
import Tools.TC.TCC;
import Tools.TC.TCDatabase;
import Tools.TC.TCMsg;
import Tools.TC.TCValidCheck;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;

import system.db.ConStatus;
import system.db.Conn;
import system.db.Dbcp;
import system.db.conf.DbSfw;
import system.status.Status;
import system.tools.TCal;
import system.tools.TString;

public class Buchung extends AbstractModel 
{
    public static String DB     = "B_BUCHUNGEN";
    public static String VIEW   = "B_BUCHUNGEN_VIEW";
    
    /**
     * Only provisional (0) bookings are removed by deleteSafe, and they are the ones
     * festschreibenAlle switches to fixed (1).
     */
    public static final int ST_VORLAEUFIG = 0;
    public static final int ST_FEST       = 1;
    
    public Calendar datum; // buchungsdatum
    public String text;
    public int status;
    public int jahr;
    public int periode;
    public BigDecimal betrag;
    public BigDecimal steuersatz;
    public BigDecimal gebuehr;
    
    /**
     * Voucher prefix; validCheck allows at most 5 characters, and getNeueBelegNr numbers each
     * prefix separately within a year.
     */
    public String belegNrKreis;
    public int belegNr;
    
    public int idDokument;
    public int idKontakt;
   
    @Override
    public int save() 
    {
        // Only new bookings (id 0 or below) are capped, and only while the accounting module is
        // missing; saving an existing booking is never blocked here.
        if (id <= 0 && !Model.Module.hatBuchhaltung())
        {
            // Buchungslimit prüfen, wenn kein Buchhaltungsmodul installiert!
            
            String query = "SELECT COUNT(ID) FROM " + DB;
            int anzVorhanden = TCDatabase.getCount(query);
            // With 50 or more stored rows nothing is written and 0 is returned, so callers must
            // treat 0 as not saved; at 49 rows one more save still goes through.
            if (anzVorhanden >= 50)
            {
                boolean bestellen = TCMsg.yesNo(null, 
                        "Die in der Demo-Version des Buchhaltungsmoduls maximal zulässige Anzahl "
                        + "an Buchungen ist erreicht.\n"
                        + "Unter Extras -> 'Zusatzmodule & Schulungen' k\u00f6nnen Sie die Vollversion "
                        + "des Buchhaltungsmoduls bestellen.\n\n"
                        + "Jetzt das Bestell-Formular \u00f6ffnen?");                
                
                if (bestellen) ModulFunktionen.openModul(ShopAngebot.class, true);                
                return 0;
            }
        }
        
        DBWrite w = new DBWrite(id, DB);
        w.add("DATUM",              datum);
        w.add("BUCHUNGSTEXT",       text);
        w.add("JAHR",               jahr);
        w.add("PERIODE",            periode);
        w.add("STATUS",             status);
        
        w.add("BETRAG",             betrag);
        w.add("STEUERSATZ",         steuersatz, true);
        w.add("GEBUEHR",            gebuehr, true);
        
        w.add("ID_DOKUMENT",        idDokument, true);
        w.add("ID_KONTAKT",         idKontakt, true);
        
        w.add("BELEG_NR_KREIS",     belegNrKreis);
        w.add("BELEG_NR",           belegNr);
        
        // The id from DBWrite is kept on the object and returned, and a later save hands that id
        // to DBWrite again.
        id = w.save();
        return id;  
    }
    
    public static Buchung loadById(int id)
    {
        if (id <= 0) return null;
        
        String s = "SELECT * FROM " + DB + " WHERE ID=" + id;
        // An empty result makes get(0) throw; the catch turns that, and any other failure, into
        // null.
        try {
            return loadByQuery(s).get(0);
        }
        catch (Exception e) {return null;}
    }
    
    public static ArrayList<Buchung> loadByIdList(ArrayList<Integer> idList)
    {
        DBRead r = new DBRead(DB);
        r.addIn("ID", idList, false);
        return loadByQuery(r.getQueryFull());        
    }
    
    private static ArrayList<Buchung> loadByQuery(String s)
    {
        // Each result row becomes a new Buchung with every column copied; no rows gives an empty
        // list.
        DBAccess dba = Main.getDBDataAccess();        
        dba.exec(s);
        
        ArrayList<Buchung> list = new ArrayList();
        while(dba.next())
        {
            Buchung b = new Buchung();
            b.id = dba.resInt("ID");
            b.datum = dba.resCalendar("DATUM");
            b.text = dba.resString("BUCHUNGSTEXT");
            b.status = dba.resInt("STATUS");
            b.jahr = dba.resInt("JAHR");
            b.periode = dba.resInt("PERIODE");
            b.betrag = dba.resBigDecimal("BETRAG");
            b.steuersatz = dba.resBigDecimal("STEUERSATZ");
            b.gebuehr = dba.resBigDecimal("GEBUEHR");

            b.idKontakt = dba.resInt("ID_KONTAKT");
            b.idDokument = dba.resInt("ID_DOKUMENT");
            
            b.belegNrKreis = dba.resString("BELEG_NR_KREIS");
            b.belegNr = dba.resInt("BELEG_NR");
            list.add(b);
        }
        return list;
    }
    
    
    /** Eine Liste der Buchungen löschen, falls diese nicht festgeschrieben, also noch vorläufig sind */
    public static void deleteSafe(ArrayList<Integer> idList)
    {
        // A null or empty list returns without touching the database.
        if (idList == null || idList.isEmpty()) return;
        
        DBRead r = new DBRead();
        r.addIn("ID", idList, false);
        // Fixed bookings among the ids stay, because the DELETE only matches rows still in
        // ST_VORLAEUFIG.
        r.addBedingung("STATUS", "=", ST_VORLAEUFIG);
        
        String sql = "DELETE FROM " + DB + " WHERE " + r.getBedingung();
        DBAccess.execSQL(sql);
    }

    @Override
    public String toString() 
    {
        return "Buchung ID=" + id;
    }

    public TCValidCheck validCheck() 
    {
        TCValidCheck v = new TCValidCheck();
        if (datum == null) v.addError("Datum ung\u00fcltig");
        if (belegNrKreis != null && belegNrKreis.length() > 5) v.addError("Belegnummerkreis zu lang (max. 5 Zeichen)");
        if (belegNr <= 0) v.addError("G\u00fcltige Beleg-Nr. fehlt");
        if (TString.isEmpty(text)) v.addError("Buchungstext fehlt");
        // Years up to 2000 are rejected; jahr 2000 with periode 3 adds an error.
        if (periode <= 0 || jahr <= 2000) v.addError("Buchungsperiode-/Jahr ung\u00fcltig");
        
        // intValue drops the fraction, so 50.9 passes and 51 is rejected.
        if (steuersatz != null && steuersatz.intValue() > 50) v.addError("Ung\u00fcltiger Steuersatz");
        
        return v;
    }
    
    /** Liefert zur Darstellung in einem Widget-Label z.B. 12-2017 zurück */
    public String getPeriodeString()
    {
        return periode + "-" + jahr;
    }
    
    public void deleteTeilBuchungen()
    {
        // An unsaved booking has no split lines to delete.
        if (id <= 0) return;
        
        String sql = "DELETE FROM " + TeilBuchung.DB + " WHERE ID_BUCHUNG=" + id;
        DBAccess.execSQL(sql);
    }
    
    /** Konto-Stände aller Teilbuchungen und der Konten DIESER Buchung aktualisieren! Die Buchung 
     muss bereits gespeichert sein! */
    public void updateKontoStaende()
    {
        ArrayList<TeilBuchung> tbList = TeilBuchung.loadByIdBuchung(id);
        updateKontoStaende(tbList);
    }
    
    /** Konto-Stände aller, übergebenen, Teilbuchungen und der Konten aktualisieren! */
    public void updateKontoStaende(ArrayList<TeilBuchung> tbList)
    {
        if (tbList == null) return;
        // Every split line's account is recalculated with this booking's datum; an account that
        // appears in several lines is recalculated once per line.
        for (TeilBuchung tb: tbList) TeilBuchung.updateKontoStaende(datum, tb.idKonto);      
    }    
    
    public boolean isFest() 
    {
        if (status == ST_FEST) return true;
        return false;
    }
    
    public static int festschreibenAlle(LocalDate bis, Status st)
    {
        // Bulk update over all provisional bookings in the table, not just this object; when bis
        // is given the date limit is inclusive.
        String sql = "UPDATE " + DB + " SET STATUS=" + ST_FEST + " WHERE STATUS=" + ST_VORLAEUFIG;
        if (bis != null) sql += " AND DATUM <= '" + TCal.toSqlDate(bis) + "'";
        
        // Uses its own pooled connection rather than the shared data access, and closes it after
        // the statement.
        Conn con = Dbcp.getCon(DbSfw.class, st);
        // -1 means no connection or a failed statement; otherwise it is the number of rows
        // switched to fixed, which may be 0.
        int count = -1;
        if (con != null)
        {        
            ConStatus conSt = con.exec(sql, st);
            if (conSt.isOk()) count = conSt.getUpdateCount();
            con.close();
        }        
        return count;
    }
    
    public String getSteuersatzFuerDruck()
    {
        // A null or zero tax rate prints as "-".
        if (steuersatz == null || steuersatz.signum() == 0) return "-";
        return TCC.toStringProzent(steuersatz, -1);        
    } 
    
    /** Liefert die Beleg-Nr. des gewünschten Jahres, die als neste Beleg-Nr. verwendet werden kann */
    public static int getNeueBelegNr(int jahr, String kreis)
    {
        DBRead r = new DBRead(DB);
        r.addBedingung("JAHR", "=", jahr);
        
        // An empty prefix matches only rows whose BELEG_NR_KREIS equals the empty string; any
        // other prefix goes through addBedingungInklNull.
        if (TString.isEmpty(kreis)) r.addBedingung("BELEG_NR_KREIS=''", false);
        else 
            r.addBedingungInklNull("BELEG_NR_KREIS", "=", kreis);
        
        r.setOrderBy("BELEG_NR DESC");

        DBAccess dba = Main.getDBDataAccess();
        dba.exec(r.getQuery("BELEG_NR"));
        // Takes the highest number for that year and prefix and adds one, so a highest of 41 gives
        // 42; with no matching row numbering starts at 1.
        if (dba.next()) return dba.resInt("BELEG_NR") + 1;
        return 1;
    }
    
    public String getBelegNr()
    {
        return TString.concat(belegNrKreis, new String(), String.valueOf(belegNr), new String());
    }

}
