package system.ui.dialogs;

import java.util.Collection;

import javafx.scene.Node;
import javafx.scene.control.ToolBar;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.layout.BorderPane;

import system.tools.TString;
import system.ui.controls.XFilterList;

/**
 * Öffnet einen Dialog zum Suchen nach Objekten eines Typs.
 */
public class QuickSelect<T> extends EditStage<Collection<T>> {

    private String windowTitle;

    private final XFilterList<T> filterList;

    public QuickSelect() {
        this.filterList = new XFilterList<>();
    }

    public QuickSelect(String windowTitle) {
        this.filterList = new XFilterList<>();
        this.windowTitle = windowTitle;
    }

    public XFilterList<T> getFilterList() {
        return filterList;
    }

    @Override
    public boolean onOkClicked(Collection<T> t) {
        // OK is accepted only if an item is selected, or getSelectedOrOnlyItem returns the only
        // entry; otherwise the dialog stays open.
        T selItem = filterList.getSelectedOrOnlyItem();
        if(selItem != null) {
            return true;
        }

        return false;
    }

    @Override
    public void onInitToolBar(Collection<T> items, ToolBar tb) {
        // Enter confirms the selection through the OK button.
        getOkButton().setDefaultButton(true);
    }

    @Override
    public StageSize getStageSize() {
        return StageSize.w800_h600;
    }

    @Override
    public String getWindowTitle() {
        if(TString.isEmpty(windowTitle)) {
            return "Schnellwahl";
        }
        return windowTitle;
    }

    @Override
    public void onInit(Collection<T> items, BorderPane pane) {
        // The filter list goes straight into basePane's centre, so the content pane passed in
        // stays unused.
        basePane.setCenter(filterList);
        filterList.setCollection(items);
        filterList.requestFocus();

        // A double click goes through the OK button, so the same selection check applies.
        filterList.getListView().setOnMouseClicked((e) -> {
            // bei Doppelklick übernehmen
            if(e.getClickCount() != 2) {
                return;
            }
            getOkButton().fire();
        });

    }

    public void setTop(Node top) {
        getBasePane().setTop(top);
    }

    public void setBottom(Node bottom) {
        getBasePane().setBottom(bottom);
    }


    @Override
    public void onInitKeyboardShortcuts() {
        // Keeps F5 from EditStage and adds F9 as a second key for OK.
        super.onInitKeyboardShortcuts();

        // F9 setzen, um die Auswahl zu bestätigen
        scene.getAccelerators().put(new KeyCodeCombination(KeyCode.F9), () -> {
            getOkButton().fire();
        });

    }

    public T getSelectedItem() {
        return filterList.getSelectedItem();
    }

    /**
     * Hilfsmethode um den Dialog mit einer Collection zu öffnen und direkt das
     * ausgewählte Element zurückzugeben.
     *
     * @return das ausgewählte Element oder null, falls der Dialog nicht mit OK beendet wurde
     */
    public T openAndGetSelected(Collection<T> collection) {
        // Returns null when the dialog was not confirmed. The item comes from getSelectedOrOnlyItem,
        // the same item accepted by onOkClicked.
        boolean ok = super.open(collection);
        if (!ok) {
            return null;
        }
        return filterList.getSelectedOrOnlyItem();
    }

}
