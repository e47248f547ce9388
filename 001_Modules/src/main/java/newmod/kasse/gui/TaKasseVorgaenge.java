/*
 * Defines the multi-selection table of KasseVorgang rows: running number, type, time, operator,
 * total amount, payment, cash balance, customer and remarks. Type and payment come from accessor
 * methods and the other columns straight from fields. After the renderers and widths are set, the
 * columns are attached and the table is sorted by the running number.
 */
package newmod.kasse.gui;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.control.TableColumn;

import newmod.kasse.models.KasseVorgang;

import system.ui.customtables.CustomTable;

/**
 * Customized Tabelle für Kassenvorgänge.
 * 
 */
public class TaKasseVorgaenge extends CustomTable<KasseVorgang>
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
        TableColumn<KasseVorgang, Integer> colLfdNr = new TableColumn<>("Lfd. Nr.");
        colLfdNr.setCellValueFactory(param -> new SimpleObjectProperty<>(param.getValue().lfdNr));
        
        TableColumn<KasseVorgang, String> colTyp = new TableColumn<>("Typ");
        // Typ and Zahlung call getTypString and getZahlungsweise on the row instead of reading a
        // field, so these getters run each time a cell asks for its value.
        colTyp.setCellValueFactory(param -> new SimpleObjectProperty<>(param.getValue().getTypString()));
        
        TableColumn<KasseVorgang, String> colBearbeiter = new TableColumn<>("Bearbeiter");
        colBearbeiter.setCellValueFactory(param -> new SimpleObjectProperty<>(param.getValue().bearbeiter));
        
        TableColumn<KasseVorgang, LocalDateTime> colZeitpunkt = new TableColumn<>("Zeitpunkt");
        colZeitpunkt.setCellValueFactory(param -> new SimpleObjectProperty<>(param.getValue().zeitpunkt));
        
        TableColumn<KasseVorgang, BigDecimal> colBetrag = new TableColumn<>("Betrag");
        // The Betrag header reads betragGesamt, and further down the Bar-Bestand header reads
        // barBestandNeu, so header texts and field names differ here.
        colBetrag.setCellValueFactory(param -> new SimpleObjectProperty<>(param.getValue().betragGesamt));
        
        TableColumn<KasseVorgang, String> colZahlungsart = new TableColumn<>("Zahlung");
        colZahlungsart.setCellValueFactory(param -> new SimpleObjectProperty<>(param.getValue().getZahlungsweise()));
        
        TableColumn<KasseVorgang, BigDecimal> colBarBestand = new TableColumn<>("Bar-\nBestand");
        colBarBestand.setCellValueFactory(param -> new SimpleObjectProperty<>(param.getValue().barBestandNeu));
        
        TableColumn<KasseVorgang, String> colKontakt = new TableColumn<>("Kunde");
        colKontakt.setCellValueFactory(param -> new SimpleObjectProperty<>(param.getValue().kontaktName));
        
        TableColumn<KasseVorgang, String> colBemerkungen = new TableColumn<>("Bemerkungen");
        colBemerkungen.setCellValueFactory(param -> new SimpleObjectProperty<>(param.getValue().bemerkungen));
        
        // Schrifformatierung, Ausrichtung und Breite der Spalten setzen
        renderLocalDateTime(colZeitpunkt);
        renderCurrency(colBetrag, colBarBestand);
        // Kunde and Bemerkungen get no width class and no renderer, unlike every other column in
        // this table.
        setColWidth(ColWidth.small, colLfdNr, colZahlungsart);
        setColWidth(ColWidth.medium, colZeitpunkt, colBearbeiter, colTyp);
        setColWidth(ColWidth.decimal, colBetrag, colBarBestand);
        
        // Spalten zur Tabelle hinzufügen
        getTableView().getColumns().addAll(colLfdNr, colTyp, colZeitpunkt, colBearbeiter, colBetrag,  
            colZahlungsart, colBarBestand, colKontakt, colBemerkungen);
        
        // Sorting is requested with false, where TaKassen passes true for its ascending first
        // column, and it is set only after the columns are attached.
        setSorting(colLfdNr, false);
    }
    
}
