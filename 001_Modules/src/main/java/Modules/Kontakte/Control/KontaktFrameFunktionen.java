/*
 * Fills a contact-type combo box and exports contact data in two ways: as a sorted, de-duplicated
 * list of e-mail addresses written to a text file, or as one record per contact built through
 * ExportFkt. The record export loads each contact by id through KontaktFunktionen. It then adds
 * firm or person data, filled variable data fields, groups, addresses, contact fields and bank
 * connections as label–value pairs. All methods are static and share no state. Both export methods
 * report success or failure to the user through TCMsg dialogs instead of returning a result.
 */
package Modules.Kontakte.Control;

import Model.ComboItem;

import Modules.ImExport.Control.ExportFkt;
import Modules.Kontakte.Model.Adresse;
import Modules.Kontakte.Model.Bank;
import Modules.Kontakte.Model.Firma;
import Modules.Kontakte.Model.Kontakt;
import Modules.Kontakte.Model.KontaktFeld;
import Modules.Kontakte.Model.Person;

import Tools.TC.TCCal;
import Tools.TC.TCFile;
import Tools.TC.TCMsg;
import Tools.VariableDatenfelder.VariableDatenFelderFunktionen;
import Tools.VariableDatenfelder.VariablesDatenFeld;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.table.DefaultTableModel;

import system.tools.TList;
import system.tools.TString;

public class KontaktFrameFunktionen {
  
  
  public static void fillKontaktArtComboBox(JComboBox c_kontaktart, String alle){
    DefaultComboBoxModel dcm = new DefaultComboBoxModel();
    
    // The item with id 0 carries the caller's "all" label and comes first, so id 0 means no type
    // filter, apart from the types 1 to 5.
    dcm.addElement(new ComboItem(0, alle));

    //Kontaktfeld-Typen 1 bis 5
    addKontaktComboItemToComboBoxModel(dcm, 1);
    addKontaktComboItemToComboBoxModel(dcm, 2);
    addKontaktComboItemToComboBoxModel(dcm, 3);
    addKontaktComboItemToComboBoxModel(dcm, 4);
    addKontaktComboItemToComboBoxModel(dcm, 5);

    c_kontaktart.setModel(dcm);    
  }
  
  
  
  
  
  /**
   * The type number becomes the item id, so the id of the selected item equals the KontaktFeld
   * type.
   */
  private static void addKontaktComboItemToComboBoxModel(DefaultComboBoxModel dcm, int typ){
    dcm.addElement(new ComboItem(typ, KontaktFeld.getLabelString(typ)));
  }
  
  
  
  
  
  
  
  private static void add(DefaultTableModel dlm, String name, String daten){
  }
  
  
  
  
  
  
  public static void exportMailListe(File f, ArrayList<Integer> ids){
    final String titel = "E-Mail-Adressen exportieren";
    // A null or empty result stops here with an error dialog, and no file is written.
    ArrayList<KontaktFeld> liste = KontaktFeld.loadMailByKontaktIdList(ids);
    if (TList.isEmpty(liste) == true){
      TCMsg.error(titel, "Keine E-Mail-Adressen vorhanden.");
      return;
    }
    
    ArrayList<String> mailList = new ArrayList<>();
    for (KontaktFeld kf : liste){
      final String mail = kf.wert;
      if (TString.isEmpty(mail) == false && mailList.contains(mail.trim()) == false){
        mailList.add(mail.trim());
      }
    }
    Collections.sort(mailList);
    
    // CRLF-separated, one address per line.
    String txtList = TList.listToString(mailList, "\r\n", false);
    // The write result chooses the dialog, and the reported count is the number of unique
    // addresses.
    boolean ok = TCFile.writeStringToDisk(f, txtList, null);
    if (ok == true){
      TCMsg.info(titel, "Liste wurde exportiert:\n" + f.getAbsolutePath() + "\n" + mailList.size() + " Einträge");
    }else{
      TCMsg.error(titel, "Liste konnte nicht exportiert werden\n(möglicherweise bestehen keine Schreibrechte für den gewählten Ordner).");
    }
  }
  
  
  
  
  
  
  
  
  /**
   * Ids whose contact cannot be loaded are skipped without a message.
   */
  public static void export(ArrayList<Integer> ids, File file){
    if (ids == null || ids.isEmpty() == true){
      TCMsg.error(null, "Keine Kontakte für den Export verfügbar.");
      return;
    }
    ExportFkt exp = new ExportFkt();
    
    for (int kId : ids){
      Kontakt k = KontaktFunktionen.loadKontaktById(kId);
      if (k == null){
        continue;
      }
      
      // Each exported contact starts with these base fields in the same order.
      exp.add("Nr.", k.nr);
      exp.add("Nickname", k.nickName);
      exp.add("Voller Name", k.getVollenName());
      exp.add("Steuernr.", k.steuerNr);
      exp.add("USt-IdNr.", k.ustIdNr);
      
      // An empty Person is the default, so a firm without contact persons, or a contact of neither
      // type, still gets the person labels with default values. Only a person contact whose data
      // loads as null skips them.
      Person p = new Person();
      if (k.isFirma() == true){
        Firma f = k.loadFirmendaten();
        if (f != null){
          exp.add("Firma", f.name);
          exp.add("Branche", f.branche);
        }
        ArrayList<Person> pers = k.loadKontaktPersonen();
        if (pers != null && pers.isEmpty() == false){
          // For a firm, only the first contact person is exported.
          p = pers.get(0);
        }
      }else if (k.isPerson() == true){
        p = k.loadPersonendaten();
      }
      
      if (p != null){        
        exp.add("Anrede", p.getAnredeAlsString());
        exp.add("Name", p.name);
        exp.add("Vorname", p.vorname);
        exp.add("Abteilung", p.abteilung);
        exp.add("Position", p.position);
        exp.add("Geburtsdatum", TCCal.toString(p.geburtsdatum));
      }
      
      // Only filled variable fields are added, labelled by field name, so the set of labels can
      // differ from contact to contact.
      ArrayList<VariablesDatenFeld> df = VariableDatenFelderFunktionen.loadDatenFelderNurGefuellte(KontaktFunktionen.IDENT_VARIABLE_DATEN, k.id);
      for (VariablesDatenFeld dateF : df){
        exp.add(dateF.feldname, dateF.daten);
      }
      
      exp.add("Gruppen", k.getGruppenAlsListe());
      
      int i = 1;
      ArrayList<Adresse> adressen = Adresse.loadAdressenByKontaktId(kId);
      for (Adresse a : adressen){
        // The suffix numbers repeated labels; the second address, for example, gives "Ort (2)".
        final String s = " (" + i + ")";
        exp.add("Adresse Bezeichnung" + s, a.bezeichnung);
        exp.add("Adresszusatz" + s, a.zusatz);
        exp.add("Postfach"+ s, a.postfach);
        exp.add("Straße"+ s, a.strasse);
        exp.add("PLZ"+ s, a.plz);
        exp.add("Ort"+ s, a.ort);
        exp.add("Land"+ s, a.land);
        exp.add("Region" + s, a.region);
        i ++;
      }
      
      ArrayList<KontaktFeld> kontaktfelder = KontaktFeld.loadKontaktFelderByKontaktId(kId);
      for (KontaktFeld kf : kontaktfelder){
        exp.add(kf.getLabelString(), kf.wert);
      }
      
      // The counter restarts, so bank labels count from (1) independently of the addresses.
      i = 1;
      ArrayList<Bank> banken = Bank.loadBankverbindungenByKontaktId(kId);
      for (Bank b : banken){
        final String s = " (" + i + ")";
        exp.add("Konto-Inhaber" + s, b.kontoInhaber);
        exp.add("Konto-Nr." + s, b.kontoNr);
        exp.add("BLZ" + s, b.blz);
        exp.add("Bank" + s, b.bank);
        exp.add("BIC" + s, b.bic);
        exp.add("IBAN" + s, b.iban);
        i ++;
      }      
      
      exp.add("Aufnahmedatum", TCCal.toString(k.aufnahmedatum));
      
      exp.add("Bemerkungen", k.bemerkungen);
      
      // Closes the current contact's record before the next id is processed.
      exp.next();
    }
    
    // Called once after the loop, even when every id was skipped.
    exp.ende(file);
    
  }
  
  
}
