/*
 * Holds a freehand drawing as an ordered list of points, each keeping the color and stroke current
 * when it was added, and draws it as segments between consecutive points. The beginn mark splits
 * the list into separate strokes.
 */
package Modules.Trainer.Controller;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.util.Vector;

/**
 * Klasse zum Speichern freihändig gezeichneter Daten auf einem Spielfeld
 */
public class PaintDaten  {

    public Vector punkte; // Vector mit allen PaintPunkten
    public Color c; // Farbe
    public Stroke stroke = new BasicStroke(1.0f); // Strichstärke
    public final boolean isLinie = true;
    
     public PaintDaten(){
        punkte = new Vector();
        c = Color.black;          
    }
     
    
    /**
     * A segment starts at a point only if its beginn is above -1, so one stroke's end never joins
     * the next stroke's start.
     */
    public void paint(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        // alle Punkte des Vectors werden zeichnen
        for (int i = 1; i < punkte.size(); i++) {
            PaintPunkt p1 = (PaintPunkt) punkte.elementAt(i - 1);
            PaintPunkt p2 = (PaintPunkt) punkte.elementAt(i);
            if (p1.beginn > -1) {
                g2d.setColor(p1.c);
                g2d.setStroke(p1.s);
                g2d.drawLine(p1.x, p1.y, p2.x, p2.y);
            }
        }
    }

    public void addPunkt(int x, int y, int beginn) {
        punkte.addElement(new PaintPunkt(x, y, beginn, c, stroke));
    }

    public void loesche() {
        punkte.removeAllElements();
    }

    /**
     * Removes points from the end through the last one with beginn 1 or more, erasing the latest
     * stroke; -10 just ends the loop. Marks 1,0,-1,1,0,-1 lose the last three.
     */
    public void undo() {
            int imax = punkte.size() - 1;
            while (imax >= 0) {
                int b = ((PaintPunkt) punkte.elementAt(imax)).beginn;
                punkte.removeElementAt(imax);
                if (b < 1) {
                    imax--;
                } else {
                    imax = -10;
                }
            }
    }

}
