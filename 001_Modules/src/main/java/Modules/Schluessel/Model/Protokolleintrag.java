/*
 * Represents one logbook row of the SV_PROTOKOLL table, which records key actions, and maps it to
 * and from the database. Instances come from the static loaders, which all run their SELECT
 * through loadByQuery, or from the factory for a changed return deadline. save fills in the
 * contact, key and clerk names from their own tables before writing the row, and delete removes
 * the row by id. The id field links an object to its row: it starts at 0 and is replaced by the id
 * the write returns.
 */
package Modules.Schluessel.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBWrite;
import Control.Main;

import Model.User;

import Tools.DBRead;
import Tools.TC.TCCal;
import Tools.TC.TCDatabase;
import Tools.TC.TCString;

import java.util.ArrayList;
import java.util.Calendar;

public class Protokolleintrag {
	
	public static final String DB = "SV_PROTOKOLL";
	
	public int id = 0;
	public int id_schluessel = 0; // FK
	public int id_kontakt = 0; // -> Person, FK
	public int id_sachbearbeiter = 0; // -> User, FK
	
	public int aktion = 0;
	public int anzahl = 0;
	public Calendar datum_aktion;
	public Calendar datum_uebergabe;
	public String kontakt_name;
	public String schluessel_name;
	public String bearbeiter_name;
	public String bemerkungen;
	
	public String bez_kontakt_view;
	public String bez_sachbearbeiter_view;
	public String bez_schluessel_view;
	
	
	
	
	
	/**
	 * Copies display names into the row so the log keeps readable text next to the ids. An unknown
	 * contact yields "-", while an unknown key or clerk leaves the previous name in place.
	 * Schluessel.loadById returns null for ids of 0 or below without querying.
	 */
	public void save() {
		
		SchluesselPerson p = SchluesselPerson.loadById(this.id_kontakt);
		if (p != null) this.kontakt_name = p.name;
		else this.kontakt_name = "-";
		
		Schluessel s = Schluessel.loadById(this.id_schluessel);
		if (s != null) {
			// Trim drops the separating space when the extra label is empty: "Haupt" + " " + ""
			// becomes "Haupt".
			this.schluessel_name = s.bezeichnung + " " + s.zusatzbezeichnung;
			this.schluessel_name = this.schluessel_name.trim();
		}
		
		User u = User.loadById(this.id_sachbearbeiter);
		if (u != null) this.bearbeiter_name = u.getName();
		
		DBWrite q = new DBWrite(this.id, Protokolleintrag.DB);
		q.add("ID_SCHLUESSEL", this.id_schluessel);
		q.add("ID_KONTAKT", this.id_kontakt, true);
		q.add("ID_SACHBEARBEITER", this.id_sachbearbeiter);
		q.add("AKTION", this.aktion);
		q.add("ANZAHL", this.anzahl);
		q.add("DATUM_AKTION", this.datum_aktion, true);
		q.add("DATUM_UEBERGABE", this.datum_uebergabe, true);
		q.add("KONTAKT_NAME", this.kontakt_name);
		q.add("SCHLUESSEL_NAME", this.schluessel_name);
		q.add("BEARBEITER_NAME", this.bearbeiter_name);
		q.add("BEMERKUNGEN", this.bemerkungen);
		// Keeping the returned id makes a later save or delete address the same row.
		this.id = q.save();
	}
	
	public void delete() {
		
		TCDatabase.deleteById(DB, this.id);
		// Resetting id detaches the object from the deleted row.
		this.id = 0;
	}
	
	
	//---------------------------------------------------------------------------------------------------
	
	private static ArrayList<Protokolleintrag> loadByQuery(String qs){
		
		DBAccess dba = Main.getDBDataAccess();
		dba.exec(qs);
		
		ArrayList<Protokolleintrag> liste = new ArrayList<Protokolleintrag>();
		
		// Each result row becomes a new entry, so an empty result gives an empty list, not null.
		while (dba.next()) {
			
			Protokolleintrag f = new Protokolleintrag();
			
			f.id = dba.resInt("ID");
			f.id_schluessel = dba.resInt("ID_SCHLUESSEL");
			f.id_kontakt = dba.resInt("ID_KONTAKT");
			f.id_sachbearbeiter = dba.resInt("ID_SACHBEARBEITER");
			
			f.aktion = dba.resInt("AKTION");
			f.anzahl = dba.resInt("ANZAHL");
			f.datum_aktion = dba.resCalendarWithTime("DATUM_AKTION");
			f.datum_uebergabe = dba.resCalendarWithTime("DATUM_UEBERGABE");
			
			f.kontakt_name = dba.resString("KONTAKT_NAME");
			f.schluessel_name = dba.resString("SCHLUESSEL_NAME");
			f.bearbeiter_name = dba.resString("BEARBEITER_NAME");
			f.bemerkungen = dba.resString("BEMERKUNGEN");
			
			liste.add(f);
		}
		
		return liste;
	}
	
	public static Protokolleintrag loadById(int id) {
		
		String qs = "SELECT * FROM " + DB + " WHERE ID=" + id;
		try {
			// With no matching row get(0) throws and the catch returns null; any failure while
			// querying ends the same way.
			return loadByQuery(qs).get(0);
		}
		catch (Exception e) {
			return null;
		}
	}
	
	public static ArrayList<Protokolleintrag> loadAlle(){
		return loadByQuery("SELECT * FROM " + DB);
	}
	
	public static ArrayList<Protokolleintrag> loadByIdSchluessel(int id){
		
		return loadByQuery(
			"SELECT * FROM " + DB + " WHERE ID_SCHLUESSEL = " + id
		);
	}
	
	public static ArrayList<Protokolleintrag> loadByIdBesitzer(int id){
		
		return loadByQuery(
				"SELECT * FROM " + DB + " WHERE ID_KONTAKT = " + id
			);
	}
	
	
	/**
	 * Selects the given contact's entries of one action type whose action date falls on today,
	 * comparing only the date part of DATUM_AKTION. A contact id of 0 or below returns null rather
	 * than an empty list.
	 */
	public static ArrayList<Protokolleintrag> loadFuerSammelQuittung(int idKontakt, int aktionsTyp){
		
		if (idKontakt <= 0) return null;
		
		DBRead r = new DBRead(DB);
		
		r.addBedingung("ID_KONTAKT", "=", idKontakt);
		
		Calendar heute = Calendar.getInstance();
		r.addBedingung("CAST( DATUM_AKTION AS DATE)", "=", TCCal.toStringSQLDate(heute));
		
		r.addBedingung("AKTION", "=", aktionsTyp);
		
		// Aktionen nach Aktion sortieren
		r.setOrderBy("AKTION ASC");
		
		String sql = r.getQueryFull();
		
		return loadByQuery(sql);
	}


	
	//---------------------------------------------------------------------------------------------------
	
	@Override
	public String toString() {
		return "PE" + this.id + ": Aktion=" + this.aktion + " " + TCCal.toString(this.datum_aktion) + " " + this.kontakt_name;
	}
	
	
	/**
	 * Builds an entry for a changed return deadline but does not save it, so the caller has to
	 * call save. The new deadline goes into datum_uebergabe, and the clerk is the logged-in user.
	 * A null deadline is written as "unbefristet": with fristAlt null and a new date, the remark
	 * reads "Rückgabefrist geändert von unbefristet auf " followed by the formatted date.
	 */
	public static Protokolleintrag makeProtokollRueckgabefristAendern(int idSchluessel, int anzahl, int idKontakt,
		Calendar fristAlt, Calendar fristNeu) {
		
		Protokolleintrag prot = new Protokolleintrag();
		
		prot.id_schluessel = idSchluessel;
		prot.id_kontakt = idKontakt;
		prot.anzahl = anzahl;
		prot.datum_aktion = Calendar.getInstance();
		prot.datum_uebergabe = fristNeu;
		prot.id_sachbearbeiter = Main.getUserId();
		// Aktion: Rückgabefrist ändern
		prot.aktion = 0x06;
		
		TCString bem = new TCString();
		bem.add("Rückgabefrist geändert von ");
		
		if(fristAlt == null)
			bem.add("unbefristet");
		else
			bem.add(TCCal.toString(fristAlt));
		
		bem.add(" auf ");
		if(fristNeu == null)
			bem.add("unbefristet");
		else
			bem.add(TCCal.toString(fristNeu));
		
		prot.bemerkungen = bem.toString();
		
		return prot;
	}

}
