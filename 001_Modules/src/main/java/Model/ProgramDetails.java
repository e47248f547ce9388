/*
 * Describes each product the launcher can run. The constructor maps an integer code to a display
 * name, database file, start window class, start group, identifier, version, help URLs, icon and
 * copy-protection flag. The static constants hold one instance per known code, and any field a
 * case leaves unset keeps its initializer. Callers test membership through isProgram and
 * findProgram, which compare strings case-insensitively against identifier or baseProgram.
 * hatRechnungswesen instead combines the identifier with VersionsManager.
 */
package Model;

import Control.Main;
import Control.VersionsManager;

import Modules.Collector.GUI.CollectorDialog;
import Modules.Dates.GUI.SchedulerDialog;
import Modules.Personal.Planung.Dialoge.DienstplanerFrame;
import Modules.Rechnungswesen.GUI.FakturaFrame;
import Modules.Schluessel.GUI.SchluesselDatenFrame;
import Modules.Tiere.GUI.TierFrame;
import Modules.Trainer.GUI.SpieleDialog;

import DraviTra.GUI.DraviTraFrame;

public class ProgramDetails {

	// --------------------
	// --- Programs --- //
	public static final ProgramDetails FAKTURA = new ProgramDetails(0);
	public static final ProgramDetails DIENSTPLANER = new ProgramDetails(1);
	public static final ProgramDetails COLLECTOR = new ProgramDetails(11);
	public static final ProgramDetails TRAINER = new ProgramDetails(12);
	public static final ProgramDetails BREEDER = new ProgramDetails(14);
	public static final ProgramDetails MAILER = new ProgramDetails(16);
	public static final ProgramDetails SCOUT_ADMIN = new ProgramDetails(17);
	public static final ProgramDetails SCHLUESSEL = new ProgramDetails(18);

	/**
	 * The two test codes switch copy protection off and use their own database files. Both carry
	 * identifier "Test", so isProgram("test") is true for either.
	 */
	public static final ProgramDetails TEST = new ProgramDetails(100);
	public static final ProgramDetails TEST2 = new ProgramDetails(101);

	// --------------------

	private ProgramSettings settings = new ProgramSettings("ScoutSystems");

	/**
	 * These are the defaults when a case leaves a field unset: codes 12, 14, 16 and 18 keep db
	 * "SFW.FDB", only code 0 replaces wiki, and videos stays null except for codes 0, 11 and 14.
	 */
	private String name = "";
	private String db = "SFW.FDB";
	private String wiki = "https://wiki.softwarehaus.example";
	private String videos = null;
	private String identifier = null;
	private String baseProgram = null;
	private String version = "";
	private boolean kopierschutzAktiv = true;

	/**
	 * Stays null for codes 100 and 101, since those cases assign no start window class.
	 */
	public Class startFrameClass;
	public String startGruppe;
	public String windowIcon = "/background/windowicon_scout.png";
	public boolean hatKontakte = true;
	public boolean hatTiere = false;

	public boolean kontaktVerein = false;

	/**
	 * A code that matches no case leaves every default in place, including a null identifier and a
	 * null startFrameClass.
	 */
	public ProgramDetails(int program) {
		switch (program) {
		case 0:
			startFrameClass = FakturaFrame.class;
			Main.isRelease();
			startGruppe = "Faktura";
			name = "FakturaManager";
			videos = "https://wiki.softwarehaus.example/index.php/Faktura_Lernvideos";
			identifier = "Faktura";
			version = "4.1.1";
			db = "SFW.FDB";
			wiki = "https://wiki.softwarehaus.example/index.php/Faktura";
			break;

		case 1:
			startFrameClass = DienstplanerFrame.class;
			startGruppe = "Dienstplaner";
			db = "SFW_DP.FDB";
			name = "Dienstplaner";
			identifier = "Dienstplaner";
			version = "0.0.1";
			break;

		case 18:
			name = "Schlüsselverwaltung";
			identifier = "Schluessel";
			version = "3.2.0";
			startGruppe = "Schlüssel";
			startFrameClass = SchluesselDatenFrame.class;
			break;

		case 11:
			name = "SammlerScout";
			db = "TECHNIK.FDB";
			identifier = "Collector";
			videos = "https://wiki.softwarehaus.example/index.php/Sammler_Lernvideos";
			version = "3.7.0";
			startFrameClass = CollectorDialog.class;
			startGruppe = "Sammlung";
			break;

		case 12:
			name = "Trainerscout";
			startFrameClass = SpieleDialog.class;
			startGruppe = "Trainer";
			identifier = "Trainer";
			version = "2.4.0";
			break;

		case 14:
			name = "Breeder Software";
			startFrameClass = TierFrame.class;
			startGruppe = "Tiere";
			identifier = "Breeder";
			videos = "https://wiki.softwarehaus.example/index.php/Tierzucht_Lernvideos";
			hatTiere = true;
			version = "4.2.0";
			break;

		case 16:
			name = "Newsletter & Kontakte";
			identifier = "Mailer";
			version = "3.1.0";
			startGruppe = "Kalender";
			startFrameClass = SchedulerDialog.class;
			break;

		case 17:
			name = "DraviTra";
			identifier = "DraviTra";
			db = "SFW_ADMIN.FDB";
			version = "3.0.0";
			kopierschutzAktiv = false;
			startGruppe = "DraviTra";
			startFrameClass = DraviTraFrame.class;
			windowIcon = "/background/logoRot32.png";
			break;

		case 100:
			name = "Test";
			startGruppe = "Test";
			db = "SFW_TEST.FDB";
			kopierschutzAktiv = false;
			identifier = "Test";
			version = "0.0.1";
			break;

		case 101:
			name = "Test 2";
			startGruppe = "Test";
			db = "SFW_TEST2.FDB";
			kopierschutzAktiv = false;
			identifier = "Test";
			version = "0.0.1";
			break;
		}

	}

	public String getDb() {
		return db;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ProgramSettings getSettings() {
		return settings;
	}

	public String getIdentifier() {
		return identifier;
	}

	public String getBaseProgram() {
		return baseProgram;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * Returns true when the argument equals identifier or baseProgram, ignoring case.
	 * equalsIgnoreCase(null) is false, so a null field never matches. Example: "breeder" on
	 * BREEDER is compared with "Breeder" and returns true.
	 */
	public boolean isProgram(String program) {
		if (program == null) {
			return false;
		}

		if (program.equalsIgnoreCase(identifier)) {
			return true;
		}
		if (program.equalsIgnoreCase(baseProgram)) {
			return true;
		}

		return false;
	}

	/**
	 * Scans the array in order and returns the first element that isProgram accepts, or null when
	 * none does. Null elements are skipped because isProgram rejects them. Example: {"Trainer",
	 * "Breeder"} on BREEDER returns "Breeder".
	 */
	public String findProgram(String[] program) {
		for (String s : program) {
			boolean is = isProgram(s);
			if (is) {
				return s;
			}
		}

		return null;
	}

	public String getWiki() {
		return wiki;
	}

	public boolean isKopierschutzAktiv() {
		return kopierschutzAktiv;
	}

	/**
	 * Unlike isProgram, this compares identifier case-sensitively and needs it to be non-null,
	 * which only the handled codes guarantee. Faktura always qualifies; Breeder qualifies only
	 * while VersionsManager.isVersion(2) returns true.
	 */
	public boolean hatRechnungswesen() {
		if (identifier.equals("Faktura")) {
			return true;
		}

		if (identifier.equals("Breeder") && VersionsManager.isVersion(2)) {
			return true;

		}

		return false;
	}

	public String getVideoURL() {
		return videos;
	}
}
