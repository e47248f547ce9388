/*
 * Titled panel that shows the addresses of one mailing list, with a search field that filters them
 * and a label that counts them. The current list is kept in ml. setMailingListe and
 * setMailingListeId both set it and then call updateMailAdressen. That method calls
 * loadAdressenInMailingListe on ml, fills the JList through
 * MailingListe.showMailAdressenInListeMitFileter with the search text, and writes how many
 * addresses are shown against the total. Every key release in the search field runs the whole
 * update again. Pressing Delete in the list asks for confirmation, deletes the selected addresses
 * by id and refreshes the panel.
 */
package Modules.Mail.GUI;

import Modules.Mail.Model.MailAdresse;
import Modules.Mail.Model.MailingListe;

import Tools.JavaExtensions.Message;

import java.awt.event.KeyEvent;

import javax.swing.DefaultListModel;

public class BeanMailingListe extends javax.swing.JPanel {
	private javax.swing.JTextField e_suche;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JLabel l_info;
	private javax.swing.JList list_adressen;
	private org.jdesktop.swingx.JXTitledPanel p_adressen;
	private javax.swing.JScrollPane sp_adressen;

	/**
	 * Erzeugt ein neues Objekt der Klasse BeanMailingListe.
	 */
	public BeanMailingListe() {
		initComponents();
	}

	/**
	 * Replaces the default title "Empfänger-Adressen" that initComponents sets.
	 */
	protected void setTitel(String s) {
		p_adressen.setTitle(s);
	}

	private void initComponents() {

		p_adressen = new org.jdesktop.swingx.JXTitledPanel();
		sp_adressen = new javax.swing.JScrollPane();
		list_adressen = new javax.swing.JList<String>();
		jPanel1 = new javax.swing.JPanel();
		jLabel3 = new javax.swing.JLabel();
		e_suche = new javax.swing.JTextField();
		l_info = new javax.swing.JLabel();

		this.setLayout(new java.awt.BorderLayout());

		p_adressen.setTitle("Empfänger-Adressen");

		// Reacts on key release, so the Delete check in list_adressenKeyReleased runs once per
		// keystroke.
		list_adressen.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyReleased(java.awt.event.KeyEvent evt) {
				list_adressenKeyReleased(evt);
			}
		});
		sp_adressen.setViewportView(list_adressen);

		jLabel3.setText("Suche");

		// Any released key, including arrows or Shift, triggers a full reload and re-filter.
		e_suche.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyReleased(java.awt.event.KeyEvent evt) {
				e_sucheKeyReleased(evt);
			}
		});

		l_info.setText("Anzahl Adressen");

		javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(
				jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				jPanel1Layout
						.createSequentialGroup()
						.addContainerGap()
						.addGroup(
								jPanel1Layout
										.createParallelGroup(
												javax.swing.GroupLayout.Alignment.LEADING)
										.addComponent(l_info,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												193, Short.MAX_VALUE)
										.addGroup(jPanel1Layout
												.createSequentialGroup()
												.addComponent(jLabel3)
												.addPreferredGap(
														javax.swing.LayoutStyle.ComponentPlacement.RELATED)
												.addComponent(
														e_suche,
														javax.swing.GroupLayout.DEFAULT_SIZE,
														160, Short.MAX_VALUE)))
						.addContainerGap()));
		jPanel1Layout
				.setVerticalGroup(jPanel1Layout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel1Layout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												jPanel1Layout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.BASELINE)
														.addComponent(jLabel3)
														.addComponent(
																e_suche,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(l_info).addContainerGap(
												javax.swing.GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)));

		javax.swing.GroupLayout p_adressenLayout = new javax.swing.GroupLayout(
				p_adressen.getContentContainer());
		p_adressen.getContentContainer().setLayout(p_adressenLayout);
		p_adressenLayout
				.setHorizontalGroup(p_adressenLayout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								javax.swing.GroupLayout.Alignment.TRAILING,
								p_adressenLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												p_adressenLayout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.TRAILING)
														.addComponent(
																sp_adressen,
																javax.swing.GroupLayout.Alignment.LEADING,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																213,
																Short.MAX_VALUE)
														.addComponent(
																jPanel1,
																javax.swing.GroupLayout.Alignment.LEADING,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE))
										.addContainerGap()));
		p_adressenLayout
				.setVerticalGroup(p_adressenLayout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								p_adressenLayout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(
												jPanel1,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(sp_adressen,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												185, Short.MAX_VALUE)
										.addContainerGap()));

		this.add(p_adressen, java.awt.BorderLayout.CENTER);

	}

	public void updateMailAdressen() {
		// With no mailing list the JList gets an empty model and the label reads "leer".
		if (ml == null) {
			list_adressen.setModel(new DefaultListModel());
			l_info.setText("leer");
			return;
		}

		// Runs on every update, including the refresh after a deletion, before the list is filled.
		ml.loadAdressenInMailingListe();

		// Ausfüllfen der Liste und zurückbekommen, wieviel Daten angezeigt wurden
		int anzahlAngezeigt = MailingListe.showMailAdressenInListeMitFileter(ml, list_adressen, e_suche.getText());

		if (ml == null) {
			return;
		}

		// The total is taken after loading and filling, so it counts the list as loaded here and
		// not only the filtered entries.
		int anzahlGesamt = ml.size();

		// Example: 40 addresses and a filter that matches 12 shows "12 von 40 Adressen". If the
		// filter matches all 40, it shows "40 Adressen".
		if (anzahlAngezeigt == anzahlGesamt) {
			l_info.setText("" + anzahlAngezeigt + " Adressen");
		} else {
			l_info.setText("" + anzahlAngezeigt + " von " + anzahlGesamt + " Adressen");
		}
	}

	private void list_adressenKeyReleased(KeyEvent evt) {
		if (evt.getKeyCode() == evt.VK_DELETE) {
			Object[] selected = list_adressen.getSelectedValues();
			if (selected == null) {
				return;
			}
			// The count in the question is the number of selected entries.
			boolean del = Message.yesNo(this, "" + selected.length + " Mailadressen aus der Liste entfernen?");
			if (!del) {
				return;
			}

			// Only entries that are MailAdresse objects are deleted, each through deleteById with
			// its id. Other values are skipped.
			for (Object o : selected) {
				if (o instanceof MailAdresse) {
					MailAdresse m = (MailAdresse) o;
					MailAdresse.deleteById(m.id);
				}
			}
			// Reloads and re-filters so the deleted addresses and the new count show at once.
			updateMailAdressen();
		}
	}

	private void e_sucheKeyReleased(KeyEvent evt) {
		updateMailAdressen();
	}

	/**
	 * Loads the list by id and passes it on, so the same refresh runs as for setMailingListe.
	 */
	public void setMailingListeId(int id) {
		setMailingListe(MailingListe.loadMailingListeById(id));
	}

	public void setMailingListe(MailingListe ml) {
		this.ml = ml;
		updateMailAdressen();
	}

	public MailingListe getMailingListe() {
		return ml;
	}

	/**
	 * Returns 0 when no mailing list is set.
	 */
	public int getMailingListeId() {
		if (ml != null) {
			return ml.id;
		}
		return 0;
	}

	/**
	 * Stays null until a list is set. null selects the empty state in updateMailAdressen.
	 */
	private MailingListe ml;

}
