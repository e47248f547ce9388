/*
 * Shows the label template files as a list of names and prints the current label compilation with
 * the chosen template. updateListe fills the list with file names only, and getSelectedVorlage
 * turns the selected name back into a File through DirectoryManager's "Etiketten" template
 * directory. The panel shares one piece of state, the PListe passed to init, whose current
 * compilation supplies the labels to print. So init must run before the print button is used. The
 * toolbar can also refresh the list, open the template folder and open the help PDF, and a
 * double-click opens a template for editing.
 */
package Modules.Etiketten.GUI;

import Control.DirectoryManager;

import Modules.Etiketten.Control.EtikettenFkt;
import Modules.Etiketten.Model.Etikett;

import Tools.TC.TCFile;
import Tools.TC.TCMsg;
import Tools.TC.TCRun;

import java.io.File;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.JXTitledPanel;

public class PVorlagen extends javax.swing.JPanel
{

    /**
     * Builds the widgets only; the template list stays empty until init or updateListe runs.
     */
    public PVorlagen()
    {
        initComponents();
    }

    /**
     * Holds the compilation source for printing; it is null until init sets it.
     */
    private PListe pListe;

    /**
     * Called by the owning tab once its PListe is initialized; storing the reference here lets
     * b_ladenActionPerformed read the selected compilation later.
     */
    public void init( PListe liste )
    {
        Etikett.emptyToNull();
        this.pListe = liste;
        this.updateListe();
    }

    /**
     * Rebuilds the list from scratch on each call, so templates removed from disk drop out and new
     * ones appear; a null result leaves the previous list untouched, while an empty array gives an
     * empty list.
     */
    public void updateListe()
    {
        File[] files = EtikettenFkt.loadVorlagen();
        if (files == null)
            return;
        
        // A fresh model replaces the old one, so any current selection is lost on refresh.
        DefaultListModel dlm = new DefaultListModel();
        for (File f : files)
        {
            // Only the bare name is stored; getSelectedVorlage resolves the path again from this
            // name.
            dlm.addElement( f.getName() );
        }
        l_vorlagen.setModel( dlm );
    }

    @SuppressWarnings ("unchecked")
    private void initComponents()
    {

        menu_liste = new javax.swing.JPopupMenu();
        m_save = new javax.swing.JMenuItem();
        m_load = new javax.swing.JMenuItem();
        m_delete = new javax.swing.JMenuItem();
        jXTitledPanel1 = new JXTitledPanel();
        jToolBar1 = new javax.swing.JToolBar();
        b_leeren = new javax.swing.JButton();
        b_kontakt = new javax.swing.JButton();
        b_laden = new javax.swing.JButton();
        b_help = new javax.swing.JButton();
        l_zusammenstellung_label = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        l_vorlagen = new javax.swing.JList();
        s_auslassen = new javax.swing.JSpinner();
        jLabel1 = new javax.swing.JLabel();

        m_save.setText( "Speichern" );
        m_save.addActionListener( new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed( java.awt.event.ActionEvent evt )
            {
                m_saveActionPerformed( evt );
            }
        } );
        menu_liste.add( m_save );

        m_load.setText( "Laden" );
        m_load.addActionListener( new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed( java.awt.event.ActionEvent evt )
            {
                m_loadActionPerformed( evt );
            }
        } );
        menu_liste.add( m_load );

        m_delete.setText( "Löschen" );
        m_delete.addActionListener( new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed( java.awt.event.ActionEvent evt )
            {
                m_deleteActionPerformed( evt );
            }
        } );
        menu_liste.add( m_delete );

        jXTitledPanel1.setTitle( "Vorlagen" );

        jToolBar1.setFloatable( false );
        jToolBar1.setRollover( true );

        // Each toolbar button gets the same fixed 90x50 size, with the text centred under the
        // icon; the icon image is loaded from the classpath and has to exist there.
        b_leeren.setIcon( new javax.swing.ImageIcon( getClass().getResource( "/smp1/aktualisieren.png" ) ) ); // NOI18N
        // Labelled as refresh; its handler just calls updateListe.
        b_leeren.setText( "Aktualisieren" );
        b_leeren.setToolTipText( "Aktualisiert die Liste der verfügbaren Vorlagen" );
        b_leeren.setFocusable( false );
        b_leeren.setHorizontalTextPosition( SwingConstants.CENTER );
        b_leeren.setMaximumSize( new java.awt.Dimension( 90, 50 ) );
        b_leeren.setMinimumSize( new java.awt.Dimension( 90, 50 ) );
        b_leeren.setPreferredSize( new java.awt.Dimension( 90, 50 ) );
        b_leeren.setVerticalAlignment( SwingConstants.BOTTOM );
        b_leeren.setVerticalTextPosition( SwingConstants.BOTTOM );
        b_leeren.addActionListener( new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed( java.awt.event.ActionEvent evt )
            {
                b_leerenActionPerformed( evt );
            }
        } );
        jToolBar1.add( b_leeren );

        // Opens the "Etiketten" template directory through b_kontaktActionPerformed.
        b_kontakt.setIcon( new javax.swing.ImageIcon( getClass().getResource( "/smp1/suchen.png" ) ) ); // NOI18N
        b_kontakt.setText( "Ordner" );
        b_kontakt.setToolTipText( "Öffnet den Vorlagen-Ordner" );
        b_kontakt.setFocusable( false );
        b_kontakt.setHorizontalTextPosition( SwingConstants.CENTER );
        b_kontakt.setMaximumSize( new java.awt.Dimension( 90, 50 ) );
        b_kontakt.setMinimumSize( new java.awt.Dimension( 90, 50 ) );
        b_kontakt.setPreferredSize( new java.awt.Dimension( 90, 50 ) );
        b_kontakt.setVerticalAlignment( SwingConstants.BOTTOM );
        b_kontakt.setVerticalTextPosition( SwingConstants.BOTTOM );
        b_kontakt.addActionListener( new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed( java.awt.event.ActionEvent evt )
            {
                b_kontaktActionPerformed( evt );
            }
        } );
        jToolBar1.add( b_kontakt );

        // Starts printing through b_ladenActionPerformed.
        b_laden.setIcon( new javax.swing.ImageIcon( getClass().getResource( "/smp1/drucken.png" ) ) ); // NOI18N
        b_laden.setText( "Drucken" );
        b_laden.setFocusable( false );
        b_laden.setHorizontalTextPosition( SwingConstants.CENTER );
        b_laden.setMaximumSize( new java.awt.Dimension( 90, 50 ) );
        b_laden.setMinimumSize( new java.awt.Dimension( 90, 50 ) );
        b_laden.setPreferredSize( new java.awt.Dimension( 90, 50 ) );
        b_laden.setVerticalAlignment( SwingConstants.BOTTOM );
        b_laden.setVerticalTextPosition( SwingConstants.BOTTOM );
        b_laden.addActionListener( new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed( java.awt.event.ActionEvent evt )
            {
                b_ladenActionPerformed( evt );
            }
        } );
        jToolBar1.add( b_laden );

        b_help.setIcon( new javax.swing.ImageIcon( getClass().getResource( "/smp1/hilfe.png" ) ) ); // NOI18N
        b_help.setText( "Hilfe" );
        b_help.setFocusable( false );
        b_help.setHorizontalTextPosition( SwingConstants.CENTER );
        b_help.setMaximumSize( new java.awt.Dimension( 90, 50 ) );
        b_help.setMinimumSize( new java.awt.Dimension( 90, 50 ) );
        b_help.setPreferredSize( new java.awt.Dimension( 90, 50 ) );
        b_help.setVerticalAlignment( SwingConstants.BOTTOM );
        b_help.setVerticalTextPosition( SwingConstants.BOTTOM );
        b_help.addActionListener( new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed( java.awt.event.ActionEvent evt )
            {
                b_helpActionPerformed( evt );
            }
        } );
        jToolBar1.add( b_help );

        l_zusammenstellung_label.setText( "Die ersten x Etiketten auf der Vorlage auslassen:" );

        // Font style 1 is Font.BOLD; single selection makes getSelectedValue return the one chosen
        // name.
        l_vorlagen.setFont( new java.awt.Font( "Tahoma", 1, 14 ) );
        l_vorlagen.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
        // Listens on mouse release; l_vorlagenMouseReleased then filters for double-clicks.
        l_vorlagen.addMouseListener( new java.awt.event.MouseAdapter()
        {
            @Override
            public void mouseReleased( java.awt.event.MouseEvent evt )
            {
                l_vorlagenMouseReleased( evt );
            }
        } );
        jScrollPane1.setViewportView( l_vorlagen );

        // Initial value 0, minimum 0, maximum 20, step 1, so the skip count is always an Integer
        // from 0 to 20.
        s_auslassen.setModel( new javax.swing.SpinnerNumberModel( 0, 0, 20, 1 ) );

        // Font style 2 is Font.ITALIC for the usage hint.
        jLabel1.setFont( new java.awt.Font( "Tahoma", 2, 11 ) ); // NOI18N
        jLabel1.setText( "Doppelklick öffnet Vorlage zum Bearbeiten" );

        // Vertical order is: toolbar fixed at 79 px, then the skip label and spinner aligned on
        // one baseline, an 18 px gap, the list, which takes all extra height, and finally the hint
        // label.
        GroupLayout jXTitledPanel1Layout = new GroupLayout( jXTitledPanel1.getContentContainer() );
        jXTitledPanel1.getContentContainer().setLayout( jXTitledPanel1Layout );
        jXTitledPanel1Layout.setHorizontalGroup(
            jXTitledPanel1Layout.createParallelGroup( GroupLayout.Alignment.LEADING )
            .addGroup( GroupLayout.Alignment.TRAILING, jXTitledPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup( jXTitledPanel1Layout.createParallelGroup( GroupLayout.Alignment.TRAILING )
                    .addComponent( jScrollPane1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 452, Short.MAX_VALUE )
                    .addComponent( jToolBar1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 452, Short.MAX_VALUE )
                    .addGroup( GroupLayout.Alignment.LEADING, jXTitledPanel1Layout.createSequentialGroup()
                        .addComponent( l_zusammenstellung_label )
                        .addPreferredGap( LayoutStyle.ComponentPlacement.RELATED )
                        .addComponent( s_auslassen, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE ) )
                    .addComponent( jLabel1, GroupLayout.Alignment.LEADING ) )
                .addContainerGap() )
        );
        jXTitledPanel1Layout.setVerticalGroup(
            jXTitledPanel1Layout.createParallelGroup( GroupLayout.Alignment.LEADING )
            .addGroup( jXTitledPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent( jToolBar1, GroupLayout.PREFERRED_SIZE, 79, GroupLayout.PREFERRED_SIZE )
                .addPreferredGap( LayoutStyle.ComponentPlacement.RELATED )
                .addGroup( jXTitledPanel1Layout.createParallelGroup( GroupLayout.Alignment.BASELINE )
                    .addComponent( l_zusammenstellung_label )
                    .addComponent( s_auslassen, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE ) )
                .addGap( 18, 18, 18 )
                .addComponent( jScrollPane1, GroupLayout.DEFAULT_SIZE, 306, Short.MAX_VALUE )
                .addPreferredGap( LayoutStyle.ComponentPlacement.RELATED )
                .addComponent( jLabel1 )
                .addContainerGap() )
        );

        // The titled panel fills this panel apart from the default container gaps.
        GroupLayout layout = new GroupLayout( this );
        this.setLayout( layout );
        layout.setHorizontalGroup(
            layout.createParallelGroup( GroupLayout.Alignment.LEADING )
            .addGroup( layout.createSequentialGroup()
                .addContainerGap()
                .addComponent( jXTitledPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE )
                .addContainerGap() )
        );
        layout.setVerticalGroup(
            layout.createParallelGroup( GroupLayout.Alignment.LEADING )
            .addGroup( layout.createSequentialGroup()
                .addContainerGap()
                .addComponent( jXTitledPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE )
                .addContainerGap() )
        );
    }// </editor-fold>//GEN-END:initComponents

    private void b_leerenActionPerformed( java.awt.event.ActionEvent evt )//GEN-FIRST:event_b_leerenActionPerformed
    {//GEN-HEADEREND:event_b_leerenActionPerformed
        updateListe();
    }//GEN-LAST:event_b_leerenActionPerformed

    private void m_saveActionPerformed( java.awt.event.ActionEvent evt )//GEN-FIRST:event_m_saveActionPerformed
    {//GEN-HEADEREND:event_m_saveActionPerformed
        
    }//GEN-LAST:event_m_saveActionPerformed

    private void m_deleteActionPerformed( java.awt.event.ActionEvent evt )//GEN-FIRST:event_m_deleteActionPerformed
    {//GEN-HEADEREND:event_m_deleteActionPerformed
    }//GEN-LAST:event_m_deleteActionPerformed

    private void m_loadActionPerformed( java.awt.event.ActionEvent evt )//GEN-FIRST:event_m_loadActionPerformed
    {//GEN-HEADEREND:event_m_loadActionPerformed
    }//GEN-LAST:event_m_loadActionPerformed

    /**
     * Returns null when nothing is selected, because getSelectedValue then gives null and the
     * instanceof test fails. Example: selecting "Vorlage1.odt" yields getTemplateFile("Etiketten",
     * "Vorlage1.odt").
     */
    private File getSelectedVorlage()
    {
        Object selVorlage = l_vorlagen.getSelectedValue();
        
        if (selVorlage instanceof String)
        {
            return DirectoryManager.getTemplateFile( "Etiketten", selVorlage.toString() );
        }
        
        return null;
    }
    
    /**
     * Checks run in order: a template must be selected, then the compilation must hold labels, and
     * only then is the skip count read and the print started; each failed check shows an error and
     * stops.
     */
    private void b_ladenActionPerformed( java.awt.event.ActionEvent evt )//GEN-FIRST:event_b_ladenActionPerformed
    {//GEN-HEADEREND:event_b_ladenActionPerformed
        File vorlage = getSelectedVorlage();
        
        if (vorlage == null)
        {
            TCMsg.error( null, "Keine Vorlage ausgewählt." );
            return;
        }
        
        // Reads the compilation currently chosen in pListe, which init must have set, or this line
        // fails.
        ArrayList<Etikett> etiketten = Etikett.loadByZusammenstellung( pListe.getZusammenstellung() );
        
        // A null result and an empty list are treated the same, since there would be nothing to
        // print.
        if ( etiketten == null || etiketten.isEmpty() )
        {
            TCMsg.error( null, "Die aktuelle Etiketten-Zusammenstellung ist leer." );
            return;
        }
        
        // Reads from the model rather than the spinner's editor, so text typed but not yet
        // committed is not used. Any non-Integer value falls back to 0. Example: a spinner value
        // of 3 passes auslassen = 3, which per the label text leaves the first three positions on
        // the sheet unused.
        Object auslassenObj = s_auslassen.getModel().getValue();
        int auslassen = 0;
        
        if (auslassenObj instanceof Integer)
        {
            auslassen = (Integer)auslassenObj;
        }
        
        // Etiketten drucken
        EtikettenFkt.druckeAdressEtiketten(etiketten, vorlage, auslassen);
    }//GEN-LAST:event_b_ladenActionPerformed

    private void l_vorlagenMouseReleased( java.awt.event.MouseEvent evt )//GEN-FIRST:event_l_vorlagenMouseReleased
    {//GEN-HEADEREND:event_l_vorlagenMouseReleased
        // Only an exact click count of 2 opens the template; single and triple clicks do nothing
        // here.
        if (evt.getClickCount() == 2)
        {
            File vorlage = getSelectedVorlage();
            
            TCRun.openFile(vorlage);
        }
    }//GEN-LAST:event_l_vorlagenMouseReleased

    private void b_helpActionPerformed( java.awt.event.ActionEvent evt )//GEN-FIRST:event_b_helpActionPerformed
    {//GEN-HEADEREND:event_b_helpActionPerformed
        // Resolves the help PDF by file name through DirectoryManager and opens it with the system
        // handler via TCFile.
        File help = DirectoryManager.getHelpFile("Hilfe Etiketten.pdf");
        TCFile.openFile(help);
    }//GEN-LAST:event_b_helpActionPerformed

    private void b_kontaktActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_b_kontaktActionPerformed
    {//GEN-HEADEREND:event_b_kontaktActionPerformed
        // Opens the same "Etiketten" template directory that the list names are resolved against.
        TCFile.openFolder( DirectoryManager.getTemplateDir("Etiketten") );
    }//GEN-LAST:event_b_kontaktActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton b_help;
    private javax.swing.JButton b_kontakt;
    private javax.swing.JButton b_laden;
    private javax.swing.JButton b_leeren;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JToolBar jToolBar1;
    private JXTitledPanel jXTitledPanel1;
    /**
     * Holds plain String file names set by updateListe, not File objects.
     */
    private javax.swing.JList l_vorlagen;
    private javax.swing.JLabel l_zusammenstellung_label;
    private javax.swing.JMenuItem m_delete;
    private javax.swing.JMenuItem m_load;
    private javax.swing.JMenuItem m_save;
    private javax.swing.JPopupMenu menu_liste;
    /**
     * Supplies the count of leading label positions to skip when printing.
     */
    private javax.swing.JSpinner s_auslassen;
    // End of variables declaration//GEN-END:variables
}
