/*
 * Edits one Termin in a dialog panel. fill copies its fields into the date, text and category
 * widgets, and updateComponentsEnabled keeps the time, end and reminder fields in step with their
 * toggles. onOkClicked copies the widgets back into the same Termin object, checks them and calls
 * termin.save. The link tree is built by updateLinks from termin.loadLinks, with each TerminLink
 * grouped under a node named by its type string. Adding a link through the combo and button, or
 * deleting one through the tree's popup menu, goes through termin and then rebuilds the tree.
 */
package Tools.Pakete.Termine;

import Layouts.FormularLayout;

import Model.ComboItem;

import Modules.Kontakte.Control.KontaktFunktionen;
import Modules.Personal.Mitarbeiter.Model.Mitarbeiter;
import Modules.Tiere.Control.TierFunktionen;
import Modules.Tiere.Model.Tier;

import Tools.Beans.DatumsUhrzeitFeld;
import Tools.Beans.TextFieldChooser;
import Tools.Calendar.CalendarFunctions;
import Tools.Dialoge.AbstractDialogPanel;
import Tools.Dialoge.SchnellAuswahlDialog;
import Tools.JavaExtensions.CopyPasteMenu;
import Tools.JavaExtensions.Message;
import Tools.TC.TCComponent;
import Tools.TC.TCFile;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class TerminBearbeiten extends AbstractDialogPanel  {



    private JButton bLinkHinzufuegen;
    private JComboBox cLinkTypen;
    private JCheckBox cbEnde;
    private JCheckBox cbErinnern;
    private JToggleButton cbMitUhrzeit;
    private JComboBox cbStatus;
    private DatumsUhrzeitFeld dBeginn;
    private DatumsUhrzeitFeld dEnde;
    private DatumsUhrzeitFeld dErinnernAb;
    private JTextArea eBemerkungen;
    private TextFieldChooser eKategorie;
    private JTextArea eText;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel4;
    private JLabel jLabel6;
    private JScrollPane jScrollPane1;
    private JLabel lEnde;
    private JLabel lErinnernAb;
    private JLabel lLeer;
    private JLabel lSichtbar;
    private JLabel lStatus;
    private JLabel lWeitere;
    private JPanel linkContainer;
    private JMenuItem mLoeschen;
    private JMenuItem mName;
    private JPanel pDaten;
    private JPanel pVerkn;
    private JPanel pVerknBtns;
    private JScrollPane spBemerkungen;
    private JScrollPane spText;
    private JToggleButton tbSichtbar;
    private JTree tree;
    private JPopupMenu treeMenu;
    
    /**
     * The entry being edited; fill reads from it and onOkClicked writes the widget values straight
     * back into this same object before saving.
     */
    private Termin termin;
    /**
     * Link last clicked in the tree; treeMouseClicked sets it and the delete item of the popup
     * that method opens uses it.
     */
    private TerminLink selectedTerminLink;
    /**
     * Link type id that onInit preselects in cLinkTypen.
     */
    private int defaultLinkTyp;

    /**
     * The widgets must exist before fill, updateComponentsEnabled and updateLinks write into them;
     * fill runs before updateComponentsEnabled so the toggles already reflect the Termin when the
     * enabled states are derived from them.
     */
    public TerminBearbeiten(Termin t,int defaultLinkTyp) {
        initComponents();
        CopyPasteMenu.addToContainer(this);
        termin=t;
        this.defaultLinkTyp=defaultLinkTyp;
        fill();
        updateComponentsEnabled();
        updateLinks();
    }

    /**
     * Derives every enabled state from the three toggles. Example: with cbMitUhrzeit off and
     * cbEnde on, dEnde is enabled but its time part is disabled, and the toggle reads ganztägig
     * with no icon.
     */
    private void updateComponentsEnabled() {
        boolean hatZeit=cbMitUhrzeit.isSelected();
        boolean ende=cbEnde.isSelected();
        boolean erinnern=cbErinnern.isSelected();
        dBeginn.setEnabledZeit(hatZeit);
        if (hatZeit){
            cbMitUhrzeit.setIcon(TCFile.loadIcon("/smpk/uhr.png"));
            cbMitUhrzeit.setText("Uhrzeit angeben");
        }else{
            cbMitUhrzeit.setText("ganztägig");
            cbMitUhrzeit.setIcon(null);
        }
        dBeginn.setEnabledZeit(hatZeit);
        
        // The end field's time part is set only while the end is enabled; when ende is false its
        // time-enable state is left as it was.
        dEnde.setEnabled(ende);
        if (ende){
            dEnde.setEnabledZeit(hatZeit);
        }
        dErinnernAb.setEnabled(erinnern);
        // A default is filled in only when the field has no value, so a date already entered is
        // not overwritten when the toggles change.
        if (erinnern && dErinnernAb.getCalendar()==null){
            // Erinnerung angeklickt: Heutiges Datum, keine Uhrzeit
            Calendar heute=Calendar.getInstance();
            CalendarFunctions.resetTime(heute);
            dErinnernAb.setCalendar(heute);
        }
    }

    /**
     * The checkbox states come from termin.hatEnde, hatErinnerung and hatUhrzeit, not from null
     * checks here; the date fields are filled whatever those checkboxes end up showing.
     */
    private void fill() {
        eText.setText(termin.text);
        eBemerkungen.setText(termin.bemerkungen);
        dBeginn.setCalendar(termin.beginn, false);
        dEnde.setCalendar(termin.ende);
        dErinnernAb.setCalendar(termin.erinnernAb);
        
        cbEnde.setSelected(termin.hatEnde());
        cbErinnern.setSelected(termin.hatErinnerung());
        eKategorie.setText(termin.kategorie);
        
        cbMitUhrzeit.setSelected(termin.hatUhrzeit());
        
    }
    
    

    @Override
    protected void onInit() {
        // The combo holds the ComboItem list from TerminLink.getTypenList, so the link types
        // offered depend on the running program; bLinkHinzufuegenActionPerformed reads the
        // selected item's id back.
        DefaultComboBoxModel dcm=new DefaultComboBoxModel(TerminLink.getTypenList().toArray());
        cLinkTypen.setModel(dcm);
        ComboItem.selectComboItemById(defaultLinkTyp, cLinkTypen);
        eKategorie.init("TERMINE", "KATEGORIE", "Kategorie");
        // un-implementierte Optionen verstecken
        lSichtbar.setVisible(false);
        tbSichtbar.setVisible(false);
        cbStatus.setVisible(false);
        lStatus.setVisible(false);
    }

    /**
     * Rebuilds the whole tree on each call: one branch per distinct getTypString value, created
     * the first time that type appears and looked up in nodes afterwards, with each TerminLink as
     * a leaf. Example: links of types Kontakte, Tiere, Kontakte give two branches, Kontakte with
     * two leaves and Tiere with one. With no links only the root node remains.
     */
    private void updateLinks() {
        ArrayList<TerminLink> links=termin.loadLinks();
        DefaultMutableTreeNode top=new DefaultMutableTreeNode("Verknüpft mit");
        HashMap<String, DefaultMutableTreeNode> nodes=new HashMap<>();
        for (TerminLink tl:links){
            String typString=tl.getTypString();
            DefaultMutableTreeNode ast=nodes.get(typString);
            if (ast==null){
                ast=new DefaultMutableTreeNode(typString);
                nodes.put(typString, ast);
                top.add(ast);
            }
            // The leaf holds the TerminLink itself, so its toString supplies the label and
            // treeMouseClicked can recognise the leaf by its type.
            DefaultMutableTreeNode blatt=new DefaultMutableTreeNode(tl);
            ast.add(blatt);
        }
        DefaultTreeModel dtm=new DefaultTreeModel(top);
        // A fresh model is set on each call, so the tree is expanded again right after.
        tree.setModel(dtm);
        TCComponent.expandTree(tree, true);
        
    }

    @Override
    protected String getTitel() {
        // An id of 0 marks an entry that has not been saved yet.
        if (termin.id==0){
            return "Neuen Eintrag anlegen";
        }
        return "Eintrag bearbeiten";
    }

    @Override
    protected boolean onOkClicked() {
        termin.beginn=dBeginn.getCalendar();
        termin.text=eText.getText();
        termin.bemerkungen=eBemerkungen.getText();
        termin.kategorie=eKategorie.getText();
        
        if (cbEnde.isSelected()){
            termin.ende=dEnde.getCalendar();
        }else{
            termin.ende=null;
        }
        // For all-day entries both begin and end are cut back to the start of the day, before
        // beginn is checked for null below.
        if (!cbMitUhrzeit.isSelected()){
            // ganztägig
            CalendarFunctions.resetTime(termin.beginn);
            CalendarFunctions.resetTime(termin.ende);
        }
        if (termin.beginn==null){
            Message.error("Kein gültiges Datum für diesen Eintrag angegeben");
            return false;
        }
        // The reminder may not be later than the end, or than the beginning when there is no end.
        // Example: beginning at 10:00 with no end and a reminder at 11:00 the same day is
        // rejected; a reminder at exactly 10:00 passes, since only a strictly later time fails.
        if (cbErinnern.isSelected()){
            termin.erinnernAb=dErinnernAb.getCalendar();
            if (termin.erinnernAb==null){
                Message.error("Gewünschter Erinnerungszeitpunkt fehlt");
                return false;
            }
            // Erinnerungszeitpunkt muss vor ENDE liegen
            boolean erinnerungGueltig=true;
            if (termin.ende!=null){
                if (termin.erinnernAb.getTimeInMillis()>termin.ende.getTimeInMillis()){
                    erinnerungGueltig=false;
                }
            }else{
                if (termin.erinnernAb.getTimeInMillis()>termin.beginn.getTimeInMillis()){
                    erinnerungGueltig=false;
                }
            }
            if (!erinnerungGueltig){
                Message.error("Der Erinnerungszeitpunkt muss vor dem Termin(ende) liegen.");
                return false;
            }
        }else{
            // An unchecked reminder box clears any reminder time stored in the Termin.
            termin.erinnernAb=null;
        }
        
        // Category is required; both null and the empty string fail, while text of only spaces is
        // not rejected here.
        if (termin.kategorie==null || termin.kategorie.isEmpty()){
            Message.error("Kategorie fehlt");
            return false;
        }
        // Equal begin and end are accepted; only an end strictly before the beginning is rejected.
        if (termin.ende!=null && termin.ende.getTimeInMillis() < termin.beginn.getTimeInMillis()){
            Message.error("Der Endzeitpunkt liegt vor dem Beginn");
            return false;
        }
            
        termin.save();
        return true;
    }

    @Override
    protected int getWindowSize() {
        return 8;
        
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        treeMenu = new JPopupMenu();
        mName = new JMenuItem();
        mLoeschen = new JMenuItem();
        pDaten = new JPanel();
        jLabel4 = new JLabel();
        cbMitUhrzeit = new JToggleButton();
        jLabel2 = new JLabel();
        dBeginn = new DatumsUhrzeitFeld();
        jLabel1 = new JLabel();
        cbEnde = new JCheckBox();
        lEnde = new JLabel();
        dEnde = new DatumsUhrzeitFeld();
        lLeer = new JLabel();
        cbErinnern = new JCheckBox();
        lErinnernAb = new JLabel();
        dErinnernAb = new DatumsUhrzeitFeld();
        jLabel6 = new JLabel();
        eKategorie = new TextFieldChooser();
        lSichtbar = new JLabel();
        tbSichtbar = new JToggleButton();
        lStatus = new JLabel();
        cbStatus = new JComboBox<>();
        pVerkn = new JPanel();
        linkContainer = new JPanel();
        jScrollPane1 = new JScrollPane();
        tree = new JTree();
        pVerknBtns = new JPanel();
        lWeitere = new JLabel();
        cLinkTypen = new JComboBox<>();
        bLinkHinzufuegen = new JButton();
        spBemerkungen = new JScrollPane();
        eText = new JTextArea();
        spText = new JScrollPane();
        eBemerkungen = new JTextArea();

        mName.setFont(new Font("Tahoma", 1, 12)); // NOI18N
        mName.setText("Name");
        mName.setEnabled(false);
        treeMenu.add(mName);

        mLoeschen.setIcon(new ImageIcon(getClass().getResource("/smp1/loeschen.png"))); // NOI18N
        mLoeschen.setText("Verknüpfung löschen");
        mLoeschen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mLoeschenActionPerformed(evt);
            }
        });
        treeMenu.add(mLoeschen);

        // Two-by-two grid filled in add order: data form and link panel on top, the text and
        // remarks areas below.
        setLayout(new GridLayout(2, 2));

        pDaten.setBorder(BorderFactory.createTitledBorder("Datum / Uhrzeit / Erinnerung / Kategorie"));
        pDaten.setLayout(new FormularLayout());

        pDaten.add(jLabel4);

        cbMitUhrzeit.setText("Status Uhrzeit");
        cbMitUhrzeit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cbMitUhrzeitActionPerformed(evt);
            }
        });
        pDaten.add(cbMitUhrzeit);

        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setText("Datum / Zeit");
        pDaten.add(jLabel2);
        pDaten.add(dBeginn);

        pDaten.add(jLabel1);

        // Both checkboxes share checkBoxActionPerformed, which only recomputes the enabled states.
        cbEnde.setText("Ende festlegen");
        cbEnde.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                checkBoxActionPerformed(evt);
            }
        });
        pDaten.add(cbEnde);

        lEnde.setHorizontalAlignment(SwingConstants.RIGHT);
        lEnde.setText("Ende");
        pDaten.add(lEnde);
        pDaten.add(dEnde);
        pDaten.add(lLeer);

        cbErinnern.setText("daran erinnern");
        cbErinnern.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                checkBoxActionPerformed(evt);
            }
        });
        pDaten.add(cbErinnern);

        lErinnernAb.setHorizontalAlignment(SwingConstants.RIGHT);
        lErinnernAb.setText("Erinnern ab");
        pDaten.add(lErinnernAb);
        pDaten.add(dErinnernAb);

        jLabel6.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel6.setText("Kategorie");
        pDaten.add(jLabel6);

        eKategorie.setFont(new Font("Tahoma", 1, 12)); // NOI18N
        pDaten.add(eKategorie);

        lSichtbar.setHorizontalAlignment(SwingConstants.RIGHT);
        lSichtbar.setText("Öffentlich");
        pDaten.add(lSichtbar);

        tbSichtbar.setText("für alle Benutzer sichtbar");
        pDaten.add(tbSichtbar);

        lStatus.setHorizontalAlignment(SwingConstants.RIGHT);
        lStatus.setText("Aufgaben-Status");
        pDaten.add(lStatus);

        cbStatus.setModel(new DefaultComboBoxModel<>(new String[] { "keine Aufgabe", "noch nicht erledigt", "erledigt" }));
        pDaten.add(cbStatus);

        add(pDaten);

        pVerkn.setBorder(BorderFactory.createTitledBorder("Verknüpfungen"));
        pVerkn.setLayout(new BorderLayout(0, 6));

        linkContainer.setLayout(new BorderLayout());

        tree.setFont(new Font("Tahoma", 1, 12)); // NOI18N
        DefaultMutableTreeNode treeNode1 = new DefaultMutableTreeNode("root");
        tree.setModel(new DefaultTreeModel(treeNode1));
        // Any mouse click on the tree, whatever the button, runs treeMouseClicked.
        tree.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                treeMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(tree);

        linkContainer.add(jScrollPane1, BorderLayout.CENTER);

        pVerkn.add(linkContainer, BorderLayout.CENTER);

        pVerknBtns.setLayout(new GridLayout(1, 3, 5, 10));

        lWeitere.setHorizontalAlignment(SwingConstants.RIGHT);
        lWeitere.setIcon(new ImageIcon(getClass().getResource("/smpk/verknuepfung.png"))); // NOI18N
        lWeitere.setText("<html>Verknüpfung<br>hinzufügen</html>");
        pVerknBtns.add(lWeitere);

        pVerknBtns.add(cLinkTypen);

        bLinkHinzufuegen.setIcon(new ImageIcon(getClass().getResource("/smpk/ok.png"))); // NOI18N
        bLinkHinzufuegen.setText("Hinzufügen");
        bLinkHinzufuegen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bLinkHinzufuegenActionPerformed(evt);
            }
        });
        pVerknBtns.add(bLinkHinzufuegen);

        pVerkn.add(pVerknBtns, BorderLayout.SOUTH);

        add(pVerkn);

        // The scroll pane names are crossed with their content: spBemerkungen, titled Text, wraps
        // eText, and spText, titled Bemerkungen, wraps eBemerkungen.
        spBemerkungen.setBorder(BorderFactory.createTitledBorder("Text"));

        eText.setColumns(20);
        eText.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        eText.setLineWrap(true);
        eText.setRows(5);
        eText.setWrapStyleWord(true);
        spBemerkungen.setViewportView(eText);

        add(spBemerkungen);

        spText.setBorder(BorderFactory.createTitledBorder("Bemerkungen"));

        eBemerkungen.setColumns(20);
        eBemerkungen.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        eBemerkungen.setLineWrap(true);
        eBemerkungen.setRows(5);
        eBemerkungen.setWrapStyleWord(true);
        spText.setViewportView(eBemerkungen);

        add(spText);
    }// </editor-fold>//GEN-END:initComponents

    private void checkBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_checkBoxActionPerformed
        updateComponentsEnabled();
    }//GEN-LAST:event_checkBoxActionPerformed

    /**
     * Works on the tree's current selection rather than the clicked point, and opens the popup at
     * the click position only when that selection is a link leaf; the root and type branches do
     * nothing. The disabled mName item serves as a heading showing the link's label.
     */
    private void treeMouseClicked(MouseEvent evt) {//GEN-FIRST:event_treeMouseClicked
        Object selObj=TCComponent.getSelectedTreeObject(tree);
        if (selObj instanceof TerminLink){
            selectedTerminLink=(TerminLink)selObj;
            mName.setText(selectedTerminLink.toString());
            treeMenu.show(tree, evt.getX(), evt.getY());
        }
    }//GEN-LAST:event_treeMouseClicked

    /**
     * Asks for confirmation, then removes the link through termin and rebuilds the tree so the
     * removed leaf disappears.
     */
    private void mLoeschenActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mLoeschenActionPerformed
        boolean del=Message.yesNo("Verknüpfung mit "+selectedTerminLink+" wirklich löschen?");
        if (del){
            termin.deleteLink(selectedTerminLink);
            updateLinks();
        }
    }//GEN-LAST:event_mLoeschenActionPerformed

    /**
     * Each branch opens a chooser for its type and adds a link only on a real choice: a contact id
     * above 0, or a non-null animal or staff member. A type without a branch here, such as
     * TYP_PAARUNG, adds nothing. The tree is rebuilt in every case, including a cancelled chooser.
     */
    private void bLinkHinzufuegenActionPerformed(ActionEvent evt) {//GEN-FIRST:event_bLinkHinzufuegenActionPerformed
        int typ=ComboItem.getSelectedId(cLinkTypen);
        if (typ==TerminLink.TYP_KONTAKT){
            int idKontakt=KontaktFunktionen.schnellAuswahlDialog("Mit Kontakt verknüpfen");
            if (idKontakt>0){
                termin.addLink(TerminLink.TYP_KONTAKT,idKontakt);
            }
        }else if(typ==TerminLink.TYP_TIER){
            SchnellAuswahlDialog d=new SchnellAuswahlDialog("Mit Tier verknüpfen",TierFunktionen.loadAlleLebendenTiere(true));
            Tier t=(Tier) d.getSelected();
            if (t!=null){
                termin.addLink(TerminLink.TYP_TIER, t.id);
            }
        }else if (typ==TerminLink.TYP_MITARBEITER){
            SchnellAuswahlDialog d=new SchnellAuswahlDialog("Mit Mitarbeiter verknüpfen",Mitarbeiter.loadAlle());
            Mitarbeiter m=(Mitarbeiter)d.getSelected();
            if (m!=null){
                termin.addLink(TerminLink.TYP_MITARBEITER, m.id);
            }
        }
        updateLinks();
    }//GEN-LAST:event_bLinkHinzufuegenActionPerformed

    private void cbMitUhrzeitActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cbMitUhrzeitActionPerformed
        updateComponentsEnabled();
    }//GEN-LAST:event_cbMitUhrzeitActionPerformed

}
