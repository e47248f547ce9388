package Tools.Beans;

import Tools.Dialoge.SchnellAuswahlDialog;
import Tools.JavaExtensions.Message;
import Tools.ToolClass;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JTextField;

/**
 * Panel with a text field and a button that offers the values already stored for one table column;
 * init must be called before the button is used.
 */
public class TextFieldChooser extends javax.swing.JPanel {

	private javax.swing.JButton b_auto_complete;
	private javax.swing.JTextField textfield;

	private String db, column, label;

	/**
	 * Konstruktor.
	 */
	public TextFieldChooser() {
		super();

		initComponents();
	}

	/**
	 * Initialisiert die Swing-Komponenten.
	 */
	private void initComponents() {

		textfield = new javax.swing.JTextField();
		b_auto_complete = new javax.swing.JButton();

		setLayout(new BorderLayout(5, 0));

		add(textfield, BorderLayout.CENTER);

		// getResource returns null if the image is missing from the classpath, and the ImageIcon
		// constructor then throws.
		b_auto_complete.setIcon(new ImageIcon(getClass().getResource("/smpk/suchen.png")));
		b_auto_complete.setToolTipText("<html>Öffnet eine Auswahl der bereits verwendeten<br>Einträge in diesem Feld</html>");
		b_auto_complete.setBorder(null);
		b_auto_complete.setFocusable(false);
		b_auto_complete.setMargin(new Insets(0, 0, 0, 0));
		b_auto_complete.addActionListener(new java.awt.event.ActionListener() {

			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				b_auto_completeActionPerformed(evt);
			}
		});

		add(b_auto_complete, BorderLayout.EAST);

	}

	/**
	 * Auswahl-Button in Aktion.
	 * 
	 * @param evt
	 *            Event.
	 */
	private void b_auto_completeActionPerformed(java.awt.event.ActionEvent evt) {

		// Without init both names are null and no query can be built, so the button only reports
		// the error.
		if (db == null || column == null) {
			Message.error("PROGRAMMFEHLER (Auswahlfeld wurde nicht initialisiert)");
			return;
		}

		// Holt alle Einträge für die Autovervollständigung
		ArrayList<String> liste = ToolClass.getAutocompleteStrings(0, this.db, this.column, this.column + " ASC", null);

		// Gibt es keine Liste oder Einträge, wird abgebrochen
		if (liste == null || liste.isEmpty()) {
			// A null result and an empty list are treated alike, so no dialog opens on an empty
			// column.
			Message.error("Für dieses Feld sind bisher keine Einträge vorhanden.");
			return;
		}

		// Öffnet die Auswahlliste
		SchnellAuswahlDialog d = new SchnellAuswahlDialog(label + " auswählen", liste, textfield);

		// Liest den gewählten Eintrag
		Object s = d.getSelectedObject();

		// Ist ein Eintrag gewählt, wird er in das Feld übernommen
		if (s != null)
			textfield.setText(s.toString());

	}

	/**
	 * Initialisiert das Feld.
	 * 
	 * @param db
	 *            Zu verwendete Tabelle.
	 * @param column
	 *            Zu verwendendes Feld.
	 * @param label
	 *            Bezeichnung des Feldes.
	 */
	public void init(String db, String column, String label) {
		// Only stores the names; nothing is queried until the button is pressed.
		this.db = db;
		this.label = label;
		this.column = column;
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

}
