/*
 * Stores, reads and deletes gallery images in the IMAGE_ARCHIVE table, where each row holds
 * metadata (typ as gallery name, ident as object id, description, source, extension) plus the full
 * image in data and a scaled copy in thumbs. Storing works in two steps: storeImage inserts the
 * metadata row, streams the bytes into data through a PreparedStatement, and then calls
 * createThumb, which reloads the image, scales it and writes thumbs. Reading uses
 * loadGalerieBildMeta for metadata and retrieveImageData for binary columns, and retrieveThumb
 * falls back to createThumb when thumbs is empty. Several methods work on a copy of
 * Main.getDBAccess() and disconnect it afterwards, while metadata loads and updates use the shared
 * Main.getDBDataAccess().
 */
package Tools.Pakete.Galerie;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBQueryConstructor;
import Control.DirectoryManager;
import Control.Main;

import Tools.Dialoge.ProgressBarDialog;
import Tools.SearchQueryConstructor;
import Tools.TC.TCFile;
import Tools.ToolClass;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.SwingWorker;

/**
 * Alle dynamischen Funktionen über eine Galerie, die unabhängig ist von den Ausgaben in der Oberfläche
 */
public class GalerieFkt
{
    /* --------------- Variablen --------------- */

    /** DB-Tabellenname */
    public static final String DB = "IMAGE_ARCHIVE";

    /** Bilder-Ordner im Basis-Verzeichnis */
    public static final String TEMP_DIR = Main.getBasedir() + "/pictures/";

    /* ---------------------------------- */

    /**
     * File-Import (Massenspeichern von Bildern)
     */
    public static void importBilder( final File[] files, final String galerieIdent, final int objektID,
            final String text, final ActionListener action )
    {
        // Nothing is imported without files, a gallery name and a positive object id.
        if ( files == null || files.length == 0 || galerieIdent == null || galerieIdent.isEmpty() || objektID <= 0 )
        {
            return;
        }

        // The worker is handed to the progress dialog and is not started in this method itself.
        final ProgressBarDialog progress = new ProgressBarDialog();
        SwingWorker worker = new SwingWorker()
        {
            @Override
            protected Object doInBackground() throws Exception
            {
                // The maximum is the file count and setNr reports the index of the finished file;
                // with 3 files the progress goes 0, 1, 2.
                progress.setMax( files.length );
                for ( int i = 0; i < files.length; i++ )
                {
                    // Cancellation is checked before each file; images stored before the cancel
                    // stay in the database.
                    if ( isCancelled() )
                    {
                        return null;
                    }
                    File f = files[i];

                    progress.setText( "Bild wird gespeichert: " + f.getName() );
                    storeImage( f, galerieIdent, objektID, text );
                    progress.setNr( i );
                }
                return null;
            }

            @Override
            public void done()
            {
                // SwingWorker calls done after the loop finishes or is cancelled; the listener
                // receives a null event, so it must not rely on it.
                action.actionPerformed( null );
            }
        };
        progress.setSwingWorker( worker );
        progress.setVisible( true );
    }

    /**
     * Erzeugt eine Liste mit dem angegeben Objekt-Ident (z.B: Tierklasse, Tier-ID)
     */
    public static Vector<GalerieBild> getImageArchiveItemList( String typ, int ident )
    {
        // Builds the filter from gallery name and object id; for example ("Tiere", 7) gives WHERE
        // typ='Tiere' AND ident=7.
        return getImageArchiveItemList( "WHERE typ='" + typ + "' AND ident=" + ident );
    }

    /**
     * Erzeugt eine Liste mit allen Image-Objekten, die der Suche (& Galerie-Ident) entsprechen
     *
     * @param or
     *            true, wenn Suchbedingungen mit OR verknüpft sind
     */
    public static Vector<GalerieBild> getImageArchiveItemList( String typ, String searchString, boolean or )
    {
        // An empty search returns null, the same result callers get when nothing matches.
        if ( searchString == null || searchString.isEmpty() )
        {
            return null;
        }
        SearchQueryConstructor sq = new SearchQueryConstructor();
        sq.addMultiString( "DESCRIPTION", "LIKE", searchString );
        if ( or )
        {
            sq.connection = "OR";
        }
        String bedingung = sq.getBedingung();
        if ( bedingung != null )
        {
            // The parentheses keep OR-joined search terms inside the type filter, for example
            // TYP='Tiere' AND (a OR b) rather than TYP='Tiere' AND a OR b.
            bedingung = " AND (" + sq.getBedingung() + ")";
        }
        return getImageArchiveItemList( " WHERE TYP ='" + typ + "'" + bedingung );
    }

    /**
     * Baut ein Vector mit den Image-Objekten
     *
     * @param where
     *            SQL-Bedingungen für die WHERE-Klausel
     */
    private static Vector<GalerieBild> getImageArchiveItemList( String where )
    {
        GalerieBild bild;
        Vector<GalerieBild> bilder = new Vector<GalerieBild>(); // Rückgabe-Liste

        // Keeps the id cursor on its own connection while loadGalerieBildMeta runs queries through
        // Main.getDBDataAccess() inside the loop.
        DBAccess dbAccessCopy = Main.getDBAccess().copy(); // komplett neue DB-Verbindung erzeugen
        // A null condition selects all rows of the table.
        if ( where == null )
        {
            where = "";
        }
        dbAccessCopy.exec( "SELECT id FROM " + GalerieFkt.DB + " " + where + " ORDER BY ID" );
        while ( dbAccessCopy.next() )
        {
            int id = dbAccessCopy.resInt( "id" );

            bild = GalerieFkt.loadGalerieBildMeta( id );
            // A row that is gone by the time its metadata is loaded yields null and is skipped.
            if ( bild != null )
            {
                bilder.add( bild );
            }
        }
        dbAccessCopy.disconnect();
        // An empty result is returned as null, so callers must check for null rather than for
        // size.
        if ( bilder.isEmpty() )
        {
            return null;
        }
        return bilder;
    }

    /* ---------------------------------- */

    /**
     * Speichert das erste Bild
     *
     * @param typ
     * @param ident
     * @param path
     *            Pfad, wo abgespeichert werden soll
     * @param fileName
     *            Name der Datei OHNE Dateiendung
     * @return Gespeicherte Datei (oder null, wenn kein Bild)
     */
    public static File saveFirstImageToDisk( String typ, int ident, String path, String fileName, boolean thumbnail )
    {
        Vector<GalerieBild> bilder = getImageArchiveItemList( typ, ident );
        GalerieBild i;
        try
        {
            // The first image is the one with the lowest id. With no images the list is null, get
            // throws, and the catch makes the method return null.
            i = bilder.get( 0 );
            File dir;
            dir = new File( path );
            if ( !dir.isDirectory() )
            {
                dir.mkdirs();
            }
            // The extension is lowercased; for example path "/tmp/x", name "bild" and extension
            // "JPG" give /tmp/x/bild.jpg.
            path += "/" + fileName + "." + i.extension.toLowerCase();
            return saveImageToDisk( i.id, new File( path ), thumbnail );
        }
        catch ( Exception e )
        {
        }
        return null;
    }

    @Deprecated 
    public static File saveImageToDisk( int id, String path )
    {
        // Always writes the full-size image, never the thumbnail.
        return saveImageToDisk( id, new File( path ), false );
    }

    /**
     * Speichert das Image auf Platte
     *
     * @param f
     *            Datei, wo Bild gespeichert werden soll
     * @return Speicher-Ziel
     */
    public static File saveImageToDisk( int id, File f, boolean thumbnail )
    {
        if ( id <= 0 )
        {
            return null;
        }
        int len;
        DBAccess dbAccess = Main.getDBDataAccess();
        try
        {
            Statement st = dbAccess.getConnection().createStatement();
            // Selects which binary column is written: data for the full image, thumbs for the
            // thumbnail.
            String column = "data";
            if ( thumbnail )
            {
                column = "thumbs";
            }
            ResultSet rs = st.executeQuery( "SELECT " + column + " FROM " + DB + " WHERE id="
                    + id + " ORDER BY ID"
            );

            if ( rs.next() )
            {
                // Copies the column's bytes to the file in 8192-byte chunks until read reports no
                // more data.
                InputStream in = rs.getBinaryStream( column );
                FileOutputStream out = new FileOutputStream( f );
                byte[] buf = new byte[8192];
                while ( ( len = in.read( buf ) ) > 0 )
                {
                    out.write( buf, 0, len );
                }
                in.close();
                out.close();
                // Any exception during the query or the copy ends in the catch and the method
                // returns null.
                return f;
            }
        }
        catch ( Exception ex )
        {

        }
        return null;
    }

    public static void openExternalImageViewer( int id )
    {
        // bild auf Platte speichern, dabei nach ähnlichen Dateinamen im Temp-Ordner Ausschau
        // halten

        GalerieBild img = loadGalerieBildMeta( id );

        // Falls back to "jpg" when the row has no extension.
        String extension = "jpg";
        if ( img.extension != null && !img.extension.isEmpty() )
        {
            extension = img.extension;
        }
        String tempDir = DirectoryManager.getTempDir();
        int i = 0;
        File file = null;
        // Counts up from temp_image1 to the first name that does not exist yet; if temp_image1.jpg
        // and temp_image2.jpg exist, temp_image3.jpg is used.
        do
        {
            i++;
            String path = tempDir + "temp_image" + i + "." + extension;
            file = new File( path );
            System.out.println( file.getAbsolutePath() );
        }
        while ( file.exists() );

        // bild auf Platte speichern
        GalerieFkt.saveImageToDisk( id, file.getAbsolutePath() );

        // mit externem Programm öffnen
        TCFile.openFile( file );
    }

    /**
     * @return Bild-Objekt oder null, wenn nicht vorhanden
     */
    public static BufferedImage retrieveImage( int id )
    {
        return retrieveImageData( id, "data" );
    }

    /**
     * Gibt das kleine Bild zurück
     *
     * @return Bild-Objekt oder null, wenn nicht vorhanden
     */
    public static BufferedImage retrieveThumb( int id )
    {
        BufferedImage thumb = retrieveImageData( id, "thumbs" );
        if ( thumb == null )
        {
            // Generates and stores the thumbnail synchronously, so the first request for a missing
            // thumb pays for scaling and the database write.
            thumb = createThumb( id ); // auf Fertigung warten
        }
        return thumb;
    }

    /**
     * Liest das Bild aus der angegebenen Spalte
     *
     * @param column
     *            Spalten-Name in IMAGE_ARCHIVE
     */
    private static BufferedImage retrieveImageData( int id, String column )
    {
        // The copied connection is closed in the finally block on every path.
        DBAccess dbAccess = Main.getDBAccess().copy(); // Kopie
        try
        {
            Statement st = dbAccess.getConnection().createStatement();
            ResultSet rs = st.executeQuery( "SELECT " + column + " FROM " + DB + " WHERE id="
                    + id + " ORDER BY ID"
            );
            if ( rs.next() )
            {
                BufferedImage image = null;
                // For an SQL NULL column getBinaryStream returns null, ImageIO.read then throws
                // IllegalArgumentException, and the catch turns this into a null result;
                // retrieveThumb relies on that to detect missing thumbnails.
                InputStream is = rs.getBinaryStream( column );
                rs = null;
                // ImageIO.read also returns null when no installed reader can decode the stored
                // bytes.
                image = ImageIO.read( is );
                is.close();
                is = null;
                return image;
            }
        }
        catch ( Exception ex )
        {

        }
        finally
        {
            dbAccess.disconnect();
        }
        return null;
    }

    /**
     * Lädt das Bild OHNE Image-Data(!)
     */
    public static GalerieBild loadGalerieBildMeta( int id )
    {
        DBAccess dbAccess = Main.getDBDataAccess();

        dbAccess.exec( "SELECT * FROM " + DB + " WHERE id=" + id );
        if ( dbAccess.next() )
        {
            // The protected fields are set directly here, since both classes are in the same
            // package.
            GalerieBild i = new GalerieBild();
            i.id = id;
            i.beschreibung = dbAccess.resString( "description" );
            i.quelle = dbAccess.resString( "source" );
            i.extension = dbAccess.resString( "extension" );

            i.objektIdent = dbAccess.resInt( "ident" );
            i.galerieIdent = dbAccess.resString( "typ" );
            return i;
        }
        // Null when no row has this id.
        return null;
    }

    /**
     * Aktualisiert die Informationen (ohne Image-Data)
     */
    public static void updateInformation( GalerieBild item )
    {
        DBAccess dbAccess = Main.getDBDataAccess();

        // Trimming the item in place keeps the in-memory object equal to what is written.
        if ( item.beschreibung != null )
        {
            item.beschreibung = item.beschreibung.trim();
        }
        if ( item.quelle != null )
        {
            item.quelle = item.quelle.trim();
        }
        DBQueryConstructor q = new DBQueryConstructor();
        q.prepareUpdateQuery( DB );
        q.addValue( "description", item.beschreibung );
        q.addValue( "source", item.quelle );
        // Only description and source are updated; typ, ident and extension stay as they were.
        q.endUpdate( "id=" + item.id );
        dbAccess.execSql( q );
    }

    /**
     * Speichert das Bild aus einer URL
     */
    public static void storeImage( URL url, String typ, int ident, String description )
    {
        if ( url == null )
        {
            return;
        }

        try
        {
            // Extension holen
            InputStream is = url.openStream();
            // The extension is taken from the file part of the URL.
            String extension = TCFile.getFileExtension( url.getFile() );

            // Länge ermitteln
            int lenght = 0;
            // The stream is read to its end only to count the bytes, because the data insert needs
            // the length; since that stream is used up, the URL is opened a second time below.
            int val = 0;
            do
            {
                val = is.read();
                if ( val != -1 )
                {
                    lenght++;
                }
            }
            while ( val != -1 );

            // einfuegen
            is = url.openStream();

            GalerieFkt.storeImage( is, typ, ident, description, extension, lenght );
        }
        catch ( Exception e )
        {

        }
    }

    /**
     * Speichert das Bild ab
     */
    private static void storeImage( InputStream is, String typ, int ident, String description, String extension,
            int laenge )
    {
        // A zero length means nothing is inserted, not even a metadata row.
        if ( is == null || laenge == 0 )
        {
            return;
        }
        if ( description == null )
        {
            description = "";
        }

        DBQueryConstructor q = new DBQueryConstructor();
        DBAccess dbAccess = Main.getDBAccess().copy();
        q.prepareQuery( DB, -1 );

        q.addValue( "ident", ident );
        q.addValue( "description", description );
        q.addValue( "extension", extension );
        q.addValue( "typ", typ );
        q.endQuery();
        // The row is inserted without image data first; its new id is then read from the query
        // constructor and used to attach the bytes.
        dbAccess.execSql( q );

        int id = q.getId();

        // Bild-Daten nachträglich per PreparedStatement setzen
        try
        {
            PreparedStatement st = null;
            try
            {
                st = dbAccess.getConnection().prepareStatement(
                        "UPDATE " + DB + " SET data = ? WHERE ID =" + id
                );
                // The stream is bound with the length counted by the caller, so that count has to
                // match the real number of bytes.
                st.setBinaryStream( 1, is, laenge );
                st.execute();
            }
            catch ( Exception ex )
            {
                // If this upload fails, the metadata row stays without data, and createThumb then
                // finds no image and returns null.
                ex.printStackTrace();
            }
            finally
            {
                try
                {
                    if ( st != null )
                    {
                        st.close();
                    }
                }
                catch ( Exception e )
                {

                }
            }
        }
        finally
        {
            dbAccess.disconnect();
        }
        // Thumb anlegen
        GalerieFkt.createThumb( id );
    }

    /**
     * Speichert das Bild ab
     */
    public static void storeImage( File f, String typ, int ident, String description )
    {
        if ( f == null )
        {
            return;
        }

        // Directories and missing paths are ignored.
        if ( !f.isFile() )
        {
            return;
        }

        String extension = TCFile.getFileExtension( f.getName() );

        // einfuegen
        FileInputStream fis;
        try
        {
            fis = new FileInputStream( f );
            // The file length in bytes is passed as the stream length for the data upload.
            GalerieFkt.storeImage( fis, typ, ident, description, extension, (int) f.length() );
        }
        catch ( FileNotFoundException e )
        {

        }
    }

    /**
     * Generiert ein Thumb-Bild und speichert es in der DB
     *
     * @return erstelltes Bild
     */
    public static BufferedImage createThumb( int picId )
    {
        // Metadata is loaded first to confirm the row exists and to get the extension that selects
        // the thumbnail format.
        GalerieBild imageItem = GalerieFkt.loadGalerieBildMeta( picId );
        if ( imageItem == null )
        {
            return null;
        }

        // getImage reads the full-size data column; null means there is no decodable image.
        Image image = imageItem.getImage(); // BildObjekt aus DB holen
        if ( image == null )
        {
            return null;
        }

        // Bild verkleinern(165x165)
        Image thumbImage = ToolClass.scaleImage( new Dimension( 165, 165 ), image );

        // The thumbnail takes the scaled image's dimensions; TYPE_INT_RGB has no alpha, so
        // transparent pixels end up black on the initially black buffer.
        BufferedImage bufferedThumb = new BufferedImage( thumbImage.getWidth( null ), thumbImage.getHeight( null ),
                BufferedImage.TYPE_INT_RGB );
        Graphics2D bufImageGraphics = bufferedThumb.createGraphics();
        bufImageGraphics.drawImage( thumbImage, 0, 0, null );

        // bufferedThumb ist das gewünschte Thumb
        DBAccess dbAccess = Main.getDBAccess().copy();
        try
        {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            String format = "jpg";
            // PNG is kept only for a "png" extension in any case; every other extension, for
            // example "gif", gives a JPEG thumbnail.
            if ( imageItem.extension.equalsIgnoreCase( "png" ) )
            {
                format = "png";
            }
            ImageIO.write( bufferedThumb, format, baos );
            byte[] ba = baos.toByteArray();
            ByteArrayInputStream in = new ByteArrayInputStream( ba );

            PreparedStatement st = dbAccess.getConnection().prepareStatement(
                    "UPDATE " + DB + " SET thumbs = ? WHERE ID =" + picId
            );
            st.setBinaryStream( 1, in, ba.length );
            st.executeUpdate();
            st.close();
        }
        catch ( Exception e )
        {

        }
        finally
        {
            dbAccess.disconnect();
        }
        // The generated thumbnail is returned even when writing it to the database failed, so the
        // caller can still display it.
        return bufferedThumb;
    }

    /**
     * Mehrere Bilder löschen (aufbauend auf Ident)
     *
     * @param idents
     *            Liste der Objekt-Idents
     * @param typ
     *            (Galerie-Name)
     */
    public static void deleteByIdents( ArrayList<Integer> idents, String typ )
    {
        if ( idents == null )
        {
            return;
        }

        int ident;
        // Runs one delete statement per object id.
        for ( int i : idents )
        {
            ident = i;
            deleteByIdent( ident, typ );
        }
    }

    /* ---------------------------------- */

    /**
     * Bild-Datensatz anhand der ID löschen
     *
     * @param id
     *            Bilder-ID
     */
    public static void deleteById( int id )
    {
        // Removes the row together with its image and thumbnail columns.
        DBAccess.execSQL( "DELETE FROM " + GalerieFkt.DB + " WHERE id=" + id );
    }

    /**
     * Alle Bilder eines Objekts löschen
     *
     * @param typ
     *            Galerie-Name
     * @param ident
     *            Identifikation des Objekts
     */
    public static void deleteByIdent( int ident, String typ )
    {
        // Deletes every image of one object within one gallery.
        DBAccess.execSQL( "DELETE FROM " + GalerieFkt.DB + " WHERE ident=" + ident + " AND typ='"
                + typ + "'"
        );
    }

    /* ------------------------------------------ */

    /**
     * Datei aus der Datenbank retrieven
     *
     * @param id
     *            Datei-ID in Datenbank
     */
    public static boolean retrieveFile( File f, int id )
    {
        DBAccess dbAccess = Main.getDBAccess().copy();

        try
        {
            Statement st = dbAccess.getConnection().createStatement();
            // Reads the file_data column, unlike saveImageToDisk, which reads data or thumbs.
            ResultSet rs = st.executeQuery(
                    "SELECT file_data FROM " + GalerieFkt.DB + " WHERE id=" + id
            );
            if ( rs.next() )
            {
                InputStream in = rs.getBinaryStream( "file_data" );
                FileOutputStream out = new FileOutputStream( f );
                byte[] buf = new byte[8192];
                int len;
                while ( ( len = in.read( buf ) ) > 0 )
                {
                    out.write( buf, 0, len );
                }
                in.close();
                out.close();
                // True only when the row existed and its bytes were copied completely; a missing
                // row or any exception gives false.
                return true;
            }
        }
        catch ( Exception ex )
        {
            ex.printStackTrace();
        }
        finally
        {
            dbAccess.disconnect();
        }
        return false;
    }
}
