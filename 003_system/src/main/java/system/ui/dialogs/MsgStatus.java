/*
 * Modal window that shows a Status: a wrapped main text on top, an icon on the right coloured by
 * the worst severity, and a scrollable list with one titled pane per status item, plus a bottom
 * toolbar to close the window or copy the text. The static msg, msgOnError and msgOnSuccess
 * helpers pass the title to the Status with setText and call open, which asks getWindowTitle for
 * the title and then runs onInit to build the toolbar and the status view. All parts are placed on
 * basePane directly, not on the content pane passed to onInit.
 */
package system.ui.dialogs;

import java.util.ArrayList;

import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Separator;
import javafx.scene.control.TitledPane;
import javafx.scene.control.ToolBar;
import javafx.scene.effect.DropShadow;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.VBox;
import javafx.stage.Window;

import system.status.Status;
import system.status.StatusItem;
import system.tools.TColor;
import system.tools.TIcons;
import system.tools.TList;
import system.tools.TSize;
import system.tools.TString;
import system.tools.TStyle;
import system.tools.TSystem;
import system.ui.XButton;
import system.ui.XLabel;

public class MsgStatus extends BaseStage<Status> {

    /**
     * Holds the item panes; it is recreated on each initStatus call and only shown when the status
     * has items.
     */
    private VBox container;

    @Override
    public void onInit(Status status, BorderPane pane){

        // --- Buttons -------
        XButton bCopyToClipboard = new XButton(TIcons.copy, "Meldung in Zwischenablage kopieren");
        bCopyToClipboard.setOnAction((e) -> {
            copyToClipboard();
        });

        XButton bClose = new XButton(TIcons.ok, TColor.positive, "Schließen");

        bClose.setOnAction((e) -> {
            doClose();
        });

        // damit bei Enter der Dialog geschlossen wird
        bClose.setDefaultButton(true);
        BorderPane.setAlignment(bClose, Pos.CENTER);

        ToolBar toolBar = new ToolBar(bClose, new Separator(Orientation.VERTICAL), bCopyToClipboard);
        // The scroll pane that initStatus later puts in basePane's center replaces the content
        // pane BaseStage placed there.
        basePane.setBottom(toolBar);
        BorderPane.setMargin(toolBar, new Insets(TSize.spacing.get()));


        initStatus(status);
    }

    @Override
    public StageSize getStageSize() {
        return StageSize.w600_h450;
    }

    @Override
    public String getWindowTitle() {
        // open stores the Status before it asks for the title, so getItem is non-null here for the
        // static helpers, which each return early on a null Status.
        return getItem().getWindowTitle();
    }



    private void initStatus(Status status) {
        // With a null Status only the toolbar is added.
        if (status == null) {
            return;
        }

        // --- Label ------
        TStyle styleText = TStyle.getDefaultTitleStyle();
        Label label = new XLabel(status.getMainText(), styleText);
        basePane.setTop(label);
        BorderPane.setMargin(label, new Insets(2 * TSize.spacing.get()));
        label.setWrapText(true);


        // --- Icon ---------------
        TIcons icon;
        TStyle style = TStyle.getDefaultIconStyle();
        style.setIconSize(TSize.iconExtraLarge);

        // Errors win over warnings: a status with one error and two warnings gets the red
        // exclamation mark.
        if (status.hasErrors()) {
            icon = TIcons.ausrufezeichen;
            style.setForegroundColor(TColor.error);
        } else if (status.hasWarnings()) {
            icon = TIcons.ausrufezeichen;
            style.setForegroundColor(TColor.warning);
        } else {
            icon = TIcons.ok;
            style.setForegroundColor(TColor.positive);
        }

        setIcon(icon, style);


        // --- TitledPanes für Items -----------
        container = new VBox(TSize.spacing.get());

        ArrayList<StatusItem> allItems = status.getAll();
        // Without items the center keeps the empty content pane and the container is never shown.
        if (!TList.isSet(allItems)) {
            return;
        }

        ScrollPane scrollPane = new ScrollPane(container);
        basePane.setCenter(scrollPane);
        scrollPane.setFitToWidth(true);
        basePane.setCenter(scrollPane);


        for (StatusItem item : allItems) {
            Node pItem = getItemNode(item);
            // getItemNode yields null only for a null item, which is skipped.
            if (pItem == null) {
                continue;
            }

            container.getChildren().addAll(pItem);
        }
    }



    private Node getItemNode(StatusItem item) {
        if (item == null) {
            return null;
        }

        TitledPane tp = new TitledPane();
        tp.setWrapText(true);
        tp.setText(item.text);

        // An info item swaps to the info icon but keeps the default colour, and an item of no
        // known kind keeps the uncoloured exclamation mark.
        TIcons iconMini = TIcons.ausrufezeichen;
        TStyle styleMini = TStyle.getDefaultIconStyle().setIconSize(TSize.iconSmall);

        if (item.isInfo()) {
            iconMini = TIcons.info;
        } else if (item.isWarning()) {
            styleMini.setForegroundColor(TColor.warning);
        } else if (item.isError()) {
            styleMini.setForegroundColor(TColor.error);
        }

        XLabel lIcon = new XLabel(iconMini, styleMini);
        tp.setGraphic(lIcon);

        // With neither details nor exception the pane is a fixed header, so an item that has only
        // a code shows no code at all.
        if (!TString.isSet(item.details) && item.exception == null) {
            tp.setCollapsible(false);
            tp.setExpanded(false);
        } else {
            tp.setCollapsible(true);
            tp.setExpanded(false);

            VBox pDetails = new VBox();

            if (TString.isSet(item.code)) {
                XLabel lErrorCode = new XLabel("error code: " + item.code);
                pDetails.getChildren().addAll(lErrorCode, new Separator());
            }

            if (TString.isSet(item.details)) {
                XLabel lDetails = new XLabel(item.details);
                lDetails.setWrapText(true);
                pDetails.getChildren().add(lDetails);
            }
            if (item.exception != null) {
                // Only the exception's toString is shown, not its stack trace.
                XLabel lException = new XLabel(item.exception.toString());
                lException.setWrapText(true);
                pDetails.getChildren().addAll(new Separator(), lException);
            }

            tp.setContent(pDetails);
        }

        return tp;

    }

    /**
     * Setzt das Icon rechts was immer angezeigt wird
     */
    public void setIcon(TIcons icon, TStyle style) {
        XLabel lIcon = new XLabel(icon, style);
        basePane.setRight(lIcon);

        // Schatten
        DropShadow ds = new DropShadow();
        lIcon.setEffect(ds);

        BorderPane.setAlignment(lIcon, Pos.CENTER);
        BorderPane.setMargin(lIcon, new Insets(2 * TSize.spacing.get()));
    }


    private void copyToClipboard() {
        // Copies the text of the Status being shown, as produced by its getString.
        TSystem.copyStringToClipboard(getItem().getString());
    }


    public void doClose() {
        this.close();
    }

    @Deprecated
    public static void msg(String title, Status st) {
        msg(null, title, st);
    }

    /**
     * Zeigt das Status Fenster an
     *
     * @param owner das in diesem Fall meist <code>null</code> ist
     */
    public static void msg(Window owner, String title, Status st) {
        if (st == null) {
            return;
        }

        MsgStatus msg = new MsgStatus();
        msg.setOwner(owner);
        // The title is passed to the caller's own Status object through setText before open.
        st.setText(null, title);
        msg.open(st);
    }

    /**
     * Returns true only when the status has errors and the dialog was opened; since MsgStatus
     * keeps BaseStage's showAndWait default, the call returns after the user closes it.
     */
    public static boolean msgOnError(Window owner, String title, Status st) {
        if (st == null) {
            return false;
        }
        if (!st.hasErrors()) {
            return false;
        }

        MsgStatus msg = new MsgStatus();
        st.setText(null, title);

        msg.setOwner(owner);
        msg.open(st);
        return true;
    }


    /**
     * No owner is set, so BaseStage falls back to the main window; warnings alone still show the
     * dialog, and only errors suppress it.
     */
    public static void msgOnSuccess(String title, Status st) {
        if (st == null) {
            return;
        }

        if (st.hasErrors()) {
            return;
        }


        MsgStatus msg = new MsgStatus();
        st.setText(null, title);
        msg.open(st);
    }

}
