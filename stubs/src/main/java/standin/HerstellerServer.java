// Ersatz für die Server des Herstellers (system.vendor.example, activation.example, updates.vendor.example, system.updates.example, download.updates.example; hier nicht erreichbar): Freischaltungen werden immer abgelehnt, Bestellung und Updateclub-Anmeldung nie bezahlt, alles andere kommt aus Dateien eines Ordners
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * HTTPS auf 127.0.0.1:443 (die Hosts-Datei aus stubs/umgebung.sh lenkt die Namen dorthin). Feste Antworten nur für
 * Freischaltung und Bezahlung, in der Form, die die Aufrufer lesen; jeder andere Pfad liefert die gleichnamige Datei
 * aus dem Ordner (/getVersion.php -> ORDNER/getVersion.php, /BreederUpdate.zip -> ORDNER/BreederUpdate.zip), gleich
 * für welchen Host und welche Parameter; fehlt sie, 404 (für die Aufrufer: keine Antwort).
 * Aufruf: java -cp "lib/*" standin.HerstellerServer ORDNER KEYSTORE (PKCS12 mit Passwort "standin")
 */
public class HerstellerServer {

	private static final Map<String, String> ABLEHNUNG = Map.of(
			"/validateSerial.php", "ERROR1", // Trial.VersionControl: Serien-Nr. ungültig
			"/getModule.php", "", // Model.Module: keine Module freigeschaltet
			"/activateModule.php", "ERROR", // Model.Module: nur "OK" aktiviert
			"/shopBestellung.php", "UNPAID", // UpdateKunde: nur "OK" gilt als bestellt
			"/registerUpdateClub.php", "UNPAID"); // UpdateKunde: nur "OK" gilt als angemeldet

	private final Path ordner;
	private final HttpsServer server;

	public HerstellerServer(Path ordner, Path keystore) throws Exception {
		this.ordner = ordner.toAbsolutePath().normalize();
		server = httpsServer("127.0.0.1", keystore);
		server.createContext("/", this::antworten);
		server.start();
	}

	/** HTTPS-Server der Ersatz-Server auf ADRESSE:443 mit dem Schlüssel aus stubs/umgebung.sh (Passwort "standin") */
	static HttpsServer httpsServer(String adresse, Path keystore) throws Exception {
		char[] pw = "standin".toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(keystore)) {
			ks.load(in, pw);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pw);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer server = HttpsServer.create(new InetSocketAddress(adresse, 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		return server;
	}

	private void antworten(HttpExchange ex) throws IOException {
		ex.getRequestBody().readAllBytes();
		String pfad = ex.getRequestURI().getPath();
		Path datei = ordner.resolve(pfad.substring(1)).normalize();
		int code = 200;
		byte[] inhalt;
		if (ABLEHNUNG.containsKey(pfad)) {
			inhalt = ABLEHNUNG.get(pfad).getBytes(StandardCharsets.UTF_8);
		} else if (datei.startsWith(ordner) && Files.isRegularFile(datei)) {
			inhalt = Files.readAllBytes(datei);
		} else {
			code = 404;
			inhalt = new byte[0];
		}
		// HEAD (Größe des Update-Downloads, Tools.TC.TCUpdateFkt) bekommt nur die Länge
		boolean head = ex.getRequestMethod().equals("HEAD");
		ex.getResponseHeaders().set("Content-Length", String.valueOf(inhalt.length));
		ex.sendResponseHeaders(code, head || inhalt.length == 0 ? -1 : inhalt.length);
		try (OutputStream out = ex.getResponseBody()) {
			if (!head)
				out.write(inhalt);
		}
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws Exception {
		new HerstellerServer(Paths.get(args[0]), Paths.get(args[1]));
	}
}
