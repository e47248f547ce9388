/*
 * Builds a tax report for the selected registers. A single aggregate query sums tax, net and gross
 * per period and tax rate, and each result row is filed under its period as a KasseSumme. The
 * constructor fixes two choices: whether periods are days or year-months, and whether invoice
 * transactions count besides sales. Callers set the registers and the date filter, then call init;
 * the total methods then add up the collected rows by rate or overall.
 */
package newmod.kasse.models;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.temporal.Temporal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.UUID;

import system.db.Conn;
import system.db.DbConf;
import system.db.Dbcp;
import system.db.conf.DbSfw;
import system.sql.Column;
import system.sql.CondInList;
import system.sql.Condition;
import system.sql.Conditions;
import system.sql.SingleCondition;
import system.sql.SqlQuery;
import system.sql.Table;
import system.status.Status;
import system.tools.TCal;
import system.tools.TList;
import system.tools.TString;

/**
 * KassenAuswertung
 */
public class KasseAuswertung {

    /**
     * Keyed by LocalDate when grouping by day, otherwise by YearMonth; both must give equal keys
     * for equal periods. Keeps the order of the query (ascending by period).
     */
    private final LinkedHashMap<Temporal, KasseAuswertungSub> auswSubMap = new LinkedHashMap<>();
    /**
     * Distinct tax rates found by init, sorted ascending once loading ends.
     */
    private final ArrayList<BigDecimal> steuersaetze = new ArrayList<>();

    /**
     * Inclusive day range; in the query the upper bound becomes an exclusive next-day limit.
     */
    private LocalDate dVonFilter;
    private LocalDate dBisFilter;

    private ArrayList<Kasse> kassenList;
    private final boolean groupByDate;
    private final boolean inklRechnungen;

    /**
     * Setzt Kassen-Auswahl
     *
     * @param kassen auszuwertende Kassen
     */
    public void setKassen(ArrayList<Kasse> kassen) {
        this.kassenList=kassen;
    }

    /**
     * Liefert Kassen-Auswahl
     *
     * @return Kassen
     */
    public ArrayList<Kasse> getKassenList() {
        return kassenList;
    }

    /**
     * Konstruktor
     *
     * @param groupByDate true-> nach Datum, false-> nach Monat gruppieren
     * @param inklRechnungen soll auch RE-Belege beruecksichtigt Werden
     */
    public KasseAuswertung(boolean groupByDate, boolean inklRechnungen) {
        // Both choices stay fixed for the lifetime of the object.
        this.inklRechnungen=inklRechnungen;
        this.groupByDate=groupByDate;
    }

    /**
     * Listet die Auswerte-Gruppen auf
     *
     * @return Auswerte-Gruppen auf
     */
    public Collection<KasseAuswertungSub> getItems() {
        return auswSubMap.values();
    }

    /**
     * Liefert alle Steuersaetze
     *
     * @return alle Steuersaetze
     */
    public ArrayList<BigDecimal> getSteuersaetze() {
        return steuersaetze;
    }

    /**
     * Setzt den Datumfilter .. Filter ist inklusive anzuwenden
     *
     * @param dVon erster zu beruecksichtigende Tag
     * @param dBis letzter zu beruecksichtigende. Tag
     */
    public void setDateFilter(LocalDate dVon, LocalDate dBis) {
        this.dVonFilter=dVon;
        this.dBisFilter=dBis;
    }

    /**
     * Laedt die Auswertungsdaten
     *
     * @param st Status-Objekt
     */
    public void init(Status st) {
        // Without registers no query is built, and the error goes to the caller's Status.
        if (TList.isEmpty(kassenList)) {
            st.addError("Keine Kassen ausgewählt");
            return;
        }

        SqlQuery r=new SqlQuery(DbConf.DbType.Firebird);
        r.add(new Table("KA_KASSEN", "ka"));
        r.add(new Table("ka_vorgaenge", "vo"));
        r.add(new Table("ka_summen", "su"));
        r.add(new Column(null, "count(vo.uuid)", "anz"));
        // Monthly key: year, a dash, and the month padded to two digits by taking two characters
        // of 100+month; e.g. month 3 gives 103, then "03", so the key reads "year-03", which
        // YearMonth.parse reads back in the result loop.
        if (groupByDate) r.add(new Column(null, "cast(vo.zeitpunkt as date)", "zp"));
        else r.add(new Column(null, "extract(year from zeitpunkt) || '-' || substring(100+ "+
                "extract(month from zeitpunkt) from 2 for 2)", "zp"));
        r.add(new Column("su", "steuersatz", null));
        r.add(new Column(null, "sum(su.steuer)", "sum_steuer"));
        r.add(new Column(null, "sum(su.netto)", "sum_netto"));
        r.add(new Column(null, "sum(su.brutto)", "sum_brutto"));


        Conditions conds=new Conditions();
        // Sales always count; both invoice types are added only when invoices are included.
        ArrayList<Integer> typVorgangList=new ArrayList<>();
        typVorgangList.add(KasseVorgang.TYP_KASSIEREN);
        if (inklRechnungen) {
            typVorgangList.add(KasseVorgang.TYP_RECHNUNG_BRUTTO);
            typVorgangList.add(KasseVorgang.TYP_RECHNUNG_NETTO);
        }
        r.add(new CondInList("vo.typ", typVorgangList));

        ArrayList<UUID> uuidKassen=new ArrayList<>();
        for (Kasse kasse : kassenList) uuidKassen.add(kasse.uuid);
        conds.add(new CondInList("vo.uuid_kasse", uuidKassen));

        // Join conditions tying registers, transactions and sum rows together.
        conds.add(new SingleCondition("ka.uuid = vo.uuid_kasse"));
        conds.add(new SingleCondition("vo.uuid = su.uuid_vorgang"));

        conds.add(new Condition("zeitpunkt", ">=", dVonFilter));
        // Because zeitpunkt carries a time of day, the end day is covered by an exclusive limit at
        // the following midnight, so every time on the last day is included.
        if (dBisFilter != null) conds.add(new Condition("zeitpunkt", "<", dBisFilter.plusDays(1)));
        r.add(conds);

        // One row per period and tax rate; ordering by period makes the map's insertion order
        // chronological.
        r.setGroupBy("zp, su.steuersatz");
        r.setOrderBy("zp asc");
        String sql=r.getQuery();

        System.out.println(sql);    //db

        Conn con=Dbcp.getCon(DbSfw.class, st);
        if (con == null) return;
        boolean ok=con.execQuery(sql, st);
        if (!ok) return;

        // Each row is one period/rate pair; rows of the same period land in the same group through
        // getByTemporal.
        while (con.next()) {
            Temporal temporal;
            if (groupByDate) temporal=con.resLocalDate("zp");
            else {
                temporal=YearMonth.parse(con.resString("zp"));
            }

            KasseAuswertungSub ausw=getByTemporal(temporal);

            KasseSumme sum=new KasseSumme();

            sum.steuersatz=con.resBigDecimal("steuersatz");
            // Each rate is recorded once, across all periods.
            if (!steuersaetze.contains(sum.steuersatz)) steuersaetze.add(sum.steuersatz);

            sum.steuer=con.resBigDecimal("sum_steuer");
            sum.netto=con.resBigDecimal("sum_netto");
            sum.brutto=con.resBigDecimal("sum_brutto");

            ausw.addSumme(sum);
        }

        Collections.sort(steuersaetze); //Steuersaetze aufsteigend sortieren
    }

    /**
     * Returns the group for a period, creating and registering it on first use so that later rows
     * of that period add to it.
     */
    private KasseAuswertungSub getByTemporal(Temporal temporal) {
        KasseAuswertungSub auswVorh=auswSubMap.get(temporal);
        if (auswVorh == null) {
            auswVorh=new KasseAuswertungSub();
            auswVorh.setTemporal(temporal);
            auswSubMap.put(temporal, auswVorh);
        }
        return auswVorh;
    }

    /**
     * Liefert Summe eines Steuersatzes
     *
     * @param steuersatz gesuchter Steuersatz
     * @return Summe eines Steuersatzes
     */
    public KasseSumme getSumme(BigDecimal steuersatz) {
        // Adds up one rate across all period groups, in their stored order.
        KasseSumme gesamt=new KasseSumme();
        for (KasseAuswertungSub sub : auswSubMap.values()) {
            KasseSumme sum=sub.getSumme(steuersatz);
            gesamt.add(sum);
        }
        return gesamt;
    }

    /**
     * Liefert gesamtsumme
     *
     * @return Gesamtsumme
     */
    public KasseSumme getSumme() {
        // Grand total: adds each collected rate's cross-period total, so it covers only rates that
        // init found; before init it is a fresh KasseSumme with nothing added.
        KasseSumme gesamt=new KasseSumme();
        for (BigDecimal steuersatz : getSteuersaetze()) {
            KasseSumme sum=getSumme(steuersatz);
            gesamt.add(sum);
        }
        return gesamt;
    }

    /**
     * Liefert String der Datums-Filter-Parameter
     *
     * @return String der Datums-Filter-Parameter
     */
    public String getDateFilterString() {
        // Builds "ab" and "bis" parts only for bounds that are set and joins them with a tab.
        String von=null, bis=null;
        if (dVonFilter != null) von="ab "+TCal.toSqlString(dVonFilter);
        if (dBisFilter != null) bis="bis "+TCal.toSqlString(dBisFilter);
        return TString.concat(von, "\t", bis, null);
    }

    /**
     * Liefert String der Kassen-Nr-Filter-Parameter
     *
     * @return String der Kassen-Nr-Filter-Parameter
     */
    public String getKassenString() {
        // Lists the selected registers separated by a comma and a space.
        return TList.listToString(kassenList, ", ", false);
    }


}
