package system.ui.dialogs;

import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.BorderPane;

import system.i18n.I18n;
import system.tools.TIcons;
import system.tools.TSize;
import system.tools.TString;
import system.tools.TStyle;
import system.ui.XLabel;
import system.ui.controls.OrderListView;

/**
 * Dialog for reordering a list; the new order is read with getSortedList after open, while the
 * list passed in is not changed here.
 */
public class EsOrderList<T> extends EditStage<List<T>> {

    private final I18n rb = I18n.getI18n("i18n/Xlib");
    private final OrderListView<T> listView = new OrderListView<T>();
    // Überschrift für das Fenster
    private String title;
    // Kann den Header der Reihenfolge-Liste anpassen
    private Node header;

    @Override
    protected boolean onOkClicked(List<T> item) {
        // Always accepts, so OK always closes and open returns true.
        return true;
    }

    @Override
    protected void onInitToolBar(List<T> item, ToolBar toolBar) {

    }

    @Override
    protected StageSize getStageSize() {
        return StageSize.w600_h450;
    }

    @Override
    protected String getWindowTitle() {
        // An empty or null title falls back to the localized default, which is then stored.
        if (TString.isEmpty(title)) {
            title = rb.get("dialogs.order.title");
        }
        return title;
    }

    /**
     * Mit dieser Methode können die Überschrift des Fensters sowie die Beschreibung
     * der Liste angepasst werden.
     *
     * @param title         falls leer, wird Default verwendet
     * @param header        falls null, wird Default verwendet
     */
    public void setHeader(String title, Node header) {
        this.title = title;
        this.header = header;
    }

    @Override
    protected void onInit(List<T> items, BorderPane pane) {
        BorderPane p = new BorderPane();
        p.setLeft(new XLabel(TIcons.sort, TStyle.getDefaultIconStyle().setIconSize(TSize.iconExtraLarge)));

        // The default hint is created once and stored, so a second call keeps it.
        if (header == null) {
            header = new Label(rb.get("dialogs.order.hint"));
        }
        p.setCenter(header);
        pane.setTop(p);

        pane.setCenter(listView);
        // alle Einträge in die Liste füllen
        listView.getItems().addAll(items);
    }


    public List<T> getSortedList() {
        return listView.getSortedList();
    }

}
