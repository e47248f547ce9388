/*
 * Reads ODT templates and writes the filled result back as new documents. Reading unpacks the
 * template into the shared print working directory and loads content.xml and styles.xml into a
 * Document. Saving writes the edited strings back into that directory, zips it into the print
 * directory and then optionally makes a backup, sets read-only, opens the file or converts it to
 * PDF. Because reading wipes and refills the one working directory, each document must be saved
 * before the next template is read. silentPrint hands finished files to a headless office process
 * for printing.
 */
package Modules.SerialLetter.Control;

import Control.DBAccess.Config;
import Control.DirectoryManager;
import Control.Main;

import Modules.Rechnungswesen.Control.RWConfig;
import Modules.SerialLetter.GUI.PnDruckInfo;
import Modules.SerialLetter.Model.Document;

import Tools.Dialoge.Dialog;
import Tools.Dialoge.ProgressBarDialog;
import Tools.TC.TCFile;
import Tools.TC.TCMsg;
import Tools.TC.TCRun;
import Tools.TC.TCString;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.DosFileAttributeView;
import java.util.ArrayList;

import javax.swing.SwingWorker;

import system.tools.TRun;

public class SerialLetterFunktionen 
{
    public static final String OPTION_NO_PRINT_INFO_DIALOG = "NO_PRINT_INFO_DIALOG";

    /**
     * @param path: Der Pfad zu der Vorlagendatei
     * @return : zurückgegeben wird das Dokument, Textdokument oder Dokumet, 
     * gefüllt mit den Informationen, die erzeugt müssen, um ein Drucken zu erlauben
     */
    @Deprecated
    public static Document readDocument(String path)
    {
        return readDocument(new File(path), true);
    }
    
    /**
     * @param filename : Der Dateiname der Vorlage
     * @return : zurückgegeben wird das Dokument, Textdokument oder Dokumet, 
     * gefüllt mit den Informationen, die erzeugt müssen, um ein Drucken zu erlauben
     */
    public static Document readDocument(String subdir, String filename)
    {
        return readDocument(DirectoryManager.getTemplateFile(subdir, filename), true);
    }
    
    /**
     * @param filename : Der Dateiname der Vorlage
     * @return : zurückgegeben wird das Dokument, Textdokument oder Dokumet, 
     * gefüllt mit den Informationen, die erzeugt müssen, um ein Drucken zu erlauben
     */
    public static Document readDocument(String subdir, String filename, boolean showPrintInfo)
    {
        return readDocument(DirectoryManager.getTemplateFile(subdir, filename), showPrintInfo);
    }
    
    /**
     * @param file : Die Vorlagendatei wird für die Dokumentenerstellung geöffnet
     * @return : zurückgegeben wird das Dokument, Textdokument oder Dokumet, 
     * gefüllt mit den Informationen, die erzeugt müssen, um ein Drucken zu erlauben
     */
    public static Document readDocument(File file)
    {
        return readDocument(file, true);
    }
    
    /**
     * @param file : Die Vorlagendatei wird für die Dokumentenerstellung geöffnet
     * @return : zurückgegeben wird das Dokument, Textdokument oder Dokumet, 
     * gefüllt mit den Informationen, die erzeugt müssen, um ein Drucken zu erlauben
     */
    public static Document readDocument(File file, boolean showPrintInfo)
    {
        // A missing template is reported and yields null. The print info dialog appears only after
        // that check, and cancelling it also yields null.
        if(file == null || !file.isFile())
        {
            TCMsg.error("Drucken", "Druckvorlage wurde nicht gefunden");
            return null;
        }
        else if(showPrintInfo)
        {
            if(!showDruckInfoDialog())
                return null;
        }
        
        String ext = TCFile.getFileExtension(file.getAbsolutePath());
        if(ext == null || ext.isEmpty())
            return null;
        
        Document doc = null;
        // Only the "odt" extension, in any letter case, produces a document. Every other extension
        // falls through to null.
        if(ext.equalsIgnoreCase("odt"))
            doc = readOpenDocument(file);
        
        if(doc != null)
        {
            doc.extension = ext;
            doc.setMarker();
            return doc;
        }
        else
            return null;
    }
    
    private static Document readOpenDocument(File f)
    {
        String path = DirectoryManager.getPrintWorkingDir();
        // A failed delete is only logged, so unzipping proceeds over whatever files remain in the
        // directory.
        boolean delOk = TCFile.deleteDirectory(new File(path), true);
        if(!delOk) 
            System.err.println("Dokument konnte nicht gelöscht werden");

        boolean extractOk = TCFile.unzip(f, path, true); //Entpackt das Dokument

        if(!extractOk)
            return null;

        Document doc = new Document();
        doc.typ = 1;
        doc.file = f;
        doc.contentXMLFile = new File(path + "/content.xml");
        doc.stylesXMLFile = new File(path + "/styles.xml");
        
        // content.xml is required. styles.xml is read without an existence check.
        if(!doc.contentXMLFile.isFile()) 
            return null;
        
        doc.content = TCFile.readTextFile(doc.contentXMLFile, "UTF-8");
        doc.styles = TCFile.readTextFile(doc.stylesXMLFile, "UTF-8");
        return doc;
    }

    private static File packeNeuesDoc(Document doc, String filename, String extension, File backupOrdner)
    {
        String path = DirectoryManager.getPrintWorkingDir();
        // Only a failed content.xml write aborts packing. The result of the styles.xml write is
        // ignored.
        boolean writeOk = TCFile.writeStringToDisk(doc.contentXMLFile, doc.content, "UTF-8");
        TCFile.writeStringToDisk(doc.stylesXMLFile, doc.styles, "UTF-8");
        
        if(!writeOk) 
            return null;
        
        // The manifest is written only when both its text and its file are set, and a failure is
        // only logged.
        if(doc.manifest != null && doc.manifestFile != null)
        {
            boolean maniOk = TCFile.writeStringToDisk(doc.manifestFile, doc.manifest, "UTF-8");
            if(!maniOk)
                System.err.println("Fehler beim Schreiben des der Manifest-Datei");
        }
        
        File newFile;
        String druckPfad = DirectoryManager.getPrintDir();
        newFile = new File(druckPfad + "/" + filename + "." + extension);
        
        File backupFile = null;
        if(backupOrdner != null && backupOrdner.isDirectory())
        {
            // The backup uses the plain name without the counter that may be appended below.
            backupFile = new File(backupOrdner.getAbsolutePath() + "/" + filename + "." + extension);
        }
        
        // Existing files are never overwritten. If "Brief.odt" exists, "Brief (2).odt" and then
        // "Brief (3).odt" are tried, and the first free name is taken.
        int i = 2;
        while(newFile.isFile())
        {
            newFile = new File(druckPfad + "/" + filename + " (" + i + ")." + extension);
            i++;
        }
        
        // The whole working directory is zipped, including files left by the unpacked template.
        boolean zipOk = TCFile.zipDir(new File(path), newFile);
        
        if(!zipOk)
            return null;
        
        if(newFile.isFile())
        {
            if(backupFile != null)
            {
                boolean backupOk = TCFile.copyFile(newFile, backupFile, true);
                if(!backupOk)
                    System.err.println("Dokument konnte nicht kopiert werden: " + backupFile);
            }
            return newFile;
        }
        else
            return null;
    }
    
    public static File saveOpenDocument(Document doc, String filename, String extension, 
            boolean open, boolean pdf, boolean odtReadOnly, File backupOrdner)
    {
        File newDoc = packeNeuesDoc(doc, filename, extension, backupOrdner);
        // This logs before the null check, so a failed pack prints "null".
        System.out.println("Dokument gespeichert: " + newDoc);
        
        if(newDoc == null)
            return null;
        
        Path p = newDoc.toPath();
        if(odtReadOnly)
        {
            // The view is null on file systems without DOS attributes; the file's plain read-only
            // flag is set instead.
            DosFileAttributeView attr = Files.getFileAttributeView(p, DosFileAttributeView.class);
            try 
            {
                if(attr != null)
                    attr.setReadOnly(true);
                else
                    newDoc.setReadOnly();
            } 
            catch (IOException ex) 
            {
                ex.printStackTrace();
            }
        }
        
        // With PDF output, opening is delegated to the converter, which opens the PDF instead of
        // the ODT.
        if(!pdf && open)
            TRun.openFile(p);
        
        if(pdf)
            return PDFKonverter.konvert(newDoc, DirectoryManager.getPrintDir(), newDoc.getName().replace(".odt", ""), open);
        else
            return newDoc;
    }
    
    public static boolean silentPrint(ArrayList<File> docs, final int kopien)
    {
        // Printing is refused when there is nothing to print or no office executable is
        // configured.
        if(docs == null || docs.isEmpty())
            return false;
        
        File oo = RWConfig.getOpenOfficePfad();
        final char anf = '"';
        if(oo == null)
            return false;
        
        final String printer = RWConfig.getDefaultPrinter();
        final TCRun run = new TCRun(oo);
        run.addArg("--headless");
        run.addArg("--nofirststartwizard");
        run.addArg("--norestore");
        // With no default printer configured, "-p" prints to the system default printer. Otherwise
        // "-pt" names the printer.
        if(TCString.isEmpty(printer))
            run.addArg("-p");
        else
        {
            run.addArg("-pt");
            run.addArg(printer, true);
        }
        
        for(File doc: docs)
        {
            if(doc.isFile())
            {
                // Each existing file is passed once per copy, so with kopien of zero or less no
                // file is added but the process still runs.
                for(int i = 0; i < kopien; i++)
                    run.addArg(doc.getAbsoluteFile());
            }
        }
        
        final ProgressBarDialog prog = new ProgressBarDialog();
        // The office process runs in the worker while the dialog shows an endless progress bar,
        // and the dialog is hidden when the process ends.
        prog.setSwingWorker(new SwingWorker<Void,Void>()
        {          
            @Override
            protected Void doInBackground() throws Exception
            {
                prog.setTitel("Dokumente werden an OpenOffice übergeben");
                prog.setText("Warten auf Abschluss des Druckvorgangs");
                prog.toggleEndlos();
                run.runAndWait();
                prog.setVisible(false);
                return null;
            }
        });
        prog.start();
        
        // The result reflects only whether the dialog was cancelled, not the exit state of the
        // office process.
        return !prog.isCanceled();
    }
    
  
  public static String getBilderPfad()
    {
        // The path points into the unpacked template and is meaningful only while that template is
        // in the working directory.
        return DirectoryManager.getPrintWorkingDir() + "Pictures/";
    }
  
    public static boolean showDruckInfoDialog()
    {
        // Non-release builds skip the dialog entirely. In release builds the stored option can
        // suppress it, and otherwise the dialog's result decides whether reading continues.
        if(!Main.isRelease())
            return true;
        
        boolean noInfo = Config.getB(OPTION_NO_PRINT_INFO_DIALOG, false);
        if(noInfo)
            return true;
        else
        {
            return Dialog.open(new PnDruckInfo());
        }
    }
}
