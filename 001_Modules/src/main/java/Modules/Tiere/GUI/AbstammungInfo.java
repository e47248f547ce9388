/*
 * Shows one animal's HTML info in a bordered, non-editable text pane coloured by the animal's sex.
 * While the pointer is over the pane, a tooltip window shared by all instances shows the animal
 * and follows the pointer. Releasing the mouse hides that window and passes the event, as a click,
 * to a MouseAdapter set from outside. The constructor only installs the hover listeners; a caller
 * must still call update to fill in the text and colour.
 */
package Modules.Tiere.GUI;

import Modules.Tiere.Model.Tier;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextPane;

public class AbstammungInfo extends JPanel
{

    public AbstammungInfo(Tier t) {
        setLayout(new BorderLayout());
        
        initComponents();
        tier = t;
        // This overrides the transparent setting from initComponents, so the pane paints the
        // background colour later set by update or setColor.
        html.setOpaque(true);
        // With no animal the panel stays an empty bordered box: no hover listeners are installed,
        // and update returns early as well.
        if(t == null) return;
        // This is Swing's look-and-feel refresh, not this class's update method, so no info text
        // is set here.
        updateUI();
        AbstammungInfo thisP = this;
        w.setAlwaysOnTop(true);
        html.addMouseListener(new MouseAdapter(){
            @Override
            public void mouseEntered(MouseEvent e) {
                w.setTier(t);
                w.setVisible(true);
                // Setzt Position des Tooltipfensters
                Point x = MouseInfo.getPointerInfo().getLocation();
                // The window sits 10 pixels right of and below the pointer in screen coordinates;
                // for example, a pointer at (300, 200) puts it at (310, 210).
                w.setLocation(x.getLocation().x + 10, x.getLocation().y + 10);
            }
            @Override
            public void mouseExited(MouseEvent e) {
                w.setVisible(false);
            }
        });
        
        html.addMouseMotionListener(new MouseAdapter(){
            @Override
            public void mouseMoved(MouseEvent e) {
                Point p = MouseInfo.getPointerInfo().getLocation();
                w.setLocation(p.getLocation().x + 10, p.getLocation().y + 10);
            }
        });
    }    
    
    private void initComponents() {
        html = new JTextPane();
        setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));
        setOpaque(true);

        html.setBorder(null);
        html.setContentType("text/html");
        html.setEditable(false);
        html.setOpaque(false);
        html.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent evt) {
                htmlMouseReleased(evt);
            }
        });
        add(html, BorderLayout.CENTER);
    }

    private void htmlMouseReleased(MouseEvent evt) {
        // A release is forwarded as mouseClicked, so the handler from setMouseAdapter reacts to
        // the release rather than to Swing's own click event.
        w.setVisible(false);
        if(mouseEvent != null) mouseEvent.mouseClicked(evt);
    }
    
    public Tier getTier() {return tier;}

    /**
     * Passt die Hintergrundfarbe an das Geschlecht an und trägt die
     * Tier-Info ein.
     */
    public void update() {
        if(tier == null) return;
        
        // Initialisiere Hintergrundfarbe des Pane
        if(tier.geschlecht == Tier.MAENNLICH) {
            // The panel and the text pane both get the colour; a geschlecht that matches neither
            // constant keeps the current background.
            setBackground(Color.WHITE);
            html.setBackground(Color.WHITE);
        }
        else if(tier.geschlecht == Tier.WEIBLICH) {
            setBackground(Color.LIGHT_GRAY);
            html.setBackground(Color.LIGHT_GRAY);
        }
        
        // Setzt die Tiers-Info
        tier.setHTMLInfo(html);
        
        int maxTextHoehe = getHeight()-2;
    }
    
    public void setColor(Color c) {
        setBackground(c);
        html.setBackground(c);
    }

    protected void setMouseAdapter(MouseAdapter m) {
        mouseEvent = m;
    }
    
    private JTextPane html;
    private Tier tier;
    private MouseAdapter mouseEvent;
    
    /**
     * One tooltip window serves every instance, so only one animal's tooltip can show at a time;
     * each hover re-points it with setTier.
     */
    private static final ToolTipWindow w = new ToolTipWindow();

}
