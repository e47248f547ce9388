/*
 * Shows the log entries of an export run in a single-selection table with the columns number,
 * date, name, total and status. Each cell reads one public field of the log, except status, which
 * comes from getErrorMsg.
 */
package datev;

import datev.create.DatevLog;

import java.math.BigDecimal;
import java.time.LocalDate;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.TableColumn;

import system.ui.customtables.CustomTable;

public class TaDatevLog extends CustomTable<DatevLog> {

	@Override
	public boolean isMultiSelectionAllowed() {
		return false;
	}

	@Override
	public void initColumns() {
		// rechnungsnummer
		TableColumn<DatevLog, String> colNumber = new TableColumn<>("Nr.");
		colNumber.setCellValueFactory(c -> {
			return new SimpleObjectProperty<>(c.getValue().number);
		});

		// datum
		TableColumn<DatevLog, LocalDate> colDate = new TableColumn<>("Datum");
		colDate.setCellValueFactory(c -> {
			return new SimpleObjectProperty<>(c.getValue().date);
		});

		// name
		TableColumn<DatevLog, String> colName = new TableColumn<>("Name");
		colName.setCellValueFactory(c -> {
			return new SimpleObjectProperty<>(c.getValue().name);
		});

		// betrag
		TableColumn<DatevLog, BigDecimal> colTotal = new TableColumn<>("Betrag");
		colTotal.setCellValueFactory(c -> {
			return new SimpleObjectProperty<>(c.getValue().total);
		});

		// status
		TableColumn<DatevLog, String> colStatus = new TableColumn<>("Status");
		colStatus.setCellValueFactory(c -> {
			// getErrorMsg stores the message it derives on the first call, so the status text
			// stays the same after the table first shows it.
			return new SimpleObjectProperty<>(c.getValue().getErrorMsg());
		});

		// column views
		setColWidth(ColWidth.decimal, colTotal);
		setColWidth(ColWidth.small, colDate, colNumber);
		setCallback(CB_LOCAL_DATE, colDate);

		// The order in addAll sets the column order from left to right.
		getTableView().getColumns().addAll(colNumber, colDate, colName, colTotal, colStatus);
	}
}
