/*
 * Edits one receipt (Quittung) in a modal dialog whose form fields hold the number, the payer's
 * name and address, the purpose, the amount, the VAT rate, the amount in words and the date. One
 * shared instance is reused: open() stores the record and the neu flag, copies the record into the
 * fields through fillTextFields(), draws a new number when neu is set, and then shows the dialog,
 * which blocks the caller until it is hidden. read() writes the fields back into that same
 * Quittung object. OK saves it and raises QuittungsFrame.update, and the print button reads and
 * then prints. Cancelling or closing a new receipt reverts the number counter that open()
 * advanced.
 */
package Modules.Quittung.GUI;

import Control.DirectoryManager;

import Desktop.MFrame;

import Model.ComboItem;

import Modules.Artikel.Model.Artikel;
import Modules.Kontakte.Control.KontaktFunktionen;
import Modules.Kontakte.Model.Adresse;
import Modules.Kontakte.Model.Kontakt;
import Modules.Quittung.Model.Quittung;
import Modules.Rechnungswesen.Control.Druck;
import Modules.Rechnungswesen.Control.RWConfig;
import Modules.Rechnungswesen.Control.RWFunktionen;
import Modules.Rechnungswesen.GUI.PnArtikelSuche;

import Tools.Beans.DatumsFeld;
import Tools.Dialoge.AutoNumDialog;
import Tools.Dialoge.Dialog;
import Tools.Dialoge.SchnellAuswahlDialog;
import Tools.PopupPanel.PPDruckvorlagenWahl;
import Tools.TC.TCC;
import Tools.TC.TCComponent;
import Tools.ToolClass;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import org.pushingpixels.flamingo.api.common.JCommandButton;

/**
 * A single window serves every receipt, so quittung and neu are swapped on each open() and hold
 * the state of the most recent call until the next one.
 */
public class QuittungsDialog extends javax.swing.JDialog 
{
    private JButton b_cancel;
    private JButton b_empfaenger_waehlen;
    /**
     * Despite its name, this button opens the article search and fills the purpose, VAT rate and
     * amount fields, not the recipient.
     */
    private JButton b_empfaenger_waehlen1;
    private JButton b_ok;
    private JButton b_qNr;
    private DatumsFeld datum;
    /**
     * Holds more than a name: the contact picker writes the full name on the first line and the
     * address on the lines below, and read() stores the whole text in quittung.von.
     */
    private JTextPane eName;
    private JTextArea eVerwendungszweck;
    private JTextField e_betrag;
    private JTextField e_inWorten;
    /**
     * Shows the VAT rate as text. It is formatted with TCC.toString(..., -1) on the way in and
     * parsed with ToolClass.parseBigDecimal(..., -1) on the way out.
     */
    private JTextField e_mwstSatz;
    private JTextField e_nr;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JToolBar.Separator jSeparator1;
    private JLabel l_titel;
    private JToolBar toolBar;
    
    // Singleton:
    private static QuittungsDialog                      instance;
    /**
     * The record is edited in place. read() writes into this object, so the Quittung passed to
     * open() carries the edits, and a null record is replaced by a new Quittung before use.
     */
    private Quittung                                    quittung;
    /**
     * Set by open(). When it is true, cancel and window closing give back the number drawn from
     * the counter, because the new receipt was never saved.
     */
    private boolean                                     neu;
    
    /**
     * Called only through getInstance(). initDruck must run after initComponents, because it
     * inserts into the tool bar and reads the tool bar's height, which is only known after pack().
     */
    public QuittungsDialog() 
    {
        super(MFrame.getInstance(), true);
        initComponents();
        setLocationRelativeTo(null);
        initDruck();
    }
    
    /**
     * Adds a print command button to the tool bar. It is given the faktura template directory and
     * the name "Quittung" for template selection, and it is 150 px wide and as tall as the packed
     * tool bar.
     */
    private void initDruck()
    {
        File dir = new File(DirectoryManager.getTemplateDir("faktura"));
        PPDruckvorlagenWahl wahlPanel = new PPDruckvorlagenWahl(dir,"Quittung",null);
        Dimension dim = new Dimension(150,toolBar.getHeight());
        JCommandButton druckBtn = TCComponent.getCmdBtn("Drucken", "Quittung", "/smp1/drucken.png", dim, wahlPanel,true);
        JDialog frame = this;
        // read() runs before printing, so the printout shows the current field values even though
        // nothing has been saved. The wait cursor covers the whole print call.
        druckBtn.addActionListener(new ActionListener(){ public void actionPerformed(ActionEvent e) {
            MFrame.waitCursor(frame,true);
            read();
            Druck.druckeQuittung(quittung,wahlPanel.getVorlage());
            MFrame.waitCursor(frame,false);
        }});
        // Index 2 puts the print button after the title label and the separator, which are added
        // first in initComponents, and before Cancel and OK.
        toolBar.add(druckBtn,2);
    }
    
    /**
     * Creates the dialog on the first call only. Later calls return the same window, with whatever
     * field values the last use left behind until fillTextFields overwrites them.
     */
    public static QuittungsDialog getInstance()
    {
        if (instance == null) instance = new QuittungsDialog();
        return instance;
    }
    
    /**
     * The order matters here. The record is filled into the fields first, and only then does a new
     * receipt get a generated number in e_nr, which overwrites the stored one. A default VAT rate
     * is filled in only if the rate field is still empty after filling. For example, open(q,
     * false) shows q unchanged, while open(q, true) also advances the counter
     * "AUTONUM_QUITTUNGS-NR".
     */
    public static void open(Quittung q, boolean neu)
    {
        QuittungsDialog qd = getInstance();
        qd.neu = neu;
        qd.quittung = q;
        qd.fillTextFields();
        
        if (neu) 
        {
            AutoNumDialog.generiereNr("AUTONUM_QUITTUNGS-NR",qd.e_nr);
            if (qd.e_mwstSatz.getText().isEmpty()) 
            {
                BigDecimal bd = RWFunktionen.getMwStSatzById(RWConfig.getStandardMwStSatzId());
                // Looks up the configured standard VAT rate by its id and shows it with the same
                // -1 formatting used by fillTextFields.
                qd.e_mwstSatz.setText(TCC.toString(bd, -1));
            }
        }
        // The dialog is modal, so this call does not return until OK or Cancel hides the dialog or
        // the window is closed.
        qd.setVisible(true);
    }

    /**
     * Replacing a null record with an empty Quittung lets open(null, true) start a blank receipt.
     * The amount is shown with 2 decimals, and the VAT rate and date come straight from the
     * record.
     */
    private void fillTextFields() 
    {
        if (quittung == null) quittung = new Quittung();
        e_nr.setText(quittung.nr);
        eName.setText(quittung.von);
        eVerwendungszweck.setText(quittung.verwendungszweck);
        e_betrag.setText(TCC.toString(quittung.betrag,2));
        e_mwstSatz.setText(TCC.toString(quittung.mwstSatz,-1));
        e_inWorten.setText(quittung.betragInWorten);
        datum.setDatum(quittung.datum);
    }
    
    /**
     * This is the inverse of fillTextFields and writes the field text into quittung. It does not
     * set idKontakt, which only the contact picker assigns, so a linked contact survives any later
     * edit of the name text.
     */
    private void read()
    {
        if (quittung==null) quittung = new Quittung();
        quittung.nr                 = e_nr.getText();
        quittung.von                = eName.getText();
        // The amount text is converted with 2 decimals, which matches the 2-decimal display used
        // in fillTextFields and in the article picker.
        quittung.betrag             = TCC.toBigDecimal(e_betrag.getText(),2,false);
        quittung.betragInWorten     = e_inWorten.getText();
        quittung.datum              = datum.getDatum();
        quittung.mwstSatz           = ToolClass.parseBigDecimal(e_mwstSatz.getText(), -1);
        quittung.verwendungszweck   = eVerwendungszweck.getText();
    }

    /**
     * Builds the widgets and their listeners. It then lays them out in two nested GroupLayouts:
     * jPanel2 holds the form, and jPanel1 stacks the tool bar above jPanel2. The final pack()
     * fixes the component sizes that initDruck relies on.
     */
    private void initComponents()
    {
        this.jPanel1 = new JPanel();
        this.jPanel2 = new JPanel();
        this.jLabel2 = new JLabel();
        this.b_qNr = new JButton();
        this.e_nr = new JTextField();
        this.jLabel3 = new JLabel();
        this.jLabel1 = new JLabel();
        this.jScrollPane1 = new JScrollPane();
        this.eName = new JTextPane();
        this.b_empfaenger_waehlen = new JButton();
        this.jScrollPane2 = new JScrollPane();
        this.eVerwendungszweck = new JTextArea();
        this.jLabel4 = new JLabel();
        this.e_betrag = new JTextField();
        this.jLabel5 = new JLabel();
        this.e_inWorten = new JTextField();
        this.jLabel6 = new JLabel();
        this.datum = new DatumsFeld();
        this.jLabel7 = new JLabel();
        this.e_mwstSatz = new JTextField();
        this.b_empfaenger_waehlen1 = new JButton();
        this.toolBar = new JToolBar();
        this.l_titel = new JLabel();
        this.jSeparator1 = new JToolBar.Separator();
        this.b_cancel = new JButton();
        this.b_ok = new JButton();
        // Disposing still keeps the static instance, which is shown again on the next open().
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Quittung");
        setModal(true);
        setResizable(false);
        // Closing through the window frame routes to formWindowClosing, which reverts the number
        // counter for new receipts. Hiding the dialog with setVisible(false), as Cancel and OK do,
        // does not fire windowClosing, so Cancel does its own revert.
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent evt)
            {
                formWindowClosing(evt);
            }

        });
        this.jLabel2.setText("Nr.");
        this.b_qNr.setIcon(new ImageIcon(getClass().getResource("/ico/rechner16.png")));
        this.b_qNr.setToolTipText("<html>\n<b>Linksklick</b> generiert eine neue Artikel-Nr.<br>\n<b>Rechtsklick</b> öffnet die Nummerierungs-Einstellungen\n</html>");
        this.b_qNr.setFocusable(false);
        this.b_qNr.setMargin(new Insets(2, 10, 2, 10));
        // A mouse listener is used instead of an action listener because b_qNrMousePressed needs
        // to know which mouse button was pressed.
        this.b_qNr.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent evt) {
                b_qNrMousePressed(evt);
            }
        });

        this.jLabel3.setText("Verwendungszweck");

        this.jLabel1.setText("Name");

        this.eName.setFont(new Font("Tahoma", 0, 12));
        this.jScrollPane1.setViewportView(this.eName);

        this.b_empfaenger_waehlen.setIcon(new ImageIcon(getClass().getResource("/smp1/suchen.png")));
        this.b_empfaenger_waehlen.setText("Kontakt wählen");
        this.b_empfaenger_waehlen.setFocusable(false);
        this.b_empfaenger_waehlen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_empfaenger_waehlenActionPerformed(evt);
            }
        });

        this.eVerwendungszweck.setColumns(20);
        this.eVerwendungszweck.setRows(5);
        this.jScrollPane2.setViewportView(this.eVerwendungszweck);

        this.jLabel4.setText("Betrag");

        this.jLabel5.setText("in Worten");

        this.jLabel6.setText("Datum");

        this.jLabel7.setText("% MwSt.");

        this.b_empfaenger_waehlen1.setIcon(new ImageIcon(getClass().getResource("/smp1/suchen.png")));
        this.b_empfaenger_waehlen1.setText("Artikel / Leistung wählen");
        this.b_empfaenger_waehlen1.setFocusable(false);
        this.b_empfaenger_waehlen1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_empfaenger_waehlen1ActionPerformed(evt);
            }
        });

        // In these GroupLayout calls, -1 means default size, -2 means preferred size, and 32767
        // lets a component grow without limit. For example, e_inWorten prefers 592 px but
        // stretches with the dialog, while e_nr (101), e_betrag (117), e_mwstSatz (112) and datum
        // (114) stay at fixed widths.
        GroupLayout jPanel2Layout = new GroupLayout(this.jPanel2);
                this.jPanel2.setLayout(jPanel2Layout);
                jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addGroup(jPanel2Layout.createSequentialGroup()
                                        .addComponent(this.jLabel5)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(this.e_inWorten, -1, 592, 32767))
                                    .addGroup(jPanel2Layout.createSequentialGroup()
                                        .addComponent(this.jLabel6)
                                        .addGap(18, 18, 18)
                                        .addComponent(this.datum, -2, 114, -2)
                                        .addGap(0, 0, 32767))))
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addGap(6, 6, 6)
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addComponent(this.b_empfaenger_waehlen, -1, 271, 32767)
                                    .addComponent(this.jLabel1)
                                    .addComponent(this.jScrollPane1))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(this.jScrollPane2)
                                    .addComponent(this.b_empfaenger_waehlen1, -1, 370, 32767)
                                    .addGroup(jPanel2Layout.createSequentialGroup()
                                        .addComponent(this.jLabel3)
                                        .addGap(0, 0, 32767))))
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addGroup(jPanel2Layout.createSequentialGroup()
                                        .addContainerGap()
                                        .addComponent(this.jLabel2)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(this.e_nr, -2, 101, -2)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(this.b_qNr)
                                        .addGap(81, 81, 81))
                                    .addGroup(jPanel2Layout.createSequentialGroup()
                                        .addGap(6, 6, 6)
                                        .addComponent(this.jLabel4)
                                        .addGap(5, 5, 5)
                                        .addComponent(this.e_betrag, -2, 117, -2)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, -1, 32767)
                                        .addComponent(this.jLabel7)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)))
                                .addComponent(this.e_mwstSatz, -2, 112, -2)
                                .addGap(0, 0, 32767)))
                        .addContainerGap())
                );
                // Vertically the rows run: number, the two picker buttons (fixed at 39 px), the
                // labels, the two text areas, amount with VAT rate, amount in words, then the
                // date. A 21 px gap separates the text areas from the amount row.
                jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                            .addComponent(this.jLabel2)
                            .addComponent(this.e_nr, -2, -1, -2)
                            .addComponent(this.b_qNr))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(this.b_empfaenger_waehlen, -2, 39, -2)
                            .addComponent(this.b_empfaenger_waehlen1, -2, 39, -2))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(this.jLabel1)
                            .addComponent(this.jLabel3))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 12, 32767)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(this.jScrollPane1)
                            .addComponent(this.jScrollPane2, -1, 126, 32767))
                        .addGap(21, 21, 21)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(this.jLabel4)
                            .addComponent(this.e_betrag, -2, -1, -2)
                            .addComponent(this.jLabel7)
                            .addComponent(this.e_mwstSatz, -2, -1, -2))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(this.jLabel5)
                            .addComponent(this.e_inWorten, -2, -1, -2))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(this.jLabel6)
                            .addComponent(this.datum, -2, -1, -2))
                        .addGap(23, 23, 23))
                );
        // Tool bar items are added in this order: title, separator, Cancel, OK. initDruck later
        // inserts the print button at index 2, between the separator and Cancel.
        this.toolBar.setFloatable(false);
        this.toolBar.setRollover(true);
        this.toolBar.setFocusable(false);
        this.l_titel.setFont(new Font("Tahoma", 1, 14));
        this.l_titel.setText("Quittung bearbeiten");
        this.toolBar.add(this.l_titel);
        this.toolBar.add(this.jSeparator1);
        this.b_cancel.setIcon(new ImageIcon(getClass().getResource("/smp1/abbrechen.png")));
        this.b_cancel.setText("Abbrechen");
        this.b_cancel.setFocusable(false);
        // Together with vertical position BOTTOM, the text sits centered below the icon.
        this.b_cancel.setHorizontalTextPosition(SwingConstants.CENTER);
        this.b_cancel.setMaximumSize(new Dimension(120, 50));
        this.b_cancel.setMinimumSize(new Dimension(120, 50));
        this.b_cancel.setPreferredSize(new Dimension(120, 50));
        this.b_cancel.setVerticalTextPosition(SwingConstants.BOTTOM);
        this.b_cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_cancelActionPerformed(evt);
            }
        });
        this.toolBar.add(this.b_cancel);
        this.b_ok.setIcon(new ImageIcon(getClass().getResource("/smp1/ok.png")));
        this.b_ok.setText("OK");
        this.b_ok.setFocusable(false);
        this.b_ok.setHorizontalTextPosition(SwingConstants.CENTER);
        this.b_ok.setMaximumSize(new Dimension(120, 50));
        this.b_ok.setMinimumSize(new Dimension(120, 50));
        this.b_ok.setPreferredSize(new Dimension(120, 50));
        this.b_ok.setVerticalTextPosition(SwingConstants.BOTTOM);
        this.b_ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_okActionPerformed(evt);
            }
        });
        this.toolBar.add(this.b_ok);
        // The tool bar keeps its preferred height above the form, which takes the remaining space,
        // and a fixed 78 px gap sits below the form.
        GroupLayout jPanel1Layout = new GroupLayout(this.jPanel1);
                this.jPanel1.setLayout(jPanel1Layout);
                jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(this.jPanel2, GroupLayout.Alignment.LEADING, -1, -1, 32767)
                            .addComponent(this.toolBar, GroupLayout.Alignment.LEADING, -1, 663, 32767))
                        .addContainerGap())
                );
                jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(this.toolBar, -2, -1, -2)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(this.jPanel2, -1, -1, 32767)
                        .addGap(78, 78, 78))
                );
        // The zero-minimum gaps give the content pane a preferred size of 683 by 513 px, and
        // jPanel1 fills the available area.
        GroupLayout layout = new GroupLayout(getContentPane());
                getContentPane().setLayout(layout);
                layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGap(0, 683, 32767)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(this.jPanel1, -1, -1, 32767))
                );
                layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGap(0, 513, 32767)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(this.jPanel1, -1, -1, 32767))
                );
        // pack() sizes the dialog to these preferred sizes. Since setResizable(false) was called,
        // the packed size is final.
        pack();
    }

    /**
     * Hides the dialog without calling read() or save(). For a new receipt, it also gives back the
     * number that open() drew from the counter.
     */
    private void b_cancelActionPerformed(ActionEvent evt)//GEN-FIRST:event_b_cancelActionPerformed
    {//GEN-HEADEREND:event_b_cancelActionPerformed
        if (neu) AutoNumDialog.revert("AUTONUM_QUITTUNGS-NR");
        setVisible(false);
    }//GEN-LAST:event_b_cancelActionPerformed

    /**
     * Copies the fields into quittung, saves it, and raises the static QuittungsFrame.update flag
     * before hiding the dialog. Because the dialog is modal, open() returns only after these
     * steps.
     */
    private void b_okActionPerformed(ActionEvent evt)//GEN-FIRST:event_b_okActionPerformed
    {//GEN-HEADEREND:event_b_okActionPerformed
        this.read();
        quittung.save();
        QuittungsFrame.update = true;
        setVisible(false);
    }//GEN-LAST:event_b_okActionPerformed

    /**
     * A right-click (BUTTON3) opens the settings for the "AUTONUM_QUITTUNGS-NR" counter. Any other
     * button draws the next number directly into e_nr.
     */
    private void b_qNrMousePressed(MouseEvent evt)//GEN-FIRST:event_b_qNrMousePressed
    {//GEN-HEADEREND:event_b_qNrMousePressed
        if (evt.getButton() == MouseEvent.BUTTON3) AutoNumDialog.open(b_qNr, "AUTONUM_QUITTUNGS-NR","Quttungs-Nr.");
        else AutoNumDialog.generiereNr("AUTONUM_QUITTUNGS-NR",e_nr);
    }//GEN-LAST:event_b_qNrMousePressed

    /**
     * Loads the contact list and returns silently if it is null. If the quick-select yields no
     * ComboItem, or the contact cannot be loaded, the fields stay unchanged. Otherwise the contact
     * id is linked to quittung immediately, and eName gets the full name followed by the chosen
     * address on further lines, or only the name if no address is returned.
     */
    private void b_empfaenger_waehlenActionPerformed(ActionEvent evt)//GEN-FIRST:event_b_empfaenger_waehlenActionPerformed
    {//GEN-HEADEREND:event_b_empfaenger_waehlenActionPerformed
        ArrayList<ComboItem> kontakte = KontaktFunktionen.loadKontaktListe(true);
        if (kontakte == null) return;
        SchnellAuswahlDialog d = new SchnellAuswahlDialog("Kontakt wählen...",kontakte);
        Object selO = d.getSelectedObject();
        if (selO instanceof ComboItem)
        {
            ComboItem c = (ComboItem)selO;
            Kontakt k = KontaktFunktionen.loadKontaktById(c.id);
            if (k != null)
            {
                quittung.idKontakt = k.id;
                Adresse a = k.loadAdresseMitAuswahl();
                StringBuilder b = new StringBuilder();
                if (k != null) b.append(k.getVollenName());
                if (a != null) b.append("\n" + a.getStringMehrzeilig());
                eName.setText(b.toString());
            }
        }
    }//GEN-LAST:event_b_empfaenger_waehlenActionPerformed

    /**
     * Stops if the article search dialog is not confirmed. Otherwise the article's print text
     * becomes the purpose and its VAT rate is shown. The amount is the sales price as stored if
     * isBrutto is set, and otherwise the gross value that RWFunktionen.calcBruttoFromNetto returns
     * for that price and rate, shown with 2 decimals.
     */
    private void b_empfaenger_waehlen1ActionPerformed(ActionEvent evt)//GEN-FIRST:event_b_empfaenger_waehlen1ActionPerformed
    {//GEN-HEADEREND:event_b_empfaenger_waehlen1ActionPerformed
        PnArtikelSuche pn = new PnArtikelSuche();
        boolean ok = Dialog.open(pn);
        if (!ok) return;
        Artikel a = pn.getSelectedArtikel();
        eVerwendungszweck.setText(a.getDruckString(null));
        e_mwstSatz.setText(TCC.toString(a.getMwStSatz(),-1));
        if (a.isBrutto) e_betrag.setText(TCC.toString(a.verkaufspreis, 2));
        else
        {
            BigDecimal brutto = RWFunktionen.calcBruttoFromNetto(a.verkaufspreis,a.getMwStSatz());
            e_betrag.setText(TCC.toString(brutto, 2));
        }
    }//GEN-LAST:event_b_empfaenger_waehlen1ActionPerformed

    /**
     * Runs only when the window is closed through its frame. It reverts the counter for new
     * receipts just as Cancel does, and like Cancel it saves nothing.
     */
    private void formWindowClosing(WindowEvent evt)//GEN-FIRST:event_formWindowClosing
    {//GEN-HEADEREND:event_formWindowClosing
        if (neu) AutoNumDialog.revert("AUTONUM_QUITTUNGS-NR");
    }//GEN-LAST:event_formWindowClosing
    
    
}
