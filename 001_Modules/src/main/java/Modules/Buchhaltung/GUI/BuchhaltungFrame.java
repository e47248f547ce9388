/*
 * Provides the accounting window for bookings, with a filter panel on top, a booking table below
 * it and a toolbar of actions. onInit binds the TableX wrapper to mainTable and defines its
 * columns. onUpdate turns the date range, the two status check boxes, the search text and the
 * period bounds into one DBRead condition and reloads the table. Handlers that create, edit,
 * delete, lock or import bookings reload through onUpdate afterwards. Selecting a row shows that
 * Buchung in the info panel, and double-clicking opens it for editing.
 */
package Modules.Buchhaltung.GUI;

import Control.DBAccess.Config;
import Control.DirectoryManager;

import Desktop.MFrame;
import Desktop.ModulFrame;
import Desktop.ModulFunktionen;

import Model.ComboItem;

import Modules.Buchhaltung.Control.BuchhaltungsFkt;
import Modules.Buchhaltung.Control.DruckBuchhaltung;
import Modules.Buchhaltung.Model.Buchung;
import Modules.Buchhaltung.Model.KontoAuszugImport;
import Modules.Buchhaltung.Model.KontoAuszugImportFormat;
import Modules.Buchhaltung.Model.TeilBuchung;
import Modules.Service.ShopFrame;

import Tools.DBRead;
import Tools.Dialoge.Dialog;
import Tools.Pakete.Tables.TableX;
import Tools.TC.TCFile;
import Tools.TC.TCList;
import Tools.TC.TCMsg;
import Tools.Tables.Renderer;

import java.awt.event.KeyEvent;
import java.io.File;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import system.status.Status;
import system.tools.TCal;
import system.tools.TString;

/**
 * Module window for bookings. Its TableX wrapper is built in onInit rather than in the
 * constructor, so the table field stays null until onInit has run.
 */
public class BuchhaltungFrame extends ModulFrame {

  /**
   * Wraps mainTable and holds the column setup and current filter. onUpdate, the selection
   * listener and the row-based actions all go through it for IDs and reloading.
   */
  private TableX table;

  /** Creates new form BuchhaltungFrame */
  public BuchhaltungFrame() {
    initComponents();
  }

  @Override
  protected String getTitel() {
    return "Buchungen erfassen";
  }

  @Override
  protected void onInit() {
    // Shows the module's demo notice first, before any table or filter is set up.
    BuchhaltungsFkt.demoHinweis();
    //damit Änderungen am Datum die Suche auslösen
    datum.addActionListeners(bAktualisieren.getActionListeners());
    // Replaces the label set in initComponents, since this call runs later.
    datum.setLabel("Buchungsdatum eingrenzen");

    table = new TableX("Buchungen");
    table.setTable(mainTable);
    // Sets the table name to Buchung.DB, so the column names below refer to the booking table.
    table.setTableName(Buchung.DB, null);
    
    // The third argument is passed only here. Every other column uses the two- or one-argument
    // form.
    table.addColumn("BELEG_NR_KREIS", "Beleg-Nr.-Kreis", false);
    table.setMaxWidth("BELEG_NR_KREIS", 120);
    
    table.addColumn("BELEG_NR", "Beleg-Nr.");
    table.setMaxWidth("BELEG_NR", 120);
    // Renderer.TYP_ORIGINAL_STELLEN is set only for the receipt number.
    table.setRenderer("BELEG_NR", Renderer.TYP_ORIGINAL_STELLEN);

    table.addColumn("DATUM");
    table.setMaxWidth("DATUM", 120);
    
    // The column is an SQL expression that joins year and period with a hyphen, giving a single
    // text cell such as year, "-" and period 4.
    table.addColumn("JAHR || '-' || PERIODE", "Buchungsperiode");
    // Aliases the expression as JAHRPER. Later calls still key the column by the full expression
    // text, which must match addColumn exactly.
    table.setAsName("JAHR || '-' || PERIODE", "JAHRPER");
    table.setMaxWidth("JAHR || '-' || PERIODE", 120);

    table.addColumn("BUCHUNGSTEXT");
    table.addColumn("BETRAG");
    table.setMaxWidth("BETRAG", 150);

    table.addColumn("STEUERSATZ");
    table.setRenderer("STEUERSATZ", Renderer.TYP_PROZENT);
    table.setMaxWidth("STEUERSATZ", 60);

    table.addColumn("STATUS");
    // Maps the stored status codes to labels: 0 is "vorläufig" (provisional) and 1 is "fest"
    // (locked). onUpdate filters on the same two codes.
    ArrayList<ComboItem> list = new ArrayList<>();
    list.add(new ComboItem(0, "vorläufig"));
    list.add(new ComboItem(1, "fest"));
    table.setParser("STATUS", list);
    table.setRenderer("STATUS", Renderer.TYP_ZENTRIERT);
    table.setMaxWidth("STATUS", 120);

    table.setSelectionListener(new ListSelectionListener() {
      @Override
      public void valueChanged(ListSelectionEvent e) {
        // Skips intermediate events while the selection is still changing, so each finished
        // selection loads the booking only once.
        if (e.getValueIsAdjusting()) return;
        int id = table.getSelectedId(true, false);
        Buchung buchung = Buchung.loadById(id);
        // Passes the result of loadById on unchanged, so the panel always reflects the latest
        // selection.
        infoPanel.setBuchung(buchung);
      }
    });

    //Wenn Buchhaltungsmodul lizensiert ist, Schaltflächen entfernen
    if (Model.Module.hatBuchhaltung()) {
      pOben.remove(bShop);
      pOben.remove(bLizenz);
    }
    
  }

  @Override
  protected void onUpdate() {

    // Collects every filter into one condition. Each addBedingung adds one more restriction.
    DBRead r = new DBRead();
    // Both ends of the date range are added as inclusive comparisons (>= and <=).
    r.addBedingung("DATUM", ">=", datum.getVon());
    r.addBedingung("DATUM", "<=", datum.getBis());
    
    // An unchecked box excludes its status code. Example: with only "feste" checked, STATUS!=0 is
    // added and only locked bookings remain. With both boxes unchecked, both codes are excluded,
    // so no booking with status 0 or 1 is listed.
    if (! cbVorlaeufige.isSelected()) 
      r.addBedingung("STATUS!=0", false);
    
    if (! cbFeste.isSelected()) 
      r.addBedingung("STATUS!=1", false);
    
    // Hands the search text to addContaining with "AND" as the link and a space as separator, so a
    // search of several words is split at the spaces.
    r.addContaining("BUCHUNGSTEXT", eSuche.getText(), "AND", " ");
    // The period choosers build their own SQL fragment. The lower bound gets ">" and the upper
    // bound gets "<".
    r.addBedingung(vonPer.getSQLBedingung(">"), true);
    r.addBedingung(bisPer.getSQLBedingung("<"), true);
    
    // The condition is stored in the wrapper first, so update() reloads with the new filter.
    table.setBedingung(r.getBedingung());
    table.update();

  }

  @Override
  protected void setAccessRight(boolean write) {
    // Without write access, the buttons for creating, deleting and locking bookings are disabled.
    // Viewing, printing and exporting stay available.
    bNeu.setEnabled(write);
    bNeuSimpel.setEnabled(write);
    bLoeschen.setEnabled(write);
    bFestschreiben.setEnabled(write);
  }

  /** This method is called from within the constructor to
   * initialize the form.
   * WARNING: Do NOT modify this code. The content of this method is
   * always regenerated by the Form Editor.
   */
  @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {

    // Builds the layout. The bottom panel holds the toolbar and the table, and the top panel holds
    // the filters, the info panel and the license buttons.
    pUnten = new javax.swing.JPanel();
    toolBar = new javax.swing.JToolBar();
    bNeuSimpel = new javax.swing.JButton();
    bNeu = new javax.swing.JButton();
    bImportKontoauszug = new javax.swing.JButton();
    bLoeschen = new javax.swing.JButton();
    bFestschreiben = new javax.swing.JButton();
    bAktualisieren = new javax.swing.JButton();
    bSucheLeeren = new javax.swing.JButton();
    bDrucken = new javax.swing.JButton();
    bExport = new javax.swing.JButton();
    tableScrollPane = new javax.swing.JScrollPane();
    mainTable = new org.jdesktop.swingx.JXTable();
    pOben = new javax.swing.JPanel();
    datum = new Tools.Beans.DatumVonBisChooser();
    cbVorlaeufige = new javax.swing.JCheckBox();
    cbFeste = new javax.swing.JCheckBox();
    vonPer = new BeanBuchungsPeriode();
    bisPer = new BeanBuchungsPeriode();
    jLabel1 = new javax.swing.JLabel();
    jLabel2 = new javax.swing.JLabel();
    jLabel3 = new javax.swing.JLabel();
    jLabel4 = new javax.swing.JLabel();
    eSuche = new javax.swing.JTextField();
    infoPanel = new BuchungInfoPanel();
    bShop = new javax.swing.JButton();
    bLizenz = new javax.swing.JButton();
    jMenuBar1 = new javax.swing.JMenuBar();
    jMenu1 = new javax.swing.JMenu();
    jMenuItem1 = new javax.swing.JMenuItem();

    pUnten.setLayout(new java.awt.BorderLayout(0, 5));

    toolBar.setFloatable(false);
    // The toolbar gets a fixed preferred height of 55 so the icon-over-text buttons fit.
    toolBar.setPreferredSize(new java.awt.Dimension(897, 55));

    bNeuSimpel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/neu.png"))); // NOI18N
    bNeuSimpel.setText("Neu (einfach)");
    bNeuSimpel.setFocusable(false);
    bNeuSimpel.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    bNeuSimpel.setMaximumSize(new java.awt.Dimension(95, 50));
    bNeuSimpel.setMinimumSize(new java.awt.Dimension(95, 50));
    bNeuSimpel.setPreferredSize(new java.awt.Dimension(95, 32));
    bNeuSimpel.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    // Each toolbar button forwards to its own ...ActionPerformed handler further down.
    bNeuSimpel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        bNeuSimpelActionPerformed(evt);
      }
    });
    toolBar.add(bNeuSimpel);

    bNeu.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/neu.png"))); // NOI18N
    bNeu.setText("Neu");
    bNeu.setFocusable(false);
    bNeu.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    bNeu.setMaximumSize(new java.awt.Dimension(95, 50));
    bNeu.setMinimumSize(new java.awt.Dimension(95, 50));
    bNeu.setPreferredSize(new java.awt.Dimension(95, 32));
    bNeu.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    bNeu.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        bNeuActionPerformed(evt);
      }
    });
    toolBar.add(bNeu);

    bImportKontoauszug.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/neu.png"))); // NOI18N
    bImportKontoauszug.setText("Kontoauszug");
    bImportKontoauszug.setToolTipText("Kontoauszug einlesen");
    bImportKontoauszug.setFocusable(false);
    bImportKontoauszug.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    bImportKontoauszug.setMaximumSize(new java.awt.Dimension(95, 50));
    bImportKontoauszug.setMinimumSize(new java.awt.Dimension(95, 50));
    bImportKontoauszug.setPreferredSize(new java.awt.Dimension(140, 32));
    bImportKontoauszug.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    bImportKontoauszug.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        bImportKontoauszugActionPerformed(evt);
      }
    });
    toolBar.add(bImportKontoauszug);

    bLoeschen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/loeschen.png"))); // NOI18N
    bLoeschen.setText("Löschen");
    bLoeschen.setFocusable(false);
    bLoeschen.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    bLoeschen.setMaximumSize(new java.awt.Dimension(95, 50));
    bLoeschen.setMinimumSize(new java.awt.Dimension(95, 50));
    bLoeschen.setPreferredSize(new java.awt.Dimension(90, 32));
    bLoeschen.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    bLoeschen.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        bLoeschenActionPerformed(evt);
      }
    });
    toolBar.add(bLoeschen);

    bFestschreiben.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/ok.png"))); // NOI18N
    bFestschreiben.setText("Festschreiben");
    bFestschreiben.setToolTipText("Alle vorläufigen Buchungen festschreiben. Danach lassen sich die Buchungen nicht mehr ändern oder löschen.");
    bFestschreiben.setFocusable(false);
    bFestschreiben.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    bFestschreiben.setMaximumSize(new java.awt.Dimension(95, 50));
    bFestschreiben.setMinimumSize(new java.awt.Dimension(95, 50));
    bFestschreiben.setPreferredSize(new java.awt.Dimension(140, 32));
    bFestschreiben.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    bFestschreiben.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        bFestschreibenActionPerformed(evt);
      }
    });
    toolBar.add(bFestschreiben);

    bAktualisieren.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/suchen.png"))); // NOI18N
    bAktualisieren.setText("Aktualisieren");
    bAktualisieren.setFocusable(false);
    bAktualisieren.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    bAktualisieren.setMaximumSize(new java.awt.Dimension(95, 50));
    bAktualisieren.setMinimumSize(new java.awt.Dimension(95, 50));
    bAktualisieren.setPreferredSize(new java.awt.Dimension(150, 32));
    bAktualisieren.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    bAktualisieren.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        bAktualisierenActionPerformed(evt);
      }
    });
    toolBar.add(bAktualisieren);

    bSucheLeeren.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/leeren.png"))); // NOI18N
    bSucheLeeren.setText("Suche leeren");
    bSucheLeeren.setFocusable(false);
    bSucheLeeren.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    bSucheLeeren.setMaximumSize(new java.awt.Dimension(95, 50));
    bSucheLeeren.setMinimumSize(new java.awt.Dimension(95, 50));
    bSucheLeeren.setPreferredSize(new java.awt.Dimension(140, 32));
    bSucheLeeren.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    bSucheLeeren.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        bSucheLeerenActionPerformed(evt);
      }
    });
    toolBar.add(bSucheLeeren);

    bDrucken.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/drucken.png"))); // NOI18N
    bDrucken.setText("Drucken");
    bDrucken.setFocusable(false);
    bDrucken.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    bDrucken.setMaximumSize(new java.awt.Dimension(95, 50));
    bDrucken.setMinimumSize(new java.awt.Dimension(95, 50));
    bDrucken.setPreferredSize(new java.awt.Dimension(140, 32));
    bDrucken.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    bDrucken.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        bDruckenActionPerformed(evt);
      }
    });
    toolBar.add(bDrucken);

    bExport.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/speichern.png"))); // NOI18N
    bExport.setText("Export (CSV)");
    bExport.setFocusable(false);
    bExport.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    bExport.setMaximumSize(new java.awt.Dimension(95, 50));
    bExport.setMinimumSize(new java.awt.Dimension(95, 50));
    bExport.setPreferredSize(new java.awt.Dimension(140, 32));
    bExport.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    bExport.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        bExportActionPerformed(evt);
      }
    });
    toolBar.add(bExport);

    pUnten.add(toolBar, java.awt.BorderLayout.PAGE_START);

    // The model starts with no rows and no columns. The columns are defined later by the TableX
    // wrapper in onInit.
    mainTable.setModel(new javax.swing.table.DefaultTableModel(
      new Object [][] {

      },
      new String [] {

      }
    ));
    // The table is read-only. Changes go through the PnBuchen dialog opened by a double-click.
    mainTable.setEditable(false);
    // Reacts on mouse release so mainTableMouseReleased can check the click count for a
    // double-click.
    mainTable.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseReleased(java.awt.event.MouseEvent evt) {
        mainTableMouseReleased(evt);
      }
    });
    tableScrollPane.setViewportView(mainTable);

    pUnten.add(tableScrollPane, java.awt.BorderLayout.CENTER);

    getContentPane().add(pUnten, java.awt.BorderLayout.CENTER);

    pOben.setPreferredSize(new java.awt.Dimension(783, 200));
    // The top panel uses absolute coordinates, so every component below is placed with fixed x/y
    // positions.
    pOben.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

    datum.setLabel("Datum eingrenzen");
    pOben.add(datum, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 10, 260, -1));

    // Both status boxes start checked, so the first load shows provisional and locked bookings.
    cbVorlaeufige.setSelected(true);
    cbVorlaeufige.setText("vorläufige Buchungen anzeigen");
    // Toggling a status box calls the refresh handler directly, so the list is filtered at once.
    cbVorlaeufige.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        bAktualisierenActionPerformed(evt);
      }
    });
    pOben.add(cbVorlaeufige, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 70, -1, -1));

    cbFeste.setSelected(true);
    cbFeste.setText("feste Buchungen anzeigen");
    cbFeste.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        bAktualisierenActionPerformed(evt);
      }
    });
    pOben.add(cbFeste, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 40, -1, -1));
    pOben.add(vonPer, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 70, -1, -1));
    pOben.add(bisPer, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 110, -1, -1));

    jLabel1.setText("bis");
    pOben.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 114, -1, 20));

    jLabel2.setText("von");
    pOben.add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 74, -1, 20));

    jLabel3.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
    jLabel3.setText("Suche");
    pOben.add(jLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, -1, -1));

    jLabel4.setText("Text");
    pOben.add(jLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 110, -1, -1));

    // Typing in the search field is handled in eSucheKeyReleased, which decides whether to search
    // right away.
    eSuche.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyReleased(java.awt.event.KeyEvent evt) {
        eSucheKeyReleased(evt);
      }
    });
    pOben.add(eSuche, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 110, 150, -1));
    // The info panel sits to the right of the filters and shows the booking chosen in the table.
    pOben.add(infoPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(500, 10, 360, 170));

    bShop.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
    bShop.setText("Buchhaltungsmodul im Shop aufrufen");
    bShop.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        bShopActionPerformed(evt);
      }
    });
    // bShop and bLizenz are placed side by side at the bottom of the top panel until onInit or a
    // license activation removes them.
    pOben.add(bShop, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 150, 290, 30));

    bLizenz.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
    bLizenz.setText("Lizenz aktivieren");
    bLizenz.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        bLizenzActionPerformed(evt);
      }
    });
    pOben.add(bLizenz, new org.netbeans.lib.awtextra.AbsoluteConstraints(300, 150, 190, 30));

    getContentPane().add(pOben, java.awt.BorderLayout.PAGE_START);

    jMenu1.setText("Erweiterte Funktionen");

    jMenuItem1.setText("Kontostände neu berechnen");
    // The menu entry recalculates all account balances. See jMenuItem1ActionPerformed.
    jMenuItem1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jMenuItem1ActionPerformed(evt);
      }
    });
    jMenu1.add(jMenuItem1);

    jMenuBar1.add(jMenu1);

    setJMenuBar(jMenuBar1);

    pack();
  }// </editor-fold>//GEN-END:initComponents

  private void bLoeschenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bLoeschenActionPerformed
    // Asks first and stops on "no". The dialog tells the user that locked bookings are skipped.
    boolean del = TCMsg.yesNo("Löschen bestätigen", "Ausgewählte Buchung(en) wirklich löschen?\n\nHinweis:\nBereits festgeschriebene Buchungen werden vom Löschen ausgenommen.");
    if (!del)
      return;
    MFrame.waitCursor(this, true);
    // Deletes every selected ID, not just the first one.
    Buchung.deleteSafe(table.getSelectedIds());
    // Recalculates the balances of all accounts after the delete, because removed bookings change
    // them.
    TeilBuchung.updateKontoStaendeAlle();
    MFrame.waitCursor(this, false);
    // Reloads the table so the deleted rows disappear.
    onUpdate();
  }//GEN-LAST:event_bLoeschenActionPerformed

  private void bAktualisierenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bAktualisierenActionPerformed
    onUpdate();
  }//GEN-LAST:event_bAktualisierenActionPerformed

  /**
   * Does the same as the refresh button. It only reruns onUpdate with the current filter values.
   */
  private void bSucheLeerenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bSucheLeerenActionPerformed
    onUpdate();
  }//GEN-LAST:event_bSucheLeerenActionPerformed

  private void mainTableMouseReleased(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_mainTableMouseReleased
    // Only a double-click opens the editor. A single click only changes the selection, which the
    // selection listener handles.
    if (evt.getClickCount() == 2) {
      int id = table.getSelectedId();
      Buchung buchung = Buchung.loadById(id);
      // Returns when no booking could be loaded for the selected ID.
      if (buchung == null) return;
      PnBuchen panel = new PnBuchen(buchung);
      boolean ok = Dialog.open(panel);
      // Reloads only when the dialog was confirmed. The table is reloaded before the last saved
      // booking is reselected, so that the reselect finds the new row.
      if (ok) {
        onUpdate();
        int idB = panel.getLetzteBuchungId();
        // An ID of 0 or below means nothing was saved, so the selection is left alone.
        if (idB > 0)
          table.selectRowById(idB);
      }
    }
  }//GEN-LAST:event_mainTableMouseReleased

  private void bNeuSimpelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bNeuSimpelActionPerformed
    // Opens the short entry form with an empty Buchung. The table is reloaded whatever the dialog
    // returns.
    PnBuchenSimpel panel = new PnBuchenSimpel(new Buchung());
    Dialog.open(panel);
    onUpdate();
    int idB = panel.getLetzteBuchungId();
    // Selects the last booking the form saved, if there is one.
    if (idB > 0)
      table.selectRowById(idB);
  }//GEN-LAST:event_bNeuSimpelActionPerformed

  private void bImportKontoauszugActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bImportKontoauszugActionPerformed

    // The first dialog asks for a date range and an import format. The import stops if the dialog
    // is cancelled or no format is chosen.
    PnKontoauszugImport pnImport = new PnKontoauszugImport();
    boolean ok = Dialog.open(pnImport);
    if (!ok) return;
    Calendar dVon = pnImport.getDatumVon();
    Calendar dBis = pnImport.getDatumBis();
    KontoAuszugImportFormat format = pnImport.getSelected();
    if (format == null) return;

    // The file chooser title names the chosen format, and the file filter is limited to that
    // format's extension. A cancelled chooser returns null and ends the import.
    File file = TCFile.fileChooserOpen("Kontoauszug einlesen (" + format.bezeichnung + ")", null, false, "ImportKontoauszug", format.getExtensionForFilter());
    if (file == null) return;
    // The format reads the file into a table model. zuordnen then builds the import entries from
    // it for the chosen format and date range.
    DefaultTableModel dtm = format.importKontoauszug(file);
    ArrayList<KontoAuszugImport> importList = KontoAuszugImport.zuordnen(format, dtm, dVon, dBis);

    // Covers both a null result and an empty list with the same error message.
    if (importList == null || importList.isEmpty()) {
      TCMsg.error("Kontoauszug importieren", "Keine gültigen Daten für den Import gefunden.");
      return;
    }

    // Writes the import list to standard output, one entry per line between the two markers.
    System.out.println("===LIST===");
    System.out.println(TCList.listToString(importList, "\n", false));
    System.out.println("===ENDE===");
    
    // The import entries are handed to the short entry form, which opens with an empty Buchung.
    // The bookings are created in that form.
    PnBuchenSimpel pn = new PnBuchenSimpel(new Buchung());
    pn.setKontoAuszugImport(importList);
    Dialog.open(pn);

    onUpdate();
  }//GEN-LAST:event_bImportKontoauszugActionPerformed

  /**
   * Locks all provisional bookings up to a date the user enters, after which they can no longer be
   * changed or deleted.
   */
  private void bFestschreibenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bFestschreibenActionPerformed

    // Fills the prompt with today's date in TCal's text format.
    String input = TCal.toString(LocalDate.now());
    input = TCMsg.input("Buchungen festschreiben", "Vorläufigen Buchungen festschreiben bis zu diesem Datum\n\nHinweis:\nFestgeschriebene Buchungen können nicht mehr verändert oder gelöscht werden.", input);
    // An empty or cancelled input ends the action without changes.
    if (TString.isEmpty(input)) return;

    LocalDate bis = TCal.toLocalDate(input);
    // Text that TCal cannot parse yields null and is reported with the text the user typed.
    if (bis == null) {
      TCMsg.error(null, "Datum ungültig: " + input);
      return;
    }
    
    // Collects the problems found while locking. Any error is shown and no reload follows.
    Status st = new Status();
    int anz = Buchung.festschreibenAlle(bis, st);
    
    if (st.hasErrors()) {
      TCMsg.error(null, "Problem beim Festschreiben\n\n" + st.toString());
      return;
    }
    
    // Reports the number of newly locked bookings. The table is reloaded only if the number is
    // above 0, because otherwise no status has changed.
    TCMsg.info(null, "Anzahl neu festgeschriebener Buchungen: " + anz);
    if (anz > 0)
      onUpdate();
    
  }//GEN-LAST:event_bFestschreibenActionPerformed

  private void eSucheKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_eSucheKeyReleased
    // With the configured type-ahead search, each key release reloads the table. Otherwise only
    // Enter does.
    if (Config.isTypeSearch() || evt.getKeyCode() == KeyEvent.VK_ENTER)
      onUpdate();
  }//GEN-LAST:event_eSucheKeyReleased

  private void jMenuItem1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem1ActionPerformed
    MFrame.waitCursor(this, true);
    // Recalculates the balances of all accounts, the same step the delete action runs.
    TeilBuchung.updateKontoStaendeAlle();
    TCMsg.info(null, "Kontostände wurden neu berechnet.");
    // Asks the accounts window to reload, so it shows the new balances.
    ModulFunktionen.requestUpdate(KontenFrame.class);
    MFrame.waitCursor(this, false);
  }//GEN-LAST:event_jMenuItem1ActionPerformed

  private void bShopActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bShopActionPerformed
    MFrame.waitCursor(this, true);
    // Opens the shop module window while the wait cursor is shown.
    ModulFunktionen.openModul(ShopFrame.class, true);
    MFrame.waitCursor(this, false);
  }//GEN-LAST:event_bShopActionPerformed

  private void bLizenzActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bLizenzActionPerformed
    // Fetches the module licenses from the server before checking, so a license bought in the shop
    // is found without a restart.
    Model.Module.syncModuleFromServer();
    if (Model.Module.hatBuchhaltung()) {
      TCMsg.info(null, "Ihre Lizenz wurde erfolgreich aktiviert.");
      // Removes the same two buttons as onInit does when the module is licensed.
      pOben.remove(bShop);
      pOben.remove(bLizenz);
    } else {
      TCMsg.info(null, "Sie haben keine gültige Lizenz für das Buchhaltungsmodul.");
    }
  }//GEN-LAST:event_bLizenzActionPerformed

  private void bNeuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bNeuActionPerformed
    // Opens the full entry form with an empty Buchung. As with the short form, the table is
    // reloaded whatever the dialog returns.
    PnBuchen panel = new PnBuchen(new Buchung());
    Dialog.open(panel);
    onUpdate();
    int idB = panel.getLetzteBuchungId();
    if (idB > 0)
      table.selectRowById(idB);
  }//GEN-LAST:event_bNeuActionPerformed

  private void bDruckenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bDruckenActionPerformed
    MFrame.waitCursor(this, true);
    // Takes the print template Buchungsliste.odt from the Buchhaltung template directory.
    File vorlage = DirectoryManager.getTemplateFile("Buchhaltung", "Buchungsliste.odt");
    // Prints the selected rows, or every row in the table when none is selected.
    DruckBuchhaltung.druckeBuchungen(table.getSelectedOrAlleIds(), vorlage);
    MFrame.waitCursor(this, false);
  }//GEN-LAST:event_bDruckenActionPerformed

  private void bExportActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bExportActionPerformed
    MFrame.waitCursor(this, true);
    // Exports the same set of rows as printing, to CSV as the button label says.
    DruckBuchhaltung.export(table.getSelectedOrAlleIds());
    MFrame.waitCursor(this, false);
  }//GEN-LAST:event_bExportActionPerformed

  // Variables declaration - do not modify//GEN-BEGIN:variables
  private javax.swing.JButton bAktualisieren;
  private javax.swing.JButton bDrucken;
  private javax.swing.JButton bExport;
  private javax.swing.JButton bFestschreiben;
  private javax.swing.JButton bImportKontoauszug;
  private javax.swing.JButton bLizenz;
  private javax.swing.JButton bLoeschen;
  private javax.swing.JButton bNeu;
  private javax.swing.JButton bNeuSimpel;
  private javax.swing.JButton bShop;
  private javax.swing.JButton bSucheLeeren;
  /**
   * Upper bound of the booking period. Its SQL fragment uses "<" in onUpdate.
   */
  private BeanBuchungsPeriode bisPer;
  /**
   * Shows locked bookings (status 1) while checked.
   */
  private javax.swing.JCheckBox cbFeste;
  /**
   * Shows provisional bookings (status 0) while checked.
   */
  private javax.swing.JCheckBox cbVorlaeufige;
  /**
   * Date range for the booking date. It also triggers onUpdate through the listeners copied in
   * onInit.
   */
  private Tools.Beans.DatumVonBisChooser datum;
  /**
   * Free-text search on BUCHUNGSTEXT. See eSucheKeyReleased for when it triggers a reload.
   */
  private javax.swing.JTextField eSuche;
  private org.jdesktop.swingx.JXTable mainTable;
  private javax.swing.JLabel jLabel1;
  private javax.swing.JLabel jLabel2;
  private javax.swing.JLabel jLabel3;
  private javax.swing.JLabel jLabel4;
  private javax.swing.JMenu jMenu1;
  private javax.swing.JMenuBar jMenuBar1;
  private javax.swing.JMenuItem jMenuItem1;
  /**
   * Shows the booking last chosen in the table.
   */
  private BuchungInfoPanel infoPanel;
  /**
   * Top panel with the filters, the info panel and, until the license is found, the shop and
   * license buttons.
   */
  private javax.swing.JPanel pOben;
  private javax.swing.JPanel pUnten;
  private javax.swing.JScrollPane tableScrollPane;
  private javax.swing.JToolBar toolBar;
  /**
   * Lower bound of the booking period. Its SQL fragment uses ">" in onUpdate.
   */
  private BeanBuchungsPeriode vonPer;
  // End of variables declaration//GEN-END:variables
}
