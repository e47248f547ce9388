/*
 * Holds one stored tire set for a contact and optionally a vehicle, and maps it to and from the
 * database table in DB. The three static loaders build SQL filters that all go through
 * loadByQuery, which turns each result row into a new Reifen. save writes the current field values
 * and keeps the id it gets back. druck fills a serial-letter template from the tire fields plus
 * vehicle or contact data loaded on demand, then saves the document.
 */
package Modules.Kfz.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBWrite;
import Control.Main;

import Modules.Kontakte.Control.KontaktFunktionen;
import Modules.Kontakte.Model.Adresse;
import Modules.Kontakte.Model.Kontakt;
import Modules.Kontakte.Model.KontaktFeld;
import Modules.SerialLetter.Control.SerialLetterFunktionen;
import Modules.SerialLetter.Model.Document;

import Tools.TC.TCCal;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import system.tools.TList;

/**
 * Plain data holder whose public fields match the table columns one-to-one, except bis, which is
 * stored in BEZAHLT_BIS.
 */
public class Reifen {
    public static final String DB = "R_KFZ_REIFEN";
    public static final String VIEW = "R_KFZ_REIFEN_VIEW";
    public int id;
    public int idKontakt;
    public int idKfz;
    public int anzahl;
    public String bezeichnung;
    public String groesse;
    public java.util.Calendar eingelagert;
    public java.util.Calendar bis;
    public String lagerung;
    public String bemerkungen;

    public Reifen() {
    }

    /**
     * Writes every field to the row selected by id, then overwrites id with the value DBWrite.save
     * returns, so the object matches the row it was written to.
     */
    public void save() {
        DBWrite w = new DBWrite(id, DB);
        w.add("ID_KONTAKT", idKontakt);
        w.add("ID_KFZ", idKfz, true);
        w.add("ANZAHL", anzahl);
        w.add("BEZEICHNUNG", bezeichnung);
        w.add("GROESSE", groesse);
        w.add("LAGERUNG", lagerung);
        w.add("EINGELAGERT", eingelagert);
        w.add("BEZAHLT_BIS", bis);
        w.add("BEMERKUNGEN", bemerkungen);
        id = w.save();
    }

    /**
     * Runs the given SQL on the shared DBAccess from Main and builds one Reifen for each row,
     * reading the columns by name; a query with no matching rows gives an empty list, not null.
     */
    private static ArrayList<Reifen> loadByQuery(String s) {
        DBAccess dba = Main.getDBDataAccess();
        dba.exec(s);
        Reifen r;
        ArrayList<Reifen> liste = new ArrayList<>();
        while (dba.next()) {
            r = new Reifen();
            r.id = dba.resInt("ID");
            r.idKontakt = dba.resInt("ID_KONTAKT");
            r.idKfz = dba.resInt("ID_KFZ");
            r.bezeichnung = dba.resString("BEZEICHNUNG");
            r.anzahl = dba.resInt("ANZAHL");
            r.groesse = dba.resString("GROESSE");
            r.eingelagert = dba.resCalendar("EINGELAGERT");
            r.bis = dba.resCalendar("BEZAHLT_BIS");
            r.lagerung = dba.resString("LAGERUNG");
            r.bemerkungen = dba.resString("BEMERKUNGEN");
            liste.add(r);
        }
        return liste;
    }

    /**
     * Returns null when no row exists, because get(0) on the empty list throws and the catch turns
     * any exception into null; for example, loadById(0) returns null when no row has ID 0.
     */
    public static Reifen loadById(int id) {
        String sql = "SELECT * FROM " + DB + " WHERE ID=" + id;
        try {
            return loadByQuery(sql).get(0);
        } catch (Exception e) {
            return null;
        }
    }

    public static ArrayList<Reifen> loadByIdKfz(int idKfz) {
        String sql = "SELECT * FROM " + DB + " WHERE ID_KFZ=" + idKfz;
        return loadByQuery(sql);
    }

    public static ArrayList<Reifen> loadByIdKontakt(int idKontakt) {
        String sql = "SELECT * FROM " + DB + " WHERE ID_KONTAKT=" + idKontakt;
        return loadByQuery(sql);
    }

    /**
     * Returns "-" instead of null when the contact id has no matching contact, so the result can
     * be shown directly.
     */
    public String getBesitzerName() {
        Kontakt k = KontaktFunktionen.loadKontaktById(idKontakt);
        if (k == null) {
            return "-";
        }
        return k.toString();
    }

    public String getKfzName() {
        Kfz kfz = Kfz.loadById(idKfz);
        if (kfz == null) {
            return "-";
        }
        return kfz.toString();
    }

    /**
     * Does nothing if the template cannot be read as a document. The "Datum" placeholder always
     * gets today's date, whatever the tire's own dates are.
     */
    public void druck(java.io.File vorlage) {
        Document doc = SerialLetterFunktionen.readDocument(vorlage);
        if (doc == null) {
            return;
        }
        doc.wertSetzen("Datum", TCCal.toString(java.util.Calendar.getInstance()));
        Kfz kfz = Kfz.loadById(idKfz);
        if (kfz != null) {
            doc.wertSetzen("Hersteller", kfz.getHerstellerString());
            doc.wertSetzen("Modell", kfz.getModellString());
            // The address and contact-field placeholders are filled only when the template
            // contains them, so the extra loads are skipped otherwise. Both use this tire's
            // idKontakt, while "Halter" comes from the vehicle.
            if (doc.contains("Halter")) {
                doc.wertSetzen("Halter", kfz.getBesitzerString());
            }
            if (doc.contains("HalterAdresse")) {
                ArrayList<Adresse> adrList = Adresse.loadAdressenByKontaktId(idKontakt);
                String adrString = TList.listToString(adrList, "\n", true);
                doc.wertSetzen("HalterAdresse", adrString);
            }
            if (doc.contains("HalterKontakt")) {
                ArrayList<KontaktFeld> listKontakt = KontaktFeld.loadKontaktFelderByKontaktId(idKontakt);
                String kontaktString = TList.listToString(listKontakt, "\n", true);
                doc.wertSetzen("HalterKontakt", kontaktString);
            }
            doc.wertSetzen("Nr.", kfz.nr);
            doc.wertSetzen("Kennzeichen", kfz.kennzeichen);
        } else {
            // kein Kfz zugeordnet, Halterdaten direkt aus dem Kontakt
            Kontakt k = KontaktFunktionen.loadKontaktById(idKontakt);
            if (k != null) {
                doc.wertSetzen("Halter", k.getVollenName(true, false));
                if (doc.contains("HalterAdresse")) {
                    ArrayList<Adresse> adrList = Adresse.loadAdressenByKontaktId(idKontakt);
                    String adrString = TList.listToString(adrList, "\n", true);
                    doc.wertSetzen("HalterAdresse", adrString);
                }
                if (doc.contains("HalterKontakt")) {
                    doc.wertSetzen("HalterKontakt", k.getKontaktDaten());
                }
            }
        }

        // These tire fields are set in every case, with or without a vehicle or contact.
        doc.wertSetzen("Bezeichnung", bezeichnung);
        doc.wertSetzen("Größe", groesse);
        doc.wertSetzen("Anzahl", String.valueOf(anzahl));
        doc.wertSetzen("Lagerort", lagerung);
        doc.wertSetzen("eingelagert", TCCal.toString(eingelagert));
        doc.wertSetzen("bis", TCCal.toString(bis));
        doc.wertSetzen("Bemerkungen", bemerkungen);

        doc.speichern();

    }

}
