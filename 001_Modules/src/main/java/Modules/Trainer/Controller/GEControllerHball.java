/*
 * Runs the handball variant of the game-event dialog, with goals, time penalties and cards.
 * initEventDialog fills the player and type boxes, and the type listener swaps the preview icon
 * and reshapes the result box: a free number for Tore, hidden for Zeitstrafen, a choice from
 * kartenArt for Karten. EventListSpeichernPressed writes the dialog fields into the current
 * GameEvent, keeps card names as text, converts other results through Tools.CheckNumber.toInt,
 * adds the event to the game and starts a new one. setEventData loads an event back into the
 * dialog, and createEventLabel picks a label icon from the type and, for cards, from the stored
 * card name.
 */
package Modules.Trainer.Controller;

import Modules.Trainer.Model.GameEvent;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 * Controller für Handball
 */
public class GEControllerHball extends GameEventController{

    /**
     * kartenArt is inherited and becomes the result-box model for Karten; its two strings must
     * equal the ones createEventLabel compares against.
     */
    public GEControllerHball(){
        kartenArt = new String[] { "Gelbe Karte", "Rote Karte" };
    }
    
    
    @Override
    public JLabel createEventLabel(GameEvent gEvent) {
        String labeltext = "";
        JLabel label = new JLabel();
        
        // Only Tore show the value in parentheses, e.g. "Name (3)"; penalties and cards show just
        // the last name.
        labeltext =        myteam.getPlayerById(gEvent.player1).lastname;                           
       
        if (gEvent.art.equals("Tore")) {
           
            labeltext =        myteam.getPlayerById(gEvent.player1).lastname +
            " (" +
                
            gEvent.value +                     
           ")";
            label.setIcon(new javax.swing.ImageIcon(getClass().getResource("/trainer/modules/coach/ball.png")));
            
        } else if (gEvent.art.equals("Zeitstrafen")) {
            label.setIcon(new javax.swing.ImageIcon(getClass().getResource("/trainer/modules/coach/Events/2minStrafe.png")));
            
        } else if ( gEvent.art.equals("Karten") && "Gelbe Karte".equals(gEvent.value)) {
            label.setIcon(new javax.swing.ImageIcon(getClass().getResource("/trainer/modules/coach/gelbekarte.png")));
            
        } else if ( gEvent.art.equals("Karten") && "Rote Karte".equals(gEvent.value) ) {
            label.setIcon(new javax.swing.ImageIcon(getClass().getResource("/trainer/modules/coach/rotekarte.png")));
           
        }
        label.setText(labeltext);        
       
        return label;
    }    

    @Override
    public void EventListSpeichernPressed(){
           
        // Index 0 is the "keiner" placeholder, so nothing is saved until a real player is chosen.
        if (mySpieleDialog.cb_1spieler_dialog.getSelectedIndex() > 0) {
           
            // Neues Gameevent
            mySpieleDialog.currentGameEvent.art = mySpieleDialog.cb_art_dialog.getSelectedItem().toString();
            // The minute spinner is hidden by initEventDialog, but its value is still parsed and
            // stored.
            mySpieleDialog.currentGameEvent.minute =  Integer.parseInt(mySpieleDialog.spn_minute_dialog.getValue().toString());
                
            // The placeholder shifts indexes by one: combo index 2 stores the id of
            // playerListe.get(1).
            mySpieleDialog.currentGameEvent.player1 = myteam.playerListe.get(mySpieleDialog.cb_1spieler_dialog.getSelectedIndex() - 1).id;
            
            if (mySpieleDialog.cb_2Spieler_dialog.getSelectedIndex() > 0) {
               mySpieleDialog.currentGameEvent.player2 =  myteam.playerListe.get(mySpieleDialog.cb_2Spieler_dialog.getSelectedIndex() - 1).id;
            }
            // An empty or missing entry is checked first and stores null, so neither branch below
            // sees an empty string.
            if (mySpieleDialog.cb_ergebnis.getSelectedItem() == null || mySpieleDialog.cb_ergebnis.getSelectedItem().toString().isEmpty()) {
                mySpieleDialog.currentGameEvent.value = null;
            } else if (mySpieleDialog.currentGameEvent.art.equals("Karten")) {
                // A card entry such as "Gelbe Karte" is not a number, so it is stored as is to
                // match the card strings checked in createEventLabel.
                mySpieleDialog.currentGameEvent.value = mySpieleDialog.cb_ergebnis.getSelectedItem().toString();
            } else {
                // Goal counts are passed through Tools.CheckNumber.toInt and saved as decimal
                // text.
                mySpieleDialog.currentGameEvent.value = Integer.toString(Tools.CheckNumber.toInt(mySpieleDialog.cb_ergebnis.getSelectedItem().toString()));
            }
            
            mySpieleDialog.currentGameEvent.game_id = mySpieleDialog.currentGame.id;
                            
            // An event already in the list was updated in place above, so only new events are
            // appended; the check uses GameEvent's equals.
            if(!mySpieleDialog.currentGame.events.contains(mySpieleDialog.currentGameEvent)){
                mySpieleDialog.currentGame.events.add(mySpieleDialog.currentGameEvent);
            }
            
            initEventList(mySpieleDialog.KategorieInfo);            
            
            // Starts a fresh event for the same game and disables delete, since the fresh event is
            // not stored yet.
            mySpieleDialog.currentGameEvent = new GameEvent();
            mySpieleDialog.currentGameEvent.game_id = mySpieleDialog.currentGame.id;                        
            mySpieleDialog.btn_eventlöschen.setEnabled(false);
        }    
        
    }
    
    /**
     * Loads currentGameEvent into the dialog and enables delete; a card name is selected from the
     * kartenArt model, and a goal count appears through the editable box.
     */
    @Override
    public void setEventData(){
            // Anzeigen der Daten
            mySpieleDialog.cb_art_dialog.setSelectedItem(mySpieleDialog.currentGameEvent.art);                                     
            // This must come after the type selection: for Tore and Karten the listener installs a
            // new result model, which would wipe a value set earlier.
            mySpieleDialog.cb_ergebnis.setSelectedItem(mySpieleDialog.currentGameEvent.value == null ? "" : mySpieleDialog.currentGameEvent.value);
            mySpieleDialog.cb_1spieler_dialog.setSelectedItem(myteam.getPlayerById(mySpieleDialog.currentGameEvent.player1).lastname);
            
            mySpieleDialog.btn_eventlöschen.setEnabled(true);

    }    

    @Override
    public void initEventDialog(){
    
        // Gegner
        mySpieleDialog.lbl_gegner_eventDialgo.setText(mySpieleDialog.cb_gegner.getSelectedItem().toString());
        
        // When our team is home the opponent is the away side, so the away icon is reused;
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
        
        mySpieleDialog.cb_ergebnis.setEditable(true);
               
        // An editable empty model for typed numbers; the Karten preselection at the end replaces
        // it with kartenArt.
        mySpieleDialog.cb_ergebnis.setModel(new javax.swing.DefaultComboBoxModel<>( ));
                
        // spielerListe ComboBox
        mySpieleDialog.cb_1spieler_dialog.removeAllItems();
        
        String nullplayer = "keiner";  
          
        // The save check and the minus-one mapping in EventListSpeichernPressed depend on this
        // placeholder at index 0.
        mySpieleDialog.cb_1spieler_dialog.addItem(nullplayer);
        
        for (int i = 0; i < myteam.playerListe.size(); i++) {                                    
            mySpieleDialog.cb_1spieler_dialog.addItem(myteam.playerListe.get(i).lastname);
        }
        
        // ArtListe ComboBox
        ArrayList artArray = new ArrayList();                
        // ItemEventArtSelected works by index, so this order must match its cases.
        artArray.add("Tore");
        artArray.add("Zeitstrafen");
        artArray.add("Karten");
                
        mySpieleDialog.cb_art_dialog.removeAllItems();
        
        for (int i = 0; i < artArray.size(); i++) {                        
            mySpieleDialog.cb_art_dialog.addItem(artArray.get(i));            
        }
        
        // eventlist.
        mySpieleDialog.KategorieInfo.removeAll();
        initEventList(mySpieleDialog.KategorieInfo);
        
        mySpieleDialog.currentGameEvent = new GameEvent();
        // Attached after the items are added, so filling the box does not fire this listener.
        mySpieleDialog.cb_art_dialog.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                ItemEventArtSelected(e);
            }
        });
        
        // Preselects Karten, so the dialog opens with the card icon, the label "Art" and the two
        // card choices.
        mySpieleDialog.cb_art_dialog.setSelectedIndex(2);
    }
    
    /**
     * Runs for both the deselect and the select event of one change and reads the new index each
     * time. Besides the icon, it shows or hides the result box, relabels it and swaps its model.
     */
    private void ItemEventArtSelected(ItemEvent evt) {
        JComboBox selectedChoice = (JComboBox) evt.getSource();
        switch (selectedChoice.getSelectedIndex()) {
            case 0:  // Tore                
                mySpieleDialog.lbl_eventSymbol.setIcon(new javax.swing.ImageIcon(getClass().getResource("/trainer/modules/coach/ball.png"))); 
                                
                mySpieleDialog.lbl_ergebnis_dialog.setVisible(true);                                
                mySpieleDialog.cb_ergebnis.setVisible(true);
                mySpieleDialog.lbl_ergebnis_dialog.setText("Anzahl");
                // A fresh empty model clears any card choice, so a goal count can be typed.
                mySpieleDialog.cb_ergebnis.setModel(new javax.swing.DefaultComboBoxModel<>( ));
                
                break;
            case 1:  // Zeitstrafen
                mySpieleDialog.lbl_eventSymbol.setIcon(new javax.swing.ImageIcon(getClass().getResource("/trainer/modules/coach/Events/2minStrafe.png")));                
                
                // Time penalties carry no result, so the box and its label are hidden.
                mySpieleDialog.lbl_ergebnis_dialog.setVisible(false);
                mySpieleDialog.cb_ergebnis.setVisible(false);

                
                break;
            case 2:  // Karten
                mySpieleDialog.lbl_eventSymbol.setIcon(new ImageIcon(getClass().getResource("/trainer/modules/coach/gelberotekarte.png")));
                
                mySpieleDialog.lbl_ergebnis_dialog.setVisible(true);
                mySpieleDialog.cb_ergebnis.setVisible(true);
                // Switching to Zeitstrafen afterwards leaves this card model in place; only Tore
                // resets it.
                mySpieleDialog.cb_ergebnis.setModel(new javax.swing.DefaultComboBoxModel<>( kartenArt));
                mySpieleDialog.lbl_ergebnis_dialog.setText("Art");                                
                
                break;
            default:
                break;
        }
    }
}
