/*
 * Lets the user build up one Tour. The left side shows the tour's items and total time, and the
 * right side has tabs listing objects and open jobs for the tour's start date. The constructor
 * only builds the widgets; init(Tour) must follow, because it stores the tour, wires the list
 * buttons and fills all three lists. Until then `tour` is a blank Tour. Either arrow button adds
 * jobs to the tour and then calls updateTour, which reloads the tour list and its time label. The
 * object list's row button switches to the jobs tab, filtered to that object.
 */
package Modules.Hausmeister.GUI;

import Modules.Hausmeister.Model.Arbeit;
import Modules.Hausmeister.Model.Objekt;
import Modules.Hausmeister.Model.Tour;
import Modules.Hausmeister.Model.TourItem;

import Tools.Beans.ToolBarVPlugins;
import Tools.Calendar.CalendarFunctions;
import Tools.Pakete.ListSystem.ListContainer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

public class TourPanel extends JPanel {
    
    //<editor-fold defaultstate="collapsed" desc="Variablendefinition">
    private JButton b_addArbeit;
    private JButton b_addObjekte;
    private JButton b_fuerAlleObjekte;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JLabel l_selObj;
    private JLabel l_selObj1;
    private JLabel l_zeit;
    /**
     * Open jobs, showing either all of them or only those of the object picked through the object
     * list's row button; refilled by each updateArbeiten call.
     */
    private ListContainer<Arbeit> listArbeiten;
    private ListContainer<Objekt> listObjekte;
    /**
     * Read-only view of tour.getTourItems(), rebuilt in full by every updateTour call.
     */
    private ListContainer<TourItem> listTour;
    private JPanel p_arbeiten;
    private JPanel p_objekte;
    private JPanel p_r;
    private JPanel p_tour;
    private JTabbedPane tabbedPane;
    private ToolBarVPlugins toolBarV1;
    private ToolBarVPlugins toolBarV2;

    //</editor-fold>

    
    public TourPanel() {
        // Builds layout and widgets only; the lists stay empty until init supplies a tour.
        initComponents();
    }
    
    public void init(Tour t) {
        this.tour = t;
        
        // getBtnObjekt gives the object whose row button was pressed; its jobs are loaded and the
        // jobs tab is brought to the front so the filtered list is visible at once.
        ActionListener objektDetailBtn = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Objekt o = listObjekte.getBtnObjekt();
                updateArbeiten(o);
                tabbedPane.setSelectedComponent(p_arbeiten);
            }
        };
        listObjekte.btnListener = objektDetailBtn;
        
        ActionListener tourbtn = e -> {
            TourItem btnObjekt = listTour.getBtnObjekt();
        };
        listTour.btnListener = tourbtn;
                
        // Loads the tour side first, then the unfiltered job list (null means no object filter),
        // then the objects; all three queries use tour.beginn, so the tour must be set above
        // before these run.
        updateTour();
        updateArbeiten(null);
        updateObjekte();
        
    }
    
    // <editor-fold defaultstate="collapsed" desc="Grafik">
    private void initComponents() {

        p_r = new JPanel();
        tabbedPane = new JTabbedPane();
        p_objekte = new JPanel();
        listObjekte = new ListContainer<Objekt>();
        toolBarV2 = new ToolBarVPlugins();
        b_addObjekte = new JButton();
        p_arbeiten = new JPanel();
        toolBarV1 = new ToolBarVPlugins();
        b_addArbeit = new JButton();
        listArbeiten = new ListContainer<Arbeit>();
        jPanel1 = new JPanel();
        l_selObj1 = new JLabel();
        l_selObj = new JLabel();
        b_fuerAlleObjekte = new JButton();
        p_tour = new JPanel();
        listTour = new ListContainer<TourItem>();
        jPanel2 = new JPanel();
        jLabel1 = new JLabel();
        l_zeit = new JLabel();

        // The 10 px horizontal gap separates the tour panel in WEST from the tabs in CENTER.
        setLayout(new BorderLayout(10, 0));

        p_r.setLayout(new BorderLayout());

        // Style 1 is Font.BOLD.
        tabbedPane.setFont(new Font("Tahoma", 1, 14));

        p_objekte.setLayout(new BorderLayout());
        p_objekte.add(listObjekte, java.awt.BorderLayout.CENTER);

        toolBarV2.setRollover(true);

        b_addObjekte.setIcon(new ImageIcon(getClass().getResource("/globalicons/left_1.png"))); 
        // Each selected object contributes all of its open jobs; see b_addObjekteActionPerformed.
        b_addObjekte.setToolTipText("alle Aufträge der ausgewählten Objekte zur Toour hinzufügen");
        b_addObjekte.setFocusable(false);
        b_addObjekte.setHorizontalTextPosition(SwingConstants.CENTER);
        b_addObjekte.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_addObjekte.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_addObjekteActionPerformed(evt);
            }
        });
        toolBarV2.add(b_addObjekte);

        p_objekte.add(toolBarV2, java.awt.BorderLayout.LINE_START);

        tabbedPane.addTab("Objekte", p_objekte);

        p_arbeiten.setLayout(new BorderLayout());

        toolBarV1.setRollover(true);

        b_addArbeit.setIcon(new ImageIcon(getClass().getResource("/globalicons/left_1.png"))); 
        b_addArbeit.setToolTipText("alle ausgewählten Aufträge zur Tour hinzufügen");
        b_addArbeit.setFocusable(false);
        b_addArbeit.setHorizontalTextPosition(SwingConstants.CENTER);
        b_addArbeit.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_addArbeit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_addArbeitActionPerformed(evt);
            }
        });
        toolBarV1.add(b_addArbeit);

        p_arbeiten.add(toolBarV1, java.awt.BorderLayout.LINE_START);
        p_arbeiten.add(listArbeiten, java.awt.BorderLayout.CENTER);

        l_selObj1.setHorizontalAlignment(SwingConstants.CENTER);
        l_selObj1.setText("Aufträge für:");
        jPanel1.add(l_selObj1);

        l_selObj.setHorizontalAlignment(SwingConstants.CENTER);
        l_selObj.setText("-");
        jPanel1.add(l_selObj);

        b_fuerAlleObjekte.setText("für alle Objekte zeigen");
        b_fuerAlleObjekte.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_fuerAlleObjekteActionPerformed(evt);
            }
        });
        jPanel1.add(b_fuerAlleObjekte);

        p_arbeiten.add(jPanel1, java.awt.BorderLayout.NORTH);

        tabbedPane.addTab("Aufträge", p_arbeiten);

        p_r.add(tabbedPane, java.awt.BorderLayout.CENTER);

        add(p_r, java.awt.BorderLayout.CENTER);

        p_tour.setBorder(BorderFactory.createTitledBorder("in Tour enthalten"));
        // BorderLayout honours only the preferred width in WEST, so the tour column stays 300 px
        // wide and its height stretches to fit the panel.
        p_tour.setPreferredSize(new Dimension(300, 100));
        p_tour.setLayout(new BorderLayout());
        p_tour.add(listTour, java.awt.BorderLayout.CENTER);

        jPanel2.setPreferredSize(new Dimension(10, 30));

        jLabel1.setText("Zeitaufwand:");
        jPanel2.add(jLabel1);

        l_zeit.setText("0:00");
        jPanel2.add(l_zeit);

        p_tour.add(jPanel2, java.awt.BorderLayout.SOUTH);

        add(p_tour, java.awt.BorderLayout.WEST);
    }

    /**
     * With null the filter id stays 0, the label reads "alle Objekte" and the reset button hides
     * because there is nothing to reset. With an object, its id and HTML name are used, the button
     * shows, and selectDefault=true is passed to the list so it starts with its default selection.
     * In both cases the jobs reload from the data source for tour.beginn, replacing the previous
     * contents.
     */
    private void updateArbeiten(Objekt o) {
        int idObjekt = 0;
        boolean selectDefault = false;
        if(o == null) {
            l_selObj.setText("alle Objekte");
            b_fuerAlleObjekte.setVisible(false);
        } else {
            selectDefault = true;
            l_selObj.setText(o.getHTMLBezeichnung());
            idObjekt = o.id;
            b_fuerAlleObjekte.setVisible(true);
        }
        listArbeiten.init(Arbeit.loadOffeneArbeitenByObjekt(idObjekt, tour.beginn), ListRendererArbeit.class, true, selectDefault, null, null);
    }
    
    /**
     * Only objects counted as relevant for the tour's start date are listed; the "Details"
     * argument goes with the row button whose listener init installs.
     */
    private void updateObjekte() {
        Calendar tourBeginn = tour.beginn;
        listObjekte.init(Objekt.loadFuerTourRelevante(tourBeginn), ListRendererObjekte.class, true, false, "Details", null);
    }
    
    /**
     * Each selected object's jobs are queried again here rather than taken from listArbeiten, so
     * the current job filter plays no part. For example, two objects with 3 and 2 open jobs lead
     * to 5 addArbeit calls.
     */
    private void b_addObjekteActionPerformed(ActionEvent evt) {
        ArrayList<Objekt> list = listObjekte.getSelected();
        for(Objekt o : list)
            for(Arbeit a : Arbeit.loadOffeneArbeitenByObjekt(o.id, tour.beginn))
                tour.addArbeit(a);
        tour.print();
        updateTour();
    }

    /**
     * Adds only the jobs checked in the current job list, whichever filter it is showing.
     */
    private void b_addArbeitActionPerformed(ActionEvent evt) {
        ArrayList<Arbeit> arbeiten = listArbeiten.getSelected();
        for(Arbeit a : arbeiten)
            tour.addArbeit(a);
        updateTour();
    }
    
    /**
     * Drops the object filter and shows open jobs for all objects again.
     */
    private void b_fuerAlleObjekteActionPerformed(ActionEvent evt) {
        updateArbeiten(null);
    }
    
    /**
     * The listener given to the list calls this method again, so any change the tour list signals
     * rebuilds both the list and the time label from the tour's current state.
     */
    private void updateTour() {
        ActionListener onUpdateTour = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateTour();
            }
        };
        listTour.init(tour.getTourItems(), ListRendererTour.class, false, false, null, onUpdateTour);
        // getZeitaufwand is turned into text by CalendarFunctions.minToStd, with " h" appended.
        l_zeit.setText(CalendarFunctions.minToStd(tour.getZeitaufwand())+" h");
    }
    // </editor-fold>

    private Tour tour = new Tour();
}
