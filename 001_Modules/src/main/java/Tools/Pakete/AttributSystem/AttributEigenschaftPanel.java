/*
 * Shows a yes/no attribute as a checkbox labelled with its category. Ticking the box sets wert to
 * 1 and clearing it sets 0, on the Attribut instance the parent container holds. The container's
 * save writes that value later, and Attribut.save deletes the row when the value is 0. The popup
 * renames or deletes the category, or creates a new one, then has the parent rebuild. Its prompts
 * use the type name from getTypBezeichnung.
 */
package Tools.Pakete.AttributSystem;

import Tools.JavaExtensions.Message;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class AttributEigenschaftPanel extends JPanel {

	/**
	 * Set only by the two-argument constructor; the no-argument constructor leaves it null.
	 */
	private Attribut rating;
	private JCheckBox checkBox;
	private JMenuItem mLoeschen;
	private JMenuItem mNeueKategorie;
	private JMenuItem mUmbenennen;
	private JPopupMenu popupMenu;
	protected AttributContainerPanel parent;

    /**
     * Builds the components only; rating and parent stay null.
     */
    public AttributEigenschaftPanel() {
        initComponents();
    }
    
    /**
     * The checkbox text replaces the "Eigenschaft" placeholder set in initComponents.
     */
    public AttributEigenschaftPanel(AttributContainerPanel parent, Attribut rating) {
    	initComponents();
    	this.parent = parent;
    	this.rating = rating;
    	checkBox.setText(rating.getKategorieText());
    	updateGUI();
    }
    
    /**
     * Any positive wert shows as ticked, so a stored 3 appears checked, and unticking it sets 0.
     */
    private void updateGUI() {
    	if (rating == null) return;
    	checkBox.setSelected(rating.wert > 0);
    }

    private void initComponents() {

        popupMenu = new JPopupMenu();
        mUmbenennen = new JMenuItem();
        mLoeschen = new JMenuItem();
        mNeueKategorie = new JMenuItem();
        checkBox = new JCheckBox();

        mUmbenennen.setIcon(new ImageIcon(getClass().getResource("/smp1/loeschen.png"))); // NOI18N
        mUmbenennen.setText("Eigenschaft umbenennen");
        mUmbenennen.setComponentPopupMenu(popupMenu);
        mUmbenennen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mUmbenennenActionPerformed(evt);
            }
        });
        popupMenu.add(mUmbenennen);

        mLoeschen.setIcon(new ImageIcon(getClass().getResource("/smp1/loeschen.png"))); // NOI18N
        mLoeschen.setText("Eigenschaft löschen");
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

        setLayout(new BorderLayout());

        checkBox.setText("Eigenschaft");
        checkBox.setComponentPopupMenu(popupMenu);
        checkBox.setFocusable(false);
        checkBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                checkBoxActionPerformed(evt);
            }
        });
        add(checkBox, BorderLayout.CENTER);
    }
    

    /**
     * This deletes the category row itself, not just this object's value. The parent then reloads
     * and drops this panel.
     */
    private void mLoeschenActionPerformed(ActionEvent evt) {
        if (rating == null) return;
    	if (!(rating.idKategorie > 0)) {
            return;
        }
        boolean del = Message.yesNo(AttributKategorie.getTypBezeichnung(rating.typ) + " " + rating.getKategorieText() + " wirklich löschen?");
        if (del) {
            AttributKategorie.deleteById(rating.idKategorie);
            parent.update();
        }
    }

    /**
     * The id is positive, so only BEZEICHNUNG is written and the three zeros are ignored.
     * Cancelled or empty input changes nothing.
     */
    private void mUmbenennenActionPerformed(ActionEvent evt) {
    	String name = Message.input(AttributKategorie.getTypBezeichnung(rating.typ) + " umbenennen", rating.getKategorieText());
    	if (name != null && !name.isEmpty()) {
    		AttributKategorie.saveKategorieBezeichnung(rating.idKategorie, name, 0, 0, 0);
    		parent.update();
    	}
    }

    /**
     * Only the in-memory value changes. Unlike the star panel, there is no object id check here,
     * so for an unsaved object the value is dropped by Attribut.save.
     */
    private void checkBoxActionPerformed(ActionEvent evt) {
        if (checkBox.isSelected()) rating.wert = 1;
        else rating.wert = 0;
    }
   
    /**
     * Creation, including the prompt and the global choice, is handled by the parent container.
     */
    private void mNeueKategorieActionPerformed(ActionEvent evt) {
    	parent.neueKategorie();
    }

}
