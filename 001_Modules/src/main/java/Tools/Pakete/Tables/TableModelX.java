/*
 * Table model based on DefaultTableModel that lets callers set the class reported for single
 * columns; columns without an entry keep the superclass's answer.
 */
package Tools.Pakete.Tables;

import java.util.HashMap;

import javax.swing.table.DefaultTableModel;

public class TableModelX extends DefaultTableModel {

    public TableModelX() {
    }

    public TableModelX(Object[] header) {
        super(header, 0);
    }

    private HashMap<Integer, Class> columnClassMap;

    /**
     * The map is created on first use; a later call for the same index replaces the class.
     */
    public void setColumnClass(int colIndex, Class cls) {
        if(columnClassMap == null){
            columnClassMap = new HashMap<>();
        }
        columnClassMap.put(colIndex, cls);
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        if(columnClassMap != null){
            Class cls = columnClassMap.get(columnIndex);
            if(cls != null){
                return cls;
            }
        }
        return super.getColumnClass(columnIndex);
    }
    
    
    
}
