package Control.Listeners;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Markiert beim Betreten eines Eingabefeldes dessen ganzen Text, so dass eine Eingabe den alten
 * Wert ersetzt.
 */
public class FocusListener extends FocusAdapter {

	/**
	 * haengt den Listener an alle Textfelder in c (auch verschachtelte) an
	 */
	public void addListener(Container c) {
		if (c == null) {
			return;
		}
		if (c instanceof JTextComponent) {
			c.addFocusListener(this);
			return;
		}
		for (Component comp : c.getComponents()) {
			if (comp instanceof Container) {
				addListener((Container) comp);
			}
		}
	}

	@Override
	public void focusGained(FocusEvent e) {
		if (!(e.getComponent() instanceof JTextComponent)) {
			return;
		}
		final JTextComponent tc = (JTextComponent) e.getComponent();
		// erst nach dem Setzen des Cursors durch einen Mausklick markieren
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				tc.selectAll();
			}
		});
	}

}
