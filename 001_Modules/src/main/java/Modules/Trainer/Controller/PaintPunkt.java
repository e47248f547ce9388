package Modules.Trainer.Controller;

import java.awt.Color;
import java.awt.Stroke;

/**
 * Klasse für einen Punkt in der freihändigen Zeichnung.
 */
public class PaintPunkt {

    // Koordinaten des Punktes
    int x, y;
    // 1 = Beginn einer Zeichnung; -1 = Zeichnung endet
    int beginn;
    // Farbe des Strichs
    Color c;
    // Stärke des Strichs
    Stroke s;
    
    /**
     * beginn: 1 starts a stroke, -1 ends it, and any other value continues it.
     */
    public PaintPunkt(int _x, int _y, int _beginn, Color _c, Stroke _s) {
        x = _x;
        y = _y;
        beginn = _beginn;
        c = _c;
        s = _s;
}

    
}
