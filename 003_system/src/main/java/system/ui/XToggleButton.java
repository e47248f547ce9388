package system.ui;

import javafx.scene.control.ToggleButton;

/**
 * ToggleButton für die Tab-Leiste von XPaneContainer; füllt die Breite der Leiste.
 */
public class XToggleButton extends ToggleButton {

    public XToggleButton(String text) {
        super(text);
        // The maximum width lets the layout stretch the button to the full width of the bar.
        setMaxWidth(Double.MAX_VALUE);
    }

}
