package Control;

import Control.DBAccess.Config;

import Modules.Settings.Control.GeneralSettingsDBAccess;

import java.awt.Color;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.JXTree;
import org.jdesktop.swingx.decorator.HighlighterFactory;
import org.pushingpixels.substance.api.SubstanceCortex;
import org.pushingpixels.substance.api.SubstanceSkin;
import org.pushingpixels.substance.api.SubstanceSlices;
import org.pushingpixels.substance.api.colorscheme.SubstanceColorScheme;
import org.pushingpixels.neon.font.FontSet;
import org.pushingpixels.substance.api.skin.SkinInfo;

/**
 * Die Klasse {@link LookAndFeelController} steuert das Look&Feel des Programms.<br>
 * Es kann Nimbus oder Substance aktiviert werden.<br>
 * Mit {@link LookAndFeelController#loadUserSettings()} liest der Controller das zuletzt genutzte Theme aus den
 * Einstellungen aus. Falls nichts gefunden wurde, wird das Theme "Nebula" genutzt.<br>
 * In {@link LookAndFeelController#colorHashmap} werden die urspruenglichen Hintergrundfarben
 * gespeichert, die bei {@link LookAndFeelController#highlightComponent} mit dem Parameter <code>false</code> wiederhergestellt werden (bei <code>true</code> wird <code>RED</code> gesetzt).
 */
public class LookAndFeelController {

	/**
	 * Urspruengliche Hintergrundfarben der von {@link LookAndFeelController#highlightComponent} benutzten Komponenten.
	 */
	public static HashMap<JComponent, Color> colorHashmap = new HashMap<JComponent, Color>();
	
	
	/**
	 * Gibt an, ob Tooltips angezeigt werden sollen.
	 * Wird aus den User-Einstellungen nachgeladen.
	 * @see LookAndFeelController#loadUserSettings()
	 */
	public static boolean infoToolTips = true;
	
	
	/**
	 * Gibt an, ob das Navigationsmenue animiert ist.
	 */
	private static boolean navigationMenuAnimation = true;
	
	
	/**
	 * Skin, das benutzt werden soll.
	 * Wird aus den Einstellungen nachgeladen.
	 * @see LookAndFeelController#loadUserSettings()
	 */
	private static String skin = null;
	
	
	/**
	 * @return <code>true</code>, wenn das Navigationsmenue animiert ist
	 */
	public static boolean isNavigationMenuAnimation() {
		// Returns the cached value; getNavigationMenuAnimation reads the stored setting instead.
		return navigationMenuAnimation;
	}
	
	
	/**
	 * Gibt das gespeicherte Theme zurueck.
	 * @return Name des Themes
	 */
	public static String getTheme() {
		return skin;
	}

	
	/**
	 * Liest die Einstellungen zur Navigationsmenue-Animation und zu den Tooltips des Benutzers
	 * sowie das gespeicherte Theme.
	 */
	private static void loadUserSettings() {
		// Menu-Animationen true/false
		navigationMenuAnimation = GeneralSettingsDBAccess.getGeneralSettingsBoolean(Main.getUserId(), "navigation_menu_animation", navigationMenuAnimation);
		// InfoToolTips true/false
		infoToolTips = GeneralSettingsDBAccess.getGeneralSettingsBoolean(Main.getUserId(), "info_tooltip", infoToolTips);
		// Aktuelles Theme
		skin = Config.getS(Config.IDENT_LAF);
	}
	

	/**
	 * Aktiviert das Nimbus Look&Feel
	 */
	public static void activateNimbus() {
		try {
			UIManager.setLookAndFeel("javax.swing.plaf.nimbus.NimbusLookAndFeel");
		} catch(Exception e) {
			System.err.println("Fehler beim Aktivieren von Nimbus-LaF: " + e);
		} 
	}
	
	
	/**
	 * Aktiviert das Substance Look&Feel.<br>
	 * Wenn das uebergebene Skin <code>null</code> ist, werden die Benutzereinstellungen geladen.
	 * Wird kein passendes Skin gefunden, wird "Nebula" genutzt.
	 * 
	 * @param newSkin
	 * @return <code>true</code>, wenn das Skin gesetzt werden konnte, ansonsten <code>false</code>.
	 */
	public static boolean activateSubstance(String newSkin) {
		// null means "load from the user settings"; this also reloads the animation and tooltip
		// flags.
		if (newSkin == null)
			loadUserSettings();
		else
			skin = newSkin;		

		SkinInfo skinInfo = null;
		
		if (skin != null)
			skinInfo = SubstanceCortex.GlobalScope.getAllSkins().get(skin);
		
		// Falls back to "Nebula" when no skin is stored or the stored name is unknown. If "Nebula"
		// is missing too, skinInfo stays null and the call below throws.
		if (skinInfo == null)
			skinInfo = SubstanceCortex.GlobalScope.getAllSkins().get("Nebula");

		boolean ok = false;
		try {
			// A failed first attempt is retried once, and once more if an exception was thrown.
			ok = SubstanceCortex.GlobalScope.setSkin(skinInfo.getClassName());
			if (!ok)
				ok = SubstanceCortex.GlobalScope.setSkin(skinInfo.getClassName());
		} catch (Exception e) {
			ok = SubstanceCortex.GlobalScope.setSkin(skinInfo.getClassName());
			System.err.println(e);
		}

		return ok;
	}
	
	
	/**
	 * Speichert die neuen Einstellungen
	 * @param saveMenuAnimation Animation (true/false)
	 * @param saveInfoToolTips Tooltips (true/false)
	 */
	public static void saveToDB(boolean saveMenuAnimation, boolean saveInfoToolTips) {
		// Writes only values that changed, so the setting is not saved again when nothing differs.
		if (saveMenuAnimation != navigationMenuAnimation) {
			navigationMenuAnimation = saveMenuAnimation;
			GeneralSettingsDBAccess.saveGeneralSettings(Main.getUserId(), "navigation_menu_animation", saveMenuAnimation);
		}
		if (saveInfoToolTips != infoToolTips) {
			infoToolTips = saveInfoToolTips;
			GeneralSettingsDBAccess.saveGeneralSettings(Main.getUserId(), "info_tooltip", saveInfoToolTips);
		}
	}
	
	
	/**
	 * 
	 * @return <code>true</code>, wenn das Navigationsmemue animiert ist, andernfalls <code>false</code>
	 */
	public static boolean getNavigationMenuAnimation() {
		// Reads from the settings database on each call and uses the cached value as the default.
		return GeneralSettingsDBAccess.getGeneralSettingsBoolean(Main.getUserId(), "navigation_menu_animation", navigationMenuAnimation);
	}
	
	
	public static void setNavigationMenuAnimation(boolean enabled) {
		navigationMenuAnimation = enabled;
	}
	
	
	/**
	 * Setzt die Highlighter der JXTabelle.
	 * @param jxTable
	 */
	public static void setJXTableHighlighters(JXTable jxTable) {
		try {
			// Works only while a Substance skin is active; otherwise the NullPointerException is
			// caught and no striping is added.
			SubstanceSkin skin = SubstanceCortex.GlobalScope.getCurrentSkin();
			SubstanceColorScheme cs = skin.getActiveColorScheme(SubstanceSlices.DecorationAreaType.GENERAL);
			Color exLight = cs.getExtraLightColor();
			Color light = cs.getLightColor();
			jxTable.addHighlighter(HighlighterFactory.createAlternateStriping(exLight, light));
		} catch (NullPointerException e) {
			System.err.println("Table-Hightlighter nicht möglich: " + e.getMessage());
		}
	}
	
	public static void setJXTreeHighlighters(JXTree jxTree) {
		try {
			SubstanceSkin skin = SubstanceCortex.GlobalScope.getCurrentSkin();
			SubstanceColorScheme cs = skin.getActiveColorScheme(SubstanceSlices.DecorationAreaType.GENERAL);
			Color exLight = cs.getExtraLightColor();
			Color light = cs.getLightColor();
			Color sel = cs.getUltraDarkColor();
			jxTree.addHighlighter(HighlighterFactory.createAlternateStriping(exLight, light));
			jxTree.setSelectionBackground(sel);
			jxTree.setSelectionForeground(exLight.brighter());
		} catch (NullPointerException e) {
			System.err.println("Table-Hightlighter nicht möglich: " + e.getMessage());
		}
	}

	
	/**
	 * Setzt die Hintergrundfarbe einer Komponente rot, sofern <code>on</code> auf <code>true</code> gesetzt wurde,
	 * ansonsten wird die urspruengliche Hintergrundfarbe wiederhergestellt.<br>
	 * In {@link LookAndFeelController#colorHashmap} werden die Originalfarben gespeichert.
	 * @param comp
	 * @param on
	 */
	public static void highlightComponent(JComponent comp, boolean on) {
		if (on) {
			Color color = Color.RED;
			// Only the first background is saved, so repeated highlighting does not overwrite the
			// original with red.
			if (!colorHashmap.containsKey(comp))
				colorHashmap.put(comp, comp.getBackground());
			comp.setBackground(color);
		} else {
			// Entries are never removed, so the map keeps every highlighted component reachable.
			Color color = colorHashmap.get(comp);
			if (color != null)
				comp.setBackground(color);
		}
	}

	
	/**
	 * Gibt das aktuell in Substance aktive Theme-Skin zurueck
	 * @return Name
	 */
	public static String getActiveSkin() {
		return skin;
	}
	
	
	/**
	 * Artificially increases the size of delegate font set by some
	 * points.
	 */
	private static class WrapperFontSet implements FontSet {
		private FontSet delegate;
		private int extra;

		public WrapperFontSet(FontSet delegate, int extra) {
			this.delegate = delegate;
			this.extra = extra; 
		}

		/**
		 * Keeps name and style and enlarges the size by extra, e.g. 11 + 2 = 13.
		 */
		private FontUIResource getWrappedFont(FontUIResource fontUIResource) {
			FontUIResource result = new FontUIResource(fontUIResource
					.getFontName(), fontUIResource.getStyle(), fontUIResource
					.getSize()
					+ extra);
			return result;
		}

		public FontUIResource getControlFont() {
			return getWrappedFont(delegate.getControlFont());
		}

		public FontUIResource getMenuFont() {
			return getWrappedFont(delegate.getMenuFont());
		}

		public FontUIResource getMessageFont() {
			return getWrappedFont(delegate.getMessageFont());
		}

		public FontUIResource getSmallFont() {
			return getWrappedFont(delegate.getSmallFont());
		}

		public FontUIResource getTitleFont() {
			return getWrappedFont(delegate.getTitleFont());
		}

		public FontUIResource getWindowTitleFont() {
			return getWrappedFont(delegate.getWindowTitleFont());
		}
	}
}
