/*
 * Shows a dialog panel where the user picks one animal from a filtered table of stock records, or
 * asks to create a new one named after the search text. Callers set filters through the
 * constructor flags, lockGeschlecht, excludeId, geborenVor and enableNeuAnlegen. onInit fills the
 * combos, defines the table columns and only then enables searching. Every filter control ends in
 * update, which builds one DBRead condition from all controls and hands it to the TableX wrapper
 * to reload mainTable. onOkClicked decides whether OK succeeds, and getSelectedId or
 * getNeuAnlegenName then return the result.
 */
package Modules.Tiere.GUI;

import Control.DBAccess.Config;

import Layouts.FormularLayout;

import Model.ComboItem;

import Modules.Tiere.Control.TierFunktionen;

import Tools.DBRead;
import Tools.Dialoge.AbstractDialogPanel;
import Tools.Pakete.Tables.TableX;
import Tools.Tables.TableFkt;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Calendar;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

public class PnTierSuche extends AbstractDialogPanel {

	/**
	 * Creates new form PnTierSuche
	 */
	public PnTierSuche() {
		initComponents();
	}

	/**
	 * Creates new form PnTierSuche
	 */
	public PnTierSuche(boolean nurLebend, boolean nurEigene, boolean nurAktiv) {
		// The checkboxes exist only after initComponents, so the flags are set afterwards. They
		// act as filters from the first update that onInit allows to run.
		initComponents();
		cbNurLebende.setSelected(nurLebend);
		cbNurEigene.setSelected(nurEigene);
		cbNurAktive.setSelected(nurAktiv);
	}

	public void enableNeuAnlegen(boolean enabled) {
		bNeuAnlegen.setEnabled(enabled);
	}

	/**
	 * The value is read only in onInit, so it must be set before the dialog initialises. A value
	 * above 0 preselects that sex and disables the combo, while 0 leaves the combo free.
	 */
	public void lockGeschlecht(int geschlecht) {
		lockGeschlecht = geschlecht;
	}

	/**
	 * Schließt das Tier mit dieser ID aus der Liste der zur Auswahl stehenden Tiere aus.
	 */
	public void excludeId(int excludeId) {
		// update reads this on every call, and only ids above 0 add the exclusion, so the default
		// 0 excludes nothing.
		this.excludeId = excludeId;
	}

	/**
	 * Setzt ein Datum, vor dem die Tiere geboren sein müssen.
	 */
	public void geborenVor(Calendar geborenVor) {
		// Null, the default, disables the date filter. Animals with no birth date still pass when
		// a date is set.
		this.geborenVor = geborenVor;
	}

	@Override
	protected String getTitel() {
		return "Tier auswählen";
	}

	@Override
	protected int getWindowSize() {
		return 8;
	}

	@Override
	protected boolean onOkClicked() {
		// A name set by the Neu anlegen button wins without reading the table, so selectedId keeps
		// its earlier value (0 if never set). Otherwise OK succeeds only when the selected row
		// yields an id above 0.
		if (nameNeuAnlegen != null) {
			return true;
		}
		selectedId = table.getSelectedId(true, true);
		if (selectedId > 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onInit() {
		// combos befüllen
		ComboItem.fillComboBox("TIER_COMBOS", TierFunktionen.identRasse(),
				"alle", cbRasse, null);
		// update filters by sex only for ids above -1, so 0 counts as a real value here, unlike
		// the Rasse combo, where only ids above 0 filter.
		cbGeschlecht.setModel(new DefaultComboBoxModel(TierFunktionen.getGeschlechtListe("alle").toArray()));
		if (lockGeschlecht > 0) {
			ComboItem.selectComboItemById(lockGeschlecht, cbGeschlecht);
			cbGeschlecht.setEnabled(false);
		}
		// tabelle befüllen
		table.setTableName("TIER_BESTAND_VIEW","TIER_HAUPT");
		table.setTable(mainTable);
		table.addColumn("NR", "Nr.", true, null, TableFkt.getNumericComparator());
		table.addColumn("CHIPNR", "Chip-Nr.", false);
		table.addColumn("NAME");
		// For birds, RUFNAME is captioned as the ring number and sorted with the numeric
		// comparator; otherwise it is added with the same false flag that CHIPNR gets.
		if (TierFunktionen.isVogel())
			table.addColumn("RUFNAME", "Ring-Nr.", true, null, TableFkt.getNumericComparator());
		else
			table.addColumn("RUFNAME", false);
		table.addColumn("RASSE");
		table.addColumn("FARBE");
		update();
		
		eSuche.requestFocus();
		// Until this flag is set, every update call returns at once, including calls from combo
		// listeners and the call just above. The next call therefore loads the first result with
		// all columns and filters in place.
		sucheReady = true;  // Init fertig, ab jetzt laufen die Updates
		update();
	}

	@SuppressWarnings("deprecation")
	private void update() {
		if (!sucheReady)
			return;
		DBRead r = new DBRead();
		// nach Rasse suchen
		int idRasse = ComboItem.getSelectedId(cbRasse);
		// Only ids above 0 restrict the breed, so any entry with id 0 or below, such as the "alle"
		// entry, shows all breeds.
		if (idRasse > 0)
			r.addBedingung("ID_RASSE", "=", idRasse);
		if (excludeId > 0)
			r.addBedingung("ID", "!=", excludeId);
		// nach Tierart
		r.addBedingung("TIERART", "=", TierFunktionen.TIERART);
		// nur nach lebenden filtern?
		if (cbNurLebende.isSelected()) {
			r.addBedingung("gestorben IS null", true);
		}
		// nur nach aktiven filtern?
		if (cbNurAktive.isSelected()) {
			r.addBedingung("AKTIV", "=", 1);
		}
		// nur nach eigenen Tieren filtern?
		if (cbNurEigene.isSelected()) {
			r.addBedingung("EIGENES_TIER", "=", 1);
		}
		// nach Geschlecht filtern
		int idGeschlecht = ComboItem.getSelectedId(cbGeschlecht);
		if (idGeschlecht > -1)
			r.addBedingung("GESCHLECHT", "=", idGeschlecht);
		// nach irgendwas per Suchfeld filtern
		r.addMultiColumnSearch("NAME, RUFNAME, NR, CHIPNR", eSuche.getText());
		// alle Tiere, die vor dem Datum geboren wurden
		if (geborenVor != null) {
			// The birth-date test is built as its own OR group and added as a single condition, so
			// both alternatives stay together when combined with the other filters. Example: with
			// a date of 1 March, an animal born 10 February passes, one born 5 March is dropped,
			// and one without a birth date passes.
			DBRead rDatum = new DBRead();
			rDatum.setOperator("OR");
			rDatum.addBedingung("GEBOREN", "<", geborenVor);
			rDatum.addBedingung("GEBOREN IS NULL", false);
			r.addBedingung(rDatum.getBedingung(), true);
		}
		// Bedingungen an Tabelle übergeben
		table.setBedingung(r.getBedingung());
		// Tabelle aktualisieren
		table.update();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is always
	 * regenerated by the Form Editor.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		tableScrollPane = new JScrollPane();
		mainTable = new JXTable();
		pSettings = new JPanel();
		pFormular = new JPanel();
		lLeer = new JLabel();
		pComboboxen = new JPanel();
		cbNurEigene = new JCheckBox();
		cbNurAktive = new JCheckBox();
		cbNurLebende = new JCheckBox();
		lRasse = new JLabel();
		cbRasse = new JComboBox<String>();
		lGeschlecht = new JLabel();
		cbGeschlecht = new JComboBox<String>();
		lEingabe = new JLabel();
		eSuche = new JTextField();
		jLabel1 = new JLabel();
		bNeuAnlegen = new JButton();

		setLayout(new BorderLayout(0, 10));

		mainTable.setModel(new DefaultTableModel(new Object[][] {}, new String[] {}));
		mainTable.setEditable(false);
		// Double-click and Enter in the table both go through clickOk, so closing by mouse or
		// keyboard runs the same onOkClicked check.
		mainTable.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent evt) {
				mainTableMouseReleased(evt);
			}
		});
		mainTable.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				mainTableKeyPressed(evt);
			}
		});
		tableScrollPane.setViewportView(mainTable);

		add(tableScrollPane, BorderLayout.CENTER);

		pSettings.setPreferredSize(new Dimension(330, 170));
		pSettings.setLayout(new BorderLayout());

		pFormular.setPreferredSize(new Dimension(350, 159));
		pFormular.setLayout(new FormularLayout());
		pFormular.add(lLeer);

		pComboboxen.setLayout(new GridLayout(1, 2));

		cbNurEigene.setText("nur eigener Bestand");
		cbNurEigene.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cbSucheActionPerformed(evt);
			}
		});
		pComboboxen.add(cbNurEigene);

		cbNurAktive.setText("nur aktive");
		cbNurAktive.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cbSucheActionPerformed(evt);
			}
		});
		pComboboxen.add(cbNurAktive);

		cbNurLebende.setText("nur lebende");
		cbNurLebende.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cbSucheActionPerformed(evt);
			}
		});
		pComboboxen.add(cbNurLebende);

		pFormular.add(pComboboxen);

		lRasse.setText("Rasse / Typ");
		pFormular.add(lRasse);

		cbRasse.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cbSucheActionPerformed(evt);
			}
		});
		pFormular.add(cbRasse);

		lGeschlecht.setText("Geschlecht");
		pFormular.add(lGeschlecht);

		cbGeschlecht.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cbSucheActionPerformed(evt);
			}
		});
		pFormular.add(cbGeschlecht);

		lEingabe.setText("Suche");
		pFormular.add(lEingabe);

		eSuche.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				eSucheActionPerformed(evt);
			}
		});
		eSuche.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent evt) {
				eSucheKeyReleased(evt);
			}
		});
		pFormular.add(eSuche);
		pFormular.add(jLabel1);

		bNeuAnlegen.setIcon(new ImageIcon(getClass().getResource("/smp1/neu.png"))); // NOI18N
		bNeuAnlegen.setText("Neu anlegen");
		// The button starts disabled and becomes usable only through enableNeuAnlegen(true).
		bNeuAnlegen.setEnabled(false);
		bNeuAnlegen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				bNeuAnlegenActionPerformed(evt);
			}
		});
		pFormular.add(bNeuAnlegen);

		pSettings.add(pFormular, BorderLayout.PAGE_END);

		add(pSettings, BorderLayout.NORTH);
	}// </editor-fold>//GEN-END:initComponents

	private void eSucheKeyReleased(KeyEvent evt) {//GEN-FIRST:event_eSucheKeyReleased
		// With type search on, every key release reloads the table; otherwise only Enter triggers
		// a reload.
		if (Config.isTypeSearch() || evt.getKeyCode() == KeyEvent.VK_ENTER) {
			update();
		}
	}//GEN-LAST:event_eSucheKeyReleased

	private void cbSucheActionPerformed(ActionEvent evt) {
		update();
	}

	private void eSucheActionPerformed(ActionEvent evt) {//GEN-FIRST:event_eSucheActionPerformed
		// Without type search, Enter in the field runs the search. With it, the table is already
		// current, so Enter selects the first row and moves focus to the table, where another
		// Enter confirms through mainTableKeyPressed.
		if (!Config.isTypeSearch()) {
			update();
			return;
		}
		// On an empty result nothing is selected and focus stays in the search field.
		if (table.getAlleIds().isEmpty())
			return;
		table.selectRowById(table.getAlleIds().get(0));
		mainTable.requestFocus();
	}//GEN-LAST:event_eSucheActionPerformed

	private void mainTableKeyPressed(KeyEvent evt) {//GEN-FIRST:event_mainTableKeyPressed
		if (evt.getKeyCode() == KeyEvent.VK_ENTER)
			clickOk();
	}//GEN-LAST:event_mainTableKeyPressed

	private void mainTableMouseReleased(MouseEvent evt) {
		// A double-click confirms only when exactly one row is selected, so a double-click on a
		// multi-row selection does nothing.
		if (evt.getClickCount() == 2)
			if (table.getSelectionCount() == 1)
				clickOk();
	}

	private void bNeuAnlegenActionPerformed(ActionEvent evt) {//GEN-FIRST:event_bNeuAnlegenActionPerformed
		// The current search text becomes the new name, even if empty. An empty string is not
		// null, so onOkClicked still accepts it.
		nameNeuAnlegen = eSuche.getText();
		clickOk();
	}//GEN-LAST:event_bNeuAnlegenActionPerformed

	/**
	 * Holds 0 when the dialog was confirmed through Neu anlegen before any row was accepted.
	 */
	public int getSelectedId() {
		return selectedId;
	}
	
	public String getNeuAnlegenName() {
		return nameNeuAnlegen;
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private JButton bNeuAnlegen;
	private JComboBox cbGeschlecht;
	private JCheckBox cbNurAktive;
	private JCheckBox cbNurEigene;
	private JCheckBox cbNurLebende;
	private JComboBox cbRasse;
	private JTextField eSuche;
	private JLabel jLabel1;
	private JLabel lEingabe;
	private JLabel lGeschlecht;
	private JLabel lLeer;
	private JLabel lRasse;
	private JXTable mainTable;
	private JPanel pComboboxen;
	private JPanel pFormular;
	private JPanel pSettings;
	private JScrollPane tableScrollPane;
	// End of variables declaration//GEN-END:variables
	private TableX table = new TableX("TierSuche");
	private int selectedId;
	private int lockGeschlecht;
	private int excludeId;
	private Calendar geborenVor;
	private boolean sucheReady = false;
	/**
	 * Stays null unless Neu anlegen is pressed; once set, every later OK accepts without a table
	 * selection.
	 */
	private String nameNeuAnlegen;
}
