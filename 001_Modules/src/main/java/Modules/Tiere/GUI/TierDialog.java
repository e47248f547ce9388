/*
 * Editing dialog for one Tier record, built on PluginDialog. createPlugins adds the tabs, some of
 * them depending on the breeder version and on the current species held in TierFunktionen, and
 * then adds the toolbar. OK saves the Tier, and Cancel deletes it if it was newly created. In the
 * toolbar, a print-selection combo box points the shared template panel at the matching file name,
 * and the print button reads the same combo to decide what Druck produces.
 */
package Modules.Tiere.GUI;

import Control.DirectoryManager;

import Desktop.MFrame;
import Desktop.ModulFunktionen;

import Model.ComboItem;

import Modules.Tiere.Control.Druck;
import Modules.Tiere.Control.TierFunktionen;
import Modules.Tiere.Model.Tier;

import Tools.Pakete.PluginSystem.AbstractPluginVariableDaten;
import Tools.Pakete.PluginSystem.PluginDialog;
import Tools.Pakete.PluginSystem.PluginTermine;
import Tools.PopupPanel.PPDruckvorlagenWahl;
import Tools.TC.TCComponent;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.pushingpixels.flamingo.api.common.JCommandButton;
import org.pushingpixels.flamingo.api.common.RichTooltip;

public class TierDialog<T> extends PluginDialog<T> {

    /**
     * Created lazily by getDruckCombo and later read by the print button; addBtns builds it before
     * that button can be clicked.
     */
    private JComboBox cb_druck;

    @Override
    protected void onCancelClicked() {
        // Only a newly created Tier is deleted; an existing one is not deleted here.
        if (isObjektNeu()) {
            Tier t = (Tier) getObjekt();
            t.delete();
        }
    }

    /**
     * Plugins are added in tab order, and the version and species checks decide which optional
     * ones appear. For example, a dog gets PluginKaufvertrag but not PluginBrieftaubenStrecken.
     */
    @Override
    public void createPlugins() {
        boolean zuechter = TierFunktionen.isZuechterVersion();
        addPlugin(new PluginHauptdaten());
        // Variable data keyed by the pair of the current TIERART and the Tier id.
        addPlugin(new AbstractPluginVariableDaten<T>() {
            @Override
            protected String getIdentTyp() {
                return TierFunktionen.TIERART;
            }

            @Override
            protected int getIdentID() {
                Tier t = (Tier) getObjekt();
                return t.id;
            }
        });
        addPlugin(new PluginTermine<>(2));
        addPlugin(new PluginMerkmale());

        if (zuechter) {
            // Breeding values use the key from identZuchtwerte with the same Tier id;
            // TierInfoPanelDetail loads the same key pair.
            addPlugin(new AbstractPluginVariableDaten<T>() {
                @Override
                protected String getIdentTyp() {
                    return TierFunktionen.identZuchtwerte();
                }

                @Override
                protected int getIdentID() {
                    Tier t = (Tier) getObjekt();
                    return t.id;
                }

                @Override
                protected String getTitel() {
                    return "Zuchtwerte";
                }
            });
            addPlugin(new PluginIK_AVK());
        }
        addPlugin(new PluginGewichtGroesse());
        addPlugin(new PluginErfolge());
        addPlugin(new PluginKrankheit());
        addPlugin(new PluginFinanzen());
        addPlugin(new PluginAbstammung());
        addPlugin(new PluginNachkommen());
        addPlugin(new PluginReversePedigree());
        addPlugin(new PluginGalerie());
        addPlugin(new PluginDateiArchiv());

        if (TierFunktionen.isHund() || TierFunktionen.isVogel() || TierFunktionen.isKatze()
                || TierFunktionen.isPferd()) {
            addPlugin(new PluginKaufvertrag());
        }

        if (TierFunktionen.isBrieftaube()) {
            addPlugin(new PluginBrieftaubenStrecken());
        }

        addBtns();
    }

    private void addBtns() {
        addHelpButton("Hilfe Tier-Eingabe.pdf");

        File dir = new File(DirectoryManager.getTemplateDir("breeder"));
        // The panel starts on Datenblatt, which matches the combo's first entry (id 1), selected
        // by default.
        final PPDruckvorlagenWahl wahlPanel = new PPDruckvorlagenWahl(dir, "Datenblatt", null);

        final JButton btn = addButtonToToolBar("Wechseln zu", "/smp1/suchen.png", null);
        ActionListener wechselAction = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Tier tier = (Tier) getObjekt();
                // The Tier supplies its own menu, shown at the top-left corner of the button.
                tier.getWechselnZuMenu().show(btn, 0, 0);
            }
        };
        btn.addActionListener(wechselAction);

        // Auswahl des Drucks
        JPanel p = new JPanel();
        p.setLayout(new GridLayout(2, 1));
        p.add(new JLabel("Gew\u00e4hlter Druck"));
        final JComboBox comboBox = getDruckCombo();
        p.add(comboBox);
        addComponentToToolBar(p);

        // Ids map to template base names: 1 to Datenblatt, 3 to Ahnentafel, 5 to
        // Herkunftsnachweis, and 4 to a sales contract named after the species, e.g. Kaufvertrag
        // Hund. Any other id leaves the file name as it was.
        comboBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                int druckId = ComboItem.getSelectedId(comboBox);
                if (druckId == 1) {
                    wahlPanel.setFileName("Datenblatt", null);
                } else if (druckId == 3) {
                    wahlPanel.setFileName("Ahnentafel", null);
                } else if (druckId == 5) {
                    wahlPanel.setFileName("Herkunftsnachweis", null);
                } else if (druckId == 4) {
                    // The base name is "Kaufvertrag " followed by the species name.
                    String start = "Kaufvertrag ";
                    if (TierFunktionen.isHund())
                        start = start + "Hund";
                    else if (TierFunktionen.isKatze()) {
                        start = start + "Katze";
                    } else if (TierFunktionen.isVogel()) {
                        start = start + "Vogel";
                    } else if (TierFunktionen.isPferd()) {
                        start = start + "Pferd";
                    }
                    wahlPanel.setFileName(start, null);
                }
            }
        });
        Dimension dim = new Dimension(200, 50);
        // A command button whose action part prints and whose popup part shows wahlPanel for
        // choosing or editing the template.
        JCommandButton btnCmd = TCComponent.getCmdBtn(null, null, "/smp1/drucken.png", dim, wahlPanel, true);
        btnCmd.setActionRichTooltip(new RichTooltip("Drucken", "Druckvorgang starten"));
        btnCmd.setPopupRichTooltip(new RichTooltip("Vorlage", "Druckvorlage f\u00fcr den ausgew\u00e4hlten Druck festlegen oder bearbeiten"));
        final JDialog dialog = this;
        btnCmd.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The wait cursor covers the whole sequence: performOk(false) first, then the
                // print built from the selected id, the chosen template, the Tier and the sales
                // contract plugin looked up by its class.
                MFrame.waitCursor(dialog, true);
                performOk(false);
                int idDruck = ComboItem.getSelectedId(cb_druck);
                Tier t = (Tier) getObjekt();
                PluginKaufvertrag kaufvertrag = (PluginKaufvertrag) getPlugin(PluginKaufvertrag.class);
                Druck.druckErstellen(idDruck, wahlPanel.getVorlage(), t, kaufvertrag);
                MFrame.waitCursor(dialog, false);
            }
        });
        addComponentToToolBar(btnCmd);
    }

    @Override
    protected String getTitel() {
        return "Tier bearbeiten";
    }

    @Override
    protected boolean onOkClicked() {
        Tier t = (Tier) getObjekt();
        t.save();
        return true;
    }

    /**
     * Builds the model once, and later calls return the same box. Ids 4 and 5 are added only for
     * the species that allow them, so the listener's id cases match what the user can pick.
     */
    private JComboBox getDruckCombo() {
        if (cb_druck == null) {
            cb_druck = new JComboBox();
            DefaultComboBoxModel dcm = new DefaultComboBoxModel();
            dcm.addElement(new ComboItem(1, "Datenblatt"));
            dcm.addElement(new ComboItem(3, "Ahnentafel"));
            if (TierFunktionen.isHund() || TierFunktionen.isVogel() || TierFunktionen.isKatze()
                    || TierFunktionen.isPferd()) {
                dcm.addElement(new ComboItem(4, "Kaufvertrag"));
            }
            if (!TierFunktionen.isSaeugetier()) {
                dcm.addElement(new ComboItem(5, "Herkunftsnachweis"));
            }

            cb_druck.setModel(dcm);
        }
        return cb_druck;
    }

    /**
     * Gibt {@code true}, wenn Schreibzugriff auf das Tier-Modul erlaubt
     * ist, sonst {@code false}.
     * 
     * @return {@code true}, wenn Schreibzugriff auf das Tier-Modul erlaubt ist, sonst
     *         {@code false}
     */
    @Override
    public boolean isWriteEnabled() {
        return ModulFunktionen.isWriteEnabled(TierFrame.class);
    }
}
