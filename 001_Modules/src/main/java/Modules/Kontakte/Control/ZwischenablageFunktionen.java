package Modules.Kontakte.Control;

import Modules.ImExport.Model.ImportKontakte;
import Modules.Kontakte.GUI.BeanZwischenablageZordnen;
import Modules.Kontakte.Model.Kontakt;

import Tools.ToolClass;

import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;

/**
 * Die neu eingelesenen Daten aus der Zwischenablage mit
 * vorhandenen Datensätzen in der Datenbank vergleichen
 * und entsprechende Anmerkungen und Punkte vergeben.
 */
public class ZwischenablageFunktionen{

  
  /**
   * Eine Combobox mit den Kategorien der zuordnung für die Tabelle befüllen.
   */
  public static DefaultComboBoxModel getCombo(){
    return ImportKontakte.getCombo();
  }


  /**
   * Die Zeilen der geparsten Zwischenablage auswerten.
   */
  public static int auswerten(ArrayList<BeanZwischenablageZordnen> liste, String nr){
    return ImportKontakte.auswerten(liste, nr);
  }
  
  
  
  /**
   * Die Kontaktdaten in die Zwischenablage kopieren, damit 
   * diese z.B. als Adresse in Word eingefügt werden können.
   * @param k Der Kontakt, dessen Anschrift kopiert wird.
   */
  public static void kontaktToClipBoard(Kontakt k){
    if (k == null){
      return;
    }
    // The address is copied with both arguments 0.
    ToolClass.copyStringToClipboard(k.getBriefAnschriftVoll(0, 0));    
    
  }
  
}
