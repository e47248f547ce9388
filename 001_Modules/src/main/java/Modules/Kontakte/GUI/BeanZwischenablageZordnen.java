/*
 * Shows one piece of clipboard text in an editable field, next to a combo box where the user picks
 * where the text should go later. When the panel is built, the combo gets its model from
 * ZwischenablageFunktionen and the text is set, which runs autoErkennung at once to preselect an
 * entry from simple patterns. Enter in the field or the Trennen button passes the panel to the
 * owning ZwischenablageDialog, which can call trennen to cut the text at the caret. The dialog
 * then reads the chosen target and text through getSelection or getSelectionId.
 */
package Modules.Kontakte.GUI;

import Model.ComboItem;

import Modules.Kontakte.Control.ZwischenablageFunktionen;

import Tools.TC.TCC;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

/**
 * Repräsentiert einen Text aus der Zwischenablage In der Combo kann frei gewählt
 * werden, wohin der Text dann später soll.
 *
 */
public class BeanZwischenablageZordnen extends JPanel {

    private JButton b_trennen;
    private JComboBox c_auswahl;
    private JTextField e_text;
    private JSeparator jSeparator1;
    /**
     * Owning dialog, used only when the Trennen button fires.
     */
    private ZwischenablageDialog z;

    /**
     * Erzeugt das Bean im ZwischenablageDialog
     *
     * @param text [TC.STRING] der Text aus der Zwischenablage
     * @param z Dialog-Referenz
     */
    public BeanZwischenablageZordnen(String text, ZwischenablageDialog z) {
        initComponents();
        c_auswahl.setModel(ZwischenablageFunktionen.getCombo());
        setText(text);
        this.z = z;
    }

    /**
     * Setzt Text ins Bean
     *
     * @param text [TC.STRING]
     */
    private void setText(String text) {
        e_text.setText(text);
        // Every text change made through here runs the pattern detection again, so after trennen
        // the shortened text gets its own preselection.
        autoErkennung();
    }

    /**
     * Liefert den fertigen Datensatz zurück
     *
     * @return id [TC.INT]
     * @return wert [TC.STRING]
     */
    public ComboItem getSelection() {
        Object selected = c_auswahl.getSelectedItem();
        if (selected instanceof ComboItem) {
            ComboItem item = (ComboItem) selected;
            // Writes the field text into the selected item object itself, so the returned item
            // carries both the chosen id and the text; this method makes no copy.
            item.wert = e_text.getText();

            return item;
        } else {
            // Reached when nothing, or an entry that is not a ComboItem, is selected.
            return null;
        }
    }

    
    /**
     * ermittelt automatisch, was der textinhalt sein könnte
     */
    public void autoErkennung(){
        String text = e_text.getText();
        // The checks run in a fixed order and the first match wins; text for which TCC.toInt
        // yields a positive value never reaches the word checks below.
        int lkz = TCC.toInt(text);
        if (lkz>0){
            // Example: if TCC.toInt gives a positive value for "12345", length 5 selects id 13,
            // and "1234567", longer than 5, selects id 20; a positive value from 1 to 3 characters
            // leaves the selection unchanged.
            if (text.length()>=4 && text.length()<=5){
                setSelection(13);
            }else if (text.length()>5){
                setSelection(20);
            }
        }else if (text.equals("D") || text.equals("Deutschland")){
            setSelection(16);
        }else if (text.equals("Dr.") || text.equals("Prof.")){
            setSelection(4);
        }else if(text.equals("Herr") || text.equals("Frau")){
            setSelection(3);
        }else if (text.contains("traße") || text.contains("trasse")||text.contains("str.")){
            setSelection(11);
        }else if (text.contains("@")){
            setSelection(23);
        }
        
    }
    
    
    private void initComponents() {

        e_text = new JTextField();
        c_auswahl = new JComboBox<>();
        jSeparator1 = new JSeparator();
        b_trennen = new JButton();

        // Enter in the field is forwarded to the Trennen button, so both start the same split.
        e_text.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                e_textActionPerformed(evt);
            }
        });

        c_auswahl.setMaximumRowCount(15);

        b_trennen.setText("Trennen");
        b_trennen.setToolTipText("Trennt den Text  am Cursor in zwei Felder auf (Enter)");
        // Not focusable, so a click leaves focus in the text field, together with the caret
        // position that trennen splits at.
        b_trennen.setFocusable(false);
        b_trennen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_trennenActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                .addComponent(jSeparator1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 502, Short.MAX_VALUE)
                                .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                                        .addComponent(e_text, GroupLayout.DEFAULT_SIZE, 259, Short.MAX_VALUE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(b_trennen)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(c_auswahl, GroupLayout.PREFERRED_SIZE, 158, GroupLayout.PREFERRED_SIZE)))
                        .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(e_text, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(b_trennen)
                                .addComponent(c_auswahl, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
    }

    private void b_trennenActionPerformed(ActionEvent evt) {
        // The dialog decides what happens with the split; this panel only offers trennen() for it
        // to call.
        z.trennen(this);
    }

    private void e_textActionPerformed(ActionEvent evt) {
        b_trennen.doClick();
    }

    /**
     * Trennt den Text
     *
     * @return entferntes Ende [TC.STRING] oder null wenn nicht getrennt wurde
     */
    public String trennen() {
        // The caret lies between 0 and the text length, so both substring calls stay in range.
        int pos = e_text.getCaretPosition();
        String text = e_text.getText();
        String a = text.substring(0, pos);
        String b = text.substring(pos);
        // Example: "Bahnhofstr. 5" with the caret at 11 gives "Bahnhofstr." and " 5"; the field
        // keeps "Bahnhofstr." and "5" is returned. A caret at either end, or with only blanks on
        // one side, leaves that side empty after trimming, so the field is left as it is and null
        // is returned.
        if (a.trim().isEmpty() || b.trim().isEmpty()) {
            return null;
        } else {
            setText(a.trim());
            return b.trim();
        }
    }

    /**
     * Stellt Auswahl ein
     *
     * @param id [TC.INT]
     */
    public void setSelection(int id) {
        ComboItem.selectComboItemById(id, c_auswahl);
    }

    
    /**
     * Returns the id of the selected combo entry, or 0 when no ComboItem is selected.
     */
    public int getSelectionId(){
        Object selected = c_auswahl.getSelectedItem();
        if (selected instanceof ComboItem){
            ComboItem item = (ComboItem) selected;
            return item.id;
        }else{
            return 0;
        }
    }

    
}
