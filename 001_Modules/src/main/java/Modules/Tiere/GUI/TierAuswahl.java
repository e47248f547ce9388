/*
 * Modal start-up dialog where the user picks an animal species and, if wanted, their own words for
 * the three sexes, then hands the choice to TierFunktionen. The constructor builds and packs the
 * widgets. The species list is filled only when the window first opens. The OK handler writes the
 * selection and any non-empty labels into static fields of TierFunktionen, saves them, calls
 * TierFunktionen.init and hides the dialog. Because the dialog is modal, the code that shows it is
 * blocked until OK hides it, while Cancel never returns but ends the whole process.
 */
package Modules.Tiere.GUI;

import Desktop.MFrame;

import Layouts.FormularLayout;

import Modules.Tiere.Control.TierFunktionen;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

/**
 * Dialog, in dem eine Tierart ausgewählt werden kann.
 */
public class TierAuswahl extends JDialog {

    /**
     * The dialog is modal with the main frame as owner, so setVisible(true) blocks the caller
     * until btnOK hides the dialog again.
     */
    public TierAuswahl() {
        super( MFrame.getInstance(), true);
        initComponents();
        // This runs after initComponents, whose pack() has already fixed the size, so the null
        // argument centres the finished dialog on the screen.
        setLocationRelativeTo(null);
    }

    /**
     * Creates every widget, wires the two buttons and the window-open hook, and arranges
     * everything on one bordered panel with GroupLayout. The res field is already set here,
     * because field initialisers run before the constructor body.
     */
    private void initComponents()
    {
        panel = new JPanel();
        l_title = new JLabel();
        jSeparator1 = new JSeparator();
        cb_tierart = new JComboBox();
        l_tierart = new JLabel();
        btnCancel = new JButton();
        btnOK = new JButton();
        cb_immer_tierart = new JCheckBox();
        pBezeichnungen = new JPanel();
        lMaennlich = new JLabel();
        e_name_maennlich = new JTextField();
        lWeiblich = new JLabel();
        e_name_weiblich = new JTextField();
        lUnbekannt = new JLabel();
        eUnbekannt = new JTextField();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setAlwaysOnTop(true);
        // Without a title bar the window has no decorations to close it by, so the two buttons are
        // the way out; the thick black line border on panel is the only visible edge.
        setUndecorated(true);
        // The species list is loaded on windowOpened rather than here, so the combo box stays
        // empty until the dialog is first shown.
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowOpened(java.awt.event.WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        panel.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0), 3));

        l_title.setFont(new java.awt.Font("Tahoma", 1, 14));
        l_title.setText(res.getString("Tierartauswahl"));

        // Twenty visible rows show most of the 23 species without scrolling.
        cb_tierart.setMaximumRowCount(20);

        l_tierart.setText( res.getString("Tierart") );

        btnCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/abbrechen.png")));
        btnCancel.setText( res.getString( "Programm_beenden"));
        btnCancel.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });

        btnOK.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/ok.png")));
        btnOK.setText( res.getString( "OK") );
        btnOK.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnOKActionPerformed(evt);
            }
        });

        cb_immer_tierart.setText("Immer mit dieser Tierart starten");
        cb_immer_tierart.setFocusable(false);

        pBezeichnungen.setBorder(javax.swing.BorderFactory.createTitledBorder("alternative Bezeichnungen f\u00fcr das Geschlecht bei dieser Tierart (optional)"));
        FormularLayout formularLayout1 = new FormularLayout();
        formularLayout1.setLabelWidth(190);
        pBezeichnungen.setLayout(formularLayout1);

        lMaennlich.setHorizontalAlignment(SwingConstants.RIGHT);
        lMaennlich.setText("statt \"m\u00e4nnlich\"");
        // Each label is added directly before its text field; the three pairs hold the optional
        // replacement words for male, female and unknown.
        pBezeichnungen.add(lMaennlich);
        pBezeichnungen.add(e_name_maennlich);

        lWeiblich.setHorizontalAlignment(SwingConstants.RIGHT);
        lWeiblich.setText("statt \"weiblich\"");
        pBezeichnungen.add(lWeiblich);
        pBezeichnungen.add(e_name_weiblich);

        lUnbekannt.setHorizontalAlignment(SwingConstants.RIGHT);
        lUnbekannt.setText("statt \"unbekannt\"");
        pBezeichnungen.add(lUnbekannt);
        pBezeichnungen.add(eUnbekannt);

        GroupLayout panelLayout = new GroupLayout(panel);
        panel.setLayout(panelLayout);
        // Horizontally, the title and separator span the width and the label panel fills a row.
        // The right-hand column holds cb_tierart, the checkbox and btnCancel, while btnOK and the
        // species label sit to their left.
        panelLayout.setHorizontalGroup(
            panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(panelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(l_title)
                .addContainerGap(320, Short.MAX_VALUE))

            .addComponent(jSeparator1, GroupLayout.DEFAULT_SIZE, 465, Short.MAX_VALUE)

            .addGroup(panelLayout.createSequentialGroup()
                .addGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)

                    .addGroup(GroupLayout.Alignment.LEADING, panelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(pBezeichnungen, GroupLayout.DEFAULT_SIZE, 445, Short.MAX_VALUE))

                    .addGroup(GroupLayout.Alignment.LEADING, panelLayout.createSequentialGroup()

                        .addGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addGroup(panelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(btnOK, GroupLayout.PREFERRED_SIZE, 203, GroupLayout.PREFERRED_SIZE))
                            .addGroup(GroupLayout.Alignment.LEADING, panelLayout.createSequentialGroup()
                                .addGap(181, 181, 181)
                                .addComponent(l_tierart)))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)

                        .addGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(btnCancel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(cb_immer_tierart)
                            .addComponent(cb_tierart, 0, 201, Short.MAX_VALUE))))
                .addContainerGap())
        );
        // Vertically the order is title, an 18-pixel gap, separator, the species row, checkbox,
        // the 165-pixel label panel, a stretchable gap of at least 31 pixels, then both buttons on
        // one baseline.
        panelLayout.setVerticalGroup(
            panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(panelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(l_title)
                .addGap(18, 18, 18)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(l_tierart)
                    .addComponent(cb_tierart, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cb_immer_tierart)
                .addGap(18, 18, 18)
                .addComponent(pBezeichnungen, GroupLayout.PREFERRED_SIZE, 165, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 31, Short.MAX_VALUE)
                .addGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(btnCancel)
                    .addComponent(btnOK))
                .addContainerGap())
        );

        getContentPane().add(panel, BorderLayout.CENTER);

        pack();
    }

    /**
     * Leaves the program entirely with exit status 0; nothing chosen in the dialog is stored.
     */
    private void btnCancelActionPerformed(ActionEvent evt) {
        System.exit(0);
    }

    /**
     * Applies the choice in a fixed order: species first, then the optional default, then the
     * labels, and TierFunktionen.init last, after TIERART and any new label fields have been
     * assigned. For example, choosing Katze with only the female field set to Kätzin stores Kätzin
     * for Katze, leaves the male and unknown labels at their current values, and then initialises
     * with Katze.
     */
    private void btnOKActionPerformed(ActionEvent evt) {

        // DefaultComboBoxModel selects the first element added, so without any user action this is
        // Hund.
        String tierArt = (String)cb_tierart.getSelectedItem();

        TierFunktionen.TIERART = tierArt;

        // The default species is saved only when the checkbox is ticked; TIERART is set either
        // way.
        if ( cb_immer_tierart.isSelected() ) {
            TierFunktionen.saveDefaultTierart(tierArt);
        }

        String maennlich = e_name_maennlich.getText();
        String weiblich = e_name_weiblich.getText();
        String unbekannt = eUnbekannt.getText();

           // An empty field leaves both the static label and the stored value untouched, so blank
           // entries never overwrite an earlier word. Text made only of spaces is not empty and is
           // stored.
           if (!maennlich.isEmpty()) {
            TierFunktionen.BEZEICHNUNG_MAENNLICH = maennlich;
            TierFunktionen.saveBezeichnungMaennlichesTier(tierArt, maennlich);
           }
           if (!weiblich.isEmpty()) {
            TierFunktionen.BEZEICHNUNG_WEIBLICH = weiblich;
            TierFunktionen.saveBezeichnungWeiblichesTier(tierArt, weiblich);
           }
           if (!unbekannt.isEmpty()) {
            TierFunktionen.BEZEICHNUNG_UNBEKANNT = unbekannt;
            TierFunktionen.saveBezeichnungUnbekanntesGeschlechtTier(tierArt, unbekannt);

           }

        TierFunktionen.init(tierArt);

        // Hiding rather than disposing ends the caller's modal wait.
        setVisible(false);
    }

    /**
     * Builds a fresh model holding a fixed list of 23 species in display order and replaces the
     * combo's model. The strings added here are exactly what btnOK passes on as the species.
     */
    private void formWindowOpened(WindowEvent evt) {

        DefaultComboBoxModel dcm = new DefaultComboBoxModel();

        dcm.addElement("Hund");
        dcm.addElement("Katze");
        dcm.addElement("Pferd");
        dcm.addElement("Rind");
        dcm.addElement("Schaf");
        dcm.addElement("Ziege");
        dcm.addElement("Schwein");
        dcm.addElement("Kaninchen");
        dcm.addElement("Hamster");
        dcm.addElement("Meerschweinchen");
        dcm.addElement("Frettchen");
        dcm.addElement("Chinchilla");
        dcm.addElement("Maus");
        dcm.addElement("Ratte");
        dcm.addElement("Sonstige S\u00e4ugetiere");
        dcm.addElement("Taube");
        dcm.addElement("Brieftaube");
        dcm.addElement("Ziervogel");
        dcm.addElement("Rassegefl\u00fcgel");
        dcm.addElement("Sonstige Gefl\u00fcgel");
        dcm.addElement("Schlangen");
        dcm.addElement("Schlangen (Ovoviviparie)");
        dcm.addElement("Sonstige Reptilien");

        cb_tierart.setModel(dcm);
    }

    private JButton btnCancel;
    private JButton btnOK;
    private JCheckBox cb_immer_tierart;
    private JComboBox cb_tierart;
    private JTextField eUnbekannt;
    private JTextField e_name_maennlich;
    private JTextField e_name_weiblich;
    private JSeparator jSeparator1;
    private JLabel lMaennlich;
    private JLabel lUnbekannt;
    private JLabel lWeiblich;
    private JLabel l_tierart;
    private JLabel l_title;
    private JPanel pBezeichnungen;
    private JPanel panel;

    /**
     * The title, the species label and the button texts are looked up in this bundle; a missing
     * key makes getString throw while the dialog is being constructed.
     */
    private ResourceBundle res = ResourceBundle.getBundle("Modules/Tiere/GUI/TiereStrings");
}
