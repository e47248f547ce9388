/*
 * Lays out one row in two passes that have to agree. preferredLayoutSize adds up the preferred
 * widths of the visible children plus the gaps and takes the tallest preferred height.
 * layoutContainer places the same children in container order, starting at the left inset, so a
 * container given its preferred size fits every child exactly. No state is kept per component, and
 * both passes read the current children under the tree lock. The minimum size is the preferred
 * size.
 */
package Layouts;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Reiht die sichtbaren Komponenten von links nach rechts auf, jede mit ihrer bevorzugten Breite
 * und über die ganze Höhe des Containers, getrennt durch gap Pixel.
 */
public class HorizontalLayout implements LayoutManager {

    /**
     * Pixels between neighbouring visible children; they are added between children only, never
     * before the first or after the last.
     */
    private int gap = 0;

    public HorizontalLayout() {
    }

    public int getGap() {
        return gap;
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    @Override
    public void addLayoutComponent(String name, Component comp) {
        // Die Reihenfolge im Container bestimmt die Anordnung, Constraints gibt es keine.
    }

    @Override
    public void removeLayoutComponent(Component comp) {
        // Nichts gespeichert, siehe addLayoutComponent.
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets insets = parent.getInsets();
            int breite = 0;
            int hoehe = 0;
            int anzahl = 0;
            for (Component c : parent.getComponents()) {
                if (!c.isVisible()) {
                    continue;
                }
                Dimension d = c.getPreferredSize();
                breite += d.width;
                hoehe = Math.max(hoehe, d.height);
                anzahl++;
            }
            // Example: three visible children 40, 60 and 30 wide with gap 5 give 130 + 2 * 5 =
            // 140, plus the left and right insets; with no visible child only the insets remain.
            if (anzahl > 1) {
                breite += (anzahl - 1) * gap;
            }
            return new Dimension(breite + insets.left + insets.right, hoehe + insets.top + insets.bottom);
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
            // The height is clamped at 0 so that a container smaller than its insets never passes
            // a negative height to setBounds. Widths are never shrunk, so children that do not fit
            // are placed past the right edge.
            int hoehe = Math.max(0, parent.getHeight() - insets.top - insets.bottom);
            int x = insets.left;
            for (Component c : parent.getComponents()) {
                if (!c.isVisible()) {
                    continue;
                }
                int w = c.getPreferredSize().width;
                c.setBounds(x, insets.top, w, hoehe);
                x += w + gap;
            }
        }
    }
}
