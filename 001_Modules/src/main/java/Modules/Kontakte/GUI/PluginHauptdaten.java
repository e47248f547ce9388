/*
 * Swing plugin page for editing a contact's main data: general fields, a person or company
 * sub-form, its contact entries (phone, fax, mobile, mail, web) and free remarks. onUpdate copies
 * the edited object into the widgets and chooses which sub-form goes into p_daten. onReadData
 * writes the widgets back into the same object, reading person or company fields by the object's
 * kind. Contact entries bypass that cycle: the add button saves each new entry at once and reloads
 * the list from storage. Every method casts getObjekt() to Kontakt, so the edited object must be a
 * Kontakt whatever T is.
 */
package Modules.Kontakte.GUI;

import Model.ComboItem;

import Modules.Kontakte.Control.KontaktFunktionen;
import Modules.Kontakte.Model.Firma;
import Modules.Kontakte.Model.Kontakt;
import Modules.Kontakte.Model.KontaktFeld;
import Modules.Kontakte.Model.Person;

import Tools.Pakete.PluginSystem.PluginPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JRadioButton;

public class PluginHauptdaten<T> extends PluginPanel<T> {

    /**
     * Builds every widget first, so that the later init, update and read steps find the components
     * they use.
     */
    public PluginHauptdaten() {
        initComponents();
    }

    /**
     * One-time setup on top of the built widgets: number field, duplicate check, radio buttons,
     * salutation list, the Faktura-only tax option and copy/paste menus.
     */
    @Override
    protected void onInit() {
        eNr.init("AUTONUM_KONTAKT-NR", "Kontakt-Nr.");
        // When the entered number is already taken, the listener loads the contact holding it and
        // has the dialog switch to that contact in place of the current one.
        eNr.initCheckVergeben("KONTAKT_HAUPT", "NR", null, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                int id = eNr.getIdToOpen();
                Kontakt k = KontaktFunktionen.loadKontaktById(id);
                getDialog().replaceObjekt(k);
            }
        });

        // The codes given here must match those in getSelectedKontaktFeldTyp (tel 1, fax 2, mobile
        // 3, mail 4, web 5), since one sets the labels and icons and the other sets the type that
        // is saved.
        initRadioButton(1, r_tel);
        initRadioButton(2, r_fax);
        initRadioButton(4, r_mail);
        initRadioButton(3, r_mobil);
        initRadioButton(5, r_www);

        // r_tel is preselected in initComponents, so this starts as the label for type 1 followed
        // by " eingeben".
        l_wert.setText(KontaktFeld.getLabelString(getSelectedKontaktFeldTyp()) + " eingeben");

        ComboItem.fillComboBox(KontaktFunktionen.getAlleAnreden(), cb_anrede);
        
        // Outside the Faktura program the checkbox is only hidden. onReadData still reads it, so
        // keineMwst is written back with the value onUpdate put there.
        if (!Control.Main.getProgramDetails().isProgram("Faktura")) {
            cbKeineMwst.setVisible(false);
            lKeineMwst.setVisible(false);
        }
        
        Tools.JavaExtensions.CopyPasteMenu.addToContainer(p_personendaten);
        Tools.JavaExtensions.CopyPasteMenu.addToContainer(p_firmendaten);
        
        // Runs after initRadioButton has given r_tel its icon, so the input label shows the icon
        // of the preselected type.
        l_wert.setIcon(r_tel.getIcon());
    }

    /**
     * Copies the widgets into the edited Kontakt. The person or company part is read by
     * isPerson/isFirma; if neither holds, only the general fields are written.
     */
    @Override
    protected void onReadData() {
        cb_titel.actionPerformed(null); // eine evtl. zuvor in den Editor der JComboBox geschriebene Zeichenkette als Titel übernehmen

        // Same commit for the editable branch box, so the typed branch is what readDataFirma
        // reads. Both calls must come before the sub-form is read.
        cb_branche.actionPerformed(null);
        Kontakt kontakt = (Kontakt) getObjekt();

        kontakt.nr = eNr.getText();
        kontakt.ustIdNr = eUStIdNr.getText();
        kontakt.aufnahmedatum = d_aufnahmedatum.getDatum();
        kontakt.bemerkungen = e_bemerkungen.getText();
        kontakt.nickName = e_nickname.getText();
        kontakt.steuerNr = eSteuerNr.getText();

        if (kontakt.isPerson()) {
            readDataPerson();
        } else if (kontakt.isFirma()) {
            readDataFirma();
        }
        // Written for both kinds of contact, including when the checkbox is hidden.
        kontakt.keineMwst = cbKeineMwst.isSelected();

    }

    /**
     * Fills the widgets from the edited Kontakt. The title and branch lists are refilled on every
     * update before the stored values are selected in them.
     */
    @Override
    protected void onUpdate() {
        Kontakt kontakt = (Kontakt) getObjekt();
        Person.fillTitelComboBox(cb_titel);
        Firma.fillBranchenComboBox(null, cb_branche);

        aktiv = true;
        // Reloads the contact entries of this contact id, which drops the entries shown for the
        // previous object.
        updateKontaktFelder();

        // Clearing first leaves exactly one sub-form in p_daten. If typ is neither person nor
        // company, p_daten stays empty.
        p_daten.removeAll();

        // Picks the sub-form by the typ field, while onReadData picks by isPerson/isFirma. Both
        // checks must agree for the shown form to be the one read back.
        if (kontakt.typ == Kontakt.TYP_PERSON) {
            showPersonenDaten();
        } else if (kontakt.typ == Kontakt.TYP_FIRMA) {
            showFirmenDaten();
        }

        d_aufnahmedatum.setDatum(kontakt.aufnahmedatum);
        eNr.setText(kontakt.nr);
        // Passes the contact's own id to the number field next to its number, for use by the
        // duplicate check set up in onInit.
        eNr.setIdCheckException(kontakt.id);
        e_nickname.setText(kontakt.nickName);
        eSteuerNr.setText(kontakt.steuerNr);
        eUStIdNr.setText(kontakt.ustIdNr);
        e_bemerkungen.setText(kontakt.bemerkungen);

        cbKeineMwst.setSelected(kontakt.keineMwst);


    }

    /**
     * Form-designer code. The left column (pLinks, WEST) holds the general data on top and the
     * swappable sub-form below. The right area (pRechts, CENTER) holds the contact-entry list, the
     * add form and the remarks. The person and company panels are built here but attached only
     * later by showPersonenDaten/showFirmenDaten.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        bg_kontaktfeld_typ = new javax.swing.ButtonGroup();
        p_personendaten = new org.jdesktop.swingx.JXTitledPanel();
        l_anrede = new javax.swing.JLabel();
        cb_anrede = new javax.swing.JComboBox();
        l_titel = new javax.swing.JLabel();
        cb_titel = new javax.swing.JComboBox();
        l_vorname = new javax.swing.JLabel();
        e_vorname = new javax.swing.JTextField();
        l_name = new javax.swing.JLabel();
        e_name = new javax.swing.JTextField();
        lAbteilung = new javax.swing.JLabel();
        eAbteilung = new javax.swing.JTextField();
        l_position = new javax.swing.JLabel();
        e_position = new javax.swing.JTextField();
        l_gb = new javax.swing.JLabel();
        d_geburtstag = new Tools.Beans.DatumsFeld();
        p_firmendaten = new org.jdesktop.swingx.JXTitledPanel();
        lFirmenNamen = new javax.swing.JLabel();
        e_firmen_name = new javax.swing.JTextField();
        l_branche = new javax.swing.JLabel();
        cb_branche = new javax.swing.JComboBox();
        l_firmengruendung = new javax.swing.JLabel();
        d_firmengruendung = new Tools.Beans.DatumsFeld();
        l_handelsregister = new javax.swing.JLabel();
        e_handelsregister = new javax.swing.JTextField();
        pLinks = new javax.swing.JPanel();
        p_daten = new javax.swing.JPanel();
        p_allgemein = new org.jdesktop.swingx.JXTitledPanel();
        l_aufnahmedatum = new javax.swing.JLabel();
        d_aufnahmedatum = new Tools.Beans.DatumsFeld();
        l_nr = new javax.swing.JLabel();
        eNr = new Tools.Beans.TextFieldAutonum();
        l_nickname = new javax.swing.JLabel();
        e_nickname = new javax.swing.JTextField();
        lSteuerNr = new javax.swing.JLabel();
        eSteuerNr = new javax.swing.JTextField();
        lUStIdNr = new javax.swing.JLabel();
        eUStIdNr = new javax.swing.JTextField();
        lKeineMwst = new javax.swing.JLabel();
        cbKeineMwst = new javax.swing.JCheckBox();
        pRechts = new javax.swing.JPanel();
        pKontaktFelder = new javax.swing.JPanel();
        p_kontakte_hinzufügen = new org.jdesktop.swingx.JXTitledPanel();
        p_arten = new javax.swing.JPanel();
        r_tel = new javax.swing.JRadioButton();
        r_fax = new javax.swing.JRadioButton();
        r_mobil = new javax.swing.JRadioButton();
        r_mail = new javax.swing.JRadioButton();
        r_www = new javax.swing.JRadioButton();
        p_eingabe = new javax.swing.JPanel();
        l_wert = new javax.swing.JLabel();
        e_kontaktfeld = new javax.swing.JTextField();
        l_bemerkungen = new javax.swing.JLabel();
        e_bemerkungen_kontaktfeld = new javax.swing.JTextField();
        lLeer = new javax.swing.JLabel();
        b_save_kontaktfeld = new javax.swing.JButton();
        p_kontakte = new org.jdesktop.swingx.JXTitledPanel();
        p_kontaktFelder = new javax.swing.JPanel();
        p_bemerkungen = new org.jdesktop.swingx.JXTitledPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        e_bemerkungen = new javax.swing.JTextArea();

        p_personendaten.setTitle("Personendaten");
        p_personendaten.getContentContainer().setLayout(new Layouts.FormularLayout());

        l_anrede.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        l_anrede.setText("Anrede");
        p_personendaten.getContentContainer().add(l_anrede);

        p_personendaten.getContentContainer().add(cb_anrede);

        l_titel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        l_titel.setText("Titel");
        p_personendaten.getContentContainer().add(l_titel);

        // Editable, so a title not in the list can be typed; onReadData commits the typed text
        // before reading it.
        cb_titel.setEditable(true);
        cb_titel.setToolTipText("neue Titel direkt in die Auswahlbox schreiben");
        p_personendaten.getContentContainer().add(cb_titel);

        l_vorname.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        l_vorname.setText("Vorname");
        p_personendaten.getContentContainer().add(l_vorname);

        p_personendaten.getContentContainer().add(e_vorname);

        l_name.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        l_name.setText("Name");
        p_personendaten.getContentContainer().add(l_name);

        p_personendaten.getContentContainer().add(e_name);

        lAbteilung.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lAbteilung.setText("Abteilung");
        p_personendaten.getContentContainer().add(lAbteilung);

        p_personendaten.getContentContainer().add(eAbteilung);

        l_position.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        l_position.setText("Position");
        p_personendaten.getContentContainer().add(l_position);

        p_personendaten.getContentContainer().add(e_position);

        l_gb.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        l_gb.setText("Geburtstag");
        p_personendaten.getContentContainer().add(l_gb);

        p_personendaten.getContentContainer().add(d_geburtstag);

        p_firmendaten.setTitle("Daten");
        p_firmendaten.getContentContainer().setLayout(new Layouts.FormularLayout());

        lFirmenNamen.setText("Name");
        p_firmendaten.getContentContainer().add(lFirmenNamen);

        p_firmendaten.getContentContainer().add(e_firmen_name);

        l_branche.setText("Branche");
        p_firmendaten.getContentContainer().add(l_branche);

        cb_branche.setEditable(true);
        cb_branche.setToolTipText("neue Branchen direkt in die Auswahlbox eintragen");
        p_firmendaten.getContentContainer().add(cb_branche);

        l_firmengruendung.setText("Gründungsdatum");
        p_firmendaten.getContentContainer().add(l_firmengruendung);

        p_firmendaten.getContentContainer().add(d_firmengruendung);

        l_handelsregister.setText("Handelsregister");
        p_firmendaten.getContentContainer().add(l_handelsregister);

        p_firmendaten.getContentContainer().add(e_handelsregister);

        setLayout(new java.awt.BorderLayout());

        // Fixed preferred width for the left column; BorderLayout honours the width for the WEST
        // region and stretches the height.
        pLinks.setPreferredSize(new java.awt.Dimension(360, 1093));
        pLinks.setLayout(new java.awt.BorderLayout());

        // Target for the person or company panel. Adding without a constraint places it in CENTER.
        p_daten.setLayout(new java.awt.BorderLayout());
        pLinks.add(p_daten, java.awt.BorderLayout.CENTER);

        p_allgemein.setTitle("Allgemeine Daten");
        p_allgemein.getContentContainer().setLayout(new Layouts.FormularLayout());

        l_aufnahmedatum.setText("Aufnahmedatum");
        p_allgemein.getContentContainer().add(l_aufnahmedatum);

        p_allgemein.getContentContainer().add(d_aufnahmedatum);

        l_nr.setText("Kunden-Nr.");
        p_allgemein.getContentContainer().add(l_nr);

        p_allgemein.getContentContainer().add(eNr);

        l_nickname.setText("Nickname");
        p_allgemein.getContentContainer().add(l_nickname);

        p_allgemein.getContentContainer().add(e_nickname);

        lSteuerNr.setText("Steuernr.");
        p_allgemein.getContentContainer().add(lSteuerNr);

        p_allgemein.getContentContainer().add(eSteuerNr);

        lUStIdNr.setText("USt-IdNr.");
        p_allgemein.getContentContainer().add(lUStIdNr);

        p_allgemein.getContentContainer().add(eUStIdNr);

        lKeineMwst.setText("Rechnungswesen");
        p_allgemein.getContentContainer().add(lKeineMwst);

        cbKeineMwst.setText("keine MwSt. berechnen");
        p_allgemein.getContentContainer().add(cbKeineMwst);

        pLinks.add(p_allgemein, java.awt.BorderLayout.PAGE_START);

        add(pLinks, java.awt.BorderLayout.WEST);

        pRechts.setLayout(new java.awt.BorderLayout());

        pKontaktFelder.setLayout(new java.awt.BorderLayout());

        p_kontakte_hinzufügen.setTitle("Kontaktmöglichkeiten hinzufügen");
        p_kontakte_hinzufügen.setPreferredSize(new java.awt.Dimension(210, 210));
        p_kontakte_hinzufügen.getContentContainer().setLayout(new java.awt.BorderLayout());

        p_arten.setBorder(javax.swing.BorderFactory.createTitledBorder("Typ wählen"));
        p_arten.setPreferredSize(new java.awt.Dimension(122, 40));
        p_arten.setLayout(new java.awt.GridLayout(1, 5));

        // The group keeps exactly one entry type selected; with r_tel preselected,
        // getSelectedKontaktFeldTyp has a selection from the start.
        bg_kontaktfeld_typ.add(r_tel);
        r_tel.setSelected(true);
        // These texts are replaced by initRadioButton in onInit with the labels from KontaktFeld.
        r_tel.setText("Tel.");
        r_tel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                r_ActionPerformed(evt);
            }
        });
        p_arten.add(r_tel);

        bg_kontaktfeld_typ.add(r_fax);
        r_fax.setText("Fax");
        r_fax.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                r_ActionPerformed(evt);
            }
        });
        p_arten.add(r_fax);

        bg_kontaktfeld_typ.add(r_mobil);
        r_mobil.setText("Mobil");
        r_mobil.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                r_ActionPerformed(evt);
            }
        });
        p_arten.add(r_mobil);

        bg_kontaktfeld_typ.add(r_mail);
        r_mail.setText("eMail");
        r_mail.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                r_ActionPerformed(evt);
            }
        });
        p_arten.add(r_mail);

        bg_kontaktfeld_typ.add(r_www);
        r_www.setText("WWW");
        r_www.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                r_ActionPerformed(evt);
            }
        });
        p_arten.add(r_www);

        p_kontakte_hinzufügen.getContentContainer().add(p_arten, java.awt.BorderLayout.NORTH);

        p_eingabe.setBorder(javax.swing.BorderFactory.createTitledBorder("Daten eingeben"));
        Layouts.FormularLayout formularLayout1 = new Layouts.FormularLayout();
        formularLayout1.setRowHeight(25);
        formularLayout1.setRowGap(4);
        formularLayout1.setLabelWidth(150);
        p_eingabe.setLayout(formularLayout1);

        l_wert.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        l_wert.setText("Wert");
        p_eingabe.add(l_wert);

        // Pressing Enter in the value field, or in the remarks field below, triggers the same add
        // action as the button.
        e_kontaktfeld.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                e_kontaktfeldActionPerformed(evt);
            }
        });
        p_eingabe.add(e_kontaktfeld);

        l_bemerkungen.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        l_bemerkungen.setText("Bemerkungen");
        p_eingabe.add(l_bemerkungen);

        e_bemerkungen_kontaktfeld.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                e_kontaktfeldActionPerformed(evt);
            }
        });
        p_eingabe.add(e_bemerkungen_kontaktfeld);

        // Empty label that fills the label column so the button sits in the field column of the
        // form layout.
        p_eingabe.add(lLeer);

        // The icon path must exist on the class path, since getResource returns null otherwise and
        // the ImageIcon cannot be built.
        b_save_kontaktfeld.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/neu.png"))); // NOI18N
        b_save_kontaktfeld.setText("Hinzufügen");
        b_save_kontaktfeld.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                b_save_kontaktfeldActionPerformed(evt);
            }
        });
        p_eingabe.add(b_save_kontaktfeld);

        p_kontakte_hinzufügen.getContentContainer().add(p_eingabe, java.awt.BorderLayout.SOUTH);

        pKontaktFelder.add(p_kontakte_hinzufügen, java.awt.BorderLayout.SOUTH);

        p_kontakte.setTitle("Kontaktmöglichkeiten");
        p_kontakte.setPreferredSize(new java.awt.Dimension(400, 292));
        p_kontakte.getContentContainer().setLayout(new java.awt.BorderLayout());

        // Stacks one BeanKontaktFeld per stored entry with an 8-pixel gap; updateKontaktFelder
        // refills it.
        Layouts.VerticalLayout verticalLayout1 = new Layouts.VerticalLayout();
        verticalLayout1.setGap(8);
        p_kontaktFelder.setLayout(verticalLayout1);
        p_kontakte.getContentContainer().add(p_kontaktFelder, java.awt.BorderLayout.CENTER);

        pKontaktFelder.add(p_kontakte, java.awt.BorderLayout.CENTER);

        pRechts.add(pKontaktFelder, java.awt.BorderLayout.CENTER);

        p_bemerkungen.setTitle("Bemerkungen");
        p_bemerkungen.setPreferredSize(new java.awt.Dimension(527, 200));

        e_bemerkungen.setColumns(5);
        e_bemerkungen.setLineWrap(true);
        e_bemerkungen.setRows(5);
        e_bemerkungen.setWrapStyleWord(true);
        jScrollPane1.setViewportView(e_bemerkungen);

        // GroupLayout keeps a container gap around the scroll pane and lets it grow with the
        // remarks panel, starting from a default of 467 by 149.
        javax.swing.GroupLayout p_bemerkungenLayout = new javax.swing.GroupLayout(p_bemerkungen.getContentContainer());
        p_bemerkungen.getContentContainer().setLayout(p_bemerkungenLayout);
        p_bemerkungenLayout.setHorizontalGroup(
            p_bemerkungenLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(p_bemerkungenLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 467, Short.MAX_VALUE)
                .addContainerGap())
        );
        p_bemerkungenLayout.setVerticalGroup(
            p_bemerkungenLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(p_bemerkungenLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 149, Short.MAX_VALUE)
                .addContainerGap())
        );

        pRechts.add(p_bemerkungen, java.awt.BorderLayout.SOUTH);

        add(pRechts, java.awt.BorderLayout.CENTER);
    }//GEN-END:initComponents

    /**
     * Maps the selected radio button to the entry type stored in KontaktFeld.typ, matching the
     * codes given to initRadioButton in onInit. Example: with "Mobil" selected the result is 3.
     */
    private int getSelectedKontaktFeldTyp() {

        if (r_tel.isSelected()) {
            return 1;
        }

        if (r_fax.isSelected()) {
            return 2;
        }

        if (r_mobil.isSelected()) {
            return 3;
        }

        if (r_mail.isSelected()) {
            return 4;
        }

        if (r_www.isSelected()) {
            return 5;
        }

        // Reached only when no button is selected, which the preselected group prevents in this
        // class's own code.
        return 0;
    }

    /**
     * Rebuilds the entry list from storage for the current contact id rather than from memory, so
     * it always shows what was last saved.
     */
    private void updateKontaktFelder() {
        p_kontaktFelder.removeAll();
        Kontakt kontakt = (Kontakt) getObjekt();
        ArrayList<KontaktFeld> kontakfFelder = KontaktFeld.loadKontaktFelderByKontaktId(kontakt.id);

        // With no result the list is left empty.
        if (kontakfFelder == null) {
            return;
        }
        for (KontaktFeld kf : kontakfFelder) {
            addKontaktFeldBean(kf);
        }
        // Has the panel lay out and repaint the new beans.
        p_kontaktFelder.updateUI();
    }

    private void addKontaktFeldBean(KontaktFeld kf) {
        BeanKontaktFeld bkf = new BeanKontaktFeld(kf, true);
        p_kontaktFelder.add(bkf);
    }

    /**
     * Saves a new contact entry right away instead of waiting for onReadData, then reloads the
     * list and clears the inputs for the next entry.
     */
    private void b_save_kontaktfeldActionPerformed(ActionEvent evt)//GEN-FIRST:event_b_save_kontaktfeldActionPerformed
    {//GEN-HEADEREND:event_b_save_kontaktfeldActionPerformed
        Kontakt kontakt = (Kontakt) getObjekt();

        KontaktFeld kf = new KontaktFeld();

        // The type comes from the radio group at click time, for example 4 when "eMail" is
        // selected.
        kf.typ = getSelectedKontaktFeldTyp();
        // The texts are taken unchecked; an empty value goes to save as it is.
        kf.wert = e_kontaktfeld.getText();
        kf.bemerkungen = e_bemerkungen_kontaktfeld.getText();
        // The entry is linked to the contact only, with person id 0.
        kf.id_person = 0;
        kf.id_kontakt = kontakt.id;
        // Must run before updateKontaktFelder, which reloads from storage and shows only saved
        // entries.
        kf.save();
        updateKontaktFelder();
        // Clearing and refocusing after the save lets Enter be used to add several entries in a
        // row.
        e_kontaktfeld.setText("");
        e_bemerkungen_kontaktfeld.setText("");
        e_kontaktfeld.requestFocus();
    }//GEN-LAST:event_b_save_kontaktfeldActionPerformed

    /**
     * Shared by all five type buttons: copies the clicked button's text and icon into the input
     * label, in the same "<label> eingeben" form that onInit starts with.
     */
    private void r_ActionPerformed(ActionEvent evt)//GEN-FIRST:event_r_ActionPerformed
    {//GEN-HEADEREND:event_r_ActionPerformed
        JRadioButton r = (JRadioButton) evt.getSource();
        l_wert.setText(r.getText() + " eingeben");        
        l_wert.setIcon(r.getIcon());
        
        // Moves the cursor to the value field so the value can be typed right after choosing a
        // type.
        e_kontaktfeld.requestFocus();
    }//GEN-LAST:event_r_ActionPerformed

    /**
     * Enter in either input field works like a click on the add button.
     */
    private void e_kontaktfeldActionPerformed(ActionEvent evt)//GEN-FIRST:event_e_kontaktfeldActionPerformed
    {//GEN-HEADEREND:event_e_kontaktfeldActionPerformed
        // doClick fires the button's action listener, which leads to
        // b_save_kontaktfeldActionPerformed.
        b_save_kontaktfeld.doClick();
    }//GEN-LAST:event_e_kontaktfeldActionPerformed

    /**
     * Gives a type button its label and icon from KontaktFeld for the given type code.
     */
    private void initRadioButton(int typ, JRadioButton r) {
        r.setText(KontaktFeld.getLabelString(typ));

        String iconString = KontaktFeld.getIconPfad(typ);

        // With no icon path the button keeps only its text.
        if (iconString != null) {
            r.setIcon(new ImageIcon(getClass().getResource(iconString)));
        }
    }

    /**
     * Writes the person fields into the contact's existing Person object, so Person fields this
     * form does not show keep their values.
     */
    private void readDataPerson() {
        Kontakt kontakt = (Kontakt) getObjekt();
        // A contact without person data gets a new Person before the fields are written into it.
        if (kontakt.person == null) {
            kontakt.person = new Person();
        }
        kontakt.person.id_kontakt = kontakt.id;
        kontakt.person.name = e_name.getText();
        kontakt.person.vorname = e_vorname.getText();
        kontakt.person.geburtsdatum = d_geburtstag.getDatum();
        // Stores the id of the selected salutation item, not its display text.
        kontakt.person.anrede = ComboItem.getSelectedId(cb_anrede);
        // After the commit in onReadData this is the typed or chosen title text.
        kontakt.person.titel = (String) cb_titel.getSelectedItem();
        kontakt.person.position = e_position.getText();
        kontakt.person.abteilung = eAbteilung.getText();
    }

    /**
     * Unlike readDataPerson, a new Firma is always built and handed over through setFirmendaten.
     * Firma fields not set here keep the new object's values.
     */
    private void readDataFirma() {
        Kontakt kontakt = (Kontakt) getObjekt();
        Firma f = new Firma();

        f.id_kontakt = kontakt.id;
        f.name = e_firmen_name.getText();
        f.handelsregister = e_handelsregister.getText();
        f.gruendung = d_firmengruendung.getDatum();
        f.branche = (String) cb_branche.getSelectedItem();

        kontakt.setFirmendaten(f);
    }

    /**
     * Puts the person form into p_daten and fills it from the stored person data.
     */
    private void showPersonenDaten() {
        p_daten.add(p_personendaten);

        Kontakt kontakt = (Kontakt) getObjekt();
        Person p = kontakt.loadPersonendaten();

        // With no stored data, an empty Person fills the form, so values shown for a previously
        // edited contact do not remain.
        if (p == null) {
            p = new Person();
        }

        e_name.setText(p.name);
        e_vorname.setText(p.vorname);
        // The box is editable, so the stored title is shown even when it is not among the refilled
        // list items.
        cb_titel.setSelectedItem(p.titel);
        // Selects the salutation whose id matches the stored one.
        ComboItem.selectComboItemById(p.anrede, cb_anrede);

        d_geburtstag.setDatum(p.geburtsdatum);

        e_position.setText(p.position);
        eAbteilung.setText(p.abteilung);
    }

    /**
     * Puts the company form into p_daten and fills it from the stored company data.
     */
    private void showFirmenDaten() {
        p_daten.add(p_firmendaten);

        Kontakt kontakt = (Kontakt) getObjekt();
        Firma f = kontakt.loadFirmendaten();

        // Same fallback as for persons: an empty Firma clears the form instead of leaving the
        // previous contact's values.
        if (f == null) {
            f = new Firma();
        }

        e_firmen_name.setText(f.name);
        e_handelsregister.setText(f.handelsregister);
        // Editable box, so a stored branch outside the refilled list still appears.
        cb_branche.setSelectedItem(f.branche);
        d_firmengruendung.setDatum(f.gruendung);
    }
    
    /**
     * Title of this plugin page. The line break splits it into "Haupt-" and "Daten".
     */
    @Override
    protected String getTitel() {
        return "Haupt-\nDaten";
    }
    //GEN-BEGIN:variables
    private javax.swing.JButton b_save_kontaktfeld;
    /**
     * Holds the five entry-type buttons so only one type is selected at a time.
     */
    private javax.swing.ButtonGroup bg_kontaktfeld_typ;
    private javax.swing.JCheckBox cbKeineMwst;
    private javax.swing.JComboBox cb_anrede;
    private javax.swing.JComboBox cb_branche;
    private javax.swing.JComboBox cb_titel;
    private Tools.Beans.DatumsFeld d_aufnahmedatum;
    private Tools.Beans.DatumsFeld d_firmengruendung;
    private Tools.Beans.DatumsFeld d_geburtstag;
    private javax.swing.JTextField eAbteilung;
    /**
     * Contact number field, set up in onInit with autonumbering and the duplicate check.
     */
    private Tools.Beans.TextFieldAutonum eNr;
    private javax.swing.JTextField eSteuerNr;
    private javax.swing.JTextField eUStIdNr;
    private javax.swing.JTextArea e_bemerkungen;
    private javax.swing.JTextField e_bemerkungen_kontaktfeld;
    private javax.swing.JTextField e_firmen_name;
    private javax.swing.JTextField e_handelsregister;
    private javax.swing.JTextField e_kontaktfeld;
    private javax.swing.JTextField e_name;
    private javax.swing.JTextField e_nickname;
    private javax.swing.JTextField e_position;
    private javax.swing.JTextField e_vorname;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel lAbteilung;
    private javax.swing.JLabel lFirmenNamen;
    private javax.swing.JLabel lKeineMwst;
    private javax.swing.JLabel lLeer;
    private javax.swing.JLabel lSteuerNr;
    private javax.swing.JLabel lUStIdNr;
    private javax.swing.JLabel l_anrede;
    private javax.swing.JLabel l_aufnahmedatum;
    private javax.swing.JLabel l_bemerkungen;
    private javax.swing.JLabel l_branche;
    private javax.swing.JLabel l_firmengruendung;
    private javax.swing.JLabel l_gb;
    private javax.swing.JLabel l_handelsregister;
    private javax.swing.JLabel l_name;
    private javax.swing.JLabel l_nickname;
    private javax.swing.JLabel l_nr;
    private javax.swing.JLabel l_position;
    private javax.swing.JLabel l_titel;
    private javax.swing.JLabel l_vorname;
    private javax.swing.JLabel l_wert;
    private javax.swing.JPanel pKontaktFelder;
    private javax.swing.JPanel pLinks;
    private javax.swing.JPanel pRechts;
    private org.jdesktop.swingx.JXTitledPanel p_allgemein;
    private javax.swing.JPanel p_arten;
    private org.jdesktop.swingx.JXTitledPanel p_bemerkungen;
    /**
     * Holds the single person or company form chosen in onUpdate.
     */
    private javax.swing.JPanel p_daten;
    private javax.swing.JPanel p_eingabe;
    private org.jdesktop.swingx.JXTitledPanel p_firmendaten;
    /**
     * Holds one bean per stored contact entry, rebuilt by updateKontaktFelder.
     */
    private javax.swing.JPanel p_kontaktFelder;
    private org.jdesktop.swingx.JXTitledPanel p_kontakte;
    private org.jdesktop.swingx.JXTitledPanel p_kontakte_hinzufügen;
    private org.jdesktop.swingx.JXTitledPanel p_personendaten;
    private javax.swing.JRadioButton r_fax;
    private javax.swing.JRadioButton r_mail;
    private javax.swing.JRadioButton r_mobil;
    private javax.swing.JRadioButton r_tel;
    private javax.swing.JRadioButton r_www;
    // End of variables declaration//GEN-END:variables

    private boolean aktiv = false;
}
