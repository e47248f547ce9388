package Modules.Kontakte.Control;

import Control.DBAccess.Config;
import Control.DBAccess.DBAccess;
import Control.DBAccess.DBWrite;
import Control.Main;

import Model.ComboItem;

import Modules.Kontakte.GUI.KontaktDialog;
import Modules.Kontakte.GUI.NeuerKontaktDialog;
import Modules.Kontakte.Model.Firma;
import Modules.Kontakte.Model.Kontakt;
import Modules.Kontakte.Model.Person;

import Tools.DBRead;
import Tools.Dialoge.SchnellAuswahlDialog;
import Tools.Pakete.PluginSystem.PluginDialog;
import Tools.TC.TCDatabase;
import Tools.TC.TCMsg;
import Tools.TC.TCString;
import Tools.VariableDatenfelder.VariableDatenFelderFunktionen;

import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import system.tools.TList;
import system.tools.TString;

public class KontaktFunktionen {  
  
  private static String defaultCountry;
  private static final String IDENT_DEFAULT_COUNTRY = "defaultCountry";
    
  //Ressource
  public static final String HILFE_KONTAKTE = "Hilfe Kontakte.pdf";
  public static final String HILFE_KONTAKTE_EINGABE = "Hilfe Kontakte-Eingabe.pdf";
  public static final String RES_PFAD = "Modules/Kontakte/GUI/KontakteStrings";
  

  //Tabellen
  public static final String DB_KONTAKTE = "KONTAKT_HAUPT";
  public static final String DB_ADRESSEN = "KONTAKT_ADRESSEN";
  public static final String DB_KONTAKTFELDER = "KONTAKT_KONTAKT";
  public static final String DB_BANK = "KONTAKT_BANK";
  public static final String DB_COMBOS = "KONTAKT_COMBOS";
  public static final String DB_PERSON = "KONTAKT_PERSON";
  public static final String DB_FIRMA = "KONTAKT_FIRMA";
  public static final String DB_GRUPPEN_ZUORDNUNG = "KONTAKT_GRUPPEN";
  public static final String DB_VERKNUEPFUNGEN = "KONTAKT_VERKNUEPFUNG";
  
  //Views
  public static final String VIEW_GRUPPEN = "KONTAKT_GRUPPEN_VIEW";
  public static final String VIEW_NAMEN = "KONTAKT_NAMEN_VIEW";
  public static final String VIEW_NAMEN_SORTIERT = "KONTAKT_NAMEN_SORT_VIEW";
  public static final String VIEW_KONTAKTE = "KONTAKT_VIEW";
    
  //Var. Daten
  public static final String IDENT_VARIABLE_DATEN = "Kontakte";
    
  
  
  
  public static boolean isVerein(){
    return Main.getProgramDetails().kontaktVerein;
  }
  
  
  
  
  
  
  public static ArrayList<ComboItem> getAlleAnreden(){
    ArrayList<ComboItem> liste = new ArrayList<>();
    
    liste.add(new ComboItem(0, "keine"));
    liste.add(new ComboItem(1, Person.getAnredeAlsString(1)));
    liste.add(new ComboItem(2, Person.getAnredeAlsString(2)));
    liste.add(new ComboItem(3, Person.getAnredeAlsString(3)));
    
    return liste;
    
  }
  
  
  
  
  
  /**
   * Einen Kontakt in der Datenbank speichern.
   * @param k Der Kontakt mit allen Daten (z.B. Adressen).
   */
  public static void saveKontakt(Kontakt k){
    // Uses the contact id to decide insert or update; save() returns the id, which the person,
    // company and variable fields need as a foreign key.
    DBWrite w = new DBWrite(k.id, KontaktFunktionen.DB_KONTAKTE);
    
    w.add("aufnahmedatum", k.aufnahmedatum);
    w.add("bemerkungen", k.bemerkungen);
    w.add("typ", k.typ);
    w.add("STEUERNR", k.steuerNr);    
    w.add("nr", k.nr);
    w.add("nickname", k.nickName);
    w.add("KEINE_MWST", k.keineMwst);
    w.add("UST_ID_NR", k.ustIdNr);
    
    // Must run before the dependent rows are saved, because a new contact only gets its id here.
    k.id = w.save();
    
    if (k.typ == Kontakt.TYP_PERSON){
      if (k.person == null){
        k.person = new Person();        
      }
      
      // The person or company row is linked to the id saved just above.
      k.person.id_kontakt = k.id;
      k.person.save();
    }else if (k.typ == Kontakt.TYP_FIRMA){
      // For companies the company data is reloaded rather than taken from the object, so an
      // existing row is saved again unchanged and a missing one is created empty.
      Firma f = k.loadFirmendaten();
      if (f == null){
        f = new Firma();        
      }
      
      f.id_kontakt = k.id;
      f.save();
    }
    
    VariableDatenFelderFunktionen.saveVariableDaten(k.variableDatenFelder, k.id);
    
  }
  
  
  
  
  //##########################  LOAD ################################  

  private static ArrayList<Kontakt> loadByQuery(String query){
    DBAccess dba = Main.getDBDataAccess();
    dba.setSqlStmt(query);
    dba.execSql();

    ArrayList<Kontakt> kontaktListe = new ArrayList<>();
    // Only the main-table columns are read; addresses, persons and other details are loaded on
    // demand by the Kontakt object.
    while (dba.next() == true){
      Kontakt k = new Kontakt();

      k.id = dba.resInt("id");
      k.aufnahmedatum = dba.resCalendar("aufnahmedatum");
      k.steuerNr = dba.resString("STEUERNR");
      k.bemerkungen = dba.resString("bemerkungen");
      k.typ = dba.resInt("typ");
      k.nr = dba.resString("nr");
      k.nickName = dba.resString("nickname");
      k.keineMwst = dba.resBoolean("KEINE_MWST");
      k.ustIdNr = dba.resString("UST_ID_NR");
      
      kontaktListe.add(k);
    }

    return kontaktListe; 
  } 
  
  /**
   * Einen Kontakt in der Datenbank anhand der ID löschen.
   * @param id ID des Kontaktes.
   */
  public static void deleteKontaktById(int id){
    TCDatabase.deleteById(KontaktFunktionen.DB_KONTAKTE, id);
  }
  
  /**
   * Einen Kontakt mit allen Daten anhand der ID-Firma laden.
   * @param id ID des gesuchten Kontaktes.
   * @return Der gesuchte Kontakt oder null.
   */
  public static Kontakt loadKontaktByIdFirma(int id){
    // Ids of zero or below return null without querying.
    if (id <= 0){
      return null;
    }
    
    Firma f = Firma.loadFirmaById(id);
    if (f == null){
      return null;
    }
    
    return KontaktFunktionen.loadKontaktById(f.id_kontakt);
  }
  
  /**
   * Einen Kontakt mit allen Daten anhand der ID-Person laden.
   * @param id ID des gesuchten Kontaktes.
   * @return Der gesuchte Kontakt oder null.
   */
  public static Kontakt loadKontaktByIdPerson(int id){
    if (id <= 0){
      return null;
    }
    
    Person p = Person.loadPersonById(id);
    if (p == null){
      return null;
    }
    
    return KontaktFunktionen.loadKontaktById(p.id_kontakt);
  }
    
  /**
   * Alle Kontakte in einer Liste als ComboItems erstellen.
   * @param mitNummer TRUE, wenn die Kunden-Nummer mit in die Liste übernommen werden soll (z.B. als Zufügen).
   * @return Die Ergebnis-Liste
   */
  public static ArrayList<ComboItem> loadKontaktListe(boolean mitNummer){
    String sql = "SELECT * FROM " + VIEW_NAMEN_SORTIERT + " ORDER BY NAME ASC";
    return KontaktFunktionen.loadKontaktListe(mitNummer, sql);
  }
  
  private static ArrayList<ComboItem> loadKontaktListe(boolean nrAnzeigen, String sql){
    DBAccess dba = Main.getDBDataAccess();
    dba.exec(sql);
    
    ArrayList<ComboItem> liste = new ArrayList<>();
    while (dba.next() == true){
      int id = dba.resInt("id");
      String nr = dba.resString("nr");
      String name = dba.resString("name");
      String nick = dba.resString("nickname");
      // Nickname and number are appended to the display text, e.g. "Meier - Max (17)".
      if (nick.isEmpty() == false){
        name += " - " + nick;
      }
      
      if (nrAnzeigen == true && nr.isEmpty() == false){
        name += " (" + nr + ")";
      }
      liste.add(new ComboItem(id, name));
    }
    return liste;
  }
  
  /**
   * Alle für einen Artikel auswählbaren Kontakte laden (in Rechnungen vorhanden).
   * @param idArtikel ID des Artikels
   * @return Liste aller Kontakte die für diesen Artikel verwendet wurden.
   */
  public static ArrayList<ComboItem> loadKontakteByArtikel(int idArtikel){
    DBRead r = new DBRead(VIEW_NAMEN_SORTIERT);
    DBRead rIn = new DBRead("R_POSITIONEN_VIEW");    
    rIn.addBedingung("ID_ARTIKEL", "=", idArtikel);
    // Restricts the contact list to ids that appear in invoice positions for this article.
    r.addIn("ID", rIn.getQuery("ID_KONTAKT"), false);
    
    String sql = r.getQueryFull();
    return KontaktFunktionen.loadKontaktListe(true, sql);
  }
  
  
  /**
   * Kontakte mit allen Daten anhand des Nicknames laden.
   * @param nickname Der gesuchte Nickname
   * @return Die gefundenen Kontakte oder null.
   */
  public static ArrayList<Kontakt> loadKontaktByNickname(String nickname){
    if (TString.isEmpty(nickname) == true){
      return null;
    }
    
    // The value is escaped before it is placed inside the quoted SQL literal.
    String s = "SELECT * FROM KONTAKT_HAUPT WHERE NICKNAME='" + TCDatabase.escape(nickname) + "'";
    return loadByQuery(s);
  }
  
  /**
   * Kontakte mit allen Daten anhand der Nummer laden.
   * @param nr Die gesuchte Nummer.
   * @return Die gefundenen Kontakte oder null.
   */
  public static ArrayList<Kontakt> loadKontaktByNr(String nr){
    if (TString.isEmpty(nr) == true){
      return null;
    }
    
    String s = "SELECT * FROM KONTAKT_HAUPT WHERE NR='" + TCDatabase.escape(nr) + "'";
    return loadByQuery(s);
  }
  

  /**
   * Einen Kontakt mit allen Daten anhand der ID laden.
   * @param id id des gesuchten Kontaktes.
   * @return Der gesuchte Kontakt oder null.
   */
  public static Kontakt loadKontaktById(int id){
    if (id <= 0){
      return null;
    }
    
    String s = "SELECT * FROM KONTAKT_HAUPT WHERE id=" + id;
    try{
      // An empty result makes get(0) throw, which is turned into null.
      return loadByQuery(s).get(0);  
    }catch (Exception e){
      return null;
    }
  }
  
  /**
   * Anhand einer Liste von IDs werden die Kontakte geladen.
   * @param idList Liste der IDS.
   * @return Eine Liste der gesuchten Kontakte (oder null, wenn keine ID-Liste übergeben wurde).
   */
  public static ArrayList<Kontakt> loadByIdList(ArrayList<Integer> idList){
    if (idList == null) {
      return null;
    }
    DBRead r = new DBRead(DB_KONTAKTE);
    r.addIn("ID", idList, false);
    return loadByQuery(r.getQueryFull());
  }
  
  
  
  
  
  
  
  /**
   * Hilsmethode: Eine Combobox befüllen mit den Daten einer Spalte.
   * @param cb - Die Combobox, die befüllt werden soll.
   * @param table - Welche Tabelle wird für die Daten herangezogen?
   * @param column - Welche Spalte?
   */
  public static void fillComboBox(JComboBox cb, String table, String column){        
    DBAccess dba = Main.getDBDataAccess();
    // Table and column go straight into the SQL text, so callers must pass fixed identifiers.
    dba.exec("SELECT DISTINCT(" + column + ") FROM " + table + " WHERE " + column + " IS NOT NULL ORDER BY " + column + " ASC");
    
    DefaultComboBoxModel dcm = new DefaultComboBoxModel();
    while (dba.next() == true){
      String titel = dba.resString(column);
      dcm.addElement(titel);
    }
    cb.setModel(dcm);
  }
  
  
  
  public static ArrayList<Kontakt> loadAlleKontakte(){
    return loadByQuery("SELECT * FROM KONTAKT_HAUPT ORDER BY NR ASC");
  } 
  
  
  
  
  
  
  /**
   * Eine neue Kunden-Nummer anlegen, die in der Datenbank noch nicht vorhanden ist.
   * (Fortlaufende Nummer ohne Lücken)
   * @return Die neue Kundennummer
   */
  public static int nrGenerieren(){
    DBAccess dba = Main.getDBDataAccess();
    int i = 0;
    do{
      i++;
      dba.execSql("SELECT FIRST 1 nr FROM " + DB_KONTAKTE + " WHERE nr='" + i + "'");
    }
    while (dba.next() == true);
    return i;
  }
  
  
  
  
  
  
  /**
   * Einen Combobox für die Such-Maske befüllen mit den Identifikatoren für individuelle, benutzerspezifische Sucheinstellungen.
   * @param l Label des Custom-Filters
   * @param cb Combobox des Custom-Filters
   */
  public static void fillCustomSuchCombobox(JLabel l, JComboBox cb){
    // The custom filter is only shown in the "Breeder" program; otherwise label and box are
    // hidden.
    if (Main.getProgramDetails().isProgram("Breeder") == true){
      l.setText("Tier-Status");
      cb.setToolTipText("Auswertung der Felder Eigentümer und Züchter im Tierbestand");
      DefaultComboBoxModel dcm = new DefaultComboBoxModel();
      dcm.addElement(new ComboItem(0, "nicht berücksichtigen"));
      dcm.addElement(new ComboItem(1, "Tierbesitzer"));
      dcm.addElement(new ComboItem(2, "Züchter"));
      dcm.addElement(new ComboItem(3, "besitzt Tiere aus meiner Zucht"));      
      cb.setModel(dcm);
    }else{
      l.setVisible(false);
      cb.setVisible(false);
    }    
  }
  
  
  
  public static String getBriefAnredeString(Kontakt k){
    return getBriefAnredeString(k, null);
  }
    
  /**
   * When a person is passed in, a company contact is addressed as that person; without one,
   * companies get the group salutation.
   */
  public static String getBriefAnredeString(Kontakt k, Person p){
    if (k == null){
      return null;
    }        
    
    String anrede = null;
    if (k.typ == Kontakt.TYP_PERSON || (k.typ == Kontakt.TYP_FIRMA && p != null)){
      if (p == null){
        p = k.loadPersonendaten();            
      }
      if (p != null){
        if (p.anrede == Person.ANREDE_HERR){
          anrede = Config.getOption("SERIENBRIEF_ANREDE_MAENNLICH", false);
        }else if (p.anrede == Person.ANREDE_FRAU){
          anrede = Config.getOption("SERIENBRIEF_ANREDE_WEIBLICH", false);
        }else if (p.anrede == Person.ANREDE_FAMILIE){
          anrede = Config.getOption("SERIENBRIEF_ANREDE_FAMILIE", false);
        }else{
          anrede = Config.getOption("SERIENBRIEF_ANREDE_UNBEKANNT", false);
        }

        // Placeholders in the configured template are replaced by the person's values.
        anrede = anrede.replace("<<TITEL>>", p.titel);
        anrede = anrede.replace("<<NAME>>", p.name);
        anrede = anrede.replace("<<VORNAME>>", p.vorname);
        anrede = anrede.replace("<<ANREDE>>", p.getAnredeAlsString());
      }

    }else if (k.typ == Kontakt.TYP_FIRMA){
      anrede = Config.getOption("SERIENBRIEF_ANREDE_GRUPPE", true);
    }
    return anrede;    
  }

  
  
  /**
   * Über Combobox einen Kontakt auswählen oder neu anlegen.
   * @param titel Titel der Auswahl-Combobox
   * @return Die ID des ausgewählten oder NEU angelegten Kontaktes. 0, wenn der Dialog abgebrochen wurde.
   */
  public static int schnellAuswahlDialog(String titel){
    SchnellAuswahlDialog d = new SchnellAuswahlDialog(titel, KontaktFunktionen.loadKontaktListe(true), true, true);
    
    // A newly created contact is saved first, so its id exists before the detail dialog opens; if
    // that dialog reports no update, 0 is returned while the new contact stays saved.
    if (d.isNeuAnlegen() == true){
      //Es soll ein neuer Kontakt angelegt werden.
      NeuerKontaktDialog dNeu = new NeuerKontaktDialog();
      Kontakt k = dNeu.getNeuenKontakt();
      if (k == null){
        return 0;
      }
      k.save(false);
      
      boolean upd = PluginDialog.open(null, KontaktDialog.class, k, true, null, true);
      if (upd == true){
        return k.id;
      }      
      
    }else{
      Object sel = d.getSelected();
      if (sel instanceof ComboItem){
        return ((ComboItem)sel).id;
      }
    }
    return 0;
  }
  
  
  
  
  
  
  
  
  /**
   * The configured value is cached after the first read; "Deutschland" is used while nothing is
   * configured.
   */
  public static String getDefaultCountry(){
    if (defaultCountry == null){
      defaultCountry = Config.getOption(IDENT_DEFAULT_COUNTRY, true);
    }
    if (defaultCountry == null){
      return "Deutschland";
    }
    return defaultCountry;    
  }
  
  public static void setDefaultCountry(String s){
    defaultCountry = s;
    Config.setOption(IDENT_DEFAULT_COUNTRY, defaultCountry);
  }
  
  public static ArrayList<Kontakt> loadByString(String s){
    if (s == null){
      return null;
    }

    
    // Separators become spaces, so parts are then split on single spaces.
    s = TCString.replaceMulti(s, ", ; - ! + - & : ", " ");    
    s = TString.removeMultipleSpaces(s);    
    s = s.trim();
    
    // Search text shorter than 3 characters, and parts of a single character, are ignored; if no
    // part is left, null is returned.
    if (s.length() < 3){
      return null;
    }
    
    DBRead r = new DBRead(VIEW_KONTAKTE);

    boolean bedingung = false;
    for (String part : s.split(" ")){
      part = part.trim();
      if (part.length() > 1){
        // Every part must appear in the name, so more words narrow the result.
        r.addContaining("NAME", part);
        bedingung = true;
      }
    }
    
    if (bedingung == false){
      return null;
    }

    DBAccess dba = Main.getDBDataAccess();
    dba.exec(r.getQuery("ID"));
    
    ArrayList<Integer> idList = new ArrayList<>();    
    while (dba.next()){
      idList.add(dba.resInt("ID"));
    }
    if (idList.isEmpty()){
      return null;
    }

    return KontaktFunktionen.loadByIdList(idList);
  }  
  
  
  /**
   * Ein oder mehrere Kontakte unter Restriktionen für den Datenschutz löschen.
   * (Sofern dass in der GoDB so vorgesehen ist!)
   * @param idList Liste der zu löschenden Kontakte 
   * @return TRUE, wenn die Kontakte gelöscht wurden (also in der Selektierten Liste keine Kontakte sind, die nur archiviert werden können).
   */
  public static boolean safeDelete(ArrayList<Integer> idList){
    if (TList.isEmpty(idList) == true){
      return false;
    }
    
    int anzFakt = 0;
    // Invoice documents are only checked when the program has accounting.
    if (Main.getProgramDetails().hatRechnungswesen() == true){
      //Wieviele Kontakte, die in der Liste selektiert wurden, sind in Faktura-Dokumenten enthalten?
      DBAccess dba = Main.getDBDataAccess();

      DBRead r = new DBRead("R_DOKUMENTE");
      // The split IN form is used, so long id lists can be handled.
      r.addInSplit("ID_KONTAKT", idList, false);

      String sql = r.getQuery("COUNT( DISTINCT(ID_KONTAKT) ) AS ANZAHL");
      dba.exec(sql);
      if (dba.next() == true){
        anzFakt = dba.resInt("ANZAHL");
      }
    }
    
    if (anzFakt > 0){
      String titel = "Kontakte löschen";
      String msg = "Zu " + anzFakt + " Kontakten sind Faktura-Dokumente (Rechnungen usw.) vorhanden.\n" 
                   + "Das Löschen dieser Kontakte ist nicht zulässig (GoDB-Richtlinie).";
      TCMsg.info(titel, msg);

      DBRead rSub = new DBRead("R_DOKUMENTE");
      rSub.addInSplit("ID_KONTAKT", idList, false);
      String subquery = "SELECT DISTINCT(ID_KONTAKT)  FROM R_DOKUMENTE " + rSub.getBedingungInklWhere();

      DBRead rDel = new DBRead();
      rDel.addInSplit("ID", idList, false);                 
      // Deletes only the selected contacts that have no document in R_DOKUMENTE; the others stay.
      rDel.addNotIn("ID", subquery, false);
      
      String del = "DELETE FROM " + DB_KONTAKTE + " " + rDel.getBedingungInklWhere();
      DBAccess.execSQL(del);
    }else{
      TCDatabase.deleteByIdList(DB_KONTAKTE, idList);
    }
    return true;
  }
  
  
}
