/*
 * A Swing plugin panel for adding, changing, reordering and deleting the line items (Position) of
 * the billing document returned by getObjekt(), which is cast to RWObjekt. An article is chosen
 * from the catalogue search, the top-articles tab, the customer's earlier-articles tab or a
 * direct-entry dialog; quantity and prices come from beanPreise, and an optional vehicle or object
 * is attached. Saving builds a Position from selectedArtikel, beanPreise, e_zusatztext and
 * selectedKfz/selectedObjekt, and for invoices and delivery notes it may adjust stock. onInit must
 * run before onUpdate, because onUpdate uses the three TableX fields that initTables creates. The
 * selection fields and artikelDirektEingabeAktiv are the state that the button handlers share.
 */
package Modules.Rechnungswesen.GUI;

import Modules.Artikel.Model.Artikel;
import Modules.Artikel.Model.ArtikelVariante;
import Modules.Hausmeister.GUI.ObjektDialog;
import Modules.Hausmeister.Model.Objekt;
import Modules.Kfz.GUI.KfzAnlegenPanel;
import Modules.Kfz.GUI.KfzDialog;
import Modules.Kfz.Model.Kfz;
import Modules.Kontakte.Model.Kontakt;
import Modules.Rechnungswesen.Control.RWConfig;
import Modules.Rechnungswesen.GUI.PositionsEditor.PluginPositionen;
import Modules.Rechnungswesen.Model.Position;
import Modules.Rechnungswesen.Model.RWObjekt;

import Tools.Dialoge.Dialog;
import Tools.Dialoge.SchnellAuswahlDialog;
import Tools.Dialoge.SortierDialog;
import Tools.JavaExtensions.Message;
import Tools.Pakete.PluginSystem.PluginDialog;
import Tools.Pakete.PluginSystem.PluginPanel;
import Tools.Pakete.Tables.TableX;
import Tools.TC.TCComponent;
import Tools.TC.TCHtmlInfo;
import Tools.TC.TCMsg;
import Tools.Tables.Renderer;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class PluginPositionenAlt<T> extends PluginPanel<T> {
    
    private JButton bReihenfolge;
    private javax.swing.JButton b_artikelSuche;
    private javax.swing.JButton b_direktEingabe;
    private javax.swing.JButton b_editObjekt;
    private javax.swing.JButton b_loeschen;
    private javax.swing.JButton b_neu;
    private javax.swing.JButton b_objektWaehlen;
    private javax.swing.JButton b_speichern;
    private Modules.Rechnungswesen.GUI.BeanPEPreise beanPreise;
    private javax.swing.JTextPane e_artikel;
    private javax.swing.JTextPane e_zusatztext;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JToolBar jToolBar1;
    private org.jdesktop.swingx.JXTitledPanel jXTitledPanel1;
    private org.jdesktop.swingx.JXTable kundeJXTable;
    private javax.swing.JTextPane l_objekt;
    private org.jdesktop.swingx.JXTitledPanel pArtikel;
    private javax.swing.JPanel pArtikeldaten;
    private javax.swing.JPanel pOben;
    private javax.swing.JPanel pObjekte;
    private javax.swing.JPanel pTabellen;
    private javax.swing.JPanel pUnten;
    private org.jdesktop.swingx.JXTable positionenJXTable;
    private javax.swing.JScrollPane sp_enthalten;
    private javax.swing.JScrollPane sp_fruehere;
    private javax.swing.JScrollPane sp_top;
    private javax.swing.JTabbedPane tab;
    private Tools.Beans.ToolBarV toolBarV1;
    private Tools.Beans.ToolBarV toolBarV2;
    private org.jdesktop.swingx.JXTable topJXTable;
    /**
     * Wraps positionenJXTable and lists the positions of the current document, filtered by
     * ID_DOKUMENT in onUpdate; its selected id decides whether save inserts or updates.
     */
    private TableX posTable;
    /**
     * Wraps topJXTable with the most-used articles, ordered by ANZAHL descending and not filtered
     * by document or contact.
     */
    private TableX topTable;
    /**
     * Wraps kundeJXTable with the distinct articles already used for the document's contact,
     * filtered by ID_KONTAKT in onUpdate.
     */
    private TableX kundeTable;

    
    /**
     * The article that save writes into the position. The catalogue, table clicks, direct entry
     * and a selected position row set it; selectArtikel(null) replaces it with an empty Artikel,
     * so save then stops at the id check.
     */
    private Artikel selectedArtikel;
    

    /**
     * Creates new form PluginPositionenAlt
     */
    public PluginPositionenAlt() {
        initComponents();
    }

    /**
     * Refreshes everything for the current document: the sibling positions plugin, the tab title,
     * the stock default, the three tables, an empty form, the VAT flag and finally a vehicle or
     * object for the document's contact.
     */
    @Override
    protected void onUpdate() {
        // The newer positions editor, if it is loaded, is refreshed too, so both editors show the
        // same data.
        PluginPositionen pos = (PluginPositionen)getPlugin(PluginPositionen.class);
        if(pos != null) pos.reUpdate();
        
        RWObjekt rwObjekt = (RWObjekt)getObjekt();
        
        tab.setTitleAt(0, "in "+rwObjekt.getTypString()+" enthalten");
        
        // Only invoices and delivery notes preselect stock adjustment. Save and delete use the same
        // type test to decide whether stock is touched.
        if(rwObjekt.typ == RWObjekt.TYP_RECHNUNG || rwObjekt.typ == RWObjekt.TYP_LIEFERSCHEIN) beanPreise.setBestandCheckbox(true);
        else beanPreise.setBestandCheckbox(false);
        
        // The top table has no condition and is only reloaded; the other two get a fresh WHERE
        // condition for the current contact or document id first.
        topTable.update();
        kundeTable.setBedingung("ID_KONTAKT="+rwObjekt.id_kontakt);
        kundeTable.update();
        posTable.setBedingung("ID_DOKUMENT="+rwObjekt.id);
        posTable.update();
        
        // This goes through the same handler as the button, so the current vehicle survives the
        // reset while the article and the additional text are cleared.
        b_neu.doClick(); // Artikel entfernen
        
        
        Kontakt k = rwObjekt.getKontakt();
        // A document without a contact has no vehicle or object to offer, so both are cleared and
        // VAT is charged normally.
        if(k==null) {
            selectKfz(null);
            selectObjekt(null);
            beanPreise.setKeineMwst(false);
            return; 
        }
        beanPreise.setKeineMwst(k.keineMwst);
        
        // The vehicle module takes precedence: when it is active, the object branch is never
        // reached, even if the object module is also present.
        if(RWConfig.isKfzModulAktiv()) {
            if(selectedKfz!=null && selectedKfz.idKontakt==k.id) {
                // Das aktuelle Kfz kommt vom aktuellen Kontakt. Wir tun nichts.
                return;
            }
            
            // Kfz des aktuellen Beleges anzeigen
            ArrayList<Kfz> kfz = rwObjekt.loadKfz();
            // The first vehicle already linked to this document wins over the contact's own list.
            if(kfz!=null && !kfz.isEmpty()) {
                selectKfz(kfz.get(0));
                return;
            }
            
            // das letzte verwendete Kfz dieses Kontaktes anzeigen
            ArrayList<Kfz> kfzListe = Kfz.loadByKontaktId(rwObjekt.id_kontakt, true);
            if(kfzListe!=null && !kfzListe.isEmpty()) selectKfz(kfzListe.get(0));
            else selectKfz(null);    // kein Kfz vorhanden
            
        }
            
        else if(RWConfig.hatObjektModul()) {
            // Same lookup order as for vehicles: keep a matching current object, else the
            // document's first object, else the contact's first object, else none.
            if(selectedObjekt!=null && selectedObjekt.idEigentuemer==k.id) {
                // Das aktuelle Objekt kommt vom aktuellen Kontakt. Wir tun nichts.
                return;
            }
            
            // Objekt des aktuellen Beleges anzeigen
            ArrayList<Objekt> obj = rwObjekt.loadObjekte();
            if(obj!=null && !obj.isEmpty()) {
                selectObjekt(obj.get(0));
                return;
            }
            
            // das letzte verwendete Objekt dieses Kontaktes anzeigen
            ArrayList<Objekt> objListe = Objekt.loadByIdKontaktEigentuemer(rwObjekt.id_kontakt);
            if(objListe!=null && !objListe.isEmpty()) selectObjekt(objListe.get(0));
            else selectObjekt(null);    // kein Objekt vorhanden
        }
    }
    
    /**
     * Clears only the fields and not the label. The next onUpdate then cannot take its early
     * return for a still-matching vehicle or object and looks the selection up again.
     */
    protected void resetSelObjektKfz() {
        selectedKfz=null;
        selectedObjekt=null;
    }


    @Override
    protected void onReadData() {
    }
    
    
    
    /**
     * Creates the three TableX wrappers over the generated JXTables. Each wrapper is given its
     * view name, columns and ordering, and a selection listener is added to the positions table.
     * The tables stay null until this runs.
     */
    public void initTables() {
        
        topTable = new TableX("PosEditorTop");
        topTable.setTableName("R_TOP_ARTIKEL_VIEW", null);
        topTable.setTable(topJXTable);
        topTable.addColumn("ARTIKELNR", "Artikel-Nr.", true);
        topTable.addColumn("BEZEICHNUNG", "Bezeichnung", true);
        topTable.addColumn("HERSTELLER", "Hersteller", true);
        topTable.setFirst(15);
        topTable.setOrderBy("ANZAHL DESC");
        // Single selection, so getSelectedId refers to exactly one article.
        topJXTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        
        kundeTable = new TableX("PosEditorVerwendet");
        kundeTable.setTableName("R_ARTIKEL_VERWENDET_VIEW", null);
        kundeTable.setTable(kundeJXTable);
        kundeTable.addColumn("ARTIKELNR", "Artikel-Nr.", true);
        kundeTable.addColumn("BEZEICHNUNG", "Bezeichnung", true);
        kundeTable.addColumn("HERSTELLER", "Hersteller", true);
        kundeTable.setDistinct(true);
        kundeJXTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
  
        posTable = new TableX("PosEditor");
        posTable.setTableName("R_POSITIONEN_VIEW","R_POSITIONEN");
        posTable.setTable(positionenJXTable);
        
        // The vehicle column comes first when the module is active; in the repair version the same
        // KENNZEICHEN column is headed "Objekt".
        if(RWConfig.isKfzModulAktiv()) {
                String kennzeichen = "Kennzeichen";
                if(RWConfig.isReparaturVersion()) kennzeichen = "Objekt";
                posTable.addColumn("KENNZEICHEN", kennzeichen, true);
        }
        
        posTable.addColumn("ARTIKELNR", "Artikel-Nr.", true);
        posTable.addColumn("BEZEICHNUNG", "Bezeichnung", true);
        posTable.addColumn("HERSTELLER", "Hersteller", true);
       
        posTable.addColumn("VARIANTE", "Variante", true);
        posTable.addColumn("ZUSATZTEXT", "Zusatztext", false);
        posTable.addColumn("MENGE", "Menge",true, new Renderer(Renderer.TYP_ORIGINAL_STELLEN), null);
        posTable.addColumn("BRUTTO_GESAMT", "Betrag", true);
        
        // SORTIERUNG is the value written by bReihenfolgeActionPerformed. ID breaks ties, so
        // positions that were never sorted keep their insertion order.
        posTable.setOrderBy("SORTIERUNG, ID ASC");
        
        positionenJXTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Only the final event of a selection change loads the position, so the form is
                // not filled several times while the user drags.
                if(e.getValueIsAdjusting()) return;
                positionSelected();
            }
        });
    }

    @Override
    public String getTitel() {
        return "(Alter\nPositions-\neditor)";
    }


    /**
     * The editor is not offered for an Abschlag.
     */
    @Override
    protected boolean istAktiv() {
        RWObjekt r = (RWObjekt)getObjekt();
        // Down-payment documents (TYP_ABSCHLAG) hide this editor; every other type shows it.
        if(r.typ==RWObjekt.TYP_ABSCHLAG) return false;
        return true;
    }

    @Override
    protected void onInit() {
        
        // Without write permission, every button in both toolbars is disabled. The vehicle/object
        // buttons sit outside these toolbars and are not affected.
        TCComponent.setComponentsEnabled(toolBarV1, isWriteEnabled());
        TCComponent.setComponentsEnabled(toolBarV2, isWriteEnabled());
        
        
        // The tables must exist before beanPreise and before the first onUpdate, which calls
        // update on them.
        initTables();
        beanPreise.init();
        
        // Vehicle wording is used only for the Kfz module outside the repair version. The repair
        // version falls through to the object wording even when the Kfz module is active.
        if(RWConfig.isKfzModulAktiv() && !RWConfig.isReparaturVersion()) {
            b_objektWaehlen.setText("<html>Fahrzeug<br>wählen<html>");
            
            b_editObjekt.setText("<html>Fahrzeug<br>bearbeiten<html>");
            b_editObjekt.setToolTipText("Fahrzeugdaten bearbeiten");
        }
        else {
            if(RWConfig.hatObjektModul() || RWConfig.isReparaturVersion()) {
                b_objektWaehlen.setText("<html>Objekt<br>wählen<html>");
            
                b_editObjekt.setText("<html>Objekt<br>bearbeiten<html>");
                b_editObjekt.setToolTipText("Objektdaten bearbeiten");
            } else {
                // With neither module, the whole vehicle/object row is hidden, and
                // selectKfz/selectObjekt return without doing anything.
                pObjekte.setVisible(false);
            }
        }
    }

    
    
    /**
     * Loads an existing position into the form. The direct-entry flag is cleared first, so a later
     * save does not save the article shown here again as a direct entry.
     */
    private void fillTextFields(Position p) {
        artikelDirektEingabeAktiv = false;
        
        selectedArtikel = p.getArtikel();
        beanPreise.setPosition(p);
        e_zusatztext.setText(p.zusatztext);
        
        // Each select method does nothing when its module is inactive, so only the active module's
        // selection follows the position.
        selectKfz(Kfz.loadById(p.idKfz));
        selectObjekt(Objekt.loadById(p.idObjekt));
        
        showArtikelText(selectedArtikel);

    }
    
    
    /**
     * Renders the article's numbers, texts, variant and stock as HTML into the read-only pane.
     */
    private void showArtikelText(Artikel a) {
        
        // A null article is replaced by an empty one, so the pane is rebuilt from empty fields
        // instead of failing on null.
        if(a== null) a = new Artikel();
        
        TCHtmlInfo html = new TCHtmlInfo(3);
       
        html.addTextLn("Artikel-Nr.", a.artikelnr);
        html.addTextLn("Hersteller", a.hersteller);
        html.addTextLn("Bezeichnung", a.bezeichnung);
        ArtikelVariante v = a.getVariante();
        if(v!=null) html.addTextLn("Variante", v.toString());
        html.addTextLn("Kurzbeschreibung", a.kurzbeschreibung);
        html.addTextLn("Beschreibung", a.beschreibung);
        
        // The stock is asked for the chosen variant, which is null for an article without
        // variants.
        String mengeVorhanden = a.getBestand(v);
        
        html.addTextLn("Bestand", mengeVorhanden);
        html.setToTextComponent(e_artikel);     
    }

    


    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        pOben = new javax.swing.JPanel();
        jXTitledPanel1 = new org.jdesktop.swingx.JXTitledPanel();
        toolBarV1 = new Tools.Beans.ToolBarV();
        b_artikelSuche = new javax.swing.JButton();
        b_direktEingabe = new javax.swing.JButton();
        bReihenfolge = new javax.swing.JButton();
        toolBarV2 = new Tools.Beans.ToolBarV();
        b_neu = new javax.swing.JButton();
        b_speichern = new javax.swing.JButton();
        b_loeschen = new javax.swing.JButton();
        pArtikel = new org.jdesktop.swingx.JXTitledPanel();
        pArtikeldaten = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        e_artikel = new javax.swing.JTextPane();
        jScrollPane2 = new javax.swing.JScrollPane();
        e_zusatztext = new javax.swing.JTextPane();
        pObjekte = new javax.swing.JPanel();
        b_objektWaehlen = new javax.swing.JButton();
        b_editObjekt = new javax.swing.JButton();
        l_objekt = new javax.swing.JTextPane();
        pUnten = new javax.swing.JPanel();
        pTabellen = new javax.swing.JPanel();
        jToolBar1 = new javax.swing.JToolBar();
        tab = new javax.swing.JTabbedPane();
        jPanel5 = new javax.swing.JPanel();
        sp_enthalten = new javax.swing.JScrollPane();
        positionenJXTable = new org.jdesktop.swingx.JXTable();
        sp_top = new javax.swing.JScrollPane();
        topJXTable = new org.jdesktop.swingx.JXTable();
        sp_fruehere = new javax.swing.JScrollPane();
        kundeJXTable = new org.jdesktop.swingx.JXTable();
        beanPreise = new Modules.Rechnungswesen.GUI.BeanPEPreise();

        setLayout(new java.awt.BorderLayout());

        pOben.setPreferredSize(new java.awt.Dimension(930, 240));
        pOben.setLayout(new java.awt.BorderLayout());

        jXTitledPanel1.setTitle("Positionen");
        jXTitledPanel1.setPreferredSize(new java.awt.Dimension(240, 343));
        // A one-row grid with two cells puts the two vertical toolbars side by side in the title
        // panel.
        jXTitledPanel1.getContentContainer().setLayout(new java.awt.GridLayout(1, 2));

        toolBarV1.setRollover(true);

        b_artikelSuche.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/suchen.png"))); // NOI18N
        b_artikelSuche.setText("<html>aus Katalog<br>wählen</html>");
        b_artikelSuche.setToolTipText("Artikel bzw. Leistung aus dem Katalog wählen");
        b_artikelSuche.setFocusable(false);
        b_artikelSuche.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        b_artikelSuche.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        b_artikelSuche.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                b_artikelSucheActionPerformed(evt);
            }
        });
        toolBarV1.add(b_artikelSuche);

        b_direktEingabe.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/umbenennen.png"))); // NOI18N
        b_direktEingabe.setText("<html>Eingeben /<br>Bearbeiten</html>");
        b_direktEingabe.setToolTipText("<html>Daten zu Artikeln bzw. Leistungen eingeben,<br>\ndie nicht im Katalog erfasst sind</html>");
        b_direktEingabe.setFocusable(false);
        b_direktEingabe.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        b_direktEingabe.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        b_direktEingabe.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                b_direktEingabeActionPerformed(evt);
            }
        });
        toolBarV1.add(b_direktEingabe);

        bReihenfolge.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/reihenfolge.png"))); // NOI18N
        bReihenfolge.setText("<html>Reihenfolge<br>ändern</html>");
        bReihenfolge.setToolTipText("<html>\nDie Reihenfolge der bereits\n<br>angelegten Positionen\n<br>ändern</html>");
        bReihenfolge.setFocusable(false);
        bReihenfolge.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        bReihenfolge.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        bReihenfolge.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bReihenfolgeActionPerformed(evt);
            }
        });
        toolBarV1.add(bReihenfolge);

        jXTitledPanel1.getContentContainer().add(toolBarV1);

        toolBarV2.setRollover(true);

        b_neu.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/neu.png"))); // NOI18N
        b_neu.setText("<html>neue Position<br>anlegen</html>");
        b_neu.setFocusable(false);
        b_neu.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        b_neu.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        b_neu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                b_neuActionPerformed(evt);
            }
        });
        toolBarV2.add(b_neu);

        b_speichern.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/speichern.png"))); // NOI18N
        b_speichern.setText("<html>Position<br>speichern</html>");
        b_speichern.setToolTipText("<html>\nDie aktuelle eingegebenen\n<br>Positionsdaten speichern.</html>");
        b_speichern.setFocusable(false);
        b_speichern.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        b_speichern.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        b_speichern.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                b_speichernActionPerformed(evt);
            }
        });
        toolBarV2.add(b_speichern);

        b_loeschen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/loeschen.png"))); // NOI18N
        b_loeschen.setText("<html>Position<br>löschen</html>");
        b_loeschen.setToolTipText("<html>\nDie in der Tabelle ausgewählten\n<br>Positionen löshen\n</html>");
        b_loeschen.setFocusable(false);
        b_loeschen.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        b_loeschen.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        b_loeschen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                b_loeschenActionPerformed(evt);
            }
        });
        toolBarV2.add(b_loeschen);

        jXTitledPanel1.getContentContainer().add(toolBarV2);

        pOben.add(jXTitledPanel1, java.awt.BorderLayout.EAST);

        pArtikel.setTitle("Artikel / Leistung");
        pArtikel.setPreferredSize(new java.awt.Dimension(930, 270));
        pArtikel.getContentContainer().setLayout(new java.awt.BorderLayout(0, 10));

        pArtikeldaten.setLayout(new java.awt.BorderLayout(0, 10));

        jPanel1.setLayout(new java.awt.GridLayout(1, 0, 10, 0));

        e_artikel.setEditable(false);
        e_artikel.setBorder(javax.swing.BorderFactory.createTitledBorder("Artikel / Leistung"));
        e_artikel.setContentType("text/html"); // NOI18N
        e_artikel.setOpaque(false);
        jScrollPane1.setViewportView(e_artikel);

        jPanel1.add(jScrollPane1);

        e_zusatztext.setBorder(javax.swing.BorderFactory.createTitledBorder("Zusatztext"));
        e_zusatztext.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        jScrollPane2.setViewportView(e_zusatztext);

        jPanel1.add(jScrollPane2);

        pArtikeldaten.add(jPanel1, java.awt.BorderLayout.CENTER);

        pArtikel.getContentContainer().add(pArtikeldaten, java.awt.BorderLayout.CENTER);

        pObjekte.setLayout(new java.awt.BorderLayout(10, 10));

        b_objektWaehlen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/suchen.png"))); // NOI18N
        b_objektWaehlen.setText("Objekt wählen");
        b_objektWaehlen.setToolTipText("Linksklick: auswählen\nRechtsklick: keine Auswahl");
        b_objektWaehlen.setFocusable(false);
        b_objektWaehlen.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        b_objektWaehlen.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        b_objektWaehlen.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        // The mouse listener handles the right-click reset; the action listener below handles the
        // normal left-click choice.
        b_objektWaehlen.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                b_objektWaehlenMouseReleased(evt);
            }
        });
        b_objektWaehlen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                b_objektWaehlenActionPerformed(evt);
            }
        });
        pObjekte.add(b_objektWaehlen, java.awt.BorderLayout.WEST);

        b_editObjekt.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/umbenennen.png"))); // NOI18N
        b_editObjekt.setText("Objekt bearbeiten");
        b_editObjekt.setFocusable(false);
        b_editObjekt.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        b_editObjekt.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        b_editObjekt.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        b_editObjekt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                b_editObjektActionPerformed(evt);
            }
        });
        pObjekte.add(b_editObjekt, java.awt.BorderLayout.EAST);

        l_objekt.setEditable(false);
        l_objekt.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        l_objekt.setOpaque(false);
        pObjekte.add(l_objekt, java.awt.BorderLayout.CENTER);

        pArtikel.getContentContainer().add(pObjekte, java.awt.BorderLayout.PAGE_START);

        pOben.add(pArtikel, java.awt.BorderLayout.CENTER);

        add(pOben, java.awt.BorderLayout.NORTH);

        pUnten.setLayout(new java.awt.BorderLayout(10, 10));

        pTabellen.setLayout(new java.awt.BorderLayout());

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        pTabellen.add(jToolBar1, java.awt.BorderLayout.NORTH);

        tab.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N

        jPanel5.setLayout(new java.awt.BorderLayout());

        // These placeholder models only exist for the form designer; the TableX wrappers fill the
        // tables once initTables has run.
        positionenJXTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        positionenJXTable.setEditable(false);
        sp_enthalten.setViewportView(positionenJXTable);

        jPanel5.add(sp_enthalten, java.awt.BorderLayout.CENTER);

        tab.addTab("Enthalten", jPanel5);

        topJXTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null}
            },
            new String [] {
                "Title 1"
            }
        ));
        topJXTable.setEditable(false);
        topJXTable.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                topJXTableMouseReleased(evt);
            }
        });
        sp_top.setViewportView(topJXTable);

        tab.addTab("Top Artikel / Leistungen", sp_top);

        kundeJXTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null}
            },
            new String [] {
                "Title 1"
            }
        ));
        kundeJXTable.setEditable(false);
        kundeJXTable.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                kundeJXTableMouseReleased(evt);
            }
        });
        sp_fruehere.setViewportView(kundeJXTable);

        tab.addTab("Frühere Artikel / Leistungen dieses Kunden", sp_fruehere);

        pTabellen.add(tab, java.awt.BorderLayout.CENTER);

        pUnten.add(pTabellen, java.awt.BorderLayout.CENTER);

        beanPreise.setTitle("Menge / Gewicht / Preise");
        beanPreise.setPreferredSize(new java.awt.Dimension(270, 150));
        pUnten.add(beanPreise, java.awt.BorderLayout.NORTH);

        add(pUnten, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * A null result means the search dialog was cancelled, and the current form stays as it is.
     */
    private void b_artikelSucheActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_b_artikelSucheActionPerformed
        Artikel a = PnArtikelSuche.artikelWaehlen();
        if(a==null) return;
        
        selectArtikel(a);
        artikelDirektEingabeAktiv = false;
        
        Position p = new Position();
        p.setArtikel(a);
        
    }//GEN-LAST:event_b_artikelSucheActionPerformed

    
    /**
     * Makes an article the current selection for the form. Cancelling the variant choice leaves
     * the previous article, the text and the prices unchanged. A null argument stands for an empty
     * article, which is how the form is cleared.
     */
    private void selectArtikel(Artikel a) {
        RWObjekt rwObjekt = (RWObjekt)getObjekt();
        
        if(a==null) a = new Artikel();
        
        boolean ok = a.waehleVariante();
        if(!ok) return;
        
        selectedArtikel = a;
        showArtikelText(a);
        // The contact id goes along with the article so that beanPreise can look up prices for
        // this customer.
        beanPreise.setArtikel(a, rwObjekt.id_kontakt);
    }
    
    
    /**
     * Resets the form for a new position while keeping the current vehicle.
     */
    private void b_neuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_b_neuActionPerformed
        // Clearing the table selection can fire positionSelected, which calls selectKfz with the
        // cleared position's vehicle. The vehicle is therefore remembered here and restored
        // afterwards.
        Kfz sel = selectedKfz;
        
        positionenJXTable.clearSelection();
        
        selectKfz(sel);
        selectArtikel(null);
                
        e_zusatztext.setText("");
        
    }//GEN-LAST:event_b_neuActionPerformed

    /**
     * Stores the form as a position of the current document, inserting or updating, and may adjust
     * stock. It then refreshes the table, clears the form, restores the vehicle and object, and
     * refreshes the sums plugin.
     */
    private void b_speichernActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_b_speichernActionPerformed
        RWObjekt rwObjekt = (RWObjekt)getObjekt();
        
        // A directly entered article is saved first so that it has an id to reference. The flag is
        // cleared so the same article is not saved again.
        if(artikelDirektEingabeAktiv) {
            selectedArtikel.save();
            artikelDirektEingabeAktiv = false;
        }
        
        // An id of zero or less means the article is not stored, for example the empty article
        // left by selectArtikel(null).
        if(selectedArtikel.id<=0) {
            TCMsg.error("Position speichern", "Keine Artikel-Daten vorhanden.\nWählen Sie zuerst einen Artikel aus dem Katalog oder geben Sie Artikeldaten ein.");
            return;
        }
        

        Position p = new Position();
        p.idArtikel = selectedArtikel.id;
        p.idVariante = selectedArtikel.getVariantenId();
        
        
        p.idDokument = rwObjekt.id;
        p.zusatztext = e_zusatztext.getText();
        p.idEinheit = selectedArtikel.idEinheit;
        
        // beanPreise writes quantity, prices and unit data into the new position before its id is
        // known.
        beanPreise.read(p);
        
        
        // With no row selected the id is zero or less, and the position is inserted as new;
        // otherwise the selected row is overwritten.
        p.id = posTable.getSelectedId();
        
        
        if(selectedKfz!=null) p.idKfz = selectedKfz.id;
        if(selectedObjekt!=null) p.idObjekt = selectedObjekt.id;
        
        // For a new position, stock is changed only when the user left the stock checkbox ticked;
        // onUpdate pre-ticks it for invoices and delivery notes.
        if(p.id<=0) {
            if(beanPreise.isBestandSelected()) p.bestandAnpassen(true);
        }
            
        else {
            // For an existing position, stock is reconsidered only for invoices and delivery
            // notes, and only when article, variant or quantity differs from the stored version.
            if(rwObjekt.typ==RWObjekt.TYP_RECHNUNG || rwObjekt.typ==RWObjekt.TYP_LIEFERSCHEIN) {
                Position pAlt = Position.loadById(p.id);

                // Artikel, Variante und/oder Menge nachträglich geändert
                if(pAlt.idArtikel!=p.idArtikel || pAlt.idVariante!=p.idVariante || pAlt.menge.compareTo(p.menge)!=0) {
                    // The question is skipped when neither the old nor the new article tracks
                    // stock (bestand is null for both).
                    if(pAlt.getArtikel().bestand!=null || p.getArtikel().bestand!=null) {
                        StringBuilder b = new StringBuilder("Artikel, Artikelvariante und/oder Menge dieser Position wurde nachträglich geändert.\n\n");

                        b.append("Vorher:\n").append(pAlt.getMengeMitEinheit()).append(" ").append(pAlt.getArtikel().toString());

                        if(pAlt.idVariante>0) {
                            b.append("\n").append(pAlt.getArtikel().getVariantenName()).append("\n");
                        }

                        b.append("\n\nJetzt:\n").append(p.getMengeMitEinheit()).append(" ").append(p.getArtikel().toString());


                        if(p.idVariante>0) {
                            b.append("\n").append(p.getArtikel().getVariantenName()).append("\n");
                        }

                        b.append("\n\nWie soll der Bestand verändert werden?");

                        // The answer is an index into these three lines: 0 undoes the old position
                        // and books the new one, 1 books only the new one, 2 changes nothing. Any
                        // other returned value also changes nothing.
                        String options = "alten erhöhen und neuen reduzieren\nnur neuen reduzieren\nnichts verändern";

                        int opt = TCMsg.optionString("Bestandsänderung", b.toString(), options, 0,false) ;
                        
                        // Example: the quantity changes from 5 to 3 of the same article. Option 0
                        // adds back 5 and then books 3, so stock ends 2 higher; option 1 books
                        // another 3 on top of the earlier 5.
                        if(opt==0) pAlt.bestandAnpassen(false);     //alten erhöhen

                        if(opt==0 || opt==1) p.bestandAnpassen(true); //neuen reduzieren

                    }
                }


            }
        }
        
        
        p.save();
        
        
        // The reset below would replace the selection, so vehicle and object are kept here and put
        // back afterwards. The next position then reuses them.
        Kfz tmpKfz = selectedKfz;
        Objekt tmpObjekt = selectedObjekt;
        
        
        // Only a position whose id is no longer zero after save is treated as stored; only then
        // are the table and the form refreshed.
        if(p.id!=0) {
        
            posTable.update();
        
            b_neuActionPerformed(evt);
        }  
        
        if(tmpKfz!=null) selectKfz(tmpKfz);
        if(tmpObjekt!=null) selectObjekt(tmpObjekt);
        
        // Changed positions change the document totals, so the sums plugin is refreshed if it is
        // loaded.
        PluginSummen sum = (PluginSummen)getPlugin(PluginSummen.class);
        if(sum!=null) sum.reUpdate();
    }//GEN-LAST:event_b_speichernActionPerformed

    private void topJXTableMouseReleased(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_topJXTableMouseReleased
        // Zero or less means no row was selected under the mouse, and nothing is loaded.
        int id = topTable.getSelectedId();
        if(id<=0) return;
        
        Artikel a = Artikel.loadById(id);
        
        selectArtikel(a);
        
        
    }//GEN-LAST:event_topJXTableMouseReleased

    /**
     * The position and its article are loaded before deletion, because both are needed for the
     * stock question once the row is gone.
     */
    private void b_loeschenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_b_loeschenActionPerformed
        int posId = posTable.getSelectedId();
        Position pos = Position.loadById(posId);
        if(pos==null) return;
        
        Artikel a = pos.getArtikel();
        
        // deleteFromDB receives this panel as the parent for its own dialog; a false result leaves
        // the table and the stock unchanged.
        boolean del = posTable.deleteFromDB(this);
        if(del) {
            
            if(pos!=null && a!=null) {
                RWObjekt rwObjekt = (RWObjekt)getObjekt();
                
                // Stock is offered back only for invoices and delivery notes, and only when the
                // article tracks stock.
                if(rwObjekt.typ==RWObjekt.TYP_RECHNUNG || rwObjekt.typ==RWObjekt.TYP_LIEFERSCHEIN) {
                    if(a.bestand!=null) {
                        boolean erhoehen =  Message.yesNo("Soll der Bestand des gelöschten Artikels erhöht werden?\n"+a.toString()+"\num "+pos.getMengeMitEinheit());
                        // bestandAendern is passed the negated quantity, for example -4 for a
                        // quantity of 4, which is the change the question describes as raising
                        // stock by 4.
                        if(erhoehen) a.bestandAendern(pos.menge.negate(), pos.idVariante);
                    }
                }
            }
            
            
            
            posTable.update();
            b_neu.doClick();
        }
    }//GEN-LAST:event_b_loeschenActionPerformed

    private void kundeJXTableMouseReleased(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_kundeJXTableMouseReleased
        // Same as the top table: one click on a row selects that article, and an empty click is
        // ignored.
        int id = kundeTable.getSelectedId();
        if(id<=0) return;
        
        Artikel a = Artikel.loadById(id);
        
        selectArtikel(a);
    }//GEN-LAST:event_kundeJXTableMouseReleased

    /**
     * Opens the direct-entry dialog on the current article. On confirmation the article is kept
     * unsaved and flagged, so that save stores it first.
     */
    private void b_direktEingabeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_b_direktEingabeActionPerformed
        
        Artikel a = selectedArtikel;
        ArtikelDirektEingabeDialog d = new ArtikelDirektEingabeDialog(a);
        
        a = d.getArtikel();
        
        if(a==null) return;
        // The unit goes to beanPreise before selectArtikel hands over the article, so the price
        // panel shows the entered unit.
        beanPreise.setEinheit(a.idEinheit);
        artikelDirektEingabeAktiv = true;
        selectArtikel(a);
        
    }//GEN-LAST:event_b_direktEingabeActionPerformed

    /**
     * Lets the user pick, or create, a vehicle or object of the document's contact.
     */
    private void b_objektWaehlenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_b_objektWaehlenActionPerformed
        RWObjekt rwObjekt = (RWObjekt)getObjekt();
        
        // A contact is required, because both lists are loaded by contact id.
        if(rwObjekt.id_kontakt<=0) {
            TCMsg.error(null, "Wählen Sie zuerst einen Kunden aus.");
            return;
        }
        
        
        if(RWConfig.isKfzModulAktiv()) {
            ArrayList<Kfz> kfzListe = Kfz.loadByKontaktId(rwObjekt.id_kontakt,true);
            
            if(kfzListe==null || kfzListe.isEmpty()) {
                String s = "Zum ausgewählten Kunden sind keine Fahrzeuge vorhanden.\nSoll ein neues Fahrzeug angelegt werden?";
                if(RWConfig.isReparaturVersion()) s = "Zum ausgewählten Kunden sind keine Reparatur-Objekte vorhanden.\nSoll ein neues Objekt angelegt werden?";
                boolean neuAnlegen = TCMsg.yesNo("Neu anlegen?",s);
                if(!neuAnlegen) return;
                neuesKfzAnlegen();
                return;
            }
            String s = "Fahrzeug";
            if(RWConfig.isReparaturVersion()) s = "Objekt";
            
            // A placeholder Kfz at index 0 gives the menu a "create new" entry; its kennzeichen
            // carries the menu text. Because its id is not set, it is recognised by id <= 0 below.
            Kfz kfzNeuAnlegenImAuswahlMenu = new Kfz();
            kfzNeuAnlegenImAuswahlMenu.kennzeichen = "neues "+s+" anlegen";
            kfzListe.add(0, kfzNeuAnlegenImAuswahlMenu);
            
            SchnellAuswahlDialog d = new SchnellAuswahlDialog(s+" wählen", kfzListe);
            
            Object selObj = d.getSelectedObject();
            
            // A cancelled dialog or any non-Kfz result leaves the current selection unchanged.
            if(!(selObj instanceof Kfz)) return;
            Kfz kfz = (Kfz)selObj;
            
            if(kfz.id<=0) {
                neuesKfzAnlegen();
            }
            else selectKfz(kfz);
            
        }
        else if(RWConfig.hatObjektModul()) {
            ArrayList<Objekt> objListe = Objekt.loadByIdKontaktEigentuemer(rwObjekt.id_kontakt);
            
            // Unlike vehicles, no new object is offered when the contact has none.
            if(objListe==null || objListe.isEmpty()) {
                Message.info("Zum ausgewählten Kunden sind keine Objekte vorhanden.");
                return;
            }
            
            SchnellAuswahlDialog d = new SchnellAuswahlDialog("Objekt wählen", objListe);
            Object selObj = d.getSelectedObject();
            
            if(!(selObj instanceof Objekt)) return;
            Objekt obj = (Objekt)selObj;
            selectObjekt(obj);
        }
    }//GEN-LAST:event_b_objektWaehlenActionPerformed

    /**
     * Creates a vehicle for the document's contact. The short creation panel comes first, then the
     * full vehicle dialog, and finally the new vehicle is selected; cancelling the first panel
     * stops everything.
     */
    private void neuesKfzAnlegen() {
        RWObjekt rwObjekt = (RWObjekt)getObjekt();
        
        Kfz neuesKfz = new Kfz();
        neuesKfz.idKontakt = rwObjekt.id_kontakt;

        KfzAnlegenPanel p = new KfzAnlegenPanel(neuesKfz);
        
        boolean ok = Dialog.open(p);
        if(!ok) return;

        PluginDialog.open(null, KfzDialog.class, neuesKfz, true, null, isWriteEnabled());
        
        selectKfz(neuesKfz);
    }
    
    private void b_editObjektActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_b_editObjektActionPerformed
        
        
        // As in onUpdate, the vehicle module takes precedence over the object module.
        if(RWConfig.isKfzModulAktiv()) {
            if(selectedKfz== null) {
                Message.error("Kein Fahrzeug gewählt.");
                return;
            }
            PluginDialog.open(null, KfzDialog.class, selectedKfz, false, null, isWriteEnabled());
        }
        else if(RWConfig.hatObjektModul()) {
            if(selectedObjekt== null) {
                Message.error("Kein Objekt gewählt.");
                return;
            }
            PluginDialog.open(null, ObjektDialog.class, selectedObjekt, false, null, isWriteEnabled());
            
        }
        
        
    }//GEN-LAST:event_b_editObjektActionPerformed

    /**
     * Lets the user reorder all positions of the document and saves each position with its new
     * index.
     */
    private void bReihenfolgeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bReihenfolgeActionPerformed
        RWObjekt r = (RWObjekt)getObjekt();
        ArrayList<Position> positionen = Position.loadByIdDokument(r.id, false, false);
        SortierDialog d = new SortierDialog("Positionen sortieren", positionen, null);
        Vector<Position> v = d.getResult();
        // A null result means the sort dialog was cancelled, and nothing is saved.
        if(v==null) return;
        // Indices run from 0 in the new order. For example, moving the third of three positions to
        // the top gives it 0, and the others get 1 and 2. The ORDER BY SORTIERUNG of posTable then
        // shows that order.
        int i = 0;
        for(Position p:v) {
            p.sortierung = i;
            p.save();
            i++;
        }
        posTable.update();
    }//GEN-LAST:event_bReihenfolgeActionPerformed

    private void b_objektWaehlenMouseReleased(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_b_objektWaehlenMouseReleased
        // A right click does not fire the button's action, so this only clears the selection. Each
        // select method ignores the call when its module is inactive.
        if(evt.getButton()==MouseEvent.BUTTON3) {
            selectKfz(null);
            selectObjekt(null);
        }
        
    }//GEN-LAST:event_b_objektWaehlenMouseReleased


    /**
     * Sets the object and shows its name in l_objekt, which it shares with selectKfz; the last
     * call wins the label. The edit button is enabled only while an object is set.
     */
    private void selectObjekt(Objekt obj) {
        if(!RWConfig.hatObjektModul()) return;
        
        selectedObjekt = obj;
        
        if(selectedObjekt==null) {
            l_objekt.setText("kein Objekt ausgewählt");
            b_editObjekt.setEnabled(false);
            
        } else {
            l_objekt.setText(Objekt.getBezeichnung(obj.id));
            b_editObjekt.setEnabled(true);
        }
    }
    
    /**
     * The vehicle counterpart of selectObjekt: it does nothing without the Kfz module, and shows
     * name and kennzeichen or a "none" text in the shared label.
     */
    private void selectKfz(Kfz kfz) {
        if(!RWConfig.isKfzModulAktiv()) return;
        
        selectedKfz = kfz;
        if(selectedKfz==null) {
            String s = "Kfz";
            if(RWConfig.isReparaturVersion()) s = "Objekt";
            l_objekt.setText("kein "+s+" ausgewählt");
            b_editObjekt.setEnabled(false);
            
        } else {
            l_objekt.setText(kfz.getName()+" "+kfz.kennzeichen);
            b_editObjekt.setEnabled(true);
        }
    }
    
    
    
    

    /**
     * Fills the form from the selected row. With no stored position found, an empty Position is
     * used, which clears the article, the text and the prices.
     */
    private void positionSelected() {
        int id = posTable.getSelectedId();
        
        Position p = Position.loadById(id);
        if(p==null) p = new Position();
        
        fillTextFields(p);
       

    }
    
    
    /**
     * True from a confirmed direct entry until the next save or until a stored position is loaded;
     * while set, save first persists selectedArtikel.
     */
    private boolean artikelDirektEingabeAktiv = false;
    
    // Objekt / Fahrzeug
    private Kfz selectedKfz;
    /**
     * The current vehicle and object; save copies their ids into the position, and onUpdate keeps
     * them while they belong to the document's contact.
     */
    private Objekt selectedObjekt;

}
