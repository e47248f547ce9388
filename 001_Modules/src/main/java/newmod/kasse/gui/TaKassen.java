/*
 * Defines the single-selection table of Kasse records with number, Bezeichnung, remarks and a
 * test-register flag, sorted by number once its columns are attached.
 */
package newmod.kasse.gui;

import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.control.TableColumn;

import newmod.kasse.models.Kasse;

import system.ui.customtables.CustomTable;

/**
 * Customized Tabelle für Kassen.
 * 
 */
public class TaKassen extends CustomTable<Kasse>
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
        TableColumn<Kasse, String> colNr = new TableColumn<>("Nr.");
        // The number and the test flag come from getKasseNr and isTestkasse, and the other two
        // columns read fields directly.
        colNr.setCellValueFactory(param -> new SimpleObjectProperty<>(param.getValue().getKasseNr()));
        
        TableColumn<Kasse, String> colBezeichnung = new TableColumn<>("Bezeichnung");
        colBezeichnung.setCellValueFactory(param -> new SimpleObjectProperty<>(param.getValue().bezeichnung));
        
        TableColumn<Kasse, String> colBemerkungen = new TableColumn<>("Bemerkungen");
        colBemerkungen.setCellValueFactory(param -> new SimpleObjectProperty<>(param.getValue().bemerkungen));
        
        TableColumn<Kasse, Boolean> colTestkasse = new TableColumn<>("Testkasse");
        colTestkasse.setCellValueFactory(param -> new SimpleObjectProperty<>(param.getValue().isTestkasse()));
                
        // The Boolean column gets the boolean renderer before it is sized and added, and it shares
        // the smallest width class with the number column.
        renderBoolean(colTestkasse);
        
        // Schriftformatierung, Ausrichtung und Breite der Spalten setzen
        setColWidth(ColWidth.verySmall, colNr, colTestkasse);
        
        // Spalten zur Tabelle hinzufügen
        getTableView().getColumns().addAll(colNr, colBezeichnung, colBemerkungen, colTestkasse);
    
        // Erste Spalte aufsteigend sortieren
        setSorting(colNr, true);
    }
    
}
