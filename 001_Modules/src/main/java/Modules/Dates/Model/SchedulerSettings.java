package Modules.Dates.Model;

import java.awt.Color;
import java.util.HashMap;

public class SchedulerSettings {
  // Enthaelt eine HashMap mit den Farben, die fuer die einzelnen Terminarten verwendet werden
  private static final HashMap<String,Color> colorForTypeOfDateList = new HashMap<String,Color>();

  /**
   * Returns the single static map itself, so changes by callers are seen everywhere.
   */
  public static HashMap<String,Color> getColorForTypeOfDateList() {
    return colorForTypeOfDateList;
  }
}
