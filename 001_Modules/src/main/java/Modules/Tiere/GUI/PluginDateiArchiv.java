/*
 * Gives the inherited file archive the plugin object's id, cast to Tier, and the fixed type string
 * "Tiere".
 */
package Modules.Tiere.GUI;

import Modules.Tiere.Model.Tier;

import Tools.Pakete.PluginSystem.AbstractPluginDateiArchiv;

public class PluginDateiArchiv<T> extends AbstractPluginDateiArchiv<T> {

    @Override
    protected int getIdentID() {
        Tier t = (Tier) getObjekt();
        return t.id;
    }

    @Override
    protected String getIdentTyp() {
        return "Tiere";
    }
}
