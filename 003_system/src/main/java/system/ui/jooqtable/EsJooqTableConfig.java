/*
 * Dialog for choosing which columns of a JooqTable are shown. onInit fills a check list with every
 * column, checked by its current visibility. OK, save and reset then write the choice back and
 * make the table rebuild through refreshColumns; save and reset close only when the config
 * interface reports success.
 */
package system.ui.jooqtable;

import javafx.scene.control.ToolBar;
import javafx.scene.layout.BorderPane;

import system.tools.TIcons;
import system.tools.TMsg;
import system.tools.TString;
import system.ui.XButton;
import system.ui.controls.XCheckList;
import system.ui.dialogs.BaseStage;
import system.ui.dialogs.EditStage;

/**
 * Dialog um die Spaltenanzeige der Jooq-Tabelle anzupassen
 *
 */
public class EsJooqTableConfig extends EditStage<JooqTable<?>>
{
	private final XCheckList<JooqColumn> checkList = new XCheckList<>(false);

	@Override
	protected boolean onOkClicked(JooqTable<?> table)
	{
		// OK always returns true; refreshColumns(false) rebuilds from the flags just set rather
		// than reloading the stored config.
		boolean changed = readData();
		if (changed)
			table.refreshColumns(false);
		return true;
	}

	private boolean readData()
	{
		boolean changed = false;
		// Items fetched with the first flag true become visible, the rest hidden; changed turns
		// true as soon as either list yields an item.
		for (JooqColumn sel : checkList.getItems(true, true))
		{
			sel.setVisible(true);
			changed = true;
		}

		for (JooqColumn unsel : checkList.getItems(false, true))
		{
			unsel.setVisible(false);
			changed = true;
		}
		return changed;
	}

	@Override
	protected void onInitToolBar(JooqTable<?> table, ToolBar toolBar)
	{
		getOkButton().setText("Übernehmen");

		// Save and reset act on the stored config, so their buttons only appear when the table has
		// a config ident.
		if (TString.isSet(table.getColumnConfigIdent()))
		{
			XButton bSave = new XButton(TIcons.save, "als Voreinstellung speichern");
			XButton bReset = new XButton(TIcons.undo, "auf Originalzustand zurücksetzen");
			toolBar.getItems().addAll(bSave, bReset);
			bSave.setOnAction(e -> saveAsDefault(table));
			bReset.setOnAction(e -> reset(table));
		}
	}

	@Override
	protected BaseStage.StageSize getStageSize()
	{
		return null;
	}

	@Override
	protected String getWindowTitle()
	{
		return "Spalten-Auswahl";
	}

	@Override
	protected void onInit(JooqTable<?> table, BorderPane pane)
	{
		pane.setCenter(checkList);
		for (JooqColumn col : table.getColumns())
		{
			checkList.add(col, col.isVisible());
		}
	}

	private void saveAsDefault(JooqTable<?> table)
	{
		// Checkboxes are copied into the columns first so saveColumnConfig stores the current
		// choice; on failure the dialog stays open.
		boolean changed = readData();
		boolean ok = table.saveColumnConfig();
		if (!ok)
		{
			TMsg.error(this, getTitle(), "Die Einstellungen konnten nicht gespeichert werden.", null);
			return;
		}

		if (changed)
			table.refreshColumns(false);
		close(true);
	}

	private void reset(JooqTable<?> table)
	{
		boolean ok = table.resetColumnConfig();
		if (!ok)
		{
			TMsg.error(this, getTitle(), "Die Einstellungen konnten nicht zurückgesetzt werden.", null);
			return;
		}

		// Passing true makes refreshColumns reload the config from the interface before
		// rebuilding, so the reset values take effect.
		table.refreshColumns(true);
		close(true);
	}
}
