/*
 * Swing panel that stacks a mail list above a mail renderer in a vertical split pane and passes
 * list operations on to the list. setTyp hands the renderer and the view number to the list's
 * init. delete and updateTable each clear the shown mail afterwards with showMail(null).
 */
package Modules.Mail.GUI;

import java.util.ArrayList;

import javax.swing.JSplitPane;

public class BeanMailViewer extends javax.swing.JPanel {
	private BeanMailListe mailListe;
	private BeanMailRenderer mailRenderer;

	private JSplitPane splitPane;

	public BeanMailViewer() {
		initComponents();
	}

	public void delete() {
		mailListe.delete();
		mailRenderer.showMail(null);
	}

	/**
	 * Stores the view number and passes the renderer to the list's init; this is the only place in
	 * this class where the list and renderer are linked.
	 */
	public void setTyp(int view) {
		this.view = view;
		mailListe.init(mailRenderer, view);
	}

	public void updateTable() {
		mailListe.updateTable();
		mailRenderer.showMail(null);
	}

	public ArrayList<Integer> getSelectedMails() {
		return mailListe.getSelectedMails();
	}

	private void initComponents() {

		splitPane = new JSplitPane();
		mailRenderer = new BeanMailRenderer();
		mailListe = new BeanMailListe();

		// With a vertical split this puts the divider 150 pixels below the top, so it sets the
		// list's starting height.
		splitPane.setDividerLocation(150);
		splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
		// In VERTICAL_SPLIT the "right" component sits at the bottom and the "left" one at the
		// top.
		splitPane.setRightComponent(mailRenderer);
		splitPane.setLeftComponent(mailListe);

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
								.addContainerGap()
								.addComponent(splitPane,
										javax.swing.GroupLayout.DEFAULT_SIZE,
										515, Short.MAX_VALUE).addContainerGap()));
		layout.setVerticalGroup(layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				javax.swing.GroupLayout.Alignment.TRAILING,
				layout.createSequentialGroup()
						.addContainerGap()
						.addComponent(splitPane,
								javax.swing.GroupLayout.DEFAULT_SIZE, 356,
								Short.MAX_VALUE).addContainerGap()));
	}

	/**
	 * Stays 0 until setTyp is called.
	 */
	private int view = 0;

}
