/*
 * Stacks AbstammungView rows in a one-column grid, and keeps its own list of the added views so
 * that the grid's row count can follow it.
 */
package Modules.Tiere.GUI;

import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.JPanel;

public class AbstammungColumn extends JPanel
{

    public AbstammungColumn() {
        initComponents();
    }
    
    public void add(AbstammungView view) {
        list.add(view);
        super.add(view);
        // Each add grows the grid by one row; for example, after the third view the layout has
        // three rows in its single column.
        layout.setRows(list.size());
    }
    
    public ArrayList<AbstammungView> getList() {
        return list;
    }
    
    private void initComponents() {
        setLayout(layout);
    }

    private ArrayList<AbstammungView> list = new ArrayList();
    private GridLayout layout = new GridLayout(1,1);
}
