/*
 * Gives animals that occur more than once in a pedigree display a shared color. add keeps the
 * first entry per animal id in map; a second entry moves the id into colors, draws a color and
 * sets it on both entries, and later entries reuse it. getColor hands out the nine palette colors
 * in order, then random fully saturated hues.
 */
package Modules.Tiere.Control;

import Modules.Tiere.GUI.AbstammungInfo;
import Modules.Tiere.Model.Tier;

import java.awt.Color;
import java.util.HashMap;
import java.util.Random;

public class AbstammungColorFkt {
    
    private final HashMap<Integer,AbstammungInfo>   map = new HashMap<>();
    private final HashMap<Integer,Color>            colors = new HashMap<>();
    private static final Random                     random = new Random(); 

    private static final Color[] col = new Color[] {
        Color.RED, Color.YELLOW, Color.GREEN, Color.BLUE, Color.CYAN, Color.MAGENTA, Color.ORANGE, Color.PINK, Color.BLACK
    };
    private int index = 0;
    
    
    /**
     * index only grows, so from the tenth call on every color is a random hue and two animals may
     * get similar ones.
     */
    public Color getColor() {
        Color c = null;
        try {
            c = col[index];
            index++;
        } catch (ArrayIndexOutOfBoundsException e) {
            c = Color.getHSBColor(random.nextFloat(), 1.0F, 1.0F);
        }
        return c;
    }
    
    
    public void add(AbstammungInfo p) {
        if(p==null) return;
        
        Tier t = p.getTier();
        if(t==null) return;
        // Entries without an animal or with id 0 never get a color.
        if(t.id == 0) return;
        
        Color c = colors.get(t.id);
        if (c == null) {
            AbstammungInfo pVorh = map.get(t.id);
            if(pVorh==null) {
                map.put(t.id, p);
            } else {
                map.remove(t.id);
                Color cNeu = getColor();
                colors.put(t.id, cNeu);
                pVorh.setColor(cNeu);
                p.setColor(cNeu);
            }
        } else {
            p.setColor(c);
        }
    }

    
}
