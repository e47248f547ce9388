/*
 * Builds a SEPA direct debit XML message in the pain.008.001.02 namespace from the public creditor
 * fields and a list of payments. Callers get payments from getNeueZahlung, fill them in and pass
 * them to addZahlung, which cleans and checks each one and keeps it only when it passes.
 * createSepaXml then checks the creditor fields and builds a DOM in the shared doc field. It
 * writes the XML to a writer and, if asked, to a file, and can check it against an XSD. The add
 * helpers need doc to be set, so they work only while createSepaXml runs, and every step reports
 * through the caller's Status.
 */
package system.sepa;

import java.io.OutputStream;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import system.status.Status;
import system.status.StatusItem;
import system.tools.TC;
import system.tools.TCal;
import system.tools.TMath;
import system.tools.TRegex;
import system.tools.TString;
import system.tools.TStringBuilder;
import system.tools.TXmlValidation;

public class TSepa {
  /**
   * Two letters, two digits, three characters from letters, digits or the listed punctuation, then
   * 1 to 28 more, so only 8 to 35 characters match.
   */
  private static final String REGEX_AUFTRAGGEBER_IDENT = "[a-zA-Z]{2,2}[0-9]{2,2}([A-Za-z0-9]|[\\+|\\?|/|\\-|:|\\(|\\)|\\.|,|\']){3,3}([A-Za-z0-9]|[\\+|\\?|/|\\-|:|\\(|\\)|\\.|,|\']){1,28}";
  private static final String NAMESPACE = "urn:iso:std:iso:20022:tech:xsd:pain.008.001.02";

  private Document doc;
  /**
   * Set by the caller before createSepaXml; isAuftraggeberValid rewrites this and the other
   * creditor fields in place.
   */
  public String AUFTRAGGEBER_IDENTIFIER;
  public String AUFTRAGGEBER;
  public String AUFTRAGGEBER_IBAN;
  private final String WAEHRUNG = "EUR";
  public String AUFTRAGGEBER_REFERENZ;
  private final String RECURRING_STATUS = "RCUR"; // bedeutet: wiederkehrend
  /**
   * Defaults to the day the instance was created and is written as ReqdColltnDt.
   */
  public LocalDate ausfuerung = LocalDate.now();
  private final ArrayList<SepaZahlung> zahlungList = new ArrayList<SepaZahlung>();
  /**
   * Fixed when the instance is built, so repeated createSepaXml calls reuse this MsgId while
   * CreDtTm is taken fresh each time.
   */
  private String messageId = "Ref-" + getTimestamp();


  /**
   * Non-static inner class, so an instance needs an enclosing TSepa, which getNeueZahlung
   * supplies.
   */
  public class SepaZahlung {
    public String name;
    public String inhaber;
    public String iban;
    public BigDecimal betrag;
    public String mandatsReferenz;
    public String referenzEndToEnd;
    public LocalDate mandatDatumUnterschrieben;
    public boolean mandatVeraendert = false;
    public String verwendungszweck;
    public String zahlungErrors;

    public SepaZahlung() {
    }

    public void setBetrag(float f) {
      // new BigDecimal(float) takes the exact binary value, and rounding half up to two places
      // cleans it, e.g. 19.99f (about 19.9899997) becomes 19.99.
      betrag = new BigDecimal(f).setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * Changes the fields in place before checking them and collects every error rather than
     * stopping at the first; true only if st holds no errors, which is why addZahlung passes a
     * fresh Status.
     */
    protected boolean checkValid(Status st) {
      name = filter(name, true);
      inhaber = filter(inhaber, true);
      verwendungszweck = filter(verwendungszweck, true);
      mandatsReferenz = filter(mandatsReferenz, false);
      // Runs after mandatsReferenz is filtered, so the default end-to-end reference is the
      // hyphenated form.
      if (TString.isEmpty(referenzEndToEnd)) {
        referenzEndToEnd = mandatsReferenz;
      }
      if (TString.isEmpty(inhaber)) {
        inhaber = name;
      }

      if (TString.isEmpty(inhaber)) {
        st.addError("Name bzw. Konto-Inhaber fehlt");
      }
      // The IBAN is replaced by TIban's normalized form before the empty check and checkIban.
      TIban tIban = new TIban(iban);
      iban = tIban.iban;
      // An IBAN left empty is reported as missing. A non-empty IBAN is checked.
      if (TString.isEmpty(iban)) {
        st.addError("IBAN fehlt");
      } else {
        TIban.checkIban(iban, st);
      }
      if (!TMath.isPositive(betrag, false)) {
        st.addError("Betrag fehlt oder ist ungültig");
      }
      if (TString.isEmpty(mandatsReferenz)) {
        st.addError("Mandatsreferenz fehlt (z.B. Kunden-Nr. oder Rechnungs-Nr.");
      }
      if (TString.isEmpty(verwendungszweck)) {
        st.addError("Verwendungszweck fehlt");
      }
      return st.hasNoErrors();
    }

    @Override
    public String toString() {
      TStringBuilder s = new TStringBuilder();
      s.addLn("Name: ", name);
      s.addLn("Konto-Inhaber: ", inhaber);
      s.addLn("Betrag: ", TC.toString(betrag, 2));
      s.addLn("Referenz: ", referenzEndToEnd);
      s.addLn("IBAN: ", iban);
      return s.toString();
    }
  } // SepaZahlung


  /**
   * Errors and warnings from the check are folded into one grouped item each, labelled with
   * z.name; a null payment returns false with nothing added to st, and there is no duplicate
   * check.
   */
  public boolean addZahlung(SepaZahlung z, boolean addInfoToStatus, Status st) {
    if (z == null) {
      return false;
    }
    Status stZahlung = new Status();
    boolean ok = z.checkValid(stZahlung);
    if (stZahlung.hasErrors()) {
      st.addError(new StatusItem(null, "Fehler in Datensatz: " + z.name, stZahlung.getErrorString(), null));
    }
    if (stZahlung.hasWarnings()) {
      st.addWarning(new StatusItem(null, "Warnung zu Datensatz: " + z.name, stZahlung.getWarningString(), null));
    }

    if (ok) {
      zahlungList.add(z);

      // Info is added only for a payment that is accepted with neither errors nor warnings.
      if (addInfoToStatus && stZahlung.hasNoErrorsAndWarnings()) {
        st.addInfo(new StatusItem(null, "hinzugefügt: " + z.name, z, null));
      }
    }
    return ok;
  } // addZahlung


  public boolean createSepaXml(Path outfile, StringWriter outWriter, Path xsdValidationFile, Status st) {
    // Returns false before any XML is built if the creditor data fail.
    boolean ok = isAuftraggeberValid(st);
    if (!ok) {
      return false;
    }
    // Sets a JVM-wide property that stays set, forcing the JDK's internal Xerces factory for every
    // later DocumentBuilderFactory.newInstance call.
    System.setProperty("javax.xml.parsers.DocumentBuilderFactory", "com.sun.org.apache.xerces.internal.jaxp.DocumentBuilderFactoryImpl");
    DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
    try {
      DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
      doc = documentBuilder.newDocument();
      doc.setXmlStandalone(true);
      Element root = doc.createElementNS(NAMESPACE, "Document");
      // Declaring the default namespace explicitly makes the serializer write xmlns on the root;
      // the xsi prefix is declared for the plain schemaLocation attribute below.
      root.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns", "urn:iso:std:iso:20022:tech:xsd:pain.008.001.02");
      root.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
      root.setAttribute("xsi:schemaLocation", "urn:iso:std:iso:20022:tech:xsd:pain.008.001.02 pain.008.001.02.xsd");
      doc.appendChild(root);

      Element nCstmrDbInit = doc.createElementNS(NAMESPACE, "CstmrDrctDbtInitn");
      root.appendChild(nCstmrDbInit);

      // Header
      Element header = doc.createElementNS(NAMESPACE, "GrpHdr");
      nCstmrDbInit.appendChild(header);

      add(header, "MsgId", messageId); // Message-ID ("RefId")
      add(header, "CreDtTm", getTimestamp());
      // NbOfTxs and CtrlSum appear in both GrpHdr and PmtInf and come from the same list, so with
      // one PmtInf they match, e.g. 10.50 and 4.25 give 2 and "14.75".
      add(header, "NbOfTxs", "" + zahlungList.size()); // Anzahl Transaktionen
      add(header, "CtrlSum", getCtrlSum()); // ControlSum
      Element party = doc.createElementNS(NAMESPACE, "InitgPty");
      header.appendChild(party);
      add(party, "Nm", getAuftraggeber());

      // Payment Info
      Element nPaymentInfo = doc.createElementNS(NAMESPACE, "PmtInf");
      nCstmrDbInit.appendChild(nPaymentInfo);

      // The generated PmtInfId is stored in the field, so later calls on this instance reuse it.
      if ((AUFTRAGGEBER_REFERENZ == null) || (AUFTRAGGEBER_REFERENZ.trim().isEmpty())) {
        AUFTRAGGEBER_REFERENZ = "PmID-" + getTimestamp();
      }

      add(nPaymentInfo, "PmtInfId", AUFTRAGGEBER_REFERENZ);
      add(nPaymentInfo, "PmtMtd", "DD");
      add(nPaymentInfo, "BtchBookg", "true");
      add(nPaymentInfo, "NbOfTxs", "" + zahlungList.size()); // Anzahl Transaktionen
      add(nPaymentInfo, "CtrlSum", getCtrlSum()); // Kontrollsumme der einzelnen Betraege
      Element nPmtTpInf = add(nPaymentInfo, "PmtTpInf");
      Element nSvcLvl = add(nPmtTpInf, "SvcLvl", null);

      add(nSvcLvl, "Cd", "SEPA");
      Element nLclInstrm = add(nPmtTpInf, "LclInstrm", null);
      add(nLclInstrm, "Cd", "CORE"); // klassisch (kein "COR1")
      add(nPmtTpInf, "SeqTp", RECURRING_STATUS); // Sequence Type (bedeutet: wiederkehrend)
      add(nPaymentInfo, "ReqdColltnDt", TCal.toStringSql(ausfuerung));
      Element nCdtr = add(nPaymentInfo, "Cdtr", null);
      add(nCdtr, "Nm", AUFTRAGGEBER);

      Element nCdtrAcct = add(nPaymentInfo, "CdtrAcct");
      Element nId = add(nCdtrAcct, "Id");
      add(nId, "IBAN", AUFTRAGGEBER_IBAN);
      Element nCdtrAgt = add(nPaymentInfo, "CdtrAgt");
      Element nFinInstnId = add(nCdtrAgt, "FinInstnId");
      Element nOther = add(nFinInstnId, "Othr");
      // NOTPROVIDED stands in the creditor agent's Othr Id in place of a BIC; the debtor agent
      // gets the same.
      add(nOther, "Id", "NOTPROVIDED");
      add(nPaymentInfo, "ChrgBr", "SLEV");
      Element nCdtrSchmeId = add(nPaymentInfo, "CdtrSchmeId");
      Element nCdtrSchmeId_Id = add(nCdtrSchmeId, "Id");
      Element nPrvtId = add(nCdtrSchmeId_Id, "PrvtId");
      Element nOthr = add(nPrvtId, "Othr");
      add(nOthr, "Id", AUFTRAGGEBER_IDENTIFIER);
      Element nSchmeNm = add(nOthr, "SchmeNm");

      add(nSchmeNm, "Prtry", "SEPA");

      // Transaktion(en) entnehmen...
      for (SepaZahlung z : zahlungList) {
        addZahlungToXML(nPaymentInfo, z);
      }

      // XML ausgeben und ggf. per XSD validieren...
      TransformerFactory transformerFactory = TransformerFactory.newInstance();
      Transformer transformer = transformerFactory.newTransformer();
      transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
      transformer.setOutputProperty(OutputKeys.INDENT, "yes");
      // Output property read by the JDK/Xalan transformer to set the indent width.
      transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
      DOMSource source = new DOMSource(doc);
      // Without a caller writer an internal one is used, needed for the XSD check.
      if (outWriter == null) {
        outWriter = new StringWriter();
      }
      StreamResult resultWriter = new StreamResult(outWriter);
      transformer.transform(source, resultWriter);

      if (xsdValidationFile != null) {
        // The writer's whole content is validated, including any text it held before; validation
        // results go into st but do not change the return value.
        TXmlValidation.validate(outWriter.toString(), xsdValidationFile, st);
      }
      if (outfile != null) {
        // als Stream: StreamResult(File) schreibt Leerzeichen im Namen als %20
        try (OutputStream out = Files.newOutputStream(outfile)) {
          // Serializes the same DOM a second time into the file.
          transformer.transform(source, new StreamResult(out));
        }
      }
      // Checked after output, so an XML with no transactions is still written to the writer and
      // file before false is returned.
      if (getAnzahl() == 0) {
        st.addError("Keine gültigen Buchungsaufträge enthalten.");
        return false;
      }
    } catch (Exception e) {
      e.printStackTrace();
      st.addError(new StatusItem(null, "Exception bei Erstellung der XML-Datei", null, e));
      return false;
    }
    return true;
  } // createSepaXml


  /**
   * Checks name, IBAN and identifier and collects every error before returning.
   */
  private boolean isAuftraggeberValid(Status st) {
    AUFTRAGGEBER = filter(AUFTRAGGEBER, true);
    AUFTRAGGEBER_REFERENZ = filter(AUFTRAGGEBER_REFERENZ, false);

    if (TString.isEmpty(AUFTRAGGEBER)) {
      st.addError("Name fehlt");
    }
    AUFTRAGGEBER_IBAN = TRegex.removeWhitespaces(AUFTRAGGEBER_IBAN);
    if (TString.isEmpty(AUFTRAGGEBER_IBAN)) {
      st.addError("IBAN fehlt");
    } else if (!TString.checkLenght(AUFTRAGGEBER_IBAN, 15, 31)) {
      st.addError("IBAN hat ungültige Länge");
    }

    AUFTRAGGEBER_IDENTIFIER = TRegex.removeWhitespaces(AUFTRAGGEBER_IDENTIFIER);
    if (TString.isEmpty(AUFTRAGGEBER_IDENTIFIER)) {
      st.addError("Auftraggeber-Identifikation fehlt");
    } else {
      if (!TRegex.matches(AUFTRAGGEBER_IDENTIFIER, REGEX_AUFTRAGGEBER_IDENT)) {
        st.addError("Auftraggeber-Identifikation ist ungültig");
      }
    }

    // Asks the whole Status, so an error already in st, e.g. from a rejected addZahlung call, also
    // stops createSepaXml.
    return st.hasNoErrors();
  } // isAuftraggeberValid


  /**
   * Fields with length rules go through the bounded add, which trims, filters and cuts them.
   */
  private void addZahlungToXML(Element basis, SepaZahlung z) {
    Element nDrctDbtTxInf = add(basis, "DrctDbtTxInf");
    {
      Element nPmtId = add(nDrctDbtTxInf, "PmtId");
      {
        add(nPmtId, "EndToEndId", z.referenzEndToEnd, 1, 35);
      }

      Element nInstdAmt = add(nDrctDbtTxInf, "InstdAmt", getBetrag(z.betrag));
      // Ccy is written as the literal "EUR", the same value as WAEHRUNG.
      nInstdAmt.setAttribute("Ccy", "EUR");

      Element nDrctDbtTx = add(nDrctDbtTxInf, "DrctDbtTx");
      {
        Element nMndtRltdInf = add(nDrctDbtTx, "MndtRltdInf");
        add(nMndtRltdInf, "MndtId", z.mandatsReferenz, 1, 35);

        String signDate = TCal.toStringSql(z.mandatDatumUnterschrieben);
        add(nMndtRltdInf, "DtOfSgntr", signDate);
        // Written as "true" or "false".
        add(nMndtRltdInf, "AmdmntInd", String.valueOf(z.mandatVeraendert));
      }
      Element nDbtrAgt = add(nDrctDbtTxInf, "DbtrAgt");
      Element nFinInstnId = add(nDbtrAgt, "FinInstnId");
      Element nOther = add(nFinInstnId, "Othr");
      add(nOther, "Id", "NOTPROVIDED");
      Element nDbtr = add(nDrctDbtTxInf, "Dbtr");
      {
        add(nDbtr, "Nm", z.inhaber, 1, 70);
      }

      Element nDbtrAcct = add(nDrctDbtTxInf, "DbtrAcct");
      {
        Element nId = add(nDbtrAcct, "Id");
        {
          // Element content needs at least 10 characters. The IBAN is not cut.
          add(nId, "IBAN", z.iban, 10, 0);
        }
      }
      Element nRmtInf = add(nDrctDbtTxInf, "RmtInf");
      {
        add(nRmtInf, "Ustrd", z.verwendungszweck, 1, 140);
      }
    }
  } // addZahlungToXML


  private Element add(Element root, String ident) {
    return add(root, ident, null);
  } // add


  @Deprecated
  private Element add(Element root, String ident, String val) {
    Element neu = doc.createElementNS(NAMESPACE, ident);
    root.appendChild(neu);
    if (val != null) {
      neu.appendChild(doc.createTextNode(val));
    }
    return neu;
  } // add


  /**
   * The element is appended even when the value fails. A null or too-short value is only printed
   * to stderr, leaves the element empty and adds nothing to Status. The length check happens
   * before filtering, which can shorten the value further; a 150-character Ustrd passes and is cut
   * to 140.
   */
  private Element add(Element root, String ident, String val, int minLen, int maxLen) {
    Element neu = doc.createElementNS(NAMESPACE, ident);
    if (val != null) {
      val = val.trim();
    }
    root.appendChild(neu);
    if ((val == null) || ((minLen > 0) && (val.length() < minLen))) {
      System.err.println("Fehler im Feld " + root + " -> " + ident + " -> " + val + " L=" + TString.getLength(val));
    }
    else {
      if (val != null) {
        val = filter(val, true);
        if (maxLen > 0) {
          val = TString.cutLength(val, maxLen);
        }
        neu.appendChild(doc.createTextNode(val));
      }
    }
    return neu;
  } // add


  /**
   * Date from TCal, "T", HH:mm:ss and fixed ".000" milliseconds, so calls within the same second
   * return equal strings.
   */
  private String getTimestamp() {
    LocalDateTime cal = LocalDateTime.now();
    StringBuilder b = new StringBuilder(TCal.toStringSql(cal.toLocalDate()));
    b.append("T");

    DateTimeFormatter fmt = DateTimeFormatter.ofPattern("HH:mm:ss");
    b.append(fmt.format(cal));

    b.append(".000");
    return b.toString();
  } // getTimestamp


  /**
   * Payments with a null amount are skipped; an empty list gives "0.00".
   */
  public String getCtrlSum() {
    BigDecimal sum = new BigDecimal(0);
    for (SepaZahlung z : zahlungList) {
      if (z.betrag != null) {
        sum = sum.add(z.betrag);
      }
    }
    return getBetrag(sum);
  } // getCtrlSum


  /**
   * Counts only payments that passed addZahlung.
   */
  public int getAnzahl() {
    if (zahlungList != null) {
      return zahlungList.size();
    }
    return 0;
  } // getAnzahl


  /**
   * Null gives "0" rather than "0.00"; otherwise half up to two places, e.g. 7.125 gives "7.13".
   */
  private static String getBetrag(BigDecimal betrag) {
    if (betrag == null) {
      return "0";
    }
    return betrag.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
  } // getBetrag


  /**
   * Only the InitgPty name is cut to 70; Cdtr Nm is written from AUFTRAGGEBER uncut.
   */
  private String getAuftraggeber() {
    return TString.cutLength(AUFTRAGGEBER, 70);
  } // getAuftraggeber


  public SepaZahlung getNeueZahlung() {
    return new SepaZahlung();
  }


  /**
   * Turns the listed accented letters into ASCII, then keeps only digits, colon, letters, space
   * and ' ? , - ( + . ) /. "Müller & Co" becomes "Mueller  Co" and then "Mueller Co". With
   * leerzeichenZulassen false, "KD 4711" becomes "KD-4711".
   */
  public static String filter(String s, boolean leerzeichenZulassen) {
    if (s == null) {
      return null;
    }

    s = filterIntern(s, "\u00E4", "ae"); // ä
    s = filterIntern(s, "\u00F6", "oe"); // ö
    s = filterIntern(s, "\u00FC", "ue"); // ü
    s = filterIntern(s, "\u00C4", "Ae"); // Ä
    s = filterIntern(s, "\u00D6", "Oe"); // Ö
    s = filterIntern(s, "\u00DC", "Ue"); // Ü
    s = filterIntern(s, "\u00DF", "ss"); // ß
    s = filterIntern(s, "\u00E9", "e"); // é
    s = filterIntern(s, "\u00E8", "e"); // è
    s = filterIntern(s, "\u00E1", "a"); // á
    s = filterIntern(s, "\u00E0", "a"); // à

    StringBuilder b = new StringBuilder();
    for (int i = 0; i < s.length(); i++) {
      int c = s.charAt(i);
      // The first range runs to 58, so the colon is kept with the digits.
      if ((c >= 48 && c <= 58) || // 0-9 und : oder
          (c >= 65 && c <= 90) || // A-Z oder
          (c >= 97 && c <= 122) || // a-z
          (c == 39) || // '
          (c == 63) || // ?
          (c == 44) || // ,
          (c == 45) || // -
          (c == 32) || // Leerzeichen
          (c == 40) || // (
          (c == 43) || // +
          (c == 46) || // .
          (c == 41) || // )
          (c == 47)) // /
      {
        b.append((char) c);
      }
    } // .for

    // One pass of replace, so three spaces still leave two.
    String ret = b.toString().replace("  ", " ").trim();
    if (!leerzeichenZulassen) {
      ret = ret.replace(" ", "-");
    }
    return ret;
  } // filter

  private static String filterIntern(String text, String s1, String s2) {
    // replaceAll reads s1 as a regex; the single accented letters passed here have no special
    // meaning, so they match literally.
    return text.replaceAll(s1, s2);
  } // filterIntern

} // TSepa
