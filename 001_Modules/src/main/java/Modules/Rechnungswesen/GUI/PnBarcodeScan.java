/*
 * Collects invoices by their number, typed or read with a barcode scanner, into a list and, when
 * OK is clicked, applies the chosen status change to each of them. Enter in the input field looks
 * the number up as an invoice and adds it unless an entry with the same id is already listed. The
 * field then turns green, yellow or red for added, duplicate or not found, and any other key
 * restores its original color. Delete or Backspace in the list removes the selected entries.
 * onInit creates a new list model, so the list starts empty on every opening.
 */
package Modules.Rechnungswesen.GUI;

import Modules.Rechnungswesen.Model.RWObjekt;

import Tools.Dialoge.AbstractDialogPanel;
import Tools.JavaExtensions.Message;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

/**
 * Dialogpanel für Barcode Scannen
 */
@SuppressWarnings("serial")
public class PnBarcodeScan extends AbstractDialogPanel {

	/**
	 * Konstruktor
	 * 
	 */
	public PnBarcodeScan() {
		initComponents();
	}

	/**
	 * Gibt den Titel des Dialogs
	 * 
	 * @return String
	 */
	@Override
	protected String getTitel() {
		return "Status für mehrere Rechnungen ändern";
	}

	/**
	 * Gibt die gewünschte Fenstergröße dieses Panels
	 * 
	 * @return int
	 */
	@Override
	protected int getWindowSize() {
		return 4;
	}

	/**
	 * Wird ausgeführt wenn der "OK"-Button im Dialog geklickt wurde
	 * 
	 * @return boolean
	 */
	@Override
	protected boolean onOkClicked() {
		// An empty list shows an error and returns false, which keeps the dialog open.
		int anzahl = dlm.getSize();
		if (anzahl == 0) {
			Message.error("Keine Rechnung ausgewählt");
			return false;
		}

		// Aktionen nun für alle Elemente ausführen
		int aktion = cbAktion.getSelectedIndex();

		for (int i = 0; i < anzahl; i++) {
			RWObjekt r = (RWObjekt) dlm.get(i);

			// The combo index maps to the entries "Bezahlt" (0), "Versendet" (1) and "Bezahlt und
			// versendet" (2). Index 2 satisfies both conditions, so each invoice is first marked
			// fully paid and then shipped today.
			if (aktion == 0 || aktion == 2) {
				r.setKomplettBezahlt(); // Bezahlt
			}
			if (aktion == 1 || aktion == 2) {
				r.versandHeute(); // Versand
			}
		}

		return true;
	}

	/**
	 * Initialisiert das Panel
	 */
	@Override
	protected void onInit() {
		// Ursprüngliche Farbe für Eingabefeld merken
		originalColor = eInput.getBackground();

		// DLM anlegen
		dlm = new DefaultListModel<RWObjekt>();

		// List am dlm binden
		list.setModel(dlm);
	}

	/**
	 * Initialisiert die GUI Elemente
	 */
	private void initComponents() {

		jScrollPane1 = new JScrollPane();
		list = new JList<RWObjekt>();
		eInput = new JTextField();
		jLabel1 = new JLabel();
		cbAktion = new JComboBox<String>();
		jLabel2 = new JLabel();
		lStatus = new JLabel();
		jLabel4 = new JLabel();

		list.setFont(new Font("Tahoma", 0, 14));
		list.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(final KeyEvent evt) {
				listKeyReleased(evt);
			}
		});
		jScrollPane1.setViewportView(list);

		eInput.setFont(new Font("Tahoma", 1, 14));
		eInput.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(final KeyEvent evt) {
				eInputKeyReleased(evt);
			}
		});

		jLabel1.setText("Rechnungs-Nr.");

		// The entry order must match the indices tested in onOkClicked; index 2, both actions, is
		// the default.
		cbAktion.setModel(new DefaultComboBoxModel<String>(new String[] { "Bezahlt", "Versendet", "Bezahlt und versendet" }));
		cbAktion.setSelectedIndex(2);

		jLabel2.setText("Status setzen");

		lStatus.setFont(new Font("Tahoma", 2, 11));
		lStatus.setText("Rechnungs-Nr. mit Barcode-Scanner einscannen oder eingeben");

		jLabel4.setText("Info");

		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		layout.setHorizontalGroup(layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										layout.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addComponent(jScrollPane1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 479, Short.MAX_VALUE)
												.addGroup(
														layout.createSequentialGroup().addComponent(jLabel2)
																.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(cbAktion, 0, 409, Short.MAX_VALUE))
												.addGroup(
														layout.createSequentialGroup()
																.addGroup(
																		layout.createParallelGroup(GroupLayout.Alignment.LEADING)
																				.addComponent(jLabel1, GroupLayout.Alignment.TRAILING)
																				.addComponent(jLabel4, GroupLayout.Alignment.TRAILING))
																.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
																.addGroup(
																		layout.createParallelGroup(GroupLayout.Alignment.LEADING)
																				.addComponent(lStatus, GroupLayout.DEFAULT_SIZE, 401, Short.MAX_VALUE)
																				.addComponent(eInput, GroupLayout.DEFAULT_SIZE, 401, Short.MAX_VALUE))))
								.addContainerGap()));
		layout.setVerticalGroup(layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
								.addContainerGap()
								.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(eInput, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
										.addComponent(jLabel1))
								.addGap(5, 5, 5)
								.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lStatus).addComponent(jLabel4))
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 301, Short.MAX_VALUE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(
										layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel2)
												.addComponent(cbAktion, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addContainerGap()));
	}

	/**
	 * Wird ausgelöst wenn im Eingabefeld eine Taste losgelassen wird
	 * 
	 * @param evt KeyEvent
	 */
	private void eInputKeyReleased(final KeyEvent evt) {
		// After processing, the field is cleared so the next scan or entry starts empty, which
		// suits a scanner that ends its input with Enter.
		if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
			process();
			eInput.setText("");
		} else {
			// Any other key restores the saved color, so the feedback from the previous entry
			// disappears as soon as the user types again.
			eInput.setBackground(originalColor);
		}
	}

	/**
	 * Wird ausgelöst wenn eine Listen Taste gedrückt wird
	 * 
	 * @param evt KeyEvent
	 */
	private void listKeyReleased(final KeyEvent evt) {
		// Every selected entry is removed, so several invoices can be dropped at once.
		if (evt.getKeyCode() == KeyEvent.VK_DELETE || evt.getKeyCode() == KeyEvent.VK_BACK_SPACE) {

			// Elemente löschen
			Object[] sel = list.getSelectedValues();
			for (Object s : sel) {
				dlm.removeElement(s);
			}
		}
	}

	/**
	 * Verarbeitet die Eingabe
	 */
	private void process() {
		String input = eInput.getText().trim();
		// Blank input is ignored without feedback; the caller still clears the field.
		if (input.isEmpty()) {
			return;
		}

		// The lookup is limited to the invoice type; an unknown number turns the field red and
		// leaves the list unchanged.
		RWObjekt r = RWObjekt.loadByNrAndTyp(input, RWObjekt.TYP_RECHNUNG);
		if (r == null) {
			eInput.setBackground(Color.red);
			// The status label names the number that was not found, while the red background stays
			// until the next key other than Enter.
			lStatus.setText("Rechnungs-Nr. " + input + " wurde nicht gefunden");
		} else {
			addToList(r);
		}
	}

	/**
	 * Rechnung zur Liste hinzufügen
	 * 
	 * @param r Rechnung
	 */
	private void addToList(RWObjekt r) {
		// Vorhandensein der Rechnung in der Liste prüfen
		for (int i = 0; i < dlm.size(); i++) {
			// Entries are compared by their id field rather than by reference, so an invoice
			// looked up a second time is still recognized as a duplicate.
			RWObjekt rO = (RWObjekt) dlm.get(i);
			if (rO.id == r.id) {
				lStatus.setText(r + " war bereits enthalten");
				eInput.setBackground(Color.YELLOW);
				return;
			}
		}

		// New entries go to the end, so the list shows invoices in the order they were entered.
		dlm.addElement(r);

		// Status und Hintergrund setzen
		lStatus.setText(r + " wurde hinzugefügt");
		eInput.setBackground(Color.GREEN);
	}

	private JComboBox cbAktion;
	private JTextField eInput;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel4;
	private JScrollPane jScrollPane1;
	private JLabel lStatus;
	private JList list;
	/**
	 * Captured in onInit, before any green, yellow or red feedback has changed the field.
	 */
	private Color originalColor;
	/**
	 * Replaced with a new model in each onInit and shared by the list display, addToList and
	 * onOkClicked.
	 */
	private DefaultListModel dlm;
}
