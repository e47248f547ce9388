/*
 * Small box showing one animal's text, coloured by sex, with a narrow colour label at its right
 * edge for a pedigree display. Hovering over the text opens a ToolTipWindow with the animal that
 * follows the pointer. Clicking hides that window and passes the click to the MouseAdapter the
 * owner set through setMouseAdapter.
 */
package Modules.Tiere.GUI;

import Modules.Tiere.Model.Tier;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class StammbaumPanel extends JPanel {
    private JTextArea e_name;
    private JLabel lColor;

    /**
     * Never null once setTier has run, because showInfo replaces null with an empty Tier.
     */
    private Tier tier;
    private ToolTipWindow toolTip;
    private MouseAdapter mouseEvent;

    private StammbaumPanel() {
	initComponents();
    }

    public StammbaumPanel(Tier t) {
	initComponents();
	setTier(t);
    }

    private void initComponents() {

	e_name = new javax.swing.JTextArea();
	lColor = new javax.swing.JLabel();
	setBackground(new java.awt.Color(102, 255, 102));
	setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));

	e_name.setColumns(20);
	e_name.setEditable(false);
	e_name.setFont(new java.awt.Font("Tahoma", 0, 11)); // NOI18N
	e_name.setLineWrap(true);
	e_name.setRows(1);
	e_name.setText("Name");
	e_name.setWrapStyleWord(true);
	e_name.setFocusable(false);
	e_name.setOpaque(false);
	e_name.addMouseListener(new java.awt.event.MouseAdapter() {
	    public void mouseClicked(MouseEvent evt) {
		e_nameMouseClicked(evt);
	    }

	    public void mouseEntered(MouseEvent evt) {
		e_nameMouseEntered(evt);
	    }

	    public void mouseExited(MouseEvent evt) {
		e_nameMouseExited(evt);
	    }
	});
	e_name.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
	    public void mouseMoved(MouseEvent evt) {
		e_nameMouseMoved(evt);
	    }
	});

	javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
	this.setLayout(layout);
	layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
		.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
			.addComponent(e_name).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
			.addComponent(lColor, javax.swing.GroupLayout.PREFERRED_SIZE, 27,
				javax.swing.GroupLayout.PREFERRED_SIZE)));
	layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
		.addComponent(e_name, javax.swing.GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
		.addComponent(lColor, javax.swing.GroupLayout.Alignment.TRAILING,
			javax.swing.GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE));
    }

    /**
     * Relies on toolTip having been created by an earlier mouseEntered and on setMouseAdapter
     * having been called. The null check only guards a missing event.
     */
    private void e_nameMouseClicked(MouseEvent evt) {
	toolTip.setVisible(false);
	if (evt != null)
	    mouseEvent.mouseClicked(evt);
    }

    private void e_nameMouseExited(MouseEvent evt) {
	toolTip.setVisible(false);
    }

    /**
     * The tooltip window is created on the first entry and reused afterwards. It is placed 10
     * pixels right of and below the pointer and refreshed with the current animal on each entry.
     */
    private void e_nameMouseEntered(MouseEvent evt) {
	if (toolTip == null) {
	    toolTip = new ToolTipWindow();
	}
	toolTip.setLocation(evt.getXOnScreen() + 10, evt.getYOnScreen() + 10);
	toolTip.setTier(tier);
    }

    /**
     * Keeps the same 10-pixel offset from the pointer while it moves.
     */
    private void e_nameMouseMoved(MouseEvent evt) {
	toolTip.setLocation(evt.getXOnScreen() + 10, evt.getYOnScreen() + 10);
    }

    protected void setTier(Tier t) {
	tier = t;
	showInfo();
    }

    private void showInfo() {
	// Substituting an empty Tier lets toString and the sex check below run without further null
	// checks.
	if (tier == null) {
	    tier = new Tier();
	}
	e_name.setText(tier.toString());
	// A male turns the box yellow and a female orange. Any other value leaves the previous
	// background, the initial green.
	if (tier.geschlecht == Tier.MAENNLICH) {
	    this.setBackground(Color.YELLOW);
	} else {
	    if (tier.geschlecht == Tier.WEIBLICH) {
		this.setBackground(Color.ORANGE);
	    }
	}
    }

    public Tier getTier() {
	return tier;
    }

    protected void setMouseAdapter(MouseAdapter m) {
	mouseEvent = m;
    }

    /**
     * setOpaque is needed because a JLabel does not paint its background otherwise, so the colour
     * would not show.
     */
    public void setColor(Color c) {
	lColor.setBackground(c);
	lColor.setOpaque(true);
    }
}
