/*
 * Offers a list of objects in a dialog panel, filters it live from a search field and hands back
 * the one object the user picks. The constructor builds the widgets and stores the list, and
 * onInit fills the list once. Each key released in the search field either moves the selection (up
 * or down arrow) or rebuilds the filtered model. Enter in the search field or a double click in
 * the list triggers the OK handling, which copies the selected value into selectedObject. The
 * static open method shows the panel through Dialog and returns that object, or null when
 * Dialog.open reports false.
 */
package Tools.Dialoge;

import Tools.JavaExtensions.Message;
import Tools.TC.TCString;

import java.awt.AWTException;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.SwingUtilities;

public class PnSchnellwahl extends AbstractDialogPanel {

    public PnSchnellwahl(String titel, List list) {
        // initComponents must run first so that eSuche and liste exist before onInit calls
        // objekteAnzeigen; the list reference itself is stored, so later changes to it appear at
        // the next refresh.
        initComponents();
        this.titel = titel;
        objekte = list;
    }

    @Override
    protected String getTitel() {
        return titel;
    }

    @Override
    protected boolean onOkClicked() {
        // The selection is read only here, so later selection changes do not alter
        // getSelectedObject; with nothing selected an error message is shown and false is
        // returned.
        selectedObject = liste.getSelectedValue();
        if (selectedObject == null) {
            Message.error(this, "Kein Datensatz ausgewählt.");
            return false;
        }
        return true;
    }

    @Override
    protected int getWindowSize() {
        return 4;
    }

    @Override
    protected void onInit() {
        objekteAnzeigen();
    }

    private void initComponents() {
        pSuche = new javax.swing.JPanel();
        l_suche = new javax.swing.JLabel();
        eSuche = new javax.swing.JTextField();
        scrollPane = new javax.swing.JScrollPane();
        liste = new javax.swing.JList<>();

        setLayout(new java.awt.BorderLayout());

        Layouts.FormularLayout formularLayout1 = new Layouts.FormularLayout();
        formularLayout1.setLabelWidth(40);
        pSuche.setLayout(formularLayout1);

        l_suche.setText("Suche"); // NOI18N
        pSuche.add(l_suche);

        // Enter in the search field acts like OK, so a filter can be typed and confirmed without
        // leaving the field.
        eSuche.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                eSucheActionPerformed(evt);
            }
        });
        // keyReleased is used so that getText already contains the typed character when the list
        // is filtered.
        eSuche.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                eSucheKeyReleased(evt);
            }
        });
        pSuche.add(eSuche);

        add(pSuche, java.awt.BorderLayout.NORTH);

        liste.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        liste.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                listeMouseClicked(evt);
            }
        });
        scrollPane.setViewportView(liste);

        add(scrollPane, java.awt.BorderLayout.CENTER);
    }

    private void eSucheActionPerformed(java.awt.event.ActionEvent evt) {
        clickOk();
    }

    private void eSucheKeyReleased(java.awt.event.KeyEvent evt) {
        // Up and down move the list selection while focus stays in the search field; every other
        // key, even one that leaves the text unchanged, rebuilds the list.
        if (evt.getKeyCode() == KeyEvent.VK_DOWN) {
            changeSelection(1);
        } else if (evt.getKeyCode() == KeyEvent.VK_UP) {
            changeSelection(-1);
        } else {
            objekteAnzeigen();
        }
    }

    private void listeMouseClicked(MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            clickOk();
        }

        // On a right click, Robot presses and releases the left button at the current pointer
        // position, so the item under the pointer also becomes selected; if no Robot can be
        // created the exception is only printed.
        if (SwingUtilities.isRightMouseButton(evt)) {
            try {
                Robot robot = new Robot();
                robot.mousePress(InputEvent.BUTTON1_MASK);
                robot.mouseRelease(InputEvent.BUTTON1_MASK);
            } catch (AWTException ae) {
                System.out.println(ae);
            }
        }
    }

    public Object getSelectedObject() {
        return selectedObject;
    }

    /**
     * The cast is unchecked and U comes from the caller's assignment; through erasure a wrong type
     * shows up only as a ClassCastException at the caller.
     */
    public <U> U getSelected() {
        Object o = getSelectedObject();
        if (o == null) {
            return null;
        }
        return (U) o;
    }

    public boolean isNeuAnlegen() {
        return neuAnlegen;
    }

    private void objekteAnzeigen() {
        if (objekte == null) {
            return;
        }
        
        String suchText = eSuche.getText().toLowerCase();
        // The lower-cased text is split on single spaces and every part must occur in the object's
        // lower-cased toString, so "ab cd" matches "cd-xx-ab"; repeated spaces yield empty parts,
        // which every string contains.
        String[] suchParts = suchText.split(" ");

        // Holds the first object for which TCString.equals reports a match with the whole search
        // text; it is selected after filtering.
        Object uebereinstimmungObject = null;
        
        DefaultListModel dlm = new DefaultListModel();
        for (int i = 0; i < objekte.size(); i++) {
            Object objekt = objekte.get(i);

            if (objekt == null) {
                continue;
            }
            
            // An empty search text lists every non-null object in its original order.
            if (suchText.isEmpty()) {
                dlm.addElement(objekt);
            } else {
                boolean enthalten = true;
                String objektString = objekt.toString().toLowerCase();

                // Once a match is stored the check is skipped, so the first match found wins; a
                // matching object skips the part test and is added, since enthalten stays true.
                boolean uebereinstimmung = uebereinstimmungObject == null && TCString.equals(suchText, true, objektString);
                if (!uebereinstimmung) {
                    for (String suchPart : suchParts) {
                        if (!objektString.contains(suchPart)) {
                            enthalten = false;
                            break;
                        }
                    }
                }

                if (enthalten) {
                    dlm.addElement(objekt);
                }
                
                if (uebereinstimmung) {
                    uebereinstimmungObject = objekt;
                }
            }
        }
        // Each call installs a fresh model, which drops the previous selection.
        liste.setModel(dlm);
        
        // A single remaining entry is selected at once so Enter confirms it; otherwise a stored
        // match is selected and scrolled into view.
        if (dlm.size() == 1) {
            liste.setSelectedIndex(0);
        } else if (uebereinstimmungObject != null) {
            liste.setSelectedValue(uebereinstimmungObject, true);
        }
    }

    public static <U> U open(String titel, List objekte) {
        PnSchnellwahl pn = new PnSchnellwahl(titel, objekte);

        boolean ok = Dialog.open(pn);

        if (!ok) {
            return null;
        }
        return pn.getSelected();
    }

    private void changeSelection(int change) {
        if (liste.getValueIsAdjusting()) {
            return;
        }
        
        int oldSel = liste.getSelectedIndex();
        // With no selection the index is -1, so Down selects index 0 while Up gives -2 and is
        // ignored; steps past either end are ignored too, without wrapping.
        int newSel = oldSel + change;
        if (newSel < 0) {
            return;
        }
        if (newSel >= liste.getModel().getSize()) {
            return;
        }
        liste.setSelectedIndex(newSel);
    }

    private javax.swing.JTextField eSuche;
    private javax.swing.JLabel l_suche;
    private javax.swing.JList liste;
    private javax.swing.JPanel pSuche;
    private javax.swing.JScrollPane scrollPane;
    private List<Object> objekte;
    private Object selectedObject;
    private boolean neuAnlegen = false;
    private String titel;
}
