/*
 * Draws one Dienst as a bar on a LayeredPane timeline and lets the user move it or drag its edges
 * to change its start or end time. A press records where the bar was grabbed. Each drag turns the
 * pixel position into a time through the Intervall that Intervall.intervalle maps to this Dienst.
 * It snaps that time to a quarter hour, updates the Dienst, and then recomputes the bounds from
 * the Dienst's times, so the bar steps between snapped positions. While dragging, DienstInfoPopup
 * shows the times and DienstplanerFrame gets a status line. Release closes the popup, and a double
 * click opens the edit dialog.
 */
package Modules.Personal.Planung.Beans;

import Modules.Personal.Planung.Dialoge.DienstBearbeitenDialog;
import Modules.Personal.Planung.Dialoge.DienstplanerFrame;
import Modules.Personal.Planung.Model.Dienst;

import Tools.Calendar.CalendarFunctions;
import Tools.TC.TCHtmlInfo;

import java.awt.Color;
import java.awt.Cursor;
import java.util.Calendar;

import javax.swing.TransferHandler;

public class DienstPanel extends javax.swing.JPanel
{
    private Dienst dienst;
    private int oldX;
    private int oldW;
    private boolean resizeMode;
    /**
     * Timeline container; getPosX reads its freiVorne offset and its pxProStd scale from it.
     */
    private LayeredPane parent;

    public DienstPanel()
    {
        initComponents();
    }

    public DienstPanel(Dienst dienst, LayeredPane parent)
    {
        initComponents();
        this.parent = parent;
        this.dienst = dienst;
        TCHtmlInfo ht = new TCHtmlInfo(3);
        ht.addTextLn("von", CalendarFunctions.getTimeStampString(dienst.von));
        ht.addTextLn("bis", CalendarFunctions.getTimeStampString(dienst.bis));

        setTransferHandler(new TransferHandler("text"));

        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        // The 20 px left and right strips get resize cursors, matching the 20 px edge zones that
        // formMousePressed tests.
        left.setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
        right.setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));

        Color colorNormal = new Color(150, 150, 250);
        // The edge strips use a darker shade of the bar color so they look like handles.
        Color c2 = colorNormal.darker();

        setBackground(colorNormal);
        left.setBackground(c2);
        right.setBackground(c2);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        left = new javax.swing.JPanel();
        right = new javax.swing.JPanel();

        setBackground(new java.awt.Color(153, 153, 255));
        setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                formMousePressed(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                formMouseReleased(evt);
            }
        });
        addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseDragged(java.awt.event.MouseEvent evt) {
                formMouseDragged(evt);
            }
        });
        setLayout(new java.awt.BorderLayout());

        // Under BorderLayout the preferred width of 20 fixes the strip width, while WEST and EAST
        // components take the full height.
        left.setPreferredSize(new java.awt.Dimension(20, 0));

        javax.swing.GroupLayout leftLayout = new javax.swing.GroupLayout(left);
        left.setLayout(leftLayout);
        leftLayout.setHorizontalGroup(
            leftLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 20, Short.MAX_VALUE)
        );
        leftLayout.setVerticalGroup(
            leftLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 111, Short.MAX_VALUE)
        );

        add(left, java.awt.BorderLayout.WEST);

        right.setPreferredSize(new java.awt.Dimension(20, 0));

        javax.swing.GroupLayout rightLayout = new javax.swing.GroupLayout(right);
        right.setLayout(rightLayout);
        rightLayout.setHorizontalGroup(
            rightLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 20, Short.MAX_VALUE)
        );
        rightLayout.setVerticalGroup(
            rightLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 111, Short.MAX_VALUE)
        );

        add(right, java.awt.BorderLayout.EAST);
    }

    private void formMousePressed(java.awt.event.MouseEvent evt)
    {
        oldX = evt.getX();
        oldW = this.getWidth();
        // Same edge rule as elsewhere: a press within 20 px of either side means resize mode, and
        // anything in between means move.
        if (oldX >= 20 && oldX <= getWidth() - 20)
        {
            resizeMode = false;
        }
        else
        {
            resizeMode = true;
        }
    }

    private int getPosX()
    {
        // Returns x relative to the timeline start only when it lies at most 3 px past a
        // quarter-hour grid line (pxProStd/4 px per 15 minutes). Otherwise it returns -1. With
        // pxProStd 80 the grid is every 20 px: x=42 has rest 2 and returns 42, while x=45 has rest
        // 5 and returns -1.
        int x = getX() - parent.freiVorne;
        double rest = x % (parent.pxProStd / 4.0);
        if (rest > 3)
        {
            return -1;
        }
        else
        {
            return x;
        }
    }

    private void formMouseDragged(java.awt.event.MouseEvent evt)
    {
        // The popup is opened or refreshed on every drag event, so it tracks the bar's current
        // times.
        DienstInfoPopup.open(dienst, this);
        int dx = evt.getX() - oldX;
        // posX is where the bar's left edge would be if it followed the pointer exactly.
        int posX = getBounds().x + dx;
        // Intervall.intervalle must already map this Dienst, because the result is dereferenced
        // without a check.
        Intervall intervall = Intervall.intervalle.get(dienst);
        // pxToZeit returns null outside the Intervall's pixel range, and einrastzeit passes that
        // null on.
        Calendar zeitNachPixel = intervall.pxToZeit(posX);
        Calendar zeitEingerastet = Intervall.einrastzeit(zeitNachPixel);
        StringBuffer b = new StringBuffer();
        b.append("x=" + posX);
        b.append(" genaue Zeit=" + CalendarFunctions.getTimeStampString(zeitNachPixel));
        b.append(" Einrastzeit=" + CalendarFunctions.getTimeStampString(zeitEingerastet));

        if (resizeMode)
        {
            if (oldX < 20)
            {
                // linker Rand: VON verschieben
                dienst.moveVon(zeitEingerastet);
                // After moveVon both ends are recomputed from the Dienst's times, so the bar shows
                // whatever start moveVon accepted, on the snapped grid.
                int newXAnfang = intervall.zeitToPx(dienst.von);
                int newXEnde = intervall.zeitToPx(dienst.bis);
                setBounds(newXAnfang, getY(), newXEnde - newXAnfang, getHeight());
            }
            else
            {
                // rechter Rand: BIS verschieben
                Calendar zeitEnde = intervall.pxToZeit(posX + oldW);
                // The new end is the time at posX + oldW, the right edge shifted by the drag
                // offset, snapped to 15 minutes.
                dienst.moveBis(Intervall.einrastzeit(zeitEnde));
                b.append(" PxZei=" + CalendarFunctions.getTimeStampString(dienst.bis));

                int newX2 = intervall.zeitToPx(dienst.bis);
                // Only the width follows the new end; the left edge keeps its x.
                setBounds(getX(), getY(), newX2 - getX(), getHeight());
            }
        }
        else // normal verschieben
        {
            Calendar neueStartZeit = Intervall.einrastzeit(zeitNachPixel);
            // A null start means the pointer left the Intervall's pixel range, so the bar stays
            // where it is.
            if (neueStartZeit != null)
            {
                long neueEndZeit = neueStartZeit.getTimeInMillis() + dienst.getLaengeMs();
                // The move happens only if start plus the Dienst's length stays within the
                // Intervall's end. For example, a 2 h Dienst in an Intervall ending at 18:00
                // cannot start at 16:15, since it would end at 18:15.
                if (neueEndZeit <= intervall.intervallBis.getTimeInMillis())
                {
                    dienst.moveVonBis(Intervall.einrastzeit(zeitNachPixel));
                    int newX = intervall.zeitToPx(dienst.von);
                    // The location comes from the snapped start again, so the bar moves in
                    // quarter-hour steps, not pixel by pixel.
                    setLocation(newX, getY());
                }
            }
        }
        DienstplanerFrame.setInfo(b.toString());
    }

    private void formMouseReleased(java.awt.event.MouseEvent evt)
    {
        // The popup closes on every release; a double click additionally opens the edit dialog for
        // this Dienst.
        DienstInfoPopup.schliessen();
        if (evt.getClickCount() == 2)
        {
            DienstBearbeitenDialog.open(dienst, this);
        }
    }

    private javax.swing.JPanel left;
    private javax.swing.JPanel right;
}
