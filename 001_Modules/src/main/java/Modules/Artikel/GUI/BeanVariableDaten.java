package Modules.Artikel.GUI;

import Modules.Artikel.Model.Artikel;
import Modules.Rechnungswesen.Control.RWFunktionen;

import Tools.Pakete.PluginSystem.AbstractPluginVariableDaten;

/**
 * Tab with the user-defined data fields of an article, stored under the type tag "Artikel".
 */
public class BeanVariableDaten<T> extends AbstractPluginVariableDaten<T> {

    @Override
    protected String getIdentTyp() {
        return RWFunktionen.IDENT_ARTIKEL_VARIABLE_DATEN;
    }

    @Override
    protected int getIdentID() {
        // getObjekt() must hold an Artikel here; any other object throws ClassCastException.
        Artikel artikel = (Artikel) getObjekt();
        return artikel.id;
    }
}
