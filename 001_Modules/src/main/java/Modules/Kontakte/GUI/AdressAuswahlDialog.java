/*
 * Shows a contact's addresses in a single-selection list and lets the user pick one. The
 * constructor loads the addresses, sets the heading and then opens the dialog, keeping
 * Dialog.open's result in ok. onInit builds the list rows in the same order as adressen, so row i
 * stands for adressen.get(i), and getSelectedAdresse maps the selected row back through that
 * index. OK is refused while no row is selected.
 */
package Modules.Kontakte.GUI;

import Modules.Kontakte.Model.Adresse;
import Modules.Kontakte.Model.Kontakt;

import Tools.Dialoge.AbstractDialogPanel;
import Tools.Dialoge.Dialog;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Auswahl einer der Adressen eines Kontakts. Der Dialog wird im Konstruktor modal geöffnet,
 * danach liefert getSelectedAdresse die gewählte Adresse (bei Abbruch null).
 */
public class AdressAuswahlDialog extends AbstractDialogPanel {

    private ArrayList<Adresse> adressen;
    private boolean ok;

    public AdressAuswahlDialog(Kontakt k) {
        initComponents();
        adressen = k.loadAdressen();
        // loadAdressen may return null; an empty list lets onInit and getSelectedAdresse run
        // without null checks.
        if (adressen == null) {
            adressen = new ArrayList<Adresse>();
        }
        lText.setText("Adresse für " + k.getVollenName() + " wählen");
        ok = Dialog.open(this);
    }

    public Adresse getSelectedAdresse() {
        // A dialog that was not confirmed yields null, even if a row is still selected.
        if (!ok) {
            return null;
        }
        int index = liste.getSelectedIndex();
        if (index < 0) {
            return null;
        }
        return adressen.get(index);
    }

    @Override
    protected String getTitel() {
        return "Adresse wählen";
    }

    @Override
    protected int getWindowSize() {
        return 3;
    }

    @Override
    protected void onInit() {
        DefaultListModel<String> model = new DefaultListModel<String>();
        for (Adresse a : adressen) {
            String s = a.getStringEinzeilig();
            // Example: with bezeichnung "Büro" the row reads "Büro: " followed by the one-line
            // address; a null or empty bezeichnung leaves only the address.
            if (a.bezeichnung != null && !a.bezeichnung.isEmpty()) {
                s = a.bezeichnung + ": " + s;
            }
            model.addElement(s);
        }
        liste.setModel(model);
        // Preselecting the first row lets OK succeed at once; an empty list stays unselected, so
        // OK is refused.
        if (!adressen.isEmpty()) {
            liste.setSelectedIndex(0);
        }
    }

    @Override
    protected boolean onOkClicked() {
        return liste.getSelectedIndex() >= 0;
    }

    private void initComponents() {
        lText = new JLabel();
        liste = new JList<String>();

        setLayout(new BorderLayout(0, 10));

        lText.setFont(new Font("Tahoma", 1, 12)); // NOI18N
        add(lText, BorderLayout.PAGE_START);

        liste.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Doppelklick übernimmt die Adresse
        liste.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                if (evt.getClickCount() == 2) {
                    clickOk();
                }
            }
        });
        add(new JScrollPane(liste), BorderLayout.CENTER);
    }

    private JLabel lText;
    private JList<String> liste;
}
