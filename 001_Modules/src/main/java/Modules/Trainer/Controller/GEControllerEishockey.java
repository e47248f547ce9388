/*
 * Fills and reads the game event dialog for ice hockey, where an event is a goal ("Tore") or a
 * timed penalty ("Zeitstrafen"). initEventDialog rebuilds the player and type combo boxes and
 * hooks the type box to ItemEventArtSelected, which swaps icon, labels and value choices for the
 * chosen type. setEventData copies mySpieleDialog.currentGameEvent into the controls.
 * EventListSpeichernPressed copies the controls back, adds the event to the current game and
 * starts a fresh one. createEventLabel renders one stored event as icon and text for the list, and
 * the methods share state through mySpieleDialog and myteam.
 */
package Modules.Trainer.Controller;

import Modules.Trainer.Model.GameEvent;

import Tools.CheckNumber;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;

public class GEControllerEishockey extends GameEventController {
    
    /**
     * Builds the list entry from the event fields; a goal shows value, scorer and minute, plus the
     * assisting player only when player2 is above 0, e.g. value "3:1", minute 12 gives "3:1 Name
     * (12 min., Name2)". A penalty with minute 15 and value "2" gives "15. min. Name (2 Minuten)",
     * and any other art yields empty text and no icon.
     */
    @Override
    public JLabel createEventLabel(GameEvent gEvent) {
        String labeltext = "";
        JLabel label = new JLabel();       
        if(gEvent.art.equals("Tore")){
            if(gEvent.player2>0){
                labeltext=gEvent.value+" "+myteam.getPlayerById(gEvent.player1).lastname+" ("+gEvent.minute+" min., "+myteam.getPlayerById(gEvent.player2).lastname+")";
            } else {
                labeltext=gEvent.value+" "+myteam.getPlayerById(gEvent.player1).lastname+" ("+gEvent.minute+" min.)";
            }
            label.setIcon(new ImageIcon(getClass().getResource("/trainer/modules/coach/Events/puck.png")));
        }else if(gEvent.art.equals("Zeitstrafen")){
            label.setIcon(new ImageIcon(getClass().getResource("/trainer/modules/coach/Events/2minStrafe.png")));
            labeltext=gEvent.minute+". min. "+myteam.getPlayerById(gEvent.player1).lastname+" ("+gEvent.value+" Minuten)";
        }
        label.setText(labeltext);

        return label;
    }
    
    /**
     * Saves only when a first player is chosen; index 0 is the "keiner" entry, so nothing happens
     * without one. Combo index minus 1 is the position in myteam.playerListe because
     * initEventDialog adds the players in list order after "keiner".
     */
    @Override
    public void EventListSpeichernPressed() {

            if(mySpieleDialog.cb_1spieler_dialog.getSelectedIndex()>0){
                    mySpieleDialog.currentGameEvent.art=mySpieleDialog.cb_art_dialog.getSelectedItem().toString();
                    mySpieleDialog.currentGameEvent.minute=Integer.parseInt(mySpieleDialog.spn_minute_dialog.getValue().toString());
                    mySpieleDialog.currentGameEvent.player1=myteam.playerListe.get(mySpieleDialog.cb_1spieler_dialog.getSelectedIndex()-1).id;
                    // Without a second player, player2 is set to 0, which means none.
                    if(mySpieleDialog.cb_2Spieler_dialog.getSelectedIndex()>0) mySpieleDialog.currentGameEvent.player2=myteam.playerListe.get(mySpieleDialog.cb_2Spieler_dialog.getSelectedIndex()-1).id;
                    else mySpieleDialog.currentGameEvent.player2=0;
                    // An empty value text is stored as null, which setEventData shows again as an
                    // empty selection.
                    if(mySpieleDialog.cb_ergebnis.getSelectedItem().toString().isEmpty()){
                            mySpieleDialog.currentGameEvent.value=null;
                    } else {
                        // Index 1 is "Zeitstrafen", whose value is routed through
                        // CheckNumber.toInt before being stored as text; goals keep the typed text
                        // as is.
                        if(mySpieleDialog.cb_art_dialog.getSelectedIndex()==1){
                                mySpieleDialog.currentGameEvent.value=Integer.toString(CheckNumber.toInt(mySpieleDialog.cb_ergebnis.getSelectedItem().toString()));
                        }else{
                                mySpieleDialog.currentGameEvent.value=mySpieleDialog.cb_ergebnis.getSelectedItem().toString();
                        }
                    }
                    // The contains check keeps an event that was opened for editing, and so is
                    // already in the game's list, from being added a second time; after the list
                    // is redrawn a blank event tied to the same game takes its place and deleting
                    // is disabled, since no stored event is loaded.
                    mySpieleDialog.currentGameEvent.game_id=mySpieleDialog.currentGame.id;
                    if(!mySpieleDialog.currentGame.events.contains(mySpieleDialog.currentGameEvent))mySpieleDialog.currentGame.events.add(mySpieleDialog.currentGameEvent);
                    initEventList(mySpieleDialog.KategorieInfo);
                    mySpieleDialog.currentGameEvent=new GameEvent();
                    mySpieleDialog.currentGameEvent.game_id=mySpieleDialog.currentGame.id;
                    mySpieleDialog.btn_eventlöschen.setEnabled(false);
            }
		
    }    

    /**
     * The type is set first because a change fires ItemEventArtSelected, which replaces the value
     * box model and, for goals, selects its first entry; setting the value afterwards keeps it
     * from being overwritten.
     */
    @Override
    public void setEventData() {
        mySpieleDialog.cb_art_dialog.setSelectedItem(mySpieleDialog.currentGameEvent.art);
        mySpieleDialog.cb_1spieler_dialog.setSelectedItem(myteam.getPlayerById(mySpieleDialog.currentGameEvent.player1).lastname);
        if(mySpieleDialog.currentGameEvent.player2>0){
            mySpieleDialog.cb_2Spieler_dialog.setSelectedItem(myteam.getPlayerById(mySpieleDialog.currentGameEvent.player2).lastname);
        } else {
            mySpieleDialog.cb_2Spieler_dialog.setSelectedIndex(0);
        }
        mySpieleDialog.spn_minute_dialog.setValue(mySpieleDialog.currentGameEvent.minute);
        mySpieleDialog.cb_ergebnis.setSelectedItem(mySpieleDialog.currentGameEvent.value == null ? "" : mySpieleDialog.currentGameEvent.value);
        mySpieleDialog.btn_eventlöschen.setEnabled(true);
    }

    /**
     * Resets the dialog for a new list. The opponent label takes the away icon when this team is
     * home and the home icon otherwise.
     */
    @Override
    public void initEventDialog() {
        // Initialisiere Combobox mit den Spielern
        mySpieleDialog.lbl_gegner_eventDialgo.setText(mySpieleDialog.cb_gegner.getSelectedItem().toString());
        if(mySpieleDialog.currentGame.hometeam==myteam.team_id){
            mySpieleDialog.lbl_gegner_eventDialgo.setIcon(mySpieleDialog.lbl_awaybericht.getIcon());
        }else{
            mySpieleDialog.lbl_gegner_eventDialgo.setIcon(mySpieleDialog.lbl_homebericht.getIcon());
        }
        mySpieleDialog.lbl_2Spieler_dialog.setVisible(true);
        mySpieleDialog.lbl_spielminute_dialog.setVisible(true);
        mySpieleDialog.cb_2Spieler_dialog.setVisible(true);
        mySpieleDialog.spn_minute_dialog.setVisible(true);
        mySpieleDialog.cb_ergebnis.setEditable(true);
        mySpieleDialog.cb_ergebnis.setModel(new DefaultComboBoxModel<Object>());
        mySpieleDialog.cb_1spieler_dialog.removeAllItems();
        mySpieleDialog.cb_2Spieler_dialog.removeAllItems();
        // Both player boxes start with "keiner" at index 0, the convention the save path relies on
        // when it subtracts 1.
        String nullplayer="keiner";
        mySpieleDialog.cb_1spieler_dialog.addItem(nullplayer);
        mySpieleDialog.cb_2Spieler_dialog.addItem(nullplayer);
        for (int i = 0; i < myteam.playerListe.size(); i++) {
                mySpieleDialog.cb_1spieler_dialog.addItem(myteam.playerListe.get(i).lastname);
                mySpieleDialog.cb_2Spieler_dialog.addItem(myteam.playerListe.get(i).lastname);
        }

        ArrayList artArray = new ArrayList();
        artArray.add("Tore");
        artArray.add("Zeitstrafen");
        mySpieleDialog.cb_art_dialog.removeAllItems();
        for (int i = 0; i < artArray.size(); i++) {
            mySpieleDialog.cb_art_dialog.addItem(artArray.get(i));
        }

        mySpieleDialog.KategorieInfo.removeAll();
        initEventList(mySpieleDialog.KategorieInfo);

        mySpieleDialog.currentGameEvent=new GameEvent();
        // Attached only after the type box is filled, so the fill itself does not run this
        // handler.
        mySpieleDialog.cb_art_dialog.addItemListener(new ItemListener() {

                public void itemStateChanged(ItemEvent e) {
                        ItemEventArtSelected(e);
                }

        });
        // Choosing index 1 after the fill fires the listener when it changes the selection,
        // putting the dialog in penalty mode.
        mySpieleDialog.cb_art_dialog.setSelectedIndex(1);
    }
    
    /**
     * Swing calls this for both the deselect and the select event of one change; each reads the
     * current index, so the same setup runs twice per change.
     */
    private void ItemEventArtSelected(ItemEvent evt) {
        JComboBox selectedChoice = (JComboBox) evt.getSource();

            switch (selectedChoice.getSelectedIndex()) {
                case 0: // Tore
                    mySpieleDialog.lbl_eventSymbol.setIcon(new ImageIcon(getClass().getResource("/trainer/modules/coach/Events/puck.png")));
                    mySpieleDialog.lbl_2Spieler_dialog.setVisible(true);
                    mySpieleDialog.cb_2Spieler_dialog.setVisible(true);
                    mySpieleDialog.cb_ergebnis.setVisible(true);
                    mySpieleDialog.lbl_1spieler_dialog.setText("Schütze");
                    mySpieleDialog.lbl_2Spieler_dialog.setText("Vorlage");
                    mySpieleDialog.lbl_ergebnis_dialog.setText("Ergebnis");
                    mySpieleDialog.cb_ergebnis.setModel(new DefaultComboBoxModel(torErgebnis));
                    mySpieleDialog.cb_ergebnis.setSelectedIndex(0);
                    break;
                case 1: // Zeitstrafen
                    mySpieleDialog.lbl_eventSymbol.setIcon(new ImageIcon(getClass().getResource("/trainer/modules/coach/Events/2minStrafe.png")));
                    mySpieleDialog.lbl_2Spieler_dialog.setVisible(false);
                    mySpieleDialog.cb_2Spieler_dialog.setVisible(false);
                    mySpieleDialog.lbl_ergebnis_dialog.setText("Minuten");
                    // Penalties list 2 as their only value, but the box stays editable from
                    // initEventDialog, so other minute counts can be typed in. The scorer label
                    // text and the value box visibility are not changed here.
                    mySpieleDialog.cb_ergebnis.setModel(new DefaultComboBoxModel(new Integer[]{2}));
                    break;
                default:
                    break;
                    
            }
    }
}
