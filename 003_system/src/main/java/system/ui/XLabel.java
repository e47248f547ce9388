/*
 * A label that either shows plain text or renders an icon as a glyph. The icon constructor uses
 * the icon's text, a font looked up from the icon's font and the style's icon size, and then the
 * style's CSS.
 */
package system.ui;

import javafx.scene.control.Label;
import javafx.scene.text.Font;

import system.tools.TColor;
import system.tools.TFonts;
import system.tools.TIcons;
import system.tools.TStyle;

public final class XLabel extends Label {

    private XLabel iconLabel;
    private TStyle style;

    public XLabel() {}

    public XLabel(TIcons icon) {
        this(icon,TStyle.getDefaultIconStyle());
    }

    public XLabel(TIcons icon, TStyle style) {
        setText(icon.toString());
        // A null style falls back to the default icon style, so the font lookup below always has a
        // size.
        if (style == null) {
            style = TStyle.getDefaultIconStyle();
        }
        Font font = TFonts.getFont(icon.getFont(), style.getIconSize() );
        // When no font is found the label keeps its default font.
        if (font != null) {
            setFont(font);
        }
        setStyle(style);
    }

    public XLabel(TIcons icon, TColor color) {
        this(icon, TStyle.getDefaultIconStyle().setForegroundColor(color));
    }

    public XLabel(String text) {
        super(text);
    }

    public XLabel(String text, TStyle styleText) {
        super(text);
        setStyle(styleText);
    }

    public XLabel setIcon(TIcons icon, TStyle styleIcon) {
        if (icon == null) {
            // Returns null rather than this for a null icon, so chained calls must check the
            // result.
            return null;
        }
        iconLabel = new XLabel(icon, styleIcon);
        setGraphic(iconLabel);
        return this;
    }

    public void setStyle(TStyle tStyle) {
        this.style = tStyle;
        setStyle(style.getStyle());
    }
}
