/*
 * A JavaFX table with one KasseAuswertungSub per row. It shows a time column, then a
 * Netto/Steuer/Brutto group for each tax rate of the KasseAuswertung, then a Gesamt group. The
 * column set is built once in initColumns from the object handed to the constructor. Each cell
 * reads its value from the row's per-rate or total KasseSumme.
 */
package newmod.kasse.models;

import java.math.BigDecimal;
import java.time.temporal.Temporal;

import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.control.TableColumn;

import system.tools.TC;
import system.ui.customtables.CustomTable;

public class TaKasseAuswertung extends CustomTable<KasseAuswertungSub> {
    
    /**
     * The evaluation whose tax rates decide which column groups exist.
     */
    private KasseAuswertung data;
    
    /**
     * The evaluation is handed to the base class, and initColumns later reads it back as
     * constructorObject.
     */
    public TaKasseAuswertung(KasseAuswertung top) {super(top);}

    @Override
    public boolean isMultiSelectionAllowed() {return false;}

    @Override
    public void initColumns() {
        TableColumn<KasseAuswertungSub, Temporal> colZeitpunkt = new TableColumn("Zeitpunkt");
        colZeitpunkt.setCellValueFactory(cellData -> {
            return new SimpleObjectProperty(cellData.getValue().getTemporal());
        });
        
        getTableView().getColumns().addAll(colZeitpunkt);
        setCallback(CB_TEMPORAL, colZeitpunkt);
        setColWidth(ColWidth.medFlex, colZeitpunkt);
        
        // This cast relies on constructorObject being the KasseAuswertung passed to the
        // constructor. Rates added after initColumns has run get no columns.
        data = (KasseAuswertung)constructorObject;
        
        // one column group (netto/steuer/brutto) per tax rate
        for (BigDecimal steuersatz : data.getSteuersaetze()) {
            String colTitle = "USt. "+TC.toString(steuersatz, -1)+"%";
            // The group column has no cell value factory; it only groups the three sub-columns
            // under one header.
            TableColumn<KasseAuswertungSub, String> colSteuersatz = new TableColumn(colTitle);
            
            TableColumn<KasseAuswertungSub, BigDecimal> colNetto = new TableColumn("Netto");
            colNetto.setCellValueFactory(cellData -> {
                // The rate is looked up for each cell. A row lacking this rate gets an empty
                // KasseSumme, so its cells show null values.
                return new SimpleObjectProperty(cellData.getValue().getSumme(steuersatz).netto);
            });
            TableColumn<KasseAuswertungSub, BigDecimal> colSteuer = new TableColumn("Steuer");
            colSteuer.setCellValueFactory(cellData -> {
                return new SimpleObjectProperty(cellData.getValue().getSumme(steuersatz).steuer);
            });
            TableColumn<KasseAuswertungSub, BigDecimal> colBrutto = new TableColumn("Brutto");
            colBrutto.setCellValueFactory(cellData -> {
                return new SimpleObjectProperty(cellData.getValue().getSumme(steuersatz).brutto);
            });
            
            colSteuersatz.getColumns().addAll(colNetto, colSteuer, colBrutto);
            
            getTableView().getColumns().addAll(colSteuersatz);
            setCallback(CB_CURRENCY, colNetto, colSteuer, colBrutto);
            setColWidth(ColWidth.medFlex, colNetto, colSteuer, colBrutto);
        }
        
        TableColumn<KasseAuswertungSub, String> colGesamt = new TableColumn("Gesamt");
            
        TableColumn<KasseAuswertungSub, BigDecimal> colGesamtNetto = new TableColumn("Netto");
        colGesamtNetto.setCellValueFactory(cellData -> {
            // The total columns use the row's cached total, so every per-rate sum must be added
            // before the table reads it.
            return new SimpleObjectProperty(cellData.getValue().getSumme().netto);
        });
        TableColumn<KasseAuswertungSub, BigDecimal> colGesamtSteuer = new TableColumn("Steuer");
        colGesamtSteuer.setCellValueFactory(cellData -> {
            return new SimpleObjectProperty(cellData.getValue().getSumme().steuer);
        });
        TableColumn<KasseAuswertungSub, BigDecimal> colGesamtBrutto = new TableColumn("Brutto");
        colGesamtBrutto.setCellValueFactory(cellData -> {
            return new SimpleObjectProperty(cellData.getValue().getSumme().brutto);
        });
        
        colGesamt.getColumns().addAll(colGesamtNetto, colGesamtSteuer, colGesamtBrutto);
        
        getTableView().getColumns().add(colGesamt);
        setCallback(CB_CURRENCY, colGesamtNetto, colGesamtSteuer, colGesamtBrutto);
        setColWidth(ColWidth.medFlex, colGesamtNetto, colGesamtSteuer, colGesamtBrutto);
        
        // Rows are sorted by the time column.
        setSorting(colZeitpunkt, true);
    }
    
}
