package newmod.kasse.misc;

import Control.Main;

import Model.User;

import Tools.TC.TCMwstSum;

import Trial.VersionControl;

import java.math.BigDecimal;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;

import javafx.stage.Window;

import newmod.kasse.models.KassePosition;
import newmod.kasse.models.KasseSumme;

import system.status.Status;
import system.status.StatusItem;
import system.tools.TMsg;
import system.tools.TRegex;
import system.tools.TRun;
import system.tools.TString;

/**
 * Klasse mit Hilfsfunktionen fuer Kassensystem
 */
public class KasseFkt {

    private static BigDecimal standardMwstSatz;
    private static String userName;

    /**
     * Liefert true, wenn die Lizenz fuer das Kassensystem vorhanden ist
     *
     * @return true, wenn die Lizenz fuer das Kassensystem vorhanden ist
     */
    public static boolean hatLizenz() {
        // Outside a release build the module is always treated as licensed.
        if (!Main.isRelease()) return true;
        // The module licence is only checked on a full version; any other version is refused
        // first.
        if (!VersionControl.isVollversion()) return false;
        return Model.Module.hatKasse();
    }

    /**
     * Liefert true, wenn die Lizenz fuer das Kassensystem vorhanden ist
     *
     * @param owner ParentWindow fuer evtl. Meldung
     * @return true, wenn die Lizenz fuer das Kassensystem vorhanden ist
     */
    public static boolean hatLizenzInklHinweis(Window owner) {
        // The user sees the notice only on refusal; the result is the same as hatLizenz().
        boolean hatLizenz= hatLizenz();
        if (!hatLizenz) {
            TMsg.info(owner,"Kassen-Modul",
                    "Diese Funktion ist in der Demo-Version des Kassenmoduls nicht verfügbar.",
                "Sie können unter Extras -> Erweiterungen eine Lizenz für das Kassenmodul erwerben.");
        }
        return hatLizenz;
    }

    /**
     * Liefert den Default-MwSt-Satz (fest vergeben)
     *
     * @return Default-MwSt-Satz
     */
    public static BigDecimal getStandardMwstSatz() {
        // Created lazily once and then shared; the rate is fixed at 19 regardless of any setting.
        if (standardMwstSatz == null) {
            standardMwstSatz = new BigDecimal(19);
        }
        return standardMwstSatz;
    }

    /**
     * Liefert den Namen des angemeldeten Benutzers
     *
     * @return Benutzer-Namen
     */
    public static String getUsername() {
        // Reloads the user on every call; the static field only keeps the last result.
        int userId=Main.getUserId();
        User user=User.loadById(userId);
        if (user == null) userName="unbekannt";
        else userName=user.getName();
        return userName;
    }

    /**
     * Berechnet die Summen nach MwSt-Saetzen
     *
     * @param posList Positionen
     * @param st Status-Objekt
     * @return Liste mit Steuerberechnung (oder null)
     */
    public static ArrayList<KasseSumme> calcSum(ArrayList<KassePosition> posList, Status st) {
        // Null input gives null, while an empty list gives an empty result list.
        if (posList == null) return null;

        TCMwstSum sum=new TCMwstSum(false);

        for (KassePosition pos : posList) {
            // Invalid positions are skipped and reported, so the returned sums may be partial
            // while st carries errors.
            if (!pos.isPosition()) {
                st.addError("Positionstyp unbekannt");
                continue;
            }
            pos.validCheck(st);
            // Once st holds any error, including one from an earlier position or from the caller,
            // every following position is skipped as well.
            if (st.hasErrors()) continue;

            TCMwstSum.TCMwst m=sum.getNewTCMwst();
            // Only gross amount and rate are supplied; net and tax come from TCMwstSum grouping by
            // rate.
            m.brutto=pos.endbetrag;
            m.satz=pos.steuersatz;
            sum.add(m);
        }
        ArrayList<KasseSumme> kasseSumList=new ArrayList<>();
        for (TCMwstSum.TCMwst m : sum.getList()) {
            KasseSumme kaSum=new KasseSumme();
            kaSum.brutto=m.brutto;
            kaSum.netto=m.netto;
            kaSum.steuersatz=m.satz;
            kaSum.steuer=m.mwst;
            kaSum.typ=KasseSumme.TYP_UST;
            kasseSumList.add(kaSum);
        }
        return kasseSumList;
    }

    /**
     * Liefert die Waehrung
     *
     * @return gewaehlte Waehrung
     */
    public static String getWaehrung() {
        return "Euro";
    }

    /**
     * Druckt eine PDF-Datei ueber Adobe Reader
     *
     * @param file Pfad zur PDF-Datei
     * @param st Status-Objekt
     * @return true, wenn Druck geklappt hat
     */
    public static boolean printWithAdobeReader(Path file, Status st) {
        Path adobePath=KasseFkt.getAdobeReaderPath(st);
        if (st.hasErrors() || adobePath == null) return false;

        // Output goes to the fixed printer name passed after the file argument.
        TRun run=new TRun(adobePath);
        run.addArg("/p");
        run.addArg(file);
        run.addArg("Microsoft Print to PDF");
        run.run();
        st.addStatus(run.getStatus());
        // Also false when st already held errors before this call.
        return st.hasNoErrors();
    }

    public static Path getAdobeReaderPath(Status st) {
        //noinspection SpellCheckingInspection
        String key="HKEY_CLASSES_ROOT\\Software\\Adobe\\Acrobat\\Exe";
        TRun run=new TRun("reg");
        run.addArg("query");
        run.addArg(key, true);
        // A failed registry query returns null without adding an error, unlike the missing-path
        // case below.
        int ret=run.runAndWait();
        if (ret != 0) return null;
        String out=run.getOutput();
        // The executable path is taken from the first quoted part of the reg output.
        String pathString= TRegex.getStringBetweenStrings(out, "\"", "\"");
        if (TString.isEmpty(pathString)) {
            st.addError("Adobe Reader wurde nicht gefunden");
            return null;
        }

        try {
            @SuppressWarnings("UnnecessaryLocalVariable") var path=Paths.get(pathString);
            return path;
        }
        catch (IllegalArgumentException e) {
            st.addError(new StatusItem(null, "Illegal path for Adobe Reader", pathString, e));
            return null;
        }
    }


}
