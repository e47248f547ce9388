/*
 * Wraps a combo box of COMBODATA entries together with a button that opens the list editor. init
 * stores ident, parentId and extId and fills the box, and it must run before the button is used.
 * The loaded list is kept in liste so that entries can be selected by id or by name. After the
 * modal editor closes, the box is refilled and the previous selection is restored by id.
 */
package Tools.ComboData;

import Tools.JavaExtensions.Message;

import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.jdesktop.swingx.autocomplete.AutoCompleteDecorator;

public class ComboFeld extends JPanel {

    /**
     * Wenn dieses Feld verwendet wird, muss IMMER init()
     * ausgeführt werden -> befüllt die Combobox.
     */
    public String ident;
    /**
     * Only builds the components; the box stays empty until init is called.
     */
    public ComboFeld() {
        initComponents();
    }

    private void initComponents() {

        b_openEditor = new JButton();
        c_auswahl = new JComboBox<ComboData>();

        setLayout(new java.awt.BorderLayout());

        b_openEditor.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smpk/neu.png")));
        b_openEditor.setToolTipText("Liste bearbeiten");
        b_openEditor.setBorder(null);
        b_openEditor.setFocusable(false);
        b_openEditor.setMargin(new java.awt.Insets(0, 2, 0, 2));
        b_openEditor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                b_openEditorActionPerformed(evt);
            }
        });
        add(b_openEditor, java.awt.BorderLayout.EAST);

        c_auswahl.setMaximumRowCount(18);

        add(c_auswahl, java.awt.BorderLayout.CENTER);

    }

    private void b_openEditorActionPerformed(java.awt.event.ActionEvent evt) {
        if (!istInitialisiert) {
            Message.error("Auswahlbox wurde nicht initialisiert");
            return;
        }

        // The id is taken before the editor opens, because refilling replaces the combo model and
        // loses the selection. Afterwards setSelectionById picks the entry again, or clears the
        // box when that entry no longer exists.
        int selId = this.getSelectedId();

        // Returns only after the modal dialog has been closed.
        new ComboDataDialog(dialogTitel, ident, parentId, extId);

        fillComboBox();

        setSelectionById(selId);
    }

    private void fillComboBox() {
        // No entry for all is added. liste holds the same objects as the model, which
        // setSelectionById and setSelectionByName rely on.
        liste = ComboData.fillComboBox(c_auswahl, ident, parentId, extId);
    }

    public void init(String dialogTitel, String ident, int parentId, int extId, boolean autoComplete, String toolTip) {

        autoComplete = false; //Autovervollständigung ist immer deaktiviert

        this.dialogTitel = dialogTitel;

        if (toolTip != null) {
            this.b_openEditor.setToolTipText(toolTip);
        }

        this.ident = ident;
        this.parentId = parentId;
        this.extId = extId;

        fillComboBox();

        //Bei aktivierter Autovervollständigung den Decorator starten:
        if (autoComplete) {
            AutoCompleteDecorator.decorate(c_auswahl);
        }

        // Set last, so the editor button stays blocked until the box has been filled.
        istInitialisiert = true;
    }

    /**
     * Only changes the filter; the box keeps its entries until init or the editor button fills it
     * again.
     */
    public void setIdent(String ident) {
        this.ident = ident;
    }

    public String getIdent() {
        return this.ident;
    }

    public void addActionListener(ActionListener l) {
        this.c_auswahl.addActionListener(l);
    }

    /**
     * Gibt das Objekt zurück
     *
     * @return Das Objekt der selektierten Box
     */
    public ComboData getSelection() {
        Object o = this.c_auswahl.getSelectedItem();

        if (o instanceof ComboData) {
            return (ComboData) o;
        } else {
            return null;
        }
    }

    /**
     * Returns -1 when nothing is selected or the item is not a ComboData.
     */
    public int getSelectedId() {
        ComboData d = this.getSelection();

        if (d == null) {
            return -1;
        } else {
            return d.id;
        }
    }

    /**
     * Sucht in der geladenen Liste nach einem Eintrag mit einer bestimmten ID und wählt ihn aus.
     * Wird keiner gefunden, wird die Auswahl aufgehoben.
     *
     * @param id zu suchende ID
     */
    public void setSelectionById(int id) {
        if (liste == null) {
            return;
        }

        for (ComboData c : liste) {
            if (id == c.id) {
                c_auswahl.setSelectedItem(c);
                return;
            }
        }

        //Sollte hierher kommen, wurde nichts gefunden. Sicherstellen das nichts gewählt ist.
        c_auswahl.setSelectedIndex(-1);
    }

    /**
     * Compares the text ignoring case and picks the first match. Unlike setSelectionById, a miss
     * leaves the current selection unchanged. name must not be null.
     */
    public void setSelectionByName(String name) {
        if (liste == null) {
            return;
        }

        for (ComboData c : liste) {
            if (name.equalsIgnoreCase(c.text)) {
                c_auswahl.setSelectedItem(c);
                return;
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The editor button and the combo box are switched together with the panel.
        super.setEnabled(enabled);
        this.b_openEditor.setEnabled(enabled);
        this.c_auswahl.setEnabled(enabled);
    }

    /**
     * Null until the first fill; while it is null, both selection methods return without doing
     * anything.
     */
    private ArrayList<ComboData> liste;

    private String dialogTitel;
    private int parentId;
    private int extId;

    private javax.swing.JButton b_openEditor;
    private javax.swing.JComboBox c_auswahl;

    private boolean istInitialisiert = false;
}
