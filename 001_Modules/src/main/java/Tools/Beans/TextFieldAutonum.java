package Tools.Beans;

import Control.Main;

import Tools.Dialoge.AutoNumDialog;
import Tools.TC.TCMsg;
import Tools.TC.TCString;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Textfeld fuer eine Nummer mit Button: Linksklick erzeugt die naechste Nummer des Nummernkreises,
 * Rechtsklick oeffnet dessen Einstellungen. Mit initCheckVergeben wird beim Verlassen des Feldes
 * geprueft, ob die Nummer schon vergeben ist.
 */
public class TextFieldAutonum extends JPanel {

	private JTextField textfield;
	private JButton bNr;

	private String ident;
	private String label;

	private String checkTabelle;
	private String checkSpalte;
	private String checkBedingung;
	private ActionListener alVergeben;
	/**
	 * Passed as the second query parameter, so the row with this ID never counts as a duplicate.
	 * The default 0 applies until setIdCheckException is called.
	 */
	private int idCheckException = 0;
	private int idToOpen = 0;
	/** zuletzt gepruefter Text, damit nicht bei jedem Verlassen erneut gefragt wird */
	private String geprueft;

	/**
	 * Konstruktor.
	 */
	public TextFieldAutonum() {
		super();
		initComponents();
	}

	/**
	 * Initialisiert die Swing-Komponenten.
	 */
	private void initComponents() {
		textfield = new JTextField();
		bNr = new JButton();

		setLayout(new BorderLayout(5, 0));
		add(textfield, BorderLayout.CENTER);

		URL url = getClass().getResource("/smpk/autonum.png");
		if (url != null) {
			bNr.setIcon(new ImageIcon(url));
		} else {
			bNr.setText("#");
		}
		bNr.setToolTipText("<html>Linksklick: nächste Nummer erzeugen<br>Rechtsklick: Nummernkreis einstellen</html>");
		// The button does not take the focus from the text field, so pruefeVergeben is called
		// directly after a number is generated.
		bNr.setFocusable(false);
		bNr.setMargin(new Insets(0, 2, 0, 2));
		bNr.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent evt) {
				// Uses mousePressed instead of an ActionListener so that the right button can be
				// told apart from the left one.
				bNrMousePressed(evt);
			}
		});
		add(bNr, BorderLayout.EAST);

		textfield.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent evt) {
				pruefeVergeben();
			}
		});
	}

	/**
	 * @param ident Nummernkreis (z.B. AUTONUM_KONTAKT-NR)
	 * @param label Bezeichnung der Nummer fuer den Einstellungsdialog
	 */
	public void init(String ident, String label) {
		this.ident = ident;
		this.label = label;
	}

	/**
	 * Prueft beim Verlassen des Feldes, ob die Nummer in tabelle.spalte schon vergeben ist. Wenn ja
	 * und der Benutzer den Eintrag oeffnen moechte, wird al aufgerufen; getIdToOpen liefert dann
	 * dessen ID.
	 * 
	 * @param bedingung zusaetzliche SQL-Bedingung, darf null sein
	 */
	public void initCheckVergeben(String tabelle, String spalte, String bedingung, ActionListener al) {
		this.checkTabelle = tabelle;
		this.checkSpalte = spalte;
		this.checkBedingung = bedingung;
		this.alVergeben = al;
	}

	/**
	 * Der Eintrag mit dieser ID (der gerade bearbeitete) zaehlt bei der Pruefung nicht.
	 */
	public void setIdCheckException(int id) {
		this.idCheckException = id;
	}

	public int getIdToOpen() {
		return idToOpen;
	}

	public String getText() {
		return textfield.getText();
	}

	/**
	 * Ein gesetzter Text gilt als geprueft.
	 */
	public void setText(String s) {
		textfield.setText(s);
		// Stores the untrimmed text, while pruefeVergeben compares the trimmed text.
		geprueft = textfield.getText();
	}

	@Override
	public void setToolTipText(String text) {
		super.setToolTipText(text);
		// Guards the case that this runs before initComponents has created the fields.
		if (textfield != null) {
			textfield.setToolTipText(text);
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (textfield != null) {
			textfield.setEnabled(enabled);
			bNr.setEnabled(enabled);
		}
	}

	private void bNrMousePressed(MouseEvent evt) {
		// Ignores presses before init has set a number range and while the field is disabled.
		if (ident == null || !bNr.isEnabled()) {
			return;
		}
		if (evt.getButton() == MouseEvent.BUTTON3) {
			AutoNumDialog.open(bNr, ident, label);
		} else {
			AutoNumDialog.generiereNr(ident, textfield);
			pruefeVergeben();
		}
	}

	private void pruefeVergeben() {
		String nr = textfield.getText().trim();
		// Skips the check when none is configured, when the field is empty, or when this exact
		// text was already checked or set.
		if (checkTabelle == null || nr.isEmpty() || nr.equals(geprueft)) {
			return;
		}
		// Remembered before the query and the question, so another focus loss with the same text
		// does not ask again.
		geprueft = nr;
		int id = sucheId(nr);
		// 0 means no other row has this number, and it is also the result when the query fails.
		if (id <= 0) {
			return;
		}
		boolean oeffnen = TCMsg.yesNo(null, "Die Nr. " + nr + " ist bereits vergeben.\n\nSoll der Eintrag mit dieser Nr. geöffnet werden?");
		if (oeffnen && alVergeben != null) {
			// Set before the listener runs, so the listener can read it through getIdToOpen.
			idToOpen = id;
			alVergeben.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "vergeben"));
		}
	}

	/**
	 * @return ID eines anderen Eintrags mit der Nummer; 0, wenn es keinen gibt
	 */
	private int sucheId(String nr) {
		// Example: table KONTAKT and column NR give "SELECT ID FROM KONTAKT WHERE NR = ? AND ID <>
		// ?". The extra condition is put in parentheses so that an OR inside it stays bound to the
		// AND.
		String sql = "SELECT ID FROM " + checkTabelle + " WHERE " + checkSpalte + " = ? AND ID <> ?";
		if (!TCString.isEmpty(checkBedingung)) {
			sql += " AND (" + checkBedingung + ")";
		}
		try (PreparedStatement st = Main.getDBDataAccess().getConnection().prepareStatement(sql)) {
			st.setString(1, nr);
			st.setInt(2, idCheckException);
			try (ResultSet rs = st.executeQuery()) {
				if (rs.next()) {
					// Only the first matching ID is returned.
					return rs.getInt(1);
				}
			}
		} catch (SQLException e) {
			// The error is only printed, and the number then counts as not taken.
			System.err.println("TextFieldAutonum: " + e);
		}
		return 0;
	}

}
