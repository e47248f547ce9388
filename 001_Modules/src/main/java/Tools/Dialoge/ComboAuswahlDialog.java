package Tools.Dialoge;

import java.awt.BorderLayout;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Auswahl eines Eintrags aus einer Combobox, z.B. als Ersatz für einen unbekannten Wert während
 * eines Imports. Es gibt kein Abbrechen: der Dialog schließt nur mit einer Auswahl.
 */
public class ComboAuswahlDialog extends AbstractDialogPanel {

    private final JComboBox<Object> combo = new JComboBox<>();
    private Object auswahl;

    private ComboAuswahlDialog(List liste, String info, String frage) {
        setLayout(new BorderLayout(0, 10));
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        JPanel pText = new JPanel(new BorderLayout(0, 5));
        if (info != null) {
            pText.add(new JLabel(info), BorderLayout.NORTH);
        }
        if (frage != null) {
            pText.add(new JLabel(frage), BorderLayout.CENTER);
        }
        add(pText, BorderLayout.NORTH);
        // The list must not be null. DefaultComboBoxModel preselects the first entry when the list
        // is not empty.
        combo.setModel(new DefaultComboBoxModel<>(liste.toArray()));
        add(combo, BorderLayout.CENTER);
    }

    /**
     * Öffnet den Dialog aus einem Hintergrund-Thread (z.B. SwingWorker) heraus auf dem
     * Event-Dispatch-Thread und wartet auf die Auswahl.
     *
     * @param liste Einträge der Combobox (nicht leer); der erste ist vorausgewählt
     * @param info  Hinweis oben
     * @param frage Frage darunter
     * @return der gewählte Eintrag
     */
    public static Object openFromSwingWorker(final List liste, final String info, final String frage) {
        // The array lets the Runnable hand the panel back, because captured locals must stay
        // effectively final.
        final ComboAuswahlDialog[] pn = new ComboAuswahlDialog[1];
        Runnable r = new Runnable() {
            @Override
            public void run() {
                pn[0] = new ComboAuswahlDialog(liste, info, frage);
                Dialog.open(pn[0]);
            }
        };
        // invokeAndWait must not be called on the event dispatch thread, so there the dialog is
        // opened directly.
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            try {
                SwingUtilities.invokeAndWait(r);
            } catch (InterruptedException | InvocationTargetException e) {
                e.printStackTrace();
                // If the wait is interrupted or the dialog throws, the result is null.
                return null;
            }
        }
        return pn[0].auswahl;
    }

    @Override
    protected String getTitel() {
        return "Auswahl";
    }

    @Override
    protected int getWindowSize() {
        return 1;
    }

    @Override
    protected boolean onOkClicked() {
        auswahl = combo.getSelectedItem();
        // An empty combo box yields null, and the dialog stays open.
        return auswahl != null;
    }

    @Override
    protected String getCancelButtonText() {
        // null hides Abbrechen, so the dialog cannot be closed through the window either. It only
        // closes with a selection.
        return null;
    }
}
