/*
 * Shows a diagnostic window with the program's name and version, followed by the error text of the
 * given Status, in a read-only pane that offers a copy menu. The constructor builds the components
 * first through initComponents. It then fills the text and sets the frame icon. It hides the
 * network-setup button unless Main reports a network version. That button calls
 * DirectoryManager.checkNetzwerkWizard.
 */
package Trial;

import Control.DirectoryManager;
import Control.Main;

import Tools.JavaExtensions.CopyPasteMenu;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

import system.status.Status;

/**
 * Fenster mit Diagnose-Informationen
 */
public class DiagFrame
extends JFrame
{
  public DiagFrame(Status st)
  {
    // The components must exist before the text, menu, icon and visibility calls below touch eText
    // and bNetzwerk.
    initComponents();
    setMinimumSize( new Dimension( 640, 480));
    setLocationRelativeTo( null);
    StringBuilder b = new StringBuilder();
    b.append( Main.getProgramDetails().getName());
    b.append("\nVersion ");
    b.append( Main.getProgramDetails().getVersion());
    b.append("\n\n");
    b.append( st.getErrorString());
    CopyPasteMenu.addCopyPasteMenu(eText);
    eText.setText(b.toString());
    ImageIcon icon = Main.getSettings().getLogo();
    // getLogo must return an icon here; a null icon would make getImage throw.
    setIconImage(icon.getImage());
    if (!Main.isNetzwerkVersion())
      {
        bNetzwerk.setVisible(false);
      }
  }

  private void initComponents()
  {

    jScrollPane1 = new JScrollPane();
    eText = new JTextPane();
    jToolBar1 = new JToolBar();
    bNetzwerk = new JButton();

    // EXIT_ON_CLOSE ends the whole application when this window is closed, not just the frame.
    setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    setTitle("Diagnose");
    eText.setEditable(false);
    eText.setFont(new Font("Dialog", 0, 12));
    jScrollPane1.setViewportView(eText);

    getContentPane().add(jScrollPane1, BorderLayout.CENTER);

    jToolBar1.setRollover(true);

    bNetzwerk.setText("Netzwerk-Einrichtung anpassen");
    bNetzwerk.setFocusable(false);
    bNetzwerk.setHorizontalTextPosition(SwingConstants.CENTER);
    bNetzwerk.setVerticalTextPosition(SwingConstants.BOTTOM);
    bNetzwerk.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent evt)
        {
          bNetzwerkActionPerformed(evt);
        }
      });
    jToolBar1.add(bNetzwerk);

    getContentPane().add(jToolBar1, BorderLayout.PAGE_END);

    pack();
  }

  private void bNetzwerkActionPerformed(ActionEvent evt)
  {
    DirectoryManager.checkNetzwerkWizard();
  }

  private JButton bNetzwerk;
  private JTextPane eText;
  private JScrollPane jScrollPane1;
  private JToolBar jToolBar1;
}
