package Desktop;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Kurzer Hinweis, der über einer Komponente eingeblendet wird (z.B. "wurde gespeichert") und sich
 * nach einigen Sekunden oder per Mausklick selbst schließt. Blockiert nicht.
 */
public class InfoWindow extends JWindow {

    /** Anzeigedauer in Millisekunden. */
    private static final int ANZEIGEDAUER = 2500;

    /** Es ist immer nur ein Hinweis offen; ein neuer ersetzt den alten. */
    private static InfoWindow offen;

    private final Timer timer;

    private InfoWindow(Window owner, String text) {
        super(owner);
        setFocusableWindowState(false);

        JLabel label = new JLabel(toHtml(text), SwingConstants.CENTER);
        label.setOpaque(true);
        label.setBackground(new Color(255, 255, 225));
        label.setForeground(Color.BLACK);
        label.setFont(label.getFont().deriveFont(14f));
        label.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createLineBorder(Color.DARK_GRAY),
                BorderFactory.createEmptyBorder(10, 20, 10, 20)));
        getContentPane().add(label, BorderLayout.CENTER);

        MouseAdapter klick = new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                schliessen();
            }
        };
        label.addMouseListener(klick);

        timer = new Timer(ANZEIGEDAUER, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                schliessen();
            }
        });
        timer.setRepeats(false);
        pack();
    }

    /**
     * Zeigt den Text mittig über der Komponente an; ohne sichtbare Komponente mittig über dem
     * Hauptfenster bzw. dem Bildschirm.
     */
    public static void open(final String text, final Component component) {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    open(text, component);
                }
            });
            return;
        }
        if (offen != null) {
            offen.schliessen();
        }
        Window owner = null;
        if (component != null) {
            owner = SwingUtilities.getWindowAncestor(component);
        }
        if (owner == null) {
            owner = MFrame.getInstance();
        }
        InfoWindow w = new InfoWindow(owner, text);
        if (component != null && component.isShowing()) {
            // Bei großen Komponenten (z.B. Tabellen in einer ScrollPane) zählt nur der sichtbare Teil.
            Rectangle r = new Rectangle(0, 0, component.getWidth(), component.getHeight());
            if (component instanceof JComponent) {
                r = ((JComponent) component).getVisibleRect();
            }
            Point p = component.getLocationOnScreen();
            w.setLocation(p.x + r.x + (r.width - w.getWidth()) / 2,
                    p.y + r.y + (r.height - w.getHeight()) / 2);
        } else {
            w.setLocationRelativeTo(owner != null && owner.isShowing() ? owner : null);
        }
        offen = w;
        w.setVisible(true);
        w.timer.start();
    }

    private void schliessen() {
        timer.stop();
        setVisible(false);
        dispose();
        if (offen == this) {
            offen = null;
        }
    }

    /**
     * Zeilenumbrüche im Text werden für das Label in HTML umgesetzt.
     */
    private static String toHtml(String text) {
        if (text == null) {
            return "";
        }
        if (text.startsWith("<html>") || !text.contains("\n")) {
            return text;
        }
        String s = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<html>" + s.replace("\n", "<br>") + "</html>";
    }
}
