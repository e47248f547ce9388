/*
 * One row of ListContainer: a selection checkbox on the left, and in the centre the renderer
 * created for the row's object with an action button on its right. ListContainer calls setObjekt
 * once per object and keeps the row only when it returns true. The button handler opens a route
 * dialog for TourItem trips. It then stores the object as the container's button object and passes
 * the event on to the container's btnListener.
 */
package Tools.Pakete.ListSystem;

import Modules.Hausmeister.GUI.PnEntfernung;
import Modules.Hausmeister.Model.Strecke;
import Modules.Hausmeister.Model.TourItem;

import Tools.Dialoge.Dialog;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Stellt ein Item in der Liste dar, Enhält einen Button für spezielle Funktionen.
 */
public class ListItem<T> extends JPanel {

    /** Creates new form ListItem */
    public ListItem() {
        initComponents();
    }

    /**
     * ListContainer uses this constructor; the button handler calls back into the given container.
     */
    public ListItem(ListContainer container) {
        initComponents();
        this.container = container;
    }

    /**
     * Setzt das Objekt und stellt es mit einer neuen Instanz der Renderer-Klasse dar
     *
     * @param objekt
     * @param rendererClass
     * @param selectionVisible
     * @param isSelected
     * @param btnText null blendet den Button aus
     * @return false, wenn der Renderer nicht erzeugt werden konnte oder das Objekt ablehnt
     */
    protected final boolean setObjekt(T objekt, Class rendererClass, boolean selectionVisible, boolean isSelected, String btnText) {
            // A TourItem that is a trip always shows the button with the text "Ändern" and a
            // tooltip, even when btnText was null.
            if (objekt instanceof TourItem)
        {
            TourItem t = (TourItem) objekt;
            if (t.isFahrt())
            {
                btnText = "Ändern";
                btn.setToolTipText("Strecke / Fahrzeit ändern");
            }
        }
        if (btnText == null)
            btn.setVisible(false);
        else
            btn.setText(btnText);
        // If the renderer class cannot be instantiated, the row is rejected before the object or
        // selection state is stored.
        AbstactListRenderer renderer = createInstance(rendererClass);
        if (renderer == null) {
            return false;
        }
        if (!selectionVisible) {
            cb_selected.setVisible(false);
        }
        renderer.setObjekt(objekt);
        this.objekt = objekt;
        cb_selected.setSelected(isSelected);
        // Added without a constraint, the renderer takes the centre of the BorderLayout, beside
        // the button in the east.
        p_container.add(renderer);
        // The renderer's answer decides whether ListContainer keeps this row.
        return renderer.update();
    }
    protected final T getObjekt()
    {
        return objekt;
    }

    /**
     * Class.newInstance needs an accessible no-argument constructor; any failure, including an
     * exception thrown by the constructor, is printed and turned into null.
     */
    private static <U extends Object> U createInstance(Class c) {
        try {
            return (U) c.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    protected final boolean isSelected() {
        return cb_selected.isSelected();
    }

    protected final void setSelected(boolean sel) {
        cb_selected.setSelected(sel);
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btn;
    private JCheckBox cb_selected;
    private JPanel p_container;
    // End of variables declaration//GEN-END:variables

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {

        p_container = new JPanel();
        btn = new JButton();
        cb_selected = new JCheckBox();

        setLayout(new BorderLayout());

        p_container.setLayout(new BorderLayout());

        btn.setText("Btn");
        btn.setFocusable(false);
        btn.setMargin(new Insets(0, 0, 0, 0));
        btn.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                btnActionPerformed(evt);
            }
        });
        p_container.add(btn, BorderLayout.EAST);

        add(p_container, BorderLayout.CENTER);

        cb_selected.setFocusable(false);
        cb_selected.setHorizontalAlignment(SwingConstants.CENTER);
        cb_selected.setHorizontalTextPosition(SwingConstants.CENTER);
        cb_selected.setVerticalTextPosition(SwingConstants.BOTTOM);
        add(cb_selected, BorderLayout.WEST);
    }// </editor-fold>//GEN-END:initComponents

    private void btnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnActionPerformed
        if (objekt instanceof TourItem) {
            TourItem t = (TourItem) objekt;
            if (t.isFahrt()) {
                // The trip's Strecke is loaded by id and edited in a dialog; only a confirmed
                // dialog triggers the container's update callback.
                Strecke str = Strecke.loadById(t.idStrecke);
                boolean ok = Dialog.open(new PnEntfernung(str));
                if (ok) {
                    container.updateTour();
                }
            }
        }
        // The object is stored before btnListener runs, so the listener can read it through
        // getBtnObjekt; this happens for every row, trips included.
        container.setBtnObjekt(objekt);
        if (container.btnListener != null) {
            container.btnListener.actionPerformed(evt);
        }
    }//GEN-LAST:event_btnActionPerformed
    private ListContainer container;
    private T objekt;
}
