/*
 * Shows a searchable list of contacts limited to those that appear in Frist records, and for the
 * selected contact fills two dependent tables: tTueren, built from the contact's Schluessel IDs,
 * and tFristen, built from its Frist rows. The constructor builds the Swing widgets, and onInit
 * later binds the Table/TableX helpers to them and installs the selection and KontaktAuswahl
 * listeners. Choosing a row in tPersonen loads selectedPerson, the state every handler shares, and
 * reloads the two dependent tables. Toolbar buttons and double clicks read the selected id of one
 * table and pass it to a tab panel of SchluesselVerwaltungFrame or SchluesselDatenFrame, got
 * through ModulFunktionen.getModulInstanz. An id_kontakt of zero or less in selectedPerson counts
 * as no person selected.
 */
package Modules.Schluessel.GUI;

import Control.DBAccess.Config;

import Desktop.InfoWindow;
import Desktop.ModulFunktionen;

import Modules.Schluessel.Control.Druck;
import Modules.Schluessel.Model.BezGruppeUntergruppe;
import Modules.Schluessel.Model.Frist;
import Modules.Schluessel.Model.SchluesselPerson;

import Tools.Beans.KontaktAuswahl;
import Tools.Beans.ToolBarH;
import Tools.DBRead;
import Tools.Pakete.TabSystem.AbstractTabPanel;
import Tools.Pakete.Tables.TableX;
import Tools.TC.TCMsg;
import Tools.Tables.Renderer;
import Tools.Tables.Table;
import Tools.ToolClass;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

public class PersonenPanel extends AbstractTabPanel {

  /**
   * Current person, read by every handler and by the dependent-table updates; it starts as an
   * empty SchluesselPerson and is replaced by selectPerson or the kontakt listener, so handlers
   * check id_kontakt > 0 instead of null.
   */
  private SchluesselPerson selectedPerson = new SchluesselPerson();
  /**
   * Creates new form PersonenPanel
   */
  public PersonenPanel() {
    // Only widgets are created here; the table helpers are given their columns and listeners later
    // in onInit.
    initComponents();
  }

  @Override
  protected void onAccessRightChange() {
    // The kontakt component is disabled on every access-right change, whatever the new rights are.
    kontakt.setEnabled(false);
  }

  @Override
  protected String getTitel() {
    return "Personen";
  }

  @Override
  protected void onUpdate() {
    // A refresh from the tab system reloads the dependent tables and then the person list through
    // updateTables.
    updateTables();
  }

  /**
   * Builds a left panel (search row, the person tab and a tab pane with the tTueren and tFristen
   * lists plus their toolbars) placed in CENTER, and a right panel (main toolbar over the kontakt
   * component) placed in EAST.
   */
  private void initComponents() {
    p_links = new JPanel();
    l_textfilter = new JLabel();
    e_textfilter = new JTextField();
    tp_personen = new JTabbedPane();
    p_personen = new JPanel();
    sp_personenliste = new JScrollPane();
    t_personenliste = new JXTable();
    b_beschreibung = new JLabel();
    tp_beziehungen = new JTabbedPane();
    p_tueren = new JPanel();
    sp_tuerenliste = new JScrollPane();
    t_tuerenliste = new JXTable();
    b_beschreibung2 = new JLabel();
    tb_zugang = new JToolBar();
    b_tuer = new JButton();
    p_fristen = new JPanel();
    sp_fristen = new JScrollPane();
    t_fristen = new JXTable();
    b_beschreibung1 = new JLabel();
    tb_fristen = new JToolBar();
    b_schluessel = new JButton();
    b_rueckgabe = new JButton();
    p_rechts = new JPanel();
    toolBar = new ToolBarH();
    b_Protokoll = new JButton();
    bDruck = new JButton();
    kontakt = new KontaktAuswahl();
    setLayout(new BorderLayout());

    p_links.setBorder(BorderFactory.createEtchedBorder());

    l_textfilter.setHorizontalAlignment(SwingConstants.RIGHT);
    l_textfilter.setText("Suche");

    e_textfilter.setToolTipText("Name der gesuchten Person");
    // Every key release goes to e_textfilterKeyReleased, which decides whether the tables are
    // reloaded.
    e_textfilter.addKeyListener(new KeyAdapter() {
      @Override
      public void keyReleased(KeyEvent evt) {
        e_textfilterKeyReleased(evt);
      }
    });

    tp_personen.setFont(new Font("Tahoma", 1, 11));

    // Starts with an empty model; the real columns come from tPersonen.initColumns in onInit.
    t_personenliste.setModel(new DefaultTableModel(
        new Object [][] {

        },
        new String [] {

        }
    ));
    sp_personenliste.setViewportView(t_personenliste);

    b_beschreibung.setText("Liste der Personen");

    GroupLayout p_personenLayout = new GroupLayout(p_personen);
    p_personen.setLayout(p_personenLayout);
    p_personenLayout.setHorizontalGroup(
        p_personenLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(p_personenLayout.createSequentialGroup()
            .addContainerGap()
            .addGroup(p_personenLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(sp_personenliste, GroupLayout.DEFAULT_SIZE, 343, Short.MAX_VALUE)
                .addComponent(b_beschreibung))
            .addContainerGap())
    );
    p_personenLayout.setVerticalGroup(
        p_personenLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(p_personenLayout.createSequentialGroup()
            .addContainerGap()
            .addComponent(b_beschreibung)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(sp_personenliste, GroupLayout.DEFAULT_SIZE, 195, Short.MAX_VALUE)
            .addContainerGap())
    );

    tp_personen.addTab("Personen", p_personen);

    tp_beziehungen.setFont(new Font("Tahoma", 1, 11));

    t_tuerenliste.setModel(new DefaultTableModel(
        new Object [][] {

        },
        new String [] {

        }
    ));
    // Only double clicks act here; single clicks just change the table selection.
    t_tuerenliste.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent evt) {
        t_tuerenlisteMouseClicked(evt);
      }
    });
    sp_tuerenliste.setViewportView(t_tuerenliste);

    b_beschreibung2.setText("Zugangsberechtigungen dieser Person");

    tb_zugang.setFloatable(false);
    tb_zugang.setRollover(true);

    b_tuer.setIcon(new ImageIcon(getClass().getResource("/smp1/aktualisieren.png"))); // NOI18N
    b_tuer.setText("Zur T\u00FCr");
    b_tuer.setToolTipText("zur markierten T\u00FCr wechseln");
    b_tuer.setFocusable(false);
    b_tuer.setHorizontalTextPosition(SwingConstants.CENTER);
    b_tuer.setVerticalAlignment(SwingConstants.BOTTOM);
    b_tuer.setVerticalTextPosition(SwingConstants.BOTTOM);
    b_tuer.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        b_tuerActionPerformed(evt);
      }
    });
    tb_zugang.add(b_tuer);

    GroupLayout p_tuerenLayout = new GroupLayout(p_tueren);
    p_tueren.setLayout(p_tuerenLayout);
    p_tuerenLayout.setHorizontalGroup(
        p_tuerenLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(GroupLayout.Alignment.TRAILING, p_tuerenLayout.createSequentialGroup()
            .addContainerGap()
            .addGroup(p_tuerenLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addComponent(sp_tuerenliste, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 343, Short.MAX_VALUE)
                .addComponent(b_beschreibung2, GroupLayout.Alignment.LEADING)
                .addComponent(tb_zugang, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 343, Short.MAX_VALUE))
            .addContainerGap())
    );
    p_tuerenLayout.setVerticalGroup(
        p_tuerenLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(p_tuerenLayout.createSequentialGroup()
            .addContainerGap()
            .addComponent(b_beschreibung2)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(sp_tuerenliste, GroupLayout.DEFAULT_SIZE, 171, Short.MAX_VALUE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(tb_zugang, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
    );

    tp_beziehungen.addTab("Zugangsberechtigung", p_tueren);

    t_fristen.setModel(new DefaultTableModel(
        new Object [][] {

        },
        new String [] {

        }
    ));
    // Double clicks on a row open it on the RueckgabePanel, like the Zur Rückgabe button.
    t_fristen.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent evt) {
        t_fristenMouseClicked(evt);
      }
    });
    sp_fristen.setViewportView(t_fristen);

    b_beschreibung1.setText("Schl\u00FCssel und R\u00FCckgabefristen dieser Person");

    tb_fristen.setFloatable(false);
    tb_fristen.setRollover(true);

    b_schluessel.setIcon(new ImageIcon(getClass().getResource("/smp1/aktualisieren.png"))); // NOI18N
    b_schluessel.setText("Zum Schl\u00FCssel");
    b_schluessel.setToolTipText("zum markierten Schl\u00FCssel wechseln");
    b_schluessel.setFocusable(false);
    b_schluessel.setHorizontalTextPosition(SwingConstants.CENTER);
    b_schluessel.setVerticalAlignment(SwingConstants.BOTTOM);
    b_schluessel.setVerticalTextPosition(SwingConstants.BOTTOM);
    b_schluessel.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        b_schluesselActionPerformed(evt);
      }
    });
    tb_fristen.add(b_schluessel);

    b_rueckgabe.setIcon(new ImageIcon(getClass().getResource("/smp1/aktualisieren.png"))); // NOI18N
    b_rueckgabe.setText("Zur R\u00FCckgabe");
    b_rueckgabe.setToolTipText("den markierten Schl\u00FCssel zur\u00FCckgeben");
    b_rueckgabe.setFocusable(false);
    b_rueckgabe.setHorizontalTextPosition(SwingConstants.CENTER);
    b_rueckgabe.setVerticalAlignment(SwingConstants.BOTTOM);
    b_rueckgabe.setVerticalTextPosition(SwingConstants.BOTTOM);
    b_rueckgabe.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        b_rueckgabeActionPerformed(evt);
      }
    });
    tb_fristen.add(b_rueckgabe);

    GroupLayout p_fristenLayout = new GroupLayout(p_fristen);
    p_fristen.setLayout(p_fristenLayout);
    p_fristenLayout.setHorizontalGroup(
        p_fristenLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(GroupLayout.Alignment.TRAILING, p_fristenLayout.createSequentialGroup()
            .addContainerGap()
            .addGroup(p_fristenLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addComponent(sp_fristen, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 343, Short.MAX_VALUE)
                .addComponent(tb_fristen, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 343, Short.MAX_VALUE)
                .addComponent(b_beschreibung1, GroupLayout.Alignment.LEADING))
            .addContainerGap())
    );
    p_fristenLayout.setVerticalGroup(
        p_fristenLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(p_fristenLayout.createSequentialGroup()
            .addContainerGap()
            .addComponent(b_beschreibung1)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(sp_fristen, GroupLayout.DEFAULT_SIZE, 171, Short.MAX_VALUE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(tb_fristen, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
    );

    tp_beziehungen.addTab("R\u00FCckgabefristen", p_fristen);

    GroupLayout p_linksLayout = new GroupLayout(p_links);
    p_links.setLayout(p_linksLayout);
    p_linksLayout.setHorizontalGroup(
        p_linksLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(GroupLayout.Alignment.TRAILING, p_linksLayout.createSequentialGroup()
            .addContainerGap()
            .addGroup(p_linksLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addComponent(tp_personen, GroupLayout.Alignment.LEADING)
                .addComponent(tp_beziehungen, GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.LEADING, p_linksLayout.createSequentialGroup()
                    .addComponent(l_textfilter, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(e_textfilter)))
            .addContainerGap())
    );
    // The search row and tp_personen keep fixed preferred heights (tp_personen 265), so all extra
    // vertical space goes to tp_beziehungen.
    p_linksLayout.setVerticalGroup(
        p_linksLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(p_linksLayout.createSequentialGroup()
            .addContainerGap()
            .addGroup(p_linksLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(e_textfilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(l_textfilter, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(tp_personen, GroupLayout.PREFERRED_SIZE, 265, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(tp_beziehungen)
            .addContainerGap())
    );

    add(p_links, BorderLayout.CENTER);

    toolBar.setRollover(true);

    b_Protokoll.setIcon(new ImageIcon(getClass().getResource("/smp1/oeffnenDatei.png"))); // NOI18N
    b_Protokoll.setText("Zum Protokoll wechseln");
    b_Protokoll.setToolTipText("Protokoll f\u00FCr die markierte Person anzeigen");
    b_Protokoll.setFocusable(false);
    b_Protokoll.setHorizontalTextPosition(SwingConstants.CENTER);
    b_Protokoll.setVerticalAlignment(SwingConstants.BOTTOM);
    b_Protokoll.setVerticalTextPosition(SwingConstants.BOTTOM);
    b_Protokoll.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        b_ProtokollActionPerformed(evt);
      }
    });
    toolBar.add(b_Protokoll);

    bDruck.setIcon(new ImageIcon(getClass().getResource("/smp1/drucken.png"))); // NOI18N
    bDruck.setText("Personeninfo drucken");
    bDruck.setFocusable(false);
    bDruck.setHorizontalTextPosition(SwingConstants.CENTER);
    bDruck.setVerticalAlignment(SwingConstants.BOTTOM);
    bDruck.setVerticalTextPosition(SwingConstants.BOTTOM);
    bDruck.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        bDruckActionPerformed(evt);
      }
    });
    toolBar.add(bDruck);

    GroupLayout p_rechtsLayout = new GroupLayout(p_rechts);
    p_rechts.setLayout(p_rechtsLayout);
    p_rechtsLayout.setHorizontalGroup(
        p_rechtsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(GroupLayout.Alignment.TRAILING, p_rechtsLayout.createSequentialGroup()
            .addContainerGap()
            .addGroup(p_rechtsLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addComponent(kontakt, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 376, Short.MAX_VALUE)
                .addComponent(toolBar, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 376, Short.MAX_VALUE))
            .addContainerGap())
    );
    // The toolbar keeps its fixed height of 67 while the kontakt component takes the remaining
    // height.
    p_rechtsLayout.setVerticalGroup(
        p_rechtsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(p_rechtsLayout.createSequentialGroup()
            .addContainerGap()
            .addComponent(toolBar, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(kontakt, GroupLayout.DEFAULT_SIZE, 515, Short.MAX_VALUE)
            .addContainerGap())
    );

    add(p_rechts, BorderLayout.EAST);
  }//GEN-END:initComponents

  private void e_textfilterKeyReleased(KeyEvent evt) {//GEN-FIRST:event_e_textfilterKeyReleased
    // With type search switched on in Config, every key release reloads all three tables;
    // otherwise only Enter does.
    if (Config.isTypeSearch() || evt.getKeyCode()==KeyEvent.VK_ENTER) {
      updateTables();
    }
  }//GEN-LAST:event_e_textfilterKeyReleased

  private void b_ProtokollActionPerformed(ActionEvent evt) {//GEN-FIRST:event_b_ProtokollActionPerformed
    // The Protokoll tab needs a contact; without one, a message appears near the person list and
    // nothing else happens.
    if (selectedPerson.id_kontakt>0) {
      // The frame instance is fetched and cast, and its ProtokollAnzeige tab is then asked to show
      // the log for the whole SchluesselPerson.
      SchluesselVerwaltungFrame f = (SchluesselVerwaltungFrame) ModulFunktionen.getModulInstanz(SchluesselVerwaltungFrame.class, true);
      ProtokollAnzeige p = (ProtokollAnzeige)f.getTabPanel(ProtokollAnzeige.class);
      p.zeigeProtokollByKontakt(selectedPerson);
    }
    else {
      InfoWindow.open("keine Person markiert", t_personenliste);
    }
  }//GEN-LAST:event_b_ProtokollActionPerformed

  private void t_fristenMouseClicked(MouseEvent evt) {//GEN-FIRST:event_t_fristenMouseClicked
    if (evt.getClickCount()==2) {
      // A double click with no Frist row selected gives an id of zero or less and does nothing; a
      // Frist that fails to load (null) is also ignored.
      int id = tFristen.getSelectedId();
      if (id>0) {
        Frist frist = Frist.loadById(id);
        if (frist!=null) {
          SchluesselVerwaltungFrame frame = (SchluesselVerwaltungFrame) ModulFunktionen.getModulInstanz(SchluesselVerwaltungFrame.class, true);
          RueckgabePanel p = (RueckgabePanel)frame.getTabPanel(RueckgabePanel.class);
          p.zeigeFristByFrist(frist);
        }
      }
    }
  }//GEN-LAST:event_t_fristenMouseClicked

  private void t_tuerenlisteMouseClicked(MouseEvent evt) {//GEN-FIRST:event_t_tuerenlisteMouseClicked
    if (evt.getClickCount()==2) {
      // Unlike the Zur Tür button, the double click shows no message when no row id is found.
      int id = tTueren.getSelectedId();
      if (id>0) {
        SchluesselDatenFrame frame = (SchluesselDatenFrame) ModulFunktionen.getModulInstanz(SchluesselDatenFrame.class, true);
        TuerPanel p = (TuerPanel)frame.getTabPanel(TuerPanel.class);
        p.zeigeTuerInTabelleByID(id);
      }
    }
  }//GEN-LAST:event_t_tuerenlisteMouseClicked

  private void b_schluesselActionPerformed(ActionEvent evt) {//GEN-FIRST:event_b_schluesselActionPerformed
    // The person check only shows a message; the code still goes on to the tFristen selection, so
    // a selected Frist row still leads to the Schluessel view.
    if (selectedPerson.id_kontakt>0) {
    }
    else {
      InfoWindow.open("keine Person markiert", t_personenliste);
    }
    int id = tFristen.getSelectedId();
    if (id>0) {
      Frist f = Frist.loadById(id);
      // The frame and its SchluesselPanel are fetched before the Frist is checked, and the panel
      // is only told to show a key when the Frist loaded with a positive id and id_schluessel.
      SchluesselDatenFrame frame = (SchluesselDatenFrame) ModulFunktionen.getModulInstanz(SchluesselDatenFrame.class, true);
      SchluesselPanel p = (SchluesselPanel)frame.getTabPanel(SchluesselPanel.class);
      if (f != null && f.id > 0 && f.id_schluessel > 0) {
        p.zeigeSchluesselInTabelleByID(f.id_schluessel);
      }
    }
    else {
      InfoWindow.open("kein Schlüssel markiert", t_fristen);
    }
  }//GEN-LAST:event_b_schluesselActionPerformed

  private void b_rueckgabeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_b_rueckgabeActionPerformed
    // As in the Schluessel button, the missing-person message does not stop the handler; the
    // selected Frist row alone decides what happens next.
    if (selectedPerson.id_kontakt>0) {
    }
    else {
      InfoWindow.open("keine Person markiert", t_personenliste);
    }
    int id = tFristen.getSelectedId();
    if (id>0) {
      // Same path as the double click on tFristen: load the Frist by its id and hand the whole
      // object to RueckgabePanel.zeigeFristByFrist.
      Frist frist = Frist.loadById(id);
      if (frist!=null) {
        SchluesselVerwaltungFrame frame = (SchluesselVerwaltungFrame) ModulFunktionen.getModulInstanz(SchluesselVerwaltungFrame.class, true);
        RueckgabePanel p = (RueckgabePanel)frame.getTabPanel(RueckgabePanel.class);
        p.zeigeFristByFrist(frist);
      }
    }
    else {
      InfoWindow.open("kein Schlüssel markiert", t_fristen);
    }
  }//GEN-LAST:event_b_rueckgabeActionPerformed

  private void b_tuerActionPerformed(ActionEvent evt) {//GEN-FIRST:event_b_tuerActionPerformed
    // The person message is informational only; navigation depends on the tTueren selection that
    // follows.
    if (selectedPerson.id_kontakt>0) {
    }
    else {
      InfoWindow.open("keine Person markiert", t_personenliste);
    }

    // The id of the selected tTueren row goes straight to TuerPanel, with no database load in this
    // class.
    int id = tTueren.getSelectedId();
    if (id>0) {
      SchluesselDatenFrame frame = (SchluesselDatenFrame) ModulFunktionen.getModulInstanz(SchluesselDatenFrame.class, true);
      TuerPanel p = (TuerPanel)frame.getTabPanel(TuerPanel.class);
      p.zeigeTuerInTabelleByID(id);
    }
    else {
      InfoWindow.open("keine Tür markiert", t_tuerenliste);
    }
  }//GEN-LAST:event_b_tuerActionPerformed

  private void bDruckActionPerformed(ActionEvent evt) {//GEN-FIRST:event_bDruckActionPerformed
    // Printing requires a person; the error dialog has no parent component and the method returns
    // before Druck is called.
    if (selectedPerson.id_kontakt<=0) {
      TCMsg.error(null, "Keine Person ausgewählt");
      return;
    }
    // Passes the contact id together with the ids taken from tTueren, so the printout uses the
    // tTueren rows as last loaded for this person.
    Druck.druckePersonenDetails(selectedPerson.id_kontakt, tTueren.getAlleIds());
  }//GEN-LAST:event_bDruckActionPerformed
  // Variables declaration - do not modify//GEN-BEGIN:variables
  private JButton bDruck;
  private JButton b_Protokoll;
  private JLabel b_beschreibung;
  private JLabel b_beschreibung1;
  private JLabel b_beschreibung2;
  private JButton b_rueckgabe;
  private JButton b_schluessel;
  private JButton b_tuer;
  private JTextField e_textfilter;
  private KontaktAuswahl kontakt;
  private JLabel l_textfilter;
  private JPanel p_fristen;
  private JPanel p_links;
  private JPanel p_personen;
  private JPanel p_rechts;
  private JPanel p_tueren;
  private JScrollPane sp_fristen;
  private JScrollPane sp_personenliste;
  private JScrollPane sp_tuerenliste;
  private JXTable t_fristen;
  private JXTable t_personenliste;
  private JXTable t_tuerenliste;
  private JToolBar tb_fristen;
  private JToolBar tb_zugang;
  private ToolBarH toolBar;
  private JTabbedPane tp_beziehungen;
  private JTabbedPane tp_personen;
  // End of variables declaration//GEN-END:variables

  private void selectPerson() {
    // Syncs selectedPerson and the kontakt component with the selected tPersonen row; with no
    // selection the person is reset but kontakt keeps its previous contact.
    int id = tPersonen.getSelectedId();
    if (id>0) {
      selectedPerson = SchluesselPerson.loadById(id);
      kontakt.setKontaktId(id);
    }
    else {
      selectedPerson = new SchluesselPerson();
    }
  }

  private void updatePersonenTable() {
    DBRead sq = new DBRead();
    // The name filter comes straight from the search field on each reload.
    sq.addLike("NAME", e_textfilter.getText());
    
    // Collects id_kontakt from every Frist row (duplicates kept) and passes them to addIn on
    // column ID, so the person list is tied to the contacts that have Frist rows.
    ArrayList<Integer> al = new ArrayList<>();
    ArrayList<Frist> fl = Frist.loadAlle();
    for (Frist f : fl) {
      al.add(f.id_kontakt);
    }
    sq.addIn("ID", al, false);
    // The condition replaces any earlier one before the table is reloaded.
    tPersonen.setBedingung(sq.getBedingung());
    tPersonen.updateTable();
  }

  private void updateTuerenTable() {
    // A null person leaves the table as it is, while a person without a positive id empties it.
    if (selectedPerson==null) return;
    if (selectedPerson.id_kontakt<=0) {
      tTueren.clearTable();
      return;
    }
    // All Frist rows of the person are loaded; their Schluessel ids drive the whole door query.
    ArrayList<Frist> fl = Frist.loadByIdKontakt(selectedPerson.id_kontakt);

    // Liste der IDs alle für die Person vorhandenen Schlüssel
    ArrayList<Integer> idSchluesselList = new ArrayList<>();
    // Liste aller IDs von Untergruppen aller Schlüssel
    ArrayList<Integer> idUntergruppenList = new ArrayList<>();
    // erstelle Liste der Schlüssel
    for (Frist f : fl) {
      // Removes duplicate key ids; for example Frist rows with id_schluessel 3, 3 and 7 give the
      // list [3, 7].
      if (!idSchluesselList.contains(f.id_schluessel)) {
        idSchluesselList.add(f.id_schluessel);
      }
    }
    // erstelle Liste aller Untergruppen der Schlüssel
    for (Integer i : idSchluesselList) {
      // Each key adds its Untergruppe ids from BezGruppeUntergruppe, again without duplicates, so
      // a group shared by two keys is listed once.
      ArrayList<Integer> idUntergruppenTeilList = BezGruppeUntergruppe.loadIdUntergruppenByIdSchluessel(i);
      for (Integer j : idUntergruppenTeilList) {
        if (!idUntergruppenList.contains(j)) {
          idUntergruppenList.add(j);
        }
      }
    }
    // Both id lists are joined with ", " so they can be put into SQL IN clauses.
    String listIdSchluesselString = ToolClass.arrayListToString(idSchluesselList, ", ", true);
    String listIdUntergruppenString = ToolClass.arrayListToString(idUntergruppenList, ", ", true);
    // leere Listen: "IN (NULL)", denn "IN ()" ist kein gueltiges SQL
    if (listIdSchluesselString == null || listIdSchluesselString.isEmpty()) listIdSchluesselString = "NULL";
    if (listIdUntergruppenString == null || listIdUntergruppenString.isEmpty()) listIdUntergruppenString = "NULL";
    // A tTueren row matches when its ID_ZYLINDER is a cylinder either of a Schliessgruppe linked
    // to one of the keys, of a group in the Untergruppe list, or linked directly to a key through
    // SV_SCHLUESSEL_ZYLINDER; or when its ID is linked directly to a key through
    // SV_SCHLUESSEL_TUER.
    tTueren.setBedingung(
        " T.ID_ZYLINDER IN ( SELECT SG.ID_ZYLINDER FROM SV_ZYLINDER_SCHLIESSGRUPPE SG "
        + "WHERE SG.ID_SCHLIESSGRUPPE IN ( SELECT SGS.ID_SCHLIESSGRUPPE FROM SV_SCHLUESSEL_SCHLIESSGRUPPE SGS WHERE SGS.ID_SCHLUESSEL IN("+listIdSchluesselString+"))"
        + " OR SG.ID_SCHLIESSGRUPPE IN ("+listIdUntergruppenString+")"
        + " UNION SELECT ZYL.ID_ZYLINDER FROM " + "SV_SCHLUESSEL_ZYLINDER" +  " ZYL"
        + " WHERE ZYL.ID_SCHLUESSEL IN("+listIdSchluesselString+"))"
        + " OR T.ID IN ("
        + " SELECT ST.ID_TUER FROM " + "SV_SCHLUESSEL_TUER" +  " ST"
        + " WHERE ST.ID_SCHLUESSEL IN("+listIdSchluesselString+"))");
    // Reloads the rows with the condition just set.
    tTueren.updateTable();
  }

  private void updateFristenTable() {
    // Same guards as updateTuerenTable: null returns without change, an unset contact clears the
    // table.
    if (selectedPerson==null) return;
    if (selectedPerson.id_kontakt<=0) {
      tFristen.clearTable();
      return;
    }
    // Joins the person view (p), SV_SCHLUESSEL (s) and the Frist view aliased f, restricted to the
    // selected contact; the aliases must match the ones set in onInit.
    tFristen.setBedingung("p.ID=f.ID_KONTAKT"+" AND f.ID_KONTAKT="+selectedPerson.id_kontakt
        + " AND s.ID = f.ID_SCHLUESSEL");
    // tFristen is a TableX, so its reload is update() rather than updateTable().
    tFristen.update();
  }

  private void updateBeziehungenTable()   {
    // Both dependent tables read selectedPerson, so it has to be set before this runs, as the
    // selection listener does.
    updateTuerenTable();
    updateFristenTable();
  }

  private void updateTables() {
    // The dependent tables are reloaded first with the current selectedPerson, and the person list
    // with the current search text after them.
    updateBeziehungenTable();
    updatePersonenTable();
  }

  /**
   * Markiert die übergebene Person in der Personenliste
   * @param p zu zeigende SchluesselPerson
   */
  protected void zeigePerson(SchluesselPerson p) {
    // Persons without a positive contact id are ignored; otherwise the row is selected and
    // selectPerson reloads selectedPerson and updates kontakt from that row.
    if (p!=null && p.id_kontakt>0) {
      tPersonen.selectRowById(p.id_kontakt);
      selectPerson();
    }
  }

  @Override
  protected void onInit() {
    // Sets up the kontakt component before its action listener is attached further down.
    kontakt.init("Kontakte bearbeiten", false, true, true, 2, false);
    // The person list reads KONTAKT_NAMEN_SORT_VIEW and shows only the NAME column; its filter is
    // set in updatePersonenTable.
    tPersonen.setTable(t_personenliste);
    tPersonen.setTableName("KONTAKT_NAMEN_SORT_VIEW");
    tPersonen.addColumn("NAME", "Name der Person", true);
    tPersonen.initColumns();

    tTueren.setTable(t_tuerenliste);
    // The alias t in the table name matches the t. column prefixes, the setIdIdentifier call and
    // the T. references in the door condition.
    tTueren.setTableName("SV_TUEREN t ");
    tTueren.addColumn("t.BEZEICHNUNG", "Türbezeichnung", true);
    tTueren.addColumn("t.RAUM_BEZEICHNUNG", "Raum", true);
    tTueren.addColumn("t.RAUM_NR", "Raum Nr.", true);
    tTueren.setIdIdentifier("t");
    tTueren.initColumns();

    tFristen.setTable(t_fristen);
    // The Frist view gets its alias f through the separate argument, while p and s are aliased
    // inside the table-name string; updateFristenTable joins the three through these aliases.
    tFristen.setTableName("KONTAKT_NAMEN_SORT_VIEW p, SV_SCHLUESSEL s, SV_V_FRISTEN", null, "f");
    tFristen.addColumn("s.BEZEICHNUNG", "Schlüssel", true);
    tFristen.addColumn("f.DATUM_AUSGABE", "Ausgabe", true);
    tFristen.addColumn("f.DATUM_RUECKGABE", "Rückgabe", true);
    tFristen.addColumn("f.ANZAHL", "Anzahl", true);
    // One renderer type is used for all tFristen cells, including the date and Anzahl columns.
    tFristen.setDefaultRenderer(new Renderer(Renderer.TYP_ORIGINAL_STELLEN));

    ListSelectionListener lslGebaeude = new ListSelectionListener() {
      @Override
      public void valueChanged(ListSelectionEvent e) {
        // Skips intermediate events while the selection is still changing, so the database is read
        // once per finished selection.
        if (e.getValueIsAdjusting()) return;
        selectPerson();
        updateBeziehungenTable();
      }
    };
    tPersonen.setSelectionListener(lslGebaeude);

    ActionListener kontaktListener = new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // Loads the person for the contact chosen in the kontakt component; a null result is
        // replaced by an empty SchluesselPerson so later id_kontakt checks cannot fail.
        int id = kontakt.getKontaktId();
        selectedPerson = SchluesselPerson.loadById(id);
        if (selectedPerson==null) {
          selectedPerson = new SchluesselPerson();
        }
        if (selectedPerson!=null && selectedPerson.id_kontakt>0) {
          // The row is marked in tPersonen for a known contact; this listener itself does not
          // reload the dependent tables.
          tPersonen.selectRowById(selectedPerson.id_kontakt);
        }
      }

    };
    kontakt.setActionListeners(kontaktListener);

    // Single selection, so getSelectedId always refers to one row.
    t_personenliste.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // Single selection here too, so each button and double click acts on exactly one Frist or door
    // row.
    t_fristen.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    t_tuerenliste.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
  }

//<editor-fold defaultstate="collapsed" desc="Tab-Funktionen">  
  private Table tPersonen = new Table();
  /**
   * Field initializers run before the constructor body, so these helpers exist when onInit binds
   * them to the JXTables.
   */
  private Table tTueren = new Table();
  private TableX tFristen = new TableX("SVPersonenFristen");
//</editor-fold>
}
