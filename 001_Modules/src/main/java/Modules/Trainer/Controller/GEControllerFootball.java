/*
 * Runs the football variant of the game-event dialog. initEventDialog fills the player and
 * event-type boxes and clears the event list, the type listener swaps the preview icon, and
 * setEventData shows the current event. EventListSpeichernPressed copies the dialog fields into
 * the current GameEvent, adds it to the game and starts a fresh one. createEventLabel renders one
 * stored event as a name-and-value label with a type icon. All state sits in the inherited
 * mySpieleDialog and myteam fields, and saving depends on the player box that initEventDialog
 * builds with "keiner" at index 0.
 */
package Modules.Trainer.Controller;

import Modules.Trainer.Model.GameEvent;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JLabel;

public class GEControllerFootball extends GameEventController{


    @Override
    public JLabel createEventLabel(GameEvent gEvent) {
        String labeltext = "";
        
        JLabel label = new JLabel();
        // The text is always last name plus value in parentheses; a null value is printed by
        // string concatenation as "null", e.g. "Name (null)".
        labeltext =        myteam.getPlayerById(gEvent.player1).lastname +
            " (" +
                
            gEvent.value +                     
           ")";        
              
               
        // Each type string matches an entry added in initEventDialog; an art matching none of
        // these branches leaves the label with text and no icon.
        if (gEvent.art.equals("Punkte")) {
           
            label.setIcon(new javax.swing.ImageIcon(getClass().getResource("/trainer/modules/coach/football.png")));
            
        } else if (gEvent.art.equals("Sacks")) {
            label.setIcon(new javax.swing.ImageIcon(getClass().getResource("/trainer/modules/coach/Events/steal.png")));
            
        } else if (gEvent.art.equals("Interceptions")) {
            label.setIcon(new javax.swing.ImageIcon(getClass().getResource("/trainer/modules/coach/Events/intercept.png")));
            
        } else if (gEvent.art.equals("Passes")) {
            label.setIcon(new javax.swing.ImageIcon(getClass().getResource("/trainer/modules/coach/Events/pass.png")));
            
        } else if (gEvent.art.equals("Fouls")) {
            label.setIcon(new javax.swing.ImageIcon(getClass().getResource("/trainer/modules/coach/Events/foul.png")));
           
        }
        label.setText(labeltext);        
       
        return label;
    }    

    @Override
    public void EventListSpeichernPressed(){
           
        // Index 0 is the "keiner" placeholder, so nothing is saved unless a real player is chosen.
        if (mySpieleDialog.cb_1spieler_dialog.getSelectedIndex() > 0) {
           
            // Neues Gameevent
            mySpieleDialog.currentGameEvent.art = mySpieleDialog.cb_art_dialog.getSelectedItem().toString();
            // initEventDialog hides the minute spinner, yet its current value is still parsed and
            // stored here.
            mySpieleDialog.currentGameEvent.minute =  Integer.parseInt(mySpieleDialog.spn_minute_dialog.getValue().toString());
                
            // The placeholder shifts indexes by one: selecting combo index 3 stores the id of
            // playerListe.get(2).
            mySpieleDialog.currentGameEvent.player1 = myteam.playerListe.get(mySpieleDialog.cb_1spieler_dialog.getSelectedIndex() - 1).id;
            
            // player2 is written only when a second player is chosen; otherwise the event keeps
            // whatever player2 it already had.
            if (mySpieleDialog.cb_2Spieler_dialog.getSelectedIndex() > 0) {
               mySpieleDialog.currentGameEvent.player2 =  myteam.playerListe.get(mySpieleDialog.cb_2Spieler_dialog.getSelectedIndex() - 1).id;
            }
            // An empty entry stores null as value; any other text is passed through
            // Tools.CheckNumber.toInt and stored as its decimal string.
            if (mySpieleDialog.cb_ergebnis.getSelectedItem() == null || mySpieleDialog.cb_ergebnis.getSelectedItem().toString().isEmpty()) {
                mySpieleDialog.currentGameEvent.value = null;
            } else {
                mySpieleDialog.currentGameEvent.value = Integer.toString(Tools.CheckNumber.toInt(mySpieleDialog.cb_ergebnis.getSelectedItem().toString()));
            }
            
            mySpieleDialog.currentGameEvent.game_id = mySpieleDialog.currentGame.id;
                            
            // An event already in the list was changed in place above, so only new events are
            // appended; contains relies on GameEvent's equals.
            if(!mySpieleDialog.currentGame.events.contains(mySpieleDialog.currentGameEvent)){
                mySpieleDialog.currentGame.events.add(mySpieleDialog.currentGameEvent);
            }
            
            // Rebuilds the visible list so the new or changed event appears in it.
            initEventList(mySpieleDialog.KategorieInfo);            
            
            // Starts a fresh event tied to the same game, and disables delete because this fresh
            // event is not stored yet.
            mySpieleDialog.currentGameEvent = new GameEvent();
            mySpieleDialog.currentGameEvent.game_id = mySpieleDialog.currentGame.id;                        
            mySpieleDialog.btn_eventlöschen.setEnabled(false);
        }    
        
    }
    
    /**
     * Loads currentGameEvent into the dialog and enables delete for it; the minute and the second
     * player are not shown.
     */
    @Override
    public void setEventData(){
            // Anzeigen der Daten
            mySpieleDialog.cb_art_dialog.setSelectedItem(mySpieleDialog.currentGameEvent.art);                                     
            mySpieleDialog.cb_1spieler_dialog.setSelectedItem(myteam.getPlayerById(mySpieleDialog.currentGameEvent.player1).lastname);
            // cb_ergebnis is editable, so setSelectedItem can show a value such as "7" that is not
            // in its empty model; null is shown as an empty field.
            mySpieleDialog.cb_ergebnis.setSelectedItem(mySpieleDialog.currentGameEvent.value == null ? "" : mySpieleDialog.currentGameEvent.value);
            
            mySpieleDialog.btn_eventlöschen.setEnabled(true);

    }    

    @Override
    public void initEventDialog(){
    
        // Gegner
        mySpieleDialog.lbl_gegner_eventDialgo.setText(mySpieleDialog.cb_gegner.getSelectedItem().toString());
        
        // When our team is the home side the opponent is away, so the away icon is reused;
        // otherwise the home icon is used.
        if (mySpieleDialog.currentGame.hometeam == myteam.team_id) {
            mySpieleDialog.lbl_gegner_eventDialgo.setIcon(mySpieleDialog.lbl_awaybericht.getIcon());
        } else {
            mySpieleDialog.lbl_gegner_eventDialgo.setIcon(mySpieleDialog.lbl_homebericht.getIcon());
        }
        
        // allgemeie komponenten
        mySpieleDialog.lbl_2Spieler_dialog.setVisible(false);
        mySpieleDialog.lbl_spielminute_dialog.setVisible(false);
        mySpieleDialog.cb_2Spieler_dialog.setVisible(false);
        mySpieleDialog.spn_minute_dialog.setVisible(false);
        
        // Editable so a number can be typed, because the model installed below is empty.
        mySpieleDialog.cb_ergebnis.setEditable(true);
               
        mySpieleDialog.cb_ergebnis.setModel(new javax.swing.DefaultComboBoxModel<>( ));
                
        // spielerListe ComboBox
        mySpieleDialog.cb_1spieler_dialog.removeAllItems();
        
        String nullplayer = "keiner";  
          
        // The save check and the minus-one index mapping in EventListSpeichernPressed both rely on
        // this placeholder at index 0.
        mySpieleDialog.cb_1spieler_dialog.addItem(nullplayer);
        
        for (int i = 0; i < myteam.playerListe.size(); i++) {                                    
            mySpieleDialog.cb_1spieler_dialog.addItem(myteam.playerListe.get(i).lastname);
        }
        
        // ArtListe ComboBox
        ArrayList artArray = new ArrayList();                
        // ItemEventArtSelected picks icons by index, so the order here must match its cases.
        artArray.add("Punkte");
        artArray.add("Passes");
        artArray.add("Interceptions");
        artArray.add("Sacks");
        artArray.add("Fouls");
                
        mySpieleDialog.cb_art_dialog.removeAllItems();
        
        for (int i = 0; i < artArray.size(); i++) {                        
            mySpieleDialog.cb_art_dialog.addItem(artArray.get(i));            
        }
        
        // eventlist.
        mySpieleDialog.KategorieInfo.removeAll();
        initEventList(mySpieleDialog.KategorieInfo); 
        
        mySpieleDialog.currentGameEvent = new GameEvent();
        // The listener is attached after the items are added, so filling the box does not fire
        // this listener.
        mySpieleDialog.cb_art_dialog.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                ItemEventArtSelected(e);
            }
        });
        
        // Selects Interceptions at index 2, which differs from the first entry that adding the
        // items selected, so the listener fires and shows its icon.
        mySpieleDialog.cb_art_dialog.setSelectedIndex(2);
    }
    
    /**
     * Chooses the preview icon by index, not by text, following the artArray order in
     * initEventDialog; Sacks uses steal.png, as in createEventLabel. A selection change reaches it
     * for both the deselect and the select event, and each call reads the new index, so both calls
     * set the same icon.
     */
    private void ItemEventArtSelected(ItemEvent evt) {
        JComboBox selectedChoice = (JComboBox) evt.getSource();
        switch (selectedChoice.getSelectedIndex()) {
            case 0:  // Punkte
                mySpieleDialog.lbl_eventSymbol.setIcon(new javax.swing.ImageIcon(getClass().getResource("/trainer/modules/coach/football.png"))); 
                
                break;
            case 1:  // Passes
                mySpieleDialog.lbl_eventSymbol.setIcon(new javax.swing.ImageIcon(getClass().getResource("/trainer/modules/coach/Events/pass.png")));
                
                break;
            case 2:  // Interceptions
                mySpieleDialog.lbl_eventSymbol.setIcon(new javax.swing.ImageIcon(getClass().getResource("/trainer/modules/coach/Events/intercept.png")));
                
                break;
            case 3:  // Sacks
                mySpieleDialog.lbl_eventSymbol.setIcon(new javax.swing.ImageIcon(getClass().getResource("/trainer/modules/coach/Events/steal.png")));
                
                break;
            case 4:  // Fouls
                mySpieleDialog.lbl_eventSymbol.setIcon(new javax.swing.ImageIcon(getClass().getResource("/trainer/modules/coach/Events/foul.png")));
                
                break;
            default:
                break;
        }
    }
}
