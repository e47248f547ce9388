/*
 * Lets the user maintain the list of values behind a JComboBox, where each value is a row of a
 * database table: a table shows the rows with a hidden ID column, and a text field with buttons
 * creates, saves and deletes them. The constructors store the table, column, resource and filter
 * clauses, build the widgets through initComboEdit and fill the combo box. showComboEdit refreshes
 * the table and shows the panel in a modal dialog; the OK button reloads the combo box and closes
 * the dialogs. Instance methods and static lookup helpers all run their SQL through one static
 * DBAccess copy, setting a statement, executing it and reading its rows in one go.
 */
package GUI;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBHelpFunctions;
import Control.DBAccess.DBQueryConstructor;
import Control.DBAccess.DBWrite;
import Control.Listeners.FocusListener;
import Control.LookAndFeelController;
import Control.Main;

import Tools.Classic.TableData;
import Tools.DBRead;
import Tools.GlobalLanguageStrings;
import Tools.InputControl.InputVerify;
import Tools.gt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.jdesktop.swingx.JXTable;

public class ComboEdit extends javax.swing.JPanel {
    /**
     * Shared by every instance and every static helper, so each method reads its result rows right
     * after executing, before any other query runs on this object.
     */
    private static DBAccess dbAccess=Main.getDBAccess().copy();
    /**
     * Bound to tableItems in initComboEdit; refresh gives it the SELECT and the selection listener
     * is registered through it.
     */
    private TableData tableData;
    private String tableName;
    private String colname;
    /**
     * Either empty or the comboname filter built by the constructors; refresh, getIdByItem and
     * getItemList put it directly after the table name.
     */
    private String whereClause="";
    /**
     * Empty, " WHERE x" or " AND x", as chosen by setAdditionalWhereClause from whereClause at the
     * time it is called.
     */
    private String additionalWhereClause="";
    /**
     * Written to COMBONAME on save and used in the duplicate check; changing it later through
     * setComboName does not touch whereClause.
     */
    private String comboName="";
    private String resource;
    private JDialog dialog;
    private JComboBox comboBox;
    /**
     * Remembers that a NONE entry was requested, because updateComboBox replaces the whole model
     * and has to insert it again.
     */
    private boolean noSelection=false;
    private InputVerify inputVerify;
    /**
     * Zero by default, which skips the row count in refresh; a positive value caps the number of
     * rows the save button allows.
     */
    private int limit;
    private JDialog parentDialog;

    /**
     * Without a comboName, whereClause stays empty, so every row of the table is listed and
     * nothing is written to COMBONAME.
     */
    public ComboEdit(JComboBox comboBox, String tableName, String resource, String colname)
    {
      initComboEdit(comboBox, tableName, resource, colname);
    }

    public ComboEdit(JComboBox comboBox, String tableName, String resource, String colname, String comboName)
    {
      this.comboName=comboName;
      // Example: comboName "color" gives " WHERE comboname LIKE 'color' "; null or "" leaves
      // whereClause empty.
      if (comboName!=null && !comboName.equals("")) whereClause=new StringBuilder(" WHERE comboname LIKE '").append(comboName).append("' ").toString();
      initComboEdit(comboBox, tableName, resource, colname);
    }

    /**
     * Order matters here. initComboEdit runs last, so the combo box is loaded with both filters, and
     * whereClause must be set before setAdditionalWhereClause, because that method picks " WHERE "
     * or " AND " from it.
     */
    public ComboEdit(JComboBox comboBox, String tableName, String resource, String colname, String comboName, String additionalWhereClause)
    {
        if (comboName!=null && !comboName.equals("")) whereClause=new StringBuilder(" WHERE comboname LIKE '").append(comboName).append("' ").toString();
        this.setAdditionalWhereClause(additionalWhereClause);
        this.comboName=comboName;
        initComboEdit(comboBox, tableName, resource, colname);
    }

    
/**
 * Hilfsroutine für die Initialisierung der Klasse
 */
    private void initComboEdit(JComboBox comboBox, String tableName, String resource, String colname)
    {
        // Must run first: tableItems, e_eingabe and b_speichern are created there and are used by
        // every step below.
        this.initComponents();
        FocusListener focusListener=new FocusListener();
        focusListener.addListener(this);
        // Min and max width 0 hide the ID column while its values stay in the model, next to the
        // visible value in column 1.
        tableItems.getColumnModel().getColumn(0).setMinWidth(0);
        tableItems.getColumnModel().getColumn(0).setMaxWidth(0);
        tableItems.getColumnModel().getColumn(1).setHeaderValue(GlobalLanguageStrings.appellation);
        tableItems.setRolloverEnabled(true);

        this.tableName=tableName;
        this.resource=resource;
        this.colname=colname;
        this.comboBox=comboBox;
        tableData=new TableData(tableItems);
        // Adjusting events are skipped so rowSelected runs once per finished selection change, not
        // for every drag step.
        ListSelectionListener listener=new ListSelectionListener() {
                                        public void valueChanged(ListSelectionEvent evt) {
                                            if (!evt.getValueIsAdjusting()) rowSelected();
                                        }
                                    };
        LookAndFeelController.setJXTableHighlighters(tableItems);
        tableData.setListener(listener);

        // Bound to the input field; b_speichernActionPerformed asks it to verify the field before
        // any database write.
        inputVerify=new InputVerify(e_eingabe);

        // Needs tableName, colname, resource and comboBox assigned above, since the combo box is
        // filled from them.
        updateComboBox();
    }


/******************************************************************************/
/** Methoden für die Gestaltung und Verwendung des Dialogs                    */
/******************************************************************************/


/**
 * Anzeigen der Bearbeitungs-Maske
 */
    public void showComboEdit()
    {
      // Runs before the dialog is built so the table and the save button's limit state match the
      // database when it opens.
      refresh();
      // Modal, so setVisible below blocks until the OK button disposes the dialog.
      dialog = new JDialog(Main.getMFrame(), GlobalLanguageStrings.edit, true);
      dialog.setBounds(300,300,400,300);
      dialog.setResizable(false);
      dialog.setUndecorated(true);
      // Called after setBounds, so the 400x300 size stays but the 300,300 position is replaced by
      // one relative to the combo box.
      dialog.setLocationRelativeTo(comboBox);
      dialog.add(this);
      dialog.setVisible(true);
    }


/**
 * Aktualisiert die Ansicht der Bearbeitungs-Maske
 */
    public void refresh()
    {
        // The same FROM part feeds the list and the count query, so the limit counts exactly the
        // filtered rows shown. Example: table "colors", comboName "a" and extra clause "active=1"
        // give " FROM colors  WHERE comboname LIKE 'a'   AND active=1" (extra spaces included).
        String from=new StringBuilder(" FROM ").append(tableName).append(" ").append(whereClause).append(" ").append(additionalWhereClause).toString();
        // ID comes first and the value second, matching the hidden column 0 and the visible column
        // 1 of tableItems.
        tableData.setQuery(new StringBuilder("SELECT ID,").append(colname).append(from).append(" ORDER BY ").append(colname).append(" ASC").toString());
        tableData.update(resource);
        // With limit 0 or below no count runs and the save button keeps whatever state it had.
        if (limit>0)
        {
           dbAccess.setSqlStmt(new StringBuilder("SELECT COUNT(id) AS ANZAHL ").append(from).toString());
           dbAccess.execSql();
           if (dbAccess.next())
           {
               int anzahl=dbAccess.resInt("ANZAHL");
               // Example: limit 5 with 5 matching rows disables saving; after a delete leaves 4,
               // the next refresh enables it again.
               if (anzahl>=limit) b_speichern.setEnabled(false);
               else b_speichern.setEnabled(true);
           }
        }
    }


/**
 * Aktualisiert die Auswahl im Auswahl-Feld
 */
    public void updateComboBox()
    { 
      // Without a combo box the panel still edits the table; only this update is skipped.
      if (comboBox==null) return;

      LinkedList itemList=this.getItemList();
      // A new model replaces the old one, so every earlier item, the NONE entry included, is gone
      // until re-added below.
      comboBox.setModel(new DefaultComboBoxModel(itemList.toArray()));
      if (noSelection) this.addNoSelectionToComboBox();
      // Carries the row picked in the edit table over to the combo box, using the value text in
      // column 1.
      int selectedRow=tableItems.getSelectedRow();
      if (selectedRow!=-1)
      {
        String selectedItem=(String)tableItems.getValueAt(selectedRow, 1);
        comboBox.setSelectedItem(selectedItem);
      }
    }


/**
 * Übernimmt einen NULL-Eintrag in die Auswahlliste für das Feld
 */
    public void addNoSelectionToComboBox()
    {
      // The flag makes later updateComboBox calls put the entry back after rebuilding the model.
      addNoSelectionToComboBox(comboBox);
      noSelection=true;
    }

/**
 * Fügt einen NULL-Eintrag in die übergebene Auswahlliste für das Feld ein
 */
    public static void addNoSelectionToComboBox(JComboBox comboBox)
    {
      // Index 0 puts the NONE text, read from the DBAccess language bundle, ahead of the sorted
      // database values.
      comboBox.insertItemAt(ResourceBundle.getBundle("Control/DBAccess/LanguageStrings").getString("NONE"), 0);
    }


    /**
     * Puts the selected row's stored value into the input field; the save handler later hands the
     * table's selection to prepareQuery.
     */
    private void rowSelected()
    {
        int id=gt.getSelIdFromTable(tableItems, tableData);
        // Only a positive id replaces the text; otherwise the field keeps its current content.
        if (id>0) e_eingabe.setText(getComboValueFromDB(tableName, colname, id, resource));
    }



/******************************************************************************/
/** Hilfs-Methoden für die Auswahl der Combo-Box-Werte aus der DB             */
/******************************************************************************/

/**
 * Hilfsmethode, um einen Wert aus der DB zu lesen
 * @param resource ist das Resource-File oder leer bzw. null
 */
    public static String getComboValueFromDB(String table, String colname, int id, String resource)
    {
        String item=null;
        // Reads one row by id from the whole table, with no comboname filter; returns null when no
        // row matches.
        dbAccess.setSqlStmt(new StringBuilder("SELECT ").append(colname).append(" FROM ").append(table).append(" WHERE id=").append(id).toString());
        dbAccess.execSql();
        if (dbAccess.next()) item=dbAccess.resStringRK(colname,resource);
        return item;
    }

/**
 * Hilfs-Methode, liefert die ID des Wertes. Ist der Wert noch nicht vorhanden,
 * wird er eingefügt und die neue ID zurückgeliefert.
 */
      public static int getComboIdWithInsert(String table, String colname, String value, String comboName)
      {
        // The lookup runs first so an existing value's id is reused; only a result of 0 or below
        // leads to a DBWrite, whose save() result is returned.
        int id=getComboIdFromDB(table,colname,value,comboName);
        if (id<=0)
        {
          DBWrite write=new DBWrite(0,table);
          write.add(colname,value);
          // Here only null is skipped, so an empty comboName is still written, whereas
          // getComboIdFromDB ignores an empty one.
          if (comboName!=null) write.add("comboname",comboName);
          id=write.save();
        }
        return(id);
      }


/**
 * Liest die ID des übergebenen Wertes aus der DB.
 */
    public static int getComboIdFromDB(String table, String colname, String value, String comboName)
    {
      DBRead read=new DBRead(table);
      // The value and, when non-empty, COMBONAME become conditions; the first matching ID is
      // returned, or 0 when no row matches.
      read.addBedingung(colname,"=",value);
      if (comboName!=null && !comboName.isEmpty()) read.addBedingung("COMBONAME","=",comboName);
      String query=read.getQuery("ID");
      dbAccess.exec(query);
      if (dbAccess.next()) return dbAccess.resInt("ID");
      return 0;
    }

    /**
     * Looks up the value across all combo names.
     */
    public static int getComboIdFromDB(String table, String colname, String value)
    {
        return getComboIdFromDB(table,colname,value,null);
    }

    
/**
 * Liest die Benennung anhand der übergebenen ID
 * @param resFile ist das Resource-File oder null
 */
    public static String getBezeichnungById(String db, int id, boolean allowNull, String colname, String resFile)
    {
      // Like getComboValueFromDB, but resFile null returns the raw column and other values go
      // through resStringRK.
      dbAccess.setSqlStmt(new StringBuilder("SELECT ").append(colname).append(" FROM ").append(db).append(" WHERE id=").append(id).toString());
      dbAccess.execSql();
      if (dbAccess.next())
      {
        if (resFile==null) return dbAccess.resString(colname);
        else return dbAccess.resStringRK(colname,resFile);
      }
      else
      {
          // A missing row gives null only when allowNull is set; otherwise the empty string.
          if (allowNull) return null;
          else return("");
      }
    }    
    
    public static String getBezeichnungById(String db, int id, boolean allowNull, String colname)
    {
        // Always passes a null resFile, then drops one leading underscore: "_Red" becomes "Red",
        // "Red" stays as is.
        String result=getBezeichnungById(db, id, allowNull, colname, null);
        if (result!=null && result.startsWith("_")) return result.substring(1);
        else return(result);
    }



/******************************************************************************/
/** Methoden für die direkte Stellung der ComboBox                            */
/******************************************************************************/

    public void selectItemById(int id)
    {
      // Goes through the value text; an id with no row gives null to setSelectedItem.
      comboBox.setSelectedItem(this.getItemById(id));
    }

    public String getItemById(int id)
    {
        String item=null;
        // Reads by id across the whole table, ignoring whereClause and additionalWhereClause.
        dbAccess.setSqlStmt(new StringBuilder("SELECT ").append(colname).append(" FROM ").append(tableName).append(" WHERE id=").append(id).toString());
        dbAccess.execSql();        
        if (dbAccess.next()) item=dbAccess.resStringRK(colname,resource);
        return item;
    }
    
    public int getIdBySelectedItem()
    {
      String selectedItem=(String)comboBox.getSelectedItem();
      return getIdByItem(selectedItem);
    }


    public int getIdByItem(String item)
    {
      // Returns -1 for null or "" and when no row matches, unlike getComboIdFromDB, which returns
      // 0.
      int id=-1;
      if (item!=null && !item.equals(""))
      {
        // Compares in Java against the text resStringRK yields, the same text getItemList puts in
        // the combo box; with duplicates the first in ascending order wins.
        dbAccess.setSqlStmt(new StringBuilder("SELECT ID,").append(colname).append(" FROM ").append(tableName).append(" ").append(whereClause).append(" ").append(additionalWhereClause).append(" ORDER BY ").append(colname).append(" ASC").toString());
        dbAccess.execSql();
        while (dbAccess.next())
        {
          String tmpItem=dbAccess.resStringRK(colname,resource);
          if (tmpItem!=null && tmpItem.equals(item)) { id=dbAccess.resInt("id"); break; }
        } 
      }
      return id;
    }


/**
 * Liste eine ComboBox zur Auswahl zur Verfügung
 */

    public LinkedList getItemList()
    {
      LinkedList itemList=new LinkedList();
      // No ORDER BY here; the list is sorted after resStringRK, so the order follows the displayed
      // text.
      dbAccess.setSqlStmt(new StringBuilder("SELECT ").append(colname).append(" FROM ").append(tableName).append(" ").append(whereClause).append(" ").append(additionalWhereClause).toString());
      dbAccess.execSql();
      while (dbAccess.next()) itemList.add(dbAccess.resStringRK(colname,resource));
      // Natural String order is case-sensitive, so "Zebra" sorts before "apple".
      Collections.sort(itemList);
      return itemList;
    }

/**
 * Übernimmt die zusätzliche Suchanfrage
 */    
    public void setAdditionalWhereClause(String where)
    {
        // Null clears the clause. Example: with whereClause empty, "active=1" becomes " WHERE
        // active=1"; after a comboName filter it becomes " AND active=1".
        if (where!=null)
        {
            if (this.whereClause.equals(""))  this.additionalWhereClause=new StringBuilder(" WHERE ").append(where).toString();
            else this.additionalWhereClause=new StringBuilder(" AND ").append(where).toString();
        }
        else this.additionalWhereClause="";
    }
    
/**
 * Gibt die zusätzliche Suchanfrage zurück
 */
    public String getAdditionalWhereClause()
    {
        return(this.additionalWhereClause);
    }

/**
 * Setzt den Combo-Namen, der bei der Einfügung des Wertes gespeichert wird.
 */
    public void setComboName(String comboName)
    {
      // Only affects the COMBONAME written and checked on save; the list filter built by the
      // constructor stays.
      this.comboName=comboName;
    }

/**
 * Limitiert die Anzahl der einfügbaren Datensätze auf maximal optional vorgebbaren Wert
 */
    public void setLimit(int limit)
    {
      // Read by refresh; 0 or below turns the check off.
      this.limit=limit;
    }

    /**
     * Disposed together with this panel's own dialog when OK is pressed.
     */
    public void setParentDialog(JDialog dialog)
    {
        parentDialog=dialog;
    }


    

    



/******************************************************************************/
/** Designer Elemente                                                         */
/******************************************************************************/


    private void initComponents() {

        scrollPaneTableItems = new JScrollPane();
        tableItems = new JXTable();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        e_eingabe = new JTextField();
        b_neu = new JButton();
        b_speichern = new JButton();
        b_loeschen = new JButton();
        endButton = new JButton();

        setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0), 3));

        // The two columns match the SELECT ID,colname in refresh; initComboEdit hides column 0 and
        // replaces column 1's header.
        tableItems.setModel(new DefaultTableModel(new Object [][] {

            },
                new String [] {"ID", "Bezeichnung"}

        ));
        scrollPaneTableItems.setViewportView(tableItems);

        ResourceBundle bundle = ResourceBundle.getBundle("Tools/GlobalLanguageStrings");
        jLabel1.setText(bundle.getString("INPUT")); // NOI18N

        e_eingabe.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
        e_eingabe.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                e_eingabeActionPerformed(evt);
            }
        });

        b_neu.setIcon(new ImageIcon(getClass().getResource("/smp1/neu.png"))); // NOI18N
        b_neu.setText(bundle.getString("NEW")); // NOI18N
        b_neu.setHorizontalAlignment(SwingConstants.LEADING);
        b_neu.setMargin(new Insets(2, 16, 2, 16));
        b_neu.setPreferredSize(new Dimension(145, 30));
        b_neu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_neuActionPerformed(evt);
            }
        });

        b_speichern.setIcon(new ImageIcon(getClass().getResource("/smp1/speichern.png"))); // NOI18N
        b_speichern.setText(bundle.getString("SAVE")); // NOI18N
        b_speichern.setHorizontalAlignment(SwingConstants.LEADING);
        b_speichern.setMargin(new Insets(2, 16, 2, 16));
        b_speichern.setPreferredSize(new Dimension(145, 30));
        b_speichern.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_speichernActionPerformed(evt);
            }
        });

        b_loeschen.setIcon(new ImageIcon(getClass().getResource("/smp1/loeschen.png"))); // NOI18N
        b_loeschen.setText(bundle.getString("DELETE")); // NOI18N
        b_loeschen.setHorizontalAlignment(SwingConstants.LEADING);
        b_loeschen.setMargin(new Insets(2, 16, 2, 16));
        b_loeschen.setPreferredSize(new Dimension(145, 30));
        b_loeschen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_loeschenActionPerformed(evt);
            }
        });

        endButton.setIcon(new ImageIcon(getClass().getResource("/smp1/ok.png"))); // NOI18N
        endButton.setText(bundle.getString("OK")); // NOI18N
        endButton.setHorizontalAlignment(SwingConstants.LEADING);
        endButton.setMargin(new Insets(2, 16, 2, 16));
        endButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                endButtonActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel1, GroupLayout.PREFERRED_SIZE, 66, GroupLayout.PREFERRED_SIZE)
                    .add(e_eingabe, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                    .add(b_neu, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                    .add(b_speichern, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                    .add(b_loeschen, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                    .add(endButton, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(jLabel1, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(e_eingabe, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(b_neu, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(b_speichern, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(b_loeschen, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(endButton, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
        );

        e_eingabe.getAccessibleContext().setAccessibleDescription("NOTNULL");

        // The table takes the growing left part; the label, field and buttons form a fixed-width
        // column at the right.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(scrollPaneTableItems, GroupLayout.DEFAULT_SIZE, 315, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(scrollPaneTableItems, GroupLayout.DEFAULT_SIZE, 331, Short.MAX_VALUE)
                    .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
    }

    private void endButtonActionPerformed(ActionEvent evt) {
      // Reloads the combo box before closing, so it shows the edits and selects the value of the
      // row picked in the table.
      this.updateComboBox();
      if (dialog!=null) dialog.dispose();      
      if (parentDialog!=null) parentDialog.dispose();
    }

    private void e_eingabeActionPerformed(ActionEvent evt) {                                          
        // Enter in the field goes through the save button, so when the limit has disabled it,
        // doClick fires no action and nothing is saved.
        b_speichern.doClick();
    }                                         

    private void b_loeschenActionPerformed(ActionEvent evt) {
        // The table is refreshed and the field cleared only when the delete reports success.
        boolean isDeleted=DBHelpFunctions.deleteFromTable(tableItems, tableData, tableName);
        if (isDeleted) { this.refresh(); e_eingabe.setText(""); }
    }

    
    private void b_speichernActionPerformed(ActionEvent evt) {
        String eingabe=e_eingabe.getText();
        // When verification fails nothing is written and the field keeps its text.
        if (inputVerify.verifyAll(e_eingabe))
        {
          // The duplicate check uses the raw input and comboName; saving a selected row with
          // unchanged text therefore also shows this error.
          int id=getComboIdFromDB(tableName, colname, eingabe, comboName);
          if (id>0)
          {
            javax.swing.JOptionPane.showMessageDialog(this, GlobalLanguageStrings.entryExists, "ERROR", javax.swing.JOptionPane.ERROR_MESSAGE);
            return;
          }          
          DBQueryConstructor dbqc=new DBQueryConstructor();
          // prepareQuery gets the table selection, which b_neu clears before a new entry is typed.
          dbqc.prepareQuery(tableName, gt.getSelIdFromTable(tableItems,tableData));
          dbqc.addValue(colname, eingabe);
          if (comboName!=null && !comboName.equals("")) dbqc.addValue("COMBONAME", comboName);
          dbqc.endQuery();        
          dbAccess.execSql(dbqc);
          // Refreshes the table and limit state only; the combo box itself is reloaded when OK is
          // pressed.
          this.refresh();
          e_eingabe.setText("");
        }
    }

    
    private void b_neuActionPerformed(ActionEvent evt) {                                      
      // Clearing the selection and the field starts a new entry, so the next save is not tied to a
      // previously picked row.
      tableItems.clearSelection();
      e_eingabe.setText("");
      e_eingabe.requestFocus();
    }


    private JButton b_loeschen;
    private JButton b_neu;
    private JButton b_speichern;
    private JTextField e_eingabe;
    private JButton endButton;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JScrollPane scrollPaneTableItems;
    private JXTable tableItems;

}
