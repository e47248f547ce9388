/*
 * Models one row of the R_DOKUMENTE table, which holds invoices, partial-payment invoices,
 * delivery notes, quotes, orders, credit notes and correction invoices, and loads, saves and
 * deletes such rows through DBRead, DBAccess and DBWrite. The static loaders build SQL and pass it
 * to loadByQuery, which maps each result row onto a new uninitialised instance without positions.
 * Totals come from berechneSummen: it sums the positions per VAT rate together with shipping, adds
 * the tax on old parts, rounds, reloads dunning fees and weight, and finally calls
 * berechneEndbetrag to apply the discount. The per-rate tax tables are cached in private fields,
 * and the getters fill them on first use. Marking a document paid or reverting a payment cascades
 * between an invoice and its partial-payment documents linked through ID_BEZUG, and several
 * methods open dialogs along the way.
 */
package Modules.Rechnungswesen.Model;

import Control.DBAccess.Config;
import Control.DBAccess.DBAccess;
import Control.DBAccess.DBWrite;
import Control.Main;

import Model.AbstractModel;
import Model.ComboItem;

import Modules.Artikel.Model.Artikel;
import Modules.Buchhaltung.Model.Buchung;
import Modules.Hausmeister.Model.Objekt;
import Modules.Kfz.Model.Kfz;
import Modules.Kontakte.Control.KontaktFunktionen;
import Modules.Kontakte.Model.Adresse;
import Modules.Kontakte.Model.Kontakt;
import Modules.Kontakte.Model.KontaktFeld;
import Modules.Kontakte.Model.Person;
import Modules.Rechnungswesen.Control.ContactString;
import Modules.Rechnungswesen.Control.RWConfig;
import Modules.Rechnungswesen.Control.RWFunktionen;

import Tools.ComboData.ComboData;
import Tools.DBRead;
import Tools.Dialoge.AutoNumDialog;
import Tools.Dialoge.PnSchnellwahl;
import Tools.Pakete.Termine.Termin;
import Tools.TC.TCC;
import Tools.TC.TCCal;
import Tools.TC.TCDatabase;
import Tools.TC.TCMath;
import Tools.TC.TCMsg;
import Tools.TC.TCMwstSum;
import Tools.TC.TCString;
import Tools.VariableDatenfelder.VariableDatenFelderFunktionen;
import Tools.VariableDatenfelder.VariablesDatenFeld;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;

import system.tools.TC;
import system.tools.TCal;
import system.tools.TList;
import system.tools.TMath;
import system.tools.TString;

/**
 * Stellt bis jetzt nur die Tabelle R_DOKUMENTE dar
 */
public class RWObjekt extends AbstractModel {
    /**
     * Document type codes stored in the TYP column; the static getTypString maps each one to its
     * display name and returns null for any other value.
     */
    public static final int TYP_RECHNUNG = 1;
    public static final int TYP_ABSCHLAG = 2;
    public static final int TYP_LIEFERSCHEIN = 3;
    public static final int TYP_ANGEBOT = 4;
    public static final int TYP_AUFTRAG = 5;
    public static final int TYP_GUTSCHRIFT = 6;
    public static final int TYP_KORREKTURRECHNUNG = 7;
    /**
     * Status codes as returned by R_DOKUMENTE_STATUS_VIEW and offered by getStatusListe, where
     * invoice statuses and the processing statuses of other types are listed separately.
     */
    public final static int STATUS_KEINE_ANGABE = 0;
    public final static int STATUS_STORNIERT = 1;
    public final static int STATUS_BEZAHLT = 2;
    public final static int STATUS_ERLEDIGT = 10;
    public final static int STATUS_OFFEN = 3;
    public final static int STATUS_OFFEN_UND_FAELLIG = 4;
    public final static int STATUS_MAHNSTUFE = 5;
    public final static int STATUS_IN_BEARBEITUNG = 10;
    public final static int STATUS_ABGESCHLOSSEN = 11;

    /**
     * One of the TYP_ constants; it selects text templates and numbering in the constructor and
     * steers the branches taken by the calculation, payment and GoBD methods.
     */
    public int typ;
    /**
     * Stored three-way switch decoded by isNettoRechnung: 0 defers to the configured default, 1
     * forces net calculation and any other value forces gross.
     */
    public int nettorechnung;
    /**
     * Billing contact, person and address; after changing any of them the cached ContactString
     * must be rebuilt with getContactString(true).
     */
    public int id_kontakt;
    public int id_kontaktPerson;
    public int id_adresse;
    /**
     * Delivery ids; each getter falls back to the billing counterpart when its id is 0 or less.
     */
    public int idKontaktLiefer;
    public int idPersonLiefer;
    public int idAdresseLiefer;
    public int id_bearbeiter;
    public int id_versand;
    public int id_zahlungsArt;
    /**
     * Manually set document status written to DOK_STATUS, separate from getStatus, which reads the
     * status view instead.
     */
    public int dokStatus;
    public int id_text1;
    public int id_text2;
    public String customText;
    public String zeichen;
    /**
     * Id of the related document; a partial-payment document stores its invoice here, which is how
     * the sum queries and the payment cascade find related rows.
     */
    public int id_bezugsdokument;
    public boolean storniert;
    public Calendar datum;
    public String nr;
    public String sendungsNr;
    public Calendar datumLeistungVon;
    public Calendar datumLeistungBis;
    public Calendar datumZahlungsZiel;
    public Calendar datumVersand;
    /**
     * Set to now by setKomplettBezahlt and cleared by zahlungZuruecknehmen; loadZumBuchen filters
     * on it.
     */
    public Calendar datumGezahlt;
    public Calendar datumSkonto;
    public Calendar datumMailversand;
    public Calendar datumGedruckt;
    public BigDecimal gewicht;
    /**
     * Shipping and total amounts start at zero so berechneMwst and hatVersandKosten can use them
     * before anything is assigned; loadByQuery replaces them with the stored columns.
     */
    public BigDecimal versandNetto = new BigDecimal(0);
    public BigDecimal versandMwstSatz = new BigDecimal(0);
    public BigDecimal versandBrutto = new BigDecimal(0);
    public BigDecimal mahngebuehr = new BigDecimal(0);
    public BigDecimal summeNetto = new BigDecimal(0);
    public BigDecimal summeBrutto = new BigDecimal(0);
    /**
     * Muss in Prozent gespeichert werden. z. B. 3 für 3%
     */
    public BigDecimal skontoProzent;
    /**
     * Gross total after discount, plus dunning fees, computed by berechneEndbetrag; without a
     * positive discount percentage it equals summeBrutto.
     */
    public BigDecimal summeBruttoSkonto;
    /**
     * Chooses which of the two totals berechneEndbetrag copies into endbetrag.
     */
    public boolean skontoInAnspruchGenommen = false;
    /**
     * Amount due; isKomplettBezahlt compares it with betrag_gezahlt.
     */
    public BigDecimal endbetrag = new BigDecimal(0);
    public BigDecimal betrag_gezahlt = new BigDecimal(0);
    /**
     * Per-rate VAT table built by berechneMwst, including one entry for shipping; null until first
     * calculated.
     */
    private TCMwstSum tMwst;
    /**
     * Per-rate tax on old-part positions built by berechneAltteileSteuer; berechneSummen adds its
     * tax on top of the gross total.
     */
    private TCMwstSum tAltteilSteuer;
    private BigDecimal tMwstVersand;
    /**
     * Lazy cache for isKundeOhneMwst; null means the contact has not been looked up yet.
     */
    private Boolean kundeOhneMwst = null;
    /**
     * Discount amount and undiscounted total, filled by berechneEndbetrag and null until it has
     * run.
     */
    private BigDecimal tSkontoNachlass;
    private BigDecimal tSummeOhneSkonto;
    /**
     * Filled only by berechneLohnanteil from positions flagged as labour share.
     */
    public BigDecimal lohnanteilNetto;
    public BigDecimal lohnanteilMwst;
    public BigDecimal lohnanteilBrutto;

    /**
     * Cached address builder; getContactString(true) discards it.
     */
    private ContactString contactString;
    /**
     * Ermittelt abhängig von Dokumenten z. B. die Anschrift
     * Bei Änderung von Kontakt, Person, Adresse muss getContactString(true) aufgerufen werden
     */
    public ContactString getContactString(boolean fortReload) {
        // Dropping the cache first lets the null check below rebuild it from the current ids.
        if(fortReload) {
            contactString = null;
        }
        if(contactString == null) {
            contactString = new ContactString(this);
        }
        return contactString;
    }

    public String getTypString()
    {
        // For an invoice in dunning status the label depends on the dunning state: a positive fee
        // or a level above 1 gives Mahnung, otherwise Zahlungserinnerung, so level 1 with no fee
        // yields Zahlungserinnerung. Each call queries the status view, and for invoices in
        // dunning it also reloads the fee sum into the mahngebuehr field.
        if(typ == TYP_RECHNUNG && hatMahnstatus()) {
            if(hatMahngebuehren() || getMahnstufe() > 1)
                return "Mahnung";
            else
                return "Zahlungserinnerung";
        }
        return getTypString(typ);
    }

    public static String getTypString(int typ) {
        if (typ == TYP_RECHNUNG) {
            return "Rechnung";
        } else if (typ == TYP_AUFTRAG) {
            return "Auftrag";
        }  else if (typ == TYP_LIEFERSCHEIN) {
            return "Lieferschein";
        } else if (typ == TYP_ANGEBOT) {
            return "Angebot";
        } else if (typ == TYP_ABSCHLAG) {
            return "Abschlag";
        } else if(typ == TYP_GUTSCHRIFT) {
            return "Gutschrift";
        } else if(typ == TYP_KORREKTURRECHNUNG) {
            return "Korrekturrechnung";
        }

        return null;
    }

    public String getStatusString() {
        // Resolves the status from the view into its label using the full status list.
        return getStatusById(getStatus());
    }

    public String getZahlungsArtString()
    {
        return RWFunktionen.getZahlugsArtById(id_zahlungsArt);
	}

    @Deprecated
	public RWObjekt(int typ, boolean initNeu)
    {
       // Delegates with autoNum true, so a new document created this way draws the next number.
       this(typ, initNeu, true);
    }

	public RWObjekt(int typ, boolean initNeu, boolean autoNum)
    {
		// With initNeu the document is dated now, gets the default text templates for its type and
		// the configured default payment method, and with autoNum also a generated number; without
		// initNeu the fields keep their defaults, which is how loadByQuery creates instances
		// before filling them.
		this.typ = typ;

		if (initNeu)
        {
			this.datum = Calendar.getInstance();
			id_text1 = RWConfig.getTextBaustein(typ, 1);
			id_text2 = RWConfig.getTextBaustein(typ, 2);
			
			if (autoNum)
            {
				generiereNr();
			}
			
			id_zahlungsArt = TC.toInt(Config.getS("StandardZahlungsart"));
		}
	}
	
	public static RWObjekt loadById(int id)
    {
		// Ids of 0 or less return null without querying; no matching row also returns null.
		if(id <= 0)
        {
			return null;
		}
		
		ArrayList<RWObjekt> liste = loadByQuery("SELECT * FROM R_DOKUMENTE WHERE ID=" + id);
		
		if(liste == null)
        {
			return null;
		}
		if(liste.size() > 0)
        {
			return liste.get(0);
		}
		else
        {
			return null;
		}
	}
	
	public static ArrayList<RWObjekt> loadZumBuchen()
    {
		// Selects invoices paid within the last year whose id does not appear as ID_DOKUMENT in
		// any booking row; rows with no payment date fail the date comparison and are left out.
		String notIn = "SELECT DISTINCT(ID_DOKUMENT) FROM " + Buchung.DB + " WHERE ID_DOKUMENT IS NOT NULL";
		
		DBRead r = new DBRead("R_DOKUMENTE");
		r.addNotIn("ID", notIn, false);
		r.addBedingung("TYP", "=", RWObjekt.TYP_RECHNUNG);
		LocalDate ld = LocalDate.now().minusYears(1);
		r.addBedingung("DATUM_GEZAHLT", ">=", TCal.toSqlDate(ld));
		
		return loadByQuery(r.getQueryFull());
	}
	
	public static RWObjekt loadByNrAndTyp(String nr, int typ)
    {
		// A typ below 0 searches the number across all types; when several rows match only the
		// first returned is used, and null comes back when none match.
		DBRead r = new DBRead("R_DOKUMENTE");
		r.addBedingung("NR", "=", nr);
		if(typ > -1) {
			r.addBedingung("TYP", "=", typ);
		}
		
		ArrayList<RWObjekt> liste = loadByQuery(r.getQueryFull());

		if(liste == null)
        {
			return null;
		}
		if(liste.size() > 0)
        {
			return liste.get(0);
		}
		else
        {
			return null;
		}
	}
	
	public static ArrayList<RWObjekt> loadByIdKontakt(int idKontakt)
    {
		// No filter on type or cancellation; loadTermine skips cancelled documents itself.
		String s = "SELECT * FROM R_DOKUMENTE WHERE ID_KONTAKT=" + idKontakt;
		
		return loadByQuery(s);
	}
	
	public static ArrayList<RWObjekt> loadByZeichen(String zeichen)
    {
		// Returns null rather than an empty list for an empty reference.
		if(TCString.isEmpty(zeichen))
        {
			return null;
		}

		DBRead r = new DBRead("R_DOKUMENTE");
		r.addBedingung("ZEICHEN", "=", zeichen);

		return loadByQuery(r.getQueryFull());
	}
	
	public static ArrayList<RWObjekt> loadByIdList(ArrayList<Integer> list)
	{
		DBRead r = new DBRead("R_DOKUMENTE");

		r.addIn("ID", list, false);

		return loadByQuery(r.getQueryFull());
	}
	
	public static ArrayList<RWObjekt> loadByIdKfz(int idKfz)
    {
		// Finds invoices with at least one position for the given vehicle by using the distinct
		// document ids from R_POSITIONEN as a subquery, oldest first.
		String sql = "SELECT DISTINCT(ID_DOKUMENT) FROM R_POSITIONEN WHERE ID_KFZ=" + idKfz;
		DBRead r = new DBRead("R_DOKUMENTE");
		r.addIn("ID", sql, false);
		r.addBedingung("TYP", "=", RWObjekt.TYP_RECHNUNG);
		r.setOrderBy("DATUM ASC");

		return loadByQuery(r.getQueryFull());
	}

	public static ArrayList<RWObjekt> loadAlle()
	{
		DBRead r = new DBRead("R_DOKUMENTE");

		return loadByQuery(r.getQueryFull());
	}
	
	public static ArrayList<Termin> loadTermine(int idKontakt)
    {
		// Turns each non-cancelled document of the contact into a calendar entry dated at the
		// document date, labelled with its type name, number and final sum, with a paid marker for
		// fully paid invoices. getTypString runs twice per document, and each run queries the
		// status view.
		ArrayList<Termin> list = new ArrayList<Termin>();
		
		for(RWObjekt r : loadByIdKontakt(idKontakt))
        {
			if(r.storniert)
            {
				continue;
			}
			
			Termin t = new Termin();
			t.beginn = r.datum;
			t.kategorie = r.getTypString();

			StringBuilder b = new StringBuilder();
			b.append(r.getTypString() + " " + r.nr + "\n");
			b.append("Summe: " + TCC.toStringWaehrung(r.endbetrag));

			if(r.typ == TYP_RECHNUNG && r.isKomplettBezahlt())
            {
				b.append(" (bezahlt)");
			}

			t.object = r;
			t.text = b.toString();
			
			list.add(t);
		}
		
		return list;
	}

    public static ArrayList<RWObjekt> loadAbschlaegeZuRechnung(int idRechnung) {
        // Partial-payment documents are found through their ID_BEZUG pointing at the invoice.
        String sql = "SELECT * FROM R_DOKUMENTE WHERE TYP=" + TYP_ABSCHLAG + " AND ID_BEZUG=" + idRechnung;

        return loadByQuery(sql);
    }

    /**
     * Gibt kein, ein oder mehrere Rechnungsobjekte zurück
     * Setzt KEINE Positionen und keine Digitalen Dateien
     */
	private static ArrayList<RWObjekt> loadByQuery(String query)
    {
		// Every row becomes a fresh instance built without initialisation, so no number is drawn
		// and no templates are set; positions, tax tables and the contact string stay unset. The
		// list is empty, not null, when nothing matches.
		DBAccess dba = Main.getDBDataAccess();
		dba.setSqlStmt(query);
		dba.execSql();
		
		ArrayList<RWObjekt> liste = new ArrayList<RWObjekt>();
		
		while(dba.next())
        {
			RWObjekt r = new RWObjekt(dba.resInt("typ"), false, false);
			r.id = dba.resInt("ID");
            r.dokStatus = dba.resInt("DOK_STATUS");
			r.id_kontakt = dba.resInt("ID_KONTAKT");
            r.id_kontaktPerson = dba.resInt("ID_PERSON");
            r.id_adresse = dba.resInt("ID_ADRESSE");
            r.idKontaktLiefer = dba.resInt("ID_KONTAKT_LIEFER");
            r.idPersonLiefer = dba.resInt("ID_PERSON_LIEFER");
            r.idAdresseLiefer = dba.resInt("ID_ADRESSE_LIEFER");
            r.id_bearbeiter = dba.resInt("ID_BEARBEITER");
            r.id_versand = dba.resInt("ID_VERSAND");
            r.id_zahlungsArt = dba.resInt("ID_ZAHLUNGSART");
            r.id_text1 = dba.resInt("ID_TEXT1");
            r.id_text2 = dba.resInt("ID_TEXT2");
            r.customText = dba.resString("CUSTOM_TEXT");
            r.id_bezugsdokument = dba.resInt("ID_BEZUG");
            r.zeichen = dba.resString("ZEICHEN");
            r.storniert = dba.resBoolean("STORNIERT");

            r.mahngebuehr = dba.resBigDecimal("MAHNGEBUEHR");
            r.datum = dba.resCalendar("DATUM");
			r.datumVersand = dba.resCalendar("VERSAND_DATUM");
            r.datumSkonto = dba.resCalendar("SKONTO_DATUM");
            r.datumLeistungVon = dba.resCalendar("LEISTUNG_VON");
            r.datumLeistungBis = dba.resCalendar("LEISTUNG_BIS");
            r.datumZahlungsZiel = dba.resCalendar("ZAHLUNGSZIEL");
            // Print and mail timestamps are read with their time of day, unlike the other date
            // columns.
            r.datumGedruckt = dba.resCalendarWithTime("GEDRUCKT");
            r.datumMailversand = dba.resCalendarWithTime("MAILVERSAND");
            r.datumGezahlt = dba.resCalendar("DATUM_GEZAHLT");

            r.nr = dba.resString("NR");
            r.sendungsNr = dba.resString("TRACKINGNR");

            r.summeBrutto = dba.resBigDecimal("SUMME_BRUTTO");
            r.summeNetto = dba.resBigDecimal("SUMME_NETTO");

            r.gewicht = dba.resBigDecimal("GEWICHT");

            r.versandBrutto = dba.resBigDecimal("VERSAND_BRUTTO");
            r.versandNetto = dba.resBigDecimal("VERSAND_NETTO");
            r.versandMwstSatz = dba.resBigDecimal("VERSAND_MWST_SATZ");

            r.summeBruttoSkonto = dba.resBigDecimal("SUMME_BRUTTO_SKONTO");
            r.skontoProzent = dba.resBigDecimal("SKONTO_PROZENT");
            r.betrag_gezahlt = dba.resBigDecimal("BETRAG_GEZAHLT");
            r.skontoInAnspruchGenommen = dba.resBoolean("SKONTO_GENUTZT");
            r.endbetrag = dba.resBigDecimal("ENDBETRAG");

            r.nettorechnung = dba.resInt("NETTORECHNUNG");

            liste.add(r);
		}
		
		return liste;
	}
	
	@Override
	public int save()
    {
		// Writes all columns through DBWrite with the generator name GEN_RECHNUNGSWESEN and keeps
		// the id returned by q.save, so later saves address the same row.
		DBWrite q = new DBWrite(id, "R_DOKUMENTE", "GEN_RECHNUNGSWESEN");
		
		// An editor id of -1 is stored as 0.
		if(id_bearbeiter == -1)
        {
			id_bearbeiter = 0;
		}
		
		q.add("TYP", typ);
        q.add("DOK_STATUS", dokStatus);
		q.add("ID_KONTAKT", id_kontakt, true);
        q.add("ID_PERSON", id_kontaktPerson, true);
        q.add("ID_ADRESSE", id_adresse, true);
        q.add("ID_KONTAKT_LIEFER", idKontaktLiefer, true);
        q.add("ID_PERSON_LIEFER", idPersonLiefer, true);
        q.add("ID_ADRESSE_LIEFER", idAdresseLiefer, true);
        q.add("ID_VERSAND", id_versand, true);
        q.add("ID_BEARBEITER", id_bearbeiter, true);
        q.add("ID_ZAHLUNGSART", id_zahlungsArt);
		q.add("ID_TEXT1", id_text1, true);
		q.add("ID_TEXT2", id_text2, true);
		q.add("CUSTOM_TEXT", customText);
		q.add("ZEICHEN", zeichen);
		q.add("ID_BEZUG", id_bezugsdokument, true);

		q.add("DATUM", datum);
		q.add("LEISTUNG_VON", datumLeistungVon);
		q.add("LEISTUNG_BIS", datumLeistungBis);
		q.add("VERSAND_DATUM", datumVersand);
		q.add("SKONTO_PROZENT", skontoProzent, false);
		q.add("SKONTO_DATUM", datumSkonto);
        q.add("ZAHLUNGSZIEL", datumZahlungsZiel);
		q.add("MAILVERSAND", datumMailversand, true);
		q.add("GEDRUCKT", datumGedruckt, true);
		q.add("DATUM_GEZAHLT", datumGezahlt);

		q.add("STORNIERT", storniert);
		q.add("MAHNGEBUEHR", mahngebuehr);
		q.add("NR", nr);
		q.add("TRACKINGNR", sendungsNr);
		q.add("GEWICHT", gewicht, false);

		q.add("SUMME_NETTO", summeNetto, false);
		q.add("SUMME_BRUTTO", summeBrutto, false);
		q.add("SUMME_BRUTTO_SKONTO", summeBruttoSkonto, false);
		q.add("VERSAND_NETTO", versandNetto, false);
        q.add("VERSAND_MWST_SATZ", versandMwstSatz, false);
		q.add("VERSAND_BRUTTO", versandBrutto, false);
		q.add("SKONTO_GENUTZT", skontoInAnspruchGenommen);
		q.add("ENDBETRAG", endbetrag);
		q.add("BETRAG_GEZAHLT", betrag_gezahlt, false);
        q.add("NETTORECHNUNG", nettorechnung, true);

		this.id = q.save();

		return id;
	}

    public BigDecimal getGesamtbetragOhneSkonto() {
	    // Only set after berechneEndbetrag has run; null before that.
	    return tSummeOhneSkonto;
    }
	
	public BigDecimal getGesamtbetragNetto()
	{
		// Net total plus the dunning fees currently held in the field, without reloading them.
		return summeNetto.add(mahngebuehr);
	}
	
	public BigDecimal getMahngebuehren()
    {
		// Reloads the fee sum from the dunning records and overwrites the field as a side effect.
		mahngebuehr = Mahnung.getMahngebuehrSumme(id);

		return mahngebuehr;
	}
	
	public Kontakt getKontakt()
    {
		// Loads the contact anew on each call.
		return KontaktFunktionen.loadKontaktById(id_kontakt);
	}

	public Kontakt getKontaktLiefer() {
	    // Uses the delivery contact when its id is above 0, else the billing contact.
	    if(idKontaktLiefer > 0)
            return KontaktFunktionen.loadKontaktById(idKontaktLiefer);
        else
            return getKontakt();
    }

    /**
     * Liefert die zugwiesene Adresse. Wurde keine zugewiesen, wird die erste Adresse genommen, wenn vorhanden
     */
	public Adresse getAdresse()
    {
		Adresse adr = Adresse.loadAdresseById(id_adresse);
		// When the stored address id finds nothing, the contact's first address is used; null
		// remains when the contact has none.
		if(adr == null) {
            ArrayList<Adresse> adrList = Adresse.loadAdressenByKontaktId(id_kontakt);
		    if(TList.isSet(adrList))
		        adr = adrList.get(0);
        }
		return adr;
	}

    /**
     * Wenn keine zugwiesen, wird Rechnungsadresse darauß
     */
    public Adresse getAdresseLiefer() {
	    if(idAdresseLiefer > 0)
            return Adresse.loadAdresseById(idAdresseLiefer);
        else
            return getAdresse();
    }

    public static void deleteById(int id) {
        TCDatabase.deleteById("R_DOKUMENTE", id);
    }

    public void delete() {
        // Deletes the row, then the variable data stored under the type name from getTypString and
        // this id.
        deleteById(id);
        VariablesDatenFeld.deleteDaten(getTypString(), id);
    }

    /**
     * @return immer false
     */
    public boolean berechneLohnanteil() {
        // Sums net and gross of positions flagged LOHNANTEIL=1 per VAT rate from the positions
        // view, then stores the combined net, gross and VAT in the three lohnanteil fields; the
        // sum works in net or gross mode according to isNettoRechnung.
        DBAccess dba = Main.getDBDataAccess();
        dba.exec("SELECT MWST_SATZ, SUM(NETTO_GESAMT) AS SUMME_N, SUM(BRUTTO_GESAMT) AS SUMME_B FROM R_POSITIONEN_VIEW WHERE ID_DOKUMENT=" + id
                + " AND LOHNANTEIL=1"
                + " GROUP BY MWST_SATZ");

        TCMwstSum lohnAnteilSum = new TCMwstSum(isNettoRechnung());
        while(dba.next()) {
            TCMwstSum.TCMwst lohnAnteilPos = lohnAnteilSum.getNewTCMwst();
            lohnAnteilPos.netto = dba.resBigDecimal("SUMME_N");
            lohnAnteilPos.brutto = dba.resBigDecimal("SUMME_B");
            lohnAnteilPos.satz = dba.resBigDecimal("MWST_SATZ");

            lohnAnteilSum.add(lohnAnteilPos);
        }

        TCMwstSum.TCMwst la = lohnAnteilSum.getSum();
        lohnanteilNetto = la.netto;
        lohnanteilBrutto = la.brutto;
        lohnanteilMwst = la.mwst;

        return false;
    }
    
    public void berechneAltteileSteuer()
    {
    	// For each old-part position the base is list price times quantity, or the position's net
    	// total when no list price is stored or it is zero; the base is scaled by 0.10 and added
    	// as net under the position's rate. Example: list price 40 and quantity 3 give 120, added
    	// as 12 net. The result replaces tAltteilSteuer.
    	DBAccess dba = Main.getDBDataAccess();
        dba.exec("SELECT MWST_SATZ, MENGE, NETTO_GESAMT, LISTENPREIS_NETTO FROM R_POSITIONEN WHERE ID_DOKUMENT="
        			+ id + " AND ALTTEIL=1");

        TCMwstSum steuer = new TCMwstSum(true);

        while(dba.next()) {
            TCMwstSum.TCMwst steuerPos = steuer.getNewTCMwst();
            BigDecimal listNet = dba.resBigDecimal("LISTENPREIS_NETTO");
            if(listNet == null || listNet.signum() == 0)
            	listNet = dba.resBigDecimal("NETTO_GESAMT");
            else {
            	BigDecimal menge = dba.resBigDecimal("MENGE");
            	listNet = listNet.multiply(menge);
            }
            
            listNet = listNet.multiply(new BigDecimal(0.10));
            
            steuerPos.netto = listNet;
            steuerPos.satz = dba.resBigDecimal("MWST_SATZ");

            steuer.add(steuerPos);
        }
        
        tAltteilSteuer = steuer;
    }

	public void berechneSummen()
    {
        // Partial-payment documents keep their stored totals; only other types are recalculated.
        if(typ == TYP_ABSCHLAG)
            return;

        // Both tax tables must be rebuilt before their sums are read below.
        berechneMwst();
        berechneAltteileSteuer();
		
		//Gesamtsummen
		TCMwstSum.TCMwst sum = tMwst.getSum();
		summeNetto = sum.netto;
		summeBrutto = sum.brutto;

        // Tax on old parts raises only the gross total; the net total stays as summed from the
        // positions.
        TCMwstSum.TCMwst altSteuer = tAltteilSteuer.getSum();
        if(altSteuer != null)
        	summeBrutto = summeBrutto.add(altSteuer.mwst);
		
		// Rounded half up to cents before the discount is applied, so berechneEndbetrag works on
		// the rounded gross.
		summeNetto = summeNetto.setScale(2, BigDecimal.ROUND_HALF_UP);
		summeBrutto = summeBrutto.setScale(2, BigDecimal.ROUND_HALF_UP);
		
		// Fees are reloaded so the final amount reflects the current dunning records.
		mahngebuehr = Mahnung.getMahngebuehrSumme(id);
		
		DBAccess dba = Main.getDBDataAccess();
		// Without positions the query returns no row and the previous weight is kept.
		dba.exec("SELECT SUM(GEWICHT) AS GEWICHT FROM R_POSITIONEN WHERE ID_DOKUMENT=" + id + " GROUP BY ID_DOKUMENT");
		
		if(dba.next())
			gewicht = dba.resBigDecimal("GEWICHT");

        berechneEndbetrag();

        // With Swiss rounding configured, the final amount and the undiscounted total are rounded
        // by TCMath.rundeBetragSchweiz; the discounted total is not.
        if(Config.getB(Config.IDENT_SCHWEIZER_RUNDEN, false)) {
            endbetrag = TCMath.rundeBetragSchweiz(endbetrag);
            tSummeOhneSkonto = TCMath.rundeBetragSchweiz(tSummeOhneSkonto);
        }

        // Two decimals are set on the final amount in every path that reaches here, also after
        // Swiss rounding.
        endbetrag = endbetrag.setScale(2, BigDecimal.ROUND_HALF_UP);
	}

	public void berechneEndbetrag() {
        // Needs summeBrutto and mahngebuehr to be current, which is why berechneSummen calls it
        // last. Example: gross 100.00, 3 percent discount and fee 5.00 give a discount of 3.00, a
        // discounted total of 102.00 and an undiscounted total of 105.00; endbetrag becomes 102.00
        // only when the discount was claimed.
        tSkontoNachlass = new BigDecimal(0);
        summeBruttoSkonto = summeBrutto;

        if(skontoProzent != null && skontoProzent.signum() == 1)
        {
            // Errechne Skontoabzug
            tSkontoNachlass = summeBrutto.multiply(skontoProzent).movePointLeft(2).setScale(2, BigDecimal.ROUND_HALF_UP);
            summeBruttoSkonto = summeBrutto.subtract(tSkontoNachlass);

            // Fees join the discounted total only inside this branch; without a positive
            // percentage summeBruttoSkonto stays equal to summeBrutto without fees.
            summeBruttoSkonto = summeBruttoSkonto.add(mahngebuehr);
        }

        tSummeOhneSkonto = summeBrutto.add(mahngebuehr);

        if (skontoInAnspruchGenommen) {
            endbetrag = summeBruttoSkonto;
        }
        else {
            endbetrag = tSummeOhneSkonto;
        }
    }

    /**
     * Berechnet Gesamt Mwst über alle Positionen und Versandkosten
     */
	private void berechneMwst()
    {
		// Shipping VAT is taken as gross minus net rather than computed from the rate.
		tMwstVersand = versandBrutto.subtract(versandNetto);
		// A new table on each call keeps repeated calculations from piling up entries.
		tMwst = new TCMwstSum(isNettoRechnung());

        DBAccess dba = Main.getDBDataAccess();
        // Only positions of type Position.TYP_NORMAL are grouped by rate here.
        dba.exec("SELECT MWST_SATZ, SUM(NETTO_GESAMT) AS SUMME_N, SUM(BRUTTO_GESAMT) AS SUMME_B"
                + " FROM R_POSITIONEN"
                + " WHERE ID_DOKUMENT=" + id
                + " AND TYP=" + Position.TYP_NORMAL
                + " GROUP BY MWST_SATZ");

        // MWST über Versandkosten extra errechnen
        TCMwstSum.TCMwst mVersand = tMwst.getNewTCMwst();
        // The shipping entry is added first with its precomputed tax, also when all shipping
        // amounts are zero.
        mVersand.satz = versandMwstSatz;
        mVersand.brutto = versandBrutto;
        mVersand.netto = versandNetto;
        mVersand.mwst = tMwstVersand;
        tMwst.add(mVersand);

        while(dba.next())
        {
			TCMwstSum.TCMwst m = tMwst.getNewTCMwst();
			m.satz = dba.resBigDecimal("MWST_SATZ");
			m.netto = dba.resBigDecimal("SUMME_N");
			m.brutto = dba.resBigDecimal("SUMME_B");
            tMwst.add(m);
		}
	}

	public ArrayList<TCMwstSum.TCMwst> getMwstList()
	{
        // Builds the table on first use only; afterwards the cached one is returned even if
        // positions changed, until berechneSummen rebuilds it.
        if(tMwst == null)
            berechneMwst();

        return tMwst.getList();
	}

    public TCMwstSum getMwst() {
        if(tMwst == null)
            berechneMwst();

        return tMwst;
    }

    /**
     * Wenn eine Rechnung nur Artikel mit einem Steuersatz enthält,
     * ist die Steuer für die Buchhaltung schnell errechnet
     */
	public BigDecimal getSteuersatzFuerBuchhaltung() {
        // Returns the first positive rate in the table's order and null when all rates are zero or
        // none exist; with mixed rates only that first one is reported.
        for (TCMwstSum.TCMwst m : getMwstList()) {
            if (m.satz.signum() > 0) {
                return m.satz;
            }
        }

        return null;
    }

    public ArrayList<TCMwstSum.TCMwst> getAltteilSteuerList()
    {
    	// Computes the old-part table on first use only, like getMwstList.
    	if(tAltteilSteuer == null)
    		berechneAltteileSteuer();
    	
    	return tAltteilSteuer.getList();
    }

	public BigDecimal getMwstSumme() {
		// Taken from the stored totals, so it includes the tax on old parts that berechneSummen
		// added to the gross.
		return summeBrutto.subtract(summeNetto);
	}
	
	public BigDecimal berechneGewicht()
	{
		gewicht = RWFunktionen.berechneGewicht(id);
		return gewicht;
	}

    public void lieferKostenZuweisen(Lieferkosten l) {
        // A null argument becomes a default Lieferkosten. Net is derived from gross and rate; for
        // a contact flagged without VAT the rate becomes 0 and the gross is lowered to that net.
        if(l == null)
            l = new Lieferkosten();

        id_versand = l.id;
        versandBrutto = l.brutto;
        versandMwstSatz = l.getMwStSatz();
        versandNetto = RWFunktionen.calcNettoFromBrutto(versandBrutto, versandMwstSatz);

        Kontakt k = getKontakt();
        if(k != null && k.keineMwst) {
            versandMwstSatz = new BigDecimal(0);
            versandBrutto = versandNetto;
        }
    }

	public void setSkonto(BigDecimal prozent, Calendar datum)
	{
		// Only stores the values; totals change after the next berechneSummen.
		this.datumSkonto = datum;
		this.skontoProzent = prozent;
	}
	
	public boolean isKomplettBezahlt()
	{
		// Counts as paid once betrag_gezahlt reaches endbetrag, so overpayment also counts as
		// paid.
		if(this.endbetrag.compareTo(this.betrag_gezahlt) == 1)
			return false;
		else
			return true;
	}

    public boolean isFaellig() {
        // Due only after the payment target instant has passed; no target means not due.
        if(datumZahlungsZiel == null)
            return false;

        if(datumZahlungsZiel.getTimeInMillis() < Calendar.getInstance().getTimeInMillis())
            return true;
        else
            return false;
    }

    public void setKomplettBezahlt() {
        // With a positive discount, totals are calculated once to show both amounts in a yes/no
        // dialog and again after the answer so endbetrag reflects the choice.
        if (skontoProzent != null && skontoProzent.signum() == 1) {
            berechneSummen();
            String s = "Rechnungsbetrag: " + TCC.toString(tSummeOhneSkonto, 2) + "\nabzüglich Skonto: " + TCC.toString(summeBruttoSkonto, 2) + "\n\nWurde Skonto in Anspruch genommen?";
            boolean skonto = TCMsg.yesNo(null, s);
            skontoInAnspruchGenommen = skonto;

            // Neu berechnen
            berechneSummen();
        }

        // Each partial-payment document of an invoice is marked paid recursively; each one saves
        // itself and rewrites the invoice row's paid sum, which this invoice's own save below
        // replaces with endbetrag.
        if(typ == TYP_RECHNUNG) {
            ArrayList<RWObjekt> abschlaege = RWObjekt.loadAbschlaegeZuRechnung(id);
            if(abschlaege != null) {
                for(RWObjekt abschlag : abschlaege) {
                    // Abschläge als Gezahlt markieren, wenn Hauptrechnung bezahlt wurde
                    abschlag.setKomplettBezahlt();
                }
            }
        }

        // Setting the paid amount to the final amount makes isKomplettBezahlt true.
        betrag_gezahlt = endbetrag;
        datumGezahlt = Calendar.getInstance();

        // Without a payment method a quick-select dialog opens; cancelling leaves it at 0.
        if(id_zahlungsArt == 0) {
            // Zahlungsart setzen
            ArrayList<ComboItem> combo = RWFunktionen.getZahlungsarten();
            ComboItem item = (ComboItem) PnSchnellwahl.open("Zahlungsart setzen?   " + nr, combo);
            if (item != null) {
                id_zahlungsArt = item.id;
            }
        }

        save();

        // A partial payment then writes the sum of all paid partial payments of its invoice into
        // the invoice row.
        if(typ == TYP_ABSCHLAG)
            updateBezahlterBetragDurchAbschlaege();
    }

	public BigDecimal getBetragOffen()
	{
		// Only invoices have an open amount; other types or a missing amount give null, and a
		// negative result means overpayment.
		if(typ != TYP_RECHNUNG)
			return null;
		
		if((endbetrag != null) && (betrag_gezahlt != null))
			return endbetrag.subtract(betrag_gezahlt);
		
		return null;
	}


    public BigDecimal getAbschlagsSumme() {
        DBAccess dba = Main.getDBDataAccess();
        // SUM over no matching rows yields NULL, which ends here as zero.
        dba.exec("SELECT SUM(ENDBETRAG) AS SUMME FROM R_DOKUMENTE WHERE TYP=" + TYP_ABSCHLAG + " AND ID_BEZUG=" + id);

        while(dba.next()) {
            BigDecimal summe = dba.resBigDecimal("SUMME");
            if(summe != null) {
                return summe;
            }
        }

        return new BigDecimal(0);
    }

	public BigDecimal getAbschlagNochOffen()
	{
        // Example: final amount 1000 with partial payments totalling 300 leaves 700.
        BigDecimal abschlagsSumme = getAbschlagsSumme();

		return endbetrag.subtract(abschlagsSumme);
	}

	public boolean hasAbschlaege()
	{
        DBAccess dba = Main.getDBDataAccess();
        // Counts partial-payment documents referencing this id; any count above zero gives true.
        dba.exec("SELECT COUNT(ID) AS ANZAHL FROM R_DOKUMENTE WHERE TYP=" + TYP_ABSCHLAG + " AND ID_BEZUG=" + id);

        int anzahl = 0;
        if(dba.next())
        {
            anzahl = dba.resInt("ANZAHL");
        }

        if(anzahl == 0)
            return false;
        else
            return true;
    }

	/**
	 * Abschläge aufsummieren und in bezahlten Betrag der Rechnung eintragen
	 * Rechnung wird gespeichert (changed)
	 * @return Summe der bezahlten Abschläge
	 */
	public BigDecimal updateBezahlterBetragDurchAbschlaege()
	{
	    // Works from either side: an invoice uses its own id, a partial payment its reference; for
	    // any other type idRechnung stays 0.
	    int idRechnung = 0;
	    if(typ == TYP_RECHNUNG) {
	        idRechnung = id;
        } else if(typ == TYP_ABSCHLAG) {
	        idRechnung = id_bezugsdokument;
        }

		DBAccess dba = Main.getDBDataAccess();
		dba.exec("SELECT SUM(BETRAG_GEZAHLT) AS GEZAHLT FROM R_DOKUMENTE WHERE ID_BEZUG=" + idRechnung + " AND TYP=" + TYP_ABSCHLAG);

        BigDecimal summeBezahlt = new BigDecimal(0);

		// With no paid partial payments SUM yields null and zero is returned without writing, so
		// any earlier paid amount on the invoice row stays.
		if(dba.next())
		{
			BigDecimal tmp = dba.resBigDecimal("GEZAHLT");

			if(tmp == null)
			    return summeBezahlt;

			if(tmp != null)
            {
				summeBezahlt = tmp;
			}
		}

        // Writes only BETRAG_GEZAHLT to the invoice row; an invoice object already held in memory
        // keeps its old value.
        DBWrite w = new DBWrite(idRechnung, "R_DOKUMENTE");
        w.add("BETRAG_GEZAHLT", summeBezahlt);
        w.save();

		return summeBezahlt;
	}

    public void zahlungZuruecknehmen() {
        // Clears payment data and the discount choice, then recalculates and saves before
        // cascading.
        betrag_gezahlt = new BigDecimal(0);
        datumGezahlt = null;
        skontoInAnspruchGenommen = false;

        berechneSummen();
        save();

        // A partial payment refreshes its invoice's paid sum; an invoice reverts each of its
        // partial payments, and each of those in turn rewrites the invoice's paid sum.
        if(typ == TYP_ABSCHLAG)
            updateBezahlterBetragDurchAbschlaege();
        else if(typ == TYP_RECHNUNG) {
            ArrayList<RWObjekt> abschlaege = RWObjekt.loadAbschlaegeZuRechnung(id);
            if(abschlaege != null) {
                for(RWObjekt abschlag : abschlaege) {
                    // Abschläge als nicht Gezahlt markieren, wenn Hauptrechnung rückgängig gemacht wurde
                    abschlag.zahlungZuruecknehmen();
                }
            }
        }
    }

    public String getNickname() {
        Kontakt k = getKontakt();
        if(k != null)
            return k.nickName;
        else
            return null;
    }

    public String getEmpfaengerAnschrift()
    {
        Kontakt k = getKontakt();

        if(k == null)
            return null;

        // A missing person id of 0 is passed as -1 to getBriefAnschriftVoll.
        int idPerson = id_kontaktPerson;
        if(idPerson == 0)
            idPerson = -1;

        return k.getBriefAnschriftVoll(idPerson, id_adresse);
    }

    /**
     * Liefer-Adresse, falls eine angegeben wurde<br>
     * sonst null
     */
    public String getLieferAnschrift()
    {
        // Null unless at least one delivery id is above 0; otherwise the cached ContactString
        // builds the text, which stays stale if ids changed without getContactString(true).
        if(idAdresseLiefer <= 0 &&
                idPersonLiefer <= 0 &&
                idKontaktLiefer <= 0)
            return null;

        ContactString cs = getContactString(false);
        return cs.getLieferAnschrift();
    }

    public String getLieferOderRechnungsAnschrift() {
        String liefer = getLieferAnschrift();
        // Falls back to the billing address when TString.isSet rejects the delivery text.
        if(TString.isSet(liefer))
            return liefer;
        else
            return getEmpfaengerAnschrift();
    }
	
	public String getEmpfaengerName()
	{
		Kontakt k = getKontakt();

		if(k != null)
			return k.getVollenName();
		else
			return null;
	}

    public KontaktFeld getEmpfaengerMail()
    {
        // Prefers the first mail field of the person, then the first of the contact; null when
        // neither has one.
        if(id_kontaktPerson > 0) {
            ArrayList<KontaktFeld> kfList = KontaktFeld.loadKontaktFelderByTypUndPersonId(id_kontaktPerson, KontaktFeld.TYP_MAIL);
            if(kfList != null && !kfList.isEmpty())
                return kfList.get(0);
        }
        if(id_kontakt > 0){
            ArrayList<KontaktFeld> kfList = KontaktFeld.loadKontaktFelderByTypUndKontaktId(id_kontakt, KontaktFeld.TYP_MAIL);
            if(kfList != null && !kfList.isEmpty())
                return kfList.get(0);
        }

        return null;
    }

	public String getKundenNr()
	{
		Kontakt k = getKontakt();
		
		// An empty string rather than null when no contact exists.
		if(k == null)
			return new String();
		else
			return k.nr;
	}
	
	public String getLeistungsErbringung()
	{
        // Builds "from - to" from the service dates; a partial payment with no dates of its own
        // takes the text of the referenced document, computed the same way.
        StringBuilder s = new StringBuilder();

		if(datumLeistungVon != null)
        {
			s.append(TCCal.toString(datumLeistungVon));
		}

		if(datumLeistungBis != null)
        {
			s.append(" - " + TCCal.toString(datumLeistungBis));
		}

        String datumsString = s.toString();
		if(datumsString.isEmpty() && typ == TYP_ABSCHLAG) {
             RWObjekt rR = RWObjekt.loadById(id_bezugsdokument);
             if(rR != null) {
                 datumsString = rR.getLeistungsErbringung();
             }
        }

        return datumsString;
	}
	
	public String getBearbeiter()
	{
		return ComboData.loadStringById(id_bearbeiter, false);
	}
	
	public BigDecimal getMwstSummeNormalsatz() {
		// Looks up the rate stored under id 1 and returns its VAT from the cached table.
		return getMwstSumme(RWFunktionen.getMwStSatzById(1));
	}

	public BigDecimal getMwstSummeErmaessigterSatz() {
		// Same lookup for the rate stored under id 2.
		return getMwstSumme(RWFunktionen.getMwStSatzById(2));
	}

	public BigDecimal getMwstSummeSonstige() {
		// Everything not at those two rates: the stored total VAT minus both, so tax on old parts
		// and other rates land here.
		return getMwstSumme().subtract(getMwstSummeErmaessigterSatz().add(getMwstSummeNormalsatz()));
	}

	public BigDecimal getMwstSumme(BigDecimal gesuchterSatz) {
		// Rates match by compareTo, so 19 and 19.00 are equal; zero when the rate is absent.
		for(TCMwstSum.TCMwst cMwst : getMwstList()) {
			if(cMwst.satz.compareTo(gesuchterSatz) == 0)
				return cMwst.mwst;
		}
		
		return new BigDecimal(0);
	}
	
	/**
	 * Text 1 zu diesem Dokument
	 * null wenn keiner angegeben
	 */
	public String getText1()
	{
        // In dunning status a non-empty dunning text replaces the template.
        if(getStatus() == STATUS_MAHNSTUFE) {
            String text = Mahnung.getMahnText(id, true);
            if(text != null && !text.isEmpty()) {
                return text;
            }
        }

		TextBaustein t = TextBaustein.load(id_text1);
		if(t != null)
			return t.text;
		else
			return null;
	}
	
	/**
	 * Text 2 zu diesem Dokument
	 * null wenn keiner angegeben
	 */
	public String getText2()
	{
        // Same as getText1, but with the second dunning text and template.
        if(getStatus() == STATUS_MAHNSTUFE) {
            String text = Mahnung.getMahnText(id, false);
            if(text != null && !text.isEmpty()) {
                return text;
            }
        }

        TextBaustein t = TextBaustein.load(id_text2);
        if(t != null)
            return t.text;
		else
			return null;
	}

    public Person getPerson() {
	    return Person.loadPersonById(id_kontaktPerson);
    }

    public Person getPersonLíefer() {
        // Uses the delivery person when its id is above 0, else the billing person.
        if(idPersonLiefer > 0)
            return Person.loadPersonById(idPersonLiefer);
        else
            return getPerson();
    }

    public String getBriefAnrede() {
        Kontakt k = getKontakt();
        if(k != null) {
            return KontaktFunktionen.getBriefAnredeString(k, getPerson());
        } else {
            return null;
        }
    }

    /**
     * Status
     * STATUS_KEINE_ANGABE wenn keiner angegeben
     */
    public int getStatus() {
        // Queried from the status view on every call; no row gives STATUS_KEINE_ANGABE.
        DBAccess dba = Main.getDBDataAccess();
        dba.exec("SELECT STATUS FROM R_DOKUMENTE_STATUS_VIEW WHERE ID=" + id);

        if(dba.next()) {
            return dba.resInt("STATUS");
        } else {
            return STATUS_KEINE_ANGABE;
        }
    }

    public boolean hatVersandKosten() {
        // No shipping only when no shipping id is set and the gross is not positive; id 0 with
        // 4.90 gross still counts as shipping.
        if(id_versand == 0 && versandBrutto.signum() != 1) {
            return false;
        } else {
            return true;
        }
    }

    public AboRechnung getAboRechnung() {
        return AboRechnung.loadByIdDokument(id);
    }

	private void generiereNr()
    {
		// Draws the next number for this type's identifier through AutoNumDialog.
		this.nr = AutoNumDialog.generiereNr(AutoNumDialog.getRWIdent(typ), true);
	}

    public BigDecimal getSkontoNachlass() {
        return tSkontoNachlass;
    }

    public String getVersandMwStSatz() {
        // Formats the rate with TCC.toString and -1, then appends a percent sign.
        return TCC.toString(versandMwstSatz, -1) + " %";
    }

    public String getVersandBezeichnung() {
        // Prefers the stored shipping entry's name; without one, an empty string for a zero gross
        // and a generic label otherwise.
        Lieferkosten l = Lieferkosten.loadById(id_versand);
        if(l != null)
            return l.toString();
        if(TMath.isZero(versandBrutto, true))
            return new String();
        else
            return "Versandkosten";
    }

    public boolean hatMahngebuehren() {
        // Reloads the fees on each call and overwrites the mahngebuehr field.
        if(getMahngebuehren().signum() == 1)
            return true;
        else
            return false;
    }

    public String getSkontoTextFuerDruck() {
        // Null without a percentage or date, or when the configured template is empty.
        if(skontoProzent == null || datumSkonto == null)
            return null;

        String s = RWConfig.getSkontoText();
        if(s == null || s.isEmpty())
            return null;

        s = s.replace("<<Prozentsatz>>", TCC.toString(skontoProzent, -1));
        s = s.replace("<<Datum>>", TCCal.toString(datumSkonto));
        s = s.replace("<<Betrag>>", TCC.toStringWaehrung(getSkontoNachlass()));

        // Rest is the undiscounted total minus the discount, so berechneEndbetrag must have run
        // first; 105.00 minus 3.00 shows 102.00.
        BigDecimal rest = getGesamtbetragOhneSkonto().subtract(getSkontoNachlass());
        s = s.replace("<<Rest>>", TCC.toStringWaehrung(rest));
        return s;
    }

    public ArrayList<VariablesDatenFeld> loadVariableDaten() {
        // Uses the plain type name, while delete uses getTypString() of the instance, which can
        // yield a dunning label.
        String typString = getTypString(this.typ);
        return VariableDatenFelderFunktionen.loadDatenFelder(typString, this.id);
    }

    public ArrayList<VariablesDatenFeld> loadVariableDatenOriginalRechnung() {
        // Reads the variable data of the referenced document under that document's own type; null
        // when the reference finds nothing.
        RWObjekt rOriginal = RWObjekt.loadById(this.id_bezugsdokument);
        if(rOriginal == null)
            return null;

        String typString = getTypString(rOriginal.typ);
        return VariableDatenFelderFunktionen.loadDatenFelder(typString, rOriginal.id);
    }

    @Override
    public String toString() {
        // Joins type and number, then the recipient name, then the amount with two decimals.
        String sNt = TCString.connectStrings(getTypString(), " ", nr, null);
        String sBetrag = TCC.toString(endbetrag, 2);
        String sNrName = TCString.connectStrings(sNt, " / ", getEmpfaengerName(), null);
        return TCString.connectStrings(sNrName, " ", sBetrag, null);
    }

    public boolean hatMahnstatus() {
        if(getStatus() == STATUS_MAHNSTUFE)
            return true;
        else
            return false;
    }

    public int getMahnstufe() {
        // Highest level found in the dunning records.
        return Mahnung.getHoechsteMahnstufe(id);
    }

    public String getDatumFuerDruck() {
        // In dunning status the date of the highest dunning notice is printed instead of the
        // document date.
        if(hatMahnstatus()) {
            Mahnung m = Mahnung.getHoechsteMahnung(id);
            if(m != null)
                return TCCal.toString(m.datum);
        }

        return TCCal.toString(datum);
    }

    public ArrayList<Kfz> loadKfz() {
        return Kfz.loadByIdRWObjekt(id);
    }

    public ArrayList<Objekt> loadObjekte() {
        return Objekt.loadByIdRWObjekt(id);
    }

    public void versandHeute() {
        // Sets the shipping date to now and saves at once.
        datumVersand = Calendar.getInstance();
        save();
    }

    public String getBezugNr() {
        // Each of these getters loads the referenced document and returns an empty string when it
        // is not found.
        RWObjekt rB = RWObjekt.loadById(id_bezugsdokument);
        if(rB == null)
            return new String();
        else
            return rB.nr;
    }

    public String getBezugTyp() {
        RWObjekt rB = RWObjekt.loadById(id_bezugsdokument);
        if(rB == null)
            return new String();
        else
            return rB.getTypString();
    }

    public String getBezugString() {
        RWObjekt rB = RWObjekt.loadById(id_bezugsdokument);
        if(rB == null)
            return new String();
        else
            return TCString.connectStrings(rB.getTypString(), " ", rB.nr, new String());
    }

    /**
     * Ermittelt, ob dieses Dokument als Netto oder Brutto berechnet werden soll
     */
    public boolean isNettoRechnung() {
	    if(nettorechnung == 0) {
	        return RWConfig.isDefaultNettoRechnung();
        } else if(nettorechnung == 1) {
	        return true;
        } else {
	        return false;
        }
	}

    public ArrayList<Position> loadPositionen() {
        // Passes whether the vehicle and object modules are active to the position loader.
        boolean kfzAktiv = RWConfig.isKfzModulAktiv();
        boolean objekteAktiv = RWConfig.hatObjektModul();

        return Position.loadByIdDokument(id, kfzAktiv, objekteAktiv);
    }

    public void addPosition(Artikel artikel, boolean noVat, int idKfz, int idObj) {
        // Merges with an existing position only when article, vehicle and object all match;
        // otherwise a new position gets the article's rate, or 0 with noVat, and unit prices for
        // the document's net or gross mode.
        if(artikel == null)
            return;

        // Check if already in List
        ArrayList<Position> posList = Position.loadByArtikelAndRWObjekt(artikel.id, id);
        Position pos = null;

        for(Position tmpPos : posList) {
            if(tmpPos.idArtikel == artikel.id && tmpPos.idKfz == idKfz && tmpPos.idObjekt == idObj) {
                pos = tmpPos;
                break;
            }
        }

        if(pos == null) {
            pos = new Position();

            if(noVat) {
                pos.mwstSatz = BigDecimal.ZERO;
            }
            else {
                pos.mwstSatz = artikel.getMwStSatz();
            }

            pos.idArtikel = artikel.id;
            pos.idDokument = id;
            pos.initEinzelpreise(artikel, isNettoRechnung());
            pos.idKfz = idKfz;
            pos.idObjekt = idObj;
        } else {
            // Add amount to existing
            pos.menge = pos.menge.add(new BigDecimal(1));
        }
        // Weight is recalculated for the full quantity.
        pos.gewicht = artikel.getGewicht(pos.menge);
        // Assume "1" for Bestand to adjust
        BigDecimal mengeTmp = pos.menge;
        // Quantity is swapped to 1 around bestandAnpassen so stock moves by one unit per call,
        // also when an existing position grows, and is restored afterward.
        pos.menge = new BigDecimal(1);
        pos.bestandAnpassen(true);
        pos.menge = mengeTmp;
        // Calculate new
        pos.calcGesamtPreis(isNettoRechnung());
        pos.save();
    }

    public boolean isKundeOhneMwst() {
	    // A missing contact returns false without caching, so the lookup repeats on the next call.
	    if(kundeOhneMwst == null) {
	        // Assume no vat, if deactivated in Kontakt
            Kontakt kon = KontaktFunktionen.loadKontaktById(id_kontakt);
            if(kon == null)
                return false;

            kundeOhneMwst = kon.keineMwst;
        }

        return kundeOhneMwst;
    }

    public static String getStatusById(int id) {
        // Labels come from the full list built with typ 0.
        ArrayList<ComboItem> statuss = getStatusListe(0);
        return ComboItem.getStringById(statuss, id, true);
    }

    public static ArrayList<ComboItem> getStatusListe(int typ) {
	    // Typ 0 yields every code; an invoice gets only the payment codes and any other type only
	    // the processing codes, each list starting with "-".
	    ArrayList<ComboItem> status = new ArrayList<>();
	    status.add(new ComboItem(STATUS_KEINE_ANGABE, "-"));

	    if(typ == 0 || typ == TYP_RECHNUNG) {
            status.add(new ComboItem(STATUS_STORNIERT, "storniert"));
            status.add(new ComboItem(STATUS_BEZAHLT, "bezahlt"));
            status.add(new ComboItem(STATUS_OFFEN, "offen"));
            status.add(new ComboItem(STATUS_OFFEN_UND_FAELLIG, "fällig"));
            status.add(new ComboItem(STATUS_MAHNSTUFE, "gemahnt"));
        }

	    if(typ == 0 || typ != TYP_RECHNUNG) {
            status.add(new ComboItem(STATUS_IN_BEARBEITUNG, "in Bearbeitung"));
            status.add(new ComboItem(STATUS_ABGESCHLOSSEN, "abgeschlossen"));
        }
        return status;
    }

    /**
     * Welche können den Status ändern?
     */
    public boolean hatDokStatus() {
	    // False for invoices and partial payments, true for every other type.
	    if(typ == TYP_RECHNUNG || typ == TYP_ABSCHLAG) {
	        return false;
        } else {
	        return true;
        }
    }

    public BigDecimal getVersandkosten() {
	    // Returns net or gross shipping according to the document's calculation mode.
	    if(this.isNettoRechnung()) {
	        return this.versandNetto;
        } else {
	        return this.versandBrutto;
        }
    }

    public boolean isNrVergeben() {
	    // Counts other rows of the same type with this number, excluding this document's id; an
	    // empty number is never reported as taken.
	    if(TCString.isEmpty(this.nr))
	        return false;

        DBRead r = new DBRead("R_DOKUMENTE");
	    r.addBedingung("TYP", "=", typ);
        r.addBedingung("ID", "!=", id);
        r.addBedingung("NR", "=", nr);
        String sql = r.getQuery("COUNT(ID)");

        int anz = TCDatabase.getCount(sql);
        if(anz > 0)
            return true;
        else
            return false;
    }

    public boolean printGiroCode() {
        // Only unpaid invoices and partial payments qualify; the payment method then decides.
        if(typ != TYP_RECHNUNG
                && typ != TYP_ABSCHLAG)
            return false;

        // Keine Bezahlung erforderlich
        if(isKomplettBezahlt())
            return false;

	    return RWFunktionen.printGiroCode(this.id_zahlungsArt);
    }

    /**
     * Darf nach Druck bzw. Mailversand noch gelöscht/geändert werden?
     * @param delete hier true für Löschen
     */
    public boolean checkGobd(boolean delete) {
        // Unsaved documents, types other than invoice, partial payment, credit note and correction
        // invoice, and documents neither printed nor mailed pass without a prompt.
        if(id <= 0)
            return true;

        if(typ != TYP_RECHNUNG
                && typ != TYP_ABSCHLAG
                && typ != TYP_GUTSCHRIFT
                && typ != TYP_KORREKTURRECHNUNG)
            return true;

        if(datumGedruckt == null && datumMailversand == null)
            return true;

        // Deleting a printed or mailed document is refused after an error message; a change goes
        // ahead only when the user picks the first option.
        if(delete) {
            String text = RWFunktionen.getGobdHintDeleteBlocked();
            TCMsg.error("GoBD-Hinweis", text);
            return false;
        } else {
            String text = RWFunktionen.getGobdHintModify();
            final int sel = TCMsg.optionString("GoBD-Hinweis", text, "Fortfahren", 1, true);
            if (sel == 0) {
                return true;
            } else {
                return false;
            }
        }
    }
}
