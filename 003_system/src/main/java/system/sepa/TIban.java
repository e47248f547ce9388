/*
 * Builds, normalizes and validates IBAN and BIC strings, reporting problems as error messages on a
 * Status. getIban assembles an IBAN with check digits from a country code, bank code and account
 * number. checkIban first normalizes the input through the constructor, then checkIbanOffline
 * applies length rules before the mod-97 test in calculateModulus. The deprecated BIC lookup loads
 * a tab-separated bank-code-to-BIC file from the working directory once into static collections,
 * and remembers a failed load so that later calls return null without reading the file again.
 */
package system.sepa;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import system.global.Global;
import system.status.Status;
import system.tools.TFiles;
import system.tools.TRegex;
import system.tools.TString;

public class TIban {
	
	private static final long MODULUS=97;
	/**
	 * Once the running total exceeds this, calculateModulus reduces it mod 97, so the next step
	 * (at most total*100+35) stays far inside the long range.
	 */
	private static final long MAX=999999999;
	private static HashMap<String, String> blzToBic=null;
	private static ArrayList<String> bicListe=null;
	/**
	 * Set after a failed load so that later lookups fail at once instead of retrying.
	 */
	private static boolean blzBicFileFehlt=false;
	public final String iban;
	public String bic;
	public String bank;
	public String konto;
	public String blz;


	public TIban(String iban) {
		// Stored with whitespace removed and uppercased, or null when the input is null or blank.
		this.iban=formatIbanBic(iban);
	}

	

	public static String getIban(String countryCode, String blz, String konto) {
		String result=null;
		
		konto=TRegex.removeWhitespaces(konto); 
		blz=TRegex.removeWhitespaces(blz); 
		
		if (TString.isEmpty(konto) || TString.isEmpty(blz) || TString.isEmpty(countryCode)) {
			return null;
		}
		
		if (!konto.matches("[0-9]+")) {
			return null;
		}

		if (!blz.matches("[0-9]+")) {
			return null;
		}
		
		countryCode=countryCode.toUpperCase();
		if (countryCode.length() != 2) {
			return null;
		}

		if (countryCode.equals("DE") && blz.length() != 8) {
			return null;
		}
		
		// Maps letters A..Z to "10".."35"; digits have no entry, so the lookup below returns null
		// and they are copied unchanged.
		Hashtable characterConversionTable = new Hashtable();
		String[] character = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
				"S", "T", "U", "V", "W", "X", "Y", "Z" };
		for (int i = 0; i < 26; i++)
			characterConversionTable.put(character[i], new StringBuilder().append(i + 10).toString());

		// Left-pads the account number with zeros to 10 digits; a longer number is kept as is.
		int lengthOfAccountNumber = konto.length();
		for (int i = 0; i < 10 - lengthOfAccountNumber; i++)
			konto = new StringBuilder("0").append(konto).toString();

		// Rearranged form BBAN + country + "00", whose remainder mod 97 yields the check digits;
		// for DE, "DE00" converts to "131400".
		String iban = new StringBuilder(String.valueOf(blz)).append(konto).append(countryCode).append("00").toString();
		int lengthOfTmp = iban.length();
		String tmpIban = new String();
		for (int i = 0; i < lengthOfTmp; i++) {
			String tmp = String.valueOf(iban.charAt(i));
			tmp = (String) characterConversionTable.get(tmp);
			if (tmp == null) {
				tmpIban = new StringBuilder(String.valueOf(tmpIban)).append(String.valueOf(iban.charAt(i)))
						.toString();
			} else {
				tmpIban = new StringBuilder(String.valueOf(tmpIban)).append(tmp).toString();
			}
		}

		String tmp = tmpIban.substring(0, 9);
		int checkDigit = Integer.parseInt(tmp) % 97;
		int lengthOfTmpIban = tmpIban.length();
		// Long division mod 97: each previous remainder is prepended to the next chunk, so every
		// parsed value has at most nine digits and fits an int; a two-digit remainder such as 45
		// takes 7 new digits.
		for (int countCalculatedDigits = 9, lengthOfCheckDigit = 0; countCalculatedDigits < lengthOfTmpIban; countCalculatedDigits += 9 - lengthOfCheckDigit) {
			int lastIndex;
			tmp = new StringBuilder().append(checkDigit).toString();
			lengthOfCheckDigit = tmp.length();
			if (countCalculatedDigits + 9 - lengthOfCheckDigit > lengthOfTmpIban)
				lastIndex = lengthOfTmpIban;
			else
				lastIndex = countCalculatedDigits + 9 - lengthOfCheckDigit;
			tmp = new StringBuilder(String.valueOf(checkDigit))
					.append(tmpIban.substring(countCalculatedDigits, lastIndex)).toString();
			checkDigit = Integer.parseInt(tmp) % 97;
		}

		// 98 minus the remainder gives 2..98, padded to two digits; for example, a remainder of 96
		// gives "02".
		checkDigit = 98 - checkDigit;
		String pruefZiffer = String.valueOf(checkDigit);
		if (pruefZiffer.length() == 1)
			pruefZiffer = new StringBuilder("0").append(pruefZiffer).toString();
		iban = new StringBuilder(String.valueOf(countryCode)).append(pruefZiffer).append(blz).append(konto).toString();

		result = iban;
		return result;
	}
	
	
	@Deprecated
	private static boolean readBicVerzeichnis() {
		// The file is read only on the first successful call; after that the cached map is reused.
		if (blzToBic==null) {
			if (blzBicFileFehlt) return false;
			Status st=new Status();
			Global global=Global.get();
			if (global==null) {
				blzBicFileFehlt=true;
				return false;
			}
			Path pathBicList=global.getWorkingDir().resolve("data/BLZ-BIC.txt");
			String blzToBicS=TFiles.readTextFile(pathBicList, null, st);
			if (blzToBicS==null) {
				blzBicFileFehlt=true;
				return false;
			}
			blzToBic=new HashMap<String, String>();
			bicListe=new ArrayList<>();
			// Lines with fewer than two tab-separated columns are skipped; for a duplicate bank
			// code the map keeps the last BIC, while bicListe receives every BIC.
			for (String zeile : blzToBicS.split("\n")) {
				String[] spalten=zeile.split("\t");
				if (spalten.length<2) continue;
				blzToBic.put(spalten[0], spalten[1]);
				bicListe.add(spalten[1]);
			}
			return true;
		}
		return true;
	}

	
	@Deprecated
	public static String getBic(String blz) {
		blz=TRegex.removeWhitespaces(blz);
		if (TString.isEmpty(blz)) return null;
		boolean ok=readBicVerzeichnis();
		if (!ok) return null;
		return blzToBic.get(blz);
	}

	
	public static String formatIbanBic(String code) {
		if (code==null) return null;
		code=TRegex.removeWhitespaces(code);
		if (code.isEmpty()) return null;
		code=code.toUpperCase();
		return code;
	}
	
	
	public static boolean checkBic(String bic, Status st) {
		bic=formatIbanBic(bic);
		if (TString.isEmpty(bic)) {
			st.addError("BIC fehlt");
			return false;
		}
		int len=bic.length();
		if (len!=8 && len!=11) {
			st.addError("ungültige Länge der BIC");
			return false;
		}
		// Characters 5-6 of a BIC hold its country; an 8-character German BIC is treated as the
		// 11-character form with branch "XXX".
		String countryCode=bic.substring(4, 6);
		if (countryCode.equals("DE")) {
			if (len==8) bic=bic+"XXX";
			if (bic.length()!=11) {
				st.addError("ungültige Länge der BIC (11 Stellen in Deutschland)");
				return false;
			}
		}
		// Also false if the Status already carried errors from earlier checks.
		return st.hasNoErrors();
	}
	
	
	public static boolean checkIban(String iban, Status st) {
		TIban ibanO=new TIban(iban);
		return checkIbanOffline(ibanO.iban, st);
	}

	
	public static boolean checkIbanOffline(String iban, Status st) {
		if (TString.isEmpty(iban)) {
			st.addError("IBAN fehlt");
			return false;
		}
		int len=iban.length();
		if (len<15) {
			st.addError("IBAN ist zu kurz");
			return false;
		}
		if (len>31) {
			st.addError("IBAN ist zu lang");
			return false;
		}
		// The German length error does not return at once; the hasErrors check below stops on it
		// or on any earlier error.
		if (iban.startsWith("DE") && iban.length()!=22) st.addError("ungültige Länge der IBAN (22 Stellen in Deutschland)");
		if (st.hasErrors()) return false;

		boolean pruefzifferOk=checkIbanPruefziffern(iban);
		if (!pruefzifferOk) st.addError("IBAN ist fehlerhaft (Prüfziffern ungültig)");
		
		return st.hasNoErrors();
	}

	
	private static boolean checkIbanPruefziffern(String iban) {
		if (iban==null) return false;
		if (iban.length()<5) return false;
		try {
			int modulusResult = calculateModulus(iban);

			// A valid IBAN leaves remainder 1 after rearrangement; an invalid character throws,
			// which is turned into false.
			if ( modulusResult==1 ) return true;
			return false;
		} catch (Exception ex) {
			return false;
		}
	}

	
	/**
	 * Computes two check digits as 98 minus the remainder, padding a single digit with "0".
	 */
	private static String calculate(String code) throws Exception {
		if (code == null || code.length() < 5)
			throw new Exception("Invalid Code length=" + (code == null ? 0 : code.length()));

		int modulusResult = calculateModulus(code);
		int charValue = 98 - modulusResult;
		String checkDigit = Integer.toString(charValue);
		return (charValue > 9) ? checkDigit : ("0" + checkDigit);
	}

	
	private static int calculateModulus(String code) throws Exception {
		/* Move the first four characters to the end */
		code = code.substring(4) + code.substring(0, 4);
		long total = 0;
		for (int i = 0; i < code.length(); i++) {
			int charValue = Character.getNumericValue(code.charAt(i));
			if (charValue < 0 || charValue > 35)
				throw new Exception("Invalid Character[" + i + "] = '" +
						charValue + "'");
			total = (charValue > 9) ? total * 100 + charValue : total * 10
			+ charValue;
			if (total > MAX) {
				total %= MODULUS;
			}
		}
		return (int) (total % MODULUS);
	}
	
	
	@Deprecated
	public boolean checkOnline(boolean returnIfOnlineCheckIsNotPossible, Status st) {
		// The flag is ignored; only the offline check runs.
		return checkIbanOffline(this.iban, st);
	}
	
	
}
