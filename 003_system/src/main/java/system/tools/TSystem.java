package system.tools;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class TSystem {

	/** wartet die angegebenen Millisekunden; eine Unterbrechung beendet das Warten */
	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Restoring the interrupt flag lets callers further up still see the interruption.
			Thread.currentThread().interrupt();
		}
	}

	/** Text in die System-Zwischenablage kopieren */
	public static void copyStringToClipboard(String s) {
		// In a headless environment the toolkit throws HeadlessException; it is not caught here.
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		// No owner is given, so nothing is notified when another program replaces the content.
		clipboard.setContents(new StringSelection(s), null);
	}

	/** @return Text aus der System-Zwischenablage oder null, wenn sie keinen Text enthält */
	public static String pasteStringFromClipboard() {
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		try {
			if (!clipboard.isDataFlavorAvailable(DataFlavor.stringFlavor)) {
				return null;
			}
			return (String) clipboard.getData(DataFlavor.stringFlavor);
		} catch (UnsupportedFlavorException | IOException | IllegalStateException e) {
			System.err.println(e);
			return null;
		}
	}

}
