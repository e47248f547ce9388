/*
 * Editor row for one TeilBuchung: a Soll/Haben label, an account picker and an amount field with a
 * delete button. Edits are written straight into the TeilBuchung. The amount is written on every
 * document change, followed by a refresh of the parent PanelTeilbuchungen, and the account id is
 * written on every account selection. setTeilBuchung must run before any edit, because both
 * listeners use the booking and the parent panel it stores.
 */
package Modules.Buchhaltung.GUI;

import Modules.Buchhaltung.Model.Konto;
import Modules.Buchhaltung.Model.TeilBuchung;

import Tools.TC.TCC;
import Tools.TC.TCMsg;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class BeanTeilbuchung extends JPanel
{
    public BeanTeilbuchung()
    {
        initComponents();

        // Any insert, remove or attribute change in the amount document re-parses the whole field,
        // so a partly typed value is written to the booking as well.
        eBetrag.getDocument().addDocumentListener(new DocumentListener()
        {
            @Override
            public void insertUpdate(DocumentEvent e)
            {
                onBetragChanged();
            }

            @Override
            public void removeUpdate(DocumentEvent e)
            {
                onBetragChanged();
            }

            @Override
            public void changedUpdate(DocumentEvent e)
            {
                onBetragChanged();
            }
        });
        
        // Copies the picked account id, or 0 when the selection is cleared, into the booking.
        kontoAuswahl.setActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                teilBuchung.idKonto = kontoAuswahl.getSelectedKontoId();
            }
        });
    }

    /**
     * The three fields are assigned before update(), because update's setText and selectKonto fire
     * the amount and account listeners, which already use teilBuchung and panelTeilbuchungen.
     */
    protected void setTeilBuchung(TeilBuchung tb, PanelKontoSuchListe suchGUI, PanelTeilbuchungen panelTeilbuchungen)
    {
        this.teilBuchung = tb;
        this.suchGUI = suchGUI;
        this.panelTeilbuchungen = panelTeilbuchungen;

        // The null title is not shown, because update() then hides the title row.
        kontoAuswahl.init(suchGUI, null);
        
        update();
    }

    /**
     * Loading the form fires both listeners, so the booking receives its own amount and account id
     * back and the parent panel is refreshed once per document event.
     */
    private void update()
    {
        if(teilBuchung == null)
        {
            return;
        }
       
        eBetrag.setText(TCC.toString(teilBuchung.betrag, 2));
        
        Konto konto = Konto.loadById(teilBuchung.idKonto, true);
        kontoAuswahl.selectKonto(konto);
        kontoAuswahl.hideTitel();
        
        String titel = "Soll";
        // HABEN shows "Haben"; any other value shows "Soll".
        if(teilBuchung.sollHaben== TeilBuchung.HABEN)
        {
            titel = "Haben";
        }
        lSollHaben.setText(titel);
    }
    
    private void onBetragChanged()
    {
        // Reads the field as a value with 2 decimals and then lets the parent recompute its
        // totals.
        teilBuchung.betrag = TCC.toBigDecimal(eBetrag, 2, false);
        panelTeilbuchungen.updateDetails();
    }
    

    // <editor-fold defaultstate="collapsed" desc=" Init ">
    private void initComponents()
    {

        kontoAuswahl = new BeanKontoAuswahlX();
        pBetrag = new JPanel();
        eBetrag = new JTextField();
        bDelete = new JButton();
        lSollHaben = new JLabel();

        setBorder(javax.swing.BorderFactory.createLineBorder(new Color(0, 0, 0)));
        setLayout(new java.awt.BorderLayout(5, 0));
        add(kontoAuswahl, BorderLayout.CENTER);

        pBetrag.setPreferredSize(new Dimension(150, 100));
        pBetrag.setLayout(new BorderLayout());

        eBetrag.setFont(new Font("Tahoma", 1, 14)); // NOI18N
        pBetrag.add(eBetrag, BorderLayout.CENTER);

        bDelete.setIcon(new ImageIcon(getClass().getResource("/smp1/loeschen.png"))); // NOI18N
        bDelete.setFocusable(false);
        bDelete.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                bDeleteActionPerformed(evt);
            }
        });
        pBetrag.add(bDelete, BorderLayout.EAST);

        add(pBetrag, BorderLayout.EAST);

        lSollHaben.setFont(new Font("Tahoma", 1, 12)); // NOI18N
        lSollHaben.setText("S/H");
        lSollHaben.setPreferredSize(new Dimension(40, 17));
        add(lSollHaben, BorderLayout.WEST);
    }// </editor-fold>

    /**
     * Removes the row only after the user confirms. Removal itself is left to the parent panel.
     */
    private void bDeleteActionPerformed(ActionEvent evt)
    {
        boolean del = TCMsg.yesNo(null, "Soll diese Teilbuchung wirklich entfernt werden?");
        if(del == false)
        {
            return;
        }
        panelTeilbuchungen.delete(teilBuchung);
    }
    private JButton bDelete;
    private JTextField eBetrag;
    private BeanKontoAuswahlX kontoAuswahl;
    private JLabel lSollHaben;
    private JPanel pBetrag;
    private TeilBuchung teilBuchung;
    private PanelKontoSuchListe suchGUI;
    private PanelTeilbuchungen panelTeilbuchungen;
}
