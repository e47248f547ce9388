/*
 * Reads the same per-account, per-side, per-period counts and sums as AuswertungFkt for one year,
 * but returns them as a flat list of AuswKonto entries without merging accounts or building a
 * table.
 */
package Modules.Buchhaltung.Control;

import Control.DBAccess.DBAccess;
import Control.Main;

import Modules.Buchhaltung.Model.AuswKonto;
import Modules.Buchhaltung.Model.Buchung;
import Modules.Buchhaltung.Model.TeilBuchung;

import Tools.DBRead;

import java.math.BigDecimal;
import java.util.ArrayList;

public class AuswertungFkt2 {
	
	public static ArrayList<AuswKonto> readFromDb( int jahr ) {
		DBRead r = new DBRead(Buchung.VIEW + " V");
		r.addBedingung("V.JAHR", "=", jahr);
		r.setGroupBy("V.ID_KONTO, V.SOLL_HABEN, V.PERIODE");
		final String sql = r.getQuery("V.ID_KONTO, V.SOLL_HABEN, V.PERIODE, COUNT(V.ID) AS ANZAHL, SUM(V.BETRAG) AS SUMME");
		final DBAccess db = Main.getDBDataAccess();
		db.exec( sql );
		// Alle Datensätze durchlaufen, die Informationen inhaltlich
		// übernehmen
		final ArrayList<AuswKonto> auswKontoList = new ArrayList<AuswKonto>();
		// Der Auswertung einen neuen Datensatz (Sub) hinzufügen und mit Daten
		// versorgen
		while( db.next() ) {
			// Each grouped row yields exactly one entry, and only soll or haben is assigned
			// depending on the side; a side value matching neither leaves both unassigned. An
			// account booked on both sides in one period therefore appears as two entries.
			AuswKonto auswKonto = new AuswKonto();
			auswKonto.jahr = jahr;
			auswKonto.periode = db.resInt("PERIODE");
			auswKonto.anzahlBuchungen = db.resInt("ANZAHL");
			final int sollHaben = db.resInt("SOLL_HABEN");
			final BigDecimal summe = db.resBigDecimal("SUMME");
			// Nur Soll und Haben Informationen verfügbar, daher entsprechend
			// eintragen
			if( sollHaben == TeilBuchung.SOLL ) {
				auswKonto.soll = summe;
			}
			else if( sollHaben == TeilBuchung.HABEN ) auswKonto.haben = summe;
			auswKonto.idKonto = db.resInt("ID_KONTO");
			auswKontoList.add(auswKonto);
		}
		return auswKontoList;
	}
	
}
