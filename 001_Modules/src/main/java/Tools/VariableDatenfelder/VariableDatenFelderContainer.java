/*
 * A Swing panel that shows one editor per variable data field of an identifier and edits the
 * values for one item or, through an ID list, for many items at once. refresh() loads the field
 * definitions plus the current item's values and rebuilds the editors, and each constructor must
 * capture the field-mode layout before its first refresh. A popup menu on the field area creates
 * new fields, or opens a modal dialog that saves a drag-and-drop order and then reloads.
 * saveDaten() reads the values back from the editors built by the last refresh.
 */
package Tools.VariableDatenfelder;

import Tools.GridLayoutX;
import Tools.JavaExtensions.DragAndDropList;
import Tools.TC.TCMsg;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.border.LineBorder;

public class VariableDatenFelderContainer extends JPanel {

    /**
     * Zeigt standardmäßig 2 Spalten an.
     *
     * @param ident
     */
    public VariableDatenFelderContainer(String ident) {
        this.ident = ident;
        initComponents();
        // GridLayoutX is built with (0, 2) and replaces the GridLayout(5, 2) set in
        // initComponents, so this constructor does not keep that fixed-row grid.
        GridLayoutX lay = new GridLayoutX(0, 2);
        pContainer.setLayout(lay);
        // The layout is stored before refresh() runs, because refresh() swaps in a FlowLayout when
        // there are no fields and later restores this stored instance.
        layout = pContainer.getLayout();
        refresh();
    }

    /**
     *
     * @param ident
     * @param alternativText Wird angezeigt, wenn keine Felder vorliegen
     */
    public VariableDatenFelderContainer(String ident, String alternativText) {
        this.ident = ident;
        initComponents();
        // With this flag set, refresh() shows alternativText instead of the bundle's help text.
        // The layout stays the GridLayout(5, 2) from initComponents.
        this.alternativErklaerung = alternativText;
        keineStandardErklarung = true;
        layout = pContainer.getLayout();
        refresh();
    }

    /**
     * Container mit fester Anzahl Zeilen.
     *
     * @param ident
     * @param lines
     */
    public VariableDatenFelderContainer(String ident, int lines) {
        this.ident = ident;
        initComponents();
        layout = pContainer.getLayout();
        // Only the row count changes. With a non-zero row count a GridLayout works out the columns
        // itself: for example, lines = 3 and 8 fields give 3 rows of 3 columns.
        if (layout instanceof GridLayout) {
            ((GridLayout) layout).setRows(lines);
        }

        refresh();
    }

    /**
     * Builds the popup with "new field" and "sort" entries and attaches it to the field panel. It
     * also builds the modal, undecorated sort dialog, whose list area uses BorderLayout and holds
     * one list at a time. The field panel starts with GridLayout(5, 2), which the constructors may
     * keep or replace.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {
        popupMenu = new JPopupMenu();
        menuNeuesFeld = new JMenuItem();
        menuSortieren = new JMenuItem();
        sortierDialog = new JDialog();
        sortierPanel = new JPanel();
        l_title = new JLabel();
        btnOK = new JButton();
        btnCancel = new JButton();
        sortierListeScrollPane = new JScrollPane();
        sortierListePanel = new JPanel();
        spContainer = new JScrollPane();
        pContainer = new JPanel();

        menuNeuesFeld.setIcon(new ImageIcon(getClass().getResource("/smp1/neu.png"))); // NOI18N
        ResourceBundle bundle = ResourceBundle.getBundle("Tools/JavaExtensions/GUI/ComponentsStrings"); // NOI18N
        menuNeuesFeld.setText(bundle.getString("New Field")); // NOI18N
        menuNeuesFeld.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                menuNeuesFeldActionPerformed(evt);
            }
        });
        popupMenu.add(menuNeuesFeld);

        menuSortieren.setIcon(new ImageIcon(getClass().getResource("/smp1/reihenfolge.png"))); // NOI18N
        menuSortieren.setText(bundle.getString("Sortieren")); // NOI18N
        menuSortieren.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                menuSortierenActionPerformed(evt);
            }
        });
        popupMenu.add(menuSortieren);

        sortierDialog.setModal(true);
        sortierDialog.setUndecorated(true);

        sortierPanel.setBorder(new LineBorder(new Color(0, 0, 0), 1, true));

        l_title.setFont(new Font("Tahoma", 1, 14));
        l_title.setText(bundle.getString("Sortierdialog")); // NOI18N

        btnOK.setIcon(new ImageIcon(getClass().getResource("/smp1/ok.png"))); // NOI18N
        btnOK.setText(bundle.getString("OK")); // NOI18N
        btnOK.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnOKActionPerformed(evt);
            }
        });

        btnCancel.setIcon(new ImageIcon(getClass().getResource("/smp1/abbrechen.png"))); // NOI18N
        btnCancel.setText(bundle.getString("Cancel")); // NOI18N
        btnCancel.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });

        sortierListePanel.setLayout(new BorderLayout());
        sortierListeScrollPane.setViewportView(sortierListePanel);

        GroupLayout sortierPanelLayout = new GroupLayout(sortierPanel);
        sortierPanel.setLayout(sortierPanelLayout);
        sortierPanelLayout.setHorizontalGroup(
                sortierPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(sortierPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(sortierPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(sortierListeScrollPane, GroupLayout.DEFAULT_SIZE, 394, Short.MAX_VALUE)
                .addComponent(l_title)
                .addGroup(sortierPanelLayout.createSequentialGroup()
                .addComponent(btnOK)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 226, Short.MAX_VALUE)
                .addComponent(btnCancel)))
                .addContainerGap())
        );
        sortierPanelLayout.setVerticalGroup(
                sortierPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(sortierPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(l_title)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(sortierListeScrollPane, GroupLayout.DEFAULT_SIZE, 222, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(sortierPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(btnOK)
                .addComponent(btnCancel))
                .addContainerGap())
        );

        GroupLayout sortierDialogLayout = new GroupLayout(sortierDialog.getContentPane());
        sortierDialog.getContentPane().setLayout(sortierDialogLayout);
        sortierDialogLayout.setHorizontalGroup(
                sortierDialogLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(sortierPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        sortierDialogLayout.setVerticalGroup(
                sortierDialogLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(sortierPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        setLayout(new BorderLayout());

        pContainer.setComponentPopupMenu(popupMenu);
        pContainer.setLayout(new GridLayout(5, 2));
        spContainer.setViewportView(pContainer);

        add(spContainer, BorderLayout.CENTER);
    }

    private void btnCancelActionPerformed(ActionEvent evt) {
        sortierDialog.setVisible(false);
    }

    private void btnOKActionPerformed(ActionEvent evt) {
        try {
            // The list is read as component 0, which holds because menuSortierenActionPerformed
            // clears the panel before adding its list.
            DragAndDropList liste = (DragAndDropList) sortierListePanel.getComponent(0);
            VariableDatenFelderFunktionen.saveFelderReihenfolge(liste);
            sortierDialog.setVisible(false);
            // The editors are rebuilt so the panel shows the fields in the newly saved ordernr
            // sequence.
            refresh();
        } catch (Exception e) {
        }
    }

    private void menuSortierenActionPerformed(ActionEvent evt) {
        // Item ID 0 loads only the field definitions, in ordernr order, without any values, which
        // is all the sort list needs.
        ArrayList<VariablesDatenFeld> variableFelder = VariableDatenFelderFunktionen.loadDatenFelder(ident, 0);

        Vector v = new Vector();
        for (VariablesDatenFeld f : variableFelder) {
            v.add(f);
        }
        DragAndDropList liste = new DragAndDropList(v);
        // Liste eines früheren Aufrufs entfernen, damit beim Speichern die aktuelle verwendet wird
        sortierListePanel.removeAll();
        sortierListePanel.add(liste);

        sortierDialog.pack();
        sortierDialog.setLocationRelativeTo((Component) evt.getSource());
        // The dialog is modal, so this call blocks until OK or Cancel hides it.
        sortierDialog.setVisible(true);
    }

    private void menuNeuesFeldActionPerformed(ActionEvent evt) {
        String message = "Neuen Feldnamen eingeben";
        String name = TCMsg.input("Neues Feld anlegen", message, null);
        // Null comes from a cancelled input and an empty string from a blank entry. In both cases
        // no field is created.
        if (name == null) {
            return;
        }
        if (name.isEmpty()) {
            return;
        }

        // ID -1 makes saveDatenFeld insert a new field under this ident, with the next ordernr
        // after the current highest. refresh() then adds an editor for it.
        VariableDatenFelderFunktionen.saveDatenFeld(-1, ident, name);
        refresh();
    }

    public void setItemId(int id) {
        // Setting the item ID reloads the values for that item, and later saveDaten calls without
        // an ID list write to it.
        id_selectedItem = id;
        refresh();
    }

    protected void refresh() {
        pContainer.removeAll();
        // A fresh editor list replaces the old one, so getVariableDaten only ever sees the editors
        // currently on the panel.
        felderGUI = new ArrayList();
        ArrayList<VariablesDatenFeld> variableFelder = VariableDatenFelderFunktionen.loadDatenFelder(ident, id_selectedItem);
        if (variableFelder.isEmpty()) {
            // With no fields the panel shows one explanatory label in a FlowLayout. When fields
            // exist, the stored layout from construction is put back.
            pContainer.setLayout(new FlowLayout());
            String erklaerText = null;
            if (keineStandardErklarung) {
                erklaerText = alternativErklaerung;
            } else {
                erklaerText = res.getString("Hilfe.VariableFelder");

            }
            pContainer.add(new JLabel(erklaerText));
        } else {
            pContainer.setLayout(layout);
        }
        for (VariablesDatenFeld feld : variableFelder) {
            VariablesDatenFeldGUI feldGUI = new VariablesDatenFeldGUI(feld, this);
            pContainer.add(feldGUI);
            felderGUI.add(feldGUI);
        }
        // updateUI is called after the components are replaced so the panel lays out and repaints
        // them.
        pContainer.updateUI();
    }

    public ArrayList<VariablesDatenFeld> getVariableDaten() {
        ArrayList<VariablesDatenFeld> datenFelder = new ArrayList<VariablesDatenFeld>();
        // The fields are returned in display order, which is the ordernr order used by the last
        // refresh.
        for (int i = 0; i < felderGUI.size(); i++) {
            VariablesDatenFeldGUI feldGUI = felderGUI.get(i);
            datenFelder.add(feldGUI.getVariablesDatenFeld());
        }
        return datenFelder;
    }

    /**
     * Speichert die in den Textfeldern eingegebene Daten. Wenn eine ID-Liste
     * gesetzt ist, werden die geänderten Daten für alle Items dieser Liste
     * gespeichert.
     *
     */
    public void saveDaten() {
        ArrayList<VariablesDatenFeld> felderEingabe = getVariableDaten();
        // With an ID list, only changed values are written to each listed item, so items keep
        // their own values in fields the user did not change.
        if (idList != null) {
            for (Integer integer : idList) {
                int id = integer;
                // Each item's own stored records are loaded so that an update reuses that item's
                // data-record ID rather than the one of the displayed item.
                ArrayList<VariablesDatenFeld> felderAlt = VariableDatenFelderFunktionen.loadDatenFelder(ident, id);
                ArrayList<VariablesDatenFeld> felderNeu = new ArrayList<VariablesDatenFeld>();
                for (VariablesDatenFeld fEingabe : felderEingabe) {
                    for (VariablesDatenFeld fAlt : felderAlt) {
                        // Entered and stored fields are paired by field ID. For example, if "red"
                        // is entered for field 7, an item that stores "blue" gets "red" saved,
                        // while an item already storing "red" gets nothing written for field 7.
                        if (fEingabe.id_feld == fAlt.id_feld) {
                            if (fEingabe.isSpare()) {
                                continue;
                            }
                            if (!fEingabe.daten.equals(fAlt.daten)) {
                                fAlt.daten = fEingabe.daten;
                                felderNeu.add(fAlt);
                            }
                        }
                    }
                }
                // When nothing changed for this item, the list is empty and saveVariableDaten
                // returns without writing.
                VariableDatenFelderFunktionen.saveVariableDaten(felderNeu, id);
            }
        } else {
            // Without an ID list, all entered fields are saved for the displayed item, which is
            // still 0 until setItemId is called.
            VariableDatenFelderFunktionen.saveVariableDaten(felderEingabe, id_selectedItem);
        }

    }

    public void setIdList(ArrayList<Integer> idList) {
        this.idList = idList;
    }
    // Variables declaration
    private javax.swing.JButton btnCancel;
    private javax.swing.JButton btnOK;
    private javax.swing.JLabel l_title;
    private javax.swing.JMenuItem menuNeuesFeld;
    private javax.swing.JMenuItem menuSortieren;
    private javax.swing.JPanel pContainer;
    private javax.swing.JPopupMenu popupMenu;
    private javax.swing.JDialog sortierDialog;
    private javax.swing.JPanel sortierListePanel;
    private javax.swing.JScrollPane sortierListeScrollPane;
    private javax.swing.JPanel sortierPanel;
    private javax.swing.JScrollPane spContainer;
    /**
     * These are the editors built by the last refresh, one per field in display order, and they
     * are the source for getVariableDaten.
     */
    private java.util.ArrayList<VariablesDatenFeldGUI> felderGUI;
    private String ident;
    /**
     * This stays 0 until setItemId is called. With 0, refresh loads field names but no values.
     */
    private int id_selectedItem;
    /**
     * When this is set, saveDaten writes changed values to every item in the list instead of to
     * id_selectedItem.
     */
    private java.util.ArrayList<Integer> idList;
    private java.util.ResourceBundle res = java.util.ResourceBundle.getBundle("Tools/GlobalLanguageStrings");
    /**
     * This is the field-mode layout captured in each constructor and restored by refresh whenever
     * fields exist.
     */
    private java.awt.LayoutManager layout;
    /**
     * When true, the panel shows alternativErklaerung as the no-fields message instead of the
     * bundle text "Hilfe.VariableFelder".
     */
    private boolean keineStandardErklarung = false;
    private String alternativErklaerung;
}
