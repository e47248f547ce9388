/*
 * Loads the transactions of the selected registers that match optional filters. It builds a
 * Firebird query on ka_vorgaenge from the public fields and stores the result, ordered by time, in
 * vorgangsList. Callers set the fields first and then call load. An empty register selection adds
 * an error and leaves vorgangsList as it was.
 */
package newmod.kasse.misc;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import newmod.kasse.models.Kasse;
import newmod.kasse.models.KasseVorgang;

import system.db.DbConf;
import system.sql.CondInList;
import system.sql.CondText;
import system.sql.Condition;
import system.sql.SqlQuery;
import system.sql.Table;
import system.status.Status;
import system.tools.TCal;
import system.tools.TList;

/**
 * Kassenjournal
 */
public class KasseJournal {

    /**
     * Inclusive day bounds, compared against the date part of zeitpunkt; null leaves that side
     * open.
     */
    public LocalDate dVon;
    public LocalDate dBis;
    public ArrayList<Kasse> kassenList;
    public ArrayList<Integer> typList;
    /**
     * A value of zero or less leaves that bound open.
     */
    public int lfdNrVon;
    public int lfdNrBis;
    public String kunde;
    public String bearbeiter;
    public String bemerkungen;
    /**
     * KASSE_BAR or KASSE_UNBAR also matches mixed payments (KASSE_MIX); any other value applies no
     * payment filter.
     */
    public int zahlungsweise;
    public ArrayList<KasseVorgang> vorgangsList;

    /**
     * Laedt die Kassenbuchungen
     *
     * @param st Status-Objekt
     */
    public void load(Status st) {
        if (TList.isEmpty(kassenList)) {
            st.addError("Keine Kasse(n) ausgewählt");
            return;
        }

        SqlQuery r=new SqlQuery(DbConf.DbType.Firebird);
        r.add(new Table("ka_vorgaenge", "v"));
        r.add(new CondInList("uuid_kasse", TList.toUuidList(kassenList)));
        if (zahlungsweise == KasseVorgang.KASSE_BAR) {
            r.add(new CondInList("zahlungsweise", List.of(KasseVorgang.KASSE_BAR, KasseVorgang.KASSE_MIX)));
        } else if (zahlungsweise == KasseVorgang.KASSE_UNBAR) {
            r.add(new CondInList("zahlungsweise", List.of(KasseVorgang.KASSE_UNBAR, KasseVorgang.KASSE_MIX)));
        }
        // The type filter is added only when the list has entries, so an empty or null list
        // matches every type.
        if (TList.isSet(typList)) r.add(new CondInList("typ", typList));
        if (dVon != null) r.add(new Condition("cast(zeitpunkt as date)", ">=", TCal.toSqlDate(dVon)));
        if (dBis != null) r.add(new Condition("cast(zeitpunkt as date)", "<=", TCal.toSqlDate(dBis)));
        if (lfdNrVon > 0) r.add(new Condition("lfd_nr", ">=", lfdNrVon));
        if (lfdNrBis > 0) r.add(new Condition("lfd_nr", "<=", lfdNrBis));
        // Text filters for handler, remarks and customer name, each given a space as the separator
        // for its search text.
        r.add(new CondText().addColumn("bearbeiter").addSearchText(bearbeiter, " "));
        r.add(new CondText().addColumn("bemerkungen").addSearchText(bemerkungen, " "));
        r.add(new CondText().addColumn("kontakt_name").addSearchText(kunde, " "));
        r.setOrderBy("zeitpunkt asc");
        String sql=r.getQuery();

        vorgangsList=KasseVorgang.loadBySql(sql, st);
    }
}
