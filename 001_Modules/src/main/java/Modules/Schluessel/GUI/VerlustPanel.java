/*
 * Records the loss, defect, recovery or later delivery of keys and keeps the stored key counts in
 * step with each such event. The left side is a filterable, single-selection key list run through
 * the Table helper tSchluessel. The right side is a form that shows the chosen key, the kind of
 * event, a cabinet and the count before and after. Selecting a row loads the key, rebuilds the
 * cabinet choice and refreshes the form, in that order. Executing an event may change the key's
 * total and a cabinet holder's count, always writes a protocol entry, and then checks the total
 * against the counts derived from the database.
 */
package Modules.Schluessel.GUI;

import Control.DBAccess.Config;
import Control.Main;

import Desktop.InfoWindow;
import Desktop.ModulFunktionen;

import Model.ComboItem;
import Model.User;

import Modules.Schluessel.Model.Ablage;
import Modules.Schluessel.Model.Option;
import Modules.Schluessel.Model.Protokolleintrag;
import Modules.Schluessel.Model.Schluessel;
import Modules.Schluessel.Model.SchluesselTyp;
import Modules.Schluessel.Model.SchluesselVerfuegbarkeit;
import Modules.Schluessel.Model.Schrank;

import Tools.Beans.DatumsFeld;
import Tools.Beans.KontaktAuswahl;
import Tools.DBRead;
import Tools.JavaExtensions.Message;
import Tools.Pakete.TabSystem.AbstractTabPanel;
import Tools.Tables.Table;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

/**
 * Tab panel titled "Verlust". The fields selectedSchluessel, selectedSchrank and sachbearbeiter
 * are shared by the selection listener, the form refresh and the execute action, so each handler
 * reads whatever the last refresh left there.
 */
public class VerlustPanel extends AbstractTabPanel {

    /**
     * Only builds the widgets. The table columns, combo contents and selection listener are set up
     * later in onInit.
     */
    public VerlustPanel() {
        initComponents();
    }

    @Override
    protected void onAccessRightChange() {
        // Access-right changes have no effect on this panel.
        return;
    }

    @Override
    protected String getTitel() {
        return "Verlust";
    }

    @Override
    protected void onUpdate() {
    	// Reloads only the key list with the current filters. The form is refreshed later, when
    	// the selection listener reacts to a new row.
    	updateTable();
    }
    
    /**
     * Key the form works on. Code throughout treats an id <= 0 as "no key selected";
     * selectSchluessel swaps a failed load for an empty Schluessel, so this field is not left
     * null.
     */
    private Schluessel				  selectedSchluessel   = new Schluessel();
    /**
     * Mirror of cb_schrank, written by selectSchrank. An empty Schrank stands for the "-" entry,
     * and its id decides whether counts are shown per cabinet or overall.
     */
    private Schrank					  selectedSchrank	   = new Schrank();
    /**
     * Logged-in user, reloaded from Main.getUserId() on every form refresh. Its id is written into
     * the protocol entry only when it is greater than zero.
     */
    private User                      sachbearbeiter       = new User();
    
    private JButton b_ausfuehren;
    private JLabel b_beschreibung;
    private JButton b_protokoll;
    private JButton b_schluessel;
    private JCheckBox cbAusgegeben;
    private JCheckBox cbNurVerlorene;
    private JComboBox cb_schluesseltyp;
    private JComboBox cb_schrank;
    private JComboBox cb_vorgang;
    private DatumsFeld df_datumVorgang;
    private JTextField e_anzNeu;
    private JTextField e_anzVerfuegbar;
    private JTextField e_bearbeiter;
    private JTextField e_bemerkungen;
    private JTextField e_bezeichnung;
    private JTextField e_textfilter;
    private JTextField e_zusatz;
    private JPanel jPanel1;
    private KontaktAuswahl kontaktAuswahl;
    private JLabel lAusgegeben;
    private JLabel l_anzNeu;
    private JLabel l_anzVerfuegbar;
    private JLabel l_anzahl;
    private JLabel l_bearbeiter;
    private JLabel l_bemerkungen;
    private JLabel l_bezeichnung;
    private JLabel l_datumVorgang;
    private JLabel l_schluesseltyp;
    private JLabel l_schrank;
    private JLabel l_textfilter;
    private JLabel l_vorgang;
    private JLabel l_zusatz;
    private JPanel p_ausgabe;
    private JPanel p_links;
    private JSpinner s_anzahl;
    private JScrollPane sp_schluesselliste;
    private JXTable t_schluesselliste;
    private JToolBar tb_schluessel;

    /**
     * Builds both panels with GroupLayout and connects each widget event to one of the handler
     * methods below. No data is loaded here.
     */
    private void initComponents() {
        p_links = new JPanel();
        sp_schluesselliste = new JScrollPane();
        t_schluesselliste = new JXTable();
        l_schluesseltyp = new JLabel();
        cb_schluesseltyp = new JComboBox<>();
        e_textfilter = new JTextField();
        l_textfilter = new JLabel();
        b_beschreibung = new JLabel();
        tb_schluessel = new JToolBar();
        b_protokoll = new JButton();
        b_schluessel = new JButton();
        cbNurVerlorene = new JCheckBox();
        p_ausgabe = new JPanel();
        b_ausfuehren = new JButton();
        kontaktAuswahl = new KontaktAuswahl();
        jPanel1 = new JPanel();
        l_anzNeu = new JLabel();
        lAusgegeben = new JLabel();
        e_anzVerfuegbar = new JTextField();
        e_anzNeu = new JTextField();
        e_bearbeiter = new JTextField();
        l_schrank = new JLabel();
        l_bezeichnung = new JLabel();
        l_zusatz = new JLabel();
        l_bearbeiter = new JLabel();
        e_zusatz = new JTextField();
        cbAusgegeben = new JCheckBox();
        e_bemerkungen = new JTextField();
        e_bezeichnung = new JTextField();
        l_anzahl = new JLabel();
        l_anzVerfuegbar = new JLabel();
        df_datumVorgang = new DatumsFeld();
        l_bemerkungen = new JLabel();
        s_anzahl = new JSpinner();
        l_vorgang = new JLabel();
        cb_vorgang = new JComboBox<>();
        cb_schrank = new JComboBox<>();
        l_datumVorgang = new JLabel();

        setLayout(new BorderLayout());

        p_links.setBorder(BorderFactory.createEtchedBorder());

        // The model starts with no rows and no columns. Columns come from tSchluessel.initColumns
        // in onInit, and rows from tSchluessel.updateTable.
        t_schluesselliste.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        // A double click on a row jumps to the key's data view; see t_schluessellisteMouseClicked.
        t_schluesselliste.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                t_schluessellisteMouseClicked(evt);
            }
        });
        sp_schluesselliste.setViewportView(t_schluesselliste);

        l_schluesseltyp.setHorizontalAlignment(SwingConstants.RIGHT);
        l_schluesseltyp.setText("Schlüsseltyp");

        cb_schluesseltyp.setToolTipText("Typ des gesuchten Schlüssels");
        cb_schluesseltyp.setDoubleBuffered(true);
        // Any change of the type filter reruns the key query at once.
        cb_schluesseltyp.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                sucheActionPerformed(evt);
            }
        });

        e_textfilter.setToolTipText("Bezeichnung des gesuchten Schlüssels");
        // Reacts on key release so that the field text already contains the typed character when
        // the query is built.
        e_textfilter.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                e_textfilterKeyReleased(evt);
            }
        });

        l_textfilter.setHorizontalAlignment(SwingConstants.RIGHT);
        l_textfilter.setText("Suche");

        b_beschreibung.setText("Liste der Schlüssel");

        tb_schluessel.setFloatable(false);
        tb_schluessel.setRollover(true);

        b_protokoll.setIcon(new ImageIcon(getClass().getResource("/smp1/oeffnenDatei.png"))); // NOI18N
        b_protokoll.setText("Zum Protokoll");
        b_protokoll.setToolTipText("Protokoll für den markierten Schlüssel anzeigen");
        b_protokoll.setFocusable(false);
        b_protokoll.setHorizontalTextPosition(SwingConstants.CENTER);
        b_protokoll.setVerticalAlignment(SwingConstants.BOTTOM);
        b_protokoll.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_protokoll.addActionListener(new ActionListener() {
            @Override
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
            @Override
            public void actionPerformed(ActionEvent evt) {
                b_schluesselActionPerformed(evt);
            }
        });
        tb_schluessel.add(b_schluessel);

        cbNurVerlorene.setText("nur verlorene / defekte anzeigen");
        // Toggling this box reruns the query with or without the subquery on loss and defect
        // protocol entries.
        cbNurVerlorene.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                sucheActionPerformed(evt);
            }
        });

        GroupLayout p_linksLayout = new GroupLayout(p_links);
        p_links.setLayout(p_linksLayout);
        p_linksLayout.setHorizontalGroup(
            p_linksLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(p_linksLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(p_linksLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(sp_schluesselliste, GroupLayout.DEFAULT_SIZE, 436, Short.MAX_VALUE)
                    .addComponent(tb_schluessel, GroupLayout.DEFAULT_SIZE, 436, Short.MAX_VALUE)
                    .addGroup(p_linksLayout.createSequentialGroup()
                        .addComponent(l_textfilter, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .addGap(10, 10, 10)
                        .addComponent(e_textfilter, GroupLayout.DEFAULT_SIZE, 346, Short.MAX_VALUE))
                    .addComponent(b_beschreibung)
                    .addGroup(p_linksLayout.createSequentialGroup()
                        .addComponent(l_schluesseltyp, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .addGap(10, 10, 10)
                        .addGroup(p_linksLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(cbNurVerlorene)
                            .addComponent(cb_schluesseltyp, 0, 346, Short.MAX_VALUE))))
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
                    .addComponent(l_schluesseltyp, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cb_schluesseltyp, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(cbNurVerlorene)
                .addGap(8, 8, 8)
                .addComponent(b_beschreibung)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(sp_schluesselliste, GroupLayout.DEFAULT_SIZE, 487, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(tb_schluessel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        add(p_links, BorderLayout.CENTER);

        p_ausgabe.setBorder(BorderFactory.createTitledBorder("Verlust"));

        // Style 1 is Font.BOLD, which marks the execute button and the operation choice as the
        // main controls.
        b_ausfuehren.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        b_ausfuehren.setIcon(new ImageIcon(getClass().getResource("/smp1/berechnen.png"))); // NOI18N
        b_ausfuehren.setText("Ausführen");
        b_ausfuehren.setToolTipText("Zum Protokoll wechseln");
        b_ausfuehren.setFocusable(false);
        b_ausfuehren.setHorizontalTextPosition(SwingConstants.CENTER);
        b_ausfuehren.setVerticalAlignment(SwingConstants.BOTTOM);
        b_ausfuehren.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_ausfuehren.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                b_ausfuehrenActionPerformed(evt);
            }
        });

        l_anzNeu.setHorizontalAlignment(SwingConstants.RIGHT);
        l_anzNeu.setText("Anzahl verfügbar (neu)");

        lAusgegeben.setText("bei Verlust / Defekt");
        // Starts disabled together with cbAusgegeben. updateEingabemaske enables both only for
        // loss and defect.
        lAusgegeben.setEnabled(false);

        // Read-only. updateEingabemaske fills it with the count from the availability calculation.
        e_anzVerfuegbar.setEditable(false);
        e_anzVerfuegbar.setToolTipText("gibt an wie oft der Schlüssel im gewählten Schrank bzw. insgesamt noch verfügbar sein müsste");

        // Read-only. Holds the "before" count plus the signed change, as computed in
        // updateEingabemaske.
        e_anzNeu.setEditable(false);
        e_anzNeu.setToolTipText("gibt an wieviele Schlüssel nach diesem Vorgang verfügbar sein müssten");

        e_bearbeiter.setEditable(false);
        e_bearbeiter.setToolTipText("Name der Person welche den Vorgang bearbeitet hat");
        // The field itself stays read-only. A click shows the user-switch information from
        // AusgabePanel instead.
        e_bearbeiter.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                e_bearbeiterMouseClicked(evt);
            }
        });

        l_schrank.setHorizontalAlignment(SwingConstants.RIGHT);
        l_schrank.setText("Schlüsselschrank");

        l_bezeichnung.setHorizontalAlignment(SwingConstants.RIGHT);
        l_bezeichnung.setText("Schlüsselbezeichnung");

        l_zusatz.setHorizontalAlignment(SwingConstants.RIGHT);
        l_zusatz.setText("Zusatzbezeichnung");

        l_bearbeiter.setHorizontalAlignment(SwingConstants.RIGHT);
        l_bearbeiter.setText("Bearbeiter");

        e_zusatz.setEditable(false);
        e_zusatz.setToolTipText("Zusatzbezeichnung des Schlüssels");

        // Checked by default. While checked, a loss or defect does not reduce the stored counts,
        // both in the preview and in vorgangAusfuehren.
        cbAusgegeben.setSelected(true);
        cbAusgegeben.setText("Schlüssel war ausgegeben");
        cbAusgegeben.setEnabled(false);
        cbAusgegeben.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cbAusgegebenActionPerformed(evt);
            }
        });

        e_bemerkungen.setToolTipText("Bemerkungen zu diesem Vorgang");

        e_bezeichnung.setEditable(false);
        e_bezeichnung.setToolTipText("Bezeichnung des Schlüssels");

        l_anzahl.setHorizontalAlignment(SwingConstants.RIGHT);
        l_anzahl.setText("Anzahl");

        l_anzVerfuegbar.setHorizontalAlignment(SwingConstants.RIGHT);
        l_anzVerfuegbar.setText("Anzahl verfügbar (vorher)");

        df_datumVorgang.setToolTipText("Datum des Vorgangs");

        l_bemerkungen.setHorizontalAlignment(SwingConstants.RIGHT);
        l_bemerkungen.setText("Bemerkungen");

        // Minimum 1, no maximum, step 1. The value is therefore an Integer of at least 1, which
        // the instanceof checks further down rely on.
        s_anzahl.setModel(new SpinnerNumberModel(Integer.valueOf(1), Integer.valueOf(1), null, Integer.valueOf(1)));
        s_anzahl.setToolTipText("gibt die Stückzahl für diesen Vorgang an");
        s_anzahl.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {
                s_anzahlStateChanged(evt);
            }
        });

        l_vorgang.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        l_vorgang.setText("Art des Vorgangs");

        cb_vorgang.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        cb_vorgang.setToolTipText("bestimmt die Art des Vorgangs");
        // A new operation type changes both the preview sign and the cabinets on offer.
        cb_vorgang.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cb_vorgangActionPerformed(evt);
            }
        });

        cb_schrank.setToolTipText("Schlüsselschrank");
        // A new cabinet switches the preview from the overall count to that cabinet's count.
        cb_schrank.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cb_schrankActionPerformed(evt);
            }
        });

        l_datumVorgang.setHorizontalAlignment(SwingConstants.RIGHT);
        l_datumVorgang.setText("Datum");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(l_anzVerfuegbar, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                .addComponent(lAusgegeben)
                                .addComponent(l_anzahl, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)))
                        .addGap(10, 10, 10)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(e_anzVerfuegbar, GroupLayout.DEFAULT_SIZE, 213, Short.MAX_VALUE)
                            .addComponent(s_anzahl, GroupLayout.DEFAULT_SIZE, 213, Short.MAX_VALUE)
                            .addComponent(cbAusgegeben)))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(l_anzNeu, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                        .addGap(10, 10, 10)
                        .addComponent(e_anzNeu, GroupLayout.DEFAULT_SIZE, 213, Short.MAX_VALUE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(l_schrank, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                        .addGap(10, 10, 10)
                        .addComponent(cb_schrank, 0, 213, Short.MAX_VALUE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(l_bemerkungen, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                        .addGap(10, 10, 10)
                        .addComponent(e_bemerkungen, GroupLayout.DEFAULT_SIZE, 213, Short.MAX_VALUE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(l_bearbeiter, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                        .addGap(10, 10, 10)
                        .addComponent(e_bearbeiter, GroupLayout.DEFAULT_SIZE, 213, Short.MAX_VALUE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(l_datumVorgang, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(df_datumVorgang, GroupLayout.DEFAULT_SIZE, 205, Short.MAX_VALUE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(l_zusatz, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                                .addGap(10, 10, 10))
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(l_vorgang)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)))
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(cb_vorgang, 0, 213, Short.MAX_VALUE)
                            .addComponent(e_zusatz, GroupLayout.DEFAULT_SIZE, 213, Short.MAX_VALUE)))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(l_bezeichnung, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                        .addGap(10, 10, 10)
                        .addComponent(e_bezeichnung, GroupLayout.DEFAULT_SIZE, 213, Short.MAX_VALUE)))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(33, 33, 33)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(l_bezeichnung, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(e_bezeichnung, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(l_zusatz, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(e_zusatz, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(cb_vorgang, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(l_vorgang))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(df_datumVorgang, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(l_datumVorgang, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(l_bearbeiter, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(e_bearbeiter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(l_bemerkungen, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(e_bemerkungen, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(l_schrank, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cb_schrank, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(l_anzVerfuegbar, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(e_anzVerfuegbar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(l_anzahl, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(s_anzahl, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(lAusgegeben)
                    .addComponent(cbAusgegeben))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(l_anzNeu, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(e_anzNeu, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(22, Short.MAX_VALUE))
        );

        GroupLayout p_ausgabeLayout = new GroupLayout(p_ausgabe);
        p_ausgabe.setLayout(p_ausgabeLayout);
        p_ausgabeLayout.setHorizontalGroup(
            p_ausgabeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(p_ausgabeLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(p_ausgabeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(kontaktAuswahl, GroupLayout.DEFAULT_SIZE, 383, Short.MAX_VALUE)
                    .addGroup(p_ausgabeLayout.createSequentialGroup()
                        .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addContainerGap())
                    .addComponent(b_ausfuehren, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 126, GroupLayout.PREFERRED_SIZE))
                )
        );
        p_ausgabeLayout.setVerticalGroup(
            p_ausgabeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(p_ausgabeLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(kontaktAuswahl, GroupLayout.DEFAULT_SIZE, 214, Short.MAX_VALUE)
                .addGap(18, 18, 18)
                .addComponent(b_ausfuehren))
        );

        // The form sits on the right. The key list in CENTER takes the remaining width.
        add(p_ausgabe, BorderLayout.EAST);
    }

    /**
     * Shared by the type filter and the "only lost / defective" checkbox. Both simply rerun the
     * query.
     */
    private void sucheActionPerformed(ActionEvent evt) {
        updateTable();
    }

    /**
     * Stores the new cabinet in selectedSchrank first, so that the refresh computes counts for it.
     */
    private void cb_schrankActionPerformed(ActionEvent evt) {
        selectSchrank();
        updateEingabemaske();
    }

    /**
     * Each change of the count updates the "after" preview right away.
     */
    private void s_anzahlStateChanged(ChangeEvent evt) {
        updateEingabemaske();
    }

    /**
     * The form is refreshed first, and then the cabinet list is rebuilt. For loss and defect the
     * new list holds only this key's cabinets; for found and delivered it holds every cabinet.
     */
    private void cb_vorgangActionPerformed(ActionEvent evt) {
        updateEingabemaske();
        updateSchrankCB();
    }

    private void e_textfilterKeyReleased(KeyEvent evt) {
        // With type search on, every key release queries the database. Otherwise only Enter
        // triggers the query.
        if (Config.isTypeSearch() || evt.getKeyCode() == KeyEvent.VK_ENTER)
            updateTable();
    }

    private void t_schluessellisteMouseClicked(MouseEvent evt) {
        // Doppelklick
    	if (evt.getClickCount() == 2) {
    		// The guard reads the table's current row, while the key that is opened is the one the
    		// selection listener stored in selectedSchluessel.
    		int id = tSchluessel.getSelectedId();
       		if (id > 0) {
    			// The module frame is fetched through ModulFunktionen with true, and its
    			// SchluesselPanel tab is asked to show the key by id.
    			SchluesselDatenFrame f = (SchluesselDatenFrame)ModulFunktionen.getModulInstanz(SchluesselDatenFrame.class, true);
    			SchluesselPanel p = (SchluesselPanel)f.getTabPanel(SchluesselPanel.class);
    			p.zeigeSchluesselInTabelleByID(selectedSchluessel.id);
    		}
    	}
    }

    /**
     * Opens the protocol tab of the management frame for the selected key, or shows a hint at the
     * list when no key is selected.
     */
    private void b_protokollActionPerformed(ActionEvent evt) {
        if (selectedSchluessel.id > 0) {
        	SchluesselVerwaltungFrame f = (SchluesselVerwaltungFrame)ModulFunktionen.getModulInstanz(SchluesselVerwaltungFrame.class, true);
    		ProtokollAnzeige p = (ProtokollAnzeige)f.getTabPanel(ProtokollAnzeige.class);
    		p.zeigeProtokollBySchluessel(selectedSchluessel);
        } else
        	InfoWindow.open("kein Schlüssel ausgewählt", sp_schluesselliste);
    }

    /**
     * Does the same as a double click, but the guard checks selectedSchluessel rather than the
     * table row.
     */
    private void b_schluesselActionPerformed(ActionEvent evt) {
        if (selectedSchluessel.id > 0) {
        	SchluesselDatenFrame f = (SchluesselDatenFrame)ModulFunktionen.getModulInstanz(SchluesselDatenFrame.class, true);
    		SchluesselPanel p = (SchluesselPanel)f.getTabPanel(SchluesselPanel.class);
    		p.zeigeSchluesselInTabelleByID(selectedSchluessel.id);
        } else
        	InfoWindow.open("kein Schlüssel ausgewählt", sp_schluesselliste);
    }

    private void b_ausfuehrenActionPerformed(ActionEvent evt) {
        vorgangAusfuehren();
    }

    /**
     * A fresh AusgabePanel is created only to call benutzerWechselnInfo. Nothing in this panel
     * keeps it.
     */
    private void e_bearbeiterMouseClicked(MouseEvent evt) {
        AusgabePanel p = new AusgabePanel();
        p.benutzerWechselnInfo();
    }

    /**
     * Toggling "was issued" changes the multiplier, so the preview is recomputed.
     */
    private void cbAusgegebenActionPerformed(ActionEvent evt) {
        updateEingabemaske();
    }
    
    /**
     * Validates the input, applies the count change, logs the event, checks the total and
     * refreshes the form. All three checks run before the early return, so the user sees a hint
     * for every missing input at once.
     */
    private void vorgangAusfuehren() {
    	// Standardchecks
    	boolean cancel = false;
    	if (selectedSchluessel == null || selectedSchluessel.id <= 0) {
    		InfoWindow.open("kein Schlüssel ausgewählt", sp_schluesselliste);
    		cancel = true;
    	}
    	Calendar datum = df_datumVorgang.getDatum();
    	if (datum == null) {
    		InfoWindow.open("kein Datum gewählt", df_datumVorgang);
    		cancel = true;
    	}
		Object selVorgang = cb_vorgang.getSelectedItem(); 
		if ( !(selVorgang instanceof Option) ) {
			InfoWindow.open("kein Vorgang ausgewählt", cb_vorgang);
			cancel = true;
		}
		if (cancel) // Abbruch wenn nötig
			return;
		
		Option vorgang = (Option)selVorgang;
		
		// Stays an empty Schrank when "-" is chosen. Then isSchrankSelected stays false and only
		// the key's overall total can change.
		Schrank schrank = new Schrank(); 
		boolean isSchrankSelected = false;
		Object o2 = cb_schrank.getSelectedItem();
		if (o2 instanceof Schrank) {
			schrank = (Schrank)o2;
			isSchrankSelected = true;
		}
		
		// The spinner model makes a non-Integer value unlikely. If one does appear, the else
		// branch at the end reports a missing count and nothing is saved.
		Integer selAnzahl = 0;
		Object o3 = s_anzahl.getValue();
		if (o3 instanceof Integer) {
			// Vorgang ausführen
			selAnzahl = (Integer)o3;
			
			// Ablage für Schlüssel und Schrank finden
			Ablage ablage = new Ablage();
			if ( isSchrankSelected ) {
				// May return null, or a holder with id <= 0 when this key has no stored holder in
				// that cabinet yet. In that case the key and cabinet ids are filled in so that the
				// later save stores a link between them.
				ablage = Ablage.loadByIdSchrankIdSchluessel(schrank.id, selectedSchluessel.id);
				if ( ablage == null )
					ablage = new Ablage();
				if (ablage.id <= 0) {
					ablage.id_schluessel = selectedSchluessel.id;
					ablage.id_schrank = selectedSchrank.id;
				}
			}
			
			// Änderung der Anzahl: bei Verlust oder Defekt negativ
			int modifier = selAnzahl;
			if (vorgang.typ == 0 || vorgang.typ == 1)
				modifier = -selAnzahl;
			
			// Wenn die Bedingungen ok sind, Anzahl ändern
			if ( (modifier > 0 ) || !cbAusgegeben.isSelected() ) {
				// Anzahl im Schlüssel und in der Ablage ändern
				selectedSchluessel.anzahlInsgesamt += modifier;
				selectedSchluessel.save();
				// The holder's hook count is changed and saved only for a chosen cabinet.
				// Otherwise only the key's overall total changes.
				if (isSchrankSelected) {
					// The holder's hook count gets the same signed change, for example 4 + (-2) =
					// 2.
					ablage.aktuelleAnzahlHaken += modifier;
					ablage.save();
				}
				
			}
			
			// Protokolleintrag machen
			int aktionTyp = 0;
			// Maps the operation to a protocol action code: loss 0→2, defect 1→4, found 2→3,
			// delivered 3→5. Codes 2 and 4 are the ones the "only lost / defective" filter in
			// updateTable looks for.
			if (vorgang.typ == 0)
				aktionTyp = 2; // Verlust
			if (vorgang.typ == 1)
				aktionTyp = 4; // Defekt
			if (vorgang.typ == 2)
				aktionTyp = 3; // Wiedergefunden
			if (vorgang.typ == 3)
				aktionTyp = 5; // Nachgeliefert
			Protokolleintrag pe = new Protokolleintrag();
			pe.aktion = aktionTyp;
			pe.anzahl = selAnzahl;
			pe.bemerkungen = e_bemerkungen.getText();
			// datum_aktion records when the entry was made. datum_uebergabe holds the date the
			// user picked for the event.
			pe.datum_aktion = Calendar.getInstance();
			pe.datum_uebergabe = df_datumVorgang.getDatum();
			pe.id_kontakt = kontaktAuswahl.getKontaktId();
			pe.id_schluessel = selectedSchluessel.id;
			// With no valid user loaded, id_sachbearbeiter keeps whatever value a new
			// Protokolleintrag starts with.
			if (sachbearbeiter != null && sachbearbeiter.getUserId() > 0)
				pe.id_sachbearbeiter = sachbearbeiter.getUserId();
			pe.save();
			
			// Ergebnis melden, evtl. Anzahl anpassen
			SchluesselVerfuegbarkeit sv = new SchluesselVerfuegbarkeit(selectedSchluessel);
			
			// This sum is the number of pieces the database can account for, in all cabinets plus
			// those held by persons.
			int anzahlErmittelt = sv.anzahlInAllenSchraenken + sv.anzahlBeiPersonen;
			// The question is asked when the availability is invalid or the total is below that
			// sum. Example: total 8, cabinets 7, persons 3 gives 8 < 10, and "yes" sets the total
			// to 10 and saves it.
			if (!sv.istGueltig || selectedSchluessel.anzahlInsgesamt < anzahlErmittelt) {
				boolean yesNo = Message.yesNo("\nDer für den markierten Schlüssel angegebene Wert 'Anzahl insgesamt'\n"
						+ "ist kleiner als der aus der Datenbank ermittelte Wert:\n\n"
						+ "Anzahl insgesamt - durch den Benutzer angegeben: " + Integer.toString(selectedSchluessel.anzahlInsgesamt)
								+ "\nAnzahl ermittelt - in Schränken oder bei Personen: "
								+ Integer.toString(sv.anzahlInAllenSchraenken + sv.anzahlBeiPersonen)
								+ "\n\nSoll der Wert 'Anzahl insgesamt' automatisch korrigiert werden?");
				
				// Dialogergebnis beachten
				if (yesNo) {
				    selectedSchluessel.anzahlInsgesamt = (sv.anzahlInAllenSchraenken + sv.anzahlBeiPersonen);
					selectedSchluessel.save();
				}
			}
			
			// Neue Werte laden
			Message.info("Der Vorgang wurde erfolgreich ausgeführt.");
			// Recomputes the preview from the saved data. The key list itself is not reloaded
			// here.
			updateEingabemaske();
		} else {
			// Reached only when the spinner value is not an Integer. No count or protocol entry
			// has been written at this point.
			InfoWindow.open("keine Anzahl angegeben", s_anzahl);
		}
    }

    /**
     * Loads the key for the table's selected id. A failed load is replaced by an empty Schluessel,
     * so the id <= 0 checks elsewhere treat it as "no key selected".
     */
    private void selectSchluessel() {
    	// SelectedSchluessel setzen
    	int id = tSchluessel.getSelectedId();
       	selectedSchluessel = Schluessel.loadById(id);
        
        // leerer Schlüssel, wenn keiner geladen wurde
        if (selectedSchluessel == null)
        	selectedSchluessel = new Schluessel();
    }
    
    /**
     * A String such as "-" or an empty combo gives an empty Schrank. The null check afterwards
     * covers a null item cast from the model.
     */
    private void selectSchrank() {
        // Schrank setzen
    	Object o1 = cb_schrank.getSelectedItem();
    	if (o1 instanceof Schrank)
    		selectedSchrank = (Schrank)o1;
    	else
    		selectedSchrank = new Schrank();
 
        // leerer Schrank, wenn keiner ausgewählt
        if (selectedSchrank == null)
        	selectedSchrank = new Schrank();

    }
    
    
    /**
     * Rebuilds the cabinet choices for the current operation type. "-" is always the first entry;
     * with no operation chosen (typ -1) the switch matches no case, so "-" is the only choice.
     */
    private void updateSchrankCB() {
    	// Vorgang aus CB lesen
		// - kann "-" enthalten, dann ist Vorgang -1
    	int typ = -1;
		Object o1 = cb_vorgang.getSelectedItem();
		if (o1 instanceof Option) {
			Option vorgang = (Option)o1;
			typ = vorgang.typ;
		}
		
    	
        // Schränke lesen und CB füllen
		DefaultComboBoxModel cb = new DefaultComboBoxModel();
        cb.addElement("-");

    	switch(typ) {
    	case 0: // Verlust
    	case 1: // Defekt
    		// bei Verlust und Defekt nur die Schränke dieses Schlüssels
	        ArrayList<Schrank> schrankListe1 = Schrank.loadByIdSchluessel(selectedSchluessel.id);
	        for (Schrank s : schrankListe1)
	        	cb.addElement(s);
	        break;
    	case 2: // Wiedergefunden
    	case 3: // Nachgeliefert
    		// bei Fund und Nachlieferung kann jeder Schrank gewählt werden.
	        ArrayList<Schrank> schrankListe2 = Schrank.loadAlle();
	        for (Schrank s : schrankListe2)
	        	cb.addElement(s);
	        break;
    	}

    	// Replacing the model drops the previous cabinet choice. Because "-" is added first, it is
    	// the one that ends up selected.
    	cb_schrank.setModel(cb);
    }

    
    /**
     * Refreshes the form from the selected key, operation, count, checkbox and cabinet. It then
     * loads the logged-in user. Every call that has a selected key empties the remarks field, so
     * typed remarks do not survive a change of count, operation, cabinet or checkbox.
     */
    private void updateEingabemaske() {
        // Syncs selectedSchrank with the combo first, so the counts below use the cabinet
        // currently shown.
        selectSchrank();

    	// Bezeichnungen setzen
        if ( selectedSchluessel != null && selectedSchluessel.id > 0 ) {
        	e_bezeichnung.setText(selectedSchluessel.bezeichnung);
        	e_zusatz.setText(selectedSchluessel.zusatzbezeichnung);
        	e_bearbeiter.setText("");
        	e_bemerkungen.setText("");
        	
        	// Anzahl holen
        	int anzahl = 0; // Anzahl muss immer ≥ 0 sein!
           	Object anzObj = s_anzahl.getValue();
        	if (anzObj instanceof Integer)
        		anzahl = (Integer)anzObj;
           	
        	// Vorgang holen
        	int vorgangsMultiplikator = 0;
        	Option vorgang = new Option();
			Object o1 = cb_vorgang.getSelectedItem();
			if (o1 instanceof Option) {
				vorgang = (Option)o1;
				// Sets the sign of the preview. Loss or defect gives -1 only when the key was not
				// issued, and 0 otherwise; found and delivered give +1. With "-" chosen this block
				// is skipped and the multiplier stays 0.
				switch (vorgang.typ) {
				case 0: // Verlust
				case 1: // Defekt
					if (!cbAusgegeben.isSelected())
						vorgangsMultiplikator = -1;
					break;
				case 2: // Wiedergefunden
				case 3: // Nachgeliefert
					vorgangsMultiplikator = 1;
					break;
				}
				
				// The checkbox is enabled for loss and defect (multiplier 0 or -1) and disabled
				// for found and delivered (+1). With "-" chosen its previous enabled state is
				// kept.
				boolean cbAusgegebenEnabled = vorgangsMultiplikator != 1;
				cbAusgegeben.setEnabled(cbAusgegebenEnabled);
				lAusgegeben.setEnabled(cbAusgegebenEnabled);
			}
        	
			// "Ausgegeben" kann nur angewählt werden, wenn es nötig ist
			// - Im Wesentlichen also bei Verlust / Defekt wenn die Anzahl verringert wird
			
        	// Anzahlen ermitteln (betroffener Schrank)
        	if (selectedSchrank.id > 0) {
            	// Per-cabinet preview. Example: 5 pieces in the cabinet, loss of 2 and not issued
            	// gives 5 + (-1 × 2) = 3; if issued, it stays 5.
            	SchluesselVerfuegbarkeit sv1 = new SchluesselVerfuegbarkeit(selectedSchluessel, selectedSchrank);
                if (sv1.istGueltig) {
                    e_anzVerfuegbar.setText(Integer.toString(sv1.anzahlImSchrank));
                    e_anzNeu.setText(Integer.toString(sv1.anzahlImSchrank + vorgangsMultiplikator * anzahl));
                } else {
                    // When the availability is not valid, both fields show "0" instead of a
                    // computed value.
                    e_anzVerfuegbar.setText("0");
                    e_anzNeu.setText("0");
                }
        	} else { // allgemein
            	// With "-" chosen, the overall available count is used. Example: 6 available,
            	// delivery of 3 gives 6 + 1 × 3 = 9.
            	SchluesselVerfuegbarkeit sv2 = new SchluesselVerfuegbarkeit(selectedSchluessel);
                if (sv2.istGueltig) {
                    e_anzVerfuegbar.setText(Integer.toString(sv2.anzVerfuegbar));
                    e_anzNeu.setText(Integer.toString(sv2.anzVerfuegbar + vorgangsMultiplikator * anzahl));
                } else {
                    e_anzVerfuegbar.setText("0");
                    e_anzNeu.setText("0");
                }
        	}
        // kein Schlüssel ausgewählt
        } else {
        	// With no key, all form fields are emptied, including the count fields, which then
        	// show no number at all.
        	e_bezeichnung.setText("");
        	e_zusatz.setText("");
        	e_bearbeiter.setText("");
        	e_bemerkungen.setText("");
        	e_anzVerfuegbar.setText("");
        	e_anzNeu.setText("");
        }
        
        // Bearbeiter holen
        sachbearbeiter = User.loadById( Main.getUserId() );
        if ( sachbearbeiter != null && sachbearbeiter.getUserId() > 0) {
        	e_bearbeiter.setText( sachbearbeiter.getName() ); 
        }
    }

    /**
     * Builds the WHERE condition from three filters: a LIKE on the name text, an equality on the
     * type when a SchluesselTyp (not the "alle" string) is chosen, and a subquery for keys that
     * have a protocol entry with action 2 or 4. It passes the condition to tSchluessel and
     * reloads.
     */
    protected void updateTable() {
    	DBRead sq = new DBRead();
        sq.addLike("BEZEICHNUNG", e_textfilter.getText());
        Object o1 = cb_schluesseltyp.getSelectedItem();
        if (o1 instanceof SchluesselTyp) {
            SchluesselTyp s = (SchluesselTyp)o1;
            sq.addBedingung("SCHLUESSELTYP", "=", s.id_typ);
        }
        if (cbNurVerlorene.isSelected()) {
        	sq.addBedingung("ID IN (SELECT ID_SCHLUESSEL FROM SV_PROTOKOLL WHERE AKTION=4 OR AKTION=2)", false);
        }
        tSchluessel.setBedingung( sq.getBedingung() );
		tSchluessel.updateTable();
    }

    /**
     * Sets the date to today and configures the table and both combos. It then installs the
     * selection listener and fills the cabinet combo once.
     */
    @Override
    protected void onInit() {
   	    df_datumVorgang.setDatum(Calendar.getInstance());

   		// Tabelle
    	ArrayList<SchluesselTyp> typListe = SchluesselTyp.getAlleTypen();
		// These items let the type column show each type's abbreviation instead of its numeric id.
		ArrayList<ComboItem> cbItems = new ArrayList<>();
		for(SchluesselTyp t : typListe)
	    		cbItems.add( new ComboItem(t.id_typ, t.getAbkrzg()));

    	// Binds the helper to the JXTable and declares three columns of SV_SCHLUESSEL. initColumns
    	// must come after the addColumn calls.
    	tSchluessel.setTable(t_schluesselliste);
    	tSchluessel.setTableName("SV_SCHLUESSEL");
    	tSchluessel.addColumn("SCHLUESSELTYP", "Typ", true, cbItems);
    	tSchluessel.addColumn("BEZEICHNUNG", "Schlüsselbezeichnung", true);
    	tSchluessel.addColumn("ZUSATZBEZEICHNUNG", "Zusatzbezeichnung", true);
    	tSchluessel.initColumns();

    	// CB füllen
        DefaultComboBoxModel cb = new DefaultComboBoxModel();
        cb.addElement("-");
        // The typ values 0 to 3 set here are the codes that the switches in this class and the
        // action mapping in vorgangAusfuehren rely on.
        cb.addElement( new Option("Verlust", 0) );
        cb.addElement( new Option("Defekt", 1) );
        cb.addElement( new Option("Wiedergefunden", 2) );
        cb.addElement( new Option("Nachgeliefert", 3) );
        cb_vorgang.setModel(cb);
 		
        // Filter nach Schlüsseltyp
        DefaultComboBoxModel cbSchluesseltypfilter = new DefaultComboBoxModel();
    	ArrayList<SchluesselTyp> gefilterteSchluesselListe = SchluesselTyp.getAlleTypen();
        // "alle" is a String, so the instanceof check in updateTable skips the type condition
        // while it is selected.
        cbSchluesseltypfilter.addElement("alle");
        for(SchluesselTyp s : gefilterteSchluesselListe) {
        	cbSchluesseltypfilter.addElement(s);
        }
        cb_schluesseltyp.setModel(cbSchluesseltypfilter );

        // Listener
		ListSelectionListener lslSchluessel = new ListSelectionListener() {
			
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Intermediate events during a mouse drag are ignored, so the key is loaded only
				// once per final selection.
				if (e.getValueIsAdjusting())
					return;

		        // The order matters: the key must be loaded before the cabinet list is built from
		        // its id, and the form needs both.
		        selectSchluessel();
				updateSchrankCB();
				updateEingabemaske();
			}
		};

		tSchluessel.setSelectionListener(lslSchluessel);
        
        // Einfachauswahl
		t_schluesselliste.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// No operation is chosen yet, so the cabinet combo starts with only "-".
		updateSchrankCB();
    }

    /**
     * Table helper behind t_schluesselliste. It holds the table name, columns and condition, and
     * it reports the selected row's id; onInit configures it.
     */
    Table tSchluessel = new Table();
}
