/*
 * Base class for a JavaFX application whose start hands a fresh Status and an empty BorderPane to
 * the subclass's onInit. Only when onInit returns true without throwing is the root put into a
 * 1366x750 scene, the stage maximized, given icons and title from Global, registered as main
 * window and shown; otherwise the Status is reported through MsgStatus and the primary stage stays
 * hidden.
 */
package system.ui.dialogs;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.event.EventHandler;
import javafx.scene.Scene;
import javafx.scene.layout.BorderPane;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

import system.global.Global;
import system.status.Status;
import system.status.StatusItem;

public abstract class AbstractApp extends Application {

    protected abstract boolean onInit(BorderPane root, Status st) throws Exception;


    @Override
    public void start(Stage primaryStage) throws Exception {
        // Closing the main window ends both the FX toolkit and the JVM, which also runs the
        // shutdown hook registered from onExit.
        primaryStage.setOnCloseRequest(new EventHandler<WindowEvent>() {
            public void handle(WindowEvent t) {
                Platform.exit();
                System.exit(0);
            }
        });

        Status st = new Status();
        BorderPane root = new BorderPane();

        try {
            boolean ok = onInit(root, st);
            if (!ok) {
                MsgStatus.msg(null, "Programm kann nicht gestartet werden", st);
                return;
            }
        } catch (Exception e) {
            System.err.println(e);
            st.addError(new StatusItem(null, "Exception bei Start", null, e));
            MsgStatus.msg(null, "Programm kann nicht gestartet werden", st);
            return;
        }


        Scene scene = new Scene(root, 1366, 750);
        primaryStage.setScene(scene);

        primaryStage.setMaximized(true);

        Global global = Global.get();

        primaryStage.getIcons().addAll(global.getWindowIcons());
        primaryStage.setTitle(global.getAppTitle());

        // Dialogs opened later without an owner fall back to this window.
        global.setMainWindow(primaryStage);

        // Exit Hook für alles was mit dem Beenden der App erledigt werden muss
        setExitHook();


        primaryStage.show();
    }

    private void setExitHook() {
        Runnable r = onExit();
        if(r != null){
            Runtime.getRuntime().addShutdownHook(new Thread(r));
        }
    }

    protected Runnable onExit(){
        return null;
    }

}
