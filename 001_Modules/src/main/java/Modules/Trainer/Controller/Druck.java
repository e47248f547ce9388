/*
 * Produces printable documents for the trainer module by filling ODT templates. Each
 * template-based method loads its file from the Trainer template folder through
 * SerialLetterFunktionen.readDocument and silently returns if that yields null. It then sets
 * placeholders with wertSetzen and bildSetzen, or fills tables, and saves the result under a title
 * with speichern. Tables follow a fixed call order: tabelleZeileWaehlen, then tabelleWertSetzen
 * and tabelleZeileBeenden for each row, then tabelleAbschliessen. Pictures are first written to
 * the same aufstellung.png in the image folder, so each print overwrites the previous one.
 * trainingsAnwesenheitListe differs: it writes a CSV file from the VereinsModel singleton and
 * opens it.
 */
package Modules.Trainer.Controller;

import Control.DirectoryManager;

import Modules.SerialLetter.Control.SerialLetterFunktionen;
import Modules.SerialLetter.Model.Document;
import Modules.Trainer.GUI.SpielPaarungPanel;
import Modules.Trainer.Model.Aufstellung;
import Modules.Trainer.Model.Player;
import Modules.Trainer.Model.Slot;
import Modules.Trainer.Model.Sportarten.Sportart;
import Modules.Trainer.Model.Team;
import Modules.Trainer.Model.TeamGame;
import Modules.Trainer.Model.Training;
import Modules.Trainer.Model.VereinsModel;

import Tools.Calendar.CalendarFunctions;
import Tools.TC.TCFile;

import com.opencsv.CSVWriter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import javax.imageio.ImageIO;
import javax.swing.JTable;
import javax.swing.table.TableModel;

public class Druck {

    /**
     * Folder name passed to readDocument for every template used here.
     */
    private static final String TEMPLATE_SUBDIR = "Trainer";

    /**
     * Template file names; each must exist in the template folder, otherwise the matching print
     * method ends without output.
     */
    private static final String FILE_DATENBLATT = "Datenblatt Spieler.odt";
    private static final String FILE_TABELLE = "Tabelle.odt";
    private static final String FILE_TRAININGSGRAFIK = "Trainingsgrafik.odt";
    private static final String FILE_AUFSTELLUNGSGRAFIK = "Aufstellungsgrafik.odt";
    private static final String FILE_TRAININGSLEISTUNGEN = "Trainingsleistungen.odt";
    private static final String FILE_TRAINING = "Training.odt";
    private static final String FILE_SPIEL = "Spiel.odt";
    private static final String FILE_SPIEL_MIT_AUFSTELLUNG = "Spiel mit Aufstellung.odt";

    /**
     * Writes the given image as PNG, places it into the template's "Bild" placeholder and saves
     * the document as "Trainingsgrafik".
     */
    public static void trainingsgrafik(BufferedImage aufstellung) {

        Document doc = SerialLetterFunktionen.readDocument(TEMPLATE_SUBDIR, FILE_TRAININGSGRAFIK);
        if (doc == null) {
            return;
        }

        try {
            File fileTraining = new File(SerialLetterFunktionen.getBilderPfad() + "aufstellung.png");

            // Creates missing parent folders so that ImageIO.write can create the file.
            if (!fileTraining.getParentFile().isDirectory()) {
                fileTraining.getParentFile().mkdirs();
            }
            ImageIO.write(aufstellung, "png", fileTraining);

            doc.bildSetzen("Bild", fileTraining);

        }
        catch (IOException ex) {
            System.err.println("Error bei Trainingsgrafik speichern: " + ex.getMessage());
        }

        // Runs even after an IOException, in which case the document is saved without the picture.
        doc.speichern("Trainingsgrafik");

    }

    /**
     * Aufstellungsgrafik drucken
     *
     * @param aufstellung Bild mit der Aufstellung
     */
    public static void aufstellungsgrafik(BufferedImage aufstellung, String name) {

        Document doc = SerialLetterFunktionen.readDocument(TEMPLATE_SUBDIR, FILE_AUFSTELLUNGSGRAFIK);
        if (doc == null) {
            return;
        }

        // The same name fills the NAME placeholder and becomes part of the saved title, for
        // example "Aufstellung A-Jugend".
        doc.wertSetzen("NAME", name);

        try {
            File fileTraining = new File(SerialLetterFunktionen.getBilderPfad() + "aufstellung.png");

            if (!fileTraining.getParentFile().isDirectory()) {
                fileTraining.getParentFile().mkdirs();
            }
            ImageIO.write(aufstellung, "png", fileTraining);

            doc.bildSetzen("Bild", fileTraining);

        }
        catch (IOException ex) {
            System.err.println("Error bei Aufstellungsgrafik speichern: " + ex.getMessage());
        }

        doc.speichern("Aufstellung " + name);

    }

    /**
     * Datenblatt für Spieler drucken
     *
     * @param player Spieler
     * @param sportart Sportart, um die Position anzuzeigen
     */
    public static void datenBlattSpieler(Player player, Sportart sportart) {

        Document doc = SerialLetterFunktionen.readDocument(TEMPLATE_SUBDIR, FILE_DATENBLATT);
        if (doc == null) {
            return;
        }

        doc.wertSetzen("VORNAME", player.firstname);
        doc.wertSetzen("NAME", player.lastname);
        doc.wertSetzen("TRIKOTNR", "Nr.: " + player.getTrikotnr());
        // player.position holds a numeric string used as an index into the sport's position list,
        // so "3" selects positions.get(3); a non-numeric string throws NumberFormatException.
        doc.wertSetzen("POSITION", sportart.positions.get(Integer.parseInt(player.position)));
        doc.wertSetzen("STRASSE", player.strasse);
        doc.wertSetzen("PLZ", player.plz);
        doc.wertSetzen("ORT", player.ort);
        doc.wertSetzen("TEL", player.telefonnr);
        doc.wertSetzen("MAIL", player.email);
        doc.wertSetzen("GROESSE", player.getHeight() + "");
        doc.wertSetzen("STARK", player.getFoot());
        doc.wertSetzen("GEB", CalendarFunctions.getStringYY(player.getBirth()));
        doc.wertSetzen("PASSNR", player.passNr);
        // Multi-line text is flattened for a single-line field, so "schnell\nkopfballstark"
        // becomes "schnell, kopfballstark".
        doc.wertSetzen("POSITIONSDETAILS", player.positiondetails.replace("\n", ", "));
        doc.wertSetzen("STAERKEN", player.getStaerken().replace("\n", ", "));
        doc.wertSetzen("SCHWAECHEN", player.getSchwaechen().replace("\n", ", "));
        doc.wertSetzen("SONSTIGES", player.getNotiz().replace("\n", ", "));

        doc.speichern("Datenblatt " + player.lastname);

    }

    /**
     * Tabelle mit den Spielpaarungen drucken
     *
     * @param titel Titel des Dokuments
     */
    public static void tabelle(String titel, JTable tab, ArrayList<SpielPaarungPanel> spieleList) {

        Document doc = SerialLetterFunktionen.readDocument(TEMPLATE_SUBDIR, FILE_TABELLE);
        if (doc == null) {
            return;
        }

        doc.wertSetzen("TITEL", titel);
        for (int c = 0; c < tab.getColumnCount(); c++) {
            String colName = tab.getColumnName(c);
            // Column headers go into placeholders named "T" plus the column index, for example T0,
            // T1 and T2 for three columns.
            doc.wertSetzen("T" + c, colName);
        }

        // Template row "1" is repeated once per table row, and within it each cell placeholder is
        // named by its column index as a string.
        doc.tabelleZeileWaehlen("1");
        for (int r = 0; r < tab.getRowCount(); r++) {
            for (int c = 0; c < tab.getColumnCount(); c++) {
                Object o = tab.getValueAt(r, c);
                // Every table cell must be non-null, because toString is called on it directly.
                doc.tabelleWertSetzen(String.valueOf(c), o.toString());

            }
            doc.tabelleZeileBeenden();

        }

        // The standings table is closed before row template "E" is selected; only then does a
        // second table, of pairings, start.
        doc.tabelleAbschliessen();
        doc.tabelleZeileWaehlen("E");
        for (SpielPaarungPanel p : spieleList) {
            // Each pairing panel supplies the away team, the home team and the score for the
            // TEAM2, TEAM1 and E cells of one row.
            doc.tabelleWertSetzen("TEAM2", p.getTeamAway());
            doc.tabelleWertSetzen("TEAM1", p.getTeamHeim());
            doc.tabelleWertSetzen("E", p.getScore());
            doc.tabelleZeileBeenden();
        }
        doc.tabelleAbschliessen();
        doc.speichern(titel);
    }

    /**
     * Trainingsleistungen drucken (maximal 15 Spalten)
     *
     * @param tab Tabelle mit den Trainingsleistungen
     */
    public static void tainingsleistungen(JTable tab) {

        Document doc = SerialLetterFunktionen.readDocument(TEMPLATE_SUBDIR, FILE_TRAININGSLEISTUNGEN);
        if (doc == null) {
            return;
        }

        // The template has exactly 15 columns. With 4 table columns, T0 to T3 get headers and T4
        // to T14 are set to null; columns after the fifteenth are dropped.
        int columnCount = tab.getColumnCount();
        for (int c = 0; c < 15; c++) {
            String colName = null;
            if (c < columnCount) {
                colName = tab.getColumnName(c);
            }
            doc.wertSetzen("T" + c, colName);

        }

        doc.tabelleZeileWaehlen("0");
        for (int r = 0; r < tab.getRowCount(); r++) {
            for (int c = 0; c < 15; c++) {
                Object o = null;
                if (c < columnCount) {
                    o = tab.getValueAt(r, c);
                }

                // Cells beyond the table's width, or cells that are null, are passed as null
                // rather than as text.
                if (o != null) {
                    doc.tabelleWertSetzen(String.valueOf(c), o.toString());
                } else {
                    doc.tabelleWertSetzen(String.valueOf(c), null);
                }

            }
            doc.tabelleZeileBeenden();

        }

        doc.tabelleAbschliessen();
        doc.speichern("Trainungsleistungen");
    }

    /**
     * Spiel drucken
     *
     * @param game Spiel
     * @param team Verein, um die Informationen über das Team zu bekommen
     * @param aufstellung Bild der Aufstellung, wenn <code>null</code> wird die
     * Aufstellung nicht gedruckt
     */
    public static void spiel(TeamGame game, VereinsModel team, BufferedImage aufstellung) {

        // The template depends on whether a lineup picture is given: with a picture, the "Spiel
        // mit Aufstellung" template is used and the image is embedded; without one, the plain
        // "Spiel" template is used.
        Document doc = null;
        if (aufstellung != null) {
            doc = SerialLetterFunktionen.readDocument(TEMPLATE_SUBDIR, FILE_SPIEL_MIT_AUFSTELLUNG);
            if (doc == null) {
                return;
            }

            File fileAufstellung = new File(SerialLetterFunktionen.getBilderPfad() + "aufstellung.png");

            if (!fileAufstellung.getParentFile().isDirectory()) {
                fileAufstellung.getParentFile().mkdirs();
            }
            try {

                ImageIO.write(aufstellung, "png", fileAufstellung);

                doc.bildSetzen("Bild", fileAufstellung);

            }
            catch (IOException ex) {
                // If writing the image fails, the message is printed and the document is still
                // filled and saved without the picture.
                System.err.println("Error bei Aufstellungsgrafik speichern: " + ex.getMessage());
            }

        } else {
            doc = SerialLetterFunktionen.readDocument(TEMPLATE_SUBDIR, FILE_SPIEL);
            if (doc == null) {
                return;
            }
        }

        doc.wertSetzen("SPIELTAG", String.valueOf(game.spieltag));
        doc.wertSetzen("DATUM", CalendarFunctions.getString(game.datum));
        doc.wertSetzen("TREFFZEIT", CalendarFunctions.getTimeString(game.treffzeit));
        doc.wertSetzen("TREFFPUNKT", game.treffort);
        doc.wertSetzen("SPIELORT", game.spielort);
        doc.wertSetzen("SCHIEDSRICHTER", game.referee);
        doc.wertSetzen("BEGINN", CalendarFunctions.getTimeString(game.datum));

        Team hometeam = team.getTeamById(game.hometeam);
        Team awayteam = team.getTeamById(game.gegner);
        String paarung = hometeam.clubname + " - " + awayteam.clubname;
        // The pairing is always printed home side first; the suffix tells whether the own team
        // plays at home, so "A - B (H)" means the own team is A.
        if (game.hometeam == team.team_id) {
            paarung += " (H)";
        } else {
            paarung += " (A)";
        }

        // The lineup text is only set when the game's aufstellungsid resolves to a stored lineup.
        Aufstellung aufst = team.getAufstellungById(game.aufstellungsid);
        if (aufst != null) {
            ArrayList<Slot> slots = aufst.slots;
            String aufstellungNamen = new String();
            // With a picture the names are stacked one per line; without one they form a
            // comma-separated list such as "7 Meier, 9 Schulz, ".
            String namensTrenner = "\n";
            if (aufstellung == null) {
                namensTrenner = ", ";
            }

            for (Slot slot : slots) {
                //mal hier noch die Sortierung nach Nummer machen!
                if (slot.getXvalue() == 0 && slot.getYvalue() == 0) {
                    continue;
                }
                String name = team.getPlayerById(slot.getPlayer_id()).lastname;
                int nr = team.getPlayerById(slot.getPlayer_id()).trikotnr;
                // Each entry is the shirt number followed by the last name; the separator is also
                // appended after the last entry.
                aufstellungNamen += nr + " " + name + namensTrenner;
            }
            doc.wertSetzen("AUFSTELLUNG", aufstellungNamen);
        }

        doc.wertSetzen("SPIEL", paarung);
        doc.wertSetzen("ERGEBNIS", game.ergebnis);
        doc.wertSetzen("KOMMENTAR", game.gameComment);

        doc.speichern("Spiel " + game.spieltag + ". Tag");

    }

    /**
     * Training drucken
     *
     * @param t Training
     * @param aufwaermenModel Model mit den Warm Up Einheiten
     * @param hauptteilModel Model mit den Hauptteil Einheiten
     * @param schlussteilModel Model mit den Abschluss Einheiten
     */
    public static void training(Training t,
            TableModel aufwaermenModel,
            TableModel hauptteilModel,
            TableModel schlussteilModel) {

        Document doc = SerialLetterFunktionen.readDocument(TEMPLATE_SUBDIR, FILE_TRAINING);
        if (doc == null) {
            return;
        }

        // The time field reads as a range from the training's start time to its end time.
        String zeit = CalendarFunctions.getTimeString(t.startdate) + " - " + CalendarFunctions.getTimeString(t.enddate);

        doc.wertSetzen("ZEIT", zeit);
        doc.wertSetzen("ORT", t.ort);
        doc.wertSetzen("DATUM", CalendarFunctions.getString(t.startdate));

        String suAufwaermen = new String();
        // Only column 0 of each row is printed, one unit per line, with a newline after each,
        // including the last.
        for (int i = 0; i < aufwaermenModel.getRowCount(); i++) {
            String s = aufwaermenModel.getValueAt(i, 0).toString();
            suAufwaermen += s + "\n";
        }

        String suHauptteil = new String();
        for (int i = 0; i < hauptteilModel.getRowCount(); i++) {
            String s = hauptteilModel.getValueAt(i, 0).toString();
            suHauptteil += s + "\n";
        }

        String suSchlussteil = new String();
        for (int i = 0; i < schlussteilModel.getRowCount(); i++) {
            String s = schlussteilModel.getValueAt(i, 0).toString();
            suSchlussteil += s + "\n";
        }

        doc.wertSetzen("AUFWAERMEN", suAufwaermen);
        doc.wertSetzen("HAUPTTEIL", suHauptteil);
        doc.wertSetzen("SCHLUSSTEIL", suSchlussteil);

        doc.speichern("Training");

    }

    /**
     * Writes an attendance matrix as CSV into the print folder and opens it. The header is Name,
     * Vorname and one "day.month." column per training. Each player row then has one letter per
     * training: A, E, V or U for codes 0 to 3, and "-" for any other value.
     */
    public static void trainingsAnwesenheitListe() {
        VereinsModel team = VereinsModel.getInstance();
        ArrayList<Training> trainingsListe = team.trainingsdates;
        ArrayList<Player> spielerListe = team.playerListe;

        try {
            File file = new File(DirectoryManager.getPrintDir(), "Anwesenheitsliste.csv");
            // The file name is fixed, so each export overwrites the previous
            // Anwesenheitsliste.csv.
            CSVWriter csv = new CSVWriter(new FileWriter(file));

            //Header der Liste
            ArrayList<String> header = new ArrayList<>();
            header.add("Name");
            header.add("Vorname");

            for (Training t : trainingsListe) {
                Calendar d = t.startdate;
                // Calendar.MONTH beginnt bei 0
                String datum = d.get(Calendar.DAY_OF_MONTH) + "." + (d.get(Calendar.MONTH) + 1) + ".";
                header.add(datum);
            }
            csv.writeNext(header.toArray(new String[0]));

            //Spielerliste 
            for (Player spieler : spielerListe) {
                ArrayList<String> list = new ArrayList<>();
                int  playerId=spieler.getId();
                list.add(spieler.getLastname());
                list.add(spieler.getFirstname());
                for (Training training : trainingsListe) {
                    // The code is looked up per training and player id; any value outside 0 to 3
                    // is written as "-".
                    int anw = training.getAnwesenheit(playerId);
                    String anwS = "-";
                    if (anw == 0) {
                        anwS = "A";
                    } else if (anw == 1) {
                        anwS = "E";
                    } else if (anw == 2) {
                        anwS = "V";
                    } else if (anw == 3) {
                        anwS = "U";
                    }
                    list.add(anwS);
                }

                csv.writeNext(list.toArray(new String[0]));

            }

            // The writer is closed before the file is opened, so all rows are flushed to disk
            // first.
            csv.close();
            TCFile.openFile(file);
            System.err.println("CSV-Datei erstellt: " + file.getAbsolutePath());
        }
        catch (IOException e) {
            System.err.println(e);
        }

    }

}
