/*
 * Runs a dialog panel in which one booking (Buchung) is entered or shown, and saves it split into
 * partial bookings. The selected booking-type radio button sets which account classes the Soll and
 * Haben choosers offer, and whether the tax rate, fee, tax collective account and link buttons are
 * shown. On OK or the extra button, buchen copies the fields into the Buchung and checks them
 * together with a Splitter. It then saves the Buchung and each TeilBuchung the Splitter produces,
 * and updates account balances. When an import list has been set before onInit, nextImport
 * prefills the form entry by entry and keeps the dialog open until the list runs out.
 */
package Modules.Buchhaltung.GUI;

import Desktop.ModulFunktionen;

import Layouts.FormularLayout;

import Model.ComboItem;

import Modules.Buchhaltung.Control.BuchhaltungsFkt;
import Modules.Buchhaltung.Model.Buchung;
import Modules.Buchhaltung.Model.Konto;
import Modules.Buchhaltung.Model.KontoAuszugImport;
import Modules.Buchhaltung.Model.Splitter;
import Modules.Buchhaltung.Model.TeilBuchung;
import Modules.Kontakte.Control.KontaktFunktionen;
import Modules.Kontakte.Model.Kontakt;
import Modules.Rechnungswesen.Control.RWConfig;
import Modules.Rechnungswesen.Model.RWObjekt;

import Tools.Beans.DatumsFeld;
import Tools.Dialoge.AbstractDialogPanel;
import Tools.Dialoge.PnSchnellwahl;
import Tools.TC.TCC;
import Tools.TC.TCCal;
import Tools.TC.TCComponent;
import Tools.TC.TCMsg;
import Tools.TC.TCString;
import Tools.TC.TCValidCheck;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSplitPane;
import javax.swing.JTextField;

/**
 * Holds the booking being edited in buchung; the input fields are copied into it only by buchen,
 * while the link buttons write their ids into it directly.
 */
public class PnBuchenSimpel extends AbstractDialogPanel
{
	/**
	 * Replaced by a fresh Buchung after the extra button saves and whenever nextImport opens an
	 * entry, so the panel holds only the booking currently on screen.
	 */
	private Buchung			buchung;

	/**
	 * Null when no bank statement import is running; nextImport then hides the status bar with its
	 * skip button.
	 */
	private ArrayList<KontoAuszugImport>	importListe;
	/**
	 * Index of the next import entry to open; it is incremented before the status text is built,
	 * so the text counts from one.
	 */
	private int	importPos;
	/**
	 * Tax rate for which the collective account list was last built; it starts null and lets
	 * unforced rebuilds be skipped when the rate is unchanged.
	 */
	private BigDecimal		steuersatzAlt;

	/**
	 * Starts null, so the first real type click also clears both account selections; re-clicking
	 * the same type keeps them.
	 */
	private JRadioButton lastSelectedRadioBtn;

	/**
	 * Neue Buchung anlegen
	 */
	@Deprecated
	public PnBuchenSimpel()
	{
		// This constructor does not call update, so the fields keep the defaults set up by
		// initComponents and the start method chosen in onInit.
		initComponents();
		this.buchung = new Buchung();
	}

	/**
	 * Vorhandene Buchung anzeigen
	 */
	public PnBuchenSimpel(Buchung b)
	{
		// initComponents must run first, because update writes into the components it creates.
		initComponents();
		this.buchung = b;
		update();
	}
	
	@Override
	protected String getTitel()
	{
		return "Buchung anlegen";
	}

	@Override
	protected boolean onOkClicked()
	{
		// A fixed booking is not saved again; OK just reports success.
		if(buchung.isFest())
			return true;
		
		// buchen returns false on invalid input or when another import entry was opened, which
		// keeps the dialog open.
		return buchen();
	}

	@Override
	protected boolean onZusatzButtonClicked()
	{
		// For a fixed booking nothing is saved, and the panel moves straight on to a new empty
		// booking.
		boolean neueBuchung = true;
		if(!buchung.isFest())
			neueBuchung = buchen();
		// This is false both when saving failed and when nextImport already loaded the next import
		// entry; in that second case the loaded entry must stay on screen and is not replaced.
		if(neueBuchung)
		{
			// Neue Buchung anlegen
			Buchung alteBuchung = buchung;
			buchung = new Buchung();
			// The new booking keeps the previous date, so a series of bookings for the same day
			// needs no date re-entry.
			buchung.datum = alteBuchung.datum;
			update();
			// Both choosers reload their balances so they show the effect of the booking just
			// saved.
			kontoS.updateStand();
			kontoH.updateStand();
			datum.requestFocus();
		}
		// Always false, so the extra button never closes the dialog.
		return false;
	}

	/**
	 * @return Erfolg
	 */
	private boolean buchen()
	{
		// Eingaben checken und holen
		buchung.text = eText.getText();
		// The values are written into buchung before any check, so after a rejected check buchung
		// still holds the rejected input.
		buchung.belegNr = belegNr.getBelegNr();
		buchung.belegNrKreis = belegNr.getBelegNrKreis();
		buchung.steuersatz = getSteuersatz();
		buchung.gebuehr = TCC.toBigDecimal(eGebuehr.getText(), -2,	true);
		buchung.datum = datum.getDatum();
		buchung.periode = buchungsPeriode.getPeriode();
		buchung.jahr = buchungsPeriode.getJahr();
		
		buchung.betrag = TCC.toBigDecimal(eBetrag.getText(), 2, false);
		
		// Collects the booking's own errors; the sign check and the Splitter's errors below are
		// added to it so the user sees every problem in a single message.
		TCValidCheck valCheck = buchung.validCheck();
		
		// Only an opening balance may be negative; for example "-50,00" entered as Erlös is
		// rejected, while nextImport always enters amounts without sign.
		if(buchung.betrag.signum() < 0 && !rbAnfangsbestand.isSelected())
			valCheck.addError("Betrag darf nicht negativ sein");
		
		// Auf Steuerfelder prüfen
		Splitter s = new Splitter();
		s.betrag = buchung.betrag;
		s.kontoNrSoll = kontoS.getSelectedKontoNr();
		s.kontoNrHaben = kontoH.getSelectedKontoNr();
		// Null when the collective account combo is disabled or holds no Konto, for example for
		// Umbuchung and Anfangsbestand.
		s.kontoSteuer = getSeletectedSteuerKonto();
		s.gebuehr = buchung.gebuehr;
		s.betrag = buchung.betrag;
		s.ustSatz = buchung.steuersatz;
		
		// Merges the Splitter's own checks of accounts, tax account, fee and rate into the same
		// result.
		valCheck.addValidCheck(s.validCheck());
		
		if(valCheck.isInvalid())
		{
			TCMsg.error(null, valCheck.getErrorString());
			return false;
		}
		
		// Splitbuchungen erzeugen
		// wenn alles ok, dann buchen und boolean zurückgeben ob
		// erfolgreich
		ArrayList<TeilBuchung> tbList = s.getTeilBuchungen();
		// A null or empty list means the Splitter could not split the amount for the chosen
		// accounts, and nothing is saved.
		if(tbList != null && !tbList.isEmpty())
		{
			// Removing the existing partial bookings before saving keeps a re-saved booking from
			// ending up with its old parts next to the new ones.
			buchung.deleteTeilBuchungen();
			buchung.save();
			ModulFunktionen.requestUpdate(KontenFrame.class);
			// A missing id after save means the booking row was not stored, so the parts are not
			// saved either.
			if(buchung.id <= 0)
			{
				TCMsg.error(null, "Buchung konnte nicht gespeichert werden.");
				return false;
			}
			
			// Each part is linked to the booking's id; a part whose save yields no id is reported,
			// and the remaining parts are still saved and the balances updated.
			for(TeilBuchung tb:tbList)
			{
				tb.idBuchung = buchung.id;
				tb.save();
				if(tb.id <= 0)
					TCMsg.error(null, "Teilbuchung konnte nicht gespeichert werden.");
			}
			
			// Account balances are updated from the same list of parts that was just saved.
			buchung.updateKontoStaende(tbList);
			
			// True only when an import list exists and still has entries; that entry is then
			// already loaded into a fresh booking.
			boolean weitereBuchung = nextImport();
			
			// Wenn die Buchung von der Funktion nextimport geöffnet
			// wurde dann soll diese hier auf keinen fall geschlossen
			// werden
			if(weitereBuchung)
				return false;
			
			return true;
		}
		else
		{
			TCMsg.error(null, "Die Buchung konnte mit den ausgewählten Konten nicht verarbeitet werden.");
		}
		return false;
	}

	@Override
	protected int getWindowSize()
	{
		return 8;
	}
	
	/**
	 * Only stores the list and resets the position; the first entry is loaded by the next
	 * nextImport call, which onInit makes.
	 */
	public void setKontoAuszugImport(ArrayList<KontoAuszugImport>	importListe)
	{
		this.importListe	=	importListe;
		this.importPos = 0;
	}
	
	/**
	 * Öffnet den nächsten Eintrag des Kontoauszug-Imports
	 */
	public boolean nextImport()
	{
		// Without an import list the status bar with the skip button is hidden and nothing is
		// loaded.
		if(importListe == null)
		{
			pStatus.setVisible(false);
			return false;
		}
						
		int max	=	importListe.size();
		// When every entry has been used, the current booking and fields stay as they are, and
		// buchen lets the dialog close.
		if(importPos >= max)
			return false;
		
		// A fresh booking ensures the next save creates a new record instead of overwriting the
		// one just saved.
		this.buchung	=	new Buchung();

		KontoAuszugImport item	=	importListe.get(importPos);
		// Incremented before the status text, so the third of five entries shows "(3 von 5)".
		importPos++;
		lStatus.setText("Kontoauszug importieren (" + importPos + " von " + max + ") ");

		// The text "Umbuchung" (ignoring case) wins over the sign; a positive amount selects
		// Erlös, a negative one Ausgabe, and a zero or null amount keeps the current type. doClick
		// runs rbActionPerformed, so the type defaults are set first and the text and amount below
		// overwrite them.
		if(TCString.containsIgnoreCase(item.verwendungszweck, "Umbuchung"))
			rbUmbuchung.doClick();
		else if(item.betrag != null && item.betrag.signum() > 0)
			rbErloes.doClick();
		else if(item.betrag != null && item.betrag.signum() < 0)
			rbAusgabe.doClick();

		String	text	=	TCString.connectStrings(item.verwendungszweck, ", ", item.name, null);
		// Purpose and name are joined and cut to 254 characters before they go into the text
		// field.
		text	=	TCString.cutLength(text, 254);
		eText.setText(text);

		// Betrag ohne Vorzeichen übernehmen
		if(item.betrag != null)
			item.betrag = item.betrag.abs();
		eBetrag.setText(TCC.toString(item.betrag, 2));

		// Gebühr ohne Vorzeichen übernehmen
		if(item.gebuehr != null)
			item.gebuehr = item.gebuehr.abs();
		eGebuehr.setText(TCC.toString(item.gebuehr, 2));		
		
		datum.setDatum(item.datum);
		// Clearing the period before firing the date action lets the date listener set period,
		// year and receipt year from the imported date.
		buchungsPeriode.clear();
		datum.performAction(null);
		// Each imported entry gets a new receipt number.
		belegNr.neueNr();
		return true;
	}

	/** This method is called from within the constructor to initialize the form. WARNING: Do NOT modify this code. The content of this method is always
	 * regenerated by the Form Editor. */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents()
	{
		bgBuchungstyp = new javax.swing.ButtonGroup();
		splitPane = new javax.swing.JSplitPane();
		pLinks = new javax.swing.JPanel();
		pOben = new javax.swing.JPanel();
		pTypWaehlen = new javax.swing.JPanel();
		rbUmbuchung = new javax.swing.JRadioButton();
		rbAusgabe = new javax.swing.JRadioButton();
		rbErloes = new javax.swing.JRadioButton();
		rbAnfangsbestand = new javax.swing.JRadioButton();
		rbKorrekturAufErloes = new javax.swing.JRadioButton();
		rbSonstiges = new javax.swing.JRadioButton();
		pEingabe = new javax.swing.JPanel();
		pDatumText = new javax.swing.JPanel();
		lDatum = new javax.swing.JLabel();
		pDatum = new javax.swing.JPanel();
		datum = new DatumsFeld();
		buchungsPeriode = new BeanBuchungsPeriode();
		lBeleg = new javax.swing.JLabel();
		belegNr = new BeanBelegNr();
		lBuchungstext = new javax.swing.JLabel();
		eText = new javax.swing.JTextField();
		pKurzeFelderUndVerkn = new javax.swing.JPanel();
		pEingabeKurz = new javax.swing.JPanel();
		lBetrag = new javax.swing.JLabel();
		eBetrag = new javax.swing.JTextField();
		lSteuersatz = new javax.swing.JLabel();
		eSteuersatz = new javax.swing.JTextField();
		lGebuehr = new javax.swing.JLabel();
		eGebuehr = new javax.swing.JTextField();
		pVerknuepfungen = new javax.swing.JPanel();
		lRechnung = new javax.swing.JLabel();
		bRechnung = new javax.swing.JButton();
		lKontakt = new javax.swing.JLabel();
		bKontakt = new javax.swing.JButton();
		pUnten = new javax.swing.JPanel();
		pKonten = new javax.swing.JPanel();
		kontoS = new BeanKontoAuswahlX();
		kontoH = new BeanKontoAuswahlX();
		pUStSammelkonto = new javax.swing.JPanel();
		lUStSammelkonto = new javax.swing.JLabel();
		cbUStSammelKonto = new javax.swing.JComboBox<>();
		panelKontoSuchListe = new PanelKontoSuchListe();
		pStatus = new javax.swing.JPanel();
		lStatus = new javax.swing.JLabel();
		bSkip = new javax.swing.JButton();

		setLayout(new java.awt.BorderLayout());

		splitPane.setDividerLocation(600);

		pLinks.setMinimumSize(new java.awt.Dimension(400, 268));
		pLinks.setLayout(new java.awt.BorderLayout());

		pOben.setLayout(new java.awt.BorderLayout());

		pTypWaehlen.setBorder(javax.swing.BorderFactory.createTitledBorder("Buchungs-Typ wählen"));
		pTypWaehlen.setPreferredSize(new java.awt.Dimension(687, 120));
		pTypWaehlen.setLayout(new java.awt.GridLayout(3, 2));

		bgBuchungstyp.add(rbUmbuchung);
		rbUmbuchung.setFont(new java.awt.Font("Tahoma", 1, 14));
		rbUmbuchung.setText("Umbuchung Banken / Kasse");
		rbUmbuchung.setFocusable(false);
		rbUmbuchung.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				rbActionPerformed(evt);
			}
		});
		pTypWaehlen.add(rbUmbuchung);

		bgBuchungstyp.add(rbAusgabe);
		rbAusgabe.setFont(new java.awt.Font("Tahoma", 1, 14));
		rbAusgabe.setText("Ausgabe");
		rbAusgabe.setFocusable(false);
		rbAusgabe.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				rbActionPerformed(evt);
			}
		});
		pTypWaehlen.add(rbAusgabe);

		bgBuchungstyp.add(rbErloes);
		rbErloes.setFont(new java.awt.Font("Tahoma", 1, 14));
		rbErloes.setSelected(true);
		rbErloes.setText("Erlös");
		rbErloes.setFocusable(false);
		rbErloes.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				rbActionPerformed(evt);
			}
		});
		pTypWaehlen.add(rbErloes);

		bgBuchungstyp.add(rbAnfangsbestand);
		rbAnfangsbestand.setFont(new java.awt.Font("Tahoma", 1, 14));
		rbAnfangsbestand.setText("Anfangsbestand");
		rbAnfangsbestand.setFocusable(false);
		rbAnfangsbestand.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				rbActionPerformed(evt);
			}
		});
		pTypWaehlen.add(rbAnfangsbestand);

		bgBuchungstyp.add(rbKorrekturAufErloes);
		rbKorrekturAufErloes.setFont(new java.awt.Font("Tahoma", 1, 14));
		rbKorrekturAufErloes.setText("Korrektur auf Erlös (Gutschrift)");
		rbKorrekturAufErloes.setFocusable(false);
		rbKorrekturAufErloes.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				rbActionPerformed(evt);
			}
		});
		pTypWaehlen.add(rbKorrekturAufErloes);

		bgBuchungstyp.add(rbSonstiges);
		rbSonstiges.setFont(new java.awt.Font("Tahoma", 1, 14));
		rbSonstiges.setText("Sonstiges");
		rbSonstiges.setFocusable(false);
		rbSonstiges.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				rbActionPerformed(evt);
			}
		});
		pTypWaehlen.add(rbSonstiges);

		pOben.add(pTypWaehlen, java.awt.BorderLayout.NORTH);

		pEingabe.setBorder(javax.swing.BorderFactory.createTitledBorder("Buchungs-Daten"));
		pEingabe.setPreferredSize(new java.awt.Dimension(432, 200));
		pEingabe.setLayout(new java.awt.BorderLayout());

		pDatumText.setPreferredSize(new java.awt.Dimension(400, 115));

		FormularLayout formularLayout1 = new FormularLayout();
		formularLayout1.setRowHeight(30);
		pDatumText.setLayout(formularLayout1);

		lDatum.setText("Datum");
		pDatumText.add(lDatum);

		pDatum.setLayout(new java.awt.BorderLayout());

		datum.setPreferredSize(new java.awt.Dimension(140, 25));
		pDatum.add(datum, java.awt.BorderLayout.WEST);
		pDatum.add(buchungsPeriode, java.awt.BorderLayout.CENTER);

		pDatumText.add(pDatum);

		lBeleg.setText("Beleg");
		pDatumText.add(lBeleg);
		pDatumText.add(belegNr);

		lBuchungstext.setText("Buchungs-Text");
		pDatumText.add(lBuchungstext);

		eText.setFont(new java.awt.Font("Tahoma", 0, 12));
		pDatumText.add(eText);

		pEingabe.add(pDatumText, java.awt.BorderLayout.NORTH);

		pKurzeFelderUndVerkn.setLayout(new java.awt.BorderLayout());

		pEingabeKurz.setPreferredSize(new java.awt.Dimension(240, 105));

		FormularLayout formularLayout3 = new FormularLayout();
		formularLayout3.setRowHeight(30);
		pEingabeKurz.setLayout(formularLayout3);

		lBetrag.setText("Betrag");
		pEingabeKurz.add(lBetrag);

		eBetrag.setFont(new java.awt.Font("Tahoma", 1, 12));
		pEingabeKurz.add(eBetrag);

		lSteuersatz.setText("Steuersatz");
		pEingabeKurz.add(lSteuersatz);

		eSteuersatz.setFont(new java.awt.Font("Tahoma", 1, 12));
		eSteuersatz.addFocusListener(new java.awt.event.FocusAdapter()
		{
			public void focusLost(java.awt.event.FocusEvent evt)
			{
				eSteuersatzFocusLost(evt);
			}
		});
		pEingabeKurz.add(eSteuersatz);

		lGebuehr.setText("Transaktionsgebühr");
		pEingabeKurz.add(lGebuehr);

		eGebuehr.setFont(new java.awt.Font("Tahoma", 1, 12));
		pEingabeKurz.add(eGebuehr);

		pKurzeFelderUndVerkn.add(pEingabeKurz, java.awt.BorderLayout.WEST);

		pVerknuepfungen.setBorder(javax.swing.BorderFactory.createTitledBorder("Verknüpft mit"));

		FormularLayout formularLayout2 = new FormularLayout();
		formularLayout2.setLabelWidth(70);
		formularLayout2.setRowHeight(30);
		pVerknuepfungen.setLayout(formularLayout2);

		lRechnung.setText("Rechnung");
		pVerknuepfungen.add(lRechnung);

		bRechnung.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/verknuepfung.png")));
		bRechnung.setText("wählen...");
		bRechnung.setFocusable(false);
		bRechnung.addMouseListener(new java.awt.event.MouseAdapter()
		{
			public void mouseReleased(java.awt.event.MouseEvent evt)
			{
				bRechnungMouseReleased(evt);
			}
		});
		bRechnung.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				bRechnungActionPerformed(evt);
			}
		});
		pVerknuepfungen.add(bRechnung);

		lKontakt.setText("Kontakt");
		pVerknuepfungen.add(lKontakt);

		bKontakt.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/verknuepfung.png")));
		bKontakt.setText("wählen...");
		bKontakt.setFocusable(false);
		bKontakt.addMouseListener(new java.awt.event.MouseAdapter()
		{
			public void mouseReleased(java.awt.event.MouseEvent evt)
			{
				bKontaktMouseReleased(evt);
			}
		});
		bKontakt.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				bKontaktActionPerformed(evt);
			}
		});
		pVerknuepfungen.add(bKontakt);

		pKurzeFelderUndVerkn.add(pVerknuepfungen, java.awt.BorderLayout.CENTER);

		pEingabe.add(pKurzeFelderUndVerkn, java.awt.BorderLayout.CENTER);

		pOben.add(pEingabe, java.awt.BorderLayout.CENTER);

		pLinks.add(pOben, java.awt.BorderLayout.CENTER);

		pUnten.setBorder(javax.swing.BorderFactory.createTitledBorder("Konten"));
		pUnten.setPreferredSize(new java.awt.Dimension(951, 220));
		pUnten.setLayout(new java.awt.BorderLayout());

		pKonten.setLayout(new java.awt.GridLayout(2, 1));
		pKonten.add(kontoS);
		pKonten.add(kontoH);

		pUnten.add(pKonten, java.awt.BorderLayout.CENTER);

		FormularLayout formularLayout4 = new FormularLayout();
		formularLayout4.setLabelWidth(125);
		formularLayout4.setAutoRightAlignLabels(false);
		pUStSammelkonto.setLayout(formularLayout4);

		lUStSammelkonto.setFont(new java.awt.Font("Tahoma", 0, 12));
		lUStSammelkonto.setText("USt.-Sammelkonto");
		pUStSammelkonto.add(lUStSammelkonto);

		cbUStSammelKonto.setMaximumRowCount(11);
		cbUStSammelKonto.setPreferredSize(new java.awt.Dimension(600, 27));
		pUStSammelkonto.add(cbUStSammelKonto);

		pUnten.add(pUStSammelkonto, java.awt.BorderLayout.SOUTH);

		pLinks.add(pUnten, java.awt.BorderLayout.SOUTH);

		splitPane.setLeftComponent(pLinks);

		panelKontoSuchListe.setPreferredSize(new java.awt.Dimension(261, 376));
		splitPane.setRightComponent(panelKontoSuchListe);

		add(splitPane, java.awt.BorderLayout.CENTER);

		pStatus.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 20, 5));

		lStatus.setFont(new java.awt.Font("Tahoma", 3, 12));
		lStatus.setText("Status");
		pStatus.add(lStatus);

		bSkip.setText("Überspringen");
		bSkip.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				bSkipActionPerformed(evt);
			}
		});
		pStatus.add(bSkip);

		add(pStatus, java.awt.BorderLayout.NORTH);
	}// </editor-fold>//GEN-END:initComponents

	/**
	 * Shared handler for all six type buttons; onInit calls it with a null event so the type
	 * defaults are set without clearing the account selections.
	 */
	private void rbActionPerformed(java.awt.event.ActionEvent evt)
	{
		if (evt != null)
		{
			Object src = evt.getSource();
			if (src instanceof JRadioButton)
			{
				JRadioButton rbSel = (JRadioButton) src;
				// Account choices are reset only when the type actually changes, because the
				// allowed account classes differ per type.
				if (rbSel != lastSelectedRadioBtn)
				{
					kontoS.selectKonto(null);
					kontoH.selectKonto(null);
					lastSelectedRadioBtn = rbSel;
				}
			}
		}

		// The tax rate field is shown only for the three types that carry sales or input tax.
		boolean steuersatzVisible = rbErloes.isSelected() || rbAusgabe.isSelected() || rbKorrekturAufErloes.isSelected();
		TCComponent.setVisible(steuersatzVisible, lSteuersatz, eSteuersatz);

		// The combo starts disabled and empty for every type; only updateSteuerSammelKontoListe
		// enables it again, so for Umbuchung and Anfangsbestand no tax account is passed to the
		// Splitter.
		cbUStSammelKonto.setEnabled(false);
		cbUStSammelKonto.setSelectedIndex(-1);

		// Felder für die Transaktionsgebühr ausblenden
		TCComponent.setVisible(false, eGebuehr, lGebuehr);

		// Exactly one button of the group is selected, so exactly one start method runs.
		if (rbUmbuchung.isSelected())
			startUmbuchung();
		else if (rbErloes.isSelected())
			startErloes();
		else if (rbAusgabe.isSelected())
			startAusgabe();
		else if (rbAnfangsbestand.isSelected())
			startAnfangsbestand();
		else if (rbSonstiges.isSelected())
			startSonstiges();
		else if (rbKorrekturAufErloes.isSelected())
			startKorrekturAufErloes();
	}

	private void bRechnungActionPerformed(java.awt.event.ActionEvent evt)
	{
		// Nothing is opened when no invoice is available to book; the user gets an info message
		// instead.
		ArrayList<RWObjekt> rwListe = RWObjekt.loadZumBuchen();
		if (rwListe == null || rwListe.isEmpty())
		{
			TCMsg.info(null,
					"Keine "
							+ "passenden Rechnungen vorhanden.\n"
							+ "Voraussetzungen:\n"
							+ "- bezahlt ab 01.01.2014\n"
							+ "-noch nicht gebucht");
			return;
		}

		// A null result means the selection was cancelled, and nothing is linked.
		RWObjekt rw =  (RWObjekt) PnSchnellwahl.open("Rechnung suchen", rwListe);


		if (rw == null)
			return;

		// Linking an invoice switches the type to Erlös; this clears the account selections only
		// when the type was different before.
		if (!rbErloes.isSelected())
			rbErloes.doClick();

		String s = TCString.connectStrings("Rechnung", " ", rw.nr, null);
		s = TCString.connectStrings(s, ", ", rw.getEmpfaengerName(), null);
		// Text, date and amount are taken from the invoice only when the field is still empty, so
		// values the user entered are kept.
		if (TCComponent.isEmpty(eText) == true)
			eText.setText(s);

		if (datum.getDatum() == null)
		{
			datum.setDatum(rw.datumGezahlt);
			// Firing the date action lets the date listener set period and year from the payment
			// date.
			datum.performAction(null);
		}

		if (TCComponent.isEmpty(eBetrag))
			eBetrag.setText(TCC.toString(rw.betrag_gezahlt, 2));

		buchung.idDokument = rw.id;
		buchung.idKontakt = rw.id_kontakt;
		// The tax rate is always overwritten from the invoice; the unforced rebuild then reloads
		// the collective accounts only if the rate differs from steuersatzAlt.
		eSteuersatz.setText(TCC.toString(rw.getSteuersatzFuerBuchhaltung(), -1));
		updateSteuerSammelKontoListe(false);
		updateRechnung();
		updateKontakt();
	}

	/**
	 * Wenn sich im Steuerfeld die Zahl ändert, dann die Liste der Sammelkonten aktualisieren und die richtigen auswählen
	 */
	private void eSteuersatzFocusLost(java.awt.event.FocusEvent evt)
	{
		// Unforced, so leaving the field with an unchanged rate keeps the user's combo choice.
		updateSteuerSammelKontoListe(false);
	}

	private void bSkipActionPerformed(java.awt.event.ActionEvent evt)
	{
		// Moves to the next import entry without saving the current one.
		nextImport();
	}

	private void bKontaktActionPerformed(java.awt.event.ActionEvent evt)
	{
		Kontakt k = (Kontakt) PnSchnellwahl.open("Kontakt wählen", KontaktFunktionen.loadAlleKontakte());
		if (k != null)
		{
			// Only the contact id on the booking changes; it is saved together with the booking by
			// buchen.
			buchung.idKontakt = k.id;
			updateKontakt();
		}
	}

	private void bRechnungMouseReleased(java.awt.event.MouseEvent evt)
	{
		// BUTTON3 is the right mouse button; a right click removes the link by setting the id to
		// 0.
		if (evt.getButton() == MouseEvent.BUTTON3)
		{
			buchung.idDokument = 0;
			updateRechnung();
		}
	}

	private void bKontaktMouseReleased(java.awt.event.MouseEvent evt)
	{
		// A right click clears the contact link by setting its id to 0, like the invoice button
		// does.
		if (evt.getButton() == MouseEvent.BUTTON3)
		{
			buchung.idKontakt = 0;
			updateKontakt();
		}
	}

	private void startAnfangsbestand()
	{
		// Sets a fixed opening date and fires the date action so that period and year follow it.
		datum.setDatum(TCCal.initCalendar(2014, 1, 1));
		datum.performAction(null);
		eText.setText("Anfangsbestand");
		kontoS.setTextHinweis("Anfangsbestand für");
		// An opening balance is booked from a carry-forward account (Haben) onto a finance account
		// (Soll).
		kontoS.setKontenklasse(Konto.KL_FINANZ);
		kontoH.setTextHinweis("Vortragskonto");
		eSteuersatz.setText(null);
		kontoH.setKontenklasse(Konto.KL_VORTRAG_U_KORREKTUR);
		TCComponent.setVisible(true, lKontakt, bKontakt);
		TCComponent.setVisible(false, lRechnung, bRechnung);
	}

	/**
	 * A transfer moves money between two finance accounts: Haben is the source and Soll the
	 * receiving account or cash box.
	 */
	public void startUmbuchung()
	{
		kontoS.setTextHinweis("Geldeingang auf Konto / Kasse");
		kontoS.setKontenklasse(Konto.KL_FINANZ);

		kontoH.setTextHinweis("Quelle");
		kontoH.setKontenklasse(Konto.KL_FINANZ);

		eSteuersatz.setText(null);

		eText.setText("Umbuchung");

		TCComponent.setVisible(false, lRechnung, bRechnung, lKontakt, bKontakt);
	}

	/**
	 * Money arrives on a finance account (Soll) and is booked against a revenue account (Haben).
	 */
	public void startErloes()
	{
		kontoS.setTextHinweis("Geldeingang auf Konto / Kasse");
		kontoS.setKontenklasse(Konto.KL_FINANZ);

		kontoH.setTextHinweis("Buchungskonto / Kategorie");
		kontoH.setKontenklasse(Konto.KL_ERLOESE);

		// Bei einer bereits gespeicherten Buchung den Steuersatz nicht überschreiben
		if (buchung.id <= 0)
			eSteuersatz.setText(TCC.toString(RWConfig.getStandardMwStSatz(), -1));

		TCComponent.setVisible(true, lRechnung, bRechnung, lKontakt, bKontakt);

		TCComponent.setVisible(true, eGebuehr, lGebuehr);
		// Forced, because the type change may need the other set of collective accounts even if
		// the rate is unchanged.
		updateSteuerSammelKontoListe(true);
	}
	/**
	 * Mirrors Erlös: the revenue account is debited and the finance account that pays back the
	 * amount is credited.
	 */
	public void startKorrekturAufErloes()
	{
		kontoS.setTextHinweis("Buchungskonto / Kategorie");
		kontoS.setKontenklasse(Konto.KL_ERLOESE);
		kontoH.setTextHinweis("Erstattung von Konto / Kasse");
		kontoH.setKontenklasse(Konto.KL_FINANZ);

		// Bei einer bereits gespeicherten Buchung den Steuersatz nicht überschreiben
		if (buchung.id <= 0)
			eSteuersatz.setText(TCC.toString(RWConfig.getStandardMwStSatz(), -1));

		TCComponent.setVisible(false, lRechnung, bRechnung, lKontakt, bKontakt);

		updateSteuerSammelKontoListe(true);
	}

	

	/**
	 * The expense account may come from either of two account classes; the tax rate field keeps
	 * its current content, because this method does not set it.
	 */
	public void startAusgabe()
	{
		kontoH.setTextHinweis("Zahlung erfolgte von Konto / Kasse");
		kontoH.setKontenklasse(Konto.KL_FINANZ);

		kontoS.setTextHinweis("Buchungskonto / Kategorie");
		kontoS.setKontenklasse(Konto.KL_WARENEINGABE_U_BESTAND, Konto.KL_BETRIEBSAUSGABEN);

		TCComponent.setVisible(true, lKontakt, bKontakt);
		TCComponent.setVisible(false, lRechnung, bRechnung);
		updateSteuerSammelKontoListe(true);
	}

	/**
	 * No account class hint is set on either side; with a forced rebuild the combo is enabled but
	 * gets an empty model, so no tax account is chosen.
	 */
	public void startSonstiges()
	{
		kontoS.setKontenklasse(-1);
		kontoS.setTextHinweis(null);

		kontoH.setKontenklasse(-1);
		kontoH.setTextHinweis(null);

		eSteuersatz.setText(null);

		updateSteuerSammelKontoListe(true);
	}

	@Override
	protected String getCancelButtonText()
	{
		return "Schließen";
	}

	@Override
	protected void onInit()
	{
		super.onInit();
		kontoS.init(panelKontoSuchListe, "Soll");
		kontoH.init(panelKontoSuchListe, "Haben");
		initZusatzButton("Speichern und weitere Buchung", "/smp1/neu.png");
		rbActionPerformed(null); // Durchklicken der nötigen Prüfungen
		datum.setActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Fills period and year only while the period field is empty, so a manually
				// entered period is never overwritten; for example a date in March gives period 3,
				// because Calendar.MONTH counts from zero.
				Calendar dat = datum.getDatum();
				if (dat != null)
				{
					// Periode und Jahr holen und setzen, wenn Feld noch
					// nicht manuell angelegt wurde
					if (buchungsPeriode.isEmpty())
					{
						int monat = dat.get(Calendar.MONTH) + 1;
						int jahr = dat.get(Calendar.YEAR);
						
						buchungsPeriode.setPeriode(monat);
						buchungsPeriode.setJahr(jahr);
						// The receipt number is tied to the booking year taken from the period
						// field.
						belegNr.setJahr(buchungsPeriode.getJahr());
						return;
					}
				}
				
				
			}
		});
		
		// Loads the first import entry when a list was set before init; otherwise it hides the
		// status bar.
		nextImport();
	}

	/**
	 * Überträgt die Werte der Buchung in die Eingabefelder
	 */
	private void update()
	{
		// Fields are editable only while the booking is provisional.
		TCComponent.setComponentsEnabled(this, buchung.status == Buchung.ST_VORLAEUFIG);
		
		datum.setDatum(buchung.datum);
		// A stored receipt number is shown together with its number range; a booking without one
		// gets a new number.
		if(buchung.belegNr > 0)
		{
			belegNr.setBelegNrKreis(buchung.belegNrKreis);
			belegNr.setBelegNr(buchung.belegNr);
		}
		else
			belegNr.neueNr();
		buchungsPeriode.setJahr(buchung.jahr);
		buchungsPeriode.setPeriode(buchung.periode);
		eBetrag.setText(TCC.toString(buchung.betrag, 2));
		eText.setText(buchung.text);
		eSteuersatz.setText(TCC.toString(buchung.steuersatz, -1));
		eGebuehr.setText(TCC.toString(buchung.gebuehr, 2));
		updateRechnung();
		updateKontakt();
	}

	/**
	 * Start methods pass true so a type change always rebuilds the list; focus loss and invoice
	 * linking pass false so an unchanged rate leaves the user's choice alone.
	 */
	private void updateSteuerSammelKontoListe(boolean force)
	{
		// Prüfen ob sich der ausgewählte Steuersatz zum alten geändert hat
		BigDecimal satzNeu = getSteuersatz();
		if (!force && TCC.isEqual(satzNeu, steuersatzAlt))
			return;
		steuersatzAlt = satzNeu;

		// For a fixed booking the combo stays disabled, which also keeps getSeletectedSteuerKonto
		// returning null.
		if (!buchung.isFest())
			cbUStSammelKonto.setEnabled(true);

		ArrayList<Konto> konten = null;
		int preselectKontoId = 0;
		// Revenue types use sales tax collective accounts and Ausgabe uses input tax ones; for any
		// other type konten stays null and the combo gets an empty model.
		if (rbErloes.isSelected() || rbKorrekturAufErloes.isSelected())
		{
			konten = Konto.getUStSammellKonten(satzNeu);
			preselectKontoId = BuchhaltungsFkt.getStandardUStSammelkontoId(satzNeu);
		}
		else if (rbAusgabe.isSelected())
		{
			konten = Konto.getVorsteuerSammellKonten(satzNeu);
			preselectKontoId = BuchhaltungsFkt.getStandardVorsteuerSammelkontoId(satzNeu);
		}

		// Set model in Liste

		DefaultComboBoxModel dcm = null;

		if (konten == null)
			dcm = new DefaultComboBoxModel();
		else
			dcm = new DefaultComboBoxModel(konten.toArray());

		cbUStSammelKonto.setModel(dcm);

		// Vorauswahl des Standard-Sammelkontos
		ComboItem.selectComboItemById(preselectKontoId, cbUStSammelKonto);
	}

	private BigDecimal getSteuersatz()
	{
		// Parses the text of the tax rate field; the result also serves as the comparison value
		// for steuersatzAlt.
		return TCC.toBigDecimal(eSteuersatz.getText(), -1, false);
	}

	/**
	 * @return ist es vom Typ Konto dann wird dieses Objekt zurückgegeben, ansonsten null
	 */
	private Konto getSeletectedSteuerKonto()
	{
		// A disabled combo means the current type books no tax, so the Splitter gets no tax
		// account.
		if (!cbUStSammelKonto.isEnabled())
			return null;

		Object selObj = cbUStSammelKonto.getSelectedItem();
		if (selObj instanceof Konto)
			return (Konto) selObj;
		else
			return null;
	}

	/**
	 * Returns the id of whichever booking the panel holds right now; after the extra button or an
	 * import step that is the fresh, unsaved booking.
	 */
	public int getLetzteBuchungId()
	{
		if (buchung != null)
			return buchung.id;
		else
			return 0;
	}

	// Verknüpfte Rechnung im Button anzeigen

	private void updateRechnung()
	{
		// When no invoice is found for the booking's document id, the button shows a placeholder
		// instead of an invoice number.
		RWObjekt rwo = RWObjekt.loadById(buchung.idDokument);
		if (rwo == null)
		{
			bRechnung.setText("auswählen...");
		}
		else
			bRechnung.setText(rwo.nr);
	}

	/**
	 * Zeigt den verknüpften Kontakt im Button an
	 */
	private void updateKontakt()
	{
		// When no contact is found for the stored id, the button shows a placeholder instead of
		// the contact's full name.
		Kontakt kontakt = KontaktFunktionen.loadKontaktById(buchung.idKontakt);
		if (kontakt == null)
		{
			bKontakt.setText("auswählen");
		}
		else
			bKontakt.setText(kontakt.getVollenName(true, false));
	}

	// Variablen deklaration - nicht modifizieren//GEN-BEGIN:variables
	private JButton bKontakt;
	private JButton bRechnung;
	private JButton bSkip;
	private BeanBelegNr belegNr;
	private ButtonGroup bgBuchungstyp;
	private BeanBuchungsPeriode buchungsPeriode;
	/**
	 * Holds Konto objects from the collective account lookups, or an empty model for types without
	 * tax.
	 */
	private JComboBox cbUStSammelKonto;
	private DatumsFeld datum;
	private JTextField eBetrag;
	private JTextField eGebuehr;
	private JTextField eSteuersatz;
	private JTextField eText;
	/**
	 * Haben side of the booking, set up with the label "Haben" in onInit.
	 */
	private BeanKontoAuswahlX kontoH;
	/**
	 * Soll side of the booking, set up with the label "Soll" in onInit.
	 */
	private BeanKontoAuswahlX kontoS;
	private JLabel lBeleg;
	private JLabel lBetrag;
	private JLabel lBuchungstext;
	private JLabel lDatum;
	private JLabel lGebuehr;
	private JLabel lKontakt;
	private JLabel lRechnung;
	private JLabel lStatus;
	private JLabel lSteuersatz;
	private JLabel lUStSammelkonto;
	private JPanel pDatum;
	private JPanel pDatumText;
	private JPanel pEingabe;
	private JPanel pEingabeKurz;
	private JPanel pKonten;
	private JPanel pKurzeFelderUndVerkn;
	private JPanel pLinks;
	private JPanel pOben;
	private JPanel pStatus;
	private JPanel pTypWaehlen;
	private JPanel pUStSammelkonto;
	private JPanel pUnten;
	private JPanel pVerknuepfungen;
	/**
	 * A single search list shared by both account choosers; it is shown in the right half of the
	 * split pane.
	 */
	private PanelKontoSuchListe panelKontoSuchListe;
	private JRadioButton rbAnfangsbestand;
	private JRadioButton rbAusgabe;
	private JRadioButton rbErloes;
	private JRadioButton rbKorrekturAufErloes;
	private JRadioButton rbSonstiges;
	private JRadioButton rbUmbuchung;
	private JSplitPane splitPane;
	// End of variables declaration//GEN-END:variables



}
