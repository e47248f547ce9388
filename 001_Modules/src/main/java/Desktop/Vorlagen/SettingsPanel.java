/*
 * Dialog panel for global settings: live search while typing, menu animation, table info tooltips,
 * display locale and the Substance skin. onInit fills the controls from the current values, with
 * skin names taken from Substance and locales sorted by display name behind a leading
 * system-setting entry. onOkClicked writes the values back through LookAndFeelController, Config
 * and MainFunktionen, and switches the skin only if it changed. The two skin buttons apply a skin
 * at once without storing it. In hosted mode, type search and tooltips are unchecked and locked.
 */
package Desktop.Vorlagen;

import Control.DBAccess.Config;
import Control.DirectoryManager;
import Control.LookAndFeelController;
import Control.MainFunktionen;

import Layouts.FormularLayout;
import Layouts.VerticalLayout;

import Tools.Dialoge.AbstractDialogPanel;

import java.awt.Component;
import java.util.Arrays;
import java.util.Locale;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.SwingConstants;

import org.pushingpixels.substance.api.SubstanceCortex;
import org.pushingpixels.substance.api.skin.SkinInfo;

import system.tools.TString;

public class SettingsPanel extends AbstractDialogPanel
{

	/** Creates new form SettingsPanel */
	public SettingsPanel()
	{
		initComponents();

	}

	@Override
	protected String getTitel()
	{
		return "Globale Einstellungen";
	}

	@Override
	protected int getWindowSize()
	{
		return 9;
	}

	@Override
	protected boolean onOkClicked()
	{
		String selSkin = (String) cbSkin.getSelectedItem();
		// Animation and tooltip flags are saved through LookAndFeelController; the dialog text
		// says these take effect only after a restart.
		LookAndFeelController.saveToDB(cb_menu_animation.isSelected(),
			cb_info_tooltip.isSelected());

		// The skin name is stored even when it is unchanged.
		Config.set(Config.IDENT_LAF, selSkin);
		// The box is disabled in hosted mode, so there the stored type-search value is left
		// untouched.
		if (cbTypeSearch.isEnabled())
		{
			Config.set(Config.IDENT_TYPE_SEARCH, cbTypeSearch.isSelected());
		}

		// Index 0 holds a String placeholder rather than a Locale, so choosing it, or having no
		// selection, passes null.
		Object selLoc = cLocale.getSelectedItem();
		if (selLoc instanceof Locale)
			MainFunktionen.setDefaultLocale((Locale) selLoc);
		else
			MainFunktionen.setDefaultLocale(null);

		
		
		// Activation happens only when TString.equals reports a difference, so pressing OK with
		// the same skin does not apply it again.
		if (!TString.equals(selSkin, true, LookAndFeelController.getActiveSkin()))
		{
			LookAndFeelController.activateSubstance(selSkin);
		}

		
		
		// Always returns true; no input is rejected.
		return true;
	}

	@Override
	protected void onInit()
	{
		// Lists the display names of all skins registered with Substance, in the order the map's
		// values yield them.
		DefaultComboBoxModel<String> dcmSkins = new DefaultComboBoxModel<>();
		for (SkinInfo s : SubstanceCortex.GlobalScope.getAllSkins().values())
		{
			dcmSkins.addElement(s.getDisplayName());
		}

		cbSkin.setModel(dcmSkins);

		// When no active skin is recorded, Nebula is preselected, which is the same target the
		// reset button uses.
		String skin = LookAndFeelController.getActiveSkin();
		if (TString.isEmpty(skin))
			skin = "Nebula";
		
		// A non-editable JComboBox ignores a name that is not in the model, so the first skin
		// added stays selected.
		cbSkin.setSelectedItem(skin);

		// In hosted mode, onOkClicked skips type search but still saves the unchecked tooltip
		// flag.
		if (DirectoryManager.isHosted())
		{
			cbTypeSearch.setSelected(false);
			cbTypeSearch.setEnabled(false);
			cb_info_tooltip.setSelected(false);
			cb_info_tooltip.setEnabled(false);
		}
		else
		{
			cbTypeSearch.setSelected(Config.isTypeSearch());
			cb_info_tooltip.setSelected(LookAndFeelController.infoToolTips);
		}
		cb_menu_animation.setSelected(LookAndFeelController
			.isNavigationMenuAnimation());

		defaultLocale.setText(MainFunktionen.getSystemLocale()
			.getDisplayName());
		// Sorting compares display names with String.compareTo, so the order is case-sensitive and
		// follows the default locale's language.
		Locale[] locs = Locale.getAvailableLocales();
		Arrays.sort(locs, (o1, o2) ->
		{
			return o1.getDisplayName().compareTo(o2.getDisplayName());
		});
		// The raw model mixes Locale objects with the one String entry inserted at index 0.
		DefaultComboBoxModel dcm = new DefaultComboBoxModel(locs);
		dcm.insertElementAt("System-Einstellung übernehmen", 0);

		// Shows Locale entries by display name instead of toString, and any other value as text.
		DefaultListCellRenderer renderer = new DefaultListCellRenderer()
		{
			@Override
			public Component getListCellRendererComponent(JList list,
				Object value, int index, boolean isSelected, boolean cellHasFocus)
			{

				super.getListCellRendererComponent(list, value, index,
					isSelected, cellHasFocus);
				if (value instanceof Locale)
				{
					Locale l = (Locale) value;
					setText(l.getDisplayName());

				}
				else
				{
					// String.valueOf keeps a null value, as with an empty selection, from
					// throwing.
					setText(String.valueOf(value));
				}
				return this;
			}
		};

		cLocale.setRenderer(renderer);
		cLocale.setModel(dcm);
		// When the system locale is in use, the placeholder at index 0 is selected. Otherwise the
		// stored Locale is chosen, which takes effect only if it equals one of the available
		// locales.
		if (MainFunktionen.isSystemLocale())
			cLocale.setSelectedIndex(0);
		else
		{
			Locale locale = MainFunktionen.getLocale();
			cLocale.setSelectedItem(locale);
		}
	}

	/**
	 * This method is called from within the constructor to
	 * initialize the form.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	private void initComponents()
	{

		jPanel4 = new javax.swing.JPanel();
		cbTypeSearch = new javax.swing.JCheckBox();
		lAenderungErstBeiNeustart = new javax.swing.JLabel();
		cb_menu_animation = new javax.swing.JCheckBox();
		cb_info_tooltip = new javax.swing.JCheckBox();
		jPanel1 = new javax.swing.JPanel();
		lLocale = new javax.swing.JLabel();
		defaultLocale = new javax.swing.JLabel();
		lAuswahl = new javax.swing.JLabel();
		cLocale = new javax.swing.JComboBox<>();
		jLabel1 = new javax.swing.JLabel();
		jLabel2 = new javax.swing.JLabel();
		jPanel2 = new javax.swing.JPanel();
		lAuswahl1 = new javax.swing.JLabel();
		cbSkin = new javax.swing.JComboBox<>();
		bSkinReset = new javax.swing.JButton();
		bSkinUebernehmen = new javax.swing.JButton();

		// Stacks the three titled groups (general settings, language, skin) with a gap of 20.
		VerticalLayout verticalLayout2 = new VerticalLayout();
		verticalLayout2.setGap(20);
		setLayout(verticalLayout2);

		jPanel4.setBorder(javax.swing.BorderFactory
			.createTitledBorder("Einstellungen"));
		jPanel4.setPreferredSize(new java.awt.Dimension(317, 170));

		VerticalLayout verticalLayout1 = new VerticalLayout();
		verticalLayout1.setGap(10);
		jPanel4.setLayout(verticalLayout1);

		// HTML text gives this long label an explicit line break.
		cbTypeSearch
			.setText("<html>Suche bereits beim Tippen aktualisieren (bei sehr großen Datenbeständen oder<br>in der Netzwerkversion mit langsamer Verbindung bzw. über Internet sollte diese Funktion deaktiviert werden)</html>");
		jPanel4.add(cbTypeSearch);

		// Style 2 is Font.ITALIC; the restart note further down uses 3, which is bold plus italic.
		lAenderungErstBeiNeustart.setFont(new java.awt.Font("Tahoma", 2, 11)); // NOI18N
		lAenderungErstBeiNeustart
			.setText("die Änderungen folgender Einstellungen wirken sich erst ab dem nächsten Programmstart aus");
		jPanel4.add(lAenderungErstBeiNeustart);

		cb_menu_animation.setText("Menü-Animation");
		cb_menu_animation.setBorder(javax.swing.BorderFactory
			.createEmptyBorder(0, 0, 0, 0));
		cb_menu_animation.setFocusable(false);
		jPanel4.add(cb_menu_animation);

		cb_info_tooltip.setSelected(true);
		cb_info_tooltip
			.setText("Info-Fenster bei Mausbewegung über eine Tabelle anzeigen");
		cb_info_tooltip.setBorder(javax.swing.BorderFactory
			.createEmptyBorder(0, 0, 0, 0));
		cb_info_tooltip.setFocusable(false);
		jPanel4.add(cb_info_tooltip);

		add(jPanel4);

		jPanel1.setBorder(javax.swing.BorderFactory
			.createTitledBorder("Spracheinstellungen (Beeinflusst die Darstellung von Zahlen und Datumsangaben)"));
		jPanel1.setPreferredSize(new java.awt.Dimension(587, 160));

		FormularLayout formularLayout1 = new FormularLayout();
		formularLayout1.setRowHeight(25);
		formularLayout1.setLabelWidth(160);
		jPanel1.setLayout(formularLayout1);

		lLocale.setHorizontalAlignment(SwingConstants.RIGHT);
		lLocale.setText("System-Einstellung");
		jPanel1.add(lLocale);

		// Placeholder text; onInit replaces it with the display name of the system locale.
		defaultLocale.setText("Locale");
		jPanel1.add(defaultLocale);

		lAuswahl.setHorizontalAlignment(SwingConstants.RIGHT);
		lAuswahl.setText("Auswahl");
		jPanel1.add(lAuswahl);
		jPanel1.add(cLocale);

		jLabel1.setFont(new java.awt.Font("Tahoma", 2, 11)); // NOI18N
		jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel1.setText("Hinweis:");
		jPanel1.add(jLabel1);

		jLabel2.setFont(new java.awt.Font("Tahoma", 3, 11)); // NOI18N
		jLabel2.setText("Änderung wird erst nach Neustart aktiv");
		jPanel1.add(jLabel2);

		add(jPanel1);

		jPanel2.setBorder(javax.swing.BorderFactory
			.createTitledBorder("Aussehen der Oberfläche"));
		jPanel2.setPreferredSize(new java.awt.Dimension(587, 160));

		FormularLayout formularLayout2 = new FormularLayout();
		formularLayout2.setLabelWidth(160);
		formularLayout2.setRowHeight(25);
		jPanel2.setLayout(formularLayout2);

		lAuswahl1.setHorizontalAlignment(SwingConstants.RIGHT);
		lAuswahl1.setText("Skin");
		jPanel2.add(lAuswahl1);
		jPanel2.add(cbSkin);

		// Reset reuses the apply handler, so choosing it changes the visible skin immediately.
		bSkinReset.setText("Zurützsetzen");
		bSkinReset.addActionListener(new java.awt.event.ActionListener()
		{
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				bSkinResetActionPerformed(evt);
			}
		});
		jPanel2.add(bSkinReset);

		bSkinUebernehmen.setText("Übernehmen");
		bSkinUebernehmen.addActionListener(new java.awt.event.ActionListener()
		{
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				bSkinUebernehmenActionPerformed(evt);
			}
		});
		jPanel2.add(bSkinUebernehmen);

		add(jPanel2);
	}// </editor-fold>//GEN-END:initComponents

	/**
	 * Activates the selected skin at once without writing it to Config; only OK stores it. The
	 * instanceof check also skips a null selection.
	 */
	private void bSkinUebernehmenActionPerformed(
		java.awt.event.ActionEvent evt)
	{
		Object sel = cbSkin.getModel().getSelectedItem();
		if (sel instanceof String)
			LookAndFeelController.activateSubstance((String) sel);
	}

	/**
	 * doClick runs the apply handler. If no skin named Nebula exists, the selection does not
	 * change and the currently selected skin is applied instead.
	 */
	private void bSkinResetActionPerformed(java.awt.event.ActionEvent evt)
	{
		cbSkin.setSelectedItem("Nebula");
		bSkinUebernehmen.doClick();
	}

	// Variables declaration//GEN-BEGIN:variables
	private javax.swing.JButton bSkinReset;
	private javax.swing.JButton bSkinUebernehmen;
	/**
	 * Raw type because the box holds both Locale objects and the String placeholder.
	 */
	private javax.swing.JComboBox cLocale;
	private javax.swing.JComboBox<String> cbSkin;
	private javax.swing.JCheckBox cbTypeSearch;
	private javax.swing.JCheckBox cb_info_tooltip;
	private javax.swing.JCheckBox cb_menu_animation;
	private javax.swing.JLabel defaultLocale;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel4;
	private javax.swing.JLabel lAenderungErstBeiNeustart;
	private javax.swing.JLabel lAuswahl;
	private javax.swing.JLabel lAuswahl1;
	private javax.swing.JLabel lLocale;
	// End of variables declaration//GEN-END:variables
}
