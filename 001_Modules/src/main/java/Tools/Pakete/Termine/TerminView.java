/*
 * Renders a single entry as one row. On the left, a colored strip shows the date, the start time
 * and the distance to today. In the middle is HTML text, and on the right are an options button
 * and a go-to button. update derives every displayed value from the Termin. Entries with id <= 0
 * get their text inserted as HTML, have the options button hidden and ignore double-clicks.
 * Editing by double-click refreshes only this row. Deleting and creating a follow-up entry make
 * the parent TerminListe reload all rows.
 */
package Tools.Pakete.Termine;

import Modules.Rechnungswesen.GUI.FakturaDialog;
import Modules.Rechnungswesen.GUI.PluginDaten;
import Modules.Rechnungswesen.Model.RWObjekt;

import Tools.Calendar.CalendarFunctions;
import Tools.Dialoge.Dialog;
import Tools.JavaExtensions.Message;
import Tools.Pakete.PluginSystem.PluginDialog;
import Tools.TC.TCHtmlInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Calendar;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.border.LineBorder;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class TerminView extends JPanel {

    private JButton bGoto;
    private JButton bOptionen;
    private JTextPane eText;
    private JLabel lColor;
    private JLabel lDatum;
    private JLabel lDiff;
    private JLabel lZeit;
    private JMenuItem mFolgetermin;
    private JMenuItem mLoeschen;
    private JPanel pBtn;
    private JPanel pDatum;
    private JPopupMenu popupMenu;
    private JScrollPane spText;

    private Termin termin;
    /**
     * The owning list; this view reads its objektTyp and calls its updateListe.
     */
    private TerminListe parent;

    /**
     * The go-to menu is built on the first click and then reused, so the links are loaded once per
     * view.
     */
    private JPopupMenu menu;

    public TerminView(Termin t, TerminListe parent) {
        initComponents();
        this.parent = parent;
        setTermin(t);
    }

    public void setTermin(Termin t) {
        termin = t;
        // This only ever hides the button; nothing here makes it visible again.
        if (t.id <= 0) {
            bOptionen.setVisible(false);
        }
        update();
    }

    public void update() {
        TCHtmlInfo h = new TCHtmlInfo(3);
        h.addTitle(termin.kategorie);

        // Stored entries show text and remarks as separate lines, while others insert their text
        // as raw HTML.
        if (termin.id > 0) {
            h.addTextLn(termin.text);
            h.addTextLn(termin.bemerkungen);
        } else {
            h.addHTML(termin.text);
        }

        h.setToTextComponent(eText);

        lDatum.setText(CalendarFunctions.getDayString(termin.beginn));
        // When CalendarFunctions.isZeitNull reports true for the start, the time label is left
        // empty and only the date shows.
        if (CalendarFunctions.isZeitNull(termin.beginn)) {
            lZeit.setText("");
        } else {
            lZeit.setText("ab " + CalendarFunctions.getTimeString(termin.beginn) + " Uhr");
        }

        //Differenz
        Calendar heute = Calendar.getInstance();
        // Today is reset to its start so the difference is counted in days. Whether the entry is
        // past or upcoming is decided separately below by compareTo.
        CalendarFunctions.resetTime(heute);
        int tage = CalendarFunctions.calcDifferenceOfDays(termin.beginn, heute);
        String diff = tage + " Tagen";
        // Above 13 days the text switches to whole weeks by integer division. For example, 20 days
        // gives 20/7 = 2, shown as "2 Wochen", while 13 days stays "13 Tagen".
        if (tage > 13) {
            diff = tage / 7 + " Wochen";
        }

        // Yellow marks today, green a past entry and red an upcoming one. A distance of exactly
        // one day reads gestern or morgen instead of a count.
        if (tage == 0) {
            lColor.setBackground(Color.YELLOW);
            lDiff.setText("heute");
        } else {
            if (termin.beginn.compareTo(heute) < 0) {
                //Termin war
                lColor.setBackground(Color.GREEN);
                if (tage == 1) {
                    lDiff.setText("gestern");
                } else {
                    lDiff.setText("vor " + diff);
                }
            } else {
                //Termin ist noch
                lColor.setBackground(Color.RED);
                if (tage == 1) {
                    lDiff.setText("morgen");
                } else {
                    lDiff.setText("in " + diff);
                }
            }
        }

        // The border appears only while a reminder date is set and the entry is not over. It is
        // yellow until the reminder moment and red from then on. The comparison here uses the
        // current time, not today's start.
        if (termin.erinnernAb != null && !termin.istVorbei()) {
            Color borderColor = Color.YELLOW;
            if (termin.erinnernAb.compareTo(Calendar.getInstance()) <= 0) {
                // Erinnerung steht an
                borderColor = Color.RED;
            }
            lDiff.setBorder(new LineBorder(borderColor, 2));
        }

        updateUI();
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        popupMenu = new JPopupMenu();
        mLoeschen = new JMenuItem();
        mFolgetermin = new JMenuItem();
        pDatum = new JPanel();
        lDatum = new JLabel();
        lZeit = new JLabel();
        lColor = new JLabel();
        lDiff = new JLabel();
        spText = new JScrollPane();
        eText = new JTextPane();
        pBtn = new JPanel();
        bOptionen = new JButton();
        bGoto = new JButton();

        mLoeschen.setIcon(new ImageIcon(getClass().getResource("/smp1/loeschen.png"))); // NOI18N
        mLoeschen.setText("Eintrag löschen");
        mLoeschen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mLoeschenActionPerformed(evt);
            }
        });
        popupMenu.add(mLoeschen);

        mFolgetermin.setIcon(new ImageIcon(getClass().getResource("/smp1/neu.png"))); // NOI18N
        mFolgetermin.setText("Folge-Eintrag anlegen");
        mFolgetermin.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mFolgeterminActionPerformed(evt);
            }
        });
        popupMenu.add(mFolgetermin);

        setMaximumSize(new Dimension(2000, 300));
        // The same handler is attached to the panel and the text pane, so a double-click works on
        // the text too.
        addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent evt) {
                TerminView.this.mouseReleased(evt);
            }
        });
        setLayout(new BorderLayout());

        pDatum.setPreferredSize(new Dimension(130, 65));
        pDatum.setLayout(new AbsoluteLayout());

        lDatum.setText("Datum");
        pDatum.add(lDatum, new AbsoluteConstraints(20, 0, -1, -1));

        lZeit.setText("Zeit");
        pDatum.add(lZeit, new AbsoluteConstraints(20, 20, -1, -1));

        lColor.setOpaque(true);
        // A 10-pixel-wide colored strip along the left edge that carries the state color set in
        // update.
        pDatum.add(lColor, new AbsoluteConstraints(0, 0, 10, 70));

        lDiff.setFont(new Font("Tahoma", 2, 11)); // NOI18N
        lDiff.setText("Diff");
        pDatum.add(lDiff, new AbsoluteConstraints(20, 40, 100, -1));

        add(pDatum, BorderLayout.WEST);

        spText.setMaximumSize(new Dimension(2000, 300));

        eText.setContentType("text/html");
        eText.setEditable(false);
        eText.setMaximumSize(new Dimension(2000, 300));
        eText.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent evt) {
                TerminView.this.mouseReleased(evt);
            }
        });
        spText.setViewportView(eText);

        add(spText, BorderLayout.CENTER);

        pBtn.setLayout(new GridLayout(2, 1));

        bOptionen.setIcon(new ImageIcon(getClass().getResource("/smp1/einstellungen.png"))); // NOI18N
        bOptionen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bOptionenActionPerformed(evt);
            }
        });
        pBtn.add(bOptionen);

        bGoto.setIcon(new ImageIcon(getClass().getResource("/smp1/suchen.png"))); // NOI18N
        bGoto.setToolTipText("Öffnet den verknüpfen Datensatz");
        bGoto.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bGotoActionPerformed(evt);
            }
        });
        pBtn.add(bGoto);

        add(pBtn, BorderLayout.EAST);
    }// </editor-fold>//GEN-END:initComponents

    private void bOptionenActionPerformed(ActionEvent evt) {//GEN-FIRST:event_bOptionenActionPerformed
        // Opens the delete and follow-up menu directly below the options button.
        popupMenu.show(bOptionen, 0, bOptionen.getHeight());
    }//GEN-LAST:event_bOptionenActionPerformed

    private void mouseReleased(MouseEvent evt) {//GEN-FIRST:event_mouseReleased
        // Only double-clicks count, and unstored entries are ignored. After a successful edit,
        // only this row refreshes.
        if (evt.getClickCount() == 2) {
            if (termin.id <= 0) {
                return;
            }
            boolean update = Dialog.open(new TerminBearbeiten(termin, parent.objektTyp));
            if (update) {
                update();
            }
        }
    }//GEN-LAST:event_mouseReleased

    private void mLoeschenActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mLoeschenActionPerformed
        boolean del = Message.yesNo("Diesen Eintrag wirkich löschen?");
        if (del) {
            // After deleting, the whole list reloads, since this row has to disappear.
            termin.delete();
            parent.updateListe(true);
        }
    }//GEN-LAST:event_mLoeschenActionPerformed

    private void mFolgeterminActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mFolgeterminActionPerformed
        // The follow-up entry is derived from this entry and edited with the parent's object type.
        // The list reloads only when the dialog returns true.
        Termin tNeu = termin.createFolgeEintrag();
        boolean update = Dialog.open(new TerminBearbeiten(tNeu, parent.objektTyp));
        if (update) {
            parent.updateListe(true);
        }
    }//GEN-LAST:event_mFolgeterminActionPerformed

    private void bGotoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_bGotoActionPerformed
        // A linked accounting object opens its Faktura dialog directly. Otherwise a menu lists the
        // entry's links under a disabled header item.
        if (termin.object != null && termin.object instanceof RWObjekt) {
            //Rechnungswesen
            RWObjekt r = (RWObjekt) termin.object;
            PluginDialog.open(this, FakturaDialog.class, r, false, PluginDaten.class, true);
        } else {
            //Aufklappen
            if (menu == null) {
                menu = new JPopupMenu();

                JMenuItem mi1 = new JMenuItem("Gehe zu...");
                mi1.setEnabled(false);
                menu.add(mi1);

                // Each link gets its own menu item, which opens that link through its edit method.
                for (final TerminLink tl : termin.loadLinks()) {
                    JMenuItem mi = new JMenuItem(tl.toString());
                    mi.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent e) {
                            tl.edit();
                        }
                    });
                    menu.add(mi);
                }
            }
            menu.show(bGoto, 0, bGoto.getHeight());
        }
    }//GEN-LAST:event_bGotoActionPerformed
}
