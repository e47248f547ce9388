/*
 * Groups the monthly entries of an Auswertung into a VAT overview. Each entry whose account is a
 * revenue account, a VAT collective account or an input-tax collective account is summed into map
 * by type, tax rate and month; entries for any other account are skipped. kontoMap collects the
 * account numbers behind each type and rate for the row labels. getTableData then turns each type
 * and rate pair into one row with a label, the account numbers and twelve month cells.
 */
package Modules.Buchhaltung.Model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.commons.collections4.multimap.HashSetValuedHashMap;

import Modules.Buchhaltung.Model.Auswertung.AuswertungSub;
import system.tools.TC;
import system.tools.TList;
import system.tools.TMath;

public class AuswUst {

	private enum Type {
		ustSammel, vorsteuer, erloes

	}

	private HashSetValuedHashMap<String, String> kontoMap = new HashSetValuedHashMap<>();
	/**
	 * Nested by type, then tax rate, then month.
	 */
	private HashMap<Type, HashMap<BigDecimal, HashMap<Integer, AuswertungSub>>> map = // 1-12
			new HashMap<>();

	public void process(Auswertung ausw) {
		for (AuswertungSub s : ausw.auswList) {
			Konto k = s.getKonto();
			Type type = null;
			// The checks are ordered, so an account that counts as revenue is never treated as a
			// tax collective account.
			if (k.isErloes()) {
				type = Type.erloes;
			} else if (k.isSteuerSammelkontoUst()) {
				type = Type.ustSammel;
			} else if (k.isSteuerSammelkontoVorsteuer()) {
				type = Type.vorsteuer;
			}
			if (type == null) {
				continue;
			}

			// The key uses the enum name and the rate's toString, so getTableData must rebuild it
			// the same way to find the account numbers.
			String key = type + "-" + k.getSteuersatz();
			kontoMap.put(key, k.getKontoNr());
			add(s.periode, type, k.getSteuersatz(), s);
		}

	}

	private void add(int monat, Type type, BigDecimal steuersatz, AuswertungSub neu) {
		HashMap<BigDecimal, HashMap<Integer, AuswertungSub>> mapFuerMonat = map.get(type);
		if (mapFuerMonat == null) {
			mapFuerMonat = new HashMap<>();
			map.put(type, mapFuerMonat);
		}

		HashMap<Integer, AuswertungSub> mapp = null;
		// Rates are matched by a linear search with TMath.isEqual instead of a map lookup, since
		// BigDecimal.equals also compares scale; a null rate matches only a null rate.
		for (Entry<BigDecimal, HashMap<Integer, AuswertungSub>> entry : mapFuerMonat.entrySet()) {
			BigDecimal tax = entry.getKey();
			if ((tax == null && steuersatz == null) || (TMath.isEqual(tax, steuersatz, false))) {
				mapp = entry.getValue();
				break;
			}
		}
		if (mapp == null) {
			mapp = new HashMap<>();
			mapFuerMonat.put(steuersatz, mapp);
		}

		AuswertungSub ausw = mapp.get(monat);
		if (ausw == null) {
			// A fresh instance is summed into, so the entry from the source Auswertung is never
			// modified.
			ausw = neu.newInstance();
			mapp.put(monat, ausw);
		}
		ausw.add(neu);
	}

	public List<Object[]> getTableData() {
		ArrayList<Object[]> rows = new ArrayList<>();
		for (Entry<Type, HashMap<BigDecimal, HashMap<Integer, AuswertungSub>>> e1 : map.entrySet()) {
			Type type = e1.getKey();
			for (Entry<BigDecimal, HashMap<Integer, AuswertungSub>> e2 : e1.getValue().entrySet()) {
				BigDecimal tax = e2.getKey();
				// Cell 0 holds the label, cell 1 the account numbers, and cells 2 to 13 months 1
				// to 12; month 3 goes to cell 4.
				Object[] row = new Object[14];
				if (type == Type.erloes) {
					row[0] = "Erlöse";
				} else if (type == Type.ustSammel) {
					row[0] = "USt.";
				} else if (type == Type.vorsteuer) {
					row[0] = "Vorsteuer";
				}

				Set<String> konten = kontoMap.get(type + "-" + tax);
				row[1] = TList.listToString(new ArrayList<>(konten), "\n", false);
				if (tax != null) {
					Object o = row[0];
					// The percentage goes on a second line under the type label.
					row[0] = o + "\n" + TC.toStringPercent(tax, -1);
				}

				for (Entry<Integer, AuswertungSub> e3 : e2.getValue().entrySet()) {
					int monat = e3.getKey();
					AuswertungSub ausw = e3.getValue();
					row[monat + 1] = ausw;
				}
				rows.add(row);
			}
		}
		return rows;
	}

}
