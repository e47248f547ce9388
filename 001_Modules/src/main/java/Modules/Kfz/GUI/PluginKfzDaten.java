/*
 * Edits one Kfz record in a plugin panel. onUpdate copies the record returned by getObjekt into
 * the form, and onReadData writes the form back into that same object. onInit runs setup for each
 * edition: it relabels or hides fields for the Reparatur, Stapler and Schiene configurations that
 * RWConfig reports, and it wires the number field's check so that check can switch the dialog to
 * another record. The change button reads the form into the object, opens KfzAnlegenPanel on it
 * and reloads the form only when that dialog succeeds. Key listeners uppercase several inputs and
 * keep a live character count beside the Fahrgestell-Nr. field.
 */
package Modules.Kfz.GUI;

import Control.VersionsManager;

import Layouts.FormularLayout;

import Modules.Kfz.Model.Kfz;
import Modules.Kontakte.Control.KontaktFunktionen;
import Modules.Kontakte.Model.Kontakt;
import Modules.Rechnungswesen.Control.RWConfig;

import Tools.Beans.DatumsFeld;
import Tools.Beans.TextFieldAutonum;
import Tools.ComboData.ComboFeld;
import Tools.Dialoge.Dialog;
import Tools.Pakete.PluginSystem.PluginPanel;
import Tools.TC.TCC;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.JXTitledPanel;

/**
 * getObjekt must return a Kfz here. onReadData, onUpdate and the change button all cast it without
 * a check, so any other type ends in a ClassCastException.
 */
public class PluginKfzDaten<T> extends PluginPanel<T> {

    /**
     * initComponents has to run in the constructor, because onInit, onUpdate and onReadData all
     * dereference the component fields it creates.
     */
    public PluginKfzDaten() {
        initComponents();
    }

    @Override
    public void onInit() {
        // The change button follows the write permission as it stands when onInit runs; nothing
        // else in this class enables or disables it later.
        bTypModellAendern.setEnabled(isWriteEnabled());
        cf_farbe.init("Farben anlegen", "KfzFarbe", 0, 0, true, "Liste der Farben bearbeiten");

        // The number field is bound to an auto-number key and its caption, then checked against
        // R_KFZ / NR. The listener is the action that check runs when it wants another record
        // opened.
        eNr.init("AUTONUM_KFZ_NR", "Nr.");
        eNr.initCheckVergeben("R_KFZ", "NR", null, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Loads the Kfz whose id the number field reports and puts it into the dialog in
                // place of the record being edited, so editing continues on that record.
                int id = eNr.getIdToOpen();
                Kfz kfz = Kfz.loadById(id);
                getDialog().replaceObjekt(kfz);
            }
        });

        // Anpassungen Reparatur-Version
        if (RWConfig.isReparaturVersion()) {
            cbAktiv.setText("Objekt ist aktiv");

            // Hiding pHU takes away the whole block of inspection dates. The hidden fields below
            // stay in the form, so onReadData still copies their contents, which are the values
            // onUpdate loaded, back into the record unchanged.
            pHU.setVisible(false);

            // When this block ends, pEingabefelder shows only four rows: Nr., Bezeichnung,
            // Serien-Nr. and Farbe. Every other row has its label and field hidden as a pair.
            pEingabefelder.setTitle("Daten");
            lKennz.setText("Bezeichnung");
            lFgNr.setText("Serien-Nr.");
            lSchlNr2.setVisible(false);
            eSchlNr2.setVisible(false);
            lSchlNr3.setVisible(false);
            eSchlNr3.setVisible(false);
            lErstZul.setVisible(false);
            dErstzulassung.setVisible(false);
            lLeistung.setVisible(false);
            eLeistung.setVisible(false);
            lBaujahr.setVisible(false);
            eBaujahr.setVisible(false);
            lHubraum.setVisible(false);
            eHubraum.setVisible(false);
            lKmStand.setVisible(false);
            eKmStand.setVisible(false);
            lAbgelesenAm.setVisible(false);
            dKmStandAbgelesenAm.setVisible(false);
            lFarbcode.setVisible(false);
            eFarbcode.setVisible(false);
            lMotorcode.setVisible(false);
            eMotorcode.setVisible(false);
            lRadiocode.setVisible(false);
            eRadiocode.setVisible(false);
            lBetriebsstd.setVisible(false);
            eBetriebsstd.setVisible(false);
        }
        // Only the captions of the first two inspection rows change. The fields behind them stay
        // the same, so the date under "Letzte UVV" is still stored in datumHU and the interval
        // under "nächste UVV nach" in next_HU.
        if (RWConfig.isStaplerVersion()) {  // Stapler
            l_hu.setText("Letzte UVV");
            l_next_hu.setText("nächste UVV nach");
        }
        // The Schiene captions are applied only when the Stapler check is false, so those two
        // editions never mix captions here. The Reparatur block above runs on its own. If it is
        // also active, the value set last wins, for example lKennz ends as "EBA-Nr." rather than
        // "Bezeichnung".
        if (RWConfig.isStaplerVersion()) {
            lFgNr.setText("Serien-Nr.");
        }
        else {
            // GSM-R Version
            if (RWConfig.isSchiene()) {
                // The rail edition reuses the vehicle fields under new captions without changing
                // storage. onReadData still writes the value shown as "IMEI" to motorcode,
                // "SW-Version" to baujahr and "Letzte PZB" to datumHU.
                lKennz.setText("EBA-Nr.");
                lFgNr.setText("Betreiber-Nr.");
                lSchlNr2.setText("PZB Anl.-Typ");
                lSchlNr3.setText("PZB-Nr.");
                // The first-registration and km rows are hidden here. Their values are still read
                // and written, so whatever the record held survives a save.
                lErstZul.setVisible(false);
                dErstzulassung.setVisible(false);
                lKmStand.setVisible(false);
                eKmStand.setVisible(false);
                lAbgelesenAm.setVisible(false);
                dKmStandAbgelesenAm.setVisible(false);
                lLeistung.setText("I60R/ER24 SN");
                lHubraum.setText("G-T. SN");
                lFarbcode.setText("GSM-R Anl.-Typ");
                lMotorcode.setText("IMEI");
                lRadiocode.setText("GSM-R Nr.");
                lBetriebsstd.setText("GSM-R Serien-Nr.");
                lBaujahr.setText("SW-Version");
                l_hu.setText("Letzte PZB");
                l_au.setText("Letzte GSM-R");
                lDurchsicht.setText("Letzter Tausch DSK-Batt.");
                l_next_hu.setText("Nächste PZB nach");
                l_next_au.setText("Nächste GSM-R nach");
                lNextDurchsicht.setText("Nächster Tausch nach");
            }

        }
    }

    @Override
    protected String getTitel() {
        // Returns a title split by "\n" into two lines. Only the first word changes with the
        // Reparatur edition.
        if (RWConfig.isReparaturVersion()) {
            return "Objekt-\nDaten";
        }
        return "Fahrzeug-\nDaten";
    }

    @Override
    protected void onReadData() {
        // Writes every input back into the Kfz from getObjekt, changing that object in place;
        // nothing is validated here. Every field that onUpdate fills is read again, including
        // hidden ones.
        Kfz kfz = (Kfz) getObjekt();
        kfz.nr = this.eNr.getText();
        // inaktiv is stored as the inverse of the checkbox, so a ticked "aktiv" box saves inaktiv
        // = false.
        kfz.inaktiv = !cbAktiv.isSelected();

        kfz.kennzeichen = eKennzeichen.getText();
        kfz.fahrgestellNr = e_fahrgestellNr.getText();
        // Stores the id behind the selected colour entry, not the text that is shown.
        kfz.idFarbe = cf_farbe.getSelectedId();
        kfz.farbcode = eFarbcode.getText();

        kfz.schluessel2 = eSchlNr2.getText();
        kfz.schluessel3 = eSchlNr3.getText();

        // Fahrzeugdaten
        kfz.datumErstZulassung = dErstzulassung.getDatum();
        // The numeric fields go through TCC.toInt, and the int fields get whatever that conversion
        // returns for the typed text. onUpdate writes them back with String.valueOf, so a stored 0
        // shows as "0".
        kfz.kmStand = TCC.toInt(eKmStand.getText());
        kfz.datumKmStand = dKmStandAbgelesenAm.getDatum();

        // HU / AU / Durchsicht
        kfz.datumAU = dAU.getDatum();
        kfz.datumHU = dHU.getDatum();
        kfz.datumDurchsicht = dDurchsicht.getDatum();
        // The intervals are plain numbers. Per their labels, HU and AU are in months, and
        // Durchsicht has both a month count and a km count, each stored on its own.
        kfz.next_AU = TCC.toInt(e_nextAU.getText());
        kfz.next_HU = TCC.toInt(e_nextHU.getText());
        kfz.next_durchsichtMonate = TCC.toInt(e_nextDurchsichtMonate.getText());
        kfz.next_durchsichtKm = TCC.toInt(e_nextDurchsichtKm.getText());

        kfz.leistung = eLeistung.getText();
        kfz.hubraum = eHubraum.getText();
        kfz.motorcode = eMotorcode.getText();
        kfz.radiocode = eRadiocode.getText();
        kfz.betriebsstunden = eBetriebsstd.getText();
        kfz.baujahr = eBaujahr.getText();

        kfz.bemerkungen = e_bemerkungen.getText();
    }

    @Override
    protected void onUpdate() {
        // Fills the form from the current Kfz and is the reverse of onReadData. It must set every
        // field onReadData reads; otherwise the next read would save text left over from the
        // record shown before.
        Kfz kfz = (Kfz) getObjekt();
        eNr.setText(kfz.nr);
        // Passes the record's own id to the number field's check, tying that check to the record
        // now on screen.
        eNr.setIdCheckException(kfz.id);
        l_name.setText(kfz.getName());
        // The owner line has three cases. A positive idKontakt loads the contact and shows its
        // full name, or "---" if the lookup returns null. An idKontakt of 0 shows the "eigenes"
        // wording, chosen by edition. A negative id matches neither branch and leaves the label as
        // it was.
        if (kfz.idKontakt > 0) {
            Kontakt k = KontaktFunktionen.loadKontaktById(kfz.idKontakt);
            if (k != null) l_besitzer.setText(k.getVollenName());
            else l_besitzer.setText("---");
        }
        else if (kfz.idKontakt == 0) {
            String s = "eigenes Fahrzeug";
            if (RWConfig.isReparaturVersion())
                s = "eigenes Objekt";
            l_besitzer.setText(s);  
        }
        // Inverse of onReadData: inaktiv = true unticks the box.
        cbAktiv.setSelected(!kfz.inaktiv);

        eSchlNr2.setText(kfz.schluessel2);
        eSchlNr3.setText(kfz.schluessel3);
        e_fahrgestellNr.setText(kfz.fahrgestellNr);
        eKennzeichen.setText(kfz.kennzeichen);

        dErstzulassung.setDatum(kfz.datumErstZulassung);
        // The colour is restored by id, matching the id that onReadData stores.
        cf_farbe.setSelectionById(kfz.idFarbe);
        eFarbcode.setText(kfz.farbcode);
        // Ints are turned to text with String.valueOf, so kmStand 125000 shows as "125000".
        eKmStand.setText(String.valueOf(kfz.kmStand));
        dKmStandAbgelesenAm.setDatum(kfz.datumKmStand);
        e_bemerkungen.setText(kfz.bemerkungen);

        dHU.setDatum(kfz.datumHU);
        dAU.setDatum(kfz.datumAU);
        dDurchsicht.setDatum(kfz.datumDurchsicht);
        
        // The four interval fields follow the same int-to-text rule, so an unset interval stored
        // as 0 appears as "0".
        e_nextHU.setText(String.valueOf(kfz.next_HU));
        e_nextAU.setText(String.valueOf(kfz.next_AU));
        e_nextDurchsichtMonate.setText(String.valueOf(kfz.next_durchsichtMonate));
        e_nextDurchsichtKm.setText(String.valueOf(kfz.next_durchsichtKm));

        eLeistung.setText(kfz.leistung);
        eHubraum.setText(kfz.hubraum);
        eMotorcode.setText(kfz.motorcode);
        eRadiocode.setText(kfz.radiocode);
        eBetriebsstd.setText(kfz.betriebsstunden);
        eBaujahr.setText(kfz.baujahr);

        // Calls the key handler with a null event only to refresh the length label for the chassis
        // number just loaded. The handler never reads its event, so null works here.
        e_fahrgestellNrKeyReleased(null);
    }

    //<editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        pEingabefelder = new JXTitledPanel();
        lNr = new JLabel();
        eNr = new TextFieldAutonum();
        lKennz = new JLabel();
        eKennzeichen = new JTextField();
        lFgNr = new JLabel();
        pFahrgestNr = new JPanel();
        e_fahrgestellNr = new JTextField();
        lFahrgestNrLaenge = new JLabel();
        lSchlNr2 = new JLabel();
        eSchlNr2 = new JTextField();
        lSchlNr3 = new JLabel();
        eSchlNr3 = new JTextField();
        lErstZul = new JLabel();
        dErstzulassung = new DatumsFeld();
        lLeistung = new JLabel();
        eLeistung = new JTextField();
        lHubraum = new JLabel();
        eHubraum = new JTextField();
        lKmStand = new JLabel();
        eKmStand = new JTextField();
        lAbgelesenAm = new JLabel();
        dKmStandAbgelesenAm = new DatumsFeld();
        lFarbe = new JLabel();
        cf_farbe = new ComboFeld();
        lFarbcode = new JLabel();
        eFarbcode = new JTextField();
        lMotorcode = new JLabel();
        eMotorcode = new JTextField();
        lRadiocode = new JLabel();
        eRadiocode = new JTextField();
        lBetriebsstd = new JLabel();
        eBetriebsstd = new JTextField();
        lBaujahr = new JLabel();
        eBaujahr = new JTextField();
        pHU = new JXTitledPanel();
        l_hu = new JLabel();
        dHU = new DatumsFeld();
        l_au = new JLabel();
        dAU = new DatumsFeld();
        l_next_hu = new JLabel();
        e_nextHU = new JTextField();
        l_hu_monate = new JLabel();
        l_au_monate = new JLabel();
        l_next_au = new JLabel();
        e_nextAU = new JTextField();
        lDurchsicht = new JLabel();
        dDurchsicht = new DatumsFeld();
        lNextDurchsicht = new JLabel();
        e_nextDurchsichtMonate = new JTextField();
        jLabel13 = new JLabel();
        jLabel14 = new JLabel();
        e_nextDurchsichtKm = new JTextField();
        jLabel15 = new JLabel();
        jXTitledPanel3 = new JXTitledPanel();
        l_name = new JLabel();
        l_besitzer = new JLabel();
        cbAktiv = new JCheckBox();
        bTypModellAendern = new JButton();
        jXTitledPanel4 = new JXTitledPanel();
        jScrollPane1 = new JScrollPane();
        e_bemerkungen = new JTextArea();

        // The form layout uses rows 25 pixels high with 5 pixels between them. The Reparatur
        // edition replaces this title in onInit.
        pEingabefelder.setTitle("Fahrzeugdaten");
        FormularLayout formularLayout1 = new FormularLayout();
        formularLayout1.setRowHeight(25);
        formularLayout1.setRowGap(5);
        pEingabefelder.getContentContainer().setLayout(formularLayout1);

        lNr.setHorizontalAlignment(SwingConstants.RIGHT);
        lNr.setText("Nr.");
        // Each row is added as a label followed by its field, and no layout constraint is passed.
        // Placement can come only from the order of these add calls, so keep the label-then-field
        // order when inserting rows.
        pEingabefelder.getContentContainer().add(lNr);
        pEingabefelder.getContentContainer().add(eNr);

        lKennz.setHorizontalAlignment(SwingConstants.RIGHT);
        lKennz.setText("Kennzeichen");
        pEingabefelder.getContentContainer().add(lKennz);

        // Font style 1 is Font.BOLD, so the Kennzeichen, Leistung and Hubraum fields show bold
        // 13-point Tahoma.
        eKennzeichen.setFont(new java.awt.Font("Tahoma", 1, 13));  // NOI18N
        // keyTyped runs before the character reaches the field, which lets the handler swap it for
        // its uppercase form.
        eKennzeichen.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                eToUppercaseKeyTyped(evt);
            }
        });
        pEingabefelder.getContentContainer().add(eKennzeichen);

        lFgNr.setHorizontalAlignment(SwingConstants.RIGHT);
        lFgNr.setText("Fahrgestell-Nr.");
        pEingabefelder.getContentContainer().add(lFgNr);

        // The chassis row holds the text field in the centre and the count label at the line end,
        // 10 pixels apart.
        pFahrgestNr.setLayout(new BorderLayout(10, 0));

        // The count is taken on keyReleased rather than keyTyped, because keyTyped fires before
        // the new character is in the text and would count one short.
        e_fahrgestellNr.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                e_fahrgestellNrKeyReleased(evt);
            }
            public void keyTyped(KeyEvent evt) {
                eToUppercaseKeyTyped(evt);
            }
        });
        pFahrgestNr.add(e_fahrgestellNr, BorderLayout.CENTER);

        // Starts without text. Only e_fahrgestellNrKeyReleased fills it, and only when its version
        // check passes.
        lFahrgestNrLaenge.setToolTipText("Anzahl der eingegebenen Stellen");
        pFahrgestNr.add(lFahrgestNrLaenge, BorderLayout.LINE_END);

        pEingabefelder.getContentContainer().add(pFahrgestNr);

        lSchlNr2.setHorizontalAlignment(SwingConstants.RIGHT);
        lSchlNr2.setText("Schlüssel-Nr. zu 2");
        pEingabefelder.getContentContainer().add(lSchlNr2);
        pEingabefelder.getContentContainer().add(eSchlNr2);

        lSchlNr3.setHorizontalAlignment(SwingConstants.RIGHT);
        lSchlNr3.setText("Schlüssel-Nr. zu 3");
        pEingabefelder.getContentContainer().add(lSchlNr3);
        pEingabefelder.getContentContainer().add(eSchlNr3);

        lErstZul.setHorizontalAlignment(SwingConstants.RIGHT);
        lErstZul.setText("Erstzulassung");
        pEingabefelder.getContentContainer().add(lErstZul);
        pEingabefelder.getContentContainer().add(dErstzulassung);

        lLeistung.setHorizontalAlignment(SwingConstants.RIGHT);
        lLeistung.setText("Leistung");
        pEingabefelder.getContentContainer().add(lLeistung);

        eLeistung.setFont(new java.awt.Font("Tahoma", 1, 13));  // NOI18N
        pEingabefelder.getContentContainer().add(eLeistung);

        lHubraum.setHorizontalAlignment(SwingConstants.RIGHT);
        lHubraum.setText("Hubraum");
        pEingabefelder.getContentContainer().add(lHubraum);

        eHubraum.setFont(new java.awt.Font("Tahoma", 1, 13));  // NOI18N
        pEingabefelder.getContentContainer().add(eHubraum);

        lKmStand.setHorizontalAlignment(SwingConstants.RIGHT);
        lKmStand.setText("km-Stand");
        pEingabefelder.getContentContainer().add(lKmStand);
        pEingabefelder.getContentContainer().add(eKmStand);

        lAbgelesenAm.setHorizontalAlignment(SwingConstants.RIGHT);
        lAbgelesenAm.setText("abgelesen am");
        pEingabefelder.getContentContainer().add(lAbgelesenAm);
        pEingabefelder.getContentContainer().add(dKmStandAbgelesenAm);

        lFarbe.setHorizontalAlignment(SwingConstants.RIGHT);
        lFarbe.setText("Farbe");
        pEingabefelder.getContentContainer().add(lFarbe);
        pEingabefelder.getContentContainer().add(cf_farbe);

        lFarbcode.setHorizontalAlignment(SwingConstants.RIGHT);
        lFarbcode.setText("Farbcode");
        pEingabefelder.getContentContainer().add(lFarbcode);
        pEingabefelder.getContentContainer().add(eFarbcode);

        lMotorcode.setHorizontalAlignment(SwingConstants.RIGHT);
        lMotorcode.setText("Motorcode");
        pEingabefelder.getContentContainer().add(lMotorcode);

        // Motorcode is uppercased like Kennzeichen and Fahrgestell-Nr. Radiocode and the other
        // fields keep the case the user types.
        eMotorcode.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                eToUppercaseKeyTyped(evt);
            }
        });
        pEingabefelder.getContentContainer().add(eMotorcode);

        lRadiocode.setHorizontalAlignment(SwingConstants.RIGHT);
        lRadiocode.setText("Radiocode");
        pEingabefelder.getContentContainer().add(lRadiocode);
        pEingabefelder.getContentContainer().add(eRadiocode);

        lBetriebsstd.setHorizontalAlignment(SwingConstants.RIGHT);
        lBetriebsstd.setText("Betriebsstunden");
        pEingabefelder.getContentContainer().add(lBetriebsstd);
        pEingabefelder.getContentContainer().add(eBetriebsstd);

        lBaujahr.setHorizontalAlignment(SwingConstants.RIGHT);
        lBaujahr.setText("Baujahr");
        pEingabefelder.getContentContainer().add(lBaujahr);
        pEingabefelder.getContentContainer().add(eBaujahr);

        // Three rows, one each for HU, AU and Durchsicht: the last date on the left, the interval
        // to the next one on the right, and a fourth row for the Durchsicht km limit.
        pHU.setTitle("Termine Kontrolluntersuchungen");

        l_hu.setText("Letzte HU");

        l_au.setText("Letzte AU");

        l_next_hu.setText("Nächste HU nach");

        l_hu_monate.setText("Monaten");

        l_au_monate.setText("Monaten");

        l_next_au.setText("Nächste AU nach");

        lDurchsicht.setText("Letzte Durchsicht");

        lNextDurchsicht.setText("Nächste Durchsicht nach");

        jLabel13.setText("Monaten");

        jLabel14.setText("oder bei");

        jLabel15.setText("km");

        GroupLayout pHULayout = new GroupLayout(pHU.getContentContainer());
        pHU.getContentContainer().setLayout(pHULayout);
        // Columns run left to right: labels aligned to the right, the three date fields, then the
        // interval groups. dHU prefers 106 pixels, while dAU and dDurchsicht have minimum and
        // preferred size 0, so they take the shared column width. Each interval field is fixed at
        // 33 pixels.
        pHULayout.setHorizontalGroup(
            pHULayout.createParallelGroup(Alignment.LEADING)
            .addGroup(pHULayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pHULayout.createParallelGroup(Alignment.LEADING)
                    .addComponent(l_hu, Alignment.TRAILING)
                    .addComponent(l_au, Alignment.TRAILING)
                    .addComponent(lDurchsicht, Alignment.TRAILING))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(pHULayout.createParallelGroup(Alignment.LEADING, false)
                    .addComponent(dAU, 0, 0, Short.MAX_VALUE)
                    .addComponent(dHU, GroupLayout.DEFAULT_SIZE, 106, Short.MAX_VALUE)
                    .addComponent(dDurchsicht, 0, 0, Short.MAX_VALUE))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(pHULayout.createParallelGroup(Alignment.LEADING)
                    .addGroup(pHULayout.createSequentialGroup()
                        .addComponent(l_next_hu)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(e_nextHU, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(l_hu_monate))
                    .addGroup(pHULayout.createSequentialGroup()
                        .addComponent(l_next_au)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(e_nextAU, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(l_au_monate))
                    .addGroup(pHULayout.createSequentialGroup()
                        .addGroup(pHULayout.createParallelGroup(Alignment.TRAILING, false)
                            .addGroup(Alignment.LEADING, pHULayout.createSequentialGroup()
                                .addComponent(jLabel14)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(e_nextDurchsichtKm))
                            .addGroup(Alignment.LEADING, pHULayout.createSequentialGroup()
                                .addComponent(lNextDurchsicht)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(e_nextDurchsichtMonate, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(pHULayout.createParallelGroup(Alignment.LEADING)
                            .addComponent(jLabel15)
                            .addComponent(jLabel13))))
                .addContainerGap(42, Short.MAX_VALUE))
        );
        // The first three rows centre their parts vertically. The km row ("oder bei ... km") lines
        // up on the text baseline instead and sits after a larger, unrelated gap.
        pHULayout.setVerticalGroup(
            pHULayout.createParallelGroup(Alignment.LEADING)
            .addGroup(pHULayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pHULayout.createParallelGroup(Alignment.CENTER)
                    .addComponent(l_hu)
                    .addComponent(dHU, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(l_hu_monate)
                    .addComponent(e_nextHU, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(l_next_hu))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(pHULayout.createParallelGroup(Alignment.CENTER)
                    .addComponent(l_au)
                    .addComponent(dAU, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(l_au_monate)
                    .addComponent(e_nextAU, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(l_next_au))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(pHULayout.createParallelGroup(Alignment.CENTER)
                    .addComponent(lNextDurchsicht)
                    .addComponent(dDurchsicht, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lDurchsicht)
                    .addComponent(e_nextDurchsichtMonate, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel13))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(pHULayout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel14)
                    .addComponent(e_nextDurchsichtKm, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel15))
                .addContainerGap(42, Short.MAX_VALUE))
        );

        // Header panel showing the record name, the owner line, the change button and the active
        // checkbox.
        jXTitledPanel3.setTitle("Allgemein");

        l_name.setFont(new java.awt.Font("Tahoma", 0, 14));  // NOI18N
        l_name.setText("Name");

        l_besitzer.setFont(new java.awt.Font("Tahoma", 0, 14));  // NOI18N
        l_besitzer.setText("Halter");

        // onInit replaces this text in the Reparatur edition. Not focusable, so tabbing through
        // the form skips the checkbox.
        cbAktiv.setText("Fahrzeug ist aktiv");
        cbAktiv.setFocusable(false);

        // The icon comes from the classpath, so the image must be packaged at that path for the
        // panel to build.
        bTypModellAendern.setIcon(new ImageIcon(getClass().getResource("/smp1/umbenennen.png"))); // NOI18N
        bTypModellAendern.setText("Ändern");
        bTypModellAendern.setToolTipText("Kfz-Daten / Halter ändern");
        bTypModellAendern.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bTypModellAendernActionPerformed(evt);
            }
        });

        // Name and owner stack on the left with the button beside them. The checkbox sits on its
        // own row below, with a trailing gap of at least 220 pixels.
        GroupLayout jXTitledPanel3Layout = new GroupLayout(jXTitledPanel3.getContentContainer());
        jXTitledPanel3.getContentContainer().setLayout(jXTitledPanel3Layout);
        jXTitledPanel3Layout.setHorizontalGroup(
            jXTitledPanel3Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jXTitledPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jXTitledPanel3Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jXTitledPanel3Layout.createSequentialGroup()
                        .addGroup(jXTitledPanel3Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(l_name, GroupLayout.PREFERRED_SIZE, 228, GroupLayout.PREFERRED_SIZE)
                            .addComponent(l_besitzer, GroupLayout.DEFAULT_SIZE, 232, Short.MAX_VALUE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(bTypModellAendern))
                    .addGroup(jXTitledPanel3Layout.createSequentialGroup()
                        .addComponent(cbAktiv)
                        .addContainerGap(220, Short.MAX_VALUE))))
        );
        jXTitledPanel3Layout.setVerticalGroup(
            jXTitledPanel3Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jXTitledPanel3Layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jXTitledPanel3Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(bTypModellAendern)
                    .addGroup(jXTitledPanel3Layout.createSequentialGroup()
                        .addComponent(l_name)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(l_besitzer)))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(cbAktiv)
                )
        );

        // BorderLayout lets the scroll pane with the remarks fill the whole panel.
        jXTitledPanel4.setTitle("Bemerkungen");
        jXTitledPanel4.getContentContainer().setLayout(new BorderLayout());

        // One row and one column keep the text area's preferred size tiny, so the surrounding
        // layout, not the text, sets its size. Word wrapping breaks lines at word boundaries
        // within that width.
        e_bemerkungen.setColumns(1);
        e_bemerkungen.setFont(new java.awt.Font("Tahoma", 0, 11));  // NOI18N
        e_bemerkungen.setLineWrap(true);
        e_bemerkungen.setRows(1);
        e_bemerkungen.setWrapStyleWord(true);
        jScrollPane1.setViewportView(e_bemerkungen);

        jXTitledPanel4.getContentContainer().add(jScrollPane1, BorderLayout.CENTER);

        // Two columns: the header above the input fields on the left, and the inspection block
        // above the remarks on the right. The remarks panel is the one that grows.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(pEingabefelder, 0, 0, Short.MAX_VALUE)
                    .addComponent(jXTitledPanel3, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jXTitledPanel4, GroupLayout.DEFAULT_SIZE, 460, Short.MAX_VALUE)
                    .addComponent(pHU, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        // Links the widths of the header and the input panel, so both left panels always share one
        // width.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jXTitledPanel3, pEingabefelder});

        // The remarks panel has minimum height 0 and no upper limit, so it takes whatever height
        // the right column has left after pHU.
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(pHU, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addGap(12, 12, 12)
                        .addComponent(jXTitledPanel4, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jXTitledPanel3, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(pEingabefelder, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Hands the current form state to the KfzAnlegenPanel dialog and refreshes the form from the
     * record afterwards.
     */
    private void bTypModellAendernActionPerformed(ActionEvent evt) {//GEN-FIRST:event_bTypModellAendernActionPerformed
        // Reads the form first so edits not yet saved are on the object before KfzAnlegenPanel
        // sees it; without this the dialog would show older values.
        onReadData();
        Kfz kfz = (Kfz) getObjekt();
        // Dialog.open returns whether the dialog ended with success. The dialog works on the same
        // Kfz object.
        boolean ok = Dialog.open(new KfzAnlegenPanel(kfz));
        // On success the form is rebuilt from the object, which picks up a changed name or owner.
        // On cancel the form stays as it is, while the object keeps the values read just before.
        if (ok) onUpdate();
    }//GEN-LAST:event_bTypModellAendernActionPerformed

    /**
     * Turns each typed lowercase letter into uppercase before it is inserted. Typing "a" gives
     * "A", and digits and punctuation pass through unchanged.
     */
    private void eToUppercaseKeyTyped(KeyEvent evt) {//GEN-FIRST:event_eToUppercaseKeyTyped
        // The Reparatur edition keeps the case exactly as typed.
        if (RWConfig.isReparaturVersion()) return;
        
        char c = evt.getKeyChar();
        boolean lower = Character.isLowerCase(c);
        // Only the event's key character changes, so the field then inserts the uppercase letter
        // in place of the typed one.
        if (lower) evt.setKeyChar(Character.toUpperCase(c));

    }//GEN-LAST:event_eToUppercaseKeyTyped

    /**
     * Shows how many characters the chassis number has and colours the count.
     */
    private void e_fahrgestellNrKeyReleased(KeyEvent evt) {//GEN-FIRST:event_e_fahrgestellNrKeyReleased
        // If VersionsManager.isVersion(1) is false the method returns at once, and the label keeps
        // its empty initial text.
        if (!VersionsManager.isVersion(1)) return;
        // Counts after trim, so outer spaces don't count but inner ones do: "  AB 12  " gives 5
        // and shows "5 St.".
        int len = e_fahrgestellNr.getText().trim().length();
        lFahrgestNrLaenge.setText(len + " St.");
        // Exactly 17 characters turns the count green. Any other length, shorter or longer, turns
        // it red.
        if (len == 17) lFahrgestNrLaenge.setForeground(Color.GREEN);
        else lFahrgestNrLaenge.setForeground(Color.RED);
    }//GEN-LAST:event_e_fahrgestellNrKeyReleased

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton bTypModellAendern;
    /**
     * Shows the inverse of Kfz.inaktiv.
     */
    private JCheckBox cbAktiv;
    /**
     * Colour selector; it stores and restores the selection by id.
     */
    private ComboFeld cf_farbe;
    private DatumsFeld dAU;
    private DatumsFeld dDurchsicht;
    private DatumsFeld dErstzulassung;
    private DatumsFeld dHU;
    private DatumsFeld dKmStandAbgelesenAm;
    private JTextField eBaujahr;
    private JTextField eBetriebsstd;
    private JTextField eFarbcode;
    private JTextField eHubraum;
    private JTextField eKennzeichen;
    private JTextField eKmStand;
    private JTextField eLeistung;
    private JTextField eMotorcode;
    /**
     * Auto-number field for Kfz.nr. onInit must initialise it before its check or auto-numbering
     * is used.
     */
    private TextFieldAutonum eNr;
    private JTextField eRadiocode;
    private JTextField eSchlNr2;
    private JTextField eSchlNr3;
    private JTextArea e_bemerkungen;
    private JTextField e_fahrgestellNr;
    /**
     * The four next_* fields hold interval counts as text, converted with TCC.toInt on read and
     * String.valueOf on update.
     */
    private JTextField e_nextAU;
    private JTextField e_nextDurchsichtKm;
    private JTextField e_nextDurchsichtMonate;
    private JTextField e_nextHU;
    /**
     * Unit labels for the Durchsicht interval: "Monaten", "oder bei" and "km".
     */
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JScrollPane jScrollPane1;
    private JXTitledPanel jXTitledPanel3;
    private JXTitledPanel jXTitledPanel4;
    private JLabel lAbgelesenAm;
    private JLabel lBaujahr;
    private JLabel lBetriebsstd;
    private JLabel lDurchsicht;
    private JLabel lErstZul;
    /**
     * Live length display for e_fahrgestellNr.
     */
    private JLabel lFahrgestNrLaenge;
    private JLabel lFarbcode;
    private JLabel lFarbe;
    private JLabel lFgNr;
    private JLabel lHubraum;
    private JLabel lKennz;
    private JLabel lKmStand;
    private JLabel lLeistung;
    private JLabel lMotorcode;
    private JLabel lNextDurchsicht;
    private JLabel lNr;
    private JLabel lRadiocode;
    private JLabel lSchlNr2;
    private JLabel lSchlNr3;
    private JLabel l_au;
    private JLabel l_au_monate;
    private JLabel l_besitzer;
    private JLabel l_hu;
    private JLabel l_hu_monate;
    private JLabel l_name;
    private JLabel l_next_au;
    private JLabel l_next_hu;
    private JXTitledPanel pEingabefelder;
    private JPanel pFahrgestNr;
    /**
     * Block of inspection dates; the Reparatur edition hides it as a whole.
     */
    private JXTitledPanel pHU;
    // End of variables declaration//GEN-END:variables

}
