/*
 * Models a recurring invoice schedule stored in R_ABO: a template document, a day of month, a
 * number of skipped months, the last and next billing dates, an optional end date, and day and
 * month offsets for the service period. Static loaders build instances from query rows, and save
 * writes one row back through DBWrite. The date helpers step from letzte to the next billing date,
 * clamp the day to the month's length and return null past ende. erstelleRechnungenAusAbo ties
 * these together: it checks each schedule for due dates, asks the user once about schedules not
 * yet due, copies the template into a new invoice and advances the schedule.
 */
package Modules.Rechnungswesen.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBWrite;
import Control.Main;

import Modules.Rechnungswesen.Control.GeneratorFunktionen;

import Tools.Calendar.CalendarFunctions;
import Tools.JavaExtensions.Message;
import Tools.TC.TCDatabase;

import java.util.ArrayList;
import java.util.Calendar;

public class AboRechnung {
	
	public static final String DB = "R_ABO";
	public static final String VIEW = "R_ABO_VIEW";
	
	public int id;
	public int idDokument;
	/**
	 * Months skipped between two billing dates, stored in column MONAT; 0 bills every month, 2
	 * every third month.
	 */
	public int monateAuslassen;
	/**
	 * Target day, 1 to 31; a shorter month uses its last day instead.
	 */
	public int tagImMonat;
	public Calendar letzte;
	public Calendar naechste;
	public Calendar ende;
	
	/**
	 * Service period bounds, each a day plus a month offset from the invoice date's month; a day
	 * of 0 or less means unset.
	 */
	public int leistungVonTag;
	public int leistungBisTag;
	public int leistungVonMonat;
	public int leistungBisMonat;
	
	public static AboRechnung loadByIdDokument(int idDok){
		String s = "SELECT * FROM " + DB + " WHERE ID_DOKUMENT=" + idDok;
		return getFirstFromArrayList(loadByQuery(s));
	}
	
	public static AboRechnung loadById(int id){
		String s = "SELECT * FROM " + DB + " WHERE ID=" + id;
		return getFirstFromArrayList(loadByQuery(s));
	}
	
	/**
	 * Any exception, an empty or a null list alike, yields null, so an unknown id loads as null.
	 */
	private static AboRechnung getFirstFromArrayList(ArrayList<AboRechnung> list){
		try{
			return list.get(0);
		} catch (Exception e){
			return null;
		}
	}
	
	private static ArrayList<AboRechnung> loadByQuery(String s){
		DBAccess dba = Main.getDBDataAccess();
		dba.exec(s);
		ArrayList<AboRechnung> liste = new ArrayList<AboRechnung>();
		while (dba.next()){
			AboRechnung abo = new AboRechnung();
			
			abo.id = dba.resInt("ID");
			abo.idDokument = dba.resInt("ID_DOKUMENT");
			abo.monateAuslassen = dba.resInt("MONAT");
			abo.tagImMonat = dba.resInt("TAG");
			abo.letzte = dba.resCalendar("LETZTE");
			abo.naechste = dba.resCalendar("NAECHSTE");
			abo.ende = dba.resCalendar("ENDE");
			abo.leistungVonTag = dba.resInt("LEISTUNG_VON_TAG");
			abo.leistungBisTag = dba.resInt("LEISTUNG_BIS_TAG");
			abo.leistungVonMonat = dba.resInt("LEISTUNG_VON_MONAT");
			abo.leistungBisMonat = dba.resInt("LEISTUNG_BIS_MONAT");

			liste.add(abo);
		}
		return liste;
	}
	
	/**
	 * Writes this object's service period values into every row whose LEISTUNG_VON_TAG is null or
	 * not positive, not only into this object's own row.
	 */
	public void saveAll(){
		String s = "UPDATE " + DB + " SET "
				+ "LEISTUNG_VON_TAG='" 	+ leistungVonTag 	+ "', "
				+ "LEISTUNG_VON_MONAT='" 	+ leistungVonMonat 	+ "', "
				+ "LEISTUNG_BIS_TAG='" 	+ leistungBisTag 	+ "', "
				+ "LEISTUNG_BIS_MONAT='" 	+ leistungBisMonat	+ "' ";
		String s2 = "WHERE LEISTUNG_VON_TAG IS NULL OR LEISTUNG_VON_TAG<=0";
		DBAccess.execSQL(s + s2);
	}
	
	public void save(){
		
		
		// id is handed to DBWrite together with the table; afterwards id takes the value b.save()
		// returns.
		DBWrite b = new DBWrite(id, DB);
		b.add("ID_DOKUMENT", idDokument);
		
		b.add("ENDE", ende);
		b.add("TAG", tagImMonat);
		b.add("MONAT", monateAuslassen);
		b.add("LETZTE", letzte);
		b.add("NAECHSTE", naechste);
		b.add("LEISTUNG_VON_TAG", leistungVonTag);
		b.add("LEISTUNG_BIS_TAG", leistungBisTag);
		b.add("LEISTUNG_VON_MONAT", leistungVonMonat);
		b.add("LEISTUNG_BIS_MONAT", leistungBisMonat);

		
		id = b.save();
	}
	
	public static void deleteById(int id){
		TCDatabase.deleteById(DB	, id );
	}
	
	public void delete(){
		deleteById(id);
	}
	
	/**
	 * Only recalculates naechste from letzte; nothing is saved.
	 */
	public void aktiviereNaechstenTermin(){
		naechste = getNaechstenTermin(letzte);
	}
	
	/**
	 * Returns null for an invalid day, a negative month gap or no last date. Otherwise it returns
	 * up to anzahl dates, fewer once a date passes ende, and an empty list for anzahl 0 or less;
	 * letzte is not changed.
	 */
	public ArrayList<Calendar> getTermine(int anzahl){
		
		if(tagImMonat <=0 || tagImMonat > 31)return null;
		if(monateAuslassen < 0 )return null;
		if(letzte == null)return null;
		
		ArrayList<Calendar> liste = new ArrayList<Calendar>();
		Calendar letzerTermin = letzte;
		for(int i=0; i< anzahl; i++){
			Calendar nextTermin = getNaechstenTermin(letzerTermin);
			if(nextTermin == null)break;
			liste.add(nextTermin);
			letzerTermin = nextTermin;
		}
		return liste;
	}
	
	public Calendar getLeistungVon(Calendar rechnungsdatum){
		return getLeistungsdatum(rechnungsdatum, leistungVonTag, leistungVonMonat);
	}
	
	public Calendar getLeistungBis(Calendar rechnungsdatum){
		return getLeistungsdatum(rechnungsdatum, leistungBisTag, leistungBisMonat);
	}
	
	/**
	 * The day is set to 1 before the month shift so that a 31st cannot roll into the following
	 * month; month values past December move into the next year through Calendar's lenient
	 * handling. Example: tag 31 in a 30-day month gives the 30th.
	 */
	private Calendar getLeistungsdatum(Calendar rechnungsdatum, int tag, int monat){
		if(rechnungsdatum == null)return null;
		if(tag <=0 || tag > 31)return null;
		
		
		Calendar d = Calendar.getInstance();
		d.setTimeInMillis(rechnungsdatum.getTimeInMillis());
		int monatR = rechnungsdatum.get(Calendar.MONTH);
		d.set(Calendar.DAY_OF_MONTH, 1);
		d.set(Calendar.MONTH, monatR + monat);
		int  tagMax = d.getActualMaximum(Calendar.DAY_OF_MONTH);
		if(tag > tagMax)tag = tagMax;
		d.set(Calendar.DAY_OF_MONTH, tag);
		return d;
	}
	
	/**
	 * Example: a last date in January gives February with monateAuslassen 0 and April with 2, and
	 * tagImMonat 31 in February becomes its last day. The time of day is copied from
	 * letzterTermin.
	 */
	public Calendar getNaechstenTermin(Calendar letzterTermin){
		if(letzterTermin == null)return null;
		int calcMonat  = letzterTermin.get(Calendar.MONTH);
		calcMonat += monateAuslassen + 1; // +1 weil der Monat des letzten termins berücksichtigt ist
		
		Calendar next = Calendar.getInstance();
		next.setTimeInMillis(letzterTermin.getTimeInMillis());
		next.set(Calendar.DAY_OF_MONTH, 1);
		next.set(Calendar.MONTH, calcMonat);
		int tageImMonat  = next.getActualMaximum(Calendar.DAY_OF_MONTH);
		int tageNeu = tagImMonat;
		if(tagImMonat > tageImMonat)tageNeu = tageImMonat;
		next.set(Calendar.DAY_OF_MONTH, tageNeu);
		
		if(ende != null){
			if(next.getTimeInMillis() > ende.getTimeInMillis()){
				// Rechnung ist abgelaufen
				return null;
			}
		}
		
		return next;
	}
	
	/**
	 * The service dates are checked against naechste, so with naechste null both are null and that
	 * check passes.
	 */
	public boolean isGueltig(){
		if(idDokument <=0)return false;
		if(tagImMonat <=0 || tagImMonat > 31)return false;
		// Wenn von oder bis gesetzt ist muss beides gesetzt sein
		if( this.getLeistungVon(naechste) == null && this.getLeistungBis(naechste) != null)return false;
		if(monateAuslassen < 0 || monateAuslassen >100 )return false;
		return true;
	}
	
	/**
	 * The date counts as due once today plus tageImVoraus days lies strictly after the next date
	 * computed from letzte; the stored naechste is not consulted.
	 */
	public boolean isFaelligkeitErreicht(int tageImVoraus){
		Calendar termin = CalendarFunctions.modifyDate(Calendar.getInstance(), tageImVoraus, Calendar.DATE);
		// Returns false if the subscription has ended or letzte is null, since the next date is
		// then null.
		Calendar naechsterTermin = getNaechstenTermin(letzte);
		if(naechsterTermin == null)return false;
		if(termin.getTimeInMillis() > naechsterTermin.getTimeInMillis()){
			return true;
		}
		return false;
	}
	
	/**
	 * 
	 * @param aboIds
	 * @return Null, wenn aboIds null ist
	 */
	public static ArrayList<RWObjekt> erstelleRechnungenAusAbo(ArrayList<Integer> aboIds){
		if(aboIds == null)return null;
		
		ArrayList<RWObjekt> neueRechnungen = new ArrayList<RWObjekt>();
		
		// Verhalten bei nicht-Fälligkeit kann drei Werte annehmen
		// -1 => Es wurde noch nicht nachgefragt
		// 0 => Nicht-Fällige Rechnungen sollen ignoriert werden
		// 1 => Nicht-Fällige Rechnungen sollen trotzdem erstellt werden
		int verhaltenBeiNichtfaelligkeit = -1;
		
		// Ids that load no row are skipped. The question appears at most once per call, and its
		// answer applies to every later schedule that is not yet due.
		for(int aboId : aboIds){
			AboRechnung abo = AboRechnung.loadById(aboId);
			if(abo == null)continue;
			
			boolean faellig = abo.isFaelligkeitErreicht(0);
			
			if(faellig == false){
				if(verhaltenBeiNichtfaelligkeit == -1){
					// Negativer wert => noch nicht festgelgt
					boolean trotzdemAnlegen  = Message.yesNo("Der Fälligkeitstermin für eine oder mehrere Aborechnung(en) ist noch nicht erreicht.\n"
							+ "Diese Rechnung(en) trotzdem anlegen?");
					if(trotzdemAnlegen)verhaltenBeiNichtfaelligkeit=1;
					else verhaltenBeiNichtfaelligkeit = 0;
				}
				if(verhaltenBeiNichtfaelligkeit == 0){
					continue;
				}
			}
			
			RWObjekt rwoNeu = abo.generiereRechnung();
			if(rwoNeu != null)neueRechnungen.add(rwoNeu);
		}
		
		return neueRechnungen;
	}

	/**
	 * The new invoice is saved before the schedule moves on, and the schedule is saved afterwards,
	 * so each successful call advances letzte by one period and a repeated call bills the
	 * following one.
	 */
	private RWObjekt generiereRechnung(){
		
		RWObjekt rwoOriginal = RWObjekt.loadById(this.idDokument);
		if(rwoOriginal == null)return null;
		if (isGueltig() == false)return null;
		
		
		Calendar naechsterTermin = this.getNaechstenTermin(this.letzte);
		if(naechsterTermin == null)return null;
		
		RWObjekt rwoNeu = GeneratorFunktionen.kopiereObjekt(rwoOriginal, 0);
		// Zahlungsziel folgt dem Rechnungsdatum
		if(rwoNeu.datumZahlungsZiel != null){
			// The gap is measured before datum is overwritten below; for example, a 14-day term
			// puts the new payment date 14 days after naechsterTermin.
			int tageZahlungszeit = CalendarFunctions.calcDifferenceOfDays(rwoNeu.datum, rwoNeu.datumZahlungsZiel);
			rwoNeu.datumZahlungsZiel = CalendarFunctions.modifyDate(naechsterTermin, tageZahlungszeit, Calendar.DAY_OF_MONTH);
		}
		rwoNeu.datum = naechsterTermin;
		// Service dates are based on the stored naechste, not on naechsterTermin, so the two agree
		// only if naechste was kept in step with letzte.
		rwoNeu.datumLeistungVon = this.getLeistungVon(this.naechste);
		rwoNeu.datumLeistungBis = this.getLeistungBis(this.naechste);

		rwoNeu.save();
		
		this.letzte = naechsterTermin;
		this.naechste = this.getNaechstenTermin(this.letzte);
		this.save();
		
		return rwoNeu;
	}
}
