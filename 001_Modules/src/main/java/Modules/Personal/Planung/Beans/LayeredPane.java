/*
 * Lays out a shift plan as a grid of employee rows and day columns. init() splits the viewed span
 * into one Intervall per day, derives a pixels-per-hour scale from the pane width and paints
 * alternating day backgrounds. addMitarbeiter() adds a name panel in the left margin for each
 * employee, and addDienst() places a shift's panel in the day column that contains it. Row 1 stays
 * free, and getMitarbeiterByPxY() maps a y pixel back to the employee list. A right click on an
 * employee row opens a popup whose entry creates a one-hour shift at the clicked x.
 */
package Modules.Personal.Planung.Beans;

import Modules.Personal.Mitarbeiter.Model.Mitarbeiter;
import Modules.Personal.Planung.Model.Dienst;

import Tools.Calendar.CalendarFunctions;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JLayeredPane;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Container für mehrere Intervalle (ein Intervall pro Tag),
 * hintereinander, zeilenweise...
 * für jeden Mitarbeiter eine Zeile
 * 
 * zeichnet die Beschreibungen vor den einzelnen Zeilen (MA Namen)
 * 
 * zeichnet Tages-Grenzen ein -> Hintergrundfarbe wechselt von Intervall zu Intervall
 * 
 * Popup-Menü zum Anlegen neuer Dienste
 */
public class LayeredPane extends JLayeredPane
{

	/**
	 * Creates new form LayeredPane
	 */
	public LayeredPane()
	{
		initComponents();
	}

	/**
	 * 
	 * @param viewVon lt. parameter
	 * @param viewBis lt. parameter
	 * @param tagViewVon in arbeitsstunden
	 * @param tagViewBis in arbeitsstunden
	 */
	public void init( Calendar viewVon, Calendar viewBis, int tagViewVon, int tagViewBis )
	{
		// Replaces the static Dienst-to-Intervall map shared through Intervall, so shifts placed
		// before this init() are no longer in it.
		Intervall.intervalle = new HashMap<Dienst, Intervall>();
		intervallListe = new ArrayList<Intervall>();
		mitarbeiterListe = new ArrayList<Mitarbeiter>();


		this.tagViewVon = tagViewVon;
		this.tagViewBis = tagViewBis;
		// Hours shown per day; with the defaults 4 and 22 this is 18.
		stdProTag = this.tagViewBis - this.tagViewVon;


		// Intervallgrenzen berechnen, ein Intervall pro Tag

		Calendar springer = CalendarFunctions.get( viewVon );
		int count = 1;
		// The comparison is inclusive, so an end that lies exactly on a later day start still gets
		// its own interval; start and end one day apart at midnight yield two intervals.
		while ( springer.getTimeInMillis() <= viewBis.getTimeInMillis() )
		{
			Intervall intervall = new Intervall();
			intervall.init( springer, tagViewVon, tagViewBis );
			intervall.nr = count++;
			intervallListe.add( intervall );
			System.err.println( intervall );

			springer = CalendarFunctions.modifyDate( springer, 1, Calendar.DAY_OF_MONTH );
		}

		// stunden zaehlen und durch breite teilen

		int breiteVerfuegbar = this.getWidth() - freiVorne - freiHinten;
		int stdGesamtBenoetigt = intervallListe.size() * ( stdProTag + 1 );// stunden im intervall inkl rechter blank

		System.out.println( "std-slots gesamt " + stdGesamtBenoetigt );

		// Both operands are ints, so the quotient is truncated before it is stored in the double;
		// 900 px over two 18-hour days gives 2 * 19 = 38 slots and 900 / 38 = 23 px per hour. With
		// no intervals the slot count is 0 and the division throws ArithmeticException.
		pxProStd = breiteVerfuegbar / stdGesamtBenoetigt;
		System.out.println( "px pro std " + pxProStd );

		// jedes einzelne intervall, lt. oben berechnete px/std einer zeitspanne zuordnen
		for ( Intervall zpk : intervallListe )
		{
			// The start slot is the interval's position times the hours per day, so the second of
			// two 18-hour days starts at slot 18.
			int startSlot = intervallListe.indexOf( zpk ) * stdProTag;
			zpk.setPixelGrenzen( startSlot, startSlot + stdProTag, pxProStd, freiVorne );
		}

		// Backgrounds are built last because they read each interval's pixel bounds set above.
		addHintergrund();
	}

	public void addDienst( Dienst d, int zeile )
	{
		// Dienst zur View hinzufügen
		// ist in eine od. mehrere zeitsegmente enthalten

		DienstPanel dp = d.getDienstPanel( this );

		// Rows count from 1 at the top; row 3 with 50 px rows starts at y = 100.
		int zeilenSpace = ( zeile - 1 ) * hoeheZeile;
		for ( Intervall intervall : intervallListe )
		{
			if ( intervall.istInIntervallEnthalten( d ) )
			{
				// The cached panel and the map entry are overwritten for each matching interval,
				// so if a shift lies in several intervals, the last match decides.
				Intervall.intervalle.put( d, intervall );

				System.out.println( "Dienst ist in Intervall enthalten: " + intervall );
				// The point holds the start pixel in x and the end pixel in y, hence the width p.y
				// - p.x.
				Point p = intervall.getPixelGrenzenFuerDienst( d );
				dp.setBounds( p.x, zeilenSpace, p.y - p.x, hoeheZeile );

				add( dp );
			}
		}
	}

	private void initComponents()
	{

		popupMenu = new JPopupMenu();
		mNeuerDienst = new JMenuItem();

		mNeuerDienst.setText( "neuer Dienst" );
		mNeuerDienst.addActionListener( new ActionListener()
		{
			@Override
			public void actionPerformed( ActionEvent evt )
			{
				mNeuerDienstActionPerformed( evt );
			}
		} );
		popupMenu.add( mNeuerDienst );

		setBorder( BorderFactory.createEtchedBorder() );
		setDoubleBuffered( true );
		setOpaque( true );
		addMouseListener( new MouseAdapter()
		{
			@Override
			public void mouseReleased( MouseEvent evt )
			{
				formMouseReleased( evt );
			}
		} );
	}

	private void formMouseReleased( MouseEvent evt )
	{
		// Only the right button opens the popup, and only over an employee row; the header row and
		// any space below the last employee yield null.
		if ( evt.getButton() == MouseEvent.BUTTON3 )
		{

			int x = evt.getX();
			int y = evt.getY();

			popupSelectedMitarbeiter = getMitarbeiterByPxY( y );

			if ( popupSelectedMitarbeiter == null )
			{
				return;
			}

			popupMenu.show( this, x, y );
			// The click point is kept so the menu action can turn its x into a start time.
			popupSelectedPx = evt.getPoint();

		}
	}

	private void mNeuerDienstActionPerformed( ActionEvent evt )
	{
		if ( popupSelectedMitarbeiter == null )
		{
			return;
		}

		Dienst d = new Dienst();
		d.idMitarbeiter = popupSelectedMitarbeiter.id;
		// Beginn an der angeklickten Stelle (eingerastet), Dauer die Mindestlaenge
		for ( Intervall i : intervallListe )
		{
			// Each interval tries to convert the x pixel; the first that returns a time wins, and
			// if none does, no shift is created.
			d.von = Intervall.einrastzeit( i.pxToZeit( popupSelectedPx.x ) );
			if ( d.von != null )
				break;
		}
		if ( d.von == null )
		{
			return;
		}
		d.bis = CalendarFunctions.get( d.von );
		// bis starts equal to von, so moveBis sees a zero duration and pushes bis to von plus the
		// minimum length.
		d.moveBis( d.von );

		// Row numbers follow the order of mitarbeiterListe; row 1 is the header, so employees start at 2.
		addDienst( d, mitarbeiterListe.indexOf( popupSelectedMitarbeiter ) + 2 );
	}

	public Mitarbeiter getMitarbeiterByPxY( int pxY )
	{
		// Integer division gives the row; with 50 px rows, y = 75 is row 1, list index 0, the
		// first employee, while any y below 50 gives index -1 and null.
		int r = pxY / hoeheZeile;
		try
		{
			return mitarbeiterListe.get( r - 1 );
		} catch ( IndexOutOfBoundsException e )
		{
			return null;
		}
	}

	public void fillDemoDaten()
	{
		// Rebuilds the view for the fixed span in the von and bis fields, using the current day
		// hours.
		init( von, bis, tagViewVon, tagViewBis );

		ArrayList<Mitarbeiter> ma = Mitarbeiter.loadAlle();
		for ( Mitarbeiter m : ma )
		{
			addMitarbeiter( m );
		}

		Dienst d1, d2, d3;
		d1 = new Dienst();
		d1.von = CalendarFunctions.get( 19, 2, 2009, 9, 0 );
		d1.bis = CalendarFunctions.get( 19, 2, 2009, 16, 0 );

		d2 = new Dienst();
		d2.von = CalendarFunctions.get( 19, 2, 2009, 13, 0 );
		d2.bis = CalendarFunctions.get( 19, 2, 2009, 16, 30 );

		d3 = new Dienst();
		d3.von = CalendarFunctions.get( 20, 2, 2009, 10, 30 );
		d3.bis = CalendarFunctions.get( 20, 2, 2009, 16, 45 );


		// The three sample shifts go into rows 2 to 4, the rows of the first three loaded
		// employees.
		addDienst( d1, 2 );
		addDienst( d2, 3 );
		addDienst( d3, 4 );
	}

	public void addHintergrund()
	{
		// Toggles between 0 and 1 so neighbouring days get different background values.
		int color = 0;

		for ( Intervall i : intervallListe )
		{
			HintergrundPanel p = new HintergrundPanel();
			p.setBounds( i.pxVon, 1, i.pxBis - i.pxVon, this.getHeight() - 3 );
			p.init( color, i.intervallVon, i.intervallBis );

			if ( color == 1 )
			{
				color = 0;
			} else
			{
				color = 1;
			}

			// FRAME_CONTENT_LAYER lies below the default layer, where addDienst() puts shift
			// panels, so backgrounds stay behind them.
			add( p, JLayeredPane.FRAME_CONTENT_LAYER );
		}
	}

	public void addMitarbeiter( Mitarbeiter ma )
	{
		int vorhanden = mitarbeiterListe.size();
		mitarbeiterListe.add( ma );

		MitarbeiterPanel p = new MitarbeiterPanel();
		p.init( ma );
		// vorhanden + 1 puts the first employee in row 2 at y = hoeheZeile, matching
		// getMitarbeiterByPxY() and the +2 row offset; the panel fills the left margin minus 2 px.
		p.setBounds( 0, ( vorhanden + 1 ) * hoeheZeile, freiVorne - 2, hoeheZeile );

		add( p, JLayeredPane.FRAME_CONTENT_LAYER );
	}
	/**
	 * Fixed span read only by fillDemoDaten().
	 */
	private Calendar von = CalendarFunctions.get( 19, 2, 2009, 0, 0 );
	private Calendar bis = CalendarFunctions.get( 20, 2, 2009, 0, 0 );

	// GUI
	public int hoeheZeile = 50; // MAs untereinander
	public int freiVorne = 150; // Beschreibungsfelder, labels
	public int freiHinten = 0;
	/**
	 * Day window in hours, passed to every Intervall.
	 */
	private int tagViewVon = 4;
	private int tagViewBis = 22;
	public int stdProTag = 0;
	public ArrayList<Intervall> intervallListe; // ein Intervall pro Tag
	public ArrayList<Mitarbeiter> mitarbeiterListe;
	public double pxProStd = 0;
	private javax.swing.JMenuItem mNeuerDienst;
	private javax.swing.JPopupMenu popupMenu;
	private Mitarbeiter popupSelectedMitarbeiter;
	private Point popupSelectedPx;
}
