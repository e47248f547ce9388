/*
 * A module window holding the statistics tabs. The constructor creates the tab container and
 * places it in the frame. onInit later fills it, adding one tab only for a specific program name
 * and five revenue tabs only when the program has accounting. The five contact-distribution tabs
 * are always added. tabs.init() runs once, after all tabs are added. Update and access-right hooks
 * are left empty.
 */
package Modules.Statistics;

import Control.Main;

import Desktop.ModulFrame;

import Modules.Statistics.GUI.Kontakte.VerteilungAnrede;
import Modules.Statistics.GUI.Kontakte.VerteilungGeburtsjahr;
import Modules.Statistics.GUI.Kontakte.VerteilungLand;
import Modules.Statistics.GUI.Kontakte.VerteilungOrt;
import Modules.Statistics.GUI.Kontakte.VerteilungRegion;
import Modules.Statistics.GUI.Rechnungswesen.TabStatUmsatz;
import Modules.Statistics.GUI.Rechnungswesen.TabStatUmsatzNachArtikeln;
import Modules.Statistics.GUI.Rechnungswesen.TabStatUmsatzNachKategorien;
import Modules.Statistics.GUI.Rechnungswesen.TabStatUmsatzNachKontaktgruppe;
import Modules.Statistics.GUI.Rechnungswesen.TabStatUmsatzNachKunde;
import Modules.Statistics.GUI.Updateclub.StatUupdateclubMitglieder;

import Tools.Pakete.TabSystem.TabContainer;

import java.awt.BorderLayout;

import javax.swing.JFrame;

public class StatistikFrame extends ModulFrame {

    /**
     * Created in initComponents from the constructor, so it exists before onInit adds tabs.
     */
    private TabContainer tabs;

    @Override
    protected String getTitel() {
        return "Statistik";
    }

    @Override
    protected void onInit() {
        if(Main.getProgramDetails().isProgram("DraviTra")) {
            tabs.addTab(new StatUupdateclubMitglieder());
        }
        if(Main.getProgramDetails().hatRechnungswesen()) {
            tabs.addTab(new TabStatUmsatz());
            tabs.addTab(new TabStatUmsatzNachArtikeln());
            tabs.addTab(new TabStatUmsatzNachKategorien());
            tabs.addTab(new TabStatUmsatzNachKunde());
            tabs.addTab(new TabStatUmsatzNachKontaktgruppe());
        }
        tabs.addTab(new VerteilungAnrede());
        tabs.addTab(new VerteilungLand());
        tabs.addTab(new VerteilungRegion());
        tabs.addTab(new VerteilungOrt());
        tabs.addTab(new VerteilungGeburtsjahr());
        // Called after every addTab so the container is initialised with the complete tab set.
        tabs.init();
    }

    @Override
    protected void onUpdate() {
    }

    @Override
    protected void setAccessRight(boolean write) {
    }

    public StatistikFrame() {
        initComponents();
    }

    private void initComponents() {
        tabs = new TabContainer();

        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        getContentPane().add(tabs, BorderLayout.CENTER);
        // pack sizes the frame from the tab container's preferred size as it is at construction
        // time, before onInit adds any tabs.
        pack();
    }
}
