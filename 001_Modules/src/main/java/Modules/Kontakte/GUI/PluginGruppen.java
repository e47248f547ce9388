/*
 * Lists the current contact's groups as check boxes supplied by each Gruppe, rebuilt from scratch
 * in onUpdate. The toolbar button opens a ComboEdit for the "Gruppe" entries, then rebuilds the
 * check boxes and sets a refresh flag on KontaktFrame. The group state is held by the Gruppe check
 * boxes; onReadData collects nothing here.
 */
package Modules.Kontakte.GUI;

import GUI.ComboEdit;

import Layouts.GridLayoutVertical;

import Modules.Kontakte.Model.Gruppe;
import Modules.Kontakte.Model.Kontakt;

import Tools.Pakete.PluginSystem.PluginPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 *
 * @param <T>
 */
public class PluginGruppen<T> extends PluginPanel<T> {

    private JButton b_gruppen_bearbeiten;
    private JPanel pGruppenContainer;
    private JScrollPane spGruppen;

    public PluginGruppen() {
        initComponents();
    }
    
    @Override
    protected void onInit() {
        // hier muss nichts gemacht werden
    }

    @Override
    protected void onReadData() {
    }

    @Override
    protected void onUpdate() {
        // alte Checkboxen entfernen
        pGruppenContainer.removeAll();
        // alle Gruppen für diesen Kontakt laden
        Kontakt k = (Kontakt) getObjekt();
        // A null list would make the loop below throw, since it is not checked.
        ArrayList<Gruppe> gruppen = k.loadAlleGruppen();
        // Checkboxen neu erzeugen und hinzufügen
        for (Gruppe g: gruppen) {
            pGruppenContainer.add(g.getCheckBox());
        }
    }


    private void initComponents() {
        b_gruppen_bearbeiten = new JButton();
        spGruppen = new JScrollPane();
        pGruppenContainer = new JPanel();

        setLayout(new BorderLayout());

        b_gruppen_bearbeiten.setIcon(new ImageIcon(getClass().getResource("/smp1/bearbeiten.png"))); // NOI18N
        b_gruppen_bearbeiten.setText("verfügbare Gruppen bearbeiten");
        b_gruppen_bearbeiten.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                b_gruppen_bearbeitenActionPerformed(evt);
            }
        });
        add(b_gruppen_bearbeiten, BorderLayout.NORTH);

        GridLayoutVertical gridLayoutVertical1 = new GridLayoutVertical();
        // The vertical grid is set to 20 rows for the check boxes.
        gridLayoutVertical1.setRows(20);
        pGruppenContainer.setLayout(gridLayoutVertical1);
        
        spGruppen.setViewportView(pGruppenContainer);

        add(spGruppen, BorderLayout.CENTER);
    }

    /**
     * Created on the first click and reused by later clicks.
     */
    private ComboEdit comboEditGruppen = null;
    private void b_gruppen_bearbeitenActionPerformed(ActionEvent evt) {
        if (comboEditGruppen==null)
            comboEditGruppen = new ComboEdit(null, "KONTAKT_COMBOS", "Modules/Kontakte/GUI/KontakteStrings", "val", "Gruppe");
        comboEditGruppen.showComboEdit();
        // Runs as soon as showComboEdit returns, so the check boxes reflect whatever the editor
        // left behind at that point.
        onUpdate();
        // onUpdate only swaps the child components; this call makes the container show the new
        // check boxes.
        pGruppenContainer.updateUI();
        // A static flag, set after every edit whether or not anything changed.
        KontaktFrame.suchCombosAktualisieren = true;
    }
    

    @Override
    protected String getTitel() {
        return "Gruppen";
    }
 
                     
}
