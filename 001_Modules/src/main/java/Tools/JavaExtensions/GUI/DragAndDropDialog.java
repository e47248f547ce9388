/*
 * Modal dialog over the main frame that collects dropped files into a list, which the caller reads
 * with getFiles. The constructor saves the frame's extended state, iconifies the frame, registers
 * the drop handler and shows the dialog. Because the dialog is modal, setVisible blocks, so the
 * constructor returns only after the dialog closes. Closing the window restores the frame's state.
 * Each drop is filtered: a prompt appears for five or more files, directories are skipped, and in
 * image mode non-images, duplicates and declined files over 3 MB are skipped. The counter label
 * shows the size of the list.
 */
package Tools.JavaExtensions.GUI;

import Desktop.MFrame;

import Tools.DragNDrop.FileDrop.FileDrop;
import Tools.JavaExtensions.Message;
import Tools.TC.TCFile;
import Tools.TC.TCMsg;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

/**
 * JDialog, welches Drag&Drap-Zugriff auf Dateien ermöglicht.
 */
public class DragAndDropDialog extends JDialog 
//================================================================================
{
   /**
    * The no-argument constructor keeps this true.
    */
   private boolean imagesOnly = true;


   public DragAndDropDialog()
   {
      this(true);
   }

   public DragAndDropDialog(boolean imagesOnly)
   {
      super(MFrame.getInstance(), true);
      // The help text reads imagesOnly when clicked, so setting it after initComponents still
      // takes effect.
      initComponents();
      this.imagesOnly = imagesOnly;
      // The state is saved before the frame is iconified, so formWindowClosing can restore it.
      extState=MFrame.getInstance().getExtendedState();
      MFrame.getInstance().setExtendedState(Frame.ICONIFIED);

      // This must run before setVisible(true): the modal call blocks until the dialog closes, so a
      // handler registered after it would arrive too late.
      init();
      setVisible(true);
   }

   private void init()
   {
      new FileDrop(this, new FileDrop.Listener()
      {
         public void filesDropped(File[] dropFiles)
         {
            // A drop of 5 or more files asks first, and 4 does not; answering no discards the
            // whole drop.
            int warnAnzahl = 5;
            if (dropFiles.length >= warnAnzahl)
            {
             boolean weiter = TCMsg.yesNo(null, 
                        "Sie haben "+ warnAnzahl + " oder mehr Dateien auf einmal ausgewählt." +
                        "\n\nFortsetzen?"
                 );
               if (!weiter)
                  return;
            }

            for (File f : dropFiles)
            {
               String ext = TCFile.getFileExtension(f.getName());
               // Directories are skipped without a message, as the help text says.
               if (!f.isDirectory())
               {
                  if (imagesOnly)
                  {
                     // Only the name's extension is checked, not the file's content.
                     if (!(TCFile.isFileImage(ext)))
                        continue;

                     // Wenn Datei bereits enthalten ist, überspringen
                     if (isFileBereitsEnthalten(f))
                        continue;


                     // Wenn Datei sehr groß, Warnung anzeigen
                     if (f.length() > 3 * 1024 * 1024)
                     {
                        // The limit is 3 × 1024 × 1024 = 3,145,728 bytes, and a file of exactly
                        // that size passes. Answering no skips only this file, and the loop goes
                        // on with the rest.
                        boolean weiter = TCMsg.yesNo(null,
                           "Die Datei " + f.getName() + " ist größer als 3 MB.\n" +
                           "Eine größere Anzahl derartig großer Bilder könnte die Geschwindigkeit des Programms negativ beeinflussen.\n" +
                           "Es wird empfohlen, diese Bilder zunächst mit einer Bildbearbeitungssoftware zu verkleinern." +
                           "\n\nTrotzdem fortsetzen?");
                        if (!weiter)
                           continue;
                     }
                  }

                  // Outside image mode every non-directory file is added, even one already in the
                  // list.
                  files.add(f);
                  // The label shows the total across all drops so far, not this drop alone.
                  l_counter.setText(String.valueOf(files.size()));

               }
            }

         }
      });  
   }


   private void initComponents()
   {
      jPanel1 = new JPanel();
      b_help = new JButton();
      l_counter = new JLabel();
      jLabel2 = new JLabel();

      // The dialog is disposed on close, but windowClosing still runs first, which restores the
      // main frame.
      setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
      setTitle("Bilder einlesen");
      setAlwaysOnTop(true);
      setResizable(false);
      addWindowListener(new WindowAdapter()
      {
         public void windowClosing(WindowEvent evt)
         {
            formWindowClosing(evt);
         }
      });

      // The help text refers to this red frame as the drop area.
      jPanel1.setBorder(BorderFactory.createLineBorder(new Color(255, 0, 0), 3));

      b_help.setText("Hinweis zur Benutzung");
      b_help.setFocusable(false);
      b_help.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent evt)
         {
            b_helpActionPerformed(evt);
         }
      });

      l_counter.setFont(new Font("Tahoma", 1, 12));
      l_counter.setText("0");

      jLabel2.setText("Anzahl:");

      GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
      jPanel1.setLayout(jPanel1Layout);
      jPanel1Layout.setHorizontalGroup(
         jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addGroup(jPanel1Layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
               .addComponent(b_help, GroupLayout.PREFERRED_SIZE, 186, GroupLayout.PREFERRED_SIZE)
               .addGroup(jPanel1Layout.createSequentialGroup()
                  .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
                  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                  .addComponent(l_counter, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
               )
            )
            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
         )
      );
      jPanel1Layout.setVerticalGroup(
         jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addGroup(jPanel1Layout.createSequentialGroup()
            .addContainerGap()
            .addComponent(b_help, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
               .addComponent(jLabel2)
               .addComponent(l_counter)
            )
            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
         )
      );

      GroupLayout layout = new GroupLayout(getContentPane());
      getContentPane().setLayout(layout);
      layout.setHorizontalGroup(
         layout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
      );
      layout.setVerticalGroup(
         layout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addComponent(jPanel1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
      );

      pack();
   }

   private void formWindowClosing(WindowEvent evt)
   {
      // Runs only when the window is closed by a close request; calling dispose() directly would
      // leave the frame iconified.
      MFrame.getInstance().setExtendedState(extState);
   }

   private void b_helpActionPerformed(ActionEvent evt)
   {
      String text;
      if (imagesOnly)
         text = "Ziehen Sie Bilder direkt aus dem Arbeitsplatz, dem Windows-Explorer\n" +
            "oder anderen Drag&Drap-fähigen Anwendungen in das rot umrahmte Fenster.\n"+
            "Schließen Sie danach das Fenster, um den Import der zuvor hereingezogenen\n" +
            "Bilder in die Galerie zu starten.\n" +
            "Unterstützt werden die Formate JPG, GIF und PNG.\n" +
            "Hinweis: Es können mehrere Bilder auf einmal gezogen werden, jedoch keine Ordner.";
      else
         text = "Ziehen Sie Dateien direkt aus dem Arbeitsplatz, dem Windows-Explorer\n"+
            "oder anderen Drag&Drap-fähigen Anwendungen in das rot umrahmte Fenster.\n"+
            "Schließen Sie danach das Fenster, um den Import der zuvor hereingezogenen\n" +
            "Dateien in das Archiv zu starten.\n" +
            "Hinweis: Es können mehrere Dateien auf einmal gezogen werden, jedoch keine Ordner.";

      Message.info(null, text);
   }

   public ArrayList<File> getFiles()
   {
      // This is the dialog's own list, so changes made by the caller act on it directly.
      return files;
   }

   /**
    * Wenn Datei bereits enthalten, <code> true </code> zurückgeben
    */
   private boolean isFileBereitsEnthalten(File f)
   //----------------------------------------------------------------------
   {
      // A null file counts as not contained.
      if (f == null)
         return false;

      // Absolute paths are compared without regard to case, so C:\A.JPG and c:\a.jpg count as the
      // same file; each call scans the whole list.
      for (File ff : files)
         if (f.getAbsolutePath().equalsIgnoreCase(ff.getAbsolutePath()))
            return true;
      return false;
   }

   // Variables declaration - do not modify
   private JButton b_help;
   private JLabel jLabel2;
   private JPanel jPanel1;
   private JLabel l_counter;
   // End of variables declaration

   private int extState = 0;

   /**
    * Filled only by the drop handler and never cleared.
    */
   private final ArrayList<File> files = new ArrayList<File>();
}
