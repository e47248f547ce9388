package Tools.Pakete.ListSystem;

import javax.swing.GroupLayout;
import javax.swing.JPanel;

/**
 * Superklasse für das darstellen eines Objekts in einer Liste
 *
 * Selectionlistenerlistener läuft schon im List Item, getter sind mit Objekt verlinkt also ist es möglich die Entsprechenden
 * getter aufzurufen und dargesellte Objekte ändern. Jedoch wird die neue Liste nur durch Aufrufen von update()
 * des List Containers aktualisiert.
 */
public abstract class AbstactListRenderer<T> extends JPanel
{

    /** Creates new form AbstactListRenderer */
    public AbstactListRenderer()
    {
        // The 115 x 34 gaps only set the size the empty panel reports; subclasses add their own
        // content.
        initComponents();
    }

    public void setObjekt(T objekt)
    {
        this.object = objekt;
    }

    /**
     * The cast is unchecked; the caller picks U and gets a ClassCastException at its own use site
     * if U does not match the stored object.
     */
    protected final <U extends Object> U getObjekt()
    {
        return (U) object;
    }

    /**
     * Stellt das gesetzte Objekt dar
     *
     * @return false, wenn das Objekt nicht in die Liste aufgenommen werden soll
     */
    public abstract boolean update();

    /**
     * Set by ListItem before update() is called, so update() can read it.
     */
    private T object;

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 115, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 34, Short.MAX_VALUE)
        );
    }// </editor-fold>//GEN-END:initComponents
}
