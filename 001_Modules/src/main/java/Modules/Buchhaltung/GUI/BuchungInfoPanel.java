/*
 * Two-part panel showing one Buchung: HTML details on top and a read-only table of its TeilBuchung
 * rows below. The table is configured lazily on the first setBuchung call, and each later call
 * re-filters the same view by the booking id and rewrites the details text.
 */
package Modules.Buchhaltung.GUI;

import Modules.Buchhaltung.Control.BuchhaltungsFkt;
import Modules.Buchhaltung.Model.Buchung;
import Modules.Buchhaltung.Model.TeilBuchung;

import Tools.DBRead;
import Tools.Pakete.Tables.TableX;
import Tools.TC.TCHtmlInfo;
import Tools.Tables.Renderer;

import java.awt.event.MouseEvent;

import javax.swing.JPanel;

public class BuchungInfoPanel extends JPanel
{

    public BuchungInfoPanel()
    {
        initComponents();
    }

    /**
     * Binds the table to the TeilBuchung view with account number, name, amount and type columns.
     * The type column is narrowed to 20 pixels and shown through the Soll/Haben parser. initDone
     * keeps this configuration from running twice.
     */
    private void init()
    {
        tableX = new TableX("BuchungInfoPanel");
        tableX.setTable(tableBuchungen);
        
        tableX.setTableName(TeilBuchung.VIEW, null);
        tableX.addColumn("KONTONR", "Konto-Nr.");
        tableX.setRenderer("KONTONR", Renderer.TYP_BUCHHALTUNG_KONTEN);
        tableX.setMaxWidth("KONTONR", 65);
        tableX.addColumn("KONTOBEZEICHNUNG");
        tableX.addColumn("BETRAG");
        tableX.addColumn("SOLL_HABEN", "Typ");
        tableX.setMaxWidth("SOLL_HABEN", 20);
        tableX.setParser("SOLL_HABEN", BuchhaltungsFkt.getSollHabenParser());
        
        
        initDone = true;
    }


    // <editor-fold defaultstate="collapsed" desc=" init ">
    private void initComponents()
    {

        jScrollPane2 = new javax.swing.JScrollPane();
        eInfo = new javax.swing.JTextPane();
        spBuchungenTable = new javax.swing.JScrollPane();
        tableBuchungen = new org.jdesktop.swingx.JXTable();

        setLayout(new java.awt.GridLayout(2, 1));

        eInfo.setEditable(false);
        eInfo.setContentType("text/html"); // NOI18N
        jScrollPane2.setViewportView(eInfo);

        add(jScrollPane2);

        tableBuchungen.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        tableBuchungen.setEditable(false);
        tableBuchungen.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseReleased(java.awt.event.MouseEvent evt)
            {
                tableBuchungenMouseReleased(evt);
            }
        });
        spBuchungenTable.setViewportView(tableBuchungen);

        add(spBuchungenTable);
    }// </editor-fold>

    private void tableBuchungenMouseReleased(MouseEvent evt)
    {
    }
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JTextPane eInfo;
    private javax.swing.JScrollPane spBuchungenTable;
    private org.jdesktop.swingx.JXTable tableBuchungen;
    private TableX tableX;

    /**
     * The first call builds the table configuration, so tableX is ready even for the null case.
     * Null clears both the details and the table.
     */
    public void setBuchung(Buchung b)
    {
        if(initDone == false)
        {
            init();
        }
        
        if(b == null)
        {
            eInfo.setText(null);
            tableX.clearTable();
            return;
        }

        buchung = b;
        //<editor-fold defaultstate="collapsed" desc=" Details setzen ">
        if(buchung == null)
        {
            tableX.clearTable();
            eInfo.setText(null);
        }
//</editor-fold>
        DBRead r = new DBRead();
        // Restricts the view to rows whose ID_BUCHUNG equals this booking's id, and then reloads
        // the table.
        r.addBedingung("ID_BUCHUNG", "=", buchung.id);
        tableX.setBedingung(r.getBedingung());
        tableX.update();
        
        // The details show a title, the booking date and the booking text.
        TCHtmlInfo ht = new TCHtmlInfo(3);
        ht.addTitle("Details zur ausgewählten Buchung");
        ht.addText("Datum", buchung.datum);
        ht.addText(buchung.text);
        ht.setToTextComponent(eInfo);
    }

    private boolean initDone = false;
    private Buchung buchung;
}
