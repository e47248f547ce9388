/*
 * Modal, undecorated dialog that shows the contact under examination beside a scrolling list of
 * contacts whose ids the caller passes as possible duplicates. The constructor fills info1 with
 * the examined contact and adds one BeanInfoPanel for each id. It attaches the same delete popup
 * to every panel, then blocks in setVisible(true) until the dialog is hidden. Confirming a
 * deletion removes the contact through KontaktFunktionen and then either closes the dialog or
 * drops the panel from the list. Both buttons only hide the dialog; after the constructor returns,
 * the caller learns which one was used from the public abbrechen flag.
 */
package Modules.Kontakte.GUI;

import Desktop.MFrame;

import Layouts.VerticalLayout;

import Modules.Kontakte.Control.KontaktFunktionen;
import Modules.Kontakte.Model.Kontakt;

import Tools.TC.TCMsg;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.JXTitledPanel;

public class DoppelEintragDialog extends JDialog {

    private JButton b_cancel;
    private JButton b_next;
    private JPanel container;
    /**
     * Panel for the examined contact itself; deleting this one ends the check for that contact.
     */
    private BeanInfoPanel info1;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JXTitledPanel jXTitledPanel1;
    private JLabel l_info;
    private JMenuItem m_del;
    private JXTitledPanel p_container;
    /**
     * One popup shared by all panels; its invoker tells m_delActionPerformed which panel was
     * pressed.
     */
    private JPopupMenu popupMenu;
    private JScrollPane sp;
    private Kontakt kontakt;
    private ArrayList<Integer> list;

    /**
     * Zeigt äquivalente Kontakte an
     *
     * @param kontakt
     * @param list ArrayList der IDs der Kontakte zu Kontakt
     */
    public DoppelEintragDialog(Kontakt kontakt, ArrayList<Integer> list) {
        // Modal to the main frame, so the setVisible(true) at the end of the constructor does not
        // return until b_next or b_cancel hides the dialog.
        super(MFrame.getInstance(), true);
        initComponents();
        // Runs after pack() in initComponents, so the fixed 1000 by 740 size replaces the packed
        // size; setLocationRelativeTo(null) then centres the dialog on the screen.
        setBounds(0, 0, 1000, 740);
        setLocationRelativeTo(null);
        this.kontakt = kontakt;
        this.list = list;
        // All panels and listeners must be in place before setVisible(true), because that call
        // blocks for as long as the dialog is shown.
        info1.showInfo(kontakt.id);
        addMouseListenerToBean(info1);
        // With an empty list the examined contact is shown beside an empty list panel.
        for (int idK : list) {
            addBean(idK);
        }
        setVisible(true);
    }

    /**
     * Loads the contact for idK and adds a panel showing it to the vertical list, with the shared
     * delete popup attached.
     */
    private void addBean(int idK){
        BeanInfoPanel bean = new BeanInfoPanel();
        Kontakt loaded = KontaktFunktionen.loadKontaktById(idK);
        bean.showInfo(loaded.id);
        container.add(bean);
        addMouseListenerToBean(bean);
    }
    
    private void initComponents() {

        popupMenu = new JPopupMenu();
        m_del = new JMenuItem();
        jPanel1 = new JPanel();
        p_container = new JXTitledPanel();
        sp = new JScrollPane();
        container = new JPanel();
        jLabel1 = new JLabel();
        jXTitledPanel1 = new JXTitledPanel();
        info1 = new BeanInfoPanel();
        b_next = new JButton();
        b_cancel = new JButton();
        l_info = new JLabel();

        m_del.setIcon(new ImageIcon(getClass().getResource("/smp1/loeschen.png"))); // NOI18N
        m_del.setText("Löschen");
        m_del.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_delActionPerformed(evt);
            }
        });
        popupMenu.add(m_del);

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // Undecorated and fixed in size, so the dialog has no title bar or close box and is left
        // through b_next or b_cancel.
        setResizable(false);
        setUndecorated(true);

        jPanel1.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0), 3));

        p_container.setTitle("gefundene ähnliche Kontakte");

        // VerticalLayout stacks the contact panels one below the other inside the scroll pane.
        container.setLayout(new VerticalLayout());
        sp.setViewportView(container);

        GroupLayout p_containerLayout = new GroupLayout(p_container.getContentContainer());
        p_container.getContentContainer().setLayout(p_containerLayout);
        p_containerLayout.setHorizontalGroup(
            p_containerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(p_containerLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(sp, GroupLayout.DEFAULT_SIZE, 459, Short.MAX_VALUE)
                .addContainerGap())
        );
        p_containerLayout.setVerticalGroup(
            p_containerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, p_containerLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(sp, GroupLayout.DEFAULT_SIZE, 578, Short.MAX_VALUE)
                .addContainerGap())
        );

        jLabel1.setFont(new Font("Tahoma", 1, 18)); // NOI18N
        jLabel1.setText("<html>Dieser Kontakt ist möglicherweise<br>mehrfach vorhanden:</html>");

        jXTitledPanel1.setTitle("Untersuchter Kontakt");

        b_next.setIcon(new ImageIcon(getClass().getResource("/globalicons/right_1.png"))); // NOI18N
        b_next.setText("Fortsetzen");
        b_next.setFocusable(false);
        b_next.setHorizontalTextPosition(SwingConstants.CENTER);
        b_next.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_next.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_nextActionPerformed(evt);
            }
        });

        b_cancel.setIcon(new ImageIcon(getClass().getResource("/smp1/abbrechen.png"))); // NOI18N
        b_cancel.setText("Prüfung abbrechen");
        b_cancel.setFocusable(false);
        b_cancel.setHorizontalTextPosition(SwingConstants.CENTER);
        b_cancel.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_cancelActionPerformed(evt);
            }
        });

        l_info.setText("Maus-Klick auf einen der Kontakte zum  Löschen");

        GroupLayout jXTitledPanel1Layout = new GroupLayout(jXTitledPanel1.getContentContainer());
        jXTitledPanel1.getContentContainer().setLayout(jXTitledPanel1Layout);
        jXTitledPanel1Layout.setHorizontalGroup(
            jXTitledPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jXTitledPanel1Layout.createSequentialGroup()
                .addGroup(jXTitledPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(GroupLayout.Alignment.LEADING, jXTitledPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(info1, GroupLayout.DEFAULT_SIZE, 431, Short.MAX_VALUE))
                    .addGroup(GroupLayout.Alignment.LEADING, jXTitledPanel1Layout.createSequentialGroup()
                        .addGap(77, 77, 77)
                        .addGroup(jXTitledPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(b_next, GroupLayout.DEFAULT_SIZE, 246, Short.MAX_VALUE)
                            .addComponent(b_cancel)))
                    .addGroup(jXTitledPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(l_info, GroupLayout.DEFAULT_SIZE, 431, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // linkSize gives both buttons the same width here and, further down, the same height.
        jXTitledPanel1Layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {b_cancel, b_next});

        jXTitledPanel1Layout.setVerticalGroup(
            jXTitledPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jXTitledPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(info1, GroupLayout.DEFAULT_SIZE, 256, Short.MAX_VALUE)
                .addGap(18, 18, 18)
                .addComponent(l_info)
                .addGap(37, 37, 37)
                .addComponent(b_next, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE)
                .addGap(42, 42, 42)
                .addComponent(b_cancel)
                .addGap(36, 36, 36))
        );
        jXTitledPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {b_cancel, b_next});

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jXTitledPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(p_container, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(p_container, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(11, 11, 11)
                        .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jXTitledPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap())
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pack();
    }

    /**
     * Shows the shared popup at the press point for any mouse button pressed on the panel, not
     * only for the platform popup trigger, and makes that panel the popup's invoker.
     */
    private void addMouseListenerToBean(final BeanInfoPanel bean) {
        bean.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                super.mousePressed(e);

                popupMenu.show(bean, e.getX(), e.getY());
            }
        });

    }

    private void m_delActionPerformed(ActionEvent evt) {
        // The invoker is the panel that was passed to popupMenu.show, which identifies the contact
        // to delete.
        Component invoker = popupMenu.getInvoker();
        if (invoker instanceof BeanInfoPanel) {
            BeanInfoPanel bean = (BeanInfoPanel) invoker;
            // Nothing is deleted unless the user confirms; the message warns that linked invoicing
            // records are deleted as well.
            boolean del = TCMsg.yesNo(null, "Diesen Kontakt löschen?\n\nHinweis: Verknüpfte Faktura-Vorgängen (Rechnungen usw.) werden ebenfalls gelöscht");
            if (del) {
                // Sets the shared KontaktFrame.tablesAktualisieren flag, as the edit dialog also
                // does after saving.
                KontaktFrame.tablesAktualisieren = true;
                int id = bean.getIdKontakt();
                KontaktFunktionen.deleteKontaktById(id);
                // urspr. geprüfter Kontakt wurde gelöscht, damit geht es nicht weiter
                if (invoker == info1) {
                    // doClick hides the dialog with abbrechen still false, so the caller goes on
                    // as after Fortsetzen; the listed panels are left untouched.
                    b_next.doClick();
                    return;
                }
                // Only list panels get this far; removing the panel and calling updateUI redraws
                // the list without it.
                container.remove(invoker);
                container.updateUI();
                // Example: with two listed duplicates, deleting both empties the container, and
                // the dialog closes itself as if Fortsetzen had been pressed.
                if (container.getComponentCount() == 0){
                    b_next.doClick();
                }
            }
        }
    }

    private void b_nextActionPerformed(ActionEvent evt) {

        // Only hides the dialog, which releases the blocked constructor; abbrechen keeps its
        // value.
        setVisible(false);
    }

    private void b_cancelActionPerformed(ActionEvent evt) {
        // Set before hiding, so the flag is already true when the constructor returns to the
        // caller.
        abbrechen = true;
        setVisible(false);
    }

    /**
     * Read by the caller after the constructor returns: true only after Prüfung abbrechen, false
     * after Fortsetzen or after the dialog closes itself following a deletion.
     */
    public boolean abbrechen = false;
}
