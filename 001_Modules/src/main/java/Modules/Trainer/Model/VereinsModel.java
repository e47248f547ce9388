/*
 * Keeps the trainer module's data for one trainer configuration in memory: teams, players,
 * lineups, the season's games and training sessions, all read from database tables into one static
 * instance. getInstance builds that instance on first use or when hasChanged is set, creating a
 * default configuration and user team if the stored option gives 0. It then picks the active
 * configuration, fills the lists through load and builds the jersey, pitch and bench images. The
 * lookup and statistics methods only read these lists, while the delete methods write to the
 * database and then drop the matching in-memory entries.
 */
package Modules.Trainer.Model;

import Control.DBAccess.Config;
import Control.DBAccess.DBAccess;
import Control.DBAccess.DBHelpFunctions;
import Control.DBAccess.DBQueryConstructor;
import Control.Main;

import Modules.Trainer.GUI.Trikots;
import Modules.Trainer.Model.Sportarten.Basketball;
import Modules.Trainer.Model.Sportarten.Eishockey;
import Modules.Trainer.Model.Sportarten.Feldhockey;
import Modules.Trainer.Model.Sportarten.Football;
import Modules.Trainer.Model.Sportarten.Fussball;
import Modules.Trainer.Model.Sportarten.Handball;
import Modules.Trainer.Model.Sportarten.Volleyball;

import Tools.TC.TCDatabase;
import Tools.ToolClass;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import javax.swing.ImageIcon;

public class VereinsModel {

    /**
     * The single shared instance, replaced whenever getInstance finds it null or flagged as
     * changed; setImage and addTeamGame go through this field rather than through this.
     */
    private static VereinsModel ONLY = null;
    //common
    public int team_id;

    /**
     * Built by setImage; the klein variants are scaled to a third of the full image's width and
     * height.
     */
    public Image trikot1, trikot1klein, trikot2, trikot2klein;
    /**
     * Indexed by details.trikot1 and details.trikot2; element 1 of each entry is the resource path
     * that setImage loads.
     */
    public Trikots trikotsURLs = new Trikots();
    public Image feld, bank;
    /**
     * The active configuration; load filters its queries by its id and setImage reads its jersey
     * numbers and sport.
     */
    public TrainerConfig details;
    /**
     * Gets one entry per row of TR_TRAINERDETAILS from loadTrainerdetails, in result order.
     */
    public ArrayList<TrainerConfig> allDetails;
    public ArrayList<Player> playerListe = new ArrayList<Player>();
    public ArrayList<Aufstellung> aufstellungListe = new ArrayList<Aufstellung>();
    public ArrayList<Team> teams = new ArrayList<Team>();
    public Saison liga;
    public ArrayList<Training> trainingsdates = new ArrayList<Training>();
    /**
     * Setting this to true makes the next getInstance discard the instance and reload everything;
     * the new instance starts with false.
     */
    public boolean hasChanged = false;

    /**
     * Returns the cached instance unless it is missing or flagged changed, in which case it
     * rebuilds it: ensure a configuration exists, load all configurations, select one, load the
     * data, then build the images.
     */
    public static VereinsModel getInstance() {

        if (ONLY == null || ONLY.hasChanged) {
            ONLY = new VereinsModel();
            //first check if user has already this module
            int detailsid = getDefaultTeam();

            // A stored option of 0 means no configuration exists yet, so a football default is
            // saved and a user team is created for it; detailsid becomes 1 for the lookup below,
            // while the option receives currentConfig.id.
            if (detailsid == 0) {
                detailsid = 1;
                TrainerConfig currentConfig;
                currentConfig = new TrainerConfig();
                currentConfig.trikot1 = 1;
                currentConfig.trikot2 = 2;
                currentConfig.numberColor = Color.WHITE;
                currentConfig.anzahlSpieltage = 3;
                currentConfig.aufsteiger = 0;
                currentConfig.absteiger = 0;
                currentConfig.ligaName = "myLeague";
                currentConfig.pokalname = "myCup";
                currentConfig.sportart = new Fussball();
                currentConfig.spieleProSpieltag = 3;
                currentConfig.saveConfig();

                // Read after saveConfig, so the option holds whatever id the config carries once
                // it has been saved.
                Config.setOption("Trainer_currentTeam", Integer.toString(currentConfig.id));

                ONLY.details = currentConfig;

                // Teamart -1 marks the user's own team, which load and getUserTeamByDetailID look
                // for by this config id.
                Team currentTeam = new Team(currentConfig.id);
                currentTeam.teamart = -1;
                currentTeam.clubname = "myClub";
                currentTeam.teamname = "myTeam";
                currentTeam.saveTeam();

            }
            // Appends into ONLY.allDetails, which the fresh instance's constructor left empty.
            ONLY.loadTrainerdetails();

            // The first loaded configuration is the fallback; the loop below overrides it with the
            // one whose id equals detailsid, and if the list is empty details stays the blank
            // config from the constructor.
            if (ONLY.allDetails != null && !ONLY.allDetails.isEmpty()) {
                //first element is default conf
                ONLY.details = ONLY.allDetails.get(0);
            }

            for (TrainerConfig tc : ONLY.allDetails) {
                if (tc.id == detailsid) {
                    ONLY.details = tc;
                }
            }

            // details must be chosen first, because load filters by details.id and setImage reads
            // its jerseys and sport.
            ONLY.load();
            ONLY.setImage();

        }
        return ONLY;
    }

    /**
     * False when another lineup (different id) already uses exactly this name; passing a lineup's
     * own id lets it keep its current name. The match is case-sensitive, unlike
     * getAufstellungByName.
     */
    public boolean aufstellungsNameIsFree(String _name, int _id) {
        for (Aufstellung a : aufstellungListe) {
            if (a.name.equals(_name) && a.id != _id) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the first team in list order that is not the user's own (teamart other than -1), or
     * null when there is none.
     */
    public Team getAGegner() {

        for (Team t : teams) {
            if (t.teamart != -1)//TODO Hard Code
            {
                return t;
            }
        }
        return null;
    }

    /**
     * Highest matchday number holding at least one TeamGame, plus one. Example: TeamGames on
     * matchdays 2 and 5 give 6; with no TeamGames the start value 1 is incremented, so the result
     * is 2.
     */
    public int getnextfreeSpieltag() {
        int neuerSpieltag = 1;
        for (Spieltag sp : this.liga.ligaSpieleListe) {
            for (Game g : sp.spiele) {
                if (g.getClass() == TeamGame.class) {
                    if (sp.id >= neuerSpieltag) {
                        neuerSpieltag = sp.id;
                    }
                }
            }
        }
        neuerSpieltag++;

        return neuerSpieltag;
    }

    /**
     * Loads both jerseys by classpath path from trikotsURLs and the pitch and bench from the
     * sport's URLs. ImageIcon waits for the image to load, so the width and height read below are
     * real; example: a 300x450 jersey gives a 100x150 small version (integer division).
     */
    private void setImage() {

        ONLY.trikot1 = new ImageIcon(getClass().getResource(ONLY.trikotsURLs.trikots.get(ONLY.details.trikot1).get(1).toString())).getImage();
        ONLY.trikot2 = new ImageIcon(getClass().getResource(ONLY.trikotsURLs.trikots.get(ONLY.details.trikot2).get(1).toString())).getImage();
        ONLY.trikot1klein = ONLY.trikot1.getScaledInstance(ONLY.trikot1.getWidth(null) / 3, ONLY.trikot1.getHeight(null) / 3, Image.SCALE_SMOOTH);
        ONLY.trikot2klein = ONLY.trikot2.getScaledInstance(ONLY.trikot2.getWidth(null) / 3, ONLY.trikot2.getHeight(null) / 3, Image.SCALE_SMOOTH);
        ONLY.feld = new ImageIcon(getClass().getResource(ONLY.details.sportart.pitchURL)).getImage();
        ONLY.bank = new ImageIcon(getClass().getResource(ONLY.details.sportart.bankURL)).getImage();

    }

    /**
     * Private, so instances are only made in getInstance; details and allDetails start non-null so
     * getInstance's loop and load never meet null.
     */
    private VereinsModel() {
        this.details = new TrainerConfig();
        this.allDetails = new ArrayList<TrainerConfig>();
    }

    /**
     * Reads every configuration row through a copy of the main DB access and turns each row into a
     * TrainerConfig. Entries go into ONLY.allDetails, so calling it again on the same instance
     * adds the rows a second time.
     */
    public void loadTrainerdetails() {
        DBAccess dbAccess = Main.getDBAccess().copy();
        dbAccess.exec("SELECT * FROM TR_TRAINERDETAILS");
        while (dbAccess.next()) {
            TrainerConfig d = new TrainerConfig();
            d.id = dbAccess.resInt("ID");
            d.absteiger = dbAccess.resInt("ABSTEIGER");
            d.aufsteiger = dbAccess.resInt("AUFSTEIGER");
            d.anzahlSpieltage = dbAccess.resInt("SPIELTAGE");
            d.spieleProSpieltag = dbAccess.resInt("SPIELEPROSPIELTAG");
            d.ligaName = dbAccess.resString("LIGANAME");
            d.pokalname = dbAccess.resString("POKALNAME");
            d.trikot1 = dbAccess.resInt("TRIKOT1");
            d.trikot2 = dbAccess.resInt("TRIKOT2");
            String diszNames = dbAccess.resString("TRAININGSNAMES");
            d.setTrainingsDisziplien(diszNames);
            // BACKCOLOR is stored as a packed RGB int; new Color(int) takes red from bits 16-23,
            // green from 8-15, blue from 0-7, with full opacity.
            int colorvalue = dbAccess.resInt("BACKCOLOR");
            d.numberColor = new Color(colorvalue);
            int sp_number = dbAccess.resInt("SPORTART");
            // Maps the stored sport number 1 to 7 to a sport object; any other number leaves
            // sportart as the constructor set it.
            switch (sp_number) {
                case 1:
                    d.sportart = new Fussball();
                    break;
                case 2:
                    d.sportart = new Basketball();
                    break;
                case 3:
                    d.sportart = new Eishockey();
                    break;
                case 4:
                    d.sportart = new Volleyball();
                    break;
                case 5:
                    d.sportart = new Football();
                    break;
                case 6:
                    d.sportart = new Handball();
                    break;
                case 7:
                    d.sportart = new Feldhockey();
                    break;
                default:
                    break;
            }
            ONLY.allDetails.add(d);
        }


    }

    /**
     * Order matters: teams are loaded first to find team_id, and players, lineups, the season and
     * trainings are then all fetched by that id.
     */
    public void load() {
        DBAccess dbAccess = Main.getDBAccess().copy();

        teams.clear();
        BufferedImage bi = null;
        // Fetches this configuration's teams plus every teamart -1 team, whatever configuration it
        // belongs to.
        dbAccess.setSqlStmt("SELECT * FROM TR_TEAM WHERE USERIDENT= " + details.id + " OR " + "TEAMART" + "= -1");
        dbAccess.execSql();

        while (dbAccess.next()) {
            Team t = new Team(details.id);
            t.id = dbAccess.resInt("ID");
            t.clubname = dbAccess.resString("VEREIN");
            t.teamname = dbAccess.resString("TEAMNAME");
            t.userident = dbAccess.resInt("USERIDENT");
            t.teamart = dbAccess.resInt("TEAMART");
            t.ansprechpartner = dbAccess.resString("ANSPRECHPARTNER");
            t.email = dbAccess.resString("EMAIL");
            t.kommentar = dbAccess.resString("KOMMENTAR");
            t.ort = dbAccess.resString("ORT");
            t.plz = dbAccess.resString("PLZ");
            t.strasse = dbAccess.resString("STRASSE");
            t.telefon = dbAccess.resString("TELEFON");

            // If reading or wrapping the emblem throws, the team is kept without an emblem; the
            // finally block adds it either way.
            try {
                bi = DBHelpFunctions.getImageFromDB("TR_TEAM", "WAPPEN", t.id);
                t.wappen = new ImageIcon(bi);
            } catch (Exception exp) {
                t.wappen = null;
            } finally {
                if (t != null) {
                    teams.add(t);
                }
            }
        }//teams
        // If several own teams match, the last one in list order sets team_id.
        for (Team team : teams) {
            if (team.teamart == -1) {
                if (team.userident == details.id) {
                    team_id = team.id;
                }
            }
        }

        // Replaces the list object rather than clearing it, so anyone holding the old playerListe
        // reference keeps the old players.
        playerListe = Player.loadPlayerByTeam(team_id);

        aufstellungListe.clear();
        dbAccess.setSqlStmt("SELECT * FROM TR_AUFSTELLUNG WHERE TEAM_ID= " + team_id);
        dbAccess.execSql();
        while (dbAccess.next()) {
            Aufstellung auf = new Aufstellung();
            auf.id = dbAccess.resInt("ID");
            auf.name = dbAccess.resString("BEZEICHNUNG");
            // Reads SLOT1 to SLOT18 in order and stops at the first null or empty one; example:
            // SLOT1 to SLOT11 filled and SLOT12 empty gives 11 slots, and anything after the gap
            // is ignored.
            for (int i = 1; i <= 18; i++) {
                String slotstring = dbAccess.resString("SLOT" + Integer.toString(i));
                if (slotstring == null || slotstring.isEmpty()) {
                    break;
                }
                Slot s = new Slot(slotstring);
                auf.slots.add(s);
            }
            aufstellungListe.add(auf);

        }//Aufstellung

        // Season number 1 for this configuration and team; loadSaison fills its matchday list,
        // which every game lookup below reads.
        liga = new Saison(1, details.id, team_id);
        liga.loadSaison();

        trainingsdates.clear();
        String uebung1 = null;
        String uebung2 = null;
        String uebung3 = null;
        // Ordered by start time, so trainingsdates is chronological and so are the rows of
        // getSpielerTrainingsLeistungen.
        dbAccess.setSqlStmt("SELECT * FROM TR_TRAINING WHERE TEAMID= " + team_id + " ORDER BY " + "BEGINN");
        dbAccess.execSql();
        while (dbAccess.next()) {
            Training train = new Training(team_id);
            train.id = dbAccess.resInt("ID");
            train.startdate = dbAccess.resCalendarFromTimestamp("BEGINN");
            train.enddate = dbAccess.resCalendarFromTimestamp("ENDE");
            train.ort = dbAccess.resString("ORT");
            train.commentAnwesen = dbAccess.resString("NOTEN_COMMENT");
            uebung1 = dbAccess.resString("UEBUNGEN1");
            uebung2 = dbAccess.resString("UEBUNGEN2");
            uebung3 = dbAccess.resString("UEBUNGEN3");
            train.aufwaermUebungen = train.convertString2List(uebung1);
            train.hauptteilUebungen = train.convertString2List(uebung2);
            train.schlussUebungen = train.convertString2List(uebung3);
            // Each training gets its own copy of the configuration's discipline names, which
            // addTrainingsDisz and deleteTrainingsDisz later edit per training.
            for (String s : details.trainingsDisziplien) {
                train.leistungsName.add(s);
            }

            Leistung l = new Leistung();

            // Attendance and training performances are loaded for the same training id and told
            // apart by these fixed marker names.
            train.anwesenheit = l.loadListbyGameID_Name(train.id, "~anWesenheit~");
            train.trainingsLeistungen = l.loadListbyGameID_Name(train.id, "~trainingsLEISTUNG~");

            trainingsdates.add(train);
        }//trainingsdates

    }

    /**
     * Linear search by id; null when the player is not in playerListe.
     */
    public Player getPlayerById(int _id) {

        for (Player p : playerListe) {
            if (p.getId() == _id) {
                return p;
            }
        }
        return null;
    }

    /**
     * Numbers 1 to 99 minus those worn by other players, so the chosen player's own number stays
     * selectable. Example: others wearing 7 and 10 leave 97 numbers; a number worn twice is only
     * removed once, since it appears once.
     */
    public ArrayList getFreeTrikotNrList(Player chosenone) {

        ArrayList nrlist = new ArrayList<Integer>();
        for (int i = 1; i < 100; i++) {
            nrlist.add(i);
        }

        for (Player p : playerListe) {
            if (p != chosenone) {
                // The Integer cast makes remove work by value; without it remove(int) would delete
                // by index.
                nrlist.remove((Integer) p.getTrikotnr());
            }
        }
        return nrlist;
    }

    /**
     * Searches all matchdays for the game id and casts the hit to TeamGame, which throws
     * ClassCastException if the match is another Game subclass; null when none matches.
     */
    public TeamGame getGameById(int _id) {


        for (Spieltag st : liga.ligaSpieleListe) {
            for (Game g : st.spiele) {
                if (g.id == _id) {
                    return (TeamGame) g;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first game, of any type, whose matchday number equals _nr, or null.
     */
    public Game getLigaGameBySpieltagNr(int _nr) {


        for (Spieltag st : liga.ligaSpieleListe) {
            for (Game g : st.spiele) {
                if (g.spieltag == _nr) {
                    return g;
                }
            }
        }
        return null;
    }

    /**
     * 0 is never a matchday number here and returns null at once; otherwise it matches
     * Spieltag.id.
     */
    public Spieltag getSpieltagbyNr(int nr) {

        if (nr == 0) {
            return null;
        }
        for (Spieltag st : liga.ligaSpieleListe) {
            if (st.id == nr) {
                return st;
            }
        }
        return null;
    }

    /**
     * Exact clubname match; the first team wins on duplicates and -1 means not found.
     */
    public int getTeamIdByName(String _name) {
        for (Team t : teams) {
            if (t.clubname.equals(_name)) {
                return t.id;
            }
        }
        return -1;
    }

    /**
     * The own team (teamart -1) belonging to the given configuration id, or null.
     */
    public Team getUserTeamByDetailID(int _detailID) {

        for (Team t : teams) {
            if (t.teamart == -1) {
                if (t.userident == _detailID) {
                    return t;
                }
            }
        }

        return null;
    }

    /**
     * Exact clubname match, first hit wins; null when none.
     */
    public Team getTeamByName(String _name) {
        for (Team t : teams) {
            if (t.clubname.equals(_name)) {
                return t;
            }
        }
        return null;
    }

    /**
     * Returns the clubname, not the teamname, of the team with this id, or null.
     */
    public String getTeamNameById(int _id) {

        for (Team t : this.teams) {
            if (t.id == _id) {
                return t.clubname;
            }
        }
        return null;
    }

    public Team getTeamById(int _id) {

        for (Team t : this.teams) {
            if (t.id == _id) {
                return t;
            }
        }
        return null;
    }

    public Aufstellung getAufstellungById(int _id) {
        for (Aufstellung a : aufstellungListe) {
            if (a.id == _id) {
                return a;
            }
        }
        return null;
    }

    /**
     * Case-insensitive match; a null name returns null without searching.
     */
    public Aufstellung getAufstellungByName(String _name) {
        if (_name != null) {
            for (Aufstellung a : this.aufstellungListe) {
                if (a.name.equalsIgnoreCase(_name)) {
                    return a;
                }
            }
        }

        return null;
    }

    /**
     * Clubnames of teams with teamart 2 that share the own team's userident; if team_id finds no
     * team, the filter uses userident 0.
     */
    public ArrayList getLigaVereinsName() {

        ArrayList liste = new ArrayList<String>();
        int currentUserId = 0;
        Team currentTeam = this.getTeamById(this.team_id);
        if (currentTeam != null) {
            currentUserId = currentTeam.userident;
        }

        for (Team t : this.teams) {
            if (t.teamart == 2) {
                if (t.userident == currentUserId) {
                    liste.add(t.clubname);
                }
            }
        }

        return liste;
    }

    /**
     * Every game on any matchday where the team plays at home or away, regardless of game type.
     */
    public ArrayList getGamesOfTeam(int _teamid) {

        ArrayList gameliste = new ArrayList<Game>();

        for (Spieltag st : this.liga.ligaSpieleListe) {
            for (Game g : st.spiele) {
                if (g.hometeam == _teamid || g.gegner == _teamid) {
                    gameliste.add(g);
                }
            }
        }

        return gameliste;
    }

    /**
     * Same as getGamesOfTeam but limited to spielart 2, the type getSpielerLeistungen labels as
     * league.
     */
    public ArrayList getLigaGamesOfTeam(int _teamid) {

        ArrayList gameliste = new ArrayList<Game>();

        for (Spieltag st : this.liga.ligaSpieleListe) {
            for (Game g : st.spiele) {
                if (g.spielart == 2) {
                    if (g.hometeam == _teamid || g.gegner == _teamid) {
                        gameliste.add(g);
                    }
                }
            }
        }

        return gameliste;
    }

    /**
     * Highest matchday number in the season, or 0 when the season has no matchdays.
     */
    public int getLastSpieltag() {

        int sp = 0;
        for (Spieltag spieltag : this.liga.ligaSpieleListe) {
            if (spieltag.id >= sp) {
                sp = spieltag.id;
            }
        }

        return sp;
    }

    /**
     * Returns eight strings in fixed order: games graded, average grade, goals, assists,
     * substituted in, substituted out, yellow cards, red cards, counted over all TeamGames. Only
     * grades above 0 count; example: grades 2, 3 and 0 give count 2 and average 2.5.
     */
    public ArrayList getSpielerGameLeistungen(int _spielerID) {

        int spielCount = 0;
        float durchschnitt = 0;
        int toreCount = 0;
        int vorlagenCount = 0;
        int gelbCount = 0;
        int rotCount = 0;
        int einwechsel = 0;
        int auswechsel = 0;

        ArrayList<TeamGame> teamspiele = new ArrayList<TeamGame>();

        for (Spieltag st : this.liga.ligaSpieleListe) {
            for (Game tg : st.spiele) {
                if (tg.getClass() == TeamGame.class) {
                    teamspiele.add((TeamGame) tg);
                }
            }
        }

        for (TeamGame tGame : teamspiele) {

            for (Leistung l : tGame.spielernoten) {
                if (l.player_id == _spielerID && l.leistungsValue > 0) {
                    durchschnitt = durchschnitt + l.leistungsValue;
                    spielCount++;
                }
            }//Spielernoten
            for (GameEvent ge : tGame.events) {
                // In goal events player1 is counted as scorer and player2 as assist; in
                // substitutions player1 counts as in and player2 as out; cards count only for
                // player1.
                if (ge.player1 == _spielerID && ge.art.equals("Tore")) {
                    toreCount++;
                }
                if (ge.player2 == _spielerID && ge.art.equals("Tore")) {
                    vorlagenCount++;
                }

                if (ge.player1 == _spielerID && ge.art.equals("Wechsel")) {
                    einwechsel++;
                }
                if (ge.player2 == _spielerID && ge.art.equals("Wechsel")) {
                    auswechsel++;
                }

                if (ge.player1 == _spielerID && ge.art.equals("Karten") && ge.value.equals("Gelbe Karte")) {
                    gelbCount++;
                }
                if (ge.player1 == _spielerID && ge.art.equals("Karten") && ge.value.equals("Rote Karte")) {
                    rotCount++;
                }
            }//Events
        }//Spiele

        // Only positive grades are summed, so a non-zero sum means spielCount is at least 1 and
        // the division is defined.
        if (durchschnitt != 0) {
            durchschnitt = durchschnitt / spielCount;
        }

        ArrayList daten = new ArrayList();
        daten.add(Integer.toString(spielCount));
        daten.add(Float.toString(durchschnitt));
        daten.add(Integer.toString(toreCount));
        daten.add(Integer.toString(vorlagenCount));
        daten.add(Integer.toString(gelbCount));
        daten.add(Integer.toString(rotCount));
        daten.add(Integer.toString(einwechsel));
        daten.add(Integer.toString(auswechsel));

        return daten;
    }

    /**
     * One row per training: a date string like day, short month name in the default locale and
     * year, then this player's performance values in list order; a player without entries gets a
     * row with only the date.
     */
    public ArrayList<ArrayList> getSpielerTrainingsLeistungen(int _spielerID) {

        ArrayList data = new ArrayList();

        for (Training t : this.trainingsdates) {
            ArrayList row = new ArrayList();
            row.add(t.startdate.get(Calendar.DAY_OF_MONTH) + ". " + t.startdate.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()) + " " + t.startdate.get(Calendar.YEAR));
            for (Leistung l : t.trainingsLeistungen) {
                if (l.player_id == _spielerID) {
                    row.add(l.leistungsValue);
                }
            }

            data.add(row);
        }
        return data;
    }

    /**
     * One row per TeamGame: a label with matchday, game type and opponent, the grade (-1 becomes
     * 0), then event counts whose columns depend on the sport id, from three to seven columns;
     * other sport ids get only label and grade.
     */
    public ArrayList<ArrayList> getSpielerLeistungen(int _spielerID) {

        ArrayList data = new ArrayList();

        for (Spieltag sp : this.liga.ligaSpieleListe) {
            for (Game g : sp.spiele) {
                if (g.getClass() == TeamGame.class) {
                    ArrayList row = new ArrayList();

                    String gegner = null;
                    // The opponent is whichever side is not team_id.
                    if (g.hometeam != this.team_id) {
                        gegner = getTeamNameById(g.hometeam);
                    } else {
                        gegner = getTeamNameById(g.gegner);
                    }

                    String matchart = "";
                    // Game types other than 0, 1 and 2 leave the label's type empty.
                    switch (g.spielart) {
                        case 0:
                            matchart = "Test";
                            break;
                        case 1:
                            matchart = "Pokal";
                            break;
                        case 2:
                            matchart = "Liga";
                            break;
                    }
                    int note = ((TeamGame) g).getNoteByPlayerId(_spielerID);
                    if (note == -1) {
                        note = 0;
                    }
                    row.add(Integer.toString(g.spieltag) + " Sp. " + matchart + ": " + gegner);
                    row.add(Integer.toString(note));
                    switch (details.sportart.id) {
                        case 1:
                            row.add((((TeamGame) g).getEventCount(_spielerID, 1, null, "Tore")));
                            row.add((((TeamGame) g).getEventCount(_spielerID, 2, null, "Tore")));
                            row.add(((TeamGame) g).getEventCount(_spielerID, 1, null, "Wechsel"));
                            row.add(((TeamGame) g).getEventCount(_spielerID, 2, null, "Wechsel"));
                            row.add(((TeamGame) g).getEventCount(_spielerID, 1, "Gelbe Karte", "Karten"));
                            row.add(((TeamGame) g).getEventCount(_spielerID, 1, "Gelb-/Rote Karte", "Karten"));
                            row.add(((TeamGame) g).getEventCount(_spielerID, 1, "Rote Karte", "Karten"));
                            break;
                        case 2:
                            row.add(((TeamGame) g).getEventCount(_spielerID, -1, null, "Punkte"));
                            row.add(((TeamGame) g).getEventCount(_spielerID, -1, null, "Rebounds"));
                            row.add(((TeamGame) g).getEventCount(_spielerID, -1, null, "Steals"));
                            row.add(((TeamGame) g).getEventCount(_spielerID, -1, null, "Fouls"));
                            break;
                        case 3:
                            row.add(((TeamGame) g).getEventCount(_spielerID, 1, null, "Tore"));
                            row.add(((TeamGame) g).getEventCount(_spielerID, 2, null, "Tore"));
                            row.add(((TeamGame) g).getEventCount(_spielerID, -1, null, "Zeitstrafen"));
                            break;
                        case 4:
                            row.add(((TeamGame) g).getEventCount(_spielerID, -1, null, "Punkte"));
                            row.add(((TeamGame) g).getEventCount(_spielerID, -1, null, "Fehler"));
                            row.add(((TeamGame) g).getEventCount(_spielerID, -1, null, "Asse"));


                            break;
                        case 5:


                            row.add(((TeamGame) g).getEventCount(_spielerID, -1, null, "Punkte"));
                            row.add(((TeamGame) g).getEventCount(_spielerID, -1, null, "Passes"));
                            row.add(((TeamGame) g).getEventCount(_spielerID, -1, null, "Interceptions"));
                            row.add(((TeamGame) g).getEventCount(_spielerID, -1, null, "Sacks"));
                            row.add(((TeamGame) g).getEventCount(_spielerID, -1, null, "Fouls"));
                            break;

                        case 6:
                            row.add(((TeamGame) g).getEventCount(_spielerID, -1, null, "Tore"));
                            row.add(((TeamGame) g).getEventCount(_spielerID, 1, "Gelbe Karte", "Karten"));
                            row.add(((TeamGame) g).getEventCount(_spielerID, 1, "Rote Karte", "Karten"));
                            row.add(((TeamGame) g).getEventCount(_spielerID, 1, null, "Zeitstrafen"));
                            break;
                        case 7:
                            row.add((((TeamGame) g).getEventCount(_spielerID, 1, null, "Tore")));
                            row.add((((TeamGame) g).getEventCount(_spielerID, 2, null, "Tore")));
                            row.add(((TeamGame) g).getEventCount(_spielerID, 1, "Grüne Karte", "Karten"));
                            row.add(((TeamGame) g).getEventCount(_spielerID, 1, "Gelbe Karte", "Karten"));
                            row.add(((TeamGame) g).getEventCount(_spielerID, 1, "Rote Karte", "Karten"));
                            break;
                    }

                    data.add(row);
                }
            }
        }

        return data;
    }

    /**
     * Column headers for getSpielerTrainingsLeistungen: Datum first, then the configuration's
     * disciplines in order.
     */
    public String[] getLeistungsNames() {

        ArrayList<String> werte = new ArrayList<String>();
        werte.add("Datum");
        for (String s : this.details.trainingsDisziplien) {
            werte.add(s);
        }

        String[] stringArray = new String[werte.size()];

        for (int i = 0; i < werte.size(); i++) {
            stringArray[i] = werte.get(i);
        }

        return stringArray;
    }

    /**
     * Copies the sport's game event names into an array, keeping their order.
     */
    public String[] getSpielLeistungsNames() {

        ArrayList<String> werte = this.details.sportart.spieleEvents;

        String[] stringArray = new String[werte.size()];

        for (int i = 0; i < werte.size(); i++) {
            stringArray[i] = werte.get(i);
        }

        return stringArray;
    }

    /**
     * Linear search in trainingsdates; null when no training has this id.
     */
    public Training getTrainingById(int _id) {

        for (Training t : this.trainingsdates) {
            if (t.id == _id) {
                return t;
            }
        }


        return null;
    }

    /**
     * Adds the discipline to every training, with a 0 value for each current player, then to the
     * configuration, which is saved. A name already in the configuration (any case) is not added
     * or saved again; with no trainings only the configuration step runs.
     */
    public void addTrainingsDisz(String _name) {

        for (Training t : this.trainingsdates) {
            // an already known name on any training aborts the whole addition
            for (String vorhandenerName : t.leistungsName) {
                if (_name.equalsIgnoreCase(vorhandenerName)) {
                    return;
                }
            }
            // The placeholder values exist only in memory; this method writes nothing for them to
            // the database.
            t.leistungsName.add(_name);
            for (Player p : playerListe) {
                t.trainingsLeistungen.add(new Leistung(p.id, t.id, _name, 0));

            }

        }

        for (String s : this.details.trainingsDisziplien) {
            if (s.equalsIgnoreCase(_name)) {
                return;
            }
        }

        this.details.trainingsDisziplien.add(_name);
        this.details.saveConfig();

    }

    /**
     * Removes the name (exact case) from every training and from the configuration, saves the
     * configuration, then deletes the matching performance rows in the database;
     * trainingsLeistungen already in memory keep their entries until the next load.
     */
    public void deleteTrainingsDisz(String _name) {
        for (Training t : this.trainingsdates) {
            t.leistungsName.remove(_name);
        }
        this.details.trainingsDisziplien.remove(_name);
        this.details.saveConfig();
        VereinsModel.deleteTrainingsLeistungenByDisziplinName(_name);
    }

    /**
     * Linear search in allDetails; null when no configuration has this id.
     */
    public TrainerConfig getConfigByID(int i) {

        for (TrainerConfig t : this.allDetails) {
            if (t.id == i) {
                return t;
            }
        }
        return null;
    }

    public static void deleteTrainingsLeistungenByDisziplinName(String name) {
        DBAccess dba = Main.getDBDataAccess();
        // Doubling single quotes keeps a name such as O'Neil inside the SQL string literal.
        dba.exec("DELETE FROM TR_LEISTUNG WHERE bezeichnung='" + name.replace("'", "''") + "'");
        dba.execSql();
    }

    /**
     * Puts the game into its matchday, creating the matchday in memory with season 1 and the own
     * team id if it is missing; nothing is written to the database here.
     */
    public void addTeamGame(TeamGame currentGame) {
        Spieltag s = this.liga.getSpieltagbyNR(currentGame.spieltag);
        if (s == null) {
            s = new Spieltag(currentGame.spieltag, 1, ONLY.team_id);
            this.liga.ligaSpieleListe.add(s);
        }

        s.spiele.add(currentGame);
    }

    /**
     * Matchday numbers 1 to anzahlSpieltage minus those already taken by a TeamGame on another
     * matchday. Example: 5 matchdays, TeamGames on 2 and 4, chosen 4, gives 1, 3, 4, 5.
     */
    public Object[] getSpieltagsSpinnerModel(int _chosenone) {

        ArrayList model = new ArrayList<Integer>();
        for (int i = 1; i <= details.anzahlSpieltage; i++) {
            model.add(i);
        }

        for (Spieltag s : this.liga.ligaSpieleListe) {
            for (Game g : s.spiele) {
                if (s.id != _chosenone) {
                    if (g.getClass() == TeamGame.class) {
                        model.remove((Integer) g.spieltag);
                    }
                }
            }
        }

        return model.toArray();
    }

    public ArrayList<String> getAufstellungsNames() {

        ArrayList<String> liste = new ArrayList<String>();

        for (Aufstellung auf : this.aufstellungListe) {
            liste.add(auf.name);
        }
        return liste;
    }

    /**
     * False if another TeamGame (different id) of the same type is already on that matchday;
     * passing a game's own id lets it keep its slot.
     */
    public boolean spieltagFrei(int _spieltag, int _gameart, int _id) {
        for (Spieltag st : this.liga.ligaSpieleListe) {
            if (st.id == _spieltag) {
                for (Game tg : st.spiele) {
                    if (tg.getClass() == TeamGame.class) {
                        if (tg.spielart == _gameart) {
                            if (tg.id != _id) {
                                return false;
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Deletes the team row through a copy of the DB access, then removes every game against it
     * from the season and the team from the list; the game removals happen only in memory.
     */
    public void deleteGegner(Team gegner) {

        DBAccess dbAccess = Main.getDBAccess().copy();

        DBQueryConstructor q = new DBQueryConstructor();
        q.prepareDeleteQuery("TR_TEAM");
        q.addDeleteValue("ID", gegner.id);
        q.endDelete();
        dbAccess.execSql(q);

        dbAccess.disconnect();
        for (Spieltag sp : this.liga.ligaSpieleListe) {
            // Walks backwards so removing an element does not shift the ones still to be checked.
            for (int i = sp.spiele.size() - 1; i >= 0; i--) {
                if (sp.spiele.get(i).hometeam == gegner.id || sp.spiele.get(i).gegner == gegner.id) {
                    sp.spiele.remove(i);
                }
            }
        }

        this.teams.remove(gegner);

    }

    /**
     * Goes through the shared access from Main.getDBDataAccess rather than a copy, then drops the
     * lineup from the list.
     */
    public void deleteAufstellung(Aufstellung aufstellung) {

        /*
         * in die DB die Änderung schreiben
         */
        DBAccess dbAccess = Main.getDBDataAccess();
        DBQueryConstructor q = new DBQueryConstructor();
        q.prepareDeleteQuery("TR_AUFSTELLUNG");
        q.addDeleteValue("ID", aufstellung.id);
        q.endDelete();
        dbAccess.execSql(q);

        this.aufstellungListe.remove(aufstellung);

    }

    /**
     * Deletes the training row by id, then removes the training object from trainingsdates.
     */
    public void deleteTraining(Training training) {

        //delete in db
        DBAccess dbAccess = Main.getDBDataAccess();
        DBQueryConstructor q = new DBQueryConstructor();
        q.prepareDeleteQuery("TR_TRAINING");
        q.addDeleteValue("ID", training.id);
        q.endDelete();
        dbAccess.execSql(q);

        this.trainingsdates.remove(training);

    }

    /**
     * Deletes the game row by id, then removes the game from its matchday; if no matchday has the
     * game's number only the database delete happens.
     */
    public void deleteSpiel(TeamGame spiel) {

        TCDatabase.deleteById("TR_GAME", spiel.id);
        Spieltag spt = this.getSpieltagbyNr(spiel.spieltag);
        if (spt != null) {
            spt.spiele.remove(spiel);
        }

    }

    /**
     * Deletes the player row, then strips the player from lineups, trainings and games. Lineup
     * slots are removed in memory and through removeSlotfromDB by index; attendance, training
     * values and grades are removed in memory only.
     */
    public void deletePlayer(Player player) {

        DBAccess dbAccess = Main.getDBAccess().copy();
        DBQueryConstructor q = new DBQueryConstructor();
        q.prepareDeleteQuery("TR_PLAYER");
        q.addDeleteValue("ID", player.id);
        q.endDelete();
        dbAccess.execSql(q);
        dbAccess.disconnect();

        //Aufstellung
        for (Aufstellung a : aufstellungListe) {

            // Backwards, so the index passed to removeSlotfromDB still matches the slot being
            // removed.
            for (int i = a.slots.size() - 1; i >= 0; i--) {
                if (a.slots.get(i).getPlayer_id() == player.id) {
                    a.slots.remove(i);
                    a.removeSlotfromDB(i);
                }
            }
        }

        //Trainings

        for (Training t : trainingsdates) {
            for (int i = t.anwesenheit.size() - 1; i >= 0; i--) {
                if (t.anwesenheit.get(i).player_id == player.id) {
                    t.anwesenheit.remove(i);
                }
            }

            for (int i = t.trainingsLeistungen.size() - 1; i >= 0; i--) {
                if (t.trainingsLeistungen.get(i).player_id == player.id) {
                    t.trainingsLeistungen.remove(i);
                }
            }
        }

        //Spiele
        for (Spieltag sp : liga.ligaSpieleListe) {
            for (Game g : sp.spiele) {
                if (g.getClass() == TeamGame.class) {
                    for (int i = ((TeamGame) g).spielernoten.size() - 1; i >= 0; i--) {

                        if (((TeamGame) g).spielernoten.get(i).player_id == player.id) {
                            ((TeamGame) g).spielernoten.remove(i);
                        }
                    }

                    for (int i = ((TeamGame) g).events.size() - 1; i >= 0; i--) {
                        // Events where the player is player1 are removed; where the player is only
                        // player2, that reference is set to 0 so the event stays.
                        if (((TeamGame) g).events.get(i).player1 == player.id) {
                            ((TeamGame) g).events.remove(i);
                        } else if (((TeamGame) g).events.get(i).player2 == player.id) {
                            ((TeamGame) g).events.get(i).player2 = 0;
                        }
                    }
                }
            }
        }

        playerListe.remove(player);
    }

    /**
     * Reads the stored current configuration id as an int; getInstance treats 0 as no
     * configuration yet.
     */
    public static int getDefaultTeam() {
        String currentTeamId = Config.getOption("Trainer_currentTeam");
        return ToolClass.stringToInt(currentTeamId);
    }

    /**
     * Stores the id under the same option key that getDefaultTeam and getInstance read.
     */
    public static void setDefaulTeam(int id) {
        Config.setOption("Trainer_currentTeam", id);
    }
}
