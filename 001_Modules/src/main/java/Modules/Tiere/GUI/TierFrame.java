/*
 * Builds the animal stock window: a search area of text fields, check boxes, combos, date ranges
 * and variable-field searches sits above a database-backed table of animals, and toolbar buttons
 * create, copy, delete, activate or deactivate, bulk-edit, print and export records. The
 * constructor runs initComponents to create and wire the widgets. onInit then binds the TableX
 * wrapper to the table, fills the combos and builds the variable-field search panels, which must
 * exist before any search runs. Search controls call doUpdate, and the override onUpdate turns the
 * current control state into one condition string for the table, reloads the table and shows the
 * row count. Actions that change records refresh through update, which reselects either a given
 * animal id or the one selected before.
 */
package Modules.Tiere.GUI;

import Control.DBAccess.Config;
import Control.DirectoryManager;
import Control.LookAndFeelController;

import Desktop.InfoWindow;
import Desktop.MFrame;
import Desktop.ModulFrame;

import Layouts.FormularLayout;
import Layouts.VerticalLayout;

import Model.ComboItem;

import Modules.Tiere.Control.Druck;
import Modules.Tiere.Control.TierFunktionen;
import Modules.Tiere.Model.Merkmal;
import Modules.Tiere.Model.Tier;

import Tools.Beans.DatumVonBisChooser;
import Tools.DBRead;
import Tools.Dialoge.CheckBoxListDialog;
import Tools.Dialoge.ProgressBarDialog;
import Tools.JavaExtensions.Message;
import Tools.Pakete.PluginSystem.PluginDialog;
import Tools.Pakete.PluginSystem.PluginDialogMultiEdit;
import Tools.Pakete.Tables.TableX;
import Tools.PopupPanel.PPDruckvorlagenWahl;
import Tools.TC.TCComponent;
import Tools.TC.TCFile;
import Tools.TC.TCMsg;
import Tools.Tables.TableFkt;
import Tools.VariableDatenfelder.VarFelderSucheGUI;
import Tools.VariableDatenfelder.VariableDatenFelderFunktionen;
import Tools.VariableDatenfelder.VariablesDatenFeld;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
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
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.border.BevelBorder;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;
import org.pushingpixels.flamingo.api.common.JCommandButton;

import system.tools.TC;
import system.tools.TString;

/**
 * Hauptfenster fuer das Zuchtmodul
 */
public class TierFrame extends ModulFrame {

    /**
     * Alternative label texts, used in onInit only when the current animal type is a bird.
     */
    private ResourceBundle rbVogel= ResourceBundle.getBundle("Modules/Tiere/GUI/VogelTable");
    /**
     * Supplies the "alle" entry that heads the gender, breed, colour and feature combos.
     */
    private ResourceBundle res=ResourceBundle.getBundle("Modules/Tiere/GUI/TiereStrings");
    /**
     * Public and static, so every instance shares it; updateSuchCombos resets it to false after
     * refilling the combos.
     */
    public static boolean suchCombosAktualisieren=false;

    /**
     * Wrapper around mainTable that holds the column setup, the search condition and the id
     * lookups. It is created in onInit, so every handler that uses it depends on onInit having run
     * first.
     */
    private TableX table;

    /**
     * Key of the global option that stores the selected index of cEigene (0 to 4).
     * b_suche_defaultActionPerformed writes it and onInit reads it back.
     */
    private static final String IDENT_FILTER_EIGENE="FilterEigeneTiereZucht";

    /**
     * Konstruktor
     */
    public TierFrame() {
        // Creates every widget and listener; onInit later adds to components made here, such as
        // toolBar, p_suche_1 and the two variable-field containers.
        initComponents();
    }

    @Override
    protected String getTitel() {
        // Fixed window title returned to the base frame; initComponents separately sets a title
        // from the "Bestand" bundle key.
        return "Tier-Bestand";
    }


    /**
     * Setup runs in a fixed order: print button, labels, table columns, gender entries, combos,
     * saved filter and variable-field panels. onUpdate reads the table and both variable-field
     * lists, so all of them must be built before the first search.
     */
    @Override
    protected void onInit() {
        TierFunktionen.zuechterProTest();


        // ##################################################################
        // Toolbar ergänzen
        // ##################################################################
        // Allgemeine Druckvorlagen
        File dir=new File(DirectoryManager.getTemplateDir("breeder"));
        // Offers the templates found in the breeder template directory; the chosen template is
        // read only when the print button is clicked.
        final PPDruckvorlagenWahl wahlPanel=new PPDruckvorlagenWahl(dir,"Liste",null);

        // The button is 150 pixels wide and as tall as the toolbar, which initComponents gives a
        // preferred height of 55.
        Dimension dim=new Dimension(150,toolBar.getHeight());
        JCommandButton cmdDrucken=TCComponent.getCmdBtn("Drucken","Liste","/smp1/druckenliste.png",dim,wahlPanel,true);
        // Inside the anonymous listener "this" refers to the listener, so the frame is kept in a
        // final local for the wait cursor calls.
        final JInternalFrame frame=this;
        cmdDrucken.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Sammeldruck fuer die ausgewaehlten oder, ohne Auswahl, alle Eintraege.
                // Es erfolgt keine Abfrage, ob wirklich alle gedruckt werden sollen.
                MFrame.waitCursor(frame,true);
                // Runs synchronously on the event thread, so the wait cursor stays on until the
                // list print returns.
                Druck.druckListe(table.getSelectedOrAlleIds(),wahlPanel.getVorlage());
                MFrame.waitCursor(frame,false);
            }
        }
        );
        toolBar.add(cmdDrucken);
        // #############################################################################


        // Fenster, das beim Ueberfahren einer Zeile mit der Maus erscheint
        toolTipWindow=new ToolTipWindow();

        // When the animal type is locked, the menu entry that would switch it and restart the
        // application is hidden.
        if (TierFunktionen.isTierartLock) mTierartWechseln.setVisible(false);

        // Restores the saved states of the check boxes in p_suche_1.
        // b_suche_defaultActionPerformed saves them with TCComponent.saveCheckBoxen, and
        // b_suche_leerenActionPerformed restores them the same way.
        TCComponent.loadCheckBoxen(p_suche_1);

        boolean vogel=TierFunktionen.isVogel();

        // bei Voegeln werden einige Labels umbenannt
        if (vogel)
        {
            // Only the name label and the birth date chooser are relabelled here; the "Geschlüpft"
            // table heading is chosen further down by a separate non-mammal check.
            l_name.setText(rbVogel.getString("Suche_Name"));
            geboren.setLabel(rbVogel.getString("GEBOREN"));
        }

        TierFunktionen.transferChipNr();

        // ##################################################################
        // Haupt-Tabelle
        // ##################################################################
        table=new TableX("TierBestand");

        // Binds the wrapper to the Swing table from initComponents. Columns are then added in
        // display order, and some columns only exist for birds.
        table.setTable(mainTable);
        // The second name, TIER_HAUPT, is also the table onUpdate queries for remarks.
        table.setTableName("TIER_BESTAND_VIEW","TIER_HAUPT");
        // The numeric comparator makes sorting compare numbers, so "10" sorts after "9" instead of
        // between "1" and "2" as plain text sorting would.
        table.addColumn("NR", "Nr.",true,null, TableFkt.getNumericComparator());
        table.addColumn("CHIPNR", "Chip-Nr.",false);
        table.addColumn("NAME");
        if (TierFunktionen.isVogel())
        {
            // For birds the RUFNAME column is headed "Ring-Nr." and sorted numerically. onUpdate
            // still searches RUFNAME through the name field, so ring numbers can be found there.
            table.addColumn("RUFNAME", "Ring-Nr.",true,null, TableFkt.getNumericComparator());
        }
        else
        {
            table.addColumn("RUFNAME", false);
        }
        table.addColumn("RASSE");
        table.addColumn("FARBE");
        table.addColumn("VATER", "Vater Name",false);
        table.addColumn("MUTTER", "Mutter Name",false);
        if (vogel)
        {
            // The parents' ring number columns exist only for birds, but onUpdate searches
            // VATER_RN and MUTTER_RN for every animal type.
            table.addColumn("VATER_RN", "Vater Ring-Nr.",true,null,TableFkt.getNumericComparator());
            table.addColumn("MUTTER_RN", "Mutter Ring-Nr.",true,null,TableFkt.getNumericComparator());
        }
        table.addColumn("VATER_NR", "Vater Nr.", false);
        table.addColumn("MUTTER_NR", "Mutter Nr.", false);
        table.addColumn("VATER_CHIPNR", "Vater Chip-Nr.", false);
        table.addColumn("MUTTER_CHIPNR", "Mutter Chip-Nr.", false);
        table.addColumn("GESCHLECHT");
        // GESCHLECHT values are shown through the list from TierFunktionen.getGeschlechtListe
        // instead of as raw stored values.
        table.setParser("GESCHLECHT",TierFunktionen.getGeschlechtListe());
        table.addColumn("ZUECHTER", false);
        table.addColumn("BESITZER", false);
        table.addColumn("VORBESITZER", false);
        table.addColumn("GEBOREN");
        table.addColumn("GESTORBEN", false);
        table.addColumn("KAUFDATUM", false);
        table.addColumn("ABGABEDATUM", false);
        // Every animal type that is not a mammal gets the heading "Geschlüpft" for the birth date
        // column.
        if (!TierFunktionen.isSaeugetier())table.setVisibleName("GEBOREN","Geschl\u00fcpft");


        // zum updaten mit machen
        geboren.addActionListeners(b_suche.getActionListeners());
        // The date choosers get the same listeners as the refresh button, so changing a date range
        // runs the same search as clicking "Aktualisieren".
        gestorben.addActionListeners(b_suche.getActionListeners());
        kaufdatum.addActionListeners(b_suche.getActionListeners());
        abgabedatum.addActionListeners(b_suche.getActionListeners());
        // The entry order sets the mapping in onUpdate, which stores index minus one: index 0
        // "alle" adds no condition, 1 is unknown (0), 2 male (1), 3 female (2), and for horses
        // index 4, the castrated male, becomes 3.
        c_geschlecht.addItem(res.getString("alle"));
        c_geschlecht.addItem(TierFunktionen.BEZEICHNUNG_UNBEKANNT);
        c_geschlecht.addItem(TierFunktionen.BEZEICHNUNG_MAENNLICH);
        c_geschlecht.addItem(TierFunktionen.BEZEICHNUNG_WEIBLICH);
        if (TierFunktionen.isPferd()) c_geschlecht.addItem(TierFunktionen.BEZEICHNUNG_MAENNLICH_KASTRIERT);

        // One listener is shared by every variable-field search panel built below, so editing any
        // of them starts a search.
        ActionListener actionListener=new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                doUpdate();
            }
        };
        // wenn artenschutz, dann inaktive anders heissen:
        if (TierFunktionen.isArtenschutz)
        {
            // With Artenschutz the delete button becomes "Stornieren": b_loeschenActionPerformed
            // then routes it to aktivStatusAendern, which treats b_loeschen as its cancellation
            // source. The separate activate button is hidden.
            cb_inaktiv.setText("stornierte zeigen");
            b_loeschen.setText("Stornieren");
            b_aktiv.setVisible(false);
        }

        // Suchcombos werden nur beim Start gefuellt
        updateSuchCombos();

        // The stored global option is converted to an int and used directly as the combo index, so
        // it has to stay within the five entries defined in initComponents.
        int selEigene=TC.toInt(Config.getOptionGlobal(IDENT_FILTER_EIGENE,true));
        cEigene.setSelectedIndex(selEigene);


        // ##################################################################
        // weitere Daten
        // ##################################################################

        // Daten fuer die Suche einlesen und anlegen
        weiterDatenSuche=new ArrayList<VarFelderSucheGUI>();
        // Builds one search panel per "Weitere Daten" field of the current animal type. When there
        // are none, only a hint label is added and the list stays empty, so onUpdate adds no
        // conditions from it.
        ArrayList<VariablesDatenFeld> wd=VariableDatenFelderFunktionen.loadDatenFelder(TierFunktionen.TIERART,0);
        if (wd.isEmpty()) pWeitereDatenContainer.add(new JLabel("Noch keine \"Weitere-Daten\"-Felder vorhanden"));
        for (VariablesDatenFeld feld:wd)
        {
            VarFelderSucheGUI gui=new VarFelderSucheGUI();
            gui.init(feld.feldname,feld.id_feld,actionListener);
            weiterDatenSuche.add(gui);
            pWeitereDatenContainer.add(gui);
        }

        // ##################################################################
        // Zuchtwerte
        // ##################################################################

        // Daten fuer die Suche einlesen und anlegen
        zuchtwerteSuche=new ArrayList<VarFelderSucheGUI>();
        // Same as above for the breeding value fields, whose key comes from
        // TierFunktionen.identZuchtwerte.
        ArrayList<VariablesDatenFeld> zw=VariableDatenFelderFunktionen.loadDatenFelder(TierFunktionen.identZuchtwerte(),0);
        if (zw.isEmpty()) pZuchtwerteContainer.add(new JLabel("Noch keine Zuchtwerte-Felder vorhanden"));
        for (VariablesDatenFeld feld:zw)
        {
            VarFelderSucheGUI gui=new VarFelderSucheGUI();
            gui.init(feld.feldname,feld.id_feld,actionListener);
            zuchtwerteSuche.add(gui);
            pZuchtwerteContainer.add(gui);
        }

    }

    /**
     * Incoming data of every type is ignored.
     */
    public void receiveData(String type, Object data) {
        // do nothing
    }

    /**
     * setzt Schreibrechte fuer die Buttons des Fensters
     * @param write
     */
    @Override
    public void setAccessRight(boolean write) {
        // Only the new, delete and activate buttons follow the write right here. The copy and
        // multi-edit actions instead pass isWriteAccess into the dialogs they open.
        b_neu.setEnabled(write);
        b_loeschen.setEnabled(write);
        b_aktiv.setEnabled(write);

    }

    /**
     * Builds one DBRead condition from every search control. Name and parent fields search several
     * columns at once; remarks, features and variable fields are applied as ID subqueries. For the
     * activity boxes: only "aktive" adds aktiv=1, only "inaktive" adds aktiv=0, both ticked adds
     * no activity condition, and neither ticked adds "aktiv IS NULL". The finished condition
     * string goes to the table, which reloads.
     */
    @Override
    protected void onUpdate()
    {
        // Created without a table name, so it is used only to collect conditions; getBedingung
        // returns them at the end.
        DBRead s=new DBRead();
        // normale Suchbedingungen uebertragen
        s.addMultiColumnSearch("NAME, RUFNAME, NR, CHIPNR",e_name.getText());


        // und nochmal eine eigene Bedingung fuer Bemerkungen
        DBRead bem=new DBRead("TIER_HAUPT");
        // Remarks are searched in a separate DBRead on TIER_HAUPT, with "AND" and a space passed
        // as connector and separator. Its ID query then restricts the main condition through
        // addIn.
        bem.addContaining("BEMERKUNGEN",eBemerkungen.getText(),"AND"," ");
        String bemQuery=bem.getQuery("ID");
        s.addIn("ID",bemQuery,true);


        // Tiere aktuell/probe noch aktiv
        if (cb_aktiv.isSelected() && !cb_inaktiv.isSelected()) s.addBedingung("aktiv","=",1);
        else if (!cb_aktiv.isSelected() && cb_inaktiv.isSelected()) s.addBedingung("aktiv","=",0);
        else if (!cb_aktiv.isSelected() && !cb_aktiv.isSelected()) s.addBedingung("aktiv IS NULL",false);

        // Vaeter suchen (inkl. Ringnummern sowie Tiernummern)
        s.addMultiColumnSearch("VATER, VATER_RN, VATER_NR, VATER_CHIPNR",e_vater.getText());

        // Mutter
        s.addMultiColumnSearch("MUTTER, MUTTER_RN, MUTTER_NR, MUTTER_CHIPNR",e_mutter.getText());

        // Besitzer
        s.addContaining("BESITZER",eBesitzer.getText());

        // Vorbesitzer
        s.addContaining("VORBESITZER",eVorbesitzer.getText());

        // Zuechter
        s.addContaining("ZUECHTER",eZuechter.getText());

        // Tierart
        s.addBedingung("tierart","=",TierFunktionen.TIERART);

        // Eigene Tiere / eigene Zucht
        int eigene=cEigene.getSelectedIndex();
        // Mapping of the cEigene index: 0 adds nothing, 1 requires own animal, 2 requires own
        // breeding, 3 adds both conditions, and 4 adds a single raw OR condition so that either
        // flag is enough.
        if (eigene==1||eigene==3) s.addBedingung("EIGENES_TIER","=",1);
        if (eigene==2||eigene==3) s.addBedingung("eigene_zucht","=",1);
        // The true flag marks the text as a complete raw condition, like "gestorben IS null"
        // below.
        if (eigene==4) s.addBedingung("eigene_zucht=1 OR eigenes_tier=1",true);

        // Sind gestorbe Tiere wirklich erwuenscht?
        if (ch_nur_lebende.isSelected()) s.addBedingung("gestorben IS null",true);

        // Geschlecht: Achtung - Wert 0 bedeutet "alle"
        int geschlecht=c_geschlecht.getSelectedIndex();
        // The index is shifted by one because entry 0 is "alle"; for example index 3 (female)
        // searches geschlecht = 2.
        if (geschlecht>0) s.addBedingung("geschlecht","=",geschlecht-1);

       // Datumsgrenzen
        s.addBedingung("geboren",">=",geboren.getVon());
        // Every range adds a lower and an upper bound taken from its chooser.
        s.addBedingung("geboren","<=",geboren.getBis());
        s.addBedingung("gestorben",">=",gestorben.getVon());
        s.addBedingung("gestorben","<=",gestorben.getBis());
        s.addBedingung("kaufdatum",">=",kaufdatum.getVon());
        s.addBedingung("kaufdatum","<=",kaufdatum.getBis());
        s.addBedingung("abgabedatum",">=",abgabedatum.getVon());
        s.addBedingung("abgabedatum","<=",abgabedatum.getBis());

        // Id's der Ausgewaehlten Combos bestimmen (0=alle bed. keine Selektion)
        int idRasse=ComboItem.getSelectedId(c_rasse);
        // Conditions are added only for positive ids, so the "alle" entry and an empty selection
        // leave the search unrestricted.
        int idFarbe=ComboItem.getSelectedId(c_farbe);
        int idMerkmal=ComboItem.getSelectedId(c_merkmale);

        // Rasse
        if (idRasse>0) s.addBedingung("id_rasse","=",idRasse);
        // Farbe
        if (idFarbe>0) s.addBedingung("id_farbe","=",idFarbe);

        // Merkmal
        if (idMerkmal>0) s.addIn("id", Merkmal.sucheTiereNachMerkmal(idMerkmal),true);

        // nun noch die selbstdefinierten Suchfelder
        for (VarFelderSucheGUI gui:weiterDatenSuche)
        {
            // Each variable-field panel contributes one ID restriction of its own, built from what
            // was entered in it.
            s.addIn("ID",gui.getSuchQuery(),true);
        }
        // Breeding value panels are applied exactly like the "Weitere Daten" panels above.
        for (VarFelderSucheGUI gui:zuchtwerteSuche)
        {
            s.addIn("ID",gui.getSuchQuery(),true);
        }


        String query=s.getBedingung();

        // The wrapper keeps this condition, and table.update below uses it to reload the rows.
        table.setBedingung(query);

        // Update der Tabelle
        table.update();

        // Anzahl der gefundenen Tiere anzeigen:
        int size=table.getSize();
        // The count is read after the reload, so it shows the rows matching the new condition.
        l_counter.setText("Anzahl: "+(size));
    }

    /**
     * aktualisiert die Suchcombos mit den Werten aus der DB
     */
    private void updateSuchCombos()
    {
        // Combos fuellen mit den Daten aus der DB
        String alle=res.getString("alle");

        // Fills colour, breed and feature from TIER_COMBOS, each with a leading "alle" entry.
        // onInit calls this once, so values added later appear only after the window is opened
        // again.
        ComboItem.fillComboBox("TIER_COMBOS", TierFunktionen.identFarbe(),alle,c_farbe,"Modules/Tiere/GUI/TiereStrings");
        ComboItem.fillComboBox("TIER_COMBOS", TierFunktionen.identRasse(),alle,c_rasse,"Modules/Tiere/GUI/TiereStrings");
        ComboItem.fillComboBox("TIER_COMBOS", TierFunktionen.identMerkmale(),alle,c_merkmale,"Modules/Tiere/GUI/TiereStrings");

        // Clears the shared flag now that the combos hold fresh database values.
        suchCombosAktualisieren=false;
    }

    /**
     * Creates and lays out all widgets and connects each one to its handler method. It does not
     * touch the database, the TableX wrapper or the combo contents; onInit fills those.
     */
    private void initComponents()
    {
// GEN-BEGIN:initComponents

        pm_aktiv = new JPopupMenu();
        // The popup has a disabled title entry and two actions. Both actions go to
        // m_aktivActionPerformed, and aktivStatusAendern decides from the event source whether to
        // activate or deactivate.
        m_titel = new JMenuItem();
        m_aktiv = new JMenuItem();
        m_inaktiv = new JMenuItem();
        pUnten = new JPanel();
        toolBar = new JToolBar();
        b_neu = new JButton();
        b_loeschen = new JButton();
        b_suche = new JButton();
        b_suche_leeren = new JButton();
        b_aktiv = new JButton();
        b_neu1 = new JButton();
        b_neu2 = new JButton();
        tableScrollPane = new JScrollPane();
        mainTable = new JXTable();
        pOben = new JPanel();
        pSuche = new JPanel();
        pTabbedPane = new JTabbedPane();
        pSucheAllgemein = new JPanel();
        p_suche_1 = new JPanel();
        lEigene = new JLabel();
        cEigene = new JComboBox<>();
        jSeparator4 = new JSeparator();
        ch_nur_lebende = new JCheckBox();
        jSeparator3 = new JSeparator();
        cb_aktiv = new JCheckBox();
        cb_inaktiv = new JCheckBox();
        b_suche_default = new JButton();
        pNamen = new JPanel();
        l_name = new JLabel();
        e_name = new JTextField();
        l_vater = new JLabel();
        e_vater = new JTextField();
        l_mutter = new JLabel();
        e_mutter = new JTextField();
        lZuechter = new JLabel();
        eZuechter = new JTextField();
        lBesitzer = new JLabel();
        eBesitzer = new JTextField();
        lBesitzer1 = new JLabel();
        eVorbesitzer = new JTextField();
        jLabel3 = new JLabel();
        eBemerkungen = new JTextField();
        p_suche_2 = new JPanel();
        l_geschlecht = new JLabel();
        c_geschlecht = new JComboBox<>();
        l_rasse = new JLabel();
        c_rasse = new JComboBox<>();
        l_farbe = new JLabel();
        c_farbe = new JComboBox<>();
        jLabel1 = new JLabel();
        c_merkmale = new JComboBox<>();
        pDatum = new JPanel();
        pSucheDatum = new JPanel();
        abgabedatum = new DatumVonBisChooser();
        kaufdatum = new DatumVonBisChooser();
        geboren = new DatumVonBisChooser();
        gestorben = new DatumVonBisChooser();
        pWeitereDaten = new JPanel();
        spZuchtwerte1 = new JScrollPane();
        pWeitereDatenContainer = new JPanel();
        pZuchtwerte = new JPanel();
        spZuchtwerte = new JScrollPane();
        pZuchtwerteContainer = new JPanel();
        pLabel = new JPanel();
        l_counter = new JLabel();
        jLabel2 = new JLabel();
        menubar = new JMenuBar();
        mOptionen = new JMenu();
        mTierartWechseln = new JMenuItem();
        mOptionenDialog = new JMenuItem();
        mOptionen1 = new JMenu();
        mExportieren = new JMenuItem();

        m_titel.setText("Die ausgew\u00e4hlten Tiere...");
        m_titel.setEnabled(false);
        pm_aktiv.add(m_titel);

        m_aktiv.setText("Aktiv setzen");
        m_aktiv.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_aktivActionPerformed(evt);
            }
        });

        pm_aktiv.add(m_aktiv);

        m_inaktiv.setText("Inaktiv setzen");
        m_inaktiv.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Same handler as m_aktiv; aktivStatusAendern sees m_inaktiv as the source and
                // keeps aktiv false.
                m_aktivActionPerformed(evt);
            }
        });

        pm_aktiv.add(m_inaktiv);

        ResourceBundle bundle = ResourceBundle.getBundle("Modules/Tiere/GUI/TiereStrings");
        // This bundle title is set here, while getTitel returns its own fixed string.
        setTitle(bundle.getString("Bestand"));
        getContentPane().setLayout(new BorderLayout(0, 5));

        pUnten.setLayout(new BorderLayout(0, 5));

        toolBar.setFloatable(false);
        // The 55-pixel height also sizes the print button added in onInit, because it reads
        // toolBar.getHeight.
        toolBar.setPreferredSize(new Dimension(897, 55));

        // Icons are loaded from the classpath folder /smp1; text sits below the icon through the
        // horizontal and vertical text positions.
        b_neu.setIcon(new ImageIcon(getClass().getResource("/smp1/neu.png")));
        b_neu.setText("Neues Tier");
        b_neu.setFocusable(false);
        b_neu.setHorizontalTextPosition(SwingConstants.CENTER);
        b_neu.setMaximumSize(new Dimension(95, 50));
        b_neu.setMinimumSize(new Dimension(95, 50));
        b_neu.setPreferredSize(new Dimension(95, 32));
        b_neu.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_neu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_neuActionPerformed(evt);
            }
        });
        toolBar.add(b_neu);

        b_loeschen.setIcon(new ImageIcon(getClass().getResource("/smp1/loeschen.png")));
        b_loeschen.setText("L\u00f6schen");
        b_loeschen.setFocusable(false);
        b_loeschen.setHorizontalTextPosition(SwingConstants.CENTER);
        b_loeschen.setMaximumSize(new Dimension(95, 50));
        b_loeschen.setMinimumSize(new Dimension(95, 50));
        b_loeschen.setPreferredSize(new Dimension(90, 32));
        b_loeschen.setVerticalTextPosition(SwingConstants.BOTTOM);
        // Delete either removes records or, under Artenschutz, cancels them;
        // b_loeschenActionPerformed makes that choice.
        b_loeschen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_loeschenActionPerformed(evt);
            }
        });
        toolBar.add(b_loeschen);

        b_suche.setIcon(new ImageIcon(getClass().getResource("/smp1/suchen.png")));
        b_suche.setText("Aktualisieren");
        b_suche.setFocusable(false);
        b_suche.setHorizontalTextPosition(SwingConstants.CENTER);
        b_suche.setMaximumSize(new Dimension(95, 50));
        b_suche.setMinimumSize(new Dimension(95, 50));
        b_suche.setPreferredSize(new Dimension(150, 32));
        b_suche.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_suche.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_sucheActionPerformed(evt);
            }
        });
        toolBar.add(b_suche);

        b_suche_leeren.setIcon(new ImageIcon(getClass().getResource("/smp1/leeren.png")));
        b_suche_leeren.setText("Suche leeren");
        b_suche_leeren.setFocusable(false);
        b_suche_leeren.setHorizontalTextPosition(SwingConstants.CENTER);
        b_suche_leeren.setMaximumSize(new Dimension(95, 50));
        b_suche_leeren.setMinimumSize(new Dimension(95, 50));
        b_suche_leeren.setPreferredSize(new Dimension(140, 32));
        b_suche_leeren.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_suche_leeren.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_suche_leerenActionPerformed(evt);
            }
        });
        toolBar.add(b_suche_leeren);

        // Opens the activate/deactivate popup instead of acting directly.
        b_aktiv.setIcon(new ImageIcon(getClass().getResource("/smp1/auswahlliste.png")));
        b_aktiv.setText("In-/Aktiv");
        b_aktiv.setToolTipText("Setzt die selektierten Tiere aktiv oder inaktiv");
        b_aktiv.setFocusable(false);
        b_aktiv.setHorizontalTextPosition(SwingConstants.CENTER);
        b_aktiv.setMargin(new Insets(2, 1, 2, 1));
        b_aktiv.setMaximumSize(new Dimension(95, 50));
        b_aktiv.setMinimumSize(new Dimension(95, 50));
        b_aktiv.setName("");
        b_aktiv.setPreferredSize(new Dimension(80, 32));
        b_aktiv.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_aktiv.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_aktivActionPerformed(evt);
            }
        });
        toolBar.add(b_aktiv);

        // The bulk edit button; despite its name it has nothing to do with b_neu.
        b_neu1.setIcon(new ImageIcon(getClass().getResource("/smp1/umbenennen.png")));
        b_neu1.setText("Weitere Daten");
        b_neu1.setToolTipText("Weitere Daten von mehreren Tieren gleichzeitig bearbeiten");
        b_neu1.setFocusable(false);
        b_neu1.setHorizontalTextPosition(SwingConstants.CENTER);
        b_neu1.setMaximumSize(new Dimension(95, 50));
        b_neu1.setMinimumSize(new Dimension(95, 50));
        b_neu1.setPreferredSize(new Dimension(95, 32));
        b_neu1.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_neu1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_neu1ActionPerformed(evt);
            }
        });
        toolBar.add(b_neu1);

        // Copy button; it reuses the "new" icon.
        b_neu2.setIcon(new ImageIcon(getClass().getResource("/smp1/neu.png")));
        b_neu2.setText("Kopieren");
        b_neu2.setToolTipText("Kopiert die Hauptdaten des ausgew\u00e4hlten Tiers in einen neuen Datensatz");
        b_neu2.setFocusable(false);
        b_neu2.setHorizontalTextPosition(SwingConstants.CENTER);
        b_neu2.setMaximumSize(new Dimension(95, 50));
        b_neu2.setMinimumSize(new Dimension(95, 50));
        b_neu2.setPreferredSize(new Dimension(95, 32));
        b_neu2.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_neu2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_neu2ActionPerformed(evt);
            }
        });
        toolBar.add(b_neu2);

        pUnten.add(toolBar, BorderLayout.NORTH);

        // Starts with an empty model; TableX provides the columns and rows once onInit has
        // configured it.
        mainTable.setModel(new DefaultTableModel(
                new Object [][] {

                },
                new String [] {

                }
        ));
        mainTable.setEditable(false);
        // Leaving the table hides the info window, and releasing the mouse is where double clicks
        // are detected.
        mainTable.addMouseListener(new MouseAdapter() {
            public void mouseExited(MouseEvent evt) {
                mainTableMouseExited(evt);
            }
            public void mouseReleased(MouseEvent evt) {
                mainTableMouseReleased(evt);
            }
        });
        // Every mouse movement over the table can update the info window that follows the row
        // under the pointer.
        mainTable.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent evt) {
                mainTableMouseMoved(evt);
            }
        });
        tableScrollPane.setViewportView(mainTable);

        pUnten.add(tableScrollPane, BorderLayout.CENTER);

        getContentPane().add(pUnten, BorderLayout.CENTER);

        pOben.setLayout(new BorderLayout());

        pSuche.setLayout(new BorderLayout());

        pTabbedPane.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        pTabbedPane.setFont(new Font("Tahoma", 1, 12));
        pTabbedPane.setMaximumSize(new Dimension(32767, 1000));
        pTabbedPane.setPreferredSize(new Dimension(800, 240));

        pSucheAllgemein.setBorder(BorderFactory.createTitledBorder("Allgemein"));
        // Three equal columns: the filter box panel, the name fields and the combo panel, in the
        // order they are added.
        pSucheAllgemein.setLayout(new GridLayout(1, 3));

        VerticalLayout verticalLayout1 = new VerticalLayout();
        verticalLayout1.setGap(5);
        p_suche_1.setLayout(verticalLayout1);

        lEigene.setText("Filter: eigene Tiere / Zucht");
        p_suche_1.add(lEigene);

        // The order of these entries defines the indices onUpdate checks and that the saved global
        // option stores; reordering them changes what a saved index means.
        cEigene.setModel(new DefaultComboBoxModel<>(new String[]{"ignorieren", "nur eigene Tiere", "nur eigene Zucht", "eigene Tiere aus eigener Zucht","eigene Tiere oder eigene Zucht"}));
        cEigene.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cEigeneActionPerformed(evt);
            }
        });
        p_suche_1.add(cEigene);
        p_suche_1.add(jSeparator4);

        // The check boxes in p_suche_1 each get a name, and their states are saved and restored
        // together through TCComponent.
        ch_nur_lebende.setText(bundle.getString("nur_lebende_Tiere"));
        ch_nur_lebende.setBorder(BorderFactory.createEtchedBorder());
        ch_nur_lebende.setFocusable(false);
        ch_nur_lebende.setName("tf_nurLebende");
        ch_nur_lebende.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateSucheActionPerformed(evt);
            }
        });
        p_suche_1.add(ch_nur_lebende);
        p_suche_1.add(jSeparator3);

        // Only "aktive" is ticked by default, so before any saved state is loaded the search shows
        // active animals only.
        cb_aktiv.setSelected(true);
        cb_aktiv.setText("aktive zeigen");
        cb_aktiv.setBorderPaintedFlat(true);
        cb_aktiv.setFocusable(false);
        cb_aktiv.setName("tf_aktive");
        cb_aktiv.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateSucheActionPerformed(evt);
            }
        });
        p_suche_1.add(cb_aktiv);

        cb_inaktiv.setText("inaktive zeigen");
        cb_inaktiv.setFocusable(false);
        cb_inaktiv.setName("tf_inaktive");
        cb_inaktiv.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateSucheActionPerformed(evt);
            }
        });
        p_suche_1.add(cb_inaktiv);

        b_suche_default.setText("Auswahl speichern");
        b_suche_default.setToolTipText("Speichert die momentan eingestellten Auswahlboxen als Standardeinstellung ab");
        b_suche_default.setFocusable(false);
        b_suche_default.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_suche_defaultActionPerformed(evt);
            }
        });
        p_suche_1.add(b_suche_default);

        pSucheAllgemein.add(p_suche_1);

        FormularLayout formularLayout1 = new FormularLayout();
        formularLayout1.setRowHeight(20);
        pNamen.setLayout(formularLayout1);

        l_name.setHorizontalAlignment(SwingConstants.RIGHT);
        l_name.setText("Name / Nr.");
        pNamen.add(l_name);

        // Every text field uses sucheKeyReleased, which searches on each key or only on Enter,
        // depending on the configuration.
        e_name.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                sucheKeyReleased(evt);
            }
        });
        pNamen.add(e_name);

        l_vater.setHorizontalAlignment(SwingConstants.RIGHT);
        l_vater.setText(bundle.getString("VATER"));
        pNamen.add(l_vater);

        e_vater.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                sucheKeyReleased(evt);
            }
        });
        pNamen.add(e_vater);

        l_mutter.setHorizontalAlignment(SwingConstants.RIGHT);
        l_mutter.setText("Mutter");
        pNamen.add(l_mutter);

        e_mutter.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                sucheKeyReleased(evt);
            }
        });
        pNamen.add(e_mutter);

        lZuechter.setHorizontalAlignment(SwingConstants.RIGHT);
        lZuechter.setText("Z\u00fcchter");
        pNamen.add(lZuechter);

        eZuechter.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                sucheKeyReleased(evt);
            }
        });
        pNamen.add(eZuechter);

        lBesitzer.setHorizontalAlignment(SwingConstants.RIGHT);
        lBesitzer.setText("Besitzer");
        pNamen.add(lBesitzer);

        eBesitzer.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                sucheKeyReleased(evt);
            }
        });
        pNamen.add(eBesitzer);

        lBesitzer1.setHorizontalAlignment(SwingConstants.RIGHT);
        lBesitzer1.setText("Vorbesitzer");
        pNamen.add(lBesitzer1);

        eVorbesitzer.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                sucheKeyReleased(evt);
            }
        });
        pNamen.add(eVorbesitzer);

        jLabel3.setText("Bemerkungen");
        pNamen.add(jLabel3);

        eBemerkungen.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                sucheKeyReleased(evt);
            }
        });
        pNamen.add(eBemerkungen);

        pSucheAllgemein.add(pNamen);

        p_suche_2.setLayout(new FormularLayout());

        l_geschlecht.setHorizontalAlignment(SwingConstants.RIGHT);
        l_geschlecht.setText(bundle.getString("GESCHLECHT"));
        p_suche_2.add(l_geschlecht);

        // Changing a combo selection starts a search, including the programmatic changes made in
        // b_suche_leerenActionPerformed.
        c_geschlecht.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateSucheActionPerformed(evt);
            }
        });
        p_suche_2.add(c_geschlecht);

        l_rasse.setHorizontalAlignment(SwingConstants.RIGHT);
        l_rasse.setText(bundle.getString("RASSE"));
        p_suche_2.add(l_rasse);

        c_rasse.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateSucheActionPerformed(evt);
            }
        });
        p_suche_2.add(c_rasse);

        l_farbe.setHorizontalAlignment(SwingConstants.RIGHT);
        l_farbe.setText(bundle.getString("FARBE"));
        p_suche_2.add(l_farbe);

        c_farbe.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateSucheActionPerformed(evt);
            }
        });
        p_suche_2.add(c_farbe);

        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText("Merkmal");
        p_suche_2.add(jLabel1);

        c_merkmale.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateSucheActionPerformed(evt);
            }
        });
        p_suche_2.add(c_merkmale);

        pSucheAllgemein.add(p_suche_2);

        pTabbedPane.addTab("Allgemein", pSucheAllgemein);

        pDatum.setLayout(new BorderLayout());

        pSucheDatum.setBorder(BorderFactory.createTitledBorder("Datumsangaben"));
        // Two by two grid with 50 pixels between columns and 20 between rows.
        pSucheDatum.setLayout(new GridLayout(2, 2, 50, 20));

        abgabedatum.setLabel("Abgabedatum");
        pSucheDatum.add(abgabedatum);

        kaufdatum.setLabel("Kaufdatum");
        pSucheDatum.add(kaufdatum);

        geboren.setLabel("geboren");
        pSucheDatum.add(geboren);

        gestorben.setLabel("gestorben");
        pSucheDatum.add(gestorben);

        pDatum.add(pSucheDatum, BorderLayout.CENTER);

        pTabbedPane.addTab("Datumsangaben", pDatum);

        pWeitereDaten.setBorder(BorderFactory.createTitledBorder("Weitere Daten"));
        pWeitereDaten.setLayout(new BorderLayout());

        // onInit adds variable-field panels to this container, and the scroll pane keeps long
        // lists reachable.
        pWeitereDatenContainer.setLayout(new VerticalLayout());
        spZuchtwerte1.setViewportView(pWeitereDatenContainer);

        pWeitereDaten.add(spZuchtwerte1, BorderLayout.CENTER);

        pTabbedPane.addTab("Weitere Daten", pWeitereDaten);

        pZuchtwerte.setBorder(BorderFactory.createTitledBorder("Zuchtwerte"));
        pZuchtwerte.setLayout(new BorderLayout());

        // The breeding value panels are stacked here the same way.
        pZuchtwerteContainer.setLayout(new VerticalLayout());
        spZuchtwerte.setViewportView(pZuchtwerteContainer);

        pZuchtwerte.add(spZuchtwerte, BorderLayout.CENTER);

        pTabbedPane.addTab("Zuchtwerte", pZuchtwerte);

        pSuche.add(pTabbedPane, BorderLayout.WEST);

        pLabel.setLayout(new BorderLayout());

        l_counter.setHorizontalAlignment(SwingConstants.LEFT);
        // Placeholder until the first onUpdate writes the real count.
        l_counter.setText("Anzahl: 0");
        l_counter.setVerticalAlignment(SwingConstants.BOTTOM);
        pLabel.add(l_counter, BorderLayout.EAST);

        jLabel2.setFont(new Font("Tahoma", 1, 12));
        jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel2.setText("Suche  ");
        pLabel.add(jLabel2, BorderLayout.CENTER);

        pSuche.add(pLabel, BorderLayout.NORTH);

        pOben.add(pSuche, BorderLayout.WEST);

        getContentPane().add(pOben, BorderLayout.NORTH);

        mOptionen.setIcon(new ImageIcon(getClass().getResource("/smp1/einstellungen.png")));
        mOptionen.setText("Einstellungen anpassen...");

        mTierartWechseln.setIcon(new ImageIcon(getClass().getResource("/smp1/aktualisieren.png")));
        mTierartWechseln.setText("Tierart wechseln");
        // Switching the animal type needs a restart; see mTierartWechselnActionPerformed.
        mTierartWechseln.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mTierartWechselnActionPerformed(evt);
            }
        });
        mOptionen.add(mTierartWechseln);

        mOptionenDialog.setIcon(new ImageIcon(getClass().getResource("/smp1/einstellungen.png")));
        mOptionenDialog.setText("weitere Einstellungen");
        mOptionenDialog.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mOptionenDialogActionPerformed(evt);
            }
        });
        mOptionen.add(mOptionenDialog);

        menubar.add(mOptionen);

        mOptionen1.setIcon(new ImageIcon(getClass().getResource("/smp1/kopieren.png")));
        mOptionen1.setText("Exportieren...");

        mExportieren.setText("Erweiterter Export");
        mExportieren.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mExportierenActionPerformed(evt);
            }
        });
        mOptionen1.add(mExportieren);

        menubar.add(mOptionen1);

        setJMenuBar(menubar);

        // Sizes the frame to the preferred sizes set above, such as the 800x240 search tabs and
        // the 55-pixel toolbar.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Wenn einer der Updatefelder veraendert wurde
     * @param evt
     */
    private void updateSucheActionPerformed(ActionEvent evt) {                                            
        // Shared by the check boxes and the combos, so each change refreshes the table
        // immediately.
        doUpdate();
    }                                           

    /**
     * Resets the search controls and then refreshes the table once. Check boxes are set back to
     * their saved defaults rather than cleared, and cEigene is left as it is.
     */
    private void b_suche_leerenActionPerformed(ActionEvent evt)
    {
        // kein Update waehrend der Zuruecksetzung ausfuehren
        setUpdateLock(true);

        // Suchzeile leeren
        e_name.setText("");
        e_vater.setText("");
        e_mutter.setText("");
        // Checkboxen
        TCComponent.loadCheckBoxen(p_suche_1);

        // Combos
        c_geschlecht.setSelectedIndex(0);
        c_rasse.setSelectedIndex(0);
        c_farbe.setSelectedIndex(0);
        // setSelectedIndex(0) on an empty combo throws IllegalArgumentException; the item count
        // check avoids that when no features exist.
        if (c_merkmale.getItemCount()>0) c_merkmale.setSelectedIndex(0);

        // weitere Daten
        for (VarFelderSucheGUI gui:weiterDatenSuche) gui.reset();

        // Zuchtwerte
        for (VarFelderSucheGUI gui:zuchtwerteSuche) gui.reset();

        // Daten
        geboren.clear();
        gestorben.clear();
        abgabedatum.clear();
        kaufdatum.clear();

        // Namen im zweiten Teil:
        eZuechter.setText("");
        eBesitzer.setText("");
        eVorbesitzer.setText("");
        eBemerkungen.setText("");

        // The lock is released before the single refresh below; otherwise that refresh would be
        // suppressed too.
        setUpdateLock(false);
        // Update der Tabelle
        doUpdate();

    }


    private void sucheKeyReleased(KeyEvent evt)
    {
        // With type-as-you-search enabled every released key triggers a search; otherwise only
        // Enter does.
        if (Config.isTypeSearch() || evt.getKeyCode()==KeyEvent.VK_ENTER)
        {
            doUpdate();
        }
    }


    private void b_sucheActionPerformed(ActionEvent evt)
    {
        doUpdate();
    }

    /**
     * Created in onInit; shows details of the animal under the mouse pointer.
     */
    private ToolTipWindow toolTipWindow;
    /**
     * Table row last sent to the info window, or -1 (or any negative value) when no row is shown.
     * It avoids reloading the same animal on every mouse movement.
     */
    private int toolTipRowOld;

    private void mainTableMouseExited(MouseEvent evt)
    {
        // Resetting the remembered row means that entering the table again shows the info window
        // for the first row touched, even if it is the same row.
        toolTipWindow.setVisible(false);
        toolTipRowOld=-1;
    }

    private void b_loeschenActionPerformed(ActionEvent evt)
    {
        // The ids are read before anything is deleted, so the variable data of exactly those
        // animals can be removed afterwards.
        MFrame.waitCursor(this,true);

        // Abfrage, ob wirklich geloescht werden soll, macht uebergebener table selbst
        ArrayList<Integer> ids=table.getSelectedIds();

        // beim artenschutz nur stornieren
        if (TierFunktionen.isArtenschutz)
        {
            // The event source is b_loeschen, so aktivStatusAendern treats the request as a
            // cancellation and asks for a reason.
            aktivStatusAendern(evt);
            MFrame.waitCursor(this,false);
            return;
        }

        // Returns false when the user declines or nothing is deleted; in that case neither the
        // variable data nor the table are touched.
        boolean del=table.deleteFromDB(this);
        if (del)
        {
            // noch die zugehoerigen variablen Zusatzdaten loeschen
            for (int i:ids)
            {
                // Variable field data is stored by animal type and animal id, so it is removed for
                // each deleted id.
                VariablesDatenFeld.deleteDaten(TierFunktionen.TIERART,i);
            }
            doUpdate();
        }
        MFrame.waitCursor(this,false);

    }

    /**
     * zeigt das ToolTipWindow an, wenn die Maus ueber eine neue Zeile bewegt wurde
     * @param evt
     */
    private void mainTableMouseMoved(MouseEvent evt)
    {
        // abbrechen, wenn Info-Tooltips abgeschaltet sind
        if (!LookAndFeelController.infoToolTips) return;
        // Zeile unter dem Mauszeiger bestimmen
        int row=mainTable.rowAtPoint(evt.getPoint());

        // keine Zeile -> abbrechen
        if (row<0)
        {
            // Mouse over empty table space hides the window and stores the negative row, so the
            // next row entered always loads fresh data.
            toolTipWindow.setVisible(false);
            toolTipRowOld=row;
            return;
        }
        // position versetzen
        int x=MFrame.getInstance().getWidth()-toolTipWindow.getWidth() -20;
        // The window is pinned to the right edge of the main frame, 20 pixels in and 105 down; for
        // example, a frame 1200 wide and a window 300 wide give x = 880.
        int y=105;
        toolTipWindow.setLocation(x,y);

        // nix aktualisieren, wenn ignoriert werden kann, weil gleicher Eintrag
        if (row==toolTipRowOld) return;
        // The position is updated on every move, but data is reloaded only when the row changes.
        toolTipRowOld=row;

        // Hauptid des Tiers holen
        int id=table.getID(row);
        // information uebertragen
        toolTipWindow.setTierId(id);
    }

    /**
     * oeffnet den Dialog zum neuen Anlegen eines Tiers
     * @param evt
     */
    private void b_neuActionPerformed(ActionEvent evt)
    {
        // Dummy-Tier anlegen und speichern
        Tier t=new Tier();
        // A blank animal is marked as own breeding and own property and saved first, so the dialog
        // works on a stored record with an id.
        t.eigene_zucht=true;
        t.eigener_besitz=true;
        t.save();

        // The result tells whether something changed; only then is the table refreshed with the
        // new id selected.
        boolean update=PluginDialog.open(this,TierDialog.class,t,true, PluginHauptdaten.class,isWriteAccess());
        if (update)
        {
            // selektierte Zeile updaten
            update(t.id);
        }
    }

    private void b_aktivActionPerformed(ActionEvent evt)
    {
        // The popup opens 5 pixels right of and below the button's top left corner.
        pm_aktiv.show(b_aktiv,5,5);
    }

    private void m_aktivActionPerformed(ActionEvent evt)
    {
        // Both popup entries land here; the event source carries the chosen direction.
        aktivStatusAendern(evt);
    }

    /**
     * aktiviert bzw inaktiviert die ausgewaehlten Tiere (mit abfrage)
     * @param evt
     */
    private void aktivStatusAendern(ActionEvent evt)
    {
        // Nothing happens without a selection except an error message.
        ArrayList<Integer> ids=table.getSelectedIds();
        if (ids==null||ids.isEmpty())
        {
            TCMsg.error(null,"Keine Tiere ausgew\u00e4hlt.");
            return;
        }
        // The source decides the action: m_aktiv activates, m_inaktiv deactivates, and b_loeschen
        // cancels with aktiv left false.
        boolean aktiv=false;
        boolean stornieren=false;
        if (evt.getSource().equals(b_loeschen)) stornieren=true;
        if (evt.getSource().equals(m_aktiv)) aktiv=true;

        String aktivString="aktiv setzen";
        if (!aktiv) aktivString="inaktiv setzen";
        if (stornieren) aktivString="stornieren";


        // At most 1500 animals are handled at once; a selection of exactly 1500 still passes.
        if (ids.size()>1500)
        {
            Message.error(this,"Die Anzahl ausgew\u00e4hlter Tiere ist zu gro\u00df (max. 1500).");
            return;
        }
        // The question shows the count and the action, for example "3 ausgewählte Tiere wirklich
        // inaktiv setzen?" for three animals from m_inaktiv.
        boolean doIt=TCMsg.yesNo(null,ids.size()+" ausgew\u00e4hlte Tiere wirklich "+aktivString+"?");
        if (doIt)
        {
            // ggf. Grund fuer Stornierung eingeben lassen
            String grund=null;
            if (stornieren)
            {
                grund=TCMsg.input("Stornieren","Grund f\u00fcr die Stornierung:",null);
                // A null answer to the reason prompt aborts the cancellation before any record
                // changes.
                if (grund==null) return;
            }
            TierFunktionen.setAktivitaetById(ids,aktiv,grund);
            // Passing 0 refreshes the table and reselects the row that was selected before.
            update(0);
        }
    }

    /**
     * speichert die momentan eingestellten Suchoptionen als Standardvorgabe ab
     * @param evt
     */
    private void b_suche_defaultActionPerformed(ActionEvent evt)
    {
        // Saves the check box states and the cEigene index; onInit restores both, while
        // b_suche_leerenActionPerformed restores only the check boxes.
        TCComponent.saveCheckBoxen(p_suche_1);
        Config.setOptionGlobal(IDENT_FILTER_EIGENE,cEigene.getSelectedIndex());
        InfoWindow.open("wurde gespeichert",b_suche_default);
    }

    private void mainTableMouseReleased(MouseEvent evt)
    {
        // The double click is detected on mouse release through the click count; single releases
        // do nothing.
        if (evt.getClickCount()==2)
        {
            toolTipWindow.setVisible(false);
            // doppelklick auf eintrag -> oeffnen
            // Id holen
            int id=table.getSelectedId();
            // Tier holen als Hauptdatensatz
            Tier tier=TierFunktionen.loadTierById(id);
            // Only an animal that loads opens the dialog. The flags here differ from creating and
            // copying, which pass true and PluginHauptdaten.class.
            if (tier!=null)
            {
                boolean update=PluginDialog.open(this,TierDialog.class,tier,false,null,isWriteAccess());
                if (update)
                {
                    // selektierte Zeile updaten
                    update(0);
                }
            }
        }
    }

    /**
     * Created in onInit; onUpdate reads them for search conditions and
     * b_suche_leerenActionPerformed resets each panel in them.
     */
    private ArrayList<VarFelderSucheGUI> zuchtwerteSuche;
    private ArrayList<VarFelderSucheGUI> weiterDatenSuche;
    private void cEigeneActionPerformed(ActionEvent evt) {                                        
        // Each change of the own-animals filter refreshes at once; the selection is stored
        // permanently only through "Auswahl speichern".
        doUpdate();
    }                                       

    private void mTierartWechselnActionPerformed(ActionEvent evt) {                                                 
        boolean yesNo=Message.yesNo(this,"Zum Wechseln der Tierart ist ein Neustart n\u00f6tig.\nJetzt neu starten?");
        if (yesNo)
        {
            // The stored default animal type is removed before the restart, and only after the
            // user agrees.
            TierFunktionen.deleteDefaultTierart();
            TCFile.restartApp(null);
        }
    }                                                

    private void mOptionenDialogActionPerformed(ActionEvent evt) {                                                
        // The options dialog is only constructed here; this frame keeps no reference to it.
        new OptionenDialog();
    }                                               

    private void mExportierenActionPerformed(ActionEvent evt)
    {
        // Liste der zusaetzlichen Daten zum exportieren
        ArrayList<ComboItem> listZusatzdaten=new ArrayList<>();
        // These ids 0 to 4 identify the extra data sets, and the user's checked subset is passed
        // to the export.
        listZusatzdaten.add(new ComboItem(0,"Weitere Daten"));
        listZusatzdaten.add(new ComboItem(1,"Zuchtwerte"));
        listZusatzdaten.add(new ComboItem(2,"Merkmale"));
        listZusatzdaten.add(new ComboItem(3,"Erfolge"));
        listZusatzdaten.add(new ComboItem(4,"IK / AVK (Berechnung kann lange dauern)"));

        CheckBoxListDialog d=new CheckBoxListDialog("Welche zus\u00e4tzlichen Daten exportieren?",listZusatzdaten,null,false,null);
        // Cancelling the selection dialog ends the export before any work starts.
        if (!d.isOkClicked()) return;

        // Liste der selektierten Daten holen
        final ArrayList<ComboItem> selZusatzdaten=d.getSelected();

        // Ausfuehren mit Ladebalken...
        final ProgressBarDialog prog=new ProgressBarDialog();
        SwingWorker sw=new SwingWorker()
        {
            @Override
            protected Object doInBackground() throws Exception
            {
                // Exports every id in the table, not just the selected ones, together with the
                // chosen extra data, while the progress dialog runs alongside.
                TierFunktionen.exportVoll(table.getAlleIds(), prog,selZusatzdaten);
                return 0;
            }
        };

        // The progress dialog receives the worker before start, and starting it runs the export in
        // the background.
        prog.setSwingWorker(sw);
        prog.start();
    }
    
    private void b_neu1ActionPerformed(ActionEvent evt) {                                       

        ArrayList<Integer> selIds=table.getSelectedIds();
        // Bulk editing needs at least two selected animals; one or none gives an error.
        if (selIds==null||selIds.size()<=1)
        {
            TCMsg.error(null,"F\u00fcr diese Funktion m\u00fcssen mehrere Tiere ausgew\u00e4hlt sein.");
            return;
        }
        PluginDialog.open(this, PluginDialogMultiEdit.class,selIds,false,null,this.isWriteAccess());
    }                                      

    private void b_neu2ActionPerformed(ActionEvent evt) {                                       
        // Id holen
        int id=table.getSelectedId();
        // Hauptdatensatz holen
        Tier tier=TierFunktionen.loadTierById(id);
        if (tier!=null)
        {
            // With the id reset to 0 the save stores a new record, as the button tooltip
            // describes, and the name gets "(Kopie)" added so the copy can be told apart.
            tier.id=0;
            tier.name=TString.concat(tier.name," ","(Kopie)",new String());
            tier.save();
            // Opens the copy like a new animal; on change, update selects the copy by its new id.
            boolean update=PluginDialog.open(this,TierDialog.class,tier,true, PluginHauptdaten.class,isWriteAccess());
            if (update)
            {
                // selektierte Zeile updaten
                update(tier.id);
            }
        }
    }                                      
    /**
     * updated die Tabelle und markiert ggf. eine bestimmte Zeile
     * @param idSel die ID die markiert werden soll (0=vorher selektierte)
     */
    private void update(int idSel)
    {
        // 0 means "keep the current selection": its id is read before the refresh, since the
        // refresh reloads the rows; for example, selected id 42 is selected again afterwards.
        if (idSel==0) idSel=table.getSelectedId(true,false);
        doUpdate();
        // Selection is restored only for a positive id, so a refresh without a previous selection
        // selects nothing.
        if (idSel>0) table.selectRowById(idSel);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private DatumVonBisChooser abgabedatum;
    private JButton b_aktiv;
    private JButton b_loeschen;
    private JButton b_neu;
    private JButton b_neu1;
    private JButton b_neu2;
    private JButton b_suche;
    private JButton b_suche_default;
    private JButton b_suche_leeren;
    /**
     * Its five entries set the own-animals filter; see the index mapping in onUpdate.
     */
    private JComboBox cEigene;
    private JComboBox c_farbe;
    /**
     * Index 0 means all genders; onUpdate stores the index minus one as the gender value.
     */
    private JComboBox c_geschlecht;
    private JComboBox c_merkmale;
    private JComboBox c_rasse;
    private JCheckBox cb_aktiv;
    private JCheckBox cb_inaktiv;
    private JCheckBox ch_nur_lebende;
    private JTextField eBemerkungen;
    private JTextField eBesitzer;
    private JTextField eVorbesitzer;
    private JTextField eZuechter;
    private JTextField e_mutter;
    private JTextField e_name;
    private JTextField e_vater;
    private DatumVonBisChooser geboren;
    private DatumVonBisChooser gestorben;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JSeparator jSeparator3;
    private JSeparator jSeparator4;
    private DatumVonBisChooser kaufdatum;
    private JLabel lBesitzer;
    private JLabel lBesitzer1;
    private JLabel lEigene;
    private JLabel lZuechter;
    private JLabel l_counter;
    private JLabel l_farbe;
    private JLabel l_geschlecht;
    private JLabel l_mutter;
    private JLabel l_name;
    private JLabel l_rasse;
    private JLabel l_vater;
    private JMenuItem mExportieren;
    private JMenu mOptionen;
    private JMenu mOptionen1;
    private JMenuItem mOptionenDialog;
    private JMenuItem mTierartWechseln;
    private JMenuItem m_aktiv;
    private JMenuItem m_inaktiv;
    private JMenuItem m_titel;
    /**
     * Shown and read through the TableX wrapper created in onInit.
     */
    private JXTable mainTable;
    private JMenuBar menubar;
    private JPanel pDatum;
    private JPanel pLabel;
    private JPanel pNamen;
    private JPanel pOben;
    private JPanel pSuche;
    private JPanel pSucheAllgemein;
    private JPanel pSucheDatum;
    private JTabbedPane pTabbedPane;
    private JPanel pUnten;
    private JPanel pWeitereDaten;
    private JPanel pWeitereDatenContainer;
    private JPanel pZuchtwerte;
    private JPanel pZuchtwerteContainer;
    private JPanel p_suche_1;
    private JPanel p_suche_2;
    /**
     * Popup opened by b_aktiv, holding the title and the two activity actions.
     */
    private JPopupMenu pm_aktiv;
    private JScrollPane spZuchtwerte;
    private JScrollPane spZuchtwerte1;
    private JScrollPane tableScrollPane;
    private JToolBar toolBar;
    // End of variables declaration//GEN-END:variables

}
