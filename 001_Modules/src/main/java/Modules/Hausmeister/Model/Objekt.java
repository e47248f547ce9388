/*
 * Maps rows of R_HM_OBJEKTE, a property with address, owner, two contact persons and a type from
 * combo data, and gathers the properties and open tasks needed to plan a tour. Loaders pass SQL to
 * loadByQuery(), which maps each row. The tour loaders first collect object ids from open tasks in
 * Arbeit's table, load those objects, then fill each object's tourArbeiten through
 * Arbeit.loadOffeneArbeitenByObjekt(). delete() also removes the files and gallery entries stored
 * under IDENT_ARCHIV for the object, and the other methods format names, addresses and contacts
 * for lists, invoices and HTML.
 */
package Modules.Hausmeister.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBWrite;
import Control.Main;

import Model.AbstractModel;
import Model.ComboItem;

import Modules.Kontakte.Control.KontaktFunktionen;
import Modules.Kontakte.Model.Kontakt;

import Tools.Calendar.CalendarFunctions;
import Tools.ComboData.ComboData;
import Tools.DBRead;
import Tools.Pakete.DateiArchiv.FileArchive;
import Tools.Pakete.Galerie.GalerieFkt;
import Tools.TC.TCDatabase;
import Tools.TC.TCHtmlInfo;
import Tools.TC.TCString;
import Tools.ToolClass;
import Tools.gt;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class Objekt extends AbstractModel {
	public static final String DB = "R_HM_OBJEKTE";
	
	public static final String IDENT_COMBO_OBJEKTART = "ObjektArt";
	public static final String IDENT_ARCHIV = "Objektverwaltung";

	public int idEigentuemer;
	public int idAnsprechpartner1;
	public int idAnsprechpartner2;
	public int idObjektart;
	
	public String nr;
	public String bezeichnung;
	public String strasse;
	public String plz;
	public String ort;
	public String bemerkungen;
	
	/**
	 * Filled only by the two tour loaders; stays null for objects loaded any other way.
	 */
	private ArrayList<Arbeit> tourArbeiten;
	
	/**
	 * Returns and stores the id from DBWrite.save(), so callers can use it right after a first
	 * save.
	 */
	public int save() {
		DBWrite b = new DBWrite(id, DB);
		b.add("ID_EIGENTUEMER", idEigentuemer, true);
		
		b.add("ID_ANSPRECHPARTNER1", idAnsprechpartner1, true);
		b.add("ID_ANSPRECHPARTNER2", idAnsprechpartner2, true);
		b.add("ID_OBJEKTART", idObjektart);
		b.add("NR", nr);
		b.add("BEZEICHNUNG", bezeichnung);
		b.add("STRASSE", strasse);
		b.add("PLZ", plz);
		b.add("ORT", ort);
		b.add("BEMERKUNGEN", bemerkungen);
		id = b.save();
		return id;
	}
	public static ArrayList<Objekt> loadByIdKontaktEigentuemer(int idEigentuemer) {
		String s = "SELECT * FROM " + DB + " WHERE ID_EIGENTUEMER="+idEigentuemer;
		return loadByQuery(s);
	}
	/**
	 * Only the first row for the owner; null when none exists, as get(0) on the empty list throws.
	 */
	public static Objekt loadByIdKontaktEigentuemerEinzel(int idEigentuemer) {
		String s = "SELECT FIRST 1 * FROM " + DB + " WHERE ID_EIGENTUEMER="+idEigentuemer;
		try {
			return loadByQuery(s).get(0);
		} catch (Exception e) {
			return null;
		}
	}
	/**
	 * One ComboItem per object, with its id and its toString() text as label.
	 */
	public static ArrayList<ComboItem> loadAlleInComboItem() {
		ArrayList<ComboItem> list = new ArrayList<ComboItem>();
		for (Objekt o : loadAlle()) {
			list.add(new ComboItem(o.id, o.toString()));
		}
		return list;
	}
	public static ArrayList<Objekt> loadAlle() {
		String s = "SELECT * FROM " + DB;
		return loadByQuery(s);
	}
	public ArrayList<Arbeit> getTourArbeiten() {
		return tourArbeiten;
	}
	/**
	 * Objects are picked by any open task with VON on or after tourbeginn, but the attached list
	 * applies the stricter binding-date rule, so an object whose only open tasks are binding ones
	 * dated later gets an empty tourArbeiten.
	 */
	public static ArrayList<Objekt> loadFuerTourRelevante(Calendar tourbeginn) {
		
		String s = "SELECT DISTINCT(ID_OBJEKT) FROM " + Arbeit.DB +
					" WHERE VON>='" + CalendarFunctions.getSQLDate(tourbeginn) + "' AND ERLEDIGT IS NULL";
		
		DBAccess dba = Main.getDBDataAccess();
		dba.exec(s);
			
		ArrayList<Integer> objektIds = new ArrayList<Integer>();
		while (dba.next()) {
			objektIds.add(dba.resInt("ID_OBJEKT"));	
		}
		
		// ohne offene Arbeiten "IN (NULL)", denn "IN ()" ist kein gueltiges SQL
		String ids = ToolClass.arrayListToString(objektIds, ",", true);
		s = "SELECT * FROM " + Objekt.DB + " WHERE ID IN (" +
				(ids == null || ids.isEmpty() ? "NULL" : ids) + ")";
		
		ArrayList<Objekt> objekte = loadByQuery(s);
		for (Objekt o : objekte) {
			o.tourArbeiten = Arbeit.loadOffeneArbeitenByObjekt(o.id, tourbeginn);
		}
		return objekte;
	}
	/**
	 * Same selection as loadFuerTourRelevante(), but returns each object paired with its open-task
	 * list and also sets tourArbeiten.
	 */
	public static HashMap<Objekt,ArrayList<Arbeit>> loadFuerTourRelevanteMap(Calendar tourbeginn) {
		
		String s = "SELECT DISTINCT(ID_OBJEKT) FROM " + Arbeit.DB +
					" WHERE VON>='" + CalendarFunctions.getSQLDate(tourbeginn) + "' AND ERLEDIGT IS NULL";
		
		DBAccess dba = Main.getDBDataAccess();
		dba.exec(s);
			
		ArrayList<Integer> objektIds = new ArrayList<Integer>();
		while (dba.next()) {
			objektIds.add(dba.resInt("ID_OBJEKT"));	
		}
		
		// ohne offene Arbeiten "IN (NULL)", denn "IN ()" ist kein gueltiges SQL
		String ids = ToolClass.arrayListToString(objektIds, ",", true);
		s = "SELECT * FROM " + Objekt.DB + " WHERE ID IN (" +
				(ids == null || ids.isEmpty() ? "NULL" : ids) + ")";
		
		ArrayList<Objekt> objekte = loadByQuery(s);
		HashMap<Objekt,ArrayList<Arbeit>> map = new HashMap<Objekt,ArrayList<Arbeit>>();
		for (Objekt o : objekte) {
			ArrayList<Arbeit> arbeiten = Arbeit.loadOffeneArbeitenByObjekt(o.id, tourbeginn);
			o.tourArbeiten = arbeiten;
			map.put(o, arbeiten);
		}
		return map;
	}
	/**
	 * An id of 0 or below returns null without a query; a missing row also gives null.
	 */
	public static Objekt loadById(int id) {
		if (id <= 0) return null;
		try {
			String s = "SELECT * FROM " + DB + " WHERE ID=" + id;
			return loadByQuery(s).get(0);
		} catch (Exception e) {
			return null;
		}		
	}
	/**
	 * Objects referenced by the positions of document idDok, selected through an IN subquery on
	 * R_POSITIONEN.
	 */
	public static ArrayList<Objekt> loadByIdRWObjekt(int idDok) {
		DBRead r = new DBRead(DB);
		String sub = "SELECT DISTINCT(ID_OBJEKT) FROM R_POSITIONEN " +
						"WHERE ID_DOKUMENT=" + idDok;
		r.addIn("ID", sub, false);
		return loadByQuery(r.getQueryFull());
	}
	/**
	 * Uses the same data connection as the tour loaders; an empty result gives an empty list.
	 */
	private static ArrayList<Objekt> loadByQuery(String s) {
		DBAccess dba = Main.getDBDataAccess();
		dba.exec(s);
		ArrayList<Objekt> liste = new ArrayList<Objekt>();
		while (dba.next()) {
			Objekt o = new Objekt();
			o.id = dba.resInt("ID");
			o.nr = dba.resString("NR");
			
			o.idEigentuemer = dba.resInt("ID_EIGENTUEMER");
			o.idAnsprechpartner1 = dba.resInt("ID_ANSPRECHPARTNER1");
			o.idAnsprechpartner2 = dba.resInt("ID_ANSPRECHPARTNER2");
			
			o.idObjektart = dba.resInt("ID_OBJEKTART");
			
			o.bezeichnung = dba.resString("BEZEICHNUNG");
			o.strasse = dba.resString("STRASSE");
			o.plz = dba.resString("PLZ");
			o.ort = dba.resString("ORT");
			
			o.bemerkungen = dba.resString("BEMERKUNGEN");
			
			liste.add(o);
		}
		return liste;
	}
	/**
	 * Removes the row, then the archive files and gallery entries kept under IDENT_ARCHIV for this
	 * id, and resets id to 0.
	 */
	public void delete() {
		TCDatabase.deleteById(DB, id);
		FileArchive.deleteByIdent(id, IDENT_ARCHIV);
		GalerieFkt.deleteByIdent(id, IDENT_ARCHIV);
		id = 0;
	}
	public String getObjektArt(boolean allowNull) {
		return getObjektArtById(idObjektart, allowNull);
	}
	public static String getObjektArtById(int id, boolean allowNull) {
		return ComboData.loadStringById(id, allowNull);
	}
	/**
	 * Falls back from bezeichnung to the object type text, then to an empty string.
	 */
	public String getName() {
		if (bezeichnung != null && !bezeichnung.isEmpty()) return bezeichnung;
		if (idObjektart > 0) return getObjektArt(false);
		return "";
	}
	public String getStrasse() {
		return strasse;
	}
	/**
	 * Builds the invoice block: an "Objekt-Nr." line only when nr is set, then name and street
	 * lines, with PLZ and Ort last and no trailing line break.
	 */
	public String getStringFuerRechung() {
		TCString s = new TCString();
		if (!TCString.isEmpty(nr)) s.addLn("Objekt-Nr. " + nr);
		s.addLn(getName());
		s.addLn((getStrasse()));
		String plzOrt = TCString.connectStrings(plz, " " , ort, null);
		s.add(plzOrt);
		return s.toString();
	}
	/**
	 * Puts bezeichnung first, with street, place and number in parentheses when those exist; if
	 * every part is blank the label is "(unbenanntes Objekt)".
	 */
	public String toString() {
		String ret = gt.addString(strasse, ", ", ort);
		ret = gt.addString(ret, ", Objekt-Nr. ",this.nr);
		if (bezeichnung != null && !bezeichnung.isEmpty()) {
			if (ret != null && !ret.isEmpty()) ret = bezeichnung + " (" + ret + ")";
			else ret = bezeichnung;
		}
		if (ret == null || ret.trim().isEmpty()) ret= "(unbenanntes Objekt)";			
		return ret;
	}
	public String getHTMLBezeichnung() {
		TCHtmlInfo h = new TCHtmlInfo(3);
		h.addTitle(bezeichnung);
		h.addText(gt.addString(strasse, ", ", ort));
		return h.getText();
	}
	/**
	 * When street, PLZ and place are all empty strings the trimmed result is empty and the
	 * toString() label is used instead.
	 */
	public String getGoogleLocation() {
		String s = this.strasse + " " + this.plz + " " + this.ort;
		s = s.trim();
		if (s.isEmpty()) return this.toString(); 
		return s;
	}
	public static String getBezeichnung(int id) {
		Objekt o = loadById(id);
		if (o == null) return "";
		return o.toString();
	}
	/**
	 * The two contacts are separated by a newline, and trim() drops it when one contact is
	 * missing, e.g. only contact 2 gives just its name and address.
	 */
	public String getAnsprechpartnerInklAnschrift() {
		StringBuilder b = new StringBuilder();
		Kontakt k = KontaktFunktionen.loadKontaktById(idAnsprechpartner1);
		if (k != null) {
			b.append(k.getNameUndAnschrift());
		}
		b.append("\n");
		k = KontaktFunktionen.loadKontaktById(idAnsprechpartner2);
		if (k != null) {
			b.append(k.getNameUndAnschrift());
		}
		return b.toString().trim();	
	}
	/**
	 * Same layout as getAnsprechpartnerInklAnschrift(), with full names only.
	 */
	public String getAnsprechpartnerNamen() {
		StringBuilder b = new StringBuilder();
		Kontakt k = KontaktFunktionen.loadKontaktById(idAnsprechpartner1);
		if (k != null) {
			b.append(k.getVollenName());
		}
		b.append("\n");
		k = KontaktFunktionen.loadKontaktById(idAnsprechpartner2);
		if (k != null) {
			b.append(k.getVollenName());
		}
		return b.toString().trim();	
	}
}
