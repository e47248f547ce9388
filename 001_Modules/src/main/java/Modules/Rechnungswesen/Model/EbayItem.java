package Modules.Rechnungswesen.Model;

import Modules.Artikel.Model.Artikel;
import Modules.Kontakte.Control.KontaktFunktionen;
import Modules.Kontakte.Model.Adresse;
import Modules.Kontakte.Model.Firma;
import Modules.Kontakte.Model.Kontakt;
import Modules.Kontakte.Model.KontaktFeld;
import Modules.Kontakte.Model.Person;
import Modules.Rechnungswesen.Control.RWConfig;
import Modules.Rechnungswesen.Control.RWFunktionen;
import Modules.Rechnungswesen.GUI.EbayImportPanel;

import Tools.Dialoge.AutoNumDialog;
import Tools.TC.TCCal;
import Tools.TC.TCHtmlInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JTextPane;

import system.tools.TC;
import system.tools.TMath;
import system.tools.TString;
import system.tools.TStringBuilder;

/**
 * Klasse zum Zwischenspeichern einzelner Positionen aus den ebay-Importen.
 *
 */
public class EbayItem{

    /**
     * Zero means not yet resolved; the getIDxxx methods treat any value above 0 as final and never
     * search or create again for this item.
     */
    public int idKontakt, idAdresse, idLieferAdresse, idArtikel;
    /**
     * Shared by all items of one import and only created by clearArtikelCache; until that has run,
     * every cache access here throws NullPointerException.
     */
    private static HashMap<Integer, Artikel> artikelCache;

    public String verkaufsprotokollNr;
    public boolean isFirma = false;
    public String nickname;
    public String mail, telefon;
    public String name, strasse, adresszusatz, plz, ort, land;
    public String liefername, lieferstrasse, lieferadresszusatz, lieferplz, lieferort, lieferland;
    public String trackingNr, rechnungsNr;
    public Calendar rechnungsDatum, bezahldatum, versandDatum;
    public String artikel, artikelDetails, artikelNr;
    /**
     * Starts at 1 and is only overwritten by setPayPal (4) or setAmazonPayment (12); it ends up as
     * the invoice's id_zahlungsArt.
     */
    private int zahlungsart = 1;
    public BigDecimal menge = new BigDecimal(0);
    public BigDecimal netto = new BigDecimal(0);
    public BigDecimal versand = new BigDecimal(0);
    public BigDecimal mwstSatz = new BigDecimal(0);
    public BigDecimal bruttoEinzel = new BigDecimal(0);
    public String versandUnternehmen;
    public Calendar verkaufsdatum;
    public boolean istMehrfachKaufItem = false;
    public Artikel artikelObjekt;
    public EbayImportPanel panel;
    private boolean bestandAbziehen = false;


    /**
     * Stays null until the first addMehrfachkaufItem, so readers must check for null as well as
     * empty.
     */
    private ArrayList<EbayItem> mehrfachKaufListe; // zum einsammeln der Mehrfachkäufe, die hier nicht als Position auftauchen.

    public void addMehrfachkaufItem(EbayItem e) {
        if (mehrfachKaufListe == null) {
            mehrfachKaufListe = new ArrayList<EbayItem>();
        }
        mehrfachKaufListe.add(e);
    }

    public void setPayPal(String s) {
        if (s == null) {
            return;
        }
        // Any other payment string leaves the current value unchanged, including a value set
        // earlier by setAmazonPayment.
        if (s.equalsIgnoreCase("PayPal")) {
            zahlungsart = 4;
        }
    }

    public void setAmazonPayment() {
        zahlungsart = 12;
    }

    private String preparePreisString(String s) {
        if (s == null) {
            return null;
        }
        // Removes currency markers before parsing, e.g. "EUR 12,50" becomes "12,50"; other
        // currency texts are left in and reach the parser as is.
        s = s.replace("EUR", ""); // überflüssige Infos aus den CSVs entfernen
        s = s.replace("£", ""); // noch mehr überflüssige Zeichen / Infos
        s = s.replace("CHF", ""); // noch mehr überflüssige Zeichen / Infos
        return s.trim();
    }

    private BigDecimal parsePreis(String s) {
        return TC.toBigDecimal(preparePreisString(s), 2, false);
    }



    public void setRechnungsdatum(String s) {
        rechnungsDatum = TCCal.toCalDatum(s);

    }

    public void setVersandDatum(String s) {
        versandDatum = TCCal.toCalDatum(s);
    }

    public void setMenge(String s) {
        // Three decimals for quantity, while prices use two.
        menge = TC.toBigDecimal(s, 3, false);
    }

    public void setNettoPreis(String s) {
        netto = parsePreis(s);
    }

    public void setBruttoPreisEinzel(String s) {
        bruttoEinzel = parsePreis(s);
    }

    public void setBruttoGesamt(BigDecimal b) {
        // Leaves bruttoEinzel unchanged on a null or zero quantity instead of dividing by zero, so
        // setMenge must run before this.
        if (b == null || menge == null || menge.signum() == 0) {
            return;
        }
        // The result keeps the scale of b, e.g. 10.00 / 3 = 3.33; the line total rebuilt from it
        // can then differ from b by a few cents.
        bruttoEinzel = b.divide(menge, RoundingMode.HALF_UP);
    }

    public void parseVerkaufsdatum(String s) {
        verkaufsdatum = TCCal.toCalDatum(s);
    }

    public void setVersandKosten(String s) {
        versand = parsePreis(s);
    }

    public void setMwStSatz(String s) {
        if (s == null) {
            return;
        }
        s = s.replace("%", "").trim();
        mwstSatz = TC.toBigDecimal(s, 2, false);
    }

    /**
     * Läd ggf. den Kontakt, zeigt dessen Infos sowie alle Käuferinfos
     * im HTML-Output der Componente an.
     * Versteckt den Button 'Neu Anlegen', wenn Kunde zugeordnet.
     */
    public void showKaeuferDaten(JTextPane p, JPanel neuAnlegen) {

        // Passes false so that showing the data never creates a contact; a match found here is
        // stored in idKontakt and reused by generiereRechnung.
        idKontakt = getIDKontakt(false); // damit der Kontakt auch schon für die Anzeige geladen wird

        TCHtmlInfo h = new TCHtmlInfo(3);
        if (istMehrfachKaufItem) {
            h.addTextLn("Mehrfachkauf");
            h.addTextLn("Zu", nickname);
            neuAnlegen.setVisible(false);

        } else {
            if (idKontakt == 0) {
                h.addTextLn("Neuer Kunde:");
                h.addTitle(name);
                h.addTextLn("ebay", nickname);
                h.addText(mail);
            } else {
                h.addTextLn("Kunde vorhanden:");
                Kontakt k = KontaktFunktionen.loadKontaktById(idKontakt);
                h.addTitle(k.toString());
                h.addTextLn("ebay", k.nickName);
                neuAnlegen.setVisible(false);
            }
        }
        h.setToTextComponent(p);
    }

    public void showArtikelDaten(JTextPane p) {
        TCHtmlInfo h = new TCHtmlInfo(3);
        if (idArtikel != 0) {
            // The cache is used only for display lookups; an article loaded from the database is
            // added afterwards so later items share the same instance.
            Artikel a = artikelCache.get(idArtikel);
            if (a == null) {
                a = Artikel.loadById(idArtikel);
            }
            if (a != null) {
                h.addTextLn("Artikel zugeordnet:");
                h.addTitle(a.toString());
                if (!artikelCache.containsKey(a.id)) {
                    artikelCache.put(a.id, a); // artikel zu cache hinzufügen, falls neu
                }

            } else {
                // An id that no longer loads is reset to 0, so generiereRechnung will create a new
                // article from the text fields.
                idArtikel = 0;
                h.addTitle("---");
            }
        } else if (artikelObjekt != null) {
            h.addTitle(artikelObjekt.toString());
        } else { // kein idArtikel gesetzt
            h.addTitle(artikel);
        }
        // A zero rate is not shown at all.
        if (mwstSatz.signum() > 0) {
            h.addTextLn("MwSt.", TC.toString(mwstSatz, -1) + " %");
        }
        h.addTextLn("Menge", TC.toString(menge, -1));
        if (!istMehrfachKaufItem) {
            h.addTextLn("Stückpreis", TC.toString(bruttoEinzel, 2));
            h.addTextLn("Versand", TC.toString(versand, 2));
        } else {
            h.addTextLn("Verkaufspreis", TC.toString(bruttoEinzel, 2));

        }

        h.setToTextComponent(p);
    }

    /**
     * checkt, ob der Kontakt bereits vorhanden ist, falls nicht wird einer angelegt.
     */
    private int getIDKontakt(boolean neuAnlegen) {
        if (idKontakt > 0) {
            return idKontakt;

        } else {
            // eventuell vorhandene Kontakte suchen:
            ArrayList<Kontakt> kontakte = KontaktFunktionen.loadKontaktByNickname(nickname);
            if (kontakte != null) {
                Person p;
                for (Kontakt k : kontakte) {
                    if (k.isFirma()) {
                        // Matching is a case-sensitive substring test on the imported name; a
                        // company whose name is contained in the buyer's name counts as the same
                        // contact.
                        if (name.contains(k.loadFirmendaten().name)) {
                            idKontakt = k.id;
                            return k.id;
                        }
                    } else if (k.isPerson()) {
                        p = k.loadPersonendaten();
                        // For persons, surname and first name must both occur in the imported
                        // name; the first match in the nickname result list wins.
                        if (p != null && TString.isSet(name) && TString.isSet(p.name) && name.contains(p.name) && name.contains(p.vorname)) {
                            idKontakt = k.id;
                            return k.id;
                        }
                    }
                }
            }
            // Returns 0 without caching, so a later call with true searches again before it
            // creates anything.
            if (!neuAnlegen) {
                return 0; // wenn idKontakt nicht vorhanden + nicht anlegen soll
            }
            // falls kein Kontakt existiert, einen neuen, dann Feldeinträge anlegen:
            Kontakt k = new Kontakt();
            k.nickName = nickname;
            // Fetches a new number from the contact number range, so each created contact uses up
            // one number.
            k.nr = AutoNumDialog.generiereNr("AUTONUM_KONTAKT-NR", true);
            if (isFirma) {
                k.typ = Kontakt.TYP_FIRMA;
                Firma f = new Firma();
                f.name = name;
                k.firma = f;
              // private Person:
            } else {
                k.typ = Kontakt.TYP_PERSON;
                Person p = new Person();
                p.parseName(name, true);
                k.person = p;
            }
            k.save(false);
            idKontakt = k.id;

            // Feldeinträge anlegen:
            KontaktFeld kf = new KontaktFeld(4, mail);
            kf.id_kontakt = idKontakt;
            kf.save();
            if (!TString.isEmpty(telefon)) {
                KontaktFeld kfTel = new KontaktFeld(1, telefon);
                kfTel.id_kontakt = idKontakt;
                kfTel.save();
            }
            return idKontakt;
        }
    }

    /**
     * checkt, ob die Rechnungsadresse bereits beim Kontakt vorhanden ist, falls nicht wird eine Adresse angelegt.
     */
    private int getIDAdresse() {
        // Adresse prüfen oder anlegen:
        if (idAdresse > 0) {
            return idAdresse;
        } else {
            // getIDKontakt(true) may create the contact as a side effect, so calling this also
            // persists a new contact.
            ArrayList<Adresse> list = Adresse.loadAdressenByKontaktId(getIDKontakt(true));
            if (list != null) {
                for (Adresse a : list) {
                    // Only street, postcode and town are compared, ignoring case; addition and
                    // country are not compared.
                    if (a.strasse.equalsIgnoreCase(strasse) &&
                            a.plz.equalsIgnoreCase(plz) &&
                            a.ort.equalsIgnoreCase(ort)) {
                        idAdresse = a.id;
                        return idAdresse;
                    }
                }
            }
            Adresse adr = new Adresse();
            adr.id_kontakt = getIDKontakt(true);
            adr.strasse = strasse;
            adr.zusatz = adresszusatz;
            adr.plz = plz;
            adr.ort = ort;
            adr.land = land;
            // An address with no data is neither saved nor cached; the method returns 0, and
            // generiereRechnung later falls back to the delivery address.
            if (adr.isEmpty()) {
                return 0; // leere Adresse wird nicht gespeichert
            }
            adr.save();
            // The new id is not stored in idAdresse, so a second call searches again and finds the
            // saved row.
            return adr.id;
        }
    }

    /**
     * Wenn eine Lieferadresse ungleich der Rechnungsadresse ist,
     * so wird genau wie die Rechnungsadresse auch geprüft,
     * ob diese bereits im Kontakt vorhanden ist,
     * falls nicht wird diese gespeichert und die ID zurückgeliefert.
     */
    private int getIDLieferAdresse() {
        if (idLieferAdresse > 0) {
            return idLieferAdresse;

        } else {
            // Liefer-Adresse speichern (Adresse ungleich Rechnungsadresse):
            // dann wenn mindestens eines der Felder gesetzt ist, ob es identisch mit den Rechnungsdaten
            if (TString.isEmptyMulti(true, new String[] { liefername, lieferstrasse, lieferort, lieferplz, lieferort })) {
                return 0;
            } else if (!TString.equals(name, true, new String[] { liefername }) ||
                    !TString.equals(strasse, true, new String[] { lieferstrasse }) ||
                    !TString.equals(plz, true, new String[] { lieferplz }) ||
                    !TString.equals(ort, true, new String[] { lieferort }) ||
                    !TString.equals(land, true, new String[] { lieferland })) {
                // Adresse prüfen oder NEU anlegen (da Rechnungsadresse ungleich Lieferadresse):
                ArrayList<Adresse> list = Adresse.loadAdressenByKontaktId(getIDKontakt(true));
                if (list != null) {

                    for (Adresse a : list) {
                        // Unlike the billing address, the differing name has to match too, so two
                        // recipients at one address stay separate entries.
                        if (TString.equals(a.nameAbweichend, true, new String[] { liefername }) &&
                                a.strasse.equalsIgnoreCase(lieferstrasse) &&
                                a.plz.equalsIgnoreCase(lieferplz) &&
                                a.ort.equalsIgnoreCase(lieferort)) {
                            idLieferAdresse = a.id;
                            return idLieferAdresse;
                        }
                    }
                }
                Adresse adr = new Adresse();
                // false is enough here because the contact id is already cached; a lookup at this
                // point never creates a second contact.
                adr.id_kontakt = getIDKontakt(false); // Kontakt wurde oben bereits per getIDKontakt(true) ermittelt.
                adr.nameAbweichend = liefername;
                adr.strasse = lieferstrasse;
                adr.zusatz = lieferadresszusatz;
                adr.plz = lieferplz;
                adr.ort = lieferort;
                adr.land = lieferland;
                if (adr.isEmpty()) {
                    return 0;
                }
                adr.save();
                return adr.id;

            } else { // Liefer == Rechnung, kein Liefer-Objekt
                return 0;
            }
        }
    }

    public boolean generiereRechnung(int dokTyp, boolean bezahlt, boolean verwendeRechnungsNrAusCSV) {
        // Items collected into another item's multi-purchase list are booked through that parent
        // item; calling this on them creates no invoice.
        if (istMehrfachKaufItem) {
            return false;
        }

        // neue Rechnung generieren:
        boolean autoNum = (!verwendeRechnungsNrAusCSV || TString.isEmpty(rechnungsNr));
        RWObjekt rechnung = new RWObjekt(dokTyp, true, autoNum);
        rechnung.nettorechnung = 2;
        if (!autoNum) {
            rechnung.nr = rechnungsNr;
        }

        if (rechnungsDatum != null) {
            rechnung.datum = rechnungsDatum;
            rechnung.datumLeistungVon = rechnungsDatum;
        }
        // If a shipping date is present, it replaces the invoice date as the service date.
        if (versandDatum != null) {
            rechnung.datumVersand = versandDatum;
            rechnung.datumLeistungVon = versandDatum;
        }
        rechnung.sendungsNr = trackingNr;
        rechnung.zeichen = verkaufsprotokollNr;
        // The contact must be resolved before the address lookups, which use its id.
        rechnung.id_kontakt = getIDKontakt(true);
        rechnung.id_adresse = getIDAdresse();
        rechnung.idAdresseLiefer = getIDLieferAdresse();
        if (rechnung.idAdresseLiefer > 0) {
            rechnung.idKontaktLiefer = rechnung.id_kontakt;
        }
        if (rechnung.datumLeistungVon == null) {
            rechnung.datumLeistungVon = verkaufsdatum;
        }
        rechnung.id_zahlungsArt = zahlungsart;
        // The first save creates the document id that every position needs as idDokument; the
        // totals are not yet correct at this point.
        rechnung.save(); // speicher-Befehl für den Objekt-Satz, nicht für die Positionen!

        // Positionen speichern:

        if (!TString.isEmpty(artikel) || idArtikel > 0 || !TString.isEmpty(artikelNr)) {
            addItemZuRechnung(rechnung, this);
        }
        // Mehrfachkauf-Items einfügen:
        if (mehrfachKaufListe != null && !mehrfachKaufListe.isEmpty()) {
            for (EbayItem e : mehrfachKaufListe) {
                addItemZuRechnung(rechnung, e);
            }
        }

        rechnung.versandBrutto = TMath.add(rechnung.versandBrutto, versand, false);
        rechnung.id_versand = Lieferkosten.getIdByString(versandUnternehmen, true);
        BigDecimal versandMwStSatz;
        // If this item has a rate of 0%, shipping gets 0% as well; otherwise the configured
        // shipping rate applies. Only this item's rate is checked, not the rates of the
        // multi-purchase items.
        if (mwstSatz != null && mwstSatz.signum() == 0) { // falls bei den items 0% MwSt stand, dann setzte auch bei der Versandpos. 0% Mwst.
            versandMwStSatz = BigDecimal.ZERO;
        } else {
            // standart-MwSt-Satz:
            versandMwStSatz = RWFunktionen.getMwStSatzById(RWConfig.getVersandMwStSatz());
        }
        rechnung.versandMwstSatz = versandMwStSatz;
        rechnung.versandNetto = RWFunktionen.calcNettoFromBrutto(versand, versandMwStSatz);

        // The totals have to be calculated before the amount paid is copied from summeBrutto.
        rechnung.berechneSummen(); // muss noch vor dem speichern gemacht werden
        rechnung.datumGezahlt = bezahldatum;

        if (bezahlt && bezahldatum != null) {
            // gezahlten Betrag nur bei Rechnungen setzen:
            if (rechnung.typ == RWObjekt.TYP_RECHNUNG) {
                rechnung.betrag_gezahlt = rechnung.summeBrutto;
            }
        }
        // If no billing address could be stored, the delivery address is also used as the invoice
        // address.
        if (rechnung.id_adresse <= 0 && rechnung.idAdresseLiefer > 0) {
            rechnung.id_adresse = rechnung.idAdresseLiefer;
        }
        rechnung.save();
        return true;
    }

    private static void addItemZuRechnung(RWObjekt r, EbayItem e) {
        // Position speichern:
        Preise pr = new Preise();
        pr.mwstSatz = e.mwstSatz;
        pr.menge = e.menge;
        pr.setBrutEinzel(e.bruttoEinzel);

        // falls noch kein idArtikel gesetzt wurde, wird er jetzt gesetzt:
        if (e.artikelObjekt != null) { // speicher auch gleich Updates auf den Artikel-Objekten
            // Artikel-Objekt:
            e.idArtikel = e.artikelObjekt.save();

        } else if (e.idArtikel <= 0) { // Artikel erstellen, da noch nicht vorhandener Artikel:
            Artikel a = new Artikel();
            a.bezeichnung = e.artikel;
            a.artikelnr = e.artikelNr;
            e.idArtikel = a.save();
            // New articles are added to the cache so other items of the same import can find them
            // by id.
            artikelCache.put(a.id, a); // Artikel in cache mit aufnehmen
        } // ansonsten hat der Artikel bereits eine ID.

        // Position aus den Werten des Preis-Objekts befüllen:
        Position p = new Position();
        p.idDokument = r.id;
        p.idArtikel = e.idArtikel;
        p.menge = e.menge;
        p.mwstSatz = e.mwstSatz;
        p.brutGesamt = pr.brutGesamt;
        p.brutEinzel = pr.brutEinzel;
        p.netEinzel = pr.netEinzel;
        p.netGesamt = pr.netGesamt;
        // The list price is the same as the sold price, so no discount is recorded.
        p.listenpreisBrutto = p.brutEinzel;
        p.listenpreisNetto = p.netEinzel;
        p.zusatztext = e.artikelDetails;
        if (e.artikelObjekt != null) {
            p.gewicht = e.artikelObjekt.getGewicht(p.menge);
        }
        // Stock is only reduced for articles set through setArtikelNr or setArtikelObjekt;
        // failures are ignored so the position is still saved.
        if (e.bestandAbziehen) {
            try {
                e.artikelObjekt.bestand = e.artikelObjekt.bestand.subtract(e.menge);
                e.artikelObjekt.save();
            } catch (Exception ex) {
                // Fehler beim Bestand abziehen werden ignoriert.
            }
        }
        p.save();
    }

    public void deleteFromGUI() {
        panel.removeAll();
        if (mehrfachKaufListe != null) {
            for (EbayItem e : mehrfachKaufListe) {
                // Assumes every item in the multi-purchase list has a panel.
                e.panel.removeAll();
            }

        }
    }

    public boolean hatMehrfachKaufItems() {
        if (mehrfachKaufListe != null && !mehrfachKaufListe.isEmpty()) {
            return true;
        }
        return false;
    }

    public Artikel setArtikelNr(String artNr) {
        if (TString.isEmpty(artNr)) {
            return null;
        }
        artikelNr = artNr;
        Artikel a = Artikel.loadByArtikelNr(artNr, false);
        if (a == null) {
            return null;
        }
        // falls der Artikel bereits im Artikel-Cache geführt wird, wird dieser bevorzugt, damit Änderungen (z.B. Bestand) erhalten bleiben.
        Artikel artAusCache = artikelCache.get(a.id);
        if (artAusCache != null) { // falls nicht, zum Cache hinzufügen.
            a = artAusCache;
        } else {
            artikelCache.put(a.id, a);
        }

        idArtikel = a.id;
        artikelObjekt = a;
        bestandAbziehen = true; // nur dann, wenn es auch wirklich ein bekannter Artikel ist, den wir verändern dürfen.
        return a;
    }

    public static void clearArtikelCache() {
        artikelCache = new HashMap<Integer, Artikel>();
    }

    public void setArtikelObjekt(Artikel a) {
        if (a == null) {
            return;
        }
        artikelObjekt = a;
        idArtikel = a.id;
        bestandAbziehen = true; // nur dann, wenn es auch wirklich ein bekannter Artikel ist, den wir verändern dürfen.
    }

    public boolean checkVKPnr() {
        // Returns true if a document with this sales record number already exists, so the import
        // can detect duplicates.
        ArrayList<RWObjekt> list = RWObjekt.loadByZeichen(verkaufsprotokollNr);
        if (list == null || list.isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * sucht im vorigen Item nach den Kundendaten, gibt true zurück, wenn diese identisch sind
     */
    public boolean isKaeuferIdentisch(EbayItem vorigesItem) {
        if (vorigesItem == null) {
            return false;
        }
        // Abbruch-Kriterien:
        if (!TString.equals(nickname, false, new String[] { vorigesItem.nickname })) {
            return false;
        }
        // If the current item has no address, a matching nickname is enough to treat the buyers as
        // the same.
        if (TString.isEmptyMulti(true, new String[] { strasse, plz, ort })) {
            // keine Adress-Daten vorhanden, daher Prüfung hier beenden.
            return true;
        } else {
            // Only the street is compared; postcode and town are not checked.
            if (!TString.equals(strasse, false, new String[] { vorigesItem.strasse })) {
                return false;
            }
        }

        return true;
    }

    @Override
    public String toString() {
        TStringBuilder s = new TStringBuilder();
        s.addLn("Item");
        s.addLn("Nickname: ", nickname);
        s.addLn("Name: ", name);
        s.addLn("Artikel: ", artikel);
        s.addLn("Artikel-Nr.: ", artikelNr);
        s.addLn("Artikel-Details: ", artikelDetails);
        return s.toString();
    }
}
