/*
 * Models a contact's postal address stored as one row of KONTAKT_ADRESSEN. Static loaders run SQL
 * through the shared database access from Main and map each row into an Adresse, while save writes
 * every field back and takes over the resulting id. The formatting methods build single-line,
 * multi-line and HTML text from the same fields, and the multi-line form adds the country only
 * when it is not the default one. Two search methods return contact ids instead of addresses.
 */
package Modules.Kontakte.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBQueryConstructor;
import Control.Main;

import Modules.Kontakte.Control.KontaktFunktionen;
import Modules.Rechnungswesen.Control.ContactString;

import Tools.SearchQueryConstructor;

import java.util.ArrayList;

import system.tools.TString;

public class Adresse {
	
	/**
	 * Overwritten by save with the id from the query constructor, and loadAdresseById treats
	 * values of zero or below as no record.
	 */
	public int id;
	public int id_kontakt;
	public String bezeichnung = new String();
	public String nameAbweichend = new String();
	public String strasse = new String();
	public String plz = new String();
	public String ort  = new String();
	public String land  = new String();
	public String postfach = new String();
	public String region = new String();
	/**
	 * Unlike the other text fields, zusatz has no initializer and stays null until it is set or
	 * loaded.
	 */
	public String zusatz;

	public boolean save(){
		
		DBAccess dba = Main.getDBDataAccess();
		
		DBQueryConstructor dbq = new DBQueryConstructor();
		dbq.prepareQuery("KONTAKT_ADRESSEN", id);
		dbq.addValue("id_kontakt", id_kontakt);
		dbq.addValue("name_abweichend", nameAbweichend);
		dbq.addValue("bezeichnung", bezeichnung);
		dbq.addValue("strasse", strasse);
		dbq.addValue("plz", plz);
		dbq.addValue("ort", ort);
		dbq.addValue("land", land);
		dbq.addValue("region", region);
		dbq.addValue("postfach", postfach);
		dbq.addValue("ZUSATZ", zusatz);
		dbq.endQuery();
		
		dba.execSql(dbq);
		
		// Taking the id back means a newly inserted address keeps its key, so a later save goes to
		// the same row.
		id = dbq.getId();
		
		// Success is judged only by a positive id after execution.
		if (id > 0){
			return true;
		}else return false;
	}
	
	/**
	 * Prüft, ob die Adressfelder leer sind
	 * @return
	 */
	public boolean isEmpty(){
		// Only street, postcode, city, country, region and zusatz are passed, so bezeichnung,
		// nameAbweichend and postfach do not affect the result.
		return TString.isEmptyMulti(true, new String[]{strasse, plz, ort, land, region, zusatz});
	}

	/**
	 * Maps each result row of the given SQL to a new Adresse, reading ZUSATZ in the same case save
	 * writes it, and returns an empty list when nothing matches.
	 */
	private static ArrayList<Adresse> loadAdresseByQuery(String query){
		DBAccess dba = Main.getDBDataAccess();
		
		dba.setSqlStmt(query);
		dba.execSql();
		
		ArrayList<Adresse> adressListe = new ArrayList<Adresse>();
		while(dba.next()){
			Adresse a = new Adresse();
			
			a.id = dba.resInt("id");
			a.id_kontakt = dba.resInt("id_kontakt");
			a.bezeichnung = dba.resString("bezeichnung");
			a.nameAbweichend = dba.resString("name_abweichend");
			a.strasse = dba.resString("strasse");
			a.plz = dba.resString("plz");
			a.ort = dba.resString("ort");
			a.land = dba.resString("land");
			a.region = dba.resString("region");
			a.postfach = dba.resString("postfach");
			a.zusatz = dba.resString("ZUSATZ");
			
			adressListe.add(a);
		}
		return adressListe;
	}
	
	public static void deleteAdresseById(int id) {
		DBAccess dba = Main.getDBDataAccess();
		dba.setSqlStmt("DELETE FROM KONTAKT_ADRESSEN WHERE id=" + id);
		dba.execSql();
	}
	
	public static Adresse loadAdresseById(int id){
		// Non-positive ids return null without querying the database.
		if(id<=0) return null;
		
		ArrayList<Adresse> adressListe = loadAdresseByQuery("SELECT * FROM KONTAKT_ADRESSEN WHERE id=" + id);
		// Only the first row is used if the query yields several.
		if(adressListe.size()>0) return adressListe.get(0);
		return null;
	}
	
	/**
	 * Lädt mehrere Adressen nach Kontakt Id
	 * @param kontaktId
	 * @return
	 */
	public static ArrayList<Adresse> loadAdressenByKontaktId(int kontaktId){
		return loadAdresseByQuery("SELECT * FROM KONTAKT_ADRESSEN WHERE id_kontakt=" + kontaktId);
	}
	
	/**
	 * Liefert einen String mit den mehrzeiligen Adressen der Liste zurück
	 * @param list
	 * @return
	 */
	public static String adressListToString(ArrayList<Adresse> list){
		// A null or empty list gives null rather than an empty string.
		if(list==null)return null;
		if(list.isEmpty())return null;
		
		StringBuilder b = new StringBuilder();
		for(Adresse a:list){
			b.append(a.getStringMehrzeilig());
			// A blank line separates addresses, and the final trim drops the trailing separator.
			b.append("\n\n");
		}
		return b.toString().trim();
	}
	
	/**
	 * Joins nameAbweichend, zusatz, postfach, street and then postcode and city separated by a
	 * space; country and bezeichnung are not included.
	 */
	public String getString(String trenner){
		String s = new String();
		s = TString.concat(s, trenner, nameAbweichend, null);
		s = TString.concat(s, trenner, zusatz, null);
		s = TString.concat(s, trenner, postfach, null);
		s = TString.concat(s, trenner, strasse, null);
		String plzOrt = TString.concat(plz, " ", ort, null);
		s = TString.concat(s, trenner, plzOrt, null);
		
		return s;
	}
	/**
	 * Liefert einen mehrzeiligen String vom Objekt
	 * @return
	 */		
	public String getStringMehrzeilig(){
		return getStringMehrzeilig(null);
	}


	/**
	 * The contact person goes between zusatz and postfach; the no-argument overload passes null.
	 */
	public String getStringMehrzeilig(String kontaktperson){
		String trenner = "\n";
		String s = new String();

		s = TString.concat(s, trenner, zusatz, null);
		s = TString.concat(s, trenner, kontaktperson, null);
		s = TString.concat(s, trenner, postfach, null);
		s = TString.concat(s, trenner, strasse, null);
		String plzOrt = TString.concat(plz, " ", ort, null);
		s = TString.concat(s, trenner, plzOrt, null);
		
		// The country line is added only when land is non-empty and differs, ignoring case, from
		// the default country.
		if(!isDefaultLand()){
			s = s + trenner + land;
		}		
		if(s != null)s = s.trim();
		return s;
	}
	
	/**
	 * Returns the distinct contact ids whose postcode or city matches the same search string, or
	 * null for null or empty input, which callers must tell apart from an empty result list.
	 */
	public static ArrayList<Integer> sucheKontakteNachPlzUndOrt(String suchString){
		if(suchString==null) return null;
		if(suchString.isEmpty())return null;
		
		SearchQueryConstructor s = new SearchQueryConstructor("KONTAKT_ADRESSEN");
		s.add("plz", "LIKE", suchString);
		s.add("ort", "LIKE", suchString);
		
		DBAccess dba = Main.getDBDataAccess();
		// Set to OR so that a match in either plz or ort is enough.
		s.connection = "OR";
		dba.execSql(s.getStandardQuery("DISTINCT(id_kontakt)"));
		ArrayList<Integer> liste = new ArrayList<Integer>();
		
		while (dba.next()){			
			int id_kontakt = dba.resInt("id_kontakt");
			liste.add(id_kontakt);
		}		
		return liste;
	}
	
	public static ArrayList<Integer> sucheKontakteNachRegion(String suchString){
		if(suchString==null) return null;
		if(suchString.isEmpty())return null;
		
		SearchQueryConstructor s = new SearchQueryConstructor("KONTAKT_ADRESSEN");
		// Only the region column is searched, so the query constructor's default connection is
		// left unchanged.
		s.add("region", "LIKE", suchString);
		
		DBAccess dba = Main.getDBDataAccess();
		dba.execSql(s.getStandardQuery("DISTINCT(id_kontakt)"));
		ArrayList<Integer> liste = new ArrayList<Integer>();
		
		while (dba.next()){			
			int id_kontakt = dba.resInt("id_kontakt");
			liste.add(id_kontakt);
		}		
		return liste;
	}
	
	public String getStringEinzeilig(){
		return getString(", ");
	}
	
	/**
	 * Zerlegt einen String in Name und Hausnummer
	 * @return String[2], 0 = Name, 1 = Hausnummer
	 */
	public String[] splitStrasseHausNr(){
		String[] ret = new String[2];
		if(TString.isEmpty(strasse))return ret;
		
		// The trimmed street is written back to the field, so calling this method changes the
		// object.
		strasse = strasse.trim();
		int pos = strasse.lastIndexOf(" ");
		ret[0] = strasse;
		// Splits at the last space only when the following token starts with a digit, e.g.
		// "Hauptstraße 12a" gives ["Hauptstraße", "12a"], while "Am Markt" stays whole with null
		// as the number.
		if(pos>0){
			String nr = strasse.substring(pos).trim();
			char c = nr.charAt(0);
			if(Character.isDigit(c)){
				ret[1] = nr;
				ret[0] = strasse.substring(0, pos).trim();
			}
		}
		return ret;
	}

	@Override
	public String toString(){
		String s =  getStringEinzeilig();
		// A label wraps the single-line text, e.g. bezeichnung "Lager" gives "Lager (...)".
		if(!bezeichnung.isEmpty()) s = bezeichnung + " (" + s + ")";
		return s;
	}
	
	public String getStringMehrzeiligHTML(){
		
		String s = getStringMehrzeilig();
		if(s!=null) s = s.replace("\n", "<br>");
		return s;
	}

	/**
	 * Prüft ob die Adresse im Standardland liegt
	 * @return
	 */
	public boolean isDefaultLand() {
		// A missing or empty country counts as the default country.
		if(land==null) return true;
		if(land.isEmpty())return true;
		if(land.equalsIgnoreCase(KontaktFunktionen.getDefaultCountry()))return true;
		return false;
	}
	
	/**
	 * Liefert den zweistelligen ISO CODE zurück
	 * @return
	 */
	public String getIso2Code(){
		return ContactString.getIso2Code(this.land);
	}

	/**
	 * Liefert den dreistelligen ISO CODE zurück
	 * @return
	 */
	public String getIso3Code(){
		return ContactString.getIso3Code(this.land);
	}
	
	public String getDeutschePostAddressTyp(){
		
		// Returns POBOX when "Postfach" appears in strasse or zusatz, ignoring case; the postfach
		// field itself is not checked.
		if(TString.containsIgnoreCase(this.strasse, "Postfach") || TString.containsIgnoreCase(this.zusatz, "Postfach")){
			return "POBOX"; //$NON-NLS-1$
		}else{
			return "HOUSE"; //$NON-NLS-1$
		}
	}
	
}//class
