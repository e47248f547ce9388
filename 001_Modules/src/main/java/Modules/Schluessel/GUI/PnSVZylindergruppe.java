/*
 * Keeps cylinder groups (Schliessgruppe records) in a tab panel. The left side has a list of
 * groups that can be filtered, plus three tabs for the cylinders, keys and subgroups of the marked
 * group; the right side has a toolbar and an edit form. The group list's selection listener drives
 * the panel. It loads the marked record into selectedZylindergruppe, fills the form and the plant
 * combo, and requeries the three relation tables with SQL conditions built from that group's
 * subgroup ids. The assign buttons open checkbox dialogs, then save or delete only those relation
 * rows whose ticked state differs from the stored one. onInit wires the four Table helpers to
 * their JXTables and SQL sources, and every refresh method queries through those helpers.
 */
package Modules.Schluessel.GUI;

import Control.DBAccess.Config;

import Desktop.InfoWindow;
import Desktop.ModulFunktionen;

import Layouts.FormularLayout;

import Model.ComboItem;

import Modules.Schluessel.Control.Druck;
import Modules.Schluessel.Model.BezGruppeUntergruppe;
import Modules.Schluessel.Model.BezSchluesselSchliessgruppe;
import Modules.Schluessel.Model.BezZylinderSchliessgruppe;
import Modules.Schluessel.Model.Schliessanlage;
import Modules.Schluessel.Model.Schliessgruppe;
import Modules.Schluessel.Model.Schluessel;
import Modules.Schluessel.Model.SchluesselTyp;
import Modules.Schluessel.Model.Zylinder;

import Tools.Beans.ToolBarH;
import Tools.DBRead;
import Tools.Dialoge.CheckBoxListDialog;
import Tools.JavaExtensions.Message;
import Tools.Pakete.TabSystem.AbstractTabPanel;
import Tools.Tables.Table;
import Tools.ToolClass;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

/**
 * Two fields hold state shared across handlers: the plant picked in the edit form and the group
 * marked in the list. Save, assign, jump and refresh all read these fields instead of reading the
 * widgets directly.
 */
public class PnSVZylindergruppe extends AbstractTabPanel {

	/**
	 * Only builds the widgets; table wiring and data loading happen in onInit and onUpdate.
	 */
	public PnSVZylindergruppe() {
		initComponents();
	}

	/**
	 * Plant picked in the edit form's combo box. selectSchliessanlage copies it in, and save reads
	 * only its id into the group's id_schliessanlage.
	 */
	private Schliessanlage selectedSchliessanlageCB = new Schliessanlage();

	/**
	 * Group currently marked in the list. An id of zero or less counts as no stored group, and the
	 * assign and jump buttons then show a hint. selectGruppe replaces this object and never leaves
	 * it null, so handlers read .id without a null check.
	 */
	private Schliessgruppe selectedZylindergruppe = new Schliessgruppe();

	/**
	 * Each call disables create, save, delete and the three assign buttons. Print and the jump
	 * buttons are left untouched.
	 */
	@Override
	protected void onAccessRightChange() 
	{
		this.b_Neu.setEnabled(false);
		this.b_Speichern.setEnabled(false);
		this.b_Loeschen.setEnabled(false);
		
		// Beziehungen

		this.b_zylinder_bearb.setEnabled(false);
		this.b_schluessel_bearb.setEnabled(false);
		this.b_untergruppen_bearb.setEnabled(false);
	}
	/**
	 * The embedded newline splits the tab caption into two parts.
	 */
	@Override
	protected String getTitel() {
		return "Zylinder-\ngruppen";
	} 

	/**
	 * Refreshes the group list and relation tables first, then rebuilds the edit combo and
	 * re-selects the plant. Last, it replaces the filter combo's model, whose first entry "alle"
	 * becomes the selected item because DefaultComboBoxModel selects the first element added to an
	 * empty model.
	 */
	@Override
	protected void onUpdate(){
		updateTable();
		updateComboBoxen();
		initFilterComboBoxen();
	}

	/**
	 * Creates every widget and lays them out. The left panel (filters, group list, relation tabs)
	 * goes into CENTER of the BorderLayout, the right panel (toolbar, edit form) into EAST. Each
	 * listener only forwards the event to a private handler further down.
	 */
	private void initComponents() {
		p_links = new JPanel();
		sp_gruppenliste = new JScrollPane();
		t_gruppenliste = new JXTable();
		tp_beziehungen = new JTabbedPane();
		p_zylinder = new JPanel();
		sp_zylinder = new JScrollPane();
		t_zylinder = new JXTable();
		b_beschreibung10 = new JLabel();
		tb_zylinder = new JToolBar();
		b_zylinder_bearb = new JButton();
		b_zylinder = new JButton();
		p_schluessel = new JPanel();
		sp_schluessel = new JScrollPane();
		t_schluessel = new JXTable();
		b_beschreibung12 = new JLabel();
		tb_schluessel = new JToolBar();
		b_schluessel_bearb = new JButton();
		b_protokoll_schluessel= new JButton();
		b_schluessel = new JButton();
		p_untergruppen = new JPanel();
		sp_untergruppen = new JScrollPane();
		t_untergruppen = new JXTable();
		b_beschreibung11 = new JLabel();
		tb_gruppen = new JToolBar();
		b_untergruppen_bearb = new JButton();
		b_untergruppe = new JButton();
		cb_schliessanlage = new JComboBox();
		l_schliessanlage1 = new JLabel();
		l_textfilter = new JLabel();
		e_textfilter = new JTextField();
		b_beschreibung9 = new JLabel();
		p_rechts = new JPanel();
		toolBar = new ToolBarH();
		b_Neu = new JButton();
		b_Speichern = new JButton();
		b_Loeschen = new JButton();
		b_Drucken = new JButton();
		p_eingabe = new JPanel();
		p_gruppe = new JPanel();
		l_bemerkung = new JLabel();
		scroll_bemerkung = new JScrollPane();
		e_bemerkung = new JTextArea();
		cb_schliessanlage1 = new JComboBox();
		l_schliessanlage = new JLabel();
		l_gruppe = new JLabel();
		e_gruppe = new JTextField();

		setLayout(new BorderLayout());

		p_links.setBorder(BorderFactory.createEtchedBorder());

		// Each JXTable starts with an empty model; its real columns are set up through the
		// matching Table helper in onInit.
		t_gruppenliste.setModel(new DefaultTableModel(
			new Object [][] {

			},
			new String [] {

			}
		));
		sp_gruppenliste.setViewportView(t_gruppenliste);

		// Bold Tahoma makes the relation tab captions stand out from the table text.
		tp_beziehungen.setFont(new Font("Tahoma", 1, 11));

		t_zylinder.setModel(new DefaultTableModel(
			new Object [][] {

			},
			new String [] {

			}
		));
		// A double click on a cylinder row jumps to that cylinder in the cylinder tab.
		t_zylinder.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent evt) {
				t_zylinderMouseClicked(evt);
			}
		});
		sp_zylinder.setViewportView(t_zylinder);

		b_beschreibung10.setText("Zylinder dieser Zylindergruppe");

		// The toolbars under each relation table cannot be dragged off the panel.
		tb_zylinder.setFloatable(false);
		tb_zylinder.setRollover(true);

		// Icons come from the classpath. getResource returns null for a missing file, and the
		// ImageIcon constructor does not accept a null URL, so each listed image has to exist.
		b_zylinder_bearb.setIcon(new ImageIcon(getClass().getResource("/smp1/auswahlliste.png")));
		b_zylinder_bearb.setText("Zylinder zuweisen");
		b_zylinder_bearb.setToolTipText("festlegen welche Zylinder zur markierten Zylindergruppe gehören");
		b_zylinder_bearb.setFocusable(false);
		b_zylinder_bearb.setHorizontalTextPosition(SwingConstants.CENTER);
		b_zylinder_bearb.setVerticalAlignment(SwingConstants.BOTTOM);
		b_zylinder_bearb.setVerticalTextPosition(SwingConstants.BOTTOM);
		b_zylinder_bearb.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				b_zylinder_bearbActionPerformed(evt);
			}
		});
		tb_zylinder.add(b_zylinder_bearb);

		b_zylinder.setIcon(new ImageIcon(getClass().getResource("/smp1/aktualisieren.png")));
		b_zylinder.setText("Zum Zylinder");
		b_zylinder.setToolTipText("zum markierten Zylinder wechseln");
		b_zylinder.setFocusable(false);
		b_zylinder.setHorizontalTextPosition(SwingConstants.CENTER);
		b_zylinder.setVerticalAlignment(SwingConstants.BOTTOM);
		b_zylinder.setVerticalTextPosition(SwingConstants.BOTTOM);
		b_zylinder.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				b_zylinderActionPerformed(evt);
			}
		});
		tb_zylinder.add(b_zylinder);

		GroupLayout p_zylinderLayout = new GroupLayout(p_zylinder);
		p_zylinder.setLayout(p_zylinderLayout);
		p_zylinderLayout.setHorizontalGroup(
			p_zylinderLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(GroupLayout.Alignment.TRAILING, p_zylinderLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(p_zylinderLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
					.addComponent(sp_zylinder, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 334, Short.MAX_VALUE)
					.addComponent(b_beschreibung10, GroupLayout.Alignment.LEADING)
					.addComponent(tb_zylinder, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 334, Short.MAX_VALUE))
				.addContainerGap())
		);
		p_zylinderLayout.setVerticalGroup(
			p_zylinderLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(p_zylinderLayout.createSequentialGroup()
				.addContainerGap()
				.addComponent(b_beschreibung10)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(sp_zylinder, GroupLayout.DEFAULT_SIZE, 175, Short.MAX_VALUE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(tb_zylinder, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
		);

		// The tabs run cylinders, keys, subgroups, and all three panels use the same label, table
		// and toolbar arrangement.
		tp_beziehungen.addTab("Zylinder", p_zylinder);

		t_schluessel.setModel(new DefaultTableModel(
			new Object [][] {

			},
			new String [] {

			}
		));
		t_schluessel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent evt) {
				t_schluesselMouseClicked(evt);
			}
		});
		sp_schluessel.setViewportView(t_schluessel);

		b_beschreibung12.setText("Schlüssel dieser Zylindergruppe");

		tb_schluessel.setFloatable(false);
		tb_schluessel.setRollover(true);

		b_schluessel_bearb.setIcon(new ImageIcon(getClass().getResource("/smp1/auswahlliste.png")));
		b_schluessel_bearb.setText("Schlüssel zuweisen");
		b_schluessel_bearb.setToolTipText("festlegen welche Schlüssel zur markierten Zylindergruppe gehören");
		b_schluessel_bearb.setFocusable(false);
		b_schluessel_bearb.setHorizontalTextPosition(SwingConstants.CENTER);
		b_schluessel_bearb.setVerticalAlignment(SwingConstants.BOTTOM);
		b_schluessel_bearb.setVerticalTextPosition(SwingConstants.BOTTOM);
		b_schluessel_bearb.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				b_schluessel_bearbActionPerformed(evt);
			}
		});
		tb_schluessel.add(b_schluessel_bearb);

		// The protocol button sits between the assign and jump buttons in the key toolbar and
		// works on the marked key row.
		b_protokoll_schluessel.setIcon(new ImageIcon(getClass().getResource("/smp1/aktualisieren.png")));
		b_protokoll_schluessel.setText("Zum Protokoll");
		b_protokoll_schluessel.setToolTipText("Protokoll für den markierten Schlüssel anzeigen");
		b_protokoll_schluessel.setFocusable(false);
		b_protokoll_schluessel.setHorizontalTextPosition(SwingConstants.CENTER);
		b_protokoll_schluessel.setVerticalAlignment(SwingConstants.BOTTOM);
		b_protokoll_schluessel.setVerticalTextPosition(SwingConstants.BOTTOM);
		b_protokoll_schluessel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				b_protokoll_schluesselActionPerformed(evt);
			}
		});
		tb_schluessel.add(b_protokoll_schluessel);

		b_schluessel.setIcon(new ImageIcon(getClass().getResource("/smp1/aktualisieren.png")));
		b_schluessel.setText("Zum Schlüssel");
		b_schluessel.setToolTipText("zum markierten Schlüssel wechseln");
		b_schluessel.setFocusable(false);
		b_schluessel.setHorizontalTextPosition(SwingConstants.CENTER);
		b_schluessel.setVerticalAlignment(SwingConstants.BOTTOM);
		b_schluessel.setVerticalTextPosition(SwingConstants.BOTTOM);
		b_schluessel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				b_schluesselActionPerformed(evt);
			}
		});
		tb_schluessel.add(b_schluessel);

		GroupLayout p_schluesselLayout = new GroupLayout(p_schluessel);
		p_schluessel.setLayout(p_schluesselLayout);
		p_schluesselLayout.setHorizontalGroup(
			p_schluesselLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(GroupLayout.Alignment.TRAILING, p_schluesselLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(p_schluesselLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
					.addComponent(sp_schluessel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 334, Short.MAX_VALUE)
					.addComponent(b_beschreibung12, GroupLayout.Alignment.LEADING)
					.addComponent(tb_schluessel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 334, Short.MAX_VALUE))
				.addContainerGap())
		);
		p_schluesselLayout.setVerticalGroup(
			p_schluesselLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(p_schluesselLayout.createSequentialGroup()
				.addContainerGap()
				.addComponent(b_beschreibung12)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(sp_schluessel, GroupLayout.DEFAULT_SIZE, 175, Short.MAX_VALUE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(tb_schluessel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
		);

		tp_beziehungen.addTab("Schlüssel", p_schluessel);

		t_untergruppen.setModel(new DefaultTableModel(
			new Object [][] {

			},
			new String [] {

			}
		));
		t_untergruppen.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent evt) {
				t_untergruppenMouseClicked(evt);
			}
		});
		sp_untergruppen.setViewportView(t_untergruppen);

		b_beschreibung11.setText("Untergruppen dieser Zylindergruppe");

		tb_gruppen.setFloatable(false);
		tb_gruppen.setRollover(true);

		b_untergruppen_bearb.setIcon(new ImageIcon(getClass().getResource("/smp1/auswahlliste.png")));
		b_untergruppen_bearb.setText("Untergruppe zuweisen");
		b_untergruppen_bearb.setToolTipText("festlegen welche Untergruppen die markierte Zylindergruppe hat");
		b_untergruppen_bearb.setFocusable(false);
		b_untergruppen_bearb.setHorizontalTextPosition(SwingConstants.CENTER);
		b_untergruppen_bearb.setVerticalAlignment(SwingConstants.BOTTOM);
		b_untergruppen_bearb.setVerticalTextPosition(SwingConstants.BOTTOM);
		b_untergruppen_bearb.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				b_untergruppen_bearbActionPerformed(evt);
			}
		});
		tb_gruppen.add(b_untergruppen_bearb);

		b_untergruppe.setIcon(new ImageIcon(getClass().getResource("/smp1/aktualisieren.png")));
		b_untergruppe.setText("Zur Untergruppe");
		b_untergruppe.setToolTipText("zur markierten Untergruppe wechseln");
		b_untergruppe.setFocusable(false);
		b_untergruppe.setHorizontalTextPosition(SwingConstants.CENTER);
		b_untergruppe.setVerticalAlignment(SwingConstants.BOTTOM);
		b_untergruppe.setVerticalTextPosition(SwingConstants.BOTTOM);
		b_untergruppe.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				b_untergruppeActionPerformed(evt);
			}
		});
		tb_gruppen.add(b_untergruppe);

		GroupLayout p_untergruppenLayout = new GroupLayout(p_untergruppen);
		p_untergruppen.setLayout(p_untergruppenLayout);
		p_untergruppenLayout.setHorizontalGroup(
			p_untergruppenLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(GroupLayout.Alignment.TRAILING, p_untergruppenLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(p_untergruppenLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
					.addComponent(sp_untergruppen, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 334, Short.MAX_VALUE)
					.addComponent(b_beschreibung11, GroupLayout.Alignment.LEADING)
					.addComponent(tb_gruppen, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 334, Short.MAX_VALUE))
				.addContainerGap())
		);
		p_untergruppenLayout.setVerticalGroup(
			p_untergruppenLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(p_untergruppenLayout.createSequentialGroup()
				.addContainerGap()
				.addComponent(b_beschreibung11)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(sp_untergruppen, GroupLayout.DEFAULT_SIZE, 175, Short.MAX_VALUE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(tb_gruppen, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
		);

		tp_beziehungen.addTab("Untergruppen", p_untergruppen);

		cb_schliessanlage.setToolTipText("Schließanlage zu der die gesuchte Zylindergruppe gehört");
		cb_schliessanlage.setDoubleBuffered(true);
		// Changing the plant filter requeries only the group list, not the relation tables.
		cb_schliessanlage.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				cb_schliessanlageActionPerformed(evt);
			}
		});

		l_schliessanlage1.setHorizontalAlignment(SwingConstants.RIGHT);
		l_schliessanlage1.setText("Schließanlage");

		l_textfilter.setHorizontalAlignment(SwingConstants.RIGHT);
		l_textfilter.setText("Suche");

		e_textfilter.setToolTipText("Bezeichnung und Bemerkungen der gesuchten Zylindergruppe");
		// Key releases go to e_textfilterKeyReleased, which decides between search-as-you-type and
		// searching on Enter only.
		e_textfilter.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent evt) {
				e_textfilterKeyReleased(evt);
			}
		});

		b_beschreibung9.setText("Liste der Zylindergruppen");

		GroupLayout p_linksLayout = new GroupLayout(p_links);
		p_links.setLayout(p_linksLayout);
		// The filter label and combo, and the search label and field, each form a row with an
		// 80-pixel label, a 10-pixel gap and a stretchable input.
		p_linksLayout.setHorizontalGroup(
			p_linksLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(GroupLayout.Alignment.TRAILING, p_linksLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(p_linksLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
					.addComponent(sp_gruppenliste, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 359, Short.MAX_VALUE)
					.addComponent(tp_beziehungen, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 359, Short.MAX_VALUE)
					.addGroup(p_linksLayout.createSequentialGroup()
						.addComponent(l_schliessanlage1, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
						.addGap(10, 10, 10)
						.addComponent(cb_schliessanlage, 0, 269, Short.MAX_VALUE))
					.addGroup(p_linksLayout.createSequentialGroup()
						.addComponent(l_textfilter, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
						.addGap(10, 10, 10)
						.addComponent(e_textfilter, GroupLayout.DEFAULT_SIZE, 269, Short.MAX_VALUE))
					.addComponent(b_beschreibung9, GroupLayout.Alignment.LEADING))
				.addContainerGap())
		);
		p_linksLayout.setVerticalGroup(
			p_linksLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(p_linksLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(p_linksLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(l_textfilter, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
					.addComponent(e_textfilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(p_linksLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(l_schliessanlage1, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
					.addComponent(cb_schliessanlage, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(b_beschreibung9)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(sp_gruppenliste, GroupLayout.DEFAULT_SIZE, 236, Short.MAX_VALUE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(tp_beziehungen, GroupLayout.PREFERRED_SIZE, 291, GroupLayout.PREFERRED_SIZE)
				.addContainerGap())
		);

		// The left panel takes whatever space remains; the right panel keeps its preferred width
		// in EAST.
		add(p_links, BorderLayout.CENTER);

		toolBar.setRollover(true);

		b_Neu.setIcon(new ImageIcon(getClass().getResource("/smp1/neu.png")));
		b_Neu.setText("Neu");
		b_Neu.setToolTipText("eine neue Zylindergruppe anlegen");
		b_Neu.setFocusable(false);
		b_Neu.setHorizontalTextPosition(SwingConstants.CENTER);
		b_Neu.setVerticalAlignment(SwingConstants.BOTTOM);
		b_Neu.setVerticalTextPosition(SwingConstants.BOTTOM);
		b_Neu.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				b_NeuActionPerformed(evt);
			}
		});
		toolBar.add(b_Neu);

		b_Speichern.setIcon(new ImageIcon(getClass().getResource("/smp1/speichern.png")));
		b_Speichern.setText("Speichern");
		b_Speichern.setToolTipText("Änderungen speichern");
		b_Speichern.setFocusable(false);
		b_Speichern.setHorizontalTextPosition(SwingConstants.CENTER);
		b_Speichern.setVerticalAlignment(SwingConstants.BOTTOM);
		b_Speichern.setVerticalTextPosition(SwingConstants.BOTTOM);
		b_Speichern.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				b_SpeichernActionPerformed(evt);
			}
		});
		toolBar.add(b_Speichern);

		b_Loeschen.setIcon(new ImageIcon(getClass().getResource("/smp1/loeschen.png")));
		b_Loeschen.setText("Löschen");
		b_Loeschen.setToolTipText("markierte Zylindergruppe löschen");
		b_Loeschen.setFocusable(false);
		b_Loeschen.setHorizontalTextPosition(SwingConstants.CENTER);
		b_Loeschen.setVerticalAlignment(SwingConstants.BOTTOM);
		b_Loeschen.setVerticalTextPosition(SwingConstants.BOTTOM);
		b_Loeschen.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				b_LoeschenActionPerformed(evt);
			}
		});
		toolBar.add(b_Loeschen);

		b_Drucken.setIcon(new ImageIcon(getClass().getResource("/smp1/drucken.png")));
		b_Drucken.setText("Drucken");
		b_Drucken.setToolTipText("Zylindergruppen drucken");
		b_Drucken.setFocusable(false);
		b_Drucken.setHorizontalTextPosition(SwingConstants.CENTER);
		b_Drucken.setVerticalAlignment(SwingConstants.BOTTOM);
		b_Drucken.setVerticalTextPosition(SwingConstants.BOTTOM);
		b_Drucken.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				b_DruckenActionPerformed(evt);
			}
		});
		toolBar.add(b_Drucken);

		p_eingabe.setBorder(BorderFactory.createTitledBorder("Zylindergruppe bearbeiten"));

		FormularLayout formularLayout1 = new FormularLayout();
		formularLayout1.setLabelWidth(130);
		p_gruppe.setLayout(formularLayout1);

		l_bemerkung.setHorizontalAlignment(SwingConstants.RIGHT);
		l_bemerkung.setText("Bemerkung");

		e_bemerkung.setColumns(20);
		e_bemerkung.setLineWrap(true);
		e_bemerkung.setRows(5);
		e_bemerkung.setToolTipText("Bemerkungen zu dieser Zylindergruppe");
		e_bemerkung.setWrapStyleWord(true);
		scroll_bemerkung.setViewportView(e_bemerkung);

		// cb_schliessanlage1 is the plant choice stored with the group and gets "keine" as its
		// first entry. cb_schliessanlage is only the list filter and gets "alle" first.
		cb_schliessanlage1.setToolTipText("Schließanlage zu der diese Zylindergruppe gehört");

		l_schliessanlage.setHorizontalAlignment(SwingConstants.RIGHT);
		l_schliessanlage.setText("Schließanlage");

		l_gruppe.setHorizontalAlignment(SwingConstants.RIGHT);
		l_gruppe.setText("Zylindergruppenbezeichnung");

		e_gruppe.setToolTipText("Bezeichnung dieser Zylindergruppe");

		GroupLayout p_eingabeLayout = new GroupLayout(p_eingabe);
		p_eingabe.setLayout(p_eingabeLayout);
		p_eingabeLayout.setHorizontalGroup(
			p_eingabeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addComponent(p_gruppe, GroupLayout.PREFERRED_SIZE, 352, GroupLayout.PREFERRED_SIZE)
			.addGroup(p_eingabeLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(p_eingabeLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
					.addComponent(l_gruppe, GroupLayout.DEFAULT_SIZE, 146, Short.MAX_VALUE)
					.addComponent(l_schliessanlage, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(l_bemerkung, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(p_eingabeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(scroll_bemerkung, GroupLayout.DEFAULT_SIZE, 184, Short.MAX_VALUE)
					.addComponent(cb_schliessanlage1, 0, 184, Short.MAX_VALUE)
					.addComponent(e_gruppe, GroupLayout.DEFAULT_SIZE, 184, Short.MAX_VALUE))
				.addContainerGap())
		);
		p_eingabeLayout.setVerticalGroup(
			p_eingabeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(p_eingabeLayout.createSequentialGroup()
				.addComponent(p_gruppe, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(p_eingabeLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
					.addGroup(p_eingabeLayout.createSequentialGroup()
						.addComponent(e_gruppe, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(cb_schliessanlage1, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
					.addGroup(p_eingabeLayout.createSequentialGroup()
						.addComponent(l_gruppe, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(l_schliessanlage, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(p_eingabeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(l_bemerkung, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
					.addComponent(scroll_bemerkung, GroupLayout.DEFAULT_SIZE, 94, Short.MAX_VALUE))
				.addContainerGap())
		);

		GroupLayout p_rechtsLayout = new GroupLayout(p_rechts);
		p_rechts.setLayout(p_rechtsLayout);
		p_rechtsLayout.setHorizontalGroup(
			p_rechtsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(GroupLayout.Alignment.TRAILING, p_rechtsLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(p_rechtsLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
					.addComponent(p_eingabe, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(toolBar, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 372, Short.MAX_VALUE))
				.addContainerGap())
		);
		// A container gap that can stretch at the bottom keeps toolbar and form pinned to the top
		// of the right panel.
		p_rechtsLayout.setVerticalGroup(
			p_rechtsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(p_rechtsLayout.createSequentialGroup()
				.addContainerGap()
				.addComponent(toolBar, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(p_eingabe, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addContainerGap(362, Short.MAX_VALUE))
		);

		add(p_rechts, BorderLayout.EAST);
	}

	/**
	 * The filter choice is read inside updateGruppenTable, so this handler needs no argument from
	 * the event.
	 */
	private void cb_schliessanlageActionPerformed(ActionEvent evt) {
		updateGruppenTable();
	}

	/**
	 * Only a double click acts. A non-positive id from getSelectedId is ignored; otherwise the
	 * cylinder tab is fetched through getTab and told to show that id.
	 */
	private void t_zylinderMouseClicked(MouseEvent evt) {
		if(evt.getClickCount()==2){
			int id = tZylinder.getSelectedId();
			if(id > 0){
				ZylinderPanel p = (ZylinderPanel) getTab(ZylinderPanel.class, true);
				p.zeigeZylinderInTabelleByID(id);
			}
		}
	}

	/**
	 * Jumps to the subgroup's own row in the group list. getTab returns the tab of the
	 * PnSVZylindergruppe type, which selects the row and reloads its form.
	 */
	private void t_untergruppenMouseClicked(MouseEvent evt) {
		if(evt.getClickCount()==2){
			int id = tUntergruppe.getSelectedId();
			if(id > 0){
				PnSVZylindergruppe p = (PnSVZylindergruppe) getTab(PnSVZylindergruppe.class, true);
				p.zeigeZylindergruppeInTabelleByID(id);
			}
		}
	}

	/**
	 * Double click on a key row opens the key tab at that key; non-positive ids are ignored.
	 */
	private void t_schluesselMouseClicked(MouseEvent evt) {
		if(evt.getClickCount()==2){
			int id = tSchluessel.getSelectedId();
			if(id > 0){
				SchluesselPanel p = (SchluesselPanel) getTab(SchluesselPanel.class, true);
				p.zeigeSchluesselInTabelleByID(id);
			}
		}
	}

	/**
	 * Clears the marked row and then blanks the form by passing null, which fills it from an empty
	 * Schliessgruppe. The name field gets focus so a new group can be typed and saved.
	 */
	private void b_NeuActionPerformed(ActionEvent evt) {
		t_gruppenliste.clearSelection();
		updateEingabemaske(null);
		e_gruppe.requestFocus();
	}

	/**
	 * Refuses to save when several rows are marked. Otherwise it rereads both the plant combo and
	 * the marked row. With no row marked the form text goes into a fresh Schliessgruppe; with one
	 * marked it is written onto that row's freshly loaded object.
	 */
	private void b_SpeichernActionPerformed(ActionEvent evt) {
		if(mehrdeutigeAuswahlVermeiden(tGruppe))
			return;
		selectSchliessanlage();
		selectGruppe();
		if(selectedZylindergruppe == null){
			selectedZylindergruppe = new Schliessgruppe();
		}
		selectedZylindergruppe.bezeichnung = e_gruppe.getText();
		selectedZylindergruppe.bemerkungen = e_bemerkung.getText(); 
		// When "keine" is chosen, selectSchliessanlage has fallen back to a fresh Schliessanlage,
		// and that object's id is what gets stored.
		selectedZylindergruppe.id_schliessanlage = selectedSchliessanlageCB.id;
		// isEmpty decides whether the record may be stored, and the message names the designation
		// as the input to supply.
		if(selectedZylindergruppe.isEmpty()){
			Message.error("Bitte geben Sie eine Bezeichnung für die Zylindergruppe an.");
			return;
		}
		// After saving, the list and relation tables are requeried, the combo is rebuilt and the
		// form is cleared with null.
		selectedZylindergruppe.save();
		updateTable();
		updateComboBoxen();
		updateEingabemaske(null);
	}

	/**
	 * deleteFromDB works on the rows marked in tGruppe. The list is requeried only when it reports
	 * success, while the combo and the form are reset either way.
	 */
	private void b_LoeschenActionPerformed(ActionEvent evt) {
		tGruppe.getSelectedIds();
		boolean del = tGruppe.deleteFromDB();
		if (del){
			updateTable();
		}
		updateComboBoxen();
		updateEingabemaske(null);
	}

	private void b_DruckenActionPerformed(ActionEvent evt) {
		// The group Table helper is passed to Druck, so the printout is built from that helper and
		// not from the form.
		Druck.zylindergruppeListe(tGruppe);
	}

	/**
	 * With type search on in Config, every key release requeries the list. Otherwise only Enter
	 * does, so typing a word runs one query when Enter is pressed.
	 */
	private void e_textfilterKeyReleased(KeyEvent evt) {
		if(Config.isTypeSearch() || evt.getKeyCode() == KeyEvent.VK_ENTER)
			updateTable();
	}

	/**
	 * Assigning needs a stored group, meaning an id above zero; otherwise a hint pops up at the
	 * group list.
	 */
	private void b_untergruppen_bearbActionPerformed(ActionEvent evt) {
		if(selectedZylindergruppe.id > 0){
			zeigeUntergruppeHinzufuegenDialog();
		}
		else{
			InfoWindow.open("keine Zylindergruppe markiert", t_gruppenliste);
		}
	}

	/**
	 * Jumps to the marked subgroup in the group list. With no subgroup row marked, a hint appears
	 * at the subgroup table instead.
	 */
	private void b_untergruppeActionPerformed(ActionEvent evt) {
		if(selectedZylindergruppe.id <= 0){
			InfoWindow.open("keine Zylindergruppe markiert", t_gruppenliste);
		}
		int id = tUntergruppe.getSelectedId();
		if(id > 0){
			PnSVZylindergruppe p = (PnSVZylindergruppe) getTab(PnSVZylindergruppe.class, true);
			p.zeigeZylindergruppeInTabelleByID(id);
		}
		else{
			InfoWindow.open("keine Untergruppe markiert", t_untergruppen);
		}
	}

	/**
	 * Opens the cylinder checkbox dialog for a stored group, otherwise shows a hint at the group
	 * list.
	 */
	private void b_zylinder_bearbActionPerformed(ActionEvent evt) {
		if(selectedZylindergruppe.id > 0){
			zeigeZylinderHinzufuegenDialog();
		}
		else{
			InfoWindow.open("keine Zylindergruppe markiert", t_gruppenliste);
		}
	}

	/**
	 * Jumps to the marked cylinder in the cylinder tab, or shows a hint at the cylinder table when
	 * none is marked.
	 */
	private void b_zylinderActionPerformed(ActionEvent evt) {
		if(selectedZylindergruppe.id <= 0){
			InfoWindow.open("keine Zylindergruppe markiert", t_gruppenliste);
		}
		int id = tZylinder.getSelectedId();
		if(id > 0){
			ZylinderPanel p = (ZylinderPanel) getTab(ZylinderPanel.class, true);
			p.zeigeZylinderInTabelleByID(id);
		}
		else{
			InfoWindow.open("kein Zylinder markiert", t_zylinder);
		}
	}

	/**
	 * Opens the key checkbox dialog for a stored group, otherwise shows a hint at the group list.
	 */
	private void b_schluessel_bearbActionPerformed(ActionEvent evt) {
		if(selectedZylindergruppe.id > 0){
			zeigeSchluesselHinzufuegenDialog();
		}
		else{
			InfoWindow.open("keine Zylindergruppe markiert", t_gruppenliste);
		}
	}

	/**
	 * The marked row id is the key id, and the key is loaded from it before its protocol opens.
	 */
	private void b_protokoll_schluesselActionPerformed(ActionEvent evt) {
		if(selectedZylindergruppe.id <= 0){
			InfoWindow.open("keine Zylindergruppe markiert", t_gruppenliste);
		}
		int id = tSchluessel.getSelectedId();
		if(id > 0){
			Schluessel s = Schluessel.loadById(id);
			if(s != null && s.id >0){
				// getModulInstanz fetches the key management frame, and that frame's
				// ProtokollAnzeige tab then shows the protocol of the loaded key.
				SchluesselVerwaltungFrame f  = (SchluesselVerwaltungFrame) ModulFunktionen.getModulInstanz(SchluesselVerwaltungFrame.class, true);
				ProtokollAnzeige p = (ProtokollAnzeige) f.getTabPanel(ProtokollAnzeige.class);
				p.zeigeProtokollBySchluessel(s);
			}
		}
		else{
			InfoWindow.open("kein Schlüssel markiert", t_schluessel);
		}
	}

	/**
	 * Jumps to the marked key in the key tab, or shows a hint at the key table when none is
	 * marked.
	 */
	private void b_schluesselActionPerformed(ActionEvent evt) {
		if(selectedZylindergruppe.id <= 0){
			InfoWindow.open("keine Zylindergruppe markiert", t_gruppenliste);
		}
		int id = tSchluessel.getSelectedId();
		if(id > 0){
			SchluesselPanel p = (SchluesselPanel) getTab(SchluesselPanel.class, true);
			p.zeigeSchluesselInTabelleByID(id);
		}
		else{
			InfoWindow.open("kein Schlüssel markiert", t_schluessel);
		}
	}

	/**
	 * Builds a checkbox list of candidate subgroups and shows it. Afterwards it turns the
	 * difference between the direct links and the ticked boxes into inserts and deletes of
	 * BezGruppeUntergruppe rows, then requeries the subgroup table.
	 */
	private void zeigeUntergruppeHinzufuegenDialog() {
		if(selectedZylindergruppe.id <= 0) return;

		// alle Schließgruppen holen
		ArrayList<Schliessgruppe> sgAll = Schliessgruppe.loadAlle();
		// alle Untergruppen
		ArrayList<Integer> sgBlockedSubgruppen = BezGruppeUntergruppe.loadIdZylindergruppenByIdObergruppe(selectedZylindergruppe.id);
		// alle Obergruppen
		ArrayList<Integer> sgBlockedSupergruppen = BezGruppeUntergruppe.loadIdZylindergruppenByIdUntergruppe(selectedZylindergruppe.id);
		// alle direkten Beziehungen holen
		ArrayList<BezGruppeUntergruppe> sgDirekteBeziehungen = BezGruppeUntergruppe.loadByIdGruppe(selectedZylindergruppe.id);

		// im Dialog angezeigte Schließgruppen
		ArrayList<Schliessgruppe> sgShown = new ArrayList<Schliessgruppe>();
		// A group is hidden if it is listed above the selected group or in its subgroup list, but
		// a direct subgroup is shown again so it can be unticked. Example: with direct subgroup 5
		// and group 2 above, group 2 is hidden and group 5 is shown ticked.
		for(Schliessgruppe s : sgAll){
			boolean anzeigen = true;
			// Obergruppen ausschließen
			if(sgBlockedSupergruppen.contains(s.id)) anzeigen = false;

			// derzeitige Untergruppen ausschließen
			if(sgBlockedSubgruppen.contains(s.id)) anzeigen = false;

			// Bereits ausgewählte Verknüpfungen anzeigen
			for(BezGruppeUntergruppe bgu : sgDirekteBeziehungen){
				if(s.id == bgu.id_untergruppe) anzeigen = true;
			}

			if(anzeigen) sgShown.add(s);
		}

		// Auswahlzustand der angezeigten Gruppen
		LinkedHashMap<Object, Boolean> lhm = new LinkedHashMap<Object, Boolean>();
		// Boxes start ticked exactly for the groups that have a direct link to the selected group.
		for(Schliessgruppe z : sgShown){
			boolean flag = false;
			for(BezGruppeUntergruppe tSel : sgDirekteBeziehungen){
				if(tSel.id_untergruppe == z.id){
					flag = true;
					break;
				}
			}
			if(flag){
				lhm.put(z, true);
			}
			else{
				lhm.put(z, false);
			}
		}

		ArrayList<Schliessanlage> lsa = Schliessanlage.loadAlle();
		//Dialog
		new CheckBoxListDialog("<html>Zu dieser Zylindergruppe<br>gehören die folgenden Untergruppen</html>", lhm, true, lsa);

		// Beziehungen jetzt bearbeiten
		for(Schliessgruppe g : sgShown){
			// lhm is read back after the dialog. istUntergruppe is the stored state and
			// sollUntergruppe the ticked state, compared only for groups that were shown.
			boolean istUntergruppe = false;
			boolean sollUntergruppe = false;
			for(BezGruppeUntergruppe g2 : sgDirekteBeziehungen){
				if(g.id == g2.id_untergruppe && g2.id_gruppe == selectedZylindergruppe.id){
					istUntergruppe = true;
					break;
				}
			}
			if(lhm.get(g)){
				sollUntergruppe = true;
			}
			else{
				sollUntergruppe = false;
			}
			// Only differences are written. Ticked but unlinked saves a new link, linked but
			// unticked deletes it, and unchanged boxes cause no database call.
			if(!istUntergruppe && sollUntergruppe){
				// neu Verknüpfung
				BezGruppeUntergruppe bgu = new BezGruppeUntergruppe();
				bgu.id_gruppe = selectedZylindergruppe.id;
				bgu.id_untergruppe = g.id;
				bgu.save();
			}
			if(istUntergruppe && !sollUntergruppe){
				// alte Verknüpfung löschen
				ArrayList<BezGruppeUntergruppe> bguList = BezGruppeUntergruppe.loadByIdGruppe(selectedZylindergruppe.id);
				for(BezGruppeUntergruppe bgu : bguList){
					if(bgu.id_gruppe == selectedZylindergruppe.id && bgu.id_untergruppe == g.id){
						bgu.delete();
					}
				}
			}
		}
		updateUntergruppenTable();
	}

	/**
	 * Offers every cylinder, ticked where it already belongs to the group, and afterwards syncs
	 * the relation rows.
	 */
	private void zeigeZylinderHinzufuegenDialog(){
		if(selectedZylindergruppe.id <= 0) return;
		//alle Zylinder holen
		ArrayList<Zylinder> zlAll = Zylinder.loadAlle();

		//Zylinder in dieser Zylindergruppe
		ArrayList<Zylinder> zlChecked = Zylinder.loadByIdZylindergruppe(selectedZylindergruppe.id);

		// Auswahlzustand aller Zylinder
		LinkedHashMap<Object, Boolean> lhm = new LinkedHashMap<Object, Boolean>();
		// The inner loop stops at the first id match, so each cylinder gets one entry whose value
		// says whether it is already in the group.
		for(Zylinder z : zlAll){
			boolean flag = false;
			for(Zylinder tSel : zlChecked){
				if(tSel.id == z.id){
					flag = true;
					break;
				}
			}
			if(flag){
				lhm.put(z, true);
			}
			else{
				lhm.put(z, false);
			}
		}

		ArrayList<Schliessanlage> lsa = Schliessanlage.loadAlle();
		//Dialog
		new CheckBoxListDialog("Zu dieser Zylindergruppe gehören folgende Zylinder", lhm, true, lsa);

		// Stored links are loaded after the dialog and compared per cylinder. Example: cylinder 7
		// linked but unticked leads to a delete, and cylinder 9 unlinked but ticked leads to a
		// save.
		ArrayList<BezZylinderSchliessgruppe> bszList = BezZylinderSchliessgruppe.loadByIdZylindergruppe(selectedZylindergruppe.id);
		// Beziehungen jetzt bearbeiten
		for(Zylinder z : zlAll){
			boolean passt = false;
			boolean sollPassen = false;
			for(BezZylinderSchliessgruppe bzs : bszList){
				if(bzs.id_zylinder == z.id){
					passt = true;
					break;
				}
			}
			if(lhm.get(z)){
				sollPassen = true;
			}
			else{
				sollPassen = false;
			}
			// Both save and delete go through this freshly built object, which holds only the
			// cylinder id and the group id.
			BezZylinderSchliessgruppe bsz = new BezZylinderSchliessgruppe();
			bsz.id_zylinder = z.id;
			bsz.id_zylindergruppe = selectedZylindergruppe.id;
			if(!passt && sollPassen){
				// neu Verknüpfung
				bsz.save();
			}
			if(passt && !sollPassen){
				// alte Verknüpfung löschen
				bsz.delete();
			}
		}
		updateZylinderTable();
	}

	/**
	 * Same flow as the cylinder dialog, applied to keys and BezSchluesselSchliessgruppe rows.
	 */
	private void zeigeSchluesselHinzufuegenDialog(){
		if(selectedZylindergruppe.id <= 0) return;
		//alle Schlüssel holen
		ArrayList<Schluessel> zlAll = Schluessel.loadAlle();

		//Schlüssel in dieser Zylindergruppe
		ArrayList<Schluessel> zlChecked = Schluessel.loadByIdZylindergruppe(selectedZylindergruppe.id);

		// Auswahlzustand aller Schlüssel
		LinkedHashMap<Object, Boolean> lhm = new LinkedHashMap<Object, Boolean>();
		for(Schluessel z : zlAll){
			boolean flag = false;
			for(Schluessel tSel : zlChecked){
				if(tSel.id == z.id){
					flag = true;
					break;
				}
			}
			if(flag){
				lhm.put(z, true);
			}
			else{
				lhm.put(z, false);
			}
		}

		ArrayList<Schliessanlage> lsa = Schliessanlage.loadAlle();
		//Dialog
		new CheckBoxListDialog("Zu dieser Zylindergruppe gehören folgende Schlüssel", lhm, true, lsa);

		// Links are loaded after the dialog, so the comparison uses the stored state at that
		// moment.
		ArrayList<BezSchluesselSchliessgruppe> bszList = BezSchluesselSchliessgruppe.loadByIdZylindergruppe(selectedZylindergruppe.id);
		// Beziehungen jetzt bearbeiten
		for(Schluessel z : zlAll){
			boolean passt = false;
			boolean sollPassen = false;
			for(BezSchluesselSchliessgruppe bzs : bszList){
				if(bzs.id_schluessel == z.id){
					passt = true;
					break;
				}
			}
			if(lhm.get(z)){
				sollPassen = true;
			}
			else{
				sollPassen = false;
			}
			// A fresh relation object carrying the key id and group id is used for both save and
			// delete.
			BezSchluesselSchliessgruppe bsz = new BezSchluesselSchliessgruppe();
			bsz.id_schluessel = z.id;
			bsz.id_zylindergruppe = selectedZylindergruppe.id;
			if(!passt && sollPassen){
				// neu Verknüpfung
				bsz.save();
			}
			if(passt && !sollPassen){
				// alte Verknüpfung löschen
				bsz.delete();
			}
		}
		updateSchluesselTable();
	}

	/**
	 * Mehrdeutige Auswahl? Anzeigen, dass mehr als eine Zeile markiert ist.
	 * @param t Tabelle
	 * @return true, wenn >1 ausgewählt
	 */
	private boolean mehrdeutigeAuswahlVermeiden(Table t){
		// getSelectedIds returns every marked id. With two or more, a hint appears at the table
		// and an error message explains why nothing was saved.
		ArrayList<Integer> multipleID = t.getSelectedIds();
		if(multipleID.size()>1){
			InfoWindow.open("Auswahl ist mehrdeutig",t.table);
			Message.error("Die Änderungen konnten nicht gespeichert werden.\n"+
			"Um Mehrdeutigkeit zu vermeiden, darf nur eine Zylindergruppe markiert sein.");
			return true;
		}
		return false;
	}

	/**speichert die aktuelle ID + Instanz
	 */
	private void selectGruppe(){
		// Reloads the marked row from the database instead of reusing the old object. A missing
		// row falls back to a fresh Schliessgruppe.
		int id = tGruppe.getSelectedId();
		selectedZylindergruppe = Schliessgruppe.loadById(id);
		if(selectedZylindergruppe==null)
			selectedZylindergruppe = new Schliessgruppe();
	}

	/**speichert die aktuelle ID + Instanz
	 */
	private void selectSchliessanlage(){
		// The instanceof test is on the field, which only ever holds a Schliessanlage, so the cast
		// is always tried. Picking the string entry "keine" makes the cast throw, and the catch
		// then sets a fresh Schliessanlage.
		try{
			if(cb_schliessanlage1.getSelectedItem() != null){
				Object sa = cb_schliessanlage1.getSelectedItem();
				if(selectedSchliessanlageCB instanceof Schliessanlage)
					selectedSchliessanlageCB = (Schliessanlage) sa;
			}
		}
		catch(Exception e){
			selectedSchliessanlageCB = new Schliessanlage();
		}
	}

	/**
	 * Selects the row with this id, then passes a non-null argument so updateEingabemaske loads
	 * that newly selected row into the form.
	 */
	public void zeigeZylindergruppeInTabelleByID(int id){
		tGruppe.selectRowById(id);
		updateEingabemaske(new Schliessgruppe());
	}

	/**
	 * Rebuilds the edit combo and selects the plant whose id equals the group's id_schliessanlage,
	 * stopping at the first match. With no match, "keine" stays selected because
	 * DefaultComboBoxModel picks its first added element.
	 */
	private void updateComboBoxen() {
		initComboBoxen();
		//Combobox von der Schließanlage
		ComboBoxModel cm1 = cb_schliessanlage1.getModel();
		for(int i=0; i<cm1.getSize(); i++){
			Object o1 = cm1.getElementAt(i);
			if(o1 instanceof Schliessanlage){
				Schliessanlage item = (Schliessanlage)o1;
				try{
					if(item.id == selectedZylindergruppe.id_schliessanlage){
						cb_schliessanlage1.setSelectedItem(item);
						return;
					}
				}
				catch(Exception e){}
			}
		}
	}

	/**
	 * The argument acts only as a switch. Null clears the form using an empty group; any other
	 * value is discarded and the marked row is loaded instead. If that load returns null, both
	 * fields get empty strings.
	 */
	private void updateEingabemaske(Schliessgruppe s) {
		if(s==null){
			s = new Schliessgruppe();
		}
		else {
			int id = tGruppe.getSelectedId();
			s = Schliessgruppe.loadById(id);
		}
		if(s!=null){
			e_gruppe.setText(s.bezeichnung);
			e_bemerkung.setText(s.bemerkungen);
		}
		else{
			e_gruppe.setText("");
			e_bemerkung.setText("");
		}
	}

	/**
	 * Builds the list condition in two parts. The text filter is matched against designation OR
	 * remarks; a real plant choice adds its id on ID_SCHLIESSANLAGE.
	 */
	private void updateGruppenTable(){
		//Schließgruppen
		DBRead r = new DBRead();
		DBRead textsuche = new DBRead();
		textsuche.addLike("BEZEICHNUNG", e_textfilter.getText());
		textsuche.addLike("BEMERKUNGEN", e_textfilter.getText());
		textsuche.setOperator("OR");
		r.addBedingung(textsuche.getBedingung(), true);

		Object o = cb_schliessanlage.getSelectedItem();
		// The entry "alle" is a String, so it fails the instanceof test and adds no plant
		// condition. Example: plant id 3 adds a like condition with "3".
		if(o instanceof Schliessanlage){
			Schliessanlage s = (Schliessanlage)o;
			r.addLike("ID_SCHLIESSANLAGE", Integer.toString(s.id));
		}
		tGruppe.setBedingung(r.getBedingung());
		tGruppe.updateTable();
	}

	/**
	 * Keeps group rows that appear as the subgroup of a link whose parent is the selected group.
	 * For example, group 12 yields "u.ID_GRUPPE=12". A non-positive id empties the table.
	 */
	private void updateUntergruppenTable(){
		if(selectedZylindergruppe == null) return;
		if(selectedZylindergruppe.id <= 0){
			tUntergruppe.clearTable();
			return;
		}
		tUntergruppe.setBedingung("g.ID=u.ID_UNTERGRUPPE AND u.ID_GRUPPE="+selectedZylindergruppe.id);
		tUntergruppe.updateTable();
	}

	/**
	 * Lists every cylinder reached from the selected group's subgroup ids, either directly or
	 * through keys.
	 */
	private void updateZylinderTable(){
		if(selectedZylindergruppe == null) return;
		//Zylinder
		if(selectedZylindergruppe.id <= 0){
			tZylinder.clearTable();
			return;
		}
		// Gathers the keys of all those subgroups, then their ids. The id list skips repeated
		// values, so each key id appears once in the IN lists.
		ArrayList<Integer> idSGList = BezGruppeUntergruppe.loadIdZylindergruppenByIdObergruppe(selectedZylindergruppe.id);
		ArrayList<Schluessel> sl = new ArrayList<Schluessel>();
		// Alle Schlüssel, die zu den Untergruppen passen:
		for(Integer i : idSGList){
			ArrayList<Schluessel> stl = Schluessel.loadByIdZylindergruppe(i);
			if(stl != null)
				for(Schluessel s : stl)
					if(!sl.contains(s))
						sl.add(s);
		}
		//sl hat alle Schlüssel
		// alle Schlüssel-IDs:
		ArrayList<Integer> idSchluesselList = new ArrayList<Integer>();
		for(Schluessel z : sl){
			if(!idSchluesselList.contains(z.id)) idSchluesselList.add(z.id);
		}
		// Both id lists are joined with ", " to be spliced into IN clauses.
		String stringIdZylindergruppenList = ToolClass.arrayListToString(idSGList, ", ", true);
		String stringIdSchluesselList = ToolClass.arrayListToString(idSchluesselList, ", ", true);
		// leere Liste: "IN (NULL)", denn "IN ()" ist kein gueltiges SQL
		if (stringIdSchluesselList == null || stringIdSchluesselList.isEmpty()) stringIdSchluesselList = "NULL";
		// The condition unions four sources: cylinders in the listed groups, cylinders linked to
		// the collected keys, cylinders of doors tied to those keys, and cylinders of groups that
		// also hold one of those keys.
		tZylinder.setBedingung(
				"z.ID IN ( SELECT zg.ID_ZYLINDER FROM SV_ZYLINDER_SCHLIESSGRUPPE zg WHERE zg.ID_SCHLIESSGRUPPE IN ("+stringIdZylindergruppenList+")"+
				" UNION SELECT sz.ID_ZYLINDER FROM SV_SCHLUESSEL_ZYLINDER sz WHERE sz.ID_SCHLUESSEL IN("+stringIdSchluesselList+")"+
				" UNION SELECT DISTINCT t.ID_ZYLINDER FROM SV_SCHLUESSEL_TUER st, SV_TUEREN t WHERE st.ID_TUER=t.ID AND st.ID_SCHLUESSEL IN("+stringIdSchluesselList+")"+
				" UNION SELECT DISTINCT zsg.ID_ZYLINDER FROM SV_ZYLINDER_SCHLIESSGRUPPE zsg, SV_SCHLUESSEL_SCHLIESSGRUPPE ssg WHERE zsg.ID_SCHLIESSGRUPPE=ssg.ID_SCHLIESSGRUPPE"+
				" AND ssg.ID_SCHLUESSEL IN("+stringIdSchluesselList+")"+
				" OR zsg.ID_SCHLIESSGRUPPE IN ("+stringIdZylindergruppenList+"))"
		);
		tZylinder.updateTable();

		tZylinder.updateTable();
	}

	private void updateSchluesselTable(){
		if(selectedZylindergruppe == null) return;
		//Schlüssel
		if(selectedZylindergruppe.id <= 0){
			tSchluessel.clearTable();
			return;
		}
		// Collects the cylinders of all subgroups, as updateZylinderTable does for keys, and their
		// ids skip repeats the same way.
		ArrayList<Integer> idSGList = BezGruppeUntergruppe.loadIdZylindergruppenByIdObergruppe(selectedZylindergruppe.id);
		ArrayList<Zylinder> zl = new ArrayList<Zylinder>();
		// Alle Zylinder, die zu den Untergruppen passen:
		for(Integer i : idSGList){
			ArrayList<Zylinder> ztl = Zylinder.loadByIdZylindergruppe(i);
			if(ztl != null)
				for(Zylinder z : ztl)
					if(!zl.contains(z))
						zl.add(z);
		}
		//zl hat alle Zylinder
		// alle Zylinder-IDs:
		ArrayList<Integer> idZylinderList = new ArrayList<Integer>();
		for(Zylinder z : zl){
			if(!idZylinderList.contains(z.id)) idZylinderList.add(z.id);
		}
		String stringIdZylindergruppenList = ToolClass.arrayListToString(idSGList, ", ", true);
		String stringIdZylinderList = ToolClass.arrayListToString(idZylinderList, ", ", true);
		// leere Liste: "IN (NULL)", denn "IN ()" ist kein gueltiges SQL
		if (stringIdZylinderList == null || stringIdZylinderList.isEmpty()) stringIdZylinderList = "NULL";
		// This is the mirror of the zylinder query. Keys are found through subgroup membership,
		// through linked zylinder, through doors on those zylinder, and through shared groups. The
		// last branch brackets its OR so the group join holds for both alternatives.
		tSchluessel.setBedingung(
				" s.ID IN ( SELECT ss.ID_SCHLUESSEL FROM SV_SCHLUESSEL_SCHLIESSGRUPPE ss WHERE ss.ID_SCHLIESSGRUPPE IN ("+stringIdZylindergruppenList+")"+
				" UNION SELECT sz.ID_SCHLUESSEL FROM SV_SCHLUESSEL_ZYLINDER sz WHERE sz.ID_ZYLINDER IN("+stringIdZylinderList+")"+
				" UNION SELECT DISTINCT st.ID_SCHLUESSEL FROM SV_SCHLUESSEL_TUER st, SV_TUEREN t WHERE st.ID_TUER=t.ID AND t.ID_ZYLINDER IN("+stringIdZylinderList+")"+
				" UNION SELECT DISTINCT ssg.ID_SCHLUESSEL FROM SV_ZYLINDER_SCHLIESSGRUPPE zsg, SV_SCHLUESSEL_SCHLIESSGRUPPE ssg WHERE zsg.ID_SCHLIESSGRUPPE=ssg.ID_SCHLIESSGRUPPE"+
				" AND (zsg.ID_ZYLINDER IN("+stringIdZylinderList+")"+
				" OR zsg.ID_SCHLIESSGRUPPE IN ("+stringIdZylindergruppenList+")))"
		);
		tSchluessel.updateTable();
	}


	/**
	 * Runs subgroups, cylinders, keys. Each reads selectedZylindergruppe, so that field must be
	 * current before this call.
	 */
	private void updateBeziehungenTable(){
		updateUntergruppenTable();
		updateZylinderTable();
		updateSchluesselTable();
	}

	/**
	 * Group list first, then the three relation tables for the group still held in
	 * selectedZylindergruppe.
	 */
	protected void updateTable(){
		updateGruppenTable();
		updateBeziehungenTable();
	}

	/**
	 * Replaces the edit combo's model on each call. "keine" is entry zero, so plants start at
	 * index one.
	 */
	private void initComboBoxen(){
		// Schließanlagen
		DefaultComboBoxModel cbSchliessanlage = new DefaultComboBoxModel();

		ArrayList<Schliessanlage> schliessanlageListe = Schliessanlage.loadAlle();
		cbSchliessanlage.addElement("keine");
		for (Schliessanlage g : schliessanlageListe) {
			cbSchliessanlage.addElement(g);
		}
		cb_schliessanlage1.setModel(cbSchliessanlage);
	}

	/**
	 * Replaces the filter model. "alle" sits at index zero and is selected by default, and
	 * updateGruppenTable treats it as no plant filter.
	 */
	protected void initFilterComboBoxen() {
		DefaultComboBoxModel cbSchliessanlagenfilter = new DefaultComboBoxModel();

		ArrayList<Schliessanlage> gefilterteSchliessanlagenListe = Schliessanlage.loadAlle();
		cbSchliessanlagenfilter.addElement("alle");
		for (Schliessanlage s : gefilterteSchliessanlagenListe) {
			cbSchliessanlagenfilter.addElement(s);
		}
		cb_schliessanlage.setModel(cbSchliessanlagenfilter);
	}

	/**
	 * Wires each Table helper to its JXTable, SQL source and visible columns. For the three
	 * relation tables, setIdIdentifier gets the alias used in that helper's table name (z, s or
	 * g).
	 */
	@Override
	protected void onInit() {
		//*****ZYLINDERGRUPPEN****//
		tGruppe.setTable(t_gruppenliste);
		tGruppe.setTableName("SV_SCHLIESSGRUPPEN");
		tGruppe.addColumn("BEZEICHNUNG","Zylindergruppe",true);
		tGruppe.addColumn("BEMERKUNGEN","Bemerkungen",false);
		tGruppe.initColumns();

		//*****ZYLINDER-ZU-ZYLINDERGRUPPE****//
		tZylinder.setTable(t_zylinder);
		tZylinder.setTableName("SV_ZYLINDER z");
		tZylinder.addColumn("DISTINCT z.BEZEICHNUNG","Zylinderbezeichnung",true);
		tZylinder.addColumn("ZUSATZBEZEICHNUNG","Zusatzbezeichnung",false);
		tZylinder.addColumn("TYP","Typ",true);
		tZylinder.addColumn("LAENGE","Länge",true);
		tZylinder.addColumn("FAERBUNG","Färbung",true);
		tZylinder.addColumn("SCHLIESSUNGSNR","Schließungsnr.",false);
		tZylinder.addColumn("LIEFERANT","Lieferant",false);
		tZylinder.addColumn("ARTIKELNUMMER","Artikelnummer",false);
		tZylinder.setIdIdentifier("z");
		tZylinder.initColumns();

		//*****SCHLÜSSEL-ZU-ZYLINDERGRUPPE****//
		ArrayList<SchluesselTyp> typListe = SchluesselTyp.getAlleTypen();
		ArrayList<ComboItem> cbItems = new ArrayList<ComboItem>();
		for(SchluesselTyp t : typListe){
			cbItems.add(new ComboItem(t.id_typ, t.getAbkrzg()));
		}
		tSchluessel.setTable(t_schluessel);
		tSchluessel.setTableName("SV_SCHLUESSEL s");
		tSchluessel.addColumn("DISTINCT s.SCHLUESSELTYP","Typ",true,cbItems);
		tSchluessel.addColumn("s.BEZEICHNUNG","Schlüsselbezeichnung",true);
		tSchluessel.addColumn("s.ZUSATZBEZEICHNUNG","Zusatzbezeichnung",true);
		tSchluessel.setIdIdentifier("s");
		tSchluessel.initColumns();

		//*****UNTERGRUPPEN****//
		tUntergruppe.setTable(t_untergruppen);
		// Two sources share one FROM list; updateUntergruppenTable supplies the condition that
		// joins them.
		tUntergruppe.setTableName("SV_SCHLIESSGRUPPEN g, SV_V_GRUPPE_UNTERGRUPPE u");
		tUntergruppe.addColumn("g.BEZEICHNUNG","Untergruppe",true);
		tUntergruppe.setIdIdentifier("g");
		tUntergruppe.initColumns();
		initFilterComboBoxen();
		initComboBoxen();
		// Adjusting events are skipped, so the work runs once per finished selection change.
		// selectGruppe goes first because the form, the combo and the relation tables all read the
		// group it sets.
		ListSelectionListener lsl = new ListSelectionListener(){
			@Override
			public void valueChanged(ListSelectionEvent e) {
				if(e.getValueIsAdjusting()){
					return;
				}
				selectGruppe();
				updateEingabemaske(new Schliessgruppe());
				updateComboBoxen();
				updateBeziehungenTable();
			}
		};
		tGruppe.setSelectionListener(lsl);


		// The relation tables allow one marked row, which matches the single id read by the jump
		// and protocol buttons.
		t_schluessel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		t_zylinder.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		t_untergruppen.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	/**
	 * Table helpers that pair each JXTable with its SQL source and columns; they are configured in
	 * onInit.
	 */
	private Table tGruppe = new Table();
	private Table tUntergruppe = new Table();
	private Table tSchluessel = new Table();
	private Table tZylinder = new Table();

	private JButton b_Drucken;
	private JButton b_Loeschen;
	private JButton b_Neu;
	private JButton b_Speichern;
	private JLabel b_beschreibung10;
	private JLabel b_beschreibung11;
	private JLabel b_beschreibung12;
	private JLabel b_beschreibung9;
	private JButton b_protokoll_schluessel;
	private JButton b_schluessel;
	private JButton b_schluessel_bearb;
	private JButton b_untergruppe;
	private JButton b_untergruppen_bearb;
	private JButton b_zylinder;
	private JButton b_zylinder_bearb;
	private JComboBox cb_schliessanlage;
	private JComboBox cb_schliessanlage1;
	private JTextArea e_bemerkung;
	private JTextField e_gruppe;
	private JTextField e_textfilter;
	private JLabel l_bemerkung;
	private JLabel l_gruppe;
	private JLabel l_schliessanlage;
	private JLabel l_schliessanlage1;
	private JLabel l_textfilter;
	private JPanel p_eingabe;
	private JPanel p_gruppe;
	private JPanel p_links;
	private JPanel p_rechts;
	private JPanel p_schluessel;
	private JPanel p_untergruppen;
	private JPanel p_zylinder;
	private JScrollPane scroll_bemerkung;
	private JScrollPane sp_gruppenliste;
	private JScrollPane sp_schluessel;
	private JScrollPane sp_untergruppen;
	private JScrollPane sp_zylinder;
	private JXTable t_gruppenliste;
	private JXTable t_schluessel;
	private JXTable t_untergruppen;
	private JXTable t_zylinder;
	private JToolBar tb_gruppen;
	private JToolBar tb_schluessel;
	private JToolBar tb_zylinder;
	private ToolBarH toolBar;
	private JTabbedPane tp_beziehungen;
}
