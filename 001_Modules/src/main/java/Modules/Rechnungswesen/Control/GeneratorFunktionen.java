package Modules.Rechnungswesen.Control;

import Modules.Artikel.Model.Artikel;
import Modules.Rechnungswesen.Model.Position;
import Modules.Rechnungswesen.Model.RWObjekt;

import Tools.Calendar.CalendarFunctions;
import Tools.Dialoge.OptionsDialog;
import Tools.TC.TCMsg;
import Tools.TC.TCString;
import Tools.VariableDatenfelder.VariableDatenFelderFunktionen;
import Tools.VariableDatenfelder.VariablesDatenFeld;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class GeneratorFunktionen {
    private static final boolean autoNum = true;

    public static RWObjekt generiereRechnungAusAuftrag(RWObjekt auftrag) {
        // Only an order (Auftrag) is accepted; any other type yields null and nothing is created or
        // saved.
        if (auftrag.typ != RWObjekt.TYP_AUFTRAG) return null;
        // Dokument-Typ ist immer Rechnung.
        RWObjekt rechnung = new RWObjekt(RWObjekt.TYP_RECHNUNG, true, true);
        // Auftrag -> Rechnung
        uebernehmeWerte(rechnung, auftrag);
        rechnung.save();
        // The copy needs rechnung.id, so the save above must come first; warenbestandAbfrage -1 is
        // passed, but bestandAnpassen is only set from the dialog, which runs only when the value
        // is non-zero, so stock can change here.
        kopierePositionen(auftrag.id, rechnung.id, -1, false);
        rechnung.berechneSummen();
        rechnung.save();
        kopiereVarFelder(auftrag, rechnung);
        return rechnung;
    }

    public static RWObjekt generiereRechnung(RWObjekt original) {
        return genericKopie(original, RWObjekt.TYP_RECHNUNG, -1);
    }

    public static RWObjekt generiereAuftrag(RWObjekt original) {
        return genericKopie(original, RWObjekt.TYP_AUFTRAG, -1);
    }

    /**
     * Creates a document of zielTyp from original, saves it to obtain an id, then copies positions
     * and filled variable fields onto it.
     */
    private static RWObjekt genericKopie(RWObjekt original, int zielTyp, int warenbestandAbfrage) {
        RWObjekt kopie = new RWObjekt(zielTyp, true, true);
        uebernehmeWerte(kopie, original);
        kopie.save();
        // Bei Lieferschein nachfragen, ob Lohnanteile uebernommen werden
        boolean lohnkostenNachfragen = (zielTyp == 3);
        kopierePositionen(original.id, kopie.id, warenbestandAbfrage, lohnkostenNachfragen);
        // Summen aus den kopierten Positionen berechnen und speichern
        kopie.berechneSummen();
        kopie.save();
        kopiereVarFelder(original, kopie);
        return kopie;
    }

    public static RWObjekt generiereRechnungAusAngebot(RWObjekt angebot) {
        // Only an offer (Angebot) is accepted; any other type yields null.
        if (angebot.typ != RWObjekt.TYP_ANGEBOT) return null;
        // Dokument-Typ ist immer Rechnung.
        RWObjekt rechnung = new RWObjekt(RWObjekt.TYP_RECHNUNG, true, true);
        // Angebot -> Rechnung
        uebernehmeWerte(rechnung, angebot);
        rechnung.save();
        kopierePositionen(angebot.id, rechnung.id, -1, false);
        rechnung.berechneSummen();
        rechnung.save();
        kopiereVarFelder(angebot, rechnung);
        return rechnung;
    }

    public static RWObjekt generiereLieferscheinAusRechnung(RWObjekt quelle) {
        RWObjekt lieferschein = new RWObjekt(RWObjekt.TYP_LIEFERSCHEIN, true, true);
        uebernehmeWerte(lieferschein, quelle);
        lieferschein.save();
        // Passes true, so a wage position triggers the include-or-omit dialog before positions are
        // copied.
        kopierePositionen(quelle.id, lieferschein.id, -1, true);
        lieferschein.berechneSummen();
        lieferschein.save();
        kopiereVarFelder(quelle, lieferschein);
        return lieferschein;
    }

    public static RWObjekt kopiereObjekt(RWObjekt dok, int warenbestandAbfrage) {
        if (dok == null) return null;
        RWObjekt neu = new RWObjekt(dok.typ, true, true);
        uebernehmeWerte(neu, dok);
        // Ziel-Datum korrigieren, wenn im Quell-Dok gesetzt
        if (dok.datumZahlungsZiel != null) {
            // Keeps the payment period in days: a source dated on the 1st with target on the 15th
            // gives 14, and the new target becomes today plus 14 days.
            int tageZahlungszeit = CalendarFunctions.calcDifferenceOfDays(dok.datum, dok.datumZahlungsZiel);
            neu.datumZahlungsZiel = CalendarFunctions.modifyDate(neu.datum, tageZahlungszeit, Calendar.DAY_OF_MONTH);
        }
        neu.save();
        kopierePositionen(dok.id, neu.id, warenbestandAbfrage, false);
        // Totals are recalculated once the positions exist under the new id, then saved again so
        // the stored sums match.
        neu.berechneSummen();
        neu.save();

        kopiereVarFelder(dok, neu);
        return neu;
    }

    public static RWObjekt generiereGutschrift(RWObjekt rechnung) {
        // Passes 1, so the user is asked whether the articles should be added back to stock.
        return genericKopie(rechnung, RWObjekt.TYP_KORREKTURRECHNUNG, 1);
    }

    public static RWObjekt generiereAngebot(RWObjekt quelle) {
        // Passes 0, so no stock question is asked.
        return genericKopie(quelle, RWObjekt.TYP_ANGEBOT, 0);
    }

    /**
     * Copies header data from quelle onto ziel; datum always becomes the current time, and
     * id_bezugsdokument links back to the source.
     */
    private static void uebernehmeWerte(RWObjekt ziel, RWObjekt quelle) {
        ziel.datum = Calendar.getInstance();
        ziel.datumLeistungVon = quelle.datumLeistungVon;
        ziel.datumLeistungBis = quelle.datumLeistungBis;
        ziel.id_bezugsdokument = quelle.id;
        ziel.id_kontakt = quelle.id_kontakt;
        ziel.id_kontaktPerson = quelle.id_kontaktPerson;
        ziel.id_adresse = quelle.id_adresse;
        ziel.idKontaktLiefer = quelle.idKontaktLiefer;
        ziel.idPersonLiefer = quelle.idPersonLiefer;
        ziel.idAdresseLiefer = quelle.idAdresseLiefer;
        ziel.id_bearbeiter = quelle.id_bearbeiter;
        ziel.zeichen = quelle.zeichen;
        ziel.customText = quelle.customText;
        // Textvorlagen nur uebernehmen, wenn gleicher Typ
        if (ziel.typ == quelle.typ) {
            ziel.id_text1 = quelle.id_text1;
            ziel.id_text2 = quelle.id_text2;            
        }
        ziel.id_versand = quelle.id_versand;
        ziel.versandBrutto = quelle.versandBrutto;
        ziel.versandNetto = quelle.versandNetto;
        ziel.versandMwstSatz = quelle.versandMwstSatz;
        ziel.sendungsNr = quelle.sendungsNr;
        ziel.datumVersand = quelle.datumVersand;
    }

    /**
     *
     * @param warenbestandAbfrage kleiner 0: abziehen, 0: keine Abfrage, groesser 0: hinzuzaehlen
     * @param nachfragenZuLohnanteil wenn true, wird bei Positionen, die als Lohnanteil implementiert sind,
     * eine User-Interaktion ausgeloest, die abfragt, ob diese Position mituebernommen werden oder in
     * der Liste wegfallen soll.
     */
    private static void kopierePositionen(int idDokVon, int idDokNach, int warenbestandAbfrage, boolean nachfragenZuLohnanteil) {
        // Stays false when warenbestandAbfrage is 0, so stock is never touched without a yes
        // answer.
        boolean bestandAnpassen = false;
        if (warenbestandAbfrage != 0) {
            if (warenbestandAbfrage < 0) {
                bestandAnpassen = TCMsg.yesNo("Generieren", "Sollen enthaltene Artikel vom Waren-Bestand abgezogen werden?");
            } else {
                bestandAnpassen = TCMsg.yesNo("Generieren", "Sollen enthaltene Artikel zum Waren-Bestand hinzugezählt werden?");
            }
        }
        ArrayList<Position> positionen = Position.loadByIdDokument(idDokVon, false, false);
        // A null list means there is nothing to copy; the target keeps no positions.
        if (positionen == null) return;

        // Entscheidung ueber Lohnanteil einmal festlegen und fuer alle Positionen verwenden
        // null = noch nicht entschieden, true = nicht uebernehmen, false = uebernehmen
        Boolean lohnanteilWeglassen = null;

        for (Position pos : positionen) {
            Artikel art = pos.getArtikel();
            if (art == null) continue; // Positionen ohne Artikel werden nicht uebernommen

            // Check auf Lohnanteil
            if (nachfragenZuLohnanteil && art.lohnanteil) {
                if (lohnanteilWeglassen == null) {
                    String txt = "Es sind Positionen enthalten, die als Lohn-/Fahrtkosten-Anteil eingestuft sind.";
                    OptionsDialog d = new OptionsDialog("Lohn-/Fahrtkosten-Anteile", txt, 1);
                    d.addOption(1, null, "Einbeziehen", "Lohn-/Fahrtkosten-Positionen werden übernommen");
                    d.addOption(2, null, "Weglassen", "Lohn-/Fahrtkosten-Positionen werden NICHT übernommen");
                    int ret = d.open();
                    // Any answer other than option 2, including a closed dialog, means the
                    // positions are kept.
                    lohnanteilWeglassen = (ret == 2);
                }
                if (lohnanteilWeglassen) continue; // Position nicht uebernehmen/einfuegen
            }
            if (bestandAnpassen) {
                     // The argument is true when stock is subtracted and false when it is added.
                     pos.bestandAnpassen((warenbestandAbfrage < 0));
            }
            pos.idDokument = idDokNach;
            // Resetting id to 0 makes save create a new row instead of overwriting the source
            // position.
            pos.id = 0;
            pos.save();
        }
    }

    /**
     * Bei der Generierung eines neuen Dokuments werden die Daten
     * von den variablen Feldern in das neue Dokument kopiert.
     * Wenn es Daten gibt, wird der Nutzer vorher gefragt.
     */
    private static void kopiereVarFelder(RWObjekt quelle, RWObjekt ziel) {
        ArrayList<VariablesDatenFeld> quellFelder = VariableDatenFelderFunktionen.loadDatenFelderNurGefuellte(quelle.getTypString(), quelle.id);
        // With no filled fields the user is not asked at all.
        if (quellFelder == null || quellFelder.isEmpty()) return;

        StringBuilder b = new StringBuilder("Sollen die Inhalte der variablen Felder kopiert werden?\n\n");
        for (VariablesDatenFeld feld : quellFelder) {
            b.append(feld.feldname).append(" -> ").append(feld.daten).append("\n");
        }
        boolean weiter = TCMsg.yesNo(null, b.toString());
        // Declining leaves the target without any variable field data.
        if (!weiter) return;
        
        ArrayList<VariablesDatenFeld> neueFelder = new ArrayList<>(); // save prep
        for (VariablesDatenFeld feld : quellFelder) {
            VariablesDatenFeld feldNeu = VariableDatenFelderFunktionen.loadDatenFeld(ziel.getTypString(), ziel.id, feld.feldname);
            if (feldNeu == null) {
                // Feld existiert noch nicht, neu anlegen und in DB speichern
                feldNeu = new VariablesDatenFeld();
                feldNeu.feldname = feld.feldname;
                feldNeu.ident = ziel.getTypString();
                // Saved before data is set, so the field definition exists for the target's type
                // before saveVariableDaten writes values.
                feldNeu.save();
            }
            feldNeu.daten = feld.daten;
            neueFelder.add(feldNeu);
        }
        VariableDatenFelderFunktionen.saveVariableDaten(neueFelder, ziel.id); 
    }

    /**
     * Merges the positions of several documents into one new document of zielTyp; zielTyp 0 is
     * rejected with null.
     */
    public static RWObjekt generiereMulti(ArrayList<Integer> srcDokIds, int zielTyp) {
        if (zielTyp == 0) return null;
        RWObjekt zielDoc = new RWObjekt(zielTyp, true, true);
        // Saved first so zielDoc.id is available to assign to the copied positions.
        zielDoc.save();
        boolean initDone = false;
        ArrayList<Position> posNeuList = new ArrayList<>();
        int posSortNr = 0;
        
        // Sort to deliver Pos list sorted by srcDocs
        Collections.sort(srcDokIds);
        
        for (int idSrc : srcDokIds) {
            // Hole Src Dok
            RWObjekt docSrc = RWObjekt.loadById(idSrc);
            if (docSrc == null) continue;

            // init daten mit ersten gewaehlten Dokument
            if (!initDone) {
                // Header data comes only from the first loadable source, in ascending id order.
                uebernehmeWerte(zielDoc, docSrc);
                initDone = true;
            }

            // load all positions of current doc
            ArrayList<Position> posSrcList = Position.loadByIdDokument(idSrc, false, false);
            if (posSrcList == null) continue;
            for (Position posSrc : posSrcList) {
                // Erstelle Dok-Position mit ziel Dok neu
                posSrc.id = 0; // force reset
                // Kopiere Positiontext
                if (docSrc.nr != null) {
                    String s = docSrc.getTypString()+" "+docSrc.nr;
                    // Appends the source type and number to the position text so each line shows
                    // where it came from.
                    posSrc.zusatztext = TCString.connectStrings(posSrc.zusatztext, "\n", s, null);
                }
                posSrc.idDokument = zielDoc.id;
                // Numbering runs across all sources, so positions keep source order then original
                // order.
                posSrc.sortierung = posSortNr++;
                posNeuList.add(posSrc);
            }
        }

        // save
        for (Position pNeu : posNeuList) {
            pNeu.save();
        }
        // Saved again because uebernehmeWerte changed the header after the first save; the sums
        // follow the copied positions.
        zielDoc.berechneSummen();
        zielDoc.save();
        return zielDoc;
    }
}
