/*
 * Dialog panel that collects filter settings for finding possible mating partners of one chosen
 * source animal and turns them into a SQL query string on TIER_HAUPT. The user first picks the
 * source animal. Breeds, colours and three kinds of feature sets can then be narrowed through
 * checkbox dialogs that are created on first use, plus age, activity and owner limits. The
 * dialogs, check boxes and text fields are only read when the caller invokes getQuery after the
 * dialog has closed, and onOkClicked makes sure a source animal exists by then. getAusgangstier
 * and calcIkAvk hand the remaining choices to the caller.
 */
package Modules.Tiere.GUI;

import Layouts.FormularLayout;
import Layouts.VerticalLayout;

import Model.ComboItem;

import Modules.Tiere.Control.TierFunktionen;
import Modules.Tiere.Model.Merkmal;
import Modules.Tiere.Model.Tier;

import Tools.Beans.KontaktAuswahl;
import Tools.Calendar.CalendarFunctions;
import Tools.DBRead;
import Tools.Dialoge.AbstractDialogPanel;
import Tools.Dialoge.CheckBoxListDialog;
import Tools.Dialoge.Dialog;
import Tools.TC.TCC;
import Tools.TC.TCMsg;

import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class PnZuchtWizard extends AbstractDialogPanel {
    private JButton bMmOr;
    private JButton b_farben;
    private JButton b_mmNichtVorhanden;
    private JButton b_mmVorhanden;
    private JButton b_rassen;
    private JButton b_tierWaehlen;
    private JCheckBox cbCalcIkAvk;
    private JCheckBox cbEigenerBestand;
    private JCheckBox cbNurAktive;

    private JCheckBox cb_ohneGbEinbeziehen;
    private JTextField e_alterMax;
    private JTextField e_alterMin;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private KontaktAuswahl kontaktAuswahl;

    private JLabel l_farben;
    private JLabel l_mmNichtVorhanden;
    private JLabel l_mmVorhanden1;
    private JLabel l_mmVorhandenOr;
    private JLabel l_rassen;
    private JPanel pAusgangstier;
    private JPanel pUnten;
    private JPanel pUntenLinks;
    private JPanel pUntenRechts;
    private TierInfoPanel tierInfoPanel1;

    /**
     * Source animal. It is null until a selection is confirmed in the search dialog, and getQuery
     * returns null while it stays null.
     */
    private Tier tier;
    /**
     * Feature list loaded once in onInit and used as the item source by all three feature dialogs,
     * so they offer the same entries.
     */
    private ArrayList<Merkmal> alleMerkmale;

    /**
     * Selection dialogs, each null until its button is first clicked. getQuery treats a null
     * dialog as no restriction and skips the matching filter.
     */
    private CheckBoxListDialog dMmAnd;
    private CheckBoxListDialog dMmNot;
    private CheckBoxListDialog dMmOr;
    private CheckBoxListDialog dFarben;
    private CheckBoxListDialog dRassen;

    public PnZuchtWizard() {
	initComponents();
    }

    @Override
    protected String getTitel() {
	return "Zuchtassistent Filtereinstellungen";
    }

    @Override
    protected void onInit() {
	// Loaded here rather than in the constructor, so it exists before any feature button can be
	// clicked.
	alleMerkmale = Merkmal.getAlleMerkmaleByTierId(0);

	// For animals that are not mammals, the unknown-age check box is relabelled to speak of a
	// hatch date instead; the query still uses the GEBOREN column either way.
	if (!TierFunktionen.isSaeugetier()) {
	    cb_ohneGbEinbeziehen.setText("Tiere ohne Schlupfdatum einbeziehen");
	}
	kontaktAuswahl.init("Besitzer wählen", false, false, false, -1, false);
    }

    @Override
    protected boolean onOkClicked() {
	// Keeps the dialog open while no source animal is chosen, so getQuery sees a non-null tier
	// after a confirmed dialog.
	if (tier == null) {
	    TCMsg.error(null, "Kein Ausgangstier gewählt.");
	    return false;
	}
	return true;
    }

    @Override
    protected int getWindowSize() {
	return 6;
    }

    private void initComponents() {

	pAusgangstier = new javax.swing.JPanel();
	b_tierWaehlen = new javax.swing.JButton();
	tierInfoPanel1 = new Modules.Tiere.GUI.TierInfoPanel();
	pUnten = new javax.swing.JPanel();
	pUntenRechts = new javax.swing.JPanel();
	l_rassen = new javax.swing.JLabel();
	b_rassen = new javax.swing.JButton();
	l_farben = new javax.swing.JLabel();
	b_farben = new javax.swing.JButton();
	l_mmVorhanden1 = new javax.swing.JLabel();
	b_mmVorhanden = new javax.swing.JButton();
	l_mmNichtVorhanden = new javax.swing.JLabel();
	b_mmNichtVorhanden = new javax.swing.JButton();
	l_mmVorhandenOr = new javax.swing.JLabel();
	bMmOr = new javax.swing.JButton();
	jLabel2 = new javax.swing.JLabel();
	e_alterMin = new javax.swing.JTextField();
	jLabel1 = new javax.swing.JLabel();
	e_alterMax = new javax.swing.JTextField();
	jLabel3 = new javax.swing.JLabel();
	cb_ohneGbEinbeziehen = new javax.swing.JCheckBox();
	pUntenLinks = new javax.swing.JPanel();
	cbNurAktive = new javax.swing.JCheckBox();
	cbEigenerBestand = new javax.swing.JCheckBox();
	kontaktAuswahl = new Tools.Beans.KontaktAuswahl();
	cbCalcIkAvk = new javax.swing.JCheckBox();

	setLayout(new java.awt.BorderLayout());

	pAusgangstier.setBorder(javax.swing.BorderFactory.createTitledBorder("Ausgangstier"));
	pAusgangstier.setLayout(new java.awt.BorderLayout());

	b_tierWaehlen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/suchen.png"))); // NOI18N
	b_tierWaehlen.setText("Ausgangs-Tier wählen");
	b_tierWaehlen.addActionListener(new java.awt.event.ActionListener() {
	    public void actionPerformed(java.awt.event.ActionEvent evt) {
		b_tierWaehlenActionPerformed(evt);
	    }
	});
	pAusgangstier.add(b_tierWaehlen, java.awt.BorderLayout.NORTH);
	pAusgangstier.add(tierInfoPanel1, java.awt.BorderLayout.CENTER);

	add(pAusgangstier, java.awt.BorderLayout.NORTH);

	pUnten.setBorder(javax.swing.BorderFactory
		.createTitledBorder("Bedingungen für mögliche Paarungs-Partner"));
	pUnten.setLayout(new java.awt.BorderLayout());

	FormularLayout layout_ = new FormularLayout();
	layout_.setLabelWidth(300);
	pUntenRechts.setLayout(layout_);

	l_rassen.setText("<html>zulässige <b>Rassen / Typen</b></html>");
	pUntenRechts.add(l_rassen);

	b_rassen.setText("wählen");
	b_rassen.addActionListener(new java.awt.event.ActionListener() {
	    public void actionPerformed(java.awt.event.ActionEvent evt) {
		b_rassenActionPerformed(evt);
	    }
	});
	pUntenRechts.add(b_rassen);

	l_farben.setText("<html>zulässige <b>Farben</b></html>");
	pUntenRechts.add(l_farben);

	b_farben.setText("wählen");
	b_farben.addActionListener(new java.awt.event.ActionListener() {
	    public void actionPerformed(java.awt.event.ActionEvent evt) {
		b_farbenActionPerformed(evt);
	    }
	});
	pUntenRechts.add(b_farben);

	l_mmVorhanden1.setText("<html>Merkmale, die <b>alle</b> vorhanden sein müssen</html>");
	pUntenRechts.add(l_mmVorhanden1);

	b_mmVorhanden.setText("wählen");
	b_mmVorhanden.addActionListener(new java.awt.event.ActionListener() {
	    public void actionPerformed(java.awt.event.ActionEvent evt) {
		b_mmVorhandenActionPerformed(evt);
	    }
	});
	pUntenRechts.add(b_mmVorhanden);

	l_mmNichtVorhanden.setText("<html>Merkmale, die <b>nicht</b> vorhanden sein dürfen</html>");
	pUntenRechts.add(l_mmNichtVorhanden);

	b_mmNichtVorhanden.setText("wählen");
	b_mmNichtVorhanden.addActionListener(new java.awt.event.ActionListener() {
	    public void actionPerformed(java.awt.event.ActionEvent evt) {
		b_mmNichtVorhandenActionPerformed(evt);
	    }
	});
	pUntenRechts.add(b_mmNichtVorhanden);

	l_mmVorhandenOr.setText("<html><b>Mindestens eines</b> der Merkmale muss vorhanden sein</html>");
	pUntenRechts.add(l_mmVorhandenOr);

	bMmOr.setText("wählen");
	bMmOr.addActionListener(new java.awt.event.ActionListener() {
	    public void actionPerformed(java.awt.event.ActionEvent evt) {
		bMmOrActionPerformed(evt);
	    }
	});
	pUntenRechts.add(bMmOr);

	jLabel2.setText("<html><b>Mindest</b>alter (Jahre)</html>");
	pUntenRechts.add(jLabel2);

	pUntenRechts.add(e_alterMin);

	jLabel1.setText("<html><b>Höchst</b>alter (Jahre)</html>");
	pUntenRechts.add(jLabel1);

	pUntenRechts.add(e_alterMax);

	jLabel3.setText("bei aktiver Alteseinschränkung");
	pUntenRechts.add(jLabel3);

	cb_ohneGbEinbeziehen.setText("Tiere mit unbekanntem Alter einbeziehen");
	cb_ohneGbEinbeziehen.setFocusable(false);
	pUntenRechts.add(cb_ohneGbEinbeziehen);

	pUnten.add(pUntenRechts, java.awt.BorderLayout.CENTER);

	pUntenLinks.setPreferredSize(new java.awt.Dimension(200, 355));

	VerticalLayout verticalLayout1 = new VerticalLayout();
	verticalLayout1.setGap(10);
	pUntenLinks.setLayout(verticalLayout1);

	// Preselected, so by default only rows with AKTIV = 1 are offered.
	cbNurAktive.setSelected(true);
	cbNurAktive.setText("nur aktive Tiere");
	cbNurAktive.setFocusable(false);
	pUntenLinks.add(cbNurAktive);

	cbEigenerBestand.setText("Nur eigener Bestand");
	cbEigenerBestand.setFocusable(false);
	cbEigenerBestand.addActionListener(new java.awt.event.ActionListener() {
	    public void actionPerformed(java.awt.event.ActionEvent evt) {
		cbEigenerBestandActionPerformed(evt);
	    }
	});
	pUntenLinks.add(cbEigenerBestand);

	kontaktAuswahl.setPreferredSize(new java.awt.Dimension(157, 140));
	pUntenLinks.add(kontaktAuswahl);

	// Only read through calcIkAvk; the panel itself computes nothing with this setting.
	cbCalcIkAvk.setText("<html>IK / AVK der Nachkommen<br>berechnen</html>");
	cbCalcIkAvk.setToolTipText(
		"<html>Kann die Auswertung deutlich verlangsamen<br>\n(abhängig von der Komplexität der Abstammung)</html>");
	cbCalcIkAvk.setFocusable(false);
	cbCalcIkAvk.setPreferredSize(new java.awt.Dimension(201, 35));
	pUntenLinks.add(cbCalcIkAvk);

	pUnten.add(pUntenLinks, java.awt.BorderLayout.WEST);

	add(pUnten, java.awt.BorderLayout.CENTER);
    }

    /**
     * The first click builds the dialog and reads isOkClicked right after, so the constructor is
     * relied on to show it. Later clicks reopen the same instance and keep the previous ticks.
     * After OK the button shows the selected count, e.g. 3 ticked features give "3 ausgewählt"; a
     * cancel leaves the old text.
     */
    private void b_mmVorhandenActionPerformed(java.awt.event.ActionEvent evt) {
	if (dMmAnd == null) {
	    dMmAnd = new CheckBoxListDialog(l_mmVorhanden1.getText(), alleMerkmale);
	} else {
	    dMmAnd.setVisible(true);
	}
	if (dMmAnd.isOkClicked()) {
	    b_mmVorhanden.setText(dMmAnd.getSelected().size() + " ausgewählt");
	}
    }

    /**
     * Same open-or-reuse pattern as the all-required dialog, over the same feature list.
     */
    private void b_mmNichtVorhandenActionPerformed(java.awt.event.ActionEvent evt) {
	if (dMmNot == null) {
	    dMmNot = new CheckBoxListDialog(l_mmNichtVorhanden.getText(), alleMerkmale);
	} else {
	    dMmNot.setVisible(true);
	}
	if (dMmNot.isOkClicked()) {
	    b_mmNichtVorhanden.setText(dMmNot.getSelected().size() + " ausgewählt");
	}
    }

    /**
     * Same open-or-reuse pattern, here for the at-least-one feature list.
     */
    private void bMmOrActionPerformed(java.awt.event.ActionEvent evt) {
	if (dMmOr == null) {
	    dMmOr = new CheckBoxListDialog(l_mmVorhandenOr.getText(), alleMerkmale);
	} else {
	    dMmOr.setVisible(true);
	}
	if (dMmOr.isOkClicked()) {
	    bMmOr.setText(dMmOr.getSelected().size() + " ausgewählt");
	}
    }

    /**
     * Colour choices come from TIER_COMBOS via TierFunktionen.identFarbe. They are loaded only on
     * the first click and are kept in the dialog afterwards.
     */
    private void b_farbenActionPerformed(java.awt.event.ActionEvent evt) {
	if (dFarben == null) {
	    dFarben = new CheckBoxListDialog(l_farben.getText(),
		    ComboItem.getItems("TIER_COMBOS", TierFunktionen.identFarbe(), null));
	} else {
	    dFarben.setVisible(true);
	}
	if (dFarben.isOkClicked()) {
	    b_farben.setText(dFarben.getSelected().size() + " ausgewählt");
	}
    }

    /**
     * Breed choices, loaded the same way with TierFunktionen.identRasse.
     */
    private void b_rassenActionPerformed(java.awt.event.ActionEvent evt) {
	if (dRassen == null) {
	    dRassen = new CheckBoxListDialog(l_rassen.getText(),
		    ComboItem.getItems("TIER_COMBOS", TierFunktionen.identRasse(), null));
	} else {
	    dRassen.setVisible(true);
	}
	if (dRassen.isOkClicked()) {
	    b_rassen.setText(dRassen.getSelected().size() + " ausgewählt");
	}
    }

    /**
     * On cancel, the previous source animal and its info display stay unchanged. On confirm, the
     * selected id is loaded as a full Tier and shown.
     */
    private void b_tierWaehlenActionPerformed(java.awt.event.ActionEvent evt) {
	PnTierSuche pn = new PnTierSuche(true, false, true);
	boolean ok = Dialog.open(pn);
	if (!ok)
	    return;
	tier = TierFunktionen.loadTierById(pn.getSelectedId());
	tierInfoPanel1.showInfo(tier);
    }

    /**
     * getQuery treats own stock and a chosen owner as alternatives, so the owner picker is hidden
     * while own stock is ticked. Its selection stays in place but is ignored.
     */
    private void cbEigenerBestandActionPerformed(java.awt.event.ActionEvent evt) {
	kontaktAuswahl.setVisible(!cbEigenerBestand.isSelected());
    }

    /**
     * Builds the partner query by adding conditions one after another to a DBRead on TIER_HAUPT
     * and returns its full query text. Optional conditions are added only for options that were
     * set. With nothing chosen, the query filters on species, opposite sex, no death entry and not
     * the source animal itself, plus AKTIV = 1 because that box starts ticked.
     */
    public String getQuery() {
	if (tier == null)
	    return null;
	// Partner hat das andere Geschlecht
	int geschlecht = 0;
	// An animal whose sex is neither male nor female leaves geschlecht at 0, so the filter then
	// asks for GESCHLECHT = 0.
	if (tier.geschlecht == Tier.MAENNLICH) {
	    geschlecht = Tier.WEIBLICH;
	} else if (tier.geschlecht == Tier.WEIBLICH) {
	    geschlecht = Tier.MAENNLICH;
	}

	int alterMin = TCC.toInt(e_alterMin.getText());
	int alterMax = TCC.toInt(e_alterMax.getText());

	/*
	 * Eigentliche Query
	 */
	DBRead r = new DBRead("TIER_HAUPT");
	r.addBedingung("TIERART", "=", TierFunktionen.TIERART);
	r.addBedingung("GESCHLECHT", "=", geschlecht);
	// Keeps only animals without a death entry and drops the source animal from its own partner
	// list.
	r.addBedingung("GESTORBEN IS NULL", false);
	r.addBedingung("ID", "<>", tier.id);
	// aktiv
	if (cbNurAktive.isSelected()) {
	    r.addBedingung("AKTIV", "=", 1);
	}

	// Besitz
	if (cbEigenerBestand.isSelected()) {
	    r.addBedingung("EIGENES_TIER", "=", 1);
	} else {
	    int idKontakt = kontaktAuswahl.getKontaktId();
	    // An id of 0 or below means no owner was chosen, and ownership is then not filtered.
	    if (idKontakt > 0) {
		r.addBedingung("ID_BESITZER", "=", idKontakt);
	    }
	}

	// Alter
	if ((alterMin > 0) || (alterMax > 0)) {
	    Calendar gebVon = null;
	    Calendar gebBis = null;

	    if (alterMin > 0) {
		gebBis = CalendarFunctions.modifyDate(Calendar.getInstance(), -alterMin, Calendar.YEAR);
	    }
	    if (alterMax > 0) {
		gebVon = CalendarFunctions.modifyDate(Calendar.getInstance(), -alterMax, Calendar.YEAR);
	    }

	    DBRead qGb = new DBRead();
	    qGb.addBedingung("GEBOREN", ">=", gebVon);
	    qGb.addBedingung("GEBOREN", "<=", gebBis);
	    // The birth range is joined with GEBOREN IS NULL under OR, so animals without a birth date
	    // pass as well. Without the box they drop out, since an SQL range comparison is never true
	    // for NULL.
	    if (cb_ohneGbEinbeziehen.isSelected()) {
		DBRead q3 = new DBRead();
		q3.addBedingung(qGb.getBedingung(), true);
		q3.addBedingung("GEBOREN IS NULL", false);
		q3.setOperator("OR");
		r.addBedingung(q3.getBedingung(), true);
	    } else {
		r.addBedingung(qGb.getBedingung(), true);
	    }
	}

	// Farben
	if (dFarben != null) {
	    r.addIn("FARBE", ComboItem.toIntegerList(dFarben.getSelected()), true);
	}

	// Rassen
	if (dRassen != null) {
	    r.addIn("RASSE", ComboItem.toIntegerList(dRassen.getSelected()), true);
	}

	// Merkmale
	if (dMmAnd != null) {
	    ArrayList<Merkmal> list = dMmAnd.getSelected();
	    for (Merkmal m : list) {
		r.addIn("ID", "SELECT ID_TIER FROM TIER_MERKMAL WHERE ID_MERKMAL=" + m.id_merkmal, true);
	    }
	}

	// Nicht Merkmale
	if (dMmNot != null) {
	    ArrayList<Merkmal> list = dMmNot.getSelected();
	    for (Merkmal m : list) {
		r.addNotIn("ID", "SELECT ID_TIER FROM TIER_MERKMAL WHERE ID_MERKMAL=" + m.id_merkmal, true);
	    }
	}

	// Oder - Merkmale
	if (dMmOr != null) {
	    ArrayList<Merkmal> listOr = dMmOr.getSelected();
	    if (!listOr.isEmpty()) {
		ArrayList<Integer> listId = new ArrayList<>();
		for (Merkmal m : listOr) {
		    listId.add(m.id_merkmal);
		}
		DBRead rSub = new DBRead("TIER_MERKMAL");
		rSub.addIn("ID_MERKMAL", listId, true);
		r.addIn("ID", rSub.getQuery("ID_TIER"), true);
	    }
	}

	String query = r.getQueryFull();

	return query;
    }

    /**
     * Returns null until an animal has been picked.
     */
    public Tier getAusgangstier() {
	return tier;
    }

    /**
     * Reports the check box only; computing those values is left to the caller.
     */
    public boolean calcIkAvk() {
	return cbCalcIkAvk.isSelected();
    }
}
