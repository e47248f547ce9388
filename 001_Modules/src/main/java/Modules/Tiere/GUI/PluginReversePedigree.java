/*
 * Builds a tree of all descendants of the current animal, loading each animal's offspring
 * recursively down to the generation limit chosen in the combo box. While building, each animal id
 * is mapped to its tree node, so the search button can select and reveal an animal found through
 * PnTierSuche. Selecting a node shows that animal in the detail panel, and the two buttons expand
 * or collapse the whole tree. Changing the combo box rebuilds the tree through onUpdate.
 */
package Modules.Tiere.GUI;

import Modules.Tiere.Model.Tier;

import Tools.Dialoge.Dialog;
import Tools.Pakete.PluginSystem.PluginPanel;
import Tools.TC.TCC;
import Tools.TC.TCList;
import Tools.TC.TCMsg;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class PluginReversePedigree<T> extends PluginPanel<T> {

	private JButton bAusklappen;
	private JButton bEinklappen;
	private JButton bSuchen;
	private JComboBox cbMaxGen;
	private TierInfoPanelDetail nachkommenInfoPanel;
	private JPanel pRechts;
	private JPanel pRechtsOben;
	private JScrollPane spTree;
	private JTree tree;
	/**
	 * Maps an animal id to its node in the current tree; it is recreated on each onUpdate, and an
	 * animal reached twice keeps only its last node.
	 */
	private HashMap<Integer, DefaultMutableTreeNode> map = new HashMap<>();

    public PluginReversePedigree() {
        initComponents();
    }

	private void initComponents() {
		spTree = new JScrollPane();
		tree = new JTree();
		pRechts = new JPanel();
		nachkommenInfoPanel = new TierInfoPanelDetail();
		pRechtsOben = new JPanel();
		bAusklappen = new JButton();
		bSuchen = new JButton();
		bEinklappen = new JButton();
		cbMaxGen = new JComboBox();

		setLayout(new BorderLayout());
		spTree.setPreferredSize(new Dimension(400, 322));
		// A placeholder model shown until onUpdate sets the real one.
		DefaultMutableTreeNode treeNode1 = new DefaultMutableTreeNode("root");
		tree.setModel(new DefaultTreeModel(treeNode1));
		spTree.setViewportView(tree);
		add(spTree, BorderLayout.WEST);

		pRechts.setLayout(new BorderLayout(0, 10));
		pRechts.add(nachkommenInfoPanel, BorderLayout.CENTER);

		pRechtsOben.setLayout(new GridLayout(2, 2, 10, 10));

		bAusklappen.setText("Alles ausklappen");
		bAusklappen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				bAusklappenActionPerformed(evt);
			}
		});
		pRechtsOben.add(bAusklappen);

		bSuchen.setIcon(new ImageIcon(getClass().getResource("/smp1/suchen.png")));
		bSuchen.setText("Tier suchen");
		bSuchen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				bSuchenActionPerformed(evt);
			}
		});
		pRechtsOben.add(bSuchen);

		bEinklappen.setText("Alles einklappen");
		bEinklappen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				bEinklappenActionPerformed(evt);
			}
		});
		pRechtsOben.add(bEinklappen);

		cbMaxGen.setModel(new DefaultComboBoxModel(new String[]{"2 Generationen", "3 Generationen", "4 Generationen", "5 Generationen", "6 Generationen", "7 Generationen", "8 Generationen"}));
		// Index 2 preselects "4 Generationen".
		cbMaxGen.setSelectedIndex(2);
		cbMaxGen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cbMaxGenActionPerformed(evt);
			}
		});
		pRechtsOben.add(cbMaxGen);

		pRechts.add(pRechtsOben, BorderLayout.PAGE_START);

		add(pRechts, BorderLayout.CENTER);
	}

	private void bSuchenActionPerformed(ActionEvent evt) {
		PnTierSuche pn = new PnTierSuche(false, false, false);
		boolean ok = Dialog.open(pn);
		if (!ok) {
			return;
		}
		int id = pn.getSelectedId();
		// Only animals added during the last build are in the map, so one beyond the generation
		// limit is reported as not contained.
		DefaultMutableTreeNode node = map.get(id);
		if (node == null) {
			TCMsg.info(null, "Gesuchtes Tier ist nicht enthalten.");
			return;
		}
		TreePath path = new TreePath(node.getPath());
		tree.setSelectionPath(path);
		tree.expandPath(path);
		tree.scrollPathToVisible(path);
	}

	private void cbMaxGenActionPerformed(ActionEvent evt) {
		onUpdate();
	}

	private void bAusklappenActionPerformed(ActionEvent evt) {
		// getRowCount is read on every pass, so rows revealed by expanding are reached later in
		// the same loop, and the whole tree ends up open.
		for (int i = 0; i < tree.getRowCount(); i++) {
			tree.expandRow(i);
		}
	}

	private void bEinklappenActionPerformed(ActionEvent evt) {
		// Collapsing from the last row upward keeps the indices of the rows not yet visited valid.
		// Row 0 is never collapsed, so the root stays open and the first generation remains
		// visible.
		for (int i = tree.getRowCount() - 1; i >= 0; i--) {
			if (i == 0) {
				return;
			}
			tree.collapseRow(i);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected String getTitel() {
		return "Nachkommen (Baum)";
	}

	@Override
	protected void onInit() {
		// Nodes whose user object is not a Tier, such as the placeholder root, leave the detail
		// panel unchanged; an empty selection clears it.
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		TreeSelectionListener selLis = new TreeSelectionListener() {
			@Override
			public void valueChanged(TreeSelectionEvent e) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
				if (node == null) {
					nachkommenInfoPanel.showInfo(null);
					return;
				}
				Object o = node.getUserObject();
				if (o instanceof Tier) {
					Tier selTier = (Tier) o;
					nachkommenInfoPanel.showInfo(selTier);
				}
			}
		};
		tree.addTreeSelectionListener(selLis);

	}

	@Override
	protected void onReadData() {
	}

	@Override
	protected void onUpdate() {
		Tier tier = (Tier) getObjekt();
		if (tier == null) {
			return;
		}
		nachkommenInfoPanel.showInfo(null);
		ArrayList<Tier> alleNachkommen = tier.loadNachkommen();
		// Setting a new model discards the earlier expansion and selection state.
		tree.setRootVisible(true);
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(tier);
		DefaultTreeModel dtm = new DefaultTreeModel(node);
		map = new HashMap<>();
		if (!TCList.isEmpty(alleNachkommen)) {
			// The chosen label, converted by TCC.toInt, is the limit that add compares against the
			// depth counter.
			int maxGen = TCC.toInt(cbMaxGen.getSelectedItem());
			for (Tier t : alleNachkommen) {
				add(node, t, 0, maxGen);
			}
		}
		tree.setModel(dtm);
	}

	private void add(DefaultMutableTreeNode node, Tier tier, int gen, int maxGen) {
		// Direct offspring enter with gen 0, so with a limit of 2 the tree holds children,
		// grandchildren and great-grandchildren, while calls at gen 3 return here. Nodes at the
		// last level still load their offspring, each of which then returns at this check.
		if (gen > maxGen) {
			return;
		}
		if (node == null || tier == null) {
			return;
		}
		DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(tier);
		node.add(newNode);
		map.put(tier.id, newNode);
		// Incremented after the node is added, so each level of offspring receives a value one
		// higher than its parent.
		gen++;

		ArrayList<Tier> alleNachkommen = tier.loadNachkommen();
		if (TCList.isEmpty(alleNachkommen)) {
			return;
		}
		for (Tier nk : alleNachkommen) {
			add(newNode, nk, gen, maxGen);
		}
	}
}
