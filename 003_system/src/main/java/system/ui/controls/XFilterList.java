/*
 * Shows a list with a search field above it that narrows the visible items as the user types.
 * setCollection wraps a copy of the given items in a FilteredList. Each change of the search text
 * replaces that list's predicate, which matches the search string against each item's
 * String.valueOf text. Up and Down keys pressed in the search field are passed on to the list, so
 * the selection can move without leaving the field.
 */
package system.ui.controls;

import java.util.Collection;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.collections.transformation.FilteredList;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.BorderPane;

import system.tools.TFx;
import system.tools.TString;
import system.ui.layout.xgrid.XGrid;

public class XFilterList<T> extends BorderPane
{
    private final ListView<T> listView = new ListView();
    private FilteredList<T> filteredList;
    private final TextField tfSuche;

    public XFilterList()
    {
        TFx.setDefaultCss(listView);
        XGrid grid = new XGrid(2);
        tfSuche = grid.addTextField("Suche", null, true);
        grid.setDefaultConstraints();
        setTop(grid.getGridPane());
        setCenter(listView);

        tfSuche.textProperty().addListener((observable, oldValue, newValue) -> filter());
        tfSuche.setOnKeyPressed(event -> keyPressed(event));
    }

    public void setCollection(Collection<T> collection)
    {
        ObservableList<T> list = FXCollections.observableArrayList(collection);
        // A new FilteredList starts with no predicate, so every item shows even while the search
        // field still holds text, until that text changes again.
        filteredList = new FilteredList(list);
        listView.setItems(filteredList);
    }

    /**
     * Returns the filtered view that the list shows, not the full collection.
     */
    public ObservableList<T> getItems()
    {
        return listView.getItems();
    }

    private void filter()
    {
        if (filteredList == null)
        {
            return;
        }
        String searchString = tfSuche.getText();
        // The search text is read once here and captured in the predicate; an empty search lets
        // every item through.
        filteredList.setPredicate(item ->
        {
            if (TString.isEmpty(searchString))
            {
                return true;
            }
            String itemString = String.valueOf(item);
            return TString.containsMultipart(itemString, searchString);
        });
    }

    public T getSelectedItem()
    {
        return listView.getSelectionModel().getSelectedItem();
    }

    public T getSelectedOrOnlyItem()
    {
        T item=getSelectedItem();
        // With nothing selected and exactly one visible item, that item is selected and returned;
        // with more or none, the result stays null.
        if (item==null)
        {
            // nachsehen ob nur ein Treffer vorliegt
            int count=listView.getItems().size();
            if (count==1)
            {
                listView.getSelectionModel().select(0);
            }
        }
        return getSelectedItem();
    }

    public ListView<T> getListView()
    {
        return listView;
    }

    public void requestFocus()
    {
        tfSuche.requestFocus();
    }

    private void keyPressed(KeyEvent event)
    {
        KeyCode code=event.getCode();
        if (code == KeyCode.UP || code == KeyCode.DOWN)
        {
            // Re-fires the key event on the list view so the arrow keys reach the list while focus
            // stays in the search field.
            listView.fireEvent(event);
        }
    }
}
