/*
 * A panel for one day: a centered label sits above a one-column table whose cells hold Swing
 * components, and the table scrolls vertically only. The constructor builds the layout first, then
 * hides the table header and installs the component renderer and editor. Callers fill the label
 * and table through the getters. When the mouse enters the table, the table's tooltip is copied
 * from the component in the row under the pointer.
 */
package Modules.Dates.GUI;

import Tools.JavaExtensions.Control.JComponentCellEditor;
import Tools.JavaExtensions.Control.JComponentCellRenderer;
import Tools.JavaExtensions.JComponentTable;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class PanelDay extends JPanel {

    // GUI COMPONENTS DECLARATION
    private JLabel labelDay;
    private JScrollPane scrollPaneTableDay;
    private JComponentTable tableDay;

    public PanelDay() {
        initComponents();

        // Removes the header, so the placeholder column title "Title 1" is never shown.
        tableDay.setTableHeader(null);
        // Registered after initComponents because tableDay exists only once that method has run.
        // They apply to cells the table reports as JComponent.
        tableDay.setDefaultRenderer(JComponent.class, new JComponentCellRenderer());    
        tableDay.setDefaultEditor(JComponent.class, new JComponentCellEditor());
    }

    /**
     * @return - JLabel labelDay
     */
    public JLabel getLabelDay() {
        return this.labelDay;
    }

    /**
     * @return - JTable tableDay
     */
    public JComponentTable getTableDay() {
        return this.tableDay;
    }
    
    /**
     * @return - JScrollPane scrollPaneTableDay
     */
    public JScrollPane getScrollPaneTableDay() {
        return this.scrollPaneTableDay;
    }
    
    /** 
     * Declaration of the variables
     */
    private void initComponents() {
        this.labelDay = new JLabel();
        this.scrollPaneTableDay = new JScrollPane();
        tableDay = new JComponentTable();

        this.labelDay.setHorizontalAlignment(SwingConstants.CENTER);
        // Placeholder text, shown until other code sets the day through getLabelDay.
        this.labelDay.setText("jLabel1");
        this.labelDay.setHorizontalTextPosition(SwingConstants.CENTER);

        this.scrollPaneTableDay.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        this.scrollPaneTableDay.setOpaque(false);

        // The model starts with no rows and a single column. Rows are added later through the
        // table returned by getTableDay.
        this.tableDay.setModel(new DefaultTableModel(
                               new Object [][] {
                               },
                               new String [] {
                               "Title 1"
                               }));
        this.tableDay.setOpaque(false);
        // Only mouseEntered is handled, so the tooltip is chosen from the row under the pointer at
        // the moment it enters the table. Moving between rows afterwards does not update it.
        this.tableDay.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent evt) {
                tableDayMouseEntered(evt);
            }
        });

        scrollPaneTableDay.setViewportView(tableDay);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                 layout.createParallelGroup(GroupLayout.LEADING)
                 .add(labelDay, GroupLayout.DEFAULT_SIZE, 135, Short.MAX_VALUE)
                 .add(scrollPaneTableDay, GroupLayout.DEFAULT_SIZE, 135, Short.MAX_VALUE)
                 );
        // The label keeps a fixed height of 15, and the scroll pane below it takes all remaining
        // height. Horizontally, both stretch from a default width of 135.
        layout.setVerticalGroup(
                 layout.createParallelGroup(GroupLayout.LEADING)
                 .add(layout.createSequentialGroup()
                      .add(labelDay, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                      .addPreferredGap(LayoutStyle.RELATED)
                      .add(scrollPaneTableDay, GroupLayout.DEFAULT_SIZE, 152, Short.MAX_VALUE))
                 );
    }

    /**
     * @param - MouseEvent evt
     */
    private void tableDayMouseEntered(MouseEvent evt){
        Point p = evt.getPoint(); // p ist der (x,y) des MouseEvents
        int row = tableDay.rowAtPoint(p); // Die Zeile des Elements im JComponentContainer, ueber dem sich der Mauszeiger befindet
        // Assumes column 0 of the hovered row holds a JComponent, and that the pointer is over an
        // existing row.
        JComponent component = (JComponent)tableDay.getValueAt(row, 0);
        tableDay.setToolTipText(component.getToolTipText());
    }

}
