/*
 * Builds Swing chart and list components that show one player's statistics, taken from the
 * VereinsModel passed to the constructor. Game-based methods walk every match day in
 * model.liga.ligaSpieleListe and its games. Training-based methods walk model.trainingsdates. Each
 * method filters the entries for the given player id, fills a JFreeChart dataset or a label panel,
 * and returns it wrapped in a ChartPanel or JScrollPane. Nothing is cached, so every call reads
 * the model's current contents, and the calls can be made in any order.
 */
package Modules.Trainer.Controller;

import Layouts.VerticalLayout;

import Modules.Trainer.Model.Game;
import Modules.Trainer.Model.GameEvent;
import Modules.Trainer.Model.Leistung;
import Modules.Trainer.Model.Spieltag;
import Modules.Trainer.Model.TeamGame;
import Modules.Trainer.Model.Training;
import Modules.Trainer.Model.VereinsModel;

import Tools.TC.TCMath;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;

public class ChartingFunctions {

    /**
     * Shared by every method and read fresh on each call; it must be non-null, with liga and
     * trainingsdates filled, before any chart is requested.
     */
    public VereinsModel model;

    public ChartingFunctions(VereinsModel _model) {
        model = _model;
    }

    /**
     * Counts every team game on every match day, plus the games in which the player has a grade
     * above zero, and draws a 3D pie of played versus not played. For example, 10 team games with
     * 7 graded entries for the player gives 3 "Nicht gespielt" and 7 "Gespielt".
     */
    public JPanel getPlayerGameChart(int _playerid, String _header) {
        int teamgameCount = 0;
        int playerGameCount = 0;
        for (Spieltag sT : model.liga.ligaSpieleListe) {
            for (Game tg : sT.spiele) {
                // Compares the exact runtime class rather than using instanceof, so only objects
                // whose class is TeamGame itself are counted; subclasses are skipped.
                if (tg.getClass() == TeamGame.class) {
                    teamgameCount++;
                    for (Leistung l : ((TeamGame) tg).spielernoten) {
                        // A grade of zero or below counts as not played, so only positive grades
                        // add to the played count.
                        if (l.player_id == _playerid && l.leistungsValue > 0) {
                            playerGameCount++;
                        }
                    }
                }

            }
        }
        DefaultPieDataset dataset = new DefaultPieDataset();
        // The not-played slice is derived as the difference between all team games and the games
        // the player was graded in.
        dataset.setValue("Nicht gespielt", (teamgameCount - playerGameCount));
        dataset.setValue("Gespielt", playerGameCount);
        JFreeChart chart = ChartFactory.createPieChart3D(_header, dataset, true, false, false);
        return new ChartPanel(chart);
    }

    /**
     * Draws one 3D bar per graded game, with the game type as the series and the opponent's name
     * as the category. DefaultCategoryDataset.addValue replaces an existing value for the same
     * series and category, so two games of the same type against the same opponent show only the
     * later grade.
     */
    public JPanel getPlayerNotenBarChart(int _playerid, String _header) {
        String series1 = "Liga";
        String series2 = "Pokal";
        String series3 = "Test";

        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        for (Spieltag sT : model.liga.ligaSpieleListe) {
            for (Game tg : sT.spiele) {
                if (tg.getClass() == TeamGame.class) {
                    for (Leistung l : ((TeamGame) tg).spielernoten) {
                        if (l.player_id == _playerid && l.leistungsValue > 0) {
                            // Any spielart other than 0, 1 or 2 keeps this default and is shown as
                            // a league game.
                            String art = series1;

                            switch (tg.spielart) {
                                case 0: // Testspiel
                                    art = series3;
                                    break;
                                case 1: // Pokal
                                    art = series2;
                                    break;
                                case 2: // Liga
                                    art = series1;
                                    break;
                            }
                            String gegner = "";
                            // The opponent is whichever side is not the own team: gegner when the
                            // own team is at home, otherwise hometeam.
                            if (tg.hometeam == model.team_id) {
                                gegner = model.getTeamNameById(tg.gegner);
                            } else {
                                gegner = model.getTeamNameById(tg.hometeam);
                            }

                            dataset.addValue(l.leistungsValue, art, gegner);
                        }
                    }
                }
            }
        }
        JFreeChart chart = ChartFactory.createBarChart3D(_header, "Spiele", "Note", dataset, PlotOrientation.VERTICAL, true, true, false);

        return new ChartPanel(chart);
    }

    /**
     * Lists one label per training that has an attendance entry for the player, with an icon
     * chosen by the attendance code, then appends totals. Codes 0 and 2 count as present, and
     * codes 1 and 3 count as absent. Any other code still gets a dated label, but without an icon,
     * and it is left out of both totals.
     */
    public JComponent getPlayerAnwesenheitPanel(int idPlayer, String header) {

        JPanel c = new JPanel();
        VerticalLayout hLayout1 = new VerticalLayout();
        hLayout1.setGap(8);
        c.setLayout(hLayout1);
        c.setBounds(1, 1, 700, 100);

        int anw = 0;
        int abw = 0;
        for (Training t : model.trainingsdates) {
            for (Leistung a : t.anwesenheit) {
                if (a.player_id == idPlayer) {
                    JLabel mylabel;
                    // The label text is the day, the short month name in the default locale and
                    // the year of the training start.
                    mylabel = new JLabel(t.startdate.get(Calendar.DAY_OF_MONTH) + ". " + t.startdate.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()) + " " + t.startdate.get(Calendar.YEAR));
                    // The stored float is truncated to an int before the switch, so 2.7 selects
                    // case 2.
                    switch (new Float(a.leistungsValue).intValue()) {
                        case 0:
                            mylabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/trainer/modules/coach/btn_ok.png")));
                            anw++;
                            break; //Anwesend
                        case 1:

                            mylabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/trainer/modules/coach/kedit.png")));
                            abw++;
                            break; //Abwesend
                        case 2:

                            mylabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/modules/coach/clock.png")));
                            anw++;
                            break; //Verspätet

                        case 3:

                            mylabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/modules/coach/xMarkstheSpot.png")));

                            abw++;
                            break; //unentschuldigt
                    }
                    mylabel.setVerticalTextPosition(SwingConstants.BOTTOM);
                    mylabel.setHorizontalTextPosition(SwingConstants.CENTER);
                    c.add(mylabel);
                }
            }
        }
        c.add(new JLabel("Gesamt:"));
        // Both percentages use the same total. For example, anw 6 and abw 2 pass 6 of 8 and then 2
        // of 8 to TCMath.calcProzentVon, and its result is shown followed by "%".
        int ges = abw + anw;
        BigDecimal proz = TCMath.calcProzentVon(new BigDecimal((anw)), new BigDecimal(ges), false);
        // The html prefix makes the JLabel render the br tag as a line break, so the count appears
        // below the word.
        String s = "<html>Anwesend<br>  " + anw + "x  " + "(" + proz + "%)";
        c.add(new JLabel(s));
        proz = TCMath.calcProzentVon(new BigDecimal((abw)), new BigDecimal(ges), false);
        s = "<html>Abwesend<br>  " + abw + "x  " + "(" + proz + "%)";
        c.add(new JLabel(s));

        // The panel grows with one label per training, so it is scrolled rather than returned
        // directly.
        return new JScrollPane(c);
    }

    /**
     * Adds the value 1 for every game event whose player1 is the player, under the game type as
     * series and a category built from type, match day and opponent. Because addValue replaces
     * existing entries, several events in one game still give a bar of height 1, so each bar marks
     * a game with at least one event rather than a count.
     */
    public JPanel getPlayerEventBarChart(int _playerid, String _header) {
        String series1 = "Liga";
        String series2 = "Pokal";
        String series3 = "Test";

        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        for (Spieltag sT : model.liga.ligaSpieleListe) {
            for (Game tg : sT.spiele) {
                if (tg.getClass() == TeamGame.class) {
                    for (GameEvent l : ((TeamGame) tg).events) {
                        if (l.player1 == _playerid) {
                            String art = series1;

                            switch (tg.spielart) {
                                case 0: // Testspiel
                                    art = series3;
                                    break;
                                case 1: // Pokal
                                    art = series2;
                                    break;
                                case 2: // Liga
                                    art = series1;
                                    break;
                            }
                            String gegner = "";
                            if (tg.hometeam == model.team_id) {
                                gegner = model.getTeamNameById(tg.gegner);
                            } else {
                                gegner = model.getTeamNameById(tg.hometeam);
                            }

                            dataset.addValue(1, art, art + " " + tg.spieltag + ": " + gegner);
                        }
                    }
                }
            }
        }
        JFreeChart chart = ChartFactory.createBarChart(_header, "Spiele", "Note", dataset, PlotOrientation.VERTICAL, true, true, false);

        return new ChartPanel(chart);
    }

    /**
     * Plots a line chart of one named training value across trainings. _header both selects the
     * Leistung entries by bezeichnung and serves as the chart title. Zero values are skipped. Two
     * trainings on the same calendar day share one date category, so the later value replaces the
     * earlier one.
     */
    public JPanel getPlayerTraiLeisLC(int _playerid, String _header) {
        String series1 = "Training";

        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        for (Training t : model.trainingsdates) {
            for (Leistung l : t.trainingsLeistungen) {
                if (l.player_id == _playerid && l.bezeichnung.equals(_header) && l.leistungsValue != 0) {
                    String art = series1;
                    dataset.addValue(l.leistungsValue, art, t.startdate.get(Calendar.DAY_OF_MONTH) + ". " + t.startdate.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()) + " " + t.startdate.get(Calendar.YEAR));
                }

            }
        }
        JFreeChart chart = ChartFactory.createLineChart3D(_header, "Training", "Wert", dataset, PlotOrientation.VERTICAL, false, true, false);

        return new ChartPanel(chart);
    }

    /**
     * Builds a bar chart from column _index of the given table model, using column 0 of each row
     * as the category. Every cell in that column must parse with Double.parseDouble, or a
     * NumberFormatException is thrown. Column 0 values must be Comparable for the cast to succeed.
     */
    public Component getPlayerSpielLeisLC(DefaultTableModel mySpieltableModel, int _index, String _playername) {
        String series1 = _playername;
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        for (int i = 0; i < mySpieltableModel.getRowCount(); i++) {
            dataset.addValue(Double.parseDouble(mySpieltableModel.getValueAt(i, _index).toString()), series1, (Comparable) mySpieltableModel.getValueAt(i, 0));
        }
        JFreeChart chart = ChartFactory.createBarChart(mySpieltableModel.getColumnName(_index), "Spiel", mySpieltableModel.getColumnName(_index), dataset, PlotOrientation.VERTICAL, false, true, false);
        CategoryPlot plot = (CategoryPlot) chart.getPlot();
        NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
        rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits()); // rangeAxis ganzzahlig!

        BarRenderer renderer = (BarRenderer) plot.getRenderer();
        renderer.setDrawBarOutline(false); // Balken ohne Rand

        GradientPaint gp0 = new GradientPaint(0.0F, 0.0F, Color.green, 0.0F, 0.0F, new Color(0, 64, 0));

        // rot-dunkelrot
        gp0 = new GradientPaint(0.0F, 0.0F, Color.red, 0.0F, 0.0F, new Color(64, 0, 0));
        // Series 0 is the only series, the player's, so every bar gets the red-to-dark-red
        // gradient and no outline.
        renderer.setSeriesPaint(0, gp0);

        ChartPanel c = new ChartPanel(chart);

        return c;

    }

}
