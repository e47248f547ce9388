package Tools.TC;

import Control.DBAccess.Config;

import Tools.PopupPanel.AbstractPopupPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.RootPaneContainer;
import javax.swing.Timer;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.pushingpixels.flamingo.api.common.CommandButtonDisplayState;
import org.pushingpixels.flamingo.api.common.JCommandButton;
import org.pushingpixels.flamingo.api.common.icon.ImageWrapperResizableIcon;
import org.pushingpixels.flamingo.api.common.popup.JPopupPanel;
import org.pushingpixels.flamingo.api.common.popup.PopupPanelCallback;

/**
 * Hilfsfunktionen fuer Swing-Komponenten.
 */
public class TCComponent {

	/**
	 * Erzeugt einen Flamingo-Button, der das Popup-Panel pp anzeigt.
	 * @param mitAktion true: Klick auf den Button loest die Aktion aus, der Pfeil oeffnet das Popup;
	 *                  false: jeder Klick oeffnet das Popup
	 * @param dim       Groesse des Buttons, null: Standardgroesse
	 */
	public static JCommandButton getCmdBtn(String titel, String zusatzText, String icon, Dimension dim,
			final JPopupPanel pp, boolean mitAktion) {
		ImageWrapperResizableIcon resIcon = null;
		// A missing resource leaves the button without an icon.
		URL url = icon == null ? null : TCComponent.class.getResource(icon);
		if (url != null) {
			resIcon = ImageWrapperResizableIcon.getIcon(url, new Dimension(32, 32));
		}
		JCommandButton btn = new JCommandButton(titel, resIcon);
		btn.setExtraText(zusatzText);
		// niedrige Buttons zeigen nur eine Textzeile
		if (dim != null && dim.height < 40) {
			btn.setDisplayState(CommandButtonDisplayState.MEDIUM);
		} else {
			btn.setDisplayState(CommandButtonDisplayState.TILE);
		}
		btn.setCommandButtonKind(mitAktion ? JCommandButton.CommandButtonKind.ACTION_AND_POPUP_MAIN_ACTION
				: JCommandButton.CommandButtonKind.POPUP_ONLY);
		if (pp != null) {
			btn.setPopupCallback(new PopupPanelCallback() {
				@Override
				public JPopupPanel getPopupPanel(JCommandButton commandButton) {
					// Called each time the popup is about to open, so init and onOpen run on every
					// opening.
					if (pp instanceof AbstractPopupPanel) {
						AbstractPopupPanel app = (AbstractPopupPanel) pp;
						// A false from doBeforeShowing returns null, and the popup stays closed
						// without init.
						if (!app.doBeforeShowing()) {
							return null;
						}
						app.init();
						app.onOpen();
					}
					return pp;
				}
			});
		}
		// The maximum size keeps the button from growing beyond dim in layouts that honour it.
		if (dim != null) {
			btn.setPreferredSize(dim);
			btn.setMaximumSize(dim);
		}
		return btn;
	}

	public static void setVisible(boolean visible, Component... comps) {
		for (Component c : comps) {
			// Null entries are skipped, so optional components can be passed directly.
			if (c != null) {
				c.setVisible(visible);
			}
		}
	}

	public static void setEnabled(boolean enabled, Component... comps) {
		for (Component c : comps) {
			if (c != null) {
				c.setEnabled(enabled);
			}
		}
	}

	/**
	 * setzt container und alle darin enthaltenen Komponenten (auch verschachtelt)
	 */
	public static void setComponentsEnabled(Container container, boolean enabled) {
		if (container == null) {
			return;
		}
		// Every Swing component is a Container, so the recursion reaches nested ones; the else
		// branch covers plain AWT components.
		container.setEnabled(enabled);
		for (Component c : container.getComponents()) {
			if (c instanceof Container) {
				setComponentsEnabled((Container) c, enabled);
			} else {
				c.setEnabled(enabled);
			}
		}
	}

	/**
	 * true, wenn das Feld keinen Text oder nur Leerzeichen enthaelt
	 */
	public static boolean isEmpty(JTextComponent tc) {
		// A null field also counts as empty.
		return tc == null || tc.getText() == null || tc.getText().trim().isEmpty();
	}

	/**
	 * Mausrad und Pfeile scrollen 16 Pixel statt einem
	 */
	public static void initScrollbarSpeed(JScrollPane sp) {
		sp.getVerticalScrollBar().setUnitIncrement(16);
		sp.getHorizontalScrollBar().setUnitIncrement(16);
	}

	public static void enhanceScrollPaneMouseWheel(JScrollPane sp) {
		initScrollbarSpeed(sp);
		sp.setWheelScrollingEnabled(true);
	}

	/**
	 * setzt Icon und Rollover-Icon aus den Ressourcen; fehlt eine Datei, bleibt das Icon leer
	 */
	public static void setIcon(JButton b, String icon, String rolloverIcon) {
		b.setIcon(loadIcon(icon));
		b.setRolloverIcon(loadIcon(rolloverIcon));
	}

	private static ImageIcon loadIcon(String pfad) {
		URL url = pfad == null ? null : TCComponent.class.getResource(pfad);
		return url == null ? null : new ImageIcon(url);
	}

	/**
	 * ruft al bei jeder Aenderung des Textes auf
	 */
	public static void setChangedTextListener(final JTextComponent tc, final ActionListener al) {
		// Insert and remove are reported separately, so replacing text can call al twice;
		// changedUpdate also reports attribute changes.
		tc.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent e) {
				fire();
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				fire();
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				fire();
			}

			private void fire() {
				al.actionPerformed(new ActionEvent(tc, ActionEvent.ACTION_PERFORMED, "textChanged"));
			}
		});
	}

	/**
	 * Eingaben in den Feldern werden in Grossbuchstaben umgewandelt
	 */
	public static void textfieldUppercase(JTextComponent... felder) {
		// One filter instance is shared by all fields; replace covers typing over a selection and
		// pasting.
		DocumentFilter filter = new DocumentFilter() {
			@Override
			public void insertString(FilterBypass fb, int offset, String s, AttributeSet attr) throws BadLocationException {
				super.insertString(fb, offset, s == null ? null : s.toUpperCase(), attr);
			}

			@Override
			public void replace(FilterBypass fb, int offset, int length, String s, AttributeSet attrs) throws BadLocationException {
				super.replace(fb, offset, length, s == null ? null : s.toUpperCase(), attrs);
			}
		};
		for (JTextComponent tc : felder) {
			// Documents that are not an AbstractDocument cannot take a filter and stay unchanged.
			if (tc.getDocument() instanceof AbstractDocument) {
				((AbstractDocument) tc.getDocument()).setDocumentFilter(filter);
			}
		}
	}

	/**
	 * Tab im (mehrzeiligen) Feld springt zu naechster, statt ein Tabulatorzeichen einzufuegen
	 */
	public static void setTabToNextFocus(JComponent feld, final Component naechster) {
		// The binding applies only while feld has the focus; naechster must not be null.
		feld.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), "naechsterFokus");
		feld.getActionMap().put("naechsterFokus", new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				naechster.requestFocusInWindow();
			}
		});
	}

	/**
	 * speichert den Zustand aller benannten Checkboxen in c als Vorgabe
	 */
	public static void saveCheckBoxen(Container c) {
		for (Component comp : c.getComponents()) {
			// The name serves as the Config key; unnamed checkboxes are neither saved nor loaded.
			if (comp instanceof JCheckBox && !TCString.isEmpty(comp.getName())) {
				Config.set(comp.getName(), ((JCheckBox) comp).isSelected());
			} else if (comp instanceof Container) {
				saveCheckBoxen((Container) comp);
			}
		}
	}

	/**
	 * setzt alle benannten Checkboxen in c auf die mit saveCheckBoxen gespeicherte Vorgabe
	 */
	public static void loadCheckBoxen(Container c) {
		for (Component comp : c.getComponents()) {
			if (comp instanceof JCheckBox && !TCString.isEmpty(comp.getName())) {
				JCheckBox cb = (JCheckBox) comp;
				// The current state is the default when nothing was saved under the name.
				cb.setSelected(Config.getB(cb.getName(), cb.isSelected()));
			} else if (comp instanceof Container) {
				loadCheckBoxen((Container) comp);
			}
		}
	}

	/**
	 * Faktor, mit dem ein Bild (bildBreite x bildHoehe) unter Erhalt des Seitenverhaeltnisses
	 * in die Flaeche passt; 1, solange die Groessen nicht bekannt sind
	 */
	public static double getImageScale(int bildBreite, int bildHoehe, int breite, int hoehe) {
		if (bildBreite <= 0 || bildHoehe <= 0 || breite <= 0 || hoehe <= 0) {
			return 1;
		}
		// Example: a 400 x 200 image in 200 x 200 gives min(0.5, 1.0) = 0.5; smaller images give a
		// factor above 1.
		return Math.min((double) breite / bildBreite, (double) hoehe / bildHoehe);
	}

	public static Dimension getScreenSize() {
		return Toolkit.getDefaultToolkit().getScreenSize();
	}

	/**
	 * faerbt den Hintergrund kurz ein und stellt ihn dann wieder her
	 */
	public static void flash(final JComponent c, Color farbe) {
		// The colour at call time is restored after 600 ms by a one-shot Swing timer on the event
		// thread.
		final Color alt = c.getBackground();
		c.setBackground(farbe);
		Timer t = new Timer(600, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				c.setBackground(alt);
			}
		});
		t.setRepeats(false);
		t.start();
	}

	/**
	 * Escape schliesst das Fenster wie der Schliessen-Knopf
	 */
	public static void addEscapeListener(final Window w) {
		if (!(w instanceof RootPaneContainer)) {
			return;
		}
		JComponent root = ((RootPaneContainer) w).getRootPane();
		// WHEN_IN_FOCUSED_WINDOW makes Escape work whichever component in the window has the
		// focus.
		root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escapeSchliessen");
		root.getActionMap().put("escapeSchliessen", new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// A closing event rather than dispose, so the window's close operation and window
				// listeners run as for the close button.
				w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
			}
		});
	}

	/**
	 * markiert beim Betreten eines Textfeldes in c dessen ganzen Text
	 */
	public static void addSelectAllOnFocusGained(Container c) {
		new Control.Listeners.FocusListener().addListener(c);
	}

	public static void setTitledBorderText(JComponent c, String text) {
		Border b = c.getBorder();
		// An existing titled border keeps its other settings; only the title changes.
		if (b instanceof TitledBorder) {
			((TitledBorder) b).setTitle(text);
		} else {
			c.setBorder(new TitledBorder(text));
		}
		c.repaint();
	}

	/**
	 * fuellt die ComboBox mit erster (falls nicht null) und den Eintraegen der Liste
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void listToComboBox(List<?> liste, JComboBox cb, Object erster) {
		// Removing and adding items can fire the box's action listeners.
		cb.removeAllItems();
		if (erster != null) {
			cb.addItem(erster);
		}
		if (liste != null) {
			for (Object o : liste) {
				cb.addItem(o);
			}
		}
		// An empty box is left without a selection.
		if (cb.getItemCount() > 0) {
			cb.setSelectedIndex(0);
		}
	}

	/**
	 * klappt alle Knoten auf (true) oder bis auf die Wurzel zu (false)
	 */
	public static void expandTree(JTree tree, boolean aufklappen) {
		if (aufklappen) {
			// getRowCount waechst beim Aufklappen mit
			for (int i = 0; i < tree.getRowCount(); i++) {
				tree.expandRow(i);
			}
		} else {
			// Collapses from the last row upwards so rows still to be handled keep their index;
			// row 0, the root, stays expanded.
			for (int i = tree.getRowCount() - 1; i > 0; i--) {
				tree.collapseRow(i);
			}
		}
	}

	/**
	 * @return das Objekt des gewaehlten Knotens; null, wenn nichts gewaehlt ist
	 */
	public static Object getSelectedTreeObject(JTree tree) {
		TreePath path = tree.getSelectionPath();
		if (path == null) {
			return null;
		}
		Object o = path.getLastPathComponent();
		if (o instanceof DefaultMutableTreeNode) {
			return ((DefaultMutableTreeNode) o).getUserObject();
		}
		// Nodes of other types are returned as they are.
		return o;
	}

}
