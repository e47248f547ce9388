/*
 * A list view whose items the user reorders by dragging. Each cell starts a full
 * press-drag-release gesture and remembers the dragged item. Every cell the mouse then enters
 * swaps places with it, and releasing the mouse ends the drag. The swaps act directly on the items
 * list, which getSortedList returns.
 */
package system.ui.controls;

import java.util.Collections;
import java.util.List;

import javafx.collections.ObservableList;
import javafx.scene.Cursor;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.input.MouseDragEvent;
import javafx.scene.input.MouseEvent;

import system.tools.TFx;

/**
 * ListView whose items can be reordered by dragging.
 */
public class OrderListView<T> extends ListView<T> {

    /**
     * Item being dragged, or null when no drag is in progress; shared by all cells.
     */
    private T source;
    private T target;

    public OrderListView() {
        super();
        initDragAndDrop();
    }

    public OrderListView(ObservableList<T> list) {
        super(list);
        initDragAndDrop();
    }

    private void initDragAndDrop() {
        TFx.setDefaultCss(this);

        setCellFactory((ListView<T> lv) -> {
            ListCell<T> cell = new ListCell<T>() {
                @Override
                public void updateItem(T item, boolean empty) {
                    super.updateItem(item, empty);
                    if (empty) {
                        setText(null);
                    } else {
                        setText(item.toString());
                    }
                }
            };

            cell.setOnDragDetected((MouseEvent event) -> {
                // A full drag is needed so that other cells receive mouse-drag-entered events
                // while the button is held.
                cell.startFullDrag();
                source = cell.getItem();
                setCursor(Cursor.N_RESIZE);
            });

            cell.setOnMouseDragEntered((MouseDragEvent event) -> {
                if (source == null) {
                    return;
                }
                target = cell.getItem();
                int targetIdx = getItems().indexOf(target);
                int sourceIdx = getItems().indexOf(source);
                // empty cells below the last item have no index
                if (targetIdx < 0 || sourceIdx < 0) {
                    return;
                }
                // The dragged item travels with the mouse: for [A, B, C], dragging A into B gives
                // [B, A, C], and moving on into C gives [B, C, A]. indexOf finds the first equal
                // item, so equal duplicates swap by first occurrence.
                Collections.swap(getItems(), sourceIdx, targetIdx);
                getSelectionModel().select(targetIdx);
            });

            cell.setOnMouseReleased((MouseEvent event) -> {
                source = null;
                setCursor(Cursor.DEFAULT);
            });
            return cell;
        });

        // A second reset point at list level, so a release that no cell handler sees still ends
        // the drag.
        setOnMouseReleased((MouseEvent event) -> {
            source = null;
            setCursor(Cursor.DEFAULT);
        });
    }

    public List<T> getSortedList() {
        return getItems();
    }
}
