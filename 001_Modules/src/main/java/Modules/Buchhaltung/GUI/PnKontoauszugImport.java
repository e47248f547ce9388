/*
 * Lets the user pick a bank statement import format from a list and limit the import to a date
 * range; the caller reads the choice via getSelected and the dates via getDatumVon and
 * getDatumBis. onInit loads all formats into the list, and it runs again after every add, edit or
 * delete as a refresh. A new or edited format is built from a chosen CSV file: a preview dialog
 * supplies the parsing settings, which are copied into the format, and a settings dialog takes
 * over with the previewed table. Formats with a negative id come with the program and cannot be
 * deleted here.
 */
package Modules.Buchhaltung.GUI;

import Layouts.FormularLayout;

import Modules.Buchhaltung.Model.KontoAuszugImportFormat;
import Modules.ImExport.GUI.PnImportVorschau;

import Tools.Beans.DatumsFeld;
import Tools.Beans.ToolBarH;
import Tools.Dialoge.AbstractDialogPanel;
import Tools.Dialoge.Dialog;
import Tools.TC.TCFile;
import Tools.TC.TCMsg;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Calendar;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

/** Import Dialog für Kontoauszugdaten */
public class PnKontoauszugImport extends AbstractDialogPanel
	{
	private JButton			bBankHinzufuegen;
	/**
	 * Labelled "Bank löschen"; its handler deletes the selected format.
	 */
	private JButton			bBankHinzufuegen1;
	/**
	 * Labelled "Bank bearbeiten"; its handler edits the selected format.
	 */
	private JButton			bBankHinzufuegen2;
	private DatumsFeld		dBis;
	/**
	 * The two date fields are read without checks; getDatumVon and getDatumBis return their values
	 * as entered.
	 */
	private DatumsFeld		dVon;
	private JLabel			jLabel1;
	private JScrollPane		jScrollPane1;
	private JLabel			lBis;
	private JLabel			lHinweis;
	private JLabel			lTitelDatum;
	private JLabel			lVon;
	/**
	 * Holds KontoAuszugImportFormat objects; getSelected casts the selected entry back to that
	 * type.
	 */
	private JList			list;
	private JPanel			pDatum;
	private JPanel			pDatumFelder;
	private JPanel			pListe;
	private JPanel			pToolbar;
	private ToolBarH		toolBar;

	public PnKontoauszugImport()
		{
		initComponents();
		}

	@Override
	protected String getTitel()
		{
		return "Kontoauszug-Format wählen";
		}

	@Override
	protected boolean onOkClicked()
		{
		// Without a selected format the dialog refuses to close with OK.
		if (getSelected() == null)
			{
			TCMsg.error(null, "Kein Bank-Format zum Importieren ausgewählt");
			return false;
			}
		return true;
		}

	@Override
	protected int getWindowSize()
		{
		return 3;
		}

	@Override
	protected void onInit()
		{
		// Builds a new model on every call, so using onInit as a refresh also drops the current
		// selection.
		DefaultListModel dlm = new DefaultListModel<>();
		for (KontoAuszugImportFormat format : KontoAuszugImportFormat.getAlleFormate())
			dlm.addElement(format);
		list.setModel(dlm);
		}

	public Calendar getDatumVon()
		{
		return dVon.getDatum();
		}

	public Calendar getDatumBis()
		{
		return dBis.getDatum();
		}

	private void initComponents()
		{
		this.pListe = new JPanel();
		this.jScrollPane1 = new JScrollPane();
		this.list = new JList<>();
		this.jLabel1 = new JLabel();
		this.lHinweis = new JLabel();
		this.pToolbar = new JPanel();
		this.toolBar = new ToolBarH();
		this.bBankHinzufuegen = new JButton();
		this.bBankHinzufuegen2 = new JButton();
		this.bBankHinzufuegen1 = new JButton();
		this.pDatum = new JPanel();
		this.lTitelDatum = new JLabel();
		this.pDatumFelder = new JPanel();
		this.lVon = new JLabel();
		this.dVon = new DatumsFeld();
		this.lBis = new JLabel();
		this.dBis = new DatumsFeld();
		setLayout(new BorderLayout(0, 10));
		this.pListe.setLayout(new BorderLayout(0, 5));
		// Font style 1 is bold and 2 (used below) italic in java.awt.Font.
		this.list.setFont(new Font("Tahoma", 1, 18));
		// Single selection, so getSelected() only has to look at the first entry.
		this.list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.list.addMouseListener(new MouseAdapter()
			{
				public void mouseReleased(MouseEvent evt)
					{
					PnKontoauszugImport.this.listMouseReleased(evt);
					}
			});
		this.jScrollPane1.setViewportView(this.list);
		this.pListe.add(this.jScrollPane1, "Center");
		this.jLabel1.setFont(new Font("Tahoma", 1, 14));
		this.jLabel1.setText("Kontoauszug-Format wählen");
		this.pListe.add(this.jLabel1, "First");
		this.lHinweis.setFont(new Font("Tahoma", 2, 11));
		this.lHinweis.setText("(*) vom Programm vorgegebene Formate");
		this.pListe.add(this.lHinweis, "South");

		add(this.pListe, "Center");
		this.pToolbar.setPreferredSize(new Dimension(100, 80));
		this.pToolbar.setLayout(new BorderLayout());
		this.toolBar.setRollover(true);
		// The icons come from the classpath; a missing resource makes getResource return null and
		// the ImageIcon constructor fail.
		this.bBankHinzufuegen.setIcon(new ImageIcon(getClass().getResource("/smp1/neu.png")));
		this.bBankHinzufuegen.setText("Bank hinzufügen");
		this.bBankHinzufuegen.setFocusable(false);
		this.bBankHinzufuegen.setHorizontalTextPosition(SwingConstants.CENTER);
		this.bBankHinzufuegen.setPreferredSize(new Dimension(200, 40));
		this.bBankHinzufuegen.setVerticalTextPosition(SwingConstants.BOTTOM);
		this.bBankHinzufuegen.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
					{
					PnKontoauszugImport.this.bBankHinzufuegenActionPerformed(evt);
					}
			});
		this.toolBar.add(this.bBankHinzufuegen);
		this.bBankHinzufuegen2.setIcon(new ImageIcon(getClass().getResource("/smp1/bearbeiten.png")));
		this.bBankHinzufuegen2.setText("Bank bearbeiten");
		this.bBankHinzufuegen2.setFocusable(false);
		this.bBankHinzufuegen2.setHorizontalTextPosition(SwingConstants.CENTER);
		this.bBankHinzufuegen2.setPreferredSize(new Dimension(200, 40));
		this.bBankHinzufuegen2.setVerticalTextPosition(SwingConstants.BOTTOM);
		this.bBankHinzufuegen2.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
					{
					PnKontoauszugImport.this.bBankHinzufuegen2ActionPerformed(evt);
					}
			});
		this.toolBar.add(this.bBankHinzufuegen2);
		this.bBankHinzufuegen1.setIcon(new ImageIcon(getClass().getResource("/smp1/loeschen.png")));
		this.bBankHinzufuegen1.setText("Bank löschen");
		this.bBankHinzufuegen1.setFocusable(false);
		this.bBankHinzufuegen1.setHorizontalTextPosition(SwingConstants.CENTER);
		this.bBankHinzufuegen1.setPreferredSize(new Dimension(200, 40));
		this.bBankHinzufuegen1.setVerticalTextPosition(SwingConstants.BOTTOM);
		this.bBankHinzufuegen1.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
					{
					PnKontoauszugImport.this.bBankHinzufuegen1ActionPerformed(evt);
					}
			});
		this.toolBar.add(this.bBankHinzufuegen1);

		this.pToolbar.add(this.toolBar, "Center");

		add(this.pToolbar, "North");
		this.pDatum.setLayout(new BorderLayout());
		this.lTitelDatum.setFont(new Font("Tahoma", 1, 14));
		this.lTitelDatum.setHorizontalAlignment(SwingConstants.LEFT);
		this.lTitelDatum.setText("Datum eingrenzen");
		this.pDatum.add(this.lTitelDatum, "First");
		this.pDatumFelder.setLayout(new FormularLayout());
		this.lVon.setText("von");
		this.pDatumFelder.add(this.lVon);
		this.pDatumFelder.add(this.dVon);
		this.lBis.setText("bis");
		this.pDatumFelder.add(this.lBis);
		this.pDatumFelder.add(this.dBis);

		this.pDatum.add(this.pDatumFelder, "Center");

		add(this.pDatum, "South");
		}

	private void listMouseReleased(MouseEvent evt)
		{
		// A double-click on an entry acts like the OK button.
		if (evt.getClickCount() == 2)
			clickOk();
		}

	private void bBankHinzufuegen1ActionPerformed(ActionEvent evt)
		{
		KontoAuszugImportFormat format = getSelected();
		if (format == null)
			{
			TCMsg.error(null, "Kein Format ausgewählt.");
			return;
			}
		// A negative id marks a format that comes with the program, matching the "(*)" hint below
		// the list.
		if (format.id < 0)
			{
			TCMsg.error(null, "Vom Programm vorgegebene Formate können nicht gelöscht oder geändert werden.");
			return;
			}

		boolean del = TCMsg.yesNo(null, "Das Kontoauszug-Import-Format '" + format.bezeichnung + "' wirklich löschen?");
		if (!del)
			return;

		// After deleting, onInit reloads the list so the removed format disappears.
		format.delete();
		onInit();
		}

	private void bBankHinzufuegenActionPerformed(ActionEvent evt)
		{
		editFormat(null);
		}

	private void bBankHinzufuegen2ActionPerformed(ActionEvent evt)
		{
		KontoAuszugImportFormat format = getSelected();
		if (format == null)
			{
			TCMsg.error(null, "Kein Format ausgewählt");
			return;
			}
		editFormat(format);
		}

	/**
	 * A null format starts a new one. Cancelling the file chooser or the preview leaves the format
	 * unchanged; after the preview is confirmed, its settings are written into the format object
	 * in place, before the settings dialog is confirmed. Only a confirmed settings dialog reloads
	 * the list.
	 */
	private void editFormat(KontoAuszugImportFormat format)
		{
		if (format == null)
			format = new KontoAuszugImportFormat();

		File file = TCFile.fileChooserOpen("Konto-Auszug auswählen (CSV-Format)", null, false, "ImportKontoauszug", null);
		if (file == null)
			return;

		PnImportVorschau vorschau = new PnImportVorschau(file);
		boolean ok = Dialog.open(vorschau);
		if (!ok)
			return;

		DefaultTableModel dtm = vorschau.getDefaultTableModel();
		if (dtm == null)
			return;

		format.quote = vorschau.getSettingsQuote();
		format.trenner = vorschau.getSettingsTrenner();
		format.charset = vorschau.getSettingsCharset();
		format.zeilenAuslassen = vorschau.getSettingsZeilenAuslassen();
		if (vorschau.getSettingsErsteZeileTitel())
			format.zeilenAuslassen++;
		// The file extension of the chosen sample file is stored with the format.
		format.dateiEndung = TCFile.getFileExtension(file.getName());

		PnKontoauszugImportSettings settings = new PnKontoauszugImportSettings(format, dtm);
		ok = Dialog.open(settings);
		if (!ok)
			return;
		onInit();
		}

	/**
	 * An empty selection makes get(0) throw, and the catch turns that into null, so callers only
	 * have to test for null.
	 */
	public KontoAuszugImportFormat getSelected()
		{
		try
			{
			return (KontoAuszugImportFormat) list.getSelectedValuesList().get(0);
			}
		catch (Exception e)
			{
			return null;
			}
		}
	}
