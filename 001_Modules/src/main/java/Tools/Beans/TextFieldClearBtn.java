package Tools.Beans;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Panel with a text field and a button that clears it; key listeners added to the panel are
 * forwarded to the text field.
 */
public class TextFieldClearBtn extends JPanel {

	private JButton bBtn;
	private JTextField textfield;
	private ActionListener al;

	/**
	 * Konstruktor.
	 */
	public TextFieldClearBtn() {
		super();
		initComponents();
	}

	/**
	 * Ohne Wirkung; Icon und Action-Listener werden nicht übernommen.
	 */
	public void init(String icon, ActionListener al) {

	}

	/**
	 * Initialisiert den Button mit einem Listener, der das Feld leert.
	 */
	public void initClearBtn() {
		// init ignores both arguments, so this listener is never stored and al stays null;
		// clearing happens in bBtnActionPerformed anyway.
		init(null, new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				textfield.setText("");
			}
		});
	}

	/**
	 * Initialisiert die Swing-Komponenten.
	 */
	private void initComponents() {

		textfield = new javax.swing.JTextField();
		bBtn = new javax.swing.JButton();

		setLayout(new BorderLayout(5, 0));

		add(textfield, BorderLayout.CENTER);

		bBtn.setIcon(new ImageIcon(getClass().getResource("/smpk/abbrechen.png")));
		bBtn.setToolTipText("Leert das Eingabefeld");
		bBtn.setBorder(null);
		bBtn.setFocusable(false);
		bBtn.setMargin(new Insets(0, 0, 0, 0));
		bBtn.addActionListener(new java.awt.event.ActionListener() {

			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				bBtnActionPerformed(evt);
			}
		});

		add(bBtn, BorderLayout.EAST);

	}

	/**
	 * Wenn der Button betätigt wird. Leert das Textfeld
	 * 
	 * @param evt
	 *            Event.
	 */
	private void bBtnActionPerformed(java.awt.event.ActionEvent evt) {

		// Clearing comes first so that al and the key listeners below already see the empty text.
		textfield.setText("");

		if (al != null)
			al.actionPerformed(evt);

		// A synthetic keyReleased lets listeners that react to typing, such as filters, run after
		// the programmatic clear. Only keyReleased is called, with key code 1 and no character.
		if (this.textfield.getKeyListeners() != null) {
			KeyEvent ke = new KeyEvent(textfield, 1, evt.getWhen(), 0, 1, (char) 0);
			for (KeyListener k : textfield.getKeyListeners())
				k.keyReleased(ke);
		}

	}

	/**
	 * Liest das Eingabefeld.
	 * 
	 * @return Textfeld.
	 */
	public JTextField getTextField() {
		return textfield;
	}

	/**
	 * Liest den eingegebenen Text.
	 * 
	 * @return Eingegebener Text.
	 */
	public String getText() {
		return textfield.getText();
	}

	/**
	 * Setzt einen Text ein.
	 * 
	 * @param s
	 *            Einzusetzender Text.
	 */
	public void setText(String s) {
		textfield.setText(s);
	}

	/**
	 * Redirected so callers get key events from the text field rather than from the surrounding
	 * panel.
	 */
	@Override
	public void addKeyListener(KeyListener kl) {
		textfield.addKeyListener(kl);
	}

}
