/*
 * Dialog panel for editing one ShopAngebotSub record. onInit copies the record's values into the
 * text fields. onOkClicked copies the editable ones back and saves the record through the admin
 * database connection. The panel keeps the very object passed to its constructor, so changes made
 * on OK show up on that same object for the caller.
 */
package DraviTra.GUI;

import Layouts.FormularLayout;

import Modules.Service.ShopAngebot;

import Tools.Dialoge.AbstractDialogPanel;
import Tools.TC.TCC;
import Tools.TC.TCDbCon;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class PnShopSubAngebote extends AbstractDialogPanel
{
	/**
	 * Must be non-null by the time onInit or onOkClicked runs, since both dereference it without a
	 * check.
	 */
	private ShopAngebot.ShopAngebotSub sub= null;

	public PnShopSubAngebote(ShopAngebot.ShopAngebotSub sub)
	{
		initComponents();
		this.sub= sub;
	}

	@Override
	protected String getTitel()
	{
		return "Shop-Angebot bearbeiten";
	}

	@Override
	protected boolean onOkClicked()
	{
		// Only ID Angebot, Bezeichnung, Programm-Ident and Preis are written back. The ID Angebot
		// Sub and Programm-Version fields are shown, but edits to them are not copied to sub.
		// Preis is parsed with two decimals, and the method returns true once save has been
		// called.
		sub.idAngebot= TCC.toInt(eIdAngebot.getText());
		sub.bezeichnung= eBezeichnung.getText();
		sub.program= eProgramm.getText();
		sub.preis= TCC.toBigDecimal(ePreis.getText(), 2, false);

		sub.save(TCDbCon.getAdminDb());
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
		eIdAngebot.setText(String.valueOf(sub.idAngebot));
		eIdAngebotSub.setText(String.valueOf(sub.id));
		eProgramm.setText(sub.program);
		// Version is formatted with zero decimals and price with two, matching the two-decimal
		// parsing in onOkClicked.
		eVersion.setText(TCC.toString(sub.version, 0));
		eBezeichnung.setText(sub.bezeichnung);
		ePreis.setText(TCC.toString(sub.preis, 2));
	}
	
	private void initComponents()//GEN-BEGIN:initComponents
	{
		lProgramm = new JLabel();
		eProgramm = new JTextField();
		lPreis = new JLabel();
		ePreis = new JTextField();
		lVersion = new JLabel();
		eVersion = new JTextField();
		lBezeichnung = new JLabel();
		eBezeichnung = new JTextField();
		lIdAngebot = new JLabel();
		eIdAngebot = new JTextField();
		lIdAngebotSub = new JLabel();
		eIdAngebotSub = new JTextField();

		setLayout(new FormularLayout());

		lProgramm.setText("Programm-Ident");
		add(lProgramm);

		add(eProgramm);

		lPreis.setText("Preis");
		add(lPreis);

		add(ePreis);

		lVersion.setText("Programm-Version");
		add(lVersion);

		add(eVersion);

		lBezeichnung.setText("Bezeichnung");
		add(lBezeichnung);

		add(eBezeichnung);

		lIdAngebot.setText("ID Angebot");
		add(lIdAngebot);

		add(eIdAngebot);

		lIdAngebotSub.setText("ID Angebot Sub");
		add(lIdAngebotSub);

		add(eIdAngebotSub);
	}// </editor-fold>//GEN-END:initComponents


	// Variables declaration - do not modify//GEN-BEGIN:variables
	private JTextField eBezeichnung;
	private JTextField eIdAngebot;
	private JTextField eIdAngebotSub;
	private JTextField ePreis;
	private JTextField eProgramm;
	private JTextField eVersion;
	private JLabel lBezeichnung;
	private JLabel lIdAngebot;
	private JLabel lIdAngebotSub;
	private JLabel lPreis;
	private JLabel lProgramm;
	private JLabel lVersion;
	// End of variables declaration//GEN-END:variables

}
