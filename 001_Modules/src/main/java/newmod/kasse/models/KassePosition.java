/*
 * A single line of a cash transaction (Vorgang), stored as a UUID-keyed row in ka_positionen.
 * addValues and getValues map the fields to columns, and loadByVorgang loads every line of one
 * transaction in position order. setArtikel copies the article's data and price into the line,
 * then calcGesamtPreis derives the total, the discount and the final amount. validCheck collects
 * input errors into a Status. modBestand applies a pending stock change to the article at most
 * once, and only while the line is not yet saved.
 */
package newmod.kasse.models;

import Modules.Artikel.Model.Artikel;
import Modules.Artikel.Model.ArtikelVariante;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.UUID;

import system.db.Conn;
import system.db.DbObjectUuid;
import system.db.conf.DbSfw;
import system.status.Status;
import system.status.StatusItem;
import system.tools.TC;
import system.tools.TMath;
import system.tools.TString;
import system.tools.TStringBuilder;

public class KassePosition extends DbObjectUuid {
    
    public static final String TABLENAME            = "ka_positionen";
    
    /**
     * A sold item: the only type that gets the quantity, price, discount and tax checks in
     * validCheck and a stock change in modBestand.
     */
    public static final int	   TYP_POSITION         = 1;
    /**
     * This type passes validCheck without any further checks once the type is set.
     */
    public static final int    TYP_RNG_POS          = 2;
    
    public UUID uuidVorgang; 
    public int typ; 
    public int pos; 
    public Integer idArtikel; 
    public Integer idArtikelVariante; 
    public String artikelNr; 
    public String ean; 
    public String bezeichnung; 
    public BigDecimal menge; 
    public BigDecimal preisEinzel; 
    public BigDecimal preisGesamt; 
    public BigDecimal rabattProzent; 
    public BigDecimal rabattBetrag; 
    public BigDecimal rabattGesamt;
    public BigDecimal endbetrag; 
    public BigDecimal steuersatz; 
    /**
     * Pending stock change for the article. modBestand applies it and then clears it.
     */
    public BigDecimal modBestand;
    
    /**
     * Cached article objects, not persisted. They are set by setArtikel or loaded lazily through
     * the ID fields.
     */
    private Artikel             artikel;
    private ArtikelVariante     artikelVariante;
    
    
    @Override
    protected String getTableName() {
        return TABLENAME;
    }

    @Override
    protected void addValues() {
        // An ID of 0 is written as null, so the column holds no reference at all instead of the
        // value 0.
        if (idArtikel != null && idArtikel == 0)
            idArtikel = null;
        if (idArtikelVariante != null && idArtikelVariante == 0)
            idArtikelVariante = null;
        
        
        add("uuid_vorgang", uuidVorgang);
        add("typ", typ);
        add("pos",  pos);
        add("id_artikel", idArtikel);
        add("id_artikel_variante", idArtikelVariante);
        add("artikel_nr", artikelNr);
        add("ean", ean);
        add("bezeichnung", bezeichnung);
        add("menge", menge);
        add("preis_einzel", preisEinzel);
        add("preis_gesamt", preisGesamt);
        add("rabatt_prozent", rabattProzent);
        add("rabatt_betrag", rabattBetrag);
        add("rabatt_gesamt", rabattGesamt);
        add("endbetrag", endbetrag);
        add("steuersatz", steuersatz);
        add("mod_bestand", modBestand);
    }

    @Override
    protected void getValues(Conn con, Status st) {
        uuidVorgang = con.resUUID("uuid_vorgang");
        typ = con.resInt("typ");
        pos = con.resInt("pos");
        idArtikel = con.resInteger("id_artikel");
        idArtikelVariante = con.resInteger("id_artikel_variante");
        artikelNr = con.resString("artikel_nr");
        ean = con.resString("ean");
        bezeichnung = con.resString("bezeichnung");
        menge = con.resBigDecimal("menge");
        preisEinzel =  con.resBigDecimal("preis_einzel");
        preisGesamt =  con.resBigDecimal("preis_gesamt");
        rabattProzent = con.resBigDecimal("rabatt_prozent");
        rabattBetrag = con.resBigDecimal("rabatt_betrag");
        rabattGesamt = con.resBigDecimal("rabatt_gesamt");
        endbetrag =  con.resBigDecimal("endbetrag");
        steuersatz = con.resBigDecimal("steuersatz");
        modBestand = con.resBigDecimal("mod_bestand");
    }
    
    public static ArrayList<KassePosition> loadByVorgang(UUID uuidVorgang, Status st) {
        // With no transaction UUID, null is returned instead of an empty list.
        if (uuidVorgang == null)
            return null;
        
        String sql = "SELECT * FROM ka_positionen "
                + "WHERE uuid_vorgang='" +uuidVorgang +"' ORDER BY pos";
        return loadList(DbSfw.class, sql, KassePosition.class, st);
    }
    
    /**
     * set price (no recalculation)
     * @param preisEinzel 
     */
    public void setPreisEinzel(BigDecimal preisEinzel) {
        this.preisEinzel = preisEinzel;
    }
    
    
    public boolean isPosition() {
        if (typ == TYP_POSITION)
            return true;
        return false;
    }
    
    /**
     * recalc gesamtpreis, RABATTGESAMT & endbetrag
     */
    public void calcGesamtPreis() {
        // Example: menge 2 and preisEinzel 5.00 give preisGesamt 10.00. With rabattBetrag 1.50 and
        // no percent discount, rabattGesamt is 1.50 and endbetrag is 8.50. If the product is null,
        // the method returns here and leaves rabattGesamt and endbetrag as they were.
        preisGesamt = TMath.multiply(menge, preisEinzel, true);
        if (preisGesamt == null)
            return;
        // Rounding to two decimals comes first, so the percent discount is computed on the rounded
        // amount.
        preisGesamt = TMath.round(preisGesamt, 2);
        
        rabattGesamt = BigDecimal.ZERO;
        
        if (TMath.isPositive(rabattProzent, false)) {
            // The percent discount is rounded to two decimals on its own before the fixed amount
            // is added to it.
            BigDecimal rp = TMath.calcPercent(preisGesamt, rabattProzent);
            rp = TMath.round(rp, 2);
            rabattGesamt = rabattGesamt.add(rp);
        }
        
        if (TMath.isPositive(rabattBetrag, false))
            rabattGesamt = rabattGesamt.add(rabattBetrag);
        
        if (TMath.isPositive(rabattGesamt, false))
            endbetrag = preisGesamt.subtract(rabattGesamt);
        else {
            // Without a positive discount, rabattGesamt is stored as null rather than zero, and
            // the final amount equals the total.
            rabattGesamt = null;
            endbetrag = preisGesamt;
        }
    }
    
    public void validCheck(Status st) {
        // Errors accumulate in st rather than stopping at the first one. A missing type ends the
        // check at once, because every later rule depends on the type.
        if (typ == 0) {
            st.addError("Positionstyp fehlt");
            return;
        }
        
        if (typ == TYP_RNG_POS)
            return;
        
        if (TString.isEmpty(bezeichnung))
            st.addError("Bezeichnung fehlt");
        if (TString.getLength(artikelNr) > 40)
            st.addError("Artikel-Nr. darf max. 40 Zeichen lang sein");
        if (TString.getLength(ean) > 20)
            st.addError("EAN darf max. 20 Zeichen lang sein");
        
        // Types other than TYP_POSITION get only the text checks above.
        if (typ != TYP_POSITION)
            return;
        
        // The quantity must be above zero. The unit price only has to be non-zero, so negative
        // prices pass.
        if (menge == null)
            st.addError("Menge fehlt");
        else
            if (menge.signum() < 1)
                st.addError("Menge ist ungültig");
        
        if (preisEinzel == null)
            st.addError("Einzelpreis fehlt");
        else
            if (preisEinzel.signum() == 0)
                st.addError("Einzelpreis darf nicht 0 sein");
        
        if (!TMath.isBetween(rabattProzent, 0, 100, true))
            st.addError("prozentualer Rabatt ist ungültig");
        
        if (rabattBetrag != null && rabattBetrag.signum() < 0)
            st.addError("Rabatt-Betrag darf nicht negativ sein");
        
        // The tax rate must lie between 0 and 100; a rate of 0 is accepted.
        if (steuersatz == null || steuersatz.signum() < 0 || steuersatz.doubleValue() > 100)
            st.addError("Steuersatz ist ungültig");
    }
    
    
    @Override
    public String toString() {
        TStringBuilder b = new TStringBuilder();
        
        // The hash code tells instances apart in debug output, because unsaved lines have no UUID.
        b.addLn("Kassen-Position ", this.hashCode());
        b.addLn("Pos-Nr.: ", pos);
        b.addLn("Bezeichnung: ", bezeichnung);
        b.addLn("Menge: ", menge);
        b.addLn("Einzelpreis: ", preisEinzel);
        b.addLn("Steuersatz: ", steuersatz);
        b.addLn("Gesamtpreis: ", preisGesamt);
        b.addLn("Rabatt %: ", rabattProzent);
        b.addLn("Rabatt Betrag: ", rabattBetrag);
        b.addLn("Betrag: ", endbetrag);
        
        return b.toString();
    }
    
    public String getArtikelString() {
        // Builds the display name from the cached article's manufacturer and name, followed by the
        // variant name. Lines without a cached article or variant simply leave those parts out.
        TStringBuilder bez = new TStringBuilder();

        if (artikel != null) {
            bez.add(null, artikel.hersteller , " ");
            bez.add(null, artikel.bezeichnung, " ");
        }
        if (artikelVariante != null)
            bez.add(artikelVariante.bezeichnung);
        
        return bez.toString();
    }
    
    
    /** set ARTIKEL & calculate the prices */
    public void setArtikel(Artikel newArtikel, ArtikelVariante newVar) {
        artikel = newArtikel;
        artikelVariante = newVar;
        
        // Removing the article clears only the IDs. The price, text and amounts stay as they were.
        if (artikel == null) {
            idArtikel = null;
            idArtikelVariante = null;
        } else {
            //calc prices
            preisEinzel = artikel.getVK(newVar, false);
            steuersatz = artikel.getMwStSatz();
            // The quantity defaults to 1 only when none is set, so an existing quantity survives a
            // change of article.
            if (menge == null)
                menge = BigDecimal.ONE;
            
            // artikel data..
            artikelNr = artikel.artikelnr;
            ean = artikel.ean;
            idArtikel = artikel.id;
            idArtikelVariante = newVar != null ? newVar.id : null;
            
            // Overwrites any manually entered text with the generated article name.
            bezeichnung = getArtikelString();
            
            // Runs after the price is set, so the totals reflect the new article's price.
            calcGesamtPreis();
        }
    }
    
    public Artikel getArtikel(boolean forceReload) {
        // Loads only for a positive ID. Otherwise the cached article, which may be null, is
        // returned.
        if (idArtikel != null && idArtikel > 0 && (artikel == null || forceReload))
            artikel = Artikel.loadById(idArtikel);
        return artikel;
    }
    
    public ArtikelVariante getArtikelVariante(boolean forceReload) {
        // Unlike getArtikel, there is no check on the ID: this loads whenever nothing is cached or
        // a reload is forced.
        if (artikelVariante == null || forceReload)
            artikelVariante = ArtikelVariante.loadById(idArtikelVariante);
        return artikelVariante;
    }
    
    /**
     * change the bestand of artikel, and NULL modBestand
     * @param st STATUS
     * @param abziehen true: remove ; false: add to bestand
     * @return always false
     */
    public boolean modBestand(Status st, boolean abziehen) {
        // Acts only on TYP_POSITION lines that are unsaved (uuid is null) and have a non-zero
        // pending change. Each other path returns false without touching modBestand.
        if (typ != TYP_POSITION)
            return false;
        
        if (uuid != null)
            return false; // no modification if this is already saved
        
        if (TMath.isZero(modBestand, true))
            return false;
        // The forced reload applies the change to the current article data, not a stale cached
        // copy.
        Artikel a = getArtikel(true);
        if (a != null) {
            // Example: with modBestand 2, abziehen true passes 2 and abziehen false passes -2.
            BigDecimal mengeZuAendern = abziehen ? modBestand : modBestand.negate();
            boolean modOk = a.bestandAendern(mengeZuAendern, idArtikelVariante);

            if (modOk) {
                TStringBuilder details = new TStringBuilder();
                details.addLn("Artikel: ", a.toString());
                details.addLn("ID-Variante: ", idArtikelVariante);
                details.addLn("Menge", TC.toString(mengeZuAendern, -1));

                // An info entry is recorded only when the article reports success.
                st.addInfo(new StatusItem(null, "Bestandsänderung durchgeführt", details.toString(), null));
            }
        }
        // Cleared whether or not an article was found or the change succeeded, so a second call
        // does nothing.
        modBestand = null;
        return false;
    }

    public boolean hatRabatt() {
        if (TMath.isNotZero(rabattProzent, true) || TMath.isNotZero(rabattBetrag, true))
            return true;
        
        return false;
    }
    
    public String getRabattText() {
        if (!hatRabatt())
            return null;
        
        // Combines the formatted percentage and the fixed amount, joined by " zzgl. ".
        String rP = TC.toStringPercent(rabattProzent, 3);
        String rB =TC.toString(rabattBetrag, 2);
        
        return "Rabatt "+TString.concat(rP, " zzgl. ", rB, null);
    }
}
