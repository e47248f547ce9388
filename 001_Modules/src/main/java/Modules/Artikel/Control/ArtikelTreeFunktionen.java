/*
 * Reads and edits a category hierarchy stored in the R_KATEGORIEN table, where each row points to
 * its parent through ID_PARENT, and shows that hierarchy in a Swing tree of ComboItem nodes.
 * Lookups walk the hierarchy upward (a path of names or a chain to the top) or downward (all
 * descendants), with one query per level, mostly through the shared DBAccess from Main. fillTree
 * builds a fresh model whose root has id 0 and loads the top-level categories recursively.
 * getComboItem reads the ComboItem back from a selected or clicked node.
 */
package Modules.Artikel.Control;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBWrite;
import Control.Main;

import Model.ComboItem;

import java.util.ArrayList;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTree;

public class ArtikelTreeFunktionen {

    // Tabellenname in der Datenbank
    public final static String DB_KATEGORIEN = "R_KATEGORIEN";

    /**
     * @param id		-> Interne ID der Kategorie
     * @param fullPath	-> Wenn true wird der Name komplett bis zur Root-Kategorie
     * 					   ausgegeben
     * 				   -> Wenn false wird nur der eigene Name ausgegeben
     */
    public static String getKategorieNameById(int id, boolean fullPath) {
	// Delegates to the recursive overload, so an unknown id yields null.
	DBAccess dba = Main.getDBDataAccess();
	return getKategorieNameById(dba, id, fullPath, new String());
    }

    /**
     * Returns the category followed by its ancestors, ending at the top level; for example, for 7
     * under 3 under a top-level 1, the list is 7, 3, 1. The loop ends when the parent id read is 0
     * or below, or when a row is missing; an idKat of 0 or below gives an empty list.
     */
    public static ArrayList<ComboItem> loadKategorienToRoot(int idKat) {
	DBAccess dba = Main.getDBDataAccess();
	ArrayList<ComboItem> list = new ArrayList<ComboItem>();
	while (idKat > 0) {
	    dba.exec("SELECT * FROM " + DB_KATEGORIEN + " WHERE id=" + idKat);
	    if (dba.next()) {
		int idParent = dba.resInt("ID_PARENT");
		String name = dba.resString("NAME");
		idKat = dba.resInt("ID");
		list.add(new ComboItem(idKat, name));
		idKat = idParent;
	    } else {
		idKat = 0;
	    }
	}
	return list;
    }

    /**
     * Builds the path from the top level down, joined by "  >  ", such as "Obst  >  Äpfel" for
     * Äpfel below Obst. Name and parent id are read before the recursive call, because the
     * recursion runs a new query on the same DBAccess.
     */
    private static String getKategorieNameById(DBAccess dba, int id, boolean fullPath,
	    String base) {
	dba.setSqlStmt("SELECT * FROM " + DB_KATEGORIEN + " WHERE id=" + id);
	dba.execSql();
	if (dba.next()) {
	    String kat = dba.resString("name");
	    if (!fullPath) {
		return kat;
	    }

	    int id_parent = dba.resInt("id_parent");
	    if (id_parent == 0) {
		return kat;
	    } else {
		base = getKategorieNameById(dba, id_parent, fullPath, base)
			+ "  >  " + kat;
		return base;
	    }
	}
	return null;
    }

    // Alle Unterkategorien (komplett) in absteigenden Ebenen
    public static ArrayList<Integer> getUnterkategorien(int id) {
	DBAccess dba = Main.getDBDataAccess();
	ArrayList<Integer> liste = new ArrayList<Integer>();
	// The start id comes first, so the result holds the category itself plus all its descendants.
	liste.add(id);
	return getUnterkategorien(dba, liste, id);
    }

    /**
     * Adds each child list only after the subtrees of those children, so deeper levels come before
     * their parents: for 1 with children 2 and 3, and 4 below 2, the result is 1, 4, 2, 3.
     */
    private static ArrayList<Integer> getUnterkategorien(DBAccess dba, ArrayList<Integer> liste, int id) {
	dba.setSqlStmt("SELECT ID FROM " + ArtikelTreeFunktionen.DB_KATEGORIEN + " WHERE ID_PARENT=" + id);
	dba.execSql();

	// Erst alle direkten Kinder einlesen, da die Rekursion dasselbe DBAccess-Objekt nutzt
	ArrayList<Integer> newList = new ArrayList<Integer>();
	while (dba.next()) {
	    int id_child = dba.resInt("ID");
	    newList.add(id_child);
	}

	for (int newId : newList) {
	    getUnterkategorien(dba, liste, newId);
	}

	liste.addAll(newList);

	return liste;
    }

    public static int saveNode(int id, int parentId, String name) {
	DBWrite dbw = new DBWrite(id, DB_KATEGORIEN, "GEN_RECHNUNGSWESEN");
	// A negative parentId leaves ID_PARENT out of the write entirely.
	if (parentId >= 0) {
	    dbw.add("ID_PARENT", parentId, true);
	}
	dbw.add("NAME", name);
	dbw.savex();
	// Returns the id held by the writer after savex, which callers use as the saved node's id.
	return dbw.id;
    }

    public static void deleteNode(int id) {
	// Removes only this row; rows whose ID_PARENT points to it are not touched here.
	DBAccess.execSQL("DELETE FROM " + ArtikelTreeFunktionen.DB_KATEGORIEN + " WHERE id=" + id);
    }

    public static void fillTree(JXTree tree, Object... nodes) {
	// Id 0 makes loadNodesByParent pick the categories whose ID_PARENT is NULL.
	DefaultMutableTreeNode root = new DefaultMutableTreeNode(new ComboItem(0, "alle Artikel / Leistungen"));
	DefaultTreeModel tm = new DefaultTreeModel(root);

	// Root Knoten mit Artikel ohne Kategorie
	DefaultMutableTreeNode noCat = new DefaultMutableTreeNode(new ComboItem(-1, "(ohne Kategorie)"));
	root.add(noCat);

	// Variable Nodes anhängen
	for (Object node : nodes) {
	    // These extra nodes stay leaves, because addChildNodes only expands the nodes it loads
	    // itself. The root's children are therefore "(ohne Kategorie)", then the given nodes, then
	    // the top-level categories sorted by name.
	    DefaultMutableTreeNode dmtn = new DefaultMutableTreeNode(node);
	    root.add(dmtn);
	}

	// Alle Kindknoten hinzufügen
	addChildNodes(root);

	tree.setModel(tm);
    }

    // Liest alle Kindknoten eines Parents aus
    private static void addChildNodes(DefaultMutableTreeNode baseNode) {
	// The user object must be a ComboItem, or the cast throws a ClassCastException.
	ComboItem baseItem = (ComboItem) baseNode.getUserObject();
	// Each node costs one query. All of its rows are copied into a list before recursing, so the
	// next query on the shared DBAccess does not cut this loop short.
	ArrayList<ComboItem> rootNodes = loadNodesByParent(baseItem.id);
	for (ComboItem i : rootNodes) {
	    DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(i);
	    baseNode.add(newNode);
	    addChildNodes(newNode);
	}
    }

    private static ArrayList<ComboItem> loadNodesByParent(int idParent) {
	DBAccess dba = Main.getDBDataAccess();
	if (idParent == 0) {
	    dba.exec("SELECT * FROM " + DB_KATEGORIEN + " WHERE id_parent IS NULL ORDER BY NAME ASC");
	} else {
	    dba.exec("SELECT * FROM " + DB_KATEGORIEN + " WHERE id_parent=" + idParent + " ORDER BY NAME ASC");
	}
	ArrayList<ComboItem> liste = new ArrayList<ComboItem>();
	while (dba.next()) {
	    String name = dba.resString("name");
	    int id = dba.resInt("id");
	    liste.add(new ComboItem(id, name));
	}
	return liste;
    }

    // Liefert die aktuelle ausgwählte ComboItem
    public static ComboItem getSelectedComboItem(JTree tree) {
	// Coordinates 0,0 make getComboItem read the current selection instead of a location.
	return getComboItem(tree, 0,0, false);
    }

    // Liefert die ComboItem nach einer XY-Koordinate
    public static ComboItem getComboItem(JTree tree, int x, int y, boolean setSelected) {
	TreePath path;

	// With setSelected, the closest row is selected first, so a call at 0,0 then returns that row.
	if (setSelected) {
	    tree.setSelectionPath(tree.getClosestPathForLocation(x, y));
	}

	if (x == 0 && y == 0) {
	    path = tree.getSelectionPath();
	} else {
	    path = tree.getClosestPathForLocation(x, y);
	}
	// Null when nothing is selected, or when the tree has no row near the point.
	if (path == null) { return null; }
	Object sel = path.getLastPathComponent();
	// Also null when the node is not a DefaultMutableTreeNode holding a ComboItem.
	if ((sel instanceof DefaultMutableTreeNode)) {
	    DefaultMutableTreeNode node = (DefaultMutableTreeNode) sel;
	    Object userObj = node.getUserObject();
	    if ((userObj instanceof ComboItem)) {
		return (ComboItem) userObj;
	    }
	}
	return null;
    }

    public static int getKategorieIDByName(String name) {
	// A null or empty name yields 0, the same id the tree root uses.
	if (name == null || name.isEmpty()) { return 0; }

	// The name goes through maskiereString before it is placed inside the quoted SQL literal.
	name = DBAccess.maskiereString(name);
	DBAccess dba = Main.getDBDataAccess();
	dba.exec("SELECT ID FROM " + DB_KATEGORIEN + " WHERE NAME='" + name + "'");
	// When several categories share the name, the first row returned wins; 0 means no match.
	if (dba.next()) {
	    return dba.resInt("ID");
	}
	return 0;
    }
}
