/*
 * Persists employees in the table named by DB and loads them back through one query-to-object
 * mapper, which loadById, loadAlle and toString(int) all use. The stored NAME is a copy of the
 * linked contact's person data, taken by updateName. save calls updateName before every write, so
 * loadAlle's ordering by NAME reflects each contact's data as of that employee's last save.
 */
package Modules.Personal.Mitarbeiter.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBWrite;
import Control.Main;

import Modules.Kontakte.Control.KontaktFunktionen;
import Modules.Kontakte.Model.Kontakt;
import Modules.Kontakte.Model.Person;

import Tools.Dialoge.SchnellAuswahlDialog;
import Tools.gt;

import java.util.ArrayList;
import java.util.Calendar;

public class Mitarbeiter
{
	public static final String DB = "DP_MITARBEITER";

	public static final String IDENT_VAR_DATEN = "Mitarbeiter";

	public int id;
	public int idKontakt;
	public String beruf;
	public String nr;
	public String kuerzel;
	public Calendar eintrittsDatum;
	public Calendar austrittsDatum;

	public boolean aktiv = true;

	public String bemerkungen;

	public String name;

	private Kontakt kontakt;

	public Mitarbeiter()
	{
	}

	public void save()
	{
		// If the contact or its person data cannot be loaded, name keeps its previous value, and
		// that value is what gets written.
		updateName();
		DBWrite q = new DBWrite(id, DB);
		q.add("ID_KONTAKT", idKontakt, true);
		q.add("NAME", name);
		q.add("AKTIV", aktiv);
		q.add("NR", nr);
		q.add("KUERZEL", kuerzel);
		q.add("BERUF", beruf);
		q.add("D_EINTRITT", eintrittsDatum);
		q.add("D_AUSTRITT", austrittsDatum);
		q.add("BEMERKUNGEN", bemerkungen);
		// Keeping the id returned by DBWrite.save makes a later save write under that id.
		id = q.save();
	}

	public static Mitarbeiter loadById(int id)
	{
		String sql = "SELECT * FROM " + DB + " WHERE ID=" + id;
		try
		{
			// When no row matches, the list is empty and get(0) throws, so the catch returns null;
			// query errors also yield null.
			return loadByQuery(sql).get(0);
		} catch (Exception e)
		{
			return null;
		}
	}

	private static ArrayList<Mitarbeiter> loadByQuery(String s)
	{
		// Reads through getDBDataAccess, whereas Abwesenheit reads through getDBAccess.
		DBAccess dba = Main.getDBDataAccess();
		dba.exec(s);
		ArrayList<Mitarbeiter> liste = new ArrayList<>();
		while (dba.next())
		{
			Mitarbeiter m = new Mitarbeiter();
			m.id = dba.resInt("ID");
			m.nr = dba.resString("NR");
			m.name = dba.resString("NAME");
			m.idKontakt = dba.resInt("ID_KONTAKT");
			m.aktiv = dba.resBoolean("AKTIV");
			m.kuerzel = dba.resString("KUERZEL");
			m.eintrittsDatum = dba.resCalendar("D_EINTRITT");
			m.austrittsDatum = dba.resCalendar("D_AUSTRITT");
			m.beruf = dba.resString("BERUF");
			m.bemerkungen = dba.resString("BEMERKUNGEN");
			liste.add(m);
		}
		return liste;
	}

	public static ArrayList<Mitarbeiter> loadAlle()
	{
		return loadByQuery("SELECT * FROM " + DB + " ORDER BY NAME ASC");
	}

	public void updateName()
	{
		Kontakt k = KontaktFunktionen.loadKontaktById(idKontakt);
		if (k != null)
		{
			Person p = k.loadPersonendaten();
			if (p != null)
				name = gt.addString(p.name, ", ", p.vorname);
		}
	}

	public Kontakt getKontakt()
	{
		// The contact is cached on first access, so changing idKontakt afterwards does not reload
		// it.
		if (kontakt == null)
			kontakt = KontaktFunktionen.loadKontaktById(idKontakt);
		return kontakt;
	}

	public void delete()
	{
		DBAccess.deleteById(DB, id);
	}

	public static int i = 0;

	@Override
	public String toString()
	{
		if (name != null)
			return name;
		else
			return "Name unbekannt";
	}

	/**
	 * An unknown id yields an empty string, while a loaded employee with no name yields "Name
	 * unbekannt".
	 */
	public static String toString(int idMitarbeiter)
	{
		Mitarbeiter m = loadById(idMitarbeiter);
		if (m == null)
			return new String();
		return m.toString();
	}

	public static Mitarbeiter schnellAuswahlDialog(String titel)
	{
		// Offers every stored employee, including inactive ones, because loadAlle does not filter
		// on AKTIV.
		SchnellAuswahlDialog d = new SchnellAuswahlDialog(titel, loadAlle());
		Object sel = d.getSelectedObject();
		// Any selection that is not a Mitarbeiter, including null, results in null.
		if (sel instanceof Mitarbeiter)
			return (Mitarbeiter) sel;
		return null;
	}
}
