/*
 * Shows the direct offspring of the current animal (getObjekt()) in a list, with a detail panel
 * for the selected entry, and lets the user link an existing animal or a newly created one as
 * offspring. Both buttons first pass check(), which pulls data from PluginHauptdaten and requires
 * a sex. nachkommeZuweisen then writes the animal's id into the mother or father field, depending
 * on that sex. It saves the offspring and calls onUpdate, which rebuilds the list with interval
 * labels between the birth dates.
 */
package Modules.Tiere.GUI;

import Modules.Tiere.Control.TierFunktionen;
import Modules.Tiere.Model.Tier;

import Tools.Beans.ToolBarH;
import Tools.Calendar.CalendarFunctions;
import Tools.Dialoge.PnSchnellwahl;
import Tools.Pakete.PluginSystem.PluginDialog;
import Tools.Pakete.PluginSystem.PluginPanel;
import Tools.TC.TCC;
import Tools.TC.TCMsg;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Plugin, in dem die direkten Nachkommen eines Tieres angezeigt und zugewiesen werden.
 */
public class PluginNachkommen<T> extends PluginPanel<T> {

	private JButton bBestand;
	private JButton bNeu;
	private TierInfoPanelDetail nachkommenInfoPanel;
	private JList nachkommenListe;
	private JScrollPane nachkommenScrollPane;
	private JPanel pLinks;
	private ToolBarH toolBarH1;

    public PluginNachkommen() {
        initComponents();
    }

	private void initComponents() {
        nachkommenInfoPanel = new TierInfoPanelDetail();
        pLinks = new JPanel();
        nachkommenScrollPane = new JScrollPane();
        nachkommenListe = new JList();
        toolBarH1 = new ToolBarH();
        bBestand = new JButton();
        bNeu = new JButton();

        setLayout(new BorderLayout());
        add(nachkommenInfoPanel, BorderLayout.CENTER);

        pLinks.setPreferredSize(new java.awt.Dimension(350, 516));
        pLinks.setLayout(new BorderLayout());

        nachkommenListe.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                nachkommenListeValueChanged(evt);
            }
        });
        nachkommenScrollPane.setViewportView(nachkommenListe);

        pLinks.add(nachkommenScrollPane, BorderLayout.CENTER);

        toolBarH1.setRollover(true);

        bBestand.setIcon(new ImageIcon(getClass().getResource("/smp1/neu.png"))); // NOI18N
        bBestand.setText("Aus Bestand");
        bBestand.setHorizontalTextPosition(JButton.CENTER);
		bBestand.setVerticalTextPosition(JButton.BOTTOM);
        bBestand.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bBestandActionPerformed(evt);
            }
        });
        toolBarH1.add(bBestand);

        bNeu.setIcon(new ImageIcon(getClass().getResource("/smp1/neu.png"))); // NOI18N
        bNeu.setText("Neu Anlegen");
        bNeu.setFocusable(false);
        bNeu.setHorizontalTextPosition(JButton.CENTER);
		bNeu.setVerticalTextPosition(JButton.BOTTOM);
        bNeu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bNeuActionPerformed(evt);
            }
        });
        toolBarH1.add(bNeu);

        pLinks.add(toolBarH1, BorderLayout.PAGE_START);

        add(pLinks, BorderLayout.WEST);
    }

	/**
	 * The list model also holds String interval labels, so the instanceof test skips them and the
	 * detail panel keeps its previous content.
	 */
	private void nachkommenListeValueChanged(ListSelectionEvent evt) {
		Object sel = nachkommenListe.getSelectedValue();
		if (sel instanceof Tier) {
			Tier selectedTier = (Tier)sel;
            nachkommenInfoPanel.showInfo(selectedTier);
        }
	}

	private void bNeuActionPerformed(ActionEvent evt) {
		if (!check()) {return;}
		
		Tier nachk = new Tier();
		Tier t = (Tier) getObjekt();
		// The offspring is saved here for the first time, with only the parent id set; if the
		// parent's sex is neither female nor male, nothing is saved and no dialog opens.
		boolean ok = nachkommeZuweisen(nachk);
		if (!ok) {return;}
		// Breed and the two ownership flags are copied only after the first save, so the second
		// save below is what persists them.
		nachk.rasse = t.rasse;
		nachk.eigene_zucht = t.eigene_zucht;
		nachk.eigener_besitz = t.eigener_besitz;
		nachk.save();
		
		// Opens the new offspring in a TierDialog first, then opens the parent's TierDialog again
		// with this plugin class passed along.
		PluginDialog.open(null, "Nachkomme von "+ t.getName(), TierDialog.class, nachk, true, null, true, true, isWriteEnabled());
		PluginDialog.open(this, TierDialog.class, t, false, PluginNachkommen.class, isWriteEnabled());
	}

	private void bBestandActionPerformed(ActionEvent evt) {
		if (!check()) {return;}
		
		Tier t = (Tier) getObjekt();
		ArrayList<Tier> tiere = TierFunktionen.loadAlleMoeglichenNachkommen(t);
		if (tiere.isEmpty()) {
			TCMsg.error(null, "Es existiert kein Tier im Bestand, dem noch kein Elternteil zugewiesen wurde.");
			return;
		}
		// A null result from the quick-select dialog ends the action without any change.
		Tier nachk = (Tier) PnSchnellwahl.open("Nachkomme wählen", tiere);
		if (nachk == null) {return;}
		nachkommeZuweisen(nachk);
	}

    @Override
    @SuppressWarnings("unchecked")
    protected String getTitel() {
        return "Direkte Nachkommen";
    }

	/**
	 * Prüft, ob für das Tier ein Geschlecht angegeben ist.
	 * @return true, wenn ein Geschlecht angegeben ist, sonst false
	 */
	private boolean check() {
		// Reads the entries of PluginHauptdaten into the object first, so the sex test sees the
		// values entered there.
		readData(PluginHauptdaten.class);
		Tier t = (Tier) getObjekt();
		if (t.geschlecht <= 0) {
			TCMsg.error(null, "Das Geschlecht dieses Tieres muss angegeben sein, um Nachkommen zuweisen zu können.");
			return false;
		}
		return true;
	}

	/**
	 * Weist das Tier dem Nachkommen als Elternteil zu und speichert den Nachkommen.
	 * @param nachk der Nachkomme
	 * @return false, wenn kein Nachkomme übergeben wurde oder das Geschlecht keine Zuweisung erlaubt
	 */
	private boolean nachkommeZuweisen(Tier nachk) {
		if (nachk == null) {return false;}
		Tier t = (Tier) getObjekt();
		//Wenn das Tier weiblich ist, gehört es in das Feld Mutter des nachkommens
		if (t.geschlecht == Tier.WEIBLICH){
			nachk.id_mutter = t.id;
		}
		//Wenn das Tier männlich ist, gehört es in das Feld Vater des Nachkommens
		else if (t.geschlecht == Tier.MAENNLICH || t.geschlecht == Tier.MAENNLICH_KASTRIERT){
			nachk.id_vater = t.id;
		}
		else {
			return false;
		}
		// Saving before onUpdate matters, because onUpdate reloads the offspring and would not
		// list the new link otherwise.
		nachk.save();
		onUpdate();
		return true;
	}

    @Override
    protected void onInit() {
        // Both buttons follow the write permission; the list and detail panel stay usable without
        // it.
        bBestand.setEnabled(isWriteEnabled());
        bNeu.setEnabled(isWriteEnabled());
    }

    @Override
    protected void onReadData() {
    }
    
    @Override
    protected void onUpdate() {
		Tier tier = (Tier) getObjekt();
		// Clears the detail panel because the list model is replaced and any earlier selection
		// disappears.
		nachkommenInfoPanel.showInfo(null);
		ArrayList<Tier> alleNachkommen = tier.loadNachkommen();
		DefaultListModel dlm = new DefaultListModel();
		// Ensures that at most one first-interval label is added; this matters if a birth date is
		// null, because vorheriges then becomes null again.
		boolean erstzeitDone = false;
		if (alleNachkommen != null) {
			Calendar vorheriges = null;
			for (Tier t : alleNachkommen) {
				if (vorheriges != null) {
					// A label is added only for gaps over one day, so offspring born on the same
					// or the next day, such as twins, follow each other without a label.
					int days = CalendarFunctions.calcDifferenceOfDays(vorheriges, t.geboren);
					if (days > 1) {
						String zwischenZeit = days + " Tage";
						if ("Rind".equals(TierFunktionen.TIERART)) {
							zwischenZeit = "ZKZ: " + zwischenZeit;
						}
						dlm.addElement(zwischenZeit);
					}
				} else {
					if (!erstzeitDone) {
						int days = CalendarFunctions.calcDifferenceOfDays(tier.geboren, t.geboren);
						if (days > 1) {
							// The divisor 30.4375 equals 365.25 / 12. For example, 730 days give
							// about 23.98 months, which is formatted with one decimal.
							double monate = days / 30.4375;
							String erstzeit = TCC.toString(monate, 1) + " Monate";
							if ("Rind".equals(TierFunktionen.TIERART)) {
								erstzeit = "EKA: " + erstzeit;
							}
							dlm.addElement(erstzeit);
							erstzeitDone = true;
						}
					}
				}
				vorheriges = t.geboren;
				dlm.addElement(t);
			}
		}
		// The model is replaced as a whole, so the list never mixes entries from an earlier load.
		nachkommenListe.setModel(dlm);
    }
}
