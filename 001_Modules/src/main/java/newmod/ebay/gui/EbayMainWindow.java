/*
 * Builds the JavaFX main panel of the eBay module, with a top area and a large "Verkäufe" button
 * in the centre. The licence check in getDemoHinweis decides what goes in the top area. Without an
 * active licence it shows a framed notice with an activation button; otherwise makeMenu places a
 * menu listing the stored accounts. The lizenzAktiv flag, set by that check, controls whether the
 * sales button is visible, and activating the licence later replaces the notice with the menu and
 * shows the button. Adding or editing an account rebuilds the menu so its entries match the saved
 * accounts.
 */
package newmod.ebay.gui;

import Control.DirectoryManager;
import Control.Main;

import Trial.VersionControl;

import java.io.File;
import java.util.ArrayList;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.Border;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.BorderStroke;
import javafx.scene.layout.BorderStrokeStyle;
import javafx.scene.layout.BorderWidths;
import javafx.scene.layout.CornerRadii;
import javafx.scene.layout.FlowPane;
import javafx.scene.paint.Color;
import javafx.scene.text.TextAlignment;

import newmod.ebay.model.FEbayAccount;
import newmod.ebay.model.FEbayMisc;

import system.status.Status;
import system.tools.TColor;
import system.tools.TIcons;
import system.tools.TMsg;
import system.tools.TRun;
import system.tools.TSize;
import system.tools.TStyle;
import system.ui.XButton;
import system.ui.XLabel;

public class EbayMainWindow extends BorderPane {
    private final XButton bOrders;
    private boolean lizenzAktiv;

    public EbayMainWindow() {
        setStyle("-fx-background-color: DAE6F3;");

        // getDemoHinweis must run before bOrders.setVisible below, because it is what sets
        // lizenzAktiv; it returns null exactly when the licence is active.
        BorderPane bpDemo = getDemoHinweis();
        if (bpDemo != null) {
            FlowPane fpDemo = new FlowPane(new Node[]{bpDemo});
            initFlowPane(fpDemo);
            setTop(fpDemo);
        } else {
            // Only one of notice or menu is placed at the top; both use setTop, so a later
            // makeMenu call replaces the notice.
            makeMenu();
        }
                        
        TStyle style = TStyle.getDefaultIconStyle();
        style.setIconSize(TSize.iconExtraLarge);
        
        bOrders = new XButton(TIcons.listBorder, "Verkäufe", style, null); 
        // Hidden while no licence is active; lizenzAktivieren is the only place here that turns it
        // on later.
        bOrders.setVisible(lizenzAktiv);

        FlowPane flowPane = new FlowPane();
        initFlowPane(flowPane);

        flowPane.getChildren().addAll(new Node[]{bOrders});
        setCenter(flowPane);
        
        bOrders.setOnAction(event -> showOrders());
    }
    
    /**
     * Rechnungen anlegen aus ebay-Bestellungen
     */
    private void showOrders() {
        // The order dialog opens only if FEbayMisc.check() passes.
        boolean ok = FEbayMisc.check();
        if (!ok) return;

        EsEbayOrders dlg = new EsEbayOrders();
        dlg.open(null);
    }
    
    /**
     * Account bearbeiten (neu anlegen)
     */
    private void editAccount(FEbayAccount a) {
        // A null argument means a new account: an empty FEbayAccount is handed to the edit dialog.
        if (a == null) a = new FEbayAccount();
        
        EsEbayEditAccount editStage = new EsEbayEditAccount();
        boolean ok = editStage.open(a);
        if (!ok) return;

        // Rebuilt only after the dialog reports success, so a new or renamed account shows up in
        // the menu; a cancelled dialog leaves the menu unchanged.
        makeMenu();
    }
    
    /**
     * Menü erstellen mit Accounts
     */
    private void makeMenu() {
        
        MenuItem mAddAccount = new MenuItem("ebay-Account hinzufügen...", new XLabel(TIcons.plus, TColor.positive));
        
        XLabel icon = new XLabel(TIcons.zahnrad);
        Menu menu = new Menu("ebay-Accounts", icon, new MenuItem[]{mAddAccount});
        
        mAddAccount.setOnAction(event -> editAccount(null));
        
        Status st = new Status();
        // One Status instance serves this load and is also captured by every account's reload
        // handler below.
        ArrayList<FEbayAccount> accounts = FEbayAccount.loadAlle(st);
        
        // Each loaded account gets one entry, placed after the "add account" item and before the
        // help item.
        for (FEbayAccount account : accounts) {
            icon = new XLabel(TIcons.zahnraeder);
            MenuItem mAccount = new MenuItem(account.toString(), icon);
            
            menu.getItems().add(mAccount);
            
            // The lambda captures the account object loaded when the menu was built; reload
            // fetches its current state so the dialog edits fresh data.
            mAccount.setOnAction(event -> {
                // Account vor Bearbeitung neu laden; ohne Ergebnis keine Bearbeitung
                FEbayAccount accNeu = account.reload(st);
                if (accNeu == null) return;
                
                editAccount(accNeu);
            });
        }
        
        MenuItem mHelp = new MenuItem("Hilfe zur Einrichtung", new XLabel(TIcons.fragezeichen));
        menu.getItems().add(mHelp);
        
        MenuBar menuBar = new MenuBar(new Menu[]{menu});
        setTop(menuBar);

        mHelp.setOnAction(event -> {
            File pdf = DirectoryManager.getHelpFile("Ebay-Schnittstelle.pdf");
            // If getHelpFile returns null, nothing is opened.
            if (pdf == null) return;
            
            TRun.openFile(pdf.toPath());
        });
    }
    
    private void initFlowPane(FlowPane flowPane) {
        // All spacing values go through TSize.scalePx, so the gaps scale with the display setting.
        flowPane.setPadding(new Insets(TSize.scalePx(40.0)));
        flowPane.setVgap(TSize.scalePx(20.0));
        flowPane.setHgap(TSize.scalePx(20.0));
        flowPane.setPrefWrapLength(TSize.scalePx(20.0));
    }
    
    private BorderPane getDemoHinweis() {
        // Side effect: stores the licence state in lizenzAktiv, which the constructor reads right
        // after this call.
        lizenzAktiv = FEbayMisc.checkModul();
        if (lizenzAktiv) return null;
        
        // --------- äußeres Panel umrandet ----------------
        BorderPane bp = new BorderPane();
        bp.setBorder(new Border(new BorderStroke[]{new BorderStroke(Color.BLACK, BorderStrokeStyle.SOLID, CornerRadii.EMPTY, BorderWidths.DEFAULT)}));

        XLabel lTitle = new XLabel("Modul ebay-Schnittstelle", TStyle.getDefaultTitleStyle());
        lTitle.setIcon(TIcons.ausrufezeichen, TStyle.getDefaultIconStyle().setForegroundColor(TColor.warning));
        
        // ---------- inneres Panel ----------
        BorderPane bpInnen = new BorderPane();

        XButton bLizenzAktivieren = new XButton(TIcons.blitz, TColor.positive, "kostenpflichtige Lizenz aktivieren");
        ToolBar toolBar = new ToolBar(new Node[]{bLizenzAktivieren});
        toolBar.setStyle("-fx-background-color: DAE6F3;");

        BorderPane.setMargin(bpInnen, new Insets(TSize.spacing.get()));

        bLizenzAktivieren.setOnAction(event -> lizenzAktivieren());
        
        bpInnen.setTop(lTitle);
        Label lText = new Label(getDemoText());
        lText.setTextAlignment(TextAlignment.LEFT);
        bpInnen.setCenter(lText);
        bpInnen.setBottom(toolBar);
        
        bp.setCenter(bpInnen);
        return bp;
    }
    
    private String getDemoText() {
        // Text block: the common leading indentation is stripped, and the line breaks of the
        // notice are kept.
        return """
           Mit Hilfe unseres Zusatzmoduls ebay-Schnittstelle können Sie Ihre Verkäufe schnell und unkompliziert
           direkt von ebay abrufen und daraus Rechnungen generieren.
           Das Exportieren und anschließende Importieren der Bestellungen mittels CSV-Dateien entfällt damit.
           
           Voraussetzung für die Nutzung der Schnittstelle ist die Mitgliedschaft im Beispielsoft Updateclub.
           Die Kosten für die Schnittstelle betragen monatlich 8,25 Euro inkl. MwSt ( = 99 Euro pro Jahr). 
           Die Abrechnung erfolgt jährlich im Voraus mit der Updateclubrechnung.""";
    }
    
    private void lizenzAktivieren() {
        // In release builds a non-full version cannot activate module licences; the user gets an
        // error and nothing changes.
        if (Main.RELEASE && !VersionControl.isVollversion()) {
            TMsg.error(null, null, "Lizenzen für Zusatzmodule können in der Demo-Version nicht aktiviert werden.", null);
            return;
        }

        boolean ok = FEbayMisc.modulAktivieren();
        // On success the menu replaces the demo notice at the top and the sales button becomes
        // visible, without reopening the window.
        if (ok) {
            makeMenu();
            lizenzAktiv = true;
            bOrders.setVisible(lizenzAktiv);
        }
    }
}
