/*
 * Registers drop targets that accept only drags carrying files, either as a Java file list or as a
 * text/uri-list string, and passes the resulting files to the listener. The constructor builds one
 * adapter and shares it between a drop target on the component and, for a RootPaneContainer, a
 * second one on its content pane. On a drop, getFiles turns the transferable into a File array and
 * prefers the Java file list. The uri-list flavor is created on first use and kept in a static
 * field.
 */
package Tools.DragNDrop.FileDrop;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import javax.swing.RootPaneContainer;

/**
 * Macht eine Komponente zum Ziel fuer Dateien, die aus dem Dateimanager hineingezogen werden; die
 * Dateien werden dem Listener uebergeben. Bei Fenstern gilt das fuer den ganzen Inhaltsbereich.
 */
public class FileDrop {

	/** Empfaenger der abgelegten Dateien */
	public interface Listener {
		void filesDropped(File[] files);
	}

	/** Dateiliste unter Linux (text/uri-list) */
	private static DataFlavor uriListFlavor;

	public FileDrop(Component c, final Listener listener) {
		DropTargetAdapter dta = new DropTargetAdapter() {
			@Override
			public void dragEnter(DropTargetDragEvent dtde) {
				if (isDateiDrag(dtde)) {
					dtde.acceptDrag(DnDConstants.ACTION_COPY);
				} else {
					dtde.rejectDrag();
				}
			}

			@Override
			public void drop(DropTargetDropEvent dtde) {
				dtde.acceptDrop(DnDConstants.ACTION_COPY);
				File[] files = getFiles(dtde.getTransferable());
				// dropComplete reports success whenever getFiles returned an array, even an empty
				// one, but the listener is only called when at least one file arrived.
				dtde.dropComplete(files != null);
				if (files != null && files.length > 0) {
					listener.filesDropped(files);
				}
			}
		};
		// The true argument makes the target active at once; a window's content pane covers the
		// window itself, so it gets its own target with the same adapter.
		new DropTarget(c, DnDConstants.ACTION_COPY, dta, true);
		if (c instanceof RootPaneContainer) {
			new DropTarget(((RootPaneContainer) c).getContentPane(), DnDConstants.ACTION_COPY, dta, true);
		}
	}

	private static DataFlavor getUriListFlavor() {
		// Created on first use and cached; if creation fails, the field stays null and the next
		// call tries again.
		if (uriListFlavor == null) {
			try {
				uriListFlavor = new DataFlavor("text/uri-list;class=java.lang.String");
			} catch (ClassNotFoundException e) {
				// String gibt es immer
			}
		}
		return uriListFlavor;
	}

	private static boolean isDateiDrag(DropTargetDragEvent dtde) {
		return dtde.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
				|| dtde.isDataFlavorSupported(getUriListFlavor());
	}

	/**
	 * @return die Dateien; null, wenn keine Dateien uebertragen wurden
	 */
	@SuppressWarnings("unchecked")
	private static File[] getFiles(Transferable t) {
		try {
			if (t.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
				List<File> list = (List<File>) t.getTransferData(DataFlavor.javaFileListFlavor);
				return list.toArray(new File[0]);
			}
			if (t.isDataFlavorSupported(getUriListFlavor())) {
				String data = (String) t.getTransferData(getUriListFlavor());
				ArrayList<File> list = new ArrayList<>();
				// Lines are split on LF or CRLF, and only entries starting with file: become
				// files, which skips comment lines and other URI schemes. For example,
				// file:/tmp/a.txt becomes the file /tmp/a.txt.
				for (String zeile : data.split("\r?\n")) {
					zeile = zeile.trim();
					// Kommentarzeilen beginnen mit #
					if (zeile.startsWith("file:")) {
						list.add(new File(new URI(zeile)));
					}
				}
				return list.toArray(new File[0]);
			}
		} catch (Exception e) {
			// Any failure while reading or converting, such as a malformed URI, is printed and
			// ends in null, so the drop is reported as failed.
			System.err.println("FileDrop: " + e);
		}
		return null;
	}

}
