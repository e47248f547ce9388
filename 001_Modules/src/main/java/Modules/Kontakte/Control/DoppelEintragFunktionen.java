/*
 * Looks for possible duplicate contacts and shows each hit in a dialog. A contact is checked by
 * name: companies against companies with the same name, persons against persons with the same name
 * and first name. A name match counts only if the two contacts share a town or at least one of
 * them has no address. checkList drives the loop over contacts and sets the busy cursor, and the
 * single-contact entry points wrap their contact in a one-element list.
 */
package Modules.Kontakte.Control;

import Desktop.MFrame;

import Modules.Kontakte.GUI.DoppelEintragDialog;
import Modules.Kontakte.Model.Adresse;
import Modules.Kontakte.Model.Firma;
import Modules.Kontakte.Model.Kontakt;
import Modules.Kontakte.Model.Person;

import java.util.ArrayList;
import java.util.Iterator;

public class DoppelEintragFunktionen {

    /**
     * Kontakt anhand id laden und auf Doppeleinträge prüfen
     */
    public static void checkId(int idK) {
        // An id of 0 is ignored without loading anything.
        if (idK == 0) {
            return;
        }
        Kontakt k = KontaktFunktionen.loadKontaktById(idK);
        checkKontakt(k);
    }

    public static void checkKontakt(Kontakt k) {
        if (k == null) {
            return;
        }
        ArrayList<Kontakt> liste = new ArrayList<>();
        liste.add(k);
        checkList(liste);
    }

    /**
     * prüft die gegebenen Kontakte auf Doppeleinträge.<br>
     * kontakte == null: alle Kontakte werden geprüft
     *
     * @return true, wenn Doppeleinträge gefunden wurden
     */
    public static boolean checkList(ArrayList<Kontakt> kontakte) {
        MFrame.getInstance().setWaitCursor();
        if (kontakte == null) {
            kontakte = KontaktFunktionen.loadAlleKontakte();
        }
        if (kontakte == null || kontakte.isEmpty()) {
            MFrame.getInstance().setDefaultCursor();
            return false;
        }
        boolean gefunden = false;
        ArrayList<Integer> doppelte;
        for (Kontakt k : kontakte) {
            doppelte = checkKontakt(k.id);
            if (doppelte == null || doppelte.isEmpty()) {
                continue;
            }
            //doppelte gefunden
            DoppelEintragDialog d = new DoppelEintragDialog(k, doppelte);
            gefunden = true;
            if (d.abbrechen) {
                break;
            }
        }
        MFrame.getInstance().setDefaultCursor();
        return gefunden;
    }

    /**
     * gibt eine liste mit id's von ähnlichen einträgen zurück
     */
    public static ArrayList<Integer> checkKontakt(int idK) {
        Kontakt k = KontaktFunktionen.loadKontaktById(idK);
        if (k == null) {
            return null;
        }
        if (k.isFirma()) {
            return checkFirma(k.loadFirmendaten());
        } else if (k.isPerson()) {
            return checkPerson(k.loadPersonendaten());
        }
        return null;
    }

    /**
     * Passes the company's own contact id along with its name to the name search, then keeps only
     * the candidates for which checkOrt holds.
     */
    private static ArrayList<Integer> checkFirma(Firma f) {
        ArrayList<Firma> firmen = Firma.loadFirmaByName(f.name, f.id_kontakt);
        if (firmen == null) {
            return null;
        }
        ArrayList<Integer> ueberein = new ArrayList<>();
        boolean ortGleich;
        for (Firma firma : firmen) {
            ortGleich = checkOrt(f.id_kontakt, firma.id_kontakt);
            if (ortGleich) {
                ueberein.add(firma.id_kontakt);
            }
        }
        return ueberein;
    }

    /**
     * Same as checkFirma, but the name search uses both surname and first name.
     */
    private static ArrayList<Integer> checkPerson(Person p) {
        ArrayList<Person> personen = Person.loadPersonenByName(p.name, p.vorname, p.id_kontakt);
        if (personen == null) {
            return null;
        }
        ArrayList<Integer> ueberein = new ArrayList<>();
        boolean ortGleich;
        for (Person person : personen) {
            ortGleich = checkOrt(p.id_kontakt, person.id_kontakt);
            if (ortGleich) {
                ueberein.add(person.id_kontakt);
            }
        }
        return ueberein;
    }

    /**
     * prüft, ob einer der Orte der Adressen übereinstimmt oder mindestens einer keine
     * Adresse besitzt
     */
    private static boolean checkOrt(int idK, int idK2) {
        // Having no addresses counts as a match, so a contact without an address is flagged
        // against every contact with the same name. Towns are compared with exact, case-sensitive
        // equals: "Berlin" and "berlin" do not match. Every pair of addresses is tried, so 2 and 3
        // addresses give up to 6 comparisons.
        ArrayList<Adresse> l1 = Adresse.loadAdressenByKontaktId(idK);
        ArrayList<Adresse> l2 = Adresse.loadAdressenByKontaktId(idK2);
        if (l1 == null || l2 == null) {
            //einer hat keine adresse
            return true;
        }
        if (l1.isEmpty() || l2.isEmpty()) {
            //einer hat keine adresse
            return true;
        }
        //beide haben adressen
        for (Adresse a1 : l1) {
            for (Adresse a2 : l2) {
                if (a1.ort.equals(a2.ort)) {
                    //gleicher ort
                    return true;
                }
            }
        }
        //kein ort stimmte überein
        return false;

    }

}
