package Modules.Artikel.GUI;

import Model.ComboItem;

import Modules.Artikel.Model.Sonderpreis;
import Modules.Kontakte.Model.Gruppe;

import Tools.TC.TCC;

import java.awt.BorderLayout;
import java.math.BigDecimal;
import java.util.ArrayList;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

/**
 * Table of the special prices of one scope (an article, a category, or global when both ids are
 * 0), one row per customer group with type and value.
 */
@SuppressWarnings("serial")
public class BeanSonderpreise extends JPanel {

    private int idArtikel;
    private int idKategorie;
    private final ArrayList<Sonderpreis> preise = new ArrayList<>();
    private ArrayList<ComboItem> typen;
    private DefaultTableModel model;

    public BeanSonderpreise() {
        initComponents();
    }

    /**
     * Loads the prices of all customer groups for the scope; a group without a stored price gets
     * an empty row.
     */
    public void init(int idArtikel, int idKategorie) {
        this.idArtikel = idArtikel;
        this.idKategorie = idKategorie;
        preise.clear();
        // A fixed price only makes sense for a single article, not for a category.
        typen = idArtikel > 0 ? Sonderpreis.getTypenListeInklFrestpreis() : Sonderpreis.getTypenListeOhneFestpreis();
        model = new DefaultTableModel(new Object[]{"Kunden-Gruppe", "Art", "Wert"}, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return column > 0;
            }
        };
        ArrayList<Gruppe> gruppen = Gruppe.loadAlleGruppen();
        if (gruppen != null) {
            for (Gruppe g : gruppen) {
                Sonderpreis s = Sonderpreis.loadSonderpreis(idArtikel, idKategorie, g.id_gruppe);
                if (s == null) {
                    s = new Sonderpreis();
                    s.idGruppe = g.id_gruppe;
                    s.typ = Sonderpreis.TYP_PROZENTUAL;
                }
                preise.add(s);
                model.addRow(new Object[]{g.name, getTyp(s.typ), TCC.toString(s.wert, -1)});
            }
        }
        table.setModel(model);
        table.getColumn(1).setCellEditor(new DefaultCellEditor(new JComboBox(typen.toArray())));
    }

    private ComboItem getTyp(int typ) {
        for (ComboItem c : typen) {
            if (c.id == typ) {
                return c;
            }
        }
        return typen.get(0);
    }

    /**
     * Writes every row; an empty or zero value removes the group's price. The scope is reloaded
     * afterwards so new rows carry their ids.
     */
    public void save() {
        if (model == null) {
            return;
        }
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
        for (int i = 0; i < preise.size(); i++) {
            Sonderpreis s = preise.get(i);
            s.idArtikel = idArtikel;
            s.idKategorie = idKategorie;
            Object typ = model.getValueAt(i, 1);
            s.typ = typ instanceof ComboItem ? ((ComboItem) typ).id : Sonderpreis.TYP_PROZENTUAL;
            BigDecimal wert = TCC.toBigDecimal(model.getValueAt(i, 2), -1, true);
            s.wert = wert;
            s.save();
        }
        init(idArtikel, idKategorie);
    }

    private void initComponents() {
        table = new JXTable();
        table.setSortable(false);
        setLayout(new BorderLayout());
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    private JXTable table;
}
