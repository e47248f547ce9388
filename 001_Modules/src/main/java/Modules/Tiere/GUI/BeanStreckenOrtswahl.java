/*
 * Edits the place of a flight with its coordinates and weather values. init fills the editable
 * place list from the places of earlier flights, start places first, then destination places, with
 * a parallel list recording which kind each entry is; it must run before the list is used. Picking
 * a listed place loads its flight and copies that flight's start or destination coordinates into
 * the fields. Choosing a place and leaving either coordinate field call the plugin's
 * updateBerechnungsFelder, once setPlugin has supplied one.
 */
package Modules.Tiere.GUI;

import Layouts.FormularLayout;

import Model.ComboItem;

import Modules.Tiere.Model.Flug;

import Tools.TC.TCC;

import java.awt.BorderLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.jdesktop.swingx.JXTitledPanel;

/**
 * Place of a flight (name and coordinates) with the weather there. Choosing a place flown before
 * takes over its stored coordinates; changing the place refreshes the plugin's distance and speed.
 */
@SuppressWarnings("serial")
public class BeanStreckenOrtswahl extends JXTitledPanel {

    /** previous places; the flag says whether the entry is a start place of its flight */
    private final ArrayList<ComboItem> orte = new ArrayList<>();
    /**
     * Index-aligned with orte: addOrte appends to both, and ortGewaehlt reads both at the same
     * index.
     */
    private final ArrayList<Boolean> istStart = new ArrayList<>();
    /**
     * Null until setPlugin is called; berechnen then does nothing.
     */
    private PluginBrieftaubenStrecken<?> plugin;

    public BeanStreckenOrtswahl() {
        initComponents();
    }

    public void init(String titel) {
        setTitle(titel);
        // Both lists are cleared together so a repeated init neither duplicates entries nor breaks
        // their alignment.
        orte.clear();
        istStart.clear();
        addOrte(Flug.getVorherigeStartOrteListModel(), true);
        addOrte(Flug.getVorherigeZielOrteListModel(), false);
        DefaultComboBoxModel dcm = new DefaultComboBoxModel();
        // A leading empty entry lets the place stay blank.
        dcm.addElement("");
        for (ComboItem c : orte) {
            dcm.addElement(c);
        }
        cb_ort.setModel(dcm);
        DefaultComboBoxModel richtungen = new DefaultComboBoxModel();
        // Id 0 stands for no direction; getWindrichtung maps negative ids to this value.
        richtungen.addElement(new ComboItem(0, "-"));
        for (ComboItem c : Flug.getWindrichtungen()) {
            richtungen.addElement(c);
        }
        cb_windrichtung.setModel(richtungen);
    }

    private void addOrte(DefaultListModel dlm, boolean start) {
        for (int i = 0; i < dlm.size(); i++) {
            ComboItem c = (ComboItem) dlm.get(i);
            // Entries with a null or blank name are skipped in both lists.
            if (c.wert != null && !c.wert.trim().isEmpty()) {
                orte.add(c);
                istStart.add(start);
            }
        }
    }

    public void setPlugin(PluginBrieftaubenStrecken<?> plugin) {
        this.plugin = plugin;
    }

    public void setOrt(String ort, double laenge, double breite) {
        // Sets the editor text rather than selecting an item, so any place name can be shown.
        cb_ort.getEditor().setItem(ort);
        // Zero is shown as an empty field, e.g. a latitude of 0.0 appears blank.
        e_laenge.setText(laenge == 0 ? null : String.valueOf(laenge));
        e_breite.setText(breite == 0 ? null : String.valueOf(breite));
    }

    public void setWetter(int windrichtung, float windgeschwindigkeit, float temperatur) {
        ComboItem.selectComboItemById(windrichtung, cb_windrichtung);
        e_windgeschwindigkeit.setText(TCC.toString(Double.valueOf(windgeschwindigkeit), -1));
        e_temperatur.setText(TCC.toString(Double.valueOf(temperatur), -1));
    }

    public String getOrt() {
        Object o = cb_ort.getEditor().getItem();
        // Reads the editor so a typed place counts; null becomes an empty string.
        return o == null ? new String() : o.toString().trim();
    }

    public double getBreite() {
        return TCC.toDoubleUS(e_breite.getText());
    }

    public double getLaenge() {
        return TCC.toDoubleUS(e_laenge.getText());
    }

    public int getWindrichtung() {
        // Negative ids from getSelectedId become 0.
        return Math.max(0, ComboItem.getSelectedId(cb_windrichtung));
    }

    public float getWindgeschwindigkeit() {
        return (float) TCC.toDouble(e_windgeschwindigkeit.getText());
    }

    public float getTemperatur() {
        return (float) TCC.toDouble(e_temperatur.getText());
    }

    private void initComponents() {
        cb_ort = new JComboBox();
        cb_ort.setEditable(true);
        e_breite = new JTextField();
        e_laenge = new JTextField();
        cb_windrichtung = new JComboBox();
        e_windgeschwindigkeit = new JTextField();
        e_temperatur = new JTextField();

        getContentContainer().setLayout(new FormularLayout());
        getContentContainer().add(new JLabel("Ort"));
        getContentContainer().add(cb_ort);
        getContentContainer().add(new JLabel("Breite (Grad)"));
        getContentContainer().add(e_breite);
        getContentContainer().add(new JLabel("Länge (Grad)"));
        getContentContainer().add(e_laenge);
        getContentContainer().add(new JLabel("Windrichtung"));
        getContentContainer().add(cb_windrichtung);
        getContentContainer().add(new JLabel("Wind (km/h)"));
        getContentContainer().add(e_windgeschwindigkeit);
        getContentContainer().add(new JLabel("Temperatur (°C)"));
        getContentContainer().add(e_temperatur);

        // Fires for choices from the list and also for text confirmed in the editable box.
        cb_ort.addActionListener(e -> ortGewaehlt());
        FocusAdapter aktualisieren = new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                berechnen();
            }
        };
        e_breite.addFocusListener(aktualisieren);
        e_laenge.addFocusListener(aktualisieren);
    }

    /**
     * A place from the list brings the coordinates of the flight it was stored with.
     */
    private void ortGewaehlt() {
        // indexOf relies on ComboItem equality; the empty entry or typed text is not found, and
        // then only the calculation is refreshed.
        int idx = orte.indexOf(cb_ort.getSelectedItem());
        if (idx >= 0) {
            Flug f = Flug.loadById(orte.get(idx).id);
            // If the flight cannot be loaded, the fields are left as they are.
            if (f != null) {
                // Example: a place from the destination part of the list takes ziel_laenge and
                // ziel_breite of its flight.
                boolean start = istStart.get(idx);
                setOrt(orte.get(idx).wert, start ? f.start_laenge : f.ziel_laenge, start ? f.start_breite : f.ziel_breite);
            }
        }
        berechnen();
    }

    private void berechnen() {
        if (plugin != null) {
            plugin.updateBerechnungsFelder();
        }
    }

    private JComboBox cb_ort;
    private JComboBox cb_windrichtung;
    private JTextField e_breite;
    private JTextField e_laenge;
    private JTextField e_temperatur;
    private JTextField e_windgeschwindigkeit;
}
