/*
 * A read-only text field with select and reset buttons that holds one object of type T. Subclasses
 * supply onSelectClick to pick a value, and a non-null result is stored through select. Reset asks
 * for confirmation and then stores null. The displayed text comes from getSelectionString,
 * refreshed on every select.
 */
package system.ui;

import javafx.scene.control.TextField;
import javafx.scene.control.ToolBar;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;

import system.tools.TColor;
import system.tools.TIcons;
import system.tools.TMsg;

public abstract class SelectorField<T> extends BorderPane {

    private final XButton bSelect
            = new XButton(TIcons.suche, TColor.positive, null);
    private final XButton bReset
            = new XButton(TIcons.cancel, TColor.caution, null);
    private final TextField textField = new TextField();
    private final ToolBar toolBar = new ToolBar();
    private T selectedObject;

    public SelectorField() {
        bSelect.setTooltip(new Tooltip("Auswahl"));
        bReset.setTooltip(new Tooltip("Auswahl zurücksetzen"));
        textField.setEditable(false);
        // This runs during construction, before any subclass fields are initialised, so an
        // override of getSelectionString must cope with that.
        textField.setText(getSelectionString()); // init Text
        setCenter(textField);
        toolBar.getItems().addAll(
                bSelect, bReset
        );
        setRight(toolBar);
        bSelect.setOnAction(event -> {
            T sel = onSelectClick();
            // A null result from onSelectClick means nothing was chosen and keeps the previous
            // selection.
            if (sel != null) {
                select(sel);
            }
        });
        bReset.setOnAction(event -> {
            boolean ok = TMsg.confirm(null,
                    null,
                    "Auswahl zurücksetzen?",
                    getSelectionString(),
                    "Zurücksetzen", "Beibehalten");
            // Declining the dialog leaves the selection and text unchanged.
            if (!ok) {
                return;
            }
            select(null);
        });
    }

    public void select(T selectedObject) {
        this.selectedObject = selectedObject;
        textField.setText(getSelectionString());
    }

    public T getSelected() {
        return selectedObject;
    }

    public ToolBar getToolBar() {
        return toolBar;
    }

    public abstract T onSelectClick();

    public String getSelectionString() {
        if (selectedObject == null) {
            // Placeholder shown while nothing is selected.
            return "—";
        }
        return selectedObject.toString();
    }
}
