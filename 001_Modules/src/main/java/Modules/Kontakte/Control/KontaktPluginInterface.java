package Modules.Kontakte.Control;

import Modules.Kontakte.Model.Kontakt;

/**
 * Plugin-Interface für das Modul Kontakte.
 * Einmal sollen Programme ihre Daten auf einem Plugin anzeigen
 * und auslesen können.
 */
public interface KontaktPluginInterface {
  
  /**
   * Copies the plugin's input into the given contact.
   */
  public void readData(Kontakt kontakt);
  
  /**
   * Shows the contact's data in the plugin.
   */
  public void showData(Kontakt kontakt);
  
  /**
   * Ein neuer Kontakt soll geladen werden.
   * @param kontakt Der zu ladende Kontakt.
   */
  public void setKontakt(Kontakt kontakt);
  
  public String getTitel();
  
}
