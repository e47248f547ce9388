/*
 * Reads an ebay or amazon export file chosen by the user into EbayItem objects, shows each one as
 * an EbayImportPanel in a scrolling list, and on OK turns the shown items into invoice or order
 * documents. csvEinlesen is the single loader. It reruns when the path is confirmed, a file is
 * browsed, the charset choice changes or the skip-existing box is toggled, and each run replaces
 * both the visible panels and the elemente list. onOkClicked later walks elemente, so the
 * paid-marking and invoice-number options take effect only at import time, while charset and
 * skip-existing take effect on loading.
 */
package Modules.Rechnungswesen.GUI;

import Desktop.MFrame;

import Layouts.FormularLayout;
import Layouts.VerticalLayout;

import Modules.Rechnungswesen.Control.EbayImportFkt;
import Modules.Rechnungswesen.Model.EbayItem;

import Tools.Dialoge.AbstractDialogPanel;
import Tools.JavaExtensions.CopyPasteMenu;
import Tools.TC.TCFile;
import Tools.TC.TCMsg;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.jdesktop.swingx.JXTitledPanel;

import system.tools.TList;

/**
 * Dieser Dialog zeigt importierte Daten in Form von einzelnen EbayImportPanels
 * (in Flaechen) an. Hier kann der User die tatsaechliche Erstellung von
 * Rechnungen / Auftraegen anstossen.
 * 
 */
public class PnEbayImport extends AbstractDialogPanel
{
	/**
	 * Panels built by the latest csvEinlesen run, in the order importiere returned the items; null
	 * before the first load and rebuilt from scratch on each reload.
	 */
	private ArrayList<EbayImportPanel> elemente;

	/**
	 * Builds the widget tree only; scroll speed and the copy-paste menu are added later in onInit.
	 */
	public PnEbayImport()
	{
		initComponents();
	}

	//
	// ------------------------- ABSTRACT-METHODEN ------------------------
	//
	@Override
	protected String getTitel()
	{
		return "ebay- & amazon-Import";
	}

	@Override
	protected int getWindowSize()
	{
		return 8;
	}

	/**
	 * Creates one document per panel that still holds an item and counts only those for which
	 * generiereRechnung reports success. With no loaded panels it returns false before the wait
	 * cursor is shown. The document type is read from cTyp inside the loop; for example, with
	 * "Auftrag" selected (index 1) every item gets type 5. It returns true even when no document
	 * was created.
	 */
	@Override
	protected boolean onOkClicked()
	{
		int count = 0;
		if (TList.isEmpty(elemente))
			return false;
		MFrame.waitCursor(dialog, true);
		for (EbayImportPanel p : elemente)
		{
			EbayItem e = p.getEbayItem();
			// A panel may hand back no item; it is skipped and not counted.
			if (e == null)
				continue;
			// 1 = Rechnung, 5 = Auftrag
			int dokTyp = 1;
			if (cTyp.getSelectedIndex() == 1)
				dokTyp = 5;
			// Both checkbox values are passed unchanged for every item, so they apply to the whole
			// batch rather than per panel.
			boolean erstellt = e.generiereRechnung(dokTyp,
					cbBezahlt.isSelected(),
					cbRechnungsImportieren.isSelected());
			if (erstellt)
				count++;
		}
		MFrame.waitCursor(dialog, false);
		// The message reports successes only, e.g. 10 panels with 2 failed creations show "8
		// Datensätze importiert".
		TCMsg.info(null, count + " Datensätze importiert");
		return true;
	}

	@Override
	protected String getOKButtonText()
	{
		return "Importieren";
	}

	@Override
	protected void onInit()
	{
		// A 20-pixel step means roughly eight steps scroll past one 150-pixel item panel.
		scrollPane.getVerticalScrollBar().setUnitIncrement(20);
		CopyPasteMenu.addCopyPasteMenu(ePfad);
	}

	/**
	 * Builds a north area, with the settings row above the file-path row, and puts the titled
	 * scrolling container that csvEinlesen fills in the center.
	 */
	@SuppressWarnings("unchecked")
	private void initComponents()
	{

		jXTitledPanel1 = new JXTitledPanel();
		scrollPane = new JScrollPane();
		container = new JPanel();
		pOben = new JPanel();
		pSettings = new JPanel();
		jPanel1 = new JPanel();
		lImportierenAls = new JLabel();
		cTyp = new JComboBox<>();
		lCharset = new JLabel();
		cbCharset = new JComboBox<>();
		pCheckboxen = new JPanel();
		cbBezahlt = new JCheckBox();
		cbIgnoreVorhanden = new JCheckBox();
		cbRechnungsImportieren = new JCheckBox();
		b_hinweis = new JButton();
		pFileChooser = new JPanel();
		jLabel2 = new JLabel();
		ePfad = new JTextField();
		b_duchsuchen = new JButton();

		setLayout(new BorderLayout());

		jXTitledPanel1.setTitle("zu importierende Daten");
		jXTitledPanel1.getContentContainer()
				.setLayout(new BorderLayout());

		container.setLayout(new VerticalLayout());
		scrollPane.setViewportView(container);

		jXTitledPanel1.getContentContainer()
				.add(scrollPane, BorderLayout.CENTER);

		add(jXTitledPanel1, BorderLayout.CENTER);

		pOben.setLayout(new BorderLayout());

		pSettings.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 5));

		jPanel1.setPreferredSize(new Dimension(243, 84));

		FormularLayout formularLayout1 = new FormularLayout();
		formularLayout1.setLabelWidth(90);
		jPanel1.setLayout(formularLayout1);

		lImportierenAls.setText("importieren als");
		jPanel1.add(lImportierenAls);

		// Item order matters, because onOkClicked maps index 0 to invoice and index 1 to order.
		cTyp.setModel(new DefaultComboBoxModel<>(
				new String[] { "Rechnung", "Auftrag" }));
		jPanel1.add(cTyp);

		lCharset.setText("Zeichensatz");
		jPanel1.add(lCharset);

		// csvEinlesen relies on this index order: 0 automatic, 1 UTF-8, 2 Latin-1.
		cbCharset.setModel(
				new DefaultComboBoxModel<>(
						new String[] { "automatisch",
								"UTF-8",
								"ISO 8859-1 / Latin-1" }));
		cbCharset.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				cbCharsetActionPerformed(evt);
			}
		});
		jPanel1.add(cbCharset);

		pSettings.add(jPanel1);

		pCheckboxen.setLayout(new GridLayout(3, 1));

		cbBezahlt.setText("als bezahlt markieren, wenn \"Bezahldatum\" "
				+ "enthalten ist");
		pCheckboxen.add(cbBezahlt);

		// Starts checked, so the first load already passes true as the skip flag to importiere.
		cbIgnoreVorhanden.setSelected(true);
		cbIgnoreVorhanden.setText("nicht importieren, wenn "
				+ "Verkaufsprotokoll-Nr. "
				+ "bzw. Order-id bereits vorhanden sind");
		cbIgnoreVorhanden.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				cbIgnoreVorhandenActionPerformed(evt);
			}
		});
		pCheckboxen.add(cbIgnoreVorhanden);

		cbRechnungsImportieren.setText("im CSV-Datei hinterlegte Rechnungs-Nr."
				+ " verwenden, falls vorhanden");
		pCheckboxen.add(cbRechnungsImportieren);

		pSettings.add(pCheckboxen);

		b_hinweis.setIcon(new ImageIcon(getClass()
				.getResource("/smp1/hilfe.png")));
		b_hinweis.setText("Welche Dateien verwenden?");
		b_hinweis.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				b_hinweisActionPerformed(evt);
			}
		});
		pSettings.add(b_hinweis);

		pOben.add(pSettings, BorderLayout.NORTH);

		pFileChooser.setLayout(new BorderLayout(10, 0));

		jLabel2.setText("CSV-Datei");
		pFileChooser.add(jLabel2, BorderLayout.WEST);

		// Pressing Enter in the path field reloads from the typed path.
		ePfad.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				ePfadActionPerformed(evt);
			}
		});
		pFileChooser.add(ePfad, BorderLayout.CENTER);

		b_duchsuchen.setIcon(new ImageIcon(getClass()
				.getResource("/smp1/suchen.png")));
		b_duchsuchen.setText("Durchsuchen");
		b_duchsuchen.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				b_duchsuchenActionPerformed(evt);
			}
		});
		pFileChooser.add(b_duchsuchen, BorderLayout.EAST);

		pOben.add(pFileChooser, BorderLayout.CENTER);

		add(pOben, BorderLayout.NORTH);
	}

	private void ePfadActionPerformed(ActionEvent evt)
	{
		csvEinlesen();
	}

	/**
	 * A cancelled chooser returns null and leaves both the path and the list unchanged.
	 */
	private void b_duchsuchenActionPerformed(ActionEvent evt)
	{
		File f = TCFile.fileChooserOpen(null, null, false,
				"EbayAmazonImport",
				"ebay- und amazon-Protokolle, csv, txt");
		if (f != null)
		{
			ePfad.setText(f.getAbsolutePath());
			csvEinlesen();
		}
	}

	private void b_hinweisActionPerformed(ActionEvent evt)
	{
		String info = "<html><b><u>ebay</b>\n"
				+ "Abruf der benötigten CSV-Datei bei ebay:\n"
				+ "<html><i>Mitgliedskonto, "
				+ "Abonnements, eBay CSV-Manager, Datei erstellen</i>\n"
				+ "Alternativ kann die SalesHistory-Datei aus "
				+ "dem ebay-Verkaufsmanager verwendet werden.\n\n"
				+ "<html><u><b>amazon</b></u>\n"
				+ "Abruf der benötigten TXT-Datei bei amazon:\n"
				+ "<html><i>Verkäuferkonto, "
				+ "Bestellberichte, Bericht anfonrdern</i>\n"
				+ "Auf der Seite können Sie auch einstellen, dass Ihnen "
				+ "die CSV-Dateien regelmäßig per E-Mail gesendet werden.\n"
				+ "(Die Datei sollte nicht in Excel o.ä. geöffnet und "
				+ "neu abgespeichert werden,\n"
				+ "weil dadurch die Formatierung verändert.)";
		TCMsg.info("ebay- und amazon-Import", info);

	}

	/**
	 * Toggling re-reads the file, so the list reflects the new skip setting at once.
	 */
	private void cbIgnoreVorhandenActionPerformed(ActionEvent evt)
	{
		csvEinlesen();
	}

	/**
	 * Changing the charset re-reads the current file with the new encoding choice.
	 */
	private void cbCharsetActionPerformed(ActionEvent evt)
	{
		csvEinlesen();
	}

	/**
	 * Einlesen der CSV-Datei, darstellen der einzelnen Elemente
	 */
	private void csvEinlesen()
	{
		int selCharset = cbCharset.getSelectedIndex();
		Boolean utf8 = null;
		if (selCharset == 1)
			utf8 = true;
		else if (selCharset == 2)
			utf8 = false;
		container.removeAll();
		elemente = new ArrayList<EbayImportPanel>();
		ArrayList<EbayItem> liste = EbayImportFkt.importiere(new File(
				ePfad.getText()), utf8, cbIgnoreVorhanden.isSelected());
		if (liste == null)
			return;
		for (EbayItem e : liste)
		{
			EbayImportPanel p = new EbayImportPanel(e);
			p.setPreferredSize(new Dimension(container.getWidth() - 40, 150));
			elemente.add(p);
			container.add(p);
		} // for
		container.updateUI();
	}

	private JButton b_duchsuchen;
	private JButton b_hinweis;
	private JComboBox cTyp;
	private JCheckBox cbBezahlt;
	private JComboBox cbCharset;
	private JCheckBox cbIgnoreVorhanden;
	private JCheckBox cbRechnungsImportieren;
	private JPanel container;
	private JTextField ePfad;
	private JLabel jLabel2;
	private JPanel jPanel1;
	private JXTitledPanel jXTitledPanel1;
	private JLabel lCharset;
	private JLabel lImportierenAls;
	private JPanel pCheckboxen;
	private JPanel pFileChooser;
	private JPanel pOben;
	private JPanel pSettings;
	private JScrollPane scrollPane;
}
