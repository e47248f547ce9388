/*
 * Sends Mail records over SMTP, using the account of the first mail for the whole batch. sendMails
 * checks the account settings at once, then connects and sends every mail inside a SwingWorker
 * shown by a ProgressBarDialog, and returns the static error object immediately. Errors from the
 * background therefore arrive in that same object later, and showFehlerMessage displays whatever
 * it holds at the moment it is called. setInhalt builds each body, turning local images in HTML
 * into attached cid references. The getProps methods choose connection settings by SSL flag and
 * port.
 */
package Modules.Mail.Control;

import Control.Main;

import Modules.Mail.Model.Mail;
import Modules.Mail.Model.MailAnhang;
import Modules.Mail.Model.MailKonto;
import Modules.Mail.Model.MailingListe;

import Tools.Dialoge.ProgressBarDialog;
import Tools.JavaExtensions.Message;
import Tools.TC.TCString;
import Tools.TC.TCValidCheck;

import com.sun.mail.util.MailSSLSocketFactory;

import java.awt.Component;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.swing.SwingWorker;

/**
 * Funktionen zum Versenden von Mails
 */
public class MailSendeFunktionen {
	
	/**
	 * Shared by all sends; sendMails replaces it at its start, and showFehlerMessage reads
	 * whichever object is current.
	 */
	static TCValidCheck errors = new TCValidCheck();
	
	public static boolean showFehlerMessage(Component parent) {
		if (errors.isInvalid()) {
			Message.error(parent, "Fehler beim Mailversand aufgetreten:\n" + errors.getErrorString());
			return true;
		}
		return false;
	}
	
	static void setEmpfaenger(javax.mail.Message m, javax.mail.Message.RecipientType typ, int idMailingListe) throws MessagingException {
		MailingListe ml = MailingListe.loadMailingListeById(idMailingListe);
		// When the list is missing, no recipients of that type are set.
		if (ml == null) {
			return;
		}
		m.setRecipients(typ, ml.getInternetAddressArray());
	}

	
	/**
	 * Einzelne Mail zum Versand verarbeiten
	 */
	public static TCValidCheck sendMail(Mail m) {
		if (m == null) {
			// A null mail returns the previous error object marked null, without the reset that
			// sendMails performs.
			return errors.setNull();
		}	
		ArrayList<Mail> mails = new ArrayList<>();
		mails.add(m);
		return sendMails(mails);
	}
	
	/**
	 * Liste an Mails zum Versand verarbeiten
	 */
	public static TCValidCheck sendMails(ArrayList<Mail> mails) {
		
		errors = new TCValidCheck();
		if (mails == null || mails.isEmpty()) {
			return errors.setNull();
		}
		// Every mail in the list is sent with the account of the first mail.
		final MailKonto k = MailKonto.loadMailKontoById(mails.get(0).idMailKonto);
		if (k == null) {
			errors.addError("Mailkonto-Einstellungen wurden nicht gefunden.");
			System.err.println("Fehler beim Mailversand: Mailkonto null");
			return errors;
		}
		
		// Both checks run before returning, so both missing settings are reported together; the
		// password is not checked.
		if (TCString.isEmpty(k.serverSmtp)) {
			errors.addError("Kein SMTP-Server angegeben.");
		}
		if (TCString.isEmpty(k.benutzernameSmtp)) {
			errors.addError("Kein SMTP-Benutzername angegeben.");
		}
		if (errors.isInvalid()) {
			return errors;
		}
		
		ProgressBarDialog progress = new ProgressBarDialog();
		SwingWorker sw = new SwingWorker() {
			
			protected Object doInBackground() throws Exception {
				
				// A single mail shows an indeterminate bar instead of counting.
				if (mails.size() == 1) {
					progress.toggleEndlos();
				}
				progress.setText("Verbindung aufbauen zu " + k.serverSmtp + " ...");
				progress.setMax(mails.size());
				
				Properties props = null;
				String prot = "smtp";
				
				// SSL on port 465 uses smtps with implicit SSL, SSL on port 587 uses smtp with
				// STARTTLS, SSL on any other port leaves props null, and no SSL uses the plain
				// settings.
				if (k.isSSLEnabledSMTP()) {
				      if (k.isPort465()) {
				    	  prot = "smtps";
				    	  props = getPropsSSL465(k);
				      } else if (k.isPort587()) {
				    	  props = getPropsSSL587(k);
				      }
				   } else {
					  props = getPropsPlain(k);
				   }
				// andere Ports ueber 25 (z.B. 2525): ohne Properties bricht Session.getInstance ab
				if (props == null) {
					props = getPropsPlain(k);
				}

				// The authenticator supplies the same credentials that connect passes explicitly.
				Session session = Session.getInstance(props,
					new javax.mail.Authenticator() {
						protected PasswordAuthentication getPasswordAuthentication() {
							return new PasswordAuthentication(k.benutzernameSmtp, k.passwortSmtp);
						}
					}
				);
				session.setDebug(!Main.isRelease());
				Transport bus = null;
				
				try {
					bus = session.getTransport(prot);
					// One connection is reused for every mail in the list.
					bus.connect(k.serverSmtp, k.portSmtp, k.benutzernameSmtp, k.passwortSmtp);

					for (Mail m : mails) {
						
						// neue Nachricht bauen
						javax.mail.Message msg = new MimeMessage(session);
						msg.setFrom(k.getAbsenderInternetAddress());
						
						// Empfänger setzen
						setEmpfaenger(msg, javax.mail.Message.RecipientType.TO, m.id_ML_TO);
						setEmpfaenger(msg, javax.mail.Message.RecipientType.CC, m.id_ML_CC);
						setEmpfaenger(msg, javax.mail.Message.RecipientType.BCC, m.id_ML_BCC);
						// Null means none of the three lists produced a recipient; this ends the
						// whole batch, while mails already sent stay sent and saved.
						if (msg.getAllRecipients() == null) {
							errors.addError("keine Empfänger gewählt");
							System.err.println("Fehler beim Mailversand: keine Empfänger gewählt");
							cancel(true);
							return null;
						}
						
						// Betreff, Datum
						msg.setSubject(m.betreff);
						msg.setSentDate(m.getDate(true));
						setInhalt(k, m, msg);
						// saveChanges writes the MIME headers for the content set just before it,
						// ahead of sending.
						msg.saveChanges();
						progress.setText("Nachricht versenden ...");
						bus.sendMessage(msg, msg.getAllRecipients());
						
						m.typ = 3;
						// The record is updated and saved only after sendMessage succeeded, so a
						// failed mail keeps its earlier state.
						m.absender = k.adresse;
						m.save();
						
						progress.inc();
					}


				} catch (MessagingException mex) {
					
					// Server + Port falsch, Fehler bei Anmeldung
					// genaue Fehlermeldung anzeigen
					System.err.println(mex.toString());
					String err = mex.toString();
					StringBuilder b = new StringBuilder();
					// The hint is chosen from the exception text: STARTTLS points to a required
					// encrypted connection, and a timeout lists likely causes.
					if (err.contains("STARTTLS")) {
						b.append("\n\nder SMTP-Server erfordert eine verschlüsselte Verbindung");
					} else if (err.contains("Connection timed out")) {
						b.append("\n\nServer antwortet nicht" + "\n\n");
						b.append("Mögliche Ursachen:" + "\n");
						b.append("- keine Internetverbindung" + "\n");
						b.append("- SMTP-Server oder Port falsch");
					}
					b.append("\n\ngenaue Fehlermeldung:\n");
					b.append(err);
					errors.addError(b.toString());
					cancel(true);
					
				}
				return null;
			}

			@Override
			protected void done() {}
		};
		progress.setSwingWorker(sw);
		progress.start();
		// Returns before the worker has finished, so the object may still be empty here and
		// receive errors later.
		return errors;
	}
	
	
	/**
	 * Inhalt der Nachricht einbinden
	 * also Text und allenfalls Anhänge dazu
	 */
	static void setInhalt(MailKonto k, Mail m, javax.mail.Message msg) throws MessagingException {
		File f = null;
		
		// enthalten HTML-Nachricht Bilder?
		// dann einbinden
		String txt = m.nachricht;
		// Maps each image URL found in the HTML to the whole tag that contains it.
		HashMap<String, String> map = TCString.getHtmlImages(txt);
		for (String fileUrl : map.keySet()) {
			// Remote images stay as links; only files from the local disk are attached.
			if (fileUrl.trim().toLowerCase().startsWith("http")) {
				// nur file anhängen für bilder von Festplatte benötigen
				// keine Bilder vom Server
				continue;
			}
			f = null;
			try {
				// A file URL is resolved through its URI, with its path as fallback; text without
				// a protocol such as "bilder/a.png" throws MalformedURLException and is used as a
				// plain path.
				URL url = new URL(fileUrl);
				try {
					f = new File(url.toURI());
				} catch (URISyntaxException e) {
					f = new File(url.getPath());
				}
			} catch (MalformedURLException e) {
				// file
				f = new File(fileUrl);
			}
			if (f != null && f.isFile()) {
				// Anhang einbinden und Zeichenkette im HTML-Text ersetzen
				m.addAnhang(f);
				String tag = map.get(fileUrl);
				String fileNameNeu = "cid:" + f.getName();
				String tagNeu = tag.replace(fileUrl, fileNameNeu);
				txt = txt.replace(tag, tagNeu);
				// The rewritten HTML is written back to the Mail, so the send and the later save
				// both use the cid form.
				m.nachricht = txt; 
			}
		}
		
		ArrayList<MailAnhang> anhaenge = m.getAnhaenge();
		if (anhaenge == null || anhaenge.isEmpty()) {
			// ohne Anhänge
			setInhaltOhneAnhang(m, msg);
		} else {
			// Anhänge anhängen
			Multipart mp = new MimeMultipart();
			
			// Nachrichtenteil
			// reiner Text oder HTML (evtl. mit eingebundenen Bildern)
			MimeBodyPart textPart = new MimeBodyPart();
			// The text part is plain text or HTML including the signature, always as the first
			// part.
			if (! m.isHTML()) {
				textPart.setText(m.getPlainText(true), "UTF-8");
			} else {
				textPart.setContent(m.getNachrichtInklSignatur(), "text/html; charset=UTF-8");
			}
			mp.addBodyPart(textPart);
			
			for (MailAnhang a : anhaenge) {
				MimeBodyPart mbp = addAnhang(a);
				// Attachments whose file is missing are skipped without an error.
				if (mbp != null) {
					// The cid references set above resolve only when a.name equals the file name
					// used in the HTML.
					mbp.setHeader("Content-ID", "<" + a.name + ">");
					mp.addBodyPart(mbp);
				}
			}
			msg.setContent(mp);
		}
	}
	
	/**
	 * Text einsetzen
	 */
	private static void setInhaltOhneAnhang(Mail m, javax.mail.Message msg) throws MessagingException {
		if (! m.isHTML()) {
			String text = m.getPlainText(true);
			msg.setText(text);
		} else {
			msg.setContent(m.getNachrichtInklSignatur(), "text/html; charset=UTF-8");
		}
	}
	
	/**
	 * Anhang
	 */
	private static MimeBodyPart addAnhang(MailAnhang a) throws MessagingException {
		if (a == null) {
			return null;
		}		
		// Null is returned for a missing attachment object, a missing file reference, or a path
		// that is not a regular file.
		if (a.file == null) {
			return null;
		}
		if (! a.file.isFile()) {
			return null;
		}
		
		MimeBodyPart mimeBodyPart = new MimeBodyPart();
		FileDataSource fds = new FileDataSource(a.file);
		mimeBodyPart.setDataHandler(new DataHandler(fds));
		// The attachment keeps the name of its source file.
		mimeBodyPart.setFileName(fds.getName());
		return mimeBodyPart;
	}

	/*
	 * Let a DataHandler wrap our HTML content and set that into the message
	 */
	public static void setHTMLContent(javax.mail.Message msg) throws MessagingException {

		// Builds a fixed sample page that uses the message subject as both title and heading.
		String html = "<html>" + "<head><title>" + msg.getSubject()
				+ "</title></head>" + "<body><h1>" + msg.getSubject()
				+ "</h1><p>This is a test of sending an HTML e-mail"
				+ " through Java.</body></html>";

		msg.setDataHandler(new DataHandler(new HTMLDataSource(html)));
		
	}

	/*
	 * This class represents a block of HTML as a DataSource
	 * (so it can be pased to a DataHandler constructor)
	 */
	static class HTMLDataSource implements DataSource {
		private String html;

		public HTMLDataSource(String htmlString) {
			html = htmlString;
		}

		// Return html string in an InputStream.
		// A new stream must be returned each time.
		public InputStream getInputStream() throws IOException {
			// A null string makes every read fail.
			if (html == null) {
				throw new IOException("Null HTML");
			}
			// A new stream is created on each call, so the content can be read more than once.
			return new ByteArrayInputStream(html.getBytes());
		}

		/**
		 * The source is read-only; any write attempt throws.
		 */
		public OutputStream getOutputStream() throws IOException {
			throw new IOException("This DataHandler cannot write HTML");
		}

		public String getContentType() {
			return "text/html";
		}

		public String getName() {
			return "JAF text/html dataSource to send e-mail only";
		}
	}
	
	
	//--- für die Properties ---
	
	static Properties getPropsSSL465(MailKonto k) {
		// Implicit SSL for smtps, with the port stored under the smtps key.
		Properties props = new Properties();
		props.put("mail.smtp.host", k.serverSmtp);
		props.put("mail.smtp.auth", "true");
		props.put("mail.transport.protocol", "smtps");
		if (k.ignoreCert()) {
			// With ignoreCert the host name check is turned off and any certificate is trusted.
			props.put("mail.smtps.ssl.checkserveridentity", "false");
			props.put("mail.smtps.ssl.trust", "*");
		}
		props.put("mail.smtps.port", k.portSmtp);
		props.put("mail.smtp.starttls.enable", "true");
		return props;
	}
	
	static Properties getPropsSSL587(MailKonto k) {
		Properties props = new Properties();
		props.put("mail.smtp.host", k.serverSmtp);
		props.put("mail.smtp.auth", "true");
		props.put("mail.smtp.port", k.portSmtp);
		props.put("mail.smtp.starttls.enable", "true");
		// The socket factory carries the trust setting; if it cannot be created, the error is
		// printed and the properties are returned without it.
		MailSSLSocketFactory sf;
		try {
			sf = new MailSSLSocketFactory();
			if (k.ignoreCert()) {
				sf.setTrustAllHosts(true);
			}
			props.put("mail.smtp.ssl.socketFactory", sf);
		} catch (GeneralSecurityException e1) {
			System.err.println(e1);
		}
		props.put("mail.transport.protocol", "smtp");
		props.put("mail.smtp.socketFactory.port", "587");
		return props;
	}
	
	static Properties getPropsPlain(MailKonto k) {
		// Only the host, authentication and the port under the smtps key are set; connect passes
		// the port explicitly anyway.
		Properties props = new Properties();
		props.put("mail.smtp.host", k.serverSmtp);
		props.put("mail.smtp.auth", "true");
		props.put("mail.smtps.port", k.portSmtp);
		return props;
	}
	



}
