package Modules.Mail.GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Control.Main;
import Control.TestDb;
import Modules.Mail.Control.MailEmpfangsFunktionen;
import Modules.Mail.Control.MailSendeFunktionen;
import Modules.Mail.Model.Mail;
import Modules.Mail.Model.MailAdresse;
import Modules.Mail.Model.MailAnhang;
import Modules.Mail.Model.MailKonto;
import Modules.Mail.Model.MailingListe;
import Tools.TC.TCValidCheck;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Properties;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * B4: Mail verfassen und im Postausgang ablegen, Versand und Abruf bis zur (hier unerreichbaren)
 * Server-Verbindung, Verarbeitung einer empfangenen Nachricht.
 */
public class MailFrameTest {

	private static MailKonto konto;

	@BeforeClass
	public static void kontoAnlegen() throws Exception {
		TestDb.init();
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		konto = new MailKonto();
		konto.userId = Main.getUserId();
		konto.adresse = "zucht@hof.example";
		konto.kontoBezeichnung = "Hof";
		konto.abenderName = "Hof Sonnental";
		konto.serverSmtp = konto.serverPop3 = "127.0.0.1";
		// freie Ports ohne Server; SMTP-Port ueber 25, aber weder 465 noch 587
		konto.portSmtp = port;
		konto.portPop3 = port;
		konto.benutzernameSmtp = konto.benutzernamePop3 = "zucht";
		konto.passwortSmtp = konto.passwortPop3 = "geheim";
		konto.save();
	}

	@Test
	public void verfassenAblegenUndVersandOhneServer() throws Exception {
		BeanMailVerfassen v = new BeanMailVerfassen();
		v.updateMailKonten();
		v.neueMail();
		v.setMailText("B4 Wurfankuendigung", "Die Welpen sind da");
		v.addMailAdresse(new MailAdresse("Anna Kunde", "anna@kunde.example"));
		Method save = BeanMailVerfassen.class.getDeclaredMethod("b_saveActionPerformed", java.awt.event.ActionEvent.class);
		save.setAccessible(true);
		save.invoke(v, (Object) null);

		Mail mail = null;
		for (Mail m : Mail.loadByTyp(Mail.TYP_POSTAUSGANG))
			if ("B4 Wurfankuendigung".equals(m.betreff))
				mail = m;
		assertEquals(konto.id, mail.idMailKonto);
		assertTrue(mail.nachricht.contains("Die Welpen sind da"));
		assertEquals("Anna Kunde [anna@kunde.example]", MailingListe.loadMailingListeById(mail.id_ML_TO).getAdressenString(5));

		TCValidCheck v2 = MailSendeFunktionen.sendMail(mail);
		assertTrue(v2.isInvalid());
		assertTrue(v2.getErrorString(), v2.getErrorString().contains("Connection refused"));
		assertEquals(Mail.TYP_POSTAUSGANG, Mail.loadById(mail.id).typ);

		ArrayList<MailKonto> konten = new ArrayList<MailKonto>();
		konten.add(konto);
		MailEmpfangsFunktionen.mailAbrufen(konten);
		assertTrue(MailEmpfangsFunktionen.hasFehler());
		assertTrue(MailEmpfangsFunktionen.getFehler(true).contains("Connection refused"));
	}

	@Test
	public void empfangeneNachrichtMitAnhangWirdGespeichert() throws Exception {
		Session s = Session.getInstance(new Properties());
		MimeMessage msg = new MimeMessage(s);
		msg.setFrom(new InternetAddress("vorstand@verein.example", "Vereinsvorstand"));
		msg.setRecipients(Message.RecipientType.TO, "zucht@hof.example");
		msg.setSubject("B4 Deckanfrage");
		MimeMultipart mp = new MimeMultipart();
		MimeBodyPart text = new MimeBodyPart();
		text.setText("Ist der Rüde frei?", "UTF-8");
		mp.addBodyPart(text);
		MimeBodyPart anhang = new MimeBodyPart();
		anhang.setContent(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 }, "application/octet-stream");
		anhang.setFileName("stammbaum.bin");
		mp.addBodyPart(anhang);
		msg.setContent(mp);
		msg.saveChanges();
		ByteArrayOutputStream roh = new ByteArrayOutputStream();
		msg.writeTo(roh);

		Method m = MailEmpfangsFunktionen.class.getDeclaredMethod("messageVerarbeiten", MailKonto.class, Message.class);
		m.setAccessible(true);
		m.invoke(null, konto, new MimeMessage(s, new ByteArrayInputStream(roh.toByteArray())));

		Mail mail = null;
		for (Mail x : Mail.loadByTyp(Mail.TYP_POSTEINGANG))
			if ("B4 Deckanfrage".equals(x.betreff))
				mail = x;
		assertEquals("Vereinsvorstand <vorstand@verein.example>", mail.absender);
		assertEquals("Ist der Rüde frei?", mail.nachricht);
		assertEquals(1, MailingListe.loadMailingListeById(mail.id_ML_TO).size());
		ArrayList<MailAnhang> anhaenge = mail.loadAnhaenge();
		assertEquals(1, anhaenge.size());
		assertEquals("stammbaum.bin", anhaenge.get(0).name);
		assertEquals(8, anhaenge.get(0).saveToDisk().length());
		assertFalse(mail.isHTML());
	}
}
