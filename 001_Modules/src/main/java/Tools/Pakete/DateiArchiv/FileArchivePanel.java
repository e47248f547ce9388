/*
 * A Swing panel that lists, adds, restores, opens, edits and deletes archived files attached to
 * one record, which is keyed by the type string typ and the integer ident. The constructor builds
 * the widgets and then binds a TableX over FILE_ARCHIVE to fileTable. Each refresh goes through
 * updateTable, which filters rows by TYP, ID_IDENT and the search text, and enables or disables
 * the write buttons from ident. Adding a file first prompts for a description, then saves a
 * FileArchive's metadata and then its content. The fields ident, typ and currentDirectory are
 * shared by the handlers, and currentDirectory carries the last chosen folder from one dialog to
 * the next.
 */
package Tools.Pakete.DateiArchiv;

import Tools.Beans.ToolBarH;
import Tools.DBRead;
import Tools.JavaExtensions.GUI.DragAndDropDialog;
import Tools.JavaExtensions.Message;
import Tools.Pakete.Tables.TableX;
import Tools.TC.TCFile;
import Tools.TC.TCMsg;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

import system.tools.TList;

@SuppressWarnings("serial")
public class FileArchivePanel extends javax.swing.JPanel {
    /**
     * initComponents must run before init, because init binds the TableX to the fileTable created
     * there. No query runs here; the list stays empty until setId or another caller reaches
     * updateTable.
     */
    public FileArchivePanel(String typ) {
    	initComponents();    	
    	this.typ=typ;
    	init();
    }
    
    /*************************************************************
     * Objekt-ID setzen und Dateien der Objekt auflisten
     * @param id
     ************************************************************/
    public void setId(int id) {
    	// An id of zero or less marks an unsaved record; updateTable then disables the add, delete
    	// and restore buttons.
    	ident=id;
        updateTable();          
    }
    
    /**
     * Only add, delete and restore are toggled. updateTable calls this on every refresh, so a
     * value set from outside lasts only until the next refresh.
     */
    public void enableButtons(boolean val) {
    	b_addFile.setEnabled(val);
    	b_delete.setEnabled(val);
    	b_retrieve.setEnabled(val); 
    }
    
    /**
     * Controls visibility, not enabled state, so it works alongside enableButtons. Drag and drop,
     * open, edit and edit-description stay visible in every case.
     */
    public void setAccessRight(boolean write) {
    	b_addFile.setVisible(write);
    	b_retrieve.setVisible(write);
    	b_delete.setVisible(write);    	
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        pUnten = new JPanel();
        pSuche = new JPanel();
        l_search = new JLabel();
        eSuche = new JTextField();
        spTable = new JScrollPane();
        fileTable = new JXTable();
        pToolbar = new JPanel();
        toolBarH1 = new ToolBarH();
        b_addFile = new JButton();
        b_dragAndDrop = new JButton();
        b_retrieve = new JButton();
        b_delete = new JButton();
        b_open = new JButton();
        b_edit = new JButton();
        bEditBemerkungen = new JButton();

        pUnten.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));

        // This bundle supplies the component names set below; the messages shown to the user come
        // from the res field.
        ResourceBundle bundle = ResourceBundle.getBundle("Tools/JavaExtensions/GUI/FileArchive");
       
        pSuche.setName(bundle.getString("Hilfe.FileArchive"));
        l_search.setText("Such-Begriffe");

        eSuche.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                eSucheKeyReleased(evt);
            }
        });

        GroupLayout pSucheLayout = new GroupLayout(pSuche);
        pSuche.setLayout(pSucheLayout);
        pSucheLayout.setHorizontalGroup(
            pSucheLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(pSucheLayout.createSequentialGroup().addContainerGap().addComponent(l_search).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(eSuche, GroupLayout.DEFAULT_SIZE, 1082, Short.MAX_VALUE).addContainerGap())
        );
        pSucheLayout.setVerticalGroup(
            pSucheLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, pSucheLayout.createSequentialGroup().addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGroup(pSucheLayout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(l_search).addComponent(eSuche, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap())
        );

        // The model starts with no rows and no columns; init later gives fileTable to TableX
        // together with the column list.
        fileTable.setModel(new DefaultTableModel(new Object [][] {

            },
            new String [] {

            }
        ));
        // A double click is forwarded to the open button, so it follows the same path as pressing
        // "Datei öffnen".
        fileTable.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent evt) {
                fileTableMouseReleased(evt);
            }
        });
        spTable.setViewportView(fileTable);

        GroupLayout pUntenLayout = new GroupLayout(pUnten);
        pUnten.setLayout(pUntenLayout);
        pUntenLayout.setHorizontalGroup(
            pUntenLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(spTable, GroupLayout.DEFAULT_SIZE, 1178, Short.MAX_VALUE).addComponent(pSuche, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        pUntenLayout.setVerticalGroup(
            pUntenLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(pUntenLayout.createSequentialGroup().addComponent(pSuche, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(spTable, GroupLayout.DEFAULT_SIZE, 265, Short.MAX_VALUE))
        );

        pToolbar.setName(bundle.getString("Hilfe.FileArchive"));
        pToolbar.setLayout(new BorderLayout());

        toolBarH1.setRollover(true);

        b_addFile.setIcon(new ImageIcon(getClass().getResource("/smp1/neu.png")));
        b_addFile.setText("<html>Datei(en)<br>hinzufügen</html>");
        b_addFile.setFocusable(false);
        b_addFile.setHorizontalTextPosition(SwingConstants.CENTER);
        b_addFile.setIconTextGap(10);
        b_addFile.setName(bundle.getString("Hilfe.btn.Add"));
        b_addFile.setVerticalAlignment(SwingConstants.BOTTOM);
        b_addFile.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_addFile.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_addFileActionPerformed(evt);
            }
        });
        toolBarH1.add(b_addFile);

        b_dragAndDrop.setIcon(new ImageIcon(getClass().getResource("/smp1/aktualisieren.png")));
        b_dragAndDrop.setText("per Drag & Drop hinzufügen");
        b_dragAndDrop.setFocusable(false);
        b_dragAndDrop.setHorizontalTextPosition(SwingConstants.CENTER);
        b_dragAndDrop.setPreferredSize(new Dimension(200, 35));
        b_dragAndDrop.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_dragAndDrop.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_dragAndDropActionPerformed(evt);
            }
        });
        toolBarH1.add(b_dragAndDrop);

        b_retrieve.setIcon(new ImageIcon(getClass().getResource("/smp1/speichern.png")));
        b_retrieve.setText("<html>Datei(en)<br>wiederherstellen</html>");
        b_retrieve.setFocusable(false);
        b_retrieve.setHorizontalTextPosition(SwingConstants.CENTER);
        b_retrieve.setIconTextGap(10);
        b_retrieve.setName(bundle.getString("Hilfe.btn.restore"));
        b_retrieve.setVerticalAlignment(SwingConstants.BOTTOM);
        b_retrieve.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_retrieve.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_retrieveActionPerformed(evt);
            }
        });
        toolBarH1.add(b_retrieve);

        b_delete.setIcon(new ImageIcon(getClass().getResource("/smp1/loeschen.png")));
        b_delete.setText("<html>Datei(en)<br>löschen</html>");
        b_delete.setFocusable(false);
        b_delete.setHorizontalTextPosition(SwingConstants.CENTER);
        b_delete.setIconTextGap(10);
        b_delete.setName(bundle.getString("Hilfe.btn.delete"));
        b_delete.setVerticalAlignment(SwingConstants.BOTTOM);
        b_delete.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_delete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_deleteActionPerformed(evt);
            }
        });
        toolBarH1.add(b_delete);

        b_open.setIcon(new ImageIcon(getClass().getResource("/smp1/suchen.png")));
        b_open.setText("<html>Datei<br>öffnen</html>");
        b_open.setFocusable(false);
        b_open.setHorizontalTextPosition(SwingConstants.CENTER);
        b_open.setIconTextGap(10);
        b_open.setName(bundle.getString("Hilfe.btn.delete"));
        b_open.setVerticalAlignment(SwingConstants.BOTTOM);
        b_open.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_open.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_openActionPerformed(evt);
            }
        });
        toolBarH1.add(b_open);

        b_edit.setIcon(new ImageIcon(getClass().getResource("/smp1/bearbeiten.png")));
        b_edit.setText("<html>Datei<br>bearbeiten</html>");
        b_edit.setFocusable(false);
        b_edit.setHorizontalTextPosition(SwingConstants.CENTER);
        b_edit.setIconTextGap(10);
        b_edit.setName(bundle.getString("Hilfe.btn.delete"));
        b_edit.setVerticalAlignment(SwingConstants.BOTTOM);
        b_edit.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_edit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_editActionPerformed(evt);
            }
        });
        toolBarH1.add(b_edit);

        bEditBemerkungen.setIcon(new ImageIcon(getClass().getResource("/smp1/umbenennen.png")));
        bEditBemerkungen.setText("<html>Beschreibung<br>bearbeiten</html>");
        bEditBemerkungen.setFocusable(false);
        bEditBemerkungen.setHorizontalTextPosition(SwingConstants.CENTER);
        bEditBemerkungen.setIconTextGap(10);
        bEditBemerkungen.setName(bundle.getString("Hilfe.btn.delete"));
        bEditBemerkungen.setVerticalAlignment(SwingConstants.BOTTOM);
        bEditBemerkungen.setVerticalTextPosition(SwingConstants.BOTTOM);
        bEditBemerkungen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bEditBemerkungenActionPerformed(evt);
            }
        });
        toolBarH1.add(bEditBemerkungen);

        pToolbar.add(toolBarH1, BorderLayout.CENTER);

        // The toolbar keeps its preferred height at the top, and the search-and-table panel below
        // it takes all remaining space.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(pToolbar, GroupLayout.DEFAULT_SIZE, 1180, Short.MAX_VALUE).addComponent(pUnten, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(pToolbar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(pUnten, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }//GEN-END:initComponents

	/**
	 * Deletes by the ident passed in, which need not be the panel's current ident. The refresh
	 * afterwards still filters by the field ident.
	 */
	public void disposeArchive(int ident) {
		FileArchive.deleteByIdent(ident, typ);
		updateTable();
	}
    
    private void b_deleteActionPerformed(ActionEvent evt) {//GEN-FIRST:event_b_deleteActionPerformed
    	// The refresh afterwards makes the list match the database again once the rows are
    	// removed.
    	table.deleteFromDB(this);
    	updateTable();    	
    }
    
    private void eSucheKeyReleased(KeyEvent evt) {//GEN-FIRST:event_eSucheKeyReleased
    	// Every key release, including arrow keys, builds a new filter and queries again.
    	updateTable();
    }
    
    private void b_retrieveActionPerformed(ActionEvent evt) {//GEN-FIRST:event_b_retrieveActionPerformed
    	ArrayList<Integer> selIds = table.getSelectedIds();
    	// An empty selection falls through both branches and does nothing.
    	int selectedCount = selIds.size();
    	
    	if (selectedCount == 1)
    		retrieveSingleFile(selIds.get(0));
    	else if (selectedCount > 1)
    		retrieveMultiFiles(selIds);
    }
    
    private void retrieveSingleFile(int selId) {
    	// The stored filename is offered as the default name in the save dialog.
    	String filename = FileArchive.getFilenameById(selId);
    	File path= TCFile.fileChooserSave("Datei speichern", currentDirectory, filename);
    		// A null result means the dialog was cancelled; currentDirectory is then left
    		// unchanged.
    		if (path==null)return;
        	currentDirectory=path.getParentFile();
        	FileArchive.retrieveFile(path,selId);    	
    }
    
    
    private void retrieveMultiFiles(ArrayList<Integer> ids) {
		String titel = "Ordner auswählen, in dem die Dateien gespeichert werden sollen";
		File dir=TCFile.fileChooserOpen(titel, currentDirectory, true);
		// A null result means the dialog was cancelled; a choice that is not a directory is also
		// rejected, and in both cases currentDirectory is left unchanged.
		if (dir == null || !dir.isDirectory()) return;
		
		currentDirectory=dir;
		// Each file is written into the chosen folder under its archived name. Only files that
		// already exist prompt for replacement, and a "no" skips just that one file. Example:
		// three ids with one name clash answered "no" write two files.
		for (int id : ids) {
			File path = new File(dir.getAbsolutePath() + "/" + FileArchive.getFilenameById(id));
			
			if (path.isFile()) {
				String replaceMsg = path + "\n" + res.getString("MSG_CONFIRM_REPLACE");
				boolean replace = TCMsg.yesNo(null, replaceMsg);
				
				if (replace)
		        	FileArchive.retrieveFile(path,id);				
			}
			else
				FileArchive.retrieveFile(path,id);							
		}
	}
	
    private void b_addFileActionPerformed(ActionEvent evt) {//GEN-FIRST:event_b_addFileActionPerformed
    	// Refuses unsaved records (ident <= 0) before any dialog opens.
    	if (!checkObjekt()) return;
    	
    	JFileChooser fc;
    	// If the last folder no longer exists, the chooser opens at its default location.
    	if (currentDirectory.exists())
    		fc = new JFileChooser(currentDirectory);
    	else
    		fc = new JFileChooser();
    		
    	fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
    	fc.setPreferredSize(new Dimension(800,600));
		fc.setMultiSelectionEnabled(true);
		if (fc.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) return;
	    
		// Only an approved dialog gets here; currentDirectory is updated when getSelectedFiles()
		// is non-null.
		if (fc.getSelectedFiles()==null) return;
		currentDirectory=fc.getCurrentDirectory();	    		
		File[] selFiles= fc.getSelectedFiles();
	    		
		// Files are handled one by one. Cancelling a description prompt ends the loop, but files
		// already handled stay archived. Example: with three files selected, cancelling at the
		// second leaves the first stored and the other two not added.
		for (int i = 0; i < selFiles.length; i++) {
			File f=selFiles[i];

			String inputMsg = res.getString("MSG_INPUT_DESCRIPTION") + " " + f.getName();
			String description = Message.input(this, inputMsg, null);
			if (description == null) return;
		
			FileArchive fa = new FileArchive();
			fa.beschreibung = description;
			fa.typ = typ;
			fa.idIdent = ident;
			// Metadata is saved before the content; a failed store is reported, but its metadata
			// row stays behind.
			fa.saveMeta();
			
			if (!fa.storeFile(f)) TCMsg.error(null, "Fehler beim Speichern der Datei");
			// The list is refreshed after each file, so it grows while the loop runs.
			updateTable();	            			
		}
	}
    
    
    private void b_openActionPerformed(ActionEvent evt) {//GEN-FIRST:event_b_openActionPerformed
    	// The returned FileArchive is not needed here; any error is already reported inside
    	// openFile.
    	openFile();  	
    }
    
    
    private void b_editActionPerformed(ActionEvent evt) {//GEN-FIRST:event_b_editActionPerformed
    	table.getSelectedId();
		// Loads and opens the selected entry. A null result means nothing was selected or the open
		// failed, and the replace prompt is then skipped.
		FileArchive fa = openFile();
		if (fa == null) return;
		
		String msg = "Die Datei wurde zur Bearbeitung geöffnet.\n\nSie haben jetzt die Möglichkeit, die Datei zu bearbeiten, abzuspeichern und anschließend\ndie archivierte Datei automatisch durch die bearbeitete Version zu ersetzen.";
		int x = TCMsg.optionString("Datei ersetzen", msg, "Jetzt ersetzen", 0, true);
		// Only a dialog result of 0 writes fa.openedFile back into the same archive entry. Any
		// other result leaves the archived content as it was.
		if (x == 0) {
			boolean ok = fa.storeFile(fa.openedFile);
			if (!ok) TCMsg.error(null, "Fehler beim Speichern der Datei");
		}
    }
    
    
    private void fileTableMouseReleased(MouseEvent evt) {//GEN-FIRST:event_fileTableMouseReleased
    	if (evt.getClickCount() == 2)
    		b_open.doClick();
    }
    
    
    private void bEditBemerkungenActionPerformed(ActionEvent evt) {//GEN-FIRST:event_bEditBemerkungenActionPerformed
    	// An id of zero or less is treated as no usable selection, and the method returns without
    	// a prompt.
    	int id = table.getSelectedId(true, true);
    	if (id <= 0) return;
    	
    	FileArchive fa = FileArchive.loadById(id, false);
    	if (fa == null) return;
    	
    	String inputMsg = res.getString("MSG_INPUT_DESCRIPTION") + " " + fa.filename;
    	// The prompt is pre-filled with the current description. Cancel (null) keeps it, while an
    	// empty answer is saved as the new description.
    	String description = Message.input(this, inputMsg, fa.beschreibung);
    	if (description == null) return;
    	
    	fa.beschreibung = description;
    	fa.saveMeta();
    	updateTable();
    }
    
    
    private void b_dragAndDropActionPerformed(ActionEvent evt) {//GEN-FIRST:event_b_dragAndDropActionPerformed
    	// Same rule as the add button: files can only be attached to a saved record.
    	if (!checkObjekt()) return;
    	
    	DragAndDropDialog dnd = new DragAndDropDialog(false);
    	ArrayList<File> files = dnd.getFiles();
    	// Nothing dropped means nothing to store.
    	if (TList.isEmpty(files)) return;
    	
    	// Same per-file flow as b_addFileActionPerformed: cancelling a prompt stops the loop,
    	// while files stored earlier in the loop remain.
    	for (File f : files) {   		
    		String inputMsg = res.getString("MSG_INPUT_DESCRIPTION") + " " + f.getName();
			String description = Message.input(this, inputMsg, null);
			if (description == null) return;
		
			FileArchive fa = new FileArchive();
			fa.beschreibung = description;
			fa.typ = typ;
			fa.idIdent = ident;
			fa.saveMeta();
			
			if (!fa.storeFile(f)) TCMsg.error(null, "Fehler beim Speichern der Datei");
			updateTable();	            			
		}  	
    }
    
    
    private FileArchive openFile() {
    	// Shared by the open and edit buttons. It returns the loaded FileArchive only when
    	// fa.openFile() gave a file; otherwise it returns null, and an error is shown only for a
    	// failed open.
    	int id = table.getSelectedId(true, true);
    	if (id <= 0) return null;
    	
    	FileArchive fa = FileArchive.loadById(id, false);
    	if (fa == null) return null;
    
    	File f = fa.openFile();
    	// The FileArchive itself is returned rather than the File, so the edit flow can store the
    	// opened copy back into that entry.
    	if (f != null) return fa;
    	
    	TCMsg.error(null, "Die Datei konnte nicht geöffnet werden.");    	
    	return null;
    }
    
    
    private void updateTable() {
    	// The query still runs with ident 0, filtering on ID_IDENT = 0.
    	if (ident <= 0)
    		enableButtons(false);
    	else
    		enableButtons(true);
    	
		DBRead r=new DBRead();
		r.addBedingung("TYP", "=", typ);
		r.addBedingung("ID_IDENT", "=", Integer.valueOf(ident));
		// The text in the search field is matched against both FILENAME and DESCRIPTION.
		r.addMultiColumnSearch("FILENAME, DESCRIPTION", eSuche.getText());
		// The filter is handed over as the condition that DBRead builds, and table.update() then
		// reloads the rows with it.
		table.setBedingung(r.getBedingung());
		table.update();
    }
    
    
    private void init() {
    	// Binds TableX to the JXTable built in initComponents and declares the three columns shown
    	// from FILE_ARCHIVE.
    	table = new TableX("DateiArchiv");
    	table.setTable(fileTable);
		table.setTableName("FILE_ARCHIVE", null);
		table.addColumn("FILENAME", "Datei-Name", true);
		table.addColumn("DESCRIPTION", "Beschreibung", true);
		table.addColumn("HINZUGEFUEGT", "Hinzugefügt", true);
    }
    
    /**
     * Guard used by the two add paths: it reports an error and returns false while no saved record
     * is set (ident <= 0).
     */
    private boolean checkObjekt() {
		if (ident <= 0) {
			TCMsg.error(null, "Es wurde kein existierender Datensatz ausgewählt.\nEin neuer Datensatz muss zunächst abgespeichert werden, bevor Dateien zugewiesen werden können.");
			return false;
		}
		
		return true;
    }
 
    private JButton b_addFile;
    private JButton b_delete;
    private JButton b_dragAndDrop;
    private JButton b_edit;
    private JButton b_open;
    private JButton b_retrieve;
    private JButton bEditBemerkungen;
    private JTextField eSuche;
    private JXTable fileTable;
    private JLabel l_search;
    
    private TableX table;
    private JPanel pSuche;
    private JScrollPane spTable;
    private JPanel pToolbar;
    private JPanel pUnten;
    private ToolBarH toolBarH1;
    private String typ;

    
    /**
     * Id of the record whose files are shown; zero until setId is called.
     */
    private int ident = 0;
    /**
     * Starting folder for the file dialogs. Add and restore update it after each successful
     * choice.
     */
    private File currentDirectory = new File("");
    /**
     * Supplies the description and replace prompt texts used by the handlers.
     */
    private ResourceBundle res = ResourceBundle.getBundle("Tools.JavaExtensions.GUI.FileArchive");
}
