/*
 * Records the return of keys from a person, shown as a tab with a filter bar, two tables of issued
 * deadlines and of all keys, and a return form on the right. A finished row selection in either
 * table loads selectedFrist and selectedSchluessel, and updateEingabemaske then copies these, the
 * cabinet chosen in cb_schrank and the logged-in user into the form. On "Zurückgeben",
 * schluesselZurueckgeben validates the form and works through the contact's deadline records for
 * that key, deleting or reducing them until the returned count is used up. It then saves a
 * protocol entry, adds the count to the chosen cabinet's storage record, offers to raise the key's
 * stored total if counted copies exceed it, and refreshes tables and form. The table wrappers,
 * combo contents and selection listeners only exist once onInit has run, so filtering and
 * selection depend on onInit being called first.
 */
package Modules.Schluessel.GUI;

import Control.DBAccess.Config;
import Control.Main;

import Desktop.InfoWindow;
import Desktop.ModulFunktionen;

import Layouts.FormularLayout;

import Model.ComboItem;
import Model.User;

import Modules.Schluessel.Control.Druck;
import Modules.Schluessel.Model.Ablage;
import Modules.Schluessel.Model.Frist;
import Modules.Schluessel.Model.Protokolleintrag;
import Modules.Schluessel.Model.Schliessanlage;
import Modules.Schluessel.Model.Schluessel;
import Modules.Schluessel.Model.SchluesselPerson;
import Modules.Schluessel.Model.SchluesselTyp;
import Modules.Schluessel.Model.SchluesselVerfuegbarkeit;
import Modules.Schluessel.Model.Schrank;

import Tools.Beans.DatumsUhrzeitFeld;
import Tools.Beans.KontaktAuswahl;
import Tools.DBRead;
import Tools.JavaExtensions.Message;
import Tools.Pakete.TabSystem.AbstractTabPanel;
import Tools.Pakete.Tables.TableX;
import Tools.TC.TCCal;
import Tools.TC.TCList;
import Tools.TC.TCMsg;
import Tools.Tables.Renderer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jdesktop.swingx.JXTable;

/**
 * Tab panel whose lifecycle hooks onInit, onUpdate, getTitel and onAccessRightChange come from
 * AbstractTabPanel. The fields below hold the shared selection state that the event handlers read
 * and updateEingabemaske displays.
 */
public class RueckgabePanel extends AbstractTabPanel
{
    /**
     * Deadline record of the selected issued key. It is never left null for long: an empty Frist
     * with id 0 stands for "nothing selected", so handlers can test id > 0. selectSchluessel
     * resets it, so picking a key in the "all keys" tab drops the previous holder's remarks.
     */
    private Frist selectedFrist = new Frist();
    
    /**
     * Cabinet the returned keys go into, taken from cb_schrank by selectSchrankAusCB. An id of 0
     * or less means the "-" entry is chosen. In that case availability is shown across all
     * cabinets and no storage record is updated on return.
     */
    private Schrank selectedSchrank = new Schrank();
    /**
     * Key shown in the form and returned by schluesselZurueckgeben. Its id is 0 when no row is
     * selected or when loading by id returned nothing.
     */
    private Schluessel selectedSchluessel = new Schluessel();
    /**
     * Clerk written into the protocol entry. updateEingabemaske reloads it from Main.getUserId()
     * every time it runs, so it follows the logged-in user without a restart.
     */
    private User sachbearbeiter = new User();  
    /**
     * Mirror of cb_quittung, kept by cb_quittungActionPerformed. After a successful return,
     * b_ausfuehrenActionPerformed reads it to decide whether to print a single receipt.
     */
    private boolean mitQuittung = false;
    
    private JButton bQuittung;
    private JButton b_ausfuehren;
    private JLabel b_beschreibung;
    private JButton b_person;
    private JButton b_protokoll_schluessel;
    private JButton b_schluessel;
    private JCheckBox cb_quittung;
    private JComboBox cb_schliessanlage;
    private JComboBox cb_schrank;
    private DatumsUhrzeitFeld duf_datumRueckgabe;
    private JTextField e_anzNeu;
    private JTextField e_anzVerfuegbar;
    private JTextField e_bearbeiter;
    private JTextField e_bemerkungen;

    private JTextField e_bezeichnung;
    private JTextField e_textfilter;
    private JTextField e_zusatz;
    private KontaktAuswahl kontaktAuswahl;
    private JLabel l_anzNeu;
    private JLabel l_anzVerfuegbar;
    private JLabel l_anzahl;
    private JLabel l_bearbeiter;

    private JLabel l_bemerkungen;
    private JLabel l_beschriftung;
    
    private JLabel l_bezeichnung;
    
    private JLabel l_datumRueckgabe;
    private JLabel l_schliessanlage;
    private JLabel l_schrank;
    private JLabel l_textfilter;
    private JLabel l_zusatz;
    private JPanel pAlle;
    private JPanel pAusgegebene;
    private JPanel pFilter;
    private JButton pFristAendern;
    private JPanel p_ausgabe;
    private JPanel p_ausgabe_sub;
    private JPanel p_links;
    private JPanel p_rechts;
    
    private JSpinner s_anzahl;
    private JScrollPane sp_fristenliste;
    private JScrollPane sp_schluessel;
    private JXTable t_fristenliste;
    private JXTable t_schluessel;
    private JTabbedPane tabbar;
    private JToolBar tb_fristen;
    private JToolBar tb_schluessel;

    /**
     * Creates new form RueckgabePanel
     */
    public RueckgabePanel()
    {
        // Builds only the component tree. Combo contents, table columns and selection listeners
        // are added later in onInit.
        initComponents();
    }

    @Override
    protected void onAccessRightChange(){
        // leer
    }
    
    @Override 
    protected String getTitel(){
        return "Rückgabe";
    }
    
    @Override
    protected void onUpdate(){
       // Reloads both tables with the current filter text and lock system. It does not clear the
       // selection state or the form.
       updateTable();
    }
    

   

    /**
     * Builds the form: p_links (filter plus tabbed tables) goes in the centre of the BorderLayout
     * and p_rechts (the return form) goes on the east side.
     */
    private void initComponents()
    {

        p_links = new JPanel();
        tabbar = new JTabbedPane();
        pAusgegebene = new JPanel();
        sp_fristenliste = new JScrollPane();
        t_fristenliste = new JXTable();
        b_beschreibung = new JLabel();
        tb_fristen = new JToolBar();
        b_person = new JButton();
        pFristAendern = new JButton();
        pAlle = new JPanel();
        sp_schluessel = new JScrollPane();
        t_schluessel = new JXTable();
        l_beschriftung = new JLabel();
        tb_schluessel = new JToolBar();
        b_schluessel = new JButton();
        b_protokoll_schluessel = new JButton();
        pFilter = new JPanel();
        l_textfilter = new JLabel();
        e_textfilter = new JTextField();
        l_schliessanlage = new JLabel();
        cb_schliessanlage = new JComboBox<>();
        p_rechts = new JPanel();
        p_ausgabe = new JPanel();
        kontaktAuswahl = new KontaktAuswahl();
        p_ausgabe_sub = new JPanel();
        l_bezeichnung = new JLabel();
        e_bezeichnung = new JTextField();
        l_zusatz = new JLabel();
        e_zusatz = new JTextField();
        l_datumRueckgabe = new JLabel();
        duf_datumRueckgabe = new DatumsUhrzeitFeld();
        l_bearbeiter = new JLabel();
        e_bearbeiter = new JTextField();
        l_bemerkungen = new JLabel();
        e_bemerkungen = new JTextField();
        l_schrank = new JLabel();
        cb_schrank = new JComboBox<>();
        l_anzVerfuegbar = new JLabel();
        e_anzVerfuegbar = new JTextField();
        l_anzahl = new JLabel();
        s_anzahl = new JSpinner();
        l_anzNeu = new JLabel();
        e_anzNeu = new JTextField();
        cb_quittung = new JCheckBox();
        b_ausfuehren = new JButton();
        bQuittung = new JButton();

        setLayout(new java.awt.BorderLayout());

        p_links.setBorder(BorderFactory.createEtchedBorder());

        // Font style 1 is bold.
        tabbar.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N

        // Empty placeholder model. The real columns and rows come from tFristen once onInit has
        // bound it to this table.
        t_fristenliste.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        // A double-click on a deadline row opens the key holder in the person view.
        t_fristenliste.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                t_fristenlisteMouseClicked(evt);
            }
        });
        sp_fristenliste.setViewportView(t_fristenliste);

        b_beschreibung.setText("Liste aller ausgegebenen Schlüssel");

        tb_fristen.setFloatable(false);
        tb_fristen.setRollover(true);

        // The icon is loaded from the classpath. A missing resource would make getResource return
        // null and the ImageIcon constructor fail while the panel is being built.
        b_person.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/aktualisieren.png"))); // NOI18N
        b_person.setText("Zur Person");
        b_person.setToolTipText("Zur Person wechseln");
        b_person.setFocusable(false);
        b_person.setHorizontalTextPosition(SwingConstants.CENTER);
        b_person.setVerticalAlignment(SwingConstants.BOTTOM);
        b_person.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_person.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                b_personActionPerformed(evt);
            }
        });
        tb_fristen.add(b_person);

        pFristAendern.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/kalender.png"))); // NOI18N
        pFristAendern.setText("Frist ändern");
        pFristAendern.setToolTipText("Rückgabefrist verlängern");
        pFristAendern.setFocusable(false);
        pFristAendern.setHorizontalTextPosition(SwingConstants.CENTER);
        pFristAendern.setVerticalAlignment(SwingConstants.BOTTOM);
        pFristAendern.setVerticalTextPosition(SwingConstants.BOTTOM);
        pFristAendern.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                pFristAendernActionPerformed(evt);
            }
        });
        tb_fristen.add(pFristAendern);

        // Stacks the caption, the scrollable table and the toolbar. The table is the only part
        // that grows vertically.
        GroupLayout pAusgegebeneLayout = new GroupLayout(pAusgegebene);
        pAusgegebene.setLayout(pAusgegebeneLayout);
        pAusgegebeneLayout.setHorizontalGroup(
            pAusgegebeneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, pAusgegebeneLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pAusgegebeneLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(sp_fristenliste, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE)
                    .addComponent(b_beschreibung, GroupLayout.Alignment.LEADING)
                    .addComponent(tb_fristen, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE))
                .addContainerGap())
        );
        pAusgegebeneLayout.setVerticalGroup(
            pAusgegebeneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pAusgegebeneLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(b_beschreibung)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(sp_fristenliste, GroupLayout.DEFAULT_SIZE, 408, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(tb_fristen, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        tabbar.addTab("Ausgegebene Schlüssel", pAusgegebene);

        // Placeholder like the one above. tSchluessel fills in the columns in onInit.
        t_schluessel.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        // A double-click on a key row jumps to that key in the key data frame.
        t_schluessel.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                t_schluesselMouseClicked(evt);
            }
        });
        sp_schluessel.setViewportView(t_schluessel);

        l_beschriftung.setText("Liste der Schlüssel");

        tb_schluessel.setFloatable(false);
        tb_schluessel.setRollover(true);

        b_schluessel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/aktualisieren.png"))); // NOI18N
        b_schluessel.setText("Zum Schlüssel");
        b_schluessel.setToolTipText("Zum Schlüssel wechseln");
        b_schluessel.setFocusable(false);
        b_schluessel.setHorizontalTextPosition(SwingConstants.CENTER);
        b_schluessel.setVerticalAlignment(SwingConstants.BOTTOM);
        b_schluessel.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_schluessel.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                b_schluesselActionPerformed(evt);
            }
        });
        tb_schluessel.add(b_schluessel);

        b_protokoll_schluessel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/oeffnenDatei.png"))); // NOI18N
        b_protokoll_schluessel.setText("Zum Protokoll");
        b_protokoll_schluessel.setToolTipText("Zum Protokoll wechseln");
        b_protokoll_schluessel.setFocusable(false);
        b_protokoll_schluessel.setHorizontalTextPosition(SwingConstants.CENTER);
        b_protokoll_schluessel.setVerticalAlignment(SwingConstants.BOTTOM);
        b_protokoll_schluessel.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_protokoll_schluessel.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                b_protokoll_schluesselActionPerformed(evt);
            }
        });
        tb_schluessel.add(b_protokoll_schluessel);

        // Same vertical arrangement as the issued tab: caption, growing table, toolbar.
        GroupLayout pAlleLayout = new GroupLayout(pAlle);
        pAlle.setLayout(pAlleLayout);
        pAlleLayout.setHorizontalGroup(
            pAlleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, pAlleLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pAlleLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(tb_schluessel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE)
                    .addComponent(sp_schluessel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE)
                    .addComponent(l_beschriftung, GroupLayout.Alignment.LEADING))
                .addContainerGap())
        );
        pAlleLayout.setVerticalGroup(
            pAlleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pAlleLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(l_beschriftung)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(sp_schluessel, GroupLayout.DEFAULT_SIZE, 408, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(tb_schluessel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        tabbar.addTab("Alle Schlüssel", pAlle);

        // Filter bar with 120 px labels. Each label is added right before its field, so they go in
        // as pairs.
        FormularLayout formularLayout2 = new FormularLayout();
        formularLayout2.setLabelWidth(120);
        pFilter.setLayout(formularLayout2);

        l_textfilter.setHorizontalAlignment(SwingConstants.RIGHT);
        l_textfilter.setText("Schlüsselbezeichnung");
        pFilter.add(l_textfilter);

        e_textfilter.setToolTipText("Bezeichnung des gesuchten Schlüssels");
        // Every key release goes to e_textfilterKeyReleased, which decides whether the tables are
        // reloaded.
        e_textfilter.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyReleased(java.awt.event.KeyEvent evt)
            {
                e_textfilterKeyReleased(evt);
            }
        });
        pFilter.add(e_textfilter);

        l_schliessanlage.setHorizontalAlignment(SwingConstants.RIGHT);
        l_schliessanlage.setText("Schließanlage");
        pFilter.add(l_schliessanlage);

        cb_schliessanlage.setToolTipText("Schließanlage des gesuchten Schlüssels");
        cb_schliessanlage.setDoubleBuffered(true);
        // Picking another lock system reloads both tables at once, with no extra confirmation.
        cb_schliessanlage.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cb_schliessanlageActionPerformed(evt);
            }
        });
        pFilter.add(cb_schliessanlage);

        GroupLayout p_linksLayout = new GroupLayout(p_links);
        p_links.setLayout(p_linksLayout);
        p_linksLayout.setHorizontalGroup(
            p_linksLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, p_linksLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(p_linksLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(tabbar, GroupLayout.Alignment.LEADING)
                    .addComponent(pFilter, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // The filter bar keeps a preferred height of 81 px. The tab area below takes the rest of
        // the height.
        p_linksLayout.setVerticalGroup(
            p_linksLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(p_linksLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(pFilter, GroupLayout.PREFERRED_SIZE, 81, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(tabbar)
                .addContainerGap())
        );

        add(p_links, java.awt.BorderLayout.CENTER);

        // The titled border frames the whole right-hand return form, including the contact chooser
        // and the buttons.
        p_ausgabe.setBorder(BorderFactory.createTitledBorder("Rückgabe"));

        // Form fields with 130 px labels. As in the filter bar, components go in label then field.
        FormularLayout formularLayout1 = new FormularLayout();
        formularLayout1.setLabelWidth(130);
        p_ausgabe_sub.setLayout(formularLayout1);

        l_bezeichnung.setHorizontalAlignment(SwingConstants.RIGHT);
        l_bezeichnung.setText("Schlüsselbezeichnung");
        p_ausgabe_sub.add(l_bezeichnung);

        // Read-only. A double-click opens the shown key in the key data frame, see
        // e_bezeichnungMouseClicked.
        e_bezeichnung.setEditable(false);
        e_bezeichnung.setToolTipText("Bezeichnung dieses Schlüssels");
        e_bezeichnung.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                e_bezeichnungMouseClicked(evt);
            }
        });
        p_ausgabe_sub.add(e_bezeichnung);

        l_zusatz.setHorizontalAlignment(SwingConstants.RIGHT);
        l_zusatz.setText("Zusatzbezeichnung");
        p_ausgabe_sub.add(l_zusatz);

        e_zusatz.setEditable(false);
        e_zusatz.setToolTipText("Zusatzbezeichnung dieses Schlüssels");
        e_zusatz.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                e_zusatzMouseClicked(evt);
            }
        });
        p_ausgabe_sub.add(e_zusatz);

        l_datumRueckgabe.setHorizontalAlignment(SwingConstants.RIGHT);
        l_datumRueckgabe.setText("Rückgabedatum");
        p_ausgabe_sub.add(l_datumRueckgabe);
        p_ausgabe_sub.add(duf_datumRueckgabe);

        l_bearbeiter.setHorizontalAlignment(SwingConstants.RIGHT);
        l_bearbeiter.setText("Bearbeiter");
        p_ausgabe_sub.add(l_bearbeiter);

        // Read-only. updateEingabemaske fills it from the logged-in user, and a click shows the
        // user-change info through e_bearbeiterMouseClicked.
        e_bearbeiter.setEditable(false);
        e_bearbeiter.setToolTipText("Name der Person die den Schlüssel entgegengenommen hat");
        e_bearbeiter.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                e_bearbeiterMouseClicked(evt);
            }
        });
        p_ausgabe_sub.add(e_bearbeiter);

        l_bemerkungen.setHorizontalAlignment(SwingConstants.RIGHT);
        l_bemerkungen.setText("Bemerkungen");
        p_ausgabe_sub.add(l_bemerkungen);

        // Read-only. It shows the selected deadline's remarks, and schluesselZurueckgeben copies
        // this text into the protocol entry.
        e_bemerkungen.setEditable(false);
        e_bemerkungen.setToolTipText("Bemerkungen zur Rückgabefrist");
        p_ausgabe_sub.add(e_bemerkungen);

        l_schrank.setHorizontalAlignment(SwingConstants.RIGHT);
        l_schrank.setText("in Schlüsselschrank");
        p_ausgabe_sub.add(l_schrank);

        cb_schrank.setToolTipText("gibt an in welchem Schrank der Schlüssel nach der Rückgabe abgelegt wird");
        // Changing the cabinet switches "Anzahl verfügbar" between the count in that cabinet and
        // the overall available count.
        cb_schrank.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cb_schrankActionPerformed(evt);
            }
        });
        p_ausgabe_sub.add(cb_schrank);

        l_anzVerfuegbar.setHorizontalAlignment(SwingConstants.RIGHT);
        l_anzVerfuegbar.setText("Anzahl verfügbar");
        p_ausgabe_sub.add(l_anzVerfuegbar);

        e_anzVerfuegbar.setEditable(false);
        e_anzVerfuegbar.setToolTipText("gibt an wieviele Schlüssel derzeitig im gewählten Schrank bzw. insgesamt verfügbar sein müssten");
        p_ausgabe_sub.add(e_anzVerfuegbar);

        l_anzahl.setHorizontalAlignment(SwingConstants.RIGHT);
        l_anzahl.setText("Anzahl zurückgegeben");
        p_ausgabe_sub.add(l_anzahl);

        // Starts at 1, minimum 1, no upper bound, step 1, so the value is normally a positive
        // Integer. Each change recomputes "Anzahl neu".
        s_anzahl.setModel(new SpinnerNumberModel(Integer.valueOf(1), Integer.valueOf(1), null, Integer.valueOf(1)));
        s_anzahl.setToolTipText("gibt die übergebene Stückzahl an");
        s_anzahl.addChangeListener(new javax.swing.event.ChangeListener()
        {
            public void stateChanged(ChangeEvent evt)
            {
                s_anzahlStateChanged(evt);
            }
        });
        p_ausgabe_sub.add(s_anzahl);

        l_anzNeu.setHorizontalAlignment(SwingConstants.RIGHT);
        l_anzNeu.setText("Anzahl neu");
        p_ausgabe_sub.add(l_anzNeu);

        e_anzNeu.setEditable(false);
        e_anzNeu.setToolTipText("gibt an wieviele Schlüssel nach der Übergabe verfügbar sein müssten");
        p_ausgabe_sub.add(e_anzNeu);

        // Only sets mitQuittung. Nothing is printed until a return succeeds.
        cb_quittung.setText("Einzel-Rüclgabe-Quittung drucken");
        cb_quittung.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                cb_quittungActionPerformed(evt);
            }
        });

        b_ausfuehren.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        b_ausfuehren.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/berechnen.png"))); // NOI18N
        b_ausfuehren.setText("Zurückgeben");
        b_ausfuehren.setToolTipText("Zum Protokoll wechseln");
        b_ausfuehren.setFocusable(false);
        b_ausfuehren.setHorizontalTextPosition(SwingConstants.CENTER);
        b_ausfuehren.setVerticalAlignment(SwingConstants.BOTTOM);
        b_ausfuehren.setVerticalTextPosition(SwingConstants.BOTTOM);
        // Starts the return; see b_ausfuehrenActionPerformed.
        b_ausfuehren.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                b_ausfuehrenActionPerformed(evt);
            }
        });

        bQuittung.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        bQuittung.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/drucken.png"))); // NOI18N
        bQuittung.setText("Sammel-Quittung");
        bQuittung.setToolTipText("-Quittung für alle heute erfassten Rüclgaben von diesem Besitzer");
        bQuittung.setFocusable(false);
        bQuittung.setHorizontalTextPosition(SwingConstants.CENTER);
        bQuittung.setVerticalAlignment(SwingConstants.BOTTOM);
        bQuittung.setVerticalTextPosition(SwingConstants.BOTTOM);
        // Prints a collective receipt for the contact currently chosen in kontaktAuswahl.
        bQuittung.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                bQuittungActionPerformed(evt);
            }
        });

        GroupLayout p_ausgabeLayout = new GroupLayout(p_ausgabe);
        p_ausgabe.setLayout(p_ausgabeLayout);
        // Right side layout: form fields at full width, the contact chooser below, the checkbox
        // set off to the right, and the two action buttons pushed to opposite edges.
        p_ausgabeLayout.setHorizontalGroup(
            p_ausgabeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(p_ausgabe_sub, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 414, Short.MAX_VALUE)
            .addGroup(p_ausgabeLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(p_ausgabeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(p_ausgabeLayout.createSequentialGroup()
                        .addComponent(kontaktAuswahl, GroupLayout.DEFAULT_SIZE, 394, Short.MAX_VALUE)
                        .addContainerGap())
                    .addGroup(GroupLayout.Alignment.TRAILING, p_ausgabeLayout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(cb_quittung)
                        .addGap(120, 120, 120))
                    .addGroup(p_ausgabeLayout.createSequentialGroup()
                        .addComponent(b_ausfuehren, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(bQuittung, GroupLayout.PREFERRED_SIZE, 158, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap()))
            )
        );
        // The form fields get a fixed 280 px height. The contact chooser absorbs any extra
        // vertical space.
        p_ausgabeLayout.setVerticalGroup(
            p_ausgabeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(p_ausgabeLayout.createSequentialGroup()
                .addComponent(p_ausgabe_sub, GroupLayout.PREFERRED_SIZE, 280, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cb_quittung)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(kontaktAuswahl, GroupLayout.DEFAULT_SIZE, 234, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(p_ausgabeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(b_ausfuehren)
                    .addComponent(bQuittung))
                .addContainerGap())
        );

        GroupLayout p_rechtsLayout = new GroupLayout(p_rechts);
        p_rechts.setLayout(p_rechtsLayout);
        p_rechtsLayout.setHorizontalGroup(
            p_rechtsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(p_ausgabe, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        p_rechtsLayout.setVerticalGroup(
            p_rechtsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(p_ausgabe, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // The right-hand form sits on the east side of the BorderLayout, so its width comes from
        // its preferred size.
        add(p_rechts, java.awt.BorderLayout.EAST);
    }

    /**
     * Copies the combo choice into selectedSchrank first, because updateEingabemaske reads the
     * field, not the combo.
     */
    private void cb_schrankActionPerformed(java.awt.event.ActionEvent evt)
    {
        selectSchrankAusCB();
        updateEingabemaske();
    }

    /**
     * Recomputes "Anzahl neu" from the current availability plus the new spinner value.
     */
    private void s_anzahlStateChanged(javax.swing.event.ChangeEvent evt)
    {
       updateEingabemaske();
    }

    /**
     * Reacts to double-clicks only. It does nothing while no key is selected, since an empty
     * Schluessel has id 0.
     */
    private void e_bezeichnungMouseClicked(java.awt.event.MouseEvent evt)
    {
        if (evt.getClickCount() == 2)
        {
            if (selectedSchluessel.id > 0)
            {
                SchluesselDatenFrame f = (SchluesselDatenFrame)ModulFunktionen.getModulInstanz(SchluesselDatenFrame.class, true);
                SchluesselPanel p = (SchluesselPanel)f.getTabPanel(SchluesselPanel.class);
                p.zeigeSchluesselInTabelleByID(selectedSchluessel.id);
            }
        }
    }

    /**
     * Same jump to the key data frame as for the key name field, so either read-only key field can
     * be double-clicked.
     */
    private void e_zusatzMouseClicked(java.awt.event.MouseEvent evt)
    {
        if (evt.getClickCount() == 2)
        {
            if (selectedSchluessel.id > 0)
            {
                SchluesselDatenFrame f = (SchluesselDatenFrame)ModulFunktionen.getModulInstanz(SchluesselDatenFrame.class, true);
                SchluesselPanel p = (SchluesselPanel)f.getTabPanel(SchluesselPanel.class);
                p.zeigeSchluesselInTabelleByID(selectedSchluessel.id);
            }
        }
    }

    /**
     * Keeps mitQuittung equal to the checkbox state at every toggle.
     */
    private void cb_quittungActionPerformed(java.awt.event.ActionEvent evt)
    {
        boolean flag = cb_quittung.isSelected();
        if (flag)
        {
            mitQuittung = true;
        }
        else
        {
            mitQuittung = false;
        }
    }

    /**
     * When Config.isTypeSearch() is true, every key release filters the tables. Otherwise only
     * Enter triggers a reload, which avoids a database query per keystroke.
     */
    private void e_textfilterKeyReleased(java.awt.event.KeyEvent evt)
    {
        if(Config.isTypeSearch() || evt.getKeyCode() == KeyEvent.VK_ENTER){
            updateTable();
        }
    }

    /**
     * The id of the selected table row only gates the action. The person is loaded from
     * selectedFrist.id_kontakt, which the selection listener fills from the selected row. If no
     * person is found for that contact, nothing is shown.
     */
    private void t_fristenlisteMouseClicked(java.awt.event.MouseEvent evt)
    {
        if (evt.getClickCount() == 2)
        {
            int id = tFristen.getSelectedId();
            if (id > 0)
            {
                SchluesselVerwaltungFrame f = (SchluesselVerwaltungFrame)ModulFunktionen.getModulInstanz(SchluesselVerwaltungFrame.class, true);
                PersonenPanel p = (PersonenPanel)f.getTabPanel(PersonenPanel.class);
                SchluesselPerson sp = SchluesselPerson.loadById(selectedFrist.id_kontakt);
                if (sp != null)
                {
                    p.zeigePerson(sp);
                }
            }
        }
    }

    /**
     * The row id gates the action, and the key shown is selectedSchluessel, which the key table's
     * selection listener loads.
     */
    private void t_schluesselMouseClicked(java.awt.event.MouseEvent evt)
    {
        if (evt.getClickCount() == 2)
        {
            int id = tSchluessel.getSelectedId();
            if (id > 0)
            {
                SchluesselDatenFrame f = (SchluesselDatenFrame)ModulFunktionen.getModulInstanz(SchluesselDatenFrame.class, true);
                SchluesselPanel p = (SchluesselPanel)f.getTabPanel(SchluesselPanel.class);
                p.zeigeSchluesselInTabelleByID(selectedSchluessel.id);
            }
        }
    }

    /**
     * Toolbar variant of the double-click: with a key selected it opens that key, otherwise a hint
     * appears at the key table.
     */
    private void b_schluesselActionPerformed(java.awt.event.ActionEvent evt)
    {
        if (selectedSchluessel.id > 0)
        {
            SchluesselDatenFrame f = (SchluesselDatenFrame)ModulFunktionen.getModulInstanz(SchluesselDatenFrame.class, true);
            SchluesselPanel p = (SchluesselPanel)f.getTabPanel(SchluesselPanel.class);
            p.zeigeSchluesselInTabelleByID(selectedSchluessel.id);
        }
        else
        {
            InfoWindow.open("kein Schlüssel markiert", t_schluessel);
        }
    }

    /**
     * Opens the protocol tab of the key management frame, filtered to the selected key, or shows a
     * hint when no key is selected.
     */
    private void b_protokoll_schluesselActionPerformed(java.awt.event.ActionEvent evt)
    {
        if (selectedSchluessel.id > 0)
        {
            SchluesselVerwaltungFrame f = (SchluesselVerwaltungFrame)ModulFunktionen.getModulInstanz(SchluesselVerwaltungFrame.class, true);
            ProtokollAnzeige p = (ProtokollAnzeige)f.getTabPanel(ProtokollAnzeige.class);
            p.zeigeProtokollBySchluessel(selectedSchluessel);
        }
        else
        {
            InfoWindow.open("kein Schlüssel markiert", t_schluessel);
        }
    }

    /**
     * Needs a selected deadline. The person is then loaded by the deadline's contact id and shown
     * only if found.
     */
    private void b_personActionPerformed(java.awt.event.ActionEvent evt)
    {
        if (selectedFrist.id > 0)
        {
            SchluesselDatenFrame f = (SchluesselDatenFrame)ModulFunktionen.getModulInstanz(SchluesselDatenFrame.class, true);
            PersonenPanel p = (PersonenPanel)f.getTabPanel(PersonenPanel.class);
            SchluesselPerson sp = SchluesselPerson.loadById(selectedFrist.id_kontakt);
            if (sp != null)
            {
                p.zeigePerson(sp);
            }
        }
        else
        {
            InfoWindow.open("kein Eintrag markiert", t_fristenliste);
        }
    }

    /**
     * schluesselZurueckgeben returns null whenever validation fails or the user cancels, so a
     * single receipt is printed only for a recorded return with the checkbox ticked.
     */
    private void b_ausfuehrenActionPerformed(java.awt.event.ActionEvent evt)
    {
        Protokolleintrag pe = schluesselZurueckgeben();
        if (mitQuittung && pe != null)
        {
            Druck.rueckgabeQuittung(pe);
        }
    }

    /**
     * Creates a new AusgabePanel only to call its benutzerWechselnInfo. The panel is not added to
     * the UI.
     */
    private void e_bearbeiterMouseClicked(java.awt.event.MouseEvent evt)
    {
        AusgabePanel p = new AusgabePanel();
        p.benutzerWechselnInfo();
    }

    private void cb_schliessanlageActionPerformed(java.awt.event.ActionEvent evt)
    {
        updateTable();
    }
    
    /**
     * Collective receipt for the chosen contact. The second argument 1 is the same action code
     * that schluesselZurueckgeben writes into pe.aktion for returns. Both a missing contact and an
     * empty result list end with an error message and no print.
     */
    private void bQuittungActionPerformed(ActionEvent evt)
    {
      int idK = kontaktAuswahl.getKontaktId();
      if(idK <= 0){
          TCMsg.error(null, "Es ist kein Kontakt als Rückgeber ausgewählt");
          return;
      }
      
      ArrayList<Protokolleintrag> list = Protokolleintrag.loadFuerSammelQuittung(idK, 1);
      if(TCList.isEmpty(list)){
          TCMsg.error(null, "Für den ausgewählten Kontakt wurden keine heute erfassten Rückgaben gefunden");
          return;
      }
       
      Druck.sammelQuittung(list, false);
    }

    /**
     * Changes the return deadline of the selected issued key. Cancelling the input dialog (null)
     * leaves everything unchanged. An empty input, once confirmed, removes the deadline, and an
     * unparsable date aborts before anything is saved. A successful change saves the Frist, writes
     * a protocol entry with the old and new date, and reloads only the deadline table.
     */
    private void pFristAendernActionPerformed(ActionEvent evt)
    {
       if(selectedFrist.id > 0)
       {
           String titel = "Rückgabefrist ändern";
           // Keeps the old Calendar. date_rueckgabe is later reassigned, not changed in place, so
           // frist still holds the previous deadline for the protocol entry.
           Calendar frist = selectedFrist.date_rueckgabe;
           Calendar fristNeu = null;
           // The current deadline is pre-filled as text so the user can edit it.
           String sFrist = TCCal.toString(frist);
          
           String input = TCMsg.input(titel, "Neues Datum für Rückgabefrist:", sFrist);
           if(input == null )return;
                    
           // Clearing the field means "remove the deadline". fristNeu stays null and is passed as
           // the new date to the protocol entry.
           if(input.isEmpty()){
                boolean setNull = TCMsg.yesNo(titel, "Rückgabefrist entfernen?");
                if(!setNull)return;
                
                selectedFrist.date_rueckgabe = null;
           }
           else{
               // A null result from TCCal.toCalDatum marks input it could not read as a date.
               fristNeu = TCCal.toCalDatum(input);
               if(fristNeu == null){
                   TCMsg.error(titel, "Ungültiges Datum");
                   return;
               }
               
               selectedFrist.date_rueckgabe = fristNeu;              
           }
         
           // The Frist is saved before the protocol entry is built. The entry takes key, count and
           // contact from the same record, so it describes exactly what was stored.
           selectedFrist.save();
                     
           //Protokolleintrag erstellen
           Protokolleintrag prot = Protokolleintrag.makeProtokollRueckgabefristAendern(
                   selectedFrist.id_schluessel,
                   selectedFrist.anzahl,
                   selectedFrist.id_kontakt,
                   frist,
                   fristNeu);
           prot.save();
           
           //Tabelle aktualisieren
           updateFristenTable();
       }
       else{
           InfoWindow.open("kein Eintrag ausgewählt", t_fristenliste);
       }
    }
    
    /**
     * Entry point for other panels to show a given deadline. Null or unsaved records (id 0) are
     * ignored. After selecting the row it calls selectFrist and updateEingabemaske directly rather
     * than relying on the selection listener.
     */
    protected void zeigeFristByFrist(Frist f)
    {
        if(f != null && f.id > 0){
            tabbar.setSelectedComponent(pAusgegebene);
            tFristen.selectRowById(f.id);
            selectFrist();
            updateEingabemaske();
        }
    }

    /**
     * Performs one return and gives back the saved protocol entry, or null if a check fails or the
     * user declines a prompt. The order is: validate the form, write off deadlines, save the
     * protocol, add to the cabinet, then check the total. Deadlines are changed before the
     * protocol is saved, so an error later in the chain leaves earlier writes in place.
     */
    private Protokolleintrag schluesselZurueckgeben()
    {
        // Re-reads the cabinet from the combo so the return always uses what is visible, even if
        // selectedSchrank is out of date.
        selectSchrankAusCB();

        // Both the null and the id checks are needed. The fields can be null after a failed load
        // by id, and an empty object has id 0.
        boolean schluesselIsSelected = selectedSchluessel != null && selectedSchluessel.id > 0;
        boolean schrankIsSelected = selectedSchrank != null && selectedSchrank.id > 0;
        
        if (!schluesselIsSelected)
        {
            Message.error("Es wurde kein Schlüssel ausgewählt");
            return null;
        }
        
        // The contact comes from the chooser, not from selectedFrist. updateEingabemaske pre-fills
        // it from a selected deadline, but the user may choose someone else.
        int idKontakt = kontaktAuswahl.getKontaktId();
        
        if (idKontakt <= 0)
        {
            Message.error("Bitte wählen Sie eine Person aus");
            return null;
        }
        
        // The spinner value is read defensively. Anything that is not an Integer counts as 0 and
        // is rejected by the check below.
        Object o1 = s_anzahl.getValue();
        int anzahlWillUebergeben = 0;
        
        if(o1 instanceof Integer){
            anzahlWillUebergeben = (Integer)o1;
        }
        
        if (anzahlWillUebergeben <= 0){
            Message.error("Bitte geben Sie an, wieviele Schlüssel ausgegeben werden sollen.");
            return null;
        }
        
        //Abschreiben der Frist
        ArrayList<Frist> vergebenAnKontakt = Frist.loadByIdKontaktIdSchluessel(idKontakt, selectedSchluessel.id);
        boolean rueckgabeLautDatenbankOhneBesitz = false;

        // If the contact holds no records, the user must confirm. Confirming sets the flag that
        // later makes the protocol record the requested count, because there is nothing to write
        // off.
        if (vergebenAnKontakt.isEmpty()){
            rueckgabeLautDatenbankOhneBesitz = Message.yesNo("Der Ausgewählte Kontakt ist in der Datenbank\nnicht als Besitzer des Schlüssels verzeichnet.\n\nMöchten Sie den Vorgang trotzdem Ausführen?");
            if (!rueckgabeLautDatenbankOhneBesitz)
            {
                return null;
            }
        }
         
        // Uses up the requested count across the records. Example: records of 2 and 3, returning
        // 4. The first record (2 ≤ 4) is deleted, leaving 2 to return with 2 done. The second (3 >
        // 2) is reduced to 1 and saved, giving 4 done. If more is requested than all records hold,
        // every record is deleted and the leftover stays unassigned.
        int anzNochZurueckg = anzahlWillUebergeben;
        int anzSchonZurueckg = 0;
       
        for(Frist f : vergebenAnKontakt)
        {
            // Stops once the count is used up, so later records stay unchanged.
            if (anzNochZurueckg <= 0){
               break;
            }
            // A record that is fully covered is deleted, not saved with a count of 0.
            if (anzNochZurueckg >= f.anzahl)
            {
                anzNochZurueckg -= f.anzahl;
                anzSchonZurueckg += f.anzahl;
                f.delete();
            }
            else
            {
                // Partial case: the record keeps the difference and the loop ends with nothing
                // left.
                anzSchonZurueckg += anzNochZurueckg;
                f.anzahl -= anzNochZurueckg;
                f.save();
                anzNochZurueckg = 0;
            }
        }

        //Protokolleintrag
        Protokolleintrag pe = new Protokolleintrag();
        pe.aktion = 1;
        // Normally the protocol records only the count actually written off from deadline records.
        pe.anzahl = anzSchonZurueckg;
        // Without recorded possession nothing was written off, so the requested count is recorded
        // instead.
        if (rueckgabeLautDatenbankOhneBesitz){
            pe.anzahl = anzahlWillUebergeben;
        }
        pe.bemerkungen = e_bemerkungen.getText();
        // datum_aktion is the moment of entry. datum_uebergabe is the return date the user
        // entered, which may differ.
        pe.datum_aktion = Calendar.getInstance();
        pe.datum_uebergabe = duf_datumRueckgabe.getCalendar();
        pe.id_kontakt = idKontakt;
        pe.id_schluessel = selectedSchluessel.id;
        // The clerk id is set only for a loaded user with a positive id. Otherwise the field keeps
        // its default.
        if (sachbearbeiter != null && sachbearbeiter.getUserId() > 0){
            pe.id_sachbearbeiter = sachbearbeiter.getUserId();
        }
        // The key and contact names are copied into the entry as display values. The contact name
        // is set only if the person record is found.
        pe.bez_schluessel_view = selectedSchluessel.bezeichnung;
        SchluesselPerson p = SchluesselPerson.loadById(idKontakt);
        if (p != null && p.id_kontakt > 0) {
            pe.bez_kontakt_view = p.name;
        }
        
        pe.save();

        //Ablage: neue Anzahl speichern
        if (schrankIsSelected)
        {
            // Loads the storage record for this cabinet and key, or starts a new one if none
            // exists. An existing record (id > 0) gets the returned count added, for example 3 on
            // the hooks plus 2 returned gives 5. A new record starts with the returned count. The
            // full requested count is stored here, not the written-off count.
            Ablage a = Ablage.loadByIdSchrankIdSchluessel(selectedSchrank.id, selectedSchluessel.id);
            if(a == null){
                a = new Ablage();
            }
            
            if (a.id > 0){
                a.aktuelleAnzahlHaken += anzahlWillUebergeben;
            }
            else
            {
                a.id_schluessel = selectedSchluessel.id;
                a.id_schrank = selectedSchrank.id;
                a.aktuelleAnzahlHaken = anzahlWillUebergeben;
            }
            a.save();
        }
        
        //Angegebene Gesamtanzahl mit der ermittelten Anzahl abgleichen
        if(schrankIsSelected){
            // Availability is checked once the cabinet has been updated. The counted total is
            // copies in all cabinets plus copies with persons. Example: stored total 10, cabinets
            // 8, persons 3, counted 11. Because 10 < 11 the user is asked, and "yes" saves 11 as
            // the new total. An invalid availability result also triggers the prompt.
            SchluesselVerfuegbarkeit sv = new SchluesselVerfuegbarkeit(selectedSchluessel, selectedSchrank);
            int anzahlErmittelt = sv.anzahlInAllenSchraenken + sv.anzahlBeiPersonen;
            
            if (!sv.istGueltig || selectedSchluessel.anzahlInsgesamt < anzahlErmittelt) {
                boolean yesNo = Message.yesNo( "\nDer für den ausgewählten Schlüssel angegebene Wert 'Anzahl insgesamt'\n"
                        + "ist kleiner als der aus der Datenbank ermittelte Wert:\n\n"
                        + "Anzahl insgesamt - durch den Benutzer angegeben: " + Integer.toString(selectedSchluessel.anzahlInsgesamt) + "\n"
                        + "Anzahl ermittelt - in Schränken oder bei Personen: " + Integer.toString(sv.anzahlInAllenSchraenken + sv.anzahlBeiPersonen) + "\n\n"
                        + "Soll der Wert 'Anzahl insgesamt' automatisch korrigiert werden?");
                if(yesNo){
                    selectedSchluessel.anzahlInsgesamt = sv.anzahlInAllenSchraenken + sv.anzahlBeiPersonen;
                    selectedSchluessel.save();
                }
            }       
        }       
        else{
            // Same check when no cabinet is chosen. Only the availability constructor differs, and
            // the counted total is again cabinets plus persons.
            SchluesselVerfuegbarkeit sv = new SchluesselVerfuegbarkeit(selectedSchluessel);
            int anzahlErmittelt = sv.anzahlInAllenSchraenken + sv.anzahlBeiPersonen;
            
            if (!sv.istGueltig || selectedSchluessel.anzahlInsgesamt < anzahlErmittelt) {
                boolean yesNo = Message.yesNo( "\nDer für den ausgewählten Schlüssel angegebene Wert 'Anzahl insgesamt'\n"
                        + "ist kleiner als der aus der Datenbank ermittelte Wert:\n\n"
                        + "Anzahl insgesamt - durch den Benutzer angegeben: " + Integer.toString(selectedSchluessel.anzahlInsgesamt) + "\n"
                        + "Anzahl ermittelt - in Schränken oder bei Personen: " + Integer.toString(sv.anzahlInAllenSchraenken + sv.anzahlBeiPersonen) + "\n\n"
                        + "Soll der Wert 'Anzahl insgesamt' automatisch korrigiert werden?");
                if(yesNo){
                    selectedSchluessel.anzahlInsgesamt = sv.anzahlInAllenSchraenken + sv.anzahlBeiPersonen;
                    selectedSchluessel.save();
                }
            }   
        }
        
        
        // The success message comes before the refresh, so the tables reload only after the user
        // has dismissed it.
        Message.info("Die Rückgabe des Schlüssels wurde erfasst.");
        
        // Reloading the tables can change or clear the row selection. updateEingabemaske then
        // redraws the form from the current selection fields.
        updateTable();
        updateEingabemaske();

        return pe;
    }

    /**
     * Maps the combo choice onto selectedSchrank. The "-" placeholder is a String, so it fails the
     * instanceof test and becomes an empty Schrank with id 0, as does having nothing selected.
     */
    private void selectSchrankAusCB()
    {
        Object o = cb_schrank.getSelectedItem();
        if (o != null && o instanceof Schrank){
            selectedSchrank = (Schrank)o;
        }
        else
        {
            selectedSchrank = new Schrank();
        }
    }

    /**
     * Selecting from the "all keys" table drops any previous deadline, so its contact and remarks
     * no longer reach the form. A failed load by id, including no selected row, leaves an empty
     * Schluessel.
     */
    private void selectSchluessel()
    {
        selectedFrist = new Frist();
        int id = tSchluessel.getSelectedId();
        selectedSchluessel = Schluessel.loadById(id);
        if (selectedSchluessel == null)
        {
            selectedSchluessel = new Schluessel();
        }
    }

    /**
     * Loads the deadline for the selected row and then the key it refers to. If no row is selected
     * (id ≤ 0), the previous selectedFrist is kept and its key reloaded. If the deadline is
     * missing or unsaved, both fields are reset to empty objects. The key load may return null,
     * which updateEingabemaske replaces.
     */
    private void selectFrist()
    {
        int selId = tFristen.getSelectedId();
        if (selId > 0)
        {
            selectedFrist = Frist.loadById(selId);
        }

        if (selectedFrist != null && selectedFrist.id > 0)
        {
            int id = selectedFrist.id_schluessel;
            selectedSchluessel = Schluessel.loadById(id);
        }
        else
        {
            selectedFrist = new Frist();
            selectedSchluessel = new Schluessel();
        }
    }

    /**
     * The first entry "-" is a plain String meaning "no cabinet", and all following entries are
     * Schrank objects. In the shown code this runs only from onInit, so the list is the set of
     * cabinets at that moment.
     */
    private void initSchrankCB()
    {
        DefaultComboBoxModel cb = new DefaultComboBoxModel<Object>();
        ArrayList<Schrank> schrankListe = Schrank.loadAlle();
        cb.addElement("-"); //leerer Eintrag
        
        for (Schrank s : schrankListe)
        {
            cb.addElement(s);
        }
        cb_schrank.setModel(cb);
    }

    /**
     * Redraws the form from selectedFrist, selectedSchluessel and selectedSchrank, replacing any
     * null with an empty object first. The contact is pre-filled only when a deadline is selected.
     * For a key picked from "all keys", the chooser keeps its current value.
     */
    private void updateEingabemaske()
    {
        if (selectedFrist == null)
        {
            selectedFrist = new Frist();
        }
        if (selectedSchluessel == null)
        {
            selectedSchluessel = new Schluessel();
        }
        if (selectedSchrank == null)
        {
            selectedSchrank = new Schrank();
        }

        e_bezeichnung.setText(selectedSchluessel.bezeichnung);
        e_zusatz.setText(selectedSchluessel.zusatzbezeichnung);
        e_bemerkungen.setText(selectedFrist.bemerkungen);

        if (selectedFrist.id > 0)
        {
            kontaktAuswahl.setKontaktId(selectedFrist.id_kontakt);
        }

        // No cabinet: show the overall available count. "Anzahl neu" is that count plus the
        // spinner value, for example 4 available and 2 returned gives 6. If availability is
        // invalid, both fields show 0.
        if (selectedSchrank.id <= 0)
        {
            SchluesselVerfuegbarkeit verf = new SchluesselVerfuegbarkeit(selectedSchluessel);
            if (verf.istGueltig)
            {
                int anzVerf = verf.anzVerfuegbar;
                e_anzVerfuegbar.setText(Integer.toString(anzVerf));

                Object o = s_anzahl.getValue();
                if(o instanceof Integer)
                {
                    int anzNeu = verf.anzVerfuegbar + ((Integer)o);
                    e_anzNeu.setText(Integer.toString(anzNeu));
                }
            }
            else
            {
                e_anzVerfuegbar.setText("0");
                e_anzNeu.setText("0");
            }
        }
        else if (selectedSchrank.id > 0)
        {
            SchluesselVerfuegbarkeit verf = new SchluesselVerfuegbarkeit(selectedSchluessel, selectedSchrank);
            if (verf.istGueltig)
            {
                int anzVerf = verf.anzahlImSchrank;
                e_anzVerfuegbar.setText(Integer.toString(anzVerf));

                Object o = s_anzahl.getValue();
                if(o instanceof Integer)
                {
                    int anzNeu = verf.anzahlImSchrank + ((Integer)o);
                    e_anzNeu.setText(Integer.toString(anzNeu));
                }
            }
            else
            {
                e_anzVerfuegbar.setText("0");
                e_anzNeu.setText("0");
           }
        }
        
        // The user is reloaded on every redraw. The name appears only for a user with a positive
        // id, otherwise the previous text stays.
        sachbearbeiter = User.loadById(Main.getUserId());
        if (sachbearbeiter != null && sachbearbeiter.getUserId() > 0)
        {
            e_bearbeiter.setText(sachbearbeiter.getName());
        }
    }

	/**
	 * Builds the filter for the deadline view: the key name must contain the filter text. If a
	 * real lock system is chosen instead of "alle", ID_SCHLUESSEL is limited to keys of that
	 * system through a subquery. idSchliess is an int, so only a number is concatenated into the
	 * SQL.
	 */
	private void updateFristenTable()
	{
		DBRead sq = new DBRead();

		sq.addContaining("BEZ_SCHLUESSEL", e_textfilter.getText());

		Object schliessAnlageObj = cb_schliessanlage.getSelectedItem();
		if (schliessAnlageObj instanceof Schliessanlage)
		{
			int idSchliess = ((Schliessanlage)schliessAnlageObj).id;
			sq.addIn("ID_SCHLUESSEL", "SELECT ID FROM SV_SCHLUESSEL WHERE ID_SCHLIESSANLAGE="+idSchliess, false);
		}

		tFristen.setBedingung(sq.getBedingung());
		tFristen.update();
	}

    /**
     * Same filter for the key table. That table holds ID_SCHLIESSANLAGE itself, so it uses a
     * direct equality test instead of a subquery, and the text filter checks BEZEICHNUNG.
     */
    private void updateSchluesselTable()
    {
       DBRead sq = new DBRead();
               
       sq.addContaining("BEZEICHNUNG", e_textfilter.getText());      
       
       Object o2 = cb_schliessanlage.getSelectedItem();
        if (o2 instanceof Schliessanlage)
        {
            Schliessanlage s = (Schliessanlage)o2;
            sq.addBedingung("ID_SCHLIESSANLAGE", "=", s.id);
        }
        
        tSchluessel.setBedingung(sq.getBedingung());
        tSchluessel.update();
    }

    /**
     * Reloads both tables, deadline view first, each with the same filter text and lock system.
     */
    protected void updateTable()
    {
        updateFristenTable();
        updateSchluesselTable();
    }

    /**
     * One-time setup: fills the filter and cabinet combos, sets the return date to now, and binds
     * the two table wrappers to their tables, columns and selection listeners. Until this has run
     * the tables have no columns and selecting rows does nothing.
     */
    @Override
    protected void onInit()
    {
        DefaultComboBoxModel cbSchliessanlagenfilter = new DefaultComboBoxModel();
        ArrayList<Schliessanlage> anlagen = Schliessanlage.loadAlle();
        
        // "alle" is a String, not a Schliessanlage. Both filter methods test instanceof, so this
        // entry adds no lock system condition.
        cbSchliessanlagenfilter.addElement("alle");
        for(Schliessanlage s: anlagen)
        {
            cbSchliessanlagenfilter.addElement(s);
        }
        cb_schliessanlage.setModel(cbSchliessanlagenfilter);
        
        kontaktAuswahl.init("Vorheriger Besitzer", false, true, true, 2, false);
        initSchrankCB();
        // The return date starts at the moment onInit runs. It is not reset after each return.
        duf_datumRueckgabe.setCalendar(Calendar.getInstance());
       
        // The deadline table reads the view SV_V_FRISTEN. Each addColumn maps a column to a
        // header, and the remarks column has no header text.
        tFristen.setTable(t_fristenliste);
        tFristen.setTableName("SV_V_FRISTEN", null);
       
        tFristen.addColumn("BEZ_SCHLUESSEL", "Schlüssel", true);
        tFristen.addColumn("BEZ_KONTAKT", "Schlüsselbesitzer", true);
        tFristen.addColumn("DATUM_AUSGABE", "Ausgabe", false);
        tFristen.addColumn("DATUM_RUECKGABE", "Rückgabe", true);
        tFristen.addColumn("ANZAHL", "Anzahl", true);
        tFristen.setRenderer("ANZAHL", Renderer.TYP_ORIGINAL_STELLEN);
        tFristen.addColumn("BEMERKUNGEN", null, true);
      
        // Pairs each key type id with its abbreviation. The list is handed to tSchluessel as the
        // parser for the SCHLUESSELTYP column.
        ArrayList<SchluesselTyp> typListe = SchluesselTyp.getAlleTypen();
        ArrayList<ComboItem> cbItems = new ArrayList<ComboItem>();
        for (SchluesselTyp t : typListe)
        {
            cbItems.add(new ComboItem(t.id_typ, t.getAbkrzg()));
        }
        
        tSchluessel.setTable(t_schluessel);
        tSchluessel.setTableName("SV_SCHLUESSEL", null);
        tSchluessel.addColumn("SCHLUESSELTYP", "Typ", true);
        tSchluessel.setParser("SCHLUESSELTYP", cbItems);
        tSchluessel.addColumn("BEZEICHNUNG", "Schlüsselbezeichnung", true);
        tSchluessel.addColumn("ZUSATZBEZEICHNUNG", "Zusatzbezeichnung", true);
        
       
        // Skips events that are still adjusting, so loading and redrawing run once per finished
        // selection change, not for every intermediate step of a drag.
        ListSelectionListener lslFristen = new ListSelectionListener(){
            public void valueChanged(ListSelectionEvent e)
            {
                if(e.getValueIsAdjusting()){
                    return;
                }
                
                selectFrist();
                updateEingabemaske();
            }
        };
        tFristen.setSelectionListener(lslFristen);
       
        ListSelectionListener lslSchluessel = new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                if(e.getValueIsAdjusting()){
                    return;
                }

                // A key selected here replaces the deadline selection; see selectSchluessel.
                selectSchluessel();
                updateEingabemaske();
            }      
        };
        tSchluessel.setSelectionListener(lslSchluessel);

        
        
        // Single selection, so getSelectedId refers to a single row.
        t_fristenliste.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        t_schluessel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    /**
     * These wrappers are field initializers, so they exist before the constructor body and onInit
     * run, even though they are declared at the end.
     */
    private TableX tFristen = new TableX("SV_AusgegebeneSchluessel");
    private TableX tSchluessel = new TableX("SV_AlleAschluessel");
    
}
