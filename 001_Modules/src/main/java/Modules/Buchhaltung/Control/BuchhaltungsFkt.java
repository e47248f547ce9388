/*
 * Collects bookkeeping defaults and setup. The active chart of accounts is fixed at SKR 3, and
 * default account numbers that depend on the tax rate are resolved to database ids through Konto.
 * demoHinweis runs a one-time setup that imports the chart when the account table is empty. All
 * state lives in static fields shared by every caller.
 */
package Modules.Buchhaltung.Control;

import Desktop.MFrame;

import Model.ComboItem;
import Model.Module;

import Modules.Buchhaltung.GUI.PnBuchhaltungIntro;
import Modules.Buchhaltung.Model.Konto;

import Tools.Dialoge.Dialog;
import Tools.TC.TCC;
import Tools.TC.TCDatabase;
import Tools.TC.TCMsg;

import java.math.BigDecimal;
import java.util.ArrayList;

public class BuchhaltungsFkt {
	
	public final static int COLUMN_WIDTH_KONTO = 65;
	public final static int COLUMN_WIDTH_DATUM = 90;
	public final static int COLUMN_WIDTH_SOLL_HABEN = 20;
	
	public final static int MAX_BUCHUNGEN_IN_DEMO = 50;

	private final static int aktiverSKR = 3;
	
	private static Boolean kontenRahmenVorhanden = null;
	
	public static boolean isSKR( int skr ) {
		if( aktiverSKR == skr )
			return true;
		return false;
	}
	
	public static int getSKR() {
		return aktiverSKR;
	}
	
	/**
	 * The three id getters map the default account number to its database id; for a missing or
	 * non-positive rate they pass account number 0 on.
	 */
	public static int getStandardUStSammelkontoId( BigDecimal steuersatz ) {
		return Konto.getIdByKontoNr( getStandardUStSammelkontoNr(steuersatz) );
	}
	
	public static int getStandardVorsteuerSammelkontoId( BigDecimal steuersatz ) {
		return Konto.getIdByKontoNr( getStandardVorsteuerSammelkontoNr(steuersatz) );
	}

	public static int getStandardTransaktionsgebuehrenkontoId() {
		return Konto.getIdByKontoNr( getStandardTransaktionsgebuehrenkontoNr() );
	}
	
	public static int getStandardUStSammelkontoNr( BigDecimal steuersatz ) {
		// 19 percent gives 1776, 7 gives 1771, any other positive rate such as 16 gives 1770, and
		// null, zero or negative rates give 0.
		if( steuersatz == null || steuersatz.signum() <= 0 ) return 0;
		if( TCC.isEqual(steuersatz,19) )
			return 1776;
		if( TCC.isEqual(steuersatz,7) )
			return 1771;
		else
			return 1770;
	}
	
	/**
	 * @param steuersatz Steuersatz in Prozent
	 */
	public static int getStandardVorsteuerSammelkontoNr( BigDecimal steuersatz ) {
		// Input tax follows the same scheme: 19 gives 1576, 7 gives 1571, any other positive rate
		// 1570, otherwise 0.
		if( steuersatz == null || steuersatz.signum() <= 0 ) return 0;
		if( TCC.isEqual(steuersatz,19) )
			return 1576;
		if( TCC.isEqual(steuersatz,7) )
			return 1571;
		else
			return 1570;
	}
	
	public static int getStandardTransaktionsgebuehrenkontoNr() {
		return 4970;
	}

	
	/**
	 * Builds a fresh list on every call, mapping id 1 to S and id 2 to H.
	 */
	public static ArrayList<ComboItem> getSollHabenParser() {
		ArrayList<ComboItem> liste = new ArrayList<ComboItem>();
		liste.add( new ComboItem( 1, "S") );
		liste.add( new ComboItem( 2, "H") );
		return liste;
	}
	
	private static boolean isSkrVorhanden() {
		// True as soon as the account table holds at least one row.
		return TCDatabase.hasResult("SELECT FIRST 1 ID FROM " + Konto.DB );
	}
	
	/**
	 * Set only when demoHinweis reaches its end, so after one complete run the intro and import
	 * checks are skipped for the rest of the process.
	 */
	private static boolean buchhaltungInitDone = false;
	
	public static void demoHinweis() {
		if( buchhaltungInitDone ) return;
		// Without the bookkeeping module the intro dialog opens first; the chart check below runs
		// either way.
		if( !Module.hatBuchhaltung() )
			Dialog.open( new PnBuchhaltungIntro() );
		if( isSkrVorhanden() == false ) {
			TCMsg.info("Hinweis", "Im nächsten Schritt wird der Konto-Rahmen eingerichtet."
					+ "\nDas kann einige Zeit in Anspruch nehmen. Bitte brechen Sie den Vorgang nicht ab."
					+ "\n\n(OK zum Fortfahren)");
			// The wait cursor spans the import, which the preceding message warns may take some
			// time.
			MFrame.waitCursor(true);
			SKRImportFkt.importSKR();
			MFrame.waitCursor(false);
			TCMsg.info(null, "Die Einrichtung des Kontenrahmens ist abgeschlossen.");
		}
		buchhaltungInitDone = true;
	}
	
}
