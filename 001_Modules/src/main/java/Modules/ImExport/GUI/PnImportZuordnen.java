/*
 * Lets the user assign each column of an already parsed import table to a field in the program.
 * onInit puts a header row into pHinweis and builds one BeanZuordnen per column, each with the
 * column name, sample values from getDaten and a combo model from
 * ImportFunktionen.getZuordnungsCombo for importTo. onOkClicked collects each row's selection in
 * column order into zuordnungsListe and requires at least one assignment, asking for confirmation
 * when some columns stay unassigned. getZuordnung returns that list, which stays null until OK has
 * run.
 */
package Modules.ImExport.GUI;

import Control.DirectoryManager;

import Layouts.VerticalLayout;

import Modules.ImExport.Control.ImportFunktionen;

import Tools.Dialoge.AbstractDialogPanel;
import Tools.TC.TCComponent;
import Tools.TC.TCFile;
import Tools.TC.TCMsg;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;

/**
 * In diesem Panel werden die Spalten der Import-Tabelle den Feldern im Programm zugeordnet
 * 
 */
public class PnImportZuordnen extends AbstractDialogPanel {

	private JPanel container;
	private JLabel jLabel2;
	private JPanel pHinweis;
	private JPanel pOben;
	private JPanel pUnten;
	private JScrollPane sp_container;
	/**
	 * Column count and names decide the rows built in onInit; its cell values are cast to String
	 * in getDaten.
	 */
	private final DefaultTableModel dtm;
	private final int importTo;
	/**
	 * One entry per table column, in column order; filled in onInit.
	 */
	private ArrayList<BeanZuordnen> list;
	/**
	 * Entry i belongs to table column i; null before onOkClicked runs.
	 */
	ArrayList<Integer> zuordnungsListe;

	public PnImportZuordnen(DefaultTableModel dtm, int importTo) {
		initComponents();
		this.dtm = dtm;
		this.importTo = importTo;
	}

	@Override
	protected String getTitel() {
		return "Import-Daten den Feldern zuordnen";
	}

	@Override
	protected boolean onOkClicked() {
		// Rebuilt on each OK, so a rejected attempt followed by another OK does not append twice.
		zuordnungsListe = new ArrayList<>();
		int zugeordnet = 0;
		int nichtZugeordnet = 0;
		for (BeanZuordnen b : list) {
			int zuordnung = b.getSelected();
			// in Liste mit an Empfänger schicken
			zuordnungsListe.add(zuordnung);
			// A selection of 0 or below counts as no target field; it is still stored so list
			// positions stay aligned with columns.
			if (zuordnung <= 0) {
				nichtZugeordnet++;
			} else {
				zugeordnet++;
			}
		}
		// Fehler: nichts zugeordnet
		if (zugeordnet == 0) {
			TCMsg.error(
					getTitel(),
					"Es wurde noch nicht zugeordnet, in welche Felder die Daten importiert werden sollen.");
			return false;
		}
		// With 2 of 5 columns unassigned the message reads "2 von 5"; answering no returns false.
		if (nichtZugeordnet > 0) {
			boolean weiter = TCMsg
					.yesNo(getTitel(),
							"HINWEIS:\n"
									+ nichtZugeordnet
									+ " von "
									+ (nichtZugeordnet + zugeordnet)
									+ " Feldern aus der CSV-Datei wurden keinem Feld im Programm zugeordnet.\nDaten, die in nicht zugeordneten Feldern stehen, werden nicht importiert.\n\nFortsetzen?");
			if (!weiter) {
				return false;
			}
		}
		return true;
	}

	@Override
	protected int getWindowSize() {
		return 8;
	}

	@Override
	protected void onInit() {
		initZusatzButton("Hilfe", "/smp1/hilfe.png");
		TCComponent.enhanceScrollPaneMouseWheel(sp_container);
		// Spalten auslesen
		int spalten = dtm.getColumnCount();
		// Kopf
		pHinweis.add(new BeanZuordnen());
		// Beans bauen
		list = new ArrayList<>();
		for (int i = 0; i < spalten; i++) {
			String spaltenName = dtm.getColumnName(i);
			// Each column gets its own combo model, so choosing a field in one row does not change
			// another row's selection.
			DefaultComboBoxModel dcm = ImportFunktionen
					.getZuordnungsCombo(importTo);
			BeanZuordnen b = new BeanZuordnen(spaltenName, getDaten(i), dcm);
			list.add(b);
			container.add(b);
		}
		container.updateUI();
	}

	@Override
	protected boolean onZusatzButtonClicked() {
		TCFile.openFile(DirectoryManager.getHelpFile("Hilfe Import.pdf"));
		return false;
	}

	/**
	 * Liest die Daten einer Spalte aus
	 */
	private ArrayList<String> getDaten(int spalte) {
		ArrayList<String> daten = new ArrayList<>();
		// nur die ersten Datenzeilen, danach "..."
		for (int i = 0; i < dtm.getRowCount(); i++) {
			Object value = dtm.getValueAt(i, spalte);
			// Any cell that is not a String throws ClassCastException here.
			daten.add((String) value);
			if (i > 20) {
				daten.add("...");
				break;
			}
		}
		return daten;
	}

	/**
	 * Liefert die Zuordnung der CSV-Spalten zu den Feldern im Programm
	 */
	public ArrayList<Integer> getZuordnung() {
		return zuordnungsListe;
	}

	/**
	 * generated Source
	 */
	@SuppressWarnings("unchecked")
	private void initComponents() {

		pUnten = new JPanel();
		sp_container = new JScrollPane();
		container = new JPanel();
		pOben = new JPanel();
		jLabel2 = new JLabel();
		pHinweis = new JPanel();

		setLayout(new BorderLayout());

		pUnten.setLayout(new BorderLayout());

		// VerticalLayout stacks the column rows one below another inside the scroll pane.
		container.setLayout(new VerticalLayout());
		sp_container.setViewportView(container);

		pUnten.add(sp_container, BorderLayout.CENTER);

		add(pUnten, BorderLayout.CENTER);

		pOben.setPreferredSize(new Dimension(654, 50));
		pOben.setLayout(new BorderLayout());

		jLabel2.setFont(new Font("Tahoma", 2, 12));
		jLabel2.setText("Ordnen Sie zu, in welche Felder im Programm die Daten importiert werden sollen:");
		pOben.add(jLabel2, BorderLayout.PAGE_END);

		pHinweis.setLayout(new BorderLayout());
		pOben.add(pHinweis, BorderLayout.CENTER);

		add(pOben, BorderLayout.PAGE_START);
	}
}
