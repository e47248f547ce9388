/*
 * Centred star label that swaps between an active and an inactive image, and each label starts
 * inactive.
 */
package Tools.Pakete.AttributSystem;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class AttributSternLabel extends JLabel
{

    private static Icon iconAktiv;
    private static Icon iconInaktiv;

    public AttributSternLabel()
    {
	this.initComponents();
    }

    public void aktiv(boolean on)
    {
	// The two images are read from the classpath on the first toggle only, then shared by every
	// label through the static fields.
	if (iconAktiv == null || iconInaktiv == null)
	{
	    iconAktiv = new ImageIcon(getClass().getResource("/ico/sternAktiv.png"));
	    iconInaktiv = new ImageIcon(getClass().getResource("/ico/sternInaktiv.png"));
	}

	if (on)
	{
	    setIcon(iconAktiv);
	}
	else
	{
	    setIcon(iconInaktiv);
	}
    }

    private void initComponents()
    {
	this.setHorizontalAlignment(CENTER);
	this.setIcon(new ImageIcon(getClass().getResource("/ico/sternInaktiv.png"))); // NOI18N
	this.setHorizontalTextPosition(CENTER);
    }

}
