/*
 * Shows the income and expense entries of one Tier in a table, with total income, total expenses
 * and the profit/loss figure above it, and lets the user add, open and delete entries. The
 * constructor only builds the Swing components. onInit then wires a Table wrapper to the JXTable
 * and does the first load, and every later onUpdate reloads. Each reload filters the rows by the
 * current Tier's id and recomputes the three totals through static Finanzen methods. The new,
 * double-click and delete handlers all end with the same reload, so the table and the totals stay
 * in step.
 */
package Modules.Tiere.GUI;

import Modules.Tiere.Model.Finanzen;
import Modules.Tiere.Model.Tier;

import Tools.Pakete.PluginSystem.PluginPanel;
import Tools.Tables.Table;
import Tools.ToolClass;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.JToolBar;

import org.jdesktop.swingx.JXTable;

/**
 * The type parameter T is passed straight through to PluginPanel; this class reads its object only
 * through getObjekt and casts it to Tier.
 */
@SuppressWarnings("hiding")
public class PluginFinanzen<T> extends PluginPanel<T> {

  public PluginFinanzen()
  {
    // Only builds and lays out components; the Table wrapper and the button states are set up in
    // onInit, which is where isWriteEnabled is read.
    initComponents();
  }

  @Override
  protected String getTitel()
  {
    return "Einnahmen\nAusgaben";
  }
  
  @Override
  protected void onReadData()
  {
  }
  
  @Override
  protected void onUpdate()
  {
    // Relies on onInit having created table; if onUpdate ran first, updateFinanzenTable would
    // dereference a null table.
    updateFinanzenTable();
  }
  
  @Override
  protected void onInit()
  {
    // Write access is checked once, at init; the buttons keep this state until onInit runs again.
    btnDelete.setEnabled(isWriteEnabled());
    btnNeu.setEnabled(isWriteEnabled());
    
    // Every method below that uses table needs this step to have run first.
    table=new Table();
    table.setTableName("TIER_FINANZEN_VIEW","TIER_GEWINNVERLUST");
    table.setTable(tableFinanzen);
    // Dotted form of the same bundle that initComponents loads with slashes; change both together.
    table.setResoourceFile("Modules.Tiere.GUI.TiereStrings");
    // Columns are registered in this order before initColumns; BEMERKUNGEN is the only one given
    // false as a second argument.
    table.addColumn("KATEGORIE");
    table.addColumn("DATUM");
    table.addColumn("BETRAG");
    table.addColumn("BEMERKUNGEN",false);
    table.initColumns();
   
    // First load, so the rows and totals are filled as soon as the panel is initialised.
    updateFinanzenTable();
  }

  /**
   * Deletes through the Table wrapper, passing this panel as the argument. Only when deleteFromDB
   * returns true are the rows and totals reloaded and the static KassenBuchFrame.update flag set,
   * so a false result leaves the view unchanged.
   */
  private void btnDeleteActionPerformed(ActionEvent evt) {                                          
    boolean del=table.deleteFromDB(this);  
    if (del)
    {  
      updateFinanzenTable();
      KassenBuchFrame.update=true;
    }

  }                                         

  /**
   * Each total is fetched by Tier id in its own Finanzen call, not summed from the table rows.
   * Each value goes through ToolClass.doubleToString with 2 as its second argument and is then
   * written into a read-only field.
   */
  private void showSummen()
  {
    // Assumes the plugin object is a Tier; any other type throws ClassCastException here.
    Tier tier=(Tier)getObjekt();
    
    String summe=ToolClass.doubleToString(Finanzen.getGewinnVerlustByTierId(tier.id),2);
    e_gewinnverlust.setText(summe);
    
    String einnahmen=ToolClass.doubleToString(Finanzen.getEinnahmenByTierId(tier.id),2);
    e_einnahmen.setText(einnahmen);

    String ausgaben=ToolClass.doubleToString(Finanzen.getAusgabenByTierId(tier.id),2);
    e_ausgaben.setText(ausgaben);

  }
  
  /**
   * Central refresh used by onInit, onUpdate and all three handlers. It narrows the table to the
   * current Tier, reloads the rows, then recomputes the totals.
   */
  private void updateFinanzenTable()
  {
    Tier tier=(Tier)getObjekt();

    // For example, a Tier with id 42 gives the condition id_tier=42. It must be set before
    // updateTable so that the reload uses the current Tier.
    table.setBedingung("id_tier="+tier.id);
      
    table.updateTable();

    // Totals are refreshed after the rows on every reload.
    showSummen();    
  }

  /**
   * Starts a new Finanzen for the current Tier's id and hands it to the entry dialog with the same
   * write flag as the buttons. The reload runs as soon as openInstance returns.
   */
  private void btnNeuActionPerformed(ActionEvent evt) {                                       
    Tier tier=(Tier)getObjekt();
    
    KassenBuchEingabeDialog.openInstance(new Finanzen(tier.id),isWriteEnabled());
    updateFinanzenTable();
  }                                      

  private void tableFinanzenMouseClicked(MouseEvent evt) {//GEN-FIRST:event_tableFinanzenMouseClicked
    // Only double clicks act here; a single click just selects a row.
    if (evt.getClickCount()==2)
    {
      // Loads the entry behind the selected row by its id. When nothing is found no dialog opens,
      // but the reload below still runs.
      Finanzen f=Finanzen.loadById(table.getSelectedId());
      if (f!=null)
      {
        KassenBuchEingabeDialog.openInstance(f, isWriteEnabled());
      }
      updateFinanzenTable();
    }
  }//GEN-LAST:event_tableFinanzenMouseClicked

  // Variables declaration - do not modify//GEN-BEGIN:variables
  private Table table;
  private ButtonGroup buttonGroup1;
  private JButton btnDelete;
  private JButton btnNeu;
  private JLabel dummy1;
  private JLabel dummy2;
  /**
   * Read-only fields for the three totals, written only by showSummen.
   */
  private JTextField e_ausgaben;
  private JTextField e_einnahmen;
  private JTextField e_gewinnverlust;
  private JSeparator jSeparator1;
  private JScrollPane krankheitScrollpane;
  private JPanel krankheitsPanel;
  private JLabel l_ausgaben;
  private JLabel l_einnahmen;
  private JLabel l_gewinnverlust;
  private JPanel panelGV;
  /**
   * The grid that the Table wrapper drives once onInit has run.
   */
  private JXTable tableFinanzen;
  private JToolBar toolBar;
  // End of variables declaration//GEN-END:variables

  private void initComponents()
  {//GEN-BEGIN:initComponents
    buttonGroup1 = new ButtonGroup();
    krankheitsPanel = new javax.swing.JPanel();
    panelGV = new javax.swing.JPanel();
    l_gewinnverlust = new javax.swing.JLabel();
    e_gewinnverlust = new javax.swing.JTextField();
    l_einnahmen = new javax.swing.JLabel();
    l_ausgaben = new javax.swing.JLabel();
    e_einnahmen = new javax.swing.JTextField();
    e_ausgaben = new javax.swing.JTextField();
    jSeparator1 = new javax.swing.JSeparator();
    krankheitScrollpane = new javax.swing.JScrollPane();
    tableFinanzen = new org.jdesktop.swingx.JXTable();
    toolBar = new javax.swing.JToolBar();
    dummy1 = new javax.swing.JLabel();
    btnNeu = new javax.swing.JButton();
    btnDelete = new javax.swing.JButton();
    dummy2 = new javax.swing.JLabel();

    // Labels and toolbar texts come from this bundle; a missing key makes getString throw
    // MissingResourceException, and the panel is not built.
    java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("Modules/Tiere/GUI/TiereStrings"); // NOI18N
    l_gewinnverlust.setText(bundle.getString("Gewinn_Verlust")); // NOI18N

    // The total fields are display only; their text comes from showSummen.
    e_gewinnverlust.setEditable(false);
    e_gewinnverlust.setBorder(javax.swing.BorderFactory.createEtchedBorder());

    l_einnahmen.setText(bundle.getString("Summe_Einnahmen")); // NOI18N

    l_ausgaben.setText(bundle.getString("Summe_Ausgaben")); // NOI18N

    e_einnahmen.setEditable(false);
    e_einnahmen.setBorder(javax.swing.BorderFactory.createEtchedBorder());

    e_ausgaben.setEditable(false);
    e_ausgaben.setBorder(javax.swing.BorderFactory.createEtchedBorder());

    javax.swing.GroupLayout panelGVLayout = new javax.swing.GroupLayout(panelGV);
    panelGV.setLayout(panelGVLayout);
    // Horizontally, the income and expense labels share one column and their 69-pixel fields the
    // next, followed by the profit/loss label and its 69-pixel field. The trailing gap of 349
    // absorbs any extra width.
    panelGVLayout.setHorizontalGroup(
      panelGVLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(panelGVLayout.createSequentialGroup()
        .addContainerGap()
        .addGroup(panelGVLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addComponent(l_einnahmen, javax.swing.GroupLayout.Alignment.TRAILING)
          .addComponent(l_ausgaben, javax.swing.GroupLayout.Alignment.TRAILING))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 7, Short.MAX_VALUE)
        .addGroup(panelGVLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addComponent(e_einnahmen, javax.swing.GroupLayout.PREFERRED_SIZE, 69, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(e_ausgaben, javax.swing.GroupLayout.PREFERRED_SIZE, 69, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addGap(10, 10, 10)
        .addComponent(l_gewinnverlust)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(e_gewinnverlust, javax.swing.GroupLayout.PREFERRED_SIZE, 69, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addContainerGap(349, Short.MAX_VALUE))
    );
    // Vertically, the income and expense rows are stacked, while the profit/loss row is placed on
    // its own after a fixed 29-pixel gap instead of being aligned to either row.
    panelGVLayout.setVerticalGroup(
      panelGVLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(panelGVLayout.createSequentialGroup()
        .addGroup(panelGVLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addGroup(panelGVLayout.createSequentialGroup()
            .addContainerGap()
            .addGroup(panelGVLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
              .addComponent(l_einnahmen)
              .addComponent(e_einnahmen, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(panelGVLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
              .addComponent(l_ausgaben)
              .addComponent(e_ausgaben, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
          .addGroup(panelGVLayout.createSequentialGroup()
            .addGap(29, 29, 29)
            .addGroup(panelGVLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
              .addComponent(l_gewinnverlust)
              .addComponent(e_gewinnverlust, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))))
        .addContainerGap(23, Short.MAX_VALUE))
    );

    // The totals panel and the separator below it both stretch to the panel's width.
    javax.swing.GroupLayout krankheitsPanelLayout = new javax.swing.GroupLayout(krankheitsPanel);
    krankheitsPanel.setLayout(krankheitsPanelLayout);
    krankheitsPanelLayout.setHorizontalGroup(
      krankheitsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, krankheitsPanelLayout.createSequentialGroup()
        .addGroup(krankheitsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
          .addGroup(krankheitsPanelLayout.createSequentialGroup()
            .addContainerGap()
            .addComponent(panelGV, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
          .addComponent(jSeparator1, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 690, Short.MAX_VALUE))
        .addContainerGap())
    );
    // The flexible gap on top pushes the totals and the 10-pixel separator to the bottom of this
    // panel.
    krankheitsPanelLayout.setVerticalGroup(
      krankheitsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(krankheitsPanelLayout.createSequentialGroup()
        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addComponent(panelGV, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jSeparator1, javax.swing.GroupLayout.PREFERRED_SIZE, 10, javax.swing.GroupLayout.PREFERRED_SIZE))
    );

    // Starts with an empty model that has no rows and no columns.
    tableFinanzen.setModel(new javax.swing.table.DefaultTableModel(
      new Object [][] {

      },
      new String [] {

      }
    ));
    // Every click is forwarded; tableFinanzenMouseClicked itself filters for double clicks.
    tableFinanzen.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(java.awt.event.MouseEvent evt) {
        tableFinanzenMouseClicked(evt);
      }
    });
    krankheitScrollpane.setViewportView(tableFinanzen);

    // Keeps the toolbar fixed in the layout so it cannot be dragged out.
    toolBar.setFloatable(false);

    // Placeholder labels sit before and after the two buttons; their text comes from the dummy
    // key.
    dummy1.setText(bundle.getString("dummy")); // NOI18N
    toolBar.add(dummy1);

    // The icon is loaded from the classpath. If the resource is absent, getResource returns null
    // and the ImageIcon constructor throws, so construction fails.
    btnNeu.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/neu.png"))); // NOI18N
    btnNeu.setText(bundle.getString("Neuer_Eintrag")); // NOI18N
    btnNeu.setFocusable(false);
    btnNeu.setMargin(new java.awt.Insets(2, 1, 2, 1));
    btnNeu.setMaximumSize(new java.awt.Dimension(81, 33));
    btnNeu.setMinimumSize(new java.awt.Dimension(81, 33));
    btnNeu.setPreferredSize(new java.awt.Dimension(90, 27));
    // Routes to btnNeuActionPerformed, which opens the entry dialog for a new record.
    btnNeu.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnNeuActionPerformed(evt);
      }
    });
    toolBar.add(btnNeu);

    btnDelete.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/loeschen.png"))); // NOI18N
    btnDelete.setText("Löschen");
    btnDelete.setFocusable(false);
    btnDelete.setIconTextGap(10);
    btnDelete.setMargin(new java.awt.Insets(2, 4, 2, 4));
    btnDelete.setName("null"); // NOI18N
    btnDelete.setPreferredSize(new java.awt.Dimension(100, 33));
    // Routes to btnDeleteActionPerformed.
    btnDelete.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnDeleteActionPerformed(evt);
      }
    });
    toolBar.add(btnDelete);

    dummy2.setText(bundle.getString("dummy")); // NOI18N
    toolBar.add(dummy2);

    // Stacks the totals panel, the toolbar and the table from top to bottom; only the scroll pane
    // grows vertically, from a preferred height of 266.
    javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addComponent(krankheitScrollpane, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 700, Short.MAX_VALUE)
          .addComponent(krankheitsPanel, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addComponent(toolBar, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 700, Short.MAX_VALUE))
        .addContainerGap())
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addContainerGap()
        .addComponent(krankheitsPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(toolBar, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(krankheitScrollpane, javax.swing.GroupLayout.DEFAULT_SIZE, 266, Short.MAX_VALUE)
        .addContainerGap())
    );
  }//GEN-END:initComponents

}
