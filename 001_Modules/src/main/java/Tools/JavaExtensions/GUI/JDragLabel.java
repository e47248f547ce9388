package Tools.JavaExtensions.GUI;

import java.awt.AWTEvent;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.TransferHandler;

/** Label, der mit der Maus umhergeschoben werden kann */
public class JDragLabel extends JLabel {

    /** Text, der angezeigt wird, wenn man mit dem Cursor auf dem Label steht */
    private String helpDescription;
    protected static int startPoint = 0;
    /** Nummer des Layers, auf dem das Label sich vor dem Draggen befand */
    protected int originalLayer;
    /** Offset zur Mausposition, um Labelposition daran anzugleichen */
    protected Point offsetPoint = null;

    public JDragLabel() {
        // Mouse events are enabled in both constructors, so the label can be dragged without
        // registered listeners.
        enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
    }

    public JDragLabel(String text) {
        super(text);
        enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
    }

    /** Das Label wird an die neue Position der Maus platziert - eigene Implementierung
     * @param e Mouse-Event, u.a. mit Position der Maus, (un)gedrÃ¼ckte Maustaste */
    @Override
    protected void processMouseMotionEvent(MouseEvent e) {
        if (offsetPoint != null) {
            // The offset from the press point is kept, so the label moves with the mouse without
            // jumping to the cursor.
            setLocation(
                    getX() + (e.getX() - offsetPoint.x),
                    getY() + (e.getY() - offsetPoint.y));
        }
        super.processMouseMotionEvent(e);
    }

    /** Platzierung des Labels auf das Bewegungslayer oder drag'n'drop starten
     * @param e Mouse-Event, u.a. mit Position der Maus, (un)gedrÃ¼ckte Maustaste */
    @Override
    protected void processMouseEvent(MouseEvent e) {
        if (e.getID() == MouseEvent.MOUSE_PRESSED) {
            if (getParent() instanceof JLayeredPane) {
                originalLayer = JLayeredPane.getLayer(this);
                ((JLayeredPane) getParent()).setLayer(this, JLayeredPane.DRAG_LAYER.intValue());
                offsetPoint = new Point(e.getPoint().x, e.getPoint().y);
            } else {
                // Outside a JLayeredPane, a press starts a Swing drag-and-drop copy, if a
                // TransferHandler is set.
                JComponent c = (JComponent) e.getSource();
                TransferHandler transferHandler = c.getTransferHandler();
                if (transferHandler != null) {
                    transferHandler.exportAsDrag(c, e, TransferHandler.COPY);
                }
            }
        } else if (e.getID() == MouseEvent.MOUSE_RELEASED) {
            if (getParent() instanceof JLayeredPane) {
                ((JLayeredPane) getParent()).setLayer(this, originalLayer);
                offsetPoint = null;
            }
        }
        // nur Klicks an die Standardbehandlung weiterreichen
        if (e.getID() == MouseEvent.MOUSE_CLICKED)
        {
            // Presses and releases are held back from listeners, so only clicks reach the
            // registered MouseListeners.
            super.processMouseEvent(e);
        }
    }

    public String getHelpDescription() {
        return helpDescription;
    }

    public void setHelpDescription(String helpDescription) {
        this.helpDescription = helpDescription;
    }
}
