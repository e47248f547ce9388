/*
 * Manages contact groups, which are stored as rows with COMBONAME 'Gruppe' in KONTAKT_COMBOS, and
 * the assignments of contacts to them, which are stored in KONTAKT_GRUPPEN and also read through
 * KONTAKT_GRUPPEN_VIEW. The static methods read and write these tables through the DBAccess
 * returned by Main.getDBDataAccess(). An instance describes one group as seen from one contact,
 * with the assignment id and whether the contact is in the group. Its lazily built checkbox writes
 * assignments back through addGruppenZuordnung and removeGruppe, so id_kontakt and id_gruppe must
 * be set before it is clicked.
 */
package Modules.Kontakte.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBQueryConstructor;
import Control.Main;

import GUI.ComboEdit;

import Model.ComboItem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

public class Gruppe
	{
	// ID der Gruppe (ComboId)
	public int id_gruppe;
	// id in der Kontakt_Gruppen Tabelle (Gruppenzuordnung)
	public int id_zuordnung;
	// id des Kontaktes
	public int id_kontakt;
	// Gruppenname
	public String name;
	/**
	 * True when an assignment row for id_kontakt and id_gruppe exists; it also sets the checkbox's
	 * initial state.
	 */
	public boolean istInGruppe;
	/**
	 * Built once by getCheckBox; every later call returns this same instance.
	 */
	private JCheckBox checkBox;

	/**
	 * Liefert alle Gruppen eines Kontaktes
	 * 
	 * @param kontaktId
	 * @return
	 */
	public static ArrayList<Gruppe> getGruppenEinesKontakts(int kontaktId)
		{
		// Each view row is one existing assignment, so every result has istInGruppe set; the group
		// name is fetched with one extra lookup per row.
		DBAccess dba = Main.getDBDataAccess();
		dba.setSqlStmt("SELECT * FROM KONTAKT_GRUPPEN_VIEW WHERE ID_KONTAKT=" + kontaktId);
		dba.execSql();
		ArrayList<Gruppe> results = new ArrayList<Gruppe>();
		while (dba.next())
			{
			Gruppe g = new Gruppe();
			g.id_gruppe = dba.resInt("id_gruppe");
			g.id_kontakt = dba.resInt("id_kontakt");
			g.id_zuordnung = dba.resInt("id");
			g.name = ComboEdit.getComboValueFromDB("KONTAKT_COMBOS", "val", g.id_gruppe, "Modules/Kontakte/GUI/KontakteStrings");
			g.istInGruppe = true;
			results.add(g);
			}
		
		return results;
		}
	
	public static void fillAlleGruppenInComboBox (JComboBox cb, String alleString)
		{
		ComboItem.fillComboBox("KONTAKT_COMBOS", "Gruppe", alleString, cb, "Modules/Kontakte/GUI/KontakteStrings");
		}
	
	/**
	 * Liefert alle Gruppen in einer ArrayList
	 * 
	 * @return
	 */
	public static ArrayList<Gruppe> loadAlleGruppen()
		{
		// Groups built here carry only the id and name; id_kontakt and id_zuordnung stay 0, and
		// istInGruppe stays false. Returns null, not an empty list, when the item loader returns
		// null.
		ArrayList<ComboItem> items = ComboItem.getItems("KONTAKT_COMBOS", "Gruppe", "Modules/Kontakte/GUI/KontakteStrings");
		if (items==null)
			{
			return null;
			}
		
		ArrayList<Gruppe> gruppen = new ArrayList<Gruppe>();
		for (ComboItem i:items)
			{
			Gruppe g = new Gruppe();
			g.name = i.wert;
			g.id_gruppe = i.id;
			gruppen.add(g);
			}
		return gruppen;
		}

	/**
	 * Liefert alle verfügbaren Gruppen eines Kontaktes
	 * 
	 * @param kontaktId
	 * @return
	 */
	public static ArrayList<Gruppe> getAlleGruppenByKontaktId(int kontaktId)
		{
		DBAccess dba = Main.getDBDataAccess();
		// All groups are read into results before the loop below, because that loop reuses the
		// same dba object for its lookups.
		dba.exec("SELECT * FROM KONTAKT_COMBOS WHERE COMBONAME='Gruppe' ORDER BY VAL ASC");

		ArrayList<Gruppe> results = new ArrayList<Gruppe>();
		while (dba.next())
			{
			Gruppe g = new Gruppe();
			
			// id der Gruppe aus der Kombi Tabelle
			g.id_gruppe = dba.resInt("id");
			g.name = dba.resStringRK("val", "Modules/Kontakte/GUI/KontakteStrings");
			
			// füge id des Kontaktes hinzu
			g.id_kontakt = kontaktId;
			results.add(g);
			}
		
		// markiere alle zugeordneten Gruppen
		for (Gruppe m : results)
			{
			// One query per group; a hit stores the assignment id and marks the group, and a miss
			// leaves istInGruppe false.
			dba.setSqlStmt("SELECT * FROM KONTAKT_GRUPPEN WHERE id_gruppe=" + m.id_gruppe + " AND id_kontakt=" + kontaktId);
			dba.execSql();
			if (dba.next())
				{
				m.id_zuordnung = dba.resInt("id");
				m.istInGruppe = true;
				}
			}
		
		// sortieren
		Collections.sort(results,new Comparator<Object>()
			{
			@Override
			public int compare (Object o1, Object o2)
				{
				// String.valueOf calls toString, so groups are sorted by name with case-sensitive
				// String ordering, for example "Kunden" before "Lieferanten" and uppercase before
				// lowercase.
				return String.valueOf(o1).compareTo(String.valueOf(o2));
				}
			});
		
		
		return results;
		}
	
	/**
	 * Liefert die Anzahl der Mitglieder einer Gruppe
	 * 
	 * @param idGruppe
	 * @return
	 */
	public static int getAnzahlMitglieder(int idGruppe)
		{
		DBAccess dba = Main.getDBDataAccess();
		// Returns 0 when the query yields no row.
		dba.execSql("SELECT COUNT(id) AS anzahl FROM KONTAKT_GRUPPEN WHERE id_gruppe=" + idGruppe);
		if (dba.next())
			{
			return dba.resInt("anzahl");
			}
		
		return 0;
		}
	
	/**
	 * Liefert eine JCheckBox mit einem Listener.
	 * Letzterer legt beim Anklicken die Gruppenzuordnung
	 * an bzw. entfernt sie.
	 * 
	 * @return
	 */
	public JCheckBox getCheckBox ()
		{
		if (checkBox==null)
			{
			// The label's member count is read once here and is not refreshed by later clicks.
			checkBox = new JCheckBox(getNameMitAnzahlMitglieder());
			checkBox.setFocusable(false);
			checkBox.setSelected(istInGruppe);
		
			// listener zufügen
			ActionListener l = new ActionListener()
				{
				@Override
				public void actionPerformed (ActionEvent e)
					{
								// wenn sie angeklickt ist, wird eine neue Zuordnung 
								//erzeugt.
								
								if (checkBox.isSelected()==true)
									{
									// Gruppe aktualisieren
									istInGruppe=true;
									// The selection state after the click decides the action:
									// checked adds the assignment and unchecked deletes it, and
									// istInGruppe follows in both cases.
									addGruppenZuordnung(id_kontakt, id_gruppe);
									}
								else
									{
									istInGruppe=false;
									removeGruppe(id_kontakt, id_gruppe);
									}
								}
								
				
				};
			checkBox.addActionListener(l);
			}

		return checkBox;
		}
	
	public static int getIdByGruppenName(String name, boolean fallsNichtVorhandenAnlegen)
		{
		DBAccess dba = Main.getDBDataAccess();
		// Single quotes in the name are doubled so the name fits inside the SQL string literal.
		dba.execSql("SELECT id FROM KONTAKT_COMBOS WHERE COMBONAME='Gruppe' AND val='" + (name == null ? null : name.replace("'", "''")) + "'");
		if (dba.next())
			{
			return dba.resInt("id");
			}
		else
			{
			// When no row matches and creation is not requested, the method falls through and
			// returns 0.
			if (fallsNichtVorhandenAnlegen)
				{
				DBQueryConstructor dbq = new DBQueryConstructor();
				dbq.prepareQuery("KONTAKT_COMBOS", -1);
				dbq.addValue("comboname", "Gruppe");
				dbq.addValue("val", name);
				dbq.endQuery();
				dba.execSql(dbq);
				return dbq.getId();
				}
			}

		return 0;
		}
	
	public static void addGruppenZuordnung (int kontaktId, int gruppenId)
		{
		DBAccess dba = Main.getDBDataAccess();
		dba.setSqlStmt("SELECT * FROM KONTAKT_GRUPPEN WHERE id_kontakt=" + kontaktId + " AND id_gruppe=" + gruppenId);
		dba.execSql();
		// The insert runs only when no row exists for the pair, so repeated calls do not create
		// duplicate assignments.
		if (!dba.next())
			{
			DBQueryConstructor dbq = new DBQueryConstructor();
			dbq.prepareQuery("KONTAKT_GRUPPEN", -1);
			dbq.addValue("id_kontakt", kontaktId);
			dbq.addValue("id_gruppe", gruppenId);
			dbq.endQuery();
			dba.execSql(dbq);
			}
		}

	public static void removeGruppe (int kontaktId, int gruppenId)
		{
		DBAccess dba = Main.getDBDataAccess();
		// Deletes every assignment row for the pair; if there are none, nothing changes.
		dba.setSqlStmt("DELETE FROM KONTAKT_GRUPPEN WHERE id_kontakt=" + kontaktId + " AND id_gruppe=" + gruppenId);
		dba.execSql();
		}


	public static ArrayList<Integer> getKontakteInGruppe (int idGruppe)
		{
		DBAccess dba = Main.getDBDataAccess();
		// DISTINCT lists each contact once even if the view holds several rows for it.
		dba.exec("SELECT DISTINCT(id_kontakt) FROM KONTAKT_GRUPPEN_VIEW WHERE id_gruppe=" + idGruppe);
		ArrayList<Integer> results = new ArrayList<Integer>();
		while(dba.next())
			{
			int id = dba.resInt("id_kontakt");
			results.add(id);
			}
		
		return results;
		}


	public String getNameMitAnzahlMitglieder ()
		{
		int anzahl = getAnzahlMitglieder(id_gruppe);
		// For example, a group "Kunden" with 3 members yields "Kunden [3]"; with 0 members only
		// the name is returned. Each call runs one count query.
		if (anzahl>0)
			{
			return name + " [" + anzahl + "]";
			}
		else
			{
			return name;
			}
		}
	
	@Override
	public String toString ()
		{
		return name;
		}
	
	public static String getGruppenNameById(int id)
		{
		return ComboEdit.getBezeichnungById("KONTAKT_COMBOS", id, true, "VAL");
		}
	
	public static int saveGruppe(String name)
		{
		DBAccess dbAccess = Main.getDBDataAccess(); 
		DBQueryConstructor dbqc = new DBQueryConstructor();
		// Inserts a new group row without first checking for an existing name; the returned id
		// comes from the query constructor after execution.
		dbqc.prepareQuery("KONTAKT_COMBOS",0);
		dbqc.addValue("VAL",name);
		dbqc.addValue("COMBONAME", "Gruppe");
		dbqc.endQuery();
		dbAccess.execSql(dbqc);
		
		return dbqc.getId();
		}
	
	}
