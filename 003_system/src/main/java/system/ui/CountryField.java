/*
 * A text field that holds one chosen country and shows its name. The search button on the left
 * opens a selection dialog over the full country list. The button on the right picks the country
 * with code DE directly. Both paths end in setCountry, which keeps the stored country and the
 * displayed text in step.
 */
package system.ui;

import javafx.scene.Cursor;
import javafx.scene.control.Tooltip;

import org.controlsfx.control.textfield.CustomTextField;

import system.tools.TCountries;
import system.tools.TCountry;
import system.tools.TIcons;
import system.tools.TSize;
import system.tools.TStyle;
import system.ui.dialogs.QuickSelect;

public class CountryField extends CustomTextField {

	/**
	 * Last value passed to setCountry; text typed by hand into the field does not change it.
	 */
	private TCountry country;

    public CountryField() {
        setMaxWidth(TSize.scalePx(230));

        XButton bSuchen = new XButton(
            TIcons.suche,
            null,
            TStyle.getDefaultIconStyle().setIconSize(TSize.iconSmall),
            null
        );
        bSuchen.setTooltip(new Tooltip("Land auswählen"));
        bSuchen.setCursor(Cursor.DEFAULT);
        setLeft(bSuchen);
        bSuchen.setOnAction(event -> openSelector());

        XButton bDefault = new XButton("DE");
        bDefault.setTooltip(new Tooltip("Deutschland wählen"));
        bDefault.setMaxHeight(TSize.scalePx(10));
        bDefault.setCursor(Cursor.DEFAULT);

        setRight(bDefault);
        bDefault.setOnAction(event -> setDefault());

    }

    public TCountry getCountry() {
        return country;
    }

    public String getCountryCode2() {
        // With no country set this returns null rather than throwing.
        if (country == null) return null;
        return country.getCode2();
    }

    public void setCountry(TCountry country) {
        this.country = country;
        if (country == null) setText(null);
        else setText(country.getName());
    }

    private void openSelector() {
        QuickSelect<TCountry> qs = new QuickSelect<>("Land wählen");
        TCountry country = qs.openAndGetSelected(TCountries.getAllCountires());
        // A closed or cancelled dialog yields null, which keeps the current country instead of
        // clearing it.
        if (country == null) return;
        setCountry(country);
    }

    private void setDefault() {
        // Whatever the lookup returns goes straight to setCountry, so a null result empties the
        // field.
        TCountry country = TCountries.getByCode2("DE");
        setCountry(country);
    }
}
