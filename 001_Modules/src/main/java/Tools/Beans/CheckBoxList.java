/*
 * A Swing panel that shows caller objects as a checkable, filterable list, with a free-text search
 * field, an optional quick-search combo box, "Alle"/"Keine" buttons and a count label. A caller
 * first calls one of the init methods, then reads the result back through getSelectedList,
 * getUnselectedList or updateHashmap. elemente holds every item in sorted order, while the JList
 * model holds only the visible subset of those same item instances, so a tick made in the view
 * also changes the master list. Each mouse toggle or button press updates anzahlSel and the label,
 * then notifies the single registered ActionListener.
 */
package Tools.Beans;

import Layouts.FormularLayout;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;

public class CheckBoxList extends javax.swing.JPanel{
    
    /**
     * Wraps one caller object together with its checked state; the tick is kept here because the
     * renderer ignores the JList's own selection.
     */
    private class CheckBoxItem
    {
        private boolean isChecked;
        private Object objekt;
        private String string;

        public CheckBoxItem(Object o, boolean checked)
        {
            this.isChecked = checked;
            this.objekt = o;
        }

        public boolean isChecked()
        {
            return this.isChecked;
        }

        public void setChecked(boolean value)
        {
            this.isChecked = value;
        }

        @Override
        public String toString()
        {
            if(objekt != null)
            {
                // The text is computed on the first call and cached, so later changes to the
                // object's toString do not show; sorting and filtering both use this cached text.
                if(string == null)
                {
                    string = objekt.toString();
                }
                return string;
            }
            // A null object is shown, sorted and searched as "---".
            return "---";
        }

        public Object getObject()
        {
            return this.objekt;
        }
    }

    /**
     * One JCheckBox instance is reused to paint every row.
     */
    private class CheckBoxRenderer extends JCheckBox implements ListCellRenderer
    {
        /**
         * The fourth parameter is the JList selection flag despite its name and is not used, so
         * the tick always reflects CheckBoxItem state.
         */
        public Component getListCellRendererComponent(JList listBox, Object obj,
            int currentindex, boolean isChecked, boolean hasFocus)
        {
            CheckBoxItem item = (CheckBoxItem)obj;
            setSelected(item.isChecked());
            setText(item.toString());
            return this;
        }
    }
    
    /**
     * Holds all items from the last init, sorted.
     */
    private ArrayList<CheckBoxItem> elemente;
    /**
     * Set only by the deprecated map-based init; updateHashmap writes states back into this same
     * instance.
     */
    private HashMap<Object,Boolean> map;
    /**
     * Number of checked items across all of elemente, including items hidden by the filter.
     */
    private int anzahlSel;
    
    public CheckBoxList()
    {
        
        initComponents();
        
        this.initOnce();
        
    }
    
    /**
     * With a null list the quick-search row is hidden; otherwise each entry's toString becomes a
     * combo entry.
     */
    private void initSchnellsuche(ArrayList schnellsuche)
    {
        
        if(schnellsuche != null)
        {
            
            DefaultComboBoxModel dcm = new DefaultComboBoxModel();
            
            for(Object o : schnellsuche)
            {
                dcm.addElement(o.toString());
            }
           
            this.cSchnellsuche.setModel(dcm);
            // DefaultComboBoxModel selects the first element added, so the index is cleared to
            // start with no quick-search term chosen; any action event this fires carries no item
            // and cSchnellsucheActionPerformed ignores it.
            this.cSchnellsuche.setSelectedIndex(-1);
            
        }
        else
        {
            pSchnellsuche.setVisible(false);
        }
        
    }
    
    public void init(ArrayList unsel, ArrayList sel, boolean sucheEnabled, ArrayList schnellsuche)
    {
        
        // Reset so that updateList rebuilds the model even when the search text equals the
        // previous filter.
        letzteSuche = null;
        
        Desktop.MFrame.waitCursor(this, true);
        
        // If search is enabled but schnellsuche is null, only the quick-search row is hidden.
        if(sucheEnabled)
        {
            
            this.initSchnellsuche(schnellsuche);
            
        }
        else
        {
            pSuche.setVisible(false);
            pSchnellsuche.setVisible(false);
        }
        
        elemente = new ArrayList<CheckBoxItem>();
        
        anzahlSel = 0;
        
        if(sel != null)
        {
            // The count comes from sel's size, so a duplicate in sel counts twice, matching the
            // two items it produces.
            anzahlSel = sel.size();
            
            for(Object o : sel)
            {
                CheckBoxItem i = new CheckBoxItem(o,true);
                elemente.add(i);
            }
        }
        
        if(unsel != null)
        {
            for(Object o : unsel)
            {
                CheckBoxItem i = new CheckBoxItem(o,false);
                elemente.add(i);
            }
        }
        
        // Sorts by displayed text ignoring case, e.g. "apfel" before "Birne"; Collections.sort is
        // stable, so items with equal text keep selected before unselected.
        Collections.sort(elemente,new Comparator()
        {
  
            public int compare(Object o1, Object o2)
            {
                if(o1 != null && o2 != null)
                    return o1.toString().compareToIgnoreCase(o2.toString());
                return 0;
            }
        });        
        
        // The current search text is not cleared, so a filter typed earlier also applies to the
        // new items.
        updateList();
        updateAnzahl();
        
        Desktop.MFrame.waitCursor(this, false);
        
    }
    
    /**
     * Runs once from the constructor, so repeated init calls never add a second mouse listener.
     */
    private void initOnce()
    {
        
        this.liste.setCellRenderer(new CheckBoxRenderer());
        
        this.liste.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        
        this.liste.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mousePressed(MouseEvent me)
            {
               // Auswahl-Index ermitteln
               int selectedIndex = CheckBoxList.this.liste.locationToIndex(me.getPoint());
               
               // locationToIndex gives -1 when the list is empty.
               if(selectedIndex < 0)
                   return;
               
               // Model auslesen
               CheckBoxItem item = (CheckBoxItem)CheckBoxList.this.liste.getModel().getElementAt(selectedIndex);
                        
               // Toggle "selected" state
               item.setChecked(!item.isChecked());
               
               // The count is adjusted incrementally from the new state rather than recounted.
               if(item.isChecked)
                   anzahlSel++;
               else
                   anzahlSel--;
               
               updateAnzahl();
               
               // The listener is then called with a null event, unlike button presses, which pass
               // their own event.
               CheckBoxList.this.liste.repaint();
                        
               // Update Action Event: wird ausgelöst, wenn ein Eintrag ausgewählt/abgewählt wird!
               performAction(null);
            }
           }
        );
        
    }
    
    private void updateAnzahl()
    {
        
        // The total is all items, not the visible ones: 3 checked of 10 items with 4 visible shows
        // "3 von 10 ausgewählt".
        lAnzahl.setText(anzahlSel + " von " + elemente.size() + " ausgewählt");
        
    }
    
    /**
     * ignoriert die Reihenfolge der Suchbegriffe
     * mehrere Suchbegriffe sollen einzeln gefunden werden (zusätzlich wird somit in der Reihenfolge unabhänig gesucht)
     * setzt letzteSuche neu
     */
    private void updateList()
    {
        
        // Each space-separated term must occur somewhere in the lowercased item text, in any
        // order; "max mu" matches "Mustermann, Max".
        String txt = e_suche.getText().toLowerCase();
        
        // Unchanged text, such as after releasing an arrow key, skips the rebuild.
        if( txt.equals(letzteSuche))
            return;
        
        letzteSuche = txt;
        
        // A fresh model on each rebuild means list indices refer only to visible items, which is
        // what the mouse handler and selectAll work on.
        DefaultListModel dlm = new DefaultListModel();
        
        if(txt.isEmpty())
        {
            for(CheckBoxItem i : elemente)
            {
                dlm.addElement(i);
            }
        }
        else
        {
            
            // Splitting on single spaces turns a doubled space into an empty term, which every
            // text contains, so it does not narrow the result; trailing spaces produce no terms.
            String[] parts = txt.split(" ");

            for(CheckBoxItem i : elemente)
            {

                boolean enthalten = true;

                for(String s : parts)
                {
                    if(!i.toString().toLowerCase().contains(s))
                    {
                        enthalten = false;
                        break;
                    }
                }
                if(enthalten)
                {
                    dlm.addElement(i);
                }

            }
            
        }
        
        liste.setModel(dlm);
        
        updateUI();
    }
    
    /** @deprecated */
    @Deprecated
    public void init(HashMap<Object,Boolean> map, boolean sucheEnabled, ArrayList schnellsuche)
    {
        
        // A null map leaves the panel and any earlier map unchanged.
        if(map == null)
            return;
        
        this.map = map;
        
        ArrayList sel = new ArrayList();
        ArrayList unsel = new ArrayList();
        

        // HashMap order is arbitrary, but init sorts the items afterwards.
        for(Object o : map.keySet())
        {
            // Unboxing means a key mapped to null throws a NullPointerException here.
            boolean isSel = map.get(o);
            if(isSel)
                sel.add(o);
            else
                unsel.add(o);
        }
        
        init(unsel, sel, sucheEnabled, schnellsuche);
        
    }
    
    /**
     * Stores every item's state into the map given to the deprecated init, changing it in place,
     * and returns it; returns null if that init was never called.
     */
    public HashMap<Object,Boolean> updateHashmap()
    {
        
        if(map == null)
            return null;
        
        for(CheckBoxItem i : elemente)
        {
            map.put(i.objekt, i.isChecked);
        }
        
        return map;
    }
    
    /**
     * Walks all items, visible or not, in sorted order; returns null before the first init.
     */
    public ArrayList getSelectedList()
    {
        
        if(elemente == null)
            return null;
        
        ArrayList ret = new ArrayList();
        
        for(CheckBoxItem cb : elemente)
        {
            if(cb.isChecked())
                ret.add(cb.getObject());
        }

        return ret;
        
    }
    
    /**
     * The complement of getSelectedList, with the same order and the same null result before init.
     */
    public ArrayList getUnselectedList()
    {
        
        if(elemente == null)
            return null;
            
        ArrayList ret = new ArrayList();
        
        for(CheckBoxItem cb : elemente)
        {
            if(!cb.isChecked())
                ret.add(cb.getObject());
        }

        return ret;        
        
    }
    
    // Variablendeklaration
    private javax.swing.JButton b_selectAll;
    private javax.swing.JButton b_selectNone;
    private javax.swing.JComboBox cSchnellsuche;
    private TextFieldClearBtn e_suche;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel lAnzahl;
    private javax.swing.JLabel lSchnellsuche;
    private javax.swing.JList liste;
    private javax.swing.JPanel pBtns;
    private javax.swing.JPanel pSchnellsuche;
    private javax.swing.JPanel pSuche;
    // End of variables declaration
    
    
    private void initComponents()
    {
        
        jScrollPane1 = new javax.swing.JScrollPane();
        liste = new javax.swing.JList();
        pSchnellsuche = new javax.swing.JPanel();
        lSchnellsuche = new javax.swing.JLabel();
        cSchnellsuche = new javax.swing.JComboBox();
        pSuche = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        e_suche = new TextFieldClearBtn();
        pBtns = new javax.swing.JPanel();
        b_selectAll = new javax.swing.JButton();
        b_selectNone = new javax.swing.JButton();
        lAnzahl = new javax.swing.JLabel();

        jScrollPane1.setViewportView(liste);

        FormularLayout formularLayout1 = new FormularLayout();
        formularLayout1.setLabelWidth(70);
        formularLayout1.setRowGap(4);
        formularLayout1.setRowHeight(22);
        pSchnellsuche.setLayout(formularLayout1);

        lSchnellsuche.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lSchnellsuche.setText("Schnellsuche");
        pSchnellsuche.add(lSchnellsuche);

        cSchnellsuche.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cSchnellsucheActionPerformed(evt);
            }
        });
        pSchnellsuche.add(cSchnellsuche);

        FormularLayout formularLayout2 = new FormularLayout();
        formularLayout2.setLabelWidth(70);
        formularLayout2.setRowGap(4);
        formularLayout2.setRowHeight(22);
        pSuche.setLayout(formularLayout2);

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel1.setText("Suchbegriffe");
        pSuche.add(jLabel1);

        e_suche.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                e_sucheKeyReleased(evt);
            }
        });
        pSuche.add(e_suche);

        pBtns.setLayout(new java.awt.GridLayout(1, 2, 5, 5));

        b_selectAll.setText("Alle");
        b_selectAll.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                b_selectAllActionPerformed(evt);
            }
        });
        pBtns.add(b_selectAll);

        b_selectNone.setText("Keine");
        b_selectNone.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                b_selectNoneActionPerformed(evt);
            }
        });
        pBtns.add(b_selectNone);

        lAnzahl.setText("Anzahl");

        // Vertical order is search row, quick-search row, a 28-pixel button row, the list, which
        // takes the extra height, and the count label.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(lAnzahl, javax.swing.GroupLayout.DEFAULT_SIZE, 247, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(pSchnellsuche, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 227, Short.MAX_VALUE)
                    .addComponent(pSuche, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 227, Short.MAX_VALUE))
                .addContainerGap())
            .addComponent(pBtns, javax.swing.GroupLayout.DEFAULT_SIZE, 247, Short.MAX_VALUE)
            .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 247, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(pSuche, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(pSchnellsuche, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(pBtns, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lAnzahl))
        );
        
    }

    /**
     * Like "Alle", this affects only the items currently visible under the filter.
     */
    private void b_selectNoneActionPerformed(java.awt.event.ActionEvent evt)
    {
        
        selectAll(false);
        
        performAction(evt);
    }

    private void b_selectAllActionPerformed(java.awt.event.ActionEvent evt)
    {
        
        selectAll(true);
        
        performAction(evt);
    }
    
    /**
     * Forwards to the one registered listener, if any; evt is null when a mouse toggle triggers
     * it.
     */
    private void performAction(java.awt.event.ActionEvent evt)
    {
        
        if(actionListener != null)
        {
            ActionEvent ae = evt;
            
            actionListener.actionPerformed(ae);
            
        }
        
    }
                                              
    private void cSchnellsucheActionPerformed(java.awt.event.ActionEvent evt)
    {
        
        Object sel = cSchnellsuche.getSelectedItem();
        
        // A cleared combo, as after typing, yields null and leaves the search untouched.
        if(sel != null)
        {
            // setText fires no key events, so the list is filtered by calling updateList directly.
            e_suche.setText(String.valueOf(sel));
            
            updateList();
        }
    }

    private void e_sucheKeyReleased(java.awt.event.KeyEvent evt)
    {
        // Typing clears the quick-search choice, so the combo does not keep showing a term that no
        // longer matches the field.
        cSchnellsuche.setSelectedIndex(-1);

        updateList();
        
    }
    
    /**
     * Changes only items in the current model, then recounts all of them. With 3 hidden items
     * checked and 2 visible unchecked, "Alle" gives 5.
     */
    private void selectAll(boolean sel)
    {
        
        ListModel model = liste.getModel();
        
        for(int i = 0; i < model.getSize(); i++)
        {
            Object o = model.getElementAt(i);
            // Guards against model entries that are not items, such as those in the JList's empty
            // default model before the first init.
            if(o instanceof CheckBoxItem)
            {
                CheckBoxItem item = (CheckBoxItem)o;
                item.setChecked(sel);
            }
        }
        
        liste.repaint();
        
        // anzahl neu ermitteln
        
        this.anzahlSel = 0;

        // A full recount is used because hidden items keep their state and the number of items
        // actually changed is not known.
        for(CheckBoxItem item : elemente)
        {
            if(item.isChecked())
                anzahlSel++;
        }
                
        updateAnzahl();
        
    }
    
    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setActionListener(ActionListener al)
    {
        this.actionListener = al;
    }
    
    /**
     * Holds the last lowercased filter text; null forces the next updateList to rebuild.
     */
    private String letzteSuche = null;
    private ActionListener actionListener;
    
}
