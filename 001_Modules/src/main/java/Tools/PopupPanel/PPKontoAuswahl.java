/*
 * Popup that shows the account search component of a BeanKontoAuswahl and moves keyboard focus to
 * a given text field when opened.
 */
package Tools.PopupPanel;

import Modules.Buchhaltung.GUI.BeanKontoAuswahl;

import javax.swing.JTextField;

public class PPKontoAuswahl extends AbstractPopupPanel
{

    public PPKontoAuswahl(BeanKontoAuswahl beanKontoAuswahl, JTextField tf)
    {
        initComponents();
        this.beanKontoAuswahl = beanKontoAuswahl;
        this.tf = tf;
    }

    @Override
    public void onOpen()
    {
        tf.requestFocus();
    }
    @Override
    public void onInit()
    {
    }
    @Override
    public boolean doBeforeShowing()
    {
        // The search component is added on each showing; Swing's add also removes it from any
        // previous parent.
        add(beanKontoAuswahl.getBeanKontoSuche());
        return true;
    }

    private void initComponents()
    {

        setPreferredSize(new java.awt.Dimension(600, 300));
        setLayout(new java.awt.BorderLayout());
    }
    private BeanKontoAuswahl beanKontoAuswahl;
    private JTextField tf;
}
