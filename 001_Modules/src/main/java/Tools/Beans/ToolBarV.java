/*
 * Vertical, non-floating toolbar that stacks components in one column of equal cells, growing the
 * grid by one row for each add and bottom-aligning non-empty centred button labels.
 */
package Tools.Beans;

import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/**
 * Container zum einreihen von Buttons untereinenader.
 * 
 * 
 */
public class ToolBarV extends JToolBar {

	/**
	 * Konstruktor. Initialisiert alle Elemente.
	 */
	public ToolBarV() {
		super();

		initComponents();

		gl = new GridLayout(6, 1);

		setLayout(gl);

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

		// Rows are set to the count before insertion plus one, so the third added component makes
		// a 3x1 grid before addImpl places it.
		gl.setRows(getComponentCount() + 1);
		gl.setColumns(1);
		
		if (comp instanceof JButton) {
			JButton b = (JButton) comp;

			if (b.getHorizontalTextPosition() == JButton.CENTER && !b.getText().isEmpty()) {
				b.setVerticalAlignment(SwingConstants.BOTTOM);
			}
		}

		this.addImpl(comp, null, -1);

		gl.layoutContainer(this);
		
		return comp;
	}
	
	// Variablen deklaration
	private GridLayout gl;

}
