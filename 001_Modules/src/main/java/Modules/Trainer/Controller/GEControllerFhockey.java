/*
 * Fills and reads the game event dialog for a sport whose events are goals ("Tore") or cards
 * ("Karten"). initEventDialog builds the controls and wires the type box to ItemEventArtSelected,
 * setEventData loads mySpieleDialog.currentGameEvent into them, and EventListSpeichernPressed
 * writes them back and stores the event in the current game. createEventLabel draws one stored
 * event for the list. For cards the event value holds one of the kartenArt names, which also
 * decides the icon.
 */
package Modules.Trainer.Controller;

import Modules.Trainer.Model.GameEvent;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;

public class GEControllerFhockey extends GameEventController{
    
    /**
     * Sets the inherited kartenArt list; its order matters, since createEventLabel maps indices 0
     * to 3 to the green, yellow, yellow-red and red card icons, and the card mode offers these
     * names as its only values.
     */
    public GEControllerFhockey() {
        kartenArt = new String[] { "Grüne Karte", "Gelbe Karte", "Gelb-/Rote Karte", "Rote Karte" };
    }
    
    /**
     * Goals use the value-first format with an optional assist when player2 is above 0; every
     * other art is treated as a card, shown as last name and minute, e.g. "Name (34. min)". A
     * value matching none of the four card names leaves the label without an icon.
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
            label.setIcon(new ImageIcon(getClass().getResource("/trainer/modules/coach/ball.png")));
        }else{
            labeltext=myteam.getPlayerById(gEvent.player1).lastname+" ("+gEvent.minute+". min)";
            if(gEvent.value.equals(kartenArt[0])) label.setIcon(new ImageIcon(getClass().getResource("/trainer/modules/coach/Events/greencard.png")));
            if(gEvent.value.equals(kartenArt[1])) label.setIcon(new ImageIcon(getClass().getResource("/trainer/modules/coach/gelbekarte.png")));
            if(gEvent.value.equals(kartenArt[2])) label.setIcon(new ImageIcon(getClass().getResource("/trainer/modules/coach/gelberotekarte.png")));
            if(gEvent.value.equals(kartenArt[3])) label.setIcon(new ImageIcon(getClass().getResource("/trainer/modules/coach/rotekarte.png")));
        }
        label.setText(labeltext);

        return label;
    }
    
    /**
     * Saves only when a real first player is chosen; index 0 is "keiner", so combo index minus 1
     * is the position in myteam.playerListe. Values are stored as the chosen text unchanged, for
     * cards one of the kartenArt names.
     */
    @Override
    public void EventListSpeichernPressed() {

            if(mySpieleDialog.cb_1spieler_dialog.getSelectedIndex()>0){
                    mySpieleDialog.currentGameEvent.art=mySpieleDialog.cb_art_dialog.getSelectedItem().toString();
                    mySpieleDialog.currentGameEvent.minute=Integer.parseInt(mySpieleDialog.spn_minute_dialog.getValue().toString());
                    mySpieleDialog.currentGameEvent.player1=myteam.playerListe.get(mySpieleDialog.cb_1spieler_dialog.getSelectedIndex()-1).id;
                    // player2 is set to 0 when "keiner" is selected as second player.
                    if(mySpieleDialog.cb_2Spieler_dialog.getSelectedIndex()>0) mySpieleDialog.currentGameEvent.player2=myteam.playerListe.get(mySpieleDialog.cb_2Spieler_dialog.getSelectedIndex()-1).id;
                    else mySpieleDialog.currentGameEvent.player2=0;
                    if(mySpieleDialog.cb_ergebnis.getSelectedItem().toString().isEmpty()){
                            mySpieleDialog.currentGameEvent.value=null;
                    } else {
                        mySpieleDialog.currentGameEvent.value=mySpieleDialog.cb_ergebnis.getSelectedItem().toString();               
                    }
                    // The contains check stops an edited event that is already in the game's list
                    // from being added twice; then the list is redrawn, a blank event for the same
                    // game takes its place and deleting is disabled until an event is loaded
                    // again.
                    mySpieleDialog.currentGameEvent.game_id=mySpieleDialog.currentGame.id;
                    if(!mySpieleDialog.currentGame.events.contains(mySpieleDialog.currentGameEvent))mySpieleDialog.currentGame.events.add(mySpieleDialog.currentGameEvent);
                    initEventList(mySpieleDialog.KategorieInfo);
                    mySpieleDialog.currentGameEvent=new GameEvent();
                    mySpieleDialog.currentGameEvent.game_id=mySpieleDialog.currentGame.id;
                    mySpieleDialog.btn_eventlöschen.setEnabled(false);
            }
		
    }    

    /**
     * The type goes first because a change fires ItemEventArtSelected, which swaps the value
     * model; the value is set afterwards so it lands in the right model, with null shown as empty.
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
     * Resets the dialog for a new list: opponent name and icon, with the away icon used when this
     * team is home, player boxes headed by "keiner" at index 0, the two types and the event list
     * in KategorieInfo.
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
        
        String nullplayer="keiner";
        mySpieleDialog.cb_1spieler_dialog.addItem(nullplayer);
        mySpieleDialog.cb_2Spieler_dialog.addItem(nullplayer);
        for (int i = 0; i < myteam.playerListe.size(); i++) {
                mySpieleDialog.cb_1spieler_dialog.addItem(myteam.playerListe.get(i).lastname);
                mySpieleDialog.cb_2Spieler_dialog.addItem(myteam.playerListe.get(i).lastname);
        }

        ArrayList artArray = new ArrayList();
        artArray.add("Tore");
        artArray.add("Karten");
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
        // Choosing index 1 after the fill fires the listener when it changes the selection, so the
        // dialog opens in card mode.
        mySpieleDialog.cb_art_dialog.setSelectedIndex(1);
    }
    
    /**
     * Swing calls this for both the deselect and the select event of one change; each reads the
     * current index, so the setup below is applied twice per change.
     */
    private void ItemEventArtSelected(ItemEvent evt) {
        JComboBox selectedChoice = (JComboBox) evt.getSource();

            switch (selectedChoice.getSelectedIndex()) {
                case 0: // Tore
                    mySpieleDialog.lbl_eventSymbol.setIcon(new ImageIcon(getClass().getResource("/trainer/modules/coach/ball.png")));
                    mySpieleDialog.lbl_2Spieler_dialog.setVisible(true);
                    mySpieleDialog.cb_2Spieler_dialog.setVisible(true);
                    mySpieleDialog.cb_ergebnis.setVisible(true);
                    mySpieleDialog.lbl_1spieler_dialog.setText("Schütze");
                    mySpieleDialog.lbl_2Spieler_dialog.setText("Vorlage");
                    mySpieleDialog.lbl_ergebnis_dialog.setText("Ergebnis");
                    mySpieleDialog.cb_ergebnis.setModel(new DefaultComboBoxModel(torErgebnis));
                    mySpieleDialog.cb_ergebnis.setSelectedIndex(0);
                    // Goal results must be typed, so editing is turned back on after card mode
                    // switched it off.
                    mySpieleDialog.cb_ergebnis.setEditable(true);
                    break;
                case 1: // Karten
                    mySpieleDialog.lbl_eventSymbol.setIcon(new ImageIcon(getClass().getResource("/trainer/modules/coach/gelberotekarte.png")));
                    mySpieleDialog.lbl_2Spieler_dialog.setVisible(false);
                    mySpieleDialog.cb_2Spieler_dialog.setVisible(false);
                    mySpieleDialog.lbl_ergebnis_dialog.setText("Art");
                    // Made non-editable so a card value can only be one of the kartenArt names
                    // that createEventLabel recognises.
                    mySpieleDialog.cb_ergebnis.setModel(new DefaultComboBoxModel(kartenArt));
                    mySpieleDialog.cb_ergebnis.setEditable(false);
                    break;
                default:
                    break;
                    
            }
    }
}
