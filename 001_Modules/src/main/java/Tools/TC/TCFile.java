package Tools.TC;

import Control.DBAccess.Config;
import Control.DirectoryManager;
import Control.Main;
import Control.MainFunktionen;

import Desktop.MFrame;

import Tools.Classic.ImageInfo;
import Tools.Dialoge.ProgressBarDialog;
import Tools.JavaExtensions.Message;

import java.awt.Component;
import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.SwingWorker;
import javax.swing.filechooser.FileNameExtensionFilter;

import system.status.Status;
import system.tools.TCal;
import system.tools.TFiles;
import system.tools.TRun;
import system.tools.TString;
import system.tools.TUrl;

public class TCFile {

    private static final Dimension fileChooserSize = new Dimension(800, 600);

    /**
     * Datei(en) oder Ordner zum Einlesen auswählen.
     *
     * @param titel
     * @param startPfad
     * @param directoryMode
     * @return
     * @deprecated Use {@link #fileChooserOpen(String, File, boolean, String, String)} instead
     */
    @Deprecated
    public static File fileChooserOpen(String titel, File startPfad, boolean directoryMode) {
        return fileChooserOpen(titel, startPfad, directoryMode, null, null);
    }

    /**
     * Datei(en) oder Ordner zum Einlesen auswählen.
     *
     * @param titel
     * @param startPfad
     * @param directoryMode
     * @param ident
     * @return
     * @deprecated Use {@link #fileChooserOpen(String, File, boolean, String, String)} instead
     */
    @Deprecated
    public static File fileChooserOpen(String titel, File startPfad, boolean directoryMode, String ident) {
        return fileChooserOpen(titel, startPfad, directoryMode, ident, null);
    }

    public static File fileChooserOpen(String titel, File startPfad, boolean directoryMode, String ident, String extensions) {
        JFileChooser fc = null;
        // The startPfad argument is always replaced by the path stored under ident, so the value
        // passed in by the caller has no effect here.
        startPfad = getDefaultPfad(ident, true);
        // Outside a release build, a fixed local folder is used when no stored path exists; on
        // machines without it, the exists() check below falls back to the default chooser.
        if (startPfad == null && !Main.isRelease()) {
            startPfad = new File("e:/Temp");
        }
        if (startPfad == null) {
            fc = new JFileChooser();
        } else if (startPfad.exists()) {
            fc = new JFileChooser(startPfad);
        } else {
            fc = new JFileChooser();
        }
        fc.setPreferredSize(fileChooserSize);

        if (!TCString.isEmpty(extensions)) {
            // erster Eintrag ist die Bezeichnung des Filters, die weiteren sind die Endungen
            String[] extSplit = extensions.split(",");
            String extName = null;
            ArrayList<String> extList = new ArrayList<>();
            for (String ext : extSplit) {
                if (extName == null) {
                    extName = ext.trim();
                } else {
                    extList.add(ext.trim());
                }
            }
            // A single entry such as "png" serves as both the filter name and its only extension;
            // "Bilder, png, jpg" gives the name "Bilder" and the extensions png and jpg.
            if (extList.isEmpty()) { // Es darf entweder nur eine oder mehrere Endungen angegeben werden
                extList.add(extName);
            }
            FileNameExtensionFilter extFilter = new FileNameExtensionFilter(extName, extList.toArray(new String[extList.size()]));
            fc.setFileFilter(extFilter);
        }

        if (directoryMode) {
            fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        } else {
            fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        }
        if (titel != null) {
            fc.setDialogTitle(titel);
        }
        fc.setMultiSelectionEnabled(false);

        int ret = fc.showOpenDialog(MFrame.getInstance());

        if (ret == JFileChooser.APPROVE_OPTION) {
            File selFile = fc.getSelectedFile();
            if (selFile != null) {
                // Remembers the folder of the chosen file, not the file itself, so the next dialog
                // with the same ident opens there.
                setDefaultPfad(ident, selFile.getParentFile());
            }
            return selFile;
        }
        return null;
    }

    public static File[] fileChooserOpenMulti(Component parent, File startPfad) {
        JFileChooser fc = null;

        if (startPfad == null) {
            fc = new JFileChooser();
        } else if (startPfad.exists()) {
            fc = new JFileChooser(startPfad);
        } else {
            fc = new JFileChooser();
        }
        fc.setPreferredSize(fileChooserSize);

        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);

        fc.setMultiSelectionEnabled(true);

        int ret = fc.showOpenDialog(parent);

        if (ret == JFileChooser.APPROVE_OPTION) {
            return fc.getSelectedFiles();
        }
        return null;
    }

    /**
     * Dateipfad eingeben (nicht Ordner)
     *
     * @param titel
     * @param startPfad
     * @param defaultFileName Standard-Dateiname, wenn hier null eingegeben wird, wird startPfad verwendet
     * @return
     * @deprecated Use {@link #fileChooserSave(String, File, String, String)} instead
     */
    @Deprecated
    public static File fileChooserSave(String titel, File startPfad, String defaultFileName) {
        return fileChooserSave(titel, startPfad, defaultFileName, null);
    }

    /**
     * Dateipfad eingeben (nicht Ordner)
     *
     * @param titel
     * @param startPfad nur verwenden, wenn ident leer ist
     * @param defaultFileName Standard-Dateiname, wenn hier null eingegeben wird, wird startPfad verwendet
     * @param ident
     * @return null oder ausgewählter Dateipfad
     */
    public static File fileChooserSave(String titel, File startPfad, String defaultFileName, String ident) {
        JFileChooser fc = null;
        // A stored path for ident takes priority over startPfad, but only if it is still an
        // existing directory.
        File defPfad = getDefaultPfad(ident, true);
        if (defPfad != null && defPfad.isDirectory()) {
            startPfad = defPfad;
        }

        if (startPfad == null || !startPfad.isDirectory()) {
            fc = new JFileChooser();
        } else {
            fc = new JFileChooser(startPfad);
        }
        fc.setPreferredSize(fileChooserSize);

        fc.setDialogTitle(titel);
        if (defaultFileName != null) {
            File def = new File(defaultFileName);
            fc.setSelectedFile(def);
        }

        int ret = fc.showSaveDialog(MFrame.getInstance());
        // Only an explicit cancel returns here; closing the dialog or an error also ends in
        // getSelectedFile(), which can still be null or the preset default file.
        if (ret == JFileChooser.CANCEL_OPTION) {
            return null;
        }
        File f = fc.getSelectedFile();
        if (f == null) {
            return null;
        }
        // Asks before returning an existing file, because callers write to the returned path
        // without asking again.
        if (f.isFile()) {
            boolean overwrite = TCMsg.yesNo("Warnung", "Die ausgewählte Datei existiert bereits.\nÜberschreiben?");
            if (!overwrite) {
                return null;
            }
        }
        if (ident != null) {
            setDefaultPfad(ident, f.getParentFile());
        }
        return f;
    }

    /**
     * Datei kopieren
     *
     * @param von Dateipfad
     * @param nach Dateipfad ('nach' ist ein Datei-Ziel, keine Ordner)
     * @param overwrite vorhandene Datei überschreiben
     * @return
     */
    public static boolean copyFile(String von, String nach, boolean overwrite) {
        if (von == null || nach == null) {
            return false;
        }
        File vonFile = new File(von);
        File nachFile = new File(nach);
        return copyFile(vonFile, nachFile, overwrite);
    }

    /**
     * Datei kopieren
     *
     * @param von
     * @param nach 'nach' ist ein Datei-Ziel, keine Ordnerangabe
     * @param overwrite vorhandene Datei überschreiben
     */
    public static boolean copyFile(File von, File nach, boolean overwrite) {
        return copyFile(von, nach, overwrite, null);
    }

    /**
     * Datei kopieren
     *
     * @param von
     * @param nach 'nach' ist ein Datei-Ziel, keine Ordnerangabe
     * @param overwrite vorhandene Datei überschreiben
     * @param progressbarText wenn angegeben, wird ein Dialog angezeigt, mit diesem Text als Information
     */
    public static boolean copyFile(File von, File nach, boolean overwrite, String progressbarText) {
        if (progressbarText != null) {
            final ProgressBarDialog progress = new ProgressBarDialog();
            // The copy runs in a background worker so the progress dialog stays responsive;
            // w.get() below blocks until the copy ends or fails.
            SwingWorker w = new SwingWorker() {
                @Override
                protected Object doInBackground() throws Exception {
                    return copyFileIntern(von, nach, overwrite, progress, progressbarText);
                }
            };
            progress.setSwingWorker(w);
            progress.start();
            boolean kopierenOk = true;
            try {
                boolean returnVallue = (Boolean) w.get();
                if (returnVallue) {
                    kopierenOk = true;
                } else {
                    kopierenOk = false;
                }
            } catch (Exception e) {
                kopierenOk = false;
            }
            // Cancelling overrides a successful result, because the partly written target is
            // deleted inside the copy loop.
            if (progress.isCanceled()) {
                kopierenOk = false;
            }
            return kopierenOk;
        } else {
            return copyFileIntern(von, nach, overwrite, null, null);
        }
    }

    /**
     * Copies in 16 KB blocks. Returns false without touching the target if it already exists and
     * overwrite is false.
     */
    private static boolean copyFileIntern(File von, File nach, boolean overwrite, ProgressBarDialog progress, String infotext) {
        if (nach.isFile() && !overwrite) {
            return false;
        }
        long sizeVon = von.length();
        long freeSpace = -1;
        if (nach.getParentFile().isDirectory()) {
            freeSpace = nach.getParentFile().getFreeSpace();
        }
        // Requires the source size plus 1 MiB (1048576 bytes) of headroom; a 10 MB file therefore
        // needs about 11 MB free. When the parent folder does not exist, freeSpace stays -1 and
        // the check is skipped.
        if (freeSpace != -1 && sizeVon + 1048576 > freeSpace) {
            System.err.println("Datei kann nicht kopiert werden; nicht genug Speicherplatz frei: " + von.getAbsolutePath() + " nach " + nach.getAbsolutePath());
            return false;
        }
        try {
            InputStream in = new FileInputStream(von);
            OutputStream out = new FileOutputStream(nach);
            byte[] buf = new byte[16384];
            int len;
            if (progress != null) {
                progress.setMax(sizeVon);
                progress.setText(infotext);
                progress.setShowNr(false);
            }
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
                if (progress != null) {
                    progress.inc(len);
                    // On cancel both streams are closed before deleting, since an open output
                    // stream can stop the target from being deleted on Windows.
                    if (progress.isCanceled()) {
                        in.close();
                        out.close();
                        nach.delete();
                        return false;
                    }
                }
            }
            in.close();
            out.close();
        } catch (Exception e) {
            System.err.println("Fehler beim Datei Kopieren " + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Ordner kopieren
     *
     * @param von
     * @param nach
     * @param overwrite
     */
    public static boolean copyFolder(String von, String nach, boolean overwrite) {
        if (von == null || nach == null) {
            return false;
        }
        File vonFile = new File(von);
        File nachFile = new File(nach);
        return copyFolder(vonFile, nachFile, overwrite);
    }

    /**
     *
     * @param von Ordner
     * @param nach Ordnerpfad wird nach Bedarf erzeugt
     * @param overwrite
     * @param ausnahmen variables Array mit Namen, die nicht kopiert werden sollen
     */
    public static boolean copyFolder(File von, File nach, boolean overwrite, String... ausnahmen) {
        if (von == null || nach == null) {
            return false;
        }
        if (!von.isDirectory()) {
            System.err.println("Fehler beim Ordner kopieren, Ausgangsordner ungueltiger Ordner: " + von);
            return false;
        }
        if (!nach.isDirectory()) {
            nach.mkdirs();
        }
        // Failures of single copies are not collected; the method returns true as soon as the
        // source is a directory, even if some files were not copied.
        for (File f : von.listFiles()) {
            boolean ausnahme = false;
            if (ausnahmen != null) {
                for (String ausn : ausnahmen) {
                    if (f.getName().equalsIgnoreCase(ausn)) {
                        ausnahme = true;
                        break;
                    }
                }
                if (ausnahme) {
                    continue;
                }
            }
            File nachNew = new File(nach + "/" + f.getName());
            if (f.isDirectory()) {
                // Exclusions apply only at this level, because the recursive call passes no
                // ausnahmen.
                copyFolder(f, nachNew, overwrite);
            } else if (f.isFile()) {
                copyFile(f, nachNew, overwrite);
            }
        }
        return true;
    }

    /**
     * Dateien Inhalt vergleichen
     *
     * @param f1
     * @param f2
     * @return 1, wenn die Dateien den gleichen Inhalt haben, 0 wenn nicht, -1 bei einem Fehler
     */
    public static int vergleicheFiles(File f1, File f2) {
        if (f1 == null || f2 == null) {
            return -1;
        }
        if (!f1.exists() || !f2.exists()) {
            return -1;
        }
        // Different lengths mean different content, so no bytes need to be read.
        if (f1.length() != f2.length()) {
            return 0; // nicht geleich lang
        }
        try (FileInputStream is1 = new FileInputStream(f1);
                FileInputStream is2 = new FileInputStream(f2)) {
            int byte1 = -1;
            int byte2 = -1;
            // Reads one byte at a time; lengths are already equal here, so reaching the end of f1
            // also means f2 is at its end.
            while ((byte1 = is1.read()) != -1) {
                byte2 = is2.read();
                if (byte1 != byte2) {
                    return 0; // nicht gleich
                }
            }
            return 1; // gleich
        } catch (IOException e) {
        }
        return -1;
    }

    /**
     * Löscht den Ordner samt Inhalt. Fügt einen Lösch-Haken zu den Dateien, die nicht gelöscht werden konnten.
     *
     * @param path
     * @param delOnExit
     * @return
     */
    public static final boolean deleteDirectory(File path, boolean delOnExit) {
        if (path == null) {
            return false;
        }
        // listFiles() returns null when the path is not a readable directory, which also covers a
        // missing path.
        if (path.listFiles() == null) {
            return false;
        }
        for (File file : path.listFiles()) {
            if (file.isFile()) {
                boolean deleted = file.delete();
                if (!deleted) {
                    if (delOnExit) {
                        file.deleteOnExit();
                    }
                }
            } else if (file.isDirectory()) {
                deleteDirectory(file, delOnExit);
            }
        }
        // Fails while files marked with deleteOnExit remain, since a non-empty folder cannot be
        // deleted.
        return path.delete();
    }

    /**
     * Öffnet Datei in mit Standard-Programm.
     *
     * @param f
     * @return
     * @deprecated use {@link TCRun#openFile(File)}
     */
    @Deprecated
    public static boolean openFile(File f) {
        return TCRun.openFile(f);
    }

    /**
     * Builds one command line for Runtime.exec. With useCmd and cmdInQuotes the result is: cmd /c
     * ""A.exe" "param"". cmd strips the outer quote pair, which keeps quoted paths with spaces
     * intact.
     */
    private static String getCmdString(String cmd, String parameter, boolean useCmd, boolean cmdInQuotes, boolean parameterInQuotes) {
        if (cmd == null) {
            return null;
        }
        StringBuilder b = new StringBuilder();
        if (useCmd) {
            b.append("cmd /c ").append("\"");
        }
        if (cmdInQuotes) {
            b.append("\"");
        }
        b.append(cmd);
        if (cmdInQuotes) {
            b.append("\"");
        }
        if (parameter != null) {
            b.append(" ");
            if (parameterInQuotes) {
                b.append("\"");
            }
            b.append(parameter);
            if (parameterInQuotes) {
                b.append("\"");
            }
        }
        if (useCmd) {
            b.append("\"");
        }
        String s = b.toString();
        // Prints the full command line to stdout for tracing.
        System.out.println("Run: " + s);
        return s;
    }

    /**
     * Führt ein Programm aus und wartet mit einem Rückgabewert, bis es beendet ist.
     *
     * @param cmd auszuführender Befehl, z.B. A.exe oder "A.exe" (mit Anführungszeichen behandelte Leerzeichen)*
     * @param parameter
     * @param useCmd mit cmd /c als Präfix ausführen, "" auch bei Leerzeichen im Pfad erlauben
     * @param cmdInQuotes cmd in "" setzen (nur zusammen mit useCmd benutzen)
     * @param parameterInQuotes parameter in "" setzen
     * @return
     * @deprecated use {@link TCRun} instead.
     */
    @Deprecated
    public static int run2(String cmd, String parameter, boolean useCmd, boolean cmdInQuotes, boolean parameterInQuotes) {
        String s = getCmdString(cmd, parameter, useCmd, cmdInQuotes, parameterInQuotes);
        if (cmd == null) {
            return -1;
        }
        try {
            Process proc = Runtime.getRuntime().exec(s);
            drainStream(proc.getInputStream());
            drainStream(proc.getErrorStream());
            return proc.waitFor();
        } catch (Exception ex) {
        }
        return -1;
    }

    private static void drainStream(final InputStream in) {
        Thread t = new Thread(() -> {
            try (InputStream is = in) {
                byte[] buf = new byte[4096];
                while (is.read(buf) != -1) {
                }
            } catch (IOException e) {
            }
        });
        t.setDaemon(true);
        t.start();
    }

    /**
     * Startet ein Programm über einen File-Pfad.
     *
     * @param file
     * @param args
     * @return
     * @deprecated use {@link TCRun} instead.
     */
    @Deprecated
    public static Process runProcessBuilder(File file, String args) {
        TCRun run = new TCRun(file);
        run.addArg(args);
        return run.run();
    }

    /**
     * Startet ein Programm über einen Befehlsstring.
     *
     * @param command
     * @param args
     * @return
     * @deprecated use {@link TCRun} instead.
     */
    @Deprecated
    public static Process runProcessBuilder(String command, String args) {
        TCRun run = new TCRun(command);
        run.addArg(args);
        return run.run();
    }

    /**
     * Startet ein Programm über einen File-Pfad und wartet auf dessen Ende, liefert Rückgabecode zurück.
     *
     * @param file
     * @param args
     * @return
     * @deprecated use {@link TCRun} instead.
     */
    @Deprecated
    public static int runProcessBuilderWithReturnCode(File file, String args) {
        TCRun run = new TCRun(file);
        run.addArg(args);
        return run.runAndWait();
    }

    /**
     * Startet ein Programm über einen Befehlsstring und wartet auf dessen Ende, liefert Rückgabecode zurück.
     *
     * @param command
     * @param args
     * @return
     * @deprecated use {@link TCRun} instead.
     */
    @Deprecated
    public static int runProcessBuilderWithReturnCode(String command, String args) {
        TCRun run = new TCRun(command);
        run.addArg(args);
        return run.runAndWait();
    }

    /**
     * Führt ein Programm aus.
     *
     * @param cmd A.exe o.ä. ggf. mit vollem Pfad. Leerzeichen sollten Probleme bereiten, wenn kein Anführungszeichen verwendet wird oder cmd /c)
     * @param parameter
     * @param useCmd mit cmd /c als Präfix ausführen, "" auch bei Leerzeichen im Pfad erlauben
     * @param cmdInQuotes cmd in "" setzen (nur zusammen mit useCmd benutzen)
     * @param parameterInQuotes parameter in "" setzen
     * @return
     * @deprecated use {@link TCRun} instead.
     */
    @Deprecated
    public static Process run(String cmd, String parameter, boolean useCmd, boolean cmdInQuotes, boolean parameterInQuotes) {
        // A quoted command without the cmd prefix cannot be handled by a plain exec string, so it
        // goes through the process builder instead.
        if (!useCmd && cmdInQuotes) {
            return runProcessBuilder(cmd, parameter);
        }
        String s = getCmdString(cmd, parameter, useCmd, cmdInQuotes, parameterInQuotes);
        if (s == null) {
            return null;
        }
        try {
            final Process proc = Runtime.getRuntime().exec(s);
            // Input-Thread
            Runnable rInput = new Runnable() {
                @Override
                public void run() {
                    try {
                        InputStreamReader isr = new InputStreamReader(proc.getInputStream());
                        BufferedReader br = new BufferedReader(isr);
                        String line = null;
                        while ((line = br.readLine()) != null) {
                            System.out.println(line);
                        }
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                    }
                }
            };
            // Error-Thread
            Runnable rError = new Runnable() {
                @Override
                public void run() {
                    try {
                        InputStreamReader isr = new InputStreamReader(proc.getErrorStream());
                        BufferedReader br = new BufferedReader(isr);
                        String line = null;
                        while ((line = br.readLine()) != null) {
                            System.err.println(line);
                        }
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                    }
                }
            };
            Thread tInput = new Thread(rInput);
            tInput.start();
            Thread tError = new Thread(rError);
            tError.start();
            return proc;
        } catch (Exception e) {
            System.err.println("Fehler beim Ausführen von: " + cmd + "\n" + e.getMessage());
        }
        return null;
    }

    public static String getFileExtension(String filename) {
        // Uses the last dot, so "a.tar.gz" gives "gz". A trailing dot gives an empty string, and a
        // name without a dot gives null.
        int dotPlace = filename.lastIndexOf('.');
        if (dotPlace >= 0) {
            return filename.substring(dotPlace + 1);
        }
        return null;
    }

    public static boolean isFileImage(String extension) {
        if (extension == null) {
            return false;
        }
        if (extension.equalsIgnoreCase("jpg")) {
            return true;
        }
        if (extension.equalsIgnoreCase("jpeg")) {
            return true;
        }
        if (extension.equalsIgnoreCase("gif")) {
            return true;
        }
        if (extension.equalsIgnoreCase("png")) {
            return true;
        }
        return false;
    }

    /**
     * Liest den Inhalt einer Text-Datei aus.
     *
     * @param f
     * @param charsetString
     * @return
     * @deprecated use system.tools.TFiles#readTextFile
     */
    @Deprecated
    public static String readTextFile(File f, String charsetString) {
        if (f == null) {
            return null;
        }
        Status st = new Status();
        Charset charset = TFiles.getCharsetByName(charsetString);
        return TFiles.readTextFile(f.toPath(), charset, st);
    }

    /**
     * Reads key=value lines into hm, or into a new map when hm is null. Comment lines starting
     * with # are skipped, and so is any line with an "=" inside the value, because that splits
     * into more than two parts. A read error returns null and drops the entries gathered so far.
     */
    public static HashMap<String, String> readIniFile(File f, HashMap<String, String> hm) {
        if (f == null) {
            return hm;
        }
        if (!f.isFile()) {
            return hm;
        }
        try {
            FileInputStream fis = new FileInputStream(f);
            BufferedReader in = new BufferedReader(new InputStreamReader(fis));
            String line = null;
            if (hm == null) {
                hm = new HashMap<>();
            }
            while ((line = in.readLine()) != null) {
                if (line.trim().startsWith("#")) {
                    continue;
                }
                String[] strings = line.split("=");
                if (strings == null || strings.length != 2) {
                    continue;
                }
                hm.put(strings[0].trim(), strings[1].trim());
            }
            fis.close();
            return hm;
        } catch (Exception e) {
        }
        return null;
    }

    public static ImageIcon loadIcon(String name) {
        // Bildressource relativ zur Klasse des Hauptfensters
        try {
            // getResource returns null for a missing resource; the ImageIcon constructor then
            // throws the NullPointerException caught below.
            return new ImageIcon(MFrame.getInstance().getClass().getResource(name));
        } catch (java.lang.NullPointerException e) {
            System.err.println("Icon nicht gefunden: " + name);
        }
        return null;
    }

    /**
     * Öffnet den Datei-Explorer.
     *
     * @param s Ordner
     * @return
     * @deprecated use {@link TCRun#openFolder(File)}
     */
    @Deprecated
    public static boolean openFolder(String s) {
        if (s == null) {
            return false;
        }
        return TCRun.openFolder(new File(s));
    }

    /**
     * Öffnet den Datei-Explorer.
     *
     * @param f Ordner oder Datei
     * @return true, wenn der Ordner geöffnet wurde
     *
     * @deprecated use {@link TCRun#openFolder(File)}
     */
    @Deprecated
    public static boolean openFolder(File f) {
        return TCRun.openFolder(f);
    }

    /**
     * Entpackt eine ZIP-Datei.
     *
     * @param file
     * @param dir
     * @param overwrite
     * @return
     */
    public static boolean unzip(File file, String dir, boolean overwrite) {
        boolean retVal = false;
        try {
            ZipInputStream zin = new ZipInputStream(new FileInputStream(file));
            ZipEntry entry;
            String name;
            int len = 0;
            byte buff[] = new byte[2048];
            // The base path is made canonical once so every entry can be compared against the same
            // resolved folder; the separator is appended before resolving so "dir" and "dir/" give
            // the same base.
            Path basePath = new File(dir + File.separator).getCanonicalFile().toPath();
            while ((entry = zin.getNextEntry()) != null) {
                name = entry.getName();
                // Zip entry names always use '/', so they are converted to the local separator
                // before the path is built.
                File destFile = new File(dir + File.separator + name.replace('/', File.separatorChar));
                // Canonical paths resolve "..", so an entry whose name climbs out of the target
                // folder (for example "../x.txt") lands outside basePath and is skipped instead of
                // written there.
                if (!destFile.getCanonicalFile().toPath().startsWith(basePath)) {
                    System.err.println("ZIP-Eintrag außerhalb des Zielordners wird übersprungen: " + name);
                    continue;
                }
                // With overwrite off, existing files are skipped entirely rather than merged.
                if (!overwrite && destFile.exists()) {
                    continue;
                }
                if (entry.isDirectory()) {
                    zin.closeEntry();
                } else {
                    if (destFile.getParent() != null) {
                        File destParent = new File(destFile.getParent());
                        destParent.mkdirs();
                    }
                    FileOutputStream fout = new FileOutputStream(destFile);
                    while ((len = zin.read(buff)) != -1) {
                        fout.write(buff, 0, len);
                    }
                    fout.close();
                    zin.closeEntry();
                }
            }
            zin.close();
            retVal = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVal;
    }

    public static String readFileFromZip(File zipFile, String filename) {
        if (zipFile == null || filename == null) {
            return null;
        }
        if (!zipFile.isFile() || filename.isEmpty()) {
            return null;
        }
        try {
            ZipFile zf = new ZipFile(zipFile);
            // A ZipEntry is built from the name only, for lookup; bytes are decoded with the
            // platform charset per 2 KB block, so multibyte characters split across blocks can be
            // garbled.
            InputStream in = zf.getInputStream(new ZipEntry(filename));
            int len;
            byte buff[] = new byte[2048];
            StringBuilder b = new StringBuilder();
            while ((len = in.read(buff)) != -1) {
                b.append(new String(buff, 0, len));
            }
            in.close();
            zf.close();
            return b.toString();
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Ordner zippen.
     *
     * @param dir2zip
     * @param zielFile
     * @return
     */
    public static boolean zipDir(File dir2zip, File zielFile) {
        if (dir2zip == null || zielFile == null) {
            return false;
        }
        try {
            ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zielFile));
            // The absolute path of the root is passed as the base, so every entry name is stored
            // relative to the zipped folder and the folder itself does not appear.
            boolean ok = zipDirIntern(dir2zip, zos, dir2zip.getAbsolutePath());
            zos.close();
            if (!ok) {
                return false;
            }
        } catch (IOException ex) {
            return false;
        }
        return true;
    }

    private static boolean zipDirIntern(File zipDir, ZipOutputStream zos, String basisPfad) {
        try {
            String[] dirList = zipDir.list();
            File basis = new File(basisPfad); // jeder Aufruf hat den selben Basis-Pfad
            // The root folder gets no entry of its own; every subfolder gets one ending in "/", so
            // empty subfolders survive in the archive.
            if (!zipDir.getAbsolutePath().equalsIgnoreCase(basis.getAbsolutePath())) {
                // Eintrag für Unterverzeichnis, damit auch leere Verzeichnisse enthalten sind
                String thisDir = zipDir.getAbsolutePath().replace(basis.getAbsolutePath() + File.separator, "");
                thisDir = thisDir.replace("\\", "/");
                ZipEntry z = new ZipEntry(thisDir + "/");
                zos.putNextEntry(z);
            }
            for (int i = 0; i < dirList.length; i++) {
                File f = new File(zipDir, dirList[i]);
                String relPfad = f.getPath();
                relPfad = relPfad.replace(basis.getPath() + File.separator, "");
                if (f.isDirectory()) {
                    if (!zipDirIntern(f, zos, basisPfad)) {
                        return false;
                    }
                } else {
                    FileInputStream fis = new FileInputStream(f);
                    // relativer Pfad
                    relPfad = relPfad.replace(basis.getAbsolutePath() + File.separator, "");
                    relPfad = relPfad.replace("\\", "/");
                    ZipEntry anEntry = new ZipEntry(relPfad);
                    zos.putNextEntry(anEntry);
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = fis.read(buf)) > 0) {
                        zos.write(buf, 0, len);
                    }
                    zos.closeEntry();
                    fis.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Öffnet eine Internetseite im Stanard-Browser.
     *
     * @param url
     * @return
     * @deprecated use {@link TUrl#openInBrowser(String)}
     *
     */
    @Deprecated
    public static boolean openURL(String url) {
        return TUrl.openInBrowser(url);
    }

    /**
     * Backup erstellen. Im Hintergrund wird ein Fortschritt-Fenster angezeigt.
     *
     * @param ziel
     * @param auto true, wenn es sich um einen automatisch veranlassten Vorgang handelt
     * @return true, wenn das Backup ohne Probleme erstellt wurde
     */
    public static boolean backupErstellen(File ziel, boolean auto) {
        // In the network version, only the server has the database file, so a client needs
        // confirmation before going on.
        if (!checkWegenNetzwerk()) {
            return false;
        }
        File path = new File(DirectoryManager.getDB());
        boolean ok = true;
        // overwrite is always true here, so the "target exists" reason below is never added.
        boolean overwrite = true;
        String txt = "Backup wird erstellt...";
        if (auto) {
            txt = "Autom. " + txt;
        }
        ok = copyFile(path, ziel, overwrite, txt);
        if (ok && !auto) {
            StringBuilder b = new StringBuilder();
            b.append("Die Datenbank wurde gesichert:\n");
            b.append(ziel.getAbsolutePath() + "\n\n");
            b.append("Beachten Sie, dass angepasste Druckvorlagen nicht in der Datenbank\n");
            b.append("enthalten sind und daher separat gesichert werden sollten.");
            TCMsg.info("Backup", b.toString());
        } else if (!ok) {
            StringBuilder error = new StringBuilder();
            error.append("Fehler beim Erstellen des ");
            if (auto) {
                error.append("automatischen ");
            }
            error.append("Backups").append("\nMögliche Gründe:\n");
            error.append("- freier Speicherplatz reicht nicht aus\n");
            error.append("- keine Schreibrechte\n");
            // FAT32-Grenze: 4 GB
            if (path.length() >= (1L << 32)) {
                error.append("- das Ziel-Laufwerk ist möglicherweise mit dem FAT32-Dateisystem formatiert\n  FAT32 kann nur maximal 4 GB große Dateien verwalten\n");
            }
            if (!overwrite) {
                error.append("- die Ziel-Datei existiert bereits");
            }
            TCMsg.error("Backup", error.toString());
        }
        // The date of the last backup is saved for manual and automatic runs alike, but only after
        // success.
        if (ok) {
            LocalDate now = LocalDate.now();
            boolean datOk = Config.setOptionGlobal("AutoBackupLetzterTermin", TCal.toStringSql(now));
            if (!datOk) {
                System.err.println("neues Backup-Datum kann nicht gespeichert werden");
            }
        }
        return ok;
    }

    /**
     * Ausgewählte Backup-Datei in die Datenbank einlesen.
     */
    public static void backupEinlesen() {
        if (!checkWegenNetzwerk()) {
            return;
        }
        File selFile = TCFile.fileChooserOpen("Backup-Datei einlesen...", null, false, null, "Datenbank-Dateien, ssb, sfw");
        if (selFile == null) {
            return;
        }
        if (!selFile.isFile()) {
            return;
        }
        // Mindestgröße einer gültigen Backup-Datei
        int minSize = 3600000;
        if (Main.getProgramDetails().isProgram("Collector")) {
            minSize = 2360000;
        }
        if (selFile.length() < minSize) {
            Message.error("Bei diese Datei kann es sich auf Grund der zu geringen Größe um keine gültige Backup-Datei handeln.");
            return;
        }
        boolean weiter = Message.yesNo("Backup-Datei einlesen.\nDie in der aktuellen Datenbank vorhandenen Daten gehen verloren.\nAnschließend wird das Programm automatisch neu gestartet.\nFortsetzen?");
        if (!weiter) {
            return;
        }
        boolean ok = MainFunktionen.backupEinlesen(selFile);
        if (ok) {
            // No confirmation text is passed, because the user already agreed to the restart in
            // the dialog above.
            restartApp(null);
        } else {
            Message.error("Einlesen des Backups fehlgeschlagen.");
        }
    }

    private static boolean checkWegenNetzwerk() {
        if (Main.isNetzwerkVersion() && !MainFunktionen.isThisNetzwerkHost()) {
            boolean weiter = TCMsg.yesNo(null, "Achtung: Netzwerkversion ist aktiv.\n"
                    + "Ein Backup kann ausschließlich auf dem Server erstellt werden.\n"
                    + "Die Arbeitsplätze haben keinen direkten Zugriff auf die Datenbankdatei.\n"
                    + "Vor dem Erstellen des Backups sollten alle Arbeitsplatzversionen beendet werden.\n\n"
                    + "Jetzt fortfahren?");
            return weiter;
        }
        return true;
    }

    /**
     * Schreibt einen String in eine Datei, überschreibt den Inhalt.
     *
     * @param path
     * @param string
     * @param encoding
     * @return true, wenn beim Schreiben nichts schief gelaufen ist
     * @deprecated use system.tools.TFiles#saveStringToFile(java.nio.file.Path, java.lang.String, java.nio.charset.Charset, boolean, system.status.Status)
     */
    @Deprecated
    public static boolean writeStringToDisk(File path, String string, String encoding) {
        Charset charset = null;
        if (TString.isSet(encoding)) {
            charset = Charset.forName(encoding);
        }
        Path p = TFiles.saveStringToFile(path.toPath(), string, charset, true, null);
        if (p != null) {
            return true;
        }
        return false;
    }

    /**
     * Beendet das Programm und führt ein neues aus.
     *
     * @param text bei null wird keine Rückfrage ausgegeben
     */
    public static void restartApp(String text) {
        if (text != null) {
            boolean neustart = TCMsg.yesNo(null, text);
            if (!neustart) {
                return;
            }
        }
        // getInstallDir() is expected to end with a separator, since "start.exe" is appended
        // directly. The launcher is started before this program exits.
        File start = new File(DirectoryManager.getInstallDir() + "start.exe");
        TRun.openFile(start.toPath());
        Main.exit();
    }

    public static ImageInfo getImageInfo(File f) {
        ImageInfo info = new ImageInfo();
        try {
            RandomAccessFile raf = new RandomAccessFile(f, "r");
            info.setInput(raf);
            boolean ok = info.check();
            // When the check fails, the file is returned as null and the RandomAccessFile is left
            // open.
            if (!ok) {
                return null;
            }
            raf.close();
            return info;
        } catch (Exception e) {
            System.err.println("ImageInfo-Exception: " + e.getMessage() + " " + f);
        }
        return null;
    }

    public static String getComputername() {
        return System.getenv("COMPUTERNAME");
    }

    /**
     * Standard-Pfad holen nach Eintrag in config-Tabelle.
     *
     * @param ident
     * @param checkDir
     * @return
     */
    public static File getDefaultPfad(String ident, boolean checkDir) {
        String s = Config.getS(ident);
        if (s == null) {
            return null;
        }
        File f = new File(s);
        // With checkDir set, a stored value that is no longer an existing directory counts as not
        // set.
        if (checkDir && !f.isDirectory()) {
            return null;
        }
        return f;
    }

    /**
     * Standard-Pfad in config-Tabelle speichern.
     *
     * @param ident
     * @param f
     */
    public static void setDefaultPfad(String ident, File f) {
        if (f == null) {
            return;
        }
        Config.set(ident, f.getAbsolutePath());
    }

    /**
     * Löscht alle Dateien und Unterordner.
     *
     * @param path
     * @return
     */
    public static boolean deleteDirectory(File path) {
        if (path == null) {
            return false;
        }
        // For a missing path this skips to delete(), which then returns false.
        if (path.exists()) {
            File[] files = path.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    deleteDirectory(files[i]);
                } else {
                    files[i].delete();
                }
            }
        }
        return path.delete();
    }

    /**
     *
     * @param fileName
     * @return
     * @deprecated use system.tools.TFiles#removeIllegalCharacters(java.lang.String)
     */
    @Deprecated
    public static String removeIllegalCharacters(String fileName) {
        return TFiles.removeIllegalCharacters(fileName);
    }

}
