/*
 * Swing tab for maintaining lock cylinders. On the left are a filterable cylinder list and three
 * tabs with the doors, keys and cylinder groups linked to the selected cylinder. On the right are
 * a toolbar with New, Save, Delete and Print and an edit form. The list selection drives
 * everything: the selection listener reloads selectedZylinder, refills the form and the plant
 * combo, and requeries the three relation tables from it. The four Table wrappers get their
 * sources and columns in onInit, so onInit has to run before any update method queries them. The
 * assignment buttons open a checkbox dialog over all doors, keys or groups and write back only the
 * entries whose mark changed, while double-clicks and the "Zur" buttons switch to the matching tab
 * and select the row there.
 */
package Modules.Schluessel.GUI;

import Control.DBAccess.Config;

import Desktop.InfoWindow;
import Desktop.ModulFunktionen;

import Layouts.FormularLayout;

import Model.ComboItem;

import Modules.Schluessel.Control.Druck;
import Modules.Schluessel.Model.BezGruppeUntergruppe;
import Modules.Schluessel.Model.BezSchluesselZylinder;
import Modules.Schluessel.Model.BezZylinderSchliessgruppe;
import Modules.Schluessel.Model.Schliessanlage;
import Modules.Schluessel.Model.Schliessgruppe;
import Modules.Schluessel.Model.Schluessel;
import Modules.Schluessel.Model.SchluesselTyp;
import Modules.Schluessel.Model.Tuer;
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
 * The panel's state is held in two model fields plus four Table wrappers declared at the end. The
 * Swing fields are created in initComponents, which the constructor calls.
 */
public class ZylinderPanel extends AbstractTabPanel {
    /**
     * Plant chosen in the edit form's combo box. selectSchliessanlage refreshes it just before a
     * save, and its id becomes the cylinder's id_schliessanlage. It starts as an empty instance
     * and is only ever replaced by another instance, so it is never null.
     */
    private Schliessanlage selectedSchliessanlageCB = new Schliessanlage();
    /**
     * Cylinder currently selected in the list, or an empty instance when none is. Button handlers
     * read selectedZylinder.id directly before any selection has happened, so the field starts as
     * an object instead of null. Everywhere in this panel an id of zero or less counts as no
     * cylinder selected.
     */
    private Zylinder selectedZylinder = new Zylinder();

    /**
     * Only builds the components. The tables, combo boxes and selection listener are wired later
     * in onInit.
     */
    public ZylinderPanel() {
        initComponents();
    }

    /**
     * Sets New, Save, Delete and the three assignment buttons to disabled with no condition, so
     * every call blocks editing. Print and the navigation buttons stay usable.
     */
    @Override
    protected void onAccessRightChange() {
        b_Neu.setEnabled(false);
        b_Speichern.setEnabled(false);
        b_Loeschen.setEnabled(false);
        b_schluessel_bearb.setEnabled(false);
        b_tueren_bearb.setEnabled(false);
        b_zylindergruppe_bearb.setEnabled(false);
    }

    /**
     * Title shown for this tab.
     */
    @Override
    protected String getTitel() {
        return "Zylinder";
    }

    /**
     * Requeries the list and relation tables first. It then rebuilds the edit form's plant combo,
     * preselecting the current cylinder's plant. Last it replaces the filter combo's model, and
     * the new model starts on its first entry, "alle".
     */
    @Override
    protected void onUpdate() {
        updateTable();
        updateComboBoxen();
        initFilterComboBoxen();
    }

// <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        // p_links holds the text and plant filters, the cylinder list and the tabbed relation
        // views. p_rechts holds the toolbar and the edit form.
        p_links = new JPanel();
        tp_beziehungen = new JTabbedPane();
        p_tueren = new JPanel();
        sp_tueren = new JScrollPane();
        t_tueren = new JXTable();
        b_beschreibung23 = new JLabel();
        tb_tueren = new JToolBar();
        b_tueren_bearb = new JButton();
        b_tuer = new JButton();
        p_schluessel = new JPanel();
        sp_schluessel = new JScrollPane();
        t_schluessel = new JXTable();
        b_beschreibung21 = new JLabel();
        tb_schluessel = new JToolBar();
        b_schluessel_bearb = new JButton();
        b_protokoll = new JButton();
        b_schluessel = new JButton();
        p_zylindergruppen = new JPanel();
        sp_zylindergruppen = new JScrollPane();
        t_zylindergruppen = new JXTable();
        b_beschreibung22 = new JLabel();
        tb_zylindergruppen = new JToolBar();
        b_zylindergruppe_bearb = new JButton();
        b_zylindergruppe = new JButton();
        sp_zylinderliste = new JScrollPane();
        t_zylinderliste = new JXTable();
        cb_schliessanlage = new JComboBox<>();
        l_schliessanlage = new JLabel();
        l_textfilter = new JLabel();
        e_textfilter = new JTextField();
        b_beschreibung20 = new JLabel();
        p_rechts = new JPanel();
        toolBar = new ToolBarH();
        b_Neu = new JButton();
        b_Speichern = new JButton();
        b_Loeschen = new JButton();
        b_Drucken = new JButton();
        p_eingabe = new JPanel();
        p_zylinder = new JPanel();
        l_zylinder = new JLabel();
        e_zylinder = new JTextField();
        l_zusatzbezeichnung = new JLabel();
        e_zusatzbezeichnung = new JTextField();
        l_schliessanlage1 = new JLabel();
        cb_schliessanlage1 = new JComboBox<>();
        l_typ = new JLabel();
        e_typ = new JTextField();
        l_position = new JLabel();
        e_position = new JTextField();
        l_laenge = new JLabel();
        e_laenge = new JTextField();
        l_faerbung = new JLabel();
        e_faerbung = new JTextField();
        l_schliessungsnummer = new JLabel();
        e_schliessungsnummer = new JTextField();
        l_lieferant = new JLabel();
        e_lieferant = new JTextField();
        l_artikelnummer = new JLabel();
        e_artikelnummer = new JTextField();
        scroll_bemerkung = new JScrollPane();
        e_bemerkung = new JTextArea();
        l_bemerkung = new JLabel();

        // BorderLayout puts p_links in the center, so it takes any extra width. p_rechts goes on
        // the east side at its preferred width.
        setLayout(new BorderLayout());

        p_links.setBorder(BorderFactory.createEtchedBorder());

        tp_beziehungen.setFont(new Font("Tahoma", 1, 11));

        // The JXTables start with empty models. Their columns and rows come from the Table
        // wrappers configured in onInit.
        t_tueren.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        // A double-click on a door row switches to the door tab; see t_tuerenMouseClicked.
        t_tueren.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                t_tuerenMouseClicked(evt);
            }
        });
        sp_tueren.setViewportView(t_tueren);

        b_beschreibung23.setText("Türen in die dieser Zylinder eingebaut ist");

        tb_tueren.setFloatable(false);
        tb_tueren.setRollover(true);

        // Icons are loaded from the classpath under /smp1. If a resource is missing, getResource
        // returns null, creating the ImageIcon then fails, and the panel cannot be built.
        b_tueren_bearb.setIcon(new ImageIcon(getClass().getResource("/smp1/auswahlliste.png"))); // NOI18N
        b_tueren_bearb.setText("Türen zuweisen");
        b_tueren_bearb.setToolTipText("festlegen in welche Türen dieser Zylinder eingebaut ist");
        b_tueren_bearb.setFocusable(false);
        b_tueren_bearb.setHorizontalTextPosition(SwingConstants.CENTER);
        b_tueren_bearb.setVerticalAlignment(SwingConstants.BOTTOM);
        b_tueren_bearb.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_tueren_bearb.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_tueren_bearbActionPerformed(evt);
            }
        });
        tb_tueren.add(b_tueren_bearb);

        b_tuer.setIcon(new ImageIcon(getClass().getResource("/smp1/aktualisieren.png"))); // NOI18N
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

        // Each relation tab uses the same layout: a description label on top, a table that
        // stretches, and its toolbar at preferred height at the bottom.
        GroupLayout p_tuerenLayout = new GroupLayout(p_tueren);
        p_tueren.setLayout(p_tuerenLayout);
        p_tuerenLayout.setHorizontalGroup(
            p_tuerenLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, p_tuerenLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(p_tuerenLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(sp_tueren, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                    .addComponent(b_beschreibung23, GroupLayout.Alignment.LEADING)
                    .addComponent(tb_tueren, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE))
                .addContainerGap())
        );
        p_tuerenLayout.setVerticalGroup(
            p_tuerenLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(p_tuerenLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(b_beschreibung23)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(sp_tueren, GroupLayout.DEFAULT_SIZE, 104, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(tb_tueren, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        // The tab order is Türen, Schlüssel, Zylindergruppen. The three panels are built the same
        // way.
        tp_beziehungen.addTab("Türen", p_tueren);

        t_schluessel.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        t_schluessel.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                t_schluesselMouseClicked(evt);
            }
        });
        sp_schluessel.setViewportView(t_schluessel);

        b_beschreibung21.setText("Schlüssel die diesen Zylinder schließen");

        tb_schluessel.setFloatable(false);
        tb_schluessel.setRollover(true);

        b_schluessel_bearb.setIcon(new ImageIcon(getClass().getResource("/smp1/auswahlliste.png"))); // NOI18N
        b_schluessel_bearb.setText("Schlüssel zuweisen");
        b_schluessel_bearb.setToolTipText("festlegen welche Schlüssel diesen Zylinder schließen");
        b_schluessel_bearb.setFocusable(false);
        b_schluessel_bearb.setHorizontalTextPosition(SwingConstants.CENTER);
        b_schluessel_bearb.setVerticalAlignment(SwingConstants.BOTTOM);
        b_schluessel_bearb.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_schluessel_bearb.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_schluessel_bearbActionPerformed(evt);
            }
        });
        tb_schluessel.add(b_schluessel_bearb);

        b_protokoll.setIcon(new ImageIcon(getClass().getResource("/smp1/oeffnenDatei.png"))); // NOI18N
        b_protokoll.setText("Zum Protokoll");
        b_protokoll.setToolTipText("Protokoll des markierten Schlüssels anzeigen");
        b_protokoll.setFocusable(false);
        b_protokoll.setHorizontalTextPosition(SwingConstants.CENTER);
        b_protokoll.setVerticalAlignment(SwingConstants.BOTTOM);
        b_protokoll.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_protokoll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_protokollActionPerformed(evt);
            }
        });
        tb_schluessel.add(b_protokoll);

        b_schluessel.setIcon(new ImageIcon(getClass().getResource("/smp1/aktualisieren.png"))); // NOI18N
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
        tb_schluessel.add(b_schluessel);

        GroupLayout p_schluesselLayout = new GroupLayout(p_schluessel);
        p_schluessel.setLayout(p_schluesselLayout);
        p_schluesselLayout.setHorizontalGroup(
            p_schluesselLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, p_schluesselLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(p_schluesselLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(sp_schluessel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                    .addComponent(b_beschreibung21, GroupLayout.Alignment.LEADING)
                    .addComponent(tb_schluessel, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE))
                .addContainerGap())
        );
        p_schluesselLayout.setVerticalGroup(
            p_schluesselLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(p_schluesselLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(b_beschreibung21)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(sp_schluessel, GroupLayout.DEFAULT_SIZE, 104, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(tb_schluessel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        tp_beziehungen.addTab("Schlüssel", p_schluessel);

        t_zylindergruppen.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        t_zylindergruppen.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                t_zylindergruppenMouseClicked(evt);
            }
        });
        sp_zylindergruppen.setViewportView(t_zylindergruppen);

        b_beschreibung22.setText("Zylindergruppen zu denen dieser Zylinder gehört");

        tb_zylindergruppen.setFloatable(false);
        tb_zylindergruppen.setRollover(true);

        b_zylindergruppe_bearb.setIcon(new ImageIcon(getClass().getResource("/smp1/auswahlliste.png"))); // NOI18N
        b_zylindergruppe_bearb.setText("Zylindergruppen zuweisen");
        b_zylindergruppe_bearb.setToolTipText("festlegen zu welchen Zylindergruppen dieser Zylinder gehört");
        b_zylindergruppe_bearb.setFocusable(false);
        b_zylindergruppe_bearb.setHorizontalTextPosition(SwingConstants.CENTER);
        b_zylindergruppe_bearb.setVerticalAlignment(SwingConstants.BOTTOM);
        b_zylindergruppe_bearb.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_zylindergruppe_bearb.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_zylindergruppe_bearbActionPerformed(evt);
            }
        });
        tb_zylindergruppen.add(b_zylindergruppe_bearb);

        b_zylindergruppe.setIcon(new ImageIcon(getClass().getResource("/smp1/aktualisieren.png"))); // NOI18N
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
                    .addComponent(sp_zylindergruppen, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                    .addComponent(b_beschreibung22, GroupLayout.Alignment.LEADING)
                    .addComponent(tb_zylindergruppen, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE))
                .addContainerGap())
        );
        p_zylindergruppenLayout.setVerticalGroup(
            p_zylindergruppenLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(p_zylindergruppenLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(b_beschreibung22)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(sp_zylindergruppen, GroupLayout.DEFAULT_SIZE, 104, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(tb_zylindergruppen, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        tp_beziehungen.addTab("Zylindergruppen", p_zylindergruppen);

        t_zylinderliste.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        sp_zylinderliste.setViewportView(t_zylinderliste);

        cb_schliessanlage.setToolTipText("gibt an zu welcher Schließanlage der gesuchte Zylinder gehört");
        cb_schliessanlage.setDoubleBuffered(true);
        // Changing the plant filter requeries only the cylinder list, not the relation tables.
        cb_schliessanlage.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cb_schliessanlageActionPerformed(evt);
            }
        });

        l_schliessanlage.setHorizontalAlignment(SwingConstants.RIGHT);
        l_schliessanlage.setText("Schließanlage");

        l_textfilter.setHorizontalAlignment(SwingConstants.RIGHT);
        l_textfilter.setText("Suche");

        e_textfilter.setToolTipText("Bezeichnung des gesuchten Zylinders");
        // Every key release goes to e_textfilterKeyReleased, which decides whether to search now.
        e_textfilter.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                e_textfilterKeyReleased(evt);
            }
        });

        b_beschreibung20.setText("Liste der Zylinder");

        GroupLayout p_linksLayout = new GroupLayout(p_links);
        p_links.setLayout(p_linksLayout);
        p_linksLayout.setHorizontalGroup(
            p_linksLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, p_linksLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(p_linksLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(sp_zylinderliste, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 375, Short.MAX_VALUE)
                    .addComponent(tp_beziehungen, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 375, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.LEADING, p_linksLayout.createSequentialGroup()
                        .addComponent(l_schliessanlage, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .addGap(10, 10, 10)
                        .addComponent(cb_schliessanlage, 0, 285, Short.MAX_VALUE))
                    .addGroup(GroupLayout.Alignment.LEADING, p_linksLayout.createSequentialGroup()
                        .addComponent(l_textfilter, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .addGap(10, 10, 10)
                        .addComponent(e_textfilter, GroupLayout.DEFAULT_SIZE, 285, Short.MAX_VALUE))
                    .addComponent(b_beschreibung20, GroupLayout.Alignment.LEADING))
                .addContainerGap())
        );
        // Vertically the search field sits above the plant filter, then the list label, the list
        // that takes the remaining height, and the relation tabs at preferred height.
        p_linksLayout.setVerticalGroup(
            p_linksLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, p_linksLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(p_linksLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(l_textfilter, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(e_textfilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(p_linksLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(l_schliessanlage, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cb_schliessanlage, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(b_beschreibung20)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(sp_zylinderliste, GroupLayout.DEFAULT_SIZE, 288, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(tp_beziehungen, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // The left side is added first; the right side follows once the toolbar and form are
        // built.
        add(p_links, BorderLayout.CENTER);

        toolBar.setRollover(true);

        b_Neu.setIcon(new ImageIcon(getClass().getResource("/smp1/neu.png"))); // NOI18N
        b_Neu.setText("Neu");
        b_Neu.setToolTipText("einen neuen Zylinder eingeben");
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

        b_Speichern.setIcon(new ImageIcon(getClass().getResource("/smp1/speichern.png"))); // NOI18N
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

        b_Loeschen.setIcon(new ImageIcon(getClass().getResource("/smp1/loeschen.png"))); // NOI18N
        b_Loeschen.setText("Löschen");
        b_Loeschen.setToolTipText("den markierten Zylinder löschen");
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

        b_Drucken.setIcon(new ImageIcon(getClass().getResource("/smp1/drucken.png"))); // NOI18N
        b_Drucken.setText("Drucken");
        b_Drucken.setToolTipText("Zylinderliste drucken");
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

        p_eingabe.setBorder(BorderFactory.createTitledBorder("Zylinder bearbeiten"));

        // The form rows use a fixed label width of 130. l_bemerkung gets the same width below, so
        // the remark label lines up with the labels inside p_zylinder.
        FormularLayout formularLayout2 = new FormularLayout();
        formularLayout2.setLabelWidth(130);
        p_zylinder.setLayout(formularLayout2);

        l_zylinder.setHorizontalAlignment(SwingConstants.RIGHT);
        l_zylinder.setText("Zylinderbezeichnung");
        p_zylinder.add(l_zylinder);

        e_zylinder.setToolTipText("Bezeichnung des Zylinders");
        p_zylinder.add(e_zylinder);

        l_zusatzbezeichnung.setHorizontalAlignment(SwingConstants.RIGHT);
        l_zusatzbezeichnung.setText("Zusatzbezeichnung");
        p_zylinder.add(l_zusatzbezeichnung);

        e_zusatzbezeichnung.setToolTipText("Zusatzbezeichnung des Zylinders");
        p_zylinder.add(e_zusatzbezeichnung);

        l_schliessanlage1.setHorizontalAlignment(SwingConstants.RIGHT);
        l_schliessanlage1.setText("Schließanlage");
        p_zylinder.add(l_schliessanlage1);

        cb_schliessanlage1.setToolTipText("gibt an zu welcher Schließanlage dieser Zylinder gehört");
        // Its model is filled by initComboBoxen with "keine" followed by all plants.
        p_zylinder.add(cb_schliessanlage1);

        l_typ.setHorizontalAlignment(SwingConstants.RIGHT);
        l_typ.setText("Typ");
        p_zylinder.add(l_typ);

        e_typ.setToolTipText("Typ des Zylinders");
        p_zylinder.add(e_typ);

        l_position.setHorizontalAlignment(SwingConstants.RIGHT);
        l_position.setText("Position im Schließplan");
        p_zylinder.add(l_position);

        e_position.setToolTipText("Position des Zylinders im Schließplan");
        p_zylinder.add(e_position);

        l_laenge.setHorizontalAlignment(SwingConstants.RIGHT);
        l_laenge.setText("Länge");
        p_zylinder.add(l_laenge);

        e_laenge.setToolTipText("Zylinderlänge");
        p_zylinder.add(e_laenge);

        l_faerbung.setHorizontalAlignment(SwingConstants.RIGHT);
        l_faerbung.setText("Färbung");
        p_zylinder.add(l_faerbung);

        e_faerbung.setToolTipText("Färbung des Zylinders");
        p_zylinder.add(e_faerbung);

        l_schliessungsnummer.setHorizontalAlignment(SwingConstants.RIGHT);
        l_schliessungsnummer.setText("Schließungsnummer");
        p_zylinder.add(l_schliessungsnummer);

        e_schliessungsnummer.setToolTipText("Schließungsnummer des Zylinders");
        p_zylinder.add(e_schliessungsnummer);

        l_lieferant.setHorizontalAlignment(SwingConstants.RIGHT);
        l_lieferant.setText("Lieferant");
        p_zylinder.add(l_lieferant);

        e_lieferant.setToolTipText("Lieferant des Zylinders");
        p_zylinder.add(e_lieferant);

        l_artikelnummer.setHorizontalAlignment(SwingConstants.RIGHT);
        l_artikelnummer.setText("Artikelnummer");
        p_zylinder.add(l_artikelnummer);

        e_artikelnummer.setToolTipText("Artikelnummer des Zylinders");
        p_zylinder.add(e_artikelnummer);

        // The remark area wraps at word boundaries and scrolls inside scroll_bemerkung instead of
        // growing the form.
        e_bemerkung.setColumns(20);
        e_bemerkung.setLineWrap(true);
        e_bemerkung.setRows(5);
        e_bemerkung.setToolTipText("Bemerkungen zu diesem Zylinder");
        e_bemerkung.setWrapStyleWord(true);
        scroll_bemerkung.setViewportView(e_bemerkung);

        l_bemerkung.setHorizontalAlignment(SwingConstants.RIGHT);
        l_bemerkung.setText("Bemerkung");

        GroupLayout p_eingabeLayout = new GroupLayout(p_eingabe);
        p_eingabe.setLayout(p_eingabeLayout);
        p_eingabeLayout.setHorizontalGroup(
            p_eingabeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(p_eingabeLayout.createSequentialGroup()
                .addGap(16, 16, 16)
                .addComponent(l_bemerkung, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(scroll_bemerkung, GroupLayout.DEFAULT_SIZE, 212, Short.MAX_VALUE)
                .addContainerGap())
            .addComponent(p_zylinder, GroupLayout.DEFAULT_SIZE, 372, Short.MAX_VALUE)
        );
        // p_zylinder has a fixed height of 320 with the remark row below it. A flexible gap at the
        // bottom takes up any extra height.
        p_eingabeLayout.setVerticalGroup(
            p_eingabeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(p_eingabeLayout.createSequentialGroup()
                .addComponent(p_zylinder, GroupLayout.PREFERRED_SIZE, 320, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(p_eingabeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(scroll_bemerkung, GroupLayout.PREFERRED_SIZE, 144, GroupLayout.PREFERRED_SIZE)
                    .addComponent(l_bemerkung, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(36, Short.MAX_VALUE))
        );

        GroupLayout p_rechtsLayout = new GroupLayout(p_rechts);
        p_rechts.setLayout(p_rechtsLayout);
        p_rechtsLayout.setHorizontalGroup(
            p_rechtsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(p_rechtsLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(p_rechtsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(toolBar, GroupLayout.DEFAULT_SIZE, 384, Short.MAX_VALUE)
                    .addComponent(p_eingabe, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                )
        );
        // The toolbar is fixed at 67 pixels high, and the edit form stretches to fill the rest of
        // the right side.
        p_rechtsLayout.setVerticalGroup(
            p_rechtsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(p_rechtsLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(toolBar, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(p_eingabe, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The right column goes east so the form keeps its width when the window is resized.
        add(p_rechts, BorderLayout.EAST);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Runs whenever the filter combo's selection changes, whether the user picks an entry or
     * setSelectedItem is called.
     */
    private void cb_schliessanlageActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cb_schliessanlageActionPerformed
        updateZylinderTable();
    }//GEN-LAST:event_cb_schliessanlageActionPerformed

    /**
     * On a double-click the selected id is a door id, because tTueren takes its ids from the t
     * alias. An id of zero or less means no row and is ignored.
     */
    private void t_tuerenMouseClicked(MouseEvent evt) {//GEN-FIRST:event_t_tuerenMouseClicked
        if (evt.getClickCount() == 2) {
            int id = tTueren.getSelectedId();
            if (id > 0) {
                TuerPanel p = (TuerPanel) getTab(TuerPanel.class, true);
                p.zeigeTuerInTabelleByID(id);
            }
        }
    }//GEN-LAST:event_t_tuerenMouseClicked

    /**
     * The key table takes its ids from the s alias, so the id can go straight to the key tab for
     * selection.
     */
    private void t_schluesselMouseClicked(MouseEvent evt) {//GEN-FIRST:event_t_schluesselMouseClicked
        if (evt.getClickCount() == 2) {
            int id = tSchluessel.getSelectedId();
            if (id > 0) {
                SchluesselPanel p = (SchluesselPanel) getTab(SchluesselPanel.class, true);
                p.zeigeSchluesselInTabelleByID(id);
            }
        }
    }//GEN-LAST:event_t_schluesselMouseClicked

    /**
     * Rows here come from SV_V_ZYLINDER_SCHLIESSGRUPPE with the id alias g, so the selected id is
     * a relation id, not a group id. It is loaded as a BezZylinderSchliessgruppe to get
     * id_zylindergruppe, which the group tab then selects. A relation that loads as null or with
     * id zero leads to no tab switch.
     */
    private void t_zylindergruppenMouseClicked(MouseEvent evt) {//GEN-FIRST:event_t_zylindergruppenMouseClicked
        if (evt.getClickCount() == 2) {
            int id = tZylindergruppen.getSelectedId();
            if (id > 0) {
                BezZylinderSchliessgruppe bzs = BezZylinderSchliessgruppe.loadById(id);
                if (bzs != null && bzs.id > 0) {
                    PnSVZylindergruppe p = (PnSVZylindergruppe) getTab(PnSVZylindergruppe.class, true);
                    p.zeigeZylindergruppeInTabelleByID(bzs.id_zylindergruppe);
                }
            }
        }
     }//GEN-LAST:event_t_zylindergruppenMouseClicked

    /**
     * Clearing the list selection first means a following save takes its id from an empty
     * selection instead of the last selected cylinder. The form is then blanked, since null means
     * an empty form, and focus goes to the name field.
     */
    private void b_NeuActionPerformed(ActionEvent evt) {//GEN-FIRST:event_b_NeuActionPerformed
        t_zylinderliste.clearSelection();
        updateEingabemaske(null);
        e_zylinder.requestFocus();
    }//GEN-LAST:event_b_NeuActionPerformed

    /**
     * Saves the form into one cylinder, and the order of steps matters. The multi-selection check
     * comes first. The plant combo is read next. Then the selected row is reloaded so that fields
     * not shown in the form keep their stored values. Only after that are the form values copied
     * over.
     */
    private void b_SpeichernActionPerformed(ActionEvent evt) {//GEN-FIRST:event_b_SpeichernActionPerformed
        if (mehrdeutigeAuswahlVermeiden(tZylinder)) {
            return;
        }
        selectSchliessanlage();
        selectZylinder();
        // Guards against the reload giving null for a selected id.
        if (selectedZylinder == null) {
            selectedZylinder = new Zylinder();
        }
        // The id always comes from the current selection. After "Neu" has cleared the selection,
        // the object gets the empty-selection id rather than that of the last edited cylinder.
        selectedZylinder.id = tZylinder.getSelectedId();
        selectedZylinder.bezeichnung = e_zylinder.getText();
        // Validation runs after the name is set, so isEmpty sees the name just typed. On failure
        // nothing is written and the form keeps its contents.
        if (selectedZylinder.isEmpty()) {
            Message.error("Bitte geben Sie eine Bezeichnung für den Zylinder an.");
            return;
        }
        selectedZylinder.zusatzbezeichnung = e_zusatzbezeichnung.getText();
        selectedZylinder.bemerkungen = e_bemerkung.getText();
        selectedZylinder.laenge = e_laenge.getText();
        selectedZylinder.typ = e_typ.getText();
        selectedZylinder.faerbung = e_faerbung.getText();
        selectedZylinder.schliessungsnummer = e_schliessungsnummer.getText();
        selectedZylinder.positionSchliessplan = e_position.getText();
        // When "keine" or nothing is chosen, selectSchliessanlage supplies an empty
        // Schliessanlage, and its default id is stored.
        selectedZylinder.id_schliessanlage = selectedSchliessanlageCB.id;
        selectedZylinder.lieferant = e_lieferant.getText();
        selectedZylinder.artikelnummer = e_artikelnummer.getText();
        // After saving, the list and relation tables are requeried and the form is blanked.
        selectedZylinder.save();
        updateTable();
        updateEingabemaske(null);
    }//GEN-LAST:event_b_SpeichernActionPerformed

    /**
     * deleteFromDB works on the wrapper's current selection. The list is requeried only when it
     * reports success, while the form is blanked either way.
     */
    private void b_LoeschenActionPerformed(ActionEvent evt) {//GEN-FIRST:event_b_LoeschenActionPerformed
        tZylinder.getSelectedIds();
        boolean del = tZylinder.deleteFromDB();
        if (del) {
            updateTable();
        }
        updateEingabemaske(null);
    }//GEN-LAST:event_b_LoeschenActionPerformed

    /**
     * Printing gets the tZylinder wrapper itself, not a separate list of cylinders.
     */
    private void b_DruckenActionPerformed(ActionEvent evt) {//GEN-FIRST:event_b_DruckenActionPerformed
        Druck.zylinderListe(tZylinder);
    }//GEN-LAST:event_b_DruckenActionPerformed

    /**
     * Requeries on every key release when type-ahead search is configured, otherwise only on
     * Enter. updateTable also refreshes the relation tables.
     */
    private void e_textfilterKeyReleased(KeyEvent evt) {//GEN-FIRST:event_e_textfilterKeyReleased
        if (Config.isTypeSearch()
                || evt.getKeyCode() == KeyEvent.VK_ENTER) {
            updateTable();
        }
    }//GEN-LAST:event_e_textfilterKeyReleased

    /**
     * Assigning keys needs a cylinder with a positive id. Otherwise an info window points at the
     * cylinder list.
     */
    private void b_schluessel_bearbActionPerformed(ActionEvent evt) {//GEN-FIRST:event_b_schluessel_bearbActionPerformed
        if (selectedZylinder.id > 0) {
            zeigeSchluesselHinzufuegenDialog();
        } else {
            InfoWindow.open("kein Zylinder markiert", t_zylinderliste);
        }
    }//GEN-LAST:event_b_schluessel_bearbActionPerformed

    /**
     * Opens the protocol view for the key marked in the key tab. The key is reloaded by id, and
     * the protocol panel is reached through the SchluesselVerwaltungFrame module instance rather
     * than through getTab.
     */
    private void b_protokollActionPerformed(ActionEvent evt) {//GEN-FIRST:event_b_protokollActionPerformed
        if (selectedZylinder.id <= 0) {
            InfoWindow.open("kein Zylinder markiert", t_zylinderliste);
        }
        int id = tSchluessel.getSelectedId();
        if (id > 0) {
            Schluessel s = Schluessel.loadById(id);
            if (s != null && s.id > 0) {
                SchluesselVerwaltungFrame f = (SchluesselVerwaltungFrame) ModulFunktionen.getModulInstanz(SchluesselVerwaltungFrame.class, true);
                ProtokollAnzeige p = (ProtokollAnzeige) f.getTabPanel(ProtokollAnzeige.class);
                p.zeigeProtokollBySchluessel(s);
            }
        } else {
            InfoWindow.open("kein Schlüssel markiert", t_schluessel);
        }
    }//GEN-LAST:event_b_protokollActionPerformed

    /**
     * Switches to the key tab and selects the marked key there. Without a marked key, an info
     * window points at t_schluessel.
     */
    private void b_schluesselActionPerformed(ActionEvent evt) {//GEN-FIRST:event_b_schluesselActionPerformed
        if (selectedZylinder.id <= 0) {
            InfoWindow.open("kein Zylinder markiert", t_zylinderliste);
        }
        int id = tSchluessel.getSelectedId();
        if (id > 0) {
            SchluesselPanel p = (SchluesselPanel) getTab(SchluesselPanel.class, true);
            p.zeigeSchluesselInTabelleByID(id);
        } else {
            InfoWindow.open("kein Schlüssel markiert", t_schluessel);
        }
    }//GEN-LAST:event_b_schluesselActionPerformed

    /**
     * Assigning groups needs a cylinder with a positive id. Otherwise an info window points at the
     * cylinder list.
     */
    private void b_zylindergruppe_bearbActionPerformed(ActionEvent evt) {//GEN-FIRST:event_b_zylindergruppe_bearbActionPerformed
        if (selectedZylinder.id > 0) {
            zeigeGruppenHinzufuegenDialog();
        } else {
            InfoWindow.open("kein Zylinder markiert", t_zylinderliste);
        }
    }//GEN-LAST:event_b_zylindergruppe_bearbActionPerformed

    /**
     * As with the double-click, the marked row id is a relation id and is first resolved to
     * id_zylindergruppe.
     */
    private void b_zylindergruppeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_b_zylindergruppeActionPerformed
        if (selectedZylinder.id <= 0) {
            InfoWindow.open("kein Zylinder markiert", t_zylinderliste);
        }
        int id = tZylindergruppen.getSelectedId();
        if (id > 0) {
            BezZylinderSchliessgruppe bzs = BezZylinderSchliessgruppe.loadById(id);
            if (bzs != null && bzs.id > 0) {
                PnSVZylindergruppe p = (PnSVZylindergruppe) getTab(PnSVZylindergruppe.class, true);
                p.zeigeZylindergruppeInTabelleByID(bzs.id_zylindergruppe);
            }
        } else {
            InfoWindow.open("keine Zylindergruppe markiert", t_zylindergruppen);
        }
    }//GEN-LAST:event_b_zylindergruppeActionPerformed

    /**
     * Assigning doors needs a cylinder with a positive id. Otherwise an info window points at the
     * cylinder list.
     */
    private void b_tueren_bearbActionPerformed(ActionEvent evt) {//GEN-FIRST:event_b_tueren_bearbActionPerformed
        if (selectedZylinder.id > 0) {
            zeigeTuerHinzufuegenDialog();
        } else {
            InfoWindow.open("kein Zylinder ausgewählt", t_zylinderliste);
        }
    }//GEN-LAST:event_b_tueren_bearbActionPerformed

    /**
     * Switches to the door tab and selects the marked door, whose id comes straight from the t
     * alias.
     */
    private void b_tuerActionPerformed(ActionEvent evt) {//GEN-FIRST:event_b_tuerActionPerformed
        if (selectedZylinder.id <= 0) {
            InfoWindow.open("kein Zylinder markiert", t_zylinderliste);
        }
        int id = tTueren.getSelectedId();
        if (id > 0) {
            TuerPanel p = (TuerPanel) getTab(TuerPanel.class, true);
            p.zeigeTuerInTabelleByID(id);
        } else {
            InfoWindow.open("keine Tür ausgewählt", t_tueren);
        }
    }//GEN-LAST:event_b_tuerActionPerformed

    /**
     * The link is stored on the door itself in id_zylinder. Checking a door sets that field to
     * this cylinder, replacing any cylinder it had, and unchecking sets it to 0, so a door holds
     * one cylinder at a time. The steps are: mark the doors currently returned for this cylinder,
     * let the user edit the marks, then save the doors.
     */
    private void zeigeTuerHinzufuegenDialog() {
        if (selectedZylinder.id <= 0) {
            return;
        }

        // alle Türen
        ArrayList<Tuer> slAll = Tuer.loadAlle();

        // markierte Türen
        ArrayList<Tuer> slChecked = Tuer.loadByIdZylinder(selectedZylinder.id);

        // LinkedHashMap<Object,Boolean> für Checkbox Dialog
        LinkedHashMap<Object, Boolean> lhm = new LinkedHashMap<>();
        // Each door object is a key in the LinkedHashMap, which keeps the loadAlle order. A door
        // is pre-checked when its id appears in slChecked. Example: slChecked ids {4, 9} give true
        // for doors 4 and 9 and false for all others.
        for (Tuer z : slAll) {
            boolean flag = false;
            for (Tuer tSel : slChecked) {
                if (tSel.id == z.id) {
                    flag = true;
                    break;
                }
            }
            if (flag) {
                lhm.put(z, true);
            } else {
                lhm.put(z, false);
            }
        }
        // The map is read right after the dialog constructor returns, so the code relies on the
        // dialog writing the user's choices back into lhm. The null argument passes no plant list,
        // unlike the key and group dialogs.
        new CheckBoxListDialog("Dieser Zylinder ist in folgende Türen eingebaut",
                lhm, true, null);

        // Änderungen speichern
        for (Tuer t : slAll) {
            // passt records whether the door counts as already linked, and sollPassen whether it
            // is checked now. A door is only saved when the two differ.
            boolean passt = false;
            boolean sollPassen = false;

            // Check: Ist die Tür bereits eingetragen?
            for (Tuer tz : slChecked) {
                if (tz.id_zylinder == t.id_zylinder) {
                    passt = true;
                    break;
                }
            }

            // Soll die Tür eingetragen sein?
            if (lhm.get(t)) {
                sollPassen = true;
            } else {
                sollPassen = false;
            }

            // Türbeziehung hinzufügen/löschen
            Tuer tn = t;
            // tn is the same object as t, so the loaded door itself is changed and saved along
            // with all its other fields as loaded.
            if (!passt && sollPassen) { // Tür soll ausgewählt sein, ist aber nicht -> hinzufügen
                tn.id_zylinder = selectedZylinder.id;
                tn.save();
            }
            if (passt && !sollPassen) { // Tür soll nicht ausgewählt sein, ist aber -> löschen
                tn.id_zylinder = 0;
                tn.save();
            }
        }
        // Tabellenaktualisierung
        updateTuerenTable();
    }

    /**
     * Keys are linked to cylinders through BezSchluesselZylinder rows, so one key can close many
     * cylinders. The dialog lists all keys and pre-checks those returned by
     * Schluessel.loadByIdZylinder. Afterwards each key's mark is compared with the stored relation
     * rows.
     */
    private void zeigeSchluesselHinzufuegenDialog() {
        if (selectedZylinder.id <= 0) {
            return;
        }

        // alle Schlüssel
        ArrayList<Schluessel> slAll = Schluessel.loadAlle();

        // markierte Schlüssel
        ArrayList<Schluessel> slChecked = Schluessel.loadByIdZylinder(selectedZylinder.id);

        // LinkedHashMap<Object,Boolean> für Checkbox Dialog
        LinkedHashMap<Object, Boolean> lhm = new LinkedHashMap<>();
        // Pre-check example: if keys 12 and 30 already close this cylinder, those two map to true
        // and every other key maps to false.
        for (Schluessel z : slAll) {
            boolean flag = false;
            for (Schluessel tSel : slChecked) {
                if (tSel.id == z.id) {
                    flag = true;
                    break;
                }
            }
            if (flag) {
                lhm.put(z, true);
            } else {
                lhm.put(z, false);
            }
        }
        // Plants are loaded on every call and given to the dialog together with the map.
        ArrayList<Schliessanlage> lsa = Schliessanlage.loadAlle();
        new CheckBoxListDialog("<html>Dieser Zylinder wird von den<br>folgenden Schlüsseln geschlossen</html>",
                lhm, true, lsa);

        // Änderungen speichern
        ArrayList<BezSchluesselZylinder> bszList = BezSchluesselZylinder.loadByIdZylinder(selectedZylinder.id);
        // The current state for the comparison is taken from the relation rows in bszList, loaded
        // after the dialog returns, rather than from slChecked.
        for (Schluessel s : slAll) {
            boolean passt = false;
            boolean sollPassen = false;

            // Check: Ist der Schlüssel bereits eingetragen?
            for (BezSchluesselZylinder bst : bszList) {
                if (bst.id_schluessel == s.id) {
                    passt = true;
                    break;
                }
            }

            // Soll der Schlüssel eingetragen sein?
            if (lhm.get(s)) {
                sollPassen = true;
            } else {
                sollPassen = false;
            }

            // Schlüsselbeziehung hinzufügen/löschen
            BezSchluesselZylinder bsz = new BezSchluesselZylinder();
            bsz.id_zylinder = selectedZylinder.id;
            bsz.id_schluessel = s.id;
            if (!passt && sollPassen) { // Schlüssel soll ausgewählt sein, ist aber nicht -> hinzufügen
                bsz.save();
            }
            if (passt && !sollPassen) { // Schlüssel soll nicht ausgewählt sein, ist aber -> löschen
                bsz.delete();
            }
        }
        // Tabellenaktualisierung
        updateSchluesselTable();
    }

    /**
     * Uses the same pattern for cylinder groups, which are stored as BezZylinderSchliessgruppe
     * rows with id_zylindergruppe and id_zylinder.
     */
    private void zeigeGruppenHinzufuegenDialog() {
        if (selectedZylinder.id <= 0) {
            return;
        }

        // alle Schließgruppen
        ArrayList<Schliessgruppe> glAll = Schliessgruppe.loadAlle();

        // markierte Schließgruppen
        ArrayList<Schliessgruppe> glChecked = Schliessgruppe.loadByIdZylinder(selectedZylinder.id);

        // LinkedHashMap<Object,Boolean> für Checkbox Dialog
        LinkedHashMap<Object, Boolean> lhm = new LinkedHashMap<>();
        for (Schliessgruppe g : glAll) {
            boolean flag = false;
            for (Schliessgruppe tSel : glChecked) {
                if (tSel.id == g.id) {
                    flag = true;
                    break;
                }
            }
            if (flag) {
                lhm.put(g, true);
            } else {
                lhm.put(g, false);
            }
        }
        // As in the key dialog, the plant list is handed to the dialog with the map.
        ArrayList<Schliessanlage> lsa = Schliessanlage.loadAlle();
        new CheckBoxListDialog("Dieser Zylinder gehört zu folgenden Zylindergruppen",
                lhm, true, lsa);

        // Änderungen speichern
        ArrayList<BezZylinderSchliessgruppe> bzgList = BezZylinderSchliessgruppe.loadByIdZylinder(selectedZylinder.id);
        // A group counts as linked when any relation row has its id as id_zylindergruppe.
        for (Schliessgruppe g : glAll) {
            boolean passt = false;
            boolean sollPassen = false;

            // Check: Ist die Schließgruppe bereits eingetragen?
            for (BezZylinderSchliessgruppe bzg : bzgList) {
                if (bzg.id_zylindergruppe == g.id) {
                    passt = true;
                    break;
                }
            }

            // Soll die Schließgruppe eingetragen sein?
            if (lhm.get(g)) {
                sollPassen = true;
            } else {
                sollPassen = false;
            }

            // Schließgruppenbeziehung hinzufügen/löschen
            BezZylinderSchliessgruppe bzg = new BezZylinderSchliessgruppe();
            // A new relation object holding just the group and cylinder ids, used for both adding
            // and deleting.
            bzg.id_zylindergruppe = g.id;
            bzg.id_zylinder = selectedZylinder.id;
            if (!passt && sollPassen) { // Schliessgruppe soll ausgewählt sein, ist aber nicht -> hinzufügen
                bzg.save();
            }
            if (passt && !sollPassen) { // Schliessgruppe soll nicht ausgewählt sein, ist aber -> löschen
                bzg.delete();
            }
        }
        // Tabellenaktualisierung
        updateZylindergruppenTable();
    }

    // true wenn mehr als ein Zylinder markiert
    private boolean mehrdeutigeAuswahlVermeiden(Table t) {
        // An empty or single selection passes. With two or more ids, an info window is attached to
        // the underlying JTable, and an error dialog says that nothing was saved.
        ArrayList<Integer> multipleID = t.getSelectedIds();
        if (multipleID.size() > 1) {
            InfoWindow.open("Auswahl ist mehrdeutig", t.table);
            Message.error("Die Änderungen konnten nicht gespeichert werden.\n"
                    + "Um Mehrdeutigkeit zu vermeiden, darf nur ein Zylinder markiert sein.");
            return true;
        }
        return false;
    }

    /**
     * Reloads the selected row from the database. With no positive id it falls back to a new empty
     * Zylinder. The save handler still checks the result for null.
     */
    private void selectZylinder() {
        int id = tZylinder.getSelectedId();
        if (id > 0) {
            selectedZylinder = Zylinder.loadById(id);
        } else {
            selectedZylinder = new Zylinder();
        }
    }

    /**
     * A null selection or an item that is not a Schliessanlage resets the plant to an empty one.
     */
    private void selectSchliessanlage() {
        if (cb_schliessanlage1.getSelectedItem() != null) {
            Object sa = cb_schliessanlage1.getSelectedItem();
            if (sa instanceof Schliessanlage) {
                selectedSchliessanlageCB = (Schliessanlage) sa;
            } else {
                selectedSchliessanlageCB = new Schliessanlage();
            }
        } else {
            selectedSchliessanlageCB = new Schliessanlage();
        }
    }

    /**
     * Entry point for other tabs. It selects the row with this id, and the non-null argument makes
     * updateEingabemaske reload that row into the form. Example: zeigeZylinderInTabelleByID(15)
     * selects cylinder 15 and shows its fields.
     */
    public void zeigeZylinderInTabelleByID(int id) {
        tZylinder.selectRowById(id);
        updateEingabemaske(new Zylinder());
    }

    /**
     * Rebuilds the edit combo, then selects the plant whose id equals
     * selectedZylinder.id_schliessanlage and stops at the first match. With no match, the new
     * DefaultComboBoxModel keeps "keine" selected, because that model selects the first element
     * added to it.
     */
    private void updateComboBoxen() {
        initComboBoxen();
        // Schließanlage zuweisen
        ComboBoxModel cm1 = cb_schliessanlage1.getModel();
        for (int i = 0; i < cm1.getSize(); i++) {
            Object o1 = cm1.getElementAt(i);
            if (o1 instanceof Schliessanlage) {
                Schliessanlage item = (Schliessanlage) o1;
                if (item.id == selectedZylinder.id_schliessanlage) {
                    cb_schliessanlage1.setSelectedItem(item);
                    return;
                }
            }
        }
    }

    /**
     * The argument only picks the mode. Null blanks the form. Any non-null value is replaced by
     * the row currently selected in tZylinder, reloaded by id. If that reload gives null, the
     * first field access throws and the catch block empties the text fields. The plant combo is
     * left alone here; updateComboBoxen sets it.
     */
    private void updateEingabemaske(Zylinder z) {
        if (z == null) {
            z = new Zylinder();
        } else {
            int id = tZylinder.getSelectedId();
            z = Zylinder.loadById(id);
        }
        try {
            e_zylinder.setText(z.bezeichnung);
            e_zusatzbezeichnung.setText(z.zusatzbezeichnung);
            e_bemerkung.setText(z.bemerkungen);
            e_laenge.setText(z.laenge);
            e_typ.setText(z.typ);
            e_faerbung.setText(z.faerbung);
            e_position.setText(z.positionSchliessplan);
            e_schliessungsnummer.setText(z.schliessungsnummer);
            e_lieferant.setText(z.lieferant);
            e_artikelnummer.setText(z.artikelnummer);
        } catch (Exception e) {
            e_zylinder.setText("");
            e_zusatzbezeichnung.setText("");
            e_bemerkung.setText("");
            e_laenge.setText("");
            e_typ.setText("");
            e_faerbung.setText("");
            e_position.setText("");
            e_schliessungsnummer.setText("");
        }
    }

    /**
     * Builds the list filter from two parts. The first is an inner condition matching the search
     * text in BEZEICHNUNG or ZUSATZBEZEICHNUNG. The second is a plant condition, added only when
     * the filter combo holds a Schliessanlage. The entry "alle" is a string, so choosing it adds
     * no plant condition and all plants are listed.
     */
    private void updateZylinderTable() {
        // erzeugt Filterliste
        DBRead sq = new DBRead();

        // Text-Filterliste
        DBRead textsuche = new DBRead();
        textsuche.addLike("BEZEICHNUNG", e_textfilter.getText());
        textsuche.addLike("ZUSATZBEZEICHNUNG", e_textfilter.getText());
        textsuche.setOperator("OR");
        // The text condition is built in its own DBRead with the operator set to OR, then added as
        // one block, so the OR stays grouped apart from the plant condition.
        sq.addBedingung(textsuche.getBedingung(), true);

        // Schließanlagen filtern
        Object o = cb_schliessanlage.getSelectedItem();
        if (o instanceof Schliessanlage) {
            Schliessanlage s = (Schliessanlage) o;
            sq.addBedingung("ID_SCHLIESSANLAGE", "=", s.id);
        }
        // The condition has to be set before updateTable so the query uses it.
        tZylinder.setBedingung(sq.getBedingung());
        tZylinder.updateTable();
    }

    /**
     * A null cylinder leaves the table as it is, and a non-positive id empties it. Otherwise the
     * condition narrows the combination of SV_TUEREN t and SV_ZYLINDER z to one cylinder. Example:
     * id 7 gives "z.ID=7 AND t.ID_ZYLINDER = z.ID", which is the doors whose ID_ZYLINDER is 7.
     */
    private void updateTuerenTable() {
        if (selectedZylinder == null) {
            return;
        }
        if (selectedZylinder.id <= 0) {
            tTueren.clearTable();
            return;
        }
        tTueren.setBedingung("z.ID=" + selectedZylinder.id + " AND t.ID_ZYLINDER = z.ID");
        tTueren.updateTable();
    }

    /**
     * Lists the keys that close this cylinder by any of three routes, joined with UNION so each
     * key id appears once. The routes are direct SV_SCHLUESSEL_ZYLINDER links, keys assigned to
     * doors in which the cylinder is mounted, and keys of lock groups that either contain the
     * cylinder or appear in listString. A null cylinder leaves the table as it is, and a
     * non-positive id empties it.
     */
    private void updateSchluesselTable() {
        if (selectedZylinder == null) {
            return;
        }
        if (selectedZylinder.id <= 0) {
            tSchluessel.clearTable();
            return;
        }
        // listString holds the ids from BezGruppeUntergruppe.loadIdObergruppenByIdZylinder joined
        // with ", ". For cylinder 7 with ids 3 and 5, the last branch reads like
        // "zsg.ID_ZYLINDER=7 OR zsg.ID_SCHLIESSGRUPPE IN (3, 5)". With no ids, IN (NULL) matches
        // no row, so only the cylinder's own group links count.
        ArrayList<Integer> idList = BezGruppeUntergruppe.loadIdObergruppenByIdZylinder(selectedZylinder.id);
        String listString = ToolClass.arrayListToString(idList, ", ", true);
        // leere Liste: "IN (NULL)", denn "IN ()" ist kein gueltiges SQL
        if (listString == null || listString.isEmpty()) listString = "NULL";
        // Schlüssel, die den Zylinder direkt, über Türen oder über Zylindergruppen schließen
        tSchluessel.setBedingung(" s.ID IN ( "
                + "SELECT sz.ID_SCHLUESSEL FROM "
                + "SV_SCHLUESSEL_ZYLINDER" + " sz "
                + "WHERE sz." + "ID_ZYLINDER" + "=" + selectedZylinder.id + " "
                + "UNION "
                + "SELECT DISTINCT st.ID_SCHLUESSEL FROM "
                + "SV_SCHLUESSEL_TUER" + " st, " + "SV_TUEREN" + " t "
                + "WHERE st.ID_TUER=t.ID AND t.ID_ZYLINDER=" + selectedZylinder.id + " "
                + "UNION "
                + "SELECT DISTINCT ssg.ID_SCHLUESSEL FROM "
                + "SV_ZYLINDER_SCHLIESSGRUPPE" + " zsg, "
                + "SV_SCHLUESSEL_SCHLIESSGRUPPE" + " ssg "
                + "WHERE zsg.ID_SCHLIESSGRUPPE=ssg.ID_SCHLIESSGRUPPE AND (zsg."
                + "ID_ZYLINDER" + "=" + selectedZylinder.id + " OR zsg.ID_SCHLIESSGRUPPE IN ("
                + listString + "))"
                + ")");
        // Runs the query with the subquery condition just set on the s alias.
        tSchluessel.updateTable();
    }

    /**
     * Follows the door table's pattern using the group view aliased g. Row ids are relation ids,
     * which is why the navigation handlers resolve them first.
     */
    private void updateZylindergruppenTable() {
        if (selectedZylinder == null) {
            return;
        }
        if (selectedZylinder.id <= 0) {
            tZylindergruppen.clearTable();
            return;
        }
        tZylindergruppen.setBedingung("z.ID=" + selectedZylinder.id + " AND g.ID_ZYLINDER = z.ID");
        tZylindergruppen.updateTable();
    }

    /**
     * Refreshes the three relation tabs from selectedZylinder, so callers must update
     * selectedZylinder first.
     */
    private void updateBeziehungenTable() {
        updateTuerenTable();
        updateSchluesselTable();
        updateZylindergruppenTable();
    }

    /**
     * Full refresh: the list first, then the relation tabs. The relation tabs use selectedZylinder
     * as it stands, and the selection listener keeps it current.
     */
    protected void updateTable() {
        updateZylinderTable();
        updateBeziehungenTable();
    }

    /**
     * Edit-form combo. The string "keine" comes first so a cylinder without a plant has an entry
     * to show. A new model is built on each call, which drops the previous selection.
     */
    private void initComboBoxen() {
        DefaultComboBoxModel cbSchliessanlage = new DefaultComboBoxModel<>();
        ArrayList<Schliessanlage> schliessanlageListe = Schliessanlage.loadAlle();
        cbSchliessanlage.addElement("keine");
        for (Schliessanlage g : schliessanlageListe) {
            cbSchliessanlage.addElement(g);
        }
        cb_schliessanlage1.setModel(cbSchliessanlage);
    }

    /**
     * Filter combo with the string "alle" first, followed by all plants. updateZylinderTable
     * treats any item that is not a Schliessanlage as no plant filter.
     */
    private void initFilterComboBoxen() {
        // Schliessanlage FilterComboBox
        DefaultComboBoxModel cbSchliessanlagenfilter = new DefaultComboBoxModel<>();
        ArrayList<Schliessanlage> gefilterteSchliessanlagenListe = Schliessanlage.loadAlle();
        cbSchliessanlagenfilter.addElement("alle");
        for (Schliessanlage s : gefilterteSchliessanlagenListe) {
            cbSchliessanlagenfilter.addElement(s);
        }
        cb_schliessanlage.setModel(cbSchliessanlagenfilter);
    }

    /**
     * Configures the four Table wrappers with their JXTable, source, columns and id alias, then
     * fills the combos and attaches the selection listener. The relation tables list SV_ZYLINDER z
     * next to their data source, so the conditions set in the update methods can refer to z.ID.
     */
    @Override
    protected void onInit() {
        // TABLES
        // Zylindertabelle
        tZylinder.setTable(t_zylinderliste);
        // The list reads SV_ZYLINDER directly, so its conditions use plain column names such as
        // BEZEICHNUNG and ID_SCHLIESSANLAGE.
        tZylinder.setTableName("SV_ZYLINDER");
        tZylinder.addColumn("BEZEICHNUNG", "Zylinderbezeichnung", true);
        tZylinder.addColumn("ZUSATZBEZEICHNUNG", "Zusatzbezeichnung", false);
        tZylinder.addColumn("TYP", "Typ", true);
        tZylinder.addColumn("LAENGE", "Länge", true);
        tZylinder.addColumn("FAERBUNG", "Färbung", true);
        tZylinder.addColumn("SCHLIESSUNGSNR", "Schließungsnr.", false);
        tZylinder.addColumn("LIEFERANT", "Lieferant", false);
        tZylinder.addColumn("ARTIKELNUMMER", "Artikelnummer", false);
        tZylinder.initColumns();

        // Türen
        tTueren.setTable(t_tueren);
        tTueren.setTableName("SV_TUEREN t, SV_ZYLINDER z");
        tTueren.addColumn("t.BEZEICHNUNG", "Türbezeichnung", true);
        tTueren.addColumn("t.RAUM_BEZEICHNUNG", "Raum", true);
        tTueren.addColumn("t.RAUM_NR", "Raum Nr.", true);
        // Ids read from this table come from alias t, so getSelectedId yields door ids, as the
        // door navigation expects.
        tTueren.setIdIdentifier("t");
        tTueren.initColumns();

        // Schluessel
        ArrayList<SchluesselTyp> typListe = SchluesselTyp.getAlleTypen();
        // The key type column gets ComboItems pairing each id_typ with its abbreviation, passed as
        // the fourth addColumn argument.
        ArrayList<ComboItem> cbItems = new ArrayList<>();
        for (SchluesselTyp t : typListe) {
            cbItems.add(new ComboItem(t.id_typ, t.getAbkrzg()));
        }
        tSchluessel.setTable(t_schluessel);
        tSchluessel.setTableName("SV_SCHLUESSEL s");
        tSchluessel.addColumn("s.SCHLUESSELTYP", "Typ", true, cbItems);
        tSchluessel.addColumn("s.BEZEICHNUNG", "Schlüsselbezeichnung", true);
        tSchluessel.addColumn("s.ZUSATZBEZEICHNUNG", "Zusatzbezeichnung", true);
        // The s alias makes selected ids key ids, and the subquery in updateSchluesselTable
        // filters on s.ID.
        tSchluessel.setIdIdentifier("s");
        tSchluessel.initColumns();

        // Zylindergruppen
        tZylindergruppen.setTable(t_zylindergruppen);
        // The group tab reads the SV_V_ZYLINDER_SCHLIESSGRUPPE view, and BEZ_SCHLIESSGRUPPE is its
        // only shown column.
        tZylindergruppen.setTableName("SV_V_ZYLINDER_SCHLIESSGRUPPE g, SV_ZYLINDER z");
        tZylindergruppen.addColumn("g.BEZ_SCHLIESSGRUPPE", "Zylindergruppe", true);
        tZylindergruppen.setIdIdentifier("g");
        tZylindergruppen.initColumns();

        // Comboboxen füllen
        initFilterComboBoxen();

        // tZylinder einen ListSelectionListener übergeben
        ListSelectionListener lslZylinder = new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Skips intermediate events while the user is still dragging or extending the
                // selection, so the database is queried once per finished change.
                if (e.getValueIsAdjusting()) {
                    return;
                }
                // selectZylinder has to run first, because the form, combo and relation updates
                // all read selectedZylinder.
                selectZylinder();
                updateEingabemaske(new Zylinder());
                updateComboBoxen();
                updateBeziehungenTable();
            }
        };
        tZylinder.setSelectionListener(lslZylinder);

        // Single selection keeps getSelectedId unambiguous for the navigation buttons and
        // double-clicks.
        t_zylindergruppen.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        t_schluessel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        t_tueren.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Fills the edit combo once at start; later refills come from updateComboBoxen.
        initComboBoxen();
    }
    /**
     * Table wrappers that bind the four JXTables to database sources. They are configured in
     * onInit and queried by the update methods.
     */
    private Table tSchluessel = new Table();
    private Table tTueren = new Table();
    private Table tZylindergruppen = new Table();
    private Table tZylinder = new Table();
    private JButton b_Drucken;
    private JButton b_Loeschen;
    private JButton b_Neu;
    private JButton b_Speichern;
    private JLabel b_beschreibung20;
    private JLabel b_beschreibung21;
    private JLabel b_beschreibung22;
    private JLabel b_beschreibung23;
    private JButton b_protokoll;
    private JButton b_schluessel;
    private JButton b_schluessel_bearb;
    private JButton b_tuer;
    private JButton b_tueren_bearb;
    private JButton b_zylindergruppe;
    private JButton b_zylindergruppe_bearb;
    /**
     * Filter combo above the list; it holds "alle" and Schliessanlage objects.
     */
    private JComboBox cb_schliessanlage;
    /**
     * Edit-form combo; it holds "keine" and Schliessanlage objects.
     */
    private JComboBox cb_schliessanlage1;
    private JTextField e_artikelnummer;
    private JTextArea e_bemerkung;
    private JTextField e_faerbung;
    private JTextField e_laenge;
    private JTextField e_lieferant;
    private JTextField e_position;
    private JTextField e_schliessungsnummer;
    /**
     * Search text matched against both name columns by updateZylinderTable.
     */
    private JTextField e_textfilter;
    private JTextField e_typ;
    private JTextField e_zusatzbezeichnung;
    private JTextField e_zylinder;
    private JLabel l_artikelnummer;
    private JLabel l_bemerkung;
    private JLabel l_faerbung;
    private JLabel l_laenge;
    private JLabel l_lieferant;
    private JLabel l_position;
    private JLabel l_schliessanlage;
    private JLabel l_schliessanlage1;
    private JLabel l_schliessungsnummer;
    private JLabel l_textfilter;
    private JLabel l_typ;
    private JLabel l_zusatzbezeichnung;
    private JLabel l_zylinder;
    private JPanel p_eingabe;
    private JPanel p_links;
    private JPanel p_rechts;
    private JPanel p_schluessel;
    private JPanel p_tueren;
    private JPanel p_zylinder;
    private JPanel p_zylindergruppen;
    private JScrollPane scroll_bemerkung;
    private JScrollPane sp_schluessel;
    private JScrollPane sp_tueren;
    private JScrollPane sp_zylindergruppen;
    private JScrollPane sp_zylinderliste;
    private JXTable t_schluessel;
    private JXTable t_tueren;
    private JXTable t_zylindergruppen;
    private JXTable t_zylinderliste;
    private JToolBar tb_schluessel;
    private JToolBar tb_tueren;
    private JToolBar tb_zylindergruppen;
    private ToolBarH toolBar;
    private JTabbedPane tp_beziehungen;
}
