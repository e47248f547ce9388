/*
 * Builds the trainer editor's toolbar from the club's sport and lets the user place icons on the
 * tactics board. initTB stores the layered pane, pitch label and paint panel in static fields,
 * resets the shared hashMap and button list, and adds buttons whose popup menu items map to
 * ImageIcons in hashMap. Choosing a pitch item swaps the pitch label's icon. Choosing an object
 * item or the ball button turns on cursorMode with a cursor drawn from the icon. The background
 * listener on pane and paint then places a draggable label where the mouse is released. initTB
 * must run first, since the menu, placement and ball methods read the static fields it sets.
 */
package Modules.Trainer.Controller;

import Desktop.MFrame;

import Modules.Trainer.GUI.PaintPanel;
import Modules.Trainer.Model.Sportarten.Sportart;
import Modules.Trainer.Model.VereinsModel;

import Tools.JavaExtensions.GUI.JDragLabel;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

public class EditorFkt {
	
	/**
	 * Gets the background listener, as pane does, and is replaced on every initTB call.
	 */
	public static PaintPanel paint;
	
	public static boolean deleteMode = false;
	/**
	 * Zuordnung: 
	 * Button / Menüeintrag -> ImageIcon
	 */
	public static HashMap<JComponent, ImageIcon> hashMap;
	/**
	 * Set by aktiviereIcon and cleared by the background listener; while true, a left-button
	 * release places cursorIcon.
	 */
	public static boolean cursorMode = false;
	/**
	 * Icon that the next left release places; it keeps its last value after cursor mode ends.
	 */
	public static ImageIcon cursorIcon;
	/**
	 * Holds the placed labels and shows the custom cursor.
	 */
	public static JLayeredPane pane;
	public static JLabel spielfeld;
	
	
	/**
	 * Variable zur aktivierung der Symbole
	 */
	public static final int TYP_OBJEKT = 1;
	/**
	 * Chooses what a menu item does: TYP_SPIELFELD swaps the pitch image, TYP_OBJEKT starts icon
	 * placement.
	 */
	public static final int TYP_SPIELFELD = 2;
	
	/**
	 * Buttons added by the last initTB, kept so the next call removes exactly those from the
	 * toolbar.
	 */
	private static ArrayList<Component> btns;
	/**
	 * Kept so the next initTB can unregister it before pane and paint are replaced.
	 */
	private static MouseAdapter hintergrundListener;
	/**
	 * Each toolbar button goes through here so it is also recorded in btns for later removal.
	 */
	private static void addBtn(JToolBar tb, JButton btn){
		tb.add(btn);
		btns.add(btn);
	}
	
	public static void initTB(JToolBar tb, JLayeredPane laypane, JLabel spielfeldX, PaintPanel paintX){
		// Must happen before pane and paint are overwritten, or the old components would keep a
		// listener that is no longer tracked.
		if(hintergrundListener != null){
			pane.removeMouseListener(hintergrundListener);
			paint.removeMouseListener(hintergrundListener);
		}
		pane = laypane;
		spielfeld = spielfeldX;
		paint = paintX;
		// The map is only created once; entries from earlier calls are cleared on each rebuild.
		if(hashMap == null){
			hashMap = new HashMap<JComponent, ImageIcon>();
		}else{
			hashMap.clear();
		}
		// The listener from an earlier call is removed above, so pane and paint hold only one.
		addHintergrundListener();
		
		// Zuvor hinzugefügte Buttons entfernen
		if(btns != null){
			for(Component c : btns){
				tb.remove(c);
			}
		}
		btns = new ArrayList<Component>();
		
		// Hole Sportart des Benutzers
		Sportart sportart = VereinsModel.getInstance().details.sportart;
		// Returning here leaves the listener installed, the old buttons removed and hashMap empty,
		// so the toolbar shows no editor buttons.
		if(sportart == null){
			System.out.println("Fehler beim Editor-Icons laden: keine Sportart");
			return;
		}
		
			//creating listeners for all actions the user can accomplish while using the tool bar
			/**
			 * Setzt Spielfeld 
			 */
			sportart.getFelder();
			ArrayList<ImageIcon> felder1 = getImageList(sportart.getFelder());

			addBtn(tb, createIconMenu("trainer/modules/coach/pitch_symbol.png", felder1,
						TYP_SPIELFELD));
			
			/**
			 * Spieler
			 */
			ArrayList<ImageIcon> player =  getImageList(sportart.getEditorKennung(), "player", "player");
			// Player images are loaded in order from editor/player/<EditorKennung>_player1.png
			// onward.
			addBtn(tb, createIconMenu("trainer/modules/coach/player_running1.png", player,
					TYP_OBJEKT));

			/**
			 * Ball
			 */
			addBtn(tb, getBallBtn(sportart));
			
			/**
			 * Tore
			 */
			ArrayList<ImageIcon> tore = getImageList(sportart.getTore());
			addBtn(tb, createIconMenu("trainer/modules/coach/tor_symbol.png", tore, TYP_OBJEKT));
			
			/**
			 * Geometrie
			 */
			ArrayList<ImageIcon> geometrie = getImageList(null, "geo", "geo");
			// Geometry images take no sport prefix, so the paths are editor/geo/geo1.png, geo2.png
			// and so on.
			addBtn(tb, createIconMenu("trainer/modules/coach/symbol_figuren.png", geometrie, TYP_OBJEKT));
			
			/**
			 * Objekte
			 */
			ArrayList<ImageIcon> objekte = getImageList(null, "objekte", "objekt");
			addBtn(tb, createIconMenu("trainer/modules/coach/SonstigesSymbol.png", objekte, TYP_OBJEKT));
			
			// Repaints the toolbar so the removed and added buttons show at once.
			tb.updateUI();
	}
	/**
	 * 
	 * @param btnImg - Bild des Buttons
	 * @param liste - Liste der Funktions-Bilder
	 * @param typ - TYP_OBJEKT oder TYP_SPIELFELD
	 * @return Button, der ein Popup-Menü mit den Bildern öffnet
	 */
	private static JButton createIconMenu(String btnImg, ArrayList<ImageIcon> liste, final int typ){
		// If this image is missing, getImage returns null and the button is left without an icon.
		ImageIcon btnIcon = getImage(btnImg);
		JButton btn = new JButton();
		btn.setFocusable(false);
		final JPopupMenu m = new JPopupMenu();
		// Pitch items get text labels "Feld 1", "Feld 2", … in list order, not the image; object
		// items show the image itself.
		int counter = 1;
		for(ImageIcon img : liste){
			JMenuItem mi = new JMenuItem();
			if(typ == TYP_SPIELFELD){
				mi.setText("Feld "+(counter++));
			}else{
				mi.setIcon(img);
			}
			m.add(mi);
			// Each item is mapped to its image, so the listener can look up the icon from the
			// event source.
			hashMap.put(mi, img);
			ActionListener alm = new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					if(typ == TYP_OBJEKT){
					aktiviereIcon(e.getSource());
					}else if(typ == TYP_SPIELFELD){
						aktiviereSpielfeld(e.getSource());
					}
				}
			};
			mi.addActionListener(alm);
		}
		ActionListener al = new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Opens the popup at the button's own top-left corner.
				m.show(btn, 0, 0);
			}
		};
		btn.addActionListener(al);
		if(btnIcon != null){
			btn.setIcon(btnIcon);
		}
		return btn;
	}
	public static void aktiviereSpielfeld(Object src){
		// A source with no map entry is ignored and the pitch stays unchanged.
		ImageIcon s = hashMap.get(src);
		if(s != null){
			EditorFkt.spielfeld.setIcon(s);
		}
	}

	/**
	 * Generiert aus einer Liste von Bilddateinamen <br>
	 * eine äquivalente Liste von ImageIcons
	 * @param liste - Liste der Dateinamen
	 * @return Liste von ImageIcons
	 */
	public static ArrayList<ImageIcon> getImageList(ArrayList<String> liste){
		ArrayList<ImageIcon> imgList = new ArrayList<ImageIcon>();
		// A null list gives an empty list. Names that fail to load are dropped, so the result can
		// be shorter than the input.
		if(liste == null){
			return imgList;
		}
		for(String f : liste){
			ImageIcon img = getImage(f);
			if(img != null){
				imgList.add(img);
			}
		}
		return imgList;	
	}
	public static ArrayList<ImageIcon> getImageList(String sportart, String ordner, String typ){
		ArrayList<ImageIcon> list = new ArrayList<ImageIcon>();
		// The path is editor/<ordner>/<sportart>_<typ><i>.png. For sportart "x", ordner "player"
		// and typ "player" it is editor/player/x_player1.png, then x_player2.png.
		StringBuffer basis = new StringBuffer("editor/");
		if(ordner != null){
			basis.append(ordner+"/");
		}
		if(sportart != null){
			basis.append(sportart+"_");
		}
		// Nummerierte Bilder laden, bis eines fehlt
		for(int i = 1; i<20;i++){
			String s = basis.toString()+typ+i+".png";
			ImageIcon icon = getImage(s);
			if(icon == null){
				break;
			}
			list.add(icon);
		}
		return list;
	}
	/**
	 *  Liefert ein Bild 
	 * @param name - Name des Bildes
	 * @return ImageIcon des Bildes
	 */
	private static ImageIcon getImage(String name){
		// The leading slash makes getResource look from the classpath root instead of this class's
		// package.
		String res = "/"+name;
		try {
			return new ImageIcon(MFrame.getInstance().getClass().getResource(res));
		} catch (NullPointerException e) {
			return null;
		}
	}
	private static void aktiviereIcon(Object src) {
		ImageIcon icon = hashMap.get(src);
		if (icon == null) {
			return;
		}

		int sizeX = icon.getIconWidth();
		int sizeY = icon.getIconHeight();
		// The platform picks the cursor size. The icon is drawn unscaled at the top-left, so a
		// larger icon is cut off at the cursor's edges.
		Dimension bestCursorSize = Toolkit.getDefaultToolkit().getBestCursorSize(
				sizeX, sizeY);
		
		BufferedImage cursorImage = new BufferedImage(bestCursorSize.width,
				bestCursorSize.height, BufferedImage.TYPE_INT_ARGB);
		
		Graphics2D graph = (Graphics2D) cursorImage.getGraphics();
		graph.drawImage(icon.getImage(), 0, 0, null);

		// Cursor anpassen, wenn das Iconbild größer als der Cursor ist
		if (sizeX > bestCursorSize.width || sizeY > bestCursorSize.height) {
			int anfang = 30;
			float[] px = new float[] { 0 };

			for (int i = anfang; i < bestCursorSize.width; i++) {
				for (int j = 0; j < bestCursorSize.height; j++) {
					if (j % 2 == i % 2) {
						cursorImage.getAlphaRaster().setPixel(i, j, px);
					}
				}
			}
			for (int i = 0; i < bestCursorSize.width; i++) {
				for (int j = anfang; j < bestCursorSize.height; j++) {
					if (j % 2 == i % 2) {
						cursorImage.getAlphaRaster().setPixel(i, j, px);
					}
				}
			}
		}

		cursorMode = true;
		cursorIcon = icon;

		// The hotspot is at (0,0), so the point passed to platziereIcon becomes the placed label's
		// top-left corner.
		Cursor myPointer =
				Toolkit.getDefaultToolkit().createCustomCursor(cursorImage, new Point(0, 0),
						"icon");
		pane.setCursor(myPointer);

	}
	/**
	 * A null icon places nothing. Otherwise the label takes the icon's size at (x, y) on pane.
	 */
	public static void platziereIcon(ImageIcon icon, int x, int y){
		if(icon == null){
			return;
		}
		final JDragLabel dlabel = new JDragLabel();
		dlabel.setIcon(icon);
		pane.add(dlabel);
		// DRAG_LAYER is a high JLayeredPane layer, so the label is drawn above components on lower
		// layers.
		pane.setLayer(dlabel, JLayeredPane.DRAG_LAYER.intValue());
		dlabel.setBounds(x, y, icon.getIconWidth(), icon.getIconHeight());
		dlabel.setEnabled(true);
		dlabel.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent evt) {
				if (evt.getButton() == MouseEvent.BUTTON3) {
					// A right click only hides the label; it stays a child of pane.
					dlabel.setVisible(false);
				}
			}

		});
	}
	/**
	 * Fügt dem Spielfeld einen Klick Listener hinzu
	 */
	private static void addHintergrundListener(){
		// One instance is shared by pane and paint.
		MouseAdapter m = new MouseAdapter() {

			
			@Override
			public void mouseReleased(MouseEvent e) {
				super.mouseReleased(e);

				if (!cursorMode) {
					e.consume();
				}
				// A left release in cursor mode places the icon. With Ctrl held it returns early
				// and keeps cursor mode, so more copies can be placed. Any other release ends
				// cursor mode and restores the default cursor.
				if (e.getButton() == MouseEvent.BUTTON1) {
					if (cursorMode) { // Erstelle SelectionIcon
						EditorFkt.platziereIcon(cursorIcon, e.getX(), e.getY());
					}

					if (e.isControlDown()) {
						return;
					}
				}
				cursorMode = false;
				pane.setCursor(java.awt.Cursor.getDefaultCursor());
			}

		};
		pane.addMouseListener(m);
		paint.addMouseListener(m);
		// Stored so the next initTB can remove it from both components.
		hintergrundListener = m;
	}
	
	/**
	 * Erstellt den Button zum Platzieren des Balles der Sportart
	 * @return Ball-Button
	 */
	public static JButton getBallBtn(Sportart s) {
		// Needs hashMap to exist, so it is called after initTB has created it. If
		// editor/ball/<EditorKennung>.png is missing, null is stored and aktiviereIcon does
		// nothing.
		JButton b = new JButton();
		ImageIcon img = (EditorFkt.getImage("editor/ball/"+s.getEditorKennung()+".png"));
		ImageIcon btnImg = EditorFkt.getImage("trainer/modules/coach/ball1weiss.png");
		b.setIcon(btnImg);
		ActionListener alm = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				EditorFkt.aktiviereIcon(e.getSource());
			}
		};
		// The button itself is the key, so aktiviereIcon finds the ball image through
		// e.getSource().
		hashMap.put(b, img);
		b.addActionListener(alm);
		b.setFocusable(false);
		return b;
	}
	
	
}
