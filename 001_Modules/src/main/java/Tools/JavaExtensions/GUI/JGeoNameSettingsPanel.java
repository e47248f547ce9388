/*
 * Builds a panel with three editable combo boxes, one for country and one each for postcode and
 * residence, and hands them to a GeoNameSettings instance stored in the inherited ppnac field. The
 * constructor lays out the widgets before it creates that controller, and addGeoNameToDB forwards
 * to it. Label texts and the panel name come from the GeoNamePanel resource bundle.
 */
package Tools.JavaExtensions.GUI;

import Tools.JavaExtensions.Control.GeoNameSettings;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class JGeoNameSettingsPanel extends JGeoNamePanel {

    private JComboBox comboBoxCountry;
    private JComboBox comboBoxPostcode;
    private JComboBox comboBoxResidence;
    private JLabel labelCountry;
    private JLabel labelPostcodeResidence;

    public JGeoNameSettingsPanel() {
        // initComponents has to run first: the combo box fields stay null until it creates them,
        // and they are passed to GeoNameSettings on the next line.
        initComponents();
        ppnac = new GeoNameSettings(this, comboBoxPostcode, comboBoxResidence, comboBoxCountry);
        // A missing PANEL_GEONAME_DESCRIPTION key makes getString throw MissingResourceException,
        // so construction fails rather than leaving the name unset.
        this.setName(ResourceBundle.getBundle("Tools/JavaExtensions/GUI/GeoNamePanel").getString("PANEL_GEONAME_DESCRIPTION"));
    }

    public void addGeoNameToDB() {
        // instanceof is false for null, so if ppnac is null or another kind of controller the call
        // does nothing.
        if (ppnac instanceof GeoNameSettings) {
            GeoNameSettings gns = (GeoNameSettings) ppnac;
            gns.addGeoNameToDB();
        }
    }

    private void initComponents() {
        labelPostcodeResidence = new JLabel();
        labelCountry = new JLabel();
        comboBoxPostcode = new JComboBox<>();
        comboBoxCountry = new JComboBox<>();
        comboBoxResidence = new JComboBox<>();

        ResourceBundle bundle = ResourceBundle.getBundle("Tools/JavaExtensions/GUI/GeoNamePanel");
        labelPostcodeResidence.setText(bundle.getString("LABEL_POSTALCODEPLACENAME_TEXT"));

        labelCountry.setText(bundle.getString("LABEL_COUNTRY_TEXT"));

        comboBoxPostcode.setEditable(true);
        comboBoxPostcode.getAccessibleContext().setAccessibleDescription("NOTNULL");

        comboBoxCountry.setEditable(true);
        // 32767 equals Short.MAX_VALUE, so the box can stretch to any width while its height stays
        // at 19, matching the vertical layout.
        comboBoxCountry.setMaximumSize(new Dimension(32767, 19));
        comboBoxCountry.setMinimumSize(new Dimension(51, 19));
        comboBoxCountry.setPreferredSize(new Dimension(55, 19));
        comboBoxCountry.getAccessibleContext().setAccessibleDescription("NOTNULL");

        comboBoxResidence.setEditable(true);
        comboBoxResidence.getAccessibleContext().setAccessibleDescription("NOTNULL");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Labels are fixed at 80 and the postcode box at 82, while the residence and country boxes
        // start at 106 and 194 and take all extra width; widening the panel by 50 adds 50 to each
        // of those two.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(labelPostcodeResidence, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(comboBoxPostcode, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(comboBoxResidence, 0, 106, Short.MAX_VALUE))
                .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(labelCountry, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(comboBoxCountry, 0, 194, Short.MAX_VALUE)));

        layout.linkSize(new Component[]{labelCountry, labelPostcodeResidence}, GroupLayout.HORIZONTAL);

        // The country row goes above the postcode row here even though the horizontal group lists
        // it second, because only this sequential group sets vertical order.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.BASELINE)
                                .add(labelCountry)
                                .add(comboBoxCountry, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.BASELINE)
                                .add(labelPostcodeResidence)
                                .add(comboBoxPostcode, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                                .add(comboBoxResidence, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE))));

        layout.linkSize(new Component[]{labelCountry, labelPostcodeResidence}, GroupLayout.VERTICAL);
    }
}
