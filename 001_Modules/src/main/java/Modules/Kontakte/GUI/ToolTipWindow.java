/*
 * Shows the persons of one contact in a small borderless popup, one HTML line per person.
 * setIdKontakt loads the contact and its persons and fills the text pane, then makes the window
 * visible. When the contact or its persons cannot be loaded, the window is hidden instead. The
 * last requested id is cached, so repeated calls with the same id do nothing.
 */
package Modules.Kontakte.GUI;

import Modules.Kontakte.Control.KontaktFunktionen;
import Modules.Kontakte.Model.Kontakt;
import Modules.Kontakte.Model.Person;

import Tools.TC.TCHtmlInfo;

import java.util.ArrayList;

import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.JWindow;

public class ToolTipWindow extends JWindow {

    private JTextPane info;
    private JScrollPane sp_info1;
    /**
     * Last id passed to setIdKontakt. It starts at 0, so a first call with 0 returns at once
     * without loading anything.
     */
    private int id;

    /**
     * Creates new form ToolTipWindow
     */
    public ToolTipWindow() {
        initComponents();
        // Starts at a fixed 150 by 50 pixels at the screen origin.
        setBounds(0, 0, 150, 50);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">    
    private void initComponents() {

        sp_info1 = new JScrollPane();
        info = new JTextPane();

        // Both scroll bars are switched off, so text that does not fit the window is cut off
        // rather than scrolled.
        sp_info1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        sp_info1.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

        info.setBorder(null);
        info.setContentType("text/html");
        info.setEditable(false);
        info.setFocusable(false);
        info.setOpaque(false);
        info.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                infoMousePressed(evt);
            }
        });
        sp_info1.setViewportView(info);

        getContentPane().add(sp_info1, java.awt.BorderLayout.CENTER);
    }// </editor-fold>    

    private void infoMousePressed(java.awt.event.MouseEvent evt) {
        // Passes a press on the text pane to the window itself, so mouse handling on the window
        // also receives clicks made on the text.
        dispatchEvent(evt);
    }

    public void setIdKontakt(int id) {
        if (id == this.id) {
            return;
        }
        // The id is stored before loading. A contact that yields no persons is therefore not
        // loaded again by a later call with the same id, and the window stays hidden.
        this.id = id;

        Kontakt k = KontaktFunktionen.loadKontaktById(id);
        if (k == null) {
            off();
            return;
        }
        ArrayList<Person> list = k.loadKontaktPersonen();
        if (list == null || list.isEmpty()) {
            off();
        } else {
            TCHtmlInfo b = new TCHtmlInfo(3);
            // Each person becomes its own line, showing the full name with salutation.
            for (Person p : list) {
                b.addTextLn(p.getStringVollerNameMitAnrede());
            }
            b.setToTextComponent(info);
            setVisible(true);
        }
    }

    private void off() {
        setVisible(false);
    }

}
