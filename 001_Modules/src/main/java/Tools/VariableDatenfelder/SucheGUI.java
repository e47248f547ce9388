/*
 * Provides a small search panel for user-defined fields: a button to choose the field, a text
 * field for the search text, and a button that offers entries already used in that field. Every
 * choice and every key release calls the ActionListener given to init with a null event, and the
 * caller then fetches the result through getSuche or getSuchQuery. init has to be called before
 * the user interacts, because the handlers use that listener directly. selFeld holds the chosen
 * field's id_feld, and 0 means no field is chosen, in which case both getters return null.
 */
package Tools.VariableDatenfelder;

import Tools.Dialoge.SchnellAuswahlDialog;
import Tools.JavaExtensions.Message;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

/**
 * Suche in benutzerdefinierten Feldern
 *
 */
public class SucheGUI extends JPanel {

    private JButton b_auto_complete;
    private JButton b_feld;
    private JTextField textfield;
    /**
     * Id of the chosen field; 0 means no field is chosen.
     */
    private int selFeld;
    /**
     * Passed on to field loading and to both search functions.
     */
    private String ident;
    private ActionListener actionListener;

    public SucheGUI() {
        initComponents();
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        b_feld = new JButton();
        textfield = new JTextField();
        b_auto_complete = new JButton();

        b_feld.setText("Feld wählen");
        b_feld.setBorder(null);
        b_feld.setMargin(new Insets(2, 2, 2, 2));
        b_feld.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                b_feldActionPerformed(evt);
            }
        });

        textfield.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                textfieldKeyReleased(evt);
            }
        });

        b_auto_complete.setIcon(new ImageIcon(getClass().getResource("/smpk/suchen.png"))); // NOI18N
        b_auto_complete.setToolTipText("<html>öffnet eine Auswahl der bereits verwendeten<br>Einträge in diesem Feld</html>");
        b_auto_complete.setBorder(null);
        b_auto_complete.setFocusable(false);
        b_auto_complete.setMargin(new Insets(0, 0, 0, 0));
        b_auto_complete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                b_auto_completeActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);

        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(b_feld).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(textfield, javax.swing.GroupLayout.PREFERRED_SIZE, 117, javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(b_auto_complete)));

        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(b_auto_complete).addComponent(textfield, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(b_feld)));
    }

    private void b_auto_completeActionPerformed(ActionEvent evt) {
        // Without a chosen field there is no list of earlier entries to offer.
        if (selFeld == 0) {
            Message.error(getTopLevelAncestor(), "Es wurde kein Feld ausgewählt, in dem gesucht werden soll");
            return;
        }
        ArrayList<String> liste = VariableDatenFelderFunktionen.getAutocompleteListe(selFeld);
        if (liste == null || liste.isEmpty()) {
            Message.error(getTopLevelAncestor(), "Für dieses Feld sind bisher keine Einträge vorhanden.");
            return;
        }
        // The text field is passed to the dialog; only a non-null selection overwrites the typed
        // text.
        SchnellAuswahlDialog d = new SchnellAuswahlDialog("Eintrag auswählen", liste, textfield);
        Object s = d.getSelectedObject();
        if (s != null) {
            textfield.setText(s.toString());
        }
        // The listener is notified even when the dialog returns nothing.
        actionListener.actionPerformed(null);
    }

    private void b_feldActionPerformed(ActionEvent evt) {
        // The button toggles: a second click clears the chosen field, but the search text stays.
        if (selFeld > 0) {
            selFeld = 0;
            b_feld.setText("Feld wählen");
        } else {
            ArrayList<VariablesDatenFeld> felder = VariableDatenFelderFunktionen.loadDatenFelder(ident, 0);
            // When no fields are defined this returns before notifying the listener.
            if (felder == null || felder.isEmpty()) {
                Message.error(getTopLevelAncestor(), "Es wurden noch keine benutzerdefinierten Felder angelegt.");
                return;
            }
            SchnellAuswahlDialog d = new SchnellAuswahlDialog("Suchen in Feld:", felder);
            Object sel = d.getSelectedObject();
            if (sel instanceof VariablesDatenFeld) {
                VariablesDatenFeld feld = (VariablesDatenFeld) sel;
                selFeld = feld.id_feld;
                // Choosing a field empties the old search text, so it is not applied to the new
                // field.
                textfield.setText("");
                b_feld.setText(feld.feldname);
                b_feld.setToolTipText(feld.feldname);
            }
        }
        actionListener.actionPerformed(null);
    }

    private void textfieldKeyReleased(KeyEvent evt) {
        // Fires on every key release, including keys that do not change the text, so the caller
        // searches again on each one.
        actionListener.actionPerformed(null);
    }

    /**
     * Does not notify the listener, and the tooltip of the field button keeps the last field name.
     */
    public void reset() {
        selFeld = 0;
        textfield.setText("");
        b_feld.setText("Feld wählen");
    }

    public ArrayList<Integer> getSuche() {
        // null tells the caller that no field filter is active, which differs from an empty result
        // list.
        if (selFeld == 0) {
            return null;
        }
        return VariableDatenFelderFunktionen.sucheNachText(ident, selFeld, textfield.getText());
    }
    
    public String getSuchQuery() {
        if (selFeld == 0) {
            return null;
        }
        return VariableDatenFelderFunktionen.sucheNachTextQuery(ident, selFeld, textfield.getText());
    }

    public void init(String ident, ActionListener actionListener) {
        this.ident = ident;
        this.actionListener = actionListener;
    }
}
