/*
 * Collects per-account totals for each month in auswList and for each quarter in auswQList, and
 * presents them as a Swing table with an account column, twelve month columns and four quarter
 * columns. addSub merges entries that share account and period, or account and quarter.
 * getTableModel and makeUst first call validate, which loads and sorts the accounts of all ids
 * seen so far. makeUst builds a new Auswertung holding the collective accounts and the revenue
 * accounts, combining revenue accounts with an equal tax rate in the same period under the first
 * such account.
 */
package Modules.Buchhaltung.Model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.table.DefaultTableModel;

import system.tools.TC;
import system.tools.TMath;

public class Auswertung {

	public class AuswertungSub {
		public int periode;
		public int jahr;
		public BigDecimal haben;
		public BigDecimal soll;
		public int idKonto;
		private Konto konto;
		public int anzahl;

		/**
		 * Loads the account on first use and caches it in konto.
		 */
		public Konto getKonto() {
			if (konto == null) {
				konto = Konto.loadById(idKonto, true);
			}
			return konto;
		}

		/**
		 * Returns 0 when no account exists for idKonto.
		 */
		public int getKontoNr() {
			Konto k = getKonto();
			if (k == null) {
				return 0;
			}
			return k.nr;
		}

		public AuswertungSub newInstance() {
			return new AuswertungSub();
		}

		/**
		 * Field-by-field copy; the BigDecimal values and the cached Konto are shared, not
		 * duplicated.
		 */
		public AuswertungSub copy() {
			AuswertungSub c = new AuswertungSub();
			c.periode = this.periode;
			c.jahr = this.jahr;
			c.haben = this.haben;
			c.soll = this.soll;
			c.idKonto = this.idKonto;
			c.konto = this.konto;
			c.anzahl = this.anzahl;
			return c;
		}

		@Override
		public String toString() {
			return "P" + periode + " Q" + getQuartal() + " -> " + TC.toString(getGesamt(), 2) + " -> " + getKontoNr();
		}

		/**
		 * Soll minus Haben: Soll 50 and Haben 20 give 30, only Haben 20 gives -20, and null when
		 * both are null.
		 */
		public BigDecimal getGesamt() {
			if (soll != null && haben != null) {
				return soll.subtract(haben);
			}
			if (soll != null) {
				return soll;
			}
			if (haben != null) {
				return haben.negate();
			}
			return null;
		}

		public int getQuartal() {
			// Q1 = 1-3
			int qu = ((periode - 1) / 3) + 1;
			return qu;
		}

		/**
		 * Sums Soll and Haben through TMath.add and adds the booking counts.
		 */
		public void add(AuswertungSub sub) {
			soll = TMath.add(soll, sub.soll, true);
			haben = TMath.add(haben, sub.haben, true);
			anzahl += sub.anzahl;
		}
	}

	public AuswertungSub getNewSub() {
		return new AuswertungSub();
	}

	protected final ArrayList<AuswertungSub> auswList = new ArrayList<>();
	protected final ArrayList<AuswertungSub> auswQList = new ArrayList<>();

	public ArrayList<Konto> kontenList = new ArrayList<>();
	public ArrayList<Integer> idKontenList = new ArrayList<>();

	private void validate() {
		// kontenList has no duplicate accounts as long as idKontenList has none.
		for (int idK : idKontenList) {
			kontenList.add(Konto.loadById(idK, true));
		}
		Collections.sort(kontenList, new Comparator<Konto>() {
			@Override
			public int compare(Konto o1, Konto o2) {
				return Integer.compare(o1.nr, o2.nr);
			}
		});
	}

	public void addSub(AuswertungSub sub) {
		if (!(idKontenList.contains(sub.idKonto))) {
			idKontenList.add(sub.idKonto);
		}

		boolean neu = true;
		// The first sub for an account and period is stored itself, and later subs are summed into
		// it, so the caller's object changes afterwards.
		for (AuswertungSub subVh : auswList) {
			if (subVh.idKonto == sub.idKonto) {
				if (subVh.periode == sub.periode) {
					subVh.add(sub);
					neu = false;
					break;
				}
			}
		}
		if (neu) {
			auswList.add(sub);
		}

		neu = true;
		// The quarter list works only with copies, so summing into a quarter entry never changes
		// the month entry stored in auswList.
		for (AuswertungSub subQVh : auswQList) {
			if (subQVh.idKonto == sub.idKonto) {
				if (subQVh.getQuartal() == sub.getQuartal()) {
					subQVh.add(sub.copy());
					neu = false;
					break;
				}
			}
		}
		if (neu) {
			AuswertungSub subQ = sub.copy();
			auswQList.add(subQ);
		}

	}

	public DefaultTableModel getTableModel() {
		validate();
		DefaultTableModel dtm = new DefaultTableModel();
		String[] colIdent = { "Konto", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "Q1", "Q2", "Q3",
				"Q4" };
		dtm.setColumnIdentifiers(colIdent);

		int row = 0;
		// One row per loaded account, in the sorted order validate produced.
		dtm.setRowCount(kontenList.size());

		for (Konto k : kontenList) {
			dtm.setValueAt(k, row++, 0);
		}

		for (AuswertungSub sub : auswList) {
			row = kontenList.indexOf(sub.getKonto());
			// Periods 1 to 12 map directly to columns 1 to 12, since column 0 holds the account.
			int col = sub.periode;
			dtm.setValueAt(sub, row, col);
		}

		for (AuswertungSub subQ : auswQList) {
			row = kontenList.indexOf(subQ.getKonto());
			// Quarter 2 goes to column 14, which is labelled Q2.
			int col = 12 + subQ.getQuartal();
			dtm.setValueAt(subQ, row, col);
		}
		return dtm;
	}

	public Auswertung makeUst() {
		validate();
		Auswertung auswNeu = new Auswertung();

		// Konten (Sammelkonten UND alle Erlöse)
		for (AuswertungSub sub : auswList) {
			// Collective accounts are carried over one to one as copies.
			if (sub.getKonto().isSammelkonto()) {
				auswNeu.addSub(sub.copy());
			} else if (sub.getKonto().isErloes()) {
				boolean neu = true;

				loop1: for (AuswertungSub subVorh : auswNeu.auswList) {
					if (subVorh.getKonto().isErloes()) {
						if (subVorh.periode == sub.periode) {
							// A match needs an existing revenue entry with the same period and an
							// equal tax rate.
							if (TMath.isEqual(subVorh.getKonto().getSteuersatz(), sub.getKonto().getSteuersatz(), false)) {
								AuswertungSub merged = sub.copy();
								// The copy takes over the existing entry's account, so addSub sums
								// it into that entry's row instead of adding a new one.
								merged.idKonto = subVorh.idKonto;
								merged.konto = subVorh.getKonto();
								auswNeu.addSub(merged);
								neu = false;
								break loop1;
							}
						}
					}
				}
				if (neu) {
					auswNeu.addSub(sub.copy());
				}
			}
		}

		return auswNeu;
	}

}
