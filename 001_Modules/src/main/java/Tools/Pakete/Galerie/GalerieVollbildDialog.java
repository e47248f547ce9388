/*
 * Shows one gallery image scaled to fit a maximised modal dialog and lets the user page through a
 * shared image list. open reuses a single static dialog: it shows the chosen image through
 * setItem, then stores the list, the last index and the current index, and makes the dialog
 * visible. The four arrow buttons go through setIndex, which skips images that fail to load.
 * setItem records the pixel size of the image in imgX/imgY, so that resize events can work out the
 * scale again through TCComponent.getImageScale.
 */
package Tools.Pakete.Galerie;

import Desktop.MFrame;

import Tools.TC.TCComponent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.JXImageView;

/**
 * Stellt ein Bild in Vollbild dar und bietet die Möglichkeit zum Blättern in den Bildern.
 *
 */
public class GalerieVollbildDialog extends JDialog {

	/** Aktuelles Bild */
	private GalerieBild currentItem;
	/** Referenz auf die Liste aller Bilder */
	private Vector<GalerieBild> alleBilder;
	/** Aktuelle (0-based) Bildposition */
	private int currentIndex;
	/** Letzte (0-based) Bildposition */
	private int maxIndex;
	/**
	 * Created on the first call to open and reused afterwards, so every call overwrites the list,
	 * the indexes and the image of the one shared dialog.
	 */
	private static GalerieVollbildDialog instance;

	// Members

	private JButton b_anfang;
	private JButton b_cancel;
	private JButton b_ende;
	private JButton b_vor;
	private JButton b_zurueck;
	private JXImageView imagePanel;
	private JLabel l_titel;
	private JPanel p_links;
	private JPanel p_main;
	private JPanel p_rechts;

	/** Erstellt einen neuen Dialog */
	public GalerieVollbildDialog() {
		// The dialog is modal, with the main frame instance as its owner.
		super(MFrame.getInstance(), true);
		initComponents();
		setLocationRelativeTo(null);
		GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
		// This replaces both the packed size and the centred position with the maximum window
		// bounds of the local screen, so the dialog covers the usable desktop area.
		setBounds(env.getMaximumWindowBounds());
	}

	private void initComponents() {

		p_main = new JPanel();
		l_titel = new JLabel();
		b_cancel = new JButton();
		imagePanel = new JXImageView();
		p_rechts = new JPanel();
		b_vor = new JButton();
		b_ende = new JButton();
		p_links = new JPanel();
		b_zurueck = new JButton();
		b_anfang = new JButton();

		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setModal(true);

		p_main.setLayout(new BorderLayout());

		l_titel.setFont(new Font("Tahoma", Font.BOLD, 14));
		l_titel.setHorizontalAlignment(SwingConstants.CENTER);
		l_titel.setText("Titel");
		p_main.add(l_titel, BorderLayout.NORTH);

		b_cancel.setIcon(new ImageIcon(getClass().getResource("/smp1/abbrechen.png"))); // NOI18N
		b_cancel.setText("Schließen");
		b_cancel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				b_cancelActionPerformed(evt);
			}
		});
		p_main.add(b_cancel, BorderLayout.PAGE_END);

		imagePanel.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
		//HELP
		ResourceBundle bundle = ResourceBundle.getBundle("Tools/JavaExtensions/GUI/ImageArchivePanel");
		imagePanel.setName(bundle.getString("Popupmenu"));
		imagePanel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent evt) {
				imagePanelMouseReleased(evt);
			}
		});
		imagePanel.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent evt) {
				imagePanelComponentResized(evt);
			}
		});

		GroupLayout imagePanelLayout = new GroupLayout(imagePanel);
		imagePanel.setLayout(imagePanelLayout);
		// The gap starts at 553x467 and may grow to Short.MAX_VALUE, so the image view stretches
		// with the centre of the BorderLayout.
		imagePanelLayout.setHorizontalGroup(imagePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 553, Short.MAX_VALUE));
		imagePanelLayout.setVerticalGroup(imagePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 467, Short.MAX_VALUE));

		p_main.add(imagePanel, BorderLayout.CENTER);

		p_rechts.setLayout(new GridLayout(2, 1, 0, 10));

		b_vor.setIcon(new ImageIcon(getClass().getResource("/globalicons/right_1.png"))); // NOI18N
		b_vor.setToolTipText("Ein Bild vor");
		b_vor.setHorizontalTextPosition(SwingConstants.LEFT);
		b_vor.setMargin(new Insets(2, 0, 2, 0));
		b_vor.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				b_vorActionPerformed(evt);
			}
		});
		p_rechts.add(b_vor);

		b_ende.setIcon(new ImageIcon(getClass().getResource("/globalicons/right_2.png"))); // NOI18N
		b_ende.setToolTipText("Letztes Bild");
		b_ende.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				b_endeActionPerformed(evt);
			}
		});
		p_rechts.add(b_ende);

		p_main.add(p_rechts, BorderLayout.LINE_END);

		p_links.setLayout(new GridLayout(2, 1, 0, 10));

		b_zurueck.setIcon(new ImageIcon(getClass().getResource("/globalicons/left_1.png"))); // NOI18N
		b_zurueck.setToolTipText("Ein Bild zurück");
		b_zurueck.setMargin(new Insets(2, 0, 2, 0));
		b_zurueck.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				b_zurueckActionPerformed(evt);
			}
		});
		p_links.add(b_zurueck);

		b_anfang.setIcon(new ImageIcon(getClass().getResource("/globalicons/left_2.png"))); // NOI18N
		b_anfang.setToolTipText("Zum ersten Bild");
		b_anfang.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				b_anfangActionPerformed(evt);
			}
		});
		p_links.add(b_anfang);

		p_main.add(p_links, BorderLayout.LINE_START);

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 669, Short.MAX_VALUE)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(p_main, GroupLayout.DEFAULT_SIZE, 669, Short.MAX_VALUE)));
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 519, Short.MAX_VALUE)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(p_main, GroupLayout.DEFAULT_SIZE, 519, Short.MAX_VALUE)));

		// pack only yields a preliminary size; the constructor then sets the final bounds.
		pack();
	}

	/**	Zeigt das Bild an der angegebenen Position über das Vollbild Fenster an. */
	private void setIndex(int index) {
		// An index outside 0..maxIndex is ignored, and then neither currentIndex nor the shown
		// image changes.
		if (index < 0 || index > maxIndex)
			return;
		// If the image cannot be loaded, the call moves one more step in the direction taken from
		// currentIndex. Example: with currentIndex 2, "vor" calls setIndex(3); if image 3 is
		// missing it calls setIndex(4), and if that loads, currentIndex becomes 4. If every image
		// beyond the start fails, the steps run past the range and stop, and currentIndex stays 2.
		boolean itemOk = setItem(alleBilder.get(index));
		if (itemOk)
			currentIndex = index;
		// Wenn nicht Ok, noch einen Schritt weiter
		else if (index > currentIndex)
			setIndex(index + 1);
		else if (index < currentIndex)
			setIndex(index - 1);
	}

	private int imgX;
	private int imgY;

	/**	Zeigt das angegebene Bild über das Vollbild Fenster an.
	 	@return true wenn Bild zugewiesen werden konnte, false wenn nicht bzw. das Bild fehlt */
	private boolean setItem(GalerieBild item) {
		currentItem = item;
		// The wait cursor is shown only while getImage runs, because loading the image can take
		// time.
		MFrame.waitCursor(this, true);
		Image img = item.getImage();
		MFrame.waitCursor(this, false);
		// currentItem is already set at this point, but on a failed load the view and the title
		// keep showing the previous image.
		if (img == null)
			return false;
		imagePanel.setImage(img);
		// The pixel size is kept for imagePanelComponentResized, which rescales without loading
		// the image again.
		imgX = img.getWidth(null);
		imgY = img.getHeight(null);
		// The scale comes from the image size and the current size of the view, so the whole image
		// fits the panel.
		double scale = TCComponent.getImageScale(imgX, imgY, imagePanel.getWidth(), imagePanel.getHeight());
		imagePanel.setScale(scale);
		l_titel.setText(item.getToolTipText());
		return true;
	}

	private void b_cancelActionPerformed(ActionEvent evt) {
		// The dialog is only hidden, so the static instance remains usable for the next open.
		setVisible(false);
	}

	private void imagePanelMouseReleased(MouseEvent evt) {
	}

	private void b_zurueckActionPerformed(ActionEvent evt) {
		setIndex(currentIndex - 1);
	}

	private void b_anfangActionPerformed(ActionEvent evt) {
		setIndex(0);
	}

	private void b_vorActionPerformed(ActionEvent evt) {
		setIndex(currentIndex + 1);
	}

	private void b_endeActionPerformed(ActionEvent evt) {
		setIndex(maxIndex);
	}

	private void imagePanelComponentResized(ComponentEvent evt) {
		// This uses the size of the last image that loaded; before any image has loaded, imgX and
		// imgY are still 0.
		double scale = TCComponent.getImageScale(imgX, imgY, imagePanel.getWidth(), imagePanel.getHeight());
		imagePanel.setScale(scale);
	}

	/**
	 * Öffnet den Vollbild-Dialog
	 */
	public static void open(GalerieBild item, Vector<GalerieBild> alleBilder) {
		if (instance == null)
			instance = new GalerieVollbildDialog();
		// The first image is shown before alleBilder and maxIndex are set, so setItem must not
		// depend on them.
		instance.setItem(item);
		instance.alleBilder = alleBilder;
		// An empty list gives a maxIndex of -1, and then setIndex rejects every index.
		instance.maxIndex = alleBilder.size() - 1;
		// indexOf matches by equals; if item is not in the list, currentIndex becomes -1.
		instance.currentIndex = alleBilder.indexOf(item);
		// The dialog is modal, so this call blocks until the dialog is hidden.
		instance.setVisible(true);
	}

}
