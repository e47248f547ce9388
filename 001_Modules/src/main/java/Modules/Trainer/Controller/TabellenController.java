/*
 * Builds a league table for one user's teams from the games in VereinsModel. getTabellenEintrag
 * sums a team's counted results up to a matchday into a row of name, games, wins, draws, losses,
 * goals, goals against, difference and points, and getTabelle collects those rows, sorts them by
 * points, then goal difference, and puts a rank in front. How points are formed and compared
 * depends on sportart, which setModel reads from the model, so setModel must run first. isErgebnis
 * checks whether a text is a usable score.
 */
package Modules.Trainer.Controller;

import Modules.Trainer.Model.Game;
import Modules.Trainer.Model.VereinsModel;

import Tools.TC.TCC;

import java.util.ArrayList;
import java.util.regex.PatternSyntaxException;

public class TabellenController {

    private VereinsModel myteam;
    /**
     * 0 gives a single number of points, 1 gives points written as plus:minus; any other value
     * leaves points at "0", so sorting falls to goal difference alone.
     */
    public int sportart = 0;

    public void setModel(VereinsModel _model) {
        myteam = _model;
        sportart = myteam.details.sportart.tabellenart;

    }

    /**
     * Only teams whose userident equals curIdent and whose teamart is 2 or -1 get a row.
     */
    public ArrayList getTabelle(int _spieltag, int curIdent) {
        ArrayList tabelle = new ArrayList();

        for (int i = 0; i < myteam.teams.size(); i++) {
            if (myteam.teams.get(i).userident == curIdent && (myteam.teams.get(i).teamart == 2 || myteam.teams.get(i).teamart == -1)) {

                ArrayList eintrag = getTabellenEintrag(_spieltag, myteam.teams.get(i).id);
                tabelle.add(eintrag);
            }
        }

        //Tabelle umsortieren
        ArrayList<ArrayList> sortedTabelle = tabelle;
        boolean isSorted;
        int numberOfTimesLooped = 0;
        do {
            isSorted = true;
            for (int i = 1; i < (tabelle.size() - numberOfTimesLooped); i++) {
                int punkte1 = 0;
                int punkte2 = 0;
                switch (sportart) {
                    case 0: // Punkte als Zahl
                        // Row index 8 holds the points and index 7 the goal difference, as built
                        // by getTabellenEintrag.
                        punkte1 = Integer.parseInt(sortedTabelle.get(i).get(8).toString());
                        punkte2 = Integer.parseInt(sortedTabelle.get(i - 1).get(8).toString());
                        break;
                    case 1: // Punkte als "Plus:Minus"
                        // Only the plus part counts, so 12:4 and 12:8 compare as equal and fall
                        // back to goal difference.
                        punkte1 = Integer.parseInt(sortedTabelle.get(i).get(8).toString().split(":")[0]);
                        punkte2 = Integer.parseInt(sortedTabelle.get(i - 1).get(8).toString().split(":")[0]);
                        break;
                }

                if (punkte1 > punkte2) {
                    ArrayList tmp = sortedTabelle.get(i);
                    sortedTabelle.set(i, sortedTabelle.get(i - 1));
                    sortedTabelle.set(i - 1, tmp);
                    isSorted = false;
                }
                if (punkte1 == punkte2) //Tordifferenz
                {
                    if (Integer.parseInt(sortedTabelle.get(i).get(7).toString()) > Integer.parseInt(sortedTabelle.get(i - 1).get(7).toString())) {
                        ArrayList tmp = sortedTabelle.get(i);
                        sortedTabelle.set(i, sortedTabelle.get(i - 1));
                        sortedTabelle.set(i - 1, tmp);
                        isSorted = false;
                    }
                }
            }
            numberOfTimesLooped++;
        } while (isSorted == false);

        //Platznummer hinzufügen
        for (int i = 1; i <= sortedTabelle.size(); i++) {
            String platz = (i) + ".";
            sortedTabelle.get(i - 1).add(0, platz);

        }

        return sortedTabelle;
    }

    /**
     * Only league games up to and including _spieltag with a non-empty ergebnis are counted.
     */
    public ArrayList getTabellenEintrag(int _spieltag, int _teamid) {
        ArrayList eintrag = new ArrayList();
        //Parameter definieren
        String ergebString = null;
        String[] scoreArray = null;
        int spieleCount = 0, gewo = 0, unen = 0, verl = 0, tore = 0, gegentore = 0;

        ArrayList ligaspiele = null;
        ligaspiele = myteam.getLigaGamesOfTeam(_teamid);

        Game currentSpiel = null;
        for (int i = 0; i < ligaspiele.size(); i++) {
            currentSpiel = (Game) ligaspiele.get(i);
            if (currentSpiel.spieltag <= _spieltag) {

                if (!currentSpiel.ergebnis.isEmpty()) { //Nur Spiele mit Ergebnis werden in Tabelle gewertet
                    ergebString = currentSpiel.ergebnis;
                    scoreArray = null;
                    // Everything from "(" on is cut off, so "3:1 (1:0)" counts as "3:1 "; the
                    // result is split on ":" or else on "-", and the parts are trimmed.
                    if (ergebString.contains("(")) {
                        ergebString = (String) ergebString.subSequence(0, ergebString.indexOf('('));
                    }
                    if (ergebString.contains(":")) {
                        scoreArray = ergebString.split(":");
                    } else if (ergebString.contains("-")) {
                        scoreArray = ergebString.split("-");
                    }

                    int spieltore = 0, spielgegentore = 0;
                    // The first number belongs to the home team. A result that does not split into
                    // two parts leaves both goal counts at 0, so the game still counts as a draw.
                    if (scoreArray != null && scoreArray.length == 2) {
                        if (currentSpiel.hometeam == _teamid) {
                            spieltore = TCC.toInt(scoreArray[0].trim());
                            spielgegentore = TCC.toInt(scoreArray[1].trim());
                        } else {
                            spieltore = TCC.toInt(scoreArray[1].trim());
                            spielgegentore = TCC.toInt(scoreArray[0].trim());
                        }
                    }
                    tore += spieltore; // aktuell geworfene Tore zu gesamt geschossenen Toren addieren
                    gegentore += spielgegentore;

                    spieleCount++; //Aktuelles Spiel zaehlen
                    if (spieltore > spielgegentore) {
                        gewo++;
                    } else {
                        if (spieltore == spielgegentore) {
                            unen++;
                        } else {
                            verl++;
                        }
                    }
                }
            }
        }
        String punkte = "0";
        //punkte machen
        switch (sportart) {
            case 0: // 3 Punkte pro Sieg
                punkte = Integer.toString(gewo * 3 + unen * 1);
                break;
            case 1: // 2:0 Punkte pro Sieg
                punkte = Integer.toString(gewo * 2 + unen * 1) + ":" + Integer.toString(verl * 2 + unen * 1);
                break;
        }
        eintrag.add(myteam.getTeamNameById(_teamid));
        eintrag.add(spieleCount);
        eintrag.add(gewo);
        eintrag.add(unen);
        eintrag.add(verl);
        eintrag.add(tore);
        eintrag.add(gegentore);
        eintrag.add(tore - gegentore);
        eintrag.add(punkte);
        return eintrag;
    }

    /**
     * True only when the text contains ":" and, after cutting from "(", splits into exactly two
     * parts that each parse as int once trimmed. "2:1 (1:0)" gives true; "2:" splits into one part
     * and "a:1" fails to parse, so both give false. The parsed numbers are not kept.
     */
    public boolean isErgebnis(String _value) {

        String ergebString = null;



        if (_value != null && !_value.isEmpty() && _value.contains(":")) {
            if (_value.contains("(")) {
                _value = (String) _value.subSequence(0, _value.indexOf('('));
            }
            try {
                String[] scoreArray = _value.split(":");
                if (scoreArray.length != 2) {
                    return false;
                }

                int spieltore = 0, spielgegentore = 0;

                spieltore = Integer.parseInt(scoreArray[0].trim());
                spielgegentore = Integer.parseInt(scoreArray[1].trim());

                return true;
            } catch (NumberFormatException ex) {
                return false;
            } catch (PatternSyntaxException ex) {
                return false;
            }
        }
        return false;
    }
}
