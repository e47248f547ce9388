/*
 * Previews one exercise, with its description on the left of a split pane and its picture on the
 * right. setItemId looks the exercise up in the UebungModel and stores it in item, then calls
 * setIcon and showText, which read that shared state. setIcon keeps the image in thumb, and
 * rescaleImage fits it to the picture view. VorschauPanel extends this class and overrides these
 * steps for players.
 */
package Modules.Trainer.GUI;

import Modules.Trainer.Model.Uebung;
import Modules.Trainer.Model.UebungModel;

import Tools.ToolClass;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextPane;

import org.jdesktop.swingx.JXImageView;

/**
 * Panel, welches für den ToolTipDialog verwendet wird. Gibt eine Vorschau von Übungen,
 * Teams oder Spielern.
 *
 * @see VorschauPanel
 */
public class UebungsVorschauPanel extends javax.swing.JPanel {
    private JXImageView iconPanel;
    private JScrollPane jScrollPane1;
    private JSplitPane splitTextPic;
    private JTextPane textFeld;
    protected Image thumb;
    UebungModel myModel;
    Uebung item;
    /** Creates new form UebungsVorschauPanel */
    public UebungsVorschauPanel() {
        initComponents();
    }
    public UebungsVorschauPanel(final UebungModel _model) {
        myModel = _model;
        initComponents();
    }

    /**
     * Returns false and leaves the display alone when no exercise has that name or the exercise
     * has id -1. Item is overwritten before these checks, so a later showText reflects the failed
     * lookup.
     */
    public boolean setItemId(String _currentName) {
        item = myModel.getUebungByName(_currentName);
        if (item==null){
            return false;
        }
        if (item.id == -1) {
            return false;
        }
        // The picture must be null or a BufferedImage, because this cast throws ClassCastException
        // otherwise.
        setIcon((BufferedImage) item.bild);
        showText();
        return true;
    }
    public void showText() {

        if (item == null) {
            textFeld.setText("");
            return;
        }
        textFeld.setText(item.ablauf);
    }

    /**
     * Maps the text pane's current width to a size class: up to 140 gives 0, 141 to 185 gives 1,
     * exactly 210 gives 2 and anything else gives 3. For example, a width of 200 yields 3 and a
     * width of 210 yields 2.
     */
    public int getGroesse() {
        int size = 0;
        if (textFeld.getWidth() <= 140) {
            size = 0;
        } else if (textFeld.getWidth() <= 185) {
            size = 1;
        } else if (textFeld.getWidth() == 210) {
            size = 2;
        } else if (textFeld.getWidth() == 160) {
            size = 0;
        } else {
            size = 3;
        }
        return size;
    }
    public void setIcon(Image img) {

        thumb = (BufferedImage) img;
        rescaleImage();
    }

    /**
     * In this class the id lookup finds nothing and reports false; VorschauPanel overrides it with
     * a player lookup.
     */
    public boolean setItemId(int _id) {
        return false;
    }

    public void rescaleImage() {

        if (thumb == null) {
            iconPanel.setImage((Image) null);

            return;
        }

        // Before the first layout the view reports zero width or height, so the unscaled image is
        // shown instead of being scaled to nothing. Once the view has been laid out, the image is
        // scaled to its current size.
        if (iconPanel.getWidth() != 0 && iconPanel.getHeight() != 0) {
            iconPanel.setImage(ToolClass.scaleImage(iconPanel.getSize(),
                    thumb));
        } else {
            iconPanel.setImage(thumb);
        }

    }

/** This method is called from within the constructor to
     * initialize the form. */

    private void initComponents() {

        splitTextPic = new javax.swing.JSplitPane();
        jScrollPane1 = new javax.swing.JScrollPane();
        textFeld = new javax.swing.JTextPane();
        iconPanel = new JXImageView();

        setPreferredSize(new java.awt.Dimension(300, 200));

        splitTextPic.setDividerLocation(250);
        splitTextPic.setPreferredSize(new java.awt.Dimension(300, 250));

        textFeld.setEditable(false);
        jScrollPane1.setViewportView(textFeld);

        splitTextPic.setLeftComponent(jScrollPane1);

        iconPanel.setPreferredSize(new java.awt.Dimension(200, 200));

        javax.swing.GroupLayout iconPanelLayout = new javax.swing.GroupLayout(iconPanel);
        iconPanel.setLayout(iconPanelLayout);
        iconPanelLayout.setHorizontalGroup(
            iconPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 523, Short.MAX_VALUE)
        );
        iconPanelLayout.setVerticalGroup(
            iconPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 270, Short.MAX_VALUE)
        );

        splitTextPic.setRightComponent(iconPanel);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(splitTextPic, javax.swing.GroupLayout.DEFAULT_SIZE, 550, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(splitTextPic, javax.swing.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
        );
    }

}
