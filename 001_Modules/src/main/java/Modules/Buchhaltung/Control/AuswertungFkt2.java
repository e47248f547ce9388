package Modules.Buchhaltung.Control;

import Control.DBAccess.DBAccess;
import Control.Main;

import Modules.Buchhaltung.Model.Ausw3;
import Modules.Buchhaltung.Model.Buchung;

import Tools.DBRead;

import java.math.BigDecimal;
import java.util.ArrayList;

public class AuswertungFkt2 {
	
	/**
	 * Same grouping query as AuswertungFkt.nachKonten, but returns one raw entry per account, side
	 * and period without merging accounts.
	 */
	public static ArrayList<Ausw3> readFromDb( int jahr ) {
		DBRead r = new DBRead(Buchung.VIEW + " V");
		r.addBedingung("V.JAHR", "=", jahr);
		r.setGroupBy("V.ID_KONTO, V.SOLL_HABEN, V.PERIODE");
		final String sql = r.getQuery("V.ID_KONTO, V.SOLL_HABEN, V.PERIODE, COUNT(V.ID) AS ANZAHL, SUM(V.BETRAG) AS SUMME");
		final DBAccess db = Main.getDBDataAccess();
		db.exec( sql );
		// Alle Datensätze durchlaufen, die Informationen inhaltlich
		// übernehmen
		final ArrayList<Ausw3> ausw3List = new ArrayList<Ausw3>();
		// Der Auswertung einen neuen Datensatz (Sub) hinzufügen und mit Daten
		// versorgen
		while( db.next() ) {
			Ausw3 ausw3 = new Ausw3();
			ausw3.jahr = jahr;
			ausw3.periode = db.resInt("PERIODE");
			ausw3.anzahlBuchungen = db.resInt("ANZAHL");
			final int sollHaben = db.resInt("SOLL_HABEN");
			final BigDecimal summe = db.resBigDecimal("SUMME");
			// Nur Soll und Haben Informationen verfügbar, daher entsprechend
			// eintragen (1 = Soll, 2 = Haben)
			if( sollHaben == 1 ) {
				ausw3.soll = summe;
			}
			else if( sollHaben == 2 ) ausw3.haben = summe;
			ausw3.idKonto = db.resInt("ID_KONTO");
			ausw3List.add(ausw3);
		}
		return ausw3List;
	}
	
}
