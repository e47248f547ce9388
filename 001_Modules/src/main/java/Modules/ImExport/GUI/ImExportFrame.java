/*
 * Frame for importing a CSV file: the user picks an import target in c_import and a file, and the
 * start handler then runs a preview dialog, a column-assignment dialog and finally the save in a
 * background worker with a progress dialog. The start button is enabled only while the text field
 * names an existing regular file and the frame has write access, as checkFile decides after each
 * key release and after browsing. Choosing a valid file through the browse button starts the whole
 * flow at once. Once the worker ends, a message reports success, cancellation or failure with a
 * record count, and ImportFunktionen.updateFrames is called for the target.
 */
package Modules.ImExport.GUI;

import Control.DirectoryManager;

import Desktop.ModulFrame;

import Model.ComboItem;

import Modules.ImExport.Control.ImportFunktionen;
import Modules.ImExport.Model.ImportCollector;

import Tools.Dialoge.Dialog;
import Tools.Dialoge.ProgressBarDialog;
import Tools.TC.TCFile;
import Tools.TC.TCMsg;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTitledPanel;

public class ImExportFrame extends ModulFrame {
	private JButton b_hilfe;
	private JButton b_import_durchsuchen;
	private JButton b_start;
	private JComboBox c_import;
	private JTextField e_file;
	private JXTitledPanel imp_csv;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JPanel jPanel1;
	/**
	 * Write permission given through setAccessRight; checkFile combines it with the file check. It
	 * starts true, so the frame allows imports until told otherwise.
	 */
	private boolean writeAccess = true;

	/** Erstellt das Objekt
	 */
	public ImExportFrame() {
		initComponents();
	}

	@Override
	protected String getTitel() {
		// Also used as the title of the result messages after an import.
		return "Daten importieren";
	}

	@Override
	protected void onInit() {
		// Populates c_import, from which the start handler reads the target id, so this has to run
		// before an import starts.
		ImportFunktionen.fillComboBox(c_import);
	}


	@Override
	protected void onUpdate() {
	}


	private void initComponents() {

		jPanel1 = new javax.swing.JPanel();
		imp_csv = new org.jdesktop.swingx.JXTitledPanel();
		jLabel2 = new javax.swing.JLabel();
		jLabel1 = new javax.swing.JLabel();
		e_file = new javax.swing.JTextField();
		c_import = new javax.swing.JComboBox();
		b_import_durchsuchen = new javax.swing.JButton();
		b_start = new javax.swing.JButton();
		b_hilfe = new javax.swing.JButton();

		imp_csv.setOpaque(true);
		imp_csv.setTitle("Import aus CSV-Datei");

		jLabel2.setText("CSV-Datei");

		jLabel1.setText("Was soll importiert werden?");

		// Re-checks the path on every key release so the start button follows the typed text.
		e_file.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyReleased(java.awt.event.KeyEvent evt) {
				e_fileKeyReleased(evt);
			}
		});

		b_import_durchsuchen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/suchen.png"))); // NOI18N
		b_import_durchsuchen.setText("Durchsuchen");
		b_import_durchsuchen.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				b_import_durchsuchenActionPerformed(evt);
			}
		});

		b_start.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/ok.png"))); // NOI18N
		b_start.setText("Import starten");
		// Disabled until checkFile finds a valid file.
		b_start.setEnabled(false);
		b_start.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				b_startActionPerformed(evt);
			}
		});

		b_hilfe.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/hilfe.png"))); // NOI18N
		b_hilfe.setText("Hilfe");
		b_hilfe.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				b_hilfeActionPerformed(evt);
			}
		});

		GroupLayout imp_csvLayout = new GroupLayout(imp_csv.getContentContainer());
		imp_csv.getContentContainer().setLayout(imp_csvLayout);
		imp_csvLayout.setHorizontalGroup(
			imp_csvLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(imp_csvLayout.createSequentialGroup()
			.addContainerGap()
			.addGroup(imp_csvLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(imp_csvLayout.createSequentialGroup()
			.addComponent(b_hilfe, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE)
			.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 499, Short.MAX_VALUE)
			.addComponent(b_start, GroupLayout.PREFERRED_SIZE, 187, GroupLayout.PREFERRED_SIZE))
			.addGroup(GroupLayout.Alignment.TRAILING, imp_csvLayout.createSequentialGroup()
			.addGroup(imp_csvLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
			.addGroup(GroupLayout.Alignment.LEADING, imp_csvLayout.createSequentialGroup()
			.addComponent(jLabel1)
			.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			.addComponent(c_import, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
			.addGroup(GroupLayout.Alignment.LEADING, imp_csvLayout.createSequentialGroup()
			.addComponent(jLabel2)
			.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			.addComponent(e_file)))
			.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			.addComponent(b_import_durchsuchen)))
			.addContainerGap())
		 );
		imp_csvLayout.setVerticalGroup(
			imp_csvLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(imp_csvLayout.createSequentialGroup()
			.addGap(20, 20, 20)
			.addGroup(imp_csvLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
			.addComponent(jLabel1)
			.addComponent(c_import, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
			.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			.addGroup(imp_csvLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
			.addComponent(e_file, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
			.addComponent(jLabel2)
			.addComponent(b_import_durchsuchen))
			.addGap(28, 28, 28)
			.addGroup(imp_csvLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addComponent(b_hilfe, GroupLayout.DEFAULT_SIZE, 65, Short.MAX_VALUE)
			.addComponent(b_start, GroupLayout.PREFERRED_SIZE, 37, GroupLayout.PREFERRED_SIZE))
			.addContainerGap())
		 );

		// Gives the two labels, the combo, the text field and the browse button one shared height.
		imp_csvLayout.linkSize(javax.swing.SwingConstants.VERTICAL, new Component[] {b_import_durchsuchen, c_import, e_file, jLabel1, jLabel2});

		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel1Layout.createSequentialGroup()
			.addContainerGap()
			.addComponent(imp_csv, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
			.addContainerGap(58, Short.MAX_VALUE))
		 );
		jPanel1Layout.setVerticalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel1Layout.createSequentialGroup()
			.addContainerGap()
			.addComponent(imp_csv, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
			.addContainerGap(212, Short.MAX_VALUE))
		 );

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
			.addContainerGap()
			.addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			.addContainerGap())
		 );
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
			.addContainerGap()
			.addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			.addContainerGap())
		 );

		// Sizes the frame to the preferred sizes set by the layouts above.
		pack();
	}

	private void b_startActionPerformed(java.awt.event.ActionEvent evt) {
		// The path is checked again here, since the file may be gone after the button was enabled;
		// this also refreshes the button state.
		File f = checkFile(e_file, b_start);
		if (f == null) return;

		int importTo = ComboItem.getSelectedId(c_import);
		// For target id 5 ImportCollector.sammlungWaehlen must return true first; otherwise the
		// handler ends before any dialog opens.
		if (importTo == 5) {
			boolean ok = ImportCollector.sammlungWaehlen();
			if (!ok) return;
		}

		PnImportVorschau pnVorschau = new PnImportVorschau(f);
		// Each dialog must be confirmed; cancelling either one ends the handler without importing
		// anything.
		boolean ok = Dialog.open(pnVorschau);
		if (!ok) return;

		// The assignment dialog is built from the preview's table model, so the columns seen in
		// the preview are the ones mapped to program fields.
		PnImportZuordnen pnZuordnen = new PnImportZuordnen(pnVorschau.getDefaultTableModel(), importTo);
		ok = Dialog.open(pnZuordnen);
		if (!ok) return;

		final ProgressBarDialog progress = new ProgressBarDialog();

		DefaultTableModel daten = pnVorschau.getDefaultTableModel();
		// A missing or row-less table ends the handler here, after both dialogs, with no progress
		// shown and no frames updated.
		if (daten == null || daten.getRowCount() == 0) return; //evtl. nur überschrift
		final ArrayList<Integer> zuordnung = pnZuordnen.getZuordnung();
		// A null assignment likewise ends the import without any message.
		if (zuordnung == null) return;

		// Save runs off the event thread so the progress dialog can update and cancel it.
		// Exceptions from save are printed and passed on, so a failed save is reported instead of
		// the success message.
		SwingWorker worker = new SwingWorker() { //erzeuge Task

			@Override
			protected Object doInBackground() throws Exception {
				try {
					// importTo and daten are captured by the anonymous class, so they must stay
					// effectively final.
					ImportFunktionen.save(importTo, daten, zuordnung, progress);
				} catch (Exception e) {
					e.printStackTrace();
					throw e;
				}
				return null;
			}
		};

		// The dialog receives the worker before start; the checks below read the worker's state
		// once start returns.
		progress.setSwingWorker(worker);
		progress.start();

		progress.isCanceled();
		// Only a cancelled or finished worker produces a message; if start returns while the
		// worker is still running, neither branch runs.
		if (worker.isCancelled()) {
			TCMsg.info(getTitel(), "Import abgebrochen\nCa. " + progress.getResult(true) + " Datensätze wurden bis zum Abbruch importiert");
		} else if (worker.isDone()) {
			try {
				// get wraps an exception thrown in doInBackground in an ExecutionException, so
				// reaching the next line means save returned normally.
				worker.get();
				TCMsg.info(getTitel(), "Import abgeschlossen\n" + progress.getResult(true) + " Datensätze wurden importiert");
			} catch (Exception e) {
				TCMsg.info(getTitel(), "Import fehlgeschlagen\nCa. " + progress.getResult(true) + " Datensätze wurden bis zum Fehler importiert");
			}
		}

		// Runs after cancellation and failure too, since records may already have been imported by
		// then.
		ImportFunktionen.updateFrames(importTo);
	}

	private void b_import_durchsuchenActionPerformed(java.awt.event.ActionEvent evt) {
		File f = TCFile.fileChooserOpen(null, null, false, "Import", null);
		if (f != null) {
			e_file.setText(f.getAbsolutePath());
			File fok = checkFile(e_file, b_start);
			// A valid choice starts the import right away; without write access the button stays
			// disabled and doClick has no effect.
			if (fok != null) b_start.doClick();
		}
	}

	private void e_fileKeyReleased(java.awt.event.KeyEvent evt) {
		checkFile(e_file, b_start);
	}

	private void b_hilfeActionPerformed(java.awt.event.ActionEvent evt) {
		TCFile.openFile(DirectoryManager.getHelpFile("Hilfe Import.pdf"));
	}

	private File checkFile(JTextField tf, JButton b) {
		File f = new File(tf.getText());
		// The button needs both a regular file and write access, while the returned File ignores
		// writeAccess; e.g. an existing file with writeAccess false disables the button but is
		// still returned.
		b.setEnabled(f.isFile() && writeAccess);
		if (f.isFile()) return f;
		return null;
	}

	@Override
	public void setAccessRight(boolean write) {
		// Later checkFile calls combine this flag with the file check.
		writeAccess = write;
		b_import_durchsuchen.setEnabled(write);
		b_start.setEnabled(write);

	}
}
