/*
 * Shows one fixture as a single row: a home-team combo box, a score text field and an away-team
 * combo box. The public fields let callers fill the combo boxes, and the getters read the current
 * entries back as strings.
 */
package Modules.Trainer.GUI;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SpielPaarungPanel extends JPanel {

    public JComboBox cb_away;
    public JComboBox cb_heim;
    public JTextField tf_score;

    /**
     * Creates new form SpielPaarungPanel
     */
    public SpielPaarungPanel() {
        initComponents();
    }

    public String getTeamAway() {
        return getTeam(cb_away);
    }

    public String getTeamHeim() {
        return getTeam(cb_heim);
    }

    /**
     * Returns the raw field text with no parsing or validation, so whatever the user typed,
     * including an empty string, reaches the caller.
     */
    public String getScore() {
        return tf_score.getText();
    }

    /**
     * Works for combo boxes holding any item type, because only toString is used. When nothing is
     * selected, for example in a combo box with no items, the result is null rather than an empty
     * string.
     */
    private String getTeam(JComboBox cb) {
        Object sel = cb.getSelectedItem();
        if(sel == null){
            return null;
        }
        return sel.toString();
    }

    private void initComponents() {

        cb_heim = new javax.swing.JComboBox<>();
        cb_away = new javax.swing.JComboBox<>();
        tf_score = new javax.swing.JTextField();

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // Both combo boxes are fixed at 190 pixels and the score field at 36, so the row does not
        // stretch when the panel widens. In the vertical group the three components share a
        // baseline.
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addComponent(cb_heim, javax.swing.GroupLayout.PREFERRED_SIZE, 190, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(tf_score, javax.swing.GroupLayout.PREFERRED_SIZE, 36, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(cb_away, javax.swing.GroupLayout.PREFERRED_SIZE, 190, javax.swing.GroupLayout.PREFERRED_SIZE))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                .addComponent(cb_heim, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addComponent(tf_score, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addComponent(cb_away, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        );
    }

}
