/*
 * Swing tab for maintaining Schließanlagen: a filtered list on the left, an edit form with Neu,
 * Speichern, Löschen and Drucken on the right, and tabs under the list that show the buildings,
 * cylinders, doors, keys and cylinder groups linked to the chosen entry, plus a picture gallery.
 * onInit binds six Table wrappers to their JXTables and registers a selection listener on the
 * list. Each selection reloads selectedSchliessanlage from the database, fills the form and
 * refreshes every relation tab. The refresh methods, assign dialogs and navigation buttons all
 * read that field. The assign dialogs write only the links whose checkbox state changed.
 */
package Modules.Schluessel.GUI;

import Control.DBAccess.Config;

import Desktop.InfoWindow;

import Model.ComboItem;

import Modules.Schluessel.Control.Druck;
import Modules.Schluessel.Model.BezGebaeudeSchliessanlage;
import Modules.Schluessel.Model.BezGruppeUntergruppe;
import Modules.Schluessel.Model.Gebaeude;
import Modules.Schluessel.Model.Schliessanlage;
import Modules.Schluessel.Model.Schliessgruppe;
import Modules.Schluessel.Model.Schluessel;
import Modules.Schluessel.Model.SchluesselTyp;
import Modules.Schluessel.Model.Zylinder;

import Tools.Beans.ToolBarH;
import Tools.DBRead;
import Tools.Dialoge.CheckBoxListDialog;
import Tools.JavaExtensions.Message;
import Tools.Pakete.Galerie.GaleriePanel;
import Tools.Pakete.TabSystem.AbstractTabPanel;
import Tools.Tables.Table;
import Tools.ToolClass;

import java.awt.BorderLayout;
import java.awt.Dimension;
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
 * Overrides four hooks of AbstractTabPanel: onInit, onUpdate, onAccessRightChange and getTitel.
 * Every other method is reached from listeners registered in initComponents and onInit, or from
 * the public zeigeSchliessanlageInTabelleByID.
 */
public class SchliessanlagePanel extends AbstractTabPanel {

    /**
     * The relation tabs, assign dialogs and Speichern all work on this record. It starts as a
     * fresh object rather than null, so the button handlers can read selectedSchliessanlage.id
     * before any row has been chosen. The refresh methods still guard against null.
     */
    private Schliessanlage selectedSchliessanlage = new Schliessanlage();

    /**
     * Builds only the Swing widgets. The Table wrappers, the gallery and the filter combo are set
     * up later in onInit, so galerie is null until then.
     */
    public SchliessanlagePanel() {
        initComponents();
    }

    @Override
    protected void onAccessRightChange() {
        // Disables the seven buttons that change data: Neu, Speichern, Löschen and the four assign
        // buttons. The "Zum …" navigation buttons and Drucken stay usable. Nothing in this class
        // enables these buttons again.
        b_Neu.setEnabled(false);
        b_Speichern.setEnabled(false);
        b_Loeschen.setEnabled(false);
        b_gebaeude_bearb.setEnabled(false);
        b_zylinder_bearb.setEnabled(false);
        b_schluessel_bearb.setEnabled(false);
        b_zylindergruppen_bearb.setEnabled(false);
    }

    @Override
    protected String getTitel() {
        // The embedded \n puts a line break after the hyphen of the title.
        return "Schließ-\nanlagen";
    }

    @Override
    protected void onUpdate() {
        // Reloads the list and the relation tabs, then rebuilds the building filter.
        // initFilterComboBoxen installs a fresh model, so the combo shows its first entry, "alle",
        // afterwards.
        updateTable();
        initFilterComboBoxen();
    }

    /**
     * Builds the widget tree. p_links holds the search fields, the list and the relation tabs and
     * goes to CENTER. p_rechts holds the toolbar and the edit form and goes to EAST. Every table
     * gets an empty placeholder model here; its columns are defined through the Table wrappers in
     * onInit.
     */
    private void initComponents() {

        p_links = new JPanel();
        sp_schliessanlage = new JScrollPane();
        t_schliessanlagen = new JXTable();
        tp_beziehungen = new JTabbedPane();
        p_gebaeude = new JPanel();
        sp_gebaeude = new JScrollPane();
        t_gebaeude = new JXTable();
        b_beschreibung7 = new JLabel();
        tb_gebaeude = new JToolBar();
        b_gebaeude_bearb = new JButton();
        b_gebaeude = new JButton();
        p_zylinder = new JPanel();
        sp_zylinder = new JScrollPane();
        t_zylinder = new JXTable();
        b_beschreibung6 = new JLabel();
        tb_zylinder = new JToolBar();
        b_zylinder_bearb = new JButton();
        b_zylinder = new JButton();
        p_tueren = new JPanel();
        sp_tueren = new JScrollPane();
        t_tueren = new JXTable();
        b_beschreibung9 = new JLabel();
        tb_tueren = new JToolBar();
        b_tuer = new JButton();
        p_schluessel = new JPanel();
        sp_schluessel = new JScrollPane();
        t_schluessel = new JXTable();
        b_beschreibung8 = new JLabel();
        tb_sccluessel = new JToolBar();
        b_schluessel_bearb = new JButton();
        b_schluessel = new JButton();
        p_zylindergruppen = new JPanel();
        b_beschreibung5 = new JLabel();
        sp_zylindergruppen = new JScrollPane();
        t_zylindergruppen = new JXTable();
        tb_zylindergruppen = new JToolBar();
        b_zylindergruppen_bearb = new JButton();
        b_zylindergruppe = new JButton();
        pGalerie = new JPanel();
        cb_gebaeude = new JComboBox<>();
        l_gebaude = new JLabel();
        l_textfilter = new JLabel();
        e_textfilter = new JTextField();
        b_beschreibung4 = new JLabel();
        p_rechts = new JPanel();
        toolBar = new ToolBarH();
        b_Neu = new JButton();
        b_Speichern = new JButton();
        b_Loeschen = new JButton();
        b_Drucken = new JButton();
        p_eingabe = new JPanel();
        l_bemerkung = new JLabel();
        scroll_bemerkung = new JScrollPane();
        e_bemerkung = new JTextArea();
        e_bezeichnung = new JTextField();
        l_bezeichnung = new JLabel();

        setLayout(new BorderLayout());

        p_links.setBorder(BorderFactory.createEtchedBorder());

        t_schliessanlagen.setModel(new DefaultTableModel(
                new Object[][]{},
                new String[]{}
        ));
        sp_schliessanlage.setViewportView(t_schliessanlagen);

        // Style value 1 is Font.BOLD, so the tab captions are bold.
        tp_beziehungen.setFont(new Font("Tahoma", 1, 11));

        t_gebaeude.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{},
                new String[]{}
        ));
        // A click in any relation table goes to a handler that acts only on double-clicks and
        // opens the clicked record in its own tab. The same wiring repeats for the other four
        // relation tables.
        t_gebaeude.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                t_gebaeudeMouseClicked(evt);
            }
        });
        sp_gebaeude.setViewportView(t_gebaeude);

        b_beschreibung7.setText("Gebäude mit dieser Schließanlage");

        tb_gebaeude.setFloatable(false);
        tb_gebaeude.setRollover(true);

        // Icons are loaded from the classpath under /smp1. For a missing file getResource returns
        // null, and new ImageIcon throws on a null URL, so building the panel fails if any icon is
        // absent.
        b_gebaeude_bearb.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/auswahlliste.png")));
        b_gebaeude_bearb.setText("Gebäude zuweisen");
        b_gebaeude_bearb.setToolTipText("festlegen in welchen Gebäuden sich diese Schließanlage befindet");
        b_gebaeude_bearb.setFocusable(false);
        b_gebaeude_bearb.setHorizontalTextPosition(SwingConstants.CENTER);
        b_gebaeude_bearb.setVerticalAlignment(SwingConstants.BOTTOM);
        b_gebaeude_bearb.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_gebaeude_bearb.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_gebaeude_bearbActionPerformed(evt);
            }
        });
        tb_gebaeude.add(b_gebaeude_bearb);

        // Each relation tab has a "Zum …" button that jumps to the marked row in another tab.
        // Where an assign button (…_bearb) exists, it opens a checkbox dialog instead.
        b_gebaeude.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/aktualisieren.png")));
        b_gebaeude.setText("Zum Gebäude");
        b_gebaeude.setToolTipText("zum markierten Gebäude wechseln");
        b_gebaeude.setFocusable(false);
        b_gebaeude.setHorizontalTextPosition(SwingConstants.CENTER);
        b_gebaeude.setVerticalAlignment(SwingConstants.BOTTOM);
        b_gebaeude.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_gebaeude.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_gebaeudeActionPerformed(evt);
            }
        });
        tb_gebaeude.add(b_gebaeude);

        GroupLayout p_gebaeudeLayout = new GroupLayout(p_gebaeude);
        p_gebaeude.setLayout(p_gebaeudeLayout);
        // All five relation tabs use the same layout: caption, scrollable table and toolbar
        // stacked vertically. The table takes the spare width (default 530) and height (default
        // 199).
        p_gebaeudeLayout.setHorizontalGroup(
                p_gebaeudeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, p_gebaeudeLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(p_gebaeudeLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addComponent(sp_gebaeude, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 530, Short.MAX_VALUE)
                                        .addComponent(b_beschreibung7, GroupLayout.Alignment.LEADING)
                                        .addComponent(tb_gebaeude, GroupLayout.DEFAULT_SIZE, 530, Short.MAX_VALUE))
                                .addContainerGap())
        );
        p_gebaeudeLayout.setVerticalGroup(
                p_gebaeudeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(p_gebaeudeLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(b_beschreibung7)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(sp_gebaeude, GroupLayout.DEFAULT_SIZE, 199, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(tb_gebaeude, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        // The order of the addTab calls fixes the tab indices: Gebäude 0, Zylinder 1, Türen 2,
        // Schlüssel 3, Zylindergruppen 4, Bilder 5.
        tp_beziehungen.addTab("Gebäude", p_gebaeude);

        t_zylinder.setModel(new DefaultTableModel(
                new Object[][]{},
                new String[]{}
        ));
        t_zylinder.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                t_zylinderMouseClicked(evt);
            }
        });
        sp_zylinder.setViewportView(t_zylinder);

        b_beschreibung6.setText("Zylinder dieser Schließanlage");

        tb_zylinder.setFloatable(false);
        tb_zylinder.setRollover(true);

        b_zylinder_bearb.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/auswahlliste.png")));
        b_zylinder_bearb.setText("Zylinder zuweisen");
        b_zylinder_bearb.setToolTipText("festlegen welche Zylinder zu dieser Schließanlage gehören");
        b_zylinder_bearb.setFocusable(false);
        b_zylinder_bearb.setHorizontalTextPosition(SwingConstants.CENTER);
        b_zylinder_bearb.setVerticalAlignment(SwingConstants.BOTTOM);
        b_zylinder_bearb.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_zylinder_bearb.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_zylinder_bearbActionPerformed(evt);
            }
        });
        tb_zylinder.add(b_zylinder_bearb);

        b_zylinder.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/aktualisieren.png")));
        b_zylinder.setText("Zum Zylinder");
        b_zylinder.setToolTipText("zum markierten Zylinder wechseln");
        b_zylinder.setFocusable(false);
        b_zylinder.setHorizontalTextPosition(SwingConstants.CENTER);
        b_zylinder.setVerticalAlignment(SwingConstants.BOTTOM);
        b_zylinder.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_zylinder.addActionListener(new ActionListener() {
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
                                        .addComponent(sp_zylinder, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 530, Short.MAX_VALUE)
                                        .addComponent(b_beschreibung6, GroupLayout.Alignment.LEADING)
                                        .addComponent(tb_zylinder, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 530, Short.MAX_VALUE))
                                .addContainerGap())
        );
        p_zylinderLayout.setVerticalGroup(
                p_zylinderLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(p_zylinderLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(b_beschreibung6)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(sp_zylinder, GroupLayout.DEFAULT_SIZE, 199, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(tb_zylinder, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        tp_beziehungen.addTab("Zylinder", p_zylinder);

        t_tueren.setModel(new DefaultTableModel(
                new Object[][]{},
                new String[]{}
        ));
        t_tueren.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                t_tuerenMouseClicked(evt);
            }
        });
        sp_tueren.setViewportView(t_tueren);

        b_beschreibung9.setText("Türen mit Zylinder dieser Schließanlage");

        tb_tueren.setFloatable(false);
        tb_tueren.setRollover(true);

        // The doors tab has only a navigation button and no assign button. Its rows come from the
        // cylinders of the Anlage, as updateTuerenTable shows.
        b_tuer.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/aktualisieren.png")));
        b_tuer.setText("Zur Tür");
        b_tuer.setToolTipText("zur markierten Tür wechseln");
        b_tuer.setFocusable(false);
        b_tuer.setHorizontalTextPosition(SwingConstants.CENTER);
        b_tuer.setVerticalAlignment(SwingConstants.BOTTOM);
        b_tuer.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_tuer.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_tuerActionPerformed(evt);
            }
        });
        tb_tueren.add(b_tuer);

        GroupLayout p_tuerenLayout = new GroupLayout(p_tueren);
        p_tueren.setLayout(p_tuerenLayout);
        p_tuerenLayout.setHorizontalGroup(
                p_tuerenLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, p_tuerenLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(p_tuerenLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addComponent(sp_tueren, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 530, Short.MAX_VALUE)
                                        .addComponent(b_beschreibung9, GroupLayout.Alignment.LEADING)
                                        .addComponent(tb_tueren, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 530, Short.MAX_VALUE))
                                .addContainerGap())
        );
        p_tuerenLayout.setVerticalGroup(
                p_tuerenLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(p_tuerenLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(b_beschreibung9)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(sp_tueren, GroupLayout.DEFAULT_SIZE, 199, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(tb_tueren, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        tp_beziehungen.addTab("Türen", p_tueren);

        t_schluessel.setModel(new DefaultTableModel(
                new Object[][]{},
                new String[]{}
        ));
        t_schluessel.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                t_schluesselMouseClicked(evt);
            }
        });
        sp_schluessel.setViewportView(t_schluessel);

        b_beschreibung8.setText("Schlüssel dieser Schließanlage");

        tb_sccluessel.setFloatable(false);
        tb_sccluessel.setRollover(true);

        b_schluessel_bearb.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/auswahlliste.png")));
        b_schluessel_bearb.setText("Schlüssel zuweisen");
        b_schluessel_bearb.setToolTipText("festlegen welche Schlüssel zu dieser Schließanlage gehören");
        b_schluessel_bearb.setFocusable(false);
        b_schluessel_bearb.setHorizontalTextPosition(SwingConstants.CENTER);
        b_schluessel_bearb.setVerticalAlignment(SwingConstants.BOTTOM);
        b_schluessel_bearb.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_schluessel_bearb.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_schluessel_bearbActionPerformed(evt);
            }
        });
        tb_sccluessel.add(b_schluessel_bearb);

        b_schluessel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/aktualisieren.png")));
        b_schluessel.setText("Zum Schlüssel");
        b_schluessel.setToolTipText("zum markierten Schlüssel wechseln");
        b_schluessel.setFocusable(false);
        b_schluessel.setHorizontalTextPosition(SwingConstants.CENTER);
        b_schluessel.setVerticalAlignment(SwingConstants.BOTTOM);
        b_schluessel.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_schluessel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_schluesselActionPerformed(evt);
            }
        });
        tb_sccluessel.add(b_schluessel);

        GroupLayout p_schluesselLayout = new GroupLayout(p_schluessel);
        p_schluessel.setLayout(p_schluesselLayout);
        p_schluesselLayout.setHorizontalGroup(
                p_schluesselLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, p_schluesselLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(p_schluesselLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addComponent(sp_schluessel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 530, Short.MAX_VALUE)
                                        .addComponent(b_beschreibung8, GroupLayout.Alignment.LEADING)
                                        .addComponent(tb_sccluessel, GroupLayout.DEFAULT_SIZE, 530, Short.MAX_VALUE))
                                .addContainerGap())
        );
        p_schluesselLayout.setVerticalGroup(
                p_schluesselLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(p_schluesselLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(b_beschreibung8)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(sp_schluessel, GroupLayout.DEFAULT_SIZE, 199, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(tb_sccluessel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        tp_beziehungen.addTab("Schlüssel", p_schluessel);

        b_beschreibung5.setText("Zylindergruppen dieser Schließanlage");

        t_zylindergruppen.setModel(new DefaultTableModel(
                new Object[][]{},
                new String[]{}
        ));
        t_zylindergruppen.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                t_zylindergruppenMouseClicked(evt);
            }
        });
        sp_zylindergruppen.setViewportView(t_zylindergruppen);

        tb_zylindergruppen.setFloatable(false);
        tb_zylindergruppen.setRollover(true);

        b_zylindergruppen_bearb.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/auswahlliste.png")));
        b_zylindergruppen_bearb.setText("Zylindergruppen zuweisen");
        b_zylindergruppen_bearb.setToolTipText("festlegen welche Zylindergruppen zu dieser Schließanlage gehören");
        b_zylindergruppen_bearb.setFocusable(false);
        b_zylindergruppen_bearb.setHorizontalTextPosition(SwingConstants.CENTER);
        b_zylindergruppen_bearb.setVerticalAlignment(SwingConstants.BOTTOM);
        b_zylindergruppen_bearb.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_zylindergruppen_bearb.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_zylindergruppen_bearbActionPerformed(evt);
            }
        });
        tb_zylindergruppen.add(b_zylindergruppen_bearb);

        b_zylindergruppe.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/aktualisieren.png")));
        b_zylindergruppe.setText("Zur Zylindergruppe");
        b_zylindergruppe.setToolTipText("zur markierten Zylindergruppe wechseln");
        b_zylindergruppe.setFocusable(false);
        b_zylindergruppe.setHorizontalTextPosition(SwingConstants.CENTER);
        b_zylindergruppe.setVerticalAlignment(SwingConstants.BOTTOM);
        b_zylindergruppe.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_zylindergruppe.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_zylindergruppeActionPerformed(evt);
            }
        });
        tb_zylindergruppen.add(b_zylindergruppe);

        GroupLayout p_zylindergruppenLayout = new GroupLayout(p_zylindergruppen);
        p_zylindergruppen.setLayout(p_zylindergruppenLayout);
        p_zylindergruppenLayout.setHorizontalGroup(
                p_zylindergruppenLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, p_zylindergruppenLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(p_zylindergruppenLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addComponent(sp_zylindergruppen, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 530, Short.MAX_VALUE)
                                        .addComponent(b_beschreibung5, GroupLayout.Alignment.LEADING)
                                        .addComponent(tb_zylindergruppen, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 530, Short.MAX_VALUE))
                                .addContainerGap())
        );
        p_zylindergruppenLayout.setVerticalGroup(
                p_zylindergruppenLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(p_zylindergruppenLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(b_beschreibung5)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(sp_zylindergruppen, GroupLayout.DEFAULT_SIZE, 199, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(tb_zylindergruppen, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        tp_beziehungen.addTab("Zylindergruppen", p_zylindergruppen);

        // Empty holder; onInit creates the GaleriePanel and adds it here.
        pGalerie.setLayout(new BorderLayout());
        tp_beziehungen.addTab("Bilder", pGalerie);

        cb_gebaeude.setToolTipText("Gebäude in dem sich die gesuchte Schließanlage befindet");
        cb_gebaeude.setDoubleBuffered(true);
        // Changing the building filter reloads only the list, through updateSchliessanlagenTabble.
        // The relation tabs are not reloaded by this path.
        cb_gebaeude.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cb_gebaeudeActionPerformed(evt);
            }
        });

        l_gebaude.setHorizontalAlignment(SwingConstants.RIGHT);
        l_gebaude.setText("Gebäude");

        l_textfilter.setHorizontalAlignment(SwingConstants.RIGHT);
        l_textfilter.setText("Suche");

        e_textfilter.setToolTipText("Bezeichnung der gesuchten Schließanlage");
        // The listener uses keyReleased, so the field already contains the typed character when
        // the filter reads it.
        e_textfilter.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                e_textfilterKeyReleased(evt);
            }
        });

        b_beschreibung4.setText("Liste der Schließanlagen");

        GroupLayout p_linksLayout = new GroupLayout(p_links);
        p_links.setLayout(p_linksLayout);
        // Left column, top to bottom: search row, building row, list caption, the list at a fixed
        // height of 215, and the relation tabs, which take the remaining height.
        p_linksLayout.setHorizontalGroup(
                p_linksLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, p_linksLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(p_linksLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addComponent(sp_schliessanlage, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 555, Short.MAX_VALUE)
                                        .addGroup(GroupLayout.Alignment.LEADING, p_linksLayout.createSequentialGroup()
                                                .addComponent(l_gebaude, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                                .addGap(10, 10, 10)
                                                .addComponent(cb_gebaeude, 0, 465, Short.MAX_VALUE))
                                        .addGroup(GroupLayout.Alignment.LEADING, p_linksLayout.createSequentialGroup()
                                                .addComponent(l_textfilter, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(e_textfilter, GroupLayout.DEFAULT_SIZE, 465, Short.MAX_VALUE))
                                        .addComponent(tp_beziehungen, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 555, Short.MAX_VALUE)
                                        .addComponent(b_beschreibung4, GroupLayout.Alignment.LEADING))
                                .addContainerGap())
        );
        p_linksLayout.setVerticalGroup(
                p_linksLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(p_linksLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(p_linksLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addComponent(l_textfilter, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(e_textfilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(p_linksLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(l_gebaude, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(cb_gebaeude, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(b_beschreibung4)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(sp_schliessanlage, GroupLayout.PREFERRED_SIZE, 215, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(tp_beziehungen, GroupLayout.DEFAULT_SIZE, 315, Short.MAX_VALUE)
                                .addContainerGap())
        );

        add(p_links, BorderLayout.CENTER);

        // BorderLayout gives the EAST region its preferred width. The 400 set here therefore fixes
        // the width of the form column, and p_links gets the rest.
        p_rechts.setPreferredSize(new Dimension(400, 641));

        toolBar.setRollover(true);

        b_Neu.setIcon(new ImageIcon(getClass().getResource("/smp1/neu.png")));
        b_Neu.setText("Neu");
        b_Neu.setToolTipText("eine neue Schließanlage eingeben");
        b_Neu.setFocusable(false);
        b_Neu.setHorizontalTextPosition(SwingConstants.CENTER);
        b_Neu.setVerticalAlignment(SwingConstants.BOTTOM);
        b_Neu.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_Neu.addActionListener(new ActionListener() {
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
            public void actionPerformed(ActionEvent evt) {
                b_SpeichernActionPerformed(evt);
            }
        });
        toolBar.add(b_Speichern);

        b_Loeschen.setIcon(new ImageIcon(getClass().getResource("/smp1/loeschen.png")));
        b_Loeschen.setText("Löschen");
        b_Loeschen.setToolTipText("markierte Schließanlage löschen");
        b_Loeschen.setFocusable(false);
        b_Loeschen.setHorizontalTextPosition(SwingConstants.CENTER);
        b_Loeschen.setVerticalAlignment(SwingConstants.BOTTOM);
        b_Loeschen.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_Loeschen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_LoeschenActionPerformed(evt);
            }
        });
        toolBar.add(b_Loeschen);

        b_Drucken.setIcon(new ImageIcon(getClass().getResource("/smp1/drucken.png")));
        b_Drucken.setText("Drucken");
        b_Drucken.setToolTipText("Schließanlagen drucken");
        b_Drucken.setFocusable(false);
        b_Drucken.setHorizontalTextPosition(SwingConstants.CENTER);
        b_Drucken.setVerticalAlignment(SwingConstants.BOTTOM);
        b_Drucken.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_Drucken.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_DruckenActionPerformed(evt);
            }
        });
        toolBar.add(b_Drucken);

        p_eingabe.setBorder(BorderFactory.createTitledBorder("Schließanlage bearbeiten"));

        l_bemerkung.setHorizontalAlignment(SwingConstants.RIGHT);
        l_bemerkung.setText("Bemerkung");

        e_bemerkung.setColumns(20);
        e_bemerkung.setLineWrap(true);
        e_bemerkung.setRows(5);
        e_bemerkung.setToolTipText("Bemerkungen zu dieser Schließanlage");
        e_bemerkung.setWrapStyleWord(true);
        scroll_bemerkung.setViewportView(e_bemerkung);

        e_bezeichnung.setToolTipText("Bezeichnung derSchließanlage");

        l_bezeichnung.setHorizontalAlignment(SwingConstants.RIGHT);
        l_bezeichnung.setText("Bezeichnung");

        GroupLayout p_eingabeLayout = new GroupLayout(p_eingabe);
        p_eingabe.setLayout(p_eingabeLayout);
        p_eingabeLayout.setHorizontalGroup(
                p_eingabeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(p_eingabeLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(p_eingabeLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addComponent(l_bezeichnung, GroupLayout.PREFERRED_SIZE, 77, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(l_bemerkung))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(p_eingabeLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addComponent(scroll_bemerkung, GroupLayout.DEFAULT_SIZE, 261, Short.MAX_VALUE)
                                        .addComponent(e_bezeichnung, GroupLayout.DEFAULT_SIZE, 261, Short.MAX_VALUE))
                                .addContainerGap())
        );
        p_eingabeLayout.setVerticalGroup(
                p_eingabeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(p_eingabeLayout.createSequentialGroup()
                                .addGroup(p_eingabeLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(e_bezeichnung, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(l_bezeichnung, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(p_eingabeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(l_bemerkung, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(scroll_bemerkung, GroupLayout.DEFAULT_SIZE, 114, Short.MAX_VALUE))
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
                                        .addComponent(toolBar, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE))
                                .addContainerGap())
        );
        // The trailing gap of at least 377 keeps the toolbar and the form pinned to the top of the
        // right column.
        p_rechtsLayout.setVerticalGroup(
                p_rechtsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(p_rechtsLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(toolBar, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(p_eingabe, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(377, Short.MAX_VALUE))
        );

        add(p_rechts, BorderLayout.EAST);
    }

    private void cb_gebaeudeActionPerformed(ActionEvent evt) {
        updateSchliessanlagenTabble();
    }

    /**
     * Only double-clicks navigate. An id above 0 means a row is marked. getTab with true returns
     * the PnSVZylindergruppe tab, which is then told to select that group by id. The four handlers
     * below repeat these steps for their own target panels.
     */
    private void t_zylindergruppenMouseClicked(MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            int id = tZylindergruppen.getSelectedId();
            if (id > 0) {
                PnSVZylindergruppe p = (PnSVZylindergruppe) getTab(PnSVZylindergruppe.class, true);
                p.zeigeZylindergruppeInTabelleByID(id);
            }
        }
    }


    private void t_zylinderMouseClicked(MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            int id = tZylinder.getSelectedId();
            if (id > 0) {
                ZylinderPanel p = (ZylinderPanel) getTab(ZylinderPanel.class, true);
                p.zeigeZylinderInTabelleByID(id);
            }
        }
    }

    private void t_tuerenMouseClicked(MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            int id = tTueren.getSelectedId();
            if (id > 0) {
                TuerPanel p = (TuerPanel) getTab(TuerPanel.class, true);
                p.zeigeTuerInTabelleByID(id);
            }
        }
    }

    private void t_schluesselMouseClicked(MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            int id = tSchluessel.getSelectedId();
            if (id > 0) {
                SchluesselPanel p = (SchluesselPanel) getTab(SchluesselPanel.class, true);
                p.zeigeSchluesselInTabelleByID(id);
            }
        }
    }

    private void t_gebaeudeMouseClicked(MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            int id = tGebaeude.getSelectedId();
            if (id > 0) {
                GebaeudePanel p = (GebaeudePanel) getTab(GebaeudePanel.class, true);
                p.zeigeGebaeudeInTabelleByID(id);
            }
        }
    }

    /**
     * Prepares the form for a new entry. The list selection is cleared because
     * b_SpeichernActionPerformed takes the record to overwrite from the marked row.
     * updateEingabemaske(null) then blanks both fields.
     */
    private void b_NeuActionPerformed(ActionEvent evt) {
        t_schliessanlagen.clearSelection();
        updateEingabemaske(null);
        e_bezeichnung.requestFocus();
    }

    private void b_SpeichernActionPerformed(ActionEvent evt) {
        // With several rows marked it would be unclear which record gets the form contents. The
        // save therefore stops here after the warnings.
        if (mehrdeutigeAuswahlVermeiden(tSchliessanlagen)) {
            return;
        }

        // Reloads the record of the marked row from the database, so the form values replace the
        // stored ones rather than those of an older in-memory copy. Whenever loadById returns
        // null, a fresh Schliessanlage is used instead.
        selectSchliessanlage();
        if (selectedSchliessanlage == null) {
            selectedSchliessanlage = new Schliessanlage();
        }

        // The title is copied in before isEmpty is asked, so the check sees what the user typed.
        // If the check fails, the method returns before the remarks are copied and before anything
        // is written.
        selectedSchliessanlage.bezeichnung = e_bezeichnung.getText();
        if (selectedSchliessanlage.isEmpty()) {
            Message.error("Bitte geben Sie eine Bezeichnung für die Schließanlage an.");
            return;
        }
        selectedSchliessanlage.bemerkungen = e_bemerkung.getText();

        // After saving, updateTable reloads the list and all relation tabs, and the form is then
        // blanked.
        selectedSchliessanlage.save();
        updateTable();
        updateEingabemaske(null);
    }

    private void b_LoeschenActionPerformed(ActionEvent evt) {
        tSchliessanlagen.getSelectedIds();
        // deleteFromDB works on the list's marked rows and reports whether it succeeded. The list
        // is reloaded only on success, but the form is blanked in either case.
        boolean del = tSchliessanlagen.deleteFromDB();
        if(del){
            updateTable();
        }
        updateEingabemaske(null);
    }

    private void b_DruckenActionPerformed(ActionEvent evt) {
        // Hands the list's Table wrapper to Druck.schliessanlageListe, which produces the printout
        // from it.
        Druck.schliessanlageListe(tSchliessanlagen);
    }

    private void e_textfilterKeyReleased(KeyEvent evt) {
        // With type-search switched on in Config, every released key reloads the list and the
        // tabs; otherwise only Enter does. Example: typing "Nord" with type-search off runs no
        // query until Enter is pressed.
        if (Config.isTypeSearch() || evt.getKeyCode() == KeyEvent.VK_ENTER) {
            updateTable();
        }
    }

    /**
     * The "Zum …" handlers share one pattern. If no stored Anlage is selected, a hint points at
     * the list; the method does not return there but goes on to the row check. A marked cylinder
     * then opens in ZylinderPanel, otherwise a second hint points at the cylinder table.
     */
    private void b_zylinderActionPerformed(ActionEvent evt) {

        if (selectedSchliessanlage.id <= 0) {
            InfoWindow.open("keine Schließanlage markiert", t_schliessanlagen);
        }

        int id = tZylinder.getSelectedId();
        if (id > 0) {
            ZylinderPanel p = (ZylinderPanel) getTab(ZylinderPanel.class, true);
            p.zeigeZylinderInTabelleByID(id);
        } else {
            InfoWindow.open("kein Zylinder markiert", t_zylinder);
        }
    }

    /**
     * The assign buttons open a dialog only for a stored Anlage, one with an id above 0; otherwise
     * the hint points at the list. Each dialog method also repeats this check itself.
     */
    private void b_zylinder_bearbActionPerformed(ActionEvent evt) {
        if (selectedSchliessanlage.id > 0) {
            zeigeZylinderHinzufuegenDialog();
        } else {
            InfoWindow.open("keine Schließanlage markiert", t_schliessanlagen);
        }
    }

    /**
     * The door id is taken from tTueren, whose rows depend on the cylinders of the Anlage. If no
     * door is marked, the hint is anchored on the door table.
     */
    private void b_tuerActionPerformed(ActionEvent evt) {
        if (selectedSchliessanlage.id <= 0) {
            InfoWindow.open("keine Schließanlage markiert", t_schliessanlagen);
        }

        int id = tTueren.getSelectedId();
        if (id > 0) {
            TuerPanel p = (TuerPanel) getTab(TuerPanel.class, true);
            p.zeigeTuerInTabelleByID(id);
        } else {
            InfoWindow.open("keine Tüer markiert", t_tueren);
        }
    }

    private void b_schluessel_bearbActionPerformed(ActionEvent evt) {
        if (selectedSchliessanlage.id > 0) {
            zeigeSchluesselHinzufuegenDialog();
        } else {
            InfoWindow.open("keine Schließanlage markiert", t_schliessanlagen);
        }
    }

    private void b_schluesselActionPerformed(ActionEvent evt) {

        if (selectedSchliessanlage.id <= 0) {
            InfoWindow.open("keine Schließanlage markiert", t_schliessanlagen);
        }

        int id = tSchluessel.getSelectedId();
        if (id > 0) {
            SchluesselPanel p = (SchluesselPanel) getTab(SchluesselPanel.class, true);
            p.zeigeSchluesselInTabelleByID(id);
        } else {
            InfoWindow.open("kein Schluessel markiert", t_schluessel);
        }
    }

    private void b_gebaeude_bearbActionPerformed(ActionEvent evt) {
        if (selectedSchliessanlage.id > 0) {
            zeigeGebaeudeHinzufuegenDialog();
        } else {
            InfoWindow.open("keine Schließanlage markiert", t_schliessanlagen);
        }
    }

    private void b_gebaeudeActionPerformed(ActionEvent evt) {
        if (selectedSchliessanlage.id <= 0) {
            InfoWindow.open("keine Schließanlage markiert", t_schliessanlagen);
        }

        int id = tGebaeude.getSelectedId();
        if (id > 0) {
            GebaeudePanel p = (GebaeudePanel) getTab(GebaeudePanel.class, true);
            p.zeigeGebaeudeInTabelleByID(id);
        } else {
            InfoWindow.open("kein Gebäude markiert", t_gebaeude);
        }
    }

    private void b_zylindergruppen_bearbActionPerformed(ActionEvent evt) {
        if (selectedSchliessanlage.id > 0) {
            zeigeGruppeHinzufuegenDialog();
        } else {
            InfoWindow.open("keine Schließanlage markiert", t_schliessanlagen);
        }

    }

    private void b_zylindergruppeActionPerformed(ActionEvent evt) {
        if (selectedSchliessanlage.id <= 0) {
            InfoWindow.open("keine Schließanlage markiert", t_schliessanlagen);
        }

        int id = tZylindergruppen.getSelectedId();
        if (id > 0) {
            PnSVZylindergruppe p = (PnSVZylindergruppe) getTab(PnSVZylindergruppe.class, true);
            p.zeigeZylindergruppeInTabelleByID(id);
        } else {
            InfoWindow.open("keine Zylindergruppe markiert", t_zylindergruppen);
        }
    }

    /**
     * Lists every cylinder group with a checkbox, ticked when the group already belongs to this
     * Anlage, and afterwards writes only the memberships that changed. Membership is the group's
     * own id_schliessanlage column. Ticking a group therefore moves it here from whichever Anlage
     * held it before.
     */
    private void zeigeGruppeHinzufuegenDialog() {
        if (selectedSchliessanlage.id <= 0) {
            return;
        }
        ArrayList<Schliessgruppe> slAll = Schliessgruppe.loadAlle();
        ArrayList<Schliessgruppe> slChecked = Schliessgruppe.loadByIdSchliessanlage(selectedSchliessanlage.id);
        // The map keys are the group objects from slAll, so the later lhm.get(s) finds each entry
        // through the same instance. Example: slAll with ids 3, 5 and 7 and slChecked with ids 3
        // and 5 give {3=true, 5=true, 7=false}.
        LinkedHashMap<Object, Boolean> lhm = new LinkedHashMap<>();
        for (Schliessgruppe x : slAll) {
            boolean flag = false;
            for (Schliessgruppe tSel : slChecked) {
                if (tSel.id == x.id) {
                    flag = true;
                    break;
                }
            }
            if (flag) {
                lhm.put(x, true);
            } else {
                lhm.put(x, false);
            }
        }
        // All Anlagen are passed as the dialog's fourth argument; the Gebäude dialog passes null
        // there instead.
        ArrayList<Schliessanlage> lsa = Schliessanlage.loadAlle();
        // The ticks are read from lhm after the constructor returns. This relies on the dialog
        // writing the user's choices into this same map before it returns.
        new CheckBoxListDialog("<html>Zu dieser Schließanlage gehören<br>die folgende Zylindergruppen<html>", lhm, true, lsa);

        // passt is the membership before the dialog, sollPassen the membership after it.
        // Continuing the example: if the user unticks 5 and ticks 7, group 7 is saved with this
        // Anlage's id, group 5 is saved with 0, and group 3 is not written.
        for (Schliessgruppe s : slAll) {
            boolean passt = false;
            boolean sollPassen = false;
            for (Schliessgruppe s2 : slChecked) {
                if (s2.id == s.id) {
                    passt = true;
                    break;
                }
            }
            // Every element of slAll was put into lhm above, so get finds a Boolean for each group
            // to unbox.
            if (lhm.get(s)) {
                sollPassen = true;
            } else {
                sollPassen = false;
            }

            // k is the same object as s, not a copy. id_schliessanlage is set on every group, but
            // only the two branches below call save, so unchanged groups are not written to the
            // database.
            Schliessgruppe k = s;
            k.id_schliessanlage = selectedSchliessanlage.id;

            if (!passt && sollPassen) {
                k.save();
            }
            if (passt && !sollPassen) {
                // Writing 0 releases the group from this Anlage.
                k.id_schliessanlage = 0;
                k.save();
            }
        }
        updateZylindergruppenTable();

    }

    /**
     * Buildings are linked to an Anlage through separate BezGebaeudeSchliessanlage rows. Unlike
     * the other dialogs, a tick creates a new link row and an untick deletes link rows; the
     * Gebaeude records themselves are not saved.
     */
    private void zeigeGebaeudeHinzufuegenDialog() {
        if (selectedSchliessanlage.id <= 0) {
            return;
        }
        ArrayList<Gebaeude> slAll = Gebaeude.loadAlle();
        ArrayList<BezGebaeudeSchliessanlage> bgsChecked = BezGebaeudeSchliessanlage.loadByIdSchliessanlage(selectedSchliessanlage.id);
        LinkedHashMap<Object, Boolean> lhm = new LinkedHashMap<>();
        for (Gebaeude x : slAll) {
            boolean flag = false;
            for (BezGebaeudeSchliessanlage tSel : bgsChecked) {
                // Matching uses id_gebaeude on the link rows rather than object identity.
                if (tSel.id_gebaeude == x.id) {
                    flag = true;
                    break;
                }
            }
            if (flag) {
                lhm.put(x, true);
            } else {
                lhm.put(x, false);
            }
        }

        new CheckBoxListDialog("<html>Diese Schließanlage befindet sich in<br>den folgenden Gebäuden</html>", lhm, true, null);

        // All link rows are loaded after the dialog closes so a removal can find the row objects
        // to delete.
        ArrayList<BezGebaeudeSchliessanlage> bgsList = BezGebaeudeSchliessanlage.loadAlle();
        for (Gebaeude s : slAll) {
            boolean passt = false;
            boolean sollPassen = false;
            for (BezGebaeudeSchliessanlage s2 : bgsChecked) {
                if (s2.id_gebaeude == s.id) {
                    passt = true;
                    break;
                }
            }
            if (lhm.get(s)) {
                sollPassen = true;
            } else {
                sollPassen = false;
            }

            // A new link object is created for every building but saved only in the add case. An
            // already linked building that stays ticked gets no second row.
            BezGebaeudeSchliessanlage bgs = new BezGebaeudeSchliessanlage();

            if (!passt && sollPassen) {
                bgs.id_gebaeude = s.id;
                bgs.id_schliessanlage = selectedSchliessanlage.id;
                bgs.save();
            }
            if (passt && !sollPassen) {
                // Every row that matches both the building and this Anlage is deleted, so
                // duplicate links for the pair are removed too.
                for (BezGebaeudeSchliessanlage b : bgsList) {
                    if (b.id_gebaeude == s.id && b.id_schliessanlage == selectedSchliessanlage.id) {
                        b.delete();
                    }
                }

            }
        }
        updateGebaeudeTable();

    }

    /**
     * Uses the same compare-and-save scheme as the group dialog, applied to cylinders through
     * Zylinder.id_schliessanlage. A cylinder ticked here leaves any other Anlage it was assigned
     * to.
     */
    private void zeigeZylinderHinzufuegenDialog() {
        if (selectedSchliessanlage.id <= 0) {
            return;
        }
        ArrayList<Zylinder> slAll = Zylinder.loadAlle();
        ArrayList<Zylinder> slChecked = Zylinder.loadByIdSchliessanlage(selectedSchliessanlage.id);
        LinkedHashMap<Object, Boolean> lhm = new LinkedHashMap<>();
        for (Zylinder x : slAll) {
            boolean flag = false;
            for (Zylinder tSel : slChecked) {
                if (tSel.id == x.id) {
                    flag = true;
                    break;
                }
            }
            if (flag) {
                lhm.put(x, true);
            } else {
                lhm.put(x, false);
            }
        }
        ArrayList<Schliessanlage> lsa = Schliessanlage.loadAlle();
        new CheckBoxListDialog("Zu dieser Schließanlage gehören folgende Zylinder", lhm, true, lsa);

        for (Zylinder s : slAll) {
            boolean passt = false;
            boolean sollPassen = false;
            for (Zylinder s2 : slChecked) {
                if (s2.id == s.id) {
                    passt = true;
                    break;
                }
            }
            if (lhm.get(s)) {
                sollPassen = true;
            } else {
                sollPassen = false;
            }

            Zylinder k = s;
            k.id_schliessanlage = selectedSchliessanlage.id;

            if (!passt && sollPassen) {
                k.save();
            }
            if (passt && !sollPassen) {
                k.id_schliessanlage = 0;
                k.save();
            }
        }
        // Only the cylinder tab is reloaded here. The door and key tabs, whose queries also start
        // from the cylinders of this Anlage, are not reloaded.
        updateZylinderTable();

    }

    /**
     * Uses the same scheme for keys through Schluessel.id_schliessanlage. This column is only one
     * of the four routes by which updateSchluesselTable lists a key. An unticked key can therefore
     * stay visible in the tab through a cylinder, door or group link.
     */
    private void zeigeSchluesselHinzufuegenDialog() {
        if (selectedSchliessanlage.id <= 0) {
            return;
        }
        ArrayList<Schluessel> slAll = Schluessel.loadAlle();
        ArrayList<Schluessel> slChecked = Schluessel.loadByIdSchliessanlage(selectedSchliessanlage.id);
        LinkedHashMap<Object, Boolean> lhm = new LinkedHashMap<>();
        for (Schluessel x : slAll) {
            boolean flag = false;
            for (Schluessel tSel : slChecked) {
                if (tSel.id == x.id) {
                    flag = true;
                    break;
                }
            }
            if (flag) {
                lhm.put(x, true);
            } else {
                lhm.put(x, false);
            }
        }
        ArrayList<Schliessanlage> lsa = Schliessanlage.loadAlle();
        new CheckBoxListDialog("Zu dieser Schließanlage gehören folgende Schlüssel", lhm, true, lsa);

        for (Schluessel s : slAll) {
            boolean passt = false;
            boolean sollPassen = false;
            for (Schluessel s2 : slChecked) {
                if (s2.id == s.id) {
                    passt = true;
                    break;
                }
            }
            if (lhm.get(s)) {
                sollPassen = true;
            } else {
                sollPassen = false;
            }

            // k is the same object as s. Because id_schliessanlage is set before the checks, the
            // add branch saves with this Anlage's id; the removal branch overwrites it with 0 just
            // before saving.
            Schluessel k = s;
            k.id_schliessanlage = selectedSchliessanlage.id;

            if (!passt && sollPassen) {
                k.save();
            }
            if (passt && !sollPassen) {
                k.id_schliessanlage = 0;
                k.save();
            }
        }
        updateSchluesselTable();

    }

    /**
     * Returns true when more than one row is marked, after showing a hint on the table and an
     * error dialog. Zero or one marked row passes.
     */
    private boolean mehrdeutigeAuswahlVermeiden(Table t) {
        ArrayList<Integer> multipleID = t.getSelectedIds();
        if (multipleID.size() > 1) {
            InfoWindow.open("Auswahl ist mehrdeutig", t.table);
            Message.error("Die Änderungen konnten nicht gespeichert werden.\nUm Mehrdeutigkeit zu vermeiden, darf nur eine Schließanlage markiert sein.");
            return true;
        }
        return false;
    }

    /**
     * Reads the id of the marked list row and loads that record. A null from loadById is replaced
     * by a fresh Schliessanlage, so this method never leaves the field null.
     */
    private void selectSchliessanlage() {
        int id = tSchliessanlagen.getSelectedId();
        selectedSchliessanlage = Schliessanlage.loadById(id);
        if (selectedSchliessanlage == null) {
            selectedSchliessanlage = new Schliessanlage();
        }
    }

    /**
     * Public entry point for jumping to an Anlage by id: it selects the row, then refills the
     * form. The argument to updateEingabemaske only has to be non-null. Its contents are ignored,
     * and the form is loaded from the newly selected row.
     */
    public void zeigeSchliessanlageInTabelleByID(int id) {
        tSchliessanlagen.selectRowById(id);
        updateEingabemaske(new Schliessanlage());
    }

    /**
     * Works as a two-way switch. null blanks the form through an empty Schliessanlage. Any other
     * value is discarded and replaced by the record of the marked list row. If that lookup returns
     * null, both fields are set to empty strings.
     */
    private void updateEingabemaske(Schliessanlage s) {
        if (s == null) {
            s = new Schliessanlage();
        } else {
            int id = tSchliessanlagen.getSelectedId();
            s = Schliessanlage.loadById(id);
        }
        if (s != null) {
            e_bezeichnung.setText(s.bezeichnung);
            e_bemerkung.setText(s.bemerkungen);
        } else {
            e_bezeichnung.setText("");
            e_bemerkung.setText("");
        }

    }

    /**
     * Builds the WHERE part for the list from both filters and reloads it. Example: the text
     * "Nord" with building id 12 adds a LIKE condition on sa.BEZEICHNUNG. It also adds the
     * sub-select that keeps only Anlagen linked to building 12 in SV_GEBAEUDE_SCHLIESSANLAGE.
     */
    private void updateSchliessanlagenTabble() {
        DBRead d = new DBRead();
        Object o = cb_gebaeude.getSelectedItem();
        d.addLike("sa.BEZEICHNUNG", e_textfilter.getText(), " ", "AND", true, true);
        // The first combo entry is the String "alle", which fails this test. Choosing it, or
        // having no selection, therefore applies no building restriction.
        if (o instanceof Gebaeude) {
            Gebaeude g = (Gebaeude) o;
            d.addBedingung(
                    "sa.ID IN ( SELECT gsa.ID_SCHLIESSANLAGE"
                    + " FROM SV_GEBAEUDE_SCHLIESSANLAGE gsa"
                    + " WHERE gsa.ID_GEBAEUDE=" + g.id + ")", true);
        }
        tSchliessanlagen.setBedingung(d.getBedingung());
        tSchliessanlagen.updateTable();
    }

    /**
     * All five tab refreshes share this guard. A null record leaves the table as it is. An unsaved
     * Anlage, with id 0 or less, empties it. Otherwise the condition is set and the table is
     * reloaded.
     */
    private void updateZylindergruppenTable() {
        if (selectedSchliessanlage == null) {
            return;
        }
        if (selectedSchliessanlage.id <= 0) {
            tZylindergruppen.clearTable();
            return;
        }

        // The FROM list pairs every group with every Anlage. g.ID_SCHLIESSANLAGE=a.ID turns that
        // into a join, and a.ID restricts it to this Anlage, so each of its groups appears once.
        tZylindergruppen.setBedingung("g.ID_SCHLIESSANLAGE=a.ID AND a.ID=" + selectedSchliessanlage.id);
        tZylindergruppen.updateTable();
    }

    /**
     * Lists keys reached by any of four routes, merged with UNION. These are keys assigned
     * directly to the Anlage, keys linked to one of its cylinders, keys linked to a door fitted
     * with one of its cylinders, and keys in a lock group. That group must contain one of its
     * cylinders or be an Obergruppe of one of them.
     */
    private void updateSchluesselTable() {
        if (selectedSchliessanlage == null) {
            return;
        }
        if (selectedSchliessanlage.id <= 0) {
            tSchluessel.clearTable();
            return;
        }

        // Collects each cylinder id once and, for each cylinder, the ids from
        // BezGruppeUntergruppe.loadIdObergruppenByIdZylinder, also once each. The contains checks
        // keep both lists free of duplicates. Example: cylinders 4 and 9 with Obergruppen [2] and
        // [2, 6] give cylinder ids [4, 9] and Obergruppen ids [2, 6].
        ArrayList<Zylinder> zylinderList = Zylinder.loadByIdSchliessanlage(selectedSchliessanlage.id);
        ArrayList<Integer> idZylinderList = new ArrayList<>();
        ArrayList<Integer> idObergruppenList = new ArrayList<>();
        for (Zylinder z : zylinderList) {
            if (idZylinderList.contains(z.id)) {
                continue;
            }
            idZylinderList.add(z.id);
            ArrayList<Integer> idObergruppenTeilList = BezGruppeUntergruppe.loadIdObergruppenByIdZylinder(z.id);

            for (Integer i : idObergruppenTeilList) {
                if (idObergruppenList.contains(i)) {
                    continue;
                }
                idObergruppenList.add(i);
            }
        }
        String listObergruppenString = ToolClass.arrayListToString(idObergruppenList, ", ", true);
        // leere Liste: "IN (NULL)", denn "IN ()" ist kein gueltiges SQL
        if (listObergruppenString == null || listObergruppenString.isEmpty()) listObergruppenString = "NULL";
        // Both strings are pasted into the IN clauses of the key query. With no cylinders, both
        // become NULL and no IN condition matches. Only keys with a direct ID_SCHLIESSANLAGE link
        // to this Anlage then remain.
        String listZylinderString = ToolClass.arrayListToString(idZylinderList, ", ", true);
        // leere Liste: "IN (NULL)", denn "IN ()" ist kein gueltiges SQL
        if (listZylinderString == null || listZylinderString.isEmpty()) listZylinderString = "NULL";

        // Schlüssel der Anlage, über Zylinder, über Türen und über Schließgruppen (inkl. Obergruppen)
        tSchluessel.setBedingung("s.ID IN ( SELECT ss.ID FROM SV_SCHLUESSEL ss"
                + " WHERE ss.ID_SCHLIESSANLAGE=" + selectedSchliessanlage.id + " UNION"
                + " SELECT sz.ID_SCHLUESSEL FROM SV_SCHLUESSEL_ZYLINDER sz"
                + " WHERE sz.ID_ZYLINDER IN(" + listZylinderString + ")" + " UNION"
                + " SELECT DISTINCT st.ID_SCHLUESSEL FROM SV_SCHLUESSEL_TUER st, SV_TUEREN t"
                + " WHERE st.ID_TUER=t.ID"
                + " AND t.ID_ZYLINDER IN(" + listZylinderString + ")" + " UNION"
                + " SELECT DISTINCT ssg.ID_SCHLUESSEL FROM SV_ZYLINDER_SCHLIESSGRUPPE zsg, SV_SCHLUESSEL_SCHLIESSGRUPPE ssg"
                + " WHERE zsg.ID_SCHLIESSGRUPPE=ssg.ID_SCHLIESSGRUPPE"
                + " AND (zsg.ID_ZYLINDER IN(" + listZylinderString + ")"
                + " OR zsg.ID_SCHLIESSGRUPPE IN (" + listObergruppenString + ")))");
        tSchluessel.updateTable();
    }

    private void updateZylinderTable() {
        if (selectedSchliessanlage == null) {
            return;
        }
        if (selectedSchliessanlage.id <= 0) {
            tZylinder.clearTable();
            return;
        }

        // Uses the same join shape as the group tab, here over SV_ZYLINDER z.
        tZylinder.setBedingung("z.ID_SCHLIESSANLAGE=a.ID AND a.ID=" + selectedSchliessanlage.id);

        tZylinder.updateTable();
    }

    private void updateTuerenTable() {
        if (selectedSchliessanlage == null) {
            return;
        }
        if (selectedSchliessanlage.id <= 0) {
            tTueren.clearTable();
            return;
        }

        // Doors are found through their cylinder: t.ID_ZYLINDER=z.ID, and that cylinder's
        // ID_SCHLIESSANLAGE must be this Anlage. A door appears here only while its cylinder is
        // assigned to this Anlage.
        tTueren.setBedingung("t.ID_ZYLINDER=z.ID AND z.ID_SCHLIESSANLAGE=a.ID AND a.ID=" + selectedSchliessanlage.id);
        tTueren.updateTable();
    }

    private void updateGebaeudeTable() {
        if (selectedSchliessanlage == null) {
            return;
        }
        if (selectedSchliessanlage.id <= 0) {
            tGebaeude.clearTable();
            return;
        }

        // The source is the single view set in onInit, so no join condition is needed; the
        // unqualified ID_SCHLIESSANLAGE column filters it.
        tGebaeude.setBedingung("ID_SCHLIESSANLAGE=" + selectedSchliessanlage.id);
        tGebaeude.updateTable();
    }

    /**
     * Each of the five calls reads selectedSchliessanlage, so selectSchliessanlage must run before
     * this. The calls do not use each other's results, so their order does not matter.
     */
    private void updateBeziehungenTable() {
        updateZylindergruppenTable();
        updateSchluesselTable();
        updateZylinderTable();
        updateTuerenTable();
        updateGebaeudeTable();
    }

    /**
     * Performs a full refresh: the list first, then the relation tabs for the current
     * selectedSchliessanlage. This method does not reload that field from the list.
     */
    protected void updateTable() {
        updateSchliessanlagenTabble();
        updateBeziehungenTable();

    }

    /**
     * Rebuilds the building filter from the database. The raw DefaultComboBoxModel holds mixed
     * types, a String followed by Gebaeude objects, which is why the unchecked warning is
     * suppressed.
     */
    @SuppressWarnings("unchecked")
    protected void initFilterComboBoxen() {
        DefaultComboBoxModel cbGebaeudefilter = new DefaultComboBoxModel();
        ArrayList<Gebaeude> gefilterteGebaeudeListe = Gebaeude.loadAlle();
        // A DefaultComboBoxModel selects the first element added to it, so the filter starts at
        // "alle". The Gebaeude entries display whatever their toString returns.
        cbGebaeudefilter.addElement("alle");
        for (Gebaeude s : gefilterteGebaeudeListe) {
            cbGebaeudefilter.addElement(s);
        }
        cb_gebaeude.setModel(cbGebaeudefilter);
    }

    /**
     * Order matters here. Each wrapper is bound and its columns are added before initColumns. The
     * selection listener is registered last because it refreshes all the wrappers.
     */
    @Override
    protected void onInit() {

        // The gallery is created with the type key "Schliessanlage". The selection listener below
        // points it at the chosen record through setObjektId.
        galerie = new GaleriePanel("Schliessanlage", false, true);
        pGalerie.add(galerie);

        tSchliessanlagen.setTable(t_schliessanlagen);
        // Table names and column expressions are SQL fragments. setIdIdentifier is given the same
        // alias, sa, that appears in the table name.
        tSchliessanlagen.setTableName("SV_SCHLIESSANLAGEN sa");
        tSchliessanlagen.addColumn("DISTINCT sa.BEZEICHNUNG", "Schließanlage", true);
        tSchliessanlagen.setIdIdentifier("sa");
        tSchliessanlagen.initColumns();

        tZylindergruppen.setTable(t_zylindergruppen);
        // The two tables are listed without a join; updateZylindergruppenTable supplies the join
        // condition through setBedingung.
        tZylindergruppen.setTableName("SV_SCHLIESSGRUPPEN g, SV_SCHLIESSANLAGEN a");
        tZylindergruppen.addColumn("g.BEZEICHNUNG", "Zylindergruppe", true);
        tZylindergruppen.setIdIdentifier("g");
        tZylindergruppen.initColumns();

        tZylinder.setTable(t_zylinder);
        tZylinder.setTableName("SV_ZYLINDER z, SV_SCHLIESSANLAGEN a");
        tZylinder.addColumn("z.BEZEICHNUNG", "Zylinderbezeichnung", true);
        tZylinder.addColumn("z.ZUSATZBEZEICHNUNG", "Zusatzbezeichnung", false);
        tZylinder.addColumn("z.TYP", "Typ", true);
        tZylinder.addColumn("z.LAENGE", "Länge", true);
        tZylinder.addColumn("z.FAERBUNG", "Färbung", true);
        tZylinder.addColumn("z.SCHLIESSUNGSNR", "Schließungsnr.", false);
        tZylinder.addColumn("z.LIEFERANT", "Lieferant", false);
        tZylinder.addColumn("z.ARTIKELNUMMER", "Artikelnummer", false);
        tZylinder.setIdIdentifier("z");
        tZylinder.initColumns();

        tTueren.setTable(t_tueren);
        tTueren.setTableName("SV_TUEREN t, SV_ZYLINDER z, SV_SCHLIESSANLAGEN a");
        tTueren.addColumn("t.BEZEICHNUNG", "Türbezeichnung", true);
        tTueren.addColumn("t.RAUM_BEZEICHNUNG", "Raum", true);
        tTueren.addColumn("t.RAUM_NR", "Raum Nr.", true);
        tTueren.setIdIdentifier("t");
        tTueren.initColumns();

        // Pairs each key type's id_typ with its getAbkrzg value as a ComboItem, and hands these
        // items to the Typ column below.
        ArrayList<SchluesselTyp> typListe = SchluesselTyp.getAlleTypen();
        ArrayList<ComboItem> cbItems = new ArrayList<>();
        for (SchluesselTyp t : typListe) {
            cbItems.add(new ComboItem(t.id_typ, t.getAbkrzg()));
        }
        tSchluessel.setTable(t_schluessel);
        tSchluessel.setTableName("SV_SCHLUESSEL s, SV_SCHLIESSANLAGEN a");
        tSchluessel.addColumn("DISTINCT s.SCHLUESSELTYP", "Typ", true, cbItems);
        tSchluessel.addColumn("s.BEZEICHNUNG", "Schlüsselbezeichnung", true);
        tSchluessel.addColumn("s.ZUSATZBEZEICHNUNG", "Zusatzbezeichnung", true);
        tSchluessel.setIdIdentifier("s");
        tSchluessel.initColumns();

        tGebaeude.setTable(t_gebaeude);
        // Uses a view instead of a join. Unlike the other wrappers, no id alias is set for it.
        tGebaeude.setTableName("SV_V_GEBAEUDE_SCHLIESSANLAGE");
        tGebaeude.addColumn("BEZ_GEBAEUDE", "Gebäudebezeichnung", true);
        tGebaeude.addColumn("BEZ_STRASSE", "Straße", true);
        tGebaeude.addColumn("BEZ_PLZ", "PLZ", true);
        tGebaeude.addColumn("BEZ_ORT", "Ort", true);
        tGebaeude.initColumns();

        // Fills the building filter once here; onUpdate fills it again later.
        initFilterComboBoxen();
        ListSelectionListener lsl = new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Swing fires several events while a selection is being changed. Skipping the
                // adjusting ones runs the database reloads only once, for the final selection.
                if (e.getValueIsAdjusting()){
                    return;
                }

                // selectSchliessanlage must run before updateBeziehungenTable, which reads
                // selectedSchliessanlage. The non-null argument makes updateEingabemaske load the
                // form from the marked row.
                selectSchliessanlage();
                updateEingabemaske(new Schliessanlage());
                updateBeziehungenTable();
                // Passes the marked id to the gallery so that the Bilder tab follows the list
                // selection.
                galerie.setObjektId(tSchliessanlagen.getSelectedId(), true);
            }
        };
        tSchliessanlagen.setSelectionListener(lsl);
        // The relation tables allow only one marked row, which suits the single getSelectedId
        // calls in their handlers. The list is not restricted here, which is why Speichern checks
        // for several marked rows.
        t_gebaeude.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        t_zylindergruppen.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        t_schluessel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        t_tueren.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        t_zylinder.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    /**
     * Wrappers that pair each JXTable with its SQL source. They are created when the panel is
     * constructed and configured in onInit.
     */
    private Table tSchliessanlagen = new Table();
    private Table tZylindergruppen = new Table();
    private Table tZylinder = new Table();
    private Table tTueren = new Table();
    private Table tSchluessel = new Table();
    private Table tGebaeude = new Table();
    /**
     * Created in onInit and null before that.
     */
    private GaleriePanel galerie;
    private JButton b_Drucken;
    private JButton b_Loeschen;
    private JButton b_Neu;
    private JButton b_Speichern;
    private JLabel b_beschreibung4;
    private JLabel b_beschreibung5;
    private JLabel b_beschreibung6;
    private JLabel b_beschreibung7;
    private JLabel b_beschreibung8;
    private JLabel b_beschreibung9;
    private JButton b_gebaeude;
    private JButton b_gebaeude_bearb;
    private JButton b_schluessel;
    private JButton b_schluessel_bearb;
    private JButton b_tuer;
    private JButton b_zylinder;
    private JButton b_zylinder_bearb;
    private JButton b_zylindergruppe;
    private JButton b_zylindergruppen_bearb;
    /**
     * Raw type because the model mixes the String "alle" with Gebaeude objects.
     */
    private JComboBox cb_gebaeude;
    private JTextArea e_bemerkung;
    private JTextField e_bezeichnung;
    private JTextField e_textfilter;
    private JLabel l_bemerkung;
    private JLabel l_bezeichnung;
    private JLabel l_gebaude;
    private JLabel l_textfilter;
    private JPanel pGalerie;
    private JPanel p_eingabe;
    private JPanel p_gebaeude;
    private JPanel p_links;
    private JPanel p_rechts;
    private JPanel p_schluessel;
    private JPanel p_tueren;
    private JPanel p_zylinder;
    private JPanel p_zylindergruppen;
    private JScrollPane scroll_bemerkung;
    private JScrollPane sp_gebaeude;
    private JScrollPane sp_schliessanlage;
    private JScrollPane sp_schluessel;
    private JScrollPane sp_tueren;
    private JScrollPane sp_zylinder;
    private JScrollPane sp_zylindergruppen;
    private JXTable t_gebaeude;
    private JXTable t_schliessanlagen;
    private JXTable t_schluessel;
    private JXTable t_tueren;
    private JXTable t_zylinder;
    private JXTable t_zylindergruppen;
    private JToolBar tb_gebaeude;
    private JToolBar tb_sccluessel;
    private JToolBar tb_tueren;
    private JToolBar tb_zylinder;
    private JToolBar tb_zylindergruppen;
    private ToolBarH toolBar;
    private JTabbedPane tp_beziehungen;
}
