package newmod.ebay.model;

import Control.Main;

import Tools.TC.TCUpdateStatus;

import Trial.VersionControl;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

import system.db.DbConf;
import system.db.conf.DbSfw;
import system.tools.TMsg;

public class FEbayMisc {

	/**
	 * Connection configuration shared by all three ebay model classes for loads and saves.
	 */
	public static Class<? extends DbConf> DB = DbSfw.class;
	
	private static boolean initDone = false;
	
	public static void initLogging() {
		// Prevents a second appender on the root logger, which would print every message twice.
		if (initDone)  return;
		ConsoleAppender console = new ConsoleAppender();
		String PATTERN = "%d [%p|%c|%C{1}] %m%n";
		console.setLayout(new PatternLayout(PATTERN));
		// Only WARN and above reach the console through this appender.
		console.setThreshold(Level.WARN);
		console.activateOptions();
		Logger.getRootLogger().addAppender(console);
		initDone = true;
	}
	
	
	/**
	 * Only a passed check is cached. Failures run again and show their message on every call.
	 */
	private static boolean checkPassed = false;
	
	/**
	 * Checks whether the user has the ebay interface module
	 * and whether the updateclub membership is active.
	 * @return true if the ebay interface may be used
	 */
	public static boolean check() {
		
		// already checked and passed
		if (checkPassed)  return true;

		// no check in development
		if (!Main.isRelease()) {
			return true;
		}
		
		// demo version: module not usable
		if (!VersionControl.isVollversion()) {
			TMsg.info(null, null, "Das Modul ist in der Demo-Version nicht nutzbar.", null);
			return false;
		}
		
		// ebay not activated
		if (!checkModul()) {
			TMsg.info(null, null, "Das Modul ist nicht aktiviert.", null);
			return false;
		}

		// club membership
		final int clubStatus = checkClub();
		// 1 also covers a membership that expired at most 14 days ago (see checkClub).
		if (clubStatus == 1) {
			// club membership is okay or only expired a few days ago
			checkPassed = true;
			return true;
		}
		// club membership is expired
		else if (clubStatus < 0) {
			TMsg.info(null, null, "Die ebay-Schnittstelle ist nur f\u00fcr Updateclub-Mitglieder verf\u00fcgbar.\nIhre Mitgliedschaft ist abgelaufen.", "Zur erneuten Aktivierung wenden Sie sich bitte an uns: info@vendor.example");
			return false;
		}

		// no club membership
		else if (clubStatus == 0) {
			TMsg.info(null, null, "Die ebay-Schnittstelle ist nur f\u00fcr Updateclub-Mitglieder verf\u00fcgbar.", "Sie k\u00f6nnen sich unter Extras -> Updates anmelden.");
			return false;
		}

		return false;
	}
	
	
	public static boolean modulAktivieren () {
		
		Model.Module.modulAktivieren(16);
		// hatEbay is consulted only after a successful sync, so it reflects the server state.
		boolean ok = Model.Module.syncModuleFromServer();
		
		if (!ok) {
			TMsg.error(null, "Der Lizenz-Status konnte nicht abgerufen werden.");
			return false;
		}
		
		if (Model.Module.hatEbay())  return true;
		
		TMsg.info(null, null, "Sie haben keine g\u00fcltige Lizenz f\u00fcr das Modul ebay-Schnittstelle.", null);
		return false;		
	}
	
	public static int checkClub(){
		
		TCUpdateStatus updStatus = TCUpdateStatus.getInstance();
		
		// Active gives 1. Expired 14 days gives 1, 15 days gives -1. Neither active nor expired
		// gives 0.
		if (updStatus.isAktiv())  return 1;
		
		else if (updStatus.isAbgelaufen()) {
			// user can run program 14 days after membership has ended.
			if (updStatus.getTageAbgelaufen() <= 14)  return 1;
			else                                      return -1;
		}
		
		else {
			return 0;
		}
	}
	
	
	public static boolean checkModul() {
		// Repeats the release and demo checks so the method gives the right answer when called on
		// its own.
		if (!Main.isRelease())  return true;
		if (!VersionControl.isVollversion())  return false;
		return Model.Module.hatEbay();
	}
	
	
}
