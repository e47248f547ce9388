/*
 * Maps a numeric key-type code from 0 to 10 to an abbreviation and a display label, and can list
 * every type in code order. Each constructor stores the code and fills both strings through
 * setzeStrings. toString and getAbkrzg refill them from id_typ before use, so a later change to
 * the public id_typ field shows up in the text.
 */
package Modules.Schluessel.Model;

import java.util.ArrayList;

public class SchluesselTyp
{
    public  int id_typ = 0;
    private String abkrzng;
    private String bezeichnung;


    public SchluesselTyp(int id) {
        id_typ = id;
        setzeStrings();
    }


    public SchluesselTyp() {
        id_typ =0;
        setzeStrings();
    }

    /**
     * A code outside 0 to 10 matches no case and leaves both strings as they were, which is null
     * on a new object.
     */
    private void setzeStrings(){
        switch (id_typ)
        {
            case 1: abkrzng = "GS"; bezeichnung = "Gruppenschlüssel";  break;
            case 2: abkrzng = "UGS";bezeichnung = "Untergruppenschlüssel";  break;
            case 3: abkrzng = "OGS";bezeichnung = "Obergruppenschlüssel";  break;
            case 4: abkrzng = "HGS";bezeichnung = "Hauptgruppenschlüssel";  break;
            case 5: abkrzng = "HS"; bezeichnung = "Hauptschlüssel";  break;
            case 6: abkrzng = "GHS";bezeichnung = "Generalhauptschlüssel";  break;
            case 7: abkrzng = "GFS";bezeichnung = "Gefahrenschlüssel";   break;
            case 8: abkrzng = "I";bezeichnung = "Mitschließung";  break;
            case 9: abkrzng = "M";bezeichnung = "Gleichschließung";  break;
            case 10: abkrzng = "Fhrz.";bezeichnung = "Fahrzeugschlüssel";  break;
            case 0: abkrzng = "ES";  bezeichnung = "Einzelschlüssel";  break;
        }
    }


    @Override
    public String toString(){
    setzeStrings();
         return "(" + abkrzng + ") "+ bezeichnung ;

    }

    public String getAbkrzg(){
        setzeStrings();
        return  "(" + abkrzng + ") ";
    }


public static ArrayList<SchluesselTyp> getAlleTypen(){

        ArrayList<SchluesselTyp> TypListe = new ArrayList<SchluesselTyp>();

    // Runs from 0 through 10 inclusive, so the list holds 11 types and each index equals its code.
    for (int i = 0; i <= 10; i++) {
        SchluesselTyp s;
        s = new SchluesselTyp(i);
        TypListe.add(s);
    }

    return TypListe;
}

}
