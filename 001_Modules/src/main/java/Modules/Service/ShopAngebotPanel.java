/*
 * Shows one offer as a card: title, read-only description, a price label with "Euro" under it, a
 * "Bestellen" checkbox and, only when there is more than one variant, a variant combo box.
 * setAngebot must be called once after construction to fill it. The chosen variant is held in
 * selectedSub, which drives the shown price, getSelectedSub and getPreis. Offer 1 is always ticked
 * and cannot be unticked. If offer 1 has several variants, the panel starts on a placeholder and
 * demands a choice before ordering.
 */
package Modules.Service;

import Tools.TC.TCC;
import Tools.TC.TCMsg;

import java.math.BigDecimal;

import javax.swing.DefaultComboBoxModel;

public class ShopAngebotPanel extends javax.swing.JPanel 
{
	
	public ShopAngebotPanel() 
	{
		initComponents();
	}

	public void setAngebot(ShopAngebot angebot) 
	{
		eTitel.setText(angebot.titel);

		// Offer 1 cannot be deselected, and with several variants it sets forceVariantenWahl so
		// getSelectedSub refuses to go on without a choice.
		if(angebot.id == 1) //Vollversion
		{
			cbAuswahl.setSelected(true);
			cbAuswahl.setEnabled(false);
			
			if(angebot.subList.size() > 1)
			{
				forceVariantenWahl = true;
			}
		}
		
		eText.setText(angebot.beschreibung);
		eText.setCaretPosition(0);
		
		if(angebot.subList.size() > 1)
		{
			DefaultComboBoxModel dcm = new DefaultComboBoxModel();
			// A plain String entry ahead of the variants; selecting it makes cbSubActionPerformed
			// clear selectedSub.
			if(angebot.id == 1) dcm.addElement("Bitte Variante auswählen");
			for(ShopAngebot.ShopAngebotSub sub : angebot.subList)
				dcm.addElement(sub);
			
			cbSub.setModel(dcm);
		}
		else
		{
			// With one variant or none, the whole variant row is taken out of pMain.
			pMain.remove(pVariante);
			pMain.updateUI();
		}
		
		// For offer 1 with several variants nothing is preselected, so the placeholder stays shown
		// and selectedSub stays null. Every other path needs at least one entry in subList,
		// because get(0) throws on an empty list.
		if(angebot.id == 1 && angebot.subList.size() != 1)
			return;

		// Preselects the first variant, which for offers other than 1 is also the first combo
		// entry.
		selectSub(angebot.subList.get(0));
		
	}

	public boolean isSelected() 
	{
		return cbAuswahl.isSelected();
	}
	
    /**
     * Builds the card: a three-row grid on the right holds the price, "Euro" and the checkbox.
     * pMain holds the title at the top, the text in the centre and the variant row at the bottom.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        pRechts = new javax.swing.JPanel();
        lPreis = new javax.swing.JLabel();
        lPreis1 = new javax.swing.JLabel();
        cbAuswahl = new javax.swing.JCheckBox();
        pMain = new javax.swing.JPanel();
        spText = new javax.swing.JScrollPane();
        eText = new javax.swing.JTextPane();
        pVariante = new javax.swing.JPanel();
        lVariante = new javax.swing.JLabel();
        cbSub = new javax.swing.JComboBox<ShopAngebot.ShopAngebotSub>();
        eTitel = new javax.swing.JLabel();

        setBorder(new javax.swing.border.LineBorder(new java.awt.Color(102, 102, 102), 3, true));
        setLayout(new java.awt.BorderLayout());

        pRechts.setPreferredSize(new java.awt.Dimension(100, 78));
        pRechts.setLayout(new java.awt.GridLayout(3, 1));

        lPreis.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        lPreis.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lPreis.setText("Preis");
        lPreis.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        pRechts.add(lPreis);

        lPreis1.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        lPreis1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lPreis1.setText("Euro");
        lPreis1.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        pRechts.add(lPreis1);

        cbAuswahl.setText("Bestellen");
        cbAuswahl.setFocusable(false);
        cbAuswahl.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        pRechts.add(cbAuswahl);

        add(pRechts, java.awt.BorderLayout.LINE_END);

        pMain.setLayout(new java.awt.BorderLayout());

        eText.setEditable(false);
        eText.setContentType("text/text"); // NOI18N
        spText.setViewportView(eText);

        pMain.add(spText, java.awt.BorderLayout.CENTER);

        pVariante.setLayout(new java.awt.BorderLayout(10, 0));

        lVariante.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        lVariante.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/bearbeiten.png"))); // NOI18N
        lVariante.setText("Variante auswählen");
        pVariante.add(lVariante, java.awt.BorderLayout.WEST);

        cbSub.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        cbSub.setMaximumRowCount(16);
        cbSub.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbSubActionPerformed(evt);
            }
        });
        pVariante.add(cbSub, java.awt.BorderLayout.CENTER);

        pMain.add(pVariante, java.awt.BorderLayout.SOUTH);

        eTitel.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        eTitel.setText("Titel");
        pMain.add(eTitel, java.awt.BorderLayout.PAGE_START);

        add(pMain, java.awt.BorderLayout.CENTER);
    }// </editor-fold>                        

    /**
     * Anything that is not a ShopAngebotSub, namely the placeholder text, resets the selection, so
     * the price label keeps its last value while getPreis falls back to zero.
     */
    private void cbSubActionPerformed(java.awt.event.ActionEvent evt) 
    {                                      
        Object sel = cbSub.getSelectedItem();
        if(sel instanceof ShopAngebot.ShopAngebotSub)
        {
        	selectSub((ShopAngebot.ShopAngebotSub)sel);
        }
        else
        {
        	selectedSub = null;
        }
    }                                     


    private ShopAngebot.ShopAngebotSub selectedSub;

    private void selectSub(ShopAngebot.ShopAngebotSub sub)
    {
    	selectedSub = sub;
    	// Shows the price with two decimals in the upper cell; the lower cell always reads "Euro".
    	lPreis.setText(TCC.toString(sub.preis, 2));
    }
    
    /**
     * Returns the chosen variant's id, or -1 after telling the user to pick a variant when one is
     * required, or 0 otherwise. Example: offer 1 with three variants and the placeholder still
     * chosen gives -1.
     */
    public int getSelectedSub()
    {
    	if(selectedSub != null)
    		return selectedSub.id;
    	else if(forceVariantenWahl)
    	{
    		TCMsg.info(null, "Bitte wählen Sie eine Programm-Variante aus.");
    		return -1;
    	}
    	else
    		return 0;
    }
    
    public BigDecimal getPreis()
    {
    	if(selectedSub != null)
    		return selectedSub.preis;
    	else
    		return new BigDecimal(0);
    }
    
    // Variables declaration - do not modify                     
    private javax.swing.JCheckBox cbAuswahl;
    private javax.swing.JComboBox<ShopAngebot.ShopAngebotSub> cbSub;
    private javax.swing.JTextPane eText;
    private javax.swing.JLabel eTitel;
    private javax.swing.JLabel lPreis;
    private javax.swing.JLabel lPreis1;
    private javax.swing.JLabel lVariante;
    private javax.swing.JPanel pMain;
    private javax.swing.JPanel pRechts;
    private javax.swing.JPanel pVariante;
    private javax.swing.JScrollPane spText;
    // End of variables declaration                   

	private boolean forceVariantenWahl = false;

}
