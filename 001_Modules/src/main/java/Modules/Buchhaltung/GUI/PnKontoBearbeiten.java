/*
 * Edits one Konto in a form: onInit copies the account's number, name, tax rate, status, type and
 * class into the fields, and save() checks the input and writes it back into the same object
 * before calling its save(). The OK button saves and closes. The extra button saves, then clears
 * the form so another account can be entered in the same dialog. Picking a class in the combo box
 * writes that class into the account at once and shows the recommended number range for it.
 */
package Modules.Buchhaltung.GUI;

import Control.Main;

import Desktop.InfoWindow;

import Layouts.FormularLayout;

import Model.ComboItem;

import Modules.Buchhaltung.Model.Konto;

import Tools.Dialoge.AbstractDialogPanel;
import Tools.TC.TCC;
import Tools.TC.TCComponent;
import Tools.TC.TCMsg;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import system.tools.TC;

public class PnKontoBearbeiten extends AbstractDialogPanel
	{
	private JComboBox		cbKontoklasse;
	private JTextField		eBezeichnung;
	private JTextField		eNr;
	private JTextField		eStatus;
	private JTextField		eTyp;
	private JTextField		eUStSatz;
	private JLabel			lBezeichnung;
	private JLabel			lNr;
	private JLabel			lNrBereich;
	private JLabel			lNrBereichLabel;
	private JLabel			lStatus;
	private JLabel			lTyp;
	private JLabel			lUStSatz;
	private JLabel			lUStSatz1;
	/**
	 * The object being edited; the form writes into it during save() and on every class selection,
	 * so the caller sees the changes on its own reference after the dialog closes.
	 */
	private Konto			konto;

	/**
	 * Builds the components first; the fields are filled only later in onInit, which reads this
	 * account.
	 */
	public PnKontoBearbeiten(Konto konto)
		{
		initComponents();
		this.konto = konto;
		}

	@Override
	protected void onInit()
		{
		initZusatzButton("Speichern und weiteres Konto anlegen", "/smp1/neu.png");
		super.onInit();

		eBezeichnung.setText(konto.bezeichnung);
		eNr.setText(konto.getKontoNr());
		eUStSatz.setText(TC.toString(konto.steuersatz, -1));
		eTyp.setText(TC.toString(konto.typ, 0));
		eStatus.setText(TC.toString(konto.status, 0));
		// The class list has to be in the combo box before the account's class can be selected by
		// its id.
		ComboItem.fillComboBox(Konto.getKlassenListe(false), cbKontoklasse);
		ComboItem.selectComboItemById(konto.klasse, cbKontoklasse);
		// save() still reads these hidden fields, so in a release build whatever onInit put into
		// them is written back.
		if (Main.isRelease())
			TCComponent.setVisible(false, lStatus, eStatus, lTyp, eTyp);
		}

	@Override
	protected String getTitel()
		{
		return "Konto bearbeiten";
		}

	@Override
	protected int getWindowSize()
		{
		return 7;
		}

	@Override
	protected boolean onZusatzButtonClicked()
		{
		boolean ok = save();
		if (ok)
			InfoWindow.open("wurde gespeichert", this);

		if (!ok)
			return false;

		// With the id reset, the next save treats this object as a new account, and the duplicate
		// check then also rejects the number just saved. Only number and name are cleared; class,
		// tax rate, status and type carry over to the next entry. Both paths return false, the
		// same result as a failed save.
		konto.id = 0;
		eBezeichnung.setText(null);
		eNr.setText(null);
		eNr.requestFocus();
		return false;
		}

	@Override
	protected boolean onOkClicked()
		{
		return save();
		}

	/**
	 * Checks run in order and each value is written into the account as soon as it is read, so a
	 * failed later check leaves earlier fields (e.g. nr) already changed on the object. Returns
	 * true only when konto.save() returns a positive id.
	 */
	private boolean save()
		{
		int nr = TC.toInt(eNr.getText());
		// Accepts 1 to 999999: 4400 passes, while 0, negative numbers and 1000000 go to the error
		// message at the end.
		if (nr > 0 && nr <= 999999)
			{
			konto.nr = nr;
			Konto vorh = Konto.loadByNr(konto.nr, false);
			// A hit with the same id is the account itself being edited and is allowed.
			if (vorh != null && vorh.id != konto.id)
				{
				TCMsg.error("Konto anlegen", "Ein Konto mit dieser Konto-Nr. ist bereits vorhanden:\n\n" + vorh);
				return false;
				}
			konto.bezeichnung = eBezeichnung.getText().trim();
			if (konto.bezeichnung.isEmpty())
				{
				TCMsg.error("Konto anlegen", "Eine Bezeichnung für das Konto fehlt.");
				return false;
				}

			konto.steuersatz = TCC.toBigDecimal(eUStSatz.getText(), -1, true);
			// A null rate passes unchecked. Otherwise the whole-number part must be 0 to 99: 19
			// and 99.9 (intValue 99) pass, 100 and -1 fail.
			if (konto.steuersatz != null && (konto.steuersatz.signum() < 0 || konto.steuersatz.intValue() >= 100))
				{
				TCMsg.error("Konto anlegen", "Steuersatz ungültig");
				return false;
				}

			konto.klasse = ComboItem.getSelectedId(cbKontoklasse);
			// A negative id from the combo box means no usable class is selected.
			if (konto.klasse < 0)
				{
				TCMsg.error("Konto anlegen", "Kontenklasse ungültig");
				return false;
				}
			konto.status = TCC.toInt(eStatus.getText());
			konto.typ = TCC.toInt(eTyp.getText());

			int id = konto.save();
			if (id > 0)
				return true;
			return false;
			}
		else
			TCMsg.error("Konto-Nr. ungültig",
					"Bitte geben Sie eine Konto-Nr. zwischen 1 und 999.999 ein."
										+ "\n\nHinweis: Bei Bankkonten ist nicht die Kontonr. bei der Bank anzugeben."
										+ "\nBei Bedarf kann diese mit im Feld 'Bezeichnung' angegeben werden.");
		return false;
		}

	private void initComponents()
		{
		this.lUStSatz1 = new JLabel();
		this.cbKontoklasse = new JComboBox<>();
		this.lNrBereichLabel = new JLabel();
		this.lNrBereich = new JLabel();
		this.lNr = new JLabel();
		this.eNr = new JTextField();
		this.lBezeichnung = new JLabel();
		this.eBezeichnung = new JTextField();
		this.lUStSatz = new JLabel();
		this.eUStSatz = new JTextField();
		this.lStatus = new JLabel();
		this.eStatus = new JTextField();
		this.lTyp = new JLabel();
		this.eTyp = new JTextField();
		FormularLayout formularLayout1 = new FormularLayout();
		formularLayout1.setLabelWidth(150);
		formularLayout1.setRowGap(15);
		setLayout(formularLayout1);
		this.lUStSatz1.setText("Kontenklasse");
		add(this.lUStSatz1);
		this.cbKontoklasse.setMaximumRowCount(15);
		this.cbKontoklasse.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
					{
					PnKontoBearbeiten.this.cbKontoklasseActionPerformed(evt);
					}
			});
		add(this.cbKontoklasse);
		this.lNrBereichLabel.setText("empfohlene Nr.");
		add(this.lNrBereichLabel);
		this.lNrBereich.setText("-");
		add(this.lNrBereich);
		this.lNr.setText("Nr.");
		add(this.lNr);
		add(this.eNr);
		this.lBezeichnung.setText("Bezeichnung");
		add(this.lBezeichnung);
		add(this.eBezeichnung);
		this.lUStSatz.setText("Umsatzsteuersatz");
		add(this.lUStSatz);
		add(this.eUStSatz);
		this.lStatus.setText("STATUS");
		add(this.lStatus);
		add(this.eStatus);
		this.lTyp.setText("TYP");
		add(this.lTyp);
		add(this.eTyp);
		}

	/**
	 * Sets the account's class immediately, even if the dialog is later cancelled. A Point from
	 * getNrBereichEmpfehlung gives the lower bound in x and the upper in y, e.g. x 4000 and y 4999
	 * produce a label naming 4000 and 4999; null shows "-".
	 */
	private void cbKontoklasseActionPerformed(ActionEvent evt)
		{
		int kontoKlasse = konto.klasse = ComboItem.getSelectedId(cbKontoklasse);
		Point p = Konto.getNrBereichEmpfehlung(kontoKlasse);
		if (p == null)
			lNrBereich.setText("-");
		else
			lNrBereich.setText("zwischen " + TCC.toString(p.x, 0) + " und " + TCC.toString(p.y, 0));
		}
	}
