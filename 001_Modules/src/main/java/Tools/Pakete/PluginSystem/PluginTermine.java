/*
 * Shows a TerminListe as the panel's only content: the list is built once in onInit with the
 * dialog's write flag, and each update reloads it for objektTyp and the current object ID.
 */
package Tools.Pakete.PluginSystem;

import Tools.Pakete.Termine.TerminListe;

import java.awt.BorderLayout;

public class PluginTermine<T> extends PluginPanel<T> {

    private TerminListe terminListe;

    private int objektTyp;
    
    
    public PluginTermine(int objektTyp) {
        this.objektTyp = objektTyp;
    }
    
    
    
    
    @Override
    protected String getTitel() {
        return "Termine & Notizen";

    }

    @Override
    protected void onInit() {
        terminListe = new TerminListe(getDialog().isWriteEnabled());
        setLayout(new BorderLayout());
        add(terminListe);
    }

    /**
     * Nothing is read here; the list gets its data in onUpdate.
     */
    @Override
    protected void onReadData() {
    }

    @Override
    protected void onUpdate() {
        int objektId = getObjektID();
        terminListe.init(objektTyp, objektId);
    }    
}
