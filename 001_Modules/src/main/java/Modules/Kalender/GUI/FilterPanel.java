package Modules.Kalender.GUI;

import Tools.Beans.CheckBoxList;
import Tools.Pakete.Termine.Termin;
import Tools.PopupPanel.AbstractPopupPanel;
import Tools.TC.TCDatabase;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;

/**
 * Popup des Filter-Buttons im Kalender: Auswahl der angezeigten Termin-Kategorien.
 * Es gibt nur eine Instanz, damit die Auswahl erhalten bleibt.
 */
public class FilterPanel extends AbstractPopupPanel {

    /**
     * The single instance keeps the checkbox selection between openings. It is created on first
     * use in getInstance.
     */
    private static FilterPanel instance;

    private CheckBoxList list = new CheckBoxList();

    public static FilterPanel getInstance() {
        if (instance == null) {
            instance = new FilterPanel();
        }
        return instance;
    }

    private FilterPanel() {
        initComponents();
    }

    @Override
    public boolean doBeforeShowing() {
        // Showing is never refused.
        return true;
    }

    @Override
    public void onOpen() {
    }

    /**
     * Alle vorhandenen Kategorien, zu Beginn alle ausgewählt
     */
    @Override
    public void onInit() {
        // Reads the category names from the KATEGORIE column of the appointments table.
        ArrayList<String> kategorien = TCDatabase.loadStringList(0, Termin.DB, "KATEGORIE", null, null);
        list.init(new ArrayList(), kategorien, false, null);
    }

    private void initComponents() {
        setPreferredSize(new Dimension(300, 300));
        setLayout(new BorderLayout());
        add(list, BorderLayout.CENTER);
    }
}
