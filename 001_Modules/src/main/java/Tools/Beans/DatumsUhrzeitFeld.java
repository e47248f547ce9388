/*
 * Combines a DatumsFeld for the date with a TextFieldUhrzeit for the time of day. setCalendar
 * splits one Calendar across the two fields. getCalendar rebuilds it from the parsed date, adding
 * the time only while the time field is enabled. Date edits reach this panel's listeners as its
 * own "datum" property change.
 */
package Tools.Beans;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.util.Calendar;

import javax.swing.JPanel;

public class DatumsUhrzeitFeld extends JPanel {

	/**
	 * Creates new form DatumsUhrzeitFeld
	 */
	public DatumsUhrzeitFeld() {
		initComponents();
	}

	public void setCalendar(Calendar c) {
		setCalendar(c, true);
	}

	/**
	 * With allowNull, a null value clears the date and sets the time field to 00:00 today; without
	 * allowNull, a null value shows the current date and time.
	 */
	public void setCalendar(Calendar c, boolean allowNull) {
		if (c == null) {
			c = Calendar.getInstance();
			if (allowNull) {
				datumsFeld.setDatum(null, true);
				c.set(Calendar.HOUR_OF_DAY, 0);
				c.set(Calendar.MINUTE, 0);
			} else {
				datumsFeld.setDatum(c);
			}
		} else {
			datumsFeld.setDatum(c);
		}
		eZeit.setCalendar(c);
	}

	public Calendar getCalendar() {
		Calendar cal = datumsFeld.getDatum();
		if (cal == null) {
			return null;
		}
		// While the time field is disabled, the Calendar keeps whatever time the date parse
		// produced.
		if (eZeit.isEnabled()) {
			cal = eZeit.getCalendar(cal);
		}
		return cal;
	}

	private void initComponents() {

		datumsFeld = new DatumsFeld();
		eZeit = new TextFieldUhrzeit();

		setLayout(new BorderLayout());

		datumsFeld.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
			public void propertyChange(java.beans.PropertyChangeEvent evt) {
				datumsFeldPropertyChange(evt);
			}
		});
		add(datumsFeld, BorderLayout.CENTER);

		eZeit.setPreferredSize(new Dimension(80, 21));
		add(eZeit, BorderLayout.EAST);

	}

	private void datumsFeldPropertyChange(PropertyChangeEvent evt) {
		// Re-fires the event from this panel, so listeners registered here see edits made in the
		// inner date field.
		if (evt.getPropertyName().equals("datum")) {
			firePropertyChange("datum", 0, 1);
		}
	}

	public void setEnabled(boolean enabled) {
		datumsFeld.setEnabled(enabled);
		setEnabledZeit(enabled);
	}

	public void setEnabledZeit(boolean enabled) {
		eZeit.setEnabled(enabled);
	}

	private DatumsFeld datumsFeld;
	private TextFieldUhrzeit eZeit;

}
