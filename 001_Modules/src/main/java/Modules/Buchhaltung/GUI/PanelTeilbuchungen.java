/*
 * Swing panel for editing the split postings (TeilBuchung rows) of one Buchung, and for checking
 * that their Soll and Haben totals balance. init must run first: it loads the rows and builds one
 * row widget per posting. Each later change to the list (add, delete, tax split) goes through
 * update, which rebuilds the widgets and revalidates via updateDetails; that method also colours
 * the Soll/Haben status bar. Removing an already stored row only queues it in
 * teilBuchungenToDelete, and the queue is deleted from storage only when saveTeilBuchungen or
 * commitDelete runs. steuer rewrites gross amounts as net amounts and appends generated tax rows.
 */
package Modules.Buchhaltung.GUI;

import Layouts.VerticalLayout;

import Modules.Buchhaltung.Control.BuchhaltungsFkt;
import Modules.Buchhaltung.Model.Buchung;
import Modules.Buchhaltung.Model.Konto;
import Modules.Buchhaltung.Model.TeilBuchung;
import Modules.Rechnungswesen.Control.RWFunktionen;

import Tools.TC.TCC;
import Tools.TC.TCCounter;
import Tools.TC.TCMsg;
import Tools.TC.TCValidCheck;

import java.awt.Color;
import java.awt.Dimension;
import java.math.BigDecimal;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * GUI für Teilbuchungen zu einer Buchung
 */
public class PanelTeilbuchungen extends JPanel {

    /**
     * Parent booking: its id links and saves the rows, its betrag is the target total in the
     * status bar, and its steuersatz is the fallback tax rate.
     */
    private Buchung buchung;

    /**
     * Working list behind the row widgets; it stays null until init has run with a non-null
     * Buchung.
     */
    private ArrayList<TeilBuchung> teilbuchungenList;
    private PanelKontoSuchListe suchGUI;
    /**
     * Result of the latest validation; updateDetails replaces it on every run, and check returns
     * it.
     */
    private TCValidCheck validCheck;

    /**
     * Rows that were already stored (id > 0) and have been removed in the panel, kept until
     * commitDelete deletes them.
     */
    private ArrayList<TeilBuchung> teilBuchungenToDelete;

    /**
     * Creates new form PanelTeilbuchungen
     */
    public PanelTeilbuchungen() {
        // Builds only the widgets; the row lists do not exist until init is called.
        initComponents();
    }

    /**
     * laden
     *
     * @param b
     */
    protected void init(Buchung b, PanelKontoSuchListe suchGUI) {
        // Both references are stored before the null check, so a null Buchung clears the panel's
        // booking but leaves the row lists untouched.
        this.suchGUI = suchGUI;
        this.buchung = b;
        if (b == null) return;

        // A fresh deletion queue per loaded booking, so rows queued for an earlier booking are
        // never deleted for this one.
        teilBuchungenToDelete = new ArrayList<TeilBuchung>();

        // A null result from loading is treated as "no rows", so adding and saving still work on
        // an empty list.
        teilbuchungenList = TeilBuchung.loadByIdBuchung(b.id);
        if (teilbuchungenList == null) {
            teilbuchungenList = new ArrayList<TeilBuchung>();
        }
        update();
    }

    /**
     * Rebuilds every row widget from scratch instead of patching, so the display always follows
     * the current list order.
     */
    private void update() {
        container.removeAll();

        if (teilbuchungenList == null) return;

        // The list is sorted via TeilBuchung.sortSollHaben before the widgets are built, so the
        // on-screen order follows that sort.
        TeilBuchung.sortSollHaben(teilbuchungenList);
        for (TeilBuchung tb : teilbuchungenList) {
            BeanTeilbuchung tbGui = new BeanTeilbuchung();
            // Every row gets the same fixed 300x55 size (minimum, preferred and maximum), so the
            // vertical container stacks them evenly.
            Dimension d = new Dimension(300, 55);
            tbGui.setMaximumSize(d);
            tbGui.setPreferredSize(d);
            tbGui.setMinimumSize(d);
            // The row receives the account search list and this panel along with its posting.
            tbGui.setTeilBuchung(tb, suchGUI, this);

            container.add(tbGui);
        }

        // Refreshes the Swing tree after the rows change, then recomputes the totals and errors.
        updateUI();
        updateDetails();
    }

    /**
     * teilbuchungen pruefen und soll-/haben-summen anzeigen
     */
    public void updateDetails() {
        // Collects every error into a new check object; Soll and Haben are summed separately.
        validCheck = new TCValidCheck();
        BigDecimal sumS = new BigDecimal(0);
        BigDecimal sumH = new BigDecimal(0);
        int anzahlTb = 0;
        for (TeilBuchung tb : teilbuchungenList) {
            // Counts every row, empty ones included, so an error's number is the row's 1-based
            // position in the sorted list.
            anzahlTb++;
            TCValidCheck tbCheck = tb.check();
            if (tbCheck.isNull()) continue; // = leere zeile

            // Invalid rows report an error but still add to the totals below.
            if (tbCheck.isInvalid()) {
                validCheck.addError("Teil-Buchung " + anzahlTb + ": " + tbCheck.getErrorString());
            }

            if (tb.isSoll()) {
                sumS = sumS.add(tb.betrag);
            } else if (tb.isHaben()) {
                sumH = sumH.add(tb.betrag);
            }
        }
        // An empty or all-zero side gives a total of 0, which fails this check as well as the
        // minimum row count.
        if (sumS.signum() <= 0) {
            validCheck.addError("Gesamt-Soll muss größer als 0 sein");
        }
        if (sumH.signum() <= 0) {
            validCheck.addError("Gesamt-Haben muss größer als 0 sein");
        }
        if (anzahlTb < 2) {
            validCheck.addError("es muss mindestens eine Soll- und eine Haben-Teilbuchung vorhanden sein");
        }

        // Totals are compared with TCC.isEqual rather than BigDecimal.equals, which would also
        // compare scale.
        boolean sollHabenGleich = TCC.isEqual(sumS, sumH);
        if (!sollHabenGleich) {
            validCheck.addError("Gesamt-Soll und Gesamt-Haben müssen gleich groß sein");
        }

        // The status bar is refreshed only when the Buchung has a non-zero amount; otherwise the
        // labels keep their earlier text and colour.
        if (buchung.betrag != null && buchung.betrag.signum() != 0) {
            updateSummen(buchung.betrag, sumS, lSoll, lSollSumme, lSollDiff, sollHabenGleich);
            updateSummen(buchung.betrag, sumH, lHaben, lHabenSumme, lHabenDiff, sollHabenGleich);
        }

    }

    /**
     * Colours and fills one side of the status bar. Red means Soll and Haben differ, green means
     * this side matches the booking amount, and yellow means the sides balance but differ from the
     * booking amount. Example: a booking of 100 with both sides at 120 gives yellow and a diff of
     * "+20".
     */
    private void updateSummen(BigDecimal gesamt, BigDecimal teilsumme, JLabel lTitel, JLabel lSumme, JLabel lDiff, boolean sollHabenGleich) {
        // A positive diff means this side exceeds the booking amount.
        BigDecimal diff = teilsumme.subtract(gesamt);

        Color color;
        if (!sollHabenGleich) color = Color.RED;
        else if (TCC.isEqual(gesamt, teilsumme)) color = Color.GREEN;
        else color = Color.YELLOW;

        lTitel.setBackground(color);
        lSumme.setBackground(color);
        lDiff.setBackground(color);

        lSumme.setText("=" + TCC.toString(teilsumme, 2));

        // A zero diff leaves the label empty; a positive one gets an explicit plus sign, while a
        // negative one keeps the minus sign from formatting.
        if (diff.signum() == 0) {
            lDiff.setText("");
        } else {
            String diffS = TCC.toString(diff, 2);
            if (diff.signum() == 1) diffS = "+" + diffS;
            lDiff.setText(diffS);
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        pStatus = new javax.swing.JPanel();
        lSoll = new javax.swing.JLabel();
        lSollSumme = new javax.swing.JLabel();
        lSollDiff = new javax.swing.JLabel();
        bSollAdd = new javax.swing.JButton();
        lLeer = new javax.swing.JLabel();
        lHaben = new javax.swing.JLabel();
        lHabenSumme = new javax.swing.JLabel();
        lHabenDiff = new javax.swing.JLabel();
        bHabenlAdd = new javax.swing.JButton();
        pMitte = new javax.swing.JPanel();
        spContainer = new javax.swing.JScrollPane();
        container = new javax.swing.JPanel();
        bSteuer = new javax.swing.JButton();

        setLayout(new java.awt.BorderLayout());

        // One row holding, in order: Soll label, sum, diff and add button, an empty spacer label,
        // then the same four widgets for Haben.
        pStatus.setLayout(new java.awt.GridLayout(1, 0));

        lSoll.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        lSoll.setText("Soll");
        lSoll.setOpaque(true);
        pStatus.add(lSoll);

        lSollSumme.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        lSollSumme.setOpaque(true);
        pStatus.add(lSollSumme);

        lSollDiff.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        lSollDiff.setOpaque(true);
        pStatus.add(lSollDiff);

        bSollAdd.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/neu.png"))); // NOI18N
        bSollAdd.setToolTipText("weitere Soll-Teilbuchung hinzufügen");
        bSollAdd.setFocusable(false);
        bSollAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bSollAddActionPerformed(evt);
            }
        });
        pStatus.add(bSollAdd);
        pStatus.add(lLeer);

        lHaben.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        lHaben.setText("Haben");
        lHaben.setOpaque(true);
        pStatus.add(lHaben);

        lHabenSumme.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        lHabenSumme.setOpaque(true);
        pStatus.add(lHabenSumme);

        lHabenDiff.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        lHabenDiff.setOpaque(true);
        pStatus.add(lHabenDiff);

        bHabenlAdd.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/neu.png"))); // NOI18N
        bHabenlAdd.setToolTipText("weitere Haben-Teilbuchung hinzufügen");
        bHabenlAdd.setFocusable(false);
        bHabenlAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bHabenlAddActionPerformed(evt);
            }
        });
        pStatus.add(bHabenlAdd);

        add(pStatus, java.awt.BorderLayout.NORTH);

        pMitte.setLayout(new java.awt.BorderLayout());

        // The row widgets from update are stacked vertically inside the scroll pane.
        container.setLayout(new VerticalLayout());
        spContainer.setViewportView(container);

        pMitte.add(spContainer, java.awt.BorderLayout.CENTER);

        add(pMitte, java.awt.BorderLayout.CENTER);

        bSteuer.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        bSteuer.setText("USt. / Vorsteuer automatisch ermitteln");
        bSteuer.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bSteuerActionPerformed(evt);
            }
        });
        add(bSteuer, java.awt.BorderLayout.SOUTH);
    }// </editor-fold>//GEN-END:initComponents

    private void bSollAddActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bSollAddActionPerformed
        // The Soll button passes 1 and the Haben button passes 2 as the sollHaben code.
        addTeilBuchung(1, null);
    }//GEN-LAST:event_bSollAddActionPerformed

    private void bHabenlAddActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bHabenlAddActionPerformed
        addTeilBuchung(2, null);
    }//GEN-LAST:event_bHabenlAddActionPerformed

    private void bSteuerActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bSteuerActionPerformed
        steuer();
    }//GEN-LAST:event_bSteuerActionPerformed

    /**
     * Appends an empty row of the given side, using the amount or zero, and then redraws; the new
     * row has no id, so deleting it later queues nothing.
     */
    private void addTeilBuchung(int sollHaben, BigDecimal betrag) {
        TeilBuchung tb = new TeilBuchung();
        tb.sollHaben = sollHaben;
        // A null amount becomes zero, so later sums never add a null.
        if (betrag == null) betrag = BigDecimal.ZERO;
        tb.betrag = betrag;
        teilbuchungenList.add(tb);
        update();
    }

    /**
     * Removes a row from the panel; only stored rows (id > 0) are queued for deletion from
     * storage, while unsaved rows simply disappear.
     */
    protected void delete(TeilBuchung tb) {
        teilbuchungenList.remove(tb);
        if (tb.id > 0) {
            teilBuchungenToDelete.add(tb);
        }
        update();
    }

    /**
     * aktuelle teilbuchungen
     *
     * @return
     */
    protected ArrayList<TeilBuchung> getTeilBuchungen() {
        return teilbuchungenList;
    }

    /**
     * Recomputes the validation first, so the result reflects the current list rather than the
     * last redraw.
     */
    protected TCValidCheck check() {
        updateDetails();
        return validCheck;
    }

    /**
     * Deletes each queued row, then starts a new queue so the same rows are not deleted twice.
     */
    protected void commitDelete() {
        for (TeilBuchung tb : teilBuchungenToDelete) {
            tb.delete();
        }
        teilBuchungenToDelete = new ArrayList();
    }

    /**
     * Saves each non-empty row under the booking's id, then carries out the queued deletions.
     * Returns only the rows that got an id from saving.
     */
    protected ArrayList<TeilBuchung> saveTeilBuchungen() {

        ArrayList<TeilBuchung> tbSavedList = new ArrayList();

        for (TeilBuchung tb : teilbuchungenList) {
            // A row that was stored but is now empty is deleted instead of saved.
            if (tb.check().isNull()) {
                if (tb.id > 0) {
                    teilBuchungenToDelete.add(tb); // doch leer: loeschen
                }
                continue;
            }
            // The booking id is set just before saving, so rows added for a booking that is not
            // yet stored get its id at save time.
            tb.idBuchung = buchung.id;
            tb.save();
            // A row still without a positive id after save counts as failed: an error message is
            // shown, the row is left out of the result, and the remaining rows are still saved.
            if (tb.id <= 0) {
                TCMsg.error(null, "Teilbuchung konnte nicht gespeichert werden.");
            } else {
                tbSavedList.add(tb);
            }
        }
        // Deletions run after all saves, so empty rows found in this loop are included.
        commitDelete();
        return tbSavedList;
    }

    //netto-betraege ermitteln und steuer-teilbuchungen neu erzeugen
    private void steuer() {

        // Tax amounts are collected per rate, with the rate as category and the amount as value.
        // Output tax (USt) goes to tcErloes and input tax (Vorsteuer) to tcAusgabe.
        TCCounter tcErloes = new TCCounter();
        TCCounter tcAusgabe = new TCCounter();
        ArrayList<TeilBuchung> bisherigeSteuerBuchungen = new ArrayList();

        for (TeilBuchung tb : teilbuchungenList) {
            // Invalid rows and rows without an account are left unchanged.
            if (tb.check().isInvalid()) continue;

            Konto k = tb.getKonto();
            if (k == null) continue;

            if (k.isSammelkonto()) { // reset
                // Rows on a Sammelkonto are set aside and removed after the loop; new tax rows are
                // then built from the collected amounts.
                bisherigeSteuerBuchungen.add(tb);
                continue;
            }

            if (k.isErloes()) {
                BigDecimal steuersatz = k.steuersatz;
                // The account's own rate comes first, then the booking's rate; with neither, the
                // row stays gross.
                if (steuersatz == null || steuersatz.signum() == 0) {
                    steuersatz = buchung.steuersatz; // steuersatz der hauptbuchung
                }
                if (steuersatz == null || steuersatz.signum() == 0) continue;
                int idSteuerKonto = BuchhaltungsFkt.getStandardUStSammelkontoId(steuersatz);
                if (idSteuerKonto <= 0) continue;
                // The row keeps its net amount and the difference becomes tax. For example, if
                // calcNettoFromBrutto returns 100.00 for 119.00, the tax is 19.00.
                BigDecimal netto = RWFunktionen.calcNettoFromBrutto(tb.betrag, steuersatz);
                BigDecimal steuer = tb.betrag.subtract(netto);

                // A Soll posting on a revenue account counts toward the input-tax side.
                if (tb.isSoll()) { // gutschrift
                    tcAusgabe.add(steuersatz, steuer, true);
                } else {
                    tcErloes.add(steuersatz, steuer, true);
                }
                tb.betrag = netto;
            } else if (k.isBetriebsausgabe() || k.isWareneingangBestand()) {
                BigDecimal steuersatz = k.steuersatz;
                if (steuersatz == null || steuersatz.signum() == 0) {
                    steuersatz = buchung.steuersatz; // steuersatz der hauptbuchung
                }
                if (steuersatz == null || steuersatz.signum() == 0) continue;
                int idSteuerKonto = BuchhaltungsFkt.getStandardUStSammelkontoId(steuersatz);
                if (idSteuerKonto <= 0) continue;
                BigDecimal netto = RWFunktionen.calcNettoFromBrutto(tb.betrag, steuersatz);
                BigDecimal steuer = tb.betrag.subtract(netto);

                if (tb.isSoll()) {
                    tcAusgabe.add(steuersatz, steuer, true);
                } else { // gutschrift
                    tcErloes.add(steuersatz, steuer, true);
                }
                tb.betrag = netto;
            }
        }

        //bisherige steuer-buchungen entfernen
        for (TeilBuchung tb : bisherigeSteuerBuchungen) {
            // delete also queues stored tax rows for removal on the next save.
            delete(tb);
        }

        //neue erzeugen
        while (tcErloes.next()) {
            BigDecimal steuersatz = (BigDecimal) tcErloes.getKat();
            BigDecimal betrag = tcErloes.getVal();
            int idSteuerKonto = BuchhaltungsFkt.getStandardUStSammelkontoId(steuersatz);
            if (idSteuerKonto <= 0) continue;
            TeilBuchung tb = new TeilBuchung();
            tb.idKonto = idSteuerKonto;
            tb.betrag = betrag;
            tb.sollHaben = TeilBuchung.HABEN;
            teilbuchungenList.add(tb);
        }

        // Each rate's input-tax total becomes one Soll row on that rate's standard Vorsteuer
        // Sammelkonto.
        while (tcAusgabe.next()) {
            BigDecimal steuersatz = (BigDecimal) tcAusgabe.getKat();
            BigDecimal betrag = tcAusgabe.getVal();
            int idSteuerKonto = BuchhaltungsFkt.getStandardVorsteuerSammelkontoId(steuersatz);
            if (idSteuerKonto <= 0) continue;
            TeilBuchung tb = new TeilBuchung();
            tb.idKonto = idSteuerKonto;
            tb.betrag = betrag;
            tb.sollHaben = TeilBuchung.SOLL;
            teilbuchungenList.add(tb);
        }

        // Re-sorts, redraws and revalidates with the net amounts and the new tax rows.
        update();
    }

    private void steuerAlt() {

        //keine steuerberechnung, wenn hauptbuchung keinen steuersatz besitzt
        if (buchung.steuersatz == null || buchung.steuersatz.signum() == 0) return;

        //steuerkonto schon vorhanden? dann abbrechen
        for (TeilBuchung tb : teilbuchungenList) {
            Konto konto = Konto.loadById(tb.idKonto, true);
            if (konto != null && konto.isSammelkonto()) return;
        }

        BigDecimal steuer = BigDecimal.ZERO;
        ArrayList<TeilBuchung> toAdd = new ArrayList();
        for (TeilBuchung tb : teilbuchungenList) {
            Konto konto = Konto.loadById(tb.idKonto, true);
            if (konto == null) continue;

            if (!konto.isErloes() && !konto.isBetriebsausgabe() && !konto.isWareneingangBestand()) continue;

            int idSteuerkonto = 0;
            if (konto.isErloes()) {
                idSteuerkonto = BuchhaltungsFkt.getStandardUStSammelkontoId(buchung.steuersatz);
            } else {
                idSteuerkonto = BuchhaltungsFkt.getStandardVorsteuerSammelkontoId(buchung.steuersatz); // BA und WE_BESTAND
            }
            if (idSteuerkonto <= 0) continue;

            BigDecimal netto = RWFunktionen.calcNettoFromBrutto(tb.betrag, buchung.steuersatz);
            steuer = steuer.add(tb.betrag.subtract(netto));
            tb.betrag = netto;

            //steuerbuchung erzeugen
            TeilBuchung tbSteuer = new TeilBuchung();
            tbSteuer.idKonto = idSteuerkonto;
            tbSteuer.sollHaben = tb.sollHaben;
            tbSteuer.betrag = steuer;
            toAdd.add(tbSteuer);
        }
        teilbuchungenList.addAll(toAdd);
        update();
    }

    /**
     * bei leerer liste je eine soll- und haben-teilbuchung ueber den buchungsbetrag anlegen
     */
    protected void neueTeilbuchungen() {

        // Seeds rows only for an empty list, so existing postings are never duplicated.
        if (!teilbuchungenList.isEmpty()) return;

        // One Soll and one Haben row for the full booking amount, which balance from the start; a
        // null amount becomes zero in addTeilBuchung.
        addTeilBuchung(1, buchung.betrag);
        addTeilBuchung(2, buchung.betrag);

    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton bHabenlAdd;
    private javax.swing.JButton bSollAdd;
    private javax.swing.JButton bSteuer;
    /**
     * Holds one row widget per posting and is cleared and refilled by update.
     */
    private javax.swing.JPanel container;
    private javax.swing.JLabel lHaben;
    private javax.swing.JLabel lHabenDiff;
    private javax.swing.JLabel lHabenSumme;
    private javax.swing.JLabel lLeer;
    private javax.swing.JLabel lSoll;
    private javax.swing.JLabel lSollDiff;
    private javax.swing.JLabel lSollSumme;
    private javax.swing.JPanel pMitte;
    private javax.swing.JPanel pStatus;
    private javax.swing.JScrollPane spContainer;
    // End of variables declaration//GEN-END:variables
}
