/*
 * Computes an animal's inbreeding coefficient (IK) and an ancestor-loss ratio (AK) from its
 * pedigree, and presents them as a table, a pie chart and an HTML summary. The public berechnen
 * loads the static generation limit. The private overload then fills datenBasis with the pedigree
 * and walks the father's and mother's lines separately into shortest-distance maps. It intersects
 * those maps into common ancestors and sums each one's share, computing each ancestor's own IK
 * with a fresh instance over the same datenBasis. The getters and display methods read the fields
 * left by the last berechnen call, so they must be called after it.
 */
package Modules.Tiere.Control;

import Control.DBAccess.Config;

import Modules.Tiere.Model.Tier;

import Tools.Pakete.Tables.TableModelX;
import Tools.TC.TCC;
import Tools.TC.TCHtmlInfo;
import Tools.ToolClass;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.table.DefaultTableModel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.general.DefaultPieDataset;

/**
 * Diese Klasse berechnet den Inzuchtkoeffizienten (IK bzw. F) und den
 * Ahnenverlustkoeffizienten (AK) eines Tieres
 */
public class TierBerechnungAlt {

    private final static String IDENT_IK_GEN_LIMIT = "IK/AVKGenLimit";
    private static final int DEFAULT_GEN_LIMIT = 5;
    /**
     * Shared by all instances. -1 means not yet read from the configuration; once loaded, a value
     * of 0 or below means no limit.
     */
    private static int genLimit = -1;

    /**
     * Pedigree lookup by animal id, holding the base animal and every ancestor loaded within the
     * limit. A nested calculation for an ancestor reuses this map instead of loading again.
     */
    private HashMap<Integer,Tier> datenBasis;
    /**
     * Maps each ancestor id to its shortest distance on the father's side, with the father himself
     * at 0. vorfahrenW holds the same for the mother's side.
     */
    private HashMap<Integer,Integer> vorfahrenM;
    private HashMap<Integer,Integer> vorfahrenW;
    /**
     * Ancestors present in both side maps, minus those reachable only through another common
     * ancestor; the IK is summed over these.
     */
    private HashMap<Integer,Calc> vorfahrenG;
    /**
     * For an ancestor reached more than once, how many pedigree slots it fills, so a value of 2
     * means it was visited twice.
     */
    private HashMap<Integer,Integer> vorkommenZaehler;

    private Tier basisTier;
    private double IK;
    private double AK;
    /**
     * ahnenMax counts every pedigree slot visited, duplicates included. akUniqueList holds each
     * distinct ancestor id once, and ahnenVerlust is the difference between the two.
     */
    private int ahnenMax;
    private int ahnenVerlust;
    private ArrayList<Integer> akUniqueList;

    private Calendar startZeit;
    private long zeitaufwand;

    /**
     * One common ancestor with its shortest distance from the father and from the mother, its own
     * IK (-1 until computed) and its share of the base animal's IK.
     */
    private class Calc {

        private Tier tier;
        private int abstandM;
        private int abstandW;
        private double IK;
        private double zwischenergebnis;

		private Calc() {
			super();
			IK = -1;
			zwischenergebnis = 0;
		}

		@Override
        public String toString() {
            return tier + "AbsM=" + abstandM + " AbsW=" + abstandW;
        }

    }

    /**
     * Berechnet diverse Koeffizienten. Die Ahnentafel wird dabei auf das globale Generationslimit begrenzt
     * (ein Limit von 0 oder kleiner bedeutet keine Begrenzung).
     *
     * @param t
     */
    public void berechnen(Tier t) {

        if (t == null) return;
        try {

            // This changes the caller's Tier object itself, so it keeps the id -1 after the call.
            if (t.id == 0) {
                t.id = -1;
            }
            startZeit = Calendar.getInstance();
            // The limit is loaded here because initDatenBasis, sucheVorfahren and getChart read
            // the static field directly, not through this getter.
            getGenLimit();
            berechnen(t, null);
            Calendar endzeit = Calendar.getInstance();
            zeitaufwand = endzeit.getTimeInMillis() - startZeit.getTimeInMillis();
        } catch (StackOverflowError e) {
            System.err.println("Stack overflow bei IK/AVK-Berechnung");
        }
    }

    private void berechnen(Tier t, HashMap<Integer,Tier> datenbasisParam) {
        // Failsave Stuff
        if (t == null) {
            return;
        }

        // Stored per instance so that sucheVorfahren can stop when a line leads back to the animal
        // whose IK is being computed.
        basisTier = t;

        // A null map marks a top-level call, so the pedigree is crawled from the base animal.
        // Nested calls for an ancestor pass the caller's map and load nothing.
        if (datenbasisParam == null) {
            datenBasis = new HashMap<Integer,Tier>();
            initDatenBasis(t, 0);
        } else {
            datenBasis = datenbasisParam;
        }

        // All per-run collections are rebuilt, so one instance can be reused for another animal
        // without carrying over counts.
        vorkommenZaehler = new HashMap<Integer,Integer>();
        akUniqueList = new ArrayList<Integer>();

        vorfahrenM = new HashMap<Integer,Integer>();
        vorfahrenW = new HashMap<Integer,Integer>();
        vorfahrenG = new HashMap<Integer,Calc>();
        ahnenMax = 0;

        // The parents are entered at distance 0 before the walk, because sucheVorfahren records
        // only the parents of the animal it is given.
        Tier vater = getVater(t.id);
        if (vater != null) {
            vorfahrenM.put(vater.id, 0);
        }

        Tier mutter = getMutter(t.id);
        if (mutter != null) {
            vorfahrenW.put(mutter.id, 0);
        }

        sucheVorfahren(vater, 0, vorfahrenM);
        sucheVorfahren(mutter, 0, vorfahrenW);
        sucheGemeinsameVorfahren();

        double ergebnis = 0;

        // Each common ancestor adds 0.5^(abstandM + abstandW + 1) × (1 + its own IK). Example:
        // parents that are half-siblings share a grandparent at distance 1 on each side, giving
        // 0.5^3 × (1 + 0) = 0.125, an IK of 12.5 %.
        for (Calc c : vorfahrenG.values()) {
            int power = c.abstandM + c.abstandW + 1;
            double wert1 = Math.pow(0.5, (double) power);

            double wert2 = 1; // standardmäßig 1 dazu addieren, wenn es sich um einen ganz normalen gemeinsamen Ahnen
            // handelt, auf dessen eigenen IK wir keinen Wert haben. Wenn wir den IK Wert
            // berechnen bzw. abfragen wollen müssen wir das mit einem neuen Kalkulationsobjekt machen.

            if (c.IK == -1) { // Wurde noch kein IK Wert des Ahnen ermittelt? Dann berechnen wir ihn.
                // The nested instance shares datenBasis, so the ancestor's IK uses only animals
                // loaded within the base animal's limit. Its own run repeats this step for its
                // common ancestors.
                TierBerechnungAlt b = new TierBerechnungAlt();
                b.berechnen(c.tier, datenBasis);
                c.IK = b.IK;
            }

            wert2 += c.IK; // hat der Vorfahre einen IK-Wert, weil er sich mehrfach in der Ahnentafel
            // befindet, wird der dazu addiert.

            c.zwischenergebnis = wert1 * wert2;
            ergebnis += c.zwischenergebnis;
        }

        IK = ergebnis;
        // Example: 6 visited slots holding 5 distinct ancestors give ahnenVerlust 1 and AK 5/6 ≈
        // 0.833.
        ahnenVerlust = ahnenMax - akUniqueList.size();

        // Without parents nothing is visited, so ahnenMax 0 is handled separately to avoid
        // dividing by zero.
        if (ahnenMax == 0) {
            AK = 0d;
        } else {
            AK = (akUniqueList.size() / (double) ahnenMax);
        }

    }

    /**
     * One row per common ancestor. Column 1 is its share of the IK in percent and column 4 its own
     * IK as a fraction, so the shared half-sibling grandparent shows 12.5 and 0.0.
     */
    public DefaultTableModel getTabelle() {
        String[] header = {"gemeinsamer Vorfahre", "Anteil am IK", "Gen. Vater -> Vorfahre", "Gen. Mutter -> Vorfahre",
                "IK des Vorfahren"};

        TableModelX dlm = new TableModelX(header);
        dlm.setColumnClass(1, Double.class);
        dlm.setColumnClass(2, Integer.class);
        dlm.setColumnClass(3, Integer.class);
        dlm.setColumnClass(4, Double.class);

        for (Calc c : vorfahrenG.values()) {
            Vector v = new Vector();
            v.add(c.tier.toString());
            v.add(c.zwischenergebnis * 100);
            v.add(c.abstandM);
            v.add(c.abstandW);
            v.add(c.IK);
            dlm.addRow(v);
        }

        return dlm;

    }

    /**
     * Each slice is one common ancestor's share, so together the slices make up the IK and the
     * chart shows their proportions; the chart title is the base animal.
     */
    public JPanel getChart() {

        DefaultPieDataset dataset = new DefaultPieDataset();

        double rest = 0;
        for (Calc c : vorfahrenG.values()) {
            String name = c.tier.toString();
            dataset.setValue(name, c.zwischenergebnis);
        }

        if (rest > 0) {
            dataset.setValue("Rest", rest);
        }

        JFreeChart chart = ChartFactory.createPieChart(basisTier + "", dataset, false, true, false);

        String subtitle = "IK-Zusammensetzung";
        if (genLimit > 0) {
            subtitle = subtitle + " (max. " + genLimit + " Generationen)";
        }

        chart.addSubtitle(new TextTitle(subtitle));

        return new ChartPanel(chart);
    }

    /**
     * getGenLimit loads the option on first use. A limit of 0 or below yields an empty string, so
     * titles then show no limit text.
     */
    public static String getGenLimitString() {
        int gen = getGenLimit();
        if (gen > 0) {
            return "(max. " + gen + " Generationen)";
        } else {
            return "";
        }
    }

    public TCHtmlInfo getInfoText() {
        TCHtmlInfo h = new TCHtmlInfo(3);

        h.addTitle("Inzuchtkoeffizient: " + getIKString() + " " + getGenLimitString());
        h.addTextLn("unterschiedliche Vorfahren", datenBasis.size() - 1); // das Ausgangstier selbst abziehen
        h.addTextLn("Vorfahren väterlicherseits", vorfahrenM.size());
        h.addTextLn("Vorfahren mütterlicherseits", vorfahrenW.size());
        h.addTextLn("davon gemeinsame Vorfahren", vorfahrenG.size());
        h.addLn();

        h.addTitle("Ahnenverlustkoeffizient " + getAKString() + " " + getGenLimitString());
        h.addTextLn("theoretische Ahnenzahl", ahnenMax);
        h.addTextLn("tatsächliche Ahnenzahl", ahnenMax - ahnenVerlust);
        h.addTextLn("Ahnenverlust", ahnenVerlust);
        // The list of repeated ancestors is shown only when AK is above 0.
        if (AK > 0) {

            h.addTitle("Mehrfach vorkommende Ahnen");
            for (Iterator<Integer> it = vorkommenZaehler.keySet().iterator(); it.hasNext();) {
                int id = it.next();
                String name = getTier(id) + "";
                int anzahl = vorkommenZaehler.get(id);
                h.addTextLn(anzahl + "x", name);
            }

        }

        h.addLn();
        // zeitaufwand is in milliseconds, so for example 1530 becomes 1.53 seconds, shown with two
        // decimals.
        double sek = zeitaufwand / (double) 1000;
        String s = ToolClass.doubleToString(sek, 2) + " Sek.";
        h.addTextLn("benötige Zeit zur Berechnung", s);

        return h;
    }

    public double getIK() {
        return IK;
    }

    public String getIKString() {

        // IK is a fraction, so 0.125 is passed as 12.5 and shown with two decimals.
        return TCC.toStringProzent(getIK() * 100, 2);
    }

    public double getAK() {
        return AK;
    }

    public String getAKString() {
        return TCC.toStringProzent(getAK() * 100, 2);
    }

    /**
     * The id must be in datenBasis. The parent is null when its id is not in the map, which covers
     * ids of 0 or below and ancestors past the generation limit.
     */
    private Tier getVater(int id) {
        Tier t = getTier(id);
        return getTier(t.id_vater);
    }

    private Tier getMutter(int id) {
        Tier t = getTier(id);
        return getTier(t.id_mutter);
    }

    private Tier getTier(int id) {
        return datenBasis.get(id);
    }

    private final void sucheGemeinsameVorfahren() {
        for (Iterator<Integer> it = vorfahrenM.keySet().iterator(); it.hasNext();) {
            int id = it.next();

            if (vorfahrenW.containsKey(id)) {
                Calc gm = new Calc();
                gm.tier = getTier(id);
                gm.abstandM = vorfahrenM.get(id);
                gm.abstandW = vorfahrenW.get(id);
                vorfahrenG.put(id, gm);
            }
        }

        // Ancestors whose shortest paths on both sides run through a common child are not counted on their own.
        ArrayList<Integer> verdeckt = new ArrayList<Integer>();
        for (Integer id : vorfahrenG.keySet()) {
            if (liegtHinterGemeinsamemVorfahren(id)) {
                verdeckt.add(id);
            }
        }
        for (Integer id : verdeckt) {
            vorfahrenG.remove(id);
        }
    }

    /**
     * Returns true when some common ancestor k has this id as father or mother, and both shortest
     * distances to the id are exactly one more than k's. Example: a grandparent at (1,1) hides its
     * own father at (2,2), so only the nearer ancestor is counted.
     */
    private boolean liegtHinterGemeinsamemVorfahren(int id) {
        for (Calc c : vorfahrenG.values()) {
            Tier k = c.tier;
            if ((k.id_vater == id || k.id_mutter == id) && c.abstandM + 1 == vorfahrenM.get(id)
                    && c.abstandW + 1 == vorfahrenW.get(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * ruft sich solange selbst auf, bis es keinen Vater und keine Mutter mehr gibt oder das Generationslimit
     * erreicht ist.
     *
     * @param t
     * @param gen
     * @param vorfahren
     */
    private void sucheVorfahren(Tier t, int gen, HashMap<Integer,Integer> vorfahren) {

        if (t == null) {
            return;
        }
        // Reaching the base animal again ends that line, so a pedigree leading back to the animal
        // itself does not recurse through it.
        if (basisTier.id == t.id) {
            return;
        }

        // Every visit counts as one slot, even for an ancestor already seen, because the walk
        // follows each path separately.
        ahnenMax++;

        if (!akUniqueList.contains(t.id)) {
            akUniqueList.add(t.id);
        } else {
            // Wenn wir über einen Ahnen schon einmal stolpern, dann vermerken wir
            // das im vorkommenzähler.
            int anzahl = 1;
            // The first repeat stores 2, and each later repeat adds 1.
            if (vorkommenZaehler.containsKey(t.id)) {
                anzahl = vorkommenZaehler.get(t.id);
            }
            vorkommenZaehler.put(t.id, anzahl + 1);
        }

        // With the default limit of 5, the parents are at gen 0 and ancestors up to distance 4 are
        // visited and recorded. The parents of those at distance 4 are not visited.
        gen++;
        if (genLimit > 0) {
            if (gen >= genLimit) {
                return;
            }
        }

        // VATER
        Tier vater = getVater(t.id);
        if (vater != null) {

            // An ancestor reached by several paths keeps its smallest distance, which the IK
            // formula uses. The recursion still continues from it each time.
            if (vorfahren.containsKey(vater.id)) {
                int genAlt = vorfahren.get(vater.id);
                if (gen < genAlt) {
                    vorfahren.put(vater.id, gen);
                }
            } else {
                vorfahren.put(vater.id, gen);
            }
            sucheVorfahren(vater, gen, vorfahren);
        }

        // MUTTER
        Tier mutter = getMutter(t.id);
        if (mutter != null) {

            if (vorfahren.containsKey(mutter.id)) {
                int genAlt = vorfahren.get(mutter.id);
                if (gen < genAlt) {
                    vorfahren.put(mutter.id, gen);
                }
            } else {
                vorfahren.put(mutter.id, gen);
            }
            sucheVorfahren(mutter, gen, vorfahren);

        }

    }

    /**
     * Uses gen > genLimit, so with limit 5 animals at generations 0 to 5 are loaded: the base
     * animal plus ancestors up to distance 4 from its parents, matching what sucheVorfahren
     * reaches.
     */
    private void initDatenBasis(Tier t, int gen) {

        if (t == null) {
            return;
        }

        if (genLimit > 0) {
            if (gen > genLimit) {
                return;
            }
        }

        // An animal already stored is kept, but its parents are still crawled again on every path
        // that reaches it.
        if (!datenBasis.containsKey(t.id)) {
            datenBasis.put(t.id, t);
        }

        gen++;

        int idV = t.id_vater;
        int idM = t.id_mutter;
        crawlDatenBasis(idV, gen);
        crawlDatenBasis(idM, gen);

    }

    private void crawlDatenBasis(int id, int gen) {
        // An id of 0 or below means no parent is recorded.
        if (id <= 0) {
            return;
        }

        Tier t = datenBasis.get(id);

        if (t == null) {
            t = TierFunktionen.loadTierById(id);
        }

        initDatenBasis(t, gen);
    }

    public static int getGenLimit() {
        // -1 marks the value as not yet loaded. A missing option falls back to 5, and stored text
        // is converted with ToolClass.stringToInt.
        if (genLimit == -1) {
            String limit = Config.getOptionGlobal(IDENT_IK_GEN_LIMIT, true);
            if (limit == null) {
                genLimit = DEFAULT_GEN_LIMIT;
            } else {
                genLimit = ToolClass.stringToInt(limit);
            }
        }
        return genLimit;
    }

    public static void setGenLimit(int newLimit) {
        // An unchanged value is not written back. Otherwise the new limit applies to every
        // instance at once and is saved as a global option.
        if (newLimit == genLimit) return;
        genLimit = newLimit;
        Config.setOptionGlobal(IDENT_IK_GEN_LIMIT, newLimit);

    }

}
