/*
 * Modal time picker: every hour and minute toggle button feeds a listener that keeps one selection
 * per group and calls update, which stores the values in std and min, shows them in the label and
 * hides the dialog once both are set, letting a caller blocked in setVisible(true) read the result
 * through getTime.
 */
package Tools.Beans;

import Desktop.MFrame;

import Tools.TC.TCC;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * Dialog zum Auswählen von Zeiten.
 * 
 * 
 */
public class TextFieldUhrzeitChooser extends JDialog {

	/**
	 * Konstruktor.
	 */
	public TextFieldUhrzeitChooser() {
		// The true flag makes the dialog modal, so setVisible(true) blocks until update hides it
		// or the window is closed.
		super(MFrame.getInstance(), true);
		initComponents();
		
		// init runs second because it reads the label font and fills panels created in
		// initComponents.
		init();
	}

	/**
	 * Initialisiert den Dialog.
	 */
	private void init() {
		setTitle("Uhrzeit wählen...");
		
		bold = lZeit.getFont().deriveFont(Font.BOLD);
		
		/*
		 * Initialisiert die Stundenbuttons
		 */
		ActionListener alStd = new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				
				JToggleButton btn = (JToggleButton) e.getSource();
				
				if (btn == selStdBtn) {
					return;
				}
				
				System.out.println(btn.getText());
				
				// Deselecting the previous button by hand keeps one hour selected at a time.
				if (selStdBtn != null) {
					selStdBtn.setSelected(false);
				}
				
				selStdBtn = btn;
				
				update();
				
			}
			
		};
		
		for (int i = 0; i <= 23; i++) {
			
			JToggleButton btn = new JToggleButton(String.valueOf(i));
			
			btn.addActionListener(alStd);
			
			// Hours 0 to 11 fill the morning grid and 12 to 23 the afternoon grid, twelve cells
			// each.
			if (i <= 11) {
				pStd.add(btn);
			} else  {
				pNachmittag.add(btn);
			}
			
		}
		
		/*
		 * Initialisiert die Minutenbuttons
		 */
		ActionListener alMin = new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				
				JToggleButton btn = (JToggleButton) e.getSource();
				
				// Reclicking the current minute changes no state.
				if (btn == selMinBtn) {
					return;
				}
				
				if (selMinBtn != null) {
					selMinBtn.setSelected(false);
				}
				
				selMinBtn = btn;
				
				update();
				
			}
			
		};
		
		// Twelve buttons, 00 to 55; a single digit gets a leading zero, 5 becoming 05, and quarter
		// hours are bold.
		for (int i = 0; i < 60; i += 5) {
			String s = String.valueOf(i);
			
			if (s.length() == 1) {
				s = "0" + s;
			}
			
			JToggleButton btn = new JToggleButton(s);
			
			if (i % 15 == 0) {
				btn.setFont(bold);
			}
			
			btn.addActionListener(alMin);
			pMin.add(btn);
		}
		
	}

	/**
	 * Aktualisiert das Zeit-Label.
	 */
	private void update() {
		
		String sMin = null;
		String sStd;
		
		if (selStdBtn != null) {
			std = TCC.toInt(selStdBtn.getText());
			sStd = selStdBtn.getText();
		} else {
			sStd = "...";
		}
		
		if (selMinBtn != null) {
			sMin = selMinBtn.getText();
			min = TCC.toInt(selMinBtn.getText());
		} else {
			sMin = "...";
		}
		
		// Both values start at -1, so picking 14 shows 14:... and keeps the dialog open; a later
		// 30 shows 14:30 and hides it.
		lZeit.setText(sStd + ":" + sMin);
		
		// Ist eine gültige Zeit eingestellt, wird der Dialog geschlossen
		if (std >= 0 && min >= 0) {
			setVisible(false);
		}
		
	}

	/**
	 * Liest die gewählte Uhrzeit.
	 * 
	 * @return Gewählte Uhrzeit.
	 */
	public Calendar getTime() {
		
		// Gibt es keine Zeit, wird null zurückgegeben
		if (std < 0 || min < 0) {
			return null;
		}
		
		// Only hour and minute come from the selection; date, seconds and milliseconds keep the
		// current values.
		Calendar cal = Calendar.getInstance();
		
		cal.set(Calendar.HOUR_OF_DAY, std);
		cal.set(Calendar.MINUTE, min);
		
		System.out.println("GET");
		
		return cal;
		
	}

	/**
	 * Initialisiert die GUI-Elemente.
	 */
	private void initComponents() {

		pGlobal = new JPanel();
		jPanel3 = new JPanel();
		lZeit = new JLabel();
		jPanel1 = new JPanel();
		pStd = new JPanel();
		pNachmittag = new JPanel();
		pMin = new JPanel();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

		pGlobal.setLayout(new BorderLayout());

		lZeit.setFont(new java.awt.Font("Tahoma", 1, 14));
		lZeit.setText("keine Zeit gewählt");
		jPanel3.add(lZeit);

		pGlobal.add(jPanel3, BorderLayout.SOUTH);

		jPanel1.setLayout(new GridLayout(1, 3));

		pStd.setBorder(javax.swing.BorderFactory.createTitledBorder("Vormittag"));
		// Six rows by two columns hold exactly twelve buttons per panel.
		pStd.setLayout(new GridLayout(6, 2));
		jPanel1.add(pStd);

		pNachmittag.setBorder(javax.swing.BorderFactory.createTitledBorder("Nachmittag"));
		pNachmittag.setLayout(new GridLayout(6, 2));
		jPanel1.add(pNachmittag);

		pMin.setBorder(javax.swing.BorderFactory.createTitledBorder("Minuten"));
		pMin.setLayout(new GridLayout(6, 2));
		jPanel1.add(pMin);

		pGlobal.add(jPanel1, BorderLayout.CENTER);

		getContentPane().add(pGlobal, BorderLayout.CENTER);

		pack();
	}

	// Variablen deklaration
	private JPanel jPanel1;
	private JPanel jPanel3;
	private JLabel lZeit;
	private JPanel pGlobal;
	private JPanel pMin;
	private JPanel pNachmittag;
	private JPanel pStd;
	private JToggleButton selStdBtn;
	private JToggleButton selMinBtn;
	
	// Initialisierung
	private int std = -1;
	/**
	 * -1 in std or min means not chosen yet, which getTime answers with null.
	 */
	private int min = -1;
	private Font bold;
	
}
