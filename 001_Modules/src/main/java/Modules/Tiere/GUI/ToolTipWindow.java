package Modules.Tiere.GUI;

import Modules.Tiere.Control.TierFunktionen;
import Modules.Tiere.Model.Tier;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JWindow;

/**
 * Quick-Info-Panel zum Anzeigen von Tier-Infos
 *
 */
public class ToolTipWindow extends JWindow {

	private TierInfoPanel tierInfoPanel;
	private int idOld;
	
	public ToolTipWindow() {
		initComponents();
		pack();
	}

	private void initComponents() {
		tierInfoPanel = new TierInfoPanel();
		tierInfoPanel.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
		getContentPane().add(tierInfoPanel, BorderLayout.CENTER);
		
	}
	
	public void setTier(Tier t) {
		if(t != null) {
			tierInfoPanel.showInfo(t);
			setVisible(true);
			return;
		}
		off();
	}
	
	/**
	 * Ids zero or below hide the window. idOld holds the last id passed here, so a repeated call
	 * with the same id is ignored while the window is still shown.
	 */
	public void setTierId(int id) {
		if(id == idOld && isVisible()) {
			return;
		}
		idOld = id;
		if(id <= 0) {
			off();
			return;
		}
		setTier(TierFunktionen.loadTierById(id));
	}

	private void off() {
		setVisible(false);
	}
}
