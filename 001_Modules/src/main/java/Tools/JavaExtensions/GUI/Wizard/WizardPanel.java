/*
 * Builds a dialog layout with a page area on top, a separator beneath it, and a row of Back,
 * Forward, Finish and Cancel buttons pushed to the right edge. The caller chooses modality through
 * the constructor, and closing the window disposes it. One GroupLayout on the content pane handles
 * all the sizing. The page area has its own GroupLayout, which holds only a stretchable gap.
 */
package Tools.JavaExtensions.GUI.Wizard;

import java.awt.Component;
import java.awt.Frame;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class WizardPanel extends JDialog
{
    private JButton    btnback;
    private JButton    btncancel;
    private JButton    btnfinish;
    private JButton    btnnext;
    private JSeparator jSeparator1;
    private JPanel     wizardPanel;

    /**
     * Passes the owner frame and the modality to JDialog, then builds and packs the components.
     */
    public WizardPanel(Frame parent, boolean modal)
    {
        super(parent, modal);
        initComponents();
    }

    private void initComponents()
    {
        jSeparator1 = new JSeparator();
        btncancel = new JButton();
        btnnext = new JButton();
        btnback = new JButton();
        wizardPanel = new JPanel();
        btnfinish = new JButton();

        // Closing the window disposes the dialog instead of only hiding it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        btncancel.setText("Abbrechen");

        btnnext.setText("Vorwärts");

        btnback.setText("Zurück");

        // The page area contains only a gap with a preferred size of 614 by 433 that can stretch
        // without limit, and this gap gives the empty panel its starting size.
        GroupLayout wizardPanelLayout = new GroupLayout(wizardPanel);
        wizardPanel.setLayout(wizardPanelLayout);
        wizardPanelLayout.setHorizontalGroup(
            wizardPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 614, Short.MAX_VALUE)
        );
        wizardPanelLayout.setVerticalGroup(
            wizardPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 433, Short.MAX_VALUE)
        );

        btnfinish.setText("Fertig");

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The separator and the page area span the full width. The button row starts with a
        // container gap of preferred size 230 that can grow, so it absorbs extra width and keeps
        // the buttons against the right edge.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jSeparator1, GroupLayout.DEFAULT_SIZE, 614, Short.MAX_VALUE)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(230, Short.MAX_VALUE)
                .addComponent(btnback, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btnnext, GroupLayout.PREFERRED_SIZE, 77, GroupLayout.PREFERRED_SIZE)
                .addGap(24, 24, 24)
                .addComponent(btnfinish)
                .addGap(20, 20, 20)
                .addComponent(btncancel, GroupLayout.PREFERRED_SIZE, 87, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
            .addComponent(wizardPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // Back, Cancel and Forward share one width, while Finish keeps its own preferred width.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {btnback, btncancel, btnnext});
        // The page area keeps its preferred height, and a stretchable gap below the separator
        // takes up any extra height, pushing the button row to the bottom. The buttons are aligned
        // on their text baseline.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(wizardPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(btncancel)
                    .addComponent(btnnext)
                    .addComponent(btnback)
                    .addComponent(btnfinish))
                .addContainerGap())
        );

        // Sizes the dialog from the preferred sizes above, for example a width of at least 614
        // from the separator and the page area.
        pack();
    }
}
