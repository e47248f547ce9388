/*
 * Runs a breeding search. starteAuswertung loads the animals matching a query on a SwingWorker
 * thread behind a progress dialog, and getTableModel turns them into a table model. done() then
 * installs that model in the given JXTable on the Swing event thread. When IK and AVK are
 * requested, each candidate is paired with the starting animal as a hypothetical offspring, whose
 * coefficients fill two extra columns. The row ids are handed to the frame in row order.
 */
package Modules.Tiere.Control;

import Modules.Tiere.GUI.ZuchtWizardFrame;
import Modules.Tiere.Model.Tier;

import Tools.Dialoge.ProgressBarDialog;
import Tools.TC.TCMsg;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;

import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

import system.tools.TC;

public class ZuchtWizardFkt {

    public static void starteAuswertung(final Tier ausgangstier, final String query, final boolean calcIkAvk, final ZuchtWizardFrame frame, final JXTable table) {

        final ProgressBarDialog progress = new ProgressBarDialog();

        SwingWorker sw = new SwingWorker() {
            DefaultTableModel dtm;

            @Override
            protected Object doInBackground() throws Exception {
                // Cancelling in the dialog is checked after the query and before each row.
                // getTableModel then returns null, which leaves dtm null.
                progress.setTitel("Suche nach passenden Tieren...");
                ArrayList<Tier> tierList = TierFunktionen.loadTierByQuery(query);
                if (progress.isCanceled()) return null;
                dtm = getTableModel(frame, tierList, ausgangstier, calcIkAvk, progress);
                return null;
            }

            @Override
            protected void done() {
                progress.setVisible(false);
                // A null model that did not come from a cancelled worker is reported as a failure.
                // A non-null model is installed even when empty, and an info message then says
                // that no animals matched.
                if (dtm == null && !isCancelled()) {
                    TCMsg.error(null, "Die Berechnung konnte nicht durchgeführt werden.");
                } else {
                    if (dtm != null) {
                        table.setModel(dtm);
                        if (dtm.getRowCount() == 0) {
                            TCMsg.info(null, "Es wurden keine Tiere gefunden, auf die die ausgewählten Kriterien zutreffen.");
                        }
                        if (calcIkAvk) {
                            // Columns 3 and 4 are IK and AVK, which exist only when calcIkAvk is
                            // set. Their comparator compares the numbers, so the sort is
                            // numeric instead of by text.
                            table.getColumnExt(3).setComparator(getComp());
                            table.getColumnExt(4).setComparator(getComp());
                        }
                    }
                }
            }
        };
        progress.setSwingWorker(sw);
        progress.start();
    }

    private static Comparator getComp() {
        return new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                // A null on either side counts as equal, so such cells have no defined order among
                // themselves.
                if (o1 == null || o2 == null) return 0;
                // getTableModel stores IK and AVK as Double values (percent); text is parsed.
                if (o1 instanceof Number && o2 instanceof Number) return Double.compare(((Number) o1).doubleValue(), ((Number) o2).doubleValue());

                // Text values drop the percent sign and are parsed to BigDecimal, so "9%" sorts
                // before "10%" instead of after it as text would.
                String s1 = ((String) o1).replace("%", "");
                String s2 = ((String) o2).replace("%", "");

                BigDecimal b1 = TC.toBigDecimal(s1, -1, false);
                BigDecimal b2 = TC.toBigDecimal(s2, -1, false);

                return b1.compareTo(b2);
            }
        };
    }


    private static DefaultTableModel getTableModel(ZuchtWizardFrame frame, ArrayList<Tier> liste, Tier auswahlTier, boolean calc, ProgressBarDialog progress) {
        // The dialog's maximum equals the candidate count, and each row advances it by one.
        progress.setMax(liste.size());
        DefaultTableModel dtm = new DefaultTableModel();
        // IK and AVK are inserted at indexes 3 and 4 only when calc is set, which shifts Alter and
        // Merkmale to the right.
        dtm.setColumnIdentifiers(new String[]{"Name", "Rasse / Typ", "Farbe"});
        if (calc) {
            dtm.addColumn("IK");
            dtm.addColumn("AVK");
        }
        dtm.addColumn("Alter");
        dtm.addColumn("Merkmale");

        if (calc) {
            progress.setTitel("IK / AVK berechnen...");
        } else {
            progress.setTitel("Ergebnisse zusammenstellen...");
        }

        // One offspring object is reused for every candidate. Its father is the selected animal,
        // and its mother is overwritten with each candidate's id before the coefficients are
        // computed.
        Tier nachwuchs = new Tier();
        ArrayList<Integer> idList = new ArrayList<Integer>();
        for (Tier tier : liste) {
            progress.setText(tier.getName());
            nachwuchs.setIdVater(auswahlTier.id);
            if (progress.isCanceled()) return null;
            progress.inc();
            ArrayList<Object> row = new ArrayList<Object>();
            row.add(tier.getName());
            row.add(tier.getRasseString());
            row.add(tier.getFarbeString());
            if (calc) {
                TierBerechnung ber = new TierBerechnung();
                nachwuchs.setIdMutter(tier.id);
                ber.berechnen(nachwuchs);
                // Fractions are stored as Double percentages, so an IK of 0.0625 becomes 6.25.
                row.add(ber.getIK() * 100);
                row.add(ber.getAVK() * 100);
            }
            row.add(tier.getAlterAlsString());
            row.add(tier.getMerkmaleAlsListe());
            dtm.addRow(row.toArray());
            // idList follows the model's row order, so model row i belongs to idList.get(i).
            idList.add(tier.id);
        }
        frame.setIDList(idList);
        return dtm;
    }

}
