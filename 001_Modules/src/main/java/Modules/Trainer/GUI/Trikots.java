/*
 * Builds a fixed catalogue of jersey and ball images when constructed. Each entry in the public
 * trikots list is itself a three-element list: display name, resource path and a Boolean flag,
 * which the inline comment calls BallSport. The flag is true for the fifteen jerseys and two
 * footballs, and false for the three basketball jerseys. Because the lists are raw, readers must
 * cast each element back to String or Boolean.
 */
package Modules.Trainer.GUI;

import java.util.ArrayList;

public class Trikots {
    /**
     * Entries keep their insertion order, twenty in all. Inserting or removing one shifts the
     * index of every later entry, and nothing checks for duplicate names.
     */
    public ArrayList<ArrayList> trikots = new ArrayList<>();

	public Trikots() {
        //ArrayList Layout: trikots<Name, Path, BallSport>

        //Trikots
        ArrayList slot = new ArrayList();
        // Every entry is filled in the same order, so position 0 is always the name, 1 the path
        // and 2 the flag.
        slot.add("Arsenal");
        // The string constants are joined at compile time into one path starting with
        // /trainer/modules/coach/trikots/.
        slot.add("/trainer" + "/modules/coach/" + "trikots/trikot_arsenal.png");
        slot.add(true);
        trikots.add(slot);

        slot = new ArrayList();
        slot.add("Black/White");
        slot.add("/trainer" + "/modules/coach/" + "trikots/trikot_blackwhite.png");
        slot.add(true);
        trikots.add(slot);

        slot = new ArrayList();
        slot.add("Blue/White");
        slot.add("/trainer" + "/modules/coach/" + "trikots/trikot_blauweiss.png");
        slot.add(true);
        trikots.add(slot);

        slot = new ArrayList();
        slot.add("Black/Blue");
        slot.add("/trainer" + "/modules/coach/" + "trikots/trikot_blue.png");
        slot.add(true);
        trikots.add(slot);

        slot = new ArrayList();
        slot.add("BVB");
        slot.add("/trainer" + "/modules/coach/" + "trikots/trikot_bvb.png");
        slot.add(true);
        trikots.add(slot);

        slot = new ArrayList();
        slot.add("AFDFCH");
        slot.add("/trainer" + "/modules/coach/" + "trikots/trikot_hansa.png");
        slot.add(true);
        trikots.add(slot);

        slot = new ArrayList();
        slot.add("Juve");
        slot.add("/trainer" + "/modules/coach/" + "trikots/trikot_juve.png");
        slot.add(true);
        trikots.add(slot);

        slot = new ArrayList();
        slot.add("Kiwi");
        slot.add("/trainer" + "/modules/coach/" + "trikots/trikot_kiwi.png");
        slot.add(true);
        trikots.add(slot);

        slot = new ArrayList();
        slot.add("Milan");
        slot.add("/trainer" + "/modules/coach/" + "trikots/trikot_milan.png");
        slot.add(true);
        trikots.add(slot);

        slot = new ArrayList();
        slot.add("Black/Yellow");
        slot.add("/trainer" + "/modules/coach/" + "trikots/trikot_yellow.png");
        slot.add(true);
        trikots.add(slot);

        slot = new ArrayList();
        slot.add("Orange/Black");
        slot.add("/trainer" + "/modules/coach/" + "trikots/trikot_orangeblack.png");
        slot.add(true);
        trikots.add(slot);

        slot = new ArrayList();
        slot.add("Wei\u00df");
        slot.add("/trainer" + "/modules/coach/" + "trikots/trikot_white.png");
        slot.add(true);
        trikots.add(slot);

        slot = new ArrayList();
        slot.add("Rot");
        slot.add("/trainer" + "/modules/coach/" + "trikots/trikot_rotl.png");
        slot.add(true);
        trikots.add(slot);

        slot = new ArrayList();
        slot.add("INTER");
        slot.add("/trainer" + "/modules/coach/" + "trikots/trikot_inter.png");
        slot.add(true);
        trikots.add(slot);

        slot = new ArrayList();
        slot.add("SCHWARZWEISS");
        // The prefix is split differently here, but the resulting path has the same
        // /trainer/modules/coach/trikots/ start as the others.
        slot.add("/trainer/modules/coach/" + "trikots/trikot_schwarzweiss.png");
        slot.add(true);
        trikots.add(slot);

        //Bälle Fußball

        slot = new ArrayList();
        // Footballs sit in the same list as the jerseys and share the true flag, so the flag alone
        // does not separate balls from jerseys.
        slot.add("Football White");
        slot.add("/trainer" + "/modules/coach/" + "trikots/football_white.png");
        slot.add(true);
        trikots.add(slot);

        slot = new ArrayList();
        slot.add("Football Red");
        slot.add("/trainer" + "/modules/coach/" + "trikots/football_red.png");
        slot.add(true);
        trikots.add(slot);

        //Trikots Basketball

	    slot = new ArrayList();
        // From here on the flag is false; these last three entries form the basketball group.
        slot.add("Grey/White");
        slot.add("/trainer" + "/modules/coach/" + "trikots/bballtrikot1" + ".png");
        slot.add(false);
        trikots.add(slot);

        slot = new ArrayList();
        slot.add("Green/White");
        slot.add("/trainer" + "/modules/coach/" + "trikots/bballtrikot_celtics" + ".png");
        slot.add(false);
        trikots.add(slot);

	    slot = new ArrayList();
        slot.add("Red/White");
        slot.add("/trainer" + "/modules/coach/" + "trikots/bballtrikot_rot" + ".png");
        slot.add(false);
        trikots.add(slot);
    }
}
