/*
 * Edits a single tire storage record in a modal dialog without a title bar. The constructor builds
 * the form, fill copies the record into the fields, and the dialog is shown modally. Because of
 * this, the constructor returns to its caller only after the dialog has been hidden. The two
 * chooser buttons write the owner and vehicle ids straight into the record while the dialog is
 * open. The text and date fields are copied over only when OK calls read. OK refuses to save a
 * record without a customer. Picking a customer clears the vehicle, so pick the customer first.
 */
package Modules.Kfz.GUI;

import Desktop.MFrame;

import Layouts.FormularLayout;

import Model.ComboItem;

import Modules.Kfz.Model.Kfz;
import Modules.Kfz.Model.Reifen;
import Modules.Kontakte.Control.KontaktFunktionen;

import Tools.Beans.DatumsFeld;
import Tools.Dialoge.SchnellAuswahlDialog;
import Tools.JavaExtensions.Message;
import Tools.ToolClass;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

public class ReifenDialog extends JDialog {

    /**
     * The owner and vehicle ids on this record change the moment a chooser is used. The other
     * fields change only when read runs.
     */
    private Reifen reifen;

    /**
     * Dialog zum Erfassen einer Reifeneinlagerung.
     * 
     * @param r die zu bearbeitende Einlagerung; bei null wird eine neue angelegt
     */
    public ReifenDialog(Reifen r) {
        // The dialog is modal over the MFrame instance, so the setVisible(true) call at the end
        // blocks until OK or Cancel hides the dialog.
        super(MFrame.getInstance(), true);
        // fill reads the record without a null check, so a null argument is replaced by an empty
        // record first.
        if (r == null) r = new Reifen();
        // The components must exist and reifen must be assigned before fill writes into them.
        initComponents();
        this.reifen = r;
        fill();
        // Passing null centers the dialog on the screen.
        setLocationRelativeTo(null);
        // This must come last: it blocks, and any statement after it would run only after the
        // dialog closes.
        setVisible(true);
    }
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        b_ok = new JButton();
        b_cancel = new JButton();
        jPanel2 = new JPanel();
        lKunde = new JLabel();
        b_besitzer = new JButton();
        lFahrzeug = new JLabel();
        b_fahrzeug = new JButton();
        lBezeichnung = new JLabel();
        e_bezeichnung = new JTextField();
        lGroesse = new JLabel();
        e_groesse = new JTextField();
        lAnzahl = new JLabel();
        e_anzahl = new JTextField();
        lLagerort = new JLabel();
        e_lagerort = new JTextField();
        lDatumEingelagert = new JLabel();
        dEingelagert = new DatumsFeld();
        lDatumBezahlt = new JLabel();
        dBezahltBis = new DatumsFeld();
        lBemerkungen = new JLabel();
        e_bemerkungen = new JTextField();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setModal(true);
        // With no title bar, the OK and Cancel buttons are the way this dialog gets closed.
        setUndecorated(true);

        // A 3-pixel black border stands in for the missing window frame.
        jPanel1.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0), 3));

        jLabel1.setFont(new Font("Tahoma", 1, 14)); // NOI18N
        jLabel1.setText("Reifen-Einlagerung");

        b_ok.setIcon(new ImageIcon(getClass().getResource("/smp1/ok.png"))); // NOI18N
        b_ok.setText("OK");
        b_ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_okActionPerformed(evt);
            }
        });

        b_cancel.setIcon(new ImageIcon(getClass().getResource("/smp1/abbrechen.png"))); // NOI18N
        b_cancel.setText("Abbrechen");
        b_cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_cancelActionPerformed(evt);
            }
        });

        // Labels and editors are added alternately in the order below, each label followed by its
        // field.
        jPanel2.setLayout(new FormularLayout());

        lKunde.setHorizontalAlignment(SwingConstants.RIGHT);
        lKunde.setText("Kunde");
        jPanel2.add(lKunde);

        // fill replaces this placeholder text with the owner's name.
        b_besitzer.setText("w\u00e4hlen");
        b_besitzer.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_besitzerActionPerformed(evt);
            }
        });
        jPanel2.add(b_besitzer);

        lFahrzeug.setHorizontalAlignment(SwingConstants.RIGHT);
        lFahrzeug.setText("Fahrzeug");
        jPanel2.add(lFahrzeug);

        b_fahrzeug.setText("w\u00e4hlen");
        b_fahrzeug.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_fahrzeugActionPerformed(evt);
            }
        });
        jPanel2.add(b_fahrzeug);

        lBezeichnung.setHorizontalAlignment(SwingConstants.RIGHT);
        lBezeichnung.setText("Bezeichnung");
        jPanel2.add(lBezeichnung);
        jPanel2.add(e_bezeichnung);

        lGroesse.setHorizontalAlignment(SwingConstants.RIGHT);
        lGroesse.setText("Gr\u00f6\u00dfe");
        jPanel2.add(lGroesse);
        jPanel2.add(e_groesse);

        lAnzahl.setHorizontalAlignment(SwingConstants.RIGHT);
        lAnzahl.setText("Anzahl");
        jPanel2.add(lAnzahl);
        jPanel2.add(e_anzahl);

        lLagerort.setHorizontalAlignment(SwingConstants.RIGHT);
        lLagerort.setText("Lagerort");
        jPanel2.add(lLagerort);
        jPanel2.add(e_lagerort);

        lDatumEingelagert.setHorizontalAlignment(SwingConstants.RIGHT);
        lDatumEingelagert.setText("Eingelagert");
        jPanel2.add(lDatumEingelagert);
        jPanel2.add(dEingelagert);

        lDatumBezahlt.setHorizontalAlignment(SwingConstants.RIGHT);
        lDatumBezahlt.setText("Bezahlt bis");
        jPanel2.add(lDatumBezahlt);
        jPanel2.add(dBezahltBis);

        lBemerkungen.setHorizontalAlignment(SwingConstants.RIGHT);
        lBemerkungen.setText("Bemerkungen");
        jPanel2.add(lBemerkungen);
        jPanel2.add(e_bemerkungen);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, 453, Short.MAX_VALUE)
                    .addComponent(jLabel1)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(b_ok, GroupLayout.PREFERRED_SIZE, 179, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 102, Short.MAX_VALUE)
                        .addComponent(b_cancel, GroupLayout.PREFERRED_SIZE, 172, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, 334, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(b_ok, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE)
                    .addComponent(b_cancel, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // OK and Cancel get the same height.
        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {b_cancel, b_ok});

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 479, Short.MAX_VALUE)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 435, Short.MAX_VALUE)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Copies the form into the record. It leaves idKontakt and idKfz alone, because the chooser
     * buttons set those directly.
     */
    public void read() {
        if (reifen == null) reifen = new Reifen();
        reifen.bezeichnung = e_bezeichnung.getText();
        // The number field is converted with ToolClass.stringToInt.
        reifen.anzahl = ToolClass.stringToInt(e_anzahl.getText());
        reifen.groesse = e_groesse.getText();
        reifen.lagerung = e_lagerort.getText();
        reifen.bemerkungen = e_bemerkungen.getText();
        reifen.eingelagert = dEingelagert.getDatum();
        reifen.bis = dBezahltBis.getDatum();
    }

    /**
     * Does the reverse of read and also labels the two chooser buttons. Unlike read, it needs
     * reifen to be non-null.
     */
    public void fill() {
        b_besitzer.setText(reifen.getBesitzerName());
        b_fahrzeug.setText(reifen.getKfzName());
        e_lagerort.setText(reifen.lagerung);
        e_groesse.setText(reifen.groesse);
        // An int count is shown as text, so a new record with anzahl 0 shows "0".
        e_anzahl.setText(String.valueOf(reifen.anzahl));
        e_bezeichnung.setText(reifen.bezeichnung);
        e_bemerkungen.setText(reifen.bemerkungen);
        dEingelagert.setDatum(reifen.eingelagert);
        dBezahltBis.setDatum(reifen.bis);
    }

    private void b_okActionPerformed(ActionEvent evt) {//GEN-FIRST:event_b_okActionPerformed
        // read runs before the check, so the record holds the current form contents at the moment
        // it is saved.
        read();
        // Without a customer the error is shown and the dialog stays open with nothing saved. A
        // vehicle is not required.
        if (reifen.idKontakt <= 0) {
            Message.error("Kein Kunde ausgew\u00e4hlt.");
            return;
        }
        // The record is saved before the dialog is hidden, and hiding it returns control to the
        // caller that opened it.
        reifen.save();
        setVisible(false);
    }//GEN-LAST:event_b_okActionPerformed

    private void b_cancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_b_cancelActionPerformed
        // Typed text is discarded here. Ids already picked with the chooser buttons, however, are
        // kept in reifen, and a caller holding the same object will see them.
        setVisible(false);
    }//GEN-LAST:event_b_cancelActionPerformed

    private void b_besitzerActionPerformed(ActionEvent evt) {//GEN-FIRST:event_b_besitzerActionPerformed
        ArrayList<ComboItem> liste = KontaktFunktionen.loadKontaktListe(true);
        SchnellAuswahlDialog d = new SchnellAuswahlDialog("Kunde w\u00e4hlen...", liste);
        // The instanceof check below is false for null, so a closed or empty selection leaves the
        // record unchanged.
        Object selObj = d.getSelectedObject();
        if (selObj instanceof ComboItem) {
            ComboItem selItem = (ComboItem) selObj;
            reifen.idKontakt = selItem.id;
            // The vehicle is cleared because the previously chosen vehicle belongs to the old
            // customer. Both button labels are then refreshed.
            reifen.idKfz = 0;
            b_besitzer.setText(reifen.getBesitzerName());
            b_fahrzeug.setText(reifen.getKfzName());
        }
    }//GEN-LAST:event_b_besitzerActionPerformed

    private void b_fahrzeugActionPerformed(ActionEvent evt) {//GEN-FIRST:event_b_fahrzeugActionPerformed
        // The list is loaded by the customer id currently stored in the record.
        ArrayList<Kfz> liste = Kfz.loadByKontaktId(reifen.idKontakt, true);
        SchnellAuswahlDialog d = new SchnellAuswahlDialog("Fahrzeug w\u00e4hlen...", liste);
        Object selObj = d.getSelectedObject();
        // Only an actual Kfz selection changes the vehicle id.
        if (selObj instanceof Kfz) {
            Kfz selKfz = (Kfz) selObj;
            reifen.idKfz = selKfz.id;
            // Refreshes only the vehicle button; unsaved text typed so far stays in the form.
            b_fahrzeug.setText(reifen.getKfzName());
        }
    }//GEN-LAST:event_b_fahrzeugActionPerformed


    // Variables declaration//GEN-BEGIN:variables
    private JButton b_besitzer;
    private JButton b_cancel;
    private JButton b_fahrzeug;
    private JButton b_ok;
    private DatumsFeld dBezahltBis;
    private DatumsFeld dEingelagert;
    private JTextField e_anzahl;
    private JTextField e_bemerkungen;
    private JTextField e_bezeichnung;
    private JTextField e_groesse;
    private JTextField e_lagerort;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JLabel lAnzahl;
    private JLabel lBemerkungen;
    private JLabel lBezeichnung;
    private JLabel lDatumBezahlt;
    private JLabel lDatumEingelagert;
    private JLabel lFahrzeug;
    private JLabel lGroesse;
    private JLabel lKunde;
    private JLabel lLagerort;
    // End of variables declaration//GEN-END:variables
}
