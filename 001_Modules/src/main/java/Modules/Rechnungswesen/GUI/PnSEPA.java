/*
 * Collects the sender's own data and a target folder in a dialog, then writes a SEPA direct-debit
 * XML file for the record ids passed to the constructor. onInit fills the fields from Config
 * entries and wires the help and folder-chooser buttons. onOkClicked writes the entries back under
 * the same keys and checks the folder. It then fills a TSepa object through RWFunktionen.sepa with
 * the id list and has it write the file, checked against an XSD from the install directory. One
 * Status object collects messages from both steps and decides whether an error report or a summary
 * is shown.
 */
package Modules.Rechnungswesen.GUI;

import Control.DBAccess.Config;
import Control.DirectoryManager;

import Desktop.MFrame;

import Layouts.FormularLayout;

import Modules.Rechnungswesen.Control.RWFunktionen;
import Modules.Stammdaten.Control.StammdatenFunktionen;
import Modules.Stammdaten.Model.StammdatenFeld;

import Tools.Beans.TextButtonField;
import Tools.Dialoge.AbstractDialogPanel;
import Tools.Dialoge.OptionsDialog;
import Tools.TC.TCCal;
import Tools.TC.TCFile;
import Tools.TC.TCMsg;
import Tools.TC.TCString;
import Tools.ToolClass;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTextField;

import system.sepa.TSepa;
import system.status.Status;
import system.tools.TString;

public class PnSEPA extends AbstractDialogPanel {

    /**
     * The id list is only stored here and is read when OK is clicked, where it is handed on to
     * RWFunktionen.sepa.
     */
    public PnSEPA(ArrayList<Integer> list) {
        initComponents();
        idList = list;
    }

    protected void onInit() {

        bIdent.init("/smpk/frage.png", null, new ActionListener() {

            public void actionPerformed(ActionEvent e) {

                String txt = "Wenn Sie SEPA-Lastschriften einziehen möchten, benötigen Sie eine Gläubiger-Identifikationsnummer.\n"
                        + "In Deutschland kann diese online bei der Bundesbank beantragt werden.";

                // Only option 1 opens the information page; the close option falls through the
                // switch without action.
                OptionsDialog d = new OptionsDialog(getTitel(), txt, 1);
                d.addOption(1, null, "Details", "Informations- und Antrags-Webseit der Deutschen Bundesbank öffnen");
                d.addOptionAbbrechen("Schließen");

                switch (d.open()) {
                    case 1:
                        TCFile.openURL("http://www.bundesbank.de/Navigation/DE/Aufgaben/Unbarer_Zahlungsverkehr/SEPA/Glaeubiger_Identifikationsnummer/glaeubiger_identifikationsnummer.html");
                        break;
                }
            }
        });

        bReferenz.init("/smpk/frage.png", null, new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                TCMsg.info(getTitel(), "Dieses Feld können Sie beliebig ausfüllen.\nEs soll dazu dienen, dass Sie den Lastschriftvorgang eindeutig zuordnen können.");
            }
        });

        bOrdner.init("/smpk/suchen.png", "Ordner wählen, in dem die SEPA-Datei gespeichert werden soll", new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // A null result means the chooser was cancelled, so the folder text already in the
                // field is kept.
                File ordner = TCFile.fileChooserOpen("Ordner zum Speichern der SEPA-Datei", null, true);
                if (ordner == null) {
                    return;
                }

                bOrdner.setText(ordner.getAbsolutePath());
            }
        });

        // A stored name wins; only when none is stored, or it is empty, does the name from the
        // master data fill the field.
        String name = Config.getS(identName);
        if (TString.isEmpty(name)) {
            name = StammdatenFunktionen.get(StammdatenFeld.StammdatenFelder.name);
        }

        eName.setText(name);

        // These are the same keys onOkClicked writes, so the dialog reopens with the values
        // entered last time.
        eIban.setText(Config.getS(identIBAN));
        bIdent.setText(Config.getS(identIDENTIFIKATION));
        bReferenz.setText(Config.getS(identReferenz));
        bOrdner.setText(Config.getS(identOrdner));
    }

    @Override
    protected String getTitel() {
        return "SEPA-Lastschrift erstellen";
    }

    @Override
    protected boolean onOkClicked() {

        // Each return path below switches the wait cursor off again before leaving the method.
        MFrame.waitCursor(dialog, true);

        // Parameter speichern, für spätere Vorbelegung des Dialogs
        Config.set(identName, eName.getText());
        // Values are stored before any check, so even a run rejected for a bad folder keeps the
        // entries for the next opening.
        Config.set(identIBAN, eIban.getText());
        Config.set(identIDENTIFIKATION, bIdent.getText());
        Config.set(identReferenz, bReferenz.getText());
        String ordner = bOrdner.getText();
        Config.set(identOrdner, ordner);

        // Prüfen, ob ein Ziel-Ordner angegeben ist
        if (TCString.isEmpty(ordner)) {
            TCMsg.error(getTitel(), "Ziel-Ordner fehlt");
            MFrame.waitCursor(dialog, false);
            return false;

        }

        // Ordner zum Speichern prüfen
        File fOrdner = new File(ordner);
        // isDirectory is false both for a path that does not exist and for an ordinary file, so
        // both get the same error.
        if (!fOrdner.isDirectory()) {
            TCMsg.error(getTitel(), "Ziel-Ordner ungültig oder existiert nicht");
            MFrame.waitCursor(dialog, false);
            return false;
        }

        TSepa sepa = new TSepa();
        sepa.AUFTRAGGEBER = eName.getText();
        sepa.AUFTRAGGEBER_IBAN = eIban.getText();
        sepa.AUFTRAGGEBER_IDENTIFIER = bIdent.getText();
        sepa.AUFTRAGGEBER_REFERENZ = bReferenz.getText();

        // The same Status instance goes to RWFunktionen.sepa and to createSepaXml, so problems
        // from filling and from writing end up in one report.
        Status st = new Status();

        // Befüllt das SEPA-Lastschriftobjekt
        RWFunktionen.sepa(idList, sepa, st);

        // Ausgabe
        StringBuilder bFilename = new StringBuilder(ordner);
        // The name is built from the folder, the separator, the reference with illegal characters
        // removed, a space, the current time as yyyy-MM-dd_HH-mm-ss and .xml. For example,
        // reference "Beitrag" in folder D:\sepa gives D:\sepa\Beitrag followed by the timestamp
        // and .xml. Runs with the same reference therefore get different names as long as they
        // fall in different seconds.
        bFilename.append(File.separator);
        bFilename.append(TCFile.removeIllegalCharacters(bReferenz.getText()));
        bFilename.append(" ");
        bFilename.append(TCCal.toStringCustom(Calendar.getInstance(), "yyyy-MM-dd_HH-mm-ss"));
        bFilename.append(".xml");

        // The schema file is looked up in the installation directory and passed to createSepaXml
        // together with the target path; the second argument is passed as null.
        Path xsd = Paths.get(DirectoryManager.getInstallDir(), "pain.008.001.02_GBIC_2.xsd");

        File file = new File(bFilename.toString());
        sepa.createSepaXml(file.toPath(), null, xsd, st);

        // With errors, the status text is shown in a dialog that can copy it to the clipboard;
        // otherwise a summary shows the file, the transaction count, the total and the status
        // text.
        if (st.hasErrors()) {
            StringBuilder b = new StringBuilder();
            b.append(st.getString());

            OptionsDialog d = new OptionsDialog(getTitel(), b.toString().trim(), 6);
            d.addOption(1, null, "Kopieren", "diesen Fehlerbericht in die Zwischenablage kopieren");
            d.addOptionAbbrechen(null);

            switch (d.open()) {
                case 1:
                    ToolClass.copyStringToClipboard(b.toString());
                    break;
            }
        } else {
            TCMsg.info(getTitel(), "SEPA-Datei wurde erstellt\n" + file + "\nAnzahl Transaktionen: " + sepa.getAnzahl() + "\nGesamtbetrag: " + sepa.getCtrlSum() + "\n\nDetails:\n" + st.getString());
        }

        MFrame.waitCursor(dialog, false);
        // true is returned once the file step has run, whether or not the status holds errors.
        return true;
    }

    @Override
    protected int getWindowSize() {
        return 5;
    }
    
    // <editor-fold defaultstate="collapsed" desc="GUI">
    private TextButtonField bIdent;
    private TextButtonField bOrdner;
    private TextButtonField bReferenz;
    private JTextField eIban;
    private JTextField eName;
    private JLabel lEigeneDaten;
    private JLabel lIban;
    private JLabel lIdent;
    private JLabel lLeer;
    private JLabel lName;
    private JLabel lOrdner;
    private JLabel lReferenz;

    /**
     * Components are added as an empty label, a heading label, then alternating label and field;
     * the layout receives them in exactly this order.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        lLeer = new JLabel();
        lEigeneDaten = new JLabel();
        lName = new JLabel();
        eName = new JTextField();
        lIban = new JLabel();
        eIban = new JTextField();
        lIdent = new JLabel();
        bIdent = new TextButtonField();
        lReferenz = new JLabel();
        bReferenz = new TextButtonField();
        lOrdner = new JLabel();
        bOrdner = new TextButtonField();

        setLayout(new FormularLayout());

        add(lLeer);

        lEigeneDaten.setFont(new Font("Tahoma", 2, 11)); // NOI18N
        lEigeneDaten.setText("eigene Daten");
        add(lEigeneDaten);

        lName.setFont(new Font("Dialog", 0, 12));
        lName.setText("Name");
        add(lName);

        eName.setToolTipText("");
        eName.setBorder(BorderFactory.createEtchedBorder());
        add(eName);

        lIban.setFont(new Font("Dialog", 0, 12));
        lIban.setText("IBAN");
        add(lIban);

        eIban.setToolTipText("");
        eIban.setBorder(BorderFactory.createEtchedBorder());
        add(eIban);

        lIdent.setFont(new Font("Dialog", 0, 12));
        lIdent.setText("Identifikations-Nr.");
        add(lIdent);
        add(bIdent);

        lReferenz.setFont(new Font("Dialog", 0, 12));
        lReferenz.setText("Referenz");
        add(lReferenz);
        add(bReferenz);

        lOrdner.setFont(new Font("Dialog", 0, 12));
        lOrdner.setText("Ziel-Ordner");
        add(lOrdner);
        add(bOrdner);
    }//GEN-END:initComponents
    // </editor-fold>

    private ArrayList<Integer> idList;
    /**
     * Config keys under which the dialog entries are stored and read back; identIBAN is public, so
     * other classes can read the stored IBAN under the same key.
     */
    private static final String identName = "SEPA Name";
    private static final String identBIC = "SEPA BIC";
    public static final String identIBAN = "SEPA IBAN";
    private static final String identIDENTIFIKATION = "SEPA Identifikation";
    private static final String identReferenz = "SEPA Referenz";
    private static final String identOrdner = "SEPA Ordner";
}
