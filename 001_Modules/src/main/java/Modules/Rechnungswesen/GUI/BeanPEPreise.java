/*
 * Provides a titled Swing panel for editing the price data of one invoice position: quantity,
 * weight, VAT rate, list price, and single and total selling price, each as net and gross. The
 * field preise is the working model. Each key release in a price or quantity field parses the text
 * into it through the matching setter. fill then writes every amount back into the other fields
 * and refreshes the purchase and margin box. setArtikel starts a new model from an article's
 * selling price and lists the customer's special prices, setPosition loads a stored position, and
 * read copies the fields back into a position.
 */
package Modules.Rechnungswesen.GUI;

import Modules.Artikel.Control.ArtikelFunktionen;
import Modules.Artikel.Model.Artikel;
import Modules.Artikel.Model.Sonderpreis;
import Modules.Rechnungswesen.Control.RWConfig;
import Modules.Rechnungswesen.Model.Position;
import Modules.Rechnungswesen.Model.Preise;

import Tools.TC.TCC;
import Tools.TC.TCHtmlInfo;
import Tools.TC.TCMath;
import Tools.ToolClass;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jdesktop.swingx.JXTitledPanel;

public class BeanPEPreise extends JXTitledPanel {

	public BeanPEPreise() {
		initComponents();
	}

	/**
	 * Stores the margin pane's starting background, which updateEinkaufspreis restores when no
	 * purchase price is known, so this must run before that method can reach that branch. The
	 * Altteil checkbox is shown only when the Kfz module is active.
	 */
	protected void init() {
		defaultColor = eKalkulation.getBackground();
		cbAltteil.setVisible(RWConfig.isKfzModulAktiv());
	}

	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		jPanel1 = new JPanel();
		spKalkulation = new JScrollPane();
		eKalkulation = new JTextPane();
		cbBestand = new JCheckBox();
		pMengeGewichtMwSt = new JPanel();
		pMengeGewichtMstSatz = new JPanel();
		lMenge = new JLabel();
		e_menge = new JTextField();
		l_einheit = new JLabel();
		lGewicht = new JLabel();
		e_gewicht = new JTextField();
		lGewichtEinheit = new JLabel();
		pMwSt = new JPanel();
		jPanel2 = new JPanel();
		cbKeineMwst = new JCheckBox();
		cbAltteil = new JCheckBox();
		jPanel3 = new JPanel();
		lMwStSatz = new JLabel();
		e_mwstSatz = new JTextField();
		pPreise = new JPanel();
		lLeer = new JLabel();
		lNetto = new JLabel();
		lBrutto = new JLabel();
		lListenpreis = new JLabel();
		e_ListenpreisNetto = new JTextField();
		e_ListenpreisBrutto = new JTextField();
		jLabel1 = new JLabel();
		e_netEinzel = new JTextField();
		e_brutEinzel = new JTextField();
		jLabel4 = new JLabel();
		e_netGesamt = new JTextField();
		e_brutGesamt = new JTextField();
		spRabatte = new JScrollPane();
		lRabatte = new JList();

		setTitle("Preise");
		getContentContainer().setLayout(new java.awt.GridLayout(1, 4));

		jPanel1.setLayout(new java.awt.BorderLayout());

		spKalkulation.setPreferredSize(new java.awt.Dimension(200, 22));

		eKalkulation.setContentType("text/html");
		eKalkulation.setEditable(false);
		spKalkulation.setViewportView(eKalkulation);

		jPanel1.add(spKalkulation, java.awt.BorderLayout.CENTER);

		// Stock reduction starts checked, but isBestandSelected reports it only while the box is
		// enabled.
		cbBestand.setSelected(true);
		cbBestand.setText("Bestand verringern");
		jPanel1.add(cbBestand, java.awt.BorderLayout.PAGE_START);

		getContentContainer().add(jPanel1);

		pMengeGewichtMwSt.setBorder(BorderFactory.createEtchedBorder());
		pMengeGewichtMwSt.setLayout(new java.awt.GridLayout(2, 1, 5, 5));

		pMengeGewichtMstSatz.setPreferredSize(new java.awt.Dimension(230, 111));
		pMengeGewichtMstSatz.setLayout(new java.awt.GridLayout(2, 3, 5, 5));

		lMenge.setHorizontalAlignment(SwingConstants.RIGHT);
		lMenge.setText("Menge");
		pMengeGewichtMstSatz.add(lMenge);

		e_menge.addKeyListener(new java.awt.event.KeyAdapter() {
			@Override
			public void keyReleased(java.awt.event.KeyEvent evt) {
				e_feldKeyReleased(evt);
			}
		});
		pMengeGewichtMstSatz.add(e_menge);

		l_einheit.setText("Einheit");
		pMengeGewichtMstSatz.add(l_einheit);

		lGewicht.setHorizontalAlignment(SwingConstants.RIGHT);
		lGewicht.setText("Gewicht");
		pMengeGewichtMstSatz.add(lGewicht);

		// The weight field has no key listener, so typing here never changes preise; the typed
		// value only reaches a position through read, and the next fill overwrites it.
		pMengeGewichtMstSatz.add(e_gewicht);

		lGewichtEinheit.setText("kg");
		pMengeGewichtMstSatz.add(lGewichtEinheit);

		pMengeGewichtMwSt.add(pMengeGewichtMstSatz);

		pMwSt.setLayout(new java.awt.GridLayout(2, 1, 5, 5));

		cbKeineMwst.setText("keine MwSt.");
		cbKeineMwst.setHorizontalAlignment(SwingConstants.CENTER);
		cbKeineMwst.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cbKeineMwstActionPerformed(evt);
			}
		});
		jPanel2.add(cbKeineMwst);

		cbAltteil.setText("Altteil-Steuer");
		cbAltteil.setToolTipText("Altteil-Steuer in Höhe von 10% des Verkaufspreises wird hinzugefügt");
		cbAltteil.setHorizontalAlignment(SwingConstants.CENTER);
		jPanel2.add(cbAltteil);

		pMwSt.add(jPanel2);

		jPanel3.setLayout(new java.awt.FlowLayout(FlowLayout.CENTER, 5, 0));

		lMwStSatz.setHorizontalAlignment(SwingConstants.RIGHT);
		lMwStSatz.setText("MwSt.-Satz (%)");
		jPanel3.add(lMwStSatz);

		e_mwstSatz.setPreferredSize(new java.awt.Dimension(50, 20));
		e_mwstSatz.addKeyListener(new java.awt.event.KeyAdapter() {
			@Override
			public void keyReleased(java.awt.event.KeyEvent evt) {
				e_mwstSatzKeyReleased(evt);
			}
		});
		jPanel3.add(e_mwstSatz);

		pMwSt.add(jPanel3);

		pMengeGewichtMwSt.add(pMwSt);

		getContentContainer().add(pMengeGewichtMwSt);

		pPreise.setBorder(BorderFactory.createEtchedBorder());
		pPreise.setPreferredSize(new java.awt.Dimension(190, 99));
		pPreise.setLayout(new java.awt.GridLayout(4, 3, 5, 5));
		// An empty first cell shifts the Netto and Brutto headers over their value columns.
		pPreise.add(lLeer);

		lNetto.setFont(new java.awt.Font("Tahoma", 1, 12));
		lNetto.setHorizontalAlignment(SwingConstants.CENTER);
		lNetto.setText("Netto");
		pPreise.add(lNetto);

		lBrutto.setFont(new java.awt.Font("Tahoma", 1, 12));
		lBrutto.setHorizontalAlignment(SwingConstants.CENTER);
		lBrutto.setText("Brutto");
		pPreise.add(lBrutto);

		lListenpreis.setHorizontalAlignment(SwingConstants.RIGHT);
		lListenpreis.setText("Listenpreis");
		pPreise.add(lListenpreis);

		e_ListenpreisNetto.addKeyListener(new java.awt.event.KeyAdapter() {
			@Override
			public void keyReleased(java.awt.event.KeyEvent evt) {
				e_feldKeyReleased(evt);
			}
		});
		pPreise.add(e_ListenpreisNetto);

		e_ListenpreisBrutto.addKeyListener(new java.awt.event.KeyAdapter() {
			@Override
			public void keyReleased(java.awt.event.KeyEvent evt) {
				e_feldKeyReleased(evt);
			}
		});
		pPreise.add(e_ListenpreisBrutto);

		jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel1.setText("VK Einzel");
		pPreise.add(jLabel1);

		e_netEinzel.addKeyListener(new java.awt.event.KeyAdapter() {
			@Override
			public void keyReleased(java.awt.event.KeyEvent evt) {
				e_feldKeyReleased(evt);
			}
		});
		pPreise.add(e_netEinzel);

		e_brutEinzel.addKeyListener(new java.awt.event.KeyAdapter() {
			@Override
			public void keyReleased(java.awt.event.KeyEvent evt) {
				e_feldKeyReleased(evt);
			}
		});
		pPreise.add(e_brutEinzel);

		jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel4.setText("VK Gesamt");
		pPreise.add(jLabel4);

		e_netGesamt.addKeyListener(new java.awt.event.KeyAdapter() {
			@Override
			public void keyReleased(java.awt.event.KeyEvent evt) {
				e_feldKeyReleased(evt);
			}
		});
		pPreise.add(e_netGesamt);

		e_brutGesamt.addKeyListener(new java.awt.event.KeyAdapter() {
			@Override
			public void keyReleased(java.awt.event.KeyEvent evt) {
				e_feldKeyReleased(evt);
			}
		});
		pPreise.add(e_brutGesamt);

		getContentContainer().add(pPreise);

		spRabatte.setOpaque(false);

		lRabatte.setBorder(BorderFactory.createTitledBorder("Kundengruppen-Rabatt möglich:"));
		lRabatte.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
			@Override
			public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
				lRabatteValueChanged(evt);
			}
		});
		spRabatte.setViewportView(lRabatte);

		getContentContainer().add(spRabatte);

	}// </editor-fold>//GEN-END:initComponents

	/**
	 * The VAT rate is re-read first so the setter computes with the rate currently shown. The
	 * source field selects the setter: quantity is parsed with 3 decimals, amounts with 2. The
	 * source is then passed to fill so the field being typed in is not rewritten under the cursor.
	 */
	private void e_feldKeyReleased(java.awt.event.KeyEvent evt) {// GEN-FIRST:event_e_feldKeyReleased
		preise.mwstSatz = TCC.toBigDecimal(e_mwstSatz.getText(), -1, false);
		JTextField src = (JTextField) evt.getSource();
		if (src.equals(e_netEinzel)) {
			preise.setNetEinzel(ToolClass.parseBigDecimal(src.getText(), 2));
		} else if (src.equals(e_netGesamt)) {
			preise.setNetGesamt(ToolClass.parseBigDecimal(src.getText(), 2));
		} else if (src.equals(e_brutEinzel)) {
			preise.setBrutEinzel(ToolClass.parseBigDecimal(src.getText(), 2));
		} else if (src.equals(e_brutGesamt)) {
			preise.setBrutGesamt(ToolClass.parseBigDecimal(src.getText(), 2));
		} else if (src.equals(e_menge)) {
			preise.setMenge(ToolClass.parseBigDecimal(src.getText(), 3));
		} else if (src.equals(e_ListenpreisNetto)) {
			preise.setListenpreisNetto(ToolClass.parseBigDecimal(src.getText(), 2));
		} else if (src.equals(e_ListenpreisBrutto)) {
			preise.setListenpreisBrutto(ToolClass.parseBigDecimal(src.getText(), 2));
		}
		fill(preise, evt.getSource());
	}// GEN-LAST:event_e_feldKeyReleased

	/**
	 * After storing the new rate, the unchanged quantity is passed through setMenge again so that
	 * Preise recomputes the dependent amounts under that rate. The fill that follows then shows
	 * the results.
	 */
	private void e_mwstSatzKeyReleased(java.awt.event.KeyEvent evt) {// GEN-FIRST:event_e_mwstSatzKeyReleased
		BigDecimal mwstsatz = ToolClass.parseBigDecimal(e_mwstSatz.getText(), -1, false);
		preise.mwstSatz = mwstsatz;
		preise.setMenge(preise.menge);
		fill(preise, e_mwstSatz);
	}// GEN-LAST:event_e_mwstSatzKeyReleased

	// die ausgewählte Kundengruppe in der Liste hat sich geändert => Preise neu berechnen
	private void lRabatteValueChanged(ListSelectionEvent evt) {// GEN-FIRST:event_lRabatteValueChanged
		// Only Sonderpreis entries act on a selection. For a gross-priced article, the list price
		// gross becomes verkaufspreis and the single gross price becomes the special price; a net
		// article fills the net side the same way.
		Object sel = lRabatte.getSelectedValue();
		if (sel instanceof Sonderpreis) {
			Sonderpreis sp = (Sonderpreis) sel;
			if (artikel.isBrutto) {
				preise.setListenpreisBrutto(artikel.verkaufspreis);
				preise.setBrutEinzel(artikel.berechneSonderpreis(sp, null));
			} else {
				preise.setListenpreisNetto(artikel.verkaufspreis);
				preise.setNetEinzel(artikel.berechneSonderpreis(sp, null));
			}
			// A null source means no field is skipped, so all amounts are redrawn.
			fill(preise, null);
		}
	}// GEN-LAST:event_lRabatteValueChanged

	private void cbKeineMwstActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_cbKeineMwstActionPerformed
		// Beträge neu berechnen
		updateMwst();
	}// GEN-LAST:event_cbKeineMwstActionPerformed

	/* ----------------------------------------------Andere Methoden ------------------------------------ */

	private void fill(Preise p, Object source) {
		// The cast requires source to be one of this panel's text fields or null, and fillWert
		// receives it as the field to leave untouched.
		JTextField exc = (JTextField) source;
		Preise.fillWert(p.netEinzel, e_netEinzel, exc);
		Preise.fillWert(p.netGesamt, e_netGesamt, exc);
		Preise.fillWert(p.brutEinzel, e_brutEinzel, exc);
		Preise.fillWert(p.brutGesamt, e_brutGesamt, exc);
		Preise.fillWert(p.listenpreisNetto, e_ListenpreisNetto, exc);
		Preise.fillWert(p.listenpreisBrutto, e_ListenpreisBrutto, exc);
		// The weight field is always overwritten from the model, whichever field triggered the
		// fill.
		e_gewicht.setText(TCC.toString(p.getGewicht(), -1));
		updateEinkaufspreis();
	}

	/**
	 * Builds the HTML summary in eKalkulation. Without an article or with a missing or zero
	 * purchase price, it shows a notice and restores the default background. Otherwise it shows
	 * the purchase price and, if the displayed net single price is non-zero, the margin. For
	 * example, purchase 80 and net 100 give a margin of 20, shown per unit and as a percentage
	 * relative to the purchase price.
	 */
	private void updateEinkaufspreis() {
		TCHtmlInfo h = new TCHtmlInfo(3);
		if (artikel == null || artikel.einkaufspreis == null || artikel.einkaufspreis.signum() == 0) {
			eKalkulation.setBackground(defaultColor);
			h.addTextLn("Einkaufspreis unbekannt /");
			h.addTextLn("Ertrag kann nicht");
			h.addTextLn("berechnet werden");
		} else {
			// Einkaufspreis eintragen
			h.addTextLn("Einkauf", TCC.toStringWaehrung(artikel.einkaufspreis));
			// Reads the net price from the field, not from preise, so it matches what setPosition
			// or fill last displayed.
			BigDecimal vkNetto = ToolClass.parseBigDecimal(e_netEinzel.getText(), 2, false);
			if (vkNetto.signum() != 0) {
				// Kalkulation
				BigDecimal ertrag = vkNetto.subtract(artikel.einkaufspreis);
				BigDecimal ertragProzent = TCMath.calcProzentVon(ertrag, artikel.einkaufspreis, false);
				h.addTitle("Ertrag");
				h.addTextLn("je " + artikel.getEinheitString(false), TCC.toStringWaehrung(ertrag));
				h.addTextLn("Prozentual", TCC.toStringProzent(ertragProzent, 2));
				// The colour changes only when a non-zero minimum is set. Without one, the pane
				// keeps whatever background it had before.
				if (artikel.mindestErtrag != null && artikel.mindestErtrag.signum() != 0) {
					h.addTextLn("Mindest", TCC.toStringProzent(artikel.mindestErtrag, 2));
					int compare = ertragProzent.compareTo(artikel.mindestErtrag);
					// BigDecimal.compareTo returns -1 only when the margin is strictly below the
					// minimum, so exactly reaching the minimum shows green.
					if (compare == -1) {
						eKalkulation.setBackground(Color.RED);
					} else {
						eKalkulation.setBackground(Color.GREEN);
					}
				}
			}
		}
		h.setToTextComponent(eKalkulation);
	}

	protected void setEinheit(int idEinheit) {
		l_einheit.setText(ArtikelFunktionen.getEinheitString(idEinheit, false));
	}

	/**
	 * When the same article id is set again, only the unit label and the VAT text are refreshed
	 * and the entered prices are kept. A new article gets a fresh model: weight including
	 * packaging, quantity 1, VAT rate 0 if the no-VAT box is checked, and verkaufspreis as both
	 * list and single price on the gross or net side, depending on isBrutto. It then loads the
	 * contact's special prices.
	 */
	protected void setArtikel(Artikel a, final int idKontakt) {
		int idArtikelAlt = 0;
		if (artikel == null) {
			// -1 marks "no previous article" so the first call always goes through full
			// initialisation.
			idArtikelAlt = -1;
		} else {
			idArtikelAlt = artikel.id;
		}
		// A null article is replaced by an empty Artikel, so the code below reads its defaults
		// instead of dereferencing null.
		if (a == null) {
			a = new Artikel();
		}
		artikel = a;
		l_einheit.setText(a.getEinheitString(false));
		if (idArtikelAlt == a.id) {
			// Only the VAT text field is updated here; preise.mwstSatz keeps its old value until
			// the next key release re-reads the field.
			if (!cbKeineMwst.isSelected()) {
				e_mwstSatz.setText(TCC.toString(a.getMwStSatz(), -1));
			}
			return;
		}
		preise = new Preise();
		preise.gewicht = a.gewichtMitVerpackung;
		if (cbKeineMwst.isSelected()) {
			preise.mwstSatz = new BigDecimal(0);
		} else {
			preise.mwstSatz = a.getMwStSatz();
		}
		preise.menge = new BigDecimal(1);

		if (cbKeineMwst.isSelected()) {
			e_mwstSatz.setText("0");
		} else {
			e_mwstSatz.setText(TCC.toString(preise.mwstSatz, -1));
		}
		Preise.fillWert(preise.menge, e_menge, null, -1);

		if (a.isBrutto) {
			preise.setListenpreisBrutto(a.verkaufspreis);
			preise.setBrutEinzel(a.verkaufspreis);
		} else {
			preise.setListenpreisNetto(a.verkaufspreis);
			preise.setNetEinzel(a.verkaufspreis);
		}
		DefaultListModel dlm = new DefaultListModel();
		ArrayList<Sonderpreis> sonderpreise;

		sonderpreise = Sonderpreis.loadSonderpreiseByIdKontakt(idKontakt, artikel);

		// The list is hidden when the lookup returns null or nothing.
		if (sonderpreise != null && !sonderpreise.isEmpty()) {
			lRabatte.setVisible(true);
			for (Sonderpreis sp : sonderpreise) {
				dlm.addElement(sp);
			}
		} else {
			lRabatte.setVisible(false);
		}
		// The model is replaced even when empty, so entries from the previous article disappear.
		lRabatte.setModel(dlm);
		fill(preise, null);
	}

	protected void setPosition(Position pos) {
		// Positions with an id of 0 or below allow stock reduction; stored positions disable it,
		// which makes isBestandSelected return false.
		if (pos.id <= 0) {
			cbBestand.setEnabled(true);
		} else {
			cbBestand.setEnabled(false);
		}

		// Amounts are copied directly into the model and fields instead of through setters, so
		// stored values are shown without being recalculated.
		preise = new Preise();
		l_einheit.setText(pos.getEinheitString());
		preise.mwstSatz = pos.mwstSatz;
		// Preise holds the weight per unit, the position the total weight.
		preise.gewicht = pos.gewicht;
		// Preise holds weight per unit, for example 6 kg at quantity 3 gives 2 kg. The guard skips
		// null or zero quantities, and DECIMAL64 keeps quotients such as 1/3 from throwing on a
		// non-terminating expansion.
		if (pos.gewicht != null && pos.menge != null && pos.menge.signum() != 0) {
			preise.gewicht = pos.gewicht.divide(pos.menge, MathContext.DECIMAL64);
		}
		preise.menge = pos.menge;
		preise.brutEinzel = pos.brutEinzel;
		preise.netEinzel = pos.netEinzel;
		preise.brutGesamt = pos.brutGesamt;
		preise.netGesamt = pos.netGesamt;
		preise.listenpreisNetto = pos.listenpreisNetto;
		preise.listenpreisBrutto = pos.listenpreisBrutto;
		// The field shows the position's total weight, not the per-unit value stored in preise.
		e_gewicht.setText(TCC.toString(pos.gewicht, -1));
		e_mwstSatz.setText(TCC.toString(pos.mwstSatz, -1));
		e_menge.setText(TCC.toString(pos.menge, -1));
		e_brutEinzel.setText(TCC.toString(pos.brutEinzel, 2));
		e_brutGesamt.setText(TCC.toString(pos.brutGesamt, 2));
		e_netEinzel.setText(TCC.toString(pos.netEinzel, 2));
		e_netGesamt.setText(TCC.toString(pos.netGesamt, 2));
		e_ListenpreisNetto.setText(TCC.toString(pos.listenpreisNetto, 2));
		e_ListenpreisBrutto.setText(TCC.toString(pos.listenpreisBrutto, 2));
		cbAltteil.setSelected(pos.altteil);
		// The article is taken from the position so the margin box can compare against its
		// purchase price.
		artikel = pos.getArtikel();
		updateEinkaufspreis();
	}

	/**
	 * Copies the displayed texts back into the position: amounts with 2 decimals, and quantity and
	 * weight with 3. The weight is whatever the field shows, either the total from setPosition or
	 * the value from the model after a fill.
	 */
	protected void read(Position p) {
		p.brutEinzel = TCC.toBigDecimal(e_brutEinzel.getText(), 2, false);
		p.brutGesamt = TCC.toBigDecimal(e_brutGesamt.getText(), 2, false);
		p.netEinzel = TCC.toBigDecimal(e_netEinzel.getText(), 2, false);
		p.netGesamt = TCC.toBigDecimal(e_netGesamt.getText(), 2, false);
		p.menge = ToolClass.parseBigDecimal(e_menge.getText(), 3);
		p.mwstSatz = ToolClass.parseBigDecimal(e_mwstSatz.getText(), 2);
		p.gewicht = ToolClass.parseBigDecimal(e_gewicht.getText(), 3);
		p.listenpreisNetto = ToolClass.parseBigDecimal(e_ListenpreisNetto.getText(), 2);
		p.listenpreisBrutto = ToolClass.parseBigDecimal(e_ListenpreisBrutto.getText(), 2);
		p.altteil = cbAltteil.isSelected();
	}

	protected void setKeineMwst(boolean aktiv) {
		// Returns early when the state is unchanged. Calling setSelected does not fire the
		// checkbox's ActionListener, so updateMwst must be called explicitly.
		if (cbKeineMwst.isSelected() == aktiv) {
			return;
		}
		cbKeineMwst.setSelected(aktiv);
		updateMwst();
	}

	/**
	 * When checked, it sets the rate to 0 and re-applies the net single and net list prices
	 * through their setters, so the gross values are recalculated at 0%, and it locks the rate
	 * field. When unchecked, it only unlocks the field, and the amounts stay at 0% until the rate
	 * or a price is edited.
	 */
	private void updateMwst() {
		if (cbKeineMwst.isSelected()) {
			e_mwstSatz.setText("0");
			preise.mwstSatz = new BigDecimal(0);
			preise.setNetEinzel(preise.netEinzel);
			preise.setListenpreisNetto(preise.listenpreisNetto);
			e_mwstSatz.setEnabled(false);
			fill(preise, null);
		} else {
			e_mwstSatz.setEnabled(true);
		}
	}

	protected void updateEinheit(String einheit) {
		l_einheit.setText(einheit);
	}

	/** übergibt an die ausführende Methode ob das Feld Bestand verringern ein oder ausgeschaltet ist */
	public boolean isBestandSelected() {
		// Counts as selected only while enabled, that is, for positions that are not yet stored.
		if (cbBestand.isEnabled() && cbBestand.isSelected()) {
			return true;
		} else {
			return false;
		}
	}

	/** Setzt die Auswahl der Checkbox Bestand verringern */
	public void setBestandCheckbox(boolean sel) {
		cbBestand.setSelected(sel);
	}

	// <editor-fold defaultstate="collapsed" desc="Variablen">//GEN-BEGIN:variables
	// Variables declaration - do not modify
	private JCheckBox cbAltteil;
	private JCheckBox cbBestand;
	private JCheckBox cbKeineMwst;
	private JTextPane eKalkulation;
	private JTextField e_ListenpreisBrutto;
	private JTextField e_ListenpreisNetto;
	private JTextField e_brutEinzel;
	private JTextField e_brutGesamt;
	private JTextField e_gewicht;
	private JTextField e_menge;
	private JTextField e_mwstSatz;
	private JTextField e_netEinzel;
	private JTextField e_netGesamt;
	private JLabel jLabel1;
	private JLabel jLabel4;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JLabel lBrutto;
	private JLabel lGewicht;
	private JLabel lGewichtEinheit;
	private JLabel lLeer;
	private JLabel lListenpreis;
	private JLabel lMenge;
	private JLabel lMwStSatz;
	private JLabel lNetto;
	private JList lRabatte;
	private JLabel l_einheit;
	private JPanel pMengeGewichtMstSatz;
	private JPanel pMengeGewichtMwSt;
	private JPanel pMwSt;
	private JPanel pPreise;
	private JScrollPane spKalkulation;
	private JScrollPane spRabatte;
	// End of variables declaration//GEN-END:variables
	private Artikel artikel;

	/**
	 * Starts with an empty model so the handlers have something to work on before setArtikel or
	 * setPosition run.
	 */
	private Preise preise = new Preise();
	/**
	 * Set in init and restored by updateEinkaufspreis when no purchase price is known.
	 */
	private Color defaultColor;
}
