/*
 * Shows one Termin as a panel: a header with its time and category, a read-only text pane with its
 * text and remarks, and a row of link labels below. The constructor only builds the widgets, and
 * update() then copies the Termin into them, rebuilds the link row and resizes the text pane and
 * the whole panel to fit the text. Double-clicking the time label opens an edit dialog and
 * refreshes the panel when it is confirmed. The popup menu on the panel and header deletes the
 * Termin after a yes/no prompt.
 */
package Modules.Kalender.GUI;

import Tools.Dialoge.Dialog;
import Tools.Pakete.Termine.Termin;
import Tools.Pakete.Termine.TerminBearbeiten;
import Tools.Pakete.Termine.TerminLink;
import Tools.TC.TCFile;
import Tools.TC.TCMsg;
import Tools.TC.TCString;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;

public class KalViewEintragDetail extends JPanel {
    
    /**
     * The Termin shown here, set once by the constructor and read by update() and both event
     * handlers.
     */
    private Termin termin;

    /**
     * initComponents runs before termin is set, so the widgets keep their placeholder texts until
     * update() is called.
     */
    public KalViewEintragDetail(Termin t) {
        initComponents();
        this.termin = t;
    }
    
    public void update(){
        // Calling update() again clears pUnten and adds the links anew;
        // the other fields are simply overwritten.
        lZeit.setText(termin.getStringZeit());
        
        eKategorie.setText(termin.kategorie);
        
        // Text and remarks are joined with a blank line between them, and the remarks alone also
        // serve as the tooltip.
        eText.setText(TCString.connectStrings(termin.text, "\n\n", termin.bemerkungen, new String()));
        eText.setToolTipText(termin.bemerkungen);
        eText.setBackground(Color.LIGHT_GRAY);
        // The icon is only set when the Termin has a time; otherwise whatever icon the label
        // already had is left unchanged.
        if (termin.hatUhrzeit()){
            if (termin.hatErinnerung())
                lZeit.setIcon(TCFile.loadIcon("/smpk/wecker.png"));
            else
                lZeit.setIcon(TCFile.loadIcon("/smpk/uhr.png"));
        }
        // showLinks runs before updateSize because updateSize adds pUnten's height into the panel
        // height.
        showLinks();
        updateSize();
    }
    
    /**
     * The text height is taken from the rectangle of the document's end position, whose bottom r.y
     * + r.height is the bottom of the last line, plus a margin. For example, with a last line at
     * y=40 and height 16 and no focus, the height is 40+16+6=62, which is under the cap of 120 and
     * is kept. A result of 200 would be cut to 120, or to 320 while the pane has focus. The panel
     * height is then header, text and link row added together.
     */
    private void updateSize(){
        Dimension dimText = eText.getPreferredSize();
        int maxHeight = 120;
        int inputMargin = 6;
        if (eText.hasFocus()){
            maxHeight = 320;
            inputMargin = 50;
        }
        // The width comes from eText's current width, so before the first layout it can be 0.
        Dimension dimTextMax = new Dimension(eText.getWidth(), maxHeight);
        eText.setMaximumSize(dimTextMax);
        try {
            Rectangle r = eText.modelToView(eText.getDocument().getLength());
            dimText.height = (r.y + r.height) + inputMargin;
            if (dimText.height > dimTextMax.height)
                dimText = dimTextMax;
            eText.setMinimumSize(dimText);
            eText.setPreferredSize(dimText);
            eText.setMaximumSize(dimText);
            Dimension dimGesamt = new Dimension();
            dimGesamt.width = getWidth();
            dimGesamt.height = pHeader.getHeight() + dimText.height + pUnten.getHeight();
            setMinimumSize(dimGesamt);
            setPreferredSize(dimGesamt);
            setMaximumSize(dimGesamt);
            updateUI();
        } catch (Exception e){}
    }
    
    /**
     * Clears the old labels first so that repeated updates do not stack them; each TerminLink from
     * loadLinks adds one label.
     */
    private void showLinks(){
        pUnten.removeAll();
        for (TerminLink tl : termin.loadLinks()){
            pUnten.add(tl.getLabel());
        }
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPopupMenu1 = new JPopupMenu();
        jMenuItem1 = new JMenuItem();
        jPanel1 = new JPanel();
        pHeader = new JPanel();
        lZeit = new JLabel();
        eKategorie = new JTextField();
        spText = new JScrollPane();
        eText = new JTextPane();
        pUnten = new JPanel();

        jMenuItem1.setText("Löschen");
        jMenuItem1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem1ActionPerformed(evt);
            }
        });
        jPopupMenu1.add(jMenuItem1);

        setBackground(new Color(102, 102, 102));
        setComponentPopupMenu(jPopupMenu1);
        setLayout(new BorderLayout(5, 5));

        jPanel1.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        jPanel1.setOpaque(false);
        jPanel1.setLayout(new BorderLayout());

        pHeader.setComponentPopupMenu(jPopupMenu1);
        pHeader.setLayout(new GridLayout(2, 2));

        lZeit.setFont(new Font("Tahoma", 1, 12));
        lZeit.setHorizontalAlignment(SwingConstants.LEFT);
        lZeit.setText("Zeit");
        lZeit.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent evt) {
                lZeitMouseReleased(evt);
            }
        });
        pHeader.add(lZeit);

        eKategorie.setEditable(false);
        eKategorie.setFont(new Font("Tahoma", 1, 11));
        eKategorie.setText("Kategorie");
        eKategorie.setBorder(null);
        pHeader.add(eKategorie);

        jPanel1.add(pHeader, BorderLayout.NORTH);

        spText.setBorder(null);

        eText.setBorder(null);
        eText.setEditable(false);
        eText.setOpaque(false);
        spText.setViewportView(eText);

        jPanel1.add(spText, BorderLayout.CENTER);

        pUnten.setLayout(new FlowLayout(FlowLayout.CENTER, 12, 5));
        jPanel1.add(pUnten, BorderLayout.PAGE_END);

        add(jPanel1, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Only a double click opens the editor, and the panel is refreshed only when Dialog.open
     * reports a change.
     */
    private void lZeitMouseReleased(MouseEvent evt) {//GEN-FIRST:event_lZeitMouseReleased
        if (evt.getClickCount() == 2){
            boolean update = Dialog.open(new TerminBearbeiten(termin, 0));
            if (update)
                this.update();
        }
    }//GEN-LAST:event_lZeitMouseReleased

    /**
     * After confirmation only termin.delete() is called; this panel itself is neither refreshed
     * nor removed here.
     */
    private void jMenuItem1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItem1ActionPerformed
        boolean del = TCMsg.yesNo("Löschen bestätigen", "Wirklih löschen?");
        if (!del)
            return;
        termin.delete();
    }//GEN-LAST:event_jMenuItem1ActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JTextField eKategorie;
    private JTextPane eText;
    private JMenuItem jMenuItem1;
    private JPanel jPanel1;
    private JPopupMenu jPopupMenu1;
    private JLabel lZeit;
    private JPanel pHeader;
    /**
     * Row of link labels, refilled by showLinks on every update.
     */
    private JPanel pUnten;
    private JScrollPane spText;
    // End of variables declaration//GEN-END:variables
}
