/*
 * Non-floating toolbar that places components in one row of equal cells and bottom-aligns the text
 * of buttons whose label is centred and non-empty.
 */
package Tools.Beans;

import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/**
 * Dieser Container kann dazu verwendet werden, Buttons horizontal nebeneinander anzuordnen.
 * 
 * 
 */
public class ToolBarH extends JToolBar {

	public ToolBarH() {
		super();

		initComponents();

		// With one row fixed, GridLayout ignores the column count and adds a column per component.
		setLayout(new GridLayout(1, 3));

	}

	/**
	 * Initialisiert die Swing-Komponenten.
	 */
	private void initComponents() {

		setFloatable(false);

	}

	@Override
	public Component add(Component comp) {

		if (comp instanceof JButton) {
			JButton b = (JButton) comp;

			if (b.getHorizontalTextPosition() == JButton.CENTER && !b.getText().isEmpty()) {
				b.setVerticalAlignment(SwingConstants.BOTTOM);
			}
		}

		this.addImpl(comp, null, -1);

		return comp;
	}

}
