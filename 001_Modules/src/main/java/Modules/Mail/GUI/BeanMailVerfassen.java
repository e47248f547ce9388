/*
 * A Swing panel for writing an outgoing mail: the user picks a sender account, fills the To, CC
 * and BCC recipient lists, adds file attachments, writes subject and body, then sends the mail or
 * saves it for later. One Mail object held in the field mail is the draft that all handlers share.
 * fillTextFields copies a Mail into the widgets, and readTextFields copies the widgets back into
 * it, so every send or save first calls readTextFields. After a successful send or a save, a fresh
 * Mail replaces the draft. Recipient actions always write into the list on the currently selected
 * tab, creating that list the first time it is needed.
 */
package Modules.Mail.GUI;

import Control.Main;

import Desktop.MFrame;

import Modules.Kontakte.Model.Gruppe;
import Modules.Mail.Control.MailSendeFunktionen;
import Modules.Mail.Model.Mail;
import Modules.Mail.Model.MailAdresse;
import Modules.Mail.Model.MailKonto;
import Modules.Mail.Model.MailingListe;
import Modules.Trainer.Model.Player;

import Tools.Beans.EkitPanel;
import Tools.Dialoge.SchnellAuswahlDialog;
import Tools.JavaExtensions.Message;
import Tools.TC.TCFile;
import Tools.TC.TCValidCheck;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.DefaultComboBoxModel;

import org.jdesktop.swingx.JXTitledPanel;

public class BeanMailVerfassen extends javax.swing.JPanel {

    /**
     * Passed to TCFile.fileChooserOpenMulti together with this panel when attachments are picked;
     * nothing in this panel assigns it.
     */
    private File anhangPfad;

    /**
     * The draft being edited. fillTextFields replaces it, attachments are added to it directly,
     * and readTextFields overwrites its header and body fields just before a send or save.
     */
    private Mail mail;
    /**
     * Rich-text body editor, placed inside pNachricht. It is assigned only in the constructor, so
     * it is final.
     */
    private final EkitPanel editor;

    /**
     * Creates new form BeanMailVerfassen
     */
    public BeanMailVerfassen() {

        // Must run first, because the lines below use pNachricht, the button fields and the
        // mailing list beans that it creates.
        initComponents();

       
        // In the Trainer program the group button is hidden and the contacts button is relabelled;
        // b_aus_kontaktenActionPerformed checks the same program name to load players instead of
        // contacts.
        if (Main.getProgramDetails().isProgram("Trainer")) {
            b_gruppe.setVisible(false);
            b_aus_kontakten.setText("Spieler hinzufügen");
        }
                
        // The editor is created after initComponents, since pNachricht's content container must
        // already exist to receive it.
        editor = new EkitPanel(true);
        pNachricht.add(editor);

        // Only the CC and BCC beans get a title here; the To bean keeps whatever title it has by
        // default.
        mailingListeCC.setTitel("Empfänger CC");
        mailingListeBCC.setTitel("Empfänger BCC");
        
        // Runs last, because fillTextFields needs both the editor and the three mailing list beans
        // to exist.
        neueMail();


    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        p_haupt = new JXTitledPanel();
        jXTitledPanel5 = new JXTitledPanel();
        e_betreff = new javax.swing.JTextField();
        pNachricht = new org.jdesktop.swingx.JXTitledPanel();
        jXTitledPanel8 = new JXTitledPanel();
        c_mailkonten = new javax.swing.JComboBox<>();
        jToolBar1 = new javax.swing.JToolBar();
        b_neu = new javax.swing.JButton();
        b_senden = new javax.swing.JButton();
        b_save = new javax.swing.JButton();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        p_empfaenger = new JXTitledPanel();
        tabbed_mailingListen = new javax.swing.JTabbedPane();
        mailingListeTo = new Modules.Mail.GUI.BeanMailingListe();
        mailingListeCC = new Modules.Mail.GUI.BeanMailingListe();
        mailingListeBCC = new Modules.Mail.GUI.BeanMailingListe();
        jPanel1 = new javax.swing.JPanel();
        b_mailingListe = new javax.swing.JButton();
        b_gruppe = new javax.swing.JButton();
        b_aus_kontakten = new javax.swing.JButton();
        b_zufuegen = new javax.swing.JButton();
        jXTitledPanel4 = new JXTitledPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        list_anhang = new javax.swing.JList<>();
        b_anhang = new javax.swing.JButton();

        p_haupt.setTitle("Mail verfassen");

        jXTitledPanel5.setTitle("Betreff");

        javax.swing.GroupLayout jXTitledPanel5Layout = new javax.swing.GroupLayout(jXTitledPanel5.getContentContainer());
        jXTitledPanel5.getContentContainer().setLayout(jXTitledPanel5Layout);
        jXTitledPanel5Layout.setHorizontalGroup(
            jXTitledPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jXTitledPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(e_betreff, javax.swing.GroupLayout.DEFAULT_SIZE, 451, Short.MAX_VALUE)
                .addContainerGap())
        );
        jXTitledPanel5Layout.setVerticalGroup(
            jXTitledPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jXTitledPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(e_betreff, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pNachricht.setTitle("Nachricht");
        pNachricht.getContentContainer().setLayout(new java.awt.BorderLayout());

        jXTitledPanel8.setTitle("Absender");

        javax.swing.GroupLayout jXTitledPanel8Layout = new javax.swing.GroupLayout(jXTitledPanel8.getContentContainer());
        jXTitledPanel8.getContentContainer().setLayout(jXTitledPanel8Layout);
        jXTitledPanel8Layout.setHorizontalGroup(
            jXTitledPanel8Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jXTitledPanel8Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(c_mailkonten, 0, 451, Short.MAX_VALUE)
                .addContainerGap())
        );
        jXTitledPanel8Layout.setVerticalGroup(
            jXTitledPanel8Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jXTitledPanel8Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(c_mailkonten, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        // Each toolbar button only forwards its action event to a private handler further down;
        // the handlers hold all the logic.
        b_neu.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/neu.png"))); // NOI18N
        b_neu.setText("Neue Mail verfassen");
        b_neu.setFocusable(false);
        b_neu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                b_neuActionPerformed(evt);
            }
        });
        jToolBar1.add(b_neu);

        b_senden.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/versenden.png"))); // NOI18N
        b_senden.setText("Jetzt versenden");
        b_senden.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                b_sendenActionPerformed(evt);
            }
        });
        jToolBar1.add(b_senden);

        b_save.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/speichern.png"))); // NOI18N
        b_save.setText("Im Postausgang speichern und später versenden");
        b_save.setFocusable(false);
        b_save.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                b_saveActionPerformed(evt);
            }
        });
        jToolBar1.add(b_save);

        jTabbedPane1.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N

        p_empfaenger.setTitle("Empfänger");
        p_empfaenger.getContentContainer().setLayout(new java.awt.BorderLayout(0, 10));

        tabbed_mailingListen.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        // The tab order sets the indices that selectedTyp uses: 0 is An (To), 1 is CC and 2 is
        // BCC.
        tabbed_mailingListen.addTab("An", mailingListeTo);
        tabbed_mailingListen.addTab("CC", mailingListeCC);
        tabbed_mailingListen.addTab("BCC", mailingListeBCC);

        p_empfaenger.getContentContainer().add(tabbed_mailingListen, java.awt.BorderLayout.CENTER);

        // Four rows, one for each of the four recipient buttons added below.
        jPanel1.setLayout(new java.awt.GridLayout(4, 1, 0, 5));

        b_mailingListe.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/hinzufuegen.png"))); // NOI18N
        b_mailingListe.setText("aus Empfänger-Liste hinzufügen");
        b_mailingListe.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        b_mailingListe.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                b_mailingListeActionPerformed(evt);
            }
        });
        jPanel1.add(b_mailingListe);

        b_gruppe.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/auswahlliste.png"))); // NOI18N
        b_gruppe.setText("Kontaktgruppe hinzufügen");
        b_gruppe.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        b_gruppe.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                b_gruppeActionPerformed(evt);
            }
        });
        jPanel1.add(b_gruppe);

        b_aus_kontakten.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/suchen.png"))); // NOI18N
        b_aus_kontakten.setText("in Kontakten suchen");
        b_aus_kontakten.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        b_aus_kontakten.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                b_aus_kontaktenActionPerformed(evt);
            }
        });
        jPanel1.add(b_aus_kontakten);

        b_zufuegen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/umbenennen.png"))); // NOI18N
        b_zufuegen.setText("Mail-Adresse(n) eingeben");
        b_zufuegen.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        b_zufuegen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                b_zufuegenActionPerformed(evt);
            }
        });
        jPanel1.add(b_zufuegen);

        p_empfaenger.getContentContainer().add(jPanel1, java.awt.BorderLayout.NORTH);

        // The left tabbed pane has two tabs, recipients and attachments. The right column stacks
        // sender, subject and message.
        jTabbedPane1.addTab("Empfänger", p_empfaenger);

        jXTitledPanel4.setTitle("Dateianhänge");

        jScrollPane2.setViewportView(list_anhang);

        b_anhang.setText("Anhang hinzufügen");
        b_anhang.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                b_anhangActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jXTitledPanel4Layout = new javax.swing.GroupLayout(jXTitledPanel4.getContentContainer());
        jXTitledPanel4.getContentContainer().setLayout(jXTitledPanel4Layout);
        jXTitledPanel4Layout.setHorizontalGroup(
            jXTitledPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jXTitledPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jXTitledPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(b_anhang, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 252, Short.MAX_VALUE)
                    .addComponent(jScrollPane2, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 252, Short.MAX_VALUE))
                .addContainerGap())
        );
        jXTitledPanel4Layout.setVerticalGroup(
            jXTitledPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jXTitledPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(b_anhang, javax.swing.GroupLayout.PREFERRED_SIZE, 35, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 395, Short.MAX_VALUE)
                .addContainerGap())
        );

        jTabbedPane1.addTab("Datei-Anhänge", jXTitledPanel4);

        // Main layout: the toolbar spans the full width, the tabbed pane has a fixed width of 281
        // on the left, and the sender, subject and message panels fill the rest on the right.
        javax.swing.GroupLayout p_hauptLayout = new javax.swing.GroupLayout(p_haupt.getContentContainer());
        p_haupt.getContentContainer().setLayout(p_hauptLayout);
        p_hauptLayout.setHorizontalGroup(
            p_hauptLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(p_hauptLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(p_hauptLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jToolBar1, javax.swing.GroupLayout.DEFAULT_SIZE, 762, Short.MAX_VALUE)
                    .addGroup(p_hauptLayout.createSequentialGroup()
                        .addComponent(jTabbedPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 281, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(p_hauptLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jXTitledPanel8, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jXTitledPanel5, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(pNachricht, javax.swing.GroupLayout.DEFAULT_SIZE, 475, Short.MAX_VALUE))))
                .addContainerGap())
        );
        p_hauptLayout.setVerticalGroup(
            p_hauptLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, p_hauptLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jToolBar1, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(p_hauptLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(p_hauptLayout.createSequentialGroup()
                        .addComponent(jXTitledPanel8, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jXTitledPanel5, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(pNachricht, javax.swing.GroupLayout.DEFAULT_SIZE, 365, Short.MAX_VALUE))
                    .addComponent(jTabbedPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 513, Short.MAX_VALUE))
                .addContainerGap())
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 786, Short.MAX_VALUE)
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGap(0, 0, 0)
                    .addComponent(p_haupt, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGap(0, 0, 0)))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 592, Short.MAX_VALUE)
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGap(0, 0, 0)
                    .addComponent(p_haupt, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGap(0, 0, 0)))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Prefills subject and body from outside. Newlines in plain text become HTML line breaks, so
     * "Hallo\nGruß" reaches the editor as "Hallo<br>Gruß". A null text skips the replacement and
     * is handed to the editor as null.
     */
    public void setMailText(String betreff, String text) {
        e_betreff.setText(betreff);
        if (text != null) {
            text = text.replace("\n", "<br>");
        }
        editor.setText(text);
    }

    /**
     * Switches the recipient tab, which decides where addMailAdresse and the recipient buttons add
     * addresses: 0 is To, 1 is CC, 2 is BCC. JTabbedPane throws IndexOutOfBoundsException for
     * values other than -1 and 0 to 2.
     */
    public void selectedTyp(int empfTyp) {
        tabbed_mailingListen.setSelectedIndex(empfTyp);
    }

    /**
     * Adds one address to the list on the selected tab, so callers choose the target with
     * selectedTyp first. If that bean has no list yet, an empty MailingListe is created and
     * attached before the add. The bean's display is then refreshed.
     */
    public void addMailAdresse(MailAdresse m) {
        Component c=tabbed_mailingListen.getSelectedComponent();
        if (c instanceof BeanMailingListe) {
            BeanMailingListe bml=(BeanMailingListe)c;
            MailingListe ml=bml.getMailingListe();
            if (ml==null) { 
                ml=new MailingListe();
                bml.setMailingListe(ml);
            }
            ml.addAdresse(m);
            bml.updateMailAdressen();
        }
    }    
    
    /**
     * final, so subclasses cannot override it while it runs from the constructor. It resets the
     * panel to an empty new draft.
     */
    public final void neueMail() {
        fillTextFields(null);
    }

    /**
     * Binds the panel to m, or to a new Mail of type 2 when m is null. Type 2 is the same value
     * readTextFields writes, so a fresh draft and a sent or saved one carry the same type.
     */
    protected void fillTextFields(Mail m) {
        if (m == null) {
            m = new Mail(2);
        }

        // The field is replaced before the widgets are filled, so later handlers such as the
        // attachment handler act on this mail and not on the previous one.
        mail = m;
        // Each recipient bean loads its list by the id stored in the mail. These ids are read back
        // from the beans in readTextFields.
        mailingListeTo.setMailingListeId(m.id_ML_TO);
        mailingListeCC.setMailingListeId(m.id_ML_CC);
        mailingListeBCC.setMailingListeId(m.id_ML_BCC);

        // The attachment list shows the attachments of the new draft, which drops those of the
        // previous mail from the display.
        mail.showAnhaenge(list_anhang);

        e_betreff.setText(mail.betreff);
        editor.setText(mail.nachricht);
    }

    /**
     * Reloads the sender accounts into the combo box; the constructor does not call it. A null
     * result empties the combo. Otherwise a new model replaces the old one, and
     * DefaultComboBoxModel selects the first account added. An empty list gives an empty combo,
     * and readTextFields then stores account id 0.
     */
    public void updateMailKonten() {
        ArrayList<MailKonto> konten = MailKonto.loadVerfuegbareMailKonten();
        if (konten == null) {
            c_mailkonten.removeAllItems();
        } else {
            DefaultComboBoxModel dcm = new DefaultComboBoxModel();
            for (MailKonto k : konten) {
                dcm.addElement(k);
            }
            c_mailkonten.setModel(dcm);
        }

    }

    private void b_neuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_b_neuActionPerformed
        neueMail();
    }//GEN-LAST:event_b_neuActionPerformed

    @SuppressWarnings("unchecked")
    private void b_anhangActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_b_anhangActionPerformed
        // A null result means the dialog was cancelled and nothing changes. Otherwise all chosen
        // files are added to the current draft, and the list is refreshed.
        File[] files = TCFile.fileChooserOpenMulti(this,anhangPfad);
        if (files==null) return;
        mail.addAnhaenge(files,list_anhang);    
    }//GEN-LAST:event_b_anhangActionPerformed

    private void b_sendenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_b_sendenActionPerformed
            // The widgets are copied into the draft first; without this the mail would go out with
            // stale subject, body, recipients and account.
            readTextFields();
            TCValidCheck v=MailSendeFunktionen.sendMail(mail);
            // On failure the panel keeps all inputs, so the user can correct them and send again.
            // On success a new, empty draft replaces the sent one.
            if (v.isInvalid()) {
                MailSendeFunktionen.showFehlerMessage(this);
            } 
            else fillTextFields(null);
    }//GEN-LAST:event_b_sendenActionPerformed

    private void b_mailingListeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_b_mailingListeActionPerformed
        // Offers the stored recipient lists for selection; a null or empty result shows an error
        // and no dialog.
        ArrayList<MailingListe> empfaengerListen = MailingListe.loadDefinierteListen();

        if (empfaengerListen == null || empfaengerListen.isEmpty()) {
            Message.error(this, "Es sind keine Empfängerlisten angelegt.");
        } else {
            SchnellAuswahlDialog d = new SchnellAuswahlDialog("Empfängerliste wählen...", empfaengerListen);
            Object o = d.getSelectedObject();
            // A null selection means the dialog was closed without choosing, so nothing is added
            // and the wait cursor is never set.
            if (o == null) {
                return;
            }
            MFrame.waitCursor(this, true);
            // The chosen list is merged as a whole into the selected tab's list, which
            // getSelectedMailingListe creates if missing. The tab is then redrawn.
            if (o instanceof MailingListe) {
                MailingListe selMl=(MailingListe)o;
                MailingListe ml=getSelectedMailingListe();
                if (ml!=null) {
                    ml.addAdresse(selMl);
                    updateSelectedBeanMailingListe();
                }
            }
            MFrame.waitCursor(this, false);
        }
    }//GEN-LAST:event_b_mailingListeActionPerformed

    /**
     * Adds typed addresses to the selected tab. The same lazy creation of the list as in
     * addMailAdresse runs before the input dialog, so a list may be attached even if nothing is
     * entered.
     */
    private void b_zufuegenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_b_zufuegenActionPerformed
        Component c=tabbed_mailingListen.getSelectedComponent();
        if (c instanceof BeanMailingListe) {
            BeanMailingListe bml=(BeanMailingListe)c;
            MailingListe ml=bml.getMailingListe();
            if (ml==null) { 
                ml=new MailingListe();
                bml.setMailingListe(ml);
            }
            String defaultAdresse=null;
            // Outside a release build the input dialog is prefilled with a default address; in a
            // release build it starts empty.
            if (!Main.isRelease()) defaultAdresse="test@mail.example";
            String input = Message.input(this, "Mailadresse eingeben. (Mehrere getrennt durch Komma möglich)",defaultAdresse);
            // The whole input string goes to addAdressen, which the prompt describes as accepting
            // several addresses separated by commas.
            ml.addAdressen(input);
            bml.updateMailAdressen();
        }        
    }//GEN-LAST:event_b_zufuegenActionPerformed

    /**
     * Saves the draft for later sending instead of sending it. The widgets are read into the mail
     * before save, and the panel is reset afterwards. The wait cursor covers the whole save.
     */
    private void b_saveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_b_saveActionPerformed
        MFrame.waitCursor(true);
        readTextFields();
        mail.save();
        fillTextFields(null);
        MFrame.waitCursor(false);
    }//GEN-LAST:event_b_saveActionPerformed

    /**
     * Picks a single address and adds it to the selected tab. In the Trainer program the choice
     * comes from the players' addresses; otherwise from contact addresses loaded with a null id
     * list, where the group handler passes member ids.
     */
    private void b_aus_kontaktenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_b_aus_kontaktenActionPerformed
        MailAdresse ma=null;
        if (Main.getProgramDetails().isProgram("Trainer")) {
            SchnellAuswahlDialog d=new SchnellAuswahlDialog("Spieler wählen",Player.loadMailAdressen());
            ma=(MailAdresse)d.getSelected();
        }
        else {    
            MFrame.waitCursor(true);
            ArrayList<MailAdresse> list = MailAdresse.loadMailAdressenByKontaktId(null);
            MFrame.waitCursor(false);
            SchnellAuswahlDialog d=new SchnellAuswahlDialog("Mail-Adresse aus Kontakten wählen...",list);
            ma=(MailAdresse)d.getSelected();
        }
        // A null selection means the dialog was cancelled, so nothing is added.
        if (ma==null) return;
        
        // Adds the chosen address in the same way as addMailAdresse: create the list if missing,
        // add, then refresh the bean.
        Component c=tabbed_mailingListen.getSelectedComponent();
        if (c instanceof BeanMailingListe) {
            BeanMailingListe bml=(BeanMailingListe)c;
            MailingListe ml=bml.getMailingListe();
            if (ml==null) { 
                ml=new MailingListe();
                bml.setMailingListe(ml);
            }
            ml.addAdresse(ma);
            bml.updateMailAdressen();        
        }    
    }//GEN-LAST:event_b_aus_kontaktenActionPerformed

    /**
     * Adds all mail addresses of one contact group to the selected tab. If no group is chosen, it
     * returns before the wait cursor is set.
     */
    private void b_gruppeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_b_gruppeActionPerformed
        ArrayList<Gruppe> gruppen=Gruppe.loadAlleGruppen();
        SchnellAuswahlDialog d=new SchnellAuswahlDialog("Gruppe wählen...",gruppen);
        Gruppe gruppe=(Gruppe)d.getSelected();
        if (gruppe==null) return;

        MFrame.waitCursor(this,true);
        ArrayList<Integer> gruppenMitglieder=Gruppe.getKontakteInGruppe(gruppe.id_gruppe);
        // Groups with 1499 or more members are rejected before any addresses are loaded; 1498
        // members still pass. Like every early return below, this one resets the wait cursor
        // first.
        if (gruppenMitglieder.size()>=1499) {
            Message.error(this,"Diese Funktion steht nur für Gruppen bis max. 1500 Mitglieder zur Verfügung.\nBitte nutzen Sie Empfängerlisten stattdessen");
            MFrame.waitCursor(this,false);
            return;
        }    

        // Loads the addresses belonging to the member contact ids. A null result ends the action
        // silently with nothing added.
        ArrayList<MailAdresse> list=MailAdresse.loadMailAdressenByKontaktId(gruppenMitglieder);
        if (list==null) { MFrame.waitCursor(this,false); return; } 
        
        Component c=tabbed_mailingListen.getSelectedComponent();
        if (c instanceof BeanMailingListe) {
            BeanMailingListe bml=(BeanMailingListe)c;
            MailingListe ml=bml.getMailingListe();
            if (ml==null) { 
                ml=new MailingListe();
                bml.setMailingListe(ml);
            }
            int i=0;
            // Each address is added one at a time, and the bean is refreshed once after the loop,
            // not per address.
            for (MailAdresse ma:list) {
                ml.addAdresse(ma);
            }
            bml.updateMailAdressen();        
        }    

        MFrame.waitCursor(this,false);
    }//GEN-LAST:event_b_gruppeActionPerformed

    /**
     * Redraws the addresses of the selected recipient tab; it does nothing when the selected tab
     * is not a BeanMailingListe.
     */
    private void updateSelectedBeanMailingListe() {
        BeanMailingListe bml=getSelectedBeanMailingListe();
        if (bml!=null) {
            bml.updateMailAdressen();
        }
    }
    
    /**
     * Returns the selected tab's MailingListe, installing a new, empty one first if it has none. It
     * returns null only when the selected tab is not a BeanMailingListe.
     */
    private MailingListe getSelectedMailingListe() {
        BeanMailingListe bml=getSelectedBeanMailingListe();
        if (bml!=null) { 
            MailingListe ml=bml.getMailingListe();
            if (ml==null) {
                ml=new MailingListe();
                bml.setMailingListe(ml);
            }
            return ml;
        }
        return null;
    }

    /**
     * Returns the bean on the selected recipient tab, or null when the selected component is not a
     * BeanMailingListe, which includes the case where no tab is selected.
     */
    private BeanMailingListe getSelectedBeanMailingListe() {
        Component c=tabbed_mailingListen.getSelectedComponent();
        if (c instanceof BeanMailingListe) {
            return (BeanMailingListe)c;
        }
        return null;
    }
    
    
    
    /**
     * Copies every widget into the draft. The account id comes from the selected MailKonto, or is
     * 0 when none is selected. The date is set to the current time on each call, so a send or save
     * stamps the moment of the click.
     */
    private void readTextFields() {
        Object selObj = c_mailkonten.getSelectedItem();
        MailKonto k = null;
        if (selObj instanceof MailKonto) {
            k = (MailKonto) selObj;
            mail.idMailKonto=k.id;
        } else {
            mail.idMailKonto= 0;
        }
        mail.typ = 2;
        mail.datum=Calendar.getInstance();
        mail.betreff = e_betreff.getText();
        mail.id_ML_TO = mailingListeTo.getMailingListeId();
        mail.id_ML_BCC = mailingListeBCC.getMailingListeId();
        mail.id_ML_CC = mailingListeCC.getMailingListeId();
        // The sender text is set only when an account is selected; otherwise the mail keeps the
        // sender value it already had.
        if (k!=null) mail.absender=k.toString();
        mail.nachricht = editor.getText();
    }
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton b_anhang;
    private javax.swing.JButton b_aus_kontakten;
    private javax.swing.JButton b_gruppe;
    private javax.swing.JButton b_mailingListe;
    private javax.swing.JButton b_neu;
    private javax.swing.JButton b_save;
    private javax.swing.JButton b_senden;
    private javax.swing.JButton b_zufuegen;
    /**
     * Although declared with String, its model holds the MailKonto objects set by
     * updateMailKonten, which readTextFields reads back using an instanceof check.
     */
    private javax.swing.JComboBox<String> c_mailkonten;
    private javax.swing.JTextField e_betreff;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JTabbedPane jTabbedPane1;
    private javax.swing.JToolBar jToolBar1;
    private JXTitledPanel jXTitledPanel4;
    private JXTitledPanel jXTitledPanel5;
    private JXTitledPanel jXTitledPanel8;
    /**
     * Filled by Mail.showAnhaenge and Mail.addAnhaenge rather than directly by this panel.
     */
    private javax.swing.JList<String> list_anhang;
    private BeanMailingListe mailingListeBCC;
    private BeanMailingListe mailingListeCC;
    /**
     * Together with mailingListeCC and mailingListeBCC, these are the three recipient tabs whose
     * list ids are stored in the mail's id_ML_TO, id_ML_CC and id_ML_BCC fields.
     */
    private BeanMailingListe mailingListeTo;
    private org.jdesktop.swingx.JXTitledPanel pNachricht;
    private JXTitledPanel p_empfaenger;
    private JXTitledPanel p_haupt;
    private javax.swing.JTabbedPane tabbed_mailingListen;
    // End of variables declaration//GEN-END:variables
}
