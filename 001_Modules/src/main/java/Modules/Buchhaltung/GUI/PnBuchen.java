/*
 * Provides the dialog panel for entering one accounting booking: date with booking period, receipt
 * number, text, amount and tax rate, links to an invoice and a contact, a split-posting panel, and
 * an account search list on the right. The field `buchung` is the shared state. `update()` copies
 * it into the form, and `buchen()` copies the form back, validates it together with the split
 * postings, saves it, then saves the split postings and updates account balances. The panel can
 * also step through a list of bank statement entries. Each `nextImport()` call starts a fresh
 * booking prefilled from the next entry, and `onInit()` makes the first call.
 */
package Modules.Buchhaltung.GUI;

import Desktop.ModulFunktionen;

import Layouts.FormularLayout;

import Modules.Buchhaltung.Model.Buchung;
import Modules.Buchhaltung.Model.Konto;
import Modules.Buchhaltung.Model.KontoAuszugImport;
import Modules.Buchhaltung.Model.Splitter;
import Modules.Buchhaltung.Model.TeilBuchung;
import Modules.Kontakte.Control.KontaktFunktionen;
import Modules.Kontakte.Model.Kontakt;
import Modules.Rechnungswesen.Model.RWObjekt;

import Tools.Beans.DatumsFeld;
import Tools.Dialoge.AbstractDialogPanel;
import Tools.Dialoge.PnSchnellwahl;
import Tools.TC.TCC;
import Tools.TC.TCComponent;
import Tools.TC.TCMsg;
import Tools.TC.TCString;
import Tools.TC.TCValidCheck;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextField;

public class PnBuchen extends AbstractDialogPanel {

   /**
    * Replaced by a fresh `Buchung` after "save and next" and on every import step, so listeners
    * always write into the booking currently shown.
    */
   private Buchung buchung; //wird beim Start gesetzt
   /**
    * Last tax rate handled by `updateSteuerSammelKontoListe`, so leaving the field without
    * changing the rate does nothing unless forced.
    */
   private BigDecimal steuersatzAlt;
   private ArrayList<KontoAuszugImport> importListe;
   /**
    * Index of the next entry `nextImport` will load; after loading index 0 it is 1, which is also
    * the 1-based count shown in the status label.
    */
   private int importPos;

   /**
    * Leaves the form as `initComponents` built it, because `update()` is not called here.
    */
   @Deprecated
   public PnBuchen() {
      initComponents();
      buchung = new Buchung();
   }

   /**
    * `b` must not be null, since `update()` reads its fields right away.
    */
   public PnBuchen(Buchung b) {
      initComponents();
      buchung = b;
      update();
   }

   @Override
   protected String getTitel() {
      return "Buchung erfassen";
   }

   @Override
   protected boolean onOkClicked() {
      // A fixed booking is accepted as it is, without writing any field back.
      if (buchung.isFest()) {
         return true;
      }
      return buchen();
   }

   /**
    * Saves the current booking unless it is fixed, then starts a new one that keeps the same date,
    * so several entries for one day need no retyping. If saving fails, the form stays unchanged
    * for correction.
    */
   @Override
   protected boolean onZusatzButtonClicked() {
      boolean neueBuchung = true;

      if (!buchung.isFest()) {
         neueBuchung = buchen();
      }
      if (neueBuchung) {
         Buchung alteBuchung = buchung;
         buchung = new Buchung();
         buchung.datum = alteBuchung.datum;
         update();
         datum.requestFocus();
      }
      return false; //er behält den Fokus auf diesem Dialog
   }

   /**
    * The order matters: fields go into the object, the booking and its split postings are
    * validated together, and the booking is saved. The split postings are saved last because they
    * need the booking's id. Returns false on any validation error or when no id was assigned.
    */
   private boolean buchen() {
      //Daten ins Objekt schreiben
      buchung.text = eText.getText();
      buchung.belegNr = belegNr.getBelegNr();
      buchung.belegNrKreis = belegNr.getBelegNrKreis();
      buchung.steuersatz = getSteuersatz();
      buchung.datum = datum.getDatum();
      buchung.periode = buchungsPeriode.getPeriode();
      buchung.jahr = buchungsPeriode.getJahr();
      buchung.betrag = TCC.toBigDecimal(eBetrag.getText(), 2, false);


      //**** validieren *****
      TCValidCheck valCheck = buchung.validCheck();

      Splitter splitter = new Splitter();
      splitter.betrag = buchung.betrag;
      splitter.kontoSteuer = getSeletectedSteuerKonto();
      splitter.gebuehr = buchung.gebuehr;
      splitter.betrag = buchung.betrag;
      splitter.ustSatz = buchung.steuersatz;

      // Merges the split-posting check into the same result, so one message lists all problems.
      valCheck.addValidCheck(teilbuchungenGUI.check());

      if (valCheck.isInvalid()) {
         TCMsg.error(null, valCheck.getErrorString());
         return false;
      }

      //***** speichern *****
      buchung.save();
      ModulFunktionen.requestUpdate(KontenFrame.class);
      // An id of zero or below after `save()` means nothing was stored, so the split postings and
      // balances are left untouched.
      if (buchung.id <= 0) {
         TCMsg.error(null, "Buchung konnte nicht gespeichert werden.");
         return false;
      }
      ArrayList<TeilBuchung> tbSaved = teilbuchungenGUI.saveTeilBuchungen();

      // Balances are updated only from the split postings that were actually saved.
      buchung.updateKontoStaende(tbSaved);
      return true;
   }

   @Override
   protected int getWindowSize() {
      return 8;
   }

   /**
    * Only stores the list and rewinds; nothing is loaded until `nextImport` runs.
    */
   public void setKontoAuszugImport(ArrayList<KontoAuszugImport> importListe) {
      this.importListe = importListe;
      importPos = 0;
   }

   /**
    * Returns false without touching the form when no list is set (the status bar is then hidden)
    * or when all entries are used. Otherwise it builds a fresh booking from the next entry.
    * Example: with 3 entries, the first call loads index 0 and shows "1 von 3", and the fourth
    * call returns false.
    */
   public boolean nextImport() {
      if (importListe == null) {
         pStatus.setVisible(false);
         return false;
      }
      int max = importListe.size();
      if (importPos >= max) {
         return false;
      }
      buchung = new Buchung();
      KontoAuszugImport item = importListe.get(importPos);
      importPos++;
      lStatus.setText("Kontoauszug importieren (" + importPos + " von " + max + ") ");
      String text = TCString.connectStrings(item.verwendungszweck, ", ", item.name, null);
      // The joined purpose and name are cut to at most 254 characters.
      text = TCString.cutLength(text, 254);

      eText.setText(text);
      // Amount and fee are stored as absolute values, so -49.90 becomes 49.90; the entry object
      // itself is changed.
      if (item.betrag != null) {
         item.betrag = item.betrag.abs();
      }
      eBetrag.setText(TCC.toString(item.betrag, 2));
      if (item.gebuehr != null) {
         item.gebuehr = item.gebuehr.abs();
      }
      // The fee is kept only on the booking and has no input field.
      buchung.gebuehr = item.gebuehr;
      datum.setDatum(item.datum);

      // Clearing the period first lets the date listener, which only fills an empty period, derive
      // it from the new date that `performAction` announces.
      buchungsPeriode.clear();
      datum.performAction(null);
      belegNr.neueNr();

      updateRechnung();
      updateKontakt();
      // Rebinds the split-posting panel to the new booking so it no longer refers to the previous
      // one.
      teilbuchungenGUI.init(buchung, pKontoSuche);

      return true;
   }

   /**
    * Builds a split pane with the input form and split postings on the left and the account search
    * on the right, plus a status bar with a skip button above it.
    */
   @SuppressWarnings("unchecked")
   // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
   private void initComponents()
   {

      bgBuchungstyp = new ButtonGroup();
      splitPane = new JSplitPane();
      pLinks = new JPanel();
      pOben = new JPanel();
      pEingabe = new JPanel();
      pDatumText = new JPanel();
      lDatum = new JLabel();
      pDatum = new JPanel();
      datum = new DatumsFeld();
      buchungsPeriode = new BeanBuchungsPeriode();
      lBeleg = new JLabel();
      belegNr = new BeanBelegNr();
      lBuchungstext = new JLabel();
      eText = new JTextField();
      pKurzeFelderUndVerkn = new JPanel();
      pEingabeKurz = new JPanel();
      lBetrag = new JLabel();
      eBetrag = new JTextField();
      lSteuersatz = new JLabel();
      eSteuersatz = new JTextField();
      pVerknuepfungen = new JPanel();
      lRechnung = new JLabel();
      bRechnung = new JButton();
      lKontakt = new JLabel();
      bKontakt = new JButton();
      teilbuchungenGUI = new PanelTeilbuchungen();
      pKontoSuche = new PanelKontoSuchListe();
      pStatus = new JPanel();
      lStatus = new JLabel();
      bSkip = new JButton();

      setLayout(new BorderLayout());

      splitPane.setDividerLocation(600);

      pLinks.setMinimumSize(new Dimension(400, 268));
      pLinks.setLayout(new BorderLayout());

      pOben.setLayout(new BorderLayout());

      pEingabe.setBorder(BorderFactory.createTitledBorder("Buchungs-Daten"));
      pEingabe.setPreferredSize(new Dimension(432, 260));
      pEingabe.setLayout(new BorderLayout());

      pDatumText.setPreferredSize(new Dimension(400, 115));
      FormularLayout formularLayout1 = new FormularLayout();
      formularLayout1.setRowHeight(30);
      pDatumText.setLayout(formularLayout1);

      lDatum.setText("Datum");
      pDatumText.add(lDatum);

      pDatum.setLayout(new BorderLayout());

      datum.setPreferredSize(new Dimension(140, 25));
      pDatum.add(datum, BorderLayout.WEST);
      pDatum.add(buchungsPeriode, BorderLayout.CENTER);
      pDatumText.add(pDatum);

      lBeleg.setText("Beleg");
      pDatumText.add(lBeleg);
      pDatumText.add(belegNr);

      lBuchungstext.setText("Buchungs-Text");
      pDatumText.add(lBuchungstext);

      eText.setFont(new Font("Tahoma", 0, 12));
      pDatumText.add(eText);

      pEingabe.add(pDatumText, BorderLayout.NORTH);

      pKurzeFelderUndVerkn.setLayout(new BorderLayout());

      pEingabeKurz.setPreferredSize(new Dimension(240, 105));
      FormularLayout formularLayout3 = new FormularLayout();
      formularLayout3.setRowHeight(30);
      pEingabeKurz.setLayout(formularLayout3);

      lBetrag.setText("Betrag");
      pEingabeKurz.add(lBetrag);

      eBetrag.setFont(new Font("Tahoma", 1, 12));
      // Leaving the amount field regenerates the split postings from the new amount.
      eBetrag.addFocusListener(new FocusAdapter() {
         public void focusLost(FocusEvent evt) {
            eBetragFocusLost(evt);
         }
      });
      pEingabeKurz.add(eBetrag);

      lSteuersatz.setText("Steuersatz");
      pEingabeKurz.add(lSteuersatz);

      eSteuersatz.setFont(new Font("Tahoma", 1, 12));
      eSteuersatz.addFocusListener(new FocusAdapter() {
         public void focusLost(FocusEvent evt) {
            eSteuersatzFocusLost(evt);
         }
      });
      pEingabeKurz.add(eSteuersatz);

      pKurzeFelderUndVerkn.add(pEingabeKurz, BorderLayout.WEST);

      pVerknuepfungen.setBorder(BorderFactory.createTitledBorder("Verknüpft mit"));
      FormularLayout formularLayout2 = new FormularLayout();
      formularLayout2.setLabelWidth(70);
      formularLayout2.setRowHeight(30);
      pVerknuepfungen.setLayout(formularLayout2);

      lRechnung.setText("Rechnung");
      pVerknuepfungen.add(lRechnung);

      bRechnung.setIcon(new ImageIcon(getClass().getResource("/smp1/verknuepfung.png"))); // NOI18N
      bRechnung.setText("wählen...");
      bRechnung.setFocusable(false);
      // Releasing the right mouse button clears the link; a normal click selects an invoice
      // through the action listener.
      bRechnung.addMouseListener(new MouseAdapter() {
         public void mouseReleased(MouseEvent evt) {
            bRechnungMouseReleased(evt);
         }
      });
      bRechnung.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            bRechnungActionPerformed(evt);
         }
      });
      pVerknuepfungen.add(bRechnung);

      lKontakt.setText("Kontakt");
      pVerknuepfungen.add(lKontakt);

      bKontakt.setIcon(new ImageIcon(getClass().getResource("/smp1/verknuepfung.png"))); // NOI18N
      bKontakt.setText("wählen...");
      bKontakt.setFocusable(false);
      // Same pattern as for the invoice: a right-button release clears the contact and a normal
      // click opens the selection.
      bKontakt.addMouseListener(new MouseAdapter() {
         public void mouseReleased(MouseEvent evt) {
            bKontaktMouseReleased(evt);
         }
      });
      bKontakt.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            bKontaktActionPerformed(evt);
         }
      });
      pVerknuepfungen.add(bKontakt);

      pKurzeFelderUndVerkn.add(pVerknuepfungen, BorderLayout.CENTER);

      pEingabe.add(pKurzeFelderUndVerkn, BorderLayout.CENTER);

      pOben.add(pEingabe, BorderLayout.NORTH);

      pLinks.add(pOben, BorderLayout.NORTH);

      pLinks.add(teilbuchungenGUI, BorderLayout.CENTER);

      splitPane.setLeftComponent(pLinks);

      pKontoSuche.setPreferredSize(new Dimension(261, 376));
      splitPane.setRightComponent(pKontoSuche);

      add(splitPane, BorderLayout.CENTER);

      // The status bar only makes sense during an import; `nextImport` hides it when no list is
      // set.
      pStatus.setLayout(new FlowLayout(FlowLayout.LEFT, 20, 5));

      lStatus.setFont(new Font("Tahoma", 3, 12));
      lStatus.setText("Status");
      pStatus.add(lStatus);

      bSkip.setText("Überspringen");
      bSkip.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            bSkipActionPerformed(evt);
         }
      });
      pStatus.add(bSkip);

      add(pStatus, BorderLayout.NORTH);
   }// </editor-fold>//GEN-END:initComponents

   /**
    * Offers invoices that can be booked, and returns early when there are none or the selection is
    * cancelled. Text, date and amount are filled only when empty, so user input wins.
    */
   private void bRechnungActionPerformed(ActionEvent evt) {//GEN-FIRST:event_bRechnungActionPerformed
      ArrayList<RWObjekt> rwListe = RWObjekt.loadZumBuchen();
      if (rwListe == null || rwListe.isEmpty()) {
         TCMsg.info(null, "Keine passenden Rechnungen vorhanden.\n"
                 + "Voraussetzungen:\n"
                 + "- bezahlt ab 01.01.2014\n"
                 + "-noch nicht gebucht");
         return;
      }
      RWObjekt rw = (RWObjekt) PnSchnellwahl.open("Rechnung suchen", rwListe);
      if (rw == null) {
         return;
      }

      //vorrangig nur, wenn Felder leer:

      String s = TCString.connectStrings("Rechnung", " ", rw.nr, null);
      // The text becomes "Rechnung", the invoice number and the recipient name, joined by the
      // given separators.
      s = TCString.connectStrings(s, ", ", rw.getEmpfaengerName(), null);
      if (TCComponent.isEmpty(eText)) {
         eText.setText(s);
      }
      if (datum.getDatum() == null) {
         datum.setDatum(rw.datumGezahlt);
         datum.performAction(null); //Periode erzeugen
      }
      if (TCComponent.isEmpty(eBetrag)) {
         eBetrag.setText(TCC.toString(rw.betrag_gezahlt, 2));
      }

      //sonst überschreiben:
      eSteuersatz.setText(TCC.toString(rw.getSteuersatzFuerBuchhaltung(), -1));


      // The invoice's contact replaces any contact chosen earlier.
      buchung.idDokument = rw.id;
      buchung.idKontakt = rw.id_kontakt;
      updateRechnung();
      updateKontakt();

   }//GEN-LAST:event_bRechnungActionPerformed

   private void eSteuersatzFocusLost(FocusEvent evt) {//GEN-FIRST:event_eSteuersatzFocusLost
      // `false` means the tax-account list is only rebuilt when the rate actually changed.
      updateSteuerSammelKontoListe(false);
   }//GEN-LAST:event_eSteuersatzFocusLost

   private void bSkipActionPerformed(ActionEvent evt) {//GEN-FIRST:event_bSkipActionPerformed
      // Moves on without saving the current entry; after the last entry the form stays as it is.
      nextImport();
   }//GEN-LAST:event_bSkipActionPerformed

   private void bKontaktActionPerformed(ActionEvent evt) {//GEN-FIRST:event_bKontaktActionPerformed

      Kontakt k = (Kontakt) PnSchnellwahl.open("Kontakt wählen", KontaktFunktionen.loadAlleKontakte());
      // A cancelled selection returns null and leaves the current contact in place.
      if (k != null) {
         buchung.idKontakt = k.id;
         updateKontakt();
      }
   }//GEN-LAST:event_bKontaktActionPerformed

   private void bRechnungMouseReleased(MouseEvent evt) {//GEN-FIRST:event_bRechnungMouseReleased
      if (evt.getButton() == MouseEvent.BUTTON3) {
         // An id of 0 marks "no invoice linked".
         buchung.idDokument = 0;
         updateRechnung();
      }
   }//GEN-LAST:event_bRechnungMouseReleased

   private void bKontaktMouseReleased(MouseEvent evt) {//GEN-FIRST:event_bKontaktMouseReleased
      if (evt.getButton() == MouseEvent.BUTTON3) {
         buchung.idKontakt = 0;
         updateKontakt();
      }
   }//GEN-LAST:event_bKontaktMouseReleased

   private void eBetragFocusLost(FocusEvent evt) {//GEN-FIRST:event_eBetragFocusLost
      // Same regeneration as in the focus listener wired in `initComponents`.
      teilbuchungenGUI.neueTeilbuchungen();
   }//GEN-LAST:event_eBetragFocusLost
   // Variables declaration - do not modify//GEN-BEGIN:variables
   private ButtonGroup bgBuchungstyp;
   private JButton bKontakt;
   private JButton bRechnung;
   private JButton bSkip;
   private BeanBelegNr belegNr;
   private BeanBuchungsPeriode buchungsPeriode;
   private DatumsFeld datum;
   private JTextField eBetrag;
   private JTextField eSteuersatz;
   private JTextField eText;
   private JLabel lBeleg;
   private JLabel lBetrag;
   private JLabel lBuchungstext;
   private JLabel lDatum;
   private JLabel lKontakt;
   private JLabel lRechnung;
   private JLabel lStatus;
   private JLabel lSteuersatz;
   private JPanel pDatum;
   private JPanel pDatumText;
   private JPanel pEingabe;
   private JPanel pEingabeKurz;
   private PanelKontoSuchListe pKontoSuche;
   private JPanel pKurzeFelderUndVerkn;
   private JPanel pLinks;
   private JPanel pOben;
   private JPanel pStatus;
   private JPanel pVerknuepfungen;
   private JSplitPane splitPane;
   private PanelTeilbuchungen teilbuchungenGUI;
   // End of variables declaration//GEN-END:variables

   @Override
   protected String getCancelButtonText() {
      return "Schließen";
   }

   @Override
   protected void onInit() {
      // Wires the listeners once the dialog is set up and then loads the first import entry, if a
      // list was given beforehand.
      super.onInit();

      // Pushes amount and rate into the booking on every text change, so the split-posting details
      // refresh while the user types.
      ActionListener al = new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            buchung.betrag = TCC.toBigDecimal(eBetrag, 2, false);
            buchung.steuersatz = TCC.toBigDecimal(eSteuersatz, -1, true);
            teilbuchungenGUI.updateDetails();
         }
      };

      TCComponent.setChangedTextListener(eBetrag, al);
      TCComponent.setChangedTextListener(eSteuersatz, al);

      initZusatzButton("Speichern und weitere Buchung", "/smp1/neu.png");

      // Fills period and year only while the period is empty, so a stored or manually chosen
      // period is never overwritten. A date in March has `MONTH` 2, which gives period 3.
      datum.setActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            Calendar dat = datum.getDatum();
            if (dat != null && buchungsPeriode.isEmpty()) {
               int monat = dat.get(Calendar.MONTH) + 1;
               int jahr = dat.get(Calendar.YEAR);
               buchungsPeriode.setPeriode(monat);
               buchungsPeriode.setJahr(jahr);
               // The receipt number's year follows the period's year, not the calendar date
               // directly.
               belegNr.setJahr(buchungsPeriode.getJahr());
            }
         }
      });

      nextImport();
   }

   private void update() {
      // Only provisional bookings can be edited; for any other status every component is
      // disabled.
      TCComponent.setComponentsEnabled(this, buchung.status == Buchung.ST_VORLAEUFIG);
      //alles neu setzen (fest gemachte Daten enabled=false):
      datum.setDatum(buchung.datum);
      // A receipt number above 0 is already assigned and is shown as it is; otherwise a new number
      // is drawn.
      if (buchung.belegNr > 0) {
         belegNr.setBelegNrKreis(buchung.belegNrKreis);
         belegNr.setBelegNr(buchung.belegNr);
      } else {
         belegNr.neueNr();
      }
      buchungsPeriode.setJahr(buchung.jahr);
      buchungsPeriode.setPeriode(buchung.periode);
      eBetrag.setText(TCC.toString(buchung.betrag, 2));
      eText.setText(buchung.text);

      eSteuersatz.setText(TCC.toString(buchung.steuersatz, -1));

      updateRechnung();
      updateKontakt();
      // Initialises the split-posting panel last, after amount and tax rate are in the fields.
      teilbuchungenGUI.init(buchung, pKontoSuche);

   }

   private void updateSteuerSammelKontoListe(boolean force) {
      BigDecimal satzNeu = getSteuersatz();
      // With `force` false, an unchanged rate ends the method early, and `steuersatzAlt` keeps its
      // value.
      if (!force && TCC.isEqual(satzNeu, steuersatzAlt)) {
         return;
      }
      steuersatzAlt = satzNeu;

      int preselectKontoId = 0;
      ArrayList<Konto> konten = null;
      DefaultComboBoxModel dcm = null;

      if (konten == null) {
         dcm = new DefaultComboBoxModel();
      } else {
         dcm = new DefaultComboBoxModel(konten.toArray());
      }

   }

   /**
    * Reads the rate with scale -1, the same form used when writing it into the field.
    */
   private BigDecimal getSteuersatz() {
      return TCC.toBigDecimal(eSteuersatz, -1, false);
   }

   private Konto getSeletectedSteuerKonto() {
      return null;
   }

   public int getLetzteBuchungId() {
      // Returns 0 when there is no booking.
      if (buchung != null) {
         return buchung.id;
      }
      return 0;
   }

   /**
    * Shows the linked invoice's number on the button, or a placeholder when no invoice is found
    * for the stored id.
    */
   private void updateRechnung() {
      RWObjekt rwo = RWObjekt.loadById(buchung.idDokument);
      if (rwo == null) {
         bRechnung.setText("auswählen...");
      } else {
         bRechnung.setText(rwo.nr);
      }
   }

   /**
    * Shows the linked contact's full name on the button, or a placeholder when no contact is found
    * for the stored id.
    */
   private void updateKontakt() {
      Kontakt kontakt = KontaktFunktionen.loadKontaktById(buchung.idKontakt);
      if (kontakt == null) {
         bKontakt.setText("auswählen");
      } else {
         bKontakt.setText(kontakt.getVollenName(true, false));
      }
   }


}
