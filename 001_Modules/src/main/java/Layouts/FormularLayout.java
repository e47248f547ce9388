package Layouts;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Label;
import java.awt.LayoutManager;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Formular-Layout: die Komponenten werden in der Reihenfolge des Hinzufügens paarweise
 * angeordnet, je Zeile links die Beschriftung (feste Breite) und rechts das Eingabefeld, das die
 * restliche Breite füllt. Eine einzelne letzte Komponente steht allein in der Beschriftungsspalte.
 */
public class FormularLayout implements LayoutManager {

    /** Breite der Beschriftungsspalte in Pixel. */
    private int labelWidth = 100;
    /** Mindesthöhe einer Zeile; 0 = bevorzugte Höhe der Komponenten. */
    private int rowHeight = 0;
    /** Abstand zwischen zwei Zeilen. */
    private int rowGap = 5;
    /** Abstand zwischen Beschriftung und Feld. */
    private int labelGap = 5;
    /** Beschriftungen (JLabel/Label) automatisch rechtsbündig setzen. */
    private boolean autoRightAlignLabels = true;

    public FormularLayout() {
    }

    public void setLabelWidth(int labelWidth) {
        this.labelWidth = labelWidth;
    }

    public void setRowHeight(int rowHeight) {
        this.rowHeight = rowHeight;
    }

    public void setRowGap(int rowGap) {
        this.rowGap = rowGap;
    }

    public void setAutoRightAlignLabels(boolean autoRightAlignLabels) {
        this.autoRightAlignLabels = autoRightAlignLabels;
    }

    @Override
    public void addLayoutComponent(String name, Component comp) {
        // Die Paare ergeben sich aus der Reihenfolge im Container, Constraints gibt es keine.
    }

    @Override
    public void removeLayoutComponent(Component comp) {
        // Nichts gespeichert, siehe addLayoutComponent.
    }

    /**
     * Höhe einer Zeile: die größere bevorzugte Höhe von Beschriftung und Feld, mindestens
     * rowHeight. Eine Zeile, deren beide Komponenten unsichtbar sind, entfällt (Höhe -1).
     */
    private int getZeilenHoehe(Component label, Component feld) {
        boolean labelSichtbar = label != null && label.isVisible();
        boolean feldSichtbar = feld != null && feld.isVisible();
        if (!labelSichtbar && !feldSichtbar) {
            return -1;
        }
        int h = rowHeight;
        if (labelSichtbar) {
            h = Math.max(h, label.getPreferredSize().height);
        }
        if (feldSichtbar) {
            h = Math.max(h, feld.getPreferredSize().height);
        }
        return h;
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets insets = parent.getInsets();
            int n = parent.getComponentCount();
            int feldBreite = 0;
            int hoehe = 0;
            int zeilen = 0;
            for (int i = 0; i < n; i += 2) {
                Component label = parent.getComponent(i);
                Component feld = i + 1 < n ? parent.getComponent(i + 1) : null;
                int h = getZeilenHoehe(label, feld);
                if (h < 0) {
                    continue;
                }
                if (feld != null && feld.isVisible()) {
                    feldBreite = Math.max(feldBreite, feld.getPreferredSize().width);
                }
                hoehe += h;
                zeilen++;
            }
            if (zeilen > 1) {
                hoehe += (zeilen - 1) * rowGap;
            }
            int breite = labelWidth + labelGap + feldBreite;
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
            int n = parent.getComponentCount();
            int x = insets.left;
            int feldX = x + labelWidth + labelGap;
            int feldBreite = Math.max(0, parent.getWidth() - insets.right - feldX);
            int y = insets.top;
            for (int i = 0; i < n; i += 2) {
                Component label = parent.getComponent(i);
                Component feld = i + 1 < n ? parent.getComponent(i + 1) : null;
                int h = getZeilenHoehe(label, feld);
                if (h < 0) {
                    continue;
                }
                if (autoRightAlignLabels) {
                    rechtsbuendig(label);
                }
                // Neben einem hohen Feld (z.B. Textbereich) bleibt die Beschriftung oben stehen,
                // sonst ist sie so hoch wie die Zeile und damit mittig zum Feld.
                int labelHoehe = Math.max(rowHeight, label.getPreferredSize().height);
                if (h <= 2 * labelHoehe) {
                    labelHoehe = h;
                }
                label.setBounds(x, y, labelWidth, labelHoehe);
                if (feld != null) {
                    feld.setBounds(feldX, y, feldBreite, h);
                }
                y += h + rowGap;
            }
        }
    }

    private void rechtsbuendig(Component label) {
        if (label instanceof JLabel) {
            JLabel l = (JLabel) label;
            if (l.getHorizontalAlignment() != SwingConstants.RIGHT) {
                l.setHorizontalAlignment(SwingConstants.RIGHT);
            }
        } else if (label instanceof Label) {
            Label l = (Label) label;
            if (l.getAlignment() != Label.RIGHT) {
                l.setAlignment(Label.RIGHT);
            }
        }
    }
}
