/*
 * Opens and tracks JDBC connections to a Firebird database, with a MySQL variant and a way to
 * adopt a connection supplied from outside. connect repeatedly calls connectIntern, which checks
 * the local database file and URL, opens the connection and creates the shared Statement. connect
 * then turns each failure text into user-readable messages in a Status. Each successfully opened
 * or adopted connection is added to the static list allCons. disconnectAll closes every connection
 * in that list and then the Dbcp pool; disconnect also ends the firebird process when one is set.
 */
package Control.DBAccess;

import Control.Main;

import Tools.TC.TCMsg;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import org.firebirdsql.jdbc.FBDriver;

import system.db.Dbcp;
import system.status.Status;

public class DBConnect
{
	public boolean skipValidCheck = false;

   private String driver, url, user, password;
   private Connection connection;
   protected Statement stmt;
   private String dbFile;
   /**
    * Static, so it is shared by all instances: an error text is printed only when it differs from
    * the last one printed by any instance.
    */
   private static String lastErrorMsg;

   /**
    * Registry of open instances. connectIntern and setConnection add to it, disconnect removes
    * from it, and disconnectAll walks it. connectMysql does not register its connection.
    */
   private static final ArrayList<DBConnect> allCons = new ArrayList<DBConnect>();
   private Process firebird;

   /*************************************************************************
   *  Public Methods
   **************************************************************************/

   /** Baut umfangreiche Überprüfungen der Datenbank auf und gibt mögliche Ursachen mit
    * genauer Meldung zurück
    * @param status nimmt die Fehlermeldungen auf
    * @return Zeichnet fehler im status auf; gibt true zurück, wenn Verbindung ok*/
   public boolean connect(Status status)
   {
	   // Without a configured driver the Firebird JDBC driver class is used.
	   if(driver == null) { // Default-Treiber
		   driver = "org.firebirdsql.jdbc.FBDriver";
	   }
	   // The counter is decremented before each attempt and the loop runs while it stays above
	   // zero, so there are three attempts (counter 2, 1, 0).
	   int retryCount = 3;
	   String error = null;

	   String title = "Die Verbindung zur Datenbank kann nicht hergestellt werden";
	   do
	   {
		   retryCount--;
		   // Returns null on success, otherwise the failure text that the branches below match
		   // against.
		   error = connectIntern();
		   if(error == null)
		   {
			   return true;
		   }
		   if(!error.equals(lastErrorMsg)) System.err.println(error);
		   lastErrorMsg = error;
		   boolean exit = true;
		   boolean tryRevert = false;

		   if(error.contains("64-bit"))
		   {
			   // Each failed attempt adds its matched message again, so a failure that repeats all
			   // three times puts that message into status three times. Branches are tested in
			   // order, and only the first matching substring adds a message.
			   status.addError("Sie verwenden eine 64-bit-Java-Version.\n" +
			   		"Bei der vorhandenen Programm-Installation handelt es sich jedoch um die 32-bit Version.\n" +
			   		"Bitte installieren Sie ein volles Update von www.vendor.example/Updates oder\n" +
			   		"installieren Sie das Programm in einer AKTUELLEN Version neu.\n" +
			   		"(Eventuell vorhandene Daten bleiben dabei erhalten)");
		   }
		   else if(error.contains("already opened"))
		   {
			   status.addError("Es wird bereits auf die Datenbank zugegriffen.\n" +
		   				"In der Einzelplatzversion können nicht mehrere Programm-Instasnzen gleichzeitig " +
		   				"auf die Datenbank zugreifen.");
		   }
		   else if(error.contains("\"psf\""))
		   {
			   status.addError("Diese Version kann auf MacOS unter Parallels nicht gestartet werden.");
		   }
		   else if(error.contains("Jaybird") || error.contains("EmbeddedGDSImpl"))
		   {
			   status.addError("Die Programmbibliothek, die die Verbindung zur Datenbank ermöglicht, " +
			   		"konnte nicht geladen werdn.\n" +
			   		"Vermutliche liegt ein 32/64-bit-Konflikt vor.\n" +
			   		"Bitte installieren Sie ein volles Update von www.vendor.example/Updates oder\n" +
			   		"installieren Sie das Programm in einer AKTUELLEN Version neu.\n" +
			   		"(Eventuell vorhandene Daten bleiben dabei erhalten)");
		   }
		   else if(error.contains("cannot attach to password database"))
		   {
			   status.addError("Die Firebird-Installation ist fehlerhaft.\n" +
			   		"Stellen Sie sicher, dass Firebird nicht in einem virtuellen Ordner installiert wurde\n" +
			   		"(z.B. C:\\Programme)");
		   }
		   else if(error.contains("unsupported on-disk structure"))
		   {
			   status.addError("Die Datenbank-Datei kann mit der aktuell verwendeten Firebird-Version nicht gelesen werden.\n" +
			   		"Stellen Sie sicher, dass Sie eine aktuelle Firebird-Version verwenden\n" +
			   		"und kein (veralteter) Interbase-Datenbankserver auf dem System aktiv ist.");
		   }
		   else if(error.contains("Unable to complete network request"))
		   {
			   if(error.contains("localhost"))
			   {
				   status.addError("Vermutlich ist der Firebird-Server nicht gestartet worden.");
			   }
			   else
			   {
				   status.addError("Der Firebird-Server wurde nicht im Netzwerk gefunden.\n" +
					   		"Stellen Sie sicher, dass Firebird auf dem Server läuft und\n" +
					   		"nicht von einer Firewall geblockt wird.\n");
			   }
		   }
		   else if(error.contains("Datenbankdatei"))
		   {
			   // The local file-check messages from connectIntern contain this word, so they are
			   // passed through unchanged, together with the file path if one was set.
			   status.addError(error);
			   if(dbFile != null)
			   {
				   status.addError("\nDatenbankdatei: " + dbFile);
			   }
		   }
		   else if(error.contains("database file appears corrupt"))
		   {
			   status.addError("Die Datenbankdatei ist beschädigt.");
			   tryRevert = true;
		   }
		   else if(error.contains("timeout"))
		   {
			   status.addError("Der Firebird-Server antwortet nicht auf die Anfrage.");
		   }
		   else if(error.contains("is not a valid database"))
		   {
			   status.addError("Die Datenbankdatei ist nicht in einem gültigen Format");
			   tryRevert = true;
		   }
	   }
	   while(retryCount > 0);

	   // Reached only after every attempt has failed. The URL and the raw error text of the last
	   // attempt are added after the per-attempt messages.
	   status.addError("\nURL: " + url + "\n");
	   // The hint about possible causes depends on the network flag: a faulty ini file in the
	   // network version, an already running program otherwise.
	   if(error.contains("I/O"))
	   {
		   status.addError("\nProblem: Datei kann nicht geöffnet werden");
		   status.addError("\nMögliche Ursachen:\n");
		   if(Main.isNetzwerkVersion())
		   {
			   status.addError("- die Angaben in der Datei Netzwerkversion.ini sind fehlerhaft");
		   }
		   else
		   {
			   status.addError("\n- das Programm läuft bereits");
		   }
		   status.addError("\n- Datenbankdatei befindet sich auf einem Netzlaufwerk bzw. einer Netzwerkfreigabe");
		   status.addError("\n- Datenbankdatei ist nicht in einem gültigen Format");
	   }
	   status.addError("\n\nFehlermeldung:\n" + error);
	   return false;


   }

   /** Verbindet zu Datenbank-Server per JDBC-Driver
	* @return Gibt Fehlermeldung zurück oder null, wenn erfolgreich*/
   private String connectIntern()
   {
	   // In der Netzwerkversion wird die Datei nicht lokal geprüft
	   if(dbFile != null && !Main.isNetzwerkVersion())
	   {
		   // Runs only when a file was set and this is not the network version. The file must
		   // exist as a regular file and be writable, and these checks happen before the URL is
		   // examined.
		   File f = new File(dbFile);
		   if(!f.isFile())
		   {
			   return "Datenbankdatei existiert nicht";
		   }
		   else if(!f.canWrite())
		   {
			   return "Kein Schreibzugriff auf Datenbankdatei möglich";
		   }
	   }

	   // URL für DB Connect holen
	   if ((url == null) || (url.isEmpty()))
	   {
		   // Keine URL -> Keine Verbindung
		   return "Url ist leer";
	   }
	   else
	   {
		   // Driver abfragen und zur URL die Verbindung mit DB herstellen.
		   try
		   {
			  // FBDriver einmal instanziieren, damit die Klasse initialisiert ist
			  new FBDriver();
			  // Loads the configured driver class so DriverManager can resolve the URL. Any
			  // exception is reduced to its message for connect to classify.
			  Class.forName(driver);
			  connection = DriverManager.getConnection(url, user, password);
			  // Standard Statement Objekt erzeugen.
			  stmt = connection.createStatement();
			  // Registered only after both the connection and the Statement exist, so a failed
			  // attempt never enters allCons.
			  allCons.add(this);
			  return null; // alles ok
		   }
		   catch(Exception e)
		   {
			   return e.getMessage();
		   }
		   catch(Error e)
		   {
			   System.err.println(e);
			   // A JVM Error (for example a native library that cannot be loaded) is not retried:
			   // it shows a dialog and ends the program through Main.exit.
			   TCMsg.error(null, "Die Verbindung zur Datenbank kann nicht aufgebaut werden.\n\n" + e.getClass());
			   Main.exit();
			   return e.getMessage();
		   }
	   } // Ende else (Alles OK)
   }

   public void disconnect()
   {
	   if(firebird != null)
	   {
		   // Ends the separately started Firebird process when one is held, before the JDBC
		   // connection is closed.
		   firebird.destroy();
	   }
	   if (connection != null)
	   {
		   try
		   {
			   connection.close();
			   // Removal happens only after close succeeds, so an instance whose close throws
			   // stays in allCons.
			   allCons.remove(this);
		   }
		   catch (SQLException se)
		   {
			   System.out.println("SQLException: " + se);
		   }
	   }
   }

   /** Schliesst alle offenen Verbindungen in der Liste, die zum allCons hinzugefügt wurden*/
   public static void disconnectAll()
   {
	   // Iterates over a copy because each disconnect removes itself from allCons. Changing the
	   // list while iterating over it would throw ConcurrentModificationException.
	   ArrayList<DBConnect> list2 = new ArrayList<DBConnect>();
	   list2.addAll(allCons);
	   for(DBConnect c:list2)
	   {
		   c.disconnect();
	   }
	   // After the tracked connections, the pooled connections held by Dbcp are closed as well.
	   Dbcp.closeAll();
   }

   /*************************************************************************
   *  Getter and Setter
   **************************************************************************/
   public String getDriver()
   {
      return driver;
   }

   public void setDriver(String val)
   {
      driver = val;
   }

   public void setUrl(String val)
   {
      url = val;
   }
   public String getUrl()
   {
      return url;
   }

   public String getUser()
   {
      return user;
   }

   public void setUser(String val)
   {
      user = val;
   }

   public String getPassword()
   {
      return password;
   }

   public void setPassword(String val)
   {
      password = val;
   }

   public void setLogin(String user, String pwd)
   {
      this.user = user;
      this.password = pwd;
   }

   public Connection getConnection()
   {
      return connection;
   }

   /*
    *  Strandard Statement Objekt gibt zugriff auf Datenbank für DBAccess
    */
   public Statement getStatement()
   {
      return stmt;
   }
   /**
    * Schreibt den DB-Dateinamen in die Klasse, z.B. zur Ausgabe der Fehlermeldung bei Verbindungsfehlern
    */
	public void setDBFile(String f)
	{
		// Used by connectIntern for the local existence and write checks and by connect for the
		// path in the error text.
		dbFile = f;
	}

	/** Stellt die Verbindung her - z.B. durch DBCP gelieferte Datenbank */
	public void setConnection(Connection con)
	{
		try
		{
			connection = con;
			// The caller keeps the given connection. If creating the Statement fails, connection
			// is still replaced but this instance is not added to allCons.
			stmt = connection.createStatement();
			allCons.add(this);
		}
		catch(SQLException e)
		{
			System.err.println(e);
		}
	}

	/** verbindet zum MySQL-Server, der aus der URL bereits ausgelesen wurde */
	public boolean connectMysql()
	{
		try
		{
			// Uses the driver field as set. Unlike connect, there is no Firebird default, no retry
			// and no registration in allCons, and every failure yields false.
			Class.forName (getDriver()).newInstance ();
			System.err.println(getUrl());
			Connection con = DriverManager
					.getConnection (getUrl(),
							getUser(),
							getPassword());
			this.connection = con;
			stmt = connection.createStatement();
			return true;
		}
		catch (Exception e)
		{
			// Fehler
			System.err.println (e);
			return false;
		}
	}
}
