/*
 * A button that can carry an icon label as its graphic and applies a TStyle object as its CSS. The
 * full four-argument constructor puts default icon and button styles in place of null arguments,
 * sets the icon and then applies the button style. The shorter constructors delegate to it, apart
 * from the no-argument one.
 */
package system.ui;

import javafx.scene.control.Button;

import system.tools.TColor;
import system.tools.TIcons;
import system.tools.TStyle;

public class XButton extends Button {

    private XLabel iconLabel;
    private TStyle style;

    /**
     * No style is applied here, so the style field stays null.
     */
    public XButton() {
        super();
    }

    public XButton(TIcons icon, String text) {
        this(icon, text, (TStyle) null, null);
    }

    public XButton(TIcons icon, TColor iconColor, String text) {
        this(
                icon,
                text,
                TStyle.getDefaultIconStyle().setForegroundColor(iconColor),
                null
        );
    }

    public XButton(
            TIcons icon,
            String text,
            TStyle styleIcon,
            TStyle styleButton
    ) {
        super(text);
        if (styleButton == null) {
            styleButton = TStyle.getDefaultButtonStyle();
        }
        if (styleIcon == null) {
            styleIcon = TStyle.getDefaultIconStyle();
        }
        setIcon(icon, styleIcon);
        setStyle(styleButton);
    }

    public XButton(String text) {
        this(null, text, (TStyle) null, null);
    }

    public void setIcon(TIcons icon, TColor color) {
        setIcon(
                icon,
                TStyle.getDefaultIconStyle().setForegroundColor(color)
        );
    }

    public void setIcon(TIcons icon, TStyle style) {
        // A null icon leaves any existing graphic untouched.
        if (icon == null) {
            return;
        }
        iconLabel = new XLabel(icon, style);
        setGraphic(iconLabel);
    }

    public void setStyle(TStyle tStyle) {
        this.style = tStyle;
        // Calls the inherited String overload with the CSS text of the given style.
        setStyle(style.getStyle());
    }

}
