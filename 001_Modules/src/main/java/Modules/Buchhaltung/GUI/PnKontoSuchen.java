/*
 * Lists accounts from the Konto table in a TableX, filtered by the search text across number and
 * name. OK stores the selected row's id, which the caller reads with getSelKonto. The buttons open
 * PnKontoBearbeiten for a new or the selected account and then reload the table and reselect that
 * account's row. Another button deletes all selected accounts after a confirmation.
 */
package Modules.Buchhaltung.GUI;

import Control.DBAccess.Config;

import Layouts.FormularLayout;

import Modules.Buchhaltung.Model.Konto;

import Tools.DBRead;
import Tools.Dialoge.AbstractDialogPanel;
import Tools.Dialoge.Dialog;
import Tools.Pakete.Tables.TableX;
import Tools.TC.TCMsg;
import Tools.Tables.Renderer;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

public class PnKontoSuchen extends AbstractDialogPanel
	{
	private JButton		bKontoBearbeiten;
	private JButton		bKontoLoeschen;
	private JButton		bNeuesKonto;
	private JTextField	eSuchen;
	private JTextField	eText;
	private JLabel		jLabel1;
	private JPanel		jPanel1;
	private JPanel		jPanel2;
	private JXTable		mainTable;
	private JScrollPane	tableScrollPane;

	/**
	 * The preset search text is what the first update() in onInit filters by.
	 */
	public PnKontoSuchen(String input)
		{
		initComponents();
		eSuchen.setText(input);
		}

	@Override
	protected String getTitel()
		{
		return "Konto suchen";
		}

	@Override
	protected int getWindowSize()
		{
		return 6;
		}

	@Override
	protected boolean onOkClicked()
		{
		// A non-positive id means nothing usable is selected, and OK is refused.
		idSelKonto = table.getSelectedId(true, true);
		if (idSelKonto > 0)
			return true;
		return false;
		}

	@Override
	protected void onInit()
		{
		// Binds the TableX to the JXTable and the account table, defines the shown columns in
		// display order with special renderers for number and tax rate, then loads the first
		// result with update().
		table.setTable(mainTable);
		table.setTableName(Konto.DB, null);
		table.addColumn("NR");
		table.setRenderer("NR", Renderer.TYP_BUCHHALTUNG_KONTEN);
		table.addColumn("BEZEICHNUNG");
		table.addColumn("STEUERSATZ");
		table.setRenderer("STEUERSATZ", Renderer.TYP_PROZENT);
		table.addColumn("ANMERKUNG");
		table.addColumn("STATUS");
		table.addColumn("TYP");
		table.addColumn("KLASSE");
		update();
		}

	/**
	 * Turns the search text into one condition over NR and BEZEICHNUNG, hands it to the table and
	 * reloads the rows.
	 */
	private void update()
		{
		DBRead r = new DBRead();
		r.addMultiColumnSearch("NR, BEZEICHNUNG", eSuchen.getText());
		table.setBedingung(r.getBedingung());
		table.update();
		}

	private void initComponents()
		{
		this.eText = new JTextField();
		this.tableScrollPane = new JScrollPane();
		this.mainTable = new JXTable();
		this.jPanel1 = new JPanel();
		this.jLabel1 = new JLabel();
		this.eSuchen = new JTextField();
		this.jPanel2 = new JPanel();
		this.bNeuesKonto = new JButton();
		this.bKontoBearbeiten = new JButton();
		this.bKontoLoeschen = new JButton();
		setLayout(new BorderLayout());
		// Starts with an empty model; the rows are loaded through the TableX.
		this.mainTable.setModel(new DefaultTableModel(new Object[0][], new String[0]));
		this.mainTable.setEditable(false);
		this.mainTable.addMouseListener(new MouseAdapter()
			{
				public void mouseReleased(MouseEvent evt)
					{
					PnKontoSuchen.this.mainTableMouseReleased(evt);
					}
			});
		this.mainTable.addKeyListener(new KeyAdapter()
			{
				public void keyTyped(KeyEvent evt)
					{
					PnKontoSuchen.this.mainTableKeyTyped(evt);
					}
			});
		this.tableScrollPane.setViewportView(this.mainTable);
		add(this.tableScrollPane, "Center");
		this.jPanel1.setLayout(new FormularLayout());
		this.jLabel1.setText("Suchen");
		this.jPanel1.add(this.jLabel1);
		this.eSuchen.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
					{
					PnKontoSuchen.this.eSuchenActionPerformed(evt);
					}
			});
		this.eSuchen.addKeyListener(new KeyAdapter()
			{
				public void keyReleased(KeyEvent evt)
					{
					PnKontoSuchen.this.eSuchenKeyReleased(evt);
					}
			});
		this.jPanel1.add(this.eSuchen);
		add(this.jPanel1, "First");
		this.bNeuesKonto.setText("Neues Konto hinzufügen");
		this.bNeuesKonto.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
					{
					PnKontoSuchen.this.bNeuesKontoActionPerformed(evt);
					}
			});
		this.jPanel2.add(this.bNeuesKonto);
		this.bKontoBearbeiten.setText("Konto bearbeiten");
		this.bKontoBearbeiten.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
					{
					PnKontoSuchen.this.bKontoBearbeitenActionPerformed(evt);
					}
			});
		this.jPanel2.add(this.bKontoBearbeiten);
		this.bKontoLoeschen.setText("Konten löschen");
		this.bKontoLoeschen.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
					{
					PnKontoSuchen.this.bKontoLoeschenActionPerformed(evt);
					}
			});
		this.jPanel2.add(this.bKontoLoeschen);
		add(this.jPanel2, "Last");
		}

	private void mainTableMouseReleased(MouseEvent evt)
		{
		}

	private void eSuchenKeyReleased(KeyEvent evt)
		{
		// With type-search configured, every released key refilters; otherwise only Enter does.
		if (Config.isTypeSearch() || evt.getKeyCode() == KeyEvent.VK_ENTER)
			update();
		}

	private void bKontoBearbeitenActionPerformed(ActionEvent evt)
		{
		// If no account can be loaded for the selected id, nothing happens. After OK the table is
		// reloaded and the edited row selected again.
		int id = table.getSelectedId(true, true);
		Konto konto = Konto.loadById(id, false);
		if (konto == null)
			return;

		PnKontoBearbeiten pn = new PnKontoBearbeiten(konto);
		boolean ok = Dialog.open(pn);

		if (!ok)
			return;

		table.update();
		table.selectRowById(konto.id);
		}

	private void bNeuesKontoActionPerformed(ActionEvent evt)
		{
		// Same flow as editing, with a fresh account; the row is reselected by the id the object
		// holds after the dialog.
		Konto konto = new Konto();
		PnKontoBearbeiten pn = new PnKontoBearbeiten(konto);
		boolean ok = Dialog.open(pn);

		if (!ok)
			return;

		table.update();
		table.selectRowById(konto.id);
		}

	/**
	 * Enter in the search field moves focus to the table; the key release of that Enter also
	 * triggers update() above.
	 */
	private void eSuchenActionPerformed(ActionEvent evt) { mainTable.requestFocus(); }

	private void mainTableKeyTyped(KeyEvent evt)
		{
		if (evt.getKeyCode() == KeyEvent.VK_ENTER)
			onOkClicked();
		}

	private void bKontoLoeschenActionPerformed(ActionEvent evt)
		{
		boolean del = TCMsg.yesNo("Löschen bestätigen",
				"Sollen die ausgewählten Konten wirklich gelöscht werden?"
										+ "\n\nHinweis: Konten, für die bereits Buchungen vorhanden sind, werden nicht gelöscht.");
		if (del == false)
			return;

		// Deletes every selected id in one call, then reloads the table.
		Konto.delete(table.getSelectedIds());
		table.update();
		}

	/**
	 * Holds the id from the last OK attempt, 0 if OK was never pressed.
	 */
	public int getSelKonto()
		{
		return idSelKonto;
		}
	
	/**
	 * Instance initializers run before the constructor body, so the table exists before onInit or
	 * any handler uses it.
	 */
	private TableX table = new TableX("KontoSuchen");
	private int idSelKonto;
	}
