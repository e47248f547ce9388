/*
 * A label that shows a Dienst's start and end timestamps and can be moved or resized horizontally
 * with the mouse. A press records the grab point and the current width. It then picks moving or
 * resizing, depending on whether the press fell within 20 px of either edge. Each drag event then
 * changes the label's bounds relative to that recorded state. Dragging with Ctrl held starts a
 * copy drag-and-drop of the label's text instead.
 */
package Modules.Personal.Planung.Beans;

import Modules.Personal.Planung.Model.Dienst;

import Tools.Calendar.CalendarFunctions;
import Tools.TC.TCHtmlInfo;

import java.awt.Color;
import java.awt.Cursor;

import javax.swing.TransferHandler;

public class DienstLabel extends javax.swing.JLabel
{
    private Dienst dienst;
    /**
     * Mouse x inside the label at the last press; each drag measures its offset from this point.
     */
    private int oldX;
    /**
     * Width at the last press, used as the base when the right edge is stretched.
     */
    private int oldW;
    /**
     * True when the press landed in an edge zone, so the drag resizes instead of moving.
     */
    private boolean resizeMode;

    public DienstLabel()
    {
        initComponents();
    }

    public DienstLabel(Dienst dienst)
    {
        initComponents();
        this.dienst = dienst;
        TCHtmlInfo ht = new TCHtmlInfo(3);
        ht.addTextLn("von", CalendarFunctions.getTimeStampString(dienst.von));
        ht.addTextLn("bis", CalendarFunctions.getTimeStampString(dienst.bis));
        setText(ht.getText());
        // A TransferHandler bound to the "text" property exports the label's text when a
        // drag-and-drop is started.
        setTransferHandler(new TransferHandler("text"));
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        setBackground(new java.awt.Color(153, 153, 255));
        setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        setDoubleBuffered(true);
        setOpaque(true);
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
    }

    private void formMouseDragged(java.awt.event.MouseEvent evt)
    {
        if (evt.isControlDown())
        {
            // A Ctrl-drag hands the gesture to Swing drag-and-drop as a copy and skips any move or
            // resize.
            this.getTransferHandler().exportAsDrag(this, evt, TransferHandler.COPY);
            return;
        }
        // The label follows the pointer, so evt.getX() is relative to its current position, and
        // dif is the pointer's offset from the grab point.
        int dif = evt.getX() - oldX;
        if (resizeMode)
        {
            if (oldX < 20)
            {
                // Left edge grabbed: the left side moves by dif while the right end stays fixed.
                // For example, x=100 and width=80 (end 180) with dif=-10 give x=90 and width=90.
                int oldWW = this.getWidth();
                int oldXX = this.getX();
                int oldXEnde = oldXX + oldWW;
                int newX = this.getX() + dif;
                int newW = oldXEnde - newX;
                this.setBounds(newX, 0, newW, this.getHeight());
            }
            else
            {
                // Right edge grabbed: the new width is the width at press time plus the offset,
                // and x stays unchanged.
                this.setBounds(this.getX(), 0, oldW + dif, this.getHeight());
            }
        }
        else
        {
            // The y coordinate is forced to 0 here and in both resize branches, keeping the label
            // on the top row of its parent.
            this.setLocation(getX() + dif, 0);
        }
    }

    private void formMousePressed(java.awt.event.MouseEvent evt)
    {
        oldX = evt.getX();
        oldW = this.getWidth();
        // A press within 20 px of either side selects resize mode. With width 100, presses at x
        // 20..80 move the label and all others resize it.
        if (oldX >= 20 && oldX <= getWidth() - 20)
        {
            resizeMode = false;
        }
        else
        {
            resizeMode = true;
        }
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        // Red text and a hand cursor mark the label as grabbed until the release restores them.
        setForeground(Color.RED);
        
    }

    private void formMouseReleased(java.awt.event.MouseEvent evt)
    {
        setForeground(Color.BLACK);
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
}
