package system.ui.dialogs;

import javafx.scene.control.ToolBar;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;

import system.tools.TColor;
import system.tools.TIcons;
import system.tools.TSize;
import system.tools.TStyle;
import system.ui.XButton;

/**
 * Adds an OK/Cancel toolbar on top; open returns whether the dialog was left through OK or
 * close(true).
 */
public abstract class EditStage<T> extends BaseStage<T> {

    /**
     * Toolbar für Buttons wie OK oder Abbrechen, welche im oberen Teil des Dialogs
     * angehängt wird.
     */
    private final ToolBar toolBar = new ToolBar();

    /**
     * Wird links in der Toolbar angezeigt um Änderungen für dieses Item
     * zu speichern und den Dialog zu schließen
     */
    private XButton bOk;

    /**
     * Rechts neben dem "OK" Button und schließt den Dialog ohne Änderungen vorzunehmen
     */
    private XButton bCancel;

    /**
     * Kann mit der Methode <code>close(boolean returnOkValue)</code>
     * nach Belieben gesetzt werden. Dadurch kann gesteuert werden, ob
     * der Dialog ein "OK" zurück geben soll oder nicht.
     */
    private boolean returnOkValue = false;


    /**
     * Wird beim klicken des OK Buttons ausgeführt.
     * Die Implemetation sollte das Validieren und verarbeiten von Eingaben umsetzen.
     *
     * @param item Item, welches in diesem Dialog bearbeitet wird.
     * @return true um den Dialog zu schließen, false um dies zu unterbinden.
     * Im zweiten Fall muss durch die Implementierung die Fehlermeldung angezeigt werden
     */
    protected abstract boolean onOkClicked(T item);

    /**
     * Wird beim Bestätigen des Cancel Buttons ausgeführt, noch bevor der Dialog geschlossen wird.
     * <p>
     * P.S. kann zum Schutz gegen versehentliches Andern und schließen z.B. mit einem
     * MsgSRJN("Änderungen verwerfen?").confirm() genutzt werden
     *
     * @param item Item, welches in diesem Dialog bearbeitet wird.
     * @return true um den Dialog zu schließen, false um dies zu unterbinden
     */
    protected boolean onCancelClicked(T item) {
        return true;
    }


    /**
     * Gibt die Toolbar zurück, damit weitere Buttons hinzugefügt werden können
     */
    public ToolBar getToolBar() {
        return toolBar;
    }


    /**
     * Gibt den OK Button zurück, damit z.B. über <code>fire()</code> dieser
     * ausgeführt und der Dialog geschlossen werden kann
     */
    public XButton getOkButton() {
        return bOk;
    }

    /**
     * Gibt den Cancel Button zurück, damit z.B. über <code>fire()</code> dieser
     * ausgeführt und der Dialog geschlossen werden kann. Audch möglich:
     * <code>setCancelButton(true)</code> auf den Button selber.
     */
    public XButton getCancelButton() {
        return bCancel;
    }

    /**
     * Blendet den Cancel Button aus und setzt ein 'Schließen' statt 'OK' in dem Dialog.
     * Kann sinnvoll sein, wenn der Dialog nur Informationen anzeigt.
     */
    protected void setCloseToolBar() {
        getOkButton().setText("Schließen");
        getCancelButton().setVisible(false);
    }

    /**
     * Wird ausgeführt wenn die Toolbar aktiv gemacht wird.
     * Mit getToolBar() kann dann die Toolbar verändert werden.
     *
     * @param item     Bearbeitetes Item, welches in allen Buttons immer verfügbar ist.
     * @param toolBar  zum Bearbeiten der Buttons
     */
    protected abstract void onInitToolBar(T item, ToolBar toolBar);

    @Override
    public boolean open(T item) {
        initToolBar(item);
        // The window close button is routed through Cancel, so onCancelClicked can veto it;
        // consume stops the default close.
        setOnCloseRequest((event) -> {
            // Hier kann gegen abbrechen geschützt werden.
            getCancelButton().fire();
            event.consume();
        });
        // The result of super.open is ignored; returnOkValue stays false if init fails. The value
        // is only final when doShowAndWait is true.
        super.open(item);
        return returnOkValue;

    }


    /**
     * Simuliert ein klicken auf OK.
     */
    protected final boolean clickOk() {
        // The dialog closes and reports OK only when onOkClicked returns true.
        boolean doIt = onOkClicked(getItem());
        if (doIt) {
            returnOkValue = true;
            close();
        }

        return doIt;
    }

    /**
     * Initialisiert die Toolbar, welche nachträglich im onInit angepasst werden kann
     */
    private void initToolBar(T item) {
        // --- Styles -----
        TStyle buttonStyle = TStyle.getDefaultButtonStyle();

        // One style object is reused: the green colour is baked into the OK button before it is
        // switched to the error colour for Cancel.
        TStyle iconStyle = TStyle.getDefaultIconStyle();
        iconStyle.setForegroundColor(TColor.positive);

        // OK Button
        bOk = new XButton(TIcons.ok, "OK", iconStyle, buttonStyle);
        bOk.setMinWidth(TSize.scalePx(120));
        bOk.setOnAction(e -> clickOk());

        // Abbrechen Button
        iconStyle.setForegroundColor(TColor.error);
        bCancel = new XButton(TIcons.cancel, "Abbrechen", iconStyle, buttonStyle);
        // Escape triggers Cancel and therefore the same veto check.
        bCancel.setCancelButton(true);
        bCancel.setOnAction(e -> {
            boolean doIt = onCancelClicked(getItem());
            if (doIt) {
                close();
            }
        });

        // Runs before BaseStage.open, so onInit can still change the toolbar; later setTop calls
        // replace it.
        basePane.setTop(toolBar);
        toolBar.getItems().addAll(bOk, bCancel);

        onInitToolBar(item, toolBar);
    }


    /**
     * Beim Öffnen des Editfensters <code>F5</code> setzen, um das Editieren zu speichern
     */
    @Override
    public void onInitKeyboardShortcuts() {
        // F5 goes through the button, so the same OK validation applies.
        scene.getAccelerators().put(new KeyCodeCombination(KeyCode.F5), () -> {
            getOkButton().fire();
        });
    }

    /**
     * Closes without calling onOkClicked; the given value becomes the result of open.
     */
    protected void close(boolean returnOkValue) {
        this.returnOkValue = returnOkValue;
        this.close();
    }
}
