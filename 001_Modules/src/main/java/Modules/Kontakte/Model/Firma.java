/*
 * Represents the company data of a contact as a row of KONTAKT_FIRMA. Static loaders map query
 * rows to Firma objects by id, by contact or by a partial name, and save writes the fields back
 * and takes over the returned id. Deleting a company also deletes its contact when that contact's
 * type is TYP_FIRMA. fillBranchenComboBox fills a Swing combo box with the stored branch values.
 */
package Modules.Kontakte.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBQueryConstructor;
import Control.Main;

import Modules.Kontakte.Control.KontaktFunktionen;

import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.JComboBox;

import system.tools.TString;

public class Firma{

	public int id;
	public int id_kontakt;
	public String name = new String();
	public String branche = new String();
	public String handelsregister = new String();
	/**
	 * Has no initializer, so it stays null unless set or loaded.
	 */
	public Calendar gruendung;
	
	/**
	 * Insert oder Update des Objekts in der DB
	 */
	public void save(){
		
		DBAccess dba = Main.getDBDataAccess();
		
		DBQueryConstructor dbq = new DBQueryConstructor();
		dbq.prepareQuery("KONTAKT_FIRMA", id);
		dbq.addValue("id_kontakt", id_kontakt);
		dbq.addValue("name", name);
		dbq.addValue("branche", branche);
		dbq.addValue("gruendung", gruendung);
		dbq.addValue("handelsregister", handelsregister);		
		dbq.endQuery();
		
		dba.execSql(dbq);
		
		// Takes over the id from the query constructor so that later saves update the same row.
		id = dbq.getId();
	}
	
	private static ArrayList<Firma> loadFirmenByQuery(String query){
		DBAccess dba = Main.getDBDataAccess();
		
		dba.setSqlStmt(query);
		dba.execSql();
		
		ArrayList<Firma> firmaListe = new ArrayList<Firma>();
		while(dba.next()){
			Firma f = new Firma(); 
			
			f.id = dba.resInt("id");
			f.id_kontakt = dba.resInt("id_kontakt");
			f.name = dba.resString("name");
			f.branche = dba.resString("branche");
			f.handelsregister = dba.resString("handelsregister");
			f.gruendung = dba.resCalendar("gruendung");
			firmaListe.add(f);
		}
		return firmaListe;
	}
	
	public static Firma loadFirmaByKontaktId(int idKontakt){
		// Non-positive contact ids return null without a query, and only the first matching row is
		// used.
		if(idKontakt <= 0) return null;
		
		ArrayList<Firma> firmenListe = loadFirmenByQuery("SELECT * FROM KONTAKT_FIRMA WHERE id_kontakt=" + idKontakt);
		
		if(firmenListe.size()>0){
			return firmenListe.get(0);
		}else{
			return null;
		}
	}
	
	public static ArrayList<Firma> loadFirmaByName(String name, int notIdKontakt){
		if(name==null)return null;
		if(name.isEmpty())return null;
		
		// The name is escaped with maskiereString and matched as a substring, and the company of
		// notIdKontakt is excluded, e.g. for finding other contacts with a similar company name.
		String sql = "SELECT * FROM KONTAKT_FIRMA WHERE name LIKE '%" + DBAccess.maskiereString(name) + "%' AND id_kontakt<>" + notIdKontakt;
		return loadFirmenByQuery(sql);
	}
	
	public static Firma loadFirmaById(int id){
		if(id <= 0) return null;
		
		ArrayList<Firma> firmenListe = loadFirmenByQuery("SELECT * FROM KONTAKT_FIRMA WHERE id=" + id);
		
		if(firmenListe.size()>0){
			return firmenListe.get(0);
		}else{
			return null;
		}
	}
	
	public static void deleteFirmaById(int id){
		// The record is loaded first so its contact can be found; an unknown id returns without
		// deleting anything.
		Firma f = loadFirmaById(id);
		if(f==null)return;
		
		// The contact's type decides whether it is removed as well, and the company row is deleted
		// afterwards.
		Kontakt k = KontaktFunktionen.loadKontaktById(f.id_kontakt);
		// Kontakt ist eine Firma und wird mitgelöscht
		if(k.typ == Kontakt.TYP_FIRMA) k.delete();
		
		DBAccess dba = Main.getDBDataAccess();
		dba.setSqlStmt("DELETE FROM KONTAKT_FIRMA WHERE id=" + id);
		dba.execSql();
	}
	
	public static void deleteFirmenByIds(ArrayList<Integer> ids){
		
		// Each id goes through deleteFirmaById, so each one is loaded and its contact checked
		// separately.
		for(int id : ids){
			Firma.deleteFirmaById(id);
		}
	}
	
	/**
	 * With alle null the box shows no selection; otherwise alle is inserted at index 0 and
	 * selected, e.g. as an entry standing for all branches.
	 */
	public static void fillBranchenComboBox(String alle, JComboBox cb){
		KontaktFunktionen.fillComboBox(cb, "KONTAKT_FIRMA", "branche");
		
		if(alle == null){
			cb.setSelectedIndex(-1);
		}else{
			cb.insertItemAt(alle, 0);
			cb.setSelectedIndex(0);
		}
	}
	
	
	
	@Override
	public String toString(){
		return name;
	}
	
	/**
	 * Prüft das gesamte Objekt ob es leer ist.
	 * @return Falls das Objekt leer ist => true
	 */
	public boolean isEmpty() {
		
		// Only the name decides emptiness; branch, register entry and founding date are ignored.
		if(TString.isEmptyMulti(true, new String[]{name})) return true;		
		return false;
	}
	
	
	
}
