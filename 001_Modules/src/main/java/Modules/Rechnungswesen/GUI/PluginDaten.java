/*
 * A Swing plugin panel for editing the base data of an accounting document (RWObjekt): its number,
 * editor, status, dates, cancellation flag, recipient, delivery address and variable fields.
 * onInit fills the status and editor lists and wires the listeners. onUpdate copies the object
 * returned by getObjekt() into the widgets, and onReadData writes the widgets back into that same
 * object. Changing the recipient or the date writes to the object right away, so other plugins in
 * the dialog see the new values before onReadData runs. The constructor builds every widget first,
 * so all fields exist by the time these callbacks run.
 */
package Modules.Rechnungswesen.GUI;

import Layouts.FormularLayout;

import Model.ComboItem;

import Modules.Kontakte.Control.KontaktFunktionen;
import Modules.Kontakte.Model.Kontakt;
import Modules.Rechnungswesen.GUI.PositionsEditor.PluginPositionen;
import Modules.Rechnungswesen.Model.RWObjekt;

import Tools.Beans.DatumsFeld;
import Tools.Beans.KontaktAuswahl;
import Tools.Beans.TextFieldAutonum;
import Tools.ComboData.ComboFeld;
import Tools.Dialoge.AutoNumDialog;
import Tools.Pakete.PluginSystem.PluginPanel;
import Tools.TC.TCComponent;
import Tools.TC.TCHtmlInfo;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.JXTitledPanel;

/**
 * The type parameter is only passed on to PluginPanel; every method here works on the RWObjekt
 * that getObjekt() returns.
 */
public class PluginDaten<T> extends PluginPanel<T> {

	private JComboBox cbStatus;
	private ComboFeld c_bearbeiter;
	private DatumsFeld datum;
	private DatumsFeld leistungVon;
	private DatumsFeld leistungBis;
	private JTextArea eBemerkungen;
	private TextFieldAutonum eNr;
	private JTextField eZeichen;
	private JCheckBox cbStorniert;
	private KontaktAuswahl kontaktAuswahl;
	private KontaktAuswahl kontaktAuswahlLiefer;
	private BeanRWVariableFelder varFelder;
	private JLabel l_nr;
	private JLabel lBearbeiter;
	private JLabel lStorniert;
	private JLabel lZeichen;
	private JLabel lStatus;
	private JLabel jLabel1;
	private JTextPane e_generatorInfo;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JScrollPane jScrollPane3;
	private JXTitledPanel pDatum;
	private JXTitledPanel pEmpfaenger;
	private JXTitledPanel pEmpfaenger1;
	private JXTitledPanel pNr;
	private JPanel pNrInnen;
	private JPanel pOben;
	private JPanel pObenFelder;
	private JPanel pUnten;
	private JScrollPane spBemerkungen;

	/**
	 * Only builds the widgets; no object data is loaded until onUpdate.
	 */
	public PluginDaten() {
		initComponents();
	}
	
	@Override
	protected void onInit() {
		// The write check enables both contact pickers here; onUpdate checks the recipient picker
		// again per document type.
		kontaktAuswahl.setEnabled(isWriteEnabled());
		kontaktAuswahlLiefer.setEnabled(isWriteEnabled());

		// onUpdate selects an entry by dokStatus and onReadData stores the selected id back, so
		// the ids in this list have to match dokStatus values.
		ComboItem.fillComboBox(RWObjekt.getStatusListe(3), cbStatus);
		
		c_bearbeiter.init("Liste der Bearbeiter festlegen", "Bearbeiter", 0, 0, true,
				"Liste der Bearbeiten ändern");
		kontaktAuswahlLiefer.init("Lieferanschrift wählen / anlegen", true, true, false, 0, false);
		kontaktAuswahl.init("Empfänger wählen / bearbeiten", true, true, false, 0, false);

		// On a recipient change, only the main contact is copied into the object
		// (readKontakt(false)); the delivery address ids wait until onReadData. readKontakt must
		// run before updateBemerkungen, because that method reads id_kontakt from the object, not
		// from the picker. Each sibling plugin is looked up by class and skipped when getPlugin
		// returns null.
		kontaktAuswahl.setActionListeners(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				readKontakt(false);
				updateBemerkungen();

				PluginPositionenAlt pos = getPlugin(PluginPositionenAlt.class);
				if (pos != null) {
					pos.resetSelObjektKfz();
					pos.reUpdate();
				}
				PluginPositionen pos2 = getPlugin(PluginPositionen.class);
				if (pos2 != null) {
					RWObjekt r = getObjekt();
					// Set just before initKfzOderObjekt so that the positions plugin sees the new
					// recipient in the object.
					r.id_kontakt = kontaktAuswahl.getKontaktId();
					pos2.initKfzOderObjekt();	
				}
				// Anrede aktualisieren
				PluginTexte pluginTexte = getPlugin(PluginTexte.class);
				if (pluginTexte != null) {
					pluginTexte.updateAnrede();
				}

			}
		});
		// Keeps the object's date current as soon as the field fires, without waiting for
		// onReadData.
		datum.setActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				RWObjekt rwObjekt = getObjekt();
				rwObjekt.datum = datum.getDatum();
			}
		});

	}

	@Override
	protected String getTitel() {
		return "Basis-\nDaten";
	}


	/**
	 * Refreshes every widget from the current object; calling it again after replaceObjekt shows
	 * the newly loaded document.
	 */
	@Override
	protected void onUpdate() {
		RWObjekt rwObjekt = getObjekt();
		
		TCComponent.setVisible(rwObjekt.hatDokStatus(),lStatus, cbStatus);
		// No components are passed here, so this call changes the visibility of nothing for
		// invoices, credit notes and corrective invoices.
		TCComponent.setVisible(rwObjekt.typ == RWObjekt.TYP_RECHNUNG || rwObjekt.typ == RWObjekt.TYP_KORREKTURRECHNUNG || rwObjekt.typ == RWObjekt.TYP_GUTSCHRIFT);

		// Selects the combo entry whose id equals dokStatus; the status row is only visible when
		// hatDokStatus() is true.
		ComboItem.selectComboItemById(rwObjekt.dokStatus, cbStatus);
		// The label shows the type string followed by " Nr.", and the same text is passed to
		// eNr.init as the caption for number generation.
		l_nr.setText(rwObjekt.getTypString() + " Nr.");
		eNr.init(AutoNumDialog.getRWIdent(rwObjekt.typ), l_nr.getText());
		// Checks for duplicate numbers in column NR of R_DOKUMENTE, limited to documents of the
		// same type; for example, typ 2 gives the condition "TYP=2". When the user chooses to open
		// the document that holds the entered number, the listener loads it by id and swaps it
		// into the dialog.
		eNr.initCheckVergeben("R_DOKUMENTE", "NR", "TYP=" + rwObjekt.typ, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				int id = eNr.getIdToOpen();
				RWObjekt rwObjekt = RWObjekt.loadById(id);
				getDialog().replaceObjekt(rwObjekt);
			}
		});
		// Excludes this document's own id, so its stored number is not reported as already taken.
		eNr.setIdCheckException(rwObjekt.id);
		
		// For an Abschlag the recipient can never be changed here. For every other type the field
		// follows the write check, as in onInit.
		if (rwObjekt.typ == RWObjekt.TYP_ABSCHLAG) {
			kontaktAuswahl.setEnabled(false);
		} else {
			kontaktAuswahl.setEnabled(isWriteEnabled());
		}
		
		// When loadById returns no source document, the info pane is cleared so that no text from
		// a previously shown document remains.
		RWObjekt generiertAus = RWObjekt.loadById(rwObjekt.id_bezugsdokument);
		if (generiertAus != null) { 
			TCHtmlInfo h = new TCHtmlInfo(3);
			h.addTextLn("Generiert aus",generiertAus.getTypString());
			h.addTextLn("mit der Nr. ",generiertAus.nr);
			h.setToTextComponent(e_generatorInfo);
			
		} else {
			e_generatorInfo.setText("");
		}


		// Both pickers are set before updateBemerkungen runs; the remarks themselves come from the
		// object's id_kontakt.
		kontaktAuswahl.setKontaktId(rwObjekt.id_kontakt, rwObjekt.id_adresse, rwObjekt.id_kontaktPerson);
		kontaktAuswahlLiefer.setKontaktId(rwObjekt.idKontaktLiefer, rwObjekt.idAdresseLiefer,
				rwObjekt.idPersonLiefer);
		updateBemerkungen();

		c_bearbeiter.setSelectionById(rwObjekt.id_bearbeiter);
		datum.setDatum(rwObjekt.datum);
		leistungVon.setDatum(rwObjekt.datumLeistungVon);
		leistungBis.setDatum(rwObjekt.datumLeistungBis);
		eNr.setText(rwObjekt.nr);
		cbStorniert.setSelected(rwObjekt.storniert);
		eZeichen.setText(rwObjekt.zeichen);

		// The variable fields are bound to this object here and written back by varFelder.save()
		// in onReadData.
		varFelder.setRWObjekt(rwObjekt);

	}
	
	/**
	 * Copies all widgets back into the object. The status is written only when the document has
	 * one, which matches when onUpdate shows it.
	 */
	@Override
	protected void onReadData() {
		RWObjekt rwObjekt = getObjekt();

		if (rwObjekt.hatDokStatus()) {
			rwObjekt.dokStatus = ComboItem.getSelectedId(cbStatus);
		}
		rwObjekt.datum = datum.getDatum();
		rwObjekt.datumLeistungVon = leistungVon.getDatum();
		rwObjekt.datumLeistungBis = leistungBis.getDatum();

		rwObjekt.id_bearbeiter = c_bearbeiter.getSelectedId();
		rwObjekt.nr = eNr.getText();
		rwObjekt.zeichen = eZeichen.getText();

		rwObjekt.idKontaktLiefer = kontaktAuswahlLiefer.getKontaktId();
		rwObjekt.idAdresseLiefer = kontaktAuswahlLiefer.getAdressId();
		rwObjekt.idPersonLiefer = kontaktAuswahlLiefer.getPersonId();
		rwObjekt.storniert = cbStorniert.isSelected();

		// Also copies the recipient, which the recipient listener may already have done, together
		// with the delivery ids again; both passes read the same picker values.
		readKontakt(true);
		varFelder.save();
	}
	
	/**
	 * Passing false, as the recipient listener does, leaves the delivery address ids in the object
	 * unchanged.
	 */
	private void readKontakt(boolean inklLieferanschrift) {
		RWObjekt rwObjekt = getObjekt();
		rwObjekt.id_kontakt = kontaktAuswahl.getKontaktId();
		rwObjekt.id_adresse = kontaktAuswahl.getAdressId();
		rwObjekt.id_kontaktPerson = kontaktAuswahl.getPersonId();
		if (inklLieferanschrift) {
			rwObjekt.idKontaktLiefer = kontaktAuswahlLiefer.getKontaktId();
			rwObjekt.idPersonLiefer = kontaktAuswahlLiefer.getPersonId();
			rwObjekt.idAdresseLiefer = kontaktAuswahlLiefer.getAdressId();
		}

	}

	/**
	 * Loads the contact stored in the object; when there is no such contact, the remarks area is
	 * cleared.
	 */
	private void updateBemerkungen() {
		RWObjekt rwo = getObjekt();
		Kontakt k = KontaktFunktionen.loadKontaktById(rwo.id_kontakt);
		if (k != null) {
			eBemerkungen.setText(k.bemerkungen);
		} else {
			eBemerkungen.setText(null);
		}
	}



	/**
	 * Builds the layout. GridLayout(2, 1) splits the panel into two halves of equal height: the
	 * number, recipient and delivery panels with the recipient remarks on top, and the variable
	 * fields with the "Weitere Daten" form below.
	 */
	private void initComponents() {

		pOben = new JPanel();
		pObenFelder = new JPanel();
		pNr = new JXTitledPanel();
		pNrInnen = new JPanel();
		l_nr = new JLabel();
		eNr = new TextFieldAutonum();
		lBearbeiter = new JLabel();
		c_bearbeiter = new ComboFeld();
		jScrollPane3 = new JScrollPane();
		e_generatorInfo = new JTextPane();
		pEmpfaenger = new JXTitledPanel();
		kontaktAuswahl = new KontaktAuswahl();
		pEmpfaenger1 = new JXTitledPanel();
		kontaktAuswahlLiefer = new KontaktAuswahl();
		spBemerkungen = new JScrollPane();
		eBemerkungen = new JTextArea();
		pUnten = new JPanel();
		varFelder = new BeanRWVariableFelder();
		pDatum = new JXTitledPanel();
		lStatus = new JLabel();
		cbStatus = new JComboBox();
		jLabel1 = new JLabel();
		datum = new DatumsFeld();
		jLabel2 = new JLabel();
		leistungVon = new DatumsFeld();
		jLabel3 = new JLabel();
		leistungBis = new DatumsFeld();
		lZeichen = new JLabel();
		eZeichen = new JTextField();
		lStorniert = new JLabel();
		cbStorniert = new JCheckBox();

		setLayout(new java.awt.GridLayout(2, 1));

		pOben.setLayout(new java.awt.BorderLayout());

		pObenFelder.setLayout(new java.awt.GridLayout(1, 0));

		pNr.setTitle("grundsätzliche Angaben");
		pNr.setPreferredSize(new java.awt.Dimension(313, 50));
		pNr.getContentContainer().setLayout(new java.awt.BorderLayout());

		pNrInnen.setLayout(new FormularLayout());

		l_nr.setHorizontalAlignment(SwingConstants.RIGHT);
		l_nr.setText("Nr.");
		pNrInnen.add(l_nr);

		eNr.setToolTipText("DATEV unterstützt max. 12 Stellen\nkeine Leerzeichen\nnur folgende Sonderzeichen $ % & - + * /");
		pNrInnen.add(eNr);

		lBearbeiter.setHorizontalAlignment(SwingConstants.RIGHT);
		lBearbeiter.setText("Bearbeiter");
		pNrInnen.add(lBearbeiter);
		pNrInnen.add(c_bearbeiter);

		// The number and editor form sits at the top, and the source document info fills the
		// remaining space beneath it.
		pNr.getContentContainer().add(pNrInnen, BorderLayout.NORTH);

		jScrollPane3.setOpaque(false);
		jScrollPane3.setMinimumSize(new java.awt.Dimension(23, 50));
		jScrollPane3.setPreferredSize(new java.awt.Dimension(8, 60));

		e_generatorInfo.setContentType("text/html");
		e_generatorInfo.setEditable(false);
		e_generatorInfo.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		jScrollPane3.setViewportView(e_generatorInfo);

		pNr.getContentContainer().add(jScrollPane3, BorderLayout.CENTER);

		pObenFelder.add(pNr);

		pEmpfaenger.setTitle("Empfänger");
		pEmpfaenger.getContentContainer().setLayout(new java.awt.BorderLayout());

		pEmpfaenger.getContentContainer().add(kontaktAuswahl, BorderLayout.CENTER);

		pObenFelder.add(pEmpfaenger);

		pEmpfaenger1.setTitle("Abweichende Lieferanschrift");
		pEmpfaenger1.getContentContainer().setLayout(new java.awt.BorderLayout());

		pEmpfaenger1.getContentContainer().add(kontaktAuswahlLiefer, BorderLayout.CENTER);

		pObenFelder.add(pEmpfaenger1);

		pOben.add(pObenFelder, BorderLayout.CENTER);

		spBemerkungen.setBorder(BorderFactory.createTitledBorder("Hinterlegte Bemerkungen zum Empfänger"));
		spBemerkungen.setPreferredSize(new java.awt.Dimension(176, 80));

		// Read-only, because the remarks belong to the contact and are only shown here; they are
		// reloaded whenever the recipient changes.
		eBemerkungen.setEditable(false);
		eBemerkungen.setColumns(20);
		eBemerkungen.setRows(1);
		spBemerkungen.setViewportView(eBemerkungen);

		pOben.add(spBemerkungen, BorderLayout.SOUTH);

		add(pOben);

		pUnten.setLayout(new java.awt.BorderLayout());
		pUnten.add(varFelder, BorderLayout.CENTER);

		pDatum.setTitle("Weitere Daten");
		pDatum.setPreferredSize(new java.awt.Dimension(240, 165));
		// Gives the labels in the "Weitere Daten" form a width of 80 pixels.
		FormularLayout formularLayout1 = new FormularLayout();
		formularLayout1.setLabelWidth(80);
		pDatum.getContentContainer().setLayout(formularLayout1);

		lStatus.setText("Status");
		pDatum.getContentContainer().add(lStatus);

		pDatum.getContentContainer().add(cbStatus);

		jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel1.setText("Datum");
		pDatum.getContentContainer().add(jLabel1);
		pDatum.getContentContainer().add(datum);

		jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel2.setText("Leistung von");
		pDatum.getContentContainer().add(jLabel2);
		pDatum.getContentContainer().add(leistungVon);

		jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel3.setText("Leistung bis");
		pDatum.getContentContainer().add(jLabel3);
		pDatum.getContentContainer().add(leistungBis);

		lZeichen.setHorizontalAlignment(SwingConstants.RIGHT);
		lZeichen.setText("Zeichen");
		pDatum.getContentContainer().add(lZeichen);
		pDatum.getContentContainer().add(eZeichen);

		lStorniert.setText("Storno");
		pDatum.getContentContainer().add(lStorniert);

		cbStorniert.setText("storniert");
		// Not focusable, so tabbing through the form skips the cancellation checkbox.
		cbStorniert.setFocusable(false);
		pDatum.getContentContainer().add(cbStorniert);

		pUnten.add(pDatum, BorderLayout.WEST);

		add(pUnten);
	}


}
