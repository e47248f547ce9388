package Control.Listeners;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

import Tools.JavaExtensions.GUI.JDragLabel;

/**
 * Zeigt zu den Komponenten eines Fensters ihre Hilfebeschreibung als Tooltip an, sobald die Maus
 * darueber steht. Die Beschreibung ist die AccessibleDescription der Komponente, bei einem
 * JDragLabel dessen HelpDescription. Komponenten mit eigenem Tooltip bleiben unveraendert.
 */
public class HelpDescriptionListener extends MouseAdapter {

	public HelpDescriptionListener(Container c) {
		addListener(c);
	}

	private void addListener(Container c) {
		if (c instanceof JComponent) {
			c.addMouseListener(this);
		}
		for (Component comp : c.getComponents()) {
			if (comp instanceof Container) {
				addListener((Container) comp);
			}
		}
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		if (!(e.getComponent() instanceof JComponent)) {
			return;
		}
		JComponent c = (JComponent) e.getComponent();
		if (c.getToolTipText() != null) {
			return;
		}
		String hilfe = null;
		if (c instanceof JDragLabel) {
			hilfe = ((JDragLabel) c).getHelpDescription();
		}
		if (hilfe == null && c.getAccessibleContext() != null) {
			hilfe = c.getAccessibleContext().getAccessibleDescription();
		}
		if (hilfe != null && !hilfe.trim().isEmpty()) {
			c.setToolTipText(hilfe);
		}
	}

}
