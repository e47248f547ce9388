package Tools.Beans;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Panel mit einem Textfeld und einem Button rechts daneben; was der Button tut, legt init fest.
 */
public class TextButtonField extends JPanel {

	private JTextField textfield;
	private JButton bBtn;

	/**
	 * Konstruktor.
	 */
	public TextButtonField() {
		super();
		initComponents();
	}

	/**
	 * Initialisiert die Swing-Komponenten.
	 */
	private void initComponents() {
		textfield = new JTextField();
		bBtn = new JButton();

		setLayout(new BorderLayout(5, 0));
		add(textfield, BorderLayout.CENTER);

		// No border and no margin keep the button as small as its icon or text.
		bBtn.setBorder(null);
		bBtn.setFocusable(false);
		bBtn.setMargin(new Insets(0, 0, 0, 0));
		add(bBtn, BorderLayout.EAST);
	}

	/**
	 * Setzt Icon, Tooltip und die Aktion des Buttons.
	 * 
	 * @param icon
	 *            Pfad des Icons in den Ressourcen; fehlt es, zeigt der Button "..."
	 * @param toolTip
	 *            Tooltip des Buttons, darf null sein
	 * @param al
	 *            wird beim Klick auf den Button ausgefuehrt
	 */
	public void init(String icon, String toolTip, ActionListener al) {
		// A null or missing icon path shows "..." instead.
		URL url = icon == null ? null : getClass().getResource(icon);
		if (url != null) {
			bBtn.setIcon(new ImageIcon(url));
			bBtn.setText(null);
		} else {
			bBtn.setIcon(null);
			bBtn.setText("...");
		}
		bBtn.setToolTipText(toolTip);
		// ein erneutes init ersetzt die bisherige Aktion
		for (ActionListener alt : bBtn.getActionListeners()) {
			// This removes every listener on the button, including ones added by other code.
			bBtn.removeActionListener(alt);
		}
		if (al != null) {
			bBtn.addActionListener(al);
		}
	}

	public void setButtonVisible(boolean visible) {
		bBtn.setVisible(visible);
	}

	public JTextField getTextField() {
		return textfield;
	}

	public String getText() {
		return textfield.getText();
	}

	public void setText(String s) {
		textfield.setText(s);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Guards against the time before initComponents has created the components.
		if (textfield != null) {
			textfield.setEnabled(enabled);
			bBtn.setEnabled(enabled);
		}
	}

}
