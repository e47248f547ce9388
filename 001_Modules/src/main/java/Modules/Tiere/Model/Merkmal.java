/*
 * Loads and edits the traits assigned to one animal. getMerkmaleEinesTieres returns only the
 * assigned traits, while getAlleMerkmaleByTierId returns every defined trait with a flag saying
 * whether the animal has it. Each object can build one checkbox whose clicks write straight to
 * TIER_MERKMAL through addMerkmal and removeMerkmal. All methods share the database access object
 * from Main.
 */
package Modules.Tiere.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBQueryConstructor;
import Control.Main;

import GUI.ComboEdit;

import Modules.Tiere.Control.TierFunktionen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JCheckBox;

public class Merkmal {

	public int id_merkmal;
	public int id_zuordnung;
	public int id_tier;
	public String name;
	public boolean vorhanden;
	private JCheckBox checkBox;
	
	/**
	 * Every result gets vorhanden true because the view holds only assigned traits; the display
	 * name is looked up separately for each row.
	 */
	public static ArrayList<Merkmal> getMerkmaleEinesTieres(int tierId) {
		DBAccess dba = Main.getDBDataAccess();
		
		dba.setSqlStmt("SELECT * FROM TIER_MERKMALE_VIEW WHERE ID_TIER="+tierId);
		dba.execSql();
		ArrayList<Merkmal> results = new ArrayList<Merkmal>();
		while (dba.next()) {
			Merkmal m = new Merkmal();
			m.id_merkmal= dba.resInt("id_merkmal");
			m.id_tier = dba.resInt("id_tier");
			m.id_zuordnung = dba.resInt("id");
			m.name = ComboEdit.getComboValueFromDB("TIER_COMBOS", "val", m.id_merkmal ,"Modules/Tiere/GUI/TiereStrings");
			m.vorhanden = true;
			results.add(m);
		}
		
		return results;
	}

	/**
	 * für alle merkmale, obs vorhanden ist, oder nicht => liefert zurück
	 */
	public static ArrayList<Merkmal> getAlleMerkmaleByTierId(int tierId) {
		DBAccess dba = Main.getDBDataAccess();
		// The combo name from identMerkmale selects the trait entries, so traits sort by their
		// stored value.
		dba.setSqlStmt("SELECT * FROM TIER_COMBOS WHERE COMBONAME='"+TierFunktionen.identMerkmale()+"' ORDER BY VAL");
		dba.execSql();
		ArrayList<Merkmal> results = new ArrayList<Merkmal>();
		while (dba.next()) {
			Merkmal m = new Merkmal();
			m.id_merkmal= dba.resInt("id");
			m.name = dba.resStringRK("val", "Modules/Tiere/GUI/TiereStrings");
			m.id_tier = tierId;
			results.add(m);
		}
		
		// This runs only after the first loop has read all rows, because it reuses the same dba. A
		// trait with no matching row keeps id_zuordnung 0 and vorhanden false. Five traits cost
		// six queries.
		for(Merkmal m : results) {
			dba.setSqlStmt("SELECT * FROM TIER_MERKMAL WHERE id_merkmal="+m.id_merkmal+" AND id_tier="+tierId);
			dba.execSql();
			if (dba.next()) {
				m.id_zuordnung = dba.resInt("id");
				m.vorhanden = true;
			}
		}
		return results;
	}
	
	/**
	 * generiert falls noetig eine checkbox
	 */
	public JCheckBox getCheckBox() {
		// The checkbox is built once and cached, so the listener is attached only once.
		if(checkBox==null) {
			checkBox = new JCheckBox(name);
			checkBox.setFocusable(false);
			checkBox.setSelected(vorhanden);
			ActionListener l = new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					// Each click writes to the database at once, using this object's id_tier and
					// id_merkmal.
					if(checkBox.isSelected()) {
						vorhanden = true;
						addMerkmal(id_tier, id_merkmal);
					}
					else {
						vorhanden = false;
						removeMerkmal(id_tier, id_merkmal);
					}
				}
			};
			checkBox.addActionListener(l);
		}
		return checkBox;
	}
	
	public static void addMerkmal(int tierId, int merkmalId) {
		DBAccess dba = Main.getDBDataAccess();
		dba.setSqlStmt("SELECT * FROM TIER_MERKMAL WHERE id_tier="+tierId+" AND id_merkmal="+merkmalId);
		dba.execSql();
		// The insert runs only when no row exists for the pair, so adding twice leaves one row.
		if(!dba.next()) {
			DBQueryConstructor dbq = new DBQueryConstructor();
			dbq.prepareQuery("TIER_MERKMAL", -1);
			dbq.addValue("id_tier", tierId);
			dbq.addValue("id_merkmal", merkmalId);
			dbq.endQuery();
			dba.execSql(dbq);
		}
	}
	
	public static void removeMerkmal(int tierId, int merkmalId) {
		DBAccess dba = Main.getDBDataAccess();
		// Deletes every row for the pair; when there is none, nothing happens.
		dba.setSqlStmt("DELETE FROM TIER_MERKMAL WHERE id_tier="+tierId+" AND id_merkmal="+merkmalId);
		dba.execSql();
	}

	public static String sucheTiereNachMerkmal(int idMerkmal) {
		// Builds SQL text only and does not run it.
		return "SELECT DISTINCT(id_tier) FROM TIER_MERKMAL WHERE id_merkmal="+idMerkmal;
	}

	@Override
	public String toString() {
		return name;
	}

}
