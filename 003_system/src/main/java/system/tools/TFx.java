package system.tools;

import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Control;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.TableView;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextInputControl;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.ToolBar;
import javafx.scene.control.TreeView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.scene.shape.Circle;

public class TFx {

	/**
	 * Makes TAB move the focus instead of inserting a tab character
	 * @param textAreas
	 */
	public static void setTabToCycle(TextArea... textAreas) {
		for(TextArea textArea : textAreas) {
			// An event filter runs before the TextArea's own handler, so consuming TAB here stops
			// the tab from being inserted.
			textArea.addEventFilter(KeyEvent.KEY_PRESSED, new EventHandler<KeyEvent>() {

				@Override
				public void handle(KeyEvent event) {
					KeyCode code = event.getCode();
					if(code == KeyCode.TAB && !event.isShiftDown() && !event.isControlDown()) {
						event.consume();
						Node node = (Node) event.getSource();
						// The copy is fired with Ctrl set, and the condition above ignores
						// Ctrl+TAB, so the new event is not caught again; Ctrl+TAB then moves the
						// focus.
						KeyEvent newEvent = new KeyEvent(event.getSource(), event.getTarget(), event.getEventType(), event.getCharacter(),
								event.getText(), event.getCode(), event.isShiftDown(), true, event.isAltDown(), event.isMetaDown());
						node.fireEvent(newEvent);
					}
				}
			});
		}
	}

	/**
	 * Sets editable to UI element
	 * @param editable
	 * @param controls
	 */
	public static void setEditable(boolean editable, TextInputControl... controls) {
		for(TextInputControl control : controls) {
			control.setEditable(editable);
		}
	}

	/**
	 * Sets all controls in given container to editable/non editable
	 * @param editable yes/no
	 * @param pane The Pane which should contain controls to be activated/deactivated
	 */
	public static void setEditable(boolean editable, Pane pane) {
		// Recurses into nested panes; text inputs inside non-Pane containers, e.g. a ToolBar, are
		// not reached.
		for(Node node : pane.getChildrenUnmodifiable()) {
			Class<?> cls = node.getClass();
			if(Pane.class.isAssignableFrom(cls)) {
				setEditable(editable, (Pane) node);
			} else if(TextInputControl.class.isAssignableFrom(cls)) {
				setEditable(editable, (TextInputControl) node);
			}
		}
	}

	/**
	 * Activates/Deactivates UI element
	 * @param disabled
	 * @param controls
	 */
	public static void setDisabled(boolean disabled, Control... controls) {
		for(Control control : controls) {
			control.setDisable(disabled);
		}
	}

	/**
	 * @param listView
	 * Adds list.css to list view to get the list view style like the table view
	 */
	public static void setDefaultCss(ListView listView) {
		// Relative stylesheet path, resolved against the classpath root by JavaFX.
		listView.getStylesheets().add("css/list.css");
	}

	/**
	 * @param tableView
	 * Adds table.css to table view
	 */
	public static void setDefaultCss(TableView tableView) {
		tableView.getStylesheets().add("css/table.css");
	}

	public static void setDefaultCss(TreeView treeView) {
		treeView.getStylesheets().add("css/TreeView.css");
	}

	/**
	 * Creates ToggleGroup from ToggleButtons
	 * if(btns == null) then null
	 */
	public static ToggleGroup setToggleGroup(ToggleButton... btns) {
		if(btns == null)
			return null;
		ToggleGroup group = new ToggleGroup();
		for(ToggleButton btn : btns) {
			btn.setToggleGroup(group);
		}
		return group;
	}

	/**
	 * removes given node from its parent
	 * if ((node == null) || (parent not Pane, ToolBar)) then nothing happens
	 * @param node Node which should be removed
	 */
	public static void removeNodeFromParent(Node node) {
		if(node == null)
			return;
		Parent parent = node.getParent();
		if(parent == null)
			return;
		// Only Pane and ToolBar parents are handled; with any other parent the node stays
		// attached.
		if(parent instanceof Pane) {
			Pane parentPane = (Pane) parent;
			parentPane.getChildren().remove(node);
		} else if(parent instanceof ToolBar) {
			ToolBar parentToolBar = (ToolBar) parent;
			parentToolBar.getItems().remove(node);
		}
	}

	/**
	 * @param text
	 * @param size
	 * @param colorFont
	 * @param background
	 * Creates from given Text and Background a circle with specified size (diameter). Circle size correlates with given Text size.
	 * The circle is supposed to be used as icon.
	 * @return
	 */
	public static Node getTextCircle(String text, TSize size, TColor colorFont, TColor background) {
		Label l = new Label(text);

		// set style and color of text
		TStyle style = new TStyle();
		style.setFontSize(size);
		style.setForegroundColor(colorFont);
		style.setFontBold(true);
		style.apply(l);

		// create circle. size according to text size
		Circle circle = new Circle();
		circle.setFill(background.get());
		// Label width is 0 until layout has run, so in most cases the radius comes only from the
		// spacing term, e.g. spacing 10 gives radius 13.
		circle.setRadius(l.getWidth() / 2 + TSize.spacing.get() * 1.3);
		return new StackPane(circle, l);
	}
}
