/*
 * Shows one or several selected accounting documents (RWObjekt) in a Swing panel: two HTML info
 * panes and a positions table in the centre, a vertical action toolbar on the right and a print
 * toolbar on top. The constructor builds the raw components, and init must be called before
 * setIDs, because init creates positionenTable, ppGen, ppVorlage and the command buttons that the
 * selection methods place. setIDs chooses single or multi mode, and that choice sets the shared
 * fields rwObjekt and ids, of which at most one is non-null. showText and showButtons then rebuild
 * the panes and toolbars from that state. The action handlers change the document or documents,
 * save them and call updateTable so that FakturaFrame refreshes.
 */
package Modules.Rechnungswesen.GUI;

import Control.DirectoryManager;

import Desktop.InfoWindow;

import Modules.Hausmeister.Model.Objekt;
import Modules.Kfz.Model.Kfz;
import Modules.Kontakte.Model.Kontakt;
import Modules.Rechnungswesen.Control.Druck;
import Modules.Rechnungswesen.Control.GeneratorFunktionen;
import Modules.Rechnungswesen.Control.RWConfig;
import Modules.Rechnungswesen.Control.RWFunktionen;
import Modules.Rechnungswesen.Model.Position;
import Modules.Rechnungswesen.Model.RWObjekt;
import Modules.SerialLetter.Control.SerialLetterFunktionen;

import Tools.JavaExtensions.Message;
import Tools.Pakete.Tables.TableX;
import Tools.PopupPanel.PPDruckvorlagenWahl;
import Tools.SwingWorkerUserInteraction;
import Tools.TC.TCC;
import Tools.TC.TCCal;
import Tools.TC.TCComponent;
import Tools.TC.TCHtmlInfo;
import Tools.TC.TCMsg;
import Tools.Tables.Renderer;
import Tools.ToolClass;
import Tools.VariableDatenfelder.VariableDatenFelderFunktionen;
import Tools.VariableDatenfelder.VariablesDatenFeld;
import Tools.gt;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;

import javafx.application.Platform;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import newmod.datev.DatevMain;

import org.jdesktop.swingx.JXTable;
import org.pushingpixels.flamingo.api.common.JCommandButton;

import system.status.Status;
import system.tools.TC;

public class InfoPanel extends JPanel {

    /**
     * Kept from init; it is read only there, to enable or disable the editing buttons.
     */
    private boolean writeAccess;

    private JButton bTrackingNrEingeben;
    private JButton bVersandDatum;
    private JButton b_adresseKopieren;
    private JButton b_komplettBezahlt;
    private JButton b_mail;
    private JButton b_stornieren;
    private JButton b_teilZahlung;
    private JButton b_trackingNrKopieren;
    private JButton b_zahlungZurueck;
    private JPanel pLinks;
    private JPanel pTextInfo;
    private JXTable positionenJXTable;
    private JScrollPane sp1;
    private JScrollPane sp2;
    private JScrollPane sp_rechnungen;
    private JToolBar tbDruck;
    private JToolBar toolBar;
    private JTextPane tp_info_1;
    private JTextPane tp_info_2;

    private TableX positionenTable;
    /**
     * Document shown in single mode; null in multi mode and when nothing is selected. The handlers
     * that are offered only in single mode dereference it without a null check.
     */
    private RWObjekt rwObjekt;
    /**
     * IDs selected in multi mode; selectSingle sets it to null, so the handlers branch on rwObjekt
     * first and fall back to ids.
     */
    private ArrayList<Integer> ids;

    private JCommandButton bGenerieren;
    private JCommandButton bDrucken;
    private JCommandButton bMailen;
    private JCommandButton bPdf;
    private JCommandButton bDatev;

    /**
     * Popup behind the generate button; setIDs keeps it in step with the panel's own single or
     * multi selection.
     */
    private PPGenerieren ppGen;
    /**
     * One template chooser is shared by all four print command buttons, so a template picked
     * through any of them is what the others use too.
     */
    private PPDruckvorlagenWahl ppVorlage;

    /** Creates new form InfoPanel */
    public InfoPanel() {
        // Only creates and lays out the generated components; the table, popups and command
        // buttons still need init.
        initComponents();
    }

    /**
     * Must run once after construction and before setIDs. It wires the positions table, creates
     * the generate and print-type command buttons and applies writeAccess to the editing buttons.
     */
    public void init(boolean writeAccess) {
        this.writeAccess = writeAccess;

        // The table reads from the positions view; selectSingle later restricts it to one document
        // with an ID_DOKUMENT condition.
        positionenTable = new TableX("FakturaInfoPanel");
        positionenTable.setTable(positionenJXTable);
        positionenTable.setTableName("R_POSITIONEN_VIEW", null);
        positionenTable.addColumn("ARTIKELNR", "Artikel-Nr.", true);
        positionenTable.addColumn("MENGE", "Menge", true, new Renderer(Renderer.TYP_ORIGINAL_STELLEN), null);
        positionenTable.addColumn("BEZEICHNUNG", "Bezeichnung", true);
        positionenTable.addColumn("ZUSATZTEXT", false);
        positionenTable.addColumn("VARIANTE", "Variante", false);

        toolBar.setLayout(new FlowLayout(FlowLayout.LEADING));

        ppGen = new PPGenerieren();
        // Takes b_adresseKopieren's maximum size (200x26 from initComponents), so that button must
        // already exist and the generate button lines up with the other toolbar buttons.
        bGenerieren = TCComponent.getCmdBtn("Generieren", "Kopieren", "/smp1/hinzufuegen.png", b_adresseKopieren.getMaximumSize(), ppGen, false);
        bGenerieren.setHorizontalAlignment(SwingConstants.LEADING);

        // Templates come from the Faktura template directory; "Standard" is the starting
        // subfolder, and setIDs later points it at a type-specific folder.
        File templateFolder = new File(DirectoryManager.getTemplateDir("Faktura"));
        ppVorlage = new PPDruckvorlagenWahl(templateFolder, "Standard", null);
        Dimension dim = new Dimension(150, 26);
        // DATEV, PDF, mail and print all use the same 150x26 size and the same popup, so the print
        // toolbar shows four equal buttons.
        bDrucken = TCComponent.getCmdBtn("Drucken", "Vorlage", "/smp1/drucken.png", dim, ppVorlage, true);
        bDrucken.setHorizontalAlignment(SwingConstants.LEADING);
        bDrucken.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Single mode prints the one document; otherwise the list from selectMulti is
                // printed in one call.
                if (rwObjekt != null)
                    Druck.druckeRWObjekt(rwObjekt, ppVorlage.getVorlage(), true);
                else {
                    Druck.druckMulti(ids, ppVorlage.getVorlage());
                }
            }
        });
        bMailen = TCComponent.getCmdBtn("E-Mail", "Vorlage", "/smp1/versenden.png", dim, ppVorlage, true);
        bMailen.setHorizontalAlignment(SwingConstants.LEADING);
        bMailen.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The Status collects messages from the mail run; an error dialog is shown only
                // when it holds both errors and infos.
                Status st = new Status();
                if (rwObjekt != null)
                    Druck.mailVersand(rwObjekt, ppVorlage.getVorlage(), st);
                else
                    Druck.mailVersandMulti(ids, ppVorlage.getVorlage(), st);
                if (st.hasErrors() && st.hasInfos())
                    TCMsg.error(null, st.getErrorString());
            }
        });

        bPdf = TCComponent.getCmdBtn("PDF", "Vorlage", "/smp1/pdf.png", dim, ppVorlage, true);
        bPdf.setHorizontalAlignment(SwingConstants.LEADING);
        bPdf.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // A false result from the info dialog cancels the export before any work is
                // queued.
                boolean ok = SerialLetterFunktionen.showDruckInfoDialog();

                if (!ok)
                    return;

                // The export is wrapped in a worker and queued with invokeLater, so it starts only
                // after this click handler has returned.
                SwingWorkerUserInteraction sw = new SwingWorkerUserInteraction() {
                    @Override
                    public void run() {
                        if (rwObjekt != null) {
                            // exportPDF takes a list of IDs, so the single document's ID is
                            // wrapped in a one-element list.
                            ArrayList<Integer> list = new ArrayList<>();
                            list.add(rwObjekt.id);
                            RWFunktionen.exportPDF(list, ppVorlage.getVorlage());
                        } else {
                            RWFunktionen.exportPDF(ids, ppVorlage.getVorlage());
                        }
                    }
                };

                SwingUtilities.invokeLater(sw);
            }
        });

        bDatev = TCComponent.getCmdBtn("DATEV", "Vorlage", "/smp1/datev.png", dim, ppVorlage, true);
        bDatev.setHorizontalAlignment(SwingConstants.LEADING);
        // Collects the IDs to export: one ID in single mode, or all selected IDs in multi mode.
        bDatev.addActionListener(e -> {
            ArrayList<Integer> idList = new ArrayList<>();

            boolean ok = SerialLetterFunktionen.showDruckInfoDialog();

            if (!ok)
                return;

            if (rwObjekt != null)
                idList.add(rwObjekt.id);
            else
                idList.addAll(ids);

            // DATEV handling is handed to the JavaFX application thread with Platform.runLater,
            // which needs the JavaFX toolkit to be running.
            Platform.runLater(() -> {
                DatevMain datev = new DatevMain();
                datev.datevRechnungen(idList, ppVorlage.getVorlage());
            });
        });

        // Without write access the payment, generate, tracking, shipping-date and cancel buttons
        // stay disabled. Print, mail, PDF and DATEV stay usable.
        TCComponent.setEnabled(writeAccess, bGenerieren, b_komplettBezahlt,
                b_teilZahlung, b_trackingNrKopieren, b_stornieren,
                bTrackingNrEingeben, bVersandDatum, b_zahlungZurueck);
    }

    /**
     * Routes on the size of the list: null or empty clears the panel, one ID shows that document
     * in full, and two or more switch to multi mode. For example, [5] loads document 5, and [3, 7]
     * shows a count of 2 and loads document 3 only to choose the template folder.
     */
    public void setIDs(ArrayList<Integer> ids) {
        if (ids == null || ids.isEmpty()) { // keine ID
            selectSingle(null);
            ppGen.selectSingle(null);
        } else if (ids.size() == 1) { // ID
            // If the document cannot be loaded, the method returns before any state changes, so
            // the previous selection stays on screen.
            RWObjekt rwo = RWObjekt.loadById(ids.get(0));
            if (rwo == null)
                return;

            selectSingle(rwo);
            // selectSingle has just stored rwo in rwObjekt, so the popup gets the same object.
            ppGen.selectSingle(rwObjekt);

            // When the instance's type text differs from the static text for its type code, both
            // are joined as "instance/static", and that becomes the template subfolder below
            // "Standard".
            String typ = rwo.getTypString();
            String typStatic = RWObjekt.getTypString(rwo.typ);
            if (!typ.equals(typStatic))
                typ += "/" + typStatic;

            if (rwo != null)
                ppVorlage.setFileName("Standard/" + typ, rwObjekt.getTypString());
        } else {
            selectMulti(ids);
            ppGen.selectMulti(ids);

            String typString = null;
            // Only the first ID is loaded to pick the template folder, so a mixed selection uses
            // the first document's type.
            RWObjekt rwo = RWObjekt.loadById(ids.get(0));
            if (rwo != null)
                typString = rwo.getTypString();
            ppVorlage.setFileName("Standard/" + typString, null);

            // This must come after selectMulti: its showText call clears both panes because
            // rwObjekt is null, and only then is the selection count written into the first pane.
            TCHtmlInfo ht = new TCHtmlInfo(3);
            ht.addTextLn("Anzahl ausgewählt", ids.size());
            ht.setToTextComponent(tp_info_1);
        }
    }

    /**
     * Zeigt mehrere ausgewählte Dokumente an.
     */
    private void selectMulti(ArrayList<Integer> ids) {
        // rwObjekt is cleared first so that showText empties both panes and no single-document
        // data is left visible.
        rwObjekt = null;
        this.ids = ids;
        showText();

        positionenTable.clearTable();
        toolBar.removeAll();

        // tbDruck is never cleared; re-adding a component that already belongs to a container
        // moves it, so the print toolbar keeps exactly these four buttons.
        tbDruck.add(bDatev);
        tbDruck.add(bPdf);
        tbDruck.add(bMailen);
        tbDruck.add(bDrucken);

        // Only actions whose handlers have an ids branch are offered here: generate, shipping date
        // and fully paid.
        toolBar.add(bGenerieren);
        toolBar.add(bVersandDatum);
        toolBar.add(b_komplettBezahlt);

        // Refreshes the toolbar after its children were removed and re-added.
        toolBar.updateUI();
    }

    /**
     * Also reached with null from setIDs, which empties the table and panes and leaves the action
     * toolbar empty.
     */
    private void selectSingle(RWObjekt rwo) {
        this.rwObjekt = rwo;
        this.ids = null;

        if (rwObjekt == null)
            positionenTable.clearTable();
        else {
            // Restricts the positions view to the lines of this document and reloads it.
            positionenTable.setBedingung("ID_DOKUMENT=" + rwo.id);
            positionenTable.update();
        }

        showText();
        showButtons();
    }

    /**
     * Fills two panes: the left one with recipient, number and dates, the right one with amount,
     * payment and status data.
     */
    private void showText() {
        if (rwObjekt == null) {
            tp_info_1.setText("");
            tp_info_2.setText("");
            return;
        }

        Kontakt k = rwObjekt.getKontakt();

        TCHtmlInfo h = new TCHtmlInfo(3);
        h.addTitle(rwObjekt.getTypString());

        if (k != null)
            h.addTextLn("An", k.toString());

        // The vehicle module takes precedence: when it is active, linked objects are not listed
        // even if the object module is also present.
        if (RWConfig.isKfzModulAktiv()) {
            for (Kfz kfz : rwObjekt.loadKfz()) {
                h.addTextLn(kfz.nr);
                h.addTextLn(kfz.getName());
                h.addTextLn(kfz.kennzeichen);
            }
        }
        else if (RWConfig.hatObjektModul()) {
            for (Objekt obj : rwObjekt.loadObjekte()) {
                h.addTextLn("Objekt", obj.toString());
            }
        }

        h.addTextLn("Nr.", rwObjekt.nr);
        h.addTextLn("Datum", TCCal.toString(rwObjekt.datum));
        h.addTextLn("Versand", TCCal.toString(rwObjekt.datumVersand));
        h.addTextLn("Gedruckt", TCCal.toString(rwObjekt.datumGedruckt));
        h.addTextLn("Mailversand", TCCal.toString(rwObjekt.datumMailversand));

        // An ID of 0 means the document was not generated from another one; if the source cannot
        // be loaded, the line is left out.
        if (rwObjekt.id_bezugsdokument != 0) {
            RWObjekt bezug = RWObjekt.loadById(rwObjekt.id_bezugsdokument);
            if (bezug != null)
                h.addTextLn("Generiert aus", gt.addString(bezug.getTypString(), " ", bezug.nr));
        }

        h.setToTextComponent(tp_info_1);

        // The builder is reused for the second pane after its content has been written to
        // tp_info_1.
        h.reset();

        // The amount is hidden only for delivery notes. They get shipping buttons but no payment
        // buttons in showButtons.
        if (rwObjekt.typ != RWObjekt.TYP_LIEFERSCHEIN) {
            h.addTextLn("Betrag", TCC.toString(rwObjekt.endbetrag, 2));
        }

        // nicht komplett bezahlt
        if (!rwObjekt.isKomplettBezahlt()) {
            h.addTextLn("Zahlungsziel", TCCal.toString(rwObjekt.datumZahlungsZiel));
            // Only a strictly positive paid amount is listed; zero shows nothing.
            if (rwObjekt.betrag_gezahlt.signum() == 1)
                h.addTextLn("Bezahlt", TCC.toString(rwObjekt.betrag_gezahlt, 2));
        }

        // A status of 0 is not shown.
        if (rwObjekt.getStatus() != 0)
            h.addTextLn("Status", rwObjekt.getStatusString());
        if (rwObjekt.typ == RWObjekt.TYP_RECHNUNG)
            h.addTextLn("Zahlungsart", rwObjekt.getZahlungsArtString());
        h.addTextLn("Sendungs-Nr.", rwObjekt.sendungsNr);

        // Only variable data fields that have a value are appended, looked up by the document's
        // type text and ID.
        for (VariablesDatenFeld var : VariableDatenFelderFunktionen.loadDatenFelderNurGefuellte(rwObjekt.getTypString(), rwObjekt.id)) {
            h.addTextLn(var.feldname, var.daten);
        }

        h.setToTextComponent(tp_info_2);
    }

    /**
     * Rebuilds the right-hand toolbar for the current single document. Each document type gets its
     * own set of shipping, payment and cancel buttons.
     */
    private void showButtons() {
        toolBar.removeAll();

        int status = 0;
        if (rwObjekt != null)
            status = rwObjekt.getStatus();

        // No document, or status 1, leaves the action toolbar empty; the print toolbar is not
        // touched in that case.
        if (rwObjekt == null || status == 1) {
            toolBar.updateUI();
            return;
        }
        // Moves the four print buttons back into tbDruck; re-adding them does not create
        // duplicates.
        tbDruck.add(bDatev);
        tbDruck.add(bPdf);
        tbDruck.add(bMailen);
        tbDruck.add(bDrucken);

        toolBar.add(new JSeparator());

        toolBar.add(b_adresseKopieren);
        toolBar.add(bGenerieren);

        // The label is reset on every rebuild, because the invoice branch may change it and it
        // would otherwise carry over to the next document.
        b_stornieren.setText("Stornieren");

        // Invoices get the full set: shipping, tracking, payment and a cancel label that names the
        // credit note when money has already been received.
        if (rwObjekt.typ == RWObjekt.TYP_RECHNUNG) {
            if (rwObjekt.betrag_gezahlt.signum() == 1) // Teilzahlung existiert
                b_stornieren.setText("Storn. (Gutschrift)");

            // Until a shipping date exists only that button is offered. After that, a blank or
            // whitespace-only tracking number offers entry, and a filled one offers copying.
            if (rwObjekt.datumVersand == null) {
                toolBar.add(bVersandDatum);
            }
            else {
                if (rwObjekt.sendungsNr == null || rwObjekt.sendungsNr.trim().isEmpty())
                    toolBar.add(bTrackingNrEingeben);
                else
                    toolBar.add(b_trackingNrKopieren);
            }

            toolBar.add(new JSeparator());

            if (!rwObjekt.isKomplettBezahlt()) {
                toolBar.add(b_komplettBezahlt);
                toolBar.add(b_teilZahlung);
            }
            else {
                toolBar.add(b_zahlungZurueck);
            }

        }

        else if (rwObjekt.typ == RWObjekt.TYP_KORREKTURRECHNUNG || rwObjekt.typ == RWObjekt.TYP_GUTSCHRIFT) {
            toolBar.add(b_stornieren);
        }

        else if (rwObjekt.typ == RWObjekt.TYP_LIEFERSCHEIN) {
            if (rwObjekt.datumVersand == null) {
                toolBar.add(bVersandDatum);
            }
            else {
                if (rwObjekt.sendungsNr == null || rwObjekt.sendungsNr.trim().isEmpty())
                    toolBar.add(bTrackingNrEingeben);
                else
                    toolBar.add(b_trackingNrKopieren);
            }
        }

        else if (rwObjekt.typ == RWObjekt.TYP_ABSCHLAG) {
            if (!rwObjekt.isKomplettBezahlt()) {
                toolBar.add(b_komplettBezahlt);
                toolBar.add(b_teilZahlung);
            }
            else {
                toolBar.add(b_zahlungZurueck);
            }
        }

        // For the other types, a cancelled document does not get the cancel button.
        if (!rwObjekt.storniert) {
            toolBar.add(new JSeparator());
            toolBar.add(b_stornieren);
        }

        toolBar.updateUI();
    }

    @SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        // The buttons are created here but not placed; showButtons and selectMulti decide which
        // ones appear in toolBar.
        b_stornieren = new JButton();
        b_komplettBezahlt = new JButton();
        b_teilZahlung = new JButton();
        b_zahlungZurueck = new JButton();
        b_adresseKopieren = new JButton();
        bVersandDatum = new JButton();
        bTrackingNrEingeben = new JButton();
        b_mail = new JButton();
        b_trackingNrKopieren = new JButton();
        toolBar = new JToolBar();
        pLinks = new JPanel();
        pTextInfo = new JPanel();
        sp1 = new JScrollPane();
        tp_info_1 = new JTextPane();
        sp2 = new JScrollPane();
        tp_info_2 = new JTextPane();
        sp_rechnungen = new JScrollPane();
        positionenJXTable = new JXTable();
        tbDruck = new JToolBar();

        b_stornieren.setIcon(new ImageIcon(getClass().getResource("/smp1/abbrechen.png"))); // NOI18N
        b_stornieren.setText("Stornieren");
        b_stornieren.setFocusable(false);
        b_stornieren.setHorizontalAlignment(SwingConstants.LEFT);
        b_stornieren.setMargin(new Insets(2, 3, 2, 3));
        b_stornieren.setMaximumSize(new Dimension(200, 26));
        b_stornieren.setMinimumSize(new Dimension(200, 26));
        b_stornieren.setPreferredSize(new Dimension(200, 26));
        b_stornieren.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                b_stornierenActionPerformed(evt);
            }
        });

        b_komplettBezahlt.setIcon(new ImageIcon(getClass().getResource("/smp1/ok.png"))); // NOI18N
        b_komplettBezahlt.setText("komplett bezahlt");
        b_komplettBezahlt.setFocusable(false);
        b_komplettBezahlt.setHorizontalAlignment(SwingConstants.LEFT);
        b_komplettBezahlt.setMargin(new Insets(2, 3, 2, 3));
        b_komplettBezahlt.setMaximumSize(new Dimension(200, 26));
        b_komplettBezahlt.setMinimumSize(new Dimension(200, 26));
        b_komplettBezahlt.setPreferredSize(new Dimension(200, 26));
        b_komplettBezahlt.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                b_komplettBezahltActionPerformed(evt);
            }
        });

        b_teilZahlung.setIcon(new ImageIcon(getClass().getResource("/smp1/neu.png"))); // NOI18N
        b_teilZahlung.setText("Teilzahlung");
        b_teilZahlung.setFocusable(false);
        b_teilZahlung.setHorizontalAlignment(SwingConstants.LEFT);
        b_teilZahlung.setMargin(new Insets(2, 3, 2, 3));
        b_teilZahlung.setMaximumSize(new Dimension(200, 26));
        b_teilZahlung.setMinimumSize(new Dimension(200, 26));
        b_teilZahlung.setPreferredSize(new Dimension(200, 26));
        b_teilZahlung.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                b_teilZahlungActionPerformed(evt);
            }
        });

        b_zahlungZurueck.setIcon(new ImageIcon(getClass().getResource("/smp1/abbrechen.png"))); // NOI18N
        b_zahlungZurueck.setText("Zahlung zurücknehmen");
        b_zahlungZurueck.setFocusable(false);
        b_zahlungZurueck.setHorizontalAlignment(SwingConstants.LEFT);
        b_zahlungZurueck.setMargin(new Insets(2, 3, 2, 3));
        b_zahlungZurueck.setMaximumSize(new Dimension(200, 26));
        b_zahlungZurueck.setMinimumSize(new Dimension(200, 26));
        b_zahlungZurueck.setPreferredSize(new Dimension(200, 26));
        b_zahlungZurueck.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                b_zahlungZurueckActionPerformed(evt);
            }
        });

        b_adresseKopieren.setIcon(new ImageIcon(getClass().getResource("/smp1/kopieren.png"))); // NOI18N
        b_adresseKopieren.setText("Adresse kopieren");
        b_adresseKopieren.setFocusable(false);
        b_adresseKopieren.setHorizontalAlignment(SwingConstants.LEFT);
        b_adresseKopieren.setMargin(new Insets(2, 3, 2, 3));
        b_adresseKopieren.setMaximumSize(new Dimension(200, 26));
        b_adresseKopieren.setMinimumSize(new Dimension(200, 26));
        b_adresseKopieren.setPreferredSize(new Dimension(200, 26));
        b_adresseKopieren.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_adresseKopieren.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                b_adresseKopierenActionPerformed(evt);
            }
        });

        bVersandDatum.setIcon(new ImageIcon(getClass().getResource("/smp1/versand.png"))); // NOI18N
        bVersandDatum.setText("Versanddatum");
        bVersandDatum.setToolTipText("Setzt das Versanddatum");
        bVersandDatum.setFocusable(false);
        bVersandDatum.setHorizontalAlignment(SwingConstants.LEFT);
        bVersandDatum.setMargin(new Insets(2, 3, 2, 3));
        bVersandDatum.setMaximumSize(new Dimension(200, 26));
        bVersandDatum.setMinimumSize(new Dimension(200, 26));
        bVersandDatum.setPreferredSize(new Dimension(200, 26));
        bVersandDatum.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                bVersandDatumActionPerformed(evt);
            }
        });

        bTrackingNrEingeben.setIcon(new ImageIcon(getClass().getResource("/smp1/reihenfolge.png"))); // NOI18N
        bTrackingNrEingeben.setFocusable(false);
        bTrackingNrEingeben.setHorizontalAlignment(SwingConstants.LEFT);
        bTrackingNrEingeben.setLabel("Sendungs-Nr. eingeben");
        bTrackingNrEingeben.setMargin(new Insets(2, 3, 2, 3));
        bTrackingNrEingeben.setMaximumSize(new Dimension(200, 26));
        bTrackingNrEingeben.setMinimumSize(new Dimension(200, 26));
        bTrackingNrEingeben.setPreferredSize(new Dimension(200, 26));
        bTrackingNrEingeben.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                bTrackingNrEingebenActionPerformed(evt);
            }
        });

        b_mail.setIcon(new ImageIcon(getClass().getResource("/smp1/oeffnenDatei.png"))); // NOI18N
        b_mail.setText("Mail versenden");
        b_mail.setFocusable(false);
        b_mail.setHorizontalAlignment(SwingConstants.LEFT);
        b_mail.setMargin(new Insets(2, 3, 2, 3));
        b_mail.setMaximumSize(new Dimension(200, 26));
        b_mail.setMinimumSize(new Dimension(200, 26));
        b_mail.setPreferredSize(new Dimension(200, 26));
        b_mail.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                b_mailActionPerformed(evt);
            }
        });

        b_trackingNrKopieren.setIcon(new ImageIcon(getClass().getResource("/smp1/kopieren.png"))); // NOI18N
        b_trackingNrKopieren.setText("Sendungs-Nr. kopieren");
        b_trackingNrKopieren.setFocusable(false);
        b_trackingNrKopieren.setHorizontalAlignment(SwingConstants.LEFT);
        b_trackingNrKopieren.setMargin(new Insets(2, 3, 2, 3));
        b_trackingNrKopieren.setMaximumSize(new Dimension(200, 26));
        b_trackingNrKopieren.setMinimumSize(new Dimension(200, 26));
        b_trackingNrKopieren.setPreferredSize(new Dimension(200, 26));
        b_trackingNrKopieren.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_trackingNrKopieren.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                b_trackingNrKopierenActionPerformed(evt);
            }
        });

        // Action toolbar on the east side, info panes and positions in the centre, print toolbar
        // on the north side.
        setLayout(new BorderLayout());

        toolBar.setFloatable(false);
        toolBar.setOrientation(SwingConstants.VERTICAL);
        toolBar.setRollover(true);
        toolBar.setPreferredSize(new Dimension(200, 100));
        toolBar.setRequestFocusEnabled(false);
        add(toolBar, BorderLayout.EAST);

        // Two equal rows: the two HTML panes side by side on top, and the positions table below.
        pLinks.setLayout(new GridLayout(2, 1));

        pTextInfo.setLayout(new GridLayout(1, 0));

        tp_info_1.setContentType("text/html"); // NOI18N
        tp_info_1.setFocusable(false);
        sp1.setViewportView(tp_info_1);

        pTextInfo.add(sp1);

        tp_info_2.setContentType("text/html"); // NOI18N
        tp_info_2.setFocusable(false);
        sp2.setViewportView(tp_info_2);

        pTextInfo.add(sp2);

        pLinks.add(pTextInfo);

        // Starts with an empty model; the visible columns are configured through positionenTable
        // in init.
        positionenJXTable.setModel(new DefaultTableModel(new Object[][] {}, new String[] {}));
        positionenJXTable.setEditable(false);
        sp_rechnungen.setViewportView(positionenJXTable);

        pLinks.add(sp_rechnungen);

        add(pLinks, BorderLayout.CENTER);

        tbDruck.setFloatable(false);
        tbDruck.setRollover(true);
        tbDruck.setPreferredSize(new Dimension(100, 35));
        add(tbDruck, BorderLayout.NORTH);
    }

    // </editor-fold>

    private void b_komplettBezahltActionPerformed(ActionEvent evt) {
	// In single mode the panes and buttons are rebuilt, so the payment buttons are replaced by the
	// revert button. In multi mode each document is loaded and marked separately, and only the
	// frame's table is refreshed, because the panes show just the count.
	if (rwObjekt != null) {
	    rwObjekt.setKomplettBezahlt();
	    showText();
	    showButtons();
	    updateTable();
	} else if (ids != null) {
	    for (RWObjekt r : RWObjekt.loadByIdList(ids)) {
		r.setKomplettBezahlt();
	    }
	    updateTable();
	}
    }

    /**
     * Only offered in single mode. The sums are recalculated first, so the total and open amount
     * in the prompt are current. The open amount is proposed as the default input.
     */
    private void b_teilZahlungActionPerformed(ActionEvent evt) {
        rwObjekt.berechneSummen();

        String bisherBezahlt = TC.toString(rwObjekt.betrag_gezahlt, 2);
        String summe = TC.toString(rwObjekt.endbetrag, 2);
        String offen = TC.toString(rwObjekt.getBetragOffen(), 2);

        String msg = "Rechnungssumme: " + summe + "\n"
                + "Bisher gezahlt: " + bisherBezahlt + "\n"
                + "Noch offen: " + offen + "\n\n"
                + "Gezahlter neuer Teilbetrag?";
        String input = TCMsg.input(null, msg, offen);

        if (input == null)
            return;

        // Input that cannot be parsed ends the handler without a message or any change.
        BigDecimal betragNeu = TCC.toBigDecimal(input, 2, true);

        if (betragNeu == null)
            return;

        // Only a positive amount is booked and added to what was already paid, e.g. 30.00 paid
        // plus 20.00 entered gives 50.00. Zero or negative input is ignored.
        if (betragNeu.signum() == 1) {
            rwObjekt.betrag_gezahlt = rwObjekt.betrag_gezahlt.add(betragNeu);
            rwObjekt.datumGezahlt = Calendar.getInstance();

            // The document is saved before the advance-payment update runs, and the panes are
            // refreshed only after both steps.
            rwObjekt.save();

            rwObjekt.updateBezahlterBetragDurchAbschlaege();

            showText();
            updateTable();
        }
    }

    /**
     * Only offered in single mode, for a fully paid invoice or advance invoice. A "no" answer
     * leaves the payment unchanged.
     */
    private void b_zahlungZurueckActionPerformed(ActionEvent evt) {
        boolean ok = TCMsg.yesNo(null, "Die Zahlung wirklich zurücknehmen?");

        if (!ok)
            return;

        rwObjekt.zahlungZuruecknehmen();
        InfoWindow.open("Zahlung wurde zurückgenommen", this);
        updateTable();
    }

    /**
     * Copies the recipient address of the single document to the clipboard.
     */
    private void b_adresseKopierenActionPerformed(ActionEvent evt) {
        StringBuilder text = new StringBuilder();

        ToolClass.copyStringToClipboard(rwObjekt.getEmpfaengerAnschrift());
    }

    /**
     * Today is proposed as the date. Text that does not parse as a date shows an error and changes
     * nothing.
     */
    private void bVersandDatumActionPerformed(ActionEvent evt) {
        Calendar heute = Calendar.getInstance();
        String input = TCMsg.input("Versanddatum setzen", "Versanddatum setzen",
                TCCal.toString(heute));
        Calendar versandDatum = TCCal.toCalDatum(input);

        if (versandDatum == null) {
            TCMsg.error(null, "Versanddatum ungültig.");
            return;
        }

        // In single mode the tracking number is also asked for, pre-filled with the current one.
        // In multi mode only the date is written, and each document is saved separately.
        if (rwObjekt != null) {
            rwObjekt.sendungsNr = TCMsg.input(null, "Sendungs-Nr.?", rwObjekt.sendungsNr);
            rwObjekt.datumVersand = versandDatum;
            rwObjekt.save();
        }
        else if (ids != null) {
            for (RWObjekt r : RWObjekt.loadByIdList(ids)) {
                r.datumVersand = versandDatum;
                r.save();
            }
        }
        updateTable();
    }

    /**
     * Only reached in single mode. The cancel flag is set in memory at once and is saved only by
     * the final save, after the stock and credit-note questions.
     */
    private void b_stornierenActionPerformed(ActionEvent evt) {
        boolean storn = TCMsg.yesNo(null, "Stornierung wirklich durchführen?");

        if (!storn)
            return;

        rwObjekt.storniert = true;

        // Only an invoice offers a stock correction and a credit note. The stock question comes
        // before the credit note is created.
        if (rwObjekt.typ == RWObjekt.TYP_RECHNUNG) {
            boolean bestand = Message.yesNo("Soll der Warenbestand wieder erhöht werden?");

            if (bestand) {
                // With stock correction chosen, each position of the document gets
                // bestandAnpassen(false).
                ArrayList<Position> positionen = Position.loadByIdDokument(rwObjekt.id, false, false);
                if (positionen == null)
                    return;
                for (Position pos : positionen) {
                    pos.bestandAnpassen(false);
                }
            }

            boolean gutschrift = TCMsg.yesNo(null, "Korrekturrechnung (Gutschrift) erstellen?");

            if (gutschrift) {
                // The credit note is generated from the document that is already marked as
                // cancelled in memory.
                GeneratorFunktionen.generiereGutschrift(rwObjekt);
            }
        }

        rwObjekt.save();

        updateTable();
    }

    /**
     * The template chooser is anchored to b_mail and sends the single document by mail.
     */
    private void b_mailActionPerformed(ActionEvent evt) {
        Status st = new Status();
        Druck.druckVorlagenWahl(b_mail, rwObjekt, true, st);
    }

    /**
     * Copies the stored tracking number of the single document to the clipboard.
     */
    private void b_trackingNrKopierenActionPerformed(ActionEvent evt) {
        ToolClass.copyStringToClipboard(rwObjekt.sendungsNr);
    }

    private void bTrackingNrEingebenActionPerformed(ActionEvent evt) {
        // The current number is not pre-filled; the input replaces it and is saved at once.
        rwObjekt.sendungsNr = Message.input(this, "Sendungs-Nr.?", null);
        rwObjekt.save();
        updateTable();
    }

    /**
     * Die Tabelle in der FakturaFrame wird aktualisiert
     */
    private void updateTable() {
        // In multi mode or with no selection, 0 is passed to the frame instead of a document ID.
        int id = 0;
        if (rwObjekt != null)
            id = rwObjekt.id;

        FakturaFrame.getInstance().updateTable(id);
    }
}
