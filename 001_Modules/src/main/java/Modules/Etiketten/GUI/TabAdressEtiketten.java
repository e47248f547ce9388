/*
 * Builds the address-label tab, with the compilation list in the centre and the template panel
 * fixed at 400 px width on the east side; onInit initializes the list and then wires it into the
 * template panel.
 */
package Modules.Etiketten.GUI;

import Tools.Pakete.TabSystem.AbstractTabPanel;

public class TabAdressEtiketten extends AbstractTabPanel
{

    public TabAdressEtiketten()
    {
        initComponents();
    }

    @Override
    protected void onInit()
    {
        // PListe is initialized first because PVorlagen.init keeps this instance as its print
        // source.
        pListe.init();
        pVorlagen.init( pListe );
    }

    @Override
    protected void onUpdate()
    {
    }

    @Override
    protected String getTitel()
    {
        return "Adress-\nEtiketten";
    }

    public PListe getPListe()
    {
        return pListe;
    }

    private void initComponents()
    {

        pVorlagen = new PVorlagen();
        pListe = new PListe();

        setLayout( new java.awt.BorderLayout() );
        pVorlagen.setPreferredSize( new java.awt.Dimension( 400, 519 ) );
        add( pVorlagen, java.awt.BorderLayout.EAST );
        add( pListe, java.awt.BorderLayout.CENTER );
    }

    private Modules.Etiketten.GUI.PListe pListe;
    private Modules.Etiketten.GUI.PVorlagen pVorlagen;
}
