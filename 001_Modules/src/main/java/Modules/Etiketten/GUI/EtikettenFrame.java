/*
 * Module window for labels: it holds a tab container with an address-label tab and, only when the
 * program has Rechnungswesen, an article-label tab, plus an options menu. Tabs are built in
 * onInit, not in the constructor, so pListe and artikelEtikettenTab stay null until then. Outside
 * code feeds the window through addKontakt (goes to the address list) and addArtikel (tallies
 * article ids, read back by the article tab via getArtikelHasMap).
 */
package Modules.Etiketten.GUI;

import Control.Main;

import Desktop.ModulFrame;

import Modules.Etiketten.Control.EtikettenFkt;
import Modules.Kontakte.Model.Kontakt;

import Tools.Pakete.TabSystem.TabContainer;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

public class EtikettenFrame extends ModulFrame {
       
    public EtikettenFrame() {
        initComponents();                       
    }
    
    /**
     * Relies on pListe, which is only assigned in onInit, so this must not run before onInit.
     */
    public void addKontakt(Kontakt k) {
        pListe.addKontakt(k);       
    }
    
    @Override
    protected String getTitel() {
        return "Etiketten";
    }

    @Override
    protected void onUpdate() {
        pListe.updateTable();
    }
    
    @Override
    public void setAccessRight(boolean write) {
        
    }

    private void initComponents() {

        tabContainer = new TabContainer();
        jMenuBar1 = new JMenuBar();
        m_optionen = new JMenu();
        m_absenderAuto = new JCheckBoxMenuItem();        

        getContentPane().add(tabContainer, BorderLayout.CENTER);

        m_optionen.setText("Optionen");

        // The selected state set here is only a default; onInit overwrites it with the stored
        // setting.
        m_absenderAuto.setSelected(true);
        m_absenderAuto.setText("für neue Etiketten: Absender aus Stammdaten automatisch eintragen");
        m_absenderAuto.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_absenderAutoActionPerformed(evt);
            }
        });
        m_optionen.add(m_absenderAuto);

        jMenuBar1.add(m_optionen);

        setJMenuBar(jMenuBar1);

        pack();
    }

    @Override
    protected void onInit() {
        // Syncs the menu checkbox with the stored setting before any tab exists.
        m_absenderAuto.setSelected(EtikettenFkt.isAutoAbsenderEintragenEnabled());      
        TabAdressEtiketten tabAdr = new TabAdressEtiketten();
        tabContainer.addTab(tabAdr);
        // The address tab owns the PListe; keeping a reference lets addKontakt and onUpdate reach
        // it directly.
        pListe = tabAdr.getPListe();
        
        if (Main.getProgramDetails().hatRechnungswesen()) {
            artikelEtikettenTab = new TabArtikelEtiketten(this);
            tabContainer.addTab(artikelEtikettenTab);
        }
                      
        // Called after all tabs are added, whichever set that is.
        tabContainer.init();
    }

    /**
     * Writes the checkbox state straight back to the stored setting on each toggle.
     */
    private void m_absenderAutoActionPerformed(ActionEvent evt) {    
        EtikettenFkt.setAutoAbsenderEintragen(m_absenderAuto.isSelected());
    }

    private TabContainer tabContainer;           
    private JMenuBar jMenuBar1;
    private JMenu m_optionen;
    private JCheckBoxMenuItem m_absenderAuto;
    private PListe pListe; 
    /**
     * Article id to summed label count; created lazily on the first valid addArtikel call, so it
     * is null until then.
     */
    private HashMap<Integer, Integer> artikelMap;
    private TabArtikelEtiketten artikelEtikettenTab;

    public void addArtikel(ArrayList<Integer> idArtikelList, int anzahl) {
        // A null or empty list or a count below 1 leaves the map untouched.
        if (idArtikelList == null || idArtikelList.isEmpty() ||
                anzahl < 1) return;
        if (artikelMap == null) artikelMap = new HashMap<Integer, Integer>();
        for (int idArtikel : idArtikelList) {
            // Counts accumulate per id, e.g. map {5=3}, list [5, 7], anzahl 2 gives {5=5, 7=2}; an
            // id listed twice gets anzahl added twice.
            Integer vorhand = artikelMap.get(idArtikel);
            if (vorhand == null) vorhand = 0;
            vorhand = vorhand + anzahl;
            artikelMap.put(idArtikel, vorhand);
        }
        // The article tab exists only with Rechnungswesen; without it the counts are still stored.
        if (artikelEtikettenTab != null) artikelEtikettenTab.update();
    }

    protected HashMap getArtikelHasMap() {
        return artikelMap;
    }    
}
