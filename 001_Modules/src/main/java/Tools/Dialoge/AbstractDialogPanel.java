package Tools.Dialoge;

import Control.MainFunktionen;

import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * Inhalt eines modalen Dialogs, der mit {@link Dialog#open(AbstractDialogPanel)} angezeigt wird.
 * Der Dialog liefert Titel, Größe und Buttons aus diesem Panel und ruft beim Klick auf OK
 * {@link #onOkClicked()} auf; nur bei true wird er geschlossen und open liefert true.
 */
public abstract class AbstractDialogPanel extends JPanel {

    /** Der Dialog, in dem das Panel gerade angezeigt wird; wird von Dialog gesetzt. */
    protected Dialog dialog;

    private String zusatzButtonText;
    private String zusatzButtonIcon;

    protected abstract String getTitel();

    /**
     * Größenstufe des Fensters: 1 (klein) bis 10 (ganzer Bildschirm), -1 = ganzer Bildschirm.
     * Siehe {@link #getFenstergroesse(int)}.
     */
    protected abstract int getWindowSize();

    /**
     * Wird bei OK aufgerufen.
     *
     * @return true, wenn der Dialog geschlossen werden darf
     */
    protected abstract boolean onOkClicked();

    /**
     * Wird einmal vor dem Anzeigen aufgerufen, wenn das Panel im Dialog steckt. Unterklassen füllen
     * hier ihre Felder; das Panel selbst braucht keine Initialisierung.
     */
    protected void onInit() {
    }

    /**
     * Wird beim Klick auf den Zusatz-Button (siehe initZusatzButton) aufgerufen.
     *
     * @return true schließt den Dialog wie OK
     */
    protected boolean onZusatzButtonClicked() {
        return false;
    }

    /**
     * @return Beschriftung des OK-Buttons; null blendet den Button aus
     */
    protected String getOKButtonText() {
        return "OK";
    }

    /**
     * @return Beschriftung des Abbrechen-Buttons; null blendet den Button aus, der Dialog lässt
     *         sich dann auch nicht über das Fenster schließen
     */
    protected String getCancelButtonText() {
        return "Abbrechen";
    }

    /**
     * Blendet links unten einen zusätzlichen Button ein, der onZusatzButtonClicked auslöst.
     *
     * @param text     Beschriftung
     * @param iconPfad Icon-Ressource, z.B. "/smp1/neu.png", oder null
     */
    protected void initZusatzButton(String text, String iconPfad) {
        zusatzButtonText = text;
        zusatzButtonIcon = iconPfad;
        // Before the panel is shown there is no dialog yet. The text is stored and Dialog.open
        // applies it through updateButtons.
        if (dialog != null) {
            dialog.updateButtons();
        }
    }

    /**
     * Löst OK aus wie der Button, z.B. bei Doppelklick oder Enter in einer Liste.
     */
    protected void clickOk() {
        // Has no effect before the panel is in a dialog. okGeklickt also ignores a dialog that is
        // not visible.
        if (dialog != null) {
            dialog.okGeklickt();
        }
    }

    /**
     * Read by Dialog.updateButtons; null hides the extra button.
     */
    String getZusatzButtonText() {
        return zusatzButtonText;
    }

    String getZusatzButtonIcon() {
        return zusatzButtonIcon;
    }

    /**
     * Rechnet die Größenstufe in Pixel um: Stufe 1 ist knapp ein Drittel, Stufe 10 die ganze
     * verfügbare Fläche (MainFunktionen.getMaxSize); kleiner als 1 ergibt die ganze Fläche.
     */
    static Dimension getFenstergroesse(int stufe) {
        Dimension max = MainFunktionen.getMaxSize();
        // -1 and 0 give the whole available area, which Dialog uses as its upper limit.
        if (stufe < 1) {
            return new Dimension(max);
        }
        // Level 1 gives 0.325, level 2 gives 0.40, level 5 gives 0.625 and level 10 gives 1.0.
        // Levels above 10 are capped at 1.0.
        double anteil = Math.min(1.0, 0.25 + 0.075 * stufe);
        // Cast truncates: for a width of 1920 at level 1, 1920 * 0.325 gives 624.
        return new Dimension((int) (max.width * anteil), (int) (max.height * anteil));
    }
}
