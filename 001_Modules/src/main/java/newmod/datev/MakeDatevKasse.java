/*
 * Exports cash-book entries (KasseVorgang) to DATEV in the same shape as the invoice export. Each
 * entry gets a ledger XML from DatevLedgerKasseVorgang, an archive XML from DatevArchiveLedger and
 * a PDF of the entry, packed into one zip per entry inside a timestamped Kasse folder. make skips
 * entries of type TYP_BAR_EINLAGE and TYP_BAR_ENTNAHME and hands all others to processRechnung,
 * each with its own DatevLog keyed by uuid. Because the archive creator is shared, processRechnung
 * sets its per-entry fields before each getXML call. A test run builds and logs the XML but writes
 * no files.
 */
package newmod.datev;

import Control.DBAccess.Config;
import Control.DirectoryManager;

import datev.create.DatevArchiveLedger;
import datev.create.DatevLog;
import datev.create.DatevOwnData;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import newmod.kasse.models.KasseVorgang;
import newmod.kasse.print.PrKasseVorgang;

import system.status.Status;
import system.status.StatusItem;
import system.tools.TC;
import system.tools.TCal;
import system.tools.TFiles;
import system.tools.TString;
import system.tools.TZip;
import system.ui.wait.WaitTask;

/**
 * DATEV-Export von Kassenbuch-Vorgängen erstellen
 */
public class MakeDatevKasse {

    private final HashMap<String, Integer> fileNameMap = new HashMap<>(); // LFD-Nummer dazu um Duplikate zu verhindern. String = Dateiname
    private final DatevLedgerKasseVorgang ledgerCreator = new DatevLedgerKasseVorgang();
    private final DatevArchiveLedger archiveCreator = new DatevArchiveLedger();
    private final ArrayList<DatevLog<UUID>> logList = new ArrayList(); // Log der behandelten Vorgänge
    private final Path outDir; // Ausgabe-Ordner
    private final WaitTask wait; // Zeige Progressubar
    private final boolean testrun; // Testlauf: keine Dateien schreiben!

    public ArrayList<DatevLog<UUID>> getLogList() {
        return logList;
    }

    public Path getOutDir() {
        return outDir;
    }

    public MakeDatevKasse(boolean testrun, WaitTask wait) {
        this.wait = wait;
        String time = TCal.toStringSql(LocalDateTime.now());
        time = TFiles.removeIllegalCharacters(time);
        this.outDir = Paths.get(DirectoryManager.getDatevDir()).resolve("Kasse").resolve(time);
        this.testrun = testrun;
    }

    /**
     * DATEV-Export erstellen
     *
     * @param vgList
     * @param ownData
     * @param st
     * @return
     */
    public boolean make(ArrayList<KasseVorgang> vgList, DatevOwnDataFaktura ownData, Status st) {
        // The ledger creator must accept ownData before any entry is handled; otherwise nothing is
        // exported.
        boolean ok = ledgerCreator.setOwnData(ownData, st);
        if (!ok) {
            return false;
        }
        if (!testrun) {
            ok = TFiles.existDirectory(outDir, true, st);
            if (!ok) {
                st.addError(new StatusItem(null, "Ordner für DATEV-Export konnte nicht erstellt werden", outDir, null));
                return false;
            }
        }
        int count = 0;
        int max = vgList.size();
        for (KasseVorgang vg : vgList) {
            wait.updateProgress(count++, max);
            wait.updateMessage("DATEV-Export läuft " + vg.getKasseUndLfdNrString(false));
            // Entries of these two types get only an info message and no log, so they do not
            // appear in getLogList.
            if (vg.typ == KasseVorgang.TYP_BAR_EINLAGE || vg.typ == KasseVorgang.TYP_BAR_ENTNAHME) {
                st.addInfo(vg.getTypString() + " " + vg.getKasseUndLfdNrStringKurz(st) + " übersprungen");
            } else {
                DatevLog log = new DatevLog(vg.uuid, testrun);
                logList.add(log);
                ok = processRechnung(ownData, vg, log);
            }
        }
        return true;
    }

    /**
     * Einen Vorgang behandeln
     *
     * @param ownData
     * @param kv
     * @param log
     * @return
     */
    private boolean processRechnung(DatevOwnData ownData, KasseVorgang kv, DatevLog log) {
        // The Status is created first, so messages from building the short number already end up
        // in the log of this entry.
        Status st = new Status();
        String fileName = kv.getKasseUndLfdNrStringKurz(st);
        // The short register-and-number string serves as name, log number and base file name; only
        // the file name may gain a " (2)"-style suffix.
        log.name = fileName;
        log.number = fileName;
        fileName = getFileName(fileName); // evt. LFD-Nummer dazu

        log.setStatus(st);
        log.total = kv.betragGesamt;
        log.date = kv.zeitpunkt.toLocalDate();

        String xmlLedger = ledgerCreator.createXML(kv, st);
        if (!TString.isSet(xmlLedger) || st.hasErrors()) {
            return false;
        }
        log.setXmlCreated();
        String pdfName = fileName + ".pdf";
        ArrayList<String> belegFiles = new ArrayList<>();
        belegFiles.add(pdfName);
        // These fields stay set on the shared archive creator, so each entry overwrites the
        // previous entry's month, account and register name before getXML reads them.
        archiveCreator.yearMonth = YearMonth.from(kv.zeitpunkt);
        // The account number comes from the global option whose key ends with the payment method;
        // for example, zahlungsweise 1 reads DatevKasseKonto1.
        archiveCreator.kasseKontoNr = TC.toInt(Config.getOptionGlobal("DatevKasseKonto" + kv.zahlungsweise, true));
        // The register name is looked up with a separate Status, so problems there add no errors
        // to st and do not stop this entry.
        archiveCreator.kasseName = kv.getKasseString(new Status(), false);
        String xmlArchive = archiveCreator.getXML(ownData, fileName + ".xml", belegFiles, st);
        if (!TString.isSet(xmlArchive) || st.hasErrors()) {
            return false;
        }
        log.setArchiveXmlCreated();

        if (!testrun) {
            Path zipFile = outDir.resolve(fileName + ".zip");
            TZip zip = new TZip(zipFile);
            boolean ok = zip.open(true, st);
            if (!ok || st.hasErrors()) {
                log.setErrorMessage("Zip-Archiv kann nicht erstellt werden");
                return false;
            }

            Path pXml = Paths.get(fileName + ".xml");
            ok = zip.write(xmlLedger, pXml, true, st);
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

            // PDF direkt in das Zip-Archiv schreiben
            PrKasseVorgang pr = new PrKasseVorgang(kv, st) {
                @Override
                public Path getOutPath() {
                    return zip.getFileSystem().getPath(pdfName);
                }
            };
            // A failed PDF does not abort the entry: only setPdfCreated is skipped, and the zip is
            // still closed and recorded.
            ok = pr.createPdf();
            if (ok) {
                log.setPdfCreated();
            }
            // The zip is closed only after the PDF step, because the PDF's output path points into
            // the zip's file system.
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
        // Uses the same naming scheme as the invoice export, counted per MakeDatevKasse instance:
        // a short number used twice yields the name and then the name with " (2)".
        int existing = fileNameMap.getOrDefault(name, 0);
        fileNameMap.put(name, ++existing);
        if (existing > 1) {
            return name + " (" + existing + ")";
        } else {
            return name;
        }
    }

}
