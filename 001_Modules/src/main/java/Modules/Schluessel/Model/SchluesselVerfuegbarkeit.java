package Modules.Schluessel.Model;

import java.util.ArrayList;

/**
 * Modellklasse die auswertet wie oft ein Schlüssel aktuell
 *  - verfuegbar ist
 *  - bei Personen ausgegeben ist
 *  - wobei ein schrank angegeben werden kann um die Anzahl in diesem Schrank auszuwerten
 *  */
public class SchluesselVerfuegbarkeit {
    /**
     * All counts stay 0 and istGueltig stays false when a constructor returns early on a null or
     * non-positive id.
     */
    public int anzInsg = 0;
    public int anzahlBeiPersonen = 0;
    public int anzVerfuegbar = 0;
    public int anzahlImSchrank = 0;
    public int anzahlInAllenSchraenken =0;
    /**
     * Ist false, wenn in allen Schränken zusammen mehr Schlüssel abgelegt sind als insgesamt vorhanden sind
     * */
    public boolean istGueltig =false;

    /**
     * Erzeugt ein Objekt welches indiziert welche Anzahl eines Bestimmten Schlüssel an einem bestimmten Schrank Verfügbar ist.
     * */
    public SchluesselVerfuegbarkeit(Schluessel pSchluessel, Schrank pSchrank) {
        if (pSchluessel == null)
            return;
        if (pSchluessel.id <= 0)
            return;
        if (pSchrank == null)
            return;
        if (pSchrank.id <= 0)
            return;

        ArrayList<Frist> vergebenListe = new ArrayList<Frist>();
        // Every Frist of this key counts as handed out; summing f.anzahl, e.g. two entries of 1
        // and 2, gives 3 at persons.
        vergebenListe = Frist.loadByIdSchluessel(pSchluessel.id);
        if (vergebenListe != null)
        {

            //vergebeneAnzahl auslesen
            int counterBeiPersonen = 0;
            for (Frist f : vergebenListe)
            {
                counterBeiPersonen = counterBeiPersonen + f.anzahl;
            }
            anzahlBeiPersonen = counterBeiPersonen;
        }

            Ablage a = new Ablage();
            // Only the single Ablage of this key in this cabinet is read; no Ablage counts as 0 on
            // the hook.
            a = Ablage.loadByIdSchrankIdSchluessel(pSchrank.id, pSchluessel.id);
        if (a != null)
        {
            anzahlImSchrank = a.aktuelleAnzahlHaken;
        }
        else
        {
            anzahlImSchrank = 0;
        }

        anzInsg = pSchluessel.anzahlInsgesamt;
        // Available means total minus handed out and ignores cabinet placement, so it can go
        // negative if more are handed out than exist.
        anzVerfuegbar = anzInsg - anzahlBeiPersonen;

        berechneAnzahlInAllenSchraenken(pSchluessel);

    }

    /**
     * Erzeugt ein Schlüssel objekt welches indiziert welche Anzahl eines Bestimmten Schlüssel Insgesamt und Verfügbar ist.
     * */
    public SchluesselVerfuegbarkeit(Schluessel pS) {
        // Same as the other constructor but without a cabinet, so anzahlImSchrank stays 0.
        if (pS == null)
            return;
        if (pS.id <= 0)
            return;
        ArrayList<Frist> vergebenListe = Frist.loadByIdSchluessel(pS.id);
        if (vergebenListe != null) {
            //vergebeneAnzahl auslesen
            int counterBeiPersonen = 0;
            for (Frist f : vergebenListe) {
                counterBeiPersonen = counterBeiPersonen + f.anzahl;
            }
            anzahlBeiPersonen = counterBeiPersonen;
        }
        anzInsg = pS.anzahlInsgesamt;
        anzVerfuegbar = anzInsg - anzahlBeiPersonen;
        berechneAnzahlInAllenSchraenken(pS);
    }


    /**
     * Sums the hooks of this key across all cabinets and marks the result invalid when that sum
     * exceeds the total, e.g. 3 plus 4 stored against 6 existing.
     */
    private void  berechneAnzahlInAllenSchraenken(Schluessel pS)
    {
        ArrayList<Ablage> al = new ArrayList<Ablage>();
        // A null list from loadByIdSchluessel would throw here.
        al = Ablage.loadByIdSchluessel(pS.id);
        anzahlInAllenSchraenken = 0;
        for (Ablage a :al)
        {
            anzahlInAllenSchraenken = anzahlInAllenSchraenken + a.aktuelleAnzahlHaken;
        }

        if(anzahlInAllenSchraenken > pS.anzahlInsgesamt)
        {
            istGueltig = false;
        }else
        {
            istGueltig = true;
        }
    }


}
