/*
 * Shows, edits and deletes the bank accounts of the contact that the plugin currently holds
 * (getObjekt, cast to Kontakt). onUpdate rebuilds the list from the contact and selects the first
 * entry. Every selection change, whether from the user or from code, refills the input form from
 * the selected Bank, or from an empty Bank when nothing is selected. "Speichern" copies the form
 * into the selected Bank, or into a new one when none is selected, saves it, reloads the list and
 * reselects that entry by id. Deleting asks for confirmation and then reloads the list.
 */
package Modules.Kontakte.GUI;

import Layouts.FormularLayout;

import Modules.Kontakte.Model.Bank;
import Modules.Kontakte.Model.Kontakt;

import Tools.JavaExtensions.Message;
import Tools.Pakete.PluginSystem.PluginPanel;
import Tools.TC.TCComponent;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jdesktop.swingx.JXTitledPanel;

public class PluginBankdaten <T> extends PluginPanel <T> {
    private JTextField e_bank;
    private JTextField e_bezeichnung;
    private JTextField e_bic;
    private JTextField e_blz;
    private JTextField e_iban;
    private JTextField e_kontoinhaber;
    private JTextField e_kontonr;
    private JXTitledPanel eingabeTitled;
    private JLabel l_bank;
    private JLabel l_bezeichnung;
    private JLabel l_bic;
    private JLabel l_blz;
    private JLabel l_iban;
    private JLabel l_inhaber;
    private JLabel lKonto;
    private JButton b_loeschen;
    private JButton b_neu;
    private JButton b_save;
    private JList liste;
    private JScrollPane sp_liste;
    private JXTitledPanel anzeigeTitled;
    private JToolBar tb_liste;
    /**
     * Placed beside the input form in the layout; onInit hands it the BLZ, BIC and bank text
     * fields.
     */
    private BeanBank beanBank;

    public PluginBankdaten() {
        initComponents();
    }
    
    

    @Override
    protected void onInit() {
        // Relies on initComponents having already created beanBank and the fields, which the
        // constructor guarantees.
        beanBank.setTextFelder(e_blz, e_bic, e_bank);
		// Only the BIC and IBAN fields get this treatment; the other fields are left as they are.
		TCComponent.textfieldUppercase(
		         e_bic,
		         e_iban
		     );        
    }

    @Override
    protected void onReadData() {
        // die erfassten Daten müssen nich gelesen werden, 
        // da die Speicherung direkt bei betätigen des "Speichern"-Button 
        // in der Datankbank erfolgt
    }

    @Override
    protected void onUpdate() {
        // updateListe replaces the model, which drops any old selection, so the first row is
        // selected again to refill the form. With an empty list nothing is selected.
        updateListe();
        if (liste.getModel().getSize()>0)
            liste.setSelectedIndex(0);
    }

           
    private void initComponents() {

        eingabeTitled = new JXTitledPanel();
        l_bezeichnung = new JLabel();
        e_bezeichnung = new JTextField();
        l_inhaber = new JLabel();
        e_kontoinhaber = new JTextField();
        l_iban = new JLabel();
        e_iban = new JTextField();
        l_bic = new JLabel();
        e_bic = new JTextField();
        l_bank = new JLabel();
        e_bank = new JTextField();
        lKonto = new JLabel();
        e_kontonr = new JTextField();
        l_blz = new JLabel();
        e_blz = new JTextField();
        anzeigeTitled = new JXTitledPanel();
        tb_liste = new JToolBar();
        b_neu = new JButton();
        b_save = new JButton();
        b_loeschen = new JButton();
        sp_liste = new JScrollPane();
        liste = new JList();
        beanBank = new BeanBank();

        eingabeTitled.setTitle("Eingabe");
        // Labels and their fields are added alternately, in display order, into this form layout
        // with 28 px rows and 9 px gaps.
        FormularLayout jPanel1Layout = new FormularLayout();
        jPanel1Layout.setRowGap(9);
        jPanel1Layout.setRowHeight(28);
        eingabeTitled.getContentContainer().setLayout(jPanel1Layout);

        l_bezeichnung.setText("Bezeichnung");
        eingabeTitled.getContentContainer().add(l_bezeichnung);

        eingabeTitled.getContentContainer().add(e_bezeichnung);

        l_inhaber.setText("Konto-Inhaber");
        eingabeTitled.getContentContainer().add(l_inhaber);

        eingabeTitled.getContentContainer().add(e_kontoinhaber);

        l_iban.setText("IBAN");
        eingabeTitled.getContentContainer().add(l_iban);

        eingabeTitled.getContentContainer().add(e_iban);

        l_bic.setText("BIC");
        eingabeTitled.getContentContainer().add(l_bic);

        eingabeTitled.getContentContainer().add(e_bic);

        l_bank.setText("Bank");
        eingabeTitled.getContentContainer().add(l_bank);

        eingabeTitled.getContentContainer().add(e_bank);

        lKonto.setText("Konto-Nr.");
        eingabeTitled.getContentContainer().add(lKonto);

        eingabeTitled.getContentContainer().add(e_kontonr);

        l_blz.setText("BLZ");
        eingabeTitled.getContentContainer().add(l_blz);
        eingabeTitled.getContentContainer().add(e_blz);

        anzeigeTitled.setTitle("angelegte Bankverbindungen für diesen Kontakt");

        tb_liste.setFloatable(false);
        tb_liste.setRollover(true);

        // getResource returns null when the icon is not on the classpath, and ImageIcon then
        // throws, so the panel cannot be built without the three toolbar icons.
        b_neu.setIcon(new ImageIcon(getClass().getResource("/smp1/neu.png"))); // NOI18N
        b_neu.setText("Neue Bankverbindung");
        b_neu.setFocusable(false);
        b_neu.setHorizontalTextPosition(SwingConstants.RIGHT);
        b_neu.setMaximumSize(new Dimension(197, 35));
        b_neu.setMinimumSize(new Dimension(155, 35));
        b_neu.setPreferredSize(new Dimension(197, 35));
        b_neu.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_neu.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                b_neuActionPerformed(evt);
            }
        });
        tb_liste.add(b_neu);

        b_save.setIcon(new ImageIcon(getClass().getResource("/smp1/speichern.png"))); // NOI18N
        b_save.setText("Speichern");
        b_save.setFocusable(false);
        b_save.setHorizontalTextPosition(SwingConstants.RIGHT);
        b_save.setMaximumSize(new Dimension(197, 35));
        b_save.setMinimumSize(new Dimension(155, 35));
        b_save.setPreferredSize(new Dimension(197, 35));
        b_save.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_save.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                b_saveActionPerformed(evt);
            }
        });
        tb_liste.add(b_save);

        b_loeschen.setIcon(new ImageIcon(getClass().getResource("/smp1/loeschen.png"))); // NOI18N
        b_loeschen.setText("ausgewählte Bankverbindung löschen");
        b_loeschen.setFocusable(false);
        b_loeschen.setHorizontalTextPosition(SwingConstants.RIGHT);
        b_loeschen.setMaximumSize(new Dimension(270, 35));
        b_loeschen.setMinimumSize(new Dimension(270, 35));
        b_loeschen.setPreferredSize(new Dimension(270, 35));
        b_loeschen.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_loeschen.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                b_loeschenActionPerformed(evt);
            }
        });
        tb_liste.add(b_loeschen);

        // Also fires on selections made in code, such as setSelectedIndex, clearSelection,
        // setModel and selectBankverbindungById, so those calls refill the form as well.
        liste.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent evt) {
                listeValueChanged(evt);
            }
        });
        sp_liste.setViewportView(liste);

        // The toolbar is fixed at 40 px high, and the list's scroll pane takes any extra height.
        GroupLayout pAnzeigeLayout = new GroupLayout(anzeigeTitled.getContentContainer());
        anzeigeTitled.getContentContainer().setLayout(pAnzeigeLayout);
        pAnzeigeLayout.setHorizontalGroup(pAnzeigeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, pAnzeigeLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pAnzeigeLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(tb_liste, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 637, Short.MAX_VALUE)
                    .addComponent(sp_liste, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 637, Short.MAX_VALUE))
                .addContainerGap())
        );
        pAnzeigeLayout.setVerticalGroup(pAnzeigeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pAnzeigeLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(tb_liste, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(sp_liste, GroupLayout.DEFAULT_SIZE, 81, Short.MAX_VALUE)
                .addContainerGap())
        );

        // The form and beanBank sit side by side on top, with the list panel spanning the full
        // width below. The top vertical group is created non-resizable, so it keeps its preferred
        // height and the list panel absorbs extra space.
        GroupLayout pBankLayout = new GroupLayout(this);
        this.setLayout(pBankLayout);
        pBankLayout.setHorizontalGroup(pBankLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, pBankLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pBankLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(anzeigeTitled, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(pBankLayout.createSequentialGroup()
                        .addComponent(eingabeTitled, GroupLayout.DEFAULT_SIZE, 322, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(beanBank, GroupLayout.DEFAULT_SIZE, 341, Short.MAX_VALUE)))
                .addContainerGap())
        );
        pBankLayout.setVerticalGroup(pBankLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pBankLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pBankLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(beanBank, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(eingabeTitled, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(anzeigeTitled, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
    }

    /**
     * Requires a selected entry. After deletion, updateListe swaps the model, which clears the
     * selection, and the selection listener then empties the form.
     */
    private void b_loeschenActionPerformed(ActionEvent evt) {
        Bank b = getSelectedBankverbindung();
        if (b == null) {
            Message.error(this,"Keine Bankverbindung gewählt.");
            return;
        }
        // The prompt shows the entry through Bank.toString; answering no leaves everything
        // unchanged.
        boolean del = Message.yesNo(this, b.toString()+" wirklich löschen?");
        if (del) {
            // Removes the row straight away by id; the plugin's onReadData has nothing to write
            // back later.
            Bank.deleteBankById(b.id);
            updateListe();
        }
    }

    /**
     * The selection decides between update and insert. After "Neue Bankverbindung" the selection
     * is cleared, so the next save creates a new Bank; otherwise the selected Bank is overwritten
     * with the form's values.
     */
    private void b_saveActionPerformed(ActionEvent evt) {
        Bank b = getSelectedBankverbindung();
        if (b==null) b = new Bank();
        b.bezeichnung = e_bezeichnung.getText();
        b.kontoInhaber = e_kontoinhaber.getText();
        b.kontoNr = e_kontonr.getText();
        b.blz = e_blz.getText();
        b.bank = e_bank.getText();
        b.iban = e_iban.getText();
        b.bic = e_bic.getText();
        // Throws ClassCastException if the plugin object is not a Kontakt; its id links the Bank
        // to the contact.
        Kontakt kontakt = (Kontakt) getObjekt();
        b.id_kontakt = kontakt.id;
        b.save();
        updateListe();
        // If no reloaded entry carries b.id, nothing is selected and the form is emptied by the
        // model swap.
        selectBankverbindungById(b.id);        
    }

    private void listeValueChanged(ListSelectionEvent evt) {
        fillTextFields(getSelectedBankverbindung());
    }

    private void b_neuActionPerformed(ActionEvent evt) {
        liste.clearSelection();
        fillTextFields(null);
    }

    /**
     * Matches by id rather than by object, because the reloaded model may hold different Bank
     * instances than the caller has. If no id matches, the method returns without changing the
     * selection.
     */
    private void selectBankverbindungById(int id) {
        DefaultListModel dlm = (DefaultListModel) liste.getModel();
        for (Object o : dlm.toArray()) {
            if (o instanceof Bank) {
                Bank b = (Bank) o;
                if (b.id == id) {
                    // The true argument scrolls the entry into view, and the resulting selection
                    // event refills the form.
                    liste.setSelectedValue(b, true);
                    return;
                }
            }
        }
    }

    /**
     * Returns null both when nothing is selected and when the selected element is not a Bank;
     * callers use null as "no account chosen".
     */
    private Bank getSelectedBankverbindung() {
        Object value = liste.getSelectedValue();
        if (value instanceof Bank)
            return (Bank) value;
        else
            return null;
    }

    private void fillTextFields(Bank b) {
        // With null, the fields receive the defaults of a fresh Bank, which is how "new" and
        // deselection blank the form.
        if (b==null) b = new Bank();
        e_bezeichnung.setText(b.bezeichnung);
        e_bank.setText(b.bank);
        e_blz.setText(b.blz);
        e_iban.setText(b.iban);
        e_bic.setText(b.bic);
        e_kontoinhaber.setText(b.kontoInhaber);
        e_kontonr.setText(b.kontoNr);
    }

    /**
     * Builds a fresh model on every call, so entries deleted or saved elsewhere show up. A null
     * result from loadBankverbindungen gives an empty list.
     */
    private void updateListe() {
        Kontakt kontakt = (Kontakt) getObjekt();
        DefaultListModel dlm = new DefaultListModel();
        ArrayList<Bank> banken = kontakt.loadBankverbindungen();
        if (banken!=null) {
            for (Bank b : banken)
                dlm.addElement(b);
        }
        // Swapping the model clears the JList selection, which fires the selection listener
        // whenever something was selected before.
        liste.setModel(dlm);
    }


    @Override
    protected String getTitel() {
        // The title contains a newline, so it is split into two parts.
        return "Bank-\nverbindungen";
    }
                    
}
