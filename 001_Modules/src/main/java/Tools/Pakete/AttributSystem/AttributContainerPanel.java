/*
 * Holds a scrollable grid of attribute panels for one object, showing only the attribute typ fixed
 * at construction. Call init first to set ident, subIdent and the object id, then call update to
 * load the Attribut list and build one child panel per entry. The child panels edit those same
 * Attribut instances and call back into update or neueKategorie. save writes every loaded entry.
 * While ident is 0, the grid stays empty.
 */
package Tools.Pakete.AttributSystem;

import Control.VersionsManager;

import Tools.JavaExtensions.Message;
import Tools.TC.TCComponent;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

public class AttributContainerPanel extends JPanel {

    private JPanel container;
    private JLabel lHinweis;
    private JMenuItem mNeueKategorie;
    private JPopupMenu popupMenu;
    private JScrollPane scrollPane;
    /**
     * This list is shared with the child panels, whose edits change its entries in place. It stays
     * null until update runs with a positive ident.
     */
    private ArrayList<Attribut> ratings;
    private int ident;
    private int subIdent;
    private int typ;
    private int idObjekt;

    public AttributContainerPanel(int typ) {
        initComponents();
        this.typ = typ;
        mNeueKategorie.setText(AttributKategorie.getTypBezeichnung(typ) + " anlegen");
        TCComponent.initScrollbarSpeed(scrollPane);
    }
    
    /**
     * With instantUpdate false, the ids are stored without querying the database, and the caller
     * runs update later.
     */
    public void init(int ident, int subIdent, int idObjekt, boolean instantUpdate) {
        this.ident = ident;
        this.subIdent = subIdent;
        this.idObjekt = idObjekt;
        if (instantUpdate) update();
    }

    public void update() {
        container.removeAll();
        if (this.ident > 0) {
            ratings = Attribut.loadByObjekt(typ, ident, subIdent, idObjekt);
            // cols is used only to work out the row count, which is rounded up. For example, 7
            // ratings at 3 columns give 2 rows with a remainder of 1, so 3 rows. With no ratings,
            // rows becomes 0, which GridLayout accepts because its column count is 2 from
            // construction.
            int cols = 3;
            if (getWidth() > 1200) {
                cols = 4;
            }
            int rows = ratings.size() / cols;
            if (ratings.size() % cols > 0) {
                rows++;
            }
            ((GridLayout) container.getLayout()).setRows(rows);
            for (Attribut r : ratings) {
                // An entry of any other typ gets no panel, but it stays in ratings and save still
                // writes it.
                if (r.typ == AttributKategorie.TYP_EIGENSCHAFT) {
                    container.add(new AttributEigenschaftPanel(this, r));
                } else if (r.typ == AttributKategorie.TYP_BEWERTUNG) {
                    container.add(new AttributBewertungPanel(this, r));
                }
            }
        }
        container.updateUI();
    }
    
    /**
     * A positive idObjekt overrides every entry's object id, for example once a new object has
     * been given its id. With 0, the ids already loaded are kept, and entries still at 0 are
     * skipped by Attribut.save.
     */
    public void save(int idObjekt) {
    	if (ratings == null) return;
    	for (Attribut r : ratings) {
    		if (idObjekt > 0) r.idObjekt = idObjekt;
    		r.save();
    	}
    }

    private void initComponents() {

        popupMenu = new JPopupMenu();
        mNeueKategorie = new JMenuItem();
        lHinweis = new JLabel();
        scrollPane = new JScrollPane();
        container = new JPanel();

        popupMenu.setComponentPopupMenu(popupMenu);

        mNeueKategorie.setIcon(new ImageIcon(getClass().getResource("/smp1/neu.png"))); // NOI18N
        mNeueKategorie.setText("Neu anlegen");
        mNeueKategorie.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mNeueKategorieActionPerformed(evt);
            }
        });
        popupMenu.add(mNeueKategorie);

        setComponentPopupMenu(popupMenu);
        setLayout(new BorderLayout());

        lHinweis.setFont(new Font("Tahoma", Font.ITALIC, 11));
        lHinweis.setText("Rechtsklick zum Anlegen / Bearbeiten");
        add(lHinweis, BorderLayout.NORTH);

        scrollPane.setComponentPopupMenu(popupMenu);

        container.setLayout(new GridLayout(5, 2));
        scrollPane.setViewportView(container);

        add(scrollPane, BorderLayout.CENTER);
    }

    private void mNeueKategorieActionPerformed(ActionEvent evt) {
    	neueKategorie();
    }
    
    /**
     * Cancelled or empty input creates nothing. Only under VersionsManager version 0 is the user
     * asked whether the category is global. Answering yes passes subIdent 0 instead of the current
     * subIdent. The grid is then reloaded so that the new category appears.
     */
    protected void neueKategorie() {
    	String s = Message.input(AttributKategorie.getTypBezeichnung(typ) + " anlegen\nGeben Sie eine Bezeichnung ein.", null);
    	if (s == null || s.isEmpty()) return;
		int subTypNeu = subIdent;
    	boolean global = false;
    	if (VersionsManager.isVersion(0)) {
    		global = Message.yesNo("Soll diese " + AttributKategorie.getTypBezeichnung(typ) + " auch in allen weiteren Sammlungen zur Verfügung stehen?");
    	}
		if (global) {
			subTypNeu = 0;
		}
    	AttributKategorie.saveKategorieBezeichnung(0, s, typ, ident, subTypNeu);
    	update();
    }

}
