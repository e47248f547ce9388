/*
 * Converts an office document into a PDF through a local office process driven by JODConverter.
 * One office manager is kept in a static field for all calls: konvert installs and starts it on
 * demand, and exitOfficeManager stops it and clears the field. The export format is built once and
 * cached. It is a copy of the default PDF format with the filter option "SelectPdfVersion" set to
 * 1 for every document family.
 */
package Modules.SerialLetter.Control;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.jodconverter.JodConverter;
import org.jodconverter.document.DefaultDocumentFormatRegistry;
import org.jodconverter.document.DocumentFamily;
import org.jodconverter.document.DocumentFormat;
import org.jodconverter.office.LocalOfficeManager;
import org.jodconverter.office.OfficeException;
import org.jodconverter.office.OfficeUtils;

import system.tools.TRun;

public class PDFKonverter 
{
    private static DocumentFormat PDF_A_FORMAT;
    private static LocalOfficeManager officeManager;
    
    /**
     * Safe to call when no conversion has run yet, because the manager is then still null.
     * A stopped manager cannot be started again, so the next conversion installs a new one.
     */
    public static void exitOfficeManager()
    {
        if(officeManager != null)
        {
            OfficeUtils.stopQuietly(officeManager);
            officeManager = null;
        }
    }
    
    public static File konvert(File ooFile, String pdfDir, String pdfName, boolean open)
    {
        // The target path is rebuilt from directory and base name, e.g. pdfDir "out" and pdfName
        // "Brief" give "out/Brief.pdf".
        pdfName = pdfDir + "/" + pdfName + ".pdf";
        File pdfFile = new File(pdfName);
        
        // The manager is installed lazily on the first call and reused afterwards.
        if(officeManager == null)
            officeManager = LocalOfficeManager.install();
        
        try
        {
            // An installed manager may not be running yet, so it is started here rather than at
            // install time.
            if(!officeManager.isRunning())
                officeManager.start();
            
            JodConverter.convert(ooFile).to(pdfFile).as(getPdfAFormat()).execute();
            
            if(open)
            {
                boolean pdfFound = TRun.openFile(pdfFile.toPath());
                if(!pdfFound)
                    System.err.println("Erstellte pdf-Datei nicht gefunden: " + pdfFile.getAbsolutePath());
            }
            
            // The log line appears only when the PDF exists on disk, but the file object is
            // returned in both branches, so callers must check existence themselves.
            if(pdfFile.isFile())
            {
                System.err.println("PDF-Datei erstellt: " + pdfFile.getAbsolutePath());
                return pdfFile;
            }
            else
                return pdfFile;
        }
        catch(OfficeException e)
        {
            System.err.print(e);
            return null;
        }
    }
    
    private static DocumentFormat getPdfAFormat()
    {
        if (PDF_A_FORMAT == null)
        {
            // The copy keeps the registry's shared PDF format unchanged.
            PDF_A_FORMAT = DocumentFormat.copy(DefaultDocumentFormatRegistry.PDF);
            Map<DocumentFamily, Map<String, Object>> p;
            p = PDF_A_FORMAT.getStoreProperties();
            // Each document family gets its own FilterData map, so the families never share one
            // map instance.
            for (Map.Entry<DocumentFamily, Map<String, Object>> ent : p.entrySet()) 
            {
                Map<String, Object> filterData = new HashMap<>();
                filterData.put("SelectPdfVersion", 1);
                ent.getValue().put("FilterData", filterData);
            }
        }
        return PDF_A_FORMAT;
    }
}
