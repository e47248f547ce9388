/*
 * Records whether the user typed into any text component inside a container. addComponent walks
 * the child tree recursively and attaches one shared key listener to each JTextComponent it finds.
 * The listener sets the flag, isChanged reads it and reset clears it, so call addComponent before
 * input starts and reset after each save.
 */
package Tools.InputControl;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

public class ChangeObserver {

    private boolean changed = false;

    private Vector components = new Vector();

    /**
     * Keys without a character, such as arrows or Shift, give CHAR_UNDEFINED and do not count as a
     * change.
     */
    KeyAdapter checkForChangesKeyListener = new KeyAdapter() {

        public void keyReleased(KeyEvent evt) {
            if (!changed) {
                if (evt.getKeyChar() != KeyEvent.CHAR_UNDEFINED) {
                    changed = true;
                }
            }
        }
    };

    public void reset() {
        this.changed = false;
    }

    /**
     * Only the descendants of c are checked, not c itself. A null argument returns at once.
     */
    public void addComponent(JComponent c) {

        if (c == null) {
            return;
        }

        Component[] childComponents = c.getComponents();
        for (int i = 0; i < childComponents.length; i++) {

            if (childComponents[i] instanceof JTextComponent) {
                JTextComponent textC = (JTextComponent) childComponents[i];
                textC.addKeyListener(checkForChangesKeyListener);
            }

            // Plain AWT children that are not JComponents throw ClassCastException here and are
            // skipped.
            try {
                addComponent((JComponent) childComponents[i]);
            } catch (ClassCastException e) {
            }
        }
    }

    public boolean isChanged() {
        return this.changed;
    }
}
