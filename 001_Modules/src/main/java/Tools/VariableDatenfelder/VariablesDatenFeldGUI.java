/*
 * Shows one VariablesDatenFeld as a row: a right-aligned name label, a text field for the value
 * and a button that offers earlier entries. Right-clicking the label opens a menu to rename the
 * field, delete it, or create a new field with the same ident. setDatenfeld fills label and text
 * from the field object, and the typed text reaches that object only when getVariablesDatenFeld
 * copies it into daten. Deleting removes the row from its parent panel, while creating a field
 * asks the owning container to refresh.
 */
package Tools.VariableDatenfelder;

import Tools.Dialoge.PnSchnellwahl;
import Tools.JavaExtensions.CopyPasteMenu;
import Tools.TC.TCMsg;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class VariablesDatenFeldGUI extends JPanel
{
    private JButton b_auto_complete;
    private JMenuItem menuNeuesFeld;
    private JLabel label;
    private JMenuItem loeschen;
    private JPopupMenu popupMenu;
    private JTextField textfield;
    private JMenuItem umbenennen;
    private VariablesDatenFeld datenfeld;

    /**
     * datenfeld stays null here, so setDatenfeld must be called before the menu actions, the
     * search button or getVariablesDatenFeld are used; all of them read datenfeld.
     */
    public VariablesDatenFeldGUI(VariableDatenFelderContainer container)
    {        
        initComponents();
        this.container = container;
    }
    
    public VariablesDatenFeldGUI(VariablesDatenFeld f, VariableDatenFelderContainer container)
    {
        initComponents();
        this.container = container;
        setDatenfeld(f);
        // The copy/paste menu is attached only in this constructor.
        CopyPasteMenu.addCopyPasteMenu(textfield);
    }

    private void initComponents()
    {
        popupMenu = new JPopupMenu();
        umbenennen = new JMenuItem();
        loeschen = new JMenuItem();
        menuNeuesFeld = new JMenuItem();
        label = new JLabel();
        textfield = new JTextField();
        b_auto_complete = new JButton();
        
        umbenennen.setIcon(new ImageIcon(getClass().getResource("/smp1/umbenennen.png")));
        ResourceBundle collectorBundle = ResourceBundle.getBundle("Modules/Collector/GUI/CollectorStrings");
                
        umbenennen.setText(collectorBundle.getString("Umbenennen"));
        umbenennen.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                umbenennenActionPerformed(evt);
            }
        });
        popupMenu.add(umbenennen);

        loeschen.setIcon(new ImageIcon(getClass().getResource("/smp1/loeschen.png")));
        loeschen.setText("Löschen");
        loeschen.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                loeschenActionPerformed(evt);
            }
        });
        popupMenu.add(loeschen);

        menuNeuesFeld.setIcon(new ImageIcon(getClass().getResource("/smp1/neu.png")));
        ResourceBundle componentsBundle =
                ResourceBundle.getBundle("Tools/JavaExtensions/GUI/ComponentsStrings");
        menuNeuesFeld.setText(componentsBundle.getString("New Field"));
        menuNeuesFeld.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                menuNeuesFeldActionPerformed(evt);
            }
        });
        popupMenu.add(menuNeuesFeld);

        // A horizontal gap of 10 pixels separates label, text field and button.
        setLayout(new BorderLayout(10, 0));

        label.setHorizontalAlignment(SwingConstants.RIGHT);
        label.setText("Label");
        // The popup hangs on the label only, so rename, delete and new field are reached by
        // right-clicking the field name.
        label.setComponentPopupMenu(popupMenu);
        // The fixed preferred width of 120 is the width the WEST region gives every label.
        label.setPreferredSize(new Dimension(120, 14));
        add(label, BorderLayout.WEST);

        add(textfield, BorderLayout.CENTER);

        b_auto_complete.setIcon(new ImageIcon(getClass().getResource("/smpk/suchen.png")));
        b_auto_complete.setToolTipText("<html>öffnet eine Auswahl der bereits verwendeten<br>Einträge in diesem Feld</html>");
        b_auto_complete.setBorder(null);
        b_auto_complete.setFocusable(false);
        b_auto_complete.setMargin(new Insets(0, 0, 0, 0));
        b_auto_complete.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                b_auto_completeActionPerformed(evt);
            }
        });
        add(b_auto_complete, BorderLayout.EAST);
    }

    private void loeschenActionPerformed(ActionEvent evt)
    {
        String msg = "Soll das Feld " + datenfeld.feldname + " wirklich gelöscht werden?\n\n" +
            "ACHTUNG: Das Feld wird auch für alle weiteren Datensätze gelöscht.\n" +
            "Dabei gehen alle Daten verloren, die in diesem Feld hinterlegt sind.";
        boolean accept = TCMsg.yesNoConfirm("Feld löschen", msg);
        if (accept)
        {
            // The row is removed from VARIABLE_FELDER before the panel is taken out of the view.
            VariablesDatenFeld.deleteFeld(datenfeld.id_feld);

            // The parent must be a JPanel, otherwise this cast throws a ClassCastException after
            // the field has already been deleted.
            JPanel parent = (JPanel) getParent();
            parent.remove(this);
            parent.updateUI();
        }
    }

    private void umbenennenActionPerformed(ActionEvent evt)
    {
        String message = res.getString("Neuer Feldname");
        
        // The input is prefilled with the label text, which is the translated name rather than the
        // stored feldname; cancel (null) or empty input changes nothing.
        String name = TCMsg.input(null, message, label.getText());
        if (name == null) return;
        if (name.isEmpty()) return;
        
        datenfeld.feldname = name;
        datenfeld.save();
        // Re-reading redraws the label, and also resets the text field from datenfeld.daten, which
        // holds the text only as of the last getVariablesDatenFeld call.
        setDatenfeld(datenfeld);
    }

    private void b_auto_completeActionPerformed(ActionEvent evt)
    {
        // Earlier entries are looked up by field id; a null or empty list shows a message instead
        // of the chooser.
        ArrayList<String> liste = VariableDatenFelderFunktionen.getAutocompleteListe(datenfeld.id_feld);
        if (liste==null || liste.isEmpty())
        {
            TCMsg.error(null, "Für dieses Feld sind bisher keine Einträge vorhanden.");
            return;
        }
        String s = (String) PnSchnellwahl.open(datenfeld.feldname + " auswählen", liste);
        // Cancelling the chooser (null) leaves the current text unchanged.
        if (s!=null) textfield.setText(s);
    }

    private void menuNeuesFeldActionPerformed(ActionEvent evt)
    {
        String message = "Neuen Feldnamen eingeben";
        String name = TCMsg.input("Neues Feld anlegen", message, null);
        
        if (name == null) return;
        if (name.isEmpty()) return;
        
        // The new field is saved with id -1 rather than an existing id, under this field's ident;
        // the container then rebuilds its rows so the new field appears.
        VariableDatenFelderFunktionen.saveDatenFeld(-1, datenfeld.ident, name);
        
        container.refresh();
    }
    
    public void setDatenfeld(VariablesDatenFeld f)
    {
        datenfeld = f;
        setLabel(f.getTranslatedName());
        setText(f.daten);
    }
    
    public VariablesDatenFeld getVariablesDatenFeld()
    {
        // Returns the same object this panel shows, after copying the current text into it, so
        // callers change the panel's own field.
        datenfeld.daten = textfield.getText();
        return datenfeld;
    }
    
    private void setLabel(String text)
    {
        label.setText(text);
        // The tooltip shows the full name when the 120-pixel label is too narrow for it.
        label.setToolTipText(text);
    }
    
    private void setText(String text)
    {
        textfield.setText(text);
    }
    
    /**
     * Initialized before the constructor body runs, so it is ready when the rename action reads
     * the dialog text from it.
     */
    private ResourceBundle res = ResourceBundle.getBundle("Modules.Collector.GUI.CollectorStrings");
    
    private VariableDatenFelderContainer container;
}
