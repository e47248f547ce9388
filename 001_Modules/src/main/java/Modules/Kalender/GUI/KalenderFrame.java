/*
 * Calendar module window with a Filter bar on top, a TabContainer of calendar tabs in the centre
 * and a menu bar. The constructor only builds the widgets; onInit initialises the filter, adds the
 * overview, three-day, week and month tabs in that order, and calls the container's init after all
 * four are added. The "Generieren" menu item calls KalFkt.generateData(30) and then onUpdate,
 * which has an empty body here.
 */
package Modules.Kalender.GUI;

import Desktop.ModulFrame;

import Tools.Pakete.TabSystem.TabContainer;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class KalenderFrame extends ModulFrame {

    /**
     * Only builds the widgets; the tabs are added later in onInit.
     */
    public KalenderFrame() {
        initComponents();
    }

    @Override
    protected String getTitel() {
        // Title string that this window reports to ModulFrame.
        return "Kalender";
    }

    @Override
    protected void onInit() {
        // The filter is initialised before any tab is created.
        filter1.init();
        tabContainer1.addTab(new KalTabUebersicht());
        tabContainer1.addTab(new KalTab3Tage());
        tabContainer1.addTab(new KalTabWoche());
        tabContainer1.addTab(new KalTabMonat());
        tabContainer1.init();
    }

    @Override
    protected void onUpdate() {
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // The tab container and filter are created here but stay empty until onInit runs.
        tabContainer1 = new TabContainer();
        filter1 = new Filter();
        jMenuBar1 = new JMenuBar();
        jMenu1 = new JMenu();
        jMenuItem1 = new JMenuItem();
        jMenu2 = new JMenu();
        jMenuItem2 = new JMenuItem();

        // The tabs fill the centre and the filter sits above them.
        getContentPane().add(tabContainer1, BorderLayout.CENTER);
        getContentPane().add(filter1, BorderLayout.PAGE_START);

        jMenu1.setText("File");

        jMenuItem1.setText("Generieren");
        jMenuItem1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem1ActionPerformed(evt);
            }
        });
        jMenu1.add(jMenuItem1);

        jMenuBar1.add(jMenu1);

        // The menu icon is loaded from the classpath when the window is built.
        jMenu2.setIcon(new ImageIcon(getClass().getResource("/smp1/auswahlliste.png")));
        jMenu2.setText("Filter");

        jMenuItem2.setText("Filter einstellen...");
        jMenuItem2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem2ActionPerformed(evt);
            }
        });
        jMenu2.add(jMenuItem2);

        jMenuBar1.add(jMenu2);

        setJMenuBar(jMenuBar1);

        // pack sizes the window from the preferred sizes of the still-empty components.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jMenuItem2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItem2ActionPerformed
    }//GEN-LAST:event_jMenuItem2ActionPerformed

    private void jMenuItem1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItem1ActionPerformed
        // After generating, onUpdate is called, and its body is empty in this class.
        KalFkt.generateData(30);
        onUpdate();
    }//GEN-LAST:event_jMenuItem1ActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private Filter filter1;
    private JMenu jMenu1;
    private JMenu jMenu2;
    private JMenuBar jMenuBar1;
    private JMenuItem jMenuItem1;
    private JMenuItem jMenuItem2;
    private TabContainer tabContainer1;
    // End of variables declaration//GEN-END:variables
    @Override
    protected void setAccessRight(boolean write) {
    }
}
