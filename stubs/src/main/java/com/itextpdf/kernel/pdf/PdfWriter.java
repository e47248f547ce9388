// Ersatz für iText 7 (com.itextpdf.kernel.pdf.PdfWriter): Ziel-Stream, in den das OpenPDF-Dokument schreibt
package com.itextpdf.kernel.pdf;

import java.io.IOException;
import java.io.OutputStream;

public class PdfWriter {

	private final OutputStream out;

	public PdfWriter(OutputStream out) {
		this.out = out;
	}

	OutputStream getOutputStream() {
		return out;
	}

	public void close() throws IOException {
		out.close();
	}
}
