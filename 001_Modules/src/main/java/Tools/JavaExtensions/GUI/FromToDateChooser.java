/*
 * A panel with two date fields, from and to, and a quick-choice combo box that fills both fields
 * with a preset period such as today, last week or this quarter. Picking an entry runs the item
 * handler. The handler derives the period from the current date with a lenient Calendar, writes it
 * through setVon and setBis, and then calls the single stored ActionListener with a null event.
 * The combo entries come from the label array, and their positions must match the int constants,
 * because the handler compares the selected index directly with them. initDate is a separate way
 * to fill the fields with a span of recent months.
 */
package Tools.JavaExtensions.GUI;

import Layouts.FormularLayout;

import Tools.Beans.DatumsFeld;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Calendar;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

/**
 * Auswahl für einen Datumszeitraum<br>
 * Schnellwahl: siehe {@link #HEUTE, #GESTERN, #DIESE_WOCHE, #LETZTE_WOCHE, #DIESER_MONAT, #LETZTER_MONAT, #DIESES_QUARTAL, #LETZTES_QUARTAL, #DIESES_JAHR, #LETZTES_JAHR}
 */
public class FromToDateChooser extends JPanel {


    /**
     * Each value is both a combo box index and a position in label, so reordering the constants
     * means reordering the array too.
     */
    public final static int HEUTE = 0;
    public final static int GESTERN = 1;
    public final static int DIESE_WOCHE = 2;
    public final static int LETZTE_WOCHE = 3;
    public final static int DIESER_MONAT = 4;
    public final static int LETZTER_MONAT = 5;
    public final static int DIESES_QUARTAL = 6;
    public final static int LETZTES_QUARTAL = 7;
    public final static int DIESES_JAHR = 8;
    public final static int LETZTES_JAHR = 9;

    /**
     * Loaded once when the class is initialised, so a missing bundle or key fails before any
     * instance exists.
     */
    private static ResourceBundle res = ResourceBundle.getBundle("Tools.JavaExtensions.GUI.ComponentsStrings");
    /**
    * Labeltexte - muss synchron zu den *final ints* sein
    **/
    public static final Object[] label = {
        res.getString("Heute"), res.getString("Gestern"),
        res.getString("Diese Woche"), res.getString("Letzte Woche"),
        res.getString("Dieser Monat"), res.getString("Letzter Monat"),
        res.getString("Dieses Quartal"), res.getString("Letztes Quartal"),
        res.getString("Dieses Jahr"), res.getString("Letztes Jahr")
    };

    // Variables declaration - do not modify
    private DatumsFeld bis;
    private JComboBox cb_selector;
    private JLabel lBis;
    private JLabel lSchnellwahl;
    private JLabel lVon;
    private JPanel pLinks;
    private JPanel pSchnellwahl;
    private DatumsFeld von;
    // End of variables declaration

    public FromToDateChooser() {
        // The components must exist before init installs the combo model, which is why
        // initComponents runs first.
        initComponents();
        init(6);
    }

    /** neuer FromToDateChooser */
    public FromToDateChooser(int aufklappZeitraum) {
        initComponents();
        init(aufklappZeitraum);
    }


    private void initComponents() {//GEN-BEGIN:initComponents
        pLinks = new JPanel();
        lVon = new JLabel();
        von = new DatumsFeld();
        lBis = new JLabel();
        bis = new DatumsFeld();
        pSchnellwahl = new JPanel();
        cb_selector = new JComboBox<>();
        lSchnellwahl = new JLabel();

        // The date fields take the centre, and the quick-choice panel sits at a fixed preferred
        // size on the east side.
        setLayout(new java.awt.BorderLayout());

        FormularLayout formularLayout1 = new FormularLayout();
        formularLayout1.setLabelWidth(25);
        pLinks.setLayout(formularLayout1);

        lVon.setText("von");
        pLinks.add(lVon);

        pLinks.add(von);

        lBis.setText("bis");
        pLinks.add(lBis);

        pLinks.add(bis);

        add(pLinks, java.awt.BorderLayout.CENTER);

        pSchnellwahl.setPreferredSize(new java.awt.Dimension(120, 67));
        cb_selector.setMaximumRowCount(20);
        cb_selector.setBorder(BorderFactory.createEtchedBorder());
        cb_selector.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                cb_selectorItemStateChanged(evt);
            }
        });

        lSchnellwahl.setHorizontalAlignment(SwingConstants.CENTER);
        lSchnellwahl.setText("Schnellwahl");

        GroupLayout pSchnellwahlLayout = new GroupLayout(pSchnellwahl);
        pSchnellwahl.setLayout(pSchnellwahlLayout);
        pSchnellwahlLayout.setHorizontalGroup(
            pSchnellwahlLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(lSchnellwahl, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE)
            .addGroup(pSchnellwahlLayout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addComponent(cb_selector, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        pSchnellwahlLayout.setVerticalGroup(
            pSchnellwahlLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pSchnellwahlLayout.createSequentialGroup()
                .addComponent(lSchnellwahl)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cb_selector, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(20, Short.MAX_VALUE))
        );

        add(pSchnellwahl, java.awt.BorderLayout.EAST);

    }//GEN-END:initComponents

    private void cb_selectorItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_cb_selectorItemStateChanged

        // Index -1, meaning nothing is selected as after init, matches no branch, so the fields
        // keep their dates and only the listener is notified.
        int selected = cb_selector.getSelectedIndex();
        Calendar c = Calendar.getInstance();
        if (selected == HEUTE) {
            setVon(c);
            setBis(c);
        } else if (selected == GESTERN) {
            // The Calendar is lenient, so day 0 rolls back to the last day of the previous month;
            // on the 1st of March this gives the last day of February.
            c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) - 1);
            setVon(c);
            setBis(c);
        } else if (selected == DIESE_WOCHE) {
            // Weeks run Monday to Sunday; the week that contains the current date depends on the
            // locale's first weekday.
            c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            setVon(c);
            // Monday plus six is the Sunday of the same week, and the lenient Calendar carries
            // over the month end: Monday 29 April plus 6 gives day 35 of April, which is 5 May.
            c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) + 6);
            setBis(c);
        } else if (selected == LETZTE_WOCHE) {
            c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            // Seven days back from this week's Monday is last week's Monday; the end is again that
            // Monday plus six.
            c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) - 7);
            setVon(c);
            c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) + 6);
            setBis(c);
        } else if (selected == DIESER_MONAT) {
            c.set(Calendar.DAY_OF_MONTH, 1);
            setVon(c);
            // getActualMaximum gives the length of the current month, 28 to 31, so February in a
            // leap year ends on the 29th.
            c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
            setBis(c);
        } else if (selected == LETZTER_MONAT) {
            // The day is set to 1 before the month moves back, so a day like 31 cannot overflow.
            // On 31 March, stepping the month first would give 31 February, which rolls into
            // March. Month 0 minus 1 becomes December of the previous year.
            c.set(Calendar.DAY_OF_MONTH, 1);
            c.set(Calendar.MONTH, c.get(Calendar.MONTH) - 1);
            setVon(c);
            c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
            setBis(c);
        } else if (selected == DIESES_QUARTAL) {
            // Monat Januar-März: 0, April-Juni: 3, Juli-September: 6, Oktober-Dezember: 9
            c.set(Calendar.DAY_OF_MONTH, 1);
            // In May (month 4) the quarter start is 3, so von becomes 1 April.
            c.set(Calendar.MONTH, getQuartalsBeginn(c) );
            setVon(c);
            // Three months on is the first day of the next quarter, 1 July; one day back from that
            // gives 30 June, the quarter's last day.
            c.set(Calendar.MONTH, c.get(Calendar.MONTH) + 3);
            c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) - 1);
            setBis(c);
        } else if (selected == LETZTES_QUARTAL) {
            c.set(Calendar.DAY_OF_MONTH, 1);
            c.set(Calendar.MONTH, getQuartalsBeginn(c) );
            // In February the quarter start is 0, and minus 3 gives month -3, which the lenient
            // Calendar turns into October of the previous year. The period is then 1 October to 31
            // December.
            c.set(Calendar.MONTH, c.get(Calendar.MONTH) - 3);
            setVon(c);
            c.set(Calendar.MONTH, c.get(Calendar.MONTH) + 3);
            c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) - 1);
            setBis(c);
        } else if (selected == DIESES_JAHR) {
            c.set(Calendar.DAY_OF_YEAR, 1);
            setVon(c);
            // One year on from 1 January, and then one day back, gives 31 December of the chosen
            // year.
            c.set(Calendar.YEAR, c.get(Calendar.YEAR) + 1);
            c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) - 1);
            setBis(c);
        } else if (selected == LETZTES_JAHR) {
            c.set(Calendar.DAY_OF_YEAR, 1);
            // The day of the year is set first, so the year step starts from 1 January and lands
            // on 1 January of the previous year.
            c.set(Calendar.YEAR, c.get(Calendar.YEAR) - 1);
            setVon(c);
            c.set(Calendar.YEAR, c.get(Calendar.YEAR) + 1);
            c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) - 1);
            setBis(c);
        }
        // Runs after every item event, deselection included, and the listener receives null as its
        // event argument.
        performAction();
    }//GEN-LAST:event_cb_selectorItemStateChanged

    /** Quartalsbeginn als künstlicher Monat
    * @ param datum Kalender mit Monat, für das der Beginn gesucht wird
    * @ return Beginn (Monat-1, um ihn mit Calendar.set zu verwenden)
    **/
    private int getQuartalsBeginn(Calendar datum) {
        // Maps the zero-based month to the first month of its quarter by range checks: 0–2 to 0,
        // 3–5 to 3, 6–8 to 6 and 9–11 to 9. For example, August (7) gives 6, which is July.
        int monat = datum.get(Calendar.MONTH);
        if (monat <= 2) {
            return 0;
        }
        if (monat <= 5) {
            return 3;
        }
        if (monat <= 8) {
            return 6;
        }
        return 9;
    }


    private void performAction() {
        if (actionListener != null) {
            actionListener.actionPerformed(null);
        }
    }

    private void init(int aufklappZeitraum) {
        // A DefaultComboBoxModel built from a non-empty array selects its first entry, so the
        // following -1 clears that selection and the combo starts empty.
        DefaultComboBoxModel model = new DefaultComboBoxModel<Object>(label);
        cb_selector.setModel(model);
        // Clearing the selection fires an item event with index -1. No listener is stored yet, so
        // nothing beyond that is triggered.
        cb_selector.setSelectedIndex(-1);
    }

    /** Felder mit üblichen Datumswerten füllen
     * @param monate Wieviele Monate sollen standardmäßig angezeigt werden? */
    public void initDate(int monate) {
        // bis gets today, and von gets today moved back by monate months. For example, monate 2 in
        // January (month 0) gives month -2, which is November of the previous year.
        Calendar c = Calendar.getInstance();
        bis.setDatum(c);
        c.set(Calendar.MONTH, c.get(Calendar.MONTH) - monate);
        von.setDatum(c);
    }

    public Calendar getVon() {
        return von.getDatum();
    }

    public Calendar getBis() {
        return bis.getDatum();
    }

    /** Datum vorbelegen */
    public void setVon(Calendar c) {
        von.setDatum(c);
    }

    /** Datum vorbelegen */
    public void setBis(Calendar c) {
        bis.setDatum(c);
    }

    //##########  ActionListener  ##########
    private ActionListener actionListener;


    /**
     * Replaces only the listener for the quick choice; the date fields keep whatever listener they
     * had.
     */
    public void setActionListener(ActionListener listener) {
        actionListener = listener;
    }

    /** gleichen Listener auch an von und bis setzen */
    public void setActionListener(ActionListener listener[]) {
        // Only the first element is used. A null or empty array throws here, and the catch keeps
        // the previous listener, which still goes to both fields below.
        try {
            actionListener = listener[0];
        } catch (Exception e) {
            // nix
        }

        // From here on, editing von or bis notifies the same listener as the quick choice.
        von.setActionListener(actionListener);
        bis.setActionListener(actionListener);
    }



}
