/*
 * Shows one day: a title row with the date, a button to create a Termin and an info button whose
 * hover opens a tooltip listing the day's Termine, and below that a vertical list of
 * KalViewEintrag panels. update() reads the day's Termine from a TerminLoader. A week or month
 * view can share one through the constructor or setTerminLoader; otherwise the first update
 * creates one for this single day. setZeitraum must come before update(), which reads von. weiter
 * and zurueck shift the day by one.
 */
package Modules.Kalender.GUI;

import Layouts.VerticalLayout;

import Tools.Calendar.CalendarFunctions;
import Tools.Dialoge.Dialog;
import Tools.Pakete.Termine.Termin;
import Tools.Pakete.Termine.TerminBearbeiten;
import Tools.Pakete.Termine.TerminLoader;
import Tools.TC.TCCal;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class KalViewTag extends AbstractKalView {
    
    private Calendar von;
    private Calendar bis;
    
    /**
     * Either shared with the enclosing week or month view, or created by update() for one day.
     */
    private TerminLoader tLoader;
    private KalTooltip tooltip;
    /**
     * This same list object is handed to KalTooltip once, so clearing and refilling it in update()
     * keeps an open tooltip current without calling setTerminList again.
     */
    private ArrayList<Termin> listFuerTooltip;

    public KalViewTag() {
        initComponents();
    }
    
    public KalViewTag(TerminLoader tLoader) {
        initComponents();
        this.tLoader = tLoader;
    }
    
    @Override
    protected void weiter() {
        von = CalendarFunctions.modifyDate(von, 1, Calendar.DAY_OF_MONTH);
        update();
    }

    @Override
    protected void zurueck() {
        von = CalendarFunctions.modifyDate(von, -1, Calendar.DAY_OF_MONTH);
        update();
    }

    @Override
    protected void setZeitraum(Calendar von, Calendar bis) {
        // The time is reset on the Calendar object passed in. bis is stored as given; KalViewWoche
        // and KalViewMonat pass null.
        CalendarFunctions.resetTime(von);
        this.von = von;
        this.bis = bis;
    }

    @Override
    protected void update() {
        lTag.setText(TCCal.toStringWochentagTagMonat(von));
        pContainer.removeAll();
        if (tLoader == null){
            // Only when no loader was shared: bis becomes the next day and a loader covering that
            // one day is built. Later updates, including those after weiter or zurueck, keep that
            // first loader.
            bis = CalendarFunctions.modifyDate(von, 1, Calendar.DAY_OF_MONTH);
            tLoader = new TerminLoader(von, bis);
        }
        // The result is used with isEmpty(), so the loader must return a list, even an empty one,
        // for any day.
        ArrayList<Termin> list = tLoader.get(von);
        // listFuerTooltip is cleared on every update, so the tooltip shows only the current Termine.
        bInfo.setVisible(!list.isEmpty());
        if (listFuerTooltip == null){
            listFuerTooltip = new ArrayList<Termin>();
        } else {
            listFuerTooltip.clear();
        }
        // Each update builds a fresh KalViewEintrag per Termin and registers it with the Termin
        // through addGui before adding it to the list.
        for (Termin t : list) {
            listFuerTooltip.add(t);
            KalViewEintrag v = new KalViewEintrag(t);
            t.addGui(v);
            v.update();
            pContainer.add(v);
        }
        // Triggers a fresh layout and repaint after the removeAll and add calls.
        pContainer.updateUI();
    }

    private void initComponents() {

        pTitelzeile = new JPanel();
        lTag = new JLabel();
        bNeu = new JButton();
        bInfo = new JButton();
        pView = new JPanel();
        pOben = new JPanel();
        pContainer = new JPanel();
        pUnten = new JPanel();

        setBorder(BorderFactory.createEtchedBorder());
        setLayout(new BorderLayout());

        pTitelzeile.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent evt) {
                pTitelzeileMouseEntered(evt);
            }
        });
        pTitelzeile.setLayout(new BorderLayout());

        lTag.setFont(new Font("Tahoma", 1, 14));
        lTag.setHorizontalAlignment(SwingConstants.CENTER);
        lTag.setText("Tag");
        pTitelzeile.add(lTag, BorderLayout.CENTER);

        bNeu.setIcon(new ImageIcon(getClass().getResource("/smpk/neu.png")));
        bNeu.setToolTipText("Neuer Eintrag");
        bNeu.setMargin(new Insets(0, 0, 0, 0));
        bNeu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bNeuActionPerformed(evt);
            }
        });
        pTitelzeile.add(bNeu, BorderLayout.EAST);

        bInfo.setIcon(new ImageIcon(getClass().getResource("/smpk/suchen.png")));
        bInfo.setToolTipText("Tooltip anzeigen");
        bInfo.setMargin(new Insets(0, 0, 0, 0));
        bInfo.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent evt) {
                bInfoMouseEntered(evt);
            }
            public void mouseExited(MouseEvent evt) {
                bInfoMouseExited(evt);
            }
        });
        bInfo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bInfoActionPerformed(evt);
            }
        });
        pTitelzeile.add(bInfo, BorderLayout.WEST);

        add(pTitelzeile, BorderLayout.NORTH);

        pView.setLayout(new BorderLayout());
        pView.add(pOben, BorderLayout.PAGE_START);

        pContainer.setLayout(new VerticalLayout());
        pView.add(pContainer, BorderLayout.CENTER);
        pView.add(pUnten, BorderLayout.PAGE_END);

        add(pView, BorderLayout.CENTER);
    }

    private void bNeuActionPerformed(ActionEvent evt) {
        // The new Termin's beginn is this view's own von Calendar object, assigned by reference.
        Termin tNeu = new Termin();
        tNeu.beginn = von;
        TerminBearbeiten tEdit = new TerminBearbeiten(tNeu, 0);
        boolean update = Dialog.open(tEdit);
        // Added to the loader only when the dialog was confirmed.
        if (update) {
            // tLoader is non-null here only if update() has run or a loader was passed in.
            this.tLoader.addTermin(tNeu);
            this.update();
        }
    }

    private void pTitelzeileMouseEntered(MouseEvent evt) {
    }

    private void bInfoActionPerformed(ActionEvent evt) {
        
    }

    /**
     * The tooltip is created on the first hover, once update() has created the list, and is then
     * reused for later hovers, anchored at bInfo.
     */
    private void bInfoMouseEntered(MouseEvent evt) {
        if (listFuerTooltip != null){
            if (tooltip == null){
                tooltip = new KalTooltip();
                tooltip.setTerminList(listFuerTooltip);
            }
            tooltip.open(bInfo);    
        }
    }

    /**
     * Only hides the tooltip; the instance is kept for the next hover.
     */
    private void bInfoMouseExited(MouseEvent evt) {
        if (tooltip == null)
            return;
        tooltip.setVisible(false);
    }
    
    /**
     * The new loader is used from the next update() on; nothing is redrawn here.
     */
    public void setTerminLoader(TerminLoader tl){
        this.tLoader = tl;
    }
    
    private JButton bInfo;
    private JButton bNeu;
    private JLabel lTag;
    private JPanel pContainer;
    private JPanel pOben;
    private JPanel pTitelzeile;
    private JPanel pUnten;
    private JPanel pView;
}
