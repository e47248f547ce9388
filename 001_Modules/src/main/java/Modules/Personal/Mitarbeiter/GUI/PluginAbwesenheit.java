/*
 * Dialog page for an employee's absences. The page puts the calendar in the centre container, a
 * sidebar with type buttons on the east and the yearly summary in the south. onInit creates the
 * calendar panel and four radio buttons, for types 0 to 3, that set the panel's selected type.
 * onUpdate passes the current employee's id to the panel, opens the current month and loads the
 * summary for the current year, using the panel that onInit created. Absences are saved directly
 * on click, so onReadData has nothing to collect.
 */
package Modules.Personal.Mitarbeiter.GUI;

import Layouts.VerticalLayout;

import Modules.Personal.Mitarbeiter.Model.Abwesenheit;
import Modules.Personal.Mitarbeiter.Model.Mitarbeiter;

import Tools.Pakete.PluginSystem.PluginPanel;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import java.util.Calendar;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

public class PluginAbwesenheit<T> extends PluginPanel<T> {

    public PluginAbwesenheit() {
        initComponents();
    }

    @Override
    protected String getTitel() {
        return "Abwesenheit";
    }

    @Override
    protected void onInit() {
        abwesenheitsPanel = new AbwesenheitsPanel();
        container.add(abwesenheitsPanel);

        // The ButtonGroup allows only one selected type; none is selected at first, so the panel
        // keeps type 0 until a click.
        ButtonGroup btnGroup = new ButtonGroup();
        for (int i = 0; i < 4; i++) {
            JRadioButton r = new JRadioButton(Abwesenheit.getBezeichnung(i));
            r.setBackground(Abwesenheit.getFarbe(i));
            // Each button is drawn in 14 point bold on its type's colour.
            r.setFont(r.getFont().deriveFont(14f).deriveFont(Font.BOLD));
            r.setFocusable(false);
            btnGroup.add(r);
            p_sidebar.add(r);

            // A final copy of the loop index lets each listener keep its own type number.
            final int typ = i;
            r.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    abwesenheitsPanel.selectedTyp = typ;
                }
            });
        }
        // updateUI refreshes the sidebar after the buttons are added.
        p_sidebar.updateUI();
    }

    @Override
    protected void onReadData() {
    }

    @Override
    protected void onUpdate() {
        Mitarbeiter m = (Mitarbeiter) getObjekt();

        abwesenheitsPanel.setAbwesenheitsTabelle(abwesenheitsTabelle1);
        // The calendar saves and looks up absences under this id.
        abwesenheitsPanel.idMitarbeiter = m.id;
        // The calendar opens on the current month and year, and the summary shows the current
        // year.
        Calendar heute = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so March, which is 2, is passed as 3.
        abwesenheitsPanel.setMonat(heute.get(Calendar.MONTH) + 1, heute.get(Calendar.YEAR));

        abwesenheitsTabelle1.init(m.id, heute.get(Calendar.YEAR));
    }

    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {
        jPanel1 = new javax.swing.JPanel();
        p_sidebar = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        abwesenheitsTabelle1 = new Modules.Personal.Mitarbeiter.GUI.AbwesenheitsTabelle();
        container = new javax.swing.JPanel();

        jPanel1.setLayout(new java.awt.GridLayout(2, 1));

        setLayout(new java.awt.BorderLayout());

        p_sidebar.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        // The sidebar is 200 pixels wide.
        p_sidebar.setPreferredSize(new java.awt.Dimension(200, 100));
        p_sidebar.setLayout(new VerticalLayout());

        jLabel1.setText("Linksklick um einzelne Tage zu setzen, Rechtsklick auf Beginn und Ende für längere Zeiträume");
        p_sidebar.add(jLabel1);

        add(p_sidebar, java.awt.BorderLayout.EAST);

        // The summary table is given a preferred height of 180 pixels in the south area.
        abwesenheitsTabelle1.setPreferredSize(new java.awt.Dimension(2, 180));
        add(abwesenheitsTabelle1, java.awt.BorderLayout.SOUTH);

        container.setLayout(new java.awt.BorderLayout());
        add(container, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents
    // Variables declaration//GEN-BEGIN:variables
    private Modules.Personal.Mitarbeiter.GUI.AbwesenheitsTabelle abwesenheitsTabelle1;
    private javax.swing.JPanel container;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel p_sidebar;
    // End of variables declaration//GEN-END:variables
    private AbwesenheitsPanel abwesenheitsPanel;
}
