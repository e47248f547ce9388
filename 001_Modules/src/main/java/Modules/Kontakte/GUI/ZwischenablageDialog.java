/*
 * Shows a modal, borderless dialog that turns pasted text into a new contact. The text is split
 * into non-empty lines, and each line gets a row bean that is kept both in liste and in
 * p_container at the same index. trennen splits one row into two rows at that position. The save
 * buttons pass the rows and the entered customer number to ZwischenablageFunktionen.auswerten.
 * They record the resulting contact id and then hide the dialog, which ends the modal wait. The
 * caller reads updateTable, getIdKontakt and getOpenIdKontakt after the constructor returns.
 */
package Modules.Kontakte.GUI;

import Desktop.MFrame;

import Layouts.VerticalLayout;

import Modules.Kontakte.Control.DoppelEintragFunktionen;
import Modules.Kontakte.Control.ZwischenablageFunktionen;

import Tools.Dialoge.AutoNumDialog;
import Tools.ToolClass;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.border.Border;

import org.jdesktop.swingx.JXTitledPanel;

public class ZwischenablageDialog extends JDialog {

    /**
     * Takes its text from the clipboard. Because the dialog is modal and init shows it, this
     * constructor returns only after the dialog has been hidden.
     */
    public ZwischenablageDialog() {
        super(MFrame.getInstance(), true);
        initComponents();
        init(null);
    }

    /**
     * Uses the given text instead of the clipboard; passing null falls back to the clipboard, as
     * in the other constructor.
     */
    public ZwischenablageDialog(String text) {
        super(MFrame.getInstance(), true);
        initComponents();
        init(text);
    }

    private void init(String text) {

        if (text == null) {
            text = ToolClass.pasteStringFromClipboard();
        }

        // Without text the dialog is never shown. liste stays null, and the getters return their
        // defaults: false, 0 and 0.
        if (text == null) {
            return;
        }

        text = text.trim();

        // Trimmed input must be 3 to 1000 characters long; otherwise the dialog returns without
        // showing, just as for missing text.
        if (text.length() < 3 || text.length() > 1000) {
            return;
        }

        text = text.trim();
        // Example: "Max\n\nStr 1" splits into "Max", "" and "Str 1". The empty middle line is
        // skipped below, so two rows are created.
        String[] parts = text.split("\n");

        liste = new ArrayList<>();

        for (String s : parts) {
            // Trimming each line also removes a trailing "\r" left over from Windows line breaks,
            // because the split is only on "\n".
            s = s.trim();
            if (s.isEmpty()) {
                continue;
            }
            BeanZwischenablageZordnen b = new BeanZwischenablageZordnen(s, this);
            p_container.add(b);
            liste.add(b);
        }
        // A null argument centers the dialog on the screen. setVisible blocks here until one of
        // the buttons hides the dialog.
        setLocationRelativeTo(null);
        setVisible(true);
    }

    private void initComponents() {

        p_main = new JXTitledPanel();
        sp_container = new JScrollPane();
        p_container = new JPanel();
        b_abbrechen = new JButton();
        b_ok = new JButton();
        b_save_edit = new JButton();
        l_nr = new JLabel();
        e_nr = new JTextField();
        b_kundennr_generieren = new JButton();

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // The window has no title bar, so the title shown comes from the JXTitledPanel. The
        // 3-pixel black line border below outlines the window.
        setUndecorated(true);

        p_main.setTitle("Kontakt einfügen");
        Border border1 = BorderFactory.createLineBorder(new Color(0, 0, 0), 3);
        p_main.setBorder(border1);

        p_container.setLayout(new VerticalLayout());
        sp_container.setViewportView(p_container);

        b_abbrechen.setIcon(new ImageIcon(getClass().getResource("/smp1/abbrechen.png"))); // NOI18N
        b_abbrechen.setText("Abbrechen");
        b_abbrechen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_abbrechenActionPerformed(evt);
            }
        });

        b_ok.setIcon(new ImageIcon(getClass().getResource("/smp1/speichern.png"))); // NOI18N
        b_ok.setText("Speichern und Schließen");
        b_ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_okActionPerformed(evt);
            }
        });

        b_save_edit.setIcon(new ImageIcon(getClass().getResource("/smp1/speichern.png"))); // NOI18N
        b_save_edit.setText("Speichern und weiterbearbeiten");
        b_save_edit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_save_editActionPerformed(evt);
            }
        });

        l_nr.setText("Kunden-Nr.");

        b_kundennr_generieren.setIcon(new ImageIcon(getClass().getResource("/ico/rechner16.png"))); // NOI18N
        b_kundennr_generieren.setToolTipText("<html>\n<b>Linksklick</b> generiert eine neue Nr.<br>\n<b>Rechtsklick</b> öffnet die Nummerierungs-Einstellungen\n</html>");
        b_kundennr_generieren.setFocusable(false);
        b_kundennr_generieren.setMargin(new Insets(2, 10, 2, 10));
        b_kundennr_generieren.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                b_kundennr_generierenMousePressed(evt);
            }
        });

        GroupLayout p_mainLayout = new GroupLayout(p_main.getContentContainer());
        p_main.getContentContainer().setLayout(p_mainLayout);
        p_mainLayout.setHorizontalGroup(
                p_mainLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, p_mainLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(p_mainLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                .addComponent(sp_container, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 700, Short.MAX_VALUE)
                                .addGroup(p_mainLayout.createSequentialGroup()
                                        .addComponent(b_abbrechen, GroupLayout.PREFERRED_SIZE, 145, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 122, Short.MAX_VALUE)
                                        .addComponent(b_save_edit, GroupLayout.PREFERRED_SIZE, 237, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(b_ok, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE))
                                .addGroup(GroupLayout.Alignment.LEADING, p_mainLayout.createSequentialGroup()
                                        .addComponent(l_nr)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(e_nr, GroupLayout.PREFERRED_SIZE, 192, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(b_kundennr_generieren)))
                        .addContainerGap())
        );
        // Vertically: the number row sits on top, the row list has a fixed height of 410 pixels,
        // and the buttons are below.
        p_mainLayout.setVerticalGroup(
                p_mainLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, p_mainLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(p_mainLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                .addComponent(b_kundennr_generieren)
                                .addComponent(e_nr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(l_nr))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(sp_container, GroupLayout.PREFERRED_SIZE, 410, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(p_mainLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(b_save_edit, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
                                .addGroup(p_mainLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(b_abbrechen, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(b_ok, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)))
                        .addContainerGap())
        );

        // Axis 1 is the vertical axis, so cancel and "save and close" get the same height.
        p_mainLayout.linkSize(1, new Component[]{b_abbrechen, b_ok});

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(p_main, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(p_main, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // Packing happens before init adds any rows. The fixed list height keeps the dialog size
        // when rows are added later.
        pack();
    }

    /**
     * Splits a row into two rows. The remainder returned by the bean becomes a new row inserted
     * directly after it. A null remainder leaves the list unchanged.
     */
    public void trennen(BeanZwischenablageZordnen b) {
        String s = b.trennen();
        if (s == null) {
            return;
        }

        BeanZwischenablageZordnen bNeu = new BeanZwischenablageZordnen(s, this);

        // The new row goes to the same index in liste and in p_container. This works because the
        // container holds only row beans, added in the same order as the list; adding any other
        // component to p_container would break this alignment.
        int posAlt = liste.indexOf(b);
        liste.add(posAlt + 1, bNeu);
        p_container.add(bNeu, posAlt + 1);

        // When the original row has selection 13 and the new row still has 0, the new row is set
        // to 14.
        if (b.getSelectionId() == 13 && bNeu.getSelectionId() == 0) {
            bNeu.setSelection(14);
        }

        // Forces the container to lay out and repaint so the inserted row appears.
        p_container.updateUI();
    }

    private void b_okActionPerformed(ActionEvent evt) {
        // auswerten returns the id of the saved contact. Only a positive id marks the table for
        // refresh.
        idKontakt = ZwischenablageFunktionen.auswerten(liste, e_nr.getText());
        if (idKontakt > 0) {
            updateTable = true;
        }

        // checkId runs even when the returned id is 0 or negative.
        DoppelEintragFunktionen.checkId(idKontakt);
        // Hiding the dialog releases the constructor's modal setVisible call. The dialog is only
        // hidden here, not disposed.
        setVisible(false);
    }

    /**
     * True only after a save button produced a positive contact id. Cancel, or input that was
     * rejected before the dialog was shown, leaves it false.
     */
    public boolean updateTable() {
        return this.updateTable;
    }

    private void b_abbrechenActionPerformed(ActionEvent evt) {
        // Cancel leaves all result fields unchanged, so the caller sees false and 0.
        setVisible(false);
    }

    private void b_save_editActionPerformed(ActionEvent evt) {
        idKontakt = ZwischenablageFunktionen.auswerten(liste, e_nr.getText());
        if (idKontakt > 0) {
            updateTable = true;
        }

        DoppelEintragFunktionen.checkId(idKontakt);
        // Unlike "save and close", this also records the id to open next. It is recorded even when
        // the id is 0 or negative.
        open_id_kontakt = idKontakt;
        setVisible(false);
    }

    private void b_kundennr_generierenMousePressed(MouseEvent evt) {
        // A right click opens the numbering settings, passing the label text. Any other button
        // generates a new number into e_nr. Both use the same numbering key.
        if (evt.getButton() == MouseEvent.BUTTON3) {
            AutoNumDialog.open(b_kundennr_generieren, "AUTONUM_KONTAKT-NR", l_nr.getText());
        } else {
            AutoNumDialog.generiereNr("AUTONUM_KONTAKT-NR", e_nr);
        }
    }

    /**
     * Non-zero only after "save and continue editing" returned a non-zero id.
     */
    public int getOpenIdKontakt() {
        return open_id_kontakt;
    }

    /**
     * Result of the last save, or 0 if no save button was used.
     */
    public int getIdKontakt() {
        return idKontakt;
    }
    // Variablendeklaration

    private boolean updateTable = false;
    private int open_id_kontakt;
    private int idKontakt;
    private JButton b_abbrechen;
    private JButton b_kundennr_generieren;
    private JButton b_ok;
    private JButton b_save_edit;
    private JTextField e_nr;
    private JLabel l_nr;
    private JPanel p_container;
    private JXTitledPanel p_main;
    private JScrollPane sp_container;
    /**
     * Row beans in display order. The list is null when init returns before creating it.
     */
    private ArrayList<BeanZwischenablageZordnen> liste;
    // Ende Variablendeklaration
}
