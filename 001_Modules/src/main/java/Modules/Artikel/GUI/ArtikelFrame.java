/*
 * Builds an internal window for browsing and maintaining articles and services. A category tree on
 * the left drives a filtered, searchable article table, and a toolbar and menus create, copy,
 * delete, move, reprice and print articles and add them to labels. The constructor only lays out
 * the components; onInit then fills the tree, the row-limit combo, the table columns, the print
 * button and the extra-field search panels. onInit must run before updateTable, because
 * updateTable loops over varFelderSuche. Nearly every filter control, tree selection and action
 * ends in updateTable, which rebuilds one DBRead condition from the current UI state and hands it
 * to the TableX wrapper. The fields moveList, katToMove and menuNode carry a pending move or the
 * right-clicked category from one mouse event to the next.
 */
package Modules.Artikel.GUI;

import Control.DBAccess.Config;
import Control.DirectoryManager;
import Control.LookAndFeelController;

import Desktop.InfoWindow;
import Desktop.MFrame;
import Desktop.ModulFrame;
import Desktop.ModulFunktionen;

import Layouts.VerticalLayout;

import Model.ComboItem;

import Modules.Artikel.Control.ArtikelFunktionen;
import Modules.Artikel.Control.ArtikelTreeFunktionen;
import Modules.Artikel.Control.DruckArtikelFkt;
import Modules.Artikel.Model.Artikel;
import Modules.Artikel.Model.ArtikelVariante;
import Modules.Etiketten.GUI.EtikettenFrame;

import Tools.DBRead;
import Tools.JavaExtensions.Message;
import Tools.Pakete.Tables.TableX;
import Tools.PopupPanel.PPDruckvorlagenWahl;
import Tools.TC.TCC;
import Tools.TC.TCComponent;
import Tools.TC.TCMsg;
import Tools.Tables.Renderer;
import Tools.VariableDatenfelder.VarFelderSucheGUI;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.JXTitledPanel;
import org.jdesktop.swingx.JXTree;
import org.pushingpixels.flamingo.api.common.JCommandButton;

import system.tools.TC;

/**
 * Overrides the ModulFrame hooks getTitel, onInit, onUpdate and setAccessRight; isWriteAccess,
 * used when opening article dialogs, is inherited.
 */
public class ArtikelFrame extends ModulFrame
{

	/**
	 * Binds the JXTable artikelTable to the R_ARTIKEL query. initTable sets up its columns once,
	 * and each updateTable replaces its condition and row limit before reloading.
	 */
	private final TableX tableArtikel = new TableX("Artikel");
	public static boolean suchCombosAktualisieren = false;
	/**
	 * When this is true on activation, formInternalFrameActivated rebuilds the tree and resets it
	 * to false. It is static, so one request covers every instance of this frame.
	 */
	public static boolean treeAktualisieren = false;
	/**
	 * Category under the last right-click in the tree, or null if that click hit no node. Each
	 * popup action reads it and returns early when it is null.
	 */
	private ComboItem menuNode;
	/**
	 * Article ids captured when the Verschieben toggle is switched on with rows selected. The next
	 * left click on a category uses them and sets the field back to null.
	 */
	private ArrayList<Integer> moveList;
	/**
	 * Static refresh request: frame activation and the return from either price assistant reload
	 * the table while it is true.
	 */
	public static boolean tableAktualisieren;
	/**
	 * Category picked with the popup item mMove. While the article-move toggle is off, the next
	 * left click on another node reparents it under that node.
	 */
	private ComboItem katToMove;
	/**
	 * Search panels for variable data fields, created in onInit inside the Weitere Daten tab.
	 * updateTable adds one id restriction per panel.
	 */
	private ArrayList<VarFelderSucheGUI> varFelderSuche;

	/**
	 * Only builds the Swing components; the tree, the table setup and the search panels are filled
	 * later in onInit.
	 */
	public ArtikelFrame()
	{
		initComponents();
	}

	@Override
	protected String getTitel()
	{
		return "Artikel / Leistungen";
	}

	/**
	 * Runs the setup that needs the components from initComponents: tree highlighting and content,
	 * the row-limit choices, the table columns, the print button and the extra-field panels.
	 */
	@Override
	protected void onInit()
	{
		LookAndFeelController.setJXTreeHighlighters(kategorieTree);
		initTree();
		// Limit-Combo
		DefaultComboBoxModel dcm = new DefaultComboBoxModel();
		// The numeric entries come from TC.toString with 0 as its second argument. updateTable
		// turns the selected text back into an int with TCC.toInt, so these entries are the only
		// source of the row limit.
		dcm.addElement(TC.toString(1000, 0));
		dcm.addElement(TC.toString(5000, 0));
		dcm.addElement(TC.toString(10000, 0));
		dcm.addElement(TC.toString(25000, 0));
		dcm.addElement(TC.toString(50000, 0));
		dcm.addElement(TC.toString(100000, 0));
		// A text entry rather than a number. Whatever TCC.toInt returns for it is the limit that
		// setFirst receives.
		dcm.addElement("unbegrenzt");
		cbLimit.setModel(dcm);
		initTable();
		// The template chooser works over the faktura template directory with the key Liste
		// Artikel. Its current choice is read only when the print button is clicked.
		File dir = new File(DirectoryManager.getTemplateDir("faktura"));
		final PPDruckvorlagenWahl wahlPanel = new PPDruckvorlagenWahl(dir, "Liste Artikel", null);
		// Width 150 and the toolbar's height, which is known here because initComponents has
		// already called pack.
		Dimension dim = new Dimension(150, toolBar.getHeight());
		JCommandButton druckBtn = TCComponent.getCmdBtn("Drucken", "Liste", "/smp1/druckenliste.png", dim, wahlPanel, true);
		// Kept in a final local so the anonymous listener can pass this frame to waitCursor.
		final JInternalFrame frame = this;
		druckBtn.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Prints the selected rows, or all rows as getSelectedOrAlleIds decides, with the
				// template chosen at click time. The wait cursor is switched off after the print
				// call returns.
				MFrame.waitCursor(frame, true);
				DruckArtikelFkt.druckArtikelListe(tableArtikel.getSelectedOrAlleIds(), wahlPanel.getVorlage());
				MFrame.waitCursor(frame, false);
			}
		});
		toolBar.add(druckBtn);

		// Hands the panels the first listener of the Aktualisieren button, so changes in an
		// extra-field panel can run the same refresh as that button. initComponents adds exactly
		// one listener to the button, so index 0 is that one.
		varFelderSuche = VarFelderSucheGUI.initContainer("Artikel", pWeitereDatenContainer, bAktualisieren.getActionListeners()[0]);
	}

	/**
	 * Refresh hook from ModulFrame; runs the same query as the Aktualisieren button.
	 */
	@Override
	protected void onUpdate()
	{
		updateTable();
	}

	/**
	 * Declares the select behind the table: R_ARTIKEL with alias A, one computed column, and a
	 * join to R_MWST_SAETZE as ST for the VAT rate.
	 */
	private void initTable()
	{
		tableArtikel.setTable(artikelTable);
		tableArtikel.setTableName("R_ARTIKEL", null, "A");
		tableArtikel.addColumn("ARTIKELNR", "Artikel-Nr.");
		tableArtikel.addColumn("EAN", "EAN", false);
		tableArtikel.addColumn("BEZEICHNUNG");
		tableArtikel.addColumn("HERSTELLER");
		tableArtikel.addColumn("BESCHREIBUNG", "Kurzbeschreibung", false);
		tableArtikel.addColumn("BESTAND", null, true, new Renderer(Renderer.TYP_ORIGINAL_STELLEN), null);
		tableArtikel.addColumn("WARNBESTAND", "Warn-Bestand", false, new Renderer(Renderer.TYP_ORIGINAL_STELLEN), null);
		tableArtikel.addColumn("ID_EINHEIT", "Einheit", false);
		// ID_EINHEIT holds a unit id; the column's parser is given the unit list from
		// ArtikelFunktionen.getEinheiten.
		tableArtikel.setParser("ID_EINHEIT", ArtikelFunktionen.getEinheiten(false));
		tableArtikel.addColumn("EINKAUFSPREIS", "Einkauf", false, new Renderer(Renderer.TYP_WAEHRUNG), null);
		tableArtikel.addColumn("VERKAUFSPREIS", "Verkauf", false);
		tableArtikel.addColumn("BEMERKUNGEN", "Beschreibung", false);
		// Computed stock value. With a purchase price of 2.50 and a stock of 4 the Wert column
		// shows 10.00, and setAsName gives the expression the alias WERT.
		tableArtikel.addColumn("EINKAUFSPREIS * BESTAND", "Wert", false);
		tableArtikel.setAsName("EINKAUFSPREIS * BESTAND", "WERT");
		tableArtikel.addColumn("GEWICHT", false);
		tableArtikel.addColumn("AKTIV", false);
		tableArtikel.addColumn("ST.SATZ", "MwSt.", false);
		tableArtikel.setRenderer("ST.SATZ", Renderer.TYP_PROZENT);
		// The join defines the alias ST used by the MwSt. column ST.SATZ, linking each article's
		// ID_MWST_SATZ to the rate row.
		tableArtikel.addJoinTable("R_MWST_SAETZE", "ST", "ST.ID=A.ID_MWST_SATZ");
		tableArtikel.setRenderer("AKTIV", Renderer.TYP_BOOLEAN);
	}

	/**
	 * Rebuilds the whole category tree. It runs after every category create, rename, delete or
	 * move done in this frame.
	 */
	private void initTree()
	{
		ArtikelTreeFunktionen.fillTree(kategorieTree);
	}

	/**
	 * Write access switches only the new and delete buttons and the new-subcategory and delete
	 * popup items; the other actions here are not touched.
	 */
	@Override
	public void setAccessRight(boolean write)
	{
		b_loeschen.setEnabled(write);
		b_neu.setEnabled(write);
		m_neueKategorie.setEnabled(write);
		m_delete.setEnabled(write);
	}

	/**
	 * Builds the full condition from scratch on each call, so no filter from an earlier call
	 * carries over. It then replaces the TableX limit and condition and reloads the rows.
	 */
	private void updateTable()
	{
		ComboItem selKat = ArtikelTreeFunktionen.getSelectedComboItem(kategorieTree);
		DBRead db = new DBRead();
		// Index 0 is nur aktive, 1 is aktive und inaktive (no condition), 2 is nur inaktive,
		// matching the combo model set in initComponents.
		int selAktiv = cbAktiv.getSelectedIndex();
		if (selAktiv == 0)
		{
			db.addBedingung("AKTIV=1", false);
		}
		else if (selAktiv == 2)
		{
			db.addBedingung("AKTIV=0", false);
		}

		// Free-text search over article number, name, short description, manufacturer and EAN. How
		// an empty text is handled is up to addMultiColumnSearch.
		db.addMultiColumnSearch("A.ARTIKELNR, A.BEZEICHNUNG, A.BESCHREIBUNG, A.HERSTELLER, A.EAN", eSuche.getText());
		if (cbOhneBestandAusblenden.isSelected())
		{
			// Keeps rows with any stock value, including 0. The next checkbox narrows this to
			// positive stock.
			db.addBedingung("BESTAND IS NOT NULL", true);
		}
		if (cbLeererBestandAusblenden.isSelected())
		{
			// In SQL a NULL stock also fails BESTAND>0, so with this box ticked the previous box
			// removes nothing more.
			db.addBedingung("BESTAND>0", true);
		}
		if (cbWarnmenge.isSelected())
		{
			// Keeps articles whose warning threshold is not -1 or lower and whose stock has
			// reached it. With a threshold of 5, a stock of 5 is shown and a stock of 6 is not.
			db.addBedingung("WARNBESTAND>-1", false);
			db.addBedingung("BESTAND<=WARNBESTAND", false);
		}

		// Positive ids are real categories, and the label shows the name that getKategorieNameById
		// returns.
		if (selKat != null && selKat.id > 0)
		{
			l_selKat.setText(ArtikelTreeFunktionen.getKategorieNameById(selKat.id, true));
			// With subcategories included, the filter is an IN over the ids from
			// getUnterkategorien; otherwise it is an exact match on the selected id.
			if (cb_inkl_unterkategorien.isSelected())
			{
				db.addIn("ID_KATEGORIE", ArtikelTreeFunktionen.getUnterkategorien(selKat.id), false);
			}
			else
			{
				db.addBedingung("ID_KATEGORIE", "=", selKat.id);
			}
		}
		else if (selKat != null && selKat.id == -1)
		{
			// Pseudo-Knoten für Artikel ohne Kategorie
			l_selKat.setText("Artikel / Leistungen ohne Kategorie");
			// An equality test never matches NULL in SQL, so articles without a category need IS
			// NULL.
			db.addBedingung("ID_KATEGORIE IS NULL", false);
		}
		else
		{
			// No selection, or an id of 0 or below other than -1, leaves the category
			// unrestricted.
			l_selKat.setText("alle");
		}

		// Each extra-field panel adds its own IN restriction on A.ID, built from that panel's
		// search subquery.
		for (VarFelderSucheGUI gui : varFelderSuche)
		{
			db.addIn("A.ID", gui.getSuchQuery(), true);
		}

		String sel = (String) cbLimit.getSelectedItem();
		int limit = TCC.toInt(sel);
		// Set again on every call, so a change in cbLimit takes effect on the next refresh.
		tableArtikel.setFirst(limit);

		tableArtikel.setBedingung(db.getBedingung());
		tableArtikel.update();
		tableArtikel.getSize();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed"
	// desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents()
	{

		// All components are created first, because the listener and layout code below refers to
		// them.
		popupMenu = new JPopupMenu();
		m_kategorie = new JMenuItem();
		sep1 = new JSeparator();
		m_neuer_artikel = new JMenuItem();
		sep2 = new JSeparator();
		m_neueKategorie = new JMenuItem();
		m_umbenennen = new JMenuItem();
		m_delete = new JMenuItem();
		mMove = new JMenuItem();
		pMain = new JPanel();
		pTabelleToolbar = new JPanel();
		pTabelle = new JXTitledPanel();
		jLabel1 = new JLabel();
		l_selKat = new JLabel();
		spArtikel = new JScrollPane();
		artikelTable = new JXTable();
		toolBar = new JToolBar();
		b_neu = new JButton();
		b_loeschen = new JButton();
		bAktualisieren = new JButton();
		b_suche_leeren = new JButton();
		b_kopieren = new JButton();
		b_verschieben = new JToggleButton();
		pSuche = new JXTitledPanel();
		tabbedPaneSuche = new JTabbedPane();
		pSucheAllgemein = new JPanel();
		pSucheEingabe = new JPanel();
		eSuche = new JTextField();
		lSuche = new JLabel();
		cbAktiv = new JComboBox<>();
		cb_inkl_unterkategorien = new JCheckBox();
		cbWarnmenge = new JCheckBox();
		cbOhneBestandAusblenden = new JCheckBox();
		cbLeererBestandAusblenden = new JCheckBox();
		jPanel1 = new JPanel();
		jLabel2 = new JLabel();
		cbLimit = new JComboBox<>();
		jScrollPane1 = new JScrollPane();
		pWeitereDatenContainer = new JPanel();
		pTree = new JXTitledPanel();
		jScrollPane2 = new JScrollPane();
		kategorieTree = new JXTree();
		this.menu = new JMenuBar();
		mFunktionen = new JMenu();
		mPreisAssistentSelektion = new JMenuItem();
		mPreisAssistentKategorie = new JMenuItem();
		mPreisAssistentKategorieInklSub = new JMenuItem();
		mEtikettenDruck = new JMenu();
		mEtikettenHinzufuegen = new JMenuItem();
		mEtikettenModul = new JMenuItem();

		// Disabled item that only serves as a header. kategorieTreeMousePressed sets its text to
		// the name of the right-clicked category.
		m_kategorie.setFont(new Font("Segoe UI", 1, 14)); // NOI18N
		m_kategorie.setText("Kategorie");
		m_kategorie.setEnabled(false);
		popupMenu.add(m_kategorie);
		popupMenu.add(sep1);

		m_neuer_artikel.setIcon(new ImageIcon(getClass().getResource("/smp1/neu.png"))); // NOI18N
		m_neuer_artikel.setText("Artikel / Leistung anlegen");
		m_neuer_artikel.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				m_neuer_artikelActionPerformed(evt);
			}
		});
		popupMenu.add(m_neuer_artikel);
		popupMenu.add(sep2);

		m_neueKategorie.setIcon(new ImageIcon(getClass().getResource("/smp1/oeffnenDatei.png"))); // NOI18N
		m_neueKategorie.setText("neue Unter-Kategorie");
		m_neueKategorie.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				m_neueKategorieActionPerformed(evt);
			}
		});
		popupMenu.add(m_neueKategorie);

		m_umbenennen.setIcon(new ImageIcon(getClass().getResource("/smp1/bearbeiten.png"))); // NOI18N
		m_umbenennen.setText("Umbenennen");
		m_umbenennen.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				m_umbenennenActionPerformed(evt);
			}
		});
		popupMenu.add(m_umbenennen);

		m_delete.setIcon(new ImageIcon(getClass().getResource("/smp1/loeschen.png"))); // NOI18N
		m_delete.setText("Löschen");
		m_delete.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				m_deleteActionPerformed(evt);
			}
		});
		popupMenu.add(m_delete);

		mMove.setIcon(new ImageIcon(getClass().getResource("/smp1/aktualisieren.png"))); // NOI18N
		mMove.setText("In andere Kategorie verschieben");
		mMove.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				mMoveActionPerformed(evt);
			}
		});
		popupMenu.add(mMove);

		ResourceBundle bundle = ResourceBundle.getBundle("Modules/Kontakte/GUI/KontakteStrings"); // NOI18N
		setTitle(bundle.getString("Frame.Title")); // NOI18N
		// Only activation does work; it applies the refresh requests signalled through the static
		// flags.
		addInternalFrameListener(new InternalFrameListener()
		{
			@Override
			public void internalFrameActivated(InternalFrameEvent evt)
			{
				formInternalFrameActivated(evt);
			}

			@Override
			public void internalFrameClosed(InternalFrameEvent evt)
			{
			}

			@Override
			public void internalFrameClosing(InternalFrameEvent evt)
			{
			}

			@Override
			public void internalFrameDeactivated(InternalFrameEvent evt)
			{
			}

			@Override
			public void internalFrameDeiconified(InternalFrameEvent evt)
			{
			}

			@Override
			public void internalFrameIconified(InternalFrameEvent evt)
			{
			}

			@Override
			public void internalFrameOpened(InternalFrameEvent evt)
			{
			}
		});

		pMain.setLayout(new BorderLayout());

		pTabelleToolbar.setLayout(new BorderLayout());

		pTabelle.setTitle("Artikel / Leistungen");

		jLabel1.setText("Kategorie:");

		l_selKat.setFont(new Font("Tahoma", 1, 14)); // NOI18N
		l_selKat.setText("Kategorie");

		// Empty placeholder model; the columns are defined through tableArtikel in initTable.
		artikelTable.setModel(new DefaultTableModel(new Object[][]
		{

		}, new String[]
		{

		}));
		artikelTable.setDragEnabled(true);
		// Cells are not editable, so a double-click opens the article dialog in
		// artikelTableMouseReleased instead of editing a cell.
		artikelTable.setEditable(false);
		artikelTable.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseReleased(MouseEvent evt)
			{
				artikelTableMouseReleased(evt);
			}
		});
		spArtikel.setViewportView(artikelTable);

		GroupLayout pTabelleLayout = new GroupLayout(pTabelle.getContentContainer());
		pTabelle.getContentContainer().setLayout(pTabelleLayout);
		pTabelleLayout.setHorizontalGroup(
			pTabelleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(pTabelleLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(pTabelleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(spArtikel)
					.addGroup(pTabelleLayout.createSequentialGroup()
						.addComponent(jLabel1)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(l_selKat, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
				.addContainerGap())
		);
		pTabelleLayout.setVerticalGroup(
			pTabelleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(pTabelleLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(pTabelleLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel1)
					.addComponent(l_selKat))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(spArtikel, GroupLayout.DEFAULT_SIZE, 195, Short.MAX_VALUE)
				.addContainerGap())
		);

		pTabelleToolbar.add(pTabelle, BorderLayout.CENTER);

		toolBar.setFloatable(false);

		b_neu.setIcon(new ImageIcon(getClass().getResource("/smp1/neu.png"))); // NOI18N
		b_neu.setText("Neu");
		b_neu.setToolTipText("Artikel / Leistung anlegen");
		b_neu.setFocusable(false);
		b_neu.setHorizontalTextPosition(SwingConstants.CENTER);
		// Every toolbar button here gets the same 80x50 minimum and maximum and a 60x50 preferred
		// size.
		b_neu.setMaximumSize(new Dimension(80, 50));
		b_neu.setMinimumSize(new Dimension(80, 50));
		b_neu.setPreferredSize(new Dimension(60, 50));
		b_neu.setVerticalTextPosition(SwingConstants.BOTTOM);
		b_neu.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				b_neuActionPerformed(evt);
			}
		});
		toolBar.add(b_neu);

		b_loeschen.setIcon(new ImageIcon(getClass().getResource("/smp1/loeschen.png"))); // NOI18N
		b_loeschen.setText("Löschen");
		b_loeschen.setFocusable(false);
		b_loeschen.setHorizontalTextPosition(SwingConstants.CENTER);
		b_loeschen.setMaximumSize(new Dimension(80, 50));
		b_loeschen.setMinimumSize(new Dimension(80, 50));
		b_loeschen.setPreferredSize(new Dimension(60, 50));
		b_loeschen.setVerticalTextPosition(SwingConstants.BOTTOM);
		b_loeschen.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				b_loeschenActionPerformed(evt);
			}
		});
		toolBar.add(b_loeschen);

		bAktualisieren.setIcon(new ImageIcon(getClass().getResource("/smp1/suchen.png"))); // NOI18N
		bAktualisieren.setText("Aktualisieren");
		bAktualisieren.setFocusable(false);
		bAktualisieren.setHorizontalTextPosition(SwingConstants.CENTER);
		bAktualisieren.setMaximumSize(new Dimension(80, 50));
		bAktualisieren.setMinimumSize(new Dimension(80, 50));
		bAktualisieren.setPreferredSize(new Dimension(60, 50));
		bAktualisieren.setVerticalTextPosition(SwingConstants.BOTTOM);
		bAktualisieren.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				bAktualisierenActionPerformed(evt);
			}
		});
		toolBar.add(bAktualisieren);

		b_suche_leeren.setIcon(new ImageIcon(getClass().getResource("/smp1/leeren.png"))); // NOI18N
		b_suche_leeren.setText("Suche leeren");
		b_suche_leeren.setFocusable(false);
		b_suche_leeren.setHorizontalTextPosition(SwingConstants.CENTER);
		b_suche_leeren.setMaximumSize(new Dimension(80, 50));
		b_suche_leeren.setMinimumSize(new Dimension(80, 50));
		b_suche_leeren.setPreferredSize(new Dimension(60, 50));
		b_suche_leeren.setVerticalTextPosition(SwingConstants.BOTTOM);
		b_suche_leeren.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				b_suche_leerenActionPerformed(evt);
			}
		});
		toolBar.add(b_suche_leeren);

		b_kopieren.setIcon(new ImageIcon(getClass().getResource("/smp1/kopieren.png"))); // NOI18N
		b_kopieren.setText("Kopieren");
		b_kopieren.setToolTipText("Legt eine Kopie des gewählten Artikels an");
		b_kopieren.setFocusable(false);
		b_kopieren.setHorizontalTextPosition(SwingConstants.CENTER);
		b_kopieren.setMargin(new Insets(2, 1, 2, 1));
		b_kopieren.setMaximumSize(new Dimension(80, 50));
		b_kopieren.setMinimumSize(new Dimension(80, 50));
		b_kopieren.setName(""); // NOI18N
		b_kopieren.setPreferredSize(new Dimension(60, 50));
		b_kopieren.setVerticalTextPosition(SwingConstants.BOTTOM);
		b_kopieren.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				b_kopierenActionPerformed(evt);
			}
		});
		toolBar.add(b_kopieren);

		b_verschieben.setIcon(new ImageIcon(getClass().getResource("/smp1/aktualisieren.png"))); // NOI18N
		b_verschieben.setText("Verschieben");
		b_verschieben.setToolTipText("Die ausgewählten Artikel einer anderen Kategorie zuweisen.");
		b_verschieben.setFocusable(false);
		b_verschieben.setHorizontalTextPosition(SwingConstants.CENTER);
		b_verschieben.setMaximumSize(new Dimension(80, 50));
		b_verschieben.setMinimumSize(new Dimension(80, 50));
		b_verschieben.setPreferredSize(new Dimension(60, 50));
		b_verschieben.setVerticalTextPosition(SwingConstants.BOTTOM);
		// A toggle button. Selecting it arms an article move, and the next left click on a
		// category carries it out and deselects the button.
		b_verschieben.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				b_verschiebenActionPerformed(evt);
			}
		});
		toolBar.add(b_verschieben);
		b_verschieben.getAccessibleContext().setAccessibleDescription("Die ausgewählten Artikel in eine andere Kategorie verschieben.");

		pTabelleToolbar.add(toolBar, BorderLayout.PAGE_START);

		pMain.add(pTabelleToolbar, BorderLayout.CENTER);

		pSuche.setTitle("Suche");
		pSuche.setPreferredSize(new Dimension(882, 235));
		pSuche.getContentContainer().setLayout(new BorderLayout());

		tabbedPaneSuche.setPreferredSize(new Dimension(883, 190));

		pSucheAllgemein.setLayout(new VerticalLayout());

		// Listens on key release, so the field already holds the typed character when updateTable
		// reads it.
		eSuche.addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyReleased(KeyEvent evt)
			{
				e_sucheKeyReleased(evt);
			}
		});

		lSuche.setText("Suche");

		GroupLayout pSucheEingabeLayout = new GroupLayout(pSucheEingabe);
		pSucheEingabe.setLayout(pSucheEingabeLayout);
		pSucheEingabeLayout.setHorizontalGroup(
			pSucheEingabeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(pSucheEingabeLayout.createSequentialGroup()
				.addContainerGap()
				.addComponent(lSuche)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(eSuche, GroupLayout.DEFAULT_SIZE, 825, Short.MAX_VALUE)
				.addContainerGap())
		);
		pSucheEingabeLayout.setVerticalGroup(
			pSucheEingabeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(pSucheEingabeLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(pSucheEingabeLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(lSuche)
					.addComponent(eSuche, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addContainerGap())
		);

		pSucheAllgemein.add(pSucheEingabe);

		// updateTable's index checks depend on the order of these three entries.
		cbAktiv.setModel(new DefaultComboBoxModel<>(new String[]
		{
			"nur aktive zeigen", "aktive und inaktive zeigen", "nur inaktive zeigen"
		}));
		cbAktiv.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				sucheActionPerformed(evt);
			}
		});
		pSucheAllgemein.add(cbAktiv);

		// Subcategories are included by default.
		cb_inkl_unterkategorien.setSelected(true);
		cb_inkl_unterkategorien.setText("auch Artikel in untergeordneten Kategorien anzeigen");
		cb_inkl_unterkategorien.setFocusable(false);
		cb_inkl_unterkategorien.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				sucheActionPerformed(evt);
			}
		});
		pSucheAllgemein.add(cb_inkl_unterkategorien);

		cbWarnmenge.setText("nur Artikel zeigen, deren Bestand die Warnschwelle erreicht hat");
		cbWarnmenge.setFocusable(false);
		cbWarnmenge.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				sucheActionPerformed(evt);
			}
		});
		pSucheAllgemein.add(cbWarnmenge);

		cbOhneBestandAusblenden.setText("Artikel / Leistungen ohne Bestandsinformation ausblenden (Inventur)");
		cbOhneBestandAusblenden.setToolTipText("zeigt nur Artikel, bei denen im Feld \"Bestand\" ein Wert hinterlegt ist");
		cbOhneBestandAusblenden.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				sucheActionPerformed(evt);
			}
		});
		pSucheAllgemein.add(cbOhneBestandAusblenden);

		cbLeererBestandAusblenden.setText("Artikel / Leistungen mit Bestand = 0 ausblenden (Inventur)");
		cbLeererBestandAusblenden.setToolTipText("zeigt nur Artikel, bei denen im Feld \"Bestand\" ein Wert hinterlegt ist");
		cbLeererBestandAusblenden.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				sucheActionPerformed(evt);
			}
		});
		pSucheAllgemein.add(cbLeererBestandAusblenden);

		FlowLayout flowLayout1 = new FlowLayout(FlowLayout.LEFT);
		jPanel1.setLayout(flowLayout1);

		jLabel2.setText("max.l auf einmal anzeigen");
		jLabel2.setPreferredSize(new Dimension(140, 14));
		jPanel1.add(jLabel2);

		cbLimit.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				sucheActionPerformed(evt);
			}
		});
		jPanel1.add(cbLimit);

		pSucheAllgemein.add(jPanel1);

		tabbedPaneSuche.addTab("Allgemein", pSucheAllgemein);

		// Empty here; VarFelderSucheGUI.initContainer fills it in onInit.
		pWeitereDatenContainer.setLayout(new VerticalLayout());
		jScrollPane1.setViewportView(pWeitereDatenContainer);

		tabbedPaneSuche.addTab("Weitere Daten", jScrollPane1);

		pSuche.getContentContainer().add(tabbedPaneSuche, BorderLayout.CENTER);

		pMain.add(pSuche, BorderLayout.PAGE_START);

		getContentPane().add(pMain, BorderLayout.CENTER);

		pTree.setTitle("Kategorien (Rechtsklick für Optionen)");
		pTree.getContentContainer().setLayout(new BorderLayout());

		// Placeholder root; fillTree in initTree supplies the real content.
		DefaultMutableTreeNode treeNode1 = new DefaultMutableTreeNode("root");
		kategorieTree.setModel(new DefaultTreeModel(treeNode1));
		kategorieTree.setFont(new Font("Tahoma", 1, 12)); // NOI18N
		kategorieTree.setOpaque(false);
		// Handles left clicks that complete a pending move and right clicks that open the category
		// popup. A plain selection change goes through the selection listener below.
		kategorieTree.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent evt)
			{
				kategorieTreeMousePressed(evt);
			}
		});
		// Every change of selection reloads the table for the newly selected category.
		kategorieTree.addTreeSelectionListener(new TreeSelectionListener()
		{
			@Override
			public void valueChanged(TreeSelectionEvent evt)
			{
				kategorieTreeValueChanged(evt);
			}
		});
		jScrollPane2.setViewportView(kategorieTree);

		pTree.getContentContainer().add(jScrollPane2, BorderLayout.CENTER);

		getContentPane().add(pTree, BorderLayout.WEST);

		mFunktionen.setIcon(new ImageIcon(getClass().getResource("/ico/rechner16.png"))); // NOI18N
		mFunktionen.setText("Preisanpassungs-Assistent öffnen");

		mPreisAssistentSelektion.setText("für selektierte Artikel / Leistungen");
		mPreisAssistentSelektion.setToolTipText("Die Preise für alle selektierten Artikel / Leistungen anpassen.");
		mPreisAssistentSelektion.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				mPreisAssistentSelektionActionPerformed(evt);
			}
		});
		mFunktionen.add(mPreisAssistentSelektion);

		mPreisAssistentKategorie.setText("für gewählte Kategorie");
		mPreisAssistentKategorie.setToolTipText("Die Preise für alle Artikel / Leistungen in der ausgewählten Kategorie anpassen (ohne Unterkategorien)");
		mPreisAssistentKategorie.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				mPreisAssistentKategorieActionPerformed(evt);
			}
		});
		mFunktionen.add(mPreisAssistentKategorie);

		mPreisAssistentKategorieInklSub.setText("für gewählte Kategorie inkl. Unterkategorien");
		mPreisAssistentKategorieInklSub.setToolTipText("Die Preise für alle Artikel / Leistungen in der ausgewählten Kategorie anpassen (mit Unterkategorien)");
		mPreisAssistentKategorieInklSub.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				mPreisAssistentKategorieInklSubActionPerformed(evt);
			}
		});
		mFunktionen.add(mPreisAssistentKategorieInklSub);

		menu.add(mFunktionen);

		mEtikettenDruck.setText("Etiketten-Druck");

		mEtikettenHinzufuegen.setText("zu Etiketten-Zusammenstellung hinzufügen");
		mEtikettenHinzufuegen.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				mEtikettenHinzufuegenActionPerformed(evt);
			}
		});
		mEtikettenDruck.add(mEtikettenHinzufuegen);

		mEtikettenModul.setText("Etiketten-Druck-Funktion aufrufen");
		mEtikettenModul.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				mEtikettenModulActionPerformed(evt);
			}
		});
		mEtikettenDruck.add(mEtikettenModul);

		menu.add(mEtikettenDruck);

		setJMenuBar(menu);

		// Sizes the frame to its layout; onInit relies on this when it reads toolBar.getHeight.
		pack();
	}// </editor-fold>//GEN-END:initComponents

	/**
	 * Clears the text and all extra-field filters, then clicks Aktualisieren so the normal refresh
	 * path runs. The checkbox and combo filters keep their values.
	 */
	private void b_suche_leerenActionPerformed(ActionEvent evt)//GEN-FIRST:event_b_suche_leerenActionPerformed
	{//GEN-HEADEREND:event_b_suche_leerenActionPerformed
		eSuche.setText(null);
		VarFelderSucheGUI.reset(varFelderSuche);
		bAktualisieren.doClick();
	}//GEN-LAST:event_b_suche_leerenActionPerformed

	private void bAktualisierenActionPerformed(ActionEvent evt)//GEN-FIRST:event_bAktualisierenActionPerformed
	{//GEN-HEADEREND:event_bAktualisierenActionPerformed
		updateTable();
	}//GEN-LAST:event_bAktualisierenActionPerformed

	private void b_loeschenActionPerformed(ActionEvent evt)//GEN-FIRST:event_b_loeschenActionPerformed
	{//GEN-HEADEREND:event_b_loeschenActionPerformed
		// The wait cursor is turned off again whether or not anything was deleted; the table
		// reloads only when safeDelete returns true.
		MFrame.waitCursor(this, true);
		boolean del = ArtikelFunktionen.safeDelete(tableArtikel.getSelectedIds());
		if (del)
		{
			updateTable();
		}
		MFrame.waitCursor(this, false);
	}//GEN-LAST:event_b_loeschenActionPerformed

	/**
	 * Applies pending refresh requests when the frame is activated. treeAktualisieren is reset
	 * after the tree is rebuilt.
	 */
	private void formInternalFrameActivated(InternalFrameEvent evt)//GEN-FIRST:event_formInternalFrameActivated
	{//GEN-HEADEREND:event_formInternalFrameActivated
		if (tableAktualisieren)
		{
			updateTable();
		}
		if (treeAktualisieren)
		{
			initTree();
			treeAktualisieren = false;
		}
	}//GEN-LAST:event_formInternalFrameActivated

	private void b_kopierenActionPerformed(ActionEvent evt)//GEN-FIRST:event_b_kopierenActionPerformed
	{//GEN-HEADEREND:event_b_kopierenActionPerformed
		int id = tableArtikel.getSelectedId(true, true);
		// Group parts and variants are read while a.id still holds the source id; after the id is
		// set to 0 and the article is saved, a.id is used as the id of the copy.
		Artikel a = Artikel.loadById(id);
		if (a == null)
		{
			return;
		}
		HashMap<Integer, BigDecimal> teilArtikel = ArtikelFunktionen.getGruppierungTeileIds(a.id);
		ArrayList<ArtikelVariante> vars = a.loadArtikelVarianten();
		a.id = 0;
		// For example, Schraube becomes Schraube (Kopie); trim removes whitespace at the ends of
		// the combined name.
		a.bezeichnung = (a.bezeichnung + " (Kopie)").trim();
		a.save();
		if (vars != null && !vars.isEmpty())
		{
			// Variants are copied only if the user confirms. Each one gets id 0 and the copy's
			// article id before it is saved.
			boolean inkLvar = TCMsg.yesNo(null, "Zu dem Artikel existieren " + vars.size() + " Varianten.\nSollen die Varianten auch kopiert werden?");
			if (inkLvar)
			{
				for (ArtikelVariante v : vars)
				{
					v.id = 0;
					v.idArtikel = a.id;
					v.save();
				}
			}
		}
		// Group part assignments (part id to quantity) are copied without asking, whenever
		// getGruppierungTeileIds returned a map.
		if (teilArtikel != null)
		{
			for (Map.Entry<Integer, BigDecimal> entry : teilArtikel.entrySet())
			{
				ArtikelFunktionen.saveArtikelGruppierung(a.id, entry.getKey(), entry.getValue());
			}
		}
		// Opens the copy with PluginArtikelDaten; the table is refreshed whatever the dialog
		// returns.
		ArtikelDialog.open(this, ArtikelDialog.class, a, false, PluginArtikelDaten.class, isWriteAccess());
		updateTable();
	}//GEN-LAST:event_b_kopierenActionPerformed

	private void m_neueKategorieActionPerformed(ActionEvent evt)//GEN-FIRST:event_m_neueKategorieActionPerformed
	{//GEN-HEADEREND:event_m_neueKategorieActionPerformed
		// menuNode is set only by a right-click in the tree.
		if (menuNode == null)
		{
			return;
		}
		String katName = TCMsg.input(null, "Neue Unterkategorie zu: " + menuNode, "unbenannt");
		if (katName == null)
		{
			return;
		}
		// new
		ArtikelTreeFunktionen.saveNode(0, menuNode.id, katName);
		initTree();
	}//GEN-LAST:event_m_neueKategorieActionPerformed

	private void m_umbenennenActionPerformed(ActionEvent evt)//GEN-FIRST:event_m_umbenennenActionPerformed
	{//GEN-HEADEREND:event_m_umbenennenActionPerformed
		if (menuNode == null)
		{
			return;
		}
		String katName = TCMsg.input(null, (menuNode + " umbenennen"), (menuNode.wert));
		if (katName == null)
		{
			return;
		}
		// The current name is the default in the input box. saveNode gets -1 as its parent
		// argument, while the move path passes a real target id.
		ArtikelTreeFunktionen.saveNode(menuNode.id, -1, katName);
		initTree();
	}//GEN-LAST:event_m_umbenennenActionPerformed

	private void m_deleteActionPerformed(ActionEvent evt)//GEN-FIRST:event_m_deleteActionPerformed
	{//GEN-HEADEREND:event_m_deleteActionPerformed
		if (menuNode == null)
		{
			return;
		}
		boolean del = Message.yesNo(this, "Kategorie " + menuNode + " und den gesamten Inhalt wirklich löschen?");
		// The tree is rebuilt only after a confirmed deletion.
		if (del)
		{
			ArtikelTreeFunktionen.deleteNode(menuNode.id);
			initTree();
		}
	}//GEN-LAST:event_m_deleteActionPerformed

	private void kategorieTreeValueChanged(TreeSelectionEvent evt)//GEN-FIRST:event_kategorieTreeValueChanged
	{//GEN-HEADEREND:event_kategorieTreeValueChanged
		// Every selection change, including one made by initTree, reaches updateTable.
		updateTable();
	}//GEN-LAST:event_kategorieTreeValueChanged

	/**
	 * Needs a selected category with an id of 0 or more, so the -1 pseudo node is rejected. The
	 * article is saved before the dialog opens so it already has an id, and a positive dialog
	 * result reloads the table and selects the new row.
	 */
	private void m_neuer_artikelActionPerformed(ActionEvent evt)//GEN-FIRST:event_m_neuer_artikelActionPerformed
	{//GEN-HEADEREND:event_m_neuer_artikelActionPerformed
		ComboItem selKat = ArtikelTreeFunktionen.getSelectedComboItem(kategorieTree);
		if (selKat != null && selKat.id >= 0)
		{
			Artikel a = new Artikel();
			a.idKategorie = selKat.id;
			a.save();
			boolean update = ArtikelDialog.open(this, ArtikelDialog.class, a, true, PluginArtikelDaten.class, isWriteAccess());
			if (update)
			{
				updateTable();
				tableArtikel.selectRowById(a.id);
			}
			return;
		}
		Message.error(this, "Keine Kategorie ausgewählt");
	}//GEN-LAST:event_m_neuer_artikelActionPerformed

	private void kategorieTreeMousePressed(MouseEvent evt)//GEN-FIRST:event_kategorieTreeMousePressed
	{//GEN-HEADEREND:event_kategorieTreeMousePressed
		// Left click: finishes an article move if the toggle is on, otherwise a category move if
		// katToMove is set. The target is the node under the pointer, looked up with false as the
		// last argument, where the right-click path uses true.
		if (evt.getButton() == MouseEvent.BUTTON1)
		{
			if (b_verschieben.isSelected())
			{
				// The toggle is released before the prompt, so a cancelled move also ends move
				// mode.
				b_verschieben.setSelected(false);
				if (moveList != null && !moveList.isEmpty())
				{
					ComboItem moveToKat = ArtikelTreeFunktionen.getComboItem(kategorieTree, evt.getX(), evt.getY(), false);
					boolean move = Message.yesNo(this, "Die ausgewählten " + moveList.size() + " Artikel wirklich in die Kategorie " + moveToKat.wert + " verschieben?");
					if (move)
					{
						MFrame.waitCursor(this, true);
						Artikel.kategorieAendern(moveList, moveToKat.id);
						InfoWindow.open("Artikel verschoben", kategorieTree);
						updateTable();
						MFrame.waitCursor(this, false);
					}
					// Cleared whether or not the move was confirmed.
					moveList = null;
				}
				else
				{
					Message.error(this, "Liste leer");
				}
			}
			else
			{
				if (katToMove != null)
				{
					ComboItem moveToKat = ArtikelTreeFunktionen.getComboItem(kategorieTree, evt.getX(), evt.getY(), false);
					// Dropping a category onto itself returns early and leaves katToMove set, so a
					// later click can still pick a target.
					if (moveToKat.id == katToMove.id)
					{
						return;
					}
					boolean move = TCMsg.yesNo("Kategorie verschieben", "Kategorie " + katToMove.wert + " nach " + moveToKat.wert + " verschieben?");
					if (move)
					{
						// Reparents by saving the category with its own id, the target as parent
						// and its name unchanged.
						ArtikelTreeFunktionen.saveNode(katToMove.id, moveToKat.id, katToMove.wert);
						initTree();
					}
					katToMove = null;
				}
			}
		}
		else if (evt.getButton() == MouseEvent.BUTTON3)
		{
			// Reset first, so a right-click on empty space leaves no stale category for the popup
			// actions.
			menuNode = null;
			ComboItem i = ArtikelTreeFunktionen.getComboItem(kategorieTree, evt.getX(), evt.getY(), true);
			if (i == null)
			{
				return;
			}
			m_kategorie.setText("Kategorie: " + i.wert);
			menuNode = i;
			// Delete is hidden for ids of 0 and below, such as the -1 pseudo node; the other popup
			// items stay visible.
			if (menuNode.id <= 0)
			{
				m_delete.setVisible(false);
			}
			else
			{
				m_delete.setVisible(true);
			}
			popupMenu.show(kategorieTree, evt.getX(), evt.getY());
		}
	}//GEN-LAST:event_kategorieTreeMousePressed

	private void e_sucheKeyReleased(KeyEvent evt)//GEN-FIRST:event_e_sucheKeyReleased
	{//GEN-HEADEREND:event_e_sucheKeyReleased
		// With search-as-you-type enabled in Config, every key release queries; otherwise only
		// Enter does.
		if (Config.isTypeSearch() || evt.getKeyCode() == KeyEvent.VK_ENTER)
		{
			updateTable();
		}
	}//GEN-LAST:event_e_sucheKeyReleased

	private void sucheActionPerformed(ActionEvent evt)//GEN-FIRST:event_sucheActionPerformed
	{//GEN-HEADEREND:event_sucheActionPerformed
		updateTable();
	}//GEN-LAST:event_sucheActionPerformed

	private void b_verschiebenActionPerformed(ActionEvent evt)//GEN-FIRST:event_b_verschiebenActionPerformed
	{//GEN-HEADEREND:event_b_verschiebenActionPerformed
		// Runs after the toggle has changed state. With rows selected and the toggle now on, their
		// ids go into moveList; turning it off leaves moveList as it was. With no selection the
		// toggle is reset.
		ArrayList<Integer> sel = tableArtikel.getSelectedIds();
		if (sel != null && !sel.isEmpty())
		{
			if (b_verschieben.isSelected())
			{
				moveList = sel;
				InfoWindow.open("Ziel-Kategorie wählen...", kategorieTree);
			}
		}
		else
		{
			Message.info(this, "Es sind keine Artikel zum Verschieben ausgewählt.");
			b_verschieben.setSelected(false);
		}
	}//GEN-LAST:event_b_verschiebenActionPerformed

	private void b_neuActionPerformed(ActionEvent evt)//GEN-FIRST:event_b_neuActionPerformed
	{//GEN-HEADEREND:event_b_neuActionPerformed
		// Delegates to the popup item, so both paths share its category check.
		m_neuer_artikel.doClick();
	}//GEN-LAST:event_b_neuActionPerformed

	private void mPreisAssistentSelektionActionPerformed(ActionEvent evt)//GEN-FIRST:event_mPreisAssistentSelektionActionPerformed
	{//GEN-HEADEREND:event_mPreisAssistentSelektionActionPerformed
		ArrayList<Artikel> list = Artikel.loadByIds(tableArtikel.getSelectedIds());
		// The PreisAenderungsDialog constructor is called for its effect. The table is refreshed
		// if tableAktualisieren is true once it returns.
		new PreisAenderungsDialog(list);
		if (tableAktualisieren)
		{
			updateTable();
		}
	}//GEN-LAST:event_mPreisAssistentSelektionActionPerformed

	private void mPreisAssistentKategorieActionPerformed(ActionEvent evt)//GEN-FIRST:event_mPreisAssistentKategorieActionPerformed
	{//GEN-HEADEREND:event_mPreisAssistentKategorieActionPerformed
		preisAssistentKategorie(false);
	}//GEN-LAST:event_mPreisAssistentKategorieActionPerformed

	private void mPreisAssistentKategorieInklSubActionPerformed(ActionEvent evt)//GEN-FIRST:event_mPreisAssistentKategorieInklSubActionPerformed
	{//GEN-HEADEREND:event_mPreisAssistentKategorieInklSubActionPerformed
		preisAssistentKategorie(true);
	}//GEN-LAST:event_mPreisAssistentKategorieInklSubActionPerformed

	private void artikelTableMouseReleased(MouseEvent evt)//GEN-FIRST:event_artikelTableMouseReleased
	{//GEN-HEADEREND:event_artikelTableMouseReleased
		// Opens the existing article without a plugin class, and reloads and reselects the row
		// only when the dialog reports a change.
		if (evt.getClickCount() == 2)
		{
			int selId = tableArtikel.getSelectedId();
			Artikel selArtikel = Artikel.loadById(selId);
			if (selArtikel == null)
			{
				return;
			}
			boolean update = ArtikelDialog.open(this, ArtikelDialog.class, selArtikel, false, (Class) null, isWriteAccess());
			if (update)
			{
				updateTable();
				tableArtikel.selectRowById(selArtikel.id);
			}
		}
	}//GEN-LAST:event_artikelTableMouseReleased

	private void mMoveActionPerformed(ActionEvent evt)//GEN-FIRST:event_mMoveActionPerformed
	{//GEN-HEADEREND:event_mMoveActionPerformed
		// Set before the null check, so a null menuNode also clears a pending category move.
		katToMove = menuNode;
		if (menuNode == null)
		{
			return;
		}
		InfoWindow.open("Ziel-Kategorie wählen...", kategorieTree);
	}//GEN-LAST:event_mMoveActionPerformed

	private void mEtikettenHinzufuegenActionPerformed(ActionEvent evt)//GEN-FIRST:event_mEtikettenHinzufuegenActionPerformed
	{//GEN-HEADEREND:event_mEtikettenHinzufuegenActionPerformed
		// Needs an open label frame instance; when getModulFrame2 returns null the action does
		// nothing.
		EtikettenFrame ef = (EtikettenFrame) ModulFunktionen.getModulFrame2(EtikettenFrame.class);
		if (ef == null)
		{
			return;
		}
		ArrayList<Integer> idArtikelList = tableArtikel.getSelectedIds();
		String titel = "Artikel-Etiketten";
		if (idArtikelList == null || idArtikelList.isEmpty())
		{
			TCMsg.error(titel, "Es sind keine Artikel ausgewählt");
			return;
		}
		String input = TCMsg.input(titel, "Wie viele Etiketten pro Artikel zur Zusammenstellung hinzufügen?", "1");
		if (input == null)
		{
			return;
		}
		// With input 3 and four selected articles, addArtikel receives those four ids and the
		// count 3.
		int anzahl = TCC.toInt(input);
		ef.addArtikel(idArtikelList, anzahl);
		TCMsg.info(titel, idArtikelList.size() + " Artikel wurden zur Etiketten-Zusammenstellung hinzugefügt.");

	}//GEN-LAST:event_mEtikettenHinzufuegenActionPerformed

	private void mEtikettenModulActionPerformed(ActionEvent evt)//GEN-FIRST:event_mEtikettenModulActionPerformed
	{//GEN-HEADEREND:event_mEtikettenModulActionPerformed
		ModulFunktionen.openModul(EtikettenFrame.class, true);
	}//GEN-LAST:event_mEtikettenModulActionPerformed

	/**
	 * Loads the selected category's articles, with or without subcategories, into the price
	 * dialog. The node's id is passed unchanged, so the -1 pseudo node also reaches
	 * loadByIdKategorie.
	 */
	private void preisAssistentKategorie(boolean inklUnterkat)
	{
		ComboItem selKat = ArtikelTreeFunktionen.getSelectedComboItem(kategorieTree);
		if (selKat == null)
		{
			Message.error("Keine Kategorie ausgewählt");
			return;
		}
		ArrayList<Artikel> list = Artikel.loadByIdKategorie(selKat.id, inklUnterkat);
		new PreisAenderungsDialog(list);
		if (tableAktualisieren)
		{
			updateTable();
		}
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private JXTable artikelTable;
	private JButton bAktualisieren;
	private JButton b_kopieren;
	private JButton b_loeschen;
	private JButton b_neu;
	private JButton b_suche_leeren;
	private JToggleButton b_verschieben;
	private JComboBox cbAktiv;
	private JCheckBox cbLeererBestandAusblenden;
	/**
	 * Its entries come from onInit, not from initComponents.
	 */
	private JComboBox cbLimit;
	private JCheckBox cbOhneBestandAusblenden;
	private JCheckBox cbWarnmenge;
	private JCheckBox cb_inkl_unterkategorien;
	private JTextField eSuche;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JPanel jPanel1;
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane2;
	/**
	 * The category tree is the source of selKat in updateTable and the target of every move and
	 * popup action.
	 */
	private JXTree kategorieTree;
	private JLabel lSuche;
	private JLabel l_selKat;
	private JMenu mEtikettenDruck;
	private JMenuItem mEtikettenHinzufuegen;
	private JMenuItem mEtikettenModul;
	private JMenu mFunktionen;
	private JMenuItem mMove;
	private JMenuItem mPreisAssistentKategorie;
	private JMenuItem mPreisAssistentKategorieInklSub;
	private JMenuItem mPreisAssistentSelektion;
	private JMenuItem m_delete;
	private JMenuItem m_kategorie;
	private JMenuItem m_neueKategorie;
	private JMenuItem m_neuer_artikel;
	private JMenuItem m_umbenennen;
	private JMenuBar menu;
	private JPanel pMain;
	private JXTitledPanel pSuche;
	private JPanel pSucheAllgemein;
	private JPanel pSucheEingabe;
	private JXTitledPanel pTabelle;
	private JPanel pTabelleToolbar;
	private JXTitledPanel pTree;
	private JPanel pWeitereDatenContainer;
	/**
	 * Shared by all right-clicks in the tree; its items act on menuNode.
	 */
	private JPopupMenu popupMenu;
	private JSeparator sep1;
	private JSeparator sep2;
	private JScrollPane spArtikel;
	private JTabbedPane tabbedPaneSuche;
	/**
	 * onInit appends the print button after the buttons added here and sizes it to this toolbar's
	 * height.
	 */
	private JToolBar toolBar;
	// End of variables declaration//GEN-END:variables
}
