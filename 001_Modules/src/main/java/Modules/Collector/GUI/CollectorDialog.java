/*
 * Provides the internal frame for managing collection items: a filterable table of items in the
 * lower half of a split pane, and tabs above it for the general fields, variable detail fields,
 * properties, ratings, gallery, files and search filters. Selecting a row flows through
 * initTable's selection listener into rowSelected and fillTextFields, which load one Item and push
 * its values into every tab. Saving, copying, moving, deleting and numbering write through Item
 * and then call updateCollectionTable, which rebuilds the table's condition from the search tab
 * and the selected collection. The selected collection id in comboTyp is the shared key for nearly
 * every query, so onInit must set comboTyp before any handler that reads it runs.
 */
package Modules.Collector.GUI;

import Control.DBAccess.Config;
import Control.DBAccess.DBRes;
import Control.DirectoryManager;
import Control.LookAndFeelController;
import Control.Main;
import Control.VersionsManager;

import Desktop.InfoWindow;
import Desktop.MFrame;
import Desktop.ModulFrame;

import GUI.ComboEdit;

import Model.ComboItem;

import Modules.Collector.Control.CollectorFunktionen;
import Modules.Collector.Control.Druck;
import Modules.Collector.Model.Datenfeld;
import Modules.Collector.Model.Item;
import Modules.ImExport.Control.ExportFkt;

import Tools.Calendar.CalendarFunctions;
import Tools.DBRead;
import Tools.Dialoge.CheckBoxListDialog;
import Tools.Dialoge.Dialog;
import Tools.Dialoge.PnSchnellwahl;
import Tools.JavaExtensions.CopyPasteMenu;
import Tools.JavaExtensions.DragAndDropList;
import Tools.JavaExtensions.GUI.FromToDateChooser;
import Tools.JavaExtensions.Message;
import Tools.Pakete.AttributSystem.Attribut;
import Tools.Pakete.AttributSystem.AttributContainerPanel;
import Tools.Pakete.AttributSystem.AttributKategorie;
import Tools.Pakete.DateiArchiv.FileArchive;
import Tools.Pakete.DateiArchiv.FileArchivePanel;
import Tools.Pakete.Galerie.GalerieFkt;
import Tools.Pakete.Galerie.GaleriePanel;
import Tools.Pakete.Tables.TableX;
import Tools.PopupPanel.PPDruckvorlagenWahl;
import Tools.TC.TCC;
import Tools.TC.TCCal;
import Tools.TC.TCComponent;
import Tools.TC.TCDatabase;
import Tools.TC.TCFile;
import Tools.TC.TCMsg;
import Tools.TC.TCString;
import Tools.Tables.Renderer;
import Tools.ToolClass;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JInternalFrame;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.pushingpixels.flamingo.api.common.JCommandButton;

/**
 * The Class CollectorDialog.
 */
@SuppressWarnings("serial")
public class CollectorDialog extends ModulFrame {
	/**
	 * Instantiates a new collection frame.
	 */
	public CollectorDialog() {
		// The constructor only builds the widgets. comboTyp, galerie, fileArchivePanel and
		// toolTipWindow are assigned later in onInit, so handlers that use them depend on onInit
		// having run first.
		initComponents();
	}

	@Override
	protected String getTitel() {
		// This fixed title is returned to the ModulFrame base. initComponents separately sets a
		// frame title from the bundle key Title.Sammlung.
		return "Sammlung verwalten";
	}

	@Override
	protected void onInit() {
		// Stays 0 unless the version branch below settles on a single collecting area. A value
		// above 0 at the end of onInit makes the combo preselect that area.
		int idSammelgebiet = 0;

		// In version 1 the frame is tied to one collecting area. The collection selector row and
		// the move button are hidden, and a fixed area bar is shown instead.
		if (VersionsManager.isVersion(1)) {
			//Sammler-Version
			TCComponent.setVisible(false, pSammlung, bVerschieben);

			//Abfrage nach Sammelgebiet
			idSammelgebiet = TCC.toInt(Config.getOptionGlobal(IDENT_SAMMELGEBIET, true));
			// A stored id of 0 or less means no area has been chosen yet. The user then picks one
			// of the c_typen entries, and the choice is stored globally so later starts skip this
			// prompt.
			if (idSammelgebiet <= 0) {
				ArrayList<ComboItem> gebiete = ComboItem.getItems("c_typen", "TYP", "Modules.Collector.GUI.CollectorStrings");
				ComboItem selGebiet = (ComboItem)PnSchnellwahl.open("Gewünschtes Sammelgebiet wählen", gebiete);
				// Cancelling the choice ends the whole application with exit status 0, not just
				// this frame.
				if (selGebiet == null) {
					//TODO: die 0 einsetzen
					System.exit(0);
				} else {
					// The id of the picked ComboItem becomes the area used for the rest of onInit
					// and is written under IDENT_SAMMELGEBIET.
					idSammelgebiet = selGebiet.id;
					Config.setOptionGlobal(IDENT_SAMMELGEBIET, idSammelgebiet);
				}
			}

			// The area bar takes the NORTH slot of pOben, the slot initComponents gave to
			// pSammlung, which was hidden just above.
			pOben.add(pSammelgebietSingle, BorderLayout.NORTH);
			// Looks up the display text of the chosen area in C_TYPEN by its id and shows it in
			// the bar's bold label.
			String gebiet = ComboEdit.getBezeichnungById("C_TYPEN", idSammelgebiet, false, "val", "Modules.Collector.GUI.CollectorStrings");
			lGebieSingle.setText(gebiet);
		}


		// Print templates are read from the collector template directory supplied by
		// DirectoryManager.
		File dir = new java.io.File(DirectoryManager.getTemplateDir("collector"));
		// The chooser is final because the anonymous print listener reads the currently chosen
		// template from it only when the button is clicked.
		final PPDruckvorlagenWahl wahlPanel = new PPDruckvorlagenWahl(dir, null, "Liste");
		// Builds a 120x40 command button labelled for list printing, with the template chooser
		// attached as its popup content.
		JCommandButton druckBtn = TCComponent.getCmdBtn("Drucken", "Liste", "/smp1/druckenliste.png", new Dimension(120, 40), wahlPanel, true);
		// This is captured for the anonymous listener, because inside it this would mean the
		// listener, not the frame that should get the wait cursor.
		JInternalFrame frame = this;
		druckBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Starts from every id currently loaded in the table, that is, all rows the
				// present search produced. No rows means nothing to print, and an error is shown.
				ArrayList<Integer> druckIds = tableX.getAlleIds();
				if (druckIds == null || druckIds.isEmpty()) {
					TCMsg.error(null, "Keine Objekte zum Drucken verfügbar.");
					return;
				}
				ArrayList<Integer> selection = tableX.getSelectedIds();
				// The user is asked only when part of the results is marked. With no selection, or
				// with every row marked, all ids are printed directly. Example: 40 results with 3
				// marked rows asks; 40 results with 40 marked prints all 40 without asking.
				if (selection != null && !selection.isEmpty() && selection.size() != druckIds.size()) {
					String frage = "Was soll gedruckt werden?\n\n";
					frage += "alle Suchergebnisse (" + druckIds.size() + " Objekte)\n";
					frage += "nur die markierte Auswahl (" + selection.size() + " Objekte)\n";
					// The two options map to 0 for all results and 1 for only the marked rows. A
					// return of -1 is taken as cancel and prints nothing.
					int option = TCMsg.optionString("Drucken", frage, "Alles\nNur Auswahl", 1, true);
					if (option == -1) {
						return;
					}
					if (option == 1) {
						druckIds = selection;
					}
				}

				// Druck.druck runs on the event thread between these two calls, so the wait cursor
				// covers the whole print job.
				MFrame.waitCursor(frame, true);
				Druck.druck(wahlPanel.getVorlage(), druckIds);
				MFrame.waitCursor(frame, false);
			}
		});
		// cbTyp lives in pSammlung, not in the toolbar, so getComponentIndex yields -1.
		// Container.add with index -1 appends, which places the print button after the existing
		// toolbar buttons.
		int idx = toolBar.getComponentIndex(cbTyp);
		toolBar.add(druckBtn, idx);


		// The variable fields view scrolls 10 pixels per arrow or wheel unit.
		spDetails.getVerticalScrollBar().setUnitIncrement(10);
		CopyPasteMenu.addToContainer(this);
		// Must run before any updateCollectionTable call: it binds tableX to collectionTable,
		// defines the columns and installs the selection listener that drives rowSelected.
		initTable();
		// Changing a purchase date range reloads the table at once. The range only narrows the
		// result while chb_suche_kaufdatum is ticked, as updateCollectionTable checks.
		suche_kaufdatum.setActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				updateCollectionTable();
			}
		});
		// Same for the production date range, which only counts while chb_suche_herstellungsdatum
		// is ticked.
		suche_herstellungsdatum.setActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				updateCollectionTable();
			}
		});

		// One tooltip window of 560x280 is reused for every hovered row. collectionTableMouseMoved
		// fills it, and the exit and release handlers hide it.
		toolTipWindow = new ToolTipWindow();
		toolTipWindow.setSize(560, 280);
		// Restores the split position saved by splitDatenTabellePropertyChange. A stored value of
		// 0 or less keeps the 450 from initComponents. The field is set before setDividerLocation,
		// so the resulting property event carries the same value and is not written back.
		dividerLocation = ToolClass.stringToInt(Config.getOptionGlobal(IDENT_DIVIDER_LOCATION, true));
		if (dividerLocation > 0) {
			splitDatenTabelle.setDividerLocation(dividerLocation);
		}
		// The gallery is created here, after initComponents. galeriePanelComponentResized
		// therefore checks for null, since resize events can arrive before this line.
		galerie = new GaleriePanel("Collector", false, true);
		galeriePanel.add(galerie);

		// The ratings and properties panels exist from field initialisation and are only placed
		// into their tab panels here.
		pRatings.add(ratingPanel);
		pEigenschaften.add(eigenschaftenPanel);

		// File archive panel for the same ident used when deleting files in
		// btnDeleteActionPerformed.
		fileArchivePanel = new FileArchivePanel("Collector");
		dateiPanel.add(fileArchivePanel);

		// Wraps cbTyp so c_typen rows can be read and selected by id. From here on
		// comboTyp.getIdBySelectedItem() supplies the current collection id used by the search,
		// saving, field and numbering code.
		comboTyp = new ComboEdit(cbTyp, "c_typen", "Modules.Collector.GUI.CollectorStrings", "val", "TYP");
		// Attaches the label menus of the three fields whose captions vary per collection. They
		// share res, comboTyp and tableX with this frame.
		CollectorFunktionen.initLabelMenu("Hersteller", l_hersteller, pm_hersteller, res, comboTyp, tableX);
		CollectorFunktionen.initLabelMenu("Artikelnummer", l_artikelnummer, pm_artNr, res, comboTyp, tableX);
		CollectorFunktionen.initLabelMenu("Anzahl", l_stueckzahl, pm_stueckzahl, res, comboTyp, tableX);

		// Builds the variable fields and captions for whatever the combo shows after construction,
		// before any preselection of a fixed area below.
		int typ = comboTyp.getIdBySelectedItem();
		updateVariableFelderPanel();
		labelChanger(typ);

		// Only the single-area version registers the area with CollectorFunktionen and preselects
		// it in the combo. Otherwise idSammelgebiet is still 0 and the combo keeps its initial
		// item.
		if (idSammelgebiet > 0) {
			CollectorFunktionen.setIdSammelgebiet(idSammelgebiet);
			comboTyp.selectItemById(idSammelgebiet);
		}
	}

	@Override
	protected void onUpdate() {
		// Reloads the rows for the current filters first, then rebuilds the detail fields for the
		// row that is selected afterwards. autonum calls this after renumbering.
		updateCollectionTable();

		updateVariableFelderPanel();
	}

	/**
	 * Ratings tab panel, built with argument 2. It is re-initialised for the current type and item
	 * by updateVariableFelderPanel and fillTextFields, refreshed when its tab is shown, and saved
	 * under the item id in btnSaveActionPerformed.
	 */
	private final AttributContainerPanel ratingPanel = new AttributContainerPanel(2);
	/**
	 * Properties tab panel, built with argument 1, and handled the same way as ratingPanel for the
	 * properties tab.
	 */
	private final AttributContainerPanel eigenschaftenPanel = new AttributContainerPanel(1);
	private FileArchivePanel fileArchivePanel;
	/**
	 * Table row whose item the tooltip window currently shows. Any negative value means none, so
	 * the next hover over a row loads that row's item.
	 */
	private int toolTipRowOld = -1;
	/**
	 * Same bundle that initComponents loads through its slash path. It is used here for field
	 * captions and for the prompt in neuActionPerformed.
	 */
	private final ResourceBundle res = ResourceBundle.getBundle("Modules.Collector.GUI.CollectorStrings");
	/**
	 * Table helper named CollectorBestand. It maps rows and selections of collectionTable to item
	 * ids and loads rows with the condition built by updateCollectionTable.
	 */
	private final TableX tableX = new TableX("CollectorBestand");
	private ToolTipWindow toolTipWindow;
	/**
	 * Property categories chosen in the search tab. Null or empty means no property filter, and
	 * btnClearActionPerformed resets it to null.
	 */
	private ArrayList<AttributKategorie> selEigenschaften;
	private ComboEdit comboTyp;
	private GaleriePanel galerie;

	/**
	 * Last known divider position, kept so that unchanged positions are not written to the global
	 * config again.
	 */
	private int dividerLocation = 0;
	/**
	 * Global config key under which the split position is stored.
	 */
	private static final String IDENT_DIVIDER_LOCATION = "CollectorDividerLocation";
	/**
	 * Global config key of the fixed collecting area in the single-area version.
	 * bGebietSingleSelectActionPerformed clears it to force a new choice on restart.
	 */
	private final String IDENT_SAMMELGEBIET = "Sammelgebiet";

	/**
	 * This method is called from within the constructor to initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is always
	 * regenerated by the Form Editor.
	 */
	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	private void initComponents() {

		// Every widget is created first and configured afterwards, so listeners and layouts below
		// can refer to any of them.
		popupMenuVarFelder = new javax.swing.JPopupMenu();
		neu = new javax.swing.JMenuItem();
		sortieren = new javax.swing.JMenuItem();
		mLayout = new javax.swing.JMenuItem();
		sortierDialog = new javax.swing.JDialog();
		sortierPanel = new javax.swing.JPanel();
		l_title = new javax.swing.JLabel();
		btnOK = new javax.swing.JButton();
		btnCancel = new javax.swing.JButton();
		sortierListeScrollPane = new javax.swing.JScrollPane();
		sortierListePanel = new javax.swing.JPanel();
		pm_hersteller = new javax.swing.JPopupMenu();
		pm_artNr = new javax.swing.JPopupMenu();
		popupMenuExport = new javax.swing.JPopupMenu();
		mOpenOffice = new javax.swing.JMenuItem();
		mExcel = new javax.swing.JMenuItem();
		pm_stueckzahl = new javax.swing.JPopupMenu();
		pSammelgebietSingle = new javax.swing.JPanel();
		lGebieSingle = new javax.swing.JLabel();
		jLabel4 = new javax.swing.JLabel();
		pGebietButtons = new javax.swing.JPanel();
		bGebietSingleRename = new javax.swing.JButton();
		bGebietSingleSelect = new javax.swing.JButton();
		splitDatenTabelle = new javax.swing.JSplitPane();
		collectionTab = new javax.swing.JTabbedPane();
		festeDaten = new javax.swing.JPanel();
		allgemeinPanel = new org.jdesktop.swingx.JXTitledPanel();
		l_name = new javax.swing.JLabel();
		l_artikelnummer = new javax.swing.JLabel();
		l_hersteller = new javax.swing.JLabel();
		e_Bezeichnung = new javax.swing.JTextField();
		e_Artikelnummer = new javax.swing.JTextField();
		e_Hersteller = new javax.swing.JTextField();
		e_Sammlerwert = new javax.swing.JTextField();
		e_Kaufpreis = new javax.swing.JTextField();
		e_Stueckzahl = new javax.swing.JTextField();
		e_Herstellungsdatum = new javax.swing.JTextField();
		e_Kaufdatum = new javax.swing.JTextField();
		l_sammlerwert = new javax.swing.JLabel();
		Beschreibung = new javax.swing.JScrollPane();
		e_Beschreibung = new javax.swing.JTextArea();
		l_stueckzahl = new javax.swing.JLabel();
		Bemerkungen = new javax.swing.JScrollPane();
		e_Bemerkungen = new javax.swing.JTextArea();
		l_kaufpreis = new javax.swing.JLabel();
		l_herstellungsdatum = new javax.swing.JLabel();
		l_kaufdatum = new javax.swing.JLabel();
		vorschauBild = new org.jdesktop.swingx.JXImageView();
		pDetails = new javax.swing.JPanel();
		spDetails = new javax.swing.JScrollPane();
		varFelderPanel = new javax.swing.JPanel();
		jLabel1 = new javax.swing.JLabel();
		pEigenschaften = new javax.swing.JPanel();
		pRatings = new javax.swing.JPanel();
		galeriePanel = new javax.swing.JPanel();
		dateiScrollPane = new javax.swing.JScrollPane();
		dateiPanel = new javax.swing.JPanel();
		sucheTab = new javax.swing.JPanel();
		e_suche_details = new javax.swing.JTextField();
		e_suche_allgemein = new javax.swing.JTextField();
		l_suchefest = new javax.swing.JLabel();
		l_suchevar = new javax.swing.JLabel();
		btnClear = new javax.swing.JButton();
		chb_suche_kaufdatum = new javax.swing.JCheckBox();
		panelDateKaufdatum = new javax.swing.JPanel();
		suche_kaufdatum = new FromToDateChooser();
		panelDateHerstelldatum = new javax.swing.JPanel();
		suche_herstellungsdatum = new FromToDateChooser();
		btnRefresh = new javax.swing.JButton();
		chb_suche_herstellungsdatum = new javax.swing.JCheckBox();
		bSucheEigenschaften = new javax.swing.JButton();
		jLabel3 = new javax.swing.JLabel();
		collectionScrollpane = new javax.swing.JScrollPane();
		collectionTable = new org.jdesktop.swingx.JXTable();
		pOben = new javax.swing.JPanel();
		pSammlung = new javax.swing.JPanel();
		lSammlung = new javax.swing.JLabel();
		cbTyp = new javax.swing.JComboBox<>();
		bTypBearbeiten = new javax.swing.JButton();
		toolBar = new javax.swing.JToolBar();
		btnAmazon = new javax.swing.JButton();
		btnNew = new javax.swing.JButton();
		bKopieren = new javax.swing.JButton();
		btnVerleih = new javax.swing.JButton();
		btnSave = new javax.swing.JButton();
		btnDelete = new javax.swing.JButton();
		btnExport = new javax.swing.JButton();
		bVerschieben = new javax.swing.JButton();
		menuBar = new javax.swing.JMenuBar();
		jMenu1 = new javax.swing.JMenu();
		jMenuItem1 = new javax.swing.JMenuItem();
		jMenuItem2 = new javax.swing.JMenuItem();

		// Context menu for the variable fields panel. Its three items add a field, sort fields,
		// and change the column layout.
		popupMenuVarFelder.setBorder(javax.swing.BorderFactory.createEtchedBorder());

		neu.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/neu.png"))); // NOI18N
		// Captions come from this bundle. An unknown key would make getString throw, so keys used
		// here must exist in the properties file.
		java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("Modules/Collector/GUI/CollectorStrings"); // NOI18N
		neu.setText(bundle.getString("Neues_Feld")); // NOI18N
		neu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				neuActionPerformed(evt);
			}
		});
		popupMenuVarFelder.add(neu);

		sortieren.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/reihenfolge.png"))); // NOI18N
		sortieren.setText(bundle.getString("Felder sortieren")); // NOI18N
		sortieren.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				sortierenActionPerformed(evt);
			}
		});
		popupMenuVarFelder.add(sortieren);

		mLayout.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/kalender.png"))); // NOI18N
		mLayout.setText("Platzaufteilung anpassen");
		mLayout.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mLayoutActionPerformed(evt);
			}
		});
		popupMenuVarFelder.add(mLayout);

		// Modal and without frame decoration. Because it is modal, sortierenActionPerformed blocks
		// in setVisible(true) until OK or Cancel hides it.
		sortierDialog.setModal(true);
		sortierDialog.setUndecorated(true);

		// With no window decoration, the 3-pixel black line is the only visible edge of the sort
		// dialog.
		sortierPanel.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0), 3));

		l_title.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
		l_title.setText(bundle.getString("Felder sortieren")); // NOI18N

		btnOK.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/ok.png"))); // NOI18N
		btnOK.setText(bundle.getString("OK")); // NOI18N
		btnOK.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnOKActionPerformed(evt);
			}
		});

		btnCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/abbrechen.png"))); // NOI18N
		btnCancel.setText(bundle.getString("Abbrechen")); // NOI18N
		btnCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnCancelActionPerformed(evt);
			}
		});

		// BorderLayout lets CollectorFunktionen.felderSortierListeFuellen fill the whole list area
		// with the content it places here.
		sortierListePanel.setLayout(new java.awt.BorderLayout());
		sortierListeScrollPane.setViewportView(sortierListePanel);

		org.jdesktop.layout.GroupLayout sortierPanelLayout = new org.jdesktop.layout.GroupLayout(sortierPanel);
		sortierPanel.setLayout(sortierPanelLayout);
		sortierPanelLayout.setHorizontalGroup(
				sortierPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(org.jdesktop.layout.GroupLayout.TRAILING, sortierPanelLayout.createSequentialGroup()
						.addContainerGap()
						.add(sortierPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
								.add(org.jdesktop.layout.GroupLayout.LEADING, sortierListeScrollPane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 240, Short.MAX_VALUE)
								.add(org.jdesktop.layout.GroupLayout.LEADING, l_title)
								.add(org.jdesktop.layout.GroupLayout.LEADING, sortierPanelLayout.createSequentialGroup()
										.add(btnOK)
										.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 54, Short.MAX_VALUE)
										.add(btnCancel)))
						.addContainerGap())
				);

		// OK and Cancel are linked to equal width here and to equal height further down.
		sortierPanelLayout.linkSize(new java.awt.Component[] {btnCancel, btnOK}, org.jdesktop.layout.GroupLayout.HORIZONTAL);

		sortierPanelLayout.setVerticalGroup(
				sortierPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(sortierPanelLayout.createSequentialGroup()
						.addContainerGap()
						.add(l_title)
						.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
						.add(sortierListeScrollPane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 324, Short.MAX_VALUE)
						.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
						.add(sortierPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
								.add(btnOK)
								.add(btnCancel))
						.addContainerGap())
				);

		sortierPanelLayout.linkSize(new java.awt.Component[] {btnCancel, btnOK}, org.jdesktop.layout.GroupLayout.VERTICAL);

		sortierDialog.getContentPane().add(sortierPanel, java.awt.BorderLayout.CENTER);

		pm_hersteller.setBorder(javax.swing.BorderFactory.createEtchedBorder());

		pm_artNr.setBorder(javax.swing.BorderFactory.createEtchedBorder());

		// Comma-separated export entry. It passes ',' to ExportFkt.exportCollector.
		mOpenOffice.setText("für OpenOffice (Komma-getrennt)");
		mOpenOffice.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mOpenOfficeActionPerformed(evt);
			}
		});
		popupMenuExport.add(mOpenOffice);

		// Semicolon-separated export entry. It passes ';' to ExportFkt.exportCollector.
		mExcel.setText("für Excel (Semikolon-getrennt)");
		mExcel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mExcelActionPerformed(evt);
			}
		});
		popupMenuExport.add(mExcel);

		// Area bar used only in the single-area version: caption on the left, area name in the
		// centre, rename and switch buttons on the right.
		pSammelgebietSingle.setLayout(new java.awt.BorderLayout(10, 0));

		lGebieSingle.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
		lGebieSingle.setText("---");
		pSammelgebietSingle.add(lGebieSingle, java.awt.BorderLayout.CENTER);

		jLabel4.setText("Sammel-Gebiet");
		pSammelgebietSingle.add(jLabel4, java.awt.BorderLayout.WEST);

		pGebietButtons.setLayout(new java.awt.GridLayout());

		bGebietSingleRename.setText("Umbenennen");
		bGebietSingleRename.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				bGebietSingleRenameActionPerformed(evt);
			}
		});
		pGebietButtons.add(bGebietSingleRename);

		bGebietSingleSelect.setText("Wechseln");
		bGebietSingleSelect.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				bGebietSingleSelectActionPerformed(evt);
			}
		});
		pGebietButtons.add(bGebietSingleSelect);

		pSammelgebietSingle.add(pGebietButtons, java.awt.BorderLayout.EAST);

		// Closing the frame disposes it instead of hiding it.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(bundle.getString("Title.Sammlung"));

		// Vertical split with 450 pixels for the tabs on top and the item table below. onInit may
		// replace the 450 with a stored value.
		splitDatenTabelle.setDividerLocation(450);
		splitDatenTabelle.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
		// Every property change of the split pane goes to one handler, which filters for
		// dividerLocation and persists it.
		splitDatenTabelle.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
			public void propertyChange(java.beans.PropertyChangeEvent evt) {
				splitDatenTabellePropertyChange(evt);
			}
		});

		collectionTab.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N

		// Each time the general tab becomes visible, the preview image is reloaded for the
		// selected row.
		festeDaten.addComponentListener(new java.awt.event.ComponentAdapter() {
			public void componentShown(java.awt.event.ComponentEvent evt) {
				festeDatenComponentShown(evt);
			}
		});

		allgemeinPanel.setTitle(bundle.getString("Allgemeines"));
		allgemeinPanel.setName(bundle.getString("Hilfe.fest")); // NOI18N

		l_name.setText(bundle.getString("Bezeichnung")); // NOI18N

		l_artikelnummer.setIcon(new javax.swing.ImageIcon(getClass().getResource("/globalicons/cat_open.png"))); // NOI18N
		l_artikelnummer.setText(bundle.getString("Artikelnummer")); // NOI18N
		// Right-clicking the article number, manufacturer and quantity captions opens menus filled
		// by CollectorFunktionen.initLabelMenu and setLabel.
		l_artikelnummer.setComponentPopupMenu(pm_artNr);
		l_artikelnummer.setName(bundle.getString("Hilfe.Herst.Artnr")); // NOI18N

		l_hersteller.setIcon(new javax.swing.ImageIcon(getClass().getResource("/globalicons/cat_open.png"))); // NOI18N
		l_hersteller.setText(bundle.getString("Hersteller")); // NOI18N
		l_hersteller.setComponentPopupMenu(pm_hersteller);
		l_hersteller.setName(bundle.getString("Hilfe.Herst.Artnr")); // NOI18N

		e_Bezeichnung.setBorder(javax.swing.BorderFactory.createEtchedBorder());

		e_Artikelnummer.setBorder(javax.swing.BorderFactory.createEtchedBorder());

		e_Hersteller.setBorder(javax.swing.BorderFactory.createEtchedBorder());

		e_Sammlerwert.setBorder(javax.swing.BorderFactory.createEtchedBorder());

		e_Kaufpreis.setBorder(javax.swing.BorderFactory.createEtchedBorder());

		e_Stueckzahl.setBorder(javax.swing.BorderFactory.createEtchedBorder());

		e_Herstellungsdatum.setBorder(javax.swing.BorderFactory.createEtchedBorder());
		e_Herstellungsdatum.setName(bundle.getString("Hilfe.Herst.Datum")); // NOI18N

		e_Kaufdatum.setBorder(javax.swing.BorderFactory.createEtchedBorder());

		l_sammlerwert.setText(bundle.getString("Sammlerwert")); // NOI18N

		// Description and remarks wrap at word boundaries. The titled borders set here are read
		// back as column names by getFeldNamen.
		e_Beschreibung.setColumns(20);
		e_Beschreibung.setLineWrap(true);
		e_Beschreibung.setRows(1);
		e_Beschreibung.setWrapStyleWord(true);
		e_Beschreibung.setBorder(javax.swing.BorderFactory.createTitledBorder(bundle.getString("Beschreibung"))); // NOI18N
		Beschreibung.setViewportView(e_Beschreibung);

		l_stueckzahl.setIcon(new javax.swing.ImageIcon(getClass().getResource("/globalicons/cat_open.png"))); // NOI18N
		l_stueckzahl.setText("Anzahl");
		l_stueckzahl.setComponentPopupMenu(pm_stueckzahl);

		e_Bemerkungen.setColumns(20);
		e_Bemerkungen.setLineWrap(true);
		e_Bemerkungen.setRows(1);
		e_Bemerkungen.setWrapStyleWord(true);
		e_Bemerkungen.setBorder(javax.swing.BorderFactory.createTitledBorder(bundle.getString("Bemerkungen"))); // NOI18N
		Bemerkungen.setViewportView(e_Bemerkungen);

		l_kaufpreis.setText(bundle.getString("Kaufpreis")); // NOI18N

		l_herstellungsdatum.setText(bundle.getString("Herstellungsdatum")); // NOI18N
		l_herstellungsdatum.setName(bundle.getString("Hilfe.Herst.Datum")); // NOI18N

		l_kaufdatum.setText(bundle.getString("Kaufdatum")); // NOI18N

		vorschauBild.setBorder(javax.swing.BorderFactory.createEtchedBorder());

		// Preview image box with a preferred size of 221x380 pixels. fillTextFields and
		// festeDatenComponentShown set the image shown in it.
		org.jdesktop.layout.GroupLayout vorschauBildLayout = new org.jdesktop.layout.GroupLayout(vorschauBild);
		vorschauBild.setLayout(vorschauBildLayout);
		vorschauBildLayout.setHorizontalGroup(
				vorschauBildLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(0, 221, Short.MAX_VALUE)
				);
		vorschauBildLayout.setVerticalGroup(
				vorschauBildLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(0, 380, Short.MAX_VALUE)
				);

		org.jdesktop.layout.GroupLayout allgemeinPanelLayout = new org.jdesktop.layout.GroupLayout(allgemeinPanel.getContentContainer());
		allgemeinPanel.getContentContainer().setLayout(allgemeinPanelLayout);
		allgemeinPanelLayout.setHorizontalGroup(
				allgemeinPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(allgemeinPanelLayout.createSequentialGroup()
						.addContainerGap()
						.add(allgemeinPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
								.add(Bemerkungen)
								.add(Beschreibung)
								.add(allgemeinPanelLayout.createSequentialGroup()
										.add(allgemeinPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
												.add(l_kaufpreis)
												.add(l_name)
												.add(l_herstellungsdatum)
												.add(l_hersteller))
										.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
										.add(allgemeinPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
												.add(org.jdesktop.layout.GroupLayout.LEADING, e_Herstellungsdatum, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 177, Short.MAX_VALUE)
												.add(org.jdesktop.layout.GroupLayout.LEADING, e_Bezeichnung)
												.add(org.jdesktop.layout.GroupLayout.LEADING, e_Hersteller)
												.add(org.jdesktop.layout.GroupLayout.LEADING, e_Kaufpreis))
										.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
										.add(allgemeinPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
												.add(l_artikelnummer)
												.add(l_stueckzahl)
												.add(l_sammlerwert)
												.add(l_kaufdatum))
										.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
										.add(allgemeinPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
												.add(e_Sammlerwert, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 178, Short.MAX_VALUE)
												.add(e_Stueckzahl)
												.add(e_Artikelnummer)
												.add(e_Kaufdatum))))
						.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
						.add(vorschauBild, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.addContainerGap())
				);
		allgemeinPanelLayout.setVerticalGroup(
				allgemeinPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(org.jdesktop.layout.GroupLayout.TRAILING, allgemeinPanelLayout.createSequentialGroup()
						.addContainerGap()
						.add(allgemeinPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
								.add(org.jdesktop.layout.GroupLayout.LEADING, vorschauBild, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.add(allgemeinPanelLayout.createSequentialGroup()
										.add(allgemeinPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
												.add(l_name)
												.add(e_Bezeichnung, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
												.add(l_artikelnummer)
												.add(e_Artikelnummer, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
										.add(allgemeinPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
												.add(l_hersteller)
												.add(e_Hersteller, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
												.add(l_stueckzahl)
												.add(e_Stueckzahl, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
										.add(10, 10, 10)
										.add(allgemeinPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
												.add(e_Kaufpreis, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
												.add(l_kaufpreis)
												.add(l_sammlerwert)
												.add(e_Sammlerwert, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
										.add(allgemeinPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
												.add(l_herstellungsdatum)
												.add(e_Herstellungsdatum, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
												.add(l_kaufdatum)
												.add(e_Kaufdatum, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
										.add(Beschreibung, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 139, Short.MAX_VALUE)
										.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
										.add(Bemerkungen, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 139, Short.MAX_VALUE)))
						.addContainerGap())
				);

		org.jdesktop.layout.GroupLayout festeDatenLayout = new org.jdesktop.layout.GroupLayout(festeDaten);
		festeDaten.setLayout(festeDatenLayout);
		festeDatenLayout.setHorizontalGroup(
				festeDatenLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(allgemeinPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				);
		festeDatenLayout.setVerticalGroup(
				festeDatenLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(allgemeinPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				);

		// Tabs are added in this order: general, details, properties, ratings, gallery, files,
		// search. fillTextFields compares the selected tab against these panels.
		collectionTab.addTab(bundle.getString("Allgemeines"), festeDaten); // NOI18N

		pDetails.setLayout(new java.awt.BorderLayout());

		spDetails.setBorder(null);

		// Right-clicking the variable fields panel opens popupMenuVarFelder for adding, sorting
		// and laying out fields.
		varFelderPanel.setComponentPopupMenu(popupMenuVarFelder);
		varFelderPanel.setName(bundle.getString("Hilfe.Vari")); // NOI18N
		// One row with as many columns as it has children. Item.updateVariableDatenPanel fills it
		// with content.
		varFelderPanel.setLayout(new java.awt.GridLayout(1, 0));
		spDetails.setViewportView(varFelderPanel);

		pDetails.add(spDetails, java.awt.BorderLayout.CENTER);

		jLabel1.setFont(new java.awt.Font("Tahoma", 2, 11));
		jLabel1.setText("Rechtsklick zum Anlegen / Bearbeiten der Felder");
		pDetails.add(jLabel1, java.awt.BorderLayout.PAGE_START);

		collectionTab.addTab("Details", pDetails);

		// Properties and ratings are refreshed lazily when their tab is shown, because
		// fillTextFields only passes true for the tab that is currently visible.
		pEigenschaften.addComponentListener(new java.awt.event.ComponentAdapter() {
			public void componentShown(java.awt.event.ComponentEvent evt) {
				pEigenschaftenComponentShown(evt);
			}
		});
		pEigenschaften.setLayout(new java.awt.BorderLayout());
		collectionTab.addTab("Eigenschaften", pEigenschaften);

		pRatings.addComponentListener(new java.awt.event.ComponentAdapter() {
			public void componentShown(java.awt.event.ComponentEvent evt) {
				pRatingsComponentShown(evt);
			}
		});
		pRatings.setLayout(new java.awt.BorderLayout());
		collectionTab.addTab("Bewertungen", pRatings);

		// The gallery reloads when shown and re-initialises on resize, so its layout follows the
		// panel size.
		galeriePanel.addComponentListener(new java.awt.event.ComponentAdapter() {
			public void componentResized(java.awt.event.ComponentEvent evt) {
				galeriePanelComponentResized(evt);
			}
			public void componentShown(java.awt.event.ComponentEvent evt) {
				galeriePanelComponentShown(evt);
			}
		});
		galeriePanel.setLayout(new java.awt.BorderLayout());
		collectionTab.addTab("Bilder-Galerie", galeriePanel);

		dateiPanel.setLayout(new java.awt.BorderLayout());
		dateiScrollPane.setViewportView(dateiPanel);
		collectionTab.addTab(bundle.getString("Dateimanagement"), dateiScrollPane); // NOI18N

		e_suche_details.setBorder(javax.swing.BorderFactory.createEtchedBorder());
		// Both search fields go through suche_aktualisieren on key release, which searches per
		// keystroke or only on Enter depending on Config.
		e_suche_details.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyReleased(java.awt.event.KeyEvent evt) {
				suche_aktualisieren(evt);
			}
		});

		e_suche_allgemein.setBorder(javax.swing.BorderFactory.createEtchedBorder());
		e_suche_allgemein.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyReleased(java.awt.event.KeyEvent evt) {
				suche_aktualisieren(evt);
			}
		});

		l_suchefest.setText(bundle.getString("suchetab_fest")); // NOI18N

		l_suchevar.setText(bundle.getString("suchetab_var")); // NOI18N

		btnClear.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/leeren.png"))); // NOI18N
		btnClear.setText(bundle.getString("btnClear")); // NOI18N
		btnClear.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnClearActionPerformed(evt);
			}
		});

		chb_suche_kaufdatum.setText(bundle.getString("suchetab_chb_kaufdatum")); // NOI18N
		chb_suche_kaufdatum.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		chb_suche_kaufdatum.setMargin(new java.awt.Insets(0, 0, 0, 0));
		// Ticking or unticking a date checkbox reloads the table with or without that date range.
		chb_suche_kaufdatum.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				chb_suche_kaufdatumActionPerformed(evt);
			}
		});

		panelDateKaufdatum.setBorder(javax.swing.BorderFactory.createTitledBorder(null, bundle.getString("KAUFDATUM"), javax.swing.border.TitledBorder.LEFT, javax.swing.border.TitledBorder.DEFAULT_POSITION)); // NOI18N

		org.jdesktop.layout.GroupLayout panelDateKaufdatumLayout = new org.jdesktop.layout.GroupLayout(panelDateKaufdatum);
		panelDateKaufdatum.setLayout(panelDateKaufdatumLayout);
		panelDateKaufdatumLayout.setHorizontalGroup(
				panelDateKaufdatumLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(panelDateKaufdatumLayout.createSequentialGroup()
						.add(suche_kaufdatum, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				);
		panelDateKaufdatumLayout.setVerticalGroup(
				panelDateKaufdatumLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(org.jdesktop.layout.GroupLayout.TRAILING, panelDateKaufdatumLayout.createSequentialGroup()
						.addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.add(suche_kaufdatum, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.addContainerGap())
				);

		panelDateHerstelldatum.setBorder(javax.swing.BorderFactory.createTitledBorder(null, bundle.getString("HERSTELLUNGSDATUM"), javax.swing.border.TitledBorder.LEFT, javax.swing.border.TitledBorder.DEFAULT_POSITION)); // NOI18N

		org.jdesktop.layout.GroupLayout panelDateHerstelldatumLayout = new org.jdesktop.layout.GroupLayout(panelDateHerstelldatum);
		panelDateHerstelldatum.setLayout(panelDateHerstelldatumLayout);
		panelDateHerstelldatumLayout.setHorizontalGroup(
				panelDateHerstelldatumLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(panelDateHerstelldatumLayout.createSequentialGroup()
						.add(suche_herstellungsdatum, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				);
		panelDateHerstelldatumLayout.setVerticalGroup(
				panelDateHerstelldatumLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(org.jdesktop.layout.GroupLayout.TRAILING, panelDateHerstelldatumLayout.createSequentialGroup()
						.addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.add(suche_herstellungsdatum, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.addContainerGap())
				);

		btnRefresh.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/aktualisieren.png"))); // NOI18N
		btnRefresh.setText(bundle.getString("suchetab_btnRefresh")); // NOI18N
		btnRefresh.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnRefreshActionPerformed(evt);
			}
		});

		chb_suche_herstellungsdatum.setText(bundle.getString("suchetab_chb_herstellungsdatum")); // NOI18N
		chb_suche_herstellungsdatum.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		chb_suche_herstellungsdatum.setMargin(new java.awt.Insets(0, 0, 0, 0));
		chb_suche_herstellungsdatum.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				chb_suche_herstellungsdatumActionPerformed(evt);
			}
		});

		bSucheEigenschaften.setText("wählen");
		bSucheEigenschaften.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				bSucheEigenschaftenActionPerformed(evt);
			}
		});

		jLabel3.setText("Eigenschaften-Filter");

		org.jdesktop.layout.GroupLayout sucheTabLayout = new org.jdesktop.layout.GroupLayout(sucheTab);
		sucheTab.setLayout(sucheTabLayout);
		sucheTabLayout.setHorizontalGroup(
				sucheTabLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(sucheTabLayout.createSequentialGroup()
						.addContainerGap()
						.add(sucheTabLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
								.add(sucheTabLayout.createSequentialGroup()
										.add(sucheTabLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
												.add(l_suchevar)
												.add(l_suchefest))
										.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
										.add(sucheTabLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
												.add(e_suche_details)
												.add(e_suche_allgemein, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 170, Short.MAX_VALUE))
										.add(71, 71, 71)
										.add(sucheTabLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
												.add(btnRefresh)
												.add(btnClear)))
								.add(sucheTabLayout.createSequentialGroup()
										.add(10, 10, 10)
										.add(sucheTabLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
												.add(sucheTabLayout.createSequentialGroup()
														.add(sucheTabLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
																.add(panelDateKaufdatum, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
																.add(chb_suche_kaufdatum))
														.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
														.add(sucheTabLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
																.add(chb_suche_herstellungsdatum)
																.add(panelDateHerstelldatum, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
												.add(sucheTabLayout.createSequentialGroup()
														.add(jLabel3)
														.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
														.add(bSucheEigenschaften, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 249, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))))
						.addContainerGap(235, Short.MAX_VALUE))
				);

		sucheTabLayout.linkSize(new java.awt.Component[] {btnClear, btnRefresh}, org.jdesktop.layout.GroupLayout.HORIZONTAL);

		sucheTabLayout.setVerticalGroup(
				sucheTabLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(sucheTabLayout.createSequentialGroup()
						.addContainerGap()
						.add(sucheTabLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
								.add(l_suchefest)
								.add(e_suche_allgemein, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
								.add(btnClear))
						.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
						.add(sucheTabLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
								.add(sucheTabLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
										.add(l_suchevar)
										.add(e_suche_details, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
								.add(btnRefresh))
						.add(30, 30, 30)
						.add(sucheTabLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
								.add(sucheTabLayout.createSequentialGroup()
										.add(panelDateKaufdatum, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
										.add(chb_suche_kaufdatum))
								.add(sucheTabLayout.createSequentialGroup()
										.add(panelDateHerstelldatum, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
										.add(chb_suche_herstellungsdatum)))
						.addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
						.add(sucheTabLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.CENTER)
								.add(bSucheEigenschaften, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 31, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
								.add(jLabel3))
						.addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				);

		sucheTabLayout.linkSize(new java.awt.Component[] {btnClear, btnRefresh}, org.jdesktop.layout.GroupLayout.VERTICAL);

		collectionTab.addTab(bundle.getString("Tab.suche"), sucheTab); // NOI18N

		splitDatenTabelle.setLeftComponent(collectionTab);
		collectionTab.getAccessibleContext().setAccessibleName(bundle.getString("Allgemeines")); // NOI18N

		// Starts with an empty model. tableX fills columns and rows once initTable and
		// updateCollectionTable have run.
		collectionTable.setModel(new javax.swing.table.DefaultTableModel(
				new Object [][] {

				},
				new String [] {

				}
				));
		// These mouse listeners drive the hover tooltip: moving shows it, while leaving the table
		// or releasing a button hides it.
		collectionTable.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseReleased(java.awt.event.MouseEvent evt) {
				collectionTableMouseReleased(evt);
			}
			public void mouseExited(java.awt.event.MouseEvent evt) {
				collectionTableMouseExited(evt);
			}
		});
		collectionTable.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
			public void mouseMoved(java.awt.event.MouseEvent evt) {
				collectionTableMouseMoved(evt);
			}
		});
		collectionScrollpane.setViewportView(collectionTable);

		splitDatenTabelle.setRightComponent(collectionScrollpane);

		getContentPane().add(splitDatenTabelle, java.awt.BorderLayout.CENTER);

		pOben.setLayout(new java.awt.BorderLayout());

		pSammlung.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		lSammlung.setText("Sammlung");
		pSammlung.add(lSammlung);

		cbTyp.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
		cbTyp.setMaximumRowCount(25);
		cbTyp.setToolTipText("Die aktuelle Sammlung auswählen...");
		cbTyp.setAutoscrolls(true);
		// The combo is not focusable, so keyboard focus stays in the edit fields.
		cbTyp.setFocusable(false);
		cbTyp.setMaximumSize(new java.awt.Dimension(135, 46));
		cbTyp.setMinimumSize(new java.awt.Dimension(135, 46));
		cbTyp.setName(bundle.getString("Hilfe.SammlungsCombo")); // NOI18N
		cbTyp.setOpaque(false);
		cbTyp.setPreferredSize(new java.awt.Dimension(680, 25));
		// Changing the collection reloads the table, captions and fields, and clears the form.
		cbTyp.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cbTypActionPerformed(evt);
			}
		});
		pSammlung.add(cbTyp);

		bTypBearbeiten.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/umbenennen.png"))); // NOI18N
		bTypBearbeiten.setText("Bearbeiten");
		bTypBearbeiten.setToolTipText("Die verfügbaren Sammlungen bearbeiten...");
		bTypBearbeiten.setIconTextGap(10);
		bTypBearbeiten.setMargin(new java.awt.Insets(0, 0, 0, 0));
		bTypBearbeiten.setMaximumSize(new java.awt.Dimension(70, 46));
		bTypBearbeiten.setMinimumSize(new java.awt.Dimension(70, 46));
		bTypBearbeiten.setName(bundle.getString("Hilfe.AddCollection")); // NOI18N
		bTypBearbeiten.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				bTypBearbeitenActionPerformed(evt);
			}
		});
		pSammlung.add(bTypBearbeiten);

		pOben.add(pSammlung, java.awt.BorderLayout.NORTH);

		// The toolbar stays docked under the collection selector in pOben.
		toolBar.setFloatable(false);

		btnAmazon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/globalicons/amazonsearch.png"))); // NOI18N
		btnAmazon.setToolTipText(bundle.getString("Tooltip.Ama")); // NOI18N
		btnAmazon.setIconTextGap(0);
		btnAmazon.setMargin(new java.awt.Insets(0, 0, 0, 0));
		btnAmazon.setMaximumSize(new java.awt.Dimension(100, 40));
		btnAmazon.setMinimumSize(new java.awt.Dimension(65, 33));
		btnAmazon.setName(bundle.getString("Tooltip.Ama")); // NOI18N
		btnAmazon.setPreferredSize(new java.awt.Dimension(100, 40));
		btnAmazon.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnAmazonActionPerformed(evt);
			}
		});
		toolBar.add(btnAmazon);

		btnNew.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/neu.png"))); // NOI18N
		btnNew.setText(bundle.getString("Neu_btn")); // NOI18N
		btnNew.setToolTipText(bundle.getString("Tooltip.neu")); // NOI18N
		// Toolbar buttons show their text centred under the icon. The print button added in onInit
		// uses its own command button layout.
		btnNew.setHorizontalTextPosition(SwingConstants.CENTER);
		btnNew.setIconTextGap(0);
		btnNew.setMargin(new java.awt.Insets(0, 0, 0, 0));
		btnNew.setMaximumSize(new java.awt.Dimension(90, 40));
		btnNew.setName(""); // NOI18N
		btnNew.setPreferredSize(new java.awt.Dimension(70, 43));
		btnNew.setVerticalTextPosition(SwingConstants.BOTTOM);
		btnNew.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnNewActionPerformed(evt);
			}
		});
		toolBar.add(btnNew);

		bKopieren.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/neu.png"))); // NOI18N
		bKopieren.setText("Duplizieren");
		bKopieren.setToolTipText("Kopiert das ausgewählt Objekt (Allgemein und Details)");
		bKopieren.setFocusable(false);
		bKopieren.setHorizontalTextPosition(SwingConstants.CENTER);
		bKopieren.setIconTextGap(0);
		bKopieren.setMargin(new java.awt.Insets(0, 0, 0, 0));
		bKopieren.setMaximumSize(new java.awt.Dimension(90, 40));
		bKopieren.setName(""); // NOI18N
		bKopieren.setPreferredSize(new java.awt.Dimension(70, 43));
		bKopieren.setVerticalTextPosition(SwingConstants.BOTTOM);
		bKopieren.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				bKopierenActionPerformed(evt);
			}
		});
		toolBar.add(bKopieren);

		btnVerleih.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/aktualisieren.png"))); // NOI18N
		btnVerleih.setText(bundle.getString("btnVerleihen")); // NOI18N
		btnVerleih.setToolTipText(bundle.getString("Tooltip.Verleih")); // NOI18N
		btnVerleih.setHorizontalTextPosition(SwingConstants.CENTER);
		btnVerleih.setIconTextGap(0);
		btnVerleih.setMargin(new java.awt.Insets(0, 0, 0, 0));
		btnVerleih.setMaximumSize(new java.awt.Dimension(90, 40));
		btnVerleih.setPreferredSize(new java.awt.Dimension(70, 43));
		btnVerleih.setVerticalTextPosition(SwingConstants.BOTTOM);
		btnVerleih.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnVerleihActionPerformed(evt);
			}
		});
		toolBar.add(btnVerleih);

		btnSave.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/speichern.png"))); // NOI18N
		btnSave.setText(bundle.getString("Speichern")); // NOI18N
		btnSave.setToolTipText(bundle.getString("Tooltip.Save")); // NOI18N
		btnSave.setHorizontalTextPosition(SwingConstants.CENTER);
		btnSave.setIconTextGap(0);
		btnSave.setMargin(new java.awt.Insets(0, 0, 0, 0));
		btnSave.setMaximumSize(new java.awt.Dimension(90, 40));
		btnSave.setName(bundle.getString("Hilfe_Savebtn")); // NOI18N
		btnSave.setPreferredSize(new java.awt.Dimension(70, 43));
		btnSave.setVerticalTextPosition(SwingConstants.BOTTOM);
		btnSave.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnSaveActionPerformed(evt);
			}
		});
		toolBar.add(btnSave);

		btnDelete.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/loeschen.png"))); // NOI18N
		btnDelete.setText(bundle.getString("Loeschen")); // NOI18N
		btnDelete.setToolTipText(bundle.getString("Tooltip.delete")); // NOI18N
		btnDelete.setHorizontalTextPosition(SwingConstants.CENTER);
		btnDelete.setIconTextGap(0);
		btnDelete.setMargin(new java.awt.Insets(0, 0, 0, 0));
		btnDelete.setMaximumSize(new java.awt.Dimension(90, 40));
		btnDelete.setName(""); // NOI18N
		btnDelete.setPreferredSize(new java.awt.Dimension(70, 43));
		btnDelete.setVerticalTextPosition(SwingConstants.BOTTOM);
		btnDelete.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnDeleteActionPerformed(evt);
			}
		});
		toolBar.add(btnDelete);

		btnExport.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/export.png"))); // NOI18N
		btnExport.setText("Export");
		btnExport.setToolTipText("Daten im CSV-Format exportieren (alle Felder)");
		btnExport.setFocusable(false);
		btnExport.setHorizontalTextPosition(SwingConstants.CENTER);
		btnExport.setIconTextGap(0);
		btnExport.setMargin(new java.awt.Insets(0, 0, 0, 0));
		btnExport.setMaximumSize(new java.awt.Dimension(90, 40));
		btnExport.setName(bundle.getString("Hilfe_Savebtn")); // NOI18N
		btnExport.setPreferredSize(new java.awt.Dimension(70, 43));
		btnExport.setVerticalTextPosition(SwingConstants.BOTTOM);
		btnExport.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnExportActionPerformed(evt);
			}
		});
		toolBar.add(btnExport);

		bVerschieben.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/aktualisieren.png"))); // NOI18N
		bVerschieben.setText("Verschieben");
		bVerschieben.setToolTipText("Sammel-Objekte in eine andere Sammlung verschieben");
		bVerschieben.setFocusable(false);
		bVerschieben.setHorizontalTextPosition(SwingConstants.CENTER);
		bVerschieben.setIconTextGap(0);
		bVerschieben.setMargin(new java.awt.Insets(0, 0, 0, 0));
		bVerschieben.setMaximumSize(new java.awt.Dimension(90, 40));
		bVerschieben.setName(bundle.getString("Hilfe.AddCollection")); // NOI18N
		bVerschieben.setPreferredSize(new java.awt.Dimension(70, 43));
		bVerschieben.setVerticalTextPosition(SwingConstants.BOTTOM);
		bVerschieben.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				bVerschiebenActionPerformed(evt);
			}
		});
		toolBar.add(bVerschieben);

		pOben.add(toolBar, java.awt.BorderLayout.CENTER);

		getContentPane().add(pOben, java.awt.BorderLayout.PAGE_START);

		// Numbering menu. Its two items call autonum with false for catalog numbers and true for
		// running numbers.
		jMenu1.setText("Nummern-Vergabe");

		jMenuItem1.setText("Katalog-Nummern vergeben");
		jMenuItem1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jMenuItem1ActionPerformed(evt);
			}
		});
		jMenu1.add(jMenuItem1);

		jMenuItem2.setText("Lfd. Nummern vergeben");
		jMenuItem2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jMenuItem2ActionPerformed(evt);
			}
		});
		jMenu1.add(jMenuItem2);

		menuBar.add(jMenu1);

		setJMenuBar(menuBar);

		// Sizes the frame to its preferred layout once all parts are added.
		pack();
	}// </editor-fold>//GEN-END:initComponents

	private void chb_suche_herstellungsdatumActionPerformed(java.awt.event.ActionEvent evt) {
		// Ticking or unticking the production date filter takes effect right away.
		updateCollectionTable();
	}//GEN-LAST:event_chb_suche_herstellungsdatumActionPerformed

	private void btnRefreshActionPerformed(java.awt.event.ActionEvent evt) {
		// Re-runs the search with the current filter values, for example after data was changed
		// elsewhere.
		updateCollectionTable();
	}//GEN-LAST:event_btnRefreshActionPerformed

	private void chb_suche_kaufdatumActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_chb_suche_kaufdatumActionPerformed
		// Ticking or unticking the purchase date filter takes effect right away.
		updateCollectionTable();
	}//GEN-LAST:event_chb_suche_kaufdatumActionPerformed

	private void btnClearActionPerformed(java.awt.event.ActionEvent evt) {
		// Resets every search filter: both text fields, both date checkboxes and the property
		// selection. The date choosers keep their ranges, but those ranges no longer count once
		// the checkboxes are cleared.
		e_suche_details.setText("");
		e_suche_allgemein.setText("");
		chb_suche_kaufdatum.setSelected(false);
		chb_suche_herstellungsdatum.setSelected(false);
		// With the selection null, updateCollectionTable also resets the property button text to
		// its default.
		selEigenschaften = null;

		updateCollectionTable();
	}//GEN-LAST:event_btnClearActionPerformed

	private void btnVerleihActionPerformed(java.awt.event.ActionEvent evt) {
		// Acts only when the table reports a positive id for the selection. PnVerleih receives
		// that id together with all selected ids.
		int id = tableX.getSelectedId(false, true);
		if (id > 0) {
			Dialog.open(new PnVerleih(null, id, tableX.getSelectedIds()));
		}
	}//GEN-LAST:event_btnVerleihActionPerformed

	private void btnAmazonActionPerformed(java.awt.event.ActionEvent evt) {
	}//GEN-LAST:event_btnAmazonActionPerformed

	private void collectionTableMouseExited(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_collectionTableMouseExited
		// Leaving the table hides the tooltip and forgets the row, so re-entering the same row
		// loads it again.
		toolTipWindow.setVisible(false);
		toolTipRowOld = -1;
	}//GEN-LAST:event_collectionTableMouseExited

	private void collectionTableMouseMoved(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_collectionTableMouseMoved
		// Hover previews only run while the global info-tooltip switch in LookAndFeelController is
		// on.
		if (!LookAndFeelController.infoToolTips) return;

		int row = collectionTable.rowAtPoint(evt.getPoint());
		// Over empty table space the window is hidden, and the negative row is remembered so the
		// next row entered counts as new.
		if (row < 0) {
			toolTipWindow.setVisible(false);
			toolTipRowOld = row;
			return;
		}

		int x = collectionTab.getX() + (collectionTab.getWidth() - toolTipWindow.getWidth()) / 2;
		int y = collectionTab.getY() + collectionTab.getHeight() - toolTipWindow.getHeight() - 30;
		// The window is re-centred on the tab pane on every move, even when the row has not
		// changed.
		toolTipWindow.setLocationRelativeTo(collectionTab);
		// Same row as before: the item already shown is kept, so the database is not read on every
		// mouse move.
		if (row == toolTipRowOld) return;

		toolTipRowOld = row;
		// Converts the row under the mouse into an item id through tableX and hands it to the
		// tooltip window.
		int id = tableX.getID(row);
		toolTipWindow.setItemId(id);
	}//GEN-LAST:event_collectionTableMouseMoved

	private void suche_aktualisieren(java.awt.event.KeyEvent evt) {
		//Sofort bei Tipp-Suche, sonst erst beim Drücken von ENTER
		if (Config.isTypeSearch() || evt.getKeyCode() == KeyEvent.VK_ENTER) {
			updateCollectionTable();
		}
	}

	private void btnOKActionPerformed(java.awt.event.ActionEvent evt) {
		// Writes the order currently shown in the sort list, hides the dialog, then rebuilds the
		// fields so the new order appears.
		CollectorFunktionen.saveFelderReihenfolge(sortierListePanel);
		sortierDialog.setVisible(false);
		updateVariableFelderPanel();
	}

	private void btnCancelActionPerformed(java.awt.event.ActionEvent evt) {
		// Hides the dialog without saving. The next sortierenActionPerformed refills the list from
		// stored data, so rearrangements made here are dropped.
		sortierDialog.setVisible(false);
	}

	private void sortierenActionPerformed(java.awt.event.ActionEvent evt) {
		int typ = comboTyp.getIdBySelectedItem();

		DragAndDropList dndlist = new DragAndDropList(new Vector<>());
		// Fills the sort list with the fields of the current collection before the dialog is
		// packed to fit them.
		CollectorFunktionen.felderSortierListeFuellen(sortierListePanel, typ);

		sortierDialog.pack();
		// The dialog opens next to the component that fired the event, here the menu item.
		sortierDialog.setLocationRelativeTo((Component)evt.getSource());
		sortierDialog.setVisible(true);
	}

	private void updateVariableFelderPanel() {
		// Rebuilds the variable fields, ratings and properties for the selected row, or for an
		// empty Item of the current collection when no stored item is found.
		int typ = comboTyp.getIdBySelectedItem();

		// Without a valid collection only the variable fields are cleared. The ratings and
		// properties panels keep their previous content.
		if (typ <= 0) {
			varFelderPanel.removeAll();
			return;
		}

		int itemId = tableX.getSelectedId();
		Item item = Item.loadById(itemId);
		// Falls back to a fresh Item of the selected type, so the panel still shows that
		// collection's field layout with empty values.
		if (item == null) item = new Item(typ);

		item.updateVariableDatenPanel(varFelderPanel);

		//Ratings, Eigenschaften
		ratingPanel.init(1, typ, itemId, true);

		eigenschaftenPanel.init(1, typ, itemId, true);
	}

	/**
	 * Labels und PopupMenüs vom SammelGebiet abhängig anpassen
	 */
	private void labelChanger(int typ) {
		// Sets the three captions and their menus for the given collection. updateCollectionTable
		// copies these captions into the table headers and getFeldNamen into the export.
		CollectorFunktionen.setLabel(typ, res, "Hersteller", l_hersteller, pm_hersteller);
		CollectorFunktionen.setLabel(typ, res, "Artikelnummer", l_artikelnummer, pm_artNr);
		CollectorFunktionen.setLabel(typ, res, "Anzahl", l_stueckzahl, pm_stueckzahl);
	}

	/**
	 * Listener für neu-Button
	 */
	private void btnNewActionPerformed(java.awt.event.ActionEvent evt) {
		// Clearing the selection triggers the selection listener, and the form is then reset to an
		// empty Item. A later save falls back to a new Item because no stored item is found for
		// the selection.
		collectionTable.clearSelection();
		fillTextFields(null);
	}

	/**
	 * Listener für den CB-Bearbeiten-Button
	 */
	private void bTypBearbeitenActionPerformed(java.awt.event.ActionEvent evt) {
		// Lets the user edit the list of collections. The combo is reloaded afterwards, then table
		// and fields are rebuilt, because entries may have been added, renamed or removed.
		comboTyp.showComboEdit();//Dialog öffnen
		//Und Combo aktualisieren, um evt. neue Sammelgebiete anzuzeigen
		comboTyp.refresh();
		updateCollectionTable();
		updateVariableFelderPanel();
	}

	/**
	 * Listener für den löschen-Button
	 */
	private void btnDeleteActionPerformed(java.awt.event.ActionEvent evt) {
		// The ids are read before deleteFromDB, because the rows are gone afterwards. They are
		// needed to remove files and gallery entries stored under the Collector ident.
		ArrayList<Integer> selIds = tableX.getSelectedIds();

		boolean del = tableX.deleteFromDB(this);
		// Only a confirmed, successful delete removes the attachments. A false result leaves
		// everything unchanged.
		if (del) {
			for (int id : selIds) {
				FileArchive.deleteByIdent(id, "Collector");
				GalerieFkt.deleteByIdent(id, "Collector");
			}

			// Reloads the table without the deleted rows and empties the form.
			updateCollectionTable();
			fillTextFields(null);
		}
	}

	/**
	 * Listener für Speichern-Button
	 */
	private void btnSaveActionPerformed(java.awt.event.ActionEvent evt) {
		// Writes into the selected item when it can be loaded, otherwise into a new Item of the
		// current collection. Saving always follows what the form shows, not only changed fields.
		int id = tableX.getSelectedId();
		Item i = Item.loadById(id);
		if (i == null) i = new Item(comboTyp.getIdBySelectedItem());

		//Daten speichern
		i.bezeichnung = e_Bezeichnung.getText();
		i.beschreibung = e_Beschreibung.getText();
		i.bemerkungen = e_Bemerkungen.getText();
		i.artikelnummer = e_Artikelnummer.getText();
		i.hersteller = e_Hersteller.getText();
		// The production date text is parsed by CollectorFunktionen directly into the item, since
		// its format is handled there rather than as a plain calendar.
		CollectorFunktionen.parseHerstellungsDatum(e_Herstellungsdatum.getText(), i);
		i.kaufdatum = CalendarFunctions.parseCalendar(e_Kaufdatum.getText());
		// Quantity, price and collector value are converted from text by ToolClass before saving.
		i.anzahl = ToolClass.stringToInt(e_Stueckzahl.getText());
		i.kaufpreis = ToolClass.parseFloat(e_Kaufpreis.getText());
		i.sammlerwert = ToolClass.parseFloat(e_Sammlerwert.getText());
		// The item is saved together with the values typed into varFelderPanel. Only after this is
		// i.id valid for a new item.
		i.save(varFelderPanel);

		//Ratings und Eigenschaften speichern
		ratingPanel.save(i.id);
		eigenschaftenPanel.save(i.id);

		updateCollectionTable();//Table aktualisieren
		// After reloading, the saved item may be filtered out. selectRowById then returns false
		// and the user is told it was saved but does not match the search.
		boolean selOk = tableX.selectRowById(i.id);
		if (selOk) {
			InfoWindow.open("Eintrag gespeichert", collectionTab);
		} else {
			InfoWindow.open("Eintrag gespeichert - erfüllt jedoch nicht die aktuellen Suchkriterien", collectionTab);
		}
	}

	/**
	 * Listener Neues Feld hinzufügen
	 */
	private void neuActionPerformed(java.awt.event.ActionEvent evt) {
		// Asks for a field name. A null result from Message.input counts as cancel and adds
		// nothing.
		String msg = res.getString("Neuen Feldnamen eingeben");
		String name = Message.input(this, msg, null);
		if (name == null) return;

		// Stores the new field for the current collection, passing -1 as the field id, then
		// rebuilds the panel so the field appears.
		Datenfeld.saveFelddaten(-1, comboTyp.getIdBySelectedItem(), name);
		updateVariableFelderPanel();
	}

	private void festeDatenComponentShown(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_festeDatenComponentShown
		//Großes Vorschaubild anzeigen
		int id = tableX.getSelectedId();
		Item i = Item.loadById(id);
		if (i != null) vorschauBild.setImage(i.getFirstImage());
	}//GEN-LAST:event_festeDatenComponentShown

	private void btnExportActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnExportActionPerformed
		// Opens the export menu at the button's top-left corner.
		popupMenuExport.show(btnExport, 0, 0);
	}//GEN-LAST:event_btnExportActionPerformed

	private void mOpenOfficeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mOpenOfficeActionPerformed
		// Exports every id in the table, not just the selection, with the ten caption names from
		// getFeldNamen as headers and comma as separator.
		ExportFkt.exportCollector(tableX.getAlleIds(), getFeldNamen(), ',');
	}//GEN-LAST:event_mOpenOfficeActionPerformed

	private void mExcelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mExcelActionPerformed
		// Same export with semicolon as separator.
		ExportFkt.exportCollector(tableX.getAlleIds(), getFeldNamen(), ';');
	}//GEN-LAST:event_mExcelActionPerformed

	private void galeriePanelComponentResized(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_galeriePanelComponentResized
		// galerie can still be null when resize events arrive before onInit has created it.
		if (galerie != null) {
			galerie.forceReInit();
		}
	}//GEN-LAST:event_galeriePanelComponentResized

	private void galeriePanelComponentShown(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_galeriePanelComponentShown
		// Refreshes the gallery when its tab opens. fillTextFields has already set the object id,
		// but it only updates while this tab is visible.
		galerie.update();
	}//GEN-LAST:event_galeriePanelComponentShown

	private void collectionTableMouseReleased(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_collectionTableMouseReleased
		// A click or drag in the table hides the hover preview.
		toolTipWindow.setVisible(false);
	}//GEN-LAST:event_collectionTableMouseReleased

	private void mLayoutActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mLayoutActionPerformed
		// The panel is rebuilt only when CollectorFunktionen reports that the column layout
		// changed.
		boolean ok = CollectorFunktionen.changeVarFelderCols();
		if (ok) updateVariableFelderPanel();
	}//GEN-LAST:event_mLayoutActionPerformed

	private void pRatingsComponentShown(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_pRatingsComponentShown
		// Loads rating content only once the tab is shown, completing the deferred init from
		// fillTextFields.
		ratingPanel.update();
	}//GEN-LAST:event_pRatingsComponentShown

	private void pEigenschaftenComponentShown(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_pEigenschaftenComponentShown
		// Loads property content only once the tab is shown, for the same reason.
		eigenschaftenPanel.update();
	}//GEN-LAST:event_pEigenschaftenComponentShown

	private void bSucheEigenschaftenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bSucheEigenschaftenActionPerformed
		// Loads the property categories of the current collection. The 1, 1 pair is the same one
		// passed to Attribut.getSuchQuery in updateCollectionTable.
		ArrayList<AttributKategorie> list = AttributKategorie.loadKategorien(
				1, // ThemenId,
				1, //Kategtyp
				comboTyp.getIdBySelectedItem()); //typId

		CheckBoxListDialog d = new CheckBoxListDialog("Gewünschte Eigenschaften wählen", list, null, true, null);
		// The dialog result replaces any earlier filter. An empty or null result switches the
		// property filter off on the next reload.
		selEigenschaften = d.getSelected();
		updateCollectionTable();
	}//GEN-LAST:event_bSucheEigenschaftenActionPerformed

	private void splitDatenTabellePropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_splitDatenTabellePropertyChange
		// The split pane fires many properties, and only dividerLocation is persisted. Example:
		// dragging to 520 while 450 is stored writes 520. A later event still at 520 writes
		// nothing.
		if (evt.getPropertyName().equals("dividerLocation")) {
			int newLoc = TCC.toInt(String.valueOf(evt.getNewValue()));
			if (newLoc != dividerLocation) {
				dividerLocation = newLoc;
				Config.setOptionGlobal(IDENT_DIVIDER_LOCATION, dividerLocation);
			}
		}
	}//GEN-LAST:event_splitDatenTabellePropertyChange

	private void bKopierenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bKopierenActionPerformed
		// Reads the selected id. Zero or less means no usable single selection, and the copy is
		// aborted without a message.
		int idSel = tableX.getSelectedId(true, true);

		if (idSel <= 0) {
			//Kritischer Fehler
			return;
		}

		Item item = Item.loadById(idSel);
		if (item == null) return;

		// The variable fields are read before the item is altered, so they still carry the
		// original's values.
		Vector<Datenfeld> felder = item.getVariableFelder();
		// With the id reset, save stores the item as a separate entry and item.id then holds the
		// new id. Example: "Lok" becomes "Lok (Kopie)".
		item.id = 0;
		item.bezeichnung += " (Kopie)";
		// without its fields, else save would move the original's value rows to the copy
		item.variableFelder = new Vector<>();
		item.save();

		//Variable Felder der Kopie zuordnen
		for (Datenfeld f : felder) {
			f.id_daten = 0;
			f.id_item = item.id;
			f.savex();
		}

		//Tabelle aktualisieren und Kopie auswählen
		tableX.update();
		tableX.selectRowById(item.id);

		InfoWindow.open("Objekt kopiert", collectionTable);
	}//GEN-LAST:event_bKopierenActionPerformed

	private void bVerschiebenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bVerschiebenActionPerformed
		// Moves every selected item to another collection. With nothing selected the user gets an
		// error and nothing changes.
		ArrayList<Integer> selIds = tableX.getSelectedIds();

		if (selIds.isEmpty()) {
			TCMsg.error(null, "Es sind keine Objekte zum Verschieben ausgewählt");
			return;
		}

		ArrayList<ComboItem> gebiete = ComboItem.getItems("c_typen", "TYP", "Modules.Collector.GUI.CollectorStrings");
		ComboItem selItem = (ComboItem)PnSchnellwahl.open("In welche Sammlung verschieben?", gebiete);
		// Cancelling the target choice aborts before any item is changed.
		if (selItem == null) return;

		int typZiel = selItem.id;

		// Items that cannot be loaded are skipped. The others each get the target collection id
		// through changeTyp.
		for (int idItem : selIds) {
			Item item = Item.loadById(idItem);
			if (item == null) continue;

			item.changeTyp(typZiel);
		}

		// Moved items leave the current collection, so the reload normally drops them from the
		// table.
		updateCollectionTable();
	}//GEN-LAST:event_bVerschiebenActionPerformed

	private void cbTypActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cbTypActionPerformed
		// The table is reloaded first, and only then are captions changed, fields rebuilt and the
		// form cleared for the new collection.
		updateCollectionTable();//Aktualisieren für die aktuelle Composition

		int typ = comboTyp.getIdBySelectedItem();

		labelChanger(typ);
		updateVariableFelderPanel();

		//Die Textfelder anpassen und leeren..
		fillTextFields(null);
	}//GEN-LAST:event_cbTypActionPerformed

	private void jMenuItem1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem1ActionPerformed
		// Catalog numbering writes into the article number. The wait cursor is shown during the
		// whole dialog and save run.
		MFrame.waitCursor(CollectorDialog.this, true);
		autonum(false);
		MFrame.waitCursor(CollectorDialog.this, false);
	}//GEN-LAST:event_jMenuItem1ActionPerformed

	private void jMenuItem2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem2ActionPerformed
		// Running numbering writes into the quantity field.
		MFrame.waitCursor(CollectorDialog.this, true);
		autonum(true);
		MFrame.waitCursor(CollectorDialog.this, false);
	}//GEN-LAST:event_jMenuItem2ActionPerformed

	private void bGebietSingleRenameActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bGebietSingleRenameActionPerformed
		// Renames the area shown in the single-area bar, starting from its current name.
		int idGebiet = comboTyp.getIdBySelectedItem();
		String name = CollectorFunktionen.getSammelGebietName(idGebiet);

		name = TCMsg.input("Umbenennen", "Name des Sammel-Gebietes ändern", name);
		// An empty entry or a cancel leaves the name unchanged.
		if (TCString.isEmpty(name)) return;

		// The name is passed through TCDatabase.escape before being put into the statement, and
		// the row is chosen by the area id.
		String sql = "UPDATE C_TYPEN SET val='" + TCDatabase.escape(name) + "' WHERE ID=" + idGebiet;
		DBRes dbres = Main.getDBDataAccess().execPrep(sql);
		// The bar label changes only when the update reports success. Otherwise an error message
		// appears.
		if (dbres.isOk()) {
			//ok, Label aktualisieren
			lGebieSingle.setText(name);
		} else {
			TCMsg.error(null, "Sammelgebiet konnte nicht umbenannt werden");
		}
	}//GEN-LAST:event_bGebietSingleRenameActionPerformed

	private void bGebietSingleSelectActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bGebietSingleSelectActionPerformed
		// Switching needs confirmation, because the frame only asks for an area during startup in
		// onInit.
		boolean wechseln = TCMsg.yesNo("Sammelgebiet wechseln", "Wollen Sie wirklich das Sammelgebiet wechseln?\n(Erfordert Programm-Neustart)");
		if (!wechseln) return;

		//Config - Sammelgebiet löschen
		Config.setOptionGlobal(IDENT_SAMMELGEBIET, null);
		TCFile.restartApp(null);
	}//GEN-LAST:event_bGebietSingleSelectActionPerformed

	/**
	 * Gibt eine Liste mit den Namen aller Hauptfelder zurück.
	 * @return
	 */
	private ArrayList<String> getFeldNamen() {
		// Returns ten header names in a fixed order: name, article number, manufacturer, quantity,
		// price, collector value, production date, purchase date, description, remarks. They come
		// from the current captions, so relabelled fields export under their current names.
		ArrayList<String> cols = new ArrayList<>();

		cols.add(l_name.getText());
		cols.add(l_artikelnummer.getText());
		cols.add(l_hersteller.getText());
		cols.add(l_stueckzahl.getText());
		cols.add(l_kaufpreis.getText());
		cols.add(l_sammlerwert.getText());
		cols.add(l_herstellungsdatum.getText());
		cols.add(l_kaufdatum.getText());
		// The two text areas have no caption label, so their names are read from the titled
		// borders set in initComponents.
		cols.add(((TitledBorder)e_Beschreibung.getBorder()).getTitle());
		cols.add(((TitledBorder)e_Bemerkungen.getBorder()).getTitle());

		return cols;
	}

	/**
	 * Synchronisiert die Daten einer bestimmten Zeile im TableItem mit den entsprechenden Feldern
	 */
	private void fillTextFields(Item i) {
		// Null stands for an empty Item of the current collection, used for new entries and for
		// zero or many selected rows.
		MFrame.waitCursor(this, true);

		if (i == null) i = new Item(comboTyp.getIdBySelectedItem());
		
		e_Artikelnummer.setText(i.artikelnummer);
		e_Bemerkungen.setText(i.bemerkungen);
		e_Beschreibung.setText(i.beschreibung);
		e_Bezeichnung.setText(i.bezeichnung);
		e_Hersteller.setText(i.hersteller);
		// Quantity is shown as plain text. Example: 3 becomes "3".
		e_Stueckzahl.setText(i.anzahl + "");
		// Price and collector value are formatted through ToolClass with 2 passed as the
		// precision.
		e_Kaufpreis.setText(ToolClass.floatToString(i.kaufpreis, 2));
		e_Sammlerwert.setText(ToolClass.floatToString(i.sammlerwert, 2));
		e_Herstellungsdatum.setText(CollectorFunktionen.herstellungsDatumToString(i));
		e_Kaufdatum.setText(TCCal.toString(i.kaufdatum));

		//variable Felder mit Daten füllen
		i.updateVariableDatenPanel(varFelderPanel);

		//Großes Vorschaubild anzeigen
		vorschauBild.setImage(i.getFirstImage());

		//Am Anfang der TextAreas anfangen
		e_Beschreibung.setCaretPosition(0);
		e_Bemerkungen.setCaretPosition(0);

		//Galerie aktualisieren
		galerie.setObjektId(i.id);

		if (collectionTab.getSelectedComponent() == galeriePanel) {
			galerie.update();
		}

		//Files aktualisieren
		updateFileArchive(i.id);

		//Ratings und Eigenschaften
		//TODO: update optimieren
		//TODO: Anwendungsreferenz hinzufügen
		ratingPanel.init(1, i.getTypId(), i.id, (collectionTab.getSelectedComponent() == pRatings));
		eigenschaftenPanel.init(1, i.getTypId(), i.id, (collectionTab.getSelectedComponent() == pEigenschaften));

		// Cursor reset matches the wait cursor set at the start of the method.
		MFrame.waitCursor(this, false);
	}

	/**
	 * Wenn in der Tabelle eine Auswahl getroffen wurde
	 */
	private void rowSelected() {
		//Mehrfach-Auswahl ??
		int count = collectionTable.getSelectedRowCount();

		boolean einzelauswahl = false;

		if (count == 1) {
			//Einzelauswahl
			int id = tableX.getSelectedId();
			Item i = Item.loadById(id);
			fillTextFields(i);
			einzelauswahl = true;
		} else {
			//Mehrfachauswahl
			fillTextFields(null);
			// On zero or several rows the file archive is also pointed at id 0.
			updateFileArchive(0);
		}
	}

	/**
	 * Aktualisiert die Collection-Daten in dem Table.
	 */
	private void updateCollectionTable() {
		// Builds the table condition from the current collection and every active filter, then
		// reloads tableX with it.
		int typ = comboTyp.getIdBySelectedItem();
		String suchbegriff_allgemein = e_suche_allgemein.getText();
		String suchbegriff_details = e_suche_details.getText();

		DBRead r = new DBRead();

		//Festes Feld
		r.addMultiColumnSearch("BEZEICHNUNG, HERSTELLER, ARTIKELNUMMER", suchbegriff_allgemein);
		//Kategorie
		r.addBedingung("id_typ", "=", typ);

		//Datum Kaufdatum und Herstellungsdatum prüfen
		if (chb_suche_kaufdatum.isSelected()) {
			r.addBedingung("kaufdatum", ">=", suche_kaufdatum.getVon());
			r.addBedingung("kaufdatum", "<=", suche_kaufdatum.getBis());
		}
		if (chb_suche_herstellungsdatum.isSelected()) {
			r.addBedingung("herstellungsdatum", ">=", suche_herstellungsdatum.getVon());
			r.addBedingung("herstellungsdatum", "<=", suche_herstellungsdatum.getBis());
		}

		//Variables Feld
		if (!suchbegriff_details.isEmpty()) {
			r.addIn("ID", CollectorFunktionen.suchen(suchbegriff_details), true);
		}

		//Eigenschaften-Suche
		if (selEigenschaften != null && !selEigenschaften.isEmpty()) {
			//Es wurden Filter-Eigenschaften ausgewählt!
			String q = Attribut.getSuchQuery(1, 1,
					typ, ">0", selEigenschaften);

			r.addBedingung("ID IN (" + q + ")", false);

			// Shows how many properties filter the list. Example: 3 chosen shows "3 ausgewählt".
			// Without a filter it shows the default text.
			bSucheEigenschaften.setText(selEigenschaften.size() + " ausgewählt");
		} else {
			bSucheEigenschaften.setText("wählen");
		}

		//Feldnamen aktualisieren
		tableX.setVisibleName("ARTIKELNUMMER", l_artikelnummer.getText());
		tableX.setVisibleName("HERSTELLER", l_hersteller.getText());
		tableX.setVisibleName("STUECKZAHL", l_stueckzahl.getText());

		// The condition must be set before update, which loads the rows for it.
		tableX.setBedingung(r.getBedingung());
		tableX.update();
	}

	/**
	 * Aktualisiert das Archiv, sodass die korrekten Dateien angezeigt werden.
	 */
	private void updateFileArchive(int id) {
		// Points the file archive panel at the given item id. Callers pass 0 when several or no
		// rows are selected.
		fileArchivePanel.setId(id);
	}

	/**
	 * Initialisiert die collectionTable "Collection".
	 */
	private void initTable() {
		// Binds the helper to the JXTable. Every call below configures columns of that same table.
		tableX.setTable(collectionTable);
		tableX.setTableName("COLL_ITEMS_VIEW", "C_ITEMS");
		tableX.addColumn("BEZEICHNUNG");

		tableX.addColumn("HERSTELLER");

		// The view column is shown under the caption Herstellungsdatum and limited to 150 pixels
		// like the other numeric and date columns.
		tableX.addColumn("HERSTELLUNGSDATUM_VIEW", "Herstellungsdatum");
		tableX.setMaxWidth("HERSTELLUNGSDATUM_VIEW", 150);

		tableX.addColumn("ARTIKELNUMMER", false);

		// Quantity uses a renderer of type TYP_ORIGINAL_STELLEN and the header Anzahl until
		// updateCollectionTable applies the current caption.
		tableX.addColumn("STUECKZAHL", "Anzahl", false, new Renderer(Renderer.TYP_ORIGINAL_STELLEN), null);
		tableX.setMaxWidth("STUECKZAHL", 150);

		tableX.addColumn("KAUFDATUM", false);
		tableX.setMaxWidth("KAUFDATUM", 150);

		tableX.addColumn("KAUFPREIS", false);
		tableX.setMaxWidth("KAUFPREIS", 150);

		//Sammlerwert
		tableX.addColumn("SAMMLERWERT", false);
		tableX.setMaxWidth("SAMMLERWERT", 150);

		//unsichtbare Spalten noch hinzufügen
		tableX.addColumn("BESCHREIBUNG", false);
		tableX.addColumn("BEMERKUNGEN", false);

		ListSelectionListener listenerCollection = new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent evt) {
				// Intermediate events while a selection is still being dragged are ignored, so
				// rowSelected loads the item once per finished change.
				if (evt.getValueIsAdjusting()) return;

				rowSelected();
			}
		};
		tableX.setSelectionListener(listenerCollection);
	}

	/**
	 * Wählt das Gebiet und das Item in der Tabelle aus, sodass sofort editiert werden kann.
	 * @param item
	 */
	public void selectItemFromExternalFrame(Item item) {
		// Brings this frame forward and shows the given item. A null item is ignored.
		if (item == null) return;

		//Frame in den Vordergrund holen
		toFront();

		//Gebiet auswählen
		comboTyp.selectItemById(item.getTypId());

		//Item in der Tabelle auswählen
		tableX.selectRowById(item.id);
	}

	@Override
	public void setAccessRight(boolean write) {
		// The write flag toggles saving, deleting, area editing, the add and sort field menu items
		// and one further toolbar button. Copy, move, lending, export and numbering stay enabled
		// either way.
		btnSave.setEnabled(write);
		btnDelete.setEnabled(write);
		bTypBearbeiten.setEnabled(write);

		//Edit PopupMenü
		neu.setEnabled(write);
		sortieren.setEnabled(write);

		btnAmazon.setEnabled(write);
	}

	/**
	 * Autonummerierung
	 */
	private void autonum(boolean lfdNr) {
		// Defaults to catalog numbers written into the article number. ARTIKELNUMMER is the column
		// checked for empty values.
		String titel = "Katalog-Nummern";
		String emptyCol = "ARTIKELNUMMER";

		// Running numbers go into the quantity instead, checked through the STUECKZAHL column.
		if (lfdNr) {
			titel = "Lfd. Nummern";
			emptyCol = "STUECKZAHL";
		}

		// Numbers the selected rows, or all rows when none are selected. An empty result stops
		// with an error.
		ArrayList<Integer> idList = tableX.getSelectedOrAlleIds();
		if (idList == null || idList.isEmpty()){
			TCMsg.error(null, "Keine Objekte vorhanden");
			return;
		}

		String titelMsg = titel + " vergeben";
		String msg = titel + " automatisch für bereits vorhandene Objekte vergeben.\n";
		msg += idList.size() + " Objekte ausgewählt\n";
		msg += "(Vergabe erfolgt aufsteigend nach Kaufdatum)";

		String opt = "Nur für Objekte ohne Nr.\nVorhandene Nr. überschreiben";
		// Option 0 numbers only items without a number. Option 1 overwrites, which clears emptyCol
		// so no column is tested. A negative result cancels.
		int sel = TCMsg.optionString(titel, msg, opt, 0, true);
		if (sel < 0) return;
		if (sel == 1) emptyCol = null;

		//Daten laden
		ArrayList<Item> list = Item.loadByIdListOrderByKaufdatum(idList, emptyCol);
		if (list == null || list.isEmpty()) {
			TCMsg.info(titelMsg, "Keine Objekte gefunden.");
			return;
		}

		// Asks for the start number, suggesting 1. A null answer cancels before anything is saved.
		String startNrInput = TCMsg.input(titelMsg, titel + " für " + list.size() + " Objekte vergeben.\nStarten mit Nummer:", "1");
		if (startNrInput == null) return;

		int startNr = TCC.toInt(startNrInput);

		// Numbers rise by one per item in purchase date order. Example: start 5 with three items
		// gives 5, 6 and 7, written to the quantity or the article number.
		for (Item item : list) {
			if (lfdNr) {
				item.anzahl = startNr;
			} else {
				item.artikelnummer = String.valueOf(startNr);
			}

			item.save();
			startNr++;
		}

		//Ok
		TCMsg.info(titelMsg, "Vorgang abgeschlossen");
		// Reloads the table and fields so the new numbers become visible.
		onUpdate();
	}

	// <editor-fold defaultstate="collapsed" desc=" Variables Declaration ">//GEN-BEGIN:variables
	private javax.swing.JScrollPane Beschreibung;
	private javax.swing.JScrollPane Bemerkungen;
	private org.jdesktop.swingx.JXTitledPanel allgemeinPanel;
	private javax.swing.JButton bGebietSingleRename;
	private javax.swing.JButton bGebietSingleSelect;
	private javax.swing.JButton bKopieren;
	private javax.swing.JButton bSucheEigenschaften;
	private javax.swing.JButton bTypBearbeiten;
	private javax.swing.JButton bVerschieben;
	private javax.swing.JButton btnAmazon;
	private javax.swing.JButton btnCancel;
	private javax.swing.JButton btnClear;
	private javax.swing.JButton btnDelete;
	private javax.swing.JButton btnExport;
	private javax.swing.JButton btnNew;
	private javax.swing.JButton btnOK;
	private javax.swing.JButton btnRefresh;
	private javax.swing.JButton btnSave;
	private javax.swing.JButton btnVerleih;
	/**
	 * Raw combo type. ComboEdit in onInit manages its entries and the selected id.
	 */
	private javax.swing.JComboBox cbTyp;
	private javax.swing.JCheckBox chb_suche_herstellungsdatum;
	private javax.swing.JCheckBox chb_suche_kaufdatum;
	private javax.swing.JScrollPane collectionScrollpane;
	private javax.swing.JTabbedPane collectionTab;
	private org.jdesktop.swingx.JXTable collectionTable;
	private javax.swing.JPanel dateiPanel;
	private javax.swing.JScrollPane dateiScrollPane;
	private javax.swing.JTextField e_Artikelnummer;
	private javax.swing.JTextArea e_Bemerkungen;
	private javax.swing.JTextArea e_Beschreibung;
	private javax.swing.JTextField e_Bezeichnung;
	private javax.swing.JTextField e_Hersteller;
	private javax.swing.JTextField e_Herstellungsdatum;
	private javax.swing.JTextField e_Kaufdatum;
	private javax.swing.JTextField e_Kaufpreis;
	private javax.swing.JTextField e_Sammlerwert;
	private javax.swing.JTextField e_Stueckzahl;
	private javax.swing.JTextField e_suche_allgemein;
	private javax.swing.JTextField e_suche_details;
	private javax.swing.JPanel festeDaten;
	private javax.swing.JPanel galeriePanel;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JMenu jMenu1;
	private javax.swing.JMenuItem jMenuItem1;
	private javax.swing.JMenuItem jMenuItem2;
	private javax.swing.JLabel lGebieSingle;
	private javax.swing.JLabel lSammlung;
	private javax.swing.JLabel l_artikelnummer;
	private javax.swing.JLabel l_hersteller;
	private javax.swing.JLabel l_herstellungsdatum;
	private javax.swing.JLabel l_kaufdatum;
	private javax.swing.JLabel l_kaufpreis;
	private javax.swing.JLabel l_name;
	private javax.swing.JLabel l_sammlerwert;
	private javax.swing.JLabel l_stueckzahl;
	private javax.swing.JLabel l_suchefest;
	private javax.swing.JLabel l_suchevar;
	private javax.swing.JLabel l_title;
	private javax.swing.JMenuItem mExcel;
	private javax.swing.JMenuItem mLayout;
	private javax.swing.JMenuItem mOpenOffice;
	private javax.swing.JMenuBar menuBar;
	private javax.swing.JMenuItem neu;
	private javax.swing.JPanel pDetails;
	private javax.swing.JPanel pEigenschaften;
	private javax.swing.JPanel pGebietButtons;
	private javax.swing.JPanel pOben;
	private javax.swing.JPanel pRatings;
	private javax.swing.JPanel pSammelgebietSingle;
	private javax.swing.JPanel pSammlung;
	private javax.swing.JPanel panelDateHerstelldatum;
	private javax.swing.JPanel panelDateKaufdatum;
	private javax.swing.JPopupMenu pm_artNr;
	private javax.swing.JPopupMenu pm_hersteller;
	private javax.swing.JPopupMenu pm_stueckzahl;
	private javax.swing.JPopupMenu popupMenuExport;
	private javax.swing.JPopupMenu popupMenuVarFelder;
	/**
	 * Modal sort dialog, built once and reused. sortierenActionPerformed refills it on each
	 * opening.
	 */
	private javax.swing.JDialog sortierDialog;
	private javax.swing.JPanel sortierListePanel;
	private javax.swing.JScrollPane sortierListeScrollPane;
	private javax.swing.JPanel sortierPanel;
	private javax.swing.JMenuItem sortieren;
	private javax.swing.JScrollPane spDetails;
	private javax.swing.JSplitPane splitDatenTabelle;
	private javax.swing.JPanel sucheTab;
	private FromToDateChooser suche_herstellungsdatum;
	private FromToDateChooser suche_kaufdatum;
	private javax.swing.JToolBar toolBar;
	/**
	 * Container that Item.updateVariableDatenPanel fills and btnSaveActionPerformed passes to
	 * Item.save to read back typed values.
	 */
	private javax.swing.JPanel varFelderPanel;
	private org.jdesktop.swingx.JXImageView vorschauBild;
	// End of variables declaration//GEN-END:variables
// </editor-fold>
}
