/*
 * Settings dialog for embedding ZUGFeRD data in PDF invoices. onInit builds one of two views,
 * depending on whether module 17 is present. With it, the dialog shows the licence and update-club
 * status plus two radio buttons preset from Config.ZUGFERD. Without it, it shows a price text and
 * a button that activates the module. onOkClicked writes the radio choice back to Config, and the
 * toolbar's question-mark button shows the text from getInfoText.
 */
package Modules.Rechnungswesen.GUI;

import Control.DBAccess.Config;

import Tools.TC.TCUpdateStatus;

import javafx.event.ActionEvent;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.Separator;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.VBox;

import system.tools.TColor;
import system.tools.TIcons;
import system.tools.TMsg;
import system.tools.TSize;
import system.ui.XButton;
import system.ui.XLabel;
import system.ui.dialogs.BaseStage;
import system.ui.dialogs.EditStage;

public class EsZugferdSettings extends EditStage<Object> {

    public EsZugferdSettings() {
    }

    @Override
    protected boolean onOkClicked(Object s) {
        // The radio buttons exist only when onInit took the licensed branch. Otherwise nothing is
        // written and the stored setting stays as it is, which also keeps the value set by the
        // activation button.
        if (rbOn != null && rbOff != null) {
            Config.set(Config.ZUGFERD, rbOn.isSelected());
        }
        return true;
    }

    @Override
    protected void onInitToolBar(Object s, ToolBar toolBar) {
        setCloseToolBar();

        String titel = "Was ist ZUGFeRD?";
        XButton bInfo = new XButton(TIcons.fragezeichen, titel);
        toolBar.getItems().add(bInfo);
        // The same titel string labels the info button and heads the message it opens.
        bInfo.setOnAction((ActionEvent event) -> {
            TMsg.info(this, titel, getInfoText(), null);
        });
    }

    @Override
    protected BaseStage.StageSize getStageSize() {
        return BaseStage.StageSize.w600_h450;
    }

    @Override
    protected String getWindowTitle() {
        return "ZUGFeRD-Export";
    }
    private RadioButton rbOn;
    private RadioButton rbOff;

    @Override
    protected void onInit(Object s, BorderPane pane) {
        VBox v = new VBox();
        v.setSpacing(TSize.spacing.get());
        v.setAlignment(Pos.CENTER_LEFT);
        if (Model.Module.hasModul(17)) {
            // A missing setting defaults to true, so a licensed user with no stored value sees
            // Aktiviert selected.
            boolean bOn = Config.getB(Config.ZUGFERD, true);
            Label lLicense = new Label("Sie verfügen über die nötige Lizenz zur Nutzung des ZUGFeRD-Moduls.");
            lLicense.setGraphic(new XLabel(TIcons.okCircleFilled, TColor.positive));
            Label lClub = new Label(TCUpdateStatus.getInstance().getAnmeldeStatusString());
            // The club line gets a green tick when the update-club status is active and a red
            // cross otherwise; this affects only the display, not whether the radio buttons are
            // offered.
            if (TCUpdateStatus.getInstance().isAktiv()) {
                lClub.setGraphic(new XLabel(TIcons.okCircleFilled, TColor.positive));
            } else {
                lClub.setGraphic(new XLabel(TIcons.cancelCircleFilled, TColor.error));
            }
            Label l2 = new Label("Wenn ZUGFeRD aktiviert ist, werden bei der Erstellung von PDF-Rechnungen die ZUGFeRD-Daten integiert.");
            rbOn = new RadioButton("Aktiviert");
            rbOff = new RadioButton("Deaktiviert");
            // The shared ToggleGroup makes the two choices exclusive, so rbOn.isSelected() alone
            // decides the saved value.
            ToggleGroup tgr = new ToggleGroup();
            rbOn.setToggleGroup(tgr);
            rbOff.setToggleGroup(tgr);
            if (bOn) {
                rbOn.setSelected(true);
            } else {
                rbOff.setSelected(true);
            }

            v.getChildren().addAll(lLicense, lClub, new Separator(), l2, rbOn, rbOff);
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("Mit dieser Funktion können Sie in Ihre Rechnungen Daten im ZUGFeRD-Format einbetten.\n\n");
            sb.append(getInfoText()).append("\n\n");
            sb.append("Voraussetzung ist eine aktivie Updateclub-Mitgliedschaft.\n");
            sb.append("Der Preis für den Updateclub erhöht sich durch die ZUGFeRD-Aktivierung um 7,95 Euro pro Monat (inkl. Mwst.)\n");
            sb.append("= 95,40 Euro pro Jahr.");
            String s1 = sb.toString();
            XButton bActivate = new XButton(TIcons.okSquareFilled, TColor.positive, "Kostenpflichtig aktivieren");

            v.getChildren().addAll(new Label(s1), bActivate);

            bActivate.setOnAction((ActionEvent event) -> {
                // Only a true result switches ZUGFeRD on, refreshes the module list from the
                // server and closes the dialog through clickOk; a false result leaves the dialog
                // open and the config untouched.
                boolean ok = Model.Module.modulAktivieren(17);
                if (ok) {
                    Config.set(Config.ZUGFERD, true);
                    Model.Module.syncModuleFromServer();
                    clickOk();
                }
            });
        }
        pane.setCenter(v);
    }

    private String getInfoText() {
        return "ZUGFeRD ist ein Format für den elektronischen Austausch von Rechnungen.\n"
                + "Dabei wird als Grundlage das PDF-Format verwendet. Darin werden die Daten\n"
                + "wie Absender, Empfänger, Positionen usw. in einem speziellen Format eingebettet.\n"
                + "Diese Daten können vom Rechnungsempfänger automatisiert per Software ausgelesen\n"
                + "und verarbeitet werden.";
    }
}
