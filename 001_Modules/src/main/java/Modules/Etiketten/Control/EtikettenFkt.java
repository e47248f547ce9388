package Modules.Etiketten.Control;

import Control.DBAccess.Config;
import Control.DBAccess.DBAccess;
import Control.DirectoryManager;
import Control.Main;

import Modules.Artikel.Model.Artikel;
import Modules.Etiketten.Model.Etikett;
import Modules.SerialLetter.Control.SerialLetterFunktionen;
import Modules.SerialLetter.Model.Document;

import Tools.TC.TCC;
import Tools.TC.TCFile;
import Tools.TC.TCMsg;

import java.io.File;
import java.io.FileFilter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * Funktionen fuer den Etiketten-Druck.
 * Eine Etiketten-Vorlage (templates/Etiketten/*.odt) enthaelt die Platzhalter eines Etiketts
 * (z.B. &lt;&lt;Empfänger&gt;&gt;) einmal je Etikett auf der Seite. Die Etiketten werden der Reihe
 * nach in die Platzhalter eingetragen; ist die Seite voll, wird eine weitere Seite angefuegt.
 */
public class EtikettenFkt {

   /**
    * Config key for automatically filling in the sender; isAutoAbsenderEintragenEnabled reads it
    * with true as the default when it was never stored.
    */
   private static final String IDENT_AUTO_ABSENDER = "EtikettenAbsenderAuto";
   private static final String VORLAGEN_ORDNER = "Etiketten";
   /** Vorlagen fuer Artikel-Etiketten beginnen mit diesem Namen */
   private static final String PREFIX_ARTIKEL = "Artikel";

   /**
    * The order matters: werte in druckeArtikelEtikett is matched to these names index by index.
    */
   private static final String[] FELDER_ARTIKEL = {"Nr", "EAN", "Bezeichnung", "Hersteller", "Kurzbeschreibung", "VK"};

   public static boolean isAutoAbsenderEintragenEnabled(){
      return Config.getB(IDENT_AUTO_ABSENDER, true);
   }

   public static void setAutoAbsenderEintragen(boolean enabled){
      Config.set(IDENT_AUTO_ABSENDER, enabled);
   }

   /**
    * Liefert die Vorlagen fuer Adress-Etiketten, nach Namen sortiert
    */
   public static File[] loadVorlagen(){
      File dir = new File(DirectoryManager.getTemplateDir(VORLAGEN_ORDNER));
      File[] files = dir.listFiles(new FileFilter(){
         @Override
         public boolean accept(File f){
            if (!f.isFile()) return false;
            // Article label templates share this folder and are kept out of the address list only
            // by this name prefix.
            if (f.getName().startsWith(PREFIX_ARTIKEL)) return false;
            return "odt".equalsIgnoreCase(TCFile.getFileExtension(f.getName()));
         }
      });
      // listFiles returns null when the folder is missing or unreadable, and that null is passed
      // on to the caller.
      if (files != null) Arrays.sort(files);
      return files;
   }

   /**
    * Namen aller gespeicherten Zusammenstellungen
    */
   public static ArrayList<String> loadZusammenstellungsNamen(){
      DBAccess dba = Main.getDBDataAccess();
      dba.exec("SELECT DISTINCT ZUSAMMENSTELLUNG FROM "+Etikett.DB+" WHERE ZUSAMMENSTELLUNG IS NOT NULL ORDER BY ZUSAMMENSTELLUNG");

      ArrayList<String> liste = new ArrayList<String>();
      while (dba.next()){
         String name = dba.resString("ZUSAMMENSTELLUNG");
         // Empty names are left out of the list.
         if (!name.isEmpty()) liste.add(name);
      }
      return liste;
   }

   /**
    * Druckt die Etiketten (jedes in seiner Anzahl) auf die Vorlage
    * @param auslassen die ersten x Etiketten der Vorlage bleiben leer
    */
   public static void druckeAdressEtiketten(ArrayList<Etikett> etiketten, File vorlage, int auslassen){
      Document doc = SerialLetterFunktionen.readDocument(vorlage);
      if (doc == null) return;
      // Must run before the first setzeEtikett: it extracts the template text and adds the first
      // page, which all later placeholder replacements work on.
      if (!seiteAnlegen(doc)) return;

      Etikett leer = new Etikett();
      String[] felder = {leer.getNameFeld1(), leer.getNameFeld2()};

      // Each skipped slot gets empty values, because null becomes "" in setzeWerte. This keeps
      // already used labels on a partly used sheet blank. A value of 0 or less skips nothing.
      for (int i = 0; i < auslassen; i++){
         if (!setzeEtikett(doc, felder, new String[felder.length])) return;
      }

      for (Etikett e : etiketten){
         String[] werte = {e.feld1, e.feld2};
         // Prints anzahl copies of the label; 0 or a negative count prints none.
         for (int i = 0; i < e.anzahl; i++){
            // A failed placement aborts the whole print, and the document is not saved.
            if (!setzeEtikett(doc, new String[]{e.getNameFeld1(), e.getNameFeld2()}, werte)) return;
         }
      }

      doc.serienBriefAbschliessen();
      doc.speichern("Etiketten");
   }

   /**
    * Druckt fuer jeden Artikel der Map (ID => Anzahl) die Anzahl Etiketten auf die Vorlage
    * @param preisArt 0 = immer Bruttopreis, 1 = immer Nettopreis, 2 = so wie hinterlegt
    * @param waehrung wird hinter dem Preis ausgegeben
    */
   public static void druckeArtikelEtikett(HashMap<Integer, Integer> artikelMap, File vorlage, int auslassen, int preisArt, String waehrung){
      if (artikelMap == null || artikelMap.isEmpty()){
         TCMsg.error(null, "Die Etiketten-Zusammenstellung ist leer.");
         return;
      }
      if (vorlage == null){
         TCMsg.error(null, "Keine Vorlage ausgewählt.");
         return;
      }
      Document doc = SerialLetterFunktionen.readDocument(vorlage);
      if (doc == null) return;
      if (!seiteAnlegen(doc)) return;

      for (int i = 0; i < auslassen; i++){
         if (!setzeEtikett(doc, FELDER_ARTIKEL, new String[FELDER_ARTIKEL.length])) return;
      }

      // HashMap gives no order, so labels come out in the map's iteration order, not sorted by ID.
      for (Map.Entry<Integer, Integer> eintrag : artikelMap.entrySet()){
         Artikel a = Artikel.loadById(eintrag.getKey());
         // IDs without a stored article are skipped without a message.
         if (a == null) continue;

         BigDecimal preis;
         if (preisArt == 0)      preis = a.getVK(null, false);
         else if (preisArt == 1) preis = a.getVK(null, true);
         else                    preis = a.verkaufspreis;
         String preisString = TCC.toString(preis, 2, 2);
         // The currency is appended only to an existing price and only when it is not blank, e.g.
         // the price text followed by " EUR".
         if (preis != null && waehrung != null && !waehrung.trim().isEmpty())
            preisString += " " + waehrung.trim();

         // Same order as FELDER_ARTIKEL, because setzeWerte pairs names and values by index.
         String[] werte = {a.artikelnr, a.ean, a.bezeichnung, a.hersteller, a.kurzbeschreibung, preisString};
         for (int i = 0; i < eintrag.getValue(); i++){
            if (!setzeEtikett(doc, FELDER_ARTIKEL, werte)) return;
         }
      }

      doc.serienBriefAbschliessen();
      doc.speichern("Artikel-Etiketten");
   }

   /**
    * Bereitet die Vorlage vor und legt die erste Seite an
    * @return false, wenn die Vorlage keinen verwendbaren Text enthaelt
    */
   private static boolean seiteAnlegen(Document doc){
      doc.extractRelevantText();
      // A null relevantText means the template has no usable text, so nothing is printed.
      if (doc.relevantText == null){
         TCMsg.error("Etiketten drucken", "Die Vorlage enthält keinen verwendbaren Text.");
         return false;
      }
      doc.serienBriefEmpfaengerHinzufuegen();
      return true;
   }

   /**
    * Traegt die Werte in das naechste freie Etikett ein; ist die Seite voll, wird eine neue
    * Seite angefuegt.
    * @return false, wenn die Vorlage keine passenden Platzhalter enthaelt
    */
   private static boolean setzeEtikett(Document doc, String[] felder, String[] werte){
      // First try the next free label on the current page. If nothing was replaced, the page is
      // full: add one page and retry once. If that also fails, the template has no matching
      // placeholders, and giving up here stops pages being added forever.
      if (setzeWerte(doc, felder, werte)) return true;

      doc.serienBriefEmpfaengerHinzufuegen();
      if (setzeWerte(doc, felder, werte)) return true;

      TCMsg.error("Etiketten drucken", "Die Vorlage enthält keine Platzhalter für die Etiketten.");
      return false;
   }

   private static boolean setzeWerte(Document doc, String[] felder, String[] werte){
      boolean gesetzt = false;
      for (int i = 0; i < felder.length; i++){
         // quoteReplacement escapes backslash and dollar, so a value used as a regex replacement
         // string is inserted literally. A null value becomes empty, which clears the slot.
         String wert = werte[i] == null ? "" : Matcher.quoteReplacement(werte[i]);
         // nur das erste Vorkommen ersetzen = das naechste freie Etikett
         if (doc.serienBriefWertSetzen(felder[i], wert, false)) gesetzt = true;
      }
      // True if at least one placeholder was replaced, so a template that holds only some of the
      // fields still counts as filled.
      return gesetzt;
   }
}
