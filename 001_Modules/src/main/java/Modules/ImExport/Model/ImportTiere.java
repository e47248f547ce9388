/*
 * Imports the rows of a table model as Tier records. Each column is mapped through a numeric code
 * chosen from the list getCombo builds. importieren walks the rows and zuordnen writes each cell
 * into the Tier, the shared Abstammung buffer or a list of variable fields. saveToDB then persists
 * the Tier and merkeAbstammung queues its parent data, which saveAbstammung resolves only after
 * every row is saved. The static state is reset at the start of each importieren. Contact lookups
 * may block on dialogs through SwingUtilities.invokeAndWait, so importieren cannot run on the
 * event dispatch thread.
 */
package Modules.ImExport.Model;

import Desktop.MFrame;

import GUI.ComboEdit;

import Model.ComboItem;

import Modules.ImExport.Control.ImportFunktionen;
import Modules.Kontakte.Control.KontaktFunktionen;
import Modules.Kontakte.GUI.KontaktDialog;
import Modules.Kontakte.GUI.ZwischenablageDialog;
import Modules.Kontakte.Model.Kontakt;
import Modules.Tiere.Control.TierFunktionen;
import Modules.Tiere.Model.Merkmal;
import Modules.Tiere.Model.Tier;

import Tools.Dialoge.PnSchnellwahl;
import Tools.Dialoge.ProgressBarDialog;
import Tools.Pakete.PluginSystem.PluginDialog;
import Tools.SwingWorkerUserInteraction;
import Tools.TC.TCCal;
import Tools.TC.TCString;
import Tools.VariableDatenfelder.VariableDatenFelderFunktionen;
import Tools.VariableDatenfelder.VariablesDatenFeld;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.DefaultComboBoxModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

public class ImportTiere {

    /**
     * Parent references of one saved Tier, held until all rows exist so that parents listed after
     * their offspring in the same file can still be found.
     */
    private static class Abstammung{
        private int id;
        private String mutterNr;
        private String vaterNr;
        private String mutterName;
        private String vaterName;

        /**
         * A row with parent columns still counts as empty when its Tier got no positive id; e.g.
         * id 0 with vaterNr "123" gives false.
         */
        private boolean isGefuellt(){
            if (id <= 0) return false;
            if ((mutterNr != null || vaterNr != null || mutterName != null || vaterName != null)){
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Column codes stored in zuordnung; they equal the ComboItem ids in getCombo, 0 means the
     * column is skipped, and codes above 1000 address existing variable fields.
     */
    private static final int NR = 1;
    private static final int NAME = 2;
    private static final int RUFNAME = 3;
    private static final int CHIPNR = 4;
    private static final int GESCHLECHT = 5;
    private static final int RASSE = 6;
    private static final int FARBE = 7;
    private static final int HAARTYP = 8;
    private static final int GEBOREN = 9;
    private static final int GESTORBEN = 10;
    private static final int KAUFDATUM = 11;
    private static final int ABGABEDATUM = 12;
    private static final int BESITZER = 13;
    private static final int VORBESITZER = 14;
    private static final int ZUECHTER = 15;
    private static final int BEMERKUNGEN = 16;

    private static final int VATER_ZBNR = 20;
    private static final int MUTTER_ZBNR = 21;
    private static final int VATER_NAME = 22;
    private static final int MUTTER_NAME = 23;

    private static final int AKTIV = 30;

    private static final int NEUES_VAR_FELD = 40;

    /**
     * Caches the contact id chosen for each cell text, including 0 from a cancelled dialog, so the
     * same text is asked about at most once per import.
     */
    private static HashMap<String, Integer> kontaktMap;
    private static Abstammung abstammung = new Abstammung();
    private static ArrayList<Abstammung> vorfahren;

    /**
     * Column name to variable field id created during this import, so each such column creates its
     * field only once.
     */
    private static HashMap<String, Integer> neueVariableFelder;

    /**
     * zuordnung needs one entry per table column, and cells must be String or null. The result
     * counts only rows saved with a positive id. Cancelling returns before saveAbstammung, so
     * parent links of rows already saved are not written.
     */
    public static int importieren(DefaultTableModel daten, ArrayList<Integer> zuordnung, ProgressBarDialog progress){
        progress.setText("Tiere importieren...");
        int anzahl = 0;
        neueVariableFelder = new HashMap<>();
        vorfahren = new ArrayList<>();
        abstammung = new Abstammung();
        kontaktMap = new HashMap<>();
        for (int row = 0; row < daten.getRowCount(); row++) {
            if (progress.isCanceled()) return anzahl;

            if (progress.isCanceled()) return anzahl;

            Tier t = new Tier();
            // Default for new animals; a column mapped to AKTIV can override it.
            t.aktiv = true;

            ArrayList<VariablesDatenFeld> variableFelder = new ArrayList<>();
            ArrayList<Integer> gruppenIds = new ArrayList<>();

            for (int col = 0; col < daten.getColumnCount(); col++) {
                int z = zuordnung.get(col);
                if (z == 0) continue;

                String wert = (String) daten.getValueAt(row, col);
                if ((wert == null) || wert.isEmpty()) continue;
                String colName = daten.getColumnName(col);

                zuordnen(colName, t, wert, z, variableFelder);
            }
            // Saving comes before merkeAbstammung because the parent data needs the new Tier id.
            saveToDB(t, variableFelder, gruppenIds);
            merkeAbstammung(t.id);
            if (t.id > 0) anzahl ++;
            progress.inc();
        }
        // Runs after the loop so that parents imported in later rows already have ids when they
        // are looked up.
        saveAbstammung(progress);
        progress.setResult(anzahl);
        return anzahl;
    }

    /**
     * For each parent, the number takes precedence over the name. E.g. vaterNr "123" with
     * vaterName "Max" uses only getIdByZBNR("123"). The progress bar is restarted with the queue
     * size as its maximum.
     */
    private static void saveAbstammung(ProgressBarDialog progress) {
        int anzahl = vorfahren.size();
        if (anzahl == 0) return;

        progress.setText("Abstammung zuordnen...");
        progress.setNr(0);
        progress.setMax(anzahl);
        for (Abstammung a: vorfahren){
            int idVater = 0;
            if (a.vaterNr != null){
                idVater = TierFunktionen.getIdByZBNR(a.vaterNr);
            } else if (a.vaterName != null){
                idVater = TierFunktionen.getIdByName(a.vaterName);
            }
            int idMutter = 0;
            if (a.mutterNr != null){
                idMutter = TierFunktionen.getIdByZBNR(a.mutterNr);
            } else if (a.mutterName != null){
                idMutter = TierFunktionen.getIdByName(a.mutterName);
            }
            progress.inc();
            // A link is saved if at least one parent was found, with the other id passed as 0.
            if ((idVater <= 0) && (idMutter <=0)) continue;
            TierFunktionen.saveVorfahren(a.id, idVater, idMutter);
        }


    }

    /**
     * Runs after saveToDB because the Tier id exists only then. The shared Abstammung object is
     * queued only when isGefuellt is true, and replaced after every row, so the parent columns of
     * an unsaved row never reach the next row.
     */
    private static void merkeAbstammung(int tierId) {
        abstammung.id = tierId;
        if (abstammung.isGefuellt()){
            vorfahren.add(abstammung);
        }
        abstammung = new Abstammung();
    }

    /**
     * Variable fields are attached before save so they are stored with the Tier. An empty Tier is
     * not saved, and any later step needs a positive id.
     */
    private static void saveToDB(Tier t, ArrayList<VariablesDatenFeld> felder, ArrayList<Integer> gruppenIds) {
        t.variableDatenFelder = felder;
        if (!t.isEmpty()) t.save();
        if (t.id <= 0) return;
        for (int merkmal: gruppenIds){
            Merkmal.addMerkmal(t.id, merkmal);
        }
    }

    /**
     * Tests run in order and stop at the first match. Prefix tests for m, w and f come before the
     * exact words, so "männlich" hits the m test. "Hengst", "Stute", "Rüde", "Hündin", "R" and "H"
     * are matched only as whole words, ignoring case. An unrecognised value leaves geschlecht
     * unchanged.
     */
    private static void geschlechtZuordnen(Tier t, String wert) {
        if (TCString.isEmpty(wert)) return;
        // "Wallach" vor der Pruefung auf "w" (weiblich)
        if (wert.equalsIgnoreCase("Wallach")){
            t.geschlecht = Tier.MAENNLICH_KASTRIERT;
            return;
        }
        if (wert.toLowerCase().startsWith("m")){
            t.geschlecht = Tier.MAENNLICH;
            return;
        }
        if (wert.toLowerCase().startsWith("w") || wert.toLowerCase().startsWith("f")){
            t.geschlecht = Tier.WEIBLICH;
            return;
        }
        if (wert.equalsIgnoreCase("Hengst")){
            t.geschlecht = Tier.MAENNLICH;
            return;
        }
        if (wert.equalsIgnoreCase("Stute")){
            t.geschlecht = Tier.WEIBLICH;
            return;
        }
        if (wert.equalsIgnoreCase("Rüde")){
            t.geschlecht = Tier.MAENNLICH;
            return;
        }
        if (wert.equalsIgnoreCase("Hündin")){
            t.geschlecht = Tier.WEIBLICH;
            return;
        }
        if (wert.equalsIgnoreCase("R")){
            t.geschlecht = Tier.MAENNLICH;
            return;
        }
        if (wert.equalsIgnoreCase("H")){
            t.geschlecht = Tier.WEIBLICH;
            return;
        }

    }

    /**
     * A cached answer is returned first, and exactly one match is used without asking. With zero
     * or several matches, a choice dialog is shown with two pseudo entries in front: -1 creates a
     * new contact, -2 searches all contacts. The final id is cached even when it is 0.
     */
    private static int getKontaktId(final String s) {
        int idKontakt = 0;
        if (kontaktMap.containsKey(s)) return kontaktMap.get(s);
        ArrayList<Kontakt> kontakteTmp = KontaktFunktionen.loadByString(s);
        // A null result is treated as no match, which leads to the dialog.
        if (kontakteTmp == null)  kontakteTmp = new ArrayList<>();
        final ArrayList<Kontakt> kontakte = kontakteTmp;

        if (kontakte.size() == 1){
            idKontakt = kontakte.get(0).id;
            kontaktMap.put(s,  idKontakt);
            return idKontakt;
        } 

        final String titel = s+": Mit welchem Kontakt verknüpfen?";
        Kontakt kNeu = new Kontakt();
        kNeu.id = -1;
        kNeu.toStringBezeichnung = s +" als neuen Kontakt anlegen";
        Kontakt kNeu2 = new Kontakt();
        kNeu2.id = -2;
        kNeu2.toStringBezeichnung = "alle Kontakte durchsuchen";
        

        //Einfügen am Anfang
        kontakte.add(0, kNeu);
        kontakte.add(1, kNeu2);
        
        //Auswahl Dialog starten
        idKontakt = kontaktAuswahl(titel, kontakte);
        // Choosing "alle Kontakte durchsuchen" opens a second selection over all contacts, without
        // the pseudo entries.
        if (idKontakt == -2) idKontakt = kontaktAuswahl(titel, KontaktFunktionen.loadAlleKontakte());
        // The clipboard dialog gets the original text. It may open the contact dialog for the
        // contact it reports, and it returns an id only when updateTable is true.
        if (idKontakt == -1){
            SwingWorkerUserInteraction interact2 = new SwingWorkerUserInteraction() {
                @Override
                public void run() {
                    ZwischenablageDialog z = new ZwischenablageDialog(s);
                    int openId  = z.getOpenIdKontakt();
                    if (openId > 0){
                        PluginDialog.open(MFrame.getInstance(), KontaktDialog.class, KontaktFunktionen.loadKontaktById(openId), true, null,true);
                    }
                    if (z.updateTable()) retInt = z.getIdKontakt();
                }
            };
            try {
                // Blocks the import thread until the user closes the dialog. An exception here is
                // swallowed, and retInt is read as it stands.
                SwingUtilities.invokeAndWait(interact2);
            } catch (Exception ex) {
            }
            idKontakt = interact2.retInt;
        }


        kontaktMap.put(s,  idKontakt);
        return idKontakt;
    }

    /**
     * Shows the quick-selection list on the event dispatch thread and waits. If nothing is
     * selected, retInt keeps its initial value.
     */
    private static int kontaktAuswahl(final String titel, final ArrayList<Kontakt> kontakte) {
        SwingWorkerUserInteraction interaction = new SwingWorkerUserInteraction() {
            @Override
            public void run() {
                Kontakt selK = (Kontakt) PnSchnellwahl.open( titel, kontakte);
                if (selK != null) retInt = selK.id;
            }
        };

        try {
            SwingUtilities.invokeAndWait(interaction);
        } catch (Exception ex) {
        }
        return interaction.retInt;
    }

    /**
     * The value is trimmed, then dropped when it starts with "Unbekannt" (or equals it in any
     * case) or is exactly "0"; this applies to every code. Parent columns go into the shared
     * abstammung, not the Tier. Codes above 1000 minus 1000 give the field, e.g. 1005 addresses
     * field 5.
     */
    private static void zuordnen(String colName, Tier t, String wert, int zuordnung, ArrayList<VariablesDatenFeld> variableFelder) {
        wert = wert.trim();
        if (wert.equalsIgnoreCase("Unbekannt")) return;
        if (wert.startsWith("Unbekannt")) return;
        if (wert.equals("0")) return;

        if (zuordnung == NR) {
            t.nr = wert;
        } else if (zuordnung == NAME) {
            t.name = wert;
        } else if (zuordnung == RUFNAME) {
            t.rufname = wert;
        } else if (zuordnung == CHIPNR) {
            t.chipNr = wert;
        } else if (zuordnung == GESCHLECHT) {
            geschlechtZuordnen(t, wert);
        } else if (zuordnung == KAUFDATUM) {
            t.kaufdatum = TCCal.toCalDatum(wert);
        } else if (zuordnung == ABGABEDATUM) {
            t.abgabedatum = TCCal.toCalDatum(wert);
        } else if (zuordnung == GEBOREN) {
            t.geboren = TCCal.toCalDatum(wert);
        } else if (zuordnung == GESTORBEN) {
            t.gestorben = TCCal.toCalDatum(wert);
        } else if (zuordnung == BEMERKUNGEN) {
            // Passes the existing text, the separator ", " and the new value, so several columns
            // mapped to BEMERKUNGEN end up in one text.
            t.bemerkungen = TCString.connectStrings(t.bemerkungen, ", ", wert, null);
        } else if (zuordnung == BESITZER) {
            t.idBesitzer = getKontaktId(wert);
            t.besitzer = wert;
        } else if (zuordnung == VORBESITZER) {
            // Unlike owner and breeder, only the id is kept for the previous owner.
            t.idVorbesitzer = getKontaktId(wert);
        } else if (zuordnung == ZUECHTER) {
            t.idZuechter = getKontaktId(wert);
            t.zuechter = wert;
        } else if (zuordnung == FARBE) {
            // Looks up the value in TIER_COMBOS under the colour identifier and inserts it if it
            // is missing, so unknown colours become new entries.
            t.farbe = ComboEdit.getComboIdWithInsert("TIER_COMBOS", "val", wert, TierFunktionen.identFarbe());
        } else if (zuordnung == HAARTYP) {
            t.haartyp = ComboEdit.getComboIdWithInsert("TIER_COMBOS", "val", wert, TierFunktionen.identHaartyp());
        } else if (zuordnung == RASSE) {
            t.rasse = ComboEdit.getComboIdWithInsert("TIER_COMBOS", "val", wert, TierFunktionen.identRasse());
        } else if (zuordnung > 1000){
            //Werte über 1000 stehen für vorhandene variable Datenfelder
            VariablesDatenFeld feld = ImportFunktionen.zuordnungVariableFelder(zuordnung-1000, wert);
            // A null result from zuordnungVariableFelder drops the value.
            if (feld != null) variableFelder.add(feld);
        } else if (zuordnung == AKTIV){
            t.aktiv = ImportFunktionen.parseBoolean(wert);
        } else if (zuordnung == VATER_ZBNR) {
            abstammung.vaterNr = wert;
        } else if (zuordnung == MUTTER_ZBNR) {
            abstammung.mutterNr = wert;
        } else if (zuordnung == VATER_NAME) {
            abstammung.vaterName = wert;
        } else if (zuordnung == MUTTER_NAME) {
            abstammung.mutterName = wert;
        } else if (zuordnung == NEUES_VAR_FELD) {
            Integer feldId = neueVariableFelder.get(colName);
            // A failed creation is not cached, so the next row retries it, and this row's value is
            // dropped by the check below.
            if (feldId == null){
                feldId = VariableDatenFelderFunktionen.saveDatenFeld(-1, TierFunktionen.TIERART, colName);
                if (feldId > 0){
                    neueVariableFelder.put(colName, feldId);
                }
            }
            if (feldId <= 0) return;
            VariablesDatenFeld feld = new VariablesDatenFeld();
            feld.id_feld = feldId;
            feld.daten = wert;
            variableFelder.add(feld);
        }
    }

    /**
     * Item ids are the codes zuordnen reads. "nicht importieren" comes first with id 0, existing
     * variable fields are added by ImportFunktionen, and "als neues Feld anlegen" comes last.
     */
    public static DefaultComboBoxModel getCombo(){
        DefaultComboBoxModel dcm = new DefaultComboBoxModel();
        dcm.addElement(new ComboItem(0, "nicht importieren"));
        dcm.addElement(new ComboItem(NR, "ZB-Nr."));
        dcm.addElement(new ComboItem(NAME, "Name"));
        dcm.addElement(new ComboItem(RUFNAME, "Rufname"));
        dcm.addElement(new ComboItem(GESCHLECHT, "Geschlecht"));
        dcm.addElement(new ComboItem(RASSE, "Rasse / Typ"));
        dcm.addElement(new ComboItem(CHIPNR, "Chip-Nr."));
        dcm.addElement(new ComboItem(FARBE, "Farbe"));
        dcm.addElement(new ComboItem(HAARTYP, "Haartyp"));
        dcm.addElement(new ComboItem(GEBOREN, "Geboren"));
        dcm.addElement(new ComboItem(GESTORBEN, "Sterbedatum"));
        dcm.addElement(new ComboItem(KAUFDATUM, "Kaufdatum"));
        dcm.addElement(new ComboItem(ABGABEDATUM, "Abgabedatum"));
        dcm.addElement(new ComboItem(ZUECHTER, "Züchter"));
        dcm.addElement(new ComboItem(BESITZER, "Besitzer"));
        dcm.addElement(new ComboItem(VORBESITZER, "Vorbesitzer"));
        dcm.addElement(new ComboItem(BEMERKUNGEN, "Bemerkungen"));
        dcm.addElement(new ComboItem(VATER_ZBNR, "Vater Nr."));
        dcm.addElement(new ComboItem(MUTTER_ZBNR, "Mutter Nr."));
        dcm.addElement(new ComboItem(VATER_NAME, "Vater Name"));
        dcm.addElement(new ComboItem(MUTTER_NAME, "Mutter Name"));

        dcm.addElement(new ComboItem(AKTIV, "Aktiv"));


        ImportFunktionen.getVariableFelder(TierFunktionen.TIERART, dcm);
        dcm.addElement(new ComboItem(NEUES_VAR_FELD, "als neues Feld anlegen"));
        return dcm;
    }
}
