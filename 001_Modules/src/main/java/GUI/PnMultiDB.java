/*
 * Dialog panel that lists the databases found as subdirectories of the user's multi-database
 * directory and lets the user switch to, create, rename or delete one. onInit scans that
 * directory, reads each subdirectory's db.txt for a display name, and fills both the JList and the
 * map from list entries to directories. Every handler that changes the set of databases calls
 * onInit again, so the list and the map stay in step. The handlers read the selection through
 * getSelectedItem, resolve it to a directory via map, and hand the actual work to MultiDB or
 * TCFile.
 */
package GUI;

import Control.DirectoryManager;
import Control.MultiDB;

import Desktop.MFrame;

import Model.ComboItem;

import Tools.Dialoge.AbstractDialogPanel;
import Tools.TC.TCFile;
import Tools.TC.TCMsg;
import Tools.TC.TCString;

import java.io.File;
import java.util.HashMap;

import javax.swing.DefaultListModel;

public class PnMultiDB extends AbstractDialogPanel {

	/** Erzeugt ein neues Form PnMultiDB */
    public PnMultiDB() {
        initComponents();
    }

    @Override
    protected String getTitel() {
    	return "Datenbank wählen";
    }

    @Override
	protected boolean onOkClicked() {
		return true;
	}

    @Override
	protected int getWindowSize() {
		return 4;
	}

    /**
     * Filled only by onInit. Each key is the exact ComboItem instance placed in the list model, so
     * a selected list value can be looked up here to find its database directory. It is also the
     * source for the license count and the duplicate-name check.
     */
    private HashMap<ComboItem, File> map;
    
    @Override
    protected void onInit() {
    	File dir = DirectoryManager.getUserMultiDBDir();
    	File[] dirs = dir.listFiles();
    	DefaultListModel dlm = new DefaultListModel();
    	// A fresh map replaces the old one on every call, so directories removed since the last
    	// scan drop out of both the map and the list.
    	map = new HashMap<ComboItem, File>();
    	// Plain files in the multi-DB directory are ignored; only subdirectories become list
    	// entries.
    	for (File subdir : dirs) if (subdir.isDirectory()) {
    		File iniFile = new File(subdir + "/db.txt");
    		HashMap<String,String> ini = TCFile.readIniFile(iniFile, null);
    		String name = null;
    		// If readIniFile returns null or has no db-name key, the entry is still listed, shown
    		// as "(ohne Name)", rather than being skipped.
    		if (ini != null) name = ini.get("db-name");
    		if (name == null) {
    			name = "(ohne Name)";
    		}
    		ComboItem item = new ComboItem(0, name);
    		map.put(item, subdir);
    		dlm.addElement(item);
    	}
    	// Replacing the model also clears the current selection, so after any rescan the user has
    	// to pick an entry again.
    	list.setModel(dlm);
    }
    
    /** Diese Methode wird innerhalb des Konstruktors aufgerufen, um das Form zu initialisieren. */
    private void initComponents() {//GEN-BEGIN:initComponents

        jScrollPane1 = new javax.swing.JScrollPane();
        list = new javax.swing.JList();
        lVorhDB = new javax.swing.JLabel();
        pButtons = new javax.swing.JPanel();
        bWechseln = new javax.swing.JButton();
        bAnlegen = new javax.swing.JButton();
        bRename = new javax.swing.JButton();
        bDelete = new javax.swing.JButton();

        setLayout(new java.awt.BorderLayout());

        list.setFont(new java.awt.Font("Tahoma", 0, 14));
        list.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        list.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                listMouseClicked(evt);
            }
        });

        jScrollPane1.setViewportView(list);

        add(jScrollPane1, java.awt.BorderLayout.CENTER);

        lVorhDB.setFont(new java.awt.Font("Tahoma", 1, 14));
        lVorhDB.setText("Vorhandene Datenbanken");
        add(lVorhDB, java.awt.BorderLayout.PAGE_START);

        pButtons.setPreferredSize(new java.awt.Dimension(590, 80));
        pButtons.setLayout(new java.awt.GridLayout(1, 0));

        bWechseln.setFont(new java.awt.Font("Tahoma", 1, 14));
        bWechseln.setText("Wechseln");
        bWechseln.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bWechselnActionPerformed(evt);
            }
        });
        pButtons.add(bWechseln);

        bAnlegen.setFont(new java.awt.Font("Tahoma", 1, 14));
        bAnlegen.setText("Anlegen");
        bAnlegen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bAnlegenActionPerformed(evt);
            }
        });
        pButtons.add(bAnlegen);

        bRename.setFont(new java.awt.Font("Tahoma", 1, 14));
        bRename.setText("Umbenennen");
        bRename.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bRenameActionPerformed(evt);
            }
        });
        pButtons.add(bRename);

        bDelete.setFont(new java.awt.Font("Tahoma", 1, 14));
        bDelete.setText("Löschen");
        bDelete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bDeleteActionPerformed(evt);
            }
        });
        pButtons.add(bDelete);

        add(pButtons, java.awt.BorderLayout.PAGE_END);

    }//GEN-END:initComponents
    
    private void bAnlegenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bAnlegenActionPerformed
        // The limit counts every listed entry, including unnamed ones. With 3 directories listed
        // and getAnzahlMultiDB returning 3, creation is refused before any name is asked for.
        int belegt = map.size();
        int moeglich = Model.Module.getAnzahlMultiDB();
        if (belegt >= moeglich) {
        	TCMsg.info("Datenbank anlegen", "Die max. Anzahl an Datenbanken für Ihre Lizenz ist erschöpft.");
        	return;
        }
        String titel = "Datenbank anlegen";
        String dbName = TCMsg.input(titel, "Geben Sie einen Namen für die neue Datenbank an (z.B. Firmenname).", null);
        // Cancel or an empty name aborts silently. A name that matches an existing one, ignoring
        // case, is reported by checkNameBereitsVorhanden and also aborts.
        if (TCString.isEmpty(dbName)) return;
        if (checkNameBereitsVorhanden(dbName)) return;
        boolean ok = MultiDB.createNew(dbName);
        if (!ok) {
        	TCMsg.error(titel, "Die Datenbank konnte nicht angelegt werden."); 
        	return;
        }
        // Rescan so the new database appears, and so the next duplicate check and license count
        // include it.
        this.onInit();
    }//GEN-LAST:event_bAnlegenActionPerformed

    private void bDeleteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bDeleteActionPerformed
        ComboItem selItem = getSelectedItem();
        if (selItem == null) return;
        boolean ok = TCMsg.yesNoConfirm("Datenbank löschen", "Wollen Sie die Datenbank " + selItem + " wirklich löschen?");
        if (!ok) return;
        File dir = map.get(selItem);
        // The whole database directory is removed. The list is rebuilt only when deletion
        // succeeded; otherwise the entry stays, so the user can retry after closing open prints or
        // templates.
        boolean delOk = TCFile.deleteDirectory(dir);
        if (!delOk) {
        	TCMsg.info("Datenbank löschen", "Die Datenbank konnte nicht gelöscht werden." +
        			" Wahrscheinlich sind noch zugehörige Drucke oder Vorlagen geöffnet.");
        } else {
        	this.onInit();
        }
    }//GEN-LAST:event_bDeleteActionPerformed

    private void bWechselnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bWechselnActionPerformed
    	ComboItem item = getSelectedItem();
    	if (item == null) {
    		TCMsg.error(null, "Keine Datenbank ausgewählt.");
    		return;
    	}
        boolean go = TCMsg.yesNo("Datenbank / Mandant wechseln", 
        	"Falls noch Drucke oder Druckvorlage geöffnet sind, schließen Sie diese zuvor.\n" +
        	"\nDatenbank jetzt wechseln?");
        if (!go) return;
        // The wait cursor is shown only while MultiDB.change runs on the directory mapped to the
        // selected entry. The list is not rebuilt, because switching does not change the set of
        // databases.
        MFrame.waitCursor(this, true);
    	MultiDB.change(map.get(item));
    	MFrame.waitCursor(this, false);
    }//GEN-LAST:event_bWechselnActionPerformed

	private ComboItem getSelectedItem() {
		Object selObj = list.getSelectedValue();
        if (selObj instanceof ComboItem) {
        	return (ComboItem)selObj;
        } else return null;
	}

    private void listMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_listMouseClicked
        // A double click goes through the Wechseln button, so it gets the same selection check and
        // confirmation prompt as a button press.
        if (evt.getClickCount() == 2) bWechseln.doClick();
    }//GEN-LAST:event_listMouseClicked

    private void bRenameActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bRenameActionPerformed
        if (this.getSelectedItem() == null) return;
        // The current name is offered as the default input. The selection is read again for the
        // map lookup, and the list is rescanned only if MultiDB.rename reports success.
        String newName = TCMsg.input("Datenbank umbenennen", "Neuer Name:", String.valueOf(getSelectedItem()));
        File f = map.get(getSelectedItem());
        boolean ok = MultiDB.rename(f, newName);
        if (ok) this.onInit();
    }//GEN-LAST:event_bRenameActionPerformed
	
    /**
     * Prüft ohne Beachtung der Groß-/Kleinschreibung, ob bereits eine Datenbank
     * mit diesem Namen existiert, und meldet dies gegebenenfalls.
     */
    private boolean checkNameBereitsVorhanden(String dbName) {
    	// Compares against the names as they were at the last onInit, using equalsIgnoreCase on
    	// each item's wert. For example, "Firma" matches an existing "FIRMA", shows the error and
    	// returns true.
    	for (ComboItem item : map.keySet()) {
    		if (dbName.equalsIgnoreCase(item.wert)) {
    			TCMsg.error("Datenbankname ungültig", "Es existiert bereits eine Datenbank mit diesem Namen.");
    			return true;
    		}
    	}
		return false;
	}

	// Variables declaration//GEN-BEGIN:variables
    private javax.swing.JButton bAnlegen;
    private javax.swing.JButton bDelete;
    private javax.swing.JButton bRename;
    private javax.swing.JButton bWechseln;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel lVorhDB;
    private javax.swing.JList list;
    private javax.swing.JPanel pButtons;
    // End of variables declaration//GEN-END:variables

}
