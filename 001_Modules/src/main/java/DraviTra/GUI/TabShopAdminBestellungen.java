/*
 * Admin tab that lists shop orders from the shop_bestellung table of the admin database in one
 * table, with a search field above it and a toolbar for refreshing and deleting. onInit must run
 * before onUpdate, because it creates the TableX wrapper and the connection that onUpdate, the
 * delete action and edit use. onUpdate turns the search text into a condition over FIRMA, NAME,
 * VORNAME and MAIL and reloads the table, except on the first call. A double click on a cell edits
 * that value and writes it back by row id. The Löschen button deletes through the wrapper after a
 * yes/no question.
 */
package DraviTra.GUI;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBWrite;

import Desktop.MFrame;

import Layouts.FormularLayout;

import DraviTra.Model.UpdateKunde;

import Tools.Beans.ToolBarH;
import Tools.DBRead;
import Tools.Dialoge.TextEingabeDialog;
import Tools.Pakete.TabSystem.AbstractTabPanel;
import Tools.Pakete.Tables.TableX;
import Tools.TC.TCDbCon;
import Tools.TC.TCMsg;
import Tools.TC.TCString;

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
 * Bestellungen im Shop
 */
public class TabShopAdminBestellungen extends AbstractTabPanel {

    /**
     * Only builds the components; loading data starts with onInit and onUpdate.
     */
    public TabShopAdminBestellungen() {
        initComponents();
    }

    @Override
    protected String getTitel() {
        return "Shop-\nBestellungen";
    }

    /**
     * Binds the order table to a TableX wrapper over shop_bestellung with the listed columns. The
     * admin database serves for reading through setDBAccess, and through mysqlCon for the writes
     * in edit.
     */
    @Override
    protected void onInit() {
        mysqlCon = TCDbCon.getAdminDb();

        tableXBestellungen = new TableX("ShopBestellungen");
        tableXBestellungen.setDBAccess(TCDbCon.getAdminDb());
        tableXBestellungen.setTable(tableBetellungen);
        tableXBestellungen.setTableName("shop_bestellung", null);
        tableXBestellungen.addColumn("datum_register");
        tableXBestellungen.addColumn("FIRMA");
        tableXBestellungen.addColumn("NAME");
        tableXBestellungen.addColumn("VORNAME");
        tableXBestellungen.addColumn("STRASSE");
        tableXBestellungen.addColumn("PLZ");
        tableXBestellungen.addColumn("ORT");
        tableXBestellungen.addColumn("LAND");
        tableXBestellungen.addColumn("MAIL");

        tableXBestellungen.setSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {

            }
        });

    }

    /**
     * Reloads, then reselects the row with id k.id; a null k means reload only.
     */
    private void update(UpdateKunde k) {
        onUpdate();

        if (k != null) {
            tableXBestellungen.selectRowById(k.id);
        }
    }

    /**
     * Under a wait cursor, builds a DBRead condition from the search text over FIRMA, NAME,
     * VORNAME and MAIL and sets it on the wrapper before any reload.
     */
    @Override
    protected void onUpdate() {

        MFrame.waitCursor(this, true);

        DBRead r = new DBRead();
        r.setMysql();
        r.addMultiColumnSearch("FIRMA, NAME, VORNAME, MAIL", eSuche.getText());
        tableXBestellungen.setBedingung(r.getBedingung());

        // The first call only stores the condition. Later calls, such as Enter in the search field
        // or the Aktualisieren button, reload the table.
        if (firstStart) {
            firstStart = false;

        } else {
            tableXBestellungen.update();
        }

        MFrame.waitCursor(this, false);
    }

    /**
     * Places the search row in a top panel with a preferred height of 310. Below it the toolbar
     * sits above the scrollable order table.
     */
    private void initComponents() {

        pOben = new JPanel();
        pSuche = new JPanel();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        eSuche = new JTextField();
        pUnten = new JPanel();
        spBestellungen = new JScrollPane();
        tableBetellungen = new JXTable();
        toolBar = new ToolBarH();
        bAktualisieren = new JButton();
        bAktualisieren1 = new JButton();
        bRechnung = new JButton();

        setLayout(new BorderLayout());

        pOben.setPreferredSize(new Dimension(794, 310));
        pOben.setLayout(new BorderLayout());

        pSuche.setLayout(new GridLayout(1, 0));

        jPanel1.setLayout(new FormularLayout());

        jLabel1.setText("Suche");
        jPanel1.add(jLabel1);

        // Pressing Enter in the search field clicks Aktualisieren, so it refreshes exactly as the
        // button does.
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

        spBestellungen.setPreferredSize(new Dimension(350, 362));

        tableBetellungen.setModel(new DefaultTableModel(    new Object[][]{}, new String[]{}));
        // Cells can't be edited inside the table; a double click opens the edit dialog instead.
        tableBetellungen.setEditable(false);
        tableBetellungen.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent evt) {
                tableBetellungenMouseReleased(evt);
            }
        });
        spBestellungen.setViewportView(tableBetellungen);

        pUnten.add(spBestellungen, BorderLayout.CENTER);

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

        // Löschen button; its handler asks for confirmation before deleting.
        bAktualisieren1.setIcon(new ImageIcon(getClass().getResource("/smp1/loeschen.png")));
        bAktualisieren1.setText("Löschen");
        bAktualisieren1.setToolTipText("Anzeige aktualisieren");
        bAktualisieren1.setFocusable(false);
        bAktualisieren1.setHorizontalTextPosition(SwingConstants.CENTER);
        bAktualisieren1.setVerticalAlignment(SwingConstants.BOTTOM);
        bAktualisieren1.setVerticalTextPosition(SwingConstants.BOTTOM);
        bAktualisieren1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                bAktualisieren1ActionPerformed(evt);
            }
        });
        toolBar.add(bAktualisieren1);

        bRechnung.setIcon(new ImageIcon(getClass().getResource("/smp1/loeschen.png")));
        bRechnung.setText("Rechnung erstellen");
        bRechnung.setToolTipText("Anzeige aktualisieren");
        bRechnung.setFocusable(false);
        bRechnung.setHorizontalTextPosition(SwingConstants.CENTER);
        bRechnung.setVerticalAlignment(SwingConstants.BOTTOM);
        bRechnung.setVerticalTextPosition(SwingConstants.BOTTOM);
        bRechnung.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                bRechnungActionPerformed(evt);
            }
        });
        toolBar.add(bRechnung);

        pUnten.add(toolBar, BorderLayout.NORTH);

        add(pUnten, BorderLayout.CENTER);
    }

    /**
     * A double click edits the clicked cell; single clicks only select.
     */
    private void tableBetellungenMouseReleased(MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            edit(tableXBestellungen, tableBetellungen);
        }
    }

    private void bAktualisierenActionPerformed(ActionEvent evt) {
        onUpdate();
    }

    private void eSucheActionPerformed(ActionEvent evt) {
        bAktualisieren.doClick();
    }

    /**
     * Nothing is deleted unless the user confirms. The table is reloaded only when deleteFromDB
     * returns true; on false the shown rows stay as they were.
     */
    private void bAktualisieren1ActionPerformed(ActionEvent evt) {
        boolean del = TCMsg.yesNoConfirm(getTitel(), "Wirklich löschen?");
        if (!del) {
            return;
        }
        boolean update = tableXBestellungen.deleteFromDB();
        if (update) {
            tableXBestellungen.update();
        }
    }

    private void bRechnungActionPerformed(ActionEvent evt) {
    }

    /**
     * Needs a selected row, a selected column and a positive row id. The dialog shows the old
     * value, and a null result, or one that TCString.equals reports as equal, writes nothing. The
     * column header text serves as the database column name, so it must match a column of the
     * wrapper's table.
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
        // String.valueOf turns a null cell into the text null, and the dialog shows that text.
        String val = String.valueOf(table.getValueAt(selRow, selCol));
        String colName = table.getColumnName(selCol);

        String newVal = TextEingabeDialog.open(tableName + " -> " + colName, "Wert ändern", val, 0);
        if (newVal == null) {
            return;
        }
        if (TCString.equals(val, false, newVal)) {
            return;
        }

        // Saves only the changed column for this id through the admin connection, then reloads so
        // the table shows the stored value.
        DBWrite w = new DBWrite(id, tableName);
        w.add(colName, newVal);
        w.setDBAccess(mysqlCon);
        w.save();

        tableX.update();

    }

    /**
     * Makes the first onUpdate skip reloading the table.
     */
    private boolean firstStart = true;
    /**
     * Admin connection set in onInit and used by edit for writes.
     */
    private DBAccess mysqlCon;
    private TableX tableXSub;
    private TableX tableXBestellungen;
    private JButton bAktualisieren;
    private JButton bAktualisieren1;
    private JButton bRechnung;
    private JTextField eSuche;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel pOben;
    private JPanel pSuche;
    private JPanel pUnten;
    private JScrollPane spBestellungen;
    private JXTable tableBetellungen;
    private ToolBarH toolBar;
}
