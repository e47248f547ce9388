/*
 * Builds a scrollable list of search inputs, one VarFelderSucheGUI for each user-defined data
 * field loaded for a given ident. init rebuilds the list only when the ident changes, and keeps
 * the created inputs in weiterDatenSuche for callers of getVarList. clear empties both the panel
 * and the list and forgets the ident, so the next init reloads. The OK action always returns true.
 */
package Modules.Rechnungswesen.GUI;

import Layouts.VerticalLayout;

import Tools.Dialoge.AbstractDialogPanel;
import Tools.VariableDatenfelder.VarFelderSucheGUI;
import Tools.VariableDatenfelder.VariableDatenFelderFunktionen;
import Tools.VariableDatenfelder.VariablesDatenFeld;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import system.tools.TString;

public class PnSucheVarFelder extends AbstractDialogPanel {

    public PnSucheVarFelder() {
        initComponents();

    }

    @Override
    protected String getTitel() {
        return "Suche in eigenen Feldern";
    }

    @Override
    protected boolean onOkClicked() {
        return true;
    }

    @Override
    protected int getWindowSize() {
        return 6;
    }

    @Override
    protected String getCancelButtonText() {
        return null;
    }

    public void init(String ident) {

        // A repeated call with the previous ident returns early, so the existing inputs and
        // anything typed into them are kept.
        if (TString.equals(ident, true, previousIdent)) {
            return;
        }

        // The ident is remembered before loading, and the panel and the list are both emptied so
        // that what is shown and what getVarList returns stay in step.
        previousIdent = ident;

        // Bestehende Felder entfernen
        pWeitereDatenContainer.removeAll();
        weiterDatenSuche.clear();

        // GUI neu laden
        ArrayList<VariablesDatenFeld> wd = VariableDatenFelderFunktionen.loadDatenFelder(ident, 0);
        // With no fields only a hint label is shown, and the list returned by getVarList stays
        // empty.
        if (wd.isEmpty()) {
            pWeitereDatenContainer.add(new JLabel("Noch keine eigenen Felder vorhanden"));
        }
        for (Iterator<VariablesDatenFeld> it = wd.iterator(); it.hasNext();) {
            VariablesDatenFeld feld = it.next();

            VarFelderSucheGUI gui = new VarFelderSucheGUI();
            // Each input is set up with the field's name and id, so a caller can tell from the
            // list which field a search value belongs to.
            gui.init(feld.feldname, feld.id_feld, null);

            weiterDatenSuche.add(gui);
            pWeitereDatenContainer.add(gui);
        }
    }

    public void clear() {
        weiterDatenSuche.clear();
        pWeitereDatenContainer.removeAll();
        // Resetting previousIdent makes the next init rebuild, even for the same ident.
        previousIdent = null;
    }

    // <editor-fold defaultstate="collapsed" desc="GUI">
    private JPanel pWeitereDaten;
    private JPanel pWeitereDatenContainer;
    private JScrollPane spZuchtwerte1;

    private void initComponents() {//GEN-BEGIN:initComponents
        pWeitereDaten = new JPanel();
        spZuchtwerte1 = new JScrollPane();
        pWeitereDatenContainer = new JPanel();

        setLayout(new BorderLayout());

        pWeitereDaten.setBorder(BorderFactory.createTitledBorder(""));
        pWeitereDaten.setLayout(new BorderLayout());

        pWeitereDatenContainer.setLayout(new VerticalLayout());
        spZuchtwerte1.setViewportView(pWeitereDatenContainer);

        pWeitereDaten.add(spZuchtwerte1, BorderLayout.CENTER);

        add(pWeitereDaten, BorderLayout.CENTER);
    }//GEN-END:initComponents
    // </editor-fold>

    public ArrayList<VarFelderSucheGUI> getVarList() {
        // Returns the list itself rather than a copy, so its contents are emptied by the next
        // clear or by an init with a new ident.
        return weiterDatenSuche;
    }
    // temporäre Informationen
    private final ArrayList<VarFelderSucheGUI> weiterDatenSuche = new ArrayList<>();
    private String previousIdent;
}
