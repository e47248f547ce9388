/*
 * Provides a JavaFX form for creating, editing and deleting the line items of a cash-register
 * transaction. init must run before any handler fires, because the handlers use vorgangEdit,
 * vorgang and position, which it sets up through neuePosition. Selecting a row in the positions
 * table loads that item through setPosition, and clearing the selection starts a fresh one.
 * Articles come in through the quick-search field or a selection dialog; both go through
 * artikelVarianteWaehlen and end in setPosition. readData copies the form text back into the
 * current item, and updatePreisGesamt and speichern call it before they compute totals or
 * validate.
 */
package newmod.kasse.gui;

import Modules.Artikel.Model.Artikel;
import Modules.Artikel.Model.ArtikelVariante;

import java.awt.Color;
import java.util.ArrayList;

import javafx.beans.value.ChangeListener;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Orientation;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Separator;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.BorderPane;

import newmod.kasse.misc.KasseFkt;
import newmod.kasse.models.KassePosition;
import newmod.kasse.models.KasseVorgang;

import system.status.Status;
import system.tools.TC;
import system.tools.TColor;
import system.tools.TFx;
import system.tools.TIcons;
import system.tools.TList;
import system.tools.TMsg;
import system.tools.TStyle;
import system.ui.XButton;
import system.ui.XLabel;
import system.ui.dialogs.MsgStatus;
import system.ui.dialogs.QuickSelect;
import system.ui.layout.xgrid.XGrid;

/**
 * Bearbeiten von Vorgangspositionen
 */
public class PnKassePosEdit extends BorderPane {
    
    /**
     * Quick-search input; pressing Enter runs schnellsuche, which treats the text as a barcode.
     */
    private TextField tfSchnellsuche;

    // dataEdit
    private EsKasseVorgangPositionen vorgangEdit;
    private KasseVorgang vorgang;
    /**
     * Item currently shown in the form: either the very instance selected in the table or a new
     * unsaved one, and readData writes into it directly.
     */
    private KassePosition position;

    // gui
    private final XLabel lArtikel = new XLabel("");
    /**
     * When checked, readData copies the quantity into modBestand; unchecked sets it to null. It
     * starts checked.
     */
    private CheckBox chbBestand = new CheckBox("Bestand im Verzeichnis anpassen (wenn möglich)");
    private final TextField tfArtikelNr;
    private final TextField tfEan;
    private final TextArea taBezeichnung;
    private final TextField tfMenge;
    private final TextField tfSteuersatz;
    private final TextField tfPreisEinzel;
    private final TextField tfPreisGesamt;
    private final TextField tfRabattProzent;
    private final TextField tfRabattBetrag;
    private final TextField tfEndbetrag;
    private final XButton bSpeichern;
    private final XButton bLoeschen;

    public PnKassePosEdit() {
        
        XGrid grid = new XGrid(4);
        grid.separatorLn("Artikel / Leistung suchen");
        XButton bArtikelSuchen = new XButton(TIcons.suche, "Artikel / Leistung aus Verzeichnis suchen");
        ToolBar toolBarArtikel = new ToolBar(bArtikelSuchen);
        grid.addNode(toolBarArtikel, true);
        grid.ln();
        tfSchnellsuche = grid.addTextField("Artikel-Nr.\noder EAN", "Artikel-/Leistungsverzeichnis wird durchsucht", true);
        grid.lnSeparator();
        grid.addLabelAndNode("ausgewählt", null, lArtikel, true);
        grid.ln();
        grid.addLabelAndNode("Bestand", null, chbBestand, true);
        chbBestand.setSelected(true);

        grid.lnSeparator();
        grid.lnSeparator();
        grid.separatorLn("Daten zur Position");
        tfArtikelNr = grid.addTextField("Artikel-Nr.", false);
        tfEan = grid.addTextField("EAN", false);
        grid.ln();
        taBezeichnung = grid.addTextArea("Bezeichnung", null, true, 4, true);
        TFx.setTabToCycle(taBezeichnung);
        grid.ln();
        tfPreisEinzel = grid.addTextField("Einzelpreis", false);
        tfMenge = grid.addTextField("Menge", false);
        grid.ln();
        tfPreisGesamt = grid.addTextField("Gesamtpreis", false);
        tfSteuersatz = grid.addTextField("Steuersatz", false);
        // Gesamtpreis and End-Betrag are derived by updatePreisGesamt, so they are read-only and
        // skipped when tabbing.
        tfPreisGesamt.setEditable(false);
        tfPreisGesamt.setFocusTraversable(false);
        grid.ln();
        
        grid.separatorLn("Rabatt zur Position");
        tfRabattProzent = grid.addTextField("Rabatt %", null, false);
        tfRabattBetrag = grid.addTextField("Rabatt Betrag", null, false);
        grid.ln();
        tfEndbetrag = grid.addTextField("End-Betrag", null, false);
        tfEndbetrag.setEditable(false);
        tfEndbetrag.setFocusTraversable(false);
        TStyle.getDefaultTitleStyle().apply(tfEndbetrag);
        
        grid.ln();
        bSpeichern = new XButton(TIcons.okCircle, TColor.positive, "Position speichern");
        bLoeschen  = new XButton(TIcons.trash, TColor.warning, "Position löschen");
        XButton bNeu = new XButton(TIcons.plus, "Neue Position");
        ToolBar toolBar = new ToolBar(bSpeichern, new Separator(Orientation.VERTICAL), bNeu, bLoeschen);
        grid.addNode(toolBar, true);
        grid.setDefaultConstraints();
        this.setCenter(grid.getGridPane());


        // Listeners
        bArtikelSuchen.setOnAction(e -> {
            artikelSuchen();
        });
        tfSchnellsuche.setOnAction(e -> {
            schnellsuche();
        });

        bSpeichern.setOnAction(e -> {
            speichern();
        });
        bNeu.setOnAction(e -> {
            // With no row selected a new item is started directly; otherwise clearing the
            // selection fires the table listener from init with null, which calls neuePosition
            // itself, so the form is reset exactly once.
            TaKassePositionen posTable = vorgangEdit.getPosTable();
            if ( posTable.getSelectedItem()==null )
                neuePosition();
            else 
                vorgangEdit.getPosTable().getTableView().getSelectionModel().clearSelection();
        });
        bLoeschen.setOnAction(e -> {
            loeschen();
        });
        //
        // Preis Gesamt berechnen wenn sich Eingabefelder verändern
        //
        ChangeListener<Boolean> changeListener = (observable, oldValue, newValue) -> {
            // on lost focus
            if ( oldValue==true && newValue==false) 
                updatePreisGesamt();
        };
        EventHandler<ActionEvent> actionEvent = (e) -> {
            updatePreisGesamt();
        };
        // Totals are recalculated when one of these four fields loses focus (true to false) or
        // when Enter is pressed in it, so both tabbing away and confirming update the computed
        // fields.
        tfMenge.focusedProperty().addListener(changeListener);
        tfPreisEinzel.focusedProperty().addListener(changeListener);
        tfRabattProzent.focusedProperty().addListener(changeListener);
        tfRabattBetrag.focusedProperty().addListener(changeListener);
        tfMenge.setOnAction(actionEvent);
        tfPreisEinzel.setOnAction(actionEvent);
        tfRabattProzent.setOnAction(actionEvent);
        tfRabattBetrag.setOnAction(actionEvent);
        
    }
    
    

    /**
     * An unknown barcode only colours the field with the error background and leaves the current
     * item untouched. A found article gets a variant choice and is assigned to the current item.
     */
    private void schnellsuche() {
        String input = tfSchnellsuche.getText();
        Artikel artikel = Artikel.loadByBarcode(input);
        Color color = Color.RED;
        // nicht gefunden -> Feld rot
        if ( artikel==null) {
            TStyle style = new TStyle();
            style.setBackgroundColor(TColor.error);
            style.apply(tfSchnellsuche);
            return;
        }
        ArtikelVariante variante = artikelVarianteWaehlen(artikel);
        position.setArtikel(artikel, variante);
        // setPosition refills every field from the item, so text typed since the last readData is
        // replaced by the item's values.
        setPosition(position);
    }

    /**
     * Returns null when the catalogue is empty (after an error dialog), when the dialog is
     * cancelled or when nothing is selected. Otherwise it assigns article and variant to the
     * current item, refreshes the form and moves focus to the quantity field for the next input.
     */
    private Artikel artikelSuchen() {
        ArrayList<Artikel> alleArtikel = Artikel.loadAlle();
        if ( TList.isEmpty(alleArtikel)) {
            Status st = new Status();
            st.addError("Artikel-/Leistungsverzeichnis ist leer");
            MsgStatus.msgOnError(null, "Auswahl von Artikel/Leistung nicht möglich", st);
            return null;
        }
        QuickSelect<Artikel> wahl = new QuickSelect("Artikel / Leistung wählen");
        boolean ok = wahl.open(alleArtikel);
        if ( !ok)
            return null;
        Artikel selArtikel = wahl.getSelectedItem();
        if ( selArtikel==null)
            return null;
        ArtikelVariante variante = artikelVarianteWaehlen(selArtikel);
        position.setArtikel(selArtikel, variante);
        setPosition(position);
        tfMenge.requestFocus();
        return selArtikel;
    }

    /**
     * Returns null at once when the article has no variants. Otherwise a placeholder entry is put
     * first, so the user can explicitly choose none. For example, two variants give a dialog with
     * three entries. Cancel, no selection or the placeholder (compared by identity) all give null.
     */
    private ArtikelVariante artikelVarianteWaehlen(Artikel artikel) {
        ArrayList<ArtikelVariante> varianten = artikel.loadArtikelVarianten();
        if ( TList.isEmpty(varianten))
            return null;
        //
        // dummy-Variante erzeugen und an Liste anfügen, um abzufragen, ob auch keine Variante gewählt werden kann
        //
        ArtikelVariante varKeine = new ArtikelVariante();
        varKeine.bezeichnung = "(keine Artikelvariante wählen)";
        varianten.add(0,varKeine);
        QuickSelect<ArtikelVariante> wahl = new QuickSelect("Artikel-Variante wählen");
        boolean ok = wahl.open(varianten);
        if ( !ok )
            return null;
        ArtikelVariante selVar = wahl.getSelectedItem();
        if ( selVar==null || selVar==varKeine)
            return null;        // ERGEBNIS: keine Variante
        return selVar;           // ERGEBNIS: Variante gewählt
    }

    /**
     * Stores the editor and transaction, registers the table selection listener and shows a fresh
     * item; call once per editor, since each call adds another listener.
     */
    protected void init(EsKasseVorgangPositionen esKasseVorgang, KasseVorgang vorgang) {
        this.vorgangEdit = esKasseVorgang;
        this.vorgang = vorgang;
        // listener auf Auswahl in Tabelle
        esKasseVorgang.getPosTable().getTableView().getSelectionModel().selectedItemProperty().addListener((ov, oldValue, newValue) -> {
            // A cleared selection starts a new item. Otherwise the selected instance itself
            // becomes position, so edits and saving act on the object held in the transaction.
            if ( newValue==null) 
                neuePosition();
            else
                setPosition(newValue);
        });
        neuePosition();
    }

    private void neuePosition() {
        // New items are of the standard position type and get the default VAT rate; all other
        // fields keep KassePosition's defaults.
        KassePosition newPos = new KassePosition();
        newPos.typ = KassePosition.TYP_POSITION;   // Standard
        newPos.steuersatz = KasseFkt.getStandardMwstSatz();
        setPosition(newPos);
    }

    /** setzt Position mit aktuellen Daten aus Position */
    public void setPosition(KassePosition pos) {
        this.position = pos;
        lArtikel.setText(pos.getArtikelString() );
        tfArtikelNr.setText(pos.artikelNr);
        tfEan.setText(pos.ean);
        taBezeichnung.setText(pos.bezeichnung);
        tfMenge.setText(TC.toString(pos.menge, -1));
        tfPreisEinzel.setText(TC.toString(pos.preisEinzel,2,4));
        tfSteuersatz.setText(TC.toString(pos.steuersatz, -1));
        tfPreisGesamt.setText(TC.toString(pos.preisGesamt,2));
        tfRabattProzent.setText(TC.toString(pos.rabattProzent,0,4));
        tfRabattBetrag.setText(TC.toString(pos.rabattBetrag,2));
        tfEndbetrag.setText(TC.toString(pos.endbetrag,2));
        
        // Membership in the transaction decides the save button's label and icon (save versus
        // add). Delete is enabled only for items already contained.
        boolean posBereitsVorhanden = vorgang.containsPosition(pos);
        if ( posBereitsVorhanden) {
            bSpeichern.setText("Position speichern");
            bSpeichern.setIcon(TIcons.ok, TColor.positive);
        } else {
            bSpeichern.setText("Position hinzufügen");
            bSpeichern.setIcon(TIcons.plusCart, TColor.positive);
        }
        bLoeschen.setDisable(!posBereitsVorhanden);
    }

    /** Übernimmt Daten aus der Maske */
    public void readData() {
        // Only editable fields are read back; preisGesamt and endbetrag are left for
        // calcGesamtPreis to derive.
        position.artikelNr    = tfArtikelNr.getText();
        position.ean          = tfEan.getText();
        position.bezeichnung  = taBezeichnung.getText();
        position.menge        = TC.toBigDecimal(tfMenge.getText(), -1 ,true);
        position.preisEinzel  = TC.toBigDecimal(tfPreisEinzel.getText(), 4, true);
        position.steuersatz   = TC.toBigDecimal(tfSteuersatz.getText(), -1,false);
        position.rabattProzent= TC.toBigDecimal(tfRabattProzent.getText(), -1, true);
        position.rabattBetrag = TC.toBigDecimal(tfRabattBetrag.getText(), 2, true);
        // Menge in Bestand übernehmen
        if ( chbBestand.isSelected()) {
            // modBestand receives the same BigDecimal reference as menge, so the stock change
            // equals the entered quantity.
            position.modBestand = position.menge;
        } else
            position.modBestand = null;
        
    }

    /** Preis Gesamt aus Menge, Einzelpreis incl. Rabatt berechnen */
    private void updatePreisGesamt() {
        // The whole form is read first so calcGesamtPreis works on the current input. Only the two
        // computed fields are written back, leaving the typed text in the other fields as entered.
        readData();
        position.calcGesamtPreis();
        tfPreisGesamt.setText(TC.toString( position.preisGesamt,2));
        tfEndbetrag.setText( TC.toString(position.endbetrag, 2));
    }

    /** Positon in Vorgang speichern
     Nach dem Speichern wird eine neue Position eingegeben */
    private void speichern() {
        // Validation errors collected by validCheck are shown and stop the save, so the item is
        // neither added nor reset. On success the table is refreshed and a new empty item replaces
        // the form.
        readData();
        Status st = new Status();
        position.validCheck(st);
        boolean hasError = MsgStatus.msgOnError(null, "Position ist ungültig", st);
        if ( hasError) 
            return;
        vorgang.addPosition(position);
        vorgangEdit.updatePosTable();
        neuePosition();
    }
    
    /** Löscht gewählte Position wenn möglich */
    private void loeschen() {
        // Deletion works on the table selection, not on the item shown in the form. A missing
        // selection, a declined confirmation or a failed removePosition each end without
        // refreshing the table.
        KassePosition selPos = vorgangEdit.getPosTable().getSelectedItem();
        if ( selPos==null) {
            TMsg.error("Keine Position in Tabelle ausgewählt");
            return;
        }
        boolean delOk = TMsg.confirmDelete(null, "Position wirklich löschen?", null);
        if ( !delOk)
            return;
        delOk = vorgang.removePosition(selPos);
        if ( !delOk) {
            TMsg.error("Position konnte nicht gelöscht werden");
            return;
        }
        vorgangEdit.updatePosTable();
    }
    
}
