/*
 * Turns imported contact data into saved contacts, either one contact built from clipboard
 * mappings (auswerten) or one contact per row of a table (importieren). Both paths pass each value
 * and its assignment number to zuordnen, which fills a Kontakt plus a separate Adresse, Bank,
 * contact-field list, variable-field list and group-id list. saveToDB then persists all of them in
 * dependency order. getCombo supplies the assignment numbers and also refreshes the static group
 * cache that group-offset numbers index into, so the mapping must be built from the same cache
 * state that is used during the import.
 */
package Modules.ImExport.Model;

import Model.ComboItem;

import Modules.ImExport.Control.ImportFunktionen;
import Modules.Kontakte.Control.KontaktFunktionen;
import Modules.Kontakte.GUI.BeanZwischenablageZordnen;
import Modules.Kontakte.Model.Adresse;
import Modules.Kontakte.Model.Bank;
import Modules.Kontakte.Model.Firma;
import Modules.Kontakte.Model.Gruppe;
import Modules.Kontakte.Model.Kontakt;
import Modules.Kontakte.Model.KontaktFeld;
import Modules.Kontakte.Model.Person;

import Tools.Calendar.CalendarFunctions;
import Tools.Dialoge.ProgressBarDialog;
import Tools.TC.TCCal;
import Tools.VariableDatenfelder.VariableDatenFelderFunktionen;
import Tools.VariableDatenfelder.VariablesDatenFeld;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import javax.swing.DefaultComboBoxModel;
import javax.swing.table.DefaultTableModel;

import system.tools.TString;

public class ImportKontakte {

    // Zuordnungs-Nrn
    private static final int NR = 1;
    /**
     * Assignment numbers are the ComboItem ids offered by getCombo: 0 means skip the column, 100
     * to 999 is a group position plus OFFSET_GRUPPE, and values above 1000 are a variable field
     * number plus 1000.
     */
    private static final int FIRMA = 2;
    public static final int ANREDE = 3;
    public static final int TITEL = 4;
    private static final int NAME = 5;
    private static final int VORNAME = 6;
    private static final int NICKNAME = 7;
    private static final int STEUERNR = 8;
    private static final int UST_ID_NR = 9;
    public static final int ADRESSZUSATZ = 10;
    public static final int STRASSE = 11;
    private static final int POSTFACH = 12;
    public static final int PLZ = 13;
    public static final int ORT = 14;
    private static final int REGION = 15;
    public static final int LAND = 16;
    public static final int TELEFON = 20;
    private static final int FAX = 21;
    private static final int MOBIL = 22;
    public static final int MAIL = 23;
    private static final int WWW = 24;
    private static final int KONTOINHABER = 30;
    private static final int KONTO = 31;
    private static final int BLZ = 32;
    private static final int BANK = 33;
    private static final int BIC = 34;
    private static final int IBAN = 35;
    private static final int ABTEILUNG = 38;
    private static final int POSITION = 39;
    private static final int GEBURTSDATUM = 40;
    private static final int AUFNAHMEDATUM = 41;
    private static final int BRANCHE = 42;
    private static final int GRUPPE = 43;
    private static final int BEMERKUNGEN = 44;
    private static final int NEUES_VAR_FELD = 50;
    /**
     * Example: the third group in alleGruppen gets combo id 102, and during import
     * getGruppenId(102 - 100) reads index 2 back out of the same list.
     */
    private static final int OFFSET_GRUPPE = 100; // * Gruppen-Nr wird addiert

    /**
     * Loaded lazily by a GRUPPE assignment or reloaded by getCombo; groups created during an
     * import are appended at the end, so existing positions stay valid and later rows find the new
     * group without saving it again.
     */
    private static ArrayList<Gruppe> alleGruppen = null; // Gecachte Gruppen

    // Private Listen, um die neu angelegten Variablen Felder noch ein 2. Mal zu nutzen
    private static HashMap<String, Integer> neueVariableFelder;
    /**
     * Reassigned at the start of each importieren run and filled only with contacts whose save
     * produced an id above 0.
     */
    private static ArrayList<Kontakt> importiert;

    /**zum importieren nur von einem einzelnen Kontakt (z.B. aus der Zwischenablage)*/
    public static int auswerten(ArrayList<BeanZwischenablageZordnen> liste, String nr) {
        if (liste == null) {
            return 0;
        }

        Kontakt k = new Kontakt();
        k.nr = nr;
        k.aufnahmedatum = Calendar.getInstance();
        ArrayList<KontaktFeld> kontaktFelder = new ArrayList<KontaktFeld>();
        Adresse a = new Adresse();
        Bank b = new Bank();
        ArrayList<VariablesDatenFeld> variableFelder = new ArrayList<VariablesDatenFeld>();
        ArrayList<Integer> gruppenIds = new ArrayList<Integer>();

        for (BeanZwischenablageZordnen bean : liste) {
            ComboItem c = bean.getSelection();
            if (c == null) {
                continue;
            }

            // Unlike importieren, values here are passed through without trimming or an empty
            // check.
            zuordnen(k, a, b, kontaktFelder, c.wert, null, c.id, variableFelder, gruppenIds);
        }

        saveToDB(k, a, b, kontaktFelder, variableFelder, gruppenIds);

        return k.id;
    }

    /**zum importieren von Kontakten aus z.B. einer importierten Datei etc..
     * @return Anzahl importierte Zeilen
     */
    public static int importieren(DefaultTableModel daten, ArrayList<Integer> zuordnung, ProgressBarDialog progress) {
        progress.setText("Kontakte importieren...");
        importiert = new ArrayList<Kontakt>();
        int anzahl = 0;
        // Rebuilt for each run so that, within one import, a column mapped to "new field" creates
        // its field once and every later row reuses that field id.
        neueVariableFelder = new HashMap<String, Integer>();
        for (int row = 0; row < daten.getRowCount(); row++) {
            // Cancelling returns the count so far without calling setResult; rows saved before the
            // cancel stay saved.
            if (progress.isCanceled()) {
                return anzahl;
            }

            Kontakt k = new Kontakt();
            k.aufnahmedatum = Calendar.getInstance();

            ArrayList<KontaktFeld> kontaktFelder = new ArrayList<KontaktFeld>();
            Adresse a = new Adresse();
            Bank b = new Bank();
            ArrayList<VariablesDatenFeld> variableFelder = new ArrayList<VariablesDatenFeld>();
            ArrayList<Integer> gruppenIds = new ArrayList<Integer>();

            for (int col = 0; col < daten.getColumnCount(); col++) {
                int z = zuordnung.get(col);
                if (z == 0) {
                    // Nicht importieren
                    continue;
                }

                String wert = (String) daten.getValueAt(row, col);
                if (wert == null) {
                    continue;
                }

                wert = wert.trim();
                if (wert.isEmpty()) {
                    continue;
                }

                String colName = daten.getColumnName(col);

                zuordnen(k, a, b, kontaktFelder, wert, colName, z, variableFelder, gruppenIds);
            } // end col

            // Called even when every cell in the row was skipped; the row is counted only if
            // saving produced an id above 0.
            saveToDB(k, a, b, kontaktFelder, variableFelder, gruppenIds);

            if (k.id > 0) {
                anzahl++;
                importiert.add(k);
            }

            progress.inc();
        } // end row

        progress.setResult(anzahl);
        return anzahl;
    }

    /**
     * k.save must run before the bank, contact fields and group assignments, because each of those
     * uses k.id. Having a Firma makes the contact a company, and a non-empty person collected from
     * the same row becomes its first person; otherwise the contact is a person.
     */
    private static void saveToDB(Kontakt k, Adresse a, Bank b, ArrayList<KontaktFeld> kontaktFelder,
            ArrayList<VariablesDatenFeld> variableFelder, ArrayList<Integer> gruppenIds) {
        // Variablen Datenfelder
        k.variableDatenFelder = variableFelder;

        // Speichern in DB!
        if (k.firma != null) {
            k.typ = Kontakt.TYP_FIRMA;

            if (k.person != null && !k.person.isEmpty()) {
                // 1. Person-Bean direkt speichern
                k.addPerson(k.person);
            }
        } else {
            k.typ = Kontakt.TYP_PERSON;
        }

        k.save(true);

        // restliche Felder speichern
        if (!a.strasse.isEmpty() || !a.ort.isEmpty()) {
            // A missing country falls back to KontaktFunktionen.getDefaultCountry() before the
            // address is saved.
            if (a.land == null || a.land.isEmpty()) {
                 a.land = KontaktFunktionen.getDefaultCountry();
            }
            k.saveAdresse(a);
        }

        if (!b.isEmpty()) {
            b.id_kontakt = k.id;
            b.save();
        }

        for (KontaktFeld kf : kontaktFelder) {
            k.saveKontaktFeld(kf);
        }

        for (Integer idG : gruppenIds) {
            Gruppe.addGruppenZuordnung(k.id, idG);
        }
    }

    /**
     * Compares "Herr", "Frau" and "Firma" case-insensitively; "-", empty or null values and a null
     * person leave the person unchanged.
     */
    private static void anredeZuweisen(Person p, String anrede) {
        if (anrede == null || anrede.isEmpty() || anrede.equals("-") || p == null) {
            return;
        }

        if (anrede.equalsIgnoreCase("Herr")) {
            p.anrede = Person.ANREDE_HERR;
        } else if (anrede.equalsIgnoreCase("Frau")) {
            p.anrede = Person.ANREDE_FRAU;
        } else if (anrede.equalsIgnoreCase("Firma")) {
            // This marker redirects a NAME value that is processed later in the same row into the
            // company name (see zuordnen).
            p.anrede = Person.IMPORT_ANREDE_FIRMA;
        } else {
            // evtl. doch ein Titel!
            p.titel = TString.concat(anrede, " ", p.titel, null);
        }
    }

    /**
     * Dispatches one value by its assignment number. Person and Firma objects are created only
     * when a field needs them, and the Firma's presence later decides the contact type in
     * saveToDB. Columns are handled left to right, so a value assigned twice overwrites the
     * earlier one, except for remarks, titles, contact fields, groups and variable fields, which
     * accumulate.
     */
    private static void zuordnen(Kontakt k, Adresse a, Bank b, ArrayList<KontaktFeld> kontaktFelder, String wert, String colName, int zuordnung, ArrayList<VariablesDatenFeld> variableFelder, ArrayList<Integer> gruppen) {
        if (zuordnung == NR) {
            k.nr = wert;
        } else if (zuordnung == BEMERKUNGEN) {
            // Repeated remark columns are joined with ", ".
            k.bemerkungen = TString.concat(k.bemerkungen, ", ", wert, k.bemerkungen);
        } else if (zuordnung == AUFNAHMEDATUM) {
            k.aufnahmedatum = TCCal.toCalDatum(wert);
        } else if (zuordnung == NICKNAME) {
            k.nickName = wert;
        } else if (zuordnung == STEUERNR) {
            k.steuerNr = wert;
        } else if (zuordnung == UST_ID_NR) {
            k.ustIdNr = wert;
        } else if (zuordnung == FIRMA) {
            if (k.firma == null) {
                k.firma = new Firma();
            }
            k.firma.name = wert;
        } else if (zuordnung == BRANCHE) {
            if (k.firma == null) {
                k.firma = new Firma();
            }
            k.firma.branche = wert;
        } else if (zuordnung == GRUPPE) {
            if (alleGruppen == null) {
                alleGruppen = Gruppe.loadAlleGruppen();
            }

            // Liste durchsuchen
            boolean gruppeBereitsVorhanden = false;
            // Names are compared case-insensitively and the first match wins, so "kunden" joins an
            // existing group named "Kunden".
            for (Gruppe g : alleGruppen) {
                if (wert.equalsIgnoreCase(g.name)) {
                    // Gruppe vorhanden
                    gruppen.add(g.id_gruppe);
                    gruppeBereitsVorhanden = true;
                    break;
                }
            }

            // If creating the group fails (id 0 or below), the value is dropped and the group is
            // not cached, so the next row tries to create it again.
            if (!gruppeBereitsVorhanden) {
                // Gruppe anlegen und Gruppe in die ArrayList hinzufügen
                int idG = Gruppe.saveGruppe(wert);
                if (idG > 0) {
                    gruppen.add(idG);
                    // Neu angelegte Gruppe auch in Liste hinzufügen
                    Gruppe gNeu = new Gruppe();
                    gNeu.name = wert;
                    gNeu.id_gruppe = idG;
                    alleGruppen.add(gNeu);
                }
            }
        } else if (zuordnung == NAME) {
            if (k.person == null) {
                k.person = new Person();
            }

            // Depends on column order: the Firma salutation has to be processed before NAME. If
            // NAME comes first, the value stays the person's surname.
            if (k.person.anrede == Person.IMPORT_ANREDE_FIRMA) {
                // 2. Name ist eine Firma
                if (k.firma == null) {
                    k.firma = new Firma();
                }

                k.firma.name = wert;
            } else {
                k.person.name = wert;
            }
        } else if (zuordnung == VORNAME) {
            if (k.person == null) {
                k.person = new Person();
            }

            k.person.vorname = wert;
        } else if (zuordnung == POSITION) {
            if (k.person == null) {
                k.person = new Person();
            }
            k.person.position = wert;
        } else if (zuordnung == ABTEILUNG) {
            if (k.person == null) {
                k.person = new Person();
            }
            k.person.abteilung = wert;
        } else if (zuordnung == ANREDE) {
            if (k.person == null) {
                k.person = new Person();
            }

            anredeZuweisen(k.person, wert);
        } else if (zuordnung == TITEL) {
            if (k.person == null) {
                k.person = new Person();
            }
            // Several title columns are joined with a space in column order.
            k.person.titel = TString.concat(k.person.titel, " ", wert, null);
        } else if (zuordnung == GEBURTSDATUM) {
            if (k.person == null) {
                k.person = new Person();
            }

            k.person.geburtsdatum = CalendarFunctions.parseCalendar(wert);
        } else if (zuordnung == BANK) {
            b.bank = wert;
        } else if (zuordnung == KONTOINHABER) {
            b.kontoInhaber = wert;
        } else if (zuordnung == KONTO) {
            b.kontoNr = wert;
        } else if (zuordnung == BLZ) {
            b.blz = wert;
        } else if (zuordnung == BIC) {
            b.bic = wert;
        } else if (zuordnung == IBAN) {
            b.iban = wert;
        } else if (zuordnung == ADRESSZUSATZ) {
            a.zusatz = wert;
        } else if (zuordnung == STRASSE) {
            a.strasse = wert;
        } else if (zuordnung == POSTFACH) {
            a.postfach = wert;
        } else if (zuordnung == PLZ) {
            a.plz = wert;
        } else if (zuordnung == ORT) {
            a.ort = wert;
        } else if (zuordnung == REGION) {
            a.region = wert;
        } else if (zuordnung == LAND) {
            a.land = wert;
        } else if (zuordnung == TELEFON) {
            addKontaktFeld(kontaktFelder, KontaktFeld.TYP_TELEFON, wert);
        } else if (zuordnung == FAX) {
            addKontaktFeld(kontaktFelder, KontaktFeld.TYP_FAX, wert);
        } else if (zuordnung == MOBIL) {
            addKontaktFeld(kontaktFelder, KontaktFeld.TYP_MOBIL, wert);
        } else if (zuordnung == MAIL) {
            addKontaktFeld(kontaktFelder, KontaktFeld.TYP_MAIL, wert);
        } else if (zuordnung == WWW) {
            addKontaktFeld(kontaktFelder, KontaktFeld.TYP_WWW, wert);
        } else if (zuordnung >= OFFSET_GRUPPE && zuordnung < 1000) {
            gruppeZuweisen(zuordnung, wert, gruppen);
        } else if (zuordnung > 1000) {
            // Variables Feld: Feld-Nr + 1000
            VariablesDatenFeld feld = ImportFunktionen.zuordnungVariableFelder(zuordnung - 1000, wert);
            if (feld != null) {
                variableFelder.add(feld);
            }
        } else if (zuordnung == NEUES_VAR_FELD) {
            // Only table imports provide a column name, and that name becomes the new field's
            // name.
            if (colName == null) {
                return;
            }
            if (neueVariableFelder == null) {
                neueVariableFelder = new HashMap<String, Integer>();
            }
            Integer feldId = neueVariableFelder.get(colName);
            if (feldId == null) {
                // A field that fails to save is not cached, so every later row with this column
                // retries the save and then skips its value.
                feldId = VariableDatenFelderFunktionen.saveDatenFeld(-1, "Kontakte", colName);
                if (feldId > 0) {
                    neueVariableFelder.put(colName, feldId);
                }
            }

            if (feldId <= 0) {
                return;
            }

            VariablesDatenFeld feld = new VariablesDatenFeld();
            feld.id_feld = feldId;
            feld.daten = wert;
            variableFelder.add(feld);
        }
    }

    /** Fügt die Gruppe hinzu, wenn der Wert als wahr ausgewertet wird */
    private static void gruppeZuweisen(int zuordnung, String wert, ArrayList<Integer> gruppen) {
        if (ImportFunktionen.parseBoolean(wert)) {
            // Gruppen-Nr!
            int gruppenId = getGruppenId(zuordnung - OFFSET_GRUPPE);
            gruppen.add(gruppenId);
        }
    }

    /**
     * No de-duplication is done, so two phone columns produce two phone entries for the contact.
     */
    private static void addKontaktFeld(ArrayList<KontaktFeld> kontaktFelder, int typ, String wert) {
        KontaktFeld kf = new KontaktFeld();
        kf.typ = typ;
        kf.wert = wert;
        kontaktFelder.add(kf);
    }

    /** Combobox mit allen Zuordung-Möglichkeiten für die Tabelle */
    public static DefaultComboBoxModel getCombo() {
        DefaultComboBoxModel dcm = new DefaultComboBoxModel();
        // Standard Items
        dcm.addElement(new ComboItem(0, "nicht importieren"));
        dcm.addElement(new ComboItem(NR, "Nr."));
        dcm.addElement(new ComboItem(FIRMA, "Firma"));
        dcm.addElement(new ComboItem(ANREDE, "Anrede"));
        dcm.addElement(new ComboItem(TITEL, "Titel"));
        dcm.addElement(new ComboItem(NAME, "Name"));
        dcm.addElement(new ComboItem(VORNAME, "Vorname"));
        dcm.addElement(new ComboItem(NICKNAME, "Nickname"));
        dcm.addElement(new ComboItem(STEUERNR, "Steuernr."));
        dcm.addElement(new ComboItem(UST_ID_NR, "USt-IdNr."));
        dcm.addElement(new ComboItem(POSITION, "Position"));
        dcm.addElement(new ComboItem(ABTEILUNG, "Abteilung"));
        dcm.addElement(new ComboItem(BEMERKUNGEN, "Bemerkungen"));
        dcm.addElement(new ComboItem(ADRESSZUSATZ, "Adresszusatz"));
        dcm.addElement(new ComboItem(STRASSE, "Straße"));
        dcm.addElement(new ComboItem(POSTFACH, "Postfach"));
        dcm.addElement(new ComboItem(PLZ, "PLZ"));
        dcm.addElement(new ComboItem(ORT, "Ort"));
        dcm.addElement(new ComboItem(LAND, "Land"));
        dcm.addElement(new ComboItem(REGION, "Region"));
        dcm.addElement(new ComboItem(KONTOINHABER, "Konto-Inhaber"));
        dcm.addElement(new ComboItem(KONTO, "Konto-Nr."));
        dcm.addElement(new ComboItem(BLZ, "BLZ"));
        dcm.addElement(new ComboItem(BANK, "Bank"));
        dcm.addElement(new ComboItem(BIC, "BIC"));
        dcm.addElement(new ComboItem(IBAN, "IBAN"));
        dcm.addElement(new ComboItem(TELEFON, "Telefon"));
        dcm.addElement(new ComboItem(FAX, "Fax"));
        dcm.addElement(new ComboItem(MOBIL, "Mobil"));
        dcm.addElement(new ComboItem(MAIL, "E-Mail"));
        dcm.addElement(new ComboItem(WWW, "www"));
        dcm.addElement(new ComboItem(GEBURTSDATUM, "Geburtsdatum"));
        dcm.addElement(new ComboItem(AUFNAHMEDATUM, "Aufnahmedatum"));
        dcm.addElement(new ComboItem(BRANCHE, "Branche"));
        dcm.addElement(new ComboItem(GRUPPE, "Gruppe"));

        // Variable Felder als ComboItem hinzufügen
        ImportFunktionen.getVariableFelder("Kontakte", dcm);

        // als neues Feld anlegen (wenn der Feldname nicht vorhanden ist)
        dcm.addElement(new ComboItem(NEUES_VAR_FELD, "als neues Feld anlegen"));

        // This reload replaces any cached list, so a combo built earlier can point at different
        // groups if groups were added or removed in between.
        alleGruppen = Gruppe.loadAlleGruppen();
        int gruppeNr = 0;
        for (Gruppe g : alleGruppen) {
            dcm.addElement(new ComboItem(OFFSET_GRUPPE + gruppeNr, "Gruppe: " + g.name));
            gruppeNr++;
        }

        return dcm;
    }

    /**
     * Reads alleGruppen by position; it throws NullPointerException if the cache was never loaded,
     * and IndexOutOfBoundsException if the position is beyond the current list.
     */
    public static int getGruppenId(int gruppenNr) {
        Gruppe g = alleGruppen.get(gruppenNr);
        return g.id_gruppe;
    }

}
