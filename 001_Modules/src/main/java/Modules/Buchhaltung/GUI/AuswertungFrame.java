/*
 * Shows the accounting evaluation as a Swing module frame: a toolbar with two buttons sits above a
 * tab container that holds four evaluation tabs. The constructor only builds the widgets. onInit
 * shows the demo notice, registers the tabs, initialises the container and, in release mode,
 * recalculates all account balances once. A private flag guards that recalculation: it starts true
 * and is cleared after each run, so the balance button sets it again before every click. Both
 * buttons then refresh only the active tab, with a wait cursor shown meanwhile.
 */
package Modules.Buchhaltung.GUI;

import Control.Main;

import Desktop.MFrame;
import Desktop.ModulFrame;

import Modules.Buchhaltung.Control.BuchhaltungsFkt;
import Modules.Buchhaltung.Model.TeilBuchung;

public class AuswertungFrame extends ModulFrame {
    
    /**
     * Only the widgets are built here; the tab container stays empty until onInit adds and
     * initialises the tabs.
     */
    public AuswertungFrame() {
        initComponents();
    }
    
    @Override
    protected String getTitel() {
        return "Auswertung";
    }
    
    @Override
    protected void onInit() {
        BuchhaltungsFkt.demoHinweis();
        
        // All tabs must be added before tabContainer.init() is called, because init runs once on
        // whatever the container holds at that moment.
        tabContainer.addTab(new TabAuswSaldenliste());
        tabContainer.addTab(new TabAuswEAU());
        tabContainer.addTab(new TabAuswKonten(false));
        tabContainer.addTab(new TabBuchhaltungUstAusw());        
        tabContainer.init();
        
        // Outside release mode the startup recalculation is skipped, and balances are then only
        // recalculated through the toolbar button.
        if (Main.isRelease()) {
            kontoStaendeNeuBerechnen();
        }        
    }
    
    /**
     * Nothing needs refreshing here, because tab contents are refreshed only through the two
     * toolbar buttons.
     */
    @Override
    protected void onUpdate() {            
    }    

    /**
     * No control in this frame writes data, so the access right changes nothing.
     */
    @Override
    protected void setAccessRight(boolean write) {      
    }
    
    
    
            
    // ******************** Oberfläche ****************************************   
    
    private void initComponents() {
        pUnten = new javax.swing.JPanel();
        toolBar = new javax.swing.JToolBar();
        bStaende = new javax.swing.JButton();
        bAktualisieren1 = new javax.swing.JButton();
        tabContainer = new Tools.Pakete.TabSystem.TabContainer();

        // Layout: the toolbar goes NORTH and the tab container CENTER inside pUnten, which fills
        // the content pane.
        pUnten.setLayout(new java.awt.BorderLayout());

        toolBar.setFloatable(false);
        toolBar.setPreferredSize(new java.awt.Dimension(897, 55));

        bStaende.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/neu.png"))); // NOI18N
        bStaende.setText("Kontostände neu berechnen");
        bStaende.setFocusable(false);
        bStaende.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        bStaende.setMaximumSize(new java.awt.Dimension(200, 50));
        bStaende.setMinimumSize(new java.awt.Dimension(100, 50));
        bStaende.setPreferredSize(new java.awt.Dimension(200, 50));
        bStaende.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        bStaende.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bStaendeActionPerformed(evt);
            }
        });
        toolBar.add(bStaende);

        bAktualisieren1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/aktualisieren.png"))); // NOI18N
        bAktualisieren1.setText("Aktualisieren");
        bAktualisieren1.setFocusable(false);
        bAktualisieren1.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        bAktualisieren1.setMaximumSize(new java.awt.Dimension(200, 50));
        bAktualisieren1.setMinimumSize(new java.awt.Dimension(100, 50));
        bAktualisieren1.setPreferredSize(new java.awt.Dimension(400, 50));
        bAktualisieren1.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        bAktualisieren1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bAktualisieren1ActionPerformed(evt);
            }
        });
        toolBar.add(bAktualisieren1);

        pUnten.add(toolBar, java.awt.BorderLayout.NORTH);
        pUnten.add(tabContainer, java.awt.BorderLayout.CENTER);

        getContentPane().add(pUnten, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Setting the flag first forces a full recalculation on every click, even after the startup
     * run cleared it; the active tab is refreshed afterwards so it shows the new balances.
     */
    private void bStaendeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bStaendeActionPerformed
        MFrame.waitCursor(this, true);
        kontostaendeNeuBerechnen = true;
        kontoStaendeNeuBerechnen();
        tabContainer.updateActiveTab();        
        MFrame.waitCursor(this, false);
    }//GEN-LAST:event_bStaendeActionPerformed

    /**
     * Reloads only the active tab without recalculating balances; other tabs keep their data until
     * they are refreshed themselves.
     */
    private void bAktualisieren1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bAktualisieren1ActionPerformed
        MFrame.waitCursor(this, true);
        tabContainer.updateActiveTab();
        MFrame.waitCursor(this, false);
    }//GEN-LAST:event_bAktualisieren1ActionPerformed

    
    /**
     * Recalculates all balances when the flag is set; the button sets it again before each
     * call.
     */
    private void kontoStaendeNeuBerechnen() {
        // The flag is cleared after recalculating, so only a set flag triggers a new
        // recalculation.
        if (kontostaendeNeuBerechnen) {
            TeilBuchung.updateKontoStaendeAlle();
            kontostaendeNeuBerechnen = false;
        }                 
    }
    
    /**
     * Starts true so that the first call, the startup run in release mode, really recalculates.
     */
    private boolean kontostaendeNeuBerechnen = true;
    
    
    
    // Variables declaration - do not modify
    private javax.swing.JButton bAktualisieren1;
    private javax.swing.JButton bStaende;
    private javax.swing.JPanel pUnten;
    private Tools.Pakete.TabSystem.TabContainer tabContainer;
    private javax.swing.JToolBar toolBar;
    // End of variables declaration
}
