/*
 * Shows one month as a grid of day cells with seven columns, Monday first. Blank panels pad before
 * the first day so it lands under its weekday, each day gets one KalViewTag, and more blanks fill
 * out the last row. All day cells are given the same TerminLoader; the first update() creates it
 * from von and bis, and later updates reuse it. weiter and zurueck move von by one month and
 * redraw.
 */
package Modules.Kalender.GUI;

import Tools.Calendar.CalendarFunctions;
import Tools.Pakete.Termine.TerminLoader;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.Calendar;
import java.util.Locale;

import javax.swing.JPanel;

public class KalViewMonat extends AbstractKalView {
    
    private Calendar von;
    private Calendar bis;
    private TerminLoader tLoader;

    public KalViewMonat() {
        initComponents();
    }
    
    @Override
    protected void setZeitraum(Calendar von, Calendar bis) {
        this.von = von;
    }

    @Override
    protected void update() {
        if (tLoader == null){
            tLoader = new TerminLoader(von, bis);
        }
        StringBuilder b = new StringBuilder();
        b.append(von.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.GERMAN));
        b.append(" ");
        b.append(von.get(Calendar.YEAR));
        titelLabelExtern.setText(b.toString());
        pContainer.removeAll();
        Calendar c = CalendarFunctions.clone(von);
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so subtracting 2 gives Monday=0, and
        // Sunday's -1 wraps to 6. These are the blank cells before day one. The count assumes von
        // is the first of its month.
        int dayOfWeek = von.get(Calendar.DAY_OF_WEEK)-2;
        if (dayOfWeek < 0) dayOfWeek +=7;
        
        for (int i=0;i<dayOfWeek;i++){
            pContainer.add(new JPanel());
        }
        // Rows are ceil((blanks + days) / 7). For example, a 31-day month starting on a Wednesday
        // has 2 blanks, so max is 33, giving 4 full rows with rest 5 and thus 5 rows, plus 7-5=2
        // trailing blanks.
        int max = dayOfWeek + von.getActualMaximum(Calendar.DAY_OF_MONTH);
        int rows = (max) / 7;
        int rest = max % 7;
        if (rest > 0) rows++;
        // The GridLayout made in initComponents is reused; only its row count changes, so it stays
        // at seven columns.
        GridLayout layout = (GridLayout) pContainer.getLayout();
        layout.setRows(rows);
        pContainer.setLayout(layout);
        // The loop adds one day cell per date, starting from a clone of von, until the date leaves
        // von's month; each cell gets its date before c is advanced.
        do{
            KalViewTag tag = new KalViewTag(tLoader);
            tag.setZeitraum(c, null);
            c = CalendarFunctions.modifyDate(c, 1, Calendar.DAY_OF_MONTH);
            pContainer.add(tag);
            tag.update();
        } while (c.get(Calendar.MONTH) == von.get(Calendar.MONTH));
        
        if (rest > 0){
            for (int i=0; i<7-rest; i++){
                c = CalendarFunctions.modifyDate(c, 1, Calendar.DAY_OF_MONTH);
                pContainer.add(new JPanel());
            }
        }
    }

    @Override
    protected void weiter() {
        // tLoader is not reset here, so the loader created on the first update keeps being used
        // for the new month.
        von = CalendarFunctions.modifyDate(von, 1, Calendar.MONTH);
        update();
    }

    @Override
    protected void zurueck() {
        von = CalendarFunctions.modifyDate(von, -1, Calendar.MONTH);
        update();
    }


    private void initComponents() {

        pContainer = new JPanel();

        setLayout(new BorderLayout());

        pContainer.setLayout(new GridLayout(7, 7));
        add(pContainer, BorderLayout.CENTER);
    }    
    
    private JPanel pContainer;
}
