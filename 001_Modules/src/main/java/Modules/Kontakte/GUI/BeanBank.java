/*
 * Searches the bank directory and copies a chosen bank into three text fields that the caller
 * supplies through setTextFelder. Enter in the search field runs suchen, which queries the BANKEN
 * table for the trimmed text over BLZ, BIC and NAME and fills the display list and the treffer
 * list side by side. uebernehmen, run by a double click or the button, uses the selected row index
 * to read treffer and writes BLZ, BIC and name into the fields. Both lists are rebuilt together on
 * every search, so their indexes stay aligned.
 */
package Modules.Kontakte.GUI;

import Control.DBAccess.DBAccess;

import Tools.DBRead;
import Tools.TC.TCDbCon;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import org.jdesktop.swingx.JXTitledPanel;

/**
 * Suche im Bankenverzeichnis (Tabelle BANKEN der statischen Datenbank BANK.FDB) nach BLZ, BIC
 * oder Name. Die gewählte Bank wird in die Felder BLZ, BIC und Bank übernommen.
 */
public class BeanBank extends JXTitledPanel {

    /**
     * Passed to setFirst, so one search returns at most 200 rows.
     */
    private static final int MAX_TREFFER = 200;

    private JTextField eBlz;
    private JTextField eBic;
    private JTextField eBank;

    /** BLZ, BIC, Name je Treffer */
    private ArrayList<String[]> treffer = new ArrayList<String[]>();

    public BeanBank() {
        initComponents();
    }

    /**
     * Die Textfelder, in die eine gewählte Bank eingetragen wird
     */
    public void setTextFelder(JTextField blz, JTextField bic, JTextField bank) {
        // All three fields should be set together: uebernehmen checks only eBlz for null before
        // writing to all three.
        this.eBlz = blz;
        this.eBic = bic;
        this.eBank = bank;
    }

    private void suchen() {
        DefaultListModel<String> model = new DefaultListModel<String>();
        // Emptying treffer together with the new model keeps row i of the list equal to
        // treffer.get(i).
        treffer.clear();
        String text = eSuche.getText().trim();
        // Blank search text runs no query; the list is emptied and the status reads "0 Treffer".
        if (!text.isEmpty()) {
            DBAccess dba = TCDbCon.getBankDb();
            // Without a directory connection the list is emptied and the method returns early, so
            // the treffer count is not shown.
            if (dba == null) {
                lStatus.setText("Das Bankenverzeichnis ist nicht verfügbar.");
                liste.setModel(model);
                return;
            }
            DBRead r = new DBRead("BANKEN");
            r.addMultiColumnSearch("BLZ,BIC,NAME", text);
            r.setFirst(MAX_TREFFER);
            r.setOrderBy("NAME");
            dba.exec(r.getQuery("BLZ, BIC, NAME"));
            while (dba.next()) {
                // Array order BLZ, BIC, NAME is what the display line below and uebernehmen index
                // into.
                String[] bank = {dba.resString("BLZ"), dba.resString("BIC"), dba.resString("NAME")};
                treffer.add(bank);
                // Example: name "Musterbank", BLZ 12345678, BIC ABCDEFGH gives "Musterbank  (BLZ
                // 12345678, BIC ABCDEFGH)".
                model.addElement(bank[2] + "  (BLZ " + bank[0] + ", BIC " + bank[1] + ")");
            }
            // Disconnects only after every row has been read into treffer.
            dba.disconnect();
        }
        liste.setModel(model);
        lStatus.setText(treffer.size() + " Treffer");
    }

    private void uebernehmen() {
        int index = liste.getSelectedIndex();
        // No selected row or no target fields means nothing is copied.
        if (index < 0 || eBlz == null) {
            return;
        }
        String[] bank = treffer.get(index);
        eBlz.setText(bank[0]);
        eBic.setText(bank[1]);
        eBank.setText(bank[2]);
    }

    private void initComponents() {
        eSuche = new JTextField();
        liste = new JList<String>();
        lStatus = new JLabel();
        bUebernehmen = new JButton();

        setTitle("Bank suchen (BLZ, BIC oder Name)");
        getContentContainer().setLayout(new BorderLayout(0, 5));

        eSuche.setToolTipText("Suchbegriff eingeben und Enter drücken");
        // Enter startet die Suche
        eSuche.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                suchen();
            }
        });
        getContentContainer().add(eSuche, BorderLayout.PAGE_START);

        liste.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Doppelklick übernimmt die Bank
        liste.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                if (evt.getClickCount() == 2) {
                    uebernehmen();
                }
            }
        });
        getContentContainer().add(new JScrollPane(liste), BorderLayout.CENTER);

        JPanel pUnten = new JPanel(new BorderLayout());
        pUnten.add(lStatus, BorderLayout.CENTER);
        bUebernehmen.setIcon(new ImageIcon(getClass().getResource("/smp1/ok.png"))); // NOI18N
        bUebernehmen.setText("übernehmen");
        bUebernehmen.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                uebernehmen();
            }
        });
        pUnten.add(bUebernehmen, BorderLayout.LINE_END);
        getContentContainer().add(pUnten, BorderLayout.PAGE_END);
    }

    private JButton bUebernehmen;
    private JTextField eSuche;
    private JLabel lStatus;
    private JList<String> liste;
}
