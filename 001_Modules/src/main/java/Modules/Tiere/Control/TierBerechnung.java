/*
 * Computes two pedigree figures for an animal or a planned mating: IK, a sum over ancestors
 * reached through both the sire's and the dam's lines, and AVK, the share of distinct ids among
 * all ancestor entries. berechnen walks both parents' ancestry up to the generation limit, pairs
 * entries with equal ids, drops pairs whose paths share an animal and adds 0.5^(n+1)·(1+IK of the
 * ancestor), that ancestor IK coming from nested instances. The database handle, base id and
 * parent cache are static and shared with those nested instances. getIK, getAVK, getTabelle,
 * getChart and getInfoText read the results afterwards.
 */
package Modules.Tiere.Control;

import Control.DBAccess.Config;
import Control.DBAccess.DBAccess;
import Control.Main;

import Modules.Tiere.Model.Tier;

import Tools.Pakete.Tables.TableModelX;
import Tools.TC.TCC;
import Tools.TC.TCCounter;
import Tools.TC.TCHtmlInfo;
import Tools.TC.TCMsg;
import Tools.TC.TCString;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.table.DefaultTableModel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.general.DefaultPieDataset;

public class TierBerechnung {

    
    private static final String     IDENT_IK_GEN_LIMIT   = "IK/AVKGenLimit";
    private static final int        DEFAULT_GEN_LIMIT    = 5;

    /**
     * -1 marks a limit not yet loaded; a value of 0 or below disables the limit in getVorf.
     * Static, so a change affects every later calculation.
     */
    private static int              genLimit             = -1;

    /**
     * Ids found as their own ancestor during the walk; created on first find and reported at the
     * end of berechnen.
     */
    private ArrayList<Integer>      vorfahreVonSichSelbst;

    private static DBAccess         dba;
    private static int              idBasisTier;
    /**
     * Parent ids per animal id, refilled empty by each berechnen so every animal is queried once
     * per calculation.
     */
    private static HashMap<Integer,IKTier> datenbasis;
    /**
     * Only the outer instance sets this counter; nested instances leave it null, so getVorf counts
     * only the outer walk.
     */
    private TCCounter               ahnenZaehler;

    
    /**
     * One entry per route: an animal reached along several routes appears several times, each with
     * its own path.
     */
    private ArrayList<IKTier> vorfV = new ArrayList<>();
    private ArrayList<IKTier> vorfM = new ArrayList<>();
    
    /**
     * matches holds every id-equal pair; trueMatches keeps those whose paths share no animal and
     * feeds the table and chart.
     */
    private final ArrayList<Match>  matches = new ArrayList<>();
    private final ArrayList<Match>  trueMatches = new ArrayList<>();

    private int                     idVaterNeuPaarung;
    private int                     idMutterNeuPaarung;

    private int                     anzahlVorfahrenV;
    private int                     anzahlVorfahrenM;
    private int                     anzahlVorfahrenGesamt;
    private int                     anzahlUniqueVorfahren;
    private int                     anzahlNotUniqueVorfahren;
    private long                    zeitaufwand;
    private double                  ikResult;
    private double                  avkResult;
    
    private HashMap<Integer,String> namen;
    
    
    /**
     * pfad lists the animals from the parent where the walk started up to the one that reached
     * this entry, excluding the entry itself.
     */
    public class IKTier {
        int                         id; 
        int                         idV;
        int                         idM; 
        ArrayList<IKTier>           pfad = new ArrayList<>();

        @Override
        public String toString() {
            return String.valueOf(id);
        }

        /**
         * Copies only the ids; the copy gets a new empty pfad, so getVorf never changes the cached
         * entry.
         */
        public IKTier getClone() {
            IKTier t = new IKTier();
            t.id = id;
            t.idV = idV;
            t.idM = idM;
            return t;
        }
    }
    
    
    
    private class Match {
        IKTier iKTierV;
        IKTier iKTierM;
        double  ikMatch;
        double  ikGemeinsamerVorfahre;

        public int getAbstandV() {
            return iKTierV.pfad.size();
        }

        public int getAbstandM() {
            return iKTierM.pfad.size();
        }

        public int getAbstandGesamt() {
            return getAbstandV() + getAbstandM();
        }

        @Override
        public String toString() {
            return iKTierV.toString();
        }
    }
    
    
    // PUBLIC
    
    public void berechnen(Tier tier) {
        // An animal without id is a planned mating; its parent ids are kept so start can build an
        // animal from them.
        if(tier == null) return;
        if(tier.id == 0) {
            idVaterNeuPaarung = tier.id_vater;
            idMutterNeuPaarung = tier.id_mutter;
        }
        berechnen(tier.id);
    }
    
    
    
    // PRIVATE
    
    
    private void berechnen(int idTier) {
        
        getGenLimit();
        
        try {
            long startZeit = Calendar.getInstance().getTimeInMillis();
            
            // Nested instances created in calcIK read these static values, so they are set before
            // start runs.
            dba = Main.getDBDataAccess();
            idBasisTier = idTier;
            datenbasis = new HashMap<>();
            namen = new HashMap<>();
            ahnenZaehler = new TCCounter();
            
            ikResult = start(idTier, true, 0);
    
            long endZeit = Calendar.getInstance().getTimeInMillis();
            zeitaufwand = endZeit - startZeit;
            
            // The lines of these animals were cut off during the walk, so they are named in a
            // dialog and on stderr.
            if (vorfahreVonSichSelbst!=null && !vorfahreVonSichSelbst.isEmpty()) {
                TCString s = new TCString();
                for (int id : vorfahreVonSichSelbst) {
                    s.add("\n", getName(id), null);
                }
                String error = "Folgende Tiere wurden als Vorfahren von sich selbst angelegt:\n"+s.toString();
                TCMsg.info("Problem bei IK-Berechnung", error);
                System.err.println(error);
            } 
        }
        catch(Error e) {
            System.err.println("Error bei IK/AVK-Berechnung: "+e.getMessage());
        } 
    }
    
    
    private double start(int idTier, boolean init, int rekursionsTiefe) {
        
        // IK der gemeinsamen Vorfahren nur bis zu begrenzter Tiefe einrechnen
        if(rekursionsTiefe>2) return 0;
        
        IKTier t = getIKTier(idTier);
        // Only the outer call builds an animal from the chosen parents, since getIKTier returns
        // null for ids of 0 or below.
        if(init && idTier<=0 &&  idVaterNeuPaarung>0 && idMutterNeuPaarung>0) {
            t = new IKTier();
            t.idV = idVaterNeuPaarung;
            t.idM = idMutterNeuPaarung;
        }
        
        if(t==null) return 0;

        getVorf(t.idV, vorfV, null, 0);
        getVorf(t.idM, vorfM, null, 0);
        
        match();

        // Example: 30 ancestor entries with 27 distinct ids give AVK 27/30 = 0.9; with no entries
        // the division is 0.0/0.0, which yields NaN.
        if(init) {
            while(ahnenZaehler.next()) {
                int val = ahnenZaehler.getInt();
                if(val>1) {
                    anzahlNotUniqueVorfahren++;
                }
            }
            anzahlUniqueVorfahren = ahnenZaehler.getSizeKat();
            anzahlVorfahrenV = vorfV.size();
            anzahlVorfahrenM = vorfM.size();
            anzahlVorfahrenGesamt = anzahlVorfahrenV + anzahlVorfahrenM;
            avkResult = (double)anzahlUniqueVorfahren/(double)anzahlVorfahrenGesamt;
        }
        
        
        // The lists are released here, so each instance runs start once; calcIK creates a fresh
        // instance per ancestor.
        vorfV = null;
        vorfM = null;

        if(matches.isEmpty()) return 0;
        
        for(Match match : matches) {
            boolean isTrue = checkIsMatchTrue(match);
            if(isTrue) {
                trueMatches.add(match);
            }
        }
        
        matches.clear();

        if(trueMatches.isEmpty()) return 0;
        
        double summe=0;
        for(Match match : trueMatches) {
            match.ikMatch = calcIK(match, rekursionsTiefe);
            summe+=match.ikMatch;
        }
        return summe;
    }
    
    
    /**
     * Depth-first walk adding every occurrence to vorf; the parent is generation 1, so with limit
     * 5 five generations are read. An id of 0 or below, or one missing from TIER_HAUPT, ends the
     * branch.
     */
    private void getVorf(int id, ArrayList<IKTier> vorf, IKTier aufrufer, int gen) {
        
        gen++;
        if(genLimit>0) {
            if(gen>genLimit) return;
        }
        
        IKTier ikt = getIKTier(id);
        if(ikt==null) return;
        
        vorf.add(ikt);
        
        if(ahnenZaehler!=null) {
            ahnenZaehler.inc(ikt.id);
        }
        
        if(aufrufer!=null) {
            // The path is the caller's path plus the caller, copied so sibling branches never
            // share a list.
            ikt.pfad = new ArrayList<>(aufrufer.pfad);
            // Aufrufer bereits im Pfad: Tier ist als Vorfahre von sich selbst angelegt
            for(IKTier iktTemp : ikt.pfad) {
                // A caller already on its own path closes a loop; its id is recorded once and
                // descent stops, while this occurrence stays in vorf and the counter.
                if(iktTemp.id==aufrufer.id) {
                    if(vorfahreVonSichSelbst==null) {
                        vorfahreVonSichSelbst = new ArrayList<>();
                    }
                    if(!vorfahreVonSichSelbst.contains(aufrufer.id)) {
                        vorfahreVonSichSelbst.add(aufrufer.id);
                    }
                    return;
                }
            }
            ikt.pfad.add(aufrufer);
            getVorf(ikt.idV, vorf, ikt, gen);
            getVorf(ikt.idM, vorf, ikt, gen);
        } else {
            getVorf(ikt.idV, vorf, ikt, gen);
            getVorf(ikt.idM, vorf, ikt, gen);
        }
    }
    
    
    /**
     * An ancestor seen a times on the sire's side and b times on the dam's side yields a·b pairs.
     */
    private void match() {
        for(IKTier tV : vorfV) {
            for(IKTier tM : vorfM) {
                if(tV.id==tM.id) {
                    Match m = new Match();
                    m.iKTierV = tV;
                    m.iKTierM = tM;
                    matches.add(m);
                }
            }
        }
    }
    
    
    /**
     * Example: sire and dam share father X, whose father is Y; Y's paths [sire, X] and [dam, X]
     * repeat X, so that pair is rejected, while X with paths [sire] and [dam] is kept.
     */
    private boolean checkIsMatchTrue(Match match) {
        
        ArrayList<IKTier> pfadVater = match.iKTierV.pfad;
        ArrayList<IKTier> pfadMutter = match.iKTierM.pfad;
        
        ArrayList<IKTier> kombiList = new ArrayList<> (pfadVater);
        kombiList.addAll(pfadMutter);
        
        ArrayList<Integer> bereitsGesehen = new ArrayList<>();
        
        for(IKTier ikt : kombiList) {
            if(bereitsGesehen.contains(ikt.id)) {
                return false;
            } else {
                bereitsGesehen.add(ikt.id);
            }
        }
        
        return true;
    }
    
    
    /**
     * Example: a shared father of sire and dam has one animal on each path, so power is 3 and
     * 0.5^3 = 0.125, times 1 plus his own coefficient from one level deeper.
     */
    private double calcIK(Match match, int rekursionsTiefe) {
        
        int idGemeinsamerVorfahre = match.iKTierV.id;
       
        int power = match.getAbstandGesamt()+1;
        double wert1 = Math.pow(0.5d, power);
        
        TierBerechnung berechnung = new TierBerechnung();
        rekursionsTiefe++;
        double wert2 = berechnung.start(idGemeinsamerVorfahre, false, rekursionsTiefe);
        
        match.ikGemeinsamerVorfahre = wert2;
        
        double ik =  wert1 * (1+wert2);
        return ik;
    }
    
       
    public double getIK() {
        return ikResult;
    }
    
    
    public String getIKString() {
        return TCC.toStringProzent(getIK()*100, 2);        
    }
    
    
    public double getAVK() {
        return avkResult;
    }
    
    
    public String getAVKString() {
        return TCC.toStringProzent(getAVK()*100, 2);        
    }
    
   
    private String getName(int id) {
        String name = namen.get(id);
        if(name==null) {
            Tier t = TierFunktionen.loadTierById(id);
            if(t!=null) {
                name = t.toString();
            }
            namen.put(id, name);
        }
        
        return name;
    }
    
    
    /**
     * Ids of 0 or below and ids missing from TIER_HAUPT give null; every other result is a copy,
     * so callers may set its path freely.
     */
    private IKTier getIKTier(int idTier) {
        
        if(idTier<=0) return null;
        
        IKTier t = datenbasis.get(idTier);
        if(t!=null) {
            return t.getClone();
        }
        
        String s = "SELECT ID_VATER, ID_MUTTER FROM TIER_HAUPT WHERE ID="+idTier;
        
        dba.exec(s);
        if (dba.next()) {
            t = new IKTier();
            t.id = idTier;
            t.idV = dba.resInt("ID_VATER");
            t.idM = dba.resInt("ID_MUTTER");
            datenbasis.put(idTier, t);
            return t.getClone();
        }
        
        return null;
    }
    
    
    /**
     * One row per kept pair, so an ancestor reached by several pairs fills several rows; shares
     * are multiplied by 100 for percent.
     */
    public DefaultTableModel getTabelle() {
        
        String[] header = new String[]{
            "gemeinsamer Vorfahre", "Anteil am IK", "Gen. Vater -> Vorfahre", "Gen. Mutter -> Vorfahre", "IK des Vorfahren"
        };
        
        TableModelX dlm = new TableModelX(header);
        dlm.setColumnClass(1, Double.class);
        dlm.setColumnClass(2, Integer.class);
        dlm.setColumnClass(3, Integer.class);
        dlm.setColumnClass(4, Double.class);
        
        for(Match match : trueMatches) {
            
            Vector v = new Vector();
            String name = getName(match.iKTierV.id);
            
            v.add(name);
            v.add(match.ikMatch*100);
            v.add(match.getAbstandV());
            v.add(match.getAbstandM());
            v.add(match.ikGemeinsamerVorfahre*100);
            
            dlm.addRow(v);
        }
        
        return dlm;
        
    }
    
    
    public JPanel getChart() {
        
        DefaultPieDataset dataset = new DefaultPieDataset();

        TCCounter c = new TCCounter();
        // Contributions go into the counter under the ancestor id and are read back per id, each
        // becoming a slice labelled with its percentage.
        for(Match match : trueMatches) {
            c.add(match.iKTierV.id, new BigDecimal(match.ikMatch), true);
        }
        while(c.next()) {
            int id =(int)c.getKat();
            BigDecimal wert =  c.getBigDecimal(false).multiply(new BigDecimal(100));
            String name = getName(id);
            name = TCC.toString(wert, 0, 2)+" "+name;
            dataset.setValue(name, wert);
        }
        
        String nameTier = getName(idBasisTier);
        // Without a name for the base animal the title names the parents of the planned mating.
        if(nameTier==null) {
            nameTier = "Nachkomme von "+getName(idVaterNeuPaarung)+" + "+getName(idMutterNeuPaarung);
        }
        
        JFreeChart chart = ChartFactory.createPieChart (
                nameTier, dataset, false, true, false); 
        
        StringBuilder subtitle = new StringBuilder("IK="+getIKString());
        if(genLimit>0) {
            subtitle.append(" (max. "+genLimit+" Generationen)");
        }
        subtitle.append("   Zusammensetzung:");
        
        TextTitle title = new TextTitle(subtitle.toString());
        chart.addSubtitle(title);
        
        ChartPanel chartPanel = new ChartPanel(chart);
        
        return chartPanel;
    }
    
    
    public TCHtmlInfo getInfoText() {
        
        TCHtmlInfo h = new TCHtmlInfo(3);

        h.addTextLn("Anzahl bekannter Vorfahren gesamt", anzahlVorfahrenGesamt);
        h.addTextLn("-> davon väterlicherseits", anzahlVorfahrenV);
        h.addTextLn("-> davon mütterlicherseits", anzahlVorfahrenM);
        h.addLn();
        h.addTitle("Ahnenverlustkoeffizient "+getAVKString());
        h.addTextLn("max. mögliche Ahnen", anzahlVorfahrenGesamt);
        h.addTextLn("tatsächliche Ahnenzahl", anzahlUniqueVorfahren);
        // Ancestor loss is the number of repeated entries: total entries minus distinct ids.
        h.addTextLn("Ahnenverlust", anzahlVorfahrenGesamt-anzahlUniqueVorfahren);
        
        if(avkResult>0) {
            h.addLn();
            h.addTitle("Mehrfach vorkommende Ahnen");
            
            // start already iterated this counter, so the iterator is reset before listing ids
            // counted more than once.
            ahnenZaehler.resetIterator();
            while(ahnenZaehler.next()) {
                BigDecimal anzahl = ahnenZaehler.getVal();
                if(anzahl.intValue()>1) {
                    int id = (int)ahnenZaehler.getKat();
                    String name = getName(id);
                    h.addTextLn(anzahl+"x", name);
                }
            }
        }
        
        h.addLn();
        double sek = (double)zeitaufwand/1000d;
        String s = TCC.toString(sek, 0, 2)+" Sek.";
        h.addTextLn("benötige Zeit zur Berechnung", s);

        return h;
    }
    
    
    
    
    
    // GLOBAL

    
    public static int getGenLimit() {
        // Loaded once from the global option, 5 when the option is absent.
        if(genLimit==-1) {
            String limit = Config.getOptionGlobal(IDENT_IK_GEN_LIMIT, true);
            if(limit==null) {
                genLimit = DEFAULT_GEN_LIMIT;
            } else {
                genLimit = TCC.toInt(limit);
            }
        }
        return genLimit;
    }
    
    
    public static void setGenLimit(int newLimit) {
        // An unchanged value skips the config write; otherwise the new limit applies at once and
        // is stored globally.
        if(newLimit==genLimit) return;
        
        genLimit = newLimit;
        
        Config.setOptionGlobal(IDENT_IK_GEN_LIMIT, newLimit);
    }
    
    
}
