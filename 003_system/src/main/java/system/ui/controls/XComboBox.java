/*
 * A combo box of key/value items that lets callers read and set the selection by key instead of by
 * item.
 */
package system.ui.controls;

import javafx.collections.ObservableList;
import javafx.scene.control.ComboBox;

import system.tools.TComboItem;
import system.tools.TComboList;

public class XComboBox<K, V> extends ComboBox<TComboItem<K, V>> {

	public XComboBox() {
		super();
	}

    public XComboBox(TComboList<K, V> comboList) {
        super(comboList.getList());
    }

    public XComboBox(ObservableList<TComboItem<K, V>> list) {
        super(list);
    }

    /**
     * @param item must have the key and value types of this combo box
     */
    @SuppressWarnings("unchecked")
	public void add(TComboItem item) {
        getItems().add(item);
    }

    /**
     *
     * @return Key of selected item or null
     */
	public K getSelectedKey() {
        // Null when nothing is selected.
        TComboItem<K, V> sel = getSelectionModel().getSelectedItem();
        if (sel == null) {
            return null;
        }
        return sel.getKey();
    }

    public void selectByKey(K key) {
        if (key == null) {
            getSelectionModel().select(null);
            return;
        }
        // Picks the first item whose key matches via equalsKey; a null key or no match clears the
        // selection.
        for (TComboItem<K, V> item : getItems()) {
            if (item.equalsKey(key)) {
                getSelectionModel().select(item);
                return;
            }
        }
        getSelectionModel().select(null);
    }
}
