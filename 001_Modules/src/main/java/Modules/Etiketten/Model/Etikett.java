/*
 * Stores address labels in the ETIKETTEN table and groups them into named sets through the
 * ZUSAMMENSTELLUNG column, where NULL and '' both stand for the unnamed set. A single label is
 * built from a contact with setKontakt and written with save. The static methods read, rename,
 * name, delete and normalise whole sets with SQL built from escaped strings. Every loader goes
 * through loadByQuery, which maps each result row to one Etikett.
 */
package Modules.Etiketten.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBWrite;
import Control.Main;

import Modules.Etiketten.Control.EtikettenFkt;
import Modules.Kontakte.Model.Kontakt;
import Modules.Stammdaten.Control.StammdatenFunktionen;

import Tools.TC.TCDatabase;
import Tools.TC.TCString;

import java.util.ArrayList;

public class Etikett {
   public static final String DB = "ETIKETTEN";
   
   /**
    * Type value that getNameFeld1, getNameFeld2 and getAbsenderKlein read as a sender/recipient
    * layout; any other typ is treated as generic fields.
    */
   public static final int TYP_ADRESSE = 0;
   
   /**
    * Database key; save replaces it with the value DBWrite.save returns.
    */
   public int id;
   public int typ;
   /**
    * Name of the set this label belongs to; null or empty means the unnamed set.
    */
   public String zusammenstellung;
   public String feld1;
   public String feld2;
   /**
    * Copy count stored in ANZAHL; new labels start at 1.
    */
   public int anzahl = 1;
   
   /**
    * Overwrites feld1 with the own address from StammdatenFunktionen only when the auto-sender
    * option is on; otherwise feld1 keeps its value.
    */
   public void fillAbsender(){
      if (EtikettenFkt.isAutoAbsenderEintragenEnabled()){
         feld1 = StammdatenFunktionen.getAnschrift();
      }
   }
   
   /**
    * A field counts as empty only when it is null or has zero length, so whitespace such as " "
    * still makes the label non-empty.
    */
   public boolean isEmpty(){
      if (feld1 != null && feld1.isEmpty() == false){
         // Wenn Feld1 nicht leer ist..
         return false;
         
      } else if (feld2 != null && feld2.isEmpty() == false){
         // Wenn Feld2 nicht leer ist..
         return false;
      }  
      return true;
   }
   
   /**
    * Returns null instead of an empty label; a null contact gives null because setKontaktToEtikett
    * returns early and neither field is set.
    */
   public static Etikett setKontakt(Kontakt k, boolean inklAnrede){
      Etikett etikett = new Etikett();
      etikett.setKontaktToEtikett(k, inklAnrede);
      
      if (etikett.isEmpty()) return null;
      return etikett;
   }
   
   /**
    * Recipient text goes to feld2, either the full letter address from getBriefAnschriftVoll(0, 0)
    * or name and address; fillAbsender runs only for a non-null contact.
    */
   public void setKontaktToEtikett(Kontakt k, boolean inklAnrede){
      if (k == null) return;
      
      if (inklAnrede){
         feld2 = k.getBriefAnschriftVoll(0, 0);
      } else {
         feld2 = k.getNameUndAnschrift();
      }
      
      fillAbsender();
   }
   
   public void save(){
      DBWrite b = new DBWrite(id, DB);
      b.add("TYP", typ);
      b.add("FELD1", feld1);
      b.add("FELD2", feld2);
      
      // An empty set name is stored as NULL, the same spelling emptyToNull produces, so the row
      // joins the unnamed set.
      if (zusammenstellung != null && zusammenstellung.isEmpty())
         zusammenstellung = null;
      b.add("ZUSAMMENSTELLUNG", zusammenstellung);
      b.add("ANZAHL", anzahl);
      
      id = b.save();
   }
   
   public static Etikett loadById(int id){
      String s = "SELECT * FROM "+DB+" WHERE ID="+id;
      try{
         // An unknown id gives an empty list and get(0) then throws; the catch turns that, or any
         // other exception, into null.
         return loadByQuery(s).get(0);
      }
      catch (Exception e){
         return null;
      }
   }
   
   public static ArrayList<Etikett> loadByZusammenstellung(String z){
      // A null or empty name selects the unnamed set under both spellings, NULL and '', like
      // PListe.updateTable shows it.
      String s = "SELECT * FROM "+DB+" WHERE ZUSAMMENSTELLUNG";
      if (z == null || z.isEmpty()){
         s += " IS NULL OR ZUSAMMENSTELLUNG=''";
      } else {
         z = TCDatabase.escape(z);
         s += "='"+z+"'";
      }
      
      return loadByQuery(s);
   }
   
   /**
    * Runs the query on the connection from Main.getDBDataAccess and builds one Etikett per row; no
    * rows gives an empty list, not null.
    */
   private static ArrayList<Etikett> loadByQuery(String s) {
      DBAccess dba = Main.getDBDataAccess();
      dba.exec(s);
      
      ArrayList<Etikett> liste = new ArrayList<Etikett>();
      while (dba.next()){
         Etikett e = new Etikett();
         e.id = dba.resInt("ID");
         e.typ = dba.resInt("TYP");
         e.zusammenstellung = dba.resString("ZUSAMMENSTELLUNG");
         e.feld1 = dba.resString("FELD1");
         e.feld2 = dba.resString("FELD2");
         e.anzahl = dba.resInt("ANZAHL");
         
         liste.add(e);
      }
      return liste;
   }
   
   /**
    * Moves only labels whose set name equals oldName exactly; a null argument does nothing, and an
    * empty oldName matches rows stored as '' but not NULL ones.
    */
   public static void renameZusammenstellung(String oldName, String newName){
      if (oldName == null || newName == null) return;
      
      DBAccess dba = Main.getDBDataAccess();
      newName = TCDatabase.escape(newName);
      oldName = TCDatabase.escape(oldName);
      
      String s = "UPDATE "+DB+" SET ZUSAMMENSTELLUNG='"+newName+"' WHERE ZUSAMMENSTELLUNG='"+oldName+"'";
      dba.exec(s);
   }
   
   /**
    * Gives every label of the unnamed set (NULL or '') this name, turning the current unnamed
    * selection into a named set; a null or empty name is ignored.
    */
   public static void saveZusammenstellung(String name){
      if (name == null || name.isEmpty()) return;
      
      DBAccess dba = Main.getDBDataAccess();
      name = TCDatabase.escape(name);
      
      String s = "UPDATE "+DB+" SET ZUSAMMENSTELLUNG='"+name+"' WHERE ZUSAMMENSTELLUNG IS NULL OR ZUSAMMENSTELLUNG=''";
      dba.exec(s);
   }
   
   public static void deleteZusammenstellung(String z){
      DBAccess dba = Main.getDBDataAccess();
      // Only null selects the unnamed set here; an empty string takes the else branch and deletes
      // rows stored as '' only.
      if (z == null) {
         // Sammelauswahl ohne Namen löschen
         dba.exec("DELETE FROM "+DB+" WHERE ZUSAMMENSTELLUNG IS NULL OR ZUSAMMENSTELLUNG=''");  
         
      } else {
         z = TCDatabase.escape(z);
         dba.exec("DELETE FROM "+DB+" WHERE ZUSAMMENSTELLUNG='"+z+"'");
      }
   }
   
   public String getNameFeld1(){
      if (typ == TYP_ADRESSE) return "Absender";
      return "Feld1";
   }
   
   public String getNameFeld2(){
      if (typ == TYP_ADRESSE) return "Empfänger";
      return "Feld2";
   }
   
   /**
    * For TYP_ADRESSE, passes the sender to TCString.replace so line breaks become " - ", e.g.
    * lines "A" and "B" give "A - B"; other types return null.
    */
   public String getAbsenderKlein(){
      String s;
      if (typ == TYP_ADRESSE){
         s = feld1;
         s = TCString.replace(s, "\n", " - ", true, false);
      } else {
         return null;
      }
      return s;
   }
   
   public String toString(){
      return "Etikett: Typ"+typ+" Feld1: "+feld1+" Feld2: "+feld2;
   }

   /**
    * Rewrites '' set names to NULL across the whole table, the same normalisation save applies to
    * one label.
    */
   public static void emptyToNull() {
      DBAccess dba = Main.getDBDataAccess();
      dba.exec("UPDATE "+DB+" SET ZUSAMMENSTELLUNG = NULL WHERE ZUSAMMENSTELLUNG=''");
   }
}
