package system.ui.dialogs;

import javafx.geometry.Insets;
import javafx.scene.Scene;
import javafx.scene.layout.BorderPane;
import javafx.scene.paint.Color;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;

import system.global.Global;
import system.status.Status;
import system.tools.TSize;

/**
 * Modal dialog base: open() builds the scene, calls the subclass hooks and then shows the stage.
 * Each instance is meant to be opened once, since initOwner and initModality fail after the stage
 * has been shown.
 */
public abstract class BaseStage<T> extends Stage {

    protected enum StageSize {
        maximized(-1, -1),
        w1360_h720(1360, 720),
        w800_h600(800, 600),
        w800_h720(800, 720),
        w450_h720(450, 720),
        w600_h450(600, 450),
        w300_h300(300, 300),
        w600_h200(600, 200);

        protected int w, h;

        StageSize(int w, int h) {
            this.w = w;
            this.h = h;
        }

    }

    // Wird im Zentrum des Base BorderPane eingefügt und nimmt den Inhalt des Dialogs auf
    private final BorderPane contentPane = new BorderPane();

    /**
     * Events, Exceptions, Fehlermeldungen
     */
    protected final Status status = new Status();

    /**
     * BorderPane Hintergrund des Fensters
     */
    protected final BorderPane basePane = new BorderPane();

    /**
     * Besitzer der Stage für bessere Positionierung und Verschieben mit dem Elternfenster
     */
    private Window owner;
    /**
     * Bearbeitetes Item. Falls Änderungen gemacht wurden, sollten diese direkt
     * an diesem Item vorgenommen werden
     */
    private T item;

    protected Scene scene;

    /**
     * Kann überschrieben werden und bestimmt dann ob die Stage als
     * Show oder ShowAndWait geöffnet wird.
     */
    protected boolean doShowAndWait() {
        return true;
    }

    /**
     * Setzt den Besitzer des Fensters
     */
    public void setOwner(Window owner) {
        this.owner = owner;
    }

    /**
     * Gibt das z.B. bearbeitete Objekt zurück
     */
    public T getItem() {
        return item;
    }

    /**
     * Setzt das Item für das geöffnete Fenster
     * Justification: Zumeist wird es über <code>open(item)</code> gesetzt
     * Einziger Use Case besteht in der Methode <code>onInit</code>. Wenn hier ein
     * Item erzeugt werden soll, wird dies beim Öffnen noch nicht gesetzt. Falls z.B. ohne das
     * neue Item ein Validieren stattfinden soll, wird es benötigt.
     */
    protected void setItem(T item) {
        this.item = item;
    }

    protected BorderPane getBasePane() {
        return basePane;
    }


    /**
     * Muss implementiert werden und gibt den Stage Size für diesen Dialog zurück.
     */
    protected abstract StageSize getStageSize();

    /**
     * Muss implementiert werden und gibt den Text zurück, welcher im Titel angezeigt wird.
     */
    protected abstract String getWindowTitle();

    /**
     * Kann überschrieben werden. Hier können die Accelerators gesetzt werden, welche nur für
     * diesen Dialog aktiv sind.
     */
    protected void onInitKeyboardShortcuts() {}

    /**
     * Muss implementiert werden um in diesem Dialog alle Initialisierungen vorzunehmen
     *
     * @param item Das Item, welches in diesem Dialog bearbeitet wird
     * @param top zum initialisieren des Containers. Wird eingefügt in das Basepane
     */
    protected abstract void onInit(T item, BorderPane top);


    /**
     * Initialisiert den Dialog und zeigt ihn an.
     *
     * @return false, falls bei der Initialisierung Fehler aufgetreten sind
     */
    public boolean open(T item) {
        this.item = item;

        basePane.setPadding(new Insets(TSize.spacing.get()));

        // Without an explicit owner the main window registered by AbstractApp is used.
        if (owner == null) {
            owner = Global.get().getMainWindow();
        }

        initOwner(owner);
        initModality(Modality.APPLICATION_MODAL);

        getIcons().addAll(Global.get().getWindowIcons());

        scene = new Scene(basePane, Color.BLACK);
        setScene(scene);

        // A null size keeps the default size the scene computes from its content.
        StageSize stageSize = getStageSize();
        if (stageSize != null) {
            if (stageSize == StageSize.maximized) {
                setMaximized(true);
            } else {
                // Größe skalieren
                double w = TSize.scalePx(stageSize.w);
                double h = TSize.scalePx(stageSize.h);

                setWidth(w);
                setHeight(h);
            }
        }

        String windowTitle = getWindowTitle();
        if(windowTitle == null) {
            System.err.println("Window-Title is null; " + this.getClass());
            // An empty title is used so setTitle never receives null.
            windowTitle = new String();
        }
        setTitle(windowTitle);

        // Minimum size is applied after the preferred size and can raise it.
        setMinHeight(TSize.window300.get());
        setMinWidth(TSize.window450.get());

        // Content Pane initalisieren
        basePane.setCenter(contentPane);

        // Konkrete Implementation ausführen
        onInit(this.item, contentPane);

        // Runs after onInit because it needs the scene created above.
        onInitKeyboardShortcuts();

        // Subclasses report init failures by adding errors to status; the dialog is then not shown
        // and open returns false.
        if (status.hasErrors()) {
            MsgStatus.msg(this, "Problem bei Initialisierung des Fensters", status);
            return false;
        }

        // Dialog anzeigen
        if (doShowAndWait()) {
            // With showAndWait, open returns only after the dialog is closed.
            showAndWait();
        } else {
            show();
        }
        return true;
    }

    public BorderPane getContentPane() {
        return contentPane;
    }

}
