package system.ui.dialogs;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;

import system.tools.TIcons;
import system.tools.TSize;
import system.tools.TStyle;
import system.ui.XLabel;

/**
 * One row of an XOptions dialog: a button with a description label, reporting its index to the
 * parent when clicked.
 */
public class XOption extends BorderPane {

    private final Button button = new Button();
    private final Label label = new Label();

    private final int index;
    private XOptions parent;

    public XOption(int index, String buttonText, String labelText) {
        // scalierbare Größe
        button.setMinSize(TSize.scalePx(150), TSize.scalePx(50));

        TStyle style = new TStyle();
        style.setFontBold(true);
        style.apply(button);

        label.setMinWidth(TSize.scalePx(250));

        BorderPane.setMargin(button, new Insets(0, TSize.spacing.get(), 0, 0));

        this.index = index;

        label.setWrapText(true);

        setLeft(button);
        setCenter(label);

        button.setText(buttonText);
        label.setText(labelText);

        // Label vertikal mittig ausrichten
        label.setAlignment(Pos.CENTER_LEFT);


    }

    /**
     * Setzt den Button und den Beschreibungstext der Option
     * @param buttonText
     * @param labelText
     */
    public void setText(String buttonText, String labelText) {
        button.setText(buttonText);
        label.setText(labelText);
    }

    /**
     * Wird vom XOptions Dialog genutzt um einen OnClickListener einzusetzen
     *
     * @param parent Elterndialog
     */
    protected void setParent(XOptions parent) {
        // The parent is bound only once; later or null calls are ignored, so the click handler is
        // never replaced.
        if (this.parent != null || parent == null) {
            return;
        }

        this.parent = parent;

        // Button setzen
        button.setOnAction((e) -> {
            // The index is captured at construction and passed back unchanged, so it must be
            // unique within the dialog.
            parent.onOptionClicked(index);
        });

    }

    /**
     * Setzt ein Icon als Grafik in den Button der Option.
     */
    public void setIcon(TIcons icon, TStyle style) {
        XLabel iconLabel = new XLabel(icon, style);
        button.setGraphic(iconLabel);
    }


    public void setGraphic(XLabel label) {
        button.setGraphic(label);
    }

    /**
     * Focus goes to the button so keyboard selection works.
     */
    @Override
    public void requestFocus() {
        button.requestFocus();
    }

}
