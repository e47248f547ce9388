package Tools.Dialoge;

import Desktop.MFrame;

import Tools.TC.TCFile;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * Modaler Dialog um ein {@link AbstractDialogPanel}: oben bzw. in der Mitte das Panel, unten die
 * Buttons (links optional der Zusatz-Button, rechts Abbrechen und OK).
 */
public class Dialog extends JDialog {

    private final AbstractDialogPanel panel;
    /** true, wenn der Dialog über OK bzw. den Zusatz-Button geschlossen wurde. */
    private boolean ok = false;

    private JPanel pButtons;
    private JButton bOk;
    private JButton bCancel;
    private JButton bZusatz;

    private Dialog(Window owner, AbstractDialogPanel panel) {
        // Application modal: every other window of the application is blocked while the dialog is
        // open.
        super(owner, ModalityType.APPLICATION_MODAL);
        this.panel = panel;
        // Set before onInit, so the panel can already call initZusatzButton and clickOk there.
        panel.dialog = this;
        initComponents();
    }

    /**
     * Zeigt das Panel modal an und wartet, bis der Dialog geschlossen ist.
     *
     * @return true, wenn mit OK (bzw. einem schließenden Zusatz-Button) bestätigt wurde
     */
    public static boolean open(AbstractDialogPanel panel) {
        return open(panel, null);
    }

    /**
     * Wie open(panel), der Dialog wird aber bei der Komponente bezug platziert.
     */
    static boolean open(AbstractDialogPanel panel, Component bezug) {
        // Der gerade aktive Dialog wird Besitzer, damit verschachtelte Dialoge darüber liegen.
        Window owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
        if (owner == null) {
            owner = MFrame.getInstance();
        }
        Dialog d = new Dialog(owner, panel);
        // Runs before updateButtons, so button texts chosen in onInit are applied.
        panel.onInit();
        d.updateButtons();
        d.setTitle(panel.getTitel());
        // Sized after the buttons and title are set, so pack measures the final content.
        d.setGroesse(bezug);
        // setVisible kehrt erst nach dem Schließen zurück
        d.setVisible(true);
        return d.ok;
    }

    private void initComponents() {
        // Window closing is handled by the listener below, so it can be refused when there is no
        // Abbrechen.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                // Schließen über das Fenster zählt als Abbrechen, aber nur wenn es Abbrechen gibt.
                if (bCancel.isVisible()) {
                    abbrechen();
                }
            }
        });

        bOk = new JButton();
        bOk.setIcon(TCFile.loadIcon("/smp1/ok.png"));
        bOk.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                okGeklickt();
            }
        });

        bCancel = new JButton();
        bCancel.setIcon(TCFile.loadIcon("/smp1/abbrechen.png"));
        bCancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                abbrechen();
            }
        });

        bZusatz = new JButton();
        bZusatz.setVisible(false);
        bZusatz.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The panel decides. true closes the dialog and counts as OK.
                if (panel.onZusatzButtonClicked()) {
                    ok = true;
                    close();
                }
            }
        });

        JPanel pRechts = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
        pRechts.add(bCancel);
        pRechts.add(bOk);

        JPanel pLinks = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        pLinks.add(bZusatz);

        pButtons = new JPanel(new BorderLayout());
        pButtons.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        pButtons.add(pLinks, BorderLayout.WEST);
        pButtons.add(pRechts, BorderLayout.EAST);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(panel, BorderLayout.CENTER);
        getContentPane().add(pButtons, BorderLayout.SOUTH);
    }

    /**
     * Übernimmt Texte und Sichtbarkeit der Buttons aus dem Panel.
     */
    void updateButtons() {
        String okText = panel.getOKButtonText();
        bOk.setText(okText);
        // A null text hides the button.
        bOk.setVisible(okText != null);

        String cancelText = panel.getCancelButtonText();
        bCancel.setText(cancelText);
        bCancel.setVisible(cancelText != null);

        String zusatzText = panel.getZusatzButtonText();
        bZusatz.setText(zusatzText);
        bZusatz.setVisible(zusatzText != null);
        String icon = panel.getZusatzButtonIcon();
        ImageIcon ico = icon == null ? null : TCFile.loadIcon(icon);
        bZusatz.setIcon(ico);
        // Needed because updateButtons can also run while the dialog is already visible.
        pButtons.revalidate();
    }

    /**
     * Größe aus der Größenstufe des Panels, mindestens die bevorzugte Größe (höchstens die
     * verfügbare Fläche).
     */
    private void setGroesse(Component bezug) {
        // pack first, so getSize returns the preferred size.
        pack();
        Dimension max = AbstractDialogPanel.getFenstergroesse(-1);
        Dimension soll = AbstractDialogPanel.getFenstergroesse(panel.getWindowSize());
        Dimension gepackt = getSize();
        // Example: with a 1600 x 900 area at level 2, the target is 640 x 360. A packed size of
        // 700 x 300 gives 700 x 360.
        int w = Math.min(max.width, Math.max(soll.width, gepackt.width));
        int h = Math.min(max.height, Math.max(soll.height, gepackt.height));
        setSize(w, h);
        setLocationRelativeTo(bezug);
    }

    /**
     * OK: schließt nur, wenn das Panel die Eingaben akzeptiert.
     */
    void okGeklickt() {
        // Ignores clickOk before the dialog is shown and after it is closed, so onOkClicked does
        // not run then.
        if (!isVisible()) {
            return;
        }
        if (panel.onOkClicked()) {
            ok = true;
            close();
        }
    }

    private void abbrechen() {
        ok = false;
        close();
    }

    /**
     * Schließt den Dialog; das Ergebnis von open bleibt, wie es ist (ohne OK also false).
     */
    public void close() {
        // Hiding ends the modal wait in open. dispose then frees the window resources.
        setVisible(false);
        dispose();
    }
}
