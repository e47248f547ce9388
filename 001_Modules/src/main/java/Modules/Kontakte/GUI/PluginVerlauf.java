/*
 * Shows a contact's invoicing position history in a table backed by R_POSITIONEN_VIEW and opens
 * the owning document on double click. onInit defines the columns once. Each onUpdate filters the
 * view by the contact's id and reloads the table. A double click goes from the selected position
 * to its document and opens that document in the invoicing dialog.
 */
package Modules.Kontakte.GUI;

import Modules.Kontakte.Model.Kontakt;
import Modules.Rechnungswesen.Control.RWFunktionen;
import Modules.Rechnungswesen.GUI.FakturaDialog;
import Modules.Rechnungswesen.GUI.PluginDaten;
import Modules.Rechnungswesen.Model.Position;
import Modules.Rechnungswesen.Model.RWObjekt;

import Tools.DBRead;
import Tools.Pakete.PluginSystem.PluginDialog;
import Tools.Pakete.PluginSystem.PluginPanel;
import Tools.Pakete.Tables.TableX;
import Tools.Tables.Renderer;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

public class PluginVerlauf<T> extends PluginPanel<T> {
    
    private JScrollPane sp_rechnungen;
    private JXTable tVerlauf;
    
    private TableX table;

    /**
     * Creates new form PluginVerlauf
     */
    public PluginVerlauf() {
        initComponents();
    }

    @Override
    protected void onInit() {
        // setTable needs tVerlauf, which initComponents already created in the constructor, so the
        // table wrapper binds to the existing JXTable here.
        table = new TableX("FakturaVerlauf");
        
        table.setTable(tVerlauf);
        table.setTableName("R_POSITIONEN_VIEW", null);
        
        table.addColumn("TYP", "Typ", true);
        // Values in the TYP column are shown through the type list from RWFunktionen rather than
        // as raw values.
        table.setParser("TYP", RWFunktionen.getTypenListe(false));
        
        table.addColumn("NR_DOK", "Nr.", true);
        table.addColumn("DATUM", "Datum", true);
        table.addColumn("VERSAND_DATUM", "Versand", false);
        table.addColumn("MENGE", "Menge", true, new Renderer(Renderer.TYP_ORIGINAL_STELLEN), null);
        table.addColumn("NETTO_GESAMT", "Gesamt Netto", false, new Renderer(Renderer.TYP_WAEHRUNG), null);
        table.addColumn("BRUTTO_GESAMT", "Gesamt Brutto", false, new Renderer(Renderer.TYP_WAEHRUNG), null);
        
        table.addColumn("ARTIKELNR", "Art.-Nr.", false);
        table.addColumn("HERSTELLER", false);
        table.addColumn("BEZEICHNUNG");
        table.addColumn("ZUSATZTEXT", false);
    }

    @Override
    protected void onReadData() {
    }

    @Override
    protected void onUpdate() {
        Kontakt k = (Kontakt) getObjekt();
        
        DBRead r = new DBRead();
        // Only rows whose ID_KONTAKT equals the shown contact's id are listed. The condition is
        // rebuilt on every update, so switching contacts replaces the filter rather than adding to
        // it.
        r.addBedingung("ID_KONTAKT", "=", k.id);
        
        table.setBedingung(r.getBedingung());
        table.update();
    }

    private void initComponents() {
        sp_rechnungen = new JScrollPane();
        tVerlauf = new JXTable();

        setLayout(new BorderLayout());

        tVerlauf.setModel(new DefaultTableModel(
            new Object[][] {},
            new String [] {}
        ));
        tVerlauf.setDragEnabled(true);
        tVerlauf.setEditable(false);
        tVerlauf.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent evt) {
                tVerlaufMouseReleased(evt);
            }
        });
        sp_rechnungen.setViewportView(tVerlauf);

        add(sp_rechnungen, BorderLayout.CENTER);
    }

    private void tVerlaufMouseReleased(MouseEvent evt) {
        // Single clicks only select a row; reaching the dialog takes a double click.
        if (evt.getClickCount() != 2) return;
        
        // The selected row's id is treated as a position id. If no position loads, or its
        // idDokument points to no document, nothing opens; otherwise that document is opened in
        // FakturaDialog with this panel's write permission.
        int selPos = table.getSelectedId();
        
        Position pos = Position.loadById(selPos);
        if (pos == null) return;
        
        RWObjekt rwo = RWObjekt.loadById(pos.idDokument);
        if (rwo == null) return;
        
        PluginDialog.open(this, FakturaDialog.class, rwo, false, PluginDaten.class, isWriteEnabled());
    }

    @Override
    protected String getTitel() {
        // Tab title; the newline splits it over two lines.
        return "Faktura-\nVerlauf";
    }
}
