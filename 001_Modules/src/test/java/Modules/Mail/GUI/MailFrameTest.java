/*
 * Exercises the mail module against a GreenMail server shared by all tests through the class rule,
 * with a test database set up once. Composing goes through BeanMailVerfassen and its private save
 * handler into the outbox, then MailSendeFunktionen.sendMail delivers the stored mail to the
 * server. Receiving runs the other way: messages are delivered straight into the server mailbox of
 * the account from BreederTestHilfe.mailKonto and fetched by MailEmpfangsFunktionen.mailAbrufen
 * into the inbox. Stored mails are found again by their subject.
 */
package Modules.Mail.GUI;

import static Modules.BreederTestHilfe.aufrufen;
import static Modules.BreederTestHilfe.feld;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Control.TestDb;
import Modules.BreederTestHilfe;
import Modules.Mail.Control.MailEmpfangsFunktionen;
import Modules.Mail.Control.MailSendeFunktionen;
import Modules.Mail.Model.Mail;
import Modules.Mail.Model.MailAdresse;
import Modules.Mail.Model.MailAnhang;
import Modules.Mail.Model.MailKonto;
import Modules.Mail.Model.MailingListe;
import Tools.TC.TCValidCheck;
import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.GreenMailUtil;
import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Properties;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * Mail verfassen, im Postausgang ablegen und an den Mailserver senden; Nachricht mit Anhang
 * per POP3 in den Posteingang abrufen.
 */
public class MailFrameTest {

	@ClassRule
	public static final GreenMailRule server = BreederTestHilfe.mailServer();

	@BeforeClass
	public static void db() throws Exception {
		TestDb.init();
	}

	@Test
	public void verfassenAblegenUndSenden() throws Exception {
		BeanMailVerfassen v = new BeanMailVerfassen();
		MailKonto konto = BreederTestHilfe.mailKonto(server);
		// Signatur aus den Konto-Einstellungen: wird ungeaendert an den HTML-Text angehaengt
		konto.signatur = "Mit freundlichen Grüßen\nHof Sonnental";
		konto.save();
		// Selects the saved account as sender; its name and address later appear in the From
		// header of the delivered message.
		BreederTestHilfe.absenderWaehlen(feld(v, "c_mailkonten"), konto);
		v.neueMail();
		v.setMailText("B4 Wurfankuendigung", "Die Welpen sind da");
		v.addMailAdresse(new MailAdresse("Anna Kunde", "anna@kunde.example"));
		// The save handler is private and is called by reflection with a null event, taking the
		// same path as the Save button and leaving the mail in the outbox.
		Method save = BeanMailVerfassen.class.getDeclaredMethod("b_saveActionPerformed", java.awt.event.ActionEvent.class);
		save.setAccessible(true);
		save.invoke(v, (Object) null);

		Mail mail = null;
		// Finds the stored mail by subject; if several match, the last one wins.
		for (Mail m : Mail.loadByTyp(Mail.TYP_POSTAUSGANG))
			if ("B4 Wurfankuendigung".equals(m.betreff))
				mail = m;
		// getAdressenString formats each recipient as 'Name [address]'.
		assertEquals("Anna Kunde [anna@kunde.example]", MailingListe.loadMailingListeById(mail.id_ML_TO).getAdressenString(5));

		// wie "Senden" im Postausgang
		TCValidCheck v2 = MailSendeFunktionen.sendMail(Mail.loadById(mail.id));
		assertFalse(v2.getErrorString(), v2.isInvalid());
		// Sending changes the stored type from outbox to sent.
		assertEquals(Mail.TYP_GESENDET, Mail.loadById(mail.id).typ);
		MimeMessage[] angekommen = server.getReceivedMessages();
		assertEquals(1, angekommen.length);
		assertEquals("Hof Sonnental <zucht@hof.example>", angekommen[0].getFrom()[0].toString());
		assertEquals("Anna Kunde <anna@kunde.example>", angekommen[0].getRecipients(Message.RecipientType.TO)[0].toString());
		assertEquals("B4 Wurfankuendigung", angekommen[0].getSubject());
		assertTrue(GreenMailUtil.getBody(angekommen[0]).contains("Die Welpen sind da"));
		// HTML ohne Anhang; wie ein Mailprogramm nach dem angegebenen Zeichensatz gelesen
		assertTrue(angekommen[0].getContentType(), angekommen[0].isMimeType("text/html"));
		String text = (String) angekommen[0].getContent();
		// The line break in the signature arrives as <br>, and the umlauts compare equal only if
		// the declared charset matches the bytes sent.
		assertTrue(text, text.contains("Mit freundlichen Grüßen<br>Hof Sonnental"));
	}

	@Test
	public void empfaengerlisteErgaenztEntwurf() throws Exception {
		BeanMailVerfassen v = new BeanMailVerfassen();
		v.neueMail();
		v.addMailAdresse(new MailAdresse("Anna Kunde", "anna@kunde.example"));
		MailingListe liste = new MailingListe();
		liste.addAdresse(new MailAdresse("Bernd", "bernd@zucht.example"));
		// wie "Empfaengerliste" im Verfassen: die gewaehlte Liste kommt zu den Empfaengern hinzu
		MailingListe an = aufrufen(v, "getSelectedMailingListe");
		// The draft's recipient list already holds Anna from addMailAdresse, so adding Bernd's
		// list gives two entries.
		an.addAdresse(liste);
		assertEquals(2, an.size());
	}

	@Test
	public void nachrichtMitAnhangAbrufen() throws Exception {
		MimeMessage msg = new MimeMessage(Session.getInstance(new Properties()));
		msg.setFrom(new InternetAddress("vorstand@verein.example", "Vereinsvorstand"));
		msg.setRecipients(Message.RecipientType.TO, "zucht@hof.example");
		msg.setSubject("B4 Deckanfrage");
		MimeMultipart mp = new MimeMultipart();
		MimeBodyPart text = new MimeBodyPart();
		text.setText("Ist der Rüde frei?", "UTF-8");
		mp.addBodyPart(text);
		MimeBodyPart anhang = new MimeBodyPart();
		// An eight-byte attachment; its size is checked again after the fetched copy is saved to
		// disk.
		anhang.setContent(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 }, "application/octet-stream");
		anhang.setFileName("stammbaum.bin");
		mp.addBodyPart(anhang);
		msg.setContent(mp);
		msg.saveChanges();
		MailKonto konto = BreederTestHilfe.mailKonto(server);
		// Delivered directly into the mailbox of the server user 'zucht', so the message is
		// waiting there when the account is fetched.
		server.getUserManager().getUser("zucht").deliver(msg);

		// wie "Abrufen" im Posteingang, fuer dieses Konto
		ArrayList<MailKonto> konten = new ArrayList<MailKonto>();
		konten.add(konto);
		MailEmpfangsFunktionen.mailAbrufen(konten);
		// The collected error text serves as the assertion message, so a failed fetch shows its
		// cause.
		assertFalse(MailEmpfangsFunktionen.getFehler(false), MailEmpfangsFunktionen.hasFehler());
		// nicht auf dem Server belassen: dort geloescht
		assertEquals(0, server.getReceivedMessagesForDomain("hof.example").length);

		Mail mail = null;
		for (Mail x : Mail.loadByTyp(Mail.TYP_POSTEINGANG))
			if ("B4 Deckanfrage".equals(x.betreff))
				mail = x;
		// The inbox mail keeps the account id, the sender as 'Name <address>', the plain body, one
		// To recipient and the single attachment; with a text/plain body it is not marked as HTML.
		assertEquals(konto.id, mail.idMailKonto);
		assertEquals("Vereinsvorstand <vorstand@verein.example>", mail.absender);
		assertEquals("Ist der Rüde frei?", mail.nachricht);
		assertEquals(1, MailingListe.loadMailingListeById(mail.id_ML_TO).size());
		ArrayList<MailAnhang> anhaenge = mail.loadAnhaenge();
		assertEquals(1, anhaenge.size());
		assertEquals("stammbaum.bin", anhaenge.get(0).name);
		assertEquals(8, anhaenge.get(0).saveToDisk().length());
		assertFalse(mail.isHTML());
	}

	@Test
	public void abgeschnittenerAnhangWirdGemeldet() throws Exception {
		// Anhang mitten im Base64-Text abgeschnitten: die Daten lassen sich nicht vollstaendig lesen
		String roh = "From: vorstand@verein.example\r\nTo: zucht@hof.example\r\nSubject: B4 Ahnentafel\r\n"
				+ "MIME-Version: 1.0\r\nContent-Type: multipart/mixed; boundary=\"grenze\"\r\n\r\n"
				+ "--grenze\r\nContent-Type: text/plain\r\n\r\nAhnentafel anbei\r\n"
				+ "--grenze\r\nContent-Type: application/octet-stream\r\nContent-Transfer-Encoding: base64\r\n"
				+ "Content-Disposition: attachment; filename=\"ahnentafel.bin\"\r\n\r\nAQIDBAUGBw\r\n--grenze--\r\n";
		// Built from the raw text, so the truncated base64 part is kept exactly as written.
		MimeMessage msg = new MimeMessage(Session.getInstance(new Properties()), new ByteArrayInputStream(roh.getBytes("US-ASCII")));
		MailKonto konto = BreederTestHilfe.mailKonto(server);
		server.getUserManager().getUser("zucht").deliver(msg);
		MailEmpfangsFunktionen.getFehler(true);

		ArrayList<MailKonto> konten = new ArrayList<MailKonto>();
		konten.add(konto);
		MailEmpfangsFunktionen.mailAbrufen(konten);
		// mailAbrufen returns normally; the failure is recorded and its message starts with
		// 'Fehler beim Mail auswerten'.
		assertTrue(MailEmpfangsFunktionen.hasFehler());
		assertTrue(MailEmpfangsFunktionen.getFehler(true).startsWith("Fehler beim Mail auswerten"));
	}
}
