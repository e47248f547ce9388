/*
 * Starts DATEV exports of invoices and cash transactions behind a licence gate. check() lets every
 * non-release build through, and the demo version after a notice; otherwise it needs module 13, 14
 * or 15, syncing from the server once if none is found locally, plus update-club membership, where
 * module 14 counts as membership and up to 14 days past expiry are tolerated. Each export then
 * validates own master data, lets the user choose a test run or a real export and runs the work in
 * a WaitTask whose onSuccess shows errors or opens the result log. The three flags only ever
 * change to true, so they persist across calls on one instance.
 */
package newmod.datev;

import Control.Main;

import Modules.Rechnungswesen.Model.RWObjekt;

import Tools.TC.TCUpdateStatus;

import Trial.VersionControl;

import datev.create.DatevLog;
import datev.create.EsDatevResult;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

import javafx.stage.Window;

import newmod.kasse.models.KasseVorgang;

import system.status.Status;
import system.tools.TList;
import system.tools.TMsg;
import system.ui.dialogs.MsgStatus;
import system.ui.dialogs.XOptions;
import system.ui.wait.WaitTask;

public class DatevMain {
	
	
	private boolean modulAktiv = false; 
	private boolean clubAktiv = false;
	private boolean clubAbgelaufen = false;
	
	
	/**
	 * TRUE = Ok
	 * @return
	 */
	
	private boolean check(){
		
		// Non-release builds skip all licence checks.
		if(Main.isRelease() == false){
			return true;
		}
		
		// The demo version is let through after the notice, without module or club checks.
		if(VersionControl.isVollversion() == false){
			TMsg.info(null, null, "Sie verwenden die Demo-Version.", "In der Vollversion muss eine Lizenz zum DATEV-Export\ngesondert erworben werden.");
			return true;
		}
		
		
		//Modul 13, 14 oder 15 prüfen
		this.checkModul();
		
		if(this.modulAktiv == false){
			
			//Modul in lokaler DB nicht aktiv, prüfe auf dem Server
			boolean syncOk = DatevMain.syncModule();
			
			if(syncOk == false){
				return false;
			}
			
			//Module nach Sync
			this.checkModul();
			
		}
		
		
		//Modul ist nicht aktiv
		if(this.modulAktiv == false){
			
			//Modul-Aktivierung anbieten
			this.hinweisDatevModul();
			
			// Returns false even after the user activated the module in the dialog, so the export
			// has to be started again.
			return false;
			
		}
		
		
		
		//Updateclub prüfen
		checkClub();
		
		
		//Updateclub aktive Mitgliedschaft
		if(this.clubAktiv){
			
			return true;
			
		}else if(this.clubAbgelaufen){
			
			TMsg.info(null, null, "Das DATEV-Export-Modul ist nur für Updateclub-Mitglieder verfügbar.\nIhre Mitgliedschaft ist abgelaufen.","Zur erneuten Aktivierung wenden Sie sich bitte an uns: info@vertrieb.example");
			return false;
			
		}else if(this.clubAktiv == false && this.clubAbgelaufen == false){
			
			TMsg.info(null, null, "Das DATEV-Export-Modul ist nur für Updateclub-Mitglieder verfügbar.","Sie können sich unter Extras -> Updates anmelden.");
			return false;
			
		}
		
				
		
		return false;
		
	}
	
	/**
	 * Prüft ob Modul aktiv (lokale Lizenzen)
	 */
	
	private void checkModul(){
		
		// Module 14 sets both flags, so checkClub later returns at once; 13 or 15 only set the
		// module flag. Nothing here resets a flag to false.
		if(Model.Module.hasModul(14)){
			this.modulAktiv = true;
			this.clubAktiv = true;
			
			//Fertig
			return;
			
		}else if(Model.Module.hasModul(13) || Model.Module.hasModul(15)){
			
			//Aktiviertes Datev
			this.modulAktiv = true;
			
		}	
		
	}
	
	
	
	
	
	
	/**
	 * Prüft auf dem Server ob Module freigeschaltet sind und speichert die Freischaltungen lokal
	 * @return TRUE = Ok
	 */
	
	public static boolean syncModule(){
		
		// The error dialog is shown here, so callers only need to stop on false.
		boolean syncOk = Model.Module.syncModuleFromServer();
		
		if(syncOk == false){
			
			TMsg.error(null, null, "Die aktivierten Modul-Lizenzen konnten nicht vom Server abgerufen werden.", null);
			
		}
		
		return syncOk;
		
	}
	
	/**
	 * Prüft lokal Update-Club-Mitglied --- Modul DATEV_Basic zählt NICHT dazu
	 */
	
	private void checkClub(){
		
		// Already true when module 14 was found in checkModul.
		if(this.clubAktiv){
			return;
		}
				
		//Updateclub prüfen
		TCUpdateStatus updStatus = TCUpdateStatus.getInstance();
		
		if(updStatus.isAktiv()){
			
			this.clubAktiv = true;
			return;
		}
		
		
		// E.g. 14 days past expiry still sets clubAktiv, 15 days sets clubAbgelaufen; an inactive
		// status that is not expired leaves both flags false.
		if(updStatus.isAbgelaufen()){
			
			//Angehangene 2 Wochen für Exportprüfung
			if(updStatus.getTageAbgelaufen() <= 14){
				
				this.clubAktiv = true;
				return;
				
			}
			
			//abgelaufen
			this.clubAbgelaufen = true;
			
		}
		
	}
	
	
	/**
	 * Weißt im Programm auf fehlendes DATEV-Modul hin
	 */
	
	private void hinweisDatevModul(){
		
		
		XOptions opt = new XOptions("DATEV-Export aktivieren");
		opt.addOption(1, "aktivieren", "Modul zum DATEV-Export aktivieren");
		opt.addOptionCancel("Abbrechen");
		
		String s = "Mit dieser Funktion können Sie Ihre Rechnungen im DATEV-XML-Format exportieren.\nVoraussetzung ist eine aktivie Updateclub-Mitgliedschaft.\nDer Preis für den Updateclub erhöht sich durch die DATEV-Aktivierung um 7,95 Euro pro Monat (inkl. Mwst.)\n= 95,40 Euro pro Jahr.";
		
		int sel = opt.getOption(s);
		
		// Option 1 activates module 13; any selection of 0 or less, such as cancel, does nothing.
		if(sel <= 0){
			return;
		}
		
		Model.Module.modulAktivieren(13);
						
		
	}
	
	
	
	/**
	 * Runs in order, stopping at the first failure: licence check, empty selection, own-data
	 * validation, mode choice; the invoices and the template file are then handled in a background
	 * task.
	 */
	public void datevRechnungen(ArrayList<Integer> idList, File vorlage){
		
				
		
		boolean checkOk = this.check();
		if(checkOk == false){
			return;
		}
		
		if(TList.isEmpty(idList)){
			
			TMsg.error(null, "Es sind keine Daten für den DATEV-Export ausgewählt.");
			return;
			
		}
		
		
		DatevOwnDataFaktura ownData = new DatevOwnDataFaktura();
		Status st = new Status();
		boolean ok = ownData.init(st);
		
		if(ok == false){
			MsgStatus.msg(null, "Eigene Daten sind ungültig\nDie Daten können unter Verwaltung -> Stammdaten angepasst werden.", st);	
			return;
		}
		
		
		XOptions opt = new XOptions("DATEV-Export");
		opt.addOption(1, "Test-Lauf", "Prüfung, ob alle benötigten Daten vorhanden und gültig sind.\nDie EXport-Daten werden jedoch nicht geschrieben.");
		opt.addOption(2, "Export", "Exportdaten werden geschrieben.");
		opt.addOptionCancel(null);
		
		int selOpt = opt.getOption(idList.size() + " Datensätze ausgewählt\n\nBerücksichtigt werden Rechnungen, Gutschriften und Korrekturrechnungen\n\nModus wählen");
		
		if(selOpt <= 0){
			return;
		}
		
		// Captured by the task; in onSuccess it decides whether the result gets the output
		// directory, so a test run writes no files.
		boolean testlauf = selOpt == 1;
		
		
		// The Status st is filled by make in the background call and read in onSuccess, where any
		// error replaces the result view with the error message.
		WaitTask<MakeDatev> wait = new WaitTask<MakeDatev>() {

			protected void onSuccess() {
				
				MakeDatev datev = this.getValue();
				
				if(st.hasErrors()){
					MsgStatus.msg(null, "DATEV-Export fehlgeschlagen", st);
					return;
				}
				
				EsDatevResult<Integer> res = new EsDatevResult<Integer>();
				
				
				//Ausgabedateien erzeugen (außer bei Test)
				if(testlauf == false){
					
					res.setOutDir(datev.getOutDir() );
				}
				
				
				ArrayList<DatevLog<Integer>> logList = datev.getLogList();
				
				res.open(logList);
				
				
				
			}

			@Override
			protected MakeDatev call() throws Exception {
				
				updateTitle("Rechnungen laden...");
				
				// Invoices are loaded inside the background task, not on the calling thread.
				ArrayList<RWObjekt> rwList = RWObjekt.loadByIdList(idList);
				
				MakeDatev datev = new MakeDatev(testlauf, vorlage, this);
				
				boolean ok = datev.make(rwList, ownData, st);	
				Boolean.valueOf(ok);
				
				return datev;
			}
		};
		
		
		wait.start();
		
	}
	
	
	/**
	 * Same flow as datevRechnungen for cash transactions that are passed in already loaded;
	 * dialogs and the result view are owned by the given window, and log entries are keyed by
	 * UUID.
	 */
	public void datevKasse(Window owner, ArrayList<KasseVorgang> vgList){
		
		
		boolean checkOk = this.check();
		if(checkOk == false){
			return;
		}
				
		if(TList.isEmpty(vgList)){
			
			TMsg.error(owner, "Es sind keine Kassen-Daten für den DATEV-Export ausgewählt.");
			return;
			
		}
		
		
		DatevOwnDataFaktura ownData = new DatevOwnDataFaktura();
		Status st = new Status();
		boolean ok = ownData.init(st);
		
		if(ok == false){
			MsgStatus.msg(owner, "Eigene Daten sind ungültig\nDie Daten können unter Verwaltung -> Stammdaten angepasst werden.", st);	
			return;
		}
		
		
		XOptions opt = new XOptions("DATEV-Export");
		opt.addOption(1, "Test-Lauf", "Prüfung, ob alle benötigten Daten vorhanden und gültig sind.\nDie EXport-Daten werden jedoch nicht geschrieben.");
		opt.addOption(2, "Export", "Exportdaten werden geschrieben.");
		opt.initOwner(owner);
		opt.addOptionCancel(null);
		
		int selOpt = opt.getOption(vgList.size() + " Vorgänge ausgewählt\n\nBerücksichtigt werden Kassiervorgänge und Gutschriften\n\nModus wählen");
		
		if(selOpt <= 0){
			return;
		}
		
		boolean testlauf = selOpt == 1;
		
		
		WaitTask<MakeDatevKasse> wait = new WaitTask<MakeDatevKasse>() {

			protected void onSuccess() {
				
				MakeDatevKasse datev = this.getValue();
				
				if(st.hasErrors()){
					MsgStatus.msg(owner, "DATEV-Export fehlgeschlagen", st);
					return;
				}
				
				EsDatevResult<UUID> res = new EsDatevResult<UUID>();
				res.initOwner(owner);
				
				//Ausgabedateien erzeugen (außer bei Test)
				if(testlauf == false){
					
					res.setOutDir(datev.getOutDir() );
				}
				
				
				ArrayList<DatevLog<UUID>> logList = datev.getLogList();
				
				res.initOwner(owner);
				res.open(logList);
				
				
				
			}

			@Override
			protected MakeDatevKasse call() throws Exception {
								
				// Unlike the invoice export, no template file is passed.
				MakeDatevKasse datev = new MakeDatevKasse(testlauf, this);
				
				boolean ok = datev.make(vgList, ownData, st);	
				Boolean.valueOf(ok);
				
				return datev;
			}
		};
		
		
		wait.start();
		
	}
	
}
