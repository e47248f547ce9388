package system.ui.dialogs;

import javafx.geometry.Insets;
import javafx.scene.control.Label;
import javafx.scene.control.Separator;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.VBox;

import system.tools.TColor;
import system.tools.TIcons;
import system.tools.TSize;
import system.tools.TStyle;

/**
 * Modal choice dialog: getOption blocks until an option button hides it and returns that option's
 * index.
 */
public class XOptions extends BaseStage<String> {
    private final String title; // Dialog Title
    private final Label label = new Label();
    private final VBox vBox = new VBox();

    // Aktuell selektierter Index
    private int selectedIndex;

    /**
     * The window close button works only after addOptionCancel, and then gives -1.
     */
    private boolean allowClose = false;


    public XOptions(String title) {
        this.title = title;
    }

    @Override
    protected StageSize getStageSize() {
        // No fixed size; the window sizes itself to the option list.
        return null;
    }

    @Override
    protected String getWindowTitle() {
        return title;
    }

    @Override
    protected void onInit(String text, BorderPane pane) {
        label.setWrapText(true);
        label.setText(text);


        // Label bold darstellen
        TStyle sty = new TStyle();
        sty.setFontBold(true);
        sty.apply(label);

        pane.setPadding(new Insets(TSize.spacing.get()));
        vBox.setSpacing(TSize.spacing.get());

        setOnCloseRequest((event) -> {
            if (!allowClose) {
                event.consume();
            } else {
                // Closing by the window button counts as cancel.
                selectedIndex = -1;
            }
        });

        pane.setTop(label);
        pane.setCenter(vBox);
    }

    /**
     * Fügt eine Option hinzu
     *
     * @param index      Welche Nummer bekommt diese Option. Muss eindeutig sein
     * @param buttonText Text was im Button steht
     * @param labelText  Beschreibungstext neben dem Button
     */
    public XOption addOption(int index, String buttonText, String labelText) {
        Separator sep = new Separator();
        XOption newOption = new XOption(index, buttonText, labelText);

        vBox.getChildren().addAll(sep, newOption);
        // The separator goes before each option, so the first option is also preceded by one.
        newOption.setParent(this);

        newOption.setMinHeight(TSize.scalePx(50));

        return newOption;
    }

    /**
     * Fügt am Ende eine Option 'Abbrechen' hinzu.
     * Beim Index wird -1 eingesetzt.
     *
     * @param labelText
     */
    public XOption addOptionCancel(String labelText) {
        // Cancel uses index -1, the same value as closing the window, so callers cannot tell them
        // apart.
        XOption opt = addOption(-1, "Abbrechen", labelText);

        TStyle style = TStyle.getDefaultIconStyle().setForegroundColor(TColor.error);
        opt.setIcon(TIcons.cancelCircleFilled, style);
        allowClose = true;
        return opt;
    }


    /**
     * Öffnet den XOptions Dialog
     *
     * @param text Beschreibung neben den Auswahlbuttons
     * @return -1 bei "Abbrechen" oder wenn keine Auswahl getroffen wurde.
     * Ansonsten den Index der Optionen, welche in <code>addOption()</code> übergeben wurde
     */
    public int getOption(String text) {
        // Relies on showAndWait, so selectedIndex is read only after the dialog is gone. If init
        // fails, the default 0 is returned.
        open(text);
        return selectedIndex;
    }

    protected void onOptionClicked(int index) {
        selectedIndex = index;
        // hide does not fire the close request, so selectedIndex is not reset to -1.
        this.hide();
    }

}
