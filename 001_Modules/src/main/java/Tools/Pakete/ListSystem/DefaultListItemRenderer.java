/*
 * Default row renderer that ListContainer uses when no renderer class is given: a single label
 * inside a raised soft bevel border shows the object's toString, or the text "null". ListItem
 * creates it by reflection, which needs its public no-argument constructor.
 */
package Tools.Pakete.ListSystem;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;

/**
 * Renderer für ListenItem
 */
public class DefaultListItemRenderer<T> extends AbstactListRenderer<T>
{

    /** Creates new form DefaultListItemRenderer */
    public DefaultListItemRenderer()
    {
        initComponents();
    }


    @Override
    public boolean update()
    {
        Object o = getObjekt();
        if (o != null)
        {
            l_titel.setText(o.toString());
        }
        else
        {
            l_titel.setText("null");
        }
        // Returns true in every case, so no object is left out of the list.
        return true;
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel l_titel;
    // End of variables declaration//GEN-END:variables

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {

        l_titel = new JLabel();

        setBorder(new SoftBevelBorder(BevelBorder.RAISED));
        setLayout(new GridLayout(1, 2));

        l_titel.setText("---");
        add(l_titel);
    }// </editor-fold>//GEN-END:initComponents
}
