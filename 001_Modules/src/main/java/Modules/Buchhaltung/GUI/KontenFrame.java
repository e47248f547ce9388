/*
 * Swing module window for browsing accounts that have bookings in a chosen time range, the
 * bookings on the selected accounts with their debit and credit totals, a balance-over-time chart,
 * and per-account PDF booking lists. The filter widgets (booking date range, from and to
 * accounting period, account class, account search text, booking text search) are turned into SQL
 * conditions through DBRead. updateKontenTable limits the accounts table to accounts whose ID
 * appears in a DISTINCT ID_KONTO subquery over the bookings view. Selecting accounts triggers
 * updateBuchungsTabelle and updateDiagramm, and selecting a booking row shows its parent booking
 * in the info panel. onInit attaches TableX wrappers to the tables that the constructor builds in
 * initComponents. Printing runs in a SwingWorker driven by a progress dialog.
 */
package Modules.Buchhaltung.GUI;

import Control.DBAccess.DBAccess;
import Control.DirectoryManager;
import Control.Main;

import Desktop.ModulFrame;

import Layouts.FormularLayout;

import Model.ComboItem;

import Modules.Buchhaltung.Control.BuchhaltungsFkt;
import Modules.Buchhaltung.Control.DruckBuchhaltung;
import Modules.Buchhaltung.Model.Buchung;
import Modules.Buchhaltung.Model.Konto;
import Modules.Buchhaltung.Model.TeilBuchung;
import Modules.Rechnungswesen.Control.RWConfig;
import Modules.SerialLetter.Control.SerialLetterFunktionen;

import Tools.Beans.DatumVonBisChooser;
import Tools.DBRead;
import Tools.Dialoge.OptionsDialog;
import Tools.Dialoge.ProgressBarDialog;
import Tools.Pakete.PluginSystem.PluginDialog;
import Tools.Pakete.Tables.TableX;
import Tools.TC.TCCal;
import Tools.TC.TCFile;
import Tools.TC.TCMsg;
import Tools.Tables.Renderer;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

import system.tools.TC;
import system.tools.TSystem;

public class KontenFrame extends ModulFrame {
	private JButton bDrucken;
	private JButton b_suche;
	private JButton b_suche_leeren;
	/**
	 * Upper bound of the accounting-period filter; every condition builder applies it only when
	 * both its period and its year are above zero.
	 */
	private BeanBuchungsPeriode bisPeriode;
	private JComboBox cbKontoklasse;

	/**
	 * Booking date range; its von and bis values become DATUM >= and DATUM <= conditions in each
	 * condition builder.
	 */
	private DatumVonBisChooser dBuchungsdatum;
	private JTextField eSucheBuchung;
	private JTextField eSucheKonto;
	private JTextField eSum;
	private JTextField eSumHaben;
	private JTextField eSumSoll;

	private BuchungInfoPanel infoPanel;
	private JPanel jPanel4;
	private JPanel jPanel6;
	private JLabel lBis;

	private JLabel lSuche;
	private JLabel lSucheKontenklasse;
	private JLabel lSucheKonto;
	private JLabel lSum;
	private JLabel lSumHaben;
	private JLabel lSumSoll;

	private JLabel lVon;
	private JPanel pDiagramm;
	private JPanel pDiagramm1;

	private JPanel pFilter;
	private JPanel pOben;
	private JPanel pSucheKonten;
	private JPanel pSummen;
	private JPanel pUnte;
	private JPanel pUntenLinks;
	private JPanel pUntenMitToolbar;
	private JPanel pUntenRechts;

	private JPanel pUntenRechtsBuchungen;

	private JTabbedPane pUntenRechtsTabbed;

	private JScrollPane spBuchungenTable;

	private JScrollPane spKontenTable;

	private JXTable tableBuchungen;

	private JXTable tableKonten;

	private JToolBar toolBar;

	/**
	 * Lower bound of the accounting-period filter; applied only when both its period and its year
	 * are above zero.
	 */
	private BeanBuchungsPeriode vonPeriode;

	/**
	 * TableX wrappers are created in onInit, so they are null until then; all listeners and update
	 * methods that use them rely on onInit having run.
	 */
	private TableX tableXBuchungen;
	private TableX tableXKonten;

	public KontenFrame() {
		initComponents();
	}

	@Override
	protected String getTitel() {
		return "Konten";
	}

	@Override
	protected void onInit() {
		BuchhaltungsFkt.demoHinweis();
		// Removes the bar-chart tab, leaving only the Verlauf tab visible; pDiagramm1 is still
		// emptied in updateDiagramm.
		pUntenRechtsTabbed.remove(pDiagramm1);
		// Kontenklassen
		ComboItem.fillComboBox(Konto.getKlassenListe(true), cbKontoklasse);
		// Konten-Tabelle
		tableXKonten = new TableX("Konten");
		tableXKonten.setTable(tableKonten);
		// The accounts table reads from the Konto table; its row condition is set later by
		// updateKontenTable.
		tableXKonten.setTableName(Konto.DB, null);
		tableXKonten.addColumn("NR", "Nr.");
		tableXKonten.setMaxWidth("NR", 65);
		tableXKonten.setRenderer("NR", Renderer.TYP_BUCHHALTUNG_KONTEN);
		tableXKonten.addColumn("BEZEICHNUNG");
		// Adjusting events are ignored, so the bookings table and the chart are rebuilt once per
		// completed selection change, not on every intermediate drag step.
		tableXKonten.setSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				if (e.getValueIsAdjusting())
					return;
				updateBuchungsTabelle();
				updateDiagramm();
			}
		});
		// Each key release reruns the bookings query; updateBuchungsTabelle returns at once while
		// no account is selected.
		eSucheBuchung.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				updateBuchungsTabelle();
			}
		});
		// Buchungen-Tabelle
		tableBuchungen.setSortable(false);
		// Sorting by header click is switched off, so row order comes only from setOrderBy below.
		tableXBuchungen = new TableX("Buchungen");
		tableXBuchungen.setTable(tableBuchungen);
		tableXBuchungen.setTableName(Buchung.VIEW, null);
		tableXBuchungen.addColumn("DATUM");
		tableXBuchungen.setMaxWidth("DATUM", 90);
		// The period column is an SQL expression joining year and period with a dash, aliased
		// JAHRPER; the expression string itself stays the column key, as the setMaxWidth call
		// below shows.
		tableXBuchungen.addColumn("JAHR || '-' || PERIODE", "B.-Periode");
		tableXBuchungen.setAsName("JAHR || '-' || PERIODE", "JAHRPER");
		tableXBuchungen.setMaxWidth("JAHR || '-' || PERIODE", 90);
		tableXBuchungen.addColumn("BUCHUNGSTEXT");
		tableXBuchungen.addColumn("BETRAG");
		tableXBuchungen.setMaxWidth("BETRAG", 120);
		tableXBuchungen.addColumn("SOLL_HABEN", " ");
		tableXBuchungen.setMaxWidth("SOLL_HABEN", 20);
		// Soll/Haben is stored as a number and shown through the parser from BuchhaltungsFkt in a
		// 20-pixel column.
		tableXBuchungen.setParser("SOLL_HABEN", BuchhaltungsFkt.getSollHabenParser());
		tableXBuchungen.addColumn("STAND");
		tableXBuchungen.setRenderer("STAND", Renderer.TYP_BUCHHALTUNG_SALDO);
		tableXBuchungen.setMaxWidth("STAND", 120);
		tableXBuchungen.addColumn("STAND_SOLL", "Gesamt Soll", false);
		tableXBuchungen.addColumn("STAND_HABEN", "Gesamt Haben", false);
		// Newest bookings first; ID DESC orders bookings that share the same date.
		tableXBuchungen.setOrderBy("DATUM DESC, ID DESC");
		tableXBuchungen.setSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				if (e.getValueIsAdjusting())
					return;
				// The selected row id is loaded as a TeilBuchung, and its idBuchung then gives the
				// parent Buchung shown in the info panel.
				int idTb = tableXBuchungen.getSelectedId(true, false);
				TeilBuchung tb = TeilBuchung.loadById(idTb);
				
				// No matching part booking (for example, no row selected) clears the info panel.
				if(tb == null){
					infoPanel.setBuchung(null);
				}else{
					Buchung buchung = Buchung.loadById(tb.idBuchung);
					infoPanel.setBuchung(buchung);
				}
			}
		});
	}

	@Override
	protected void onUpdate() {
		// Reloading the accounts table also empties the bookings table and the chart, because
		// updateKontenTable clears both.
		updateKontenTable();
	}

	@Override
	protected void setAccessRight(boolean write) {
	}

	/**
	 * Builds the layout: a toolbar above the lower area, accounts on the left, tabbed bookings and
	 * chart on the right under a totals bar, and the filter and info panels at the top. Only
	 * components and listeners are set up here; table columns come from onInit.
	 */
	private void initComponents() {
		pUntenMitToolbar = new JPanel();
		toolBar = new JToolBar();
		b_suche = new JButton();
		b_suche_leeren = new JButton();
		bDrucken = new JButton();
		pUnte = new JPanel();
		pUntenLinks = new JPanel();
		spKontenTable = new JScrollPane();
		tableKonten = new JXTable();
		pSucheKonten = new JPanel();
		lSucheKontenklasse = new JLabel();
		cbKontoklasse = new JComboBox<>();
		lSucheKonto = new JLabel();
		eSucheKonto = new JTextField();
		pUntenRechts = new JPanel();
		pUntenRechtsTabbed = new JTabbedPane();
		pUntenRechtsBuchungen = new JPanel();
		spBuchungenTable = new JScrollPane();
		tableBuchungen = new JXTable();
		jPanel6 = new JPanel();
		lSuche = new JLabel();
		eSucheBuchung = new JTextField();
		pDiagramm = new JPanel();
		pDiagramm1 = new JPanel();
		pSummen = new JPanel();
		lSumSoll = new JLabel();
		eSumSoll = new JTextField();
		lSumHaben = new JLabel();
		eSumHaben = new JTextField();
		lSum = new JLabel();
		eSum = new JTextField();
		pOben = new JPanel();
		pFilter = new JPanel();
		dBuchungsdatum = new DatumVonBisChooser();
		jPanel4 = new JPanel();
		lVon = new JLabel();
		vonPeriode = new BeanBuchungsPeriode();
		lBis = new JLabel();
		bisPeriode = new BeanBuchungsPeriode();
		infoPanel = new BuchungInfoPanel();
		pUntenMitToolbar.setLayout(new BorderLayout(0, 5));
		toolBar.setFloatable(false);
		toolBar.setPreferredSize(new Dimension(897, 55));
		// Icons are loaded from the classpath; getResource returns null if the image is absent.
		b_suche.setIcon(new ImageIcon(getClass().getResource("/smp1/suchen.png")));
		b_suche.setText("Aktualisieren");
		b_suche.setFocusable(false);
		b_suche.setHorizontalTextPosition(SwingConstants.CENTER);
		b_suche.setMaximumSize(new Dimension(95, 50));
		b_suche.setMinimumSize(new Dimension(95, 50));
		b_suche.setPreferredSize(new Dimension(150, 32));
		b_suche.setVerticalTextPosition(SwingConstants.BOTTOM);
		b_suche.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				b_sucheActionPerformed(evt);
			}
		});
		toolBar.add(b_suche);
		b_suche_leeren.setIcon(new ImageIcon(getClass().getResource("/smp1/leeren.png")));
		b_suche_leeren.setText("Suche leeren");
		b_suche_leeren.setFocusable(false);
		b_suche_leeren.setHorizontalTextPosition(SwingConstants.CENTER);
		b_suche_leeren.setMaximumSize(new Dimension(95, 50));
		b_suche_leeren.setMinimumSize(new Dimension(95, 50));
		b_suche_leeren.setPreferredSize(new Dimension(140, 32));
		b_suche_leeren.setVerticalTextPosition(SwingConstants.BOTTOM);
		b_suche_leeren.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				b_suche_leerenActionPerformed(evt);
			}
		});
		toolBar.add(b_suche_leeren);
		bDrucken.setIcon(new ImageIcon(getClass().getResource("/smp1/drucken.png")));
		bDrucken.setText("Drucken");
		bDrucken.setFocusable(false);
		bDrucken.setHorizontalTextPosition(SwingConstants.CENTER);
		bDrucken.setMaximumSize(new Dimension(95, 50));
		bDrucken.setMinimumSize(new Dimension(95, 50));
		bDrucken.setPreferredSize(new Dimension(140, 32));
		bDrucken.setVerticalTextPosition(SwingConstants.BOTTOM);
		bDrucken.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				bDruckenActionPerformed(evt);
			}
		});
		toolBar.add(bDrucken);
		pUntenMitToolbar.add(toolBar, BorderLayout.NORTH);
		pUnte.setLayout(new BorderLayout());
		pUntenLinks.setBorder(BorderFactory.createTitledBorder("Verwendete Konten im gew\u00e4hlten Zeitraum"));
		pUntenLinks.setLayout(new BorderLayout());
		// Width 300 sets the accounts column in the WEST region; the BorderLayout supplies the
		// height, so the small preferred height does not limit it.
		spKontenTable.setPreferredSize(new Dimension(300, 2));
		// Empty placeholder model; TableX supplies the real columns and rows once onInit has
		// configured it.
		tableKonten.setModel(new DefaultTableModel(new Object[][] {

		}, new String[] {

		}));
		tableKonten.setEditable(false);
		spKontenTable.setViewportView(tableKonten);
		pUntenLinks.add(spKontenTable, BorderLayout.WEST);
		pSucheKonten.setLayout(new FormularLayout());
		lSucheKontenklasse.setText("Kontenklasse");
		pSucheKonten.add(lSucheKontenklasse);
		cbKontoklasse.setMaximumRowCount(15);
		// Changing the account class reloads the accounts table immediately.
		cbKontoklasse.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				cbKontoklasseActionPerformed(evt);
			}
		});
		pSucheKonten.add(cbKontoklasse);
		lSucheKonto.setText("Suche");
		pSucheKonten.add(lSucheKonto);
		// Each key release in the account search field reloads the accounts table.
		eSucheKonto.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent evt) {
				eSucheKontoKeyReleased(evt);
			}
		});
		pSucheKonten.add(eSucheKonto);
		pUntenLinks.add(pSucheKonten, BorderLayout.PAGE_START);
		pUnte.add(pUntenLinks, BorderLayout.WEST);
		pUntenRechts.setBorder(BorderFactory.createTitledBorder("Buchungen im Zeitraum auf gew\u00e4hlte Konten"));
		pUntenRechts.setLayout(new BorderLayout());
		pUntenRechtsBuchungen.setLayout(new BorderLayout());
		tableBuchungen.setModel(new DefaultTableModel(new Object[][] {
				
		}, new String[] {
				
		}));
		tableBuchungen.setEditable(false);
		// Double-clicking a booking row opens the booking dialog.
		tableBuchungen.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent evt) {
				tableBuchungenMouseReleased(evt);
			}
		});
		spBuchungenTable.setViewportView(tableBuchungen);
		pUntenRechtsBuchungen.add(spBuchungenTable, BorderLayout.CENTER);
		FormularLayout formularLayout2 = new FormularLayout();
		formularLayout2.setLabelWidth(150);
		jPanel6.setLayout(formularLayout2);
		lSuche.setText("Suche nach Buchungstext");
		jPanel6.add(lSuche);
		jPanel6.add(eSucheBuchung);
		pUntenRechtsBuchungen.add(jPanel6, BorderLayout.PAGE_START);
		pUntenRechtsTabbed.addTab("Buchungen", pUntenRechtsBuchungen);
		pDiagramm.setLayout(new BorderLayout());
		// The Verlauf tab holds the time-series chart that updateDiagramm rebuilds on each account
		// selection.
		pUntenRechtsTabbed.addTab("Verlauf", new ImageIcon(getClass().getResource("/ico/chart_line.png")), pDiagramm);
		pDiagramm1.setLayout(new BorderLayout());
		pUntenRechtsTabbed.addTab("Balken", new ImageIcon(getClass().getResource("/ico/chart_bar.png")), pDiagramm1);
		pUntenRechts.add(pUntenRechtsTabbed, BorderLayout.CENTER);
		pSummen.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 5));
		lSumSoll.setText("Soll");
		pSummen.add(lSumSoll);
		// Read-only totals fields, filled by updateBuchungsTabelle.
		eSumSoll.setEditable(false);
		eSumSoll.setPreferredSize(new Dimension(100, 20));
		pSummen.add(eSumSoll);
		lSumHaben.setText("Haben");
		pSummen.add(lSumHaben);
		eSumHaben.setEditable(false);
		eSumHaben.setPreferredSize(new Dimension(100, 20));
		pSummen.add(eSumHaben);
		lSum.setText("Summe");
		pSummen.add(lSum);
		eSum.setEditable(false);
		eSum.setPreferredSize(new Dimension(100, 20));
		pSummen.add(eSum);
		pUntenRechts.add(pSummen, BorderLayout.PAGE_START);
		pUnte.add(pUntenRechts, BorderLayout.CENTER);
		pUntenMitToolbar.add(pUnte, BorderLayout.CENTER);
		getContentPane().add(pUntenMitToolbar, BorderLayout.CENTER);
		pOben.setPreferredSize(new Dimension(523, 200));
		pOben.setLayout(new FlowLayout(FlowLayout.LEFT));
		pFilter.setBorder(BorderFactory.createTitledBorder("Zeitraum eingrenzen"));
		pFilter.setPreferredSize(new Dimension(500, 165));
		// Absolute layout: the date chooser sits at (10,10), and the period panel sits at (0,80)
		// with a size of 340 by 70.
		pFilter.setLayout(new AbsoluteLayout());
		dBuchungsdatum.setLabel("Buchungsdatum");
		pFilter.add(dBuchungsdatum, new AbsoluteConstraints(10, 10, -1, -1));
		FormularLayout formularLayout1 = new FormularLayout();
		formularLayout1.setLabelWidth(30);
		jPanel4.setLayout(formularLayout1);
		lVon.setText("von");
		jPanel4.add(lVon);
		vonPeriode.setPreferredSize(new Dimension(200, 30));
		jPanel4.add(vonPeriode);
		lBis.setText("bis");
		jPanel4.add(lBis);
		jPanel4.add(bisPeriode);
		pFilter.add(jPanel4, new AbsoluteConstraints(0, 80, 340, 70));
		pOben.add(pFilter);
		infoPanel.setPreferredSize(new Dimension(360, 170));
		pOben.add(infoPanel);
		getContentPane().add(pOben, BorderLayout.PAGE_START);
		// pack sizes the window from the preferred sizes set above.
		pack();
	}

	private void b_sucheActionPerformed(ActionEvent evt) {
		onUpdate();
	}

	/**
	 * Clears only the date and period filters before reloading; the account class and the search
	 * texts are kept.
	 */
	private void b_suche_leerenActionPerformed(ActionEvent evt) {
		dBuchungsdatum.clear();
		vonPeriode.clear();
		bisPeriode.clear();
		onUpdate();
	}

	private void tableBuchungenMouseReleased(MouseEvent evt) {
		// Only double clicks act; the row id is loaded directly as a Buchung, and a missing
		// booking ends the handler.
		if (evt.getClickCount() == 2) {
			int id = tableXBuchungen.getSelectedId();
			Buchung buchung = Buchung.loadById(id);
			if (buchung == null) {
				return;
			}
			// The dialog opens with the frame's write-access flag, and only a true result reloads
			// the view.
			boolean ok = PluginDialog.open(this, BuchungsDialog.class,
					buchung, false, null, isWriteAccess());
			if (ok)
				onUpdate();
		}
	}

	/**
	 * Builds the account condition from the search text over NR and BEZEICHNUNG and from the
	 * class; a negative selected class id skips the class condition.
	 */
	private void updateKontenTable() {
		int klasse = ComboItem.getSelectedId(cbKontoklasse);
		DBRead r = new DBRead();
		r.addMultiColumnSearch("NR, BEZEICHNUNG", eSucheKonto.getText());
		if(klasse >= 0) r.addBedingung("KLASSE", "=", klasse);
		
		// Buchungen laden
		DBRead rBuchungen = new DBRead(Buchung.VIEW);
		
		int perVon = vonPeriode.getPeriode();
		int jahrVon = vonPeriode.getJahr();
		
		// Year and period are compared together, so "from 3/2023" keeps period 1 of 2024 and
		// drops period 5 of 2022.
		if(perVon > 0 && jahrVon > 0){
			rBuchungen.addBedingung("(JAHR > " + jahrVon + " OR (JAHR = " + jahrVon + " AND PERIODE >= " + perVon + "))", true);
		}
		
		int perBis = bisPeriode.getPeriode();
		int jahrBis = bisPeriode.getJahr();
		
		// Example for the to-bound: "to 3/2023" keeps period 12 of 2022 and period 3 of 2023, but
		// drops period 4 of 2023.
		if(perBis > 0 && jahrBis > 0){
			rBuchungen.addBedingung("(JAHR < " + jahrBis + " OR (JAHR = " + jahrBis + " AND PERIODE <= " + perBis + "))", true);
		}
		
		rBuchungen.addBedingung("DATUM", ">=", dBuchungsdatum.getVon());
		rBuchungen.addBedingung("DATUM", "<=", dBuchungsdatum.getBis());		
		
		// Subquery of distinct account ids with matching bookings; embedding it through addIn
		// means accounts without bookings in the range disappear from the table.
		String s2 = rBuchungen.getQuery("DISTINCT(ID_KONTO)");
		r.addIn("ID", s2, false);
		
		tableXKonten.setBedingung(r.getBedingung());
		tableXKonten.update();
		// The account selection may be gone after the reload, so the bookings table and the chart
		// are emptied rather than left showing stale data.
		tableXBuchungen.clearTable();
		pDiagramm.removeAll();
	}
	
	/**
	 * Returns only the WHERE-style condition for the selected time range, with no table or SELECT,
	 * so updateBuchungsTabelle and the print worker can add it to their own readers.
	 */
	private String getSQLZeitraum(){
		// Bedingung fuer den gewaehlten Zeitraum
		DBRead rBuchungen = new DBRead();
		rBuchungen.addBedingung("DATUM", ">=", dBuchungsdatum.getVon());
		rBuchungen.addBedingung("DATUM", "<=", dBuchungsdatum.getBis());	
		
		int perVon = vonPeriode.getPeriode();
		int jahrVon = vonPeriode.getJahr();
		
		if(perVon > 0 && jahrVon > 0){
			rBuchungen.addBedingung("(JAHR > " + jahrVon + " OR (JAHR = " + jahrVon + " AND PERIODE >= " + perVon + "))", true);
		}
		
		int perBis = bisPeriode.getPeriode();
		int jahrBis = bisPeriode.getJahr();
		
		if(perBis > 0 && jahrBis > 0){
			rBuchungen.addBedingung("(JAHR < " + jahrBis + " OR (JAHR = " + jahrBis + " AND PERIODE <= " + perBis + "))", true);
		}
		
		rBuchungen.addBedingung(getBedingungDatum(), true);
		return rBuchungen.getBedingung();
	}

	private void updateBuchungsTabelle() {
		ArrayList<Integer> idSelKonten = tableXKonten.getSelectedIds();
		// With no account selected, the bookings table and totals keep their previous contents.
		if(idSelKonten.isEmpty()) return;
		
		DBRead rBuchungen = new DBRead(Buchung.VIEW);
		// The bookings of all selected accounts are shown together in one table.
		rBuchungen.addIn("ID_KONTO", idSelKonten, false);
		rBuchungen.addBedingung(getSQLZeitraum(), true);		
		rBuchungen.addContaining("BUCHUNGSTEXT", eSucheBuchung.getText());
		String bedingung = rBuchungen.getBedingung();
		tableXBuchungen.setBedingung(bedingung);
		tableXBuchungen.update();
		
		// Summen: Soll / Haben / Gesamt
		rBuchungen.setGroupBy("SOLL_HABEN");
		String sumQuery = rBuchungen.getQuery("SOLL_HABEN, SUM(BETRAG) AS SUMME");
		DBAccess dba = Main.getDBDataAccess();
		dba.exec(sumQuery);
		BigDecimal soll = BigDecimal.ZERO;
		BigDecimal haben = BigDecimal.ZERO;
		
		// A missing side stays zero, and rows whose side matches neither constant are ignored.
		while(dba.next()){
			int sollHaben = dba.resInt("SOLL_HABEN");
			if(sollHaben == TeilBuchung.SOLL){
				soll = dba.resBigDecimal("SUMME");
			}else if(sollHaben == TeilBuchung.HABEN){
				haben = dba.resBigDecimal("SUMME");
			}
		}
		// Example: Soll 150.00 and Haben 200.00 give gesamt -50.00, shown as the absolute amount
		// followed by H.
		BigDecimal gesamt = soll.subtract(haben);
		
		eSumSoll.setText(TC.toString(soll, 2));
		eSumHaben.setText(TC.toString(haben, 2));
		String gesamtString = TC.toString(gesamt.abs(), 2);
		// A positive balance gets the suffix S, a negative one gets H, and zero gets no suffix.
		if(gesamt.signum() > 0){
			gesamtString += " S";
		}else if(gesamt.signum() < 0){
			gesamtString += " H";
		}
		eSum.setText(gesamtString);
	}

	/**
	 * Draws the STAND value over time, with one series per selected account, using the date in
	 * milliseconds as x.
	 */
	private void updateDiagramm() {
		HashMap<Integer, XYSeries> map = new HashMap<Integer, XYSeries>();
		ArrayList<Integer> selKonten = tableXKonten.getSelectedIds();

		// Stand / Verlauf laden aus Buchungen
		DBAccess dba = Main.getDBDataAccess();
		// Only the selected account ids restrict this query, so the chart covers every booking of
		// those accounts, not just the filtered range.
		DBRead r = new DBRead(Buchung.VIEW);
		r.addIn("ID_KONTO", selKonten, false);
		// Ascending date and id order adds the points of each series in time order.
		r.setOrderBy("DATUM ASC, ID ASC");

		dba.exec(r.getQuery("ID_KONTO, DATUM, BETRAG, STAND"));

		int count = 0;
		while (dba.next()) {
			int idKonto = dba.resInt("ID_KONTO");
			Calendar datum = dba.resCalendar("DATUM");
			// The amount is read but not used; only STAND is plotted.
			dba.resBigDecimal("BETRAG");
			BigDecimal stand = dba.resBigDecimal("STAND");

			XYSeries daten = map.get(idKonto);
			if (daten == null) {
				// The series key starts as the account id and is replaced by the account name when
				// a legend is shown.
				daten = new XYSeries(idKonto);
				map.put(idKonto, daten);
			}
			daten.add(datum.getTimeInMillis(), stand);

			count++;
		}

		// entleeren
		pDiagramm.removeAll();
		pDiagramm1.removeAll();

		// pruefen, ob es ueberhaupt Daten gibt
		if (count > 1) {
			// A legend is shown only when more than one account has data; only then are series
			// keys changed to account names.
			boolean legende = map.size() > 1;
			XYSeriesCollection dataset = new XYSeriesCollection();
			// Alle Zeitreihen eintragen
			for (int idKonto : map.keySet()) {
				XYSeries daten = map.get(idKonto);
				if (legende) {
					Konto konto = Konto.loadById(idKonto, true);
					daten.setKey(konto.toString());
				}
				dataset.addSeries(daten);
			}
			// Diagramm zeichnen

			JFreeChart chart = ChartFactory.createTimeSeriesChart(null, "Datum", RWConfig.getWaehrung(false),
					dataset, legende, true, false);
			// Linien dicker machen
			for (int i = 0; i < map.size(); i++)
				chart.getXYPlot().getRenderer().setSeriesStroke(i, new BasicStroke(3));
			ChartPanel p = new ChartPanel(chart);
			// ins Panel
			pDiagramm.add(p);
		}
		// Refreshes the panel in every case, so an emptied panel is also repainted.
		pDiagramm.updateUI();
	}

	private void cbKontoklasseActionPerformed(ActionEvent evt) {
		updateKontenTable();
	}

	private void eSucheKontoKeyReleased(KeyEvent evt) {
		updateKontenTable();
	}

	/**
	 * Prints one PDF booking list per account into a dated folder, for either the selected
	 * accounts or all listed accounts.
	 */
	private void bDruckenActionPerformed(ActionEvent evt) {
		// Auswahl
		ArrayList<Integer> selIds = tableXKonten.getSelectedIds();
		ArrayList<Integer> alleIds = tableXKonten.getAlleIds();
		// The print is refused only when the table has no rows at all; an empty selection alone
		// still allows the Alle Konten option.
		if(selIds.isEmpty() && alleIds.isEmpty()){
			TCMsg.error(null, "Keine Buchungen vorhanden");
			return;
		}
		
		OptionsDialog d = new OptionsDialog("Buchungslisten",
				"Buchungslisten mit allen Buchungen im gewählten Zeitraum pro Konto (PDF-Format)"
				+ "\n\nFür welche Konten sollen Buchungslisten erstellt werden?", 1);
		d.addOption(0, null, "Ausgewählte", "Nur für die Konten, die in der linken Tabelle ausgewählt sind ("+ selIds.size()+" Konten ausgewählt)");
		d.addOption(1, null, "Alle Konten", "Alle Konten, für die Buchungen im gewählten Zeitraum vorliegen (gesamte linke Tabelle, "+alleIds.size()+" Konten)");
		d.addOptionAbbrechen(null);
		// open returns the chosen option id, either 0 or 1; a negative value means the dialog was
		// cancelled.
		int sel = d.open();
		if(sel < 0) return;
		// Druckhinweis im Event-Thread fragen; im SwingWorker fragt druckenTeilbuchungenProKonto ihn nicht
		if(!SerialLetterFunktionen.showDruckInfoDialog()) return;
		
		// drucken
		final ProgressBarDialog prog = new ProgressBarDialog();
		
		SwingWorker worker = new SwingWorker() {
			@Override
			protected Object doInBackground() throws Exception {
				ArrayList<Integer> drucken = null;
				if(sel == 0){
					drucken = selIds;
				}else if(sel == 1){
					drucken = alleIds;
				}
				prog.setMax(drucken.size());
				prog.setTitel("Buchungslisten erstellen");
				prog.setText(title);
				// The folder name is the print directory plus Buchungslisten and today's date in
				// SQL format, so all prints on the same day share a folder.
				String dir = DirectoryManager.getPrintDir() + "/Buchungslisten " + TCCal.toStringSQLDate(Calendar.getInstance());
				File dirf = new File(dir);
				for(int idK : drucken){
					// Progress advances before the cancel check, so a cancel stops before the next
					// account is loaded.
					prog.inc();
					if(prog.isCanceled()) return null;
					
					Konto konto = Konto.loadById(idK, true);
					// Account ids that no longer load are skipped without stopping the run.
					if(konto == null) continue;
					prog.setText("Buchungen laden... " + konto.toString());
					
					// Buchungen laden
					DBRead rView = new DBRead(Buchung.VIEW);
					rView.addBedingung("ID_KONTO", "=", idK);
					// Each list holds that account's part bookings in the filtered time range,
					// oldest first.
					rView.addBedingung(getSQLZeitraum(), false);
					rView.setOrderBy("DATUM ASC, ID ASC");
					ArrayList<TeilBuchung> tbList = TeilBuchung.loadByQuery(rView.getQueryFull());
					
					prog.setText("Liste erstellen ("+tbList.size()+" Buchungen)... " + konto.toString());
					boolean ok = DruckBuchhaltung.druckenTeilbuchungenProKonto(tbList, konto, dirf);
					// One failed print cancels the progress dialog and ends the run with false, so
					// later accounts are not printed.
					if(!ok){
						prog.cancel();
						return false;
					}
					
					// Waits one second between accounts.
					TSystem.sleep(1000);
				}
				// The output folder is opened only after every account has been processed.
				TCFile.openFolder(dir);
				return true;
			}
		};
		prog.setSwingWorker(worker);
		prog.start();
		try {
			// get waits for the worker's result; false shows an error message, and exceptions
			// thrown from get are ignored.
			boolean workerReturn = (Boolean) worker.get();
			if(!workerReturn)
				TCMsg.error(null, "Beim Erstellen der Buchungslisten ist ein Problem aufgetreten.");
		} catch (Exception e1) {
		}
	}
	
	/**
	 * Bedingung für den WHERE-Teil von SQL-Abfragen aus Bis-Periode und Buchungsdatum.
	 */
	private String getBedingungDatum(){
		// Builds the to-period and date conditions in a fresh reader; there is no from-period
		// condition here, and getSQLZeitraum is its only caller.
		DBRead rBuchungen = new DBRead();
		int perBis = bisPeriode.getPeriode();
		int jahrBis = bisPeriode.getJahr();
		
		if(perBis > 0 && jahrBis > 0){
			rBuchungen.addBedingung("(JAHR < " + jahrBis + " OR (JAHR = " + jahrBis + " AND PERIODE <= " + perBis + "))", true);
		}
		rBuchungen.addBedingung("DATUM", ">=", dBuchungsdatum.getVon());
		rBuchungen.addBedingung("DATUM", "<=", dBuchungsdatum.getBis());
		return rBuchungen.getBedingung();
	}
	
	
}
