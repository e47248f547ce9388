/*
 * Limits a Swing file chooser to HTML files, RTF files or both, chosen by the mode given to the
 * constructor. Directories always pass, so the user can still browse folders. getDescription
 * returns the label for the same mode.
 */
package Tools.File;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class FileFilterHTMLRTF extends FileFilter {

    /**
     * The constructor always replaces this default. Any value other than HTML, RTF or BOTH matches
     * no switch case, so only directories are accepted and the description is empty.
     */
    private int fileType = BOTH;

    public static final int HTML = 0;
    public static final int RTF = 1;
    public static final int BOTH = 2;

    public FileFilterHTMLRTF(int fileType) {
        this.fileType = fileType;
    }

    @Override
    public boolean accept(File f) {
        //Zeige alle Verzeichnisse
        if (f.isDirectory()) {
            // Returning true for every directory keeps folders visible so the user can navigate
            // into them.
            return true;
        }

        boolean accept = false;
        switch (fileType) {
            case HTML:
                // Lowercasing the name first makes the match case-insensitive, so "INDEX.HTM"
                // passes in HTML mode.
                accept = (f.getName().toLowerCase().endsWith(".html")
                        || f.getName().toLowerCase().endsWith(".htm"));
                break;
            case RTF:
                accept = (f.getName().toLowerCase().endsWith(".rtf"));
                break;
            case BOTH:
                accept = (f.getName().toLowerCase().endsWith(".html")
                        || f.getName().toLowerCase().endsWith(".htm")
                        || f.getName().toLowerCase().endsWith(".rtf"));
                break;
        }
        return accept;
    }

    @Override
    public String getDescription() {

        String description = new String();
        switch (fileType) {
            case HTML:
                description = "HTML";
                break;
            case RTF:
                description = "RTF";
                break;
            case BOTH:
                description = "HTML, RTF";
                break;
        }
        return description;
    }
}
