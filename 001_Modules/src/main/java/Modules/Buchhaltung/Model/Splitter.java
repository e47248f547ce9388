/*
 * Splits one amount between a Soll and a Haben account number into TeilBuchung lines. validCheck
 * checks the input and loads the two Konto objects that every builder method reads, so it must
 * succeed before any builder runs. getTeilBuchungen picks a builder by the kinds of the two
 * accounts. The builder sets buchungsart and fills the cached list, splitting gross amounts into
 * net and tax through RWFunktionen where a tax rate applies.
 */
package Modules.Buchhaltung.Model;

import Modules.Buchhaltung.Control.BuchhaltungsFkt;
import Modules.Rechnungswesen.Control.RWFunktionen;

import Tools.TC.TCValidCheck;

import java.math.BigDecimal;
import java.util.ArrayList;

public class Splitter
{
	public BigDecimal 				betrag;
	public int 						kontoNrSoll;
	public int 						kontoNrHaben;
	public BigDecimal 				ustSatz;
	public BigDecimal gebuehr;
	private Konto 					kontoSoll;
	private Konto 					kontoHaben;
	public Konto 					kontoSteuer;
	public ArrayList<TeilBuchung> 	teilbuchungen;
	public String 					buchungsart;


	/**
	 * Field checks come first, and any error there returns before the account lookups hit the
	 * database. The lookups then store kontoSoll and kontoHaben as a side effect. A tax account is
	 * required only for a rate above zero.
	 */
	public TCValidCheck validCheck()
	{
		TCValidCheck v = new TCValidCheck();

		if ((betrag == null) || (betrag.signum() == 0)) v.addError("Betrag fehlt");
		if (kontoNrSoll <= 0) v.addError("Soll-Konto ungültig");
		if (kontoNrHaben <= 0) v.addError("Haben-Konto ungültig");
		if ((kontoNrHaben > 0) && (kontoNrSoll > 0) && (kontoNrSoll == kontoNrHaben)) v.addError("Soll- und Haben-Konto sind identisch");
		if (v.isInvalid()) return v;

		kontoSoll = Konto.loadByNr(kontoNrSoll, true);
		kontoHaben = Konto.loadByNr(kontoNrHaben, true);
		if (kontoSoll == null) v.addError("Soll-Konto existiert nicht");
		if (kontoHaben == null) v.addError("Haben-Konto existiert nicht");
		if ((kontoSteuer == null) && (ustSatz != null) && (ustSatz.signum() > 0)) v.addError("Steuer-Sammelkonto fehlt");

		return v;
	}

	
	/**
	 * The list is built once; a second call returns the cached list.
	 */
	public ArrayList<TeilBuchung> getTeilBuchungen()
	{
		// The list is created before validation. An invalid splitter therefore caches an empty
		// list, and later calls return it even after the fields change. Set teilbuchungen to null
		// to build it again.
		if (teilbuchungen == null)
		{
			teilbuchungen = new ArrayList<>();
			TCValidCheck v = validCheck();
			if (v.isInvalid()) return teilbuchungen;
		}
		else
		{
			return teilbuchungen;
		}
		
		// The first matching account pair wins. Betriebsausgabe and Wareneingang-Bestand share one
		// builder. sonstige is the fallback and sets no buchungsart.
		if (kontoSoll.isFinanz() && kontoHaben.isErloes())
		{
			finanzkontoErloes();
		}
		else if (kontoSoll.isErloes() && kontoHaben.isFinanz())
		{
			erloesFinanzkontoGutschrift();
		}
		else if (kontoSoll.isFinanz() && kontoHaben.isFinanz())
		{
			finanzUmbuchung();
		}
		else if (kontoSoll.isBetriebsausgabe() && kontoHaben.isFinanz())
		{
			finanzBetriebsausgabe();
		}
		else if (kontoSoll.isWareneingangBestand() && kontoHaben.isFinanz())
		{
			finanzBetriebsausgabe();
		}
		else if (kontoSoll.isFinanz() && kontoHaben.isVortragUndKorrektur())
		{
			finanzAnfangsbestand();
		}
		else
		{
			sonstige();
		}
		
		return teilbuchungen;
	}
	
	private void finanzkontoErloes()
	{
		buchungsart = "Erlös";
		
		boolean brutto = true;
		BigDecimal brut;
		BigDecimal net;
		if (brutto)
		{
			brut = betrag;
			net = RWFunktionen.calcNettoFromBrutto(betrag, ustSatz);
		}
		else
		{
			net = betrag;
			brut = RWFunktionen.calcBruttoFromNetto(betrag, ustSatz);
		}

		// Gross 119 and net 100 give a tax line of 19 in Haben. The finance account is then
		// debited 119 and revenue plus tax are credited 100 + 19.
		BigDecimal steuerBetrag = brut.subtract(net);
		TeilBuchung tbSteuer = null;
		if ((steuerBetrag.signum() != 0))
		{
			tbSteuer = new TeilBuchung(kontoSteuer.id,steuerBetrag,ustSatz,TeilBuchung.HABEN);
		}
		teilbuchungen.add(new TeilBuchung(kontoSoll.id,brut,ustSatz,TeilBuchung.SOLL));
		teilbuchungen.add(new TeilBuchung(kontoHaben.id,net,ustSatz,TeilBuchung.HABEN));
		if (tbSteuer != null) teilbuchungen.add(tbSteuer);
		// The fee is credited to the finance account and debited to the standard transaction fee
		// account in equal amounts, so both sides still balance.
		if ((gebuehr != null) && (gebuehr.signum() > 0))
		{
			int idGebuehr = BuchhaltungsFkt.getStandardTransaktionsgebuehrenkontoId();
			teilbuchungen.add(new TeilBuchung(kontoSoll.id,gebuehr,null,TeilBuchung.HABEN));
			teilbuchungen.add(new TeilBuchung(idGebuehr,gebuehr,null,TeilBuchung.SOLL));
		}
	}

	
	private void finanzUmbuchung()
	{
		buchungsart = "Umbuchung zwischen Finanzkonten";
		// Equal amounts on both sides, with no tax split even though ustSatz is passed on.
		teilbuchungen.add(new TeilBuchung(kontoSoll.id,betrag,ustSatz,TeilBuchung.SOLL));
		teilbuchungen.add(new TeilBuchung(kontoHaben.id,betrag,ustSatz,TeilBuchung.HABEN));
	}
	
	private void finanzAnfangsbestand()
	{
		buchungsart = "Anfangsbestand";
		
		TeilBuchung tb = new TeilBuchung(kontoSoll.id, betrag);
		teilbuchungen.add(tb);
		TeilBuchung tb2 = new TeilBuchung(kontoHaben.id, betrag);
		// Both lines are built alike, so flipping the second puts the two amounts on opposite
		// sides.
		tb2.invertSollHaben();
		teilbuchungen.add(tb2);
	}
	
	private void finanzBetriebsausgabe()
	{
		buchungsart = "Betriebsausgabe";
		
		boolean brutto = true;
		BigDecimal brut;
		BigDecimal net;
		if (brutto)
		{
			brut = betrag;
			net = RWFunktionen.calcNettoFromBrutto(betrag, ustSatz);
		}
		else
		{
			net = betrag;
			brut = RWFunktionen.calcBruttoFromNetto(betrag, ustSatz);
		}
		
		// Mirrors the revenue case: net 100 and tax 19 are debited, and the finance account is
		// credited the gross 119.
		BigDecimal steuerBetrag = brut.subtract(net);
		TeilBuchung tbSteuer = null;
		if ((steuerBetrag.signum() != 0))
		{
			tbSteuer = new TeilBuchung(kontoSteuer.id,steuerBetrag,ustSatz,TeilBuchung.SOLL);
		}
		teilbuchungen.add(new TeilBuchung(kontoSoll.id,net,ustSatz,TeilBuchung.SOLL));
		teilbuchungen.add(new TeilBuchung(kontoHaben.id,brut,ustSatz,TeilBuchung.HABEN));
		if (tbSteuer != null) teilbuchungen.add(tbSteuer);
	}
	
	public void sonstige()
	{
		teilbuchungen.add(new TeilBuchung(kontoSoll.id,betrag,ustSatz,TeilBuchung.SOLL));
		teilbuchungen.add(new TeilBuchung(kontoHaben.id,betrag,ustSatz,TeilBuchung.HABEN));
	}


	private void erloesFinanzkontoGutschrift()
	{
		buchungsart = "Gutschrift";
		
		boolean brutto = true;
		BigDecimal brut;
		BigDecimal net;
		if (brutto)
		{
			brut = betrag;
			net = RWFunktionen.calcNettoFromBrutto(betrag, ustSatz);
		}
		else
		{
			net = betrag;
			brut = RWFunktionen.calcBruttoFromNetto(betrag, ustSatz);
		}

		// Same split as the expense case, with the revenue account in Soll receiving the net
		// amount.
		BigDecimal steuerBetrag = brut.subtract(net);
		TeilBuchung tbSteuer = null;
		if ((steuerBetrag.signum() != 0))
		{
			tbSteuer = new TeilBuchung(kontoSteuer.id,steuerBetrag,ustSatz,TeilBuchung.SOLL);
		}

		teilbuchungen.add(new TeilBuchung(kontoSoll.id,net,ustSatz,TeilBuchung.SOLL));
		
		teilbuchungen.add(new TeilBuchung(kontoHaben.id,brut,ustSatz,TeilBuchung.HABEN));
		if (tbSteuer != null) teilbuchungen.add(tbSteuer);
	}
}
