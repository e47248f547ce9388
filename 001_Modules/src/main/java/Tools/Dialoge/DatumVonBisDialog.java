package Tools.Dialoge;

import Layouts.FormularLayout;

import Tools.Beans.DatumsFeld;
import Tools.JavaExtensions.Message;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Eingabe eines Zeitraums (von - bis). Öffnet sich im Konstruktor bei der Komponente parent;
 * getVon/getBis liefern danach den bestätigten Zeitraum, bei Abbruch die übergebenen Werte.
 */
public class DatumVonBisDialog extends AbstractDialogPanel {

    private final String titel;
    private final DatumsFeld eVon = new DatumsFeld();
    private final DatumsFeld eBis = new DatumsFeld();
    private Calendar von;
    private Calendar bis;

    /**
     * @param parent Komponente, bei der der Dialog geöffnet wird
     * @param txt    Titel, z.B. die Beschriftung des Datumsfeldes; null = "Zeitraum"
     * @param von    bisheriger Beginn oder null
     * @param bis    bisheriges Ende oder null
     */
    public DatumVonBisDialog(Component parent, String txt, Calendar von, Calendar bis) {
        this.titel = txt == null ? "Zeitraum" : txt;
        // The passed values are kept so that getVon and getBis return them after a cancel.
        this.von = von;
        this.bis = bis;
        initComponents();
        eVon.setDatum(von);
        eBis.setDatum(bis);
        // Blocks until the dialog is closed.
        Dialog.open(this, parent);
    }

    private void initComponents() {
        FormularLayout formularLayout1 = new FormularLayout();
        formularLayout1.setLabelWidth(40);
        formularLayout1.setRowGap(5);
        JPanel pFelder = new JPanel(formularLayout1);
        pFelder.add(new JLabel("von"));
        pFelder.add(eVon);
        pFelder.add(new JLabel("bis"));
        pFelder.add(eBis);

        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        add(pFelder, BorderLayout.NORTH);
    }

    @Override
    protected String getTitel() {
        return titel;
    }

    @Override
    protected int getWindowSize() {
        return 1;
    }

    @Override
    protected boolean onOkClicked() {
        Calendar v = eVon.getDatum();
        Calendar b = eBis.getDatum();
        // Only checked when both dates are set. One empty date is accepted, and the same date in
        // both fields is allowed.
        if (v != null && b != null && v.after(b)) {
            Message.error(this, "Das Datum 'von' liegt nach dem Datum 'bis'.");
            return false;
        }
        // Taken over only on OK.
        von = v;
        bis = b;
        return true;
    }

    public Calendar getVon() {
        return von;
    }

    public Calendar getBis() {
        return bis;
    }
}
