/*
 * Draws an ancestry chart as absolutely placed AbstammungInfo panels in a layered pane. The base
 * animal fills column 0 at full height, and each further column halves the slot of its child, with
 * the father above the mother. zeige clears the pane, sizes the base panel and starts the
 * recursive addElternTier, which fetches parents from the plugin by id. A left click on any shown
 * panel redraws with that animal as base and enables the reset button, which redraws the stored
 * animal.
 */
package Modules.Tiere.GUI;

import Desktop.MFrame;

import Modules.Tiere.Control.AbstammungColorFkt;
import Modules.Tiere.Model.Tier;

import Tools.Dialoge.AbstractDialogPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLayeredPane;

public class AhnentafelPanel extends AbstractDialogPanel
{

    public AhnentafelPanel(Tier tier, boolean fullscreen, PluginAbstammung tp) {
        initComponents();
        plugin = tp;
        b_zuruecksetzen.setEnabled(false);
        if(!fullscreen) b_zuruecksetzen.setVisible(false);
        else maxGen++;
        // This replaces the bundle text set in initComponents, and it calls getName on the given
        // animal, so that animal must not be null.
        b_zuruecksetzen.setText("Zurück zu " + tier.getName());
        this.tier = tier;
    }
    
    public void setTier(Tier t) {
        // Only stores the animal; nothing is redrawn until update, a first resize or the reset
        // button calls zeige.
        tier = t;
    }

    @Override
    protected int getWindowSize() {return -1;}

    @Override
    protected boolean onOkClicked() {return true;}

    @Override
    protected String getTitel() {return "Ahnentafel";}

    @Override
    protected void onInit() {

    }


    protected void update() {
        // breite stays 0 until zeige has computed a non-zero column width, so until then update
        // draws nothing and the first resize does the drawing.
        if(breite == 0) return;
        zeige(tier);
    }

    private void initComponents() {
        pane = new JLayeredPane();
        b_zuruecksetzen = new JButton();

        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent evt) {
                formComponentResized(evt);
            }
        });
        setLayout(new BorderLayout());
        add(pane, BorderLayout.CENTER);

        b_zuruecksetzen.setIcon(new ImageIcon(getClass().getResource("/smp1/aktualisieren.png")));
        ResourceBundle bundle = ResourceBundle.getBundle("Modules/Tiere/GUI/TiereStrings");
        b_zuruecksetzen.setText(bundle.getString("Zuruecksetzen"));
        b_zuruecksetzen.setFocusable(false);
        b_zuruecksetzen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_zuruecksetzenActionPerformed(evt);
            }
        });
        add(b_zuruecksetzen, BorderLayout.PAGE_START);
    }

    private void b_zuruecksetzenActionPerformed(ActionEvent evt) {
        zeige(tier);
    }

    private void formComponentResized(ComponentEvent evt)
    {
        // Only a resize while breite is still 0 draws; later resizes keep the sizes and positions
        // fixed when the panels were placed.
        if(breite > 0) return;
        zeige(tier);
    }

    private void zeige(Tier t)
    {
        pane.removeAll();
        // A fresh colorizer on each redraw means colouring covers only the panels added in this
        // pass.
        colorizer = new AbstammungColorFkt();
        AbstammungInfo tierInfo = new AbstammungInfo(t);
        // The pane width is split evenly among generations; for example, 1000 px with maxGen 5
        // gives 200 px per column.
        breite = pane.getWidth()/maxGen;
        tierInfo.setSize(breite, pane.getHeight());
        tierInfo.setLocation(0, 0);
        tierInfo.update();
        addElternTier(tierInfo, 0);
        
        updateUI();
    }

    int i = 0;
    private JButton b_zuruecksetzen;
    private JLayeredPane pane;
    private int breite;
    private AbstammungColorFkt colorizer;
    private Tier tier;
    /**
     * Generation 0 = nur Base Tier selbst. Generation 1 = Eltern des Basetiers, ...
     * @param panel
     * @param generation
     */
    private void addElternTier(AbstammungInfo panel, int generation)
    {
        // Parent panels built at the last generation, or for a missing parent, are sized but never
        // added to the pane, because recursion stops here or is never entered.
        if(generation >= maxGen) return;
        colorizer.add(panel);
        final AhnentafelPanel thisPanel = this;
        MouseAdapter maus = new MouseAdapter() {
            public void mouseClicked(MouseEvent evt)
            {
                if(evt.getButton() == MouseEvent.BUTTON1)
                {
                    MFrame.waitCursor(thisPanel, true);
                    b_zuruecksetzen.setEnabled(true);
                    // Redraws with the clicked animal as base without changing the stored tier,
                    // which is what the reset button returns to.
                    zeige(panel.getTier());

                    MFrame.waitCursor(thisPanel, false);
                }
            }
        };
        panel.setMouseAdapter(maus);
        pane.add(panel);
        // Parents of generation g share their column with 2^(g+1) slots; for example, with a
        // height of 800 the base's parents get 400 px each and the next generation 200 px.
        int anzahlProSpalte = (int)Math.pow(2, generation+1);
        int platzProPanel = pane.getHeight()/anzahlProSpalte;
        // A null result still yields an empty AbstammungInfo, but that branch is not followed
        // further.
        Tier vater = plugin.getTier(panel.getTier().id_vater);
        Tier mutter = plugin.getTier(panel.getTier().id_mutter);
        AbstammungInfo vaterPanel = new AbstammungInfo(vater);
        AbstammungInfo mutterPanel = new AbstammungInfo(mutter);
        vaterPanel.setSize(breite, platzProPanel);
        mutterPanel.setSize(breite, platzProPanel);
        // The parents go one column to the right of their child, (generation + 1) * breite.
        int x = (generation*breite + breite);
        int y = panel.getY();
        vaterPanel.setLocation(x, y);
        mutterPanel.setLocation(x, y + platzProPanel);
        vaterPanel.update();
        mutterPanel.update();
        if(vater != null) addElternTier(vaterPanel, generation + 1);
        if(mutter != null) addElternTier(mutterPanel, generation + 1);
    }
    /**
     * Wie viele Generationen weit angezeigt werden soll
     */
    private int maxGen = 5;
    private final PluginAbstammung plugin;
}
