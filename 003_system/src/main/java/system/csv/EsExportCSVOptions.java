/*
 * Shows a dialog that fills an ExportTableToCSV with a target file and a column separator before
 * an export. onInit builds the form: a path selector preset to a default file, and two radio
 * buttons for semicolon or comma. onOkClicked reads both controls back into the item. It refuses
 * the item when the path cannot be resolved.
 */
package system.csv;

import java.nio.file.Path;
import java.nio.file.Paths;

import javafx.scene.control.RadioButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;

import system.status.Status;
import system.tools.TSize;
import system.ui.controls.PathSelector;
import system.ui.dialogs.BaseStage;
import system.ui.dialogs.EditStage;
import system.ui.dialogs.MsgStatus;
import system.ui.layout.xgrid.XGrid;

public class EsExportCSVOptions extends EditStage<ExportTableToCSV>  {

	private final PathSelector  pathSelector=new PathSelector(PathSelector.Type.save);   
	private final RadioButton   rbSemikolon = new RadioButton("Semikolon");
	private final RadioButton   rbKomma     = new RadioButton("Komma");
	
	
	@Override
	protected boolean onOkClicked(ExportTableToCSV csv) {
		Status st=new Status();
		
		// getPath reports its problems into st, so both a null path and recorded errors reject the
		// input.
		Path path=pathSelector.getPath(st);
		if (path==null || st.hasErrors()) {
			MsgStatus.msg("Ungültiger Dateipfad", st);
			// Returning false leaves the item without a new path or separator.
			return false;
		}

		csv.setPath(path);
		
		// If neither button is selected, the item keeps whatever separator it already held.
		if (rbSemikolon.isSelected()) {csv.setSeparator(';');}
		else if (rbKomma.isSelected()) {csv.setSeparator(',');}
		
		return true;
	}

	@Override
	protected void onInitToolBar(ExportTableToCSV item, ToolBar toolBar) {
		getOkButton().setText("Export starten");
	}

	@Override
	protected BaseStage.StageSize getStageSize() {
		return BaseStage.StageSize.w600_h450;
	}

	@Override
	protected String getWindowTitle() {
		return "Export-Einstellungen";
	}

	@Override
	protected void onInit(ExportTableToCSV item, BorderPane pane) {
		// Sharing one ToggleGroup makes the buttons exclusive, and preselecting semicolon means
		// one of the two branches in onOkClicked normally applies.
		ToggleGroup groupSeparator=new ToggleGroup();
		rbSemikolon.setToggleGroup(groupSeparator);
		rbKomma    .setToggleGroup(groupSeparator);
		rbSemikolon.setSelected(true);
		HBox hbSeparator=new HBox(TSize.spacing.get(),rbSemikolon,rbKomma); 		
				
		XGrid grid=new XGrid(2);
		grid.addLabelAndNode("Ziel-Datei", null, pathSelector,true);
		
		grid.ln();
		grid.addLabelAndNode("Spalten getrennt durch", null, hbSeparator,true);
		grid.ln();
		
		grid.setDefaultConstraints();		
		this.getBasePane().setCenter(grid.getGridPane());
		
		
		pathSelector.setOwner(this);
		pathSelector.setFileChooserTitle("CSV-Datei exportieren");
		
		// This is only the initial proposal; onOkClicked uses whatever path the selector holds
		// when OK is pressed.
		Path initPath=Paths.get("C:/Temp/KasseExport.csv");
		pathSelector.setPath(initPath);
		
	}
	
	
}
