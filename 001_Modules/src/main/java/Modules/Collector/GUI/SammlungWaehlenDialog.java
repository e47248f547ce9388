package Modules.Collector.GUI;

import Model.ComboItem;

import Modules.Collector.Control.CollectorFunktionen;

import Tools.Dialoge.PnSchnellwahl;

import java.util.ArrayList;

/**
 * Asks for the collection (collecting area, C_TYPEN) to work in.
 */
public class SammlungWaehlenDialog {

    /**
     * Returns the id of the chosen collection, or 0 when cancelled. A fixed collecting area is
     * returned without asking.
     */
    public static int waehlen() {
        // Zero or below means no fixed area, so the user is asked.
        int fest = CollectorFunktionen.getIdSammelgebiet();
        if (fest > 0) {
            return fest;
        }
        ArrayList<ComboItem> gebiete = ComboItem.getItems("c_typen", "TYP", "Modules.Collector.GUI.CollectorStrings");
        ComboItem sel = (ComboItem) PnSchnellwahl.open("Sammlung wählen", gebiete);
        // Cancelling gives null, and 0 is then returned as "no collection".
        if (sel == null) {
            return 0;
        }
        return sel.id;
    }
}
