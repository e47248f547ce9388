/*
 * Admin window that hosts a single tab container, filled with administration tabs when the frame
 * is initialised.
 */
package DraviTra.GUI;

import Control.Main;

import Desktop.ModulFrame;

import Tools.Pakete.TabSystem.TabContainer;

import java.awt.BorderLayout;

public class DraviTraFrame extends ModulFrame
{
	public DraviTraFrame()
	{
		initComponents();
	}

	@Override
	protected String getTitel()
	{
		return "Scout-Admin";
	}

	@Override
	protected void onInit()
	{
		// Three tabs are always added. The two shop administration tabs are added only when
		// Main.isRelease() returns false. tabContainer.init() is called after every addTab call,
		// so it sees the complete set of tabs.
		boolean pro= Main.isRelease()==false;
		tabContainer.addTab(new TabUpdateclubVerwaltung());
		tabContainer.addTab(new TabSerials());
		tabContainer.addTab(new TabSEPA());
		
		if(pro)
		{
			tabContainer.addTab(new TabShopAdminAngebote());
			tabContainer.addTab(new TabShopAdminBestellungen());
		}
		
		tabContainer.init();
	}


	@Override
	protected void onUpdate()
	{
		
	}

	@Override
	public void setAccessRight(boolean write)
	{

	}

	private void initComponents()//GEN-BEGIN:initComponents
	{
		tabContainer = new TabContainer();

		setTitle("Scoutsystems Updateclub-Verwaltung");

		getContentPane().add(tabContainer, BorderLayout.CENTER);

		pack();
	}// </editor-fold>//GEN-END:initComponents


	// Variables declaration - do not modify//GEN-BEGIN:variables
	private TabContainer tabContainer;
	// End of variables declaration//GEN-END:variables

}
