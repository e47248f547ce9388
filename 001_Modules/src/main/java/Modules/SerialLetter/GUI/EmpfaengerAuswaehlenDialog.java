/*
 * Runs a modal dialog in which the user builds a recipient list of contacts for a serial letter
 * and then merges each recipient's data into the given Document. The recipient list lives in the
 * shared list model dlm, and addKontakt is the one path that fills it, from a single pick, from
 * all contacts or from one group. A second undecorated modal dialog edits four salutation
 * templates, which start from stored options or built-in defaults. On "Serienbrief erstellen" the
 * document is prepared once, werteZuweisen fills its fields for each recipient in list order, and
 * the result is finished and saved. The user may then get a Termin linked to every recipient.
 */
package Modules.SerialLetter.GUI;

import Control.DBAccess.Config;

import Desktop.MFrame;

import Model.ComboItem;

import Modules.Kontakte.Control.KontaktFunktionen;
import Modules.Kontakte.Model.Adresse;
import Modules.Kontakte.Model.Bank;
import Modules.Kontakte.Model.Gruppe;
import Modules.Kontakte.Model.Kontakt;
import Modules.Kontakte.Model.Person;
import Modules.SerialLetter.Model.Document;
import Modules.Stammdaten.Control.StammdatenFunktionen;

import Tools.Calendar.CalendarFunctions;
import Tools.Dialoge.Dialog;
import Tools.Dialoge.SchnellAuswahlDialog;
import Tools.JavaExtensions.Message;
import Tools.Pakete.Termine.Termin;
import Tools.Pakete.Termine.TerminBearbeiten;
import Tools.TC.TCCal;
import Tools.TC.TCString;
import Tools.VariableDatenfelder.VariableDatenFelderFunktionen;
import Tools.gt;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import org.jdesktop.swingx.JXTitledPanel;

/**
 * Modal dialog owned by the main frame. Every handler below reads or changes dlm, and the merge
 * reads the four salutation text fields at the moment it runs.
 */
public class EmpfaengerAuswaehlenDialog extends javax.swing.JDialog 
{
    /**
     * The constructor builds the dialog and shows it. Because the dialog is modal,
     * setVisible(true) blocks, so the constructor returns only after the dialog has been hidden by
     * b_go, b_schliessen or a window close.
     */
    public EmpfaengerAuswaehlenDialog(Document doc) 
    {
        super(MFrame.getInstance(),true);
        // With a null document the constructor returns before initComponents, so no components
        // exist and nothing is shown.
        if (doc==null) return;
        this.doc=doc;
        initComponents();
        this.setLocationRelativeTo(null);
        // This can only run after initComponents, because list_empfaenger is created there. The
        // list then shows dlm, so every add or remove on dlm appears in the list at once.
        list_empfaenger.setModel(dlm);
        // Fills c_gruppe with the contact groups. b_add_group later reads the id of the selected
        // ComboItem.
        Gruppe.fillAlleGruppenInComboBox(c_gruppe, null);
        // Must come after initComponents, which sets the built-in default texts that initAnreden
        // may overwrite.
        initAnreden();
        setVisible(true);
    }
    
    /**
     * Replaces each built-in salutation default with the stored option of the same key. When an
     * option returns null, the default text set in initComponents stays.
     */
    private void initAnreden()
    {
        String s = Config.getOption("SERIENBRIEF_ANREDE_GRUPPE",true);
        if (s!=null) e_anrede_gruppe.setText(s);
        s = Config.getOption("SERIENBRIEF_ANREDE_MAENNLICH",true);
        if (s!=null) e_anrede_maennlich.setText(s);
        s = Config.getOption("SERIENBRIEF_ANREDE_WEIBLICH",true);
        if (s!=null) e_anrede_weiblich.setText(s);
        s = Config.getOption("SERIENBRIEF_ANREDE_UNBEKANNT",true);
        if (s!=null) e_anrede_unbekannt.setText(s);
    }
    

    /**
     * Builds two windows. One is the main recipient dialog (p_haupt with the list and the button
     * column). The other is the separate salutation dialog briefanrede_dialog, which is only shown
     * by e_edit_anrede.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {//GEN-BEGIN:initComponents
        briefanrede_dialog = new JDialog();
        p_briefanrede = new JXTitledPanel();
        jLabel1 = new JLabel();
        e_anrede_gruppe = new JTextField();
        jLabel2 = new JLabel();
        e_anrede_maennlich = new JTextField();
        jLabel3 = new JLabel();
        e_anrede_weiblich = new JTextField();
        jLabel4 = new JLabel();
        e_anrede_unbekannt = new JTextField();
        b_ok = new JButton();
        p_haupt = new JXTitledPanel();
        sp_empfaenger = new JScrollPane();
        list_empfaenger = new JList<>();
        p_buttons = new JPanel();
        b_del = new JButton();
        b_add_empfaenger = new JButton();
        b_go = new JButton();
        b_add_alle = new JButton();
        e_edit_anrede = new JButton();
        b_schliessen = new JButton();
        b_add_group = new JButton();
        jPanel1 = new JPanel();
        c_gruppe = new JComboBox<>();
        jLabel5 = new JLabel();

        // Modal, so e_edit_anredeActionPerformed blocks until the salutation dialog is hidden
        // again.
        briefanrede_dialog.setModal(true);
        // Without decorations the salutation dialog has no title bar to close it, so in this code
        // only b_ok hides it.
        briefanrede_dialog.setUndecorated(true);

        p_briefanrede.setTitle("Einstellungen zur Briefanrede");
        p_briefanrede.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0), 3));

        jLabel1.setText("Gruppenkontakte (Firmen, etc.)");

        e_anrede_gruppe.setText("Sehr geehrte Damen und Herren,");

        jLabel2.setText("Männliche Personen");

        // The <<TITEL>> and <<NAME>> markers are filled per recipient in setBriefAnrede, together
        // with <<POSITION>>, <<VORNAME>> and <<ANREDE>>. Text outside the markers is copied
        // unchanged.
        e_anrede_maennlich.setText("Sehr geehrter Herr <<TITEL>> <<NAME>>,");

        jLabel3.setText("Weibliche Personen");

        e_anrede_weiblich.setText("Sehr geehrte Frau <<TITEL>> <<NAME>>,");

        jLabel4.setText("Personen unbekannten Geschlechts");

        e_anrede_unbekannt.setText("Sehr geehrte/r Herr/Frau <<TITEL>> <<NAME>>,");

        b_ok.setIcon(new ImageIcon(getClass().getResource("/smp1/ok.png")));
        b_ok.setText("OK");
        b_ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_okActionPerformed(evt);
            }
        });

        GroupLayout p_briefanredeLayout = new GroupLayout(p_briefanrede.getContentContainer());
        p_briefanrede.getContentContainer().setLayout(p_briefanredeLayout);
        p_briefanredeLayout.setHorizontalGroup(
            p_briefanredeLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, p_briefanredeLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(p_briefanredeLayout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(b_ok, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 374, Short.MAX_VALUE)
                    .addComponent(e_anrede_gruppe, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 374, Short.MAX_VALUE)
                    .addComponent(jLabel1, Alignment.LEADING)
                    .addComponent(jLabel2, Alignment.LEADING)
                    .addComponent(e_anrede_maennlich, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 374, Short.MAX_VALUE)
                    .addComponent(jLabel3, Alignment.LEADING)
                    .addComponent(e_anrede_weiblich, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 374, Short.MAX_VALUE)
                    .addComponent(jLabel4, Alignment.LEADING)
                    .addComponent(e_anrede_unbekannt, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 374, Short.MAX_VALUE))
                .addContainerGap())
        );
        p_briefanredeLayout.setVerticalGroup(
            p_briefanredeLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(p_briefanredeLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(e_anrede_gruppe, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jLabel2)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(e_anrede_maennlich, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(jLabel3)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(e_anrede_weiblich, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(jLabel4)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(e_anrede_unbekannt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(b_ok, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        GroupLayout briefanrede_dialogLayout = new GroupLayout(briefanrede_dialog.getContentPane());
        briefanrede_dialog.getContentPane().setLayout(briefanrede_dialogLayout);
        briefanrede_dialogLayout.setHorizontalGroup(
            briefanrede_dialogLayout.createParallelGroup(Alignment.LEADING)
            .addComponent(p_briefanrede, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        briefanrede_dialogLayout.setVerticalGroup(
            briefanrede_dialogLayout.createParallelGroup(Alignment.LEADING)
            .addComponent(p_briefanrede, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // A close through the window system disposes the dialog. The buttons in this class only
        // hide it.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setModal(true);
        // The main dialog is undecorated as well, so in practice it is left through Abbrechen or
        // Serienbrief erstellen.
        setUndecorated(true);
        p_haupt.setTitle("Empfänger auswählen");
        p_haupt.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0), 3));

        sp_empfaenger.setViewportView(list_empfaenger);

        b_del.setIcon(new ImageIcon(getClass().getResource("/smp1/loeschen.png")));
        b_del.setText("Empfänger entfernen");
        b_del.setFocusable(false);
        b_del.setHorizontalAlignment(SwingConstants.LEFT);
        b_del.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_delActionPerformed(evt);
            }
        });

        b_add_empfaenger.setIcon(new ImageIcon(getClass().getResource("/smp1/suchen.png")));
        b_add_empfaenger.setText("Einzelnen Empfänger hinzufügen");
        b_add_empfaenger.setHorizontalAlignment(SwingConstants.LEFT);
        b_add_empfaenger.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_add_empfaengerActionPerformed(evt);
            }
        });

        b_go.setIcon(new ImageIcon(getClass().getResource("/smp1/versenden.png")));
        b_go.setText("Serienbrief erstellen");
        b_go.setHorizontalAlignment(SwingConstants.LEFT);
        b_go.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_goActionPerformed(evt);
            }
        });

        b_add_alle.setIcon(new ImageIcon(getClass().getResource("/smp1/berechnen.png")));
        b_add_alle.setText("Alle Kontakte hinzufügen");
        b_add_alle.setHorizontalAlignment(SwingConstants.LEFT);
        b_add_alle.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_add_alleActionPerformed(evt);
            }
        });

        e_edit_anrede.setIcon(new ImageIcon(getClass().getResource("/smp1/umbenennen.png")));
        e_edit_anrede.setText("Briefanrede bearbeiten");
        e_edit_anrede.setHorizontalAlignment(SwingConstants.LEFT);
        e_edit_anrede.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                e_edit_anredeActionPerformed(evt);
            }
        });

        b_schliessen.setIcon(new ImageIcon(getClass().getResource("/smp1/abbrechen.png")));
        b_schliessen.setText("Abbrechen");
        b_schliessen.setHorizontalAlignment(SwingConstants.LEFT);
        b_schliessen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_schliessenActionPerformed(evt);
            }
        });

        b_add_group.setText("Kontakte aus dieser Gruppe hinzufügen");
        b_add_group.setHorizontalAlignment(SwingConstants.LEFT);
        b_add_group.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_add_groupActionPerformed(evt);
            }
        });

        jLabel5.setText("Gruppe");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel5)
                .addGap(31, 31, 31)
                .addComponent(c_gruppe, 0, 161, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(jLabel5)
                    .addComponent(c_gruppe, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        GroupLayout p_buttonsLayout = new GroupLayout(p_buttons);
        p_buttons.setLayout(p_buttonsLayout);
        p_buttonsLayout.setHorizontalGroup(
            p_buttonsLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(p_buttonsLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(p_buttonsLayout.createParallelGroup(Alignment.LEADING)
                    .addComponent(b_add_alle, GroupLayout.DEFAULT_SIZE, 247, Short.MAX_VALUE)
                    .addComponent(b_add_empfaenger, GroupLayout.DEFAULT_SIZE, 247, Short.MAX_VALUE)
                    .addComponent(b_del, GroupLayout.DEFAULT_SIZE, 247, Short.MAX_VALUE)
                    .addComponent(b_go, GroupLayout.DEFAULT_SIZE, 247, Short.MAX_VALUE)
                    .addComponent(b_schliessen, GroupLayout.DEFAULT_SIZE, 247, Short.MAX_VALUE)
                    .addComponent(e_edit_anrede, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 247, Short.MAX_VALUE)
                    .addComponent(b_add_group, GroupLayout.DEFAULT_SIZE, 247, Short.MAX_VALUE)
                    .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        p_buttonsLayout.setVerticalGroup(
            p_buttonsLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(p_buttonsLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(b_del, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(b_add_empfaenger, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(b_add_alle, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(b_add_group, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE)
                .addGap(44, 44, 44)
                .addComponent(e_edit_anrede, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(b_schliessen, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(b_go, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // Links the heights of all seven buttons. GroupLayout gives each of them the largest
        // linked size, so the preferred heights from 31 to 44 above all become 44.
        p_buttonsLayout.linkSize(SwingConstants.VERTICAL, new Component[] {b_add_alle, b_add_empfaenger, b_add_group, b_del, b_go, b_schliessen, e_edit_anrede});

        GroupLayout p_hauptLayout = new GroupLayout(p_haupt.getContentContainer());
        p_haupt.getContentContainer().setLayout(p_hauptLayout);
        p_hauptLayout.setHorizontalGroup(
            p_hauptLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(p_hauptLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(sp_empfaenger, GroupLayout.PREFERRED_SIZE, 252, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(p_buttons, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        p_hauptLayout.setVerticalGroup(
            p_hauptLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(p_hauptLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(p_hauptLayout.createParallelGroup(Alignment.LEADING)
                    .addComponent(sp_empfaenger, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 452, Short.MAX_VALUE)
                    .addComponent(p_buttons, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addComponent(p_haupt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addComponent(p_haupt, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // Sizes the main dialog to its preferred layout before the constructor centres it with
        // setLocationRelativeTo(null).
        pack();
    }//GEN-END:initComponents

    /**
     * Adds a contact to dlm unless it is null or a contact with the same id is already listed. The
     * check compares ids, not objects, so a freshly loaded copy of a listed contact is skipped.
     * For example, if a contact with id 7 is listed and another Kontakt with id 7 arrives from a
     * group, nothing is added. The scan is linear, so adding n contacts in a row costs on the
     * order of n² comparisons.
     */
    private void addKontakt(Kontakt k)
    {
        if (k==null) return;
        for (int i=0;i<dlm.size();i++)
        {
            Object o = dlm.getElementAt(i);
            if (o instanceof Kontakt)
            {
                Kontakt in = (Kontakt)o;
                if (in.id==k.id) return;
            }
        }
        dlm.addElement(k);
    }
    
    /**
     * Adds one contact picked from a quick-selection dialog. The full contact list is loaded on
     * the first use only and then kept in kontakte for later picks. The wait cursor is therefore
     * set only on that first load, while the default cursor is restored every time.
     */
    private void b_add_empfaengerActionPerformed(ActionEvent evt) 
    {
        if (kontakte==null)
        {
            gt.setWaitCursor(this);
            kontakte = KontaktFunktionen.loadAlleKontakte();
        }
        SchnellAuswahlDialog d = new SchnellAuswahlDialog("Empfänger auswählen",kontakte);
        Object o = d.getSelectedObject();
        // Only a Kontakt result is added. A null or any other result leaves the list unchanged.
        if (o instanceof Kontakt)
        {
            Kontakt k = (Kontakt)o;
            addKontakt(k);
        }
        gt.setDefaultCursor(this);
    }

    /**
     * Produces the serial letter. An empty recipient list shows an error and stops. Otherwise the
     * document is prepared once, each recipient is merged in list order, and the document is
     * finished and saved under "Serienbrief". After that the user is asked about a follow-up
     * Termin.
     */
    private void b_goActionPerformed(ActionEvent evt) 
    {
        if (dlm==null || dlm.isEmpty())
        {
            Message.error("Noch kein(e) Empfänger ausgewählt.");
            return;
        }
        gt.setWaitCursor(this);
        // Runs once, before any recipient is processed, and is followed by one werteZuweisen call
        // per listed contact.
        doc.extractRelevantText();
        for (Object o: dlm.toArray()) if (o instanceof Kontakt) werteZuweisen((Kontakt)o);
        
        // Finishing and saving happen only after every recipient has been merged, so the saved
        // document holds all recipients.
        doc.serienBriefAbschliessen();
        doc.speichern("Serienbrief");
        gt.setDefaultCursor(this);
        
        // Asked after the save, so the answer does not affect the saved document, only whether a
        // Termin is recorded.
        boolean notiz = Message.yesNo("Soll bei den Empfängern dieses Serienbriefes eine Notiz dazu gespeichert werden?");
        if (notiz) {
            // The Termin gets category "Serienbrief" and starts today, with the time part reset by
            // CalendarFunctions.resetTime. It is saved before any link is added. Each listed
            // contact is then linked with link type 1 and its id.
            Termin t = new Termin();
            t.kategorie="Serienbrief";
            Calendar heute = Calendar.getInstance();
            CalendarFunctions.resetTime(heute);
            t.beginn=heute;
            t.save();
            for (Object o: dlm.toArray()) if (o instanceof Kontakt)
            {
                Kontakt k = (Kontakt)o;
                t.addLink(1,k.id);
            }
            // Opens the Termin for editing. If the edit dialog does not return true, the Termin
            // saved above is deleted again.
            boolean ok = Dialog.open(new TerminBearbeiten(t,1));
            if (!ok) t.delete();
        }
        
        // Hiding the modal dialog unblocks the constructor call that opened it.
        setVisible(false);
    }

    /**
     * Removes every selected recipient. Because addKontakt never lets an id in twice, each removal
     * takes out exactly the entry the user selected.
     */
    private void b_delActionPerformed(ActionEvent evt) 
    {
        Object[] selected = list_empfaenger.getSelectedValues();
        for (Object o: selected) dlm.removeElement(o);
    }

    /**
     * Adds every contact, loading the list fresh instead of using the kontakte cache. Contacts
     * already listed are skipped by addKontakt.
     */
    private void b_add_alleActionPerformed(ActionEvent evt) 
    {
        gt.setWaitCursor(this);
        ArrayList<Kontakt> alle = KontaktFunktionen.loadAlleKontakte();
        if (alle==null) return;
        for (Kontakt k:alle) addKontakt(k);
        gt.setDefaultCursor(this);
    }

    /**
     * Closes the salutation dialog. If the user answers yes, the four current texts are also
     * stored as options, so initAnreden loads them the next time. In both cases the texts stay in
     * the fields and are used by the current merge.
     */
    private void b_okActionPerformed(ActionEvent evt) 
    {
        boolean standard = Message.yesNo(MFrame.getInstance(), "Sollen diese Anreden zukünftig als Standardanreden verwendet werden?");
        if (standard)
        {
            Config.setOption("SERIENBRIEF_ANREDE_GRUPPE", e_anrede_gruppe.getText());
            Config.setOption("SERIENBRIEF_ANREDE_MAENNLICH", e_anrede_maennlich.getText());
            Config.setOption("SERIENBRIEF_ANREDE_WEIBLICH", e_anrede_weiblich.getText());
            Config.setOption("SERIENBRIEF_ANREDE_UNBEKANNT", e_anrede_unbekannt.getText());
        }
        briefanrede_dialog.setVisible(false);
    }

    /**
     * Packs the salutation dialog and shows it next to its button. Because it is modal, this call
     * returns only after b_ok hides it.
     */
    private void e_edit_anredeActionPerformed(ActionEvent evt) 
    {
        briefanrede_dialog.pack();
        briefanrede_dialog.setLocationRelativeTo(e_edit_anrede);
        briefanrede_dialog.setVisible(true);
    }

    private void b_schliessenActionPerformed(ActionEvent evt) 
    {
        setVisible(false);
    }

    /**
     * Adds all contacts of the group selected in c_gruppe. The group returns contact ids, and each
     * id is loaded as a Kontakt and passed to addKontakt, which drops nulls and ids already
     * listed. A selection that is not a ComboItem adds nothing.
     */
    private void b_add_groupActionPerformed(ActionEvent evt) 
    {
        MFrame.waitCursor(this,true);
        Object o = c_gruppe.getSelectedItem();
        if (o instanceof ComboItem)
        {
            ComboItem ci = (ComboItem)o;
            ArrayList<Integer> kontakteGruppe = Gruppe.getKontakteInGruppe(ci.id);
            if (kontakteGruppe==null) return;
            for (int id:kontakteGruppe)
            {
                addKontakt(KontaktFunktionen.loadKontaktById(id));
            }
        }
        MFrame.waitCursor(this, false);
    }
    
    /**
     * Fills every document field for one recipient. doc.serienBriefEmpfaengerHinzufuegen opens the
     * recipient's entry, and each field name from doc.getFelder() is then matched, without markup
     * and ignoring case, against the known names. Names that are not matched are looked up as
     * variable data of the contact. idKontaktPerson starts at 0 and is only changed by a
     * Briefanschrift field, so VollerName and Briefanrede see the chosen contact person only if
     * Briefanschrift comes earlier in getFelder. For example, with the order Briefanrede then
     * Briefanschrift, a firm contact still gets the group salutation.
     */
    private void werteZuweisen(Kontakt k)
    {
        if (k==null) return;
        doc.serienBriefEmpfaengerHinzufuegen();
        // The address is loaded once per recipient and shared by the Adresse, Ort, Straße and PLZ
        // fields.
        Adresse a = k.loadAdresseMitAuswahl();
        ComboItem c;
        String var;
        int idKontaktPerson=0;
        
        for (String feld:doc.getFelder())
        {
            // Matching uses the markup-free name, but the value is written under the original feld
            // string, so the key the document uses is kept.
            String feldClean = TCString.removeHTML(feld);
            // Writes the raw and cleaned field name to standard output for every field of every
            // recipient.
            System.out.println(feld); System.out.println(feldClean);
            
            if (feldClean.equalsIgnoreCase("Nr."))
            {
                doc.serienBriefWertSetzen(feld,k.nr);
            }
            else if (feldClean.equalsIgnoreCase("Briefanschrift"))
            {
                // Passes the contact person chosen so far and stores the id the combo returns.
                // Later VollerName and Briefanrede fields, and any further Briefanschrift field,
                // use that person.
                c = k.getBriefAnschriftVollCombo(idKontaktPerson, 0);
                idKontaktPerson=c.id;
                doc.serienBriefWertSetzen(feld,c.wert);
            }
            else if (feldClean.equalsIgnoreCase("VollerName"))
            {
                doc.serienBriefWertSetzen(feld,k.getBriefAnschriftKopf(idKontaktPerson));
            }
            else if (feldClean.equalsIgnoreCase("Adresse"))
            {
                // A contact without an address gets null for this field. The same rule holds for
                // Ort, Straße and PLZ below.
                if (a==null) doc.serienBriefWertSetzen(feld,null);
                else doc.serienBriefWertSetzen(feld,a.getStringMehrzeilig());
            }
            else if (feldClean.equalsIgnoreCase("Ort"))
            {
                if (a==null) doc.serienBriefWertSetzen(feld,null);
                else doc.serienBriefWertSetzen(feld,a.ort);
            }
            else if (feldClean.equalsIgnoreCase("Straße"))
            {
                if (a==null) doc.serienBriefWertSetzen(feld,null);
                else doc.serienBriefWertSetzen(feld,a.strasse);
            }
            else if (feldClean.equalsIgnoreCase("PLZ"))
            {
                if (a==null) doc.serienBriefWertSetzen(feld,null);
                else doc.serienBriefWertSetzen(feld,a.plz);
            }
            else if (feldClean.equalsIgnoreCase("Name"))
            {
                doc.serienBriefWertSetzen(feld,k.getVollenName());
            }
            else if (feldClean.equalsIgnoreCase("Bemerkungen"))
            {
                doc.serienBriefWertSetzen(feld,k.bemerkungen);
            }
            else if (feldClean.equalsIgnoreCase("Telefon"))
            {
                doc.serienBriefWertSetzen(feld,k.getTelString());
            }
            else if (feldClean.equalsIgnoreCase("Briefanrede"))
            {
                setBriefAnrede(k, idKontaktPerson, feld);
            }
            else if (feldClean.equalsIgnoreCase("Absender"))
            {
                doc.serienBriefWertSetzen(feld, StammdatenFunktionen.getAnschrift());
            }
            else if (feldClean.equalsIgnoreCase("AbsenderKlein"))
            {
                doc.serienBriefWertSetzen(feld, StammdatenFunktionen.getAnschriftEinzeilig());
            }
            else if (feldClean.equalsIgnoreCase("AbsenderKontakt"))
            {
                doc.serienBriefWertSetzen(feld, StammdatenFunktionen.getKontakt());
            }
            else
            {
                // Fallback for any other field name: the value is read from the variable data
                // fields of table "Kontakte" for this contact's id, using the cleaned name.
                var=VariableDatenFelderFunktionen.loadDaten("Kontakte", k.id, feldClean);
                doc.serienBriefWertSetzen(feld,var);
            }
            // These fixed keys sit inside the field loop, so they are written again for every
            // field. A document with no fields gets none of them. Datum is formatted from the
            // current time.
            doc.serienBriefWertSetzen("Datum",TCCal.toString(Calendar.getInstance()));
            doc.serienBriefWertSetzen("KNr",k.nr);
            try
            {
                // Only the first bank connection is used. If the list is empty or any call fails,
                // the exception is swallowed, so the remaining bank keys are left unset while keys
                // written before the failure stay.
                Bank b = k.loadBankverbindungen().get(0);
                doc.serienBriefWertSetzen("Konto",b.kontoNr);
                doc.serienBriefWertSetzen("BLZ",b.blz);
                doc.serienBriefWertSetzen("Bank",b.bank);
                doc.serienBriefWertSetzen("BIC",b.bic);
                doc.serienBriefWertSetzen("IBAN",b.iban);
                doc.serienBriefWertSetzen("Kontoinhaber",b.kontoInhaber);
            }
            catch (Exception e) {}
        }
    }
    
    private void setBriefAnrede(Kontakt k, int idKontaktPerson, String feld)
    {
        String anrede=null;
        // Chooses the salutation by contact kind. A person contact, or any contact for which a
        // letter-address pass already picked a contact person (idKontaktPerson > 0), gets a
        // personal salutation. A firm contact with no contact person gets the group
        // salutation. Any other case leaves anrede null, and null is what gets written into the
        // field.
        if (k.typ==Kontakt.TYP_PERSON || idKontaktPerson>0)
        {
            // A person contact uses its own person data. Otherwise the contact person chosen for
            // the letter address is loaded by id. If no Person comes back, anrede stays null.
            Person p = null;
            if (k.isPerson()) p = k.loadPersonendaten();
            else p = Person.loadPersonById(idKontaktPerson);
            if (p!=null)
            {
                // ANREDE_HERR selects the male template and ANREDE_FRAU the female one. Every other
                // value, including 0, falls back to the template for unknown gender.
                if (p.anrede==Person.ANREDE_HERR) anrede=e_anrede_maennlich.getText();
                else if (p.anrede==Person.ANREDE_FRAU) anrede=e_anrede_weiblich.getText();
                else anrede=e_anrede_unbekannt.getText();
                // String.replace changes every occurrence of each marker. For example, "Sehr
                // geehrter Herr <<TITEL>> <<NAME>>," with titel "Dr." and name "Muster" becomes
                // "Sehr geehrter Herr Dr. Muster,". With an empty titel it becomes "Sehr geehrter
                // Herr  Muster," with two spaces.
                anrede=anrede.replace("<<POSITION>>",p.position);
                anrede=anrede.replace("<<TITEL>>",p.titel);
                anrede=anrede.replace("<<NAME>>",p.name);
                anrede=anrede.replace("<<VORNAME>>",p.vorname);
                anrede=anrede.replace("<<ANREDE>>",p.getAnredeAlsString());
            }
        }
        else if (k.typ==Kontakt.TYP_FIRMA) anrede=e_anrede_gruppe.getText();
        // Written in every case, so a contact that matches no branch gets a null salutation.
        doc.serienBriefWertSetzen(feld,anrede);
    }
    
    /**
     * Recipient list shared by all handlers. Entries are added only through addKontakt, so each
     * one is a Kontakt with a distinct id.
     */
    private DefaultListModel dlm = new DefaultListModel<>();
    /**
     * Target of the merge. It stays unset when the constructor got null.
     */
    private Document doc;
    /**
     * Cache of all contacts for the single-pick dialog, filled on the first use of
     * b_add_empfaenger and kept for the dialog's lifetime.
     */
    ArrayList<Kontakt> kontakte;
    private JButton b_add_alle;
    private JButton b_add_empfaenger;
    private JButton b_add_group;
    private JButton b_del;
    private JButton b_go;
    private JButton b_ok;
    private JButton b_schliessen;
    /**
     * Separate modal salutation editor. Its four text fields are read by setBriefAnrede during the
     * merge.
     */
    private JDialog briefanrede_dialog;
    private JComboBox c_gruppe;
    /**
     * Template for firm contacts without a chosen contact person. It is used without marker
     * replacement.
     */
    private JTextField e_anrede_gruppe;
    /**
     * Template for persons whose anrede equals Person.ANREDE_HERR.
     */
    private JTextField e_anrede_maennlich;
    /**
     * Template used when a person's anrede is neither ANREDE_HERR nor ANREDE_FRAU.
     */
    private JTextField e_anrede_unbekannt;
    private JTextField e_anrede_weiblich;
    private JButton e_edit_anrede;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JPanel jPanel1;
    /**
     * Shows dlm. Its selection drives b_delActionPerformed.
     */
    private JList list_empfaenger;
    private JXTitledPanel p_briefanrede;
    private JPanel p_buttons;
    private JXTitledPanel p_haupt;
    private JScrollPane sp_empfaenger;
    
}
