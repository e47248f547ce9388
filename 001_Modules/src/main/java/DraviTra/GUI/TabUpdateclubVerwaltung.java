/*
 * Shows update-club customers from a database view in a filterable table, with toolbar actions to
 * refresh, create, edit, delete and inspect entries. onInit sets up the TableX wrapper around the
 * Swing table and its columns, so it must run before onUpdate, which reads tableX. onUpdate turns
 * every field of the search form into a single DBRead condition and hands it to tableX. It then
 * refreshes the rows and the count label. The firstStart flag makes the first onUpdate call store
 * the condition without reloading. Edit and new dialogs, once confirmed, go through update(k),
 * which reloads and then reselects the customer's row by its ID.
 */
package DraviTra.GUI;

import Desktop.MFrame;

import Layouts.FormularLayout;

import DraviTra.Model.UpdateKunde;

import Tools.DBRead;
import Tools.Dialoge.Dialog;
import Tools.JavaExtensions.Message;
import Tools.Pakete.TabSystem.AbstractTabPanel;
import Tools.Pakete.Tables.TableX;
import Tools.TC.TCC;
import Tools.TC.TCString;
import Tools.Tables.Renderer;

import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jdesktop.swingx.JXTable;

public class TabUpdateclubVerwaltung extends AbstractTabPanel
{
    /**
     * Cleared by the first onUpdate call, so that call only stores the condition and skips
     * tableX.update(); every later call reloads the rows.
     */
    private boolean firstStart = true;

    /**
     * Wraps the JXTable created in initComponents; it is null until onInit runs, so any method
     * that uses it relies on onInit running first.
     */
    private TableX tableX;

    /**
     * Only builds the Swing components; column setup and loading happen later in onInit and
     * onUpdate.
     */
    public TabUpdateclubVerwaltung()
    {
        initComponents();
    }

    @Override
    protected String getTitel()
    {
        return "Verwaltung";
    }

    @Override
    protected void onInit()
    {
        // The wrapper is tied to the generated table, then given the view/table names and distinct
        // mode before any column is added.
        tableX = new TableX("Updateclub");
        tableX.setDB(1);
        tableX.setTable(table);
        tableX.setTableName("updateclub_view", "updateclub");
        tableX.setDistinct(true);
        // Columns appear in the order they are added here; a few pass false as a second argument,
        // unlike the rest.
        tableX.addColumn("GESPERRT");

        tableX.addColumn("FIRMA");
        tableX.addColumn("NAME");
        tableX.addColumn("VORNAME");
        tableX.addColumn("MAIL");

        tableX.addColumn("PROGRAM");
        tableX.addColumn("SERIAL");
        tableX.addColumn("STRASSE", false);
        tableX.addColumn("PLZ");
        tableX.addColumn("ORT");
        tableX.addColumn("LAND");

        tableX.addColumn("KONTONR", false);
        tableX.addColumn("BLZ", false);
        tableX.addColumn("BANK", false);
        tableX.addColumn("BETRAG");
        // NICHT_ABBUCHEN holds the payment type code that cbZahlungsart filters on; it is shown as
        // "Zahl-Art" with the original digits.
        tableX.addColumn("NICHT_ABBUCHEN", "Zahl-Art", true, new Renderer(Renderer.TYP_ORIGINAL_STELLEN), null);

        // The second string is the column heading shown in place of the database column name.
        tableX.addColumn("DATUM_REGISTER", "D-Anmeldung");
        tableX.addColumn("DATUM_ABLAUF", "D-Ablauf");
        tableX.addColumn("ABBUCHUNG", "D-Lastschr.");
        tableX.addColumn("DATUM_RECHNUNG", "D-Rechnung");

        tableX.addColumn("RECHNUNGSNR", "R-Nr.");
        tableX.addColumn("STEUERSATZ", "Steuer");

        // Zeigt permanent die Anzahl der Datensätze/ausgewählten Datensätze an
        tableX.setSelectionListener(new ListSelectionListener()
        {
            @Override
            public void valueChanged(ListSelectionEvent e)
            {
                updateAnzahl();
            }
        });
    }

    /**
     * Reloads with the current filter and then, if a customer is given, selects its row by k.id;
     * with null it only reloads.
     */
    private void update(UpdateKunde k)
    {
        onUpdate();
        if (k != null)
        {
            tableX.selectRowById(k.id);
        }
    }

    @Override
    protected void onUpdate()
    {
        // Switched off again at the end of this method, after the count label is updated.
        MFrame.waitCursor(this, true);

        // Collects one condition per filled-in form field; r.getBedingung() later yields the
        // combined condition string.
        DBRead r = new DBRead();
        r.setMysql();

        // IDs auf die eingeschränkt werden soll
        String idIn = eIds.getText();
        // An empty field adds no ID restriction; otherwise the text goes to addIn unchanged.
        if (!TCString.isEmpty(idIn))
        {
            r.addIn("ID", idIn, false);
        }

        // Suche (Firma, Name, Vorname, Mail)
        r.addMultiColumnSearch("FIRMA, NAME, VORNAME, MAIL", eSuche.getText());

        // Rechnungsnummer
        r.addContaining("RECHNUNGSNR", eReNr.getText());

        // Sperrstatus
        int sperre = cbSperre.getSelectedIndex();
        // Index follows the cbSperre item order: 0 "nur aktive" gives GESPERRT=0, 1 "nur
        // gesperrte" gives GESPERRT>0, 2 "aktive und gesperrte" adds nothing.
        if (sperre == 0)
        {
            r.addBedingung("GESPERRT=0", false);
        }
        else if (sperre == 1)
        {
            r.addBedingung("GESPERRT>0", false);
        }

        // Ablaufdatum
        r.addBedingung("DATUM_ABLAUF", "<", dAblauf.getDatum());

        // Rechnung
        Calendar dRechn = dRechnung.getDatum();
        if (dRechn != null)
        {
            // Datum kleiner X oder Rechnungsdatum ist NULL
            DBRead r2 = new DBRead();
            r2.addBedingung("DATUM_RECHNUNG", "<", dRechn);
            r2.addBedingung("DATUM_RECHNUNG IS NULL", false);
            r2.setOperator("OR");

            r.addBedingung(r2.getBedingung(), true);
        }

        // ID
        int id = TCC.toInt(eID.getText());
        // Only a positive parsed ID filters, so an ID of 0 or a negative one leaves the ID
        // condition out.
        if (id > 0)
        {
            r.addBedingung("ID", "=", id);
        }

        // Serial (ohne -)
        r.addLike("SERIAL", eSerial.getText().replace("-", ""));

        // Zahlungsart
        int zahlungsart = cbZahlungsart.getSelectedIndex();
        // Index 0 "alle" adds no filter; other indices are shifted down by one, so "Lastschrift"
        // (1) gives NICHT_ABBUCHEN=0, "Überweisung" (2) gives 1 and "Paypal" (3) gives 2.
        if (zahlungsart > 0)
        {
            r.addBedingung("NICHT_ABBUCHEN", "=", (zahlungsart - 1));
        }

        // Rechnungsdatum gleich
        r.addBedingung("DATUM_RECHNUNG", "=", dRechnungGleich.getDatum());

        // The condition is stored before the reload below, so tableX.update() already uses the new
        // filter.
        tableX.setBedingung(r.getBedingung());

        if (firstStart)
        {
            firstStart = false;
        }
        else
        {
            tableX.update();
        }

        // Also runs on the first call, so the label is set even though no reload happened.
        updateAnzahl();

        MFrame.waitCursor(this, false);
    }

    private void updateAnzahl()
    {
        // With 120 rows and IDs 7, 9 and 15 selected, the label reads "120 Datensätze (3
        // ausgewählt)"; a null selection list counts as 0 selected.
        int gesamt = tableX.getSize();
        int selected = 0;
        ArrayList<Integer> sel = tableX.getSelectedIds();
        if (sel != null)
        {
            selected = sel.size();
        }
        lAnzahl.setText(gesamt + " Datensätze (" + selected + " ausgewählt)");
    }

    // This method is called from within the constructor to
    // initialize the form.
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {

        pOben = new javax.swing.JPanel();
        pSuche = new javax.swing.JPanel();
        pSucheLinks = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        eSuche = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        cbSperre = new javax.swing.JComboBox<>();
        jLabel3 = new javax.swing.JLabel();
        dAblauf = new Tools.Beans.DatumsFeld();
        jLabel4 = new javax.swing.JLabel();
        cbZahlungsart = new javax.swing.JComboBox<>();
        jLabel8 = new javax.swing.JLabel();
        dRechnung = new Tools.Beans.DatumsFeld();
        jLabel9 = new javax.swing.JLabel();
        eID = new javax.swing.JTextField();
        jLabel10 = new javax.swing.JLabel();
        eSerial = new javax.swing.JTextField();
        jLabel11 = new javax.swing.JLabel();
        eReNr = new javax.swing.JTextField();
        jLabel12 = new javax.swing.JLabel();
        dRechnungGleich = new Tools.Beans.DatumsFeld();
        pSucheRechts = new javax.swing.JPanel();
        lIds = new javax.swing.JLabel();
        eIds = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        pUnten = new javax.swing.JPanel();
        spUpdatekunden = new javax.swing.JScrollPane();
        table = new JXTable();
        lAnzahl = new javax.swing.JLabel();
        toolBar = new Tools.Beans.ToolBarH();
        bAktualisieren = new javax.swing.JButton();
        b_Loeschen = new javax.swing.JButton();
        bNeu = new javax.swing.JButton();
        bCheck = new javax.swing.JButton();
        bGetIds = new javax.swing.JButton();

        setLayout(new java.awt.BorderLayout());

        // Fixed preferred height for the search area; the table area below gets the remaining
        // space.
        pOben.setPreferredSize(new java.awt.Dimension(794, 310));
        pOben.setLayout(new java.awt.BorderLayout());

        // One row, any number of columns: the left and right search panels sit side by side.
        pSuche.setLayout(new java.awt.GridLayout(1, 0));

        // Components are added as alternating label and field pairs.
        pSucheLinks.setLayout(new FormularLayout());

        jLabel1.setText("Suche");
        pSucheLinks.add(jLabel1);

        // Pressing Enter here, and in the other text fields wired the same way, runs the search
        // through eSucheActionPerformed.
        eSuche.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                eSucheActionPerformed(evt);
            }
        });
        pSucheLinks.add(eSuche);

        jLabel2.setText("Sperre");
        pSucheLinks.add(jLabel2);

        // onUpdate maps these items by their index, so reordering or inserting items changes the
        // filter.
        cbSperre.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]
        { "nur aktive", "nur gesperrte", "aktive und gesperrte" }));
        pSucheLinks.add(cbSperre);

        jLabel3.setText("Ablaufdatum vor");
        pSucheLinks.add(jLabel3);
        pSucheLinks.add(dAblauf);

        jLabel4.setText("Zahlungsart");
        pSucheLinks.add(jLabel4);

        // Item positions are the payment type codes plus one, as onUpdate computes; keep the order
        // in step with the NICHT_ABBUCHEN values.
        cbZahlungsart.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]
        { "alle", "Lastschrift", "Überweisung", "Paypal" }));
        pSucheLinks.add(cbZahlungsart);

        jLabel8.setText("Rechn.-datum vor");
        pSucheLinks.add(jLabel8);
        pSucheLinks.add(dRechnung);

        jLabel9.setText("ID");
        pSucheLinks.add(jLabel9);

        eID.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                eSucheActionPerformed(evt);
            }
        });
        pSucheLinks.add(eID);

        jLabel10.setText("Serial");
        pSucheLinks.add(jLabel10);

        eSerial.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                eSucheActionPerformed(evt);
            }
        });
        pSucheLinks.add(eSerial);

        jLabel11.setText("Re-Nr.");
        pSucheLinks.add(jLabel11);

        eReNr.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                eSucheActionPerformed(evt);
            }
        });
        pSucheLinks.add(eReNr);

        jLabel12.setText("Rechn.-datum =");
        pSucheLinks.add(jLabel12);
        pSucheLinks.add(dRechnungGleich);

        pSuche.add(pSucheLinks);

        pSucheRechts.setLayout(new FormularLayout());

        lIds.setText("ID in");
        pSucheRechts.add(lIds);

        eIds.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                eSucheActionPerformed(evt);
            }
        });
        pSucheRechts.add(eIds);

        pSucheRechts.add(jLabel6);

        // Red bold label in the right search column; the blank jLabel6 before it takes the label
        // slot of that pair.
        jLabel7.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        jLabel7.setForeground(new java.awt.Color(255, 0, 0));
        jLabel7.setText("XAdmin verwenden");
        pSucheRechts.add(jLabel7);

        pSuche.add(pSucheRechts);

        pOben.add(pSuche, java.awt.BorderLayout.CENTER);

        add(pOben, java.awt.BorderLayout.NORTH);

        pUnten.setLayout(new java.awt.BorderLayout());

        // Starts with an empty model; the columns are defined through tableX in onInit.
        table.setModel(new javax.swing.table.DefaultTableModel(new Object [][]
        {

        },
                new String []
                {

                }));
        // Edits happen only through the edit dialog, not in the cells.
        table.setEditable(false);
        // Double-clicks open the edit dialog via tableMouseReleased.
        table.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseReleased(java.awt.event.MouseEvent evt)
            {
                tableMouseReleased(evt);
            }
        });
        spUpdatekunden.setViewportView(table);

        pUnten.add(spUpdatekunden, java.awt.BorderLayout.CENTER);

        lAnzahl.setText("Anzahl");
        pUnten.add(lAnzahl, java.awt.BorderLayout.PAGE_END);

        toolBar.setRollover(true);

        // Icons are loaded from the classpath under /smp1.
        bAktualisieren.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/suchen.png"))); // NOI18N
        bAktualisieren.setText("Aktualisieren");
        bAktualisieren.setToolTipText("Anzeige aktualisieren");
        bAktualisieren.setFocusable(false);
        bAktualisieren.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        bAktualisieren.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        bAktualisieren.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        bAktualisieren.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                bAktualisierenActionPerformed(evt);
            }
        });
        toolBar.add(bAktualisieren);

        b_Loeschen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/loeschen.png"))); // NOI18N
        b_Loeschen.setText("Löschen");
        b_Loeschen.setToolTipText("markierten Kunden löschen");
        b_Loeschen.setFocusable(false);
        b_Loeschen.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        b_Loeschen.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        b_Loeschen.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        b_Loeschen.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                b_LoeschenActionPerformed(evt);
            }
        });
        toolBar.add(b_Loeschen);

        bNeu.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/neu.png"))); // NOI18N
        bNeu.setText("Neu");
        bNeu.setToolTipText("");
        bNeu.setFocusable(false);
        bNeu.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        bNeu.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        bNeu.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        bNeu.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                bNeuActionPerformed(evt);
            }
        });
        toolBar.add(bNeu);

        // bCheck and bGetIds use the same icon.
        bCheck.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/reihenfolge.png"))); // NOI18N
        bCheck.setText("Prüfen");
        bCheck.setToolTipText("");
        bCheck.setFocusable(false);
        bCheck.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        bCheck.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        bCheck.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        bCheck.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                bCheckActionPerformed(evt);
            }
        });
        toolBar.add(bCheck);

        bGetIds.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/reihenfolge.png"))); // NOI18N
        bGetIds.setText("get IDs");
        bGetIds.setToolTipText("");
        bGetIds.setFocusable(false);
        bGetIds.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        bGetIds.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        bGetIds.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        bGetIds.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                bGetIdsActionPerformed(evt);
            }
        });
        toolBar.add(bGetIds);

        pUnten.add(toolBar, java.awt.BorderLayout.NORTH);

        add(pUnten, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Acts only on a click count of 2, so a single click just changes the selection.
     */
    private void tableMouseReleased(java.awt.event.MouseEvent evt)//GEN-FIRST:event_tableMouseReleased
    {//GEN-HEADEREND:event_tableMouseReleased
        if (evt.getClickCount() == 2)
        {
            UpdateKunde k = UpdateKunde.loadById(tableX.getSelectedId());
            // Nothing happens if no customer could be loaded for the selected ID.
            if (k == null)
            {
                return;
            }
            // Reloads and reselects only when the dialog reports success; a cancelled dialog
            // leaves the table as it is.
            boolean ok = Dialog.open(new PnUpdatekundeBearbeiten(k));
            if (ok)
            {
                update(k);
            }
        }
    }//GEN-LAST:event_tableMouseReleased

    private void bAktualisierenActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_bAktualisierenActionPerformed
    {//GEN-HEADEREND:event_bAktualisierenActionPerformed
        onUpdate();
    }//GEN-LAST:event_bAktualisierenActionPerformed

    /**
     * Deletes the selected customer after a yes/no prompt showing its HTML summary.
     */
    private void b_LoeschenActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_b_LoeschenActionPerformed
    {//GEN-HEADEREND:event_b_LoeschenActionPerformed
        UpdateKunde k = UpdateKunde.loadById(tableX.getSelectedId());
        if (k == null)
        {
            return;
        }

        boolean del = Message.yesNo(k.getStringVollHTML() + "\n\nWirklich löschen?");
        if (del)
        {
            // The table is reloaded only if delete() reports success; on failure or "no" the view
            // is unchanged.
            del = k.delete();
            if (del)
            {
                onUpdate();
            }
        }
    }//GEN-LAST:event_b_LoeschenActionPerformed

    /**
     * Shared by all five search text fields; doClick goes through the refresh button, so Enter
     * acts exactly like pressing Aktualisieren.
     */
    private void eSucheActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_eSucheActionPerformed
    {//GEN-HEADEREND:event_eSucheActionPerformed
        bAktualisieren.doClick();
    }//GEN-LAST:event_eSucheActionPerformed

    private void bNeuActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_bNeuActionPerformed
    {//GEN-HEADEREND:event_bNeuActionPerformed
        // A fresh, unsaved customer is edited in the same dialog used for existing ones; after
        // confirmation update(k) tries to select it by k.id.
        UpdateKunde k = new UpdateKunde();
        boolean ok = Dialog.open(new PnUpdatekundeBearbeiten(k));
        if (ok)
        {
            update(k);
        }
    }//GEN-LAST:event_bNeuActionPerformed

    private void bCheckActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_bCheckActionPerformed
    {//GEN-HEADEREND:event_bCheckActionPerformed
        // Calls loadById once for each selected ID, in selection order; the loaded objects are not
        // stored or shown here.
        ArrayList<Integer> selIds = tableX.getSelectedIds();
        for (int id : selIds)
        {
            UpdateKunde.loadById(id);
        }
    }//GEN-LAST:event_bCheckActionPerformed

    private void bGetIdsActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_bGetIdsActionPerformed
    {//GEN-HEADEREND:event_bGetIdsActionPerformed
        // Writes the list of selected IDs to standard error.
        System.err.println(tableX.getSelectedIds());
    }//GEN-LAST:event_bGetIdsActionPerformed

    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JButton bAktualisieren;
    private javax.swing.JButton bCheck;
    private javax.swing.JButton bGetIds;
    private javax.swing.JButton bNeu;
    private javax.swing.JButton b_Loeschen;
    /**
     * Its selected index chooses the GESPERRT condition in onUpdate.
     */
    private javax.swing.JComboBox cbSperre;
    private javax.swing.JComboBox<String> cbZahlungsart;
    private Tools.Beans.DatumsFeld dAblauf;
    private Tools.Beans.DatumsFeld dRechnung;
    /**
     * Exact invoice date filter, separate from dRechnung, which filters on "before".
     */
    private Tools.Beans.DatumsFeld dRechnungGleich;
    private javax.swing.JTextField eID;
    /**
     * Holds the ID list passed to addIn when not empty.
     */
    private javax.swing.JTextField eIds;
    private javax.swing.JTextField eReNr;
    private javax.swing.JTextField eSerial;
    private javax.swing.JTextField eSuche;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    /**
     * Text is rebuilt by updateAnzahl after every reload and selection change.
     */
    private javax.swing.JLabel lAnzahl;
    private javax.swing.JLabel lIds;
    private javax.swing.JPanel pOben;
    private javax.swing.JPanel pSuche;
    private javax.swing.JPanel pSucheLinks;
    private javax.swing.JPanel pSucheRechts;
    private javax.swing.JPanel pUnten;
    private javax.swing.JScrollPane spUpdatekunden;
    /**
     * Rows, columns and selection are handled through tableX, which gets this table in onInit.
     */
    private org.jdesktop.swingx.JXTable table;
    private Tools.Beans.ToolBarH toolBar;
    // End of variables declaration//GEN-END:variables
}
