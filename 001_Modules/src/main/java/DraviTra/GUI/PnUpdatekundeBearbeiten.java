/*
 * Edit dialog for one UpdateKunde record, covering contact data, bank details, subscription state
 * and invoice state. update() copies the record into the widgets, and readData() copies the
 * editable widgets back into the same object. onInit calls update() once, and OK calls readData()
 * and then save(). The extra check button calls readData() followed by update() without saving,
 * which shows the normalised input.
 */
package DraviTra.GUI;

import Control.Main;

import Layouts.FormularLayout;

import Model.ComboItem;

import DraviTra.Model.UpdateKunde;

import Tools.Beans.DatumsFeld;
import Tools.Dialoge.AbstractDialogPanel;
import Tools.TC.TCC;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import system.tools.TC;

public class PnUpdatekundeBearbeiten extends AbstractDialogPanel
{
	/**
	 * Never null: the constructor substitutes a fresh UpdateKunde when none is passed, so the
	 * dialog also works on an empty record.
	 */
	private final UpdateKunde updateKunde;

	public PnUpdatekundeBearbeiten(UpdateKunde k)
	{
		initComponents();
		if(k == null) k= new UpdateKunde();
		updateKunde= k;
	}
	@Override
	protected String getTitel()
	{
		return "Updateclub Kundendaten bearbeiten";
	}

	@Override
	protected boolean onOkClicked()
	{
		// Widgets are read into the record before save(), so what is saved is exactly what the
		// form shows when OK is clicked.
		readData();
		updateKunde.save();
		return true;
	}
	
	@Override
	protected int getWindowSize()
	{
		return 8;
	}

	@Override
	protected boolean onZusatzButtonClicked()
	{
		// Round-trips the form through the record without saving, so the user sees the normalised
		// values. For example, a serial typed as "ab-12 cd" reappears as "AB12CD", and the amount
		// is shown again with two decimals. Returns false, unlike onOkClicked.
		readData();
		update();
		return false;
	}

	@Override
	protected void onInit()
	{
		// The check button is offered only when Main.isRelease() is false.
		if(!Main.isRelease()) initZusatzButton("Prüfen", "/smp1/neu.png");

		// The invoice-status combo must be filled before update(), because update() selects its
		// entry by the record's rechnungStatus id among the entries the combo already holds.
		ComboItem.fillComboBox(UpdateKunde.getRechnungsStatusListe(), cbRechnungsstatus);

		update();
	}
	
	/**
	 * Copies the record into every widget and reads nothing back. Calling it after edits replaces
	 * them unless readData ran first.
	 */
	private void update()
	{
		e_id.setText(Integer.toString(updateKunde.id));
		e_firma.setText(updateKunde.firma);
		e_name.setText(updateKunde.name);
		e_vorname.setText(updateKunde.vorname);
		e_strasse.setText(updateKunde.strasse);
		e_plz.setText(updateKunde.plz);
		e_land.setText(updateKunde.land);
		e_ort.setText(updateKunde.ort);
		e_mail.setText(updateKunde.mail);
		e_bemerkungen.setText(updateKunde.bemerkungen);

		eKontoInhaner.setText(updateKunde.kontoinhaber);
		e_kontoNr.setText(updateKunde.kontonr);
		e_blz.setText(updateKunde.blz);
		e_bank.setText(updateKunde.bank);
		eIban.setText(updateKunde.iban);
		eBic.setText(updateKunde.bic);
		
		e_betrag.setText(TCC.toString(updateKunde.betrag, 2));
		// Both payment method and lock state are stored as plain combo indices.
		// JComboBox.setSelectedIndex throws IllegalArgumentException for a stored value below -1
		// or at least the entry count of 3.
		cbZahlungsart.setSelectedIndex(updateKunde.zahlungsart);
		cbStatus.setSelectedIndex(updateKunde.gesperrt);

		df_datumRegistriert.setDatum(updateKunde.datumAngemeldet);
		df_datumAblauf.setDatum(updateKunde.datumAblauf);
		datumAbbuchung.setDatum(updateKunde.datumAbbuchung);
		
		e_serial.setText(updateKunde.serial);
		e_programm.setText(updateKunde.programm);
		
		eRechnungsnr.setText(updateKunde.rechnungsnr);
		datumRechnung.setDatum(updateKunde.datumRechnung);
		ComboItem.selectComboItemById(updateKunde.rechnungStatus, cbRechnungsstatus);
		datumRechnungDownload.setDatum(updateKunde.datumRechnungDownload);

		// UUIDs are shown as text via TC.toString and parsed back with TC.toUUID in readData.
		eUuidKunde.setText(TC.toString(updateKunde.uuidKunde));
		eUuidVertrag.setText(TC.toString(updateKunde.uuidVertrag));
	}

	/**
	 * Inverse of update() for the editable widgets. ID and Programm are display-only and are not
	 * copied back, so the record keeps its existing values for them.
	 */
	private void readData()
	{
		updateKunde.firma = e_firma.getText();
		updateKunde.name = e_name.getText();
		updateKunde.vorname = e_vorname.getText();
		updateKunde.strasse = e_strasse.getText();
		updateKunde.plz = e_plz.getText();
		updateKunde.land = e_land.getText();
		updateKunde.ort = e_ort.getText();
		updateKunde.mail = e_mail.getText();
		updateKunde.bemerkungen = e_bemerkungen.getText();

		updateKunde.kontoinhaber = eKontoInhaner.getText();
		updateKunde.kontonr = e_kontoNr.getText();
		updateKunde.blz = e_blz.getText();
		updateKunde.bank = e_bank.getText();
		updateKunde.iban = eIban.getText();
		updateKunde.bic = eBic.getText();
			
		updateKunde.betrag= TCC.toDouble(e_betrag.getText());
		// Indices are written back directly. Changing the entries or their order in the combo
		// models therefore changes the meaning of every stored value.
		updateKunde.zahlungsart= cbZahlungsart.getSelectedIndex();
		updateKunde.gesperrt= cbStatus.getSelectedIndex();

		updateKunde.datumAngemeldet= df_datumRegistriert.getDatum();
		updateKunde.datumAblauf= df_datumAblauf.getDatum();
		
		// The serial is normalised before storing: hyphens and spaces are removed and letters are
		// upper-cased, so "ab-12 cd" becomes "AB12CD". Other separators are kept as typed.
		updateKunde.serial= e_serial.getText().replace("-","").replace(" ","").toUpperCase();
		updateKunde.datumAbbuchung= datumAbbuchung.getDatum();

		updateKunde.rechnungsnr= eRechnungsnr.getText();
		updateKunde.datumRechnung= datumRechnung.getDatum();
		// Stores the id of the selected ComboItem, the counterpart of selectComboItemById in
		// update().
		updateKunde.rechnungStatus= ComboItem.getSelectedId(cbRechnungsstatus);
		updateKunde.datumRechnungDownload= datumRechnungDownload.getDatum();
		updateKunde.uuidKunde= TC.toUUID(eUuidKunde.getText());
		updateKunde.uuidVertrag= TC.toUUID(eUuidVertrag.getText());
	}
	
	private void initComponents()//GEN-BEGIN:initComponents
	{
		pLinks = new JPanel();
		lId = new JLabel();
		e_id = new JTextField();
		lFirma = new JLabel();
		e_firma = new JTextField();
		lblName = new JLabel();
		e_name = new JTextField();
		lVorname = new JLabel();
		e_vorname = new JTextField();
		lStrasse = new JLabel();
		e_strasse = new JTextField();
		lPlz = new JLabel();
		e_plz = new JTextField();
		lOrt = new JLabel();
		e_ort = new JTextField();
		lblLand = new JLabel();
		e_land = new JTextField();
		lblMail = new JLabel();
		e_mail = new JTextField();
		lLeer2 = new JLabel();
		lBankverbindungTItel = new JLabel();
		lKontoInhaner = new JLabel();
		eKontoInhaner = new JTextField();
		lblBank = new JLabel();
		e_bank = new JTextField();
		lIban = new JLabel();
		eIban = new JTextField();
		lBic = new JLabel();
		eBic = new JTextField();
		lblNumberOfAccount = new JLabel();
		e_kontoNr = new JTextField();
		lblBankCode = new JLabel();
		e_blz = new JTextField();
		pRechts = new JPanel();
		panelUpdateInformation = new JPanel();
		lblRegisteredSince = new JLabel();
		df_datumRegistriert = new DatumsFeld();
		lblUpdateUntil = new JLabel();
		df_datumAblauf = new DatumsFeld();
		lblSerial = new JLabel();
		e_serial = new JTextField();
		lblProgramm = new JLabel();
		e_programm = new JTextField();
		lStatusAktiv = new JLabel();
		cbStatus = new JComboBox<>();
		lZahlungsart = new JLabel();
		cbZahlungsart = new JComboBox<>();
		lblBetrag = new JLabel();
		e_betrag = new JTextField();
		lDatumRechnung = new JLabel();
		datumRechnung = new DatumsFeld();
		lRechnungsnr = new JLabel();
		eRechnungsnr = new JTextField();
		lAbbuchung = new JLabel();
		datumAbbuchung = new DatumsFeld();
		lStatus = new JLabel();
		cbRechnungsstatus = new JComboBox<>();
		lDatumRechnung1 = new JLabel();
		datumRechnungDownload = new DatumsFeld();
		lUuidKunde = new JLabel();
		eUuidKunde = new JTextField();
		lUuidVertrag = new JLabel();
		eUuidVertrag = new JTextField();
		pBemerkungen = new JPanel();
		spBemerkungen = new JScrollPane();
		e_bemerkungen = new JTextArea();

		// One row, with the column count derived from the number of components. The two panels
		// added below, pLinks and pRechts, sit side by side at equal width.
		setLayout(new GridLayout(1, 0));

		pLinks.setBorder(BorderFactory.createTitledBorder(""));

		// The left panel holds the address and bank fields, stacked by FormularLayout with a row
		// gap of 8.
		FormularLayout formularLayout3 = new FormularLayout();
		formularLayout3.setRowGap(8);
		pLinks.setLayout(formularLayout3);

		lId.setText("ID");
		pLinks.add(lId);

		// Display-only, because readData never reads the ID back.
		e_id.setEditable(false);
		pLinks.add(e_id);

		lFirma.setText("Firma");
		pLinks.add(lFirma);

		pLinks.add(e_firma);

		lblName.setText("Name");
		pLinks.add(lblName);

		pLinks.add(e_name);

		lVorname.setText("Vorname");
		pLinks.add(lVorname);

		pLinks.add(e_vorname);

		lStrasse.setText("Stra\u00dfe");
		pLinks.add(lStrasse);

		pLinks.add(e_strasse);

		lPlz.setText("PLZ");
		pLinks.add(lPlz);

		pLinks.add(e_plz);

		lOrt.setText("Ort");
		pLinks.add(lOrt);

		pLinks.add(e_ort);

		lblLand.setText("Land");
		pLinks.add(lblLand);

		pLinks.add(e_land);

		lblMail.setText("E-Mail");
		pLinks.add(lblMail);

		pLinks.add(e_mail);
		pLinks.add(lLeer2);

		// Style 1 is Font.BOLD, so the bank heading stands out from the plain labels. Bottom
		// vertical alignment keeps its text at the lower edge of its cell, next to the fields it
		// introduces.
		lBankverbindungTItel.setFont(new Font("Tahoma", 1, 11)); // NOI18N
		lBankverbindungTItel.setText("Bankverbindung f\u00fcr Lastschrift");
		lBankverbindungTItel.setVerticalAlignment(SwingConstants.BOTTOM);
		pLinks.add(lBankverbindungTItel);

		lKontoInhaner.setHorizontalAlignment(SwingConstants.RIGHT);
		lKontoInhaner.setText("Kontoinhaber");
		pLinks.add(lKontoInhaner);

		pLinks.add(eKontoInhaner);

		lblBank.setHorizontalAlignment(SwingConstants.RIGHT);
		lblBank.setText("Name der Bank");
		pLinks.add(lblBank);

		pLinks.add(e_bank);

		lIban.setText("IBAN");
		pLinks.add(lIban);

		pLinks.add(eIban);

		lBic.setText("BIC");
		pLinks.add(lBic);

		pLinks.add(eBic);

		lblNumberOfAccount.setHorizontalAlignment(SwingConstants.RIGHT);
		lblNumberOfAccount.setText("Kontonummer");
		pLinks.add(lblNumberOfAccount);

		pLinks.add(e_kontoNr);

		lblBankCode.setHorizontalAlignment(SwingConstants.RIGHT);
		lblBankCode.setText("Bankleitzahl");
		pLinks.add(lblBankCode);

		pLinks.add(e_blz);

		add(pLinks);

		// BorderLayout puts the subscription and invoice data in the centre and the remarks box
		// along the bottom edge.
		pRechts.setLayout(new BorderLayout());

		panelUpdateInformation.setBorder(BorderFactory.createTitledBorder(""));

		FormularLayout formularLayout1 = new FormularLayout();
		// A label width of 120 is set for this panel only; the left panel keeps the layout's
		// default.
		formularLayout1.setLabelWidth(120);
		panelUpdateInformation.setLayout(formularLayout1);

		lblRegisteredSince.setHorizontalAlignment(SwingConstants.RIGHT);
		lblRegisteredSince.setText("Registriert am");
		panelUpdateInformation.add(lblRegisteredSince);

		panelUpdateInformation.add(df_datumRegistriert);

		lblUpdateUntil.setHorizontalAlignment(SwingConstants.RIGHT);
		lblUpdateUntil.setText("Ablaufdatum");
		panelUpdateInformation.add(lblUpdateUntil);

		panelUpdateInformation.add(df_datumAblauf);

		lblSerial.setHorizontalAlignment(SwingConstants.RIGHT);
		lblSerial.setText("Seriennummer");
		panelUpdateInformation.add(lblSerial);

		panelUpdateInformation.add(e_serial);

		lblProgramm.setHorizontalAlignment(SwingConstants.RIGHT);
		lblProgramm.setText("Programm");
		panelUpdateInformation.add(lblProgramm);

		// Display-only, and like the ID it is not read back by readData.
		e_programm.setEditable(false);
		panelUpdateInformation.add(e_programm);

		lStatusAktiv.setText("Status");
		panelUpdateInformation.add(lStatusAktiv);

		// Entry order defines the stored gesperrt value: index 0 is aktiv, 1 is inaktiv /
		// gesperrt, and 2 is hat gekündigt.
		cbStatus.setModel(new DefaultComboBoxModel<>(new String[] { "aktiv", "inaktiv / gesperrt", "hat gek\u00FCndigt" }));
		panelUpdateInformation.add(cbStatus);

		lZahlungsart.setText("Zahlungsart");
		panelUpdateInformation.add(lZahlungsart);

		// Entry order defines the stored zahlungsart value: index 0 is SEPA-Lastschrift, 1 is
		// Überweisung, and 2 is Paypal.
		cbZahlungsart.setModel(new DefaultComboBoxModel<>(new String[] { "SEPA-Lastschrift", "\u00DCberweisung", "Paypal" }));
		panelUpdateInformation.add(cbZahlungsart);

		lblBetrag.setHorizontalAlignment(SwingConstants.RIGHT);
		lblBetrag.setText("Betrag");
		panelUpdateInformation.add(lblBetrag);

		panelUpdateInformation.add(e_betrag);

		lDatumRechnung.setHorizontalAlignment(SwingConstants.RIGHT);
		lDatumRechnung.setText("Letzte Rechnung");
		panelUpdateInformation.add(lDatumRechnung);

		panelUpdateInformation.add(datumRechnung);

		lRechnungsnr.setText("Rechnungs-Nr.");
		panelUpdateInformation.add(lRechnungsnr);

		panelUpdateInformation.add(eRechnungsnr);

		lAbbuchung.setHorizontalAlignment(SwingConstants.RIGHT);
		lAbbuchung.setText("Letzte Lastschrift");
		panelUpdateInformation.add(lAbbuchung);

		panelUpdateInformation.add(datumAbbuchung);

		lStatus.setText("Rechnungs-Status");
		panelUpdateInformation.add(lStatus);

		// Starts empty; onInit fills it from UpdateKunde.getRechnungsStatusListe() before the
		// first update().
		panelUpdateInformation.add(cbRechnungsstatus);

		lDatumRechnung1.setHorizontalAlignment(SwingConstants.RIGHT);
		lDatumRechnung1.setText("Datum R. abgerufen");
		panelUpdateInformation.add(lDatumRechnung1);

		panelUpdateInformation.add(datumRechnungDownload);

		lUuidKunde.setText("UUID Kunde");
		panelUpdateInformation.add(lUuidKunde);

		panelUpdateInformation.add(eUuidKunde);

		lUuidVertrag.setText("UUID Vertrag");
		panelUpdateInformation.add(lUuidVertrag);

		panelUpdateInformation.add(eUuidVertrag);

		pRechts.add(panelUpdateInformation, BorderLayout.CENTER);

		pBemerkungen.setBorder(BorderFactory.createTitledBorder("Bemerkungen"));
		// In the south region of a BorderLayout only the preferred height of 90 counts. The width
		// of 100 is overridden because the region stretches to the full panel width.
		pBemerkungen.setPreferredSize(new Dimension(100, 90));
		pBemerkungen.setLayout(new BorderLayout());

		// Lines wrap at word boundaries inside the scroll pane, so long remarks grow downwards and
		// scroll only vertically.
		e_bemerkungen.setColumns(20);
		e_bemerkungen.setLineWrap(true);
		e_bemerkungen.setRows(1);
		e_bemerkungen.setWrapStyleWord(true);
		spBemerkungen.setViewportView(e_bemerkungen);

		pBemerkungen.add(spBemerkungen, BorderLayout.CENTER);

		pRechts.add(pBemerkungen, BorderLayout.SOUTH);

		add(pRechts);
	}// </editor-fold>//GEN-END:initComponents


	// Variables declaration - do not modify//GEN-BEGIN:variables
	private JComboBox cbRechnungsstatus;
	private JComboBox cbStatus;
	private JComboBox cbZahlungsart;
	private DatumsFeld datumAbbuchung;
	private DatumsFeld datumRechnung;
	private DatumsFeld datumRechnungDownload;
	private DatumsFeld df_datumAblauf;
	private DatumsFeld df_datumRegistriert;
	private JTextField eBic;
	private JTextField eIban;
	private JTextField eKontoInhaner;
	private JTextField eRechnungsnr;
	private JTextField eUuidKunde;
	private JTextField eUuidVertrag;
	private JTextField e_bank;
	private JTextArea e_bemerkungen;
	private JTextField e_betrag;
	private JTextField e_blz;
	private JTextField e_firma;
	private JTextField e_id;
	private JTextField e_kontoNr;
	private JTextField e_land;
	private JTextField e_mail;
	private JTextField e_name;
	private JTextField e_ort;
	private JTextField e_plz;
	private JTextField e_programm;
	private JTextField e_serial;
	private JTextField e_strasse;
	private JTextField e_vorname;
	private JLabel lAbbuchung;
	private JLabel lBankverbindungTItel;
	private JLabel lBic;
	private JLabel lDatumRechnung;
	private JLabel lDatumRechnung1;
	private JLabel lFirma;
	private JLabel lIban;
	private JLabel lId;
	private JLabel lKontoInhaner;
	private JLabel lLeer2;
	private JLabel lOrt;
	private JLabel lPlz;
	private JLabel lRechnungsnr;
	private JLabel lStatus;
	private JLabel lStatusAktiv;
	private JLabel lStrasse;
	private JLabel lUuidKunde;
	private JLabel lUuidVertrag;
	private JLabel lVorname;
	private JLabel lZahlungsart;
	private JLabel lblBank;
	private JLabel lblBankCode;
	private JLabel lblBetrag;
	private JLabel lblLand;
	private JLabel lblMail;
	private JLabel lblName;
	private JLabel lblNumberOfAccount;
	private JLabel lblProgramm;
	private JLabel lblRegisteredSince;
	private JLabel lblSerial;
	private JLabel lblUpdateUntil;
	private JPanel pBemerkungen;
	private JPanel pLinks;
	private JPanel pRechts;
	private JPanel panelUpdateInformation;
	private JScrollPane spBemerkungen;
	// End of variables declaration//GEN-END:variables
}
