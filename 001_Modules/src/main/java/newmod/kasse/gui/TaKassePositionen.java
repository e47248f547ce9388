/*
 * Defines the table of line items of a cash transaction, with one read-only row per KassePosition
 * and several rows selectable at once. initColumns builds nine columns whose cells read the item's
 * fields directly. It then sets widths and renderers through the CustomTable helpers and only
 * after that attaches the columns to the table view.
 */
package newmod.kasse.gui;

import java.math.BigDecimal;

import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.control.TableColumn;

import newmod.kasse.models.KassePosition;

import system.ui.customtables.CustomTable;

/**
 * Customized Tabelle für Kassenvorgang-Positionen.
 * 
 */
public class TaKassePositionen extends CustomTable<KassePosition>
{

    /**
     * Erlaubt Multi-Selektion.
     */
    @Override
    public boolean isMultiSelectionAllowed()
    {
        return true;
    }

    /**
     * Initialisiert die Spalten.
     */
    @Override
    public void initColumns()
    {
        TableColumn<KassePosition, Integer> colPos = new TableColumn<>("Pos.");
        // Each cell value factory wraps the field's current value in a new property, so a later
        // change to a KassePosition field is not observed; the row shows the new value only once
        // the table reads its cells again.
        colPos.setCellValueFactory(param -> new SimpleObjectProperty<>(param.getValue().pos));

        TableColumn<KassePosition, BigDecimal> colMenge = new TableColumn<>("Menge");
        colMenge.setCellValueFactory(param -> new SimpleObjectProperty<>(param.getValue().menge));

        // The line break in the header text shows the header on two lines, here Preis above
        // Einzel.
        TableColumn<KassePosition, BigDecimal> colPreisEinzel = new TableColumn<>("Preis\nEinzel");
        colPreisEinzel.setCellValueFactory(param -> new SimpleObjectProperty<>(param.getValue().preisEinzel));

        TableColumn<KassePosition, BigDecimal> colPreisGesamt = new TableColumn<>("Preis\nGesamt");
        colPreisGesamt.setCellValueFactory(param -> new SimpleObjectProperty<>(param.getValue().preisGesamt));
        
        TableColumn<KassePosition, BigDecimal> colRabattGesamt = new TableColumn<>("Rabatt\nGesamt");
        colRabattGesamt.setCellValueFactory(param -> new SimpleObjectProperty<>(param.getValue().rabattGesamt));
                
        TableColumn<KassePosition, BigDecimal> colEndbetrag = new TableColumn<>("End-\nbetrag");
        colEndbetrag.setCellValueFactory(param -> new SimpleObjectProperty<>(param.getValue().endbetrag));
        
        TableColumn<KassePosition, BigDecimal> colSteuersatz = new TableColumn<>("Steuersatz");
        colSteuersatz.setCellValueFactory(param -> new SimpleObjectProperty<>(param.getValue().steuersatz));
        
        TableColumn<KassePosition, String> colArtikelNr = new TableColumn<>("Artikel-Nr.");
        colArtikelNr.setCellValueFactory(param -> new SimpleObjectProperty<>(param.getValue().artikelNr));
        
        TableColumn<KassePosition, String> colBezeichnung = new TableColumn<>("Bezeichnung");
        colBezeichnung.setCellValueFactory(param -> new SimpleObjectProperty<>(param.getValue().bezeichnung));

        // Schriftformatierung, Ausrichtung und Breite der Spalten setzen
        setColWidth(ColWidth.verySmall, colPos);
        setColWidth(ColWidth.medium, colArtikelNr);
        setColWidth(ColWidth.large, colBezeichnung);
        setColWidth(ColWidth.decimal, colPreisEinzel, colPreisGesamt, colRabattGesamt, colEndbetrag, 
            colSteuersatz, colMenge);

        // Only the tax rate column passes a "%" suffix; quantity and unit price pass null, and the
        // three total amounts use the currency renderer instead.
        renderBigDecimal(0, 2, "%", colSteuersatz);
        renderBigDecimal(0, 4, null, colMenge);
        renderBigDecimal(2, 4, null, colPreisEinzel);
        // The display order comes from the addAll call below, not from the order of creation:
        // Menge is created second but appears fifth, after Preis Einzel, while Artikel-Nr. and
        // Bezeichnung move up to second and third.
        renderCurrency(colPreisGesamt, colRabattGesamt, colEndbetrag);
        
        // Spalten zur Tabelle hinzufügen
        getTableView().getColumns().addAll(colPos, colArtikelNr, colBezeichnung, colPreisEinzel, colMenge, 
            colPreisGesamt, colRabattGesamt, colEndbetrag, colSteuersatz);
    }
    
}
