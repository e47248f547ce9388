/*
 * Lets the current user pick one color per appointment type and stores the choices. The
 * constructor builds the Swing layout and records the user id. When the frame's opened event
 * fires, init() pairs the fifteen color buttons with the type names from SchedulerFunctions and
 * calls getColorSettings(). That method reads the user's rows from date_colorsettings, or user 1's
 * rows when the user has none, into the static map in SchedulerSettings and paints each button
 * with its color. Save walks buttons and type names side by side by position, refills that same
 * map from the button backgrounds and passes each pair to SchedulerFunctions.saveColorSetting.
 */
package Modules.Dates.GUI;

import Control.DBAccess.DBAccess;
import Control.Listeners.HelpDescriptionListener;
import Control.Main;

import Interfaces.DialogCommunication;
import Interfaces.InternalFrameInit;

import Modules.Dates.Control.SchedulerFunctions;
import Modules.Dates.Model.Appointment;
import Modules.Dates.Model.SchedulerSettings;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Dialog to configure the colors of the appointments
 */
public class SchedulerSettingsDialog extends javax.swing.JInternalFrame implements InternalFrameInit, DialogCommunication {

    /**
     * Id of the logged-in user, read once from Main in the constructor. It selects the rows loaded
     * in getColorSettings() and is sent with every color on save, so a later change of user in
     * Main does not reach a dialog that is already built.
     */
    private int userId;
    /**
     * Raw list of the fifteen color buttons, filled in init(). Its order is the pairing key for
     * saving: the n-th button's background is stored under the n-th entry of
     * typeOfDateAppellationList.
     */
    private ArrayList colorSelectionBtnList = new ArrayList();
    /**
     * Starts empty and is replaced in init() by the list from SchedulerFunctions. It must hold at
     * least as many type names as there are buttons, because the save loop calls next() on it once
     * per button without checking hasNext().
     */
    private LinkedList typeOfDateAppellationList = new LinkedList();
    private javax.swing.JButton btnSave;
    /**
     * One button per appointment type. The button's background is where the color lives:
     * getColorSettings() writes it and btnSaveActionPerformed reads it back.
     */
    private org.jdesktop.swingx.JXColorSelectionButton colorSelectionBtnBirthday;
    private org.jdesktop.swingx.JXColorSelectionButton colorSelectionBtnBusinessDate;
    private org.jdesktop.swingx.JXColorSelectionButton colorSelectionBtnCallOnCustomers;
    private org.jdesktop.swingx.JXColorSelectionButton colorSelectionBtnClubAnniversary;
    private org.jdesktop.swingx.JXColorSelectionButton colorSelectionBtnCompanyAnniversary;
    private org.jdesktop.swingx.JXColorSelectionButton colorSelectionBtnDayOfDeath;
    private org.jdesktop.swingx.JXColorSelectionButton colorSelectionBtnDoctorsDate;
    private org.jdesktop.swingx.JXColorSelectionButton colorSelectionBtnExhibition;
    private org.jdesktop.swingx.JXColorSelectionButton colorSelectionBtnHoliday;
    private org.jdesktop.swingx.JXColorSelectionButton colorSelectionBtnMeeting;
    private org.jdesktop.swingx.JXColorSelectionButton colorSelectionBtnNote;
    private org.jdesktop.swingx.JXColorSelectionButton colorSelectionBtnPresentation;
    private org.jdesktop.swingx.JXColorSelectionButton colorSelectionBtnPrivate;
    private org.jdesktop.swingx.JXColorSelectionButton colorSelectionBtnProject;
    private org.jdesktop.swingx.JXColorSelectionButton colorSelectionBtnTelephoneCall;
    /**
     * Each label names one type and sits on the same row as its matching button. The labels carry
     * no listener and no value.
     */
    private javax.swing.JLabel labelAnniversary;
    private javax.swing.JLabel labelBirthday;
    private javax.swing.JLabel labelBusinessDate;
    private javax.swing.JLabel labelCallOnCustomers;
    private javax.swing.JLabel labelClubAnniversary;
    private javax.swing.JLabel labelCompanyAnniversary;
    private javax.swing.JLabel labelDayOfDeath;
    private javax.swing.JLabel labelDoctorsDate;
    private javax.swing.JLabel labelExhibition;
    private javax.swing.JLabel labelFurtherDates;
    private javax.swing.JLabel labelHoliday;
    private javax.swing.JLabel labelMeeting;
    private javax.swing.JLabel labelNote;
    private javax.swing.JLabel labelPresentation;
    private javax.swing.JLabel labelPrivate;
    private javax.swing.JLabel labelProject;
    private javax.swing.JLabel labelSimpleDates;
    private javax.swing.JLabel labelTelephoneCall;
    /**
     * panelSettings holds the two columns of rows. panelBackground holds panelSettings beside
     * panelFunctions and is itself shown inside the scroll pane.
     */
    private javax.swing.JPanel panelAnniversayAndSingleDate;
    private javax.swing.JPanel panelBackground;
    private javax.swing.JPanel panelFunctions;
    private javax.swing.JPanel panelFurhterDates;
    private javax.swing.JPanel panelSettings;
    private javax.swing.JScrollPane scrollPanePanelBackground;
    private javax.swing.JSeparator separatorAnniversary;
    private javax.swing.JSeparator separatorFurhterDates;
    private javax.swing.JSeparator separatorSimpleDates;

    /** Creates new form SchedulerSettingsDialog */
    public SchedulerSettingsDialog() {
        // All components must exist before any other method touches them. No database access
        // happens here; colors are read only after the opened event triggers init().
        initComponents();
        userId = Main.getUserId();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // Every component is created first, then configured, then placed. The layout groups below
        // refer to these fields, so each one must be instantiated before its group is built.
        scrollPanePanelBackground = new javax.swing.JScrollPane();
        panelBackground = new javax.swing.JPanel();
        panelSettings = new javax.swing.JPanel();
        panelAnniversayAndSingleDate = new javax.swing.JPanel();
        colorSelectionBtnBirthday = new org.jdesktop.swingx.JXColorSelectionButton();
        colorSelectionBtnDayOfDeath = new org.jdesktop.swingx.JXColorSelectionButton();
        colorSelectionBtnCompanyAnniversary = new org.jdesktop.swingx.JXColorSelectionButton();
        colorSelectionBtnClubAnniversary = new org.jdesktop.swingx.JXColorSelectionButton();
        colorSelectionBtnTelephoneCall = new org.jdesktop.swingx.JXColorSelectionButton();
        colorSelectionBtnNote = new org.jdesktop.swingx.JXColorSelectionButton();
        colorSelectionBtnDoctorsDate = new org.jdesktop.swingx.JXColorSelectionButton();
        labelAnniversary = new javax.swing.JLabel();
        separatorAnniversary = new javax.swing.JSeparator();
        labelSimpleDates = new javax.swing.JLabel();
        separatorSimpleDates = new javax.swing.JSeparator();
        labelBirthday = new javax.swing.JLabel();
        labelDayOfDeath = new javax.swing.JLabel();
        labelCompanyAnniversary = new javax.swing.JLabel();
        labelClubAnniversary = new javax.swing.JLabel();
        labelTelephoneCall = new javax.swing.JLabel();
        labelDoctorsDate = new javax.swing.JLabel();
        labelNote = new javax.swing.JLabel();
        panelFurhterDates = new javax.swing.JPanel();
        labelFurtherDates = new javax.swing.JLabel();
        separatorFurhterDates = new javax.swing.JSeparator();
        labelMeeting = new javax.swing.JLabel();
        labelBusinessDate = new javax.swing.JLabel();
        labelCallOnCustomers = new javax.swing.JLabel();
        labelExhibition = new javax.swing.JLabel();
        labelPresentation = new javax.swing.JLabel();
        labelPrivate = new javax.swing.JLabel();
        labelProject = new javax.swing.JLabel();
        labelHoliday = new javax.swing.JLabel();
        colorSelectionBtnMeeting = new org.jdesktop.swingx.JXColorSelectionButton();
        colorSelectionBtnBusinessDate = new org.jdesktop.swingx.JXColorSelectionButton();
        colorSelectionBtnCallOnCustomers = new org.jdesktop.swingx.JXColorSelectionButton();
        colorSelectionBtnExhibition = new org.jdesktop.swingx.JXColorSelectionButton();
        colorSelectionBtnPresentation = new org.jdesktop.swingx.JXColorSelectionButton();
        colorSelectionBtnPrivate = new org.jdesktop.swingx.JXColorSelectionButton();
        colorSelectionBtnProject = new org.jdesktop.swingx.JXColorSelectionButton();
        colorSelectionBtnHoliday = new org.jdesktop.swingx.JXColorSelectionButton();
        panelFunctions = new javax.swing.JPanel();
        btnSave = new javax.swing.JButton();

        // Three resource bundles are used: this one only for the title, the DateDialog bundle for
        // the color panel's border and row texts, and the global bundle for the functions border
        // and Save text. ResourceBundle.getString throws MissingResourceException for an absent
        // key, so every key used here must exist in its bundle.
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("Modules/Dates/GUI/LanguageStrings");
        setTitle(bundle.getString("SCHEDULERSETTINGS"));
        // Only the opened event does any work. The other six callbacks are required by
        // InternalFrameListener and are left empty.
        addInternalFrameListener(new javax.swing.event.InternalFrameListener() {
            public void internalFrameActivated(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameClosed(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameClosing(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameDeactivated(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameDeiconified(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameIconified(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameOpened(javax.swing.event.InternalFrameEvent evt) {
                // Loading is deferred to this point, so the button list is built and the database
                // queried when the frame is opened rather than when it is constructed.
                formInternalFrameOpened(evt);
            }
        });
        java.util.ResourceBundle bundle1 = java.util.ResourceBundle.getBundle("Modules/Dates/GUI/DateDialog");
        panelSettings.setBorder(javax.swing.BorderFactory.createTitledBorder(bundle1.getString("PANEL_COLORSETTINGS_TEXT")));
        // One row and two columns: the grid gives the anniversary/simple-date panel and the
        // further-dates panel equal widths, whatever their own preferred widths are.
        panelSettings.setLayout(new java.awt.GridLayout(1, 2));

        // These button texts are not read anywhere in this class. The buttons matter only through
        // their background color.
        colorSelectionBtnBirthday.setText("jXColorSelectionButton1");

        colorSelectionBtnDayOfDeath.setText("jXColorSelectionButton2");

        colorSelectionBtnCompanyAnniversary.setText("jXColorSelectionButton3");

        colorSelectionBtnClubAnniversary.setText("jXColorSelectionButton4");

        colorSelectionBtnTelephoneCall.setText("jXColorSelectionButton5");

        colorSelectionBtnNote.setText("jXColorSelectionButton6");

        colorSelectionBtnDoctorsDate.setText("jXColorSelectionButton7");

        // The left column has two headed groups: four anniversary types under labelAnniversary and
        // three simple-date types under labelSimpleDates.
        labelAnniversary.setText(bundle1.getString("LABEL_ANNIVERSARIES_TEXT"));

        labelSimpleDates.setText(bundle1.getString("LABEL_SIMPLEDATES_TEXT"));

        labelBirthday.setText(bundle1.getString("BIRTHDAY"));

        labelDayOfDeath.setText(bundle1.getString("DAYOFDEATH"));

        labelCompanyAnniversary.setText(bundle1.getString("COMPANYANNIVERSARY"));

        labelClubAnniversary.setText(bundle1.getString("CLUBANNIVERSARY"));

        labelTelephoneCall.setText(bundle1.getString("TELEPHONECALL"));

        labelDoctorsDate.setText(bundle1.getString("DOCTORSAPPOINTMENT"));

        labelNote.setText(bundle1.getString("NOTE"));

        org.jdesktop.layout.GroupLayout panelAnniversayAndSingleDateLayout = new org.jdesktop.layout.GroupLayout(panelAnniversayAndSingleDate);
        panelAnniversayAndSingleDate.setLayout(panelAnniversayAndSingleDateLayout);
        // Horizontally each row is a label followed by a button. Labels start at 168 pixels and
        // may grow up to Short.MAX_VALUE, while buttons are fixed at 60 pixels, so any extra width
        // goes to the labels and the buttons stay in a right-hand column. Headers and separators
        // span the full width, which starts at 232 pixels.
        panelAnniversayAndSingleDateLayout.setHorizontalGroup(
            panelAnniversayAndSingleDateLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelAnniversayAndSingleDateLayout.createSequentialGroup()
                .addContainerGap()
                .add(panelAnniversayAndSingleDateLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, labelAnniversary, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 232, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, separatorAnniversary, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 232, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, labelSimpleDates, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 232, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, separatorSimpleDates, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 232, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, panelAnniversayAndSingleDateLayout.createSequentialGroup()
                        .add(panelAnniversayAndSingleDateLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                            .add(labelClubAnniversary, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 168, Short.MAX_VALUE)
                            .add(labelCompanyAnniversary, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 168, Short.MAX_VALUE)
                            .add(labelDayOfDeath, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 168, Short.MAX_VALUE)
                            .add(labelBirthday, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 168, Short.MAX_VALUE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(panelAnniversayAndSingleDateLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, colorSelectionBtnBirthday, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 60, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, colorSelectionBtnDayOfDeath, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 60, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, colorSelectionBtnCompanyAnniversary, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 60, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, colorSelectionBtnClubAnniversary, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 60, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, panelAnniversayAndSingleDateLayout.createSequentialGroup()
                        .add(panelAnniversayAndSingleDateLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                            .add(labelNote, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 168, Short.MAX_VALUE)
                            .add(labelDoctorsDate, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 168, Short.MAX_VALUE)
                            .add(labelTelephoneCall, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 168, Short.MAX_VALUE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(panelAnniversayAndSingleDateLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, colorSelectionBtnTelephoneCall, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 60, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, colorSelectionBtnDoctorsDate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 60, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, colorSelectionBtnNote, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 60, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
                .addContainerGap())
        );
        // Vertically the rows follow the label order, each label aligned to its button's baseline
        // and each button fixed at 19 pixels high. The anniversary separator is pinned to 2
        // pixels. The simple-dates separator uses -1, the value of GroupLayout.DEFAULT_SIZE, and
        // so takes its own preferred height. The final open gap collects any spare height below
        // the last row.
        panelAnniversayAndSingleDateLayout.setVerticalGroup(
            panelAnniversayAndSingleDateLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelAnniversayAndSingleDateLayout.createSequentialGroup()
                .addContainerGap()
                .add(labelAnniversary)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(separatorAnniversary, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(panelAnniversayAndSingleDateLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(colorSelectionBtnBirthday, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(labelBirthday))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(panelAnniversayAndSingleDateLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(colorSelectionBtnDayOfDeath, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(labelDayOfDeath))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(panelAnniversayAndSingleDateLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(colorSelectionBtnCompanyAnniversary, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(labelCompanyAnniversary))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(panelAnniversayAndSingleDateLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(colorSelectionBtnClubAnniversary, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(labelClubAnniversary))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(labelSimpleDates)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(separatorSimpleDates, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(panelAnniversayAndSingleDateLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(colorSelectionBtnTelephoneCall, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(labelTelephoneCall))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(panelAnniversayAndSingleDateLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(colorSelectionBtnDoctorsDate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(labelDoctorsDate))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(panelAnniversayAndSingleDateLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(colorSelectionBtnNote, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(labelNote))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Added first, so this panel fills the left cell of the 1×2 grid.
        panelSettings.add(panelAnniversayAndSingleDate);

        // The right column lists eight further appointment types under a single header.
        labelFurtherDates.setText(bundle1.getString("LABEL_FURHTERDATES_TEXT"));

        labelMeeting.setText(bundle1.getString("MEETING"));

        labelBusinessDate.setText(bundle1.getString("BUSINESSAPPOINTMENT"));

        labelCallOnCustomers.setText(bundle1.getString("CALLONCUSTOMERS"));

        labelExhibition.setText(bundle1.getString("EXHIBITION"));

        labelPresentation.setText(bundle1.getString("PRESENTATION"));

        labelPrivate.setText(bundle1.getString("PRIVATE"));

        labelProject.setText(bundle1.getString("PROJECT"));

        labelHoliday.setText(bundle1.getString("HOLIDAY"));

        colorSelectionBtnMeeting.setText("jXColorSelectionButton8");

        colorSelectionBtnBusinessDate.setText("jXColorSelectionButton9");

        colorSelectionBtnCallOnCustomers.setText("jXColorSelectionButton12");

        colorSelectionBtnExhibition.setText("jXColorSelectionButton13");

        colorSelectionBtnPresentation.setText("jXColorSelectionButton10");

        colorSelectionBtnPrivate.setText("jXColorSelectionButton14");

        colorSelectionBtnProject.setText("jXColorSelectionButton11");

        colorSelectionBtnHoliday.setText("jXColorSelectionButton15");

        org.jdesktop.layout.GroupLayout panelFurhterDatesLayout = new org.jdesktop.layout.GroupLayout(panelFurhterDates);
        panelFurhterDates.setLayout(panelFurhterDatesLayout);
        // Same scheme as the left column: eight labels stretch from 168 pixels and eight 60-pixel
        // buttons stay aligned on the right.
        panelFurhterDatesLayout.setHorizontalGroup(
            panelFurhterDatesLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelFurhterDatesLayout.createSequentialGroup()
                .addContainerGap()
                .add(panelFurhterDatesLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(separatorFurhterDates, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 232, Short.MAX_VALUE)
                    .add(labelFurtherDates, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 232, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, panelFurhterDatesLayout.createSequentialGroup()
                        .add(panelFurhterDatesLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                            .add(labelHoliday, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 168, Short.MAX_VALUE)
                            .add(labelProject, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 168, Short.MAX_VALUE)
                            .add(labelPrivate, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 168, Short.MAX_VALUE)
                            .add(labelPresentation, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 168, Short.MAX_VALUE)
                            .add(labelExhibition, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 168, Short.MAX_VALUE)
                            .add(labelCallOnCustomers, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 168, Short.MAX_VALUE)
                            .add(labelBusinessDate, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 168, Short.MAX_VALUE)
                            .add(labelMeeting, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 168, Short.MAX_VALUE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(panelFurhterDatesLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, colorSelectionBtnMeeting, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 60, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, colorSelectionBtnBusinessDate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 60, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, colorSelectionBtnCallOnCustomers, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 60, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, colorSelectionBtnExhibition, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 60, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, colorSelectionBtnPresentation, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 60, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, colorSelectionBtnPrivate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 60, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, colorSelectionBtnProject, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 60, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, colorSelectionBtnHoliday, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 60, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
                .addContainerGap())
        );
        // Eight baseline-aligned rows of 19-pixel buttons. The trailing gap keeps at least 14
        // pixels below the last row and absorbs any extra height.
        panelFurhterDatesLayout.setVerticalGroup(
            panelFurhterDatesLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelFurhterDatesLayout.createSequentialGroup()
                .addContainerGap()
                .add(labelFurtherDates)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(separatorFurhterDates, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(panelFurhterDatesLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(colorSelectionBtnMeeting, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(labelMeeting))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(panelFurhterDatesLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(colorSelectionBtnBusinessDate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(labelBusinessDate))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(panelFurhterDatesLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(colorSelectionBtnCallOnCustomers, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(labelCallOnCustomers))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(panelFurhterDatesLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(colorSelectionBtnExhibition, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(labelExhibition))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(panelFurhterDatesLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(colorSelectionBtnPresentation, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(labelPresentation))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(panelFurhterDatesLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(colorSelectionBtnPrivate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(labelPrivate))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(panelFurhterDatesLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(colorSelectionBtnProject, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(labelProject))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(panelFurhterDatesLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(colorSelectionBtnHoliday, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(labelHoliday))
                .addContainerGap(14, Short.MAX_VALUE))
        );
        // Second component added, so it takes the right grid cell.
        panelSettings.add(panelFurhterDates);

        java.util.ResourceBundle bundle2 = java.util.ResourceBundle.getBundle("Tools/GlobalLanguageStrings");
        panelFunctions.setBorder(javax.swing.BorderFactory.createTitledBorder(bundle2.getString("FUNCTIONS")));
        // The leading slash makes getResource look the icon up from the classpath root, not
        // relative to this class's package.
        btnSave.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/speichern.png")));
        btnSave.setText(bundle2.getString("SAVE"));
        btnSave.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        // The listener only forwards to btnSaveActionPerformed, which does the pairing and
        // storing.
        btnSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSaveActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout panelFunctionsLayout = new org.jdesktop.layout.GroupLayout(panelFunctions);
        panelFunctions.setLayout(panelFunctionsLayout);
        // The Save button is fixed at 120 pixels. The trailing gap lets the functions panel widen
        // without stretching the button.
        panelFunctionsLayout.setHorizontalGroup(
            panelFunctionsLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelFunctionsLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnSave, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 120, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        panelFunctionsLayout.setVerticalGroup(
            panelFunctionsLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelFunctionsLayout.createSequentialGroup()
                .add(btnSave)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        org.jdesktop.layout.GroupLayout panelBackgroundLayout = new org.jdesktop.layout.GroupLayout(panelBackground);
        panelBackground.setLayout(panelBackgroundLayout);
        // panelSettings starts at 516 pixels and takes all extra width, while panelFunctions stays
        // at its preferred size on the right.
        panelBackgroundLayout.setHorizontalGroup(
            panelBackgroundLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelBackgroundLayout.createSequentialGroup()
                .addContainerGap()
                .add(panelSettings, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 516, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(panelFunctions, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        // Both panels are top-aligned at their preferred heights, with at least 15 pixels left
        // below them.
        panelBackgroundLayout.setVerticalGroup(
            panelBackgroundLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelBackgroundLayout.createSequentialGroup()
                .addContainerGap()
                .add(panelBackgroundLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(panelSettings, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(panelFunctions, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(15, Short.MAX_VALUE))
        );
        // Wrapping panelBackground in the scroll pane lets the frame be sized smaller than the
        // form, showing scroll bars instead of clipping the rows.
        scrollPanePanelBackground.setViewportView(panelBackground);

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The content pane holds only the scroll pane, which prefers 698 pixels of width and grows
        // with the frame.
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(scrollPanePanelBackground, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 698, Short.MAX_VALUE)
        );
        // The preferred height is 303 pixels, again growing with the frame.
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(scrollPanePanelBackground, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 303, Short.MAX_VALUE)
        );
        // pack() sizes the frame to the preferred sizes above. It must run after every layout
        // group has been set.
        pack();
    }//GEN-END:initComponents

    /**
     * Initialize the color selection button list
     */
    private void init(){
        // The buttons are added in alphabetical order of their field suffix, and the save loop
        // assumes the type-name list from SchedulerFunctions follows this same order. For example,
        // if that list began with the business type, the birthday button's color would be stored
        // under the business type.
        colorSelectionBtnList.add(colorSelectionBtnBirthday);
        colorSelectionBtnList.add(colorSelectionBtnBusinessDate);
        colorSelectionBtnList.add(colorSelectionBtnCallOnCustomers);
        colorSelectionBtnList.add(colorSelectionBtnClubAnniversary);
        colorSelectionBtnList.add(colorSelectionBtnCompanyAnniversary);
        colorSelectionBtnList.add(colorSelectionBtnDayOfDeath);
        colorSelectionBtnList.add(colorSelectionBtnDoctorsDate);
        colorSelectionBtnList.add(colorSelectionBtnExhibition);
        colorSelectionBtnList.add(colorSelectionBtnHoliday);
        colorSelectionBtnList.add(colorSelectionBtnMeeting);
        colorSelectionBtnList.add(colorSelectionBtnNote);
        colorSelectionBtnList.add(colorSelectionBtnPresentation);
        colorSelectionBtnList.add(colorSelectionBtnPrivate);
        colorSelectionBtnList.add(colorSelectionBtnProject);
        colorSelectionBtnList.add(colorSelectionBtnTelephoneCall);

        // Replaces the empty list created at the field declaration. This must happen before any
        // save, or the pairing loop has no type names.
        typeOfDateAppellationList = SchedulerFunctions.getTypeOfDateAppellationList();
        // Colors are loaded after the list is built. getColorSettings() still sets each button
        // directly and does not use colorSelectionBtnList.
        getColorSettings();

        // A HelpDescriptionListener is constructed with this frame as its argument. The reference
        // is not kept here.
        new HelpDescriptionListener(this);
    }

    /**
     * Load the color settings for a user / if no settings
     * are defined for a user load the global default color settings
     */
    private void getColorSettings(){
        // The work is done on the object returned by copy() on Main's DBAccess. That one object
        // runs both queries in turn, and the first query's row is read before the second statement
        // is set.
        DBAccess dbAccess = Main.getDBAccess().copy();
        // Fallback id: if the user has no row in date_colorsettings, the rows stored under user 1
        // are loaded instead.
        int tmpUserId = 1;
        // The first query only checks whether the user has any color rows. userId is an int, so
        // the concatenated text is a plain number.
        dbAccess.setSqlStmt("SELECT userid "
                + "FROM date_colorsettings "
                + "WHERE userId = " + userId);
        dbAccess.execSql();
        // With userId 7 and at least one row for user 7, tmpUserId becomes 7. With no rows, next()
        // is false and tmpUserId stays 1. Duplicate rows make no difference, because only the
        // first row is read.
        if (dbAccess.next()){
            // The userid column of that row equals userId, since the WHERE clause selected it.
            tmpUserId = dbAccess.resInt("userid");
        }
        // The second query fetches every color row of the chosen user, one row per type name.
        dbAccess.setSqlStmt("SELECT * "
                + "FROM date_colorsettings "
                + "WHERE userId = " + tmpUserId);
        dbAccess.execSql();
        // The static map is cleared first, so types without a row for the chosen user end up with
        // no entry. Otherwise they would keep a color from an earlier load or save.
        SchedulerSettings.getColorForTypeOfDateList().clear();
        // Each row adds one type-to-color entry. A repeated type name overwrites the earlier
        // entry, so the last row returned wins.
        while(dbAccess.next()){
            String typeOfDateAppellation = dbAccess.resString("typeofdateappellation");
            int colorRgb = dbAccess.resInt("colorrgb");
            // Color(int) takes red from bits 16–23, green from bits 8–15 and blue from bits 0–7,
            // and ignores the top byte, so the color is opaque. For example, a stored 16711680
            // (0xFF0000) gives pure red.
            Color color = new Color(colorRgb);
            SchedulerSettings.getColorForTypeOfDateList().put(typeOfDateAppellation, color);
        }
        // map is the same object the getter returns on the following lines; each Appointment type
        // constant looks up its color there. A type with no entry yields null, and Swing treats a
        // null background as inheriting the parent's background.
        HashMap<String, Color> map = SchedulerSettings.getColorForTypeOfDateList();
        colorSelectionBtnBirthday.setBackground(map.get(Appointment.birthdayType));
        colorSelectionBtnBusinessDate.setBackground(SchedulerSettings.getColorForTypeOfDateList().get(Appointment.businessType));
        colorSelectionBtnCallOnCustomers.setBackground(SchedulerSettings.getColorForTypeOfDateList().get(Appointment.callOnCustomersType));
        colorSelectionBtnClubAnniversary.setBackground(SchedulerSettings.getColorForTypeOfDateList().get(Appointment.clubAnniversaryType));
        colorSelectionBtnCompanyAnniversary.setBackground(SchedulerSettings.getColorForTypeOfDateList().get(Appointment.companyAnniversaryType));
        colorSelectionBtnDayOfDeath.setBackground(SchedulerSettings.getColorForTypeOfDateList().get(Appointment.dayOfDeathType));
        colorSelectionBtnDoctorsDate.setBackground(SchedulerSettings.getColorForTypeOfDateList().get(Appointment.doctorType));
        colorSelectionBtnExhibition.setBackground(SchedulerSettings.getColorForTypeOfDateList().get(Appointment.exhibitionType));
        colorSelectionBtnHoliday.setBackground(SchedulerSettings.getColorForTypeOfDateList().get(Appointment.holidayType));
        colorSelectionBtnMeeting.setBackground(SchedulerSettings.getColorForTypeOfDateList().get(Appointment.meetingType));
        colorSelectionBtnNote.setBackground(SchedulerSettings.getColorForTypeOfDateList().get(Appointment.noteType));
        colorSelectionBtnPresentation.setBackground(SchedulerSettings.getColorForTypeOfDateList().get(Appointment.presentationType));
        colorSelectionBtnPrivate.setBackground(SchedulerSettings.getColorForTypeOfDateList().get(Appointment.privateType));
        colorSelectionBtnProject.setBackground(SchedulerSettings.getColorForTypeOfDateList().get(Appointment.projectType));
        colorSelectionBtnTelephoneCall.setBackground(SchedulerSettings.getColorForTypeOfDateList().get(Appointment.telephoneType));
    }
    
    /**
     * Rebuilds the in-memory colors from the buttons and hands each type/color pair on for
     * storage, in button-list order.
     */
    private void btnSaveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSaveActionPerformed
        // The loop is driven by the button list, and the type-name iterator is advanced in step
        // with it, so both lists are consumed strictly by position.
        Iterator iteratorColorSelectionList = colorSelectionBtnList.iterator();
        Iterator iteratorTypeOfDateAppellationList = typeOfDateAppellationList.iterator();
        // The static map is emptied and then rebuilt only from the buttons, so after saving it
        // holds exactly the type names paired here. If this ran before init(), the loop would not
        // run and the map would stay empty.
        SchedulerSettings.getColorForTypeOfDateList().clear();
        while (iteratorColorSelectionList.hasNext()){
            // The type-name list must be at least as long as the fifteen-button list, because
            // next() is called here without a check. Any surplus type names are never reached.
            String typeOfDateAppellation = (String)iteratorTypeOfDateAppellationList.next();
            // The color saved is whatever background the button carries at this moment, as last
            // set on it.
            Color color = ((org.jdesktop.swingx.JXColorSelectionButton)iteratorColorSelectionList.next()).getBackground();
            // Updating the in-memory map lets code that reads it see the new color without calling
            // getColorSettings() again.
            SchedulerSettings.getColorForTypeOfDateList().put(typeOfDateAppellation, color);
            // Each pair is stored under this dialog's userId, not tmpUserId, even when the colors
            // shown were loaded from user 1's fallback rows.
            SchedulerFunctions.saveColorSetting(typeOfDateAppellation, color, userId);
        }
    }//GEN-LAST:event_btnSaveActionPerformed
    
    /**
     * This is the only caller of init(). It is wired to the opened event in initComponents().
     */
    private void formInternalFrameOpened(javax.swing.event.InternalFrameEvent evt) {//GEN-FIRST:event_formInternalFrameOpened
        init();
    }//GEN-LAST:event_formInternalFrameOpened
    
    // Methods required by the InternalFrameInit interface
    public void updateInternalFrame() {
    }

    /**
     * Empty: the dialog takes its DBAccess from Main in getColorSettings(), so a DBAccess passed
     * here is ignored.
     */
    public void setDBAccess(DBAccess dbAccess) {
    }

    /**
     * Empty, so the write flag has no effect and the Save button is never disabled by it.
     */
    public void setAccessRight(boolean write) {
    }

    // Methods required by the DialogCommunication interface

    public void setTransmitter(DialogCommunication transmitter) {
    }

    /**
     * Empty: data sent to this dialog is dropped, and so is the transmitter passed to
     * setTransmitter.
     */
    public void receiveData(String type, Object data) {
    }

}
