/*
 * Reuses the preview panel for players, showing a picture above the last name and looking the
 * player up by id in a VereinsModel. Construction first runs the superclass constructor, which
 * builds its split pane and text pane. This class then creates its own iconPanel and textFeld
 * under the same private names and installs a new GroupLayout holding only those two. The
 * overridden setIcon, showText and rescaleImage act on these components and on the shared thumb
 * field.
 */
package Modules.Trainer.GUI;

import Modules.Trainer.Model.Player;
import Modules.Trainer.Model.VereinsModel;

import Tools.ToolClass;

import java.awt.Dimension;
import java.awt.Image;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import org.jdesktop.swingx.JXImageView;

/**
 * JPanel für den ToolTipDialog bei Gruppen und Spielern, wobei nur der Nachname des Spielers angezeigt wird.
 *
 * @see UebungsVorschauPanel
 */
public class VorschauPanel extends UebungsVorschauPanel {
    /**
     * Loaded from the resource root for each instance, after the superclass constructor has
     * finished.
     */
    public ImageIcon standardPlayerPic = new ImageIcon(getClass().getResource("/modules/coach/standardPlayer.png"));
    private JXImageView iconPanel;
    private JLabel textFeld;
    VereinsModel myPModel;
    Player itemP;

    public VorschauPanel() {
        initComponents();
    }

    /**
     * Only myPModel is set here; the inherited name lookup reads myModel, which stays null.
     */
    public VorschauPanel(VereinsModel _model) {
        myPModel = _model;
        initComponents();
    }
    @Override
    public boolean setItemId(int _playerid) {
        itemP = myPModel.getPlayerById(_playerid);
        if (itemP == null) {
            return false;
        }
        // Both branches pass on the player's picture, so a player without one gets a cleared
        // picture view.
        if (itemP.pic == null) {
            setIcon(null);
        } else {
            setIcon(itemP.pic);
        }
        showText();
        return true;
    }

    @Override
    public void setIcon(Image img) {
        thumb = img;
        rescaleImage();
    }

    /**
     * Reads itemP without a null check, so this must follow a successful setItemId. If called
     * earlier, itemP is null and the call throws NullPointerException.
     */
    @Override
    public void showText() {
        textFeld.setText(itemP.lastname);
    }

    @Override
    public void rescaleImage() {
        if (thumb == null) {
            iconPanel.setImage((Image) null);
            return;
        }
        // Pictures wider than 130 pixels are scaled to fit a 130 by 130 box, so a 400-wide image
        // is scaled. Narrower ones, such as 100 wide, are shown as they are, and so are images
        // whose width is not yet known and is reported as -1.
        if(thumb.getWidth(null) > 130){
            iconPanel.setImage(ToolClass.scaleImage(new Dimension(130,130),
                    thumb));
        } else {
            iconPanel.setImage(thumb);
        }
    }

  /** This method is called from within the constructor to
     * initialize the form. */

    private void initComponents() {

        iconPanel = new JXImageView();
        textFeld = new javax.swing.JLabel();

        javax.swing.GroupLayout iconPanelLayout = new javax.swing.GroupLayout(iconPanel);
        iconPanel.setLayout(iconPanelLayout);
        iconPanelLayout.setHorizontalGroup(
            iconPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 128, Short.MAX_VALUE)
        );
        iconPanelLayout.setVerticalGroup(
            iconPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 157, Short.MAX_VALUE)
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(iconPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addComponent(textFeld, javax.swing.GroupLayout.PREFERRED_SIZE, 128, javax.swing.GroupLayout.PREFERRED_SIZE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(iconPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(textFeld, javax.swing.GroupLayout.PREFERRED_SIZE, 14, javax.swing.GroupLayout.PREFERRED_SIZE))
        );
    }
}
