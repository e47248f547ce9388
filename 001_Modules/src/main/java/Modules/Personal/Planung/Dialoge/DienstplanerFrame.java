package Modules.Personal.Planung.Dialoge;

import Desktop.ModulFrame;

import Modules.Personal.Planung.Beans.LayeredPane;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * Duty roster: one row per employee, one coloured interval per day; services are moved and
 * resized with the mouse. The plan is laid out from the pane's width, so it is rebuilt on every
 * resize. The info line at the bottom shows what the last drag computed.
 */
@SuppressWarnings("serial")
public class DienstplanerFrame extends ModulFrame {

    /** info line of the last frame created; DienstPanel writes to it while dragging */
    private static JLabel infoLabel;

    public DienstplanerFrame() {
        initComponents();
        // Every new frame takes over the static info line, so setInfo always writes to the frame
        // created last.
        infoLabel = lInfo;
    }

    /**
     * Before any frame exists, the text is dropped.
     */
    public static void setInfo(String text) {
        if (infoLabel != null) {
            infoLabel.setText(text);
        }
    }

    @Override
    protected String getTitel() {
        return "Dienstplanung";
    }

    @Override
    protected void onInit() {
        // onUpdate is driven by resize events, so the plan is built only once the pane has a real
        // width.
        pane.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                onUpdate();
            }
        });
    }

    @Override
    protected void onUpdate() {
        // Without a laid-out width no hour can get any pixels; the first resize fills the plan.
        if (pane.getWidth() <= pane.freiVorne + pane.freiHinten) {
            return;
        }
        // neu aufbauen, sonst liegen die Zeilen jeder Groessenaenderung uebereinander
        pane.removeAll();
        // The plan is filled again from scratch. Positions changed by dragging are replaced by the
        // new data on every resize.
        pane.fillDemoDaten();
        pane.repaint();
    }

    @Override
    protected void setAccessRight(boolean writeRight) {
        // Without write rights the whole pane is disabled, so no service can be dragged.
        pane.setEnabled(writeRight);
    }

    private void initComponents() {
        pane = new LayeredPane();
        lInfo = new JLabel(" ");
        lInfo.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(pane, BorderLayout.CENTER);
        getContentPane().add(lInfo, BorderLayout.SOUTH);
    }

    private JLabel lInfo;
    private LayeredPane pane;
}
