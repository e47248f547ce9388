/*
 * Builds a SELECT statement from an XTable's settings, runs it over the table's database
 * connection and fills a JavaFX TableView with one ObservableList per result row. getQuery selects
 * the primary key column and each visible column, adds the table/alias pairs and extra SQL
 * elements, then appends the table's condition. updateData creates or reuses the view's columns,
 * binds each visible column to a fixed position in the row list, and draws cells through render
 * according to the column type. Positions must line up: position 0 holds the primary key, and
 * visible columns follow in list order.
 */
package system.ui.xtable;

import java.time.ZonedDateTime;
import java.util.Map;
import java.util.UUID;

import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.util.Callback;

import system.db.Conn;
import system.db.DbConf;
import system.sql.Column;
import system.sql.SqlElement;
import system.sql.SqlQuery;
import system.sql.Table;
import system.status.Status;
import system.tools.TC;
import system.tools.TCal;
import system.tools.TString;

/**
 * XTable
 * Tabellen-Funktionen  
 */
public class XTableFkt {

    protected static String getQuery(XTable table) {
        // SQL Query erstellen
        SqlQuery query = new SqlQuery( DbConf.DbType.MySQL );
        // Tabellenspalten suchen
        XTableColumn pri = table.primaryKeyColumn;
        // The key is selected even though its view column stays hidden, because every row starts
        // with it.
        query.add(new Column(pri.getTableKuerzel(), pri.getColumnName()) );
        for (XTableColumn col : table.tableColumnList) {
            // Hidden columns are left out of the SELECT, matching updateData, which skips them
            // both when binding cells and when reading rows.
            if (col.isVisible() == false) continue;
            query.add(new Column( col.getTableKuerzel(), col.getColumnName() ));
        }
        // Tabellen suchen
        for (Map.Entry<String, String> entry : table.tableMap.entrySet() ) {
            // Tabelle/Kuerzel einfügen
            query.add(new Table(entry.getKey(),entry.getValue()));
        }
        // Elemente anfügen
        for (SqlElement sqlElement : table.sqlElements) {
            query.addSql(sqlElement);
        }
        // Query bauen ...
        StringBuilder b = new StringBuilder( query.getQuery() );
        // The condition is appended as-is after the generated text, so it must be a SQL condition
        // without the WHERE keyword; without one, no WHERE is added.
        if ( TString.isSet( table.bedingung ) ) {
            b.append(" WHERE ");
            b.append(table.bedingung);
        }
        return b.toString();
    }
    
    @SuppressWarnings("Convert2Lambda")
    protected static void updateData(XTable table, boolean forceColumnReset, Status st) {
        // Without a connection the error goes into st and the view keeps its current items and
        // columns.
        Conn con = table.getConn(st);
        if (con == null) {
            st.addError("DB-Verbindung fehlt");
            return;
        }
        TableView tableView = table.getTableView();
        // Tabelle löschen
        tableView.getItems().clear();
        // Spalten löschen
        if (forceColumnReset) tableView.getColumns().clear();
        // Spalten hinzufügen?
        boolean createCols = tableView.getColumns().isEmpty();
        // Columns are only created when the view has none, on first use or after a forced reset;
        // otherwise the existing TableColumn objects stay and only their factories are set again.
        if (createCols ) {
            // erste Spalte Primärschlüssel
            TableColumn priKeyCol = table.primaryKeyColumn.getTableColumn();
            tableView.getColumns().add(priKeyCol);
            priKeyCol.setVisible(false); // Versteckt
        }
        // Unter-Spaltennummer
        int colNr = 0;
        // Weitere Spalten in Tabelle
        for (XTableColumn col : table.tableColumnList) {
            if (col.isVisible() == false) continue;
            // colNr counts visible columns from 1, so the first visible column reads row position
            // 1, right after the key at 0. Example: A visible, B hidden, C visible gives A
            // position 1 and C position 2.
            colNr++;
            if (createCols ) {
                TableColumn tCol = col.getTableColumn();
                tableView.getColumns().add(tCol);
            }
            // Lambda :) geht nur finalen variablen
            int colIndex = colNr;
            // Tabellenspalte
            TableColumn<ObservableList, Object> tcol = col.getTableColumn();
            
            // The lambda captures colIndex, a fresh copy per loop pass, because colNr keeps
            // changing.
            tcol.setCellValueFactory(features -> {
                ObservableList ol = features.getValue();
                Object obj = ol.get(colIndex);
                return new SimpleObjectProperty<> (obj);
            });
            
            col.getTableColumn().setCellFactory(new Callback<TableColumn<ObservableList, Object>, TableCell<ObservableList, Object>>(){
                @Override
                public TableCell<ObservableList, Object> call(TableColumn<ObservableList, Object> p) {
                    return new TableCell<ObservableList, Object>() {
                        @Override
                        protected void updateItem(Object item, boolean empty) {
                            super.updateItem(item, empty);
                            // Null values and empty rows show no text instead of "null".
                            if(item == null || empty) {
                                setText(null);
                            } else { 
                                // Hier an der Itemposition der ObservableList wird der Wert angezeigt               
                                setText(render( item, col.getTableColType()));
                            }                           
                        }
                    };
                }
            });   
        }
        // Daten abfragen
        String query = getQuery(table);
        boolean queryOk = con.execQuery(query,st);
        // On a failed query the method returns with the view's items already cleared.
        if (queryOk == false) return;
        // Observable List anlegen
        ObservableList<ObservableList> data = FXCollections.observableArrayList();
        while (con.next()) {
            ObservableList<Object> row = FXCollections.observableArrayList();
            // Primärschlüssel
            XTableColumn pri = table.primaryKeyColumn;
            // Daten
            Object priKeyData = con.resObject(pri.getColumnName());
            // UUID-Fix 
            if (priKeyData instanceof String) {
                // A key read as a String is parsed as a UUID; text not in UUID form makes
                // UUID.fromString throw IllegalArgumentException.
                priKeyData = UUID.fromString((String) priKeyData);
            }    
            // Hinzufügen
            row.add(priKeyData); 
            int i = 0;
            for (XTableColumn col : table.tableColumnList) {
                i++;
                // Daten
                final int colIdx = i;
                // i counts hidden columns too, but the position a value lands in is set only by
                // the order of add calls, which skips hidden columns just like colNr does.
                if (col.isVisible() == false) continue;
                // Dateninhalt auslesen
                String colname = col.getColumnName();
                Object dataObject = con.resObject(colname);
                // For combo columns the stored value is replaced by its display value. Only
                // numeric database values are mapped; null values are kept as read.
                if (col.hasComboList() && dataObject instanceof Number) {
                    // ComboBox-Liste 
                    dataObject = col.getComboValue( ((Number) dataObject).intValue());
                }
                // Hinzufügen
                row.add(dataObject);
            }
            data.add(row);
        }
        // The new list replaces the items in one step once every row has been read.
        tableView.setItems(data);
        con.close();
    }
    
    private static String render(Object data, XTableColType typ) {
        // Integer and Long use intNumber or fileSize formatting; with any other column type they
        // fall through to String.valueOf at the end.
        if (data instanceof Integer || data instanceof Long) {
            // Ganzzahl
            if (typ == XTableColType.intNumber ) {
                // Integer
                return String.valueOf(data);
            }
            if (typ == XTableColType.fileSize ) {
                return TC.toStringFileSize( ((Number) data).longValue());
            }    
        } else if (data instanceof Number) {
            // Decimal
            if (typ == XTableColType.decimalVarLength ) {
                // Other Number types such as BigDecimal get -1 here for decimalVarLength and 2 for
                // currency as the second argument to TC.toString.
                return TC.toString( (Number) data, -1);
            }
            if (typ == XTableColType.currency ) {
                // Decimal
                return TC.toString( (Number) data, 2);
            }
        } else if (data instanceof java.sql.Date) {
            // Datum
            return TCal.toString((java.sql.Date) data);
        } else if (data instanceof java.sql.Timestamp) {
            // Datum + Uhrzeit
            if (typ == XTableColType.timestampUTCsec ) {
                // timestampUTCsec and timestampUTC differ only in the last flag passed to
                // TCal.toString; other column types format the raw Timestamp.
                ZonedDateTime zdt = TCal.toZonedDateTimeUTC((java.sql.Timestamp) data);
                return TCal.toString(zdt, false, true);
            }
            if (typ == XTableColType.timestampUTC ) {
                ZonedDateTime zdt = TCal.toZonedDateTimeUTC((java.sql.Timestamp) data);
                return TCal.toString(zdt, false, false);
            }
            return TCal.toString((java.sql.Timestamp) data);
        } else if (data instanceof Boolean) {
            // Boolean
            if (typ == XTableColType.bool ) {
                // In bool columns true shows "X" and false an empty text; Boolean values in other
                // columns print "true" or "false".
                if ((boolean)data) {
                    return "X";
                } else {
                    return new String();
                }
            }
        }
        // Standard
        return String.valueOf(data);
    }
    
}
