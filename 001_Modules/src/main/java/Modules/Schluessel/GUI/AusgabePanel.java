/*
 * Provides a tab for handing out keys: the user picks a key from a filterable table, chooses a
 * cabinet, a count, the dates and a new holder, and then records the hand-out. onInit fills the
 * filter combos, binds the key list to tSchluessel and installs a selection listener. On each
 * selection that listener reloads selectedSchluessel, rebuilds the cabinet combo for that key and
 * refreshes the form through updateEingabemaske. The Ausgeben button runs schluesselAusgeben,
 * which validates the form, lowers the cabinet's hook count, saves a Frist and a Protokolleintrag,
 * and may correct the key's total count. selectedSchluessel, selectedSchrank and sachbearbeiter
 * are shared by all handlers, so selectSchluessel and selectSchrankAusCB must run before those
 * fields are read.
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
import Tools.TC.TCList;
import Tools.TC.TCMsg;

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
 * The left panel (filters, key table, toolbar) fills the BorderLayout centre, and the issue form
 * sits on the east side.
 */
public class AusgabePanel extends AbstractTabPanel
{
   /**
    * Key chosen in the table. When nothing is selected it is replaced by a fresh Schluessel, so
    * handlers test id > 0 rather than null.
    */
   private Schluessel   selectedSchluessel = new Schluessel();

   /**
    * Cabinet chosen in cb_schrank. An id <= 0 means the count is checked against the key's overall
    * availability instead of a single cabinet.
    */
   private Schrank      selectedSchrank = new Schrank();

	/**
	 * Logged-in user. It is reloaded on every updateEingabemaske and copied into each protocol
	 * entry as the clerk.
	 */
	private User sachbearbeiter = new User();

   /**
    * Access rights do not change anything on this panel, so the hook does nothing.
    */
   @Override
   protected void onAccessRightChange()
   {
   }

   @Override
   protected String getTitel ()
   {
      return( "Ausgabe" );
   }

	/**
	 * Only the key table is re-queried with the current filter values; the issue form keeps its
	 * contents.
	 */
	@Override
	protected void onUpdate ()
	{
      updateTable();
	}
	
    /**
     * Only widgets and listeners are built here. Table columns, combo contents and the selection
     * listener come from onInit, so the key list stays empty until that runs.
     */
    public AusgabePanel() 
    {
        initComponents();
    }

    /**
     * Each anonymous listener below only forwards to a private handler, so behaviour changes
     * belong in those handlers and not in this layout code.
     */
    private void initComponents() 
    {
        p_links = new JPanel();
        sp_schluesselliste = new JScrollPane();
        t_schluesselliste = new JXTable();
        l_beschreibung = new JLabel();
        tb_schluessel = new JToolBar();
        b_schluessel = new JButton();
        b_protokoll = new JButton();
        pFilter = new JPanel();
        l_textfilter = new JLabel();
        e_textfilter = new JTextField();
        l_schluesseltyp = new JLabel();
        cb_schluesseltyp = new JComboBox<SchluesselTyp>();
        l_schliessanlage = new JLabel();
        cb_schliessanlage = new JComboBox<Schliessanlage>();
        p_rechts = new JPanel();
        p_ausgabe = new JPanel();
        p_ausgabe_sub = new JPanel();
        l_bezeichnung = new JLabel();
        e_bezeichnung = new JTextField();
        l_zusatz = new JLabel();
        e_zusatz = new JTextField();
        l_datumAusgabe = new JLabel();
        duf_datumAusgabe = new DatumsUhrzeitFeld();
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
        kontaktAuswahl = new KontaktAuswahl();
        cb_quittung = new JCheckBox();
        b_ausfuehren = new JButton();
        bQuittung = new JButton();

        setLayout(new BorderLayout());

        p_links.setBorder(BorderFactory.createEtchedBorder());

        // Placeholder model with no rows or columns; tSchluessel supplies the real columns in
        // onInit.
        t_schluesselliste.setModel(new DefaultTableModel(
                new Object[][]
        {
        },
                new String[]
        {
        }));
        t_schluesselliste.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent evt)
            {
                t_schluessellisteMouseClicked(evt);
            }
        });
        sp_schluesselliste.setViewportView(t_schluesselliste);

        l_beschreibung.setText("Liste der Schlüssel");

        tb_schluessel.setFloatable(false);
        tb_schluessel.setRollover(true);

        b_schluessel.setIcon(new ImageIcon(getClass().getResource("/smp1/aktualisieren.png"))); 
        b_schluessel.setText("Zum Schlüssel");
        b_schluessel.setToolTipText("Zum Schlüssel wechseln");
        b_schluessel.setFocusable(false);
        b_schluessel.setHorizontalTextPosition(SwingConstants.CENTER);
        b_schluessel.setVerticalAlignment(SwingConstants.BOTTOM);
        b_schluessel.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_schluessel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                b_schluesselActionPerformed(evt);
            }
        });
        tb_schluessel.add(b_schluessel);

        b_protokoll.setIcon(new ImageIcon(getClass().getResource("/smp1/oeffnenDatei.png"))); 
        b_protokoll.setText("Zum Protokoll");
        b_protokoll.setToolTipText("Zum Protokoll wechseln");
        b_protokoll.setFocusable(false);
        b_protokoll.setHorizontalTextPosition(SwingConstants.CENTER);
        b_protokoll.setVerticalAlignment(SwingConstants.BOTTOM);
        b_protokoll.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_protokoll.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                b_protokollActionPerformed(evt);
            }
        });
        tb_schluessel.add(b_protokoll);

      // The filter panel uses a label column 120 pixels wide, narrower than the 130 used by the
      // issue form.
      FormularLayout formularLayout2 = new FormularLayout();
      formularLayout2.setLabelWidth(120);
      pFilter.setLayout(formularLayout2);

        l_textfilter.setHorizontalAlignment(SwingConstants.RIGHT);
        l_textfilter.setText("Schlüsselbezeichnung");
        pFilter.add(l_textfilter);

        e_textfilter.setToolTipText("Bezeichnung des gesuchten Schlüssels");
        e_textfilter.addKeyListener(new KeyAdapter()
        {
            public void keyReleased(KeyEvent evt)
            {
                e_textfilterKeyReleased(evt);
            }
        });
        pFilter.add(e_textfilter);

        l_schluesseltyp.setHorizontalAlignment(SwingConstants.RIGHT);
        l_schluesseltyp.setText("Schlüsseltyp");
        pFilter.add(l_schluesseltyp);

        cb_schluesseltyp.setToolTipText("Typ des gesuchten Schlüssels");
        cb_schluesseltyp.setDoubleBuffered(true);
        cb_schluesseltyp.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                cb_schluesseltypActionPerformed(evt);
            }
        });
        pFilter.add(cb_schluesseltyp);

        l_schliessanlage.setHorizontalAlignment(SwingConstants.RIGHT);
        l_schliessanlage.setText("Schließanlage");
        pFilter.add(l_schliessanlage);

        cb_schliessanlage.setToolTipText("Schließanlage des gesuchten Schlüssels");
        cb_schliessanlage.setDoubleBuffered(true);
        cb_schliessanlage.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                cb_schliessanlageActionPerformed(evt);
            }
        });
        pFilter.add(cb_schliessanlage);

        // The filter panel, caption, scrolling table and toolbar are stacked vertically. Only the
        // table grows with the window (maximum 32767), while the filter panel is fixed at 112
        // pixels high.
        GroupLayout p_linksLayout = new GroupLayout(p_links);
        p_links.setLayout(p_linksLayout);
        p_linksLayout.setHorizontalGroup(
            p_linksLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, p_linksLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(p_linksLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(sp_schluesselliste, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 363, 32767)
                    .addGroup(GroupLayout.Alignment.LEADING, p_linksLayout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addComponent(l_beschreibung))
                    .addComponent(pFilter, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 359, 32767)
                    .addComponent(tb_schluessel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 363, 32767))
                .addContainerGap())
        );
        p_linksLayout.setVerticalGroup(
            p_linksLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, p_linksLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(pFilter, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(l_beschreibung, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(sp_schluesselliste, GroupLayout.DEFAULT_SIZE, 405, 32767)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(tb_schluessel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        add(p_links, BorderLayout.CENTER);

        p_ausgabe.setBorder(BorderFactory.createTitledBorder("Ausgabe"));
        
        // The issue form uses its own FormularLayout with 130-pixel labels; its fields are added
        // label first, then field.
        FormularLayout formularLayout1 = new FormularLayout();
        formularLayout1.setLabelWidth(130);
        p_ausgabe_sub.setLayout(formularLayout1);

        l_bezeichnung.setHorizontalAlignment(SwingConstants.RIGHT);
        l_bezeichnung.setText("Schlüsselbezeichnung");
        p_ausgabe_sub.add(l_bezeichnung);

        // Read-only; the text comes from selectedSchluessel. A double click jumps to the key's
        // data view.
        e_bezeichnung.setEditable(false);
        e_bezeichnung.setToolTipText("Bezeichnung des auszugebenden Schlüssels");
        e_bezeichnung.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent evt)
            {
                e_bezeichnungMouseClicked(evt);
            }
        });
        p_ausgabe_sub.add(e_bezeichnung);

        l_zusatz.setHorizontalAlignment(SwingConstants.RIGHT);
        l_zusatz.setText("Zusatzbezeichnung");
        p_ausgabe_sub.add(l_zusatz);

        // Read-only like the name field, and a double click on it does the same jump.
        e_zusatz.setEditable(false);
        e_zusatz.setToolTipText("Zusatzbezeichnung des auszugebenden Schlüssels");
        e_zusatz.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent evt)
            {
                e_zusatzMouseClicked(evt);
            }
        });
        p_ausgabe_sub.add(e_zusatz);

        l_datumAusgabe.setHorizontalAlignment(SwingConstants.RIGHT);
        l_datumAusgabe.setText("Ausgabedatum");
        p_ausgabe_sub.add(l_datumAusgabe);
        p_ausgabe_sub.add(duf_datumAusgabe);

        l_datumRueckgabe.setHorizontalAlignment(SwingConstants.RIGHT);
        l_datumRueckgabe.setText("Rückgabedatum");
        p_ausgabe_sub.add(l_datumRueckgabe);
        p_ausgabe_sub.add(duf_datumRueckgabe);

        l_bearbeiter.setHorizontalAlignment(SwingConstants.RIGHT);
        l_bearbeiter.setText("Bearbeiter");
        p_ausgabe_sub.add(l_bearbeiter);

        // The clerk cannot be edited. A click only shows an explanation that the logged-in user is
        // always used.
        e_bearbeiter.setEditable(false);
        e_bearbeiter.setToolTipText("Name der Person welche den Schlüssel ausgegeben hat");
        e_bearbeiter.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent evt)
            {
                e_bearbeiterMouseClicked(evt);
            }
        });
        p_ausgabe_sub.add(e_bearbeiter);

        l_bemerkungen.setHorizontalAlignment(SwingConstants.RIGHT);
        l_bemerkungen.setText("Bemerkungen");
        p_ausgabe_sub.add(l_bemerkungen);

        // The remark is copied into both the Frist and the protocol entry when the hand-out is
        // saved.
        e_bemerkungen.setToolTipText("Bemerkungen zu dieser Schlüsselausgabe");
        p_ausgabe_sub.add(e_bemerkungen);

        l_schrank.setHorizontalAlignment(SwingConstants.RIGHT);
        l_schrank.setText("aus Schlüsselschrank");
        p_ausgabe_sub.add(l_schrank);

        // Changing the cabinet re-reads selectedSchrank and recomputes the availability fields.
        cb_schrank.setToolTipText("den Schlüssel aus diesem Schrank ausgeben");
        cb_schrank.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                cb_schrankActionPerformed(evt);
            }
        });
        p_ausgabe_sub.add(cb_schrank);

        l_anzVerfuegbar.setHorizontalAlignment(SwingConstants.RIGHT);
        l_anzVerfuegbar.setText("Anzahl verfügbar");
        p_ausgabe_sub.add(l_anzVerfuegbar);

        // Filled by updateEingabemaske with the cabinet or overall availability, clamped to zero.
        e_anzVerfuegbar.setEditable(false);
        e_anzVerfuegbar.setToolTipText("gibt an wie oft der Schlüssel im gewählten Schrank bzw. insgesamt noch verfügbar sein müsste");
        p_ausgabe_sub.add(e_anzVerfuegbar);

        l_anzahl.setHorizontalAlignment(SwingConstants.RIGHT);
        l_anzahl.setText("Anzahl ausgeben");
        p_ausgabe_sub.add(l_anzahl);

        // Starts at 1 with minimum 1, step 1 and no upper bound. The upper limit is enforced only
        // when saving, against the computed availability.
        s_anzahl.setModel(new SpinnerNumberModel(1, 1, null, 1));
        s_anzahl.setToolTipText("gibt die übergebene Stückzahl an");
        // Every spinner change recomputes the "Anzahl neu" field from the current availability.
        s_anzahl.addChangeListener(new ChangeListener()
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

        // Shows availability minus the spinner value, never below zero.
        e_anzNeu.setEditable(false);
        e_anzNeu.setToolTipText("gibt an wieviele Schlüssel nach der Übergabe verfügbar sein müssten");
        p_ausgabe_sub.add(e_anzNeu);

        // When ticked, b_ausfuehren prints a single receipt for the protocol entry that was just
        // saved.
        cb_quittung.setText("Einzel-Ausgabe-Quittung drucken");

        b_ausfuehren.setFont(new Font("Tahoma", 1, 11));
        b_ausfuehren.setIcon(new ImageIcon(getClass().getResource("/smp1/berechnen.png"))); 
        b_ausfuehren.setText("Ausgeben");
        b_ausfuehren.setToolTipText("Ausgabe erfassen");
        b_ausfuehren.setFocusable(false);
        b_ausfuehren.setHorizontalTextPosition(SwingConstants.CENTER);
        b_ausfuehren.setVerticalAlignment(SwingConstants.BOTTOM);
        b_ausfuehren.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_ausfuehren.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                b_ausfuehrenActionPerformed(evt);
            }
        });

        // Prints a collective receipt for the contact currently chosen in kontaktAuswahl,
        // independent of the selected key.
        bQuittung.setFont(new Font("Tahoma", 1, 11));
        bQuittung.setIcon(new ImageIcon(getClass().getResource("/smp1/drucken.png"))); 
        bQuittung.setText("Sammel-Quittung");
        bQuittung.setToolTipText("Quittung für alle heute erfassten Ausgaben an diesen Besitzer");
        bQuittung.setFocusable(false);
        bQuittung.setHorizontalTextPosition(SwingConstants.CENTER);
        bQuittung.setVerticalAlignment(SwingConstants.BOTTOM);
        bQuittung.setVerticalTextPosition(SwingConstants.BOTTOM);
        bQuittung.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                bQuittungActionPerformed(evt);
            }
        });

        // The form fields sit at the top at a fixed 332-pixel height. The contact chooser takes
        // the remaining height, and the two action buttons share the bottom row.
        GroupLayout p_ausgabeLayout = new GroupLayout(p_ausgabe);
        p_ausgabe.setLayout(p_ausgabeLayout);
        p_ausgabeLayout.setHorizontalGroup(
            p_ausgabeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(p_ausgabe_sub, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 383, 32767)
            .addGroup(p_ausgabeLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(p_ausgabeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(kontaktAuswahl, GroupLayout.DEFAULT_SIZE, 363, 32767)
                    .addGroup(GroupLayout.Alignment.TRAILING, p_ausgabeLayout.createSequentialGroup()
                        .addGap(0, 0, 32767)
                        .addComponent(cb_quittung, GroupLayout.PREFERRED_SIZE, 215, GroupLayout.PREFERRED_SIZE))
                    .addGroup(GroupLayout.Alignment.TRAILING, p_ausgabeLayout.createSequentialGroup()
                        .addComponent(b_ausfuehren, GroupLayout.PREFERRED_SIZE, 157, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 65, 32767)
                        .addComponent(bQuittung, GroupLayout.PREFERRED_SIZE, 145, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        p_ausgabeLayout.setVerticalGroup(
            p_ausgabeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, p_ausgabeLayout.createSequentialGroup()
                .addComponent(p_ausgabe_sub, GroupLayout.PREFERRED_SIZE, 332, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(cb_quittung)
                .addGap(7, 7, 7)
                .addComponent(kontaktAuswahl, GroupLayout.DEFAULT_SIZE, 171, 32767)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(p_ausgabeLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(b_ausfuehren)
                    .addComponent(bQuittung))
                .addContainerGap())
        );

        GroupLayout p_rechtsLayout = new GroupLayout(p_rechts);
        p_rechts.setLayout(p_rechtsLayout);
        p_rechtsLayout.setHorizontalGroup(
            p_rechtsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(p_ausgabe, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767)
        );
        p_rechtsLayout.setVerticalGroup(
            p_rechtsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(p_ausgabe, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767)
        );

        // The issue form is placed east, so the key list on the left takes all extra width.
        add(p_rechts, BorderLayout.EAST);
    }

    /**
     * Keeps "Anzahl neu" in step with the spinner without saving anything.
     */
    private void s_anzahlStateChanged (ChangeEvent evt)
    {
       updateEingabemaske();
    }

    /**
     * selectedSchrank must be updated before the form refresh, because updateEingabemaske chooses
     * between the cabinet and overall figures based on it.
     */
    private void cb_schrankActionPerformed (ActionEvent evt)
    {
       selectSchrankAusCB();
       updateEingabemaske();
    }

    /**
     * Any type-filter change re-queries the table. The "alle" entry is a String, so updateTable
     * adds no type condition for it.
     */
    private void cb_schluesseltypActionPerformed (ActionEvent evt)
    {
       updateTable();
    }

    /**
     * Acts only on double clicks with a loaded key. It obtains the key data module frame through
     * ModulFunktionen and asks its SchluesselPanel to show the key by id.
     */
    private void e_bezeichnungMouseClicked (MouseEvent evt)
    {
       if (evt.getClickCount() == 2 && selectedSchluessel.id > 0)
       {
          SchluesselDatenFrame f = (SchluesselDatenFrame) ModulFunktionen.getModulInstanz(SchluesselDatenFrame.class, true);
          SchluesselPanel p = (SchluesselPanel) f.getTabPanel(SchluesselPanel.class);
          p.zeigeSchluesselInTabelleByID(selectedSchluessel.id);
       }
    }

    /**
     * Same navigation as the name field, so either read-only field works as a link to the key.
     */
    private void e_zusatzMouseClicked (MouseEvent evt)
    {
       if (evt.getClickCount() == 2 && selectedSchluessel.id > 0)
       {
          SchluesselDatenFrame f = (SchluesselDatenFrame) ModulFunktionen.getModulInstanz(SchluesselDatenFrame.class, true);
          SchluesselPanel p = (SchluesselPanel) f.getTabPanel(SchluesselPanel.class);
          p.zeigeSchluesselInTabelleByID(selectedSchluessel.id);
       }
    }

    /**
     * With type search enabled in Config, every key release re-queries the table; otherwise only
     * Enter does.
     */
    private void e_textfilterKeyReleased (KeyEvent evt)
    {
       if (Config.isTypeSearch() || evt.getKeyCode() == KeyEvent.VK_ENTER)
       {
          updateTable();
       }
    }

    /**
     * The row id only gates the action. The id passed on is selectedSchluessel.id, which the
     * selection listener set when the row was selected.
     */
    private void t_schluessellisteMouseClicked (MouseEvent evt)
    {
       if (evt.getClickCount()==2)
       {
          int id = tSchluessel.getSelectedId();
          if (id > 0)
          {
             SchluesselDatenFrame f = (SchluesselDatenFrame) ModulFunktionen.getModulInstanz(SchluesselDatenFrame.class, true);
             SchluesselPanel p = (SchluesselPanel) f.getTabPanel(SchluesselPanel.class);
             p.zeigeSchluesselInTabelleByID(selectedSchluessel.id);
          }
       }
    }

    /**
     * Without a loaded key, a hint appears anchored at the key table instead of switching modules.
     */
    private void b_schluesselActionPerformed (ActionEvent evt)
    {
       if (selectedSchluessel.id > 0)
       {
          SchluesselDatenFrame f = (SchluesselDatenFrame) ModulFunktionen.getModulInstanz(SchluesselDatenFrame.class, true);
          SchluesselPanel p = (SchluesselPanel) f.getTabPanel(SchluesselPanel.class);
          p.zeigeSchluesselInTabelleByID(selectedSchluessel.id);
       }
       else
       {
          InfoWindow.open("kein Schlüssel ausgewählt", t_schluesselliste);
       }
    }

    /**
     * Opens the protocol view in the key management frame, filtered to the selected key.
     */
    private void b_protokollActionPerformed (ActionEvent evt)
    {
       if (selectedSchluessel.id > 0)
       {
          SchluesselVerwaltungFrame f = (SchluesselVerwaltungFrame) ModulFunktionen.getModulInstanz(SchluesselVerwaltungFrame.class, true);
          ProtokollAnzeige p = (ProtokollAnzeige) f.getTabPanel(ProtokollAnzeige.class);
          p.zeigeProtokollBySchluessel(selectedSchluessel);
       }
       else
       {
          InfoWindow.open("kein Schlüssel ausgewählt", t_schluesselliste);
       }
    }

    /**
     * A receipt is printed only when schluesselAusgeben returned an entry, meaning every check
     * passed and the data was saved, and only when the checkbox is ticked.
     */
    private void b_ausfuehrenActionPerformed (ActionEvent evt)
    {
      Protokolleintrag pe = schluesselAusgeben();
 
      if (pe != null && cb_quittung.isSelected())
      {
         Druck.ausgabeQuittung(pe);
      }
    }

    private void e_bearbeiterMouseClicked (MouseEvent evt)
    {
       benutzerWechselnInfo();
    }

    private void cb_schliessanlageActionPerformed (ActionEvent evt)
    {
       updateTable();
    }

    /**
     * Requires a contact id greater than 0. It loads entries for that contact through
     * loadFuerSammelQuittung, reports an error when the list is empty, and otherwise prints them
     * all on one receipt.
     */
    private void bQuittungActionPerformed (ActionEvent evt)
    {
      int idK = kontaktAuswahl.getKontaktId();
      if (idK <= 0)
      {
         TCMsg.error(null, "Es ist kein Kontakt als neuer Besitzer ausgewählt");
         return;
      }
      ArrayList<Protokolleintrag> list = Protokolleintrag.loadFuerSammelQuittung(idK, 0);
      if (TCList.isEmpty(list))
      {
         TCMsg.error(null, "Für den ausgewählten Kontakt wurden keine heute erfassten Ausgaben gefunden");
         return;
      }
      Druck.sammelQuittung(list, true);
   }

    /**
     * Public, so other code can show the same explanation about who counts as the clerk.
     */
    public void benutzerWechselnInfo ()
    {
       String bearbeiterWechselnInfoMessage = "Der Bearbeiter ist der aktuell am System angemeldete Benutzer.\nNeue Benutzer können unter Einstellungen > Benutzer erstellt werden.";
       Message.info(bearbeiterWechselnInfoMessage);
    }
   
    /**
     * Re-reads the key from the table and the cabinet from the combo so the saved data matches
     * what is on screen. It checks, in order: key, issue date, return date order, count,
     * availability, new holder, and confirmation of a missing return date. Any failed check
     * returns null before anything is written. On success the entry is returned for receipt
     * printing.
     */
    private Protokolleintrag schluesselAusgeben ()
    {
       selectSchluessel();
       selectSchrankAusCB();

       // Frist anlegen und füllen
       Frist f = new Frist();
       f.id_schluessel = selectedSchluessel.id;
       // A fresh Schluessel from selectSchluessel fails here whenever no table row is selected.
       if (f.id_schluessel <= 0)
       {
          InfoWindow.open("kein Schlüssel markiert", t_schluesselliste);
          return null;
       }
       f.bemerkungen = e_bemerkungen.getText();

       // Ausgabedatum
       Calendar ausgabeDatum = duf_datumAusgabe.getCalendar();
       // An issue date is required; onInit presets it to the current time.
       if (ausgabeDatum != null)
       {
          f.date_ausgabe = ausgabeDatum;
       }
       else
       {
          InfoWindow.open("kein Ausgabedatum", duf_datumAusgabe);
          return null;
       }

       // The return date is optional. It is rejected only when it is strictly earlier than the
       // issue date, so the same moment passes and a day earlier aborts.
       Calendar rueckgabeDatum = duf_datumRueckgabe.getCalendar();
       if (rueckgabeDatum != null)
       {
          if (rueckgabeDatum.compareTo(ausgabeDatum) < 0)
          {
             InfoWindow.open("Rückgabedatum liegt vor dem Ausgabedatum", duf_datumRueckgabe);
             return null;
          }
          f.date_rueckgabe = rueckgabeDatum;
       }

       // getAnzahlFromSpinner yields 0 for a non-Integer value, and the check below rejects that.
       Integer ausgabeZahl = getAnzahlFromSpinner();

       if (ausgabeZahl > 0)
       {
          f.anzahl = ausgabeZahl;
       }
       else
       {
          Message.error("Bitte geben Sie an, wieviele Schlüssel ausgegeben werden sollen.");
          return null;
       }

       // wenn aus spez. Schrank ausgegen werden soll, nur bis zur Anzahl des Schranks
       if (selectedSchrank != null && selectedSchrank.id <= 0)
       {
          // Without a cabinet, the count is compared with overall availability. For example, with
          // anzVerfuegbar 3, issuing 4 aborts and issuing 3 passes.
          SchluesselVerfuegbarkeit verf = new SchluesselVerfuegbarkeit(selectedSchluessel);
          if (ausgabeZahl > verf.anzVerfuegbar)
          {
             Message.error("Es sollen mehr Schlüssel ausgegeben werden, als verfügbar sind.");
             return null;
          }
       }
       else
       {
          // With a cabinet, only that cabinet's stock anzahlImSchrank limits the count, even if
          // more keys exist elsewhere.
          SchluesselVerfuegbarkeit verf = new SchluesselVerfuegbarkeit(selectedSchluessel, selectedSchrank);
          if (ausgabeZahl > verf.anzahlImSchrank)
          {
             Message.error("Es sollen mehr Schlüssel ausgegeben werden, als verfügbar sind.");
             return null;
          }
       }

       // The new holder comes from kontaktAuswahl; an id of 0 or below means no holder was picked.
       f.id_kontakt = kontaktAuswahl.getKontaktId();
       if (f.id_kontakt <= 0)
       {
          Message.error("Es wurde kein neuer Schlüsselbesitzer angegeben.");
          return null;
       }

       // ohne Rückgabedatum nachfragen
       if (rueckgabeDatum == null)
       {
          // Declining the prompt aborts without saving. Confirming keeps the Frist without a
          // return date.
          boolean yes = Message.yesNo("Es wurde kein Rückgabedatum festgelegt.\nSoll der Schlüssel ohne Rückgabedatum ausgegeben werden?");

          if (!yes)
          {
             return null;
          }
          f.date_rueckgabe = rueckgabeDatum;
       }

       // Schlüssel aus dem Schrank entnehmen
       if (selectedSchrank != null && selectedSchrank.id > 0)
       {
          // The cabinet's Ablage row loses the issued count; for example, 5 hooks and 2 issued
          // leaves 3. If no row exists for this cabinet and key, no stock is changed. This happens
          // before the Frist is saved, so a failed Frist save leaves the hook count already
          // lowered.
          Ablage a = Ablage.loadByIdSchrankIdSchluessel(selectedSchrank.id, selectedSchluessel.id);
          if (a != null)
          {
             a.aktuelleAnzahlHaken -= getAnzahlFromSpinner();
             a.save();
          }
       }
      
       // als Tabelleneintrag speichern
       f.save();
      
       // Warnung ausgeben, wenn insgesamt weniger Schlüssel vorhanden sind,
       // als durch Ausgabe erfasst werden
      SchluesselVerfuegbarkeit sv = new SchluesselVerfuegbarkeit(selectedSchluessel);
       // Availability is recomputed after saving. Cabinet stock plus keys held by persons is
       // compared with the stored total. For example, a total of 10 against 8 in cabinets plus 3
       // with persons gives 11, so the user is asked; accepting sets anzahlInsgesamt to 11 and
       // saves the key. The question is also asked when the computed figures are not valid.
       int anzahlErmittelt = sv.anzahlInAllenSchraenken + sv.anzahlBeiPersonen;
       if (!sv.istGueltig || (selectedSchluessel.anzahlInsgesamt < anzahlErmittelt))
       {
          boolean yesNo = Message.yesNo("Der für den ausgewählten Schlüssel angegebene Wert 'Anzahl insgesamt'\n" +
                "ist kleiner als der aus der Datenbank ermittelte Wert:\n\n" +
                "Anzahl insgesamt - durch den Benutzer angegeben: " + Integer.toString(selectedSchluessel.anzahlInsgesamt) +
                "\nAnzahl ermittelt - in Schränken oder bei Personen: " + Integer.toString(sv.anzahlInAllenSchraenken+sv.anzahlBeiPersonen) +
                "\n\n" +
                "Soll der Wert 'Anzahl insgesamt' automatisch korrigiert werden?");
          if (yesNo)
          {
             selectedSchluessel.anzahlInsgesamt = sv.anzahlInAllenSchraenken+sv.anzahlBeiPersonen;
             selectedSchluessel.save();
          }
       }

       // Ausgabe noch ins Protokoll eintragen
       Protokolleintrag pe = new Protokolleintrag();
       // The protocol entry copies count, holder and key from the Frist. datum_aktion records when
       // the entry was made, and datum_uebergabe records the issue date.
       pe.aktion = 0;
       pe.anzahl = f.anzahl;
       pe.bemerkungen = e_bemerkungen.getText();
       pe.datum_aktion = Calendar.getInstance();
       pe.datum_uebergabe = f.date_ausgabe;
       pe.id_kontakt = f.id_kontakt;
       pe.id_schluessel = f.id_schluessel;

       // Sachbearbeiter
       if (sachbearbeiter != null && sachbearbeiter.getUserId() > 0)
       {
          // The clerk id is set only when the last form refresh loaded a logged-in user with a
          // positive id.
          pe.id_sachbearbeiter = sachbearbeiter.getUserId();
       }

       // Anzeigewerte setzen
       pe.bez_schluessel_view = selectedSchluessel.bezeichnung;
       // Display names are stored with the entry: the key name, plus the holder's name when
       // SchluesselPerson finds the contact.
       SchluesselPerson p = SchluesselPerson.loadById(kontaktAuswahl.getKontaktId());
       if (p != null && p.id_kontakt > 0)
       {
          pe.bez_kontakt_view = p.name;
       }

       pe.save();
       // Datumswerte nach dem Speichern umsetzen
       pe.datum_uebergabe = f.date_rueckgabe;
       pe.datum_aktion    = f.date_ausgabe;

       // Info ausgeben
       Message.info("Die Ausgabe des Schlüssels wurde gespeichert.");

       // neu aufbauen
       updateEingabemaske();
       // Refreshing the form shows the reduced availability; the key table itself is not
       // re-queried.
       return pe;
    }

    /**
     * Selects the key's row by id. If the current filters hide it, all filters are cleared, the
     * table is re-queried, and the selection is tried once more. The key is then loaded and the
     * form refreshed.
     */
    protected void zeigeSchluessel (Schluessel s)
    {
       if (s != null && s.id > 0)
       {
          boolean selOk = tSchluessel.selectRowById(s.id);
          if (!selOk)
          {
             e_textfilter.setText("");
             cb_schluesseltyp.setSelectedIndex(-1);
             cb_schliessanlage.setSelectedIndex(-1);
             updateTable();
             tSchluessel.selectRowById(s.id);
          }
          selectSchluessel();
          updateEingabemaske();
       }
    }

    // Schrank aus Combobox holen
    private void selectSchrankAusCB ()
    {
       // Starts from a fresh Schrank, so the "-" entry or an empty combo leaves a non-null cabinet
       // that the id <= 0 checks treat as no cabinet.
       selectedSchrank = new Schrank();
       Object o = cb_schrank.getSelectedItem();
       if (o != null && o instanceof Schrank)
       {
          selectedSchrank = (Schrank) o;
       }
    }
    
    private void selectSchluessel ()
    {
       // Falls back to a fresh Schluessel when no row is selected. If loadById returns null,
       // updateEingabemaske replaces it with an empty key.
       selectedSchluessel = new Schluessel();
       int selId = tSchluessel.getSelectedId();
       if (selId > 0)
       {
          selectedSchluessel = Schluessel.loadById(selId);
       }
    }

    private void updateSchrankCB (int id)
    {
       // The String "-" is added first and, as the first element of a new DefaultComboBoxModel,
       // becomes the selection. After a key change the cabinet therefore reverts to "no cabinet"
       // until the user picks one holding the key.
       DefaultComboBoxModel cb = new DefaultComboBoxModel();
      ArrayList<Schrank> schrankListe = Schrank.loadByIdSchluessel(id);
       cb.addElement("-");
       for (Schrank s:schrankListe)
       {
          cb.addElement(s);
       }
       cb_schrank.setModel(cb);
    }

    // Eingabemaske mit den Werten des gewählten Schlüssels füllen
    private void updateEingabemaske ()
    {
       // Guards against a null from Schluessel.loadById so the text fields below can be filled.
       if (selectedSchluessel == null)
       {
          selectedSchluessel = new Schluessel();
       }
       e_bezeichnung.setText(selectedSchluessel.bezeichnung);
       e_zusatz.setText(selectedSchluessel.zusatzbezeichnung);

       // ohne oder mit Schrank
       if (selectedSchrank != null && selectedSchrank.id <= 0)
       {
          // No cabinet: the shown availability is anzVerfuegbar clamped at 0, and the new value is
          // anzVerfuegbar minus the spinner, clamped at 0. For example, 2 available and 3
          // requested shows 2 and 0. If the figures are not valid, both fields keep their previous
          // text.
          SchluesselVerfuegbarkeit verf = new SchluesselVerfuegbarkeit(selectedSchluessel);
          if (verf.istGueltig)
          {
             int anzVerf = verf.anzVerfuegbar;
             if (anzVerf < 0)
                anzVerf = 0;
             e_anzVerfuegbar.setText(Integer.toString(anzVerf));
             int anz = getAnzahlFromSpinner();
             int anzNeu = verf.anzVerfuegbar - anz;
             if (anzNeu < 0)
             {
                anzNeu = 0;
             }
             e_anzNeu.setText(Integer.toString(anzNeu));
          }
       }
       else if (selectedSchrank != null && selectedSchrank.id > 0)
       {
          // Cabinet case: the same arithmetic uses anzahlImSchrank. Invalid figures show 0 in both
          // fields instead of keeping old values.
          SchluesselVerfuegbarkeit verf = new SchluesselVerfuegbarkeit(selectedSchluessel, selectedSchrank);
          if (verf.istGueltig)
          {
             int anzVerf = verf.anzahlImSchrank;
             if (anzVerf < 0)
                anzVerf = 0;
             e_anzVerfuegbar.setText(Integer.toString(anzVerf));
             int anz = getAnzahlFromSpinner();
             int anzNeu = verf.anzahlImSchrank - anz;
             if (anzNeu < 0)
             {
                anzNeu = 0;
             }
             e_anzNeu.setText(Integer.toString(anzNeu));
          }
          else
          {
             e_anzVerfuegbar.setText("0");
             e_anzNeu.setText("0");
          }
       }
       // The clerk is re-read from the current login on every refresh. The field keeps its old
       // text when no user with a positive id is found.
       sachbearbeiter = User.loadById(Main.getUserId());
       if (sachbearbeiter != null && sachbearbeiter.getUserId() > 0)
       {
          e_bearbeiter.setText(sachbearbeiter.getName());
       }
    }

    /**
     * Builds one condition: a text search over name and additional name, plus type and
     * locking-system equality only when a real object is selected, not the "alle" String.
     * tSchluessel then reloads with that condition.
     */
    protected void updateTable()
    {
      DBRead sq = new DBRead();
      sq.addMultiColumnSearch("BEZEICHNUNG, ZUSATZBEZEICHNUNG", e_textfilter.getText());
   
      Object o1 = cb_schluesseltyp.getSelectedItem();
      if (o1 instanceof SchluesselTyp)
      {
         SchluesselTyp s = (SchluesselTyp) o1;
         sq.addBedingung("SCHLUESSELTYP", "=", s.id_typ);
      }
      Object o2 = cb_schliessanlage.getSelectedItem();
      if (o2 instanceof Schliessanlage)
      {
         Schliessanlage s = (Schliessanlage) o2;
         sq.addBedingung("ID_SCHLIESSANLAGE", "=", s.id);
      }
   
      tSchluessel.setBedingung(sq.getBedingung());
      tSchluessel.update();
   }

   @Override
   protected void onInit()
   {
      // Schliessanlagen
       DefaultComboBoxModel cbSchliessanlagenfilter = new DefaultComboBoxModel();
      // "alle" is the first entry and therefore the default; updateTable adds no condition for it
      // because it is not a Schliessanlage.
      ArrayList<Schliessanlage> anlagen = Schliessanlage.loadAlle();
       cbSchliessanlagenfilter.addElement("alle");
       for (Schliessanlage s : anlagen)
          cbSchliessanlagenfilter.addElement(s);
       cb_schliessanlage.setModel(cbSchliessanlagenfilter);

       // "Kontakt" für Übergabe
       kontaktAuswahl.init("Neuer Besitzer", false, false, true, 2, false);

       // Datum der Ausgabe standardmäßig aufs aktuelle Datum stellen
       duf_datumAusgabe.setCalendar(Calendar.getInstance());
       
       // Schlüsseltyp lesen
      ArrayList<SchluesselTyp> typListe = SchluesselTyp.getAlleTypen();
      // Maps each type id to its abbreviation. The map is used as the parser for the SCHLUESSELTYP
      // column, so the table shows abbreviations instead of ids.
      ArrayList<ComboItem> cbItems = new ArrayList<>();
       for (SchluesselTyp t : typListe)
       {
          cbItems.add(new ComboItem(t.id_typ, t.getAbkrzg()));
       }

       // The JXTable is bound to the SV_SCHLUESSEL table before any columns are added; the filter
       // combos below do not depend on this binding.
       tSchluessel.setTable(t_schluesselliste);
       tSchluessel.setTableName("SV_SCHLUESSEL", null);
       tSchluessel.addColumn( "SCHLUESSELTYP", "Typ", true);
       tSchluessel.setParser( "SCHLUESSELTYP", cbItems);
       tSchluessel.addColumn( "BEZEICHNUNG", "Schlüsselbezeichnung", true);
       tSchluessel.addColumn( "ZUSATZBEZEICHNUNG", "Zusatzbezeichnung", true);

       // The type filter gets its own list of SchluesselTyp objects behind an "alle" entry, so
       // updateTable can test for the type with instanceof.
       DefaultComboBoxModel cbSchluesseltypfilter = new DefaultComboBoxModel();
      ArrayList<SchluesselTyp> gefilterteSchluesselListe = SchluesselTyp.getAlleTypen();
       cbSchluesseltypfilter.addElement("alle");
       for (SchluesselTyp s:gefilterteSchluesselListe)
       {
          cbSchluesseltypfilter.addElement(s);
       }
       cb_schluesseltyp.setModel(cbSchluesseltypfilter);

       // Adjusting events during a drag are skipped. The order matters: load the key, rebuild the
       // cabinet combo for its id, read the now-default cabinet, then refresh the form.
       ListSelectionListener lslSchluessel = new ListSelectionListener() {
          public void valueChanged (ListSelectionEvent e) {
             if (e.getValueIsAdjusting())
             {
                return;
             }
             selectSchluessel();
             updateSchrankCB(selectedSchluessel.id);
             selectSchrankAusCB();
             updateEingabemaske();
          }
       };
       tSchluessel.setSelectionListener(lslSchluessel);
       // Single selection keeps getSelectedId and selectedSchluessel referring to exactly one row.
       t_schluesselliste.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
   }

   /**
    * Returns 0 instead of failing when the spinner value is not an Integer. schluesselAusgeben
    * rejects that 0, and updateEingabemaske treats it as nothing requested.
    */
   private int getAnzahlFromSpinner()
   {
      Object o = s_anzahl.getValue();
      if (o instanceof Integer)
         return ((Integer) o);
      return 0;
   }



   /**
    * Holds the query, columns and selection listener for t_schluesselliste. It is final because
    * onInit binds it once and updateTable reuses it.
    */
   private final TableX tSchluessel = new TableX("SV_Ausgabe");
   
    private JButton bQuittung;
    private JButton b_ausfuehren;
    private JButton b_protokoll;
    private JButton b_schluessel;
    private JCheckBox cb_quittung;
    private JComboBox cb_schliessanlage;
    private JComboBox cb_schluesseltyp;
    private JComboBox cb_schrank;
    private DatumsUhrzeitFeld duf_datumAusgabe;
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
    private JLabel l_beschreibung;
    private JLabel l_bezeichnung;
    private JLabel l_datumAusgabe;
    private JLabel l_datumRueckgabe;
    private JLabel l_schliessanlage;
    private JLabel l_schluesseltyp;
    private JLabel l_schrank;
    private JLabel l_textfilter;
    private JLabel l_zusatz;
    private JPanel pFilter;
    private JPanel p_ausgabe;
    private JPanel p_ausgabe_sub;
    private JPanel p_links;
    private JPanel p_rechts;
    private JSpinner s_anzahl;
    private JScrollPane sp_schluesselliste;
    private JXTable t_schluesselliste;
    private JToolBar tb_schluessel;

}
