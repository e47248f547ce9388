/*
 * A Swing module window for a cash book of finance entries. A filter bar with a category combo, an
 * optional date range and a remarks search sits above three tabs: a data table, an evaluation
 * panel and a chart panel. Every filter change, tab show and key release in the search field ends
 * in onUpdate. onUpdate looks at the selected tab and refreshes only that view, passing the date
 * range to the two panels, or nulls when the date filter is off. The static flags update and
 * updateKategorie are shared state that onUpdate and updateKategorien clear after reloading.
 */
package Modules.Tiere.GUI;

import Desktop.ModulFrame;

import Model.ComboItem;

import Modules.Tiere.Control.TierFunktionen;
import Modules.Tiere.Model.Finanzen;

import Tools.DBRead;
import Tools.JavaExtensions.GUI.FromToDateChooser;
import Tools.JavaExtensions.Message;
import Tools.Pakete.Galerie.GalerieFkt;
import Tools.Pakete.Tables.TableX;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

public class KassenBuchFrame extends ModulFrame {

    /**
     * Creates new form KassenBuchFrame
     */
    public KassenBuchFrame() {
        // Builds the whole component tree; the table columns and the first data load only happen
        // later in onInit.
        initComponents();
    }

    @Override
    protected String getTitel() {
        return "Kassenbuch";
    }

    @Override
    protected void onInit() {

        // Without a current animal type (TIERART null) the table is set up without the animal
        // columns NAME, RUFNAME and NR.
        boolean fuerTiere = true;
        if (TierFunktionen.TIERART == null) {
            fuerTiere = false;
        }
        // The columns below are registered in the order they should appear; the second table name
        // passed here is not used anywhere else in this class.
        table = new TableX("Kassenbuch");
        table.setTableName("TIER_FINANZEN_VIEW", "TIER_GEWINNVERLUST");
        table.setTable(mainTable);
        table.addColumn("KATEGORIE");
        table.addColumn("DATUM");
        table.addColumn("BETRAG");
        if (fuerTiere) {
            table.addColumn("NAME", "Tier", true);
            // RUFNAME is added with the bird flag as its boolean argument, and it is relabelled
            // "Ring-Nr." only for birds, so other animal types keep its default label.
            boolean isVogel=TierFunktionen.isVogel();
            table.addColumn("RUFNAME", isVogel);
            if (isVogel)
                table.setVisibleName("RUFNAME", "Ring-Nr.");
            table.addColumn("NR", false);
            table.setVisibleName("NR", "Zuchtbuch-Nr.");
        }
        table.addColumn("BEMERKUNGEN", false);

        // The first load runs here, after the columns exist; updateKategorie starts true, so this
        // call also fills the category combo before its selection is read.
        onUpdate();

        datum.initDate(3);
        // The date chooser receives the same listeners as the category combo, so changing either
        // date runs sucheActionPerformed and thus onUpdate, just like picking a category.
        datum.setActionListener(c_kategorie.getActionListeners());

        p_auswertung.init();
    }

    @Override
    protected void onUpdate() {
        // The category list is reloaded only while the flag is set; updateKategorien clears it, so
        // later updates reuse the filled combo.
        if (updateKategorie) {
            updateKategorien();
        }
        Component sel = tabbedPane.getSelectedComponent();
        Calendar von = null;
        Calendar bis = null;
        // With the checkbox off, von and bis stay null for whichever view is refreshed, so the
        // date filter applies to all three tabs or to none.
        if (cb_datum.isSelected()) {
            von = datum.getVon();
            bis = datum.getBis();
        }
        // Only the visible tab is refreshed; the other tabs catch up through their componentShown
        // listeners, which call onUpdate when they become visible.
        if (sel == p_daten) {
            int kat = ComboItem.getSelectedId(c_kategorie);
            DBRead s = new DBRead();
            s.addBedingung("datum", "<=", bis);
            s.addBedingung("datum", ">=", von);
            // A selected id of zero or below adds no category condition, so all categories are
            // listed.
            if (kat > 0) {
                s.addBedingung("id_kategorie", "=", kat);
            }
            s.addContaining("BEMERKUNGEN", eSucheBemerkungen.getText(), "AND", " ");
            // The animal type test is built in its own reader with OR and then added to s as one
            // condition, so "this type or no type" stays grouped and is joined to the date,
            // category and remarks conditions as a single term. Entries without an animal type
            // therefore show up under every animal type.
            DBRead tierart = new DBRead();
            tierart.setOperator("OR");
            tierart.addBedingung("TIERART", "=", TierFunktionen.TIERART);
            tierart.addBedingung("TIERART IS NULL", false);
            s.addBedingung(tierart.getBedingung(),true);
            table.setBedingung(s.getBedingung());
            table.setOrderBy("datum DESC");
            table.update();
            // Clears the shared flag after the table reload; the dialog handlers reload again only
            // if the flag is true when the dialog call returns.
            update = false;
        } else if (sel == p_auswertung) {
            p_auswertung.update(von, bis);
        } else if (sel == p_diagramm) {
            p_diagramm.update(von, bis);
        }
    }

    @Override
    public void setAccessRight(boolean write) {
        writeAccess = write;
        b_neu.setEnabled(write);
        b_belege.setEnabled(write);
        b_loeschen.setEnabled(write);
    }

    /**
     * This method is called from within the constructor to initialize the
     * form. WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        tabbedPane = new JTabbedPane();
        p_daten = new JPanel();
        toolBar = new JToolBar();
        b_neu = new JButton();
        b_loeschen = new JButton();
        b_belege = new JButton();
        jPanel2 = new JPanel();
        c_kategorie = new JComboBox<>();
        jLabel1 = new JLabel();
        tableScrollPane = new JScrollPane();
        mainTable = new JXTable();
        p_auswertung = new KassenbuchAuswertung();
        p_diagramm = new KassenBuchDiagramm();
        p_suche = new JPanel();
        pDatumsfilter = new JPanel();
        cb_datum = new JCheckBox();
        datum = new FromToDateChooser();
        lSucheInBemerkungen = new JLabel();
        eSucheBemerkungen = new JTextField();

        setTitle("Kassenbuch");

        toolBar.setFloatable(false);
        toolBar.setRollover(true);

        // Icons are loaded from the classpath; getResource returns null if the image is missing,
        // and ImageIcon then fails while the frame is being built.
        b_neu.setIcon(new ImageIcon(getClass().getResource("/smp1/neu.png"))); // NOI18N
        b_neu.setText("Neuer Eintrag");
        b_neu.setFocusable(false);
        b_neu.setHorizontalTextPosition(SwingConstants.CENTER);
        b_neu.setMaximumSize(new Dimension(100, 50));
        b_neu.setMinimumSize(new Dimension(100, 32));
        b_neu.setPreferredSize(new Dimension(95, 32));
        b_neu.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_neu.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                b_neuActionPerformed(evt);
            }
        });
        toolBar.add(b_neu);

        b_loeschen.setIcon(new ImageIcon(getClass().getResource("/smp1/loeschen.png"))); // NOI18N
        b_loeschen.setText("Löschen");
        b_loeschen.setFocusable(false);
        b_loeschen.setHorizontalTextPosition(SwingConstants.CENTER);
        b_loeschen.setMaximumSize(new Dimension(100, 50));
        b_loeschen.setMinimumSize(new Dimension(90, 32));
        b_loeschen.setPreferredSize(new Dimension(90, 32));
        b_loeschen.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_loeschen.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                b_loeschenActionPerformed(evt);
            }
        });
        toolBar.add(b_loeschen);

        b_belege.setIcon(new ImageIcon(getClass().getResource("/globalicons/edit_notes.png"))); // NOI18N
        b_belege.setText("Belege");
        b_belege.setToolTipText("Archivieren eingescannter Rechnungen o.ä.");
        b_belege.setFocusable(false);
        b_belege.setHorizontalTextPosition(SwingConstants.CENTER);
        b_belege.setMaximumSize(new Dimension(100, 50));
        b_belege.setMinimumSize(new Dimension(90, 32));
        b_belege.setPreferredSize(new Dimension(90, 32));
        b_belege.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_belege.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                b_belegeActionPerformed(evt);
            }
        });
        toolBar.add(b_belege);

        // Changing the category selection reloads the current view.
        c_kategorie.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                sucheActionPerformed(evt);
            }
        });

        jLabel1.setText("Kategoriefilter");

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 577, Short.MAX_VALUE)
            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                    .addGap(2, 2, 2)
                    .addComponent(jLabel1)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(c_kategorie, GroupLayout.PREFERRED_SIZE, 229, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(274, Short.MAX_VALUE))));
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 59, Short.MAX_VALUE)
            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                    .addGap(19, 19, 19)
                    .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                        .addComponent(jLabel1)
                        .addComponent(c_kategorie, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap(20, Short.MAX_VALUE))));

        toolBar.add(jPanel2);

        // The table starts with an empty model; onInit hands it to TableX, which adds the columns
        // listed there.
        mainTable.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        mainTable.setEditable(false);
        mainTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                mainTableMouseClicked(evt);
            }
        });
        tableScrollPane.setViewportView(mainTable);

        GroupLayout p_datenLayout = new GroupLayout(p_daten);
        p_daten.setLayout(p_datenLayout);
        p_datenLayout.setHorizontalGroup(p_datenLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, p_datenLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(p_datenLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(tableScrollPane, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 855, Short.MAX_VALUE)
                    .addComponent(toolBar, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 855, Short.MAX_VALUE))
                .addContainerGap())
        );
        p_datenLayout.setVerticalGroup(p_datenLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(p_datenLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(toolBar, GroupLayout.PREFERRED_SIZE, 61, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(tableScrollPane, GroupLayout.DEFAULT_SIZE, 310, Short.MAX_VALUE)
                .addContainerGap())
        );

        tabbedPane.addTab("Daten erfassen", p_daten);

        // Switching to the evaluation tab refreshes it with the current date filter.
        p_auswertung.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent evt) {
                p_tabShown(evt);
            }
        });
        tabbedPane.addTab("Auswertung", p_auswertung);

        // Switching to the chart tab refreshes it the same way.
        p_diagramm.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent evt) {
                p_tabShown(evt);
            }
        });
        tabbedPane.addTab("Grafik", p_diagramm);

        // The HTML label breaks the checkbox text over three lines to keep the filter panel
        // narrow.
        cb_datum.setText("<html>Datums-<br>filter<br>aktiv</hmtl>");
        cb_datum.setToolTipText("Datumsfilter ist für alle Ansichten gültig");
        cb_datum.setFocusable(false);
        // Toggling the date filter reloads the current view at once.
        cb_datum.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                sucheActionPerformed(evt);
            }
        });

        datum.setToolTipText("Datumsfilter ist für alle Ansichten gültig");

        GroupLayout pDatumsfilterLayout = new GroupLayout(pDatumsfilter);
        pDatumsfilter.setLayout(pDatumsfilterLayout);
        pDatumsfilterLayout.setHorizontalGroup(pDatumsfilterLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pDatumsfilterLayout.createSequentialGroup()
                .addGap(13, 13, 13)
                .addComponent(cb_datum, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(datum, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        pDatumsfilterLayout.setVerticalGroup(pDatumsfilterLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pDatumsfilterLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pDatumsfilterLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(cb_datum, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(datum, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        lSucheInBemerkungen.setText("<html>Suche in<br>Bemerkungen</html>");

        // The remarks search runs on every key release, so each typed character triggers a new
        // query.
        eSucheBemerkungen.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                eSucheBemerkungenKeyReleased(evt);
            }
        });

        GroupLayout p_sucheLayout = new GroupLayout(p_suche);
        p_suche.setLayout(p_sucheLayout);
        p_sucheLayout.setHorizontalGroup(p_sucheLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(p_sucheLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(pDatumsfilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(41, 41, 41)
                .addComponent(lSucheInBemerkungen, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(eSucheBemerkungen, GroupLayout.PREFERRED_SIZE, 248, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        p_sucheLayout.setVerticalGroup(p_sucheLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(p_sucheLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(pDatumsfilter, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
            .addGroup(p_sucheLayout.createSequentialGroup()
                .addGap(28, 28, 28)
                .addGroup(p_sucheLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(lSucheInBemerkungen, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(eSucheBemerkungen, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(tabbedPane, GroupLayout.Alignment.LEADING)
                    .addComponent(p_suche, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(p_suche, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(tabbedPane)
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Only a double click opens an entry: the selected id is loaded, and if no entry is found no
     * dialog opens. The update check below still runs in that case.
     */
    private void mainTableMouseClicked(MouseEvent evt) {//GEN-FIRST:event_mainTableMouseClicked
        if (evt.getClickCount() == 2) {
            Finanzen f = Finanzen.loadById(table.getSelectedId());
            if (f != null) {
                KassenBuchEingabeDialog.openInstance(f,writeAccess);
            }
            // This reload depends on the shared static flag; onUpdate sets it back to false after
            // reloading the table.
            if (update)
                onUpdate();
        }
    }//GEN-LAST:event_mainTableMouseClicked

    private void b_neuActionPerformed(ActionEvent evt) {//GEN-FIRST:event_b_neuActionPerformed
        // A new empty Finanzen goes to the same dialog used for editing, so creating and changing
        // entries share one input path.
        KassenBuchEingabeDialog.openInstance(new Finanzen(),writeAccess);
        if (update)
            onUpdate();
    }//GEN-LAST:event_b_neuActionPerformed

    private void updateKategorien() {
        // Fills the combo from the TIER_COMBOS source under "Finanzkategorie", with "alle" as the
        // unfiltered choice, then clears the flag so this is not repeated on every update.
        ComboItem.fillComboBox("TIER_COMBOS", "Finanzkategorie", "alle", c_kategorie, null);
        updateKategorie = false;
    }

    private void b_loeschenActionPerformed(ActionEvent evt) {//GEN-FIRST:event_b_loeschenActionPerformed
        // The selected ids are read before deleting, because the deletion and the reload after it
        // change the table selection.
        ArrayList<Integer> ids = table.getSelectedIds();
        // deleteFromDB gets the frame as parent and reports whether rows were actually removed;
        // gallery images and the reload follow only in that case.
        boolean del = table.deleteFromDB(this);
        if (del) {
            // The receipt images stored under the gallery ident for these entries are removed
            // together with the rows.
            GalerieFkt.deleteByIdents(ids, Finanzen.IDENT_GALERIE);
            onUpdate();
        }
    }//GEN-LAST:event_b_loeschenActionPerformed

    private void sucheActionPerformed(ActionEvent evt) {//GEN-FIRST:event_sucheActionPerformed
        onUpdate();
    }//GEN-LAST:event_sucheActionPerformed

    private void p_tabShown(ComponentEvent evt) {//GEN-FIRST:event_p_tabShown
        onUpdate();
    }//GEN-LAST:event_p_tabShown

    private void b_belegeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_b_belegeActionPerformed
        // An id of zero or below means no row is selected, so an error is shown instead of opening
        // the receipt gallery.
        int id=table.getSelectedId();
        if (id<=0) {
            Message.error(this,"Es muss ein Eintrag ausgewählt sein.");
            return;
        }
        Finanzen.openBelegeGalerie(id);
    }//GEN-LAST:event_b_belegeActionPerformed

    private void eSucheBemerkungenKeyReleased(KeyEvent evt) {//GEN-FIRST:event_eSucheBemerkungenKeyReleased
        onUpdate();
    }//GEN-LAST:event_eSucheBemerkungenKeyReleased


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton b_belege;
    private JButton b_loeschen;
    private JButton b_neu;
    private JComboBox c_kategorie;
    private JCheckBox cb_datum;
    private FromToDateChooser datum;
    private JTextField eSucheBemerkungen;
    private JLabel jLabel1;
    private JPanel jPanel2;
    private JLabel lSucheInBemerkungen;
    private JXTable mainTable;
    private JPanel pDatumsfilter;
    private KassenbuchAuswertung p_auswertung;
    private JPanel p_daten;
    private KassenBuchDiagramm p_diagramm;
    private JPanel p_suche;
    private JTabbedPane tabbedPane;
    private JScrollPane tableScrollPane;
    private JToolBar toolBar;
    // End of variables declaration//GEN-END:variables
    public static boolean update = true;
    /**
     * Starts true so that the first onUpdate fills the category combo.
     */
    public static boolean updateKategorie = true;

    private TableX table;
    /**
     * Stays true until setAccessRight is called, so entries open writable by default.
     */
    private boolean writeAccess=true;

}
