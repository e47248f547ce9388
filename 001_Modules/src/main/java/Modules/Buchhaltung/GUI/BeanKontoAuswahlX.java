/*
 * Swing panel for choosing one Konto by typing into a text field, with a title row above and a row
 * below showing the account's last balance and its class and tax rate. Typing or focusing the
 * field passes the text and the configured class and tax filters to a shared PanelKontoSuchListe,
 * which shows the matches. Leaving the field reads the text as an account number, loads that Konto
 * and selects it. Each selection, including clearing it, notifies the one registered
 * ActionListener. init must run before the field gets focus or key input, because those handlers
 * use the search list it stores.
 */
package Modules.Buchhaltung.GUI;

import Modules.Buchhaltung.Model.Konto;

import Tools.TC.TCC;
import Tools.TC.TCString;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class BeanKontoAuswahlX extends JPanel
{
    /**
     * Builds the components only; the search list is attached later through init.
     */
    public BeanKontoAuswahlX()
    {
        initComponents();
    }

// <editor-fold defaultstate="collapsed" desc=" Init ">
    private void initComponents()
    {
        eEingabe = new JTextField();
        pUnten = new JPanel();
        pStand = new JPanel();
        lStandLabel = new JLabel();
        lStand = new JLabel();
        lKontoInfo = new JLabel();
        pOben = new JPanel();
        lText = new JLabel();
        lTitel = new JLabel();

        setBorder(BorderFactory.createEtchedBorder());
        setLayout(new BorderLayout());

        eEingabe.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        eEingabe.setPreferredSize(new Dimension(6, 30));
        eEingabe.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                eEingabeActionPerformed(evt);
            }
        });
        eEingabe.addFocusListener(new FocusAdapter()
        {
            public void focusGained(FocusEvent evt)
            {
                eEingabeFocusGained(evt);
            }

            public void focusLost(FocusEvent evt)
            {
                eEingabeFocusLost(evt);
            }
        });
        eEingabe.addKeyListener(new KeyAdapter()
        {
            public void keyReleased(KeyEvent evt)
            {
                eEingabeKeyReleased(evt);
            }
        });
        add(eEingabe, BorderLayout.CENTER);

        pUnten.setPreferredSize(new Dimension(435, 20));
        pUnten.setLayout(new BorderLayout());

        lStandLabel.setFont(new Font("Tahoma", 2, 11)); // NOI18N
        lStandLabel.setText("Letzter Stand ");
        lStandLabel.setVerticalAlignment(SwingConstants.BOTTOM);
        pStand.add(lStandLabel);

        lStand.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        lStand.setText("-");
        pStand.add(lStand);

        pUnten.add(pStand, BorderLayout.WEST);

        lKontoInfo.setFont(new Font("Tahoma", 2, 11)); // NOI18N
        lKontoInfo.setHorizontalAlignment(SwingConstants.RIGHT);
        pUnten.add(lKontoInfo, BorderLayout.CENTER);

        add(pUnten, BorderLayout.SOUTH);

        pOben.setLayout(new BorderLayout());

        lText.setFont(new Font("Tahoma", 2, 14)); // NOI18N
        lText.setText("Konto");
        pOben.add(lText, BorderLayout.CENTER);

        lTitel.setFont(new Font("Tahoma", 1, 14)); // NOI18N
        lTitel.setText("Konto");
        lTitel.setPreferredSize(new Dimension(70, 17));
        pOben.add(lTitel, BorderLayout.WEST);

        add(pOben, BorderLayout.NORTH);
    }// </editor-fold>

    /**
     * Stores the shared search list, which every key and focus handler uses, and sets the bold
     * title label.
     */
    public void init(PanelKontoSuchListe panelSuche, String titel)
    {
        this.kontoSuchListe = panelSuche;

        setTextTitel(titel);
    }

    /**
     * Stored as given and passed unchanged to each search update, so the search list receives null
     * until this is called.
     */
    public void setSteuersatz(BigDecimal steuersatz)
    {
        this.steuersatz = steuersatz;
    }

    /**
     * The -1 turns the second class filter off, so only one class is sent to the search.
     */
    public void setKontenklasse(int klasse)
    {
        setKontenklasse(klasse, -1);
    }
    
    public void setKontenklasse(int klasse1, int klasse2)
    {
        kontenklasse1 = klasse1;
        kontenklasse2 = klasse2;
    }
    
    /**
     * Builds the class filter from the configured classes, skipping negative ones: with classes 4
     * and -1 the list is [4], and with both -1 it is empty. The event is never read, so
     * focusGained calls this with null to run the same search.
     */
    private void eEingabeKeyReleased(KeyEvent evt)
    {
        ArrayList<Integer> kontoKlassen = new ArrayList<>();
        if(kontenklasse1 >= 0)
        {
            kontoKlassen.add(kontenklasse1);
        }
        if(kontenklasse2 >= 0)
        {
            kontoKlassen.add(kontenklasse2);
        }
        
        kontoSuchListe.update(eEingabe.getText(), steuersatz, kontoKlassen);
    }

    /**
     * Trims the typed text and reads it as an account number before loading that Konto. The
     * result, null included, goes to selectKonto, which clears the panel on null.
     */
    private void eEingabeFocusLost(FocusEvent evt)
    {
        String text = eEingabe.getText();
        int nr = TCC.toInt(text.trim());
        Konto k = Konto.loadByNr(nr, true);
        selectKonto(k);
    }

    boolean x = false;

    private void eEingabeActionPerformed(ActionEvent evt)
    {
        x = !x;
    }

    /**
     * Registers this bean as the target of the shared search list first, so a result picked there
     * reaches this field, and then runs a search for the text already in the field.
     */
    private void eEingabeFocusGained(FocusEvent evt)
    {
        kontoSuchListe.setKontoBean(this);

        eEingabeKeyReleased(null);
    }

    public void setTextTitel(String text)
    {
        lTitel.setText(text);
    }

    public void setTextHinweis(String text)
    {
        lText.setText(text);
    }

    /**
     * Returns the hint label set by setTextHinweis, not the text typed into the input field.
     */
    public String getText()
    {
        return lText.getText();
    }

    /**
     * With no Konto selected, the balance is looked up for id 0. A balance that is null or exactly
     * zero shows as "-", and any other value is formatted with 2 decimals, for example 150.5
     * becomes the two-decimal form of 150.50.
     */
    public void updateStand()
    {
        int id = 0;
        if(konto != null)
        {
            id = konto.id;
        }
        BigDecimal stand = Konto.getStand(id);

        String standS = "-";
        if(stand != null && stand.signum() != 0)
        {
            standS = TCC.toString(stand, 2);
        }
        lStand.setText(standS);
    }

    /**
     * Replaces the current selection. On null the field and balance are cleared and the listener
     * is still notified, so callers also see a deselection.
     */
    public void selectKonto(Konto k)
    {
        konto = k;
        if(k == null)
        {
            eEingabe.setText(null);
            lStand.setText(null);
            performAction();
            return;
        }

        eEingabe.setText(k.toString());
        // Moves the caret to 0 so the start of the account text stays visible in a narrow field.
        eEingabe.setCaretPosition(0);
        lStand.setText(TCC.toString(Konto.getStand(k.id), 2));

        TCString s = new TCString();
        s.add("Kontenklasse: ", k.getKlassenBezeichnung(), " ");
        BigDecimal kontoSteuersatz = k.getSteuersatz();
        // The tax rate is added to the info line only for a positive rate. A zero rate leaves just
        // the class name.
        if(kontoSteuersatz != null && k.steuersatz.signum() > 0)
        {
            s.add(", Steuersatz: ", TCC.toString(kontoSteuersatz, -1) + "%", null);
        }
        lKontoInfo.setText(s.toString());

        performAction();
    }

    public Konto getSelectedKonto()
    {
        return konto;
    }

    public int getSelectedKontoId()
    {
        if(konto != null)
        {
            return konto.id;
        }
        return 0;
    }

    public int getSelectedKontoNr()
    {
        if(konto != null)
        {
            return konto.nr;
        }
        return 0;
    }

    /**
     * Passes null as the event, so listeners must read the selection through the getters.
     */
    private void performAction()
    {
        if(actionListener != null)
        {
            actionListener.actionPerformed(null);
        }
    }

    /**
     * Only one listener is kept, and each call replaces the previous one.
     */
    public void setActionListener(ActionListener actionListenerOnSelection)
    {
        this.actionListener = actionListenerOnSelection;
    }

    protected void hideTitel()
    {
        pOben.setVisible(false);
    }

    private JTextField eEingabe;
    private JLabel lKontoInfo;
    private JLabel lStand;
    private JLabel lStandLabel;
    private JLabel lText;
    private JLabel lTitel;
    private JPanel pOben;
    private JPanel pStand;
    private JPanel pUnten;
    private Konto konto;
    private ActionListener actionListener;
    private PanelKontoSuchListe kontoSuchListe;
    private BigDecimal steuersatz;
    /**
     * A negative class number means no filter. The search uses only the classes that are 0 or
     * greater.
     */
    private int kontenklasse1 = -1;
    private int kontenklasse2 = -1;
}
