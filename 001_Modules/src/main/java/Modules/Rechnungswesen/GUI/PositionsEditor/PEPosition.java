/*
 * Shows one invoice position as a row: article tooltip, additional text, quantity, list price,
 * discount and total. The prices are net or gross depending on the owning RWObjekt. setPosition
 * must be called before any handler runs, because every handler reads position and rwObjekt. The
 * edit button, the popup menu (reorder, delete, change Kfz/Objekt) and the optional checkbox each
 * save or delete through the Position model. Whenever data changes they call
 * pluginPositionen.onUpdate so the owner can rebuild the list.
 */
package Modules.Rechnungswesen.GUI.PositionsEditor;

import Model.ComboItem;

import Modules.Artikel.Model.Artikel;
import Modules.Hausmeister.Model.Objekt;
import Modules.Kfz.Model.Kfz;
import Modules.Rechnungswesen.Control.RWConfig;
import Modules.Rechnungswesen.Model.Position;
import Modules.Rechnungswesen.Model.RWObjekt;

import Tools.Dialoge.Dialog;
import Tools.Dialoge.PnSchnellwahl;
import Tools.Dialoge.SortierDialog;
import Tools.TC.TCC;
import Tools.TC.TCHtmlInfo;
import Tools.TC.TCMsg;
import Tools.TC.TCString;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.SwingConstants;

public class PEPosition extends javax.swing.JPanel {
    /**
     * Owner notified through onUpdate after every change this row makes.
     */
    private PluginPositionen pluginPositionen;
    private Position position;
    private RWObjekt rwObjekt;

    /**
     * canWrite enables only the edit and menu buttons; the selection and optional checkboxes are
     * not affected by it.
     */
    public PEPosition(PluginPositionen plugin, boolean canWrite) {
        initComponents();
        pluginPositionen = plugin;
        setMaximumSize(new Dimension(300, 51));
        setPreferredSize(new Dimension(300, 51));
        bBearbeiten.setEnabled(canWrite);
        bMenue.setEnabled(canWrite);
    }

    public boolean isSelected() {
        return cbSelected.isSelected();
    }

    public void setSelected(boolean selState) {
        cbSelected.setSelected(selState);
    }

    public Position getPosition() {
        return position;
    }

    /**
     * Fills the row from p. The menu label for changing the Kfz/Objekt uses the configured name,
     * and the item is hidden when that name is empty.
     */
    protected void setPosition(Position p, RWObjekt rwObjekt) {
        String objBez = RWConfig.getBezeichnungFuerObjekt();
        if (TCString.isEmpty(objBez))
            mObjektAendern.setVisible(false);
        else
            mObjektAendern.setText(objBez+" ändern");
        position = p;
        this.rwObjekt = rwObjekt;

        eArtikel.setToolTipText(p.getArtikel().showArtikelDatenHTML(eArtikel));
        eZusatz.setText(p.zusatztext);
        eZusatz.setCaretPosition(0);

        chOpt.setSelected(position.typ == Position.TYP_OPTIONAL);
        TCHtmlInfo h = new TCHtmlInfo(3);
        h.addTextMehrzeilig("Zusatztext", p.zusatztext);
        eZusatz.setToolTipText(h.getText());

        lMenge.setText(p.getMengeMitEinheit());
        // Net invoices show netGesamt and the net list price; all others show the gross values,
        // both with 2 decimals.
        if (rwObjekt.isNettoRechnung()) {
            lListe.setText(TCC.toString(p.listenpreisNetto, 2) );
            lVerkaufspreis.setText(TCC.toString(p.netGesamt, 2) );
        } else {
            lListe.setText(TCC.toString(p.listenpreisBrutto, 2) );
            lVerkaufspreis.setText(TCC.toString(p.brutGesamt, 2));
        }
        BigDecimal rp = p.getRabattProzent(rwObjekt.isNettoRechnung());
        // A zero discount leaves the discount cell empty; the "Rabatt" tooltip is set only when a
        // percentage is shown.
        if (rp.signum() == 0)
            lRabatt.setText(null);
        else {
            lRabatt.setText(TCC.toStringProzent(rp, 1));
            lRabatt.setToolTipText("Rabatt");
        }
    }

// Generated Code ##################################################################################################

    private void initComponents() {
        popupMenu = new javax.swing.JPopupMenu();
        mReihenfolgeAendern = new javax.swing.JMenuItem();
        mLoeschen = new javax.swing.JMenuItem();
        mObjektAendern = new javax.swing.JMenuItem();
        pMitte = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        eArtikel = new javax.swing.JTextPane();
        jScrollPane2 = new javax.swing.JScrollPane();
        eZusatz = new javax.swing.JTextPane();
        pRechts = new javax.swing.JPanel();
        pButtons = new javax.swing.JPanel();
        bMenue = new javax.swing.JButton();
        bBearbeiten = new javax.swing.JButton();
        pPreise = new javax.swing.JPanel();
        lMenge = new javax.swing.JLabel();
        lListe = new javax.swing.JLabel();
        lRabatt = new javax.swing.JLabel();
        lVerkaufspreis = new javax.swing.JLabel();
        chOpt = new javax.swing.JCheckBox();
        pLinks = new javax.swing.JPanel();
        cbSelected = new javax.swing.JCheckBox();

        mReihenfolgeAendern.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/reihenfolge.png"))); // NOI18N
        mReihenfolgeAendern.setText("Reihenfolge ändern");
        mReihenfolgeAendern.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mReihenfolgeAendernActionPerformed(evt);
            }
        });
        popupMenu.add(mReihenfolgeAendern);

        mLoeschen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/loeschen.png"))); // NOI18N
        mLoeschen.setText("Löschen");
        mLoeschen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mLoeschenActionPerformed(evt);
            }
        });
        popupMenu.add(mLoeschen);

        mObjektAendern.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/suchen.png"))); // NOI18N
        mObjektAendern.setText("Objekt ändern");
        mObjektAendern.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mObjektAendernActionPerformed(evt);
            }
        });
        popupMenu.add(mObjektAendern);

        setLayout(new java.awt.BorderLayout());

        pMitte.setLayout(new java.awt.GridLayout(1, 0));

        jScrollPane1.setBorder(null);
        jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        eArtikel.setEditable(false);
        eArtikel.setBorder(null);
        eArtikel.setContentType("text/html");
        eArtikel.setOpaque(false);
        eArtikel.setPreferredSize(new java.awt.Dimension(35, 6));
        jScrollPane1.setViewportView(eArtikel);

        pMitte.add(jScrollPane1);

        jScrollPane2.setBorder(null);

        eZusatz.setEditable(false);
        eZusatz.setOpaque(false);
        jScrollPane2.setViewportView(eZusatz);

        pMitte.add(jScrollPane2);

        add(pMitte, java.awt.BorderLayout.CENTER);

        pRechts.setPreferredSize(new java.awt.Dimension(350, 61));
        pRechts.setLayout(new java.awt.BorderLayout(10, 0));

        pButtons.setPreferredSize(new java.awt.Dimension(130, 33));
        pButtons.setLayout(new java.awt.GridLayout(1, 0));

        bMenue.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/einstellungen.png"))); // NOI18N
        bMenue.setToolTipText("Menü");
        bMenue.setFocusable(false);
        bMenue.setHorizontalTextPosition(SwingConstants.CENTER);
        bMenue.setVerticalTextPosition(SwingConstants.BOTTOM);
        bMenue.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bMenueActionPerformed(evt);
            }
        });
        pButtons.add(bMenue);

        bBearbeiten.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/umbenennen.png"))); // NOI18N
        bBearbeiten.setToolTipText("Position bearbeiten");
        bBearbeiten.setFocusable(false);
        bBearbeiten.setHorizontalTextPosition(SwingConstants.CENTER);
        bBearbeiten.setVerticalTextPosition(SwingConstants.BOTTOM);
        bBearbeiten.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bBearbeitenActionPerformed(evt);
            }
        });
        pButtons.add(bBearbeiten);

        pRechts.add(pButtons, java.awt.BorderLayout.EAST);

        // 2×2 grid filled row by row: quantity and list price on top, discount and total below.
        pPreise.setLayout(new java.awt.GridLayout(2, 2));

        lMenge.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        lMenge.setHorizontalAlignment(SwingConstants.CENTER);
        lMenge.setText("Menge");
        lMenge.setToolTipText("Menge");
        pPreise.add(lMenge);

        lListe.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        lListe.setHorizontalAlignment(SwingConstants.RIGHT);
        lListe.setText("Listenpreis");
        lListe.setToolTipText("Listenpreis");
        pPreise.add(lListe);

        lRabatt.setFont(new java.awt.Font("Tahoma", 2, 14)); // NOI18N
        lRabatt.setHorizontalAlignment(SwingConstants.CENTER);
        lRabatt.setText("Rabatt");
        lRabatt.setToolTipText("Menge");
        pPreise.add(lRabatt);

        lVerkaufspreis.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        lVerkaufspreis.setHorizontalAlignment(SwingConstants.RIGHT);
        lVerkaufspreis.setText("VK");
        lVerkaufspreis.setToolTipText("Verkaufspreis");
        pPreise.add(lVerkaufspreis);

        pRechts.add(pPreise, java.awt.BorderLayout.CENTER);

        chOpt.setText("opt.");
        chOpt.setToolTipText("Optional");
        chOpt.setFocusable(false);
        chOpt.setHorizontalTextPosition(SwingConstants.CENTER);
        chOpt.setVerticalTextPosition(SwingConstants.TOP);
        chOpt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chOptActionPerformed(evt);
            }
        });
        pRechts.add(chOpt, java.awt.BorderLayout.WEST);

        add(pRechts, java.awt.BorderLayout.EAST);

        pLinks.setLayout(new java.awt.BorderLayout());
        add(pLinks, java.awt.BorderLayout.WEST);
        // BorderLayout lays out only the last component added for a constraint, so cbSelected
        // occupies WEST.
        add(cbSelected, BorderLayout.WEST);

    }

    /**
     * Opens the entry dialog on the same Position object. The list is refreshed only when the
     * dialog reports OK.
     */
    private void bBearbeitenActionPerformed(java.awt.event.ActionEvent evt) {
        PEPositionEingabe pn = new PEPositionEingabe(rwObjekt, position);
        boolean ok = Dialog.open(pn);
        if (!ok)
            return;
        pluginPositionen.onUpdate();
    }

    private void bMenueActionPerformed(java.awt.event.ActionEvent evt) {
        // Centers an assumed 127-pixel popup under the button. Example: with a button 65 wide,
        // offset is (127 − 65) / 2 = 31, so the menu opens 31 pixels left of the button's x and
        // just below it.
        int offset = (127 - bMenue.getWidth()) / 2; // Breite des Popup-Menüs geschätzt
        popupMenu.show(bMenue, bMenue.getX() - offset, bMenue.getY() + bMenue.getHeight());
    }

    /**
     * Deletion needs confirmation. For invoices and delivery notes whose article tracks stock, it
     * also asks about the stock; the position is deleted whatever the answer to that second
     * question.
     */
    private void mLoeschenActionPerformed(java.awt.event.ActionEvent evt) {
        boolean del = TCMsg.yesNo("Positions-Editor", "Position wirklich löschen?");
        if (!del) 
            return;
        if ((rwObjekt.typ == RWObjekt.TYP_RECHNUNG) || (rwObjekt.typ == RWObjekt.TYP_LIEFERSCHEIN)) {
            Artikel artikel = Artikel.loadById(position.idArtikel);
            if ((artikel != null) && (artikel.bestand != null)) {
                boolean erhoehen = TCMsg.yesNo(null, "Soll der Bestand des gelöschten Artikels erhöht werden?"
                        +"\n"+artikel.toString()+"\num "+position.getMengeMitEinheit());
                if (erhoehen)
                    artikel.bestandAendern(position.menge.negate(), position.idVariante);
            }
        }
        position.delete();
        pluginPositionen.onUpdate();
    }

    private void mReihenfolgeAendernActionPerformed(java.awt.event.ActionEvent evt) {
        // Loads only the positions of this document with the same Kfz and Objekt ids, so
        // reordering stays within one header group.
        ArrayList<Position> positionen = Position.loadByIdDokument(rwObjekt.id, position.idKfz, position.idObjekt);
        // Container mit sortierten Positionen zurückbekommen
        SortierDialog sortDialog = new SortierDialog<>("Positionen sortieren", positionen, null); // öffnet Dialog automatisch
        Vector<Position> v = sortDialog.getResult();
        // A null result means the sort was cancelled and nothing is saved.
        if (v != null) { 
            int i = 0;
            // Renumbers sortierung densely from 0 in the chosen order and saves each position.
            // Example: three positions get 0, 1 and 2.
            for (Position p : v) {
                p.sortierung = i;
                p.save();
                i++;
            }
            pluginPositionen.onUpdate();
        }
    }

    /**
     * Lets the user reassign the position's Kfz or Objekt. Changing these ids can move the
     * position into another header group, because PEHeader.getHeader compares them.
     */
    private void mObjektAendernActionPerformed(java.awt.event.ActionEvent evt) {
        String bezeichnung = RWConfig.getBezeichnungFuerObjekt();
        ArrayList objList = null;
        // Kfz mode offers the contact's vehicles plus a ComboItem with id 2 for picking from the
        // own stock. Objekt mode offers the objects owned by the contact. Both lists get a
        // ComboItem with id 0 to clear the assignment.
        if (RWConfig.isKfzModulAktiv()) {
            objList = Kfz.loadByKontaktId(rwObjekt.id_kontakt, true);
            objList.add(new ComboItem(2,"Aus eigenem Bestand wählen..."));
        } else if (RWConfig.hatObjektModul())
            objList = Objekt.loadByIdKontaktEigentuemer(rwObjekt.id_kontakt);
        objList.add(new ComboItem(0,"Nichts auswählen"));
        
        Object selObj = PnSchnellwahl.open(bezeichnung+" wählen", objList);
        // Cancelling the first chooser returns without saving.
        if (selObj == null)
            return; 
        if (selObj instanceof Kfz) {
            // Picking a Kfz sets only idKfz, and picking an Objekt sets only idObjekt; the other
            // id keeps its value.
            position.idKfz = ((Kfz)selObj).id;
        } else if (selObj instanceof Objekt) {
            position.idObjekt = ((Objekt)selObj).id;
        } else if (selObj instanceof ComboItem) {
            int id = ((ComboItem)selObj).id;
            if (id == 0) {
                position.idKfz = 0;
                position.idObjekt = 0;
            } else if (id == 2) {
                // Second chooser over the Kfz loaded for contact id 0. When nothing is picked
                // there, the position is still saved unchanged below.
                objList = Kfz.loadByKontaktId(0, true);
                selObj = PnSchnellwahl.open(bezeichnung, objList);
                if (selObj instanceof Kfz)
                    position.idKfz = ((Kfz)selObj).id;
            }
        }
        position.save();
        pluginPositionen.onUpdate();
    }

    /**
     * Unchecking sets TYP_NORMAL whatever typ the position had before; the change is saved
     * immediately.
     */
    private void chOptActionPerformed(java.awt.event.ActionEvent evt) {
        if (chOpt.isSelected())  
            position.typ = Position.TYP_OPTIONAL;
        else
            position.typ = Position.TYP_NORMAL;
        position.save();
        pluginPositionen.onUpdate();
    }

                      
    private javax.swing.JButton bBearbeiten;
    private javax.swing.JButton bMenue;
    private javax.swing.JCheckBox cbSelected;
    private javax.swing.JCheckBox chOpt;
    private javax.swing.JTextPane eArtikel;
    private javax.swing.JTextPane eZusatz;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JLabel lListe;
    private javax.swing.JLabel lMenge;
    private javax.swing.JLabel lRabatt;
    private javax.swing.JLabel lVerkaufspreis;
    private javax.swing.JMenuItem mLoeschen;
    private javax.swing.JMenuItem mObjektAendern;
    private javax.swing.JMenuItem mReihenfolgeAendern;
    private javax.swing.JPanel pButtons;
    private javax.swing.JPanel pLinks;
    private javax.swing.JPanel pMitte;
    private javax.swing.JPanel pPreise;
    private javax.swing.JPanel pRechts;
    private javax.swing.JPopupMenu popupMenu;
    // End of variables declaration                   
}
