/*
 * Prints a list of contacts into a table in a serial-letter template, falling back to a default
 * template. druckListe selects the table row marked by "NAME" and writes one row per contact
 * through addKontakt. Under it comes one row per contact person through addKontaktPerson, each
 * ended by the caller. The addKontaktFeld helpers put the first matching contact field into a
 * column, and addVariableFelder adds the user-defined fields when the template uses them. The
 * document is saved under the template's file name.
 */
package Modules.Kontakte.Control;

import Control.DirectoryManager;

import Modules.Kontakte.Model.Adresse;
import Modules.Kontakte.Model.Bank;
import Modules.Kontakte.Model.Firma;
import Modules.Kontakte.Model.Kontakt;
import Modules.Kontakte.Model.KontaktFeld;
import Modules.Kontakte.Model.Person;
import Modules.SerialLetter.Control.SerialLetterFunktionen;
import Modules.SerialLetter.Model.Document;

import Tools.JavaExtensions.Message;
import Tools.TC.TCCal;
import Tools.TC.TCList;
import Tools.TC.TCString;
import Tools.VariableDatenfelder.VariableDatenFelderFunktionen;
import Tools.VariableDatenfelder.VariablesDatenFeld;

import java.io.File;
import java.util.ArrayList;

import system.tools.TList;

public class Druck {

    private final static String TEMPLATE_SUBDIR = "Kontakte";
    private final static String FILE_KONTAKTLISTE = "Liste Kontakte.odt";

    /**
     * Shows an error and stops when the id list is null or empty. Ids with no matching contact are
     * skipped.
     */
    public static void druckListe(ArrayList<Integer> kontakte, File vorlage) {
        if (kontakte == null || kontakte.isEmpty()) {
            Message.error("Keine Kontakte vorhanden.");
            return;
        }
        if (vorlage == null) {
            vorlage = DirectoryManager.getTemplateFile(TEMPLATE_SUBDIR, FILE_KONTAKTLISTE);
        }
        Document doc = SerialLetterFunktionen.readDocument(vorlage);
        if (doc == null) {
            return;
        }
        doc.tabelleZeileWaehlen("NAME");
        // The user-defined field names are joined with ", " into one string. That string is used
        // both for the template check, done once before the loop, and for the column names passed
        // to tabelleSpaltenLeer.
        ArrayList<VariablesDatenFeld> alleFelder = VariableDatenFelderFunktionen.loadDatenFelder("Kontakte", 0);
        String alleFelderString = TCString.listToString(alleFelder, ", ", true);
        boolean variableDatenFelderEnthalten = doc.contains(alleFelderString);
        Kontakt k;
        for (int id : kontakte) {
            k = KontaktFunktionen.loadKontaktById(id);
            if (k == null) {
                continue;
            }
            if (variableDatenFelderEnthalten) {
                // Variable fields are set before the columns for the same names are passed to
                // tabelleSpaltenLeer; the contact row itself is ended inside addKontakt.
                addVariableFelder(doc, id);
            }
            doc.tabelleSpaltenLeer(alleFelderString);
            addKontakt(k, doc);
            ArrayList<Person> kontaktPersonen = k.loadKontaktPersonen();
            if (kontaktPersonen == null) {
                continue;
            }
            // Each contact person gets its own row, ended here, after the contact's row.
            // User-defined fields are never filled for these rows.
            for (Person p : kontaktPersonen) {
                addKontaktPerson(p, doc);
                doc.tabelleSpaltenLeer(alleFelderString);
                doc.tabelleZeileBeenden();
            }
        }
        doc.tabelleAbschliessen();
        doc.speichern(vorlage.getName());
    }

    /**
     * The "> " prefix marks the row as a person under the contact above it. This method does not
     * end the row, so the caller must call tabelleZeileBeenden.
     */
    private static void addKontaktPerson(Person p, Document doc) {
        if (p == null) {
            return;
        }
        doc.tabelleWertSetzen("NAME", "> " + p.getXName(true, false));
        doc.tabelleWertSetzen("GEB", TCCal.toString(p.geburtsdatum));
        addKontaktFeldPerson(doc, p.id, 0, "KONTAKT");
        addKontaktFeldPerson(doc, p.id, KontaktFeld.TYP_TELEFON, "TEL");
        addKontaktFeldPerson(doc, p.id, KontaktFeld.TYP_MOBIL, "MOBIL");
        addKontaktFeldPerson(doc, p.id, KontaktFeld.TYP_FAX, "FAX");
        addKontaktFeldPerson(doc, p.id, KontaktFeld.TYP_MAIL, "EMAIL");
        addKontaktFeldPerson(doc, p.id, KontaktFeld.TYP_WWW, "WWW");
    }

    /**
     * Fills one contact row and ends it. Only the first address and the first bank account are
     * used. Bank columns are filled only if the template contains the bank placeholder string.
     * Birth date is filled only for persons and industry only for companies.
     */
    private static void addKontakt(Kontakt k, Document doc) {
        doc.tabelleWertSetzen("NAME", k.getVollenName(true, false));
        doc.tabelleWertSetzen("NR", k.nr);
        doc.tabelleWertSetzen("Nickname", k.nickName);
        if (doc.tabelleContains("Gruppe")) {
            doc.tabelleWertSetzen("Gruppe", k.getGruppenAlsListe());
        }
        ArrayList<Adresse> adressen = k.loadAdressen();
        if (!TCList.isEmpty(adressen)) {
            Adresse a = adressen.get(0);
            doc.tabelleWertSetzen("ADRESSE", a.getStringEinzeilig());
            doc.tabelleWertSetzen("ADRESSE_M", a.getStringMehrzeilig());
            doc.tabelleWertSetzen("Adresszusatz", a.zusatz);
            doc.tabelleWertSetzen("Strasse, Straße", a.strasse);
            doc.tabelleWertSetzen("PLZ", a.plz);
            doc.tabelleWertSetzen("ORT", a.ort);
            doc.tabelleWertSetzen("LAND", a.land);
        }
        if (doc.contains("Konto, BLZ, BIC, IBAN, Bank")) {
            ArrayList<Bank> bankList = Bank.loadBankverbindungenByKontaktId(k.id);
            if (!TList.isEmpty(bankList)) {
                Bank b = bankList.get(0);
                doc.tabelleWertSetzen("IBAN", b.iban);
                doc.tabelleWertSetzen("BIC", b.bic);
                doc.tabelleWertSetzen("KONTO", b.kontoNr);
                doc.tabelleWertSetzen("BLZ", b.blz);
                doc.tabelleWertSetzen("Bank", b.bank);
                doc.tabelleWertSetzen("Kontoinhaber", b.kontoInhaber);
            }
        }
        if (k.isPerson()) {
            Person p = k.loadPersonendaten();
            if (p != null) {
                doc.tabelleWertSetzen("GEB", TCCal.toString(p.geburtsdatum));
            }
        } else if (k.isFirma()) {
            Firma f = k.loadFirmendaten();
            if (f != null) {
                doc.tabelleWertSetzen("BRANCHE", f.branche);
            }
        }
        addKontaktFeld(doc, k.id, 0, "KONTAKT");
        addKontaktFeld(doc, k.id, KontaktFeld.TYP_TELEFON, "TEL");
        addKontaktFeld(doc, k.id, KontaktFeld.TYP_MOBIL, "MOBIL");
        addKontaktFeld(doc, k.id, KontaktFeld.TYP_FAX, "FAX");
        addKontaktFeld(doc, k.id, KontaktFeld.TYP_MAIL, "EMAIL");
        addKontaktFeld(doc, k.id, KontaktFeld.TYP_WWW, "WWW");
        // These columns are passed to tabelleSpaltenLeer just before the row is ended, after all
        // values for this contact have been set.
        doc.tabelleSpaltenLeer("ADRESSE_M, ADRESSE, KONTAKT, STRASSE, PLZ, ORT, GEB");
        doc.tabelleZeileBeenden();
    }

    /**
     * A typId of 0 means any type. For example, typId 0 takes the first field the load returns,
     * while TYP_MAIL takes the first mail field. If there is no field, null is still passed, so
     * the placeholder is always set.
     */
    private static void addKontaktFeld(Document doc, int kontaktId, int typId, String platzhalter) {
        ArrayList<KontaktFeld> kf = null;
        if (typId > 0) {
            kf = KontaktFeld.loadKontaktFelderByTypUndKontaktId(kontaktId, typId);
        } else {
            kf = KontaktFeld.loadKontaktFelderByKontaktId(kontaktId);
        }
        if (kf != null && kf.size() > 0) {
            doc.tabelleWertSetzen(platzhalter, kf.get(0).wert);
        } else {
            doc.tabelleWertSetzen(platzhalter, null);
        }
    }

    /**
     * Same rule as addKontaktFeld, but the fields are looked up by person id instead of contact
     * id.
     */
    private static void addKontaktFeldPerson(Document doc, int personId, int typId, String platzhalter) {
        ArrayList<KontaktFeld> kf = null;
        if (typId > 0) {
            kf = KontaktFeld.loadKontaktFelderByTypUndPersonId(personId, typId);
        } else {
            kf = KontaktFeld.loadKontaktFelderByPersonId(personId);
        }
        if (kf != null && kf.size() > 0) {
            doc.tabelleWertSetzen(platzhalter, kf.get(0).wert);
        } else {
            doc.tabelleWertSetzen(platzhalter, null);
        }
    }

    /**
     * Only fields that have data for this contact are loaded, and each is written to the column
     * named by its field name.
     */
    private static void addVariableFelder(Document doc, int idKontakt) {
        for (VariablesDatenFeld d : VariableDatenFelderFunktionen.loadDatenFelderNurGefuellte("Kontakte", idKontakt)) {
            doc.tabelleWertSetzen(d.feldname, d.daten);
        }
    }
}
