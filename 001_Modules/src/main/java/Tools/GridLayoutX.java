/*
 * Lays out components in a grid like GridLayout, but sizes each row to the tallest preferred
 * height in that row while all columns share the width equally. Row and column counts come from
 * getRaster and row heights from getZeilenHoehen. The preferred size adds up those heights plus
 * the gaps. layoutContainer stacks the rows down from the top inset without stretching them to the
 * parent's height. The minimum size is the same as the preferred size.
 */
package Tools;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;

/**
 * GridLayout, dessen Zeilen nur so hoch werden wie die höchste Komponente der Zeile. Die Spalten
 * teilen sich die Breite gleichmäßig, die Zeilen beginnen oben; überzählige Höhe bleibt unten frei
 * (z.B. in einer ScrollPane mit wenigen Feldern).
 */
public class GridLayoutX extends GridLayout {

    public GridLayoutX(int rows, int cols) {
        super(rows, cols);
    }

    public GridLayoutX(int rows, int cols, int hgap, int vgap) {
        super(rows, cols, hgap, vgap);
    }

    /**
     * Zeilen- und Spaltenzahl wie bei GridLayout: eine gesetzte Zeilenzahl hat Vorrang.
     */
    private int[] getRaster(int n) {
        int nrows = getRows();
        int ncols = getColumns();
        // A positive row count fixes the rows, and the columns are n/rows rounded up, so 7
        // components in 3 rows give 3 columns. Otherwise the rows come from the column count, so 7
        // components in 2 columns give 4 rows.
        if (nrows > 0) {
            ncols = (n + nrows - 1) / nrows;
        } else {
            nrows = (n + ncols - 1) / ncols;
        }
        return new int[] {nrows, ncols};
    }

    private int[] getZeilenHoehen(Container parent, int nrows, int ncols) {
        int[] hoehen = new int[nrows];
        int n = parent.getComponentCount();
        for (int i = 0; i < n; i++) {
            // Components fill the grid row by row, so index i belongs to row i / ncols; with 3
            // columns, index 4 is in row 1.
            int zeile = i / ncols;
            hoehen[zeile] = Math.max(hoehen[zeile], parent.getComponent(i).getPreferredSize().height);
        }
        return hoehen;
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets insets = parent.getInsets();
            int n = parent.getComponentCount();
            if (n == 0) {
                return new Dimension(insets.left + insets.right, insets.top + insets.bottom);
            }
            int[] raster = getRaster(n);
            int nrows = raster[0];
            int ncols = raster[1];
            int w = 0;
            // The preferred column width is the widest preferred width of any component, and it is
            // used for every column.
            for (int i = 0; i < n; i++) {
                w = Math.max(w, parent.getComponent(i).getPreferredSize().width);
            }
            int h = 0;
            for (int zh : getZeilenHoehen(parent, nrows, ncols)) {
                h += zh;
            }
            return new Dimension(insets.left + insets.right + ncols * w + (ncols - 1) * getHgap(),
                    insets.top + insets.bottom + h + (nrows - 1) * getVgap());
        }
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    @Override
    public void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets insets = parent.getInsets();
            int n = parent.getComponentCount();
            if (n == 0) {
                return;
            }
            int[] raster = getRaster(n);
            int nrows = raster[0];
            int ncols = raster[1];
            int hgap = getHgap();
            int breite = parent.getWidth() - (insets.left + insets.right);
            // Each column gets an equal share of the inner width minus the gaps, and integer
            // division drops any remainder. With width 101, 3 columns and gap 5, each column is 30
            // pixels wide and one pixel stays unused at the right.
            int w = (breite - (ncols - 1) * hgap) / ncols;
            int[] hoehen = getZeilenHoehen(parent, nrows, ncols);
            int y = insets.top;
            for (int zeile = 0; zeile < nrows; zeile++) {
                for (int spalte = 0; spalte < ncols; spalte++) {
                    int i = zeile * ncols + spalte;
                    // The last row may be only partly filled, so stop once every component is
                    // placed.
                    if (i >= n) {
                        break;
                    }
                    parent.getComponent(i).setBounds(insets.left + spalte * (w + hgap), y, w, hoehen[zeile]);
                }
                // y moves down by this row's own height, so each row keeps its height and any
                // extra parent height stays free below the last row.
                y += hoehen[zeile] + getVgap();
            }
        }
    }
}
