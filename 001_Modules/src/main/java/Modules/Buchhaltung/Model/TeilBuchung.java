/*
 * Holds one debit (SOLL) or credit (HABEN) line of a booking, with its account, amount, tax rate
 * and the account's running totals after that line, and moves it between objects and the
 * B_TEILBUCHUNGEN table. Rows come in through loadByQuery, which the id, booking and recalculation
 * loaders feed with a built SQL string, and go out through save. The two balance routines read
 * rows ordered by date then id and add each amount onto per-account debit and credit sums. They
 * save only rows whose stored totals differ, and updateKontoStaende limits this to one account,
 * starting just before a given date.
 */
package Modules.Buchhaltung.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBWrite;
import Control.Main;

import Model.AbstractModel;

import Modules.Buchhaltung.GUI.TeilBuchungView;

import Tools.DBRead;
import Tools.TC.TCC;
import Tools.TC.TCCounter;
import Tools.TC.TCDatabase;
import Tools.TC.TCValidCheck;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

public class TeilBuchung extends AbstractModel {
	
	public static String DB = "B_TEILBUCHUNGEN";
	public static String VIEW = "B_TEILBUCHUNGEN_VIEW";
	
	public BigDecimal betrag;
	public int idKonto;
	public int idBuchung;
	public BigDecimal steuersatz;
	/**
	 * Side of the line: SOLL (1) or HABEN (2); any other value is left out of every sum and shown
	 * as "X".
	 */
	public int sollHaben;
	
	/**
	 * Running totals of the account after this line, in date-then-id order: standSoll sums debits,
	 * standHaben sums credits, and stand is their difference, stored as its absolute value for
	 * non-finance accounts.
	 */
	public BigDecimal standSoll;
	public BigDecimal standHaben;
	public BigDecimal stand;
	
	public static final int SOLL = 1;
	public static final int HABEN = 2;
	
	private TeilBuchungView view;
	
	public TeilBuchung(){
		
	}
	
	public TeilBuchung(int idKonto, BigDecimal betrag, BigDecimal steuersatz, int sollHaben) {
		this.idKonto = idKonto;
		this.betrag = betrag;
		this.steuersatz = steuersatz;
		this.sollHaben = sollHaben;
	}
	
	/**
	 * The sign of betrag chooses the side and only its magnitude is kept, e.g. -50 becomes HABEN
	 * with 50 and 50 becomes SOLL with 50; zero counts as SOLL.
	 */
	public TeilBuchung(int idKonto, BigDecimal betrag){
		this.idKonto = idKonto;
		if(betrag.signum() < 0){
			this.sollHaben = HABEN;
		}
		else {
			this.sollHaben = SOLL;
		}
		this.betrag = betrag.abs();
	}
	
	public void invertSollHaben(){
		if(sollHaben == SOLL){
			sollHaben = HABEN;
		}
		else {
			sollHaben = SOLL;
		}
	}
	
	/**
	 * Null totals are written as zero so the three STAND columns are always filled; the id
	 * returned by DBWrite.save is stored in id before it is returned.
	 */
	public int save() {
		if(standSoll == null){
			standSoll = BigDecimal.ZERO;
		}
		if(standHaben == null){
			standHaben = BigDecimal.ZERO;
		}
		if(stand == null){
			stand = BigDecimal.ZERO;
		}
		
		DBWrite w = new DBWrite(id, DB);
		w.add("ID_BUCHUNG", idBuchung);
		w.add("ID_KONTO", idKonto);
		w.add("BETRAG", betrag);
		w.add("STEUERSATZ", steuersatz);
		w.add("SOLL_HABEN", sollHaben);
		
		w.add("STAND_SOLL", standSoll);
		w.add("STAND_HABEN", standHaben);
		w.add("STAND", stand);
		
		id = w.save();
		return id;
	}

	/**
	 * Runs the given SQL and maps each result row to a new object, so the query must return every
	 * column read here, whichever table or view it selects from; no match gives an empty list.
	 */
	public static ArrayList<TeilBuchung> loadByQuery(String query) {
		DBAccess db = Main.getDBDataAccess();
		db.exec(query);
		ArrayList<TeilBuchung> list = new ArrayList<>();
		
		while(db.next()){
			TeilBuchung t = new TeilBuchung();
			
			t.id = db.resInt("ID");
			t.betrag = db.resBigDecimal("BETRAG");
			t.steuersatz = db.resBigDecimal("STEUERSATZ");
			t.idKonto = db.resInt("ID_KONTO");
			t.idBuchung = db.resInt("ID_BUCHUNG");
			t.sollHaben = db.resInt("SOLL_HABEN");
			
			t.standHaben = db.resBigDecimal("STAND_HABEN");
			t.standSoll = db.resBigDecimal("STAND_SOLL");
			t.stand = db.resBigDecimal("STAND");
			
			list.add(t);
		}
		return list;
	}
	
	/**
	 * Yields null for a non-positive id and also when the query fails or finds no row, because the
	 * exception from get(0) on an empty list is caught too.
	 */
	public static TeilBuchung loadById(int id){
		if(id <= 0){
			return null;
		}
		
		StringBuilder s = new StringBuilder();
		s.append("SELECT * FROM ").append(DB).append(" WHERE ID=").append(id);
		
		try {
			return loadByQuery(s.toString()).get(0);
		}
		catch(Exception e){
			return null;
		}
	}
	
	public static TCCounter loadSums(){
		return null;
	}

	/**
	 * Returns null, not an empty list, for a non-positive booking id.
	 */
	public static ArrayList<TeilBuchung> loadByIdBuchung(int idBuchung) {
		if(idBuchung <= 0){
			return null;
		}
		
		StringBuilder b = new StringBuilder();
		b.append("SELECT * FROM ").append(DB).append(" WHERE ID_BUCHUNG=").append(idBuchung);
		
		return loadByQuery(b.toString());
	}
	
	/**
	 * Recomputes the totals of every line of every account from zero. Example for one account:
	 * SOLL 100 gives 100/0/100, then HABEN 130 gives 100/130/-30, and for a non-finance account
	 * the -30 is stored as 30. Returns how many lines were saved, so 0 means all were already
	 * current.
	 */
	public static int updateKontoStaendeAlle() {
		TCCounter sumHaben = new TCCounter();
		TCCounter sumSoll = new TCCounter();
		
		DBRead r = new DBRead(Buchung.VIEW);
		r.setOrderBy("DATUM ASC, ID ASC");
		
		ArrayList<TeilBuchung> listTb = loadByQuery(r.getQueryFull());
		
		int counter = 0;
		for(TeilBuchung tb : listTb){
			if(tb.sollHaben == TeilBuchung.SOLL){
				sumSoll.add(tb.idKonto, tb.betrag, false);
			}
			else if(tb.sollHaben == TeilBuchung.HABEN){
				sumHaben.add(tb.idKonto, tb.betrag, false);
			}
			
			// Read after adding, so the totals include the current line.
			BigDecimal soll = sumSoll.getBigDecimal(tb.idKonto, false);
			BigDecimal haben = sumHaben.getBigDecimal(tb.idKonto, false);
			BigDecimal stand = soll.subtract(haben);
			
			if(TCC.isEqual(soll, tb.standSoll) &&
					TCC.isEqual(haben, tb.standHaben) &&
					TCC.isEqual(stand, tb.stand)){
				continue;
			}
			
			tb.standHaben = sumHaben.getBigDecimal(tb.idKonto, false);
			tb.standSoll = sumSoll.getBigDecimal(tb.idKonto, false);
			tb.stand = stand;
			
			// Loaded only for changed lines, to decide whether a negative balance is stored as its
			// absolute value.
			Konto konto = Konto.loadById(tb.idKonto, true);
			if(konto.isFinanz() == false){
				if(tb.stand.signum() < 0){
					tb.stand = tb.stand.abs();
				}
			}
			
			tb.save();
			counter++;
		}
		return counter;
	}
	
	/**
	 * @return Das Datum der direkt vorherigen Buchung (vorher), 
	 * oder null wenn keine Buchung vorherig
	 */
	private static Calendar getVorherigesBuchungsdatum(Calendar datum, int idKonto){
		if(datum == null){
			return null;
		}
		
		DBRead r = new DBRead(Buchung.VIEW);
		r.addBedingung("DATUM", "<", datum);
		r.addBedingung("ID_KONTO", "=", idKonto);
		// Newest first and limited to one row, so the first result is the latest date strictly
		// before datum for this account.
		r.setOrderBy("DATUM DESC");
		r.setFirst(1);
		
		DBAccess dba = Main.getDBDataAccess();
		
		dba.exec(r.getQueryFull());
		if(dba.next()){
			Calendar datumVorherig = dba.resCalendar("DATUM");
			return datumVorherig;
		}
		return null;
	}
	
	/**
	 * Recalculates one account from the booking date before abDatum onward. Example: a change
	 * dated the 10th with the previous booking on the 7th loads rows from the 7th; the first of
	 * them seeds the sums with its stored totals, and every later row is recomputed. With no
	 * earlier booking, or abDatum null, all rows of the account are recomputed from zero.
	 */
	protected static void updateKontoStaende(Calendar abDatum, int idKonto) {
		if(abDatum != null){
			// aktualisiere ab dem vorigen Datum
			abDatum = getVorherigesBuchungsdatum(abDatum, idKonto);
		}
		
		TCCounter sumHaben = new TCCounter();
		TCCounter sumSoll = new TCCounter();
		
		DBRead r = new DBRead(Buchung.VIEW);
		r.setOrderBy("DATUM ASC, ID ASC");
		r.addBedingung("ID_KONTO", "=", idKonto);
		if(abDatum != null){
			r.addBedingung("DATUM", ">=", abDatum);
		}
		
		ArrayList<TeilBuchung> listTb = loadByQuery(r.getQueryFull());
		
		// Werte noch nicht initialisiert?
		// Nur wenn es Buchungen gibt die nicht neu berechnet werden muessen,
		// und wenn es eine Zeitspanne gibt (abDatum != null)
		boolean startwertInitialisiert = false;
		
		for(TeilBuchung tb : listTb){
			// erste Zeile?
			if(startwertInitialisiert == false && abDatum != null) {
				startwertInitialisiert = true;
				
				// Startwerte aus dem letzen gespeicherten Stand.
				// Wichtig: diese WErte sind selbstverstaendlich aktuell.
				// Das heisst nicht, dass keine weiteren Teilbuchungen HINZUGEFUEGT oder ENTFERNT wurden,
				// aber angepasste Teilbuchungen werden immer zuerst korrigiert
				// und dann erst werden Kontostaende aller darauf folgenden Teilbuchungen korrigiert.
				sumHaben.add(tb.idKonto, tb.standHaben, true);
				sumSoll.add(tb.idKonto, tb.standSoll, true);
				// der gespeicherte Stand enthaelt den Betrag dieser Zeile bereits
				continue;
			}
			
			if(tb.sollHaben == TeilBuchung.SOLL){
				sumSoll.add(tb.idKonto, tb.betrag, false);
			}
			else if(tb.sollHaben == TeilBuchung.HABEN){
				sumHaben.add(tb.idKonto, tb.betrag, false);
			}
			
			BigDecimal soll = sumSoll.getBigDecimal(tb.idKonto, false);
			BigDecimal haben = sumHaben.getBigDecimal(tb.idKonto, false);
			BigDecimal stand = soll.subtract(haben);
			
			if(TCC.isEqual(soll, tb.standSoll) &&
					TCC.isEqual(haben, tb.standHaben) &&
					TCC.isEqual(stand, tb.stand)){
				continue;
			}
			
			tb.standHaben = sumHaben.getBigDecimal(tb.idKonto, false);
			tb.standSoll = sumSoll.getBigDecimal(tb.idKonto, false);
			tb.stand = stand;
			
			Konto konto = Konto.loadById(tb.idKonto, true);
			if(konto.isFinanz() == false){
				if(tb.stand.signum() < 0){
					tb.stand = tb.stand.abs();
				}
			}
			
			tb.save();
		}
	}
	
	/**
	 * Lade View fuer diese Teilbuchung
	 */
	public TeilBuchungView getView(){
		// Created on the first call and reused afterwards, so each line object has at most one
		// view bound to it.
		if(view == null){
			view = new TeilBuchungView();
			view.init(this);
		}
		return view;
	}

	/**
	 * Short label for the side: "S", "H", or "X" for any other value.
	 */
	public String getSollHaben() {
		if(sollHaben == TeilBuchung.SOLL){
			return "S";
		}
		else if(sollHaben == TeilBuchung.HABEN){
			return "H";
		}
		return "X";
	}

	@Override
	public String toString() {
		return "TB ID="+id+" - "+getSollHaben()+" "+TCC.toString(betrag, 2);
	}
	
	/**
	 * Orders SOLL lines before HABEN lines and, on the same side, larger amounts first, e.g. H 10,
	 * S 5, S 20 becomes S 20, S 5, H 10; a null list is ignored.
	 */
	public static void sortSollHaben(ArrayList<TeilBuchung> list){
		if(list == null){
			return;
		}
		
		Collections.sort(list, new Comparator<TeilBuchung>(){
			@Override
			public int compare(TeilBuchung o1, TeilBuchung o2) {
				if(o1 == null || o2 == null){
					return 0;
				}
				
				if(o1.isHaben() && o2.isSoll()){
					return 1;
				}
				else if(o1.isSoll() && o2.isHaben()){
					return -1;
				}
				else{
					return o2.betrag.compareTo(o1.betrag);
				}
			}
		});
	}

	public boolean isSoll() {
		if(sollHaben == TeilBuchung.SOLL){
			return true;
		}
		return false;
	}
	
	public boolean isHaben() {
		if(sollHaben == TeilBuchung.HABEN){
			return true;
		}
		return false;
	}

	public static void delete(int idBuchung, ArrayList<Integer> idNotToDelete){
		if(idNotToDelete == null || idNotToDelete.isEmpty()){
			return;
		}
		
		DBRead r = new DBRead();
		r.addBedingung("ID_BUCHUNG", "=", idBuchung);
		r.addNotIn("ID", idNotToDelete, false);
	}

	public void delete() {
		TCDatabase.deleteById(DB, id);
	}
	
	/**
	 * Collects one message per failed rule, a missing account or a missing or non-positive amount;
	 * setNull is called only when both fail.
	 */
	public TCValidCheck check(){
		TCValidCheck v = new TCValidCheck();
		if(idKonto <= 0){
			v.addError("kein Konto angegeben");
		}
		if(betrag == null || betrag.signum() <= 0){
			v.addError("Betrag muss gr\u00f6\u00dfer als 0 sein");
			if(idKonto <= 0){
				v.setNull();
			}
		}
		
		return v;
	}

	/**
	 * Loads the account again on each call; nothing is cached here.
	 */
	public Konto getKonto() {
		return Konto.loadById(idKonto, true);
	}

}
