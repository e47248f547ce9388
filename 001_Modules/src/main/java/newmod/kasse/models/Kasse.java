package newmod.kasse.models;

import Tools.DBRead;

import java.math.BigDecimal;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

import system.db.ConStatus;
import system.db.Conn;
import system.db.DbObjectUuid;
import system.db.Dbcp;
import system.db.conf.DbSfw;
import system.status.Status;
import system.tools.TC;
import system.tools.TList;
import system.tools.TMath;
import system.tools.TStringBuilder;
import system.ui.wait.WaitTask;

/**
 * Kasse
 */
public class Kasse extends DbObjectUuid {


    public static final String TABLENAME="KA_KASSEN";

    public Integer nr;
    public String bezeichnung;
    public String bemerkungen;
    public String text1;
    public String text2;
    private boolean testkasse;
    public String urlDrucker;
    public Path logoBonPdf;

    @Override
    protected String getTableName() {
        return TABLENAME;
    }  

    @Override
    protected void addValues() {
        add("nr", nr);
        add("bezeichnung", bezeichnung);
        add("text1", text1);
        add("text2", text2);
        add("bemerkungen", bemerkungen);
        add("testkasse", testkasse);
        add("url_drucker", urlDrucker);
        add("logo_bon_pdf", logoBonPdf);
    }

    @Override
    protected void getValues(Conn con, Status st) {
        nr=con.resInteger("nr");
        bezeichnung=con.resString("bezeichnung");
        text1=con.resString("text1");
        text2=con.resString("text2");
        bemerkungen=con.resString("bemerkungen");
        testkasse=con.resBoolean("testkasse");
        urlDrucker=con.resString("url_drucker");
        logoBonPdf=con.resPath("logo_bon_pdf");
    }

    /**
     * Laedt eine Kasse via Nr.
     *
     * @param nr          Nr. der zu ladenden Kasse
     * @param uuidAusschluss uuid der Kasse, die bei der Pruefung ausgeschlossen werden soll
     * @param st             Status-Objekt
     * @return geladene Kasse (oder null)
     */
    public static Kasse loadByNr(int nr, UUID uuidAusschluss, Status st) {
        // Negative numbers give null without querying; zero is still looked up.
        if (nr < 0) return null;
        DBRead r=new DBRead(TABLENAME);
        r.addBedingung("nr", "=", nr);
        // Excluding the own uuid lets a saved register keep its number when checked again.
        if (uuidAusschluss != null) r.addBedingung("uuid", "!=", uuidAusschluss);
        String sql=r.getQueryFull();
        return (Kasse) load(DbSfw.class, sql, Kasse.class, st);
    }

    /**
     * Laedt alle Kasse(n)
     *
     * @param st Status-Objekt
     * @return geladene Kasse(n) (oder null)
     */
    public static ArrayList<Kasse> loadAlle(Status st) {
        String sql="SELECT * FROM " + TABLENAME + " ORDER BY NR";
        return loadList(DbSfw.class, sql, Kasse.class, st);
    }

    /**
     * Erstellt eine Testkasse
     *
     * @param st Status-Objekt
     * @return Kasse oder null (bei Fehler)
     */
    public static Kasse erstelleTestkasse(Status st) {
        Kasse kasse=new Kasse();
        // Test registers skip the number check in checkValid, so nr may stay null.
        kasse.setTestkasse(true);
        kasse.bezeichnung="Test-Kasse";
        kasse.text1="Das ist die Testkasse";
        kasse.text2="Das ist die Testkasse";
        kasse.bemerkungen="Kasse zum Testen und Einarbeiten in die Bedienung.\n"+
                "NICHT für reale Kassiervorgänge zu verwenden!";
        boolean ok=kasse.save(DbSfw.class, st);
        if (!ok) return null;
        return kasse;
    }

    /**
     * Laedt die Kasse zur UUID
     *
     * @param uuidKasse Kassen-UUID der gesuchten Kasse
     * @param st        Status-Objekt
     * @return Kasse (oder null)
     */
    public static Kasse loadByUuid(UUID uuidKasse, Status st) {
        if (uuidKasse == null) return null;
        DBRead r=new DBRead(TABLENAME);
        r.addBedingung("uuid", "=", uuidKasse);
        String sql=r.getQueryFull();
        return (Kasse) load(DbSfw.class, sql, Kasse.class, st);
    }

    /**
     * Setzt Flag: Diese Kasse ist Testkasse
     *
     * @param testkasse true: Testkasse
     */
    public void setTestkasse(boolean testkasse) {
        this.testkasse=testkasse;
    }

    /**
     * Liefert true, wenn diese Kasse zum Testen und Einarbeiten in die Bedienung dient
     *
     * @return true, wenn diese Kasse zum Testen und Einarbeiten in die Bedienung dient
     */
    public boolean isTestkasse() {
        return testkasse;
    }

    /**
     * Loescht diese Kasse <br>
     * Die Kasse darf nur geloescht werden, wenn noch keine Kassenvorgaenge vorhanden sind <br>
     *
     * @param st Status-Objekt
     * @return true, wenn erfolgreich
     */
    public boolean deleteWithCheck(Status st) {
        // An unsaved register has nothing to delete.
        if (uuid == null) return false;
        if (!isTestkasse()) {
            //echte Kasse => pruefen, ob Benutzer schon Buchungen auf dieser Kasse vorgenommen hat
            ArrayList<KasseVorgang> vorgaenge=KasseVorgang.loadByKasse(uuid, 1, st);
            if (st.hasErrors()) {
                st.addError("Kassenvorgänge konnten nicht geladen werden");
                return false;
            }
            if (TList.isSet(vorgaenge)) {
                st.addError("Die Kasse kann nicht gelöscht werden, da bereits Kassenvorgänge erfasst wurden");
                return false;
            }
        } else {
            //Testkasse => Buchungen loeschen
            reset(st);
        }
        return delete(DbSfw.class, st);
    }

    /**
     * Liefert Bezeichnung dieser Kasse
     *
     * @param inklInterneBezeichnung true => inkl. interner Bezeichnung
     * @return Bezeichnung dieser Kasse
     */
    public String getBezeichnung(boolean inklInterneBezeichnung) {
        TStringBuilder b=new TStringBuilder();
        b.add("Kasse ");
        b.add(getKasseNr());
        if (inklInterneBezeichnung) b.add(" "+bezeichnung);
        return b.toString();
    }

    @Override
    public String toString() {
        return getBezeichnung(false);
    }

    /**
     * Prueft, ob die Eingabe in Ordnung ist
     *
     * @return true, wenn alles in Ordnung
     */
    public boolean checkValid(Status st) {
        if (!testkasse) {
            // Real registers need a number from 1 to 999 that no other register uses.
            if (nr == null || nr <= 0 || nr > 999) {
                st.addError("Kassen-Nr. muss zwischen 1 und 999 liegen");
                return false;
            }
            Kasse kaVorh=Kasse.loadByNr(nr, uuid, st);
            if (st.hasErrors()) {
                st.addError("Prüfung, ob Kassen-Nr. bereits vergeben ist, kann nicht durchgeführt werden");
                return false;
            }
            if (kaVorh != null) {
                st.addError("Eine Kasse mit der Nr. ist bereits vorhanden");
                return false;
            }
        }
        return true;
    }

    /**
     * Liefer eine String mit der Kassennummer
     *
     * @return String mit der Kassennummer
     */
    public String getKasseNr() {
        // Test registers show "TEST" instead of a number, also in getBezeichnung and toString.
        if (isTestkasse()) return "TEST";
        return TC.toString(nr);
    }

    /**
     * Loescht die Testkassen-Vorgaenge
     * @param st Status-Objekt
     * @return true, wenn alles richtig gelaufen ist
     */
    public boolean reset(Status st) {
        if (uuid == null) return false;
        // Protects real bookings; only test registers may be cleared.
        if (!isTestkasse()) {
            st.addError("Nur Buchungen aus der Testkasse dürfen gelöscht werden");
            return false;
        }
        Conn con=Dbcp.getCon(DbSfw.class, st);
        if (st.hasErrors() || con == null) return false;

        ConStatus status=con.exec("DELETE FROM ka_vorgaenge WHERE uuid_kasse='"+uuid+"'");
        // False when there was nothing to delete.
        return status.isUpdated();
    }

    /**
     * Berechnet Kassenbestaende neu
     * @param abLfdNr erste neu zu berechnende Lfd. Nr.
     * @param wait WaitTask-Objekt
     * @param st Status-Objekt
     * @return true, wenn Abweichungen korrigiert wurden oder ein Vorgang nicht gespeichert werden konnte
     */
    public boolean neuBerechnen(int abLfdNr, WaitTask wait, Status st) {
        wait.updateMessage("Vorgänge laden");
        ArrayList<KasseVorgang> vorgaenge=KasseVorgang.loadAbLfdNr(this.uuid, abLfdNr, st);
        if (TList.isEmpty(vorgaenge)) {
            st.addError("Es konnten keine passenden Vorgänge geladen werden");
            return false;
        }

        BigDecimal bar=null;
        boolean errorFound=false;
        int count=0;
        for (KasseVorgang vg : vorgaenge) {
            wait.updateProgress(count++, vorgaenge.size());
            wait.updateMessage("Vorgang Lfd. Nr. "+vg.lfdNr);
            // The opening cash balance is taken from the first loaded transaction and then carried
            // forward.
            if (bar == null) {
                bar=vg.barBestandAlt;
            }
            // Change is recomputed from everything received; e.g. 20 cash plus 0 non-cash on a
            // 17.50 total gives 2.50.
            BigDecimal erh=TMath.add(vg.barErhalten, vg.unbarErhalten, false);
            BigDecimal barZurueck=erh.subtract(vg.betragGesamt);
            if (!TMath.isEqual(barZurueck, vg.barZurueck, false)) {
                errorFound=true;
                vg.barZurueck=barZurueck;
            }
            vg.barBestandAlt=bar;
            // Only cash received moves the balance; e.g. 100 + 20 - 2.50 = 117.50. Unbar payments
            // carry no cash amount (null).
            vg.barBestandNeu=TMath.add(bar, vg.barErhalten, false).subtract(vg.barZurueck);
            bar=vg.barBestandNeu;
            // A fresh Status per save, so earlier errors in st cannot make later saves fail.
            boolean ok=vg.save(DbSfw.class, new Status());
            if (!ok) {
                st.addError("Vorgang "+vg.lfdNr+" konnte nicht gespeicert werden");
                // Stops at the first failed save; later transactions keep their old balances, and
                // true is returned as documented.
                return true;
            }
        }
        // True only when a stored change amount had to be corrected.
        return errorFound;
    }



}
