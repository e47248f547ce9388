/*
 * Ties the shared file-archive plugin to an Objekt: its files are filed under the object's id with
 * the ident type "Objektverwaltung".
 */
package Modules.Hausmeister.GUI;

import Modules.Hausmeister.Model.Objekt;

import Tools.Pakete.PluginSystem.AbstractPluginDateiArchiv;

public class PluginDateiArchiv<T> extends AbstractPluginDateiArchiv<T> {    

    @Override
    protected int getIdentID() {
        Objekt o = (Objekt)getObjekt();
        return o.id;
    }

    @Override
    protected String getIdentTyp() {
        return "Objektverwaltung";
    }

    
}
