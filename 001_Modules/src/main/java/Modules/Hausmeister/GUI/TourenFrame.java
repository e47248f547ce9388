/*
 * Lists the stored tours in a table and shows the selected tour's time, employee and items on the
 * right. The Table helper that binds jxTouren to R_HM_TOUREN is created only when the frame first
 * opens. Until then `table` is null, and every button and mouse handler relies on it. Each row
 * selection loads the tour by id and rebuilds the detail side. New tours and edits go through
 * TourDialog, deletion through the Table helper, and printing through Druck. The
 * DialogCommunication and InternalFrameInit methods have empty bodies.
 */
package Modules.Hausmeister.GUI;

import Control.DBAccess.DBAccess;

import Interfaces.DialogCommunication;
import Interfaces.InternalFrameInit;

import Layouts.FormularLayout;

import Modules.Hausmeister.Control.Druck;
import Modules.Hausmeister.Model.Tour;
import Modules.Hausmeister.Model.TourItem;

import Tools.Beans.ToolBarH;
import Tools.Calendar.CalendarFunctions;
import Tools.Pakete.ListSystem.ListContainer;
import Tools.Pakete.PluginSystem.PluginDialog;
import Tools.Tables.Table;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

public class TourenFrame extends JInternalFrame implements DialogCommunication, InternalFrameInit {
    
    // <editor-fold defaultstate="collapsed" desc="Variablendefinition">
    private JButton b_del;
    private JButton b_druck;
    private JButton b_neueTour;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JXTable jxTouren;
    private JLabel l_mitarbeiter;
    private JLabel l_zeit;
    private ListContainer<TourItem> listTour;
    private JScrollPane sp_rechnungen1;
    private ToolBarH toolBarH1;
    // </editor-fold>
    
    
    public TourenFrame() {
        initComponents();
    }
    
    /**
     * Calls from the hosting framework are accepted and ignored; the frame gets its data only
     * through Table and Tour.load.
     */
    public void setTransmitter(DialogCommunication transmitter) {}
    public void receiveData(String type, Object data) {}
    public void updateInternalFrame() {}

    public void setDBAccess(DBAccess dbAccess) {}
    public void setAccessRight(boolean write) {}
            
    private void initComponents() {

        jPanel2 = new JPanel();
        jPanel3 = new JPanel();
        toolBarH1 = new ToolBarH();
        b_neueTour = new JButton();
        b_del = new JButton();
        b_druck = new JButton();
        sp_rechnungen1 = new JScrollPane();
        jxTouren = new JXTable();
        jPanel1 = new JPanel();
        jPanel4 = new JPanel();
        jLabel1 = new JLabel();
        l_zeit = new JLabel();
        jLabel2 = new JLabel();
        l_mitarbeiter = new JLabel();
        listTour = new ListContainer<TourItem>();

        setTitle("Touren");
        // Only the opened event is handled; it defers table setup until the frame is actually
        // shown.
        addInternalFrameListener(new InternalFrameListener() {
            public void internalFrameActivated(InternalFrameEvent evt) {
            }
            public void internalFrameClosed(InternalFrameEvent evt) {
            }
            public void internalFrameClosing(InternalFrameEvent evt) {
            }
            public void internalFrameDeactivated(InternalFrameEvent evt) {
            }
            public void internalFrameDeiconified(InternalFrameEvent evt) {
            }
            public void internalFrameIconified(InternalFrameEvent evt) {
            }
            public void internalFrameOpened(InternalFrameEvent evt) {
                formInternalFrameOpened(evt);
            }
        });
        // One row with two columns gives the tour list and the selected-tour panel equal widths.
        getContentPane().setLayout(new GridLayout(1, 2));

        jPanel2.setBorder(BorderFactory.createTitledBorder("Touren"));
        jPanel2.setLayout(new BorderLayout());

        jPanel3.setPreferredSize(new Dimension(100, 70));

        toolBarH1.setRollover(true);

        b_neueTour.setIcon(new ImageIcon(getClass().getResource("/smp1/neu.png"))); 
        b_neueTour.setText("Neue Tour");
        b_neueTour.setFocusable(false);
        b_neueTour.setHorizontalTextPosition(SwingConstants.CENTER);
        b_neueTour.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_neueTour.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_neueTourActionPerformed(evt);
            }
        });
        toolBarH1.add(b_neueTour);

        b_del.setIcon(new ImageIcon(getClass().getResource("/smp1/loeschen.png"))); 
        b_del.setText("Tour löschen");
        b_del.setFocusable(false);
        b_del.setHorizontalTextPosition(SwingConstants.CENTER);
        b_del.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_del.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_delActionPerformed(evt);
            }
        });
        toolBarH1.add(b_del);

        b_druck.setIcon(new ImageIcon(getClass().getResource("/smp1/drucken.png"))); 
        b_druck.setText("Drucken");
        b_druck.setFocusable(false);
        b_druck.setHorizontalTextPosition(SwingConstants.CENTER);
        b_druck.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_druck.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_druckActionPerformed(evt);
            }
        });
        toolBarH1.add(b_druck);

        // Horizontally the toolbar stretches from 384 px upward. Vertically a flexible gap of up
        // to 16 px sits above a fixed 54 px toolbar, which fills the 70 px preferred height of
        // jPanel3 (16 + 54) and keeps the toolbar at the bottom edge.
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(toolBarH1, GroupLayout.DEFAULT_SIZE, 384, Short.MAX_VALUE)
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                .addContainerGap(16, Short.MAX_VALUE)
                .addComponent(toolBarH1, GroupLayout.PREFERRED_SIZE, 54, GroupLayout.PREFERRED_SIZE))
        );

        jPanel2.add(jPanel3, java.awt.BorderLayout.NORTH);

        // Starts with an empty model; the columns and rows come from the Table helper in
        // formInternalFrameOpened.
        jxTouren.setModel(new DefaultTableModel(new Object [][] {}, new String [] {}));
        jxTouren.setDragEnabled(true);
        jxTouren.setEditable(false);
        // Release events are used to detect double-clicks through the click count.
        jxTouren.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent evt) {
                jxTourenMouseReleased(evt);
            }
        });
        sp_rechnungen1.setViewportView(jxTouren);

        jPanel2.add(sp_rechnungen1, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2);

        jPanel1.setBorder(BorderFactory.createTitledBorder("Ausgewählte Tour"));
        jPanel1.setLayout(new BorderLayout());

        jPanel4.setPreferredSize(new Dimension(99, 80));
        jPanel4.setLayout(new FormularLayout());

        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText("Zeitaufwand");
        jPanel4.add(jLabel1);

        l_zeit.setText("0:00");
        jPanel4.add(l_zeit);

        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setText("Mitarbeiter");
        jPanel4.add(jLabel2);

        l_mitarbeiter.setText("-");
        jPanel4.add(l_mitarbeiter);

        // Time and employee labels sit above the item list, which takes the remaining height.
        jPanel1.add(jPanel4, java.awt.BorderLayout.PAGE_START);
        jPanel1.add(listTour, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel1);
        pack();
    }
        

        
    /**************************************************************************\
     * Tabelle:
    \**************************************************************************/
    private Table table;
    
    /**
     * Table is configured with the database table, three columns and descending BEGINN order, so
     * the newest tours come first. initColumns then updateTable fill the grid. The selection
     * listener is registered only after this first load.
     */
    private void formInternalFrameOpened(InternalFrameEvent evt) {
        table = new Table();
        table.setTable(jxTouren);
        table.setTableName("R_HM_TOUREN");
        table.addColumn("BEGINN", "Beginn", true);
        table.addColumn("BEZEICHNUNG", "Bezeichnung", true);
        table.addColumn("BEMERKUNGEN", "Bemerkungen", false);
        table.setOrderBy("BEGINN DESC");
        table.initColumns();
        table.updateTable();
        ListSelectionListener listener = new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                showTour();
            }
        };
        table.setSelectionListener(listener);

    }
    /**
     * A null tour, for example when no row is selected or the load finds nothing, is replaced by
     * an empty Tour. The labels and list then show an empty state instead of dereferencing null.
     * Changes signalled by the item list reload the tour from storage through showTour rather than
     * reusing `t`.
     */
    private void showSelected(Tour t) {
        if(t == null) t = new Tour();
        l_zeit.setText(""+CalendarFunctions.minToStd(t.getZeitaufwand())+" h");
        l_mitarbeiter.setText(t.getMitarbeiter());
        ActionListener onUpdateTour = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showTour();
            }
        };
        listTour.init(t.getTourItems(), ListRendererTour.class, false, false, null, onUpdateTour);
    }
    /**
     * Reloads the selected row's tour on every call, so the detail side reflects stored data and
     * not a cached copy.
     */
    private void showTour() {
        showSelected(Tour.load(table.getSelectedId()));
    }
    
    /**
     * The new Tour goes to TourDialog, and the table is refreshed as soon as open returns.
     */
    private void b_neueTourActionPerformed(ActionEvent evt) {
        PluginDialog.open(this, TourDialog.class, new Tour(), true, null, true);
        table.updateTable();
    }                                           

    /**
     * The table reloads only when deleteFromDB reports success; otherwise the grid stays as it
     * was.
     */
    private void b_delActionPerformed(ActionEvent evt) {                                      
        boolean del = table.deleteFromDB();
        if(del) table.updateTable();
    }                                     

    /**
     * Only a second click opens the editor; a single click is already covered by the selection
     * listener. A load that yields null opens nothing.
     */
    private void jxTourenMouseReleased(MouseEvent evt) {                                       
        if(evt.getClickCount() == 2) {
            Tour t = Tour.load(table.getSelectedId());
            if(t != null) PluginDialog.open(this, TourDialog.class, t, false, null, true);
        }
    }                                      

    /**
     * Loads the selected tour by id and passes it to Druck.tourenplan for printing.
     */
    private void b_druckActionPerformed(ActionEvent evt) {                                        
        Tour t = Tour.load(table.getSelectedId());
        Druck.tourenplan(t);
    }

}
