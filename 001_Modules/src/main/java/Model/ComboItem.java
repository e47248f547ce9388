/*
 * Holds id and text pairs for Swing combo boxes and offers static helpers around them. getItems
 * reads rows from a table, optionally filtered by comboname, through Main's data DBAccess. It can
 * put an extra entry in front and sorts the rows by their shown text. fillComboBox loads such a
 * list into a new model on a JComboBox. The select and getSelectedId helpers then map between ids
 * or texts and the box selection, and the id-based ones also accept any AbstractModel entry.
 */
package Model;

import Control.DBAccess.DBAccess;
import Control.Main;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class ComboItem extends AbstractModel
{
      /**
       * Text shown by toString; the id field comes from AbstractModel.
       */
      public String wert;

      @Override
      public int save()
      {
            // Items are never written anywhere; save only satisfies AbstractModel and reports 0.
            return 0;
      }
      
      public ComboItem(int id, String wert)
      {
            this.id = id;
            this.wert = wert;
      }
      
      /**
       * Treats wert as a resource key. If res is null, or the lookup throws
       * MissingResourceException, the raw wert is kept, so a missing translation shows the key
       * instead of failing.
       */
      public ComboItem(int id, String wert, ResourceBundle res)
      {
            this.id = id;
            if(res == null)
            {
                  this.wert = wert;
                  return;
            }
            try
            {
                  this.wert = res.getString(wert);
            }
            catch(MissingResourceException e)
            {
                  this.wert = wert;
            }
      }
      
      public ComboItem()
      {}

      /**
       * Loads items through getItems and then replaces the box's model, so earlier entries and the
       * earlier selection are lost.
       */
      public static void fillComboBox(String table, String ident, String alleString, JComboBox comboBox, String resPfad)
      {
            ArrayList<ComboItem> liste = getItems(table, ident, alleString, resPfad);
            fillComboBox(liste, comboBox);
      }
      
      public static void fillComboBox(ArrayList<ComboItem> liste, JComboBox comboBox)
      {
            // A fresh model on each call means the box holds exactly the list's entries, in list
            // order.
            DefaultComboBoxModel dcm = new DefaultComboBoxModel();
            for(ComboItem c : liste)
            {
                  dcm.addElement(c);
            }
            comboBox.setModel(dcm);
      }
      
      public static ArrayList<ComboItem> getItems(String table, String ident, String alleString, String resPfad)
      {
            ArrayList<ComboItem> liste = getItems(table, ident, resPfad);
            // Only a non-empty alleString adds the extra entry, and it stays at index 0 ahead of
            // the sorted rows. Its id is not set here, so it keeps whatever a new ComboItem has.
            if(alleString != null && ! alleString.isEmpty())
            {
                  ComboItem c = new ComboItem();
                  c.wert = alleString;
                  liste.add(0, c);
            }
            return liste;
      }
      
      public static ArrayList<ComboItem> getItems(String table, String ident, String resPfad)
      {
            // Uses Main's shared data DBAccess rather than a copy, and never disconnects it.
            DBAccess dba = Main.getDBDataAccess();
            String q = "SELECT * FROM " + table + " ";
            if(ident != null)
            {
                  // Hochkommas verdoppeln, damit der Wert das SQL nicht verändern kann
                  q += "WHERE comboname='" + ident.replace("'", "''") + "' ";
            }
            // SQL orders by raw val, but the sort below reorders by the text actually shown, which
            // can differ once resStringRK has applied resPfad.
            q += " ORDER BY val ASC";
            dba.exec(q);
            ArrayList<ComboItem> liste = new ArrayList<>();
            while(dba.next())
            {
                  ComboItem c = new ComboItem();
                  c.id = dba.resInt("id");
                  c.wert = dba.resStringRK("val", resPfad);
                  liste.add(c);
            }
            // Compares toString results without regard to case, so an empty text sorts as "(keine
            // Daten)". Null elements compare as equal, though this loop never adds nulls.
            Collections.sort(liste, new Comparator()
            {
                  @Override
                  public int compare(Object o1, Object o2)
                  {
                        if(o1 != null && o2 != null)
                        {
                              return o1.toString().compareToIgnoreCase(o2.toString());
                        }
                        else
                        {
                              return 0;
                        }
                  }
                  
            });
            return liste;
      }

      @Override
      public String toString()
      {
            // A null or empty text shows a placeholder, so no combo entry is ever blank.
            if(wert == null || wert.isEmpty())
            {
                  return "(keine Daten)";
            }
            return wert;
      }
      
      /**
       * Gibt die ID des ausgewählten Eintrags zurück. Wurde kein Eintrag ausgewählt wird -1 zurückgegeben.
       */
      public static int getSelectedId(JComboBox comboBox)
      {
            Object selObject = comboBox.getSelectedItem();
            // An AbstractModel that is not a ComboItem still gives its id. No selection (null) or
            // any other type gives -1.
            if(selObject instanceof ComboItem)
            {
                  ComboItem selItem = (ComboItem) selObject;
                  return selItem.id;
            }
            else if(selObject instanceof AbstractModel)
            {
                  AbstractModel selAm = (AbstractModel) selObject;
                  return selAm.id;
            }
            return -1;
      }
      
      
      public static void selectComboItemById(int id, JComboBox box)
      {
            ComboBoxModel cm = box.getModel();
            boolean match = false;
            // Selects the first entry whose id matches; if none matches, the current selection
            // stays as it is.
            for(int i = 0; i < cm.getSize(); i++)
            {
                  Object o = cm.getElementAt(i);
                  if(o instanceof ComboItem)
                  {
                        ComboItem item = (ComboItem) o;
                        if(item.id == id)
                        {
                              match = true;
                        }
                  }
                  else if(o instanceof AbstractModel)
                  {
                        AbstractModel am = (AbstractModel) o;
                        if(am.id == id)
                        {
                              match = true;
                        }
                  }
                  if(match)
                  {
                        box.setSelectedItem(o);
                        return;
                  }
            }
      }
      
      public static String getStringById(ArrayList<ComboItem> liste, int id, boolean allowNull)
      {
            // A null list gives null whatever allowNull says. An unknown id gives null only when
            // allowNull is true, and an empty string otherwise.
            if(liste == null)
            {
                  return null;
            }
            for(ComboItem i : liste)
            {
                  if(i.id == id)
                  {
                        return i.wert;
                  }
            }
            if(allowNull)
            {
                  return null;
            }
            else
            {
                  return new String();
            }
      }
      
      public static void selectComboItemByString(String s, JComboBox box)
      {
            if(s == null)
            {
                  // Index -1 clears the selection.
                  box.setSelectedIndex(-1);
                  return;
            }
            ComboBoxModel cm = box.getModel();
            // Picks the first ComboItem whose wert matches without regard to case. Other entry
            // types are skipped, and no match leaves the selection unchanged.
            for(int i = 0; i < cm.getSize(); i++)
            {
                  Object o = cm.getElementAt(i);
                  if(o instanceof ComboItem)
                  {
                        ComboItem item = (ComboItem) o;
                        if(item.wert.equalsIgnoreCase(s))
                        {
                              box.setSelectedItem(item);
                              return;
                        }
                  }
            }            
      }
      
      /**
       * Entfernt aus der Liste das Element mit der übergebenen ID.
       * 
       * @param list Liste die bearbeitet werden soll
       * @param id ID des zu entfernenden Elements
       */
      public static void remove(ArrayList<ComboItem> list, int id)
      {
            if(list == null)
            {
                  return;
            }
            // Only the first item with that id is removed. Returning right after remove also ends
            // the for-each before it would step over the changed list.
            for(ComboItem c : list)
            {
                  if(c.id == id)
                  {
                        list.remove(c);
                        return;
                  }
            }
      }
      
      /**
       * Gibt die IDs als Liste zurück.
       */
      public static ArrayList<Integer> toIntegerList(ArrayList<ComboItem> cList)
      {
            ArrayList<Integer> iList = new ArrayList<>();
            // A null input gives an empty list, never null.
            if(cList != null)
            {
                  for(ComboItem ci : cList)
                  {
                        iList.add(ci.id);
                  }
                  return iList;
            }
            else
            {
                  return iList;
            }
      }
}
