/*
 * Shows the user-defined extra fields of an accounting object inside a titled "Eigene Felder"
 * panel. setRWObjekt puts in a new VariableDatenFelderContainer keyed by the object's type string
 * and id, and save writes that container's data, so save only works after setRWObjekt.
 */
package Modules.Rechnungswesen.GUI;

import Modules.Rechnungswesen.Model.RWObjekt;

import Tools.VariableDatenfelder.VariableDatenFelderContainer;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import org.jdesktop.swingx.JXTitledPanel;

public class BeanRWVariableFelder extends JPanel {

	public BeanRWVariableFelder() {
		initComponents();
	}

	public void setRWObjekt(RWObjekt rwo) {
		// Clears the previous container so repeated calls do not stack them.
		innen.removeAll();
		String typString = RWObjekt.getTypString(rwo.typ);
		v = new VariableDatenFelderContainer(typString, 8);
		v.setItemId(rwo.id);
		innen.add(v);
	}

	public void save() {
		// v is null until setRWObjekt has run once.
		v.saveDaten();
	}

	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		panel = new JXTitledPanel();
		innen = new JPanel();

		setLayout(new BorderLayout());

		panel.setTitle("Eigene Felder");
		panel.getContentContainer().setLayout(new BorderLayout());

		innen.setLayout(new BorderLayout());
		panel.getContentContainer().add(innen, BorderLayout.CENTER);

		add(panel, BorderLayout.CENTER);

	}// </editor-fold>//GEN-END:initComponents

	// <editor-fold defaultstate="collapsed" desc=" Code der Variablen ">//GEN-BEGIN:variables
	// Variables declaration - do not modify
	private JPanel innen;
	private JXTitledPanel panel;
	// End of variables declaration//GEN-END:variables
	private VariableDatenFelderContainer v;
}
