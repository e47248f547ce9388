/*
 * Shows one stored cash-register transaction read-only: header labels, upper and lower text,
 * remarks, a positions table and a totals table. setVorgang fills all of these from the
 * transaction and loads its positions and totals. The toolbar actions then create a PDF receipt or
 * print it from the transaction stored there; createBonPdf and drucken return immediately until
 * setVorgang has been called.
 */
package newmod.kasse.gui;

import java.util.ArrayList;

import javafx.scene.control.Label;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.VBox;

import newmod.kasse.models.KassePosition;
import newmod.kasse.models.KasseSumme;
import newmod.kasse.models.KasseVorgang;

import system.status.Status;
import system.tools.TC;
import system.tools.TCal;
import system.tools.TColor;
import system.tools.TIcons;
import system.tools.TSize;
import system.tools.TStyle;
import system.ui.XButton;
import system.ui.XLabel;
import system.ui.dialogs.MsgStatus;
import system.ui.layout.xgrid.XGrid;

/**
 * Gibt i.W. Vorgang aus
 */
public class PnVorgangView extends BorderPane {
    
    private final XLabel lTyp = new XLabel();
    private final XLabel lKasse = new XLabel();
    private final XLabel lLfdNr = new XLabel();
    private final XLabel lKontakt = new XLabel();
    private final XLabel lZeitpunkt = new XLabel();
    private final XLabel lBearbeiter = new XLabel();
    private final XLabel lBetragGesamt = new XLabel();
    private final XLabel lZahlungsweise = new XLabel();
    private final XLabel lZahlungsart = new XLabel();
    private final Label lTextOben = new Label();
    private final Label lTextUnten = new Label();
    private final Label lBemerkungen = new Label();
    /**
     * Both tables are replaced wholesale in setVorgang via setAll.
     */
    private final TaKassePositionen tablePos = new TaKassePositionen();
    private final TaKasseSummen tableSumme = new TaKasseSummen();
    
    // dataEdit
    private KasseVorgang vorgang;
    
    /** Konstruktor */
    public PnVorgangView() {
        
        XButton bBonPdf     = new XButton(TIcons.FILE_PDF, TColor.black, "PDF erstellen");
        XButton bDrucken    = new XButton(TIcons.print, TColor.black, "Drucken");
        XButton bBon   = new XButton(TIcons.print, TColor.black, "Bon drucken");
        
        ToolBar toolBar = new ToolBar(bBonPdf, bDrucken);
        bBonPdf.setOnAction(e -> {
            createBonPdf();
        });
        bDrucken.setOnAction(e -> {
            drucken();
        });
        bBon.setOnAction(e -> {
            printBon();
        });
        
        XGrid grid = new XGrid(4);
        // Header values are placed as label/value pairs, with ln() ending each row.
        grid.addLabelAndNode("Typ", null, lTyp, true);
        grid.ln();
        grid.addLabelAndNode("Kasse", null, lKasse, true);
        grid.addLabelAndNode("Lfd.-Nr.", null, lLfdNr, true);
        grid.ln();
        grid.addLabelAndNode("Zeitpunkt", null, lZeitpunkt, true);
        grid.addLabelAndNode("Bearbeiter", null, lBearbeiter, true);
        grid.ln();
        grid.addLabelAndNode("Gesamtbetrag", null, lBetragGesamt, true);
        grid.addLabelAndNode("Zahlungsweise", null, lZahlungsweise, true);
        grid.ln();
        grid.addLabelAndNode("Zahlungsart", null, lZahlungsart, true);
        grid.ln();
        grid.addLabelAndNode("Kunde", null, lKontakt, true);
        grid.ln();


        grid.setDefaultConstraints();
        TStyle.getDefaultTitleStyle().apply(lTyp, lKasse, lKontakt, lLfdNr, lBetragGesamt, lZeitpunkt, lBearbeiter, lZahlungsweise, lZahlungsart);
        
        this.setTop(toolBar);
        
        lTextOben.setWrapText(true);
        lTextUnten.setWrapText(true);
        lBemerkungen.setWrapText(true);
        // Stacks, top to bottom: header grid, upper text, positions, totals, lower text and
        // remarks, using the standard spacing.
        VBox vbox = new VBox(TSize.spacing.get(), grid.getGridPane(), lTextOben, tablePos, tableSumme, lTextUnten, lBemerkungen);
        this.setCenter(vbox);
        double min = tablePos.getPrefHeight();
        // The totals table gets a fixed scaled minimum and preferred height.
        tableSumme.setMinHeight( TSize.scalePx(100));
        tableSumme.setPrefHeight( TSize.scalePx(120));
        System.out.println("min "+min);
    }


    
    public void setVorgang(KasseVorgang vorgang) {
        // A null transaction is replaced by an empty one, so every label is cleared instead of
        // failing.
        if ( vorgang==null)
            vorgang = new KasseVorgang();
        this.vorgang = vorgang;
        // One Status collects problems from getKasseString, loadPositionen and loadSummen. On any
        // error a message is shown and the tables keep their previous rows, while the labels
        // already show the new transaction.
        Status st = new Status();
        lTyp.setText(vorgang.getTypString());
        lKasse.setText(vorgang.getKasseString(st, true));
        lLfdNr.setText(vorgang.getLfdNrString());
        lZeitpunkt.setText(TCal.toString(vorgang.zeitpunkt, true, false));
        lBearbeiter.setText(vorgang.bearbeiter);
        lBetragGesamt.setText(TC.toString(vorgang.betragGesamt,2));
        lZahlungsweise.setText(vorgang.getZahlungsweise());
        lZahlungsart.setText(vorgang.getZahlungsart());
        lKontakt.setText(vorgang.getKontaktString());
        lTextOben.setText(vorgang.getTextOben());
        lTextUnten.setText(vorgang.getTextUnten());
        lBemerkungen.setText(vorgang.bemerkungen);
        
        ArrayList<KassePosition> positionen = vorgang.loadPositionen(st);
        ArrayList<KasseSumme> summen = vorgang.loadSummen(st);
        if ( st.hasErrors()) {
            MsgStatus.msg("Daten können nicht geladen werden", st);
            return;
        }
        tablePos.getItems().setAll(positionen);
        tableSumme.getItems().setAll(summen);
    }
    
    
    private void printBon() {
        Status st = new Status();
        // The status message is shown after every attempt, whether or not it reported problems.
        vorgang.printBon(st);
        MsgStatus.msg("Bon drucken", st);
    }

    private void createBonPdf() {
        if ( vorgang==null)
            return;
        Status st = new Status();
        // Differs from drucken only in passing false instead of true to printBonPdf; an error
        // message appears when it returns false or the status holds errors.
        boolean ok = vorgang.printBonPdf(st, false);
        if ( !ok || st.hasErrors()) {
            MsgStatus.msg(null, "Problem beim Erstellen des PDF-Bons", st);
        }
    }
    
    private void drucken() {
        if ( vorgang==null)
            return;
        Status st = new Status();
        boolean ok = vorgang.printBonPdf(st, true);
        if ( !ok || st.hasErrors()) {
            MsgStatus.msg("Problem beim Drucken des PDF-Bons", st);
        }
    }
    
}
