/*
 * Swing module window for database backups: buttons to create and read in a backup file, a
 * settings panel for automatic backups (frequency and target folder, kept as global config
 * options), and a button that deletes the database file and restarts the program. The static
 * fields hold the loaded settings and are shared by the window instance and the static entry
 * points autoBackup and onStartup, which work without the window being open. onInit loads the
 * settings into the controls, onUpdate shows the database size and last backup date, and
 * bOkActionPerformed writes the settings back. autoBackup adds the interval to the last backup
 * date and calls autoBackupIntern once that date is reached.
 */
package Modules.backup;

import Control.DBAccess.Config;
import Control.DBAccess.DBAccess;
import Control.DirectoryManager;
import Control.Main;
import Control.MainFunktionen;

import Desktop.InfoWindow;
import Desktop.ModulFrame;

import Layouts.FormularLayout;

import Tools.Calendar.CalendarFunctions;
import Tools.TC.TCC;
import Tools.TC.TCCal;
import Tools.TC.TCFile;
import Tools.TC.TCMsg;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.time.LocalDate;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import system.tools.TC;
import system.tools.TCal;

public class BackupFrame extends ModulFrame {

    private JButton bAutomOrdner;
    private JButton bDeleteDB;
    private JButton bOk;
    private JButton b_backup_einlesen;
    private JButton b_backup_erstellen;
    private JComboBox cHaeufigkeit;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel lPrev;
    private JLabel lSpace;
    private JLabel lSpaceLabel;
    private JPanel pAutoBackup;
    private JPanel pAutoBackupSettings;
    private JPanel panelBackup;
    private JTabbedPane tabbedPaneImportExport;
    /**
     * Global config keys: date of the last backup, backup interval in days, and target folder for
     * automatic backups.
     */
    public static final String IDENT_LETZTES_BACKUP = "AutoBackupLetzterTermin";
    public static final String IDENT_TAGE_AUSLASSEN = "AutoBackupAlleXTage";
    public static final String IDENT_ORDNER = "AutoBackupOrdner";
    /**
     * Static so the last loaded or chosen folder is visible to autoBackupIntern; the folder button
     * changes it before it is saved.
     */
    private static String ordner;
    private static Calendar letzterTermin;
    private static Calendar naechsterTermin;
    /**
     * Interval in days as stored in config: 0 means never, then 1, 2, 7, 14 or 30; autoBackup
     * treats 30 as one calendar month.
     */
    private static int tageAuslassen;

    public BackupFrame() {
	initComponents();
    }

    @Override
    protected String getTitel() {
	return "Backup";
    }

    @Override
    protected void onInit() {
	// Reads the settings fresh each time the window opens, overwriting the static fields that
	// autoBackup may have set earlier.
	tageAuslassen = TCC.toInt(Config.getOptionGlobal(IDENT_TAGE_AUSLASSEN, true));
	ordner = Config.getOptionGlobal(IDENT_ORDNER, true);
	// Maps the stored day count to the combo index (0→0, 1→1, 2→2, 7→3, 14→4, 30→5); any other
	// value leaves the model's first entry, "niemals", selected.
	if (tageAuslassen == 0) {
	    cHaeufigkeit.setSelectedIndex(0);
	} else if (tageAuslassen == 1) {
	    cHaeufigkeit.setSelectedIndex(1);
	} else if (tageAuslassen == 2) {
	    cHaeufigkeit.setSelectedIndex(2);
	} else if (tageAuslassen == 7) {
	    cHaeufigkeit.setSelectedIndex(3);
	} else if (tageAuslassen == 14) {
	    cHaeufigkeit.setSelectedIndex(4);
	} else if (tageAuslassen == 30) {
	    cHaeufigkeit.setSelectedIndex(5);
	}
	bAutomOrdner.setText(ordner);
	// Network clients that are not the host may not delete the database, so the button is hidden
	// there.
	if (Main.isNetzwerkVersion() && !MainFunktionen.isThisNetzwerkHost()) {
	    bDeleteDB.setVisible(false);
	}
    }

    @Override
    protected void onUpdate() {
	File db = new File(DirectoryManager.getDB());
	// Without a local database file, the size labels are reused for a notice, and backup, restore,
	// auto-backup and delete are all switched off.
	if (db != null && db.isFile()) {
	    lSpace.setText(TC.toStringFileSize(db.length()));
	} else {
	    lSpaceLabel.setText("Datenbank ist nicht auf diesem PC vorhanden");
	    lSpace.
		    setText("Backups können nur auf dem Server erstellt werden.");
	    pAutoBackup.setVisible(false);
	    b_backup_einlesen.setEnabled(false);
	    b_backup_erstellen.setEnabled(false);
	    bDeleteDB.setVisible(false);
	}
	// On non-host network clients this returns before the last backup date is read, so lPrev keeps
	// its initial "-".
	if (Main.isNetzwerkVersion() && !MainFunktionen.isThisNetzwerkHost()) {
	    pAutoBackup.setVisible(false);
	    return;
	}
	Calendar letztes = Config.getOptionGlobalCalendar(IDENT_LETZTES_BACKUP);
	lPrev.setText(TCCal.toString(letztes));
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

	tabbedPaneImportExport = new JTabbedPane();
	panelBackup = new JPanel();
	b_backup_erstellen = new JButton();
	b_backup_einlesen = new JButton();
	lSpaceLabel = new JLabel();
	lSpace = new JLabel();
	pAutoBackup = new JPanel();
	pAutoBackupSettings = new JPanel();
	jLabel2 = new JLabel();
	cHaeufigkeit = new JComboBox<>();
	jLabel3 = new JLabel();
	bAutomOrdner = new JButton();
	jLabel4 = new JLabel();
	lPrev = new JLabel();
	bOk = new JButton();
	bDeleteDB = new JButton();

	// Font style 1 is Font.BOLD; the other buttons use the same style.
	b_backup_erstellen.setFont(new Font("Tahoma", 1, 14)); // NOI18N
	b_backup_erstellen.setIcon(new ImageIcon(getClass().getResource("/smp1/export.png"))); // NOI18N
	b_backup_erstellen.setText("Backup erstellen");
	b_backup_erstellen.addActionListener(new ActionListener() {
	    @Override
	    public void actionPerformed(ActionEvent evt) {
		b_backup_erstellenActionPerformed(evt);
	    }
	});

	b_backup_einlesen.setFont(new Font("Tahoma", 1, 14)); // NOI18N
	b_backup_einlesen.setIcon(new ImageIcon(getClass().getResource("/smp1/einfuegen.png"))); // NOI18N
	b_backup_einlesen.setText("Backup einlesen");
	b_backup_einlesen.addActionListener(new ActionListener() {
	    @Override
	    public void actionPerformed(ActionEvent evt) {
		b_backup_einlesenActionPerformed(evt);
	    }
	});

	// Style 2 is Font.ITALIC.
	lSpaceLabel.setFont(new Font("Tahoma", 2, 11)); // NOI18N
	lSpaceLabel.
		setText("Benötigter Speicherplatz für Backup:");

	lSpace.setFont(new Font("Tahoma", 1, 12)); // NOI18N
	lSpace.setText("---");

	pAutoBackup.setBorder(BorderFactory.createTitledBorder("Beim Beenden des Programms automatisch Backup anlegen"));

	pAutoBackupSettings.setLayout(new FormularLayout());

	jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
	jLabel2.setText("Häufigkeit");
	pAutoBackupSettings.add(jLabel2);

	// The order of these entries must match the index-to-days mapping in onInit and
	// bOkActionPerformed.
	cHaeufigkeit.setModel(new DefaultComboBoxModel<>(new String[]{"niemals", "täglich", "jeden zweiten Tag", "wöchentlich", "jede zweite Woche", "monatlich"}));
	pAutoBackupSettings.add(cHaeufigkeit);

	jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
	jLabel3.setText("Ziel-Ordner");
	pAutoBackupSettings.add(jLabel3);

	bAutomOrdner.setHorizontalAlignment(SwingConstants.LEFT);
	bAutomOrdner.addActionListener(new ActionListener() {
	    @Override
	    public void actionPerformed(ActionEvent evt) {
		bAutomOrdnerActionPerformed(evt);
	    }
	});
	pAutoBackupSettings.add(bAutomOrdner);

	jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
	jLabel4.setText("letztes Backup");
	pAutoBackupSettings.add(jLabel4);

	lPrev.setText("-");
	pAutoBackupSettings.add(lPrev);

	bOk.setIcon(new ImageIcon(getClass().getResource("/smp1/ok.png"))); // NOI18N
	bOk.setText("Übernehmen");
	bOk.addActionListener(new ActionListener() {
	    @Override
	    public void actionPerformed(ActionEvent evt) {
		bOkActionPerformed(evt);
	    }
	});

	GroupLayout pAutoBackupLayout = new GroupLayout(pAutoBackup);
	pAutoBackup.setLayout(pAutoBackupLayout);
	pAutoBackupLayout.setHorizontalGroup(
	    pAutoBackupLayout.createParallelGroup(GroupLayout.LEADING).
	      add(pAutoBackupLayout.createSequentialGroup().addContainerGap().
		add(pAutoBackupLayout.createParallelGroup(GroupLayout.LEADING).
		  add(GroupLayout.TRAILING, pAutoBackupLayout.createSequentialGroup().add(0, 0, Short.MAX_VALUE).
		    add(bOk, GroupLayout.PREFERRED_SIZE, 164, GroupLayout.PREFERRED_SIZE).add(55, 55, 55)).
		  add(pAutoBackupLayout.createSequentialGroup().
		    add(pAutoBackupSettings, GroupLayout.PREFERRED_SIZE, 669, GroupLayout.PREFERRED_SIZE).addContainerGap(-1, Short.MAX_VALUE))))
	);
	pAutoBackupLayout.setVerticalGroup(
	    pAutoBackupLayout.createParallelGroup(GroupLayout.LEADING).
	      add(pAutoBackupLayout.createSequentialGroup().add(50, 50, 50).
		add(pAutoBackupSettings, GroupLayout.PREFERRED_SIZE, 103, GroupLayout.PREFERRED_SIZE).add(43, 43, 43).
		add(bOk, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE).addContainerGap(-1, Short.MAX_VALUE))
	);

	bDeleteDB.setFont(new Font("Tahoma", 1, 14)); // NOI18N
	bDeleteDB.setIcon(new ImageIcon(getClass().getResource("/smp1/loeschen.png"))); // NOI18N
	bDeleteDB.setText("Datenbank löschen");
	bDeleteDB.addActionListener(new ActionListener() {
	    @Override
	    public void actionPerformed(ActionEvent evt) {
		bDeleteDBActionPerformed(evt);
	    }
	});

	GroupLayout panelBackupLayout = new GroupLayout(panelBackup);
	panelBackup.setLayout(panelBackupLayout);
	panelBackupLayout.setHorizontalGroup(
	    panelBackupLayout.createParallelGroup(GroupLayout.LEADING).
	      add(panelBackupLayout.createSequentialGroup().add(23, 23, 23).
		add(panelBackupLayout.createParallelGroup(GroupLayout.LEADING).
		  add(bDeleteDB, GroupLayout.PREFERRED_SIZE, 326, GroupLayout.PREFERRED_SIZE).
		  add(panelBackupLayout.createSequentialGroup().
		    add(lSpaceLabel).addPreferredGap(LayoutStyle.UNRELATED).
		    add(lSpace)).
		  add(panelBackupLayout.createSequentialGroup().
		    add(b_backup_erstellen, GroupLayout.PREFERRED_SIZE, 326, GroupLayout.PREFERRED_SIZE).add(60, 60, 60).
		    add(b_backup_einlesen, GroupLayout.PREFERRED_SIZE, 279, GroupLayout.PREFERRED_SIZE)).
		  add(pAutoBackup, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap(152, Short.MAX_VALUE))
	);
	panelBackupLayout.linkSize(new Component[]{b_backup_einlesen, b_backup_erstellen}, GroupLayout.HORIZONTAL);

	panelBackupLayout.setVerticalGroup(
	    panelBackupLayout.createParallelGroup(GroupLayout.LEADING).
	      add(panelBackupLayout.createSequentialGroup().add(28, 28, 28).
		add(panelBackupLayout.createParallelGroup(GroupLayout.BASELINE).
		  add(b_backup_erstellen, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE).
		  add(b_backup_einlesen, GroupLayout.PREFERRED_SIZE, 49, GroupLayout.PREFERRED_SIZE)).
		addPreferredGap(LayoutStyle.RELATED).
		add(panelBackupLayout.createParallelGroup(GroupLayout.BASELINE).
		  add(lSpaceLabel).
		  add(lSpace)).add(18, 18, 18).
		add(pAutoBackup, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(27, 27, 27).
		add(bDeleteDB, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE).addContainerGap(210, Short.MAX_VALUE))
	);
	panelBackupLayout.linkSize(new Component[]{b_backup_einlesen, b_backup_erstellen}, GroupLayout.VERTICAL);

	tabbedPaneImportExport.addTab("Datensicherung", panelBackup);

	GroupLayout layout = new GroupLayout(getContentPane());
	getContentPane().setLayout(layout);
	layout.setHorizontalGroup(
	    layout.createParallelGroup(GroupLayout.LEADING).
	      add(tabbedPaneImportExport)
	);
	layout.setVerticalGroup(
	    layout.createParallelGroup(GroupLayout.LEADING).
	      add(tabbedPaneImportExport, GroupLayout.DEFAULT_SIZE, 694, Short.MAX_VALUE)
	);

	pack();
    }// </editor-fold>//GEN-END:initComponents

  private void b_backup_einlesenActionPerformed(ActionEvent evt) {//GEN-FIRST:event_b_backup_einlesenActionPerformed
      TCFile.backupEinlesen();
  }//GEN-LAST:event_b_backup_einlesenActionPerformed

  private void b_backup_erstellenActionPerformed(ActionEvent evt) {//GEN-FIRST:event_b_backup_erstellenActionPerformed
      // Suggested name is "Backup <SQL date> <program name>.ssb", built from today's date.
      String datum = TCCal.toStringSQLDate(Calendar.getInstance());
      String standardName = "Backup " + datum + " " + Main.getProgramDetails().getName() + ".ssb";
      File ziel = TCFile.fileChooserSave("Backup speichern", null, standardName, "Backup");
      // A null result means the dialog was cancelled, and nothing is written.
      if (ziel == null) {
	  return;
      }
      // The manual backup passes false here, while autoBackupIntern passes true for the same call.
      TCFile.backupErstellen(ziel, false);
  }//GEN-LAST:event_b_backup_erstellenActionPerformed

    /**
     * Can be called without a window instance; it re-reads all settings from config instead of
     * relying on the fields onInit filled.
     */
    public static void autoBackup() {
	if (Main.isNetzwerkVersion() && !MainFunktionen.isThisNetzwerkHost()) {
	    return;
	}
	tageAuslassen = TC.
		toInt(Config.getOptionGlobal(IDENT_TAGE_AUSLASSEN, true));
	letzterTermin = Config.getOptionGlobalCalendar(IDENT_LETZTES_BACKUP);
	ordner = Config.getOptionGlobal(IDENT_ORDNER, true);
	// An interval of 0 ("niemals") disables automatic backups entirely.
	if (tageAuslassen == 0) {
	    return;
	}
	// With no recorded backup, the due date is today at midnight, which is already past, so a
	// backup runs right away.
	if (letzterTermin == null) {
	    naechsterTermin = Calendar.getInstance();
	    CalendarFunctions.resetTime(naechsterTermin);
	} else if (tageAuslassen == 1) {
	    naechsterTermin = CalendarFunctions.
		    modifyDate(letzterTermin, 1, Calendar.DAY_OF_MONTH);
	} else if (tageAuslassen == 2) {
	    naechsterTermin = CalendarFunctions.
		    modifyDate(letzterTermin, 2, Calendar.DAY_OF_MONTH);
	} else if (tageAuslassen == 7) {
	    naechsterTermin = CalendarFunctions.
		    modifyDate(letzterTermin, 7, Calendar.DAY_OF_MONTH);
	} else if (tageAuslassen == 14) {
	    naechsterTermin = CalendarFunctions.
		    modifyDate(letzterTermin, 14, Calendar.DAY_OF_MONTH);
	} else if (tageAuslassen == 30) {
	    naechsterTermin = CalendarFunctions.
		    modifyDate(letzterTermin, 1, Calendar.MONTH);
	}
	// A backup runs when the due date is now or earlier; otherwise the method does nothing.
	if (naechsterTermin.getTimeInMillis() <= Calendar.getInstance().
		getTimeInMillis()) {
	    autoBackupIntern();
	}
    }

    private static void autoBackupIntern() {
	// Automatic backups are only written in release builds.
	if (!Main.isRelease()) {
	    return;
	}
	if (Main.isNetzwerkVersion() && !MainFunktionen.isThisNetzwerkHost()) {
	    return;
	}
	// The folder must exist as a directory; a null or stale path stored in config produces an
	// error message instead of a backup.
	if (ordner != null && new File(ordner).isDirectory()) {
	    String datum = TCal.toStringSql(LocalDate.now());
	    String standardName = "AutoBackup " + datum + " " + Main.
		    getProgramDetails().getName() + ".ssb";
	    // The file goes directly into the chosen folder, named "AutoBackup <SQL date> <program
	    // name>.ssb".
	    File file = new File(ordner + File.separator + standardName);
	    TCFile.backupErstellen(file, true);
	} else {
	    TCMsg.
		    error("Automatisches Backup", "Der Ziel-Ordner für das autom. Backup ist ungültig oder nicht vorhanden.");
	}
    }

  private void bAutomOrdnerActionPerformed(ActionEvent evt) {//GEN-FIRST:event_bAutomOrdnerActionPerformed
      // Cancelling returns null, and a chosen path that is not a directory is ignored below.
      File ordnerF = TCFile.fileChooserOpen("Ziel-Ordner für autom. Backup wählen", null, true);
      if (ordnerF == null) {
	  return;
      }
      if (!ordnerF.isDirectory()) {
	  return;
      }
      // Only the static field and the button text change here; the folder is persisted only when
      // "Übernehmen" is pressed.
      ordner = ordnerF.getAbsolutePath();
      bAutomOrdner.setText(ordner);
  }//GEN-LAST:event_bAutomOrdnerActionPerformed

  private void bOkActionPerformed(ActionEvent evt) {//GEN-FIRST:event_bOkActionPerformed
      // A folder is required even when the frequency is "niemals", so the interval cannot be saved
      // until one is chosen.
      if (ordner == null) {
	  TCMsg.error(null, "Kein Ziel-Ordner für das automatische Backup gewählt.");
	  return;
      }
      Config.setOptionGlobal(IDENT_ORDNER, ordner);
      int sel = cHaeufigkeit.getSelectedIndex();
      // Indices 0 to 2 equal their day counts, so they are stored directly; the higher indices map
      // to 7, 14 and 30.
      if (sel <= 2) {
	  tageAuslassen = sel;
      } else if (sel == 3) {
	  tageAuslassen = 7;
      } else if (sel == 4) {
	  tageAuslassen = 14;
      } else if (sel == 5) {
	  tageAuslassen = 30;
      }
      // Saved as an int; onInit and autoBackup read it back as a string and convert it with toInt.
      Config.setOptionGlobal(IDENT_TAGE_AUSLASSEN, tageAuslassen);
      InfoWindow.open("Einstellungen wurden gespeichert", bOk);
  }//GEN-LAST:event_bOkActionPerformed

  private void bDeleteDBActionPerformed(ActionEvent evt) {//GEN-FIRST:event_bDeleteDBActionPerformed
      // Deleting needs an explicit yes; the message warns that all data is lost and the program
      // must be activated again.
      boolean del = TCMsg.yesNoConfirm(null, "Soll die Datenbank wirklich gelöscht werden?\n"
	      + "Dabei gehen alle Daten verloren und eine leere Datenbank wird\n"
	      + "wiederhergestellt.\n"
	      + "(erneute Freischaltung erforderlich)");
      if (!del) {
	  return;
      }
      File f = new File(DirectoryManager.getDB());
      // All database connections are closed before deleting, since an open connection may keep the
      // file in use.
      DBAccess.disconnectAll();
      boolean delOk = f.delete();
      if (delOk) {
	  TCMsg.info(null, "Datenbank wurde gelöscht. Programm wird neu gestartet.");
      } else {
	  TCMsg.error(null, "Datenbank konnte nicht gelöscht werden");
      }
      // The restart happens whether or not the delete succeeded, after the matching message has
      // been shown.
      TCFile.restartApp(null);
  }//GEN-LAST:event_bDeleteDBActionPerformed

    @Override
    public void setAccessRight(boolean write) {
	b_backup_einlesen.setEnabled(write);
	b_backup_erstellen.setEnabled(write);
	bDeleteDB.setEnabled(write);
	bOk.setEnabled(write);
    }

    /**
     * Returns true when no backup date is recorded or the last one is more than six days old, for
     * example eight days ago gives 8 > 6 and true, while six days ago gives false.
     */
    public static boolean onStartup() {
	letzterTermin = Config.getOptionGlobalCalendar(IDENT_LETZTES_BACKUP);
	if (letzterTermin == null) {
	    return true;
	}
	// The difference is computed in days (Calendar.DATE) from the last backup to now.
	double diff = TCCal.calcDiff(letzterTermin, Calendar.getInstance(), true, Calendar.DATE);
	if (diff > 6) {
	    return true;
	}
	return false;
    }

}
