package system.ui.jooqtable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.collections.transformation.FilteredList;
import javafx.collections.transformation.SortedList;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.BorderPane;

import org.jooq.DSLContext;
import org.jooq.Field;
import org.jooq.Record;

import system.tools.TColor;
import system.tools.TFx;
import system.tools.TIcons;
import system.tools.TString;
import system.ui.XButton;

/**
 * Eine spezielle TableView, die auf Basis von Records einer Jooq-Abfrage gefüllt wird<br>
 *
 * @param <PK>
 */
public abstract class JooqTable<PK> extends BorderPane
{
	private final TableView<Record> tableView = new TableView<>();
	private final ObservableList<Record> data = FXCollections.observableArrayList();
	private final FilteredList<Record> filterList = new FilteredList<>(data);
	private final SortedList<Record> sortList = new SortedList<>(filterList);

	private final ToolBar toolBar = new ToolBar();

	private final Field<PK> primaryKeyField;
	private Map<PK, Record> recordMap;
	private String columnConfigIdent;

	private final List<JooqColumn> columns = new ArrayList<>();
	private boolean initDone = false;
	private JooqColumnConfigInterface colCofInterface;

	private Label lCountLabel = new Label("Anzahl:");
	private Label lCount = new Label("-");

	/**
	 * Eine spezielle Table View für Daten aus Jooq-Select-Abfragen<br>
	 * 
	 * @param primaryKey
	 *            das Feld des Primary-Key (PK)<br>
	 */
	public JooqTable(Field<PK> primaryKey)
	{
		primaryKeyField = primaryKey;
		setCenter(tableView);
		setBottom(toolBar);
		TFx.setDefaultCss(tableView);

		// Binding the comparator lets clicks on column headers sort the filtered data.
		sortList.comparatorProperty().bind(tableView.comparatorProperty());

		createToolBar();
	}

	/**
	 * Fügt eine Spalte zur Tabelle hinzu
	 * 
	 * @param col
	 */
	public void addColumn(JooqColumn col)
	{
		columns.add(col);
	}

	/**
	 * alle ausser der Primary id loeschen, spalten neu erstellen und neue Daten bringen
	 * 
	 * @param reloadColumnCOnfig
	 *            aktuelle Spalten-Anzeige neu einlesen, wieder konfigurieren
	 */
	protected void refreshColumns(boolean reloadColumnCOnfig)
	{
		if (reloadColumnCOnfig)
			loadColumnConfig();

		// Columns, rows and the record map are cleared before init and update rebuild them, so no
		// stale columns stay.
		tableView.getColumns().clear();
		data.clear();
		// Requires a prior update(), since recordMap is null until the first select.
		recordMap.clear();
		init();
		update();
	}

	protected abstract DSLContext getDsl();

	/**
	 * Fügt die sichtbaren Spalten zur TableView hinzu<br>
	 * 
	 */
	private void init()
	{
		for (JooqColumn jqCol : columns)
		{
			if (!jqCol.isVisible())
				continue;

			TableColumn<Record, Object> col = new TableColumn<>(jqCol.getColumnName());
			// Cells read their value from the record by the column field, so every visible field
			// must be in the selected records.
			col.setCellValueFactory(param -> new SimpleObjectProperty<>(param.getValue().get(jqCol.getField())));
			setFormat(col, jqCol);
			tableView.getColumns().add(col);
		}
		initDone = true;
	}

	protected abstract Map<PK, Record> select();

	/**
	 * alle Datensaetze neu laden und anzeigen<br>
	 * beim ersten Aufruf werden die Spalten-Konfiguration geladen und die Spalten erstellt<br>
	 */
	public void update()
	{
		// The configuration is loaded and columns created only on the first update; later calls
		// only reload the data.
		if (!initDone)
		{
			loadColumnConfig();
			init();
		}

		recordMap = select();
		// A null result from select is treated as an empty table.
		if (recordMap == null)
			recordMap = new HashMap<>();

		data.setAll(recordMap.values());
		lCount.setText(String.valueOf(recordMap.size()));

		tableView.setItems(sortList);
	}

	/**
	 * Alle sichtbaren Spalten des Table View<br>
	 */
	protected ArrayList<Field<?>> getFields()
	{
		ArrayList<Field<?>> list = new ArrayList<>();
		// The primary key is always first, even though it has no visible column, so ids can be
		// read from every row.
		list.add(primaryKeyField);

		for (JooqColumn col : columns)
		{
			if (col.isVisible())
				list.add(col.getField());
		}

		return list;
	}

	public Record getSelectedRecord()
	{
		return tableView.getSelectionModel().getSelectedItem();
	}

	public List<Record> getSelectedRecords()
	{
		return tableView.getSelectionModel().getSelectedItems();
	}

	/**
	 * entfernt aus Tabelle und map<br>
	 * 
	 * @param id
	 */
	public void removeById(PK id)
	{
		if (id == null)
			return;

		Record r = recordMap.get(id);
		recordMap.remove(id);
		// The selection is cleared before removing the record so the table keeps no selected row
		// that is gone.
		if (getSelectedRecords().contains(r))
			tableView.getSelectionModel().clearSelection();
		data.remove(r);
	}

	/**
	 * alle, egal ob selektiert
	 * 
	 * @return
	 */
	public List<PK> getAllIds()
	{
		ArrayList<PK> list = new ArrayList<>();
		for (Record rec : tableView.getItems())
		{
			PK id = rec.get(primaryKeyField);
			list.add(id);
		}
		return list;
	}

	/**
	 * alle, die auch selektiert sind
	 * 
	 * @return
	 */
	public List<PK> getSelectedIds()
	{
		ArrayList<PK> list = new ArrayList<>();
		for (Record rec : getSelectedRecords())
		{
			PK id = rec.get(primaryKeyField);
			list.add(id);
		}
		return list;
	}

	public PK getSelectedId()
	{
		Record sel = getSelectedRecord();
		if (sel != null)
			return sel.get(primaryKeyField);
		return null;
	}

	/**
	 * wählt durch PK aus
	 * 
	 * @param id
	 *            PK
	 * @return false, wenn Eintrag mit ID nicht gefunden, z.b weil gelöscht bzw. nicht gefiltert
	 */
	public boolean selectById(PK id)
	{
		if (id == null)
			return false;
		// Integer ids of 0 or less are rejected without looking them up.
		if (id instanceof Integer i)
		{
			if (i <= 0)
				return false;
		}
		// Only records returned by the last select are found.
		Record record = recordMap.get(id);
		if (record == null)
			return false;
		tableView.getSelectionModel().select(record);
		tableView.scrollTo(record);
		return true;
	}

	public TableView<Record> getTableView()
	{
		return tableView;
	}

	public JooqColumn addColumn()
	{
		JooqColumn col = new JooqColumn();
		columns.add(col);
		return col;
	}

	/**
	 * Das Format wird von der Spalte<br>
	 * (TableColumn<Record, Object>) verwendet <br>
	 * callback =>
	 * <p>
	 * liefert den angezeigten Text zum Wert der Zelle
	 * <p>
	 * WENN Format null ist, gibt es keine Veränderung
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void setFormat(TableColumn<Record, Object> col, JooqColumn jqCol)
	{
		if (jqCol.format == null)
			return;

		col.setCellFactory(column1 -> new TableCell<Record, Object>()
		{
			@Override
			protected void updateItem(Object item, boolean empty)
			{
				super.updateItem(item, empty);

				// Empty cells and null values show no text and do not call the callback.
				if (item == null || empty)
				{
					setText(null);
				}
				else
				{
					setText(String.valueOf(jqCol.format.callback.call(item)));

					if (jqCol.format.alignment != null)
					{
						setAlignment(jqCol.format.alignment);
					}
				}
			}
		});
	}

	/**
	 * Rueckgabe aller Columns zum speichern der Anzeige<br>
	 * 
	 * @see JooqColumnConfigInterface
	 * @return
	 */
	protected List<JooqColumn> getColumns()
	{
		return columns;
	}

	public String getColumnConfigIdent()
	{
		return columnConfigIdent;
	}

	private void createToolBar()
	{
		// button erzeugen
		XButton bRefresh = new XButton(TIcons.refresh, TColor.positive, "Aktualisieren");
		XButton bCustomize = new XButton(TIcons.zahnrad, TColor.grey, "Tabelle anpassen");

		// A new tool bar replaces the bottom one, so calling this again rebuilds the buttons with
		// the current ident.
		ToolBar toolBar = new ToolBar(bRefresh);
		// The customize button is only shown once a configuration ident is set, which is why
		// setColumnConfig rebuilds the tool bar.
		if (TString.isSet(columnConfigIdent))
			toolBar.getItems().add(bCustomize);
		toolBar.getItems().addAll(lCountLabel, lCount);

		setBottom(toolBar);

		bRefresh.setOnAction(event ->
		{
			update();
		});

		bCustomize.setOnAction(event ->
		{
			EsJooqTableConfig es = new EsJooqTableConfig();
			boolean ok = es.open(this);
			if (!ok)
				return;
		});
	}

	/**
	 * speicher und lade Konfig der Tabelle<br>
	 * 
	 * @param interf
	 *            das InterfaceTeil zum laden und speichern der Einstellungen<br>
	 * @param tableIdent
	 *            String s, welcher für die Identifizierungz verwendet wird<br>
	 */
	public void setColumnConfig(JooqColumnConfigInterface interf, String tableIdent)
	{
		this.colCofInterface = interf;
		this.columnConfigIdent = tableIdent;
		// Toolbar neu erstellen, damit der Anpassen-Button angezeigt wird
		createToolBar();
	}

	private boolean loadColumnConfig()
	{
		// Without an interface nothing is loaded, saved or reset and false is returned.
		if (colCofInterface != null)
			return colCofInterface.loadConfig(this);
		return false;
	}

	/**
	 * speichern der temporären Anzeige der Spalten
	 * 
	 * @return
	 */
	public boolean saveColumnConfig()
	{
		if (colCofInterface != null)
			return colCofInterface.saveConfig(this);
		return false;
	}

	/**
	 * laden der Standardwerte der SPaltenanzeige
	 * 
	 * @return
	 */
	public boolean resetColumnConfig()
	{
		if (colCofInterface != null)
			return colCofInterface.resetConfig(this);
		return false;
	}

	public List<JooqColumn> getJooqColumns()
	{
		return columns;
	}

	public void setTitle(String title)
	{
		setTop(new Label(title));
	}

	public void setTitle(Node title)
	{
		setTop(title);
	}
}
