/*
 * Lays out JavaFX nodes on a GridPane using a column/row cursor, mostly as label-plus-field pairs.
 * Each add call wraps a node in an XGridElement at the cursor. addElement places it and moves the
 * column on by its span, and ln starts a new row below the tallest element of the line. Column
 * constraints are collected by index and only attached when getGridPane is called, so they must be
 * set before that.
 */
package system.ui.layout.xgrid;

import java.util.TreeMap;

import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.Separator;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;

import system.tools.TColor;
import system.tools.TIcons;
import system.tools.TSize;
import system.tools.TString;
import system.tools.TStyle;
import system.ui.XLabel;
import system.ui.controls.XDate;

public class XGrid
{
	private final GridPane grid;
	private int iCol=0, iRow=0;
	/**
	 * Tallest row span added since the last ln, for example 2 after an element of height 2; ln
	 * advances iRow by this amount.
	 */
	private int currentLineMaxHeight;
	/**
	 * Column count that autoWidth elements stretch up to, and the number of columns
	 * setDefaultConstraints covers.
	 */
	private final int autoWidthCol;
	
	private boolean debug = false;
	
	private final TreeMap<Integer, ColumnConstraints> contraintsMap;
	
	public XGrid(int maxCol)
	{
		this.grid = new GridPane();
		this.autoWidthCol = maxCol;
		this.grid.setPadding(new Insets(TSize.spacing.get()));
		this.grid.setVgap(TSize.vgap.get());
		this.grid.setHgap(TSize.hgap.get());
		this.contraintsMap = new TreeMap<>();
	}
	
	public void debug()
	{
		this.debug = true;
	}
	
	/**
	 * Row and column are read from the cursor here, so each element should be added before the
	 * next one is created; the span defaults to 1x1.
	 */
	public XGridElement getNewElement()
	{
		XGridElement ele = new XGridElement();
		ele.row = this.iRow;
		ele.col = this.iCol;
		ele.width = 1;
		ele.height = 1;
		return ele;
	}

	public void ln()
	{
		// If nothing was added since the last ln, the max height is 0 and the row does not move.
		this.iRow += currentLineMaxHeight;
		this.iCol = 0;
		currentLineMaxHeight = 0;
	}
	
	public void lnSeparator()
	{
		final Separator sep = new Separator(Orientation.HORIZONTAL);
		addNode(sep, true);
		ln();
	}
	
	public void separatorLn(String title)
	{
		// One separator sits at the top of the pane and one is anchored to its bottom, with the
		// bold title added last so it is drawn over them, 20 from the left.
		final AnchorPane pane = new AnchorPane();
		final Label label = new Label(title);
		final TStyle style = new TStyle();
		style.setFontBold(true);
		style.apply(label);
		final Separator sep = new Separator(Orientation.HORIZONTAL);
		final Separator sep2 = new Separator(Orientation.HORIZONTAL);
		pane.getChildren().addAll(sep, sep2, label);
		AnchorPane.setLeftAnchor(sep, 0d);
		AnchorPane.setRightAnchor(sep, 0d);
		AnchorPane.setLeftAnchor(sep2, 0d);
		AnchorPane.setRightAnchor(sep2, 0d);
		AnchorPane.setBottomAnchor(sep2, 0d);
		AnchorPane.setLeftAnchor(label, 20d);
		addNode(pane, true);
		ln();
	}
	
	public void addElement(XGridElement ele)
	{
		if (ele.autoWidth)
		{
			// Fills the rest of the line: with maxCol 4 and the cursor at column 1 the element
			// spans 3 columns; at or past the last column the width set before is kept.
			final int newWidth = this.autoWidthCol - this.iCol;
			if (newWidth > 0)
			{
				ele.width = newWidth;
			}
		}
		
		if (this.debug)
		{
			System.out.println(ele.row+"/"+ele.col+" w="+ele.width+" h="+ele.height+" "+ele.node.getClass().getSimpleName());
		}
		
		this.grid.add(ele.node, ele.col, ele.row, ele.width, ele.height);
		if (ele.height > this.currentLineMaxHeight)
		{
			this.currentLineMaxHeight = ele.height;
		}
		this.iCol += ele.width;
	}
	
	public void addElementLn(XGridElement ele)
	{
		addElement(ele);
		ln();
	}
	
	public XLabel addLabel(String labelText, String helpText)
	{
		final XLabel label = new XLabel(labelText);
		if (TString.isSet(helpText))
		{
			final TStyle style = TStyle.getDefaultIconStyle();
			style.setIconSize(TSize.iconSmall);
			style.setForegroundColor(TColor.grey);
			label.setIcon(TIcons.fragezeichen, style);
			label.setTooltip(new Tooltip(helpText));
		}
		// The label always takes a single column, so the field added after it starts in the next
		// one.
		addNode(label, false);
		return label;
	}
	
	public XLabel addLabels(String textLabel1, String textLabel2, boolean autoWidth)
	{
		XLabel label2 = new XLabel(textLabel2);
		addLabelAndNode(textLabel1, null, label2, autoWidth);
		return label2;
	}
	
	public TextField addTextField(String labelText, boolean autoWith)
	{
		return addTextField(labelText, null, autoWith);
	}

	public TextField addTextField(String labelText, String helpText, boolean autoWith)
	{
		final Label label = addLabel(labelText,helpText);
		final TextField textField = new TextField();
		label.setLabelFor(textField);
		addNode(textField, autoWith);
		return textField;
	}
	
	public TextArea addTextArea(String labelText, String helpText, boolean autoWidth, int zeilen, boolean wrap)
	{
		final TextArea area = new TextArea();
		area.setPrefRowCount(zeilen);
		// A one-column preferred width leaves the grid span and column constraints to decide the
		// area's width.
		area.setPrefColumnCount(1);
		area.setWrapText(wrap);
		addLabelAndNode(labelText, helpText, area, autoWidth);
		return area;
	}
	
	public void addNode(Node node, boolean autoWidth)
	{
		final XGridElement ele = getNewElement();
		ele.node = node;
		ele.autoWidth = autoWidth;
		addElement(ele);
	}
	
	public void addNode(Node node, int width)
	{
		final XGridElement ele = getNewElement();
		ele.node = node;
		ele.width = width;
		addElement(ele);
	}
	
	public Node addLabelAndNode(String labelText, String helpText, Node node, boolean autoWidth)
	{
		addLabel(labelText,helpText);
		addNode(node, autoWidth);
		return node;
	}
	
	public XDate addXDate(String label, String help)
	{
		final XDate date = new XDate();
		addLabelAndNode(label, help, date, false);
		return date;
	}

	
	public GridPane getGridPane()
	{
		// Values go in by ascending key, but GridPane applies them by list position, so keys
		// should run from 0 without gaps to line up with columns.
		this.grid.getColumnConstraints().addAll(this.contraintsMap.values());
		return this.grid;
	}
	
	public ColumnConstraints getColumnConstraintsAutoWidth()
	{
		final ColumnConstraints cons = new ColumnConstraints();
		cons.setHgrow(Priority.SOMETIMES); //grow last
		cons.setFillWidth(true);
		return cons;
	}
	
	public ColumnConstraints getColumnConstraintsLabel()
	{
		final ColumnConstraints cons = new ColumnConstraints();
		cons.setHgrow(Priority.NEVER);
		return cons;
	}

	/**
	 * The same ColumnConstraints object is shared by every listed column; a later call for a
	 * column replaces its entry.
	 */
	public void setContraints(ColumnConstraints cons, int... col)
	{
		for (int colIndex:col)
		{
			this.contraintsMap.put(colIndex, cons);
		}
	}
	
	public void setDefaultConstraints()
	{
		for (int i=0; i<this.autoWidthCol; i++)
		{
			// Even columns hold labels and never grow, odd ones hold fields and stretch: with
			// maxCol 4, columns 0 and 2 are labels and 1 and 3 are fields.
			if (i%2 ==0)
			{
				setContraints(getColumnConstraintsLabel(), i);
			}
			else
			{
				setContraints(getColumnConstraintsAutoWidth(), i);
			}
		}
	}
	
}
