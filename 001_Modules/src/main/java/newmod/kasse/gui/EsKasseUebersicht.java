/*
 * Shows one cash register's transactions in a maximized editing window, with a table of loaded
 * transactions in the centre and a detail pane on the right that follows the table selection.
 * Toolbar buttons start checkout, invoice payment, cash deposit, cash withdrawal and credit-note
 * actions, each through its own dialog owned by this window. When that dialog is confirmed,
 * updateTable reloads the list from storage and, where a transaction object is at hand, selects
 * it. A menu entry recalculates amounts and cash balance from a chosen sequence number inside a
 * WaitTask, whose onSuccess reloads the table and reports the outcome. The OK button is relabelled
 * to close the register and the cancel button is removed.
 */
package newmod.kasse.gui;

import Modules.Rechnungswesen.Model.RWObjekt;

import java.util.ArrayList;
import java.util.Calendar;

import javafx.scene.Node;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.Separator;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.BorderPane;

import newmod.kasse.models.Kasse;
import newmod.kasse.models.KasseVorgang;

import system.status.Status;
import system.tools.TC;
import system.tools.TColor;
import system.tools.TIcons;
import system.tools.TMsg;
import system.tools.TString;
import system.ui.XButton;
import system.ui.dialogs.BaseStage;
import system.ui.dialogs.EditStage;
import system.ui.dialogs.MsgStatus;
import system.ui.wait.WaitTask;

public class EsKasseUebersicht extends EditStage<Kasse> {

    /**
     * Both panes are created once per window; the selection listener set up in onInit is the only
     * link between them.
     */
    private final TaKasseVorgaenge table = new TaKasseVorgaenge();
    private final PnVorgangView vorgangView = new PnVorgangView();

    @Override
    protected boolean onOkClicked(Kasse item) {
        // Kasse schliessen
        return true;
    }

    @Override
    protected void onInitToolBar(Kasse kasse, ToolBar toolbar) {
        // Button Ok/Übernehmen anpassen
        getOkButton().setText("Kasse schließen");
        getOkButton().setIcon(TIcons.eject, TColor.neutral);

        // Button Abbrechen entfernen
        toolbar.getItems().remove(getCancelButton());

        // weitere Buttons erzeugen
        XButton bNeuKassieren = new XButton(TIcons.cart, TColor.positive, "Neuer Kassiervorgang");
        XButton bRechnung = new XButton(TIcons.euro, TColor.positive,"Rechnung bezahlen");
        XButton bEinlage = new XButton(TIcons.plus,  "Bar-Einlage");
        XButton bEntnahme = new XButton(TIcons.minus,  "Bar-Entnahme");

        XButton bGutschrift = new XButton(TIcons.minus, TColor.warning, "Gutschrift erfassen");


        MenuItem miNeuBerechnen = new MenuItem("Beträge und Bar-Bestand neu berechnen");

        // Menü-Button
        Menu mSpezial = new Menu("Spezialfunktionen", null, miNeuBerechnen);
        // A Menu is not a Node, so it is wrapped in a MenuBar to sit in the ToolBar as a
        // drop-down.
        MenuBar mbSpezial = new MenuBar(mSpezial);

        // Aktionen setzen
        bNeuKassieren.setOnAction(e -> kassieren(kasse));
        // Each handler uses the kasse captured from onInitToolBar's parameter, not getItem() at
        // click time.
        bRechnung.setOnAction(e -> rechnung(kasse));
        bEinlage.setOnAction(e -> barEinlage(kasse));
        bEntnahme.setOnAction(e -> barEntnahme(kasse));

        bGutschrift.setOnAction(e -> stornierung(kasse));
        miNeuBerechnen.setOnAction(e -> neuBerechnen(kasse));

        // Buttons hinzufügen
        toolbar.getItems().addAll(new Separator(), bNeuKassieren, bRechnung, bEinlage, bEntnahme, new Separator(), bGutschrift, mbSpezial);
    }

    @Override
    protected BaseStage.StageSize getStageSize() {
        return BaseStage.StageSize.maximized;
    }

    @Override
    protected String getWindowTitle() {
        return getItem().getBezeichnung(true);
    }

    @Override
    protected void onInit(Kasse item, BorderPane centerPane) {

        // Selektion der Kassenvorgänge
        table.getTableView().getSelectionModel().selectedItemProperty().addListener(((observable, oldValue, newValue) -> {
            // A selection that becomes empty, for example while setAll replaces the rows, gives
            // null here; the detail pane then keeps showing the previous transaction.
            if (newValue == null) return;
            vorgangView.setVorgang(newValue);
        }));

        // Fenster befüllen
        centerPane.setCenter(table);
        centerPane.setRight(vorgangView);

        // Tabelle befüllen
        updateTable(null);
    }

    /**
     * lädt die Kassenvorgänge einer Kasse
     */
    private void updateTable(KasseVorgang vorgangToSelect) {

        // Kassenbuch einlesen
        Status st = new Status();
        // Loads by the uuid of the window's Kasse, passing 50 as the second argument; errors are
        // collected in st instead of being thrown.
        ArrayList<KasseVorgang> vorgaenge = KasseVorgang.loadByKasse(getItem().uuid, 50, st);
        if (st.hasErrors()) {
            MsgStatus.msgOnError(this, "Kassen-Vorgänge konnten nicht geladen werden", st);
            // On a load error the table keeps its previous rows and no selection is attempted.
            return;
        }

        // anzeigen
        table.getItems().setAll(vorgaenge);

        // selectieren
        if (vorgangToSelect != null) {
            // Selection goes by uuid because vorgangToSelect is the dialog's object, not one of
            // the freshly loaded rows; the listener from onInit then shows the matching row in
            // vorgangView.
            table.select(vorgangToSelect.uuid);
        }
    }

    /**
     * Dialog zum Kassiervorgang
     *
     * @param kasse
     */
    private void kassieren(Kasse kasse) {

        // Kassiervorgang erzeugen
        KasseVorgang vorgang = new KasseVorgang();
        vorgang.typ = KasseVorgang.TYP_KASSIEREN;
        vorgang.uuidKasse = kasse.uuid;
        // Unlike a deposit or withdrawal, a checkout also copies the register's text1 and text2
        // onto the transaction.
        vorgang.textKasse1 = kasse.text1;
        vorgang.textKasse2 = kasse.text2;

        // Dialog starten
        EsKasseVorgangPositionen evg = new EsKasseVorgangPositionen();
        evg.setOwner(this);
        boolean ok = evg.open(vorgang);
        // A cancelled dialog leaves the table untouched.
        if (!ok) return;

        // anzeigen
        updateTable(vorgang);
    }

    /**
     * Bareinlage
     *
     * @param kasse
     */
    private void barEinlage(Kasse kasse) {
        KasseVorgang vorgang = new KasseVorgang();
        vorgang.typ = KasseVorgang.TYP_BAR_EINLAGE;
        vorgang.uuidKasse = kasse.uuid;

        // Deposit and withdrawal share one dialog and differ only in typ.
        editBarEinlageEntnahme(vorgang);
    }

    /**
     * BarEntnahme
     *
     * @param kasse
     */
    private void barEntnahme(Kasse kasse) {
        KasseVorgang vorgang = new KasseVorgang();
        vorgang.typ = KasseVorgang.TYP_BAR_ENTNAHME;
        vorgang.uuidKasse = kasse.uuid;
        editBarEinlageEntnahme(vorgang);
    }

    private void editBarEinlageEntnahme(KasseVorgang vorgang) {
        if (vorgang == null) return;

        // Dialog starten
        EsBarEinlageEntnahme bar = new EsBarEinlageEntnahme();
        bar.setOwner(this);
        boolean ok = bar.open(vorgang);
        if (!ok) return;

        // anzeigen
        updateTable(vorgang);
    }

    /**
     * Gutschrift zu einem gewählten Kassiervorgang innerhalb der aktuellen Kasse
     *
     * @param kasse
     */
    private void stornierung(Kasse kasse) {

        // Vorgang wählen
        EsKasseStornieren es = new EsKasseStornieren();
        es.setOwner(this);
        // The picker opens without an item; the chosen transaction is read back through getItem()
        // afterwards.
        boolean ok = es.open(null);
        if (!ok) return;

        // Vorgang bekommen
        KasseVorgang vorgang = es.getItem();
        if (vorgang == null) return;


        // Dialog vorbereiten
        EsKasseGutschrift esGut = new EsKasseGutschrift();
        esGut.setOwner(this);
        // The current register's uuid is handed over separately from the picked transaction.
        esGut.setUuidKasse(kasse.uuid); // Kasse setzen

        // Dialog starten
        ok = esGut.open(vorgang);
        // After a credit note the table reloads without a selection target.
        if (!ok) return;

        // Vorgängen neu laden.
        updateTable(null);
    }

    /**
     * Rechnung kassieren
     *
     * @param kasse
     */
    private void rechnung(Kasse kasse) {

        // Rechnungs-Nr eingeben
        String rnr = TMsg.input(this, "Rechnung kassieren", "Rechnungs-Nr.", null, null);
        // Empty input ends the action without a message.
        if (TString.isEmpty(rnr)) return;

        // Rechnung bekommen
        RWObjekt r = RWObjekt.loadByNrAndTyp(rnr, RWObjekt.TYP_RECHNUNG);
        if (r == null) {
            // Fehlermeldung
            TMsg.error(this, "Rechnung kassieren", "Keine Rechnung mit dieser Nr. gefunden", rnr);
            return;
        }


        // start
        rechnung(kasse, r);
    }

    /**
     * Kassiert eine Rechnung
     *
     * @param kasse
     * @param rechnung
     */
    public void rechnung(Kasse kasse, RWObjekt rechnung) {
        // Public overload: a caller that already holds an invoice skips the number prompt and the
        // lookup.
        Status st = new Status();

        // KassenVorgang erzeugen
        KasseVorgang vg = KasseVorgang.ausRechnung(rechnung, kasse, st);
        // Either a null result or any error recorded in st aborts before the closing dialog opens;
        // this message is shown without an owner window.
        if (vg == null || st.hasErrors()) {
            MsgStatus.msg("Problem beim Erstellen des Kassiervorgangs aufgetreten", st);
            return;
        }

        // Abschluss anzeigen
        EsKasseVorgangAbschluss es = new EsKasseVorgangAbschluss();
        es.setOwner(this);
        boolean ok = es.open(vg);
        if (!ok) return;


        // Rechnung als gekassiert registrieren
        if (!kasse.isTestkasse() && rechnung.datumGezahlt == null) {
            rechnung.datumGezahlt = Calendar.getInstance();
            rechnung.betrag_gezahlt = vg.betragGesamt;
            if (vg.zahlungsweise == KasseVorgang.KASSE_BAR) {
                // A cash payment sets id_zahlungsArt to 3; other payment methods leave the stored
                // value as it was.
                rechnung.id_zahlungsArt = 3;
            }
            rechnung.save();
        }

        // anzeigen
        updateTable(vg);
    }

    @Override
    protected boolean doShowAndWait() {
        return false;
    }

    /**
     * rechnet die Kassebeträge ab einer Lfd. Nr. neu
     */
    private void neuBerechnen(Kasse kasse) {
        String in = TMsg.input(this,null, "Beträge und Bar-Bestand neu berechnen", "ab welcher Lfd. Nr.?", null);
        // Only a positive number goes on; 0 or a negative result from TC.toInt cancels without a
        // message.
        int abLfdNr = TC.toInt(in);
        if (abLfdNr <= 0) return;

        // st is shared by the task and onSuccess: kasse.neuBerechnen records its messages in it,
        // then onSuccess adds one summary line and shows everything together.
        Status st = new Status();

        WaitTask<Boolean> wait = new WaitTask<>() {
            @Override
            protected Boolean call() throws Exception {
                // The task itself is passed as the second argument, next to the start number and
                // the shared status.
                boolean changesMade = kasse.neuBerechnen(abLfdNr,this, st);
                return changesMade;
            }
            @Override
            protected void onSuccess() {

                // anzeigen
                updateTable(null);

                // getValue() is call()'s result: true when neuBerechnen reported changes, which
                // selects the correction message over the no-problems message.
                if (getValue()) {
                    st.addInfo("Rüclgeöd-Korrektur wurde durchgeführt");
                } else {
                    st.addInfo("Keine Probleme festgestellt");
                }

                MsgStatus.msg(null, "Neu-Berechnung wurde durchgeführt", st);
            }
        };

        // Nothing is recalculated until start(); the table refresh and the message only happen in
        // onSuccess.
        wait.start();
    }
}
