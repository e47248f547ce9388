/*
 * Shows a read-only HTML summary of one animal in a transparent, scrolling text pane. The
 * constructor builds the pane once. Each call to anzeigen builds a fresh HTML block from the
 * animal's age, its flight figures when pigeon mode is active, and its latest measurement, then
 * replaces the pane's content.
 */
package Modules.Tiere.GUI;

import Modules.Tiere.Control.TierFunktionen;
import Modules.Tiere.Model.Flug;
import Modules.Tiere.Model.Gewicht;
import Modules.Tiere.Model.Tier;

import Tools.TC.TCC;
import Tools.TC.TCCal;
import Tools.TC.TCHtmlInfo;

public class BerechnungsPanel extends javax.swing.JPanel {

    /**
     * Erstellt ein neues Berechnungspanel.
     */
    public BerechnungsPanel() {
        initComponents();
    }

    private void initComponents() {

        sp = new javax.swing.JScrollPane();
        pane = new javax.swing.JTextPane();

        setLayout(new java.awt.BorderLayout());

        sp.setOpaque(false);

        // HTML content type makes the pane render the markup that TCHtmlInfo writes into it.
        pane.setContentType("text/html");
        pane.setEditable(false);
        // With both the pane and the scroll pane non-opaque, the parent's background shows
        // through.
        pane.setOpaque(false);
        sp.setViewportView(pane);

        add(sp, java.awt.BorderLayout.CENTER);
    }

    public void anzeigen(Tier t) {
        TCHtmlInfo h = new TCHtmlInfo(3);
        h.addTextLn("Alter", t.getAlterAlsString());

        // Flight count and total flight kilometres appear only while TierFunktionen.isBrieftaube()
        // returns true.
        if (TierFunktionen.isBrieftaube()) {
            h.addTextLn("Flüge", Flug.getAnzahlFluege(t.id) + "");
            h.addTextLn("Flug-km", TCC.toString(Flug.getGesamtFlugKM(t.id), 0));
        }

        Gewicht g = t.getGewicht();
        // Without a measurement, the summary shows only the age and any flight lines.
        if (g != null) {
            h.addTextLn("Letzte Messung", TCCal.toString(g.zeitpunkt));
            // The signum() > 0 check hides null, zero and negative values. A weight of 0 is
            // therefore left out, just like a missing one.
            if (g.gewicht != null && g.gewicht.signum() > 0) {
                h.addTextLn("Gewicht", TCC.toString(g.gewicht, -1));
            }
            if (g.groesse != null && g.groesse.signum() > 0) {
                h.addTextLn("Größe", TCC.toString(g.groesse, -1));
            }
            if (g.wert1 != null && g.wert1.signum() > 0) {
                h.addTextLn(Gewicht.getLabel(Gewicht.TYP_WERT1), TCC.toString(g.wert1, -1));
            }
            if (g.wert2 != null && g.wert2.signum() > 0) {
                h.addTextLn(Gewicht.getLabel(Gewicht.TYP_WERT2), TCC.toString(g.wert2, -1));
            }
        }
        // Replaces the previous content, so the panel only ever shows the last animal passed in.
        h.setToTextComponent(pane);
    }

    private javax.swing.JTextPane pane;
    private javax.swing.JScrollPane sp;
}
