/*
 * Holds one row of a cash register evaluation: a point in time plus one KasseSumme per tax rate,
 * and a grand total built from them. Rows are filled through setTemporal and addSumme, then read
 * either per tax rate or as the total. All addSumme calls must come before the first getSumme()
 * call, because the total is built only once and cached.
 */
package newmod.kasse.models;

import java.math.BigDecimal;
import java.time.temporal.Temporal;
import java.util.ArrayList;

import system.tools.TCal;
import system.tools.TMath;

public class KasseAuswertungSub {
    
    private Temporal temporal;
    private final ArrayList<KasseSumme> summen = new ArrayList<>();
    private KasseSumme gesamt;
    
    
    public KasseSumme getSumme() {
        // The total is summed once on first access and reused afterwards, so sums added later do
        // not change it.
        if (gesamt == null) {
            gesamt = new KasseSumme();
            
            for (KasseSumme sum : summen)
                gesamt.add(sum);
        }
        return gesamt;
    }
    
    public void setTemporal(Temporal temporal) {
        this.temporal = temporal;
    }
    public void addSumme(KasseSumme sum) {
        summen.add(sum);
    }
    
    
    public Temporal getTemporal() {
        return temporal;
    }
    public String getTemporalString() {
        return TCal.toString(temporal);
    }
    
    /**
     * Returns the first stored sum whose rate matches. If no rate matches, it returns a new, empty
     * KasseSumme rather than null, so callers can read its fields directly.
     */
    public KasseSumme getSumme(BigDecimal steuersatz) {
        for (KasseSumme sum : summen)
            if (TMath.isEqual(steuersatz, sum.steuersatz, false)) 
                return sum;
        return new KasseSumme();
    }

}
