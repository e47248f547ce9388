/*
 * Edits an article in a plugin dialog. createPlugins registers the dialog's plugins, and
 * cancelling discards an article that is still new. Confirming checks the article number against
 * existing articles before saving.
 */
package Modules.Artikel.GUI;

import Control.DBAccess.Config;

import Modules.Artikel.Model.Artikel;

import Tools.Pakete.PluginSystem.PluginDialog;
import Tools.Pakete.PluginSystem.PluginTermine;
import Tools.TC.TCList;
import Tools.TC.TCMsg;

import java.util.ArrayList;

public class ArtikelDialog<T> extends PluginDialog<T> {
    @Override
    protected void onCancelClicked() {
	// Only a new article is deleted on cancel; an existing one is left as stored.
	if (isObjektNeu()) {
	    Artikel artikel = (Artikel) getObjekt();
	    artikel.delete();
	}
    }

    @Override
    public void createPlugins() {
	addPlugin(new PluginArtikelDaten<T>());
	addPlugin(new BeanVariableDaten<T>());
	addPlugin(new PluginArtikelVarianten<T>());
	addPlugin(new BeanArtikelGruppierung<T>());
	addPlugin(new PluginSonderpreise<T>());
	addPlugin(new BeanLieferanten<T>());
	addPlugin(new BeanHTMLVorlage<T>());
	addPlugin(new PluginTermine<T>(7));
	addPlugin(new BeanBildergalerie<T>());
	addPlugin(new PluginDateiArchiv<T>());
	addPlugin(new PluginRechnungswesen<T>());
	addPlugin(new BeanAuswertung<T>());
    }

    @Override
    protected String getTitel() {
	return "Artikel / Leistung bearbeiten";
    }

    @Override
    protected boolean onOkClicked() {
	Artikel artikel = (Artikel) getObjekt();

	// The duplicate-number check runs unless the setting ArtikelnrCheck is false; it defaults to
	// on.
	boolean checkArtikelNr = Config.getB("ArtikelnrCheck", true);
	if (checkArtikelNr) {
	    ArrayList<Artikel> artMitNr = artikel.checkNrFrei();
	    if (!TCList.isEmpty(artMitNr)) {
		// anz keeps the full count for the message, while the listing is cut to the first ten
		// articles.
		int anz = artMitNr.size();
		if (anz > 10) {
		    artMitNr = new ArrayList<Artikel>(artMitNr.subList(0, 10));
		}

		boolean weiter = TCMsg.yesNo(null,
			anz + " Artikel mir der Artikel-Nr. bereits vorhanden:\n"
				+ TCList.listToString(artMitNr, "\n", false) + "\n\nFortsetzen?");
		// Answering no returns false without saving.
		if (!weiter) { return false; }
	    }
	}

	artikel.save();
	// Sets ArtikelFrame's static tableAktualisieren flag once the article is saved.
	ArtikelFrame.tableAktualisieren = true;
	return true;
    }
}
