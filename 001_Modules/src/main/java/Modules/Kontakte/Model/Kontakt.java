/*
 * Models a contact that is either a company (TYP_FIRMA) or a person (TYP_PERSON); typ decides
 * whether the firma or the person details are lazily loaded. Those details drive the display name,
 * the letter address and the HTML summaries. Addresses, bank details, contact fields, contact
 * persons and groups are loaded by this contact's id through the static loaders of their classes.
 * The save helpers stamp this id onto child objects before saving them, so the contact needs its
 * id first. getFakturaAuswertung adds up the contact's documents in R_DOKUMENTE over a date range.
 */
package Modules.Kontakte.Model;

import Control.DBAccess.DBAccess;
import Control.Main;

import Model.AbstractModel;
import Model.ComboItem;

import Modules.Kontakte.Control.KontaktFunktionen;
import Modules.Kontakte.GUI.AdressAuswahlDialog;
import Modules.Rechnungswesen.Model.RWObjekt;

import Tools.Dialoge.PnSchnellwahl;
import Tools.SearchQueryConstructor;
import Tools.TC.TCHtmlInfo;
import Tools.TC.TCList;
import Tools.TC.TCString;
import Tools.ToolClass;
import Tools.VariableDatenfelder.VariablesDatenFeld;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import system.tools.TList;
import system.tools.TRegex;
import system.tools.TString;

public class Kontakt extends AbstractModel
	{
	public static final int TYP_FIRMA=1;
	public static final int TYP_PERSON=2;
	/**
	 * When non-null, toString returns this text unchanged instead of the name.
	 */
	public String toStringBezeichnung;  // wird für toString() genutzt falls gesetzt, z.B. 'Suchen-In' in SuchDialog
	/**
	 * Only TYP_FIRMA or TYP_PERSON are set by the constructor; any other value leaves 0, so
	 * isFirma and isPerson are both false and the name methods return an empty string.
	 */
	public int typ;
	public String steuerNr;
	public String ustIdNr;
	public String nr=new String();
	public String bemerkungen=new String();
	public Calendar aufnahmedatum;
	public Person person;	
	public String nickName=new String();
	public ArrayList<Person> kontaktPersonen;
	public Firma firma;		// nicht ladend (also null), erst durch loadFirmendaten()
	public ArrayList<VariablesDatenFeld> variableDatenFelder;
	
	public boolean keineMwst=false;  // ToDo (steuerfrei und so)
	
	/**
	 * Firmendaten hinzufügen.
	 * Ändert die vorhandenen, wenn vorhanden
	 * @param f
	 */
	public void setFirmendaten(Firma f)
		{
		// Keeps the id of the firma already held, so a replacement object is saved over the
		// existing company record instead of as a new one.
		if (firma!=null)
			{
			f.id=firma.id;
			}
		
		this.firma=f;
		}
	
	public Kontakt()
		{
		// Nur f. System-internen Gebrauch
		}
	
	public Kontakt(int typ)
		{
		if (typ==TYP_PERSON || typ==TYP_FIRMA)
			{
			this.typ=typ;
			}
		aufnahmedatum=Calendar.getInstance();
		}
	
	public boolean isFirma()
		{
		if (typ==TYP_FIRMA) return true;
		return false;
		}
	
	public boolean isPerson()
		{
		if (typ==TYP_PERSON) return true;
		return false;
		}
	
	@Override
	public int save()
		{
		// immer ohne Kontaktpersonen speichern
		save(false);
		// Returns id as it stands after KontaktFunktionen.saveKontakt has run.
		return id;
		}
	
	public void save(boolean personen)
		{
		KontaktFunktionen.saveKontakt(this);
		if (personen) saveKontaktPersonen();
		}
	
	public void saveKontaktPersonen()
		{
		if (kontaktPersonen==null) return;
		for (Person p:kontaktPersonen)
			{
			// Every contact person is bound to this contact's current id before saving, so it
			// should be called after the contact itself has an id.
			p.id_kontakt=id;
			p.save();
			}
		}
	
	public void delete()
		{
		KontaktFunktionen.deleteKontaktById(id);
		// Resetting id to 0 stops the other methods of this object from loading or saving data
		// under the deleted id.
		this.id=0;
		}
	
	public void saveAdresse(Adresse a)
		{
		if (a==null) return;
		a.id_kontakt=id;
		a.save();
		}
	
	public void addPerson(Person p)
		{
		if (kontaktPersonen==null) kontaktPersonen=new ArrayList<Person>();
		kontaktPersonen.add(p);
		}

	public ArrayList<KontaktFeld> loadKontaktFelder ()
		{
		return KontaktFeld.loadKontaktFelderByKontaktId(id);
		}

	public void saveKontaktFeld (KontaktFeld kf)
		{
		if (kf==null) return;
		kf.id_kontakt=this.id;
		kf.save();
		}
	
	/**
	 * Lädt die Kontaktadressen einer Firma oder mehrere
	 * Privatadressen. Öffnet eine Auswahl, wenn mehrere
	 * Adressen gefunden wurden.
	 * @return
	 */
	public Adresse loadAdresseMitAuswahl()
		{
		ArrayList<Adresse> adressen=Adresse.loadAdressenByKontaktId(id);
		// Returns null for none and the single address without a prompt; only two or more
		// addresses open the selection dialog.
		if (adressen==null||adressen.isEmpty()) return null;
		if (adressen.size()==1) return adressen.get(0);
		AdressAuswahlDialog d=new AdressAuswahlDialog(this);
		return d.getSelectedAdresse();
		}
	
	public ArrayList<Adresse> loadAdressen()
		{
		return Adresse.loadAdressenByKontaktId(id);
		}
	
	public ArrayList<Bank> loadBankverbindungen()
		{
		return Bank.loadBankverbindungenByKontaktId(id);
		}
	
	public ArrayList<Person> loadKontaktPersonen()
		{
		// Persons have no contact persons and always get null; for companies the list is loaded
		// once and cached, but a null result is loaded again on the next call.
		if (typ==TYP_PERSON) return null;
		if (kontaktPersonen==null) kontaktPersonen=Person.loadKontaktPersonenByKontaktId(id);
		return kontaktPersonen;
		}

	public Person loadPersonendaten()
		{
		if (typ!=TYP_PERSON) return null;
		// Cached after the first load; the same applies to loadFirmendaten below.
		if (person!=null) return person;
		person=Person.loadPersonByKontaktId(id);
		return person;
		}

	public Firma loadFirmendaten()
		{
		if (typ!=TYP_FIRMA) return null;
		if (firma!=null) return firma;
		firma=Firma.loadFirmaByKontaktId(id);
		return firma;
		}

	/**
	 * Liefert alle verfügbaren(NICHT die aktiven!)
	 * Gruppen ArrayList<Gruppe>.
	 * ToDo: eigentlich mit 'alleGruppen' vereinheitlichen
	 * bzw. das verbinden
	 * 
	 * @return
	 */
	public ArrayList<Gruppe> loadAlleGruppen ()
		{
		return Gruppe.getAlleGruppenByKontaktId(id);
		}
	
	public ArrayList<Gruppe> loadAktiveGruppen()
		{
		return Gruppe.getGruppenEinesKontakts(id);
		}
	
	public String getGruppenAlsListe ()
		{
		ArrayList<Gruppe> gruppen = loadAktiveGruppen();
		String s = new String();
		for (Gruppe g:gruppen)
			{
			// Joins the assigned group names with ", ", for example "Kunden, Lieferanten"; no
			// groups give an empty string.
			if (!s.isEmpty()) s+=", ";
			s+=g.name;
			}
		return s;
		}
	
	/**
	 * String in zwei Zeilen mit Namen und der Gesamt-Anschrift (mehrere Zeilen)
	 * wird u.a. f. Autosuche genutzt.
	 * 
	 * @return
	 */
	public String getNameUndAnschrift()
		{
		return TString.concat(getVollenName(), "\n", getAnschrift(), null);
		}
	
	public String getVollenName()
		{
		return getVollenName(false, false);
		}
	
	public String getVollenName(boolean nachnameZuerst, boolean inklAnrede)
		{
		String s=new String();
		
		if (typ==TYP_FIRMA)
			{
			Firma f=loadFirmendaten();
			if (f!=null)
				{
				String firmaString=f.toString();
				s=TString.concat(s, " ", firmaString, null);
				}
			}
		else if (typ == TYP_PERSON)
			{
			Person p=loadPersonendaten();
			if (p!=null)
				{
				// nachnameZuerst and inklAnrede apply only to persons; a company always gives
				// Firma.toString().
				String personenString=p.getXName(nachnameZuerst, inklAnrede);
				s=TString.concat(s, " ", personenString, null);
				}
			}
		return s;
		}
	
	public String getVollenNameMitAnrede()
		{
		String s=new String();
		
		if (isFirma())
			{
			Firma f=loadFirmendaten();
			if (f!=null)
				{
				String firmaString=f.toString();
				s=TString.concat(s, " ", firmaString, null);
				}
			}
		else if (isPerson())
			{
			Person p=loadPersonendaten();
			if (p!=null)
				{
				String personenString=p.getStringVollerNameMitAnrede();
				s=TString.concat(s, " ", personenString, null);
				}
			}
		return s;
		}
	
	@Deprecated
	public String getBriefAnschriftKopf()
		{
		return getBriefAnschriftVoll(0, -1);
		}
	
	/**
	 * Erzeugt den Text für die Briefanschrift
	 * vollständig mit der primären Adresse.
	 * Selectiert eine Kontaktperson bei einer Firma,
	 * die aber in idKontaktPerson übergeben wird
	 * 
	 * @return
	 */
	public String getBriefAnschriftVoll(int idKontaktPerson, int idAdresse)
		{
		ComboItem i = getBriefAnschriftVollCombo(idKontaktPerson, idAdresse);
		if (i!=null)return i.wert;
		return null;
		}

	/**
	 * Builds the letter address text in wert and puts the chosen contact person's id in id. For
	 * companies, idKontaktPerson 0 asks the user to pick a contact person and a negative value
	 * adds none. For idAdresse, 0 loads an address, possibly through a dialog, a positive value
	 * loads that address, and a negative value adds no address. For example, (0, -1) asks for a
	 * person but gives name lines only.
	 */
	public ComboItem getBriefAnschriftVollCombo(int idKontaktPerson, int idAdresse)
		{
		String pers=null;
		TCString string=new TCString();
		ComboItem ret = new ComboItem();
		if (isFirma())
			{
			Firma f=loadFirmendaten();
			if (f!=null)
				{
				string.add(null, f.name, "\n");
				
				if (idKontaktPerson==0)
					{
					ArrayList<Person> kpListe = loadKontaktPersonen();
					if (kpListe!=null&&!kpListe.isEmpty())
						{
						// Kopie, damit die geladenen Kontaktpersonen unverändert bleiben
						kpListe = new ArrayList<Person>(kpListe);
						// eine keine Kontakperson option dazu:
						Person keinePerson = new Person();
						keinePerson.name="Keine Kontaktperson";
						kpListe.add(0, keinePerson);
						Object o = PnSchnellwahl.open("Kontaktperson auswählen", kpListe);
						if (o instanceof Person)
							{
							idKontaktPerson = ((Person) o).id;
							}
						}
					}
				
				if (idKontaktPerson>0)
					{
					// nur wenn eine gewählt wurde
					Person kp=Person.loadPersonById(idKontaktPerson);
					if (kp!=null)
						{
						pers=kp.getStringVollerNameMitAnrede();
						pers = TCString.connectStrings(pers, "\n", kp.abteilung, pers);
						ret.id=kp.id;
						}
					}
				}
			}
		else if (isPerson())
			{
			Person p=loadPersonendaten();
			if (p!=null)
				{
				String anrede=p.getAnredeAlsString();
				// "Herr" becomes "Herrn" because the address line needs that form; other
				// salutations are used unchanged.
				if (anrede.equals("Herr"))
					{
					anrede+="n";
					}
				string.add(null, anrede, "\n");
				string.add(null, p.getStringVollerName(), "\n");
				}
			}
		
		Adresse a = null;
		
		// wenn 0, wird die Adresse (ggf. per Auswahl) ermittelt
		if (idAdresse==0)
			{
			a=loadAdresseMitAuswahl();
			}
		else if (idAdresse>0)
			{
			
			a=Adresse.loadAdresseById(idAdresse);
			}
		
		if (a!=null)
			{
			// The contact person text is passed into the address formatter rather than added as a
			// separate line.
			string.add(a.getStringMehrzeilig(pers));
			}
		
		ret.wert = string.toString();
		return ret;
		}
	
	/**
	 * Erzeugt den Text für die Briefanschrift (Briefkopf)
	 * bis Firmenname und Name/Anrede einer Kontaktperson
	 * @return
	 */
	@Deprecated
	public String getBriefAnschriftKopf(int idKontaktPerson)
		{
		TCString s=new TCString();
		
		if (isFirma())
			{
			Firma f=loadFirmendaten();
			if (f!=null)
				{
				s.add(null, f.name, "\n");
				
				if (idKontaktPerson>0)
					{
					Person kp=Person.loadPersonById(idKontaktPerson);
					if (kp!=null)
						{
						s.add(null, kp.getStringVollerNameMitAnrede(), "\n");
						}
					}
				}
			}
		else if (isPerson())
			{
			Person p=loadPersonendaten();
			if (p!=null)
				{
				String anrede=p.getAnredeAlsString();
				if (anrede.equals("Herr"))
					{
					anrede+="n";
					}
				s.add(null, anrede, "\n");
				s.add(null, p.getStringVollerName(), "\n");
				}
			}
		return s.toString();
		}

	@Deprecated
	public String getAnschrift()
		{
		Adresse a=loadAdresseMitAuswahl();
		if (a==null) return new String();
		return a.getStringMehrzeilig();
		}
	
	@Override
	public String toString()
		{
		if (toStringBezeichnung!=null)
			{
			return toStringBezeichnung;
			}
		
		String s=getVollenName();
		if (s==null || s.isEmpty()) s="(Kontakt ohne Daten)";
		if (s!=null && !nr.isEmpty())
			{
			s+=" (Nr. "+nr+")";
			}
		
		return s;
		}

	public HashMap<String, String> getFakturaAuswertung (Calendar von, Calendar bis)
		{
		HashMap<String, String> map = new HashMap<String, String>();
		
		DBAccess dba = Main.getDBAccess();
		SearchQueryConstructor q = getFakturaAuswertungSearchQueryConstructor(von, bis);
		// Counts the documents per TYP, with keys such as "# " plus the type's display string.
		q.order="TYP ASC";
		q.groupBy="TYP";
		
		dba.exec(q.getStandardQuery("TYP, COUNT(ID) AS ANZAHL"));
		while(dba.next())
			{
			int rTyp = dba.resInt("TYP");
			int anzahl = dba.resInt("ANZAHL");
			map.put("# " + RWObjekt.getTypString(rTyp), String.valueOf(anzahl));
			}
		
		// Rechnungen: Summe Netto
		
		q = getFakturaAuswertungSearchQueryConstructor(von, bis);
		q.add("TYP", "=", 1);
		// "Umsatz" is only set when the net sum is non-null; a SQL SUM over no matching rows gives
		// null.
		dba.exec(q.getStandardQuery("SUM(SUMME_NETTO) AS SUMME"));
		if (dba.next())
			{
			BigDecimal summeNetto = dba.resBigDecimal("SUMME");
			if (summeNetto!=null)
				{
				map.put("Umsatz", ToolClass.bigDecimalToString(summeNetto, 2));
				}
			}

		// Rechnungen: Summe Offen
		
		q = getFakturaAuswertungSearchQueryConstructor(von, bis);
		q.add("TYP", "=", 1);
		// The open amount per document is ENDBETRAG minus BETRAG_GEZAHLT; for example, 119.00
		// billed and 100.00 paid adds 19.00 to "offene Posten".
		dba.exec(q.getStandardQuery("SUM(ENDBETRAG-BETRAG_GEZAHLT) AS SUMME"));
		if (dba.next())
			{
			BigDecimal offenePosten = dba.resBigDecimal("SUMME");
			if (offenePosten!=null)
				{
				map.put("offene Posten", ToolClass.bigDecimalToString(offenePosten, 2));
				}
			}
		return map;
		}

	private SearchQueryConstructor getFakturaAuswertungSearchQueryConstructor (Calendar von, Calendar bis)
		{
		// The range is inclusive on both ends and limited to this contact's id.
		SearchQueryConstructor q = new SearchQueryConstructor("R_DOKUMENTE");
		
		q.add("DATUM", ">=", von);
		q.add("DATUM", "<=", bis);
		
		q.add("ID_KONTAKT", "=", this.id);
		
		return q;
		}
	
	public String getInfoTextHTML()
		{
		StringBuffer b=new StringBuffer(getVollenName());
		// Adressen
		for (Adresse a:loadAdressen())
			{
			b.append("<br>"+a.getStringMehrzeiligHTML());
			}
		
		for (KontaktFeld f:loadKontaktFelder())
			{
			b.append("<br>"+f.toString());
			}
		
		return b.toString();
		}
	
	/**
	 * Liefert den HTML-Code zu einer flotten
	 * Kurzanzeige
	 * @param idAdresse
	 * @param idKontaktPerson
	 * @param inklKontaktDaten
	 * @return
	 */
	public String getInfoTextHTML(int idAdresse, int idKontaktPerson, boolean inklKontaktDaten)
		{
		TCHtmlInfo h = new TCHtmlInfo(3);
		
		// wenn eine Adressen-ID angegeben ist, wird diese geladen.
		// ansonsten werden alle Adressen angezeigt.
		
		// ***********************************************
		// ***  Adressdaten
		// ***********************************************
		
		Adresse a = null;
		boolean skipVollerName=false;
	
		// A different name on the chosen address replaces the full name as the title; if the
		// address id finds nothing, a stays null and all addresses are listed below.
		if (idAdresse>0 )
			{
			a=Adresse.loadAdresseById(idAdresse);
			if (a != null && TString.isSet(a.nameAbweichend))
				{
				// Abweichenden Namen zu Titel hinzufügen:
				h.addTitle(a.nameAbweichend);
				skipVollerName=true;
				}
			}
			
			if (!skipVollerName)
				{
				h.addTitle(this.getVollenName());
				}
			
			// Shows the person's name and, if set, the department, for both companies and persons.
			if (idKontaktPerson>0 )
			{
			Person p = Person.loadPersonById(idKontaktPerson);
			if (p!=null)
				{
				h.addTextLn(p.getStringVollerName());
				if (!TString.isEmpty(p.abteilung))
					{
					h.addTextLn(p.abteilung);
					}
				}
			}

		if (a == null)
			{
			// alle Adressen laden
			for (Adresse adr:loadAdressen())
				{
				h.addHTMLLnLn("<br>" + adr.getStringMehrzeiligHTML());
				}
			}
		else
			{
			// einzelne Adresse
			h.addHTMLLnLn(a.getStringMehrzeiligHTML());
			}

		if (inklKontaktDaten)
			{
			for (KontaktFeld f:loadKontaktFelder())
				{
				h.addHTML("<br>"+f.toString());
				}
			}
		
		// Tags are stripped only for this emptiness check, so output that is only markup is
		// replaced by "(Kontakt ohne Daten)"; otherwise the full HTML is returned.
		String s = TRegex.removeHTML(h.getText());
		if (s.isEmpty())
			{
			return "(Kontakt ohne Daten)";
			}
		
		return h.getText();
		}

	public String getKontaktDaten() {
		ArrayList<KontaktFeld> listKontakt=KontaktFeld
				.loadKontaktFelderByKontaktId(this.id);
		return TList.listToString(listKontakt, "\n", true);
    }


	public String getMailAdresse()
		{
		// Mail fields are queried; only the first matching field is returned.
		ArrayList<KontaktFeld> kfList = KontaktFeld.loadKontaktFelderByTypUndKontaktId(this.id, KontaktFeld.TYP_MAIL);
		if (kfList!=null && !kfList.isEmpty())
			{
			// Returns null when the contact has no mail field.
			return kfList.get(0).wert;
			}
		
		return null;
		}
	
	public String getTelString()
		{
		ArrayList<KontaktFeld> kfList = KontaktFeld.loadKontaktFelderTelefonByKontaktId(id);
		if (TCList.isEmpty(kfList))
			{
			return null;
			}
		ArrayList<String> stringList = new ArrayList<>();
		for (KontaktFeld kf:kfList)
			{
			stringList.add(kf.wert);
			}
		// Joins all phone values with ", "; no phone fields give null instead of an empty string.
		return TCList.listToString(stringList, ", ", true);
		}
	
	}
