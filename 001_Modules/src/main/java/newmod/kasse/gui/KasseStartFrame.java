/*
 * A Swing module frame that hosts the JavaFX cash-register UI in a JFXPanel. onInit builds the
 * PnKasseMain scene on the JavaFX thread and only then marks the register as active and stores the
 * instance. Calls from Swing, such as rechnungKassieren, are passed to that instance on the JavaFX
 * thread.
 */
package newmod.kasse.gui;

import Desktop.ModulFrame;

import Modules.Rechnungswesen.Model.RWObjekt;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;

import system.global.Global;

/**
 * Frame für Kasse
 */
public class KasseStartFrame extends ModulFrame {
    private final JFXPanel fxPanel = new JFXPanel();
    private boolean opened = false;
    private PnKasseMain kasseInstance;
    private boolean kasseAktiv = false;


    /**
     * Builds the UI only while kasseAktiv is false. The flag is set later on the JavaFX thread, so
     * the printed value can still be false right after the first call.
     */
    public void kasseAktivieren() {
        if(!kasseAktiv) onInit();
        System.out.println("kasse aktiv " + kasseAktiv);
    }

    public KasseStartFrame() {
        initComponents();

    }

    /**
     * Runs on the JavaFX thread; it does nothing if the UI has not been built yet, because
     * kasseInstance is still null.
     */
    public void rechnungKassieren(RWObjekt rwo) {
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                if (kasseInstance != null) kasseInstance.rechnungKassieren(rwo);
            }
        });

    }

    @Override
    protected String getTitel() {
        return "Kassen-Modul";
    }

    @Override
    protected void onInit() {
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                // Calls Global.get() before the UI is built; its return value is not used.
                Global.get();
                //JFXPanel zum Frame hinzufügen
                getContentPane().add(fxPanel);

                //FX pane erstellen und zum JFXPanel hinzufügen
                PnKasseMain main = new PnKasseMain();
                Scene scene = new Scene(main);
                fxPanel.setScene(scene);

                kasseAktiv = true;
                kasseInstance = main;

            }
        });
    }

    @Override
    protected void onUpdate() {

    }

    @Override
    protected void setAccessRight(boolean write) {

    }


    private void initComponents() {
        pack();
    }
}
