/*
 * Shows one employee as a bordered two-row panel, with the short code in bold above the name, and
 * opens the employee dialog on a double click.
 */
package Modules.Personal.Planung.Beans;

import Modules.Personal.Mitarbeiter.GUI.MitarbeiterDialog;
import Modules.Personal.Mitarbeiter.Model.Mitarbeiter;

import Tools.Pakete.PluginSystem.PluginDialog;

import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** 
 * einheitliches MA Panel, zB fuer den Dienstplan
 * 
 */
public class MitarbeiterPanel extends JPanel
{

    public MitarbeiterPanel()
    {
        initComponents();			
    }    

    public void init( Mitarbeiter ma )
    {
        this.mitarbeiter = ma;
        // update() reads the stored employee, so init() must run first or the call fails with a
        // NullPointerException.
        update();
    }

    public void update()
    {
        lKuerzel.setText( mitarbeiter.kuerzel );
        lName.setText( mitarbeiter.name );
    }


    private void initComponents()
    {
        lKuerzel = new JLabel();
        lName = new JLabel();			

        setBorder( BorderFactory.createEtchedBorder() );
        addMouseListener( new MouseAdapter()
        {
            @Override
            public void mouseReleased( MouseEvent evt )
            {
                formMouseReleased( evt );
            }
        } );
        // Two rows in one column: code on top, name below.
        setLayout( new GridLayout( 2, 1 ) );

        // Style 1 is Font.BOLD.
        lKuerzel.setFont( new Font( "Tahoma", 1, 14 ) );
        lKuerzel.setText( "Kürzel" );
        add( lKuerzel );

        lName.setText( "Name" );
        add( lName );
    }

    private void formMouseReleased( MouseEvent evt )
    {
        // Doppelklick oeffnet den Mitarbeiter-Dialog
        if ( evt.getClickCount() == 2 )
        {
        	PluginDialog.open(this, MitarbeiterDialog.class,  mitarbeiter, false, null, true );        
        }
    }

    private javax.swing.JLabel lKuerzel;
    private javax.swing.JLabel lName;
    private Mitarbeiter mitarbeiter;

}
