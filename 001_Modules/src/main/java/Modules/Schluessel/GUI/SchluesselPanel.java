/*
 * Provides the Swing tab for managing keys: a filterable key list, an edit form with a cabinet
 * section, and five relation tables (cabinets, holders, doors, cylinders, cylinder groups) below
 * the list. Selecting a key runs the list's selection listener, which loads it into
 * selectedSchluessel and then refreshes the relation tables and the form. Save, delete and the
 * assignment dialogs write through the model classes and then reload the same views. The four
 * selected* fields are the state all handlers share, and unselectAll resets them together. onInit
 * must configure the table wrappers before the first updateTables call, because the reloads only
 * set conditions on those wrappers.
 */
package Modules.Schluessel.GUI;

import Control.DBAccess.Config;

import Desktop.InfoWindow;
import Desktop.MFrame;
import Desktop.ModulFunktionen;

import Layouts.FormularLayout;

import Model.ComboItem;

import Modules.Schluessel.Control.Druck;
import Modules.Schluessel.Model.Ablage;
import Modules.Schluessel.Model.BezGruppeUntergruppe;
import Modules.Schluessel.Model.BezSchluesselSchliessgruppe;
import Modules.Schluessel.Model.BezSchluesselTuer;
import Modules.Schluessel.Model.BezSchluesselZylinder;
import Modules.Schluessel.Model.Frist;
import Modules.Schluessel.Model.Gebaeude;
import Modules.Schluessel.Model.Schliessanlage;
import Modules.Schluessel.Model.Schliessgruppe;
import Modules.Schluessel.Model.Schluessel;
import Modules.Schluessel.Model.SchluesselPerson;
import Modules.Schluessel.Model.SchluesselTyp;
import Modules.Schluessel.Model.SchluesselVerfuegbarkeit;
import Modules.Schluessel.Model.Schrank;
import Modules.Schluessel.Model.Schrankinhalt;
import Modules.Schluessel.Model.Tuer;
import Modules.Schluessel.Model.Zylinder;

import Tools.Beans.ToolBarH;
import Tools.DBRead;
import Tools.Dialoge.CheckBoxListDialog;
import Tools.JavaExtensions.Message;
import Tools.Pakete.TabSystem.AbstractTabPanel;
import Tools.Pakete.Tables.TableX;
import Tools.TC.TCDatabase;
import Tools.TC.TCMsg;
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
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

/**
 * Reiter zur Verwaltung der Schlüssel.
 */
public class SchluesselPanel extends AbstractTabPanel {

    /**
     * Only builds the widgets. The columns, SQL sources, selection listeners and combo contents
     * are set up later in onInit, so the tables stay empty until that has run.
     */
    public SchluesselPanel() {
        initComponents();
    }

    @Override
    protected void onAccessRightChange() {
        // Turns off every button that writes data: New, Save, Delete and the four assignment
        // buttons. Navigation, printing, protocol and issue stay usable, and nothing here turns
        // the write buttons back on.
        b_Neu.setEnabled(false);
        b_Speichern.setEnabled(false);
        b_Loeschen.setEnabled(false);

        b_schrank_bearb.setEnabled(false);
        b_zylindergruppe_bearb.setEnabled(false);
        b_zylinder_bearb.setEnabled(false);
        b_tueren_bearb.setEnabled(false);
    }

    @Override
    protected String getTitel() {
        return "Schlüssel";
    }

    @Override
    protected void onUpdate() {
        // Both combo families are rebuilt from the database. initFilterComboBoxen puts "alle"
        // first in each new model, so each filter falls back to that entry. updateComboBoxen then
        // reselects the current key's locking system and type in the edit form.
        initFilterComboBoxen();
        updateComboBoxen();

        // Relation tables are reloaded only for a stored key. The key list itself is not
        // re-queried here, so new keys from other tabs show up only after the next updateTables.
        if (selectedSchluessel.id > 0) {
            updateBeziehungenTable();
        }
    }

    /**
     * The key shown in the form. The code keeps this field non-null by putting a fresh Schluessel
     * in its place (selectSchluessel, unselectAll), and every handler treats id <= 0 as "no key
     * selected".
     */
    private Schluessel selectedSchluessel = new Schluessel();
    /**
     * The cabinet picked in the cabinet relation table. Its id > 0 decides whether saving also
     * writes an Ablage row.
     */
    private Schrank selectedSchrank = new Schrank();
    /**
     * Filled from cb_schliessanlage1 by selectSchliessanlageAusCB just before saving. The "keine"
     * entry leaves a fresh Schliessanlage here, whose id is then written to the key.
     */
    private Schliessanlage selectedSchliessanlageCB = new Schliessanlage();
    /**
     * Filled from cb_typ by selectTypAusCB just before saving. Its id_typ is copied into the key's
     * schluesselTyp.
     */
    private SchluesselTyp selectedTypCB = new SchluesselTyp();

    /**
     * Wrapper around t_schluesselliste. In onInit it gets the SV_SCHLUESSEL source with alias S;
     * updateSchluesselTable feeds it a filter condition, and its selected id drives
     * selectSchluessel and the save.
     */
    private final TableX tSchluessel = new TableX("Schlüssel");

    /**
     * The relation-table wrappers. Each gets its source tables and id alias in onInit and a
     * condition built from selectedSchluessel.id in its update method; for id <= 0 the update
     * method clears it instead.
     */
    private final Table tTueren = new Table();
    private final Table tZylindergruppen = new Table();
    private final Table tZylinder = new Table();
    private final Table tSchraenke = new Table();
    private final Table tBesitzer = new Table();

    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {
        // Builds the component tree. p_links (CENTER) holds the search form (NORTH), the key list
        // (CENTER) and the relation tabs (SOUTH). p_rechts (EAST) holds the toolbar above
        // p_eingabe, which stacks the key form over the cabinet form.
        p_links = new JPanel();
        sp_schluesselliste = new JScrollPane();
        t_schluesselliste = new JXTable();
        tp_beziehungen = new JTabbedPane();
        p_schraenke = new JPanel();
        sp_schraenke = new JScrollPane();
        t_schrankliste = new JXTable();
        b_beschreibung13 = new JLabel();
        tb_schrank = new JToolBar();
        b_schrank_bearb = new JButton();
        b_schrank = new JButton();
        p_besitzer = new JPanel();
        sp_besitzer = new JScrollPane();
        t_besitzer = new JXTable();
        b_beschreibung15 = new JLabel();
        tb_personen = new JToolBar();
        b_protokoll_person = new JButton();
        b_person = new JButton();
        p_tueren = new JPanel();
        sp_tueren = new JScrollPane();
        t_tueren = new JXTable();
        b_beschreibung14 = new JLabel();
        tb_tueren = new JToolBar();
        b_tueren_bearb = new JButton();
        b_tuer = new JButton();
        p_zylinder = new JPanel();
        sp_zylinder = new JScrollPane();
        t_zylinder = new JXTable();
        b_beschreibung16 = new JLabel();
        tb_zylinder = new JToolBar();
        b_zylinder_bearb = new JButton();
        b_zylinder = new JButton();
        p_zylindergruppen = new JPanel();
        sp_zylindergruppen = new JScrollPane();
        t_zylindergruppen = new JXTable();
        b_beschreibung17 = new JLabel();
        tb_zylindergruppen = new JToolBar();
        b_zylindergruppe_bearb = new JButton();
        b_zylindergruppe = new JButton();
        pSuche = new JPanel();
        l_textfilter = new JLabel();
        eSucheBezeichnung = new JTextField();
        lZusatztext = new JLabel();
        eSucheZusatz = new JTextField();
        l_schluesseltyp = new JLabel();
        cb_schluesseltypFilter = new JComboBox<>();
        l_schliessanlage = new JLabel();
        cbSchliessanlageFilter = new JComboBox<>();
        l_schliessanlage2 = new JLabel();
        cbVerf = new JComboBox<>();
        p_rechts = new JPanel();
        toolBar = new ToolBarH();
        b_Neu = new JButton();
        b_Speichern = new JButton();
        b_Loeschen = new JButton();
        b_Drucken = new JButton();
        b_Protokoll = new JButton();
        b_Ausgabe = new JButton();
        p_eingabe = new JPanel();
        p_schrank = new JPanel();
        l_schrank = new JLabel();
        e_schrank = new JTextField();
        l_aktuellHaken = new JLabel();
        e_aktuellHaken = new JTextField();
        l_hakenNr = new JLabel();
        e_hakenNr = new JTextField();
        p_schluessel = new JPanel();
        p_schluessel_sub = new JPanel();
        l_schluessel = new JLabel();
        e_schluessel = new JTextField();
        l_zusatzbezeichnung = new JLabel();
        e_zusatzbezeichnung = new JTextField();
        l_typ = new JLabel();
        cb_typ = new JComboBox<>();
        l_schliessanlage1 = new JLabel();
        cb_schliessanlage1 = new JComboBox<>();
        l_schliessungsnummer = new JLabel();
        e_schliessungsnummer = new JTextField();
        l_anzahlInsgesamt = new JLabel();
        e_anzahlInsgesmt = new JTextField();
        l_anzahlAusgegeben = new JLabel();
        e_anzahlAusgegeben = new JTextField();
        l_anzahlVerfuegbar = new JLabel();
        e_anzahlVerfuegbar = new JTextField();
        l_bemerkung = new JLabel();
        scroll_bemerkung = new JScrollPane();
        e_bemerkung = new JTextArea();

        setLayout(new BorderLayout());

        p_links.setBorder(BorderFactory.createEtchedBorder());
        p_links.setPreferredSize(new Dimension(200, 647));
        p_links.setLayout(new BorderLayout());

        sp_schluesselliste.setBorder(BorderFactory.createTitledBorder("Liste der Schlüssel"));

        // The table model starts with no columns. The visible columns come from the addColumn
        // calls on the wrapper objects in onInit.
        t_schluesselliste.setModel(new DefaultTableModel(
                new Object[][]{},
                new String[]{

                }
        ));
        sp_schluesselliste.setViewportView(t_schluesselliste);

        p_links.add(sp_schluesselliste, BorderLayout.CENTER);

        tp_beziehungen.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        tp_beziehungen.setPreferredSize(new Dimension(255, 270));

        t_schrankliste.setModel(new DefaultTableModel(
                new Object[][]{},
                new String[]{

                }
        ));
        // A double click on a cabinet row opens the cabinet tab, the same as the "Zum Schrank"
        // button.
        t_schrankliste.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                t_schranklisteMouseClicked(evt);
            }
        });
        sp_schraenke.setViewportView(t_schrankliste);

        b_beschreibung13.setText("Schränke in denen sich der Schlüssel befindet");

        tb_schrank.setFloatable(false);
        tb_schrank.setRollover(true);

        // The icon is loaded from the classpath. If the resource cannot be found, getResource
        // returns null and building the ImageIcon fails while the panel is being constructed.
        b_schrank_bearb.setIcon(new ImageIcon(getClass().getResource("/smp1/auswahlliste.png"))); // NOI18N
        b_schrank_bearb.setText("Schränke zuweisen");
        b_schrank_bearb.setToolTipText("festlegen in welchen Schränken sich der markierte Schlüssel befindet");
        b_schrank_bearb.setFocusable(false);
        b_schrank_bearb.setHorizontalTextPosition(SwingConstants.CENTER);
        b_schrank_bearb.setVerticalAlignment(SwingConstants.BOTTOM);
        b_schrank_bearb.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_schrank_bearb.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                b_schrank_bearbActionPerformed(evt);
            }
        });
        tb_schrank.add(b_schrank_bearb);

        b_schrank.setIcon(new ImageIcon(getClass().getResource("/smp1/aktualisieren.png"))); // NOI18N
        b_schrank.setText("Zum Schrank");
        b_schrank.setToolTipText("zum markierten Schrank wechseln");
        b_schrank.setFocusable(false);
        b_schrank.setHorizontalTextPosition(SwingConstants.CENTER);
        b_schrank.setVerticalAlignment(SwingConstants.BOTTOM);
        b_schrank.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_schrank.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                b_schrankActionPerformed(evt);
            }
        });
        tb_schrank.add(b_schrank);

        GroupLayout p_schraenkeLayout = new GroupLayout(p_schraenke);
        p_schraenke.setLayout(p_schraenkeLayout);
        p_schraenkeLayout.setHorizontalGroup(
                p_schraenkeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, p_schraenkeLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(p_schraenkeLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addComponent(sp_schraenke, GroupLayout.Alignment.LEADING)
                                        .addComponent(b_beschreibung13, GroupLayout.Alignment.LEADING)
                                        .addComponent(tb_schrank, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addContainerGap())
        );
        p_schraenkeLayout.setVerticalGroup(
                p_schraenkeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(p_schraenkeLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(b_beschreibung13)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(sp_schraenke, GroupLayout.DEFAULT_SIZE, 138, Short.MAX_VALUE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(tb_schrank, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        // Tab order: cabinets, holders, doors, cylinders, cylinder groups. Each tab shares one
        // layout pattern: caption, scrolling table, then a toolbar with an assign button and a
        // navigation button.
        tp_beziehungen.addTab("Schlüsselschränke", p_schraenke);

        t_besitzer.setModel(new DefaultTableModel(
                new Object[][]{},
                new String[]{

                }
        ));
        // A double click on a holder row goes to the person behind the selected holder row, the
        // same path as the "Zur Person" button.
        t_besitzer.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                t_besitzerMouseClicked(evt);
            }
        });
        sp_besitzer.setViewportView(t_besitzer);

        b_beschreibung15.setText("Personen die diesen Schlüssel besitzen");

        tb_personen.setFloatable(false);
        tb_personen.setRollover(true);

        b_protokoll_person.setIcon(new ImageIcon(getClass().getResource("/smp1/oeffnenDatei.png"))); // NOI18N
        b_protokoll_person.setText("Zum Protokoll");
        b_protokoll_person.setToolTipText("Protokoll für die markierte Person anzeigen");
        b_protokoll_person.setFocusable(false);
        b_protokoll_person.setHorizontalTextPosition(SwingConstants.CENTER);
        b_protokoll_person.setVerticalAlignment(SwingConstants.BOTTOM);
        b_protokoll_person.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_protokoll_person.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                b_protokoll_personActionPerformed(evt);
            }
        });
        tb_personen.add(b_protokoll_person);

        b_person.setIcon(new ImageIcon(getClass().getResource("/smp1/aktualisieren.png"))); // NOI18N
        b_person.setText("Zur Person");
        b_person.setToolTipText("Zum markierten Schlüsselbesitzer wechseln");
        b_person.setFocusable(false);
        b_person.setHorizontalTextPosition(SwingConstants.CENTER);
        b_person.setVerticalAlignment(SwingConstants.BOTTOM);
        b_person.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_person.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                b_personActionPerformed(evt);
            }
        });
        tb_personen.add(b_person);

        GroupLayout p_besitzerLayout = new GroupLayout(p_besitzer);
        p_besitzer.setLayout(p_besitzerLayout);
        p_besitzerLayout.setHorizontalGroup(
                p_besitzerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, p_besitzerLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(p_besitzerLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addComponent(sp_besitzer, GroupLayout.Alignment.LEADING)
                                        .addComponent(b_beschreibung15, GroupLayout.Alignment.LEADING)
                                        .addComponent(tb_personen, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addContainerGap())
        );
        p_besitzerLayout.setVerticalGroup(
                p_besitzerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(p_besitzerLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(b_beschreibung15)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(sp_besitzer, GroupLayout.DEFAULT_SIZE, 138, Short.MAX_VALUE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(tb_personen, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        tp_beziehungen.addTab("Schlüsselbesitzer", p_besitzer);

        t_tueren.setModel(new DefaultTableModel(
                new Object[][]{},
                new String[]{

                }
        ));
        // A double click on a door row opens that door in the door tab.
        t_tueren.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                t_tuerenMouseClicked(evt);
            }
        });
        sp_tueren.setViewportView(t_tueren);

        b_beschreibung14.setText("Türen die der Schlüssel öffnet");

        tb_tueren.setFloatable(false);
        tb_tueren.setRollover(true);

        b_tueren_bearb.setIcon(new ImageIcon(getClass().getResource("/smp1/auswahlliste.png"))); // NOI18N
        b_tueren_bearb.setText("Türen zuweisen");
        b_tueren_bearb.setToolTipText("festlegen zu welchen Türen der markierte Schlüssel passt");
        b_tueren_bearb.setFocusable(false);
        b_tueren_bearb.setHorizontalTextPosition(SwingConstants.CENTER);
        b_tueren_bearb.setVerticalAlignment(SwingConstants.BOTTOM);
        b_tueren_bearb.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_tueren_bearb.addActionListener(new ActionListener() {
            @Override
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
            @Override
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
                                        .addComponent(sp_tueren, GroupLayout.Alignment.LEADING)
                                        .addComponent(b_beschreibung14, GroupLayout.Alignment.LEADING)
                                        .addComponent(tb_tueren, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addContainerGap())
        );
        p_tuerenLayout.setVerticalGroup(
                p_tuerenLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(p_tuerenLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(b_beschreibung14)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(sp_tueren, GroupLayout.DEFAULT_SIZE, 138, Short.MAX_VALUE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(tb_tueren, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        tp_beziehungen.addTab("Türen", p_tueren);

        t_zylinder.setModel(new DefaultTableModel(
                new Object[][]{},
                new String[]{

                }
        ));
        t_zylinder.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                t_zylinderMouseClicked(evt);
            }
        });
        sp_zylinder.setViewportView(t_zylinder);

        b_beschreibung16.setText("Zylinder die dieser Schlüssel schließt");

        tb_zylinder.setFloatable(false);
        tb_zylinder.setRollover(true);

        b_zylinder_bearb.setIcon(new ImageIcon(getClass().getResource("/smp1/auswahlliste.png"))); // NOI18N
        b_zylinder_bearb.setText("Zylinder zuweisen");
        b_zylinder_bearb.setToolTipText("festlegen welche Zylinder der markierte Schlüssel schließt");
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

        b_zylinder.setIcon(new ImageIcon(getClass().getResource("/smp1/aktualisieren.png"))); // NOI18N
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
                                        .addComponent(sp_zylinder, GroupLayout.Alignment.LEADING)
                                        .addComponent(b_beschreibung16, GroupLayout.Alignment.LEADING)
                                        .addComponent(tb_zylinder, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addContainerGap())
        );
        p_zylinderLayout.setVerticalGroup(
                p_zylinderLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(p_zylinderLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(b_beschreibung16)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(sp_zylinder, GroupLayout.DEFAULT_SIZE, 138, Short.MAX_VALUE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(tb_zylinder, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        tp_beziehungen.addTab("Zylinder", p_zylinder);

        t_zylindergruppen.setModel(new DefaultTableModel(
                new Object[][]{},
                new String[]{

                }
        ));
        // A double click goes through the relation record, because the rows here are identified by
        // the relation id rather than the group id.
        t_zylindergruppen.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                t_zylindergruppenMouseClicked(evt);
            }
        });
        sp_zylindergruppen.setViewportView(t_zylindergruppen);

        b_beschreibung17.setText("Zylindergruppen die dieser Schlüssel schließt");

        tb_zylindergruppen.setFloatable(false);
        tb_zylindergruppen.setRollover(true);

        b_zylindergruppe_bearb.setIcon(new ImageIcon(getClass().getResource("/smp1/auswahlliste.png"))); // NOI18N
        b_zylindergruppe_bearb.setText("Zylindergruppen zuweisen");
        b_zylindergruppe_bearb.setToolTipText("festlegen zu welchen Zylindergruppen der markierte Schlüssel gehört");
        b_zylindergruppe_bearb.setFocusable(false);
        b_zylindergruppe_bearb.setHorizontalTextPosition(SwingConstants.CENTER);
        b_zylindergruppe_bearb.setVerticalAlignment(SwingConstants.BOTTOM);
        b_zylindergruppe_bearb.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_zylindergruppe_bearb.addActionListener(new ActionListener() {
            @Override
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
            @Override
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
                                        .addComponent(sp_zylindergruppen, GroupLayout.Alignment.LEADING)
                                        .addComponent(b_beschreibung17, GroupLayout.Alignment.LEADING)
                                        .addComponent(tb_zylindergruppen, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addContainerGap())
        );
        p_zylindergruppenLayout.setVerticalGroup(
                p_zylindergruppenLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(p_zylindergruppenLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(b_beschreibung17)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(sp_zylindergruppen, GroupLayout.DEFAULT_SIZE, 138, Short.MAX_VALUE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(tb_zylindergruppen, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        tp_beziehungen.addTab("Zylindergruppen", p_zylindergruppen);

        p_links.add(tp_beziehungen, BorderLayout.SOUTH);

        pSuche.setBorder(BorderFactory.createTitledBorder("Suche"));

        // Labels and fields are added in alternating order, so the add sequence below determines
        // which label sits beside which field.
        FormularLayout formularLayout1 = new FormularLayout();
        formularLayout1.setLabelWidth(130);
        formularLayout1.setRowGap(3);
        formularLayout1.setRowHeight(25);
        pSuche.setLayout(formularLayout1);

        l_textfilter.setHorizontalAlignment(SwingConstants.RIGHT);
        l_textfilter.setText("Bezeichnung / Nr.");
        pSuche.add(l_textfilter);

        eSucheBezeichnung.setToolTipText("Bezeichnung des gesuchten Schlüssels");
        // Both search text fields share eSucheKeyReleased, so typing in either one triggers the
        // same reload logic.
        eSucheBezeichnung.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                eSucheKeyReleased(evt);
            }
        });
        pSuche.add(eSucheBezeichnung);

        lZusatztext.setHorizontalAlignment(SwingConstants.RIGHT);
        lZusatztext.setText("Zusatzbezeichnung");
        pSuche.add(lZusatztext);

        eSucheZusatz.setToolTipText("Bezeichnung des gesuchten Schlüssels");
        eSucheZusatz.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                eSucheKeyReleased(evt);
            }
        });
        pSuche.add(eSucheZusatz);

        l_schluesseltyp.setHorizontalAlignment(SwingConstants.RIGHT);
        l_schluesseltyp.setText("Schlüsseltyp");
        pSuche.add(l_schluesseltyp);

        cb_schluesseltypFilter.setToolTipText("Typ des gesuchten Schlüssels");
        cb_schluesseltypFilter.setDoubleBuffered(true);
        // Any change of the type filter reloads the key list and the relation tables through
        // updateTables.
        cb_schluesseltypFilter.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cb_schluesseltypFilterActionPerformed(evt);
            }
        });
        pSuche.add(cb_schluesseltypFilter);

        l_schliessanlage.setHorizontalAlignment(SwingConstants.RIGHT);
        l_schliessanlage.setText("Schließanlage");
        pSuche.add(l_schliessanlage);

        cbSchliessanlageFilter.setToolTipText("Schließanlage des gesuchten Schlüssels");
        cbSchliessanlageFilter.setDoubleBuffered(true);
        cbSchliessanlageFilter.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cbSchliessanlageFilterActionPerformed(evt);
            }
        });
        pSuche.add(cbSchliessanlageFilter);

        l_schliessanlage2.setHorizontalAlignment(SwingConstants.RIGHT);
        l_schliessanlage2.setText("Verfügbarkeit");
        pSuche.add(l_schliessanlage2);

        // The position of each entry is the filter code that updateSchluesselTable reads through
        // getSelectedIndex: 0 means no filter, 1 to 4 are the availability rules. Inserting or
        // reordering entries changes which rule applies.
        cbVerf.setModel(new DefaultComboBoxModel<>(new String[]{"egal", "mind. 1 Exemplar verfügbar", "mind. 1 Exemplar ausgegeben", "alle Exemplare ausgegeben", "kein Exemplar ausgegeben"}));
        cbVerf.setToolTipText("Schließanlage des gesuchten Schlüssels");
        cbVerf.setDoubleBuffered(true);
        cbVerf.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Shares the locking-system filter handler, because both only need updateTables to
                // run.
                cbSchliessanlageFilterActionPerformed(evt);
            }
        });
        pSuche.add(cbVerf);

        p_links.add(pSuche, BorderLayout.NORTH);

        add(p_links, BorderLayout.CENTER);

        toolBar.setRollover(true);

        b_Neu.setIcon(new ImageIcon(getClass().getResource("/smp1/neu.png"))); // NOI18N
        b_Neu.setText("Neu");
        b_Neu.setToolTipText("einen neuen Schlüssel eingeben");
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

        b_Speichern.setIcon(new ImageIcon(getClass().getResource("/smp1/speichern.png"))); // NOI18N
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

        b_Loeschen.setIcon(new ImageIcon(getClass().getResource("/smp1/loeschen.png"))); // NOI18N
        b_Loeschen.setText("Löschen");
        b_Loeschen.setToolTipText("markierten Schlüssel löschen");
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

        b_Drucken.setIcon(new ImageIcon(getClass().getResource("/smp1/drucken.png"))); // NOI18N
        b_Drucken.setText("Drucken");
        b_Drucken.setToolTipText("Schlüsselliste drucken");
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

        b_Protokoll.setIcon(new ImageIcon(getClass().getResource("/smp1/oeffnenDatei.png"))); // NOI18N
        b_Protokoll.setText("Protokoll");
        b_Protokoll.setToolTipText("Protokoll für den markierten Schlüssel anzeigen");
        b_Protokoll.setFocusable(false);
        b_Protokoll.setHorizontalTextPosition(SwingConstants.CENTER);
        b_Protokoll.setVerticalAlignment(SwingConstants.BOTTOM);
        b_Protokoll.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_Protokoll.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                b_ProtokollActionPerformed(evt);
            }
        });
        toolBar.add(b_Protokoll);

        b_Ausgabe.setIcon(new ImageIcon(getClass().getResource("/smp1/berechnen.png"))); // NOI18N
        b_Ausgabe.setText("Ausgabe");
        b_Ausgabe.setToolTipText("markierten Schlüssel an jemanden ausgeben");
        b_Ausgabe.setFocusable(false);
        b_Ausgabe.setHorizontalTextPosition(SwingConstants.CENTER);
        b_Ausgabe.setVerticalAlignment(SwingConstants.BOTTOM);
        b_Ausgabe.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_Ausgabe.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                b_AusgabeActionPerformed(evt);
            }
        });
        toolBar.add(b_Ausgabe);

        p_schrank.setBorder(BorderFactory.createTitledBorder("Bestand im Schlüsselschrank bearbeiten"));

        FormularLayout formularLayout3 = new FormularLayout();
        formularLayout3.setLabelWidth(130);
        p_schrank.setLayout(formularLayout3);

        l_schrank.setHorizontalAlignment(SwingConstants.RIGHT);
        l_schrank.setText("Schlüsselschrank");
        p_schrank.add(l_schrank);

        e_schrank.setEditable(false);
        e_schrank.setToolTipText("Bezeichnung des Schlüsselschranks");
        // The field is read-only. A double click opens the cabinet currently selected in the
        // cabinet table, not a cabinet looked up from this text.
        e_schrank.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                e_schrankMouseClicked(evt);
            }
        });
        p_schrank.add(e_schrank);

        l_aktuellHaken.setHorizontalAlignment(SwingConstants.RIGHT);
        l_aktuellHaken.setText("aktuelle Anzahl im Schrank");
        p_schrank.add(l_aktuellHaken);

        e_aktuellHaken.setToolTipText("wie oft ist der Schlüssel in diesem Schrank vorhanden");
        // Stays disabled until selectSchrank finds a selected cabinet row with id > 0, and is
        // disabled again when that selection goes away.
        e_aktuellHaken.setEnabled(false);
        p_schrank.add(e_aktuellHaken);

        l_hakenNr.setHorizontalAlignment(SwingConstants.RIGHT);
        l_hakenNr.setText("Haken-Nr.");
        p_schrank.add(l_hakenNr);

        e_hakenNr.setToolTipText("an welchen Haken befindet sich der Schlüssel (mehrere möglich)");
        e_hakenNr.setEnabled(false);
        p_schrank.add(e_hakenNr);

        p_schluessel.setBorder(BorderFactory.createTitledBorder("Schlüssel bearbeiten"));

        FormularLayout formularLayout2 = new FormularLayout();
        formularLayout2.setLabelWidth(110);
        p_schluessel_sub.setLayout(formularLayout2);

        l_schluessel.setHorizontalAlignment(SwingConstants.RIGHT);
        l_schluessel.setText("Bezeichnung / Nr.");
        p_schluessel_sub.add(l_schluessel);

        e_schluessel.setToolTipText("Bezeichnung des Schlüssels");
        p_schluessel_sub.add(e_schluessel);

        l_zusatzbezeichnung.setHorizontalAlignment(SwingConstants.RIGHT);
        l_zusatzbezeichnung.setText("Zusatzbezeichnung");
        p_schluessel_sub.add(l_zusatzbezeichnung);

        e_zusatzbezeichnung.setToolTipText("Zusatzbezeichnung des Schlüssels");
        p_schluessel_sub.add(e_zusatzbezeichnung);

        l_typ.setHorizontalAlignment(SwingConstants.RIGHT);
        l_typ.setText("Typ");
        p_schluessel_sub.add(l_typ);

        cb_typ.setToolTipText("gibt den Typ des Schlüssels an");
        p_schluessel_sub.add(cb_typ);

        l_schliessanlage1.setHorizontalAlignment(SwingConstants.RIGHT);
        l_schliessanlage1.setText("Schließanlage");
        p_schluessel_sub.add(l_schliessanlage1);

        cb_schliessanlage1.setToolTipText("gibt an zu welcher Schließanlage der Schlüssel gehört");
        p_schluessel_sub.add(cb_schliessanlage1);

        l_schliessungsnummer.setHorizontalAlignment(SwingConstants.RIGHT);
        l_schliessungsnummer.setText("Schließungsnummer");
        p_schluessel_sub.add(l_schliessungsnummer);

        e_schliessungsnummer.setToolTipText("Schließungsnummer des Schlüssels");
        p_schluessel_sub.add(e_schliessungsnummer);

        l_anzahlInsgesamt.setHorizontalAlignment(SwingConstants.RIGHT);
        l_anzahlInsgesamt.setText("Anzahl insgesamt");
        p_schluessel_sub.add(l_anzahlInsgesamt);

        // The only count the user edits. The save parses it and falls back to 0 for text that is
        // not a number.
        e_anzahlInsgesmt.setToolTipText("gibt an wie oft dieser Schlüssel insgesamt vorhanden ist");
        p_schluessel_sub.add(e_anzahlInsgesmt);

        l_anzahlAusgegeben.setHorizontalAlignment(SwingConstants.RIGHT);
        l_anzahlAusgegeben.setText("Anzahl ausgegeben");
        p_schluessel_sub.add(l_anzahlAusgegeben);

        // Filled from SchluesselVerfuegbarkeit.anzahlBeiPersonen in updateSchluesselAttribute. The
        // save never reads it.
        e_anzahlAusgegeben.setEditable(false);
        e_anzahlAusgegeben.setToolTipText("gibt an wie oft dieser Schlüssel an Personen ausgegeben wurde");
        p_schluessel_sub.add(e_anzahlAusgegeben);

        l_anzahlVerfuegbar.setHorizontalAlignment(SwingConstants.RIGHT);
        l_anzahlVerfuegbar.setText("Anzahl verfügbar");
        p_schluessel_sub.add(l_anzahlVerfuegbar);

        // Filled from SchluesselVerfuegbarkeit.anzVerfuegbar. Like the issued count, it is display
        // only.
        e_anzahlVerfuegbar.setEditable(false);
        e_anzahlVerfuegbar.setToolTipText("gibt an wie oft dieser Schlüssel noch verfügbar sein müsste");
        p_schluessel_sub.add(e_anzahlVerfuegbar);

        l_bemerkung.setHorizontalAlignment(SwingConstants.RIGHT);
        l_bemerkung.setText("Bemerkungen");

        e_bemerkung.setColumns(20);
        e_bemerkung.setLineWrap(true);
        e_bemerkung.setRows(5);
        e_bemerkung.setToolTipText("Bemerkungen zum Schlüssel");
        e_bemerkung.setWrapStyleWord(true);
        scroll_bemerkung.setViewportView(e_bemerkung);

        GroupLayout p_schluesselLayout = new GroupLayout(p_schluessel);
        p_schluessel.setLayout(p_schluesselLayout);
        p_schluesselLayout.setHorizontalGroup(
                p_schluesselLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(p_schluessel_sub, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 376, Short.MAX_VALUE)
                        .addGroup(p_schluesselLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(l_bemerkung, GroupLayout.PREFERRED_SIZE, 109, GroupLayout.PREFERRED_SIZE)
                                .addGap(10, 10, 10)
                                .addComponent(scroll_bemerkung, GroupLayout.DEFAULT_SIZE, 237, Short.MAX_VALUE)
                                .addContainerGap())
        );
        p_schluesselLayout.setVerticalGroup(
                p_schluesselLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(p_schluesselLayout.createSequentialGroup()
                                .addComponent(p_schluessel_sub, GroupLayout.PREFERRED_SIZE, 251, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(p_schluesselLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(scroll_bemerkung, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(l_bemerkung, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout p_eingabeLayout = new GroupLayout(p_eingabe);
        p_eingabe.setLayout(p_eingabeLayout);
        p_eingabeLayout.setHorizontalGroup(
                p_eingabeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(p_schluessel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(p_schrank, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 388, Short.MAX_VALUE)
        );
        p_eingabeLayout.setVerticalGroup(
                p_eingabeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(p_eingabeLayout.createSequentialGroup()
                                .addComponent(p_schluessel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(p_schrank, GroupLayout.DEFAULT_SIZE, 164, Short.MAX_VALUE)
                                .addContainerGap())
        );

        GroupLayout p_rechtsLayout = new GroupLayout(p_rechts);
        p_rechts.setLayout(p_rechtsLayout);
        p_rechtsLayout.setHorizontalGroup(
                p_rechtsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(p_rechtsLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(p_rechtsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(p_eingabe, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(toolBar, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 388, Short.MAX_VALUE))
                                .addContainerGap())
        );
        p_rechtsLayout.setVerticalGroup(
                p_rechtsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(p_rechtsLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(toolBar, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(p_eingabe, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The form column sits EAST next to the list column, so the list side gets the remaining
        // width.
        add(p_rechts, BorderLayout.EAST);
    }// </editor-fold>                        

    private void cbSchliessanlageFilterActionPerformed(ActionEvent evt) {
        // Used by both the locking-system filter and the availability filter. It reloads the key
        // list and then the relation tables of the current key.
        updateTables();
    }

    private void t_tuerenMouseClicked(MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            // The door table's ids come from alias t, so this is a door id that can be passed
            // straight to TuerPanel. Single clicks and ids <= 0 do nothing.
            int id = tTueren.getSelectedId();

            if (id > 0) {
                TuerPanel p = (TuerPanel) getTab(TuerPanel.class, true);
                p.zeigeTuerInTabelleByID(id);
            }
        }

    }

    private void t_zylinderMouseClicked(MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            // Cylinder ids come from alias z of SV_ZYLINDER, so the id passes straight to
            // ZylinderPanel.
            int id = tZylinder.getSelectedId();

            if (id > 0) {
                ZylinderPanel p = (ZylinderPanel) getTab(ZylinderPanel.class, true);
                p.zeigeZylinderInTabelleByID(id);
            }
        }
    }

    private void t_zylindergruppenMouseClicked(MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            int id = tZylindergruppen.getSelectedId();

            if (id > 0) {
                //In der View SV_V_SCHLUESSEL_SCHLIESSGRUPPE ist zwar die Relation-ID zu finden, nicht aber die ID der Zylindergruppe
                //Daher Umweg über BezSchluesselSchliessgruppe
                BezSchluesselSchliessgruppe bsg = BezSchluesselSchliessgruppe.loadById(id);
                // Both a null result and a record with id <= 0 mean the relation is gone, and the
                // double click then does nothing.
                if (bsg != null && bsg.id > 0) {
                    PnSVZylindergruppe p = (PnSVZylindergruppe) getTab(PnSVZylindergruppe.class, true);
                    p.zeigeZylindergruppeInTabelleByID(bsg.id_zylindergruppe);
                }
            }
        }
    }

    private void t_schranklisteMouseClicked(MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            // Cabinet ids come from alias s of SV_SCHRAENKE, so the id passes straight to
            // SchrankPanel.
            int id = tSchraenke.getSelectedId();

            if (id > 0) {
                SchrankPanel p = (SchrankPanel) getTab(SchrankPanel.class, true);
                p.zeigeSchrankInTabelleByID(id);
            }
        }
    }

    private void cb_schluesseltypFilterActionPerformed(ActionEvent evt) {
        updateTables();
    }

    private void t_besitzerMouseClicked(MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            // Holder rows are identified through alias f. The id loads a Frist, whose id_kontakt
            // then loads the SchluesselPerson shown in the person tab of the module frame.
            int id = tBesitzer.getSelectedId();

            if (id > 0) {
                Frist f = Frist.loadById(id);
                // Each step of the Frist-to-person chain stops quietly if the record is missing or
                // its id is not positive.
                if (f != null && f.id > 0) {
                    SchluesselPerson sp = SchluesselPerson.loadById(f.id_kontakt);
                    if (sp != null && sp.id_kontakt > 0) {
                        SchluesselVerwaltungFrame sv = (SchluesselVerwaltungFrame) ModulFunktionen.getModulInstanz(SchluesselVerwaltungFrame.class, true);
                        PersonenPanel p = (PersonenPanel) sv.getTabPanel(PersonenPanel.class);
                        p.zeigePerson(sp);
                    }
                }
            }
        }
    }

    private void e_schrankMouseClicked(MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            // Uses the cabinet table's selection rather than the text field, so with no cabinet
            // row selected the double click does nothing.
            int id = tSchraenke.getSelectedId();

            if (id > 0) {
                SchrankPanel p = (SchrankPanel) getTab(SchrankPanel.class, true);
                p.zeigeSchrankInTabelleByID(id);
            }
        }
    }

    private void b_SpeichernActionPerformed(ActionEvent evt) {

        // Stops before anything is read or written when more than one key is selected, since the
        // form can show only one of them.
        if (mehrdeutigeAuswahlVermeiden(tSchluessel)) {
            return;
        }
        // The combo values are captured before selectSchluessel replaces selectedSchluessel, and
        // they are applied to the reloaded object further down.
        selectSchliessanlageAusCB();
        selectTypAusCB();

        // Reloads the stored key, so any field the form does not set keeps its database value when
        // save() runs.
        selectSchluessel();

        if (selectedSchluessel == null) {
            selectedSchluessel = new Schluessel();
        }

        // The id comes from the list selection, not from the loaded object. After New clears the
        // selection, the form is saved under whatever id the wrapper reports for no selection.
        selectedSchluessel.id = tSchluessel.getSelectedId();
        selectedSchluessel.bezeichnung = e_schluessel.getText();

        // Checked right after the name is copied. A key the model considers empty stops the save
        // before any field is written to the database.
        if (selectedSchluessel.isEmpty()) {
            TCMsg.error(null, "Bitte geben Sie eine Bezeichnung für den Schlüssel an.");
            return;
        }

        selectedSchluessel.zusatzbezeichnung = e_zusatzbezeichnung.getText();
        selectedSchluessel.schliessungsnummer = e_schliessungsnummer.getText();
        selectedSchluessel.bemerkungen = e_bemerkung.getText();

        try {
            // Text that is not a number, including an empty field, becomes 0. For a key that has
            // copies in cabinets or with persons, 0 is then below the counted amount and triggers
            // the correction prompt below.
            selectedSchluessel.anzahlInsgesamt = Integer.parseInt(e_anzahlInsgesmt.getText());
        } catch (Exception e) {
            selectedSchluessel.anzahlInsgesamt = 0;
        }

        selectedSchluessel.id_schliessanlage = selectedSchliessanlageCB.id;
        // Only the type id is set on the existing schluesselTyp object; the object itself is not
        // replaced.
        selectedSchluessel.schluesselTyp.id_typ = selectedTypCB.id_typ;

        // The key is written before its cabinet entry, and the Ablage record takes its
        // id_schluessel from selectedSchluessel after this call.
        selectedSchluessel.save();

        //Schrank-Daten
        if (selectedSchrank != null && selectedSchrank.id > 0) {

            // Runs only when a cabinet row is selected. If an Ablage row already exists for this
            // cabinet/key pair, its id is copied so that save() targets that row instead of adding
            // a second one.
            Ablage a = new Ablage();
            if (Ablage.loadByIdSchrankIdSchluessel(selectedSchrank.id, selectedSchluessel.id) != null) {
                a.id = Ablage.loadByIdSchrankIdSchluessel(selectedSchrank.id, selectedSchluessel.id).id;
            }

            a.id_schluessel = selectedSchluessel.id;
            a.id_schrank = selectedSchrank.id;
            a.hakenNr = e_hakenNr.getText();
            try {
                // A non-numeric hook count is stored as 0, the same fallback as the total.
                a.aktuelleAnzahlHaken = Integer.parseInt(e_aktuellHaken.getText());
            } catch (Exception e) {
                a.aktuelleAnzahlHaken = 0;
            }

            a.save();
        }

        SchluesselVerfuegbarkeit sv = new SchluesselVerfuegbarkeit(selectedSchluessel);
        // Counted copies are those in all cabinets plus those issued. Example: 2 in cabinets and 2
        // with persons gives 4, so a stored total of 3 raises the prompt; answering yes sets the
        // total to 4 and saves the key again.
        int anzahlErmittelt = sv.anzahlInAllenSchraenken + sv.anzahlBeiPersonen;
        // An availability result that is not valid raises the same prompt even when the total is
        // large enough.
        if (!sv.istGueltig || selectedSchluessel.anzahlInsgesamt < anzahlErmittelt) {
            if (Message.yesNo("\nDer für den markierten Schlüssel angegebene Wert 'Anzahl insgesamt'\n"
                    + "ist kleiner als der aus der Datenbank ermittelte Wert:\n\n"
                    + "Anzahl insgesamt - durch den Benutzer angegeben: " + Integer.toString(selectedSchluessel.anzahlInsgesamt) + "\n"
                    + "Anzahl ermittelt - in Schränken oder bei Personen: " + Integer.toString(sv.anzahlInAllenSchraenken + sv.anzahlBeiPersonen) + "\n\n"
                    + "Soll der Wert 'Anzahl insgesamt' automatisch korrigiert werden?")) {
                selectedSchluessel.anzahlInsgesamt = sv.anzahlInAllenSchraenken + sv.anzahlBeiPersonen;
                selectedSchluessel.save();
            }
        }
        // After saving, the selection fields are reset before reloading, so the form ends up
        // showing the placeholder key rather than the key just saved.
        unselectAll();
        updateTables();
        updateEingabemaske();

    }

    private void b_LoeschenActionPerformed(ActionEvent evt) {
        // Only deleteFromDB's result decides whether the lists reload. The form and selection
        // fields are reset whether or not anything was deleted.
        tSchluessel.getSelectedIds();
        boolean del = tSchluessel.deleteFromDB();
        if (del) {
            updateTables();
        }

        unselectAll();
        updateEingabemaske();
    }

    private void b_DruckenActionPerformed(ActionEvent evt) {
        // Prints from the list wrapper, so the printout reflects the current filters.
        Druck.schluesselListe(tSchluessel);
    }

    private void b_ProtokollActionPerformed(ActionEvent evt) {

        // The protocol tab is reached through the module frame instance, which getModulInstanz is
        // asked for with true.
        if (selectedSchluessel.id > 0) {
            SchluesselVerwaltungFrame f = (SchluesselVerwaltungFrame) ModulFunktionen.getModulInstanz(SchluesselVerwaltungFrame.class, true);
            ProtokollAnzeige p = (ProtokollAnzeige) f.getTabPanel(ProtokollAnzeige.class);
            p.zeigeProtokollBySchluessel(selectedSchluessel);
        } else {
            InfoWindow.open("kein Schlüssel markiert", t_schluesselliste);
        }
    }

    private void b_AusgabeActionPerformed(ActionEvent evt) {
        if (selectedSchluessel.id > 0) {
            // Issuing needs a stored key with a positive total. The check reads the total loaded
            // from the database, not the text currently in the form.
            if (selectedSchluessel.anzahlInsgesamt > 0) {
                SchluesselVerwaltungFrame f = (SchluesselVerwaltungFrame) ModulFunktionen.getModulInstanz(SchluesselVerwaltungFrame.class, true);
                AusgabePanel p = (AusgabePanel) f.getTabPanel(AusgabePanel.class);
                p.zeigeSchluessel(selectedSchluessel);
            } else {
                InfoWindow.open("Anzahl insgesamt ist 0", e_anzahlInsgesmt);
            }
        } else {
            InfoWindow.open("kein Schlüssel markiert", t_schluesselliste);
        }
    }

    private void b_NeuActionPerformed(ActionEvent evt) {
        // Clearing the selections also notifies the selection listeners installed in onInit, which
        // reload the key and the form before the steps below run.
        t_schluesselliste.clearSelection();
        t_schrankliste.clearSelection();

        updateEingabemaske();

        unselectAll();

        updateTables();
        // Focus goes to the name field, so typing can start at once on the new key.
        e_schluessel.requestFocus();
    }

    private void eSucheKeyReleased(KeyEvent evt) {
        // With type-as-you-search enabled in Config, every key release reloads the lists;
        // otherwise only Enter does.
        if (Config.isTypeSearch() || evt.getKeyCode() == KeyEvent.VK_ENTER) {
            updateTables();
        }
    }

    private void b_schrank_bearbActionPerformed(ActionEvent evt) {
        // Each assignment dialog requires a stored key, because the relation rows it writes need a
        // positive key id.
        if (selectedSchluessel.id > 0) {
            zeigeSchrankHinzufuegenDialog();
        } else {
            InfoWindow.open("kein Schlüssel markiert", t_schluesselliste);
        }
    }

    private void b_schrankActionPerformed(ActionEvent evt) {
        if (selectedSchluessel.id <= 0) {
            InfoWindow.open("kein Schlüssel markiert", t_schluesselliste);
        }
        // The jump depends only on the cabinet table's selection; a missing row selection is
        // reported beside the cabinet table.
        int id = tSchraenke.getSelectedId();

        if (id > 0) {
            SchrankPanel p = (SchrankPanel) getTab(SchrankPanel.class, true);
            p.zeigeSchrankInTabelleByID(id);
        } else {
            InfoWindow.open("kein Schrank markiert", t_schrankliste);
        }
    }

    private void b_tueren_bearbActionPerformed(ActionEvent evt) {
        if (selectedSchluessel.id > 0) {
            zeigeTuerHinzufuegenDialog();
        } else {
            InfoWindow.open("kein Schlüssel markiert", t_schluesselliste);
        }
    }

    private void b_tuerActionPerformed(ActionEvent evt) {
        if (selectedSchluessel.id <= 0) {
            InfoWindow.open("kein Schlüssel markiert", t_schluesselliste);
        }
        // Uses the door table's selection, whose ids are door ids, and passes it to TuerPanel.
        int id = tTueren.getSelectedId();

        if (id > 0) {
            TuerPanel p = (TuerPanel) getTab(TuerPanel.class, true);
            p.zeigeTuerInTabelleByID(id);
        } else {
            InfoWindow.open("keine Tür markiert", t_tueren);
        }
    }

    private void b_zylinder_bearbActionPerformed(ActionEvent evt) {
        if (selectedSchluessel.id > 0) {
            zeigeZylinderHinzufuegenDialog();
        } else {
            InfoWindow.open("kein Schlüssel markiert", t_schluesselliste);
        }
    }

    private void b_zylinderActionPerformed(ActionEvent evt) {
        if (selectedSchluessel.id <= 0) {
            InfoWindow.open("kein Schlüssel markiert", t_schluesselliste);
        }
        // Uses the cylinder table's selection, whose ids are cylinder ids, and passes it to
        // ZylinderPanel.
        int id = tZylinder.getSelectedId();

        if (id > 0) {
            ZylinderPanel p = (ZylinderPanel) getTab(ZylinderPanel.class, true);
            p.zeigeZylinderInTabelleByID(id);
        } else {
            InfoWindow.open("kein Zylinder markiert", t_zylinder);
        }
    }

    private void b_protokoll_personActionPerformed(ActionEvent evt) {
        if (selectedSchluessel.id <= 0) {
            InfoWindow.open("kein Schlüssel markiert", t_schluesselliste);
        }

        int id = tBesitzer.getSelectedId();
        if (id > 0) {
            // The holder id is a Frist id. A Frist with id_kontakt <= 0 or a missing person ends
            // the action without a message.
            Frist frist = Frist.loadById(id);
            if (frist != null && frist.id_kontakt > 0) {
                SchluesselPerson k = SchluesselPerson.loadById(frist.id_kontakt);
                if (k != null && k.id_kontakt > 0) {
                    SchluesselVerwaltungFrame f = (SchluesselVerwaltungFrame) ModulFunktionen.getModulInstanz(SchluesselVerwaltungFrame.class, true);
                    ProtokollAnzeige p = (ProtokollAnzeige) f.getTabPanel(ProtokollAnzeige.class);
                    p.zeigeProtokollByKontakt(k);
                }
            }
        } else {
            InfoWindow.open("kein Besitzer markiert", t_besitzer);
        }
    }

    private void b_personActionPerformed(ActionEvent evt) {
        if (selectedSchluessel.id <= 0) {
            InfoWindow.open("kein Schlüssel markiert", t_schluesselliste);
        }

        // Follows the same Frist-to-person chain as a double click on the holder table.
        int id = tBesitzer.getSelectedId();
        if (id > 0) {
            Frist f = Frist.loadById(id);
            if (f != null && f.id > 0) {
                SchluesselPerson sp = SchluesselPerson.loadById(f.id_kontakt);
                if (sp != null && sp.id_kontakt > 0) {
                    SchluesselVerwaltungFrame sv = (SchluesselVerwaltungFrame) ModulFunktionen.getModulInstanz(SchluesselVerwaltungFrame.class, true);
                    PersonenPanel p = (PersonenPanel) sv.getTabPanel(PersonenPanel.class);
                    p.zeigePerson(sp);
                }
            }
        } else {
            InfoWindow.open("kein Besitzer markiert", t_besitzer);
        }
    }

    private void b_zylindergruppe_bearbActionPerformed(ActionEvent evt) {
        if (selectedSchluessel.id > 0) {
            zeigeGruppeHinzufuegenDialog();
        } else {
            InfoWindow.open("kein Schlüssel markiert", t_schluesselliste);
        }
    }

    private void b_zylindergruppeActionPerformed(ActionEvent evt) {
        if (selectedSchluessel.id <= 0) {
            InfoWindow.open("kein Schlüssel markiert", t_schluesselliste);
        }
        int id = tZylindergruppen.getSelectedId();

        if (id > 0) {
            //Um die Beziehung aufzulösen
            BezSchluesselSchliessgruppe bsg = BezSchluesselSchliessgruppe.loadById(id);
            if (bsg != null && bsg.id > 0) {
                PnSVZylindergruppe p = (PnSVZylindergruppe) getTab(PnSVZylindergruppe.class, true);
                p.zeigeZylindergruppeInTabelleByID(bsg.id_zylindergruppe);
            }

        } else {
            InfoWindow.open("keine Zylindergruppe markiert", t_zylindergruppen);
        }
    }

    private void zeigeTuerHinzufuegenDialog() {

        if (selectedSchluessel.id <= 0) {
            return;
        }
        // Builds a map from every door to whether it is already linked to the key. All doors in
        // tlAll are put into the map, so lhm.get below never returns null for them.
        ArrayList<Tuer> tlAll = Tuer.loadAlle();
        ArrayList<Tuer> tlChecked = Tuer.loadByIdSchluessel(selectedSchluessel.id);
        LinkedHashMap<Object, Boolean> lhm = new LinkedHashMap<>();
        //alle Türen, jeweils mit der Angabe, ob der Schlüssel passt
        for (Tuer t : tlAll) {
            boolean flag = false;
            for (Tuer tSel : tlChecked) {
                if (tSel.id == t.id) {
                    flag = true;
                    break;
                }
            }
            if (flag) {
                lhm.put(t, true);
            } else {
                lhm.put(t, false);
            }
        }

        //Fenster
        ArrayList<Gebaeude> gebaeude = Gebaeude.loadAlle();
        // The map is read back after the dialog returns, so the dialog's check states are expected
        // to be in it. The building list is handed to the dialog as its fourth argument.
        new CheckBoxListDialog("Dieser Schlüssel schließt folgende Türen", lhm, true, gebaeude);
        // Existing links are reloaded from the relation table, and the checked state is compared
        // per door against them.
        ArrayList<BezSchluesselTuer> bstList = BezSchluesselTuer.loadByIdSchluessel(selectedSchluessel.id);
        for (Tuer t : tlAll) {
            boolean passt = false;
            boolean sollPassen = false;

            for (BezSchluesselTuer bst : bstList) {
                if (bst.id_tuer == t.id) {
                    passt = true;
                    break;
                }
            }
            if (lhm.get(t)) {
                sollPassen = true;
            } else {
                sollPassen = false;
            }

            BezSchluesselTuer bst = new BezSchluesselTuer();
            bst.id_tuer = t.id;
            bst.id_schluessel = selectedSchluessel.id;

            // Only differences are written. Example: doors A, B, C with A linked; if the user
            // checks B and unchecks A, B is saved, A is deleted and C is left unchanged.
            if (!passt && sollPassen) {
                bst.save();
            }
            if (passt && !sollPassen) {
                bst.delete();
            }
        }
        // Only the door table is refreshed, because the links changed here affect only that table.
        updateTuerenTable();
    }

    private void zeigeZylinderHinzufuegenDialog() {

        if (selectedSchluessel.id <= 0) {
            return;
        }

        // Same pattern as the door dialog: every cylinder is mapped to whether it is already
        // linked, so every map lookup below finds an entry.
        ArrayList<Zylinder> zlAll = Zylinder.loadAlle();
        ArrayList<Zylinder> zlChecked = Zylinder.loadByIdSchluessel(selectedSchluessel.id);

        LinkedHashMap<Object, Boolean> lhm = new LinkedHashMap<>();

        //zeigt alle Zylinder
        for (Zylinder z : zlAll) {
            boolean flag = false;
            for (Zylinder tSel : zlChecked) {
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

        //Fenster
        ArrayList<Schliessanlage> lsa = Schliessanlage.loadAlle();
        // The cylinder dialog receives the locking systems as its fourth argument.
        new CheckBoxListDialog("Dieser Schlüssel schließt folgende Zylinder", lhm, true, lsa);
        ArrayList<BezSchluesselZylinder> bszList = BezSchluesselZylinder.loadByIdSchluessel(selectedSchluessel.id);
        for (Zylinder z : zlAll) {

            boolean passt = false;
            boolean sollPassen = false;

            for (BezSchluesselZylinder bst : bszList) {
                if (bst.id_zylinder == z.id) {
                    passt = true;
                    break;
                }
            }
            if (lhm.get(z)) {
                sollPassen = true;
            } else {
                sollPassen = false;
            }

            BezSchluesselZylinder bsz = new BezSchluesselZylinder();
            bsz.id_zylinder = z.id;
            bsz.id_schluessel = selectedSchluessel.id;

            // A missing link that is now checked is inserted. An existing link that is now
            // unchecked is deleted through a record that carries only the cylinder and key ids.
            if (!passt && sollPassen) {
                bsz.save();             // speichert die Beziehung ab
            }
            if (passt && !sollPassen) {
                bsz.delete();
            }
        }
        // Refreshes only the cylinder table, although the door table's condition also includes
        // directly assigned cylinders.
        updateZylinderTable();
    }

    private void zeigeGruppeHinzufuegenDialog() {

        if (selectedSchluessel.id <= 0) {
            return;
        }

        // Group membership is taken from Schliessgruppe.loadByIdSchluessel and compared with the
        // relation rows by id_zylindergruppe.
        ArrayList<Schliessgruppe> glAll = Schliessgruppe.loadAlle();
        ArrayList<Schliessgruppe> glChecked = Schliessgruppe.loadByIdSchluessel(selectedSchluessel.id);

        LinkedHashMap<Object, Boolean> lhm = new LinkedHashMap<>();

        //zeigt alle Zylindergruppen
        for (Schliessgruppe z : glAll) {
            boolean flag = false;
            for (Schliessgruppe tSel : glChecked) {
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

        //Fenster
        ArrayList<Schliessanlage> lsa = Schliessanlage.loadAlle();
        // Like the cylinder dialog, the group dialog receives the locking systems as its fourth
        // argument.
        new CheckBoxListDialog("Dieser Schlüssel schließt folgende Zylindergruppen", lhm, true, lsa);
        ArrayList<BezSchluesselSchliessgruppe> bsgList = BezSchluesselSchliessgruppe.loadByIdSchluessel(selectedSchluessel.id);
        for (Schliessgruppe g : glAll) {

            boolean passt = false;
            boolean sollPassen = false;

            for (BezSchluesselSchliessgruppe bsg : bsgList) {
                if (bsg.id_zylindergruppe == g.id) {
                    passt = true;
                    break;
                }
            }
            if (lhm.get(g)) {
                sollPassen = true;
            } else {
                sollPassen = false;
            }

            BezSchluesselSchliessgruppe bsg = new BezSchluesselSchliessgruppe();
            bsg.id_zylindergruppe = g.id;
            bsg.id_schluessel = selectedSchluessel.id;

            if (!passt && sollPassen) {
                bsg.save();             // speichert die Beziehung ab
            }
            if (passt && !sollPassen) {
                bsg.delete();
            }
        }
        // Refreshes only the group table; the door and cylinder tables, which also depend on group
        // membership, are left as they are.
        updateZylindergruppenTable();

    }

    private void zeigeSchrankHinzufuegenDialog() {

        if (selectedSchluessel.id <= 0) {
            return;
        }

        ArrayList<Schrank> slAll = Schrank.loadAlle();
        // Cabinets currently holding the key come from Schrankinhalt, while the diff below uses
        // the Ablage rows of the key.
        ArrayList<Schrank> glChecked = Schrankinhalt.loadSchrankByIdSchluessel(selectedSchluessel.id);

        LinkedHashMap<Object, Boolean> lhm = new LinkedHashMap<>();

        //zeigt alle Schränke
        for (Schrank s : slAll) {
            boolean flag = false;
            for (Schrank tSel : glChecked) {
                if (tSel.id == s.id) {
                    flag = true;
                    break;
                }
            }
            if (flag) {
                lhm.put(s, true);
            } else {
                lhm.put(s, false);
            }
        }

        //Fenster
        new CheckBoxListDialog("Dieser Schlüssel befindet sich in folgenden Schränken", lhm, true, null);
        ArrayList<Ablage> siList = Ablage.loadByIdSchluessel(selectedSchluessel.id);
        for (Schrank s : slAll) {

            boolean passt = false;
            boolean sollPassen = false;

            for (Ablage a : siList) {
                if (a.id_schrank == s.id) {
                    passt = true;
                    break;
                }
            }
            if (lhm.get(s)) {
                sollPassen = true;
            } else {
                sollPassen = false;
            }

            Ablage a = new Ablage();
            a.id_schrank = s.id;
            a.id_schluessel = selectedSchluessel.id;
            // A newly linked cabinet starts with a hook count of 1. The hook number stays empty
            // until it is edited in the cabinet section of the form.
            a.aktuelleAnzahlHaken = 1;

            if (!passt && sollPassen) {
                a.save();             // speichert die Beziehung ab

            }
            if (passt && !sollPassen) {
                // Deleting needs the stored row id, so it is looked up by the cabinet/key pair;
                // the delete runs only for an id > 0.
                int vorhandeneID = Ablage.loadByIdSchrankIdSchluessel(a.id_schrank, a.id_schluessel).id;
                if (vorhandeneID > 0) {
                    a.id = vorhandeneID;
                    a.delete();
                }
            }
        }
        updateSchrankTable();

    }

    private boolean mehrdeutigeAuswahlVermeiden(TableX t) {
        // Returns true, after showing both an info window and an error message, when more than one
        // key is selected. The save then aborts.
        ArrayList<Integer> multipleID = t.getSelectedIds();
        if (multipleID.size() > 1) {
            InfoWindow.open("Auswahl ist mehrdeutig", t.getTable());
            TCMsg.error(null, "Die Änderungen konnten nicht gespeichert werden.\nUm Mehrdeutigkeit zu vermeiden, darf nur ein Schlüssel markiert sein.");
            return true;
        }
        return false;
    }

    private void unselectAll() {
        // Resets only the four state fields. Table selections and form texts are left as they are,
        // which is why callers follow this with updateTables or updateEingabemaske.
        selectedSchrank = new Schrank();
        selectedSchluessel = new Schluessel();
        selectedSchliessanlageCB = new Schliessanlage();
        selectedTypCB = new SchluesselTyp();
    }

    /**
     * An empty combo selection or an entry that is not a Schliessanlage resets the locking system.
     */
    private void selectSchliessanlageAusCB() {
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

    private void selectTypAusCB() {
        // cb_typ is filled only with SchluesselTyp entries by initComboBoxen, so any selected item
        // is taken. Only an empty selection resets the field.
        if (cb_typ.getSelectedItem() != null) {
            Object t = cb_typ.getSelectedItem();
            if (t instanceof SchluesselTyp) {
                selectedTypCB = (SchluesselTyp) t;
            }
        } else {
            selectedTypCB = new SchluesselTyp();
        }
    }

    private void selectSchrank() {

        // Reading the cabinet selection also enables or disables the two cabinet input fields, so
        // they are editable exactly while a cabinet is selected.
        int id = tSchraenke.getSelectedId();

        if (id > 0) {
            selectedSchrank = Schrank.loadById(id);
            e_aktuellHaken.setEnabled(true);
            e_hakenNr.setEnabled(true);
        } else {
            selectedSchrank = new Schrank();
            e_aktuellHaken.setEnabled(false);
            e_hakenNr.setEnabled(false);
        }

    }

    private void selectSchluessel() {
        // Keeps selectedSchluessel non-null. A missing record becomes a fresh placeholder, which
        // later fails the id > 0 checks.
        int id = tSchluessel.getSelectedId();
        selectedSchluessel = Schluessel.loadById(id);
        if (selectedSchluessel == null) {
            selectedSchluessel = new Schluessel();
        }

    }

    private void updateSchliessanlagenComboBox() {
        // Selects the entry whose id matches the key's locking system. If none matches, the first
        // entry of the freshly built model stays selected, which is "keine".
        ComboBoxModel cm1 = cb_schliessanlage1.getModel();
        for (int i = 0; i < cm1.getSize(); i++) {
            Object o1 = cm1.getElementAt(i);
            if (o1 instanceof Schliessanlage) {
                Schliessanlage item = (Schliessanlage) o1;
                if (item != null && item.id == selectedSchluessel.id_schliessanlage) {
                    cb_schliessanlage1.setSelectedItem(item);
                    return;
                }
            }
        }
    }

    private void updateSchluesselTypComboBox() {
        // If no type matches, the first type in the new model stays selected, and a later save
        // would write that type.
        ComboBoxModel cm1 = cb_typ.getModel();
        for (int i = 0; i < cm1.getSize(); i++) {
            Object o1 = cm1.getElementAt(i);
            if (o1 instanceof SchluesselTyp) {
                SchluesselTyp item = (SchluesselTyp) o1;
                if (item != null && item.id_typ == selectedSchluessel.schluesselTyp.id_typ) {
                    cb_typ.setSelectedItem(item);
                    return;
                }
            }
        }
    }

    private void updateComboBoxen() {
        // The models are rebuilt before the matching entries are selected; in the reverse order
        // the new models would discard the selection.
        initComboBoxen();

        updateSchliessanlagenComboBox();
        updateSchluesselTypComboBox();
    }

    private void updateEingabemaske() {
        // Refreshes the form: key fields first, then the cabinet section, then the combos matched
        // to the key.
        updateSchluesselAttribute();
        updateSchrankAttribute();
        updateComboBoxen();
    }

    private void updateSchluesselAttribute() {

        if (selectedSchluessel != null) {
            e_schluessel.setText(selectedSchluessel.bezeichnung);
            e_zusatzbezeichnung.setText(selectedSchluessel.zusatzbezeichnung);
            e_schliessungsnummer.setText(selectedSchluessel.schliessungsnummer);
            e_bemerkung.setText(selectedSchluessel.bemerkungen);

            // The counts come from a fresh availability calculation, so the total field shows
            // verf.anzInsg rather than the value last typed in.
            SchluesselVerfuegbarkeit verf = new SchluesselVerfuegbarkeit(selectedSchluessel);
            e_anzahlInsgesmt.setText(Integer.toString(verf.anzInsg));
            e_anzahlVerfuegbar.setText(Integer.toString(verf.anzVerfuegbar));
            // A key with id 0 is treated as new and gets a default total of 1, overriding the
            // calculated value.
            if (selectedSchluessel != null && selectedSchluessel.id == 0) {
                e_anzahlInsgesmt.setText("1");
            }

            e_anzahlAusgegeben.setText(Integer.toString(verf.anzahlBeiPersonen));

        } else {
            e_schluessel.setText("");
            e_zusatzbezeichnung.setText("");
            e_bemerkung.setText("");
            e_anzahlInsgesmt.setText("");
        }
    }

    private void updateSchrankAttribute() {

        if (selectedSchrank == null) {
            return;
        }
        if (selectedSchluessel == null) {
            return;
        }
        // The cabinet name is shown only when both a cabinet and a key are stored.
        if (selectedSchrank.id > 0 && selectedSchluessel.id > 0) {
            e_schrank.setText(selectedSchrank.toString());
        } else {
            e_schrank.setText("");
        }

        // Hook number and count are still loaded when either id is 0, so what they show then
        // depends on what the Ablage lookup returns.
        e_hakenNr.setText(Ablage.loadHakenNr(selectedSchrank.id, selectedSchluessel.id));

        int anzahl = Ablage.loadHakenAnzahl(selectedSchrank.id, selectedSchluessel.id);
        // A negative hook count is shown as an empty field rather than as the number.
        if (anzahl >= 0) {
            e_aktuellHaken.setText(Integer.toString(anzahl));
        } else {
            e_aktuellHaken.setText("");
        }
    }

    private void updateSchluesselTable() {

        // Sets the wait cursor for the whole query, including the per-key availability pass below,
        // and clears it at the end of the method.
        MFrame.waitCursor(this, true);

        DBRead global = new DBRead();
        // Name and extra text are each added as "contains" conditions joined with AND; the space
        // argument is passed along with them.
        global.addContaining("S.BEZEICHNUNG", eSucheBezeichnung.getText(), "AND", " ");
        global.addContaining("ZUSATZBEZEICHNUNG", eSucheZusatz.getText(), "AND", " ");

        Object o1 = cb_schluesseltypFilter.getSelectedItem();
        // The "alle" entry is a String, so it fails the instanceof test and adds no condition;
        // only real type or locking-system objects filter.
        if (o1 instanceof SchluesselTyp) {
            SchluesselTyp s = (SchluesselTyp) o1;
            global.addBedingung("SCHLUESSELTYP", "=", s.id_typ);
        }
        Object o2 = cbSchliessanlageFilter.getSelectedItem();
        if (o2 instanceof Schliessanlage) {
            Schliessanlage s = (Schliessanlage) o2;
            global.addBedingung("ID_SCHLIESSANLAGE", "=", s.id);
        }

        //Ermittelt Schlüssel, welche den gewählten Verfügbarkeitskriterien entsprechen
        int selVerf = cbVerf.getSelectedIndex();

        // Availability cannot be expressed in the SQL condition, so the keys matching the other
        // filters are fetched, each is loaded and checked in Java, and the matching ids are added
        // as an IN condition.
        if (selVerf > 0) {
            ArrayList<Integer> schlVerfOk = new ArrayList<>();

            //Alle Schlüssel ermitteln, welche den angegebenen Suchkriterien (ohne Verfügbarkeit) entsprechen
            String sqlAlleIds = "SELECT ID FROM SV_SCHLUESSEL S " + global.getBedingungInklWhere();
            ArrayList<Integer> listAlleSchluesselIds = TCDatabase.loadIdList(sqlAlleIds);

            //Im folgenden Schlüssel suchen, welche zum gewählten Kriterium passen
            for (int idSchl : listAlleSchluesselIds) {
                Schluessel schl = Schluessel.loadById(idSchl);
                // One key load and one availability calculation per candidate key, so this pass
                // grows linearly with the number of matching keys.
                SchluesselVerfuegbarkeit verf = new SchluesselVerfuegbarkeit(schl);

                if (selVerf == 1) {
                    //"mind. 1 Exemplar verfügbar"
                    if (verf.anzVerfuegbar > 0) {
                        schlVerfOk.add(idSchl);
                    }
                } else if (selVerf == 2) {
                    //"mind. 1 Exemplar ausgegeben"
                    if (verf.anzahlBeiPersonen > 0) {
                        schlVerfOk.add(idSchl);
                    }
                } else if (selVerf == 3) {
                    //"alle Exemplare ausgegeben"
                    if (verf.anzVerfuegbar <= 0) {
                        schlVerfOk.add(idSchl);
                    }
                } else if (selVerf == 4) {
                    //"kein Exemplar ausgegeben"
                    if (verf.anzVerfuegbar >= verf.anzInsg) {
                        schlVerfOk.add(idSchl);
                    }
                }
            }

            // The ids from the availability pass restrict the list query to the keys accepted
            // above.
            global.addIn("S.ID", schlVerfOk, false);
        }

        tSchluessel.setBedingung(global.getBedingung());

        // The list is ordered by the type column; its values are shown through the abbreviation
        // parser set in onInit.
        tSchluessel.setOrderBy("SCHLUESSELTYP");
        tSchluessel.update();
        MFrame.waitCursor(this, false);
    }

    private void updateTuerenTable() {
        // A null key leaves the table as it is, while a placeholder key with id <= 0 empties it.
        if (selectedSchluessel == null) {
            return;
        }
        if (selectedSchluessel.id <= 0) {
            tTueren.clearTable();
            return;
        }

        // Subgroup ids linked to the key feed the second group test in the condition below.
        ArrayList<Integer> idList = BezGruppeUntergruppe.loadIdUntergruppenByIdSchluessel(selectedSchluessel.id);
        String listString = ToolClass.arrayListToString(idList, ", ", true);
        // leere Liste: "IN (NULL)", denn "IN ()" ist kein gueltiges SQL
        if (listString == null || listString.isEmpty()) listString = "NULL";

        // A door is listed if its cylinder belongs to a group of the key or to a linked subgroup,
        // if its cylinder is directly assigned to the key, or if the door itself is assigned.
        // Example: key 7 in group 2, group 2 holds cylinder 11, door 30 has cylinder 11, so door
        // 30 is shown.
        tTueren.setBedingung(" T.ID_ZYLINDER IN ( SELECT SG.ID_ZYLINDER"
                + " FROM SV_ZYLINDER_SCHLIESSGRUPPE SG"
                + " WHERE SG.ID_SCHLIESSGRUPPE IN ( SELECT SGS.ID_SCHLIESSGRUPPE"
                + " FROM SV_SCHLUESSEL_SCHLIESSGRUPPE SGS"
                + " WHERE SGS.ID_SCHLUESSEL=" + selectedSchluessel.id + ")"
                + " OR SG.ID_SCHLIESSGRUPPE IN (" + listString + ")"
                + " UNION SELECT ZYL.ID_ZYLINDER FROM SV_SCHLUESSEL_ZYLINDER ZYL"
                + " WHERE ZYL.ID_SCHLUESSEL=" + selectedSchluessel.id + ")"
                + " OR T.ID IN ( SELECT ST.ID_TUER"
                + " FROM SV_SCHLUESSEL_TUER ST"
                + " WHERE ST.ID_SCHLUESSEL=" + selectedSchluessel.id + ")");

        tTueren.updateTable();
    }

    private void updateZylindergruppenTable() {
        if (selectedSchluessel == null) {
            return;
        }
        if (selectedSchluessel.id <= 0) {
            tZylindergruppen.clearTable();
            return;
        }
        // Joins the relation view with SV_SCHLUESSEL for the selected key. The row ids come from
        // alias y, which is why the navigation code resolves them through
        // BezSchluesselSchliessgruppe.
        tZylindergruppen.setBedingung("s.ID = y.ID_SCHLUESSEL AND s.ID=" + selectedSchluessel.id);
        tZylindergruppen.updateTable();
    }

    private void updateZylinderTable() {
        if (selectedSchluessel == null) {
            return;
        }
        if (selectedSchluessel.id <= 0) {
            tZylinder.clearTable();
            return;
        }

        ArrayList<Integer> idList = BezGruppeUntergruppe.loadIdUntergruppenByIdSchluessel(selectedSchluessel.id);
        String listString = ToolClass.arrayListToString(idList, ", ", true);
        // leere Liste: "IN (NULL)", denn "IN ()" ist kein gueltiges SQL
        if (listString == null || listString.isEmpty()) listString = "NULL";

        // Uses the same cylinder set as the door condition: cylinders of the key's groups or
        // linked subgroups, united with cylinders assigned directly.
        tZylinder.setBedingung(" Z.ID IN ( SELECT SG.ID_ZYLINDER"
                + " FROM SV_ZYLINDER_SCHLIESSGRUPPE SG"
                + " WHERE SG.ID_SCHLIESSGRUPPE IN ( SELECT SGS.ID_SCHLIESSGRUPPE"
                + " FROM SV_SCHLUESSEL_SCHLIESSGRUPPE SGS"
                + " WHERE SGS.ID_SCHLUESSEL=" + selectedSchluessel.id + " )"
                + " OR"
                + " SG.ID_SCHLIESSGRUPPE IN (" + listString + ")"
                + " UNION"
                + " SELECT ZYL.ID_ZYLINDER FROM SV_SCHLUESSEL_ZYLINDER ZYL"
                + " WHERE ZYL.ID_SCHLUESSEL=" + selectedSchluessel.id + ")");

        tZylinder.updateTable();
    }

    private void updateSchrankTable() {
        if (selectedSchluessel == null) {
            return;
        }
        if (selectedSchluessel.id <= 0) {
            tSchraenke.clearTable();
            return;
        }
        // Lists cabinets that have an Ablage row for the key. The row ids come from alias s, so
        // they are cabinet ids.
        tSchraenke.setBedingung("s.ID = a.ID_SCHRANK AND a.ID_SCHLUESSEL = " + selectedSchluessel.id);

        tSchraenke.updateTable();
    }

    private void updateBesitzerTable() {

        if (selectedSchluessel == null) {
            return;
        }
        if (selectedSchluessel.id <= 0) {
            tBesitzer.clearTable();
            return;
        }
        // Lists the Frist view rows for the key. Row ids come from alias f and are loaded as Frist
        // in the holder handlers.
        tBesitzer.setBedingung("s.ID=f.ID_SCHLUESSEL AND f.ID_SCHLUESSEL=" + selectedSchluessel.id);
        tBesitzer.updateTable();
    }

    private void updateBeziehungenTable() {
        // The five reloads are independent; each depends only on selectedSchluessel.
        updateTuerenTable();
        updateZylindergruppenTable();
        updateZylinderTable();
        updateSchrankTable();
        updateBesitzerTable();
    }

    /**
     * The list is reloaded first, but the relation tables still use selectedSchluessel rather than
     * the list's new selection.
     */
    public void updateTables() {
        updateSchluesselTable();
        updateBeziehungenTable();
    }

    public void zeigeSchrankInTabelleByID(int id) {
        // Entry point for other tabs. It selects the cabinet row, reads it into selectedSchrank
        // and refreshes the form.
        tSchraenke.selectRowById(id);
        selectSchrank();
        updateEingabemaske();
    }

    public void zeigeSchluesselInTabelleByID(int id) {
        // Entry point for other tabs. It selects the key row, reloads selectedSchluessel and
        // refreshes the form.
        tSchluessel.selectRowById(id);
        selectSchluessel();
        updateEingabemaske();
    }

    public void zeigeSchluesselInTabelleByID(int idSchluessel, int idSchrank) {
        // The key comes first because updateSchrankTable filters the cabinet table by the selected
        // key.
        zeigeSchluesselInTabelleByID(idSchluessel);
        zeigeSchrankInTabelleByID(idSchrank);
    }

    protected void initFilterComboBoxen() {

        //Schlüsseltypen ////////////////////////////////////////////////
        DefaultComboBoxModel cbSchluesseltypfilter = new DefaultComboBoxModel<>();

        //Alle Schlüsseltypen ermitteln
        ArrayList<SchluesselTyp> gefilterteSchluesselListe = SchluesselTyp.getAlleTypen();

        // "alle" is a plain String. updateSchluesselTable adds conditions only for SchluesselTyp
        // and Schliessanlage objects, so this entry means no filter.
        cbSchluesseltypfilter.addElement("alle");

        for (SchluesselTyp s : gefilterteSchluesselListe) {
            cbSchluesseltypfilter.addElement(s);
        }
        //für Typfilter
        cb_schluesseltypFilter.setModel(cbSchluesseltypfilter);

        //Schliessanlagen ///////////////////////////////////////////////////////
        DefaultComboBoxModel cbSchliessanlagenfilter = new DefaultComboBoxModel<>();
        ArrayList<Schliessanlage> anlagen = Schliessanlage.loadAlle();

        cbSchliessanlagenfilter.addElement("alle");
        for (Schliessanlage s : anlagen) {
            cbSchliessanlagenfilter.addElement(s);
        }
        cbSchliessanlageFilter.setModel(cbSchliessanlagenfilter);
    }

    private void initComboBoxen() {

        //Schliessanlagen /////////
        DefaultComboBoxModel cbSchliessanlage = new DefaultComboBoxModel<>();

        ArrayList<Schliessanlage> schliessanlageListe = Schliessanlage.loadAlle();

        // "keine" is a String. For it, selectSchliessanlageAusCB resets selectedSchliessanlageCB,
        // so the key is saved without a locking system.
        cbSchliessanlage.addElement("keine");

        for (Schliessanlage g : schliessanlageListe) {
            cbSchliessanlage.addElement(g);
        }
        cb_schliessanlage1.setModel(cbSchliessanlage);

        //Schlüsseltypen ////////////////////////////////////////////////
        DefaultComboBoxModel cbSchluesselTyp = new DefaultComboBoxModel<>();

        //Alle Schlüsseltypen ermitteln
        ArrayList<SchluesselTyp> typListe = SchluesselTyp.getAlleTypen();

        // Only real types are added, with no "none" entry, so a key always gets one of these types
        // once the form is saved.
        for (SchluesselTyp t : typListe) {
            cbSchluesselTyp.addElement(t);
        }
        cb_typ.setModel(cbSchluesselTyp);
    }

    @Override
    protected void onInit() {

        // Builds id-to-abbreviation pairs for the parser set on the SCHLUESSELTYP column below, so
        // the list shows type abbreviations instead of ids.
        ArrayList<SchluesselTyp> typListe = SchluesselTyp.getAlleTypen();
        ArrayList<ComboItem> cbItems = new ArrayList<>();
        for (SchluesselTyp t : typListe) {
            cbItems.add(new ComboItem(t.id_typ, t.getAbkrzg()));
        }

        //^ Schlüssel
        ///////////////////////////////////////////////////////////////////////

        tSchluessel.setTable(t_schluesselliste);
        tSchluessel.setTableName("SV_SCHLUESSEL", null, "S");
        tSchluessel.addColumn("BEZEICHNUNG", "Schlüsselbezeichnung", true);
        tSchluessel.addColumn("SCHLUESSELTYP", "Typ", true);
        tSchluessel.setParser("SCHLUESSELTYP", cbItems);

        tSchluessel.addColumn("ZUSATZBEZEICHNUNG", "Zusatzbezeichnung", true);
        // The join adds the locking-system name. It is exposed as SCHLIESSANLAGE through
        // setAsName, so it does not clash with the key's own BEZEICHNUNG column.
        tSchluessel.addJoinTable("SV_SCHLIESSANLAGEN", "SA", "S.ID_SCHLIESSANLAGE=SA.ID");

        tSchluessel.addColumn("SCHLIESSUNGSNR", "Schließungs-Nr.", false);
        tSchluessel.addColumn("SA.BEZEICHNUNG", "Schließanlage");
        tSchluessel.setAsName("SA.BEZEICHNUNG", "SCHLIESSANLAGE");
        tSchluessel.addColumn("ANZAHL_INSGESAMT", "Anzahl");

        //^ Türen
        ///////////////////////////////////////////////////////////////////////
        tTueren.setTable(t_tueren);
        tTueren.setTableName("SV_TUEREN t");

        tTueren.addColumn("t.BEZEICHNUNG", "Türbezeichnung", true);
        tTueren.addColumn("t.RAUM_BEZEICHNUNG", "Raum", true);
        tTueren.addColumn("t.RAUM_NR", "Raum Nr.", true);

        // Sets the alias whose ID identifies each row. Here it is the door id that the door
        // navigation passes on.
        tTueren.setIdIdentifier("t");
        tTueren.initColumns();

        //^ Zylindergruppen
        ///////////////////////////////////////////////////////////////////////
        tZylindergruppen.setTable(t_zylindergruppen);
        tZylindergruppen.setTableName("SV_V_SCHLUESSEL_SCHLIESSGRUPPE y, SV_SCHLUESSEL s");
        tZylindergruppen.addColumn("y.BEZ_SCHLIESSGRUPPE", "Zylindergruppe", true);
        // Rows are identified by the view's id, the relation id, not the group id.
        tZylindergruppen.setIdIdentifier("y");
        tZylindergruppen.initColumns();

        //^ Zylinder
        ///////////////////////////////////////////////////////////////////////
        tZylinder.setTable(t_zylinder);
        tZylinder.setTableName("SV_ZYLINDER z");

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

        //^ Besitzer
        ///////////////////////////////////////////////////////////////////////
        tBesitzer.setTable(t_besitzer);

        tBesitzer.setTableName("SV_V_FRISTEN f, SV_SCHLUESSEL s");
        tBesitzer.addColumn("f.BEZ_KONTAKT", "Person", true);
        tBesitzer.addColumn("f.DATUM_AUSGABE", "Ausgabe", true);
        tBesitzer.addColumn("f.DATUM_RUECKGABE", "Rückgabe", true);
        tBesitzer.addColumn("f.ANZAHL", "Anzahl", true);
        tBesitzer.setIdIdentifier("f");
        tBesitzer.initColumns();

        //^ Schränke
        ///////////////////////////////////////////////////////////////////////
        tSchraenke.setTable(t_schrankliste);
        // Cabinet and Ablage are listed as a plain join. The join condition comes from
        // updateSchrankTable, so the table must not be loaded without that condition.
        tSchraenke.setTableName("SV_SCHRAENKE s, SV_Ablage a");

        tSchraenke.addColumn("s.BEZEICHNUNG", "Schrankbezeichnung", true);

        tSchraenke.setIdIdentifier("s");
        tSchraenke.initColumns();

        // Filter combos are filled before the first reload, so the key list starts unfiltered with
        // "alle" selected.
        initFilterComboBoxen();

        ListSelectionListener lslSchluessel = new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                if (e.getValueIsAdjusting()) {
                    return;       // Events während laufender Auswahländerung ignorieren
                }
                // Order matters: the key is loaded first, because the relation tables and the form
                // read selectedSchluessel.
                selectSchluessel();
                updateBeziehungenTable();
                updateEingabemaske();
            }
        };

        tSchluessel.setSelectionListener(lslSchluessel);

        ListSelectionListener lslSchraenke = new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                if (e.getValueIsAdjusting()) {
                    return;       // Events während laufender Auswahländerung ignorieren
                }
                // Reloading the key as well keeps the cabinet section paired with the current key
                // when the hook number and count are looked up.
                selectSchluessel();
                selectSchrank();

                updateEingabemaske();
            }
        };
        tSchraenke.setSelectionListener(lslSchraenke);

        // The relation tables allow only one selected row, because their handlers read a single
        // id. The key list is not restricted here, which is why saving checks for more than one
        // selected key.
        t_besitzer.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        t_zylindergruppen.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        t_schrankliste.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        t_tueren.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        t_zylinder.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // The edit combos are filled before the first updateTables, so the form's combos already
        // have entries when updateEingabemaske runs.
        initComboBoxen();
        updateTables();
    }
    // Variablendeklaration
    private JButton b_Ausgabe;
    private JButton b_Drucken;
    private JButton b_Loeschen;
    private JButton b_Neu;
    private JButton b_Protokoll;
    private JButton b_Speichern;
    private JLabel b_beschreibung13;
    private JLabel b_beschreibung14;
    private JLabel b_beschreibung15;
    private JLabel b_beschreibung16;
    private JLabel b_beschreibung17;
    private JButton b_person;
    private JButton b_protokoll_person;
    private JButton b_schrank;
    private JButton b_schrank_bearb;
    private JButton b_tuer;
    private JButton b_tueren_bearb;
    private JButton b_zylinder;
    private JButton b_zylinder_bearb;
    private JButton b_zylindergruppe;
    private JButton b_zylindergruppe_bearb;
    /**
     * The filter combos hold the "alle" String followed by model objects, which is why they are
     * declared without an element type and read through instanceof.
     */
    private JComboBox cbSchliessanlageFilter;
    /**
     * Read by index in updateSchluesselTable; the entry order set in initComponents defines each
     * availability rule.
     */
    private JComboBox cbVerf;
    /**
     * Holds the "keine" String followed by Schliessanlage objects. selectSchliessanlageAusCB turns
     * anything that is not a Schliessanlage into a fresh, empty one.
     */
    private JComboBox cb_schliessanlage1;
    private JComboBox cb_schluesseltypFilter;
    private JComboBox cb_typ;
    private JTextField eSucheBezeichnung;
    private JTextField eSucheZusatz;
    private JTextField e_aktuellHaken;
    private JTextField e_anzahlAusgegeben;
    /**
     * The editable total that the save parses; the issued and available fields next to it are
     * display only.
     */
    private JTextField e_anzahlInsgesmt;
    private JTextField e_anzahlVerfuegbar;
    private JTextArea e_bemerkung;

    private JTextField e_hakenNr;
    private JTextField e_schliessungsnummer;
    private JTextField e_schluessel;
    private JTextField e_schrank;
    private JTextField e_zusatzbezeichnung;
    private JLabel lZusatztext;
    private JLabel l_aktuellHaken;
    private JLabel l_anzahlAusgegeben;
    private JLabel l_anzahlInsgesamt;
    private JLabel l_anzahlVerfuegbar;
    private JLabel l_bemerkung;
    private JLabel l_hakenNr;
    private JLabel l_schliessanlage;
    private JLabel l_schliessanlage1;
    private JLabel l_schliessanlage2;
    private JLabel l_schliessungsnummer;
    private JLabel l_schluessel;
    private JLabel l_schluesseltyp;
    private JLabel l_schrank;

    private JLabel l_textfilter;
    private JLabel l_typ;
    private JLabel l_zusatzbezeichnung;

    private JPanel pSuche;
    private JPanel p_besitzer;
    private JPanel p_eingabe;
    private JPanel p_links;
    private JPanel p_rechts;
    private JPanel p_schluessel;
    private JPanel p_schluessel_sub;
    private JPanel p_schraenke;
    private JPanel p_schrank;
    private JPanel p_tueren;

    private JPanel p_zylinder;
    private JPanel p_zylindergruppen;
    private JScrollPane scroll_bemerkung;
    private JScrollPane sp_besitzer;
    private JScrollPane sp_schluesselliste;
    private JScrollPane sp_schraenke;
    private JScrollPane sp_tueren;
    private JScrollPane sp_zylinder;
    private JScrollPane sp_zylindergruppen;
    /**
     * The relation tables display data only; their wrappers in onInit define the columns and
     * supply the ids the handlers use.
     */
    private JXTable t_besitzer;
    private JXTable t_schluesselliste;
    private JXTable t_schrankliste;
    private JXTable t_tueren;
    private JXTable t_zylinder;
    private JXTable t_zylindergruppen;
    private JToolBar tb_personen;
    private JToolBar tb_schrank;
    private JToolBar tb_tueren;
    private JToolBar tb_zylinder;
    private JToolBar tb_zylindergruppen;
    private ToolBarH toolBar;
    private JTabbedPane tp_beziehungen;
}
