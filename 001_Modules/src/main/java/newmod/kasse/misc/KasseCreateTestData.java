/*
 * Generates random cash-sale transactions and saves each one before building the next, stopping at
 * the requested count or at the first error in the Status. Every transaction gets one to four
 * random line items and computes its totals. It is paid fully in cash with no change, and it takes
 * its time from a clock that only moves forward.
 */
package newmod.kasse.misc;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Random;
import java.util.UUID;

import newmod.kasse.models.KassePosition;
import newmod.kasse.models.KasseVorgang;

import org.apache.commons.lang.RandomStringUtils;

import system.status.Status;
import system.tools.TMath;

/**
 * Klasse zum Erstellen von Test-Daten
 */
public class KasseCreateTestData {

    private final Random rand=new Random();
    /**
     * Shared clock: each new transaction advances it by 1 to 4000 seconds, so timestamps rise
     * across all calls on this instance.
     */
    private LocalDateTime start=LocalDateTime.of(2016,1, 1,  7,0);

    /**
     * Erstellt Test-Daten
     *
     * @param anzahl Anzahl der zu erstellenden Test-Vorgaenge
     * @param st Status-Objekt
     * @return true, wenn alles ohne Fehler durchlaufen
     */
    public boolean createTestData(int anzahl, Status st) {
        for (int i=0; i < anzahl; i++) {
            createVorgang(st);
            // Transactions saved before a failure stay saved; a count of zero or less returns true
            // at once.
            if (st.hasErrors()) return false;
        }
        return true;
    }


    private void createVorgang(Status st) {
        KasseVorgang vorgang=new KasseVorgang();
        int plusSec=rand.nextInt(4000)+1;
        start=start.plusSeconds(plusSec);
        vorgang.zeitpunkt=start;
        vorgang.typ=KasseVorgang.TYP_KASSIEREN;
        vorgang.uuidKasse= UUID.fromString("ca6d2fb1-5074-4c9c-8376-3a01a96c3ba5");
        vorgang.bearbeiter="Test-Generator";
        int anzPos=rand.nextInt(4)+1;
        for (int i=0; i < anzPos; i++) {
            addPosition(vorgang);
        }
        vorgang.getSummen(true, st);

        vorgang.zahlungsweise=KasseVorgang.KASSE_BAR;
        vorgang.barErhalten=vorgang.betragGesamt;
        vorgang.barZurueck= BigDecimal.ZERO;

        vorgang.saveAll(true, st);
    }

    private void addPosition(KasseVorgang vorgang) {
        KassePosition pos=new KassePosition();
        pos.typ=KassePosition.TYP_POSITION;
        pos.artikelNr=String.valueOf(rand.nextInt(1000));
        int lenBezeichnung=rand.nextInt(20)+5;
        pos.bezeichnung=RandomStringUtils.random(lenBezeichnung, true, false);
        pos.menge=new BigDecimal(rand.nextInt(10)+1);
        pos.preisEinzel=new BigDecimal(rand.nextDouble()*10);
        pos.preisEinzel= TMath.round(pos.preisEinzel, 2);
        int satz=rand.nextInt(10);
        // nextInt(10) gives 0 to 9: 0 keeps rate 0, 1 to 6 become 19 and 7 to 9 become 7; e.g. a
        // draw of 8 yields 7.
        if (satz>=7) satz=7;
        else if (satz > 0) satz=19;
        pos.steuersatz=new BigDecimal(satz);
        pos.calcGesamtPreis();
        vorgang.addPosition(pos);
    }

}
