/*
 * Shows and edits an animal's main data as one panel of a plugin dialog. The constructor builds
 * the Swing form through initComponents, and onInit then fits labels, combos and check buttons to
 * the animal kind. onUpdate copies the Tier returned by getObjekt() into the widgets, and
 * onReadData copies the widget values back. onReadData also runs when the panel is hidden and
 * before a parent is picked or created, so typed values are already on the Tier at those points.
 * The Vater and Mutter buttons store 1 or 2 in geschlechtVorfahreWaehlen and open one shared
 * popup, whose entries read that value to pick, create or clear that parent.
 */
package Modules.Tiere.GUI;

import GUI.ComboEdit;

import Layouts.FormularLayout;

import Modules.Tiere.Control.TierFunktionen;
import Modules.Tiere.Model.Tier;

import Tools.Beans.DatumsFeld;
import Tools.Beans.DatumsUhrzeitFeld;
import Tools.Beans.KontaktAuswahl;
import Tools.Beans.TextButtonField;
import Tools.Beans.TextFieldAutonum;
import Tools.Dialoge.Dialog;
import Tools.JavaExtensions.Message;
import Tools.Pakete.PluginSystem.PluginDialog;
import Tools.Pakete.PluginSystem.PluginPanel;
import Tools.TC.TCMsg;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.JXImageView;
import org.jdesktop.swingx.JXTitledPanel;

/**
 * Plugin Hauptdaten für Tiere.
 */
public class PluginHauptdaten<T> extends PluginPanel<T> {

	// der Titel des Plugins
	@Override
	protected String getTitel() {
		// A fixed title string; unlike most labels it is not read from a resource bundle.
		return "Hauptdaten";
	}

	/**
	 * Every widget field is created here. The three ComboEdit wrappers are created later, in
	 * onInit.
	 */
	public PluginHauptdaten() {
		initComponents();
	}

	/**
	 * These wrappers translate between the ids stored on the Tier and the entries of comboRasse,
	 * comboFarbe and cbHaartyp, through selectItemById and getIdBySelectedItem. They stay null
	 * until onInit has run, so onUpdate and onReadData both require onInit to have run first.
	 */
	private ComboEdit comboEditRasse;
	private ComboEdit comboEditFarbe;
	private ComboEdit comboEditHaartyp;

	/**
	 * Plugin aufbauen etc.
	 */
	@Override
	protected void onInit() {
		// Abweichende Beschriftungen für "Geboren" (Nicht-Säugetiere) und "Rufname" (Vögel)
		if(!TierFunktionen.isSaeugetier()) {
			// Non-mammals get their birth label text from the VogelTable bundle instead of
			// TiereStrings.
			l_geboren.setText(resVogel.getString("GEBOREN"));
		}
		if(TierFunktionen.isVogel()) {
			// Birds get a different caption for the Rufname field. Further down, the same field
			// gets a button that checks the ring number.
			l_rufname.setText(resVogel.getString("RUFNAME"));
		}

		// Rasse, Farbe und Haartyp
		comboEditRasse = new ComboEdit(comboRasse, "TIER_COMBOS", "Modules.Tiere.GUI.TiereStrings", "val",
				TierFunktionen.identRasse());
		// The three wrappers share the table name, the bundle and the column "val". They differ
		// only in the identifier passed last, which comes from TierFunktionen.
		comboEditFarbe = new ComboEdit(comboFarbe, "TIER_COMBOS", "Modules.Tiere.GUI.TiereStrings", "val",
				TierFunktionen.identFarbe());
		comboEditHaartyp = new ComboEdit(cbHaartyp, "TIER_COMBOS", "Modules.Tiere.GUI.TiereStrings", "val",
				TierFunktionen.identHaartyp());
		// Bei Nicht Säugetieren gibt es keinen Haartyp
		if(!TierFunktionen.isSaeugetier()) {
			// Only the label and the combo are hidden. onReadData still reads comboEditHaartyp, so
			// a non-mammal keeps whatever id the hidden combo holds.
			lHaartyp.setVisible(false);
			cbHaartyp.setVisible(false);
		}

		// Automatische Zuchtbuchnr., Prüfung ob die Nr. bereits vergeben ist
		eNr.init("ZB-NR", l_zuchtbuchnr.getText());
		// The uniqueness check on the Zuchtbuch number is limited to rows whose TIERART equals
		// TierFunktionen.TIERART, which is spliced into the condition string. The listener loads
		// the animal whose id eNr reports and hands it to getDialog().replaceObjekt.
		eNr.initCheckVergeben("TIER_HAUPT", "NR",
				"TIERART='" + TierFunktionen.TIERART + "'",
				new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				int id = eNr.getIdToOpen();
				Tier tier = TierFunktionen.loadTierById(id);
				getDialog().replaceObjekt(tier);
			}
		});

		// Geschlecht
		comboGeschlecht.addItem(TierFunktionen.BEZEICHNUNG_UNBEKANNT);
		// Together with the first addItem above, this order fixes the indices: unbekannt 0,
		// männlich 1, weiblich 2. onReadData stores the selected index as geschlecht and onUpdate
		// restores it by index, so reordering these calls would change the meaning of stored
		// values. The values 1 and 2 also match geschlechtVorfahreWaehlen.
		comboGeschlecht.addItem(TierFunktionen.BEZEICHNUNG_MAENNLICH);
		comboGeschlecht.addItem(TierFunktionen.BEZEICHNUNG_WEIBLICH);
		// Nur bei Pferden kastrierte Männchen
		if(TierFunktionen.isPferd()) {
			// Index 3, kastriert, exists only in the combo shown for horses.
			comboGeschlecht.addItem(TierFunktionen.BEZEICHNUNG_MAENNLICH_KASTRIERT);
		}

		// bei artenschutz-Versionen die CheckBox "aktiv" verstecken
		if(TierFunktionen.isArtenschutz)
			ch_aktiv.setVisible(false);

		// Bei ReadOnly die buttons zum Rasse/Farben-Bearbeiten deaktivieren
		if(!getDialog().isWriteEnabled()) {
			// A dialog without write access cannot open the editors for the Rasse and Farbe lists.
			btnRasse.setEnabled(false);
			btnFarbe.setEnabled(false);
		}

		// Kontakte - Züchter und Besitzer
		kZuechter.init("Züchter", false, false, true, 0, false);
		// All three contact pickers are initialised with the same flags and differ only in their
		// caption.
		kBesitzer.init("Besitzer", false, false, true, 0, false);
		kVorbesitzer.init("Vorbesitzer", false, false, true, 0, false);

		// Chip-Nr.-Overlay
		ActionListener alChipNr = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The field text is written into tier.chipNr before the check, so the Tier is
				// changed even if the dialog is never saved. isChipNrFrei returns null when the
				// number is free; otherwise it returns a description of the holder, which is
				// appended to the error. For example, "123" when free shows "Die Chip-Nr. 123 ist
				// noch nicht vergeben."
				Tier tier = (Tier) getObjekt();
				tier.chipNr = eChipNr.getText();
				String vergeben = tier.isChipNrFrei();
				if(vergeben==null) {
					TCMsg.info(null, "Die Chip-Nr. " + tier.chipNr + " ist noch nicht vergeben.");
				} else {
					TCMsg.error(null, "Die Nr. " + tier.chipNr + " ist bereits vergeben:\n" + vergeben);
				}
			}
		};
		// Adds the search-icon button with its tooltip inside the chip number field and attaches
		// the check above to it.
		eChipNr.init("/smpk/suchen.png", "Prüft, ob die Chip-Nr. bereits vergeben ist", alChipNr);
		// Ring-Nr.-Overlay (bei Vögeln)
		if(TierFunktionen.isVogel()) {
			ActionListener alRingNr = new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					Tier tier = (Tier) getObjekt();
					// The ring number is taken from the Rufname field, since for birds that field
					// carries the ring number. Its text is stored in tier.rufname and checked by
					// isRingNrFrei, with the same null-means-free convention as the chip check.
					tier.rufname = eRufname.getText();
					String vergeben = tier.isRingNrFrei();
					if(vergeben==null) {
						TCMsg.info(null, "Die Ring-Nr. " + tier.rufname + " ist noch nicht vergeben.");
					} else {
						TCMsg.error(null, "Die Ring-Nr. " + tier.rufname + " ist bereits vergeben:\n" + vergeben);
					}
				}
			};
			eRufname.init("/smpk/suchen.png", "Prüft, ob die Ring-Nr. bereits vergeben ist", alRingNr);
		} else {
			// Non-birds keep the Rufname text field but lose its check button.
			eRufname.setButtonVisible(false);
		}
	}

	/**
	 * Aktivierung: Dialog anzeigen etc.
	 */
	@Override
	protected void onActivation() {
		// Activation only refreshes the calculation panel for the current Tier. It neither reads
		// nor writes any other widget.
		Tier t = (Tier) getObjekt();

		// Berechnungen anzeigen
		berechnungsPanel.anzeigen(t);
	}

	/**
	 * Daten auslesen.
	 */
	@Override
	protected void onReadData() {
		// Copies every editable widget back into the Tier, mirroring the fields that onUpdate
		// fills.
		Tier t = (Tier) getObjekt();
		t.aktiv = ch_aktiv.isSelected();
		t.name = e_name.getText();
		t.rufname = eRufname.getText();
		t.nr = eNr.getText();
		t.chipNr = eChipNr.getText();
		t.eigener_besitz = cb_besitz.isSelected();
		t.eigene_zucht = cb_zucht.isSelected();
		t.bemerkungen = e_bemerkungen.getText();
		// The combo index is stored directly, for example 2 for weiblich (see the order set in
		// onInit).
		t.geschlecht = comboGeschlecht.getSelectedIndex();
		t.abgabedatum = datumAbgabe.getDatum();
		t.kaufdatum = datumKauf.getDatum();
		t.rasse = comboEditRasse.getIdBySelectedItem();
		t.farbe = comboEditFarbe.getIdBySelectedItem();
		t.haartyp = comboEditHaartyp.getIdBySelectedItem();
		t.geboren = geboren.getCalendar();
		t.gestorben = gestorben.getCalendar();
		t.idZuechter = kZuechter.getKontaktId();
		t.idBesitzer = kBesitzer.getKontaktId();
		// The contact ids are read first and then overridden below. If eigene Zucht is checked, a
		// breeder chosen earlier is stored as 0 even though the hidden picker still holds it.
		t.idVorbesitzer = kVorbesitzer.getKontaktId();
		// bei eigener Zucht ist die idZüchter obsolet und wird immer auf 0 gesetzt
		if(t.eigene_zucht) t.idZuechter = 0;
		// bei eigenem Besitz ist die idBesitzer obsolet und wird immer auf 0 gesetzt
		if(t.eigener_besitz) t.idBesitzer = 0;

		// Every read ends by moving the focus to the name field. This includes reads triggered by
		// hiding the panel or by the parent popup.
		e_name.requestFocus();
	}

	/**
	 * Komponenten hinzufügen.
	 */
	private void initComponents() {
		// The popup and its three entries are created here and wired further down. Both the Vater
		// and the Mutter button use this same popup.
		m_vorfahre = new JPopupMenu();
		m_aus_bestand = new JMenuItem();
		m_neu_anlegen = new JMenuItem();
		m_entfernen = new JMenuItem();
		pKontakte = new JXTitledPanel();
		kZuechter = new KontaktAuswahl();
		kBesitzer = new KontaktAuswahl();
		kVorbesitzer = new KontaktAuswahl();
		pLinks = new JPanel();
		tp_daten = new JXTitledPanel();
		l_name = new JLabel();
		pName = new JPanel();
		b_nameCheck = new JButton();
		e_name = new JTextField();
		l_rufname = new JLabel();
		eRufname = new TextButtonField();
		lChipNr = new JLabel();
		eChipNr = new TextButtonField();
		l_zuchtbuchnr = new JLabel();
		eNr = new TextFieldAutonum();
		l_rasse = new JLabel();
		pRasse = new JPanel();
		btnRasse = new JButton();
		comboRasse = new JComboBox<>();
		l_farbe = new JLabel();
		pFarbe = new JPanel();
		comboFarbe = new JComboBox<>();
		btnFarbe = new JButton();
		lHaartyp = new JLabel();
		pHaartyp = new JPanel();
		cbHaartyp = new JComboBox<>();
		bHaartyp = new JButton();
		l_geschlecht = new JLabel();
		comboGeschlecht = new JComboBox<>();
		l_vater = new JLabel();
		b_vater = new JButton();
		l_mutter = new JLabel();
		b_mutter = new JButton();
		pAktiv_DO_NOT_REMOVE = new JPanel();
		ch_aktiv = new JCheckBox();
		pEigene = new JPanel();
		cb_zucht = new JCheckBox();
		cb_besitz = new JCheckBox();
		l_geboren = new JLabel();
		geboren = new DatumsUhrzeitFeld();
		l_gestorben = new JLabel();
		gestorben = new DatumsUhrzeitFeld();
		lKaufdatum = new JLabel();
		datumKauf = new DatumsFeld();
		lAbgabedatum = new JLabel();
		datumAbgabe = new DatumsFeld();
		pMitte = new JPanel();
		tp_bild = new JXTitledPanel();
		bild = new JXImageView();
		tp_bemerkungen = new JXTitledPanel();
		sp_bemerkungen = new JScrollPane();
		e_bemerkungen = new JTextArea();
		tp_informationen = new JXTitledPanel();
		berechnungsPanel = new BerechnungsPanel();

		// Each popup entry only forwards to its handler method. Which parent the handler changes
		// depends on geschlechtVorfahreWaehlen, which the button that opened the popup has set.
		m_aus_bestand.setIcon(new ImageIcon(getClass().getResource("/smp1/suchen.png"))); // NOI18N
		m_aus_bestand.setText("Aus Bestand wählen");
		m_aus_bestand.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				m_aus_bestandActionPerformed(evt);
			}
		});
		m_vorfahre.add(m_aus_bestand);

		m_neu_anlegen.setIcon(new ImageIcon(getClass().getResource("/smp1/neu.png"))); // NOI18N
		m_neu_anlegen.setText("Neu Anlegen");
		m_neu_anlegen.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				m_neu_anlegenActionPerformed(evt);
			}
		});
		m_vorfahre.add(m_neu_anlegen);

		m_entfernen.setIcon(new ImageIcon(getClass().getResource("/smp1/loeschen.png"))); // NOI18N
		m_entfernen.setText("Entfernen");
		m_entfernen.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				m_entfernenActionPerformed(evt);
			}
		});
		m_vorfahre.add(m_entfernen);

		// Hiding the panel calls formComponentHidden, which writes the widget values to the Tier
		// through onReadData.
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentHidden(ComponentEvent evt) {
				formComponentHidden(evt);
			}
		});
		// Layout: the contacts panel sits EAST and pLinks sits CENTER. Inside pLinks, the data
		// form is CENTER and the picture, remarks and information column pMitte is EAST.
		setLayout(new BorderLayout());

		pKontakte.setTitle("Kontakte");
		pKontakte.setPreferredSize(new Dimension(240, 210));
		// One grid row for each of the three contact pickers.
		pKontakte.getContentContainer().setLayout(new GridLayout(3, 1));
		pKontakte.getContentContainer().add(kZuechter);
		pKontakte.getContentContainer().add(kBesitzer);
		pKontakte.getContentContainer().add(kVorbesitzer);
		add(pKontakte, BorderLayout.EAST);

		pLinks.setLayout(new BorderLayout());

		tp_daten.setTitle("Hauptdaten");
		tp_daten.setPreferredSize(new Dimension(350, 922));
		// The form's content is added strictly as label then field, so the order of the add calls
		// below sets the order of the rows.
		FormularLayout formularLayout2 = new FormularLayout();
		formularLayout2.setLabelWidth(70);
		formularLayout2.setRowHeight(28);
		formularLayout2.setRowGap(9);
		tp_daten.getContentContainer().setLayout(formularLayout2);

		l_name.setHorizontalAlignment(SwingConstants.RIGHT);
		// Some captions come from the TiereStrings bundle, while others (Chip-Nr., ZB-Nr.,
		// Haartyp, Gestorben, Kauf, Abgabe) are fixed German strings.
		ResourceBundle bundle = ResourceBundle.getBundle("Modules/Tiere/GUI/TiereStrings");
		l_name.setText(bundle.getString("NAME"));
		tp_daten.getContentContainer().add(l_name);

		pName.setLayout(new BorderLayout());

		b_nameCheck.setIcon(new ImageIcon(getClass().getResource("/smpk/suchen.png"))); // NOI18N
		b_nameCheck.setToolTipText("Prüfen, ob der Name bereits vergeben ist");
		b_nameCheck.setBorder(null);
		b_nameCheck.setFocusable(false);
		b_nameCheck.setMargin(new Insets(2, 1, 2, 1));
		b_nameCheck.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				b_nameCheckActionPerformed(evt);
			}
		});
		pName.add(b_nameCheck, BorderLayout.EAST);
		pName.add(e_name, BorderLayout.CENTER);

		tp_daten.getContentContainer().add(pName);

		l_rufname.setHorizontalAlignment(SwingConstants.RIGHT);
		l_rufname.setText(bundle.getString("RUFNAME"));
		tp_daten.getContentContainer().add(l_rufname);
		tp_daten.getContentContainer().add(eRufname);

		lChipNr.setHorizontalAlignment(SwingConstants.RIGHT);
		lChipNr.setText("Chip-Nr.");
		tp_daten.getContentContainer().add(lChipNr);
		tp_daten.getContentContainer().add(eChipNr);

		l_zuchtbuchnr.setHorizontalAlignment(SwingConstants.RIGHT);
		l_zuchtbuchnr.setText("ZB-Nr.");
		tp_daten.getContentContainer().add(l_zuchtbuchnr);
		tp_daten.getContentContainer().add(eNr);

		l_rasse.setHorizontalAlignment(SwingConstants.RIGHT);
		l_rasse.setText(bundle.getString("RASSE"));
		tp_daten.getContentContainer().add(l_rasse);

		pRasse.setLayout(new BorderLayout());

		btnRasse.setIcon(new ImageIcon(getClass().getResource("/smpk/neu.png"))); // NOI18N
		btnRasse.setToolTipText("Verfügbare Rassen bearbeiten");
		btnRasse.setBorder(null);
		btnRasse.setFocusable(false);
		btnRasse.setMargin(new Insets(2, 1, 2, 1));
		btnRasse.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				btnRasseActionPerformed(evt);
			}
		});
		pRasse.add(btnRasse, BorderLayout.EAST);

		comboRasse.setBorder(BorderFactory.createEtchedBorder());
		pRasse.add(comboRasse, BorderLayout.CENTER);

		tp_daten.getContentContainer().add(pRasse);

		l_farbe.setHorizontalAlignment(SwingConstants.RIGHT);
		l_farbe.setText(bundle.getString("FARBE"));
		tp_daten.getContentContainer().add(l_farbe);

		pFarbe.setLayout(new BorderLayout());

		comboFarbe.setBorder(BorderFactory.createEtchedBorder());
		pFarbe.add(comboFarbe, BorderLayout.CENTER);

		btnFarbe.setIcon(new ImageIcon(getClass().getResource("/smpk/neu.png"))); // NOI18N
		btnFarbe.setToolTipText("Verfügbare Farben bearbeiten");
		btnFarbe.setBorder(null);
		btnFarbe.setFocusable(false);
		btnFarbe.setMargin(new Insets(2, 1, 2, 1));
		btnFarbe.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				btnFarbeActionPerformed(evt);
			}
		});
		pFarbe.add(btnFarbe, BorderLayout.EAST);

		tp_daten.getContentContainer().add(pFarbe);

		lHaartyp.setHorizontalAlignment(SwingConstants.RIGHT);
		lHaartyp.setText("Haartyp");
		tp_daten.getContentContainer().add(lHaartyp);

		pHaartyp.setLayout(new BorderLayout());

		cbHaartyp.setBorder(BorderFactory.createEtchedBorder());
		pHaartyp.add(cbHaartyp, BorderLayout.CENTER);

		bHaartyp.setIcon(new ImageIcon(getClass().getResource("/smpk/neu.png"))); // NOI18N
		bHaartyp.setToolTipText("Verfügbare Haartypen bearbeiten");
		bHaartyp.setBorder(null);
		bHaartyp.setFocusable(false);
		bHaartyp.setMargin(new Insets(2, 1, 2, 1));
		bHaartyp.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				bHaartypActionPerformed(evt);
			}
		});
		pHaartyp.add(bHaartyp, BorderLayout.EAST);

		tp_daten.getContentContainer().add(pHaartyp);

		l_geschlecht.setHorizontalAlignment(SwingConstants.RIGHT);
		l_geschlecht.setText(bundle.getString("GESCHLECHT"));
		tp_daten.getContentContainer().add(l_geschlecht);

		comboGeschlecht.setBorder(BorderFactory.createEtchedBorder());
		tp_daten.getContentContainer().add(comboGeschlecht);

		l_vater.setHorizontalAlignment(SwingConstants.RIGHT);
		l_vater.setText(bundle.getString("VATER"));
		tp_daten.getContentContainer().add(l_vater);

		// Both parent buttons start with the bundle's Waehlen text. setVater and setMutter later
		// replace it with the chosen animal's toString, or with the literal "Wählen".
		b_vater.setText(bundle.getString("Waehlen"));
		b_vater.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				b_vaterActionPerformed(evt);
			}
		});
		tp_daten.getContentContainer().add(b_vater);

		l_mutter.setHorizontalAlignment(SwingConstants.RIGHT);
		l_mutter.setText(bundle.getString("MUTTER"));
		tp_daten.getContentContainer().add(l_mutter);

		b_mutter.setText(bundle.getString("Waehlen"));
		b_mutter.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				b_mutterActionPerformed(evt);
			}
		});
		tp_daten.getContentContainer().add(b_mutter);

		ch_aktiv.setText("aktiv");
		ch_aktiv.setFocusable(false);

		// This GroupLayout centres the 70-pixel-wide, 26-pixel-high checkbox in a cell of at least
		// 70 by 28 pixels. Vertically that is 1 + 26 + 1 = 28, matching the form's row height of
		// 28 and label width of 70.
		GroupLayout pAktiv_DO_NOT_REMOVELayout = new GroupLayout(pAktiv_DO_NOT_REMOVE);
		pAktiv_DO_NOT_REMOVE.setLayout(pAktiv_DO_NOT_REMOVELayout);
		pAktiv_DO_NOT_REMOVELayout.setHorizontalGroup(pAktiv_DO_NOT_REMOVELayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGap(0, 70, Short.MAX_VALUE)
				.addGroup(pAktiv_DO_NOT_REMOVELayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(pAktiv_DO_NOT_REMOVELayout.createSequentialGroup()
								.addGap(0, 0, Short.MAX_VALUE)
								.addComponent(ch_aktiv, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
								.addGap(0, 0, Short.MAX_VALUE))));
		pAktiv_DO_NOT_REMOVELayout.setVerticalGroup(pAktiv_DO_NOT_REMOVELayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGap(0, 28, Short.MAX_VALUE)
				.addGroup(pAktiv_DO_NOT_REMOVELayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(pAktiv_DO_NOT_REMOVELayout.createSequentialGroup()
								.addGap(0, 1, Short.MAX_VALUE)
								.addComponent(ch_aktiv, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
								.addGap(0, 1, Short.MAX_VALUE))));

		tp_daten.getContentContainer().add(pAktiv_DO_NOT_REMOVE);

		pEigene.setLayout(new GridLayout(1, 2));

		// Both ownership boxes start checked, and onUpdate overwrites them from the Tier.
		cb_zucht.setSelected(true);
		cb_zucht.setText(bundle.getString("EIGENE_ZUCHT"));
		cb_zucht.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		cb_zucht.setFocusable(false);
		cb_zucht.setMargin(new Insets(0, 0, 0, 0));
		cb_zucht.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				cb_zuchtActionPerformed(evt);
			}
		});
		pEigene.add(cb_zucht);

		cb_besitz.setSelected(true);
		cb_besitz.setText(bundle.getString("EIGENES_TIER"));
		cb_besitz.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		cb_besitz.setFocusable(false);
		cb_besitz.setMargin(new Insets(0, 0, 0, 0));
		cb_besitz.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				cb_besitzActionPerformed(evt);
			}
		});
		pEigene.add(cb_besitz);

		tp_daten.getContentContainer().add(pEigene);

		l_geboren.setHorizontalAlignment(SwingConstants.RIGHT);
		l_geboren.setText(bundle.getString("GEBOREN"));
		tp_daten.getContentContainer().add(l_geboren);
		tp_daten.getContentContainer().add(geboren);

		l_gestorben.setHorizontalAlignment(SwingConstants.RIGHT);
		l_gestorben.setText("Gestorben");
		tp_daten.getContentContainer().add(l_gestorben);
		tp_daten.getContentContainer().add(gestorben);

		lKaufdatum.setHorizontalAlignment(SwingConstants.RIGHT);
		lKaufdatum.setText("Kauf");
		tp_daten.getContentContainer().add(lKaufdatum);
		tp_daten.getContentContainer().add(datumKauf);

		lAbgabedatum.setHorizontalAlignment(SwingConstants.RIGHT);
		lAbgabedatum.setText("Abgabe");
		tp_daten.getContentContainer().add(lAbgabedatum);
		tp_daten.getContentContainer().add(datumAbgabe);

		pLinks.add(tp_daten, BorderLayout.CENTER);

		pMitte.setPreferredSize(new Dimension(215, 747));
		pMitte.setLayout(new BorderLayout());

		tp_bild.setTitle("Bild");
		tp_bild.setToolTipText("Zeigt ein Bild aus der Galerie an");
		tp_bild.setPreferredSize(new Dimension(150, 160));
		tp_bild.getContentContainer().setLayout(new BorderLayout());

		bild.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent evt) {
				bildMouseClicked(evt);
			}
		});

		// An empty GroupLayout with zero-size gaps, so the image view contains no child components
		// and only draws its image.
		GroupLayout bildLayout = new GroupLayout(bild);
		bild.setLayout(bildLayout);
		bildLayout.setHorizontalGroup(bildLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGap(0, 0, Short.MAX_VALUE));
		bildLayout.setVerticalGroup(bildLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGap(0, 0, Short.MAX_VALUE));

		tp_bild.getContentContainer().add(bild, BorderLayout.CENTER);

		pMitte.add(tp_bild, BorderLayout.NORTH);

		tp_bemerkungen.setTitle("Bemerkungen");
		tp_bemerkungen.getContentContainer().setLayout(new BorderLayout());

		// One initial row with word wrapping; the surrounding scroll pane takes over once the text
		// grows.
		e_bemerkungen.setColumns(20);
		e_bemerkungen.setLineWrap(true);
		e_bemerkungen.setRows(1);
		e_bemerkungen.setWrapStyleWord(true);
		sp_bemerkungen.setViewportView(e_bemerkungen);

		tp_bemerkungen.getContentContainer().add(sp_bemerkungen, BorderLayout.CENTER);

		pMitte.add(tp_bemerkungen, BorderLayout.CENTER);

		tp_informationen.setTitle("Informationen");
		tp_informationen.setToolTipText("Zeigt das aktuelle Alter, Gewicht und Größe an");
		tp_informationen.setPreferredSize(new Dimension(150, 150));
		tp_informationen.getContentContainer().setLayout(new BorderLayout());
		tp_informationen.getContentContainer().add(berechnungsPanel, BorderLayout.CENTER);

		pMitte.add(tp_informationen, BorderLayout.SOUTH);

		pLinks.add(pMitte, BorderLayout.EAST);

		add(pLinks, BorderLayout.CENTER);
	}

	/**
	 * Abwahl bei "Zucht" macht einen Kontakt-Eintrag möglich.
	 * @param evt Event
	 */
	private void cb_zuchtActionPerformed(ActionEvent evt) {
		// Unchecking the box shows the breeder picker, checking it hides the picker. onUpdate
		// applies the same rule after loading.
		kZuechter.setVisible(!cb_zucht.isSelected());
	}

	/**
	 * Abwahl bei "Besitz" macht einen Kontakt-Eintrag möglich.
	 * @param evt Event
	 */
	private void cb_besitzActionPerformed(ActionEvent evt) {
		kBesitzer.setVisible(!cb_besitz.isSelected());
	}

	/**
	 * Daten auslesen wenn PluginPanel "geschlossen" wird (GUI ausblenden).
	 * @param evt Event
	 */
	private void formComponentHidden(ComponentEvent evt) {
		// Saves the widget values to the Tier whenever the panel is hidden, so switching to
		// another panel keeps the edits.
		Tier tier = (Tier) getObjekt();
		onReadData();
	}

	/**
	 * Click Mutter-Button.
	 * @param evt Event
	 */
	private void b_mutterActionPerformed(ActionEvent evt) {
		// 2 selects the mother. It is the same value as the female index in comboGeschlecht and
		// the one passed to lockGeschlecht.
		geschlechtVorfahreWaehlen = 2;

		// The popup opens directly below the pressed button.
		m_vorfahre.show(b_mutter, 0, b_mutter.getHeight());
	}

	/**
	 * Click Vater-Button.
	 * @param evt Event
	 */
	private void b_vaterActionPerformed(ActionEvent evt) {
		geschlechtVorfahreWaehlen = 1;

		// 1 selects the father. The popup opens directly below the button, at a y offset equal to
		// the button's height.
		m_vorfahre.show(b_vater, 0, b_vater.getHeight());
	}

	/**
	 * Menüeintrag zum Vorfahre aus dem Bestand wählen.
	 * @param evt Event
	 */
	private void m_aus_bestandActionPerformed(ActionEvent evt) {
		// onReadData runs first, so tier.geboren and tier.id reflect the current input before they
		// are used as search filters. The search lists only animals born before this one, never
		// the animal itself, and locks the sex to the parent being chosen.
		Tier tier = (Tier) getObjekt();
		onReadData();

		PnTierSuche ts = new PnTierSuche(false, false, false);
		ts.enableNeuAnlegen(true);
		ts.geborenVor(tier.geboren);
		ts.excludeId(tier.id);

		boolean ok;
		// Four outcomes: the dialog is cancelled and nothing happens; a name for a new animal was
		// entered, which hands off to elternteilNeuAnlegen; no valid id was selected (id 0 or
		// below) and nothing happens; or the chosen animal is loaded and set as the parent.
		if (geschlechtVorfahreWaehlen == 1) {// Vater / männlich
			ts.lockGeschlecht(1);

			ok = Dialog.open(ts);
			if(!ok) return;

			if(ts.getNeuAnlegenName()!=null) {
				elternteilNeuAnlegen(ts.getNeuAnlegenName());
				return;
			}

			int idV = ts.getSelectedId();
			if(idV<=0) return;

			setVater(TierFunktionen.loadTierById(idV));
		} else if (geschlechtVorfahreWaehlen == 2) {// Mutter / weiblich
			ts.lockGeschlecht(2);

			ok = Dialog.open(ts);
			if(!ok) return;

			if(ts.getNeuAnlegenName()!=null) {
				elternteilNeuAnlegen(ts.getNeuAnlegenName());
				return;
			}

			int idV = ts.getSelectedId();
			if(idV<=0) return;

			setMutter(TierFunktionen.loadTierById(idV));
		}
	}

	/**
	 * Eintrag entfernen.
	 * @param evt Event
	 */
	private void m_entfernenActionPerformed(ActionEvent evt) {
		// Clears the chosen parent: the button text goes back to "Wählen" and the Tier's parent id
		// becomes 0. If no parent button was pressed yet (value 0), nothing changes.
		if(geschlechtVorfahreWaehlen == 1)// Vater
			setVater(null);
		else if(geschlechtVorfahreWaehlen == 2) // Mutter
			setMutter(null);
	}

	/**
	 * Neuen Vorfahre anlegen.
	 * @param evt Event
	 */
	private void m_neu_anlegenActionPerformed(ActionEvent evt) {
		// Passing null means the new parent gets no name from here.
		elternteilNeuAnlegen(null);
	}

	/**
	 * Elternteil neu anlegen.
	 */
	private void elternteilNeuAnlegen(String name) {
		// The new parent inherits the sex being chosen, the breed, aktiv and both ownership flags,
		// and is saved before its own dialog opens. After that dialog is confirmed, a positive id
		// is linked as father or mother, and the current animal's dialog is opened again. If the
		// dialog is cancelled, the new parent remains saved but is not linked.
		Tier tier = (Tier) getObjekt();
		Tier neuesTier = new Tier();

		// Reading the form first keeps the user's edits on the Tier, which is handed to the dialog
		// reopened at the end.
		onReadData();

		// Geschlechtswahl speichern
		neuesTier.geschlecht = geschlechtVorfahreWaehlen;

		// Geschlechtswahl zwischenspeichern
		int geschlechtWaehlenStack = geschlechtVorfahreWaehlen;

		// Daten vom aktuellen Tier übernehmen
		neuesTier.rasse = tier.rasse;

		// Frame - Titel
		String titel = " von " + tier.getName();
		// The title is built as, for example, "Vater von " followed by the current animal's
		// getName(). If the value is neither 1 nor 2, the title stays " von ..." without a prefix.
		if(geschlechtVorfahreWaehlen==1) {
			titel = "Vater" + titel;
		} else if(geschlechtVorfahreWaehlen==2) {
			titel = "Mutter" + titel;
		}

		// weitere Daten vom aktuellen Tier übernehmen
		neuesTier.aktiv = tier.aktiv;
		// A name from the search is trimmed; for example " Rex " becomes "Rex".
		if(name!=null) neuesTier.name = name.trim();
		neuesTier.eigene_zucht = tier.eigene_zucht;
		neuesTier.eigener_besitz = tier.eigener_besitz;

		// Speichern
		neuesTier.save();

		// The selection is kept in a local before this nested dialog opens and is written back
		// after it returns, so the id is linked as father or mother according to the original
		// choice.
		boolean ok = PluginDialog.open(null, titel, TierDialog.class, neuesTier,
				true, PluginHauptdaten.class, true, true, isWriteEnabled());
		if(!ok) return;

		geschlechtVorfahreWaehlen = geschlechtWaehlenStack;

		// neues Tier als Vorfahre eintragen
		if (neuesTier.id > 0) {
			if(geschlechtVorfahreWaehlen == 1) {
				tier.setIdVater(neuesTier.id);
			} else if(geschlechtVorfahreWaehlen == 2) {
				tier.setIdMutter(neuesTier.id);
			}
		}

		// Wieder den ursprünglichen Dialog öffnen...
		PluginDialog.open(null, TierDialog.class, tier, false, PluginHauptdaten.class, isWriteEnabled());
	}

	/**
	 * Prüft, ob der Name schon vorhanden ist.
	 * @param evt Event
	 */
	private void b_nameCheckActionPerformed(ActionEvent evt) {
		Tier tier = (Tier) getObjekt();
		// Same pattern as the chip check: the text is stored on the Tier, null from isNameFrei
		// means free, and any other result is shown as the holder. Here the messages go through
		// Message rather than TCMsg.
		tier.name = e_name.getText();
		String vergeben = tier.isNameFrei();
		if(vergeben==null) {
			Message.info("Der Name " + tier.name + " ist noch nicht vergeben.");
		} else {
			Message.error("Der Name " + tier.name + " ist bereits vergeben:\n" + vergeben);

		}
	}

	/**
	 * Klick auf das Bild.
	 * @param evt Event
	 */
	private void bildMouseClicked(MouseEvent evt) {
		// Only a double click or a right click shows the hint. The picture itself is set in
		// onUpdate from getHauptBild(false).
		if(evt.getClickCount()==2 || evt.getButton()==MouseEvent.BUTTON3)
			Message.info("Das hier angezeigte Bild kann in der Bildergalerie festgelegt werden.\n" +
					"(Rechtsklick auf ein Bild -> Als Hauptbild verwenden)");
	}

	/**
	 * Click Rasse bearbeiten.
	 * @param evt Event
	 */
	private void btnRasseActionPerformed(ActionEvent evt) {
		// After the Rasse list is edited, the static flag on TierFrame is set so that the search
		// combos are refreshed. The Farbe button sets the same flag.
		comboEditRasse.showComboEdit();
		// Rassen/Farben-Combobox in der Suche muss aktualisiert werden
		TierFrame.suchCombosAktualisieren = true;
	}

	/**
	 * Click Farbe bearbeiten.
	 * @param evt Event
	 */
	private void btnFarbeActionPerformed(ActionEvent evt) {
		comboEditFarbe.showComboEdit();
		// Rassen/Farben-Combobox in der Suche muss aktualisiert werden
		TierFrame.suchCombosAktualisieren = true;
	}

	/**
	 * Click Haartyp bearbeiten.
	 * @param evt Event
	 */
	private void bHaartypActionPerformed(ActionEvent evt) {
		// Editing the Haartyp list does not set TierFrame.suchCombosAktualisieren.
		comboEditHaartyp.showComboEdit();
	}

	/**
	 * Vater setzen.
	 * @param v Vater
	 */
	private void setVater(Tier v) {
		// Updates both the button caption and the Tier's parent id. A null parent writes id 0,
		// which this class uses to mean no parent.
		Tier tier = (Tier) getObjekt();
		if(v!=null) {
			b_vater.setText(v.toString());
			tier.setIdVater(v.id);
		} else {
			b_vater.setText("Wählen");
			tier.setIdVater(0);
		}
	}

	/**
	 * Mutter setzen.
	 * @param m Mutter
	 */
	private void setMutter(Tier m) {
		// The mother counterpart of setVater, with the same null-to-0 rule.
		Tier tier = (Tier) getObjekt();
		if(m!=null) {
			b_mutter.setText(m.toString());
			tier.setIdMutter(m.id);
		} else {
			b_mutter.setText("Wählen");
			tier.setIdMutter(0);
		}
	}

	/**
	 * Daten anzeigen.
	 */
	@Override
	protected void onUpdate() {
		// Fills every widget from the Tier returned by getObjekt(). The animal's own id is passed
		// to eNr as the exception for its duplicate check.
		Tier t = (Tier) getObjekt();

		eNr.setIdCheckException(t.id);

		// Haupt-Daten
		ch_aktiv.setSelected(t.aktiv);
		// A stored name of "-" is shown as an empty field; the next onReadData then writes "" back
		// into t.name.
		if(t.name!=null && t.name.equals("-"))
			e_name.setText("");
		else
			e_name.setText(t.name);
		eRufname.setText(t.rufname);
		eNr.setText(t.nr);
		eChipNr.setText(t.chipNr);

		// Kontakte
		kZuechter.setKontaktId(t.idZuechter);
		kBesitzer.setKontaktId(t.idBesitzer);
		kVorbesitzer.setKontaktId(t.idVorbesitzer);

		cb_zucht.setSelected(t.eigene_zucht);
		cb_besitz.setSelected(t.eigener_besitz);

		// Ids are mapped to combo entries by the wrappers built in onInit.
		comboEditFarbe.selectItemById(t.farbe);
		comboEditRasse.selectItemById(t.rasse);
		comboEditHaartyp.selectItemById(t.haartyp);

		e_bemerkungen.setText(t.bemerkungen);
		comboGeschlecht.setSelectedIndex(t.geschlecht);

		datumAbgabe.setDatum(t.abgabedatum);
		datumKauf.setDatum(t.kaufdatum);

		// The parents come from getVater and getMutter. setVater and setMutter also write the
		// parents' ids back onto t, or 0 when a parent is null.
		setVater(t.getVater());
		setMutter(t.getMutter());

		geboren.setCalendar(t.geboren);
		gestorben.setCalendar(t.gestorben);

		// false is passed to getHauptBild; the result is shown in the picture area.
		bild.setImage(t.getHauptBild(false));

		// setSelected above fires no ActionEvent, so the picker visibility is recomputed here
		// explicitly, using the same rule as the checkbox handlers.
		kZuechter.setVisible(!cb_zucht.isSelected());
		kBesitzer.setVisible(!cb_besitz.isSelected());
	}

	// Linke GUI:
	private JButton b_nameCheck;
	/**
	 * Parent buttons whose caption shows the chosen parent or "Wählen".
	 */
	private JButton b_mutter;
	private JButton b_vater;
	private JCheckBox cb_besitz;
	private JCheckBox cb_zucht;
	private JCheckBox ch_aktiv;
	/**
	 * Wrapper that centres the aktiv checkbox inside one form cell. onInit can hide the checkbox
	 * itself while the wrapper keeps its place in the form.
	 */
	private JPanel pAktiv_DO_NOT_REMOVE;
	private JLabel l_mutter;
	private JLabel l_name;
	private JLabel l_rufname;
	private JLabel lChipNr;
	private JLabel l_vater;
	private JPanel pName;

	// Popup-Menü zur Auswahl des Vorfahren (Vater/Mutter)
	private JMenuItem m_aus_bestand;
	private JMenuItem m_neu_anlegen;
	private JMenuItem m_entfernen;
	/**
	 * The geschlechtVorfahreWaehlen field declared below starts at 0 and is set to 1 or 2 only by
	 * the parent buttons. The popup handlers act only on those two values.
	 */
	private JPopupMenu m_vorfahre;

	// Geschlecht des Vorfahres (Vater/Mutter)
	private int geschlechtVorfahreWaehlen = 0;

	// Texte
	private ResourceBundle res = ResourceBundle.getBundle("Modules/Tiere/GUI/TiereStrings");
	private JLabel l_farbe;
	private JLabel l_rasse;
	/**
	 * Alternative label texts for birds and non-mammals, used by onInit.
	 */
	private ResourceBundle resVogel = ResourceBundle.getBundle("Modules/Tiere/GUI/VogelTable");

	// Buttons - Neu
	private JButton btnFarbe;
	private JButton btnRasse;

	// Dropdown-Boxen / Comboboxen
	private JComboBox<Object> comboFarbe;
	/**
	 * Combo controlled by comboEditRasse; its entries are filled by that wrapper, not in this
	 * class.
	 */
	private JComboBox<Object> comboRasse;
	private DatumsUhrzeitFeld gestorben;
	private DatumsUhrzeitFeld geboren;
	private TextButtonField eRufname;
	private TextButtonField eChipNr;
	/**
	 * Zuchtbuch number field, set up in onInit with the caption of its label and a duplicate check
	 * per animal kind.
	 */
	private TextFieldAutonum eNr;
	private JLabel l_zuchtbuchnr;
	private JLabel l_geschlecht;
	/**
	 * Its selected index is stored as the Tier's geschlecht.
	 */
	private JComboBox<Object> comboGeschlecht;
	private JLabel l_geboren;
	private JLabel l_gestorben;
	private JLabel lAbgabedatum;
	private JLabel lKaufdatum;
	private DatumsFeld datumAbgabe;
	private DatumsFeld datumKauf;

	// Texteingabe
	private JTextArea e_bemerkungen;
	private JTextField e_name;

	private JLabel lHaartyp;
	private JComboBox<Object> cbHaartyp;

	private JScrollPane sp_bemerkungen;

	/**
	 * Shows the current animal's calculated values and is refreshed on every activation.
	 */
	private BerechnungsPanel berechnungsPanel;
	private JButton bHaartyp;
	private JXImageView bild;
	private JXTitledPanel pKontakte;
	private JXTitledPanel tp_daten;
	private JXTitledPanel tp_bild;
	private JXTitledPanel tp_bemerkungen;
	private JXTitledPanel tp_informationen;
	private JPanel pRasse;
	private JPanel pFarbe;
	private JPanel pHaartyp;
	private JPanel pLinks;
	private JPanel pMitte;
	private JPanel pEigene;

	/**
	 * Contact pickers. The breeder and owner pickers are shown only while the matching eigene box
	 * is unchecked.
	 */
	private KontaktAuswahl kZuechter;
	private KontaktAuswahl kBesitzer;
	private KontaktAuswahl kVorbesitzer;
}
