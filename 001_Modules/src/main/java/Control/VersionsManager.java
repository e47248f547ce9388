/*
 * Holds which edition of the running program is active and which editions each program offers. The
 * active number lives in a static field, filled by loadVersion from the stored option or set by
 * versionFreischalten from a serial, which also stores it through Config. Edition numbers only
 * mean something together with a program identifier, since Breeder, Faktura and Collector reuse 1
 * and 2; getVersionen maps them to display names.
 */
package Control;

import Control.DBAccess.Config;

import Model.ComboItem;

import Modules.Tiere.Control.TierFunktionen;

import Tools.TC.TCC;

import java.util.ArrayList;
import java.util.Iterator;

public class VersionsManager {
    
    /**
     * Edition 0 in every program; also what dekodiereVersion returns for an invalid serial.
     */
    public final static int STANDARD = 0;

    public final static int BREEDER_HALTER = 1;
    public final static int BREEDER_TIERZUCHT_PRO = 2;
    
    public final static int FAKTURA_KFZ = 1;
    public final static int FAKTURA_STAPLER = 2;
    public final static int FAKTURA_LANDMASCHINEN = 3;
    public final static int FAKTURA_HAUSMEISTER = 4;
    public final static int FAKTURA_HANDWERKER = 5;
    public final static int FAKTURA_GEBAEUDEREINIGUNG = 6;
    public final static int FAKTURA_SCHIENE = 7;
    public final static int FAKTURA_REPARATUR = 8;
    public final static int FAKTURA_GARTENBAU = 9;
    public final static int FAKTURA_LANDWIRTSCHAFT = 10;
    
    /**
     * Cleared as a side effect of getVersionen("Collector") and never set back to true, so after
     * that no edition name is shown in the title.
     */
    private static boolean imTitelZeigen = true;

    public final static int COLLECTOR_SINGLE = 1;
    
    private final static String IDENT = "version";

    
    private static int versionAktiv = 0;
    
    public static void setVersionAktiv(int version) {
        versionAktiv = version;
    }
    
    public static int getVersion() {
        return versionAktiv;
    }
    
    public static ArrayList<ComboItem> getVersionen() {
        return getVersionen(Main.getProgramDetails().getIdentifier());
    }
    
    /**
     * Returns items in display order, which for Faktura differs from numeric order; an unknown or
     * null program gives null rather than an empty list.
     */
    public static ArrayList<ComboItem> getVersionen(String program) {
        
        if (program==null) return null;
        
        ArrayList<ComboItem> versionen = new ArrayList<>();
        
        if (program.equals("Breeder")) {
            versionen.add(new ComboItem(STANDARD, "Züchterversion"));
            versionen.add(new ComboItem(BREEDER_HALTER, "Halterversion"));
            versionen.add(new ComboItem(BREEDER_TIERZUCHT_PRO, "Tierzucht Pro"));
        }
        
        else if (program.equals("Faktura")) {
            versionen.add(new ComboItem(STANDARD, "Standard-Version"));
        
            versionen.add(new ComboItem(FAKTURA_KFZ, "Kfz"));
            versionen.add(new ComboItem(FAKTURA_HANDWERKER, "Handwerker"));
            versionen.add(new ComboItem(FAKTURA_HAUSMEISTER, "Hausmeister"));
            versionen.add(new ComboItem(FAKTURA_REPARATUR, "Reparatur"));
            versionen.add(new ComboItem(FAKTURA_GEBAEUDEREINIGUNG, "Gebäudereinigung"));
            versionen.add(new ComboItem(FAKTURA_STAPLER, "Stapler"));
            versionen.add(new ComboItem(FAKTURA_LANDMASCHINEN, "Landtechnik"));
            versionen.add(new ComboItem(FAKTURA_SCHIENE, "Schienenfahrzeuge"));
            versionen.add(new ComboItem(FAKTURA_GARTENBAU, "Gartenbau"));
            versionen.add(new ComboItem(FAKTURA_LANDWIRTSCHAFT, "Landwirtschaft"));
        }
        
        else if (program.equals("Collector")) {
            imTitelZeigen = false;
            versionen.add(new ComboItem(STANDARD, "Standard-Version"));
            versionen.add(new ComboItem(COLLECTOR_SINGLE, "1 Sammlung"));
        }
        
        if (versionen.isEmpty()) return null;
        
        return versionen;
        
    }
    
    public static String getVersionName(String program, int version) {
        ArrayList<ComboItem> versionList = getVersionen(program);
        if (versionList==null) return null;
        // Matches by id within the given program's list, so 1 gives "Halterversion" for Breeder
        // but "Kfz" for Faktura.
        for (ComboItem item:versionList) if (item.id == version) return item.wert;
        return null;
    }
    
    public static boolean isVersion(int version) {
        if (versionAktiv == version) return true;
        else return false;
    }
    
    
    public static boolean getImTitelZeigen() {
        return imTitelZeigen;
    }
    
    /**
     * Name of the active edition for the title bar; null when the title should show none or the
     * active number is not offered by this program.
     */
    public static String getAktiveVersionString() {
        if (!imTitelZeigen) return null;
        ArrayList<ComboItem> versionen = getVersionen();
        if (versionen==null) return null;
        for (ComboItem i:versionen) {
            if (i.id==versionAktiv) return i.wert;
        }
        return null;
    }
    
    
//Logik

    public static int loadVersion() {
        
        // In Breeder, an active Tierzucht Pro test sets that edition without reading the stored
        // option.
        if (Main.getProgramDetails().isProgram("Breeder")) {
            int tierzuchtPro = TierFunktionen.isTierzuchtProTestAktiv();
            if (tierzuchtPro==1) {
                versionAktiv = BREEDER_TIERZUCHT_PRO;
                return versionAktiv;
            }
        }
        
        String v = Config.getOptionGlobal(IDENT,false);
        // The option is stored as text and converted with TCC.toInt.
        versionAktiv = TCC.toInt(v);
        return versionAktiv;
    }
    
    public static void saveVersionToDB(int v) {
        Config.setOptionGlobal(IDENT, v);
    }
    
    
//Freischaltung
    
    public static void versionFreischalten(String serial) {
        // An invalid serial decodes to 0, so unlocking then stores the standard edition.
        int version = dekodiereVersion(serial);
        
        setVersionAktiv(version);
        saveVersionToDB(version);
    }
    
    
//Dekodierung
    
    //Version = Hex-Wert hinter dem "X" minus Bytesumme der ersten 12 Zeichen
    public static int dekodiereVersion(String serial) {
        
        // The serial needs at least 16 characters; a shorter one makes substring throw before the
        // try below.
        String basis = serial.substring(0,12);
        String addon = serial.substring(12,16);
        // Characters 13 to 16 must start with X; the remaining three are read as hex.
        if (!addon.startsWith("X")) return 0;
        addon = addon.replaceFirst("X", "");
        
        int sum = 0;
        // getBytes uses the platform default charset and Java bytes are signed, so only ASCII
        // characters add their plain code values.
        for (byte b:basis.getBytes()) {
            sum = sum + b;
        }
        
        try {
            
            int addonZahl = Integer.parseInt(addon, 16);

            // Example: if the first 12 bytes sum to 700 and the addon is X2C0, 0x2C0 = 704 gives
            // edition 4; results outside 0 to 100 and unparseable hex yield 0.
            int version = addonZahl - sum;
            if (version<0 || version>100) return 0;
            
            return version;
            
        }
        catch (Exception e) { return 0; }
    }

}
