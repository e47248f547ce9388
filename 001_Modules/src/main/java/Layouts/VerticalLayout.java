/*
 * Lays out one column in two matching passes. preferredLayoutSize sums the preferred heights of
 * the visible children plus the gaps between them and takes the widest preferred width.
 * layoutContainer stacks the same children from the top inset in container order and stretches
 * each one to the inner width. Nothing is stored per component, so adding, removing or hiding a
 * child needs only a new layout pass. minimumLayoutSize returns the preferred size.
 */
package Layouts;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Stapelt die sichtbaren Komponenten untereinander, jede mit ihrer bevorzugten Höhe und über die
 * ganze Breite des Containers, getrennt durch gap Pixel.
 */
public class VerticalLayout implements LayoutManager {

    private int gap = 0;

    public VerticalLayout() {
    }

    public VerticalLayout(int gap) {
        this.gap = gap;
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
                breite = Math.max(breite, d.width);
                hoehe += d.height;
                anzahl++;
            }
            // Example: heights 20, 25 and 20 with gap 4 give 65 + 2 * 4 = 73, plus the top and
            // bottom insets; hidden children count neither for the height nor for a gap.
            if (anzahl > 1) {
                hoehe += (anzahl - 1) * gap;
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
            int breite = Math.max(0, parent.getWidth() - insets.left - insets.right);
            int y = insets.top;
            for (Component c : parent.getComponents()) {
                if (!c.isVisible()) {
                    continue;
                }
                int h = c.getPreferredSize().height;
                // Each child keeps its preferred height whatever the container's height is, so
                // extra space stays empty below the last child, and a container that is too short
                // leaves the lower children outside its bounds.
                c.setBounds(insets.left, y, breite, h);
                y += h + gap;
            }
        }
    }
}
