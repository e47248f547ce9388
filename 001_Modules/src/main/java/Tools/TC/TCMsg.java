/*
 * Shows modal Swing dialogs with German captions over the MFrame instance: error and info
 * messages, yes/no questions, text input, a typed 'ok' confirmation and a deprecated choice among
 * newline-separated options. A null message skips the dialog, and the methods that return
 * something then give false or null.
 */
package Tools.TC;

import Desktop.MFrame;

import java.awt.Component;

import javax.swing.JOptionPane;

public class TCMsg {


	private static Component getParent(){
		return MFrame.getInstance();
	}

	@Deprecated
	public static int optionString(String titel, String text, String optionsString, int defaultOptionIndex, boolean abbrechen) {
		String[] options = optionsString.split("\n");
		Object defaultOption = null;
		// An index past the last option falls back to the first one.
		if (defaultOptionIndex >= options.length)defaultOptionIndex = 0;
		defaultOption = options[defaultOptionIndex];
		return optionIntern(titel, text, options, defaultOption, abbrechen, false);
	}

	@Deprecated
	private static int optionIntern(String titel, String text, Object[] options, Object defaultOption, boolean abbrechen, boolean repeat) {
		// The cancel button is appended only on the first call; the recursive calls after a window
		// close receive the already extended array with repeat set.
		if (abbrechen && !repeat) {
			int size = options.length;
			Object[] newOpt = new Object[size+1];
			System.arraycopy(options, 0, newOpt, 0, size);
			newOpt[size] = "Abbrechen";
			options = newOpt;
		}
		
		int n = JOptionPane.showOptionDialog(getParent(), text, titel, JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, defaultOption);
			// Closing the window is not taken as an answer, so the same dialog is shown again
			// until a button is pressed; the appended cancel button, being the last entry, maps to
			// -1.
			if (n == JOptionPane.CLOSED_OPTION) { // schliessen-Knopf
				return optionIntern(titel, text, options, defaultOption, abbrechen, true);
			} else if (abbrechen && n == options.length - 1) { // Abbrechen
				return -1;
			} else {
				return n;
			}
	}

	public static void error(String titel, String msg) {
		if (msg == null)return;
		if (titel == null)titel = "Fehler"; 
		JOptionPane.showMessageDialog(getParent(), msg, titel, JOptionPane.ERROR_MESSAGE);
	}

	public static void info(String titel, String msg) {
		if (msg == null)return;
		if (titel == null)titel = "Information";
		JOptionPane.showMessageDialog(getParent(), msg, titel, JOptionPane.INFORMATION_MESSAGE);
	}

	public static boolean yesNo(String titel, String msg) {
		if (msg == null)return false;
		if (titel == null)titel = "Bestätigung";
		String[] ops = {"Ja", "Nein"};
		int x = JOptionPane.showOptionDialog(getParent(), msg, titel, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, ops, "Ja");
			// Only "Ja" at index 0 gives true, so both "Nein" and closing the window give false.
			if (x == 0)return true;
			else return false;
	}

	public static String input(String titel, String msg, String init) {
		if (msg == null)return null;
		if (titel == null)titel = "Eingabe";
		return JOptionPane.showInputDialog(getParent(), msg, init);
	}

	public static boolean yesNoConfirm(String titel, String msg) {
		if (msg == null)return false;
		if (titel == null)titel = "Bestätigung";
		StringBuilder b = new StringBuilder(msg);
		b.append("\n\nDiese Aktion kann weitreichende Auswirkungen auf Ihren Datenbestand haben.\nZur Bestätiggung, dass Sie dies zur Kenntnis genommen haben, geben Sie bitte im folgenden\nEingabefeld 'ok' ein.");
		String ret = null;
		// Asks again until the trimmed input equals "ok" ignoring case; cancelling or closing
		// yields null, which ends the loop and returns false.
		do{
			ret = JOptionPane.showInputDialog(getParent(), b.toString(), titel, JOptionPane.WARNING_MESSAGE);
		}while(ret != null && !ret.trim().equalsIgnoreCase("ok"));
		if (ret == null)return false;
		else return true;
	}

}
