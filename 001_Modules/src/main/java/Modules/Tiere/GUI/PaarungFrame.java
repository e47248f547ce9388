/*
 * Shows breeding pairings (male and female animal per row) for the current animal type in a table,
 * filtered by name text and by optional pairing-date and litter-date ranges. onInit picks the
 * column set by whether the animal type is a bird (ring numbers, clutch) or not (chip numbers,
 * litter date) and does the first load. onUpdate rebuilds the whole filter from the search
 * controls and reloads the table; key releases, checkboxes, date choosers and toolbar buttons all
 * end in it. New and double-click open PaarungsDialog on a Paarung and reload only when the dialog
 * reports a change, and delete reloads only after a successful delete.
 */
package Modules.Tiere.GUI;

import Desktop.ModulFrame;

import Modules.Tiere.Control.TierFunktionen;
import Modules.Tiere.Model.Paarung;

import Tools.DBRead;
import Tools.JavaExtensions.GUI.FromToDateChooser;
import Tools.Pakete.PluginSystem.PluginDialog;
import Tools.Pakete.Tables.TableX;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

public class PaarungFrame extends ModulFrame
{

    /**
    * Creates new form Paarung
    */
    public PaarungFrame()
    {
        // Creates every widget and registers its listeners; onInit and onUpdate dereference these
        // fields, so this has to run before them.
        initComponents();
    }

    @Override
    protected String getTitel()
    {
        return "Paarung";
    }

    @Override
    protected void onInit()
    {
        // Uses the same term as the litter-date column header added below, so the filter checkbox
        // and the column read alike.
        ch_wurf.setText(TierFunktionen.getBezeichnungWurfdatum()+" einbeziehen");

        // Read once so the column choices below stay consistent with each other for this window.
        boolean isVogel = TierFunktionen.isVogel();
        table = new TableX("Paarungen");
        table.setTableName("TIER_PAARUNG_VIEW","TIER_PAARUNG");
        table.setTable(jxTable);

        // Columns come in male/female pairs. The third argument is true for names, ring numbers
        // and dates and false for breed, colour, number and chip columns; its effect is decided
        // inside TableX.
        table.addColumn("NAME_M", "Name (m)", true);
        table.addColumn("NAME_W", "Name (w)", true);

        table.addColumn("RASSE_M", "Rasse / Typ (m)", false);
        table.addColumn("RASSE_W", "Rasse / Typ (w)", false);

        table.addColumn("FARBE_M", "Farbe (m)", false);
        table.addColumn("FARBE_W", "Farbe (w)", false);

        table.addColumn("NR_M", "Nr. (m)", false);
        table.addColumn("NR_W", "Nr. (w)", false);
        
        if (isVogel)
        {
            // For birds the RUFNAME columns are shown under the heading ring number, and GELEGE is
            // added with the one-argument form.
            table.addColumn("RUFNAME_M", "Ring-Nr. (m)", true);
            table.addColumn("RUFNAME_W", "Ring-Nr. (w)", true);

            table.addColumn("GELEGE");
        }
        else
        {
            // Non-birds get chip-number columns in place of ring numbers and clutch.
            table.addColumn("CHIPNR_M", "Chip-Nr. (m)", false);
            table.addColumn("CHIPNR_W", "Chip-Nr. (w)", false);
        }
        table.addColumn("ZUCHTORT");
        // DECKDATUM is shown as the pairing date; the litter-date column exists only for
        // non-birds, with the configurable label used for the checkbox above.
        table.addColumn("DECKDATUM", "Paarungsdatum", true);
        if (!isVogel)
            table.addColumn("WURFDATUM", TierFunktionen.getBezeichnungWurfdatum(), true);

        // The choosers get b_suche's listeners, so changing a range runs b_sucheActionPerformed
        // and thus onUpdate. The array is read here, so b_suche must already have its listener
        // from initComponents.
        datum_paarung.setActionListener(b_suche.getActionListeners());
        datum_wurf.setActionListener(b_suche.getActionListeners());
        
        // First load, done after the columns are defined because onUpdate reloads the table with
        // them.
        onUpdate();

        // The litter-date filter applies only to mammals. The hidden checkbox starts unselected
        // and is never selected elsewhere here, so for other animal types onUpdate never adds the
        // wurfdatum conditions.
        if (!TierFunktionen.isSaeugetier())
        {
            ch_wurf.setVisible(false);
            datum_wurf.setVisible(false);
        }
    }

    @Override
    protected void onUpdate()
    {
        // A new DBRead on every call, so conditions from earlier searches do not pile up.
        DBRead dbRead = new DBRead();

        // Every query is limited to the current animal type, whatever the other filters hold.
        dbRead.addBedingung("tierart","=",TierFunktionen.TIERART);
        // Both name filters are joined with AND, so a row must match the male text and the female
        // text; how the text is matched is done by DBRead.
        dbRead.addContaining("NAME_M",e_suche_maennlich.getText(),"AND"," ");
        dbRead.addContaining("NAME_W",e_suche_weiblich.getText(),"AND"," ");
        // Both bounds are inclusive: with a range of 1 to 31 March a pairing dated 31 March is
        // still listed. Unchecked, the range is ignored even if dates are set.
        if (ch_paarung.isSelected())
        {
            dbRead.addBedingung("deckdatum", ">=", datum_paarung.getVon());
            dbRead.addBedingung("deckdatum", "<=", datum_paarung.getBis());
        }
        if (ch_wurf.isSelected())
        {
            dbRead.addBedingung("wurfdatum", ">=", datum_wurf.getVon());
            dbRead.addBedingung("wurfdatum", "<=", datum_wurf.getBis());
        }
        
        // The finished condition replaces the table's previous one before the reload.
        table.setBedingung(dbRead.getBedingung());
        table.update();
        // Cleared after each reload; being static, the flag is shared by all windows of this
        // class.
        tableAktualisieren = false;
    }

    @Override
    public void setAccessRight(boolean write)
    {
        // Only creating and deleting are locked; editing is limited through isWriteAccess passed
        // to the dialog.
        b_neu.setEnabled(write);
        b_loeschen.setEnabled(write);
    }

    /**
    * This method is called from within the constructor to
     * initialize the form.
     */
     private void initComponents()
     {

        suchPanel = new JPanel();
        datum_paarung = new FromToDateChooser();
        ch_paarung = new JCheckBox();
        jPanel1 = new JPanel();
        l_male = new JLabel();
        e_suche_maennlich = new JTextField();
        l_female = new JLabel();
        e_suche_weiblich = new JTextField();
        l_suche = new JLabel();
        ch_wurf = new JCheckBox();
        datum_wurf = new FromToDateChooser();
        jSeparator1 = new JSeparator();
        jSeparator2 = new JSeparator();
        tableScrollPane = new JScrollPane();
        jxTable = new JXTable();
        toolBar = new JToolBar();
        b_neu = new JButton();
        b_loeschen = new JButton();
        b_suche = new JButton();
        b_suche_leeren = new JButton();

        // All visible texts come from this bundle by key, so labels change there rather than here.
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("Modules/Tiere/GUI/TiereStrings"); // NOI18N
        setTitle(bundle.getString("Paarung")); // NOI18N

        ch_paarung.setText(bundle.getString("ch_paarung")); // NOI18N
        ch_paarung.setBorder(BorderFactory.createEtchedBorder());
        ch_paarung.setMargin(new Insets(0, 0, 0, 0));
        // Toggling the pairing-date filter re-runs the search at once.
        ch_paarung.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_sucheActionPerformed(evt);
            }
        });

        l_male.setText(bundle.getString("maennchen")); // NOI18N

        e_suche_maennlich.setBorder(BorderFactory.createEtchedBorder());
        // Every key release re-queries, so results follow the text as it is typed.
        e_suche_maennlich.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                e_sucheKeyReleased(evt);
            }
        });

        l_female.setText(bundle.getString("weibchen")); // NOI18N

        e_suche_weiblich.setBorder(BorderFactory.createEtchedBorder());
        // Enter in the female field also searches; the male field has only the key listener.
        e_suche_weiblich.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                e_suche_weiblichActionPerformed(evt);
            }
        });
        e_suche_weiblich.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                e_sucheKeyReleased(evt);
            }
        });

        l_suche.setFont(new Font("Tahoma", 1, 16));
        l_suche.setText(bundle.getString("Suche")); // NOI18N

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Labels form a right-aligned first column and the text fields a second; the male field
        // has a fixed preferred width of 87.
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(l_male, Alignment.TRAILING)
                            .addComponent(l_female, Alignment.TRAILING))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(e_suche_maennlich, GroupLayout.PREFERRED_SIZE, 87, GroupLayout.PREFERRED_SIZE)
                            .addComponent(e_suche_weiblich)))
                    .addComponent(l_suche))
                .addContainerGap())
        );
        // The empty container gap on top pushes the search block to the bottom of the panel when
        // it grows taller.
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(l_suche)
                .addGap(14, 14, 14)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(l_male)
                    .addComponent(e_suche_maennlich, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(16, 16, 16)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(l_female)
                    .addComponent(e_suche_weiblich, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // The litter-date checkbox searches on toggle just like the pairing-date one.
        ch_wurf.setText(bundle.getString("ch_wurf")); // NOI18N
        ch_wurf.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        ch_wurf.setMargin(new Insets(0, 0, 0, 0));
        ch_wurf.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_sucheActionPerformed(evt);
            }
        });

        jSeparator1.setOrientation(SwingConstants.VERTICAL);

        jSeparator2.setOrientation(SwingConstants.VERTICAL);

        GroupLayout suchPanelLayout = new GroupLayout(suchPanel);
        suchPanel.setLayout(suchPanelLayout);
        // Left to right: name search, separator, pairing-date filter, separator, litter-date
        // filter; the trailing gap takes the extra width.
        suchPanelLayout.setHorizontalGroup(suchPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(suchPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(29, 29, 29)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(suchPanelLayout.createParallelGroup(Alignment.LEADING)
                    .addComponent(datum_paarung, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(ch_paarung))
                .addGap(8, 8, 8)
                .addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(suchPanelLayout.createParallelGroup(Alignment.LEADING)
                    .addComponent(ch_wurf)
                    .addComponent(datum_wurf, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(171, Short.MAX_VALUE))
        );
        suchPanelLayout.setVerticalGroup(suchPanelLayout.createParallelGroup(Alignment.LEADING)
            .addComponent(jSeparator1, GroupLayout.DEFAULT_SIZE, 137, Short.MAX_VALUE)
            .addComponent(jSeparator2, GroupLayout.DEFAULT_SIZE, 137, Short.MAX_VALUE)
            .addGroup(suchPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(suchPanelLayout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(suchPanelLayout.createSequentialGroup()
                        .addComponent(ch_paarung)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(datum_paarung, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(suchPanelLayout.createSequentialGroup()
                        .addComponent(ch_wurf)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(datum_wurf, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(20, Short.MAX_VALUE))
        );

        // Starts with no rows and no columns; TableX fills in columns and data in onInit and
        // onUpdate.
        jxTable.setModel(new DefaultTableModel(new Object [][] {

        }, new String [] {

        }));
        // Cells are read-only; records are changed only through the dialog opened by double-click.
        jxTable.setEditable(false);
        // Uses mouseReleased and checks the click count there to detect double-clicks.
        jxTable.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent evt) {
                jxTableMouseReleased(evt);
            }
        });
        tableScrollPane.setViewportView(jxTable);

        // Fixes the toolbar in place so it cannot be dragged out of the window.
        toolBar.setFloatable(false);

        // Icons are loaded from the classpath root; the text sits under the icon.
        b_neu.setIcon(new ImageIcon(getClass().getResource("/smp1/neu.png"))); // NOI18N
        b_neu.setText(bundle.getString("btn_neue_paarung")); // NOI18N
        // CENTER and BOTTOM put the text centred below the icon. The other toolbar buttons use the
        // same values.
        b_neu.setHorizontalTextPosition(SwingConstants.CENTER);
        b_neu.setMaximumSize(new Dimension(110, 50));
        b_neu.setMinimumSize(new Dimension(95, 50));
        b_neu.setPreferredSize(new Dimension(95, 50));
        b_neu.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_neu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_neuActionPerformed(evt);
            }
        });
        toolBar.add(b_neu);

        b_loeschen.setIcon(new ImageIcon(getClass().getResource("/smp1/loeschen.png"))); // NOI18N
        b_loeschen.setText(bundle.getString("Loeschen")); // NOI18N
        b_loeschen.setHorizontalTextPosition(SwingConstants.CENTER);
        b_loeschen.setMaximumSize(new Dimension(110, 50));
        b_loeschen.setMinimumSize(new Dimension(95, 50));
        b_loeschen.setPreferredSize(new Dimension(95, 50));
        b_loeschen.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_loeschen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_loeschenActionPerformed(evt);
            }
        });
        toolBar.add(b_loeschen);

        // Its listeners are also handed to both date choosers in onInit, so it is the shared
        // search trigger.
        b_suche.setIcon(new ImageIcon(getClass().getResource("/smp1/suchen.png"))); // NOI18N
        b_suche.setText(bundle.getString("btn_suche_akt")); // NOI18N
        b_suche.setHorizontalTextPosition(SwingConstants.CENTER);
        b_suche.setMaximumSize(new Dimension(110, 50));
        b_suche.setMinimumSize(new Dimension(95, 50));
        b_suche.setPreferredSize(new Dimension(95, 50));
        b_suche.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_suche.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_sucheActionPerformed(evt);
            }
        });
        toolBar.add(b_suche);

        // Resets the search controls, see b_suche_leerenActionPerformed.
        b_suche_leeren.setIcon(new ImageIcon(getClass().getResource("/smp1/leeren.png"))); // NOI18N
        b_suche_leeren.setText(bundle.getString("btn_suche_leeren")); // NOI18N
        b_suche_leeren.setHorizontalTextPosition(SwingConstants.CENTER);
        b_suche_leeren.setMaximumSize(new Dimension(110, 50));
        b_suche_leeren.setMinimumSize(new Dimension(95, 50));
        b_suche_leeren.setPreferredSize(new Dimension(95, 50));
        b_suche_leeren.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_suche_leeren.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_suche_leerenActionPerformed(evt);
            }
        });
        toolBar.add(b_suche_leeren);

        // Stacks search panel, toolbar (77 high) and table; only the table grows vertically with
        // the window.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(tableScrollPane, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 918, Short.MAX_VALUE)
                    .addComponent(toolBar, GroupLayout.DEFAULT_SIZE, 918, Short.MAX_VALUE)
                    .addComponent(suchPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(suchPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(toolBar, GroupLayout.PREFERRED_SIZE, 77, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(tableScrollPane, GroupLayout.DEFAULT_SIZE, 293, Short.MAX_VALUE)
                .addContainerGap())
        );

        // Sizes the frame to the preferred sizes of its layout.
        pack();
    }

    private void e_suche_weiblichActionPerformed(ActionEvent evt)
    {
        onUpdate();
    }

    /**
     * Clears the name texts and both checkboxes but leaves the chosen date ranges, which are then
     * ignored until a box is checked again.
     */
    private void b_suche_leerenActionPerformed(ActionEvent evt)
    {
        e_suche_maennlich.setText("");
        e_suche_weiblich.setText("");
        ch_paarung.setSelected(false);
        ch_wurf.setSelected(false);
        onUpdate();
    }

    private void e_sucheKeyReleased(KeyEvent evt)
    {
        onUpdate();
    }

    private void b_sucheActionPerformed(ActionEvent evt)
    {
        onUpdate();
    }

    /**
     * deleteFromDB reports success; on false the table keeps its current rows.
     */
    private void b_loeschenActionPerformed(ActionEvent evt)
    {
        boolean del = table.deleteFromDB();
        if (del) onUpdate();
    }

    private void b_neuActionPerformed(ActionEvent evt)
    {
        // The new Paarung is saved before the dialog opens, so it already exists as a record;
        // PaarungsDialog deletes it again on cancel while it counts as new.
        Paarung p = new Paarung();
        p.save();
        // true marks the object as new here, against false for an existing pairing on
        // double-click; the return value decides whether to reload.
        boolean refresh = PluginDialog.open(this, PaarungsDialog.class, p, true,null, isWriteAccess());
        if (refresh) onUpdate();
    }

    private void jxTableMouseReleased(MouseEvent evt)
    {
        // Only double-clicks open a pairing; single clicks just select a row.
        if (evt.getClickCount() == 2)
        {
            // Loads the pairing by the id of the selected row from the database, not from the
            // table cells.
            Paarung p = Paarung.loadById(table.getSelectedId());
            boolean refresh = PluginDialog.open(this, PaarungsDialog.class,p, false,null,isWriteAccess());
            if (refresh)
                onUpdate();
        }
    }

    /**
     * Public and static, so any code can read or set it; onUpdate sets it back to false after each
     * reload.
     */
    public static boolean tableAktualisieren = false;

    private JButton b_loeschen;
    private JButton b_neu;
    private JButton b_suche;
    private JButton b_suche_leeren;
    private JCheckBox ch_paarung;
    private JCheckBox ch_wurf;
    private FromToDateChooser datum_paarung;
    private FromToDateChooser datum_wurf;
    private JTextField e_suche_maennlich;
    private JTextField e_suche_weiblich;
    private JPanel jPanel1;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JXTable jxTable;
    private JLabel l_female;
    private JLabel l_male;
    private JLabel l_suche;
    private JPanel suchPanel;
    private JScrollPane tableScrollPane;
    private JToolBar toolBar;
    /**
     * Created in onInit, so it is null until then.
     */
    private TableX table;
}
