/*
 * Finishes a cash-register transaction as the second dialog step. It shows the computed sums, lets
 * the user choose cash, non-cash or mixed payment, takes the amounts received, an optional
 * customer and the receipt texts. onInit builds the layout, fills it from the KasseVorgang and
 * wires the listeners. The payment radio handlers set vorgang.zahlungsweise and switch which
 * amount fields are usable. Each edit to a received amount is written straight into the vorgang
 * and re-validated, so the change due and any error text stay current. readData copies the
 * remaining fields back into the same object, and both OK and Cancel call it.
 */
package newmod.kasse.gui;

import Model.ComboItem;

import Modules.Kontakte.Control.KontaktFunktionen;
import Modules.Kontakte.Model.Adresse;
import Modules.Kontakte.Model.Kontakt;

import java.util.ArrayList;

import javafx.scene.control.RadioButton;
import javafx.scene.control.Separator;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.ToolBar;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;

import newmod.kasse.models.KasseSumme;
import newmod.kasse.models.KasseVorgang;

import system.status.Status;
import system.tools.TC;
import system.tools.TColor;
import system.tools.TFx;
import system.tools.TIcons;
import system.tools.TList;
import system.tools.TMsg;
import system.tools.TSize;
import system.tools.TStyle;
import system.ui.XButton;
import system.ui.XLabel;
import system.ui.dialogs.BaseStage;
import system.ui.dialogs.EditStage;
import system.ui.dialogs.MsgStatus;
import system.ui.dialogs.QuickSelect;
import system.ui.layout.xgrid.XGrid;

public class EsKasseVorgangAbschluss extends EditStage<KasseVorgang> {

    /**
     * Read-only list of the sums returned by vorgang.getSummen; row selection is turned off once
     * it is filled.
     */
    private final TaKasseSummen sumTable = new TaKasseSummen();
    private TextField           tfKontaktNr;
    private TextField           tfKontaktName;
    private TextArea            tfKontaktAnschrift;
    private TextField           tfZuZahlen;
    private TextField           tfBarErhalten;
    private TextField           tfUnbarErhalten;
    private TextField           tfBarZurueck;
    private TextField           tfUnbarZahlungsart;
    /**
     * Shows the error string from checkValid below the payment fields, and is emptied when
     * validation passes.
     */
    private final XLabel        lError = new XLabel();
    private TextArea            taText1;
    private TextArea            taText2;
    private TextArea            taBemerkungen;

    public EsKasseVorgangAbschluss() {
    }

    @Override
    protected boolean onOkClicked(KasseVorgang vorgang) {
        // The OK result is whatever speichern returns: false on validation or save errors, true
        // after a successful saveAll.
        return speichern(vorgang);
    }

    @Override
    protected boolean onCancelClicked(KasseVorgang vorgang) {
        // Cancel still copies every field into the vorgang, so edits made here stay in the shared
        // object handed back to the positions step. It always returns true.
        readData(vorgang);
        return true;
    }

    @Override
    protected void onInitToolBar(KasseVorgang vorgang, ToolBar toolBar) {
        getOkButton().setText("Kassier-Vorgang speichern und schließen");
    }

    @Override
    protected BaseStage.StageSize getStageSize() {
        return BaseStage.StageSize.w800_h720;
    }

    @Override
    protected String getWindowTitle() {
        return "Kasse: Vorgang abschließen";
    }

    @Override
    protected void onInit(KasseVorgang vorgang, BorderPane pane) {
        //Zahlungsart
        lError.setStyle(new TStyle().setFontBold(true));
        lError.setWrapText(true);
        RadioButton tbBar = new RadioButton("Barzahlung");
        tbBar.setTooltip(new Tooltip("Der komplette Betrag wird bar bezahlt"));
        RadioButton tbUnbar = new RadioButton("Unbar");
        tbUnbar.setTooltip(new Tooltip("Der komplette Betrag wird nicht bar bezahlt"));
        RadioButton tbMix = new RadioButton("gemischt");
        tbMix.setTooltip(new Tooltip("ein Teilbetrag wird bar und ei Teil unbar bezahlt"));
        TStyle styleRb = TStyle.getDefaultButtonStyle();
        styleRb.apply(tbBar, tbUnbar, tbMix);
        ToggleGroup toggleGroup = new ToggleGroup();
        toggleGroup.getToggles().addAll(tbBar, tbUnbar, tbMix);
        ToolBar tbZahlungsart = new ToolBar(tbBar, new Separator(), tbUnbar, new Separator(), tbMix);

        XGrid gz = new XGrid(2);
        gz.separatorLn("Zahlungsart");
        gz.addNode(tbZahlungsart, true);
        gz.ln();
        tfUnbarZahlungsart = gz.addTextField("Zahlungsart", "Bezeichnung der unbaren Zahlungsart", true);
        gz.ln();
        gz.separatorLn("Zahlung");
        tfZuZahlen = gz.addTextField("zu zahlen", true);
        // Filled only from vorgang.betragGesamt at init and by setUnbar; the user cannot change
        // the amount due here.
        tfZuZahlen.setEditable(false);
        gz.ln();
        tfBarErhalten = gz.addTextField("Bar erhalten", true);
        gz.ln();
        tfUnbarErhalten = gz.addTextField("Unbar erhalten", true);
        gz.ln();
        tfBarZurueck = gz.addTextField("Bar zurück", true);
        // Read-only, because showBetragZurueck writes vorgang.barZurueck into it after each change
        // to a received amount.
        tfBarZurueck.setEditable(false);
        gz.ln();
        gz.addNode(lError, true);
        gz.setDefaultConstraints();
        GridPane pZahlung = gz.getGridPane();
        TStyle.getDefaultTitleStyle().apply(tfZuZahlen, tfBarErhalten, tfUnbarErhalten, tfBarZurueck);

        //Kontaktdaten
        XButton bKundeSuchen = new XButton(TIcons.suche, "Suche in Kontakt-Verwaltung");
        XButton bKundeLoeschen = new XButton(TIcons.trash, TColor.warning, "Kundendaten leeren");
        ToolBar tbKunde = new ToolBar(bKundeSuchen, bKundeLoeschen);

        XGrid grid = new XGrid(2);
        grid.separatorLn("Kunden-Daten )optional)");
        grid.addNode(tbKunde, true);
        grid.ln();
        tfKontaktNr = grid.addTextField("Kunden-Nr.", true);
        grid.ln();
        tfKontaktName = grid.addTextField("Name", true);
        grid.ln();
        tfKontaktAnschrift = grid.addTextArea("Anschrift", null, true, 6, false);

        grid.lnSeparator();
        grid.separatorLn("Texte");

        taText1 = grid.addTextArea("Bon oben", "dieser Text wird oben auf dem Bon gedruckt", true, 4, true);
        grid.ln();
        taText2 = grid.addTextArea("Bon unten", "dieser Text wird unten auf dem Bon gedruckt", true, 4, true);
        grid.ln();
        taBemerkungen = grid.addTextArea("Bemerkungen", "interne Bemerkungen; werden nicht auf dem Bon gedruckt", true, 4, true);

        TFx.setTabToCycle(taText1, taText2, taBemerkungen);

        grid.setDefaultConstraints();
        GridPane pKontakt = grid.getGridPane();

        VBox vbZahlung = new VBox(TSize.spacing.get(), sumTable, pZahlung);

        getBasePane().setLeft(pKontakt);
        getBasePane().setCenter(vbZahlung);

        //init data
        Status st = new Status();
        // If computing the sums fails, the message is shown and the sum table stays empty, but the
        // rest of the dialog is still filled.
        ArrayList<KasseSumme> summen = vorgang.getSummen(true, st);
        boolean hasError = MsgStatus.msgOnError(this, "Summen konnten nicht berechnen werden", st);
        if (!hasError) {
            sumTable.getItems().setAll(summen);
            // A null selection model stops rows from being selected, so the table only displays.
            sumTable.getTableView().setSelectionModel(null);
        }
        tfZuZahlen.setText(TC.toString(vorgang.betragGesamt, 2));
        taText1.setText(vorgang.textVorgang1);
        taText2.setText(vorgang.textVorgang2);
        taBemerkungen.setText(vorgang.bemerkungen);
        showKontakt(vorgang);

        //set listeners
        tbBar.setOnAction(event -> setBar(vorgang));
        tbUnbar.setOnAction(event -> setUnbar(vorgang));
        tbMix.setOnAction(event -> setMix(vorgang));
        // Firing the radio button runs setBar through its handler. Every opening therefore starts
        // as cash payment with zahlungsweise set to KASSE_BAR, whatever the vorgang held before.
        // It happens before the text listeners below are added, so clearing the non-cash fields
        // here writes nothing into the vorgang.
        tbBar.fire();
        bKundeSuchen.setOnAction(event -> kontaktSuchen(vorgang));
        bKundeLoeschen.setOnAction(event -> kontaktLoeschen(vorgang));
        // On every keystroke the text is parsed to a two-decimal BigDecimal and stored before the
        // change display is refreshed. Typing "20" against a total of 12.50 updates barErhalten at
        // once, and showBetragZurueck then shows the change and any error.
        tfBarErhalten.textProperty()
                .addListener((observable, oldValue, newValue) -> {
                    vorgang.barErhalten = TC.toBigDecimal(newValue, 2, true);
                    showBetragZurueck(vorgang);
                });
        tfUnbarErhalten.textProperty()
                .addListener((observable, oldValue, newValue) -> {
                    vorgang.unbarErhalten = TC.toBigDecimal(newValue, 2, true);
                    showBetragZurueck(vorgang);
                });

        tfBarErhalten.requestFocus();
    }

    /**
     * Copies the editable fields into the vorgang. zahlungsweise and idKontakt are not read here;
     * the radio and contact handlers set them directly. The non-cash type field maps to
     * vorgang.zahlungsart, and both amounts are parsed again from their current text.
     */
    private void readData(KasseVorgang vorgang) {
        vorgang.zahlungsart = tfUnbarZahlungsart.getText();
        vorgang.kontaktNr = tfKontaktNr.getText();
        vorgang.kontaktName = tfKontaktName.getText();
        vorgang.kontaktAnschrift = tfKontaktAnschrift.getText();
        vorgang.textVorgang1 = taText1.getText();
        vorgang.textVorgang2 = taText2.getText();
        vorgang.bemerkungen = taBemerkungen.getText();
        vorgang.barErhalten = TC.toBigDecimal(tfBarErhalten.getText(), 2, true);
        vorgang.unbarErhalten = TC.toBigDecimal(tfUnbarErhalten.getText(), 2, true);
    }

    /**
     * Validation and saving share one Status. Any error from checkValid shows "Daten ungültig" and
     * returns false before saveAll runs; otherwise saveAll's own errors decide the result.
     */
    private boolean speichern(KasseVorgang vorgang) {
        readData(vorgang);

        Status st = new Status();
        vorgang.checkValid(st);
        if (MsgStatus.msgOnError(this, "Daten ungültig", st)) return false;
        String errorText = "Kassier-Vorgang konnte nicht gespeichert werden";
        boolean hasError = MsgStatus.msgOnError(this, errorText, st);
        if (hasError) return false;
        // Reached only when checkValid left no error in st.
        vorgang.saveAll(true, st);
        boolean hasErrors = MsgStatus.msgOnError(this, errorText, st);
        return !hasErrors;
    }

    /**
     * Loads all contacts for a quick-select dialog, then loads the chosen contact by id and copies
     * its id, number and full name into the vorgang.
     */
    private void kontaktSuchen(KasseVorgang vorgang) {
        ArrayList<ComboItem> alleKontakte = KontaktFunktionen.loadKontaktListe(true);
        if (TList.isEmpty(alleKontakte)) {
            TMsg.error("Keine Kontakte vorhanden");
            return;
        }

        QuickSelect<ComboItem> wahl = new QuickSelect<ComboItem>("Kunde wählen");
        ComboItem selItem = wahl.openAndGetSelected(alleKontakte);
        // Closing the selection without a choice leaves the current customer data unchanged.
        if (selItem == null) return;
        Kontakt kontakt = KontaktFunktionen.loadKontaktById(selItem.id);
        if (kontakt == null) {
            TMsg.error("Kontakt konnte nicht geladen werden");
            return;
        }
        vorgang.idKontakt = kontakt.id;
        vorgang.kontaktNr = kontakt.nr;
        vorgang.kontaktName = kontakt.getVollenName(true, false);
        ArrayList<Adresse> adressen = kontakt.loadAdressen();
        Adresse adresse = null;
        // Exactly one address is used directly, and several make the user pick one. With none, or
        // a cancelled pick, adresse stays null and the address is cleared below.
        if (adressen != null && adressen.size() == 1) {
            adresse = adressen.get(0);
        }
        else if (adressen != null && adressen.size() > 1) {
            QuickSelect<Adresse> selectAdresse = new QuickSelect<Adresse>("Adresse wählen");
            adresse = selectAdresse.openAndGetSelected(adressen);
        }

        if (adresse == null) {
            vorgang.kontaktAnschrift = null;
        }
        else {
            vorgang.kontaktAnschrift = adresse.getStringMehrzeilig();
        }

        showKontakt(vorgang);
    }

    /**
     * Cash only: the non-cash amount and type are cleared and disabled. Clearing tfUnbarErhalten
     * fires its text listener, which updates vorgang.unbarErhalten and the change display.
     */
    private void setBar(KasseVorgang vorgang) {
        vorgang.zahlungsweise = KasseVorgang.KASSE_BAR;
        tfBarErhalten.setDisable(false);
        tfUnbarErhalten.setDisable(true);
        tfUnbarErhalten.setText(null);
        tfUnbarZahlungsart.setText(null);
        tfUnbarZahlungsart.setDisable(true);
        tfBarZurueck.setDisable(false);

        tfBarErhalten.requestFocus();
    }

    /**
     * Non-cash only: the cash field is cleared and disabled, and the non-cash amount is set to the
     * full total and locked. With betragGesamt 12.5 it shows 12.5 formatted to two decimals, so
     * the amounts received match the amount due.
     */
    private void setUnbar(KasseVorgang vorgang) {
        vorgang.zahlungsweise = KasseVorgang.KASSE_UNBAR;
        tfBarErhalten.setText(null);
        tfBarErhalten.setDisable(true);
        tfUnbarErhalten.setDisable(false);
        tfUnbarErhalten.setText(TC.toString(vorgang.betragGesamt, 2));
        tfUnbarErhalten.setEditable(false);
        tfUnbarZahlungsart.setDisable(false);
        tfBarZurueck.setDisable(true);
    }

    /**
     * Enables both amount fields and the type field, and makes the non-cash amount editable again,
     * since setUnbar locked it. Existing values are kept, so after a switch from non-cash the full
     * total is still in tfUnbarErhalten.
     */
    private void setMix(KasseVorgang vorgang) {
        vorgang.zahlungsweise = KasseVorgang.KASSE_MIX;
        tfBarErhalten.setDisable(false);
        tfUnbarErhalten.setDisable(false);
        tfUnbarErhalten.setEditable(true);
        tfUnbarZahlungsart.setDisable(false);
        tfBarZurueck.setDisable(false);

        tfBarErhalten.requestFocus();
    }

    /**
     * Drops the contact link and its copied data from the vorgang, then empties the three customer
     * fields through showKontakt.
     */
    private void kontaktLoeschen(KasseVorgang vorgang) {
        vorgang.idKontakt = null;
        vorgang.kontaktNr = null;
        vorgang.kontaktName = null;
        vorgang.kontaktAnschrift = null;
        showKontakt(vorgang);
    }

    private void showKontakt(KasseVorgang vorgang) {
        tfKontaktNr.setText(vorgang.kontaktNr);
        tfKontaktName.setText(vorgang.kontaktName);
        tfKontaktAnschrift.setText(vorgang.kontaktAnschrift);
    }

    /**
     * Validates against a fresh Status and always shows vorgang.barZurueck as it stands after
     * checkValid. The error label gets the warning icon and text only when checkValid reported
     * errors; otherwise icon and text are removed.
     */
    private void showBetragZurueck(KasseVorgang vorgang) {
        Status st = new Status();
        vorgang.checkValid(st);
        tfBarZurueck.setText(TC.toString(vorgang.barZurueck, 2));
        if (st.hasErrors()) {
            lError.setIcon(TIcons.ausrufezeichen, TStyle.getDefaultIconStyle().setForegroundColor(TColor.error));
            lError.setText(st.getErrorString());
        }
        else {
            lError.setGraphic(null);
            lError.setText(null);
        }

    }
}
