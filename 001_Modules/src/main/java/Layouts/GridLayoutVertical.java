package Layouts;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Insets;

/**
 * GridLayout, das spaltenweise füllt: erst die erste Spalte von oben nach unten, dann die
 * nächste. Zeilen- und Spaltenzahl, Abstände und Größen wie bei GridLayout.
 */
public class GridLayoutVertical extends GridLayout {

    public GridLayoutVertical() {
        super();
    }

    public GridLayoutVertical(int rows, int cols, int hgap, int vgap) {
        super(rows, cols, hgap, vgap);
    }

    @Override
    public void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets insets = parent.getInsets();
            int n = parent.getComponentCount();
            if (n == 0) {
                return;
            }
            int nrows = getRows();
            int ncols = getColumns();
            // Wie GridLayout: eine gesetzte Zeilenzahl hat Vorrang, die Spalten ergeben sich daraus.
            if (nrows > 0) {
                ncols = (n + nrows - 1) / nrows;
            } else {
                nrows = (n + ncols - 1) / ncols;
            }
            int hgap = getHgap();
            int vgap = getVgap();
            int breite = parent.getWidth() - (insets.left + insets.right);
            int hoehe = parent.getHeight() - (insets.top + insets.bottom);
            int w = (breite - (ncols - 1) * hgap) / ncols;
            int h = (hoehe - (nrows - 1) * vgap) / nrows;
            for (int i = 0; i < n; i++) {
                int spalte = i / nrows;
                int zeile = i % nrows;
                Component c = parent.getComponent(i);
                c.setBounds(insets.left + spalte * (w + hgap), insets.top + zeile * (h + vgap), w, h);
            }
        }
    }
}
