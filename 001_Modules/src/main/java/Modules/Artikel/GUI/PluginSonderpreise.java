/*
 * Shows two special-price editors side by side for the current Artikel: one tied to the article
 * itself and one tied to either all categories or a category picked in the combo box. onUpdate
 * fills the combo with a global entry of id 0, followed by the categories from the article's own
 * category up to the root. It then initialises both editors from that selection. Both editors are
 * saved when the plugin reads its data and when customer groups are edited. The category editor is
 * also saved before the combo switches to another category.
 */
package Modules.Artikel.GUI;

import GUI.ComboEdit;

import Model.ComboItem;

import Modules.Artikel.Control.ArtikelTreeFunktionen;
import Modules.Artikel.Model.Artikel;

import Tools.Beans.ToolBarH;
import Tools.Pakete.PluginSystem.PluginPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.JXTitledPanel;

public class PluginSonderpreise<T>
        extends PluginPanel<T> {

    private JButton b_add;
    private JComboBox cb_kat;
    private JPanel jPanel1;
    private JXTitledPanel jXTitledPanel1;
    private JXTitledPanel jXTitledPanel2;
    /**
     * Initialised with the article's id and category 0.
     */
    private BeanSonderpreise preiseArtikel;
    /**
     * Initialised with article 0 and the category selected in cb_kat, where id 0 is the global
     * entry.
     */
    private BeanSonderpreise preiseGlobal;
    private ToolBarH toolBarH1;    
    
    /**
     * Creates new form PluginSonderpreise
     */
    public PluginSonderpreise() {
        initComponents();
        
    }


    @Override
    protected void onInit()
    {
    }
    
    @Override
    protected void onReadData()
    {
        saveBeans();
    }

    @Override
        protected String getTitel()
    {
        return("Rabatte/\nSonderpreise");
    }
    
    @Override
        protected void onUpdate()
    {
        Artikel artikel = (Artikel)getObjekt();
        DefaultComboBoxModel dcm = new DefaultComboBoxModel();
        // DefaultComboBoxModel selects the first element added, so after each update the global
        // entry with id 0 is selected.
        dcm.addElement(new ComboItem(0,"Für alle Kategorien (global)")); //$NON-NLS-1$
        for (ComboItem c: ArtikelTreeFunktionen.loadKategorienToRoot(artikel.idKategorie))
            dcm.addElement(c);
        cb_kat.setModel(dcm);
        // This must come after setModel, because initBeans reads the selection from the new model.
        initBeans();
    }
    
    private void initComponents() {

        jPanel1 = new JPanel();
        jXTitledPanel2 = new JXTitledPanel();
        preiseArtikel = new BeanSonderpreise();
        jXTitledPanel1 = new JXTitledPanel();
        preiseGlobal = new BeanSonderpreise();
        toolBarH1 = new ToolBarH();
        b_add = new JButton();
        cb_kat = new JComboBox();

        setLayout(new BorderLayout());

        jPanel1.setLayout(new GridLayout(1, 0));

        jXTitledPanel2.setTitle("nur für diesen Artikel / diese Leistung");
        jXTitledPanel2.getContentContainer().setLayout(new BorderLayout());
        jXTitledPanel2.getContentContainer().add(preiseArtikel, BorderLayout.CENTER);

        jPanel1.add(jXTitledPanel2);

        jXTitledPanel1.setTitle("für die gesamte Kategorie / Global");
        jXTitledPanel1.getContentContainer().setLayout(new BorderLayout());
        jXTitledPanel1.getContentContainer().add(preiseGlobal, BorderLayout.CENTER);

        jPanel1.add(jXTitledPanel1);

        add(jPanel1, BorderLayout.CENTER);

        toolBarH1.setRollover(true);

        b_add.setIcon(new ImageIcon(getClass().getResource("/smp1/neu.png")));
        b_add.setText("Kunden-Gruppen bearbeiten");
        b_add.setFocusable(false);
        b_add.setHorizontalTextPosition(SwingConstants.RIGHT);
        b_add.setPreferredSize(new Dimension(151, 40));
        b_add.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_addActionPerformed(evt);
            }
        });
        toolBarH1.add(b_add);

        cb_kat.setFont(new Font("Tahoma", 1, 12));
        cb_kat.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cb_katActionPerformed(evt);
            }
        });
        toolBarH1.add(cb_kat);

        add(toolBarH1, BorderLayout.NORTH);
    }

private void initBeans()
    {
        Artikel artikel = (Artikel)getObjekt();
        // For artikel.id 42 this call is init(42, 0).
        preiseArtikel.init(artikel.id, 0);
        int idKat = ComboItem.getSelectedId(cb_kat);
        preiseGlobal.init(0,idKat);
    }

private void saveBeans()
    {
        preiseArtikel.save();
        preiseGlobal.save();
    }

private void b_addActionPerformed(ActionEvent evt) {
    ComboEdit comboEditGruppen = new ComboEdit(null,"KONTAKT_COMBOS",null,"val","Gruppe");
    // After the customer groups are edited, both editors are saved and then rebuilt by initBeans.
    comboEditGruppen.showComboEdit();
    saveBeans();
    initBeans();
    
}

private void cb_katActionPerformed(ActionEvent evt) {
    // The editor is saved under the category it was loaded for before it is reloaded for the new
    // one. Switching from global (0) to category 7 saves the state loaded with 0 and then calls
    // init(0, 7).
    preiseGlobal.save();
    int idKat=ComboItem.getSelectedId(cb_kat);
    preiseGlobal.init(0,idKat);
}

    
    }
