/*
 * Represents one link from a Termin to another record, held as a type code plus that record's id
 * and stored as rows of TERMINE_LINKS. loadByIdTermin reads the rows of one Termin, save writes a
 * row through DBWrite and delete removes one by id. toString loads the linked record once by type
 * and caches its text, which getLabel and the edit dialog's tree show. getTypString and
 * getTypenList turn the type codes into group names and combo entries.
 */
package Tools.Pakete.Termine;

import Control.DBAccess.DBAccess;
import Control.DBAccess.DBWrite;
import Control.Main;

import Model.ComboItem;

import Modules.Artikel.Model.Artikel;
import Modules.Hausmeister.Model.Objekt;
import Modules.Kfz.Model.Kfz;
import Modules.Kontakte.Control.KontaktFunktionen;
import Modules.Kontakte.GUI.KontaktDialog;
import Modules.Kontakte.Model.Kontakt;
import Modules.Personal.Mitarbeiter.Model.Mitarbeiter;
import Modules.Rechnungswesen.Control.RWConfig;
import Modules.Rechnungswesen.Model.RWObjekt;
import Modules.Tiere.Control.TierFunktionen;
import Modules.Tiere.GUI.TierDialog;
import Modules.Tiere.Model.Paarung;
import Modules.Tiere.Model.Tier;

import Tools.Pakete.PluginSystem.PluginDialog;
import Tools.TC.TCDatabase;
import Tools.TC.TCFile;

import java.awt.Font;
import java.util.ArrayList;

import javax.swing.JLabel;

public class TerminLink {
    /**
     * Row id, replaced on save with the value DBWrite.save returns.
     */
    public int id;
    public int idTermin;
    public int idObjekt;
    public int objektTyp;
    
    /**
     * Type codes stored in OBJEKT_TYP; they pick the loader in toString and the name in
     * getTypString, so a stored value must keep its meaning.
     */
    public static final int TYP_KONTAKT=1;
    public static final int TYP_TIER=2;
    public static final int TYP_MITARBEITER=3;
    public static final int TYP_PAARUNG=4;
    public static final int TYP_HM_OBJEKT=5;
    public static final int TYP_KFZ=6;
    public static final int TYP_ARTIKEL=7;
    public static final int TYP_RWOBJEKT=8;
    
    /**
     * Cache for toString, filled on the first call and never reset, so later changes to idObjekt
     * or objektTyp do not change the text.
     */
    private String objektString;
    protected static final String DB="TERMINE_LINKS";
    
    public TerminLink(int typ){
        objektTyp=typ;
    }
    
    public TerminLink(int typ, int idObjekt){
        objektTyp=typ;
        this.idObjekt=idObjekt;
    }
    
    public String getTypString(){
        return getTypString(objektTyp);
    }
    
    

    public static ArrayList<TerminLink> loadByIdTermin(int idTermin){
        String sql="SELECT * FROM "+DB+" WHERE ID_TERMIN="+idTermin;
        return loadByQuery(sql);
    }

    /**
     * Builds one TerminLink per result row; an empty result gives an empty list.
     */
    private static ArrayList<TerminLink> loadByQuery(String s) {
        DBAccess dba=Main.getDBAccess();
        dba.exec(s);
        ArrayList<TerminLink> links=new ArrayList<>();
        while(dba.next()){
            int typ=dba.resInt("OBJEKT_TYP");
            TerminLink tl=new TerminLink(typ);
            tl.id=dba.resInt("ID");
            tl.idObjekt=dba.resInt("ID_OBJEKT");
            tl.idTermin=dba.resInt("ID_TERMIN");
            links.add(tl);
        }
        return links;
    }

    public int save() {
        // The current id is handed to DBWrite and then replaced by the id its save returns.
        DBWrite b=new DBWrite(id, DB);
        b.add("ID_OBJEKT",idObjekt);
        b.add("ID_TERMIN", idTermin);
        b.add("OBJEKT_TYP",objektTyp);
        id=b.save();
        return id;
    }
    
    @Override
    public String toString() {
        // Loads the linked record by type; an unknown type or a missing record yields the
        // placeholder text, which is cached like a real name.
        if (objektString==null){
            Object obj=null;
            if (objektTyp==TYP_KONTAKT){
                obj=KontaktFunktionen.loadKontaktById(idObjekt);
            }else if (objektTyp==TYP_TIER){
                obj=TierFunktionen.loadTierById(idObjekt);
            }else if (objektTyp==TYP_MITARBEITER){
                obj=Mitarbeiter.loadById(idObjekt);
            }else if (objektTyp==TYP_PAARUNG){
                obj=Paarung.loadById(idObjekt);
            }else if (objektTyp==TYP_ARTIKEL){
                obj=Artikel.loadById(idObjekt);
            }else if (objektTyp==TYP_HM_OBJEKT){
                obj=Objekt.loadById(idObjekt);
            }else if (objektTyp==TYP_KFZ){
                obj=Kfz.loadById(idObjekt);
            }else if (objektTyp==TYP_RWOBJEKT){
                obj=RWObjekt.loadById(idObjekt);
            }
            if (obj!=null){
                objektString=String.valueOf(obj);
            }else{
                objektString="(Objekt nicht gefunden)";
            }
        }
        return objektString;
    }

    public static String getTypString(int typ) {
        if (typ==TYP_KONTAKT){
            return "Kontakte";
        }else if (typ==TYP_TIER){
            return "Tiere";
        }else if (typ==TYP_MITARBEITER){
            return "Mitarbeiter";
        }else if (typ==TYP_PAARUNG){
            return "Paarung";
        }else if (typ==TYP_ARTIKEL){
            return "Artikel";
        }else if (typ==TYP_HM_OBJEKT){
            return "Objekt";
        }else if (typ==TYP_KFZ){
            // The Kfz type gets a different name when RWConfig reports the repair variant.
            if (RWConfig.isReparaturVersion()){
                return "Rep.-Objekt";
            }
            return "Kfz.";
        }else if (typ==TYP_RWOBJEKT){
            return "Faktura-Dokument";
        }
        // Any code not listed above gives null.
        return null;
    }
    /**
     * Liste aller unterstützten Verlinkungen (wird verwendet für das ComboBox-Model in TerminBearbeiten)
     */
    public static ArrayList<ComboItem> getTypenList() {
        ArrayList<ComboItem> list=new ArrayList<>();
        addTypCombo(TYP_KONTAKT,list);
        
        // Kontakt is added unconditionally; every other type depends on the program name checks.
        if(Main.getProgramDetails().isProgram("Breeder")){
            addTypCombo(TYP_TIER, list);
            addTypCombo(TYP_PAARUNG, list);
        }
        if (Main.getProgramDetails().isProgram("Faktura")){
            addTypCombo(TYP_MITARBEITER, list);
        }
        if (Main.getProgramDetails().isProgram("Test")){
            addTypCombo(TYP_MITARBEITER, list);
        }
        return list;
    }

    private static void addTypCombo(int typ, ArrayList<ComboItem> list) {
        list.add(new ComboItem(typ,getTypString(typ)));
    }

    public void delete() {
        TCDatabase.deleteById(DB, id);
    }

    /**
     * Opens an editor dialog only for contact and animal links whose record still loads; every
     * other type, and a missing record, does nothing.
     */
    public void edit() {
        if (objektTyp == TerminLink.TYP_KONTAKT) {
            Kontakt k=KontaktFunktionen.loadKontaktById(idObjekt);
            if (k==null){
                return;
            }
            PluginDialog.open(null, null, KontaktDialog.class, k, false, null, true,false,true);
        }else if (objektTyp==TerminLink.TYP_TIER){
            Tier t=TierFunktionen.loadTierById(idObjekt);
            if (t==null){
                return;
            }
            PluginDialog.open(null, null, TierDialog.class, t, false, null, true,false,true);
        }
    }

    public JLabel getLabel() {
        JLabel l=new JLabel(toString());
        l.setIcon(TCFile.loadIcon("/smpk/verknuepfung.png"));
        l.setFont(l.getFont().deriveFont(Font.ITALIC));
        return l;
        
    }

}
