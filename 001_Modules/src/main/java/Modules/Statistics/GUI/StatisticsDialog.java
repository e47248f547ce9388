/*
 * Shows statistics as tabs of an internal frame. The constructor lays out a tabbed pane and then
 * calls init. For the programs "Collector" or "Panzer", init adds four collector tabs, and for any
 * other program the tabbed pane stays empty. Each tab pairs a SplitPanePanel with an
 * ActionListener that computes a table through CollectorStatistics and draws a pie or line chart
 * from the returned sum. These listeners run only when the tab's refresh button fires, or, for the
 * value development tab, also when the date chooser fires. The DialogCommunication and
 * InternalFrameInit methods do nothing.
 */
package Modules.Statistics.GUI;

import Control.DBAccess.DBAccess;
import Control.Main;

import Desktop.MFrame;

import GUI.ComboEdit;

import Interfaces.DialogCommunication;
import Interfaces.InternalFrameInit;

import Modules.Statistics.Control.CollectorStatistics;

import Tools.JavaExtensions.GUI.FromToDateChooser;
import Tools.gt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;

import org.pushingpixels.lafwidget.tabbed.DefaultTabPreviewPainter;

/**
 * Dialog zur Anzeige von Statistiken
 */
public class StatisticsDialog extends JInternalFrame implements DialogCommunication, InternalFrameInit {

    /** Creates new form StatisticsDialog */
    public StatisticsDialog() {
        // initComponents must come first, because init and the tab builders use
        // statistikTabbedPane.
        initComponents();
        init();
    }

    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        statistikTabbedPane = new javax.swing.JTabbedPane();

        // The frame title comes from a different bundle than the res field used for the tab
        // labels.
        ResourceBundle bundle = ResourceBundle.getBundle("Modules/ModuleStrings");
        setTitle(bundle.getString("BTN_STATISTICS_TEXT"));

        jPanel1.setLayout(new java.awt.BorderLayout());
        jPanel1.add(statistikTabbedPane, java.awt.BorderLayout.CENTER);

        // The GroupLayout lets jPanel1 fill the content pane, with a preferred size of 607 by 513
        // that pack uses, and it can grow without limit.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, 607, Short.MAX_VALUE));
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, 513, Short.MAX_VALUE));

        pack();
    }

    private void init() {

        // Installs the look-and-feel widget's tab preview painter on the tabbed pane, then
        // revalidates and repaints the pane.
        statistikTabbedPane.putClientProperty(
                "lafwidgets.tabbedpanePreviewPainter", new DefaultTabPreviewPainter());
        statistikTabbedPane.revalidate();
        statistikTabbedPane.repaint();

        if (Main.getProgramDetails().isProgram("Collector")
                || Main.getProgramDetails().isProgram("Panzer")) {
            initCollectorStatistics();
        }
    }

    /**
     * The tabs appear in call order: distinct objects, purchase price, collection value, value
     * development. The two initWertJeSammlung calls differ only in the kaufpreis flag.
     */
    private void initCollectorStatistics() {
        initAnzahlUnterschiedlicheItemsJeSammlung(res.getString("Anzahl unterschiedlicher Objekte"), kreisIcon, res.getString("Sammlung"), res.getString("Anzahl"));
        initWertJeSammlung("<html><b>Kaufpreis </b><br>der Sammlungen</html>", kreisIcon, res.getString("Sammlung"), res.getString("Wert"), true);
        initWertJeSammlung(res.getString("Wert der Sammlungen"), kreisIcon, res.getString("Sammlung"), res.getString("Wert"), false);
        initWertEntwicklungCollector("<html>Entwicklung <br>des Sammlerwertes</html>", linienIcon, res.getString("Datum"), res.getString("Wert"));
    }

    /** Statistik: Wert der Sammlungen */
    private void initWertJeSammlung(final String titel, String icon, final String x, final String y, final boolean kaufpreis) {
        final SplitPanePanel sp = new SplitPanePanel();
        // The listener sets a wait cursor, lets CollectorStatistics fill the panel's table and
        // return a total, draws a pie chart with that total, and then restores the cursor.
        ActionListener al = new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                gt.setWaitCursor();
                double summe = CollectorStatistics.wertDerSammlungen(sp.getTable(), x, y, kaufpreis);
                sp.kreisDiagramm(titel, summe, 0, 2);
                gt.setDefaultCursor();
            }
        };
        addStatistikPanel(titel, icon, sp, al);
    }

    /** Statistik: Anzahl der Objekte je Sammlung */
    private void initAnzahlItemsJeSammlung(final String titel, String icon, final String x, final String y) {
        final SplitPanePanel sp = new SplitPanePanel();
        ActionListener al = new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                gt.setWaitCursor();
                double summe = CollectorStatistics.anzahlItems(sp.getTable(), x, y);
                sp.kreisDiagramm(titel, summe, 0, 0);
                gt.setDefaultCursor();
            }
        };
        addStatistikPanel(titel, icon, sp, al);
    }

    /** Statistik: Anzahl unterschiedlicher Objekte je Sammlung */
    private void initAnzahlUnterschiedlicheItemsJeSammlung(final String titel, String icon, final String x, final String y) {
        final SplitPanePanel sp = new SplitPanePanel();
        ActionListener al = new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // This listener switches the busy cursor through MFrame instead of gt, but follows
                // the same fill-then-draw order.
                MFrame.waitCursor(true);
                double summe = CollectorStatistics.anzahlUnterschiedlicheItems(sp.getTable(), x, y);
                sp.kreisDiagramm(titel, summe, 0, 0);
                MFrame.waitCursor(false);
            }
        };
        addStatistikPanel(titel, icon, sp, al);
    }

    /** Statistik: Entwicklung des Wertes des Sammlers */
    private void initWertEntwicklungCollector(final String titel, String icon, final String x, final String y) {
        final SplitPanePanel sp = new SplitPanePanel();
        // The date chooser and the type combo are added to the settings panel before
        // addStatistikPanel appends the refresh button, so the button comes after them.
        final FromToDateChooser dateChooser = new FromToDateChooser(60);
        final JComboBox typCombo = new JComboBox();
        final ComboEdit ce = new ComboEdit(typCombo, "c_typen", "Modules.Collector.GUI.CollectorStrings", "val", "TYP");
        // "---" is inserted at position 0 of the combo filled by ComboEdit.
        typCombo.insertItemAt("---", 0);
        sp.getEinstellungenPanel().add(dateChooser);
        sp.getEinstellungenPanel().add(typCombo);
        ActionListener al = new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                int typId = ce.getIdBySelectedItem();
                Calendar von = dateChooser.getVon();
                Calendar bis = dateChooser.getBis();
                double summe = CollectorStatistics.wertEntwicklung(sp.getTable(), von, bis, x, y, typId);
                String diagrammTitel = titel;
                // Only a positive type id adds the collection name to the chart title. For
                // example, typId 3 gives the title followed by a space and the name returned for
                // id 3.
                if (typId > 0) {
                    diagrammTitel += " " + CollectorStatistics.getSammlungsNameByTypId(typId);
                }
                sp.linienDiagramm(diagrammTitel, summe);
            }
        };
        // The same listener is registered on the date chooser and on the refresh button, so both
        // recompute the line chart.
        dateChooser.setActionListener(al);
        addStatistikPanel(titel, icon, sp, al);
    }

    private void addStatistikPanel(String titel, String icon, SplitPanePanel sp, ActionListener al) {
        JPanel panel = new JPanel();
        panel.setLayout(new java.awt.BorderLayout());
        // Each tab gets its icon as a classpath resource. The tab title may be HTML, as the
        // purchase price and value development titles are.
        statistikTabbedPane.addTab(titel,
                new javax.swing.ImageIcon(getClass().getResource(icon)),
                panel);
        // The refresh button is appended to the settings panel that belongs to this tab's
        // SplitPanePanel.
        sp.getEinstellungenPanel().add(getRefreshButton(al));
        panel.add(sp);
    }

    private JButton getRefreshButton(ActionListener al) {
        // The button text comes from the res bundle, and its icon is loaded from the classpath.
        JButton button = new JButton(res.getString("OK"));
        button.setIcon(
                new ImageIcon(getClass().getResource("/smp1/aktualisieren.png")));
        button.addActionListener(al);
        return button;
    }

    /**
     * Like the other interface methods below, this one is empty, so transmitted data, DB access
     * and access rights have no effect on this dialog.
     */
    @Override
    public void setTransmitter(DialogCommunication transmitter) {
    }

    @Override
    public void receiveData(String type, Object data) {
    }

    @Override
    public void updateInternalFrame() {
    }

    @Override
    public void setDBAccess(DBAccess dbAccess) {
    }

    @Override
    public void setAccessRight(boolean write) {
    }
    private javax.swing.JPanel jPanel1;
    private javax.swing.JTabbedPane statistikTabbedPane;
    private final String refreshLabel = "Anzeigen"; // nicht verwendet
    /**
     * Supplies the tab titles and the axis and column labels passed to CollectorStatistics.
     */
    private final ResourceBundle res = ResourceBundle.getBundle("Modules.Statistics.GUI.LanguageStrings");
    private final String kreisIcon = "/ico/kreisdiagramm24.png";
    private final String linienIcon = "/ico/chart_bar.png";
    private final String balkenIcon = "/ico/chart_bar.png"; // nicht verwendet
}
