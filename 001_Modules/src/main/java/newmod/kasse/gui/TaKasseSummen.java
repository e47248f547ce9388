/*
 * Defines the single-selection subtotals table that lists KasseSumme rows with tax rate, net, tax
 * and gross amounts below a title label with an icon, at a scaled preferred height.
 */
package newmod.kasse.gui;

import java.math.BigDecimal;

import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.control.TableColumn;

import newmod.kasse.models.KasseSumme;

import system.tools.TIcons;
import system.tools.TSize;
import system.tools.TStyle;
import system.ui.XLabel;
import system.ui.customtables.CustomTable;

/**
 * Customized Tabelle für Kassenvorgang-Summen.
 * 
 */
public class TaKasseSummen extends CustomTable<KasseSumme>
{

    /**
     * Erlaubt keine Multi-Selektion.
     */
    @Override
    public boolean isMultiSelectionAllowed()
    {
        return false;
    }

    /**
     * Initialisiert die Spalten.
     */
    @Override
    public void initColumns()
    {
        // The label is given its icon before setTitle, so the table receives the finished label.
        XLabel lTitle = new XLabel("Zwischensummen", TStyle.getDefaultTitleStyle());
        lTitle.setIcon(TIcons.money, null);
        setTitle(lTitle);
        
        // Spalten anlegen
        TableColumn<KasseSumme, BigDecimal> colSteuersatz = new TableColumn<>("Steuersatz");
        // As in the other Kasse tables, each factory wraps the current field value, so later
        // changes to a KasseSumme appear only when the rows are read again.
        colSteuersatz.setCellValueFactory(param -> new SimpleObjectProperty<>(param.getValue().steuersatz));
        
        TableColumn<KasseSumme, BigDecimal> colNetto = new TableColumn<>("Netto");
        colNetto.setCellValueFactory(param -> new SimpleObjectProperty<>(param.getValue().netto));

        TableColumn<KasseSumme, BigDecimal> colSteuer = new TableColumn<>("Steuer");
        colSteuer.setCellValueFactory(param -> new SimpleObjectProperty<>(param.getValue().steuer));
                
        TableColumn<KasseSumme, BigDecimal> colBrutto = new TableColumn<>("Brutto");
        colBrutto.setCellValueFactory(param -> new SimpleObjectProperty<>(param.getValue().brutto));
        
        // Schriftformatierung, Ausrichtung und Breite der Spalten setzen
        setColWidth(ColWidth.decimal, colNetto, colSteuer, colBrutto, colSteuersatz);
        
        // The tax rate is rendered with the same arguments and "%" suffix as in the positions
        // table, while the three amounts are shown as currency.
        renderBigDecimal(0, 2, "%", colSteuersatz);
        renderCurrency(colNetto, colSteuer, colBrutto);
            
        // Spalten zur Tabelle hinzufügen
        getTableView().getColumns().addAll(colSteuersatz, colNetto, colSteuer, colBrutto);
        
        // The height of 150 is passed through TSize.scalePx rather than set as a raw pixel value.
        setPrefHeight(TSize.scalePx(150.0));
    }
    
}
