package system.ui;

import javafx.scene.layout.BorderPane;

import system.status.Status;

/**
 * Tab eines XPaneContainer. Wird einmal je Klasse angelegt (öffentlicher Konstruktor ohne
 * Parameter), danach onInit; beim Anzeigen onUpdateData, beim Verlassen und bei OK onRequestData.
 */
@Deprecated
public abstract class XPane<ObjectClass> extends BorderPane {

    /**
     * The object and the container are set only through the setters, so both are null until the
     * container assigns them.
     */
    protected ObjectClass object;
    protected XPaneContainer<ObjectClass> container;

    public void setObject(ObjectClass object) {
        this.object = object;
    }

    public void setContainer(XPaneContainer<ObjectClass> container) {
        this.container = container;
    }

    /** Oberfläche aufbauen */
    public abstract void onInit();

    /** Daten des Objekts anzeigen */
    public abstract void onUpdateData(ObjectClass object);

    /**
     * Eingaben in das Objekt übernehmen
     * @param st may be null
     * @return false, wenn die Eingaben ungültig sind (der Tab bleibt dann offen)
     */
    public abstract boolean onRequestData(ObjectClass object, Status st);

}
