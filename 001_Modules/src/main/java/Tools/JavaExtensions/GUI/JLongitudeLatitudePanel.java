/*
 * Shows a latitude and a longitude text field and computes the distance from this point to a
 * second panel of the same type. The constructor adds a document listener to both fields, and each
 * edit calls calcDistance, which writes the result into a separately registered distance field.
 * getDistance parses all four coordinate strings and passes them to ToolClass.calcOrthodrome. No
 * distance is shown until registerDistanceField has been called, and registerToPanel supplies the
 * second point that getDistance() reads.
 */
package Tools.JavaExtensions.GUI;

import Tools.TC.TCC;
import Tools.ToolClass;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class JLongitudeLatitudePanel extends JPanel {

    private JLongitudeLatitudePanel toPanel = null;
    private JTextField distanceField = null;

    public JLongitudeLatitudePanel() {
        initComponents();

        // A single listener serves both fields, so any insert, removal or attribute change in
        // either field triggers a recompute.
        DocumentListener docList = new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                calcDistance(null);
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                calcDistance(null);
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                calcDistance(null);
            }
        };

        textFieldLatitude.getDocument().addDocumentListener(docList);
        textFieldLongitude.getDocument().addDocumentListener(docList);
    }

    private void initComponents() {
        labelLatitude = new JLabel();
        labelLongitude = new JLabel();
        textFieldLatitude = new JTextField();
        textFieldLongitude = new JTextField();

        ResourceBundle bundle = ResourceBundle.getBundle("Tools/JavaExtensions/GUI/GeoNamePanel");
        labelLatitude.setText(bundle.getString("JLongitudeLatitudePanel.labelLatitude.text"));
        labelLongitude.setText(bundle.getString("JLongitudeLatitudePanel.labelLongitude.text"));

        // This runs before the constructor attaches the document listener, so clearing the field
        // here starts no distance calculation.
        textFieldLatitude.setText("");

        textFieldLatitude.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                test(evt);
            }
        });
        // Releasing a key also recomputes, in addition to the document listener, so one keystroke
        // can update the distance field twice.
        textFieldLatitude.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                calcDistance(evt);
            }
        });

        textFieldLongitude.setText("");

        textFieldLongitude.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                test(evt);
            }
        });
        textFieldLongitude.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                calcDistance(evt);
            }
        });
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(labelLongitude)
                                .addComponent(labelLatitude))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 27, Short.MAX_VALUE)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                .addComponent(textFieldLongitude, GroupLayout.PREFERRED_SIZE, 194, GroupLayout.PREFERRED_SIZE)
                                .addComponent(textFieldLatitude, GroupLayout.PREFERRED_SIZE, 194, GroupLayout.PREFERRED_SIZE)))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(textFieldLatitude, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(labelLatitude))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(textFieldLongitude, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(labelLongitude)))
        );
    }

    private void test(PropertyChangeEvent evt) {
    }

    /**
     * Without a registered distance field nothing is computed. Otherwise getDistance() runs, and
     * it reads toPanel once both of this panel's fields hold text, so a to-panel must be
     * registered by then. Edits in the to-panel refresh only that panel's own distance field, if
     * it has one.
     */
    private void calcDistance(KeyEvent evt) {
        if (distanceField != null) {
            // The value is formatted by ToolClass.doubleToString with argument 2, followed by the
            // suffix " km".
            distanceField.setText(ToolClass.doubleToString(getDistance(), 2) + " km");
        }
    }

    /**
     * Passes this panel's own text field instances to the given panel, so both work on the same
     * fields.
     */
    public void registerLLGeoNamePanel(JGeoNamePanel geoNamePanel) {
        geoNamePanel.registerTextFieldLatitude(textFieldLatitude);
        geoNamePanel.registerTextFieldLongitude(textFieldLongitude);
    }

    public void registerDistanceField(JTextField distanceField) {
        this.distanceField = distanceField;
    }

    public void registerToPanel(JLongitudeLatitudePanel toPanel) {
        this.toPanel = toPanel;
    }

    public void setLatitude(String latitude) {
        textFieldLatitude.setText(latitude);
    }

    public String getLatitude() {
        return textFieldLatitude.getText();
    }

    public void setLongitude(String longitude) {
        textFieldLongitude.setText(longitude);
    }

    public String getLongitude() {
        return textFieldLongitude.getText();
    }

    /**
     * Read-only fields still accept setLatitude and setLongitude, and those calls still fire the
     * document listener and refresh the distance.
     */
    public void allowsInput(boolean bool) {
        textFieldLongitude.setEditable(bool);
        textFieldLatitude.setEditable(bool);
    }

    public double getDistance(JLongitudeLatitudePanel toPanel) {
        // If any of the four strings is empty the result is 0, so a half-filled pair shows 0
        // instead of raising a parse error. Text made only of spaces counts as non-empty and
        // reaches the parser.
        if (getLatitude().length() > 0 && getLongitude().length() > 0 && toPanel.getLatitude().length() > 0 && toPanel.getLongitude().length() > 0) {
            double startPointLatitude = 0;
            double startPointLongitude = 0;
            double endPointLatitude = 0;
            double endPointLongitude = 0;

            try {
                startPointLatitude = Double.parseDouble(getLatitude());
                startPointLongitude = Double.parseDouble(getLongitude());
                endPointLatitude = Double.parseDouble(toPanel.getLatitude());
                endPointLongitude = Double.parseDouble(toPanel.getLongitude());
            } catch (NumberFormatException ex) {
                startPointLatitude = TCC.toDouble(getLatitude());
                startPointLongitude = TCC.toDouble(getLongitude());
                endPointLatitude = TCC.toDouble(toPanel.getLatitude());
                endPointLongitude = TCC.toDouble(toPanel.getLongitude());
            }

            return ToolClass.calcOrthodrome(startPointLatitude, startPointLongitude, endPointLatitude, endPointLongitude);
        }
        return 0d;
    }

    public double getDistance() {
        return getDistance(toPanel);
    }

    /**
     * Public way to refresh the distance field from outside, for example after the registered
     * fields have been filled.
     */
    public void calcDistance() {
        calcDistance(null);
    }

    /**
     * Declaration of Variables
     */
    private JLabel labelLatitude;
    private JLabel labelLongitude;
    private JTextField textFieldLatitude;
    private JTextField textFieldLongitude;
}
