/*
 * Shows the items of one collection type as tiles in a scrolling grid, which the user can sort by
 * a fixed item column or by a type-specific data field and filter with a search text. Choosing a
 * type fills the sort combo with eight fixed labels followed by that type's data fields, and then
 * calls sort(). sort() queries the database in the chosen order, and addItem places each matching
 * item's tile at its running position, sliding it there on its own thread. Tiles are cached per
 * item id in map, so a re-sort moves existing tiles instead of creating new ones. Grid positions
 * come from calcBounds, which depends on the slider value and the scroll pane width, so slider and
 * resize events re-place every tile through refresh.
 */
package Modules.Collector.GUI;

import Control.DBAccess.DBAccess;
import Control.Main;

import Desktop.MFrame;
import Desktop.ModulFrame;

import GUI.ComboEdit;

import Modules.Collector.Control.CollectorFunktionen;
import Modules.Collector.Model.Datenfeld;
import Modules.Collector.Model.Item;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Ueberblicksanzeige
 */
public class OverviewDialog extends ModulFrame
{
	public OverviewDialog() 
    {
        // Only builds the Swing components; comboTyp is first created in onInit, so the type and
        // sort handlers depend on onInit having run.
        initComponents();
    }

	@Override
	protected String getTitel() {return "Übersicht";}

	@Override
	protected void onInit() 
	{
		// Wraps the type combo so that entries can be selected and read back by id; the index of
		// -1 afterwards leaves no type chosen, so no items are loaded until a type is picked.
		comboTyp=new ComboEdit(comboboxTyp, "c_typen", "Modules.Collector.GUI.CollectorStrings", "val", "TYP");
		comboboxTyp.setSelectedIndex(-1);

		// An empty sort combo makes sort() return at once until a type has filled it.
		cb_sort.removeAllItems();
		
		// Scrolls 25 pixels per arrow or wheel step instead of the default single pixel.
		scrollPane.getVerticalScrollBar().setUnitIncrement(25);
		
		int typ=CollectorFunktionen.getIdSammelgebiet(); 
		// A positive id fixes the dialog to that one type: it is preselected and the selector and
		// its label are hidden, so the user cannot switch types.
		if (typ>0)
		{
			comboTyp.selectItemById(typ);
			comboboxTyp.setVisible(false);
			l_typ.setVisible(false);
		}
	}
	
	@Override
	protected void onUpdate() {}

	@Override
	public void setAccessRight(boolean write) {}	

    private void initComponents() 
    {
        leftPanel = new JPanel();
        size_slider = new JSlider();
        comboboxTyp = new JComboBox();
        l_typ = new JLabel();
        cb_sort = new JComboBox();
        l_sort = new JLabel();
        l_size = new JLabel();
        eSuche = new JTextField();
        jLabel1 = new JLabel();
        scrollPane = new JScrollPane();
        pane = new JPanel();

        ResourceBundle bundle=ResourceBundle.getBundle("Modules/Collector/GUI/CollectorStrings");
        setTitle(bundle.getString("Title.Ueberblick"));

        leftPanel.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
	   	leftPanel.setName(bundle.getString("Hilfe.Overview"));

        // calcBounds uses the value as the tile height and twice the value as the tile width, so
        // the default 200 gives 400x200 tiles and the range allows 160x80 up to 700x350.
        size_slider.setMaximum(350);
        size_slider.setMinimum(80);
        size_slider.setValue(200);
        size_slider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                size_sliderStateChanged(evt);
            }
        });

        comboboxTyp.setFont(new Font("Tahoma", 1, 12));
        comboboxTyp.setMaximumRowCount(20);
        comboboxTyp.setAutoscrolls(true);
        comboboxTyp.setBorder(BorderFactory.createEtchedBorder());
        comboboxTyp.setMinimumSize(new Dimension(87, 10));
        comboboxTyp.setOpaque(false);
        comboboxTyp.setPreferredSize(new Dimension(91, 10));
        comboboxTyp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                comboboxTypActionPerformed(evt);
            }
        });

        l_typ.setFont(new Font("Tahoma", 1, 11));
        l_typ.setText(bundle.getString("Typ"));

        cb_sort.setMaximumRowCount(30);
        cb_sort.setBorder(BorderFactory.createEtchedBorder());
        cb_sort.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cb_sortActionPerformed(evt);
            }
        });

        l_sort.setText(bundle.getString("Overview.Ordnen"));

        l_size.setText("Größe");

        eSuche.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                eSucheActionPerformed(evt);
            }
        });

        jLabel1.setText("Suche");

        GroupLayout leftPanelLayout = new GroupLayout(leftPanel);
        leftPanel.setLayout(leftPanelLayout);
        leftPanelLayout.setHorizontalGroup(
            leftPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(leftPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(leftPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(l_size)
                    .addComponent(l_typ))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(leftPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addGroup(leftPanelLayout.createSequentialGroup()
                        .addComponent(comboboxTyp, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
                        .addGap(35, 35, 35)
                        .addComponent(l_sort)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cb_sort, GroupLayout.PREFERRED_SIZE, 154, GroupLayout.PREFERRED_SIZE))
                    .addComponent(size_slider, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(29, 29, 29)
                .addComponent(jLabel1)
                .addGap(18, 18, 18)
                .addComponent(eSuche, GroupLayout.PREFERRED_SIZE, 125, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        leftPanelLayout.setVerticalGroup(
            leftPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(leftPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(leftPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(cb_sort, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(l_sort)
                    .addComponent(comboboxTyp, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .addComponent(l_typ)
                    .addComponent(eSuche, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(leftPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(size_slider, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(l_size))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Columns are computed from the scroll pane width, so the grid wraps into more rows rather
        // than scrolling sideways.
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // A new width can change the column count, so every resize re-places all tiles.
        scrollPane.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent evt) {
                scrollPaneComponentResized(evt);
            }
        });

        GroupLayout paneLayout = new GroupLayout(pane);
        pane.setLayout(paneLayout);
        paneLayout.setHorizontalGroup(
            paneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 796, Short.MAX_VALUE)
        );
        paneLayout.setVerticalGroup(
            paneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 502, Short.MAX_VALUE)
        );

        scrollPane.setViewportView(pane);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(scrollPane, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 815, Short.MAX_VALUE)
                    .addComponent(leftPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(leftPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 303, Short.MAX_VALUE)
                .addContainerGap())
        );

        pack();
    }


	// Events
    private void size_sliderStateChanged(ChangeEvent evt) 
    {
        // Reacts only once the drag has ended, so tiles are laid out once rather than for every
        // intermediate slider value.
        if (!size_slider.getValueIsAdjusting())
        {
        	refresh();
        }
    }

    private void scrollPaneComponentResized(ComponentEvent evt) 
    {
    	refresh();
    }

    private void comboboxTypActionPerformed(ActionEvent evt) 
    {
    	int typ=comboTyp.getIdBySelectedItem();
    	// An id of 0 or less means no valid type is selected; in that case the current tiles and
    	// sort entries are left untouched.
    	if (typ<=0)
    	{
    		return;
    	}
    	
    	MFrame.waitCursor(this, true);
    	
    	// Alles aufraeumen
    	map=null;
    	pane.removeAll();
    	pane.getRootPane().updateUI();

        // The eight fixed labels inserted at 0..7 come before the type's data fields; their order
        // must match the index switch in sort(), which maps each position to a C_ITEMS column.
        Vector felder=Datenfeld.load(typ,0);
        felder.insertElementAt(res.getString("BEZEICHNUNG"), 0);
        // These three labels depend on the type, so the same column can be shown under a different
        // caption for each collection type.
        String herstellerLabel=CollectorFunktionen.getLabelTextByItemTyp(res, "Hersteller", typ);
        String artikelLabel=CollectorFunktionen.getLabelTextByItemTyp(res, "Artikelnummer", typ);
        String anzahlLabel=CollectorFunktionen.getLabelTextByItemTyp(res, "Anzahl", typ);
        felder.insertElementAt(herstellerLabel, 1);
        felder.insertElementAt(artikelLabel, 2);
        felder.insertElementAt(res.getString("KAUFDATUM"), 3);
        felder.insertElementAt(res.getString("HERSTELLUNGSDATUM"), 4);
        felder.insertElementAt(anzahlLabel, 5);
        felder.insertElementAt(res.getString("KAUFPREIS"), 6);
        felder.insertElementAt(res.getString("SAMMLERWERT"), 7);

        // A DefaultComboBoxModel built from a non-empty vector starts with its first entry
        // selected, so the sort() below orders by the label at index 0 (the item name).
        DefaultComboBoxModel dcm = new DefaultComboBoxModel(felder);
        cb_sort.setModel(dcm);

        MFrame.waitCursor(this, false);
        
        sort();
    }

    private void eSucheActionPerformed(ActionEvent evt) 
    {
        sort();
    }

    private void cb_sortActionPerformed(ActionEvent evt) 
    {
        sort();
    }

    /**
     * Sortiert die Items ein.
     */
    private void sort()
    {
    	// Nothing is selected before a type has filled the combo.
    	if (cb_sort.getSelectedIndex()==-1)
    	{
    		return;
    	}
    	MFrame.waitCursor(this, true);

    	Object o=cb_sort.getSelectedItem();
        int typ=comboTyp.getIdBySelectedItem();
    	
    	// Data fields are Datenfeld objects, while the fixed entries are plain strings told apart
    	// only by their position. For example, index 5 (the quantity label) sorts by the column
    	// "stueckzahl".
    	if (o instanceof Datenfeld)
    	{
    		sortByDatenfeld(typ, (Datenfeld)o);
    	}
    	else
    	{
        	int index=cb_sort.getSelectedIndex();
    		if (index==0)
    		{
    			sortByItemfeld(typ,"bezeichnung");
    		}
    		else if (index==1)
    		{
    			sortByItemfeld(typ,"hersteller");
    		}
    		else if (index==2)
    		{
    			sortByItemfeld(typ,"artikelnummer");
    		}
    		else if (index==3)
    		{
    			sortByItemfeld(typ,"kaufdatum");
    		}
    		else if (index==4)
    		{
    			sortByItemfeld(typ,"herstellungsdatum");
    		}
    		else if (index==5)
    		{
    			sortByItemfeld(typ,"stueckzahl");
    		}
    		else if (index==6)
    		{
    			sortByItemfeld(typ,"kaufpreis");
    		}
    		else if (index==7)
    		{
    			sortByItemfeld(typ,"sammlerwert");
    		}
    	}
    	// Placing tiles can change the number of rows, so the preferred size is recomputed before
    	// repainting.
    	updateScollbars();
    	pane.updateUI();
    	
    	MFrame.waitCursor(this, false);
    }
    
    private void sortByItemfeld(int typ, String column)
    {
    	DBAccess dba=Main.getDBAccess();
    	// The counter i advances only for tiles that are shown, so filtered-out items leave no
    	// gap. For example, if the second row fails the search, the third row's tile takes
    	// position 1.
    	dba.exec("SELECT id FROM C_ITEMS WHERE id_typ="+typ+" ORDER BY "+column+" ASC");
    	int i=0;
    	while (dba.next())
    	{
        	boolean inc=addItem(dba.resInt("id"), i);
        	if (inc)
        	{
        		i++;
        	}
    	}
    }
    
    private void sortByDatenfeld(int typ,Datenfeld d)
    {
    	// Hochkommas im Feldnamen verdoppeln, damit das SQL gueltig bleibt
    	String feldname=d.name==null?null:d.name.replace("'", "''");
    	DBAccess dba=Main.getDBAccess();
    	// The join keeps only the rows carrying the chosen field name, sorted by their stored
    	// value. Items without such a row are not returned, so addItem is never called for them
    	// and their tiles keep their previous nr.
    	dba.exec("SELECT id_item FROM C_DATEN_VIEW dat, C_ITEMS it "+
    				"WHERE it.id=dat.id_item AND it.id_typ="+typ+" "+
    				"AND dat.feldname='"+feldname+"' "+
    				"ORDER BY dat.daten ASC");
    	System.out.println("SELECT id_item FROM C_DATEN_VIEW dat, C_ITEMS it "+
				"WHERE it.id=dat.id_item AND it.id_typ="+typ+" "+
				"AND dat.feldname='"+feldname+"' "+
				"ORDER BY dat.daten ASC");
    	
    	int i=0;
    	while (dba.next())
    	{
        	boolean inc=addItem(dba.resInt("id_item"), i);
        	if (inc)
        	{
        		i++;
        	}
    	}
    }

    /**
     * Verschiebt ein Item animiert an seine neue Stelle.
     * @param c
     * @param stelle
     */
    private void movePanel(final Component c, int stelle)
    {
		// p1 is the tile's current position and is reused as the moving point. p2 is the target
		// cell for stelle under the current slider and width.
		final Point p1=c.getLocation();
		final Point p2=calcBounds(stelle).getLocation();
		
	    // Ten steps of 50 ms take about half a second per move.
	    final int schritte=10;
	    final int sleep=50;

		Runnable r=new Runnable()
		{
			public void run()
			{
				int streckeX=p2.x-p1.x;
				int streckeY=p2.y-p1.y;
				float schrittX=streckeX/(float)schritte;
				float schrittY=streckeY/(float)schritte;
				int xAnfang=p1.x;
				int yAnfang=p1.y;

				// The final pass uses i equal to schritte, which is the whole distance. For
				// example, moving from x=0 to x=400 visits 0, 40, ... up to 400.
				for (int i=0;i<=schritte;i++)
				{
			        p1.x=xAnfang+(int)(i*schrittX);
			        p1.y=yAnfang+(int)(i*schrittY);
			        c.setLocation(p1);

			        try {Thread.sleep(sleep);}catch(Exception ex){}
				}
			};
		};
		
		// Each call starts its own thread, so the method returns immediately and all tiles of a
		// sort slide at the same time.
		Thread thread=new Thread(r);
		thread.start();
    }
        
    /**
     * Passt die bevorzugte Groesse des Panels an die enthaltenen Items an, damit die Scrollbars stimmen.
     */
    private void updateScollbars()
    {
    	// Scrollbars pruefen
    	int w=pane.getWidth();
    	
    	int h=0;
    	Component[] comps = pane.getComponents();
    	if (comps.length>0)
    	{
        	// The height is taken from the lowest target cell of all tiles, so tiles still being
        	// animated count at their final place. With no components the preferred height is 0.
        	for (int i=0;i<comps.length;i++)
        	{
        		// Tiles use their sorted nr; any other component falls back to its index in the
        		// pane.
        		int nr=comps[i] instanceof ItemInfoPanel?((ItemInfoPanel)comps[i]).nr:i;
        		Rectangle r=calcBounds(nr);
        		h=Math.max(h, r.y+r.height);
        	}
    	}
    	// The current pane width is kept, so only the vertical scroll range follows the tiles. For
    	// example, 5 tiles in 2 columns at size 200 fill rows 0 to 2, which gives h = 400 + 200 =
    	// 600.
    	pane.setPreferredSize(new Dimension(w, h));

    }
    
    /**
     * Bei jeder Aenderung der Groesse des Panels wird das GUI neu aufgebaut.
     */
    private void refresh()
    {
		// Components are re-added and placed at their sorted nr, so the sort order is kept.
		Component[] comps = pane.getComponents();
    	
    	// Every component is removed and added again with new bounds from calcBounds, so a changed
    	// tile size or column count takes effect for all tiles at once.
    	pane.removeAll();
		for (int i=0;i<comps.length;i++)
		{	
			Component c=comps[i];
			c.setBounds(calcBounds(c instanceof ItemInfoPanel?((ItemInfoPanel)c).nr:i));
			pane.add(c);
		}
    	updateScollbars();

    	// Revalidates and repaints the whole window so the new positions and scroll range become
    	// visible.
    	pane.getRootPane().updateUI();
    }
    
    /**
     * Ermittelt das Infopanel zu einem Item. Ist es noch nicht vorhanden, so wird es erzeugt.
     * @param id
     * @return
     */
    private ItemInfoPanel getItemInfoPanel(int id)
    {
    	// map is cleared to null on every type change, so it is created lazily here.
    	if (map==null)
    	{
    		map=new HashMap();
    	}
    	
    	ItemInfoPanel p=map.get(id);
    	if (p==null)
    	{
    		// Each item id gets exactly one panel for as long as the map lives, and later sorts
    		// reuse it.
    		p=new ItemInfoPanel(id);
    		map.put(id, p);
    	}
    	
    	return p;
    }
    
    /**
     * Setzt das Item an die Stelle nr, sofern es zur Suche passt, sonst wird es entfernt.
     * @param itemId
     * @param nr
     * @return true, wenn das Item angezeigt wird
     */
    private boolean addItem(int itemId, int nr)
    {
    	ItemInfoPanel p=getItemInfoPanel(itemId);

    	eSuche.getText();
    	// A tile that does not match is taken off the pane but stays in map, so it returns when
    	// the search text changes.
    	if (!sucheMatching(p.getItem()))
    	{
    		pane.remove(p);
    		return false;
    	}
    	
    	// nr is set before the move so that refresh and updateScollbars already use the new target
    	// cell while the tile is still sliding.
    	p.nr=nr;

    	// A new tile is placed directly at its target, so its move covers no distance; a tile
    	// already on the pane slides from its old cell.
    	if (p.getParent()==null)
    	{
	    	p.setBounds(calcBounds(nr));
	    	pane.add(p);
    	}
    	movePanel(p, nr);
    	return true;
    }
    
    /**
     * Prueft, ob ein Artikel dem Suchtext entspricht
     * @param item
     * @return
     */
    private boolean sucheMatching(Item item)
    {
    	// Matching ignores case and surrounding spaces, and an empty search shows every item.
    	String s=eSuche.getText().trim().toLowerCase();
    	if (s.isEmpty())
    	{
    		return true;
    	}
    	
		// Every space-separated word must occur in at least one of name, manufacturer or article
		// number. For example, "red 12" keeps only items in which both "red" and "12" appear
		// somewhere.
		for (String p:s.split(" "))
		{
			if (!item.bezeichnung.toLowerCase().contains(p)&&
					!item.hersteller.toLowerCase().contains(p)&&
					!item.artikelnummer.toLowerCase().contains(p))
			{
				return false;
			}
		}
		return true;
    }
    
    /**
     * Ermittelt die berechnete Groesse anhand der Breite des Hauptfensters und des Schiebereglers fuer die Groesse.
     * @param nr
     * @return
     */
    private Rectangle calcBounds(int nr)
    {
    	// Example: a slider at 200 and a scroll pane 850 wide give 400x200 tiles in 2 columns, so
    	// nr 5 lands in row 2, column 1, at (400, 400).
    	int size=size_slider.getValue();
    	int width=size*2;
    	int height=size;
    	
    	int paneWidth=scrollPane.getWidth();
    	
    	// Spalten und Zeilen berechnen
    	if (width==0)
    	{
    		width=1;
    	}
    	int spalten=paneWidth/width;
    	// A pane narrower than one tile still gets one column, which also keeps the division and
    	// modulo below from dividing by zero.
    	if (spalten==0)
    	{
    		spalten=1;
    	}
    	int zeile=nr/spalten;
    	int posInZeile=nr%spalten;

    	return new Rectangle(posInZeile*width, zeile*height, width, height);
    }
        
    /**
     * Supplies the labels of the fixed sort entries.
     */
    private ResourceBundle res=ResourceBundle.getBundle("Modules.Collector.GUI.CollectorStrings");

    /**
     * The tile cache for the current type, keyed by item id; it is null after a type change until
     * the next lookup.
     */
    private HashMap<Integer,ItemInfoPanel> map;

    
    // Variables declaration - do not modify                     
    private JComboBox cb_sort;
    private JComboBox comboboxTyp;
    private JTextField eSuche;
    private JLabel jLabel1;
    private JLabel l_size;
    private JLabel l_sort;
    private JLabel l_typ;
    private JPanel leftPanel;
    private JPanel pane;
    private JScrollPane scrollPane;
    private JSlider size_slider;
    /**
     * Id-aware wrapper around comboboxTyp, created in onInit.
     */
    private ComboEdit comboTyp;
    // End of variables declaration    
}
