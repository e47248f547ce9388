/*
 * Shows one titled slider per module group with three snapping positions for the access right;
 * setRight and getRight pass the int straight to and from the slider, and setEnabled switches the
 * slider along with the panel.
 */
package Modules.Settings.GUI;

import Desktop.ModulGruppe;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;

/**
 * Regler fuer das Zugriffsrecht eines Benutzers auf eine Modul-Gruppe
 * (0 = kein Zugriff, 1 = nur Lesen, 2 = voller Zugriff, wie in USER_ACCESS gespeichert).
 */
public class UserAccessSlider extends JPanel
{
	public static final int KEIN_ZUGRIFF = 0;
	public static final int NUR_LESEN = 1;
	public static final int VOLLER_ZUGRIFF = 2;

	private JSlider slider;

	public UserAccessSlider(ModulGruppe gruppe)
	{
		initComponents();
		setBorder(BorderFactory.createTitledBorder(gruppe.name));
	}

	public void setRight(int right)
	{
		// The slider's range model keeps the value within 0 to 2.
		slider.setValue(right);
	}

	public int getRight()
	{
		return slider.getValue();
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		// Disabling the panel alone would leave the child slider usable, so it is disabled too.
		slider.setEnabled(enabled);
	}

	private void initComponents()
	{
		// Starts at full access until setRight is called.
		slider = new JSlider(KEIN_ZUGRIFF, VOLLER_ZUGRIFF, VOLLER_ZUGRIFF);
		slider.setMajorTickSpacing(1);
		slider.setSnapToTicks(true);
		slider.setPaintTicks(true);

		Hashtable<Integer, JLabel> labels = new Hashtable<Integer, JLabel>();
		labels.put(KEIN_ZUGRIFF, new JLabel("kein Zugriff"));
		labels.put(NUR_LESEN, new JLabel("nur Lesen"));
		labels.put(VOLLER_ZUGRIFF, new JLabel("voller Zugriff"));
		slider.setLabelTable(labels);
		slider.setPaintLabels(true);

		setLayout(new BorderLayout());
		add(slider, BorderLayout.CENTER);
		setPreferredSize(new Dimension(260, 80));
	}
}
