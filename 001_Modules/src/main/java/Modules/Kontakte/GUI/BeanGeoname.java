/*
 * Looks up places by postcode or place name in the geoname database of the country chosen in an
 * address form, and copies a chosen place into that form. setTextFelder supplies the form's
 * postcode, place and region fields plus its country box. suchen takes the search text, falling
 * back to the form's postcode and then its place, picks the database by getLaenderCode, and fills
 * the display list and the treffer list with the same rows in the same order. uebernehmen, run by
 * a double click or the button, uses the selected row index into treffer and writes postcode,
 * place and region back into the form.
 */
package Modules.Kontakte.GUI;

import Control.DBAccess.DBAccess;

import Tools.Classic.Global;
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
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import org.jdesktop.swingx.JXTitledPanel;

/**
 * Ortssuche in der Geonamen-Datenbank des gewählten Landes (GEONAME_xx.FDB) nach PLZ oder Ort.
 * Der gewählte Ort wird mit PLZ und Region in die Adressfelder übernommen.
 */
public class BeanGeoname extends JXTitledPanel {

    /**
     * Passed to setFirst, so one search returns at most 200 places.
     */
    private static final int MAX_TREFFER = 200;

    private JTextField ePlz;
    private JTextField eOrt;
    private JTextField eRegion;
    private JComboBox cbLand;

    /** PLZ, Ort, Region je Treffer */
    private ArrayList<String[]> treffer = new ArrayList<String[]>();

    public BeanGeoname() {
        initComponents();
    }

    /**
     * Die Adressfelder, aus denen gesucht und in die ein gewählter Ort eingetragen wird
     */
    public void setTextFelder(JTextField plz, JTextField ort, JTextField region, JComboBox land) {
        // All four should be set together: suchen and uebernehmen check only ePlz before using
        // eOrt and eRegion.
        this.ePlz = plz;
        this.eOrt = ort;
        this.eRegion = region;
        this.cbLand = land;
    }

    /**
     * Ländercode des im Adressformular gewählten Landes (sonst des Standard-Landes)
     */
    private String getLaenderCode() {
        // Without a country box the selected item is taken as null, which leads to the default
        // country code.
        Object land = cbLand == null ? null : cbLand.getSelectedItem();
        String code = null;
        if (land != null) {
            // The displayed country name is mapped to its code; an unknown name or an empty code
            // falls back to the default country.
            code = Global.getHashtableCountries().get(land.toString());
        }
        if (code == null || code.isEmpty()) {
            code = Global.getDefaultCountryCode();
        }
        return code;
    }

    private void suchen() {
        DefaultListModel<String> model = new DefaultListModel<String>();
        treffer.clear();

        // ohne Suchbegriff wird nach PLZ bzw. Ort aus dem Formular gesucht
        String text = eSuche.getText().trim();
        // Fallback example: search field blank and postcode field blank, place field "Berlin", so
        // the search runs for "Berlin".
        if (text.isEmpty() && ePlz != null) {
            text = ePlz.getText().trim();
            if (text.isEmpty()) {
                text = eOrt.getText().trim();
            }
        }

        // If all sources are blank no query runs and the status reads "0 Treffer".
        if (!text.isEmpty()) {
            DBAccess dba = TCDbCon.getGeonameDb(getLaenderCode());
            // No database for this country: the list is emptied and the method returns before the
            // count is shown.
            if (dba == null) {
                lStatus.setText("Für dieses Land sind keine Ortsdaten vorhanden.");
                liste.setModel(model);
                return;
            }
            DBRead r = new DBRead("GEONAME");
            r.addMultiColumnSearch("POSTALCODE,PLACENAME", text);
            r.setFirst(MAX_TREFFER);
            r.setOrderBy("POSTALCODE, PLACENAME");
            dba.exec(r.getQuery("POSTALCODE, PLACENAME, NAME1"));
            while (dba.next()) {
                // Array order postcode, place, region is what the display line and uebernehmen
                // index into.
                String[] ort = {dba.resString("POSTALCODE"), dba.resString("PLACENAME"), dba.resString("NAME1")};
                treffer.add(ort);
                // Example: "10115", "Berlin", region "Berlin" gives "10115 Berlin (Berlin)"; an
                // empty region drops the parentheses.
                model.addElement(ort[0] + " " + ort[1] + (ort[2].isEmpty() ? "" : " (" + ort[2] + ")"));
            }
            dba.disconnect();
        }
        liste.setModel(model);
        lStatus.setText(treffer.size() + " Treffer");
    }

    private void uebernehmen() {
        int index = liste.getSelectedIndex();
        // No selected row or no target fields means nothing is copied.
        if (index < 0 || ePlz == null) {
            return;
        }
        String[] ort = treffer.get(index);
        ePlz.setText(ort[0]);
        eOrt.setText(ort[1]);
        eRegion.setText(ort[2]);
    }

    private void initComponents() {
        eSuche = new JTextField();
        bSuchen = new JButton();
        liste = new JList<String>();
        lStatus = new JLabel();
        bUebernehmen = new JButton();

        setTitle("Ort suchen (PLZ oder Ort)");
        getContentContainer().setLayout(new BorderLayout(0, 5));

        JPanel pOben = new JPanel(new BorderLayout(5, 0));
        eSuche.setToolTipText("Suchbegriff eingeben und Enter drücken; leer = PLZ bzw. Ort der Adresse");
        // Enter startet die Suche
        eSuche.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                suchen();
            }
        });
        pOben.add(eSuche, BorderLayout.CENTER);
        bSuchen.setIcon(new ImageIcon(getClass().getResource("/smp1/suchen.png"))); // NOI18N
        bSuchen.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                suchen();
            }
        });
        pOben.add(bSuchen, BorderLayout.LINE_END);
        getContentContainer().add(pOben, BorderLayout.PAGE_START);

        liste.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Doppelklick übernimmt den Ort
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

    private JButton bSuchen;
    private JButton bUebernehmen;
    private JTextField eSuche;
    private JLabel lStatus;
    private JList<String> liste;
}
