/*
 * Runs the volleyball variant of the game-event dialog, with points, errors and aces.
 * initEventDialog fills the player and type boxes and clears the event list, the type listener
 * swaps the preview icon, and setEventData shows the current event. EventListSpeichernPressed
 * writes the dialog fields into the current GameEvent, adds it to the game and starts a new one.
 * createEventLabel renders a stored event as last name plus value with a type icon. State is
 * shared through the inherited dialog and team fields, and saving relies on the "keiner"
 * placeholder that initEventDialog puts at index 0 of the player box.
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
 * GameEVent Controller für Volleyball
 */
public class GEControllerVball extends GameEventController{
        
    
    @Override
    public JLabel createEventLabel(GameEvent gEvent) {
        String labeltext = "";
        
        JLabel label = new JLabel();
        // The value is always shown in parentheses; a null value is printed as "null" by string
        // concatenation.
        labeltext =        myteam.getPlayerById(gEvent.player1).lastname +
            " (" +
                
            gEvent.value +                     
           ")";
        
        // Only Punkte and Fehler get an icon here, so an Asse event shows text only, though the
        // dialog preview uses foul.png for it.
        if (gEvent.art.equals("Punkte")) {
            
            
           
            label.setIcon(new javax.swing.ImageIcon(getClass().getResource("/trainer/modules/coach/ball.png")));
            
        } else if (gEvent.art.equals("Fehler")) {
            label.setIcon(new javax.swing.ImageIcon(getClass().getResource("/trainer/modules/coach/Events/foul.png")));
            
        }
        label.setText(labeltext);        
       
        return label;
    }    

    @Override
    public void EventListSpeichernPressed(){
           
        // Index 0 is the "keiner" placeholder, so saving needs a real player.
        if (mySpieleDialog.cb_1spieler_dialog.getSelectedIndex() > 0) {
           
            // Neues Gameevent
            mySpieleDialog.currentGameEvent.art = mySpieleDialog.cb_art_dialog.getSelectedItem().toString();
            // The minute spinner is hidden by initEventDialog, yet its current value is stored.
            mySpieleDialog.currentGameEvent.minute =  Integer.parseInt(mySpieleDialog.spn_minute_dialog.getValue().toString());
                
            // Minus one undoes the placeholder offset: combo index 1 stores the id of
            // playerListe.get(0).
            mySpieleDialog.currentGameEvent.player1 = myteam.playerListe.get(mySpieleDialog.cb_1spieler_dialog.getSelectedIndex() - 1).id;
            
            if (mySpieleDialog.cb_2Spieler_dialog.getSelectedIndex() > 0) {
               mySpieleDialog.currentGameEvent.player2 =  myteam.playerListe.get(mySpieleDialog.cb_2Spieler_dialog.getSelectedIndex() - 1).id;
            }
            // An empty or missing entry stores null; any other text is run through
            // Tools.CheckNumber.toInt and saved as decimal text.
            if (mySpieleDialog.cb_ergebnis.getSelectedItem() == null || mySpieleDialog.cb_ergebnis.getSelectedItem().toString().isEmpty()) {
                mySpieleDialog.currentGameEvent.value = null;
            } else {
                mySpieleDialog.currentGameEvent.value = Integer.toString(Tools.CheckNumber.toInt(mySpieleDialog.cb_ergebnis.getSelectedItem().toString()));
            }
            
            mySpieleDialog.currentGameEvent.game_id = mySpieleDialog.currentGame.id;
                            
            // An event already in the list was changed in place above, so only new ones are
            // appended, judged by GameEvent's equals.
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
    
    @Override
    public void setEventData(){
            // Anzeigen der Daten
            mySpieleDialog.cb_art_dialog.setSelectedItem(mySpieleDialog.currentGameEvent.art);                                     
            mySpieleDialog.cb_1spieler_dialog.setSelectedItem(myteam.getPlayerById(mySpieleDialog.currentGameEvent.player1).lastname);
            // The result box is editable, so setSelectedItem can show a stored number that is not
            // in its model; null becomes an empty field.
            mySpieleDialog.cb_ergebnis.setSelectedItem(mySpieleDialog.currentGameEvent.value == null ? "" : mySpieleDialog.currentGameEvent.value);
            
            mySpieleDialog.btn_eventlöschen.setEnabled(true);

    }    

    @Override
    public void initEventDialog(){
    
        // Gegner
        mySpieleDialog.lbl_gegner_eventDialgo.setText(mySpieleDialog.cb_gegner.getSelectedItem().toString());
        
        // With our team at home the opponent is away, so the away icon is reused; otherwise the
        // home icon is used.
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
        
        // Editable so results can be typed; unlike the other two sports, the existing model of
        // cb_ergebnis is kept.
        mySpieleDialog.cb_ergebnis.setEditable(true);               
        
        // spielerListe ComboBox
        mySpieleDialog.cb_1spieler_dialog.removeAllItems();
        
        String nullplayer = "keiner";  
          
        // The save check and the minus-one index mapping depend on this placeholder at index 0.
        mySpieleDialog.cb_1spieler_dialog.addItem(nullplayer);
        
        for (int i = 0; i < myteam.playerListe.size(); i++) {                                    
            mySpieleDialog.cb_1spieler_dialog.addItem(myteam.playerListe.get(i).lastname);
        }
        
        // ArtListe ComboBox
        ArrayList artArray = new ArrayList();                
        // ItemEventArtSelected chooses icons by index, so this order must match its cases.
        artArray.add("Punkte");
        artArray.add("Fehler");
        artArray.add("Asse");
        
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
        
        // Preselects Punkte, the first entry.
        mySpieleDialog.cb_art_dialog.setSelectedIndex(0);
    }
    
    /**
     * Sets the preview icon from the selected index, following the artArray order; Fehler and Asse
     * share foul.png. It runs for both the deselect and the select event of one change, each time
     * reading the new index.
     */
    private void ItemEventArtSelected(ItemEvent evt) {
        JComboBox selectedChoice = (JComboBox) evt.getSource();
        switch (selectedChoice.getSelectedIndex()) {
            case 0:  // Punkte
                mySpieleDialog.lbl_eventSymbol.setIcon(new javax.swing.ImageIcon(getClass().getResource("/trainer/modules/coach/ball.png"))); 
                
                break;
            case 1:  // Fehler                
                mySpieleDialog.lbl_eventSymbol.setIcon(new javax.swing.ImageIcon(getClass().getResource("/trainer/modules/coach/Events/foul.png")));                
                
                break;
            case 2:  // Asse               
                mySpieleDialog.lbl_eventSymbol.setIcon(new ImageIcon(getClass().getResource("/trainer/modules/coach/Events/foul.png")));
                
                break;
            default:
                break;
        }
    }     
}
