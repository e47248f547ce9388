package Modules.Tiere.GUI;

import Desktop.MFrame;

import Modules.Tiere.Control.AbstammungColorFkt;
import Modules.Tiere.Control.TierFunktionen;
import Modules.Tiere.Model.Tier;

import Tools.Beans.ToolBarH;
import Tools.Dialoge.Dialog;
import Tools.Pakete.PluginSystem.PluginDialog;
import Tools.Pakete.PluginSystem.PluginPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JTabbedPane;

/**
 * Diese Klasse zeigt alle Vorfahren eines Tiers übersichtlich an.
 * Sie ist in der Lage, die Abstammung als Ahnentafel (übersichtlicher) und als Pyramide anzuzeigen.
 * 
 * Die Vorfahren werden rekursiv aufgebaut: jedes Tier enthält Vater und Mutter,
 * die wiederum ihre eigenen Eltern enthalten.
 * 
 * Da Tiere mehrfach in den Ahnentafeln auftauchen können, werden geladene Tiere
 * in einer HashMap zwischengespeichert. Der Zwischenspeicher wird bei jedem Update geleert.
 */
public class PluginAbstammung<T> extends PluginPanel<T> {

    // <editor-fold defaultstate="collapsed" desc="insta">
    private JButton bVollbild;
    private JButton b_zuruecksetzen;
    private JLabel l_vorfahren_info;
    private JLayeredPane pAhnentafel;
    private JLayeredPane pPyramide;
    private JTabbedPane tabbed;
    private ToolBarH toolBarH1;

    // </editor-fold>    
    
    /**
     * Konstruktor
     */
    public PluginAbstammung() {
        initComponents(); // Erstellt bereits die ToolBar
    }
    
    @Override
    protected String getTitel() {
        return "Abstammung";   
    }
    
    @Override
    protected void onInit() {}

    @Override
    protected void onReadData() {}

    @Override
    protected void onUpdate() {
        // A fresh cache per update makes edited animals reload; within one update, animals
        // appearing several times are loaded only once.
        cache=new HashMap();
        refresh();
    }
    
    /**
     * Zeigt die Abstammung des aktuellen Objekts neu an.
     */
    private void refresh() {
        // Test, ob das Panel schon eine Größe hat
        if (tabbed.getWidth()==0) return;
        tier = (Tier) getObjekt();
        // The reset button always returns to the plugin's object, not to the card last clicked; it
        // is disabled until an ancestor is clicked.
        b_zuruecksetzen.setText("Zurück zu " + tier.getName());
        b_zuruecksetzen.setEnabled(false);
        zeige(tier);
    }
    
    /**
     * (erneutes) Anzeigen des gewählten Tierobjekts
     * @param t Tier, das das Wurzelelement der Anzeige bildet 
     */
    private void zeige(Tier t) {
        // Both panes are emptied and new colorizers created, so old cards and colour assignments
        // never mix with the new root.
        pAhnentafel.removeAll();
        pPyramide.removeAll();
        
        colorizerAh = new AbstammungColorFkt();
        colorizerPy = new AbstammungColorFkt();
        
        /* Ahnentafel-Ansicht ------------------------------------------------ */
        
        // Erstes CenterPanel wird gleich (Gesamtbreite Panel : allen Vorfahren-Spalten (5) )
        AbstammungInfo tierInfoAh = new AbstammungInfo(t);
        // Five columns because the Ahnentafel draws the root plus gen_maxAh (4) ancestor
        // generations, each column breiteAh wide.
        breiteAh = pAhnentafel.getWidth() / 5; // = 5 Spalten
        tierInfoAh.setSize(breiteAh, pAhnentafel.getHeight());
        tierInfoAh.setLocation(0,0);
       
        addElternTierAhnentafel(tierInfoAh, 0);
        
        /* Pyramiden-Ansicht ------------------------------------------------ */
        
        AbstammungInfo tierInfoPy = new AbstammungInfo(t);
        // Integer division: a 1000-pixel panel gives (1000+5)/8 = 125 per card, so the three
        // parent rows (gen_maxPy 2) fit across the width; 2^(gen_maxPy+1) = 8 slots.
        breitePy = (pPyramide.getWidth() + 5) / (int) Math.pow(2, gen_maxPy + 1);
        tierInfoPy.setSize(breitePy, 100);
        int x = (pPyramide.getWidth() - tierInfoPy.getWidth()) / 2;
        tierInfoPy.setLocation(x, 50); // 50 ist eine Konstante für das 1. Stockwerk
        
        // Beginnt bei Wurzelelement, also dem Basis-Tier
        addElternTierPyramide(tierInfoPy, 0);

        // Revalidates the tabs so the absolutely positioned cards added to the layered panes are
        // shown.
        tabbed.updateUI();
    }
    
    /**
     * füge dem übergebenen Panel einen MausAdapter hinzu
     */
    protected void addMouseAdapter(AbstammungInfo p) {
        // The current root (tier) gets no mouse adapter, since re-rooting on it or opening it
        // would change nothing; the comparison uses tier, not the card's own root shown by zeige.
        if (tier.id==p.getTier().id) return;

        final PluginAbstammung thisPanel = this;
        MouseAdapter maus = new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                
                // Linksklick: Anzeige mit diesem Tier als Wurzel aktualisiert
                if (evt.getButton() == MouseEvent.BUTTON1) {
                    // aktiviere Reset-Button
                    b_zuruecksetzen.setEnabled(true);
                    MFrame.waitCursor(thisPanel, true);
                    // zeige reuses the cache, so navigating to an ancestor loads from the database
                    // only animals not yet seen since the last onUpdate.
                    zeige(p.getTier());
                    MFrame.waitCursor(thisPanel, false);
                    
                    // Rechtsklick: TierDialog wird geöffnet
                } else if (evt.getButton() == MouseEvent.BUTTON3) {
                           PluginDialog.open(null, TierDialog.class, p.getTier(), false, null, isWriteEnabled());
                }
            }
        };

        p.setMouseAdapter(maus);
    }
 
    /**
     * 
     * Diese Methode fügt infoPanel der Ahnentafel hinzu und
     * zeichnet rechts vom Tier den Vater (oben) und die Mutter (unten).
     */
    private void addElternTierAhnentafel(AbstammungInfo infoPanel, int generation) {
        pAhnentafel.add(infoPanel);
        addMouseAdapter(infoPanel);
        infoPanel.update();
        colorizerAh.add(infoPanel);
        
        // Stops after gen_maxAh; cards at generation 4 sit in the fifth and last column.
        if (generation >= gen_maxAh) return;
        
        // Column generation+1 holds 2^(generation+1) cards sharing the panel height, e.g. 600 px /
        // 4 = 150 px each at generation 1.
        int anzahlProSpalte = (int)Math.pow(2, generation + 1);
        int platzProPanel = pAhnentafel.getHeight() / anzahlProSpalte;

        Tier vater = getTier(infoPanel.getTier().id_vater);
        Tier mutter = getTier(infoPanel.getTier().id_mutter);
        AbstammungInfo vaterPanel = new AbstammungInfo(vater);
        AbstammungInfo mutterPanel = new AbstammungInfo(mutter);
        vaterPanel.setSize(breiteAh, platzProPanel);
        mutterPanel.setSize(breiteAh, platzProPanel);

        // The parent column lies one breiteAh right of this card's column; father takes the upper
        // half of the slot and mother the lower half.
        int posX = generation * breiteAh + breiteAh;
        int posY = infoPanel.getY();
        vaterPanel.setLocation(posX, posY);
        mutterPanel.setLocation(posX, posY + platzProPanel);

        // Missing parents (id <= 0 or not loadable) leave their half of the slot empty, and no
        // deeper ancestors are drawn there.
        if (vater != null) {
            addElternTierAhnentafel(vaterPanel, generation + 1);
        }
        
        if (mutter != null) {
            addElternTierAhnentafel(mutterPanel, generation + 1);
        }
    }
   
    /**
     * 
     * Diese Methode zeichnet die Eltern in die Pyramidenansicht
     * 
     */
    private void addElternTierPyramide(AbstammungInfo p, int generation) {
        addMouseAdapter(p);
        pPyramide.add(p);
        p.update();
        
        // Uses ">" rather than ">=", so the pyramid recurses one generation beyond gen_maxPy; each
        // level halves platzProPanel, so outer cards move closer together.
        if (generation > gen_maxPy) return;
        
        int anzahlProZeile = (int)Math.pow(2, generation + 1);
        int platzProPanel = pPyramide.getWidth() / anzahlProZeile;
        
        Tier vater = getTier(p.getTier().id_vater);
        Tier mutter = getTier(p.getTier().id_mutter);
        AbstammungInfo vaterPanel = new AbstammungInfo(vater);
        AbstammungInfo mutterPanel = new AbstammungInfo(mutter);
        vaterPanel.setSize(p.getSize());
        mutterPanel.setSize(p.getSize());

        int x = p.getX();
        int y = p.getY();
        // Each pyramid row is 140 px below the previous, with cards 100 px high, leaving 40 px for
        // the connecting lines.
        int yNeu = y + 140;
        // Father goes half a slot left and mother half a slot right of the child's x, which is its
        // left edge, not its centre.
        int xVater = x - platzProPanel/2;
        int xMutter = x + platzProPanel/2;

        vaterPanel.setLocation(xVater, yNeu);
        mutterPanel.setLocation(xMutter, yNeu);

        if (vater != null) {
            // The colorizer gets the card before its ancestors are added, so cards are registered
            // in pre-order; the root card itself is never passed to colorizerPy.
            colorizerPy.add(vaterPanel);        // vor Rekursion
            addElternTierPyramide(vaterPanel, generation + 1);
            // Lines are added after the subtree, so in the layered pane they follow the ancestor
            // cards in component order.
            verbindungsLinie(p, vaterPanel);
        }
        if (mutter != null) {
            colorizerPy.add(mutterPanel);
            addElternTierPyramide(mutterPanel, generation + 1);
            verbindungsLinie(p, mutterPanel);  
        }
    }
    
    
    /**
     * Zeichnet die Verbindungslinie (senkrecht und waagerecht) zwischen
     * einem Tier und einem seiner Elternteile.
     */
    private void verbindungsLinie(AbstammungInfo von, AbstammungInfo nach) {
        
        int mitteZielX = nach.getX() + nach.getWidth() / 2;
        int unterkanteVonY = von.getY() + von.getHeight();
        
        // senkrecht - von Unterkante "von" bis Oberkante "nach", auf Höhe der Mitte des Ziels
        JLabel senkrecht = new JLabel();
        senkrecht.setBorder(BorderFactory.createLineBorder(Color.GRAY, linienBreite));
        senkrecht.setBounds(mitteZielX, unterkanteVonY, linienBreite, nach.getY() - unterkanteVonY);
        pPyramide.add(senkrecht);
        
        // waagerecht zwischen Mitte Ziel und dem Rand von "von"
        JLabel waagerecht = new JLabel();
        waagerecht.setBorder(BorderFactory.createLineBorder(Color.GRAY, linienBreite));
        // The horizontal line runs from the parent's centre to the near edge of the child; when
        // both x values are equal no bounds are set and the label keeps zero size.
        if (von.getX() > nach.getX()) {
            waagerecht.setBounds(mitteZielX, unterkanteVonY-linienBreite, 
                                 von.getX() - mitteZielX, linienBreite);
            
        } else if (von.getX() < nach.getX()) {   
            waagerecht.setBounds(von.getX() + von.getWidth(), unterkanteVonY-linienBreite, 
                                 mitteZielX - von.getX() - von.getWidth() + linienBreite, linienBreite);  
        }

        pPyramide.add(waagerecht);  
    }
    
    /**
     * Aufbau der Oberfläche.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        toolBarH1 = new ToolBarH();
        bVollbild = new JButton();
        b_zuruecksetzen = new JButton();
        tabbed = new JTabbedPane();
        pAhnentafel = new JLayeredPane();
        pPyramide = new JLayeredPane();
        l_vorfahren_info = new JLabel();

        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent evt) {
                formComponentResized(evt);
            }
        });

        setLayout(new BorderLayout());

        toolBarH1.setRollover(true);

        bVollbild.setIcon(new ImageIcon(getClass().getResource("/smp1/suchen.png"))); // NOI18N
        bVollbild.setText("Vollbild-Ansicht");
        bVollbild.setFocusable(false);
        bVollbild.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                bVollbildActionPerformed(evt);
            }
        });
        toolBarH1.add(bVollbild);

        b_zuruecksetzen.setIcon(new ImageIcon(getClass().getResource("/smp1/aktualisieren.png"))); // NOI18N
        ResourceBundle bundle = ResourceBundle.getBundle("Modules/Tiere/GUI/TiereStrings"); // NOI18N
        b_zuruecksetzen.setText(bundle.getString("Zuruecksetzen")); // NOI18N
        b_zuruecksetzen.setFocusable(false);
        b_zuruecksetzen.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                b_zuruecksetzenActionPerformed(evt);
            }
        });
        toolBarH1.add(b_zuruecksetzen);

        add(toolBarH1, BorderLayout.PAGE_START);

        tabbed.setTabPlacement(JTabbedPane.BOTTOM);
        tabbed.setFont(new Font("Tahoma", 1, 12));
        tabbed.addTab("Ahnentafel-Ansicht", pAhnentafel);
        tabbed.addTab("Pyramiden-Ansicht", pPyramide);

        add(tabbed, BorderLayout.CENTER);

        l_vorfahren_info.setFont(new Font("Tahoma", 2, 11));
        l_vorfahren_info.setText("Linksklick auf Vorfahre zeigt dessen Abstammung;  Rechtsklick öffnet das Tier zur Bearbeitung");
        add(l_vorfahren_info, BorderLayout.PAGE_END);
    }// </editor-fold>

    ///////////////////////////////////////////////////////////////////////////
    // -------------------------------------------------------------- GUI-EVENTS
    private void formComponentResized(ComponentEvent evt) {                                      
        // Once both widths are positive, further resizes no longer rebuild the layout; only the
        // first resize with real size triggers refresh.
        if ((breiteAh > 0) && (breitePy > 0)) return;

        refresh();
    }                                     

    private void b_zuruecksetzenActionPerformed(ActionEvent evt) {//GEN-FIRST:event_b_zuruecksetzenActionPerformed
        refresh();
    }//GEN-LAST:event_b_zuruecksetzenActionPerformed

    private void bVollbildActionPerformed(ActionEvent evt) {                                          
        Tier t = (Tier)getObjekt();
        // The full-screen dialog always uses the plugin's object, not the ancestor currently shown
        // as root.
        Dialog.open(new AhnentafelPanel(t, true, this));

    }                                         
    
    ///////////////////////////////////////////////////////////////////////////
    // --------------------------------------------------------- INSTANZVARIABLEN
    
    protected Tier getTier(int id) {
        // Ids <= 0 mean "no parent" and return null without a lookup.
        if (id <= 0) return null;
        Tier t = cache.get(id);
        if (t==null) {
            t = TierFunktionen.loadTierById(id);
            // Failed loads are not cached, so a missing id is queried again each time it occurs.
            if (t!=null) cache.put(id, t);
        }
        return t;
    }

    private final int linienBreite = 3;
    private final int gen_maxPy = 2;        // Konstanten: Begrenzung der gezeichneten Generationen
    private final int gen_maxAh = 4;
    private Tier tier;
    private HashMap<Integer,Tier> cache;
    
    private int breiteAh;                   // Breite der Panels in der Ahnentafel und in der Pyramiden-Ansicht
    private int breitePy;
    private AbstammungColorFkt colorizerAh;
    private AbstammungColorFkt colorizerPy;
}
