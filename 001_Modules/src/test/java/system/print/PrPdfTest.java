/*
 * Checks that PrPdf finishes the file on its own. The anonymous subclass writes one paragraph
 * through a layout Document that it never closes, yet createPdf must still leave a file that ends
 * with the PDF end marker %%EOF. Global.init runs first, and the output goes to a temporary
 * directory.
 */
package system.print;

import static org.junit.Assert.assertTrue;

import com.itextpdf.kernel.geom.PageSize;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfWriter;
import com.itextpdf.layout.Document;
import com.itextpdf.layout.element.Paragraph;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

import system.global.Global;
import system.global.GlobalFramework;
import system.status.Status;

/** Basisklasse der PDF-Ausdrucke: Schließen und Fertigschreiben der Datei */
public class PrPdfTest {

	@Test
	public void pdfWirdOhneEigenesCloseFertigGeschrieben() throws Exception {
		Global.init(new GlobalFramework());
		Path dir = Files.createTempDirectory("prpdf");
		Status st = new Status();
		PrPdf<String> pr = new PrPdf<String>("Hallo", st) {
			public String getFileName() { return "test"; }
			public Path getDirectory() { return dir; }
			public boolean autoOpen() { return false; }
			protected boolean createPdf(String data, PdfWriter writer, PdfDocument pdfDoc, Status status) {
				new Document(pdfDoc, PageSize.A4).add(new Paragraph(data));
				return true;
			}
		};
		assertTrue(st.toString(), pr.createPdf());
		// ISO-8859-1 maps every byte to exactly one character, so the binary file can be searched
		// as text.
		assertTrue(new String(Files.readAllBytes(pr.getOutPath()), "ISO-8859-1").trim().endsWith("%%EOF"));
	}
}
