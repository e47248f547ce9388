/*
 * Fills document templates with key-management data and saves the filled copies. The outputs are
 * list printouts for keys, cylinders, doors, locking systems, locking groups, cabinets and
 * buildings, plus receipts for key issue and return, a deadline list, a log printout and a
 * per-person sheet. Each method loads a template from the key template subfolder and sets single
 * placeholders with wertSetzen. It fills a repeated table row with the sequence
 * tabelleZeileWaehlen, tabelleWertSetzen per cell, tabelleZeileBeenden per row, then
 * tabelleAbschliessen and speichern. The methods are static and share no state apart from the
 * template-name constants.
 */
package Modules.Schluessel.Control;

import Control.DirectoryManager;
import Control.Main;

import Model.User;

import Modules.Kontakte.Control.KontaktFunktionen;
import Modules.Kontakte.Model.Adresse;
import Modules.Kontakte.Model.Kontakt;
import Modules.Schluessel.Model.Frist;
import Modules.Schluessel.Model.Gebaeude;
import Modules.Schluessel.Model.Protokolleintrag;
import Modules.Schluessel.Model.Schliessanlage;
import Modules.Schluessel.Model.Schliessgruppe;
import Modules.Schluessel.Model.Schluessel;
import Modules.Schluessel.Model.SchluesselVerfuegbarkeit;
import Modules.Schluessel.Model.Schrank;
import Modules.Schluessel.Model.Tuer;
import Modules.Schluessel.Model.Zylinder;
import Modules.SerialLetter.Control.SerialLetterFunktionen;
import Modules.SerialLetter.Model.Document;

import Tools.Calendar.CalendarFunctions;
import Tools.Pakete.Tables.TableX;
import Tools.TC.TCCal;
import Tools.TC.TCList;
import Tools.TC.TCMsg;
import Tools.Tables.Table;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.jdesktop.swingx.JXTable;

/**
 * Stateless collection of static print routines; nothing here is instantiated or cached, so every
 * call reloads its data and its template.
 */
public class Druck {

	/**
	 * Subfolder passed with each file name to DirectoryManager.getTemplateFile; the constants that
	 * follow are the template file names inside it.
	 */
	public static final String TEMPLATE_SUBDIR = "Schluessel";
	public static final String FILE_SCHLUESSEL_LISTE = "SchluesselListe.odt";
	public static final String FILE_ZYLINDER_LISTE = "ZylinderListe.odt";
	public static final String FILE_TUER_LISTE = "TuerListe.odt";
	public static final String FILE_SCHLIESSANLAGE_LISTE = "SchliessanlageListe.odt";
	public static final String FILE_ZYLINDERGRUPPE_LISTE = "ZylindergruppenListe.odt";
	public static final String FILE_SCHRANK_LISTE = "SchrankListe.odt";
	public static final String FILE_GEBAEUDE_LISTE = "GebaeudeListe.odt";
	public static final String FILE_AUSGABE = "AusgabeQuittung.odt";
	public static final String FILE_RUECKGABE = "RueckgabeQuittung.odt";
	public static final String FILE_FRISTEN = "Fristen.odt";
	public static final String FILE_PROTOKOLL = "Protokoll.odt";
	public static final String FILE_SCHLIESSPLAN = "Schliessplan.odt";
	/**
	 * Used only by druckePersonenDetails; the collective receipt names its template inline instead
	 * of through a constant.
	 */
	private static final String FILE_PERSONEN = "Personeninformation.odt";

	/**
	 * Prints the keys whose ids appear in the given table, in the order Schluessel.loadAlle
	 * returns them rather than in the table's display order.
	 */
	public static void schluesselListe(TableX t) {
		// A null table returns without a message, while an empty one shows an error dialog before
		// returning.
		if (t == null)
			return;

		if (t.getSize() == 0) {
			TCMsg.error(null, "Es sind keine Einträge vorhanden.");
			return;
		}
		
		// The table only supplies ids; all printed values come from freshly loaded records, so
		// edits not yet saved are not printed.
		ArrayList<Integer> idListe = t.getAlleIds();
		ArrayList<Schluessel> schluesselListe = Schluessel.loadAlle();
		ArrayList<Schliessanlage> schliessanlageListe = Schliessanlage.loadAlle();
		ArrayList<Schluessel> schluesselListeGefiltert = new ArrayList<>();
		// Linear contains on an ArrayList makes this filter cost keys times ids; duplicate ids in
		// the table still add each key only once.
		for (Schluessel s : schluesselListe)
			if (idListe.contains(s.id))
				schluesselListeGefiltert.add(s);
			
		Document doc = SerialLetterFunktionen.readDocument(DirectoryManager.getTemplateFile(TEMPLATE_SUBDIR, FILE_SCHLUESSEL_LISTE));
		// A template that cannot be read ends the print silently at this point, after all data has
		// already been loaded.
		if (doc == null)
			return;

		doc.wertSetzen("Erstelldatum", TCCal.toString(Calendar.getInstance()));

		// Selects the template table row that holds the "Bezeichnung" placeholder; every following
		// tabelleWertSetzen writes into that row until tabelleZeileBeenden.
		doc.tabelleZeileWaehlen("Bezeichnung");
		for (Schluessel s : schluesselListeGefiltert) {
			doc.tabelleWertSetzen("Bezeichnung", s.bezeichnung);
			doc.tabelleWertSetzen("Zusatzbez", s.zusatzbezeichnung);
			doc.tabelleWertSetzen("Schliessungsnummer", s.schliessungsnummer);
			doc.tabelleWertSetzen("Typ", s.schluesselTyp.getAbkrzg());

			// The locking system name is resolved by scanning the preloaded list; with no match
			// the loop writes nothing for this key.
			for (Schliessanlage sa : schliessanlageListe)
				if (s.id_schliessanlage == sa.id)
					doc.tabelleWertSetzen("Schliessanlage", sa.bezeichnung);

			doc.tabelleWertSetzen("Anz", Integer.toString(s.anzahlInsgesamt));

			// Availability is computed only when the template row contains these placeholders, so
			// templates without the columns skip the SchluesselVerfuegbarkeit work per key.
			if (doc.tabelleContains("Ausg, Verf")){
				SchluesselVerfuegbarkeit verf = new SchluesselVerfuegbarkeit(s);
				doc.tabelleWertSetzen("Verf", String.valueOf(verf.anzVerfuegbar));
				doc.tabelleWertSetzen("Ausg", String.valueOf(verf.anzahlBeiPersonen));
			}

			doc.tabelleWertSetzen("Bemerkungen", s.bemerkungen);

			// A "-" is written to the locking-system cell after the lookup loop has run, so both
			// writes reach the same cell for each key.
			doc.tabelleWertSetzen("Schliessanlage", "-");

			// Ends the current row so that the next key starts a new copy of the selected template
			// row.
			doc.tabelleZeileBeenden();
		}
		doc.tabelleAbschliessen();

		// Saves the filled document under the given name; the document is not returned to the
		// caller.
		doc.speichern("SchluesselListe");
	}

	/**
	 * Prints the selected cylinders; the Table's row count gates the print, and its id list
	 * selects which loaded cylinders appear.
	 */
	public static void zylinderListe(Table m) {
		if (m == null)
			return;

		int zeilen = m.table.getRowCount();
		if (zeilen == 0) {
			TCMsg.error(null, "Es sind keine Einträge vorhanden.");
			return;
		}

		ArrayList<Integer> idListe = m.getAlleIds();
		ArrayList<Zylinder> zylindergruppenListe = Zylinder.loadAlle();
		ArrayList<Zylinder> zylindergruppenListeGefiltert = new ArrayList<>();
		// Keeps loadAlle order; a cylinder id in the table that no longer exists in the loaded
		// data is simply not printed.
		for (Zylinder g : zylindergruppenListe)
			if (idListe.contains(g.id))
				zylindergruppenListeGefiltert.add(g);

		Document doc = SerialLetterFunktionen.readDocument(DirectoryManager.getTemplateFile(TEMPLATE_SUBDIR, FILE_ZYLINDER_LISTE));
		if (doc == null)
			return;

		doc.wertSetzen("Erstelldatum", TCCal.toString(Calendar.getInstance()));

		doc.tabelleZeileWaehlen("Bezeichnung");
		// All values are copied straight from the cylinder record, so this list needs no lookup of
		// related records.
		for (Zylinder z : zylindergruppenListeGefiltert) {
			doc.tabelleWertSetzen("Bezeichnung", z.bezeichnung);
			doc.tabelleWertSetzen("Zusatzbez", z.zusatzbezeichnung);
			doc.tabelleWertSetzen("Schliessungsnummer", z.schliessungsnummer);
			doc.tabelleWertSetzen("Typ", z.typ);
			doc.tabelleWertSetzen("Position", z.positionSchliessplan );
			doc.tabelleWertSetzen("Laenge", z.laenge);
			doc.tabelleWertSetzen("Faerbung", z.faerbung);
			doc.tabelleWertSetzen("Lieferant", z.lieferant);
			doc.tabelleWertSetzen("Artikelnr", z.artikelnummer);
			doc.tabelleWertSetzen("Bemerkungen", z.bemerkungen);

			doc.tabelleZeileBeenden();
		}
		doc.tabelleAbschliessen();

		doc.speichern("ZylinderListe");
	}

	/**
	 * Prints the selected doors together with their building, cylinder and, through the cylinder,
	 * the locking system.
	 */
	public static void tuerListe(Table m) {
		if (m == null)
			return;

		int zeilen = m.table.getRowCount();
		if (zeilen == 0) {
			TCMsg.error(null, "Es sind keine Einträge vorhanden.");
			return;
		}

		ArrayList<Integer> idListe = m.getAlleIds();
		// Four full loads happen up front so that each row resolves its references from memory
		// instead of one query per door.
		ArrayList<Tuer> zylindergruppenListe = Tuer.loadAlle();
		ArrayList<Schliessanlage> schliessanlageListe = Schliessanlage.loadAlle();
		ArrayList<Zylinder> zylinderListe = Zylinder.loadAlle();
		ArrayList<Gebaeude> gebaeudeListe = Gebaeude.loadAlle();
		ArrayList<Tuer> zylindergruppenListeGefiltert = new ArrayList<>();
		for (Tuer g : zylindergruppenListe)
			if (idListe.contains(g.id))
				zylindergruppenListeGefiltert.add(g);

		Document doc = SerialLetterFunktionen.readDocument(DirectoryManager.getTemplateFile(TEMPLATE_SUBDIR, FILE_TUER_LISTE));
		if (doc == null)
			return;

		doc.wertSetzen("Erstelldatum", TCCal.toString(Calendar.getInstance()));

		doc.tabelleZeileWaehlen("Bezeichnung");
		for (Tuer t : zylindergruppenListeGefiltert) {
			doc.tabelleWertSetzen("Bezeichnung", t.bezeichnung);

			// Building name by scan over all buildings; several matching ids would each write the
			// cell.
			for (Gebaeude g : gebaeudeListe)
				if (t.id_gebaeude == g.id)
					doc.tabelleWertSetzen("Gebaeude", g.bezeichnung);

			doc.tabelleWertSetzen("Stockwerk", t.stockwerk);
			doc.tabelleWertSetzen("Raum", t.raumBezeichnung);
			doc.tabelleWertSetzen("Raumnr", t.raumNr);

			for (Zylinder z : zylinderListe)
				if (t.id_zylinder == z.id)
					doc.tabelleWertSetzen("Zylinder", z.bezeichnung);

			// Two-step join: door to cylinder via id_zylinder, then cylinder to locking system via
			// id_schliessanlage. If the door's cylinder is missing, no locking system is written.
			for (Zylinder z : zylinderListe)
				if (t.id_zylinder == z.id)
					for (Schliessanlage sa : schliessanlageListe)
						if (z.id_schliessanlage == sa.id)
							doc.tabelleWertSetzen("Schliessanlage", sa.bezeichnung);

			doc.tabelleWertSetzen("Bemerkungen", t.bemerkungen);
			// These "-" writes follow the lookups above and target the same three cells.
			doc.tabelleWertSetzen("Gebaeude", "-");
			doc.tabelleWertSetzen("Zylinder", "-");
			doc.tabelleWertSetzen("Schliessanlage", "-");
			doc.tabelleZeileBeenden();
		}
		doc.tabelleAbschliessen();

		doc.speichern("TuerListe");
	}

	/**
	 * Prints the selected locking systems with only name and remarks, so no related data is
	 * loaded.
	 */
	public static void schliessanlageListe(Table t) {
		if (t == null)
			return;

		int zeilen = t.table.getRowCount();
		if (zeilen == 0) {
			TCMsg.error(null, "Es sind keine Einträge vorhanden.");
			return;
		}

		ArrayList<Integer> idListe = t.getAlleIds();
		ArrayList<Schliessanlage> zylindergruppenListe = Schliessanlage.loadAlle();
		ArrayList<Schliessanlage> zylindergruppenListeGefiltert = new ArrayList<>();
		for (Schliessanlage g : zylindergruppenListe)
			if (idListe.contains(g.id))
				zylindergruppenListeGefiltert.add(g);
		
		Document doc = SerialLetterFunktionen.readDocument(DirectoryManager.getTemplateFile(TEMPLATE_SUBDIR, FILE_SCHLIESSANLAGE_LISTE));
		if (doc == null)
			return;

		doc.wertSetzen("Erstelldatum", TCCal.toString(Calendar.getInstance()));

		doc.tabelleZeileWaehlen("Bezeichnung");
		for (Schliessanlage g : zylindergruppenListeGefiltert) {
			doc.tabelleWertSetzen("Bezeichnung", g.bezeichnung);
			doc.tabelleWertSetzen("Bemerkungen", g.bemerkungen);
			doc.tabelleZeileBeenden();
		}
		doc.tabelleAbschliessen();

		doc.speichern("SchliessanlageListe");
	}

	/**
	 * Prints the selected locking groups, each with the name of its locking system resolved from a
	 * preloaded list.
	 */
	public static void zylindergruppeListe(Table t) {
		if (t == null)
			return;

		int zeilen = t.table.getRowCount();
		if (zeilen == 0) {
			TCMsg.error(null, "Es sind keine Einträge vorhanden.");
			return;
		}
		ArrayList<Integer> idListe = t.getAlleIds();
		ArrayList<Schliessgruppe> zylindergruppenListe = Schliessgruppe.loadAlle();
		ArrayList<Schliessanlage> schliessanlageListe = Schliessanlage.loadAlle();
		ArrayList<Schliessgruppe> zylindergruppenListeGefiltert = new ArrayList<>();
		for (Schliessgruppe g : zylindergruppenListe)
			if (idListe.contains(g.id))
				zylindergruppenListeGefiltert.add(g);

		Document doc = SerialLetterFunktionen.readDocument(DirectoryManager.getTemplateFile(TEMPLATE_SUBDIR, FILE_ZYLINDERGRUPPE_LISTE));
		if (doc == null)
			return;

		doc.wertSetzen("Erstelldatum", TCCal.toString(Calendar.getInstance()));

		doc.tabelleZeileWaehlen("Bezeichnung");
		for (Schliessgruppe g : zylindergruppenListeGefiltert) {
			doc.tabelleWertSetzen("Bezeichnung", g.bezeichnung);

			for (Schliessanlage sa : schliessanlageListe)
				if (g.id_schliessanlage == sa.id)
					doc.tabelleWertSetzen("Schliessanlage", sa.bezeichnung);

			doc.tabelleWertSetzen("Bemerkungen", g.bemerkungen);
			doc.tabelleWertSetzen("Schliessanlage", "-");
			doc.tabelleZeileBeenden();
		}
		doc.tabelleAbschliessen();

		doc.speichern("ZylindergruppenListe");
	}

	/**
	 * Prints the selected cabinets; the compartment count is written as a decimal string.
	 */
	public static void schrankListe(Table t) {
		if (t == null)
			return;

		int zeilen = t.table.getRowCount();
		if (zeilen == 0) {
			TCMsg.error(null, "Es sind keine Einträge vorhanden.");
			return;
		}
		ArrayList<Integer> idListe = t.getAlleIds();
		ArrayList<Schrank> schrankListe = Schrank.loadAlle();
		ArrayList<Schrank> schrankListeGefiltert = new ArrayList<>();
		for (Schrank g : schrankListe)
			if (idListe.contains(g.id))
				schrankListeGefiltert.add(g);
		
		Document doc = SerialLetterFunktionen.readDocument(DirectoryManager.getTemplateFile(TEMPLATE_SUBDIR, FILE_SCHRANK_LISTE));
		if (doc == null)
			return;

		doc.wertSetzen("Erstelldatum", TCCal.toString(Calendar.getInstance()));

		doc.tabelleZeileWaehlen("Bezeichnung");
		for (Schrank g : schrankListeGefiltert) {
			doc.tabelleWertSetzen("Bezeichnung", g.bezeichnung);
			doc.tabelleWertSetzen("Anz", Integer.toString(g.anzahlFaecher));
			doc.tabelleWertSetzen("Bemerkungen", g.bemerkungen);

			doc.tabelleZeileBeenden();
		}
		doc.tabelleAbschliessen();

		doc.speichern("SchrankListe");
	}

	/**
	 * Prints the selected buildings with their street, postal code and town.
	 */
	public static void gebaeudeListe(Table t) {
		if (t == null)
			return;

		int zeilen = t.table.getRowCount();
		if (zeilen == 0) {
			TCMsg.error(null, "Es sind keine Einträge vorhanden.");
			return;
		}
		ArrayList<Integer> idListe = t.getAlleIds();
		ArrayList<Gebaeude> gebaeudeListe = Gebaeude.loadAlle();
		ArrayList<Gebaeude> gebaeudeListeGefiltert = new ArrayList<>();
		for (Gebaeude s : gebaeudeListe)
			if (idListe.contains(s.id))
				gebaeudeListeGefiltert.add(s);
		
		Document doc = SerialLetterFunktionen.readDocument(DirectoryManager.getTemplateFile(TEMPLATE_SUBDIR, FILE_GEBAEUDE_LISTE));
		if (doc == null)
			return;

		doc.wertSetzen("Erstelldatum", TCCal.toString(Calendar.getInstance()));

		doc.tabelleZeileWaehlen("Bezeichnung");
		for (Gebaeude g : gebaeudeListeGefiltert) {
			doc.tabelleWertSetzen("Bezeichnung", g.bezeichnung);
			doc.tabelleWertSetzen("Strasse", g.strasse);
			doc.tabelleWertSetzen("PLZ", g.plz);
			doc.tabelleWertSetzen("Ort", g.ort);
			doc.tabelleWertSetzen("Bemerkungen", g.bemerkungen);
			doc.tabelleZeileBeenden();
		}
		doc.tabelleAbschliessen();

		doc.speichern("GebaeudeListe");
	}

	/**
	 * Builds one collective receipt for several log entries, either for issuing keys or for
	 * returning them. An empty or null list prints nothing.
	 */
	public static void sammelQuittung(ArrayList<Protokolleintrag> list, boolean ausgabe) {
		if (TCList.isEmpty(list))
			return;

		Document doc = SerialLetterFunktionen.readDocument(DirectoryManager.getTemplateFile(TEMPLATE_SUBDIR, "SammelQuittung.odt"));
		if (doc == null)
			return;

		String typ;
		// The flag sets both the receipt title and the label placed before the contact block.
		if (ausgabe)
			typ = "Schlüsselausgabe";
		else
			typ = "Schlüsselrückgabe";

		String aktion = null;
		if (ausgabe)
			aktion = "Ausgabe an:";
		else
			aktion = "Rückgabe von:";

		doc.wertSetzen("Typ", typ);
		doc.wertSetzen("Aktion", aktion);
		
		// The clerk printed on the receipt is the logged-in user, not the bearbeiter stored in the
		// entries.
		String bearbeiter = User.loadById(Main.getUserId()).getName();
		doc.wertSetzen("Bearbeiter", bearbeiter);
		doc.wertSetzen("Datum", TCCal.toString(Calendar.getInstance()));
		
		doc.tabelleZeileWaehlen("Schluessel");
		// The contact is loaded from the first entry whose contact loads, and later entries never
		// replace it. The receipt therefore assumes all entries belong to one person.
		Kontakt k = null;
		for (Protokolleintrag pe : list){
			
			if (k == null)
				k = KontaktFunktionen.loadKontaktById(pe.id_kontakt);
			
			// The key's own fields are filled only when the entry's key can be loaded.
			Schluessel schl = Schluessel.loadById(pe.id_schluessel);
			
			doc.tabelleWertSetzen("Anz", String.valueOf(pe.anzahl));
			// Falls back to the key name stored in the log view when the key record can no longer
			// be loaded.
			doc.tabelleWertSetzen("Schluessel", schl != null ? schl.bezeichnung : pe.bez_schluessel_view);
			if (schl != null)
				doc.tabelleWertSetzen("Zusatzbez", schl.zusatzbezeichnung);
			
			// The locking-system lookup runs only when the key loaded, and the entry's remarks are
			// written only inside this branch.
			Schliessanlage sa = schl != null ? Schliessanlage.loadById(schl.id_schliessanlage) : null;
			if (sa != null){
				doc.tabelleWertSetzen("Schließanlage", sa.bezeichnung);
				doc.tabelleWertSetzen("Bemerkungen", pe.bemerkungen);
			}
			
			ArrayList<Tuer> tuerList = Tuer.loadByIdSchluessel(pe.id_schluessel);
			// Lists every door the key opens, joined with line breaks into one cell.
			doc.tabelleWertSetzen("Türen", TCList.listToString(tuerList, "\n", true));
			
			doc.tabelleZeileBeenden();
		}
		doc.tabelleAbschliessen();

		// The contact block is set after the table is closed; if no entry's contact could be
		// loaded, the placeholder is left as is.
		if (k != null)
			doc.wertSetzen("Kontakt", k.getNameUndAnschrift());

		// Saved without a file name, unlike the single receipts.
		doc.speichern();
	}

	/**
	 * Fills the issue receipt for one log entry. The handover date is printed as the return
	 * deadline, and the action date is printed as the issue date.
	 */
	public static void ausgabeQuittung(Protokolleintrag pe) {
		if (pe == null)
			return;

		Document doc = SerialLetterFunktionen.readDocument(DirectoryManager.getTemplateFile(TEMPLATE_SUBDIR, FILE_AUSGABE));
		if (doc == null)
			return;

		// The key name comes from the log view first, so it prints even when the key record is
		// gone.
		doc.wertSetzen("Schluessel", pe.bez_schluessel_view);
		
		Schluessel schluessel = Schluessel.loadById(pe.id_schluessel);
		if (schluessel != null) {
			Schliessanlage sa = Schliessanlage.loadById(schluessel.id_schliessanlage);
			if (sa != null)
				doc.wertSetzen("Schließanlage, Schliessanlage", sa.bezeichnung);
			doc.wertSetzen("Zusatzbez", schluessel.zusatzbezeichnung);
		}
		
		doc.wertSetzen("Frist", TCCal.toString(pe.datum_uebergabe));

		// The time of the deadline is taken from the same datum_uebergabe value that is printed as
		// the deadline.
		String uhrzeitRueckgabe = CalendarFunctions.getTimeString(pe.datum_uebergabe);
		// " Uhr" is appended only to a non-empty time, so a date without a time leaves the cell
		// blank rather than printing a bare " Uhr".
		if (!uhrzeitRueckgabe.isEmpty())
			uhrzeitRueckgabe += " Uhr";

		doc.wertSetzen("ZeitRueckgabe",uhrzeitRueckgabe);

		doc.wertSetzen("Bemerkungen", pe.bemerkungen);
		doc.wertSetzen("Anzahl", Integer.toString(pe.anzahl));
		doc.wertSetzen("Datum", TCCal.toString(pe.datum_aktion));
		doc.wertSetzen("Bearbeiter", pe.bearbeiter_name);
		
		String uhrzeitUebergabe = CalendarFunctions.getTimeString(pe.datum_aktion);
		if (!uhrzeitUebergabe.isEmpty())
			uhrzeitUebergabe += " Uhr";
		
		doc.wertSetzen("ZeitUebergabe", uhrzeitUebergabe);
		doc.wertSetzen("Personenname", pe.bez_kontakt_view);

		// The address is loaded only if the template has an Adresse placeholder, avoiding a
		// database read for templates without one.
		if (doc.contains("Adresse")){
			String adrString = Adresse.adressListToString(Adresse.loadAdressenByKontaktId(pe.id_kontakt));
			doc.wertSetzen("Adresse", adrString);
		}
		
		if (doc.contains("Türen")){
			ArrayList<Tuer> tuerList = Tuer.loadByIdSchluessel(pe.id_schluessel);
			doc.wertSetzen("Türen", TCList.listToString(tuerList, "\n", true));
		}

		doc.speichern("AusgabeQuittung");
	}

	/**
	 * Fills the return receipt for one log entry; here datum_uebergabe is printed as the return
	 * date, and datum_aktion is not used.
	 */
	public static void rueckgabeQuittung(Protokolleintrag pe) {
		if (pe == null)
			return;

		Document doc = SerialLetterFunktionen.readDocument(DirectoryManager.getTemplateFile(TEMPLATE_SUBDIR, FILE_RUECKGABE));
		if (doc == null)
			return;

		doc.wertSetzen("Schluessel", pe.bez_schluessel_view);
		doc.wertSetzen("Schluessel", pe.bez_schluessel_view);
		
		// Locking system and additional name need the key record; if it cannot be loaded those
		// placeholders are not set.
		Schluessel schluessel = Schluessel.loadById(pe.id_schluessel);
		if (schluessel != null) {
			Schliessanlage sa = Schliessanlage.loadById(schluessel.id_schliessanlage);
			if (sa != null)
				doc.wertSetzen("Schließanlage, Schliessanlage", sa.bezeichnung);
			doc.wertSetzen("Zusatzbez", schluessel.zusatzbezeichnung);
		}
		doc.wertSetzen("Anzahl", Integer.toString(pe.anzahl));
		doc.wertSetzen("Datum", TCCal.toString(pe.datum_uebergabe));
		doc.wertSetzen("Bearbeiter", pe.bearbeiter_name);
		
		String uhrzeitRueckgabe = CalendarFunctions.getTimeString(pe.datum_uebergabe);
		if (!uhrzeitRueckgabe.isEmpty())
			uhrzeitRueckgabe += " Uhr";
		doc.wertSetzen("ZeitRueckgabe", uhrzeitRueckgabe);
		
		doc.wertSetzen("Personenname", pe.bez_kontakt_view);
		
		if (doc.contains("Adresse")){
			String adrString = Adresse.adressListToString(Adresse.loadAdressenByKontaktId(pe.id_kontakt));
			doc.wertSetzen("Adresse", adrString);
		}

		if (doc.contains("Türen")){
			ArrayList<Tuer> tuerList = Tuer.loadByIdSchluessel(pe.id_schluessel);
			doc.wertSetzen("Türen", TCList.listToString(tuerList, "\n", true));
		}
		
		// Saved under a name with an umlaut, unlike the issue receipt's ASCII name.
		doc.speichern("RückgabeQuittung");
	}

	/**
	 * Prints the deadline table exactly as shown in the JXTable, reading cells by column index.
	 * Index 0 is the issue date, 1 the return date, 2 the key, 3 the person, 4 the count and 5 the
	 * remarks.
	 */
	public static void fristen(JXTable table) {
		if (table == null)
			return;

		int zeilen = table.getRowCount();
		// An empty table returns silently here, with no error dialog unlike the list printouts.
		if (zeilen == 0)
			return;

		Document doc = SerialLetterFunktionen.readDocument(DirectoryManager.getTemplateFile(TEMPLATE_SUBDIR, FILE_FRISTEN));
		if (doc == null)
			return;

		doc.wertSetzen("Erstelldatum", TCCal.toString(Calendar.getInstance()));

		doc.tabelleZeileWaehlen("Schluessel");
		// Rows are read through the view, so the printed order and the selection of rows follow
		// the current sorting and filtering of the JXTable.
		for (int z = 0; z < zeilen; z++) {
			Object o0 = table.getValueAt(z, 0);
			// A null date prints "-". A non-null value that is not a Date writes nothing, leaving
			// the template cell as it was.
			if (o0 != null) {
				if (o0 instanceof Date) {
					Date d = (Date) o0;
					// Each Date is wrapped in a Calendar because TCCal.toString and getTimeString
					// take a Calendar; the date and time go into separate cells.
					Calendar date = Calendar.getInstance();
					date.setTime(d);

					doc.tabelleWertSetzen("AusgabeDatum", TCCal.toString(date));
					doc.tabelleWertSetzen("AusgabeZeit", CalendarFunctions.getTimeString(date));
				}
			} else
				doc.tabelleWertSetzen("AusgabeDatum", "-");

			Object o1 = table.getValueAt(z, 1);
			if (o1 != null) {
				if (o1 instanceof Date) {
					Date d = (Date) o1;
					Calendar date = Calendar.getInstance();
					date.setTime(d);

					doc.tabelleWertSetzen("RueckgabeDatum", TCCal.toString(date));
					doc.tabelleWertSetzen("RueckgabeZeit", CalendarFunctions.getTimeString(date));
				}
			} else
				doc.tabelleWertSetzen("RueckgabeDatum", "-");

			Object o2 = table.getValueAt(z, 2);
			// The key, person, count and remarks cells are converted with toString and so expect
			// non-null values in columns 2 to 5.
			doc.tabelleWertSetzen("Schluessel", o2.toString());

			Object o3 = table.getValueAt(z, 3);
			doc.tabelleWertSetzen("Person", o3.toString());
			
			Object o4 = table.getValueAt(z, 4);
			doc.tabelleWertSetzen("Anz", o4.toString());

			Object o5 = table.getValueAt(z, 5);
			doc.tabelleWertSetzen("Bemerkungen", o5.toString());

			doc.tabelleZeileBeenden();
		}
		doc.tabelleAbschliessen();

		doc.speichern("Rückgabefristen");
	}

	/**
	 * Prints the log rows of a TableX between the given bounds, reading cells by column name so
	 * that column order in the view does not matter.
	 */
	public static void protokoll(TableX tm, Calendar beg, Calendar end) {
		if (tm == null)
			return;

		int zeilen = tm.getSize();
		if (zeilen == 0)
			return;

		// Uses the overload that takes subfolder and file name directly instead of a resolved
		// template file.
		Document doc = SerialLetterFunktionen.readDocument(TEMPLATE_SUBDIR, FILE_PROTOKOLL);
		if (doc == null)
			return;

		doc.wertSetzen("Erstelldatum", TCCal.toString(Calendar.getInstance()));
		
		// Missing start or end bounds print "-", which marks an open-ended log range.
		if (beg != null)
			doc.wertSetzen("Protokollbeginn", TCCal.toString(beg));
		else
			doc.wertSetzen("Protokollbeginn", "-");
		
		if (end != null)
			doc.wertSetzen("Protokollende", TCCal.toString(end));
		else
			doc.wertSetzen("Protokollende", "-");
		
		doc.tabelleZeileWaehlen("Datum");
		for (int zeile = 0; zeile < zeilen; zeile++) {

			Object o0 = tm.getValueAt("DATUM_AKTION", zeile, false);
			// A Date action timestamp is split into date and time cells. Any other value is
			// printed as text in the date cell, with the time cell left unset.
			if (o0 instanceof Date) {

				Date d = (Date) o0;
				Calendar date = Calendar.getInstance();
				date.setTime(d);

				doc.tabelleWertSetzen("Datum", TCCal.toString(date));
				doc.tabelleWertSetzen("Zeit", CalendarFunctions.getTimeString(date));
			} else
				doc.tabelleWertSetzen("Datum", o0.toString());

			Object o1 = tm.getValueAt("SCHLUESSEL_NAME", zeile, false);
			doc.tabelleWertSetzen("Schluessel", o1.toString());

			Object o2 = tm.getValueAt("ANZAHL", zeile, false);
			doc.tabelleWertSetzen("Anz", o2.toString());

			Object o3 = tm.getValueAt("AKTION", zeile, false);
			doc.tabelleWertSetzen("Aktion", o3.toString());

			// The handover column is read with true as the last argument, unlike the other
			// columns. A value that is not a Date blanks both handover cells.
			Object o4 = tm.getValueAt("DATUM_UEBERGABE", zeile, true);
			if (o4 instanceof Date) {

				Date d = (Date) o4;
				Calendar date = Calendar.getInstance();
				date.setTime(d);

				doc.tabelleWertSetzen("UebergabeDatum", TCCal.toString(date));
				doc.tabelleWertSetzen("UebergabeZeit", CalendarFunctions.getTimeString(date));
			} else
				doc.tabelleSpaltenLeer("UebergabeDatum, UebergabeZeit");

			Object o5 = tm.getValueAt("KONTAKT_NAME", zeile, false);
			doc.tabelleWertSetzen("Person", o5.toString());

			Object o6 = tm.getValueAt("BEARBEITER_NAME", zeile, false);
			// String.valueOf turns a null clerk or remark into the text "null" instead of
			// throwing.
			doc.tabelleWertSetzen("Bearbeiter", String.valueOf(o6));
			
			Object o7 = tm.getValueAt("BEMERKUNGEN", zeile, false);
			doc.tabelleWertSetzen("Bemerkungen", String.valueOf(o7));
			
			doc.tabelleZeileBeenden();
		}
		doc.tabelleAbschliessen();

		doc.speichern("Protokoll");
	}

	/**
	 * Prints one person's sheet with two tables: the deadlines of keys they hold, and the doors
	 * whose ids the caller passes in.
	 */
	public static void druckePersonenDetails(int idKontakt, ArrayList<Integer> tuerenIds) {
		// Only a null door list stops the print; an unknown contact still produces a sheet without
		// name and address.
		if (tuerenIds == null)
			return;
		
		Document doc = SerialLetterFunktionen.readDocument(DirectoryManager.getTemplateFile(TEMPLATE_SUBDIR, FILE_PERSONEN));
		if (doc == null)
			return;

		doc.wertSetzen("Datum", TCCal.toString(Calendar.getInstance()));
		
		// Name and address are set only when the contact loads; otherwise those placeholders keep
		// their template text.
		Kontakt k = KontaktFunktionen.loadKontaktById(idKontakt);
		if (k != null){
			doc.wertSetzen("Personenname", k.getVollenName());
			String adrString = Adresse.adressListToString(Adresse.loadAdressenByKontaktId(k.id));
			doc.wertSetzen("Adresse", adrString);
		}
		
		// The row is chosen by several placeholders at once, so a template may use any of these
		// names to mark the deadlines row.
		doc.tabelleZeileWaehlen("Schlüssel, Zusatzbez, Rückgabe");
		// Deadlines are loaded by contact id independently of the door list, so both tables can
		// differ in length.
		ArrayList<Frist> fristenList = Frist.loadByIdKontakt(idKontakt);
		for (Frist f : fristenList){
			doc.tabelleWertSetzen("Schlüssel", f.bez_schluessel);
			
			// The key record is loaded per deadline only when the row has an additional-name cell.
			if (doc.tabelleContains("Zusatzbez")){
				Schluessel schl = Schluessel.loadById(f.id_schluessel);
				if (schl != null)
					doc.tabelleWertSetzen("Zusatzbez", schl.zusatzbezeichnung);
			}
			doc.tabelleWertSetzen("Anzahl", String.valueOf(f.anzahl));
			doc.tabelleWertSetzen("Ausgabe", TCCal.toString(f.date_ausgabe));
			// The return date is written to both a "Rückgabe" and a "Frist" placeholder, whichever
			// the template uses.
			doc.tabelleWertSetzen("Rückgabe, Frist", TCCal.toString(f.date_rueckgabe));
			
			doc.tabelleZeileBeenden();
		}
		// The first table must be closed before the door row is selected, since each
		// tabelleZeileWaehlen starts a new table.
		doc.tabelleAbschliessen();
		
		// Doors come from the id list given by the caller rather than from the keys in the
		// deadlines above.
		ArrayList<Tuer> tuerenList = Tuer.loadByIds(tuerenIds);
		doc.tabelleZeileWaehlen("TürBezeichnung, Raum, Gebäude");
		for (Tuer t : tuerenList){
			doc.tabelleWertSetzen("TürBezeichnung", t.bezeichnung);
			doc.tabelleWertSetzen("Raum", t.raumBezeichnung);
			doc.tabelleWertSetzen("RaumNr", t.raumNr);
			
			// Building text is produced only if the row has a Gebäude cell, since
			// getGebaeudeString is called per door.
			if (doc.tabelleContains("Gebäude"))
				doc.tabelleWertSetzen("Gebäude", t.getGebaeudeString());
			
			doc.tabelleZeileBeenden();
		}
		doc.tabelleAbschliessen();
		
		// Saved without a name, like the collective receipt.
		doc.speichern();
	}
}
