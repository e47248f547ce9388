/*
 * Report window for cash registers. The filter bar collects a date range, daily or monthly
 * grouping, whether invoices are included, and which registers to cover. The start button builds a
 * KasseAuswertung from these settings, runs its init and shows the result in a new table. The PDF
 * and CSV buttons work on the data or table from the last run and do nothing before one exists. OK
 * only closes the window, since nothing is edited.
 */
package newmod.kasse.gui;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import javafx.geometry.Orientation;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.Separator;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import newmod.kasse.models.Kasse;
import newmod.kasse.models.KasseAuswertung;
import newmod.kasse.models.TaKasseAuswertung;
import newmod.kasse.print.PrKasseAuswertung;

import system.csv.EsExportCSVOptions;
import system.csv.ExportTableToCSV;
import system.status.Status;
import system.tools.TColor;
import system.tools.TFx;
import system.tools.TIcons;
import system.tools.TList;
import system.tools.TSize;
import system.ui.XButton;
import system.ui.controls.XDate;
import system.ui.dialogs.BaseStage;
import system.ui.dialogs.EditStage;
import system.ui.dialogs.MsgStatus;
import system.ui.layout.xgrid.XGrid;

public class EsKasseAuswertung extends EditStage<Object> {

    private TaKasseAuswertung table;
    private final CheckBox cbInklRechnungen = new CheckBox("Rechnungen\neinbeziehen");
    private final BorderPane pMain = new BorderPane();
    private final HBox pFilter = new HBox(TSize.spacing.get());
    private final RadioButton rbTaeglich = new RadioButton("Tag");
    private final RadioButton rbMonatlich = new RadioButton("Monat");
    private final FlowPane pKassen = new FlowPane(Orientation.HORIZONTAL, TSize.spacing.get(), TSize.spacing.get());
    /**
     * Links each register checkbox to its register. Insertion order follows the load order, so the
     * registers reach the report in display order.
     */
    private final LinkedHashMap<CheckBox, Kasse> kasseMap = new LinkedHashMap<>();
    private XDate dVon;
    private XDate dBis;
    /**
     * Replaced on every start of the report, before init runs, and read by pdf.
     */
    private KasseAuswertung auswData;

    @Override
    protected boolean onOkClicked(Object item) {
        // Nothing is edited, so OK always closes.
        return true;
    }

    @Override
    protected void onInitToolBar(Object item, ToolBar toolBar) {
        // The close toolbar is set up first, and the report buttons are then appended to the same
        // toolbar.
        this.setCloseToolBar();
        XButton bAuswertungStarten = new XButton(TIcons.barchart, TColor.positive, "Auswertung starten");
        XButton bPdf = new XButton(TIcons.FILE_PDF, TColor.warning, "PDF erstellen / drucken");
        XButton bExportCsv = new XButton(TIcons.save, "Export CSV");
        toolBar.getItems().addAll(bAuswertungStarten, bPdf, bExportCsv);
        bAuswertungStarten.setOnAction(event -> updateAuswertung());
        bPdf.setOnAction(event -> pdf());
        bExportCsv.setOnAction(event -> exportCsv());
    }

    @Override
    protected BaseStage.StageSize getStageSize() {
        return BaseStage.StageSize.maximized;
    }

    @Override
    protected String getWindowTitle() {
        return "Kasse Auswertung";
    }

    private void pdf() {
        Status st = new Status();
        // Nothing happens until a report has been started at least once.
        if (auswData == null) {
            return;
        }
        PrKasseAuswertung print = new PrKasseAuswertung(auswData, st);
        boolean ok = print.createPdf();
        if (!ok || st.hasErrors()) {
            MsgStatus.msgOnError(null, "Problem bei PDF-Erstellung", st);
        }
    }

    @Override
    protected void onInit(Object item, BorderPane pane) {
        XGrid grid = new XGrid(2);
        dVon = grid.addXDate("Datum von", null);
        grid.ln();
        dBis = grid.addXDate("Datum bis", null);
        grid.ln();
        grid.setDefaultConstraints();

        pane.setCenter(pMain);
        GridPane gridPane = grid.getGridPane();

        // Daily grouping is the default, and the toggle group makes the two options exclusive.
        rbTaeglich.setSelected(true);
        TFx.setToggleGroup(rbTaeglich, rbMonatlich);

        VBox pGroupBy = new VBox(new Label("Zusammenfassen nach"), rbTaeglich, rbMonatlich);
        Status st = new Status();
        ArrayList<Kasse> kassen = Kasse.loadAlle(st);
        // If loading fails or returns no registers, a message is shown and no checkboxes are
        // added. Later reports then get an empty register list.
        if (st.hasErrors() || TList.isEmpty(kassen)) {
            MsgStatus.msg(this, "Es kann keine Kasse geladen werden", st);
        } else {
            pKassen.getChildren().add(new Label("Kassen einbeziehen"));
            for (Kasse kasse : kassen) {
                CheckBox cbKasse = new CheckBox(kasse.getBezeichnung(false));
                kasseMap.put(cbKasse, kasse);
                // Test registers start unchecked, so they are left out unless the user selects
                // them.
                cbKasse.setSelected(!kasse.isTestkasse());
                pKassen.getChildren().add(cbKasse);
            }
        }
        pFilter.getChildren().addAll(gridPane, new Separator(Orientation.VERTICAL), pGroupBy, new Separator(Orientation.VERTICAL), cbInklRechnungen, new Separator(Orientation.VERTICAL), pKassen);
        pMain.setTop(pFilter);
    }

    private void updateAuswertung() {
        Status st = new Status();

        // The first flag chooses daily (true) or monthly grouping, and the second chooses whether
        // invoices are included.
        auswData = new KasseAuswertung(rbTaeglich.isSelected(), cbInklRechnungen.isSelected());
        auswData.setDateFilter(dVon.getDate(), dBis.getDate());
        ArrayList<Kasse> uuidKassen = new ArrayList<>();
        // Only checked registers are passed on. For example, with three registers and one test
        // register unchecked, two are evaluated.
        for (CheckBox cbKasse : kasseMap.keySet()) {
            if (cbKasse.isSelected()) {
                Kasse kasse = kasseMap.get(cbKasse);
                uuidKassen.add(kasse);
            }
        }
        auswData.setKassen(uuidKassen);
        auswData.init(st);
        // If errors are reported, the method returns before the table is replaced, so any earlier
        // table stays visible.
        boolean err = MsgStatus.msgOnError(this, "Auswertung konnte nicht durchgef\u00fchrt werden", st);
        if (err) {
            return;
        }

        // A new table is built for each run and placed in the centre, replacing the previous one.
        table = new TaKasseAuswertung(auswData);
        this.pMain.setCenter(table);
        table.getItems().setAll(auswData.getItems());
    }

    private void exportCsv() {
        // Export needs a table from a successful run.
        if (table == null) {
            return;
        }
        ExportTableToCSV csv = new ExportTableToCSV();

        EsExportCSVOptions csvOpt = new EsExportCSVOptions();
        csvOpt.setOwner(this);
        // A false result, for example when the options dialog is cancelled, ends the export before
        // anything is written.
        boolean ok = csvOpt.open(csv);
        if (!ok) {
            return;
        }

        Status st = new Status();
        ok = csv.export(table, st);
        // The finish dialog appears only when the export succeeded and reported no errors;
        // otherwise the status is shown.
        if (!st.hasErrors() && ok) {
            csv.showFinishDialog();
        } else {
            MsgStatus.msg("Problem beim Export aufgetreten", st);
        }
    }
}
