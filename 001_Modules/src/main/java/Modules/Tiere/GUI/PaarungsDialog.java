/*
 * Dialog that edits one Paarung through plugins: base data, IK_AVK, appointments, and offspring in
 * a mammal or bird variant. Toolbar print buttons are added only for the animal types they fit,
 * and each first runs the OK step without closing, so printing uses the accepted and saved data.
 * OK saves only a complete pairing; cancel deletes a pairing that is still new, since PaarungFrame
 * saves it before opening the dialog.
 */
package Modules.Tiere.GUI;

import Modules.Tiere.Control.Druck;
import Modules.Tiere.Control.TierFunktionen;
import Modules.Tiere.Model.Paarung;

import Tools.Pakete.PluginSystem.PluginDialog;
import Tools.Pakete.PluginSystem.PluginTermine;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class PaarungsDialog<T> extends PluginDialog<T>
{

   

    @Override
    protected void onCancelClicked()
    {
        // bei neu wieder loeschen
        if (isObjektNeu())
        {
            // The dialog is opened only with Paarung objects, so the cast holds for this dialog.
            Paarung p = (Paarung)getObjekt();
            p.delete();
        }
    }


    @Override
    protected void createPlugins()
    {
        addPlugin(new PaPluginDaten<T>());
        addPlugin(new PluginIK_AVK<T>());
        addPlugin(new PluginTermine<T>(4));
        // Mammals and other animal types get different offspring plugins.
        if (TierFunktionen.isSaeugetier())
            addPlugin(new PaPluginNachkommen<T>());
        else
            addPlugin(new PaPluginNachkommenVogel<T>());
        
        // Each button method returns early for animal types it does not serve, so the toolbar
        // varies per type.
        btnWurfmeldung();
        btnDeckschein();
        btnAnmeldung();
    }

    private Paarung prepareDruck()
    {
        // Returns null when the OK step fails, for instance on an incomplete pairing, and the
        // caller then skips printing.
        boolean ok = performOk(false); // ok ohne close
        if (!ok)
            return null;

        return (Paarung) getObjekt();
    }

     private void btnDeckschein()
    {
        // The mating certificate is offered for all non-birds.
        if (TierFunktionen.isVogel()) return;
        
        ActionListener deckschein = new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                Paarung p = prepareDruck();
                if (p == null)  return;

                Druck.deckSchein(p, false);
            }
        };
        addButtonToToolBar("Deckschein", "/smp1/drucken.png", deckschein);
    }

    private void btnAnmeldung()
    {
        // Dogs only; prints the same form as the mating certificate with the flag true.
        if (!TierFunktionen.isHund()) return;

        ActionListener deckschein = new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                Paarung p = prepareDruck();
                if (p == null)  return;

                Druck.deckSchein(p,true);
            }
        };
        addButtonToToolBar("Anmeldung", "/smp1/drucken.png", deckschein);
    }

    private void btnWurfmeldung()
    {
        // Offered only for dogs and birds; the action prints a litter report for dogs and a
        // breeding certificate for birds.
        if (!TierFunktionen.isHund() && !TierFunktionen.isVogel()) return;
        

        ActionListener wurfmeldung = new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                Paarung p = prepareDruck();
                if (p == null)  return;

                if (TierFunktionen.isHund())
                    Druck.wurfmeldungHund(p);
                else if (TierFunktionen.isVogel())
                    Druck.zuchtscheinVogel(p);
            }
        };
        String label = "Wurfmeldung";
        if (TierFunktionen.isVogel()) label = "Zuchtschein";
        
        addButtonToToolBar(label, "/smp1/drucken.png", wurfmeldung);
    }

    @Override
    protected String getTitel()
    {
        return "Paarung bearbeiten";
    }

    @Override
    protected boolean onOkClicked()
    {
        Paarung p = (Paarung)getObjekt();

        // Returning false turns down OK and nothing is saved.
        if (!p.isKomplett(true))
            return false;
        
        p.save();
        return true;
    }
}
