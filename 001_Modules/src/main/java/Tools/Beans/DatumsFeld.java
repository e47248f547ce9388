/*
 * A date entry panel with a text field, a calendar button and a right-click quick-pick menu for
 * yesterday, today, tomorrow and one, two or three weeks or one month ahead. The field text is the
 * only stored value: getDatum parses it on each call, isOK checks it, and the background colour
 * shows whether it is valid. Edits are reported through a "datum" property change and a single
 * stored ActionListener. While the text is invalid, losing focus pulls focus back to the field,
 * unless focus is moving to the calendar button.
 */
package Tools.Beans;

import Desktop.MFrame;

import Tools.Calendar.CalendarDialog;
import Tools.Calendar.CalendarFunctions;
import Tools.TC.TCCal;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Calendar;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

public class DatumsFeld extends JPanel {

	/**
	 * Creates new form DatumsFeld
	 */
	public DatumsFeld() {
		initComponents();
		defaultColor = eText.getBackground();
	}

	/**
	 * Passes the differing values 0 and 1 so the property change always fires, because
	 * PropertyChangeSupport skips events whose old and new values are equal.
	 */
	public void performAction(ActionEvent evt) {
		firePropertyChange("datum", 0, 1);
		if (actionListener != null) {
			actionListener.actionPerformed(evt);
		}
	}

	private void initComponents() {

		m_schnellwahl = new JPopupMenu();
		mGestern = new JMenuItem();
		jSeparator1 = new JPopupMenu.Separator();
		m_heute = new JMenuItem();
		jSeparator2 = new JPopupMenu.Separator();
		m_morgen = new JMenuItem();
		m_1woche = new JMenuItem();
		m_2wochen = new JMenuItem();
		m_3wochen = new JMenuItem();
		m_1monat = new JMenuItem();
		eText = new JTextField();
		b_waehlen = new JButton();

		mGestern.setText("Gestern");
		mGestern.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				mGesternActionPerformed(evt);
			}
		});
		m_schnellwahl.add(mGestern);
		m_schnellwahl.add(jSeparator1);

		m_heute.setText("Heute");
		m_heute.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				m_heuteActionPerformed(evt);
			}
		});
		m_schnellwahl.add(m_heute);
		m_schnellwahl.add(jSeparator2);

		m_morgen.setText("Morgen");
		m_morgen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				m_morgenActionPerformed(evt);
			}
		});
		m_schnellwahl.add(m_morgen);

		m_1woche.setText("in 1 Woche");
		m_1woche.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				m_1wocheActionPerformed(evt);
			}
		});
		m_schnellwahl.add(m_1woche);

		m_2wochen.setText("in 2 Wochen");
		m_2wochen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				m_2wochenActionPerformed(evt);
			}
		});
		m_schnellwahl.add(m_2wochen);

		m_3wochen.setText("in 3 Wochen");
		m_3wochen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				m_3wochenActionPerformed(evt);
			}
		});
		m_schnellwahl.add(m_3wochen);

		m_1monat.setText("in 1 Monat");
		m_1monat.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				m_1monatActionPerformed(evt);
			}
		});
		m_schnellwahl.add(m_1monat);

		setLayout(new BorderLayout());

		eText.setToolTipText("Rechtsklick für Schnellwahl");
		eText.setComponentPopupMenu(m_schnellwahl);
		eText.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent evt) {
				eTextFocusLost(evt);
			}
		});
		eText.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent evt) {
				eTextKeyReleased(evt);
			}

			public void keyTyped(KeyEvent evt) {
				eTextKeyTyped(evt);
			}
		});
		add(eText, BorderLayout.CENTER);

		b_waehlen.setIcon(new ImageIcon(getClass().getResource("/smpk/kalender.png")));
		b_waehlen.setToolTipText("Rechtsklick für Schnellwahl");
		b_waehlen.setComponentPopupMenu(m_schnellwahl);
		b_waehlen.setFocusable(false);
		b_waehlen.setMargin(new Insets(0, 0, 0, 0));
		b_waehlen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				b_waehlenActionPerformed(evt);
			}
		});
		add(b_waehlen, BorderLayout.EAST);
	}

	private void b_waehlenActionPerformed(ActionEvent evt) {
		// The string returned by the calendar dialog replaces the field text, which is then
		// checked like typed input.
		eText.setText(CalendarDialog.showMonthCalendar(MFrame.getInstance(), eText));
		if (isOK()) {
			setValid();
		} else {
			eText.requestFocus();
			setInvalid();
		}
		performAction(evt);
	}

	/**
	 * Valid text is parsed and written back through setDatum, so the field shows the
	 * CalendarFunctions.getString form of the parsed date.
	 */
	private void eTextFocusLost(FocusEvent evt) {
		if (isOK()) {
			setDatum(getDatum());
			performAction(null);
		} else {
			// Moving focus to the calendar button is allowed even with invalid text, so the user
			// can pick a date to correct it.
			if (evt.getOppositeComponent() != b_waehlen) {
				eText.requestFocus();
			}
		}
	}

	/**
	 * Empty text counts as valid, meaning no date. A parse result of null is rejected, and so is
	 * any year above 2100: 2100 passes while 2101 fails.
	 */
	private boolean isOK() {
		String txt = eText.getText();
		if (txt.isEmpty()) {
			return true;
		}
		Calendar c = getDatum();
		if (c == null) {
			return false;
		}
		if (c.get(Calendar.YEAR) > 2100) {
			return false;
		}
		return true;
	}

	private void eTextKeyReleased(KeyEvent evt) {
		if (isOK()) {
			setValid();
		} else {
			setInvalid();
		}
		// Passes the key event on to the panel's own key listeners after the colour update.
		this.processKeyEvent(evt);
		firePropertyChange("datum", 0, 1);
	}

	private void m_heuteActionPerformed(ActionEvent evt) {
		setDatum(Calendar.getInstance());
		performAction(evt);
	}

	private void m_morgenActionPerformed(ActionEvent evt) {
		Calendar heute = Calendar.getInstance();
		// Relies on Calendar's default lenient mode: 31 January plus one gives day 32, which
		// resolves to 1 February.
		heute.set(Calendar.DAY_OF_MONTH, heute.get(Calendar.DAY_OF_MONTH) + 1);
		setDatum(heute);
		performAction(evt);
	}

	private void m_1wocheActionPerformed(ActionEvent evt) {
		Calendar heute = Calendar.getInstance();
		heute.add(Calendar.WEEK_OF_YEAR, 1);
		setDatum(heute);
		performAction(evt);
	}

	private void m_2wochenActionPerformed(ActionEvent evt) {
		Calendar heute = Calendar.getInstance();
		heute.add(Calendar.WEEK_OF_YEAR, 2);
		setDatum(heute);
		performAction(evt);
	}

	private void m_3wochenActionPerformed(ActionEvent evt) {
		Calendar heute = Calendar.getInstance();
		heute.add(Calendar.WEEK_OF_YEAR, 3);
		setDatum(heute);
		performAction(evt);
	}

	private void m_1monatActionPerformed(ActionEvent evt) {
		Calendar heute = Calendar.getInstance();
		// Also lenient: 31 January plus one month becomes 31 February, which resolves to an
		// early-March date.
		heute.set(Calendar.MONTH, heute.get(Calendar.MONTH) + 1);
		setDatum(heute);
		performAction(evt);
	}

	private void mGesternActionPerformed(ActionEvent evt) {
		Calendar morgen = Calendar.getInstance();
		// On the 1st of a month this sets day 0, which resolves to the last day of the previous
		// month.
		morgen.set(Calendar.DAY_OF_MONTH, morgen.get(Calendar.DAY_OF_MONTH) - 1);
		setDatum(morgen);
		performAction(evt);
	}

	private void eTextKeyTyped(KeyEvent evt) {
		// Rewrites each typed comma as a period before it reaches the field.
		if (evt.getKeyChar() == ',') {
			evt.setKeyChar('.');
		}
	}

	private void setInvalid() {
		eText.setBackground(errorColor);
	}

	private void setValid() {
		eText.setBackground(defaultColor);
	}

	/**
	 * A null Calendar clears the field. The normal background is restored only when the resulting
	 * text is valid; an invalid colour is left as it is.
	 */
	public void setDatum(Calendar c) {
		setDatum(c, true);
		if (isOK()) {
			setValid();
		}
	}

	/**
	 * With allowNull false, a null Calendar is replaced by the current date and time instead of
	 * clearing the field.
	 */
	public void setDatum(Calendar c, boolean allowNull) {
		if (c == null) {
			if (allowNull) {
				eText.setText("");
				return;
			}
			c = Calendar.getInstance();

		}
		eText.setText(CalendarFunctions.getString(c));
	}

	/**
	 * The text is reparsed on every call, so the result follows the current field content; it is
	 * null when the text cannot be parsed.
	 */
	public Calendar getDatum() {
		String txt = eText.getText();
		if (txt == null) {
			return null;
		}
		return TCCal.toCalDatum(txt);
	}

	/**
	 * The listener is also added to the text field, where it fires on Enter. A later call replaces
	 * the one performAction uses, but the field keeps every listener added to it.
	 */
	public void setActionListener(ActionListener a) {
		eText.addActionListener(a);
		actionListener = a;
	}

	/**
	 * Only the first element is used; a null or empty array changes nothing.
	 */
	public void setActionListener(ActionListener[] a) {
		if (a != null && a.length > 0) {
			eText.addActionListener(a[0]);
			actionListener = a[0];
		}
	}

	/**
	 * Enables or disables the field and the button, leaving the panel's own enabled state
	 * unchanged.
	 */
	public void setEnabled(boolean en) {
		eText.setEnabled(en);
		b_waehlen.setEnabled(en);
	}

	public void requestFocus() {
		eText.requestFocus();
	}

	private JButton b_waehlen;
	private JTextField eText;
	private JPopupMenu.Separator jSeparator1;
	private JPopupMenu.Separator jSeparator2;
	private JMenuItem mGestern;
	private JMenuItem m_1monat;
	private JMenuItem m_1woche;
	private JMenuItem m_2wochen;
	private JMenuItem m_3wochen;
	private JMenuItem m_heute;
	private JMenuItem m_morgen;
	private JPopupMenu m_schnellwahl;
	/**
	 * Static, so all instances share it, and each constructor overwrites it with its own field's
	 * background.
	 */
	private static Color defaultColor;
	/**
	 * Light red background used while the text is invalid.
	 */
	private static final Color errorColor = new Color(255, 102, 102);
	private ActionListener actionListener;

}
