/*
 * Tests printing and sending of accounting documents: PDF creation with embedded ZUGFeRD data, the
 * stored LibreOffice path, mailing an invoice through the send dialog, printing with a copy
 * folder, the GiroCode image, the document list and template choice by document type. Setup
 * creates the own company data and one customer shared by several tests. rechnung builds a saved
 * invoice with one position, and odtText reads content.xml from an ODT. Mail goes to a test server
 * started once for the class.
 */
package Modules.Rechnungswesen.Control;

import static Modules.BreederTestHilfe.feld;
import static org.junit.Assert.*;

import Control.DBAccess.Config;
import Control.DirectoryManager;
import Modules.BreederTestHilfe;
import Modules.Kontakte.Model.Kontakt;
import Modules.Kontakte.Model.KontaktFeld;
import Modules.Mail.Model.MailKonto;
import Modules.Rechnungswesen.Model.RWObjekt;
import Modules.Rechnungswesen.Model.RWTestdaten;
import Tools.Dialoge.Dialog;
import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.GreenMailUtil;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.zip.ZipFile;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.swing.JButton;
import javax.swing.SwingUtilities;
import newmod.datev.DatevOwnDataFaktura;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.mustangproject.ZUGFeRD.ZUGFeRDImporter;
import system.status.Status;

public class DruckTest {

	@ClassRule
	public static final GreenMailRule server = BreederTestHilfe.mailServer();

	/**
	 * Customer created once in setup and shared by several tests.
	 */
	private static Kontakt kunde;

	@BeforeClass
	public static void db() throws Exception {
		RWTestdaten.init();
		RWTestdaten.eigeneDaten();
		kunde = RWTestdaten.kunde("Druck AG");
	}

	/**
	 * One position of 2 at 10.00 with 19 percent: 20.00 net, 3.80 VAT, 23.80 gross. berechneSummen
	 * runs before save so the stored document carries these totals.
	 */
	static RWObjekt rechnung(Kontakt k) {
		RWObjekt r = RWTestdaten.dokument(RWObjekt.TYP_RECHNUNG, k);
		RWTestdaten.position(r, "Futter", "2", "10.00", "19");
		r.berechneSummen();
		r.save();
		return r;
	}

	static String odtText(File odt) throws IOException {
		try (ZipFile z = new ZipFile(odt)) {
			return new String(z.getInputStream(z.getEntry("content.xml")).readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** PDF einer Rechnung über LibreOffice (jodconverter), danach die ZUGFeRD-Daten eingebettet */
	@Test
	public void rechnungAlsPdfMitZugferd() throws Exception {
		RWObjekt r = rechnung(kunde);
		Status st = new Status();
		// erstellePdf reports problems in the Status object, so hasNoErrors is checked with the
		// status text as the message.
		File pdf = Druck.erstellePdf(r, null, false, st);
		assertTrue(st.toString(), st.hasNoErrors());
		assertTrue(pdf.isFile());
		try (PDDocument d = Loader.loadPDF(pdf)) {
			String text = new PDFTextStripper().getText(d);
			assertTrue(text, text.contains("Druck AG"));
			assertTrue(text, text.contains("23.80") || text.contains("23,80"));
		}
		// ohne Modul 17 bettet erstellePdf nichts ein; hier wie bei freigeschaltetem Modul
		DatevOwnDataFaktura own = new DatevOwnDataFaktura();
		assertTrue(st.toString(), own.init(st));
		// MustangWriter writes the invoice data into the same PDF file. ZUGFeRDImporter reads it
		// back, expecting the document number, the total 23.80 and the own company name.
		new MustangWriter(r, pdf.toPath(), own).apply(st);
		assertTrue(st.toString(), st.hasNoErrors());
		String xml = new ZUGFeRDImporter(pdf.getAbsolutePath()).getUTF8();
		assertTrue(xml, xml.contains("<ram:ID>" + r.nr + "</ram:ID>"));
		assertTrue(xml, xml.contains("<ram:GrandTotalAmount>23.80</ram:GrandTotalAmount>"));
		assertTrue(xml, xml.contains("Zucht GmbH"));
	}

	/** PDF-Export unter Linux: der einmal gewählte Ordner /usr/lib/libreoffice gilt als LibreOffice (sonst fragt der Export bei jedem Aufruf) */
	@Test(timeout = 30000)
	public void pdfExportFindetLibreOffice() {
		// After the folder is set, the getter is expected to return a file, not the folder itself.
		RWConfig.setOpenOfficePfad("/usr/lib/libreoffice");
		// Direktdruck startet diese Datei
		assertTrue(RWConfig.getOpenOfficePfad().isFile());
	}

	/** E-Mail-Versand: PDF im Anhang, Absender und OK im Dialog „E-Mail-Versand“, Versanddatum am Dokument */
	@Test(timeout = 120000)
	public void rechnungPerMail() throws Exception {
		Kontakt k = RWTestdaten.kunde("Mail KG");
		k.saveKontaktFeld(new KontaktFeld(KontaktFeld.TYP_MAIL, "buchhaltung@mail-kg.example"));
		RWObjekt r = rechnung(k);
		MailKonto konto = BreederTestHilfe.mailKonto(server);
		Status st = new Status();
		// mailVersand waits on a dialog, so it runs on its own thread while the test polls every
		// 200 ms for a showing Dialog. If none ever appears, the loop only ends at the 120 s
		// timeout.
		Thread versand = new Thread(() -> Druck.mailVersand(r, null, st));
		versand.start();
		Window dlg = null;
		while (dlg == null) {
			Thread.sleep(200);
			for (Window w : Window.getWindows())
				if (w instanceof Dialog && w.isShowing())
					dlg = w;
		}
		// Picks the sender account in the dialog's panel, clicks OK on the event thread, and then
		// waits for the send thread to finish.
		BreederTestHilfe.absenderWaehlen(feld(feld(dlg, "panel"), "cAbsender"), konto);
		JButton ok = feld(dlg, "bOk");
		SwingUtilities.invokeAndWait(ok::doClick);
		versand.join();
		assertTrue(st.toString(), st.hasNoErrors());
		// Sending stores the mail date on the document.
		assertNotNull(RWObjekt.loadById(r.id).datumMailversand);

		MimeMessage[] angekommen = server.getReceivedMessages();
		assertEquals(1, angekommen.length);
		assertEquals("buchhaltung@mail-kg.example", ((InternetAddress) angekommen[0].getAllRecipients()[0]).getAddress());
		assertEquals("Rechnung " + r.nr, angekommen[0].getSubject());
		// Part 0 is the text and part 1 the PDF attachment, named after the document number.
		MimeMultipart teile = (MimeMultipart) angekommen[0].getContent();
		assertTrue(GreenMailUtil.getBody(teile.getBodyPart(0)).contains("anbei erhalten Sie Rechnung " + r.nr));
		// wie ein Mailprogramm: der Text nach dem angegebenen Zeichensatz gelesen (Vorgabetext von Druck.mailVersand)
		assertTrue(teile.getBodyPart(0).getContentType(), teile.getBodyPart(0).isMimeType("text/plain"));
		String text = (String) teile.getBodyPart(0).getContent();
		assertTrue(text, text.contains("Mit freundlichen Grüßen"));
		assertEquals("Rechnung " + r.nr + ".pdf", teile.getBodyPart(1).getFileName());
		try (PDDocument d = Loader.loadPDF(teile.getBodyPart(1).getInputStream().readAllBytes())) {
			assertTrue(new PDFTextStripper().getText(d).contains("Mail KG"));
		}
	}

	/** Drucken füllt die Vorlage vollständig, merkt das Druckdatum und legt die Kopie im Kopie-Ordner ab */
	@Test
	public void druckenMitKopie() throws Exception {
		File kopien = new File(DirectoryManager.getPrintDir(), "kopien");
		kopien.mkdirs();
		// The copy folder is static state, so finally resets it to null and the last check
		// confirms this for the following tests.
		Druck.setKopieOrdner(kopien);
		try {
			RWObjekt r = rechnung(kunde);
			// The "&" in zeichen must come out escaped as &amp; in content.xml.
			r.zeichen = "AZ-7 & Co";
			r.save();
			Druck.druckeRWObjekt(r, null, false);
			File odt = new File(kopien, "Rechnung " + r.nr + ".odt");
			assertTrue(odt.isFile());
			String xml = odtText(odt);
			assertTrue(xml.contains("Druck AG"));
			assertTrue(xml.contains("AZ-7 &amp; Co"));
			assertTrue(xml.contains("Futter"));
			assertFalse(xml.contains("&lt;&lt;"));
			assertNotNull(RWObjekt.loadById(r.id).datumGedruckt);
		} finally {
			Druck.setKopieOrdner(null);
		}
		assertNull(Druck.getKopieOrdner());
	}

	/** GiroCode nur bei offener Überweisungs-Rechnung mit vollständigen Bankdaten */
	@Test
	public void giroCode() throws Exception {
		Config.set(RWConfig.IDENT_GIROCODE_NAME, "Zucht GmbH");
		Config.set(RWConfig.IDENT_GIROCODE_IBAN, "DE89370400440532013000");
		Config.set(RWConfig.IDENT_GIROCODE_BIC, "COBADEFFXXX");
		RWObjekt r = rechnung(kunde);
		// With payment type 1 and the bank data set above, the print is expected to contain an
		// image; after switching to type 3 it must not.
		r.id_zahlungsArt = 1;
		r.save();
		File kopien = new File(DirectoryManager.getPrintDir(), "giro");
		kopien.mkdirs();
		Druck.setKopieOrdner(kopien);
		try {
			Druck.druckeRWObjekt(r, null, false);
			String xml = odtText(new File(kopien, "Rechnung " + r.nr + ".odt"));
			assertTrue(xml.contains("<draw:image"));

			r.id_zahlungsArt = 3;
			r.save();
			Druck.druckeRWObjekt(r, null, false);
			xml = odtText(new File(kopien, "Rechnung " + r.nr + ".odt"));
			assertFalse(xml.contains("<draw:image"));
		} finally {
			Druck.setKopieOrdner(null);
		}
	}

	/** Dokumentenliste mit einer Zeile je Dokument und den Summen */
	@Test
	public void dokumentenliste() throws Exception {
		RWObjekt r1 = rechnung(kunde);
		RWObjekt r2 = rechnung(RWTestdaten.kunde("Liste GbR"));
		File print = new File(DirectoryManager.getPrintDir());
		// The list file name is not fixed, so it is found by its prefix and by a modification time
		// no more than one second before the start.
		long vorher = System.currentTimeMillis();
		Druck.druckRWListe(new ArrayList<>(Arrays.asList(r1.id, r2.id)), null, null, Calendar.getInstance());
		File liste = null;
		for (File f : print.listFiles()) {
			if (f.getName().startsWith("Liste Rechnungswesen") && f.lastModified() >= vorher - 1000)
				liste = f;
		}
		assertNotNull(liste);
		String xml = odtText(liste);
		assertTrue(xml.contains("Druck AG"));
		assertTrue(xml.contains("Liste GbR"));
		// Two invoices of 23.80 each give a total of 47.60.
		assertTrue(xml, xml.contains("47.60") || xml.contains("47,60"));
	}

	/** eine Vorlage mit dem Namen des Dokument-Typs geht vor der Standard-Vorlage */
	@Test
	public void vorlageNachTyp() throws Exception {
		RWObjekt a = RWTestdaten.dokument(RWObjekt.TYP_ANGEBOT, kunde);
		// Without an Angebot template the default Standard.odt is used. Copying it as Angebot.odt
		// makes getVorlage pick that file, and finally deletes the copy so later calls get the
		// default again.
		assertEquals("Standard.odt", Druck.getVorlage(a).getName());
		File angebot = new File(DirectoryManager.getTemplateDir("Faktura") + "Angebot.odt");
		java.nio.file.Files.copy(Druck.getVorlage(null).toPath(), angebot.toPath());
		try {
			assertEquals(angebot, Druck.getVorlage(a));
		} finally {
			angebot.delete();
		}
	}
}
