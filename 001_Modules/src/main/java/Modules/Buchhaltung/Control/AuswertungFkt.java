/*
 * Builds a per-account evaluation of one year's bookings as a Swing table model. It counts and
 * sums the booking view per account, debit/credit side and period, and adds one sub-entry per
 * group to an Auswertung. When ust is set, all revenue accounts are folded into one and makeUst
 * reshapes the result before getTableModel renders it.
 */
package Modules.Buchhaltung.Control;

import Control.DBAccess.DBAccess;
import Control.Main;

import Modules.Buchhaltung.Model.Auswertung;
import Modules.Buchhaltung.Model.Buchung;
import Modules.Buchhaltung.Model.Konto;
import Modules.Buchhaltung.Model.TeilBuchung;

import Tools.DBRead;

import java.math.BigDecimal;

import javax.swing.table.DefaultTableModel;

public class AuswertungFkt {
	
	public static DefaultTableModel nachKonten( int jahr, boolean ust, Auswertung ausw ) {
		DBRead r = new DBRead(Buchung.VIEW + " V");
		r.addBedingung("V.JAHR", "=", jahr);
		r.setGroupBy("V.ID_KONTO, V.SOLL_HABEN, V.PERIODE");
		String sql = r.getQuery("V.ID_KONTO, V.SOLL_HABEN, V.PERIODE, COUNT(V.ID) AS ANZAHL, SUM(V.BETRAG) AS SUMME");
		DBAccess db = Main.getDBDataAccess();
		db.exec( sql );
		// Alle Datensätze durchlaufen, die Informationen inhaltlich
		// übernehmen
		if( ausw == null ) ausw = new Auswertung();
		// Holds the id of the first revenue account seen in the result; zero means none yet.
		int sammelErloesKonto = 0;
		// Der Auswertung einen neuen Datensatz (Sub) hinzufügen und mit Daten
		// versorgen
		while( db.next() ) {
			Auswertung.AuswertungSub sub = ausw.getNewSub();
			sub.jahr = jahr;
			sub.periode = db.resInt("PERIODE");
			sub.anzahl = db.resInt("ANZAHL");
			int sollHaben = db.resInt("SOLL_HABEN");
			BigDecimal summe = db.resBigDecimal("SUMME");
			// Nur Soll und Haben Informationen verfügbar, daher entsprechend
			// eintragen
			if( sollHaben == TeilBuchung.SOLL ) {
				sub.soll = summe;
			}
			else if( sollHaben == TeilBuchung.HABEN ) sub.haben = summe;
			sub.idKonto = db.resInt("ID_KONTO");
			// getKonto must see the idKonto set just above, so the assignment order matters; in
			// VAT mode revenue accounts A then B both end up filed under A.
			if( ust && sub.getKonto().klasse == Konto.KL_ERLOESE ) {
				if( sammelErloesKonto == 0 ) sammelErloesKonto = sub.idKonto;
				sub.idKonto = sammelErloesKonto;
			}
			ausw.addSub(sub);
		}
		if( ust ) {
			ausw = ausw.makeUst( );
		}
		return ausw.getTableModel();
	}
	
}
