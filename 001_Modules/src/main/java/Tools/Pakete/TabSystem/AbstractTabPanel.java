/*
 * Base class for panels shown as tabs in a TabContainer. Each subclass supplies a title for its
 * toggle button, one-time setup in onInit and data filling in onUpdate. open() runs the setup
 * once, adding the copy/paste menu when copyPaste is true. It then updates on the first open,
 * after reUpdate, or on every open when alwaysUpdateOnOpen is set. The container must be set
 * through setContainer before getTab is used.
 */
package Tools.Pakete.TabSystem;

import Tools.JavaExtensions.CopyPasteMenu;
import Tools.TC.TCHtmlInfo;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

@SuppressWarnings("VectorIndexOf")
public abstract class AbstractTabPanel extends JPanel{

    public AbstractTabPanel() {
        initComponents();
    }

    /**
     * Sets an etched border and an empty GroupLayout with a preferred size of 396 by 296;
     * subclasses add their content in onInit.
     */
    private void initComponents() {
        setBorder(BorderFactory.createEtchedBorder());
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 396, Short.MAX_VALUE));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 296, Short.MAX_VALUE));
    }

    
    private ActionListener updateActionListener;

    /**
     * Returns the same listener on every call; it calls onUpdate directly and bypasses the
     * isUpdated flag.
     */
    protected ActionListener getUpdateActionListener() {
        if (updateActionListener == null) {
            updateActionListener = new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    onUpdate();
                }
            };
        }
        return updateActionListener;
    }


    private boolean isInitialisiert = false;

    private boolean isUpdated = false;

    protected boolean copyPaste = true;

    protected abstract void onInit();

    /**
     * isInitialisiert is set only after onInit and the menu setup return, so an exception there
     * leads to another onInit attempt on the next open.
     */
    protected final void open() {
        if (!isInitialisiert) {
            onInit();
            if (copyPaste) {
                CopyPasteMenu.addToContainer(this);
            }
            isInitialisiert = true;
        }
        // With alwaysUpdateOnOpen false, opening twice runs onUpdate only once, unless reUpdate is
        // called between the two opens.
        if (alwaysUpdateOnOpen || !isUpdated) {
            isUpdated = true;
            onUpdate();
        }
    }

    private TabContainer container;
    protected boolean alwaysUpdateOnOpen = false;

    protected void onAccessRightChange() {
    }

    /**
     * TabContainer bolds the open tab's button and switches the previous one back to plain.
     */
    protected void setFontBold(boolean bold) {
        int b = 0;
        if (bold) {
            b = Font.BOLD;
        } else {
            b = Font.PLAIN;
        }
        getButton().setFont(getButton().getFont().deriveFont(b));
    }

    /**
     * Füllt die Benutzeroberfläche des Tabs mit aktuellen Daten. Wird beim ersten Öffnen
     * sowie bei jedem weiteren Öffnen ausgeführt, wenn ein Update ansteht.
     */
    protected abstract void onUpdate();

    protected abstract String getTitel();

    private JToggleButton tabButton;

    /**
     * The button is created only once; newlines in the title become <br> before it passes through
     * TCHtmlInfo, so a title "A\nB" is shown on two lines.
     */
    protected final JToggleButton getButton() {
        if (tabButton == null) {
            tabButton = new JToggleButton();
            tabButton.setVerticalAlignment(SwingConstants.CENTER);
            TCHtmlInfo h = new TCHtmlInfo(3);
            h.addHTML(getTitel().replace("\n", "<br>"));
            tabButton.setText(h.getText());
            tabButton.setFocusable(false);
        }
        return tabButton;
    }

    /**
     * Looks up the sibling tab of class c in the container. With open true it becomes the shown
     * tab; otherwise it only runs onInit if it is not initialised yet.
     */
    public final <U> U getTab(Class c, boolean open) {
        AbstractTabPanel p =(AbstractTabPanel) container.getTab(c);
        if (open) {
            container.openTab(p);
        } else {
            if (!p.isInitialisiert) {
                p.onInit();
            }
        }
        return container.getTab(c);
    }

    protected final void setContainer(TabContainer con) {
        container = con;
    }

    /**
     * Marks the data as stale so the next open() runs onUpdate again.
     */
    public void reUpdate() {
        isUpdated = false;
    }

    /**
     * When this returns false, TabContainer.openTab skips the tab and falls back to the first tab.
     */
    protected boolean istAktiv(){
        return true;
    }
}
