/*
 * Admin tab that lists shop offers in an upper table and the sub-offers of the selected offer in a
 * lower table, both read from the admin database through TableX wrappers. onInit must run before
 * onUpdate, because it creates the wrappers and the connection that onUpdate, the selection
 * listener and edit all use. onUpdate turns the search text into a condition on TITEL and
 * BESCHREIBUNG, reloads the offers and then the sub table. Selecting an offer also reloads the sub
 * table, filtered by ID_ANGEBOT. A double click on an offer cell edits that single value and
 * writes it back by row id. A double click on a sub row, or the Neu Sub button, opens a
 * PnShopSubAngebote dialog and refreshes the sub table when the dialog returns true.
 */
package DraviTra.GUI;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBWrite;

import Desktop.MFrame;

import Layouts.FormularLayout;

import Modules.Service.ShopAngebot;

import DraviTra.Model.UpdateKunde;

import Tools.Beans.ToolBarH;
import Tools.DBRead;
import Tools.Dialoge.Dialog;
import Tools.Dialoge.TextEingabeDialog;
import Tools.Pakete.TabSystem.AbstractTabPanel;
import Tools.Pakete.Tables.TableX;
import Tools.TC.TCDbCon;
import Tools.TC.TCString;
import Tools.Tables.Renderer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

/**
 * Shop-Angebote mit Sub-Angeboten
 */
public class TabShopAdminAngebote extends AbstractTabPanel {

    /**
     * Builds the Swing components only; the table wrappers and the database connection are created
     * later in onInit, so nothing is loaded here.
     */
    public TabShopAdminAngebote() {
        initComponents();
    }

    @Override
    protected String getTitel() {
        return "Shop-Angebote";
    }

    /**
     * Connects each JXTable to a TableX wrapper for its database table and column list. No
     * condition is set on the sub wrapper here; angebotSelected sets it once an offer is selected.
     */
    @Override
    protected void onInit() {
        mysqlCon = TCDbCon.getAdminDb();

        tableXAngebote = new TableX("ShopAngebote");
        tableXAngebote.setDB(1);
        tableXAngebote.setTable(tableAngebote);
        tableXAngebote.setTableName("shop_angebote", null);
        tableXAngebote.addColumn("TITEL");
        tableXAngebote.addColumn("BESCHREIBUNG");

        tableXSub = new TableX("ShopAngeboteSub");
        tableXSub.setDB(1);
        tableXSub.setTable(tableSub);
        tableXSub.setTableName("shop_angebote_sub", null);
        tableXSub.addColumn("BEZEICHNUNG");
        tableXSub.addColumn("PROGRAM");
        tableXSub.addColumn("VERSION");
        tableXSub.addColumn("PREIS");
        tableXSub.setRenderer("VERSION", Renderer.TYP_ORIGINAL_STELLEN);
        
        // Each change of offer selection reloads the sub table, so the lower table follows the
        // upper one.
        tableXAngebote.setSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                angebotSelected();
            }
        });        
        
    }   

    /**
     * Reloads as onUpdate does, then reselects the row whose id is k.id; with k null only the
     * reload happens.
     */
    private void update(UpdateKunde k) {
        onUpdate();

        if (k != null) {
            tableXAngebote.selectRowById(k.id);
        }
    }

    /**
     * Runs under a wait cursor. DBRead turns the search text into a condition over TITEL and
     * BESCHREIBUNG, and the condition is set on the offer wrapper before any reload, so the reload
     * uses the current filter.
     */
    @Override
    protected void onUpdate() {

        MFrame.waitCursor(this, true);

        DBRead r = new DBRead();
        r.setMysql();
        r.addMultiColumnSearch("TITEL, BESCHREIBUNG", eSuche.getText());
        tableXAngebote.setBedingung(r.getBedingung());

        // On the first call only the condition is stored and the offer table is not reloaded;
        // every later call, such as one from the Aktualisieren button, reloads it.
        if(firstStart) {
            firstStart = false;
        } else {
            tableXAngebote.update();
        }
        
        // sub
        angebotSelected();

        MFrame.waitCursor(this, false);
    }

    /**
     * Filters the sub table by the selected offer id; for example, selected id 7 gives the
     * condition ID_ANGEBOT=7. With no selection (id 0 or less) it returns early, so the sub table
     * keeps the rows it last showed.
     */
    private void angebotSelected() {
        int idAngebot = tableXAngebote.getSelectedId();
        if (idAngebot <= 0) {
            return;
        }

        // sub
        tableXSub.setBedingung("ID_ANGEBOT=" + idAngebot);
        tableXSub.update();
    }

    /**
     * Lays out a search row at the top with a preferred height of 50. Below it a toolbar sits over
     * a two-row grid that gives the offer table and the sub table equal halves.
     */
    private void initComponents() {

        pOben = new JPanel();
        pSuche = new JPanel();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        eSuche = new JTextField();
        pUnten = new JPanel();
        toolBar = new ToolBarH();
        bAktualisieren = new JButton();
        bNeu = new JButton();
        jPanel2 = new JPanel();
        spAngebote = new JScrollPane();
        tableAngebote = new JXTable();
        spSub = new JScrollPane();
        tableSub = new JXTable();

        setLayout(new BorderLayout());

        pOben.setPreferredSize(new Dimension(794, 50));
        pOben.setLayout(new BorderLayout());

        pSuche.setLayout(new GridLayout(1, 0));

        jPanel1.setLayout(new FormularLayout());

        jLabel1.setText("Suche");
        jPanel1.add(jLabel1);
     

        // Pressing Enter in the search field clicks Aktualisieren, so both paths run onUpdate.
        eSuche.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                eSucheActionPerformed(evt);
            }
        });
        jPanel1.add(eSuche);

        pSuche.add(jPanel1);

        pOben.add(pSuche, BorderLayout.CENTER);

        add(pOben, BorderLayout.NORTH);

        pUnten.setLayout(new BorderLayout());

        toolBar.setRollover(true);

        bAktualisieren.setIcon(new ImageIcon(getClass().getResource("/smp1/suchen.png")));
        bAktualisieren.setText("Aktualisieren");
        bAktualisieren.setToolTipText("Anzeige aktualisieren");
        bAktualisieren.setFocusable(false);
        bAktualisieren.setHorizontalTextPosition(SwingConstants.CENTER);
        bAktualisieren.setVerticalAlignment(SwingConstants.BOTTOM);
        bAktualisieren.setVerticalTextPosition(SwingConstants.BOTTOM);
        bAktualisieren.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                bAktualisierenActionPerformed(evt);
            }
        });
        toolBar.add(bAktualisieren);

        bNeu.setIcon(new ImageIcon(getClass().getResource("/smp1/neu.png")));
        bNeu.setText("Neu Sub");
        bNeu.setToolTipText("Anzeige aktualisieren");
        bNeu.setFocusable(false);
        bNeu.setHorizontalTextPosition(SwingConstants.CENTER);
        bNeu.setVerticalAlignment(SwingConstants.BOTTOM);
        bNeu.setVerticalTextPosition(SwingConstants.BOTTOM);
        bNeu.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                bNeuActionPerformed(evt);
            }
        });
        toolBar.add(bNeu);

        pUnten.add(toolBar, BorderLayout.NORTH);

        jPanel2.setLayout(new GridLayout(2, 1));

        spAngebote.setPreferredSize(new Dimension(350, 362));

        tableAngebote.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        // Cell editing inside the table is off; changes go through the double-click dialog in edit
        // instead.
        tableAngebote.setEditable(false);
        tableAngebote.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent evt) {
                tableAngeboteMouseReleased(evt);
            }
        });
        spAngebote.setViewportView(tableAngebote);

        jPanel2.add(spAngebote);

        tableSub.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        tableSub.setEditable(false);
        tableSub.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent evt) {
                tableSubMouseReleased(evt);
            }
        });
        spSub.setViewportView(tableSub);

        jPanel2.add(spSub);

        pUnten.add(jPanel2, BorderLayout.CENTER);

        add(pUnten, BorderLayout.CENTER);
    }

    /**
     * A double click edits the clicked cell of the offer table; single clicks only change the
     * selection.
     */
    private void tableAngeboteMouseReleased(MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            edit(tableXAngebote, tableAngebote);
        }
    }

    private void bAktualisierenActionPerformed(ActionEvent evt) {
        onUpdate();
    }

    private void eSucheActionPerformed(ActionEvent evt) {
        bAktualisieren.doClick();
    }

    /**
     * A double click loads the sub-offer by the id selected in the sub table; if loadById returns
     * null, no dialog opens. The sub table is reloaded only when the dialog returns true, so a
     * cancelled dialog leaves the shown rows as they were.
     */
    private void tableSubMouseReleased(MouseEvent evt) {
        if(evt.getClickCount()==2) {
            int id = tableXSub.getSelectedId();
            ShopAngebot.ShopAngebotSub sub = ShopAngebot.ShopAngebotSub.loadById(id);
            if(sub == null) {
                return;
            }
            // Dialog
            boolean ok = Dialog.open(new PnShopSubAngebote(sub));
            if(!ok) {
                return;
            }
            tableXSub.update();
            
        }
    }

    /**
     * Creates a sub-offer linked to the selected offer through idAngebot and opens it in the same
     * dialog used for editing. Without a selected offer (id 0 or less) nothing happens.
     */
    private void bNeuActionPerformed(ActionEvent evt) {
        int idAng = tableXAngebote.getSelectedId();
        if(idAng <= 0) {
            return;
        }
        ShopAngebot.ShopAngebotSub sub = new ShopAngebot.ShopAngebotSub();
        sub.idAngebot = idAng;
        
        boolean ok = Dialog.open(new PnShopSubAngebote(sub));
        if(!ok) {
            return;
        }
        tableXSub.update();
    }

    /**
     * Edits one cell. The dialog shows the current value, and only a non-null result that
     * TCString.equals does not report as equal to the old value is written. The column header text
     * is used as the database column name, so headers must match the column names of tableName.
     */
    private void edit(TableX tableX, JXTable table) {
        int selCol = table.getSelectedColumn();
        int selRow = table.getSelectedRow();
        if (selCol < 0 || selRow < 0) {
            return;
        }
        int id = tableX.getSelectedId();
        if (id <= 0) {
            return;
        }

        String tableName = tableX.getTableName();
        // String.valueOf turns an empty (null) cell into the text null, and the dialog then shows
        // that text.
        String val = String.valueOf(table.getValueAt(selRow, selCol));
        String colName = table.getColumnName(selCol);

        String newVal = TextEingabeDialog.open(tableName + " -> " + colName, "Wert ändern", val, 0);
        if (newVal == null) {
            return;
        }
        if (TCString.equals(val, false, newVal)) {
            return;
        }

        // Writes only the one column for this row id through the admin connection from onInit,
        // then reloads the wrapper so the table shows the stored value.
        DBWrite w = new DBWrite(id, tableName);
        w.add(colName, newVal);
        w.setDBAccess(mysqlCon);
        w.save();

        tableX.update();

    }

    /**
     * Lets the first onUpdate skip reloading the offer table.
     */
    private boolean firstStart = true;
    /**
     * Admin database connection, used only by edit for writing.
     */
    private DBAccess mysqlCon;
    private TableX tableXAngebote;
    private TableX tableXSub;
    private JButton bAktualisieren;
    private JButton bNeu;
    private JTextField eSuche;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel pOben;
    private JPanel pSuche;
    private JPanel pUnten;
    private JScrollPane spAngebote;
    private JScrollPane spSub;
    private JXTable tableAngebote;
    private JXTable tableSub;
    private ToolBarH toolBar;
}
