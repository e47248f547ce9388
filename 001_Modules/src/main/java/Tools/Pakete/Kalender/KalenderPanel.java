/*
 * Abstract month calendar panel. A top toolbar holds twelve month toggle buttons and a year
 * spinner, a second toolbar shows weekday names from Monday to Sunday, and the centre holds one
 * horizontal toolbar per week of day buttons. setMonat must be called before anything shows: its
 * first call builds the month buttons, header and spinner through init, and every call rebuilds
 * the day grid through updateCal. Month buttons and the spinner call back into setMonat, and
 * refresh repeats it with the stored month and year. Subclasses style active days through the
 * colour, border and tooltip hooks and handle left and right clicks.
 */
package Tools.Pakete.Kalender;

import Tools.Beans.ToolBarH;
import Tools.Beans.ToolBarVPlugins;
import Tools.Calendar.CalendarFunctions;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Ein Kalender Panel wird darüber realisiert, dass man die
 * Funktionen {@link #getHintergrundFarbe(Calendar)}, {@link #getSchriftfarbe(Calendar)}, {@link #getBtnBorder(Calendar)}
 * und {@link #getToolTipText(Calendar)} implementiert
 *
 * Danach muss man eine Instanz erstellen und {@link #setMonat(int, int)} aufrufen.
 *
 * Für die aktualisierung muss {@link #refresh()} aufgerufen werden, das updaten des Hintergrunds erfolgt automatisch
 */
public abstract class KalenderPanel extends JPanel
{

    /** Creates new form KalenderPanel */
    public KalenderPanel()
    {
        initComponents();
    }

    /**
     * Lays out a three-row grid at the top with the month toolbar, a separator and the weekday
     * toolbar, with toolBarV1 in the centre for the week rows; all of them stay empty until
     * setMonat runs init.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        p_oben = new JPanel();
        tb_monate = new ToolBarH();
        jSeparator1 = new JSeparator();
        tb_tage = new ToolBarH();
        toolBarV1 = new ToolBarVPlugins();

        setLayout(new BorderLayout());

        p_oben.setPreferredSize(new java.awt.Dimension(100, 80));
        p_oben.setLayout(new GridLayout(3, 0));

        tb_monate.setRollover(true);
        p_oben.add(tb_monate);
        p_oben.add(jSeparator1);

        tb_tage.setRollover(true);
        p_oben.add(tb_tage);

        add(p_oben, BorderLayout.PAGE_START);

        toolBarV1.setRollover(true);
        add(toolBarV1, BorderLayout.CENTER);

    }//GEN-END:initComponents

    public final void setMonat(int monat, int jahr)
    {
        // Month and year are stored before init because init seeds the spinner with selJahr.
        selMonat = monat;
        selJahr = jahr;
        if (!istInitialisiert)
        {
            init();
        }
        // If jahr differs from the spinner value, its change listener calls setMonat again with
        // the same year, so the grid is rebuilt once there and once more by this call; an equal
        // value fires no event.
        sp.setValue(jahr);
        Calendar c = CalendarFunctions.get(1, selMonat, selJahr, 0, 0);
        // Only the first call finds no month selected; clicking the button for monat marks it, and
        // its listener stores it as selBtn. monat must lie between 1 and 12 here, since it indexes
        // the list directly.
        if (selBtn == null)
            monatsBtns.get(monat - 1).doClick();
        // c goes to updateCal together with the day count of its month, for example 28 or 29 for
        // February depending on the year.
        updateCal(c, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        this.updateUI();
    }

    public final void refresh()
    {
        // Rebuilds the grid for the current month, so the hooks are asked again for every day.
        setMonat(selMonat, selJahr);
    }

    /**
     * Runs once, guarded by istInitialisiert, so month buttons, header labels and spinner are not
     * added again on later setMonat calls.
     */
    private final void init()
    {
        istInitialisiert = true;
        tagesBtns = new ArrayList<>();
        monatsBtns = new ArrayList<>();

        for (int i = 1;i <= 12;i++)
        {
            String s = CalendarFunctions.getMonatString(i, true);
            final JToggleButton btn = new JToggleButton(s);
            tb_monate.add(btn);
            monatsBtns.add(btn);

            // Keeps one month button selected. Clicking the selected button again would untoggle
            // it, so it is set back to selected. Clicking another one deselects the old button and
            // shows the new month in the current year before becoming selBtn. While selBtn is
            // still null, as during the first doClick from setMonat, the button is only recorded.
            ActionListener al = new ActionListener() {
            @Override
                public void actionPerformed(ActionEvent e)
                {
                    if (selBtn != null)
                    {
                        if (selBtn == btn)
                        {
                            btn.setSelected(true);
                            return;
                        }
                        selBtn.setSelected(false);
                        // List position plus one gives the month, because the buttons were added
                        // for months 1 to 12 in order.
                        int monatsIndex = monatsBtns.indexOf(btn);
                        setMonat(monatsIndex + 1, selJahr);
                    }
                    selBtn = btn;
                }
            };
            btn.addActionListener(al);
        }
        
        Calendar tmp = Calendar.getInstance();
        // The header starts on Monday and the loop stops after seven labels when Monday comes round
        // again.
        tmp.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        do
        {
            String txt = tmp.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.GERMAN);
            tmp = CalendarFunctions.modifyDate(tmp, 1, Calendar.DAY_OF_MONTH);
            JLabel l = getHeaderLabel(txt);
            tb_tage.add(l);
        }
        while(tmp.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY);
        
        // The year range starts at 1900 with no upper bound and step 1; the starting value selJahr
        // must not lie below it or the model constructor throws.
        SpinnerModel jahrModel = new SpinnerNumberModel(Integer.valueOf(selJahr), Integer.valueOf(1900), null, Integer.valueOf(1));
        sp = new JSpinner(jahrModel);
        // Any spinner change, typed or stepped, redraws the current month in the new year.
        sp.addChangeListener(new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent e)
            {
                Object o = sp.getValue();
                if (o instanceof Number)
                {
                    Number n = (Number) o;
                    setMonat(selMonat, n.intValue());
                }
            }
        });
        // The "#" pattern shows the year as plain digits without a grouping separator.
        sp.setEditor(new JSpinner.NumberEditor(sp, "#"));
        tb_monate.add(sp);
    }

    /**
     * Builds the week rows for a month of tage days starting at von. von is first moved back to
     * the Monday of its week, and vortage counts those earlier days; t then runs from -vortage to
     * tage - 1, so negative t are days of the previous month. Example: if the month starts on a
     * Wednesday and has 31 days, vortage is 2, the loop creates 33 buttons, and two trailing ones
     * complete a fifth row of seven.
     */
    private void updateCal(Calendar von, int tage)
    {
        toolBarV1.removeAll();
        // Emptied so that it again holds only this month's active days, in order.
        tagesBtns.clear();
        ToolBarH tb = new ToolBarH();
        int vortage = 0;
        while(von.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY)
        {
            von = CalendarFunctions.modifyDate(von, -1, Calendar.DAY_OF_MONTH);
            vortage++;
        }

        boolean aktiv =true;
        for (int t = -vortage;t < tage;t++)
        {
            // A new row starts at each Monday; t > 0 skips the Monday the loop starts on, whose
            // row is still empty.
            if (t > 0 && von.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY)
            {
                toolBarV1.add(tb);
                tb = new ToolBarH();
            }

            // The left side is always zero, so this tests t < 0: days before the first of the
            // month are inactive.
            if (vortage - vortage > t)
            {
                aktiv = false;
            }
            else
            {
                aktiv=true;
            }
            addDay(tb, von, aktiv);

            von = CalendarFunctions.modifyDate(von, 1, Calendar.DAY_OF_MONTH);

        }
        // Fills the last row with inactive days up to Sunday.
        while(von.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY)
        {
            addDay(tb, von, false);
            von = CalendarFunctions.modifyDate(von, 1, Calendar.DAY_OF_MONTH);
        }
        // The last row is added here because the loop adds a row only when the next Monday begins.
        toolBarV1.add(tb);
    }

    /**
     * Hinzufügen eines Tages als Button zum Toolbar
     * @param tb
     * @param day
     * @param aktiv
     */
    private void addDay(ToolBarH tb, Calendar day, boolean aktiv)
    {
        final JButton btn = new JButton();
        // Only active days get a label and a place in tagesBtns; since they are added from the
        // first of the month on, a button's index there is its day number minus one.
        if (aktiv)
        {
            String s = String.valueOf(day.get(Calendar.DAY_OF_MONTH));
            tagesBtns.add(btn);
            btn.setText(s);
        }
        // On release the date is rebuilt from the button's position in tagesBtns, the same way
        // setMonat builds day 1. The left or right mouse button picks the abstract handler, and
        // the button is restyled so that any change in the hook results shows at once.
        MouseAdapter ma = new MouseAdapter()
        {

            @Override
            public void mouseReleased(MouseEvent e)
            {
                // Inactive buttons carry this listener too; they are skipped here, and they are
                // not in tagesBtns, where indexOf would give -1.
                if (!btn.isEnabled())
                    return;
                Calendar cal = CalendarFunctions.get(tagesBtns.indexOf(btn) + 1, selMonat, selJahr, 0, 0);
                if (e.getButton() == MouseEvent.BUTTON1)
                {
                    btnClicked(btn, cal);
                }
                else if (e.getButton() == MouseEvent.BUTTON3)
                {
                    btnRightClicked(btn, cal);
                }
                updateBtn(btn, cal);
            }

        };
        btn.addMouseListener(ma);
        // Must precede updateBtn below, which skips disabled buttons, so inactive days keep the
        // plain etched look without hook styling.
        btn.setEnabled(aktiv);

        EtchedBorder b = new EtchedBorder();
        btn.setBorder(b);
        Font f = btn.getFont();
        f = f.deriveFont(14f);
        f = f.deriveFont(Font.BOLD);
        btn.setFont(f);
        
        updateBtn(btn, day);
        tb.add(btn);

    }

    /**
     * Passt den Button an den Tag an
     * @param btn
     * @param cal
     */
    protected void updateBtn(JButton btn, Calendar cal)
    {
        // Disabled buttons keep their look; null colours from the hooks leave the current ones in
        // place.
        if (!btn.isEnabled())
            return;

        Color hg = getHintergrundFarbe(cal);
        if (hg != null)
        {
            btn.setBackground(hg);
        }
        Color vg = getSchriftfarbe(cal);
        if (vg != null)
        {
            btn.setForeground(vg);
        }

        // A null border does not keep the previous one but resets it to an etched border, so a
        // custom border from an earlier call disappears.
        Border border = getBtnBorder(cal);
        if (border != null)
        {
            btn.setBorder(border);
        }
        else
        {
            btn.setBorder(new EtchedBorder());
        }
        btn.repaint();
        // A null tooltip from the hook removes the button's tooltip.
        btn.setToolTipText(getToolTipText(cal));
        
    }

    /**
     * Hintergrundfarbe für diesen Tag, bei null wird dieser ignoriert
     */
    protected Color getHintergrundFarbe(Calendar cal)
    {
        // Null by default, so updateBtn leaves the background unchanged.
        return null;


    }

    /**
     * Border für diesen Tag bei null wird dieser ignoriert
     */
    protected Border getBtnBorder(Calendar cal)
    {
        return null;

    }
    /**
     * Toolstitptext für den Button
     */
    protected String getToolTipText(Calendar cal)
    {
        return null;

    }

    /**
     * Farbe  für den Text, bei null wird aktuelle Schriftfarbe genommen - standardmäßig Samstag orange und Sonntag rot
     * @param cal
     * @return
     */
    protected Color getSchriftfarbe(Calendar cal)
    {
        int day = cal.get(Calendar.DAY_OF_WEEK);
        if (day == Calendar.SATURDAY)
            return Color.ORANGE;
        else if (day == Calendar.SUNDAY)
            return Color.RED;
        return null;
    }

    /**
     * Thema buttonklick - Klick erkannt
     * @param btn
     * @param cal
     */
    protected abstract void btnClicked(JButton btn, Calendar cal);
    /**
     * Rechtsklick erkannt
     * @param btn
     * @param cal
     */
    protected abstract void btnRightClicked(JButton btn, Calendar cal);
    private JSeparator jSeparator1;
    private JPanel p_oben;
    private ToolBarH tb_monate;
    private ToolBarH tb_tage;
    private ToolBarVPlugins toolBarV1;
    /**
     * Index i holds the toggle button for month i + 1.
     */
    private ArrayList<JToggleButton> monatsBtns;
    /**
     * Active day buttons of the shown month only, where index equals day minus one; each updateCal
     * call refills it.
     */
    private ArrayList<JButton> tagesBtns;
    /**
     * The selected month button; null until the first setMonat call.
     */
    private JToggleButton selBtn;
    /**
     * selMonat counts months from 1, as passed to setMonat and CalendarFunctions.get.
     */
    private int selMonat, selJahr;

    /**
     * Header labels use the same bold 14 point font as the day buttons.
     */
    private JLabel getHeaderLabel(String txt)
    {
        JLabel l = new JLabel(txt);
        l.setHorizontalAlignment(JLabel.CENTER);

        Font f = l.getFont();
        f = f.deriveFont(14f);
        f = f.deriveFont(Font.BOLD);
        l.setFont(f);
        
        return l;
    }

    /**
     * Set by init so that init runs only once.
     */
    private boolean istInitialisiert = false;
    private JSpinner sp;

}
