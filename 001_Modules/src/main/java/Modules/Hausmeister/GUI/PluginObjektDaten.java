/*
 * Form panel that shows and edits the master data of the current Objekt: number, name, type,
 * address, remarks and three contact links. onUpdate copies the object's fields into the controls,
 * and onReadData copies the same ten values back, so the Objekt returned by getObjekt() is the
 * only state the two share. onInit sets up the type combo box, the three contact choosers and the
 * numbering field after initComponents has built them in the constructor.
 */
package Modules.Hausmeister.GUI;

import Layouts.FormularLayout;

import Modules.Hausmeister.Model.Objekt;

import Tools.Beans.KontaktAuswahl;
import Tools.Beans.TextFieldAutonum;
import Tools.ComboData.ComboFeld;
import Tools.Pakete.PluginSystem.PluginPanel;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.JXTitledPanel;

/**
 * The type parameter T is only passed on to PluginPanel.
 */
public class PluginObjektDaten<T> extends PluginPanel<T>
{

	public PluginObjektDaten()
	{
		initComponents();
	}
	/**
	 * Object number field; onInit gives it the numbering key and this row's label text.
	 */
	private TextFieldAutonum eNr;
	private ComboFeld c_objektTyp;
	private KontaktAuswahl kAnsprech1;
	private KontaktAuswahl kAnsprech2;
	private KontaktAuswahl kEigentuemer;
	private JLabel lBezeichnung;
	private JLabel lNr;
	private JLabel lObjektArt;
	private JLabel lOrt;
	private JLabel lPlz;
	private JLabel lStrasseNr;
	private JTextArea e_bemerkungen;
	private JTextField e_bezeichnung;
	private JTextField e_ort;
	private JTextField e_plz;
	private JTextField e_strasse;
	private JPanel pFelder;
	private JXTitledPanel pKontakte;
	private JXTitledPanel pDaten;
	private JScrollPane spBemerkungen;

	/**
	 * Writes every control back into the same Objekt instance without saving it. Each value
	 * assigned here is the counterpart of one that onUpdate sets, so a field added to one method
	 * needs its match in the other.
	 */
	@Override
	protected void onReadData()
	{
		Objekt objekt = (Objekt) getObjekt();
		objekt.nr=eNr.getText();
		objekt.bezeichnung=e_bezeichnung.getText();
		objekt.strasse=e_strasse.getText();
		objekt.plz=e_plz.getText();
		objekt.ort=e_ort.getText();
		objekt.bemerkungen=e_bemerkungen.getText();
		objekt.idObjektart=c_objektTyp.getSelectedId();
		objekt.idEigentuemer=kEigentuemer.getKontaktId();
		objekt.idAnsprechpartner1=kAnsprech1.getKontaktId();
		objekt.idAnsprechpartner2=kAnsprech2.getKontaktId();
	}

	private void initComponents()
	{
		pDaten = new JXTitledPanel();
		pFelder = new JPanel();
		lNr = new JLabel();
		eNr = new TextFieldAutonum();
		lBezeichnung = new JLabel();
		e_bezeichnung = new JTextField();
		lObjektArt = new JLabel();
		c_objektTyp = new ComboFeld();
		lStrasseNr = new JLabel();
		e_strasse = new JTextField();
		lPlz = new JLabel();
		e_plz = new JTextField();
		lOrt = new JLabel();
		e_ort = new JTextField();
		spBemerkungen = new JScrollPane();
		e_bemerkungen = new JTextArea();
		pKontakte = new JXTitledPanel();
		kEigentuemer = new KontaktAuswahl();
		kAnsprech1 = new KontaktAuswahl();
		kAnsprech2 = new KontaktAuswahl();

		// One row with a 10 px horizontal gap: in add order, the data panel fills the left column
		// and the contacts panel the right, at equal widths.
		setLayout(new GridLayout(1, 0, 10, 0));

		pDaten.setTitle("Daten zum Objekt");
		pDaten.getContentContainer().setLayout(new BorderLayout());

		// Default FormularLayout; labels and fields are added in pairs, so their order sets the
		// rows.
		pFelder.setLayout(new FormularLayout());

		lNr.setHorizontalAlignment(SwingConstants.RIGHT);
		lNr.setText("Objekt-Nr.");
		pFelder.add(lNr);
		pFelder.add(eNr);

		lBezeichnung.setHorizontalAlignment(SwingConstants.RIGHT);
		lBezeichnung.setText("Bezeichnung");
		pFelder.add(lBezeichnung);
		pFelder.add(e_bezeichnung);

		lObjektArt.setHorizontalAlignment(SwingConstants.RIGHT);
		lObjektArt.setText("Objekt-Art");
		pFelder.add(lObjektArt);
		pFelder.add(c_objektTyp);

		lStrasseNr.setHorizontalAlignment(SwingConstants.RIGHT);
		lStrasseNr.setText("Straße, Nr");
		pFelder.add(lStrasseNr);
		pFelder.add(e_strasse);

		lPlz.setHorizontalAlignment(SwingConstants.RIGHT);
		lPlz.setText("PLZ");
		pFelder.add(lPlz);
		pFelder.add(e_plz);

		lOrt.setHorizontalAlignment(SwingConstants.RIGHT);
		lOrt.setText("Ort");
		pFelder.add(lOrt);
		pFelder.add(e_ort);

		// In NORTH the fields keep their preferred height, and the remarks area in CENTER takes
		// all the remaining space.
		pDaten.getContentContainer().add(pFelder, BorderLayout.NORTH);

		e_bemerkungen.setColumns(1);
		e_bemerkungen.setLineWrap(true);
		e_bemerkungen.setRows(1);
		e_bemerkungen.setWrapStyleWord(true);
		e_bemerkungen.setBorder(BorderFactory.createTitledBorder("Bemerkungen"));
		spBemerkungen.setViewportView(e_bemerkungen);

		pDaten.getContentContainer().add(spBemerkungen, BorderLayout.CENTER);

		add(pDaten);

		pKontakte.setTitle("Kontakte");
		// Three equal rows, filled in add order: owner, first contact person, second contact
		// person.
		pKontakte.getContentContainer().setLayout(new GridLayout(3, 1));
		pKontakte.getContentContainer().add(kEigentuemer);
		pKontakte.getContentContainer().add(kAnsprech1);
		pKontakte.getContentContainer().add(kAnsprech2);

		add(pKontakte);
	}

	@Override
	protected void onUpdate()
	{
		Objekt objekt = (Objekt) getObjekt();
		eNr.setText(objekt.nr);
		c_objektTyp.setSelectionById(objekt.idObjektart);
		e_bezeichnung.setText(objekt.bezeichnung);
		e_ort.setText(objekt.ort);
		e_plz.setText(objekt.plz);
		e_strasse.setText(objekt.strasse);
		e_bemerkungen.setText(objekt.bemerkungen);
		kEigentuemer.setKontaktId(objekt.idEigentuemer);
		kAnsprech1.setKontaktId(objekt.idAnsprechpartner1);
		kAnsprech2.setKontaktId(objekt.idAnsprechpartner2);

	}

	@Override
	protected String getTitel()
	{
		return "Objekt-\nDaten";
	}

	@Override
	protected void onInit()
	{
		c_objektTyp.init("Objekt-Typen", "ObjektArt", 0, 0, false,
						 "Liste der Objekt-Arten bearbeiten");

		kEigentuemer.init("Eigentümer wählen", false, false, true, 0, false);
		kAnsprech1.init("Ansprechpartner wählen", false, false, true, 0, false);
		kAnsprech2.init("Weiteren Ansprechparter wählen", false, false, true, 0, false);
		// Uses the label text set in initComponents ("Objekt-Nr."); this works because the
		// constructor has already run before onInit.
		eNr.init("AUTONUM_OBJEKT-NR", lNr.getText());
	}
}
