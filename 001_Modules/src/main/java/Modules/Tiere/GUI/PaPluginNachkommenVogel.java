/*
 * Shows and edits the eggs of one pairing and turns them into animals in the stock. onInit builds
 * the TableX wrapper around jXTable, and onUpdate restricts it to the current pairing's id and
 * reloads it. Selecting a row loads that egg into the side form, and "Daten übernehmen" writes the
 * form back. The toolbar adds one or several eggs, deletes eggs, sets the ring-number format, and
 * creates a Tier for each selected egg that has none, linking it to that egg. Every handler casts
 * getObjekt() to Paarung and uses table, so onInit must have run first.
 */
package Modules.Tiere.GUI;

import Desktop.ModulFunktionen;

import Layouts.FormularLayout;

import Modules.Tiere.Control.TierFunktionen;
import Modules.Tiere.Model.Ei;
import Modules.Tiere.Model.Paarung;
import Modules.Tiere.Model.Tier;

import Tools.Beans.DatumsFeld;
import Tools.Beans.ToolBarH;
import Tools.DBRead;
import Tools.Dialoge.AutoNumDialog;
import Tools.JavaExtensions.Message;
import Tools.Pakete.PluginSystem.PluginDialog;
import Tools.Pakete.PluginSystem.PluginPanel;
import Tools.Pakete.Tables.TableX;
import Tools.TC.TCMsg;
import Tools.Tables.Renderer;
import Tools.VariableDatenfelder.VariablesDatenFeld;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.JXTitledPanel;

/**
 * Although generic, the panel only works for Paarung objects, because onUpdate and the handlers
 * cast getObjekt() to Paarung and would throw ClassCastException for anything else.
 */
public class PaPluginNachkommenVogel<T> extends PluginPanel<T> {

    private JButton bInBestand;
    private JButton bRingNr;
    private JButton bUebernehmen;
    private JButton b_loeschen;
    private JButton b_neu;
    private JButton b_neuMulti;
    /**
     * The two checkboxes mirror ei.abgestorben and ei.befruchtet. They are filled by eiSelected
     * and read back by bUebernehmenActionPerformed.
     */
    private JCheckBox cbAbgestorben;
    private JCheckBox cbBefruchtet;
    /**
     * Holds ei.datumBrutbeginn. It is filled and saved for every animal type, even though the
     * Brutbeginn column is only added to the table for birds.
     */
    private DatumsFeld dBrutbeginn;
    private DatumsFeld datumsFeldLege;
    private DatumsFeld datumsFeldSchlupf;
    private JTextArea eBemerkungen;
    private JTextField e_bezeichnung;
    private JXTitledPanel eierPanel;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JXTable jXTable;
    private JLabel lAbgestorben;
    private JLabel lBefruchtet;
    private JLabel lBrutbeginn;
    private JLabel l_bezeichnung;
    private JLabel l_legedatum;
    private JLabel l_schlupfdatum;
    private ToolBarH toolBarH;
    /**
     * Created in onInit and null before it; every handler reads the selection and reloads through
     * it.
     */
    private TableX table;

    public PaPluginNachkommenVogel() {
        super();
        initComponents();
    }

    @Override
    protected String getTitel() {
        // The embedded newline splits the title over two lines.
        return "Eier /\n" + "Nachkommen";
    }

    @Override
    protected void onInit() {
        // Ring numbers are only generated for birds in bInBestandActionPerformed, so their format
        // button is hidden otherwise.
        if (!TierFunktionen.isVogel()) {
            bRingNr.setVisible(false);
        }
        table = new TableX("Eier");
        table.setTable(jXTable);
        table.setTableName("TIER_EIER_VIEW", "TIER_EIER");
        table.addColumn("BEZEICHNUNG", "Bezeichnung", true);
        table.addColumn("LEGEDATUM", "Legedatum", true);
        // The columns differ by animal type: birds get three extra columns here, placed between
        // Legedatum and Schlupfdatum.
        if (TierFunktionen.isVogel()) {
            // One renderer is shared by both boolean columns.
            Renderer boolRenderer = new Renderer(Renderer.TYP_BOOLEAN);
            table.addColumn("DATUM_BRUTBEGINN", "Brutbeginn", false);
            table.addColumn("BEFRUCHTET", "Befruchtet", false, boolRenderer, null);
            table.addColumn("ABGESTORBEN", "Abgestorben", false, boolRenderer, null);
        }
        table.addColumn("SCHLUPFDATUM", "Schlupfdatum", true);
        table.addColumn("BEMERKUNGEN", "Bemerkungen", false);
        table.addColumn("NAME", "Name", true);
        // RUFNAME is shown as the ring number because bInBestandActionPerformed stores the
        // generated ring number in t.rufname.
        table.addColumn("RUFNAME", "Ring-Nr.", true);
        table.addColumn("NR", "Nr.", false);
        table.addColumn("GESCHLECHT", "Geschlecht", false);
        // Maps the stored GESCHLECHT values to display values using the list returned by
        // TierFunktionen for a null argument.
        table.setParser("GESCHLECHT", TierFunktionen.getGeschlechtListe(null));
        // Each selection change reloads the egg from the database by id instead of reading row
        // values, so the form shows the stored state. eiSelected copes with a null egg.
        table.setSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                int id = table.getSelectedId();
                eiSelected(Ei.loadById(id));
            }
        });
    }

    /**
     * A null egg is replaced by a fresh Ei, so the form shows that object's default values. "Daten
     * übernehmen" is disabled in that case, since nothing is selected.
     */
    private void eiSelected(Ei ei) {
        if (ei == null) {
            ei = new Ei();
            bUebernehmen.setEnabled(false);
        } else {
            bUebernehmen.setEnabled(true);
        }
        e_bezeichnung.setText(ei.bezeichnung);
        datumsFeldLege.setDatum(ei.legedatum);
        datumsFeldSchlupf.setDatum(ei.schlupfdatum);
        eBemerkungen.setText(ei.bemerkungen);
        dBrutbeginn.setDatum(ei.datumBrutbeginn);
        cbAbgestorben.setSelected(ei.abgestorben);
        cbBefruchtet.setSelected(ei.befruchtet);
    }

    @Override
    protected void onReadData() {
    }

    @Override
    protected void onUpdate() {
        Paarung p = (Paarung) getObjekt();
        DBRead r = new DBRead();
        // Restricts the table to eggs whose ID_PAARUNG equals the current pairing's id. Eggs
        // created by the handlers get the same id and therefore appear after a reload.
        r.addBedingung("ID_PAARUNG", "=", Integer.valueOf(p.id));
        table.setBedingung(r.getBedingung());
        table.update();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        jXTable = new JXTable();
        jLabel1 = new JLabel();
        jPanel1 = new JPanel();
        toolBarH = new ToolBarH();
        b_neu = new JButton();
        b_neuMulti = new JButton();
        b_loeschen = new JButton();
        bRingNr = new JButton();
        bInBestand = new JButton();
        eierPanel = new JXTitledPanel();
        jPanel2 = new JPanel();
        l_bezeichnung = new JLabel();
        e_bezeichnung = new JTextField();
        l_legedatum = new JLabel();
        datumsFeldLege = new DatumsFeld();
        lBrutbeginn = new JLabel();
        dBrutbeginn = new DatumsFeld();
        l_schlupfdatum = new JLabel();
        datumsFeldSchlupf = new DatumsFeld();
        lBefruchtet = new JLabel();
        cbBefruchtet = new JCheckBox();
        lAbgestorben = new JLabel();
        cbAbgestorben = new JCheckBox();
        bUebernehmen = new JButton();
        jScrollPane2 = new JScrollPane();
        eBemerkungen = new JTextArea();

        setLayout(new BorderLayout(10, 0));

        // Starts with an empty model; the real columns are set up by TableX in onInit.
        jXTable.setModel(new DefaultTableModel(
                new Object [][] {

                },
                new String [] {

                }
        ));
        // Double clicks are detected on mouse release through getClickCount() in
        // jXTableMouseReleased.
        jXTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent evt) {
                jXTableMouseReleased(evt);
            }
        });
        jScrollPane1.setViewportView(jXTable);

        add(jScrollPane1, BorderLayout.CENTER);

        // Style 2 is Font.ITALIC, which sets the hint line in italics.
        jLabel1.setFont(new Font("Tahoma", 2, 11)); // NOI18N
        jLabel1.setText("Doppelklick auf ein Ei, um das daraus geschlüpfte Tier zur Bearbeitung zu öffnen");
        add(jLabel1, BorderLayout.PAGE_END);

        toolBarH.setRollover(true);

        b_neu.setIcon(new ImageIcon(getClass().getResource("/smp1/neu.png"))); // NOI18N
        b_neu.setText("Ei hinzufügen");
        b_neu.setFocusable(false);
        b_neu.setHorizontalTextPosition(SwingConstants.CENTER);
        // Toolbar buttons share 95x50 as minimum and maximum size and 95x32 as preferred size. The
        // delete button alone prefers a width of 90.
        b_neu.setMaximumSize(new Dimension(95, 50));
        b_neu.setMinimumSize(new Dimension(95, 50));
        b_neu.setPreferredSize(new Dimension(95, 32));
        b_neu.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_neu.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                b_neuActionPerformed(evt);
            }
        });
        toolBarH.add(b_neu);

        b_neuMulti.setIcon(new ImageIcon(getClass().getResource("/smp1/neu.png"))); // NOI18N
        b_neuMulti.setText("Mehrere Eier hinzufügen");
        b_neuMulti.setFocusable(false);
        b_neuMulti.setHorizontalTextPosition(SwingConstants.CENTER);
        b_neuMulti.setMaximumSize(new Dimension(95, 50));
        b_neuMulti.setMinimumSize(new Dimension(95, 50));
        b_neuMulti.setPreferredSize(new Dimension(95, 32));
        b_neuMulti.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_neuMulti.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                b_neuMultiActionPerformed(evt);
            }
        });
        toolBarH.add(b_neuMulti);

        b_loeschen.setIcon(new ImageIcon(getClass().getResource("/smp1/loeschen.png"))); // NOI18N
        b_loeschen.setText("Eier löschen");
        b_loeschen.setFocusable(false);
        b_loeschen.setHorizontalTextPosition(SwingConstants.CENTER);
        b_loeschen.setMaximumSize(new Dimension(95, 50));
        b_loeschen.setMinimumSize(new Dimension(95, 50));
        b_loeschen.setPreferredSize(new Dimension(90, 32));
        b_loeschen.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_loeschen.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                b_loeschenActionPerformed(evt);
            }
        });
        toolBarH.add(b_loeschen);

        bRingNr.setIcon(new ImageIcon(getClass().getResource("/smp1/reihenfolge.png"))); // NOI18N
        bRingNr.setText("Ring-Nr.-Format");
        bRingNr.setToolTipText("Format für die automatische Vergabe von Ring-Nummern festlegen");
        bRingNr.setFocusable(false);
        bRingNr.setHorizontalTextPosition(SwingConstants.CENTER);
        bRingNr.setMaximumSize(new Dimension(95, 50));
        bRingNr.setMinimumSize(new Dimension(95, 50));
        bRingNr.setPreferredSize(new Dimension(95, 32));
        bRingNr.setVerticalTextPosition(SwingConstants.BOTTOM);
        bRingNr.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                bRingNrActionPerformed(evt);
            }
        });
        toolBarH.add(bRingNr);

        bInBestand.setIcon(new ImageIcon(getClass().getResource("/smp1/ok.png"))); // NOI18N
        bInBestand.setText("Übernahme in Bestand");
        // The HTML tooltip lets the hint span several lines with line breaks.
        bInBestand.setToolTipText("<html>\nLegt zu den ausgewählten Eiern neue Tiere im Bestand an.<br>\n"
                + "Hinweise:<br>\n"
                + "Das Schlupfdatum wird ggf. automatisch eingetragen<br>\n"
                + "Eier, zu denen bereits Tiere angelegt wurden, werden ignoriert.\n</html>");
        bInBestand.setFocusable(false);
        bInBestand.setHorizontalTextPosition(SwingConstants.CENTER);
        bInBestand.setMaximumSize(new Dimension(95, 50));
        bInBestand.setMinimumSize(new Dimension(95, 50));
        bInBestand.setPreferredSize(new Dimension(95, 32));
        bInBestand.setVerticalTextPosition(SwingConstants.BOTTOM);
        bInBestand.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                bInBestandActionPerformed(evt);
            }
        });
        toolBarH.add(bInBestand);

        // The toolbar sits in jPanel1 with container gaps on each side and stretches horizontally.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(toolBarH, GroupLayout.DEFAULT_SIZE, 716, Short.MAX_VALUE)
                        .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(toolBarH, GroupLayout.DEFAULT_SIZE, 78, Short.MAX_VALUE)
                        .addContainerGap())
        );

        add(jPanel1, BorderLayout.PAGE_START);

        eierPanel.setTitle(" Daten zum ausgewählten Ei");

        // Form rows are built in add order as label/field pairs: Bezeichnung, Legedatum,
        // Brutbeginn, Schlupfdatum, Befruchtet, Abgestorben.
        FormularLayout formularLayout1 = new FormularLayout();
        formularLayout1.setLabelWidth(80);
        formularLayout1.setRowHeight(23);
        formularLayout1.setRowGap(4);
        jPanel2.setLayout(formularLayout1);

        l_bezeichnung.setHorizontalAlignment(SwingConstants.RIGHT);
        // Three label texts come from the TiereStrings bundle; Brutbeginn and the checkbox
        // captions are literals.
        ResourceBundle bundle = ResourceBundle.getBundle("Modules/Tiere/GUI/TiereStrings"); // NOI18N
        l_bezeichnung.setText(bundle.getString("BEZEICHNUNG")); // NOI18N
        jPanel2.add(l_bezeichnung);
        jPanel2.add(e_bezeichnung);

        l_legedatum.setHorizontalAlignment(SwingConstants.RIGHT);
        l_legedatum.setText(bundle.getString("LEGEDATUM")); // NOI18N
        jPanel2.add(l_legedatum);
        jPanel2.add(datumsFeldLege);

        lBrutbeginn.setHorizontalAlignment(SwingConstants.RIGHT);
        lBrutbeginn.setText("Brutbeginn");
        jPanel2.add(lBrutbeginn);
        jPanel2.add(dBrutbeginn);

        l_schlupfdatum.setHorizontalAlignment(SwingConstants.RIGHT);
        l_schlupfdatum.setText(bundle.getString("SCHLUPFDATUM")); // NOI18N
        jPanel2.add(l_schlupfdatum);
        jPanel2.add(datumsFeldSchlupf);

        // This label stays empty because the checkbox carries its own text; it only fills the
        // label slot of the pair.
        lBefruchtet.setHorizontalAlignment(SwingConstants.RIGHT);
        jPanel2.add(lBefruchtet);

        cbBefruchtet.setText("Befruchtet");
        jPanel2.add(cbBefruchtet);

        lAbgestorben.setHorizontalAlignment(SwingConstants.RIGHT);
        jPanel2.add(lAbgestorben);

        cbAbgestorben.setText("Abgestorben");
        jPanel2.add(cbAbgestorben);

        bUebernehmen.setIcon(new ImageIcon(getClass().getResource("/smp1/ok.png"))); // NOI18N
        bUebernehmen.setText("Daten übernehmen");
        bUebernehmen.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                bUebernehmenActionPerformed(evt);
            }
        });

        jScrollPane2.setBorder(BorderFactory.createTitledBorder("Bemerkungen"));

        eBemerkungen.setColumns(20);
        eBemerkungen.setRows(5);
        jScrollPane2.setViewportView(eBemerkungen);

        // Vertically the field panel keeps its 169 px height, the remarks area takes the remaining
        // space, and the 42 px button sits 18 px below it.
        GroupLayout eierPanelLayout = new GroupLayout(eierPanel.getContentContainer());
        eierPanel.getContentContainer().setLayout(eierPanelLayout);
        eierPanelLayout.setHorizontalGroup(
                eierPanelLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(Alignment.TRAILING, eierPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(eierPanelLayout.createParallelGroup(Alignment.TRAILING)
                                .addComponent(jScrollPane2, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 265, Short.MAX_VALUE)
                                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, 265, Short.MAX_VALUE)
                                .addComponent(bUebernehmen, GroupLayout.PREFERRED_SIZE, 155, GroupLayout.PREFERRED_SIZE))
                        .addContainerGap())
        );
        eierPanelLayout.setVerticalGroup(
                eierPanelLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(Alignment.TRAILING, eierPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, 169, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 112, Short.MAX_VALUE)
                        .addGap(18, 18, 18)
                        .addComponent(bUebernehmen, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap())
        );

        // The egg form is placed to the right of the table.
        add(eierPanel, BorderLayout.LINE_END);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Saves a blank egg at once, with the pairing's id and the pairing's wurfdatum as its laying
     * date. save() supplies ei.id, which selectRowById then uses to select the new row so it can
     * be edited in the form.
     */
    private void b_neuActionPerformed(ActionEvent evt) {//GEN-FIRST:event_b_neuActionPerformed
        Paarung p = (Paarung) getObjekt();
        Ei ei = new Ei();
        ei.id_paarung = p.id;
        ei.legedatum = p.wurfdatum;
        ei.save();
        table.update();
        table.selectRowById(ei.id);
    }//GEN-LAST:event_b_neuActionPerformed

    private void b_loeschenActionPerformed(ActionEvent evt) {//GEN-FIRST:event_b_loeschenActionPerformed
        // The ids are taken before the delete because the rows and the selection no longer exist
        // after it.
        ArrayList<Integer> ids = table.getSelectedIds();
        boolean del = table.deleteFromDB(this);
        // The cleanup below runs only when deleteFromDB returns true.
        if (del) {
            for (int i : ids) {
                // Removes the variable data fields stored under TierFunktionen.TIERART for each
                // deleted id.
                VariablesDatenFeld.deleteDaten(TierFunktionen.TIERART, i);
            }
            table.update();
        }
    }//GEN-LAST:event_b_loeschenActionPerformed

    private void jXTableMouseReleased(MouseEvent evt) {//GEN-FIRST:event_jXTableMouseReleased
        // Single clicks are ignored; selection alone already fills the form.
        if (evt.getClickCount() == 2) {
            int id = table.getSelectedId();
            Ei ei = Ei.loadById(id);
            if (ei == null) {
                return;
            }
            // An id_tier of zero or less means no animal has been created from this egg yet, so
            // there is nothing to open.
            if (ei.id_tier <= 0) {
                Message.error("Kein Tier geschlüpft.");
                return;
            }
            Tier tier = TierFunktionen.loadTierById(ei.id_tier);
            if (tier != null) {
                // Opens the animal with the panel's write permission and reloads the table only if
                // the dialog reports a change.
                boolean refresh = PluginDialog.open(this, TierDialog.class, tier, false, null, isWriteEnabled());
                if (refresh) {
                    table.update();
                }
            }
        }
    }//GEN-LAST:event_jXTableMouseReleased

    /**
     * The egg table is reloaded right after the PaarungEiDialog constructor returns.
     */
    private void b_neuMultiActionPerformed(ActionEvent evt) {//GEN-FIRST:event_b_neuMultiActionPerformed
        Paarung p = (Paarung) getObjekt();
        new PaarungEiDialog(p);
        table.update();
    }//GEN-LAST:event_b_neuMultiActionPerformed

    private void bUebernehmenActionPerformed(ActionEvent evt) {//GEN-FIRST:event_bUebernehmenActionPerformed
        int id = table.getSelectedId();
        // The selected egg is reloaded first so that fields not shown in the form, such as
        // id_tier, are kept when it is saved.
        Ei ei = Ei.loadById(id);
        // With no row selected this creates a new egg from the form fields. That egg gets this
        // pairing's id, so it matches this table's ID_PAARUNG condition after the update.
        if (ei == null) {
            ei = new Ei();
            ei.id_paarung = ((Paarung) getObjekt()).id;
        }
        // All seven form fields overwrite the egg's values, including empty ones.
        ei.bezeichnung = e_bezeichnung.getText();
        ei.legedatum = datumsFeldLege.getDatum();
        ei.schlupfdatum = datumsFeldSchlupf.getDatum();
        ei.bemerkungen = eBemerkungen.getText();
        ei.datumBrutbeginn = dBrutbeginn.getDatum();
        ei.abgestorben = cbAbgestorben.isSelected();
        ei.befruchtet = cbBefruchtet.isSelected();
        ei.save();
        table.update();
        // save() sets the id of a newly created egg, so the row just written can be selected again
        // after the reload.
        table.selectRowById(ei.id);

        // The in-memory pairing takes the last saved laying date. "Ei hinzufügen" reads
        // p.wurfdatum, so the next single egg gets this same default date. TierFrame is then asked
        // to refresh.
        Paarung p = (Paarung) getObjekt();
        p.wurfdatum = ei.legedatum;
        ModulFunktionen.requestUpdate(TierFrame.class);
    }//GEN-LAST:event_bUebernehmenActionPerformed

    private void bInBestandActionPerformed(ActionEvent evt) {//GEN-FIRST:event_bInBestandActionPerformed
        ArrayList<Integer> ids = table.getSelectedIds();
        // The selected ids are checked first, then the loaded eggs, so the two error messages
        // cover "nothing selected" and "everything already linked" separately.
        if (ids.isEmpty()) {
            Message.error("Keine Eier ausgewählt");
            return;
        }

        ArrayList<Ei> eier = new ArrayList<>();
        for (int id : ids) {
            Ei ei = Ei.loadById(id);
            // Eggs that already have an animal (id_tier greater than zero) are skipped. For
            // example, with three eggs selected and one already linked, two eggs remain.
            if (ei.id_tier <= 0) {
                eier.add(ei);
            }
        }
        if (eier.isEmpty()) {
            Message.error("Zu allen ausgewählten Eiern wurden bereits Tiere im Bestand angelegt.");
            return;
        }
        // Confirmation is only asked for two or more eggs; a single unlinked egg goes straight to
        // the dialog. With two remaining eggs, the prompt reads "Zu 2 Eiern ...".
        if (eier.size() > 1) {
            boolean weiter = Message.yesNo("Zu " + eier.size() + " Eiern existieren noch keine Tiere im Bestand.\n"
                    + "Sollen diese jetzt angelegt werden?");
            if (!weiter) {
                return;
            }
        }

        Paarung paarung = (Paarung) getObjekt();

        // This is the fallback birth date for eggs without their own hatch date. After each animal
        // it is replaced by the date confirmed in the dialog (see the end of the loop).
        Calendar schlupfdatum = Ei.getSchlupfdatum(paarung.id);
        for (Ei ei : eier) {
            Tier t = new Tier();
            // Father and mother come from the pairing's male and female ids, and the animal is
            // marked as own stock and own breeding.
            t.id_vater = paarung.idMaennlich;
            t.id_mutter = paarung.idWeiblich;
            t.eigener_besitz = true;
            t.name = ei.bezeichnung;
            t.eigene_zucht = true;

            // Breed and colour are copied from the mother only when getMutter finds one; otherwise
            // they keep the new Tier's defaults.
            Tier mutter = t.getMutter();
            if (mutter != null) {
                t.rasse = mutter.rasse;
                t.farbe = mutter.farbe;
            }
            if (TierFunktionen.isVogel()) {
                // The ring number uses the same AUTONUM_RING-NR key whose format
                // bRingNrActionPerformed edits.
                t.rufname = AutoNumDialog.generiereNr("AUTONUM_RING-NR", true);
            }
            // An egg's own hatch date wins over the fallback. For example, if egg A has none and
            // gets the fallback X, and the user changes it to Y in the dialog, egg B without its
            // own date starts with Y.
            if (ei.schlupfdatum != null) {
                t.geboren = ei.schlupfdatum;
            } else {
                t.geboren = schlupfdatum;
            }
            t.save();

            // The new Tier is saved before the dialog opens, so the dialog edits an existing
            // record. If the user cancels, TierDialog deletes that new Tier again and the loop
            // stops at once: this egg stays unlinked and the remaining eggs are not processed.
            // Eggs handled earlier in the run keep their links.
            boolean ok = PluginDialog.open(this, TierDialog.class, t, true, null, isWriteEnabled());
            // On cancel the method returns before the table reload below, so the table keeps its
            // previous contents.
            if (!ok) {
                TCMsg.info(null, "Aufnahme in den Bestand wurde abgebrochen...");
                return;
            }
            // The egg takes the birth date as finally saved for the animal and records the
            // animal's id. That id makes later runs skip this egg and makes a double click open
            // this animal.
            ei.schlupfdatum = t.geboren;
            ei.id_tier = t.id;
            ei.save();
            // Carries the confirmed birth date forward as the default for the next egg without a
            // hatch date.
            schlupfdatum = t.geboren;
        }
        // The table is reloaded once, after every remaining egg has been processed.
        table.update();
    }//GEN-LAST:event_bInBestandActionPerformed

    private void bRingNrActionPerformed(ActionEvent evt) {//GEN-FIRST:event_bRingNrActionPerformed
        // The dialog is anchored to the button and edits the format stored under AUTONUM_RING-NR,
        // which generiereNr uses when animals are created from eggs.
        new AutoNumDialog(bRingNr, "AUTONUM_RING-NR", "Ring-Nr.");
    }//GEN-LAST:event_bRingNrActionPerformed
}
