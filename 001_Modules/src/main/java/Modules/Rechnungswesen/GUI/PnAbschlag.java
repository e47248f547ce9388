/*
 * A Swing dialog panel that edits one partial-payment record (an RWObjekt) and writes the changes
 * back to it. The two-argument constructor copies the record's amounts, dates, number, texts and
 * payment type into the form. It also fixes an upper bound for the amount. onOkClicked checks the
 * entered amount against that bound before it copies any field back and calls save on the record.
 * The two text areas cannot be typed into; they change only through popup menus built by
 * TextBaustein for the same record, and the bound button copies its own label into the amount
 * field.
 */
package Modules.Rechnungswesen.GUI;

import Layouts.FormularLayout;

import Model.ComboItem;

import Modules.Rechnungswesen.Control.RWFunktionen;
import Modules.Rechnungswesen.Model.RWObjekt;
import Modules.Rechnungswesen.Model.TextBaustein;

import Tools.Beans.DatumsFeld;
import Tools.Dialoge.AbstractDialogPanel;
import Tools.TC.TCC;
import Tools.TC.TCMsg;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.Calendar;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.JXTitledPanel;

/**
 * Form panel shown inside the dialog frame of AbstractDialogPanel, which supplies the title, the
 * window size code and the OK handling.
 */
public class PnAbschlag extends AbstractDialogPanel
{
    private JButton b_maxBetrag;
    private JButton b_text_waehlen;
    private JButton b_text_waehlen2;
    private JComboBox c_zahlungsArt;
    private DatumsFeld dBezahlt;
    private DatumsFeld datum;
    private JTextField eBezahlt;
    private JTextField eNr;
    private JTextField e_betrag;
    private JTextArea e_text1;
    private JTextArea e_text2;
    private DatumsFeld faellig;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JLabel lNr;
    private JLabel l_betrag;
    private JLabel l_betrag1;
    private JLabel l_betrag2;
    private JLabel l_datum;
    private JLabel l_faellig;
    private JLabel l_faellig1;
    private JLabel l_maxBetrag;
    private JPanel pTextbausteine;
    private JXTitledPanel p_text1;
    private JXTitledPanel p_text2;
    /**
     * Upper limit for the amount, set only by the two-argument constructor; onOkClicked compares
     * against it.
     */
    private BigDecimal maxBetrag;
    /**
     * The record being edited, set only by the two-argument constructor; onOkClicked writes into
     * it and both text buttons pass it to TextBaustein.
     */
    private RWObjekt abschlag;

    /**
     * Creates new form PnAbschlag
     */
    public PnAbschlag() {
        initComponents();
    }

    /**
     * Fills every form field from the record; initComponents must run first so that the fields
     * exist before they receive values.
     */
    public PnAbschlag(RWObjekt abschlag, BigDecimal maximalBetrag){
        initComponents();
        this.abschlag = abschlag;
        // The bound is the given maximum plus the record's current end amount, so its own amount
        // counts as available again: with a maximum of 300.00 and an end amount of 200.00 the
        // bound is 500.00.
        maxBetrag = maximalBetrag.add(abschlag.endbetrag);
        datum.setDatum(Calendar.getInstance());
        // The button label shows the bound with two decimals; clicking it copies this exact text
        // into the amount field, where onOkClicked parses it back like typed input.
        b_maxBetrag.setText(TCC.toString(maxBetrag, 2));
        e_betrag.setText(TCC.toString(abschlag.endbetrag, 2));
        eBezahlt.setText(TCC.toString(abschlag.betrag_gezahlt, 2));
        // Replaces the current date set above with the date stored in the record.
        datum.setDatum(abschlag.datum);
        eNr.setText(abschlag.nr);
        faellig.setDatum(abschlag.datumZahlungsZiel);
        dBezahlt.setDatum(abschlag.datumGezahlt);
        e_text1.setText(abschlag.getText1());
        e_text2.setText(abschlag.getText2());
        // The combo box is filled before an item is selected, because selecting by id can only
        // find items that are already in the list.
        ComboItem.fillComboBox(RWFunktionen.getZahlungsarten(), c_zahlungsArt);
        ComboItem.selectComboItemById(abschlag.id_zahlungsArt, c_zahlungsArt);
    }
    @Override
    protected String getTitel() {
        return "Abschlag bearbeiten";
    }

    @Override
    protected boolean onOkClicked() {
        // Parses the entered amount with two decimal places.
        BigDecimal betrag = TCC.toBigDecimal(e_betrag.getText(), 2, false);
        // Rejects zero and negative values (signum not 1) and values above the bound: with a bound
        // of 500.00, entering 0 or 500.01 fails while 500.00 passes.
        if (betrag.signum() != 1 || betrag.compareTo(maxBetrag) == 1){
            TCMsg.error(null, "Ungültiger Betrag.");
            // Returning false reports failure before any field of the record has been touched, so
            // a rejected amount leaves the record unchanged.
            return false;
        }

        abschlag.endbetrag = betrag;
        abschlag.datum = datum.getDatum();
        abschlag.datumGezahlt = dBezahlt.getDatum();
        abschlag.datumZahlungsZiel = faellig.getDatum();
        // The paid amount is parsed the same way as the amount but is not checked against any
        // range.
        abschlag.betrag_gezahlt = TCC.toBigDecimal(eBezahlt.getText(), 2, false);
        abschlag.nr = eNr.getText();
        abschlag.id_zahlungsArt = ComboItem.getSelectedId(c_zahlungsArt);
        // Persists the record only after all fields have been copied into it.
        abschlag.save();
        return true;
    }

    @Override
    protected int getWindowSize() {
        return 6;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        pTextbausteine = new JPanel();
        p_text1 = new JXTitledPanel();
        jScrollPane2 = new JScrollPane();
        e_text1 = new JTextArea();
        b_text_waehlen = new JButton();
        p_text2 = new JXTitledPanel();
        jScrollPane3 = new JScrollPane();
        e_text2 = new JTextArea();
        b_text_waehlen2 = new JButton();
        jPanel2 = new JPanel();
        jPanel3 = new JPanel();
        l_datum = new JLabel();
        datum = new DatumsFeld();
        lNr = new JLabel();
        eNr = new JTextField();
        l_maxBetrag = new JLabel();
        b_maxBetrag = new JButton();
        l_betrag = new JLabel();
        e_betrag = new JTextField();
        jPanel4 = new JPanel();
        l_faellig = new JLabel();
        faellig = new DatumsFeld();
        l_faellig1 = new JLabel();
        dBezahlt = new DatumsFeld();
        l_betrag1 = new JLabel();
        eBezahlt = new JTextField();
        l_betrag2 = new JLabel();
        c_zahlungsArt = new JComboBox<>();

        setLayout(new BorderLayout());

        // Two rows of equal height: the upper text panel first, then the closing text panel.
        pTextbausteine.setLayout(new GridLayout(2, 1));

        p_text1.setTitle("Text oberhalb der Positionen (optional)");
        p_text1.setPreferredSize(new Dimension(215, 200));

        e_text1.setColumns(20);
        // Not editable; the content changes only through the text-block popup, which receives this
        // text area.
        e_text1.setEditable(false);
        e_text1.setFont(new Font("Tahoma", 0, 14)); // NOI18N
        e_text1.setLineWrap(true);
        e_text1.setRows(1);
        e_text1.setWrapStyleWord(true);
        jScrollPane2.setViewportView(e_text1);

        b_text_waehlen.setIcon(new ImageIcon(getClass().getResource("/smp1/umbenennen.png"))); // NOI18N
        b_text_waehlen.setText("Textbaustein wählen");
        b_text_waehlen.setFocusable(false);
        // Uses mouseReleased instead of an action listener because the popup is placed at the
        // mouse coordinates carried by the event.
        b_text_waehlen.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent evt) {
                b_text_waehlenMouseReleased(evt);
            }
        });

        // The GroupLayout must belong to the titled panel's content container, since the
        // components are added there and not to the titled panel itself.
        GroupLayout p_text1Layout = new GroupLayout(p_text1.getContentContainer());
        p_text1.getContentContainer().setLayout(p_text1Layout);
        p_text1Layout.setHorizontalGroup(
            p_text1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(p_text1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(p_text1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 630, Short.MAX_VALUE)
                    .addComponent(b_text_waehlen, GroupLayout.DEFAULT_SIZE, 630, Short.MAX_VALUE))
                .addContainerGap())
        );
        p_text1Layout.setVerticalGroup(
            p_text1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, p_text1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(b_text_waehlen, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 101, Short.MAX_VALUE)
                .addContainerGap())
        );

        pTextbausteine.add(p_text1);

        p_text2.setTitle("Abschluss-Text (optional)");
        p_text2.setPreferredSize(new Dimension(150, 200));

        e_text2.setColumns(20);
        e_text2.setEditable(false);
        e_text2.setFont(new Font("Tahoma", 0, 14)); // NOI18N
        e_text2.setLineWrap(true);
        e_text2.setRows(1);
        e_text2.setWrapStyleWord(true);
        jScrollPane3.setViewportView(e_text2);

        b_text_waehlen2.setIcon(new ImageIcon(getClass().getResource("/smp1/umbenennen.png"))); // NOI18N
        b_text_waehlen2.setText("Textbaustein wählen");
        b_text_waehlen2.setFocusable(false);
        b_text_waehlen2.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent evt) {
                b_text_waehlen2MouseReleased(evt);
            }
        });

        GroupLayout p_text2Layout = new GroupLayout(p_text2.getContentContainer());
        p_text2.getContentContainer().setLayout(p_text2Layout);
        p_text2Layout.setHorizontalGroup(
            p_text2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, p_text2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(p_text2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(b_text_waehlen2, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 630, Short.MAX_VALUE)
                    .addComponent(jScrollPane3, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 630, Short.MAX_VALUE))
                .addContainerGap())
        );
        p_text2Layout.setVerticalGroup(
            p_text2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(p_text2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(b_text_waehlen2, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 95, Short.MAX_VALUE)
                .addContainerGap())
        );

        pTextbausteine.add(p_text2);

        // The text panels fill the centre and take any extra height, while the form fields stay at
        // the top.
        add(pTextbausteine, BorderLayout.CENTER);

        // One row with as many columns as components, which gives two side-by-side forms: date,
        // number and amounts on the left, due date, payment data and payment type on the right.
        jPanel2.setLayout(new GridLayout(1, 0));

        FormularLayout formularLayout1 = new FormularLayout();
        // Wider labels for the left form so that its longest label fits; the right form keeps the
        // FormularLayout default.
        formularLayout1.setLabelWidth(180);
        jPanel3.setLayout(formularLayout1);

        l_datum.setHorizontalAlignment(SwingConstants.RIGHT);
        l_datum.setText("Rechnungsdatum des Abschlags");
        jPanel3.add(l_datum);
        jPanel3.add(datum);

        lNr.setHorizontalAlignment(SwingConstants.RIGHT);
        lNr.setText("Nr.");
        jPanel3.add(lNr);
        jPanel3.add(eNr);

        l_maxBetrag.setHorizontalAlignment(SwingConstants.RIGHT);
        l_maxBetrag.setText("Maximaler Betrag");
        jPanel3.add(l_maxBetrag);

        // Placeholder label; the constructor replaces it with the formatted bound.
        b_maxBetrag.setText("0,00");
        b_maxBetrag.setToolTipText("Den Maximal-Betrag als Betrag für diesen Abschlag übernehmen");
        b_maxBetrag.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_maxBetragActionPerformed(evt);
            }
        });
        jPanel3.add(b_maxBetrag);

        l_betrag.setHorizontalAlignment(SwingConstants.RIGHT);
        l_betrag.setText("Betrag");
        jPanel3.add(l_betrag);
        jPanel3.add(e_betrag);

        jPanel2.add(jPanel3);

        jPanel4.setLayout(new FormularLayout());

        l_faellig.setHorizontalAlignment(SwingConstants.RIGHT);
        l_faellig.setText("Fällig am");
        jPanel4.add(l_faellig);
        jPanel4.add(faellig);

        l_faellig1.setHorizontalAlignment(SwingConstants.RIGHT);
        l_faellig1.setText("Bezahlt am");
        jPanel4.add(l_faellig1);
        jPanel4.add(dBezahlt);

        l_betrag1.setHorizontalAlignment(SwingConstants.RIGHT);
        l_betrag1.setText("Betrag bezahlt");
        jPanel4.add(l_betrag1);
        jPanel4.add(eBezahlt);

        l_betrag2.setHorizontalAlignment(SwingConstants.RIGHT);
        l_betrag2.setText("Zahlungsart");
        jPanel4.add(l_betrag2);

        // Shows up to 16 payment types before the list starts to scroll.
        c_zahlungsArt.setMaximumRowCount(16);
        jPanel4.add(c_zahlungsArt);

        jPanel2.add(jPanel4);

        add(jPanel2, BorderLayout.PAGE_START);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Opens the text-block menu for text slot 1 of the record and lets it write into the upper
     * text area.
     */
    private void b_text_waehlenMouseReleased(MouseEvent evt) {//GEN-FIRST:event_b_text_waehlenMouseReleased
        JPopupMenu menu = TextBaustein.getPopupMenu(abschlag, 1, e_text1, true);
        // A null menu means there is nothing to offer, so no popup appears.
        if (menu == null)
            return;
        // Coordinates are relative to the button, so the menu opens where the mouse was released.
        menu.show(b_text_waehlen, evt.getX(), evt.getY());
    }//GEN-LAST:event_b_text_waehlenMouseReleased

    /**
     * Same as the first text button, but for text slot 2 and the closing text area.
     */
    private void b_text_waehlen2MouseReleased(MouseEvent evt) {//GEN-FIRST:event_b_text_waehlen2MouseReleased
        JPopupMenu menu = TextBaustein.getPopupMenu(abschlag, 2, e_text2, true);
        if (menu == null)
            return;
        menu.show(b_text_waehlen2, evt.getX(), evt.getY());
    }//GEN-LAST:event_b_text_waehlen2MouseReleased

    private void b_maxBetragActionPerformed(ActionEvent evt) {//GEN-FIRST:event_b_maxBetragActionPerformed
        // Copies the formatted bound into the amount field; the value is still checked only when
        // OK is clicked.
        e_betrag.setText(b_maxBetrag.getText());
    }//GEN-LAST:event_b_maxBetragActionPerformed
}
