/*
 * Runs a modal, borderless step-by-step dialog over an ordered list of WizardPage objects. It
 * shows one page's panel at a time in the central area, with Back, Next, Finish and Cancel buttons
 * below. Callers add pages, then call startWizard, which shows page 0 and blocks until the dialog
 * is hidden. Moving forward runs the leaving page's next listener and then the arriving page's
 * init listener, while moving back runs only the arriving page's init listener. Finish runs the
 * current page's finish listener and hides the dialog; Cancel hides it without calling any
 * listener.
 */
package Tools.JavaExtensions.GUI.Wizard;

import Tools.gt;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class WizardDialog extends JDialog
{
    /**
     * Pages in the order they were added; the position in this list is the page number used by
     * showPage and activePageNr.
     */
    private Vector              pages               = new Vector();
    /**
     * Index of the current page, changed by the Back and Next handlers before they call showPage.
     * showPage disables Back on the first page and Next on the last, so these buttons keep it
     * inside the page list.
     */
    private int                 activePageNr        = 0;
    /**
     * Page whose panel is shown and whose listeners the buttons call; null until startWizard shows
     * the first page.
     */
    private WizardPage          activePage;

    /**
     * Key-value store offered to callers and page listeners; the dialog itself never reads or
     * writes it.
     */
    public WizardModel          data                = new WizardModel();

    private JButton             btnback;
    private JButton             btncancel;
    private JButton             btnfinish;
    private JButton             btnnext;
    private JPanel              mainPanel;
    private JPanel              p_buttons;
    private JSeparator          separator;
    private JPanel              wizardPanel;

    /**
     * All components are built and packed first, so the dialog already has its final size when it
     * is placed relative to the given component.
     */
    public WizardDialog(Frame f, Component location)
    {
        super(f);
        initComponents();
        setLocationRelativeTo(location);
    }

    /**
     * Button states are computed only inside showPage, so a page added after a page is shown does
     * not enable Next until the next showPage call.
     */
    public void addWizardPage(WizardPage p)
    {
        pages.add(p);
    }

    private void initComponents()
    {
        mainPanel = new JPanel();
        wizardPanel = new JPanel();
        p_buttons = new JPanel();
        btnback = new JButton();
        btnnext = new JButton();
        btncancel = new JButton();
        btnfinish = new JButton();
        separator = new JSeparator();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // Because the dialog is modal, the setVisible(true) call in startWizard blocks its caller
        // until a button hides the dialog.
        setModal(true);
        // With no window decorations there is no title bar, so the 3-pixel black line border on
        // mainPanel is what outlines the dialog.
        setUndecorated(true);
        mainPanel.setBorder(BorderFactory.createLineBorder(new Color(0,0,0), 3) );

        // Page panels are added without a constraint, so BorderLayout puts each one in the centre
        // and stretches it to fill the area.
        wizardPanel.setLayout(new BorderLayout());

        btnback.setIcon(new ImageIcon(getClass().getResource("/globalicons/left_1.png"))); // NOI18N
        btnback.setText("Zurück");
        btnback.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent evt)
            {
                btnbackActionPerformed(evt);
            }
        });

        btnnext.setIcon(new ImageIcon(getClass().getResource("/globalicons/right_1.png"))); // NOI18N
        btnnext.setText("Weiter");
        btnnext.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent evt)
            {
                btnnextActionPerformed(evt);
            }

        });

        btncancel.setIcon(new ImageIcon(getClass().getResource("/smp1/abbrechen.png"))); // NOI18N
        btncancel.setText("Abbrechen");
        btncancel.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent evt)
            {
                btncancelActionPerformed(evt);
            }
        });

        btnfinish.setIcon(new ImageIcon(getClass().getResource("/smp1/ok.png"))); // NOI18N
        btnfinish.setText("Fertig");
        btnfinish.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent evt)
            {
                btnfinishActionPerformed(evt);
            }
        });

        GroupLayout p_buttonsLayout = new GroupLayout(p_buttons);
        p_buttons.setLayout(p_buttonsLayout);
        p_buttonsLayout.setHorizontalGroup(
            p_buttonsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(p_buttonsLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(p_buttonsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, p_buttonsLayout.createSequentialGroup()
                        .addComponent(btnback, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnnext)
                        .addGap(67, 67, 67)
                        .addComponent(btnfinish, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(btncancel, GroupLayout.PREFERRED_SIZE, 107, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap())
                    .addComponent(separator, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 920, Short.MAX_VALUE))
                )
        );
        // Back and Next share one width, and Finish and Cancel share another.
        p_buttonsLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {btnback, btnnext});
        p_buttonsLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {btncancel, btnfinish});
        p_buttonsLayout.setVerticalGroup(
            p_buttonsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(p_buttonsLayout.createSequentialGroup()
                .addComponent(separator, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addGap(1, 1, 1)
                .addGroup(p_buttonsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(btnfinish)
                    .addComponent(btncancel)
                    .addComponent(btnnext)
                    .addComponent(btnback, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // All four buttons get the same height.
        p_buttonsLayout.linkSize(SwingConstants.VERTICAL, new Component[] {btnback, btncancel, btnfinish, btnnext});

        GroupLayout mainPanelLayout = new GroupLayout(mainPanel);
        mainPanel.setLayout(mainPanelLayout);
        mainPanelLayout.setHorizontalGroup(
            mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, mainPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(wizardPanel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 930, Short.MAX_VALUE)
                    .addComponent(p_buttons, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        mainPanelLayout.setVerticalGroup(
            mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, mainPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(wizardPanel, GroupLayout.DEFAULT_SIZE, 555, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(p_buttons, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        getContentPane().add(mainPanel, BorderLayout.CENTER);

        // Sizes the dialog from the preferred sizes above, with a page area of about 930 by 555,
        // before any page has been added.
        pack();
    }

    /**
     * Runs the current page's finish listener with the button's event, then hides the dialog,
     * which lets startWizard return to its caller. The wait cursor is shown while the listener
     * runs.
     */
    private void btnfinishActionPerformed(ActionEvent evt)
    {
        gt.setWaitCursor(this);
        performAction(activePage.getFinish(), evt);
        super.setVisible(false);
        gt.setDefaultCursor(this);
    }

    /**
     * Hides the dialog without calling any page listener.
     */
    private void btncancelActionPerformed(ActionEvent evt)
    {
        super.setVisible(false);
    }

    /**
     * Steps back one page and runs that page's init listener; unlike Next, it calls no listener of
     * the page being left.
     */
    private void btnbackActionPerformed(ActionEvent evt)
    {
        showPage(--activePageNr);
        performAction(activePage.getInit(), evt);
    }

    /**
     * Order matters: the next listener runs while activePage still points to the page being left,
     * and the init listener runs only after showPage has switched activePage. Example: on page 1
     * of three, Next runs page 1's next listener, shows page 2, disables Next and runs page 2's
     * init listener.
     */
    private void btnnextActionPerformed(ActionEvent evt)
    {
        gt.setWaitCursor(this);
        performAction(activePage.getNext(), evt);
        showPage(++activePageNr);
        performAction(activePage.getInit(), evt);
        gt.setDefaultCursor(this);
    }

    /**
     * Each listener is optional; a page without one skips that step.
     */
    private void performAction(ActionListener a, ActionEvent evt)
    {
        if(a!=null)
        {
            a.actionPerformed(evt);
        }
    }

    /**
     * Shows page 0 and makes the dialog visible, returning only after Finish or Cancel hides it.
     * With no pages added, showPage does nothing, so the page area stays empty.
     */
    public void startWizard()
    {
        wizardPanel.setLayout(new BorderLayout());
        showPage(0);
        super.setVisible(true);
    }

    /**
     * Turns an out-of-range index, such as -1 or the page count, into null, because Vector.get
     * throws ArrayIndexOutOfBoundsException for such indexes. showPage relies on this to check for
     * neighbouring pages.
     */
    private WizardPage getPage(int nr)
    {
        try
        {
            return (WizardPage) pages.get(nr);
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            return null;
        }
    }

    /**
     * An index with no page is ignored, so the current page and the button states stay as they
     * are.
     */
    private void showPage(int nr)
    {
        WizardPage page = getPage(nr);
        if(page!=null)
        {
            gt.setWaitCursor();
            activePage = page;
            wizardPanel.removeAll();
            wizardPanel.add(page.getPanel());
            // updateUI reinstalls the panel's UI delegate, which also revalidates and repaints it
            // so the swapped-in page appears.
            wizardPanel.updateUI();
            boolean next = true;
            boolean prev = true;
            boolean finish = true;
            // Next and Back are enabled only when a page exists on that side, and Finish only when
            // this page has a finish listener. Example: with three pages, page 0 has Back disabled
            // and Next enabled, and page 2 has Next disabled.
            if(getPage(nr+1) == null)
            {
                next = false;
            }
            if(getPage(nr-1) == null)
            {
                prev = false;
            }
            if(page.getFinish() == null)
            {
                finish = false;
            }
            btnfinish.setEnabled(finish);
            btnnext.setEnabled(next);
            btnback.setEnabled(prev);
            gt.setDefaultCursor();
        }
    }

}
