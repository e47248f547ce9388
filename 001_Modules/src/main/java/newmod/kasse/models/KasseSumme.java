/*
 * One tax-rate subtotal of a cash transaction (net, tax and gross), stored as a UUID-keyed row in
 * ka_summen. loadByVorgang returns every subtotal of a transaction, ordered by rate. add
 * accumulates another subtotal into this one, which KasseAuswertungSub uses to build its row
 * total.
 */
package newmod.kasse.models;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.UUID;

import system.db.Conn;
import system.db.DbObjectUuid;
import system.db.conf.DbSfw;
import system.status.Status;
import system.tools.TMath;

public class KasseSumme extends DbObjectUuid {
    
    public static final String  TABLENAME = "ka_summen";
    
    /**
     * Type value for a sales-tax subtotal.
     */
    public static final int     TYP_UST         = 1;
    
    public UUID uuidVorgang; 
    public int typ; 
    public BigDecimal netto; 
    public BigDecimal steuersatz; 
    public BigDecimal steuer; 
    public BigDecimal brutto;
       
    @Override
    protected void getValues(Conn con, Status st) {
        uuidVorgang = con.resUUID("uuid_vorgang");
        typ = con.resInt("typ");
        netto = con.resBigDecimal("netto");
        steuersatz = con.resBigDecimal("steuersatz");
        steuer = con.resBigDecimal("steuer");
        brutto = con.resBigDecimal("brutto");
    }

    @Override
    protected String getTableName() {
        return TABLENAME;
    }

    @Override
    protected void addValues() {
        add("uuid_vorgang", uuidVorgang);
        add("typ", Integer.valueOf(typ));
        add("netto", netto);
        add("steuersatz", steuersatz);
        add("steuer", steuer);
        add("brutto", brutto);
    }
    
    
    public static ArrayList<KasseSumme> loadByVorgang(UUID uuidVorgang, Status st) {
        // With no transaction UUID, null is returned instead of an empty list.
        if (uuidVorgang == null)
            return null;
        
        String sql = "SELECT * FROM ka_summen "
                + "WHERE uuid_vorgang='" +uuidVorgang +"' ORDER BY steuersatz ASC";
        return loadList(DbSfw.class, sql, KasseSumme.class, st);
    }
    
    /**
     * add all the netto/steuer/brutto values of given KasseSumme to this summe
     * @param sum will be added, if NULL...: nothing happens
     */
    public void add(KasseSumme sum) {
        if (sum == null)
            return;
        
        // Only the three amounts are summed; steuersatz and typ stay untouched, so a total built
        // this way has no rate.
        brutto = TMath.add(brutto, sum.brutto, false);
        steuer = TMath.add(steuer, sum.steuer, false);
        netto = TMath.add(netto, sum.netto, false);
    }
    
}
