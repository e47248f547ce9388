package Tools.Beans;

import Tools.Calendar.CalendarFunctions;
import Tools.TC.TCCal;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.util.Calendar;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JTextField;

/**
 * Time input field with a button that opens a modal time chooser; text is normalized through TCCal
 * on focus loss.
 */
public class TextFieldUhrzeit extends javax.swing.JPanel {

	/**
	 * Konstruktor.
	 */
	public TextFieldUhrzeit() {
		super();
		initComponents();
	}

	/**
	 * Initialisiert die GUI-Elemente.
	 */
	private void initComponents() {

		eZeit = new javax.swing.JTextField();
		bAuswahl = new javax.swing.JButton();

		setLayout(new BorderLayout());

		eZeit.addFocusListener(new java.awt.event.FocusAdapter() {

			@Override
			public void focusLost(java.awt.event.FocusEvent evt) {
				eZeitFocusLost(evt);
			}
		});
		eZeit.addKeyListener(new java.awt.event.KeyAdapter() {

			@Override
			public void keyTyped(java.awt.event.KeyEvent evt) {
				eZeitKeyTyped(evt);
			}
		});

		add(eZeit, BorderLayout.CENTER);

		bAuswahl.setIcon(new ImageIcon(getClass().getResource("/smpk/uhr.png")));
		bAuswahl.setMargin(new Insets(0, 0, 0, 0));
		bAuswahl.addActionListener(new java.awt.event.ActionListener() {

			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				bAuswahlActionPerformed(evt);
			}
		});

		add(bAuswahl, BorderLayout.LINE_END);

	}

	/**
	 * Starte den Dialog, um eine Uhrzeit auszuwählen.
	 * 
	 * @param evt
	 *            Event.
	 */
	private void bAuswahlActionPerformed(java.awt.event.ActionEvent evt) {

		// Erstellt den Dialog mit einer Größe von 300x250 und öffnet diesen
		TextFieldUhrzeitChooser w = new TextFieldUhrzeitChooser();
		w.setBounds(0, 0, 300, 250);
		w.setLocationRelativeTo(this);
		// The chooser is modal, so setVisible blocks until it hides itself after a full hour and
		// minute choice or is closed.
		w.setVisible(true);

		// Liest die zurückgegebene Zeit
		Calendar cal = w.getTime();

		// Ist eine Zeit vorhanden, wird diese in das Textfeld geschrieben
		if (cal != null)
			eZeit.setText(TCCal.toStringZeit(cal));

	}

	/**
	 * Prüft, ob der Doppelpunkt bereits gesetzt wurde.
	 * 
	 * @param evt
	 *            Event-Objekt.
	 */
	private void eZeitKeyTyped(java.awt.event.KeyEvent evt) {

		// Eingabe einlesen
		String txt = eZeit.getText();
		// Digits pass through, letters are dropped, and ',', '.' or ' ' become the single ':'
		// separator, e.g. typing "8.30" yields "8:30". Other characters pass unchanged.
		char c = evt.getKeyChar();

		// Ist ein numerischer Wert
		if (Character.isDigit(c))
			return;

		// Ist ein Buchstabe
		if (Character.isLetter(c)) {
			evt.consume();
			return;
		}

		// Ist letztlich einer der gewünschten Trenner, wird geschaut, ob schon
		// ein Doppelpunkt gesetzt wurde
		if (c == ',' || c == '.' || c == ' ') {
			// A second separator is dropped so the text holds at most one colon.
			if (txt.contains(":"))
				evt.consume();
			else
				evt.setKeyChar(':');
		}

	}

	/**
	 * Setzt die eigene Zeit anschließend neu.
	 * 
	 * @param evt
	 *            Event-Objekt.
	 */
	private void eZeitFocusLost(java.awt.event.FocusEvent evt) {

		// Liest die eingelesene Zeit
		Calendar c = TCCal.toCalZeit(eZeit.getText());

		// Und setzt diese direkt, um ggf. Fehler zu beseitigen
		setCalendar(c);

	}

	/**
	 * Konvertiert die eingegebene Zeit in einen Calendar.
	 * 
	 * @return Die eingegebene Zeit im {@link Calendar}-Format.
	 */
	public Calendar getCalendar() {
		return TCCal.toCalZeit(eZeit.getText());
	}

	/**
	 * Nimmt einen Calendar entgegen und vermischt diesen mit der eingegeben Zeit.
	 * 
	 * @param cal
	 *            Zu bearbeitendes Kalender-Objekt.
	 * 
	 * @return Kalenderobjekt mit eingesetzter Zeit.
	 */
	public Calendar getCalendar(Calendar cal) {

		// Wird kein gültiges Calendar-Objekt übergeben, wird null
		// zurückgegeben
		if (cal == null)
			return null;

		// Liest die in der Textbox eingestellte Zeit
		Calendar zeit = this.getCalendar();

		// Setzt zunächst die Zeit auf 0
		CalendarFunctions.resetTime(cal);

		// Wurde keine Zeit gewählt, wird nicht weiter gemacht
		if (zeit == null)
			return cal;

		// Only hour and minute are taken over; seconds keep the value resetTime left.
		cal.set(Calendar.HOUR_OF_DAY, zeit.get(Calendar.HOUR_OF_DAY));
		cal.set(Calendar.MINUTE, zeit.get(Calendar.MINUTE));

		// Gibt das bearbeitete Datum zurück
		return cal;

	}

	/**
	 * Setzt eine Zeit in das Textfeld.
	 * 
	 * @param c
	 *            Zu setzende Zeit.
	 */
	public void setCalendar(Calendar c) {
		eZeit.setText(TCCal.toStringZeit(c));
	}

	/**
	 * Aktiviert oder deaktiviert das Feld; beim Deaktivieren wird der Text geleert.
	 * 
	 * @param enabled
	 *            Feld aktiv.
	 */
	@Override
	public void setEnabled(boolean enabled) {

		super.setEnabled(enabled);

		eZeit.setEditable(enabled);

		// Disabling also discards the entered time, so getCalendar returns whatever toCalZeit
		// yields for empty text afterwards.
		if (!enabled)
			eZeit.setText(null);

		bAuswahl.setEnabled(enabled);

	}

	/**
	 * Prüft, ob das Textfeld aktiv ist.
	 * 
	 * @return Aktiv?
	 */
	@Override
	public boolean isEnabled() {

		// isEnabled can be called by the superclass constructor before eZeit exists, hence the
		// default true.
		if (eZeit == null)
			return true;

		return eZeit.isEditable();
	}

	// Variablen deklaration
	private JButton bAuswahl;
	private JTextField eZeit;

}
