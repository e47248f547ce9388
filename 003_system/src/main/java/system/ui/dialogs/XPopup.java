package system.ui.dialogs;

import javafx.animation.PauseTransition;
import javafx.geometry.Insets;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.CornerRadii;
import javafx.scene.paint.Color;
import javafx.stage.Popup;
import javafx.stage.Window;
import javafx.util.Duration;

import system.global.Global;
import system.tools.TColor;
import system.tools.TIcons;
import system.tools.TSize;
import system.tools.TStyle;
import system.ui.XLabel;

/**
 * Ein Popup-Fenster mit Text und Icon, welches in der Mitte des uebergebenen Window angezeigt wird<br>
 */
public class XPopup
{
	private String text;
	private TIcons icon;
	private double timeOut = 2.5;
	private Window window;
	private TColor iconColor;

	/**
	 * Ein Popup-Fenster mit Text und Icon, welches in der Mitte des uebergebenen Window angezeigt wird<br>
	 * 
	 * der "No-Args-Konstruktor" steht zur Verfuegung, falls zunaechst die Variablen gesetzt werden muessen (icon, text, ...)<br>
	 */
	public XPopup()
	{
		this(null, null, null, null);
	}

	/**
	 * Ein Popup-Fenster mit Text, welches in der Mitte des uebergebenen Window angezeigt wird<br>
	 * 
	 * @param window
	 *            Das Fenster, in dessen Mitte das Popup angezeigt wird, falls null das Hauptfenster<br>
	 * @param icon
	 *            das Icon des Popup<br>
	 * @param iconColor
	 *            die farbe des icons<br>
	 * @param text
	 *            der Text des Popup<br>
	 */
	public XPopup(Window window, TIcons icon, TColor iconColor, String text)
	{
		this.text = text;
		this.icon = icon;
		// A null window is replaced by the main window, so show() always has a window to centre
		// on.
		if (window == null)
			window = Global.get().getMainWindow();
		this.window = window;
		this.iconColor = iconColor;
	}

	/**
	 * Ein Popup-Fenster mit Text, welches in der Mitte des uebergebenen Window angezeigt wird<br>
	 * 
	 * @param window
	 *            Das Fenster, in dessen Mitte das Popup angezeigt wird, falls null das Hauptfenster<br>
	 * @param icon
	 *            das Icon des Popup<br>
	 * @param text
	 *            der Text des Popup<br>
	 */
	public XPopup(Window window, TIcons icon, String text)
	{
		this(window, icon, null, text);
	}

	public void setIconColor(TColor iconColor)
	{
		this.iconColor = iconColor;

	}

	/**
	 * Erstellt daas Popup mit Text, Icon und Css-Style
	 * 
	 * @return
	 */
	private Popup createPopup(String text)
	{
		Popup popup = new Popup();

		// AutoFix keeps the popup inside the screen bounds if centring would push it off.
		popup.setAutoFix(true);
		popup.setAutoHide(true); // Hide popup when clicking elsewhere
		popup.setHideOnEscape(true);

		XLabel label = new XLabel(text);
		label.setIcon(icon, TStyle.getDefaultIconStyle().setIconSize(TSize.iconLarge).setForegroundColor(iconColor));
		// Clicking the label closes the popup before the timeout runs out.
		label.setOnMouseReleased(e ->
		{
			popup.hide();
		});

		label.setStyle(getCSS());
		label.setBackground(new Background(new BackgroundFill(Color.LIGHTGRAY, CornerRadii.EMPTY, Insets.EMPTY)));

		popup.getContent().add(label);

		return popup;
	}

	/**
	 * Popup mit Css-Style anzeigen, in Mitte des uebergebenen Window, automatisch ausblenden nach der angegebenen Zeit<br>
	 * 
	 * @param seconds
	 *            Angabe in Sekunden bis das Popup wieder ausgeblendet wird.<br>
	 * 
	 */
	public void show(double seconds)
	{
		// The given seconds are kept, so a later plain show() reuses this timeout.
		this.timeOut = seconds;
		show();
	}

	/**
	 * Popup mit Css-Style anzeigen, in Mitte des uebergebenen Window, automatisch ausblenden nach 2,5 Sekunden<br>
	 * 
	 */
	public void show()
	{
		Popup popup = createPopup(this.text);

		popup.setOnShown(e ->
		{
			// The position is set in onShown because the popup's width and height are only known
			// after it has been laid out; before showing they are 0.
			popup.setX(window.getX() + (window.getWidth() / 2) - (popup.getWidth() / 2));
			popup.setY(window.getY() + (window.getHeight() / 2) - (popup.getHeight() / 2));
		});
		popup.setOpacity(1);
		popup.show(this.window);

		// A new delay is started on every show, so each popup hides itself after timeOut seconds,
		// e.g. 2.5 by default or the value given to show(double).
		PauseTransition delay = new PauseTransition(Duration.seconds(timeOut));
		delay.setOnFinished(e -> popup.hide());
		delay.play();

	}

	/**
	 * Returned as an inline style string; the label background is set separately in createPopup.
	 */
	private static String getCSS()
	{
		String css = ".popup {\n" +
				"    -fx-background-color: cornsilk;\n" +
				"    -fx-padding: 10;\n" +
				"    -fx-border-color: blue; \n" +
				"    -fx-border-width: 2;\n" +
				"    -fx-font-size: 14;\n" +
				"}";
		return css;
	}
}
