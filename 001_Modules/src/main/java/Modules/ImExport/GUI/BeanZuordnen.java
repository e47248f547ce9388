/*
 * One row of the CSV column assignment: it shows a CSV column name, a short preview of that
 * column's values with every non-empty value in its tooltip, and a combo box of program fields
 * backed by the caller's model. The model constructor preselects a matching field, and getSelected
 * later returns the chosen field's id. The no-argument constructor builds a disabled header row
 * instead.
 */
package Modules.ImExport.GUI;

import Model.ComboItem;

import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public class BeanZuordnen extends JPanel {
	private JComboBox c_zuordnung;
	private JSeparator jSeparator1;
	private JLabel l_spalte;
	private JLabel l_vorschau;
	private JPanel pFelder;

	public BeanZuordnen(String spalte, ArrayList<String> daten, DefaultComboBoxModel dcm) {
		initComponents();
		l_spalte.setText(spalte);
		l_spalte.setToolTipText(spalte);
		c_zuordnung.setModel(dcm);

		StringBuilder bToolTip = new StringBuilder("<html>");
		StringBuilder bVorschau = new StringBuilder();
		for (String s : daten) {
			// Null and empty values are left out of both the tooltip and the preview.
			if (s == null || s.isEmpty()) continue;

			bToolTip.append(s + "<br>");
			// The length is checked before appending, so the preview can run past 70 characters by
			// one value; e.g. at 68 characters a 10-character value still goes in (68 + 2 + 10 =
			// 80), and nothing is added after that.
			if (bVorschau.length() < 70) {
				if (bVorschau.length() > 0) bVorschau.append(", ");
				bVorschau.append(s);
			}
		}
		l_vorschau.setText(bVorschau.toString());

		bToolTip.append("</html>");
		bVorschau.append("...");
		l_vorschau.setToolTipText(bToolTip.toString());

		//feld vorauswählen
		for (int i = 0; i < dcm.getSize(); i++) {
			String s =dcm.getElementAt(i).toString();
			// Takes the first field whose text equals the column name ignoring case, or occurs in
			// it case-sensitively; e.g. column "Kundenname" matches a field "name" through
			// contains. Selecting on the model also selects it in the combo, which uses this
			// model.
			if (spalte.equalsIgnoreCase(s) || spalte.contains(s)) {
				dcm.setSelectedItem(dcm.getElementAt(i));
				break;
			}
		}
	}

	/**erzeugt im überschriftenmodus
	 */
	public BeanZuordnen() {
		initComponents();
		c_zuordnung.addItem("Feld im Programm");
		c_zuordnung.setEnabled(false);
	}

	public int getSelected() {
		// Requires a ComboItem selection, as set up by the model constructor; the header
		// constructor's plain String entry would fail this cast.
		ComboItem selItem = (ComboItem) c_zuordnung.getSelectedItem();
		return selItem.id;
	}

	private void initComponents() {

		jSeparator1 = new javax.swing.JSeparator();
		l_vorschau = new javax.swing.JLabel();
		pFelder = new javax.swing.JPanel();
		l_spalte = new javax.swing.JLabel();
		c_zuordnung = new javax.swing.JComboBox();

		setPreferredSize(new java.awt.Dimension(520, 26));
		// Label and combo sit in equal-width cells of the one-row grid on the west; the preview
		// takes the remaining center width.
		setLayout(new java.awt.BorderLayout(10, 0));
		add(jSeparator1, java.awt.BorderLayout.SOUTH);

		l_vorschau.setFont(new java.awt.Font("Tahoma", 2, 11));
		l_vorschau.setText("Daten in der CSV-Datei");
		add(l_vorschau, java.awt.BorderLayout.CENTER);

		pFelder.setPreferredSize(new java.awt.Dimension(400, 42));
		pFelder.setLayout(new java.awt.GridLayout(1, 0));

		l_spalte.setFont(new java.awt.Font("Tahoma", 1, 12));
		l_spalte.setText("Feldname in der CSV-Datei");
		pFelder.add(l_spalte);

		c_zuordnung.setMaximumRowCount(16);
		pFelder.add(c_zuordnung);

		add(pFelder, java.awt.BorderLayout.WEST);
	}
}
