/*
 * Keeps a growing list of reminder entries that a cron4j scheduler extends once a minute with a
 * new Termin whose text carries a running number. After each addition it queues a menu refresh on
 * the Swing event thread. The refresh shows the count in red and adds a menu item only for entries
 * that have none yet. initErinnerung creates the shared static list, so it must run before any
 * refresh.
 */
package Modules.Kalender;

import Tools.Pakete.Termine.Termin;

import it.sauronsoftware.cron4j.Scheduler;

import java.awt.Color;
import java.awt.EventQueue;
import java.util.ArrayList;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class ErinnerungNeu {

    private Termin termin;
    private JMenuItem menuItem;

    /**
     * Shared counter across scheduler runs, so the first entry reads "Termin 0", the next "Termin
     * 1".
     */
    public static int i = 0;

    private static ArrayList<ErinnerungNeu> erinnerungen;


    public static void initErinnerung(JMenu menu) {
        erinnerungen = new ArrayList<>();
        System.out.println("init");

        Scheduler s = new Scheduler();
        s.schedule("* * * * *", new Runnable() {

            public void run() {
                System.out.println("added");
                Termin tNeu = new Termin();
                tNeu.kategorie = "Kat";
                tNeu.text = "Termin " + (i++);

                ErinnerungNeu e = new ErinnerungNeu();
                e.termin = tNeu;
                erinnerungen.add(e);

                // Swing components are changed on the event thread through invokeLater, not on the
                // scheduler thread.
                EventQueue.invokeLater(new UpdateMenuWorker(menu));

            }
        });
        s.start();
    }
    
    @Override
    public String toString() {
        return termin.toString();
    }

    private static final class UpdateMenuWorker implements Runnable {

        public JMenuItem menu;

        public UpdateMenuWorker(JMenuItem menu) {
            this.menu = menu;
        }

        @Override
        public void run() {

            menu.setText(erinnerungen.size() + " Erinnerungen");
            menu.setForeground(Color.red);

            for (ErinnerungNeu er : erinnerungen) {
                // A null menuItem marks an entry not yet shown, so repeated refreshes never add
                // duplicate items.
                if (er.menuItem == null) {
                    er.menuItem = new JMenuItem(er.toString());
                    menu.add(er.menuItem);
                }

            }

        }
    }
}
