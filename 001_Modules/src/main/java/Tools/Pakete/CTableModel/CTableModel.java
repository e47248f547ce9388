/*
 * Swing table model over a vector of TMObjekt rows: headers and column count come from the first
 * row, cell values from each row's getValue, and the given JTable maps its selection back to a row
 * object.
 */
package Tools.Pakete.CTableModel;

import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

@Deprecated
public class CTableModel extends AbstractTableModel
{

    private Vector<TMObjekt> daten = new Vector<TMObjekt>();
    private JTable table;
    
    public CTableModel(JTable table)
    {
	this.table = table;
    }

    @Override
    public int getColumnCount()
    {
	// Counts up from index 1 until a header is null; with headers a,b,c, getHeader(3) yields null,
	// so 3 columns are reported. With no rows get(0) throws and 0 is returned.
	try
	{
	    TMObjekt o = daten.get(0);
	    int i = 0;

	    do
	    {
		i++;
	    }
	    while (o.getHeader(i) != null);
	    return i;
	}
	catch (Exception e)
	{
	    return 0;
	}
    }

    @Override
    public int getRowCount()
    {
	return daten.size();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
	try
	{
	    TMObjekt o = daten.get(rowIndex);
	    return o.getValue(columnIndex);
	}
	catch (IndexOutOfBoundsException e)
	{
	    return null;
	}
    }
    

    @Override
    public String getColumnName(int columnIndex)
    {
	try
	{
	    TMObjekt o = daten.get(0);
	    return o.getHeader(columnIndex);
	}
	catch (Exception e)
	{
	    return columnIndex + "";
	}
    }

    public void addObject(TMObjekt o)
    {
	daten.add(o);

    }

    public TMObjekt getSelectedTMObjekt()
    {
	if (table == null)
	    return null;
	
	int selRow = table.getSelectedRow();
	
	if (selRow < 0)
	    return null;
	
	
	// The selected view row is converted to the model index, since the view may be sorted or
	// filtered.
	int selRowInModel = table.convertRowIndexToModel(selRow);
	return daten.get(selRowInModel);
	
    }

    @SuppressWarnings("unchecked")
    public <U> U getSelectedItem()
    {
	TMObjekt tm = getSelectedTMObjekt();
	
	if (tm == null)
	    return null;
	
	return (U) tm;
    }

    public void removeItem(TMObjekt item)
    {
	daten.remove(item);
    }
}
