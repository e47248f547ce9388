/*
 * Holds the payee and payment fields of a SEPA credit transfer and turns them into the line-based
 * GiroCode (EPC QR) payload. check() must run before getGiroCode(). It collects errors in a Status
 * and normalizes the fields in place: it filters name and purpose, formats the IBAN, replaces a
 * null BIC with an empty string and upper-cases the currency. getGiroCode writes the fields as
 * they stand, so a null amount makes it throw.
 */
package Tools.TC;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Locale;

import system.sepa.TIban;
import system.sepa.TSepa;
import system.status.Status;
import system.tools.TString;

// GiroCode (EPC-QR-Code) fuer SEPA-Ueberweisungen

public class TCGirocode
{ public String name;
  public String bic;
  public String iban;
  public String currency;
  public BigDecimal value;
  public String purpose;

//************************************************************************************************
  public boolean isEmpty()
   { return TString.isEmptyMulti(true, name, bic, iban);
   }

//*************************************************************************************************
  public Status check()
   { Status st = new Status();
     if (TString.isEmpty(name))
      st.addError("Name fehlt");
     else
      name = TSepa.filter(name, true);
     if (TString.isEmpty(purpose))
      st.addError("Verwendungszweck fehlt");
     else
      purpose = TSepa.filter(purpose, true);
     if (TString.isEmpty(iban))
      st.addError("IBAN fehlt");
     else
      { iban = TIban.formatIbanBic(iban);
        TIban.checkIban(iban, st);
      }
     // The BIC is optional. A null BIC becomes empty so that its payload line is blank rather than
     // the text "null".
     if (bic==null)
      bic = new String();
     if (TString.isEmpty(currency))
      st.addError("Währung fehlt");
     else
      { currency = currency.toUpperCase().trim();
        // The length is checked after trimming, so " eur " passes as "EUR".
        if (currency.length()!=3)
         st.addError("Währung hat die falsche Länge (3-stelliger Code erforderlich, z.B. EUR)");
      }
     if (value==null)
      st.addError("Betrag fehlt");
     else
      if (value.signum()<=0)
       st.addError("Betrag ist 0");
     return st;
   }

//*************************************************************************************************
  public String getGiroCode()
   { StringBuilder b = new StringBuilder();
     // The lines are service tag, version, character set, identification, BIC, name, IBAN, then
     // currency with amount, two empty lines for the purpose code and the structured reference,
     // and finally the remittance text with no trailing newline.
     b.append("BCD\n");//Service Tag (3 Zeichen)
     b.append("001\n");
     b.append("1\n");
     b.append("SCT\n");
     b.append(bic+"\n");
     b.append(name+"\n");
     b.append(iban+"\n");
     // The amount follows the currency with no space, so EUR and 12.5 give "EUR12.50".
     b.append(currency+getValueString()+"\n");
     b.append("\n");
     b.append("\n");
     b.append(purpose);
     return b.toString();
   }

//*************************************************************************************************
  private String getValueString()
   { value = value.setScale(2, BigDecimal.ROUND_HALF_UP);
     DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance(Locale.US);
     df.setMaximumFractionDigits(2);
     df.setMinimumFractionDigits(2);
     df.setGroupingUsed(false);
     return df.format(value);
   }

//*************************************************************************************************
}
