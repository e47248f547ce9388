/*
 * Shows a label and an editable combo box for a state, whose texts come from the GeoNamePanel
 * resource bundle. registerATGeoNamePanel hands the box to a JGeoNamePanel, while setState and
 * getState read and write its selection.
 */
package Tools.JavaExtensions.GUI;

import java.awt.Dimension;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class JStatePanel extends JPanel {

    public JStatePanel() {
        initComponents();
        String tooltip = ResourceBundle.getBundle("Tools/JavaExtensions/GUI/GeoNamePanel").getString("LABEL_STATE_TOOLTIP");
        // The tooltip is set only when the bundle entry has text, so an empty entry leaves the
        // label without one.
        if (tooltip != null && !tooltip.equals("")) {
            this.labelState.setToolTipText(tooltip);
        }
    }

    private void initComponents() {
        labelState = new JLabel();
        comboBoxState = new JComboBox<>();

        ResourceBundle bundle = ResourceBundle.getBundle("Tools/JavaExtensions/GUI/GeoNamePanel");
        labelState.setText(bundle.getString("LABEL_STATE_TEXT"));

        comboBoxState.setEditable(true);
        comboBoxState.setMaximumSize(new Dimension(32767, 19));
        comboBoxState.setMinimumSize(new Dimension(51, 19));
        comboBoxState.setPreferredSize(new Dimension(55, 19));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                        .add(labelState, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(comboBoxState, 0, 194, Short.MAX_VALUE))
        );
        // The combo box height is fixed at 19 here, matching the 19 given to its minimum,
        // preferred and maximum sizes.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(labelState)
                        .add(comboBoxState, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE))
        );
    }

    public void registerATGeoNamePanel(JGeoNamePanel geoNamePanel) {
        geoNamePanel.registerComboBoxState(comboBoxState);
    }

    public void setState(String state) {
        // The box is editable, so JComboBox selects the string even when it is not in the item
        // list.
        this.comboBoxState.setSelectedItem(state);
    }

    public String getState() {
        // Returns null when nothing is selected. An item that is not a String makes the cast throw
        // ClassCastException.
        return (String) this.comboBoxState.getSelectedItem();
    }

    private JComboBox comboBoxState;
    private JLabel labelState;
}
