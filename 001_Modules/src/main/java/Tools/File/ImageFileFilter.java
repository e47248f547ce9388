/*
 * Accepts directories and files whose extension is JPEG, JPG, GIF, PNG or BMP in any case, for use
 * in a Swing file chooser.
 */
package Tools.File;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class ImageFileFilter extends FileFilter {

    @Override
    public boolean accept(File file) {
        String fileName = file.getName();
        String extension = "";

        //Zeige alle Verzeichnisse
        if (file.isDirectory()) {
            return true;
        }

        //Ermittle die Endung
        try {
            // Takes the text after the last dot. With no dot, lastIndexOf gives -1, so the whole
            // name becomes the extension and a file named just "png" is accepted.
            extension = fileName.substring(fileName.lastIndexOf(".") + 1);
        } catch (StringIndexOutOfBoundsException e) {
        }

        // The comparison trims the extension and ignores case, so "photo.Jpeg " matches.
        if (extension.trim().compareToIgnoreCase("JPEG") == 0) {
            return true;
        }

        if (extension.trim().compareToIgnoreCase("GIF") == 0) {
            return true;
        }

        if (extension.trim().compareToIgnoreCase("JPG") == 0) {
            return true;
        }

        if (extension.trim().compareToIgnoreCase("PNG") == 0) {
            return true;
        }

        if (extension.trim().compareToIgnoreCase("BMP") == 0) {
            return true;
        }


        return false;
    }

    @Override
    public String getDescription() {
        return "JPG, GIF, PNG, BMP";
    }
}
