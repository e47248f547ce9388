/*
 * Reads staff entries with name, phone and mail from R_BEARBEITER, either one by id or all sorted
 * by name; loadByQuery maps each row to a new instance.
 */
package Modules.Rechnungswesen.Model;

import Control.DBAccess.DBAccess;
import Control.Main;

import java.util.ArrayList;

public class Bearbeiter {

	public int id;
	public String name;
	public String telefon;
	public String mail;
	
	public static final String DB = "R_BEARBEITER";
	
	/**
	 * Has no body, so changes to an instance are not written to the database.
	 */
	public void save(){
	}
	
	/**
	 * Returns null when no row matches or when any exception occurs.
	 */
	public static Bearbeiter loadBearbeiter(int id){
		try{
			String s = "SELECT * FROM " + DB + " WHERE ID=" + id;
			return loadByQuery(s).get(0);
		}catch (Exception e ){
			return null;
		}
	}
	
	public static ArrayList<Bearbeiter> loadAlleBearbeiter(){
		return loadByQuery("SELECT * FROM " + DB + " ORDER BY NAME ASC");
	}
	
	private static ArrayList<Bearbeiter> loadByQuery(String s){
		DBAccess dba = Main.getDBDataAccess();
		dba.exec(s);
		ArrayList<Bearbeiter> liste = new ArrayList<Bearbeiter>();
		while (dba.next()){
			Bearbeiter b = new Bearbeiter();
			b.id = dba.resInt("ID");
			b.name = dba.resString("NAME");
			b.telefon = dba.resString("TEL");
			b.mail = dba.resString("MAIL");
			liste.add(b);
		}
		return liste;
	}
	
	/**
	 * The text form is the name alone.
	 */
	@Override
	public String toString(){
		return name;
	}

}
