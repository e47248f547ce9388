/*
 * Keeps an in-memory list of editor icons, loaded with their images from the icon table, and
 * answers lookups by id and counts per category from that list; both return empty results until
 * loadEditorIconList has run.
 */
package Modules.Trainer.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBHelpFunctions;
import Control.Main;

import java.util.ArrayList;

import javax.swing.ImageIcon;

public class EditorModel {
	public ArrayList<EditorIcon> icons=new ArrayList<EditorIcon>();
	
	
	/**
	 * Linear search returning the first icon with that id, or null.
	 */
	public EditorIcon getIconByID(int _id){
		for(EditorIcon ie : icons){
			if(ie.id==_id){
				return ie;
			}
		}
		return null;
	}
	
	/**
	 * Returns 0 when no icon has that category or the list is empty.
	 */
	public int getIconsCount(int _kategorie){
		int count=0;
		for(EditorIcon ei :icons){
			if(ei.kategorie==_kategorie){
				count++;
			}
		}
		return count;
	}
	
	
	
	public void loadEditorIconList(){
		// The list is replaced, not appended to, so reloading does not duplicate icons.
		icons=new ArrayList<EditorIcon>();
		DBAccess dbAccess=Main.getDBAccess().copy();
		dbAccess.setSqlStmt("SELECT * FROM "+DBNames.table_editoricons+" ORDER BY "+DBNames.editoricons_name);
		dbAccess.execSql();
		EditorIcon e=null;
		while(dbAccess.next()){
			e=new EditorIcon();
			e.id=dbAccess.resInt(DBNames.editoricons_id);
			e.kategorie=dbAccess.resInt(DBNames.editoricons_kategorie);
			e.name=dbAccess.resString(DBNames.editoricons_name);
			e.sportart=dbAccess.resInt(DBNames.editoricons_sportart);
			// Each image is fetched by a separate call per row, keyed by the icon id.
			e.pic=new ImageIcon(DBHelpFunctions.getImageFromDB(DBNames.table_editoricons, DBNames.editoricons_pic,e.id));
			icons.add(e);
		}
		dbAccess.disconnect();
	}
	
	
}
