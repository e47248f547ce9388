/*
 * Checks that SqlQuery builds a Firebird SELECT from a table, columns, a join, grouping and nested
 * conditions while dropping empty ones, and that TCal converts and parses dates.
 */
package system.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.time.LocalDate;
import java.util.List;
import java.util.UUID;

import org.junit.Test;

import system.db.DbConf;
import system.tools.TCal;

public class SqlQueryTest {

	@Test
	public void queryMitJoinUndBedingungen() {
		SqlQuery r = new SqlQuery(DbConf.DbType.Firebird);
		// For Firebird the limit is expected as FIRST 5 directly after SELECT.
		r.setLimit(5);
		r.add(new Table("ka_vorgaenge", "v"));
		r.add(new Column("v", "lfd_nr"));
		// Without a table alias the expression stays unprefixed and gets AS summe.
		r.add(new Column(null, "sum(v.betrag)", "summe"));
		r.add(new LeftJoin("ka_kassen", "k", "k.uuid = v.uuid_kasse"));
		UUID uuid = UUID.fromString("00000000-0000-0000-0000-000000000001");
		r.add(new CondInList("v.uuid_kasse", List.of(uuid)));
		r.add(new CondInList("typ", List.of())); // leer => entfällt
		// The grouped conditions are expected in parentheses, joined by AND to the top-level IN.
		Conditions conds = new Conditions();
		conds.add(new CondInList("typ", List.of(1, 3)));
		conds.add(new SingleCondition("v.storno IS NULL"));
		// The apostrophe must come out doubled, as 'O''Neil'.
		conds.add(new Condition("bearbeiter", "=", "O'Neil"));
		conds.add(new Condition("zeitpunkt", ">=", null)); // ohne Wert => entfällt
		r.add(conds);
		r.setGroupBy("v.lfd_nr");
		// Leerraum zusammengefasst, SqlQuery setzt teils doppelte Leerzeichen
		assertEquals("SELECT FIRST 5 v.lfd_nr, sum(v.betrag) AS summe FROM ka_vorgaenge v"
				+ " LEFT JOIN ka_kassen k ON k.uuid = v.uuid_kasse"
				+ " WHERE v.uuid_kasse IN ('00000000-0000-0000-0000-000000000001')"
				+ " AND (typ IN (1, 3) AND v.storno IS NULL AND bearbeiter = 'O''Neil')"
				+ " GROUP BY v.lfd_nr", r.getQuery().replaceAll("\\s+", " "));
	}

	@Test
	public void tcal() {
		LocalDate ld = LocalDate.of(2024, 2, 28);
		assertEquals("28.02.2024", TCal.toString(ld));
		// A one-digit day and month with a two-digit year must give 29 February 2024, the day
		// after ld.
		assertEquals(ld.plusDays(1), TCal.toLocalDate("29.2.24"));
		// An impossible date yields null instead of rolling over.
		assertNull(TCal.toLocalDate("30.02.2024"));
		assertEquals(ld, TCal.toLocalDate(TCal.toCalendar(ld)));
		assertEquals("2024-02-28", TCal.toSqlDate(ld).toString());
		assertEquals("2024-02", TCal.toString(java.time.YearMonth.from(ld)));
	}

}
