/*
 * Shows and edits the line items (Position) of one accounting document (RWObjekt) as a scrollable
 * list of PEPosition rows, with PEHeader rows placed between them where getHeader returns one.
 * Every change goes through updateIntern, which reloads the positions from storage, rebuilds all
 * rows, recomputes the document totals and refreshes the PluginSummen plugin. The popup actions
 * (select, discount, delete, move to a credit note) read the rows' checkbox state through
 * getSelectedPositionen, write the Position objects, and then rebuild. A chosen vehicle (Kfz) or
 * Objekt is kept in fields, and its id is stamped on each new position. The doInitKfzOderObjekt
 * flag lets the first rebuild after onUpdate take that choice from the first position that
 * references one, or else from the document's contact.
 */
package Modules.Rechnungswesen.GUI.PositionsEditor;

import Layouts.VerticalLayout;

import Model.ComboItem;

import Modules.Artikel.Model.Artikel;
import Modules.Hausmeister.GUI.ObjektDialog;
import Modules.Hausmeister.Model.Objekt;
import Modules.Kfz.GUI.KfzAnlegenPanel;
import Modules.Kfz.GUI.KfzDialog;
import Modules.Kfz.Model.Kfz;
import Modules.Kontakte.Model.Kontakt;
import Modules.Rechnungswesen.Control.RWConfig;
import Modules.Rechnungswesen.Control.RWFunktionen;
import Modules.Rechnungswesen.GUI.FakturaDialog;
import Modules.Rechnungswesen.GUI.PluginDaten;
import Modules.Rechnungswesen.GUI.PluginPositionenAlt;
import Modules.Rechnungswesen.GUI.PluginSummen;
import Modules.Rechnungswesen.Model.Position;
import Modules.Rechnungswesen.Model.RWObjekt;

import Tools.Beans.ToolBarH;
import Tools.Dialoge.Dialog;
import Tools.Dialoge.PnSchnellwahl;
import Tools.Pakete.PluginSystem.PluginDialog;
import Tools.Pakete.PluginSystem.PluginPanel;
import Tools.TC.TCC;
import Tools.TC.TCComponent;
import Tools.TC.TCList;
import Tools.TC.TCMsg;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * Plugin page of a document dialog. The document comes from getObjekt() and is cast to RWObjekt
 * throughout, so it only works with RWObjekt documents.
 */
public class PluginPositionen<T> extends PluginPanel<T> {

    /**
     * Document being edited. It is re-read from getObjekt() in onUpdate and in each updateIntern,
     * so handlers act on the latest instance; it is null until the first onUpdate.
     */
    private RWObjekt                    rwObjekt;
    /**
     * Current vehicle choice. Its id goes onto new positions through getSelectedKfzId, and null
     * gives id 0.
     */
    private Kfz                         kfz;
    /**
     * Current Objekt choice, used like kfz through getSelectedObjektId. Only one of the two is set
     * in practice, depending on which module RWConfig reports as active.
     */
    private Objekt                      objekt;
    /**
     * When true, the next updateIntern derives the kfz/objekt choice from the loaded positions or
     * the contact. onUpdate and initKfzOderObjekt set it; it is cleared once it has been used or
     * when the user picks in the chooser, so a manual choice is not overwritten.
     */
    private boolean                     doInitKfzOderObjekt;
    /**
     * Rows from the last rebuild, in the order of the loaded positions. It is null before the
     * first updateIntern, and getSelectedPositionen and restoreSelectedPositionenFromCache both
     * check for that.
     */
    private ArrayList<PEPosition>       positionenGuiList;
    /**
     * Ids of the positions that were selected, kept across one rebuild in mRabattActionPerformed.
     * It is null at all other times.
     */
    private ArrayList<Integer>          selectedPositionenCache;

    /**
     * Only builds the widgets. No data is loaded until the plugin system calls onUpdate.
     */
    public PluginPositionen() {
        initComponents();
    }

    /**
     * Hides the kfz/objekt controls when neither module is active. It disables adding positions,
     * the popup button and barcode entry for read-only use; bObjektWaehlen itself stays enabled.
     */
    @Override
    protected void onInit() {
        // One wheel or arrow step scrolls 20 pixels instead of the default small step, so long
        // position lists move at a usable speed.
        spContainer.getVerticalScrollBar().setUnitIncrement(20);
        // HTML lets the configured name and "auswählen" break onto two lines inside the button.
        bObjektWaehlen.setText("<html>" + RWConfig.getBezeichnungFuerObjekt() + "<br>auswählen");
        if (!RWConfig.isKfzModulAktiv() && !RWConfig.hatObjektModul()) {
            lObjekt.setVisible(false);
            bObjektWaehlen.setVisible(false);
        }
        bSuchen.setEnabled(isWriteEnabled());
        bMenue.setEnabled(isWriteEnabled());
        eBarcode.setEnabled(isWriteEnabled());
    }

    /**
     * Nothing to read here; the positions are loaded fresh from storage in every updateIntern.
     */
    @Override
    protected void onReadData() {
    }

    /**
     * The order matters. rwObjekt must be set before setSelectedIndex, because JComboBox fires its
     * action listener on that call, so cbRechnungActionPerformed writes into rwObjekt and already
     * runs one rebuild. The flag is set first so that rebuild derives the kfz/objekt choice.
     * nettorechnung must be -1 to 2, or setSelectedIndex throws IllegalArgumentException.
     */
    @Override
    protected void onUpdate() {
        rwObjekt = (RWObjekt) getObjekt();
        PluginPositionenAlt plugPosAlt = (PluginPositionenAlt) getPlugin(PluginPositionenAlt.class);
        if (plugPosAlt != null)
            plugPosAlt.reUpdate();
        doInitKfzOderObjekt = true;
        cbRechnung.setSelectedIndex(rwObjekt.nettorechnung);
        updateIntern();
    }

    @Override
    protected String getTitel() {
        return "Positions-\nEditor";
    }

    /**
     * The editor is offered for every document type except TYP_ABSCHLAG.
     */
    @Override
    protected boolean istAktiv() {
        RWObjekt r = (RWObjekt) getObjekt();
        // An Abschlag does not show this editor.
        if (r.typ == RWObjekt.TYP_ABSCHLAG)
            return false;
        return true;
    }

    /**
     * Full rebuild: clears the row panel, loads the positions by document id, and adds for each an
     * optional header, a PEPosition row and a separator. It then resolves the kfz/objekt choice if
     * pending, recomputes the totals, sets the two total labels and refreshes PluginSummen.
     * Checkbox states are lost because every row is new.
     */
    private void updateIntern() {
        container.removeAll();
        // Cleared before the loop so the getHeader calls below start from a fresh state for this
        // document.
        PEHeader.clear();
        rwObjekt = (RWObjekt) getObjekt();
        boolean kfzAktiv = RWConfig.isKfzModulAktiv();
        boolean objekteAktiv = RWConfig.hatObjektModul();
        positionenGuiList = new ArrayList<>();
        // The two module flags are passed to the loader, so what the positions carry about
        // kfz/objekt depends on the active modules.
        ArrayList<Position> positionen = Position.loadByIdDokument(rwObjekt.id, kfzAktiv, objekteAktiv);
        for (Position pos : positionen) {
            // A null header means this position gets no header row above it.
            PEHeader header = PEHeader.getHeader(pos);
            if (header != null)
                container.add(header);
            PEPosition posGui = new PEPosition(this, isWriteEnabled());
            // Only the first position that references a vehicle or Objekt decides the choice; the
            // flag is cleared right after, so later positions with other ids do not change it.
            if (doInitKfzOderObjekt && (pos.idKfz > 0 || pos.idObjekt > 0)) {
                onInitKfzOderObjekt(pos.idKfz, pos.idObjekt);
                doInitKfzOderObjekt = false;
            }
            posGui.setPosition(pos, rwObjekt);
            container.add(posGui);
            container.add(new JSeparator());
            positionenGuiList.add(posGui);
        }
        // No position referenced anything: passing 0, 0 makes onInitKfzOderObjekt fall back to the
        // contact's vehicle or Objekt. Without an active module nothing is resolved and the flag
        // stays set.
        if (doInitKfzOderObjekt && (kfzAktiv || objekteAktiv))
            onInitKfzOderObjekt(0, 0);
        // Re-lays out and repaints the panel after the removeAll and add calls above.
        container.updateUI();
        // Totals must be recomputed before the labels read them, because positions may have been
        // added, changed or deleted since the last calculation.
        rwObjekt.berechneSummen();
        // Amounts are shown with 2 decimals. The gross label uses the total without Skonto.
        lGesamtNet.setText("Gesamt Netto: " + TCC.toString(rwObjekt.getGesamtbetragNetto(), 2));
        lGesamtBrut.setText("Gesamt Brutto: " + TCC.toString(rwObjekt.getGesamtbetragOhneSkonto(), 2));
        // PluginSummen is refreshed last so it sees the totals just computed; it may be absent
        // from the dialog.
        PluginSummen sum = (PluginSummen) getPlugin(PluginSummen.class);
        if (sum != null)
            sum.reUpdate();
    }

    /**
     * Builds the widgets. Totals, invoice type and the popup button are in pSummen (north), the
     * rows in spContainer (center), and new-position controls with barcode entry in pControls
     * (south). Each listener only forwards to a private handler method.
     */
    private void initComponents() {

        popupMenu = new JPopupMenu();
        mAlleAuswaehlen = new JMenuItem();
        mNichtsAuswaehlen = new JMenuItem();
        mAuswahlUmkehren = new JMenuItem();
        jSeparator2 = new JPopupMenu.Separator();
        mLoeschen = new JMenuItem();
        mInversLoeschen = new JMenuItem();
        jSeparator1 = new JPopupMenu.Separator();
        mRabatt = new JMenuItem();
        mGutschrift = new JMenuItem();
        toolBar = new ToolBarH();
        bEingeben = new JButton();
        bUpdate = new JButton();
        pControls = new JPanel();
        bSuchen = new JButton();
        lObjekt = new JLabel();
        bObjektWaehlen = new JButton();
        pBarcode = new JPanel();
        lBarcode = new JLabel();
        eBarcode = new JTextField();
        spContainer = new JScrollPane();
        container = new JPanel();
        pSummen = new JPanel();
        bMenue = new JButton();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        cbRechnung = new JComboBox<>();
        lGesamtNet = new JLabel();
        lGesamtBrut = new JLabel();

        // getResource returns null for a missing icon path, and ImageIcon then throws, so each
        // icon path used here must exist on the classpath.
        mAlleAuswaehlen.setIcon(new ImageIcon(getClass().getResource("/smp1/auswahlliste.png"))); // NOI18N
        mAlleAuswaehlen.setText("Alle auswählen");
        mAlleAuswaehlen.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    mAlleAuswaehlenActionPerformed(evt);
                }
            });
        popupMenu.add(mAlleAuswaehlen);

        mNichtsAuswaehlen.setIcon(new ImageIcon(getClass().getResource("/smp1/auswahlliste.png"))); // NOI18N
        mNichtsAuswaehlen.setText("Keine auswählen");
        mNichtsAuswaehlen.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    mNichtsAuswaehlenActionPerformed(evt);
                }
            });
        popupMenu.add(mNichtsAuswaehlen);

        mAuswahlUmkehren.setIcon(new ImageIcon(getClass().getResource("/smp1/auswahlliste.png"))); // NOI18N
        mAuswahlUmkehren.setText("Auswahl umkehren");
        mAuswahlUmkehren.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    mAuswahlUmkehrenActionPerformed(evt);
                }
            });
        popupMenu.add(mAuswahlUmkehren);
        popupMenu.add(jSeparator2);

        mLoeschen.setIcon(new ImageIcon(getClass().getResource("/smp1/loeschen.png"))); // NOI18N
        mLoeschen.setText("Ausgewählte Positionen löschen");
        mLoeschen.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    mLoeschenActionPerformed(evt);
                }
            });
        popupMenu.add(mLoeschen);

        mInversLoeschen.setIcon(new ImageIcon(getClass().getResource("/smp1/loeschen.png"))); // NOI18N
        mInversLoeschen.setText("Nicht ausgewählte Positionen löschen");
        mInversLoeschen.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    mInversLoeschenActionPerformed(evt);
                }
            });
        popupMenu.add(mInversLoeschen);
        popupMenu.add(jSeparator1);

        mRabatt.setIcon(new ImageIcon(getClass().getResource("/smp1/speichern.png"))); // NOI18N
        mRabatt.setText("Rabatt auf die ausgewählten Positionen");
        mRabatt.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    mRabattActionPerformed(evt);
                }
            });
        popupMenu.add(mRabatt);

        mGutschrift.setIcon(new ImageIcon(getClass().getResource("/smp1/auswahlliste.png"))); // NOI18N
        mGutschrift.setText("Gutschrift erstellen");
        mGutschrift.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    mGutschriftActionPerformed(evt);
                }
            });
        popupMenu.add(mGutschrift);

        toolBar.setRollover(true);

        bEingeben.setText("<html>Artikel- / Leistung<br>neu anlegen</html>");
        bEingeben.setFocusable(false);
        bEingeben.setHorizontalTextPosition(SwingConstants.CENTER);
        bEingeben.setVerticalTextPosition(SwingConstants.BOTTOM);
        toolBar.add(bEingeben);

        bUpdate.setText("Update");
        bUpdate.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    bUpdateActionPerformed(evt);
                }
            });
        toolBar.add(bUpdate);

        setLayout(new BorderLayout(0, 10));

        // Font style 1 is Font.BOLD.
        pControls.setBorder(BorderFactory.createTitledBorder(null, "Neue Position hinzufügen", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", 1, 12))); // NOI18N
        pControls.setFont(new Font("Tahoma", 1, 12));
        pControls.setPreferredSize(new Dimension(192, 100));
        pControls.setLayout(new BorderLayout(10, 0));

        bSuchen.setIcon(new ImageIcon(getClass().getResource("/smp1/neu.png"))); // NOI18N
        bSuchen.setText("<html>Position<br>hinzufügen</html>");
        bSuchen.setFocusable(false);
        bSuchen.setIconTextGap(15);
        bSuchen.setPreferredSize(new Dimension(180, 65));
        bSuchen.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    bSuchenActionPerformed(evt);
                }
            });
        pControls.add(bSuchen, BorderLayout.EAST);

        lObjekt.setFont(new Font("Tahoma", 1, 12));
        lObjekt.setText("-");
        pControls.add(lObjekt, BorderLayout.CENTER);

        bObjektWaehlen.setIcon(new ImageIcon(getClass().getResource("/smp1/suchen.png"))); // NOI18N
        bObjektWaehlen.setText("wählen");
        bObjektWaehlen.setIconTextGap(15);
        bObjektWaehlen.setPreferredSize(new Dimension(180, 33));
        bObjektWaehlen.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    bObjektWaehlenActionPerformed(evt);
                }
            });
        pControls.add(bObjektWaehlen, BorderLayout.WEST);

        // The wide preferred size lets the barcode field stretch across the bottom of pControls.
        pBarcode.setPreferredSize(new Dimension(851, 30));
        pBarcode.setLayout(new BorderLayout(10, 0));

        lBarcode.setText("Schnelleingabe Artikel-Nr. / EAN / Barcode-Scan");
        pBarcode.add(lBarcode, BorderLayout.WEST);

        eBarcode.setFont(new Font("Tahoma", 1, 12));
        eBarcode.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    eBarcodeActionPerformed(evt);
                }
            });
        pBarcode.add(eBarcode, BorderLayout.CENTER);

        pControls.add(pBarcode, BorderLayout.SOUTH);

        add(pControls, BorderLayout.SOUTH);

        container.setLayout(new VerticalLayout());
        spContainer.setViewportView(container);

        add(spContainer, BorderLayout.CENTER);

        pSummen.setLayout(new GridLayout(1, 0));

        bMenue.setIcon(new ImageIcon(getClass().getResource("/smp1/auswahlliste.png"))); // NOI18N
        bMenue.setText("<html>Ausgewählte Positionen<br>bearbeiten</html>");
        bMenue.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    bMenueActionPerformed(evt);
                }
            });
        pSummen.add(bMenue);

        jPanel1.setLayout(new GridLayout(2, 1));

        // Font style 2 is Font.ITALIC.
        jLabel1.setFont(new Font("Tahoma", 2, 11));
        jLabel1.setText("Rechnungstyp");
        jPanel1.add(jLabel1);

        // The item index is stored directly as rwObjekt.nettorechnung (0 Standard, 1 Netto, 2
        // Brutto), so reordering or inserting entries changes the meaning of stored documents.
        cbRechnung.setModel(new DefaultComboBoxModel<>(new String[] { "Standard", "Netto-Rechnung", "Brutto-Rechnung" }));
        cbRechnung.setToolTipText("Rechenweg für die Summen-Berechnung");
        cbRechnung.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    cbRechnungActionPerformed(evt);
                }
            });
        jPanel1.add(cbRechnung);

        pSummen.add(jPanel1);

        lGesamtNet.setFont(new Font("Tahoma", 1, 12));
        lGesamtNet.setHorizontalAlignment(SwingConstants.CENTER);
        lGesamtNet.setText("-");
        pSummen.add(lGesamtNet);

        lGesamtBrut.setFont(new Font("Tahoma", 1, 12));
        lGesamtBrut.setHorizontalAlignment(SwingConstants.CENTER);
        lGesamtBrut.setText("-");
        pSummen.add(lGesamtBrut);

        add(pSummen, BorderLayout.NORTH);
    }

    /**
     * Reloads from storage, discarding any checkbox selection in the rows.
     */
    private void bUpdateActionPerformed(ActionEvent evt) {
        updateIntern();
    }

    /**
     * Opens the input dialog with a new Position that already carries the current kfz/objekt id (0
     * when none). The list is rebuilt only when the dialog reports confirmation.
     */
    private void bSuchenActionPerformed(ActionEvent evt) {
        Position newPos = new Position();
        newPos.idKfz = getSelectedKfzId();
        newPos.idObjekt = getSelectedObjektId();
        PEPositionEingabe pn = new PEPositionEingabe(rwObjekt, newPos);
        boolean ok = Dialog.open(pn);
        if (!ok)
            return;
        updateIntern();
    }

    /**
     * Chooser for the vehicle or Objekt of new positions. It needs a contact, lists that contact's
     * entries plus fixed ComboItem actions (0 clear, 1 create, 2 and 3 only in Kfz mode, 4 only
     * for Objekt), and handles the pick by type.
     */
    private void bObjektWaehlenActionPerformed(ActionEvent evt) {
        if (rwObjekt.id_kontakt <= 0) {
            TCMsg.error(null, "Wählen Sie zuerst einen Kontakt aus (Basis-Daten).");
            return;
        }
        String bezeichnung = RWConfig.getBezeichnungFuerObjekt();
        // Raw list because it holds both entities and ComboItem entries.
        ArrayList objList = null;
        if (RWConfig.isKfzModulAktiv()) {
            objList = Kfz.loadByKontaktId(rwObjekt.id_kontakt, true);
        } else if (RWConfig.hatObjektModul()) {
            objList = Objekt.loadByIdKontaktEigentuemer(rwObjekt.id_kontakt);
        } else {
            return;
        }
        // Action entries are appended after the loaded entities, so ComboItem ids 0 to 4 must not
        // be confused with entity ids; they are told apart by instanceof below.
        objList.add(new ComboItem(0, "Nichts auswählen"));
        objList.add(new ComboItem(1, "Neu anlegen"));
        if (RWConfig.isKfzModus()) {
            objList.add(new ComboItem(2, "Aus eigenem Bestand wählen..."));
            objList.add(new ComboItem(3, "Von anderem Halter wählen..."));
        } else if (RWConfig.hatObjektModul()) {
            objList.add(new ComboItem(4, "Aus allen Objekten wählen..."));
        }
        Object selObj = PnSchnellwahl.open(bezeichnung, objList);
        // Any non-null pick, even "Neu anlegen" that is then cancelled, clears the flag, so the
        // next rebuild keeps the user's choice instead of deriving one.
        if (selObj != null)
            doInitKfzOderObjekt = false;
        if (selObj instanceof Kfz) {
            selectKfz((Kfz) selObj);
        } else if (selObj instanceof Objekt) {
            selectObjekt((Objekt) selObj);
        } else if (selObj instanceof ComboItem) {
            int id = ((ComboItem) selObj).id;
            // "Nichts auswählen" clears the choice, so new positions get id 0 and the label shows
            // that nothing is chosen.
            if (id == 0) {
                doInitKfzOderObjekt = false;
                if (RWConfig.isKfzModulAktiv())
                    selectKfz(null);
                else if (RWConfig.hatObjektModul())
                    selectObjekt(null);
            } else if (id == 1) {
                objektNeuAnlegen();
            } else if (id == 2) {
                // Second chooser over a wider list; cancelling it (or picking a non-Kfz) leaves
                // the current choice unchanged.
                objList = Kfz.loadByKontaktId(0, true);
                selObj = PnSchnellwahl.open(bezeichnung, objList);
                if (selObj instanceof Kfz)
                    selectKfz((Kfz) selObj);
            } else if (id == 3) {
                objList = Kfz.loadByKontaktId(-1, true);
                selObj = PnSchnellwahl.open(bezeichnung, objList);
                if (selObj instanceof Kfz)
                    selectKfz((Kfz) selObj);
            } else if (id == 4) {
                // Same pattern for Objekt: all Objekte are listed and only an Objekt pick is
                // taken.
                objList = Objekt.loadAlle();
                selObj = PnSchnellwahl.open(bezeichnung, objList);
                if (selObj instanceof Objekt)
                    selectObjekt((Objekt) selObj);
            }
        }
    }

    private void bMenueActionPerformed(ActionEvent evt) {
        // Opens the selection popup anchored to bMenue, offset by the button's height.
        popupMenu.show(bMenue, bMenue.getX(), bMenue.getY() + bMenue.getHeight());
    }

    /**
     * Applies one percentage discount to every selected position that has a list price, saves each
     * one, and rebuilds while keeping the checkbox selection. An empty selection, a cancelled
     * input or an unparseable number stops before anything is changed.
     */
    private void mRabattActionPerformed(ActionEvent evt) {
        ArrayList<Position> positionen = getSelectedPositionen(true); // die ausgewählten Positionen
        String titel = "Globaler Rabatt";
        if (positionen.isEmpty()) {
            TCMsg.error(titel, "Es sind keine Positionen ausgewählt");
            return;
        }
        String msg = TCMsg.input(titel, "Rabatt auf " + positionen.size() + " ausgewählte Positionen eingeben (in Prozent)", null);
        if (msg == null)
            return;
        BigDecimal rabatt = TCC.toBigDecimal(msg, 5, true);
        if (rabatt == null) {
            TCMsg.error(titel, "Rabatt-Eingabe ist ungültig");
            return;
        }
        for (Position p : positionen) {
            // A position with both list prices zero keeps its current prices and is not saved.
            if (p.listenpreisBrutto.signum() == 0 && p.listenpreisNetto.signum() == 0)
                continue; // keine Preisangabe --> wird nicht rabattiert
            // Line totals are recomputed from list price times quantity, not from the current
            // prices, so a repeated discount does not stack. Example: list 10.00 × 3 at 10 % is
            // computed from 30.00 again on each run.
            p.brutGesamt = RWFunktionen.calcVKausListenpreis(p.listenpreisBrutto.multiply(p.menge), rabatt);
            p.netGesamt  = RWFunktionen.calcVKausListenpreis(p.listenpreisNetto.multiply(p.menge), rabatt);
            // Each price is the discounted line total divided back by the quantity, rounded
            // half-up to 2 places. Example: total 100.00 over quantity 3 gives 33.33. With a
            // quantity of zero the discount is applied to the list price itself.
            p.netEinzel  = p.menge.signum() == 0 ? RWFunktionen.calcVKausListenpreis(p.listenpreisNetto, rabatt).setScale(2, BigDecimal.ROUND_HALF_UP) : p.netGesamt.divide(p.menge, 2, BigDecimal.ROUND_HALF_UP);
            p.brutEinzel = p.menge.signum() == 0 ? RWFunktionen.calcVKausListenpreis(p.listenpreisBrutto, rabatt).setScale(2, BigDecimal.ROUND_HALF_UP) : p.brutGesamt.divide(p.menge, 2, BigDecimal.ROUND_HALF_UP);
            p.save();
        }
        // The rebuild creates new rows with cleared checkboxes, so the selected ids are saved
        // first and re-applied after. Example: with positions 7 and 9 checked, their new rows are
        // checked again.
        storeSelectedPositionenInCache();
        updateIntern();
        restoreSelectedPositionenFromCache();
    }

    private void mLoeschenActionPerformed(ActionEvent evt) {
        // Deletes the checked positions.
        positionenLoeschen(true);
    }

    private void mInversLoeschenActionPerformed(ActionEvent evt) {
        // Deletes the unchecked positions and keeps the checked ones.
        positionenLoeschen(false);
    }

    private void mAlleAuswaehlenActionPerformed(ActionEvent evt) {
        // Only changes the checkboxes; nothing is saved.
        for (PEPosition posGui : positionenGuiList)
            posGui.setSelected(true);
    }

    private void mNichtsAuswaehlenActionPerformed(ActionEvent evt) {
        for (PEPosition posGui : positionenGuiList)
            posGui.setSelected(false);
    }

    private void mAuswahlUmkehrenActionPerformed(ActionEvent evt) {
        for (PEPosition posGui : positionenGuiList)
            posGui.setSelected(!posGui.isSelected());
    }

    /**
     * Runs on Enter in the barcode field. On a match it adds the article as a position (without
     * VAT when the contact has keineMwst set), with the current kfz/objekt id, clears the field
     * and rebuilds. The field flashes green on success or red on a miss, and on a miss the text
     * stays for correction.
     */
    private void eBarcodeActionPerformed(ActionEvent evt) {
        Artikel artikel = Artikel.loadByBarcode(eBarcode.getText());
        Color color = Color.RED;
        if (artikel != null) {
            color = Color.GREEN;
            boolean noVat = false;
            Kontakt kontakt = rwObjekt.getKontakt();
            // A document without a contact is treated as having VAT.
            if (kontakt != null && kontakt.keineMwst == true)
                noVat = true;
            rwObjekt.addPosition(artikel, noVat, getSelectedKfzId(), getSelectedObjektId());
            eBarcode.setText(null);
            updateIntern();
        }
        TCComponent.flash(eBarcode, color);
    }

    /**
     * Also runs when onUpdate sets the index. It stores the chosen calculation mode in the
     * document and rebuilds, so the totals are recomputed with that mode.
     */
    private void cbRechnungActionPerformed(ActionEvent evt) {
        int sel = cbRechnung.getSelectedIndex();
        rwObjekt.nettorechnung = sel;
        updateIntern();
    }

    /**
     * Moves the selected positions into a new credit note (TYP_GUTSCHRIFT) that references this
     * document and copies its editor, contact, contact person and address. After confirmation it
     * saves the note, repoints each position, recomputes and saves the note again, rebuilds this
     * list and opens the note in its own dialog.
     */
    private void mGutschriftActionPerformed(ActionEvent evt) {
        String titel = "Gutschrift erstellen";
        ArrayList<Position> selPosList = getSelectedPositionen(true);
        if (TCList.isEmpty(selPosList)) {
            TCMsg.error(titel, "Keine Positionen ausgewählt");
            return;
        }
        String msg = "Diese Rechnung speichern und eine Gutschrift mit den ausgewählten " + selPosList.size() + " Positionen generieren?";
        boolean ok = TCMsg.yesNo("Gutschrift erstellen", msg);
        if (!ok)
            return;

        // -- Gutschrift erzeugen und die ausgewählten Positionen dorthin verschieben --
        RWObjekt rgut = new RWObjekt(RWObjekt.TYP_GUTSCHRIFT, true);
        rgut.id_bearbeiter = rwObjekt.id_bearbeiter;
        rgut.id_bezugsdokument = rwObjekt.id;
        rgut.datum = Calendar.getInstance();
        rgut.id_kontakt = rwObjekt.id_kontakt;
        rgut.id_kontaktPerson = rwObjekt.id_kontaktPerson;
        rgut.id_adresse = rwObjekt.id_adresse;
        // The note needs its id before positions can point to it; a result of 0 or less stops
        // before any position is moved.
        int id = rgut.save();
        if (id <= 0)
            return;
        for (Position pos : selPosList) {
            // The positions are moved to the credit note, not copied. They disappear from this
            // document, and this editor is rebuilt afterwards.
            pos.idDokument = rgut.id;
            pos.save();
        }
        // The note's totals can only be computed after the positions belong to it, so it is saved
        // a second time.
        rgut.berechneSummen();
        rgut.save();
        // Rebuilding removes the moved positions from this list and recomputes this document's
        // totals.
        updateIntern();
        PluginDialog.open(null, titel, FakturaDialog.class, rgut, true, PluginDaten.class, true, true, isWriteEnabled());
    }

    // **************************** Hilfs-Methoden ********************************
    private void positionenLoeschen(boolean deletedSelected) {
        String titel = "Positionen löschen";
        ArrayList<Position> selPosList = getSelectedPositionen(deletedSelected); // die zu löschenden Positionen
        if (selPosList.isEmpty()) {
            TCMsg.error(titel, "Es wurden keine Positionen ausgewählt.");
            return;
        }
        // Inserts "nicht" into the question only for the inverse case, so the user sees which
        // group will be deleted.
        String nicht = new String();
        if (deletedSelected == false) // nicht ausgewählte Positionen löschen
            nicht = " nicht ";
        boolean del = TCMsg.yesNo(titel, selPosList.size() + nicht + " ausgewählte Positionen löschen?");
        if (del == false)
            return;
        for (Position p : selPosList) {
            p.delete();
        }
        // Rebuild so the deleted rows disappear and the totals are recomputed.
        updateIntern();
    }

    /**
     * Creates a vehicle or Objekt owned by the document's contact and makes it the current choice.
     * A vehicle needs two confirmed steps (create panel, then KfzDialog); cancelling either leaves
     * the choice unchanged.
     */
    private void objektNeuAnlegen() {
        if (RWConfig.isKfzModulAktiv()) {
            Kfz neuesKfz = new Kfz();
            neuesKfz.idKontakt = rwObjekt.id_kontakt;
            KfzAnlegenPanel p = new KfzAnlegenPanel(neuesKfz);
            boolean ok = Dialog.open(p);
            if (!ok)
                return;

            ok = PluginDialog.open(null, KfzDialog.class, neuesKfz, true, null, isWriteEnabled());
            if (!ok)
                return; // abgebrochen
            selectKfz(neuesKfz);
        } else if (RWConfig.hatObjektModul()) {
            Objekt neuObj = new Objekt();
            neuObj.idEigentuemer = rwObjekt.id_kontakt;
            boolean ok = PluginDialog.open(null, ObjektDialog.class, neuObj, true, null, isWriteEnabled());
            if (!ok)
                return;
            selectObjekt(neuObj);
        }
    }

    /**
     * Sets the vehicle choice and its label; null means no vehicle, and new positions get id 0.
     */
    private void selectKfz(Kfz kfz) {
        this.kfz = kfz;
        if (kfz == null)
            lObjekt.setText("kein " + RWConfig.getBezeichnungFuerObjekt() + " ausgewählt");
        else
            lObjekt.setText(kfz.toString());
    }

    /**
     * Objekt counterpart of selectKfz, with its own fixed "nothing chosen" text.
     */
    private void selectObjekt(Objekt obj) {
        this.objekt = obj;
        if (obj == null)
            lObjekt.setText("kein Objekt ausgewählt");
        else
            lObjekt.setText(obj.toString());
    }

    /**
     * Only sets the flag; the choice is derived at the next updateIntern, not now.
     */
    public void initKfzOderObjekt() {
        doInitKfzOderObjekt = true;
    }

    /**
     * Sets the kfz/objekt choice from a position's ids, a vehicle id taking precedence. With both
     * 0 it uses the contact's vehicle or Objekt; a null load shows the "nothing chosen" label.
     */
    private void onInitKfzOderObjekt(int idKfz, int idObjekt) {
        // The credit-note menu entry is hidden for every document type other than invoice. It is
        // hidden once and never shown again.
        if (rwObjekt.typ != RWObjekt.TYP_RECHNUNG)
            mGutschrift.setVisible(false);
        if (idKfz > 0) {
            selectKfz(Kfz.loadById(idKfz));
        } else if (idObjekt > 0) {
            selectObjekt(Objekt.loadById(idObjekt));
        } else {
            RWObjekt r = (RWObjekt) getObjekt();
            if (RWConfig.isKfzModulAktiv()) {
                Kfz selKfz = Kfz.loadByKontaktId(r.id_kontakt);
                selectKfz(selKfz);
            } else if (RWConfig.hatObjektModul()) {
                Objekt obj = Objekt.loadByIdKontaktEigentuemerEinzel(r.id_kontakt);
                selectObjekt(obj);
            }
        }
    }

    /**
     * Liefert die Liste der ausgewählten oder nicht ausgewählten Positionen.
     */
    private ArrayList<Position> getSelectedPositionen(boolean selectionState) {
        ArrayList<Position> retList = new ArrayList<>();
        if (positionenGuiList == null)
            return retList;
        for (PEPosition posGui : positionenGuiList)
            if (posGui.isSelected() == selectionState) // entweder nur die ausgewählten oder nur die nicht ausgewählten Positionen liefern
                retList.add(posGui.getPosition());
        return retList;
    }

    /**
     * Records ids rather than rows, because updateIntern replaces every row object.
     */
    private void storeSelectedPositionenInCache() {
        selectedPositionenCache = new ArrayList<>();
        for (Position pos : getSelectedPositionen(true))
            selectedPositionenCache.add(pos.id);
    }

    /**
     * Checks the rows whose position id was recorded, then drops the cache so a later rebuild does
     * not reuse it. Ids no longer present are ignored.
     */
    private void restoreSelectedPositionenFromCache() {
        if (selectedPositionenCache == null || positionenGuiList == null)
            return;
        for (PEPosition posGui : positionenGuiList) {
            Position p = posGui.getPosition();
            // p.id is boxed, so contains compares by value against the stored Integer ids.
            if (selectedPositionenCache.contains(p.id))
                posGui.setSelected(true);
        }
        selectedPositionenCache = null;
    }

    /**
     * 0 stands for "no vehicle" on a new position.
     */
    private int getSelectedKfzId() {
        if (kfz == null)
            return 0;
        return kfz.id;
    }

    /**
     * 0 stands for "no Objekt" on a new position.
     */
    private int getSelectedObjektId() {
        if (objekt == null)
            return 0;
        return objekt.id;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton                         bEingeben;
    private JButton                         bMenue;
    private JButton                         bObjektWaehlen;
    private JButton                         bSuchen;
    private JButton                         bUpdate;
    /**
     * Raw type; the model holds the three calculation-mode strings.
     */
    private JComboBox                       cbRechnung;
    /**
     * Holds the header, row and separator components built by updateIntern, laid out top to
     * bottom.
     */
    private JPanel                          container;
    private JTextField                      eBarcode;
    private JLabel                          jLabel1;
    private JPanel                          jPanel1;
    private JPopupMenu.Separator            jSeparator1;
    private JPopupMenu.Separator            jSeparator2;
    private JLabel                          lBarcode;
    private JLabel                          lGesamtBrut;
    private JLabel                          lGesamtNet;
    /**
     * Shows the current vehicle or Objekt choice, or a "nothing chosen" text.
     */
    private JLabel                          lObjekt;
    private JMenuItem                       mAlleAuswaehlen;
    private JMenuItem                       mAuswahlUmkehren;
    /**
     * Hidden by onInitKfzOderObjekt for documents that are not invoices.
     */
    private JMenuItem                       mGutschrift;
    private JMenuItem                       mInversLoeschen;
    private JMenuItem                       mLoeschen;
    private JMenuItem                       mNichtsAuswaehlen;
    private JMenuItem                       mRabatt;
    private JPanel                          pBarcode;
    private JPanel                          pControls;
    private JPanel                          pSummen;
    private JPopupMenu                      popupMenu;
    private JScrollPane                     spContainer;
    private ToolBarH                        toolBar;
    // End of variables declaration//GEN-END:variables
}
