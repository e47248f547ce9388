/*
 * Shows one imported eBay sale as a row: the buyer on the left, the article in the centre with
 * buttons to rename it or pick one from the directory, and a delete button on the right.
 * setEbayImport binds an EbayItem, links it back to this panel through its panel field, and lets
 * the item render its own HTML into the two text panes. The button handlers write the chosen
 * Artikel back into that same item and redraw it. Import code reads the result through
 * getEbayItem, which returns null once the row was deleted and otherwise carries the buyer type
 * chosen with the radio buttons.
 */
package Modules.Rechnungswesen.GUI;

import Modules.Artikel.Model.Artikel;
import Modules.Rechnungswesen.Model.EbayItem;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.JXTitledPanel;

public final class EbayImportPanel extends JPanel {

    public EbayImportPanel() {
        initComponents();
    }

    /**
     * initComponents must run first, because setEbayImport enables and disables components and
     * writes into the text panes it creates.
     */
    public EbayImportPanel(EbayItem e) {
        initComponents();
        setEbayImport(e);

    }
    private JButton b_artikel;
    private JButton b_artikelName;
    private JButton b_delete;
    private ButtonGroup bg_kundeNeu;
    private JPanel pButtons;
    private JPanel pKontaktNeuAnlegen;
    private JXTitledPanel p_artikel;
    private JXTitledPanel p_kaeufer;
    private JRadioButton rb_firma;
    private JRadioButton rb_person;
    private JSeparator separator;
    private JScrollPane spArtikel;
    private JScrollPane spKaeufer;
    private JTextPane tp_artikel;
    private JTextPane tp_kaeufer;

    private void initComponents() {

        bg_kundeNeu = new ButtonGroup();
        p_kaeufer = new JXTitledPanel();
        spKaeufer = new JScrollPane();
        tp_kaeufer = new JTextPane();
        pKontaktNeuAnlegen = new JPanel();
        rb_person = new JRadioButton();
        rb_firma = new JRadioButton();
        p_artikel = new JXTitledPanel();
        spArtikel = new JScrollPane();
        tp_artikel = new JTextPane();
        pButtons = new JPanel();
        b_artikelName = new JButton();
        b_artikel = new JButton();
        separator = new JSeparator();
        b_delete = new JButton();

        setLayout(new BorderLayout(4, 4));

        p_kaeufer.setTitle("Käufer");
        p_kaeufer.setPreferredSize(new Dimension(200, 245));
        p_kaeufer.getContentContainer().setLayout(new BorderLayout());

        // Both scroll bars are off, so the buyer pane shows only what fits inside the titled
        // panel's preferred 200 by 245 pixels.
        spKaeufer.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        spKaeufer.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);

        tp_kaeufer.setContentType("text/html");
        tp_kaeufer.setEditable(false);
        spKaeufer.setViewportView(tp_kaeufer);

        p_kaeufer.getContentContainer().add(spKaeufer, BorderLayout.CENTER);


        pKontaktNeuAnlegen.setLayout(new GridLayout(1, 0));

        bg_kundeNeu.add(rb_person);
        // Person is preselected, so an item is treated as a company only when the user switches to
        // Gruppenkontakt.
        rb_person.setSelected(true);
        rb_person.setText("Person");
        pKontaktNeuAnlegen.add(rb_person);

        bg_kundeNeu.add(rb_firma);
        rb_firma.setText("Gruppenkontakt");
        pKontaktNeuAnlegen.add(rb_firma);

        p_kaeufer.getContentContainer().add(pKontaktNeuAnlegen, BorderLayout.SOUTH);

        add(p_kaeufer, BorderLayout.WEST);


        p_artikel.setTitle("Artikel");
        p_artikel.getContentContainer().setLayout(new BorderLayout());

        tp_artikel.setContentType("text/html");
        tp_artikel.setEditable(false);
        spArtikel.setViewportView(tp_artikel);

        p_artikel.getContentContainer().add(spArtikel, BorderLayout.CENTER);

        pButtons.setLayout(new GridLayout(2, 1, 0, 5));

        b_artikelName.setIcon(new ImageIcon(getClass().getResource("/smp1/umbenennen.png"))); // NOI18N
        b_artikelName.setText("<html>Bezeichnung <br>anpassen</html>");
        b_artikelName.setHorizontalAlignment(SwingConstants.LEFT);
        b_artikelName.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                b_artikelNameActionPerformed(evt);
            }
        });
        pButtons.add(b_artikelName);

        b_artikel.setIcon(new ImageIcon(getClass().getResource("/smp1/suchen.png"))); // NOI18N
        b_artikel.setText("<html>Artikel aus<br>Verzeichnis zuordnen</html>");
        b_artikel.setFocusable(false);
        b_artikel.setHorizontalAlignment(SwingConstants.LEFT);
        b_artikel.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                b_artikelActionPerformed(evt);
            }
        });
        pButtons.add(b_artikel);

        p_artikel.getContentContainer().add(pButtons, BorderLayout.EAST);

        add(p_artikel, BorderLayout.CENTER);

        add(separator, BorderLayout.SOUTH);

        b_delete.setIcon(new ImageIcon(getClass().getResource("/smp1/loeschen.png"))); // NOI18N
        b_delete.setToolTipText("Diesen Eintrag nicht importieren");
        b_delete.setMargin(new Insets(2, 2, 2, 2));
        b_delete.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                b_deleteActionPerformed(evt);
            }
        });
        add(b_delete, BorderLayout.EAST);
    }

    /**
     * A null result means nothing was chosen and leaves the item untouched; otherwise the item
     * takes the article through setArtikelObjekt and the article pane is redrawn.
     */
    private void b_artikelActionPerformed(ActionEvent evt) {
        Artikel a = PnArtikelSuche.artikelWaehlen();
        if (a == null) {
            return;
        }
        e.setArtikelObjekt(a);
        e.showArtikelDaten(tp_artikel);
    }

    /**
     * After this, getEbayItem returns null for this row; the item is also told it was removed from
     * the GUI.
     */
    private void b_deleteActionPerformed(ActionEvent evt) {
        deleted = true;
        e.deleteFromGUI();
        updateUI();

    }

    /**
     * Prefills a new Artikel with the item's article number and title, so the dialog opens with
     * the eBay data; a null result counts as cancel.
     */
    private void b_artikelNameActionPerformed(ActionEvent evt) {
        Artikel a = new Artikel();
        a.artikelnr = e.artikelNr;
        a.bezeichnung = e.artikel;

        ArtikelDirektEingabeDialog d = new ArtikelDirektEingabeDialog(a);
        Artikel artikelObjekt = d.getArtikel();
        if (artikelObjekt == null) {
            return;
        }
        // Unlike the directory button, the result is assigned straight to the artikelObjekt field.
        e.artikelObjekt = artikelObjekt;
        e.showArtikelDaten(tp_artikel);
    }


    /**
     * Stays null with the no-argument constructor until setEbayImport is called.
     */
    private EbayItem e;

    public void setEbayImport(EbayItem e) {
        this.e = e;
        e.panel = this;
        // A multi-buy item cannot be deleted on its own and offers no buyer-type choice; an item
        // that carries multi-buy items shows its article pane titled Summe and cannot get another
        // article. The else keeps the two cases apart.
        if (e.istMehrfachKaufItem) {
            b_delete.setEnabled(false);
            rb_firma.setEnabled(false);
            rb_person.setEnabled(false);
        } else if (e.hatMehrfachKaufItems()) {
            p_artikel.setTitle("Summe");
            b_artikel.setEnabled(false);
            b_artikelName.setEnabled(false);
        }
        e.showArtikelDaten(tp_artikel);
        // showKaeuferDaten also receives the radio-button panel along with the buyer pane.
        e.showKaeuferDaten(tp_kaeufer, pKontaktNeuAnlegen);
    }

    public EbayItem getEbayItem() {
        if (deleted) {
            return null;
        }
        // isFirma is only ever set to true here, so with Person selected the item keeps whatever
        // isFirma value it already had.
        if (rb_firma.isSelected()) {
            e.isFirma = true;
        }
        return e;
    }
    private boolean deleted = false;
}
