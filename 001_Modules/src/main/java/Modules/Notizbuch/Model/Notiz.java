package Modules.Notizbuch.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBWrite;
import Control.Main;

/**
 * Ein Eintrag im Notizbuch (Tabelle N_NOTIZBUCH).
 */
public class Notiz {
   public static final String DB = "N_NOTIZBUCH";

   /** Typ der Notizbuch-Eintraege (Spalte TYP) */
   public static final int typ = 0;

   public int id;
   /**
    * Starts as an empty string, not null.
    */
   public String titel = new String();
   public String text = new String();

   /**
    * Vor dem ersten Zugriff aufrufen: Eintraege ohne Typ erhalten den Typ des Notizbuchs,
    * damit sie von der Suche nach TYP gefunden werden.
    */
   public static void init(){
      DBAccess dba = Main.getDBDataAccess();
      // Changes only rows without a type, so repeated calls change nothing more.
      dba.exec("UPDATE "+DB+" SET TYP="+typ+" WHERE TYP IS NULL");
   }

   public static Notiz loadById(int id){
      DBAccess dba = Main.getDBDataAccess();
      dba.exec("SELECT * FROM "+DB+" WHERE ID="+id);
      // null when no row has this ID.
      if (!dba.next()) return null;

      Notiz n = new Notiz();
      n.id = dba.resInt("ID");
      n.titel = dba.resString("TITEL");
      n.text = dba.resString("TEXT");
      return n;
   }

   /**
    * Speichert die Notiz; eine neue Notiz erhaelt dabei ihre ID.
    */
   public void save(){
      DBWrite w = new DBWrite(id, DB);
      w.add("TYP", typ);
      w.add("TITEL", titel);
      w.add("TEXT", text);
      // The returned ID is kept, so later saves pass it to DBWrite.
      id = w.save();
   }
}
