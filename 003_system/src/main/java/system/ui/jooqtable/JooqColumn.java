package system.ui.jooqtable;

import java.time.LocalDateTime;

import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;

import org.jooq.Field;

/**
 * <B> Spaltendefinition fuer die Jooq-Tabelle</B><br>
 *
 */
public class JooqColumn
{
	private Field<?> field;
	private String columnName;
	private boolean defaultVisible;
	private boolean visible;

	protected JooqColFormat format;

	/**
	 * die Spaltendefinition<br>
	 * 
	 * @param field
	 *            das Jooq-Field<br>
	 * @param columnName
	 *            der Spalten-Name der Spalte<br>
	 * @param defaultActive
	 *            standardmäßige Anzeige der Spalte<br>
	 */
	public JooqColumn(Field<?> field, String columnName, boolean defaultActive)
	{
		this.field = field;
		this.columnName = columnName;
		this.defaultVisible = defaultActive;
		// Visibility starts at the default and may then be changed by the configuration or the
		// column dialog.
		this.visible = defaultActive;
	}

	/**
	 * die Spaltendefinition<br>
	 * 
	 * @param field
	 *            das Jooq-Field<br>
	 * @param columnName
	 *            der Spalten-Name der Spalte<br>
	 */
	public JooqColumn(Field<?> field, String columnName)
	{
		this(field, columnName, true);
	}

	/**
	 * die Spaltendefinition wird mit set. gefüllt<br>
	 */
	public JooqColumn()
	{

	}

	public JooqColumn setField(Field<?> field)
	{
		this.field = field;
		return this;
	}

	/**
	 * Ein neues Format kann angelegt werden
	 * 
	 * @return
	 */
	public JooqColFormat format()
	{
		// Created lazily with a null callback and alignment, so both must be set before the column
		// is displayed.
		if (format == null)
			format = new JooqColFormat(null, null);
		return format;
	}

	public JooqColumn setFormat(JooqColFormat format)
	{
		this.format = format;
		return this;
	}

	public boolean isVisibleDefault()
	{
		return defaultVisible;
	}

	protected String getColumnName()
	{
		return columnName;
	}

	protected Field<?> getField()
	{
		return field;
	}

	/**
	 * nicht vergessen wieder löschen<br>
	 * 
	 * @param col
	 */
	@Deprecated
	private <T> void bla(TableColumn<T, LocalDateTime> col)
	{
		col.setCellFactory(column -> new TableCell<T, LocalDateTime>()
		{
			@Override
			protected void updateItem(LocalDateTime ldt, boolean empty)
			{
				super.updateItem(ldt, empty);

				setText("bla");

			}
		});
	}

	public boolean isVisible()
	{
		return visible;
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	@Override
	public String toString()
	{
		return columnName;
	}

	public String getFieldName()
	{
		// Requires a field to be set, e.g. through setField when the no-args constructor was used.
		return field.getName();
	}
}
