package Modules.Trainer.GUI;

import javax.swing.JColorChooser;

import org.jdesktop.swingx.JXColorSelectionButton;

/**
 * Farbknopf von SwingX mit eigener Farbauswahl ohne die Pipette: deren Panel verweigert Substance
 * (ClassCastException schon beim Setzen der Hintergrundfarbe).
 */
class FarbButton extends JXColorSelectionButton {

	/**
	 * One chooser per button, created with it and returned on every call.
	 */
	private final JColorChooser chooser = new JColorChooser();

	@Override
	public JColorChooser getChooser() {
		return chooser;
	}
}
