/*
 * Shows a summary dialog after an export run. It has the log table, counts of complete and failed
 * entries, radio buttons to show all entries or only incomplete ones, and a details message on
 * double click. The dialog only confirms, since OK always succeeds and cancel is removed.
 * setOutDir must be called before the toolbar is built for the open-folder button to appear.
 */
package datev.create;

import datev.TaDatevLog;

import java.nio.file.Path;
import java.util.ArrayList;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.RadioButton;
import javafx.scene.control.Separator;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;

import system.tools.TFx;
import system.tools.TIcons;
import system.tools.TRun;
import system.ui.XButton;
import system.ui.XLabel;
import system.ui.dialogs.BaseStage;
import system.ui.dialogs.EditStage;
import system.ui.dialogs.MsgStatus;
import system.ui.layout.xgrid.XGrid;

public class EsDatevResult<T> extends EditStage<ArrayList<DatevLog<T>>> {

	private final TaDatevLog table = new TaDatevLog();
	private Path targetDirForOpenButton;

	public void setOutDir(Path targetDir) {
		targetDirForOpenButton = targetDir;
	}

	@Override
	protected boolean onOkClicked(ArrayList<DatevLog<T>> item) {
		return true;
	}

	@Override
	protected void onInitToolBar(ArrayList<DatevLog<T>> item, ToolBar toolBar) {
		// Cancel is removed, so OK is the only way to close, and it always succeeds.
		toolBar.getItems().remove(getCancelButton());

		if (targetDirForOpenButton != null) {
			XButton bOpenDir = new XButton(TIcons.folderOpen, "Export-Ordner öffnen");
			toolBar.getItems().add(bOpenDir);
			bOpenDir.setOnAction(e -> TRun.openFolder(targetDirForOpenButton));
		}

		XLabel lInfo = new XLabel("Doppelklick auf Eintrag, um Details zu Fehlern anzuzeigen");
		lInfo.setIcon(TIcons.info, null);
		toolBar.getItems().addAll(new Separator(), lInfo);
	}

	@Override
	protected BaseStage.StageSize getStageSize() {
		return BaseStage.StageSize.w1360_h720;
	}

	@Override
	protected String getWindowTitle() {
		return "DATEV-Export Zusammenfassung";
	}

	@Override
	protected void onInit(ArrayList<DatevLog<T>> logList, BorderPane pane) {
		// Each log counts as either ok or err. Example: five logs with three complete give 5, 3
		// and 2 in the grid.
		int ok = 0, err = 0;
		for (DatevLog log : logList) if (log.isExportComplete()) ok++;
		else err++;

		RadioButton rbAlle = new RadioButton("alle anzeigen");
		rbAlle.setSelected(true);
		RadioButton rbFehler = new RadioButton("nur Fehler anzeigen");

		TFx.setToggleGroup(rbAlle, rbFehler);

		pane.setCenter(table);
		// The table gets the logs as they are, and the filter below only hides rows.
		table.getItems().setAll(logList);

		XGrid grid = new XGrid(2);
		grid.addNode(new HBox(rbAlle, rbFehler), true);
		grid.ln();
		grid.addLabels("Anzahl gesamt", String.valueOf(logList.size()), true);
		grid.ln();
		grid.addLabels("erfolgreich exportiert", String.valueOf(ok), true);
		grid.ln();
		grid.addLabels("Fehler aufgetreten", String.valueOf(err), true);
		grid.ln();

		grid.setDefaultConstraints();

		pane.setLeft(grid.getGridPane());

		table.getTableView().setOnMouseClicked(e -> {
			// Single clicks only select a row, and the details open on a double click.
			if (e.getClickCount() != 2) return;
			showErrorMsg();
		});

		// One handler serves both radio buttons and sets the filter again from the current
		// selection. With "nur Fehler" selected, only logs whose export is incomplete stay
		// visible.
		EventHandler<ActionEvent> evt = e -> table.setFilter(logItem -> {
			return !rbFehler.isSelected() ?
					true :
					!logItem.isExportComplete();
		});

		rbAlle.setOnAction(evt);
		rbFehler.setOnAction(evt);
	}

	private void showErrorMsg() {
		DatevLog log = table.getSelectedItem();
		// A double click on an empty area with no selection does nothing.
		if (log == null) return;

		// The short text gives the number, status and zip path, and the log's Status supplies the
		// details.
		MsgStatus.msg(this, log.getStringShort(), log.getStatus());
	}
}
