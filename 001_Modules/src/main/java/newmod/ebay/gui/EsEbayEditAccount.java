/*
 * Dialog for editing one eBay account: its name, the eBay login name and the token expiry, plus
 * buttons for creating and testing the login token. readData copies the field values into the
 * account object before any save, token check or login step, so unsaved edits are used too.
 * Creating a token is a chain of steps. anmeldung1 fetches a session ID in a background task,
 * anmeldung2 opens eBay's login page in the browser, and anmeldung3 fetches the token in another
 * background task and refreshes the displayed data. Errors from background work are shown through
 * Platform.runLater, using the Status collected there.
 */
package newmod.ebay.gui;

import java.time.ZonedDateTime;

import javafx.application.Platform;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.BorderPane;
import javafx.stage.Stage;

import newmod.ebay.api.EbayApiMisc;
import newmod.ebay.model.FEbayAccount;

import system.status.Status;
import system.tools.TCal;
import system.tools.TIcons;
import system.tools.TMsg;
import system.tools.TString;
import system.ui.XButton;
import system.ui.dialogs.BaseStage;
import system.ui.dialogs.EditStage;
import system.ui.dialogs.MsgStatus;
import system.ui.layout.xgrid.XGrid;
import system.ui.wait.WaitTask;

/**
 * Account für ebay bearbeiten. Zum ebay-API werden mehrere Schlüssel benötigt, die erzeugt werden müssen.
 */
public class EsEbayEditAccount extends EditStage<FEbayAccount> {
    
	
    @Override
    protected boolean onOkClicked(FEbayAccount account) {
        // Copied first so the name check and the save both use the current input.
        readData(account);
        
        // An empty account name is rejected before anything is saved; returning false tells
        // EditStage that the OK did not succeed.
        if (TString.isEmpty(account.accountName)) {
            TMsg.error(this, null, "Account-Bezeichnung fehlt", null);
            return false;
        }
        
        Status st = new Status();
        // If the save fails, the collected Status is shown and false is returned.
        boolean ok = account.save(st);
        if (!ok) {
            MsgStatus.msg(this, "Account-Daten konnten nicht gespeichert werden", st);
            return false;
        }
        
        return true;
    }

    @Override
    protected void onInitToolBar(FEbayAccount item, ToolBar toolBar) {
    }

    protected BaseStage.StageSize getStageSize() {
        return null;
    }

    protected String getWindowTitle() {
        return "ebay-Account bearbeiten";
    }

    @Override
    protected void onInit(FEbayAccount account, BorderPane pane) {
        XGrid grid = new XGrid(2);
        
        // The text fields and expiry label are created here; readData and updateData rely on
        // onInit having run.
        tfName = grid.addTextField("Account-Bezeichnung\n(frei wählbar)", true);
        grid.ln();
        tfUserId = grid.addTextField("Login-Name bei ebay", true);
        grid.ln();
        grid.addLabel("Anmelde-Token", null);
        lTokenExpires = grid.addLabel("-", null);
        grid.ln();

        XButton bAnmeldung = new XButton(TIcons.laptop, "Anmelde-Token erstellen");
        grid.addLabelAndNode("Anmeldung", null, bAnmeldung, true);
        
        // Both buttons act on the same account object passed to onInit, which is also the object
        // OK saves.
        bAnmeldung.setOnAction(event -> anmeldung1(account));
        grid.ln();
        XButton bTest = new XButton(TIcons.laptop, "Anmeldung testen");
        bTest.setOnAction(event -> verbindungsTest(account));
        grid.addLabelAndNode("Testen", null, bTest, true);
        
         
        grid.setDefaultConstraints();
        pane.setCenter(grid.getGridPane());
        updateData(account);
    }
    
    private void updateData(FEbayAccount account) {
        tfName.setText(account.accountName);
        tfUserId.setText(account.userId);
        lTokenExpires.setText(account.getTokenExpires());
    }
    
    /**
     * (per Token an ebay-Server) testen, ob Anmeldung  noch gültig ist. Zeigt auch die aktuelle ebay-Zeit.
     */
    private void verbindungsTest(FEbayAccount account) {
        readData(account);
        
        Status st = new Status();
        // The token check runs synchronously before the background task; an invalid token stops
        // here and the status messages are shown.
        boolean tokenValid = account.isTokenValid(st);
                
        if (!tokenValid) {
            MsgStatus.msg(this, "ebay-Anmeldung ungültig", st);
            return;
        }
        
        // Kept because inside the anonymous task, this refers to the task and not to the dialog.
        Stage stage = this;
        
        // ebay: Aktuelle Zeit erhalten
        WaitTask<Object> wait = new WaitTask<Object>() {
            public void onSuccess() {
                Object retVal = getValue();
                // The task result is either the eBay time or an exception object; any other value,
                // such as null, ends without a message.
                if (retVal instanceof ZonedDateTime) {
                    String timeString = TCal.toString((ZonedDateTime) retVal, true, false);
                    TMsg.info(stage, null, "Verbindungstest war erfolgreich", "Zeitanfrage an Server liefert aktuelle ebay-Zeit:\n" + timeString);
                } else if (retVal instanceof Exception) {
                    String excString = ((Exception) retVal).getLocalizedMessage();
                    TMsg.error(stage, null, "Verbindungstest fehlgeschlagen", excString);
                }
            }
            
            @Override 
            protected Object call() throws Exception {
                updateMessage("Versuche, eine Verbindung zum ebay-Server aufzubauen...");
                
                // This Status is local to the task and is not shown anywhere.
                Status st = new Status();
                return EbayApiMisc.getEbayTime(account, st);
            }
        };
        
        wait.start();
    }
    
    private void readData(FEbayAccount account) {
        account.accountName = tfName.getText();
        account.userId = tfUserId.getText();
    }
    
    /**
     * 1. Schritt der Verbindung zu ebay: Session-ID erhalten.
     */
    private void anmeldung1(FEbayAccount account) {
        readData(account);
        
        // asynchronen Thread erstellen, um webservice 'getSessionId' auszuführen
        WaitTask<String> waitGetSessionId = new WaitTask<String>() {
            public void onSuccess() {
                String sessionId = getValue();
                // A null or empty session ID stops the chain; any error was already reported from
                // call().
                if (TString.isEmpty(sessionId)) return;
                
                anmeldung2(account, sessionId);
            }
            
            @Override 
            protected String call() throws Exception {
                updateMessage("Schritt 1: Session-ID von ebay holen...");
                
                Status st = new Status();
                String sessionId = EbayApiMisc.getSessionIdForToken(account, st);
                
                if (st.hasErrors()) {
                    // Fehlermeldung auf JavaFX-Application-Thread anzeigen
                    Platform.runLater(() -> MsgStatus.msg(null, "Die ebay-Anmeldung ist fehlgeschlagen bei Schritt 1 von 3", st));
                }
                
                return sessionId; 
            }
        };
        
        waitGetSessionId.start();
    }

    /**
     * 2. Schritt der Verbindung zu ebay: im Browser Anmeldeseite erzeugen
     */
    private void anmeldung2(FEbayAccount account, String sessionId) {
        boolean ok = EbayApiMisc.openTokenLoginInBrowser(account, sessionId);
        
        // Step 3 starts right after the browser page was opened, and only if opening it succeeded;
        // nothing here waits for the user to finish logging in.
        if (ok) anmeldung3(account, sessionId);
    }
    
    /**
     * 3. Schritt der Verbindung zu ebay: mit der Session-ID wird das sogenannte Token erhalten.
     * @param sessionId Session-ID wird benötigt
     */
    private void anmeldung3(FEbayAccount account, String sessionId) {
        Stage stage = this;
        
        // asynchronen Thread erstellen, um webservice 'getToken' auszuführen
        WaitTask<Boolean> waitGetToken = new WaitTask<Boolean>() {
            public void onSuccess() {
                // getValue() is unboxed; the fields and expiry label are reread from the account
                // only when getToken reported success.
                if (getValue()) {
                    updateData(account);
                    TMsg.info(stage, null, "ebay-Anmeldung erfolgreich abgeschlossen", null);
                }
            }

            @Override 
            protected Boolean call() throws Exception {
                updateMessage("Schritt 3: Token von ebay holen...");
                
                Status st = new Status();
                boolean ok = EbayApiMisc.getToken(account, sessionId, st);
                // A failure is reported if getToken returns false or leaves errors in the Status,
                // but only the returned value decides what onSuccess does.
                if (!ok || st.hasErrors()) {
                    // Fehlermeldung auf JavaFX-Application-Thread anzeigen
                    Platform.runLater(() -> MsgStatus.msg(null, "Die ebay-Anmeldung ist fehlgeschlagen bei Schritt 2 von 2", st));
                }
                
                return ok; 
            }
        };
        
        waitGetToken.start();
    }

    /**
     * Created in onInit and null until then.
     */
    private TextField tfName;
    private TextField tfUserId;
    private Label lTokenExpires;
}
