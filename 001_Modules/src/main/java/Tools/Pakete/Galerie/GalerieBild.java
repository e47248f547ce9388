package Tools.Pakete.Galerie;

import Modules.Tiere.Control.TierFunktionen;

import Tools.TC.TCHtmlInfo;

import java.awt.image.BufferedImage;

/**
 * Verwaltungs-Klasse für ein Bild-Objekt
 */
public class GalerieBild
{
    /** ID des Bilder-Objekts */
    public int id;
    /** Galerie-Name, z.B "Tiere" */
    protected String galerieIdent;
    /** Ident des jeweiligen Objekts. Wenn Tiergalerie, dann Tier-ID */
    protected int objektIdent;

    /** Beschreibung des Bildes */
    public String beschreibung = new String("");
    /** Quelle des Bildes */
    public String quelle = new String("");
    /** Dateiendung */
    public String extension = new String("");

    /** Text für Anzeige in den Labels */
    private String tooltip;

    /* ---------------------------------- */

    // Methoden ---------------------------

    /**
     * Gibt das Bild-Objekt zurück
     */
    public BufferedImage getImage()
    {
        return GalerieFkt.retrieveImage( this.id );
    }

    /**
     * Gibt das Vorschau-Bild zurück
     */
    public BufferedImage getThumb()
    {
        return GalerieFkt.retrieveThumb( this.id );
    }

    /**
     * Speichert die aktuellen Informationen in der Datenbank
     */
    public void saveInformation()
    {
        GalerieFkt.updateInformation( this );
        // Clearing the cached tooltip makes the next getToolTipText() rebuild it from the values
        // just saved, which updateInformation has trimmed.
        this.tooltip = null; // für neue Generierung
    }

    public void delete()
    {
        GalerieFkt.deleteById( this.id );

        // After this the object no longer matches a record. An id of 0 makes saveImageToDisk
        // return null, because it rejects ids <= 0.
        this.id = 0;
        this.beschreibung = null;
        this.extension = null;
        this.quelle = null;
    }

    @Override
    public String toString()
    {
        return "IMG-ID" + this.id;
    }

    /**
     * Gibt den Bilder-Text im HTML-Tags zurück
     */
    public String geBeschreibungHTML()
    {
        // Returns null rather than empty HTML, so the label shows no text below the image.
        if ( this.beschreibung == null || this.beschreibung.isEmpty() )
        {
            return null;
        }
        TCHtmlInfo html = new TCHtmlInfo( 3 );
        html.addTextLn( this.beschreibung );
        return html.getText();
    }

    /**
     * Erzeugt den ToolTip-Text mit allen wichtigen Informationen (HTML)
     */
    public String getToolTipText()
    {
        boolean empty = true;
        // The tooltip is built once and cached until saveInformation resets it.
        if ( this.tooltip == null )
        {
            TCHtmlInfo html = new TCHtmlInfo( 3 );

            if ( this.beschreibung != null && !this.beschreibung.isEmpty() )
            {
                empty = false;
                html.addTitle( "Beschreibung" );
                html.addTextLn( this.beschreibung );
            }
            if ( this.quelle != null && !this.quelle.isEmpty() )
            {
                empty = false;
                html.addTitle( "Quelle" );
                html.addTextLn( this.quelle );
            }

            // With neither description nor source, the cache stays null. Every call then rebuilds
            // it and returns null, so the label gets no tooltip.
            if ( !empty )
            {
                this.tooltip = html.getText();
            }
        }
        return this.tooltip;
    }

    /**
     * Führt im Popup-Menu die Funktion aus (je nach Galerie verschieden)
     */
    public void spezialMenuFktAusfuehren()
    {
        if ( this.galerieIdent == null || this.galerieIdent.isEmpty() )
        {
            return;
        }

        // Only the "Tiere" gallery has a special action. It receives this image's id and the
        // owning object's ident.
        if ( this.galerieIdent.equals( "Tiere" ) )
        {
            TierFunktionen.setHauptBild( this.id, this.objektIdent );
        }
    }
}
