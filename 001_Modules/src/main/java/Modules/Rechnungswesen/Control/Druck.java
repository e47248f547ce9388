/*
 * Fills office templates from the "Faktura" template folder with a document's header fields,
 * positions, tax rows, totals and optional QR code, then saves, prints, converts to PDF or mails
 * the result; receipts and document lists use their own templates. Every output path goes through
 * a Document read from a template. erstelleDokument fills it for one document: it recalculates the
 * sums first, then fills the tables, then the single placeholders. The callers decide whether that
 * Document is saved as ODT, printed silently, turned into a PDF or attached to a mail. After a
 * successful print or mail the document gets a date stamp and is saved, and each save reads the
 * copy folder from the per-computer configuration.
 */
package Modules.Rechnungswesen.Control;

import Control.DBAccess.Config;
import Control.DirectoryManager;

import Modules.Artikel.Control.ArtikelFunktionen;
import Modules.Artikel.Model.Artikel;
import Modules.Hausmeister.Model.Objekt;
import Modules.Kfz.Model.Kfz;
import Modules.Kontakte.Control.KontaktFunktionen;
import Modules.Kontakte.Model.Kontakt;
import Modules.Quittung.Model.Quittung;
import Modules.Rechnungswesen.GUI.PMailVersand;
import Modules.Rechnungswesen.Model.Position;
import Modules.Rechnungswesen.Model.RWObjekt;
import Modules.SerialLetter.Control.SerialLetterFunktionen;
import Modules.SerialLetter.Model.Document;

import Tools.Dialoge.Dialog;
import Tools.TC.TCBarcode;
import Tools.TC.TCC;
import Tools.TC.TCCal;
import Tools.TC.TCFile;
import Tools.TC.TCGirocode;
import Tools.TC.TCMsg;
import Tools.TC.TCMwstSum;
import Tools.VariableDatenfelder.VariablesDatenFeld;

import java.awt.Component;
import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import newmod.datev.DatevOwnDataFaktura;

import system.status.Status;
import system.tools.TRun;
import system.tools.TString;
import system.tools.TStringBuilder;

/**
 * Fills the Faktura templates with documents, receipts and lists, and prints, converts to PDF
 * (with ZUGFeRD data for invoices) or mails the result.
 */
public class Druck {

    /**
     * Subfolder passed to DirectoryManager for every template lookup in this class.
     */
    private final static String TEMPLATE_SUBDIR = "Faktura";
    /**
     * Fallback template used when no file matches the document type.
     */
    private final static String FILE_STANDARD = "Standard.odt";
    /**
     * Config key prefix; the computer name is appended so each machine keeps its own copy folder.
     */
    private final static String IDENT_KOPIE_ORDNER = "DruckKopieOrdner";

    // ************************ Kopie-Ordner / Vorlagen ************************

    /**
     * The folder is stored per computer, like the default printer; null means no copies are made.
     */
    public static File getKopieOrdner() {
        String s = Config.getS(IDENT_KOPIE_ORDNER + "_" + TCFile.getComputername());
        // An unset or empty entry means no copy folder.
        if (TString.isEmpty(s)) {
            return null;
        }
        File f = new File(s);
        // A stored path that is no longer a directory also gives null, so saving goes on without
        // copies.
        return f.isDirectory() ? f : null;
    }

    public static void setKopieOrdner(File f) {
        // Null is stored as an empty string, which getKopieOrdner reads back as no folder.
        String s = f == null ? "" : f.getAbsolutePath();
        Config.set(IDENT_KOPIE_ORDNER + "_" + TCFile.getComputername(), s);
    }

    /**
     * Template named after the document type ("Rechnung.odt"), else "Standard.odt"; null gives the
     * standard template.
     */
    public static File getVorlage(RWObjekt r) {
        if (r != null) {
            File f = new File(DirectoryManager.getTemplateDir(TEMPLATE_SUBDIR) + r.getTypString() + ".odt");
            // Only an existing regular file counts; a directory with that name falls through to
            // the standard template.
            if (f.isFile()) {
                return f;
            }
        }
        return new File(DirectoryManager.getTemplateDir(TEMPLATE_SUBDIR) + FILE_STANDARD);
    }

    private static String getDateiName(RWObjekt r) {
        // Base name of the saved ODT or PDF; mailVersand builds its subject with the same concat
        // pattern.
        return TString.concat(r.getTypString(), " ", r.nr, r.getTypString());
    }

    // ************************ Drucken ************************

    /**
     * Saves the filled document as ODT (opened in the office program when open is set) and marks
     * the document as printed.
     */
    public static void druckeRWObjekt(RWObjekt r, File vorlage, boolean open) {
        if (r == null) {
            return;
        }
        // True lets readDocument show its print info; druckMulti and erstellePdf pass false
        // because they handle that themselves or need no print.
        Document doc = erstelleDokument(r, vorlage, true);
        if (doc == null) {
            return;
        }
        File f = doc.speichern(getDateiName(r), open, false, false, getKopieOrdner());
        // A null file means nothing was saved, and then the document is not marked as printed.
        if (f != null) {
            setGedruckt(r);
        }
    }

    /**
     * Prints several documents directly with the office program, with a single print info dialog.
     */
    public static void druckMulti(ArrayList<Integer> ids, File vorlage) {
        // A null list and an empty list get the same message.
        if (ids == null || ids.isEmpty()) {
            TCMsg.error(null, "Keine Dokumente ausgewählt.");
            return;
        }
        // The info dialog is shown once before the loop; cancelling it prints nothing.
        if (!SerialLetterFunktionen.showDruckInfoDialog()) {
            return;
        }
        ArrayList<File> dateien = new ArrayList<>();
        ArrayList<RWObjekt> gedruckt = new ArrayList<>();
        for (int id : ids) {
            RWObjekt r = RWObjekt.loadById(id);
            if (r == null) {
                // Ids that no longer load are skipped without a message.
                continue;
            }
            Document doc = erstelleDokument(r, vorlage, false);
            if (doc == null) {
                // A template that cannot be read ends the whole run: nothing is printed and no
                // document is marked, even those already saved.
                return;
            }
            // Files are saved without opening and collected, so they can be printed together
            // afterwards.
            File f = doc.speichern(getDateiName(r), false, false, false, getKopieOrdner());
            if (f != null) {
                dateien.add(f);
                gedruckt.add(r);
            }
        }
        // All collected files go to the office program in one call; only if it reports success are
        // they all stamped as printed.
        boolean ok = SerialLetterFunktionen.silentPrint(dateien, 1);
        if (ok) {
            for (RWObjekt r : gedruckt) {
                setGedruckt(r);
            }
        }
    }

    private static void setGedruckt(RWObjekt r) {
        // Current time, written to the database right away through save.
        r.datumGedruckt = Calendar.getInstance();
        r.save();
    }

    /**
     * Creates the PDF of the document; invoices get the ZUGFeRD data attached before the file is
     * opened. Returns null when no PDF was written.
     */
    public static File erstellePdf(RWObjekt r, File vorlage, boolean open, Status st) {
        // A null vorlage falls back to getVorlage inside erstelleDokument.
        Document doc = erstelleDokument(r, vorlage, false);
        if (doc == null) {
            st.addError("Druckvorlage kann nicht gelesen werden: " + vorlage);
            return null;
        }
        File pdf = doc.speichern(getDateiName(r), false, true, false, getKopieOrdner());
        // Also checks that the file really exists on disk, not only that a path came back.
        if (pdf == null || !pdf.isFile()) {
            st.addError(r.toString() + ": PDF konnte nicht erstellt werden");
            return null;
        }
        // Only the four invoice-like types get ZUGFeRD data, and only when
        // MustangWriter.useZugferd allows it; the own company data must initialise first,
        // otherwise the PDF stays plain and the reasons go to st.
        if (isZugferdTyp(r) && MustangWriter.useZugferd()) {
            DatevOwnDataFaktura ownData = new DatevOwnDataFaktura();
            if (ownData.init(st)) {
                // Works on the PDF already written, so it has to run after speichern and before
                // the file is opened.
                new MustangWriter(r, pdf.toPath(), ownData).apply(st);
            }
        }
        if (open) {
            TRun.openFile(pdf.toPath());
        }
        return pdf;
    }

    private static boolean isZugferdTyp(RWObjekt r) {
        return r.typ == RWObjekt.TYP_RECHNUNG || r.typ == RWObjekt.TYP_ABSCHLAG
                || r.typ == RWObjekt.TYP_GUTSCHRIFT || r.typ == RWObjekt.TYP_KORREKTURRECHNUNG;
    }

    // ************************ E-Mail ************************

    /**
     * Creates the PDF and opens the mail dialog with it attached; a sent mail is noted in the
     * document.
     */
    public static void mailVersand(RWObjekt r, File vorlage, Status st) {
        if (r == null) {
            return;
        }
        // The PDF is not opened here; it only serves as the attachment.
        File pdf = erstellePdf(r, vorlage, false, st);
        if (pdf == null) {
            // Shows the errors erstellePdf collected in st.
            TCMsg.error("E-Mail-Versand", st.getErrorString());
            return;
        }
        String typ = r.getTypString();
        String betreff = TString.concat(typ, " ", r.nr, typ);
        String anrede = r.getBriefAnrede();
        // With a salutation the body starts with it, then a blank line, then "anbei erhalten Sie"
        // plus the subject; without one it starts directly with "anbei".
        String text = (TString.isEmpty(anrede) ? "" : anrede + "\n\n")
                + "anbei erhalten Sie " + betreff + ".\n\nMit freundlichen Grüßen";
        // The ident keeps separate stored default texts per document type.
        boolean ok = Dialog.open(new PMailVersand(r, pdf, true, betreff, text, RWObjekt.getTypString(r.typ)));
        // A true result of Dialog.open counts as sent; only then is the mail date stamped and the
        // document saved.
        if (ok) {
            r.datumMailversand = Calendar.getInstance();
            r.save();
            st.addInfo(r.toString() + " wurde per E-Mail versendet");
        }
    }

    /**
     * Opens one mail dialog per document, one after the other.
     */
    public static void mailVersandMulti(ArrayList<Integer> ids, File vorlage, Status st) {
        if (ids == null || ids.isEmpty()) {
            TCMsg.error(null, "Keine Dokumente ausgewählt.");
            return;
        }
        if (!SerialLetterFunktionen.showDruckInfoDialog()) {
            return;
        }
        for (int id : ids) {
            // Each call builds its own PDF and mail dialog; an id that does not load gives null,
            // which mailVersand ignores, and all errors collect in the shared st.
            mailVersand(RWObjekt.loadById(id), vorlage, st);
        }
    }

    /**
     * Shows the templates for the document's type under the component; the chosen one is printed
     * or mailed.
     */
    public static void druckVorlagenWahl(Component c, final RWObjekt r, final boolean mail, final Status st) {
        if (r == null) {
            return;
        }
        File ordner = new File(DirectoryManager.getTemplateDir(TEMPLATE_SUBDIR));
        // list returns null for a missing or unreadable folder; the menu then stays empty and the
        // error below is shown.
        String[] namen = ordner.list();
        JPopupMenu menu = new JPopupMenu();
        if (namen != null) {
            // Gives the menu entries in alphabetical order.
            java.util.Arrays.sort(namen);
            for (String name : namen) {
                // A template fits if its name starts with "Standard", with the document's type
                // string or with the type string looked up for r.typ; the last two can differ.
                boolean passt = name.startsWith("Standard") || beginntMit(name, r.getTypString())
                        || beginntMit(name, RWObjekt.getTypString(r.typ));
                // The extension is compared case-insensitively, so ".ODT" files are listed too.
                if (!passt || !"odt".equalsIgnoreCase(TCFile.getFileExtension(name))) {
                    continue;
                }
                final File vorlage = new File(ordner, name);
                // Drops the four characters of ".odt"; for example "Rechnung Kunde.odt" is shown
                // as "Rechnung Kunde".
                JMenuItem item = new JMenuItem(name.substring(0, name.length() - 4));
                // The listener captures r, st and this loop's vorlage, so the chosen file is used
                // when the item is clicked later.
                item.addActionListener(e -> {
                    if (mail) {
                        mailVersand(r, vorlage, st);
                    } else {
                        // Printing from this menu always opens the saved file.
                        druckeRWObjekt(r, vorlage, true);
                    }
                });
                menu.add(item);
            }
        }
        // Also reached when the folder has files but none of them fits.
        if (menu.getComponentCount() == 0) {
            TCMsg.error(null, "Keine Druckvorlage gefunden in\n" + ordner);
            return;
        }
        // Pops up directly below the component, at its left edge.
        menu.show(c, 0, c.getHeight());
    }

    private static boolean beginntMit(String name, String anfang) {
        // Guards against a null type string.
        return anfang != null && name.startsWith(anfang);
    }

    // ************************ Dokument füllen ************************

    private static Document erstelleDokument(RWObjekt r, File vorlage, boolean printInfo) {
        if (vorlage == null) {
            // Default chosen by document type, as in getVorlage.
            vorlage = getVorlage(r);
        }
        Document doc = SerialLetterFunktionen.readDocument(vorlage, printInfo);
        if (doc == null) {
            return null;
        }
        // Sums are recalculated in memory so that the Skonto and tax values are available.
        r.berechneSummen();
        // Decides whether position prices are printed net or gross.
        boolean netto = r.isNettoRechnung();

        // The positions come first: afterwards no position placeholder is left for the header
        // fields to hit.
        if (doc.tabelleZeileWaehlen("POS_TEXT, POS_MENGE, POS_GESAMT")) {
            addPositionen(doc, r, netto);
            doc.tabelleAbschliessen();
        }
        // One row per tax rate from r.getMwstList; rows are written and the table closed only when
        // this row is selected.
        if (doc.tabelleZeileWaehlen("MWST_SATZ, MWST_BETRAG")) {
            for (TCMwstSum.TCMwst m : r.getMwstList()) {
                // The rate is printed without fixed decimals (-1), the amounts with two.
                doc.tabelleWertSetzen("MWST_SATZ", TCC.toString(m.satz, -1) + " %");
                doc.tabelleWertSetzen("MWST_NETTO", TCC.toString(m.netto, 2));
                doc.tabelleWertSetzen("MWST_BETRAG", TCC.toString(m.mwst, 2));
                doc.tabelleZeileBeenden();
            }
            doc.tabelleAbschliessen();
        }

        doc.wertSetzen("TYP", r.getTypString());
        doc.wertSetzen("NR", r.nr);
        doc.wertSetzen("DATUM", r.getDatumFuerDruck());
        doc.wertSetzen("KUNDENNR", r.getKundenNr());
        doc.wertSetzen("NAME", r.getEmpfaengerName());
        doc.wertSetzen("NICKNAME", r.getNickname());
        doc.wertSetzen("ANSCHRIFT", r.getEmpfaengerAnschrift());
        doc.wertSetzen("LIEFERANSCHRIFT", r.getLieferOderRechnungsAnschrift());
        doc.wertSetzen("ANREDE", r.getBriefAnrede());
        doc.wertSetzen("BEARBEITER", r.getBearbeiter());
        doc.wertSetzen("ZEICHEN", r.zeichen);
        doc.wertSetzen("LEISTUNGSDATUM", r.getLeistungsErbringung());
        doc.wertSetzen("ZAHLUNGSZIEL", TCCal.toString(r.datumZahlungsZiel));
        doc.wertSetzen("ZAHLUNGSART", r.getZahlungsArtString());
        doc.wertSetzen("VERSANDDATUM", TCCal.toString(r.datumVersand));
        doc.wertSetzen("SENDUNGSNR", r.sendungsNr);
        doc.wertSetzen("GEWICHT", TCC.toString(r.gewicht, -1));
        doc.wertSetzen("BEZUG", r.getBezugString());
        doc.wertSetzen("BEZUG_NR", r.getBezugNr());
        doc.wertSetzen("BEZUG_TYP", r.getBezugTyp());
        doc.wertSetzen("TEXT1", r.getText1());
        doc.wertSetzen("TEXT2", r.getText2());
        doc.wertSetzen("FREITEXT", r.customText);
        // Null unless the document has a dunning status.
        doc.wertSetzen("MAHNSTUFE", r.hatMahnstatus() ? String.valueOf(r.getMahnstufe()) : null);
        doc.wertSetzen("WAEHRUNG", RWConfig.getWaehrung(true));

        // Summen
        doc.wertSetzen("SUMME_NETTO", TCC.toString(r.summeNetto, 2));
        doc.wertSetzen("SUMME_BRUTTO", TCC.toString(r.summeBrutto, 2));
        doc.wertSetzen("SUMME_MWST", TCC.toString(r.getMwstSumme(), 2));
        doc.wertSetzen("MWST_NORMAL", TCC.toString(r.getMwstSummeNormalsatz(), 2));
        doc.wertSetzen("MWST_ERMAESSIGT", TCC.toString(r.getMwstSummeErmaessigterSatz(), 2));
        doc.wertSetzen("MWST_SONSTIGE", TCC.toString(r.getMwstSummeSonstige(), 2));
        if (r.hatVersandKosten()) {
            doc.wertSetzen("VERSAND", TCC.toString(r.getVersandkosten(), 2));
            doc.wertSetzen("VERSANDART", r.getVersandBezeichnung());
            doc.wertSetzen("VERSAND_MWST", r.getVersandMwStSatz());
        }
        if (r.hatMahngebuehren()) {
            doc.wertSetzen("MAHNGEBUEHR", TCC.toString(r.getMahngebuehren(), 2));
        }
        doc.wertSetzen("ENDBETRAG", TCC.toString(r.endbetrag, 2));
        doc.wertSetzen("BEZAHLT", TCC.toString(r.betrag_gezahlt, 2));
        doc.wertSetzen("OFFEN", TCC.toString(r.getBetragOffen(), 2));
        // Only final invoices list the total of their partial invoices.
        if (r.typ == RWObjekt.TYP_RECHNUNG && r.hasAbschlaege()) {
            doc.wertSetzen("ABSCHLAEGE", TCC.toString(r.getAbschlagsSumme(), 2));
        }
        // Skonto values exist only after berechneEndbetrag, which Abschläge skip.
        if (r.getSkontoNachlass() != null) {
            doc.wertSetzen("SKONTO", r.getSkontoTextFuerDruck());
        }
        r.berechneLohnanteil();
        // The labour line appears only for a non-zero gross share; the text from RWConfig has its
        // three tokens replaced, so with a gross share of 119 "<<Brutto>>" becomes 119 formatted
        // with two decimals.
        if (r.lohnanteilBrutto != null && r.lohnanteilBrutto.signum() != 0) {
            String s = RWConfig.getLohnanteilText();
            s = s.replace("<<Brutto>>", TCC.toString(r.lohnanteilBrutto, 2));
            s = s.replace("<<Netto>>", TCC.toString(r.lohnanteilNetto, 2));
            s = s.replace("<<MwSt>>", TCC.toString(r.lohnanteilMwst, 2));
            doc.wertSetzen("LOHNANTEIL", s);
        }

        // Kfz / Objekte im Kopf
        if (RWConfig.isKfzModulAktiv() && !RWConfig.isKfzDatenInTabelle()) {
            TStringBuilder b = new TStringBuilder();
            for (Kfz k : r.loadKfz()) {
                b.add(null, k.getStringFuerRechnung(), "\n");
            }
            // trim drops the surrounding whitespace of the joined text.
            doc.wertSetzen("KFZ", b.toString().trim());
        }
        if (RWConfig.hatObjektModul()) {
            TStringBuilder b = new TStringBuilder();
            for (Objekt o : r.loadObjekte()) {
                b.add(null, o.toString(), "\n");
            }
            doc.wertSetzen("OBJEKT", b.toString().trim());
        }

        // Own fields first, since the first value set for a placeholder wins.
        setVariableDaten(doc, r.loadVariableDaten());
        setVariableDaten(doc, r.loadVariableDatenOriginalRechnung());

        // The QR code is made only when the document asks for it and the template has the
        // placeholder, so otherwise no image file is written.
        if (r.printGiroCode() && doc.contains("GIROCODE")) {
            setGiroCode(doc, r);
        }
        return doc;
    }

    private static void setVariableDaten(Document doc, ArrayList<VariablesDatenFeld> felder) {
        // A null list is skipped.
        if (felder == null) {
            return;
        }
        for (VariablesDatenFeld f : felder) {
            // The placeholder name comes from the field itself.
            doc.wertSetzenVariablesDatenFeld(f.feldname, f);
        }
    }

    private static void addPositionen(Document doc, RWObjekt r, boolean netto) {
        // Defaults: prices of free positions are printed, part articles are printed, prices of
        // parts are not.
        boolean kostenlosePreise = Config.getB(RWConfig.IDENT_KOSTENLOSE_POS_PREISE_DRUCKEN, true);
        boolean teileDrucken = Config.getB(RWConfig.IDENT_TEILARTIKEL_DRUCKEN, true);
        boolean teilePreise = Config.getB(RWConfig.IDENT_TEILARTIKEL_DRUCKEN_INKL_PREIS, false);
        boolean kfzInTabelle = RWConfig.isKfzModulAktiv() && RWConfig.isKfzDatenInTabelle();
        // idKfz and idObjekt hold the previous position's ids to spot a group change; nr counts
        // only real positions, not heading or part rows.
        int idKfz = 0, idObjekt = 0, nr = 0;
        for (Position p : r.loadPositionen()) {
            // The positions come sorted by vehicle / object; a heading row opens each group.
            if (kfzInTabelle && p.idKfz > 0 && p.idKfz != idKfz) {
                Kfz k = Kfz.loadById(p.idKfz);
                if (k != null) {
                    zwischenZeile(doc, k.getStringFuerRechnung());
                }
            }
            if (RWConfig.hatObjektModul() && p.idObjekt > 0 && p.idObjekt != idObjekt) {
                Objekt o = Objekt.loadById(p.idObjekt);
                if (o != null) {
                    zwischenZeile(doc, o.toString());
                }
            }
            // Updated for every position, id 0 included, so a group interrupted by a position
            // without a vehicle gets its heading again.
            idKfz = p.idKfz;
            idObjekt = p.idObjekt;

            doc.tabelleWertSetzen("POS_NR", String.valueOf(++nr));
            doc.tabelleWertSetzen("POS_ARTIKELNR", p.getArtikelNr());
            doc.tabelleWertSetzen("POS_EAN", p.getEAN());
            doc.tabelleWertSetzen("POS_HERSTELLER", p.getHersteller());
            doc.tabelleWertSetzen("POS_TEXT", p.getDruckString());
            doc.tabelleWertSetzen("POS_MENGE", TCC.toString(p.menge, -1));
            doc.tabelleWertSetzen("POS_EINHEIT", p.getEinheitString());
            doc.tabelleWertSetzen("POS_MENGE_EINHEIT", p.getMengeMitEinheit());
            doc.tabelleWertSetzen("POS_MWST", p.getMwStSatz());
            BigDecimal gesamt = p.getPreis(false, netto);
            // With the free-price option off, a position whose total is zero or null prints no
            // price or discount columns.
            if (kostenlosePreise || (gesamt != null && gesamt.signum() != 0)) {
                doc.tabelleWertSetzen("POS_EINZEL", TCC.toString(p.getPreis(true, netto), 2));
                doc.tabelleWertSetzen("POS_GESAMT", TCC.toString(gesamt, 2));
                doc.tabelleWertSetzen("POS_LISTENPREIS", TCC.toString(p.getListenpreis(netto), 2));
                BigDecimal rabatt = p.getRabattProzent(netto);
                // Discount columns are filled only for a non-zero discount.
                if (rabatt != null && rabatt.signum() != 0) {
                    doc.tabelleWertSetzen("POS_RABATT", TCC.toString(rabatt, -1) + " %");
                    doc.tabelleWertSetzen("POS_RABATT_EINZEL", TCC.toString(p.getRabattProEinheit(netto), 2));
                    doc.tabelleWertSetzen("POS_RABATT_GESAMT", TCC.toString(p.getRabattGesamt(netto), 2));
                }
            }
            // Position, heading and part rows all end through leereUndBeende, so every row type
            // handles the same column list.
            leereUndBeende(doc);

            // Only positions that refer to an article can have parts.
            if (teileDrucken && p.idArtikel > 0) {
                addTeilartikel(doc, p, netto, teilePreise);
            }
        }
    }

    /**
     * One row per part of a grouped article, with the part quantity multiplied by the position's
     * quantity.
     */
    private static void addTeilartikel(Document doc, Position p, boolean netto, boolean inklPreis) {
        // Null means the article has no parts, and nothing is added.
        Map<Artikel, BigDecimal> teile = ArtikelFunktionen.getGruppierungTeileArtikel(p.idArtikel);
        if (teile == null) {
            return;
        }
        for (Map.Entry<Artikel, BigDecimal> e : teile.entrySet()) {
            Artikel a = e.getKey();
            // Example: 2 units of a part per article at a position quantity of 3 give 6.
            BigDecimal menge = e.getValue().multiply(p.menge);
            doc.tabelleWertSetzen("POS_ARTIKELNR", a.artikelnr);
            // The leading dash sets the part rows apart from their position.
            doc.tabelleWertSetzen("POS_TEXT", "- " + a.getDruckString(null));
            doc.tabelleWertSetzen("POS_MENGE", TCC.toString(menge, -1));
            // The singular unit is used only for exactly one; compareTo also matches 1.00, which
            // equals would not.
            doc.tabelleWertSetzen("POS_EINHEIT", a.getEinheitString(menge.compareTo(BigDecimal.ONE) == 0));
            doc.tabelleWertSetzen("POS_MENGE_EINHEIT", a.getMengeMitEinheit(menge, -1));
            if (inklPreis) {
                BigDecimal vk = a.getVK(null, netto);
                doc.tabelleWertSetzen("POS_EINZEL", TCC.toString(vk, 2));
                // Total = unit price × part quantity; a missing price leaves the total null.
                doc.tabelleWertSetzen("POS_GESAMT", vk == null ? null : TCC.toString(vk.multiply(menge), 2));
            }
            leereUndBeende(doc);
        }
    }

    private static void zwischenZeile(Document doc, String text) {
        // Heading rows carry only the text.
        doc.tabelleWertSetzen("POS_TEXT", text);
        leereUndBeende(doc);
    }

    private static void leereUndBeende(Document doc) {
        // This list must contain every column set in addPositionen and addTeilartikel.
        doc.tabelleSpaltenLeer("POS_NR, POS_ARTIKELNR, POS_EAN, POS_HERSTELLER, POS_TEXT, POS_MENGE, POS_EINHEIT, "
                + "POS_MENGE_EINHEIT, POS_MWST, POS_EINZEL, POS_GESAMT, POS_LISTENPREIS, POS_RABATT, "
                + "POS_RABATT_EINZEL, POS_RABATT_GESAMT");
        doc.tabelleZeileBeenden();
    }

    /**
     * EPC QR code over the open amount with the bank data from the Faktura options.
     */
    private static void setGiroCode(Document doc, RWObjekt r) {
        TCGirocode g = new TCGirocode();
        g.name = Config.getS(RWConfig.IDENT_GIROCODE_NAME);
        g.iban = Config.getS(RWConfig.IDENT_GIROCODE_IBAN);
        g.bic = Config.getS(RWConfig.IDENT_GIROCODE_BIC);
        g.currency = Config.getS(RWConfig.IDENT_GIROCODE_WAEHRUNG);
        if (TString.isEmpty(g.currency)) {
            g.currency = "EUR";
        }
        // The code asks for the open amount, or for the final amount when no open amount is
        // available.
        g.value = r.getBetragOffen() != null ? r.getBetragOffen() : r.endbetrag;
        g.purpose = TString.concat(r.getTypString(), " ", r.nr, null);
        // Missing bank data or a failed check leave the QR code out and hand null to the
        // placeholder.
        if (g.isEmpty() || g.check().hasErrors()) {
            doc.wertSetzen("GIROCODE", null);
            return;
        }
        // The image file path is supplied by the document, as PNG.
        File f = doc.getPicturePath("png");
        TCBarcode b = new TCBarcode();
        b.setOutPath(f.toPath());
        b.setContent(g.getGiroCode());
        // The info text is set only when the image was actually created.
        if (b.createQRCode()) {
            doc.bildSetzenBarcodeQR("GIROCODE", f, true, false);
            doc.wertSetzen("GIROCODE_INFO", Config.getS(RWConfig.IDENT_GIROCODE_INFO));
        }
    }

    // ************************ Listen ************************

    public static void druckRWListe(ArrayList<Integer> ids, File vorlage, Calendar von, Calendar bis) {
        if (ids == null || ids.isEmpty()) {
            TCMsg.error(null, "Keine Dokumente vorhanden.");
            return;
        }
        if (vorlage == null) {
            // Default list template when none is given.
            vorlage = DirectoryManager.getTemplateFile(TEMPLATE_SUBDIR, "Liste Rechnungswesen.odt");
        }
        Document doc = SerialLetterFunktionen.readDocument(vorlage);
        if (doc == null) {
            return;
        }
        BigDecimal netto = BigDecimal.ZERO, brutto = BigDecimal.ZERO, end = BigDecimal.ZERO, offen = BigDecimal.ZERO;
        // The return value is not checked here, unlike in erstelleDokument.
        doc.tabelleZeileWaehlen("NR, NAME, ENDBETRAG");
        // Rows follow the order returned by loadByIdList.
        for (RWObjekt r : RWObjekt.loadByIdList(ids)) {
            doc.tabelleWertSetzen("TYP", r.getTypString());
            doc.tabelleWertSetzen("NR", r.nr);
            doc.tabelleWertSetzen("DATUM", TCCal.toString(r.datum));
            doc.tabelleWertSetzen("NAME", r.getEmpfaengerName());
            doc.tabelleWertSetzen("KUNDENNR", r.getKundenNr());
            doc.tabelleWertSetzen("STATUS", r.getStatusString());
            doc.tabelleWertSetzen("ZAHLUNGSART", r.getZahlungsArtString());
            doc.tabelleWertSetzen("NETTO", TCC.toString(r.summeNetto, 2));
            doc.tabelleWertSetzen("BRUTTO", TCC.toString(r.summeBrutto, 2));
            doc.tabelleWertSetzen("ENDBETRAG", TCC.toString(r.endbetrag, 2));
            doc.tabelleWertSetzen("BEZAHLT", TCC.toString(r.betrag_gezahlt, 2));
            doc.tabelleWertSetzen("OFFEN", TCC.toString(r.getBetragOffen(), 2));
            doc.tabelleZeileBeenden();
            // add skips null values; for example nets of 100, null and 50 sum to 150.
            netto = add(netto, r.summeNetto);
            brutto = add(brutto, r.summeBrutto);
            end = add(end, r.endbetrag);
            offen = add(offen, r.getBetragOffen());
        }
        doc.tabelleAbschliessen();
        // The period is printed only when both dates are given.
        doc.wertSetzen("ZEITRAUM", von == null || bis == null ? null : TCCal.toString(von) + " - " + TCCal.toString(bis));
        doc.wertSetzen("HEUTE", TCCal.toString(Calendar.getInstance()));
        doc.wertSetzen("SUMME_NETTO", TCC.toString(netto, 2));
        doc.wertSetzen("SUMME_BRUTTO", TCC.toString(brutto, 2));
        doc.wertSetzen("SUMME_ENDBETRAG", TCC.toString(end, 2));
        doc.wertSetzen("SUMME_OFFEN", TCC.toString(offen, 2));
        doc.speichern("Liste Rechnungswesen");
    }

    private static BigDecimal add(BigDecimal summe, BigDecimal wert) {
        // A null value leaves the sum unchanged.
        return wert == null ? summe : summe.add(wert);
    }

    // ************************ Quittungen ************************

    public static void druckeQuittung(Quittung q, File vorlage) {
        if (q == null) {
            return;
        }
        if (vorlage == null) {
            // Default receipt template when none is given.
            vorlage = DirectoryManager.getTemplateFile(TEMPLATE_SUBDIR, "Quittung.odt");
        }
        Document doc = SerialLetterFunktionen.readDocument(vorlage);
        if (doc == null) {
            return;
        }
        doc.wertSetzen("NR", q.nr);
        doc.wertSetzen("DATUM", TCCal.toString(q.datum));
        doc.wertSetzen("VON", q.von);
        doc.wertSetzen("VERWENDUNGSZWECK", q.verwendungszweck);
        doc.wertSetzen("BETRAG", TCC.toString(q.betrag, 2));
        doc.wertSetzen("BETRAG_IN_WORTEN", q.betragInWorten);
        // A missing rate gives null, otherwise the rate followed by " %".
        doc.wertSetzen("MWST_SATZ", q.mwstSatz == null ? null : TCC.toString(q.mwstSatz, -1) + " %");
        doc.wertSetzen("NETTO", TCC.toString(q.getNetto(), 2));
        doc.wertSetzen("MWST", TCC.toString(q.getMwstBetrag(), 2));
        doc.wertSetzen("WAEHRUNG", RWConfig.getWaehrung(true));
        Kontakt k = KontaktFunktionen.loadKontaktById(q.idKontakt);
        // Name and address are set only when the contact loads.
        if (k != null) {
            doc.wertSetzen("NAME", k.getVollenName());
            doc.wertSetzen("ANSCHRIFT", k.getBriefAnschriftVoll(-1, 0));
        }
        doc.speichern(TString.concat("Quittung", " ", q.nr, "Quittung"));
    }

    public static void druckeQuittungsListe(ArrayList<Integer> ids, File vorlage) {
        if (ids == null || ids.isEmpty()) {
            TCMsg.error(null, "Keine Quittungen vorhanden.");
            return;
        }
        if (vorlage == null) {
            vorlage = DirectoryManager.getTemplateFile(TEMPLATE_SUBDIR, "Liste Quittungen.odt");
        }
        Document doc = SerialLetterFunktionen.readDocument(vorlage);
        if (doc == null) {
            return;
        }
        BigDecimal summe = BigDecimal.ZERO;
        doc.tabelleZeileWaehlen("NR, BETRAG");
        for (Quittung q : Quittung.loadByIdList(ids)) {
            doc.tabelleWertSetzen("NR", q.nr);
            doc.tabelleWertSetzen("DATUM", TCCal.toString(q.datum));
            doc.tabelleWertSetzen("VON", q.von);
            doc.tabelleWertSetzen("VERWENDUNGSZWECK", q.verwendungszweck);
            doc.tabelleWertSetzen("BETRAG", TCC.toString(q.betrag, 2));
            doc.tabelleWertSetzen("MWST_SATZ", q.mwstSatz == null ? null : TCC.toString(q.mwstSatz, -1) + " %");
            doc.tabelleWertSetzen("NETTO", TCC.toString(q.getNetto(), 2));
            doc.tabelleWertSetzen("MWST", TCC.toString(q.getMwstBetrag(), 2));
            doc.tabelleZeileBeenden();
            // Only the gross amounts are totalled; net and tax are printed per row only.
            summe = add(summe, q.betrag);
        }
        doc.tabelleAbschliessen();
        doc.wertSetzen("HEUTE", TCCal.toString(Calendar.getInstance()));
        doc.wertSetzen("SUMME", TCC.toString(summe, 2));
        doc.speichern("Liste Quittungen");
    }
}
