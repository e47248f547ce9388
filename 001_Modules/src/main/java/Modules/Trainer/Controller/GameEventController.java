/*
 * Drives the match-event dialog: it fills the form widgets of a SpieleDialog with the team's
 * players, event kinds and minute choices, copies the form into the dialog's current GameEvent on
 * save, and renders the current game's events as labels grouped under one heading per kind. State
 * is shared through the dialog's fields currentGame and currentGameEvent, so initController must
 * run before any other method and initEventDialog before the form is used. Labels built into
 * KategorieInfo are clickable and load their event back into the form for editing or deletion,
 * while the same list rendered into Panel_events is display only.
 */
package Modules.Trainer.Controller;

import Layouts.VerticalLayout;

import Modules.Trainer.GUI.SpieleDialog;
import Modules.Trainer.Model.GameEvent;
import Modules.Trainer.Model.VereinsModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpinnerListModel;

public class GameEventController {

    SpieleDialog mySpieleDialog;
    VereinsModel myteam;

    /**
     * Card kinds offered in the result combo for the Karten kind; createEventLabel picks the card
     * icon by matching an event's value against these entries by position, so their order and
     * spelling must stay in step with it.
     */
    protected String[] kartenArt = new String[]{"Gelbe Karte", "Gelb-/Rote Karte", "Rote Karte"};
    /**
     * Preset scores offered for goals; the combo is made editable for goals, so a score outside
     * this list can still be typed and stored.
     */
    String[] torErgebnis = new String[]{"0:1", "0:2", "0:3", "0:4", "0:5", "1:0", "1:1", "1:2", "1:3", "1:4", "1:5", "2:0", "2:1", "2:2", "2:3", "2:4", "2:5", "3:0", "3:1", "3:2", "3:3", "3:4", "3:5"};
    JLabel currentLabel = null;

    public void initController(SpieleDialog _spieleDialog, VereinsModel _model) {
        mySpieleDialog = _spieleDialog;
        myteam = _model;

    }

    /**
     * Rebuilds _panel from scratch out of currentGame.events, keeping event order within each kind
     * and creating groups in order of first appearance. Each group is a transparent JPanel whose
     * first child is a bold heading "kind:", and later events of that kind find their group again
     * by that heading text. Example: events Tore, Karten, Tore give two groups, Tore with two
     * labels followed by Karten with one.
     */
    public void initEventList(JPanel _panel) {
        _panel.removeAll();
        // Kinds that already have a group panel inside _panel during this pass.
        ArrayList<String> currentLabelString = new ArrayList();
        JPanel myEventPanel = null;
        for (GameEvent g : mySpieleDialog.currentGame.events) {

            if (currentLabelString.contains(g.art)) {

                //Erzeuge neues Eventlabel
                final JLabel eventlbl = createEventLabel(g);
                final int eventID = g.id;
                // Only lists other than Panel_events get a click handler, so labels in
                // Panel_events never select an event.
                if (!_panel.equals(mySpieleDialog.Panel_events)) {
                    eventlbl.addMouseListener(new MouseAdapter() {

                        public void mouseClicked(MouseEvent evt) {

                            labelMouseClicked(eventlbl, eventID);

                        }
                    });
                }


                // Finds the group by comparing the first component, the heading, of each direct
                // JPanel child with "kind:"; the cast relies on every such child having been built
                // in the else branch with a JLabel first.
                Component[] eventGround = _panel.getComponents();

                for (Component l : eventGround) {

                    if (l.getClass() == JPanel.class) {
                        Component c = ((JPanel) l).getComponent(0);
                        if (((JLabel) c).getText().equals(g.art + ":")) {
                            myEventPanel = ((JPanel) l);
                        }
                    }
                }




                myEventPanel.add(eventlbl);


            } else {

                //Erzeuge New EventPanel
                myEventPanel = new JPanel(new VerticalLayout());
                myEventPanel.setOpaque(false);


                String topicstring = g.art + ":";
                JLabel topic = new JLabel(topicstring);
                topic.setFont(new Font("Tahoma", 1, 11));
                myEventPanel.add(topic);



                //Erzeuge neues Eventlabel
                final JLabel eventlbl = createEventLabel(g);
                final int eventID = g.id;
                if (!_panel.equals(mySpieleDialog.Panel_events)) {
                    eventlbl.addMouseListener(new MouseAdapter() {

                        public void mouseClicked(MouseEvent evt) {

                            labelMouseClicked(eventlbl, eventID);

                        }
                    });
                }

                myEventPanel.add(eventlbl);
                _panel.add(myEventPanel);

                currentLabelString.add(g.art);

            }
        }
        // Refreshes the rebuilt panel so removed and added children show.
        _panel.updateUI();

    }

    /**
     * Clears the border of every JLabel inside KategorieInfo's group panels so that only the
     * clicked label carries the red frame, then makes the matching event current and loads it into
     * the form. The event is looked up by id, not by label, because labels are recreated on every
     * rebuild.
     */
    private void labelMouseClicked(JLabel _label, int _eventID) {
        Component[] eventGround = mySpieleDialog.KategorieInfo.getComponents();

        for (Component l : eventGround) {

            if (l.getClass() == JPanel.class) {


                Component[] panels = ((JPanel) l).getComponents();

                for (Component p : panels) {

                    if (p.getClass() == JLabel.class) {
                        ((JLabel) p).setBorder(BorderFactory.createEmptyBorder());
                    }

                }

            }

        }
        _label.setBorder(BorderFactory.createEtchedBorder(new Color(255, 0, 0), new Color(255, 0, 0)));
        currentLabel = _label;

        mySpieleDialog.currentGameEvent = mySpieleDialog.currentGame.getEventByID(_eventID);
        setEventData();
    }

    /**
     * Removes whatever currentGameEvent holds, normally the event last clicked in the list, starts
     * a blank event for the same game and rebuilds the clickable list so the removed label
     * disappears.
     */
    public void deleteEventFromModel() {
        mySpieleDialog.currentGame.events.remove(mySpieleDialog.currentGameEvent);
        mySpieleDialog.currentGameEvent = new GameEvent();
        mySpieleDialog.currentGameEvent.game_id = mySpieleDialog.currentGame.id;
        initEventList(mySpieleDialog.KategorieInfo);
    }

    /**
     * Text and icon depend on the kind: Wechsel shows "player1 / player2 (m. min)", Karten shows
     * "player1 (m. min)" with the icon of the matching card kind, and Tore shows result, scorer
     * and minute plus the assisting player when player2 is not 0. Example: a Tore event with value
     * 2:1, minute 57 and no assist reads "2:1, Name (57. min)". Any other kind gives a label with
     * empty text and no icon.
     */
    public JLabel createEventLabel(GameEvent gEvent) {
        String labeltext = "";
        JLabel label = new JLabel();
        if (gEvent.art.equals("Wechsel")) {
            labeltext = myteam.getPlayerById(gEvent.player1).lastname + " / " + myteam.getPlayerById(gEvent.player2).lastname + " (" + gEvent.minute + ". min)";
            label.setIcon(new ImageIcon(getClass().getResource("/modules/coach/wechsel.png")));
        }
        if (gEvent.art.equals("Karten")) {
            labeltext = myteam.getPlayerById(gEvent.player1).lastname + " (" + gEvent.minute + ". min)";
            if (gEvent.value.equals(kartenArt[0])) {
                label.setIcon(new ImageIcon(getClass().getResource("/modules/coach/gelbekarte.png")));
            }
            if (gEvent.value.equals(kartenArt[1])) {
                label.setIcon(new ImageIcon(getClass().getResource("/modules/coach/gelberotekarte.png")));
            }

            if (gEvent.value.equals(kartenArt[2])) {
                label.setIcon(new ImageIcon(getClass().getResource("/modules/coach/rotekarte.png")));
            }

        }
        if (gEvent.art.equals("Tore")) {
            if (gEvent.player2 == 0) {
                labeltext = gEvent.value + ", " + myteam.getPlayerById(gEvent.player1).lastname + " (" + gEvent.minute + ". min)";
            } else {
                labeltext = gEvent.value + ", " + myteam.getPlayerById(gEvent.player1).lastname + " (" + gEvent.minute + ". min, " + myteam.getPlayerById(gEvent.player2).lastname + ")";
            }
            label.setIcon(new ImageIcon(getClass().getResource("/modules/coach/ball.png")));
        }

        label.setText(labeltext);

        return label;

    }

    /**
     * Saves only a complete form: a first player other than "keiner" is required, and for Wechsel
     * a second one too; otherwise the call does nothing. Combo index 0 is "keiner", so index n
     * maps to playerListe entry n-1, which holds only while initEventDialog fills the combos in
     * playerListe order.
     */
    public void EventListSpeichernPressed() {

        if ((mySpieleDialog.cb_1spieler_dialog.getSelectedIndex() > 0 && !mySpieleDialog.cb_art_dialog.getSelectedItem().toString().equals("Wechsel"))
                || (mySpieleDialog.cb_art_dialog.getSelectedItem().toString().equals("Wechsel") && mySpieleDialog.cb_1spieler_dialog.getSelectedIndex() > 0 && mySpieleDialog.cb_2Spieler_dialog.getSelectedIndex() > 0)) {
            mySpieleDialog.currentGameEvent.art = mySpieleDialog.cb_art_dialog.getSelectedItem().toString();
            // The spinner holds the Integers 1 to 120, so its value parses.
            mySpieleDialog.currentGameEvent.minute = Integer.parseInt(mySpieleDialog.spn_minute_dialog.getValue().toString());
            mySpieleDialog.currentGameEvent.player1 = myteam.playerListe.get(mySpieleDialog.cb_1spieler_dialog.getSelectedIndex() - 1).id;
            // When no second player is chosen, player2 is set to 0, which means none.
            if (mySpieleDialog.cb_2Spieler_dialog.getSelectedIndex() > 0) {
                mySpieleDialog.currentGameEvent.player2 = myteam.playerListe.get(mySpieleDialog.cb_2Spieler_dialog.getSelectedIndex() - 1).id;
            } else {
                mySpieleDialog.currentGameEvent.player2 = 0;
            }
            // An absent or empty result is stored as null rather than as text.
            if (mySpieleDialog.cb_ergebnis.getSelectedItem() == null || mySpieleDialog.cb_ergebnis.getSelectedItem().toString().isEmpty()) {
                mySpieleDialog.currentGameEvent.value = null;
            } else {
                mySpieleDialog.currentGameEvent.value = mySpieleDialog.cb_ergebnis.getSelectedItem().toString();
            }
            mySpieleDialog.currentGameEvent.game_id = mySpieleDialog.currentGame.id;

            // Only an event not yet in the list is appended, so saving an event that is already
            // listed does not add it twice.
            if (!mySpieleDialog.currentGame.events.contains(mySpieleDialog.currentGameEvent)) {
                mySpieleDialog.currentGame.events.add(mySpieleDialog.currentGameEvent);
            }

            initEventList(mySpieleDialog.KategorieInfo);

            // After the list is rebuilt, the form moves on to a fresh event of this game and
            // delete stays disabled until another label is clicked.
            mySpieleDialog.currentGameEvent = new GameEvent();
            mySpieleDialog.currentGameEvent.game_id = mySpieleDialog.currentGame.id;
            mySpieleDialog.btn_eventlöschen.setEnabled(false);



        }

    }

    /**
     * Copies the final event list into the non-clickable Panel_events before closing the event
     * dialog.
     */
    public void speichernPressed() {
        initEventList(mySpieleDialog.Panel_events);
        mySpieleDialog.EventDialog.dispose();
    }

    /**
     * Prepares the event dialog for currentGame: sets the opponent banner, fills the minute
     * spinner and the combos, rebuilds the clickable event list and starts a blank event.
     */
    public void initEventDialog() {
        //Daten laden
        mySpieleDialog.lbl_gegner_eventDialgo.setText(mySpieleDialog.cb_gegner.getSelectedItem().toString());
        // When this team plays at home the opponent is the away side, so the away report icon is
        // shown, otherwise the home one.
        if (mySpieleDialog.currentGame.hometeam == myteam.team_id) {
            mySpieleDialog.lbl_gegner_eventDialgo.setIcon(mySpieleDialog.lbl_awaybericht.getIcon());
        } else {
            mySpieleDialog.lbl_gegner_eventDialgo.setIcon(mySpieleDialog.lbl_homebericht.getIcon());
        }

        //Spielminuten
        int spiellaenge = 120;
        // Minutes are stored as Integers so setEventData can hand an event's int minute straight
        // to the spinner; a minute outside 1 to 120 makes SpinnerListModel.setValue throw
        // IllegalArgumentException.
        ArrayList timeArray = new ArrayList();
        for (int i = 1; i <= spiellaenge; i++) {
            timeArray.add(i);
        }

        mySpieleDialog.spn_minute_dialog.setModel(new SpinnerListModel(timeArray));

        //defaults setzen
        mySpieleDialog.lbl_2Spieler_dialog.setVisible(true);
        mySpieleDialog.lbl_spielminute_dialog.setVisible(true);
        mySpieleDialog.cb_2Spieler_dialog.setVisible(true);
        mySpieleDialog.spn_minute_dialog.setVisible(true);
        mySpieleDialog.cb_ergebnis.setEditable(true);

        //Akteure
        mySpieleDialog.cb_1spieler_dialog.removeAllItems();
        mySpieleDialog.cb_2Spieler_dialog.removeAllItems();

        // Index 0 of both player combos means no player; EventListSpeichernPressed relies on this
        // offset of one against playerListe.
        String nullplayer = "keiner";
        mySpieleDialog.cb_1spieler_dialog.addItem(nullplayer);
        mySpieleDialog.cb_2Spieler_dialog.addItem(nullplayer);
        for (int i = 0; i < myteam.playerListe.size(); i++) {
            mySpieleDialog.cb_1spieler_dialog.addItem(myteam.playerListe.get(i).lastname);
            mySpieleDialog.cb_2Spieler_dialog.addItem(myteam.playerListe.get(i).lastname);
        }
        //Eventart
        ArrayList artArray = new ArrayList();
        artArray.add("Karten");
        artArray.add("Wechsel");
        artArray.add("Tore");

        mySpieleDialog.cb_art_dialog.removeAllItems();
        for (int i = 0; i < artArray.size(); i++) {
            mySpieleDialog.cb_art_dialog.addItem(artArray.get(i));
        }

        mySpieleDialog.KategorieInfo.removeAll();
        initEventList(mySpieleDialog.KategorieInfo);


        // game_id is left unset here; EventListSpeichernPressed assigns it on save.
        mySpieleDialog.currentGameEvent = new GameEvent();

        // Added after the combo is filled, so filling it does not run this new listener.
        mySpieleDialog.cb_art_dialog.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent e) {
                ItemEventArtSelected(e);
            }
        });
        // Changing the selection to Tore fires the listener, which sets the form up for a goal
        // with the first preset score.
        mySpieleDialog.cb_art_dialog.setSelectedIndex(2);

    }

    /**
     * The kind is selected first because that fires ItemEventArtSelected, which swaps the result
     * combo's model and resets it to its first entry; the stored value is applied afterwards so
     * that reset does not overwrite it. Players are matched by last name, so with two equal last
     * names the first in the combo is chosen.
     */
    public void setEventData() {

        mySpieleDialog.cb_art_dialog.setSelectedItem(mySpieleDialog.currentGameEvent.art);
        mySpieleDialog.cb_1spieler_dialog.setSelectedItem(myteam.getPlayerById(mySpieleDialog.currentGameEvent.player1).lastname);
        // For "Karten" and for a player2 of 0, which means none, the second player is reset to none.
        if (!mySpieleDialog.currentGameEvent.art.equals("Karten") && mySpieleDialog.currentGameEvent.player2 > 0) {
            mySpieleDialog.cb_2Spieler_dialog.setSelectedItem(myteam.getPlayerById(mySpieleDialog.currentGameEvent.player2).lastname);
        } else {
            mySpieleDialog.cb_2Spieler_dialog.setSelectedIndex(0);
        }
        mySpieleDialog.spn_minute_dialog.setValue(mySpieleDialog.currentGameEvent.minute);

        // Wechsel events carry no result; for Karten the combo is not editable, so a value not
        // among kartenArt leaves the selection unchanged, while for Tore any text is shown.
        if (!mySpieleDialog.currentGameEvent.art.equals("Wechsel")) {
            mySpieleDialog.cb_ergebnis.setSelectedItem(mySpieleDialog.currentGameEvent.value);
        }




        mySpieleDialog.btn_eventlöschen.setEnabled(true);

    }

    /**
     * JComboBox sends one event for the deselected and one for the selected item, but both calls
     * read the current selection and so apply the same setup.
     */
    private void ItemEventArtSelected(ItemEvent evt) {
        JComboBox selectedChoice = (JComboBox) evt.getSource();
        if (selectedChoice.getSelectedIndex() == 0) {
            mySpieleDialog.lbl_2Spieler_dialog.setVisible(false);
            mySpieleDialog.cb_2Spieler_dialog.setVisible(false);
            mySpieleDialog.lbl_ergebnis_dialog.setVisible(true);
            mySpieleDialog.cb_ergebnis.setVisible(true);
            mySpieleDialog.lbl_1spieler_dialog.setText("Spieler");
            mySpieleDialog.lbl_2Spieler_dialog.setText("Spieler");
            mySpieleDialog.lbl_ergebnis_dialog.setText("Art");
            // Card kinds form a fixed list, so the combo is made non-editable with the first kind
            // preselected.
            mySpieleDialog.cb_ergebnis.setModel(new DefaultComboBoxModel(kartenArt));
            mySpieleDialog.cb_ergebnis.setSelectedIndex(0);

            mySpieleDialog.cb_ergebnis.setEditable(false);
            mySpieleDialog.lbl_eventSymbol.setIcon(new ImageIcon(getClass().getResource("/modules/coach/gelberotekarte.png")));
        }
        if (selectedChoice.getSelectedIndex() == 1) {
            mySpieleDialog.lbl_2Spieler_dialog.setVisible(true);
            mySpieleDialog.cb_2Spieler_dialog.setVisible(true);
            // A substitution has no result, so only the two player rows stay visible.
            mySpieleDialog.lbl_ergebnis_dialog.setVisible(false);
            mySpieleDialog.cb_ergebnis.setVisible(false);
            mySpieleDialog.lbl_1spieler_dialog.setText("Eingewechselt");
            mySpieleDialog.lbl_2Spieler_dialog.setText("Ausgewechselt");
            mySpieleDialog.lbl_eventSymbol.setIcon(new ImageIcon(getClass().getResource("/modules/coach/wechsel.png")));
        }
        if (selectedChoice.getSelectedIndex() == 2) {
            mySpieleDialog.lbl_2Spieler_dialog.setVisible(true);
            mySpieleDialog.cb_2Spieler_dialog.setVisible(true);
            mySpieleDialog.lbl_ergebnis_dialog.setVisible(true);
            mySpieleDialog.cb_ergebnis.setVisible(true);
            mySpieleDialog.lbl_1spieler_dialog.setText("Schütze");
            mySpieleDialog.lbl_2Spieler_dialog.setText("Vorlage");
            mySpieleDialog.lbl_ergebnis_dialog.setText("Ergebnis");
            // Goals reuse the result row for the score, editable so scores beyond the presets can
            // be entered.
            mySpieleDialog.cb_ergebnis.setModel(new DefaultComboBoxModel(torErgebnis));
            mySpieleDialog.cb_ergebnis.setSelectedIndex(0);
            mySpieleDialog.cb_ergebnis.setEditable(true);
            mySpieleDialog.lbl_eventSymbol.setIcon(new ImageIcon(getClass().getResource("/modules/coach/ball.png")));
        }
    }
}
