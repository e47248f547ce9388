package Tools.Pakete.Galerie;

import Control.DBAccess.Config;

import Desktop.MFrame;

import Tools.File.ImageFileFilter;
import Tools.JavaExtensions.GUI.DragAndDropDialog;
import Tools.JavaExtensions.Message;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileFilter;

/**
 * Dieses Panel dient zum Anzeigen von Thumbnails einer Galerie.
 * 
 * Eine Galerie besteht immer nur aus den Bildern von GENAU EINEM Objekt.
 * Das Objekt wird mit setObjektId gewählt.
 * 
 * Die Anzeige der Thumbnails erfolgt in Seiten.
 * 
 * Die Anzahl der Thumbnails pro Seite ergibt sich automatisch aus der Grösse des Panels.
 *
 */
public class GaleriePanel extends JPanel {

	/** Speichert, ob das letzte Basisverzeichnis bereits aus den Optionen geladen wurde */
	private boolean lastDirectoryWurdeGeladen = false;
	/** Ident des Basisverzeichnis-Parameters */
	private static final String IDENT_BASEDIR_SETTINGS = "Image_Basedir";
	/** Verwendeter Dateifilter für den Filechooser. */
	private static FileFilter fileFilter;
	// Members

	private JButton b_dragAndDrop;
	private JButton b_fileChooser;
	private JButton b_seiteAnfang;
	private JButton b_seiteEnde;
	private JButton b_seiteVor;
	private JButton b_seiteZurueck;
	private JLabel jLabel1;
	private JLabel l_seite;
	private JPanel p_links;
	private JPanel p_oben;
	private JPanel p_rechts;
	private JPanel p_thumbContainer;
	private JPanel p_unten;
	/** Anzahl der Spalten bei der momentanen Grösse des Panels */
	private int columns;
	/** Anzahl der Reihen bei der momentanen Grösse des Panels */
	private int rows;
	/** Anzahl der Bilder, die auf eine Seite passen, bei der momentanen Grösse des Panels */
	private int picsProSeite;
	/** Die momentan angezeigte Seite (0-basiert) */
	private int seite;
	/** Letzte mögliche Seite (0-basiert) */
	private int maxSeite;
	/** Ident der angezeigten Galerie */
	private String galerieIdent;
	private File aktuellesDirectory;
	private File vorigesDirectory;
	/** id des zugewiesenen Objektes, dessen Galerie angezeigt werden soll. */
	private int objektID;

	/**
	 * Erstellt ein neues GaleriePanel.
	 * 
	 * @param galerieIdent Ident der anzuzeigenden Galerie
	 * @param spezialMenuEnabled optionales Kontext-Menü aktivieren oder nicht?
	 * @param writeAccess erlaube Import/Name ändern/Drag & Drop oder nicht?
	 */
	public GaleriePanel(String galerieIdent, boolean spezialMenuEnabled, boolean writeAccess) {
		// Components must exist before the fields below are applied to them, because the
		// write-access flag is pushed straight onto the import buttons.
		initComponents();
		this.galerieIdent = galerieIdent;
		this.spezialMenuEnabled = spezialMenuEnabled;
		b_dragAndDrop.setEnabled(writeAccess);
		b_fileChooser.setEnabled(writeAccess);
	}

	private void initComponents() {

		p_thumbContainer = new JPanel();
		p_oben = new JPanel();
		l_seite = new JLabel();
		p_unten = new JPanel();
		b_fileChooser = new JButton();
		b_dragAndDrop = new JButton();
		jLabel1 = new JLabel();
		p_rechts = new JPanel();
		b_seiteVor = new JButton();
		b_seiteEnde = new JButton();
		p_links = new JPanel();
		b_seiteZurueck = new JButton();
		b_seiteAnfang = new JButton();

		setLayout(new BorderLayout());

		p_thumbContainer.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
		// The resize event is the only way a deferred update runs: update() sets doUpdateLater
		// while the container has no usable size yet.
		p_thumbContainer.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent evt) {
				p_thumbContainerComponentResized(evt);
			}
		});
		// This is only a placeholder layout. init() replaces it with a rows x columns grid once
		// the real size is known.
		p_thumbContainer.setLayout(new GridLayout(1, 0));
		add(p_thumbContainer, BorderLayout.CENTER);

		l_seite.setText("Seite 1 / 1");
		p_oben.add(l_seite);

		add(p_oben, BorderLayout.PAGE_START);

		b_fileChooser.setIcon(new ImageIcon(getClass().getResource("/smp1/neu.png"))); // NOI18N
		b_fileChooser.setText("Bilder hinzufügen");
		b_fileChooser.setIconTextGap(10);
		//HELP
		ResourceBundle bundle = ResourceBundle.getBundle("Tools/JavaExtensions/GUI/ImageArchivePanel");
		b_fileChooser.setName(bundle.getString("Bilder einfuegen.hilfe"));

		b_fileChooser.setPreferredSize(new Dimension(200, 35));
		b_fileChooser.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				b_fileChooserActionPerformed(evt);
			}
		});
		p_unten.add(b_fileChooser);

		b_dragAndDrop.setIcon(new ImageIcon(getClass().getResource("/smp1/aktualisieren.png"))); // NOI18N
		b_dragAndDrop.setText("per Drag & Drop hinzufügen");
		b_dragAndDrop.setPreferredSize(new Dimension(200, 35));
		b_dragAndDrop.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				b_dragAndDropActionPerformed(evt);
			}
		});
		p_unten.add(b_dragAndDrop);

		jLabel1.setFont(new Font("Tahoma", Font.ITALIC, 11));
		jLabel1.setText("<html>Doppelklick auf Bild: Original-Größe<br>Rechtsklick: Weitere Optionen</html>");
		p_unten.add(jLabel1);

		add(p_unten, BorderLayout.PAGE_END);

		p_rechts.setLayout(new GridLayout(2, 1, 0, 10));

		b_seiteVor.setIcon(new ImageIcon(getClass().getResource("/globalicons/right_1.png"))); // NOI18N
		b_seiteVor.setToolTipText("Nächste Seite");
		b_seiteVor.setHorizontalTextPosition(SwingConstants.LEFT);
		b_seiteVor.setMargin(new Insets(2, 0, 2, 0));
		b_seiteVor.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				b_seiteVorActionPerformed(evt);
			}
		});
		p_rechts.add(b_seiteVor);

		b_seiteEnde.setIcon(new ImageIcon(getClass().getResource("/globalicons/right_2.png"))); // NOI18N
		b_seiteEnde.setToolTipText("Letzte Seite");
		b_seiteEnde.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				b_seiteEndeActionPerformed(evt);
			}
		});
		p_rechts.add(b_seiteEnde);

		add(p_rechts, BorderLayout.LINE_END);

		p_links.setLayout(new GridLayout(2, 1, 0, 10));

		b_seiteZurueck.setIcon(new ImageIcon(getClass().getResource("/globalicons/left_1.png"))); // NOI18N
		b_seiteZurueck.setToolTipText("Eine Seite zurück");
		b_seiteZurueck.setMargin(new Insets(2, 0, 2, 0));
		b_seiteZurueck.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				b_seiteZurueckActionPerformed(evt);
			}
		});
		p_links.add(b_seiteZurueck);

		b_seiteAnfang.setIcon(new ImageIcon(getClass().getResource("/globalicons/left_2.png"))); // NOI18N
		b_seiteAnfang.setToolTipText("Erste Seite");
		b_seiteAnfang.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				b_seiteAnfangActionPerformed(evt);
			}
		});
		p_links.add(b_seiteAnfang);

		add(p_links, BorderLayout.LINE_START);
	}

	/**
	 * Neue Bilderliste inkl. Automatischer Berechnung von maxSeite.
	 */
	public void setImgListe(Vector<GalerieBild> newList) {
		// maxSeite is the 0-based last page. For example, 25 images with 12 per page gives
		// (25-1)/12 = 2, so pages 0..2. An empty list gives -1/12, which is 0 in Java integer
		// division. Before init, picsProSeite is 0, so the null/zero check keeps the division from
		// failing.
		imgListe = newList;
		if (imgListe == null || picsProSeite == 0)
			maxSeite = 0;
		else
			maxSeite = (imgListe.size() - 1) / picsProSeite;
		updateNoetig = true;
		refreshBtnStatus();
	}

	/**
	 * Holt eine neue Bilderliste für die angezeigte Galerie und das angezeigte Objekt.
	 * Bei kurzzeitigen, nur das GUI betreffenden Änderungen besser statt refreshImgListe nur update aufrufen.
	 */
	private void refreshImgListe() {
		// This asks GalerieFkt for the list every time. Cheap, GUI-only refreshes should call
		// update() with the cached imgListe instead.
		setImgListe(GalerieFkt.getImageArchiveItemList(galerieIdent, objektID));
	}

	/**
	 * Setzt die Status der Weiter/Zurück-Buttons.
	 */
	private void refreshBtnStatus() {
		boolean amAnfang = false;
		if (seite == 0)
			amAnfang = true;
		b_seiteAnfang.setEnabled(!amAnfang);
		b_seiteZurueck.setEnabled(!amAnfang);

		boolean amEnde = false;
		// This only compares for equality. It relies on setSeite never going past maxSeite, which
		// holds only because b_seiteVor and b_seiteEnde are disabled on the last page.
		if (seite == maxSeite)
			amEnde = true;
		b_seiteEnde.setEnabled(!amEnde);
		b_seiteVor.setEnabled(!amEnde);
	}

	/**
	 * Setzt die ID des Objekts, für das die Galerie angezeigt werden soll.
	 * Auf Wunsch wird auch gleich das GUI der Klasse aktualisiert.
	 */
	public void setObjektId(int newId, boolean updateNow) {
		setObjektId(newId);
		if (updateNow)
			update();
	}

	/**
	 * Setzt die ID des Objekts, für das die Galerie angezeigt werden soll.
	 */
	public void setObjektId(int newId) {
		// The list and page are reset only when the ID really changes, so setting the same ID
		// again keeps the current page and the cached list.
		if (objektID != newId) { // Prüfen, ob sich die Objekt-ID denn geändert hat
			objektID = newId;
			// A null imgListe makes the next update() reload the list for the new object.
			imgListe = null;
			seite = 0;
			p_thumbContainer.removeAll();
			updateNoetig = true;
		}

	}

	private void updateSeitenInfo() {
		l_seite.setText("Seite " + (seite + 1) + " von " + (maxSeite + 1));
	}

	private void setSeite(int neueSeite) {
		// Only the lower bound is clamped here. The upper bound depends on the forward buttons
		// being disabled at maxSeite.
		if (neueSeite < 0)
			neueSeite = 0;
		// Staying on the same page causes no reload and no wait cursor.
		if (seite != neueSeite) {
			MFrame.waitCursor(this, true);
			seite = neueSeite;
			updateNoetig = true;
			update();
			refreshBtnStatus();
			MFrame.waitCursor(this, false);
		}
	}

	/**
	 * Aktualisiert die Anzeige des Panels. Funktioniert erst, sobald die Methode init()
	 * erfolgreich ausgeführt wurde. Solange wird stattdessen die boolean
	 * "doUpdateLater" gesetzt: Ausgeführt wird die Methode dann beim nächsten ComponentResized-Event.
	 */
	public void update() {
		// Every caller that wants a redraw must set updateNoetig first. Otherwise this returns
		// without doing anything.
		if (!updateNoetig)
			return;
		if (!istInitialisiert) {
			// init() fails while the container is 0 pixels wide or high, or smaller than one
			// 165-pixel cell. The update is then retried on the next resize of p_thumbContainer.
			boolean initOk = init();
			if (!initOk) {
				doUpdateLater = true;
				return;
			}
		}
		p_thumbContainer.removeAll();
		if (imgListe == null)
			refreshImgListe();
		// The list can still be null after a refresh. In that case the panel stays empty, and
		// updateNoetig stays true, so a later call tries again.
		if (imgListe == null) {
			updateUI();
			return;
		}
		int count = 0;
		// These are the slice bounds for the current page. For example, page 1 with 6 per page
		// shows indices 6..11, cut off at the list size on the last page.
		int beginn = seite * picsProSeite;
		int ende = beginn + picsProSeite;
		if (ende > imgListe.size())
			ende = imgListe.size();
		for (int i = beginn; i < ende; i++) {
			GalerieBild item = imgListe.get(i);
			// Each label gets the whole list, so opening an image from one page can still browse
			// all images of the object.
			GalerieBildLabel l = new GalerieBildLabel(item, imgListe, spezialMenuEnabled);
			p_thumbContainer.add(l);
			count++;
			if (count >= picsProSeite)
				break;
		}
		p_thumbContainer.updateUI();
		updateSeitenInfo();
		updateNoetig = false;
	}

	/**
	 * Initialisiert das Panel und bestimmt die Anzahl der Spalten & die Anzahl der Reihen.
	 * 
	 * @return true wenn erfolgreich, false bei Fehler
	 */
	private boolean init() {
		int x = p_thumbContainer.getSize().width;
		int y = p_thumbContainer.getSize().height;
		if (x == 0 || y == 0)
			return false;
		// Each thumbnail cell is 165x165 pixels. A 500x340 container gives 3 columns x 2 rows = 6
		// pictures per page.
		columns = x / 165;
		rows = y / 165;
		if (rows == 0 || columns == 0)
			return false;
		picsProSeite = columns * rows;
		GridLayout lay = new GridLayout(rows, columns, 0, 0);
		p_thumbContainer.setLayout(lay);
		istInitialisiert = true;
		// Any change in grid size invalidates the page numbering, so the view returns to the first
		// page.
		seite = 0;
		setImgListe(imgListe);
		updateNoetig = true;
		return true;
	}

	/**
	 * Erzwingt eine vollständige Reinitialisierung des Panels. Die ist normalerweise nicht nötig!
	 */
	public void forceReInit() {
		// This does nothing before the first successful init. In that case the normal deferred
		// path is still pending.
		if (!istInitialisiert)
			return;
		istInitialisiert = false;
		updateNoetig = true;
		update();
	}

	/**
	 * Flag: Init war bereits erfolgreich.
	 */
	private boolean istInitialisiert = false;
	/**
	 * Flag: Update muss erst erfolgen, sobald die Initialisierung erfolgreich war.
	 */
	private boolean doUpdateLater;
	/**
	 * Flag: Update der Anzeige notwendig?
	 */
	private boolean updateNoetig = false;

	private void b_seiteEndeActionPerformed(ActionEvent evt) {
		setSeite(maxSeite);
	}

	private void b_seiteAnfangActionPerformed(ActionEvent evt) {
		setSeite(0);
	}

	private boolean checkObjekt() {
		// An ID of 0 or below means the record has not been saved yet. Images can only be attached
		// to an existing record.
		if (objektID <= 0) {
			Message.error("Es wurde kein existierender Datensatz ausgewählt.\nEin neuer Datensatz muss zunächst abgespeichert "
					+ "werden, bevor Bilder zugewiesen werden können.");
			return false;
		}
		return true;
	}

	private void b_fileChooserActionPerformed(ActionEvent evt) {

		if (!checkObjekt())
			return;
		if (fileFilter == null)
			fileFilter = new ImageFileFilter();
		// The stored directory is read only once per panel instance. After that, the in-memory
		// aktuellesDirectory takes over.
		if (!lastDirectoryWurdeGeladen) {
			lastDirectoryWurdeGeladen = true;
			// Versuchen, das letzte Basisverzeichnis zu laden
			String lastDirectoryString = Config.getOptionGlobal(IDENT_BASEDIR_SETTINGS + "_" + galerieIdent, true);
			if (lastDirectoryString != null) {
				vorigesDirectory = new File(lastDirectoryString);
				aktuellesDirectory = new File(lastDirectoryString);
			}
		}

		JFileChooser fc;

		// If the folder is no longer a directory, the chooser falls back to its default start
		// folder.
		if (aktuellesDirectory != null && aktuellesDirectory.isDirectory())
			fc = new JFileChooser(aktuellesDirectory);
		else
			fc = new JFileChooser();

		// Preview für JFileChooser
		fc.setAccessory(new GalerieFilechooserVorschau(fc));
		fc.setPreferredSize(new Dimension(800, 600));
		// Ferner natürlich nur durch Bilder browsen
		fc.setFileFilter(fileFilter);
		// Und nur Dateien (keine Verzeichnisse)
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);

		// Nun kann man auch mehrere Bilder auswählen
		fc.setMultiSelectionEnabled(true);

		int retWert = fc.showOpenDialog(this);
		if (retWert == JFileChooser.CANCEL_OPTION)
			return;
		if (fc.getSelectedFiles() == null)
			return;
		aktuellesDirectory = fc.getCurrentDirectory();

		// Basisverzeichnis in Optionen speichern, aber nur wenn es sich vom letzten geändert hat
		if (vorigesDirectory == null || !vorigesDirectory.equals(fc.getCurrentDirectory())) {
			Config.setOptionGlobal(IDENT_BASEDIR_SETTINGS + "_" + galerieIdent, aktuellesDirectory.getAbsolutePath());
			vorigesDirectory = aktuellesDirectory;
		}

		File[] selFiles = fc.getSelectedFiles();
		// After the import, the shared update action reloads the list and redraws the panel.
		GalerieFkt.importBilder(selFiles, galerieIdent, objektID, null, getUpdateAction());
	}

	private void b_dragAndDropActionPerformed(ActionEvent evt) {
		if (!checkObjekt())
			return;
		DragAndDropDialog dnd = new DragAndDropDialog();
		ArrayList<File> files = dnd.getFiles();
		// An empty drop list turns into an empty array, which is passed on unchanged.
		GalerieFkt.importBilder(files.toArray(new File[] {}), galerieIdent, objektID, null, getUpdateAction());
	}

	private void p_thumbContainerComponentResized(ComponentEvent evt) {
		// The flag is cleared before update(), so a failed init inside update() can set it again
		// for the next resize.
		if (doUpdateLater) {
			doUpdateLater = false;
			update();
		}
	}

	private void b_seiteZurueckActionPerformed(ActionEvent evt) {
		setSeite(seite - 1);
	}

	private void b_seiteVorActionPerformed(ActionEvent evt) {
		setSeite(seite + 1);
	}

	/**
	 * Falls true, wird zusätzlich ein optionales Kontextmenü angezeigt
	 */
	private boolean spezialMenuEnabled = false;
	private Vector<GalerieBild> imgListe;

	private ActionListener updateAction;

	private ActionListener getUpdateAction() {
		// A single listener is created lazily and reused for every import of this panel.
		if (updateAction == null) {
			updateAction = new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					updateNoetig = true;
					// Clearing the list forces update() to fetch the images again, so newly
					// imported ones appear.
					imgListe = null;
					update();
				}
			};
		}
		return updateAction;
	}

	/**
	 * Öffnet das Galerie-Panel in einem neuen Dialog.
	 * 
	 * @param galerieIdent Ident der anzuzeigenden Galerie
	 * @param itemId ID des Objekts, dessen Galerie angezeigt werden soll
	 * @param titel Titel des Dialoges
	 * @param breite Breite des Dialoges
	 * @param hoehe Höhe des Dialoges
	 */
	public static void openAsDialog(String galerieIdent, int itemId, String titel, int breite, int hoehe) {
		GaleriePanel p = new GaleriePanel(galerieIdent, false, true);
		p.setObjektId(itemId);
		JDialog d = new JDialog(MFrame.getInstance(), true);
		d.setTitle(titel);
		d.setBounds(1, 1, breite, hoehe);
		d.add(p);
		d.setLocationRelativeTo(null);
		// This is called before the dialog is shown, while the panel has no size yet. init()
		// therefore fails here, and the update actually runs on the first resize.
		p.update(); // Nötig, um die Anzeige der Bilder zu triggern 
		d.setVisible(true);
	}

	/**
	 * Zeigt/versteckt die Buttons für den Import der Bilder mittels Filechooser und Drag&Drop.
	 */
	public void setImportButtonsVisible(boolean enabled) {
		b_dragAndDrop.setVisible(enabled);
		b_fileChooser.setVisible(enabled);
	}
}
