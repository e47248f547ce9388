/*
 * Swing frame of the module desktop that shows the update-club state held in a TCUpdateStatus and
 * offers the actions around it: status refresh, signup, changelog, terms, update download, invoice
 * download and starting a remote-maintenance program. onUpdate fetches the shared status instance
 * if none is set, shows its serial, and passes it to updateStatus, which hides every action button
 * and then reveals only those the status flags allow. Most handlers delegate to that same
 * updateStatus field or open a dialog through Dialog.open. Handlers that dereference the field
 * need onUpdate, setUpdateStatus or updateStatus to have stored a status first.
 */
package Modules.Updates;

import Control.DirectoryManager;
import Control.Main;

import Desktop.InfoWindow;
import Desktop.MFrame;
import Desktop.ModulFrame;

import Layouts.VerticalLayout;

import DraviTra.Model.Serial;

import Tools.Dialoge.Dialog;
import Tools.Dialoge.PnTextViewer;
import Tools.TC.TCComponent;
import Tools.TC.TCFile;
import Tools.TC.TCMsg;
import Tools.TC.TCUpdateFkt;
import Tools.TC.TCUpdateStatus;

import Trial.VersionControl;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.math.BigDecimal;
import java.net.URL;
import java.util.LinkedHashMap;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import org.apache.commons.io.FileUtils;
import org.jdesktop.swingx.JXHyperlink;

import system.tools.TRun;
import system.tools.TString;

/**
 * Plugs into the ModulFrame lifecycle by overriding the title, init, update and access-right
 * hooks; all widgets are built once in the constructor and only their text, icons, visibility and
 * enabled state change afterwards.
 */
public class UpdateFrame extends ModulFrame {

    private JButton bAlternativDownload;
    private JButton bAnmelden;
    private JButton bBedingungen;
    private JButton bChangelog;
    private JButton bDebug;
    private JButton bDownloadRechnung;
    private JButton bDownloadRechnungBrowser;
    private JButton bTeamviewer;
    private JButton bUpdateStarten;
    private JButton bUpdateStatus;
    private JButton bVorteile;
    private JTextPane eFernwartung;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JSeparator jSeparator4;
    private JLabel lAlternativDownloadHinweis;
    private JLabel lAnmeldeStatus;
    private JLabel lEmail;
    private JLabel lFernwartung;
    private JLabel lFernwartungTitel;
    private JLabel lImage;
    private JLabel lRechnungsDaten;
    private JLabel lRechnungsStatus;
    private JLabel lSerialInfo;
    private JLabel lVersionsinfo;
    private JLabel l_serial;
    private JXHyperlink linkEmail;
    private JPanel pEmail;
    private JPanel pLinks;
    private JPanel pRechnungsstatus;
    private JPanel pRechnungsstatusMain;
    private JPanel pRechts;
    private JPanel pRest;
    private JScrollPane spErreichbarkeit;
    private JScrollPane spFernwartung;
    private JTextPane tpErreichbarkeit;

    /**
     * Status object that every handler reads from; it is set lazily in onUpdate from
     * TCUpdateStatus.getInstance(), or replaced through setUpdateStatus and updateStatus, and may
     * be null until one of those runs.
     */
    private TCUpdateStatus updateStatus;

    /**
     * Creates new form UpdateFrame
     */
    public UpdateFrame() {
        // Builds the whole widget tree up front, so onInit and onUpdate can assume every field is
        // non-null.
        initComponents();
    }

    @Override
    protected String getTitel() {
        // Fixed window title; this frame has no per-instance title.
        return "Updates";
    }

    @Override
    protected void onInit() {
        // The debug button, which lets a tester override version and serial, is only hidden in
        // release builds; in other builds it stays visible at the bottom of the left panel.
        if (Main.isRelease()) bDebug.setVisible(false);

    }

    @Override
    protected void onUpdate() {
        // Lazy fetch keeps a status injected through setUpdateStatus instead of overwriting it
        // with the shared instance.
        if (updateStatus == null) {
            updateStatus = TCUpdateStatus.getInstance();
        }
        String serial = updateStatus.getSerial();
        // An empty serial is shown as "keine"; otherwise Serial.serialTrennung reformats the raw
        // serial for display before it goes into l_serial.
        if (TString.isEmpty(serial)) {
            serial = "keine";
        } else {
            serial = Serial.serialTrennung(serial);
        }
        l_serial.setText(serial);
        
        // Delegates all remaining labels, icons and button visibility to updateStatus, passing the
        // same object so the field is reassigned to itself.
        updateStatus(updateStatus);

    }

    /**
     * This method has no effect here
     *
     * @param write
     */
    @Override
    protected void setAccessRight(boolean write) {
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Every component is created before any is configured, because the listener blocks below
        // call handlers that refer to other fields.
        jLabel2 = new JLabel();
        pRest = new JPanel();
        pRechts = new JPanel();
        pEmail = new JPanel();
        lEmail = new JLabel();
        linkEmail = new JXHyperlink();
        jLabel1 = new JLabel();
        spErreichbarkeit = new JScrollPane();
        tpErreichbarkeit = new JTextPane();
        lImage = new JLabel();
        pLinks = new JPanel();
        lVersionsinfo = new JLabel();
        lAnmeldeStatus = new JLabel();
        bUpdateStatus = new JButton();
        bChangelog = new JButton();
        bBedingungen = new JButton();
        bVorteile = new JButton();
        bAnmelden = new JButton();
        bUpdateStarten = new JButton();
        lAlternativDownloadHinweis = new JLabel();
        bAlternativDownload = new JButton();
        jSeparator1 = new JSeparator();
        lSerialInfo = new JLabel();
        l_serial = new JLabel();
        jSeparator2 = new JSeparator();
        pRechnungsstatusMain = new JPanel();
        pRechnungsstatus = new JPanel();
        lRechnungsDaten = new JLabel();
        lRechnungsStatus = new JLabel();
        bDownloadRechnung = new JButton();
        bDownloadRechnungBrowser = new JButton();
        jSeparator4 = new JSeparator();
        jSeparator3 = new JSeparator();
        lFernwartungTitel = new JLabel();
        spFernwartung = new JScrollPane();
        eFernwartung = new JTextPane();
        bTeamviewer = new JButton();
        lFernwartung = new JLabel();
        bDebug = new JButton();

        //---- jLabel2 ----
        jLabel2.setText("jLabel2");

        //======== this ========
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        Container contentPane = getContentPane();
        // Horizontal gap of 15 pixels separates the status column on the west side from the
        // contact and image area in the center.
        contentPane.setLayout(new BorderLayout(15, 0));

        //======== pRest ========
        {
            pRest.setLayout(new BorderLayout());

            //======== pRechts ========
            {
                // pRechts stacks the support contact block, the reachability text and the
                // clickable image from top to bottom.
                pRechts.setLayout(new VerticalLayout());

                //======== pEmail ========
                {
                    // Gap of 7 pixels between the three lines of the support contact block.
                    VerticalLayout verticalLayout2 = new VerticalLayout();
                    verticalLayout2.setGap(7);
                    pEmail.setLayout(verticalLayout2);

                    //---- lEmail ----
                    lEmail.setFont(new Font("Tahoma", Font.BOLD, 14));
                    lEmail.setText("Bei technischen Fragen hilft Ihnen unser Support  per E-Mail");
                    pEmail.add(lEmail);

                    //---- linkEmail ----
                    linkEmail.setText("support@vendor.example");
                    linkEmail.setFont(new Font("Tahoma", Font.BOLD, 18));
                    linkEmail.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent e) {
                            linkEmailActionPerformed(e);
                        }
                    });
                    pEmail.add(linkEmail);

                    //---- jLabel1 ----
                    jLabel1.setFont(new Font("Tahoma", Font.BOLD, 14));
                    jLabel1.setText("(Anfragen werden Werktags binnen 24h beantwortet)");
                    pEmail.add(jLabel1);
                }
                pRechts.add(pEmail);

                //======== spErreichbarkeit ========
                {
                    // Border and opacity are removed on both the scroll pane and the text pane so
                    // the read-only reachability text blends into the panel background instead of
                    // looking like an input field.
                    spErreichbarkeit.setBorder(null);
                    spErreichbarkeit.setOpaque(false);

                    //---- tpErreichbarkeit ----
                    tpErreichbarkeit.setEditable(false);
                    tpErreichbarkeit.setBorder(null);
                    tpErreichbarkeit.setFont(new Font("Tahoma", Font.BOLD, 14));
                    tpErreichbarkeit.setOpaque(false);
                    spErreichbarkeit.setViewportView(tpErreichbarkeit);
                }
                pRechts.add(spErreichbarkeit);

                //---- lImage ----
                lImage.setCursor(new Cursor(Cursor.HAND_CURSOR));
                // The image acts as a second entry point to signup; the release handler forwards
                // to bAnmelden only when that button is visible.
                lImage.addMouseListener(new MouseAdapter() {
                    @Override
                    public void mouseReleased(MouseEvent e) {
                        lImageMouseReleased(e);
                    }
                });
                pRechts.add(lImage);
            }
            pRest.add(pRechts, BorderLayout.CENTER);
        }
        contentPane.add(pRest, BorderLayout.CENTER);

        //======== pLinks ========
        {
            // Left column holding the status lines, all action buttons, the serial, the invoice
            // box and the remote-maintenance section, laid out vertically with a gap of 7 pixels.
            pLinks.setBorder(BorderFactory.createTitledBorder("Update-Status"));
            VerticalLayout verticalLayout1 = new VerticalLayout();
            verticalLayout1.setGap(7);
            pLinks.setLayout(verticalLayout1);

            //---- lVersionsinfo ----
            lVersionsinfo.setFont(new Font("Tahoma", Font.PLAIN, 18));
            lVersionsinfo.setText("Status");
            pLinks.add(lVersionsinfo);

            //---- lAnmeldeStatus ----
            lAnmeldeStatus.setFont(new Font("Tahoma", Font.PLAIN, 18));
            lAnmeldeStatus.setText("wird geprüft...");
            pLinks.add(lAnmeldeStatus);

            //---- bUpdateStatus ----
            bUpdateStatus.setIcon(new ImageIcon(getClass().getResource("/smp1/suchen.png")));
            bUpdateStatus.setText("Update-Status erneut prüfen");
            bUpdateStatus.setHorizontalAlignment(SwingConstants.LEFT);
            bUpdateStatus.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    bUpdateStatusActionPerformed(e);
                }
            });
            pLinks.add(bUpdateStatus);

            //---- bChangelog ----
            bChangelog.setIcon(new ImageIcon(getClass().getResource("/smp1/hilfe.png")));
            bChangelog.setText(" Update-Änderungsliste anzeigen");
            bChangelog.setHorizontalAlignment(SwingConstants.LEFT);
            bChangelog.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    bChangelogActionPerformed(e);
                }
            });
            pLinks.add(bChangelog);

            //---- bBedingungen ----
            bBedingungen.setIcon(new ImageIcon(getClass().getResource("/smp1/suchen.png")));
            bBedingungen.setText("Vertragsbedingungen einsehen");
            bBedingungen.setHorizontalAlignment(SwingConstants.LEFT);
            bBedingungen.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    bBedingungenActionPerformed(e);
                }
            });
            pLinks.add(bBedingungen);

            //---- bVorteile ----
            bVorteile.setFont(new Font("Dialog", Font.BOLD, 11));
            bVorteile.setIcon(new ImageIcon(getClass().getResource("/globalicons/info.png")));
            bVorteile.setText("Was bietet der Updateclub?");
            bVorteile.setHorizontalAlignment(SwingConstants.LEFT);
            bVorteile.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    bVorteileActionPerformed(e);
                }
            });
            pLinks.add(bVorteile);

            //---- bAnmelden ----
            bAnmelden.setFont(new Font("Dialog", Font.BOLD, 11));
            bAnmelden.setIcon(new ImageIcon(getClass().getResource("/smpgreen/ok2.png")));
            bAnmelden.setText("Jetzt Mitglied werden und Vorteile sichern");
            bAnmelden.setHorizontalAlignment(SwingConstants.LEFT);
            bAnmelden.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    bAnmeldenActionPerformed(e);
                }
            });
            pLinks.add(bAnmelden);

            //---- bUpdateStarten ----
            bUpdateStarten.setIcon(new ImageIcon(getClass().getResource("/smp1/einfuegen.png")));
            bUpdateStarten.setText("Update downloaden und installieren");
            bUpdateStarten.setHorizontalAlignment(SwingConstants.LEFT);
            bUpdateStarten.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    bUpdateStartenActionPerformed(e);
                }
            });
            pLinks.add(bUpdateStarten);

            //---- lAlternativDownloadHinweis ----
            lAlternativDownloadHinweis.setText("Bei Problemen mit der integrierten Update-Funktion:");
            pLinks.add(lAlternativDownloadHinweis);

            //---- bAlternativDownload ----
            bAlternativDownload.setIcon(new ImageIcon(getClass().getResource("/smp1/einfuegen.png")));
            bAlternativDownload.setText("Update über den Browser downloaden");
            bAlternativDownload.setHorizontalAlignment(SwingConstants.LEFT);
            bAlternativDownload.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    bAlternativDownloadActionPerformed(e);
                }
            });
            pLinks.add(bAlternativDownload);

            //---- jSeparator1 ----
            pLinks.add(jSeparator1);

            //---- lSerialInfo ----
            lSerialInfo.setText("Die Mitgliedschaft im Updateclub ist an die Serien-Nummer gebunden:");
            pLinks.add(lSerialInfo);

            //---- l_serial ----
            l_serial.setFont(new Font("Tahoma", Font.PLAIN, 18));
            l_serial.setHorizontalAlignment(SwingConstants.CENTER);
            // Placeholder only; onUpdate replaces it with the formatted serial or "keine".
            l_serial.setText("---");
            pLinks.add(l_serial);

            //---- jSeparator2 ----
            pLinks.add(jSeparator2);

            //======== pRechnungsstatusMain ========
            {
                pRechnungsstatusMain.setLayout(new FlowLayout(FlowLayout.LEFT));

                //======== pRechnungsstatus ========
                {
                    pRechnungsstatus.setBorder(BorderFactory.createTitledBorder("Rechnungs-Status"));
                    // Preferred size of 420 by 150 pixels keeps the invoice box a fixed block
                    // inside the left-aligned FlowLayout of pRechnungsstatusMain.
                    pRechnungsstatus.setPreferredSize(new Dimension(420, 150));
                    // Four rows for exactly the four children added below: two status labels and
                    // two download buttons, 6 pixels apart.
                    pRechnungsstatus.setLayout(new GridLayout(4, 1, 0, 6));

                    //---- lRechnungsDaten ----
                    lRechnungsDaten.setFont(new Font("Tahoma", Font.PLAIN, 18));
                    // Default text until updateStatus copies the invoice data from the status
                    // object.
                    lRechnungsDaten.setText("nicht verfügbar");
                    pRechnungsstatus.add(lRechnungsDaten);

                    //---- lRechnungsStatus ----
                    lRechnungsStatus.setFont(new Font("Tahoma", Font.PLAIN, 18));
                    lRechnungsStatus.setText("---");
                    pRechnungsstatus.add(lRechnungsStatus);

                    //---- bDownloadRechnung ----
                    bDownloadRechnung.setFont(new Font("Tahoma", Font.BOLD, 14));
                    bDownloadRechnung.setIcon(new ImageIcon(getClass().getResource("/smp1/speichern.png")));
                    bDownloadRechnung.setText("Rechnung abrufen");
                    bDownloadRechnung.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent e) {
                            bDownloadRechnungActionPerformed(e);
                        }
                    });
                    pRechnungsstatus.add(bDownloadRechnung);

                    //---- bDownloadRechnungBrowser ----
                    bDownloadRechnungBrowser.setFont(new Font("Tahoma", Font.BOLD, 14));
                    bDownloadRechnungBrowser.setIcon(new ImageIcon(getClass().getResource("/smp1/speichern.png")));
                    bDownloadRechnungBrowser.setText("Rechnung im Browser abrufen");
                    bDownloadRechnungBrowser.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent e) {
                            bDownloadRechnungBrowserActionPerformed(e);
                        }
                    });
                    pRechnungsstatus.add(bDownloadRechnungBrowser);
                }
                pRechnungsstatusMain.add(pRechnungsstatus);
            }
            pLinks.add(pRechnungsstatusMain);

            //---- jSeparator4 ----
            pLinks.add(jSeparator4);

            //---- jSeparator3 ----
            pLinks.add(jSeparator3);

            //---- lFernwartungTitel ----
            lFernwartungTitel.setFont(new Font("Tahoma", Font.BOLD, 12));
            lFernwartungTitel.setText("Fernwartung");
            pLinks.add(lFernwartungTitel);

            //---- eFernwartung ----
            eFernwartung.setEditable(false);
            eFernwartung.setText("Nach Aufforderung durch unseren Support-Mitarbeiter starten Sie\nbitte hier das Fernwartungs-Programm.\nTeilen Sie ihm dann die angezeigte ID-Nummer und das Kennwort mit.");
            spFernwartung.setViewportView(eFernwartung);
            pLinks.add(spFernwartung);

            //---- bTeamviewer ----
            bTeamviewer.setIcon(new ImageIcon(getClass().getResource("/background/fernwartung0.png")));
            // Rollover icon swaps the image while the mouse is over the button, which has no text
            // of its own.
            bTeamviewer.setRolloverIcon(new ImageIcon(getClass().getResource("/background/fernwartung1.png")));
            bTeamviewer.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    bTeamviewerActionPerformed(e);
                }
            });
            pLinks.add(bTeamviewer);

            //---- lFernwartung ----
            lFernwartung.setText("<html><b>Wichtig:</b><br>Bedienen Sie ihr System während der Fernwartung nicht eigenständig.");
            pLinks.add(lFernwartung);

            //---- bDebug ----
            bDebug.setText("Debug");
            bDebug.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    bDebugActionPerformed(e);
                }
            });
            pLinks.add(bDebug);
        }
        contentPane.add(pLinks, BorderLayout.WEST);
        // pack sizes the window to the preferred sizes of the children, including the fixed
        // invoice box.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void bUpdateStatusActionPerformed(ActionEvent evt) {//GEN-FIRST:event_bUpdateStatusActionPerformed
        // Refresh is a static call on TCUpdateStatus, not on the stored instance; the message box
        // follows right after it returns.
        TCUpdateStatus.refresh();

        TCMsg.info(null, "Status-Informationen wurden aktualisiert");
    }//GEN-LAST:event_bUpdateStatusActionPerformed

    private void bAnmeldenActionPerformed(ActionEvent evt) {//GEN-FIRST:event_bAnmeldenActionPerformed
        // Jahresbeitrag holen
        BigDecimal beitrag = UpdateFunktionen.getJahresbeitrag();
        // Without a yearly fee no price list can be built, so the signup dialog is not opened at
        // all.
        if (beitrag == null) {
            TCMsg.error(null, "Der aktuell gültige Jahresbeitrag konnte nicht abgerufen werden.");
            return;
        }
        // Liste mit Preisen vorbereiten
        LinkedHashMap<String, BigDecimal> posListe = new LinkedHashMap<>();
        posListe.put("Grundbetrag für Updates und Support", beitrag);
        // Netzwerkversion
        if ((Main.getProgramDetails().isProgram("Faktura") || Main.getProgramDetails().isProgram("Schluessel"))
                && Model.Module.hatNetzwerk()) {
            posListe.put("Netzwerkversion", new BigDecimal(50));
        }
        // Module
        if (Model.Module.hatKasse()) {
            posListe.put("Modul Kasse", new BigDecimal(30));
        }
        if (Model.Module.hatBuchhaltung()) {
            posListe.put("Modul Buchhaltung", new BigDecimal(30));
        }
        // DATEV-Modul
        if (Model.Module.hasModul(13) || Model.Module.hasModul(14)) {
            posListe.put("Modul DATEV-Export", new BigDecimal(95.40));
        }
        if (Model.Module.hasModul(17)) {
            posListe.put("Modul ZUGFeRD-Export", new BigDecimal(95.40));
        }
        // The status is refreshed only when the dialog reports success; a cancelled signup leaves
        // the current state untouched.
        boolean ok = Dialog.open(new PnUpdateclubAnmeldung(true, posListe, null));
        if (ok) {
            TCUpdateStatus.refresh();
        }
    }//GEN-LAST:event_bAnmeldenActionPerformed

    private void bChangelogActionPerformed(ActionEvent evt) {//GEN-FIRST:event_bChangelogActionPerformed
        // An empty or missing changelog is replaced by a fixed notice so the viewer never opens
        // blank.
        String changelog = updateStatus.getChangelog();
        if (TString.isEmpty(changelog)) {
            changelog = "Keine Informationen zu den Änderungen verfügbar...";
        }
        Dialog.open(new PnTextViewer("Liste der Änderungen", changelog, null, null));
    }//GEN-LAST:event_bChangelogActionPerformed

    private void bUpdateStartenActionPerformed(ActionEvent evt) {//GEN-FIRST:event_bUpdateStartenActionPerformed
        // The whole download-and-install sequence lives in the status object; this frame only
        // triggers it.
        updateStatus.updateVorgang();
    }//GEN-LAST:event_bUpdateStartenActionPerformed

    private void linkEmailActionPerformed(ActionEvent evt) {//GEN-FIRST:event_linkEmailActionPerformed
        // Opens the default mail client through a mailto URL matching the address shown on the
        // link.
        TCFile.openURL("mailto:support@vendor.example");
    }//GEN-LAST:event_linkEmailActionPerformed

    private void bBedingungenActionPerformed(ActionEvent evt) {//GEN-FIRST:event_bBedingungenActionPerformed
        Dialog.open(new PnTextViewer("Bedingungen Updateclub", UpdateFunktionen.getBedingungen(), null, null));
    }//GEN-LAST:event_bBedingungenActionPerformed

    private void lImageMouseReleased(MouseEvent evt) {//GEN-FIRST:event_lImageMouseReleased
        // Checking visibility keeps the image from starting signup in states where updateStatus
        // hid the signup button, for example when already signed up.
        if (bAnmelden.isVisible()) {
            bAnmelden.doClick();
        }
    }//GEN-LAST:event_lImageMouseReleased

    private void bDownloadRechnungActionPerformed(ActionEvent evt) {//GEN-FIRST:event_bDownloadRechnungActionPerformed
        // Invoice retrieval is handled entirely by the status object.
        updateStatus.downloadRechnung();
    }//GEN-LAST:event_bDownloadRechnungActionPerformed

    private void bDebugActionPerformed(ActionEvent evt) {//GEN-FIRST:event_bDebugActionPerformed
        // Each prompt is prefilled with the current value; a null result from either prompt aborts
        // without changing anything.
        String version = TCMsg.input(null, "Version?", updateStatus.getVerwendeteVersion());
        if (version == null) {
            return;
        }
        String serial = TCMsg.input(null, "Serial?", updateStatus.getSerial());
        if (serial == null) {
            return;
        }
        // The entered serial is normalised before being stored, and the simulated click on
        // bUpdateStatus then refreshes and shows the confirmation message as if the user had
        // pressed it.
        serial = Serial.clearSerial(serial);
        updateStatus.setDebug(version, serial);
        bUpdateStatus.doClick();
    }//GEN-LAST:event_bDebugActionPerformed

    private void bDownloadRechnungBrowserActionPerformed(ActionEvent evt) {//GEN-FIRST:event_bDownloadRechnungBrowserActionPerformed
        updateStatus.downloadRechnungBrowser();
        // The button disables itself right after handing the request to the browser download,
        // which blocks repeated clicks in this frame.
        bDownloadRechnungBrowser.setEnabled(false);
    }//GEN-LAST:event_bDownloadRechnungBrowserActionPerformed

    private void bTeamviewerActionPerformed(ActionEvent evt) {//GEN-FIRST:event_bTeamviewerActionPerformed
        // The wait cursor is reset on both exit paths below so the frame is not left busy after an
        // error.
        MFrame.waitCursor(this, true);
        InfoWindow.open("Bitte warten...", bTeamviewer);
        // The executable is cached in the temp directory, so a file left from an earlier run is
        // reused and the download only happens when it is missing.
        File file = new File(DirectoryManager.getTempDir() + "/Teamviewer.exe");
        if (!file.isFile()) {
            try {
                URL url = new URL("https://download.vendor.example/misc/TeamViewer.exe");
                FileUtils.copyURLToFile(url, file);
            } catch (Exception ex) {
                // On any download error the partial target is deleted, so the isFile check below
                // fails instead of launching a truncated executable.
                FileUtils.deleteQuietly(file);
            }
        }
        // This second check covers both a failed download and a missing file, and shows one error
        // for both.
        if (!file.isFile()) {
            TCMsg.error(null, "Teamviewer kont nicht heruntergeladen werden.");
            MFrame.waitCursor(this, false);
            return;
        }
        // The downloaded program is handed to the operating system to run.
        TRun.openFile(file.toPath());
        MFrame.waitCursor(this, false);
    }//GEN-LAST:event_bTeamviewerActionPerformed

    private void bAlternativDownloadActionPerformed(ActionEvent evt) {//GEN-FIRST:event_bAlternativDownloadActionPerformed
        updateStatus.downloadUpdateBrowser();
        // Disabled after one use for the same reason as the browser invoice button.
        bAlternativDownload.setEnabled(false);
    }//GEN-LAST:event_bAlternativDownloadActionPerformed

    private void bVorteileActionPerformed(ActionEvent evt) {//GEN-FIRST:event_bVorteileActionPerformed
        Dialog.open(new PnTextViewer("Das bietet der Updateclub", TCUpdateFkt.getVorteile(), null, null));
    }//GEN-LAST:event_bVorteileActionPerformed

    /**
     * Only stores the reference; unlike updateStatus it does not touch any widget.
     */
    public void setUpdateStatus(TCUpdateStatus us) {
        updateStatus = us;
    }

    /**
     * Resets the optional controls first so that each call starts from a hidden state and only the
     * conditions below make them visible again.
     */
    public void updateStatus(TCUpdateStatus us) {
        // Alle Update-/Rechnungs-Buttons ausblenden
        TCComponent.setVisible(false,
                bUpdateStarten, bDownloadRechnung, bDownloadRechnungBrowser, bAlternativDownload, lAlternativDownloadHinweis,
                bAnmelden);

        // A null status leaves the buttons hidden but keeps the labels from the previous call
        // unchanged.
        updateStatus = us;
        if (updateStatus == null) {
            return;
        }
        // Image laden
        if (updateStatus.isAktiv()) {
            lImage.setIcon(TCFile.loadIcon("/background/updateclub1.png"));
        } else {
            lImage.setIcon(TCFile.loadIcon("/background/updateclub0.png"));
        }
        // Five text fields are copied straight from the status object without local formatting.
        tpErreichbarkeit.setText(updateStatus.getErreichbarkeit());
        lVersionsinfo.setText(updateStatus.getVersionsInfoString());
        lAnmeldeStatus.setText(updateStatus.getAnmeldeStatusString());
        lRechnungsDaten.setText(updateStatus.getRechnungsDaten());
        lRechnungsStatus.setText(updateStatus.getRechnungsStatus());

        // Buton Anmelden
        if (!updateStatus.isAngemeldet()) {
            if (VersionControl.isVollversion()) {
                bAnmelden.setVisible(true);
            }
        }
        // Buton Update
        if (updateStatus.isUpdateVerfuegbar()) {
            if (updateStatus.isAktiv()) {
                bUpdateStarten.setVisible(true);
                // Link für Update auch verfügbar

                if (!TString.isEmpty(updateStatus.alternativUrl)) {
                    TCComponent.setVisible(true, bUpdateStarten, lAlternativDownloadHinweis, bAlternativDownload);
                }
            }
        }
        // Button Rechnung
        if (updateStatus.isRechnungVerfuegbar()) {
            bDownloadRechnung.setVisible(true);
            bDownloadRechnungBrowser.setVisible(true);
        }
        
        // Fernwartung
        boolean mitgliedAktiv=updateStatus.isAktiv();
        lFernwartungTitel.setEnabled(mitgliedAktiv);
        lFernwartung.setEnabled(mitgliedAktiv);
        spFernwartung.setEnabled(mitgliedAktiv);
        eFernwartung.setEnabled(mitgliedAktiv);
        bTeamviewer.setEnabled(mitgliedAktiv);
    }

}
