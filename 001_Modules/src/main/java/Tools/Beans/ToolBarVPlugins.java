package Tools.Beans;

import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/**
 * Mit diesem Container können Buttons für Plugins erstellt und vertikal untereinander platziert werden.
 * 
 * 
 */
public class ToolBarVPlugins extends JToolBar {

	public ToolBarVPlugins() {
		super();

		initComponents();

		setLayout(new GridLayout(1, 1));

	}

	/**
	 * Setzt das Grid-Layout neu. Das Grid ist genau so groß, wie die darin enthaltenen Komponenten sind.
	 * 
	 * @param rows
	 *            Zu verwendende Zeilenanzahl.
	 * @param cols
	 *            Zu verwendende Spaltenanzahl.
	 */
	public void setLayoutCount(int rows, int cols) {
		setLayout(new GridLayout(rows, cols));
	}

	/**
	 * Initialisiert die Swing-Komponenten.
	 */
	private void initComponents() {

		setFloatable(false);
		setOrientation(SwingConstants.VERTICAL);

	}

	@Override
	public Component add(Component comp) {

		// A new GridLayout with one row per component, counting the one being added, replaces the
		// old one on every add.
		setLayoutCount(getComponentCount() + 1, 1);

		if (comp instanceof JButton) {
			JButton b = (JButton) comp;

			// Unlike the other toolbars, any button with text is bottom-aligned, regardless of
			// text position; null text throws.
			if (!b.getText().isEmpty()) {
				b.setVerticalAlignment(SwingConstants.BOTTOM);
			}
		}

		this.addImpl(comp, null, -1);

		return comp;
	}

}
