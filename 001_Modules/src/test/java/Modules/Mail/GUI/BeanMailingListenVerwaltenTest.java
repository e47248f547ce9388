/*
 * Tests a mailing list end to end. Recipients are added in the management bean one by one, from a
 * contact group, and as a comma-separated text. The list is then added as recipients of a new
 * mail, the saved mail is sent to a test mail server, and the cleanup of unused lists is checked.
 * Private fields are reached through BreederTestHilfe.feld and private handlers through aufrufen,
 * so the steps run in the same order a user would click them.
 */
package Modules.Mail.GUI;

import static Modules.BreederTestHilfe.aufrufen;
import static Modules.BreederTestHilfe.feld;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import Control.TestDb;
import Model.ComboItem;
import Modules.BreederTestHilfe;
import Modules.Kontakte.Model.Gruppe;
import Modules.Kontakte.Model.Kontakt;
import Modules.Mail.Control.MailSendeFunktionen;
import Modules.Mail.Model.Mail;
import Modules.Mail.Model.MailingListe;
import Tools.TC.TCValidCheck;
import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.GreenMailUtil;
import java.util.HashSet;
import java.util.Set;
import javax.mail.Message;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * Empfaengerliste pflegen (einzeln, aus Kontaktgruppe, mehrere auf einmal), als
 * Empfaenger eines Newsletters uebernehmen und den Newsletter an den Mailserver senden.
 */
public class BeanMailingListenVerwaltenTest {

	/**
	 * One test mail server for the class; getReceivedMessages below returns everything it
	 * received.
	 */
	@ClassRule
	public static final GreenMailRule server = BreederTestHilfe.mailServer();

	@Test
	public void listeFuellenUndNewsletterSenden() throws Exception {
		TestDb.init();
		Kontakt k = BreederTestHilfe.person(1, "Bernd", "Welpenkaeufer", null, "bernd@zucht.example");
		// A contact without a mail address that is never added to the group, so it must not appear
		// among the recipients.
		BreederTestHilfe.person(2, "Olga", "Ohnemail", null, null);
		int gruppe = Gruppe.getIdByGruppenName("B5 Interessenten", true);
		Gruppe.addGruppenZuordnung(k.id, gruppe);
		MailingListe ml = new MailingListe();
		ml.bezeichnung = "B5 Newsletter";
		ml.save();

		BeanMailingListenVerwalten b = new BeanMailingListenVerwalten();
		b.init();
		JList<?> listen = feld(b, "list_mailingListen");
		// Selects the list by matching its id rather than by index, because other lists may
		// already exist in the database.
		for (int i = 0; i < listen.getModel().getSize(); i++)
			if (((MailingListe) listen.getModel().getElementAt(i)).id == ml.id)
				listen.setSelectedIndex(i);
		((JTextField) feld(b, "e_name")).setText("Clara Kundin");
		((JTextField) feld(b, "e_adresse")).setText("clara@kunde.example");
		// Adds the single name and address pair to the selected list.
		aufrufen(b, "b_add_adresseActionPerformed");
		JComboBox<?> gruppen = feld(b, "c_gruppen");
		for (int i = 0; i < gruppen.getItemCount(); i++)
			if (((ComboItem) gruppen.getItemAt(i)).id == gruppe)
				gruppen.setSelectedIndex(i);
		// Adds the selected group's members; only the one group member, who has an address, can be
		// added.
		aufrufen(b, "b_gruppe_anfuegenActionPerformed");
		((JTextArea) feld(b, "e_adressen")).setText("dora@kunde.example,emil@kunde.example,keine-adresse");
		// Of the three comma-separated entries, one is not an address. Single address 1 + group
		// member 1 + valid entries 2 = 4, so the label reading 4 shows the invalid entry was
		// skipped.
		aufrufen(b, "b_multi_zufuegenActionPerformed");
		assertEquals("4 Adressen", ((JLabel) feld(b, "l_info")).getText());

		// Newsletter: die gewaehlte Liste wird in die An-Liste der neuen Mail uebernommen
		BeanMailVerfassen v = new BeanMailVerfassen();
		BreederTestHilfe.absenderWaehlen(feld(v, "c_mailkonten"), BreederTestHilfe.mailKonto(server));
		v.neueMail();
		v.setMailText("B5 Rundbrief", "Neuigkeiten aus der Zucht");
		// The To list of the new mail; adding the stored list to it copies the addresses, since
		// the saved mail later refers to a list id other than ml.id.
		MailingListe an = aufrufen(v, "getSelectedMailingListe");
		an.addAdresse(MailingListe.loadMailingListeById(ml.id));
		aufrufen(v, "b_saveActionPerformed");

		Mail rundbrief = null;
		// The saved mail is found by its subject among the outbox mails.
		for (Mail m : Mail.loadByTyp(Mail.TYP_POSTAUSGANG))
			if ("B5 Rundbrief".equals(m.betreff))
				rundbrief = m;
		assertNotNull(rundbrief);
		assertTrue(rundbrief.id_ML_TO != ml.id);
		Set<String> empfaenger = new HashSet<String>();
		for (InternetAddress a : MailingListe.loadMailingListeById(rundbrief.id_ML_TO).getInternetAddressArray())
			empfaenger.add(a.getAddress());
		// Compared as sets, so the order of addresses does not matter.
		assertEquals(Set.of("bernd@zucht.example", "clara@kunde.example", "dora@kunde.example", "emil@kunde.example"), empfaenger);

		// Versand wie "Senden" im Postausgang: jeder Empfaenger erhaelt den Rundbrief
		TCValidCheck versand = MailSendeFunktionen.sendMail(Mail.loadById(rundbrief.id));
		assertFalse(versand.getErrorString(), versand.isInvalid());
		MimeMessage[] angekommen = server.getReceivedMessages();
		// Four messages arrive, one per recipient, while the To header of the first one lists all
		// four addresses.
		assertEquals(4, angekommen.length);
		Set<String> postfaecher = new HashSet<String>();
		for (InternetAddress a : (InternetAddress[]) angekommen[0].getRecipients(Message.RecipientType.TO))
			postfaecher.add(a.getAddress());
		assertEquals(empfaenger, postfaecher);
		assertEquals("B5 Rundbrief", angekommen[0].getSubject());
		assertTrue(GreenMailUtil.getBody(angekommen[0]).contains("Neuigkeiten aus der Zucht"));

		// beim Oeffnen des Mail-Moduls bleiben benannte und benutzte Listen erhalten
		MailingListe.deleteUnusedMailingListen();
		assertEquals(4, MailingListe.loadMailingListeById(ml.id).size());
		assertEquals(4, MailingListe.loadMailingListeById(rundbrief.id_ML_TO).size());
	}
}
