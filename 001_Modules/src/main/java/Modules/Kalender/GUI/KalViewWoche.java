/*
 * Shows seven consecutive days from von side by side, one KalViewTag each, all reading from one
 * TerminLoader that covers von up to seven days later. setZeitraum, weiter and zurueck drop the
 * loader so that the next update() builds one for the new range. update() rebuilds all day cells
 * and sets the title, either on titelLabelExtern when it exists or on the view's own label.
 */
package Modules.Kalender.GUI;

import Tools.Calendar.CalendarFunctions;
import Tools.Pakete.Termine.TerminLoader;
import Tools.TC.TCCal;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class KalViewWoche extends AbstractKalView {
    
    private Calendar von;
    private Calendar bis;
    /**
     * Number of days shown and step size for weiter and zurueck.
     */
    private static final int wochenTage = 7;
    /**
     * Filled by update(); setTerminLoader walks it, so it is null until the first update().
     */
    private ArrayList<KalViewTag> kalViewList;
    private TerminLoader tLoader;

    public KalViewWoche() {
        initComponents();
    }
    
    @Override
    protected void weiter() {
        tLoader = null;
        von = CalendarFunctions.modifyDate(von, wochenTage, Calendar.DAY_OF_MONTH);
        update();
    }

    @Override
    protected void zurueck() {
        tLoader = null;
        von = CalendarFunctions.modifyDate(von, -wochenTage, Calendar.DAY_OF_MONTH);
        update();
    }

    @Override
    protected void setZeitraum(Calendar von, Calendar bis) {
        tLoader = null;
        this.von = von;
        this.bis = bis;
    }
    
    @Override
    protected void update() {
        // The bis from setZeitraum is overwritten: bis is always von plus seven days, so a von on
        // Monday the 3rd gives a bis on Monday the 10th.
        bis = CalendarFunctions.modifyDate(von, wochenTage, Calendar.DAY_OF_MONTH);
        if (tLoader == null){
            tLoader = new TerminLoader(von, bis);
        }
        pContainer.removeAll();
        kalViewList = new ArrayList<KalViewTag>();
        for (int i=0; i<wochenTage; i++){
            KalViewTag t = new KalViewTag(tLoader);
            // Cell i shows the date that is i days after von.
            Calendar cNeu = CalendarFunctions.modifyDate(von, i, Calendar.DAY_OF_MONTH);
            t.setZeitraum(cNeu, null);
            pContainer.add(t);
            t.update();
            kalViewList.add(t);
        }
        // The week number follows von's own Calendar rules for the first day of the week and the
        // minimal days in the first week.
        int kw = von.get(Calendar.WEEK_OF_YEAR);
        String titel = TCCal.toStringDatumIntervallIntelligent(von, bis) + "  (" + kw + ". Woche)";
        if (titelLabelExtern == null){
            lTitel.setText(titel);
        } else {
            titelLabelExtern.setText(titel);
            lTitel.setText(null);
        }
        pContainer.updateUI();
    }

    private void initComponents() {

        lTitel = new JLabel();
        pView = new JPanel();
        pOben = new JPanel();
        pContainer = new JPanel();
        pUnten = new JPanel();

        setLayout(new BorderLayout());

        lTitel.setFont(new Font("Tahoma", 1, 13));
        lTitel.setHorizontalAlignment(SwingConstants.CENTER);
        lTitel.setText("KW");
        add(lTitel, BorderLayout.PAGE_START);

        pView.setLayout(new BorderLayout());
        pView.add(pOben, BorderLayout.PAGE_START);

        pContainer.setLayout(new GridLayout(1, 7));
        pView.add(pContainer, BorderLayout.CENTER);
        pView.add(pUnten, BorderLayout.PAGE_END);

        add(pView, BorderLayout.CENTER);
    }
    
    /**
     * The loader is passed on to the existing day cells, but nothing is redrawn. A later weiter,
     * zurueck or setZeitraum drops it again.
     */
    public void setTerminLoader(TerminLoader tl){
        this.tLoader = tl;
        for (KalViewTag t : kalViewList){
            t.setTerminLoader(tl);
        }
    }
    

       
    private JLabel lTitel;
    private JPanel pContainer;
    private JPanel pOben;
    private JPanel pUnten;
    private JPanel pView;
}
