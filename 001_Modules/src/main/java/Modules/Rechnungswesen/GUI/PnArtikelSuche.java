/*
 * Lets the user pick one article for an accounting document: a category tree on the left filters
 * an article table on the right, and a search field narrows it further across several columns. The
 * static artikelWaehlen keeps a single panel instance, stores the contact id, opens it with
 * Dialog.open and, if the dialog is confirmed, loads the article whose id onOkClicked settled on.
 * onInit builds the tree and table columns only on the first opening. update() turns the tree
 * selection and the search text into a DBRead condition, reruns the query, preselects a lone hit
 * and shows a notice when the row cap is reached. Double-click, Enter and a successfully created
 * new article all end in clickOk.
 */
package Modules.Rechnungswesen.GUI;

import Control.DBAccess.Config;
import Control.Main;

import Model.ComboItem;

import Modules.Artikel.Control.ArtikelTreeFunktionen;
import Modules.Artikel.GUI.ArtikelDialog;
import Modules.Artikel.GUI.PluginArtikelDaten;
import Modules.Artikel.GUI.TooltipArtikelBild;
import Modules.Artikel.Model.Artikel;

import Tools.DBRead;
import Tools.Dialoge.AbstractDialogPanel;
import Tools.Dialoge.Dialog;
import Tools.Pakete.Tables.TableX;
import Tools.TC.TCDatabase;
import Tools.Tables.Renderer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.JXTree;

/**
 * Ansicht zu Auswahl eines Artikels
 */
public class PnArtikelSuche extends AbstractDialogPanel {

	/**
	 * Konstruktor
	 */
	public PnArtikelSuche() {
		initComponents();
	}

	/**
	 * Gibt den Titel des Dialogs zurück
	 * 
	 * @return String
	 */
	@Override
	protected String getTitel() {
		return "Artikel / Leistung wählen";
	}

	/**
	 * Gibt die gewünschte Fenstergröße dieses Panels zurück
	 * 
	 * @return int
	 */
	@Override
	protected int getWindowSize() {
		return 8;
	}

	/**
	 * Wird ausgeführt wenn der "OK"-Button im Dialog geklickt wurde
	 * 
	 * @return boolean
	 */
	@Override
	protected boolean onOkClicked() {
		// idSelArtikel is preset only by the "Neu Anlegen" path; otherwise onInit has reset it to
		// 0 and the row currently selected in the table is taken. A result of 0 or less returns
		// false, so the dialog stays open.
		if (idSelArtikel <= 0) {
			idSelArtikel = table.getSelectedId();
		}
		if (idSelArtikel > 0) {
			return true;
		}

		return false;
	}

	/**
	 * Initialisiert das Panel
	 */
	@Override
	protected void onInit() {
		// The panel instance is reused across openings, so the id chosen last time must not carry
		// over into this one.
		idSelArtikel = 0;
		artikelTable.clearSelection();

		if (!initDone) {
			initDone = true;
			// The static cap starts at 100 and is raised to 500 outside the network version; being
			// static, it applies to every instance.
			if (!Main.isNetzwerkVersion()) {
				limit = 500;
			}

			// Kategoriebaum und Tabelle nur einmal initialisieren
			ComboItem topArtikel = new ComboItem(-2, "Meistverwendet");
			ComboItem fruehereArtikel = new ComboItem(-3, "Frühere Artikel");
			ArtikelTreeFunktionen.fillTree(kategorieTree, topArtikel, fruehereArtikel);
			initTable();
		} else {
			// Bei leerer Suche nur den Focus auf die Suche setzen (außer bei "Frühere Artikel", da
			// diese vom Kontakt abhängen)
			ComboItem selItem = ArtikelTreeFunktionen.getSelectedComboItem(kategorieTree);
			// With an empty search the table from the last opening is still valid and is kept as
			// it is. "Frühere Artikel" depends on the contact, which may differ from the last
			// call, so it is always reloaded. Leftover search text is cleared and the table is
			// requeried.
			if (e_suche.getText().trim().isEmpty() && (selItem == null || selItem.id != -3)) {
				e_suche.requestFocus();
				return;
			}
		}

		// Clearing the field first means update() runs without a search condition.
		e_suche.setText(null);
		update();
		e_suche.requestFocus();
	}

	/**
	 * Initialisiert die Tabelle
	 */
	private void initTable() {
		// Tabelle
		table.setTable(artikelTable);
		// R_ARTIKEL is only the starting source; update() later switches the table name between
		// R_ARTIKEL and two views depending on the selected category.
		table.setTableName("R_ARTIKEL", null);

		table.addColumn("ARTIKELNR");
		table.addColumn("HERSTELLER");
		table.addColumn("BEZEICHNUNG");
		table.addColumn("BESCHREIBUNG", "Kurzbeschreibung", false);
		table.addColumn("EAN", "EAN", false);
		table.addColumn("EINKAUFSPREIS", "Einkaufspreis", false, new Renderer(Renderer.TYP_WAEHRUNG), null);
		table.addColumn("VERKAUFSPREIS", "Verkaufspreis", false);
		table.addColumn("BESTAND", null, true, new Renderer(Renderer.TYP_ORIGINAL_STELLEN), null);
	}

	/**
	 * Initialisiert die Elemente auf der GUI
	 */
	private void initComponents() {

		pRechts = new JPanel();
		sp_rechnungen = new JScrollPane();
		artikelTable = new JXTable();
		pRechtsOben = new JPanel();
		lSuche = new JLabel();
		e_suche = new JTextField();
		pButtons = new JPanel();
		bAktualisieren = new JButton();
		b_direktEingabe = new JButton();
		lInfo = new JLabel();
		spTree = new JScrollPane();
		kategorieTree = new JXTree();

		setLayout(new BorderLayout(5, 5));

		pRechts.setLayout(new BorderLayout());

		artikelTable.setModel(new DefaultTableModel(new Object[][] {}, new String[] {}));
		artikelTable.setEditable(false);
		// Only a double-click (click count 2) confirms; single clicks just select the row.
		artikelTable.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent evt) {
				artikelTableMouseReleased(evt);
			}
		});
		sp_rechnungen.setViewportView(artikelTable);

		pRechts.add(sp_rechnungen, BorderLayout.CENTER);

		pRechtsOben.setLayout(new BorderLayout(4, 0));

		lSuche.setHorizontalAlignment(SwingConstants.RIGHT);
		lSuche.setText("Suche");
		pRechtsOben.add(lSuche, BorderLayout.WEST);

		// Enter reaches both listeners: the action listener confirms through clickOk, and the key
		// listener reruns the search when the key is released.
		e_suche.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent evt) {
				e_sucheActionPerformed(evt);
			}
		});
		e_suche.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(final KeyEvent evt) {
				e_sucheKeyReleased(evt);
			}
		});
		pRechtsOben.add(e_suche, BorderLayout.CENTER);

		bAktualisieren.setIcon(new ImageIcon(getClass().getResource("/smpk/suchen.png")));
		bAktualisieren.setText("Aktualisieren");
		bAktualisieren.setToolTipText("Tabelle aktualisieren");
		bAktualisieren.setFocusable(false);
		bAktualisieren.setHorizontalTextPosition(SwingConstants.CENTER);
		bAktualisieren.setVerticalTextPosition(SwingConstants.BOTTOM);
		bAktualisieren.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				bAktualisierenActionPerformed(evt);
			}
		});
		pButtons.add(bAktualisieren);

		b_direktEingabe.setIcon(new ImageIcon(getClass().getResource("/smpk/neu.png")));
		b_direktEingabe.setText("Neu Anlegen");
		b_direktEingabe.setToolTipText("Neue(n) Artikel / Leistung anlegen");
		b_direktEingabe.setFocusable(false);
		b_direktEingabe.setHorizontalTextPosition(SwingConstants.CENTER);
		b_direktEingabe.setVerticalTextPosition(SwingConstants.BOTTOM);
		b_direktEingabe.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				b_direktEingabeActionPerformed(evt);
			}
		});
		pButtons.add(b_direktEingabe);

		pRechtsOben.add(pButtons, BorderLayout.EAST);

		pRechts.add(pRechtsOben, BorderLayout.PAGE_START);

		lInfo.setFont(new Font("Tahoma", 2, 11));
		lInfo.setHorizontalAlignment(SwingConstants.RIGHT);
		lInfo.setText("Limit-Info");
		pRechts.add(lInfo, BorderLayout.PAGE_END);

		add(pRechts, BorderLayout.CENTER);

		// In the WEST slot BorderLayout uses only the preferred width, so 200 fixes the tree
		// column width, while the height of 19 is stretched.
		spTree.setPreferredSize(new Dimension(200, 19));

		DefaultMutableTreeNode treeNode1 = new DefaultMutableTreeNode("root");
		kategorieTree.setModel(new DefaultTreeModel(treeNode1));
		kategorieTree.setFont(new Font("Tahoma", 1, 12));
		kategorieTree.setOpaque(false);
		kategorieTree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(final TreeSelectionEvent evt) {
				kategorieTreeValueChanged(evt);
			}
		});
		spTree.setViewportView(kategorieTree);

		add(spTree, BorderLayout.WEST);
	}

	/**
	 * Maus Klick in die Artikel Tabelle
	 * 
	 * @param evt event
	 */
	private void artikelTableMouseReleased(MouseEvent evt) {
		// Doppelklick
		if (evt.getClickCount() == 2) {
			clickOk();
		}
	}

	/**
	 * Enter im Suchfeld
	 */
	private void e_sucheActionPerformed(ActionEvent evt) {
		clickOk();
	}

	/**
	 * Suche in der Artikeltabelle
	 * 
	 * @param evt event
	 */
	private void e_sucheKeyReleased(KeyEvent evt) {
		// When type-search is enabled in Config, every key release requeries; otherwise only Enter
		// does.
		if (Config.isTypeSearch() || evt.getKeyCode() == KeyEvent.VK_ENTER) {
			update();
		}
	}

	/**
	 * Kategorietree Änderung
	 * 
	 * @param evt event
	 */
	private void kategorieTreeValueChanged(TreeSelectionEvent evt) {
		update();
	}

	/**
	 * Neu Anlegen Klick
	 * 
	 * @param evt event
	 */
	private void b_direktEingabeActionPerformed(ActionEvent evt) {
		// The article is saved first to obtain an id; if save returns 0 or less nothing else
		// happens. If the edit dialog is then cancelled, the freshly saved row is deleted from
		// R_ARTIKEL again.
		Artikel artikel = new Artikel();
		int id = artikel.save();
		if (id <= 0) {
			return;
		}
		boolean ok = ArtikelDialog.open(this, ArtikelDialog.class, artikel, true, PluginArtikelDaten.class, true);
		if (!ok) {
			TCDatabase.deleteById("R_ARTIKEL", id);
			return;
		}

		// Bei Erfolg, dann direkt OK clicken
		idSelArtikel = id;
		// idSelArtikel is set before clickOk so that onOkClicked accepts the new article without
		// any table selection.
		clickOk();
	}

	/**
	 * Aktualisieren Klick
	 * 
	 * @param evt event
	 */
	private void bAktualisierenActionPerformed(ActionEvent evt) {
		// Reruns the query with the table's current settings; the condition is not rebuilt from
		// the tree or the search field.
		table.update();
	}

	/**
	 * Aktualisiert die Tabelle
	 */
	private void update() {
		// The tooltip window is tied to the enclosing dialog, so it is recreated only when the
		// inherited dialog reference differs from the one used last time.
		if (dialog != tooltipParent) {
			tooltipParent = dialog;
			table.setTooltipWindow(new TooltipArtikelBild(dialog), null);
		}
		ComboItem item = ArtikelTreeFunktionen.getSelectedComboItem(kategorieTree);
		// If nothing is selected in the tree, none of the branches below run, so the table name,
		// row cap and order from the previous query stay in effect.
		int selKat = 0;

		// Bedingung
		DBRead r = new DBRead();
		// Every source is filtered to active articles, in addition to any category, contact or
		// search condition.
		r.addBedingung("AKTIV=1", false);

		if (item != null) {
			selKat = item.id;
			// Kategorien
			if (selKat >= -1) {
				table.setFirst(limit);
				table.setDistinct(false);
				table.setTableName("R_ARTIKEL", null);

				// A positive id restricts to that category and all its subcategories; 0 and -1
				// leave the category unfiltered.
				if (selKat > 0) {
					r.addIn("ID_KATEGORIE", ArtikelTreeFunktionen.getUnterkategorien(selKat), false);
				}
				table.setOrderBy("BEZEICHNUNG ASC");
			} /*
				 * Topartikel
				 */ else if (selKat == -2) {
				// The top list is capped at 30 rows ordered by usage count, independent of limit.
				// Since limit is 100 or 500, the limit notice never appears for this list.
				table.setFirst(30);
				table.setDistinct(false);
				table.setTableName("R_TOP_ARTIKEL_VIEW", null);
				table.setOrderBy("ANZAHL DESC");
			} /*
				 * Frühere Artikel dieses Kontakts
				 */ else if (selKat == -3) {
				table.setFirst(limit);
				// Distinct is switched on only for this view, which is filtered by the contact id
				// set in artikelWaehlen; with the no-argument overload that id is 0.
				table.setDistinct(true);
				table.setTableName("R_ARTIKEL_VERWENDET_VIEW", null);
				r.addBedingung("ID_KONTAKT", "=", idKontakt);
				table.setOrderBy("BEZEICHNUNG ASC");
			}
		}

		// Suchfeld Bedingung
		r.addMultiColumnSearch("ARTIKELNR, BEZEICHNUNG, BESCHREIBUNG, HERSTELLER, EAN", e_suche.getText());

		// Nun die Bedingung setzen
		table.setBedingung(r.getBedingung());

		// The query now combines the AKTIV filter, the category or contact filter and the search
		// text.
		table.update();

		// Ist nur ein Ergebnis, Wahl automatisch setzen
		int size = table.getSize();
		// Preselecting the single hit lets Enter in the search field or OK pick it directly
		// through onOkClicked.
		if (size == 1) {
			table.selectRowById(table.getID(0));
		}

		// Limit Info Anzeigen
		if (size == limit) {
			// Truncation is inferred from the result count alone: with limit 100 and exactly 100
			// matches, the notice also appears even though nothing was cut off.
			lInfo.setText("Angezeigte Ergebnisse auf " + limit + " beschränkt");
		} else {
			lInfo.setText("");
		}
	}

	/**
	 * Wird nach dem Änderungsdialog verwendet um den Ausgewählten Artikel zu bekommen
	 * 
	 * @return Artikel
	 */
	public Artikel getSelectedArtikel() {
		// Loads the article fresh from the database by the id that onOkClicked settled on.
		return Artikel.loadById(idSelArtikel);
	}

	/**
	 * Statische Dialog Methode
	 * 
	 * @return Artikel
	 */
	public static Artikel artikelWaehlen() {
		return artikelWaehlen(0);
	}

	/**
	 * Statische Dialog Methode
	 * 
	 * @param idKontakt für Zuletzt Verwendet
	 * @return Artikel
	 */
	public static Artikel artikelWaehlen(int idKontakt) {
		// One shared instance is created lazily, so the tree and the table columns are built only
		// once for all calls.
		if (pnArtikelSuche == null) {
			pnArtikelSuche = new PnArtikelSuche();
		}

		// Must be set before Dialog.open, because opening leads to onInit and update(), and the
		// "Frühere Artikel" query reads idKontakt.
		pnArtikelSuche.idKontakt = idKontakt;

		boolean ok = Dialog.open(pnArtikelSuche);
		if (!ok) {
			// A cancelled dialog yields null, not an article.
			return null;
		}
		return pnArtikelSuche.getSelectedArtikel();
	}

	private JButton bAktualisieren;
	private JButton b_direktEingabe;
	private JScrollPane sp_rechnungen;
	private JTextField e_suche;
	private JLabel lInfo;
	private JLabel lSuche;
	private JPanel pButtons;
	private JPanel pRechts;
	private JPanel pRechtsOben;
	private JScrollPane spTree;

	// Tabelle
	private JXTable artikelTable;
	private final TableX table = new TableX("ArtikelAuswahl");
	// Tree
	private JXTree kategorieTree;
	// Ermittelter Artikel
	private int idSelArtikel;

	/**
	 * Static, so the value that onInit raises once applies to every later search.
	 */
	private static int limit = 100;
	private static PnArtikelSuche pnArtikelSuche;

	// Hält fest, ob der Tree schon initialisiert wurde (immer nur einmal starten)
	private boolean initDone = false;

	private int idKontakt;
	private JDialog tooltipParent;
}
