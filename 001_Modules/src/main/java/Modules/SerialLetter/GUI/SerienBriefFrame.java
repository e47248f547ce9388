/*
 * Lets the user pick a serial-letter template and start the merge; a path can be typed, chosen
 * with a file chooser, or taken from a list of the files in the template directory. baseDir is set
 * once in init and shared by refresh, the list handlers and the open-folder button. checkFile is
 * the gate between the text field and the Weiter button: each path-changing handler calls it to
 * enable or disable the button, and the button handler calls it again before reading the template.
 * A readable template with fields is handed to EmpfaengerAuswaehlenDialog. The methods of
 * DialogCommunication and InternalFrameInit have empty bodies.
 */
package Modules.SerialLetter.GUI;

import Control.DBAccess.DBAccess;
import Control.DirectoryManager;

import Interfaces.DialogCommunication;
import Interfaces.InternalFrameInit;

import Modules.SerialLetter.Control.SerialLetterFunktionen;
import Modules.SerialLetter.Model.Document;

import Tools.JavaExtensions.Message;
import Tools.TC.TCFile;
import Tools.TC.TCRun;

import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.DefaultListModel;
import javax.swing.event.ListSelectionEvent;

public final class SerienBriefFrame extends javax.swing.JInternalFrame implements DialogCommunication, InternalFrameInit
{
    private Document currentDoc;
    /**
     * Path of the template folder from DirectoryManager; list entries are bare file names and are
     * turned back into files by joining them to this path.
     */
    private String baseDir;

    /**
     * initComponents must run before init, because init writes l_info and refresh replaces the
     * model of list, both of which are created there.
     */
    public SerienBriefFrame()
    {
        initComponents();
        init();
    }

    /**
     * Rebuilds the list from the direct contents of baseDir, keeping only regular files, so
     * subfolders are neither shown nor searched. Example: a folder holding brief.odt, rechnung.odt
     * and a subfolder alt yields two entries, in whatever order listFiles returns them. When
     * listFiles returns null, because the folder is missing or unreadable, the method returns
     * before touching the list, so the previous entries stay visible.
     */
    public void refresh()
    {
        File dir = new File(baseDir);
        File[] files = dir.listFiles();

        if (files == null) return;

        // A fresh model is built on each call instead of clearing the old one; installing it with
        // setModel drops the current selection.
        DefaultListModel dlm = new DefaultListModel();
        for (File f : files)
        {
            if (f.isFile())
            {
                dlm.addElement(f.getName());
            }
        }

        list.setModel(dlm);
    }

    public void init()
    {
        // Resolves the template folder once; later refresh calls reuse baseDir, so a changed
        // template location only takes effect when init runs again.
        baseDir = DirectoryManager.getTemplateDir("serienbriefe");
        File dir = new File(baseDir);

        // Written before the directory check so the label shows the full path even on a run where
        // the folder is only now being created.
        l_info.setText("Hier werden alle Vorlagen aufgelistet, die sich im Ordner "+dir.getAbsolutePath()+" befinden");

        // A missing folder is created and the method returns without calling refresh; the list
        // keeps its initial empty model, which matches a newly created folder holding no
        // templates.
        if (!dir.isDirectory())
        {
            dir.mkdirs();
            return;
        }

        refresh();
    }

    /**
     * This and the following four interface methods do nothing, so the frame neither exchanges
     * data with other dialogs nor reacts to database or access-right changes.
     */
    @Override
    public void setTransmitter(DialogCommunication transmitter)
    {}

    @Override
    public void receiveData(String type, Object data)
    {}

    @Override
    public void updateInternalFrame()
    {}

    @Override
    public void setDBAccess(DBAccess dbAccess)
    {}

    @Override
    public void setAccessRight(boolean write)
    {}

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        tabbedPane = new javax.swing.JTabbedPane();
        pFelder = new javax.swing.JPanel();
        jXTitledPanel1 = new org.jdesktop.swingx.JXTitledPanel();
        jLabel2 = new javax.swing.JLabel();
        e_file = new javax.swing.JTextField();
        b_import_durchsuchen = new javax.swing.JButton();
        b_start = new javax.swing.JButton();
        b_hilfe = new javax.swing.JButton();
        p_vorlagen = new org.jdesktop.swingx.JXTitledPanel();
        l_info = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        list = new javax.swing.JList();
        b_open_ordner = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        b_refresh = new javax.swing.JButton();

        jXTitledPanel1.setTitle("Serienbrief-Vorlage auswählen");

        jLabel2.setText("Vorlage");

        // Revalidates on every key release so the Weiter button follows the typed path as it
        // changes.
        e_file.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                e_fileKeyReleased(evt);
            }
        });

        b_import_durchsuchen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/suchen.png"))); // NOI18N
        b_import_durchsuchen.setText("Durchsuchen");
        b_import_durchsuchen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                b_import_durchsuchenActionPerformed(evt);
            }
        });

        b_start.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/ok.png"))); // NOI18N
        b_start.setText("Weiter");
        // Starts disabled; only checkFile enables it, once e_file names an existing regular file.
        b_start.setEnabled(false);
        b_start.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                b_startActionPerformed(evt);
            }
        });

        b_hilfe.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/hilfe.png"))); // NOI18N
        b_hilfe.setText("Hilfe");
        b_hilfe.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                b_hilfeActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jXTitledPanel1Layout = new javax.swing.GroupLayout(jXTitledPanel1.getContentContainer());
        jXTitledPanel1.getContentContainer().setLayout(jXTitledPanel1Layout);
        jXTitledPanel1Layout.setHorizontalGroup(
            jXTitledPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jXTitledPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jXTitledPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jXTitledPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel2)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(e_file, javax.swing.GroupLayout.DEFAULT_SIZE, 409, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(b_import_durchsuchen))
                    .addGroup(jXTitledPanel1Layout.createSequentialGroup()
                        .addComponent(b_hilfe, javax.swing.GroupLayout.PREFERRED_SIZE, 97, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 357, Short.MAX_VALUE)
                        .addComponent(b_start, javax.swing.GroupLayout.PREFERRED_SIZE, 124, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        jXTitledPanel1Layout.setVerticalGroup(
            jXTitledPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jXTitledPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jXTitledPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(b_import_durchsuchen)
                    .addComponent(e_file, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jXTitledPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(b_hilfe, javax.swing.GroupLayout.DEFAULT_SIZE, 37, Short.MAX_VALUE)
                    .addComponent(b_start, javax.swing.GroupLayout.PREFERRED_SIZE, 37, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        p_vorlagen.setTitle("Vorlagen-Ordner für Serienbriefe");

        l_info.setText("Info");

        // Double clicks open the template for editing; the selection that a click also causes
        // reaches the selection listener below, which copies the path into e_file.
        list.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                listMouseClicked(evt);
            }
        });
        list.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                listValueChanged(evt);
            }
        });
        jScrollPane1.setViewportView(list);

        b_open_ordner.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/suchen.png"))); // NOI18N
        b_open_ordner.setText("Vorlagen-Ordner öffnen");
        b_open_ordner.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                b_open_ordnerActionPerformed(evt);
            }
        });

        jLabel1.setText("Doppelklick auf einen Eintrag öffnet die Vorlage zur Bearbeitung");

        b_refresh.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/suchen.png"))); // NOI18N
        b_refresh.setText("Liste Aktualisieren");
        b_refresh.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                b_refreshActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout p_vorlagenLayout = new javax.swing.GroupLayout(p_vorlagen.getContentContainer());
        p_vorlagen.getContentContainer().setLayout(p_vorlagenLayout);
        p_vorlagenLayout.setHorizontalGroup(
            p_vorlagenLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, p_vorlagenLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(p_vorlagenLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 578, Short.MAX_VALUE)
                    .addComponent(l_info, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 578, Short.MAX_VALUE)
                    .addComponent(jLabel1, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 578, Short.MAX_VALUE)
                    .addGroup(javax.swing.GroupLayout.Alignment.LEADING, p_vorlagenLayout.createSequentialGroup()
                        .addComponent(b_refresh, javax.swing.GroupLayout.DEFAULT_SIZE, 244, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(b_open_ordner, javax.swing.GroupLayout.PREFERRED_SIZE, 328, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        p_vorlagenLayout.setVerticalGroup(
            p_vorlagenLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(p_vorlagenLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(p_vorlagenLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(b_refresh)
                    .addComponent(b_open_ordner))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 240, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(l_info)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel1)
                .addContainerGap())
        );

        javax.swing.GroupLayout pFelderLayout = new javax.swing.GroupLayout(pFelder);
        pFelder.setLayout(pFelderLayout);
        pFelderLayout.setHorizontalGroup(
            pFelderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pFelderLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pFelderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(p_vorlagen, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jXTitledPanel1, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        pFelderLayout.setVerticalGroup(
            pFelderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pFelderLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jXTitledPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(p_vorlagen, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        tabbedPane.addTab("Serienbrief", pFelder);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(tabbedPane, javax.swing.GroupLayout.DEFAULT_SIZE, 627, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(tabbedPane, javax.swing.GroupLayout.DEFAULT_SIZE, 547, Short.MAX_VALUE)
                .addContainerGap())
        );

        pack();
    }// </editor-fold>

    private void e_fileKeyReleased(java.awt.event.KeyEvent evt) {
        checkFile();
    }

    private void b_import_durchsuchenActionPerformed(java.awt.event.ActionEvent evt) {
        // A null result leaves e_file as it was, but checkFile still runs so the button state
        // matches whatever the field now holds.
        File f = TCFile.fileChooserOpen(null,null,false);
        if (f != null) e_file.setText(f.getAbsolutePath());
        checkFile();
    }

    private void b_startActionPerformed(java.awt.event.ActionEvent evt) {

        // Checks the path again at click time, since the file may have been removed after the
        // button was enabled; in that case checkFile also disables the button and nothing else
        // happens.
        File f = checkFile();
        if (f == null) return;

        Document doc = SerialLetterFunktionen.readDocument(f);
        // A null result from readDocument is reported as a template that could not be opened, and
        // the merge stops here.
        if (doc == null)
        {
            Message.error(this, "Die Vorlage könnte nicht geöffnet werden.");
            return;
        }
        // Only a null field collection is rejected; a non-null but empty one passes on to the
        // recipient dialog.
        if (doc.getFelder() == null)
        {
            Message.error(this, "Die Vorlage enthält keine Serienbrief-Felder.");
            return;
        }

        // The dialog is constructed without keeping a reference; this frame takes no further part
        // in the merge once it exists.
        new EmpfaengerAuswaehlenDialog(doc);
    }

    private void b_hilfeActionPerformed(java.awt.event.ActionEvent evt) {
        TCFile.openFile(DirectoryManager.getHelpFile("Hilfe Serienbrief.pdf"));
    }

    private void listMouseClicked(MouseEvent evt)
    {
        // Reacts only to a click count of exactly two; a triple click reports 3 and opens nothing.
        if (evt.getClickCount() == 2)
        {
            Object selFileName = list.getSelectedValue();
            if (selFileName instanceof String)
            {
                // Joins folder and name with '/': with baseDir D and the entry brief.odt this
                // gives D/brief.odt, which is handed to TCRun for opening.
                File f = new File(baseDir+ '/' +selFileName.toString());
                TCRun.openFile(f);
            }
        }
    }

    private void b_open_ordnerActionPerformed(java.awt.event.ActionEvent evt)
    {
        File f = new File(baseDir);
        // Passes baseDir itself to TCFile.openFolder, not the selected entry.
        TCFile.openFolder(f);
    }

    private void b_refreshActionPerformed(java.awt.event.ActionEvent evt)
    {
        // Rescans the folder on demand; files added or removed outside the program only appear in
        // the list after this.
        refresh();
    }

    private void listValueChanged(ListSelectionEvent evt)
    {
        // getSelectedValue is null when nothing is selected, for instance right after refresh
        // installs a new model, and the instanceof check then skips the whole block.
        Object selFileName = list.getSelectedValue();
        if (selFileName instanceof String)
        {
            File f = new File(baseDir+ '/' +selFileName.toString());
            // If the listed file vanished since the last refresh, e_file keeps its old text, yet
            // checkFile still runs and sets the button for whatever path that text names.
            if (f.isFile()) e_file.setText(f.getAbsolutePath());
            checkFile();
        }
    }

    /**
     * Returns the file named by e_file only when it is an existing regular file, otherwise null,
     * and sets the Weiter button to match in both cases. Examples: a path to a folder disables the
     * button and yields null; a path to an existing template enables the button and returns that
     * file.
     */
    private File checkFile()
    {
        File f = new File(e_file.getText());
        b_start.setEnabled(f.isFile());

        if (f.isFile()) return f;
        return null;
    }

    // Variables declaration
    private javax.swing.JButton b_hilfe;
    private javax.swing.JButton b_import_durchsuchen;
    private javax.swing.JButton b_open_ordner;
    private javax.swing.JButton b_refresh;
    private javax.swing.JButton b_start;
    private javax.swing.JTextField e_file;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JScrollPane jScrollPane1;
    private org.jdesktop.swingx.JXTitledPanel jXTitledPanel1;
    private javax.swing.JLabel l_info;
    /**
     * Holds the bare file names that refresh puts there as Strings; both list handlers depend on
     * that type through their instanceof checks.
     */
    private javax.swing.JList list;
    private javax.swing.JPanel pFelder;
    private org.jdesktop.swingx.JXTitledPanel p_vorlagen;
    private javax.swing.JTabbedPane tabbedPane;
    // End of variables declaration
}
