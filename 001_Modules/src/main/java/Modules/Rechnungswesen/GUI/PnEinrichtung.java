/*
 * Edits basic accounting settings: VAT rates, VAT liability, currency, net or gross calculation,
 * Swiss rounding, default country and, in the craftsman edition, the trade. onInit copies the
 * stored values from RWFunktionen, RWConfig and Config into the widgets, replacing the defaults
 * set in initComponents, and onOkClicked writes them back. The country toggle buttons act as
 * presets: bLandActionPerformed fills in the rates, the currency and the rounding box. It also
 * remembers the country in defaultLand, which is saved only if Germany, Austria or Switzerland was
 * picked while the dialog was open.
 */
package Modules.Rechnungswesen.GUI;

import Control.DBAccess.Config;

import Layouts.FormularLayout;

import Modules.Kontakte.Control.KontaktFunktionen;
import Modules.Rechnungswesen.Control.RWConfig;
import Modules.Rechnungswesen.Control.RWFunktionen;

import Tools.Dialoge.AbstractDialogPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.math.BigDecimal;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

import org.netbeans.lib.awtextra.AbsoluteLayout;

import system.tools.TC;

/**
 * Dieser Dialog dient zur Einrichtung von Programm-Einstellungen, vor allem
 * mehr oder minder fest stehenden Einstellungen.
 *
 */
public class PnEinrichtung extends AbstractDialogPanel
{

	public PnEinrichtung()
	{
		initComponents();
	}

	@Override
	protected String getTitel()
	{
		return "Einrichtung";
	}

	/**
	 * Rate id 1 is the normal rate and id 2 the reduced rate, matching the getMwStSatzById calls
	 * in onInit. Liability is stored as the standard rate id: 0 for small business, otherwise 1.
	 * The rate fields go through TC.toBigDecimal as typed, with no checks here.
	 */
	@Override
	protected boolean onOkClicked()
	{
		RWFunktionen.setMwStSatz(1,
				TC.toBigDecimal(eNormalsatz.getText(), -1, false));
		RWFunktionen.setMwStSatz(2,
				TC.toBigDecimal(eErmaessigerterSatz.getText(), -1, false));
		// The currency is saved as typed; the country presets only prefill it.
		RWConfig.setWaehrung(eWaehrung.getText());
		if (rbKleingewerbe.isSelected())
			RWConfig.setStandardMwStSatz(0);
		else
			RWConfig.setStandardMwStSatz(1);
		RWConfig.setDefaultNettoRechnung(rbNettorechnung.isSelected());
		Config.set(Config.IDENT_SCHWEIZER_RUNDEN,
				cbSchweizerRunden.isSelected());
		// defaultLand stays null unless one of the three named countries was clicked, so in that
		// case the stored default country is left untouched.
		if (defaultLand != null)
			KontaktFunktionen.setDefaultCountry(defaultLand);
		if (RWConfig.isHandwerkerVersion())
		{
			// Index 0 "allgemein" is stored as null, and any other trade is stored by its display
			// name, e.g. "Maler".
			String branche = (String) cbBranche.getSelectedItem();
			if (cbBranche.getSelectedIndex() == 0)
				branche = null;
			Config.setOptionGlobal("HandwerkerBranche", branche);
		}
		return true;
	}

	@Override
	protected int getWindowSize()
	{
		return 4;
	}

	@Override
	protected void onInit()
	{
		// Outside the craftsman edition the trade box is only hidden; onOkClicked checks the
		// edition again before saving it.
		if (!RWConfig.isHandwerkerVersion())
			pBranche.setVisible(false);
		// Umsatzsteuerpflicht
		BigDecimal normal = RWFunktionen.getMwStSatzById(1);
		eNormalsatz.setText(TC.toString(normal, -1));
		BigDecimal ermaessigt = RWFunktionen.getMwStSatzById(2);
		eErmaessigerterSatz.setText(TC.toString(ermaessigt, -1));
		// Any id other than 0 selects the liable option, mirroring how onOkClicked saves 0 or 1.
		int standardMwst = RWConfig.getStandardMwStSatzId();
		if (standardMwst == 0)
			rbKleingewerbe.setSelected(true);
		else
			rbUStPflicht.setSelected(true);
		// Waehrung
		eWaehrung.setText(RWConfig.getWaehrung(true));
		// Rechenweg
		if (RWConfig.isDefaultNettoRechnung())
			rbNettorechnung.setSelected(true);
		else
			rbBruttorechnung.setSelected(true);
		// Schweizer Rundung und Branche
		cbSchweizerRunden.setSelected(Config.getB(Config.IDENT_SCHWEIZER_RUNDEN, false));
		// Without a stored trade the combo keeps its first entry "allgemein", which onOkClicked
		// writes back as null.
		String branche = Config.getOptionGlobal("HandwerkerBranche", true);
		if (branche != null)
			cbBranche.setSelectedItem(branche);
	}

	/**
	 * Country name set by the last Germany, Austria or Switzerland preset click; null until one of
	 * them is used.
	 */
	private String defaultLand;

	/**
	 * Places every group on jPanel1 with AbsoluteLayout at a fixed x, y, width and height, where
	 * -1 means preferred size. The three ButtonGroups keep the country buttons, the liability
	 * radios and the net/gross radios each mutually exclusive.
	 */
	@SuppressWarnings("unchecked")
	private void initComponents()
	{

		bgLand = new ButtonGroup();
		bgUmsatzsteuerpflicht = new ButtonGroup();
		bgBruttoNetto = new ButtonGroup();
		jPanel1 = new JPanel();
		pMsSt = new JPanel();
		lNormalsatz = new JLabel();
		eNormalsatz = new JTextField();
		lermaessigterSatz = new JLabel();
		eErmaessigerterSatz = new JTextField();
		pUStPflicht = new JPanel();
		rbUStPflicht = new JRadioButton();
		rbKleingewerbe = new JRadioButton();
		jPanel3 = new JPanel();
		bDE = new JToggleButton();
		bAT = new JToggleButton();
		bCH = new JToggleButton();
		bAndere = new JToggleButton();
		jPanel4 = new JPanel();
		eWaehrung = new JTextField();
		jPanel2 = new JPanel();
		rbNettorechnung = new JRadioButton();
		lInfoNetto = new JLabel();
		rbBruttorechnung = new JRadioButton();
		lInfoBrutto = new JLabel();
		cbSchweizerRunden = new JCheckBox();
		pBranche = new JPanel();
		cbBranche = new JComboBox<>();

		setLayout(new BorderLayout());

		jPanel1.setLayout(new AbsoluteLayout());

		pMsSt.setBorder(
				BorderFactory.createTitledBorder("Steuersätze für Ihr Land"));

		pMsSt.setLayout(new FormularLayout());

		lNormalsatz.setText("Normaler Satz (%)");
		pMsSt.add(lNormalsatz);
		pMsSt.add(eNormalsatz);

		lermaessigterSatz.setText("ermäßigter Satz (%)");
		pMsSt.add(lermaessigterSatz);
		pMsSt.add(eErmaessigerterSatz);

		jPanel1.add(pMsSt,
				new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 160, 220,
						-1));

		pUStPflicht.setBorder(BorderFactory.createTitledBorder("Umsatzsteuerpflicht"));
		pUStPflicht.setLayout(new java.awt.GridLayout(2, 1));

		bgUmsatzsteuerpflicht.add(rbUStPflicht);
		// These preselections are only fallbacks; onInit overwrites them from the stored
		// configuration.
		rbUStPflicht.setSelected(true);
		rbUStPflicht.setText("umsatzsteuerpflichtig");
		pUStPflicht.add(rbUStPflicht);

		bgUmsatzsteuerpflicht.add(rbKleingewerbe);
		rbKleingewerbe.setText("Kleingewerbe / keine Umsatzsteuer");
		pUStPflicht.add(rbKleingewerbe);

		jPanel1.add(pUStPflicht,
				new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 70, 220,
						70));

		jPanel3.setBorder(BorderFactory.createTitledBorder("Land"));
		jPanel3.setLayout(new AbsoluteLayout());

		// All four country buttons share bLandActionPerformed, which tells them apart by event
		// source.
		bgLand.add(bDE);
		bDE.setIcon(new ImageIcon(getClass()
				.getResource("/background/DE.jpg")));
		bDE.setText("Deutschland");
		bDE.setFocusable(false);
		bDE.setHorizontalAlignment(SwingConstants.LEFT);
		bDE.setPreferredSize(new Dimension(100, 30));
		bDE.addActionListener(new java.awt.event.ActionListener()
		{
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				bLandActionPerformed(evt);
			}
		});
		jPanel3.add(bDE,
				new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 20, 130,
						-1));

		bgLand.add(bAT);
		bAT.setIcon(new ImageIcon(getClass()
				.getResource("/background/AT.jpg")));
		bAT.setText("Österreich");
		bAT.setFocusable(false);
		bAT.setHorizontalAlignment(SwingConstants.LEFT);
		bAT.setPreferredSize(new Dimension(100, 30));
		bAT.addActionListener(new java.awt.event.ActionListener()
		{
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				bLandActionPerformed(evt);
			}
		});
		jPanel3.add(bAT,
				new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 70, 130,
						-1));

		bgLand.add(bCH);
		bCH.setIcon(new ImageIcon(getClass()
				.getResource("/background/CH.jpg")));
		bCH.setText("Schweiz");
		bCH.setFocusable(false);
		bCH.setHorizontalAlignment(SwingConstants.LEFT);
		bCH.setPreferredSize(new Dimension(100, 30));
		bCH.addActionListener(new java.awt.event.ActionListener()
		{
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				bLandActionPerformed(evt);
			}
		});
		jPanel3.add(bCH,
				new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 120, 130,
						-1));

		bgLand.add(bAndere);
		bAndere.setIcon(new ImageIcon(getClass()
				.getResource("/background/global.png")));
		bAndere.setText("Andere");
		bAndere.setFocusable(false);
		bAndere.setHorizontalAlignment(SwingConstants.LEFT);
		bAndere.setPreferredSize(new Dimension(100, 30));
		bAndere.addActionListener(new java.awt.event.ActionListener()
		{
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				bLandActionPerformed(evt);
			}
		});
		jPanel3.add(bAndere,
				new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 170, 130,
						-1));

		jPanel1.add(jPanel3,
				new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 70, 180,
						230));

		jPanel4.setBorder(BorderFactory.createTitledBorder("Währung"));
		eWaehrung.setPreferredSize(new Dimension(100, 30));
		jPanel4.add(eWaehrung);

		jPanel1.add(jPanel4,
				new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 260, 220,
						60));

		jPanel2.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createTitledBorder("Rechenweg zur Berechnung der Summen")));
		FormularLayout formularLayout1 = new FormularLayout();
		formularLayout1.setLabelWidth(150);
		jPanel2.setLayout(formularLayout1);

		bgBruttoNetto.add(rbNettorechnung);
		rbNettorechnung.setSelected(true);
		rbNettorechnung.setText("Netto-Rechnung");
		jPanel2.add(rbNettorechnung);

		lInfoNetto.setText("(Sie arbeiten überwiegend mit Netto-Preisen)");
		jPanel2.add(lInfoNetto);

		bgBruttoNetto.add(rbBruttorechnung);
		rbBruttorechnung.setText("Brutto-Rechnung");
		jPanel2.add(rbBruttorechnung);

		lInfoBrutto.setText("(Sie arbeiten "
				+ "überwiegend mit Brutto-Preisen)");
		jPanel2.add(lInfoBrutto);

		jPanel1.add(jPanel2,
				new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 340, 430,
						90));

		// Also set or cleared by the country presets, but the user can still change it
		// independently before pressing OK.
		cbSchweizerRunden.setText("Schweiz: Endbeträge auf 0,05 runden");
		jPanel1.add(cbSchweizerRunden,
				new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 450, -1,
						30));

		pBranche.setBorder(
				BorderFactory.createTitledBorder(
						BorderFactory
								.createTitledBorder("Handwerker-Branche")));
		pBranche.setLayout(new BorderLayout());

		cbBranche.setFont(new Font("Tahoma", 1, 14));
		// The first entry must stay the general one, because onOkClicked maps index 0 to null.
		cbBranche.setModel(new DefaultComboBoxModel<>(new String[] { "allgemein",
				"Zimmermann",
				"Trockenbau",
				"Maurer",
				"Maler",
				"Fliesenleger",
				"Elektriker",
				"Dachdecker" }));
		pBranche.add(cbBranche, BorderLayout.CENTER);

		jPanel1.add(pBranche,
				new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 10, 410,
						50));

		add(jPanel1, BorderLayout.CENTER);
	}

	/**
	 * The currency is set to Euro first and only the Swiss branch overrides it, so Germany,
	 * Austria and "Andere" all end with Euro. For Switzerland the result is a normal rate of 8, a
	 * reduced rate of 3.8, currency CHF and defaultLand "Schweiz". "Andere" empties both rate
	 * fields but leaves defaultLand as it was. No preset touches the liability or net/gross
	 * choices.
	 */
	private void bLandActionPerformed(ActionEvent evt)
	{
		// Alle Stati auf "Euro" setzen
		eWaehrung.setText("Euro");
		// spezifische Stati einstellen
		if (evt.getSource() == bDE)
		{
			eNormalsatz.setText("19");
			eErmaessigerterSatz.setText("7");
			defaultLand = "Deutschland";
		}
		else if (evt.getSource() == bAT)
		{
			eNormalsatz.setText("20");
			eErmaessigerterSatz.setText("10");
			defaultLand = "Österreich";
		}
		else if (evt.getSource() == bCH)
		{
			eNormalsatz.setText("8");
			// Formatted through TC.toString, as onInit does for loaded rates, so the decimal
			// appears in the same notation.
			String chErm = TC.toString(new BigDecimal("3.8"), -1);
			eErmaessigerterSatz.setText(chErm);
			eWaehrung.setText("CHF");
			defaultLand = "Schweiz";
		}
		else if (evt.getSource() == bAndere)
		{
			eNormalsatz.setText(null);
			eErmaessigerterSatz.setText(null);
		}
		// Because the buttons share bgLand, bCH is selected only when Switzerland was just
		// clicked, so Swiss rounding goes on for Switzerland and off for every other preset.
		cbSchweizerRunden.setSelected(bCH.isSelected());
	}

	private JToggleButton bAT;
	private JToggleButton bAndere;
	private JToggleButton bCH;
	private JToggleButton bDE;
	private ButtonGroup bgBruttoNetto;
	private ButtonGroup bgLand;
	private ButtonGroup bgUmsatzsteuerpflicht;
	private JComboBox cbBranche;
	private JCheckBox cbSchweizerRunden;
	private JTextField eErmaessigerterSatz;
	private JTextField eNormalsatz;
	private JTextField eWaehrung;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JLabel lInfoBrutto;
	private JLabel lInfoNetto;
	private JLabel lNormalsatz;
	private JLabel lermaessigterSatz;
	private JPanel pBranche;
	private JPanel pMsSt;
	private JPanel pUStPflicht;
	private JRadioButton rbBruttorechnung;
	private JRadioButton rbKleingewerbe;
	private JRadioButton rbNettorechnung;
	private JRadioButton rbUStPflicht;
}
