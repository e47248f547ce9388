/*
 * Lists the print services the Java print API finds, each wrapped in a TCPrinter, and reads their
 * accepting and queue attributes; a static helper shows the print dialog.
 */
package Tools.TC;

import java.awt.print.PrinterJob;
import java.util.ArrayList;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.Attribute;
import javax.print.attribute.standard.PrinterIsAcceptingJobs;
import javax.print.attribute.standard.QueuedJobCount;

public class TCPrinter {

	/**
	 * Set only by getPrinters, so a TCPrinter created any other way has no service.
	 */
	private PrintService printService;


	/**
	 * Reports on standard output only whether the dialog was confirmed, and the PrinterJob is then
	 * dropped.
	 */
	public static void dialog() {
		PrinterJob printJob = PrinterJob.getPrinterJob();
		boolean ret = printJob.printDialog();		
		System.out.println("ret "+ret);
	}

	public static ArrayList<TCPrinter> getPrinters() {
		PrintService[] printServices = PrintServiceLookup.lookupPrintServices(null, null);
		ArrayList<TCPrinter> list = new ArrayList<>();
		for (PrintService printService : printServices) {
			TCPrinter printer = new TCPrinter();
			printer.printService = printService;
			list.add(printer);
		}
		return list;
	}

	public boolean isAvailable() {
		// Available only while the service reports the ACCEPTING_JOBS value.
		PrinterIsAcceptingJobs attr = printService.getAttribute(PrinterIsAcceptingJobs.class);
		if (attr.getValue() == PrinterIsAcceptingJobs.ACCEPTING_JOBS.getValue()) {
			return true;
		}
		return false;
	}

	public boolean isBusy() {
		// Busy means at least one job is queued.
		if (getQueuedJobCount()>0) {
			return true;
		}
		return false;
	}

	public int getQueuedJobCount() {
		QueuedJobCount attr = printService.getAttribute(QueuedJobCount.class);
		return attr.getValue();
	}

	@Override
	public String toString() {
		return printService.getName();
	}

	/**
	 * Writes the name, category and value of every attribute to standard output.
	 */
	public void printAttributes (){
		for (Attribute atr : printService.getAttributes().toArray()) {
			System.out.println("name "+atr.getName());
			System.out.println("cat "+atr.getCategory());
			System.out.println("atr "+atr);
		}
	}

}
