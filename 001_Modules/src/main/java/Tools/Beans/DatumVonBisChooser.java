/*
 * A panel that shows a label above a button displaying a chosen date range, with a second button
 * beside it that clears the range. Clicking the range button opens a DatumVonBisDialog seeded with
 * the label text and the current von and bis. It then reads both values back from the dialog,
 * rewrites the button text and notifies every registered listener. The fields von and bis are the
 * only range state, and every method that changes them calls update() afterwards so the button
 * text stays in step.
 */
package Tools.Beans;

import Tools.Dialoge.DatumVonBisDialog;
import Tools.TC.TCCal;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class DatumVonBisChooser extends JPanel
{

	JButton b_auswahl;
	JButton b_clear;
	JLabel l_label;
	/**
	 * Both ends must be non-null for a range to count as set; if either is null the chooser is
	 * shown as inactive.
	 */
	private Calendar von;
	private Calendar bis;
	private String txt;
	/**
	 * Created lazily by addActionListener, so it stays null until the first listener is added, and
	 * performAction treats null as having no listeners.
	 */
	private ArrayList<ActionListener> actionListener;

	/**
	 * Creates new form DatumVonBisChooser
	 */
	public DatumVonBisChooser()
	{
		initComponents();
	}

	private void initComponents()
	{

		l_label = new JLabel();
		b_auswahl = new JButton();
		b_clear = new JButton();

		l_label.setHorizontalAlignment(SwingConstants.CENTER);
		l_label.setText("Datum");

		b_auswahl.setText("inaktiv");
		b_auswahl.setFocusable(false);
		b_auswahl.setMargin(new Insets(2, 2, 2, 2));
		b_auswahl.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				b_auswahlActionPerformed(evt);
			}
		});

		b_clear.setIcon(new ImageIcon(getClass().getResource("/smpk/abbrechen.png")));
		b_clear.setToolTipText("Deaktiviert die Datumsauswahl");
		b_clear.setBorder(null);
		b_clear.setFocusable(false);
		b_clear.setMargin(new Insets(1, 1, 1, 1));
		b_clear.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				b_clearActionPerformed(evt);
			}
		});

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
				.addComponent(b_auswahl, GroupLayout.DEFAULT_SIZE, 168, Short.MAX_VALUE)
				.addComponent(b_clear))
				.addGroup(Alignment.TRAILING, layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(l_label, GroupLayout.DEFAULT_SIZE, 165, Short.MAX_VALUE)
				.addContainerGap()));
		layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING)
				.addGroup(Alignment.TRAILING, layout.createSequentialGroup()
				.addComponent(l_label)
				.addGap(0, 0, 0)
				.addGroup(layout.createParallelGroup(Alignment.TRAILING)
				.addComponent(b_auswahl)
				.addComponent(b_clear))));
		// Links the vertical size of the two buttons so they share a height in the row.
		layout.linkSize(SwingConstants.VERTICAL, new Component[]
				{
					b_auswahl, b_clear
				});

	}

	private void b_auswahlActionPerformed(ActionEvent evt)
	{
		// The current label and range are handed in so the dialog starts from them, and whatever
		// it returns, null included, replaces both fields.
		DatumVonBisDialog d = new DatumVonBisDialog(this, txt, von, bis);
		von = d.getVon();
		bis = d.getBis();
		update();
		performAction();
	}

	/**
	 * Derives the button text: "inaktiv" when either end is null, a single date when both ends are
	 * the same instant, otherwise "von - bis".
	 */
	private void update()
	{
		if (von == null || bis == null)
		{
			b_auswahl.setText("inaktiv");
		}
		else
		{
			String vonS = TCCal.toString(von);
			// Compares exact millisecond instants, so two Calendars on the same day but at
			// different times still produce the two-part text.
			if (von.getTimeInMillis() == bis.getTimeInMillis())
			{
				b_auswahl.setText(vonS);
				return;
			}
			String bisS = TCCal.toString(bis);
			b_auswahl.setText(vonS + " - " + bisS);

		}
	}

	private void b_clearActionPerformed(ActionEvent evt)
	{
		clear();
		performAction();
	}

	private void performAction()
	{
		if (actionListener == null)
		{
			return;
		}
		for (ActionListener al : actionListener)
		{
			// Listeners receive a null event, so they have to read the range through getVon and
			// getBis.
			al.actionPerformed(null);
		}
	}

	/**
	 * Resets the range without notifying listeners; only the clear button's handler adds the
	 * notification.
	 */
	public void clear()
	{
		von = null;
		bis = null;
		update();
	}

	public Calendar getVon()
	{
		return von;
	}

	public Calendar getBis()
	{
		return bis;
	}

	public String getLabel()
	{
		return txt;
	}

	public void setLabel(String label)
	{
		txt = label;
		l_label.setText(label);
	}

	/**
	 * A null array is ignored; elements are added in order, and duplicates are kept.
	 */
	public void addActionListeners(ActionListener[] al)
	{
		if (al == null)
		{
			return;
		}
		for (ActionListener a : al)
		{
			addActionListener(a);
		}
	}

	public void addActionListener(ActionListener al)
	{
		if (actionListener == null)
		{
			actionListener = new ArrayList<>();
		}
		actionListener.add(al);
	}

	/**
	 * Keeps the caller's Calendar objects themselves and, unlike the dialog path, fires no
	 * listeners.
	 */
	public void setDatum(Calendar von, Calendar bis)
	{
		this.von = von;
		this.bis = bis;
		update();
		
	}

	/**
	 * Returns the button text, so its format is whatever update() produced; it returns null while
	 * the range is inactive.
	 */
	public String getDatumString()
	{
		if (von == null || bis == null)
			return null;
		return b_auswahl.getText();
	}

}
