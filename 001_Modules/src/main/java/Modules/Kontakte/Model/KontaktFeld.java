/*
 * Represents one contact entry (phone, fax, mobile, mail or web address) stored as a row of
 * KONTAKT_KONTAKT, owned either by a person through id_person or by a contact through id_kontakt.
 * Static loaders build SQL text and pass it to loadKontaktFelderByQuery, which turns each result
 * row into a new instance. The two search methods instead return the distinct ids of the owning
 * contacts or persons. save writes the fields back and keeps the row id it gets back, and the type
 * constants select the icon, the localized label and the mail-specific behaviour.
 */
package Modules.Kontakte.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBWrite;
import Control.Main;

import Modules.Kontakte.Control.KontaktFunktionen;
import Modules.Mail.Model.MailAdresse;

import Tools.DBRead;
import Tools.SearchQueryConstructor;

import java.util.ArrayList;
import java.util.ResourceBundle;

public class KontaktFeld {
	
	/**
	 * Codes stored in the typ column; a value outside 1 to 5 makes getIconPfad and getLabelString
	 * return null.
	 */
	public static final int TYP_TELEFON = 1;
	public static final int TYP_FAX = 2;
	public static final int TYP_MOBIL = 3;
	public static final int TYP_MAIL = 4;
	public static final int TYP_WWW = 5;

	public int id;
	public int id_kontakt;
	public int id_person;
	public int typ;
	public String wert = new String();
	public String bemerkungen = new String();
	
	public KontaktFeld()
	{	
	}
	
	public KontaktFeld(int typ, String wert)
	{
		this.typ=typ;
		this.wert=wert;
	}
	
	/**
	 * Only mail entries are validated, and every other type counts as valid, so a caller can check
	 * a whole field list without filtering it first.
	 */
	public boolean checkMail()
	{
		if(this.typ==TYP_MAIL)
		{
			return checkMail(this.wert);
		}
		return true;
	}
	
	public Kontakt loadKontakt()
	{
		// A positive person reference takes precedence, so the owning contact is reached through
		// the person; only otherwise is id_kontakt used.
		if(this.id_person>0)
			return KontaktFunktionen.loadKontaktByIdPerson(this.id_person);
		else
			return KontaktFunktionen.loadKontaktById(this.id_kontakt);
	}
	
	public static String getIconPfad(int typ)
	{
		String iconString = null;
		if(typ==KontaktFeld.TYP_TELEFON)
			iconString = "/globalicons/telefon.png";
		else if(typ==KontaktFeld.TYP_FAX)
			iconString = "/smpk/drucken.png";
		else if(typ==KontaktFeld.TYP_MOBIL)
			iconString = "/globalicons/mobil.png";
		else if(typ==KontaktFeld.TYP_MAIL)
			iconString = "/globalicons/email.png";
		else if(typ==KontaktFeld.TYP_WWW)
			iconString = "/globalicons/www.png";
		return iconString;	
	}
	
	public static String getLabelString(int typ)
	{
		// The bundle is looked up on every call; the keys below must exist in it or getString
		// throws.
		ResourceBundle res = ResourceBundle.getBundle("Modules/Kontakte/GUI/KontakteStrings");
		if(typ == KontaktFeld.TYP_TELEFON)
		{
			return res.getString("tel");
		}
		else if(typ == KontaktFeld.TYP_FAX)
			return res.getString("fax");
		else if(typ == KontaktFeld.TYP_MOBIL)
			return res.getString("mobil");		
		else if(typ == KontaktFeld.TYP_MAIL)
			return res.getString("mail");
		else if(typ == KontaktFeld.TYP_WWW)
			return res.getString("www");
		else return null;		
	}
	
	public String getLabelString() {
		return getLabelString(this.typ);
	}
	
	public void save() {
		DBAccess dbd = Main.getDBDataAccess();
		DBWrite dbq = new DBWrite(this.id, "KONTAKT_KONTAKT");
		dbq.add("id_person", this.id_person, true);
		dbq.add("id_kontakt", this.id_kontakt);
		dbq.add("wert", this.wert);
		dbq.add("typ", this.typ);
		dbq.add("bemerkungen", this.bemerkungen);
		// The id returned by the write replaces this.id, so a later save of the same object
		// targets the row just written.
		this.id = dbq.save();
	}

	/**
	 * The column names read here must match those written by save; a query with no rows yields an
	 * empty list, never null.
	 */
	private static ArrayList<KontaktFeld> loadKontaktFelderByQuery(String query)
	{
		DBAccess dba = Main.getDBDataAccess();	
		dba.setSqlStmt(query);
		dba.execSql();
		ArrayList<KontaktFeld> KontaktFeldListe = new ArrayList<KontaktFeld>();
		while(dba.next())
		{
			KontaktFeld kf = new KontaktFeld();
			kf.id = dba.resInt("id");
			kf.id_person = dba.resInt("id_person");
			kf.id_kontakt = dba.resInt("id_kontakt");
			kf.typ = dba.resInt("typ");
			kf.wert = dba.resString("wert");
			kf.bemerkungen = dba.resString("bemerkungen");
			KontaktFeldListe.add(kf);
		}
		return KontaktFeldListe;
	}
	
	public static ArrayList<Integer> sucheKontaktNachKontaktFeld(int kontaktFeldTyp, String suchString)
	{
		return sucheNachKontaktFeld(kontaktFeldTyp, suchString, "id_kontakt");
	}
	
	public static ArrayList<Integer> suchePersonNachKontaktFeld(int kontaktFeldTyp, String suchString)
	{
		return sucheNachKontaktFeld(kontaktFeldTyp, suchString, "id_person");
	}
	
	/**
	 * A null or empty search string returns null rather than an empty list, so callers must check
	 * for null. A type of 0 or less searches all types. DISTINCT makes an owner appear once even
	 * when, for example, two of its phone numbers match.
	 */
	private static ArrayList<Integer> sucheNachKontaktFeld(int kontaktFeldTyp, String suchString, String ergebnisColumn)
	{
		if(suchString==null)
			return null;
		else if(suchString.isEmpty())
			return null;
		
		
		SearchQueryConstructor s = new SearchQueryConstructor("KONTAKT_KONTAKT");
		s.add("wert", "LIKE", suchString);
		if(kontaktFeldTyp>0)
			s.add("typ", "=", kontaktFeldTyp);
		DBAccess dba = Main.getDBDataAccess();
		dba.setSqlStmt(s.getStandardQuery("DISTINCT(" + ergebnisColumn+")"));
		dba.execSql();
		ArrayList<Integer> liste = new ArrayList<Integer>();
		while(dba.next())
		{
			// Holds whichever column ergebnisColumn names, so for a person search this is an
			// id_person value.
			int id_kontakt = dba.resInt(ergebnisColumn);
			liste.add(id_kontakt);
		}
		return liste;				
	}
	
	public static void deleteKontaktFeldById(int id)
	{
		DBAccess dba = Main.getDBDataAccess();
		dba.setSqlStmt("DELETE FROM KONTAKT_KONTAKT WHERE id=" + id);
		dba.execSql();
	}
	
	public static ArrayList<KontaktFeld> loadKontaktFelderByPersonId(int personId)
	{
		return  loadKontaktFelderByQuery("SELECT * FROM  KONTAKT_KONTAKT" 
				+ " WHERE id_person=" + personId + " ORDER BY typ, id ASC");
	}
	
	public static ArrayList<KontaktFeld> loadKontaktFelderByTypUndPersonId(int personId, int typ)
	{
		return  loadKontaktFelderByQuery("SELECT * FROM  KONTAKT_KONTAKT" 
				+ " WHERE id_person=" + personId + " AND typ=" + typ + " ORDER BY typ, id ASC");
	}
	
	/**
	 * The id_person IS NULL condition keeps only the contact's own fields and leaves out fields
	 * attached to its persons.
	 */
	public static ArrayList<KontaktFeld> loadKontaktFelderByKontaktId(int kontaktId)
	{
		return  loadKontaktFelderByQuery("SELECT * FROM  KONTAKT_KONTAKT" 
				+ " WHERE id_kontakt=" + kontaktId + " AND id_person IS NULL ORDER BY typ, id ASC");
	}
	
	/**
	 * A non-positive id returns an empty list without a query; phone and mobile entries are
	 * combined and sorted by their value.
	 */
	public static ArrayList<KontaktFeld> loadKontaktFelderTelefonByKontaktId(int kontaktId)
	{
		if(kontaktId <= 0)
			return new ArrayList<KontaktFeld>();
		return  loadKontaktFelderByQuery("SELECT * FROM  KONTAKT_KONTAKT" 
				+ " WHERE typ IN (" + KontaktFeld.TYP_TELEFON + ", " +
				KontaktFeld.TYP_MOBIL +") AND id_kontakt=" + kontaktId + " AND id_person IS NULL ORDER BY wert ASC");
	}
	
	/**
	 * Fetches the mail entries of many contacts in one query; there is no id_person condition, so
	 * fields attached to those contacts' persons are included.
	 */
	public static ArrayList<KontaktFeld> loadMailByKontaktIdList(ArrayList<Integer> idKontaktList)
	{
		DBRead r = new DBRead("KONTAKT_KONTAKT");
		r.addBedingung("TYP", "=", KontaktFeld.TYP_MAIL);
		r.addInSplit("ID_KONTAKT", idKontaktList, false);
		String sql = r.getQueryFull();
		return loadKontaktFelderByQuery(sql);
	}
	
	public static ArrayList<KontaktFeld> loadKontaktFelderByTypUndKontaktId(int kontaktId, int typ)
	{
		if(kontaktId <= 0)
			return new ArrayList<KontaktFeld>();
		return  loadKontaktFelderByQuery("SELECT * FROM  KONTAKT_KONTAKT" 
				+ " WHERE typ=" + typ + " AND id_kontakt=" + kontaktId + " AND id_person IS NULL ORDER BY wert ASC");
	}
	
	public static ArrayList<KontaktFeld> loadKontaktFelderByTyp(int typ)
	{
		return  loadKontaktFelderByQuery("SELECT * FROM  KONTAKT_KONTAKT" 
				+ " WHERE typ=" + typ + " ORDER BY wert ASC");
	}
	
	/**
	 * Returns null for a non-positive id or when no row matches.
	 */
	public static KontaktFeld loadKontaktFeldById(int id)
	{
		if(id<=0) 
			return null;
		ArrayList<KontaktFeld> kontaktFeldListe = loadKontaktFelderByQuery("SELECT * FROM KONTAKT_KONTAKT" 
				+ " WHERE id=" + id);
		if(kontaktFeldListe.size() > 0)
			return kontaktFeldListe.get(0);
		else
			return null;
	}
	
	/**
	 * Only a mail field yields an address; the given name becomes the display name.
	 */
	public MailAdresse getMailAdresse(String name)
	{
		if(this.typ == KontaktFeld.TYP_MAIL)
			return new MailAdresse(name, this.wert);
		return null;
	}

	@Override
	public String toString() {
		// Produces, for example, "label: 0123 (Büro)", and the parenthesised part is added only
		// when bemerkungen is not empty.
		String s = this.getLabelString() + ": " + wert;
		if(!this.bemerkungen.isEmpty())
			s = s + " (" + this.bemerkungen + ")";
		return s;
	}

	public static boolean checkMail(String mail) {
		return MailAdresse.checkMailAdresse(mail);
	}

}
