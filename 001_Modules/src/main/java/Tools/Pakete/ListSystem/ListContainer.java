package Tools.Pakete.ListSystem;

import Layouts.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Container (am besten im Scrollpane) der ausführlicher als eine Liste mit den Daten dargestellt wird
 *
 * Für die Realisierung muss eine ListRendererClase mitgegeben werden.
 * <br>Konstruktor muss public sein
 * <br>Muss von AbstactListRenderer erben
 */
public class ListContainer<T> extends JPanel
{

    /** Creates new form ListContainer */
    public ListContainer()
    {
        initComponents();
    }


    /**
     * Liefert die ausgewählten objekte.
     * Wenn Checkbox für selection NICHT visible ist wirds behandelt wies nicht ausgewählt ist!
     * @return
     */
    public ArrayList<T> getSelected()
    {
        // Returns an empty list, never null, when init has not run or clear() was called.
        ArrayList list = new ArrayList<>();
        if (items == null)
            return list;
        for (ListItem item : items)
        {
            if (selectionVisible && item.isSelected())
            {
                list.add(item.getObjekt());
            }
        }
        return list;
    }

    /**
     * Initialisiert die Tabelle mit allen Daten
     * @param objekte
     * @param customRendererClass default => DefaultListItemRenderer
     * @param selectionVisible
     * @param defaultIsSelected gilt für alles, also ganz oben
     */
    public void init(ArrayList objekte, Class customRendererClass, boolean selectionVisible, boolean defaultIsSelected, String btnText, ActionListener onUpdateTour)
    {
        this.onUpdateTour = onUpdateTour;
        this.objekte = objekte;
        this.customRendererClass = customRendererClass;
        this.selectionVisible = selectionVisible;
        this.defaultIsSelected = defaultIsSelected;
        this.btnText = btnText;
        update();
    }

    public void update()
    {
        // The renderer class needs a public no-argument constructor, because ListItem creates it
        // by reflection.
        if (customRendererClass == null)
            customRendererClass = DefaultListItemRenderer.class;
        p_container.removeAll();
        // Every rebuild resets the "select all" box and all items to defaultIsSelected, so any
        // selection made by the user is lost.
        cb_select.setSelected(defaultIsSelected);
        items = new ArrayList<>();
        // The box is only hidden here and never shown again on a later call with selectionVisible
        // true.
        if (!selectionVisible)
            cb_select.setVisible(false);
        for (Object o : objekte)
        {
            ListItem item = new ListItem<>(this);
            boolean ok = item.setObjekt(o, customRendererClass, selectionVisible, defaultIsSelected, btnText);
            // Items whose renderer could not be created or whose update() returned false are left
            // out of both items and the panel.
            if (ok)
            {
                items.add(item);
                p_container.add(item);
            }
        }
        sp_container.updateUI();
    }

    public void clear()
    {
        // After clear(), update() works again only if objekte is still set from the last init.
        btnObjekt = null;
        items = null;
        p_container.removeAll();
        updateUI();
    }

    public void updateTour()
    {
        // The ActionListener gets a null event, so it must not read from it.
        if (onUpdateTour != null)
            onUpdateTour.actionPerformed(null);
    }
    private ArrayList objekte;
    private Class customRendererClass;
    private boolean selectionVisible, defaultIsSelected;
    private String btnText;

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JCheckBox cb_select;
    private JPanel p_container, p_oben;
    private JScrollPane sp_container;
    // End of variables declaration//GEN-END:variables

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {

        p_oben = new JPanel();
        cb_select = new JCheckBox();
        sp_container = new JScrollPane();
        p_container = new JPanel();

        setLayout(new BorderLayout());

        p_oben.setLayout(new GridLayout(1, 0));

        cb_select.setText("alle auswählen");
        cb_select.setFocusable(false);
        cb_select.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                cb_selectActionPerformed(evt);
            }
        });
        p_oben.add(cb_select);

        add(p_oben, BorderLayout.PAGE_START);

        p_container.setLayout(new VerticalLayout());
        sp_container.setViewportView(p_container);

        add(sp_container, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    private void cb_selectActionPerformed(ActionEvent evt)
    {//GEN-FIRST:event_cb_selectActionPerformed
        boolean status = cb_select.isSelected();
        // Before init, or after clear(), clicking the box only changes its own state.
        if (items == null)
            return;
        for (ListItem i : items)
        {
            i.setSelected(status);
        }
    }//GEN-LAST:event_cb_selectActionPerformed
    private ArrayList<ListItem> items;
    private T btnObjekt;

    public T getBtnObjekt() {
        return btnObjekt;
    }
    protected void setBtnObjekt(T btnO) {
        this.btnObjekt = btnO;
    }
    
    public ActionListener btnListener;
    private ActionListener onUpdateTour;
}
