/*
 * Runs the invoicing document list: a filterable table over R_DOKUMENTE_VIEW, a detail panel for
 * the selected rows, and actions to create, delete, import, export, print and take payment at a
 * till. The constructor only builds the Swing layout, and onInit later fills the combo boxes,
 * configures the table columns and runs the first search. suche turns every filter control into
 * one DBRead condition, hands it to the TableX wrapper, then reuses that condition for a sum query
 * shown in the status line. The static flags tablesAktualisieren and sucheAktiv are shared with
 * other code: onUpdate refreshes only when the first is set, and updateTable does nothing while
 * the second is false. JavaFX parts (till button, till dialog, ZUGFeRD settings, DATEV) run
 * through Platform.runLater, and table refreshes from them go back to Swing via
 * SwingUtilities.invokeLater.
 */
package Modules.Rechnungswesen.GUI;

import Control.DBAccess.Config;
import Control.DBAccess.DBAccess;
import Control.DirectoryManager;
import Control.Main;

import Desktop.MFrame;
import Desktop.ModulFrame;

import Layouts.FormularLayout;
import Layouts.HorizontalLayout;
import Layouts.VerticalLayout;

import Model.ComboItem;

import Modules.Rechnungswesen.Control.Druck;
import Modules.Rechnungswesen.Control.RWConfig;
import Modules.Rechnungswesen.Control.RWFunktionen;
import Modules.Rechnungswesen.Control.RWRowHighlighter;
import Modules.Rechnungswesen.Model.Lieferkosten;
import Modules.Rechnungswesen.Model.RWObjekt;

import Tools.Beans.DatumVonBisChooser;
import Tools.Calendar.CalendarFunctions;
import Tools.ComboData.ComboData;
import Tools.DBRead;
import Tools.Dialoge.Dialog;
import Tools.Pakete.PluginSystem.PluginDialog;
import Tools.Pakete.Tables.TableX;
import Tools.PopupPanel.PPDruckvorlagenWahl;
import Tools.TC.TCComponent;
import Tools.TC.TCFile;
import Tools.TC.TCList;
import Tools.TC.TCMsg;
import Tools.Tables.Renderer;
import Tools.Tables.TableFkt;
import Tools.VariableDatenfelder.VarFelderSucheGUI;

import Trial.VersionControl;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;

import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import newmod.datev.DatevMain;
import newmod.kasse.gui.EsKasseUebersicht;
import newmod.kasse.misc.KasseFkt;
import newmod.kasse.models.Kasse;

import org.jdesktop.swingx.JXTitledPanel;
import org.pushingpixels.flamingo.api.common.JCommandButton;

import system.status.Status;
import system.tools.TC;
import system.tools.TIcons;
import system.tools.TList;
import system.tools.TSize;
import system.tools.TString;
import system.ui.XButton;
import system.ui.dialogs.MsgStatus;
import system.ui.dialogs.XOption;
import system.ui.dialogs.XOptions;

public class FakturaFrame extends ModulFrame
{

	/**
	 * Wrapper around rechnungswesenTable that holds the column definitions, the current SQL
	 * condition and the selected row IDs; every read of selection IDs and every reload goes
	 * through it.
	 */
	private TableX tableRechnungswesen = new TableX("Rechnungswesen");

	/**
	 * Public refresh request: onUpdate reruns the search only while this is true, and updateTable
	 * resets it to false after each completed search.
	 */
	public static boolean tablesAktualisieren = false;
	/**
	 * Gate for updateTable: while false, every listener-triggered refresh returns at once. It
	 * becomes true in onInit only after the combo boxes are filled, and the reset button turns it
	 * off while it changes several controls.
	 */
	public static boolean sucheAktiv = false;
	/**
	 * Set in onInit rather than the constructor, so getInstance returns null until onInit has run;
	 * being static, it holds the frame that ran onInit most recently.
	 */
	private static FakturaFrame instance; 

	/**
	 * Created lazily by the custom-field search button; suche adds one ID subquery per entry in
	 * it. Both the reset button and b_sucheActionPerformed clear it, so any combo or checkbox
	 * change drops custom-field filters.
	 */
	private PnSucheVarFelder pnSucheVarFelder;

	private javax.swing.JButton bMulti;
	private javax.swing.JButton bSucheEigeneFelder;
	private javax.swing.JButton b_config;
	private javax.swing.JButton b_loeschen;
	private javax.swing.JButton b_neu;
	private javax.swing.JButton b_suche;
	private javax.swing.JButton b_suche_leeren;
	private javax.swing.JComboBox cBearbeiter;
	private javax.swing.JCheckBox c_storniert_ausblenden;
	private javax.swing.JComboBox c_suche_status;
	private javax.swing.JComboBox c_suche_typ;
	private javax.swing.JComboBox c_suche_weiteres;
	private javax.swing.JComboBox c_typ_neu;
	private javax.swing.JCheckBox cbAboBasis;
	private javax.swing.JCheckBox cbAboGen;
	private javax.swing.JComboBox cbVersand;
	private javax.swing.JComboBox cbZahlungsart;
	private DatumVonBisChooser datum;
	private DatumVonBisChooser datumLeistung;
	private DatumVonBisChooser datumZahlung;
	private javax.swing.JTextField eFreitext;
	private javax.swing.JTextField eSuche;
	private javax.swing.JTextField eZeichen;
	private InfoPanel infoPanel;
	private javax.swing.JButton jButton1;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel lBearbeiter;
	private javax.swing.JLabel lFreitext;
	private javax.swing.JLabel lStatus;
	private javax.swing.JLabel lZahlungsart;
	private javax.swing.JLabel lZeichen;
	private javax.swing.JLabel l_name;
	private javax.swing.JLabel l_status;
	private javax.swing.JLabel l_typ;
	private javax.swing.JLabel l_zustand;
	private javax.swing.JLabel l_zustand1;
	private javax.swing.JMenu mDruckFkt;
	private javax.swing.JMenuItem mExportDaten;
	private javax.swing.JMenuItem mExportEasylog;
	private javax.swing.JCheckBoxMenuItem mExportMwst;
	private javax.swing.JCheckBoxMenuItem mExportPositionen;
	private javax.swing.JMenu mFkt;
	private javax.swing.JMenuItem mMatrixImport;
	private javax.swing.JMenuItem mSepa;
	private javax.swing.JMenuItem mTitel1;
	private javax.swing.JMenuItem mTitel2;
	private javax.swing.JMenuItem mVersand;
	private javax.swing.JMenuItem mVersand1;
	private javax.swing.JMenuItem m_aboRechnungen;
	private javax.swing.JMenuItem m_ebayImport;
	private javax.swing.JMenuItem m_platzhalterHilfe;
	private javax.swing.JMenuItem m_positionen;
	private javax.swing.JMenuItem m_standardVorlage;
	private javax.swing.JMenuItem m_vorlagenOrdner;
	private javax.swing.JMenuBar menuBar;
	private javax.swing.JMenu menuExport;
	private javax.swing.JPanel pSuche2;
	private javax.swing.JPanel pSucheEingabe;
	private javax.swing.JPanel p_unten;
	private JXTitledPanel p_vorschau;
	private org.jdesktop.swingx.JXTable rechnungswesenTable;
	private JPopupMenu.Separator sep;
	private JPopupMenu.Separator separator1;
	private javax.swing.JScrollPane sp_rechnungen;
	private javax.swing.JPanel suchPanel;
	private javax.swing.JTabbedPane tabbedPaneSuche;
	private javax.swing.JToolBar toolBar;

	/**
	 * Only builds the components; no data is read here because the combo boxes and table are
	 * filled in onInit.
	 */
	public FakturaFrame()
	{
		initComponents();
	}

	@Override
	protected String getTitel()
	{
		return "Rechnungswesen";
	}

	@Override
	protected void onInit()
	{
		// Copies the payment types into a new list so that inserting the "alle" entry at index 0
		// leaves the list returned by RWFunktionen untouched; its id -1 fails the zahlungsart >= 0
		// test in suche, so "alle" means no payment filter.
		ArrayList<ComboItem> zahlungsarten = new ArrayList<ComboItem>(RWFunktionen.getZahlungsarten());
		zahlungsarten.add(0, new ComboItem(-1, "alle"));
		ComboItem.fillComboBox(zahlungsarten, cbZahlungsart);
		// suche filters by editor only when the selected id is above zero, so the "alle" entry
		// must not map to a positive id.
		ComboData.fillComboBox(cBearbeiter, "Bearbeiter", 0, 0, "alle");
		
		// MATRIX-FUNKTIONEN
		if (!DirectoryManager.isHosted() && !VersionControl.isSerial("DDEMNQSMU694X351", "FPV4VS6WJGOKZ247"))
			mMatrixImport.setVisible(false);

		// ----------- Statusleiste ein-/ausblenden --------------------
		boolean statusLeiste = Config.getB("RechnungswesenStatusLeiste", true);
		// The visibility set here also changes the totals: suche restricts the sum query to TYP 1
		// only while this label is visible.
		lStatus.setVisible(statusLeiste);
		// ----------------------- DRUCK-BUTTON zum Drucken der Liste 
		File dir = new File(DirectoryManager.getTemplateDir("faktura"));
		// The list-print button offers the templates found in the faktura template directory under
		// the name "Liste Rechnungswesen".
		PPDruckvorlagenWahl wahlPanel = new PPDruckvorlagenWahl(dir, "Liste Rechnungswesen", null);
		// Button width is fixed at 150 and its height follows the toolbar's current height at the
		// time onInit runs.
		Dimension dim = new Dimension(150, toolBar.getHeight());
		JCommandButton druckBtn = TCComponent.getCmdBtn("Drucken", "Liste", "/smp1/druckenliste.png", dim, wahlPanel, true);
		// Kept in a local variable because inside the anonymous listener "this" refers to the
		// listener, not the frame.
		JInternalFrame frame = this;
		druckBtn.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				MFrame.waitCursor(frame, true);
				// Prints the selected rows, or all rows when nothing is selected, with the chosen
				// template and the bounds of the main date range.
				Druck.druckRWListe(tableRechnungswesen.getSelectedOrAlleIds(), wahlPanel.getVorlage(), datum.getVon(), datum.getBis());
				MFrame.waitCursor(frame, false);
			}
		});
		toolBar.add(druckBtn);

		// -------------------------- DATUM-FELDER
		Calendar c = Calendar.getInstance();
		// Default search window for the document date, from three months back to one year ahead,
		// so documents dated in the future are shown too.
		Calendar von = CalendarFunctions.modifyDate(c, -3, Calendar.MONTH); // 3 Monate zurück
		Calendar bis = CalendarFunctions.modifyDate(c, 1, Calendar.YEAR); // 1 Jahr vor

		datum.setDatum(von, bis);
		// The static instance is published here, after the date range is set but before the table
		// is configured.
		instance = this;
		
		// Änderungen an den DatumChoosern lösen die Suche aus
		this.datum.addActionListeners(this.b_suche.getActionListeners());
		// All three date choosers get the refresh button's listeners, so changing any of them
		// reruns the search exactly like pressing "Aktualisieren", including clearing the
		// custom-field filters; this must happen after initComponents has registered those
		// listeners.
		this.datumLeistung.addActionListeners(this.b_suche.getActionListeners());
		this.datumZahlung.addActionListeners(this.b_suche.getActionListeners());

		// **************************************************
		initTable();

		// Auswahlboxen
		RWFunktionen.fillComboBoxTyp(c_suche_typ, "alle", false);
		// The "alle" entry has to map to an id of -1 or less, because suche applies a status
		// filter for any selected id above -1.
		RWFunktionen.fillComboBoxStatus(c_suche_status, "alle");

		// Carrier names are added as plain Strings while "alle" is a ComboItem; suche filters by
		// carrier only when the selected item is a String, so selecting "alle" leaves shipping
		// unfiltered.
		ArrayList<String> lieferUnternehmen = Lieferkosten.getVersandUnternehmen();
		ComboItem versandAlle = new ComboItem(-1, "alle");
		TCComponent.listToComboBox(lieferUnternehmen, cbVersand, versandAlle);

		// Type list for new documents; b_neu reads its selected id to construct the RWObjekt.
		RWFunktionen.fillComboBoxTyp(c_typ_neu, true);

		// Suche starten
		sucheAktiv = true;
		// The flag is switched on just before the first search; earlier calls to updateTable
		// during setup were ignored.
		this.updateTable();

		// Added after the first load so filling the table does not already trigger detail loading;
		// adjusting events are skipped so the info panel loads once per finished selection, not
		// for every intermediate drag step.
		rechnungswesenTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			@Override
			public void valueChanged(ListSelectionEvent e)
			{
				if (!e.getValueIsAdjusting())
					updateInfoPanel();
			}

		});
		
		// Runs last and adds the till button to the end of the toolbar, after the print button,
		// when a till licence exists.
		initKasse();
	}

	@Override
	protected void onUpdate()
	{
		// Cheap on every module update: the search runs only when some code has set
		// tablesAktualisieren, and updateTable clears it again.
		if (tablesAktualisieren)
			updateTable();
	}

	/**
	 * Defines the visible columns in order; setParser maps stored ids (type, status, payment type)
	 * to their labels, and the column names must exist in the view because they go straight into
	 * the SELECT.
	 */
	private void initTable()
	{
		tableRechnungswesen.setTable(rechnungswesenTable);
		// The view R_DOKUMENTE_VIEW is what suche filters on as well; its sum query reads from the
		// same view with the same condition.
		tableRechnungswesen.setTableName("R_DOKUMENTE_VIEW", "R_DOKUMENTE");

		tableRechnungswesen.addColumn("TYP");
		tableRechnungswesen.setParser("TYP", RWFunktionen.getTypenListe(false));

		tableRechnungswesen.addColumn("STATUS");
		tableRechnungswesen.setParser("STATUS", RWObjekt.getStatusListe(0));

		tableRechnungswesen.addColumn("NR", "Nr.");
		tableRechnungswesen.addColumn("DATUM", "Datum", true);

		tableRechnungswesen.addColumn("LEISTUNG_VON", "Leistung", false);
		tableRechnungswesen.addColumn("LEISTUNG_BIS", "Leistung bis", false);

		// Numeric comparator so customer number 9 sorts before 10 instead of after it as text
		// would.
		tableRechnungswesen.addColumn("KUNDENNR", "Kunden-Nr.", true, null, TableFkt.getNumericComparator());

		tableRechnungswesen.addColumn("NAME", "Empfänger", true);
		tableRechnungswesen.addColumn("KONTAKTPERSON", "Kontaktperson", false);
		tableRechnungswesen.addColumn("NICKNAME", "Nickname", false);

		tableRechnungswesen.addColumn("SUMME_NETTO", "Netto", false);

		tableRechnungswesen.addColumn("ENDBETRAG", "Betrag", true);
		tableRechnungswesen.addColumn("BETRAG_GEZAHLT", "Bezahlt", true);

		// A computed column: the SQL expression is selected and aliased as OFFEN, e.g. ENDBETRAG
		// 119.00 and BETRAG_GEZAHLT 50.00 gives 69.00.
		tableRechnungswesen.addColumn("ENDBETRAG - BETRAG_GEZAHLT", "Offen", false);
		tableRechnungswesen.setAsName("ENDBETRAG - BETRAG_GEZAHLT", "OFFEN");
		tableRechnungswesen.addColumn("DATUM_GEZAHLT", "Bezahldatum", false);
		tableRechnungswesen.addColumn("ZAHLUNGSZIEL", "Fällig", true);

		tableRechnungswesen.addColumn("ID_ZAHLUNGSART", "Zahlungsart", false);
		tableRechnungswesen.setParser("ID_ZAHLUNGSART", RWFunktionen.getZahlungsarten());

		tableRechnungswesen.addColumn("VERSAND_DATUM", "Versand", true);
		tableRechnungswesen.addColumn("TRACKINGNR", "Sendungs-Nr.", false);
		tableRechnungswesen.addColumn("GEDRUCKT", "Gedruckt", true);
		tableRechnungswesen.addColumn("MAILVERSAND", "Mailversand", false);

		tableRechnungswesen.addColumn("ZEICHEN", false);

		// All cells are rendered with two decimal places, and row highlighting is driven by the
		// STATUS column value.
		tableRechnungswesen.setDefaultRenderer(new Renderer(Renderer.TYP_ZWEI_STELLEN));
		tableRechnungswesen.setHighlighter("STATUS", new RWRowHighlighter(true, tableRechnungswesen));
	}

	public static FakturaFrame getInstance()
	{
		return instance;
	}

	/**
	 * Passes every selected ID to the info panel (possibly an empty list), with a wait cursor
	 * while it loads; the null guard covers calls before the field is set.
	 */
	private void updateInfoPanel()
	{
		if (tableRechnungswesen == null)
			return;

		MFrame.waitCursor(this, true);
		ArrayList<Integer> selIds = tableRechnungswesen.getSelectedIds();
		infoPanel.setIDs(selIds);
		MFrame.waitCursor(this, false);
	}

	/**
	 * Write access enables create, delete and options and is forwarded to the info panel; the
	 * other toolbar buttons and the menus keep their state.
	 */
	@Override
	public void setAccessRight(boolean write)
	{
		this.b_neu.setEnabled(write);
		this.b_loeschen.setEnabled(write);

		this.b_config.setEnabled(write);
		this.infoPanel.init(write);
	}

	/**
	 * Refreshes and then reselects the given document ID so the edited or created document stays
	 * highlighted after the reload.
	 */
	public void updateTable(int selId)
	{
		updateTable();
		tableRechnungswesen.selectRowById(selId);
	}
	
	/**
	 * All listener-driven refreshes end here; when sucheAktiv is false nothing is queried and
	 * tablesAktualisieren stays as it is.
	 */
	public void updateTable()
	{
		if (!sucheAktiv)
			return;

		suche();
		tablesAktualisieren = false;
	}

	/**
	 * Builds one DBRead from all filter controls, applies it to the table, reloads, then reuses
	 * the same condition for the totals. The table condition is taken before the status-bar
	 * restriction is added, so that restriction affects only the sums.
	 */
	public void suche()
	{
		DBRead r = new DBRead();

		int typ = ComboItem.getSelectedId(c_suche_typ);
		int status = ComboItem.getSelectedId(c_suche_status);

		// Type filter only for ids above zero, so "alle" (and any id of zero or less) shows every
		// type.
		if (typ > 0)
			r.addBedingung("TYP", "=", typ);

		// The selected status is widened into a set: status 3 matches 3, 4 and 5; status 4 matches
		// 4 and 5; any other status matches only itself.
		if (status > -1)
		{
			ArrayList<Integer> statList = new ArrayList<Integer>(List.of(status));
			if (status == 3)
			{
				statList.add(4);
				statList.add(5);
			}
			else if (status == 4)
			{
				statList.add(5);
			}
			r.addIn("STATUS", statList, true);
		}

		// Suche über mehrere Spalten
		r.addMultiColumnSearch("NAME, NICKNAME, NR, KUNDENNR, KONTAKTPERSON, TRACKINGNR", eSuche.getText());
		// Each custom-field search row contributes its own ID subquery, so a document has to
		// satisfy every one of them.
		if(pnSucheVarFelder != null)
		{
			for(VarFelderSucheGUI gui : pnSucheVarFelder.getVarList())
			{
				r.addIn("ID", gui.getSuchQuery(), true);
			}
		}

		// Abo base documents are those whose ID appears as ID_DOKUMENT in R_ABO; the second
		// checkbox selects documents whose ID_BEZUG points at such a base document. Ticking both
		// adds both subqueries.
		if (cbAboBasis.isSelected())
			r.addIn("ID", "SELECT ID_DOKUMENT FROM R_ABO", true);

		if (cbAboGen.isSelected())
			r.addIn("ID", "SELECT ID FROM R_DOKUMENTE WHERE ID_BEZUG IN (SELECT ID_DOKUMENT FROM R_ABO)", true);

		// The Zeichen field is searched as a substring match on ZEICHEN.
		r.addContaining("ZEICHEN", eZeichen.getText());

		// Im Freitext suchen...
		String freiText = eFreitext.getText();
		// Free text is matched against CUSTOM_TEXT through an ID subquery on R_DOKUMENTE rather
		// than a direct condition on the view, and only when the field is not empty.
		if (!TString.isEmpty(freiText))
		{
			DBRead dbfrei = new DBRead("R_DOKUMENTE");
			dbfrei.addContaining("CUSTOM_TEXT", freiText);
			String sub = dbfrei.getQuery("ID");
			r.addIn("ID", sub, true);
		}

		// The -1 of "alle" skips the filter; any other id including 0 is applied.
		int zahlungsart = ComboItem.getSelectedId(cbZahlungsart);
		if (zahlungsart >= 0)
			r.addBedingung("ID_ZAHLUNGSART", "=", zahlungsart);
		
		int bearbeiter = ComboData.getSelectedId(cBearbeiter);
		if(bearbeiter > 0)
			r.addBedingung("ID_BEARBEITER", "=", bearbeiter);

		// ------------- DATUMS-CHOOSER (SuDatum)
		r.addBedingung("DATUM", ">=", datum.getVon());
		// Both document date bounds are inclusive.
		r.addBedingung("DATUM", "<=", datum.getBis());

		// ------------- DATUMS-CHOOSER (SuDatumLeistung)
		DBRead r2 = new DBRead();
		r2.addBedingung("LEISTUNG_VON", ">=", datumLeistung.getVon());
		r2.addBedingung("LEISTUNG_BIS", ">=", datumLeistung.getVon());
		r2.setOperator("OR");
		r.addBedingung(r2.getBedingung(), true);

		r2 = new DBRead();
		r2.addBedingung("LEISTUNG_VON", "<=", datumLeistung.getBis());
		r2.addBedingung("LEISTUNG_BIS", "<=", datumLeistung.getBis());
		r2.setOperator("OR");
		r.addBedingung(r2.getBedingung(), true);

		// ------------- DATUMS-CHOOSER (SuDatumGezahlt)
		DBRead r3 = new DBRead();
		r3.addBedingung("DATUM_GEZAHLT", ">=", datumZahlung.getVon());
		r3.addBedingung("DATUM_GEZAHLT", "<=", datumZahlung.getBis());
		r.addBedingung(r3.getBedingung(), false);

		// Hides rows whose storniert column equals 1; the checkbox is ticked by default in
		// initComponents.
		if (c_storniert_ausblenden.isSelected())
		{
			r.addBedingung("storniert", "!=", 1);
		}

		// Zustand-Filter (gedruckt, gemailt, versendet)
		int weiteres = c_suche_weiteres.getSelectedIndex();
		// Maps the Zustand index to one IS NULL test; i starts at 1 and each comparison advances
		// it, so index 1 printed, 2 not printed, 3 mailed, 4 not mailed, 5 shipped, 6 not shipped.
		// The order must match the combo model set in initComponents.
		if (weiteres > 0)
		{
			int i = 1;
			if (weiteres == i++)
				r.addBedingung("GEDRUCKT IS NOT NULL", false);
			else if (weiteres == i++)
				r.addBedingung("GEDRUCKT IS NULL", false);

			else if (weiteres == i++)
				r.addBedingung("MAILVERSAND IS NOT NULL", false);
			else if (weiteres == i++)
				r.addBedingung("MAILVERSAND IS NULL", false);

			else if (weiteres == i++)
				r.addBedingung("VERSAND_DATUM IS NOT NULL", false);
			else if (weiteres == i++)
				r.addBedingung("VERSAND_DATUM IS NULL", false);
		}
		
		// A carrier name selects all R_LIEFERKOSTEN rows with that UNTERNEHMEN and keeps documents
		// whose ID_VERSAND is one of their IDs.
		Object versand = this.cbVersand.getSelectedItem();
		if(versand instanceof String) {
			DBRead rVersand = new DBRead("R_LIEFERKOSTEN");
			rVersand.addBedingung("UNTERNEHMEN", "=", String.valueOf(versand));
			String versandQuery = rVersand.getQuery("ID");
			r.addIn("ID_VERSAND", versandQuery, false);
		}

		// The comparator for NR is set on every search, so a change of the alphanumeric-sort
		// setting takes effect at the next refresh; the numeric comparator sorts 99 before 100,
		// while null leaves the table's default ordering.
		tableRechnungswesen.setBedingung(r.getBedingung());
		boolean alphaNumSort = Config.getB(Config.IDENT_SORT_ALPHANUM, false);
		if(alphaNumSort)
			tableRechnungswesen.setSortComparator("NR", null);
		else tableRechnungswesen.setSortComparator("NR", TableFkt.getNumericComparator());
		
		// Runs the table query with the condition set above; only after this may r be changed for
		// the totals.
		tableRechnungswesen.update();

		// ----------- Statuszeile summieren --------------
		if (lStatus.isVisible())
		{
			// nur Rechnungen summieren
			r.addBedingung("TYP", "=", 1);
		}

		// At this point r may carry the extra TYP = 1 test, so totals can cover only one type
		// while the table and count cover all.
		DBAccess dba = Main.getDBDataAccess();
		// Totals come from the same view and condition as the table; OFFEN is the sum of ENDBETRAG
		// minus the sum paid, e.g. amounts 100 and 50 with 30 paid give 120, and MWST is the gross
		// sum minus the net sum.
		dba.exec(
				"SELECT SUM(ENDBETRAG) AS SUMME, SUM(BETRAG_GEZAHLT) AS GEZ, SUM(ENDBETRAG)-SUM(BETRAG_GEZAHLT) AS OFFEN"
						+ ",  SUM(SUMME_BRUTTO)-SUM(SUMME_NETTO) AS MWST FROM R_DOKUMENTE_VIEW " + r.getBedingungInklWhere());

		// The count is the number of loaded table rows, not the number of rows that went into the
		// sums.
		int anz = tableRechnungswesen.getSize();

		StringBuilder b = new StringBuilder("Anzahl: " + anz);
		// An aggregate query without GROUP BY returns a single row, so the totals are appended
		// once.
		while (dba.next())
		{
			BigDecimal sum = dba.resBigDecimal("SUMME");
			BigDecimal gezahlt = dba.resBigDecimal("GEZ");
			BigDecimal offen = dba.resBigDecimal("OFFEN");
			BigDecimal mwst = dba.resBigDecimal("MWST");

			String platz = "             |               ";

			b.append(platz + "Gesamtbetrag Rechnungen: " + TC.toString(sum, 2));
			b.append(platz + "Gezahlt: " + TC.toString(gezahlt, 2));
			b.append(platz + "Offen: " + TC.toString(offen, 2));
			b.append(platz + "MwSt: " + TC.toString(mwst, 2));
		}
		lStatus.setText(b.toString());
	}

	/**
	 * Creates every component first, then configures and adds them in display order; most filter
	 * controls call b_sucheActionPerformed, while the three text fields go through
	 * sucheKeyReleased.
	 */
	private void initComponents()
	{
		suchPanel = new javax.swing.JPanel();
		tabbedPaneSuche = new javax.swing.JTabbedPane();
		pSucheEingabe = new javax.swing.JPanel();
		l_name = new javax.swing.JLabel();
		eSuche = new javax.swing.JTextField();
		lZeichen = new javax.swing.JLabel();
		eZeichen = new javax.swing.JTextField();
		lFreitext = new javax.swing.JLabel();
		eFreitext = new javax.swing.JTextField();
		l_typ = new javax.swing.JLabel();
		c_suche_typ = new javax.swing.JComboBox();
		l_status = new javax.swing.JLabel();
		c_suche_status = new javax.swing.JComboBox();
		l_zustand = new javax.swing.JLabel();
		c_suche_weiteres = new javax.swing.JComboBox();
		l_zustand1 = new javax.swing.JLabel();
		cbVersand = new javax.swing.JComboBox();
		lZahlungsart = new javax.swing.JLabel();
		cbZahlungsart = new javax.swing.JComboBox();
		lBearbeiter = new javax.swing.JLabel();
		cBearbeiter = new javax.swing.JComboBox();
		jLabel1 = new javax.swing.JLabel();
		bSucheEigeneFelder = new javax.swing.JButton();
		pSuche2 = new javax.swing.JPanel();
		datum = new DatumVonBisChooser();
		datumLeistung = new DatumVonBisChooser();
		datumZahlung = new DatumVonBisChooser();
		c_storniert_ausblenden = new javax.swing.JCheckBox();
		cbAboBasis = new javax.swing.JCheckBox();
		cbAboGen = new javax.swing.JCheckBox();
		p_vorschau = new JXTitledPanel();
		infoPanel = new InfoPanel();
		p_unten = new javax.swing.JPanel();
		sp_rechnungen = new javax.swing.JScrollPane();
		rechnungswesenTable = new org.jdesktop.swingx.JXTable();
		toolBar = new javax.swing.JToolBar();
		c_typ_neu = new javax.swing.JComboBox();
		b_neu = new javax.swing.JButton();
		b_loeschen = new javax.swing.JButton();
		b_suche = new javax.swing.JButton();
		b_suche_leeren = new javax.swing.JButton();
		b_config = new javax.swing.JButton();
		bMulti = new javax.swing.JButton();
		lStatus = new javax.swing.JLabel();
		menuBar = new javax.swing.JMenuBar();
		mFkt = new javax.swing.JMenu();
		m_ebayImport = new javax.swing.JMenuItem();
		m_aboRechnungen = new javax.swing.JMenuItem();
		mSepa = new javax.swing.JMenuItem();
		mMatrixImport = new javax.swing.JMenuItem();
		mDruckFkt = new javax.swing.JMenu();
		m_positionen = new javax.swing.JMenuItem();
		m_vorlagenOrdner = new javax.swing.JMenuItem();
		m_standardVorlage = new javax.swing.JMenuItem();
		m_platzhalterHilfe = new javax.swing.JMenuItem();
		menuExport = new javax.swing.JMenu();
		mTitel1 = new javax.swing.JMenuItem();
		mExportPositionen = new javax.swing.JCheckBoxMenuItem();
		mExportMwst = new javax.swing.JCheckBoxMenuItem();
		mExportDaten = new javax.swing.JMenuItem();
		sep = new JPopupMenu.Separator();
		separator1 = new JPopupMenu.Separator();
		mTitel2 = new javax.swing.JMenuItem();
		mVersand = new javax.swing.JMenuItem();
		mExportEasylog = new javax.swing.JMenuItem();
		mVersand1 = new javax.swing.JMenuItem();

		setTitle("Rechnungswesen");

		suchPanel.setPreferredSize(new java.awt.Dimension(180, 308));
		suchPanel.setLayout(new HorizontalLayout());

		tabbedPaneSuche.setPreferredSize(new java.awt.Dimension(230, 100));

		pSucheEingabe.setPreferredSize(new java.awt.Dimension(200, 150));

		FormularLayout formularLayout1 = new FormularLayout();
		formularLayout1.setLabelWidth(65);
		formularLayout1.setRowGap(2);
		formularLayout1.setRowHeight(25);

		pSucheEingabe.setLayout(formularLayout1);

		l_name.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		l_name.setText("Suche");
		// Labels are added directly before their input field, so the add order of pSucheEingabe
		// defines the form rows.
		pSucheEingabe.add(l_name);

		eSuche.setToolTipText("Suche nach Name / Vorname, Nickname, Nr., Kunden-Nr. und Sendungs-Nr.");
		eSuche.addKeyListener(new java.awt.event.KeyAdapter()
		{
			public void keyReleased(java.awt.event.KeyEvent evt)
			{
				sucheKeyReleased(evt);
			}
		});

		pSucheEingabe.add(eSuche);

		lZeichen.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		lZeichen.setText("Zeichen");
		pSucheEingabe.add(lZeichen);

		eZeichen.setToolTipText("Suche nach Name / Vorname, Nickname, Nr., Kunden-Nr. und Sendungs-Nr.");
		eZeichen.addKeyListener(new java.awt.event.KeyAdapter()
		{
			public void keyReleased(java.awt.event.KeyEvent evt)
			{
				sucheKeyReleased(evt);
			}
		});

		pSucheEingabe.add(eZeichen);

		lFreitext.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		lFreitext.setText("Frei-Text");
		pSucheEingabe.add(lFreitext);

		eFreitext.setToolTipText("Suche nach Name / Vorname, Nickname, Nr., Kunden-Nr. und Sendungs-Nr.");
		eFreitext.addKeyListener(new java.awt.event.KeyAdapter()
		{
			public void keyReleased(java.awt.event.KeyEvent evt)
			{
				sucheKeyReleased(evt);
			}
		});

		pSucheEingabe.add(eFreitext);

		l_typ.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		l_typ.setText("Typ");
		pSucheEingabe.add(l_typ);

		c_suche_typ.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				b_sucheActionPerformed(evt);
			}
		});

		pSucheEingabe.add(c_suche_typ);

		l_status.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		l_status.setText("Status");
		pSucheEingabe.add(l_status);

		c_suche_status.setMaximumRowCount(12);
		c_suche_status.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				b_sucheActionPerformed(evt);
			}
		});

		pSucheEingabe.add(c_suche_status);

		l_zustand.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		l_zustand.setText("Zustand");
		pSucheEingabe.add(l_zustand);

		// The position of each entry is what suche tests, so entries can only be reordered
		// together with the index chain there.
		c_suche_weiteres.setModel(new javax.swing.DefaultComboBoxModel(
				new String[] { "alle", "gedruckt", "nicht gedruckt", "gemailt", "nicht gemailt", "Ware versendet", "Ware nicht versendet" }));
		c_suche_weiteres.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				b_sucheActionPerformed(evt);
			}
		});

		pSucheEingabe.add(c_suche_weiteres);

		l_zustand1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		l_zustand1.setText("Versand");
		pSucheEingabe.add(l_zustand1);

		cbVersand.setMaximumRowCount(15);
		cbVersand.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				b_sucheActionPerformed(evt);
			}
		});

		pSucheEingabe.add(cbVersand);

		lZahlungsart.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		lZahlungsart.setText("Zahlungsart");
		pSucheEingabe.add(lZahlungsart);

		cbZahlungsart.setMaximumRowCount(15);
		cbZahlungsart.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				b_sucheActionPerformed(evt);
			}
		});

		pSucheEingabe.add(cbZahlungsart);

		lBearbeiter.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		lBearbeiter.setText("Bearbeiter");
		pSucheEingabe.add(lBearbeiter);

		cBearbeiter.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				b_sucheActionPerformed(evt);
			}
		});
		pSucheEingabe.add(cBearbeiter);

		jLabel1.setText("weitere");
		pSucheEingabe.add(jLabel1);

		bSucheEigeneFelder.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smpk/suchen.png"))); // NOI18N
		bSucheEigeneFelder.setText("eigene Felder");
		bSucheEigeneFelder.setToolTipText("in eigenen Feldern suchen");
		bSucheEigeneFelder.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				bSucheEigeneFelderActionPerformed(evt);
			}
		});
		pSucheEingabe.add(bSucheEigeneFelder);

		tabbedPaneSuche.addTab("Suche", pSucheEingabe);

		pSuche2.setPreferredSize(new java.awt.Dimension(220, 335));

		VerticalLayout verticalLayout1 = new VerticalLayout();
		verticalLayout1.setGap(10);
		pSuche2.setLayout(verticalLayout1);

		datum.setLabel("Datum eingrenzen"); // NOI18N
		pSuche2.add(datum);

		datumLeistung.setLabel("Leistungs-Datum eingrenzen"); // NOI18N
		pSuche2.add(datumLeistung);

		datumZahlung.setLabel("Bezahl-Datum"); // NOI18N
		pSuche2.add(datumZahlung);

		// Ticked by default, so cancelled documents are hidden in the first search.
		c_storniert_ausblenden.setSelected(true);
		c_storniert_ausblenden.setText("Stornierte ausblenden");
		c_storniert_ausblenden.setFocusable(false);
		c_storniert_ausblenden.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				b_sucheActionPerformed(evt);
			}
		});

		pSuche2.add(c_storniert_ausblenden);

		cbAboBasis.setText("Basis-Rechnungen für Abos");
		cbAboBasis.setFocusable(false);
		cbAboBasis.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				b_sucheActionPerformed(evt);
			}
		});

		pSuche2.add(cbAboBasis);

		cbAboGen.setText("aus Abo-Rechnungen erstellt");
		cbAboGen.setFocusable(false);
		cbAboGen.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				b_sucheActionPerformed(evt);
			}
		});

		pSuche2.add(cbAboGen);

		tabbedPaneSuche.addTab("Datums-Filter u.a.", pSuche2);

		suchPanel.add(tabbedPaneSuche);

		p_vorschau.setTitle("Ausgewählter Datensatz");
		p_vorschau.setPreferredSize(new Dimension(650, 255));
		p_vorschau.getContentContainer().setLayout(new BorderLayout());
		p_vorschau.getContentContainer().add(infoPanel, java.awt.BorderLayout.CENTER);
		suchPanel.add(p_vorschau);

		getContentPane().add(suchPanel, java.awt.BorderLayout.PAGE_START);

		p_unten.setLayout(new java.awt.BorderLayout());

		// Starts with an empty model; the real columns come from tableRechnungswesen in initTable.
		rechnungswesenTable.setModel(new javax.swing.table.DefaultTableModel(
			new Object [][] {

			},
			new String [] {

			}
		));
		rechnungswesenTable.setEditable(false);
		// Only mouse release is handled; rechnungswesenTableMouseReleased reacts to a double
		// click.
		rechnungswesenTable.addMouseListener(new java.awt.event.MouseAdapter()
		{
			public void mouseReleased(java.awt.event.MouseEvent evt)
			{
				rechnungswesenTableMouseReleased(evt);
			}
		});
		sp_rechnungen.setViewportView(rechnungswesenTable);

		p_unten.add(sp_rechnungen, java.awt.BorderLayout.CENTER);

		toolBar.setFloatable(false);
		toolBar.setPreferredSize(new java.awt.Dimension(530, 60));

		c_typ_neu.setMaximumSize(new java.awt.Dimension(130, 30));
		// The type chosen in this box decides what kind of document "Erstellen" creates.
		toolBar.add(c_typ_neu);

		b_neu.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/neu.png"))); // NOI18N
		b_neu.setText("Erstellen");
		b_neu.setFocusable(false);
		b_neu.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		b_neu.setMaximumSize(new java.awt.Dimension(100, 50));
		b_neu.setMinimumSize(new java.awt.Dimension(100, 50));
		b_neu.setPreferredSize(new java.awt.Dimension(100, 50));
		b_neu.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		b_neu.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				b_neuActionPerformed(evt);
			}
		});

		toolBar.add(b_neu);

		b_loeschen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/loeschen.png"))); // NOI18N
		b_loeschen.setText("Löschen");
		b_loeschen.setFocusable(false);
		b_loeschen.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		b_loeschen.setMaximumSize(new java.awt.Dimension(100, 50));
		b_loeschen.setMinimumSize(new java.awt.Dimension(100, 50));
		b_loeschen.setPreferredSize(new java.awt.Dimension(100, 50));
		b_loeschen.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		b_loeschen.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				b_loeschenActionPerformed(evt);
			}
		});

		toolBar.add(b_loeschen);

		b_suche.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/suchen.png"))); // NOI18N
		b_suche.setText("Aktualisieren");
		b_suche.setFocusable(false);
		b_suche.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		b_suche.setMaximumSize(new java.awt.Dimension(100, 50));
		b_suche.setMinimumSize(new java.awt.Dimension(100, 50));
		b_suche.setPreferredSize(new java.awt.Dimension(100, 50));
		b_suche.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		b_suche.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				b_sucheActionPerformed(evt);
			}
		});

		toolBar.add(b_suche);

		b_suche_leeren.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/leeren.png"))); // NOI18N
		b_suche_leeren.setText("Suche leeren");
		b_suche_leeren.setFocusable(false);
		b_suche_leeren.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		b_suche_leeren.setMaximumSize(new java.awt.Dimension(100, 50));
		b_suche_leeren.setMinimumSize(new java.awt.Dimension(100, 50));
		b_suche_leeren.setPreferredSize(new java.awt.Dimension(100, 50));
		b_suche_leeren.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		b_suche_leeren.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				b_suche_leerenActionPerformed(evt);
			}
		});

		toolBar.add(b_suche_leeren);

		b_config.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/einstellungen.png"))); // NOI18N
		b_config.setText("Optionen");
		b_config.setFocusable(false);
		b_config.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		b_config.setMaximumSize(new java.awt.Dimension(100, 50));
		b_config.setMinimumSize(new java.awt.Dimension(100, 50));
		b_config.setPreferredSize(new java.awt.Dimension(100, 50));
		b_config.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		b_config.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				b_configActionPerformed(evt);
			}
		});

		toolBar.add(b_config);

		bMulti.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/ok.png"))); // NOI18N
		bMulti.setText("Rechn.-Status");
		bMulti.setToolTipText("Versand- oder Bezahlstatus für mehrere Rechnungen ändern");
		bMulti.setFocusable(false);
		bMulti.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		bMulti.setMaximumSize(new java.awt.Dimension(100, 50));
		bMulti.setMinimumSize(new java.awt.Dimension(100, 50));
		bMulti.setPreferredSize(new java.awt.Dimension(100, 50));
		bMulti.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		bMulti.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				bMultiActionPerformed(evt);
			}
		});

		toolBar.add(bMulti);

		p_unten.add(toolBar, java.awt.BorderLayout.PAGE_START);

		lStatus.setText("-");
		p_unten.add(lStatus, java.awt.BorderLayout.PAGE_END);

		getContentPane().add(p_unten, java.awt.BorderLayout.CENTER);

		menuBar.setFont(new java.awt.Font("Tahoma", 0, 11)); // NOI18N

		mFkt.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/reihenfolge.png"))); // NOI18N
		mFkt.setText("Erweiterte Funktionen");

		m_ebayImport.setText("<html><b>ebay & amazon</b>-CSV-Datei importieren</html>");
		m_ebayImport.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				m_ebayImportActionPerformed(evt);
			}
		});

		mFkt.add(m_ebayImport);

		m_aboRechnungen.setText("<html><b>Abo-Rechnungen</b> verwalten</html>");
		m_aboRechnungen.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				m_aboRechnungenActionPerformed(evt);
			}
		});

		mFkt.add(m_aboRechnungen);
		
		mSepa.setText("<html><b>SEPA</b>-Lastschrift erstellen</html>");
		mSepa.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				mSepaActionPerformed(evt);
			}
		});

		mFkt.add(mSepa);

		// mZugferd is declared at the end of the class but initialised by its field initializer,
		// which runs before the constructor body, so it is not null here.
		this.mZugferd.setText("<html><b>ZUGFeRD</b>-Export</html>");
		this.mZugferd.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				zugferdSettings();
			}
		});
		this.mFkt.add(mZugferd);

		mMatrixImport.setText("Matrix-Import");
		mMatrixImport.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				mMatrixImportActionPerformed(evt);
			}
		});

		mFkt.add(mMatrixImport);

		menuBar.add(mFkt);

		mDruckFkt.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/druckeinstellungen.png"))); // NOI18N
		mDruckFkt.setText("Druckeinstellungen und -Vorlagen");

		m_positionen.setLabel("<html><b>Positions-Texte</b> festlegen</html>");
		m_positionen.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				m_positionenActionPerformed(evt);
			}
		});

		mDruckFkt.add(m_positionen);

		m_vorlagenOrdner.setText("<html>Faktura-<b>Druckvorlagen-Ordner</b> öffnen</html>");
		m_vorlagenOrdner.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				m_vorlagenOrdnerActionPerformed(evt);
			}
		});

		mDruckFkt.add(m_vorlagenOrdner);

		m_standardVorlage.setText("<html><b>Standard-Druckvorlage</b> zur Bearbeitung öffnen</html>");
		m_standardVorlage.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				m_standardVorlageActionPerformed(evt);
			}
		});

		mDruckFkt.add(m_standardVorlage);

		m_platzhalterHilfe.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/hilfe.png"))); // NOI18N
		m_platzhalterHilfe.setText("Liste der möglichen Platzhalter für die Druckvorlagen anzeigen");
		m_platzhalterHilfe.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				m_platzhalterHilfeActionPerformed(evt);
			}
		});

		mDruckFkt.add(m_platzhalterHilfe);

		menuBar.add(mDruckFkt);

		menuExport.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/kopieren.png"))); // NOI18N
		menuExport.setText("Exportieren");

		mTitel1.setFont(new java.awt.Font("Segoe UI", 1, 12)); // NOI18N
		mTitel1.setText("Alle Daten");
		mTitel1.setToolTipText("Exportiert die Daten als CSV-Datei");
		// Disabled so it serves as a section heading in the export menu, like mTitel2 further
		// down.
		mTitel1.setEnabled(false);
		menuExport.add(mTitel1);

		// These two check items are read by both the full CSV export and the shipping CSV export.
		mExportPositionen.setText("inkl. Positionen");
		menuExport.add(mExportPositionen);

		mExportMwst.setText("inkl. MwSt.-Anteil");
		menuExport.add(mExportMwst);

		mExportDaten.setText("Export starten (CSV)");
		mExportDaten.setToolTipText("Exportiert die Daten als CSV-Datei");
		mExportDaten.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				mExportDatenActionPerformed(evt);
			}
		});

		menuExport.add(mExportDaten);
		menuExport.add(sep);
		menuExport.add(separator1);

		mTitel2.setFont(new java.awt.Font("Segoe UI", 1, 12)); // NOI18N
		mTitel2.setText("Versand-Daten exportieren...");
		mTitel2.setToolTipText("Exportiert die Daten als CSV-Datei");
		mTitel2.setEnabled(false);
		menuExport.add(mTitel2);

		mVersand.setText("CSV-Format");
		mVersand.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				mVersandActionPerformed(evt);
			}
		});

		menuExport.add(mVersand);

		mExportEasylog.setText("für DHL Sendungs-Import");
		mExportEasylog.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				mExportEasylogActionPerformed(evt);
			}
		});

		menuExport.add(mExportEasylog);

		mVersand1.setText("für Deutsche Post Internetmarken");
		mVersand1.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				mVersand1ActionPerformed(evt);
			}
		});

		menuExport.add(mVersand1);

		menuBar.add(menuExport);

		setJMenuBar(menuBar);

		pack();
	}

	/**
	 * sucheAktiv is switched off so the listener on each reset control does not start a search of
	 * its own; suche is then called once directly. Shipping, Zustand, cancelled filter and the
	 * service and paid date choosers keep their values.
	 */
	private void b_suche_leerenActionPerformed(java.awt.event.ActionEvent evt)
	{
		if(pnSucheVarFelder != null)
			pnSucheVarFelder.clear();
		
		sucheAktiv = false;

		eSuche.setText(null);
		eFreitext.setText(null);
		eZeichen.setText(null);
		
		cBearbeiter.setSelectedIndex(0);
		c_suche_typ.setSelectedIndex(0);
		c_suche_status.setSelectedIndex(0);
		cbZahlungsart.setSelectedIndex(0);

		datum.clear();
		cbAboBasis.setSelected(false);
		cbAboGen.setSelected(false);
		sucheAktiv = true;
		suche();

	}

	/**
	 * With type search configured the table reloads on every key release; otherwise only Enter
	 * does. Custom-field filters are kept here because updateTable is called directly.
	 */
	private void sucheKeyReleased(java.awt.event.KeyEvent evt)
	{

		// Wenn die Einstellung auf TypeSearch gesetzt ist, oder
		// die Enter-Taste gedrueckt wurde

		if (Config.isTypeSearch() || evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER)
			updateTable();
	}

	// Sucheingabe-Buttons -----------------------------------------------------
	@SuppressWarnings("synthetic-access")
	private void b_sucheActionPerformed(java.awt.event.ActionEvent evt)
	{
		if(pnSucheVarFelder != null)
			pnSucheVarFelder.clear();
		
		updateTable();
	}

	// Funktionen-Buttons -------------------------------------------------------
	@SuppressWarnings("synthetic-access")
	private void b_loeschenActionPerformed(java.awt.event.ActionEvent evt)
	{
		// The table is reloaded only when the deletion reports success.
		boolean del = RWFunktionen.deleteRWObjektGobd(tableRechnungswesen.getSelectedIds());
		if (del)
		{
			updateTable();
		}
	}

	@SuppressWarnings("synthetic-access")
	private void b_configActionPerformed(java.awt.event.ActionEvent evt)
	{
		Dialog.open(new PnFakturaOptionen());
	}

	@SuppressWarnings("synthetic-access")
	private void m_ebayImportActionPerformed(java.awt.event.ActionEvent evt)
	{
		// Reload only when the import dialog returns true.
		boolean ok = Dialog.open(new PnEbayImport());
		if (ok)
			updateTable();
	}

	@SuppressWarnings("synthetic-access")
	private void rechnungswesenTableMouseReleased(java.awt.event.MouseEvent evt)
	{
		// Only an exact double click opens the document; a selection that cannot be loaded does
		// nothing, and after a reported change the table reloads and reselects the same ID.
		if (evt.getClickCount() == 2)
		{
			int id = tableRechnungswesen.getSelectedId();
			RWObjekt r = RWObjekt.loadById(id);
			if (r == null)
				return;

			boolean update = PluginDialog.open(this, FakturaDialog.class, r, false, PluginDaten.class, isWriteAccess());
			if (update)
			{
				updateTable(r.id);
			}
		}
	}

	@SuppressWarnings("synthetic-access")
	private void m_aboRechnungenActionPerformed(java.awt.event.ActionEvent evt)
	{
		PnAboRechnungen abo = new PnAboRechnungen();
		Dialog.open(abo);
		// The abo panel reports whether anything changed; otherwise the table is left as it is.
		if (!abo.needUpdate())
			return;
		updateTable();
	}

	@SuppressWarnings("synthetic-access")
	private void m_positionenActionPerformed(java.awt.event.ActionEvent evt)
	{
		RWConfig.openPositionstexteSortierDialog();
	}

	@SuppressWarnings("synthetic-access")
	private void m_vorlagenOrdnerActionPerformed(java.awt.event.ActionEvent evt)
	{
		TCFile.openFolder(DirectoryManager.getTemplateDir("faktura"));
	}

	@SuppressWarnings("synthetic-access")
	private void m_standardVorlageActionPerformed(java.awt.event.ActionEvent evt)
	{
		TCFile.openFile(Druck.getVorlage(null));
	}

	@SuppressWarnings("synthetic-access")
	private void b_neuActionPerformed(java.awt.event.ActionEvent evt)
	{
		// The new document is saved before the dialog opens so it already has an id for the
		// reselect after the dialog.
		int typ = ComboItem.getSelectedId(c_typ_neu);
		RWObjekt r = new RWObjekt(typ, true, true);
		r.save();
		r.id_bearbeiter = RWConfig.getBearbeiter();
		
		// Opened as a new document without a plugin data class; the table refreshes only when the
		// dialog reports a change.
		boolean update = PluginDialog.open(this, FakturaDialog.class, r, true, null, this.isWriteAccess());
		if (update)
		{
			updateTable(r.id);
		}
	}

	@SuppressWarnings("synthetic-access")
	private void m_platzhalterHilfeActionPerformed(java.awt.event.ActionEvent evt)
	{
		TCFile.openFile(DirectoryManager.getHelpFile("Platzhalter Faktura.pdf"));
	}

	private void mExportEasylogActionPerformed(java.awt.event.ActionEvent evt)
	{

		// Works on the selected rows, or all rows when none are selected, and stops silently when
		// that list is empty or the file dialog is cancelled.
		ArrayList<Integer> idList = tableRechnungswesen.getSelectedOrAlleIds();
		if (TList.isEmpty(idList))
			return;

		String titel = "Export für DHL-Sendungs-Import";
		File file = TCFile.fileChooserSave(titel, null, "Export DHL.csv", "EXPORT_DHL_PATH");
		if (file == null)
			return;

		MFrame.waitCursor(this, true);

		Status st = new Status();
		// The Status collects messages from the export and is shown in both the success and the
		// error message.
		boolean ok = RWFunktionen.exportDhl(idList, file.toPath(), st);
		MFrame.waitCursor(this, false);
		if (ok)
			TCMsg.info(titel, "Export abgeschlossen\n\n" + st.getString());
		else
		{
			TCMsg.error(titel, "Fehler beim Export aufgetreten\n\n" + st.getString());
		}
	}

	@SuppressWarnings("synthetic-access")
	private void mExportDatenActionPerformed(java.awt.event.ActionEvent evt)
	{
		File file = TCFile.fileChooserSave("Export", null, "Export Rechnungswesen.csv", "Export");
		if (file == null)
			return;

		MFrame.waitCursor(this, true);

		// Exports the selected rows or all rows, including positions and the tax share as ticked
		// in the export menu.
		RWFunktionen.exportCSV(tableRechnungswesen.getSelectedOrAlleIds(), file, mExportPositionen.isSelected(), mExportMwst.isSelected());
		MFrame.waitCursor(this, false);
	}

	@SuppressWarnings("synthetic-access")
	private void bMultiActionPerformed(java.awt.event.ActionEvent evt)
	{
		// Multi-status changes run in a separate dialog; the table reloads only when it returns
		// true.
		boolean update = Dialog.open(new PnBarcodeScan());
		if (update)
		{
			updateTable();
		}
	}

	@SuppressWarnings("synthetic-access")
	private void mVersandActionPerformed(java.awt.event.ActionEvent evt)
	{
		// The wait cursor is set before the file dialog, so the cancel path must reset it itself.
		MFrame.waitCursor(this, true);

		File file = TCFile.fileChooserSave("Export", null, "Export Versanddaten.csv", "ExportVersand");
		if (file == null)
		{
			MFrame.waitCursor(this, false);
			return;
		}

		RWFunktionen.exportVersand(tableRechnungswesen.getSelectedOrAlleIds(), file, mExportPositionen.isSelected(),
				mExportMwst.isSelected());
		MFrame.waitCursor(this, false);

	}

	@SuppressWarnings("synthetic-access")
	private void mMatrixImportActionPerformed(java.awt.event.ActionEvent evt)
	{
		// Returns when the dialog is cancelled or the choice is not a regular file.
		File f = TCFile.fileChooserOpen("Datei importieren...", null, false);
		if (f == null || !f.isFile())
			return;

		MFrame.waitCursor(true);
		String error = RWFunktionen.matrixImport(f);
		// A non-empty error string is shown; otherwise updateTable reloads. The following update
		// runs in both cases, so after success the table is reloaded twice.
		if (error != null && !error.isEmpty())
			TCMsg.error("Fehler beim Import", error);
		else
			updateTable();

		tableRechnungswesen.update();
		MFrame.waitCursor(false);
	}

	@SuppressWarnings("synthetic-access")
	private void mVersand1ActionPerformed(java.awt.event.ActionEvent evt)
	{
		MFrame.waitCursor(this, true);

		File file = TCFile.fileChooserSave("Export", null, "Export Versanddaten.csv", "ExportVersand");
		if (file == null)
		{
			MFrame.waitCursor(this, false);
			return;
		}

		// Like the CSV shipping export, cancelling the file dialog resets the wait cursor before
		// returning.
		RWFunktionen.exportDeutschePostInternetmarke(tableRechnungswesen.getSelectedOrAlleIds(), file);
		MFrame.waitCursor(this, false);
	}

	private void mSepaActionPerformed(ActionEvent evt)
	{
		// SEPA works only on explicitly selected rows, unlike the exports which fall back to all
		// rows.
		ArrayList<Integer> list = tableRechnungswesen.getSelectedIds();
		if (TCList.isEmpty(list))
		{
			TCMsg.error(null, "Keine Rechnungen ausgewählt");
			return;
		}
		
		PnSEPA pn = new PnSEPA(list);
		Dialog.open(pn);
	}

	private void jButton1ActionPerformed(ActionEvent evt)
	{
		// Opens the till overview on the JavaFX thread with a newly created Kasse.
		Platform.runLater(new Runnable()
		{
			@Override
			public void run()
			{
				EsKasseUebersicht es = new EsKasseUebersicht();
				Kasse kasse = new Kasse();
				es.open(kasse);
			}
		});
	}

	private void bSucheEigeneFelderActionPerformed(ActionEvent evt)
	{
		// Custom fields depend on the document type, so a type above zero must be chosen first.
		int typ = ComboItem.getSelectedId(c_suche_typ);
		if(typ <= 0) {
			TCMsg.error(null,  "Um eigene Felder durchsuchen zu können, muss zunächst oben der Typ des Dokuments ausgewählt werden.");
			return;
		}
		
		if(pnSucheVarFelder == null)
			pnSucheVarFelder = new PnSucheVarFelder();
		
		// The panel is reused but reinitialised with the current type each time, so its fields
		// follow the type filter.
		String typString = RWObjekt.getTypString(typ);
		pnSucheVarFelder.init(typString);

		Dialog.open(pnSucheVarFelder);
		// Called directly rather than through b_sucheActionPerformed so the custom-field filters
		// just entered are not cleared.
		updateTable();
	}
	
	private void initKasse()
	{
		if(!KasseFkt.hatLizenz())
			return;
		
		// Creating the JFXPanel also starts the JavaFX runtime, which Platform.runLater needs; the
		// panel is added to the toolbar at once and gets its scene later on the FX thread.
		JFXPanel fxPanelKasseButton = new JFXPanel();
		fxPanelKasseButton.setMaximumSize(new Dimension(110, 50));
		this.toolBar.add(fxPanelKasseButton);

		Platform.runLater(new Runnable()
		{
			@Override
			public void run()
			{
				// The button and scene are built inside runLater so the JavaFX nodes are set up on
				// the FX application thread.
				XButton bKasse = new XButton(TIcons.euro, "Zahlung\nmit Kasse");
				bKasse.setMaxWidth(TSize.scalePx(100.));
				Scene sc = new Scene(bKasse);
				fxPanelKasseButton.setScene(sc);
				
				bKasse.setOnAction(e -> onKasseClicked());
			}
		});
	}
	
	private void onKasseClicked()
	{
		// The selected ID is read once, before the work is queued, so the task uses the selection
		// at click time.
		final int idSel = tableRechnungswesen.getSelectedId();
		
		Platform.runLater(new Runnable()
		{
			@Override
			public void run()
			{
				String errTitel = "Problem beim Kassieren";
				Status st = new Status();

				// A missing selection adds an error but the load below still runs, so such a click
				// also reports "Keine gültige Rechnung" in the same message.
				if (idSel <= 0)
					st.addError("Keine Rechnung zum Kassieren ausgewählt");

				RWObjekt rechnung = RWObjekt.loadById(idSel);
				// Only invoices can be taken to the till. Errors are collected first
				// and shown together in one message.
				if (rechnung == null || rechnung.typ != RWObjekt.TYP_RECHNUNG)
					st.addError("Keine gültige Rechnung");

				if (st.hasErrors())
				{
					MsgStatus.msg(errTitel, st);
					return;
				}

				// A failed or empty load of tills aborts with the collected errors plus a general
				// message.
				ArrayList<Kasse> kassenList = Kasse.loadAlle(st);
				if (TList.isEmpty(kassenList) || st.hasErrors())
				{
					st.addError("Kassendaten können nicht geladen werden");
					MsgStatus.msg(errTitel, st);
					return;
				}

				Kasse kasse = null;
				// A single till is used without asking; with several, each option is keyed by its
				// list index and focus goes to the first till that is not a test till.
				if (kassenList.size() == 1)
					kasse = kassenList.get(0);
				else
				{
					XOptions opt = new XOptions("Kasse wählen");

					boolean focusSet = false;
					XOption optKas;
					for (Kasse k : kassenList)
					{
						int idx = kassenList.indexOf(k);
						optKas = opt.addOption(idx, k.getBezeichnung(false), k.bezeichnung);
						if (!focusSet && !k.isTestkasse())
						{
							optKas.requestFocus();
							focusSet = true;
						}
					}
					opt.addOptionCancel(null);

					int selIdx = opt.getOption("Kasse wählen");
					// A negative result means the choice was cancelled, and nothing is opened.
					if (selIdx < 0)
						return;

					kasse = kassenList.get(selIdx);
				}

				if (st.hasErrors())
				{
					MsgStatus.msg(errTitel, st);
					return;
				}

				// Copied to a final variable so the lambda below can capture it.
				final Kasse kasseInner = kasse;

				// Kassendialog öffnen
				EsKasseUebersicht es = new EsKasseUebersicht();

				// The invoice is handed to the till dialog only once its window is shown.
				es.addEventHandler(javafx.stage.WindowEvent.WINDOW_SHOWN, event -> {
					es.rechnung(kasseInner, rechnung);
				});

				es.open(kasse);
				

				// Anzeige in jedem Fall aktualisieren
				SwingUtilities.invokeLater(() -> updateTable(rechnung.id));
				
			}
		});
	}

	private void datev()
	{
		// The IDs are collected on the calling thread before the DATEV work is queued for the
		// JavaFX thread.
		ArrayList<Integer> idList = tableRechnungswesen.getSelectedOrAlleIds();

		Platform.runLater(new Runnable()
		{
			@Override
			public void run()
			{
				DatevMain check = new DatevMain();
				check.datevRechnungen(idList, null);
			}
		});
	}
	
	private void zugferdSettings()
	{
		// The ZUGFeRD settings dialog is a JavaFX window and is opened on the FX thread without an
		// argument.
		Platform.runLater(new Runnable()
		{
			@Override
			public void run()
			{
				EsZugferdSettings es = new EsZugferdSettings();
				es.open(null);
			}
		});
	}
	
	/**
	 * Unlike the other menu items this one is created by its own field initializer, which is why
	 * initComponents can configure it without constructing it.
	 */
	private javax.swing.JMenuItem mZugferd = new JMenuItem();

}
