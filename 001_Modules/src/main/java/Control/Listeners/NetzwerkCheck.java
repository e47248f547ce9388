package Control.Listeners;

import Control.DBAccess.DBAccess;
import Control.Main;

import Model.Module;

import Tools.TC.TCMsg;

/**
 * Prueft beim Start der Netzwerkversion, ob die Zahl der Arbeitsplaetze, die mit der
 * Datenbank verbunden sind, die lizenzierten Arbeitsplaetze (Module Netzwerk) nicht
 * uebersteigt. Ohne Netzwerkversion (eingebettete Einzelplatz-DB) gibt es nichts zu pruefen.
 */
public class NetzwerkCheck {

	/**
	 * @param ohneMeldung true: keine Meldung anzeigen
	 * @return false, wenn das Programm nicht weiter ausgefuehrt werden darf
	 */
	public static boolean check(boolean ohneMeldung) {
		if (!Main.isNetzwerkVersion())
			return true;

		// ohne Netzwerk-Lizenz ist ein Arbeitsplatz erlaubt
		int erlaubt = Math.max(1, Module.getAnzahlNetzwerkversion());
		int verbunden = getAnzahlArbeitsplaetze();

		if (verbunden > erlaubt) {
			if (!ohneMeldung) {
				TCMsg.error("Netzwerkversion",
						"Mit der Datenbank sind bereits " + (verbunden - 1) + " weitere Arbeitsplätze verbunden.\n"
						+ "Ihre Lizenz erlaubt bis zu " + erlaubt + " Arbeitsplätze.\n\n"
						+ "Bitte beenden Sie das Programm an einem anderen Arbeitsplatz.");
			}
			return false;
		}
		return true;
	}

	/**
	 * Zaehlt die verschiedenen Rechner, die mit der Datenbank verbunden sind (einschliesslich
	 * dieses Arbeitsplatzes). Kann die Zahl nicht ermittelt werden, zaehlt nur dieser Arbeitsplatz.
	 */
	private static int getAnzahlArbeitsplaetze() {
		// eigene Verbindung, damit bei einem Fehler kein altes Ergebnis gelesen wird
		DBAccess dba = Main.getDBAccess().copy();
		dba.execStatement("SELECT COUNT(DISTINCT MON$REMOTE_ADDRESS) AS ANZAHL FROM MON$ATTACHMENTS"
				+ " WHERE MON$REMOTE_ADDRESS IS NOT NULL", false);
		int anzahl = 0;
		if (dba.next())
			anzahl = dba.resInt("ANZAHL");
		dba.disconnect();
		return Math.max(1, anzahl);
	}
}
