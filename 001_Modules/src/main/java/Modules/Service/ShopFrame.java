/*
 * Module window that lists the current shop offers as stacked cards and turns the ticked ones into
 * an order. onInit puts a vertical container into the scroll pane. Each onUpdate refetches the
 * offers and fills that container with one panel and a separator per offer, or puts a message
 * label into pContainer when the fetch fails or returns nothing. The order button walks the same
 * list, reads each cached panel's selection, sums the prices and opens the registration dialog
 * with that total and the chosen variant per offer.
 */
package Modules.Service;

import Desktop.ModulFrame;

import Layouts.VerticalLayout;

import Modules.Updates.PnUpdateclubAnmeldung;

import Tools.Dialoge.Dialog;
import Tools.TC.TCMsg;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;

import org.jdesktop.swingx.JXPanel;

public class ShopFrame extends ModulFrame
{
	private JButton bBuchen;
	private JLabel infoLabel;
	private JPanel jPanel1;
	private JScrollPane jScrollPane1;
	private JPanel pBtns;
	private JPanel pContainer;
	private JXPanel angebotContainer;
	/**
	 * The last fetched offers; null before the first update or after a failed fetch, in which case
	 * ordering does nothing.
	 */
	private ArrayList<ShopAngebot> alleAngeboteList;

	public ShopFrame() 
	{
		initComponents();
	}
	
	@Override
	protected String getTitel()
	{
		return "Angebote für Erweiterungen & Schulungen";
	}

	@Override
	protected void onInit() 
	{
		angebotContainer = new JXPanel(new VerticalLayout(5));
		// Lets the container grow taller than the viewport so the scroll pane scrolls instead of
		// squeezing the cards.
		angebotContainer.setScrollableTracksViewportHeight(false);
		jScrollPane1.setViewportView(angebotContainer);
	}

	@Override
	protected void onUpdate() 
	{
		// Cleared first so repeated updates do not stack cards; the refetch creates new offer
		// objects, so earlier ticks are lost.
		angebotContainer.removeAll();
		alleAngeboteList = ShopAngebot.getShopAngebote();
		
		if(alleAngeboteList == null)
		{
			infoLabel.setText("Die Angebote konnten nicht abgerufen werden.");
			pContainer.add(infoLabel);
			return;
		}
		else if(alleAngeboteList.isEmpty())
		{
			infoLabel.setText("Derzeit sind zu diesem Programm keine Angebote verfügbar.");
			pContainer.add(infoLabel);
			return;
		}
	
		for(ShopAngebot angebot : alleAngeboteList)
		{
			angebotContainer.add(angebot.getGUI());
			angebotContainer.add(new JSeparator());
		}

		
	}

	@Override
	protected void setAccessRight(boolean write) 
	{
		
	}

	
	
	
	
	

	
	@SuppressWarnings("unchecked")
    private void initComponents() 
    {

        infoLabel = new JLabel();
        pContainer = new JPanel();
        jPanel1 = new JPanel();
        pBtns = new JPanel();
        bBuchen = new JButton();
        jScrollPane1 = new JScrollPane();
        infoLabel.setText("jLabel1");
        VerticalLayout verticalLayout1 = new VerticalLayout();
        verticalLayout1.setGap(15);
        pContainer.setLayout(verticalLayout1);
        jPanel1.setPreferredSize(new Dimension(850, 539));
        jPanel1.setLayout(new BorderLayout());
        pBtns.setLayout(new VerticalLayout());
        bBuchen.setFont(new Font("Tahoma", 1, 14)); 
        bBuchen.setIcon(new ImageIcon(getClass().getResource("/global/bestellen.png"))); 
        bBuchen.addActionListener(new ActionListener() 
        {
            @Override
			public void actionPerformed(ActionEvent evt) 
            {
                bBuchenActionPerformed(evt);
            }
        });
        pBtns.add(bBuchen);
        jPanel1.add(pBtns, BorderLayout.SOUTH);
        jPanel1.add(jScrollPane1, BorderLayout.CENTER);
        getContentPane().add(jPanel1, BorderLayout.WEST);
        pack();
    }

    /**
     * Relies on getGUI returning the cached panels that are on screen, so the user's ticks and
     * variants are read back.
     */
    private void bBuchenActionPerformed(ActionEvent evt) 
    {                                        
        if(alleAngeboteList == null)
			return;
        
        BigDecimal gesamtKosten = new BigDecimal(0);
        HashMap<Integer, Integer> selectedAngeboteMap = new HashMap<Integer, Integer>();
        
        for(ShopAngebot angebot : alleAngeboteList)
        {
        	if(!angebot.getGUI().isSelected())
				continue;
        	
        	int idAngebot = angebot.id;
			int idSub = angebot.getGUI().getSelectedSub();
			// A required but missing variant aborts the whole order; getSelectedSub has already
			// told the user.
			if(idSub < 0) //Variante wurde verlangt aber nicht gewählt
				return;
			
			BigDecimal preis = angebot.getGUI().getPreis();
			
			// Maps offer id to variant id; offers are unique per id, so no entry is overwritten.
			// Example: ticking two offers priced 49.00 and 120.00 gives a total of 169.00 and two
			// map entries.
			selectedAngeboteMap.put(idAngebot, idSub);
			if(preis != null)
				gesamtKosten = gesamtKosten.add(preis);
        }
        
        if(selectedAngeboteMap.isEmpty())
        {
    		TCMsg.error(null, "Sie haben kein Angebot ausgewählt.");
    		return;
        }
        
		// The dialog gets the total under the key "Bestellung" together with the offer-to-variant
		// map.
		HashMap<String, BigDecimal> map = new HashMap<>();
		map.put("Bestellung", gesamtKosten);
		Dialog.open(new PnUpdateclubAnmeldung(false, map, selectedAngeboteMap));
    }




}
