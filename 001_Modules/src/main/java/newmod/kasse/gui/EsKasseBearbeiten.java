/*
 * Edit dialog for a single Kasse. onInit builds a two-column XGrid of text fields, text areas and
 * a logo path selector, then fills them from the item. onOkClicked copies the inputs back,
 * validates them and saves the Kasse to the DbSfw database. Test kassen get an extra toolbar
 * button that deletes their test bookings after a confirmation, and their number and name are
 * shown read-only.
 */
package newmod.kasse.gui;

import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.BorderPane;
import javafx.stage.FileChooser;

import newmod.kasse.models.Kasse;

import system.db.conf.DbSfw;
import system.status.Status;
import system.tools.TC;
import system.tools.TColor;
import system.tools.TFx;
import system.tools.TIcons;
import system.tools.TMsg;
import system.tools.TStyle;
import system.ui.XButton;
import system.ui.XLabel;
import system.ui.controls.PathSelector;
import system.ui.dialogs.BaseStage;
import system.ui.dialogs.EditStage;
import system.ui.dialogs.MsgStatus;
import system.ui.layout.xgrid.XGrid;

public class EsKasseBearbeiten extends EditStage<Kasse> {

	private TextField tfNr;
	private TextField tfBezeichnung;
	private TextArea taBemerkungen;
	private TextArea taText1;
	private TextArea taText2;
	private final PathSelector psLogo = new PathSelector(PathSelector.Type.open);

	@Override
	public BaseStage.StageSize getStageSize() {
		return BaseStage.StageSize.w800_h720;
	}

	@Override
	public String getWindowTitle() {
		return "Kasse bearbeiten";
	}

	@Override
	public boolean onOkClicked(Kasse kasse) {
		// TC.toInt converts the typed number. For stored and test kassen the field is read-only,
		// so this reads back the value onInit put there.
		kasse.nr = TC.toInt(tfNr.getText());
		kasse.bezeichnung = tfBezeichnung.getText();
		kasse.text1 = taText1.getText();
		kasse.text2 = taText2.getText();
		kasse.bemerkungen = taBemerkungen.getText();
		// One Status first collects errors from the logo path. If the path is rejected, the
		// message is shown and validation and saving are skipped, and returning false keeps the
		// dialog open.
		Status st = new Status();
		kasse.logoBonPdf = psLogo.getPath(st);
		if (st.hasErrors()) {
			MsgStatus.msg("Kassen-Daten sind ungültig", st);
			return false;
		}
		// Saving runs only when checkValid returns true and added no error to st. A failed save
		// shows its errors and returns false.
		boolean ok = kasse.checkValid(st);
		if (ok && !st.hasErrors()) {
			ok = kasse.save(DbSfw.class, st);
			MsgStatus.msgOnError(this, "Kasse konnte nicht gespeichert werden", st);
			return ok;
		}
		MsgStatus.msgOnError(this, "Kassen-Daten sind ungültig", st);
		return false;
	}

	@Override
	public void onInitToolBar(Kasse kasse, ToolBar toolBar) {
		// Only test kassen get the delete button, and reset acts on the same Kasse instance this
		// dialog edits.
		if (kasse.isTestkasse()) {
			XButton bDel = new XButton(TIcons.trashSolid, TColor.warning, "Alle Test-Buchungen löschen");
			bDel.setOnAction(event -> reset(kasse));
			toolBar.getItems().add(bDel);
		}
	}

	@Override
	public void onInit(Kasse kasse, BorderPane pane) {
		// With no item, no controls are built and the dialog stays empty.
		if (kasse == null) {
			return;
		}

		psLogo.setFileChooserTitle("Logo für Bon auswählen");
		psLogo.addExtensionFilter(new FileChooser.ExtensionFilter[] {
			PathSelector.createExtensionFilterForImages(),
			PathSelector.createExtensionFilterForAllFiles()
		});
		psLogo.setOwner(this);

		XGrid grid = new XGrid(2);
		tfNr = grid.addTextField("Kassen-Nr.", "eine eindeutige Nr. pro Kasse\nkann nicht nachträglich geändert werden", true);
		grid.ln();
		tfBezeichnung = grid.addTextField("Bezeichnung", true);
		grid.ln();
		XLabel lHinweis = new XLabel("Hinweis: Bei kommerzieller Nutzung müssen mindestens Firmenname / Anschrift sowie die USt.-ID-Nr.\n"
				+ "in einem der beiden Bon-Textfelder angegeben sein.\n"
				+ "Weitere Angaben wie Telefon-Nr. oder Öffnungszeiten sind optional möglich.");
		lHinweis.setWrapText(true);
		lHinweis.setIcon(TIcons.ausrufezeichen, TStyle.getDefaultIconStyle().setForegroundColor(TColor.warning));
		grid.addNode(lHinweis, true);

		grid.ln();
		taText1 = grid.addTextArea("Bon-Text\noben", "wird oben auf jeden Bon gedruckt", true, 5, true);
		grid.ln();
		taText2 = grid.addTextArea("Bon-Text\nunten", "wird unten auf jeden Bon gedruckt", true, 5, true);
		grid.ln();
		taBemerkungen = grid.addTextArea("Bemerkungen", "Bemerkungen zur Kasse\nfür den internen Gebrauch", true, 2, true);
		grid.ln();
		grid.addLabelAndNode("Logo für Bon", null, psLogo, true);

		TFx.setTabToCycle(taText1, taText2, taBemerkungen);

		if (kasse.isTestkasse()) {
			tfBezeichnung.setEditable(false);
			tfNr.setEditable(false);
		}

		grid.setDefaultConstraints();
		basePane.setCenter(grid.getGridPane());

		tfNr.setText(kasse.getKasseNr());
		// The number is locked once the Kasse has a uuid, in line with the field hint that it
		// cannot be changed later. Test kassen are locked as well.
		if (kasse.uuid != null || kasse.isTestkasse()) {
			tfNr.setEditable(false);
		}
		tfBezeichnung.setText(kasse.bezeichnung);
		taText1.setText(kasse.text1);
		taText2.setText(kasse.text2);
		taBemerkungen.setText(kasse.bemerkungen);

		psLogo.setPath(kasse.logoBonPdf);
	}

	private void reset(Kasse kasse) {
		// Nothing is deleted unless the user confirms. msgOnError shows any errors in st, and the
		// success message appears only when kasse.reset returns true.
		boolean ok = TMsg.confirmDelete(getOwner(), "Test-Buchungen löschen?", null);
		if (!ok) {
			return;
		}

		Status st = new Status();
		ok = kasse.reset(st);
		MsgStatus.msgOnError(this, "Test-Buchungen konnten nicht gelöscht werden", st);
		if (ok) {
			TMsg.info(this, null, "Test-Buchungen wurden gelöscht", null);
		}
	}

}
