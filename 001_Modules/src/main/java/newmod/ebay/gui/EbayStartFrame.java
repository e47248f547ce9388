package newmod.ebay.gui;

import Desktop.ModulFrame;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;

/**
 * Hauptfenster für Ebay-Einstellungen und Verkäufen automatisch in Rechnungen umwandeln.
 */
public class EbayStartFrame extends ModulFrame {
    private final JFXPanel fxPanel = new JFXPanel();
    
	public EbayStartFrame() {
        initComponents ();
	}

    @Override
    protected String getTitel() {
        return "ebay-Modul";
    }

    @Override
    protected void onInit() {
        // The panel is added here on the Swing thread, before the frame is shown and laid out.
        getContentPane().add(fxPanel);
        // The JavaFX scene is created on the JavaFX application thread, which JavaFX nodes
        // require.
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                EbayMainWindow main = new EbayMainWindow();
                Scene scene = new Scene(main);
                fxPanel.setScene(scene);                
            }
        });
    }

    @Override
    protected void onUpdate() {
    }

    @Override
    protected void setAccessRight(boolean write) {
    }

    
    
  private void initComponents () {
    this.pack();
  }
  
  // --------------------------------------------------------------------------
  // -- Attribute                                                            --
  // --------------------------------------------------------------------------
  private boolean opened = false;  
}
