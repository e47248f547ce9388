package Modules.Personal.Mitarbeiter.GUI;

import Modules.Personal.Mitarbeiter.Model.Mitarbeiter;

import Tools.Pakete.PluginSystem.PluginPanel;
import Tools.VariableDatenfelder.VariableDatenFelderContainer;

import java.awt.BorderLayout;

/**
 * Tab for the freely defined extra fields of a Mitarbeiter, kept by VariableDatenFelderContainer
 * under the key Mitarbeiter.IDENT_VAR_DATEN.
 */
public class PluginVariableDaten<ObjektTyp> extends PluginPanel<ObjektTyp>
{

	/**
	 * Creates new form PluginVariableDaten
	 */
	public PluginVariableDaten()
	{
		initComponents();
	}

	@Override
	protected String getTitel()
	{
		return "Weitere\nDaten";
	}

	@Override
	protected void onUpdate()
	{
		Mitarbeiter m = (Mitarbeiter) getObjekt();
		// The extra fields are bound to the Mitarbeiter id, so a record with no saved id yet has
		// id 0 here.
		container.setItemId(m.id);
	}

	@Override
	protected void onReadData()
	{
		// Saves straight away, not into the object, unlike the main-data tab.
		container.saveDaten();
	}

	@Override
	protected void onInit()
	{
		// Built in onInit, not in the constructor; onUpdate and onReadData rely on onInit having
		// run first.
		container = new VariableDatenFelderContainer(Mitarbeiter.IDENT_VAR_DATEN);
		add(container);
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		setLayout(new BorderLayout());
	}// </editor-fold>//GEN-END:initComponents

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private VariableDatenFelderContainer container;
	// End of variables declaration//GEN-END:variables
}
