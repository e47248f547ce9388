/*
 * Lets the user pick a contact, shows its HTML summary in a read-only pane and offers buttons to
 * choose, edit and remove it, plus optional combos for one of its addresses and contact persons.
 * The chosen state is the three ids idKontakt, idAdresse and idPerson; each change goes through
 * setKontaktId into updateAnzeige, which reloads the contact, refills the combos, rewrites the
 * text and sets button visibility. Only user actions (choose, edit, remove) notify the registered
 * listeners; setKontaktId called from outside does not. The constructor builds the components
 * before calling init with the default settings, and init can be called again to reconfigure.
 */
package Tools.Beans;

import Model.ComboItem;

import Modules.Kontakte.Control.KontaktFunktionen;
import Modules.Kontakte.GUI.KontaktDialog;
import Modules.Kontakte.Model.Adresse;
import Modules.Kontakte.Model.Kontakt;
import Modules.Kontakte.Model.Person;

import Tools.Dialoge.SchnellAuswahlDialog;
import Tools.Pakete.PluginSystem.PluginDialog;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Feld zur Auswahl eines Kontaktes: zeigt Name und Anschrift des gewaehlten Kontaktes, mit Knoepfen
 * zum Waehlen, Bearbeiten und Entfernen; auf Wunsch mit Wahl der Adresse und des Ansprechpartners.
 */
public class KontaktAuswahl extends JPanel {

	/**
	 * Settings stored by init; these defaults are what the constructor passes to its own init
	 * call.
	 */
	private String titel = "Kontakt wählen";
	private boolean mitAdressAuswahl = false;
	private boolean mitKontaktDaten = false;
	private boolean mitEntfernen = true;
	private int typ = 0;
	private boolean nurAnzeige = false;

	/**
	 * 0 means no contact; setKontaktId turns negative ids into 0. For address and person, 0 is the
	 * empty first combo entry.
	 */
	private int idKontakt = 0;
	private int idAdresse = 0;
	private int idPerson = 0;
	/**
	 * Shown only while no contact is set and when not null; otherwise a fixed text is used.
	 */
	private String infoText;

	private final ArrayList<ActionListener> listeners = new ArrayList<>();

	private JEditorPane eInfo;
	private JButton bWaehlen;
	private JButton bBearbeiten;
	private JButton bEntfernen;
	private JPanel pAdresse;
	private JComboBox<ComboItem> cbAdresse;
	private JComboBox<ComboItem> cbPerson;
	/** verhindert Ereignisse der Combos, waehrend sie gefuellt werden */
	private boolean fuelleCombos = false;

	public KontaktAuswahl() {
		initComponents();
		// initComponents must come first because init sets properties on bWaehlen and pAdresse.
		init(titel, mitAdressAuswahl, mitKontaktDaten, mitEntfernen, typ, nurAnzeige);
	}

	/**
	 * @param titel            Ueberschrift des Feldes und Titel der Auswahl
	 * @param mitAdressAuswahl Adresse und Ansprechpartner des Kontaktes waehlbar
	 * @param mitKontaktDaten  Telefon, Mail usw. werden mit angezeigt
	 * @param mitEntfernen     der Kontakt kann wieder entfernt werden
	 * @param typ              nur Kontakte dieses Typs (Kontakt.TYP_FIRMA, TYP_PERSON); 0 oder
	 *                         kleiner: alle
	 * @param nurAnzeige       nur anzeigen, keine Auswahl
	 */
	public void init(String titel, boolean mitAdressAuswahl, boolean mitKontaktDaten, boolean mitEntfernen, int typ,
			boolean nurAnzeige) {
		this.titel = titel;
		this.mitAdressAuswahl = mitAdressAuswahl;
		this.mitKontaktDaten = mitKontaktDaten;
		this.mitEntfernen = mitEntfernen;
		this.typ = typ;
		this.nurAnzeige = nurAnzeige;

		setBorder(BorderFactory.createTitledBorder(titel));
		bWaehlen.setToolTipText(titel);
		bWaehlen.setVisible(!nurAnzeige);
		pAdresse.setVisible(mitAdressAuswahl);
		updateAnzeige();
	}

	private void initComponents() {
		setLayout(new BorderLayout(5, 5));

		eInfo = new JEditorPane("text/html", "");
		eInfo.setEditable(false);
		eInfo.setOpaque(false);
		JScrollPane sp = new JScrollPane(eInfo);
		sp.setBorder(null);
		sp.setOpaque(false);
		sp.getViewport().setOpaque(false);
		add(sp, BorderLayout.CENTER);

		// One column with as many rows as buttons; placing it at NORTH of pOst keeps the buttons
		// at their natural height instead of stretching them to the panel height.
		JPanel pButtons = new JPanel(new GridLayout(0, 1, 0, 2));
		bWaehlen = initButton("/smpk/suchen.png", "wählen");
		bWaehlen.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				waehlen();
			}
		});
		bBearbeiten = initButton("/smpk/bearbeiten.png", "bearbeiten");
		bBearbeiten.setToolTipText("Kontakt bearbeiten");
		bBearbeiten.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				bearbeiten();
			}
		});
		bEntfernen = initButton("/smpk/abbrechen.png", "entfernen");
		bEntfernen.setToolTipText("Kontakt entfernen");
		bEntfernen.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Id 0 also resets address and person to 0 before the listeners are told.
				setKontaktId(0);
				fireAction();
			}
		});
		pButtons.add(bWaehlen);
		pButtons.add(bBearbeiten);
		pButtons.add(bEntfernen);
		JPanel pOst = new JPanel(new BorderLayout());
		pOst.add(pButtons, BorderLayout.NORTH);
		add(pOst, BorderLayout.EAST);

		pAdresse = new JPanel(new GridLayout(2, 2, 5, 2));
		cbAdresse = new JComboBox<>();
		cbPerson = new JComboBox<>();
		ActionListener alCombo = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Filling the combos fires these events; without the guard each partial fill would
				// overwrite the stored ids.
				if (fuelleCombos) {
					return;
				}
				// Both combos are read on either change, and only the info text is redrawn;
				// listeners are not notified here.
				idAdresse = ComboItem.getSelectedId(cbAdresse);
				idPerson = ComboItem.getSelectedId(cbPerson);
				updateInfo(KontaktFunktionen.loadKontaktById(idKontakt));
			}
		};
		cbAdresse.addActionListener(alCombo);
		cbPerson.addActionListener(alCombo);
		pAdresse.add(new JLabel("Adresse"));
		pAdresse.add(cbAdresse);
		pAdresse.add(new JLabel("Ansprechpartner"));
		pAdresse.add(cbPerson);
		add(pAdresse, BorderLayout.SOUTH);
	}

	private JButton initButton(String icon, String text) {
		JButton b = new JButton();
		URL url = getClass().getResource(icon);
		if (url != null) {
			b.setIcon(new ImageIcon(url));
		} else {
			b.setText(text);
		}
		b.setFocusable(false);
		return b;
	}

	/**
	 * oeffnet die Auswahl; ein gewaehlter Kontakt wird uebernommen und gemeldet
	 */
	private void waehlen() {
		int id = 0;
		// With a type filter, the ids of all contacts of that type are collected first, then the
		// items from loadKontaktListe(true) are kept in their order if their id is in that set; if
		// loading all contacts returns null the list offered is empty.
		if (typ > 0) {
			// nur Kontakte des gewuenschten Typs anbieten
			HashSet<Integer> ids = new HashSet<>();
			ArrayList<Kontakt> alle = KontaktFunktionen.loadAlleKontakte();
			if (alle != null) {
				for (Kontakt k : alle) {
					if (k.typ == typ) {
						ids.add(k.id);
					}
				}
			}
			ArrayList<ComboItem> liste = new ArrayList<>();
			for (ComboItem ci : KontaktFunktionen.loadKontaktListe(true)) {
				if (ids.contains(ci.id)) {
					liste.add(ci);
				}
			}
			SchnellAuswahlDialog d = new SchnellAuswahlDialog(titel, liste);
			Object sel = d.getSelectedObject();
			if (sel instanceof ComboItem) {
				id = ((ComboItem) sel).id;
			}
		} else {
			id = KontaktFunktionen.schnellAuswahlDialog(titel);
		}
		// Nothing was chosen: the current contact stays and no event is sent.
		if (id <= 0) {
			return;
		}
		setKontaktId(id);
		// hat der Kontakt genau eine Adresse, wird diese gleich gewaehlt
		if (mitAdressAuswahl && cbAdresse.getItemCount() == 2) {
			// Two items means the empty entry plus exactly one address; the guard is off now, so
			// this selection runs the combo listener, which stores the address id.
			cbAdresse.setSelectedIndex(1);
		}
		fireAction();
	}

	private void bearbeiten() {
		Kontakt k = KontaktFunktionen.loadKontaktById(idKontakt);
		if (k == null) {
			return;
		}
		boolean upd = PluginDialog.open(this, KontaktDialog.class, k, false, null, true);
		if (upd) {
			// Setting the same ids again reloads the edited contact and redraws the panel before
			// the listeners are told.
			setKontaktId(idKontakt, idAdresse, idPerson);
			fireAction();
		}
	}

	private void fireAction() {
		ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "kontakt");
		for (ActionListener al : listeners) {
			al.actionPerformed(e);
		}
	}

	/**
	 * al wird aufgerufen, wenn der Benutzer einen Kontakt waehlt, bearbeitet oder entfernt
	 */
	public void setActionListeners(ActionListener al) {
		if (al != null) {
			listeners.add(al);
		}
	}

	/**
	 * Text, der angezeigt wird, solange kein Kontakt gewaehlt ist
	 */
	public void setInfoText(String infoText) {
		this.infoText = infoText;
		updateAnzeige();
	}

	public void setKontaktId(int id) {
		setKontaktId(id, 0, 0);
	}

	public void setKontaktId(int id, int idAdresse, int idPerson) {
		// Address and person are stored as given, without checking that they belong to the
		// contact.
		this.idKontakt = Math.max(id, 0);
		this.idAdresse = idAdresse;
		this.idPerson = idPerson;
		updateAnzeige();
	}

	public int getKontaktId() {
		return idKontakt;
	}

	public int getAdressId() {
		// Without a contact, stale address or person ids are reported as 0.
		return idKontakt > 0 ? idAdresse : 0;
	}

	public int getPersonId() {
		return idKontakt > 0 ? idPerson : 0;
	}

	private void updateAnzeige() {
		// The contact is reloaded on every refresh; k is null both when none is set and when the
		// id was not found.
		Kontakt k = idKontakt > 0 ? KontaktFunktionen.loadKontaktById(idKontakt) : null;
		fuelleCombos(k);
		updateInfo(k);
		boolean aktiv = isEnabled() && !nurAnzeige;
		// Edit needs a loaded contact, while remove only needs an id, so an id that is not found
		// can still be cleared.
		bBearbeiten.setVisible(!nurAnzeige && k != null);
		bEntfernen.setVisible(!nurAnzeige && mitEntfernen && idKontakt > 0);
		bWaehlen.setEnabled(aktiv);
		bBearbeiten.setEnabled(aktiv);
		bEntfernen.setEnabled(aktiv);
	}

	private void updateInfo(Kontakt k) {
		String html;
		if (k != null) {
			html = k.getInfoTextHTML(idAdresse, idPerson, mitKontaktDaten);
		} else if (idKontakt > 0) {
			html = "Kontakt " + idKontakt + " nicht gefunden";
		} else if (infoText != null) {
			html = infoText;
		} else {
			html = "kein Kontakt gewählt";
		}
		// The caret is moved to the start so a long text is shown from its top.
		eInfo.setText("<html>" + html + "</html>");
		eInfo.setCaretPosition(0);
	}

	/**
	 * Adressen und Ansprechpartner des Kontaktes; der erste Eintrag (id 0) steht fuer keine Wahl
	 */
	private void fuelleCombos(Kontakt k) {
		// Without address choice the combos are left untouched and stay hidden.
		if (!mitAdressAuswahl) {
			return;
		}
		fuelleCombos = true;
		cbAdresse.removeAllItems();
		cbPerson.removeAllItems();
		// The entry with id 0 comes first so index 0 stands for no choice.
		cbAdresse.addItem(new ComboItem(0, ""));
		cbPerson.addItem(new ComboItem(0, ""));
		if (k != null) {
			ArrayList<Adresse> adressen = k.loadAdressen();
			if (adressen != null) {
				for (Adresse a : adressen) {
					cbAdresse.addItem(new ComboItem(a.id, a.getStringEinzeilig()));
				}
			}
			ArrayList<Person> personen = k.loadKontaktPersonen();
			if (personen != null) {
				for (Person p : personen) {
					cbPerson.addItem(new ComboItem(p.id, p.getStringVollerName()));
				}
			}
		}
		// The stored ids are selected while the guard is still set, so the listener cannot change
		// them.
		ComboItem.selectComboItemById(idAdresse, cbAdresse);
		ComboItem.selectComboItemById(idPerson, cbPerson);
		fuelleCombos = false;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Guards against calls made before initComponents has created the buttons and combos.
		if (bWaehlen == null) {
			return;
		}
		// The combos stay disabled in display-only mode even when the panel is enabled.
		cbAdresse.setEnabled(enabled && !nurAnzeige);
		cbPerson.setEnabled(enabled && !nurAnzeige);
		updateAnzeige();
	}

}
