/*
 * Compact summary panel for one Tier: the name and a sex marker on top, and below them an HTML
 * text half and a picture half side by side. showInfo fills all parts and can be called again for
 * another Tier. Both constructors build the components and switch the text pane to HTML before any
 * text is set.
 */
package Modules.Tiere.GUI;

import Modules.Tiere.Control.TierFunktionen;
import Modules.Tiere.Model.Tier;

import Tools.TC.TCHtmlInfo;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

import org.jdesktop.swingx.JXImageView;

public class TierInfoPanel extends JPanel {
    private JXImageView bild;
    private JLabel geschlecht;
    private JLabel name;
    private JPanel pTitel;
    private JPanel p_infos;
    private JTextPane pane;
    private JScrollPane sp;
    private String text;

    public TierInfoPanel() {
        initComponents();
        // This must follow initComponents, which creates pane.
        pane.setContentType("text/html");
    }

    public TierInfoPanel(Tier tier) {
        initComponents();
        pane.setContentType("text/html");

        showInfo(tier);
    }

    private void initComponents() {

        this.p_infos = new JPanel();
        this.sp = new JScrollPane();
        this.pane = new JTextPane();
        this.bild = new JXImageView();
        this.pTitel = new JPanel();
        this.name = new JLabel();
        this.geschlecht = new JLabel();

        setLayout(new BorderLayout(0, 5));

        // One row and two columns give the text scroll pane and the picture equal width, in the
        // order they are added.
        this.p_infos.setLayout(new GridLayout(1, 2));

        // Long text is wrapped and cut off instead of scrolled.
        this.sp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        this.sp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);

        this.pane.setEditable(false);
        this.pane.setOpaque(false);
        this.sp.setViewportView(this.pane);

        this.p_infos.add(this.sp);

        GroupLayout bildLayout = new GroupLayout(this.bild);
        this.bild.setLayout(bildLayout);
        // The gaps give the picture a preferred size of 191 by 189 pixels while letting it grow up
        // to Short.MAX_VALUE.
        bildLayout.setHorizontalGroup(
                bildLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 191, 32767));
        bildLayout.setVerticalGroup(
                bildLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 189, 32767));

        this.p_infos.add(this.bild);

        add(this.p_infos, "Center");

        this.pTitel.setLayout(new BorderLayout(10, 0));

        this.name.setFont(new Font("Tahoma", 1, 12));
        this.pTitel.add(this.name, "Center");

        this.geschlecht.setFont(new Font("Tahoma", 0, 10));
        // West places the sex marker to the left of the bold name.
        this.pTitel.add(this.geschlecht, "West");

        add(this.pTitel, "First");
    }

    /**
     * A null Tier is replaced by a new empty one, so the panel shows blank content.
     */
    public void showInfo(Tier t) {
        if (t == null) {
            t = new Tier();
        }
        String kurzName = t.getName();
        this.name.setText(kurzName);
        // Male is shown as "(m)" and female as "(w)". Any other value shows nothing.
        if (t.geschlecht == Tier.MAENNLICH) {
            this.geschlecht.setText("(m)");
        } else if (t.geschlecht == Tier.WEIBLICH) {
            this.geschlecht.setText("(w)");
        } else {
            this.geschlecht.setText("");
        }
        TCHtmlInfo info = new TCHtmlInfo(2);

        info.addTextLn("Zuchtbuch-Nr.", t.nr);

        // Mammals show the date as geboren and all other species as geschlüpft, using the same
        // field.
        if (TierFunktionen.isSaeugetier()) {
            info.addText("geboren", t.geboren);
        } else {
            info.addText("geschl\u00fcpft", t.geboren);
        }

        info.addText("gestorben", t.gestorben);

        info.addText("gekauft", t.kaufdatum);
        info.addText("abgegeben", t.abgabedatum);

        info.addTextLn(" Alter", t.getAlterAlsString());
        info.addTextLn("Rasse", t.getRasseString());
        info.addTextLn("Farbe", t.getFarbeString());
        Tier t_vater = t.getVater();
        Tier t_mutter = t.getMutter();

        // The Eltern block appears only when at least one parent exists; for non-mammals, each
        // parent's rufname follows its name.
        if ((t_vater != null) || (t_mutter != null)) {
            info.addTitle("Eltern:");
            if (t_vater != null) {
                info.addTextLn(t_vater.name);
                if (!TierFunktionen.isSaeugetier()) {
                    info.addTextLn(t_vater.rufname);
                }
            }
            if (t_mutter != null) {
                info.addTextLn(t_mutter.name);
                if (!TierFunktionen.isSaeugetier()) {
                    info.addTextLn(t_mutter.rufname);
                }
            }
        }

        info.addHTML("<u>Merkmale</u>: ", t.getMerkmaleAlsListe());
        this.pane.setText(info.getText());
        // Moves the caret back to the start so the view shows the top of the new text.
        this.pane.setCaretPosition(0);

        this.bild.setImage(t.getHauptBild(false));
        this.bild.updateUI();
    }
}
