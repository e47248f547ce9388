/*
 * Shows one gallery image as a thumbnail label, with its description as HTML text below the icon
 * and description plus source as tooltip. A right click opens a context menu for entering a
 * description, saving to disk, opening in an external program, deleting, and a gallery-specific
 * action. The constructor builds the menu in initComponents and then binds the image through
 * setImageArchiveItem. The item field is only set when a thumbnail could be loaded, and it is
 * cleared after deletion; while it is null, formMouseReleased ignores every click, so no menu
 * handler runs without an item. A double left click hands the item and the list of all gallery
 * images to GalerieVollbildDialog.
 */
package Tools.Pakete.Galerie;

import Tools.Dialoge.TextEingabeDialog;
import Tools.JavaExtensions.Message;
import Tools.TC.TCFile;
import Tools.TC.TCString;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * Label, um Bilder aus der Datenbank zur Anzeige zu bringen
 */
public class GalerieBildLabel extends javax.swing.JLabel
{
    private javax.swing.JMenuItem m_beschreibung;
    private javax.swing.JMenuItem m_del;
    private javax.swing.JMenuItem m_externOeffnen;
    private javax.swing.JMenuItem m_quelle;
    private javax.swing.JMenuItem m_speichern;
    private javax.swing.JMenuItem m_spezialFkt;
    /**
     * Context menu shown on right-button release; its entries appear in the order initComponents
     * adds them.
     */
    private javax.swing.JPopupMenu popupMenu;
    private javax.swing.JSeparator separator1;
    private javax.swing.JSeparator separator2;
    /** Aktuell zugehöriges Bilder-Objekt */
    private Tools.Pakete.Galerie.GalerieBild item;
    /** Alle Bilder der aktuellen Galerie */
    private Vector<Tools.Pakete.Galerie.GalerieBild> alleBilder;

    /**
     * Konstruktor
     */
    public GalerieBildLabel( Tools.Pakete.Galerie.GalerieBild item, Vector<Tools.Pakete.Galerie.GalerieBild> alleBilder,
            boolean spezialFktEnabled )
    {
        // Must run first, because the next lines call setVisible on menu items that only exist
        // once initComponents has created them.
        initComponents();

        this.m_spezialFkt.setVisible( spezialFktEnabled );
        this.m_quelle.setVisible( false); // wird derzeit nicht verwendet
        this.setImageArchiveItem( item );

        // Kept only to pass to the full-view dialog on double click; it is not read anywhere else
        // in this label.
        this.alleBilder = alleBilder;
    }

    /**
     * Gibt das zugehörige Bilder-Objekt
     */
    public GalerieBild getImageArchiveItem()
    {
        return this.item;
    }

    /**
     * Setzt das Bilder-Objekt und lädt das Icon
     */
    public void setImageArchiveItem( GalerieBild item )
    {
        // getThumb reads the thumbs column and, if that is empty, generates and stores a thumbnail
        // before returning it.
        BufferedImage bi = item.getThumb();
        if ( bi != null )
        {
            this.setIcon( new ImageIcon( bi ) );
            // The item is assigned only when a thumbnail exists; otherwise the field keeps its
            // previous value, which is null when called from the constructor, and that disables
            // all mouse handling.
            this.item = item;
        }
        else
        {
            this.showDeleteText();
        }
        // Tooltip and text still come from the passed item even without a thumbnail;
        // geBeschreibungHTML returns null for a missing or empty description, which leaves the
        // label without text.
        this.setToolTipText( item.getToolTipText() ); // Tool-Tip-Text
        this.setText( item.geBeschreibungHTML() );
    }

    private void initComponents()
    {
        this.popupMenu = new javax.swing.JPopupMenu();
        this.m_spezialFkt = new javax.swing.JMenuItem();
        this.m_beschreibung = new javax.swing.JMenuItem();
        this.m_quelle = new javax.swing.JMenuItem();
        this.separator1 = new javax.swing.JSeparator();
        this.m_speichern = new javax.swing.JMenuItem();
        this.m_externOeffnen = new javax.swing.JMenuItem();
        this.separator2 = new javax.swing.JSeparator();
        this.m_del = new javax.swing.JMenuItem();

        this.m_spezialFkt.setIcon( new javax.swing.ImageIcon(
                this.getClass().getResource( "/smp1/auswahlliste.png" ) ) ); // NOI18N
        this.m_spezialFkt.setText( "Als Hauptbild verwenden" );
        // Each menu item forwards its action to a private handler method of this label.
        this.m_spezialFkt.addActionListener( new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed( java.awt.event.ActionEvent evt )
            {
                m_spezialFktActionPerformed( evt );
            }
        });
        this.popupMenu.add( this.m_spezialFkt );

        this.m_beschreibung.setIcon( new javax.swing.ImageIcon(
                this.getClass().getResource( "/smp1/umbenennen.png" ) ) ); // NOI18N
        this.m_beschreibung.setText( "Beschreibung eingeben" );        
        this.m_beschreibung.addActionListener( new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed( java.awt.event.ActionEvent evt )
            {
                m_beschreibungActionPerformed( evt );
            }
        });
        this.popupMenu.add( this.m_beschreibung );

        this.m_quelle.setIcon( new javax.swing.ImageIcon(
                this.getClass().getResource( "/smp1/umbenennen.png" ) ) ); // NOI18N
        this.m_quelle.setText( "Quelle angeben" );
        this.m_quelle.addActionListener( new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed( java.awt.event.ActionEvent evt )
            {
                m_quelleActionPerformed( evt );
            }
        });
        this.popupMenu.add( this.m_quelle );
        // Separators split the menu into three groups: editing entries, file entries, and delete.
        this.popupMenu.add( this.separator1 );

        this.m_speichern.setIcon( new javax.swing.ImageIcon(
                this.getClass().getResource( "/smp1/speichern.png" ) ) ); // NOI18N
        this.m_speichern.setText( "Auf Datentr\u00e4ger speichern" );
        this.m_speichern.addActionListener( new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed( java.awt.event.ActionEvent evt )
            {
                m_speichernActionPerformed( evt );
            }
        });
        this.popupMenu.add( this.m_speichern );

        this.m_externOeffnen.setIcon( new javax.swing.ImageIcon(
                this.getClass().getResource( "/smp1/export.png" ) ) ); // NOI18N
        this.m_externOeffnen.setText( "Mit Standard-Anwendung \u00f6ffnen" );
        this.m_externOeffnen.setName( "" );
        this.m_externOeffnen.addActionListener( new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed( java.awt.event.ActionEvent evt )
            {
                m_externOeffnenActionPerformed( evt );
            }
        });
        this.popupMenu.add( this.m_externOeffnen );
        this.popupMenu.add( this.separator2 );

        this.m_del.setIcon( new javax.swing.ImageIcon(
                this.getClass().getResource( "/smp1/loeschen.png" ) ) ); // NOI18N
        this.m_del.setText( "Bild l\u00f6schen" );
        this.m_del.addActionListener( new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed( java.awt.event.ActionEvent evt )
            {
                m_delActionPerformed( evt );
            }
        });
        this.popupMenu.add( this.m_del );

        // Centered text below the icon with no gap, so the description sits directly under the
        // thumbnail.
        this.setHorizontalAlignment( javax.swing.SwingConstants.CENTER );
        this.setBorder( javax.swing.BorderFactory.createEtchedBorder() );
        this.setHorizontalTextPosition( javax.swing.SwingConstants.CENTER );
        this.setIconTextGap( 0 );
        this.setVerticalTextPosition( javax.swing.SwingConstants.BOTTOM );
        // Clicks are handled on release, which is also where the popup is triggered.
        this.addMouseListener( new java.awt.event.MouseAdapter()
        {
            @Override
            public void mouseReleased( java.awt.event.MouseEvent evt )
            {
                formMouseReleased( evt );
            }
        });
    }

    /**
     * Löscht das aktuelle Bild
     */
    private void m_delActionPerformed( ActionEvent evt )
    {
        boolean del = Message.yesNo( "Bild wirklich l\u00f6schen?" );
        if ( del )
        {
            // delete removes the database row and clears the item's fields; setting item to null
            // afterwards makes formMouseReleased ignore further clicks, so no menu action can
            // reach the deleted record.
            this.item.delete();
            this.setIcon( null );
            this.item = null;
            this.showDeleteText();
        }
    }

    /**
     * Doppelklick auf Label: Dialog zur Bild-Betrachtung; Rechtsklick: Popup-Menü
     */
    private void formMouseReleased( MouseEvent evt )
    {
        // No image bound (no thumbnail or already deleted): neither dialog nor menu is offered.
        if ( this.item == null )
        {
            return;
        }
        // Only a left-button release with click count 2 opens the viewer; a single left click does
        // nothing.
        if ( evt.getButton() == MouseEvent.BUTTON1 && evt.getClickCount() == 2 )
        {
            GalerieVollbildDialog.open( this.item, this.alleBilder );
        }
        else if ( evt.getButton() == MouseEvent.BUTTON3 )
        {
            // Menu appears at the mouse position, relative to this label.
            this.popupMenu.show( this, evt.getX(), evt.getY() );
        }
    }

    /**
     * Beschreibung händisch eingeben
     */
    private void m_beschreibungActionPerformed( ActionEvent evt )
    {
        // A null result means the dialog was cancelled, and nothing is changed.
        String text = TextEingabeDialog.open( "Bild-Beschreibung eingeben", "(max. 255 Zeichen)",
                                              this.item.beschreibung, 255 );
        if ( text == null )
        {
            return;
        }
        // Limits the text again to 255 characters before it is stored, matching the limit given to
        // the dialog.
        text = TCString.cutLength( text, 255 );
        this.item.beschreibung = text;
        // saveInformation trims and writes description and source, then drops the cached tooltip,
        // so the next getToolTipText call rebuilds it from the new values.
        this.item.saveInformation();
        this.setToolTipText( this.item.getToolTipText() ); // neuen Tool-Tipp generieren
        this.setText( this.item.geBeschreibungHTML() );
    }

    /**
     * Quelle händisch eingeben
     */
    private void m_quelleActionPerformed( ActionEvent evt )
    {
        // Only reachable while m_quelle is visible, and the constructor hides it; a null result
        // means cancel.
        String text = TextEingabeDialog.open( "Bild-Quelle angeben", null, this.item.beschreibung, 0 );
        if ( text == null )
        {
            return;
        }
        this.item.quelle = text;
        this.item.saveInformation();
        // The source only appears in the tooltip, so unlike the description handler the label text
        // is not refreshed.
        this.setToolTipText( this.item.getToolTipText() ); // neuen Tool-Tipp generieren
    }

    /**
     * Öffnet das Bild in einer externen Anwendung
     */
    private void m_externOeffnenActionPerformed( ActionEvent evt )
    {
        // Writes the full image to an unused temp file and opens it with the system's default
        // application.
        GalerieFkt.openExternalImageViewer( this.item.id );
    }

    /**
     * Speichert das Bild auf Platte
     */
    private void m_speichernActionPerformed( ActionEvent evt )
    {
        // Suggests the name img<id>.<extension>; for example id 42 with extension "png" gives
        // img42.png.
        File f = TCFile.fileChooserSave( "Bild speichern", null,
                "img" + this.item.id + "." + this.item.extension );
        // The String overload always writes the full-size data column, never the thumbnail.
        GalerieFkt.saveImageToDisk( this.item.id, f.getAbsolutePath() );
    }

    /**
     * Führt im Popup-Menu die Funktion aus (je nach Galerie verschieden)
     */
    private void m_spezialFktActionPerformed( ActionEvent evt )
    {
        if ( this.item != null )
        {
            this.item.spezialMenuFktAusfuehren();
        }
    }

    private void showDeleteText()
    {
        // HTML markup is needed so the label shows the text on two lines.
        this.setText( "<html>Kein Bild<br>vorhanden</html>" );
    }
}
