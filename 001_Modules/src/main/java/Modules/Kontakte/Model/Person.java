/*
 * Represents a person stored in KONTAKT_PERSON and linked to a contact through id_kontakt. Loaders
 * build SQL text and map rows through loadPersonenByQuery, and save writes the fields through
 * DBQueryConstructor and takes the row id back. Contact fields are loaded lazily into
 * kontaktFelder by loadKontaktFelder, and the text and HTML formatters read that cache. The
 * remaining string methods combine salutation, title, first name, surname, position, department
 * and birthday with different separators. parseName goes the other way, splitting a free-text name
 * into first name and surname.
 */
package Modules.Kontakte.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBQueryConstructor;
import Control.Main;

import Modules.Kontakte.Control.KontaktFunktionen;

import Tools.Calendar.CalendarFunctions;
import Tools.SearchQueryConstructor;
import Tools.TC.TCHtmlInfo;
import Tools.TC.TCString;
import Tools.gt;

import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.JComboBox;

public class Person {
	
	/**
	 * Has the same value 3 as ANREDE_FAMILIE.
	 */
	public static final int IMPORT_ANREDE_FIRMA = 3;
	public static final int ANREDE_HERR = 1;
	public static final int ANREDE_FRAU = 2;
	public static final int ANREDE_FAMILIE = 3;
	
	public int id;
	public int id_kontakt;
	public int anrede;
	public int geschlecht;
	public String titel = new String();
	public String name = new String();
	public String vorname = new String();
	public String abteilung = new String();
	public String position = new String();
	public Calendar geburtsdatum;
	public ArrayList<KontaktFeld> kontaktFelder;
	
	/**
	 * Only the two name parts count; a person with just a title, department or fields is still
	 * empty.
	 */
	public boolean isEmpty()
	{
		if(this.name.isEmpty() && this.vorname.isEmpty())
			return true;
		else
			return false;
	}
	
	/**
	 * Only stamps this person's id onto the field; the field is neither added to kontaktFelder nor
	 * saved. If this person is unsaved, its id is 0.
	 */
	public void addKontaktFeld(KontaktFeld kf)
	{
		if(kf==null)
			return;
		kf.id_person = this.id;
	}
	
	/**
	 * An unknown code gives an empty string, which getStringVollerNameMitAnrede then trims away.
	 */
	public static String getAnredeAlsString(int idAnrede)
	{
		if(idAnrede==Person.ANREDE_HERR)
			return "Herr";
		else if(idAnrede==Person.ANREDE_FRAU)
			return "Frau";
		else if(idAnrede==Person.ANREDE_FAMILIE)
			return "Familie";
		return new String();		
	}
	
	public String getAnredeAlsString() {
		return Person.getAnredeAlsString(this.anrede);
	}
	
	/**
	 * Returns the row id and also stores it in this.id, so later saves update the same row.
	 */
	public int save()
	{
		DBAccess dba = Main.getDBDataAccess();
		DBQueryConstructor dbq = new DBQueryConstructor();
		dbq.prepareQuery("KONTAKT_PERSON", this.id);	
	    dbq.addValue("id_kontakt", this.id_kontakt);
	    dbq.addValue("anrede",this.anrede);
		dbq.addValue("titel",this.titel);
		dbq.addValue("name", this.name);
		dbq.addValue("vorname", this.vorname);
	    dbq.addValue("abteilung", this.abteilung);
		// The position field uses the column posi, and loadPersonenByQuery reads that same column.
		dbq.addValue("posi", this.position);
		dbq.addValue("geburtsdatum", this.geburtsdatum);
		dbq.endQuery();
		dba.execSql(dbq);
		this.id =  dbq.getId();
		return this.id;
	}
	
	private static ArrayList<Person> loadPersonenByQuery(String query)
	{
		DBAccess dba = Main.getDBDataAccess();		
		dba.setSqlStmt(query);
		dba.execSql();
		ArrayList<Person> personListe = new ArrayList<Person>();
		while(dba.next())
		{
			Person p = new Person();
			p.id = dba.resInt("id");
			p.id_kontakt = dba.resInt("id_kontakt");
			p.anrede = dba.resInt("anrede");
			p.titel = dba.resString("titel");
			p.name = dba.resString("name");	
			p.vorname = dba.resString("vorname");
			p.abteilung = dba.resString("abteilung");
			p.position = dba.resString("posi");
			p.geburtsdatum = dba.resCalendar("geburtsdatum");
			personListe.add(p);
		}
		return personListe;
	}
	
	/**
	 * If the person or its contact cannot be loaded, the method returns without deleting anything,
	 * not even the person row.
	 */
	public static void deletePersonById(int id)
	{
		Person p = Person.loadPersonById(id);
		if(p==null)
			return;
		Kontakt k = KontaktFunktionen.loadKontaktById(p.id_kontakt);
		if(k==null)
			return;
		// person contacts are deleted together with the person
		if(k.typ == Kontakt.TYP_PERSON)
			k.delete();
		DBAccess dba = Main.getDBDataAccess();
		dba.setSqlStmt("DELETE FROM KONTAKT_PERSON WHERE id=" + id);
		dba.execSql();
	}
	
	public static void deletePersonenByIds(ArrayList<Integer> ids)
	{
		for (int id: ids)
		{
			deletePersonById(id);		
		}
	}
	
	public static ArrayList<Person> loadPersonenByName(String name, String vorname, int notKontaktId)
	{
		// Returns null when both are null or empty; a single null is searched as an empty string.
		if(name==null && vorname==null) return null;
		if(name==null) name = "";
		if(vorname==null) vorname = "";
		if(name.isEmpty() && vorname.isEmpty()) return null;
		SearchQueryConstructor q = new SearchQueryConstructor("KONTAKT_PERSON");
		q.add("NAME", "LIKE", name);
		q.add("VORNAME", "LIKE", vorname);
		// Leaves out persons belonging to the contact notKontaktId.
		q.add("ID_KONTAKT", "<>", notKontaktId);
		return loadPersonenByQuery(q.getStandardQuery());
	}
	
	public static ArrayList<Person> loadKontaktPersonenByKontaktId(int kontaktId)
	{
		return Person.loadPersonenByQuery("SELECT * FROM KONTAKT_PERSON WHERE id_kontakt=" + kontaktId);
	}
	
	/**
	 * When a contact has several persons, the first row returned is used.
	 */
	public static Person loadPersonByKontaktId(int kontaktId)
	{
		ArrayList<Person> personen = Person.loadPersonenByQuery("SELECT * FROM KONTAKT_PERSON WHERE id_kontakt=" + kontaktId);
		if(personen==null)
			return null;
		else if(personen.size() >0)
			return personen.get(0);
		else return null;
	}

	public static Person loadPersonById(int id) {
		if(id<=0)	return null;
		ArrayList<Person> personListe = Person.loadPersonenByQuery("SELECT * FROM KONTAKT_PERSON WHERE id=" + id);
		if(personListe.size()>0)
			return personListe.get(0);
		else return null;		
	}
	
	/**
	 * The cache is filled on first use or when reloading is forced. It holds the contact-level
	 * fields of id_kontakt (those with no id_person), not fields stamped with this person's id.
	 */
	public ArrayList<KontaktFeld> loadKontaktFelder(boolean neuLadenErzwingen)
	{
		if(this.kontaktFelder==null || neuLadenErzwingen)
			this.kontaktFelder = KontaktFeld.loadKontaktFelderByKontaktId(this.id_kontakt);
		return this.kontaktFelder;
	}
	
	public void loadGeburtstage(Calendar von, Calendar bis)
	{
		
	}
	
	@Override
	public String toString()
	{
		return getStringVollerName();
	}
	
	public static void fillTitelComboBox(JComboBox cb)
	{
		KontaktFunktionen.fillComboBox(cb, "KONTAKT_PERSON", "titel");
	}
	
	/**
	 * The counter is decremented before the check, so at most maximaleAnzahl entries are joined.
	 * For example, with 2 the third field makes it return; with 0 or less it returns an empty
	 * string.
	 */
	public String getStringKontaktFelder(int maximaleAnzahl, boolean neuLadenErzwingen, String trenner, boolean mitBemerkungen)
	{
		this.loadKontaktFelder(neuLadenErzwingen);
		String s = new String();
		if(this.kontaktFelder!=null)
		{
			for (KontaktFeld f: kontaktFelder)
			{
				--maximaleAnzahl;
				if(maximaleAnzahl<0) return s;
				String kontaktString = gt.addString(f.getLabelString()," ", f.wert);
				if(mitBemerkungen) kontaktString = gt.addString(kontaktString," - ", f.bemerkungen); 
				s = gt.addString(s, trenner, kontaktString);
			}
			return s;
		}
		else
			return s;
	}
	
	public TCHtmlInfo getHTMLKontaktFelder()
	{
		TCHtmlInfo html = new TCHtmlInfo(3);
		this.loadKontaktFelder(false);
		if(this.kontaktFelder!=null)
		{
			for (KontaktFeld f: kontaktFelder)
			{
				// Each field becomes one line in the form built by KontaktFeld.toString.
				html.addTextLn(f.toString());
			}
			return html;
		}
		else
			return html;
	}
	
	public String getString(String trenner)
	{
		String s = getStringVollerNameMitAnrede();
		s = gt.addString(s, trenner, position);
		s = gt.addString(s, trenner, abteilung);
		// The birthday is added behind the separator with the prefix "Geb.: ".
		s = gt.addString(s, trenner + "Geb.: ", CalendarFunctions.getStringYY(geburtsdatum));
		return s;
	}
	
	public String getStringEinzeilig()
	{
		return getString(", ");	
	}
	
	public String getStringMehrzeilig()
	{
		return getString("\n");	
	}
	
	public String getStringMehrzeiligHTML()
	{
		return getString("<br>");	
	}
	
	public String getStringVollerNameMitAnrede()
	{
		String s = this.getAnredeAlsString() +  " " + getStringVollerName();
		// trim removes the leading space left when the salutation is empty.
		return s.trim();
	}
	
	public String getStringVollerName()
	{
		TCString s = new TCString();
		s.add(null, titel, " ");
		s.add(null, vorname, " ");
		s.add(null, name, null);
		return s.toString();
	}
	
	public String getXName(boolean nachnameZuerst, boolean inklAnrede)
	{
		TCString vn = new TCString();
		if(inklAnrede) vn.add(null,this.getAnredeAlsString(), " ");
		vn.add(null, this.titel, " ");
		vn.add(this.vorname);
		if(nachnameZuerst)
			return TCString.connectStrings(this.name, ", ", vn.toString(), "");
		else
			return TCString.connectStrings(vn.toString(), " ", this.name, "");		
	}
	
	// splits a full name at spaces; the last (or first) part becomes the surname
	public void parseName(String nameString, boolean vornameZuerst)
	{
		if(nameString==null)
			return;
		nameString = nameString.trim();
		// Example: "Anna Maria Muster" with vornameZuerst true gives vorname "Anna Maria" and name
		// "Muster"; with false it gives name "Anna" and vorname "Maria Muster".
		String parts[] = nameString.split(" ");
		// A single word, or an empty string after trimming, sets only name, and vorname keeps its
		// earlier value.
		if(parts.length==1)
			this.name = parts[0];
		else if(parts.length > 1)
		{
			if(vornameZuerst)
			{
				StringBuilder vn = new StringBuilder();
				for(int i=0;i<parts.length-1;i++)
					vn.append(parts[i] + " ");
				this.vorname = vn.toString().trim();
				this.name = parts[parts.length-1];
			}
			else
			{
				StringBuilder vn = new StringBuilder();
				for(int i=1;i<parts.length;i++)
					vn.append(parts[i] + " ");
				this.vorname = vn.toString().trim();
				this.name = parts[0];
			}
		}
	}
}
