/*
 * Renders table cells of the accounting evaluation as a panel of three stacked labels whose
 * background colour marks the account category. For a Konto value it shows the account number, its
 * name and its tax rate; for an Auswertung.AuswertungSub value it shows the debit, the credit and
 * the resulting balance; for any other value it clears all three lines. A single instance is
 * returned for every cell, so each call has to overwrite the text, tooltip and background of the
 * previous cell. setColor picks the colour and also rebuilds the tooltip from the visible label
 * text via toString.
 */
package Modules.Buchhaltung.GUI;

import Modules.Buchhaltung.Model.Auswertung;
import Modules.Buchhaltung.Model.Konto;

import Tools.TC.TCC;
import Tools.TC.TCString;

import java.awt.Color;
import java.awt.Component;
import java.math.BigDecimal;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import system.tools.TC;
import system.tools.TString;

/**
 * Renderer für die Tabellendarstellung eines Kontos mit besonderer Farbbehandlung.
 */
public class AuswertungRenderer extends JPanel implements TableCellRenderer {
    
    public AuswertungRenderer(boolean ust) {
        initComponents();
        this.ust = ust;
    }
    
    /**
     * When true, revenue accounts show the fixed label "Erlöse" in the second line instead of
     * their own name.
     */
    private boolean ust;
    
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {           
        // The panel is reused for every cell, so the last cell's tooltip is cleared first;
        // setColor sets a new one whenever the labels hold text.
        setToolTipText(null);
        
        if (value instanceof Konto) {
            Konto konto = (Konto)value;
            
            l1.setText(konto.getKontoNr());
            l1.setHorizontalAlignment(SwingConstants.LEFT);
            
            if (ust && konto.isErloes()) {                
                l2.setText("Erlöse");
            } else {
                l2.setText(konto.bezeichnung);
            }
            l2.setHorizontalAlignment(SwingConstants.LEFT);
            
            // With no tax rate the third line is blanked, so no text is left over from the
            // previously rendered cell.
            BigDecimal st = konto.getSteuersatz();
            if (st!=null) {
                l3.setText("USt. " + TCC.toStringProzent(st, 3));
                l3.setHorizontalAlignment(SwingConstants.LEFT);
            } else {
                l3.setText(null);
            }
            
            setColor(konto);
        }        
        else if (value instanceof Auswertung.AuswertungSub) {
            Auswertung.AuswertungSub sub = (Auswertung.AuswertungSub)value;
            
            setToolTipText("Buchungen " + sub.anzahl);
            
            // Soll
            if (sub.soll==null) {
                l1.setText(null);
            } else {
                l1.setText(TC.toString(sub.soll, 2) + " S");
                l1.setHorizontalAlignment(SwingConstants.RIGHT);
            }
            
            // Haben
            if (sub.haben==null) {
                l2.setText(null);
            } else {
                l2.setText(TC.toString(sub.haben, 2) + " H");
                l2.setHorizontalAlignment(SwingConstants.RIGHT);
            }
            
            // Saldo
            BigDecimal sum = sub.getGesamt();
            String suf = "";
            if (sum.signum()<0) suf = " H";
            else if (sum.signum()>0) suf = " S";
            l3.setText("= " + TC.toString(sum.abs(), 2) + suf);
            l3.setHorizontalAlignment(SwingConstants.RIGHT);
                        
            // Uses the colour of the sub's account, so the amount cells match the colour of their
            // account cell.
            setColor(sub.getKonto());
        } 
        else {
            l1.setText(null);
            l2.setText(null);
            l3.setText(null);
            setColor(null);
        }            
                
        // setColor sets a fresh background on every call before this point, so darkening does not
        // build up across repaints and the category stays visible when a cell is selected.
        if (isSelected) {
            setBackground(getBackground().darker());
        }
        
        return this;
    }
    
    
    /**
     * The first matching category wins, in the order checked here; an account that is both an
     * operating expense and a revenue account turns orange. A null account or one with no matching
     * category stays white.
     */
    private void setColor(Konto konto) {                     
        Color c = Color.WHITE;
        if (konto!=null) {
            if (konto.isBetriebsausgabe()) {
                c = new Color(240, 194, 158); // orange            
            }
            else if (konto.isWareneingangBestand()) {
                c = new Color(237, 220, 133); // etwas hellerer gelb
            }
            else if (konto.isErloes()) {
                c = new Color(194, 240, 158); // grün
            }            
            else if (konto.isVortragUndKorrektur()) {
                c = new Color(213, 150, 150); // rot
            }
            else if (konto.isFinanz()) {
                // Financial accounts whose anmerkung matches "S" get a grey-green instead of the
                // usual blue.
                if (TCString.equals(konto.anmerkung, true, "S")) {
                    c = new Color(202, 205, 167); // hellerer grün-grau
                } else {
                    c = new Color(167, 167, 235); // blau            
                }
            }
        }
        
        // Newlines only break lines inside HTML, so they are turned into <br> to give a multi-line
        // tooltip.
        String tt = toString();
        if (TString.isSet(tt)) {
            tt = toString().replace("\n", "<br>");
            setToolTipText("<html>" + tt + "</html>");
        }
        
        setBackground(c);
    }
    
        
    @Override
    public String toString() {
        // Joins the three label texts line by line and trims the result, so blank lines at the
        // ends drop out; setColor uses this text for the tooltip.
        TCString s = new TCString();
        s.addLn(l1.getText());
        s.addLn(l2.getText());
        s.addLn(l3.getText());        
        return s.toString().trim();
    }
       
    
    
    
    // ****************** Oberfläche *****************************************
    
    private void initComponents() {
        l1 = new JLabel();
        l2 = new JLabel();
        l3 = new JLabel();
        
        // Four grid rows hold only three labels, so the bottom row stays empty as spacing.
        setLayout(new java.awt.GridLayout(4, 1));
        l1.setHorizontalAlignment(SwingConstants.RIGHT);        
        add(l1);
        l2.setHorizontalAlignment(SwingConstants.RIGHT);
        add(l2);
        // Style 1 is bold, which sets off the third line (the tax rate or the balance).
        l3.setFont(new java.awt.Font("Tahoma", 1, 11));
        l3.setHorizontalAlignment(SwingConstants.RIGHT);       
        add(l3);
    }
    
    private JLabel l1;
    private JLabel l2;
    private JLabel l3;
    
}
