/*
 * Shows the variants of the current Artikel in a table and lets the user add, edit and delete
 * them. onInit binds a TableX to the database table R_ARTIKEL_VARIANTEN and to the JXTable, and
 * onUpdate limits it to the current article's id and reloads it. Adding and double-click editing
 * follow the same steps. Each first calls doRead on the PluginArtikelDaten plugin when one exists
 * and opens a PnArtikelVarianteBearbeiten dialog. Only if the dialog returns true do they ask that
 * plugin to update its stock and reload the list. The table field is set only in onInit, so
 * onUpdate and the handlers need onInit to have run first.
 */
package Modules.Artikel.GUI;

import Modules.Artikel.Model.Artikel;
import Modules.Artikel.Model.ArtikelVariante;

import Tools.Dialoge.Dialog;
import Tools.Pakete.PluginSystem.PluginPanel;
import Tools.Pakete.Tables.TableX;
import Tools.Tables.Renderer;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

public class PluginArtikelVarianten<T>
        extends PluginPanel<T> {

	private JButton b_loeschen;
	private JButton b_neu;
	private JScrollPane sp_rechnungen;
	private JToolBar toolBar;
	private JXTable variantenTable;
	/**
	 * Loads rows from the database into variantenTable. It stays null until onInit creates it.
	 */
	private TableX table;



	public PluginArtikelVarianten()
	{
		initComponents();
	}
	
	@Override
	protected String getTitel()
	{
		return( "Varianten" );
	}
	
	@Override
        protected void onReadData()
	{
	}
	
	@Override
        protected void onUpdate()
	{
            Artikel artikel = (Artikel) getObjekt();
		// Restricts the rows to this article's variants: for artikel.id 42 the condition is
		// ID_ARTIKEL=42. getObjekt must return an Artikel here, or the cast throws.
		table.setBedingung("ID_ARTIKEL="+artikel.id);
		table.update();
	}

    private void initComponents() {

        sp_rechnungen = new JScrollPane();
        variantenTable = new JXTable();
        toolBar = new JToolBar();
        b_neu = new JButton();
        b_loeschen = new JButton();

        // The model starts with no rows and no columns. The visible columns are defined later
        // through the TableX in onInit.
        variantenTable.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        variantenTable.setDragEnabled(true);
        // Rows change only through the dialog or the delete button, not by editing cells in the
        // grid.
        variantenTable.setEditable(false);
        variantenTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent evt) {
                variantenTableMouseReleased(evt);
            }
        });
        sp_rechnungen.setViewportView(variantenTable);

        toolBar.setFloatable(false);

        // getResource returns null if the image is not on the classpath, and creating the
        // ImageIcon from a null URL then throws, so the panel cannot be built.
        b_neu.setIcon(new ImageIcon(getClass().getResource("/smp1/neu.png")));
        b_neu.setText("Hinzufügen");
        b_neu.setFocusable(false);
        b_neu.setHorizontalTextPosition(SwingConstants.CENTER);
        b_neu.setMaximumSize(new Dimension(100, 50));
        b_neu.setMinimumSize(new Dimension(100, 50));
        b_neu.setPreferredSize(new Dimension(100, 50));
        b_neu.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_neu.addActionListener(new ActionListener() {
        	@Override
            public void actionPerformed(ActionEvent evt) {
                b_neuActionPerformed(evt);
            }
        });
        toolBar.add(b_neu);

        b_loeschen.setIcon(new ImageIcon(getClass().getResource("/smp1/loeschen.png")));
        b_loeschen.setText("Löschen");
        b_loeschen.setFocusable(false);
        b_loeschen.setHorizontalTextPosition(SwingConstants.CENTER);
        b_loeschen.setMaximumSize(new Dimension(100, 50));
        b_loeschen.setMinimumSize(new Dimension(100, 50));
        b_loeschen.setPreferredSize(new Dimension(100, 50));
        b_loeschen.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_loeschen.addActionListener(new ActionListener() {
        	@Override
            public void actionPerformed(ActionEvent evt) {
                b_loeschenActionPerformed(evt);
            }
        });
        toolBar.add(b_loeschen);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(toolBar, GroupLayout.DEFAULT_SIZE, 421, Short.MAX_VALUE)
                    .addComponent(sp_rechnungen, GroupLayout.DEFAULT_SIZE, 421, Short.MAX_VALUE))
                .
                addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .
                addContainerGap()
                .addComponent(toolBar, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                .
                addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(sp_rechnungen, GroupLayout.DEFAULT_SIZE, 228, Short.MAX_VALUE)
                .
                addContainerGap())
        );
    }
    
    @Override
    public void onInit() {
        //Neue Table anlegen
		table = new TableX("ArtikelVarianten"); //$NON-NLS-1$
		table.setTableName("R_ARTIKEL_VARIANTEN", null); //$NON-NLS-1$
		table.setTable(variantenTable);
		//Spalten definieren
		table.addColumn("BEZEICHNUNG","Bezeichnung",true); //$NON-NLS-1$ //$NON-NLS-2$
        // Bestand is shown with the same renderer type the usage tab uses for quantities.
        table.addColumn("BESTAND","Bestand",true, new Renderer(Renderer.TYP_ORIGINAL_STELLEN), null);
        table.addColumn("PREISABWEICHUNG","Preisabweichung",true);
    }

    private void b_neuActionPerformed(ActionEvent evt) {                                      
        // The article data plugin may be absent, so every use of it is guarded by a null check.
        // doRead runs on it before the dialog opens.
        PluginArtikelDaten b = (PluginArtikelDaten) getPlugin(PluginArtikelDaten.class);
        if (b!=null)
            b.doRead();
        Artikel artikel = (Artikel)getObjekt();
        // Passing null rather than a loaded variant, as the double-click path does, makes this the
        // add case. When Dialog.open returns false, neither the stock nor the list is refreshed.
        boolean ok = Dialog.open(new PnArtikelVarianteBearbeiten(artikel,null));
        if(!ok) return;
        //Bestand aktualisieren
        if (b!=null)
            b.updateBestand();
        //Anzeige der Plugins und Tabellen aktualisieren
        onUpdate();
    }                                     

    private void b_loeschenActionPerformed(ActionEvent evt) {                                      
        // The panel itself is passed to deleteFromDB. The list is reloaded only when that call
        // reports true.
        boolean del = table.deleteFromDB(this);
        if(del)
            onUpdate();
    }

	private void variantenTableMouseReleased(MouseEvent evt) {
		//Doppelklick
		if(evt.getClickCount()==2) {
			//Ausgewählte Variante laden
			ArtikelVariante var = ArtikelVariante.loadById(table.getSelectedId());
			// A null result ends the handler without opening the dialog or touching the other
			// plugin.
			if(var == null)
				return;
			//Variante übergeben und Bearbeitung im Dialog erlauben
            PluginArtikelDaten b = (PluginArtikelDaten) getPlugin(PluginArtikelDaten.class);
            if (b!=null)
                b.doRead();
            Artikel artikel = (Artikel)getObjekt();
            // This is the same path as adding, but it passes the loaded variant so that the dialog
            // works on that existing row.
            boolean ok = Dialog.open(new PnArtikelVarianteBearbeiten(artikel,var));
            if(!ok) return;
            //Bestand aktualisieren
            if (b!=null)
                b.updateBestand();
            //Anzeige der Plugins und Tabellen aktualisieren
            onUpdate();
		}
	}
    
}
