/*
 * Provides an editing panel for a Paarung: its mating date, clutch and breeding place, the male
 * and female animal, an expected birth or hatching date, and IK/AVK values for both parents and a
 * potential offspring. onUpdate copies the object into the widgets, and onReadData writes the
 * widgets back into the object. updateGeburtsdatum first calls onReadData and then derives the
 * expected date from p.deckdatum and the gestation days held in TierFunktionen. That day count is
 * global state rather than part of the Paarung, so the same value appears for every pairing. The
 * parent buttons either load an existing animal or create one, and both routes end in setTier,
 * which links it to the object.
 */
package Modules.Tiere.GUI;

import Desktop.MFrame;

import Layouts.FormularLayout;

import Modules.Tiere.Control.TierBerechnung;
import Modules.Tiere.Control.TierFunktionen;
import Modules.Tiere.Model.Paarung;
import Modules.Tiere.Model.Tier;

import Tools.Beans.DatumsFeld;
import Tools.Beans.TextFieldChooser;
import Tools.Calendar.CalendarFunctions;
import Tools.Dialoge.Dialog;
import Tools.Pakete.PluginSystem.PluginDialog;
import Tools.Pakete.PluginSystem.PluginPanel;
import Tools.TC.TCCal;
import Tools.TC.TCHtmlInfo;
import Tools.ToolClass;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Calendar;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.JXTitledPanel;

/**
 * Every method casts getObjekt() to Paarung, so this panel only works when the plugin system hands
 * it a Paarung, whatever T is.
 */
public class PaPluginDaten<T> extends PluginPanel<T> {

    /** Creates new form PaPluginDaten */
    public PaPluginDaten() {
        // The widgets must exist before onInit, onUpdate or any listener touches them, because all
        // of them dereference these fields directly.
        initComponents();
    }

    @Override
    protected String getTitel() {
        // The title holds a line break, which places the words on two lines.
        return "Daten zur\nPaarung";
    }

    @Override
    protected void onInit() {
        // The side panels take their titles from TierFunktionen, so they use the same designations
        // as the result lines written in bBerechnenActionPerformed.
        pMaennlich.setTitle(TierFunktionen.BEZEICHNUNG_MAENNLICH);
        pWeiblich.setTitle(TierFunktionen.BEZEICHNUNG_WEIBLICH);

        // Mammals have no clutch, so that row is hidden. For other animals only the labels switch
        // to incubation and hatching wording, and the date calculation stays the same.
        if (TierFunktionen.isSaeugetier()) {
            l_gelege.setVisible(false);
            e_gelege.setVisible(false);
        } else {
            pGeburtsdatumBerechnen.setTitle("Schlupftermin berechnen");
            lTragzeit.setText("voraussichtl. Brutzeit (Tage)");
            l_deckdatum.setText("Paarungsdatum");
            lGeburtsdatumLabel.setText("voraussichtl. Schlupfdatum");
        }
        // The label text is read here, so initComponents must already have set it to "Zuchtort".
        zuchtort.init("TIER_PAARUNG", "ZUCHTORT", lZuchtort.getText());

        // The field is seeded from the global gestation setting, not from the pairing.
        eTragzeit.setText(String.valueOf(TierFunktionen.getTragZeit()));

        // Changing the mating date recomputes the expected date at once, without waiting for a
        // save.
        dDeckdatum.setActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Paarung p = (Paarung) getObjekt();
                updateGeburtsdatum();
            }
        });
    }

    /**
     * Calling onReadData first makes p.deckdatum and the global gestation value match what is on
     * screen; this also writes those values into the object and into TierFunktionen as the user
     * types. The date is shifted by the gestation days in the Calendar.DATE field, so a mating
     * date of 1 March with 63 days gives 3 May.
     */
    private void updateGeburtsdatum() {
        onReadData();
        Paarung p = (Paarung) getObjekt();

        int tragzeit = TierFunktionen.getTragZeit();
        Calendar gebDatum = CalendarFunctions.modifyDate(p.deckdatum, tragzeit,
                Calendar.DATE);

        // A gestation of zero or less, or a missing shifted date, shows "keine Angabe" and hides
        // the elapsed-day row.
        if (tragzeit > 0 && gebDatum != null) {
            lGeburtsdatum.setText(TCCal.toString(gebDatum));

            // The panel does not edit wurfdatum, but once the object carries one, the elapsed-day
            // counter is hidden.
            boolean wurfErfolgt = (p.wurfdatum != null);

            lDavonVerstrichen.setVisible(!wurfErfolgt);
            lDavonVerstrichenLabel.setVisible(!wurfErfolgt);

            if (!wurfErfolgt) {
                // This reads the widget directly, which holds the same date that onReadData has
                // just copied into p.deckdatum.
                Calendar deck = dDeckdatum.getDatum();
                Calendar heute = Calendar.getInstance();

                // A mating date still in the future has no elapsed days to count.
                if (deck.getTimeInMillis() > heute.getTimeInMillis()) {
                    lDavonVerstrichen.setText("keine Ahngabe");
                } else {
                    // If calcDifferenceOfDays returns 10, the label reads "10. Tag".
                    int verstrichen = CalendarFunctions.calcDifferenceOfDays(deck, heute);
                    lDavonVerstrichen.setText(String.valueOf(verstrichen) + ". Tag");
                }
            }
        } else {
            lGeburtsdatum.setText("keine Angabe");
            lDavonVerstrichen.setVisible(false);
            lDavonVerstrichenLabel.setVisible(false);
        }
    }

    @Override
    protected void onReadData() {
        // This is the only place that writes widget contents into the object, so any new field
        // also needs its copy step here.
        Paarung p = (Paarung) getObjekt();

        p.deckdatum = dDeckdatum.getDatum();
        p.gelege = e_gelege.getText();
        p.zuchtort = zuchtort.getTextField().getText();

        // The gestation value goes into TierFunktionen rather than the Paarung, so editing it
        // affects the expected date of every pairing shown later.
        TierFunktionen.setTragZeit(ToolClass.stringToInt(eTragzeit.getText()));
    }

    @Override
    protected void onUpdate() {
        // Old IK/AVK output belongs to the previously shown pairing and is only refilled when the
        // user presses Berechnen.
        eIK_AVK.setText("");
        Paarung p = (Paarung) getObjekt();
        tierInfoPanel_m.showInfo(p.getMaennlichesTier());
        tierInfoPanel_w.showInfo(p.getWeiblichesTier());

        e_gelege.setText(p.gelege);
        zuchtort.getTextField().setText(p.zuchtort);

        // The date widget must be filled before updateGeburtsdatum runs below, because that method
        // calls onReadData and would otherwise write stale widget values back into the object.
        dDeckdatum.setDatum(p.deckdatum);

        // Button labels depend on whether each parent is set, so they are refreshed for every
        // newly shown object.
        updateButtons();
        updateGeburtsdatum();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        pOben = new JPanel();
        pDaten = new JXTitledPanel();
        l_deckdatum = new JLabel();
        dDeckdatum = new DatumsFeld();
        l_gelege = new JLabel();
        e_gelege = new JTextField();
        lZuchtort = new JLabel();
        zuchtort = new TextFieldChooser();
        pNachkommen = new JXTitledPanel();
        bBerechnen = new JButton();
        jScrollPane1 = new JScrollPane();
        eIK_AVK = new JTextPane();
        pGeburtsdatumBerechnen = new JXTitledPanel();
        lTragzeit = new JLabel();
        eTragzeit = new JTextField();
        lDavonVerstrichenLabel = new JLabel();
        lDavonVerstrichen = new JLabel();
        lGeburtsdatumLabel = new JLabel();
        lGeburtsdatum = new JLabel();
        pUnten = new JPanel();
        pMaennlich = new JXTitledPanel();
        tierInfoPanel_m = new TierInfoPanelDetail();
        pButtonsM = new JPanel();
        bWaehlenM = new JButton();
        bBearbeitenM = new JButton();
        pWeiblich = new JXTitledPanel();
        tierInfoPanel_w = new TierInfoPanelDetail();
        pButtonsM1 = new JPanel();
        bWaehlenW = new JButton();
        bBearbeitenW = new JButton();

        // The layout is a row of three equal panels at the top (data, IK/AVK, birth date) and, in
        // the centre, a row of two panels for the male and female animal.
        setLayout(new BorderLayout(0, 6));

        pOben.setPreferredSize(new Dimension(100, 150));
        pOben.setRequestFocusEnabled(false);
        pOben.setLayout(new GridLayout(1, 3, 6, 0));

        // ResourceBundle.getBundle throws MissingResourceException if the bundle or any requested
        // key is absent, which would abort construction.
        ResourceBundle bundle = ResourceBundle.getBundle("Modules/Tiere/GUI/TiereStrings"); // NOI18N
        pDaten.setTitle(bundle.getString("Daten")); // NOI18N
        pDaten.setPreferredSize(new Dimension(200, 26));
        pDaten.getContentContainer().setLayout(new FormularLayout());

        l_deckdatum.setHorizontalAlignment(SwingConstants.RIGHT);
        l_deckdatum.setText(bundle.getString("DECKDATUM")); // NOI18N
        pDaten.getContentContainer().add(l_deckdatum);
        pDaten.getContentContainer().add(dDeckdatum);

        l_gelege.setHorizontalAlignment(SwingConstants.RIGHT);
        l_gelege.setText("Gelege"); // NOI18N
        pDaten.getContentContainer().add(l_gelege);
        pDaten.getContentContainer().add(e_gelege);

        lZuchtort.setHorizontalAlignment(SwingConstants.RIGHT);
        lZuchtort.setText("Zuchtort"); // NOI18N
        pDaten.getContentContainer().add(lZuchtort);
        pDaten.getContentContainer().add(zuchtort);

        pOben.add(pDaten);

        pNachkommen.setTitle("IK / AVK berechnen"); // NOI18N
        pNachkommen.setPreferredSize(new Dimension(200, 26));
        pNachkommen.getContentContainer().setLayout(new BorderLayout());

        // The icon is looked up from the classpath root, so the image must be present when the
        // panel is built.
        bBerechnen.setIcon(new ImageIcon(getClass().getResource("/smp1/berechnen.png"))); // NOI18N
        bBerechnen.setText("Berechnen"); // NOI18N
        bBerechnen.setPreferredSize(new Dimension(83, 32));
        bBerechnen.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                bBerechnenActionPerformed(evt);
            }
        });
        pNachkommen.getContentContainer().add(bBerechnen, BorderLayout.NORTH);

        // The pane is read-only HTML, and only TCHtmlInfo.setToTextComponent fills it.
        eIK_AVK.setContentType("text/html"); // NOI18N
        eIK_AVK.setEditable(false);
        jScrollPane1.setViewportView(eIK_AVK);

        pNachkommen.getContentContainer().add(jScrollPane1, BorderLayout.CENTER);

        pOben.add(pNachkommen);

        pGeburtsdatumBerechnen.setTitle("Geburtstermin berechnen"); // NOI18N

        FormularLayout formularLayout1 = new FormularLayout();
        formularLayout1.setLabelWidth(150);
        pGeburtsdatumBerechnen.getContentContainer().setLayout(formularLayout1);

        lTragzeit.setHorizontalAlignment(SwingConstants.RIGHT);
        lTragzeit.setText("voraussichtl. Tragzeit (Tage)"); // NOI18N
        lTragzeit.setHorizontalTextPosition(SwingConstants.RIGHT);
        pGeburtsdatumBerechnen.getContentContainer().add(lTragzeit);

        // Each released key recomputes the expected date, which also stores the typed gestation
        // value through onReadData.
        eTragzeit.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                eTragzeitKeyReleased(evt);
            }
        });
        pGeburtsdatumBerechnen.getContentContainer().add(eTragzeit);

        lDavonVerstrichenLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        lDavonVerstrichenLabel.setText("heute ist der"); // NOI18N
        lDavonVerstrichenLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        pGeburtsdatumBerechnen.getContentContainer().add(lDavonVerstrichenLabel);

        // Style 1 is Font.BOLD, which makes the computed values stand out from their labels.
        lDavonVerstrichen.setFont(new Font("Tahoma", 1, 11));
        lDavonVerstrichen.setText("-"); // NOI18N
        pGeburtsdatumBerechnen.getContentContainer().add(lDavonVerstrichen);

        lGeburtsdatumLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        lGeburtsdatumLabel.setText("voraussichtl. Geburtsdatum"); // NOI18N
        lGeburtsdatumLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        pGeburtsdatumBerechnen.getContentContainer().add(lGeburtsdatumLabel);

        lGeburtsdatum.setFont(new Font("Tahoma", 1, 11));
        lGeburtsdatum.setText("-"); // NOI18N
        pGeburtsdatumBerechnen.getContentContainer().add(lGeburtsdatum);

        pOben.add(pGeburtsdatumBerechnen);

        add(pOben, BorderLayout.NORTH);

        pUnten.setLayout(new GridLayout(1, 2, 6, 0));

        pMaennlich.setTitle(bundle.getString("Maennliches_Tier")); // NOI18N
        pMaennlich.setPreferredSize(new Dimension(350, 26));
        pMaennlich.getContentContainer().setLayout(new BorderLayout());
        pMaennlich.getContentContainer().add(tierInfoPanel_m, BorderLayout.CENTER);

        pButtonsM.setPreferredSize(new Dimension(227, 40));
        // With zero columns, GridLayout places all buttons in one row of equal widths.
        pButtonsM.setLayout(new GridLayout(1, 0, 10, 0));

        bWaehlenM.setIcon(new ImageIcon(getClass().getResource("/smp1/suchen.png"))); // NOI18N
        bWaehlenM.setText("Aus Bestand"); // NOI18N
        bWaehlenM.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                bWaehlenMActionPerformed(evt);
            }
        });
        pButtonsM.add(bWaehlenM);

        bBearbeitenM.setIcon(new ImageIcon(getClass().getResource("/smp1/neu.png"))); // NOI18N
        bBearbeitenM.setText("Neu Anlegen"); // NOI18N
        bBearbeitenM.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                bBearbeitenMActionPerformed(evt);
            }
        });
        pButtonsM.add(bBearbeitenM);

        // PAGE_START puts the buttons above the animal's details.
        pMaennlich.getContentContainer().add(pButtonsM, BorderLayout.PAGE_START);

        pUnten.add(pMaennlich);

        pWeiblich.setTitle("Weibliches Tier"); // NOI18N
        pWeiblich.setPreferredSize(new Dimension(350, 26));
        pWeiblich.getContentContainer().setLayout(new BorderLayout());
        pWeiblich.getContentContainer().add(tierInfoPanel_w, BorderLayout.CENTER);

        pButtonsM1.setPreferredSize(new Dimension(227, 40));
        pButtonsM1.setLayout(new GridLayout(1, 0, 10, 0));

        bWaehlenW.setIcon(new ImageIcon(getClass().getResource("/smp1/suchen.png"))); // NOI18N
        bWaehlenW.setText("Aus Bestand"); // NOI18N
        bWaehlenW.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                bWaehlenWActionPerformed(evt);
            }
        });
        pButtonsM1.add(bWaehlenW);

        bBearbeitenW.setIcon(new ImageIcon(getClass().getResource("/smp1/neu.png"))); // NOI18N
        bBearbeitenW.setText("Neu Anlegen"); // NOI18N
        bBearbeitenW.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                bBearbeitenWActionPerformed(evt);
            }
        });
        pButtonsM1.add(bBearbeitenW);

        pWeiblich.getContentContainer().add(pButtonsM1, BorderLayout.PAGE_START);

        pUnten.add(pWeiblich);

        add(pUnten, BorderLayout.CENTER);
    }// </editor-fold>

    /**
     * Either argument may be null to leave that side unchanged. Both the id and the object are
     * stored, so idMaennlich and idWeiblich stay in step with the linked animals.
     */
    private void setTier(Tier m, Tier w) {
        Paarung p = (Paarung) getObjekt();
        if (m != null) {
            p.idMaennlich = m.id;
            p.maennlichesTier = m;

            tierInfoPanel_m.showInfo(m);
        }

        if (w != null) {
            p.idWeiblich = w.id;
            p.weiblichesTier = w;

            tierInfoPanel_w.showInfo(w);
        }

        updateButtons();
        // The IK/AVK plugin, if one is attached to the same dialog, is told to recompute because a
        // parent changed; this panel's own output pane is not refreshed here.
        PluginIK_AVK pluginIK = (PluginIK_AVK) getPlugin(PluginIK_AVK.class);
        if (pluginIK != null) {
            pluginIK.reUpdate();
        }
    }

    private void bWaehlenMActionPerformed(ActionEvent evt) {
        // Dialog.open returns true only on confirmation, and only then is the chosen animal loaded
        // and linked to the male side.
        PnTierSuche ts = new PnTierSuche(true, true, true);
        ts.lockGeschlecht(1);
        boolean ok = Dialog.open(ts);
        if (ok) {
            Tier t = TierFunktionen.loadTierById(ts.getSelectedId());
            setTier(t, null);
        }
    }

    /**
     * A male that is not yet linked is first created with geschlecht MAENNLICH and saved, and the
     * edit dialog then opens in "new" mode.
     */
    private void bBearbeitenMActionPerformed(ActionEvent evt) {
        Paarung p = (Paarung) getObjekt();
        Tier m = p.getMaennlichesTier();

        boolean neu = false;
        if (m == null) {
            neu = true;
            m = new Tier();
            m.geschlecht = Tier.MAENNLICH;
            m.save();
        }
        // The neu flag and the panel's write permission are passed on, so the animal dialog opens
        // as new or existing and read-only or writable to match.
        boolean ok = PluginDialog.open(this, TierDialog.class, m, neu, null, isWriteEnabled());
        if (ok) {
            // An existing animal is already linked, so it only needs its details redrawn; a newly
            // created one must still be attached through setTier.
            if (neu) {
                setTier(m, null);
            }

            tierInfoPanel_m.showInfo(m);
        }
    }

    /**
     * This mirrors the male selection but locks the search to the female value and links only the
     * female side.
     */
    private void bWaehlenWActionPerformed(ActionEvent evt) {
        PnTierSuche ts = new PnTierSuche(true, true, true);
        ts.lockGeschlecht(2);
        boolean ok = Dialog.open(ts);
        if (ok) {
            Tier t = TierFunktionen.loadTierById(ts.getSelectedId());
            setTier(null, t);
        }
    }

    /**
     * This mirrors the male branch, with a new animal getting geschlecht WEIBLICH before it is
     * saved.
     */
    private void bBearbeitenWActionPerformed(ActionEvent evt) {
        Paarung p = (Paarung) getObjekt();
        Tier w = p.getWeiblichesTier();

        boolean neu = false;
        if (w == null) {
            neu = true;
            w = new Tier();
            w.geschlecht = Tier.WEIBLICH;
            w.save();
        }

        boolean ok = PluginDialog.open(this, TierDialog.class, w, neu, null, isWriteEnabled());
        if (ok) {
            if (neu) {
                setTier(null, w);
            }

            tierInfoPanel_w.showInfo(w);
        }
    }

    /**
     * Up to three lines of IK / AVK are produced: one for each present parent, and one for a
     * potential offspring.
     */
    private void bBerechnenActionPerformed(ActionEvent evt) {
        TCHtmlInfo h = new TCHtmlInfo(3);

        Paarung p = (Paarung) getObjekt();
        // Without either parent, a message is shown and the method returns before the wait cursor
        // is turned on.
        if (p.getMaennlichesTier() == null && p.getWeiblichesTier() == null) {
            h.addText("Keine Berechnung m\u00f6glich / keine beteiligten Tiere ausgew\u00e4hlt");
            h.setToTextComponent(eIK_AVK);
            return;
        }

        MFrame.waitCursor(this, true);

        if (p.getMaennlichesTier() != null) {
            TierBerechnung b = new TierBerechnung();
            b.berechnen(p.getMaennlichesTier());

            h.addTextLn(TierFunktionen.BEZEICHNUNG_MAENNLICH,
                    b.getIKString() + " / " + b.getAVKString());
        }

        if (p.getWeiblichesTier() != null) {
            TierBerechnung b = new TierBerechnung();
            b.berechnen(p.getWeiblichesTier());

            h.addTextLn(TierFunktionen.BEZEICHNUNG_WEIBLICH,
                    b.getIKString() + " / " + b.getAVKString());
        }

        // The offspring line needs both parents. It uses a fresh, unsaved Tier that carries only
        // the two parent ids, so its values come from the pair's ancestry alone.
        if (p.getMaennlichesTier() != null && p.getWeiblichesTier() != null) {
            TierBerechnung b = new TierBerechnung();
            Tier nachk = new Tier();
            nachk.id_vater = p.idMaennlich;
            nachk.id_mutter = p.idWeiblich;
            b.berechnen(nachk);

            h.addTextLn("Nachkommen",
                    b.getIKString() + " / " + b.getAVKString());

        }
        // The output replaces the whole pane content, including the text that onUpdate cleared.
        h.setToTextComponent(eIK_AVK);

        MFrame.waitCursor(this, false);
    }

    /**
     * Every keystroke in the gestation field leads here.
     */
    private void eTragzeitKeyReleased(KeyEvent evt) {
        updateGeburtsdatum();
    }

    /**
     * The button text says whether a click will create or edit, matching the null check in the two
     * bBearbeiten handlers.
     */
    private void updateButtons() {
        Paarung p = (Paarung) getObjekt();
        if (p.getMaennlichesTier() == null) {
            bBearbeitenM.setText("Neu anlegen");
        } else {
            bBearbeitenM.setText("Bearbeiten");
        }
        if (p.getWeiblichesTier() == null) {
            bBearbeitenW.setText("Neu anlegen");
        } else {
            bBearbeitenW.setText("Bearbeiten");
        }
    }

    // <editor-fold defaultstate="collapsed" desc="Variablendeklaration">
    private JButton bBearbeitenM;
    /**
     * Creates or edits the female animal, and its text is kept current by updateButtons.
     */
    private JButton bBearbeitenW;
    private JButton bBerechnen;
    private JButton bWaehlenM;
    private JButton bWaehlenW;
    /**
     * This date field is the source of p.deckdatum, and its action listener triggers the date
     * recompute.
     */
    private DatumsFeld dDeckdatum;
    /**
     * Shows the HTML result of the last Berechnen click.
     */
    private JTextPane eIK_AVK;
    /**
     * The text holds the global gestation days and is parsed with ToolClass.stringToInt on each
     * read.
     */
    private JTextField eTragzeit;
    private JTextField e_gelege;
    private JScrollPane jScrollPane1;
    /**
     * Shows the elapsed-day counter and is hidden once a birth date exists or no expected date can
     * be derived.
     */
    private JLabel lDavonVerstrichen;
    private JLabel lDavonVerstrichenLabel;
    /**
     * Shows the expected birth or hatching date, or "keine Angabe".
     */
    private JLabel lGeburtsdatum;
    private JLabel lGeburtsdatumLabel;
    private JLabel lTragzeit;
    private JLabel lZuchtort;
    private JLabel l_deckdatum;
    private JLabel l_gelege;
    private JPanel pButtonsM;
    /**
     * Holds the female side's buttons.
     */
    private JPanel pButtonsM1;
    private JXTitledPanel pDaten;
    private JXTitledPanel pGeburtsdatumBerechnen;
    private JXTitledPanel pMaennlich;
    private JXTitledPanel pNachkommen;
    private JPanel pOben;
    private JPanel pUnten;
    private JXTitledPanel pWeiblich;
    private TierInfoPanelDetail tierInfoPanel_m;
    private TierInfoPanelDetail tierInfoPanel_w;
    /**
     * Holds the breeding place; its inner text field is read in onReadData and written in
     * onUpdate.
     */
    private TextFieldChooser zuchtort;
    // </editor-fold>
}
