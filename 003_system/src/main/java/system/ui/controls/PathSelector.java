/*
 * A text field for a file path with a browse button that opens either an open or a save file
 * dialog, fixed by the type given at construction. The dialog starts from whatever the field
 * currently holds, and a chosen file is written back into the field. getPath turns the text into a
 * Path and reports invalid text through an optional Status. Title, owner window and extension
 * filters are optional settings read when a dialog opens.
 */
package system.ui.controls;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;

import javafx.scene.control.TextField;
import javafx.scene.layout.BorderPane;
import javafx.stage.FileChooser;
import javafx.stage.FileChooser.ExtensionFilter;
import javafx.stage.Window;

import system.global.Global;
import system.status.Status;
import system.status.StatusItem;
import system.tools.TIcons;
import system.tools.TList;
import system.tools.TString;
import system.ui.XButton;

public class PathSelector extends BorderPane {

    public enum Type {
        save, open
    };

    private ArrayList<ExtensionFilter> extFilterList;
    private Window owner;
    private String fileChooserTitle;

    private final TextField tfPath = new TextField();

    public PathSelector(Type type) {

        setCenter(tfPath);
        XButton bChooser = new XButton(TIcons.suche, "Durchsuchen");
        setRight(bChooser);
        bChooser.setOnAction(event -> {
            if (type == Type.save) {
                chooserSave();
            } else if (type == Type.open) {
                chooserOpen();
            }
        });
    }

    /**
     * Copies the patterns, such as "*.png", into a list for the filter; the name is the label
     * shown in the dialog.
     */
    public static ExtensionFilter createExtensionFilter(String name, String... ext) {

        ArrayList<String> extList = new ArrayList<>();
        for (String s : ext) {
            extList.add(s);
        }
        ExtensionFilter extensionFilter
                = new ExtensionFilter(name, extList);
        return extensionFilter;
    }

    public static FileChooser.ExtensionFilter createExtensionFilterForImages() {
        return createExtensionFilter("Bilder", "*.png", "*.jpg", "*.jpeg", "*.gif");
    }

    public static FileChooser.ExtensionFilter createExtensionFilterForAllFiles() {
        return createExtensionFilter("Alle Dateien", "*.*");
    }

    public void setFileChooserTitle(String fileChooserTite) {
        this.fileChooserTitle = fileChooserTite;
    }

    /**
     * Filters accumulate across calls; the list is created on first use and only the open dialog
     * applies them.
     */
    public void addExtensionFilter(ExtensionFilter... filtersToAdd) {
        if (extFilterList == null) {
            extFilterList = new ArrayList<>();
        }
        for (ExtensionFilter filterToAdd : filtersToAdd) {
            extFilterList.add(filterToAdd);
        }
    }

    /**
     * not set => main-Window
     */
    public void setOwner(Window owner) {
        this.owner = owner;
    }

    public void setPath(Path path) {
        if (path == null) {
            tfPath.setText(null);
        } else {
            tfPath.setText(path.toString());
        }
    }

    /**
     * @param st may be null
     */
    public Path getPath(Status st) {
        // Empty text yields null without an error. Text that Paths.get rejects also yields null
        // and, if st is given, an error entry with the code PaSel1.
        String s = tfPath.getText();
        if (TString.isEmpty(s)) {
            return null;
        }
        try {
            return Paths.get(s);
        } catch (Exception e) {
            if (st != null) {
                st.addError(new StatusItem(
                        "PaSel1",
                        "Ungültiger Pfad",
                        s,
                        e
                ));
            }
            return null;
        }
    }

    private void chooserOpen() {
        FileChooser fileChooser = new FileChooser();
        // Passing null here means invalid text is silently ignored and the dialog opens at its
        // default location.
        Path path = getPath(null);
        if (path != null) {
            // An existing directory becomes the start folder. For a file path whose parent
            // directory exists, the dialog starts in that parent with the file name prefilled,
            // e.g. docs/a.txt with an existing docs folder. A relative name without a parent, such
            // as a.txt, leaves the defaults.
            if (Files.isDirectory(path)) {
                fileChooser.setInitialDirectory(path.toFile());
            } else {
                if (path.getParent() != null && Files.isDirectory(path.getParent())) {
                    fileChooser.setInitialDirectory(
                            path.getParent().toFile()
                    );
                    fileChooser.setInitialFileName(path.getFileName().toString());
                }
            }
        }
        if (TString.isEmpty(fileChooserTitle)) {
            // The default title is stored in the field, so it stays set for later dialogs of this
            // selector.
            fileChooserTitle = "Datei öffnen";
        }
        fileChooser.setTitle(fileChooserTitle);
        if (owner == null) {
            // The main window is looked up once and kept as owner for later dialogs.
            owner = Global.get().getMainWindow();
        }
        if (TList.isSet(extFilterList)) {
            fileChooser.getExtensionFilters().addAll(extFilterList);
        }

        File file = fileChooser.showOpenDialog(owner);
        // Null means the user cancelled; the field then keeps its text.
        if (file == null) {
            return;
        }
        setPath(file.toPath());
    }

    private void chooserSave() {
        FileChooser fileChooser = new FileChooser();
        // Same start-location rules as chooserOpen; no extension filters are added here.
        Path path = getPath(null);
        if (path != null) {
            if (Files.isDirectory(path)) {
                fileChooser.setInitialDirectory(path.toFile());
            } else {
                if (path.getParent() != null && Files.isDirectory(path.getParent())) {
                    fileChooser.setInitialDirectory(
                            path.getParent().toFile()
                    );
                    fileChooser.setInitialFileName(path.getFileName().toString());
                }
            }
        }
        if (TString.isEmpty(fileChooserTitle)) {
            fileChooserTitle = "Datei speichern";
        }
        fileChooser.setTitle(fileChooserTitle);
        if (owner == null) {
            owner = Global.get().getMainWindow();
        }
        // The dialog's result becomes the new field text only when a file was chosen.
        File file = fileChooser.showSaveDialog(owner);
        if (file == null) {
            return;
        }
        setPath(file.toPath());
    }

}
