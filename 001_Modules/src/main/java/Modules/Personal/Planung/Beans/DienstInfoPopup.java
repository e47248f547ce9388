/*
 * Shows a borderless window with a Dienst's date, its start and end time and its duration, placed
 * directly below a given component. Every call reuses one shared window. open fills the label and
 * repacks only when a different Dienst is passed, then moves and shows the window. schliessen
 * hides it after a delay on a java.util.Timer thread. DienstPanel opens it on each drag event and
 * closes it on mouse release.
 */
package Modules.Personal.Planung.Beans;

import Modules.Personal.Planung.Model.Dienst;

import Tools.Calendar.CalendarFunctions;
import Tools.TC.TCHtmlInfo;

import java.awt.Component;

public class DienstInfoPopup extends javax.swing.JWindow
{
    /**
     * Single window shared by open and schliessen; getInstance creates it on first use.
     */
    private static DienstInfoPopup instance = null;
    /**
     * Dienst shown last, compared by reference, so an unchanged Dienst skips the repack.
     */
    private Dienst lastDienst;

    public DienstInfoPopup()
    {
        initComponents();
    }

    private void setText(Dienst d)
    {
        // TCHtmlInfo builds the HTML label text; each addTextLn call adds one line, either with a
        // caption or as plain text.
        TCHtmlInfo h = new TCHtmlInfo(3);
        h.addTextLn("Datum", CalendarFunctions.getStringYY(d.von));
        h.addTextLn(CalendarFunctions.getTimeString(d.von) + " - " + CalendarFunctions.getTimeString(d.bis));
        h.addTextLn("Dauer", d.getDauer() );
        label.setText(h.getText());
    }

    public static void open(Dienst dienst, Component loc)
    {
        DienstInfoPopup w = getInstance();
        if (w.lastDienst != dienst)
        {
            w.setText(dienst);
            w.lastDienst = dienst;
            // pack resizes the window to fit the new text, which is only needed when the content
            // has changed.
            instance.pack();
        }
        w.setText(dienst);
        // Puts the window's top-left corner at the component's lower-left corner on screen, so it
        // sits directly under it.
        w.setLocation(loc.getLocationOnScreen().x, loc.getLocationOnScreen().y + loc.getHeight());
        if (w.isVisible() == false)
        {
            w.setVisible(true);
        }
    }

    public static void schliessen()
    {
        final DienstInfoPopup w = getInstance();
        java.util.Timer t = new java.util.Timer();
        java.util.TimerTask task = new java.util.TimerTask()
        {
            @Override
            public void run()
            {
                w.setVisible(false);
            }
        };
        // The window is hidden 1200 ms later on the timer's own thread, not on the Swing event
        // thread.
        t.schedule(task, 1200);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        label = new javax.swing.JLabel();

        jPanel1.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));

        label.setFont(new java.awt.Font("Tahoma", 1, 12));
        label.setText("InfoMsg");
        jPanel1.add(label);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, 166, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, 62, Short.MAX_VALUE)
        );
    }

    private static DienstInfoPopup getInstance()
    {
        if (instance == null)
        {
            instance = new DienstInfoPopup();
        }
        return instance;
    }

    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel label;
}
