/*
 * Builds and runs the program's main Swing window: a maximized frame with a left column (a banner
 * toolbar with an update button, scrollable module groups and a reminder button), a central
 * JDesktopPane that hosts module internal frames, and a menu bar for settings, help, print folders
 * and status notices. openDesktop creates the single static instance and shows its glass pane. It
 * then runs the network check and calls init, which hides the status menus, sets the title, runs
 * program-specific startup and reminders, and fills the navigation column before the frame becomes
 * visible. Opening the window triggers formWindowOpened, which resets the cursor and runs the
 * remaining startup checks; closing goes through an automatic backup and Main.exit. Static helpers
 * let other code open internal frames and switch a wait cursor on the shared instance.
 */
package Desktop;

import Control.DirectoryManager;
import Control.Listeners.NetzwerkCheck;
import Control.Main;
import Control.VersionsManager;

import Desktop.Vorlagen.SettingsPanel;

import GUI.PnMultiDB;

import Layouts.VerticalLayout;

import Modules.Erinnerer.Control.ErinnererFkt;
import Modules.Rechnungswesen.Control.RWConfig;
import Modules.Service.ShopFrame;
import Modules.Tiere.Control.TierFunktionen;
import Modules.Updates.UpdateFrame;
import Modules.backup.BackupFrame;

import Tools.Beans.ToolBarH;
import Tools.Dialoge.Dialog;
import Tools.Pakete.Termine.Termin;
import Tools.TC.TCComponent;
import Tools.TC.TCFile;
import Tools.TC.TCMsg;
import Tools.TC.TCUpdateStatus;

import Trial.ConfigOld;
import Trial.VersionControl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.geometry.Orientation;
import javafx.scene.Scene;
import javafx.scene.control.Separator;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import system.global.Global;
import system.tools.TRun;
import system.tools.TString;
import system.tools.TUrl;

public class MFrame extends JFrame {
    private JButton b_help;
    private JButton b_laf;
    private JButton b_info;
    private JPopupMenu.Separator jSeparator1;

    /**
     * Static so the static open helpers can reach it, but initComponents assigns a new pane on
     * every construction, so it always refers to the pane of the most recently built frame.
     */
    private static JDesktopPane desktopPane;
    private JMenuBar menuBar;
    private JMenu mInfo;
    private JPanel left;
    private JScrollPane spModulButtons;
    private JButton bErinnerungen;
    private JPanel navi;

    private JMenuItem mLeer;
    private ToolBarH toolBar_unten;
    private ToolBarH toolBarBanner;
    private JButton bUpdates;
    private JMenuItem mHilfeDateien;
    private JMenuItem mOnlinehilfe;
    private JMenuItem mVorlagenOrdner;
    private JMenuItem mPrintOrdner;
    private JMenuItem mLeer1;
    private JPanel pAddons;
    private JMenuItem mTutorialVideos;
    private JMenuItem jMenuItem1;

    private JMenuItem mGlobaleEinstellungen;
    private JMenuItem mDatenbankWechseln;
    private JMenuItem mLeer3;
    private JMenuItem mLeer2;
    private JMenu mRechnung;
    private JMenu mUpdate;
    private JMenu mBackup;
    private JMenuItem mLeer4;
    private JMenu mHilfe;
    private JMenu mShop;
    private JMenu mDruckvorlagen;
    private JButton b_druckvorlagen;
    private JMenu mErinnerungen;
    private JMenu mEinstellungen;

    
    /**
     * Assigned only in openDesktop and null before that, which is why setUpdateclubStatusImage
     * returns early and waitCursor skips the frame while it is null.
     */
    private static MFrame desktop;
    public static final String IDENT_NO_BANNERS = "NoBanners";
    
    
    /**
     * Assigned only by updateStatus(TCUpdateStatus); the update and invoice menus that dereference
     * it become visible only in that method, after its null check.
     */
    private TCUpdateStatus updateStatus;


    /**
     * The vertical unit increment of 12 makes each mouse-wheel or arrow step move the module list
     * by 12 pixels.
     */
    public MFrame() {
	initComponents();
	spModulButtons.getVerticalScrollBar().setUnitIncrement(12);
    }

    /**
     * Builds a new frame and replaces the static instance, so it is meant to be called once at
     * program start.
     */
    public static void openDesktop() {
	desktop = new MFrame();
	// Assumes the settings return a logo icon, since getImage is called on it without a check.
	ImageIcon icon = Main.getSettings().getLogo();
	desktop.setIconImage(icon.getImage());
	
	// Glass-Pane vor der Netzwerk-Prüfung sichtbar machen,
	// danach erst das Desktop-Objekt initialisieren.
	desktop.getRootPane().getGlassPane().setVisible(true);
	// The glass pane made visible above stays up until setDefaultCursor hides it, which happens
	// when the window has opened.
	boolean ok = NetzwerkCheck.check(false);
	if (!ok) {
	    Main.exit();
	}
	
	// Nun das Desktop Objekt initialisieren.
	desktop.init();
	// Showing the frame fires windowOpened, which runs formWindowOpened and with it the rest of
	// the startup sequence.
	desktop.setVisible(true);
    }

    /**
     * wird vor dem ersten Öffnen des Hauptfensters 
     * aufgerufen. 
     */
    private void init() {
	// The three status menus start hidden; updateStatus shows the update and invoice menus, and
	// onStartup shows the backup menu when BackupFrame reports a warning.
	mUpdate.setVisible(false);
	mRechnung.setVisible(false);
	mBackup.setVisible(false);
	// With no video URL configured the tutorial item is hidden, so its handler normally only runs
	// when a URL is present.
	if (TString.isEmpty(Main.getProgramDetails().getVideoURL())) {
	    mTutorialVideos.setVisible(false);
	}
	
	Main.isRelease();
	
	// Nur in vollen Versionen
	if (Main.isRelease()) {
	    mErinnerungen.setVisible(false);
	}
	updateTitle();

        // Picks the startup action by program kind: the animal selection dialog for the first
        // kind, or for the second kind when VersionsManager reports the given version; otherwise
        // the accounting startup for the second kind. Other programs do neither.
        if (Main.getProgramDetails().isProgram("Breeder") || 
           (Main.getProgramDetails().isProgram("Faktura") && VersionsManager.isVersion(10))) {
            // Tierauswahl-Dialog beim Programmstart öffnen
            TierFunktionen.tierAuswahl();
        } else if (Main.getProgramDetails().isProgram("Faktura")) {
            RWConfig.onStartUp();
        }
        
        // Hands both the reminders menu and the left-column reminder button to Termin; clicks on
        // that button are forwarded to Termin as well.
        Termin.initErinnerungen(mErinnerungen, bErinnerungen);
         
        // The navigation column is filled last, after the program-specific startup above has run.
        desktop.navigationsLeisteErzeugen();
    }


    /**
     * Builds the title in a fixed order: program name, active version unless it contains HTML
     * markup, the bookkeeping suffix, then in release builds the version, licensee and demo
     * marker, and finally the database name. Example: name A, active version X, no bookkeeping,
     * non-release build and a db-name entry M give "A (X)    M".
     */
    private void updateTitle() {
	StringBuilder titel = new StringBuilder(Main.getProgramDetails().getName());


	String versionAktiv = VersionsManager.getAktiveVersionString();
	if (versionAktiv != null && !versionAktiv.contains("<html>")) {
	    titel.append(" (" + versionAktiv + ")");
	}
	if (Model.Module.hatBuchhaltung()) {
	    titel.append(" Buchhaltung");
	}

	// nur aktiv, wenn Release
	if (Main.isRelease()) {

	    titel.append(" " + Main.getProgramDetails().getVersion());
	    // Reads the licensee name from the global_version section through ConfigOld; a null result
	    // leaves out the licence note.
	    String userName = ConfigOld.getConfig(Main.getDBDataAccess(), "global_version",
		    "benutzername", true);
	    if (userName != null) {
		titel.append(" (Lizenziert für " + userName + ")");
	    }
	    // The demo marker depends only on the serial check against the database, so it can appear
	    // together with a licensee name.
	    if (!VersionControl.checkSerial(Main.getDBDataAccess())) {
		titel.append(" (DEMOVERSION)");
	    }
	}

	// Datenbankname (nur wenn vorhanden)
	File multiDbIniFile = new File(
		DirectoryManager.getUserAppDir() + "/db.txt");
	// If no map is returned or the key is missing, dbName stays null and nothing is appended to
	// the title.
	HashMap<String, String> ini = TCFile.readIniFile(multiDbIniFile, null);
	String dbName = null;
	if (ini != null) {
	    dbName = ini.get("db-name");
	}
	if (dbName != null) {
	    titel.append("    " + dbName);
	}

	setTitle(titel.toString());
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    private void initComponents() {

	// All components are created first and configured afterwards, so the listener and layout code
	// below can refer to any of them.
	toolBar_unten = new ToolBarH();
	b_help = new JButton();
	b_druckvorlagen = new JButton();
	b_laf = new JButton();
	b_info = new JButton();
	left = new JPanel();
	toolBarBanner = new ToolBarH();
	bUpdates = new JButton();
	spModulButtons = new JScrollPane();
	navi = new JPanel();
	pAddons = new JPanel();
	bErinnerungen = new JButton();
	desktopPane = new JDesktopPane();
	menuBar = new JMenuBar();
	mEinstellungen = new JMenu();
	mGlobaleEinstellungen = new JMenuItem();
	mDatenbankWechseln = new JMenuItem();
	mInfo = new JMenu();
	mLeer = new JMenuItem();
	mDruckvorlagen = new JMenu();
	mVorlagenOrdner = new JMenuItem();
	mPrintOrdner = new JMenuItem();
	jSeparator1 = new JPopupMenu.Separator();
	mHilfe = new JMenu();
	mHilfeDateien = new JMenuItem();
	mOnlinehilfe = new JMenuItem();
	mTutorialVideos = new JMenuItem();
	mErinnerungen = new JMenu();
	jMenuItem1 = new JMenuItem();
	mShop = new JMenu();
	mLeer1 = new JMenuItem();
	mUpdate = new JMenu();
	mLeer2 = new JMenuItem();
	mRechnung = new JMenu();
	mLeer3 = new JMenuItem();
	mBackup = new JMenu();
	mLeer4 = new JMenuItem();

	toolBar_unten.setRollover(true);

	// getResource yields null for a missing resource and ImageIcon then throws, so every icon path
	// used here must exist on the classpath.
	b_help.setIcon(
		new ImageIcon(getClass().getResource("/smp1/hilfe.png"))); // NOI18N
	b_help.setToolTipText("Hilfe-Dateien öffnen");
	b_help.setFocusable(false);
	b_help.setHorizontalTextPosition(SwingConstants.CENTER);
	b_help.setMargin(new Insets(2, 2, 2, 2));
	b_help.setVerticalTextPosition(SwingConstants.BOTTOM);
	b_help.addActionListener(new ActionListener() {
	    @Override
	    public void actionPerformed(ActionEvent evt) {
		b_helpActionPerformed(evt);
	    }
	});
	toolBar_unten.add(b_help);

	b_druckvorlagen.setIcon(
		new ImageIcon(getClass().getResource("/smp1/drucken.png"))); // NOI18N
	b_druckvorlagen.setToolTipText("Druckvorlagen-Ordner öffnen");
	b_druckvorlagen.setFocusable(false);
	b_druckvorlagen.setHorizontalTextPosition(SwingConstants.CENTER);
	b_druckvorlagen.setMargin(new Insets(2, 2, 2, 2));
	b_druckvorlagen.setVerticalTextPosition(SwingConstants.BOTTOM);
	b_druckvorlagen.addActionListener(new ActionListener() {
	    @Override
	    public void actionPerformed(ActionEvent evt) {
		b_druckvorlagenActionPerformed(evt);
	    }
	});
	toolBar_unten.add(b_druckvorlagen);

	b_laf.setIcon(new ImageIcon(
		getClass().getResource("/smp1/einstellungen.png"))); // NOI18N
	b_laf.setToolTipText(
		"Einstellungen zum Erscheinungsbild des Programms");
	b_laf.setFocusable(false);
	b_laf.setHorizontalTextPosition(SwingConstants.CENTER);
	b_laf.setMargin(new Insets(2, 2, 2, 2));
	b_laf.setVerticalTextPosition(SwingConstants.BOTTOM);
	b_laf.addActionListener(new ActionListener() {
	    @Override
	    public void actionPerformed(ActionEvent evt) {
		b_lafActionPerformed(evt);
	    }
	});
	toolBar_unten.add(b_laf);

	b_info.setIcon(
		new ImageIcon(getClass().getResource("/smp1/suchen.png"))); // NOI18N
	b_info.setToolTipText("Informationen über das Programm");
	b_info.setFocusable(false);
	b_info.setHorizontalTextPosition(SwingConstants.CENTER);
	b_info.setMargin(new Insets(2, 2, 2, 2));
	b_info.setVerticalTextPosition(SwingConstants.BOTTOM);
	b_info.addActionListener(new ActionListener() {
	    @Override
	    public void actionPerformed(ActionEvent evt) {
		b_infoActionPerformed(evt);
	    }
	});
	toolBar_unten.add(b_info);

	// Swing does not close the window itself; windowClosing routes through formWindowClosing,
	// which runs the backup and then Main.exit.
	setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
	setExtendedState(JFrame.MAXIMIZED_BOTH);
	setMinimumSize(new Dimension(1024, 768));
	setName("MFrame"); // NOI18N
	addWindowListener(new WindowAdapter() {
	    @Override
	    public void windowClosing(WindowEvent evt) {
		formWindowClosing(evt);
	    }

	    @Override
	    public void windowOpened(WindowEvent evt) {
		formWindowOpened(evt);
	    }
	});

	// The 140-pixel preferred width fixes the left column's initial width; formWindowOpened later
	// replaces it with the width actually laid out.
	left.setPreferredSize(new Dimension(140, 74));
	left.setLayout(new BorderLayout());

	toolBarBanner.setBackground(new Color(0, 0, 0));
	toolBarBanner.setBorder(null);
	toolBarBanner.setRollover(true);

	toolBarBanner.setPreferredSize(new Dimension(100, 35));

	bUpdates.setIcon(new ImageIcon(
		getClass().getResource("/background/updates20.png")));
	bUpdates.setToolTipText("Programm aktualisieren");
	bUpdates.setBorder(null);
	bUpdates.setFocusable(false);
	bUpdates.setHorizontalTextPosition(SwingConstants.CENTER);
	bUpdates.setMargin(new Insets(0, 0, 0, 0));
	bUpdates.setRolloverIcon(new ImageIcon(
		getClass().getResource("/background/updates21.png")));
	bUpdates.setVerticalTextPosition(SwingConstants.BOTTOM);
	bUpdates.addActionListener(new ActionListener() {
	    @Override
	    public void actionPerformed(ActionEvent evt) {
		bUpdatesActionPerformed(evt);
	    }
	});
	toolBarBanner.add(bUpdates);

	left.add(toolBarBanner, BorderLayout.NORTH);

	// VerticalLayout stacks the module group panes that navigationsLeisteErzeugen adds to navi.
	navi.setLayout(new VerticalLayout());

	spModulButtons.setViewportView(navi);

	left.add(spModulButtons, BorderLayout.CENTER);

	pAddons.setLayout(new BorderLayout());

	bErinnerungen.setFont(new Font("Tahoma", 1, 11)); // NOI18N
	bErinnerungen.setText("keine Erinnerungen");
	bErinnerungen.setFocusable(false);
	bErinnerungen.addActionListener(new ActionListener() {
	    @Override
	    public void actionPerformed(ActionEvent evt) {
		bErinnerungenActionPerformed(evt);
	    }
	});
	// The reminder button takes the top slot of pAddons; formWindowOpened later places the JavaFX
	// panel in its SOUTH slot.
	pAddons.add(bErinnerungen, BorderLayout.PAGE_START);

	left.add(pAddons, BorderLayout.SOUTH);

	getContentPane().add(left, BorderLayout.WEST);

	desktopPane.setBackground(new Color(255, 255, 255));
	getContentPane().add(desktopPane, BorderLayout.CENTER);

	mEinstellungen.setIcon(new ImageIcon(
		getClass().getResource("/smp2/einstellungen.png"))); // NOI18N
	mEinstellungen.setText("Einstellungen");

	mGlobaleEinstellungen.setText("Globale Einstellungen...");
	mGlobaleEinstellungen.addActionListener(new ActionListener() {
	    @Override
	    public void actionPerformed(ActionEvent evt) {
		mGlobaleEinstellungenActionPerformed(evt);
	    }
	});
	mEinstellungen.add(mGlobaleEinstellungen);

	mDatenbankWechseln.setText("Datenbanken / Mandanten verwalten");
	mDatenbankWechseln.addActionListener(new ActionListener() {
	    @Override
	    public void actionPerformed(ActionEvent evt) {
		mDatenbankWechselnActionPerformed(evt);
	    }
	});
	mEinstellungen.add(mDatenbankWechseln);

	menuBar.add(mEinstellungen);

	mInfo.setIcon(
		new ImageIcon(getClass().getResource("/smp2/hilfe.png"))); // NOI18N
	mInfo.setText("Programm-Info");
	mInfo.addMouseListener(new MouseAdapter() {
	    @Override
	    public void mouseClicked(MouseEvent evt) {
		mInfoMouseClicked(evt);
	    }
	});

	// Placeholder item for a menu whose action runs on a mouse click of the menu title; the shop,
	// update, invoice and backup menus use the same pattern.
	mLeer.setText("Programm-Info wird angezeigt...");
	mInfo.add(mLeer);

	menuBar.add(mInfo);

	mDruckvorlagen.setIcon(
		new ImageIcon(getClass().getResource("/smp2/drucken.png"))); // NOI18N
	mDruckvorlagen.setText("Druck");

	mVorlagenOrdner.setText("Vorlagen-Ordner öffnen");
	mVorlagenOrdner.addActionListener(new ActionListener() {
	    @Override
	    public void actionPerformed(ActionEvent evt) {
		mVorlagenOrdnerActionPerformed(evt);
	    }
	});
	mDruckvorlagen.add(mVorlagenOrdner);

	mPrintOrdner.setText("Dokumenten-Ordner öffnen");
	mPrintOrdner
		.setToolTipText("Öffnet der Ordner, in dem die fertigen "
			+ "Drucke abgelegt werden");
	mPrintOrdner.addActionListener(new ActionListener() {
	    @Override
	    public void actionPerformed(ActionEvent evt) {
		mPrintOrdnerActionPerformed(evt);
	    }
	});
	mDruckvorlagen.add(mPrintOrdner);
	mDruckvorlagen.add(jSeparator1);

	menuBar.add(mDruckvorlagen);

	mHilfe.setIcon(new ImageIcon(
		getClass().getResource("/smp2/fragezeichen.png"))); // NOI18N
	mHilfe.setText("Hilfe");

	mHilfeDateien.setIcon(new ImageIcon(
		getClass().getResource("/smp2/fragezeichen.png"))); // NOI18N
	mHilfeDateien.setText("Hilfe-Dateien");
	mHilfeDateien.addActionListener(new ActionListener() {
	    @Override
	    public void actionPerformed(ActionEvent evt) {
		// Reuses the toolbar help handler, so the menu item and the toolbar button open the same
		// help folder or file.
		b_helpActionPerformed(evt);
	    }
	});
	mHilfe.add(mHilfeDateien);

	mOnlinehilfe.setIcon(new ImageIcon(
		getClass().getResource("/smp2/fragezeichen.png"))); // NOI18N
	mOnlinehilfe.setText("Online-Hilfe");
	mOnlinehilfe.addActionListener(new ActionListener() {
	    @Override
	    public void actionPerformed(ActionEvent evt) {
		mOnlinehilfeActionPerformed(evt);
	    }
	});
	mHilfe.add(mOnlinehilfe);

	mTutorialVideos.setIcon(new ImageIcon(
		getClass().getResource("/smp2/fragezeichen.png"))); // NOI18N
	mTutorialVideos.setText("Lern-Videos");
	mTutorialVideos.addActionListener(new ActionListener() {
	    @Override
	    public void actionPerformed(ActionEvent evt) {
		mTutorialVideosActionPerformed(evt);
	    }
	});
	mHilfe.add(mTutorialVideos);

	menuBar.add(mHilfe);

	mErinnerungen.setIcon(new ImageIcon(
		getClass().getResource("/smp2/kalender.png"))); // NOI18N
	mErinnerungen.setText("Erinnerungen");

	jMenuItem1.setText("start");
	jMenuItem1.addActionListener(new ActionListener() {
	    @Override
	    public void actionPerformed(ActionEvent evt) {
		jMenuItem1ActionPerformed(evt);
	    }
	});
	mErinnerungen.add(jMenuItem1);

	menuBar.add(mErinnerungen);

	mShop.setIcon(
		new ImageIcon(getClass().getResource("/smp2/neu2.png"))); // NOI18N
	mShop.setText("Erweiterungen");
	// Each of these title-click handlers clears the menu selection when done so the placeholder
	// popup closes.
	mShop.addMouseListener(new MouseAdapter() {
	    @Override
	    public void mouseClicked(MouseEvent evt) {
		mShopMouseClicked(evt);
	    }
	});

	mLeer1.setText("wird geladen...");
	mShop.add(mLeer1);

	menuBar.add(mShop);

	mUpdate.setIcon(new ImageIcon(
		getClass().getResource("/background/updatehinweis.png"))); // NOI18N
	mUpdate.setText("neues Update verfügbar");
	mUpdate.addMouseListener(new MouseAdapter() {
	    @Override
	    public void mouseClicked(MouseEvent evt) {
		mUpdateMouseClicked(evt);
	    }
	});

	mLeer2.setText("wird geladen...");
	mUpdate.add(mLeer2);

	menuBar.add(mUpdate);

	mRechnung.setIcon(new ImageIcon(
		getClass().getResource("/background/updatehinweis.png"))); // NOI18N
	mRechnung.setText("neue Updateclub-Rechnung verfügbar");
	mRechnung.addMouseListener(new MouseAdapter() {
	    @Override
	    public void mouseClicked(MouseEvent evt) {
		mRechnungMouseClicked(evt);
	    }
	});

	mLeer3.setText("wird geladen...");
	mRechnung.add(mLeer3);

	menuBar.add(mRechnung);

	mBackup.setIcon(new ImageIcon(
		getClass().getResource("/background/updatehinweis.png"))); // NOI18N
	mBackup.setText("Daten sollten gesichert werden");
	mBackup.addMouseListener(new MouseAdapter() {
	    @Override
	    public void mouseClicked(MouseEvent evt) {
		mBackupMouseClicked(evt);
	    }
	});

	mLeer4.setText("wird geladen...");
	mBackup.add(mLeer4);

	menuBar.add(mBackup);

	setJMenuBar(menuBar);

	pack();
    }

    
    /**
     * <pre>
     * Standardprozedur, die beim Öffnen
     * des Hauptfensters ausgeführt wird.
     * </pre>
     * 
     * @param evt = Event-Objekt, das dafür gesorgt hat, dass die Prozedur 
     * ausgeführt wurde.
     */
    private void formWindowOpened(WindowEvent evt) {// GEN-FIRST:event_formWindowOpened
	// Pins the preferred width to the width the column actually received, so later additions to
	// navi or pAddons do not change it; the height 100 matters little because BorderLayout
	// stretches a WEST component to the full height.
	int max = left.getWidth();
	left.setPreferredSize(new java.awt.Dimension(max, 100));
	
	// Den WaitCursor wieder zurücksetzen.
	setDefaultCursor();
	// Runs the update check, the start module and the backup check; see onStartup.
	onStartup();
	
	ErinnererFkt.startup();
	
	// Erzeugung der FX-Komponente
	JFXPanel fxPanel = new JFXPanel();
	fxPanel.setPreferredSize(new Dimension(1, 1));
	pAddons.add(fxPanel, BorderLayout.SOUTH);

	// Szene im JavaFX-Thread erzeugen und dem Panel zuweisen
	Platform.runLater(new Runnable() {

	    @Override
	    public void run() {
		// Global.get runs on the JavaFX thread before the scene is built; its return value is not
		// kept.
		Global.get();
		
		Separator sep = new Separator(Orientation.HORIZONTAL);
		
		// Szene für das Panel erzeugen
		Scene scene = new Scene(sep);
		
		// Szene nun dem Panel zuweisen.
		fxPanel.setScene(scene);

	    }
	});
    }// GEN-LAST:event_formWindowOpened

    /**
     * Does nothing when the help directory does not exist or is empty; a single file is opened
     * directly and several files open the folder. Example: with only a.pdf present, the path
     * DirectoryManager.getHelpFile("a.pdf") returns is opened.
     */
    private void b_helpActionPerformed(ActionEvent evt) {// GEN-FIRST:event_b_helpActionPerformed
	File helpDir = DirectoryManager.getHelpDir();
	if (!helpDir.isDirectory()) {
	    return;
	}
	File[] files = helpDir.listFiles();
	if (files.length > 1) {
	    TRun.openFolder(helpDir.toPath());
	} else if (files.length == 1) {
	    File helpFile = DirectoryManager.getHelpFile(files[0].getName());
	    TRun.openFile(helpFile.toPath());
	}
    }// GEN-LAST:event_b_helpActionPerformed

    /**
     * Shared by the toolbar button and the global settings menu item; the event argument is not
     * used, so null is accepted.
     */
    private void b_lafActionPerformed(ActionEvent evt) {// GEN-FIRST:event_b_lafActionPerformed
	Dialog.open(new SettingsPanel());
    }// GEN-LAST:event_b_lafActionPerformed

    private void b_infoActionPerformed(ActionEvent evt) {
    }

    
    /**
     * Opens the same template folder as the Vorlagen-Ordner menu item.
     */
    private void b_druckvorlagenActionPerformed(ActionEvent evt) {// GEN-FIRST:event_b_druckvorlagenActionPerformed
	TRun.openFolder(Paths.get(DirectoryManager.getTemplateDir(null)));
    }// GEN-LAST:event_b_druckvorlagenActionPerformed

    /**
     * Turning the wait cursor off again goes through setDefaultCursor, which also hides the glass
     * pane.
     */
    private void bUpdatesActionPerformed(ActionEvent evt) {// GEN-FIRST:event_bUpdatesActionPerformed
	waitCursor(this, true);
	ModulFunktionen.openModul(UpdateFrame.class, true);
	waitCursor(this, false);

    }// GEN-LAST:event_bUpdatesActionPerformed

    private void mOnlinehilfeActionPerformed(ActionEvent evt) {// GEN-FIRST:event_mOnlinehilfeActionPerformed
	TUrl.openInBrowser(Main.getProgramDetails().getWiki());
    }// GEN-LAST:event_mOnlinehilfeActionPerformed

    private void mVorlagenOrdnerActionPerformed(ActionEvent evt) {// GEN-FIRST:event_mVorlagenOrdnerActionPerformed
	TRun.openFolder(Paths.get(DirectoryManager.getTemplateDir(null)));
    }// GEN-LAST:event_mVorlagenOrdnerActionPerformed

    /**
     * The print folder is opened through TCFile with a File, whereas the template folder uses TRun
     * with a Path.
     */
    private void mPrintOrdnerActionPerformed(ActionEvent evt) {// GEN-FIRST:event_mPrintOrdnerActionPerformed
	TCFile.openFolder(DirectoryManager.getPrintDir());
    }// GEN-LAST:event_mPrintOrdnerActionPerformed

    /**
     * Opens the info dialog on a click of the menu title; clearing the selected path closes the
     * menu so the placeholder item does not stay open.
     */
    private void mInfoMouseClicked(MouseEvent evt) {
	new InfoDialog();
	MenuSelectionManager.defaultManager().clearSelectedPath();
    }

    private void jMenuItem1ActionPerformed(ActionEvent evt) {
    }

    private void bErinnerungenActionPerformed(ActionEvent evt) {
	Termin.erinnerungsBtnClicked();
    }

    /**
     * Passes null as the event, which b_lafActionPerformed ignores.
     */
    private void mGlobaleEinstellungenActionPerformed(ActionEvent evt) {// GEN-FIRST:event_mGlobaleEinstellungenActionPerformed
	b_lafActionPerformed(null);
    }

    // GEN-LAST:event_mGlobaleEinstellungenActionPerformed
    private void mDatenbankWechselnActionPerformed(ActionEvent evt) {// GEN-FIRST:event_mDatenbankWechselnActionPerformed
	// Network installations stop here with a message, before any licence lookup or server sync.
	if (Main.isNetzwerkVersion()) {
	    TCMsg.info(null, "Diese Funktion ist in der Netzwerkversion nicht" +
		    " nutzbar.");
	    return;
	}
	// If no multi-database allowance is known locally, module data is synced from the server once
	// and the count is checked again; only a positive count opens the PnMultiDB dialog.
	if (Model.Module.getAnzahlMultiDB() <= 0) {
	    Model.Module.syncModuleFromServer();
	}

	if (Model.Module.getAnzahlMultiDB() <= 0) {
	    TCMsg.info("Datenbank wechseln", "Ihre Lizenz beinhaltet keine "
		    + "Mehrmandantenfähigkeit.\nBitte wenden Sie sich an uns, "
		    + "um Ihre Lizenz zu ändern.\nwww.hersteller.example");
	    return;
	}
	PnMultiDB p = new PnMultiDB();
	Dialog.open(p);
    }

    /**
     * With DO_NOTHING_ON_CLOSE set, this handler is the path by which the close button ends the
     * program, after the automatic backup has run.
     */
    private void formWindowClosing(WindowEvent evt) {
	// ggf. automatisches Backup einleiten
	BackupFrame.autoBackup();

	Main.exit();
    }

    /**
     * The null check guards calls when the item is visible; an empty URL still reaches
     * openInBrowser because init hides the item for that case.
     */
    private void mTutorialVideosActionPerformed(ActionEvent evt) {
	String video = Main.getProgramDetails().getVideoURL();
	if (video != null) {
	    TUrl.openInBrowser(video);
	}
    }

    /**
     * The wait cursor covers only the synchronous openModul call.
     */
    private void mShopMouseClicked(MouseEvent evt) {
	waitCursor(this, true);
	ModulFunktionen.openModul(ShopFrame.class, true);
	waitCursor(this, false);
	MenuSelectionManager.defaultManager().clearSelectedPath();

    }

    /**
     * Starts the update process through the stored status when an update is available, otherwise
     * opens the update module like the banner button does.
     */
    private void mUpdateMouseClicked(MouseEvent evt) {
	if (updateStatus.isUpdateVerfuegbar()) {
	    updateStatus.updateVorgang();
	} else {
	    waitCursor(this, true);
	    ModulFunktionen.openModul(UpdateFrame.class, true);
	    waitCursor(this, false);
	}
	MenuSelectionManager.defaultManager().clearSelectedPath();
    }

    private void mRechnungMouseClicked(MouseEvent evt) {
	// Uses the status object stored by updateStatus, which also controls whether this menu is
	// visible.
	updateStatus.downloadRechnung();
	MenuSelectionManager.defaultManager().clearSelectedPath();

    }

    /**
     * Hides the backup warning only when the backup module opened successfully; otherwise the menu
     * stays visible.
     */
    private void mBackupMouseClicked(MouseEvent evt) {
	boolean ok = ModulFunktionen.openModul(BackupFrame.class, true);
	if (ok) {
	    mBackup.setVisible(false);
	}
	MenuSelectionManager.defaultManager().clearSelectedPath();

    }

    /**
     * fügt alle Modulgruppen, auf die Lesezugriff besteht, in die
     * Navigationsleiste auf der linken Seite ein.
     */
    private void navigationsLeisteErzeugen() {
	// Groups are added in the order ModulDefs returns them, skipping any without read access; a
	// null list leaves the navigation empty.
	ArrayList<ModulGruppe> modulGruppen = ModulDefs.getModule();

	if (modulGruppen == null) {
	    return;
	}
	for (ModulGruppe g : modulGruppen) {
	    if (g.hatLeseZugriff()) {
		navi.add(g.getJXTaskPane());
	    }
	}
    }

    /**
     * Switches the banner update button between the active and inactive icon pairs; before
     * openDesktop has run there is no instance and nothing changes. updateStatus uses the same two
     * pairs plus a third one.
     */
    public static void setUpdateclubStatusImage(boolean aktiv) {
	if (desktop == null) {
	    return;
	}
	if (aktiv) {
	    String icon = "/background/updates10.png";
	    String rollover = "/background/updates11.png";
	    TCComponent.setIcon(desktop.bUpdates, icon, rollover);
	} else {
	    String icon = "/background/updates00.png";
	    String rollover = "/background/updates01.png";
	    TCComponent.setIcon(desktop.bUpdates, icon, rollover);
	}
    }

    
    /**
     * Runs once after the window opens: relabels the shop menu for non-full versions, checks the
     * update status with the program identifier, version and stored serial, opens the start
     * module, and shows the backup menu when BackupFrame reports a warning.
     */
    private void onStartup() {
	String ident = Main.getProgramDetails().getIdentifier();
	String version = Main.getProgramDetails().getVersion();
	String serial = VersionControl.loadSerial();
	if (!VersionControl.isVollversion()) {
	    mShop.setText("Software jetzt kaufen");
	}
	TCUpdateStatus us = new TCUpdateStatus(ident, version,
		serial);
        us.checkUpdateStatus();
        
      ModulFunktionen.openStartModul();
        
        boolean backupWarnung = BackupFrame.onStartup();
	if (backupWarnung) {
	    mBackup.setVisible(true);
	}
    }

    /**
     * Adds a module's internal frame to the desktop pane at most once and opens it; when the
     * module has no instance the method returns right after setting the wait cursor.
     */
    public void addInternalFrame(Modul m) {
	setWaitCursor();
	JInternalFrame instanz = m.getInstanz();
	if (instanz == null) {
	    return;
	}

	// Das Fenster nur einmal zum Desktop-Pane hinzufügen:
	// getComponentZOrder liefert -1, wenn es noch nicht
	// enthalten ist.
	int pos = desktopPane.getComponentZOrder(instanz);
	if (pos == -1) {
	    desktopPane.add(instanz);
	}
	openModul(m);
	setDefaultCursor();
    }

    /**
     * Marks the module's navigation button active before its frame is shown.
     */
    public static void openModul(Modul m) {
	m.getButton().setAktiv(true);
	openFrame(m.getInstanz());
    }

    /**
     * ModulFrame instances open themselves; other frames are maximized, shown and selected.
     * setMaximum and setSelected can throw PropertyVetoException, which the catch reports on
     * stderr; the wait cursor is reset after either path.
     */
    public static void openFrame(JInternalFrame f) {
	try {
	    if (f instanceof ModulFrame) {
		((ModulFrame) f).open();
	    } else {
		f.setMaximum(true);
		f.setVisible(true);
		f.setSelected(true);
	    }

	} catch (Exception e) {
	    System.err.println("InternalFrame konnte nicht geöffnet werden");
	    e.printStackTrace();
	}
	waitCursor(false);
    }

    /**
     * Returns null until openDesktop has run.
     */
    public static MFrame getInstance() {
	return desktop;
    }

    /**
     * Only sets the glass pane cursor; whether the glass pane is visible is left unchanged.
     */
    public void setWaitCursor() {
	getRootPane().getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    /**
     * Also hides the glass pane of the static instance, ending the state openDesktop set up before
     * the network check.
     */
    public void setDefaultCursor() {
	getRootPane().getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	desktop.getRootPane().getGlassPane().setVisible(false);
    }

    public static void waitCursor(boolean enabled) {
	waitCursor(null, enabled);
    }

    /**
     * Sets the cursor on the given component when one is passed, then on the main frame's glass
     * pane if the frame exists; switching off also hides the glass pane. Example: waitCursor(this,
     * true) sets the wait cursor on the frame itself and on its glass pane.
     */
    public static void waitCursor(Component component, boolean enabled) {
	Cursor cursor = null;
	if (enabled) {
	    cursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
	} else {
	    cursor = Cursor.getDefaultCursor();
	}

	if (component != null) {
	    component.setCursor(cursor);
	}
	MFrame m = getInstance();
	if (m == null) {
	    return;
	}
	if (enabled) {
	    m.setWaitCursor();
	} else {
	    m.setDefaultCursor();
	}
    }


    /**
     * Stores the status and reflects it in the UI after checkSerial: the update and invoice menus
     * follow their availability flags, and the banner button gets one of three icon pairs, with
     * active checked before expired. A null argument clears the stored status and leaves the UI as
     * it was.
     */
    public void updateStatus(TCUpdateStatus us) {
	    this.updateStatus = us;
	    if (updateStatus == null) {
		return;
	    }
	    updateStatus.checkSerial();
	    mUpdate.setVisible(updateStatus.isUpdateVerfuegbar());
	    mRechnung.setVisible(updateStatus.isNeueRechnungVerfuegbar());
	    if (updateStatus.isAktiv()) {
		bUpdates.setIcon(TCFile.loadIcon("/background/updates10.png"));
		bUpdates.setRolloverIcon(TCFile.loadIcon("/background/updates11.png"));
	    } else if (updateStatus.isAbgelaufen()) {
		bUpdates.setIcon(TCFile.loadIcon("/background/updates00.png"));
		bUpdates.setRolloverIcon(TCFile.loadIcon("/background/updates01.png"));
	    } else {
		bUpdates.setIcon(TCFile.loadIcon("/background/updates20.png"));
		bUpdates.setRolloverIcon(TCFile.loadIcon("/background/updates21.png"));
	    }
    }

}
