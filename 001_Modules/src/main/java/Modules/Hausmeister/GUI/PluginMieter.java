/*
 * A plugin panel that lists the tenants of the current property in a table and edits one tenant at
 * a time in a form beside it. onInit binds the Table helper to the R_HM_MIETER table and to
 * jXTable, and registers a selection listener that loads the chosen tenant into the form. onUpdate
 * limits the rows to the current object's id, reloads them and clears the form. The toolbar
 * buttons save the form as a Mieter carrying the selected row's id, delete the selected row, or
 * start a blank entry. initComponents runs in the constructor and onInit configures the components
 * it creates; table stays null until onInit, so onInit must run before onUpdate or any button
 * handler.
 */
package Modules.Hausmeister.GUI;

import Layouts.FormularLayout;

import Modules.Hausmeister.Model.Mieter;
import Modules.Hausmeister.Model.Objekt;

import Tools.Beans.DatumsFeld;
import Tools.Beans.KontaktAuswahl;
import Tools.Pakete.PluginSystem.PluginPanel;
import Tools.Tables.Table;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.JXTitledPanel;

/**
 * The type parameter T is only passed on to PluginPanel; nothing in this class uses it.
 */
public class PluginMieter<T> extends PluginPanel<T>
{

	/**
	 * Only builds the Swing components; the table binding, column list and contact chooser are set
	 * up later in onInit.
	 */
	public PluginMieter()
	{
		initComponents();
	}
	/**
	 * Left empty: form values never flow into the shared Objekt here, and tenants reach storage
	 * only through the save button.
	 */
	@Override
	protected void onReadData()
	{
	}
	// Variables declaration - do not modify
	private JButton b_delete;
	private JButton b_neu;
	private JButton b_save;
	private DatumsFeld d_mieterSeit;
	private JTextArea e_bemerkungen;
	private JTextField e_lage;
	private JTextField e_miete;
	private JTextField e_mobil;
	private JTextField e_name;
	private JTextField e_qm;
	private JTextField e_tel;
	private JTextField e_vormieter;
	private JTextField e_vorname;
	private JTextField e_we;
	private JTextField e_zimmer;
	private JLabel jLabel1;
	private JLabel jLabel10;
	private JLabel jLabel11;
	private JLabel jLabel12;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JLabel jLabel8;
	private JLabel jLabel9;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane2;
	private JToolBar jToolBar1;
	private JXTable jXTable;
	private JXTitledPanel jXTitledPanel1;
	private JXTitledPanel jXTitledPanel2;
	private KontaktAuswahl kontaktAuswahl;
	/**
	 * Helper that links jXTable to the database table; it is created in onInit and is null before
	 * that.
	 */
	private Table table;

	// End of variables declaration
	private void initComponents()
	{//GEN-BEGIN:initComponents
		jXTitledPanel1 = new JXTitledPanel();
		jScrollPane1 = new JScrollPane();
		jXTable = new JXTable();
		jToolBar1 = new JToolBar();
		b_delete = new JButton();
		b_neu = new JButton();
		b_save = new JButton();
		jXTitledPanel2 = new JXTitledPanel();
		jPanel1 = new JPanel();
		jLabel1 = new JLabel();
		e_name = new JTextField();
		jLabel3 = new JLabel();
		e_vorname = new JTextField();
		jLabel5 = new JLabel();
		e_tel = new JTextField();
		jLabel6 = new JLabel();
		e_mobil = new JTextField();
		jLabel4 = new JLabel();
		e_lage = new JTextField();
		jLabel7 = new JLabel();
		d_mieterSeit = new DatumsFeld();
		jLabel10 = new JLabel();
		jPanel4 = new JPanel();
		e_miete = new JTextField();
		jLabel11 = new JLabel();
		e_we = new JTextField();
		jLabel8 = new JLabel();
		jPanel2 = new JPanel();
		e_zimmer = new JTextField();
		jLabel9 = new JLabel();
		e_qm = new JTextField();
		jLabel12 = new JLabel();
		e_vormieter = new JTextField();
		jPanel3 = new JPanel();
		jScrollPane2 = new JScrollPane();
		e_bemerkungen = new JTextArea();
		jLabel2 = new JLabel();
		kontaktAuswahl = new KontaktAuswahl();

		jXTitledPanel1.setTitle("Mieter des Objektes");
		jXTitledPanel1.getContentContainer().setLayout(new BorderLayout());

		// Starts with no rows and no columns; onInit hands jXTable to the Table helper and gives
		// the helper the column list there.
		jXTable.setModel(new DefaultTableModel(
				new Object[][]
				{
				},
				new String[]
				{
				}));
		jScrollPane1.setViewportView(jXTable);

		jXTitledPanel1.getContentContainer().add(jScrollPane1, BorderLayout.CENTER);

		jToolBar1.setFloatable(false);
		jToolBar1.setRollover(true);
		jToolBar1.setEnabled(false);
		// The 60 px height leaves room for the 50 px buttons, which show their text under the
		// icon.
		jToolBar1.setPreferredSize(new Dimension(300, 60));
		// getResource returns null when the image is missing from the classpath, and ImageIcon
		// then throws, so the panel cannot be constructed without these three images.
		b_delete.setIcon(new ImageIcon(getClass().getResource("/smp1/loeschen.png")));
		b_delete.setText("Mieter löschen");
		b_delete.setFocusable(false);
		// CENTER and BOTTOM are SwingConstants values reached through the instance; they are the
		// same as SwingConstants.CENTER and SwingConstants.BOTTOM.
		b_delete.setHorizontalTextPosition(b_delete.CENTER);
		b_delete.setMaximumSize(new Dimension(50, 50));
		b_delete.setMinimumSize(new Dimension(50, 50));
		b_delete.setPreferredSize(new Dimension(200, 50));
		b_delete.setVerticalTextPosition(b_delete.BOTTOM);
		b_delete.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				b_deleteActionPerformed(evt);
			}
		});
		jToolBar1.add(b_delete);

		b_neu.setIcon(new ImageIcon(getClass().getResource("/smp1/neu.png")));
		b_neu.setText("Neuer Mieter");
		b_neu.setFocusable(false);
		b_neu.setHorizontalTextPosition(b_neu.CENTER);
		b_neu.setMaximumSize(new Dimension(50, 50));
		b_neu.setMinimumSize(new Dimension(50, 50));
		b_neu.setPreferredSize(new Dimension(200, 50));
		b_neu.setVerticalTextPosition(b_neu.BOTTOM);
		b_neu.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				b_neuActionPerformed(evt);
			}
		});
		jToolBar1.add(b_neu);

		b_save.setIcon(new ImageIcon(getClass().getResource("/smp1/speichern.png")));
		b_save.setText("Mieterdaten speichern");
		b_save.setFocusable(false);
		b_save.setHorizontalTextPosition(b_save.CENTER);
		b_save.setMaximumSize(new Dimension(50, 50));
		b_save.setMinimumSize(new Dimension(50, 50));
		b_save.setPreferredSize(new Dimension(200, 50));
		b_save.setVerticalTextPosition(b_save.BOTTOM);
		b_save.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				b_saveActionPerformed(evt);
			}
		});
		jToolBar1.add(b_save);

		jXTitledPanel1.getContentContainer().add(jToolBar1, BorderLayout.SOUTH);

		jXTitledPanel2.setTitle("Daten zum Mieter");
		// Labels and fields are added in pairs, so the add order below sets the rows. There are
		// nine pairs; at 23 px per row with 5 px gaps, 9×23 + 8×5 = 247, which is the fixed height
		// jPanel1 gets in the vertical group below. Adding or removing a row means changing that
		// value too.
		FormularLayout formularLayout1 = new FormularLayout();
		formularLayout1.setLabelWidth(60);
		formularLayout1.setRowHeight(23);
		formularLayout1.setRowGap(5);
		jPanel1.setLayout(formularLayout1);

		jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel1.setText("Name");
		jPanel1.add(jLabel1);
		jPanel1.add(e_name);

		jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel3.setText("Vorname");
		jPanel1.add(jLabel3);
		jPanel1.add(e_vorname);

		jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel5.setText("Telefon");
		jPanel1.add(jLabel5);
		jPanel1.add(e_tel);

		jLabel6.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel6.setText("Mobil");
		jPanel1.add(jLabel6);
		jPanel1.add(e_mobil);

		jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel4.setText("Lage");
		jPanel1.add(jLabel4);
		jPanel1.add(e_lage);

		jLabel7.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel7.setText("Mieter seit");
		jPanel1.add(jLabel7);
		jPanel1.add(d_mieterSeit);

		jLabel10.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel10.setText("Miete");
		jPanel1.add(jLabel10);

		// GridLayout(1, 0) puts everything in one row with as many equal-width columns as there
		// are children, so rent, the "WE" label and the WE field each take a third of the field
		// slot.
		jPanel4.setLayout(new GridLayout(1, 0));

		jPanel4.add(e_miete);

		jLabel11.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel11.setText("WE");
		jPanel4.add(jLabel11);
		jPanel4.add(e_we);

		jPanel1.add(jPanel4);

		jLabel8.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel8.setText("Zimmer");
		jPanel1.add(jLabel8);

		// Same one-row split as jPanel4: room count, the "m²" label and the floor area share the
		// slot in thirds.
		jPanel2.setLayout(new GridLayout(1, 0));

		jPanel2.add(e_zimmer);

		jLabel9.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel9.setText("m²");
		jPanel2.add(jLabel9);
		jPanel2.add(e_qm);

		jPanel1.add(jPanel2);

		jLabel12.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel12.setText("Vormieter");
		jPanel1.add(jLabel12);
		jPanel1.add(e_vormieter);

		jPanel3.setLayout(new BorderLayout());

		// One row and one column keep the text area's own preferred size minimal, so its height
		// comes from the group layout and the scroll pane rather than from its text.
		e_bemerkungen.setColumns(1);
		e_bemerkungen.setLineWrap(true);
		e_bemerkungen.setRows(1);
		e_bemerkungen.setWrapStyleWord(true);
		jScrollPane2.setViewportView(e_bemerkungen);

		jPanel3.add(jScrollPane2, BorderLayout.CENTER);

		jLabel2.setText("Bemerkungen");
		jPanel3.add(jLabel2, BorderLayout.PAGE_START);

		// Stacks the form at a fixed 247 px, then the remarks panel (preferred 70 px) and the
		// contact chooser (preferred 135 px). The last two grow with the available height, and all
		// three share one width with a preferred value of 303 px.
		GroupLayout jXTitledPanel2Layout = new GroupLayout(jXTitledPanel2.getContentContainer());
		jXTitledPanel2.getContentContainer().setLayout(jXTitledPanel2Layout);
		jXTitledPanel2Layout.setHorizontalGroup(
			jXTitledPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(GroupLayout.Alignment.TRAILING, jXTitledPanel2Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(jXTitledPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
					.addComponent(jPanel3, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 303, Short.MAX_VALUE)
					.addComponent(jPanel1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 303, Short.MAX_VALUE)
					.addComponent(kontaktAuswahl, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 303, Short.MAX_VALUE))
				.addContainerGap())
		);
		jXTitledPanel2Layout.setVerticalGroup(
			jXTitledPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jXTitledPanel2Layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, 247, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(kontaktAuswahl, GroupLayout.DEFAULT_SIZE, 135, Short.MAX_VALUE)
				.addContainerGap())
		);

		// The tenant list takes the extra width (preferred 534 px), while the detail panel stays
		// at its preferred width. Both panels stretch to the full height.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(jXTitledPanel1, GroupLayout.DEFAULT_SIZE, 534, Short.MAX_VALUE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(jXTitledPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addContainerGap())
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jXTitledPanel2, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(jXTitledPanel1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 512, Short.MAX_VALUE))
				.addContainerGap())
		);
	}//GEN-END:initComponents

	/**
	 * After saving, the list is reloaded for the current object and the form is reset to an empty
	 * Mieter, so the saved tenant must be selected again to edit it further.
	 */
	private void b_saveActionPerformed(ActionEvent evt)//GEN-FIRST:event_b_saveActionPerformed
	{//GEN-HEADEREND:event_b_saveActionPerformed
		saveMieterdaten();
		onUpdate();
		showMieterdaten(null);
	}//GEN-LAST:event_b_saveActionPerformed

	private void b_deleteActionPerformed(ActionEvent evt)//GEN-FIRST:event_b_deleteActionPerformed
	{//GEN-HEADEREND:event_b_deleteActionPerformed
		// The list is refreshed only when deleteFromDB reports true; otherwise the table is left
		// as it is.
		boolean del = table.deleteFromDB();
		if (del)
		{
			updateTable();
		}
	}//GEN-LAST:event_b_deleteActionPerformed

	private void b_neuActionPerformed(ActionEvent evt)//GEN-FIRST:event_b_neuActionPerformed
	{//GEN-HEADEREND:event_b_neuActionPerformed
		// Clearing first means a later save reads table.getSelectedId() with no row selected, not
		// the id of the tenant chosen before. If clearing fires the selection listener, the blank
		// form shown next still replaces whatever the listener loaded.
		jXTable.clearSelection();
		showMieterdaten(new Mieter());
	}//GEN-LAST:event_b_neuActionPerformed

	@Override
	protected void onUpdate()
	{
		// getObjekt() must hold an Objekt here, or the cast throws. The row filter is plain text;
		// for example, an id of 17 gives "ID_OBJEKT=17".
		Objekt objekt = (Objekt) getObjekt();
		table.setBedingung("ID_OBJEKT=" + objekt.id);
		updateTable();
		showMieterdaten(null);
	}

	private void updateTable()
	{
		table.updateTable();
	}

	@Override
	public String getTitel()
	{
		return "Mieter-\nDaten";
	}

	@Override
	protected void onInit()
	{
		table = new Table();
		table.setTable(jXTable);
		table.setTableName("R_HM_MIETER");

		// initColumns is called only after every addColumn, so it sees the complete list of nine
		// columns.
		table.addColumn("WE", "WE", false);
		table.addColumn("NAME", "Name", true);
		table.addColumn("VORNAME", "Vorname", false);
		table.addColumn("LAGE", "Lage", true);
		table.addColumn("ZIMMER", "Zi.", false);
		table.addColumn("QM", "qm.", false);
		table.addColumn("MIETE", "Miete", false);
		table.addColumn("TELEFON", "Tel.", true);
		table.addColumn("MOBIL", "Mobil", true);
		table.initColumns();
		
		kontaktAuswahl.init("Abweichenden Eigentümer wählen", false, false, true, 0, false);

		ListSelectionListener l = new ListSelectionListener()
		{
			@Override
			public void valueChanged(ListSelectionEvent e)
			{
				// Runs on every selection change and always loads a fresh copy by id, so the form
				// shows stored values, not values edited but left unsaved.
				int id = table.getSelectedId();
				showMieterdaten(Mieter.loadById(id));
			}
		};
		table.setSelectionListener(l);
	}

	private void showMieterdaten(Mieter m)
	{
		// Null means "empty form": a fresh Mieter supplies the values for every control, which is
		// how the save and onUpdate paths clear the form.
		if (m == null)
		{
			m = new Mieter();
		}
		kontaktAuswahl.setKontaktId(m.idEigentuemer);
		e_name.setText(m.name);
		e_vorname.setText(m.vorname);
		e_tel.setText(m.telefon);
		e_we.setText(m.we);
		e_mobil.setText(m.mobil);
		e_lage.setText(m.lage);
		e_miete.setText(m.miete);
		e_zimmer.setText(m.zimmer);
		e_qm.setText(m.qm);
		d_mieterSeit.setDatum(m.mieterSeit);
		e_bemerkungen.setText(m.bemerkungen);
		e_vormieter.setText(m.vormieter);
	}

	private void saveMieterdaten()
	{
		Objekt objekt = (Objekt) getObjekt();
		// Builds a new Mieter from the controls instead of changing a loaded one. idObjekt comes
		// from the current object, which keeps the record inside the ID_OBJEKT filter that
		// onUpdate applies, and id comes from the selected row.
		Mieter m = new Mieter();
		m.idObjekt = objekt.id;
		m.idEigentuemer = kontaktAuswahl.getKontaktId();
		m.id = table.getSelectedId();
		m.name = e_name.getText();
		m.vorname = e_vorname.getText();
		m.telefon = e_tel.getText();
		m.qm = e_qm.getText();
		m.we = e_we.getText();
		m.zimmer = e_zimmer.getText();
		m.mobil = e_mobil.getText();
		m.miete = e_miete.getText();
		m.mieterSeit = d_mieterSeit.getDatum();
		m.lage = e_lage.getText();
		m.bemerkungen = e_bemerkungen.getText();
		m.vormieter = e_vormieter.getText();
		m.save();
	}
}
