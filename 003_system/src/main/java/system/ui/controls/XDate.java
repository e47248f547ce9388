/*
 * Provides a date entry control: a text field paired with a calendar button whose pop-over holds a
 * date picker and quick-pick buttons for dates relative to today. Text is parsed and reformatted
 * through TCal when the user presses Enter or leaves the field. Each path that sets a date from
 * the pop-over writes the text field through setDate and then calls the handler registered with
 * setOnAction. The pop-over, its picker and its buttons are built lazily on the first click of the
 * calendar button, so those fields stay null until then.
 */
package system.ui.controls;

import java.awt.Robot;
import java.time.LocalDate;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import jfxtras.scene.control.LocalDatePicker;

import org.controlsfx.control.PopOver;

import system.tools.TCal;
import system.tools.TColor;
import system.tools.TIcons;
import system.tools.TSize;
import system.tools.TStyle;
import system.ui.XButton;

public final class XDate extends HBox
{
    /**
     * The text field is the only store of the current date; getDate parses its text again on every
     * call.
     */
    private final TextField textField = new TextField();
    private  XButton bPopOver;

    /**
     * Created together with the pop-over content on the first open, so it is null until the
     * calendar button has been clicked once.
     */
    private  LocalDatePicker picker;
    private  PopOver popOver;

    private Button bYesterday;
    private Button bLastWeek;
    private Button bBefore2Weeks;
    private Button bBefore1Month;
    private Button bToday;
    private Button bTomorrow;
    private Button bNextWeek;
    private Button bIn2Weeks;
    private Button bIn1Month;
    /**
     * Called after Enter in the text field, a picker selection or a quick-pick button; losing
     * focus only reformats the text and does not call it.
     */
    private EventHandler<ActionEvent> defaultHandler;
    /**
     * Base width of each quick-pick button after scaling; the Today button spans both grid columns
     * and gets twice this width.
     */
    private final double buttonWidth = TSize.scalePx(150);

    public XDate()
    {
        // Komma durch Punkt ersetzen
        textField.addEventFilter(KeyEvent.KEY_TYPED, event ->
        {
            // A typed comma is consumed and a synthetic period key press is sent through
            // java.awt.Robot instead, so the period arrives as a new key event; if Robot cannot be
            // created or used, the exception is ignored and the comma is simply dropped.
            if (event.getCharacter().equals(","))
            {
                event.consume();
                try
                {
                    Robot robot = new Robot();
                    robot.keyPress(java.awt.event.KeyEvent.VK_PERIOD);
                    robot.keyRelease(java.awt.event.KeyEvent.VK_PERIOD);
                } catch (Exception e)
                {
                    // nothing
                }
            }
        });

        textField.setOnAction(event ->
                              {
                                  // Parsing and re-formatting the text brings what the user typed
                                  // into the TCal format before the handler sees it.
                                  setDate(getDate());
                                  if (defaultHandler != null)
                                  {
                                      defaultHandler.handle(event);
                                  }
                              }
        );
        textField.focusedProperty().addListener((observable, oldValue, newValue) ->
                                                {
                                                    // Only losing focus (newValue false) normalizes the
                                                    // text; gaining focus leaves it untouched.
                                                    if (!newValue)
                                                    {
                                                        setDate(getDate());
                                                    }
                                                });

        TStyle styleIcon=TStyle.getDefaultIconStyle()
                .setIconSize(TSize.iconSmall)
                .setForegroundColor(TColor.black);
        bPopOver = new XButton(TIcons.kalender,null, styleIcon,null);
        // Kept out of the tab order, so Tab moves from the text field straight to the next
        // control.
        bPopOver.setFocusTraversable(false);

        getChildren().addAll(textField, bPopOver);
        bPopOver.setOnAction(event -> popover());
    }

    /**
     * Only one handler is kept: a later call replaces the earlier one, and null turns notification
     * off.
     */
    public void setOnAction(EventHandler<ActionEvent> evt)
    {
        defaultHandler = evt;
    }

    private Button getButton(String txt, TIcons icon, EventHandler<ActionEvent> handler)
    {
        XButton btn = new XButton(icon, txt,null,null);
        btn.setPrefWidth(buttonWidth);
        btn.setAlignment(Pos.CENTER_LEFT);
        btn.setOnAction(handler);
        return btn;
    }

    private Node getContentNode()
    {
        picker = new LocalDatePicker();

        // LocalDatePicker onAction
        picker.localDateProperty().addListener((observable, oldValue, newValue) ->
                                               {
                                                   // Runs only when the picker's value actually
                                                   // changes, so clicking the date that is already
                                                   // selected neither closes the pop-over nor fires the
                                                   // handler; the handler gets a new ActionEvent that
                                                   // has no source.
                                                   LocalDate ld = picker.getLocalDate();
                                                   setDate(ld);
                                                   popOver.hide();
                                                   if (defaultHandler != null)
                                                   {
                                                       defaultHandler.handle(new ActionEvent());
                                                   }
                                               });

        // Buttons onAction
        EventHandler<ActionEvent> evtHandler = event ->
        {
            // The source is always one of the quick-pick buttons, which autoFill tells apart by
            // reference.
            autoFill((Button) event.getSource());
            if (defaultHandler != null)
            {
                defaultHandler.handle(event);
            }
        };


        GridPane grid = new GridPane();
        // The picker and the Today button span both columns; future offsets fill column 0 in rows
        // 2 to 5, and past offsets fill column 1 in the same rows.
        grid.add(picker, 0, 0, 2, 1);

        bToday = getButton("Heute", TIcons.kalenderOk, evtHandler);
        bTomorrow = getButton("Morgen", TIcons.kalenderPlus, evtHandler);
        bNextWeek = getButton("in 1 Woche", TIcons.kalenderPlus, evtHandler);
        bIn2Weeks = getButton("in 2 Wochen", TIcons.kalenderPlus, evtHandler);
        bIn1Month = getButton("in 1 Monat", TIcons.kalenderPlus, evtHandler);
        bYesterday = getButton("Gestern", TIcons.kalenderMinus, evtHandler);
        bLastWeek = getButton("vor 1 Woche", TIcons.kalenderMinus, evtHandler);
        bBefore2Weeks = getButton("vor 2 Wochen", TIcons.kalenderMinus, evtHandler);
        bBefore1Month = getButton("vor 1 Monat", TIcons.kalenderMinus, evtHandler);

        grid.add(bToday, 0, 1, 2, 1);
        grid.add(bTomorrow, 0, 2);
        grid.add(bNextWeek, 0, 3);
        grid.add(bIn2Weeks, 0, 4);
        grid.add(bIn1Month, 0, 5);

        grid.add(bYesterday, 1, 2);
        grid.add(bLastWeek, 1, 3);
        grid.add(bBefore2Weeks, 1, 4);
        grid.add(bBefore1Month, 1, 5);

        bToday.setPrefWidth(buttonWidth * 2);

        ColumnConstraints cons = new ColumnConstraints();
        cons.setHgrow(Priority.ALWAYS);
        cons.setFillWidth(true);
        grid.getColumnConstraints().addAll(cons);

        return grid;
    }

    private void autoFill(Button btn)
    {
        LocalDate ld = LocalDate.now();

        // Buttons are compared by reference; bToday matches none of the branches and keeps today's
        // date. plusMonths and minusMonths clamp to the last valid day, so one month ahead from
        // the 31st in front of a 30-day month gives the 30th.
        if (btn == bTomorrow)
        {
            ld = ld.plusDays(1);
        } else if (btn == bNextWeek)
        {
            ld = ld.plusWeeks(1);
        } else if (btn == bIn2Weeks)
        {
            ld = ld.plusWeeks(2);
        } else if (btn == bYesterday)
        {
            ld = ld.minusDays(1);
        } else if (btn == bLastWeek)
        {
            ld = ld.minusWeeks(1);
        } else if (btn == bBefore2Weeks)
        {
            ld = ld.minusWeeks(2);
        } else if (btn == bBefore1Month)
        {
            ld = ld.minusMonths(1);
        } else if (btn == bIn1Month)
        {
            ld = ld.plusMonths(1);
        }

        setDate(ld);
        popOver.hide();
    }


    public void setDate(LocalDate localDate)
    {
        textField.setText(TCal.toString(localDate));
    }

    public LocalDate getDate()
    {
        return TCal.toLocalDate(textField.getText());
    }

    /**
     * liefert das Textfeld zur Formulargestaltung
     */
    public TextField getTextField()
    {
        return textField;
    }

    public void setEditable(boolean editable)
    {
        textField.setEditable(editable);
        // Disabling the calendar button as well stops a read-only field from being changed through
        // the pop-over.
        bPopOver.setDisable(!editable);
    }

    private void popover()
    {
        // The content is created once and reused. popOver is assigned before getContentNode, and
        // the listeners built there hide it by reading this field.
        if (popOver == null)
        {
            popOver = new PopOver();
            Node contentNode = getContentNode();
            popOver.setContentNode(contentNode);
        }

        // A second click on the calendar button closes an open pop-over instead of opening it
        // again.
        if (popOver.isShowing())
        {
            popOver.hide();
        } else
        {
            LocalDate curDate = getDate();
            // If getDate returns null, the picker keeps the month it showed before.
            if (curDate != null)
            {
                picker.setDisplayedLocalDate(curDate);
            }
            popOver.show(bPopOver);
        }
    }
}
