/*
 * Renders one collected item as a tile: an HTML text summary on the left and a thumbnail on the
 * right of a split pane. The item comes either from the database by id (setItemId) or directly as
 * a preview object whose small image is fetched from a URL (setPreviewItem). showText picks the
 * detail level from the current size of the text label, and the resize handler re-centres the
 * divider, rebuilds the text and rescales the image, so a larger tile shows more. A single click
 * toggles a grey selection highlight when selection is allowed, and a double click opens the
 * item's web link or, failing that, selects the item in an open collector dialog.
 */
package Modules.Collector.GUI;

import Desktop.ModulFunktionen;

import Modules.Collector.Control.CollectorFunktionen;
import Modules.Collector.Model.Datenfeld;
import Modules.Collector.Model.Item;

import Tools.Calendar.CalendarFunctions;
import Tools.TC.TCFile;
import Tools.TC.TCHtmlInfo;
import Tools.ToolClass;

import java.awt.Color;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.JXImageView;

import system.tools.TString;

public class ItemInfoPanel extends JPanel {

    /**
     * When above zero it overrides the size level getGroesse would derive from the label height.
     */
    public int size = 0;
    private Item item;
    private BufferedImage thumb;
    private boolean allowSelection = false;
    private boolean selected = false;
    private Color standardColor;
    public int nr;
    
    public ItemInfoPanel() {        
        initComponents();

        // Captured from a fresh JPanel's default background and used to restore both halves when a
        // selection is cleared.
        standardColor = new JPanel().getBackground();
    }
    
    public ItemInfoPanel(int itemId){
        initComponents();
        setItemId(itemId);
    }
    
    public boolean setItemId(int id){
        // If loading fails, item becomes null while the previous text and image stay on screen.
        item = Item.loadById(id);        
        if(item==null) return false;
        setIcon(item.getFirstImage());
        showText();
        return true;
    }

    public void showText() {
        if(item==null) {
            textFeld.setText("");
            return;
        }
        
        // The size level from getGroesse is handed to the HTML builder.
        TCHtmlInfo h = new TCHtmlInfo(getGroesse());

        h.addTextLn(item.hersteller);
        h.addTitle(item.bezeichnung);

        h.addTextLn("hergestellt", item.getHerstellungsDatum());
        h.addTextLn(res.getString("Kaufdatum"), CalendarFunctions.getStringYY(item.kaufdatum));
        String anzahlString = CollectorFunktionen.getLabelTextByItemTyp(res, "Anzahl", item.getTypId());        
        h.addTextLn(anzahlString, ToolClass.floatToString(item.anzahl,-1));

        // Detail grows with the label width: at 120 px prices appear (each only when non-zero) but
        // no variable fields; at 150 px the variable fields are listed too; below 110 px neither
        // is shown.
        if(textFeld.getWidth()>=110){
            if (item.kaufpreis != 0) {
                h.addTextLn("Kaufpreis", ToolClass.floatToString(item.kaufpreis, 2));
            }
            if (item.sammlerwert != 0) {
                h.addTextLn("Wert", ToolClass.floatToString(item.sammlerwert, 2));
            }
        }
        
        if(textFeld.getWidth()>=140){
            Vector vf = item.getVariableFelder(9);
            for (int i = 0; i < vf.size(); i++) {         
                Datenfeld datenfeld = (Datenfeld) vf.get(i);
                h.addTextLn(datenfeld.getTranslatedName(), datenfeld.daten);

            }
        }

        textFeld.setMaximumSize(textFeld.getPreferredSize());
        textFeld.setText(h.getText());
    }

    private ResourceBundle res = ResourceBundle.getBundle("Modules.Collector.GUI.CollectorStrings");

    /**
     * Returns size when set; otherwise a label height of 190 or less gives 2 and anything taller
     * gives 3. Example: height 150 gives 2, height 250 gives 3.
     */
    private int getGroesse() {
        int hoehe = textFeld.getHeight();
        if(size>0) return size;
        if (hoehe <= 190) {
            return 2;
        }else{
            return 3;
        }
    }

    private void setIcon(BufferedImage img) {
        // The unscaled image is kept, so each rescale starts from the full image instead of an
        // already shrunk copy.
        thumb = img;
        rescaleImage();
    }

    public void rescaleImage() {
        // With no image the view is cleared; any exception from clearing it is ignored.
        if (thumb == null) {
            try {
                iconPanel.setImageURL(null);
            } catch (Exception e) {
            }
            return;
        }

        // Before layout the panel has zero size, so the unscaled image is shown; once it is sized,
        // the image is scaled to fit it.
        if(iconPanel.getWidth()==0 || iconPanel.getHeight()==0){
            iconPanel.setImage(thumb);
        }else{
            iconPanel.setImage(ToolClass.scaleImage(iconPanel.getSize(), thumb));
        }
    }
       
    public void setPreviewItem(Item item){
        this.item=item;
        showText();
        try {
            // Any failure building the URL or reading the image is swallowed and keeps the old
            // thumbnail; if the read returns null, the thumbnail is cleared.
            URL imgUrl = new URL(item.amazonImageUrlKlein);
            thumb = ImageIO.read(imgUrl);
            rescaleImage();
        } catch (Exception e) {
        }
    }
    
    public Item getItem(){
        return item;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        splitTextPic = new JSplitPane();
        iconPanel = new JXImageView();
        textFeld = new JLabel();

        setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204), 3));
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                formMouseClicked(evt);
            }
        });
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent evt) {
                formComponentResized(evt);
            }
        });

        // Placeholder only; the first resize moves the divider to half the panel width.
        splitTextPic.setDividerLocation(200);

        // Image and text share one release handler, so clicks on either half behave the same.
        iconPanel.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent evt) {
                compMouseReleased(evt);
            }
        });

        GroupLayout iconPanelLayout = new GroupLayout(iconPanel);
        iconPanel.setLayout(iconPanelLayout);
        iconPanelLayout.setHorizontalGroup(
            iconPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 125, Short.MAX_VALUE)
        );
        iconPanelLayout.setVerticalGroup(
            iconPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 127, Short.MAX_VALUE)
        );

        splitTextPic.setRightComponent(iconPanel);

        textFeld.setOpaque(true);
        textFeld.setVerticalAlignment(SwingConstants.TOP);
        textFeld.setVerticalTextPosition(SwingConstants.TOP);
        textFeld.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent evt) {
                compMouseReleased(evt);
            }
        });
        splitTextPic.setLeftComponent(textFeld);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(splitTextPic, GroupLayout.DEFAULT_SIZE, 331, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(splitTextPic)
        );
    }

    private void formComponentResized(ComponentEvent evt) {
        // Example: a width of 400 puts the divider at 200; text and image are then redone because
        // both depend on the new size.
        int posi = getWidth() / 2;
        getSize();
        splitTextPic.setDividerLocation(posi);
        showText();
        rescaleImage();
    }

    private void compMouseReleased(MouseEvent evt) {
        // A double click also delivers an earlier release with a count of 1, so the selection
        // toggles before the link or dialog action runs.
        if (evt.getClickCount()==1) {
            if (allowSelection) {
                if (selected) {
                
                    // Deselecting restores the default background; selecting paints both halves
                    // light grey.
                    iconPanel.setBackground(standardColor);
                    textFeld.setBackground(standardColor);
                } else {                    
                    textFeld.setBackground(Color.LIGHT_GRAY);
                    iconPanel.setBackground(Color.LIGHT_GRAY);
                }
                selected = !selected;
            }
        }else{
            if(item==null) return;
            String amaz = item.getAmazonUrlWithReferrer();
            // A non-empty web link is opened in the browser; otherwise the item is selected in the
            // collector dialog when one is open.
            if(TString.isSet(amaz)){
                TCFile.openURL(amaz);
            }else{
                CollectorDialog dlg = (CollectorDialog) ModulFunktionen.getModulFrame2(CollectorDialog.class);
                if(dlg!=null){
                    dlg.selectItemFromExternalFrame(item);
                }
            }
        }
    }

    private void formMouseClicked(MouseEvent evt) {
        System.out.println("CLI");
    }

    /**
     * Only while this is true do single clicks change the selection state reported by isSelected.
     */
    public void allowSelection(boolean allow) {
        allowSelection = allow;
    }

    public boolean isSelected() {
        return selected;
    }

    private JXImageView iconPanel;
    private JSplitPane splitTextPic;
    private JLabel textFeld;
}
