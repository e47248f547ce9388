/*
 * Basketball variant of the game event controller, working on the superclass's mySpieleDialog and
 * myteam. initEventDialog fills the player and type boxes, hides the second-player and minute
 * fields, makes the result box editable and starts a new GameEvent. setEventData loads the current
 * event into the dialog. EventListSpeichernPressed writes the dialog back into that event, adds it
 * to the current game and starts a fresh one. createEventLabel draws one list entry with an icon
 * chosen by the event type.
 */
package Modules.Trainer.Controller;

import Modules.Trainer.Model.GameEvent;

import Tools.CheckNumber;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;

public class GEControllerBball extends GameEventController {

	@Override
	public JLabel createEventLabel(GameEvent gEvent) {
		String labeltext = "";
		JLabel label = new JLabel();
		// The text is the player's last name with the value in brackets, e.g. "<lastname> (12)"; a
		// null value shows as "(null)".
		labeltext = myteam.getPlayerById(gEvent.player1).lastname+ " ("+gEvent.value+")";
		
		// "Punkte" and "Tore" share the ball icon; any other type not checked below gets no icon.
		if (gEvent.art.equals("Punkte") || gEvent.art.equals("Tore")) {
			label.setIcon(new ImageIcon(getClass().getResource("/trainer/modules/coach/bball_klein.png")));
		} else if (gEvent.art.equals("Steals")) {
			label.setIcon(new ImageIcon(getClass().getResource("/trainer/modules/coach/Events/steal.png")));
		} else if (gEvent.art.equals("Rebounds")) {
			label.setIcon(new ImageIcon(getClass().getResource("/trainer/modules/coach/Events/rebound.png")));
		} else if (gEvent.art.equals("Fouls")) {
			label.setIcon(new ImageIcon(getClass().getResource("/trainer/modules/coach/Events/foul.png")));
		}
		
		label.setText(labeltext);
		return label;

	}

	@Override
	public void EventListSpeichernPressed(){
		
		// Index 0 is the "keiner" placeholder, so nothing is saved until a real player is chosen.
		if (!(mySpieleDialog.cb_1spieler_dialog.getSelectedIndex() > 0)) {
		
		} else {
			mySpieleDialog.currentGameEvent.art = mySpieleDialog.cb_art_dialog.getSelectedItem().toString();
			
			// The minute is read from the spinner even though initEventDialog hides it.
			mySpieleDialog.currentGameEvent.minute = Integer.parseInt(mySpieleDialog.spn_minute_dialog.getValue().toString());
			// Subtracting 1 skips the placeholder: index 3 gives playerListe.get(2). This works
			// because initEventDialog adds the names in playerListe order.
			mySpieleDialog.currentGameEvent.player1 = myteam.playerListe.get(mySpieleDialog.cb_1spieler_dialog.getSelectedIndex()-1).id;
			if ((mySpieleDialog.cb_2Spieler_dialog.getSelectedIndex() > 0)) {
				mySpieleDialog.currentGameEvent.player2 = myteam.playerListe.get(mySpieleDialog.cb_2Spieler_dialog.getSelectedIndex()-1).id;
			}
			
			
			// An empty result clears the value; otherwise the text is passed through
			// CheckNumber.toInt and stored as a string.
			if (mySpieleDialog.cb_ergebnis.getSelectedItem() == null || mySpieleDialog.cb_ergebnis.getSelectedItem().toString().isEmpty())
				mySpieleDialog.currentGameEvent.value = null;
			else{
				mySpieleDialog.currentGameEvent.value = Integer.toString(CheckNumber.toInt(mySpieleDialog.cb_ergebnis.getSelectedItem().toString()));
			}
			
			mySpieleDialog.currentGameEvent.game_id = mySpieleDialog.currentGame.id;
			// contains uses equals, so an event already in the list, such as one loaded for
			// editing, is updated in place and not added again.
			if(!mySpieleDialog.currentGame.events.contains(mySpieleDialog.currentGameEvent)){
				mySpieleDialog.currentGame.events.add(mySpieleDialog.currentGameEvent);
			}
			initEventList( mySpieleDialog.KategorieInfo);
			
			// A fresh event bound to the same game is ready for the next entry. The delete button
			// is disabled because nothing is selected.
			mySpieleDialog.currentGameEvent = new GameEvent();
			mySpieleDialog.currentGameEvent.game_id = mySpieleDialog.currentGame.id;
			
			mySpieleDialog.btn_eventlöschen.setEnabled(false);
		}
		
	}

	@Override
	public void setEventData(){
		
		mySpieleDialog.cb_art_dialog.setSelectedItem(mySpieleDialog.currentGameEvent.art);
		// The player is matched by last name, so with duplicate names the first matching item is
		// selected.
		mySpieleDialog.cb_1spieler_dialog.setSelectedItem(myteam.getPlayerById(mySpieleDialog.currentGameEvent.player1).lastname);
		// A null value shows as an empty string, which saving turns back into null.
		mySpieleDialog.cb_ergebnis.setSelectedItem(mySpieleDialog.currentGameEvent.value == null ? "" : mySpieleDialog.currentGameEvent.value);
		mySpieleDialog.btn_eventlöschen.setEnabled(true);
	}
	
	@Override
	public void initEventDialog() {
		// Gegner anzeigen
		mySpieleDialog.lbl_gegner_eventDialgo.setText(mySpieleDialog.cb_gegner.getSelectedItem().toString());
		// When the own team is at home the opponent takes the away icon, otherwise the home icon.
		if (mySpieleDialog.currentGame.hometeam == myteam.team_id) {
			mySpieleDialog.lbl_gegner_eventDialgo.setIcon(mySpieleDialog.lbl_awaybericht.getIcon());
		} else {
			mySpieleDialog.lbl_gegner_eventDialgo.setIcon(mySpieleDialog.lbl_homebericht.getIcon());
		}
		
		// Felder Anpassen
		mySpieleDialog.lbl_2Spieler_dialog.setVisible(false);
		mySpieleDialog.lbl_spielminute_dialog.setVisible(false);
		mySpieleDialog.cb_2Spieler_dialog.setVisible(false);
		mySpieleDialog.spn_minute_dialog.setVisible(false);
		mySpieleDialog.cb_ergebnis.setEditable(true);
		
		
		// Contents
		mySpieleDialog.cb_1spieler_dialog.removeAllItems();
		// The placeholder must stay at index 0; saving subtracts 1 from the index because of it.
		String nullplayer = "keiner";
		mySpieleDialog.cb_1spieler_dialog.addItem(nullplayer);
		for (int i = 0; i < myteam.playerListe.size(); i++) {
			mySpieleDialog.cb_1spieler_dialog.addItem(myteam.playerListe.get(i).lastname);
		}
			
		// This order must match the case indices in ItemEventArtSelected.
		ArrayList artArray = new ArrayList();

		artArray.add("Tore");
		artArray.add("Rebounds");
		artArray.add("Steals");
		artArray.add("Fouls");
		
		mySpieleDialog.cb_art_dialog.removeAllItems();
		for (int i = 0; i < artArray.size(); i++) {
			mySpieleDialog.cb_art_dialog.addItem(artArray.get(i));
		}
		mySpieleDialog.KategorieInfo.removeAll();
		initEventList(mySpieleDialog.KategorieInfo);
		
		
		mySpieleDialog.currentGameEvent = new GameEvent();
		mySpieleDialog.cb_art_dialog.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				ItemEventArtSelected(e);

			}
		});
		mySpieleDialog.cb_art_dialog.setSelectedIndex(0);
	}
	

	private void ItemEventArtSelected(ItemEvent evt) {
		JComboBox selectedChoice = ((JComboBox) evt.getSource());
		// Both deselect and select events read the current index, so the icon ends at the new
		// choice. Index -1, e.g. after removeAllItems, leaves the icon unchanged.
		switch (selectedChoice.getSelectedIndex()) {
		case 0: // Tore
			// set Icon to Tor
			mySpieleDialog.lbl_eventSymbol.setIcon(new ImageIcon(getClass().getResource("/trainer/modules/coach/bball_klein.png")));
			break;
		case 1: // Rebounds
			mySpieleDialog.lbl_eventSymbol.setIcon(new ImageIcon(getClass().getResource("/trainer/modules/coach/Events/rebound.png")));
			break;
		case 2: // Steals
			mySpieleDialog.lbl_eventSymbol.setIcon(new ImageIcon(getClass().getResource("/trainer/modules/coach/Events/steal.png")));
			break;
		case 3: // Fouls
			mySpieleDialog.lbl_eventSymbol.setIcon(new ImageIcon(getClass().getResource("/trainer/modules/coach/Events/foul.png")));
			break;

		default:
			break;
		}

	}

	
	

}
