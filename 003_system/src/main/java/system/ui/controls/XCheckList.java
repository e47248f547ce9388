/*
 * A check list with optional select-all and select-none buttons that remembers the checked state
 * each item was added with. getItems compares the current check marks with that starting state.
 * Callers can thus fetch either all items in a given state or only those the user changed.
 */
package system.ui.controls;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javafx.scene.control.ToolBar;
import javafx.scene.layout.BorderPane;

import org.controlsfx.control.CheckListView;

import system.tools.TFx;
import system.tools.TIcons;
import system.ui.XButton;

public class XCheckList<T> extends BorderPane {

    private final CheckListView<T> list = new CheckListView<>();
    /**
     * Starting checked flag per item in insertion order; adding an equal item twice keeps one
     * entry with the later flag, while the list shows it twice.
     */
    private final LinkedHashMap<T, Boolean> originalItems
            = new LinkedHashMap<>();

    public XCheckList(boolean showSelectAllButtons) {
        setCenter(list);
        TFx.setDefaultCss(list);
        if (showSelectAllButtons) {
            XButton bSelectAll = new XButton(TIcons.okSquare, "Alle");
            XButton bSelectNone = new XButton(TIcons.square, "Keine");
            ToolBar tb = new ToolBar(
                    bSelectAll,
                    bSelectNone
            );
            setBottom(tb);
            bSelectAll.setOnAction(event -> selectAll(true));
            bSelectNone.setOnAction(event -> selectAll(false));
        }
    }

    public void selectAll(boolean enableSelection) {
        // Covers every item added through add, since the map holds the same keys as the list.
        for (T item : originalItems.keySet()) {
            list.getItemBooleanProperty(item).set(enableSelection);
        }
    }

    public void add(T item, boolean checked) {
        list.getItems().add(item);
        originalItems.put(item, checked);
        // Rechecks every item whose starting flag is true, so a later add undoes unchecks the user
        // made to such items; it never unchecks anything.
        initSelection();
    }

    public void add(List<T> items, boolean checked) {
        // A null list adds nothing, while an empty one simply runs no iterations.
        if (items == null) {
            return;
        }
        for (T item : items) {
            add(item, checked);
        }
    }

    /**
     * Gibt alle Items mit dem angegebenen Markierungsstatus zurück
     *
     * @param checked gewünschter Markierungsstatus
     * @param onlyModifiedItems List only modified items (old value !=
     * checkedNew)
     */
    public ArrayList<T> getItems(boolean checked, boolean onlyModifiedItems) {
        ArrayList<T> retList = new ArrayList<>();
        // Walks the list in display order, so the result keeps that order.
        for (T item : list.getItems()) {
            boolean checkedNew = list.getCheckModel().isChecked(item);
            if (checkedNew != checked) {
                // anderer Markierungsstatus
                continue;
            }
            if (onlyModifiedItems) {
                // Example: an item added checked and now unchecked is returned by getItems(false,
                // true) but not by getItems(true, true).
                boolean checkedOld = originalItems.get(item);
                if (checkedOld == checkedNew) {
                    continue;
                }
            }
            retList.add(item);
        }
        return retList;
    }

    private void initSelection() {
        for (Map.Entry<T, Boolean> entry : originalItems.entrySet()) {
            boolean checked = entry.getValue();
            if (checked) {
                list.getCheckModel().check(entry.getKey());
            }

        }
    }
}
