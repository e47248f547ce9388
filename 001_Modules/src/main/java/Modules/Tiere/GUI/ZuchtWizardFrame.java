/*
 * A module frame that suggests pairing partners for a chosen starting animal. Pressing Starten
 * opens the PnZuchtWizard dialog, takes its starting animal, query and calcIkAvk value, and hands
 * them to ZuchtWizardFkt.starteAuswertung together with this frame and the result table. Pressing
 * the create button pairs the starting animal with the animal on the selected result row and opens
 * a PaarungsDialog for it. That button needs three things set first: a run through Starten, a list
 * of ids supplied via setIDList, and a selected row.
 */
package Modules.Tiere.GUI;

import Control.LookAndFeelController;

import Desktop.ModulFrame;

import Modules.Tiere.Control.TierFunktionen;
import Modules.Tiere.Control.ZuchtWizardFkt;
import Modules.Tiere.Model.Paarung;
import Modules.Tiere.Model.Tier;

import Tools.Dialoge.Dialog;
import Tools.Pakete.PluginSystem.PluginDialog;
import Tools.TC.TCMsg;
import Tools.Tables.Renderer;
import Tools.Tables.TableFkt;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

/**
 * Zucht-Wizard, eingebettet als Modul-Frame
 *
 */
public class ZuchtWizardFrame extends ModulFrame {
	private JButton bAnlegen;
	private JButton bStarten;
	private JXTable table;
	private JScrollPane tableScrollPane;
	private Tier tier;
	/**
	 * Animal ids in the same order as the table's model rows, so that model row n belongs to
	 * idList.get(n); this field is set only through setIDList.
	 */
	private ArrayList<Integer> idList;
	/**
	 * The dialog panel is created on the first start and then reused, so any state it holds
	 * carries over to later runs.
	 */
	private PnZuchtWizard panel;
	
	public ZuchtWizardFrame() {
		initComponents();
	}

	@Override
	protected String getTitel() {return "Zucht-Assistent";}
	
	@Override
	protected void onInit() {
		LookAndFeelController.setJXTableHighlighters(table);
		table.setDefaultRenderer(Object.class, new Renderer(Renderer.TYP_PROZENT));
		TableFkt.addCSVExportToPopupMenu(table);
		// Single selection matches bAnlegenActionPerformed, which reads only one selected row.
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	@Override
	protected void onUpdate() {}

	@Override
	public void setAccessRight(boolean write) {
		// Only creating a pairing depends on the write right; running the evaluation stays
		// available.
		bAnlegen.setEnabled(write);
	}
	
	private void initComponents() {
		tableScrollPane = new JScrollPane();
		table = new JXTable();
		bStarten = new JButton();
		bAnlegen = new JButton();

		setTitle("Assistent zur Auswahl geeigneter Paarungen");
		// The model starts with no rows and no columns; the table is then passed to
		// starteAuswertung.
		table.setModel(new DefaultTableModel(new Object[][] {}, new String[] {}));
		table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		table.setEditable(false);
		table.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent evt) {
				tableMouseReleased(evt);
			}
		});
		tableScrollPane.setViewportView(table);
		getContentPane().add(tableScrollPane, BorderLayout.CENTER);
		bStarten.setIcon(new ImageIcon(getClass().getResource("/smp1/suchen.png")));
		bStarten.setText("Starten");
		bStarten.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				bStartenActionPerformed(evt);
			}
		});
		getContentPane().add(bStarten, BorderLayout.NORTH);
		bAnlegen.setIcon(new ImageIcon(getClass().getResource("/smp1/ok.png")));
		bAnlegen.setText("Paarung mit dem ausgewählten Tier anlegen");
		bAnlegen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				bAnlegenActionPerformed(evt);
			}
		});
		getContentPane().add(bAnlegen, BorderLayout.SOUTH);
		pack();
	}


	private void tableMouseReleased(MouseEvent evt) {
	}

	private void bStartenActionPerformed(ActionEvent evt) {
		if(panel == null) {
			panel = new PnZuchtWizard();
		}
		// Dialog-Box öffnen:
		boolean ok = Dialog.open(panel);
		// A cancelled dialog returns before tier is touched, so an earlier starting animal and its
		// results stay usable.
		if(!ok) {
			return;
		}
		String query = panel.getQuery();
		// Stored so that a later click on bAnlegen can pair the result row with this animal.
		tier = panel.getAusgangstier();
		
		ZuchtWizardFkt.starteAuswertung(tier, query, panel.calcIkAvk(), this, table);
	}

	private void bAnlegenActionPerformed(ActionEvent evt) {
		int selRow = table.getSelectedRow();
		// Any of these conditions blocks the pairing: no starting animal, a starting animal with a
		// non-positive id, a null or empty id list, or no selected row.
		if(tier == null || idList == null || tier.id <= 0 || idList.isEmpty() || selRow == -1) {
			TCMsg.error(null, "Ein Ausgangs-Tier und ein Tier in der Ergebnis-Tabelle müssen ausgewählt sein.");
			return;
		}
		Paarung p = new Paarung();
		// The view row is converted to the model row because the table may be sorted; for example,
		// view row 0 after sorting can be model row 3, which reads idList.get(3).
		int idTier2 = idList.get(table.convertRowIndexToModel(selRow));
		boolean ok = p.setTiere(tier, TierFunktionen.loadTierById(idTier2));
		if(!ok) {
			TCMsg.error(null, "Fehler beim Anlegen der Paarung.");
			return;
		}
		// The dialog receives the new, unsaved Paarung built from both animals.
		PluginDialog.open(this, PaarungsDialog.class, p, true, null, true);
	}
	
	public void setIDList(ArrayList<Integer> list) {
		this.idList = list;
	}
}
