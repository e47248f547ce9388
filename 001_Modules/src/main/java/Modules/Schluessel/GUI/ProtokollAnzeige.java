/*
 * Shows the key log (table SV_PROTOKOLL) in a filterable table, and lets the user jump from a
 * selected entry to the key, the person or the return form, print the log, or delete entries.
 * Every filter control ends up calling updateTable: the action checkboxes, the search-type combo,
 * the text field, the two date-range choosers, and the building, locking-system, department and
 * position combos. updateTable turns their current state into a DBRead condition and hands it to
 * the TableX wrapper tProtokoll, which runs the query. onInit fills the combos and defines the
 * table columns, and only at its end sets sucheAktiv. Until then updateTable returns at once, so
 * events fired during setup never query. Selecting a table row reloads selectedEintrag from the
 * database, and the navigation buttons read that field.
 */
package Modules.Schluessel.GUI;

import Control.DBAccess.Config;
import Control.Main;

import Desktop.InfoWindow;
import Desktop.ModulFunktionen;

import Layouts.FormularLayout;
import Layouts.HorizontalLayout;
import Layouts.VerticalLayout;

import Model.ComboItem;

import Modules.Schluessel.Control.Druck;
import Modules.Schluessel.Model.Frist;
import Modules.Schluessel.Model.Gebaeude;
import Modules.Schluessel.Model.Option;
import Modules.Schluessel.Model.Protokolleintrag;
import Modules.Schluessel.Model.Schliessanlage;
import Modules.Schluessel.Model.Schluessel;
import Modules.Schluessel.Model.SchluesselPerson;
import Modules.Schluessel.Model.Tuer;

import Tools.Beans.DatumVonBisChooser;
import Tools.DBRead;
import Tools.Pakete.TabSystem.AbstractTabPanel;
import Tools.Pakete.Tables.TableX;
import Tools.TC.TCMsg;
import Tools.Tables.Renderer;
import Tools.ToolClass;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

/**
 * Tab panel whose framework hooks are getTitel for the tab label, onInit for the one-time setup of
 * data and table, and onUpdate for refreshing.
 */
public class ProtokollAnzeige extends AbstractTabPanel {

    /**
     * Creates new form ProtokollAnzeige
     */
    public ProtokollAnzeige() {
        // Builds the widgets and listeners only; nothing that needs the database happens here,
        // because sucheAktiv is still false and updateTable ignores every event.
        initComponents();
    }

    @Override
    protected String getTitel() {
        return "Protokoll";
    };

    @Override
    protected void onUpdate() {
        // Runs the full filter query again, but only after onInit has set sucheAktiv; before that
        // it is a no-op.
        updateTable();
    }
    // Variables declaration - do not modify                     
    private JButton bAktualisieren;
    private JButton bLoeschen;
    private JButton b_druck;
    private JButton b_person;
    private JButton b_rueckgabe;
    private JButton b_schluessel;
    private JComboBox cAbteilung;
    private JComboBox cGebaeude;
    private JComboBox cPosition;
    private JComboBox cSchliessanlage;
    private JComboBox cb_protokoll;
    /**
     * The six action checkboxes are copied into boolean fields by readCheckboxes, except
     * chFristAenderung, which updateTable reads directly from the widget.
     */
    private JCheckBox ch_ausgabe;
    private JCheckBox ch_defekt;
    private JCheckBox ch_nachgeliefert;
    private JCheckBox ch_rueckgabe;
    private JCheckBox ch_verlust;
    private JCheckBox ch_wiedergefunden;
    private JCheckBox chFristAenderung;
    private DatumVonBisChooser dProtokoll;
    private DatumVonBisChooser dUebergabe;
    private JTextField e_textfilter;
    private JLabel lAbteilung;
    private JLabel lGebaeude;
    private JLabel lPosition;
    private JLabel lSchliessanlage;
    private JLabel l_protokoll;
    private JLabel l_textfilter;
    private JPanel pAktionenFilter;
    private JPanel pCombos;
    private JPanel pDatum;
    private JPanel pOben;
    private JPanel pSuche;
    private JPanel pTabelle;
    private JPanel pTextSuche;
    private JPanel pTextUndDatum;
    private JScrollPane sp_protokoll;
    private JXTable t_protokoll;
    private JToolBar tb_protokoll;
    // End of variables declaration  

    private void initComponents() {

        pTabelle = new JPanel();
        sp_protokoll = new JScrollPane();
        t_protokoll = new JXTable();
        pOben = new JPanel();
        pAktionenFilter = new JPanel();
        ch_ausgabe = new JCheckBox();
        ch_rueckgabe = new JCheckBox();
        ch_verlust = new JCheckBox();
        ch_wiedergefunden = new JCheckBox();
        ch_defekt = new JCheckBox();
        ch_nachgeliefert = new JCheckBox();
        chFristAenderung = new JCheckBox();
        pSuche = new JPanel();
        pTextUndDatum = new JPanel();
        pTextSuche = new JPanel();
        l_protokoll = new JLabel();
        cb_protokoll = new JComboBox<Option>();
        l_textfilter = new JLabel();
        e_textfilter = new JTextField();
        pDatum = new JPanel();
        dProtokoll = new DatumVonBisChooser();
        dUebergabe = new DatumVonBisChooser();
        pCombos = new JPanel();
        lGebaeude = new JLabel();
        cGebaeude = new JComboBox<Gebaeude>();
        lSchliessanlage = new JLabel();
        cSchliessanlage = new JComboBox<Schliessanlage>();
        lAbteilung = new JLabel();
        cAbteilung = new JComboBox<String>();
        lPosition = new JLabel();
        cPosition = new JComboBox<String>();
        tb_protokoll = new JToolBar();
        bAktualisieren = new JButton();
        b_schluessel = new JButton();
        b_person = new JButton();
        b_rueckgabe = new JButton();
        b_druck = new JButton();
        bLoeschen = new JButton();

        setLayout(new BorderLayout());

        pTabelle.setBorder(BorderFactory.createTitledBorder("Protokoll"));
        pTabelle.setLayout(new BorderLayout());

        // Starts with an empty model without columns; the real columns are defined through
        // tProtokoll in onInit.
        t_protokoll.setModel(new DefaultTableModel(new Object[][]{}, new String[]{

        }));
        sp_protokoll.setViewportView(t_protokoll);

        pTabelle.add(sp_protokoll, BorderLayout.CENTER);

        add(pTabelle, BorderLayout.CENTER);

        pOben.setPreferredSize(new java.awt.Dimension(881, 200));
        pOben.setLayout(new BorderLayout());

        pAktionenFilter.setBorder(BorderFactory.createTitledBorder("Aktionen anzeigen"));
        pAktionenFilter.setLayout(new VerticalLayout());

        // Every action checkbox starts selected, which matches the true defaults of the boolean
        // fields, so the first query includes all action codes 0 to 6.
        ch_ausgabe.setSelected(true);
        ch_ausgabe.setText("Ausgabe");
        ch_ausgabe.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                checkboxActionPerformed(evt);
            }
        });
        pAktionenFilter.add(ch_ausgabe);

        ch_rueckgabe.setSelected(true);
        ch_rueckgabe.setText("Rückgabe");
        ch_rueckgabe.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                checkboxActionPerformed(evt);
            }
        });
        pAktionenFilter.add(ch_rueckgabe);

        ch_verlust.setSelected(true);
        ch_verlust.setText("Verlust");
        ch_verlust.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                checkboxActionPerformed(evt);
            }
        });
        pAktionenFilter.add(ch_verlust);

        ch_wiedergefunden.setSelected(true);
        ch_wiedergefunden.setText("Wiedergefunden");
        ch_wiedergefunden.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                checkboxActionPerformed(evt);
            }
        });
        pAktionenFilter.add(ch_wiedergefunden);

        ch_defekt.setSelected(true);
        ch_defekt.setText("Defekt");
        ch_defekt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                checkboxActionPerformed(evt);
            }
        });
        pAktionenFilter.add(ch_defekt);

        ch_nachgeliefert.setSelected(true);
        ch_nachgeliefert.setText("Nachlieferung");
        ch_nachgeliefert.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                checkboxActionPerformed(evt);
            }
        });
        pAktionenFilter.add(ch_nachgeliefert);

        chFristAenderung.setSelected(true);
        chFristAenderung.setText("Friständerung");
        chFristAenderung.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                checkboxActionPerformed(evt);
            }
        });
        pAktionenFilter.add(chFristAenderung);

        pOben.add(pAktionenFilter, BorderLayout.WEST);

        pSuche.setBorder(BorderFactory.createTitledBorder("Suche"));
        pSuche.setLayout(new HorizontalLayout());

        pTextUndDatum.setPreferredSize(new java.awt.Dimension(250, 138));
        pTextUndDatum.setLayout(new VerticalLayout());

        pTextSuche.setPreferredSize(new java.awt.Dimension(280, 73));

        FormularLayout layout = new FormularLayout();
        layout.setLabelWidth(70);
        layout.setRowGap(3);
        pTextSuche.setLayout(layout);

        l_protokoll.setHorizontalAlignment(SwingConstants.RIGHT);
        l_protokoll.setText("Suche nach");
        pTextSuche.add(l_protokoll);

        cb_protokoll.setToolTipText("Gibt an, auf was sich der eingegebene Suchtext bezieht");
        // onInit adds these same listeners to both date choosers, so a date change also reaches
        // cb_protokollActionPerformed and refreshes the table.
        cb_protokoll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cb_protokollActionPerformed(evt);
            }
        });
        pTextSuche.add(cb_protokoll);

        l_textfilter.setHorizontalAlignment(SwingConstants.RIGHT);
        l_textfilter.setText("Suchtext");
        pTextSuche.add(l_textfilter);

        e_textfilter.setToolTipText("gibt an welche Zeichenfolge gesucht wird");
        // keyReleased is used so the field's text already contains the typed character when
        // updateTable reads it.
        e_textfilter.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                e_textfilterKeyReleased(evt);
            }
        });
        pTextSuche.add(e_textfilter);

        pTextUndDatum.add(pTextSuche);

        pDatum.setLayout(new GridLayout(2, 1));

        dProtokoll.setLabel("Datum Protokollierung");
        pDatum.add(dProtokoll);

        dUebergabe.setLabel("Datum Übergabe");
        pDatum.add(dUebergabe);

        pTextUndDatum.add(pDatum);

        pSuche.add(pTextUndDatum);

        pCombos.setPreferredSize(new java.awt.Dimension(320, 135));

        FormularLayout layout1 = new FormularLayout();
        layout1.setLabelWidth(80);
        pCombos.setLayout(layout1);

        lGebaeude.setHorizontalAlignment(SwingConstants.RIGHT);
        lGebaeude.setText("Gebäude");
        pCombos.add(lGebaeude);

        cGebaeude.setMaximumRowCount(15);
        cGebaeude.setToolTipText("Zeigt nur Schlüssel an, die Türen im gewählten Gebäude schließen");
        // Selecting "alle" also triggers a query; updateTable then skips the building condition
        // because the item is a String, not a Gebaeude.
        cGebaeude.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                sucheActionPerformed(evt);
            }
        });
        pCombos.add(cGebaeude);

        lSchliessanlage.setHorizontalAlignment(SwingConstants.RIGHT);
        lSchliessanlage.setText("Schließanlage");
        pCombos.add(lSchliessanlage);

        cSchliessanlage.setMaximumRowCount(15);
        cSchliessanlage.setToolTipText("Zeigt nur Schlüssel an, die Türen im gewählten Gebäude schließen");
        cSchliessanlage.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                sucheActionPerformed(evt);
            }
        });
        pCombos.add(cSchliessanlage);

        lAbteilung.setHorizontalAlignment(SwingConstants.RIGHT);
        lAbteilung.setText("Abteilung");
        pCombos.add(lAbteilung);

        cAbteilung.setMaximumRowCount(15);
        cAbteilung.setToolTipText("<html>Personen nach Abteilung filtern<br>\nRechtsklick zum Deaktivieren</html>");
        // Only the department and position combos get this right-click reset; the building and
        // locking-system combos are reset by choosing "alle".
        cAbteilung.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent evt) {
                cComboMouseReleased(evt);
            }
        });
        cAbteilung.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                sucheActionPerformed(evt);
            }
        });
        pCombos.add(cAbteilung);

        lPosition.setHorizontalAlignment(SwingConstants.RIGHT);
        lPosition.setText("Position");
        pCombos.add(lPosition);

        cPosition.setMaximumRowCount(15);
        cPosition.setToolTipText("<html>Personen nach Position filtern<br>\nRechtsklick zum Deaktivieren</html>");
        cPosition.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent evt) {
                cComboMouseReleased(evt);
            }
        });
        cPosition.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                sucheActionPerformed(evt);
            }
        });
        pCombos.add(cPosition);

        pSuche.add(pCombos);

        pOben.add(pSuche, BorderLayout.CENTER);

        add(pOben, BorderLayout.NORTH);

        tb_protokoll.setFloatable(false);
        tb_protokoll.setRollover(true);

        bAktualisieren.setIcon(new ImageIcon(getClass().getResource("/smp1/suchen.png"))); // NOI18N
        bAktualisieren.setText("Aktualisieren");
        bAktualisieren.setToolTipText("Tabelle aktualisieren");
        bAktualisieren.setFocusable(false);
        bAktualisieren.setHorizontalTextPosition(SwingConstants.CENTER);
        bAktualisieren.setVerticalAlignment(SwingConstants.BOTTOM);
        bAktualisieren.setVerticalTextPosition(SwingConstants.BOTTOM);
        bAktualisieren.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bAktualisierenActionPerformed(evt);
            }
        });
        tb_protokoll.add(bAktualisieren);

        b_schluessel.setIcon(new ImageIcon(getClass().getResource("/smp1/aktualisieren.png"))); // NOI18N
        b_schluessel.setText("Zum Schlüssel");
        b_schluessel.setToolTipText("zum Schlüssel des markierten Eintrags wechseln");
        b_schluessel.setFocusable(false);
        b_schluessel.setHorizontalTextPosition(SwingConstants.CENTER);
        b_schluessel.setVerticalAlignment(SwingConstants.BOTTOM);
        b_schluessel.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_schluessel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_schluesselActionPerformed(evt);
            }
        });
        tb_protokoll.add(b_schluessel);

        b_person.setIcon(new ImageIcon(getClass().getResource("/smp1/aktualisieren.png"))); // NOI18N
        b_person.setText("Zum Schlüsselbesitzer");
        b_person.setToolTipText("zum Schlüsselbesitzer des markierten Eintrags wechseln");
        b_person.setFocusable(false);
        b_person.setHorizontalTextPosition(SwingConstants.CENTER);
        b_person.setVerticalAlignment(SwingConstants.BOTTOM);
        b_person.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_person.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_personActionPerformed(evt);
            }
        });
        tb_protokoll.add(b_person);

        b_rueckgabe.setIcon(new ImageIcon(getClass().getResource("/smp1/aktualisieren.png"))); // NOI18N
        b_rueckgabe.setText("Zur Rückgabe");
        b_rueckgabe.setToolTipText("zur Schlüsselrückgabe wechseln");
        b_rueckgabe.setFocusable(false);
        b_rueckgabe.setHorizontalTextPosition(SwingConstants.CENTER);
        b_rueckgabe.setVerticalAlignment(SwingConstants.BOTTOM);
        b_rueckgabe.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_rueckgabe.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_rueckgabeActionPerformed(evt);
            }
        });
        tb_protokoll.add(b_rueckgabe);

        b_druck.setIcon(new ImageIcon(getClass().getResource("/smp1/drucken.png"))); // NOI18N
        b_druck.setText("Drucken");
        b_druck.setToolTipText("Protokoll drucken");
        b_druck.setFocusable(false);
        b_druck.setHorizontalTextPosition(SwingConstants.CENTER);
        b_druck.setVerticalAlignment(SwingConstants.BOTTOM);
        b_druck.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_druck.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_druckActionPerformed(evt);
            }
        });
        tb_protokoll.add(b_druck);

        bLoeschen.setIcon(new ImageIcon(getClass().getResource("/smp1/loeschen.png"))); // NOI18N
        bLoeschen.setText("Löschen");
        bLoeschen.setToolTipText("Protokoll-Einträge löschen");
        bLoeschen.setFocusable(false);
        bLoeschen.setHorizontalTextPosition(SwingConstants.CENTER);
        bLoeschen.setMinimumSize(new java.awt.Dimension(60, 49));
        bLoeschen.setVerticalAlignment(SwingConstants.BOTTOM);
        bLoeschen.setVerticalTextPosition(SwingConstants.BOTTOM);
        bLoeschen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bLoeschenActionPerformed(evt);
            }
        });
        tb_protokoll.add(bLoeschen);

        add(tb_protokoll, BorderLayout.SOUTH);

    }

    /**
     * readCheckboxes must run first, because updateTable reads the cached booleans and not the
     * checkboxes; without it, a click would filter with the previous state.
     */
    private void checkboxActionPerformed(ActionEvent evt) {
        readCheckboxes();
        updateTable();
    }

    private void cb_protokollActionPerformed(ActionEvent evt) {
        updateTable(); // aktualisieren mit anderem Suchkriterium
    }

    private void e_textfilterKeyReleased(KeyEvent evt) {
        // bei Typesearch sofort aktualisieren oder bei Enter
        if (Config.isTypeSearch() || evt.getKeyCode() == KeyEvent.VK_ENTER) {
            updateTable();
        }
    }

    /**
     * selectedEintrag is never null, so only its ids are checked. An id of 0 or less means no row
     * has been loaded. An entry without a key id points to a key that is gone. Otherwise the key
     * module frame is fetched or created, and its SchluesselPanel tab shows the key by id.
     */
    private void b_schluesselActionPerformed(ActionEvent evt) {

        if (selectedEintrag.id <= 0) {
            InfoWindow.open("kein Protokolleintrag ausgewählt", t_protokoll);
            return;
        }

        // existiert Schlüssel noch
        if (selectedEintrag.id_schluessel > 0) {
            SchluesselDatenFrame f = (SchluesselDatenFrame) ModulFunktionen.getModulInstanz(SchluesselDatenFrame.class, true);
            SchluesselPanel p = (SchluesselPanel) f.getTabPanel(SchluesselPanel.class);
            p.zeigeSchluesselInTabelleByID(selectedEintrag.id_schluessel);
        } else if (selectedEintrag.id_schluessel <= 0) {
            InfoWindow.open("Dieser Schlüssel existiert nicht mehr", t_protokoll);
        }
    }

    private void b_personActionPerformed(ActionEvent evt) {

        if (selectedEintrag.id <= 0) {
            InfoWindow.open("kein Protokolleintrag markiert", t_protokoll);
            return;
        }
        // existiert Person noch
        if (selectedEintrag.id_kontakt > 0) {
            // The person is reloaded by contact id; if that load yields null or a record without
            // an id, the method returns without any message.
            SchluesselPerson sp = SchluesselPerson.loadById(selectedEintrag.id_kontakt);
            if (sp != null && sp.id_kontakt > 0) {
                SchluesselVerwaltungFrame f = (SchluesselVerwaltungFrame) ModulFunktionen.getModulInstanz(SchluesselVerwaltungFrame.class, true);
                PersonenPanel p = (PersonenPanel) f.getTabPanel(PersonenPanel.class);
                p.zeigePerson(sp);
            }
        } else if (selectedEintrag.id_kontakt <= 0) {
            InfoWindow.open("Diese Person existiert nicht mehr", t_protokoll);
        }

    }

    /**
     * Needs an entry, a key id and a contact id, and reports the first of these that is missing.
     * It then opens the RueckgabePanel tab of this frame, showing the deadline (Frist) for this
     * person and key.
     */
    private void b_rueckgabeActionPerformed(ActionEvent evt) {

        if (selectedEintrag.id <= 0) {
            InfoWindow.open("kein Protokolleintrag markiert", t_protokoll);
            return;
        }
        // existiert Schlüssel noch?
        if (selectedEintrag.id_schluessel <= 0) {
            InfoWindow.open("Dieser Schlüssel existiert nicht mehr", t_protokoll);
            return;
        }
        // existiert Person noch?
        if (selectedEintrag.id_kontakt <= 0) {
            InfoWindow.open("Diese Person existiert nicht mehr", t_protokoll);
            return;
        }

        RueckgabePanel p = (RueckgabePanel) getTab(RueckgabePanel.class, true);

        // If several deadlines match, the first in the returned list is used; if none match, a new
        // empty Frist is shown instead.
        ArrayList<Frist> fList = Frist.loadByIdKontaktIdSchluessel(selectedEintrag.id_kontakt, selectedEintrag.id_schluessel);
        Frist f = new Frist();
        if (fList != null && fList.size() > 0) {
            f = fList.get(0);
        }

        p.zeigeFristByFrist(f);
    }

    private void b_druckActionPerformed(ActionEvent evt) {

        // Hands the table wrapper and only the logging date range to the print routine; the
        // handover date range in dUebergabe is not passed.
        Druck.protokoll(tProtokoll, dProtokoll.getVon(), dProtokoll.getBis());
    }

    private void bLoeschenActionPerformed(ActionEvent evt) {
        int user = Main.getUserId();
        // Deleting is allowed only for the user whose id is 1; every other user gets an error
        // dialog and nothing is deleted.
        if (user != 1) { // nur als Administrator
            TCMsg.error(null, "Das Löschen von Protokoll-Einträge ist nur als Administrator gestattet");
            return;
        }
        // The table is queried again only when deleteFromDB reports success, so a failed or
        // cancelled delete leaves the rows as shown.
        boolean del = tProtokoll.deleteFromDB();
        if (del) {
            updateTable();
        }

    }

    private void sucheActionPerformed(ActionEvent evt) {
        updateTable();
    }

    /**
     * Right-click (BUTTON3) on the department or position combo clears its selection; with a null
     * selection updateTable drops that combo's ID_KONTAKT condition.
     */
    private void cComboMouseReleased(MouseEvent evt) {
        // Rechtsklick, Eintrag in Combo zurücksetzen
        if (evt.getButton() == MouseEvent.BUTTON3) {
            JComboBox src = (JComboBox) evt.getSource();
            src.setSelectedItem(null); // setzt zurück auf "null"
            src.actionPerformed(null); // Filter zurücksetzen
        }
    }

    private void bAktualisierenActionPerformed(ActionEvent evt) {
        // Re-runs the condition last stored in tProtokoll without reading the filter controls, so
        // filter changes not yet applied by updateTable are not picked up.
        tProtokoll.update();
    }

    /**
     * zeigt Protokoll zum übergebenen Schlüssel
     *
     * @param s
     */
    public void zeigeProtokollBySchluessel(Schluessel s) {
        // Index 0 is the "Schlüssel" option added in onInit; before onInit the model is empty,
        // setSelectedIndex throws, and the method returns without filtering.
        if (s != null && s.id > 0) {
            try {
                cb_protokoll.setSelectedIndex(0); // auf Schlüssel filtern
            } catch (Exception e) {
                return;
            }
            // The key name goes through the contains search, so other keys whose name contains
            // this text are listed too.
            e_textfilter.setText(s.bezeichnung);
            updateTable(); // aktualisieren und Protokoll zu Schlüssel anzeigen
        }
    }

    /**
     * zeigt das Protokoll zur übergebenen Person
     *
     * @param p
     */
    public void zeigeProtokollByKontakt(SchluesselPerson p) {
        // Index 1 is the "Person" option; the name filter is a substring match, so entries of
        // anyone whose name contains this name also appear.
        if (p.id_kontakt > 0) {
            try {
                cb_protokoll.setSelectedIndex(1); // auf Personen filtern
            } catch (Exception e) {
                return;
            }
            e_textfilter.setText(p.name);
            updateTable(); // aktualisieren und Protokoll zu Person anzeigen
        }
    }

    /**
     * filter nach bearbeiter
     */
    public void zeigeProtokollByBearbeiter(SchluesselPerson p) {
        // Index 2 is the "Bearbeiter" option from onInit; as with the other two, the index and the
        // option order in onInit must stay in step.
        if (p.id_kontakt > 0) {
            try {
                cb_protokoll.setSelectedIndex(2); // auf Bearbeiter filtern
            } catch (Exception e) {
                return;
            }
            e_textfilter.setText(p.name);
            updateTable(); // aktualisieren und Protokoll zu Person anzeigen
        }
    }

    /**
     * Called by the selection listener once a selection change is complete. A positive row id
     * reloads the entry from the database. Otherwise the previous selectedEintrag stays, and a
     * null result from loadById is replaced by an empty entry, which the buttons treat as no
     * selection.
     */
    private void selectProtokoll() {
        int id_eintrag = tProtokoll.getSelectedId(); // id des Protokolleintrags
        if (id_eintrag > 0) {
            // lade frisch aus DB
            selectedEintrag = Protokolleintrag.loadById(id_eintrag);
        }
        if (selectedEintrag == null) {
            selectedEintrag = new Protokolleintrag();
        }
    }
    /**
     * Cached state of the action checkboxes, refreshed only by readCheckboxes; updateTable builds
     * the AKTION filter from these flags.
     */
    private boolean bAusgabe = true;
    private boolean bRueckgabe = true;
    private boolean bVerlust = true;
    private boolean bWiedergefunden = true;
    private boolean bDefekt = true;
    private boolean bNachgeliefert = true;

    private void readCheckboxes() {
        bAusgabe = ch_ausgabe.isSelected();
        bRueckgabe = ch_rueckgabe.isSelected();
        bVerlust = ch_verlust.isSelected();
        bWiedergefunden = ch_wiedergefunden.isSelected();
        bDefekt = ch_defekt.isSelected();
        bNachgeliefert = ch_nachgeliefert.isSelected();
    }

    /**
     * The default empty entry lets the buttons test ids without a null check before any row has
     * been selected.
     */
    private Protokolleintrag selectedEintrag = new Protokolleintrag();

    /**
     * Tabelle aktualisieren
     */
    @SuppressWarnings("unchecked")
    protected void updateTable() {
        // Blocks queries while the panel is being built and while onInit fills combos, because
        // tProtokoll has no table or columns until then.
        if (!sucheAktiv) {
            return;
        }
        DBRead db = new DBRead();

        // Filter, welche Aktionen angezeigt werden
        ArrayList<Integer> vorgangFilter = new ArrayList<Integer>();
        if (bAusgabe) {
            vorgangFilter.add(0);
        }
        if (bRueckgabe) {
            vorgangFilter.add(1);
        }
        if (bVerlust) {
            vorgangFilter.add(2);
        }
        if (bWiedergefunden) {
            vorgangFilter.add(3);
        }
        if (bDefekt) {
            vorgangFilter.add(4);
        }
        if (bNachgeliefert) {
            vorgangFilter.add(5);
        }
        if (chFristAenderung.isSelected()) {
            vorgangFilter.add(6);
        }

        db.addIn("AKTION", vorgangFilter, false);

        // Filter für die Textsuchen
        int suchTyp = 0; // Default = 0-->Schlüssel
        // If the selection is not an Option, for example null before the model is set, the search
        // falls back to type 0, the key name.
        Object selectedItem = cb_protokoll.getSelectedItem();
        if (selectedItem instanceof Option) {
            Option option = (Option) selectedItem;
            suchTyp = option.typ;
        }
        // "Filter" ist "contains"
        switch (suchTyp) {
            case 0: // Schlüsselbezeichnung
                db.addContaining("SCHLUESSEL_NAME", e_textfilter.getText());
                break;
            case 1: // Personenname
                db.addContaining("KONTAKT_NAME", e_textfilter.getText());
                break;
            case 2: // Bearbeiter
                db.addContaining("BEARBEITER_NAME", e_textfilter.getText());
                break;
        }

        // Both date ranges are always passed to the query, whatever the chooser currently returns
        // for von and bis.
        db.addBedingung("DATUM_AKTION", ">=", dProtokoll.getVon());
        db.addBedingung("DATUM_AKTION", "<=", dProtokoll.getBis());

        // Datum Übergabe
        db.addBedingung("DATUM_UEBERGABE", ">=", dUebergabe.getVon());
        db.addBedingung("DATUM_UEBERGABE", "<=", dUebergabe.getBis());

        // G e b ä u d e
        Object gebaeudeObj = cGebaeude.getSelectedItem();
        // The leading "alle" entry is a String, so this check fails and no building condition is
        // added.
        if (gebaeudeObj instanceof Gebaeude) {
            int idGeb = ((Gebaeude) gebaeudeObj).id;
            // nur Schlüssel zu den Türen dieses Gebäudes
            db.addIn("ID_SCHLUESSEL", getGebaeudeFilter(idGeb), false);
        }

        // Schließanlage
        Object schliessAnlageObj = cSchliessanlage.getSelectedItem();
        if (schliessAnlageObj instanceof Schliessanlage) {
            int idSchliess = ((Schliessanlage) schliessAnlageObj).id;
            // The int id is appended to the SQL text, and the resulting subquery selects the keys
            // of this locking system.
            db.addIn("ID_SCHLUESSEL", "SELECT ID FROM SV_SCHLUESSEL WHERE ID_SCHLIESSANLAGE=" + idSchliess, false);
        }

        // Abteilung
        Object abt = cAbteilung.getSelectedItem();
        // A null selection, either at start-up or after a right-click reset, means the department
        // is not filtered.
        if (abt != null) {
            // Die Mitarbeiter raussuchen und zur ID der Personen filtern
            DBRead rAbt = new DBRead("KONTAKT_PERSON");
            rAbt.addBedingung("ABTEILUNG", "=", abt);
            // Filters the log by contacts whose KONTAKT_PERSON row has this department; the
            // position filter below adds its own ID_KONTAKT condition in the same way.
            db.addIn("ID_KONTAKT", rAbt.getQuery("ID_KONTAKT"), false);
        }

        // Position
        Object pos = cPosition.getSelectedItem();
        if (pos != null) {
            // Die Mitarbeiter raussuchen und zur ID der Personen filtern
            DBRead rPos = new DBRead("KONTAKT_PERSON");
            rPos.addBedingung("POSI", "=", pos);
            db.addIn("ID_KONTAKT", rPos.getQuery("ID_KONTAKT"), false);
        }

        // The combined condition is stored in tProtokoll, so a later bAktualisieren reuses it;
        // rows are ordered newest first.
        tProtokoll.setBedingung(db.getBedingung());
        tProtokoll.setOrderBy("DATUM_AKTION DESC");
        tProtokoll.update();
    }

    /**
     * wird beim ersten Aufruf ausgeführt
     */
    @Override
    protected void onInit() {
        // Comboboxen füllen
        ToolClass.fillAutoCompleteComboBox(cAbteilung, 0, "KONTAKT_PERSON", "ABTEILUNG", null);
        cAbteilung.setSelectedItem(null);
        ToolClass.fillAutoCompleteComboBox(cPosition, 0, "KONTAKT_PERSON", "POSI", null);
        cPosition.setSelectedItem(null);
        initGebaeudeCB();
        initSchliessanlageCB();
        // These codes give each AKTION number its label in the table, and they are the same codes
        // updateTable filters on.
        ArrayList<ComboItem> cbItems = new ArrayList<ComboItem>();
        cbItems.add(new ComboItem(0, "Ausgabe"));
        cbItems.add(new ComboItem(1, "Rückgabe"));
        cbItems.add(new ComboItem(2, "Verlust"));
        cbItems.add(new ComboItem(3, "Wiedergefunden"));
        cbItems.add(new ComboItem(4, "Defekt"));
        cbItems.add(new ComboItem(5, "Nachgeliefert"));
        cbItems.add(new ComboItem(6, "Friständerung"));

        // DateChooser lösen dieselben Listener aus wie die Suchtyp-CB
        dUebergabe.addActionListeners(cb_protokoll.getActionListeners());
        dProtokoll.addActionListeners(cb_protokoll.getActionListeners());

        // Tabellenspalten
        tProtokoll.setTable(t_protokoll);
        tProtokoll.setDefaultRenderer(new Renderer(Renderer.TYP_ZENTRIERT));
        tProtokoll.setTableName("SV_PROTOKOLL", null);
        tProtokoll.addColumn("DATUM_AKTION", "<html>Zeitpunkt<br>Protokollierung</html>", true);
        tProtokoll.addColumn("SCHLUESSEL_NAME", "Schlüssel", true);
        tProtokoll.addColumn("ANZAHL", "Anzahl", true, new Renderer(Renderer.TYP_ORIGINAL_STELLEN), null);
        tProtokoll.addColumn("AKTION");
        // AKTION holds a number in the database; the parser shows the matching ComboItem label,
        // for example 2 as "Verlust".
        tProtokoll.setParser("AKTION", cbItems); // Ausgabe, Rückgabe, Verlust, ...
        tProtokoll.addColumn("DATUM_UEBERGABE", "<html>Datum<br>Aus-/Rückgabe</html>", true);
        tProtokoll.addColumn("KONTAKT_NAME", "Person", true);
        tProtokoll.addColumn("BEARBEITER_NAME", "Bearbeiter", true);
        tProtokoll.addColumn("BEMERKUNGEN", "Bemerkungen", true, new Renderer(Renderer.TYP_STANDARD), null);

        // The order gives indices 0, 1 and 2, which the zeigeProtokoll methods select directly,
        // and typ values 0, 1 and 2, which match the switch in updateTable.
        DefaultComboBoxModel cb = new DefaultComboBoxModel();
        cb.addElement(new Option("Schlüssel", 0));
        cb.addElement(new Option("Person", 1));
        cb.addElement(new Option("Bearbeiter", 2));
        cb_protokoll.setModel(cb);

        ListSelectionListener lsl = new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Skips events while a selection is still changing, so the entry is loaded from
                // the database only once per finished selection.
                if (e.getValueIsAdjusting()) {
                    return;
                }
                selectProtokoll();
            }
        };
        tProtokoll.setSelectionListener(lsl);

        // Set last, so the first real query runs only after the columns, parser, combos and
        // listener are all in place.
        sucheAktiv = true;
    }

    /**
     * initialisiert Gebäude-Auswahl
     */
    private void initGebaeudeCB() {
        DefaultComboBoxModel cb = new DefaultComboBoxModel();
        ArrayList<Gebaeude> gbList = Gebaeude.loadAlle();
        // The first element added to an empty DefaultComboBoxModel becomes selected, so the combo
        // starts on "alle" and no building filter applies.
        cb.addElement("alle");
        for (Gebaeude gebaeude : gbList) {
            cb.addElement(gebaeude);
        }
        cGebaeude.setModel(cb);
    }

    // initialisiert Schließanlagen-Auswahl
    private void initSchliessanlageCB() {
        DefaultComboBoxModel dcm = new DefaultComboBoxModel();
        ArrayList<Schliessanlage> list = Schliessanlage.loadAlle();
        // As with the buildings, "alle" comes first and is selected at start; being a String, it
        // fails the instanceof check in updateTable.
        dcm.addElement("alle");
        for (Schliessanlage sa : list) {
            dcm.addElement(sa);
        }
        cSchliessanlage.setModel(dcm);
    }

    // Gibt Abfrage zurück, welche idSchluessel zum Gebäude gehören
    private String getGebaeudeFilter(int idGeb) {
        // IDs der Türen von diesem Gebäude laden und in eine Liste packen
        ArrayList<Integer> idList = new ArrayList<Integer>();
        // Collects the ids of all doors in the given building; for example, doors 4 and 9 give the
        // list [4, 9].
        for (Tuer t : Tuer.loadByIdGebaeude(idGeb)) {
            idList.add(t.id);
        }
        // alle idSchlüssel laden, die zu den Türen passen
        DBRead r = new DBRead("SV_SCHLUESSEL s, SV_V_SCHLUESSEL_TUER t");
        r.addBedingung("t.ID_SCHLUESSEL = s.ID", false);
        r.addIn("t.ID_TUER", idList, false);
        return r.getQuery("s.ID");
    }
    /**
     * Table wrapper that holds the columns, condition, order and selection listener. onInit
     * attaches it to t_protokoll through setTable, and update() runs the query again with its
     * stored condition.
     */
    private final TableX tProtokoll = new TableX("SchluesselProtokoll");
    /**
     * Becomes true only at the end of onInit and is never reset; updateTable does nothing while it
     * is false.
     */
    private boolean sucheAktiv = false;
}
