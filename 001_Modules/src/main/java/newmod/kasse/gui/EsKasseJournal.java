/*
 * Maximized journal window that lists cash transactions by filter. onInit builds fields for date,
 * running number, payment, customer, editor and remarks, plus checklists of kassen and transaction
 * types. The refresh button turns those inputs into a KasseJournal, loads it and fills the table,
 * and selecting a row shows it in the detail view on the right. Printing uses the journal from the
 * last refresh, while the export passes the rows currently in the table, so both act on what the
 * last refresh produced.
 */
package newmod.kasse.gui;

import java.util.ArrayList;

import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Separator;
import javafx.scene.control.TextField;
import javafx.scene.control.ToolBar;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;

import newmod.datev.DatevMain;
import newmod.kasse.misc.KasseJournal;
import newmod.kasse.models.Kasse;
import newmod.kasse.models.KasseVorgang;
import newmod.kasse.print.PrKasseJournal;

import system.status.Status;
import system.tools.TC;
import system.tools.TColor;
import system.tools.TIcons;
import system.tools.TItem;
import system.tools.TSize;
import system.tools.TStyle;
import system.ui.XButton;
import system.ui.XLabel;
import system.ui.controls.XCheckList;
import system.ui.controls.XDate;
import system.ui.dialogs.BaseStage;
import system.ui.dialogs.EditStage;
import system.ui.dialogs.MsgStatus;
import system.ui.layout.xgrid.XGrid;

public class EsKasseJournal extends EditStage {

	private final PnVorgangView vorgangView = new PnVorgangView();
	
	private final BorderPane pMain = new BorderPane();
	private final TaKasseVorgaenge table = new TaKasseVorgaenge();
	private final HBox pFilter = new HBox(TSize.spacing.get());

	private XDate dVon;
	private XDate dBis;
	private TextField tfLfdNrVon;
	private TextField tfLfdNrBis;
	private TextField tfKunde;
	private TextField tfBearbeiter;
	private TextField tfBemerkungen;
	private final XCheckList<TItem<Integer, String>> chlTypen = new XCheckList<>(true);
	private final XCheckList<Kasse> chlKassen = new XCheckList<>(true);
	private final ChoiceBox<String> cbZahlungsweise = new ChoiceBox<>();

	/**
	 * Set only by aktualisieren and replaced on each refresh. It stays null until the first
	 * refresh, which is why druck does nothing before then.
	 */
	private KasseJournal journal;

	@Override
	protected boolean onOkClicked(Object item) {
		return true;
	}

	@Override
	protected void onInitToolBar(Object item, ToolBar toolBar) {
		XButton bAktualisieren = new XButton(TIcons.sync, TColor.positive, "Aktualisieren");
		XButton bDruck = new XButton(TIcons.print, "Liste als PDF erstellen / drucken");

		XButton bExportDatev = new XButton("Export DATEV");
		Image image = new Image(getClass().getResourceAsStream("/smp1/datev.png"));
		bExportDatev.setGraphic(new ImageView(image));

		toolBar.getItems().addAll(new Node[] {new Separator(Orientation.VERTICAL), bAktualisieren, bDruck, bExportDatev});
		
		// Only the OK button remains to close the window, and onOkClicked accepts unconditionally.
		getCancelButton().setVisible(false);

		bAktualisieren.setOnAction(event -> aktualisieren());
		bExportDatev.setOnAction(event -> exportDatev());
		bDruck.setOnAction(event -> druck());
	}

	@Override
	protected BaseStage.StageSize getStageSize() {
		return BaseStage.StageSize.maximized;
	}

	@Override
	protected String getWindowTitle() {
		return "Kassen-Journal";
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onInit(Object item, BorderPane pane) {
		cbZahlungsweise.getItems().addAll(new String[] {"alle", "bar", "unbar"});
		cbZahlungsweise.getSelectionModel().select(0);
		
		pane.setRight(vorgangView);
		
		// Checkouts and gross invoices start checked; cash deposits and withdrawals start
		// unchecked.
		chlTypen.add(KasseVorgang.getTypItem(KasseVorgang.TYP_KASSIEREN), true);
		chlTypen.add(KasseVorgang.getTypItem(KasseVorgang.TYP_RECHNUNG_BRUTTO), true);
		chlTypen.add(KasseVorgang.getTypItem(KasseVorgang.TYP_BAR_EINLAGE), false);
		chlTypen.add(KasseVorgang.getTypItem(KasseVorgang.TYP_BAR_ENTNAHME), false);
		chlTypen.setPrefHeight(TSize.scalePx(160));
		chlTypen.setTop(new XLabel("Vorgangs-Typen wählen", TStyle.getDefaultTitleStyle()));

		// If the kassen cannot be loaded, setup stops here, and the filter grids and table are
		// never placed in the pane.
		ArrayList<Kasse> kassenList = Kasse.loadAlle(status);
		if (status.hasErrors()) {
			return;
		}
		for (Kasse kasse : kassenList) {
			// Test kassen are listed but unchecked, so their bookings are left out of the journal
			// unless the user checks them.
			chlKassen.add(kasse, !kasse.isTestkasse());
		}
		chlKassen.setPrefHeight(TSize.scalePx(160));
		chlKassen.setTop(new XLabel("Kassen-Auswahl", TStyle.getDefaultTitleStyle()));

		XGrid grid = new XGrid(2);
		dVon = grid.addXDate("Datum von", null);
		grid.ln();
		dBis = grid.addXDate("Datum bis", null);
		grid.ln();
		tfLfdNrVon = grid.addTextField("Lfd. Nr. von", true);
		grid.ln();
		tfLfdNrBis = grid.addTextField("Lfd. Nr. bis", true);
		grid.setDefaultConstraints();
		pane.setCenter(pMain);
		GridPane gridPane = grid.getGridPane();

		XGrid grid2 = new XGrid(2);
		grid2.addLabelAndNode("Zahlungsweise", null, cbZahlungsweise, true);
		grid2.ln();
		tfKunde = grid2.addTextField("Kunde", true);
		grid2.ln();
		tfBearbeiter = grid2.addTextField("Bearbeiter", true);
		grid2.ln();
		tfBemerkungen = grid2.addTextField("Bemerkungen", true);
		grid2.setDefaultConstraints();
		GridPane gridPane2 = grid2.getGridPane();


		pMain.setCenter(table);
		table.setTop(pFilter);
		// A cleared selection is ignored, so the detail view keeps showing the last selected
		// transaction.
		table.getTableView().getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> {
			if (newValue == null) {
				return;
			}
			vorgangView.setVorgang(newValue);
		});

		pFilter.getChildren().addAll(new Node[] {gridPane, gridPane2, chlKassen, chlTypen});
	}

	private void aktualisieren() {
		journal = new KasseJournal();
		journal.dVon = dVon.getDate();
		journal.dBis = dBis.getDate();
		journal.lfdNrVon = TC.toInt(tfLfdNrVon.getText());
		journal.lfdNrBis = TC.toInt(tfLfdNrBis.getText());
		journal.kunde = tfKunde.getText();
		// The choice box index maps to the payment filter: 0 (alle) gives 0, 1 (bar) gives
		// KASSE_BAR, and 2 (unbar) gives KASSE_UNBAR. The item order added in onInit has to match
		// this mapping.
		int selZahlung = cbZahlungsweise.getSelectionModel().getSelectedIndex();
		if (selZahlung == 0) {
			journal.zahlungsweise = 0;
		} else if (selZahlung == 1) {
			journal.zahlungsweise = KasseVorgang.KASSE_BAR;
		} else if (selZahlung == 2) {
			journal.zahlungsweise = KasseVorgang.KASSE_UNBAR;
		}

		journal.bearbeiter = tfBearbeiter.getText();
		journal.bemerkungen = tfBemerkungen.getText();
		ArrayList<TItem<Integer, String>> selTypItems = chlTypen.getItems(true, false);
		journal.typList = new ArrayList<>();
		for (TItem<Integer, String> item : selTypItems) {
			journal.typList.add(item.getKey());
		}
		// Choosing gross invoices also pulls in net invoices, which have no checklist entry of
		// their own. For example, checking checkout and gross invoice gives [TYP_KASSIEREN,
		// TYP_RECHNUNG_BRUTTO, TYP_RECHNUNG_NETTO].
		if (journal.typList.contains(KasseVorgang.TYP_RECHNUNG_BRUTTO)) {
			journal.typList.add(KasseVorgang.TYP_RECHNUNG_NETTO);
		}

		journal.kassenList = chlKassen.getItems(true, false);
		Status st = new Status();
		journal.load(st);
		// On a load error the table is emptied rather than left with rows from an earlier filter.
		// journal already refers to this new instance at this point.
		if (st.hasErrors()) {
			MsgStatus.msg(this, "Daten konnten nicht geladen werdn", st);
			table.getItems().clear();
			return;
		}
		table.getItems().setAll(journal.vorgangsList);
	}

	private void druck() {
		if (journal == null) {
			return;
		}
		Status st = new Status();
		// PrKasseJournal can report problems both through st and through the createPdf result, so
		// both are checked.
		PrKasseJournal pr = new PrKasseJournal(journal, st);
		boolean ok = pr.createPdf();
		if (!ok || st.hasErrors()) {
			MsgStatus.msg(this, "Erstellung des Drucks nicht möglich", st);
		}
	}

	private void exportDatev() {
		// The export takes the table rows as they are now, which after a failed refresh is an
		// empty list.
		ArrayList<KasseVorgang> vorgangList = table.getItemsArrayList();
		DatevMain datev = new DatevMain();
		datev.datevKasse(this, vorgangList);
	}

}
