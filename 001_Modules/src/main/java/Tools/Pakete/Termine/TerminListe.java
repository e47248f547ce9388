/*
 * Shows reminder entries as a filterable list: a category checklist on the left, and one
 * TerminView with a separator per entry on the right. Entries come from one of two sources. onInit
 * uses the shared list of active reminders and hides the category panel and the add button. init
 * loads the entries linked to one object from the database. updateListe rebuilds the display, and
 * TerminView rows call back into it after deleting an entry or adding a follow-up.
 */
package Tools.Pakete.Termine;

import Control.DirectoryManager;

import Layouts.VerticalLayout;

import Tools.Beans.CheckBoxList;
import Tools.Dialoge.AbstractDialogPanel;
import Tools.Dialoge.Dialog;
import Tools.TC.TCComponent;
import Tools.TC.TCFile;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.JXTitledPanel;

public class TerminListe extends AbstractDialogPanel {

    private JButton bHilfe;
    private JButton bNeuerEintrag;
    private JPanel jPanel1;
    private CheckBoxList kategorieAuswahl;
    private JPanel pContainer;
    private JXTitledPanel pKategorieAuswahl;
    private JXTitledPanel pTermine;
    private JScrollPane spContainer;

    /**
     * Together with objektTyp, this identifies the linked object whose entries are loaded and to
     * which new entries are linked.
     */
    private int idObjekt;
    /**
     * Public because each TerminView reads it when it opens the edit dialog for its entry.
     */
    public int objektTyp;

    /**
     * When non-null, updateListe takes this list instead of querying. It is the same list object
     * as Termin.aktiveErinnerungen, so sorting termine sorts that shared list in place.
     */
    private ArrayList<Termin> fixeListe;
    /**
     * Null until the first load, so the first updateListe call always loads, even with forceReload
     * false.
     */
    private ArrayList<Termin> termine;

    public TerminListe(boolean write) {
        initComponents();
        TCComponent.enhanceScrollPaneMouseWheel(spContainer);
        writeAccess = write;
        bNeuerEintrag.setEnabled(write);
    }

    @Override
    protected String getTitel() {
        return "Aktive Erinnerungen";
    }

    @Override
    protected int getWindowSize() {
        return 8;
    }

    @Override
    protected boolean onOkClicked() {
        return true;
    }

    /**
     * Sets fixeListe before the first load so updateListe uses the active reminders instead of a
     * database query.
     */
    @Override
    public void onInit() {
        fixeListe = Termin.aktiveErinnerungen;
        remove(pKategorieAuswahl);
        pTermine.remove(bNeuerEintrag);
        updateUI();
        updateListe(true);
    }

    /**
     * Lädt die Notizen für das angegebene Objekt
     *
     * @param typ von TerminLink.LINK_*
     */
    public void init(int typ, int idObjekt) {
        this.idObjekt = idObjekt;
        objektTyp = typ;
        updateListe(true);

        // A checkbox change only re-filters the entries already loaded (forceReload false); it
        // never queries again.
        kategorieAuswahl.setActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                updateListe(false);
            }
        });
    }

    /**
     * Lädt die Notizen und stellt die Liste zusammen
     */
    public void updateListe(boolean forceReload) {
        // Every call rebuilds the container from scratch, whether or not data is reloaded.
        pContainer.removeAll();

        // Reloads when forced or when nothing is loaded yet; otherwise only the category filter
        // below runs on the cached list.
        if (forceReload || termine == null) {
            if (fixeListe != null) {
                termine = fixeListe;
            } else {
                termine = Termin.loadByTypAndObjekt(objektTyp, idObjekt);
            }
            Collections.sort(termine, Termin.getComparator());

            // Reads the unchecked categories before the checklist is reset, so a reload keeps them
            // unchecked and any new category starts checked. For example, with Arzt unchecked
            // earlier and entries in Arzt and Urlaub, the result is unsel=[Arzt] and sel=[Urlaub].
            ArrayList<String> unselAlt = kategorieAuswahl.getUnselectedList();

            //Alle Kategorien sammeln
            ArrayList<String> sel = new ArrayList<>();
            ArrayList<String> unsel = new ArrayList<>();
            for (Termin t : termine) {
                String kat = t.kategorie;
                // Each category goes into exactly one of the two lists, once, however many entries
                // share it.
                if (sel.contains(kat) || unsel.contains(kat)) {
                    continue;
                }
                if (unselAlt != null && unselAlt.contains(kat)) {
                    unsel.add(kat);
                } else {
                    sel.add(kat);
                }
            }
            kategorieAuswahl.init(unsel, sel, false, null);
        }

        //Aufbereiten
        ArrayList<String> selKat = kategorieAuswahl.getSelectedList();

        // Views follow the sorted order, and each shown entry gets a separator above it.
        for (Termin t : termine) {
            if (!selKat.contains(t.kategorie)) {
                continue;
            }
            TerminView view = new TerminView(t, this);
            pContainer.add(new JSeparator(SwingConstants.HORIZONTAL));
            pContainer.add(view);
        }
        pContainer.updateUI();
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        pKategorieAuswahl = new JXTitledPanel();
        kategorieAuswahl = new CheckBoxList();
        pTermine = new JXTitledPanel();
        spContainer = new JScrollPane();
        pContainer = new JPanel();
        jPanel1 = new JPanel();
        bNeuerEintrag = new JButton();
        bHilfe = new JButton();

        setLayout(new BorderLayout(5, 0));

        pKategorieAuswahl.setPreferredSize(new Dimension(200, 140));
        pKategorieAuswahl.setTitle(" Angezeigte Kategorien");
        pKategorieAuswahl.add(kategorieAuswahl, BorderLayout.CENTER);

        add(pKategorieAuswahl, BorderLayout.WEST);

        pTermine.setTitle(" Termine");

        VerticalLayout verticalLayout1 = new VerticalLayout();
        verticalLayout1.setGap(5);
        pContainer.setLayout(verticalLayout1);
        spContainer.setViewportView(pContainer);

        pTermine.add(spContainer, BorderLayout.CENTER);

        jPanel1.setLayout(new BorderLayout(5, 5));

        bNeuerEintrag.setIcon(new ImageIcon(getClass().getResource("/smp1/neu.png"))); // NOI18N
        bNeuerEintrag.setText("Eintrag hinzufügen");
        bNeuerEintrag.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bNeuerEintragActionPerformed(evt);
            }
        });
        jPanel1.add(bNeuerEintrag, BorderLayout.CENTER);

        bHilfe.setIcon(new ImageIcon(getClass().getResource("/smp1/hilfe.png"))); // NOI18N
        bHilfe.setText("Hilfe");
        bHilfe.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bHilfeActionPerformed(evt);
            }
        });
        jPanel1.add(bHilfe, BorderLayout.EAST);

        pTermine.add(jPanel1, BorderLayout.NORTH);

        add(pTermine, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The new entry is linked to the current object before editing. The list reloads only when the
     * dialog returns true.
     */
    private void bNeuerEintragActionPerformed(ActionEvent evt) {//GEN-FIRST:event_bNeuerEintragActionPerformed
        Termin t = new Termin();
        t.addLink(objektTyp, idObjekt);
        boolean ok = Dialog.open(new TerminBearbeiten(t, objektTyp));

        if (ok) {
            updateListe(true);
        }
    }//GEN-LAST:event_bNeuerEintragActionPerformed

    private void bHilfeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_bHilfeActionPerformed
        TCFile.openFile(DirectoryManager.getHelpFile("Hilfe Termine und Notizen.pdf"));
    }//GEN-LAST:event_bHilfeActionPerformed

    /**
     * Field initializers run before the constructor body, so the constructor argument replaces
     * this default.
     */
    private boolean writeAccess = true;
}
