/*
 * Shows one image, scaled to the panel's inner area with its aspect ratio kept and centred, or
 * shows a prompt text in a label that fills the panel. In editable mode a left click on that label
 * opens a file chooser for jpg, jpeg or png files and loads the choice, and a right click clears
 * the image and the path. Mouse listeners added to the panel are redirected to the label, which is
 * how the inner MouseHandler receives clicks and hover events. setImage is the common step for
 * every load and clear: it rejects images of unknown size, updates the label text and repaints.
 */
package Tools.JavaExtensions.GUI;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.SoftBevelBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.jdesktop.swingx.JXImageView;

public class ImagePanel extends JPanel {
    private Image image;
    private boolean editable = false;
    private String filePath = "";
    private String TOOLTIP = "";
    private String LABEL = "";
    private ResourceBundle rb;
    private MouseHandler mhandler = new MouseHandler();
    /**
     * A component has only one parent, so adding this panel to another container later takes it
     * out of this frame.
     */
    private JFrame dialog;
    /** Creates new form ImagePanel */

    public ImagePanel() {
        // initComponents must run first, because addMouseListener below forwards to the label it
        // creates.
        this.initComponents();
        rb = java.util.ResourceBundle.getBundle("Tools/JavaExtensions/GUI/ImagePanel");
        LABEL = rb.getString("LOAD_PICTURE");
        TOOLTIP = rb.getString("MSG_TOOLTIP");
        // landet über addMouseListener auf dem Label
        this.addMouseListener(mhandler);

        // Fenster für die Bildanzeige
        dialog = new JFrame(rb.getString("IMAGE_VIEWER"));
        dialog.setSize(800, 600);
        dialog.add(this);
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        if (image != null) {
            // Image reports -1 for a width or height that is unknown, as after a failed load. Such
            // an image is stored as null so that the prompt text shows instead of an empty area.
            if (image.getHeight(null) < 0 || image.getWidth(null) < 0) {
                image = null;
            }
        }
        this.image = image;
        label.setText(image == null ? LABEL : "");
        this.invalidate();
        this.repaint();
    }

    public boolean isEditable() {
        return editable;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
        // ImageIcon loads the file before returning. A missing or unreadable file yields an image
        // without a size, which setImage turns into null, while filePath keeps the given string.
        this.setImage(new ImageIcon(filePath).getImage());
    }

    public void createBorder() {
        this.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.LOWERED));
    }

    public void reset() {
        filePath = "";
        setImage(null);
    }

    public void setEditable(boolean editable) {
        // Nothing happens when the state is unchanged. Otherwise the editable text, tooltip and
        // border are removed first and are added again only when switching on.
        if (editable != this.editable) {
            if (this.editable) {
                label.setText("");
                label.setToolTipText("");
                this.setToolTipText(null);
                this.setBorder(null);
            }
            this.editable = editable;
            if (this.editable) {
                label.setText(LABEL);
                label.setToolTipText(TOOLTIP);
                this.setToolTipText(TOOLTIP);
                this.createBorder();
            }
            this.repaint();
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g;
        if (image != null) {
            int imgWidth = image.getWidth(null);
            int imgHeight = image.getHeight(null);
            if (imgWidth == -1 || imgHeight == -1) {
                // Bild derzeit nicht da
                return;
            }
            // Panelgröße
            Insets insets = this.getInsets();
            int pw = getWidth() - insets.left - insets.right;
            int ph = getHeight() - insets.top - insets.bottom;

            // Bestimme die Dimension des Bildes
            int w, h;
            // Scales by the smaller ratio so the image fits both ways. An inner area of 400x300
            // and an image of 800x400 give 0.5 against 0.75, so w=400 and h=200.
            if ((float) pw / imgWidth < (float) ph / imgHeight) {
                w = pw;
                float ratio = (float) w / imgWidth;
                h = (int) (imgHeight * ratio);
            } else {
                h = ph;
                float ratio = (float) h / imgHeight;
                w = (int) (imgWidth * ratio);
            }
            // Leftover space is split evenly; in the example above the image starts 50 pixels
            // below the top inset.
            int x = (pw - w) / 2 + insets.left;
            int y = (ph - h) / 2 + insets.top;

            g2.drawImage(image, x, y, w, h, null);
        }
    }

    @Override
    public void addMouseListener(MouseListener l) {
        // The label fills the whole panel through the layout, so listeners given to the panel are
        // attached to the label only.
        label.addMouseListener(l);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        label = new JLabel();
        ResourceBundle bundle = ResourceBundle.getBundle("Tools/JavaExtensions/GUI/ImagePanel"); // NOI18N
        setName(bundle.getString("PANEL_DESCRIPTION"));

        label.setHorizontalAlignment(SwingConstants.CENTER);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(label, GroupLayout.DEFAULT_SIZE, 50, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(label, GroupLayout.DEFAULT_SIZE, 50, Short.MAX_VALUE)
        );
    }//GEN-END:initComponents
    JXImageView view = new JXImageView();

    private class MouseHandler extends MouseAdapter {

        private Cursor oldCursor;
        private JFileChooser chooser;

        @Override
        public void mouseClicked(MouseEvent evt) {
            if (SwingUtilities.isRightMouseButton(evt) && editable) {
                setImage(null);
                filePath = "";
            } else if (SwingUtilities.isLeftMouseButton(evt) && editable) {
                // Created on the first left click and then reused, so the chooser keeps its last
                // folder between clicks.
                if (chooser == null) {
                    chooser = new JFileChooser();
                    FileFilter filter = new FileNameExtensionFilter(rb.getString("FILTER_DESCRIPTION"), new String[]{"jpg", "jpeg", "png"});
                    chooser.addChoosableFileFilter(filter);
                }
                int retVal = chooser.showOpenDialog(ImagePanel.this);
                if (retVal == JFileChooser.APPROVE_OPTION) {
                    File file = chooser.getSelectedFile();
                    try {
                        // The path is stored before the URL is built. If that throws, the path is
                        // reset, and the earlier image stays because setImage is not reached.
                        filePath = file.getPath();
                        setImage(new ImageIcon(file.toURI().toURL()).getImage());
                    } catch (Exception ex) {
                        filePath = "";
                    }
                }
            }
        }

        @Override
        public void mouseEntered(MouseEvent evt) {
            // oldCursor also acts as a flag. It is saved only on the first entry while editable
            // and cleared on exit, so a repeated enter cannot overwrite the saved cursor with the
            // hand cursor.
            if (oldCursor == null && editable) {
                oldCursor = label.getCursor();
                label.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.HAND_CURSOR));
            }
        }

        @Override
        public void mouseExited(MouseEvent evt) {
            if (oldCursor != null && editable) {
                label.setCursor(oldCursor);
                oldCursor = null;
            }
        }
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel label;
    // End of variables declaration//GEN-END:variables
}
