/*
 * Shows one rating category as a label beside five star labels. Clicks change only wert on the
 * Attribut passed in. That is the same instance the parent container holds and later saves.
 * updateGUI redraws the stars from wert after every change. The popup menu renames or deletes the
 * category, or creates a new one, through AttributKategorie or the parent, and then asks the
 * parent to rebuild all panels.
 */
package Tools.Pakete.AttributSystem;

import Layouts.HorizontalLayout;

import Tools.JavaExtensions.Message;
import Tools.TC.TCMsg;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

public class AttributBewertungPanel extends JPanel {

	/**
	 * Set only by the two-argument constructor; the no-argument constructor leaves it null.
	 */
	private Attribut rating;
	private JMenuItem mLoeschen;
	private JMenuItem mNeueKategorie;
	private JMenuItem mUmbenennen;
	private JPanel pSterne;
	private JLabel lKategorie;
	private JPopupMenu popupMenu;
	private AttributSternLabel stern1;
	private AttributSternLabel stern2;
	private AttributSternLabel stern3;
	private AttributSternLabel stern4;
	private AttributSternLabel stern5;
	/**
	 * Receives update() after a category change and neueKategorie() for the New menu item.
	 */
	protected AttributContainerPanel parent;

    /**
     * Builds the components only; rating and parent stay null.
     */
    public AttributBewertungPanel() {
        initComponents();
    }
    
    /**
     * The label text must be set after initComponents, which fills in the placeholder "Kategorie".
     */
    public AttributBewertungPanel(AttributContainerPanel parent, Attribut rating) {
    	initComponents();
    	this.parent = parent;
    	this.rating = rating;
    	lKategorie.setText(rating.getKategorieText());
    	updateGUI();
    }

    private void initComponents() {

        popupMenu = new JPopupMenu();
        mUmbenennen = new JMenuItem();
        mLoeschen = new JMenuItem();
        mNeueKategorie = new JMenuItem();
        lKategorie = new JLabel();
        pSterne = new JPanel();
        stern1 = new AttributSternLabel();
        stern2 = new AttributSternLabel();
        stern3 = new AttributSternLabel();
        stern4 = new AttributSternLabel();
        stern5 = new AttributSternLabel();

        mUmbenennen.setIcon(new ImageIcon(getClass().getResource("/smp1/loeschen.png"))); // NOI18N
        mUmbenennen.setText("Kategorie umbenennen");
        mUmbenennen.setComponentPopupMenu(popupMenu);
        mUmbenennen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mUmbenennenActionPerformed(evt);
            }
        });
        popupMenu.add(mUmbenennen);

        mLoeschen.setIcon(new ImageIcon(getClass().getResource("/smp1/loeschen.png"))); // NOI18N
        mLoeschen.setText("Kategorie löschen");
        mLoeschen.setComponentPopupMenu(popupMenu);
        mLoeschen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mLoeschenActionPerformed(evt);
            }
        });
        popupMenu.add(mLoeschen);

        mNeueKategorie.setIcon(new ImageIcon(getClass().getResource("/smp1/neu.png"))); // NOI18N
        mNeueKategorie.setText("Neu anlegen");
        mNeueKategorie.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mNeueKategorieActionPerformed(evt);
            }
        });
        popupMenu.add(mNeueKategorie);

        // With one row and zero columns, GridLayout places the label and the star panel side by
        // side at equal width.
        setLayout(new GridLayout(1, 0, 10, 0));

        lKategorie.setHorizontalAlignment(SwingConstants.RIGHT);
        lKategorie.setText("Kategorie");
        lKategorie.setComponentPopupMenu(popupMenu);
        add(lKategorie);

        pSterne.setLayout(new HorizontalLayout());

        stern1.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent evt) {
                sternMouseReleased(evt);
            }
        });
        pSterne.add(stern1);

        stern2.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent evt) {
                sternMouseReleased(evt);
            }
        });
        pSterne.add(stern2);

        stern3.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent evt) {
                sternMouseReleased(evt);
            }
        });
        pSterne.add(stern3);

        stern4.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent evt) {
                sternMouseReleased(evt);
            }
        });
        pSterne.add(stern4);

        stern5.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent evt) {
                sternMouseReleased(evt);
            }
        });
        pSterne.add(stern5);

        add(pSterne);
    }
    
    /**
     * An object that has not been saved yet has idObjekt 0, and Attribut.save would drop the
     * value. So the click is refused with a message.
     */
    private void sternMouseReleased(MouseEvent evt) {
    	if (rating.idObjekt <= 0) {
    		TCMsg.error(null, "Kein Objekt ausgewählt.\nWenn Sie ein neues Objekt anlegen möchten, speichern Sie es zuerst.");
    		return;
    	}
    	// The button is checked before the source, so a right-click on any of the five stars
    	// clears the rating.
    	if (evt.getButton() == MouseEvent.BUTTON3) {
    		// Rechtsklick -> Alle Sterne weg
    		rating.wert = 0;
    		updateGUI();
    		return;
    	}
        Object src = evt.getSource();
        if (src instanceof JLabel) {
        	JLabel stern = (JLabel)src;
        	// The source is compared by identity with the five fields. For example, releasing on
        	// stern3 sets wert to 3, and updateGUI then lights stars 1 to 3.
        	if (stern == stern1) rating.wert = 1;
        	else if (stern == stern2) rating.wert = 2;
        	else if (stern == stern3) rating.wert = 3;
        	else if (stern == stern4) rating.wert = 4;
        	else if (stern == stern5) rating.wert = 5;
        	updateGUI();
        }
    }
    
    /**
     * This deletes the category row itself, not just this object's value. parent.update() then
     * reloads the list without it, which drops this panel.
     */
    private void mLoeschenActionPerformed(ActionEvent evt) {
        if (rating == null) return;
    	if (!(rating.idKategorie > 0)) {
            return;
        }
        boolean del = Message.yesNo("Bewertungs-Kategorie " + rating.getKategorieText() + " wirklich löschen?");
        if (del) {
            AttributKategorie.deleteById(rating.idKategorie);
            parent.update();
        }
    }
    
    /**
     * Because the id is positive, saveKategorieBezeichnung writes only BEZEICHNUNG and ignores the
     * three zeros. Cancelled or empty input changes nothing.
     */
    private void mUmbenennenActionPerformed(ActionEvent evt) {
    	String name = Message.input("Bewertungs-Kategorie umbenennen", rating.getKategorieText());
    	if (name != null && !name.isEmpty()) {
    		AttributKategorie.saveKategorieBezeichnung(rating.idKategorie, name, 0, 0, 0);
    		parent.update();
    	}
    }

    private void mNeueKategorieActionPerformed(ActionEvent evt) {
    	parent.neueKategorie();
    }
    
    /**
     * Each star is active once wert reaches its position. A wert of 0 clears all five stars, and
     * any wert of 5 or more lights all five.
     */
    protected void updateGUI() {
    	stern1.aktiv(rating.wert >= 1);
    	stern2.aktiv(rating.wert >= 2);
    	stern3.aktiv(rating.wert >= 3);
    	stern4.aktiv(rating.wert >= 4);
    	stern5.aktiv(rating.wert >= 5);
    }

}
