/*
 * Builds a tab for assembling article labels and printing them. The article-ID-to-label-count map
 * is owned by the frame and fetched through frame.getArtikelHasMap(). The toolbar handlers change
 * that map in place and then call update(), which rebuilds the list from it and looks up article
 * names through a lazily filled cache. The print button, added in onInit, passes that same map to
 * EtikettenFkt.druckeArtikelEtikett. It also passes the chosen template, the number of labels to
 * skip, the price mode index and the currency text.
 */
package Modules.Etiketten.GUI;

import Control.DirectoryManager;

import Model.ComboItem;

import Modules.Artikel.Model.Artikel;
import Modules.Etiketten.Control.EtikettenFkt;
import Modules.Rechnungswesen.GUI.PnArtikelSuche;

import Tools.Pakete.TabSystem.AbstractTabPanel;
import Tools.PopupPanel.PPDruckvorlagenWahl;
import Tools.TC.TCC;
import Tools.TC.TCComponent;
import Tools.TC.TCMsg;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

import org.pushingpixels.flamingo.api.common.JCommandButton;

/**
 * Zusammenstellung von zu druckenden Etiketten
 */
public class TabArtikelEtiketten extends AbstractTabPanel {

    private JButton bAdd;
    private JButton bAktualisieren;
    private JButton bAnzahl;
    private JButton bLoeschen;
    private JButton bNeu;
    /**
     * Its selected index goes straight to the print call, so the order of the entries set in
     * initComponents is the mode index: 0 for gross, 1 for net, 2 for as stored.
     */
    private JComboBox cbPreis;
    /**
     * Its text is passed to printing unchanged and may be empty, since the label marks the
     * currency as optional.
     */
    private JTextField eWaehrung;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JList list;
    /**
     * Holds how many label positions at the start of the page are left blank when printing.
     */
    private JSpinner spinner;
    private JToolBar toolBar;

    /**
     * Owns the article map that every handler here reads and writes; this tab never keeps its own
     * copy.
     */
    private EtikettenFrame frame;

    /** Cache für bereits abgefragte Artikelnamen (ID=>Bezeichnung) */
    private HashMap<Integer, String> artikelNamenMap;

    /**
     * Default constructor
     *
     * @param frame
     */
    public TabArtikelEtiketten(EtikettenFrame frame) {
        // The components are built before frame is assigned; this works because frame is only used
        // inside the listeners and update(), which run later.
        initComponents();
        this.frame = frame;
    }

    @Override
    protected void onInit() {
        // Etiketten-Drucken-Button erzeugen und Popup hinzufügen
        File dir = new File(DirectoryManager.getTemplateDir("Etiketten"));
        // Offers the templates in the "Etiketten" template directory, filtered by "Artikel"; the
        // selected one is read from this panel only when printing.
        PPDruckvorlagenWahl wahlPanel = new PPDruckvorlagenWahl(dir, "Artikel", null);
        // The width is fixed at 150, and the height follows the toolbar's preferred height so the
        // print button lines up with the 50 px high buttons.
        Dimension dim = new Dimension(150, toolBar.getPreferredSize().height);
        JCommandButton druckBtn = TCComponent.getCmdBtn("Drucken", "Etiketten", "/smp1/drucken.png", dim, wahlPanel, true);
        druckBtn.addActionListener(e -> {
            // Any spinner value that is not an Integer falls back to 0, meaning no labels are
            // skipped.
            Object obj = spinner.getValue();
            int auslassen = 0;
            if (obj instanceof Integer) {
                auslassen = (Integer) obj;
            }
            EtikettenFkt.druckeArtikelEtikett(frame.getArtikelHasMap(), wahlPanel.getVorlage(), auslassen, cbPreis.getSelectedIndex(), eWaehrung.getText());
        });
        // It is added after the five buttons from initComponents, so it is the last one on the
        // toolbar.
        toolBar.add(druckBtn);
    }

    @Override
    protected void onUpdate() {
        // Rebuilds the list each time the tab system requests an update, so changes the frame made
        // elsewhere show up.
        update();
    }

    @Override
    protected String getTitel() {
        // The line break splits the title into two lines.
        return "Artikel-\nEtiketten";
    }

    /**
     * Erzeugt und ordnet die Komponenten der Oberfläche an.
     */
    private void initComponents() {

        toolBar = new JToolBar();
        bNeu = new JButton();
        bAktualisieren = new JButton();
        bLoeschen = new JButton();
        bAnzahl = new JButton();
        bAdd = new JButton();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jScrollPane1 = new JScrollPane();
        list = new JList <> ();
        jPanel2 = new JPanel();
        jLabel2 = new JLabel();
        jPanel3 = new JPanel();
        spinner = new JSpinner();
        jLabel3 = new JLabel();
        jSeparator1 = new JSeparator();
        cbPreis = new JComboBox <> ();
        jSeparator2 = new JSeparator();
        jLabel4 = new JLabel();
        eWaehrung = new JTextField();

        // The toolbar goes to PAGE_START and jPanel1, holding the list and its options, fills the
        // center.
        setLayout(new BorderLayout());

        toolBar.setFloatable(false);
        toolBar.setRollover(true);

        bNeu.setIcon(new ImageIcon(getClass().getResource("/smp1/neu.png"))); // NOI18N
        bNeu.setText("Neue Zusammenstellung");
        bNeu.setFocusable(false);
        bNeu.setHorizontalTextPosition(SwingConstants.CENTER);
        // Every toolbar button gets the same 90 to 120 px width range and a height of 50, with its
        // text centered below the icon.
        bNeu.setMaximumSize(new Dimension(120, 50));
        bNeu.setMinimumSize(new Dimension(90, 50));
        bNeu.setPreferredSize(new Dimension(120, 50));
        bNeu.setVerticalAlignment(SwingConstants.BOTTOM);
        bNeu.setVerticalTextPosition(SwingConstants.BOTTOM);
        bNeu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bNeuActionPerformed(evt);
            }
        });
        toolBar.add(bNeu);

        bAktualisieren.setIcon(new ImageIcon(getClass().getResource("/smp1/aktualisieren.png"))); // NOI18N
        bAktualisieren.setText("Aktualisieren");
        // The handler for this button clears the article name cache and rebuilds the list.
        bAktualisieren.setToolTipText("Aktualisiert die Liste der verfügbaren Vorlagen");
        bAktualisieren.setFocusable(false);
        bAktualisieren.setHorizontalTextPosition(SwingConstants.CENTER);
        bAktualisieren.setMaximumSize(new Dimension(120, 50));
        bAktualisieren.setMinimumSize(new Dimension(90, 50));
        bAktualisieren.setPreferredSize(new Dimension(120, 50));
        bAktualisieren.setVerticalAlignment(SwingConstants.BOTTOM);
        bAktualisieren.setVerticalTextPosition(SwingConstants.BOTTOM);
        bAktualisieren.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bAktualisierenActionPerformed(evt);
            }
        });
        toolBar.add(bAktualisieren);

        bLoeschen.setIcon(new ImageIcon(getClass().getResource("/smp1/loeschen.png"))); // NOI18N
        bLoeschen.setText("Entfernen");
        bLoeschen.setFocusable(false);
        bLoeschen.setHorizontalTextPosition(SwingConstants.CENTER);
        bLoeschen.setMaximumSize(new Dimension(120, 50));
        bLoeschen.setMinimumSize(new Dimension(90, 50));
        bLoeschen.setPreferredSize(new Dimension(120, 50));
        bLoeschen.setVerticalAlignment(SwingConstants.BOTTOM);
        bLoeschen.setVerticalTextPosition(SwingConstants.BOTTOM);
        bLoeschen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bLoeschenActionPerformed(evt);
            }
        });
        toolBar.add(bLoeschen);

        bAnzahl.setIcon(new ImageIcon(getClass().getResource("/smp1/reihenfolge.png"))); // NOI18N
        bAnzahl.setText("Anzahl ändern");
        bAnzahl.setFocusable(false);
        bAnzahl.setHorizontalTextPosition(SwingConstants.CENTER);
        bAnzahl.setMaximumSize(new Dimension(120, 50));
        bAnzahl.setMinimumSize(new Dimension(90, 50));
        bAnzahl.setPreferredSize(new Dimension(120, 50));
        bAnzahl.setVerticalAlignment(SwingConstants.BOTTOM);
        bAnzahl.setVerticalTextPosition(SwingConstants.BOTTOM);
        bAnzahl.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bAnzahlActionPerformed(evt);
            }
        });
        toolBar.add(bAnzahl);

        bAdd.setIcon(new ImageIcon(getClass().getResource("/smp1/suchen.png"))); // NOI18N
        bAdd.setText("Artikel hinzufügen");
        bAdd.setFocusable(false);
        bAdd.setHorizontalTextPosition(SwingConstants.CENTER);
        bAdd.setMaximumSize(new Dimension(120, 50));
        bAdd.setMinimumSize(new Dimension(90, 50));
        bAdd.setPreferredSize(new Dimension(120, 50));
        bAdd.setVerticalAlignment(SwingConstants.BOTTOM);
        bAdd.setVerticalTextPosition(SwingConstants.BOTTOM);
        bAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bAddActionPerformed(evt);
            }
        });
        toolBar.add(bAdd);

        add(toolBar, BorderLayout.PAGE_START);

        jPanel1.setLayout(new BorderLayout());

        // A style value of 2 is Font.ITALIC; the heading further down uses 1, which is Font.BOLD.
        jLabel1.setFont(new Font("Tahoma", 2, 11)); // NOI18N
        jLabel1.setText("Hinweis: Mehrere Artikel können direkt aus dem Artikel-/Leistungsverzeichnis zur Zusammenstellung hinzugefügt werden");
        jPanel1.add(jLabel1, BorderLayout.SOUTH);

        jScrollPane1.setViewportView(list);

        jPanel1.add(jScrollPane1, BorderLayout.CENTER);

        // Two rows: the heading on top and the options row (skip spinner, price mode, currency)
        // below it.
        jPanel2.setLayout(new GridLayout(2, 1));

        jLabel2.setFont(new Font("Tahoma", 1, 12)); // NOI18N
        jLabel2.setText("Artikel-Zusammenstellung");
        jLabel2.setPreferredSize(new Dimension(159, 30));
        jPanel2.add(jLabel2);

        jPanel3.setLayout(new FlowLayout(FlowLayout.LEFT));
        jPanel3.add(spinner);

        jLabel3.setText("Etiketten zu Beginn der Seite auslassen");
        jPanel3.add(jLabel3);

        jSeparator1.setOrientation(SwingConstants.VERTICAL);
        jSeparator1.setPreferredSize(new Dimension(10, 30));
        jPanel3.add(jSeparator1);

        cbPreis.setModel(new DefaultComboBoxModel <> (new String[] { "Immer Bruttopreis", "Immer Nettopreis", "So wie hinterlegt" }));
        jPanel3.add(cbPreis);

        jSeparator2.setOrientation(SwingConstants.VERTICAL);
        jSeparator2.setPreferredSize(new Dimension(10, 30));
        jPanel3.add(jSeparator2);

        jLabel4.setText("Währung (optional)");
        jPanel3.add(jLabel4);

        eWaehrung.setPreferredSize(new Dimension(50, 20));
        jPanel3.add(eWaehrung);

        jPanel2.add(jPanel3);

        jPanel1.add(jPanel2, BorderLayout.NORTH);

        add(jPanel1, BorderLayout.CENTER);
    }

    private void bAktualisierenActionPerformed(ActionEvent evt) {
        // Dropping the cache makes getArtikelName call Artikel.loadById again for every entry on
        // the following update().
        artikelNamenMap = null;
        update();
    }

    private void bLoeschenActionPerformed(ActionEvent evt) {
        HashMap<Integer, Integer> artikelMap = frame.getArtikelHasMap();
        List sel = list.getSelectedValuesList();
        // With nothing selected, the user gets an error message and the map is left unchanged.
        if (sel == null || sel.isEmpty()) {
            TCMsg.error(null, "Keine Einträge ausgewählt.");
            return;
        }

        // Bestätigung abfragen
        boolean del = TCMsg.yesNo(null, "Ausgewählte Artikel von der Etiketten-Zusammenstellung entfernen?");
        if (!del) {
            return;
        }

        // Elemente entfernen
        for (Object item : sel) {
            // Only ComboItem entries are handled; update() builds every list entry as one, and its
            // id is the key in the frame's map.
            if (item instanceof ComboItem) {
                ComboItem ci = (ComboItem) item;
                artikelMap.remove(ci.id);
            }
        }

        // GUI aktualisieren
        update();
    }

    private void bAnzahlActionPerformed(ActionEvent evt) {
        HashMap<Integer, Integer> artikelMap = frame.getArtikelHasMap();
        List sel = list.getSelectedValuesList();
        // Uses the same empty-selection check as the remove action.
        if (sel == null || sel.isEmpty()) {
            TCMsg.error(null, "Keine Einträge ausgewählt.");
            return;
        }

        // Anzahl Etiketten pro ausgewählten Artikel abfragen
        String input = TCMsg.input(null, "Anzahl Etiketten je ausgewähltem Artikel ändern", "1");
        if (input == null) {
            return;
        }
        // A parsed value of 0 or less aborts without a message, so for example "0" or "-2" leaves
        // every count unchanged.
        int neueAnzahl = TCC.toInt(input);
        if (neueAnzahl <= 0) {
            return;
        }

        // Memory einträge aktualisieren
        for (Object item : sel) {
            if (item instanceof ComboItem) {
                ComboItem ci = (ComboItem) item;
                // Overwrites rather than adds, so three selected articles with counts 1, 4 and 7
                // all get the same new count, for example 2.
                artikelMap.put(ci.id, neueAnzahl);
            }
        }

        // GUI aktualisieren
        update();
    }

    private void bAddActionPerformed(ActionEvent evt) {
        // Artikel auswählen
        Artikel a = PnArtikelSuche.artikelWaehlen();
        if (a == null) {
            return;
        }

        // Etikettenanzahl Eingabe
        String input = TCMsg.input(null, "Wie viele Etiketten sollen für diesen Artikel hinzugefügt werden?", "1");
        if (input == null) {
            return;
        }
        // Same rule as for changing the count: only a positive number goes on.
        int anz = TCC.toInt(input);
        if (anz <= 0) {
            return;
        }

        // Artikel hinzufügen
        ArrayList<Integer> tmpList = new ArrayList <> ();
        // frame.addArtikel takes a list of IDs and one count, so the single chosen article is
        // wrapped in a one-element list.
        tmpList.add(a.id);
        frame.addArtikel(tmpList, anz);
    }

    /**
     * Clears the map in place instead of replacing it, so the frame and the print call keep
     * working on the same map object.
     */
    private void bNeuActionPerformed(ActionEvent evt) {
        HashMap<Integer, Integer> map = frame.getArtikelHasMap();
        if (map == null) {
            return;
        }

        // Liste leeren
        map.clear();

        // GUI aktualisieren
        update();
    }

    /**
     * Aktualisiert die Listendarstellung basieren auf den Etikett-Informationen.
     * Die Funktion muss explizit nach jeder Datenänderung aufgerufen werden,
     * um die Liste zu aktualisieren.
     *
     *  <p>
     *  <u>HashMap Aufbau:</u><br>
     *  <ul>
     *  <li>Aufbau: artikelIdMap &lt;Artikel-ID, Anzahl&gt;
     *  </ul>
     */
    @SuppressWarnings("unchecked")
    protected void update() {
        HashMap<Integer, Integer> artikelIdMap = frame.getArtikelHasMap();
        // If the frame has no map, the old list model stays on screen unchanged.
        if (artikelIdMap == null) {
            return;
        }

        // Unformatierte Liste aufbauen
        DefaultListModel dlm = new DefaultListModel();

        // Liste aus HashMap aufbauen
        for (int idArtikel : artikelIdMap.keySet()) {
            int anz = artikelIdMap.get(idArtikel);
            // For example, ID 42 with count 3 gives "3x     " followed by its name; when no name
            // was found, string concatenation puts in "null".
            String s = anz + "x     " + getArtikelName(idArtikel);
            // Keeping the ID in the entry lets the remove and count handlers map a selected row
            // back to its key in the map.
            ComboItem ci = new ComboItem(idArtikel, s);
            dlm.addElement(ci);
        }

        // Modell der Liste setzen
        list.setModel(dlm);
    }

    /**
     * Liefert den Artikelnamen zur ID, aus dem Cache falls bereits vorhanden.
     *
     * @param idArtikel
     * @return Artikelbezeichnung oder null, wenn der Artikel nicht gefunden wurde
     */
    private String getArtikelName(int idArtikel) {
        // Created lazily here because bAktualisieren sets the cache to null.
        if (artikelNamenMap == null) {
            artikelNamenMap = new HashMap <> ();
        }
        String artikelBezeichnung = artikelNamenMap.get(idArtikel);

        // Only names that were found are stored, so an ID with no article is looked up again on
        // every update.
        if (artikelBezeichnung == null) {
            Artikel artikel = Artikel.loadById(idArtikel);
            if (artikel != null) {
                // The article's toString() is used as the display name.
                artikelBezeichnung = artikel.toString();
                artikelNamenMap.put(idArtikel, artikelBezeichnung);
            }
        }

        return artikelBezeichnung;
    }
}
