/*
 * Collects one SEPA payment in a single row of text fields and turns it into a payment on a TSepa
 * object. A caller invokes addZahlung with the target TSepa and a Status. The fields are read at
 * that moment, so whatever is typed then is what gets added.
 */
package DraviTra.GUI;

import java.awt.GridLayout;
import java.time.LocalDate;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import system.sepa.TSepa;
import system.status.Status;
import system.tools.TC;
import system.tools.TString;

public class BnSEPAEingabe extends javax.swing.JPanel
{
	public BnSEPAEingabe()
	{
		initComponents();
	}

	/**
	 * Returns without effect when the name field is empty or no TSepa is given. Otherwise it asks
	 * sepa for a new payment object, fills it from the fields and hands it back through
	 * sepa.addZahlung together with the Status.
	 */
	protected void addZahlung(TSepa sepa, Status st)
	{		
		String _name= eName.getText();
		if(TString.isEmpty(_name)) return;

		if(sepa == null) return;
		TSepa.SepaZahlung z= sepa.getNeueZahlung();
		
		z.betrag= TC.toBigDecimal(eBetrag.getText(), 2, true);
		z.iban= eIBAN.getText();
		z.name= _name;
		z.referenzEndToEnd= eReferenz.getText();
		// The reference field feeds both the end-to-end reference and the mandate reference, so
		// the two always carry the same text.
		z.mandatsReferenz= eReferenz.getText();
		z.verwendungszweck= eVerwendungszweck.getText();
		// The mandate signature date comes from no field: it is set to today's date at the moment
		// the payment is added.
		z.mandatDatumUnterschrieben= LocalDate.now();
		
		sepa.addZahlung(z, false, st);
	}

	private void initComponents()//GEN-BEGIN:initComponents
	{
		jLabel1 = new JLabel();
		jLabel2 = new JLabel();
		jLabel3 = new JLabel();
		jLabel5 = new JLabel();
		jLabel4 = new JLabel();
		jLabel6 = new JLabel();
		eName = new JTextField();
		eIBAN = new JTextField();
		eBIC = new JTextField();
		eBetrag = new JTextField();
		eReferenz = new JTextField();
		eVerwendungszweck = new JTextField();

		// Two rows, with the column count derived from the number of components. The twelve
		// components added below give six columns, so the six labels fill the top row and the six
		// fields, added in the same order, sit under their labels.
		setLayout(new GridLayout(2, 0));

		jLabel1.setText("Name");
		add(jLabel1);

		jLabel2.setText("IBAN");
		add(jLabel2);

		jLabel3.setText("BIC");
		add(jLabel3);

		jLabel5.setText("Betrag");
		add(jLabel5);

		jLabel4.setText("Rechn.- o. Bestell-Nr.");
		add(jLabel4);

		jLabel6.setText("Verwendungszweck");
		add(jLabel6);

		add(eName);

		add(eIBAN);

		add(eBIC);

		add(eBetrag);

		add(eReferenz);

		add(eVerwendungszweck);
	}// </editor-fold>//GEN-END:initComponents


	// Variables declaration - do not modify//GEN-BEGIN:variables
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JTextField eBIC;
	private JTextField eBetrag;
	private JTextField eIBAN;
	private JTextField eName;
	private JTextField eReferenz;
	private JTextField eVerwendungszweck;
	// End of variables declaration//GEN-END:variables
}
