/*
 * Read-only summary tab for a contact. It renders the contact's general data, addresses, groups,
 * contact persons, bank accounts and further items (animals, vehicles) as HTML into six
 * non-editable text panes. On each update it first lets the main-data plugin write pending form
 * input into the object, then rebuilds every pane from freshly loaded data. Five section methods
 * share one TCHtmlInfo builder field: each resets it, fills it and pushes it into its own pane, so
 * they must run one after another. The further-information section uses its own builder, so the
 * vehicle hyperlink handler can redraw just that pane after the vehicle dialog reports changes.
 */
package Modules.Kontakte.GUI;

import Control.Main;

import Desktop.MFrame;

import Modules.Kfz.GUI.KfzDialog;
import Modules.Kfz.Model.Kfz;
import Modules.Kontakte.Model.Adresse;
import Modules.Kontakte.Model.Bank;
import Modules.Kontakte.Model.Firma;
import Modules.Kontakte.Model.Kontakt;
import Modules.Kontakte.Model.KontaktFeld;
import Modules.Kontakte.Model.Person;
import Modules.Rechnungswesen.Control.RWConfig;
import Modules.Tiere.Control.TierFunktionen;
import Modules.Tiere.Model.Tier;

import Tools.Pakete.PluginSystem.PluginDialog;
import Tools.Pakete.PluginSystem.PluginPanel;
import Tools.TC.TCC;
import Tools.TC.TCHtmlInfo;
import Tools.TC.TCString;

import java.util.ArrayList;

import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.event.HyperlinkEvent;

import org.jdesktop.swingx.JXTitledPanel;

/**
 * T is passed through to PluginPanel, but onUpdate casts the plugin object to Kontakt, so this
 * panel only works when that object is a contact.
 */
public class PluginUebersicht<T> extends PluginPanel<T> {
    
    /**
     * The titled frames are arranged in two rows of three by initComponents. Field names do not
     * always match the titles: p_info is titled "Gruppen", p_kontakt "Personendaten", and
     * sp_gruppen1 scrolls the general pane tp_allgemein.
     */
    private JXTitledPanel p_allgemein;
    private JXTitledPanel p_anschrift;
    private JXTitledPanel p_bankdaten;
    private JXTitledPanel p_info;
    private JXTitledPanel p_kontakt;
    private JXTitledPanel p_weiteres;
    private JScrollPane sp_adressen;
    private JScrollPane sp_bankdaten;
    private JScrollPane sp_gruppen;
    private JScrollPane sp_gruppen1;
    private JScrollPane sp_personen;
    private JScrollPane sp_weiteres;
    private JTextPane tp_adressen;
    private JTextPane tp_allgemein;
    private JTextPane tp_bankdaten;
    private JTextPane tp_gruppen;
    private JTextPane tp_personen;
    private JTextPane tp_weiteres;
    
    /**
     * Shared HTML builder, created anew on each onUpdate and reused in turn by allgemein,
     * adressen, gruppen, kontaktPersonen and bankdaten. It is null until the first update, so
     * these methods must not run before onUpdate.
     */
    private TCHtmlInfo info;
    /**
     * Contact being shown, taken from getObjekt in onUpdate and read by every section method,
     * including weiteres when it is called again from the hyperlink handler.
     */
    private Kontakt kontakt;

    /**
     * Creates new form PluginUebersicht
     */
    public PluginUebersicht() {
        initComponents();
    }

    /**
     * The last pane is retitled only in the "Breeder" program, because only there does weiteres
     * also list the animals bred or owned by the contact.
     */
    @Override
    protected void onInit() {
        if (Main.getProgramDetails().isProgram("Breeder")) {
            p_weiteres.setTitle("Tiere (Besitz / Zucht)");
        }
    }

    @Override
    protected void onReadData() {
    }

    @Override
    protected void onUpdate() {
        // zuerst muss der Hauptdaten-Plugin die Daten in das Objekt schreiben
        PluginHauptdaten hd = (PluginHauptdaten) getPlugin(PluginHauptdaten.class);
        // getPlugin may return null when the dialog has no main-data tab; the summary then shows
        // the object as it currently stands.
        if (hd != null) hd.doRead();
        
        kontakt = (Kontakt) getObjekt();
        System.out.println(kontakt);
        
        // A fresh builder per update; each section method below resets it again, so this mainly
        // guarantees the field is non-null before the first section runs.
        info = new TCHtmlInfo(3);
        allgemein();
        adressen();
        gruppen();
        kontaktPersonen();
        bankdaten();
        weiteres();
        
        reUpdate();
    }

    /**
     * Builds six titled panels, each holding a scroll pane with a non-editable, transparent HTML
     * text pane. It then lays them out with the top row showing general, groups and person data,
     * and the bottom row addresses, bank accounts and further information.
     */
    private void initComponents() {

        p_allgemein = new org.jdesktop.swingx.JXTitledPanel();
        sp_gruppen1 = new javax.swing.JScrollPane();
        tp_allgemein = new javax.swing.JTextPane();
        p_anschrift = new org.jdesktop.swingx.JXTitledPanel();
        sp_adressen = new javax.swing.JScrollPane();
        tp_adressen = new javax.swing.JTextPane();
        p_kontakt = new org.jdesktop.swingx.JXTitledPanel();
        sp_personen = new javax.swing.JScrollPane();
        tp_personen = new javax.swing.JTextPane();
        p_info = new org.jdesktop.swingx.JXTitledPanel();
        sp_gruppen = new javax.swing.JScrollPane();
        tp_gruppen = new javax.swing.JTextPane();
        p_bankdaten = new org.jdesktop.swingx.JXTitledPanel();
        sp_bankdaten = new javax.swing.JScrollPane();
        tp_bankdaten = new javax.swing.JTextPane();
        p_weiteres = new org.jdesktop.swingx.JXTitledPanel();
        sp_weiteres = new javax.swing.JScrollPane();
        tp_weiteres = new javax.swing.JTextPane();

        p_allgemein.setTitle("Allgemein");

        tp_allgemein.setContentType("text/html"); // NOI18N
        tp_allgemein.setEditable(false);
        tp_allgemein.setOpaque(false);
        sp_gruppen1.setViewportView(tp_allgemein);

        javax.swing.GroupLayout p_allgemeinLayout = new javax.swing.GroupLayout(p_allgemein.getContentContainer());
        p_allgemein.getContentContainer().setLayout(p_allgemeinLayout);
        p_allgemeinLayout.setHorizontalGroup(
            p_allgemeinLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(p_allgemeinLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(sp_gruppen1, javax.swing.GroupLayout.DEFAULT_SIZE, 263, Short.MAX_VALUE)
                .addContainerGap())
        );
        p_allgemeinLayout.setVerticalGroup(
            p_allgemeinLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(p_allgemeinLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(sp_gruppen1, javax.swing.GroupLayout.DEFAULT_SIZE, 190, Short.MAX_VALUE)
                .addContainerGap())
        );

        p_anschrift.setTitle("Adressen");

        tp_adressen.setContentType("text/html"); // NOI18N
        tp_adressen.setEditable(false);
        tp_adressen.setOpaque(false);
        sp_adressen.setViewportView(tp_adressen);

        javax.swing.GroupLayout p_anschriftLayout = new javax.swing.GroupLayout(p_anschrift.getContentContainer());
        p_anschrift.getContentContainer().setLayout(p_anschriftLayout);
        p_anschriftLayout.setHorizontalGroup(
            p_anschriftLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(p_anschriftLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(sp_adressen, javax.swing.GroupLayout.DEFAULT_SIZE, 263, Short.MAX_VALUE)
                .addContainerGap())
        );
        p_anschriftLayout.setVerticalGroup(
            p_anschriftLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(p_anschriftLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(sp_adressen, javax.swing.GroupLayout.DEFAULT_SIZE, 190, Short.MAX_VALUE)
                .addContainerGap())
        );

        p_kontakt.setTitle("Personendaten");

        tp_personen.setContentType("text/html"); // NOI18N
        tp_personen.setEditable(false);
        tp_personen.setOpaque(false);
        sp_personen.setViewportView(tp_personen);

        javax.swing.GroupLayout p_kontaktLayout = new javax.swing.GroupLayout(p_kontakt.getContentContainer());
        p_kontakt.getContentContainer().setLayout(p_kontaktLayout);
        p_kontaktLayout.setHorizontalGroup(
            p_kontaktLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(p_kontaktLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(sp_personen, javax.swing.GroupLayout.DEFAULT_SIZE, 247, Short.MAX_VALUE)
                .addContainerGap())
        );
        p_kontaktLayout.setVerticalGroup(
            p_kontaktLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(p_kontaktLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(sp_personen, javax.swing.GroupLayout.DEFAULT_SIZE, 190, Short.MAX_VALUE)
                .addContainerGap())
        );

        p_info.setTitle("Gruppen");

        tp_gruppen.setContentType("text/html"); // NOI18N
        tp_gruppen.setEditable(false);
        tp_gruppen.setOpaque(false);
        sp_gruppen.setViewportView(tp_gruppen);

        javax.swing.GroupLayout p_infoLayout = new javax.swing.GroupLayout(p_info.getContentContainer());
        p_info.getContentContainer().setLayout(p_infoLayout);
        p_infoLayout.setHorizontalGroup(
            p_infoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(p_infoLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(sp_gruppen, javax.swing.GroupLayout.DEFAULT_SIZE, 231, Short.MAX_VALUE)
                .addContainerGap())
        );
        p_infoLayout.setVerticalGroup(
            p_infoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(p_infoLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(sp_gruppen, javax.swing.GroupLayout.DEFAULT_SIZE, 190, Short.MAX_VALUE)
                .addContainerGap())
        );

        p_bankdaten.setTitle("Bankverbindungen");

        tp_bankdaten.setContentType("text/html"); // NOI18N
        tp_bankdaten.setEditable(false);
        tp_bankdaten.setOpaque(false);
        sp_bankdaten.setViewportView(tp_bankdaten);

        javax.swing.GroupLayout p_bankdatenLayout = new javax.swing.GroupLayout(p_bankdaten.getContentContainer());
        p_bankdaten.getContentContainer().setLayout(p_bankdatenLayout);
        p_bankdatenLayout.setHorizontalGroup(
            p_bankdatenLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(p_bankdatenLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(sp_bankdaten, javax.swing.GroupLayout.DEFAULT_SIZE, 231, Short.MAX_VALUE)
                .addContainerGap())
        );
        p_bankdatenLayout.setVerticalGroup(
            p_bankdatenLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(p_bankdatenLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(sp_bankdaten, javax.swing.GroupLayout.DEFAULT_SIZE, 190, Short.MAX_VALUE)
                .addContainerGap())
        );

        p_weiteres.setTitle("Weitere Informationen");

        tp_weiteres.setContentType("text/html"); // NOI18N
        tp_weiteres.setEditable(false);
        tp_weiteres.setOpaque(false);
        // Only the further-information pane gets a hyperlink listener, because weiteres is the
        // only section that writes links (one per vehicle).
        tp_weiteres.addHyperlinkListener(new javax.swing.event.HyperlinkListener() {
            public void hyperlinkUpdate(javax.swing.event.HyperlinkEvent evt) {
                tp_weiteresHyperlinkUpdate(evt);
            }
        });
        sp_weiteres.setViewportView(tp_weiteres);

        javax.swing.GroupLayout p_weiteresLayout = new javax.swing.GroupLayout(p_weiteres.getContentContainer());
        p_weiteres.getContentContainer().setLayout(p_weiteresLayout);
        p_weiteresLayout.setHorizontalGroup(
            p_weiteresLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(p_weiteresLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(sp_weiteres, javax.swing.GroupLayout.DEFAULT_SIZE, 247, Short.MAX_VALUE)
                .addContainerGap())
        );
        p_weiteresLayout.setVerticalGroup(
            p_weiteresLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(p_weiteresLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(sp_weiteres, javax.swing.GroupLayout.DEFAULT_SIZE, 190, Short.MAX_VALUE)
                .addContainerGap())
        );

        // The left column's parallel group is not resizable (false), so the general and address
        // panels share one width. The groups and bank panels keep their preferred width, while the
        // person-data and further-information panels take the remaining horizontal space.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(p_anschrift, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(p_allgemein, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(p_info, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(p_kontakt, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(p_bankdaten, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(p_weiteres, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Vertically, the first group holds person data, general and groups, and the second holds
        // bank, addresses and further information. Every panel may grow up to Short.MAX_VALUE, so
        // both rows stretch with the window.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(p_kontakt, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(p_allgemein, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(p_info, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(p_bankdaten, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(p_anschrift, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(p_weiteres, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
    }

/**
 * Opens the vehicle behind a clicked link. The link description is parsed as an id, matching the
 * kfz.id that weiteres passes to addLink; for a vehicle with id 42 the description turns back into
 * 42 and Kfz.loadById fetches that vehicle.
 */
private void tp_weiteresHyperlinkUpdate(javax.swing.event.HyperlinkEvent evt) {
    // Hover enter and exit events also arrive here; only a click (ACTIVATED) leads on to loading
    // and opening.
    if (evt.getEventType() != HyperlinkEvent.EventType.ACTIVATED) return;
    
    int id = TCC.toInt(evt.getDescription());
    Kfz kfz = Kfz.loadById(id);
    // If no vehicle exists for the parsed id, nothing opens and the pane stays as it is.
    if (kfz == null) return;
    
    boolean update;
    // The panel's own write permission is passed to the vehicle dialog, and the dialog's boolean
    // result decides whether to redraw.
    update = PluginDialog.open(MFrame.getInstance(), KfzDialog.class, kfz, false, null, isWriteEnabled());
    
    // Only the further-information pane is rebuilt. weiteres uses its own builder, so the shared
    // info field and the other five panes are untouched.
    if (update) weiteres();
}

    
    public void readData(Kontakt k) {
    }
    
    /**
     * The contact type selects the body: firm contacts show company data, person contacts show
     * person data. Any other typ leaves the pane empty after the reset.
     */
    private void allgemein() {
        info.reset();
        
        if (kontakt.typ == Kontakt.TYP_FIRMA) {
            allgemeinFirmendaten();
        } else if (kontakt.typ == Kontakt.TYP_PERSON) {
            allgemeinPersonendaten();
        }
        info.setToTextComponent(tp_allgemein);
    }
    
    /**
     * A missing person record is replaced by an empty Person, so printPersonenDaten can still
     * render the block instead of dereferencing null.
     */
    private void allgemeinPersonendaten() {
        Person p = kontakt.loadPersonendaten();
        if (p == null) p = new Person();
        
        printPersonenDaten(p);        
    }
    
    /**
     * Same fallback for firms: an empty Firma keeps the title and text lines renderable. The
     * number shown under "Nr." comes from the contact, not the firm record. Fields are loaded by
     * contact id, and a null list ends the section after the header and blank line.
     */
    private void allgemeinFirmendaten() {
        Firma f = kontakt.loadFirmendaten();
        if (f == null) f = new Firma();
        
        info.addTitle(f.name);
        info.addTextLn(f.branche);
        info.addTextLn("Nr.", kontakt.nr);
        info.addLn();
        
        ArrayList<KontaktFeld> kontaktFelder = KontaktFeld.loadKontaktFelderByKontaktId(kontakt.id);
        if (kontaktFelder == null) return;
        for (KontaktFeld kf: kontaktFelder) {
            info.addTextLn(kf.toString());
        }
    }   
    
    /**
     * Each address adds a title from its bezeichnung, followed by its multi-line HTML form and a
     * blank gap. A null list leaves the pane empty, since it is still written after the reset.
     */
    private void adressen() {
        info.reset();
        
        ArrayList<Adresse> adressen = kontakt.loadAdressen();
        if (adressen != null)
        for (Adresse a: adressen) {
            info.addTitle(a.bezeichnung);
            info.addHTMLLnLn(a.getStringMehrzeiligHTML());
        }
        
        info.setToTextComponent(tp_adressen);
    }
    
    /**
     * Same pattern as adressen, applied to the contact's bank connections: title from bezeichnung,
     * then the multi-line HTML form.
     */
    private void bankdaten() {
        info.reset();
        
        ArrayList<Bank> banken = kontakt.loadBankverbindungen();
        if (banken != null)
        for (Bank b : banken) {
            info.addTitle(b.bezeichnung);
            info.addHTMLLnLn(b.getStringMehrzeiligHTML());
        }
        
        info.setToTextComponent(tp_bankdaten);
    }
    
    /**
     * The groups arrive as one prepared text from the contact and are written as a single block
     * into the groups pane.
     */
    private void gruppen() {
        info.reset();
        
        info.addText(kontakt.getGruppenAlsListe());
        
        info.setToTextComponent(tp_gruppen);
    }
    
    /**
     * Lists every contact person with name, position, department and contact fields, each block
     * appended after the previous one in the shared builder.
     */
    private void kontaktPersonen() {
        info.reset();
        ArrayList<Person> personen = kontakt.loadKontaktPersonen();
        if (personen == null) return;
        for (Person p: personen) {
            // A contact person's own fields are stored with its id_person, not under the contact.
            p.kontaktFelder = KontaktFeld.loadKontaktFelderByPersonId(p.id);
            printPersonenDaten(p);            
        }
        
        info.setToTextComponent(tp_personen);
    }
    
    /**
     * Builds up to three sections in one pane. In the Breeder program it lists animals where the
     * contact is breeder ("Zucht") and animals where it is owner ("Besitz"); vehicles follow when
     * the vehicle module is active. Example: a breeder with two bred animals and no owned ones
     * shows the "Zucht" title with two lines, one per animal, and no "Besitz" title.
     */
    private void weiteres() {
        TCHtmlInfo h = new TCHtmlInfo(3);
        
        if (Main.getProgramDetails().isProgram("Breeder")) {
            // The contact id in the first argument and 0 in the second yields the "Zucht" list;
            // the later call swaps them to get the "Besitz" list.
            ArrayList<Tier> tiere = TierFunktionen.loadByZuechterBesitzer(kontakt.id, 0, true);
            boolean zuchtVorh = false;
            if (tiere != null && !tiere.isEmpty()) {
                zuchtVorh = true;
                h.addTitle("Zucht");
                h.addText(TCString.listToString(tiere, "\n", true));
            }

            tiere = TierFunktionen.loadByZuechterBesitzer(0, kontakt.id, true);
            if (tiere != null && !tiere.isEmpty()) {
                // Two blank lines separate the sections only when both exist, so a lone "Besitz"
                // section starts at the top of the pane.
                if (zuchtVorh) {
                    h.addLn();
                    h.addLn();
                }
                h.addTitle("Besitz");
                h.addText(TCString.listToString(tiere, "\n", true));
            }
        }
        
        // With the vehicle module off, or in the repair version, the pane is written now and
        // vehicles are skipped. Each of the three exit paths ends by writing the builder into
        // tp_weiteres.
        if (!RWConfig.isKfzModulAktiv() || RWConfig.isReparaturVersion()) {
            h.setToTextComponent(tp_weiteres);
            return;
        }
        
        ArrayList<Kfz> kfzList = Kfz.loadByKontaktId(kontakt.id, false);
        // With no vehicles, only the animal sections are shown; outside Breeder this leaves the
        // pane empty.
        if (kfzList == null || kfzList.isEmpty()) {
            h.setToTextComponent(tp_weiteres);
            return;
        }
        
        h.addTitle("Fahrzeuge");
        for (Kfz kfz: kfzList) {
            // Each vehicle becomes a link labelled with its toString and carrying its id, which
            // tp_weiteresHyperlinkUpdate parses back into an id.
            h.addLink(kfz.toString(), kfz.id, true);
        }
        h.setToTextComponent(tp_weiteres);
    }
    
    // ---------------------------------------------------------------------------
    // Hilfsfunktionen
    // ---------------------------------------------------------------------------
    
    /**
     * Gibt die Daten der Person auf dem Info-Fenster aus
     * @param p Personenobjekt
     */
    private void printPersonenDaten(Person p) {
        // Appends to the shared builder without resetting it, so kontaktPersonen can stack several
        // persons in one pane while allgemeinPersonendaten writes just one.
        info.addTitle(p.getStringVollerNameMitAnrede());
        info.addTextLn(p.position);
        info.addTextLn(p.abteilung);
        info.addLn();
        
        // Fields are loaded through the person itself; a null list ends the block after name,
        // position, department and the blank line.
        ArrayList<KontaktFeld> kontaktFelder = p.loadKontaktFelder(false);
        if (kontaktFelder == null) return;
        for (KontaktFeld kf: kontaktFelder) {
            info.addTextLn(kf.toString());
        }
    }

    @Override
    protected String getTitel() {
        // Tab title shown by the plugin system.
        return "Übersicht";
    }
}
