/*
 * Lets the user generate a new accounting document from either one selected RWObjekt or a list of
 * Integer selections. A caller sets the selection with selectSingle or selectMulti before the
 * panel is shown. doBeforeShowing refuses to open when nothing is selected, and onOpen fills the
 * source label and enables only the buttons allowed for that selection. Each click handler either
 * hands a multi selection to genMulti or builds the target from singleSelect through
 * GeneratorFunktionen. It then opens the result in a FakturaDialog and, if that dialog returns
 * true, refreshes the FakturaFrame table at the new document's id. The two selection fields
 * exclude each other: setting one clears the other.
 */
package Modules.Rechnungswesen.GUI;

import Modules.Rechnungswesen.Control.GeneratorFunktionen;
import Modules.Rechnungswesen.Model.RWObjekt;

import Tools.Pakete.PluginSystem.PluginDialog;
import Tools.PopupPanel.AbstractPopupPanel;
import Tools.TC.TCMsg;

import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.LayoutStyle;

public class PPGenerieren extends AbstractPopupPanel
{
    public PPGenerieren()
    {
        initComponents();
    }
    
    /**
     * The single source document; it is null whenever a multi selection is active.
     */
    private RWObjekt singleSelect;
    /**
     * Entries of a multi selection, passed unchanged to generiereMulti; null while single mode is
     * active.
     */
    private ArrayList<Integer> multiSelect;
    
    /**
     * Clearing multiSelect matters because the handlers check genMulti first, so a leftover multi
     * list would take priority over obj.
     */
    public void selectSingle(RWObjekt obj)
    {
        singleSelect = obj;
        multiSelect = null;
    }
    
    @Override
    public void onInit()
    {
    }
    
    /**
     * An empty list is stored as is, but doBeforeShowing then refuses to show the panel.
     */
    public void selectMulti(ArrayList<Integer> obj)
    {
        singleSelect = null;
        multiSelect = obj;
    }
    
    /**
     * Runs on each opening and derives the label and button states from whichever selection is
     * current; with neither set, both keep their previous state.
     */
    @Override
    public void onOpen()
    {
        if(singleSelect != null)
            lAus.setText(singleSelect.getTypString());
        else if(multiSelect != null)
            lAus.setText(multiSelect.size()+" Dokumenten");
        
        // Example: a TYP_LIEFERSCHEIN source enables only Kopie and Rechnung, while a type
        // matching none of the four branches leaves Kopie as the only enabled button.
        if(singleSelect != null)
        {
            boolean rechnung = false;
            boolean lieferschein = false;
            boolean auftrag = false;
            boolean korrekturRechnung = false;
            boolean angebot = false;
            
            // Which target documents can be generated depends on the source type
            if(singleSelect.typ == RWObjekt.TYP_RECHNUNG)
            {
                lieferschein = true;
                angebot = true;
                auftrag = true;
                korrekturRechnung = true;
            }
            else if(singleSelect.typ == RWObjekt.TYP_LIEFERSCHEIN)
                rechnung = true;
            else if(singleSelect.typ == RWObjekt.TYP_AUFTRAG)
            {
                angebot = true;
                lieferschein = true;
                rechnung = true;
            }
            else if(singleSelect.typ == RWObjekt.TYP_ANGEBOT)
            {
                lieferschein = true;
                rechnung = true;
                auftrag = true;
            }

            bKopie.setEnabled(true);
            bRechnung.setEnabled(rechnung);
            bLieferschein.setEnabled(lieferschein);
            bAuftrag.setEnabled(auftrag);
            bKorrekturrechnung.setEnabled(korrekturRechnung);
            bAngebot.setEnabled(angebot);
        }
        else if(multiSelect != null)
        {
            // Multi mode offers the three targets whose handlers route through genMulti with a
            // target type; the Korrekturrechnung and Angebot handlers read only singleSelect,
            // which is null in this mode.
            bKopie.setEnabled(false);
            bLieferschein.setEnabled(true);
            bAuftrag.setEnabled(true);
            bRechnung.setEnabled(true);
            bKorrekturrechnung.setEnabled(false);
            bAngebot.setEnabled(false);
        }
    }
    
    /**
     * Returns false with an error message when there is no single selection and the multi list is
     * null or empty, so onOpen and the handlers can rely on one of the two being set.
     */
    @Override
    public boolean doBeforeShowing()
    {
        if(singleSelect == null && (multiSelect == null || multiSelect.isEmpty()))
        {
            TCMsg.error(null, "Es muss mindestens ein Datensatz ausgew\u00e4hlt sein,\naus dem etwas generiert werden soll.");
            return false;
        }
        return true;
    }
    
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents()
    {
        jLabel1 = new JLabel();
        lAus = new JLabel();
        jPanel1 = new JPanel();
        jSeparator1 = new JSeparator();
        bKopie = new JButton();
        bRechnung = new JButton();
        bLieferschein = new JButton();
        bAuftrag = new JButton();
        bKorrekturrechnung = new JButton();
        bAngebot = new JButton();

        jLabel1.setText("generieren aus:");

        lAus.setFont(new Font("Tahoma", 1, 12)); // NOI18N
        lAus.setText("---");

        // Seven rows in one column fit exactly the separator plus the six buttons, in the order
        // they are added below.
        jPanel1.setLayout(new GridLayout(7, 1));
        jPanel1.add(jSeparator1);

        bKopie.setFont(new Font("Tahoma", 1, 14)); // NOI18N
        bKopie.setText("Kopie");
        bKopie.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                bKopieActionPerformed(evt);
            }
        });
        jPanel1.add(bKopie);

        bRechnung.setFont(new Font("Tahoma", 1, 14)); // NOI18N
        bRechnung.setText("Rechnung");
        bRechnung.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                bRechnungActionPerformed(evt);
            }
        });
        jPanel1.add(bRechnung);

        bLieferschein.setFont(new Font("Tahoma", 1, 14)); // NOI18N
        bLieferschein.setText("Lieferschein");
        bLieferschein.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                bLieferscheinActionPerformed(evt);
            }
        });
        jPanel1.add(bLieferschein);

        bAuftrag.setFont(new Font("Tahoma", 1, 14)); // NOI18N
        bAuftrag.setText("Auftrag");
        bAuftrag.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                bAuftragActionPerformed(evt);
            }
        });
        jPanel1.add(bAuftrag);

        bKorrekturrechnung.setFont(new Font("Tahoma", 1, 14)); // NOI18N
        bKorrekturrechnung.setText("Korrekturrechnung (Gutschrift)");
        bKorrekturrechnung.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                bKorrekturrechnungActionPerformed(evt);
            }
        });
        jPanel1.add(bKorrekturrechnung);

        bAngebot.setFont(new Font("Tahoma", 1, 14)); // NOI18N
        bAngebot.setText("Angebot");
        bAngebot.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                bAngebotActionPerformed(evt);
            }
        });
        jPanel1.add(bAngebot);

        // The label pair sits above the button panel, and the panel stretches in both directions
        // as the popup grows.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, 260, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lAus)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(lAus))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, 213, Short.MAX_VALUE)
                .addContainerGap())
        );
    }// </editor-fold>

    /**
     * In multi mode genMulti receives target type 0; otherwise a copy of singleSelect is made with
     * -1 as the second argument.
     */
    private void bKopieActionPerformed(ActionEvent evt)
    {
        if(genMulti(0))
            return;
        
        //Kopie machen
        RWObjekt kopie = GeneratorFunktionen.kopiereObjekt(singleSelect, -1);

        //Kopie anzeigen.
        boolean update = PluginDialog.open(this, FakturaDialog.class, kopie, true, null, true);
        // The table is refreshed only when the dialog returns true, using the id the copy has once
        // the dialog has closed.
        if(update)
            FakturaFrame.getInstance().updateTable(kopie.id);
    }

    private void bRechnungActionPerformed(ActionEvent evt)
    {
        if(genMulti(RWObjekt.TYP_RECHNUNG))
            return;
        
        // Stays null for any other source type; onOpen enables this button only for Lieferschein,
        // Auftrag and Angebot sources, which are exactly the three branches.
        RWObjekt rechnung = null;
        if(singleSelect.typ == RWObjekt.TYP_AUFTRAG)
            rechnung = GeneratorFunktionen.generiereRechnungAusAuftrag(singleSelect);
        else if(singleSelect.typ == RWObjekt.TYP_ANGEBOT)
            rechnung = GeneratorFunktionen.generiereRechnungAusAngebot(singleSelect);
        else if(singleSelect.typ == RWObjekt.TYP_LIEFERSCHEIN)
            rechnung = GeneratorFunktionen.generiereRechnung(singleSelect);

        boolean update = PluginDialog.open(this, FakturaDialog.class, rechnung, true, null, true);
        if(update)
            FakturaFrame.getInstance().updateTable(rechnung.id);
    }

    private void bAuftragActionPerformed(ActionEvent evt)
    {
        // The Auftrag type is passed to generiereMulti when an Auftrag is generated from several
        // documents.
        if(genMulti(RWObjekt.TYP_AUFTRAG))
            return;
        
        RWObjekt auftrag = null;
        // Angebot and Rechnung sources both reach generiereAuftrag with the same argument.
        if(singleSelect.typ == RWObjekt.TYP_ANGEBOT)
            auftrag = GeneratorFunktionen.generiereAuftrag(singleSelect);
        else
            auftrag = GeneratorFunktionen.generiereAuftrag(singleSelect);

        boolean update = PluginDialog.open(this, FakturaDialog.class, auftrag, true, null, true);
        if(update)
            FakturaFrame.getInstance().updateTable(auftrag.id);
    }

    private void bLieferscheinActionPerformed(ActionEvent evt)
    {
        // The Lieferschein type is passed to generiereMulti when a Lieferschein is generated from
        // several documents.
        if(genMulti(RWObjekt.TYP_LIEFERSCHEIN))
            return;
        
        // The same generator serves every single source type for which onOpen enables this button:
        // Rechnung, Auftrag and Angebot.
        RWObjekt lieferschein = GeneratorFunktionen.generiereLieferscheinAusRechnung(singleSelect);
        boolean update = PluginDialog.open(this, FakturaDialog.class, lieferschein, true, null, true);
        if(update)
            FakturaFrame.getInstance().updateTable(lieferschein.id);
    }

    private void bKorrekturrechnungActionPerformed(ActionEvent evt)
    {
        // There is no genMulti check here; onOpen enables this button only for a single Rechnung
        // source.
        RWObjekt gs = GeneratorFunktionen.generiereGutschrift(singleSelect);
        boolean update = PluginDialog.open(this, FakturaDialog.class, gs, true, null, true);
        if(update)
            FakturaFrame.getInstance().updateTable(gs.id);
    }

    private void bAngebotActionPerformed(ActionEvent evt)
    {
        //Generieren.
        RWObjekt gs = GeneratorFunktionen.generiereAngebot(singleSelect);

        //Anzeigen.
        boolean update = PluginDialog.open(this, FakturaDialog.class, gs, true, null, true);
        if(update)
            FakturaFrame.getInstance().updateTable(gs.id);
    }

    // Generates one document from the multi selection; returns false if there is none
    private boolean genMulti(int zielTyp)
    {
        if(multiSelect == null)
            return false;
        
        RWObjekt rechnung = GeneratorFunktionen.generiereMulti(multiSelect, zielTyp);

        // Same open-then-refresh step as the single handlers: the table updates only if the dialog
        // returns true.
        boolean update = PluginDialog.open(this, FakturaDialog.class, rechnung, true, null, true);
        if(update)
            FakturaFrame.getInstance().updateTable(rechnung.id);
        
        return true;
    }

    /**
     * Assigned once in initComponents; onOpen changes only their enabled state and the text of
     * lAus.
     */
    private JButton bAngebot;
    private JButton bAuftrag;
    private JButton bKopie;
    private JButton bKorrekturrechnung;
    private JButton bLieferschein;
    private JButton bRechnung;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JSeparator jSeparator1;
    private JLabel lAus;
}
