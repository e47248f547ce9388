/*
 * Helpers for the tour screens' JXTable: showArbeiten replaces the table's model with one row per
 * Arbeit, and getSelectedObjekt reads the selected row back.
 */
package Modules.Hausmeister.Control;

import Modules.Hausmeister.Model.Arbeit;
import Modules.Hausmeister.Model.Objekt;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

public class TourenFkt {
      
   public static void showArbeiten(JXTable table, ArrayList<Arbeit> arbeiten){
      DefaultTableModel dlm = new DefaultTableModel();
      dlm.setColumnIdentifiers(new String[]{"Objekt", "Aufträge", "Datum max"});
      
      for (Arbeit a : arbeiten){
         Vector row = new Vector();
         
         // Column 0 holds the object itself, so the table shows its toString text while getValueAt
         // still returns the object.
         row.add(a);
         row.add(a.datumVon);
         row.add(a.datumBis);
         
         dlm.addRow(row);
            
      }
      table.setModel(dlm);
      }   
   
   public static Objekt getSelectedObjekt(JXTable table){
      int selRow = table.getSelectedRow();
      if (selRow < 0) return null;
      
      // Returns the first cell of the selected row only if it is an Objekt; no selection or any
      // other cell type gives null.
      Object o = table.getValueAt(selRow, 0);
      if (o instanceof Objekt){
         return (Objekt)o;
      } else {
         return null;
      }
   }    
}
