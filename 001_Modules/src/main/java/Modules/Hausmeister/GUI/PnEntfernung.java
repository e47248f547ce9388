/*
 * Shows and edits the distance in kilometres and the travel time between two objects, and stores
 * them as a Strecke. The static open loads both objects by id, builds the panel for a pair that
 * has no stored record, shows it in a Dialog and returns the saved Strecke. The Strecke
 * constructor instead prefills the fields from an existing record. onInit labels each side with
 * the object's location text, and onOkClicked parses the two fields into the Strecke and saves it.
 * Enter in the km field moves to the time field, and Enter there confirms the panel.
 */
package Modules.Hausmeister.GUI;

import Layouts.VerticalLayout;

import Modules.Hausmeister.Model.Objekt;
import Modules.Hausmeister.Model.Strecke;
import Modules.Stammdaten.Control.StammdatenFunktionen;

import Tools.Calendar.CalendarFunctions;
import Tools.Dialoge.AbstractDialogPanel;
import Tools.Dialoge.Dialog;
import Tools.TC.TCC;
import Tools.ToolClass;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Panel, um die Entfernung zweier Objekte anzuzeigen bzw. zu bearbeiten. Wird in einem Dialog aus den statischen
 * Methoden heraus ({@link #open(int, int)} dargestellt.
 */
public class PnEntfernung extends AbstractDialogPanel {
    private JButton b_googleMaps;
    private JTextField e_km;
    private JTextField e_zeit;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JLabel l_objekt1;
    private JLabel l_objekt2;

    /**
     * Stays null for a new pair until onOkClicked creates it; open returns it only when the dialog
     * was confirmed.
     */
    private Strecke strecke;
    /**
     * Either object may be null; its label then shows the own master-data address, and onOkClicked
     * leaves the matching id unchanged.
     */
    private Objekt o1;
    private Objekt o2;
    
    /**
     * Ermöglicht die Bearbeitung der Entfernung zwischen zwei Objekten, zwischen denen noch kein Satz in der Strecken-Tabelle
     * existiert.
     */
    public PnEntfernung(Objekt o1, Objekt o2) {
        initComponents();
        this.o1 = o1;
        this.o2 = o2;
    }
    
    /**
     * Wenn bereits ein Satz in der Strecken-Tabelle existiert, wird dieser hierüber geändert.
     */
    public PnEntfernung(Strecke s) {
        // Components are built first so that e_km and e_zeit exist before they are filled below.
        initComponents();
        this.strecke = s;
        // If loadById returns null for either id, setText shows the own location for that side.
        this.o1 = Objekt.loadById(s.idObjekt1);
        this.o2 = Objekt.loadById(s.idObjekt2);
        
        e_km.setText(TCC.toString(s.km, -1));
        // The stored minutes are shown in the hh:mm form named by the label beside the field, and
        // stdToMin turns the text back into minutes on OK.
        e_zeit.setText(CalendarFunctions.minToStd(s.min));
    }

    @Override
    protected String getTitel() {
        return "Entfernung unbekannt";
    }

    @Override
    protected String getCancelButtonText() {
        return null;
    }

    
    
    @Override
    protected int getWindowSize() {
        return 5;
    }
    
    @Override
    protected boolean onOkClicked() {
        // A panel built from two objects has no record yet, so the first OK creates one; a panel
        // built from a Strecke updates that record.
        if (strecke == null) {
            strecke = new Strecke();
        }
        
        // Both fields are read as typed, so the handling of empty or malformed text is left to
        // TCC.toBigDecimal and CalendarFunctions.stdToMin.
        strecke.km = TCC.toBigDecimal(e_km.getText(), 1, false);
        strecke.min = CalendarFunctions.stdToMin(e_zeit.getText());
        
        // A null object stands for the own location, so no id is written for it: a new Strecke
        // keeps its default id, and an existing one keeps its stored id.
        if (o1 != null) {
            strecke.idObjekt1 = o1.id;
        }
        
        if (o2 != null) {
            strecke.idObjekt2 = o2.id;
        }
        
        // Returns true after save without any further check of the entered values.
        strecke.save();
        return true;
    }
    
    /**
     * Returns null when neither object loads or the dialog is not confirmed, and otherwise the
     * Strecke saved by onOkClicked. For example, open(3, 7) where id 3 does not load but id 7 does
     * still opens the dialog, and the first label shows the own address.
     */
    public static Strecke open(int oId1, int oId2) {
        Objekt o1 = Objekt.loadById(oId1);
        Objekt o2 = Objekt.loadById(oId2);
        
        if (o1 == null && o2 == null)
            return null;
        
        PnEntfernung pn = new PnEntfernung(o1, o2);
        boolean ok = Dialog.open(pn);
        
        if (ok) {
            return pn.strecke;
        }
        return null;
    }
    
    @Override
    protected void onInit() {
        // The label texts set here also serve as the start and end points of the Google Maps
        // query.
        setText(o1, l_objekt1);
        setText(o2, l_objekt2);
    }
    
    private void setText(Objekt o, JLabel label) {
        if (o == null) {
            // An empty one-line address falls back to the fixed text Eigener Standort.
            String stammdaten = StammdatenFunktionen.getAdresseEinzeilig();
            if (stammdaten.isEmpty()) {
                stammdaten = "Eigener Standort";
            }
            label.setText(stammdaten);
        } else {
            // The location text is shown as is, so the label can also serve as a route endpoint
            // for the Google Maps button.
            label.setText(o.getGoogleLocation());
        }
    }
    
    
    /**
     * This method is called from within the constructor to initialize the form. WARNING: Do NOT
     * modify this code. The content of this method is always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel2 = new JPanel();
        l_objekt2 = new JLabel();
        jLabel3 = new JLabel();
        l_objekt1 = new JLabel();
        jLabel1 = new JLabel();
        jLabel5 = new JLabel();
        jPanel3 = new JPanel();
        jLabel2 = new JLabel();
        jLabel6 = new JLabel();
        jLabel4 = new JLabel();
        e_zeit = new JTextField();
        e_km = new JTextField();
        b_googleMaps = new JButton();

        VerticalLayout verticalLayout1 = new VerticalLayout();
        verticalLayout1.setGap(30);
        setLayout(verticalLayout1);

        l_objekt2.setText("Objekt2");

        jLabel3.setFont(new Font("Tahoma", 2, 11)); // NOI18N
        jLabel3.setText("und");

        l_objekt1.setText("Objekt1");

        jLabel1.setFont(new Font("Tahoma", 2, 11)); // NOI18N
        jLabel1.setText("Die Entfernung zwischen");

        jLabel5.setFont(new Font("Tahoma", 2, 11)); // NOI18N
        jLabel5.setText("ist noch nicht bekannt.");

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(l_objekt1, GroupLayout.DEFAULT_SIZE, 440, Short.MAX_VALUE)
                    .addComponent(l_objekt2, GroupLayout.DEFAULT_SIZE, 440, Short.MAX_VALUE)
                    .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 440, Short.MAX_VALUE)
                    .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, 440, Short.MAX_VALUE)
                    .addComponent(jLabel5, GroupLayout.DEFAULT_SIZE, 440, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(l_objekt1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel3)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(l_objekt2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel5)
                .addContainerGap())
        );

        add(jPanel2);

        jPanel3.setBorder(BorderFactory.createTitledBorder("Entfernung eingeben"));
        jPanel3.setPreferredSize(new Dimension(429, 100));
        jPanel3.setLayout(new AbsoluteLayout());

        jLabel2.setText("km");
        jPanel3.add(jLabel2, new AbsoluteConstraints(30, 30, -1, 20));

        jLabel6.setText("(hh:mm)");
        jPanel3.add(jLabel6, new AbsoluteConstraints(110, 60, -1, 20));

        jLabel4.setText("Zeit");
        jPanel3.add(jLabel4, new AbsoluteConstraints(20, 60, -1, 20));

        e_zeit.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                e_zeitActionPerformed(evt);
            }
        });
        jPanel3.add(e_zeit, new AbsoluteConstraints(50, 60, 50, -1));

        e_km.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                e_kmActionPerformed(evt);
            }
        });
        jPanel3.add(e_km, new AbsoluteConstraints(50, 30, 50, -1));

        b_googleMaps.setIcon(new ImageIcon(getClass().getResource("/smp1/suchen.png"))); // NOI18N
        b_googleMaps.setText("in Google Maps anzeigen");
        b_googleMaps.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                b_googleMapsActionPerformed(evt);
            }
        });
        jPanel3.add(b_googleMaps, new AbsoluteConstraints(250, 30, 179, 39));

        add(jPanel3);
    }// </editor-fold>//GEN-END:initComponents

    private void b_googleMapsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_b_googleMapsActionPerformed
        // The route is built from the displayed label texts; for example, labels A and B give the
        // query from:A to:B, so a side without an object uses the own address.
        ToolClass.openGoogleMaps("from:" + l_objekt1.getText() + " to:" + l_objekt2.getText());
    }//GEN-LAST:event_b_googleMapsActionPerformed

    private void e_kmActionPerformed(ActionEvent evt) {//GEN-FIRST:event_e_kmActionPerformed
        // Enter in the km field moves on to the time field.
        e_zeit.requestFocus();
    }//GEN-LAST:event_e_kmActionPerformed

    private void e_zeitActionPerformed(ActionEvent evt) {//GEN-FIRST:event_e_zeitActionPerformed
        // Enter in the time field confirms the panel via clickOk, so both values can be entered
        // from the keyboard alone.
        clickOk();
    }//GEN-LAST:event_e_zeitActionPerformed
}
