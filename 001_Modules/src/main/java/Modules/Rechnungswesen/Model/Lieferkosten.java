package Modules.Rechnungswesen.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBWrite;
import Control.Main;

import Modules.Rechnungswesen.Control.RWFunktionen;

import Tools.SearchQueryConstructor;
import Tools.gt;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Liefer-Kosten eines Versand-Unternehmens mit Tarif, Gewichtsbereich und Brutto-Preis.
 */
public class Lieferkosten {
    public int id;
    public String unternehmen; // DHL, DPD, Dt.Post,...
    public String tarifBezeichnung; // z.B. DHL Paket Standard
    public BigDecimal gewichtVon;
    public BigDecimal gewichtBis;
    /**
     * Derived lazily by getNetto and never persisted; it is not reset when brutto or idMwst
     * change.
     */
    private BigDecimal netto;
    /**
     * Starts at rate id 1 for new entries such as those created in getIdByString.
     */
    public int idMwst = 1;
    public BigDecimal brutto = new BigDecimal(0);


    /**
     * Saves data into database.
     * @return ID of merged object.
     */
    public int save() {
        // An id of 0 means a new row, and the generator assigns the id; otherwise the existing row
        // is updated.
        DBWrite q = new DBWrite(id, "R_LIEFERKOSTEN", "GEN_RECHNUNGSWESEN");
        q.add("UNTERNEHMEN", unternehmen);
        q.add("TARIFBEZEICHNUNG", tarifBezeichnung);
        q.add("GEWICHT_VON", gewichtVon);
        q.add("GEWICHT_BIS", gewichtBis);
        q.add("ID_MWST_SATZ", idMwst);
        q.add("BRUTTO", brutto);
        id = q.save();
        return id;
    }

    /**
     * Returns the ID of an existing Lieferkosten entry for 'unternehmen' with tariff 'Versand'.
     * If none exists yet, returns 0 or if asked for, saves a newly created entry and returns its ID.
     * @param unternehmen e.g. DHL, DPD, Dt.Post
     * @param erstellenWennNichtVorhanden decides whether to create and save a new object if it is not in database yet
     */
    public static int getIdByString(String unternehmen, boolean erstellenWennNichtVorhanden) {
        SearchQueryConstructor q = new SearchQueryConstructor("R_LIEFERKOSTEN");
        // The lookup matches the carrier plus the fixed tariff text "Versand"; entries with other
        // tariffs are never returned here.
        q.onlyFullWords = true;
        q.add("UNTERNEHMEN", "LIKE", unternehmen);
        q.add("TARIFBEZEICHNUNG", "LIKE", "Versand");
        ArrayList<Lieferkosten> liste = loadByQuery(q.getStandardQuery());
        if (liste == null || liste.isEmpty()) {
            if (erstellenWennNichtVorhanden) {
                Lieferkosten k = new Lieferkosten();
                k.unternehmen = unternehmen;
                k.tarifBezeichnung = "Versand";
                // A created entry has no weights and a gross price of 0.
                return k.save(); // speichert Objekt und liefert neue ID
            } else {
                return 0;
            }
        } else {
            // If several rows match, the first one returned by the query is used.
            return liste.get(0).id;
        }
    }

    /**
     * Loads and returns Lieferkosten from database with given id. Returns null, if id is not present.
     */
    public static Lieferkosten loadById(int id) {
        try {
            // Any failure, including an empty result, makes this return null.
            return loadByQuery("SELECT * FROM R_LIEFERKOSTEN WHERE ID=" + id).get(0);
        } catch (Exception e) {
            return null;
        }
    }

    private static ArrayList<Lieferkosten> loadByQuery(String s) {
        DBAccess dba = Main.getDBDataAccess();
        dba.exec(s);
        ArrayList<Lieferkosten> list = new ArrayList<Lieferkosten>();
        while (dba.next()) {
            Lieferkosten k = new Lieferkosten();
            k.id = dba.resInt("ID");
            k.unternehmen = dba.resString("UNTERNEHMEN");
            k.tarifBezeichnung = dba.resString("TARIFBEZEICHNUNG");
            // netto is not loaded; getNetto calculates it on first use from brutto and the rate.
            k.brutto = dba.resBigDecimal("BRUTTO");
            k.idMwst = dba.resInt("ID_MWST_SATZ");
            k.gewichtVon = dba.resBigDecimal("GEWICHT_VON");
            k.gewichtBis = dba.resBigDecimal("GEWICHT_BIS");
            list.add(k);
        }
        return list;
    }

    public BigDecimal getNetto() {
        if (netto == null) {
            BigDecimal mwstSatz = RWFunktionen.getMwStSatzById(idMwst);
            netto = RWFunktionen.calcNettoFromBrutto(brutto, mwstSatz);
        }
        return netto;
    }

    public BigDecimal getMwStSatz() {
        return RWFunktionen.getMwStSatzById(idMwst);
    }

    @Override
    public String toString() {
        String s = gt.addString(unternehmen, " - ", tarifBezeichnung);
        // gt.addString can return null; in that case the placeholder text is shown.
        if (s == null) {
            return "keine Angabe";
        }
        return s;
    }

    /**
     * Lädt die verschiedenen Versand-Unternehmen aus der DB (Gemeint ist: z.B. DPD, DHL, Dt.Post...).
     */
    public static ArrayList<String> getVersandUnternehmen() {
        String s = "SELECT DISTINCT(UNTERNEHMEN) FROM R_LIEFERKOSTEN";
        DBAccess dba = Main.getDBDataAccess();
        dba.exec(s);
        ArrayList<String> list = new ArrayList<String>();
        while (dba.next()) {
            list.add(dba.resString("UNTERNEHMEN"));
        }
        return list;
    }
}
