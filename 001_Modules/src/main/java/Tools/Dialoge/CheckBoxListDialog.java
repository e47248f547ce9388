package Tools.Dialoge;

import Desktop.MFrame;

import Tools.Beans.CheckBoxList;
import Tools.TC.TCFile;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * Modaler Dialog zum Ankreuzen mehrerer Einträge (CheckBoxList mit Suche). Er öffnet sich im
 * Konstruktor; setVisible(true) zeigt ihn mit den zuletzt bestätigten Häkchen erneut. Abbrechen
 * stellt die zuletzt bestätigte Auswahl wieder her.
 */
public class CheckBoxListDialog extends JDialog {

    private CheckBoxList liste;
    private final boolean sucheEnabled;
    private final ArrayList schnellsuche;
    /** Nur bei der Variante mit Map: dorthin werden die Häkchen bei OK geschrieben. */
    private final HashMap<Object, Boolean> map;

    private ArrayList selektiert;
    private ArrayList nichtSelektiert;
    private boolean okClicked = false;

    /**
     * Alle Einträge zunächst nicht angekreuzt.
     */
    public CheckBoxListDialog(String titel, List liste) {
        this(titel, liste, null, true, null);
    }

    /**
     * @param unsel        nicht angekreuzte Einträge (darf null sein)
     * @param sel          angekreuzte Einträge (darf null sein)
     * @param sucheEnabled Suchfeld (und ggf. Schnellsuche) anzeigen
     * @param schnellsuche Begriffe für die Schnellsuche-Auswahl oder null
     */
    public CheckBoxListDialog(String titel, List unsel, List sel, boolean sucheEnabled, List schnellsuche) {
        // Modal to the main frame: the constructor only returns after OK or Abbrechen has hidden
        // the dialog.
        super(MFrame.getInstance(), true);
        this.sucheEnabled = sucheEnabled;
        this.schnellsuche = toArrayList(schnellsuche);
        this.map = null;
        initComponents(titel);
        this.liste.init(toArrayList(unsel), toArrayList(sel), sucheEnabled, this.schnellsuche);
        oeffnen();
    }

    /**
     * Die Werte der Map geben an, ob ein Eintrag angekreuzt ist. Bei OK werden die neuen Häkchen
     * in die Map geschrieben, bei Abbruch bleibt sie unverändert.
     */
    public CheckBoxListDialog(String titel, HashMap<Object, Boolean> map, boolean sucheEnabled, List schnellsuche) {
        super(MFrame.getInstance(), true);
        this.sucheEnabled = sucheEnabled;
        this.schnellsuche = toArrayList(schnellsuche);
        this.map = map;
        initComponents(titel);
        this.liste.init(map, sucheEnabled, this.schnellsuche);
        oeffnen();
    }

    /**
     * ArrayLists are passed on as they are and other lists are copied. null stays null.
     */
    private static ArrayList toArrayList(List l) {
        if (l == null || l instanceof ArrayList) {
            return (ArrayList) l;
        }
        return new ArrayList(l);
    }

    private void oeffnen() {
        // A snapshot is taken before showing, so a cancel on the first opening restores the start
        // state, and getSelected then returns the start selection.
        selektiert = liste.getSelectedList();
        nichtSelektiert = liste.getUnselectedList();
        setSize(450, 550);
        setLocationRelativeTo(null);
        setVisible(true);
    }

    private void initComponents(String titel) {
        // Closing the window goes through abbrechen, which restores the last confirmed check
        // marks.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                abbrechen();
            }
        });
        // Der Titel kann HTML enthalten; das Label zeigt ihn formatiert, der Fenstertitel ohne Tags.
        setTitle(titel == null ? "" : titel.replaceAll("<[^>]*>", " ").trim());

        // The label gets the raw title, so HTML in it is rendered.
        JLabel lTitel = new JLabel(titel);
        lTitel.setFont(lTitel.getFont().deriveFont(Font.BOLD));
        lTitel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        liste = new CheckBoxList();

        JButton bOk = new JButton("OK");
        bOk.setIcon(TCFile.loadIcon("/smp1/ok.png"));
        bOk.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                ok();
            }
        });
        JButton bCancel = new JButton("Abbrechen");
        bCancel.setIcon(TCFile.loadIcon("/smp1/abbrechen.png"));
        bCancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                abbrechen();
            }
        });
        JPanel pButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        pButtons.add(bCancel);
        pButtons.add(bOk);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(lTitel, BorderLayout.NORTH);
        getContentPane().add(liste, BorderLayout.CENTER);
        getContentPane().add(pButtons, BorderLayout.SOUTH);
    }

    private void ok() {
        selektiert = liste.getSelectedList();
        nichtSelektiert = liste.getUnselectedList();
        if (map != null) {
            // The map is only written on OK, so a cancel leaves it as it was.
            liste.updateHashmap();
        }
        // Set before hiding, and setVisible(false) does not reset it.
        okClicked = true;
        setVisible(false);
    }

    private void abbrechen() {
        // Häkchen auf den zuletzt bestätigten Stand zurücksetzen, für ein erneutes Öffnen.
        liste.init(nichtSelektiert, selektiert, sucheEnabled, schnellsuche);
        okClicked = false;
        setVisible(false);
    }

    /**
     * Beim erneuten Anzeigen gilt der Dialog erst wieder nach OK als bestätigt.
     */
    @Override
    public void setVisible(boolean b) {
        if (b) {
            // Reset only when showing, so every new display counts as confirmed only after another
            // OK.
            okClicked = false;
        }
        super.setVisible(b);
    }

    /**
     * @return true, wenn der Dialog zuletzt mit OK geschlossen wurde
     */
    public boolean isOkClicked() {
        return okClicked;
    }

    /**
     * @return die zuletzt bestätigten angekreuzten Einträge (vor dem ersten OK die Anfangsauswahl)
     */
    public <T> ArrayList<T> getSelected() {
        // Returns the stored list itself. T is chosen by the caller and is not checked against the
        // elements.
        return selektiert;
    }

    /**
     * @return die zuletzt bestätigten nicht angekreuzten Einträge
     */
    public <T> ArrayList<T> getUnselected() {
        return nichtSelektiert;
    }
}
