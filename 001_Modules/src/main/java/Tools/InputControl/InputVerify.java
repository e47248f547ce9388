package Tools.InputControl;

import Control.DBAccess.DBAccess;
import Control.Main;

import Tools.Calendar.CalendarFunctions;

import java.awt.Color;
import java.awt.Container;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.MaskFormatter;

/**
 * Outlines required fields in red while they are empty and restores the normal border once they
 * are filled. A field is required when its accessible description contains "NOTNULL". In
 * verifyAll, "DATE" fields must also parse as dates.
 */
public class InputVerify implements PopupMenuListener, CaretListener, HierarchyListener {

    private InputVerify inputVerify;
    private KeyReleased keyReleased;
    private CaretListener caretListener;
    /**
     * Maps a component to a Boolean. True means verify() should check it. While the entry is false
     * or absent, verify() returns true and leaves the border alone.
     */
    private Hashtable componentsToVerify = new Hashtable();

    public InputVerify() {
    }

    /**
     * Registers listeners on the whole tree at once. Fields are not checked until verifyAll flags
     * them.
     */
    public InputVerify(Container container) {

        addVerifier(container);
    }

    // set the border around the JComponent according to whether the component was verified or not
    private void setBorder(JComponent component, boolean verified) {

        if (!verified) {
            component.setBorder(
                    BorderFactory.createEtchedBorder(new Color(255, 0, 0), new Color(255, 0, 0)));

        } else {
            component.setBorder(BorderFactory.createEtchedBorder(null, null));

        }
    }

    // function to check if the value in the passed component is not null 
    private boolean verify(JComponent component) {
        // Returns true without checking for hidden, disabled or unflagged components.
        boolean verified = false;
        // These placeholders are replaced when the type matches. Otherwise the fresh JTextField
        // has no parent, so the border check below falls through to the component itself.
        JTextField textField = new JTextField();
        JComboBox comboBox = new JComboBox();
        JFormattedTextField formattedTextField = new JFormattedTextField();
        boolean verifyComponent = false;

        try {
            // Unboxing a missing entry throws NullPointerException, which leaves verifyComponent
            // false.
            verifyComponent = (Boolean) componentsToVerify.get(component);
        } catch (java.lang.NullPointerException e) {
        }

        if (component.isVisible() && component.isEnabled() && verifyComponent) {
            try {
                // check if the component is a JTextField
                if (component instanceof JTextField) {
                    textField = (JTextField) component;
                    // Only an empty string fails. A field holding just spaces counts as filled.
                    verified = !textField.getText().equals("");
                } // check if the component is a JComboBox
                else if (component instanceof JComboBox) {
                    comboBox = (JComboBox) component;
                    // check if the combo box item is editable
                    if (comboBox.isEditable()) {
                        // A combo editor that is not a JTextField fails the cast. The catch below
                        // then leaves verified false and the border unchanged.
                        textField = (JTextField) comboBox.getEditor().getEditorComponent();
                        verified = !textField.getText().equals("");

                    } // item in combobox is not editable so check if anything was
                    // selected in the combo box
                    else {
                        // A non-editable combo passes once any item is selected.
                        verified = comboBox.getSelectedIndex() != -1;

                    }

                }

                // handle JFormattedTextField
                if (component instanceof JFormattedTextField) {
                    // A JFormattedTextField is also a JTextField, so the branch above has already
                    // run. For a mask field this result replaces it. The text is compared with the
                    // mask shown with every slot blank. Example: "(###) ###" becomes "(   )    ",
                    // and a quoted "'#-##" becomes "#-  ".
                    formattedTextField = (JFormattedTextField) component;

                    if (formattedTextField.getFormatter() instanceof MaskFormatter) {
                        String mask = ((MaskFormatter) formattedTextField.getFormatter()).getMask();
                        String empty = "";
                        for (int i = 0; i < mask.length(); i++) {
                            char c = mask.charAt(i);
                            if (c == '\'' && i + 1 < mask.length()) {
                                empty += mask.charAt(++i);
                            } else if ("#ULA?*H".indexOf(c) >= 0) {
                                empty += " ";
                            } else {
                                empty += c;
                            }
                        }
                        verified = !textField.getText().equals(empty);
                    }
                }

                // if the text field is the item in a combo box, set the border on the combo box
                // and not on the item
                if (textField.getParent() instanceof JComboBox) {
                    verified = verified || comboBox.getSelectedIndex() != -1;
                    setBorder((JComponent) textField.getParent(), verified);
                } // if the text field is not the item in a combo box, than set the border on 
                // the text field
                else {
                    setBorder(component, verified);
                }
            } catch (ClassCastException e) {
            }

            // Once a field is filled, its flag is dropped. Later key or caret events leave it
            // unchecked until verifyAll flags it again.
            if (verified) {
                componentsToVerify.put(component, false);
            }

            return verified;

        } else {
            return true;
        }
    }

    /**
     * Returns false if any visible required field is empty, or if a "DATE" text field holds
     * non-empty text that does not parse. The loop never stops early, so every failing field gets
     * marked.
     */
    public boolean verifyAll(Container container) {
        boolean verified = true;
        int countComponents = container.getComponentCount();
        // iterate through all components in one container

        for (int i = 0; i < countComponents; i++) {
            // Each child must be a Container. This cast is outside the try, so any other child
            // would throw out of the method.
            Container nextContainer = (Container) container.getComponent(i);
            boolean isJTable = nextContainer instanceof JTable;
            boolean isJComboBox = nextContainer instanceof JComboBox;

            /*
             * is the any of the child components of this container also a container (inner
             * panel) than we have to go deeper into it to look for components which need to be
             * verified. A JComboBox is a Container too, but has additional Containers in it,
             * which would make it neccessary to go deeper in the hierarchy, but we dont want
             * to look through this so we check if the Container is a JComboBox and than we
             * also go up. We also dont look into JTables.
             */

            if (!isJTable && nextContainer.isVisible()) {
                // Containers with children are walked into. Leaves and combo boxes, whose inner
                // parts are not searched, are checked themselves.
                if (nextContainer.getComponentCount() > 0 && !isJComboBox) {
                    boolean verifiedNext = verifyAll(nextContainer);
                    if (!verifiedNext) {
                        verified = false;
                    }
                } else {

                    try {
                        JComponent component = (JComponent) container.getComponent(i);

                        // only JTextFields and JComboBoxes can be verified in this function 
                        if (component instanceof JTextField
                                || component instanceof JComboBox) {

                            if (component.getAccessibleContext().getAccessibleDescription() != null) {

                                // if the component should be checked for anything to be there
                                if (component.getAccessibleContext().getAccessibleDescription().contains("NOTNULL")) {
                                    // Setting true here is what arms verify(). addVerifier
                                    // registers fields as false.
                                    componentsToVerify.put(component, true);

                                    boolean componentVerified = verify(component);
                                    if (!componentVerified) {
                                        // if the component is not verified, make method return false,
                                        // but let the loop run till all components have been verified
                                        verified = false;
                                    }
                                }

                                // Independent of "NOTNULL": an empty date field passes here.
                                // isDate sets a red line border on bad text, and the etched red
                                // border below then replaces it.
                                if (component.getAccessibleContext().getAccessibleDescription().contains("DATE")) {
                                    if (component instanceof JTextField) {
                                        if(((JTextField)component).getText().length() > 0 && isDate((JTextField)component)==false){
                                            verified=false;
                                            component.setBorder(
                                                    BorderFactory.createEtchedBorder(new Color(255, 0, 0), new Color(255, 0, 0)));
                                        }
                                    }
                                }
                            }
                        }

                    } catch (ClassCastException e) {
                    }
                }
            }
        }
        return verified;
    }

    // function to add this inputverifier to all components which should be
    // tracked for wrong inputs
    public void addVerifier(Container container) {

        // Adds key, caret and popup listeners to "NOTNULL" fields. Every internal frame and panel
        // gets a hierarchy listener that clears markings when that part of the tree changes.
        // Unlike verifyAll, hidden fields are included. Each call adds new listeners, so running
        // it twice on a tree makes every event verify twice.
        int countComponents = container.getComponentCount();
        JTextField textField = new JTextField();

        if (container instanceof JInternalFrame) {
            JInternalFrame internalFrame = (JInternalFrame) container;
            internalFrame.addHierarchyListener(this);
        }

        if (container instanceof JPanel) {
            JPanel panel = (JPanel) container;
            panel.addHierarchyListener(this);
        }

        // iterate through all components in one container
        for (int i = 0; i < countComponents; i++) {


            Container nextContainer = (Container) container.getComponent(i);
            boolean isJTable = nextContainer instanceof JTable;
            boolean isJComboBox = nextContainer instanceof JComboBox;

            /*
             * is the any of the child components of this container also a container (inner
             * panel) than we have to go deeper into it to look for components which need to be
             * verified. A JComboBox is a Container too, but has additional Containers in it,
             * which would make it neccessary to go deeper in the hierarchy, but we dont want
             * to look through this so we check if the Container is a JComboBox and than we
             * also go up. We also dont look into JTables.
             */
            if (!isJTable) {
                if (nextContainer.getComponentCount() > 0 && !isJComboBox) {
                    addVerifier(nextContainer);

                } else {

                    try {
                        JComponent component = (JComponent) container.getComponent(i);
                        // check if the current component field should be checked for non-null value, by
                        // looking at the accessible description for the word NOTNULL
                        if (component.getAccessibleContext().getAccessibleDescription()!=null 
                                && component.getAccessibleContext().getAccessibleDescription().contains("NOTNULL")) {
                            // Registered as false, so typing does not mark the field before
                            // verifyAll has flagged it.
                            componentsToVerify.put(component, false);

                            // check if the component is a combo box
                            if (component instanceof JComboBox) {
                                JComboBox comboBox = (JComboBox) component;
                                // The editor is cast whether or not the combo is editable. If it
                                // is not a JTextField, the catch skips this combo, including its
                                // popup listener.
                                textField = (JTextField) comboBox.getEditor().getEditorComponent();

                                // add the KeyListener to the JTextField which is inside of this
                                // combo box
                                textField.addKeyListener(new KeyReleased());
                                textField.addCaretListener(caretListener);

                                // if the component type is a textfield than just tag the textfield
                                // with the eventlistener
                            } else if (component instanceof JTextField) {
                               
                                textField = (JTextField) component;
                                 // add the KeyListener to the JTextField 
                                textField.addKeyListener(new KeyReleased());
                                textField.addCaretListener(caretListener);
                                
                                // if the field should hold an integer, give it a number format
                                if (component.getAccessibleContext().getAccessibleDescription()
                                        .contains("INTEGER")) {
                                    
                                    // Only a JFormattedTextField can take the integer format. A
                                    // plain JTextField fails the cast and is left as it is. Only
                                    // the maximum fraction digits of 0 takes effect, giving whole
                                    // numbers.
                                    setNumberFormat((JFormattedTextField)textField,0,0,0,0);
                                }
                            }

                            // if the component is a combobox, listen to its popup menu
                            if (component instanceof JComboBox) {
                                JComboBox comboBox = (JComboBox) component;
                                comboBox.addPopupMenuListener(this);
                            }
                        }
                    } catch (ClassCastException e) {
                    }
                }
            }
        }
    }

    /*
     * is the any of the child components of this container also a container (inner
     * panel) than we have to go deeper into it to look for components which need to be
     * verified. A JComboBox is also a Container, but has additional Containers in it,
     * which would make it neccessary to go deeper in the hierarchy, but we dont want
     * to look through this so we check if the Container is a JComboBox and than we
     * also go up. We also dont look into JTables.
     */
    public void removeAllMarkings(Container container) {

        // Restores the plain border on every "NOTNULL" or "DATE" field and disarms it, whether or
        // not it was marked.
        int countComponents = container.getComponentCount();
        // iterate through all components in one container
        for (int i = 0; i < countComponents; i++) {
            Container nextContainer = (Container) container.getComponent(i);
            boolean isJTable = nextContainer instanceof JTable;
            boolean isJComboBox = nextContainer instanceof JComboBox;

            // tables are skipped
            if (!isJTable) {
                if (nextContainer.getComponentCount() > 0 && !isJComboBox) {
                    removeAllMarkings(nextContainer);

                } else {
                    try {

                        JComponent component = (JComponent) container.getComponent(i);
                        /*
                         * check if the current component field is marked for verification, by
                         * looking at the accessible description for the word NOTNULL or DATE
                         */

                        if (component.getAccessibleContext().getAccessibleDescription()!=null
                                && (component.getAccessibleContext().getAccessibleDescription().contains("NOTNULL") || component.getAccessibleContext().getAccessibleDescription().contains("DATE"))) {
                            componentsToVerify.put(component, false);;
                            component.setBorder(BorderFactory.createEtchedBorder(null, null));

                        }

                    } catch (ClassCastException e) {
                    }
                }
            }
        }
    }

    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {

        // Closing the popup clears the combo's red border even if nothing was selected.
        try {
            JComboBox comboBox = (JComboBox) e.getSource();
            comboBox.setBorder(BorderFactory.createEtchedBorder(null, null));

        } catch (ClassCastException e1) {
        }
    }

    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e
    ) {
    }

    @Override
    public void popupMenuCanceled(PopupMenuEvent e
    ) {
    }

    @Override
    public void caretUpdate(CaretEvent e) {

        try {
            // Each caret move re-checks the field, so a field is also re-checked when the caret
            // moves without typing.
            JTextField textField = (JTextField) e.getSource();
            
            verify(textField);

        } catch (ClassCastException e1) {
        }
        
    }

    public class KeyReleased extends KeyAdapter {

        /**
         * Re-checks the field after every key release. Its flag must still be true for anything to
         * change.
         */
        public void keyReleased(KeyEvent e) {
            try {
                JTextField textField = (JTextField) e.getSource();
                verify(textField);

            } catch (ClassCastException e1) {
            }
        }
    }

    public void hierarchyChanged(HierarchyEvent e) {
        try {

            // Fires for frames and panels registered in addVerifier, for example when they are
            // shown or re-parented. It clears all markings below them.
            Container container = (Container) e.getSource();
            removeAllMarkings(container);
        } catch (ClassCastException e1) {
        }
    }

    
    /**
     * Empty text returns false but gets a neutral border. verifyAll tests the length first, so an
     * empty date field passes there. Unparsable text gets a red line border.
     */
    public static boolean isDate(JTextField f) {
        boolean returnvalue=false;
        
        if (f.getText().length() > 0) {

            if (CalendarFunctions.parseCalendar(f.getText()) != null) {
                f.setBorder(BorderFactory.createEtchedBorder(null, null));
                returnvalue=true;
            } else {
                f.setBorder(BorderFactory.createLineBorder(new Color(255, 0, 0)));
                returnvalue=false;
            }
        } else {
            f.setBorder(BorderFactory.createEtchedBorder(null, null));
            returnvalue=false;
        }
        
        return returnvalue;
    }

    
    /**
     * Returns true if a row other than the one with this ID already has the value in the column.
     * table, column and additionalWhere are inserted into the SQL as written. Only value is
     * quote-escaped, and a null value becomes the text 'null'.
     */
    public static boolean valueExists(int id, String value, String table, String column, String additionalWhere) {
        if (additionalWhere != null && additionalWhere.length() > 0) {
            // Pass a bare condition without WHERE. For example, "ACTIVE=1" with id 5 ends the
            // query with "AND ID!=5 AND ACTIVE=1".
            additionalWhere = " AND " + additionalWhere;
        } else {
            additionalWhere = "";
        }

        // escape single quotes so the value stays inside its SQL string literal
        String escapedValue = value == null ? null : value.replace("'", "''");

        // Works on a copy of the shared access object and disconnects it on both return paths.
        DBAccess dbAccess = Main.getDBAccess().copy();
        dbAccess.setSqlStmt("SELECT " + column + " FROM " + table + " WHERE " + column + "='" + escapedValue +"' AND ID!=" + id + additionalWhere);
        dbAccess.execSql();
        if (dbAccess.next()) {
            dbAccess.disconnect();
            return true;
        }
        dbAccess.disconnect();
        return false;
    }
    
     /**
      * Digit counts of 0 or less keep the defaults of the "0.0" pattern. The maximum fraction
      * digits applies from 0 upward and also lowers the minimum. Example: (0,0,0,0) turns 3.7 into
      * "4", and (0,0,0,2) turns 3.456 into "3.46".
      */
     public static void setNumberFormat(JFormattedTextField formattedTextField, int minimumIntegerDigits, int maximumIntegerDigits, int minimumFractionDigits, int maximumFractionDigits) {
        
        // create a new format by passing in an appropriate pattern
        NumberFormat numberFormat = new DecimalFormat("0.0");
        
        
        // set the minimum and maximum number of integer and fraction digits
        if (minimumIntegerDigits > 0) {
            numberFormat.setMinimumIntegerDigits(minimumIntegerDigits);
        }
        if (maximumIntegerDigits > 0) {
            numberFormat.setMaximumIntegerDigits(maximumIntegerDigits);
        }
        if (minimumFractionDigits > 0) {
            numberFormat.setMinimumFractionDigits(minimumFractionDigits);
        }
        if (maximumFractionDigits >= 0) {
            numberFormat.setMaximumFractionDigits(maximumFractionDigits);
        }
        
        // do not restrict parsing to the integer part
        numberFormat.setParseIntegerOnly(false);
        
        // create a custom number formatter

        NumberFormatterWithEmptyValue numberFormatterDisplay = new NumberFormatterWithEmptyValue(numberFormat);
        // Only the edit formatter rejects invalid keystrokes. The display formatter stays lenient,
        // but both share one NumberFormat instance.
        NumberFormatterWithEmptyValue numberFormatterEdit = new NumberFormatterWithEmptyValue(numberFormat);
        // reject invalid input while editing
        numberFormatterEdit.setAllowsInvalid(false);
        
        // pass in individual formatters for the default, display and edit value
        JFormattedTextField.AbstractFormatterFactory abstractFormatterFactory = new DefaultFormatterFactory(numberFormatterDisplay, numberFormatterDisplay, numberFormatterEdit);
        formattedTextField.setFormatterFactory(abstractFormatterFactory);
}
     
    /**
     * An invalid mask throws ParseException, which is dropped and leaves the existing factory in
     * place.
     */
    public static void setMaskFormat(JFormattedTextField formattedTextField, String mask) {
        try {
            // create a new format by passing in an appropriate pattern.
            
            MaskFormatter maskFormatterDisplay = new MaskFormatterWithEmptyValue(mask);
            MaskFormatter maskFormatterEdit = new MaskFormatterWithEmptyValue(mask);
           
            // reject invalid input while editing
            maskFormatterEdit.setAllowsInvalid(false);
            maskFormatterEdit.setPlaceholder("");
            // null-value has to be kept and so it has to be overwritten with the Nullvalue specified in
            // this custom formatter
            MaskFormatter maskFormatterNull = new MaskFormatterWithEmptyValue("");
            maskFormatterNull.setPlaceholder("");
            // pass in individual formatters for the default, display, edit and null value
            JFormattedTextField.AbstractFormatterFactory abstractFormatterFactory = new DefaultFormatterFactory(maskFormatterDisplay, maskFormatterDisplay, maskFormatterEdit, maskFormatterNull);
            
            // set the format of the JFormattedTextField using the created format
            formattedTextField.setFormatterFactory(abstractFormatterFactory);
            
        }
        catch (ParseException e) {
        }
        finally {
            // Runs even when the mask failed, so the field always starts empty.
            formattedTextField.setValue("");
        }
        
    }
    
    public void addEmailFormat(JFormattedTextField formattedTextField) {
    
    }
     

    /**
     * The editor shows only hours and minutes, but the model holds a full Date that starts at the
     * current time.
     */
    public static void setTimeFormat(JSpinner spinner) {
        SpinnerDateModel spFrom = new SpinnerDateModel();
        spinner.setModel(spFrom);
        JSpinner.DateEditor dateEditor = new JSpinner.DateEditor(spinner, "HH:mm");
        spinner.setEditor(dateEditor);
    }

    public static void setNumberFormat(JSpinner spinner, int minimum, int maximum, int stepSize) {
        // The initial value 0 must lie between minimum and maximum, or SpinnerNumberModel throws
        // IllegalArgumentException. The "#" pattern shows neither grouping nor decimals.
        SpinnerNumberModel model = new SpinnerNumberModel(0, minimum, maximum, stepSize);
        spinner.setModel(model);
        spinner.setEditor(new JSpinner.NumberEditor(spinner, "#"));
    }
    
}
