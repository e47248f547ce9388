/*
 * Shows the offspring of a mating: a table of animals whose father and mother match the mating's
 * two parents and whose birth date lies within a tolerance around the litter date. The mating
 * comes from getObjekt() and is cast to Paarung in every handler. onInit binds the Table helper to
 * the Swing table, so it must run before onUpdate or any button. onUpdate reloads the rows from
 * the mating, and onReadData writes the date field back into it. Adding creates and saves a
 * prefilled animal and opens it in a dialog; deleting removes the selected animals and their
 * variable data; a double-click opens an animal for editing.
 */
package Modules.Tiere.GUI;

import Desktop.ModulFunktionen;

import Modules.Tiere.Control.TierFunktionen;
import Modules.Tiere.Model.Paarung;
import Modules.Tiere.Model.Tier;

import Tools.Beans.DatumsFeld;
import Tools.Beans.ToolBarH;
import Tools.Calendar.CalendarFunctions;
import Tools.DBRead;
import Tools.JavaExtensions.Message;
import Tools.Pakete.PluginSystem.PluginDialog;
import Tools.Pakete.PluginSystem.PluginPanel;
import Tools.Tables.Table;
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

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

/**
 * Panel zur Anzeige der Nachkommen einer Paarung.
 */
public class PaPluginNachkommen<T> extends PluginPanel<T> {

    private JButton b_loeschen;
    private JButton b_neu;
    private DatumsFeld dWurf;
    private JXTable jXTable;
    private JLabel lInfo;
    private JLabel l_wurfdatum;
    private JPanel pOben;
    private JScrollPane spTabelle;
    private ToolBarH toolBarH1;
    /**
     * Wraps jXTable and holds the column setup and query conditions. It is assigned only in
     * onInit, so it is null until then.
     */
    private Table table;

    /**
     * Builds only the Swing components; columns and the data binding are set up later, in onInit.
     */
    public PaPluginNachkommen() {
        initComponents();
    }

    @Override
    protected String getTitel() {
        return "Nachkommen";
    }

    @Override
    protected void onInit() {
        // The label text comes from TierFunktionen, and the error message in the add handler
        // reuses it, so both use the same wording.
        l_wurfdatum.setText(TierFunktionen.getBezeichnungWurfdatum());

        table = new Table();
        table.setTable(jXTable);
        table.setResoourceFile("Modules/Tiere/GUI/TiereStrings");
        table.setTableName("TIER_HAUPT");

        table.addColumn("NR");
        table.addColumn("NAME");
        table.addColumn("RUFNAME", false);
        table.addColumn("GESCHLECHT", "Geschlecht", true, TierFunktionen.getGeschlechtListe());

        table.initColumns();

        // With isArtenschutz set, only the delete button is hidden; adding and double-click
        // editing stay available.
        if (TierFunktionen.isArtenschutz) {
            b_loeschen.setVisible(false);
        }
    }

    /**
     * Copies the field into the mating in memory only; in this panel, only the add handler calls
     * save.
     */
    @Override
    protected void onReadData() {
        Paarung p = (Paarung) getObjekt();
        p.wurfdatum = dWurf.getDatum();
    }

    @Override
    protected void onUpdate() {
        Paarung p = (Paarung) getObjekt();
        // Without both parents and a litter date, no date window can be built for the query, so
        // the table is emptied instead. The date field still shows the mating's stored litter date.
        if (p.idMaennlich == 0 || p.idWeiblich == 0 || p.wurfdatum == null) {
            table.clearTable();
            dWurf.setDatum(p.wurfdatum);
        } else {
            // Here both parent ids are non-zero and wurfdatum is non-null, which updateTable needs
            // to build its date window.
            updateTable();
            dWurf.setDatum(p.wurfdatum);
        }
    }

    private void initComponents() {

        spTabelle = new JScrollPane();
        jXTable = new JXTable();
        lInfo = new JLabel();
        pOben = new JPanel();
        l_wurfdatum = new JLabel();
        dWurf = new DatumsFeld();
        toolBarH1 = new ToolBarH();
        b_neu = new JButton();
        b_loeschen = new JButton();

        setLayout(new BorderLayout(0, 10));

        // Starts with no columns; the Table helper defines them in onInit.
        jXTable.setModel(new DefaultTableModel(
                new Object[][]{},
                new String[]{
        }
        ));
        // Uses mouseReleased with a click count of 2 to detect a double-click.
        jXTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent evt) {
                jXTableMouseReleased(evt);
            }
        });
        spTabelle.setViewportView(jXTable);

        add(spTabelle, BorderLayout.CENTER);

        lInfo.setFont(new Font("Tahoma", 2, 11)); // NOI18N
        lInfo.setText("Doppelklick, um ein Tier zur Bearbeitung zu öffnen");

        add(lInfo, BorderLayout.PAGE_END);

        l_wurfdatum.setHorizontalAlignment(SwingConstants.RIGHT);
        l_wurfdatum.setText("Wurfdatum");

        toolBarH1.setRollover(true);

        // getResource returns null when the image is not on the classpath, so the icon files must
        // ship with the class.
        b_neu.setIcon(new ImageIcon(getClass().getResource("/smp1/neu.png"))); // NOI18N
        b_neu.setText("Nachkomme hinzufügen");
        b_neu.setFocusable(false);
        b_neu.setHorizontalTextPosition(SwingConstants.CENTER);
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
        toolBarH1.add(b_neu);

        b_loeschen.setIcon(new ImageIcon(getClass().getResource("/smp1/loeschen.png"))); // NOI18N
        b_loeschen.setText("Löschen");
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
        toolBarH1.add(b_loeschen);

        // Horizontally: date label 76 wide, date field 122 wide, a 52 gap, then the toolbar, which
        // stretches from 344 upward. Vertically, the label and field sit bottom-aligned beside the
        // toolbar, with a 36 gap below them.
        GroupLayout pObenLayout = new GroupLayout(pOben);
        pOben.setLayout(pObenLayout);
        pObenLayout.setHorizontalGroup(
                pObenLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(pObenLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(l_wurfdatum, GroupLayout.PREFERRED_SIZE, 76, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(dWurf, GroupLayout.PREFERRED_SIZE, 122, GroupLayout.PREFERRED_SIZE)
                        .addGap(52, 52, 52)
                        .addComponent(toolBarH1, GroupLayout.DEFAULT_SIZE, 344, Short.MAX_VALUE)
                        .addContainerGap())
        );
        pObenLayout.setVerticalGroup(
                pObenLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(pObenLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(pObenLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(pObenLayout.createSequentialGroup()
                                        .addComponent(toolBarH1, GroupLayout.DEFAULT_SIZE, 78, Short.MAX_VALUE)
                                        .addContainerGap())
                                .addGroup(GroupLayout.Alignment.TRAILING, pObenLayout.createSequentialGroup()
                                        .addGroup(pObenLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                                .addComponent(dWurf, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(l_wurfdatum, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                                        .addGap(36, 36, 36)))
                        )
        );

        add(pOben, BorderLayout.PAGE_START);
    }

    private void b_neuActionPerformed(ActionEvent evt) {
        Paarung paarung = (Paarung) getObjekt();
        // Stops silently when isKomplett(true) returns false; nothing is saved in that case.
        if (!paarung.isKomplett(true)) {
            return;
        }
        // Reads the date from the field rather than the mating, so an unsaved edit in the field is
        // used.
        paarung.wurfdatum = dWurf.getDatum();

        if (paarung.wurfdatum == null) {
            Message.error("Kein " + l_wurfdatum.getText() + " angegeben.");
            return;
        }

        // Saves the mating before the child exists, so the stored litter date matches the birth
        // date given to the child.
        paarung.save();

        // The child's parents are set from the loaded parent objects, and its breed and colour
        // from the mother. Its birth date equals the litter date, so it falls at offset zero
        // inside the updateTable window and appears in the list.
        Tier t = new Tier();
        t.id_vater = paarung.maennlichesTier.id;
        t.id_mutter = paarung.weiblichesTier.id;
        t.eigener_besitz = true;
        t.eigene_zucht = true;
        t.rasse = paarung.weiblichesTier.rasse;
        t.farbe = paarung.weiblichesTier.farbe;
        t.geboren = paarung.wurfdatum;
        // Saved before the dialog opens, so the dialog edits a stored record.
        t.save();

        // Opens the new animal with the main-data plugin selected. Only when the dialog reports a
        // change is the table reloaded and the animal frame asked to update.
        boolean refresh = PluginDialog.open(this, TierDialog.class, t, true, PluginHauptdaten.class, isWriteEnabled());
        if (refresh) {
            updateTable();
            // neue Tiere holen
            ModulFunktionen.requestUpdate(TierFrame.class);
        }
    }

    /**
     * Combines four conditions: both parent ids and a birth date between two bounds. With a
     * tolerance of 3 and a litter date on the 10th, animals born from the 7th to the 13th are
     * listed, both ends inclusive. It needs a non-null wurfdatum.
     */
    private void updateTable() {
        Paarung p = (Paarung) getObjekt();

        DBRead r = new DBRead();
        r.addBedingung("ID_VATER", "=", p.idMaennlich);
        r.addBedingung("ID_MUTTER", "=", p.idWeiblich);
        // Geburtsdatum innerhalb der Toleranz um das Wurfdatum
        r.addBedingung("GEBOREN", ">=", CalendarFunctions.modifyDate(p.wurfdatum, -TierFunktionen.wurfTageToleranz, Calendar.DATE));
        r.addBedingung("GEBOREN", "<=", CalendarFunctions.modifyDate(p.wurfdatum, TierFunktionen.wurfTageToleranz, Calendar.DATE));

        // The conditions replace the table's query, and updateTable then reloads the rows.
        table.setBedingung(r.getBedingung());
        table.updateTable();
    }

    private void b_loeschenActionPerformed(ActionEvent evt) {
        // The ids are taken before the delete, so the list holds the rows that were selected when
        // the button was pressed.
        ArrayList<Integer> ids = table.getSelectedIds();

        // Only a true result counts as a completed delete; otherwise no variable data is removed
        // and the table is not reloaded.
        boolean del = table.deleteFromDB(this);
        if (del) {

            for (Integer i : ids) {
                // delete custom fields
                VariablesDatenFeld.deleteDaten(TierFunktionen.TIERART, i);
            }

            updateTable();
        }
    }

    private void jXTableMouseReleased(MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            // The selected id is looked up again in the database; if no animal is found, nothing
            // opens.
            int id = table.getSelectedId();
            Tier tier = TierFunktionen.loadTierById(id);

            if (tier != null) {
                // Unlike the add handler, this passes false and no start plugin, and a change
                // reloads only this table, not the animal frame.
                boolean refresh = PluginDialog.open(this, TierDialog.class, tier, false, null, isWriteEnabled());
                if (refresh) {
                    updateTable();
                }
            }
        }
    }
}
