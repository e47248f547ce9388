/*
 * Base class for tables that wrap a JavaFX TableView: subclasses define the columns in initColumns
 * and decide on multi-selection, while the base keeps the rows in an observable list chained
 * through a FilteredList and a SortedList to the table. Callers add rows to getItems, narrow them
 * with setFilter, and locate rows by object, UUID or numeric id through the select overloads,
 * which search only the filtered rows. Cell rendering is set per column through cell factories.
 * setCallback, renderLocalDate and renderLocalDateTime also record the formatting callback per
 * column, so getString can produce the same text that the cell shows.
 */
package system.ui.customtables;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZonedDateTime;
import java.time.temporal.Temporal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;
import java.util.function.Predicate;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.collections.transformation.FilteredList;
import javafx.collections.transformation.SortedList;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.layout.BorderPane;
import javafx.util.Callback;

import system.db.DbObjectId;
import system.db.DbObjectUuid;
import system.tools.TC;
import system.tools.TCal;
import system.tools.TSize;

/**
 * Die Klasse TableView vereinfachen.
 *
 * @param <T> Type des Eintrages
 */
public abstract class CustomTable<T> extends BorderPane
{
    /**
     * Maps each column to the callback its cells use, so getString can format values outside the
     * table. Only setCallback, renderLocalDate and renderLocalDateTime fill it, and a later entry
     * for the same column replaces the earlier one.
     */
    private HashMap<TableColumn<T, ?>, Callback<?, String>> callbackMap = new HashMap<>();
    // Konstruktor falls es weitere benötigte Objekte gibt
    protected Object constructorObject;

    private final TableView<T> tableView = new TableView();
    /**
     * Holds all rows. The table shows it only through filterList and sortList, so adding or
     * removing rows here updates the view, while header sorting never reorders this list.
     */
    private final ObservableList<T> data = FXCollections.observableArrayList();

    private final FilteredList<T> filterList;
    private final SortedList<T> sortList;

    public CustomTable()
    {
        // Leaves constructorObject null for subclasses that need no extra object.
        this(null);
    }

    public CustomTable(Object constructor)
    {
        // Konstruktor Object setzen
        this.constructorObject=constructor;


        // constructorObject is assigned first so that initColumns can use it. filterList and
        // sortList are still null while initColumns and isMultiSelectionAllowed run, and a
        // subclass's own field initializers have not run yet, so these methods must not rely on
        // subclass fields, filtering or selection.
        initColumns();

        // With this policy the column widths always add up to the table width, so the minimum and
        // maximum widths set through setColWidth decide how the space is shared.
        tableView.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY); // wegen Autoresize
        // A TableView selects single rows by default, so only the multi-selection case needs to be
        // set.
        if (isMultiSelectionAllowed())
        {
            tableView.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
        }

        setCenter(tableView);
        // A path without a scheme, which JavaFX resolves as a resource on the class path.
        tableView.getStylesheets().add("css/table.css");

        // damit das Filtern nicht die alle Items zerschiesst
        filterList = new FilteredList<>(data); // 1) wrap the ObservableList in a FilteredList (pass in the observable list as the parameter)
        sortList = new SortedList<>(filterList); // 2) wrap the FilteredList in a SortedList
        // With the binding, header clicks and setSorting reorder only the SortedList view, and
        // data keeps its insertion order.
        sortList.comparatorProperty().bind(tableView.comparatorProperty()); // 3) bind the SortedList comparator
        tableView.setItems(sortList); // 4) add sorted (and filtered) data to the table.
    }

    //-------------------------------------------------------------------------------------------------------
    // allgemeine Hilfsroutinen
    //-------------------------------------------------------------------------------------------------------
    public void setSorting(TableColumn<T, ?> col, boolean asc)
    {
        // Each call appends the column to the sort order, so the first column added is the primary
        // key and later ones break ties.
        getTableView().getSortOrder().add(col);
        TableColumn.SortType sortType=asc?TableColumn.SortType.ASCENDING:TableColumn.SortType.DESCENDING;
        col.setSortType(sortType);
    }

    //-------------------------------------------------------------------------------------------------------
    // Items
    //-------------------------------------------------------------------------------------------------------
    public ObservableList<T> getItems()
    {
        // The full, unfiltered list; change the rows through this list.
        return data;
    }

    public ObservableList<T> getItemsFiltered()
    {
        // Rows that pass the filter, in insertion order rather than the sorted order the table
        // shows.
        return filterList;
    }


    //-------------------------------------------------------------------------------------------------------
    // Konfiguration durch den User
    //-------------------------------------------------------------------------------------------------------

    public void setTitle(Node node)
    {
        setTop(node);
    }

    public TableView<T> getTableView()
    {
        return tableView;
    }



    /**
     * Called from the constructor, before filtering and sorting are set up.
     */
    public abstract boolean isMultiSelectionAllowed();
    /**
     * Called from the constructor; it should only create columns and register them with the table
     * view.
     */
    public abstract void initColumns();

    //-------------------------------------------------------------------------------------------------------
    // Selektion der Daten
    //-------------------------------------------------------------------------------------------------------
    public T getSelectedItem()
    {
        return tableView.getSelectionModel().getSelectedItem();
    }

    public ObservableList<T> getSelectedItems()
    {
        return tableView.getSelectionModel().getSelectedItems();
    }

    public ArrayList<T> getSelectedItemsArrayList()
    {
        // Each of these methods returns a new ArrayList, so changing the copy does not affect the
        // table or its selection.
        return new ArrayList<>(getSelectedItems());
    }
    public ArrayList<T> getItemsArrayList()
    {
        return new ArrayList<>(getItems());
    }
    public ArrayList<T> getItemsFilteredArrayList()
    {
        return new ArrayList<>(getItemsFiltered());
    }

    /////////////////////////////////////////////////////////////////////////
    public UUID getSelectedUuid()
    {
        T selItem=getSelectedItem();
        // Returns null when nothing is selected or when the selected row is not a DbObjectUuid.
        if (selItem instanceof DbObjectUuid)
        {
            return ((DbObjectUuid)selItem).uuid;
        }
        return null;
    }

    /////////////////////////////////////////////////////////////////////////
    public int getSelectedId()
    {
        T selItem=getSelectedItem();
        // Returns -1 when nothing is selected or when the selected row is not a DbObjectId.
        if (selItem instanceof DbObjectId)
        {
            return ((DbObjectId)selItem).id;
        }
        return -1;
    }

    //-------------------------------------------------------------------------------------------------------
    // Auswählen eines bestimmten Eintrages
    //-------------------------------------------------------------------------------------------------------

    public boolean select(T item)
    {
        // Rows hidden by the filter cannot be selected, so false means the item is either absent
        // or filtered out.
        if (filterList.contains(item)==false)
        {
            return false;
        }

        tableView.getSelectionModel().select(item);
        // Scrolling makes sure the newly selected row is visible.
        tableView.scrollTo(item);
        return true;
    }

    /** null hebt die Auswahl auf */
    public boolean select(UUID uuid)
    {
        if (uuid == null)
        {
            tableView.getSelectionModel().clearSelection();
            return true;
        }
        // Only the visible rows are searched, the first row with an equal uuid wins, and rows that
        // are not DbObjectUuid are skipped.
        for (T item : filterList)
        {
            if (item instanceof DbObjectUuid)
            {
                DbObjectUuid i = (DbObjectUuid) item;
                if (uuid.equals(i.uuid))
                {
                    return select(item);
                }
            }
        }
        return false;
    }

    /** null oder eine Id kleiner 1 hebt die Auswahl auf */
    public boolean select(Integer id)
    {
        // For example, select(0) or select(null) clears the selection and returns true, while
        // select(7) returns false when no visible DbObjectId row has id 7.
        if (id != null && id.intValue() > 0)
        {
            for (T item : filterList)
            {
                if (item instanceof DbObjectId)
                {
                    DbObjectId i = (DbObjectId) item;
                    if (id.intValue() == i.id)
                    {
                        return select(item);
                    }
                }
            }
            return false;
        }
        tableView.getSelectionModel().clearSelection();
        return true;
    }

    //-------------------------------------------------------------------------------------------------------
    // Columns
    //-------------------------------------------------------------------------------------------------------
    public enum ColWidth
    {
        /**
         * The values are unscaled pixel widths in the order min, pref, max; -1 leaves that width
         * unset.
         */
        verySmall(50, 50, 50),
        small(80, 80, 80),
        medFlex(70, 125, 150),
        medium(100, 125, 150),
        large(-1, -1, -1),
        decimal(60, 70 ,80);

        private final double min;
        private final double max;
        private final double pref;

        /**
         * Parameters come in the order min, pref, max, matching the constants above, although the
         * fields are declared in a different order.
         */
        ColWidth(double min,double pref,double max)
        {
            this.min=min;
            this.max=max;
            this.pref=pref;
        }
    }
    public static void setColWidth(ColWidth colWidth, TableColumn ... cols)
    {
        setColWidth(colWidth.min,colWidth.pref,colWidth.max,cols);
    }
    /**
     * Each value is scaled by TSize.scalePx before use, and only values greater than -1 are
     * applied, so 0 is still set. For example, ColWidth.medFlex gives every listed column min
     * scalePx(70), pref scalePx(125) and max scalePx(150).
     */
    public static void setColWidth(double min,double pref,double max,TableColumn ...cols)
    {
        for (TableColumn col : cols)
        {
            if (min > -1) col.setMinWidth(TSize.scalePx(min));
            if (pref > -1) col.setPrefWidth(TSize.scalePx(pref));
            if (max > -1) col.setMaxWidth(TSize.scalePx(max));
        }
    }

    // Render Methoden setzen 
    ///////////////////////////////////////////////////////////////////////////////////////////////////////
    @Deprecated
    public void renderZonedDateTime(TableColumn col)
    {
        // This renderer is not recorded in callbackMap, so getString falls back to String.valueOf
        // for this column.
        col.setCellFactory(column ->
                   {
                       return new TableCell<T, ZonedDateTime>()
                       {
                           @Override
                           protected void updateItem(ZonedDateTime item, boolean empty)
                           {
                               super.updateItem(item, empty);
                               // Cells are reused while scrolling, so an empty or null row must
                               // clear its text, or it would keep the previous row's value.
                               if ((item != null) && (empty == false))
                               {
                                   String string=TCal.toString(item,false,true);
                                   setText(string);
                               } else
                               {
                                   setText(null);
                               }
                           }
                       };
                   });
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////
    // Render Methoden setzen
    @Deprecated
    public void renderBoolean(TableColumn col)
    {
        // This renderer is not recorded in callbackMap either, so getString still returns true or
        // false for this column, not Ja or Nein.
        col.setCellFactory(column ->
                   {
                       return new TableCell<T, Boolean>()
                       {
                           @Override
                           protected void updateItem(Boolean booleanValue, boolean empty)
                           {
                               super.updateItem(booleanValue, empty);
                               if ((booleanValue != null) && (empty == false))
                               {
                                   String ja = (booleanValue) ? "Ja" : "Nein";
                                   setText(ja);
                               }
                               else
                               {
                                   setText(null);
                               }
                           }
                       };
                   });
    }

    //---------------------------------------------------------------------------------------------
    // statische Callbacks
    //---------------------------------------------------------------------------------------------
    /** Temporal zu String */
    protected static final Callback<Temporal, String> CB_TEMPORAL = (value) -> TCal.toString(value);

    /** LocalDate zu String */
    protected static final Callback<LocalDate, String> CB_LOCAL_DATE = (value) -> TCal.toString(value);

    /** LocalDateTime zu String */
    protected static final Callback<LocalDateTime, String> CB_LOCALDATETIME = (value) -> TCal.toString(value, false, false);

    /** File Size (Long) zu String */
    protected static final Callback<Long, String> CB_FILE_SIZE = (Long value) -> TC.toStringFileSize(value);

    /** Prozent (BigDecimal) zu String */
    protected static final Callback<BigDecimal, String> CB_PERCENT = (BigDecimal value) -> TC.toStringPercent(value, -1);


    //---------------------------------------------------------------------------------------------
    // vordefinierte Callbacks
    //---------------------------------------------------------------------------------------------
    protected TableCallback<BigDecimal, String> CB_CURRENCY=new TableCallback<BigDecimal, String>()
    {
        @Override
        public void init()
        {
            // setCallback reads this alignment back through getAlignment to right-align the cells.
            // As an instance field, it is already set when the constructor calls initColumns.
            alignment=Pos.CENTER_RIGHT;
        }
        @Override
        public String call(BigDecimal bd)
        {
            return TC.toString(bd,2);
        }
    };

    protected TableCallback<Integer, String> CB_INTEGER=new TableCallback<Integer, String>()
    {
        @Override
        public void init()
        {
            alignment=Pos.CENTER_RIGHT;
        }
        @Override
        public String call(Integer i)
        {
            return TC.toString(i);
        }
    };


    /**
     * setzt den übergebenen Callback als CellFactory in der Tabelle
     */
    protected void setCallback(Callback callback, TableColumn ... cols)
    {
        for (TableColumn col : cols)
        {
            // Recording the callback lets getString reproduce the cell text; calling this again
            // for the same column replaces both the map entry and the cell factory.
            callbackMap.put(col,callback);
            col.setCellFactory(column ->
                       {
                           return new TableCell<T, Object>()
                           {
                               @Override
                               protected void updateItem(Object item, boolean empty)
                               {
                                   // super.updateItem must run first so that the cell's item and
                                   // empty state are set before the text is changed.
                                   super.updateItem(item, empty);
                                   if ((item != null) && (empty == false))
                                   {
                                       // The callback runs only for non-null items, and
                                       // String.valueOf turns a null result into the text "null".
                                       String txt=String.valueOf(callback.call(item));
                                       setText(txt);
                                       // Alignment is applied only for a TableCallback whose
                                       // alignment is not null; plain callbacks keep the cell's
                                       // default alignment.
                                       if (callback instanceof TableCallback)
                                       {
                                           TableCallback tcb=(TableCallback)callback;
                                           Pos align = tcb.getAlignment();
                                           if (align!=null)
                                           {
                                               setAlignment(align);
                                           }
                                       }
                                   } else
                                   {
                                       setText(null);
                                   }
                               }
                           };
                       });
        }
    }

    /** Datum zu String */
    @Deprecated
    protected void renderLocalDateTime(TableColumn col)
    {
        // Recording CB_LOCALDATETIME lets getString format this column the same way as its cells.
        callbackMap.put(col,CB_LOCALDATETIME);
        col.setCellFactory(column ->
                   {
                       return new TableCell<T, LocalDateTime>()
                       {
                           @Override
                           protected void updateItem(LocalDateTime ldt, boolean empty)
                           {
                               super.updateItem(ldt, empty);
                               if ((ldt != null) && (empty == false))
                               {
                                   String string=CB_LOCALDATETIME.call(ldt);
                                   setText(string);
                               }
                               else
                               {
                                   setText(null);
                               }
                           }
                       };
                   });
    }

    /**
     * Liefert den für die Spalte gesetzten Callback
     */
    public Callback<?,String> getCallback(TableColumn<T,?> col)
    {
        // Returns null when no callback has been recorded for the column.
        return callbackMap.get(col);
    }

    /////////////////////////////////////////////////////////////////////////
    public void setFilter(Predicate<? super T> pred)
    {
        // Setting a predicate checks every row again; null shows all rows.
        filterList.setPredicate(pred);
    }

    /** Datum zu String */
    @Deprecated
    protected void renderLocalDate(TableColumn col)
    {
        callbackMap.put(col,CB_LOCAL_DATE);
        col.setCellFactory(column ->
                   {
                       return new TableCell<T, LocalDate>()
                       {
                           @Override
                           protected void updateItem(LocalDate item, boolean empty)
                           {
                               super.updateItem(item, empty);
                               if ((item != null) && (empty == false))
                               {
                                   String string=CB_LOCAL_DATE.call(item);
                                   setText(string);
                               }
                               else
                               {
                                   setText(null);
                               }
                           }
                       };
                   });
    }

    @Deprecated
    public void renderCurrency(TableColumn ... cols)
    {
        // Passes 2 as both minDigits and maxDigits and adds no suffix.
        renderBigDecimal(2,2,null,cols);
    }

    /** Dezimalzahlen anzeigen */
    @Deprecated
    public void renderBigDecimal(int minDigits, int maxDigits, String suffix,TableColumn ... cols)
    {
        for (TableColumn col:cols)
        {
            // This renderer is not recorded in callbackMap, so getString falls back to
            // String.valueOf for these columns.
            col.setCellFactory(column ->
                       {
                           return new TableCell<T, BigDecimal>()
                           {
                               @Override
                               protected void updateItem(BigDecimal item, boolean empty)
                               {
                                   super.updateItem(item, empty);

                                   if ((item != null) && (empty == false))
                                   {
                                       // The suffix is appended right after the number, with no
                                       // space added.
                                       StringBuilder b=new StringBuilder(TC.toString(item,minDigits,maxDigits));
                                       if (suffix!=null)
                                       {
                                           b.append(suffix);
                                       }
                                       setText(b.toString());
                                       setAlignment(Pos.TOP_RIGHT);
                                   }
                                   else
                                   {
                                       setText(null);
                                   }
                               }
                           };
                       });
        }
    }

    // Beispiele für Callbacks
    //--------------------------------------------------------------------------------------------------
    /** Darstellungsnumber zu String */
    protected Callback<BigDecimal,String> cbBigdecimal()
    {
        Callback<BigDecimal, String> cb = new Callback<BigDecimal, String>()
        {
            @Override
            public String call(BigDecimal bd)
            {
                return TC.toString(bd,2);
            }
        };
        return cb;
    }
    /** Darstellungsnumber zu String */
    protected Callback<BigDecimal,String> cbBigdecimal1()
    {
        // Unlike cbBigdecimal, this returns a TableCallback, so setCallback also right-aligns the
        // cells.
        TableCallback<BigDecimal, String> cb = new TableCallback<BigDecimal, String>()
        {
            @Override
            public void init()
            {
                alignment=Pos.CENTER_RIGHT;
            }
            @Override
            public String call(BigDecimal bd)
            {
                return TC.toString(bd,2);
            }
        };
        return cb;
    }
    /** LocalDate zu String */
    protected Callback<LocalDate,String> cbLocalDate()
    {
        Callback<LocalDate, String> cb = new Callback<LocalDate, String>()
        {
            @Override
            public String call(LocalDate ld)
            {
                return TCal.toString(ld);
            }
        };
        return cb;
    }

    //---------------------------------------------------------------------------------------------
    // Hilfsmethoden
    //---------------------------------------------------------------------------------------------
    public String getString(TableColumn col,Object object)
    {
        // Uses the recorded callback so the text matches the cell. Unlike a cell, the callback is
        // called even for a null object, and columns without one fall back to String.valueOf,
        // which gives "null" for null.
        Callback cb=getCallback(col);
        if (cb==null)
        {
            return String.valueOf(object);
        }
        return (String)cb.call(object);
    }


    //---------------------------------------------------------------------------------------------
    // Callbacks für Zahlen
    //---------------------------------------------------------------------------------------------
    protected Callback<Number, String> getCallbackNumber(int minDigits, int maxDigits) {
        // The digit counts are captured in the returned lambda, so each call makes an independent
        // callback; pass it to setCallback so the column records it for getString.
        return (Number value) -> TC.toString(value, minDigits, maxDigits);
    }
}
