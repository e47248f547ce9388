/*
 * Builds the contacts module window. It turns the values of a search form into one `DBRead`
 * condition, applies that condition to a `TableX` over `KONTAKT_VIEW`, and offers toolbar and menu
 * actions on the selected or listed contacts: create, delete, paste, copy, print, export, mail,
 * labels and group assignment. The constructor only builds the widgets. `onInit` then adds the
 * print button, the table columns and the combo box contents, and only at its end switches
 * searching on. The static flags `sucheAktiv`, `suchCombosAktualisieren` and `tablesAktualisieren`
 * are shared state: `updateTable` checks `sucheAktiv`, and `update(int)` reads the other two to
 * decide whether combos and table are reloaded after a dialog.
 */
package Modules.Kontakte.GUI;

import Control.DBAccess.Config;
import Control.DBAccess.DBAccess;
import Control.DirectoryManager;
import Control.LookAndFeelController;
import Control.Main;

import Desktop.MFrame;
import Desktop.ModulFrame;
import Desktop.ModulFunktionen;

import Interfaces.DialogCommunication;

import Layouts.FormularLayout;
import Layouts.HorizontalLayout;
import Layouts.VerticalLayout;

import Model.ComboItem;

import Modules.Etiketten.GUI.EtikettenFrame;
import Modules.Kontakte.Control.DoppelEintragFunktionen;
import Modules.Kontakte.Control.Druck;
import Modules.Kontakte.Control.KontaktFrameFunktionen;
import Modules.Kontakte.Control.KontaktFunktionen;
import Modules.Kontakte.Control.ZwischenablageFunktionen;
import Modules.Kontakte.Model.Firma;
import Modules.Kontakte.Model.Gruppe;
import Modules.Kontakte.Model.Kontakt;
import Modules.Kontakte.Model.KontaktFeld;
import Modules.Mail.GUI.MailFrame;
import Modules.Mail.Model.MailAdresse;

import Tools.Beans.DatumVonBisChooser;
import Tools.DBRead;
import Tools.Dialoge.CheckBoxListDialog;
import Tools.Dialoge.Dialog;
import Tools.Pakete.PluginSystem.PluginDialog;
import Tools.Pakete.Tables.TableX;
import Tools.PopupPanel.PPDruckvorlagenWahl;
import Tools.TC.TCComponent;
import Tools.TC.TCDatabase;
import Tools.TC.TCFile;
import Tools.TC.TCList;
import Tools.TC.TCMsg;
import Tools.TC.TCString;
import Tools.Tables.TableFkt;
import Tools.VariableDatenfelder.SucheGUI;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JInternalFrame;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.pushingpixels.flamingo.api.common.JCommandButton;

import system.tools.TList;

/**
 * Hauptfenster des Kontakte-Moduls
 */
public class KontaktFrame extends ModulFrame
{


    /**
     * Creates and lays out the widgets only. Anything that needs the database, such as the table
     * columns, the combo box contents or the print template list, is set up later in `onInit`.
     */
    public KontaktFrame()
    {
        initComponents();
    }

    @Override
    protected String getTitel()
    {
        return "Kontakte";
    }

    /**
     * Performs the data-dependent setup in a fixed order: tooltip window, print button, table
     * columns, search helpers and combo boxes. Only after all of these does it set `sucheAktiv`,
     * so any listener that fires while combos are being filled returns early from `updateTable`
     * instead of searching on a half-built form.
     */
    @Override
    protected void onInit()
    {
        // The table's mouse-exit, mouse-move and double-click handlers all use this window, so it
        // must exist before those events reach them.
        toolTipWindow = new ToolTipWindow();

        // Print templates are looked up in the module's template directory "kontakte". The popup
        // panel lets the user choose one, and the click handler below reads that choice when it
        // prints.
        File dir = new File(DirectoryManager.getTemplateDir("kontakte"));
        final PPDruckvorlagenWahl wahlPanel =  new PPDruckvorlagenWahl(dir, "Liste", "Liste Kontakte");
        // The width is fixed at 150, and the height is taken from the toolbar as it is at this
        // moment, so the new button lines up with the buttons `initComponents` already added.
        Dimension dim = new Dimension(150, toolBar.getHeight());
        JCommandButton druckBtn = TCComponent.getCmdBtn("Drucken", "Liste", "/smp1/druckenliste.png", dim, wahlPanel, true);
        // Inside the anonymous listener, `this` would mean the listener itself. The frame is
        // therefore captured here so the wait cursor can be set on it.
        final JInternalFrame tc = this;
        druckBtn.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // The wait cursor is switched on before printing and off after it. The list passed
                // in is the selected ids, or all ids in the table, as the `TableX` method name
                // says.
                MFrame.waitCursor(tc, true);
                Druck.druckListe(table.getSelectedOrAlleIds(), wahlPanel.getVorlage());
                MFrame.waitCursor(tc, false);
            }
        });
        // Added after `initComponents` has filled the toolbar, so this print button appears after
        // the buttons created there.
        toolBar.add(druckBtn);

        initTable();

        // The variable-field search panel is given the first action listener of the refresh
        // button. In `initComponents` that listener calls `b_sucheActionPerformed`, so the panel
        // starts the same `updateTable` as the button does.
        suche_variable_felder.init("Kontakte", b_suche.getActionListeners()[0]);
        // In club mode the number field and the checkbox are relabelled to talk about membership
        // numbers. The search condition itself is unchanged and still tests `NR IS NOT NULL`.
        if (KontaktFunktionen.isVerein())
        {
            l_nr.setText("Mitglieds-Nr.");
            ch_nur_kunden.setText("Nur Mitglieder");
            ch_nur_kunden.setToolTipText("Zeigt nur Kontakte mit Mitglieds-Nr. an");
        }
        // The admission date chooser reuses the refresh button's listeners, so changing a date
        // runs a search just as pressing the button would.
        aufnahmeDatum.addActionListeners(b_suche.getActionListeners());


        KontaktFrameFunktionen.fillKontaktArtComboBox(c_kontaktart, "alle");
        
        // This runs while `sucheAktiv` is still false. `updateSuchComboBoxen` restores the value
        // it found, so searching stays off until the next statement.
        updateSuchComboBoxen();

        // Searching is enabled from here on. The flag is static, so this value is shared by every
        // `KontaktFrame` and by any code that reads it.
        KontaktFrame.sucheAktiv = true;
    }

    @Override
    protected void onUpdate()
    {
        // A refresh from outside the window re-runs the current search with the form values as
        // they are now; it does not reset the form.
        updateTable();
    }


    /**
     * Binds the `TableX` wrapper to the Swing table, names the view to read from and the base
     * table, and declares the columns. Selection changes are also wired to the info panel beside
     * the table.
     */
    private void initTable()
    {
        table.setTable(jxTable);
        table.setTableName("KONTAKT_VIEW", "KONTAKT_HAUPT");
        // The number column gets a numeric comparator so that sorting orders numbers by value, for
        // example 9 before 10, rather than as text where "10" would come before "9".
        table.addColumn("NR", "Nr.", true, null, TableFkt.getNumericComparator());
        table.addColumn("NAME");
        table.addColumn("NICKNAME", false);
        table.addColumn("AUFNAHMEDATUM", false);


        table.setSelectionListener(new ListSelectionListener()
        {
            @Override
            public void valueChanged(ListSelectionEvent e)
            {
                // While the user drags across rows, the selection fires adjusting events. Only the
                // final event of a change is acted on, so the info panel loads one contact per
                // change instead of one per row passed over.
                if (!e.getValueIsAdjusting())
                {
                    int id = table.getSelectedId(true, false);
                    infoPanel.showInfo(id);
                }
            }
        });

    }




    /**
     * Suche nach Kontakten
     */
    private void updateTable()
    {
        // Returns without touching the table while searching is disabled, for example during
        // `onInit` or while `updateSuchComboBoxen` refills the combo boxes.
        if (!KontaktFrame.sucheAktiv)
        {
            return;
        }
        suche();
        // After a search the deprecated static flag is cleared, so a later `update(int)` will not
        // search again unless something sets the flag back to true.
        KontaktFrame.tablesAktualisieren = false;
    }

    /**
     * Reads every search field and adds one condition per filled field to a single `DBRead`. Most
     * fields that live in side tables, such as addresses, groups, bank data, contact fields and
     * branch, become sub-queries returning `ID_KONTAKT`, which are then added as conditions on the
     * contact `ID`. The combined condition is handed to the table, which reloads, and the panel
     * title then shows the row count.
     */
    private void suche()
    {
        DBRead suche = new DBRead();
        suche.addContaining("NR", e_nr.getText(), "AND", " ");

        // Name und kontaktPerson
        String nameS = e_name.getText();
        // For a name search, the text is matched against the nickname, the name, and the last and
        // first names of the contact's persons. All of these are joined with OR and added to the
        // main search as one condition. For example, "abc" finds a contact whose own name lacks
        // "abc" if one of its contact persons is named "abc…".
        if (!nameS.isEmpty())
        {
            DBRead name = new DBRead();
            name.setOperator("OR");
            name.addContaining("NICKNAME", nameS);
            name.addContaining("NAME", nameS);

            DBRead kontPer = new DBRead("KONTAKT_PERSON");
            kontPer.addContaining("NAME", nameS);
            kontPer.addContaining("VORNAME", nameS);
            kontPer.setOperator("OR");
            name.addIn("ID", kontPer.getQuery("ID_KONTAKT"), true);

            suche.addBedingung(name.getBedingung(), true);
        }


        // Adresse
        String plzOrtS = e_plz_ort.getText();
        // One text field covers both postal code and town. A contact is included when any of its
        // addresses contains the text in either column.
        if (!plzOrtS.isEmpty())
        {
            DBRead plzOrt = new DBRead("KONTAKT_ADRESSEN");
            plzOrt.setOperator("OR");
            plzOrt.addContaining("PLZ", plzOrtS);
            plzOrt.addContaining("ORT", plzOrtS);
            suche.addIn("ID", plzOrt.getQuery("ID_KONTAKT"), false);
        }
        int selLandIndex = cbLand.getSelectedIndex();
        // The country choice depends on the index as well as the text. Index 0 ("alle") adds no
        // condition. Index 1 compares `LAND` with the default country. Index 2 is the "alles außer
        // …" entry, so its display text is replaced by the default country and the comparison is
        // changed to `!=`. Indexes from 3 up are the other countries read from the database,
        // compared with `=`. A contact matches if any of its addresses meets the condition.
        if (selLandIndex > 0)
        {
            String land = String.valueOf(cbLand.getSelectedItem());
            String comp = "=";
            if (selLandIndex == 2)
            {
                comp = "!=";
                land = KontaktFunktionen.getDefaultCountry();
            }

            DBRead rLand = new DBRead("KONTAKT_ADRESSEN");
            rLand.addBedingung("LAND", comp, land);
            suche.addIn("ID", rLand.getQuery("ID_KONTAKT"), false);
        }

        // Nur mit Kundennr.
        if (ch_nur_kunden.isSelected())
        {
            // Limits the result to contacts that have a number. The label of this checkbox changes
            // in club mode, but the condition does not.
            suche.addBedingung("NR IS NOT NULL", true);
        }

        // Gruppen-Suche
        if (!TCList.isEmpty(gruppeAndSel))
        {
            // One separate sub-query is added per selected group, so a contact must belong to
            // every group. For example, with groups A and B selected, two `ID` conditions are
            // added: one for membership of A and one for membership of B.
            for (Gruppe g : gruppeAndSel)
            {
                DBRead gruppeAnd = new DBRead("KONTAKT_GRUPPEN");
                gruppeAnd.addBedingung("ID_GRUPPE", "=", g.id_gruppe);
                String sql = gruppeAnd.getQuery("ID_KONTAKT");
                suche.addIn("ID", sql, false);
            }
        }

        // Unlike the "all groups" case, every selected group id goes into a single `IN` list. One
        // sub-query is added, so membership in any one of the groups is enough.
        if (!TCList.isEmpty(gruppeOrSel))
        {
            ArrayList<Integer> gruppeOrIds = new ArrayList<>();
            for (Gruppe gr : gruppeOrSel)
            {
                gruppeOrIds.add(gr.id_gruppe);
            }
            DBRead rGruppeOr = new DBRead("KONTAKT_GRUPPEN");
            rGruppeOr.addIn("ID_GRUPPE", gruppeOrIds, false);
            String sql = rGruppeOr.getQuery("ID_KONTAKT");
            suche.addIn("ID", sql, false);
        }

        // The account holder text is searched in the `INHABER` column of `KONTAKT_BANK` using
        // `DBRead`'s multi-column search. Only the resulting contact ids are added to the main
        // search.
        String inh = eKontoInhaber.getText();
        if (TCString.isSet(inh))
        {
            DBRead rInh = new DBRead("KONTAKT_BANK");
            rInh.addMultiColumnSearch("INHABER", inh);
            String sql = rInh.getQuery("ID_KONTAKT");
            suche.addIn("ID", sql, false);
        }


        // The variable-field search panel supplies its own sub-query. Unlike the other blocks,
        // this one is added even when the panel's fields are empty.
        suche.addIn("ID", suche_variable_felder.getSuchQuery(), true);


        String kontaktfeld = e_kontaktfeld.getText();
        if (!kontaktfeld.isEmpty())
        {
            // The contact-type combo narrows the search to one field type only when its selected
            // id is positive. Otherwise the text is matched against the values of every type.
            // Changing this combo alone triggers a search, but the combo has no effect while the
            // text field is empty.
            int kontaktFeldTyp = ComboItem.getSelectedId(c_kontaktart);
            DBRead kfelder = new DBRead("KONTAKT_KONTAKT");
            kfelder.addContaining("WERT", kontaktfeld);
            if (kontaktFeldTyp > 0)
            {
                kfelder.addBedingung("TYP=" + kontaktFeldTyp, true);

            }
            suche.addIn("ID", kfelder.getQuery("ID_KONTAKT"), false);
        }



        // Branche
        if (c_branche.getSelectedIndex() > 0)
        {
            String branche = (String) c_branche.getSelectedItem();
            branche = DBAccess.maskiereString(branche);
            String query = "SELECT ID_KONTAKT FROM KONTAKT_FIRMA WHERE BRANCHE='" + branche + "'";
            suche.addIn("ID", query, false);
        }


        // Aufnahmedatum
        suche.addBedingung("aufnahmedatum", ">=", aufnahmeDatum.getVon());
        // The admission date bounds come straight from the chooser. How an unset bound is treated
        // is left to `DBRead.addBedingung`.
        suche.addBedingung("aufnahmedatum", "<=", aufnahmeDatum.getBis());
        suche.addBedingung("aufnahmedatum", ">=", aufnahmeDatum.getVon());
        suche.addBedingung("aufnahmedatum", "<=", aufnahmeDatum.getBis());


        // The table keeps the condition and reloads with it. Later reloads through `table.update`
        // use the same condition until `suche` runs again.
        table.setBedingung(suche.getBedingung());
        table.update();

        // The title shows the number of rows loaded, for example "42 Kontakte" for 42 matches.
        p_table_gruppen.setTitle(table.getSize() + " Kontakte");
    }

    /**
     * Refills the branch and country combo boxes from the database. The current `sucheAktiv` value
     * is saved and search is switched off, so any action events the combos fire while being
     * refilled do not start searches. At the end the saved value is restored rather than set to
     * true, which keeps searching disabled when this runs inside `onInit`.
     */
    private void updateSuchComboBoxen()
    {
        boolean sucheAktivAlt = KontaktFrame.sucheAktiv;
        KontaktFrame.sucheAktiv = false;
        String alle = "alle";
        Firma.fillBranchenComboBox(alle, c_branche);

        // Länder-ComboBox
        String defaultCountry = KontaktFunktionen.getDefaultCountry();
        // Lists every distinct country other than the default one, sorted. The default country is
        // escaped before being put in the literal, and it is added separately as a fixed entry.
        String sql = "SELECT DISTINCT(LAND) FROM KONTAKT_ADRESSEN"
                + " WHERE LAND!='" + TCDatabase.escape(defaultCountry) + "'"
                + " ORDER BY LAND ASC";
        DBAccess dba = Main.getDBDataAccess();
        dba.exec(sql);


        // The order of the entries is part of the logic. `suche` treats index 0 as no filter and
        // index 2 as "everything except the default country", so inserting or reordering fixed
        // entries would change what each country choice searches for.
        DefaultComboBoxModel dcm = new DefaultComboBoxModel();
        dcm.addElement(alle);
        dcm.addElement(defaultCountry);
        dcm.addElement("alles außer " + defaultCountry);
        while (dba.next())
        {
            dcm.addElement(dba.resString("LAND"));
        }
        cbLand.setModel(dcm);

        // Clears the static request flag. `update(int)` will not refill the combos again until
        // something sets the flag back to true.
        KontaktFrame.suchCombosAktualisieren = false;
        KontaktFrame.sucheAktiv = sucheAktivAlt;
    }



















    /**
     * These four methods have empty bodies, so calling them changes nothing in this window.
     */
    public void setTransmitter(DialogCommunication transmitter)
    {
    }

    public void receiveData(String type, Object data)
    {
    }

    public void updateInternalFrame()
    {
    }

    public void setDBAccess(DBAccess dbAccess)
    {
    }


    /**
     * Without write access, only creating, deleting and pasting contacts is disabled. Searching,
     * copying, printing, exporting, mailing and group assignment stay available, including the
     * "Gruppen" toolbar button.
     */
    @Override
    public void setAccessRight(boolean write)
    {
        b_neu.setEnabled(write);
        b_loeschen.setEnabled(write);
        b_paste.setEnabled(write);
    }





























    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {

        // Builds three search columns side by side at the top. Below them sit the toolbar, the
        // result table and the info panel on the right, and the window gets a menu bar for
        // functions, export, e-mail and help.
        buttonGroup1 = new javax.swing.ButtonGroup();
        suchPanel = new javax.swing.JPanel();
        p_suche_1 = new javax.swing.JPanel();
        l_suche = new javax.swing.JLabel();
        lLeer1 = new javax.swing.JLabel();
        lLeer2 = new javax.swing.JLabel();
        ch_nur_kunden = new javax.swing.JCheckBox();
        l_branche = new javax.swing.JLabel();
        c_branche = new javax.swing.JComboBox<>();
        lGruppeAnd = new javax.swing.JLabel();
        bGruppeAnd = new javax.swing.JButton();
        lGruppeOr = new javax.swing.JLabel();
        bGruppeOr = new javax.swing.JButton();
        jSeparator1 = new javax.swing.JSeparator();
        p_suche_2 = new javax.swing.JPanel();
        l_nr = new javax.swing.JLabel();
        e_nr = new javax.swing.JTextField();
        l_name = new javax.swing.JLabel();
        e_name = new javax.swing.JTextField();
        lPlzOrt = new javax.swing.JLabel();
        e_plz_ort = new javax.swing.JTextField();
        c_kontaktart = new javax.swing.JComboBox<>();
        e_kontaktfeld = new javax.swing.JTextField();
        lLand = new javax.swing.JLabel();
        cbLand = new javax.swing.JComboBox<>();
        lKontoInhaber = new javax.swing.JLabel();
        eKontoInhaber = new javax.swing.JTextField();
        jSeparator2 = new javax.swing.JSeparator();
        pSuche4 = new javax.swing.JPanel();
        aufnahmeDatum = new DatumVonBisChooser();
        lSucheWeitereDaten = new javax.swing.JLabel();
        suche_variable_felder = new SucheGUI();
        pUnten = new javax.swing.JPanel();
        toolBar = new javax.swing.JToolBar();
        b_neu = new javax.swing.JButton();
        b_loeschen = new javax.swing.JButton();
        b_suche = new javax.swing.JButton();
        b_suche_leeren = new javax.swing.JButton();
        b_paste = new javax.swing.JButton();
        b_copy = new javax.swing.JButton();
        b_suche_leeren1 = new javax.swing.JButton();
        p_table_gruppen = new org.jdesktop.swingx.JXTitledPanel();
        sp_gruppen = new javax.swing.JScrollPane();
        jxTable = new org.jdesktop.swingx.JXTable();
        jPanel2 = new javax.swing.JPanel();
        infoPanel = new BeanInfoPanel();
        menuBar = new javax.swing.JMenuBar();
        m_funktionen = new javax.swing.JMenu();
        b_doppelt = new javax.swing.JMenuItem();
        b_etikett = new javax.swing.JMenuItem();
        menuExport = new javax.swing.JMenu();
        mExport = new javax.swing.JMenuItem();
        mMailLExport = new javax.swing.JMenuItem();
        m_mail = new javax.swing.JMenu();
        p_mail_new = new javax.swing.JMenuItem();
        p_mail = new javax.swing.JMenuItem();
        jSeparator3 = new javax.swing.JPopupMenu.Separator();
        p_mail1 = new javax.swing.JMenuItem();
        rbNormal = new javax.swing.JRadioButtonMenuItem();
        rbCC = new javax.swing.JRadioButtonMenuItem();
        rbBCC = new javax.swing.JRadioButtonMenuItem();
        e_hilfe = new javax.swing.JMenu();
        m_hilfe = new javax.swing.JMenuItem();

        setTitle("Kontakte");

        suchPanel.setPreferredSize(new java.awt.Dimension(973, 190));
        HorizontalLayout horizontalLayout1 = new HorizontalLayout();
        horizontalLayout1.setGap(5);
        suchPanel.setLayout(horizontalLayout1);

        p_suche_1.setPreferredSize(new java.awt.Dimension(280, 174));
        p_suche_1.setLayout(new FormularLayout());

        l_suche.setFont(new java.awt.Font("Tahoma", 1, 16)); // NOI18N
        l_suche.setText("Suche");
        p_suche_1.add(l_suche);
        p_suche_1.add(lLeer1);

        lLeer2.setText("Nr.");
        p_suche_1.add(lLeer2);

        // This default text is replaced in `onInit` when club mode is active.
        ch_nur_kunden.setText("nur Kontakte mit Kunden-Nr.");
        ch_nur_kunden.setToolTipText("nur Kontakte mit Kunden-Nr. anzeigen");
        ch_nur_kunden.setBorder(BorderFactory.createEtchedBorder());
        ch_nur_kunden.setFocusable(false);
        ch_nur_kunden.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // Ticking or unticking the checkbox searches at once through `updateSucheActionPerformed`,
        // without pressing the refresh button.
        ch_nur_kunden.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                updateSucheActionPerformed(evt);
            }
        });
        p_suche_1.add(ch_nur_kunden);

        l_branche.setText("Branche");
        p_suche_1.add(l_branche);

        c_branche.setFocusable(false);
        c_branche.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                updateSucheActionPerformed(evt);
            }
        });
        p_suche_1.add(c_branche);

        lGruppeAnd.setText("Gruppen (alle)");
        p_suche_1.add(lGruppeAnd);

        bGruppeAnd.setText("wählen");
        // The tooltips of the two group buttons describe the behaviour `suche` implements: the
        // first one adds one condition per group, and the second one adds a single `IN` condition.
        bGruppeAnd.setToolTipText("Kontakte müssen in jeder der ausgewählten Gruppen sein");
        bGruppeAnd.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                bGruppeAndActionPerformed(evt);
            }
        });
        p_suche_1.add(bGruppeAnd);

        lGruppeOr.setText("Gruppen (eine)");
        p_suche_1.add(lGruppeOr);

        bGruppeOr.setText("wählen");
        bGruppeOr.setToolTipText("Kontakte müssen in mindestens einer der ausgewählten Gruppen sein");
        bGruppeOr.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                bGruppeOrActionPerformed(evt);
            }
        });
        p_suche_1.add(bGruppeOr);

        suchPanel.add(p_suche_1);

        jSeparator1.setOrientation(SwingConstants.VERTICAL);
        suchPanel.add(jSeparator1);

        p_suche_2.setPreferredSize(new java.awt.Dimension(300, 210));
        FormularLayout formularLayout1 = new FormularLayout();
        formularLayout1.setRowGap(4);
        formularLayout1.setRowHeight(25);
        p_suche_2.setLayout(formularLayout1);

        l_nr.setText("Kunden-Nr.");
        p_suche_2.add(l_nr);

        // Every text field of the search form uses the same key handler, which decides whether a
        // released key should start a search.
        e_nr.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyReleased(java.awt.event.KeyEvent evt)
            {
                sucheKeyReleased(evt);
            }
        });
        p_suche_2.add(e_nr);

        l_name.setText("Name");
        p_suche_2.add(l_name);

        e_name.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyReleased(java.awt.event.KeyEvent evt)
            {
                sucheKeyReleased(evt);
            }
        });
        p_suche_2.add(e_name);

        lPlzOrt.setText("PLZ / Ort");
        p_suche_2.add(lPlzOrt);

        e_plz_ort.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyReleased(java.awt.event.KeyEvent evt)
            {
                sucheKeyReleased(evt);
            }
        });
        p_suche_2.add(e_plz_ort);

        c_kontaktart.setToolTipText("Auswahl der Kontaktart, nach der gesucht wird");
        c_kontaktart.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                updateSucheActionPerformed(evt);
            }
        });
        p_suche_2.add(c_kontaktart);

        e_kontaktfeld.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyReleased(java.awt.event.KeyEvent evt)
            {
                sucheKeyReleased(evt);
            }
        });
        p_suche_2.add(e_kontaktfeld);

        lLand.setText("Land");
        p_suche_2.add(lLand);

        // Up to 16 countries are visible before the list scrolls. The first three entries are
        // always the fixed choices built in `updateSuchComboBoxen`.
        cbLand.setMaximumRowCount(16);
        cbLand.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                updateSucheActionPerformed(evt);
            }
        });
        p_suche_2.add(cbLand);

        lKontoInhaber.setText("Konto-Inhaber");
        p_suche_2.add(lKontoInhaber);

        eKontoInhaber.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyReleased(java.awt.event.KeyEvent evt)
            {
                sucheKeyReleased(evt);
            }
        });
        p_suche_2.add(eKontoInhaber);

        suchPanel.add(p_suche_2);

        jSeparator2.setOrientation(SwingConstants.VERTICAL);
        suchPanel.add(jSeparator2);

        pSuche4.setPreferredSize(new java.awt.Dimension(250, 210));
        VerticalLayout verticalLayout1 = new VerticalLayout();
        verticalLayout1.setGap(10);
        pSuche4.setLayout(verticalLayout1);

        // The date chooser's action listeners are attached in `onInit` and not here, because they
        // are copied from the refresh button.
        aufnahmeDatum.setLabel("Aufnahmedatum");
        pSuche4.add(aufnahmeDatum);

        lSucheWeitereDaten.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        lSucheWeitereDaten.setText("Suche in weiteren Daten");
        pSuche4.add(lSucheWeitereDaten);

        suche_variable_felder.setPreferredSize(new java.awt.Dimension(211, 35));
        pSuche4.add(suche_variable_felder);

        suchPanel.add(pSuche4);

        getContentPane().add(suchPanel, java.awt.BorderLayout.NORTH);

        pUnten.setLayout(new java.awt.BorderLayout());

        toolBar.setFloatable(false);
        toolBar.setPreferredSize(new java.awt.Dimension(647, 53));

        b_neu.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/neu.png"))); // NOI18N
        b_neu.setText("Neuer Kontakt");
        b_neu.setFocusable(false);
        b_neu.setHorizontalTextPosition(SwingConstants.CENTER);
        b_neu.setMaximumSize(new java.awt.Dimension(100, 50));
        b_neu.setPreferredSize(new java.awt.Dimension(50, 50));
        b_neu.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_neu.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                b_neuActionPerformed(evt);
            }
        });
        toolBar.add(b_neu);

        b_loeschen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/loeschen.png"))); // NOI18N
        b_loeschen.setText("Löschen");
        b_loeschen.setFocusable(false);
        b_loeschen.setHorizontalTextPosition(SwingConstants.CENTER);
        b_loeschen.setMaximumSize(new java.awt.Dimension(100, 50));
        b_loeschen.setMinimumSize(new java.awt.Dimension(90, 32));
        b_loeschen.setPreferredSize(new java.awt.Dimension(90, 32));
        b_loeschen.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_loeschen.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                b_loeschenActionPerformed(evt);
            }
        });
        toolBar.add(b_loeschen);

        b_suche.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/suchen.png"))); // NOI18N
        b_suche.setText("Aktualisieren");
        b_suche.setToolTipText("Aktualisiert die Suchergebnisse");
        b_suche.setFocusable(false);
        b_suche.setHorizontalTextPosition(SwingConstants.CENTER);
        b_suche.setMaximumSize(new java.awt.Dimension(100, 50));
        b_suche.setMinimumSize(new java.awt.Dimension(85, 32));
        b_suche.setPreferredSize(new java.awt.Dimension(85, 32));
        b_suche.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_suche.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                b_sucheActionPerformed(evt);
            }
        });
        toolBar.add(b_suche);

        b_suche_leeren.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/leeren.png"))); // NOI18N
        b_suche_leeren.setText("Suche leeren");
        b_suche_leeren.setFocusable(false);
        b_suche_leeren.setHorizontalTextPosition(SwingConstants.CENTER);
        b_suche_leeren.setMaximumSize(new java.awt.Dimension(100, 50));
        b_suche_leeren.setMinimumSize(new java.awt.Dimension(140, 32));
        b_suche_leeren.setPreferredSize(new java.awt.Dimension(140, 32));
        b_suche_leeren.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_suche_leeren.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                b_suche_leerenActionPerformed(evt);
            }
        });
        toolBar.add(b_suche_leeren);

        b_paste.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/einfuegen.png"))); // NOI18N
        b_paste.setText("Einfügen");
        b_paste.setToolTipText("Kontakt aus Zwischenablage einfügen");
        b_paste.setFocusable(false);
        b_paste.setHorizontalTextPosition(SwingConstants.CENTER);
        b_paste.setMargin(new java.awt.Insets(2, 1, 2, 1));
        b_paste.setMaximumSize(new java.awt.Dimension(100, 50));
        b_paste.setMinimumSize(new java.awt.Dimension(80, 32));
        b_paste.setName(""); // NOI18N
        b_paste.setPreferredSize(new java.awt.Dimension(80, 32));
        b_paste.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_paste.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                b_pasteActionPerformed(evt);
            }
        });
        toolBar.add(b_paste);

        b_copy.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/kopieren.png"))); // NOI18N
        b_copy.setText("Kopieren");
        b_copy.setToolTipText("Anschrift des Kontaktes in Zwischenablage kopieren");
        b_copy.setFocusable(false);
        b_copy.setHorizontalTextPosition(SwingConstants.CENTER);
        b_copy.setMargin(new java.awt.Insets(2, 1, 2, 1));
        b_copy.setMaximumSize(new java.awt.Dimension(100, 50));
        b_copy.setMinimumSize(new java.awt.Dimension(80, 32));
        b_copy.setName(""); // NOI18N
        b_copy.setPreferredSize(new java.awt.Dimension(80, 32));
        b_copy.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_copy.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                b_copyActionPerformed(evt);
            }
        });
        toolBar.add(b_copy);

        // The button's text and tooltip make it the group assignment button. Its handler opens
        // `PnGruppenZuweisen` for the selected contacts.
        b_suche_leeren1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/auswahlliste.png"))); // NOI18N
        b_suche_leeren1.setText("Gruppen");
        b_suche_leeren1.setToolTipText("Mehreren Kontakten Gruppen zuweisen");
        b_suche_leeren1.setFocusable(false);
        b_suche_leeren1.setHorizontalTextPosition(SwingConstants.CENTER);
        b_suche_leeren1.setMaximumSize(new java.awt.Dimension(100, 50));
        b_suche_leeren1.setMinimumSize(new java.awt.Dimension(140, 32));
        b_suche_leeren1.setPreferredSize(new java.awt.Dimension(140, 32));
        b_suche_leeren1.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_suche_leeren1.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                b_suche_leeren1ActionPerformed(evt);
            }
        });
        toolBar.add(b_suche_leeren1);

        pUnten.add(toolBar, java.awt.BorderLayout.NORTH);

        p_table_gruppen.setTitle("Kontakte");
        p_table_gruppen.getContentContainer().setLayout(new java.awt.BorderLayout());

        // The model starts with no rows and no columns. The columns come from the `TableX` setup
        // in `initTable`.
        jxTable.setModel(new javax.swing.table.DefaultTableModel(
                new Object [][]
                {

                },
                new String []
                {

                }
        ));
        jxTable.setEditable(false);
        // A double click opens the contact, leaving the table hides the hover window, and moving
        // the mouse updates the hover window for the row under the pointer.
        jxTable.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                jxTableMouseClicked(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt)
            {
                jxTableMouseExited(evt);
            }
        });
        jxTable.addMouseMotionListener(new java.awt.event.MouseMotionAdapter()
        {
            public void mouseMoved(java.awt.event.MouseEvent evt)
            {
                jxTableMouseMoved(evt);
            }
        });
        sp_gruppen.setViewportView(jxTable);

        p_table_gruppen.getContentContainer().add(sp_gruppen, java.awt.BorderLayout.CENTER);

        pUnten.add(p_table_gruppen, java.awt.BorderLayout.CENTER);

        // The info panel takes a fixed width of 300 on the right, and the result table fills the
        // rest of the lower area.
        jPanel2.setPreferredSize(new java.awt.Dimension(300, 438));
        jPanel2.setLayout(new java.awt.BorderLayout());
        jPanel2.add(infoPanel, java.awt.BorderLayout.CENTER);

        pUnten.add(jPanel2, java.awt.BorderLayout.EAST);

        getContentPane().add(pUnten, java.awt.BorderLayout.CENTER);

        m_funktionen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/globalicons/extern.gif"))); // NOI18N
        m_funktionen.setText("Funktionen");

        b_doppelt.setText("auf doppelte Einträge prüfen");
        b_doppelt.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                b_doppeltActionPerformed(evt);
            }
        });
        m_funktionen.add(b_doppelt);

        b_etikett.setText("ausgewählte Kontakte an aktuelle Etiketten-Zusammenstellung senden");
        b_etikett.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                b_etikettActionPerformed(evt);
            }
        });
        m_funktionen.add(b_etikett);

        menuBar.add(m_funktionen);

        menuExport.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/kopieren.png"))); // NOI18N
        menuExport.setText("Exportieren");

        mExport.setText("Kontakte");
        mExport.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                mExportActionPerformed(evt);
            }
        });
        menuExport.add(mExport);

        mMailLExport.setText("E-Mail-Adressen");
        mMailLExport.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                mMailLExportActionPerformed(evt);
            }
        });
        menuExport.add(mMailLExport);

        menuBar.add(menuExport);

        m_mail.setIcon(new javax.swing.ImageIcon(getClass().getResource("/globalicons/email.png"))); // NOI18N
        m_mail.setText("E-Mail");

        p_mail_new.setText("neue Mail erstellen und ausgewählte Kontakte als Empfänger hinzufügen");
        p_mail_new.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                p_mail_newActionPerformed(evt);
            }
        });
        m_mail.add(p_mail_new);

        p_mail.setText("ausgewählte Kontakte zur aktuellen Mail hinzufügen");
        p_mail.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                p_mailActionPerformed(evt);
            }
        });
        m_mail.add(p_mail);
        m_mail.add(jSeparator3);

        p_mail1.setText("Empfänger hinzufügen als:");
        // This disabled item is only a heading for the three radio items below it. It has no
        // action listener.
        p_mail1.setEnabled(false);
        m_mail.add(p_mail1);

        // The button group makes the three recipient kinds mutually exclusive. `mail` reads which
        // of them is selected when it adds recipients.
        buttonGroup1.add(rbNormal);
        rbNormal.setText("Normaler Empfänger");
        m_mail.add(rbNormal);

        buttonGroup1.add(rbCC);
        rbCC.setText("CC");
        m_mail.add(rbCC);

        buttonGroup1.add(rbBCC);
        // BCC is preselected, so unless the user changes it, contacts are added to a mail as BCC
        // recipients.
        rbBCC.setSelected(true);
        rbBCC.setText("BCC");
        m_mail.add(rbBCC);

        menuBar.add(m_mail);

        e_hilfe.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/hilfe.png"))); // NOI18N
        e_hilfe.setText("Hilfe");

        m_hilfe.setText("Öffnen");
        m_hilfe.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                m_hilfeActionPerformed(evt);
            }
        });
        e_hilfe.add(m_hilfe);

        menuBar.add(e_hilfe);

        setJMenuBar(menuBar);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Shared by the checkbox and all three combo boxes, so any change in them starts a search at
     * once, subject to `sucheAktiv`.
     */
    private void updateSucheActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_updateSucheActionPerformed
    {//GEN-HEADEREND:event_updateSucheActionPerformed
        updateTable();
    }//GEN-LAST:event_updateSucheActionPerformed

    /**
     * Resets every search input to its neutral state, then calls `suche` directly. That call is
     * not gated by `sucheAktiv` and does not clear `tablesAktualisieren`, and because it comes
     * last, its result reflects the fully cleared form.
     */
    private void b_suche_leerenActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_b_suche_leerenActionPerformed
    {//GEN-HEADEREND:event_b_suche_leerenActionPerformed
        // Setting null text leaves the fields empty, so `getText` returns an empty string and the
        // emptiness checks in `suche` skip them.
        e_nr.setText(null);
        e_name.setText(null);
        e_plz_ort.setText(null);
        eKontoInhaber.setText(null);
        e_kontaktfeld.setText(null);
        ch_nur_kunden.setSelected(false);
        aufnahmeDatum.clear();

        c_branche.setSelectedIndex(0);
        cbLand.setSelectedIndex(0);

        suche_variable_felder.reset();

        // The group lists are dropped, so the next group dialog reloads all groups from the
        // database and starts with nothing selected, just as the first opening did.
        gruppeOrSel = null;
        gruppeOrUnsel = null;
        gruppeAndSel = null;
        gruppeAndUnsel = null;
        bGruppeAnd.setText("wählen");
        bGruppeOr.setText("wählen");
        suche();
    }//GEN-LAST:event_b_suche_leerenActionPerformed

    private void sucheKeyReleased(java.awt.event.KeyEvent evt)//GEN-FIRST:event_sucheKeyReleased
    {//GEN-HEADEREND:event_sucheKeyReleased
        // With type-ahead search enabled every key release searches; otherwise only Enter does.
        if (Config.isTypeSearch() || evt.getKeyCode() == KeyEvent.VK_ENTER)
        {
            updateTable();
        }
    }//GEN-LAST:event_sucheKeyReleased

    private void b_sucheActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_b_sucheActionPerformed
    {//GEN-HEADEREND:event_b_sucheActionPerformed
        updateTable();
    }//GEN-LAST:event_b_sucheActionPerformed

    /**
     * Hides the hover window as soon as the pointer leaves the table. The stored row is set to -1,
     * meaning no row.
     */
    private void jxTableMouseExited(java.awt.event.MouseEvent evt)//GEN-FIRST:event_jxTableMouseExited
    {//GEN-HEADEREND:event_jxTableMouseExited
        toolTipWindow.setVisible(false);
        toolTipRowOld = -1;
    }//GEN-LAST:event_jxTableMouseExited

    /**
     * Deletes the selected contacts after confirmation. With no selection it returns silently. The
     * prompt shows the count, for example "3 Kontakt(e) wirklich löschen?". The table is searched
     * again only when `safeDelete` reports true, so a refused or failed deletion leaves the list
     * as it was.
     */
    private void b_loeschenActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_b_loeschenActionPerformed
    {//GEN-HEADEREND:event_b_loeschenActionPerformed
        ArrayList<Integer> selIds = table.getSelectedIds();
        if (TList.isEmpty(selIds))
        {
            return;
        }

        boolean del = TCMsg.yesNo("Kontakte löschen", selIds.size() + " Kontakt(e) wirklich löschen?");

        if (!del)
        {
            return;
        }

        boolean upd = KontaktFunktionen.safeDelete(selIds);

        if (upd)
        {
            updateTable();
        }


    }//GEN-LAST:event_b_loeschenActionPerformed

    private void jxTableMouseMoved(java.awt.event.MouseEvent evt)//GEN-FIRST:event_jxTableMouseMoved
    {//GEN-HEADEREND:event_jxTableMouseMoved
        updateToolTip(evt);
    }//GEN-LAST:event_jxTableMouseMoved

    /**
     * Collects the basic data in `NeuerKontaktDialog`, which returns null when cancelled. The
     * contact is saved before the full edit dialog opens, so that dialog works on a contact that
     * already has an id. When the dialog reports a change, `update` refreshes as the flags require
     * and reselects the new contact by that id.
     */
    private void b_neuActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_b_neuActionPerformed
    {//GEN-HEADEREND:event_b_neuActionPerformed
        NeuerKontaktDialog d = new NeuerKontaktDialog();
        Kontakt k = d.getNeuenKontakt();

        if (k == null)
        {
            return;
        }
        k.save(false);
        boolean upd = PluginDialog.open(this, KontaktDialog.class, k, true, null, isWriteAccess());
        if (upd)
        {
            update(k.id);
        }

    }//GEN-LAST:event_b_neuActionPerformed

    private void jxTableMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_jxTableMouseClicked
    {//GEN-HEADEREND:event_jxTableMouseClicked
        // Only double clicks open a contact. The first click of the pair has already selected the
        // row, so the selected id is the clicked contact.
        if (evt.getClickCount() == 2)
        {
            // The hover window is hidden first so it does not stay on top of the dialog that is
            // about to open.
            toolTipWindow.setVisible(false);
            int idK = table.getSelectedId();

            Kontakt kontakt = KontaktFunktionen.loadKontaktById(idK);
            // If the contact cannot be loaded, for example because it was removed since the last
            // search, nothing opens.
            if (kontakt == null)
            {
                return;
            }

            boolean upd = PluginDialog.open(this, KontaktDialog.class, kontakt, false, null, isWriteAccess());
            if (upd)
            {
                update(kontakt.id);
            }
        }

    }//GEN-LAST:event_jxTableMouseClicked

    /**
     * Called after a dialog has changed data. The combo boxes and the table are reloaded only when
     * the static flags request it, and then the given contact is selected. With both flags false,
     * only the selection changes. With `sel` of 0 or less, nothing is selected. For example,
     * `update(17)` with `tablesAktualisieren` true searches again and then selects id 17 if it is
     * in the result.
     */
    private void update(int sel)
    {
        if (KontaktFrame.suchCombosAktualisieren)
        {
            updateSuchComboBoxen();
        }


        if (KontaktFrame.tablesAktualisieren)
        {
            updateTable();
        }

        if (sel > 0)
        {
            table.selectRowById(sel);
        }
    }

    /**
     * The clipboard dialog can ask for a contact to be opened. It reports this as an id above 0,
     * and that contact is then opened for editing. Independently of that, the table is refreshed
     * and the dialog's contact selected when the dialog reports that the list needs updating.
     */
    private void b_pasteActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_b_pasteActionPerformed
    {//GEN-HEADEREND:event_b_pasteActionPerformed
        ZwischenablageDialog z = new ZwischenablageDialog();

        int openId = z.getOpenIdKontakt();

        if (openId > 0)
        {
            PluginDialog.open(this, KontaktDialog.class, KontaktFunktionen.loadKontaktById(openId), true, null, isWriteAccess());
        }

        if (z.updateTable())
        {
            update(z.getIdKontakt());
        }
    }//GEN-LAST:event_b_pasteActionPerformed

    /**
     * Adds the selected contacts as recipients to the mail module. With `newMail` set, a new mail
     * is started first. It returns without doing anything when nothing is selected or the mail
     * module cannot be obtained. At the end the mail module is opened so the user sees the
     * recipients.
     */
    private void mail(boolean newMail)
    {
        ArrayList<Integer> selKontakte = table.getSelectedIds();
        if (selKontakte == null || selKontakte.isEmpty())
        {
            return;
        }
        MailFrame mailFrame = (MailFrame) ModulFunktionen.getModulFrame2(MailFrame.class);
        if (mailFrame == null)
        {
            return;
        }
        if (newMail)
        {
            mailFrame.newMail();
        }

        // type: 0: normal an, 1: cc, 2: bcc
        int typ = 0;
        // When neither CC nor BCC is selected, which here means "Normaler Empfänger", `typ` stays
        // 0.
        if (rbCC.isSelected())
        {
            typ = 1;
        }
        else if (rbBCC.isSelected())
        {
            typ = 2;
        }


        for (int kid : selKontakte)
        {
            Kontakt k = KontaktFunktionen.loadKontaktById(kid);
            // Ids whose contact can no longer be loaded are skipped. So are contacts without any
            // usable mail field: they add no recipient and produce no message.
            if (k == null)
            {
                continue;
            }

            // nur die erste gültige Mail-Adresse des Kontakts wird übernommen
            ArrayList<KontaktFeld> felder = KontaktFeld.loadKontaktFelderByTypUndKontaktId(k.id, KontaktFeld.TYP_MAIL);
            for (KontaktFeld kf : felder)
            {
                // The contact's full name is passed along with the field. A field that yields null
                // is passed over and the next mail field is tried.
                MailAdresse ma = kf.getMailAdresse(k.getVollenName());
                if (ma != null)
                {
                    mailFrame.addEmpfaenger(ma, typ);
                    break;
                }
            }
        }

        ModulFunktionen.openModul(MailFrame.class, true);

    }

    private void p_mail_newActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_p_mail_newActionPerformed
    {//GEN-HEADEREND:event_p_mail_newActionPerformed
        mail(true);
    }//GEN-LAST:event_p_mail_newActionPerformed

    private void p_mailActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_p_mailActionPerformed
    {//GEN-HEADEREND:event_p_mailActionPerformed
        mail(false);
    }//GEN-LAST:event_p_mailActionPerformed

    private void b_doppeltActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_b_doppeltActionPerformed
    {//GEN-HEADEREND:event_b_doppeltActionPerformed
        // `DoppelEintragFunktionen.checkList` returns true when it found duplicates. Only when it
        // returns false does this method show a message of its own.
        boolean gefunden = DoppelEintragFunktionen.checkList(null);
        if (!gefunden)
        {
            TCMsg.info(null, "Es wurden keine mehrfach vorkommenden Kontakte gefunden.");
        }
    }//GEN-LAST:event_b_doppeltActionPerformed

    private void b_copyActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_b_copyActionPerformed
    {//GEN-HEADEREND:event_b_copyActionPerformed
        // When no contact is selected, `k` stays null and is passed to the clipboard function as
        // it is.
        int idK = table.getSelectedId(true, true);
        Kontakt k = null;
        if (idK > 0)
        {
            k = KontaktFunktionen.loadKontaktById(idK);
        }
        ZwischenablageFunktionen.kontaktToClipBoard(k);

    }//GEN-LAST:event_b_copyActionPerformed

    private void m_hilfeActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_m_hilfeActionPerformed
    {//GEN-HEADEREND:event_m_hilfeActionPerformed
        // Opens the module's help PDF from the help directory using the file handling in `TCFile`.
        File f = DirectoryManager.getHelpFile("Hilfe Kontakte.pdf");
        TCFile.openFile(f);
    }//GEN-LAST:event_m_hilfeActionPerformed

    /**
     * Sends the selected contacts to the label module. Ids that cannot be loaded are dropped, and
     * with no loadable contact it returns without a message. `requestUpdate` is called once after
     * all contacts are added. The confirmation shows the number actually sent, for example "5
     * Kontakte an Etiketten-Zusammenstellung gesendet.", and offers to open the label module.
     */
    private void b_etikettActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_b_etikettActionPerformed
    {//GEN-HEADEREND:event_b_etikettActionPerformed
        ArrayList<Integer> kIds = table.getSelectedIds();
        ArrayList<Kontakt> kontakte = new ArrayList<>();

        if (kIds != null)
        {
            for (Integer i : kIds)
            {
                Kontakt k = KontaktFunktionen.loadKontaktById(i);
                if (k != null)
                {
                    kontakte.add(k);
                }
            }
        }

        if (kontakte.isEmpty())
        {
            return;
        }

        EtikettenFrame e = (EtikettenFrame) ModulFunktionen.getModulFrame2(EtikettenFrame.class);
        if (e == null)
        {
            return;
        }

        for (Kontakt k : kontakte)
        {
            e.addKontakt(k);
        }

        e.requestUpdate();

        boolean open = TCMsg.yesNo(null, kontakte.size() + " Kontakte an Etiketten-Zusammenstellung gesendet.\n"
                + "Etiketten-Modul jetzt öffnen?");
        if (open)
        {
            ModulFunktionen.openModul(EtikettenFrame.class, true);
        }

    }//GEN-LAST:event_b_etikettActionPerformed

    /**
     * Exports the mail addresses of every contact currently in the table, not only the selected
     * ones. Cancelling the file chooser returns null and exports nothing.
     */
    private void mMailLExportActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mMailLExportActionPerformed
    {//GEN-HEADEREND:event_mMailLExportActionPerformed
        File f = TCFile.fileChooserSave("Mail-Adressen exportieren", null, "E-Mail-Adressen.txt", "Export");
        if (f == null)
        {
            return;
        }
        MFrame.waitCursor(this, true);
        KontaktFrameFunktionen.exportMailListe(f, table.getAlleIds());
        MFrame.waitCursor(this, false);

    }//GEN-LAST:event_mMailLExportActionPerformed

    /**
     * Writes every contact in the current result list to the chosen CSV file, regardless of
     * selection. A cancelled chooser ends the method before the wait cursor is set.
     */
    private void mExportActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mExportActionPerformed
    {//GEN-HEADEREND:event_mExportActionPerformed
        File file = TCFile.fileChooserSave("Kontakte exportieren", null, "Kontakte.csv", "Export");
        if (file == null)
        {
            return;
        }
        MFrame.waitCursor(this, true);
        KontaktFrameFunktionen.export(table.getAlleIds(), file);
        MFrame.waitCursor(this, false);
    }//GEN-LAST:event_mExportActionPerformed

    private void b_suche_leeren1ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_b_suche_leeren1ActionPerformed
    {//GEN-HEADEREND:event_b_suche_leeren1ActionPerformed
        MFrame.waitCursor(this, true);
        // The wait cursor is shown while the assignment dialog for the selected contacts is
        // created. When the dialog reports success, `onUpdate` runs the search again so group
        // filters reflect the new assignments.
        boolean ok = Dialog.open(new PnGruppenZuweisen(table.getSelectedIds()));
        MFrame.waitCursor(this, false);
        if (ok)
        {
            onUpdate();
        }
    }//GEN-LAST:event_b_suche_leeren1ActionPerformed

    /**
     * The selected and unselected lists are kept between openings, so the dialog shows the
     * previous choice. They are loaded from the database only on the first opening or after the
     * search has been cleared. Cancelling keeps the old choice and does not search. The button
     * then shows "keine" for no group, the group's name for one, or the count for several, for
     * example "3 Gruppen".
     */
    private void bGruppeAndActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_bGruppeAndActionPerformed
    {//GEN-HEADEREND:event_bGruppeAndActionPerformed
        if (gruppeAndUnsel == null)
        {
            gruppeAndUnsel = Gruppe.loadAlleGruppen();
            gruppeAndSel = new ArrayList<>();
        }

        CheckBoxListDialog d = new CheckBoxListDialog("Kontakte müssen in jeder dieser Gruppen sein",
                gruppeAndUnsel, gruppeAndSel, true, null);
        if (!d.isOkClicked())
        {
            return;
        }

        gruppeAndSel = d.getSelected();
        gruppeAndUnsel = d.getUnselected();

        if (gruppeAndSel.isEmpty())
        {
            bGruppeAnd.setText("keine");
        }
        else if (gruppeAndSel.size() == 1)
        {
            bGruppeAnd.setText(gruppeAndSel.get(0).name);
        }
        else
        {
            bGruppeAnd.setText(gruppeAndSel.size() + " Gruppen");
        }

        updateTable();
    }//GEN-LAST:event_bGruppeAndActionPerformed

    /**
     * Works like the "all groups" button but fills the lists for the "any group" condition. Both
     * pairs of lists are independent, so the same group can appear in both selections.
     */
    private void bGruppeOrActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_bGruppeOrActionPerformed
    {//GEN-HEADEREND:event_bGruppeOrActionPerformed
        if (gruppeOrUnsel == null)
        {
            gruppeOrUnsel = Gruppe.loadAlleGruppen();
            gruppeOrSel = new ArrayList<>();
        }

        CheckBoxListDialog d = new CheckBoxListDialog("Kontakte müssen in mindestens einer dieser Gruppen sein",
                gruppeOrUnsel, gruppeOrSel, true, null);
        if (!d.isOkClicked())
        {
            return;
        }

        gruppeOrSel = d.getSelected();
        gruppeOrUnsel = d.getUnselected();

        if (gruppeOrSel.isEmpty())
        {
            bGruppeOr.setText("keine");
        }
        else if (gruppeOrSel.size() == 1)
        {
            bGruppeOr.setText(gruppeOrSel.get(0).name);
        }
        else
        {
            bGruppeOr.setText(gruppeOrSel.size() + " Gruppen");
        }

        updateTable();

    }//GEN-LAST:event_bGruppeOrActionPerformed

    /**
     * Moves the hover window to the contact under the pointer. It does nothing when info tooltips
     * are switched off globally, and hides the window when the pointer is below the last row,
     * where `rowAtPoint` returns -1. The window sits 10 pixels right of and below the pointer: a
     * pointer at screen point (400, 300) places it at (410, 310).
     */
    private void updateToolTip(MouseEvent evt)
    {
        if (!LookAndFeelController.infoToolTips)
        {
            return;
        }
        int row = jxTable.rowAtPoint(evt.getPoint());

        if (row < 0)
        {
            toolTipWindow.setVisible(false);
            return;
        }

        int x = evt.getLocationOnScreen().x + 10;
        int y = evt.getLocationOnScreen().y + 10;

        toolTipWindow.setLocation(x, y);

        int id = table.getID(row);
        toolTipWindow.setIdKontakt(id);
    }



    /**
     * Wraps the Swing table. It holds the view name, the columns, the current search condition and
     * the selection helpers that all actions in this window use.
     */
    private final TableX table = new TableX("Kontakte");

    /**
     * Static request flag read by `update(int)` to decide whether to search again. `updateTable`
     * clears it after each search.
     */
    @Deprecated
    public static boolean tablesAktualisieren = false;
    /**
     * Static request flag read by `update(int)` to decide whether the branch and country combos
     * are refilled. `updateSuchComboBoxen` clears it.
     */
    public static boolean suchCombosAktualisieren = false;

    /**
     * Static switch checked by `updateTable`. It is false until `onInit` finishes and is briefly
     * cleared while the combos are refilled. Because it is static, the value is shared with any
     * other instance.
     */
    public static boolean sucheAktiv = false;

    private ToolTipWindow toolTipWindow;
    /**
     * Set to -1 when the pointer leaves the table, meaning no row is remembered.
     */
    private int toolTipRowOld;


    /**
     * Selected and unselected groups for the "all groups" filter. Both are handed to the checkbox
     * dialog and replaced by its result. They are null before the first opening and after the
     * search is cleared.
     */
    private ArrayList<Gruppe> gruppeAndSel;
    private ArrayList<Gruppe> gruppeAndUnsel;

    /**
     * Same pair of lists for the "at least one group" filter, with the same null states and kept
     * separately from the pair above.
     */
    private ArrayList<Gruppe> gruppeOrSel;
    private ArrayList<Gruppe> gruppeOrUnsel;
    private DatumVonBisChooser aufnahmeDatum;
    private javax.swing.JButton bGruppeAnd;
    private javax.swing.JButton bGruppeOr;
    private javax.swing.JButton b_copy;
    private javax.swing.JMenuItem b_doppelt;
    private javax.swing.JMenuItem b_etikett;
    private javax.swing.JButton b_loeschen;
    private javax.swing.JButton b_neu;
    private javax.swing.JButton b_paste;
    private javax.swing.JButton b_suche;
    private javax.swing.JButton b_suche_leeren;
    private javax.swing.JButton b_suche_leeren1;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JComboBox c_branche;
    private javax.swing.JComboBox c_kontaktart;
    private javax.swing.JComboBox cbLand;
    private javax.swing.JCheckBox ch_nur_kunden;
    private javax.swing.JTextField eKontoInhaber;
    private javax.swing.JMenu e_hilfe;
    private javax.swing.JTextField e_kontaktfeld;
    private javax.swing.JTextField e_name;
    private javax.swing.JTextField e_nr;
    private javax.swing.JTextField e_plz_ort;
    private BeanInfoPanel infoPanel;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JPopupMenu.Separator jSeparator3;
    private org.jdesktop.swingx.JXTable jxTable;
    private javax.swing.JLabel lGruppeAnd;
    private javax.swing.JLabel lGruppeOr;
    private javax.swing.JLabel lKontoInhaber;
    private javax.swing.JLabel lLand;
    private javax.swing.JLabel lLeer1;
    private javax.swing.JLabel lLeer2;
    private javax.swing.JLabel lPlzOrt;
    private javax.swing.JLabel lSucheWeitereDaten;
    private javax.swing.JLabel l_branche;
    private javax.swing.JLabel l_name;
    private javax.swing.JLabel l_nr;
    private javax.swing.JLabel l_suche;
    private javax.swing.JMenuItem mExport;
    private javax.swing.JMenuItem mMailLExport;
    private javax.swing.JMenu m_funktionen;
    private javax.swing.JMenuItem m_hilfe;
    private javax.swing.JMenu m_mail;
    private javax.swing.JMenuBar menuBar;
    private javax.swing.JMenu menuExport;
    private javax.swing.JPanel pSuche4;
    private javax.swing.JPanel pUnten;
    private javax.swing.JMenuItem p_mail;
    private javax.swing.JMenuItem p_mail1;
    private javax.swing.JMenuItem p_mail_new;
    private javax.swing.JPanel p_suche_1;
    private javax.swing.JPanel p_suche_2;
    private org.jdesktop.swingx.JXTitledPanel p_table_gruppen;
    private javax.swing.JRadioButtonMenuItem rbBCC;
    private javax.swing.JRadioButtonMenuItem rbCC;
    private javax.swing.JRadioButtonMenuItem rbNormal;
    private javax.swing.JScrollPane sp_gruppen;
    private javax.swing.JPanel suchPanel;
    private SucheGUI suche_variable_felder;
    private javax.swing.JToolBar toolBar;
    // End of variables declaration//GEN-END:variables
}
