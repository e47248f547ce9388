/*
 * An exercise record that save writes to TR_UEBUNG. The text fields go into one query built with
 * id; then, if an image is present and an id was obtained, the image is redrawn into an RGB
 * BufferedImage and stored in the PIC column separately.
 */
package Modules.Trainer.Model;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBHelpFunctions;
import Control.DBAccess.DBQueryConstructor;
import Control.Main;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

public class Uebung {
  
  public int id = -1;
  public int sportart;
  public String bezeichnung;
  public String kategorie;
  public String ablauf;
  public String kommentar;
  public Image bild;
  
  public void save () {
    DBAccess dbAccess = Main.getDBAccess().copy();
    DBQueryConstructor q = new DBQueryConstructor();
    int newID = -1;
    q.prepareQuery("TR_UEBUNG", id);
    q.addValue("ABLAUF", ablauf);
    q.addValue("BEZEICHNUNG", bezeichnung);
    q.addValue("KATEGORIE", kategorie);
    q.addValue("KOMMENTAR", kommentar);
    q.addValue("SPORTART", sportart);
    // PIC gets a single space here, and the real image is written afterwards by storeImageToDB.
    q.addValue("PIC", " ");
    q.endQuery();
    newID = q.getId();
    dbAccess.execSql(q);
    dbAccess.disconnect();
    id = newID;
    
    if (bild != null && id != -1) {
      // TYPE_INT_RGB has no alpha channel, so any transparency in bild is lost.
      BufferedImage bi = new BufferedImage(bild.getWidth(null),
                                            bild.getHeight(null),
                                            BufferedImage.TYPE_INT_RGB);
      Graphics2D bufImageGraphics = bi.createGraphics();
      bufImageGraphics.drawImage(bild, 0, 0, null);
      DBHelpFunctions.storeImageToDB(bi, "TR_UEBUNG", "PIC", id);
    }
  }

}
