package Modules.Kontakte.GUI;

import Layouts.VerticalLayout;

import Modules.Kontakte.Model.Kontakt;
import Modules.Kontakte.Model.Person;

import Tools.Pakete.PluginSystem.PluginPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

/**
 * Kontaktpersonen einer Firma. Jede Person wird in einem BeanPerson angezeigt und bearbeitet;
 * die Personen werden mit dem Kontakt gespeichert (Kontakt.save(true)).
 *
 * @param <T>
 */
public class PluginKontakPersonen<T> extends PluginPanel<T> {

    private JButton b_neu;
    private JPanel pPersonenContainer;
    private JScrollPane spPersonen;
    private JToolBar toolBar;

    public PluginKontakPersonen() {
        initComponents();
    }

    @Override
    protected void onInit() {
        // hier muss nichts gemacht werden
    }

    @Override
    protected void onReadData() {
        // die BeanPerson schreiben ihre Eingaben direkt in die Personen des Kontakts
    }

    /**
     * Zeigt die Kontaktpersonen des aktuellen Kontakts; alte Beans werden zuvor entfernt.
     */
    @Override
    protected void onUpdate() {
        // Removes the beans of the previous contact first; otherwise they would stay below the new
        // ones.
        pPersonenContainer.removeAll();
        // The panel's object is expected to be a Kontakt.
        Kontakt k = (Kontakt) getObjekt();
        ArrayList<Person> personen = k.loadKontaktPersonen();
        if (personen != null) {
            for (Person p : personen) {
                pPersonenContainer.add(new BeanPerson(p, k));
            }
        }
        // Forces a new layout after the child components changed.
        pPersonenContainer.updateUI();
    }

    /**
     * Kontaktpersonen gibt es nur bei Firmen
     */
    @Override
    protected boolean istAktiv() {
        Kontakt k = (Kontakt) getObjekt();
        // No object, or a contact that is not a company, hides the panel.
        return k != null && k.isFirma();
    }

    @Override
    protected String getTitel() {
        // The line break splits the tab title over two lines.
        return "Kontakt-\npersonen";
    }

    private void initComponents() {
        toolBar = new JToolBar();
        b_neu = new JButton();
        spPersonen = new JScrollPane();
        pPersonenContainer = new JPanel();

        setLayout(new BorderLayout());

        toolBar.setFloatable(false);
        toolBar.setRollover(true);

        b_neu.setIcon(new ImageIcon(getClass().getResource("/smp1/neu.png"))); // NOI18N
        b_neu.setText("neue Kontaktperson");
        b_neu.setFocusable(false);
        b_neu.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                b_neuActionPerformed(evt);
            }
        });
        toolBar.add(b_neu);

        add(toolBar, BorderLayout.NORTH);

        VerticalLayout verticalLayout1 = new VerticalLayout();
        verticalLayout1.setGap(10);
        pPersonenContainer.setLayout(verticalLayout1);
        spPersonen.setViewportView(pPersonenContainer);

        add(spPersonen, BorderLayout.CENTER);
    }

    /**
     * Legt eine neue Kontaktperson an und öffnet sie im Editor; gespeichert wird sie mit dem
     * Kontakt.
     */
    private void b_neuActionPerformed(ActionEvent evt) {
        Kontakt k = (Kontakt) getObjekt();
        // Liste der Kontaktpersonen laden, damit die neue Person hinzugefügt wird
        k.loadKontaktPersonen();
        Person p = new Person();
        // The person belongs to the contact from now on. It is written only when the contact is
        // saved, not here.
        k.addPerson(p);

        BeanPerson bean = new BeanPerson(p, k);
        pPersonenContainer.add(bean);
        // Opens the editor straight away, so the new empty person can be filled in.
        bean.editorZeigen();
        pPersonenContainer.updateUI();
    }
}
