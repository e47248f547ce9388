/*
 * Shows and edits the flights recorded for one animal: the plugin object is cast to Tier, and its
 * id filters the TIER_FLUG rows listed in flugTable and is written into each saved flight. onInit
 * must run before anything else, because it creates the Table helper, sets up the two location
 * beans and registers the selection listener that the other methods depend on. Selecting a row
 * loads that Flug by id and copies it into the form. Editing either date recomputes distance,
 * duration and speed from a transient Flug built by readFlug. Saving builds a complete Flug from
 * every widget, stores it, reloads the list and empties the form.
 */
package Modules.Tiere.GUI;

import Modules.Tiere.Model.Flug;
import Modules.Tiere.Model.Tier;

import Tools.Beans.DatumsUhrzeitFeld;
import Tools.Pakete.PluginSystem.PluginPanel;
import Tools.Tables.Table;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.JXTitledPanel;

/**
 * The type parameter is only passed on to PluginPanel; every method that touches data casts
 * getObjekt() to Tier, so the panel works only when the plugin object is an animal.
 */
public class PluginBrieftaubenStrecken<T> extends PluginPanel<T> {

    //<editor-fold defaultstate="collapsed" desc="Variablen">
    private JButton b_karte;
    private JButton btnDelete;
    private JButton btnNeu;
    private JButton btnSave;
    /**
     * Departure time picker; its "datum" property change triggers a recalculation of the derived
     * fields.
     */
    private DatumsUhrzeitFeld d_start;
    private DatumsUhrzeitFeld d_ziel;
    private JTextArea e_bemerkungen;
    /**
     * Read-only flight duration, filled only by updateBerechnungsFelder.
     */
    private JTextField e_dauer;
    /**
     * Read-only distance text, produced by Flug.getStringEntfernungInKm from the two locations.
     */
    private JTextField e_entfernung;
    private JTextField e_flugname;
    private JTextField e_flugnr;
    /**
     * Read-only average speed, filled from Flug.getStringGeschwindigkeit.
     */
    private JTextField e_v_ds;
    /**
     * Swing view of the flight list; its columns and rows come from the table helper, not from the
     * empty model set in initComponents.
     */
    private JXTable flugTable;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JScrollPane jScrollPane1;
    private JXTitledPanel jXTitledPanel2;
    /**
     * Departure location bean; it supplies place name, latitude, longitude, wind direction, wind
     * speed and temperature, and gets its label and plugin reference in onInit.
     */
    private BeanStreckenOrtswahl ort_start;
    /**
     * Arrival location bean, with the same set of values as ort_start.
     */
    private BeanStreckenOrtswahl ort_ziel;
    private JXTitledPanel p_eingabe;
    private JXTitledPanel p_fluege;
    private JPanel p_links;
    private JPanel p_rechts;
    private JScrollPane sp_table;
    private JToolBar toolBar;
    /**
     * Database-backed helper for flugTable; it stays null until onInit, so updateTable, save,
     * delete and row selection cannot run before that.
     */
    private Table table;
    //</editor-fold>

    public PluginBrieftaubenStrecken() {
        // Only builds and lays out the widgets; the data wiring waits for onInit.
        initComponents();
    }

    @Override
    protected String getTitel() {
        return "Flug-\nStrecken";
    }

    /**
     * Nothing is read here; data is loaded through onUpdate and through row selection instead.
     */
    @Override
    protected void onReadData() {
        //Nicht implementiert
    }

    /**
     * Reloads the list for the current animal and resets the form to a blank Flug, so any unsaved
     * edits in the form are dropped.
     */
    @Override
    protected void onUpdate() {
        updateTable();
        fillTextFieldsFlug(null);
    }

    //<editor-fold defaultstate="collapsed" desc="PlugIn Programmierung">    
    //<editor-fold defaultstate="collapsed" desc="DesignBeschreibung">
    private void initComponents() {//GEN-BEGIN:initComponents
        // <editor-fold defaultstate="collapsed" desc="Variablen-Deklaration - nicht modifizieren">                           
        p_rechts = new JPanel();
        jXTitledPanel2 = new JXTitledPanel();
        jScrollPane1 = new JScrollPane();
        e_bemerkungen = new JTextArea();
        ort_start = new BeanStreckenOrtswahl();
        ort_ziel = new BeanStreckenOrtswahl();
        p_links = new JPanel();
        p_eingabe = new JXTitledPanel();
        jLabel1 = new JLabel();
        e_flugnr = new JTextField();
        jLabel2 = new JLabel();
        e_flugname = new JTextField();
        jLabel3 = new JLabel();
        d_start = new DatumsUhrzeitFeld();
        jLabel4 = new JLabel();
        d_ziel = new DatumsUhrzeitFeld();
        jLabel5 = new JLabel();
        e_entfernung = new JTextField();
        e_v_ds = new JTextField();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        e_dauer = new JTextField();
        p_fluege = new JXTitledPanel();
        toolBar = new JToolBar();
        btnNeu = new JButton();
        btnSave = new JButton();
        btnDelete = new JButton();
        b_karte = new JButton();
        sp_table = new JScrollPane();
        flugTable = new JXTable();

        // Remarks block; its text area is the only place where Flug.bemerkungen is edited.
        jXTitledPanel2.setTitle("Bemerkungen");

        e_bemerkungen.setColumns(20);
        e_bemerkungen.setRows(1);
        jScrollPane1.setViewportView(e_bemerkungen);

        // The remarks scroll pane fills the titled panel's content container in both directions,
        // starting at 269 by 69 pixels.
        GroupLayout jXTitledPanel2Layout = new GroupLayout(jXTitledPanel2.getContentContainer());
        jXTitledPanel2.getContentContainer().setLayout(jXTitledPanel2Layout);
        jXTitledPanel2Layout.setHorizontalGroup(
            jXTitledPanel2Layout.createParallelGroup(Alignment.LEADING)
                              .addGroup(jXTitledPanel2Layout.createSequentialGroup()
                                             .addContainerGap()
                                             .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 269, Short.MAX_VALUE)
                                             .addContainerGap())
        );
        jXTitledPanel2Layout.setVerticalGroup(
            jXTitledPanel2Layout.createParallelGroup(Alignment.LEADING)
                              .addGroup(jXTitledPanel2Layout.createSequentialGroup()
                                             .addContainerGap()
                                             .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 69, Short.MAX_VALUE)
                                             .addContainerGap())
        );

        // The right column stacks the departure bean at a fixed 234 px, the arrival bean at a
        // fixed 237 px, and the remarks panel, which takes whatever height is left.
        GroupLayout p_rechtsLayout = new GroupLayout(p_rechts);
        p_rechts.setLayout(p_rechtsLayout);
        p_rechtsLayout.setHorizontalGroup(
            p_rechtsLayout.createParallelGroup(Alignment.LEADING)
                      .addGroup(p_rechtsLayout.createSequentialGroup()
                                     .addContainerGap()
                                     .addGroup(p_rechtsLayout.createParallelGroup(Alignment.LEADING)
                                                    .addComponent(ort_ziel, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                    .addComponent(jXTitledPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                    .addComponent(ort_start, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                     .addContainerGap())
        );
        p_rechtsLayout.setVerticalGroup(
            p_rechtsLayout.createParallelGroup(Alignment.LEADING)
                      .addGroup(p_rechtsLayout.createSequentialGroup()
                                     .addContainerGap()
                                     .addComponent(ort_start, GroupLayout.PREFERRED_SIZE, 234, GroupLayout.PREFERRED_SIZE)
                                     .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                     .addComponent(ort_ziel, GroupLayout.PREFERRED_SIZE, 237, GroupLayout.PREFERRED_SIZE)
                                     .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                     .addComponent(jXTitledPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                     .addContainerGap())
        );

        p_eingabe.setTitle("Daten zum aktuellen Flug");

        jLabel1.setText("Flugnr.");

        jLabel2.setText("Flugname");

        jLabel3.setText("Auflasszeitpunkt");

        // Both date fields share one handler, so a change to either time updates duration and
        // speed.
        d_start.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                datumPropertyChange(evt);
            }
        });

        jLabel4.setText("Ankunftszeitpunkt");

        d_ziel.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                datumPropertyChange(evt);
            }
        });

        jLabel5.setText("Entfernung");

        // Distance, speed and duration are derived values, so their fields are read-only; anything
        // typed there would be overwritten on the next recalculation.
        e_entfernung.setEditable(false);
        e_v_ds.setEditable(false);

        jLabel6.setText("Durchschnittsgeschwindigkeit");

        jLabel7.setText("Dauer");

        e_dauer.setEditable(false);

        // The form is two label/field groups: flight number, name and the two times, then
        // duration, distance and speed. The labels are right-aligned against their fields.
        GroupLayout p_eingabeLayout = new GroupLayout(p_eingabe.getContentContainer());
        p_eingabe.getContentContainer().setLayout(p_eingabeLayout);
        p_eingabeLayout.setHorizontalGroup(
            p_eingabeLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(p_eingabeLayout.createSequentialGroup()
                                       .addGroup(p_eingabeLayout.createParallelGroup(Alignment.LEADING, false)
                                                      .addGroup(p_eingabeLayout.createSequentialGroup()
                                                                     .addGap(63, 63, 63)
                                                                     .addGroup(p_eingabeLayout.createParallelGroup(Alignment.TRAILING)
                                                                                    .addComponent(jLabel1)
                                                                                    .addComponent(jLabel2)
                                                                                    .addComponent(jLabel3)
                                                                                    .addComponent(jLabel4))
                                                                     .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                     .addGroup(p_eingabeLayout.createParallelGroup(Alignment.LEADING, false)
                                                                                    .addComponent(e_flugname, GroupLayout.PREFERRED_SIZE, 205, GroupLayout.PREFERRED_SIZE)
                                                                                    .addComponent(e_flugnr, GroupLayout.PREFERRED_SIZE, 205, GroupLayout.PREFERRED_SIZE)
                                                                                    .addComponent(d_start, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                                    .addComponent(d_ziel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                                                      .addGroup(p_eingabeLayout.createSequentialGroup()
                                                                     .addContainerGap()
                                                                     .addGroup(p_eingabeLayout.createParallelGroup(Alignment.TRAILING)
                                                                                    .addComponent(jLabel5)
                                                                                    .addComponent(jLabel6)
                                                                                    .addComponent(jLabel7))
                                                                     .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                     .addGroup(p_eingabeLayout.createParallelGroup(Alignment.LEADING, false)
                                                                                    .addComponent(e_entfernung, GroupLayout.PREFERRED_SIZE, 205, GroupLayout.PREFERRED_SIZE)
                                                                                    .addComponent(e_v_ds, GroupLayout.PREFERRED_SIZE, 205, GroupLayout.PREFERRED_SIZE)
                                                                                    .addComponent(e_dauer, GroupLayout.PREFERRED_SIZE, 205, GroupLayout.PREFERRED_SIZE))))
                                       .addContainerGap())
        );

        // Forces all seven input and result fields to a common width, so the date pickers line up
        // with the 205 px text fields.
        p_eingabeLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {d_start, d_ziel, e_dauer, e_entfernung, e_flugname, e_flugnr, e_v_ds});

        // Rows run from top to bottom: number, name, departure, arrival, then a larger gap before
        // duration, distance and speed. Leftover height goes below the last row.
        p_eingabeLayout.setVerticalGroup(
            p_eingabeLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(p_eingabeLayout.createSequentialGroup()
                                       .addContainerGap()
                                       .addGroup(p_eingabeLayout.createParallelGroup(Alignment.CENTER)
                                                      .addComponent(e_flugnr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                      .addComponent(jLabel1))
                                       .addGap(6, 6, 6)
                                       .addGroup(p_eingabeLayout.createParallelGroup(Alignment.CENTER)
                                                      .addComponent(e_flugname, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                      .addComponent(jLabel2))
                                       .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                       .addGroup(p_eingabeLayout.createParallelGroup(Alignment.CENTER)
                                                      .addComponent(d_start, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                      .addComponent(jLabel3))
                                       .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                       .addGroup(p_eingabeLayout.createParallelGroup(Alignment.CENTER)
                                                      .addComponent(jLabel4)
                                                      .addComponent(d_ziel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                       .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                       .addGroup(p_eingabeLayout.createParallelGroup(Alignment.BASELINE)
                                                      .addComponent(jLabel7)
                                                      .addComponent(e_dauer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                       .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                       .addGroup(p_eingabeLayout.createParallelGroup(Alignment.BASELINE)
                                                      .addComponent(jLabel5)
                                                      .addComponent(e_entfernung, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                       .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                       .addGroup(p_eingabeLayout.createParallelGroup(Alignment.BASELINE)
                                                      .addComponent(e_v_ds, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                      .addComponent(jLabel6))
                                       .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        p_fluege.setTitle("angelegte Flüge");

        // The toolbar is fixed in place and held at a height of 33 px, matching the 33 px height
        // given to its buttons.
        toolBar.setFloatable(false);
        toolBar.setRollover(true);
        toolBar.setMaximumSize(new Dimension(373, 33));
        toolBar.setMinimumSize(new Dimension(373, 33));
        toolBar.setPreferredSize(new Dimension(359, 33));

        btnNeu.setIcon(new ImageIcon(getClass().getResource("/smp1/neu.png"))); // NOI18N
        // The texts for Neu and Speichern come from the TiereStrings bundle. The same bundle name
        // is given to the table helper in onInit for its column headers.
        ResourceBundle bundle = ResourceBundle.getBundle("Modules/Tiere/GUI/TiereStrings"); // NOI18N
        btnNeu.setText(bundle.getString("Neuer_Eintrag")); // NOI18N
        btnNeu.setFocusable(false);
        btnNeu.setMargin(new Insets(2, 10, 2, 10));
        btnNeu.setMaximumSize(new Dimension(81, 33));
        btnNeu.setMinimumSize(new Dimension(81, 33));
        btnNeu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnNeuActionPerformed(evt);
            }
        });
        toolBar.add(btnNeu);

        btnSave.setIcon(new ImageIcon(getClass().getResource("/smp1/speichern.png"))); // NOI18N
        btnSave.setText(bundle.getString("Speichern")); // NOI18N
        btnSave.setFocusable(false);
        btnSave.setMargin(new Insets(2, 10, 2, 10));
        btnSave.setMaximumSize(new Dimension(110, 33));
        btnSave.setMinimumSize(new Dimension(110, 33));
        btnSave.setPreferredSize(new Dimension(110, 33));
        btnSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSaveActionPerformed(evt);
            }
        });
        toolBar.add(btnSave);

        btnDelete.setIcon(new ImageIcon(getClass().getResource("/smp1/loeschen.png"))); // NOI18N
        // Unlike the first two buttons, the delete and map buttons use fixed texts instead of
        // bundle lookups.
        btnDelete.setText("Löschen");
        btnDelete.setToolTipText("Deletes the entry in the list.");
        btnDelete.setFocusable(false);
        btnDelete.setIconTextGap(10);
        btnDelete.setMargin(new Insets(2, 10, 2, 10));
        btnDelete.setMaximumSize(new Dimension(100, 33));
        btnDelete.setMinimumSize(new Dimension(100, 33));
        btnDelete.setName("null"); // NOI18N
        btnDelete.setPreferredSize(new Dimension(100, 33));
        btnDelete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnDeleteActionPerformed(evt);
            }
        });
        toolBar.add(btnDelete);

        b_karte.setIcon(new ImageIcon(getClass().getResource("/globalicons/map.png"))); // NOI18N
        b_karte.setText("Karte");
        b_karte.setToolTipText("Zeigt die Strecke in Google Maps. Öffnet dafür eine Seite in Ihrem Browser.");
        b_karte.setFocusable(false);
        b_karte.setHorizontalTextPosition(SwingConstants.RIGHT);
        b_karte.setMaximumSize(new Dimension(80, 33));
        b_karte.setMinimumSize(new Dimension(80, 33));
        b_karte.setPreferredSize(new Dimension(80, 29));
        b_karte.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_karteActionPerformed(evt);
            }
        });
        toolBar.add(b_karte);

        // An empty placeholder model; the real columns are set by table.initColumns in onInit.
        flugTable.setModel(new DefaultTableModel(new Object[][] {},
            new String [] {

            }
        ));
        sp_table.setViewportView(flugTable);

        GroupLayout p_fluegeLayout = new GroupLayout(p_fluege.getContentContainer());
        p_fluege.getContentContainer().setLayout(p_fluegeLayout);
        // The list and toolbar share the width of the flights panel, starting at 405 px and able
        // to grow.
        p_fluegeLayout.setHorizontalGroup(
            p_fluegeLayout.createParallelGroup(Alignment.LEADING)
                       .addGroup(GroupLayout.Alignment.TRAILING, p_fluegeLayout.createSequentialGroup()
                                      .addContainerGap()
                                      .addGroup(p_fluegeLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                                     .addComponent(sp_table, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 405, Short.MAX_VALUE)
                                                     .addComponent(toolBar, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 405, Short.MAX_VALUE))
                                      .addContainerGap())
        );
        p_fluegeLayout.setVerticalGroup(
            p_fluegeLayout.createParallelGroup(Alignment.LEADING)
                       .addGroup(GroupLayout.Alignment.TRAILING, p_fluegeLayout.createSequentialGroup()
                                      .addGap(11, 11, 11)
                                      .addComponent(toolBar, GroupLayout.DEFAULT_SIZE, 33, Short.MAX_VALUE)
                                      .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                      .addComponent(sp_table, GroupLayout.DEFAULT_SIZE, 285, Short.MAX_VALUE)
                                      .addContainerGap())
        );

        // The left column puts the form at its preferred height on top, and the flight list
        // stretches to fill the rest.
        GroupLayout p_linksLayout = new GroupLayout(p_links);
        p_links.setLayout(p_linksLayout);
        p_linksLayout.setHorizontalGroup(
            p_linksLayout.createParallelGroup(Alignment.LEADING)
                      .addGroup(p_linksLayout.createSequentialGroup()
                                     .addContainerGap()
                                     .addGroup(p_linksLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                                    .addComponent(p_fluege, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                    .addComponent(p_eingabe, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 429, Short.MAX_VALUE))
                                     .addContainerGap())
        );
        p_linksLayout.setVerticalGroup(
            p_linksLayout.createParallelGroup(Alignment.LEADING)
                      .addGroup(p_linksLayout.createSequentialGroup()
                                     .addContainerGap()
                                     .addComponent(p_eingabe, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                     .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                     .addComponent(p_fluege, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                     .addContainerGap())
        );

        // The left column absorbs extra width, while the right column stays at its preferred
        // width.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
               .addGroup(layout.createSequentialGroup()
                              .addComponent(p_links, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                              .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                              .addComponent(p_rechts, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                              .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
               .addComponent(p_links, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
               .addGroup(layout.createSequentialGroup()
                              .addComponent(p_rechts, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                              .addContainerGap())
        );
    }//GEN-END:initComponents

    /**
     * The date beans may report other properties as well; only "datum" changes lead to a
     * recalculation.
     */
    private void datumPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_datumPropertyChange
        if (evt.getPropertyName().equals("datum")) {
            updateBerechnungsFelder();
        }
    }//GEN-LAST:event_datumPropertyChange

    /**
     * The map uses a Flug built from the current, possibly unsaved form values, not the stored
     * record.
     */
    private void b_karteActionPerformed(ActionEvent evt) {//GEN-FIRST:event_b_karteActionPerformed
        readFlug().zeigeKarte();
    }//GEN-LAST:event_b_karteActionPerformed

    /**
     * Builds a new Flug from every widget and saves it. With a row selected it carries that row's
     * id; after Neu has cleared the selection it carries whatever getSelectedId returns when
     * nothing is selected.
     */
    private void btnSaveActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSaveActionPerformed
        Tier tier = (Tier) getObjekt();
        // The animal's id becomes id_tier, which is the value updateTable later filters on, so a
        // saved flight shows up in this animal's list.
        int tierId = tier.id;
        Flug f = new Flug();
        f.id = table.getSelectedId();
        f.id_tier = tierId;
        f.bemerkungen = e_bemerkungen.getText();
        f.flugname = e_flugname.getText();
        f.flugnr = e_flugnr.getText();
        f.start_zeit = d_start.getCalendar();
        f.ziel_zeit = d_ziel.getCalendar();
        // Departure and arrival each take six values from their location bean: place, latitude,
        // longitude, wind direction, wind speed and temperature.
        f.start_ort = ort_start.getOrt();
        f.start_breite = ort_start.getBreite();
        f.start_laenge = ort_start.getLaenge();
        f.start_windrichtung = ort_start.getWindrichtung();
        f.start_windgeschwindigkeit = ort_start.getWindgeschwindigkeit();
        f.start_temperatur = ort_start.getTemperatur();
        f.ziel_ort = ort_ziel.getOrt();
        f.ziel_breite = ort_ziel.getBreite();
        f.ziel_laenge = ort_ziel.getLaenge();
        f.ziel_windrichtung = ort_ziel.getWindrichtung();
        f.ziel_windgeschwindigkeit = ort_ziel.getWindgeschwindigkeit();
        f.ziel_temperatur = ort_ziel.getTemperatur();
        f.save();

        // The form is reset after the reload, so it ends up blank even if the reload fires
        // selection events that load a row into it.
        updateTable();
        fillTextFieldsFlug(null);
    }//GEN-LAST:event_btnSaveActionPerformed

    /**
     * Starts a new entry by dropping the current selection and emptying the form.
     */
    private void btnNeuActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnNeuActionPerformed
        //Tabellensicht auf einen neuen Eintrag setzen (alle ausgewählten Einträge abwählen)
        flugTable.clearSelection();
        // clearSelection fires the selection listener, which calls rowSelectedFlug; the explicit
        // reset afterwards leaves the form blank whatever that call loaded.
        fillTextFieldsFlug(null);
    }//GEN-LAST:event_btnNeuActionPerformed

    /**
     * Restricts the list to the current animal by building the condition text from its id, for
     * example id 7 gives "id_tier=7", and then reloads the rows.
     */
    private void updateTable() {
        Tier tier = (Tier) getObjekt();
        table.setBedingung("id_tier=" + tier.id);
        table.updateTable();
    }

    /**
     * deleteFromDB reports whether a row was removed. Only in that case is the form emptied and
     * the list reloaded; otherwise both stay unchanged.
     */
    private void btnDeleteActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnDeleteActionPerformed
        boolean del = table.deleteFromDB(this);
        if (del) {
            fillTextFieldsFlug(null);
            updateTable();
        }
    }//GEN-LAST:event_btnDeleteActionPerformed

    /**
     * A null argument means a blank Flug, so its default field values are what the widgets show.
     */
    private void fillTextFieldsFlug(Flug f) {
        if (f == null) {
            f = new Flug();
        }

        e_flugnr.setText(f.flugnr);
        e_flugname.setText(f.flugname);
        d_start.setCalendar(f.start_zeit, false);
        d_ziel.setCalendar(f.ziel_zeit, false);
        // setOrt takes longitude before latitude, the reverse of the getBreite/getLaenge order
        // used when reading the beans back.
        ort_start.setOrt(f.start_ort, f.start_laenge, f.start_breite);
        ort_ziel.setOrt(f.ziel_ort, f.ziel_laenge, f.ziel_breite);
        ort_start.setWetter(f.start_windrichtung, f.start_windgeschwindigkeit, f.start_temperatur);
        ort_ziel.setWetter(f.ziel_windrichtung, f.ziel_windgeschwindigkeit, f.ziel_temperatur);
        e_bemerkungen.setText(f.bemerkungen);

        // The derived fields are computed last, from the values just placed in the widgets.
        updateBerechnungsFelder();
    }

    /**
     * Runs for every selection event, including those fired while the selection is still adjusting
     * and when it is cleared. It loads the selected id from the database and shows that flight.
     */
    private void rowSelectedFlug() {
        int id = table.getSelectedId();
        Flug f = Flug.loadById(id);
        fillTextFieldsFlug(f);
    }

    public void showData(Tier t) {
    }

    /**
     * Computes the derived fields from the current widget values through readFlug, not from a
     * stored flight.
     */
    protected void updateBerechnungsFelder() {
        updateBerechnungsFelder(readFlug());
    }

    /**
     * The text formats for distance, duration and speed are decided by the Flug methods; this
     * method only copies their strings into the fields.
     */
    private void updateBerechnungsFelder(Flug f) {
        e_entfernung.setText(f.getStringEntfernungInKm());
        e_dauer.setText(f.getStringDauer());
        e_v_ds.setText(f.getStringGeschwindigkeit());
    }

    /**
     * Copies only the places, coordinates and times, which are the inputs the calculations and the
     * map use. The id, animal, names, remarks and weather keep Flug defaults, so saving uses its
     * own fully populated Flug.
     */
    private Flug readFlug() {
        Flug f = new Flug();
        f.start_ort = ort_start.getOrt();
        f.start_breite = ort_start.getBreite();
        f.start_laenge = ort_start.getLaenge();
        f.start_zeit = d_start.getCalendar();
        f.ziel_ort = ort_ziel.getOrt();
        f.ziel_breite = ort_ziel.getBreite();
        f.ziel_laenge = ort_ziel.getLaenge();
        f.ziel_zeit = d_ziel.getCalendar();
        return f;
    }

    //</editor-fold>
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="onInit">    
    @Override
    protected void onInit() {
        // The table helper is created here, before any data method runs. The location beans get
        // their titles and a reference back to this plugin.
        table = new Table();
        ort_start.init("Auflassort");
        ort_ziel.init("Ankunftsort");
        ort_start.setPlugin(this);
        ort_ziel.setPlugin(this);

        // Binds the helper to the TIER_FLUG database table, to flugTable for display, and to the
        // TiereStrings bundle for its texts.
        table.setTableName("TIER_FLUG");
        table.setTable(flugTable);
        table.setResoourceFile("Modules/Tiere/GUI/TiereStrings");
        table.addColumn("FLUGNR", false);
        table.addColumn("FLUGNAME", false);
        // The START column name is passed inside double quotes, an SQL quoted identifier, unlike
        // the other column names.
        table.addColumn("\"START\"", "Start", true);
        table.addColumn("ZIEL", "Ankunft", true);
        table.addColumn("START_ORT");
        table.addColumn("ZIEL_ORT");
        // Runs after all addColumn calls, so every column defined above is included.
        table.initColumns();

        // The listener is registered last, after the helper is fully set up, so selection events
        // only ever reach a configured table.
        ListSelectionListener listenerFlug = new ListSelectionListener() {
            @Override
            public void valueChanged(final ListSelectionEvent evt) {
                rowSelectedFlug();
            }
        };
        flugTable.getSelectionModel().addListSelectionListener(listenerFlug);
    }

//</editor-fold>
}
