/*
 * Models one cash register transaction (a sale, an invoice payment, a cash deposit or a cash
 * withdrawal) as a row of ka_vorgaenge keyed by UUID, with its positions and per-tax-rate sums
 * held in memory. Static loaders build SQL for that table, and addValues and getValues map the
 * fields to and from its columns. saveAll is the write entry point: it fills in operator and time,
 * dispatches on typ to a validator, numbers the transaction after the register's last one and
 * carries the cash balance forward. It then saves the row and, for sales and invoices, the
 * positions and sums, deleting the row again if a later step fails. ausRechnung builds an unsaved
 * transaction from an invoice, copying its positions and tax sums.
 */
package newmod.kasse.models;

import Modules.Kontakte.Model.Adresse;
import Modules.Rechnungswesen.Control.RWConfig;
import Modules.Rechnungswesen.Model.Position;
import Modules.Rechnungswesen.Model.RWObjekt;

import Tools.DBRead;
import Tools.TC.TCCal;
import Tools.TC.TCMwstSum;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import newmod.kasse.misc.KasseFkt;
import newmod.kasse.print.PrKasseVorgang;

import system.db.Conn;
import system.db.DbConf;
import system.db.DbObjectUuid;
import system.db.conf.DbSfw;
import system.sql.CondInList;
import system.sql.Condition;
import system.sql.SqlQuery;
import system.sql.Table;
import system.status.Status;
import system.status.StatusItem;
import system.tools.TC;
import system.tools.TItem;
import system.tools.TList;
import system.tools.TMath;
import system.tools.TString;
import system.tools.TStringBuilder;

/**
 * A null uuid is treated as a transaction not yet saved: initLfdNrAndBarbestand assigns a new
 * running number only then, and saveKassiervorgang refuses to store positions without it.
 */
public class KasseVorgang extends DbObjectUuid {

	public static final String TABLENAME = "ka_vorgaenge";
	
	/**
	 * Values for typ; the invoice types 10 and 11 are set only by ausRechnung and are validated
	 * and saved exactly like a sale.
	 */
	public static int TYP_KASSIEREN = 1;
	public static int TYP_BAR_EINLAGE = 2;
	public static int TYP_BAR_ENTNAHME = 3;

	/** Nettorechnung aus RW-Modul */
	public static int TYP_RECHNUNG_NETTO = 10;
	/** Bruttorechnung */
	public static int TYP_RECHNUNG_BRUTTO = 11;
	
	/**
	 * Values for zahlungsweise; 0 means none chosen and is rejected by checkValidKassiervorgang,
	 * which also clears the fields of the unused payment mode.
	 */
	public static int KASSE_BAR = 1;
	public static int KASSE_MIX = 2;
	public static int KASSE_UNBAR = 3;
	
	/**
	 * Register this transaction belongs to; it scopes both the running number and the cash balance
	 * chain, and getKasse loads the register from it.
	 */
	public UUID uuidKasse;
	public UUID uuidVorgangBezug;
	/**
	 * Invoice paid by this transaction; loadByIdRechnung searches on it so ausRechnung can refuse
	 * paying an invoice twice.
	 */
	public Integer idRechnung;
	/**
	 * Running number per register, set in initLfdNrAndBarbestand to the last transaction's number
	 * plus one, or 1 for the register's first transaction.
	 */
	public int lfdNr;
	public LocalDateTime zeitpunkt;
	public int typ;
	public String bearbeiter;
	public Integer idKontakt;
	public String kontaktNr;
	public String kontaktName;
	/** mehrzeilige Kontaktanschrift */
	public String kontaktAnschrift;
	public String textVorgang1;
	public String textVorgang2;
	public String textKasse1;
	public String textKasse2;
	public String bemerkungen;
	
	/**
	 * Total amount; getSummen recomputes it as the sum of gross sums, and for deposits it must be
	 * positive while for withdrawals it must be negative.
	 */
	public BigDecimal betragGesamt;
	/** Bar-Anteil */
	public BigDecimal barErhalten;
	/** zurückgegebenes Wechselgeld */
	public BigDecimal barZurueck;
	/** Unbar-Anteil */
	public BigDecimal unbarErhalten;
	/**
	 * Cash balance before and after this transaction; the old value is copied from the previous
	 * transaction's new value, so balances form a chain in lfdNr order.
	 */
	public BigDecimal barBestandAlt;
	public BigDecimal barBestandNeu;
	
	/** 1=bar / 2=gemischt / 3=unbar */
	public int zahlungsweise;
	/**
	 * Free text for the payment kind; getZahlungsart reports "bar" instead whenever zahlungsweise
	 * is cash.
	 */
	public String zahlungsart;
	
	/** nicht unbedingt synchron zu positionen */
	private ArrayList<KasseSumme> summen;
	/**
	 * Positions in memory, renumbered 1..n after each add or remove; null until loaded or first
	 * added.
	 */
	private ArrayList<KassePosition> positionen;
	
	/**
	 * Cache for getKasse, filled on first successful load.
	 */
	private Kasse kasse;
	
	@Override
	protected String getTableName() {
		return TABLENAME;
	}

	/**
	 * Each persistent field is paired with its column; getValues reads exactly the same set back,
	 * so a new column must be added in both methods.
	 */
	@Override
	protected void addValues() {
		add("uuid_kasse", uuidKasse);
		add("uuid_vorgang_bezug", uuidVorgangBezug);
		add("id_rechnung", idRechnung);
		add("lfd_nr", lfdNr);
		add("zeitpunkt", zeitpunkt);
		add("typ", typ);
		add("bearbeiter", bearbeiter);
		add("id_kontakt", idKontakt);
		add("kontakt_nr", kontaktNr);
		add("kontakt_name", kontaktName);
		add("kontakt_anschrift", kontaktAnschrift);
		add("text_vorgang_1", textVorgang1);
		add("text_vorgang_2", textVorgang2);
		add("text_kasse_1", textKasse1);
		add("text_kasse_2", textKasse2);
		add("bemerkungen", bemerkungen);
		add("betrag_gesamt", betragGesamt);
		add("bar_erhalten", barErhalten);
		add("unbar_erhalten", unbarErhalten);
		add("bar_zurueck", barZurueck);
		add("bar_bestand_neu", barBestandNeu);
		add("bar_bestand_alt", barBestandAlt);
		add("zahlungsweise", zahlungsweise);
		add("zahlungsart", zahlungsart);
	}

	@Override
	protected void getValues(Conn con, Status st) {
		this.uuidKasse = con.resUUID("uuid_kasse");
		this.uuidVorgangBezug = con.resUUID("uuid_vorgang_bezug");
		this.idRechnung = con.resInteger("id_rechnung");
		this.lfdNr = con.resInt("lfd_nr");
		this.zeitpunkt = con.resLocalDateTime("zeitpunkt");
		this.typ = con.resInt("typ");
		this.bearbeiter = con.resString("bearbeiter");
		this.idKontakt = con.resInteger("id_kontakt");
		this.kontaktNr = con.resString("kontakt_nr");
		this.kontaktName = con.resString("kontakt_name");
		this.kontaktAnschrift = con.resString("kontakt_anschrift");
		this.textKasse1 = con.resString("text_kasse_1");
		this.textKasse2 = con.resString("text_kasse_2");
		this.textVorgang1 = con.resString("text_vorgang_1");
		this.textVorgang2 = con.resString("text_vorgang_2");
		this.bemerkungen = con.resString("bemerkungen");
		this.betragGesamt = con.resBigDecimal("betrag_gesamt");
		this.barErhalten = con.resBigDecimal("bar_erhalten");
		this.unbarErhalten = con.resBigDecimal("unbar_erhalten");
		this.barZurueck = con.resBigDecimal("bar_zurueck");
		this.barBestandAlt = con.resBigDecimal("bar_bestand_alt");
		this.barBestandNeu = con.resBigDecimal("bar_bestand_neu");
		this.zahlungsweise = con.resInt("zahlungsweise");
		this.zahlungsart = con.resString("zahlungsart");
	}

	public String getTypString() {
		return getTypString(typ);
	}
	
	/**
	 * Both invoice types share the label "Rechnung"; any unknown code, including 0, gives "-".
	 */
	public static String getTypString(int typ) {
		if(typ == TYP_KASSIEREN)
			return "Kassieren";
		
		if(typ == TYP_RECHNUNG_NETTO || typ == TYP_RECHNUNG_BRUTTO)
			return "Rechnung";
		
		if(typ == TYP_BAR_EINLAGE)
			return "Bar-Einlage";
		
		if(typ == TYP_BAR_ENTNAHME)
			return "Bar-Entnahme";
		return "-";
	}
	
	/**
	 * Pairs a type code with its label from getTypString.
	 */
	public static TItem<Integer, String> getTypItem(int typ) {
		return new TItem(typ, getTypString(typ));
	}
	
	public String getZahlungsart() {
		if(zahlungsweise == KASSE_BAR)
			return "bar";
		return zahlungsart;
	}
	
	public String getZahlungsweise() {
		
		if(zahlungsweise == KASSE_BAR)
			return "bar";

		if(zahlungsweise == KASSE_UNBAR)
			return "unbar";

		if(zahlungsweise == KASSE_MIX)
			return "mix";
		
		return null;
	}
	
	/**
	 * lädt die gespeicherten Summen des Vorgangs
	 */
	public ArrayList<KasseSumme> loadSummen(Status st) {
		// Replaces any sums held in memory, whether computed or copied from an invoice, with the
		// rows stored for this transaction's uuid.
		summen = KasseSumme.loadByVorgang(uuid, st);
		return summen;
	}
	
	public static ArrayList<KasseVorgang> loadBySql(String sql, Status st) {
		// Runs the given SQL on the DbSfw connection and maps every row to a KasseVorgang.
		return loadList(DbSfw.class, sql, KasseVorgang.class, st);
	}
	
	public static KasseVorgang loadByIdRechnung(int idRechnung, boolean inklTestkassen, Status st) {
		// Ids of 0 or less return null without a query.
		if(idRechnung <= 0)
			return null;
		
		DBRead r = new DBRead(KasseVorgang.TABLENAME);
		r.addBedingung("id_rechnung", "=", idRechnung);
		// Unless test registers are included, a subquery limits the match to registers with
		// testkasse=0, so a payment at a test register is not found.
		if(!inklTestkassen)
			r.addIn("uuid_kasse", "SELECT uuid FROM KA_KASSEN where testkasse=0", true);
		String sql = r.getQueryFull();
		System.out.println(sql);
		return (KasseVorgang)load(DbSfw.class, sql, KasseVorgang.class, st);
	}
	
	/** 
	 * Summen aus den Positionen berechnen (nicht direkt aus der DB),
	 * falls noch keine vorhanden sind oder forceCalc gesetzt ist; setzt dabei betragGesamt.
	 * <br><br>
	 * Bei Rechnungen werden vorhandene Summen nicht neu berechnet.
	 * 
	 * @param forceCalc wenn vorhandene Liste neu berechnet werden soll
	 * @param st
	 * @return 
	 */
	public ArrayList<KasseSumme> getSummen(boolean forceCalc, Status st) {
		
		// Invoice transactions keep the sums copied from the invoice by ausRechnung, so forceCalc
		// is ignored for them and sums are computed only when none are held.
		if(typ == TYP_RECHNUNG_NETTO || typ == TYP_RECHNUNG_BRUTTO) {
			forceCalc = false;
		}
		
		if(summen == null || forceCalc) {
			// betragGesamt becomes the sum of the gross amounts, e.g. 11.90 at one rate plus 5.35
			// at another gives 17.25; with no sums it is zero.
			summen = KasseFkt.calcSum(positionen, st);
			betragGesamt = BigDecimal.ZERO;
			if(TList.isSet(summen)) {
				for(KasseSumme sum : summen) {
					betragGesamt = betragGesamt.add(sum.brutto);
				}
			}
		}
		return summen;
	}
	
	public ArrayList<KassePosition> loadPositionen(Status st) {
		// Replaces the positions in memory with the rows stored for this uuid.
		positionen = KassePosition.loadByVorgang(uuid, st);
		return positionen;
	}
	
	public static ArrayList<KasseVorgang> loadAbLfdNr(UUID uuidKasse, int abLfdNr, Status st) {
		// A null register or a start of 0 or less returns null instead of a list, so callers must
		// handle both null and empty results.
		if(uuidKasse == null || abLfdNr <= 0)
			return null;
		
		SqlQuery r = new SqlQuery(DbConf.DbType.Firebird);
		r.add(new Table(KasseVorgang.TABLENAME));
		r.add(new Condition("uuid_kasse", "=", uuidKasse));
		r.add(new Condition("lfd_nr", ">=", abLfdNr));
		r.setOrderBy("lfd_nr ASC");
		String sql = r.getQuery();
		return KasseVorgang.loadList(DbSfw.class, sql, KasseVorgang.class, st);
	}

	/**
	 * When typ is non-empty the number must also belong to one of the listed types; a null or
	 * empty list matches any type.
	 */
	public static KasseVorgang loadByLfdNr(UUID uuidKasse, int lfdNr, List<Integer> typ, Status st) {
		if(uuidKasse == null || lfdNr <= 0)
			return null;
		
		SqlQuery r = new SqlQuery(DbConf.DbType.Firebird);
		r.add(new Table(KasseVorgang.TABLENAME));
		if(TList.isSet(typ)) {
			r.add(new CondInList("typ", typ));
		}
		r.add(new Condition("uuid_kasse", "=", uuidKasse));
		r.add(new Condition("lfd_nr", "=", lfdNr));
		String sql = r.getQuery();
		return (KasseVorgang)KasseVorgang.load(DbSfw.class, sql, KasseVorgang.class, st);
	}
	
	public ArrayList<KassePosition> getPositionen() {
		// Returns the live list, not a copy, and null if nothing was loaded or added.
		return positionen;
	}

	public boolean removePosition(KassePosition posToDelete) {
		if(positionen == null)
			return false;
		
		// Removal uses equals; the remaining positions are renumbered only when something was
		// removed.
		boolean delOk = positionen.remove(posToDelete);
		if(delOk)
			renum();
		return delOk;
	}

	public boolean containsPosition(KassePosition pos) {
		if(positionen == null || pos == null)
			return false;
		return positionen.contains(pos);
	}
	
	public void addPosition(KassePosition pos) {
		if(positionen == null) {
			positionen = new ArrayList<>();
		} else {
			// A position already in the list by equals is ignored, so adding it twice does not
			// duplicate it.
			if(positionen.contains(pos))
				return;
		}
		positionen.add(pos);
		renum();
	}
	
	private void renum() {
		// Numbers follow list order from 1, e.g. removing the second of three positions leaves
		// numbers 1 and 2.
		int n = 1;
		for(KassePosition pos : positionen) {
			pos.pos = n++;
		}
	}
	
	public static ArrayList<KasseVorgang> loadByKasse(UUID uuidKasse, int limit, Status st) {
		// Newest first by running number; a limit of 0 or less returns all transactions of the
		// register.
		DBRead r = new DBRead(KasseVorgang.TABLENAME);
		r.addBedingung("uuid_kasse", "=", uuidKasse);
		r.setOrderBy("lfd_nr DESC");
		if(limit > 0)
			r.setFirst(limit);
		String sql = r.getQueryFull();
		return KasseVorgang.loadList(DbSfw.class, sql, KasseVorgang.class, st);
	}
	
	public static KasseVorgang loadByUuid(UUID uuid, Status st) {
		// A null uuid returns null without a query.
		if(uuid == null)
			return null;
		
		String sql = "SELECT * FROM " + KasseVorgang.TABLENAME + " WHERE uuid='" + uuid + "'";
		return (KasseVorgang)KasseVorgang.load(DbSfw.class, sql, KasseVorgang.class, st);
	}
	
	/** speichert den Vorgang, Positionen und Summen mit gleicher uuidVorgang 
	 * 
	 * @param inklPos Positionen und Summen mitspeichern (true) oder nur Vorgang (false) 
	 * @param st
	 * @return false=Fehler
	 */
	public boolean saveAll(boolean inklPos, Status st) {
		
		// Operator and time are filled only when empty, so a transaction saved again keeps its
		// original ones.
		if(TString.isEmpty(bearbeiter)) {
			bearbeiter = KasseFkt.getUsername();
		}
		
		if(this.zeitpunkt == null) {
			this.zeitpunkt = LocalDateTime.now();
		}
		
		if(this.typ == TYP_KASSIEREN)
			return saveKassiervorgang(inklPos, st);

		if(this.typ == TYP_RECHNUNG_NETTO || this.typ == TYP_RECHNUNG_BRUTTO)
			return saveRechnung(inklPos, st);
		
		if(this.typ == TYP_BAR_EINLAGE || this.typ == TYP_BAR_ENTNAHME)
			return saveBarEinlageEntnahme(st);

		st.addError("Vorgangstyp unbekannt");
		return false;
	}
	
	private boolean saveBarEinlageEntnahme(Status st) {

		// prüfen, ob gültig
		boolean ok = checkValid(st);
		if(!ok)
			return false;

		ok = initLfdNrAndBarbestand(st);
		if(!ok)
			return false;

		// barBestandNeu is recomputed from barErhalten alone, replacing the value
		// initLfdNrAndBarbestand set; barErhalten must not be null here.
		this.barBestandNeu = barBestandAlt.add(barErhalten);
		return save(DbSfw.class, st);
	}

	private boolean saveRechnung(boolean inklPos, Status st) {
		// Invoice payments are saved exactly like sales.
		return saveKassiervorgang(inklPos, st);
	}
	
	private boolean saveKassiervorgang(boolean inklPos, Status st) {
		
		// With inklPos an empty position list is refused before anything is validated or written.
		if(inklPos && TList.isEmpty(positionen)) {
			st.addError("Keine Positionen vorhanden");
			return false;
		}

		// prüfen, ob gültig
		boolean ok = checkValid(st);
		// Each step also checks st.hasErrors, so errors already in st from earlier calls stop the
		// save as well.
		if(!ok || st.hasErrors())
			return false;
		
		ok = initLfdNrAndBarbestand(st);
		if(!ok || st.hasErrors())
			return false;

		st.addInfo("Lfd.-Nr. und Barbestand abgefragt");
		
		ok = save(DbSfw.class, st);
		if(!ok || st.hasErrors())
			return false;

		st.addInfo("Vorgang gespeichert");

		// Positionen + Summen speichern
		if(uuid == null) {
			st.addError("UUID des Vorgangs fehlt, Positionen und Summen können nicht gespeichert werden");
			return false;
		}

		// Without inklPos only the row is written; positions and sums in memory stay unsaved and
		// stock is not changed.
		if(!inklPos)
			return true;
		
		ok = savePositionen(st);
		if(!ok || st.hasErrors()) {
			// If a position or sum fails, the Vorgang row is deleted again together with the
			// positions and sums saved before (ON DELETE CASCADE) and their stock changes are
			// taken back.
			undoOnSaveError(st);
			return false;
		}

		st.addInfo("Positionen gespeichert");
		
		// When the sums fail, every position is already saved, so undoOnSaveError takes back the
		// stock change of each one.
		ok = saveSummen(st);
		if(!ok || st.hasErrors()) {
			undoOnSaveError(st);
			return false;
		}

		st.addInfo("Summen gespeichert");
		return true;
	}

	/**
	 * löscht den Vorgang wegen Problemen beim Speichern von Position oder Summen.
	 * Schon gespeicherte Positionen und Summen löscht die Datenbank mit (ON DELETE CASCADE),
	 * die Bestandsänderungen der schon bearbeiteten Positionen werden zurückgenommen.
	 * @param st
	 */
	private void undoOnSaveError(Status st) {
		for(KassePosition pos : positionen) {
			// savePositionen has reached exactly the positions that carry this Vorgang's uuid
			if(uuid.equals(pos.uuidVorgang)) {
				pos.uuid = null;
				pos.modBestand(st, false);
			}
		}
		// Stock is taken back before the delete; if the delete fails only an error is added, and
		// the stock reversal stays in effect.
		boolean ok = delete(DbSfw.class, st);
		if(!ok)
			st.addError("Unvollständig gespeicherter Vorgang konnte nicht gelöscht werden");
	}
	
	private boolean savePositionen(Status st) {
		// Positionen speichern
		for(KassePosition pos : positionen) {
			// Stock is changed for each position before that position is saved. The change clears
			// modBestand, so it is set again after the save (the row keeps null) for
			// undoOnSaveError to take the change back.
			BigDecimal modBestand = pos.modBestand;
			pos.modBestand(st, true);
			// uuidVorgang is set before the save, so a position whose own save fails is still
			// reversed by undoOnSaveError, with modBestand restored just below.
			pos.uuidVorgang = uuid;
			
			boolean ok = pos.save(DbSfw.class, st);
			pos.modBestand = modBestand;
			if(!ok)
				return false;
		}
		
		return true;
	}
	
	private boolean saveSummen(Status st) {

		// Endbetrag muss nicht immer neu berechnet werden
		ArrayList<KasseSumme> summenList = getSummen(false, st);
		if(st.hasErrors())
			return false;
			
		for(KasseSumme summe : summenList) {
			summe.uuidVorgang = this.uuid;
			boolean ok = summe.save(DbSfw.class, st);
			if(!ok || st.hasErrors())
				return false;
		}
		
		return true;
	}
	
	/**
	 * lädt den Vorgang mit der höchsten Lfd.-Nr. der Kasse
	 * @param uuidKasse
	 * @param st
	 * @return
	 */
	public static KasseVorgang loadLetzterVorgang(UUID uuidKasse, Status st) {
		// A null register adds the error InitVg1 and returns null; otherwise the single row with
		// the highest lfdNr is loaded, or null if the register has none.
		if(uuidKasse == null) {
			st.addError(new StatusItem("InitVg1", "uuid der Kasse ist null", null, null));
			return null;
		}
		
		DBRead r = new DBRead(KasseVorgang.TABLENAME);
		r.addBedingung("uuid_kasse", "=", uuidKasse);
		r.setOrderBy("lfd_nr DESC");
		r.setFirst(1);
		String sql = r.getQueryFull();
		return (KasseVorgang)KasseVorgang.load(DbSfw.class, sql, KasseVorgang.class, st);
	}
	
	/** 
	 * setzt lfdNr und Barbestand (neu und alt)
	 * @param st
	 * @return false=Fehler
	 */
	private boolean initLfdNrAndBarbestand(Status st) {
		
		KasseVorgang letzterVorgang = loadLetzterVorgang(uuidKasse, st);
		// Only errors in st stop here; a null result means the register has no transactions yet.
		if(st.hasErrors())
			return false;

		// Net cash into the drawer is received minus change, e.g. 50.00 received and 12.75
		// returned adds 37.25; a null amount counts as nothing.
		BigDecimal barHinzu = BigDecimal.ZERO;
		if(barErhalten != null) {
			barHinzu = barHinzu.add(barErhalten);
		}
		if(barZurueck != null) {
			barHinzu = barHinzu.subtract(barZurueck);
		}
		
		// The register's first transaction starts at number 1 with an old balance of zero.
		if(letzterVorgang == null) {
			lfdNr = 1;
			barBestandAlt = BigDecimal.ZERO;
			barBestandNeu = barHinzu;
		} else {
			// lfdNr hochzählen, falls Vorgang neu
			if(uuid == null) {
				lfdNr = letzterVorgang.lfdNr + 1;
			}
			// A transaction saved again keeps its number, but its balances are still taken from
			// the current last transaction.
			barBestandAlt = letzterVorgang.barBestandNeu;
			barBestandNeu = TMath.add(barBestandAlt, barHinzu, false);
		}
		
		boolean allowZero = true;
		
		// Withdrawals carry a negative total, so its negation is the amount taken out; e.g. a
		// balance of 50.00 and a total of -80.00 compares 50.00 with 80.00 and is refused.
		if(typ == TYP_BAR_ENTNAHME && TMath.isSmaller(barBestandAlt, betragGesamt.negate(), allowZero)) {
			st.addError("Es kann nicht mehr entnommen werden als der aktuelle Barbestand von " + TC.toString(barBestandAlt, 2));
			return false;
		}
		
		return true;
	}
	
	public boolean checkValid(Status st) {

		if(this.typ == TYP_KASSIEREN)
			return checkValidKassiervorgang(st);

		// Invoice payments follow the same rules as sales.
		if(this.typ == TYP_RECHNUNG_NETTO || this.typ == TYP_RECHNUNG_BRUTTO)
			return checkValidKassiervorgang(st);
		
		if(this.typ == TYP_BAR_EINLAGE || this.typ == TYP_BAR_ENTNAHME)
			return checkValidBarEinlageEntnahme(st);

		st.addError("Vorgangstyp unbekannt");
		return false;
	}
	
	private boolean checkValidBarEinlageEntnahme(Status st) {
		// Deposits need a positive total and withdrawals a negative one, e.g. taking out 20.00 is
		// entered as -20.00.
		boolean allowZero = true;
		
		if(TMath.isZero(betragGesamt, allowZero)) {
			st.addError("Betrag fehlt");
			return false;
		}
		
		if(this.typ == TYP_BAR_EINLAGE && TMath.isNegative(betragGesamt, allowZero)) {
			st.addError("Einlage-Betrag ungültig");
			return false;
		}
		
		if(this.typ == TYP_BAR_ENTNAHME && TMath.isPositive(betragGesamt, allowZero)) {
			st.addError("Entnahme-Betrag ungültig");
			return false;
		}
		
		return true;
	}

	private boolean checkValidKassiervorgang(Status st) {

		// Zahlungsweise festlegen
		
		if(zahlungsweise == 0) {
			st.addError("Zahlungsweise unbekannt");
			return false;
		}
		
		// Amounts of the unused payment mode are cleared so they are not saved; a mixed payment
		// needs both a cash and a non-cash part.
		if(zahlungsweise == KASSE_BAR) {
			unbarErhalten = null;
		} else if(zahlungsweise == KASSE_UNBAR) {
			barErhalten = null;
			barZurueck = null;
		} else if(zahlungsweise == KASSE_MIX) {
			if(TMath.isZero(barErhalten, true) || TMath.isZero(unbarErhalten, true)) {
				st.addError("Zahlungsart 'gemischt' ausgewählt aber Beträge bei bar / unbar nicht vollständig");
				return false;
			}
		}
		
		// lassen wir auch negative Beträge zu
		boolean allowZero = false;
		// Negative received amounts are rejected only when the total is positive, so a negative
		// total may come with negative amounts.
		if(TMath.isPositive(betragGesamt, allowZero)) {
			if(TMath.isNegative(barErhalten, allowZero)) {
				st.addError("Betrag 'bar erhalten' darf nicht negativ sein");
			}
			if(TMath.isNegative(unbarErhalten, allowZero)) {
				st.addError("Betrag 'unbar erhalten' darf nicht negativ sein");
			}
		}
		
		// Betrag ausreichend?
		BigDecimal gesamtErhalten = TMath.add(barErhalten, unbarErhalten, allowZero);
		if(TMath.isSmaller(gesamtErhalten, betragGesamt, true)) {
			st.addError("erhaltener Betrag reicht nicht aus");
		}

		BigDecimal zurueck = gesamtErhalten.subtract(betragGesamt);
		
		if(TMath.isNegative(zurueck, allowZero)) {
			// barZurueck set by a caller is always replaced here, and initLfdNrAndBarbestand then
			// subtracts it from the cash balance.
			barZurueck = null;
		} else {
			barZurueck = zurueck;
		}
		
		// Also false when st already held errors before this call.
		return st.hasNoErrors();
	}

	public String getKontaktString() {
		// Customer number, name and multi-line address, each added as its own line.
		TStringBuilder b = new TStringBuilder();
		b.addLn("Kunden-Nr. ", kontaktNr);
		b.addLn(kontaktName);
		b.addLn(kontaktAnschrift);
		String s = b.toString();
		
		return s;
	}

	public Kasse getKasse(Status st) {
		// A failed load leaves the cache empty, so the next call tries again.
		if(this.kasse == null)
			kasse = Kasse.loadByUuid(uuidKasse, st);
		return kasse;
	}
	
	public String getKasseString(Status st, boolean inklBezeichnung) {
		Kasse ka = getKasse(st);
		// "FEHLER" is returned in place of the label when the register cannot be loaded.
		if(ka == null)
			return "FEHLER";
		else 
			return ka.getBezeichnung(inklBezeichnung);
	}
	
	public String getLfdNrString() {
		return String.valueOf(lfdNr);
	}
	
	public String toString() {
		// E.g. "Kassieren 42".
		return getTypString() + " " + getLfdNrString();
	}
	
	/**
	 * Text von Kasse und Vorgang (je 2 Zeilen möglich)
	 */
	public String getTextOben() {
		TStringBuilder b = new TStringBuilder();
		b.addLn(textKasse1);
		b.addLn(textVorgang1);
		// trim drops surrounding whitespace and line breaks, e.g. when one of the two texts is
		// empty.
		return b.toString().trim();
	}
	
	/**
	 * unterer Text von Kasse und Vorgang
	 */
	public String getTextUnten() {
		TStringBuilder b = new TStringBuilder();
		b.addLn(textKasse2);
		b.addLn(textVorgang2);
		return b.toString().trim();
	}
	
	public boolean hasKontaktdaten() {
		// A customer number alone does not count as contact data.
		return TString.isSet(kontaktName) || TString.isSet(kontaktAnschrift);
	}

	public void printBon(Status st) {
	}
	
	public boolean printBonPdf(Status st, boolean print) {
		// With print false the PDF is only created and opened; with true it is sent to the printer
		// through KasseFkt after creation.
		PrKasseVorgang pr = new PrKasseVorgang(this, st);
		boolean ok = pr.createPdf();
		if(!ok)
			return false;
		
		if(!print) {
			pr.open();
			return ok;
		}
		
		ok = KasseFkt.printWithAdobeReader(pr.getOutPath(), st);
		return ok;
	}

	public String getKasseUndLfdNrString(boolean inklBezeichnug) {
		// NULL-Status als Dummy weiterleiten
		Status st = new Status();
		// Errors from loading the register end in the local Status and are not passed on.
		String kasseString = getKasseString(st, inklBezeichnug);
		return TString.concat(kasseString, " - ", String.valueOf(lfdNr), null);
	}

	public String getKasseUndLfdNrStringKurz(Status st) {
		// Short form such as K-3-42, or K-TEST-42 for a test register; null if the register cannot
		// be loaded.
		Kasse k = getKasse(st);
		if(k == null)
			return null;

		StringBuilder b = new StringBuilder();
		b.append("K-");
		if(k.isTestkasse()) {
			b.append("TEST");
		} else {
			b.append(k.nr);
		}
		b.append("-").append(lfdNr);
		return b.toString();
	}
	
	public BigDecimal getBarErhaltenAbs() {
		// Gives the cash amount without sign, e.g. -20.00 becomes 20.00; null stays null.
		if(barErhalten == null)
			return null;
		return barErhalten.abs();
	}

	/**
	 * erstellt einen Kassenvorgang aus einer Rechnung und übernimmt deren Positionen und Summen.
	 * Die Kasse ist die übergebene Kasse.
	 * 
	 * @param rechnung
	 * @param kasse
	 * @param st
	 * @return
	 */
	public static KasseVorgang ausRechnung(RWObjekt rechnung, Kasse kasse, Status st) {
		// Missing invoice or register returns null without adding an error.
		if(rechnung == null || kasse == null)
			return null;

		// Only invoices can be paid at the Kasse; every other type is rejected with its
		// own type name.
		if(rechnung.typ != RWObjekt.TYP_RECHNUNG) {
			st.addError(rechnung.getTypString() + " kann nicht mit der Kasse bezahlt werden");
			return null;
		}
		
		// bereits mit der Kasse bezahlt?
		KasseVorgang vorgangVorh = KasseVorgang.loadByIdRechnung(rechnung.id, false, st);
		if(st.hasErrors())
			st.addError("Prüfung, ob die Rechnung bereits mit der Kasse bezahlt wurde, konnte nicht durchgeführt werden");
		
		if(vorgangVorh != null)
			st.addError("die Rechnung wurde bereits mit der Kasse bezahlt");
		
		if(st.hasErrors()) {
			return null;
		}
		
		KasseVorgang vorgang = new KasseVorgang();
		// The register's texts are copied into the transaction so they are saved with it.
		vorgang.uuidKasse = kasse.uuid;
		vorgang.textKasse1 = kasse.text1;
		vorgang.textKasse2 = kasse.text2;
		
		// Typ setzen
		if(rechnung.isNettoRechnung())
			vorgang.typ = TYP_RECHNUNG_NETTO;
		else
			vorgang.typ = TYP_RECHNUNG_BRUTTO;
		
		vorgang.idRechnung = rechnung.id;
		
		// Positionen in der Rechnung suchen
		boolean kfzAktiv = RWConfig.isKfzModulAktiv();
		boolean objekteAktiv = RWConfig.hatObjektModul();
		ArrayList<Position> positionen = Position.loadByIdDokument(rechnung.id, kfzAktiv, objekteAktiv);
		if(TList.isEmpty(positionen)) {
			st.addError("In der Rechnung sind keine Positionen enthalten");
			return null;
		}
		
		// Text zur Rechnung bilden
		String bem = TString.concat("Zahlung für Rechnung", " ", rechnung.nr, null);
		bem = TString.concat(bem, " vom ", TCCal.toString(rechnung.datum), null);
		vorgang.bemerkungen = bem;
		
		// primärer Endbetrag (für Rolle)
		vorgang.betragGesamt = rechnung.endbetrag;
		
		// A zero or negative invoice total is refused before any positions are copied.
		if(!TMath.isPositive(vorgang.betragGesamt, false)) {
			st.addError("Endbetrag der Rechnung ist nicht positiv");
			return null;
		}
		
		// Kontakt
		vorgang.idKontakt = rechnung.id_kontakt;
		vorgang.kontaktNr = rechnung.getKundenNr();
		vorgang.kontaktName = rechnung.getEmpfaengerName();
		Adresse adr = rechnung.getAdresse();
		if(adr != null) {
			vorgang.kontaktAnschrift = adr.getStringMehrzeilig();
		}

		// Positionen übertragen, Summen werden aus der Rechnung übernommen
		rechnung.berechneSummen();
		for(Position rpos : positionen) {
			KassePosition kpos = new KassePosition();

			kpos.typ = KassePosition.TYP_RNG_POS;
			kpos.idArtikel = rpos.idArtikel;
			kpos.idArtikelVariante = rpos.idVariante;

			rpos.getArtikel();
			kpos.artikelNr = rpos.getArtikelNr();
			kpos.ean = rpos.getEAN();
			kpos.bezeichnung = rpos.getDruckString();
			kpos.menge = rpos.menge;

			// Einzel- / Endpreis
			kpos.preisEinzel = rpos.getListenpreis(rechnung.isNettoRechnung());
			kpos.preisGesamt = rpos.getPreis(false, rechnung.isNettoRechnung());
			kpos.steuersatz = rpos.mwstSatz;
			kpos.rabattProzent = rpos.getRabattProzent(rechnung.isNettoRechnung());

			// keine Endpreise
			kpos.endbetrag = kpos.preisGesamt;

			vorgang.addPosition(kpos);
		}
		
		// Shipping becomes an extra position without article or position type; endbetrag is set
		// after addPosition, which works because the list holds this same object.
		if(rechnung.hatVersandKosten()) {
			KassePosition kpos = new KassePosition();
			kpos.bezeichnung = rechnung.getVersandBezeichnung();
			kpos.steuersatz = rechnung.versandMwstSatz;
			kpos.menge = BigDecimal.ONE;
			kpos.preisEinzel = rechnung.getVersandkosten();
			kpos.preisGesamt = kpos.preisEinzel;
			vorgang.addPosition(kpos);

			// keine Endpreise
			kpos.endbetrag = kpos.preisGesamt;
		}
		
		// Summen übernehmen
		vorgang.summen = new ArrayList<>();
		for(TCMwstSum.TCMwst mwstItem : rechnung.getMwstList()) {
			KasseSumme sum = new KasseSumme();
			
			sum.brutto = mwstItem.brutto;
			sum.netto = mwstItem.netto;
			sum.steuer = mwstItem.mwst;
			sum.steuersatz = mwstItem.satz;
			
			vorgang.summen.add(sum);
		}
		
		return vorgang;
	}
	
	public RWObjekt loadRWObjekt() {
		
		// Returns null for a transaction that does not pay an invoice.
		if(this.idRechnung != null) {
			return RWObjekt.loadById(idRechnung);
		}
		
		return null;
	}

}
