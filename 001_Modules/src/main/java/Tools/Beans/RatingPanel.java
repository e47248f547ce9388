package Tools.Beans;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

/**
 * Bewertung mit Sternen: ein Klick auf den n-ten Stern setzt die Bewertung n, ein Klick auf den
 * Stern der aktuellen Bewertung setzt sie auf 0. Jede Aenderung meldet die Eigenschaft "rating".
 */
public class RatingPanel extends JPanel {

	private static final int ANZAHL_STERNE = 5;
	private static final Color FARBE_AN = new Color(255, 190, 0);
	private static final Color FARBE_AUS = new Color(215, 215, 215);

	private int rating = 0;

	public RatingPanel() {
		setOpaque(false);
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (!isEnabled()) {
					return;
				}
				// The star comes from the x position. At 100 px width each star is 20 px, so x =
				// 45 gives star 3.
				int stern = e.getX() / getSternBreite() + 1;
				// A width not divisible by 5 leaves a strip right of the fifth star. Clicks there
				// give 6 and are ignored (e.g. 103 px, x = 101).
				if (stern < 1 || stern > ANZAHL_STERNE) {
					return;
				}
				// Clicking the current rating clears it.
				setRating(stern == rating ? 0 : stern);
			}
		});
	}

	public int getRating() {
		return rating;
	}

	/**
	 * @param rating 0 bis 5; Werte ausserhalb werden begrenzt
	 */
	public void setRating(int rating) {
		// firePropertyChange sends nothing when the clamped value equals the old one.
		rating = Math.max(0, Math.min(ANZAHL_STERNE, rating));
		int alt = this.rating;
		this.rating = rating;
		repaint();
		firePropertyChange("rating", alt, rating);
	}

	private int getSternBreite() {
		// At least 1, so a panel narrower than 5 px does not divide by zero.
		return Math.max(1, getWidth() / ANZAHL_STERNE);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// Works on a copy so the antialiasing hint does not leak, and the copy is disposed below.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		int b = getSternBreite();
		// Taking 2 px off the smaller of slot width and height keeps the outline inside the panel.
		int groesse = Math.min(b, getHeight()) - 2;
		for (int i = 0; i < ANZAHL_STERNE; i++) {
			Polygon p = getStern(i * b + b / 2, getHeight() / 2, groesse / 2.0);
			g2.setColor(i < rating ? FARBE_AN : FARBE_AUS);
			g2.fillPolygon(p);
			g2.setColor(Color.GRAY);
			g2.drawPolygon(p);
		}
		g2.dispose();
	}

	/**
	 * fuenfzackiger Stern um (x, y) mit dem aeusseren Radius r
	 */
	private static Polygon getStern(int x, int y, double r) {
		Polygon p = new Polygon();
		// Ten points 36° apart alternate between r and 0.4·r. Starting at -90° puts the first tip
		// straight up.
		for (int i = 0; i < 10; i++) {
			double radius = (i % 2 == 0) ? r : r * 0.4;
			double winkel = Math.PI / 5 * i - Math.PI / 2;
			p.addPoint(x + (int) Math.round(radius * Math.cos(winkel)), y + (int) Math.round(radius * Math.sin(winkel)));
		}
		return p;
	}

}
