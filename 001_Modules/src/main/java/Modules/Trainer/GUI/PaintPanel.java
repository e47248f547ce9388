/*
 * Lets the user draw on the panel with the mouse. The constructor registers the panel as its own
 * mouse and motion listener. In any mode other than AUS, press, drag and release pass the pointer
 * position to the PaintDaten field with a third argument of 1, 0 and -1. After each one the panel
 * redraws at once through getGraphics instead of waiting for a repaint.
 */
package Modules.Trainer.GUI;

import Modules.Trainer.Controller.PaintDaten;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

/**
 * Panel, auf dem gemalt werden kann und das die grafische Ausgabe der Paint- Daten übernimmt.
 */
public class PaintPanel extends JPanel implements java.awt.event.MouseListener,java.awt.event.MouseMotionListener {

    /**
     * Enum, welches die Zeichenmodi im Editor festlegt.
     */
    public enum Modus {
        AUS,STIFT,LINIE
    }

    Modus paintModus = Modus.AUS;

    PaintDaten d = new PaintDaten();

    public PaintPanel() {
        this.addMouseListener(this);
        this.addMouseMotionListener(this);
    }

    public void setStrokeDicke(int _dicke) {
    }

    /**
     * Skips super.paint, so Swing paints no background, border or children here; all output comes
     * from the delegated call.
     */
    @Override
    public void paint(Graphics g) {
        d.paint(g);
    }

    public void setColor(Color _color) {
        d.c = _color;

    }
    public void undo() {
        d.undo();
    }

    /**
     * In LINIE mode a drag adds no point and only redraws; only STIFT adds points while dragging.
     */
    public void mouseDragged(MouseEvent e) {
        if(paintModus  != Modus.AUS) {
            if(paintModus == Modus.STIFT) {
                d.addPunkt(e.getX(), e.getY(), 0);
            }
            d.paint(this.getGraphics());
        }
    }

    public void mouseMoved(java.awt.event.MouseEvent e) {

    }

    public void mouseClicked(java.awt.event.MouseEvent e) {

    }

    public void mousePressed(java.awt.event.MouseEvent e) {
        if(paintModus != Modus.AUS) {
            d.addPunkt(e.getX(),e.getY(),1);
            d.paint(this.getGraphics());
        }
    }

    public void mouseReleased(java.awt.event.MouseEvent e) {
        if(paintModus != Modus.AUS) {
            d.addPunkt(e.getX(), e.getY(), -1);
            d.paint(this.getGraphics());
        }
    }

    public void mouseEntered(java.awt.event.MouseEvent e) {

    }

    public void mouseExited(java.awt.event.MouseEvent e) {

    }
}
