/*
 * Swing panel for managing recipient mailing lists. The left side shows the defined lists and the
 * addresses in the selected list, filtered by a search field. The right side offers four ways to
 * add addresses: a single entry, a pick from contacts or players, the first valid mail address of
 * each contact in a group, and a comma-separated batch. Changing the list selection calls
 * updateMailAdressen, which reloads and redraws the address pane. After the constructor, init()
 * must be called to adapt the panel for the "Trainer" program and to fill the widgets. A
 * right-click stores the clicked list in a field that the popup's rename and delete actions then
 * use.
 */
package Modules.Mail.GUI;

import Control.Main;

import Desktop.MFrame;

import Model.ComboItem;

import Modules.Kontakte.Control.KontaktFunktionen;
import Modules.Kontakte.Model.Gruppe;
import Modules.Kontakte.Model.Kontakt;
import Modules.Kontakte.Model.KontaktFeld;
import Modules.Mail.Model.MailAdresse;
import Modules.Mail.Model.MailingListe;
import Modules.Trainer.Model.Player;

import Tools.Dialoge.SchnellAuswahlDialog;
import Tools.JavaExtensions.Message;
import Tools.ToolClass;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.JXTitledPanel;

/**
 * Builds its widgets in the constructor, but holds no data until init() runs; all later refreshes
 * go through updateMailingListen and updateMailAdressen.
 */
public class BeanMailingListenVerwalten extends JPanel {

	/**
	 * The list under the most recent right-click, set in list_mailingListenMousePressed and read
	 * by the rename and delete menu actions. It is never reset, so those actions work on this list
	 * even if the keyboard selection has moved to another one.
	 */
	private MailingListe selectedmailingListeForPopupMenu;

	/**
	 * Creates new form BeanMailingListenVerwalten
	 */
	public BeanMailingListenVerwalten() {
		// Only creates and lays out the components; the group combo and both lists stay empty
		// until init() is called.
		initComponents();
	}

	/**
	 * Must run once after construction. For the "Trainer" program it drops the contact-group panel
	 * and relabels the pick button, which then opens a player picker (see
	 * b_aus_kontaktenActionPerformed). It then fills the group combo and the mailing lists, and
	 * the lists refresh the address pane.
	 */
	public void init() {
		if(Main.getProgramDetails().isProgram("Trainer")) {
			// Removing the panel means its button cannot be pressed, so
			// b_gruppe_anfuegenActionPerformed never runs in that program.
			pRechts.remove(pGruppen);
			this.b_aus_kontakten.setText("Spieler wählen");
		}
		updateGruppen();
		updateMailingListen();
	}

	private void updateGruppen() {
		Gruppe.fillAlleGruppenInComboBox(c_gruppen, null);
	}

	/**
	 * Refills the list of mailing lists and then the address pane, so the addresses always match
	 * whatever selection is left after the refill, including none.
	 */
	public void updateMailingListen() {
		MailingListe.showDefinierteListen(list_mailingListen);
		updateMailAdressen();
	}

	/**
	 * Reads the selection without an error message, because this runs on every selection change
	 * and keystroke. The addresses are reloaded into the list object before they are shown, so
	 * additions and deletions made through other calls appear. The show call runs even when ml is
	 * null, but the count label only changes when a list is selected. Example: with 40 addresses
	 * and a search text matching 12, the label reads "12 von 40 Adressen"; with an empty filter
	 * matching all 40 it reads "40 Adressen".
	 */
	public void updateMailAdressen() {
		MailingListe ml = getSelectedMailingListe(false);
		if(ml != null) {
			ml.loadAdressenInMailingListe();
		}
		int anzahlAngezeigt = MailingListe.showMailAdressenInListeMitFileter(ml, list_adressen, e_suche.getText());
		if(ml == null) {
			return;
		}
		int anzahlGesamt = ml.size();
		if(anzahlAngezeigt == anzahlGesamt) {
			l_info.setText(anzahlAngezeigt + " Adressen");
		} else {
			l_info.setText(anzahlAngezeigt + " von " + anzahlGesamt + " Adressen");
		}
	}

	/**
	 * Returns the selected entry of list_mailingListen as a MailingListe, or null if none is
	 * selected. Pass true from user actions that need a list, so the user sees why nothing
	 * happened, and false for passive refreshes.
	 */
	private MailingListe getSelectedMailingListe(boolean fehlermeldungAnzeigen) {
		MailingListe ml = (MailingListe) ToolClass.getSelectedItem(MailingListe.class, list_mailingListen);
		if(ml == null && fehlermeldungAnzeigen) {
			Message.error(this, "Keine Empfänger-Liste ausgewählt.");
		}
		return ml;
	}

	/**
	 * This method is called from within the constructor to
	 * initialize the form.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		// Builds the popup menu for the list of lists (disabled title, separator, rename, delete),
		// the right-hand panel with three titled sections, and the left-hand panel with the lists
		// on top and the addresses below. Every action is routed to one of the handler methods
		// further down.
		m_popup = new JPopupMenu();
		m_titel = new JMenuItem();
		seperator = new JSeparator();
		m_umbenennen = new JMenuItem();
		m_loeschen = new JMenuItem();
		pRechts = new JPanel();
		jXTitledPanel3 = new JXTitledPanel();
		jScrollPane1 = new JScrollPane();
		e_adressen = new JTextArea();
		b_multi_zufuegen = new JButton();
		jXTitledPanel1 = new JXTitledPanel();
		jLabel1 = new JLabel();
		e_name = new JTextField();
		jLabel2 = new JLabel();
		e_adresse = new JTextField();
		b_add_adresse = new JButton();
		b_aus_kontakten = new JButton();
		pGruppen = new JXTitledPanel();
		c_gruppen = new JComboBox();
		b_gruppe_anfuegen = new JButton();
		pLinks = new JPanel();
		p_mailingListen = new JXTitledPanel();
		sp_mailingListen = new JScrollPane();
		list_mailingListen = new JList();
		b_neueListe = new JButton();
		p_adressen = new JXTitledPanel();
		sp_adressen = new JScrollPane();
		list_adressen = new JList();
		jPanel1 = new JPanel();
		jLabel3 = new JLabel();
		e_suche = new JTextField();
		l_info = new JLabel();

		m_popup.setLabel("tst");

		m_titel.setFont(new java.awt.Font("Segoe UI", 1, 14)); // NOI18N
		m_titel.setText("Titel");
		// Disabled so it cannot be clicked; it only shows the name of the right-clicked list,
		// which list_mailingListenMousePressed writes into it.
		m_titel.setEnabled(false);
		m_popup.add(m_titel);
		m_popup.add(seperator);

		m_umbenennen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/bearbeiten.png"))); // NOI18N
		m_umbenennen.setText("Umbenennen");
		m_umbenennen.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				m_umbenennenActionPerformed(evt);
			}
		});
		m_popup.add(m_umbenennen);

		m_loeschen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/loeschen.png"))); // NOI18N
		m_loeschen.setText("Löschen");
		m_loeschen.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				m_loeschenActionPerformed(evt);
			}
		});
		m_popup.add(m_loeschen);

		setLayout(new java.awt.BorderLayout());

		// The comma separation named in this title is not parsed here; the raw text goes to
		// MailingListe.addAdressen.
		jXTitledPanel3.setTitle("Mehrere Adressen eingeben (getrennt durch Komma)");

		e_adressen.setColumns(20);
		e_adressen.setLineWrap(true);
		e_adressen.setRows(1);
		e_adressen.setWrapStyleWord(true);
		jScrollPane1.setViewportView(e_adressen);

		b_multi_zufuegen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/einfuegen.png"))); // NOI18N
		b_multi_zufuegen.setText("Adressen hinzufügen");
		b_multi_zufuegen.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				b_multi_zufuegenActionPerformed(evt);
			}
		});

		GroupLayout jXTitledPanel3Layout = new GroupLayout(jXTitledPanel3.getContentContainer());
		jXTitledPanel3.getContentContainer().setLayout(jXTitledPanel3Layout);
		jXTitledPanel3Layout.setHorizontalGroup(
				jXTitledPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, jXTitledPanel3Layout.createSequentialGroup()
						.addContainerGap()
						.addGroup(jXTitledPanel3Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
								.addComponent(b_multi_zufuegen, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(jScrollPane1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 416, Short.MAX_VALUE))
						.addContainerGap())
				);
		jXTitledPanel3Layout.setVerticalGroup(
				jXTitledPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(jXTitledPanel3Layout.createSequentialGroup()
						.addContainerGap()
						.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 346, Short.MAX_VALUE)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(b_multi_zufuegen, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
						.addContainerGap())
				);

		jXTitledPanel1.setTitle("Adresse einfügen");

		jLabel1.setText("Name");

		jLabel2.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
		jLabel2.setText("Adresse");

		// Pressing Enter in the address field acts like the add button (see
		// e_adresseActionPerformed).
		e_adresse.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				e_adresseActionPerformed(evt);
			}
		});

		b_add_adresse.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/einfuegen.png"))); // NOI18N
		b_add_adresse.setText("Adresse hinzufügen");
		b_add_adresse.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				b_add_adresseActionPerformed(evt);
			}
		});

		b_aus_kontakten.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/suchen.png"))); // NOI18N
		b_aus_kontakten.setText("Mail-Adresse aus Kontakt-Verwaltung wählen");
		b_aus_kontakten.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				b_aus_kontaktenActionPerformed(evt);
			}
		});

		GroupLayout jXTitledPanel1Layout = new GroupLayout(jXTitledPanel1.getContentContainer());
		jXTitledPanel1.getContentContainer().setLayout(jXTitledPanel1Layout);
		jXTitledPanel1Layout.setHorizontalGroup(
				jXTitledPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(jXTitledPanel1Layout.createSequentialGroup()
						.addGroup(jXTitledPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(GroupLayout.Alignment.TRAILING, jXTitledPanel1Layout.createSequentialGroup()
										.addContainerGap()
										.addGroup(jXTitledPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addComponent(jLabel1, GroupLayout.Alignment.TRAILING)
												.addComponent(jLabel2, GroupLayout.Alignment.TRAILING))
										.addPreferredGap(ComponentPlacement.RELATED)
										.addGroup(jXTitledPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
												.addComponent(b_aus_kontakten, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 366, Short.MAX_VALUE)
												.addComponent(e_name, GroupLayout.Alignment.LEADING)
												.addComponent(e_adresse, GroupLayout.Alignment.LEADING)))
										.addGroup(GroupLayout.Alignment.TRAILING, jXTitledPanel1Layout.createSequentialGroup()
												.addGap(60, 60, 60)
												.addComponent(b_add_adresse, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
												.addContainerGap())
				);
		jXTitledPanel1Layout.setVerticalGroup(
				jXTitledPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(jXTitledPanel1Layout.createSequentialGroup()
						.addContainerGap()
						.addComponent(b_aus_kontakten)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(jXTitledPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(jLabel1)
								.addComponent(e_name, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(jXTitledPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(jLabel2)
								.addComponent(e_adresse, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(b_add_adresse, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				);

		pGruppen.setTitle("Gruppen");

		b_gruppe_anfuegen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/einfuegen.png"))); // NOI18N
		b_gruppe_anfuegen.setText("Adressen aus dieser Gruppe hinzufügen");
		b_gruppe_anfuegen.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				b_gruppe_anfuegenActionPerformed(evt);
			}
		});

		GroupLayout pGruppenLayout = new GroupLayout(pGruppen.getContentContainer());
		pGruppen.getContentContainer().setLayout(pGruppenLayout);
		pGruppenLayout.setHorizontalGroup(
				pGruppenLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, pGruppenLayout.createSequentialGroup()
						.addContainerGap()
						.addGroup(pGruppenLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
								.addComponent(b_gruppe_anfuegen, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 416, Short.MAX_VALUE)
								.addComponent(c_gruppen, GroupLayout.Alignment.LEADING, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
						.addContainerGap())
				);
		pGruppenLayout.setVerticalGroup(
				pGruppenLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(pGruppenLayout.createSequentialGroup()
						.addContainerGap()
						.addComponent(c_gruppen, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(b_gruppe_anfuegen, GroupLayout.DEFAULT_SIZE, 36, Short.MAX_VALUE)
						.addContainerGap())
				);

		// Stacks, from top to bottom, the single-address section, the group section and the batch
		// section; only the batch section grows vertically.
		GroupLayout pRechtsLayout = new GroupLayout(pRechts);
		pRechts.setLayout(pRechtsLayout);
		pRechtsLayout.setHorizontalGroup(
				pRechtsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(pRechtsLayout.createSequentialGroup()
						.addContainerGap()
						.addGroup(pRechtsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(jXTitledPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(pGruppen, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(jXTitledPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
								.addContainerGap())
				);
		// Forces the three right-hand sections to the same width, so removing pGruppen in init()
		// does not change the width of the other two.
		pRechtsLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jXTitledPanel1, jXTitledPanel3, pGruppen});
		pRechtsLayout.setVerticalGroup(
				pRechtsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(pRechtsLayout.createSequentialGroup()
						.addContainerGap()
						.addComponent(jXTitledPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(pGruppen, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(jXTitledPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addContainerGap())
				);

		add(pRechts, java.awt.BorderLayout.CENTER);

		// The left column keeps a preferred width of 350 in the WEST slot, and pRechts in CENTER
		// takes the remaining space.
		pLinks.setPreferredSize(new java.awt.Dimension(350, 759));
		pLinks.setLayout(new java.awt.BorderLayout());

		p_mailingListen.setTitle("Vorhandene Empfänger-Listen");
		p_mailingListen.setPreferredSize(new java.awt.Dimension(231, 200));

		// Swing shows m_popup on the platform's popup trigger; the mouse listener below records
		// which list was clicked so the menu items know their target.
		list_mailingListen.setComponentPopupMenu(m_popup);
		// Single selection ensures getSelectedMailingListe always refers to exactly one list.
		list_mailingListen.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		list_mailingListen.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent evt) {
				list_mailingListenMousePressed(evt);
			}
		});
		list_mailingListen.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
			public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
				list_mailingListenValueChanged(evt);
			}
		});
		list_mailingListen.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyReleased(java.awt.event.KeyEvent evt) {
				list_mailingListenKeyReleased(evt);
			}
		});
		sp_mailingListen.setViewportView(list_mailingListen);

		b_neueListe.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/neu.png"))); // NOI18N
		b_neueListe.setText("neue Empfänger-Liste anlegen");
		b_neueListe.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				b_neueListeActionPerformed(evt);
			}
		});

		GroupLayout p_mailingListenLayout = new GroupLayout(p_mailingListen.getContentContainer());
		p_mailingListen.getContentContainer().setLayout(p_mailingListenLayout);
		p_mailingListenLayout.setHorizontalGroup(
				p_mailingListenLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, p_mailingListenLayout.createSequentialGroup()
						.addContainerGap()
						.addGroup(p_mailingListenLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
								.addComponent(sp_mailingListen, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
								.addComponent(b_neueListe, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
								.addContainerGap())
				);
		p_mailingListenLayout.setVerticalGroup(
				p_mailingListenLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(p_mailingListenLayout.createSequentialGroup()
						.addContainerGap()
						.addComponent(b_neueListe)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(sp_mailingListen, GroupLayout.DEFAULT_SIZE, 113, Short.MAX_VALUE)
						.addContainerGap())
				);

		pLinks.add(p_mailingListen, java.awt.BorderLayout.NORTH);

		p_adressen.setTitle("In gewählter Liste enthaltene Adressen");

		// This list keeps JList's default multiple-interval selection, which lets the Delete-key
		// handler remove several addresses at once.
		list_adressen.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyReleased(java.awt.event.KeyEvent evt) {
				list_adressenKeyReleased(evt);
			}
		});
		sp_adressen.setViewportView(list_adressen);

		jLabel3.setText("Suche");

		// Refilters on every key release, including arrow and modifier keys, because
		// updateMailAdressen reads the whole search text each time.
		e_suche.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyReleased(java.awt.event.KeyEvent evt) {
				e_sucheKeyReleased(evt);
			}
		});

		l_info.setText("Anzahl Adressen");

		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(
				jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(jPanel1Layout.createSequentialGroup()
						.addContainerGap()
						.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(l_info, GroupLayout.DEFAULT_SIZE, 306, Short.MAX_VALUE)
								.addGroup(jPanel1Layout.createSequentialGroup()
										.addComponent(jLabel3)
										.addPreferredGap(ComponentPlacement.RELATED)
										.addComponent(e_suche)))
										.addContainerGap())
				);
		jPanel1Layout.setVerticalGroup(
				jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(jPanel1Layout.createSequentialGroup()
						.addContainerGap()
						.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(jLabel3)
								.addComponent(e_suche, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(ComponentPlacement.RELATED)
								.addComponent(l_info)
								.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				);

		GroupLayout p_adressenLayout = new GroupLayout(p_adressen.getContentContainer());
		p_adressen.getContentContainer().setLayout(p_adressenLayout);
		p_adressenLayout.setHorizontalGroup(
				p_adressenLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, p_adressenLayout.createSequentialGroup()
						.addContainerGap()
						.addGroup(p_adressenLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
								.addComponent(sp_adressen, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
								.addComponent(jPanel1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
								.addContainerGap())
				);
		p_adressenLayout.setVerticalGroup(
				p_adressenLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(p_adressenLayout.createSequentialGroup()
						.addContainerGap()
						.addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(sp_adressen, GroupLayout.DEFAULT_SIZE, 443, Short.MAX_VALUE)
						.addContainerGap())
				);

		pLinks.add(p_adressen, java.awt.BorderLayout.CENTER);

		add(pLinks, java.awt.BorderLayout.WEST);
	}// </editor-fold>//GEN-END:initComponents

	/**
	 * Only a null result, the cancelled dialog, aborts; any other string, even an empty one, is
	 * saved as the name. The new list is not selected afterwards, so the address pane keeps its
	 * previous list.
	 */
	private void b_neueListeActionPerformed(ActionEvent evt) {
		String name = Message.input(this, "Bezeichnung für neue Liste:", null);
		if(name == null) {
			return;
		}
		MailingListe ml = new MailingListe();
		ml.bezeichnung = name;
		ml.save();
		updateMailingListen();
	}

	private void list_mailingListenValueChanged(javax.swing.event.ListSelectionEvent evt) {
		updateMailAdressen();
	}

	/**
	 * Renames the right-clicked list rather than the selected one, then saves and reloads the
	 * lists so the new name appears.
	 */
	private void m_umbenennenActionPerformed(ActionEvent evt) {
		if(selectedmailingListeForPopupMenu == null) {
			return;
		}
		String neuerName = Message.input(this, "Neuer Name:", selectedmailingListeForPopupMenu.bezeichnung);
		if(neuerName == null) {
			return;
		}
		selectedmailingListeForPopupMenu.bezeichnung = neuerName;
		selectedmailingListeForPopupMenu.save();
		updateMailingListen();
	}

	/**
	 * Reacts only to the right button. The size guard is needed because locationToIndex returns -1
	 * on an empty model, and getElementAt(-1) would fail. On a non-empty list, locationToIndex
	 * returns the nearest cell, so a click below the last entry targets the last list. The list
	 * selection itself is not changed here.
	 */
	private void list_mailingListenMousePressed(MouseEvent evt) {
		if(evt.getButton() == MouseEvent.BUTTON3){
			if(list_mailingListen.getModel().getSize() <= 0) {
				return;
			}
			int i = list_mailingListen.locationToIndex(evt.getPoint());
			selectedmailingListeForPopupMenu = (MailingListe) list_mailingListen.getModel().getElementAt(i);
			m_titel.setText(selectedmailingListeForPopupMenu.toString());
		}
	}

	/**
	 * Deletes the list recorded on right-click, which can differ from the highlighted list.
	 */
	private void m_loeschenActionPerformed(ActionEvent evt) {
		deleteMailingListe(selectedmailingListeForPopupMenu);
	}

	/**
	 * The null guard covers the Delete key with no selection and the menu used before any
	 * right-click. Only after a yes answer is the list deleted and the view refreshed; refreshing
	 * clears the address pane if the deleted list was selected.
	 */
	private void deleteMailingListe(MailingListe ml) {
		if(ml == null) {
			return;
		}
		boolean del =	Message.yesNo(this, ml.toString() + " wirklich löschen?");
		if(del) {
			ml.delete();
			updateMailingListen();
		}
	}

	/**
	 * Validates the address format first, so an invalid entry is rejected even when no list is
	 * selected and the fields keep their text for correction.
	 */
	private void b_add_adresseActionPerformed(ActionEvent evt) {
		MailAdresse m = new MailAdresse(e_name.getText(), e_adresse.getText());
		// Prüfen, ob die Adresse im richtigen Format vorliegt
		if(!m.checkMailAdresse(this)) {
			return;
		}

		// Die Liste, der die Adresse zugeordnet werden soll
		MailingListe ml = getSelectedMailingListe(true);
		if(ml == null) {
			return;
		}
		// A false result means the list already holds this address. The input fields are still
		// cleared and the pane refreshed in both cases.
		boolean angefuegt = ml.addAdresse(m);
		if(!angefuegt) {
			Message.error(this, "Diese Adresse ist bereits in der Liste enthalten.");
		}
		e_name.setText("");
		e_adresse.setText("");
		updateMailAdressen();
	}

	private void e_adresseActionPerformed(ActionEvent evt) {
		// doClick runs the full add path, including validation and the no-list error.
		b_add_adresse.doClick();
	}

	private void e_sucheKeyReleased(java.awt.event.KeyEvent evt) {
		updateMailAdressen();
	}

	/**
	 * The Delete key deletes the selected list through the same confirmation path as the popup
	 * menu.
	 */
	private void list_mailingListenKeyReleased(java.awt.event.KeyEvent evt) {
		// Löschen mit Entf
		if(evt.getKeyCode () == KeyEvent.VK_DELETE) {
			deleteMailingListe(getSelectedMailingListe(false));
		}
	}

	/**
	 * Removes every selected address after one confirmation. Example: with three selected, the
	 * prompt reads "3 Mailadressen aus der Liste entfernen?" and three deletes by id follow.
	 */
	private void list_adressenKeyReleased(KeyEvent evt) {
		// Löschen mit Entf
		if(evt.getKeyCode () == KeyEvent.VK_DELETE) {
			// Returns the selected entries in index order; entries that are not MailAdresse
			// objects are skipped in the loop below.
			Object[] selected = list_adressen.getSelectedValues();
			if(selected == null) {
				return;
			}
			boolean del = Message.yesNo(this, selected.length + " Mailadressen aus der Liste entfernen?");
			if(!del) {
				return;
			}
			MFrame.waitCursor(this, true);
			for(Object o : selected) {
				if(o instanceof MailAdresse) {
					MailAdresse m = (MailAdresse) o;
					// Deletes by id through MailAdresse, not through the list object; the
					// following updateMailAdressen reloads the list, which brings the object in
					// line with the stored state.
					MailAdresse.deleteById(m.id);
				}
			}
			MFrame.waitCursor(this, false);
			updateMailAdressen();
		}
	}

	/**
	 * Adds at most one address per contact in the chosen group: the first mail field that passes
	 * validation. Example: contact A has an invalid and then a valid field, so the valid one is
	 * added; B has no valid field and is skipped; C has two valid ones and only the first is
	 * taken.
	 */
	private void b_gruppe_anfuegenActionPerformed(ActionEvent evt) {
		MailingListe ml = getSelectedMailingListe(true);
		if(ml == null) {
			return;
		}
		MFrame.waitCursor(this, true);
		// The group id comes from the ComboItem selected in c_gruppen, which updateGruppen filled.
		int idGruppe = ComboItem.getSelectedId(c_gruppen);
		ArrayList<Integer> kontaktIds = Gruppe.getKontakteInGruppe(idGruppe);
		for(int idK : kontaktIds) {
			// Fields are loaded by contact id and field type mail; a null result means the contact is
			// skipped.
			ArrayList<KontaktFeld> kfListe = KontaktFeld.loadKontaktFelderByTypUndKontaktId(idK, KontaktFeld.TYP_MAIL);
			if(kfListe == null) {
				continue;
			}
			for(KontaktFeld kf : kfListe) {
				String mailAdressenString = kf.wert;
				boolean gueltig = MailAdresse.checkMailAdresse(mailAdressenString);
				if(!gueltig) {
					continue;
				}
				// Es konnte eine gültige Adresse ermittelt werden
				Kontakt k = KontaktFunktionen.loadKontaktById(idK);
				String name = null;
				if(k != null) {
					name = k.toString();
				}
				MailAdresse m = new MailAdresse(name, kf.wert);
				// The boolean result is ignored here, so addresses already in the list are skipped
				// without a message.
				ml.addAdresse(m);
				// Stops after the first valid field, which gives the one-address-per-contact rule.
				break;
			}
		}
		updateMailAdressen();
		// The wait cursor stays on until the pane has been refreshed.
		MFrame.waitCursor(this, false);
	}

	/**
	 * Does not add anything itself; it copies the picked name and address into the single-entry
	 * fields, and the user still has to press the add button. A cancelled dialog returns null and
	 * leaves the fields untouched.
	 */
	private void b_aus_kontaktenActionPerformed(ActionEvent evt) {
		MailAdresse ma = null;
		if(Main.getProgramDetails().isProgram("Trainer")) {
			// In the "Trainer" program the choices are the players' mail addresses rather than
			// contact fields.
			SchnellAuswahlDialog d = new SchnellAuswahlDialog("Spieler wählen", Player.loadMailAdressen());
			ma = (MailAdresse) d.getSelected();
		} else {
			// The wait cursor covers only the loading of all contact addresses, which is requested
			// with a null contact id; it is reset before the modal picker opens.
			MFrame.waitCursor(true);
			ArrayList<MailAdresse> list = MailAdresse.loadMailAdressenByKontaktId(null);
			MFrame.waitCursor(false);
			SchnellAuswahlDialog d = new SchnellAuswahlDialog("Mail-Adresse aus Kontakten wählen...", list);
			ma = (MailAdresse) d.getSelected();
		}
		if(ma == null) {
			return;
		}
		this.e_name.setText(ma.name);
		this.e_adresse.setText(ma.adresse);
	}

	/**
	 * Passes the raw text to addAdressen, which does the splitting and adding, then refreshes the
	 * pane and clears the area.
	 */
	private void b_multi_zufuegenActionPerformed(ActionEvent evt) {
		MailingListe ml = getSelectedMailingListe(true);
		if(ml == null) {
			return;
		}
		ml.addAdressen(e_adressen.getText());
		updateMailAdressen();
		e_adressen.setText("");
	}


	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JButton b_add_adresse;
	/**
	 * Relabelled in init() for the "Trainer" program, where it picks players.
	 */
	private javax.swing.JButton b_aus_kontakten;
	private javax.swing.JButton b_gruppe_anfuegen;
	private javax.swing.JButton b_multi_zufuegen;
	private javax.swing.JButton b_neueListe;
	/**
	 * Filled by updateGruppen; its selected id drives b_gruppe_anfuegenActionPerformed.
	 */
	private javax.swing.JComboBox c_gruppen;
	private javax.swing.JTextField e_adresse;
	private javax.swing.JTextArea e_adressen;
	private javax.swing.JTextField e_name;
	/**
	 * Its text is the filter passed to showMailAdressenInListeMitFileter on every refresh.
	 */
	private javax.swing.JTextField e_suche;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JScrollPane jScrollPane1;
	private org.jdesktop.swingx.JXTitledPanel jXTitledPanel1;
	private org.jdesktop.swingx.JXTitledPanel jXTitledPanel3;
	/**
	 * Shows "n Adressen" or "n von m Adressen" and is only updated while a list is selected.
	 */
	private javax.swing.JLabel l_info;
	/**
	 * Shows the filtered addresses of the selected list; the Delete key removes the selected
	 * entries.
	 */
	private javax.swing.JList list_adressen;
	/**
	 * Holds MailingListe entries. Its selection, right-click and Delete key drive refresh, the
	 * popup target and deletion.
	 */
	private javax.swing.JList list_mailingListen;
	private javax.swing.JMenuItem m_loeschen;
	private javax.swing.JPopupMenu m_popup;
	/**
	 * Display-only title of the popup, set to the name of the right-clicked list.
	 */
	private javax.swing.JMenuItem m_titel;
	private javax.swing.JMenuItem m_umbenennen;
	/**
	 * Removed from pRechts in init() for the "Trainer" program.
	 */
	private org.jdesktop.swingx.JXTitledPanel pGruppen;
	private javax.swing.JPanel pLinks;
	private javax.swing.JPanel pRechts;
	private org.jdesktop.swingx.JXTitledPanel p_adressen;
	private org.jdesktop.swingx.JXTitledPanel p_mailingListen;
	private javax.swing.JSeparator seperator;
	private javax.swing.JScrollPane sp_adressen;
	private javax.swing.JScrollPane sp_mailingListen;
	// End of variables declaration//GEN-END:variables
}
