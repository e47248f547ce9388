package Tools.Dialoge;

import java.awt.Dimension;

import javax.swing.JDialog;
import javax.swing.JWindow;

/**
 * Kleines Zusatzfenster zu einer Tabellenzeile (siehe TableX.setTooltipWindow): die Tabelle setzt
 * beim Überfahren einer Zeile deren id, das Fenster lädt dann in onUpdate seinen Inhalt und ruft
 * open() oder close() auf.
 */
public abstract class AbstractTooltipWindow extends JWindow {

    /** id des Datensatzes, zu dem das Fenster gerade Informationen zeigt. */
    protected int id;

    /** true, wenn onUpdate das Fenster für die aktuelle id geöffnet hat. */
    private boolean geoeffnet = false;

    public AbstractTooltipWindow(JDialog ownerDialog) {
        super(ownerDialog);
        // Das Fenster darf der Tabelle den Fokus nicht wegnehmen.
        setFocusableWindowState(false);
    }

    protected abstract Dimension getWinowSize();

    public abstract void onInit();

    /**
     * Lädt den Inhalt zur aktuellen id und ruft open() bzw. close() auf.
     */
    public abstract void onUpdate();

    public void init() {
        onInit();
        setSize(getWinowSize());
    }

    /**
     * Neue id: Inhalt neu laden. Gleiche id: nur wieder einblenden, falls das Fenster zwischendurch
     * geschlossen wurde (z.B. Maus hat die Tabelle verlassen), ohne erneut zu laden.
     */
    public void setId(int id) {
        // id starts at 0, so setId(0) on a new window never calls onUpdate.
        if (id == this.id) {
            // Shows the window again only if onUpdate opened it for this id. An id whose onUpdate
            // decided on close stays hidden.
            if (geoeffnet && !isVisible()) {
                setVisible(true);
            }
            return;
        }
        this.id = id;
        // Reset so the window is not shown again for the new id until onUpdate calls open.
        geoeffnet = false;
        onUpdate();
    }

    public void open() {
        geoeffnet = true;
        // The size is read again on every open, so getWinowSize may depend on the loaded content.
        setSize(getWinowSize());
        setVisible(true);
    }

    public void close() {
        // Leaves geoeffnet set, so setId with the same id shows the window again without
        // reloading.
        setVisible(false);
    }
}
