/*
 * Fetches mail from POP3 accounts and stores each new message as a Mail record, with its
 * recipients in a MailingListe and any stream parts saved as MailAnhang attachments. The network
 * work runs in a SwingWorker started through a ProgressBarDialog, so problems are collected in a
 * static error list that callers read later through hasFehler and getFehler. A message counts as
 * new when its POP3 UID has no row in the ML_UID table. The UID is recorded only when the account
 * keeps mail on the server; otherwise the message is flagged deleted and removed when the inbox is
 * closed with expunge.
 */
package Modules.Mail.Control;

import Control.DBAccess.DBAccess;
import Control.Main;

import Modules.Mail.Model.Mail;
import Modules.Mail.Model.MailAnhang;
import Modules.Mail.Model.MailKonto;
import Modules.Mail.Model.MailingListe;

import Tools.Dialoge.ProgressBarDialog;
import Tools.TC.TCDatabase;

import com.sun.mail.pop3.POP3Folder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;

import javax.mail.Address;
import javax.mail.BodyPart;
import javax.mail.FetchProfile;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.UIDFolder;
import javax.mail.internet.InternetAddress;
import javax.swing.SwingWorker;

/**
 * Funktionen zum Empfangen und Verarbeiten von Mails
 */
public class MailEmpfangsFunktionen {

	/**
	 * Shared by every account and every fetch; entries stay until getFehler is called with leeren
	 * set to true.
	 */
	private static ArrayList<String> fehlerSpeicher = new ArrayList<>();
	private static final String DB_UID = "ML_UID";

	/**
	 * Fehlermeldung hinzufügen für Abruf vom Server<br>
	 * nötig, da dieser in einem SwingWorker ausgeführt wird
	 * @param fehler
	 */
	public static void addFehler(String fehler) {
		fehlerSpeicher.add(fehler);
	}

	/**
	 * es liegen Mailempfangs-Fehler vor
	 */
	public static boolean hasFehler() {
		// True as soon as at least one error is stored, whichever account it came from.
		if (fehlerSpeicher.size() > 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * @result Gibt alle empfangens-Fehler zurück (mit \n getrennt)
	 */
	public static String getFehler(boolean leeren) {
		String msg = new String();
		for (String s : fehlerSpeicher) {
			// Each entry ends with a newline, so errors "a" and "b" give "a\nb\n", and an empty
			// store gives an empty string.
			msg += s + "\n";
		}
		// Clearing happens after the text is built, so the returned string still holds the removed
		// entries.
		if (leeren) fehlerSpeicher.clear();
		return msg;
	}
	
	/**
	 * alle Mails verfügbarer Mailkonten abrufen
	 */
	public static void mailAbrufen() {
		MailEmpfangsFunktionen.mailAbrufen(MailKonto.loadVerfuegbareMailKonten());
	}
	
	/**
	 * Mails für List von Mailkonten abrufen
	 * @param konten
	 */
	public static void mailAbrufen(ArrayList<MailKonto> konten) {
		// A null or empty list records a single error and fetches nothing.
		if (konten == null || konten.isEmpty()) {
			addFehler("Keine Mail-Konten gefunden.");
			return;
		}
		for (MailKonto k : konten) {
			mailAbrufen(k);
		}
	}

	/**
	 * Mails für angegebenes Mailkonto k abrufen
	 */
	public static void mailAbrufen(MailKonto k) {

		if (k == null) {
			return;
		}

		// All three checks run before returning, so every missing setting of the account is
		// reported at once.
		boolean cancel = false;

		if (k.serverPop3 == null || k.serverPop3.isEmpty()) {
			addFehler("Kein POP3-Server angegeben für Mailkonto " + k.toString());
			cancel = true;
		}
		if (k.benutzernamePop3 == null || k.benutzernamePop3.isEmpty()) {
			addFehler("Kein Pop3-Benutzername angegeben für Mailkonto " + k.toString());
			cancel = true;
		}
		if (k.passwortPop3 == null || k.passwortPop3.isEmpty()) {
			addFehler("Kein Pop3-Passwort angegeben für Mailkonto " + k.toString());
			cancel = true;
		}

		if (cancel) {
			return;
		}

		Properties props = new Properties();
		if (k.ignoreCert()) {
			// With ignoreCert the SSL layer accepts the certificate of any host for POP3.
			props.setProperty("mail.protocol.ssl.trust", "*");
			props.setProperty("mail.pop3.ssl.trust", "*");
		}
		Session session = Session.getInstance(props);
		session.setDebug(!Main.isRelease());
		
		ProgressBarDialog progress = new ProgressBarDialog();
		
		SwingWorker sw = new SwingWorker() {
			protected Object doInBackground() throws Exception {
					
				try {
					// The bar is toggled here and again once the message count is known, so the
					// indeterminate phase covers only connecting and opening the inbox.
					progress.toggleEndlos();
					progress.setText("Verbindung aufbauen zu " + k.serverPop3 + " ...");
					
					String prot = "pop3";
					if (k.isSSLEnabledPOP3()) {
						prot = "pop3s";
					}
	
					Store store = session.getStore(prot);
					store.connect(k.serverPop3, k.portPop3, k.benutzernamePop3, k.passwortPop3);
					progress.setText("Prüfen auf neue Nachrichten");
					POP3Folder inbox = (POP3Folder)store.getFolder("INBOX");
	
					// READ_WRITE is needed so the DELETED flag set below can be stored and
					// expunged on close.
					inbox.open(Folder.READ_WRITE);
					int count = inbox.getMessageCount();
	
					progress.toggleEndlos();
					progress.setMax(count);
					progress.setText("Nachrichten abrufen");
					FetchProfile profile = new FetchProfile();
					// Prefetching UIDs for all messages in one request lets getUID in the loop
					// answer without a server round trip per message.
					profile.add(UIDFolder.FetchProfileItem.UID);
					Message messages[] = inbox.getMessages();
					inbox.fetch(messages, profile);
	
					int newMsg = 0;
					for (int i = 0; i < count; i++) {
						String uid = inbox.getUID(messages[i]);
						if (isNewUID(uid)) {
							// Progress advances only for new messages, so the bar may stop short
							// of count when older messages are skipped.
							progress.inc();
							// POP3 message numbers start at 1, so getMessage(i+1) is the same
							// message as messages[i].
							Message m = inbox.getMessage(i+1);
							try {
								messageVerarbeiten(k, m);
							} catch (Exception e) {
								System.err.println("Exception beim Message verarbeiten:\n" + e);
								// A failed message is neither counted, recorded nor deleted, so
								// the next fetch tries it again.
								continue;
							}
							newMsg ++;
							progress.setText("Nachrichten abrufen (" + newMsg + " empfangen)");
							
							// Markieren, dass diese UID abgerufen wurde
							if (k.aufServerBelassen) {
								addUID(uid);
							} else {
								// Löschen auf dem Server
								m.setFlag(Flags.Flag.DELETED, true);
							}
							
						}
					}
					
					// Passing true expunges the messages flagged DELETED; if an exception occurs
					// before this line, they stay on the server.
					inbox.close(true);
					store.close();
					return null;
				} catch (MessagingException mex) {
					StringBuilder b = new StringBuilder("Fehler beim Mail Abrufen von\n" + k.toString() + "\n\nProblem:");
					
					String err = mex.toString();
					System.err.println(err);
					
					// Timeouts get extra hints for the user; every other error shows only the
					// exception text.
					if (err.contains("Connection timed out")) {
						b.append("\n\nServer antwortet nicht" + "\n\n");
						b.append("Mögliche Ursachen:" + "\n");
						b.append("- keine Internetverbindung" + "\n");
						b.append("- POP3-Server oder Port falsch");
					}
					
					b.append("\n\ngenaue Fehlermeldung:\n");
					b.append(mex.toString());
					MailEmpfangsFunktionen.addFehler(b.toString());
					// Marks the worker as cancelled after the error has been stored.
					cancel(true);
				}
				
				return null;
			}
		};
		progress.setSwingWorker(sw);
		progress.start();
	}
	

	/**
	 * Verarbeitung für einzelne Nachrichten beim Mailabruf
	 */
	private static void messageVerarbeiten(MailKonto k, Message m) throws MessagingException {
		
		Mail mail = new Mail(1);
		mail.idMailKonto = k.id;
		
		mail.setDatum(m.getSentDate());

		mail.betreff = m.getSubject();
		
		Address[] from = m.getFrom();
		// Only the first sender address is kept.
		if (from != null && from.length > 0) {
			InternetAddress abs = (InternetAddress)from[0];
			mail.absender = abs.toUnicodeString();
		}
		
		Address[] empfaenger = m.getAllRecipients();
		// TO, CC and BCC recipients are merged into one saved list that is linked as id_ML_TO.
		if (empfaenger != null) {
			MailingListe ml = new MailingListe();
			for (Address adr : empfaenger) {
				InternetAddress empf = (InternetAddress)adr;
				ml.addAdresse(empf.toUnicodeString());
			}
			ml.save();
			mail.id_ML_TO = ml.id;
		}
		
		// Message-Content holen und verarbeiten
		try {
			Object messageObject = m.getContent();
			contentVerarbeiten(mail, messageObject);
		} catch (IOException e) {
			// An unreadable body is reported, but the mail is still saved below without it.
			addFehler("Fehler beim Mail auswerten\n" + e.getMessage());
		}
		
		// alles bei Mail speichern
		mail.save();
	}


	/**
	 * Nachricht(sinhalt) verarbeiten
	 */
	private static void contentVerarbeiten(Mail m, Object messageObject) throws MessagingException, IOException {
		// Content of any other type is ignored.
		if (messageObject instanceof String) {
			// Text
			contentVerarbeitenText(m, messageObject);
		} else if (messageObject instanceof Multipart) {
			contentVerarbeitenMultipart(m, messageObject);
		} else if (messageObject instanceof InputStream) {
			contentVerarbeitenInputStream(m, messageObject, null, 0);
		}
	}

	/**
	 * wird bei Mail als Text gerufen, verarbeitet diesen in Mailobjekt
	 */
	private static void contentVerarbeitenText(Mail m, Object messageObject) throws MessagingException, IOException {
		String s = (String)messageObject;
		if (m.nachricht == null) {
			m.nachricht = new String();
		}
		String nachricht = m.nachricht;
		// Text is appended, so several text parts, for example a plain and an HTML alternative,
		// end up concatenated in part order.
		m.nachricht = nachricht + s;
	}

	/**
	 * Nachricht besteht aus verschiedenen Komponenten
	 * also extra verarbeiten
	 */
	private static void contentVerarbeitenMultipart(Mail m, Object messageObject) throws MessagingException, IOException {
		Multipart multiPart = (Multipart)messageObject;
		int anzahlParts = multiPart.getCount();
		for (int i=0; i < anzahlParts; i++) {
			BodyPart bodyPart = multiPart.getBodyPart(i);
			Object multiPartObject = bodyPart.getContent();
			if (multiPartObject instanceof String) {
				contentVerarbeitenText(m, multiPartObject);
			} else if (multiPartObject instanceof Multipart) {
				// Nested multiparts are walked recursively with the same rules.
				contentVerarbeitenMultipart(m, multiPartObject);
			} else if (multiPartObject instanceof InputStream) {
				contentVerarbeitenInputStream(m, multiPartObject, bodyPart.getFileName(), bodyPart.getSize());
			}
		}
	}

	/**
	 * wird bei Mail als InpuStream gerufen, verarbeitet diesen in MailAnhang-Objekt
	 */
	private static void contentVerarbeitenInputStream(Mail m, Object messageObject, String fileName, int size) throws MessagingException, IOException {
		InputStream is = (InputStream)messageObject;
		// An attachment needs the mail id, so the mail is saved first if it has none yet;
		// messageVerarbeiten saves it again at the end with the full content.
		if (m.id <= 0) {
			m.save();
		}
		MailAnhang a = new MailAnhang();
		a.id_mail = m.id;
		a.saveInputStream(is, fileName, size);
		// The stream is closed here after MailAnhang has stored it.
		is.close();
	}
	
	/**
	 * UID in DB abspeichern,<br>
	 * damit nicht nochmal abgerufen wird
	 */
	private static void addUID(String uid) {
		DBAccess dba = Main.getDBAccess();
		dba.exec("INSERT INTO " + DB_UID + " (UID) VALUES('" + TCDatabase.escape(uid) + "')");
	}
	
	/**
	 * prüft, ob UID neu ist
	 * (nur dann soll Nachricht abgeholt werden, in anderen Zweigen
	 * wurde sie schon abgerufen->Abbruch)
	 */
	private static boolean isNewUID(String uid) {
		DBAccess dba = Main.getDBAccess();
		// Any matching row means the message was already fetched.
		dba.exec("SELECT * FROM " + DB_UID + " WHERE UID='" + TCDatabase.escape(uid) + "'");
		if (dba.next()) {
			return false;
		}
		return true;
	}
}
