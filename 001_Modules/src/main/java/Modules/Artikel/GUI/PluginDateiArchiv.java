/*
 * Connects the generic file archive plugin to articles, identifying archived files by the type
 * "Artikel" and the current Artikel's id.
 */
package Modules.Artikel.GUI;

import Modules.Artikel.Model.Artikel;

import Tools.Pakete.PluginSystem.AbstractPluginDateiArchiv;

public class PluginDateiArchiv<T>
        extends AbstractPluginDateiArchiv<T> {
    @Override
        protected int getIdentID()
    {
        Artikel artikel = (Artikel)getObjekt();
        return(artikel.id);
    }

    @Override
        protected String getIdentTyp()
    {
        return("Artikel"); //$NON-NLS-1$
    }
    
}
