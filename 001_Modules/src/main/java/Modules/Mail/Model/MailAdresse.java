package Modules.Mail.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBQueryConstructor;
import Control.Main;

import Modules.Kontakte.Control.KontaktFunktionen;
import Modules.Kontakte.Model.Kontakt;

import Tools.JavaExtensions.Message;

import java.awt.Component;
import java.util.ArrayList;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

import system.tools.TString;

public class MailAdresse {
	public int id;
	public int id_mailingliste;
	public String name;
	public String adresse;
	
	/**
	 * Konstruktor. Wenn der Name null und die Adresse nicht null ist, wird 
	 * versucht, aus der Adresse den Namen zu lesen. Format muss sein: Name <Adresse>
	 * @param name
	 * @param adresse
	 */
	public MailAdresse(String name, String adresse) {
		if (name == null && adresse != null) {
			int posAnfang = adresse.indexOf("<");
			int posEnde = adresse.indexOf(">");
			if (posAnfang>0 && posEnde>0 && posAnfang < posEnde) {
				name = adresse.substring(0, posAnfang).trim();
				adresse = adresse.substring(posAnfang + 1, posEnde).trim();
			}
		}
		this.name = name;
		this.adresse = adresse;
	}

	/**
	 * Läde die Adressen zu den Kontakt-Objekten und erzeugt
	 * für jeden Kontakt eine MailAdresse.
	 * @param idKontaktList ArrayList mit Kontakt-Ids, wenn null, werden alle
	 * 	Mailadressen aus den Kontakten benutzt.
	 * @return
	 */
	public static ArrayList<MailAdresse> loadMailAdressenByKontaktId(ArrayList<Integer> idKontaktList){
		ArrayList<Kontakt> kontakte = null;
		if (idKontaktList == null) {
			kontakte = KontaktFunktionen.loadAlleKontakte();
		} else {
			kontakte = KontaktFunktionen.loadByIdList(idKontaktList);
		}
		
		ArrayList<MailAdresse> maList = new ArrayList<MailAdresse>();
		// Contacts without a mail address are skipped.
		for (Kontakt k : kontakte) {
			String mailAdr = k.getMailAdresse();
			if (mailAdr == null) continue;
			MailAdresse ma = new MailAdresse(k.getVollenName(), mailAdr);
			maList.add(ma);
		}
		return maList;
	}
	
	/**
	 * Löscht die MailAdresse anhand der Id
	 * @param id
	 */
	public static void deleteById(int id) {
		DBAccess dbAccess = Main.getDBDataAccess();
		// id is an int, so only digits enter the SQL.
		dbAccess.execSql("DELETE FROM ML_ADRESSEN WHERE id=" + id);
	}
	
	/**
	 * Lädt alle Mailingliste-Adressen anhand der id_mailingliste die übergeben wurde
	 * @param idMl
	 * @return
	 */
	public static ArrayList<MailAdresse> loadMailAdressenByIdMailingListe(int idMl){
		// The result is sorted by address, ascending.
		return loadMailadressenByQuery("SELECT * FROM ML_ADRESSEN WHERE id_mailingliste=" + idMl + " ORDER BY adresse ASC");
	}
	
	/**
	 * Überprüft, ob die Adresse gültig ist.
	 * @param parent übergeordnete Komponente für die Fehlermeldung
	 * @return true, wenn die Adresse gültig ist, false sonst
	 */
	public boolean checkMailAdresse(Component parent) {
		return checkMailAdresse(parent, adresse);
	}
	
	/**
	 * Überprüft, ob der übergebene Adressrohling gültig ist.
	 * @param mail
	 * @return true, wenn die Adresse gültig ist, false sonst
	 */
	public static boolean checkMailAdresse(Component parent, String mail) {
		boolean check = checkMailAdresse(mail);
		if (!check)
			Message.error(parent, "Mail-Adresse ungültig:\n" + mail);
		return check;
	}

	
	/**
	 * Speichert das Objekt.
	 */
	public void save() {
		DBAccess dbAccess = Main.getDBDataAccess();		
		DBQueryConstructor q = new DBQueryConstructor();
		q.prepareQuery("ML_ADRESSEN", id);
		q.addValue("id_mailingliste", id_mailingliste);
		q.addValue("name", name);
		q.addValue("adresse", adresse);
		q.endQuery();
		dbAccess.execSql(q);
		id = q.getId();
	}
	
	/**
	 * Ausführen der Abfrage und Erzeugen der Liste.
	 * @param query Abfrage
	 */
	private static ArrayList<MailAdresse> loadMailadressenByQuery(String query){
		if (query == null) return null;
		DBAccess dbAccess = Main.getDBDataAccess();
		dbAccess.execSql(query);
		ArrayList<MailAdresse> results = new ArrayList<MailAdresse>();
		while (dbAccess.next()){
			// Passing nulls skips the name parsing in the constructor; the fields are then set
			// from the row.
			MailAdresse m = new MailAdresse(null,null);
			m.id = dbAccess.resInt("id");
			m.id_mailingliste = dbAccess.resInt("id_mailingliste");
			m.adresse = dbAccess.resString("adresse");
			m.name = dbAccess.resString("name");
			results.add(m);
		}
		return results;
	}
	
	/**
	 * Überprüft, ob der übergebene Adressrohling gültig ist.
	 * @param mail
	 * @return true, wenn die Adresse gültig ist, false sonst
	 */
	public static boolean checkMailAdresse(String mail) {
		// Null geht nicht
		if (TString.isEmpty(mail)) return false;
		// Leerzeichen gehen auch nicht
		if (mail.contains(" ")) return false;
		
		// Grundlegende Überprüfung durch InternetAddress
		try {
			// Strict parsing plus validate rejects malformed syntax. Addresses such as "a@b" can
			// still pass here, which is why the checks below follow.
			InternetAddress ia = new InternetAddress(mail,true);
			ia.validate();
		} catch (AddressException e) {
			// Fehlerhafte Adresse
			return false;
		}
		
		// Die Adresste ist soweit in Ordnung.
		// Bisschen mehr rumprüfen
		// Anfang / Ende
		String[] teile = mail.split("@");
		// Exactly one "@" is required: "a@b@c" fails. split drops trailing empty parts, so "a@"
		// gives length 1 and also fails.
		if (teile.length != 2) return false;
		String name = teile[0];
		String domain = teile[1];
		
		// auf Sonderzeichen am Anfang / Ende prüfen
		if (!MailAdresse.checkMailNamensTeile(name)) return false;
		if (!MailAdresse.checkMailNamensTeile(domain)) return false;
		
		int pkt = domain.lastIndexOf(".");
		// da muss was sein
		if (pkt == -1) return false;
		// ganz am Ende nicht
		if (pkt >= domain.length() - 1) return false;
		return true;
	}
	
	/**
	 * Überprüft, ob der Namensteil im Adressrohling (@-Zeichen gesplittet) in Ordnung ist.
	 * @param s
	 * @return
	 */
	private static boolean checkMailNamensTeile(String s) {
		// Each character is checked only at the start and end of s, not inside it.
		if (!MailAdresse.checkMailZeichen(s, ".")) return false;
		if (!MailAdresse.checkMailZeichen(s, "+")) return false;
		if (!MailAdresse.checkMailZeichen(s, "-")) return false;
		if (!MailAdresse.checkMailZeichen(s, ",")) return false;
		if (!MailAdresse.checkMailZeichen(s, ";")) return false;
		if (!MailAdresse.checkMailZeichen(s, "#")) return false;
		if (!MailAdresse.checkMailZeichen(s, "*")) return false;
		return true;
	}
	
	/**
	 * Überprüft, ob s ein Zeichen z am Anfang oder ENde hat.
	 * @param s String mit Prüfstring
	 * @param z Zeichen am Anfang / Ende?
	 * @return true, wenn Zeichen nicht am Anfang oder Ende
	 */
	private static boolean checkMailZeichen(String s, String z) {
		if (s.startsWith(z)) return false;
		if (s.endsWith(z)) return false;
		return true;
	}

	/**
	 * Erstellt einen String mit Mailadressen für den Anzeigedialog aus den Nachrichtenlisten.
	 * @return String
	 */
	public String toStringForHtml() {
		// Square brackets are used for display. toString uses the quoted name and angle-bracket
		// form instead.
		if (name == null || name.isEmpty()) return adresse;
		return name + " [" + adresse + "]";
	}
	
	@Override
	public String toString() {
		if (name == null || name.isEmpty()) return adresse;
		return "\"" + name + "\" " + "<" + adresse + ">";
	}
}
