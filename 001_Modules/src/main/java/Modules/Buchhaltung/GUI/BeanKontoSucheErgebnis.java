/*
 * Single clickable search-result row showing an account number on the left and its name in the
 * centre. Hovering toggles a highlight through LookAndFeelController, and releasing the mouse
 * hands the row's Konto back to the owning BeanKontoSuche.
 */
package Modules.Buchhaltung.GUI;

import Control.LookAndFeelController;

import Modules.Buchhaltung.Model.Konto;

import java.awt.event.MouseEvent;

import javax.swing.JPanel;

public class BeanKontoSucheErgebnis extends JPanel
{

    public BeanKontoSucheErgebnis(BeanKontoSuche kontoSuche)
    {
        initComponents();
        beanKontoSuche = kontoSuche;
    }

    /**
     * The Konto must not be null, since its number and name are read at once. It must also be set
     * before the row can be clicked.
     */
    public void setKonto(Konto konto)
    {
        this.konto = konto;

        lNr.setText(konto.getKontoNr());
        lKonto.setText(konto.bezeichnung);
    }

    // <editor-fold defaultstate="collapsed" desc=" init ">
    private void initComponents()
    {

        lKonto = new javax.swing.JLabel();
        lNr = new javax.swing.JLabel();

        addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseReleased(java.awt.event.MouseEvent evt)
            {
                formMouseReleased(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt)
            {
                formMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt)
            {
                formMouseExited(evt);
            }
        });
        setLayout(new java.awt.BorderLayout(20, 0));

        lKonto.setText("Konto");
        add(lKonto, java.awt.BorderLayout.CENTER);

        lNr.setText("Nr.");
        add(lNr, java.awt.BorderLayout.WEST);
    }// </editor-fold>

    private void formMouseEntered(MouseEvent evt)
    {
        LookAndFeelController.highlightComponent(this, true);
    }

    private void formMouseExited(MouseEvent evt)
    {
        LookAndFeelController.highlightComponent(this, false);
    }

    /**
     * Passes the stored Konto, which is still null if setKonto was never called.
     */
    private void formMouseReleased(MouseEvent evt)
    {
        beanKontoSuche.selectKonto(konto);
    }
    private javax.swing.JLabel lKonto;
    private javax.swing.JLabel lNr;
    private Konto konto;
    private BeanKontoSuche beanKontoSuche;
}
