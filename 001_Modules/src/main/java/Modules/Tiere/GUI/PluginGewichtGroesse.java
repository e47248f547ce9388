/*
 * Shows the measurements (weight, size and two values with user-chosen labels) of the animal
 * returned by getObjekt(), as an input tab with table and form plus four chart tabs. onInit binds
 * the TableX wrapper to the TIER_GEWICHT table, including a computed age column, and onUpdate
 * clears the form and reloads the rows, so onInit must run before any other method touches the
 * table. Selecting a row loads that record from the database into the form; Save builds a Gewicht
 * from the form, saves it and reloads. Each chart tab is rebuilt by updateGrafik whenever it
 * becomes visible, plotting the animal and its litter siblings. The fields oldColName and
 * zuletztBenutzterCalendar carry state between these calls.
 */
package Modules.Tiere.GUI;

import Layouts.FormularLayout;

import Modules.Tiere.Model.Gewicht;
import Modules.Tiere.Model.Tier;

import Tools.Beans.DatumsUhrzeitFeld;
import Tools.Calendar.CalendarFunctions;
import Tools.JavaExtensions.Message;
import Tools.Pakete.PluginSystem.PluginPanel;
import Tools.Pakete.Tables.TableX;
import Tools.TC.TCC;
import Tools.Tables.Renderer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Reiter GroesseGewicht
 */
public class PluginGewichtGroesse<T> extends PluginPanel<T>
{
    // GUI-Elemente von PluginGroesseGewicht
    private JButton bWert1;
    private JButton bWert2;
    private JButton btnDelete;
    private JButton btnNeu;
    private JButton btnSave;
    private DatumsUhrzeitFeld datumsUhrzeitFeld;
    private JLabel dummy1;
    private JTextField eWert1;
    private JTextField eWert2;
    private JTextField e_Bemerkungen;
    private JTextField e_Gewicht;
    private JTextField e_groesse;
    private JPanel felderPanel;
    private JScrollPane gewichtScrollpane;
    private JPanel jPanel1;
    private JLabel l_bemerkungen;
    private JLabel l_gewicht;
    private JLabel l_groesse;
    private JLabel l_zeitpunkt;
    private JPanel pEingabe;
    private JPanel pGewicht;
    private JPanel pGroesse;
    private JPanel pWert1;
    private JPanel pWert2;
    private JTabbedPane tabbedPane;
    private JXTable tableGewicht;
    private JToolBar toolBar;

    /**
     * Wrapper that drives tableGewicht. It is created in onInit and stays null before that, so
     * updateTable, the save and delete handlers and the selection listener all depend on onInit
     * having run.
     */
    private TableX table;
    /**
     * Timestamp of the last saved measurement, used as the default time whenever the form is
     * cleared. It is null until the first save in this panel.
     */
    private Calendar zuletztBenutzterCalendar;
    /**
     * Text shown in a chart tab when no point at all could be plotted.
     */
    private static final String ERROR_STRING = "Nicht genug Daten vorhanden";
    /**
     * Starts as the placeholder "-" in onInit. updateTable replaces it with the SQL age
     * expression, and each later changeColumn call looks up the column by this stored value.
     */
    private String oldColName; // enthält die Formel des zuletzt generierten Alters-Feldes

    /**
     * Erzeugt den Reiter
     */
    public PluginGewichtGroesse()
    {   initComponents();
    }

    /**
     * Liefert den Titel des Reiters
     *
     * @return String
     */
    @Override
    protected String getTitel() {
        return "Größe &\nGewicht";
    }

    /**
     * Runs before the first onUpdate. It defines the table columns, wires row selection to the
     * form, applies write rights to the buttons and reads the current labels for the two free
     * values.
     */
    @Override
    protected void onInit() {
        Tier t = (Tier) getObjekt();

        table = new TableX("GroesseGewicht");
        table.setTable(tableGewicht);
        table.setTableName("TIER_GEWICHT", null);
        table.addColumn("ZEITPUNKT", "Zeitpunkt", true);
        // A placeholder expression is registered here so that updateTable can later swap in the
        // real age formula through changeColumn.
        oldColName = "-";
        table.addColumn(oldColName, "Alter (Tage)", true);
        table.setAsName(oldColName, "TAGE"); // diese Spalte ist nicht in der Tabelle definiert, daher als getFieldName() "TAGE" zuweisen.
        table.addColumn("GEWICHT", "Gewicht", true);
        table.addColumn("GROESSE", "Größe", true);
        // The headers for WERT1 and WERT2 are read once here. The rename buttons later change the
        // tab titles and button texts but not these headers.
        table.addColumn("WERT1", Gewicht.getLabel(Gewicht.TYP_WERT1), false);
        table.addColumn("WERT2", Gewicht.getLabel(Gewicht.TYP_WERT2), false);
        table.addColumn("BEMERKUNGEN", "Bemerkungen", false);
        table.setDefaultRenderer(new Renderer(Renderer.TYP_ORIGINAL_STELLEN));

        // Each selection change reloads the selected record into the form through
        // rowSelectedWeight.
        ListSelectionListener listenerWeight = new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent evt) {
                rowSelectedWeight();
            }
        };

        table.setSelectionListener(listenerWeight);

        // Save and Delete follow isWriteEnabled() as evaluated at init; New stays usable, but
        // saving still needs Save.
        btnSave.setEnabled(isWriteEnabled());
        btnDelete.setEnabled(isWriteEnabled());

        // Labels für wählbare Felder aus der Tabelle Gewicht lesen
        tabbedPane.setTitleAt(3, Gewicht.getLabel(Gewicht.TYP_WERT1));
        bWert1.setText(Gewicht.getLabel(Gewicht.TYP_WERT1));
        tabbedPane.setTitleAt(4, Gewicht.getLabel(Gewicht.TYP_WERT2));
        bWert2.setText(Gewicht.getLabel(Gewicht.TYP_WERT2));
    }

    /**
     * Left empty; the rows are fetched by table.update() inside updateTable, called from onUpdate.
     */
    @Override
    protected void onReadData() {
    }

    /**
     * Resets the view for the current animal. It blanks the form with the last-saved time as
     * default, returns to the input tab and reloads the rows filtered to this animal.
     */
    @Override
    protected void onUpdate() {
        fillTextFieldsWeight(null);
        tabbedPane.setSelectedIndex(0);
        updateTable();
    }

    /**
     * Initialisiert die Komponenten des Formulars.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        tabbedPane = new JTabbedPane();
        pEingabe = new JPanel();
        gewichtScrollpane = new JScrollPane();
        tableGewicht = new JXTable();
        felderPanel = new JPanel();
        toolBar = new JToolBar();
        btnNeu = new JButton();
        btnSave = new JButton();
        btnDelete = new JButton();
        dummy1 = new JLabel();
        jPanel1 = new JPanel();
        l_zeitpunkt = new JLabel();
        datumsUhrzeitFeld = new DatumsUhrzeitFeld();
        l_gewicht = new JLabel();
        e_Gewicht = new JTextField();
        l_groesse = new JLabel();
        e_groesse = new JTextField();
        bWert1 = new JButton();
        eWert1 = new JTextField();
        bWert2 = new JButton();
        eWert2 = new JTextField();
        l_bemerkungen = new JLabel();
        e_Bemerkungen = new JTextField();
        pGewicht = new JPanel();
        pGroesse = new JPanel();
        pWert1 = new JPanel();
        pWert2 = new JPanel();

        setLayout(new BorderLayout());

        // Tabs sit at the bottom; index 0 is the input tab and the four chart tabs follow in the
        // order added below.
        tabbedPane.setTabPlacement(JTabbedPane.BOTTOM);
        tabbedPane.setFont(new Font("Tahoma", 1, 12)); // NOI18N

        // GridLayout with one row and any number of columns places the table and the form side by
        // side at equal width.
        pEingabe.setLayout(new GridLayout(1, 0));

        // Empty placeholder model; TableX fills the real columns and rows after onInit.
        tableGewicht.setModel(new DefaultTableModel(new Object[0][], new String[0]));
        gewichtScrollpane.setViewportView(tableGewicht);

        pEingabe.add(gewichtScrollpane);

        felderPanel.setLayout(new BorderLayout());

        toolBar.setFloatable(false);

        btnNeu.setIcon(new ImageIcon(getClass().getResource("/smp1/neu.png"))); // NOI18N
        btnNeu.setText("Neu");
        btnNeu.setMargin(new Insets(2, 1, 2, 1));
        btnNeu.setMaximumSize(new Dimension(81, 33));
        btnNeu.setMinimumSize(new Dimension(81, 33));
        btnNeu.setPreferredSize(new Dimension(90, 27));
        btnNeu.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnNeuActionPerformed(evt);
            }
        });
        toolBar.add(btnNeu);

        btnSave.setIcon(new ImageIcon(getClass().getResource("/smp1/speichern.png"))); // NOI18N
        btnSave.setText("Speichern");
        btnSave.setMargin(new Insets(2, 1, 2, 1));
        btnSave.setMaximumSize(new Dimension(100, 33));
        btnSave.setMinimumSize(new Dimension(100, 33));
        btnSave.setPreferredSize(new Dimension(110, 33));
        btnSave.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnSaveActionPerformed(evt);
            }
        });
        toolBar.add(btnSave);

        btnDelete.setIcon(new ImageIcon(getClass().getResource("/smp1/loeschen.png"))); // NOI18N
        btnDelete.setText("Löschen");
        btnDelete.setIconTextGap(10);
        btnDelete.setMargin(new Insets(2, 4, 2, 4));
        btnDelete.setName(""); // NOI18N
        btnDelete.setPreferredSize(new Dimension(100, 33));
        btnDelete.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnDeleteActionPerformed(evt);
            }
        });
        toolBar.add(btnDelete);

        ResourceBundle bundle = ResourceBundle.getBundle("Modules/Tiere/GUI/TiereStrings"); // NOI18N
        dummy1.setText(bundle.getString("dummy")); // NOI18N
        toolBar.add(dummy1);

        felderPanel.add(toolBar, BorderLayout.NORTH);

        // The components added to jPanel1 come in label/field pairs (Messung, Gewicht, Größe, Wert
        // 1, Wert 2, Bemerkungen), each row being 30 pixels high with 140 pixels for the label.
        FormularLayout formularLayout = new FormularLayout();
        formularLayout.setRowHeight(30);
        formularLayout.setLabelWidth(140);
        jPanel1.setLayout(formularLayout);

        l_zeitpunkt.setHorizontalAlignment(SwingConstants.RIGHT);
        l_zeitpunkt.setText("Messung");
        jPanel1.add(l_zeitpunkt);
        jPanel1.add(datumsUhrzeitFeld);

        l_gewicht.setHorizontalAlignment(SwingConstants.RIGHT);
        l_gewicht.setText("Gewicht");
        jPanel1.add(l_gewicht);

        e_Gewicht.setBorder(BorderFactory.createEtchedBorder());
        jPanel1.add(e_Gewicht);

        l_groesse.setHorizontalAlignment(SwingConstants.RIGHT);
        l_groesse.setText("Größe");
        jPanel1.add(l_groesse);
        jPanel1.add(e_groesse);

        // These buttons sit where a label would be. They show the current name of the free value
        // and open the rename dialog when clicked.
        bWert1.setText("Wert 1");
        bWert1.setToolTipText("Bezeichnung für dieses Feld ändern");
        bWert1.setHorizontalAlignment(SwingConstants.RIGHT);
        bWert1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                bWert1ActionPerformed(evt);
            }
        });
        jPanel1.add(bWert1);
        jPanel1.add(eWert1);

        bWert2.setText("Wert 2");
        bWert2.setToolTipText("Bezeichnung für dieses Feld ändern");
        bWert2.setHorizontalAlignment(SwingConstants.RIGHT);
        bWert2.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                bWert2ActionPerformed(evt);
            }
        });
        jPanel1.add(bWert2);
        jPanel1.add(eWert2);

        l_bemerkungen.setHorizontalAlignment(SwingConstants.RIGHT);
        l_bemerkungen.setText("Bemerkungen");
        jPanel1.add(l_bemerkungen);
        jPanel1.add(e_Bemerkungen);

        felderPanel.add(jPanel1, BorderLayout.CENTER);

        pEingabe.add(felderPanel);

        tabbedPane.addTab("Eingabe", new ImageIcon(getClass().getResource("/ico/stift18.png")), pEingabe); // NOI18N

        // Charts are built lazily: each chart panel is refilled every time it is shown, so it
        // reflects saves made in the input tab in the meantime.
        pGewicht.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent evt) {
                pGewichtComponentShown(evt);
            }
        });
        pGewicht.setLayout(new BorderLayout());
        tabbedPane.addTab("Gewicht", new ImageIcon(getClass().getResource("/ico/chart_bar.png")), pGewicht); // NOI18N

        pGroesse.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent evt) {
                pGroesseComponentShown(evt);
            }
        });
        pGroesse.setLayout(new BorderLayout());
        tabbedPane.addTab("Größe", new ImageIcon(getClass().getResource("/ico/chart_bar.png")), pGroesse); // NOI18N

        pWert1.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent evt) {
                pWert1ComponentShown(evt);
            }
        });
        pWert1.setLayout(new BorderLayout());
        tabbedPane.addTab("Wert 1", new ImageIcon(getClass().getResource("/ico/chart_bar.png")), pWert1); // NOI18N

        pWert2.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent evt) {
                pWert2ComponentShown(evt);
            }
        });
        pWert2.setLayout(new BorderLayout());
        tabbedPane.addTab("Wert 2", new ImageIcon(getClass().getResource("/ico/chart_bar.png")), pWert2); // NOI18N

        add(tabbedPane, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Builds a Gewicht record from the form fields and saves it under the current animal, then
     * reloads the table.
     */
    private void btnSaveActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSaveActionPerformed
        Tier tier = (Tier) getObjekt();

        int tierId = tier.id;

        // An animal without a positive id is treated as not yet stored; nothing is saved and no
        // message is shown.
        if (tierId <= 0) {
            return;
        }

        Gewicht g = new Gewicht();

        g.tierId = tierId;
        // The selected row's id goes into the record, so what is written depends on the current
        // selection; btnNeuActionPerformed deselects before a new entry.
        g.id = table.getSelectedId();
        g.bemerkungen = e_Bemerkungen.getText();
        g.groesse = TCC.toBigDecimal(e_groesse.getText(), -1, true);
        g.gewicht = TCC.toBigDecimal(e_Gewicht.getText(), -1, true);
        g.zeitpunkt = datumsUhrzeitFeld.getCalendar();
        g.wert1 = TCC.toBigDecimal(eWert1.getText(), -1, true);
        g.wert2 = TCC.toBigDecimal(eWert2.getText(), -1, true);

        g.save();
        // Remembered so that the next blank form (after New, Delete or onUpdate) starts at this
        // measurement time, which speeds up entering a series.
        zuletztBenutzterCalendar = g.zeitpunkt;

        // Reload so the table, including the computed age column, shows the saved row.
        updateTable();
    }//GEN-LAST:event_btnSaveActionPerformed

    private void btnDeleteActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnDeleteActionPerformed
        // deleteFromDB reports whether a row was removed; on false the form and table stay as they
        // are.
        boolean del = table.deleteFromDB(this);

        if (!del) {
            return;
        }

        // After a deletion the form no longer matches any row, so it is blanked before the reload.
        fillTextFieldsWeight(null);
        updateTable();
    }//GEN-LAST:event_btnDeleteActionPerformed

    // <editor-fold defaultstate="on" desc="weitere Methoden">
    /**
     * Fuellt die Werte-Tabelle
     */
    private void updateTable() {
        // Restricts the rows to measurements of the current animal.
        Tier tier = (Tier) getObjekt();
        table.setBedingung(new StringBuilder("id_tier=").append(tier.id).toString());

        String newCol = null;

        // Without a birth date the age column is just an empty SQL string literal.
        if (tier.geboren == null) {
            newCol = "''";
        } else {
            // Age is computed in SQL as the measurement time minus the birth timestamp, rounded;
            // the column header labels it in days.
            newCol = new StringBuilder("ROUND( ZEITPUNKT - TIMESTAMP '").append(CalendarFunctions.getSQLDate(tier.geboren)).append("' )").toString();
        }

        // The column is found by its previous expression, so oldColName must be updated right
        // after, or the next call would look up an expression that no longer exists.
        table.changeColumn(oldColName, newCol);
        oldColName = newCol;
        table.update();
    }

    /**
     * Fuellt die TextFelder mit den Daten aus g
     *
     * @param g
     */
    private void fillTextFieldsWeight(Gewicht g) {
        // null means a blank form for a new entry. All values stay unset, and the time defaults to
        // the last saved timestamp, which is null before any save.
        if (g == null) {
            g = new Gewicht();
            g.zeitpunkt = zuletztBenutzterCalendar;
        }

        e_Gewicht.setText(TCC.toString(g.gewicht, -1));
        e_groesse.setText(TCC.toString(g.groesse, -1));
        eWert1.setText(TCC.toString(g.wert1, -1));
        eWert2.setText(TCC.toString(g.wert2, -1));
        e_Bemerkungen.setText(g.bemerkungen);
        datumsUhrzeitFeld.setCalendar(g.zeitpunkt, false);
    }

    /**
     * Zeile in groessetabelle markiert, Object auslesen
     */
    private void rowSelectedWeight() {
        // The record is read fresh from the database by id, not taken from the table row. If
        // loadById yields null, the form is blanked as for a new entry.
        int idw = table.getSelectedId();
        Gewicht w = Gewicht.loadById(idw);

        fillTextFieldsWeight(w);
    }

    /**
     * Builds the weight chart for the animal and its litter siblings, one series each. Points with
     * a weight of zero are skipped.
     */
    private void updateGewichtGrafik() {
        pGewicht.removeAll();
        Tier basisTier = (Tier) getObjekt();
        boolean noData = true;

        XYSeriesCollection dataset = new XYSeriesCollection();
        ArrayList<Tier> tiere = basisTier.loadWurfGeschwister();

        if (tiere == null) {
            tiere = new ArrayList<>();
        }

        tiere.add(0, basisTier);

        for (Tier loopTier : tiere) {
            XYSeries daten = new XYSeries(loopTier.getName());
            ArrayList<Gewicht> liste = Gewicht.loadListeByTierId(loopTier.id);

            if ((liste == null) || (liste.size() < 2)) {
                continue;
            }

            for (Gewicht w : liste) {
                if ((w.gewicht != null) && (w.gewicht.signum() == 0)) {
                    continue;
                }

                daten.add(w.zeitpunkt.getTimeInMillis(), w.gewicht);

                if (noData) {
                    noData = false;
                }
            }

            dataset.addSeries(daten);
        }

        if (noData) {
            pGewicht.add(new JLabel(ERROR_STRING, SwingConstants.CENTER));
        } else {
            boolean legende = false;

            if (tiere.size() > 1) {
                legende = true;
            }

            JFreeChart chart = ChartFactory.createTimeSeriesChart("Gewichtsentwicklung", "Datum", "Gewicht", dataset, legende, true, false);

            ChartPanel chartPanel = new ChartPanel(chart);
            pGewicht.add(chartPanel);
            pGewicht.updateUI();
        }
    }

    /**
     * Same steps as the weight chart, for the size values. Sizes that are null or zero are
     * skipped.
     */
    private void updateGroesseGrafik() {
        pGroesse.removeAll();
        boolean noData = true;

        Tier basisTier = (Tier) getObjekt();

        XYSeriesCollection dataset = new XYSeriesCollection();
        ArrayList<Tier> tiere = basisTier.loadWurfGeschwister();

        if (tiere == null) {
            tiere = new ArrayList<>();
        }

        tiere.add(0, basisTier);

        for (Tier loopTier : tiere) {
            XYSeries daten = new XYSeries(loopTier.getName());
            ArrayList<Gewicht> liste = Gewicht.loadListeByTierId(loopTier.id);

            if ((liste == null) || (liste.size() < 2)) {
                continue;
            }

            for (Gewicht w : liste) {
                if ((w.groesse == null) || (w.groesse.signum() == 0)) {
                    continue;
                }

                daten.add(w.zeitpunkt.getTimeInMillis(), w.groesse);

                if (noData) {
                    noData = false;
                }
            }

            dataset.addSeries(daten);
        }

        if (noData) {
            pGroesse.add(new JLabel(ERROR_STRING, SwingConstants.CENTER));
        } else {
            boolean legende = false;

            if (tiere.size() > 1) {
                legende = true;
            }

            JFreeChart chart = ChartFactory.createTimeSeriesChart("Größenentwicklung", "Datum", "Größe", dataset, legende, true, false);

            ChartPanel chartPanel = new ChartPanel(chart);
            pGroesse.add(chartPanel);
            pGroesse.updateUI();
        }
    }

    /**
     * Rebuilds one chart panel for the measurement type typ, as read through getWertByTyp. The
     * base animal and each litter sibling get one series, and the x value of each point is the
     * measurement time in epoch milliseconds.
     */
    private void updateGrafik(int typ, JPanel panel) {
        panel.removeAll();
        Tier basisTier = (Tier) getObjekt();
        // Stays true unless at least one point is added to any series; then the panel shows
        // ERROR_STRING instead of a chart.
        boolean noData = true;

        XYSeriesCollection dataset = new XYSeriesCollection();
        ArrayList<Tier> tiere = basisTier.loadWurfGeschwister();

        // A missing sibling list is treated as empty, so only the base animal is plotted.
        if (tiere == null) {
            tiere = new ArrayList<>();
        }

        // The base animal is inserted first so its series is the first one in the dataset.
        tiere.add(0, basisTier);

        for (Tier loopTier : tiere) {
            XYSeries daten = new XYSeries(loopTier.getName());
            ArrayList<Gewicht> liste = Gewicht.loadListeByTierId(loopTier.id);

            // Animals with fewer than two records add no series at all. Example: base animal with
            // one record and a sibling with three non-zero values gives a chart with only the
            // sibling's line.
            if ((liste == null) || (liste.size() < 2)) {
                continue;
            }

            for (Gewicht w : liste) {
                BigDecimal val = w.getWertByTyp(typ);

                // Null and zero values are treated as not measured and left out. An animal with
                // two or more records that are all empty still adds a series, just without points.
                if ((val == null) || (val.signum() == 0)) {
                    continue;
                }

                daten.add(w.zeitpunkt.getTimeInMillis(), val);

                if (noData) {
                    noData = false;
                }
            }

            dataset.addSeries(daten);
        }

        if (noData) {
            panel.add(new JLabel(ERROR_STRING, SwingConstants.CENTER));
        } else {
            boolean legende = false;

            // The legend appears whenever siblings exist, even if only one animal actually has
            // points.
            if (tiere.size() > 1) {
                legende = true;
            }

            // The chart title is the label of typ, while the y axis is labelled "Gewicht" for
            // every type.
            JFreeChart chart = ChartFactory.createTimeSeriesChart(Gewicht.getLabel(typ), "Datum", "Gewicht", dataset, legende, true, false);

            ChartPanel chartPanel = new ChartPanel(chart);
            panel.add(chartPanel);
            // updateUI makes the panel redraw with the new chart after its children were replaced.
            panel.updateUI();
        }
    }
    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="Listeners">
    // Listeners-Methoden PluginGroesseGewicht

    private void btnNeuActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnNeuActionPerformed
        // Deselects the row whose id save would otherwise carry over, then blanks the form with
        // the last-used time.
        tableGewicht.clearSelection();
        fillTextFieldsWeight(null);
    }//GEN-LAST:event_btnNeuActionPerformed

    private void pGewichtComponentShown(ComponentEvent evt) {//GEN-FIRST:event_pGewichtComponentShown
        // Each chart tab passes its own type and panel to the shared updateGrafik.
        updateGrafik(Gewicht.TYP_GEWICHT, pGewicht);
    }//GEN-LAST:event_pGewichtComponentShown

    private void pGroesseComponentShown(ComponentEvent evt) {//GEN-FIRST:event_pGroesseComponentShown
        updateGrafik(Gewicht.TYP_GROESSE, pGroesse);
    }//GEN-LAST:event_pGroesseComponentShown

    private void pWert1ComponentShown(ComponentEvent evt) {//GEN-FIRST:event_pWert1ComponentShown
        updateGrafik(Gewicht.TYP_WERT1, pWert1);
    }//GEN-LAST:event_pWert1ComponentShown

    private void pWert2ComponentShown(ComponentEvent evt) {//GEN-FIRST:event_pWert2ComponentShown
        updateGrafik(Gewicht.TYP_WERT2, pWert2);
    }//GEN-LAST:event_pWert2ComponentShown

    private void bWert1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_bWert1ActionPerformed
        // The prompt is prefilled with the current label; a null result means the dialog was
        // cancelled and nothing changes.
        String name = Message.input("Neue Bezeichnung eingeben", Gewicht.getLabel(Gewicht.TYP_WERT1));

        if (name == null) {
            return;
        }

        // The literal 1 must refer to the same slot that getLabel reads through TYP_WERT1. The tab
        // at index 3 and the button are renamed too, but not the table header.
        Gewicht.setLabel(1, name);
        tabbedPane.setTitleAt(3, name);
        bWert1.setText(name);
    }//GEN-LAST:event_bWert1ActionPerformed

    private void bWert2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_bWert2ActionPerformed
        // Same as for Wert 1, here for the second free value.
        String name = Message.input("Neue Bezeichnung eingeben", Gewicht.getLabel(Gewicht.TYP_WERT2));

        if (name == null) {
            return;
        }

        // The literal 2 must match TYP_WERT2, and tab index 4 is pWert2.
        Gewicht.setLabel(2, name);
        tabbedPane.setTitleAt(4, name);
        bWert2.setText(name);
    }//GEN-LAST:event_bWert2ActionPerformed
    // </editor-fold>
}
