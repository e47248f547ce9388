/*
 * Exports a list of RWObjekt records to DATEV. make configures the shared DatevRWObjekt with
 * ownData, creates a timestamped output folder and hands each exportable record to processRechnung
 * with a fresh DatevLog. processRechnung sets the creator's type, builds the invoice XML and an
 * archive XML that references a PDF of the same base name, then prints the PDF and packs all three
 * into one zip per record. In a test run the XML is still built and logged, but no folder, PDF or
 * zip is written. fileNameMap de-duplicates file names within one instance, and getLogList returns
 * the collected logs.
 */
package newmod.datev;

import Control.DirectoryManager;

import Modules.Rechnungswesen.Control.Druck;
import Modules.Rechnungswesen.Model.RWObjekt;

import datev.create.DatevArchiveInvoice;
import datev.create.DatevInvoice;
import datev.create.DatevLog;
import datev.create.DatevOwnData;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;

import system.status.Status;
import system.status.StatusItem;
import system.tools.TCal;
import system.tools.TFiles;
import system.tools.TString;
import system.tools.TZip;
import system.ui.wait.WaitTask;

/**
 * DATEV-Export von Rechnungen erstellen
 */
public class MakeDatev {
    /**
     * Counts how often each sanitized base name was used in this export, so getFileName can append
     * a running number.
     */
    private final HashMap<String, Integer> fileNameMap = new HashMap<>(); // LFD-Nummer dazu um Duplikate zu verhindern. String = Dateiname
    /**
     * One creator is reused for every record; processRechnung switches its type before each
     * createXML call.
     */
    private final DatevRWObjekt invoiceCreator = new DatevRWObjekt();
    private final DatevArchiveInvoice archiveCreator = new DatevArchiveInvoice();
    private final ArrayList<DatevLog<Integer>> logList = new ArrayList(); // Log der behandelten Rechnungen/Gutschriften
    private final Path outDir; // Ausgabe-Ordner
    private final File vorlage; // PDF-Vorlagen-Datei, für Drucke
    private final WaitTask wait; // Zeige Progressubar
    private final boolean testrun; // Testlauf: keine Dateien schreiben!

    public ArrayList<DatevLog<Integer>> getLogList() {
        return logList;
    }

    public Path getOutDir() {
        return outDir;
    }

    public MakeDatev(boolean testrun, File vorlage, WaitTask wait) {
        this.wait = wait;
        this.vorlage = vorlage;
        // The folder name is the current timestamp with characters that are illegal in file names
        // removed, so each export goes to its own timestamped folder below Rechnungen.
        String time = TCal.toStringSql(LocalDateTime.now());
        time = TFiles.removeIllegalCharacters(time);
        this.outDir = Paths.get(DirectoryManager.getDatevDir()).resolve("Rechnungen").resolve(time);
        this.testrun = testrun;
    }

    /**
     * DATEV-Export erstellen
     *
     * @param rechnungList
     * @param ownData
     * @param st
     * @return
     */
    public boolean make(ArrayList<RWObjekt> rechnungList, DatevOwnDataFaktura ownData, Status st) {
        // The creator must accept the own data before any record is processed; if it rejects them,
        // the whole export stops.
        boolean ok = invoiceCreator.setOwnData(ownData, st);
        if (!ok) {
            return false;
        }
        // Folder creation is skipped in a test run because nothing is written.
        if (!testrun) {
            ok = TFiles.existDirectory(outDir, true, st);
            if (!ok) {
                st.addError(new StatusItem(null, "Ordner für DATEV-Export konnte nicht erstellt werden", outDir, null));
                return false;
            }
        }
        int count = 0;
        int max = rechnungList.size();
        for (RWObjekt r : rechnungList) {
            // Progress is reported before each record and runs from 0 to max-1.
            wait.updateProgress(count++, max);
            wait.updateMessage("DATEV-Export läuft " + r.toString());
            // Only invoices, credit notes and corrective invoices are exported; all other types are
            // noted as skipped. Failures are kept in each invoice's log, and make still returns true.
            if (r.typ == RWObjekt.TYP_RECHNUNG || r.typ == RWObjekt.TYP_GUTSCHRIFT || r.typ == RWObjekt.TYP_KORREKTURRECHNUNG) {
                // The log is added before processing, so records that fail also appear in
                // getLogList.
                DatevLog log = new DatevLog(r.id, testrun);
                logList.add(log);
                ok = processRechnung(ownData, r, log);
            } else {
                st.addInfo(r.getTypString() + " " + r.nr + " übersprungen");
            }
        }
        return true;
    }

    /**
     * Eine Rechnung behandeln
     *
     * @param ownData
     * @param r
     * @param log
     * @return
     */
    private boolean processRechnung(DatevOwnData ownData, RWObjekt r, DatevLog log) {
        // The invoice number, stripped of illegal characters, serves both as the log number and as
        // the base name for the zip and its entries.
        String fileName = TFiles.removeIllegalCharacters(r.nr);
        // The record type picks the DATEV type. A Korrekturrechnung becomes gutschriftKorrektur
        // and a Gutschrift becomes gutschriftGesetzl, and both make DatevRWObjekt pass negate for
        // amounts.
        if (r.typ == RWObjekt.TYP_RECHNUNG) {
            invoiceCreator.setType(DatevInvoice.Type.rechnung);
        } else if (r.typ == RWObjekt.TYP_KORREKTURRECHNUNG) {
            invoiceCreator.setType(DatevInvoice.Type.gutschriftKorrektur);
        } else if (r.typ == RWObjekt.TYP_GUTSCHRIFT) {
            invoiceCreator.setType(DatevInvoice.Type.gutschriftGesetzl);
        } else {
            return false;
        }
        log.number = fileName;
        // log.number keeps the plain number, while fileName may gain a suffix such as " (2)".
        fileName = getFileName(fileName); // evt. LFD-Nummer dazu

        // A fresh Status per record is attached to the log, so this record's errors stay with it
        // and do not reach the caller's Status.
        Status st = new Status();
        log.setStatus(st);
        log.name = r.getEmpfaengerName();
        log.total = r.endbetrag;
        log.date = TCal.toLocalDate(r.datum);

        String xmlInvoice = invoiceCreator.createXML(r, st);
        if (!TString.isSet(xmlInvoice) || st.hasErrors()) {
            return false;
        }
        log.setXmlCreated();
        String pdfName = fileName + ".pdf";
        ArrayList<String> belegFiles = new ArrayList<>();
        belegFiles.add(pdfName);
        // The archive XML lists the PDF under pdfName, so this name must match the PDF entry
        // written into the zip below.
        String xmlArchive = archiveCreator.getXML(ownData, fileName + ".xml", belegFiles, st);
        if (!TString.isSet(xmlArchive) || st.hasErrors()) {
            return false;
        }
        log.setArchiveXmlCreated();

        if (!testrun) {
            // The PDF and the zip are only produced outside a test run, and each step sets its log
            // flag only after it has succeeded.
            File pdf = Druck.erstellePdf(r, vorlage, false, st);
            if (pdf == null) {
                st.addError(new StatusItem("PDF kann nicht erstellt werden"));
                return false;
            }
            log.setPdfCreated();

            Path zipFile = outDir.resolve(fileName + ".zip");
            TZip zip = new TZip(zipFile);
            boolean ok = zip.open(true, st);
            if (!ok || st.hasErrors()) {
                log.setErrorMessage("Zip-Archiv kann nicht erstellt werden");
                return false;
            }
            
            // All entries sit at the zip root: the invoice XML under the file name, the archive
            // XML as document.xml and the PDF under pdfName.
            Path pXml = Paths.get(fileName + ".xml");
            ok = zip.write(xmlInvoice, pXml, true, st);
            if (!ok) {
                log.setErrorMessage("XML-Datei kann nicht in Zip-Archiv geschrieben werden");
                return false;
            }
            
            Path pXmlArchive = Paths.get("document.xml");
            ok = zip.write(xmlArchive, pXmlArchive, true, st);
            if (!ok) {
                log.setErrorMessage("Archiv-XML-Datei kann nicht in Zip-Archiv geschrieben werden");
                return false;
            }

            Path pPdf = Paths.get(pdfName);
            ok = zip.write(pdf.toPath(), pPdf, true, st);
            if (!ok) {
                log.setErrorMessage("Beleg-PDF kann nicht in Zip-Archiv geschrieben werden");
                return false;
            }

            // The zip only counts as created once close succeeds; if close fails, no zip file is
            // recorded in the log.
            ok = zip.close(st);
            if (!ok || st.hasErrors()) {
                log.setErrorMessage("Zip-Archiv kann nicht abgeschlossen werden");
                return false;
            }
            log.setZipCreated();
            log.setZipFile(zipFile);
        }
        return true;
    }

    /**
     * Datei-Name und ggfs. LFD-Nummer dazu
     *
     * @param name
     * @return
     */
    private String getFileName(String name) {
        // Example: the first "R-100" returns "R-100", the second "R-100 (2)" and the third "R-100
        // (3)". Names are compared after sanitizing, so numbers that differ only in illegal
        // characters also receive suffixes.
        int existing = fileNameMap.getOrDefault(name, 0);
        fileNameMap.put(name, ++existing);
        if (existing > 1) {
            return name + " (" + existing + ")";
        } else {
            return name;
        }
    }
}
