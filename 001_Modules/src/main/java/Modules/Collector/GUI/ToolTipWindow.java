package Modules.Collector.GUI;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JWindow;

/**
 * Quick-Info-Fenster zum Anzeigen der Infos eines Sammlungsobjekts
 *
 */
public class ToolTipWindow extends JWindow {

	private ItemInfoPanel itemInfoPanel;

	public ToolTipWindow() {
		itemInfoPanel = new ItemInfoPanel();
		itemInfoPanel.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
		getContentPane().add(itemInfoPanel, BorderLayout.CENTER);
		// The window is packed only here, so its size follows the panel's initial content.
		pack();
	}

	/**
	 * Zeigt die Infos des Objekts; Ids kleiner/gleich 0 oder nicht ladbare Objekte blenden das Fenster aus.
	 */
	public void setItemId(int id) {
		// && short-circuits: for ids of 0 or below the panel is never asked to load.
		setVisible(id > 0 && itemInfoPanel.setItemId(id));
	}
}
