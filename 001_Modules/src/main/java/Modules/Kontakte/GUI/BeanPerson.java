/*
 * Displays one contact person of a Kontakt and lets the user edit it: an HTML summary, a list of
 * the person's stored contact fields, delete and edit buttons, and a tabbed editor that stays
 * hidden until the edit toggle is pressed. The constructor builds the widgets, then shows the
 * summary and loads the contact fields for the given Person. While the editor is open, every key
 * release or combo action copies all widget values into that same Person object and re-renders the
 * summary. The flag infoUpdatenDeaktiviert switches this off while fillTextFields writes values
 * into the widgets. Adding a contact field saves it and reloads the whole list, and deleting
 * removes the person from its Kontakt and this panel from its parent.
 */
package Modules.Kontakte.GUI;

import Layouts.VerticalLayout;

import Model.ComboItem;

import Modules.Kontakte.Control.KontaktFunktionen;
import Modules.Kontakte.Model.Kontakt;
import Modules.Kontakte.Model.KontaktFeld;
import Modules.Kontakte.Model.Person;

import Tools.Beans.DatumsFeld;
import Tools.JavaExtensions.CopyPasteMenu;
import Tools.JavaExtensions.Message;
import Tools.TC.TCHtmlInfo;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;
import javax.swing.LayoutStyle;

/**
 * BeanPerson<br>
 * Ein Bean zum Darstellen und Bearbeiten einer Kontaktperson.
 */
public class BeanPerson extends javax.swing.JPanel {

    /**
     * Konstruktor
     */
    public BeanPerson(Person p, Kontakt k)
    {
        // Must run first, because every later call here uses the widgets it creates.
        initComponents();

        // Fills the salutation combo with ComboItems, so that fillTextFields and readTextFields
        // can select and read entries by id rather than by text.
        ComboItem.fillComboBox(KontaktFunktionen.getAlleAnreden(), cb_anrede);
        CopyPasteMenu.addToContainer(this);
        // The panel starts in display mode: the edit toggle is off and the tabbed editor is
        // invisible.
        editorVerbergen();
        // Only the reference is stored. Edits in readTextFields change the caller's Person object
        // directly, and updateInfoBox and updateKontaktFelder below both dereference it, so p must
        // not be null here.
        person = p;
        kontakt = k;

        // The content type must be HTML before updateInfoBox sets the text, or the markup would
        // show as plain text.
        tp_infobox.setContentType("text/html");
        updateInfoBox();
        updateKontaktFelder();
        // Typen: 1 Telefon, 2 Fax, 3 Mobil, 4 Mail, 5 WWW
        initRadioButton(1, r_tel);
        // The type numbers passed here must match those returned by getSelectedKontaktFeldTyp. For
        // example, r_mail is set up as type 4, and that method returns 4 when r_mail is selected.
        initRadioButton(2, r_fax);
        initRadioButton(4, r_mail);
        initRadioButton(3, r_mobil);
        initRadioButton(5, r_www);
        // r_tel is preselected in initComponents, so this normally shows the label for type 1.
        // r_ActionPerformed later keeps the label in step with the chosen button.
        l_wert.setText(KontaktFeld.getLabelString(getSelectedKontaktFeldTyp()));
    }

    /**
     * Replaces the placeholder text from initComponents with the label KontaktFeld gives for the
     * type. It adds an icon only when KontaktFeld returns a path, and that path is looked up as a
     * classpath resource of this class.
     */
    private void initRadioButton(int typ, JRadioButton r)
    {
        r.setText(KontaktFeld.getLabelString(typ));
        String iconString = KontaktFeld.getIconPfad(typ);
        if (iconString != null) {
            r.setIcon(new ImageIcon(getClass().getResource(
                    iconString)));
        }
    }

    //
    // PUBLIC
    //
    /**
     * Verberge den Editor. Knopf editieren wird abgewählt.
     */
    public void editorVerbergen()
    {
        // setSelected does not fire an ActionEvent, so this does not loop back into
        // b_editActionPerformed.
        b_edit.setSelected(false);
        tabbed.setVisible(false);
    }

    /**
     * Zeige den Editor. Knopf editieren wird ausgewählt.
     * fillTextFields wird aufgerufen.
     */
    public void editorZeigen()
    {
        // Selecting the toggle here keeps it in step when the editor is opened from code rather
        // than by a click.
        b_edit.setSelected(true);
        tabbed.setVisible(true);
        // Reloads the widgets from person every time the editor opens, so they show the object's
        // current state.
        fillTextFields(person);
    }



    //
    // PRIVATE
    //
    private void fillTextFields(Person p)
    {
        // Setting the combo selections below fires their action listeners, which would read the
        // half-filled widgets back into person. This flag makes readTextFields and updateInfoBox
        // return at once until the flag is cleared at the end.
        infoUpdatenDeaktiviert = true;

        // With no person, a blank Person supplies the values, so the editor fields are cleared
        // instead of failing.
        if(p == null)
            p = new Person();

        ComboItem.selectComboItemById(p.anrede, cb_anrede);
        cb_titel.setSelectedItem(p.titel);

        e_name.setText(p.name);
        e_vorname.setText(p.vorname);

        e_position.setText(p.position);
        e_abteilung.setText(p.abteilung);
        d_geburtstag.setDatum(p.geburtsdatum);

        // Must be reset, or all later edits would stop reaching person and the summary.
        infoUpdatenDeaktiviert = false;
    }

    /**
     * Builds all widgets and their layouts. The top row holds the button column and the display
     * area, and below it sits the two-tab editor at full width. Every editable person field and
     * both combos are wired to the same read-then-render pair of handlers.
     */
    private void initComponents() {
        bg_kontakt_typ = new ButtonGroup();
        tabbed = new JTabbedPane();
        p_personendaten = new JPanel();
        jPanel3 = new JPanel();
        l_vorname = new JLabel();
        l_name = new JLabel();
        e_name = new JTextField();
        e_vorname = new JTextField();
        l_anrede = new JLabel();
        l_titel = new JLabel();
        cb_anrede = new JComboBox<>();
        cb_titel = new JComboBox<>();
        jPanel4 = new JPanel();
        l_position = new JLabel();
        e_position = new JTextField();
        l_abteilung = new JLabel();
        e_abteilung = new JTextField();
        l_geburtstag = new JLabel();
        d_geburtstag = new DatumsFeld();
        p_kontaktarten = new JPanel();
        p_eingabe = new JPanel();
        e_kontaktfeld = new JTextField();
        l_wert = new JLabel();
        l_bemerkungen = new JLabel();
        e_bemerkungen = new JTextField();
        b_save_kontaktfeld = new JButton();
        p_arten = new JPanel();
        r_tel = new JRadioButton();
        r_fax = new JRadioButton();
        r_mobil = new JRadioButton();
        r_mail = new JRadioButton();
        r_www = new JRadioButton();
        p_anzeige = new JPanel();
        sp_infobox = new JScrollPane();
        tp_infobox = new JTextPane();
        p_kontaktFelder = new JPanel();
        p_buttons = new JPanel();
        b_loeschen = new JButton();
        b_edit = new JToggleButton();

        // Tabs sit below their content; the Personendaten tab is added first and the contact-field
        // input tab second.
        tabbed.setTabPlacement(JTabbedPane.BOTTOM);
        tabbed.setFont(new Font("Tahoma", 1, 11)); // NOI18N

        p_personendaten.setLayout(new GridLayout(1, 0));

        l_vorname.setText("Vorname");

        l_name.setText("Name");

        // Name, first name, position, department and birthday each send key releases to
        // textFieldKeyReleased, so the summary follows every keystroke.
        e_name.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                textFieldKeyReleased(evt);
            }
        });

        e_vorname.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                textFieldKeyReleased(evt);
            }
        });

        l_anrede.setText("Anrede");

        l_titel.setText("Titel");

        // Both combos share cbActionPerformed, which does the same read-then-render as the text
        // fields.
        cb_anrede.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cbActionPerformed(evt);
            }
        });

        // The title combo accepts free text, so readTextFields reads its selected item as a
        // String, not as a ComboItem.
        cb_titel.setEditable(true);
        cb_titel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cbActionPerformed(evt);
            }
        });

        // Personal-data block: labels in a right-aligned column, with inputs beside them that
        // stretch from a preferred width of 194.
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel3Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(l_anrede, GroupLayout.Alignment.TRAILING)
                                        .addComponent(l_titel, GroupLayout.Alignment.TRAILING)
                                        .addComponent(l_vorname, GroupLayout.Alignment.TRAILING)
                                        .addComponent(l_name, GroupLayout.Alignment.TRAILING))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(e_name, GroupLayout.DEFAULT_SIZE, 194, Short.MAX_VALUE)
                                        .addComponent(cb_anrede, 0, 194, Short.MAX_VALUE)
                                        .addComponent(cb_titel, 0, 194, Short.MAX_VALUE)
                                        .addComponent(e_vorname, GroupLayout.DEFAULT_SIZE, 194, Short.MAX_VALUE))
                                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel3Layout.createSequentialGroup()
                                .addGap(5, 5, 5)
                                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(l_anrede)
                                        .addComponent(cb_anrede, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(l_titel)
                                        .addComponent(cb_titel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addGap(4, 4, 4)
                                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(l_vorname)
                                        .addComponent(e_vorname, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(l_name)
                                        .addComponent(e_name, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // p_personendaten uses a one-row GridLayout, so jPanel3 and jPanel4 share its width
        // equally, side by side.
        p_personendaten.add(jPanel3);

        l_position.setText("Position");

        e_position.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                textFieldKeyReleased(evt);
            }
        });

        l_abteilung.setText("Abteilung");

        e_abteilung.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                textFieldKeyReleased(evt);
            }
        });

        l_geburtstag.setText("Geburtstag");

        d_geburtstag.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                textFieldKeyReleased(evt);
            }
        });

        // Position, department and birthday block, laid out like jPanel3 with a preferred input
        // width of 182.
        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel4Layout.createSequentialGroup()
                                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(jPanel4Layout.createSequentialGroup()
                                                .addGap(19, 19, 19)
                                                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(l_abteilung, GroupLayout.Alignment.TRAILING)
                                                        .addComponent(l_position, GroupLayout.Alignment.TRAILING)))
                                        .addGroup(jPanel4Layout.createSequentialGroup()
                                                .addContainerGap()
                                                .addComponent(l_geburtstag)))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(e_abteilung, GroupLayout.DEFAULT_SIZE, 182, Short.MAX_VALUE)
                                        .addComponent(e_position, GroupLayout.DEFAULT_SIZE, 182, Short.MAX_VALUE)
                                        .addComponent(d_geburtstag, GroupLayout.DEFAULT_SIZE, 182, Short.MAX_VALUE))
                                .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel4Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(l_position)
                                        .addComponent(e_position, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(l_abteilung)
                                        .addComponent(e_abteilung, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                        .addComponent(l_geburtstag)
                                        .addComponent(d_geburtstag, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(28, Short.MAX_VALUE))
        );

        p_personendaten.add(jPanel4);

        tabbed.addTab("Personendaten bearbeiten", p_personendaten);

        l_wert.setText("Wert");

        l_bemerkungen.setText("Bemerkungen");

        // The icon path is resolved from the classpath root; if the resource is absent,
        // getResource yields null.
        b_save_kontaktfeld.setIcon(new ImageIcon(getClass().getResource("/smp1/neu.png"))); // NOI18N
        b_save_kontaktfeld.setText("Hinzuf\u00fcgen");
        // Adds a new contact field of the type chosen by the radio buttons, using the value and
        // remark entered here.
        b_save_kontaktfeld.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_save_kontaktfeldActionPerformed(evt);
            }
        });

        // Input block: value and remarks fields, with the add button under them at the same width.
        GroupLayout p_eingabeLayout = new GroupLayout(p_eingabe);
        p_eingabe.setLayout(p_eingabeLayout);
        p_eingabeLayout.setHorizontalGroup(
                p_eingabeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(p_eingabeLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(p_eingabeLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addComponent(l_bemerkungen)
                                        .addComponent(l_wert))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(p_eingabeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(e_bemerkungen, GroupLayout.DEFAULT_SIZE, 199, Short.MAX_VALUE)
                                        .addComponent(e_kontaktfeld, GroupLayout.DEFAULT_SIZE, 199, Short.MAX_VALUE)
                                        .addComponent(b_save_kontaktfeld, GroupLayout.DEFAULT_SIZE, 199, Short.MAX_VALUE))
                                .addContainerGap())
        );
        p_eingabeLayout.setVerticalGroup(
                p_eingabeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(p_eingabeLayout.createSequentialGroup()
                                .addGap(11, 11, 11)
                                .addGroup(p_eingabeLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(l_wert)
                                        .addComponent(e_kontaktfeld, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(p_eingabeLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(l_bemerkungen)
                                        .addComponent(e_bemerkungen, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(b_save_kontaktfeld)
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Three rows by two columns give six cells for the five type buttons, so one cell stays
        // empty.
        p_arten.setLayout(new GridLayout(3, 2));

        // All five buttons join one ButtonGroup, so at most one is selected. Preselecting r_tel
        // means getSelectedKontaktFeldTyp starts at 1 rather than 0.
        bg_kontakt_typ.add(r_tel);
        r_tel.setSelected(true);
        // Placeholder texts; the constructor replaces them through initRadioButton.
        r_tel.setText("Tel.");
        // Each type button updates the value label and moves focus to the value field.
        r_tel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                r_ActionPerformed(evt);
            }
        });
        p_arten.add(r_tel);

        bg_kontakt_typ.add(r_fax);
        r_fax.setText("Fax");
        r_fax.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                r_ActionPerformed(evt);
            }
        });
        p_arten.add(r_fax);

        bg_kontakt_typ.add(r_mobil);
        r_mobil.setText("Mobil");
        r_mobil.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                r_ActionPerformed(evt);
            }
        });
        p_arten.add(r_mobil);

        bg_kontakt_typ.add(r_mail);
        r_mail.setText("eMail");
        r_mail.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                r_ActionPerformed(evt);
            }
        });
        p_arten.add(r_mail);

        bg_kontakt_typ.add(r_www);
        r_www.setText("WWW");
        r_www.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                r_ActionPerformed(evt);
            }
        });
        p_arten.add(r_www);

        // The type grid is fixed at 202 wide, and the input block takes the remaining width.
        GroupLayout p_kontaktartenLayout = new GroupLayout(p_kontaktarten);
        p_kontaktarten.setLayout(p_kontaktartenLayout);
        p_kontaktartenLayout.setHorizontalGroup(
                p_kontaktartenLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(p_kontaktartenLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(p_arten, GroupLayout.PREFERRED_SIZE, 202, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(p_eingabe, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addContainerGap())
        );
        p_kontaktartenLayout.setVerticalGroup(
                p_kontaktartenLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(p_kontaktartenLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(p_kontaktartenLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                        .addComponent(p_arten, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(p_eingabe, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        tabbed.addTab("Kontaktm\u00f6glichkeiten hinzuf\u00fcgen", p_kontaktarten);

        // Display row: the HTML summary in the left half and the contact-field list in the right
        // half.
        p_anzeige.setLayout(new GridLayout(1, 2));

        // Read-only and transparent, so the summary looks like a label while its text can still be
        // selected and scrolled.
        tp_infobox.setEditable(false);
        tp_infobox.setOpaque(false);
        sp_infobox.setViewportView(tp_infobox);

        p_anzeige.add(sp_infobox);

        p_kontaktFelder.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));

        // Stacks one BeanKontaktFeld per stored field with 5 pixels between them;
        // updateKontaktFelder refills this container.
        VerticalLayout verticalLayout1 = new VerticalLayout();
        verticalLayout1.setGap(5);
        p_kontaktFelder.setLayout(verticalLayout1);

        p_anzeige.add(p_kontaktFelder);

        // Two rows hold the delete button above the edit toggle.
        p_buttons.setLayout(new GridLayout(2, 0));

        b_loeschen.setIcon(new ImageIcon(getClass().getResource("/smp1/loeschen.png"))); // NOI18N
        b_loeschen.setToolTipText("Kontaktperson l\u00f6schen");
        b_loeschen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_loeschenActionPerformed(evt);
            }
        });
        p_buttons.add(b_loeschen);

        b_edit.setIcon(new ImageIcon(getClass().getResource("/smp1/umbenennen.png"))); // NOI18N
        b_edit.setToolTipText("Kontaktperson bearbeiten");
        b_edit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_editActionPerformed(evt);
            }
        });
        p_buttons.add(b_edit);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The button column keeps its preferred width, and the display and the editor stretch with
        // the panel.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(layout.createSequentialGroup()
                                                .addComponent(p_buttons, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(p_anzeige, GroupLayout.DEFAULT_SIZE, 462, Short.MAX_VALUE))
                                        .addComponent(tabbed, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 525, Short.MAX_VALUE))
                                .addContainerGap())
        );
        // The display and the button column share one height in a non-resizable parallel group;
        // the editor below is 139 high by preference.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(p_anzeige, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(p_buttons, GroupLayout.DEFAULT_SIZE, 104, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(tabbed, GroupLayout.DEFAULT_SIZE, 139, Short.MAX_VALUE)
                                .addContainerGap())
        );
    }

    /**
     * Opens or closes the editor according to the toggle state the click has just produced.
     */
    private void b_editActionPerformed(ActionEvent evt) {
        if (b_edit.isSelected()) {
            editorZeigen();
        } else {
            editorVerbergen();
        }
    }

    /**
     * Asks for confirmation, then removes the person from the owning Kontakt's list and deletes it
     * by id. Finally it takes this panel out of its parent container.
     */
    private void b_loeschenActionPerformed(ActionEvent evt) {
        boolean del = Message
                .yesNo(this, "Kontaktperrson " + person + " wirklich löschen?");

        if (del) {
            // Removal from the in-memory list relies on the same Person reference that was handed
            // to the constructor.
            kontakt.kontaktPersonen.remove(person);
            Person.deletePersonById(person.id);

            // The cast requires this panel to sit directly in a JPanel; any other parent causes a
            // ClassCastException.
            JPanel parent = (JPanel) this.getParent();
            parent.remove(this);
            // updateUI makes the parent refresh after the child has been removed.
            parent.updateUI();
        }
    }

    /**
     * Copies every editor widget into person, overwriting all the edited fields on each call, not
     * only the one that changed.
     */
    private void readTextFields()
    {
        // Returns without reading while fillTextFields is loading values into the widgets.
        if (infoUpdatenDeaktiviert) return;

        // Calls the title combo's action handler with a null event before the title is read.
        cb_titel.actionPerformed(null);
        person.vorname = e_vorname.getText();
        person.name = e_name.getText();
        // The salutation is stored as the id of the selected ComboItem, which is the same id that
        // fillTextFields selects by.
        person.anrede = ComboItem.getSelectedId(cb_anrede);
        person.titel = (String) cb_titel.getSelectedItem();
        // After this, titel is never null, even when the combo has no selected item.
        if(person.titel == null)
            person.titel = new String();
        person.abteilung = e_abteilung.getText();
        person.position = e_position.getText();
        person.geburtsdatum = d_geburtstag.getDatum();
    }

    /**
     * Renders person as multi-line HTML into the summary pane, using the shared html object.
     */
    private void updateInfoBox()
    {
        // Skipped during fillTextFields; the text fields fire no key events there, but the combos
        // fire action events.
        if (infoUpdatenDeaktiviert) return;

        html.addHTML(person.getStringMehrzeiligHTML());
        tp_infobox.setText(html.getText());
        // The shared html object is reset after its text has been copied into the pane, before the
        // next call adds content again.
        html.reset();
    }

    /**
     * Rebuilds the field list from storage for person.id rather than appending, so a newly saved
     * field shows up without duplicates.
     */
    private void updateKontaktFelder()
    {
        // Clears the old entries first, so repeated calls do not stack copies.
        p_kontaktFelder.removeAll();
        ArrayList<KontaktFeld> kontakfFelder = KontaktFeld.loadKontaktFelderByPersonId(person.id);
        //wenn keine Kontaktfelder vorhanden
        if(kontakfFelder == null)
            return;

        for (KontaktFeld kf : kontakfFelder) {
            addKontaktFeldBean(kf);
        }

        // Refreshes the container once after all entries are added.
        p_kontaktFelder.updateUI();
    }

    /**
     * Each stored field becomes a BeanKontaktFeld, created with false as its second argument.
     */
    private void addKontaktFeldBean(KontaktFeld kf) {
        BeanKontaktFeld bkf = new BeanKontaktFeld(kf, false);
        p_kontaktFelder.add(bkf);
    }

    /**
     * Every keystroke updates the shared Person and the summary. Nothing in this class saves the
     * person's own data.
     */
    private void textFieldKeyReleased(KeyEvent evt) {
        readTextFields();
        updateInfoBox();
    }

    /**
     * Builds a KontaktFeld from the selected type, the entered value and the remarks. It links the
     * field to the person and to the person's id_kontakt, not to the kontakt field of this panel.
     */
    private void b_save_kontaktfeldActionPerformed(ActionEvent evt) {
        KontaktFeld kf = new KontaktFeld();
        // For example, with r_mail selected this is 4, and checkMail below then applies to the
        // value.
        kf.typ = getSelectedKontaktFeldTyp();
        kf.wert = e_kontaktfeld.getText();
        kf.bemerkungen = e_bemerkungen.getText();
        kf.id_person = person.id;
        kf.id_kontakt = person.id_kontakt;

        // If the check fails, the method returns before saving and keeps the inputs, so the user
        // can correct the value.
        if (kf.checkMail() == false) {
            Message.error(this, "Ungültige Mailadresse.");
            return;
        }

        kf.save();

        // Reloads from storage instead of adding kf directly, so the list shows what was saved.
        updateKontaktFelder();

        // Eingabefelder wieder leeren
        e_kontaktfeld.setText("");
        e_bemerkungen.setText("");
        // Focus returns to the value field, so several entries can be typed one after another.
        e_kontaktfeld.requestFocus();
    }

    /**
     * Combo changes take the same read-then-render path as key releases in the text fields.
     */
    private void cbActionPerformed(ActionEvent evt) {
        readTextFields();
        updateInfoBox();
    }

    private void r_ActionPerformed(ActionEvent evt) {
        // Only the five type buttons use this handler, so the cast always succeeds. Their texts
        // come from initRadioButton, so the label matches KontaktFeld's naming.
        JRadioButton r = (JRadioButton) evt.getSource();
        l_wert.setText(r.getText());
        e_kontaktfeld.requestFocus();
    }

    private int getSelectedKontaktFeldTyp() {
        if (r_tel.isSelected())
            return 1;
        else if (r_fax.isSelected())
            return 2;
        else if (r_mobil.isSelected())
            return 3;
        else if (r_mail.isSelected())
            return 4;
        else if (r_www.isSelected())
            return 5;

        // Reached only if no button is selected, which the preselected r_tel normally prevents.
        return 0;
    }

    /**
     * Shared HTML builder for updateInfoBox; each call adds, reads and then resets it.
     */
    private TCHtmlInfo html = new TCHtmlInfo(3);
	/**
	 * Guard that stops readTextFields and updateInfoBox while fillTextFields writes into the
	 * widgets.
	 */
	private boolean infoUpdatenDeaktiviert = false;
	/**
	 * Owning contact; only b_loeschenActionPerformed uses it, to remove the person from
	 * kontaktPersonen.
	 */
	private Kontakt kontakt;
    
	// Variables declaration - do not modify
	private JToggleButton b_edit;
	private JButton b_loeschen;
	private JButton b_save_kontaktfeld;
	private ButtonGroup bg_kontakt_typ;
	/**
	 * Holds ComboItems filled in the constructor and is read by id.
	 */
	private JComboBox cb_anrede;
	/**
	 * Editable and holds plain Strings; readTextFields casts its selected item to String.
	 */
	private JComboBox cb_titel;
	private DatumsFeld d_geburtstag;
	private JTextField e_abteilung;
	private JTextField e_bemerkungen;
	private JTextField e_kontaktfeld;
	private JTextField e_name;
	private JTextField e_position;
	private JTextField e_vorname;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JLabel l_abteilung;
	private JLabel l_anrede;
	private JLabel l_bemerkungen;
	private JLabel l_geburtstag;
	private JLabel l_name;
	private JLabel l_position;
	private JLabel l_titel;
	private JLabel l_vorname;
	private JLabel l_wert;
	private JPanel p_anzeige;
	private JPanel p_arten;
	private JPanel p_buttons;
	private JPanel p_eingabe;
	/**
	 * Container for the BeanKontaktFeld entries, which updateKontaktFelder empties and refills.
	 */
	private JPanel p_kontaktFelder;
	private JPanel p_kontaktarten;
	private JPanel p_personendaten;
	private JRadioButton r_fax;
	private JRadioButton r_mail;
	private JRadioButton r_mobil;
	private JRadioButton r_tel;
	private JRadioButton r_www;
	private JScrollPane sp_infobox;
	/**
	 * Holds the editor tabs; editorZeigen and editorVerbergen switch its visibility together with
	 * the b_edit toggle.
	 */
	private JTabbedPane tabbed;
	private JTextPane tp_infobox;
	/**
	 * The Person shown and edited, shared by reference with the code that created this panel.
	 */
	private Person person;

    // End of variables declaration
}
