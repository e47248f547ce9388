/*
 * Edits a loan record for one item and can apply the same entries to several items at once. The
 * constructor takes an existing Verleih or creates a new one for itemId starting now. onInit
 * copies the record into the name, date and remarks inputs and shows the primary item's info
 * panel. onOkClicked writes the inputs back and saves the record. It then saves a separate new
 * Verleih with the same values for each other listed id that can still be loaded.
 */
package Modules.Collector.GUI;

import Layouts.FormularLayout;

import Modules.Collector.Control.VerleihFunktionen;
import Modules.Collector.Model.Item;
import Modules.Collector.Model.Verleih;

import Tools.Beans.DatumsFeld;
import Tools.Dialoge.AbstractDialogPanel;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.autocomplete.AutoCompleteDecorator;

public class PnVerleih extends AbstractDialogPanel
{
    /**
     * itemIds may be null. When it holds more than one id, the label states how many others are
     * affected, e.g. three ids give "und 2 weitere Objekte".
     */
    public PnVerleih(Verleih v, int itemId, ArrayList<Integer> itemIds) 
    {
        initComponents();

        if (v==null)
        {
        	v=new Verleih();
        	v.itemId=itemId;
        	// A new loan starts at the current date and time, and bis stays as the new Verleih
        	// sets it.
        	v.von=Calendar.getInstance();
        }
        this.idList=itemIds;
        this.verleih=v;
        if (idList!=null&&idList.size()>1)
        {
        	lWeitere.setText("und "+(idList.size()-1)+" weitere Objekte");
        }
        else
        {
        	lWeitere.setText(null);
        }

    }
    
    @Override
	protected String getTitel() {return "Verleih";}

	@Override
	protected int getWindowSize() {return 7;}
	
	@Override
    protected boolean onOkClicked() 
    {
		// The inputs are copied into the record before save(), so the primary item is stored
		// first.
		verleih.name=e_name.getText();
		verleih.von=von.getDatum();
		verleih.bis=bis.getDatum();
		verleih.bemerkungen=e_bemerkungen.getText();

		// Speichern...
		verleih.save();

		if (idList!=null)
		{
			for (Integer id: idList)
			{
				// The int on the right unboxes id, so values are compared; the primary item was
				// already saved above and is skipped.
				if (id==verleih.itemId)
				{
					continue;
				}
				
				// Ids whose item can no longer be loaded are skipped without error.
				Item item=Item.loadById(id);
				if (item==null)
				{
					continue;
				}
				
				// Each further item gets its own new record; existing loans of those items are not
				// looked up or changed.
				Verleih verl2=new Verleih();
				verl2.itemId=id;
				verl2.name=e_name.getText();
				verl2.von=von.getDatum();
				verl2.bis=bis.getDatum();
				verl2.bemerkungen=e_bemerkungen.getText();
				verl2.save();
			}
		}
		
		return true;
    }
    
    /**
     * Dialog initialisieren
     */
    protected void onInit()
    {
		// With strict matching switched off, the name field suggests earlier entries but still
		// accepts any new name.
		AutoCompleteDecorator.decorate(e_name, VerleihFunktionen.getNameAutocompleteList(100), false);
        
        e_name.setText(verleih.name);
        bis.setDatum(verleih.bis);
        von.setDatum(verleih.von);
        e_bemerkungen.setText(verleih.bemerkungen);
        
        // Only the primary item is shown; the other items appear only as the count in lWeitere.
        ItemInfoPanel infoPanel=new ItemInfoPanel();
        infoPanel.setItemId(verleih.itemId);
        infoContainer.add(infoPanel);
    }

    private void initComponents() 
    {
        pLinks = new JPanel();
        scrollpaneBermerkungen = new JScrollPane();
        e_bemerkungen = new JTextArea();
        pEingabe = new JPanel();
        l_verleihenan = new JLabel();
        e_name = new JTextField();
        l_von = new JLabel();
        von = new DatumsFeld();
        l_bis = new JLabel();
        bis = new DatumsFeld();
        pRechts = new JPanel();
        infoContainer = new JPanel();
        lWeitere = new JLabel();

        // One row with any number of columns gives the form on the left and the item info on the
        // right equal widths.
        setLayout(new GridLayout(1, 0));

        pLinks.setLayout(new BorderLayout());

        scrollpaneBermerkungen.setBorder(BorderFactory.createEtchedBorder());

        e_bemerkungen.setColumns(20);
        e_bemerkungen.setLineWrap(true);
        e_bemerkungen.setRows(2);
        e_bemerkungen.setWrapStyleWord(true);

        ResourceBundle bundle=ResourceBundle.getBundle("Modules/Collector/GUI/CollectorStrings");
        e_bemerkungen.setBorder(BorderFactory.createTitledBorder(bundle.getString("VE.Bemerkungen")));
        scrollpaneBermerkungen.setViewportView(e_bemerkungen);

        pLinks.add(scrollpaneBermerkungen, BorderLayout.CENTER);

        pEingabe.setLayout(new FormularLayout());

        l_verleihenan.setHorizontalAlignment(SwingConstants.RIGHT);
        l_verleihenan.setText("Verliehen an");
        pEingabe.add(l_verleihenan);
        pEingabe.add(e_name);

        l_von.setHorizontalAlignment(SwingConstants.RIGHT);
        l_von.setText("ab");
        pEingabe.add(l_von);
        pEingabe.add(von);

        l_bis.setHorizontalAlignment(SwingConstants.RIGHT);
        l_bis.setText("bis");
        pEingabe.add(l_bis);
        pEingabe.add(bis);

        pLinks.add(pEingabe, BorderLayout.NORTH);

        add(pLinks);

        pRechts.setLayout(new BorderLayout());

        infoContainer.setLayout(new BorderLayout());
        pRechts.add(infoContainer, BorderLayout.CENTER);

        lWeitere.setFont(new Font("Tahoma", 1, 14));
        // A placeholder that the constructor always replaces with the count or with null.
        lWeitere.setText("-");
        pRechts.add(lWeitere, BorderLayout.SOUTH);

        add(pRechts);
    }

    private DatumsFeld bis;
    private JTextArea e_bemerkungen;
    private JTextField e_name;
    private JPanel infoContainer;
    private JLabel lWeitere;
    private JLabel l_bis;
    private JLabel l_verleihenan;
    private JLabel l_von;
    private JPanel pEingabe;
    private JPanel pLinks;
    private JPanel pRechts;
    private JScrollPane scrollpaneBermerkungen;
    private DatumsFeld von;
    
    private Verleih verleih;
    private ArrayList<Integer> idList;
}
