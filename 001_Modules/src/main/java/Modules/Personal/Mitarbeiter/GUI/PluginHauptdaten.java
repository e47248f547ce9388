/*
 * Edits an employee's (Mitarbeiter) core record in a plugin panel. onUpdate copies the object's
 * fields into the widgets, and onReadData copies the widget values back onto the same object,
 * field by field in matching order. The object comes from getObjekt and is cast to Mitarbeiter
 * whatever the type parameter is, so any other object type fails with a ClassCastException in both
 * methods. initComponents builds every widget in the constructor, so the widgets exist before
 * onInit, onUpdate or onReadData touch them.
 */
package Modules.Personal.Mitarbeiter.GUI;

import Layouts.FormularLayout;

import Modules.Personal.Mitarbeiter.Model.Mitarbeiter;

import Tools.Beans.DatumsFeld;
import Tools.Beans.KontaktAuswahl;
import Tools.Pakete.PluginSystem.PluginPanel;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class PluginHauptdaten<T> extends PluginPanel<T>
{
	public PluginHauptdaten()
	{
		initComponents();
	}

	@Override
	protected void onReadData()
	{
		// Writes straight into the shared object with no validation here; an empty text field is
		// stored as an empty string.
		Mitarbeiter m = (Mitarbeiter) getObjekt();
		m.nr = e_nr.getText();
		m.aktiv = cb_aktiv.isSelected();
		// DatumsFeld.getDatum supplies Calendar values, which match the type of the Mitarbeiter
		// date fields.
		m.eintrittsDatum = dEintritt.getDatum();
		m.austrittsDatum = dAustritt.getDatum();
		m.kuerzel = e_kuerzel.getText();
		m.beruf = e_beruf.getText();
		// Only the contact id is kept here; Mitarbeiter.save later derives the employee's stored
		// name from this contact through updateName.
		m.idKontakt = kontaktAuswahl.getKontaktId();
		m.bemerkungen = e_bemerkungen.getText();
		
	}

	@Override
	protected String getTitel()
	{
		return "Haupt-\nDaten";
	}

	@Override
	protected void onInit()
	{
		// Configures the contact picker once, relying on kontaktAuswahl having already been
		// created by initComponents in the constructor.
		kontaktAuswahl.init("Kontakt wählen / bearbeiten", false, false, true, 2, false);
	}

	@Override
	protected void onUpdate()
	{
		// A field added here also needs a matching line in onReadData; without it, edits to that
		// field are shown but never written back to the object.
		Mitarbeiter m = (Mitarbeiter) getObjekt();
		e_nr.setText(m.nr);
		cb_aktiv.setSelected(m.aktiv);
		dEintritt.setDatum(m.eintrittsDatum);
		dAustritt.setDatum(m.austrittsDatum);
		e_kuerzel.setText(m.kuerzel);
		e_beruf.setText(m.beruf);
		kontaktAuswahl.setKontaktId(m.idKontakt);
		e_bemerkungen.setText(m.bemerkungen);
	}


	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents()
	{

		jPanel2 = new JPanel();
		kontaktAuswahl = new KontaktAuswahl();
		jScrollPane1 = new JScrollPane();
		e_bemerkungen = new JTextArea();
		jPanel1 = new JPanel();
		jLabel5 = new JLabel();
		cb_aktiv = new JCheckBox();
		jLabel1 = new JLabel();
		e_nr = new JTextField();
		jLabel2 = new JLabel();
		e_kuerzel = new JTextField();
		jLabel3 = new JLabel();
		dEintritt = new DatumsFeld();
		jLabel4 = new JLabel();
		dAustritt = new DatumsFeld();
		jLabel6 = new JLabel();
		e_beruf = new JTextField();

		// The no-argument GridLayout places the added components in a single row of equal-width
		// cells. jPanel2 (contact and remarks) and jPanel1 (form fields) therefore each get half
		// the width, left to right in the order they are added.
		setLayout(new GridLayout());

		e_bemerkungen.setColumns(20);
		e_bemerkungen.setRows(5);
		// The titled border sits on the text area itself, not on the scroll pane, so the caption
		// scrolls with the text.
		e_bemerkungen.setBorder(BorderFactory.createTitledBorder("Bemerkungen"));
		jScrollPane1.setViewportView(e_bemerkungen);

		GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout.setHorizontalGroup(
			jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
					.addComponent(kontaktAuswahl, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 314, Short.MAX_VALUE)
					.addComponent(jScrollPane1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 314, Short.MAX_VALUE))
				.addContainerGap())
		);
		// The contact picker is fixed at 360 pixels high. The remarks scroll pane takes whatever
		// vertical space remains, with 145 as its preferred height.
		jPanel2Layout.setVerticalGroup(
			jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel2Layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(kontaktAuswahl, GroupLayout.PREFERRED_SIZE, 360, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 145, Short.MAX_VALUE)
				.addContainerGap())
		);

		add(jPanel2);

		// Each form row is added as a right-aligned label followed by its editor; keep that
		// pairing when adding or moving fields.
		jPanel1.setLayout(new FormularLayout());

		jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel5.setText("Status");
		jPanel1.add(jLabel5);

		cb_aktiv.setText("aktiv");
		jPanel1.add(cb_aktiv);

		jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel1.setText("Personal-Nr.");
		jPanel1.add(jLabel1);
		jPanel1.add(e_nr);

		jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel2.setText("Kürzel");
		jPanel1.add(jLabel2);
		jPanel1.add(e_kuerzel);

		jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel3.setText("Eintrittsdatum");
		jPanel1.add(jLabel3);
		jPanel1.add(dEintritt);

		jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel4.setText("Austrittsdatum");
		jPanel1.add(jLabel4);
		jPanel1.add(dAustritt);

		jLabel6.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel6.setText("Erlernter Beruf");
		jPanel1.add(jLabel6);
		jPanel1.add(e_beruf);

		add(jPanel1);
	}// </editor-fold>//GEN-END:initComponents

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private JCheckBox cb_aktiv;
	private DatumsFeld dAustritt;
	private DatumsFeld dEintritt;
	private JTextArea e_bemerkungen;
	private JTextField e_beruf;
	private JTextField e_kuerzel;
	private JTextField e_nr;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JScrollPane jScrollPane1;
	private KontaktAuswahl kontaktAuswahl;
	// End of variables declaration//GEN-END:variables

}
