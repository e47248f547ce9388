/*
 * Collects contact and payment data in a dialog panel and submits them either as a yearly club
 * registration or as a shop order, chosen by the flag passed to the constructor. The constructor
 * builds the form and, for orders, removes the bank section. onInit sets up the country chooser,
 * the price text and the extras for each mode. onOkClicked checks the consent boxes, copies every
 * field into an UpdateKunde and calls the matching submit method on it. The chosen country and the
 * payment radio buttons are shared state: selectCountry and updateBank keep the VAT-ID and bank
 * fields enabled to match them, and onOkClicked reads the stored country, so a country must have
 * been selected before OK is handled.
 */
package Modules.Updates;

import Desktop.MFrame;

import Layouts.FormularLayout;
import Layouts.VerticalLayout;

import DraviTra.Model.UpdateKunde;

import Tools.Beans.TextButtonField;
import Tools.Dialoge.AbstractDialogPanel;
import Tools.Dialoge.Dialog;
import Tools.Dialoge.PnSchnellwahl;
import Tools.Dialoge.PnTextViewer;
import Tools.TC.TCComponent;
import Tools.TC.TCMsg;

import Trial.VersionControl;

import java.awt.Font;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.jdesktop.swingx.JXTitledPanel;

import system.status.Status;
import system.tools.TC;
import system.tools.TCountries;
import system.tools.TCountry;
import system.tools.TString;
import system.tools.TStringBuilder;
import system.tools.TUrl;

public class PnUpdateclubAnmeldung extends AbstractDialogPanel {

    // Variablendeklaration - nicht modifizieren//GEN-BEGIN:variables
    private JButton bBedingungen;
    private ButtonGroup bgZahlungsart;
    private JCheckBox cb_einverstanden;
    private JTextArea eBemerkungen;
    private JTextField eIban;
    private JTextField eTelefon;
    private JTextField eUstId;
    private JTextField eWannErreichbar;
    private JTextField e_email;
    private JTextField e_firma;
    private JTextField e_kontoinhaber;
    private JTextField e_name;
    private JTextField e_ort;
    private JTextField e_plz;
    private JTextField e_strasse;
    private JTextField e_vname;
    private JLabel lSepaId1;
    private JLabel lSepaId2;
    private JLabel jLabel3;
    private JXTitledPanel kontaktPanel;
    private JXTitledPanel kontoPanel;
    private JLabel lFallsAbweichend;
    private JLabel lIBAN;
    private JLabel lKosten;
    private JLabel lLeer;
    private JLabel lLeer2;
    private JLabel lRueckfragen;
    private JLabel lRueckfragenLeer;
    private JLabel lTelefon;
    private JLabel lUstId;
    private JLabel lVatTitel;
    private JLabel lVatTitelLeer;
    private JLabel lWannErreichbar;
    private JLabel l_email;
    private JLabel l_firmenname;
    private JLabel l_ktoinhaber;
    private JLabel l_land;
    private JLabel l_name;
    private JLabel l_ort;
    private JLabel l_plz;
    private JLabel l_strasse;
    private JLabel l_vorname;
    private JPanel pOben;
    private JPanel pObenRechts;
    private JPanel pRechts;
    private JPanel pUnten;
    private JPanel pUpdateclubBedingungen;
    private JXTitledPanel pZahlungsart;
    private JRadioButton rLastschrift;
    private JRadioButton rPaypal;
    private JRadioButton rUeberweisung;
    private JScrollPane spBemerkungen;
    private TextButtonField tfLand;
    // Ende der Variablendeklaration//GEN-END:variables

    private final Map<String, BigDecimal> posListe;
    /**
     * True for club registration and false for a shop order; fixed at construction and read for
     * the title, button text, validation, submit call and layout.
     */
    private final boolean updateclub;
    /**
     * In order mode each entry is sent as "key:value"; when the map is null the order path submits
     * nothing and the dialog reports a failed order.
     */
    private final HashMap<Integer, Integer> angebotMap;

    /**
     * Set only through selectCountry, so it is null until the first call; onOkClicked dereferences
     * it without a check.
     */
    private TCountry country;
    /**
     * Created only in onInit for orders and left null in club mode, which is how onOkClicked tells
     * whether the withdrawal consent must be checked.
     */
    private JCheckBox cbWiderruf;

    /**
     * initComponents has to run first, because the mode handling below works on the components it
     * creates.
     */
    public PnUpdateclubAnmeldung(boolean update, Map<String, BigDecimal> posListe, HashMap<Integer, Integer> angebotMap) {
        initComponents();

        this.posListe = posListe;
        this.updateclub = update;
        this.angebotMap = angebotMap;
        // For an order, direct debit is hidden and bank transfer preselected; updateBank then
        // disables the bank panel's fields to match the new selection.
        if (!update) {
            rLastschrift.setVisible(false);
            pRechts.remove(kontoPanel);
            rUeberweisung.setSelected(true);
            updateBank();
        }
    }

    @Override
    protected String getTitel() {
        if (updateclub) {
            return "Anmeldung Updateclub";
        }
        return "Bestellung";
    }

    @Override
    protected int getWindowSize() {
        return 8;
    }

    @Override
    protected boolean onOkClicked() {
        // Club mode needs the conditions checkbox; the order-mode checkbox is checked separately
        // below because it exists only in that mode.
        if (updateclub && !cb_einverstanden.isSelected()) {
            TCMsg.info(getTitel(), "Bitte bestätigen Sie, dass Sie mit den Bedingungen einverstanden sind,\n"
                    + "indem Sie den Haken setzen.");
            return false;
        }
        if (cbWiderruf != null && !cbWiderruf.isSelected()) {
            TCMsg.info(getTitel(), "Bitte bestätigen Sie, dass Sie mit den Bedingungen einverstanden sind,\n"
                    + "indem Sie den Haken setzen.");
            return false;
        }

        UpdateKunde u = new UpdateKunde();
        u.serial = VersionControl.loadSerial();
        // 0 = Lastschrift, 1 = Überweisung, 2 = PayPal
        if (rUeberweisung.isSelected()) {
            u.zahlungsart = 1;
        } else if (rPaypal.isSelected()) {
            u.zahlungsart = 2;
        }
        // Bank data is sent only for direct debit, so anything typed into the bank fields before
        // switching to transfer or PayPal is dropped.
        if (u.zahlungsart == 0) {
            u.kontoinhaber = e_kontoinhaber.getText();
            u.iban = eIban.getText();
        }
        u.mail = e_email.getText();
        u.firma = e_firma.getText();
        // Needs country to be non-null, which holds once onInit or the chooser has called
        // selectCountry.
        u.land = country.getCode2();
        u.name = e_name.getText();
        u.ort = e_ort.getText();
        u.plz = e_plz.getText();
        u.strasse = e_strasse.getText();
        u.vorname = e_vname.getText();
        u.telefon = eTelefon.getText();
        u.wannErreichbar = eWannErreichbar.getText();
        u.ustId = eUstId.getText();
        Status st = new Status();
        // The local check can fail by its return value or by errors written to st, so both are
        // required before anything is sent.
        boolean ok = u.checkDatenRegistrierung(st);
        if (ok && !st.hasErrors()) {
            // Reset so that an order with a null angebotMap, which makes no call, ends in the
            // failure message.
            ok = false;
            if (updateclub) {
                // Shows the wait cursor on the dialog while the blocking registration call runs
                // and restores it afterwards.
                MFrame.waitCursor(dialog, true);
                ok = u.updateClubRegistrieren(st);
                MFrame.waitCursor(dialog, false);
            } else {
                if (angebotMap != null) {
                    u.bemerkungen = eBemerkungen.getText();
                    String angebotString = null;
                    // Each entry becomes "key:value" and the pieces are joined with ", "; for a
                    // map holding 5→2 and 9→1 the result is "5:2, 9:1" or "9:1, 5:2", because
                    // HashMap order is unspecified.
                    for (Map.Entry<Integer, Integer> angebot : angebotMap.entrySet()) {
                        String angebotAdd = angebot.getKey() + ":" + angebot.getValue();
                        angebotString = TString.concat(angebotString, ", ", angebotAdd, null);
                    }
                    u.angeboteString = angebotString;
                    MFrame.waitCursor(dialog, true);
                    ok = u.shopAngebotBestellen(st);
                    MFrame.waitCursor(dialog, false);
                }
            }
            String bez = "Anmeldung";
            if (!updateclub) {
                bez = "Bestellung";
            }
            // The error text collected in st is added to the message only in club mode; a failed
            // order shows just the short sentence.
            if (!ok) {
                StringBuilder msg = new StringBuilder("Die " + bez + " ist fehlgeschlagen.");
                if (updateclub) {
                    msg.append("\n\n" + st.getErrorString());
                }
                TCMsg.error(getTitel(), msg.toString());
                return false;
            }
            StringBuilder b = new StringBuilder("Die " + bez + " war erfolgreich.");
            // Orders get a note about the confirmation mail, plus a note about the demo version
            // when VersionControl reports no full version.
            if (!updateclub) {
                b.append("\nSie erhalten in Kürze eine Bestätigung und Rechnung per E-Mail (spätestens am nächsten Werktag).");
                if (!VersionControl.isVollversion()) {
                    b.append("\n\nBis zum Erhalt Ihrer Serien-Nr. zur Freischaltung können Sie mit der Demoversion arbeiten.\n"
                            + "Alle Daten können automatisch in die Vollversion übernommen werden.");
                }
            }
            TCMsg.info(null, b.toString());
            return true;
        }
        // Reached only when the local data check failed; st's error text tells the user which
        // fields are missing.
        TCMsg.error(getTitel(), "Bitte füllen Sie die Anmeldedaten vollständig aus.\n\n" + st.getErrorString());
        return false;
    }

    @Override
    protected void onInit() {
        // Remarks, phone and reachability fields appear only for orders; club mode hides them.
        TCComponent.setVisible(!updateclub, spBemerkungen, lLeer, lRueckfragen, lTelefon, eTelefon, lWannErreichbar,
                eWannErreichbar);

        List<TCountry> list = TCountries.getAllCountires();
        // The chooser is ignored unless it returns a TCountry, so closing it without a choice
        // leaves the current country in place.
        ActionListener al = e -> {
            Object sel = PnSchnellwahl.open("Land wählen", list);
            if (sel instanceof TCountry) {
                selectCountry((TCountry) sel);
            }
        };
        tfLand.init("/smpk/suchen.png", "Land wählen", al);
        // The text field is read-only, so the chooser is the only way to change the country and
        // country stays in step with the displayed text.
        tfLand.getTextField().setEditable(false);
        // Falls back to Germany when no local country can be determined.
        TCountry defaultCountry = TCountries.getLocalCountry();
        if (defaultCountry == null) {
            defaultCountry = TCountries.getByCode2("DE");
        }
        selectCountry(defaultCountry);

        // Adds the position prices; for positions of 50.00 and 30.00 the total is 80.00, shown
        // after one line per position.
        BigDecimal gesamt = new BigDecimal(0);
        TStringBuilder b = new TStringBuilder();
        for (Map.Entry<String, BigDecimal> pos : posListe.entrySet()) {
            b.addLn(TC.toStringCurrency(pos.getValue(), "€"), "  " + pos.getKey());
            gesamt = gesamt.add(pos.getValue());
        }
        // The suffix passed to the currency formatter ends with the closing bold tag, so the bold
        // text runs from "Gesamtpreis" through the currency sign.
        b.addLn("<b>Gesamtpreis " + TC.toStringCurrency(gesamt, "€</b> pro Jahr inkl. MwSt."));

        if (updateclub) {
            // The newlines become <br> because a JLabel renders HTML only when the text starts
            // with <html> and ignores plain newlines.
            String kosten = "<html>" + b.toString().replace("\n", "<br>") + "<br></html>";
            lKosten.setText(kosten);
            pUnten.remove(eBemerkungen);
        } else {
            // Orders show only the total, and the club conditions panel is replaced by the terms
            // buttons and the withdrawal checkbox.
            String kosten = TC.toStringCurrency(gesamt, "€");
            lKosten.setText("Kosten: " + kosten + " inkl. MwSt.");
            pUnten.remove(pUpdateclubBedingungen);
            JButton bAgb = new JButton("AGB (Allgemeine Geschäftsbedingungen)");
            bAgb.setFont(new Font("Tahoma", 1, 12));
            // Opens the terms page in the system browser.
            bAgb.addActionListener(e -> {
                String agb = "https://www.software-vendor.example/info/allgemeine-geschaeftsbedingungen.html";
                TUrl.openInBrowser(agb);
            });
            JButton bWiderruf = new JButton("Informationen zum Widerrufsrecht");
            bWiderruf.setFont(new Font("Tahoma", 1, 14));
            // Opens the withdrawal information page in the system browser.
            bWiderruf.addActionListener(e -> {
                String widerruf = "https://www.software-vendor.example/info/Widerrufsrecht-und-Muster-Widerrufsformular.html";
                TUrl.openInBrowser(widerruf);
            });
            pUnten.add(bAgb);
            pUnten.add(bWiderruf);
            // Creating this checkbox makes it non-null, which switches on the withdrawal check in
            // onOkClicked.
            cbWiderruf = new JCheckBox("<html>Ich akzeptiere die allgemeinen Geschäfts- und Lieferbedingungen.<br>" +
                    "Ich habe außerdem das Widerrufsrecht zur Kenntnis genommen und möchte vor dem Ende der Widerrufsfrist sofort<br>" +
                    "mit dem Download beginnen. Mir ist bekannt, dass ich mit Übermittlung des Downloads mein Widerrufsrecht verliere.</html>");
            cbWiderruf.setFont(new Font("Tahoma", 1, 14));
            pUnten.add(cbWiderruf);
        }
    }

    /**
     * Stores the country for onOkClicked, shows its name, and updates which fields may be edited.
     */
    private void selectCountry(TCountry country) {
        this.country = country;
        tfLand.setText(country.toString());
        // Re-applies the bank panel's enabled state from the current payment selection.
        updateBank();

        // The VAT-ID is enabled for every country except Germany, and for Germany it is also
        // cleared, so no stale ID is sent after switching back.
        boolean ustId = !country.equalsCode2("DE"); // Deutschland soll nie aktiviert sein
        TCComponent.setEnabled(ustId, lUstId, eUstId, lVatTitel);
        if (!ustId) {
            eUstId.setText(null);
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents

        bgZahlungsart = new javax.swing.ButtonGroup();
        pOben = new javax.swing.JPanel();
        pObenRechts = new javax.swing.JPanel();
        kontaktPanel = new org.jdesktop.swingx.JXTitledPanel();
        l_firmenname = new javax.swing.JLabel();
        e_firma = new javax.swing.JTextField();
        l_vorname = new javax.swing.JLabel();
        e_vname = new javax.swing.JTextField();
        l_name = new javax.swing.JLabel();
        e_name = new javax.swing.JTextField();
        l_email = new javax.swing.JLabel();
        e_email = new javax.swing.JTextField();
        l_strasse = new javax.swing.JLabel();
        e_strasse = new javax.swing.JTextField();
        l_plz = new javax.swing.JLabel();
        e_plz = new javax.swing.JTextField();
        l_ort = new javax.swing.JLabel();
        e_ort = new javax.swing.JTextField();
        l_land = new javax.swing.JLabel();
        tfLand = new TextButtonField();
        lVatTitelLeer = new javax.swing.JLabel();
        lVatTitel = new javax.swing.JLabel();
        lUstId = new javax.swing.JLabel();
        eUstId = new javax.swing.JTextField();
        lRueckfragenLeer = new javax.swing.JLabel();
        lRueckfragen = new javax.swing.JLabel();
        lTelefon = new javax.swing.JLabel();
        eTelefon = new javax.swing.JTextField();
        lWannErreichbar = new javax.swing.JLabel();
        eWannErreichbar = new javax.swing.JTextField();
        pRechts = new javax.swing.JPanel();
        pZahlungsart = new org.jdesktop.swingx.JXTitledPanel();
        lKosten = new javax.swing.JLabel();
        rLastschrift = new javax.swing.JRadioButton();
        rUeberweisung = new javax.swing.JRadioButton();
        rPaypal = new javax.swing.JRadioButton();
        kontoPanel = new org.jdesktop.swingx.JXTitledPanel();
        l_ktoinhaber = new javax.swing.JLabel();
        e_kontoinhaber = new javax.swing.JTextField();
        lLeer = new javax.swing.JLabel();
        lFallsAbweichend = new javax.swing.JLabel();
        lIBAN = new javax.swing.JLabel();
        eIban = new javax.swing.JTextField();
        lLeer2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        lSepaId1 = new javax.swing.JLabel();
        lSepaId2 = new javax.swing.JLabel();
        pUnten = new javax.swing.JPanel();
        pUpdateclubBedingungen = new javax.swing.JPanel();
        cb_einverstanden = new javax.swing.JCheckBox();
        bBedingungen = new javax.swing.JButton();
        spBemerkungen = new javax.swing.JScrollPane();
        eBemerkungen = new javax.swing.JTextArea();

        // The panel's top holds a 1x2 grid with contact data on the left and payment plus bank
        // data on the right; the bottom region holds the consent area.
        setLayout(new java.awt.BorderLayout());

        pOben.setLayout(new java.awt.GridLayout(1, 2));

        pObenRechts.setLayout(new VerticalLayout());

        kontaktPanel.setTitle("Kontakt-Daten");
        kontaktPanel.setMaximumSize(new java.awt.Dimension(200, 250));
        // FormularLayout places the added components as label and field pairs row by row, so the
        // order of the add calls sets the rows.
        FormularLayout formularLayout1 = new FormularLayout();
        formularLayout1.setLabelWidth(95);
        formularLayout1.setRowHeight(22);
        formularLayout1.setRowGap(8);
        kontaktPanel.getContentContainer().setLayout(formularLayout1);

        l_firmenname.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        l_firmenname.setText("Organisation");
        kontaktPanel.getContentContainer().add(l_firmenname);

        kontaktPanel.getContentContainer().add(e_firma);

        l_vorname.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        l_vorname.setText("Vorname");
        kontaktPanel.getContentContainer().add(l_vorname);

        kontaktPanel.getContentContainer().add(e_vname);

        l_name.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        l_name.setText("Name");
        kontaktPanel.getContentContainer().add(l_name);

        kontaktPanel.getContentContainer().add(e_name);

        l_email.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        l_email.setText("E-Mail");
        kontaktPanel.getContentContainer().add(l_email);

        kontaktPanel.getContentContainer().add(e_email);

        l_strasse.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        l_strasse.setText("Straße");
        kontaktPanel.getContentContainer().add(l_strasse);

        kontaktPanel.getContentContainer().add(e_strasse);

        l_plz.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        l_plz.setText("PLZ ");
        kontaktPanel.getContentContainer().add(l_plz);

        kontaktPanel.getContentContainer().add(e_plz);

        l_ort.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        l_ort.setText("Ort");
        kontaktPanel.getContentContainer().add(l_ort);

        kontaktPanel.getContentContainer().add(e_ort);

        l_land.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        l_land.setText("Land");
        kontaktPanel.getContentContainer().add(l_land);

        // The country field is set up by tfLand.init in onInit; here it starts disabled.
        tfLand.setEnabled(false);
        kontaktPanel.getContentContainer().add(tfLand);

        // An empty label fills the label column so the italic note below lines up with the input
        // fields.
        lVatTitelLeer.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        kontaktPanel.getContentContainer().add(lVatTitelLeer);

        // Font style 2 is italic; the same small italic style is used for the other hint labels.
        lVatTitel.setFont(new java.awt.Font("Tahoma", 2, 11)); // NOI18N
        lVatTitel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        lVatTitel.setText("für gewerbliche Kunden in der EU (außer Deutschland)");
        kontaktPanel.getContentContainer().add(lVatTitel);

        lUstId.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lUstId.setText("USt.-ID / Vat-ID");
        kontaktPanel.getContentContainer().add(lUstId);

        kontaktPanel.getContentContainer().add(eUstId);

        lRueckfragenLeer.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        kontaktPanel.getContentContainer().add(lRueckfragenLeer);

        lRueckfragen.setFont(new java.awt.Font("Tahoma", 2, 11)); // NOI18N
        lRueckfragen.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        lRueckfragen.setText("für Rückfragen");
        kontaktPanel.getContentContainer().add(lRueckfragen);

        lTelefon.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lTelefon.setText("Telefon");
        kontaktPanel.getContentContainer().add(lTelefon);

        kontaktPanel.getContentContainer().add(eTelefon);

        lWannErreichbar.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lWannErreichbar.setText("wann erreichbar");
        kontaktPanel.getContentContainer().add(lWannErreichbar);

        kontaktPanel.getContentContainer().add(eWannErreichbar);

        pObenRechts.add(kontaktPanel);

        pOben.add(pObenRechts);

        pRechts.setLayout(new java.awt.BorderLayout());

        pZahlungsart.setTitle("Zahlungsart");
        VerticalLayout verticalLayout1 = new VerticalLayout();
        verticalLayout1.setGap(5);
        pZahlungsart.getContentContainer().setLayout(verticalLayout1);

        lKosten.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        lKosten.setText("Jahresbeitrag");
        pZahlungsart.getContentContainer().add(lKosten);

        // All three payment options share one button group, with direct debit preselected; each
        // option's listener runs updateBank.
        bgZahlungsart.add(rLastschrift);
        rLastschrift.setSelected(true);
        rLastschrift.setText("SEPA-Lastschrift");
        rLastschrift.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rZahlungsartActionPerformed(evt);
            }
        });
        pZahlungsart.getContentContainer().add(rLastschrift);

        bgZahlungsart.add(rUeberweisung);
        rUeberweisung.setText("Überweisung (Vorkasse)");
        rUeberweisung.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rZahlungsartActionPerformed(evt);
            }
        });
        pZahlungsart.getContentContainer().add(rUeberweisung);

        bgZahlungsart.add(rPaypal);
        rPaypal.setText("PayPal");
        rPaypal.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rZahlungsartActionPerformed(evt);
            }
        });
        pZahlungsart.getContentContainer().add(rPaypal);

        pRechts.add(pZahlungsart, java.awt.BorderLayout.PAGE_START);

        // Holds the direct debit details; it is removed from the layout in order mode and
        // otherwise enabled only while direct debit is selected.
        kontoPanel.setTitle("Bankverbindung (für SEPA-Lastschrift)");
        kontoPanel.setMaximumSize(new java.awt.Dimension(200, 150));
        kontoPanel.setPreferredSize(new java.awt.Dimension(285, 130));
        FormularLayout formularLayout2 = new FormularLayout();
        formularLayout2.setRowHeight(22);
        formularLayout2.setRowGap(10);
        kontoPanel.getContentContainer().setLayout(formularLayout2);

        l_ktoinhaber.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        l_ktoinhaber.setText("Konto-Inhaber");
        kontoPanel.getContentContainer().add(l_ktoinhaber);

        kontoPanel.getContentContainer().add(e_kontoinhaber);

        lLeer.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        kontoPanel.getContentContainer().add(lLeer);

        lFallsAbweichend.setFont(new java.awt.Font("Tahoma", 2, 11)); // NOI18N
        lFallsAbweichend.setText("(falls abweichend)");
        lFallsAbweichend.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        kontoPanel.getContentContainer().add(lFallsAbweichend);

        lIBAN.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lIBAN.setText("IBAN");
        kontoPanel.getContentContainer().add(lIBAN);

        kontoPanel.getContentContainer().add(eIban);

        // The blank labels fill the label column so that the two creditor ID lines appear in the
        // field column.
        kontoPanel.getContentContainer().add(lLeer2);

        kontoPanel.getContentContainer().add(jLabel3);

        kontoPanel.getContentContainer().add(new javax.swing.JLabel());

        kontoPanel.getContentContainer().add(lSepaId1);

        kontoPanel.getContentContainer().add(new javax.swing.JLabel());

        kontoPanel.getContentContainer().add(lSepaId2);

        pRechts.add(kontoPanel, java.awt.BorderLayout.CENTER);

        // These labels are already in the panel; setting their text and font after adding them
        // gives the same result.
        lSepaId1.setFont(new java.awt.Font("Tahoma", 2, 11)); // NOI18N
        lSepaId1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lSepaId1.setText("Unsere SEPA-Gläubiger-Identifikationsnummer lautet");

        // Font style 1 is bold.
        lSepaId2.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        lSepaId2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lSepaId2.setText("DE00ZZZ00000000000");

        pOben.add(pRechts);

        add(pOben, java.awt.BorderLayout.PAGE_START);

        cb_einverstanden.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        cb_einverstanden.setText("Ich akzeptiere die");
        cb_einverstanden.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        cb_einverstanden.setMargin(new java.awt.Insets(0, 0, 0, 0));
        cb_einverstanden.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cb_einverstandenActionPerformed(evt);
            }
        });

        bBedingungen.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        bBedingungen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/suchen.png"))); // NOI18N
        bBedingungen.setText("Vertragsbedingungen");
        bBedingungen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bBedingungenActionPerformed(evt);
            }
        });

        // Puts the consent checkbox and the conditions button in one row, baseline-aligned, with
        // fixed gaps on the left and between them.
        javax.swing.GroupLayout pUpdateclubBedingungenLayout = new javax.swing.GroupLayout(pUpdateclubBedingungen);
        pUpdateclubBedingungen.setLayout(pUpdateclubBedingungenLayout);
        pUpdateclubBedingungenLayout.setHorizontalGroup(
            pUpdateclubBedingungenLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pUpdateclubBedingungenLayout.createSequentialGroup()
                .addGap(42, 42, 42)
                .addComponent(cb_einverstanden)
                .addGap(18, 18, 18)
                .addComponent(bBedingungen)
                .addContainerGap(47, Short.MAX_VALUE))
        );
        pUpdateclubBedingungenLayout.setVerticalGroup(
            pUpdateclubBedingungenLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pUpdateclubBedingungenLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pUpdateclubBedingungenLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(cb_einverstanden)
                    .addComponent(bBedingungen))
                .addContainerGap(24, Short.MAX_VALUE))
        );

        // This conditions panel is removed from pUnten again in order mode.
        pUnten.add(pUpdateclubBedingungen);

        spBemerkungen.setBorder(javax.swing.BorderFactory.createTitledBorder("Termin-Wünsche und Anmerkungen"));
        spBemerkungen.setPreferredSize(new java.awt.Dimension(500, 121));

        eBemerkungen.setColumns(20);
        eBemerkungen.setLineWrap(true);
        eBemerkungen.setRows(5);
        eBemerkungen.setWrapStyleWord(true);
        spBemerkungen.setViewportView(eBemerkungen);

        // The remarks area sits below the bank panel on the right side and is shown only in order
        // mode.
        pRechts.add(spBemerkungen, java.awt.BorderLayout.SOUTH);

        add(pUnten, java.awt.BorderLayout.CENTER);
    }//GEN-END:initComponents

    private void cb_einverstandenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cb_einverstandenActionPerformed
    }//GEN-LAST:event_cb_einverstandenActionPerformed

    /**
     * Shows the club conditions text from UpdateFunktionen in a text viewer dialog.
     */
    private void bBedingungenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bBedingungenActionPerformed
        Dialog.open(new PnTextViewer("Bedingungen Updateclub", UpdateFunktionen.getBedingungen(), null, null));
    }//GEN-LAST:event_bBedingungenActionPerformed

    /**
     * Shared by all three payment radio buttons.
     */
    private void rZahlungsartActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rZahlungsartActionPerformed
        updateBank();
    }//GEN-LAST:event_rZahlungsartActionPerformed

    /**
     * Enables the bank panel's components only while direct debit is selected; called from the
     * constructor, selectCountry and every payment change.
     */
    private void updateBank() {
        TCComponent.setComponentsEnabled(kontoPanel, rLastschrift.isSelected());
    }

    @Override
    protected String getOKButtonText() {
        if (updateclub) {
            return "Zahlungspflichtig anmelden";
        } else {
            return "Zahlungspflichtig bestellen";
        }
    }
}
