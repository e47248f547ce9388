/*
 * Shows one editable data field of a collected item as a row: a label with the field's name, a
 * word-wrapping text area with its value, and a button that offers the values already stored for
 * this field. setDatenfeld fills label and text from a Datenfeld, and getDatenfeld writes the
 * current text back into that same object before returning it. A popup menu on the label adds,
 * renames or deletes a field, or changes the column layout; adding and relayout then have the
 * owning Item rebuild its panel of variable fields. setNextComp and setPrevComp chain neighbouring
 * rows, so Tab and Shift+Tab move focus from one text area to the next.
 */
package Modules.Collector.GUI;

import Control.DBAccess.DBAccess;
import Control.Main;

import Modules.Collector.Control.CollectorFunktionen;
import Modules.Collector.Model.Datenfeld;
import Modules.Collector.Model.Item;

import Tools.Dialoge.SchnellAuswahlDialog;
import Tools.JavaExtensions.CopyPasteMenu;
import Tools.JavaExtensions.Message;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class CustomTextField extends JPanel {

    /**
     * Used by the menu handlers; initComponents loads the same bundle separately under its
     * slash-separated name.
     */
    private ResourceBundle res = ResourceBundle.getBundle("Modules.Collector.GUI.CollectorStrings");
    /**
     * Set only by the two-argument constructor, and the new-field and layout actions call into it,
     * so those actions need that constructor.
     */
    private Item item;

    /**
     * Builds the components only; setDatenfeld must run before getDatenfeld or any menu action,
     * because they all read datenfeld.
     */
    public CustomTextField() {
        initComponents();
    }
    
    public CustomTextField(Datenfeld f, Item item) {
        // initComponents must come first, since setDatenfeld writes into the label and text area
        // it creates.
        initComponents();
        setDatenfeld(f);
        this.item = item;
        CopyPasteMenu.addCopyPasteMenu(textfield);
    }
    
    public void setDatenfeld(Datenfeld f) {
        datenfeld = f;
        setLabel(f.getTranslatedName());
        setText(f.daten);
    }

    /**
     * Mutates the held Datenfeld rather than building a new one, so the caller gets the same
     * instance with daten set to whatever is typed now.
     */
    public Datenfeld getDatenfeld() {
        datenfeld.daten = textfield.getText();
        return datenfeld;
    }
    
    private void setLabel(String text) {
        label.setText(text);
    }
    
    private void setText(String text) {
        textfield.setText(text);
    }
    
    public void setNextComp(CustomTextField tf) {
        // Keeps the neighbour's text area rather than its panel, so focus lands directly in the
        // input.
        tfNext = tf.textfield;
    }
    
    public void setPrevComp(CustomTextField tf) {
        tfPrev = tf.textfield;
    }

    /**
     * Null until linked; the Tab handler skips a null neighbour, so at either end of the chain Tab
     * is swallowed and focus stays put.
     */
    private JTextArea tfNext;
    private JTextArea tfPrev;


    private void initComponents() {

        popupMenu = new JPopupMenu();
        neu = new JMenuItem();
        umbenennen = new JMenuItem();
        loeschen = new JMenuItem();
        mLayout = new JMenuItem();
        label = new JLabel();
        b_auto_complete = new JButton();
        jScrollPane2 = new JScrollPane();
        textfield = new JTextArea();

        neu.setIcon(new ImageIcon(getClass().getResource("/smp1/neu.png"))); // NOI18N
        ResourceBundle bundle = ResourceBundle.getBundle("Modules/Collector/GUI/CollectorStrings");
        neu.setText(bundle.getString("Neues_Feld")); // NOI18N
        neu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                neuActionPerformed(evt);
            }
        });
        popupMenu.add(neu);

        umbenennen.setIcon(new ImageIcon(getClass().getResource("/smp1/bearbeiten.png"))); // NOI18N
        umbenennen.setText(bundle.getString("Umbenennen")); // NOI18N
        umbenennen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                umbenennenActionPerformed(evt);
            }
        });
        popupMenu.add(umbenennen);

        loeschen.setIcon(new ImageIcon(getClass().getResource("/smp1/loeschen.png"))); // NOI18N
        loeschen.setText("Löschen");
        loeschen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                loeschenActionPerformed(evt);
            }
        });
        popupMenu.add(loeschen);

        mLayout.setIcon(new ImageIcon(getClass().getResource("/smp1/kalender.png"))); // NOI18N
        mLayout.setText("Platzaufteilung anpassen");
        mLayout.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mLayoutActionPerformed(evt);
            }
        });
        popupMenu.add(mLayout);

        label.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        label.setText("Label");
        // Right-clicking the label opens the field menu; the text area gets its own copy/paste
        // menu in the two-argument constructor.
        label.setComponentPopupMenu(popupMenu);

        b_auto_complete.setIcon(new ImageIcon(getClass().getResource("/smpk/suchen.png"))); // NOI18N
        b_auto_complete.setToolTipText("<html>öffnet eine Auswahl der bereits verwendeten<br>Einträge in diesem Feld</html>");
        // Not focusable, so focus stays in the text area when the button is clicked and the Tab
        // chain passes over it.
        b_auto_complete.setFocusable(false);
        b_auto_complete.setMargin(new java.awt.Insets(0, 0, 0, 0));
        b_auto_complete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                b_auto_completeActionPerformed(evt);
            }
        });

        textfield.setColumns(20);
        textfield.setLineWrap(true);
        textfield.setRows(1);
        textfield.setWrapStyleWord(true);
        // A JTextArea would insert a tab character on Tab; this listener turns that key into focus
        // movement instead.
        textfield.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                textfieldKeyPressed(evt);
            }
        });
        jScrollPane2.setViewportView(textfield);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(label, javax.swing.GroupLayout.PREFERRED_SIZE, 143, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 189, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(b_auto_complete)
                .addGap(12, 12, 12))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                .addComponent(label)
                .addComponent(b_auto_complete)
                .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 37, Short.MAX_VALUE))
        );
    }

    private void loeschenActionPerformed(ActionEvent evt) {
        // After confirmation the field is deleted by id, then this row is removed from its
        // container, which is cast to JPanel, and the container is redrawn.
        String message = datenfeld.name+" "+res.getString("reallydelete");        
        boolean accept = Message.yesNo(CustomTextField.this, message);
        if(accept){            
            Datenfeld.deleteFeld(datenfeld.id_feld);
            JPanel parent=(JPanel) getParent();
            parent.remove(this);
            parent.updateUI();
        }
    }

    private void umbenennenActionPerformed(ActionEvent evt) {
        String message = res.getString("Neuer Feldname");
        // The current label text is offered as the default; a cancelled dialog (null) or an empty
        // name leaves the field unchanged.
        String name = Message.input(CustomTextField.this, message,label.getText());
        if(name==null) return;
        if(name.isEmpty()) return;
        datenfeld.name = name;
        datenfeld.save();
        // Refreshes the label; it also reloads the text area from datenfeld.daten, which holds the
        // value last set by setDatenfeld or getDatenfeld.
        setDatenfeld(datenfeld);
    }
    
    
    /**
     * Collects every distinct value stored for this field id in C_DATEN, sorted by the query; null
     * and blank values are dropped. Example: rows "B", "A", "  ", null give [A, B].
     */
    private static ArrayList<String> getAutocompleteListe(int idFeld) {
        DBAccess dba = Main.getDBDataAccess();
        dba.exec("SELECT DISTINCT(daten) FROM C_DATEN WHERE id_feld="+idFeld+" ORDER BY daten");
        ArrayList<String> res = new ArrayList<String>();
        while (dba.next()) {
            String daten = dba.resString("daten");
            if (daten != null) {
                if (!daten.trim().isEmpty()) {
                    res.add(daten);
                }
            }

        }
        return res;
    }

    private void neuActionPerformed(ActionEvent evt) {
        String message = res.getString("Neuen Feldnamen eingeben");
        String name = Message.input(CustomTextField.this, message,null);
        // Only a cancelled dialog aborts here; an empty name is passed on to saveFelddaten.
        if(name==null) return;
        // Saves the name under the item's type id with -1 as the first argument, then rebuilds the
        // item's field panel so the new row appears.
        Datenfeld.saveFelddaten(-1, item.getTypId(), name);
        item.updateVariableDatenPanel();
    }

    private void b_auto_completeActionPerformed(ActionEvent evt) {
        ArrayList<String> liste = getAutocompleteListe(datenfeld.id_feld);
        // The dialog opens only when at least one non-blank value exists; otherwise an error
        // message is shown.
        if (liste != null && !liste.isEmpty()) {
            SchnellAuswahlDialog d = new SchnellAuswahlDialog(datenfeld.name + " wählen", liste,textfield);
            Object s = d.getSelectedObject();
            if (s != null) {
                // A chosen entry replaces the whole text rather than being inserted at the caret.
                textfield.setText(s.toString());
            }
        } else {
            Message.error("Für dieses Feld sind bisher keine Einträge vorhanden.");
        }
    }

    private void textfieldKeyPressed(KeyEvent evt) {
        if(evt.getKeyCode()==KeyEvent.VK_TAB){
            // Consuming the event keeps the text area from inserting a tab character.
            evt.consume();
            if(evt.isShiftDown()){
                if(tfPrev!=null) tfPrev.requestFocus();
            }else{
                if(tfNext!=null) tfNext.requestFocus();
            }
        }
    }

    private void mLayoutActionPerformed(ActionEvent evt) {
        // The panel is rebuilt only when changeVarFelderCols reports true.
        boolean ok = CollectorFunktionen.changeVarFelderCols();
        if(ok) item.updateVariableDatenPanel();
    }
    private Datenfeld datenfeld;
    private JButton b_auto_complete;
    private JLabel label;
    private JScrollPane jScrollPane2;
    private JTextArea textfield;
    private JPopupMenu popupMenu;
    private JMenuItem loeschen;
    private JMenuItem neu;
    private JMenuItem mLayout;
    private JMenuItem umbenennen;

}
