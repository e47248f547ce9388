package Tools.Dialoge;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

/**
 * Schnellauswahl eines Objekts aus einer Liste (mit Suchfeld, siehe PnSchnellwahl). Der Dialog
 * wird im Konstruktor modal geöffnet; danach liefert getSelectedObject die Auswahl, bei Abbruch
 * null.
 */
public class SchnellAuswahlDialog {

    /** Listeneintrag für "keine Auswahl"; wird nach außen als null geliefert. */
    private static final Object KEINE_AUSWAHL = new Object() {
        // toString supplies the text shown for the "keine Auswahl" entry in the list.
        @Override
        public String toString() {
            return "- keine Auswahl -";
        }
    };

    private final PnAuswahl pn;
    /**
     * Result of the modal Dialog.open; fixed once the constructor returns.
     */
    private final boolean ok;
    /**
     * Set by the "Neu anlegen" button while the dialog is open inside the constructor.
     */
    private boolean neuAnlegen = false;

    public SchnellAuswahlDialog(String titel, List liste) {
        this(titel, liste, false, false, null);
    }

    /**
     * @param leereAuswahl bietet zusätzlich oben den Eintrag "keine Auswahl" an, mit dem eine
     *                     bisherige Auswahl entfernt werden kann
     */
    public SchnellAuswahlDialog(String titel, List liste, boolean leereAuswahl) {
        this(titel, liste, leereAuswahl, false, null);
    }

    /**
     * @param neuAnlegenErlaubt zeigt den Button "Neu anlegen"; danach liefert isNeuAnlegen true
     */
    public SchnellAuswahlDialog(String titel, List liste, boolean leereAuswahl, boolean neuAnlegenErlaubt) {
        this(titel, liste, leereAuswahl, neuAnlegenErlaubt, null);
    }

    /**
     * @param bezug der Dialog wird bei dieser Komponente (z.B. dem zugehörigen Textfeld) geöffnet
     */
    public SchnellAuswahlDialog(String titel, List liste, Component bezug) {
        this(titel, liste, false, false, bezug);
    }

    private SchnellAuswahlDialog(String titel, List liste, boolean leereAuswahl, boolean neuAnlegenErlaubt, Component bezug) {
        // Without leereAuswahl the caller's list is passed as is. With it, a new list is built, so
        // the caller's list is never changed and a null list gives just the empty entry.
        List objekte = liste;
        if (leereAuswahl) {
            objekte = new ArrayList();
            objekte.add(KEINE_AUSWAHL);
            if (liste != null) {
                objekte.addAll(liste);
            }
        }
        pn = new PnAuswahl(titel, objekte, neuAnlegenErlaubt);
        // Blocks until the dialog is closed.
        ok = Dialog.open(pn, bezug);
    }

    /**
     * @return das gewählte Objekt; null bei Abbruch, "keine Auswahl" oder "Neu anlegen"
     */
    public Object getSelectedObject() {
        // neuAnlegen wins over any marked entry: the result is null even though ok is true.
        if (!ok || neuAnlegen) {
            return null;
        }
        Object o = pn.getSelectedObject();
        // Identity comparison, so the placeholder never reaches the caller.
        if (o == KEINE_AUSWAHL) {
            return null;
        }
        return o;
    }

    /**
     * Wie getSelectedObject, mit ungeprüfter Umwandlung in den Typ des Aufrufers.
     */
    public <U> U getSelected() {
        // The cast is unchecked here. A wrong target type fails with ClassCastException at the
        // caller's assignment, not in this method.
        return (U) getSelectedObject();
    }

    /**
     * @return true, wenn der Dialog über "Neu anlegen" geschlossen wurde
     */
    public boolean isNeuAnlegen() {
        return neuAnlegen;
    }

    /**
     * PnSchnellwahl mit optionalem Button "Neu anlegen".
     */
    private class PnAuswahl extends PnSchnellwahl {

        private final boolean neuAnlegenErlaubt;

        PnAuswahl(String titel, List liste, boolean neuAnlegenErlaubt) {
            super(titel, liste);
            this.neuAnlegenErlaubt = neuAnlegenErlaubt;
        }

        @Override
        protected void onInit() {
            super.onInit();
            if (neuAnlegenErlaubt) {
                initZusatzButton("Neu anlegen", "/smp1/neu.png");
            }
        }

        @Override
        protected boolean onZusatzButtonClicked() {
            // The flag is what getSelectedObject and isNeuAnlegen read afterwards.
            neuAnlegen = true;
            return true;
        }
    }
}
