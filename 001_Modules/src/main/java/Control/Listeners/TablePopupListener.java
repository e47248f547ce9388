package Control.Listeners;

import Control.Config.TablePopupConfig;
import Control.DBAccess.DBAccess;
import Control.DBAccess.DBQueryConstructor;
import Control.LookAndFeelController;
import Control.Main;

import Tools.Classic.TableData;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.table.TableColumnExt;

/**
 * Klasse zur Darstellung von Tabellen beliebiger Struktur
 * in Verbindung mit einem Resourcefile kann ein Popupmenu
 * erzeugt werden, in dem die Anzuzeigenden Spalten gesetzt
 * werden können. Diese Auswahl bleibt selbst nach Programm-
 * beendigung gespeichert. Desweiteren können hiermit auch
 * Spalten, die nicht sichtbar sind verwaltet werden. Diese
 * stehen z.B. als Schlüssel zur Verfügung.
 * @see Tools.Classic.TableData
 */
public class TablePopupListener implements ActionListener
{
    private JXTable table;
    private TableData tableData;
    private JPopupMenu popupMenu;
    private JMenu menuColumnSelection;
    private ResourceBundle bundle = ResourceBundle.getBundle("Control.Listeners.LanguageStrings");
    private String tableName;
    private String whereClause = "";
    private String orderByClause = "";
    private String query = "";
    private String propertyFile;
    private String headerPropertyFile = new String();
    private java.util.Vector staticColumns = new java.util.Vector();
    private java.util.Vector invisibleColumns = new java.util.Vector();
    private java.util.Vector unselectedColumns = new java.util.Vector();
    private java.util.Vector hiddenColumns = new java.util.Vector();
    private java.util.Vector tmpHiddenColumns = new java.util.Vector();
    private Hashtable checkboxMenuItemList = new Hashtable();
    private int selectedRow = -1;
    private DBAccess dbAccess;
    private TablePopupConfig tableConfig = TablePopupConfig.getInstance();
    private String keyName = tableName+checkboxMenuItemList.size();

    private String additionalHelpText = null;
    private LinkedList dateColumn = new LinkedList();
    private boolean parseDateColumns = true;
    /**
     * Konstruktor zur Erstellung des Objektes
     * @param tableData TableData Instanz in der die Tabelle beinhaltet ist
     * @param tableName String Name der Tabelle in der Datenbank
     * @param headerPropertyFile String
     * @param staticColumns int[]
     */
    public TablePopupListener( TableData tableData, String tableName, String headerPropertyFile, int[] staticColumns)
    {
        setTaskValues(tableData, tableName, headerPropertyFile, staticColumns);
    }
    /**
     *
     * @param tableData TableData
     * @param tableName String
     * @param headerPropertyFile String
     * @param staticColumns int[]
     * @param columns int[]
     * @param invisibleOrUnselected boolean
     */
  public TablePopupListener( TableData tableData, String tableName, String headerPropertyFile, int[] staticColumns, int[] columns, boolean invisibleOrUnselected)
  {
      try
      {
          // True puts the given columns into the invisible list, false into the unselected list. A
          // null array is only logged, and construction still goes on.
          if (invisibleOrUnselected)
          {
              for (int i = 0; i < columns.length; i++)
              {
                  getInvisibleColumns().add(new Integer(columns[i]));
              }
          }
          else
          {
              for (int i = 0; i < columns.length; i++)
              {
                  getUnselectedColumns().add(new Integer(columns[i]));
              }
          }

      }
      catch (NullPointerException npe)
      {
          System.err.println("Exception in Control.Listeners.TablePopupListener, TablePopupListener(JTable table, TableData tableData, String tableName, String propertyFile,"+
                  "int[] staticColumns, int[] unvisibleColumns, int[] unselectedColumns)\n" + npe);
      }
      setTaskValues(tableData, tableName, headerPropertyFile, staticColumns);
  }

    /**
     * Konstruktor zur Erstellung des Objektes
     * @param tableData TableData Instanz in der die Tabelle beinhaltet ist
     * @param tableName String Name der Tabelle in der Datenbank
     * @param headerPropertyFile String
     * @param staticColumns int[]
     * @param invisibleColumns int[]
     * @param unselectedColumns int[]
     */
    public TablePopupListener( TableData tableData, String tableName, String headerPropertyFile, int[] staticColumns, int[] invisibleColumns, int[] unselectedColumns)
    {
        // Either array may be null. The NullPointerException is logged, and entries added before
        // it stay in place.
        try
        {
            for (int i = 0; i < invisibleColumns.length; i++)
            {
                this.invisibleColumns.add(new Integer(invisibleColumns[i]));
            }
            for (int i = 0; i < unselectedColumns.length; i++)
            {
                this.unselectedColumns.add(new Integer(unselectedColumns[i]));
            }
        }
        catch (NullPointerException npe)
        {
            System.err.println("Exception in Control.Listeners.TablePopupListener, TablePopupListener(JTable table, TableData tableData, String tableName, String propertyFile,"+
            "int[] staticColumns, int[] unvisibleColumns, int[] unselectedColumns)\n" + npe );
        }
        setTaskValues(tableData, tableName, headerPropertyFile, staticColumns);
    }
    /**
     *
     * @param tableData TableData
     * @param tableName String
     * @param headerPropertyFile String
     * @param staticColumns int[]
     */
    private void setTaskValues(TableData tableData, String tableName, String headerPropertyFile, int[] staticColumns)
    {
        // The table held by tableData must be a JXTable, otherwise this cast throws.
        table = (JXTable) tableData.getTable();
        LookAndFeelController.setJXTableHighlighters(table);
        table.setRolloverEnabled(true);
        table.setSortable(true);
        this.tableData = tableData;
        setTableName(tableName);
        table.setName(ResourceBundle.getBundle("Control.Listeners.LanguageStrings").getString("TABLE_DESCRIPTION"));
        setHeaderPropertyFile(headerPropertyFile);
        dbAccess = Main.getDBAccess();
        try
        {
            // A null static column array is logged and leaves the list empty.
            for (int i = 0; i < staticColumns.length; i++)
            {
                getStaticColumns().add(new Integer(staticColumns[i]));
            }
        }
        catch (NullPointerException npe)
        {
            System.err.println("Exception in Control.Listeners.TablePopupListener, TablePopupListener(JTable table, TableData tableData, String tableName, String propertyFile,"+
            "int[] staticColumns, int[] unvisibleColumns, int[] unselectedColumns)\n" + npe );
        }
        popupMenu = new JPopupMenu();
        popupMenu.setLabel("");
        menuColumnSelection = new JMenu(bundle.getString("MENU_COLUMNSELECTION_TEXT"));
        popupMenu.add(menuColumnSelection);

    }
    /**
     * Aktualisiert das Model der Tabelle, wenn der Tabelle gegenüber eine
     * neue Tabelle dargestellt werden soll
     * @param tableName String Name der Tabelle in der Datenbank
     * @param staticColumns int[]  Statische Spalten der Tabelle, die immer Sichtbar bleiben sollen
     */
    public void updateTableModel(String tableName, int[] staticColumns)
    {
        setTableName(tableName);
        // Static columns are replaced here. The setter setStaticColumns appends to the existing
        // list instead.
        getStaticColumns().clear();
        for (int i=0; i<staticColumns.length; i++)
        {
            getStaticColumns().add(new Integer(staticColumns[i]));
        }
        // The menu and the key map are emptied before the rebuild, so checkbox items are not added
        // twice.
        menuColumnSelection.removeAll();
        checkboxMenuItemList.clear();
        createTableModel();
    }
    /**
     * Führt ein Update des Tabellenmodells durch.
     */
    public void update()
    {
        menuColumnSelection.removeAll();
        checkboxMenuItemList.clear();
        createTableModel();
    }
    /**
     * Erstellt das Tabellenmodell
     */
    public void createTableModel()
    {
        createTableModel(true);
    }
    /**
     * Erstellt das Tabellenmodell
     */
    public void createTableModel(boolean aktualisieren)
    {
        int countColumns = 0;
        int countInvisibleColumns = 0;
        int currentColumn = 0;
        String query = "";
        String columnName = "";
        String columnKey = "";
        // This resets the date column list on every build so model indices from an earlier layout
        // do not pile up. With false the list is null and the model reports Object for every
        // column.
        parseDateColumns(parseDateColumns);

        // The selection is read before setModel, since replacing the model clears it.
        selectedRow = table.getSelectedRow();
        DefaultTableModel defaultTableModel;
        if (!parseDateColumns)
        {
            defaultTableModel = new DefaultTableModel()
            {
                boolean[] canEdit = new boolean[0];
                public boolean isCellEditable(int rowIndex, int columnIndex)
                {
                    return false;
                }
            };
        }
        else
        {
            defaultTableModel = new DefaultTableModel()
            {
                boolean[] canEdit = new boolean[0];
                public boolean isCellEditable(int rowIndex, int columnIndex)
                {
                    return false;
                }
                Class[] types = new Class[]
                    {
                            java.lang.String.class, java.lang.Boolean.class, java.lang.Byte.class, java.lang.Object.class
                    };
                public Class getColumnClass(int columnIndex)
                {
                        // Returning Date.class for the listed model indices lets JXTable render
                        // and sort those columns as dates. Every other column is reported as
                        // Object.
                        if (dateColumn != null && dateColumn.contains(columnIndex))
                            return Date.class;
                        else
                            return Object.class;
                }

            };
        }
        table.setModel(defaultTableModel);
        table.setAutoResizeMode(JXTable.AUTO_RESIZE_ALL_COLUMNS);
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        table.setRowSelectionAllowed(true);
        table.setEditable(false);

        // Only the metadata of this one-row probe is used; it supplies the column names, types and
        // count for building the model.
        dbAccess.setSqlStmt("SELECT FIRST 1 * FROM " + getTableName());
        dbAccess.execSql();
        dbAccess.next();
        try
        {
            ResultSetMetaData resultSetMetaData = dbAccess.getResultSet().getMetaData();
            countColumns = resultSetMetaData.getColumnCount();
            tmpHiddenColumns.removeAllElements();
            for (int i = 0; i < countColumns; i++)
            {
                columnKey = resultSetMetaData.getColumnName(i+1);
                // Invisible columns are left out of both the model and the SELECT list, and they
                // shift every later model index.
                if (!invisibleColumns.contains(i))
                {
                    // The ID column gets the fixed header "Id" and is treated like a static column
                    // below, so it never appears in the checkbox menu.
                    if (!columnKey.equals("ID"))
                    {
                        // Hidden columns keep their raw database name as the header, because they
                        // are never offered in the menu.
                        if (hiddenColumns.contains(i))
                        {
                            columnName = columnKey;
                        }
                        else
                        {
                            try
                            {
                                // The header text is looked up in the table's header bundle first,
                                // then in the global bundle. If both fail, the raw database column
                                // name is used so the table can still be built.
                                columnName = ResourceBundle.getBundle(headerPropertyFile).getString(columnKey);
                            }
                            catch (MissingResourceException mre)
                            {
                                try
                                {
                                    columnName = ResourceBundle.getBundle("Tools/GlobalLanguageStrings").getString(columnKey);
                                }
                                catch (MissingResourceException mreGlobal)
                                {
                                    columnName = columnKey;
                                    System.err.println("Der ResourceKey "+columnKey+" aus "+headerPropertyFile+" bzw. Tool/GlobalLanguageStrings für die Tabelle "+tableName+" wurde nicht gefunden!");
                                    System.err.println("Damit die Tabelle trotzdem erstellt werden kann, wurde der ResourceKey als Spaltentitel verwendet.");
                                }

                            }
                        }
                    }
                    else
                    {
                        columnName = "Id";
                    }
                    if ( staticColumns.contains(i) || columnKey.equals("ID"))  // in den static columns oder hat die Spalte den Namen Id
                    {
                        if (resultSetMetaData.getColumnType(i+1) ==  Types.DATE)
                        {
                            if (dateColumn != null)
                            {
                                if (!dateColumn.contains(i))
                                {
                                    // This stores the model index (currentColumn), which is the
                                    // index getColumnClass and tableData compare against.
                                    dateColumn.add(new Integer(currentColumn));
                                }
                            }
                        }
                        currentColumn++;

                        defaultTableModel.addColumn(columnName);
                        query = DBQueryConstructor.composeExpressions(query, columnKey);
                    }
                    else
                    {
                        // The cap is the column count minus static, invisible and hidden columns,
                        // minus 1 for the ID column. With 10 columns, 2 static, 1 invisible and 1
                        // hidden, the bound is 5.
                        if ( popupMenu.getComponentCount() < countColumns- (staticColumns.size() + invisibleColumns.size() + 1+hiddenColumns.size()) )
                        {
                            if (!hiddenColumns.contains(i))
                            {
                                JCheckBoxMenuItem checkBoxMenuItem = new JCheckBoxMenuItem();
                                checkBoxMenuItem.setText(columnName);
                                checkBoxMenuItem.setSelected( !unselectedColumns.contains(i));
                                checkBoxMenuItem.addActionListener(this);
                                menuColumnSelection.add(checkBoxMenuItem);

                                // The key is the model index, not the database index. Invisible
                                // columns are never added to the model, so earlier ones shift it
                                // down: database column 4 with one invisible column before it gets
                                // key "3". setVisibleColumns looks items up by this model index.
                                checkboxMenuItemList.put(""+(i-countInvisibleColumns), checkBoxMenuItem);
                            }
                            else
                            {
                                // This uses the same model index shift as the checkbox keys, so
                                // setVisibleColumns can hide these columns by model index.
                                tmpHiddenColumns.add(new Integer(i-countInvisibleColumns));
                            }
                        }
                        if (resultSetMetaData.getColumnType(i+1) ==  Types.DATE)
                        {
                            if (dateColumn != null)
                            {
                                if (!dateColumn.contains(i))
                                {
                                    dateColumn.add(new Integer(currentColumn));
                                }
                            }
                        }
                        currentColumn++;
                        defaultTableModel.addColumn(columnName);
                        query = DBQueryConstructor.composeExpressions(query, columnKey);
                    }
                }
                else
                {
                    countInvisibleColumns++;
                }
            }
        }
        catch (SQLException e)
        {
            System.err.println("Fehler beim Lesen der Metadaten für folgende Anfrage:\n");
            System.err.println(dbAccess.getSqlStmt() + "\n");
            System.err.println(e);
            return;
        }
        catch (NullPointerException npe)
        {
            System.err.println("Fehler beim Erstellen des Tabellenmodells, das ResultSet für folgende Anfrage" + " " + "ist null:\n");
            System.err.println(dbAccess.getSqlStmt() + "\n");
            System.err.println(npe);
            return;
        }

        if (menuColumnSelection.getMenuComponentCount() > 0)
            table.setComponentPopupMenu(popupMenu);
        // Model column 0 is squeezed to zero width, so the first selected column stays in the
        // model but is not shown.
        table.getColumnModel().getColumn(0).setMinWidth(0);
        table.getColumnModel().getColumn(0).setMaxWidth(0);
        // Only the column list is kept in this.query, so setWhereClause and setOrderByClause can
        // rebuild the full statement around it later.
        this.query = query;
        query = "SELECT " + query + " FROM " + tableName + " " + whereClause + " " + orderByClause;
        tableData.setQuery(query);
        tableData.setTablePopupListener(this);
        tableData.setPropertyFile(propertyFile);
        tableData.setCalendarColumn(dateColumn);
        // With false the query is only registered and no data is loaded.
        if (aktualisieren)
            tableData.update(-1);

        //Gibt an, ob sich die Tabelle horizontal auf die größe des Fensters anpaßt
        //wenn nicht alle Spalten darin sichtbar sind
        table.setHorizontalScrollEnabled(true);

        // Saved checkbox states are keyed by table name plus the number of selectable columns, for
        // example "ORDERS" with 5 items gives "ORDERS5". A saved set is applied only when its size
        // matches the current menu, so a changed column layout falls back to the defaults.
        Object obj = tableConfig.getTableConfig( tableName+checkboxMenuItemList.size());
        if (obj != null)
        {
            Hashtable tmp = (Hashtable)obj;
            if (tmp.size() == checkboxMenuItemList.size())
            {
                loadConfig(tmp);
            }
        }
        setVisibleColumns();
    }
    /**
     * Führt je nach Konfiguration eine Sichtbarmachung der Spalten durch.
     */
    public void setVisibleColumns()
    {
        int countColumns = table.getColumnCount(true);
        List columnList = table.getColumns(true);
        // The loop starts at 1 because column 0 is never controlled by the menu.
        // getColumnCount(true) and getColumns(true) include hidden columns, so i matches the model
        // index used as the checkbox key.
        for (int i = 1; i < countColumns; i++)
        {
            if (checkboxMenuItemList.containsKey(""+i))
            {
                JCheckBoxMenuItem checkBoxMenuItem = (JCheckBoxMenuItem)checkboxMenuItemList.get(""+i);
                TableColumnExt tableColumnExt = (TableColumnExt)columnList.get(i);

                boolean isSelected = checkBoxMenuItem.isSelected();
                tableColumnExt.setVisible(isSelected);
            }
            else
            {
                if (tmpHiddenColumns.contains(i))
                {
                    TableColumnExt tableColumnExt = (TableColumnExt)columnList.get(i);
                    tableColumnExt.setVisible( false );
                }
            }
        }
        // The current checkbox states are persisted after every change, under the same key that
        // createTableModel reads.
        tableConfig.updateTableConfig( tableName+checkboxMenuItemList.size(), checkboxMenuItemList);
        table.packAll();
    }

    /**
     * Funktion um Events, die von den Checkboxen ausgehen behandeln zu können.
     * @param e ActionEvent
     */
    public void actionPerformed(ActionEvent e)
    {
        if(e.getSource() instanceof JCheckBoxMenuItem)
        {
            setVisibleColumns();
        }
    }
    /**
     * Gibt den Namen der verwendeten Tabelle zurück.
     * @return String Tabellenname
     */
    public String getTableName()
    {
        return tableName;
    }
    /**
     * Setzt einen neuen Tabellennamen.
     * @param tableName String Neuer Tabellenname
     */
    public void setTableName(String tableName)
    {
        this.tableName = tableName;
    }
    /**
     * Gibt den Vektor mit den statischen Spalten zurück.
     * @return Vector Vektor mit statischen Spalten
     */
    public Vector getStaticColumns()
    {
        return staticColumns;
    }
    /**
     * Setzt die statischen Spalten.
     * @param staticColumns int[] Die statischen Spalten
     */
    public void setStaticColumns(int[] staticColumns)
    {
        try
        {
            for (int i = 0; i < staticColumns.length; i++)
            {
                this.staticColumns.add(new Integer(staticColumns[i]));
            }
        }
        catch (NullPointerException npe)
        {
            System.err.println("Exception in Control.Listeners.TablePopupListener, TablePopupListener(JTable table, TableData tableData, String tableName, String propertyFile,"+
            "int[] staticColumns, int[] unvisibleColumns, int[] unselectedColumns)\n" + npe );
        }
    }
    /**
     * Gibt die WHERE-Klausel mit der die Daten geladen werden zurück.
     * @return String
     */
    public String getWhereClause()
    {
        return whereClause;
    }
    /**
     * setzt die WHERE-Klausel für die Anfrage an die Datenbank.
     * @param whereClause String
     */
    public void setWhereClause(String whereClause, int maxDatenSaetze)
    {
        if (whereClause == null)
            whereClause = "";
        this.whereClause = whereClause;
        String limit = new String();
        if (maxDatenSaetze > 0)
            limit = "FIRST "+ maxDatenSaetze+" ";
        // The limit goes between SELECT and the column list. A maximum of 3 gives "SELECT FIRST 3
        // col1,... FROM ...". A value of 0 or less means no limit, and a null clause is turned
        // into an empty one.
        tableData.setQuery("SELECT " + limit + query + " FROM " + tableName + " " + whereClause + " " + orderByClause);
    }
    /**
     * setzt die WHERE-Klausel für die Anfrage an die Datenbank.
     */
    public void setWhereClause(String whereClause)
    {
        setWhereClause(whereClause,0);
    }
    /**
     * Gibt als String den Namen der Property-Datei der Tabelle zurück.
     * @return String
     */
    public String getPropertyFile()
    {
        return propertyFile;
    }
    /**
     * Setzt die Property-Datei der Tabelle
     * @param propertyFile String
     */
    public void setPropertyFile(String propertyFile)
    {
        this.propertyFile = propertyFile;
    }
    /**
     * Gibt die Property-Datei der Header zurück
     * @return String
     */
    public String getHeaderPropertyFile()
    {
        return headerPropertyFile;
    }
    /**
     * Setzt die Property-Datei für die Spaltenheader
     * @param headerPropertyFile String
     */
    public void setHeaderPropertyFile(String headerPropertyFile)
    {
        this.headerPropertyFile = headerPropertyFile;
    }
    /**
     * Gibt einen Vektor mit allen nicht sichtbaren Spalten zurück.
     * @return Vector
     */
    public Vector getInvisibleColumns()
    {
        return invisibleColumns;
    }
    /**
     * Setzt die unsichtbaren Spalten.
     * @param invisibleColumns int[]
     */
    public void setInvisibleColumns(int[] invisibleColumns)
    {
        try
        {
            for (int i = 0; i < invisibleColumns.length; i++)
            {
                // This appends to the existing list and does not replace it.
                this.invisibleColumns.add(new Integer(invisibleColumns[i]));
            }
        }
        catch (NullPointerException npe)
        {
            System.err.println("Exception in Control.Listeners.TablePopupListener, TablePopupListener(JTable table, TableData tableData, String tableName, String propertyFile,"+
            "int[] staticColumns, int[] unvisibleColumns, int[] unselectedColumns)\n" + npe );
        }
    }
    public void setInvisibleColumns(Vector invisibleColumns)
    {
      if (invisibleColumns != null) {
        // This replaces the list reference. A null argument is ignored and keeps the previous
        // list.
        this.invisibleColumns = invisibleColumns;
      }
    }
    /**
     * Gibt einen Vektor mit den nicht sichtbaren Spalten zurück, die in der CheckBoxMenu nicht markiert sind und damit erstmal nicht dargestellt werden.
     * @return Vector
     */
    public Vector getUnselectedColumns()
    {
        return unselectedColumns;
    }
    /**
     * Erstellt einen Vector mit nicht selectierten Spalten, die in der CheckBoxMenu nicht selektiert sind und damit erstmal nicht dargestellt werden.
     * @param unselectedColumns int[]
     */
    public void setUnselectedColumns(int[] unselectedColumns)
    {
        try
        {
            for (int i = 0; i < unselectedColumns.length; i++)
            {
                this.unselectedColumns.add(new Integer(unselectedColumns[i]));
            }
        }
        catch (NullPointerException npe)
        {
            System.err.println("Exception in Control.Listeners.TablePopupListener, TablePopupListener(JTable table, TableData tableData, String tableName, String propertyFile,"+
            "int[] staticColumns, int[] unvisibleColumns, int[] unselectedColumns)\n" + npe );
        }
    }
    /**
     * Gibt alle nicht sichtbaren Spalten der Tabelle als Vektor zurück.
     * @return Vector
     */
    public Vector getHiddenColumns()
    {
      return hiddenColumns;
    }
    /**
      * Setzt die unsichtbaren Spalten.
      * @param hiddenColumns int[]
      */
    public void setHiddenColumns(int[] hiddenColumns)
    {
        try
        {
            for (int i = 0; i < hiddenColumns.length; i++)
            {
                // This appends to the existing list. Indices are database column positions, like
                // the ones checked in createTableModel.
                this.hiddenColumns.add(new Integer(hiddenColumns[i]));
            }
        }
        catch (NullPointerException npe)
        {
            System.err.println("Exception in Control.Listeners.TablePopupListener, TablePopupListener(JTable table, TableData tableData, String tableName, String propertyFile,"+
            "int[] staticColumns, int[] unvisibleColumns, int[] unselectedColumns)\n" + npe );
        }
    }

    public void setHiddenColumns(Vector hiddenColumns)
    {
      if (hiddenColumns != null) {
        // This replaces the list reference. A null argument keeps the previous list.
        this.hiddenColumns = hiddenColumns;
      }
    }
    /**
     * Gibt die OrderByClause als String zurück.
     * @return String
     */
    public String getOrderByClause()
    {
        return orderByClause;
    }
    /**
     * Setzt die OrderByClause für das setzen der Tabellenwerte (select).
     * @param orderByClause String
     */
    public void setOrderByClause(String orderByClause)
    {
        this.orderByClause = orderByClause;
        // This rebuilds the statement with the current WHERE clause but without any row limit.
        tableData.setQuery("SELECT " + query + " FROM " + tableName + " " + whereClause + " " + orderByClause);
    }
    /**
     * Gibt die JPopupMenu-Komponente des Table Popup Menus zurück.
     * @return JPopupMenu
     */
    public JPopupMenu getPopupMenu() {
        return popupMenu;
    }

    private void loadConfig(Object obj)
    {
        if (obj instanceof Hashtable)
        {
            Hashtable hash = (Hashtable)obj;
            Enumeration keyEnum = hash.keys();
            Object key = null;
            JCheckBoxMenuItem checkBoxMenuItem = null;
            JCheckBoxMenuItem checkBoxMenuItemFromFile = null;
            while (keyEnum.hasMoreElements())
            {
                key = keyEnum.nextElement();
                checkBoxMenuItem = (JCheckBoxMenuItem)checkboxMenuItemList.get(key);
                checkBoxMenuItemFromFile = (JCheckBoxMenuItem)hash.get(key);

                boolean isSelected = checkBoxMenuItemFromFile.isSelected();
                // Keys come from the stored table and are looked up in the current menu. The
                // caller only calls this when both tables have the same size.
                if (checkBoxMenuItem != null)
                    checkBoxMenuItem.setState(isSelected);
            }
        }
    }

    public String getAdditionalHelpText() {
        return additionalHelpText;
    }

    public void setAdditionalHelpText(String additionalHelpText) {
        // With null only the default description is set as the table name, and any earlier help
        // text stays stored in the field.
        if (additionalHelpText == null)
        {
            table.setName(ResourceBundle.getBundle("Control.Listeners.LanguageStrings").getString("TABLE_DESCRIPTION"));
        }
        else
        {
            this.additionalHelpText = additionalHelpText;
            // The help text is placed above the default description, separated by a blank line.
            table.setName(additionalHelpText+"\n\n"+ResourceBundle.getBundle("Control.Listeners.LanguageStrings").getString("TABLE_DESCRIPTION"));
        }
    }

    public void parseDateColumns(boolean bool)
    {
        // This takes effect on the next createTableModel, which calls it again with the stored
        // flag.
        parseDateColumns = bool;
        if (bool)
            dateColumn = new LinkedList();
        else
            dateColumn = null;
    }
}
