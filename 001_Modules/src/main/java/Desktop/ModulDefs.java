/*
 * Builds the desktop's module layout. For the running program it returns an ordered list of
 * ModulGruppe objects, and each group holds Modul entries that pair a frame or dialog class with a
 * display label and an icon name. getModule picks one per-program assembler, and each assembler
 * strings together shared group builders. So one frame class can appear in several programs, and
 * even twice in one list, as StatistikFrame does for a Breeder at version 2. Which entries appear
 * also depends on the shopOnly flag, VersionsManager checks, release state and RWConfig or Config
 * options, all read at build time. ModulDefs keeps no list of its own; every call builds fresh
 * groups.
 */
package Desktop;

import Control.DBAccess.Config;
import Control.Main;
import Control.VersionsManager;

import Modules.Artikel.GUI.ArtikelFrame;
import Modules.Buchhaltung.GUI.AuswertungFrame;
import Modules.Buchhaltung.GUI.BuchhaltungFrame;
import Modules.Buchhaltung.GUI.KontenFrame;
import Modules.Buchhaltung.GUI.KontenrahmenFrame;
import Modules.Collector.GUI.CollectorDialog;
import Modules.Collector.GUI.OverviewDialog;
import Modules.Collector.GUI.VerleihDialog;
import Modules.Dates.GUI.DateDialog;
import Modules.Dates.GUI.SchedulerDialog;
import Modules.Etiketten.GUI.EtikettenFrame;
import Modules.Hausmeister.GUI.ObjektFrame;
import Modules.Hausmeister.GUI.TourenFrame;
import Modules.ImExport.GUI.ImExportFrame;
import Modules.Kfz.GUI.KfzFrame;
import Modules.Kontakte.GUI.KontaktFrame;
import Modules.Mail.GUI.MailFrame;
import Modules.Notizbuch.GUI.NotizbuchFrame;
import Modules.Personal.Einstellungen.GUI.EinstellungenFrame;
import Modules.Personal.Mitarbeiter.GUI.MitarbeiterFrame;
import Modules.Personal.Planung.Dialoge.DienstplanerFrame;
import Modules.Quittung.GUI.QuittungsFrame;
import Modules.Rechnungswesen.Control.RWConfig;
import Modules.Rechnungswesen.GUI.FakturaFrame;
import Modules.Schluessel.GUI.SchluesselDatenFrame;
import Modules.Schluessel.GUI.SchluesselVerwaltungFrame;
import Modules.SerialLetter.GUI.SerienBriefFrame;
import Modules.Service.ShopFrame;
import Modules.Settings.GUI.UserAdministration;
import Modules.Stammdaten.GUI.StammdatenFrame;
import Modules.Statistics.GUI.StatisticsDialog;
import Modules.Statistics.StatistikFrame;
import Modules.Technik.Panzer.GUI.PicturesearchDialog;
import Modules.Tiere.Control.TierFunktionen;
import Modules.Tiere.GUI.AbstammungFrame;
import Modules.Tiere.GUI.KassenBuchFrame;
import Modules.Tiere.GUI.PaarungFrame;
import Modules.Tiere.GUI.TierFrame;
import Modules.Tiere.GUI.ZuchtWizardFrame;
import Modules.Trainer.GUI.SettingsDialog;
import Modules.Trainer.GUI.SpieleDialog;
import Modules.Trainer.GUI.TeamDialog;
import Modules.Trainer.GUI.TrainingsDialog;
import Modules.Updates.UpdateFrame;
import Modules.backup.BackupFrame;

import DraviTra.GUI.DraviTraFrame;

import java.util.ArrayList;

import newmod.ebay.gui.EbayStartFrame;
import newmod.kasse.gui.KasseStartFrame;

import system.tools.TString;

public class ModulDefs {

    /**
     * When true, getModule ignores the program type and returns only the ordering group, so it
     * must be set before getModule is called to have any effect.
     */
    public static boolean shopOnly = false;

    /**
     * Returns null when shopOnly is false and the program matches none of the checked names, so
     * callers must cope with a missing layout.
     */
    public static ArrayList<ModulGruppe> getModule()
    {
        // The checks run top to bottom and the first match wins, with shopOnly tested before any
        // program name. The program "DraviTra" maps to getUpdateclub.
        if(shopOnly)
            return getShopOnly();
        else if(Main.getProgramDetails().isProgram("Breeder"))
            return getBreeder();
        else if(Main.getProgramDetails().isProgram("Mailer"))
            return getMailer();
        else if(Main.getProgramDetails().isProgram("Collector"))
            return getCollector();
        else if(Main.getProgramDetails().isProgram("Trainer"))
            return getTrainer();
        else if(Main.getProgramDetails().isProgram("Faktura"))
            return getFaktura();
        else if(Main.getProgramDetails().isProgram("Dienstplaner"))
            return getDienstplaner();
        else if(Main.getProgramDetails().isProgram("Test"))
            return getTest();
        else if(Main.getProgramDetails().isProgram("Schluessel"))
            return getSchluessel();
        else if(Main.getProgramDetails().isProgram("DraviTra"))
            return getUpdateclub();
        else
            return null;
    }

    /**
     * A single group with no modules, used for the "Test" program.
     */
    public static ArrayList<ModulGruppe> getTest()
    {
        ArrayList<ModulGruppe> list = new ArrayList<>();
        list.add(getGruppeTest());
        return list;
    }

    /**
     * Layout for the "Schluessel" program: the shared Extras, Funktionen and Verwaltung groups,
     * followed by the key group.
     */
    public static ArrayList<ModulGruppe> getSchluessel()
    {
        ArrayList<ModulGruppe> list = new ArrayList<>();
        list.add(getGruppeExtras());
        list.add(getGruppeFunktionen());
        list.add(getGruppeVerwaltung());
        list.add(getGruppeSchluesselverwaltung());
        return list;
    }

    /**
     * Holds only the DraviTra group; getModule reaches it when the program is "DraviTra".
     */
    public static ArrayList<ModulGruppe> getUpdateclub()
    {
        ArrayList<ModulGruppe> list = new ArrayList<>();
        list.add(getGruppeDraviTra());
        return list;
    }

    private static ArrayList<ModulGruppe> getDienstplaner()
    {
        ArrayList<ModulGruppe> list = new ArrayList<>();
        list.add(getGruppeDienstplaner());
        return list;
    }

    /**
     * The fullest layout, with nine groups in the usual case. The Tiere group is inserted between
     * Faktura and Buchhaltung only when VersionsManager reports version 10, which makes ten. It
     * uses the Faktura-specific Verwaltung group instead of the plain one.
     */
    private static ArrayList<ModulGruppe> getFaktura()
    {
        ArrayList<ModulGruppe> list = new ArrayList<>();
        list.add(getGruppeExtras());
        list.add(getGruppeKalender());
        list.add(getGruppeFunktionen());
        list.add(getGruppeVerwaltungFaktura());
        list.add(getGruppeFaktura());
        if(VersionsManager.isVersion(10))
            list.add(getGruppeTiere());
        list.add(getGruppeBuchhaltung());
        list.add(getGruppeKasse());
        list.add(getGruppeStatistik());
        return list;
    }

    private static ArrayList<ModulGruppe> getShopOnly()
    {
        ArrayList<ModulGruppe> list = new ArrayList<>();
        list.add(getGruppeShopOnly());
        return list;
    }

    /**
     * Every Breeder gets five base groups. Version 2 adds the trimmed Faktura group, Kasse and
     * Buchhaltung, giving eight.
     */
    private static ArrayList<ModulGruppe> getBreeder()
    {
        ArrayList<ModulGruppe> list = new ArrayList<>();
        list.add(getGruppeExtras());
        list.add(getGruppeKalender());
        list.add(getGruppeFunktionen());
        list.add(getGruppeVerwaltung());
        list.add(getGruppeTiere());
        if (VersionsManager.isVersion(2))
        {
            list.add(getGruppeFakturaFuerBreeder());
            list.add(getGruppeKasse());
            list.add(getGruppeBuchhaltung());
        }
        return list;
    }

    private static ArrayList<ModulGruppe> getCollector()
    {
        ArrayList<ModulGruppe> list = new ArrayList<>();
        list.add(getGruppeExtras());
        list.add(getGruppeKalender());
        list.add(getGruppeCollector());
        return list;
    }

    /**
     * Uses the same first four groups as Breeder, without Tiere.
     */
    private static ArrayList<ModulGruppe> getMailer()
    {
        ArrayList<ModulGruppe> list = new ArrayList<>();
        list.add(getGruppeExtras());
        list.add(getGruppeKalender());
        list.add(getGruppeFunktionen());
        list.add(getGruppeVerwaltung());
        return list;
    }

    /**
     * Trainer gets its own Extras group (Notizbuch, Mail, Kassenbuch) besides the shared one, so
     * two groups carry the title "Extras".
     */
    private static ArrayList<ModulGruppe> getTrainer()
    {
        ArrayList<ModulGruppe> list = new ArrayList<>();
        list.add(getGruppeExtras());
        list.add(getGruppeKalender());
        list.add(getGruppeTrainerExtras());
        list.add(getGruppeTrainer());
        return list;
    }

    private static ModulGruppe getGruppeTest()
    {
        return new ModulGruppe("Test", 0);
    }

    /**
     * Holds only the ordering entry; the same ShopFrame class also sits in the shared Extras group
     * under a different label.
     */
    private static ModulGruppe getGruppeShopOnly()
    {
        ModulGruppe e = new ModulGruppe("Bestellen", 0);
        e.addModul(new Modul(ShopFrame.class, "Bestellen", "Service"));
        return e;
    }

    /**
     * Labels may embed "\n" to split over two lines, as in "Benutzer-\nVerwaltung". The third
     * argument names the icon.
     */
    private static ModulGruppe getGruppeExtras()
    {
        ModulGruppe e = new ModulGruppe("Extras", 1);
        e.addModul(new Modul(UserAdministration.class, "Benutzer-\nVerwaltung", "Benutzer"));
        e.addModul(new Modul(BackupFrame.class, "Backup", "Backup"));
        e.addModul(new Modul(UpdateFrame.class, "Updates", "Updates"));
        e.addModul(new Modul(ShopFrame.class, "Erweiterungen &\nSchulungen", "Service"));
        return e;
    }

    private static ModulGruppe getGruppeKalender()
    {
        ModulGruppe k = new ModulGruppe("Kalender", 2);
        k.addModul(new Modul(SchedulerDialog.class, "Termin-\nKalender", "Kalender"));
        k.addModul(new Modul(DateDialog.class, "Neuer\nTermin", "NeuerTermin"));
        return k;
    }

    private static ModulGruppe getGruppeVerwaltung()
    {
        ModulGruppe v = new ModulGruppe("Verwaltung", 3);
        v.addModul(new Modul(KontaktFrame.class, "Kontakte", "Kontakte"));
        v.addModul(new Modul(StammdatenFrame.class, "Eigene\nDaten", "EigeneDaten"));
        v.addModul(new Modul(StatistikFrame.class, "Statistik", "Statistik"));
        return v;
    }

    private static ModulGruppe getGruppeFunktionen()
    {
        ModulGruppe m = new ModulGruppe("Funktionen", 4);
        m.addModul(new Modul(NotizbuchFrame.class, "Notizbuch", "Notizbuch"));
        m.addModul(new Modul(MailFrame.class, "E-Mail", "Mail"));
        m.addModul(new Modul(SerienBriefFrame.class, "Serienbriefe", "Serienbriefe"));
        m.addModul(new Modul(EtikettenFrame.class, "Etiketten", "Etiketten"));
        m.addModul(new Modul(ImExportFrame.class, "Import", "Import"));
        return m;
    }

    /**
     * The module count depends on two checks. In a release build where isZuechterVersion is false,
     * only Bestand and Kassenbuch are added. In a non-release build where it is true, all five are
     * added.
     */
    private static ModulGruppe getGruppeTiere()
    {
        ModulGruppe t = new ModulGruppe("Tiere", 5);
        // The icon name comes from TierFunktionen at build time rather than from a fixed string.
        t.addModul(new Modul(TierFrame.class, "Bestand", TierFunktionen.getBestandsIcon()));
        // Abstammung is listed only when Main.isRelease() is false, and it reuses the Paarung
        // icon.
        if(!Main.isRelease())
            t.addModul(new Modul(AbstammungFrame.class, "Abstammung", "Paarung"));
        if (TierFunktionen.isZuechterVersion())
        {
            t.addModul(new Modul(PaarungFrame.class, "Paarung", "Paarung"));
            t.addModul(new Modul(ZuchtWizardFrame.class, "Zucht-\nAssistent", "Zuchtassistent"));
        }
        t.addModul(new Modul(KassenBuchFrame.class, "Kassenbuch", "Kassenbuch"));
        return t;
    }

    private static ModulGruppe getGruppeCollector()
    {
        ModulGruppe c = new ModulGruppe("Sammlung", 6);
        c.addModul(new Modul(CollectorDialog.class, "Sammlung", "Sammlung"));
        c.addModul(new Modul(VerleihDialog.class, "Verleih", "Verleih"));
        c.addModul(new Modul(OverviewDialog.class, "Übersicht", "Uebersicht"));
        c.addModul(new Modul(PicturesearchDialog.class, "Bildersuche", "Bildersuche"));
        c.addModul(new Modul(StatisticsDialog.class, "Statistik", "Statistik"));
        c.addModul(new Modul(ImExportFrame.class, "Import", "Import"));
        return c;
    }

    private static ModulGruppe getGruppeTrainer()
    {
        ModulGruppe t = new ModulGruppe("Trainer", 7);
        t.addModul(new Modul(TeamDialog.class, "Team", "Team"));
        t.addModul(new Modul(SpieleDialog.class, "Spiele", "Spiele"));
        t.addModul(new Modul(TrainingsDialog.class, "Training", "Training"));
        t.addModul(new Modul(SettingsDialog.class, "Einstellungen", "Einstellungen"));
        return t;
    }

    /**
     * Verwaltung variant for Faktura. It has its own group number (9) and holds Mitarbeiter
     * instead of Kontakte and Statistik; Kontakte moves into the Faktura group instead.
     */
    private static ModulGruppe getGruppeVerwaltungFaktura()
    {
        ModulGruppe v = new ModulGruppe("Verwaltung", 9);
        v.addModul(new Modul(StammdatenFrame.class,"Eigene Daten","EigeneDaten"));
        v.addModul(new Modul(MitarbeiterFrame.class,"Mitarbeiter","Mitarbeiter"));
        return v;
    }

    /**
     * Builds the sales group from configuration. Kontakte, Artikel and Quittungen are fixed, the
     * Verkauf entry's label and icon depend on the Handwerker check, and the eBay, vehicle and
     * object entries are optional.
     */
    private static ModulGruppe getGruppeFaktura()
    {
        ModulGruppe t = new ModulGruppe("Faktura", 10);
        t.addModul(new Modul(KontaktFrame.class, "Kontakte", "Kontakte"));
        t.addModul(new Modul(ArtikelFrame.class, "Artikel /\nLeistungen", "Artikel"));
        // These defaults stay unless the Handwerker branch below replaces them.
        String nameVerkauf = "Verkauf", iconVerkauf="Rechnung";
        if(RWConfig.isHandwerkerVersion())
        {
            // Reads the global option "HandwerkerBranche" as a candidate icon name.
            String iconHandwerker = Config.getOptionGlobal("HandwerkerBranche", true);
            // The option replaces the icon only when it is non-empty and not equal to the text
            // "null". A value such as Maler becomes the icon, while the label switches to
            // "Aufträge &\nVerkauf" whenever isHandwerkerVersion is true, even if the icon stays
            // "Rechnung".
            if(!TString.isEmpty(iconHandwerker) && !TString.equals(iconHandwerker, true, new String[]{"null"}))
                iconVerkauf=iconHandwerker;
            nameVerkauf = "Aufträge &\nVerkauf";
        }
        t.addModul(new Modul(FakturaFrame.class, nameVerkauf, iconVerkauf));
        t.addModul(new Modul(QuittungsFrame.class, "Quittungen", "Quittung"));
        // The eBay entry is added only when Config.getB for IDENT_EBAY_ANZEIGEN returns true.
        if(Config.getB(Config.IDENT_EBAY_ANZEIGEN, true))
            t.addModul(new Modul(EbayStartFrame.class, "ebay", "Ebay"));
        // Sets the vehicle entry's icon and label. At most one branch below applies, tested in
        // order, so with both isSchiene and isStaplerVersion true the icon is "Schiene". Only the
        // Reparatur branch also changes the label, to "Reparaturen"; otherwise it stays
        // "Fahrzeuge".
        String kfzBtnIcon="Kfz", kfzBtnText="Fahrzeuge";
        if(RWConfig.isSchiene())
            kfzBtnIcon="Schiene";
        else if(RWConfig.isStaplerVersion())
            kfzBtnIcon="Stapler";
        else if(RWConfig.isLandmaschinenVersion())
            kfzBtnIcon="Landmaschinen";
        else if(RWConfig.isReparaturVersion())
        {
            kfzBtnIcon="Reparatur";
            kfzBtnText="Reparaturen";
        }
        // The icon is chosen even when the module is inactive, but the entry is added only when
        // isKfzModulAktiv is true.
        if(RWConfig.isKfzModulAktiv())
            t.addModul(new Modul(KfzFrame.class, kfzBtnText, kfzBtnIcon));
        // Objekte and Touren are always added together; Touren uses the "Route" icon.
        if(RWConfig.hatObjektModul()) {
            t.addModul(new Modul(ObjektFrame.class, "Objekte", "Objekte"));
            t.addModul(new Modul(TourenFrame.class, "Touren", "Route"));
        }
        return t;
    }

    /**
     * Breeder's trimmed Faktura group, with the same title and number (10) as getGruppeFaktura. It
     * has no Kontakte, eBay, vehicle or object entries, and its sales label is fixed. It lists
     * StatistikFrame, which Breeder's Verwaltung group lists too.
     */
    private static ModulGruppe getGruppeFakturaFuerBreeder()
    {
        ModulGruppe t = new ModulGruppe("Faktura", 10);
        t.addModul(new Modul(ArtikelFrame.class, "Artikel /\nLeistungen", "Artikel"));
        t.addModul(new Modul(FakturaFrame.class, "Einkauf /\nVerkauf", "Rechnung"));
        t.addModul(new Modul(QuittungsFrame.class, "Quittungen", "Quittung"));
        t.addModul(new Modul(StatistikFrame.class, "Statistik", "Statistik"));
        return t;
    }

    private static ModulGruppe getGruppeTrainerExtras()
    {
        ModulGruppe m = new ModulGruppe("Extras", 11);
        m.addModul(new Modul(NotizbuchFrame.class, "Notizbuch", "Notizbuch"));
        m.addModul(new Modul(MailFrame.class, "e-Mail", "Mail"));
        m.addModul(new Modul(KassenBuchFrame.class, "Kassenbuch", "Kassenbuch"));
        return m;
    }

    /**
     * All three entries share the "Mitarbeiter" icon.
     */
    private static ModulGruppe getGruppeDienstplaner()
    {
        ModulGruppe m = new ModulGruppe("Dienstplaner", 12);
        m.addModul(new Modul(EinstellungenFrame.class, "Einstellungen", "Mitarbeiter"));
        m.addModul(new Modul(DienstplanerFrame.class, "Dienstplanung", "Mitarbeiter"));
        m.addModul(new Modul(MitarbeiterFrame.class, "Mitarbeiter", "Mitarbeiter"));
        return m;
    }

    /**
     * Combines DraviTraFrame, shown with the "Updates" icon, with the shared Mail and Statistik
     * frames.
     */
    private static ModulGruppe getGruppeDraviTra()
    {
        ModulGruppe m = new ModulGruppe("DraviTra", 13);
        m.addModul(new Modul(DraviTraFrame.class, "DraviTra", "Updates"));
        m.addModul(new Modul(MailFrame.class, "E-Mail", "Mail"));
        m.addModul(new Modul(StatistikFrame.class, "Statistik", "Statistik"));
        return m;
    }

    /**
     * Icon names are spelled without umlauts ("Schluesseldaten") while the title uses "Schlüssel",
     * as with "Übersicht"/"Uebersicht" in the Sammlung group.
     */
    private static ModulGruppe getGruppeSchluesselverwaltung()
    {
        ModulGruppe g = new ModulGruppe("Schlüssel", 14);
        g.addModul(new Modul(SchluesselDatenFrame.class, "Daten", "Schluesseldaten"));
        g.addModul(new Modul(SchluesselVerwaltungFrame.class, "Verwaltung", "Schluesselverwaltung"));
        return g;
    }

    /**
     * A single-entry group, appended last in the Faktura layout.
     */
    private static ModulGruppe getGruppeStatistik()
    {
        ModulGruppe g = new ModulGruppe("Statistik", 15);
        g.addModul(new Modul(StatistikFrame.class, "Statistik", "Statistik"));
        return g;
    }

    /**
     * Unlike the other group builders this one is public, so code outside ModulDefs can build the
     * Buchhaltung group directly; each call returns a new group.
     */
    public static ModulGruppe getGruppeBuchhaltung()
    {
        ModulGruppe t = new ModulGruppe("Buchhaltung", 16);
        t.addModul(new Modul(BuchhaltungFrame.class, "Buchen", "Buchen"));
        t.addModul(new Modul(KontenFrame.class, "Konten", "Konten"));
        t.addModul(new Modul(AuswertungFrame.class, "Auswertung", "Auswertung"));
        t.addModul(new Modul(KontenrahmenFrame.class, "Kontenrahmen", "Kontenrahmen"));
        return t;
    }

    /**
     * A one-entry group, used by the Faktura layout and by Breeder at version 2.
     */
    private static ModulGruppe getGruppeKasse()
    {
        ModulGruppe g = new ModulGruppe("Kasse", 17);
        g.addModul(new Modul(KasseStartFrame.class, "Kasse", "Kasse"));
        return g;
    }
}
