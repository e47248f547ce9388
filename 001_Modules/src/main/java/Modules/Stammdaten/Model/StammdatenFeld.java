/*
 * A single master-data entry that pairs a fixed field key from the nested enum with a display
 * label and the stored text value.
 */
package Modules.Stammdaten.Model;

/**
 * Ein Feld der Stammdaten
 */
public class StammdatenFeld {

    public int id;

    public static enum StammdatenFelder{
        name,
        nameZusatz,
        adresse,
        kontakt,
        strasse,
        plz,
        ort,
        land,
        mail,
        vat_id,
        tax_num,
        steuerberater_nr,
        mandanten_nr,
    }
    public StammdatenFelder feldname;
    public String label;
    public String daten;

    public StammdatenFeld()
    {}
    public StammdatenFeld (StammdatenFelder feldname)
    {
        this.feldname = feldname;
        // The label starts as the enum constant's exact name, for example "vat_id", and stays that
        // way unless a caller overwrites it.
        this.label = feldname.name();
    }

    public StammdatenFeld (StammdatenFelder feldname, String daten)
    {
        this.feldname = feldname;
        this.label = feldname.name();
        this.daten = daten;
    }
}
