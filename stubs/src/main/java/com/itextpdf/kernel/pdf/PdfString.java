// Ersatz für iText 7 (com.itextpdf.kernel.pdf.PdfString)
package com.itextpdf.kernel.pdf;

public class PdfString {

	private final String value;

	public PdfString(String value) {
		this.value = value;
	}

	public String toUnicodeString() {
		return value;
	}
}
