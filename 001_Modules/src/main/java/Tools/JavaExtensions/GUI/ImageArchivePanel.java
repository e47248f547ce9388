/*
 * Shows a gallery of archived images as a strip of three thumbnails, with the current picture in
 * the middle. The user can step, jump or type a position, edit a description and a source text,
 * add images through a file chooser or a drag-and-drop dialog, delete, save or externally open
 * one, and view it enlarged in a modal dialog. The list comes from GalerieFkt, either by type and
 * ident or by type and search string, and is held in availablePictures with a 1-based
 * pictureNumber for the middle picture. Navigation handlers change pictureNumber and then call
 * initPictureFields, which recounts the list, fills or shifts the three panels, refreshes the text
 * areas and sets the step buttons' enabled state. Text edits are written back by saveInfo when a
 * text area loses focus or a thumbnail is pressed, so they are stored before pictureNumber moves.
 * Callers choose the gallery with setIdent or setSearchString.
 */
package Tools.JavaExtensions.GUI;

import Control.DBAccess.Config;

import Desktop.MFrame;

import Tools.File.ImageFileFilter;
import Tools.JavaExtensions.Message;
import Tools.Pakete.Galerie.GalerieBild;
import Tools.Pakete.Galerie.GalerieFkt;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.border.MatteBorder;
import javax.swing.filechooser.FileFilter;

import org.jdesktop.swingx.JXImageView;

public class ImageArchivePanel extends javax.swing.JPanel {

    /**
     * Direction codes for initPictureFields: INIT reloads all three panels, while LEFT and RIGHT
     * shift the existing images by one panel and load only the new neighbour.
     */
    private static final int INIT = 0;
    private static final int LEFT = 1;
    private static final int RIGHT = 2;
    /**
     * Prefix of the global option key that holds the last image directory; the type is appended,
     * so each gallery type remembers its own directory.
     */
    private static final String IDENT_BASEDIR_SETTINGS = "Image_Basedir";
    /**
     * Pictures of the current gallery or search in display order; element i is picture number i+1,
     * and it may be null when GalerieFkt returns no list.
     */
    private Vector<GalerieBild> availablePictures = new Vector<GalerieBild>();
    /**
     * 1-based position of the picture in the middle panel; 0 means no picture, and the left and
     * right panels show pictureNumber-1 and pictureNumber+1.
     */
    private int pictureNumber = 1;
    /**
     * Size of availablePictures as of the last initPictureFields call; navigation and the range
     * check in initPicture use this cached value rather than the live list size.
     */
    private int pictureCount;
    /**
     * When non-null, update loads by this search text instead of by ident; it stays in force until
     * setSearchString is called again.
     */
    private String searchString;
    private String typ;
    /**
     * Directory shared by the add and save dialogs; the add dialog seeds it from the stored option
     * and writes it back.
     */
    private File currentDirectory = null;
    /**
     * Message texts for the confirmation dialogs; initComponents uses a local bundle of its own
     * for labels.
     */
    private ResourceBundle rb = ResourceBundle.getBundle("Tools.JavaExtensions.GUI.ImageArchivePanel");

    /**
     * Gallery key passed to GalerieFkt together with typ; -1 marks search mode and 0 an empty
     * gallery.
     */
    private int ident;
    /**
     * Last ident given to setIdent, used to skip a reload when the same ident is set again.
     */
    private int oldIdent;
    /**
     * Passed to the search query along with searchString; setSearchString(s) without the flag
     * resets it to false.
     */
    private boolean searchOr = false;
    private JMenuItem Bildextern;
    private JMenuItem Bildspeichern;
    private JMenu Groesse;
    private JButton addpictureButton;
    private JButton b_dnd;
    private JButton b_fullNext;
    private JButton b_fullPrev;
    private JPanel buttonPanel;
    private JTextField countTextField;
    private JButton delpictureButton;
    private JTextArea e_Bildquelle;
    private JTextArea e_picture_Beschreibung;
    private JButton firstpictureButton;
    private JLabel fromLabel;
    private JMenuItem full;
    private JDialog fullScreenView;
    private JXImageView fullScreenViewPanel;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JButton lastpictureButton;
    private JButton nextpictureButton;
    private JTextField numberTextField;
    private JXImageView picture1Panel;
    private JXImageView picture2Panel;
    private JXImageView picture3Panel;
    private JPanel picturePanel;
    private JPopupMenu picturePopupMenu;
    private JPanel picturebuttonPanel;
    private JPanel picturesPanel;
    private JButton prevpictureButton;
    private JMenuItem size1;
    private JMenuItem size2;
    private JPanel sliderPanel;
    private JPanel textPanel;

    public ImageArchivePanel(String typ) {
        this.typ = typ;
        initComponents();
        // oldIdent starts at 0, so this call returns at once and nothing is loaded until a later
        // setIdent or setSearchString.
        setIdent(0);
        // Starts the enlarged view at 800 by 600, the same size the size1 menu item sets.
        fullScreenView.setBounds(0, 0, 800, 600);
    }


    /**
     * Shows or hides the add and delete buttons and makes both text areas editable or read-only;
     * the drag-and-drop button is left untouched.
     */
    public void setAccessRight(boolean write) {
        addpictureButton.setVisible(write);
        delpictureButton.setVisible(write);
        e_Bildquelle.setEditable(write);
        e_picture_Beschreibung.setEditable(write);
    }

    public void setSearchString(String s) {
        setSearchString(s, false);
    }

    /**
     * Switches to search mode; setIdent(-1) bypasses the same-ident check, so each call reloads
     * even when a search was already active, and it disables the add and delete buttons because -1
     * is not positive.
     */
    public void setSearchString(String s, boolean selectOr) {
        searchString = s;
        searchOr = selectOr;
        setIdent(-1);
    }

    /**
     * Reloads availablePictures from GalerieFkt and redraws the strip; a non-empty result restarts
     * at picture 1 and enables delete, first and last.
     */
    public void update() {
        if (searchString == null) {
            availablePictures = GalerieFkt.getImageArchiveItemList(typ, ident);
        } else {            
            availablePictures = GalerieFkt.getImageArchiveItemList(typ, searchString, searchOr);
        }
        if (availablePictures != null) {
            // An empty but non-null list leaves pictureNumber and the buttons as they are;
            // setIdent has already set pictureNumber to 0 on that path.
            if (availablePictures.size() > 0) {
                pictureNumber = 1;
                delpictureButton.setEnabled(true);
                firstpictureButton.setEnabled(true);
                lastpictureButton.setEnabled(true);
            }
        } else {
            // A null list means no picture, so first and last are disabled; initPictureFields then
            // counts zero pictures.
            pictureNumber = 0;
            firstpictureButton.setEnabled(false);
            lastpictureButton.setEnabled(false);
        }
        // Redraws all three panels for the new list, which also sets pictureCount that the other
        // handlers depend on.
        initPictureFields(INIT);
    }

    /**
     * Builds the popup menu, the enlarged view dialog, the thumbnail strip, the navigation row and
     * the two text areas, then lays them out with GroupLayout and wires each event to one of the
     * handler methods below.
     */
    private void initComponents() {
        picturePopupMenu = new JPopupMenu();
        Bildextern = new JMenuItem();
        Bildspeichern = new JMenuItem();
        Groesse = new JMenu();
        size1 = new JMenuItem();
        size2 = new JMenuItem();
        full = new JMenuItem();
        fullScreenView = new JDialog();
        fullScreenViewPanel = new JXImageView();
        b_fullPrev = new JButton();
        b_fullNext = new JButton();
        picturePanel = new JPanel();
        picturebuttonPanel = new JPanel();
        addpictureButton = new JButton();
        b_dnd = new JButton();
        delpictureButton = new JButton();
        sliderPanel = new JPanel();
        prevpictureButton = new JButton();
        picturesPanel = new JPanel();
        picture1Panel = new JXImageView();
        picture2Panel = new JXImageView();
        picture3Panel = new JXImageView();
        nextpictureButton = new JButton();
        buttonPanel = new JPanel();
        fromLabel = new JLabel();
        countTextField = new JTextField();
        numberTextField = new JTextField();
        firstpictureButton = new JButton();
        lastpictureButton = new JButton();
        textPanel = new JPanel();
        jScrollPane1 = new JScrollPane();
        e_picture_Beschreibung = new JTextArea();
        jScrollPane2 = new JScrollPane();
        e_Bildquelle = new JTextArea();

        Bildextern.setIcon(new ImageIcon(getClass().getResource("/globalicons/extern.gif")));
        // Labels and tooltips in this method come from this bundle; the gallery counter labels
        // further down are read from a second bundle.
        ResourceBundle bundle = ResourceBundle.getBundle("Tools/JavaExtensions/GUI/ImageArchivePanel");
        Bildextern.setText(bundle.getString("Bild extern öffnen"));
        Bildextern.setName("");
        Bildextern.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                BildexternActionPerformed(evt);
            }
        });

        picturePopupMenu.add(Bildextern);

        Bildspeichern.setIcon(new ImageIcon(getClass().getResource("/smp1/speichern.png")));
        Bildspeichern.setText(bundle.getString("Bild speichern"));
        Bildspeichern.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                BildspeichernActionPerformed(evt);
            }
        });

        picturePopupMenu.add(Bildspeichern);

        Groesse.setIcon(new ImageIcon(getClass().getResource("/globalicons/sizes.png")));
        // The size submenu resizes the enlarged view: size1 to 800 by 600, size2 to 1024 by 768,
        // full to the screen's maximum window bounds.
        Groesse.setText(bundle.getString("ImageArchivePanel.Groesse.text"));

        size1.setText(bundle.getString("ImageArchivePanel.size1.text"));
        size1.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                size1ActionPerformed(evt);
            }
        });

        Groesse.add(size1);

        size2.setText(bundle.getString("ImageArchivePanel.size2.text"));
        size2.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                size2ActionPerformed(evt);
            }
        });

        Groesse.add(size2);

        full.setText(bundle.getString("ImageArchivePanel.full.text"));
        full.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                fullActionPerformed(evt);
            }
        });

        Groesse.add(full);

        picturePopupMenu.add(Groesse);

        // Modal and without decoration, so there is no title bar; the dialog closes through a
        // left-button release on the image, handled in fullScreenViewPanelMouseReleased.
        fullScreenView.setModal(true);
        fullScreenView.setUndecorated(true);


        fullScreenViewPanel.setBorder(new MatteBorder(null));
        // The same popup menu is attached here; its actions read selectedPicturePanel, which
        // openFullScreen sets to the middle panel.
        fullScreenViewPanel.setComponentPopupMenu(picturePopupMenu);
        fullScreenViewPanel.addMouseListener(new MouseAdapter() {

            public void mouseReleased(MouseEvent evt) {
                fullScreenViewPanelMouseReleased(evt);
            }
        });


        GroupLayout fullScreenViewPanelLayout = new GroupLayout(fullScreenViewPanel);
        fullScreenViewPanel.setLayout(fullScreenViewPanelLayout);
        fullScreenViewPanelLayout.setHorizontalGroup(
                fullScreenViewPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
                addGap(0, 612, Short.MAX_VALUE));
        fullScreenViewPanelLayout.setVerticalGroup(
                fullScreenViewPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
                addGap(0, 551, Short.MAX_VALUE));

        b_fullPrev.setIcon(new ImageIcon(getClass().getResource("/globalicons/left_1.png")));
        b_fullPrev.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                b_fullPrevActionPerformed(evt);
            }
        });

        b_fullNext.setIcon(new ImageIcon(getClass().getResource("/globalicons/right_1.png")));
        b_fullNext.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                b_fullNextActionPerformed(evt);
            }
        });

        GroupLayout fullScreenViewLayout = new GroupLayout(fullScreenView.getContentPane());
        fullScreenView.getContentPane().setLayout(fullScreenViewLayout);
        fullScreenViewLayout.setHorizontalGroup(
                fullScreenViewLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
                addGroup(fullScreenViewLayout.createSequentialGroup().
                addContainerGap().
                addComponent(b_fullPrev, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE).
                addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
                addComponent(fullScreenViewPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).
                addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
                addComponent(b_fullNext, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE).
                addContainerGap()));
        fullScreenViewLayout.setVerticalGroup(
                fullScreenViewLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
                addGroup(GroupLayout.Alignment.TRAILING, fullScreenViewLayout.createSequentialGroup().
                addContainerGap().
                addGroup(fullScreenViewLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).
                addComponent(fullScreenViewPanel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).
                addComponent(b_fullNext, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 553, Short.MAX_VALUE).
                addComponent(b_fullPrev, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 553, Short.MAX_VALUE)).
                addContainerGap()));

        // Arrow keys step through the pictures; Swing delivers key events only to the focused
        // component, so this works only while the panel itself has focus.
        addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                formKeyPressed(evt);
            }
        });

        addpictureButton.setIcon(new ImageIcon(getClass().getResource("/smp1/export.png")));
        addpictureButton.setText(bundle.getString("Bild einfügen"));
        addpictureButton.setIconTextGap(10);
        addpictureButton.setName(bundle.getString("Bilder einfuegen.hilfe"));
        addpictureButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                addpictureButtonActionPerformed(evt);
            }
        });

        picturebuttonPanel.add(addpictureButton);

        b_dnd.setIcon(new ImageIcon(getClass().getResource("/smp1/export.png")));
        b_dnd.setText(bundle.getString("ImageArchivePanel.b_dnd.text"));
        b_dnd.setPreferredSize(new Dimension(225, 33));
        b_dnd.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                b_dndActionPerformed(evt);
            }
        });

        picturebuttonPanel.add(b_dnd);

        delpictureButton.setIcon(new ImageIcon(getClass().getResource("/smp1/loeschen.png")));
        delpictureButton.setText(bundle.getString("Bild entfernen"));
        delpictureButton.setIconTextGap(10);
        delpictureButton.setMaximumSize(new Dimension(127, 33));
        delpictureButton.setMinimumSize(new Dimension(127, 33));
        delpictureButton.setName(bundle.getString("Bild entfernen.hilfe"));
        delpictureButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                delpictureButtonActionPerformed(evt);
            }
        });

        picturebuttonPanel.add(delpictureButton);

        prevpictureButton.setIcon(new ImageIcon(getClass().getResource("/globalicons/left_1.png")));
        prevpictureButton.setToolTipText(bundle.getString("Letztes.tooltip"));
        prevpictureButton.setMargin(new Insets(2, 0, 2, 0));
        prevpictureButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                prevpictureButtonActionPerformed(evt);
            }
        });


        // One row with any number of columns and a 5 pixel gap, so the three thumbnails share the
        // width equally.
        picturesPanel.setLayout(new GridLayout(1, 0, 5, 0));

        picture1Panel.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        picture1Panel.setComponentPopupMenu(picturePopupMenu);
        picture1Panel.setName(bundle.getString("Popupmenu"));
        picture1Panel.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                picture1PanelMouseClicked(evt);
            }

            public void mousePressed(MouseEvent evt) {
                picture1PanelMousePressed(evt);
            }

            public void mouseReleased(MouseEvent evt) {
                picture1PanelMouseReleased(evt);
            }
        });


        GroupLayout picture1PanelLayout = new GroupLayout(picture1Panel);
        picture1Panel.setLayout(picture1PanelLayout);
        picture1PanelLayout.setHorizontalGroup(
                picture1PanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
                addGap(0, 170, Short.MAX_VALUE));
        picture1PanelLayout.setVerticalGroup(
                picture1PanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
                addGap(0, 178, Short.MAX_VALUE));

        picturesPanel.add(picture1Panel);

        // The middle panel gets a thicker red border to mark the current picture; the neighbours
        // keep a thin black one.
        picture2Panel.setBorder(BorderFactory.createLineBorder(new Color(255, 0, 0), 2));
        picture2Panel.setComponentPopupMenu(picturePopupMenu);
        picture2Panel.setName(bundle.getString("Popupmenu"));
        picture2Panel.addMouseListener(new MouseAdapter() {

            public void mousePressed(MouseEvent evt) {
                picture2PanelMousePressed(evt);
            }

            public void mouseReleased(MouseEvent evt) {
                picture2PanelMouseReleased(evt);
            }
        });


        GroupLayout picture2PanelLayout = new GroupLayout(picture2Panel);
        picture2Panel.setLayout(picture2PanelLayout);
        picture2PanelLayout.setHorizontalGroup(
                picture2PanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
                addGap(0, 168, Short.MAX_VALUE));
        picture2PanelLayout.setVerticalGroup(
                picture2PanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
                addGap(0, 176, Short.MAX_VALUE));

        picturesPanel.add(picture2Panel);

        picture3Panel.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        picture3Panel.setComponentPopupMenu(picturePopupMenu);
        picture3Panel.setName(bundle.getString("Popupmenu"));
        picture3Panel.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                picture3PanelMouseClicked(evt);
            }

            public void mousePressed(MouseEvent evt) {
                picture3PanelMousePressed(evt);
            }

            public void mouseReleased(MouseEvent evt) {
                picture3PanelMouseReleased(evt);
            }
        });


        GroupLayout picture3PanelLayout = new GroupLayout(picture3Panel);
        picture3Panel.setLayout(picture3PanelLayout);
        picture3PanelLayout.setHorizontalGroup(
                picture3PanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
                addGap(0, 170, Short.MAX_VALUE));
        picture3PanelLayout.setVerticalGroup(
                picture3PanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
                addGap(0, 178, Short.MAX_VALUE));

        picturesPanel.add(picture3Panel);

        nextpictureButton.setIcon(new ImageIcon(getClass().getResource("/globalicons/right_1.png")));
        nextpictureButton.setToolTipText(bundle.getString("Naechstes.tooltip"));
        nextpictureButton.setHorizontalTextPosition(SwingConstants.LEFT);
        nextpictureButton.setMargin(new Insets(2, 0, 2, 0));
        nextpictureButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                nextpictureButtonActionPerformed(evt);
            }
        });

        // This local rb hides the field of the same name and reads the counter labels from the
        // GalleryPanel bundle.
        ResourceBundle rb = java.util.ResourceBundle.getBundle(
                "Tools/JavaExtensions/GUI/GalleryPanel");
        fromLabel.setText(rb.getString("GalleryPanel.fromLabel.text"));

        // The total count is display only and cannot take focus; the position field next to it is
        // editable and drives navigation.
        countTextField.setEditable(false);
        countTextField.setHorizontalAlignment(SwingConstants.RIGHT);
        countTextField.setText(rb.getString("GalleryPanel.countTextField.text"));
        countTextField.setBorder(BorderFactory.createEtchedBorder());
        countTextField.setFocusable(false);

        numberTextField.setHorizontalAlignment(SwingConstants.RIGHT);
        numberTextField.setText(rb.getString("GalleryPanel.numberTextField.text"));
        numberTextField.setBorder(BorderFactory.createEtchedBorder());
        // Key released rather than pressed, so the field text already includes the typed character
        // when it is parsed.
        numberTextField.addKeyListener(new KeyAdapter() {

            public void keyReleased(KeyEvent evt) {
                numberTextFieldKeyReleased(evt);
            }
        });

        firstpictureButton.setIcon(new ImageIcon(getClass().getResource("/globalicons/left_2.png")));
        firstpictureButton.setToolTipText(bundle.getString("Erstes.tooltip"));
        firstpictureButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                firstpictureButtonActionPerformed(evt);
            }
        });

        lastpictureButton.setIcon(new ImageIcon(getClass().getResource("/globalicons/right_2.png")));
        lastpictureButton.setToolTipText(bundle.getString("Allerletztes.tooltip"));
        lastpictureButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                lastpictureButtonActionPerformed(evt);
            }
        });

        GroupLayout buttonPanelLayout = new GroupLayout(buttonPanel);
        buttonPanel.setLayout(buttonPanelLayout);
        buttonPanelLayout.setHorizontalGroup(
                buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
                addGroup(buttonPanelLayout.createSequentialGroup().
                addComponent(firstpictureButton, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE).
                addGap(214, 214, 214).
                addComponent(numberTextField, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE).
                addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
                addComponent(fromLabel).
                addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
                addComponent(countTextField, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE).
                addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 233, Short.MAX_VALUE).
                addComponent(lastpictureButton, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE)));
        buttonPanelLayout.setVerticalGroup(
                buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
                addGroup(buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).
                addComponent(firstpictureButton, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE).
                addComponent(lastpictureButton, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE).
                addComponent(fromLabel).
                addComponent(numberTextField, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).
                addComponent(countTextField, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)));

        GroupLayout sliderPanelLayout = new GroupLayout(sliderPanel);
        sliderPanel.setLayout(sliderPanelLayout);
        sliderPanelLayout.setHorizontalGroup(
                sliderPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
                addGroup(sliderPanelLayout.createSequentialGroup().
                addContainerGap().
                addGroup(sliderPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false).
                addComponent(buttonPanel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).
                addGroup(GroupLayout.Alignment.LEADING, sliderPanelLayout.createSequentialGroup().
                addComponent(prevpictureButton, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE).
                addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
                addComponent(picturesPanel, GroupLayout.PREFERRED_SIZE, 527, GroupLayout.PREFERRED_SIZE).
                addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
                addComponent(nextpictureButton, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE))).
                addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        sliderPanelLayout.setVerticalGroup(
                sliderPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
                addGroup(GroupLayout.Alignment.TRAILING, sliderPanelLayout.createSequentialGroup().
                addGroup(sliderPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
                addComponent(picturesPanel, GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE).
                addComponent(nextpictureButton, GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE).
                addComponent(prevpictureButton, GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE)).
                addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
                addComponent(buttonPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));

        textPanel.setOpaque(false);
        textPanel.setName(bundle.getString("Hilfe.Textfeld"));

        jScrollPane1.setBorder(null);
        jScrollPane1.setOpaque(false);

        e_picture_Beschreibung.setColumns(20);
        e_picture_Beschreibung.setOpaque(false);
        e_picture_Beschreibung.setRows(1);
        e_picture_Beschreibung.setWrapStyleWord(true);
        e_picture_Beschreibung.setBorder(BorderFactory.createTitledBorder(bundle.getString("ImageArchivePanel.e_picture_Beschreibung.border.title")));
        e_picture_Beschreibung.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                e_picture_BeschreibungMouseClicked(evt);
            }
        });
        // Losing focus writes both texts back to the current picture through saveInfo.
        e_picture_Beschreibung.addFocusListener(new FocusAdapter() {

            public void focusLost(FocusEvent evt) {
                e_picture_BeschreibungFocusLost(evt);
            }
        });

        jScrollPane1.setViewportView(e_picture_Beschreibung);
        e_picture_Beschreibung.getAccessibleContext().setAccessibleName(bundle.getString("ImageArchivePanel.e_picture_Beschreibung.border.title"));

        jScrollPane2.setBorder(null);

        e_Bildquelle.setColumns(20);
        e_Bildquelle.setOpaque(false);
        e_Bildquelle.setRows(1);
        e_Bildquelle.setWrapStyleWord(true);
        e_Bildquelle.setBorder(BorderFactory.createTitledBorder(bundle.getString("ImageArchivePanel.e_Bildquelle.border.title")));
        e_Bildquelle.setMinimumSize(new Dimension(20, 20));
        // Same write-back as for the description field.
        e_Bildquelle.addFocusListener(new FocusAdapter() {

            public void focusLost(FocusEvent evt) {
                e_BildquelleFocusLost(evt);
            }
        });

        jScrollPane2.setViewportView(e_Bildquelle);
        e_Bildquelle.getAccessibleContext().setAccessibleName(bundle.getString("ImageArchivePanel.e_Bildquelle.border.title"));

        GroupLayout textPanelLayout = new GroupLayout(textPanel);
        textPanel.setLayout(textPanelLayout);
        textPanelLayout.setHorizontalGroup(
                textPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
                addGroup(GroupLayout.Alignment.TRAILING, textPanelLayout.createSequentialGroup().
                addContainerGap().
                addGroup(textPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).
                addComponent(jScrollPane2, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 606, Short.MAX_VALUE).
                addComponent(jScrollPane1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 606, Short.MAX_VALUE)).
                addContainerGap()));

        textPanelLayout.setVerticalGroup(
                textPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
                addGroup(textPanelLayout.createSequentialGroup().
                addContainerGap().
                addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 106, GroupLayout.PREFERRED_SIZE).
                addGap(19, 19, 19).
                addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 79, GroupLayout.PREFERRED_SIZE).
                addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        GroupLayout picturePanelLayout = new GroupLayout(picturePanel);
        picturePanel.setLayout(picturePanelLayout);
        picturePanelLayout.setHorizontalGroup(
                picturePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
                addGroup(picturePanelLayout.createSequentialGroup().
                addGroup(picturePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
                addGroup(picturePanelLayout.createSequentialGroup().
                addGap(20, 20, 20).
                addGroup(picturePanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false).
                addComponent(textPanel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).
                addComponent(picturebuttonPanel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 626, Short.MAX_VALUE))).
                addGroup(picturePanelLayout.createSequentialGroup().
                addContainerGap().
                addComponent(sliderPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))).
                addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        picturePanelLayout.setVerticalGroup(
                picturePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
                addGroup(picturePanelLayout.createSequentialGroup().
                addContainerGap().
                addComponent(sliderPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).
                addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
                addComponent(picturebuttonPanel, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE).
                addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
                addComponent(textPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).
                addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).
                addGroup(layout.createSequentialGroup().
                addComponent(picturePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).
                addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).
                addComponent(picturePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
    }

    /**
     * Fills the screen area that getMaximumWindowBounds reports, which leaves out space taken by
     * desktop bars.
     */
    private void fullActionPerformed(ActionEvent evt) {
        GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
        fullScreenView.setBounds(env.getMaximumWindowBounds());
    }

    /**
     * Keeps the dialog's position fields, sets a 1024 by 768 size and re-centres it on the middle
     * thumbnail; size1 below does the same with 800 by 600.
     */
    private void size2ActionPerformed(ActionEvent evt) {
        Rectangle bounds = fullScreenView.getBounds();
        bounds.width = 1024;
        bounds.height = 768;
        fullScreenView.setBounds(bounds);
        fullScreenView.setLocationRelativeTo(picture2Panel);
    }

    private void size1ActionPerformed(ActionEvent evt) {
        Rectangle bounds = fullScreenView.getBounds();
        bounds.width = 800;
        bounds.height = 600;
        fullScreenView.setBounds(bounds);
        fullScreenView.setLocationRelativeTo(picture2Panel);
    }

    /**
     * Steps the main strip through nextpictureButton.doClick, so pictureNumber and the thumbnails
     * move exactly as in the main view, then shows the new middle picture enlarged.
     */
    private void b_fullNextActionPerformed(ActionEvent evt) {
        fullScreenView.setCursor(new java.awt.Cursor(Cursor.WAIT_CURSOR));
        nextpictureButton.doClick();
        openFullScreen();
    }

    /**
     * Mirror of the next handler: steps back through prevpictureButton and redisplays the middle
     * picture.
     */
    private void b_fullPrevActionPerformed(ActionEvent evt) {
        fullScreenView.setCursor(new java.awt.Cursor(Cursor.WAIT_CURSOR));
        prevpictureButton.doClick();
        openFullScreen();
    }

    /**
     * A press comes before any click, so pending text edits are saved for the current picture
     * before a click can move pictureNumber; it also records which panel the popup menu actions
     * apply to.
     */
    private void picture3PanelMousePressed(MouseEvent evt) {
        saveInfo();
        selectedPicturePanel = picture3Panel;
    }

    private void picture2PanelMousePressed(MouseEvent evt) {
        saveInfo();
        selectedPicturePanel = picture2Panel;
    }

    private void picture1PanelMousePressed(MouseEvent evt) {
        saveInfo();
        selectedPicturePanel = picture1Panel;

    }

    /**
     * Saves the image of the panel last pressed to a file the user picks, asking before
     * overwriting an existing file.
     */
    private void BildspeichernActionPerformed(ActionEvent evt) {
        GalerieBild item = getSelectedImageArchiveItem();
        if (item == null) {
            return;
        }

        JFileChooser fc = new JFileChooser();
        // Proposes the name pic<id>.<extension> in the directory last used.
        String filename = currentDirectory + "/pic" + item.id + "." + item.extension;
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fc.setSelectedFile(new File(filename));
        int result = fc.showSaveDialog(ImageArchivePanel.this);
        if (result == JFileChooser.CANCEL_OPTION) {
            return;
        }
        File path = fc.getSelectedFile();
        // Remembers the chosen directory for the next save or add dialog.
        currentDirectory = path.getParentFile();

        if (path == null) {
            return;
        }


        // An existing file is only replaced after a yes in the confirmation dialog.
        if (path.isFile()) {
            String replaceMsg = rb.getString("MSG_CONFIRM_REPLACE");
            boolean replace = Message.yesNo(ImageArchivePanel.this, replaceMsg);
            if (!replace) {
                return;
            }
        }

        GalerieFkt.saveImageToDisk(item.id, path.getAbsolutePath());
    }

    /**
     * Hands the id of the panel last pressed to GalerieFkt to open the image in an external
     * viewer.
     */
    private void BildexternActionPerformed(ActionEvent evt) {
        GalerieBild item = getSelectedImageArchiveItem();
        if (item == null) {
            return;
        }
        GalerieFkt.openExternalImageViewer(item.id);
    }

    /**
     * Maps the panel last pressed to its list entry: left is index pictureNumber-2, middle
     * pictureNumber-1, right pictureNumber. Example: at picture 3 these are indices 1, 2 and 3,
     * that is pictures 2, 3 and 4.
     */
    private GalerieBild getSelectedImageArchiveItem() {
        if (selectedPicturePanel == null) {
            return null;
        }

        GalerieBild selectedItem = null;
        // An index outside the list throws ArrayIndexOutOfBoundsException, which the empty catch
        // turns into a null result; for example, the left panel at picture 1 asks for index -1.
        try {
            if (selectedPicturePanel == picture1Panel) {
                selectedItem = availablePictures.get(pictureNumber - 2);
            } else if (selectedPicturePanel == picture2Panel) {
                selectedItem = availablePictures.get(pictureNumber - 1);
            } else if (selectedPicturePanel == picture3Panel) {
                selectedItem = availablePictures.get(pictureNumber);
            }
        } catch (Exception ex) {
        }
        return selectedItem;
    }

    private void picture3PanelMouseReleased(MouseEvent evt) {
    }

    private void picture1PanelMouseReleased(MouseEvent evt) {
    }

    /**
     * Only a left-button release on the middle thumbnail opens the enlarged view; the popup menu
     * uses the other button.
     */
    private void picture2PanelMouseReleased(MouseEvent evt) {
        if (evt.getButton() == MouseEvent.BUTTON1) {
            openFullScreen();
        }
    }

    /**
     * Shows the selected picture in the modal enlarged view with a wait cursor while the image
     * loads.
     */
    private void openFullScreen() {
        GalerieBild item = getSelectedImageArchiveItem();
        if (item == null) {
            return;
        }
        this.setCursor(new java.awt.Cursor(Cursor.WAIT_CURSOR));
        // From here on the popup actions and the enlarged view's arrow buttons, which call this
        // method again after stepping, resolve to the middle picture.
        selectedPicturePanel = picture2Panel;
        // The enlarged view's arrows follow the main step buttons, so they stop at the same ends.
        b_fullPrev.setEnabled(prevpictureButton.isEnabled());
        b_fullNext.setEnabled(nextpictureButton.isEnabled());
        // The enlarged view gets the full image from getImage, while the strip shows thumbnails.
        fullScreenViewPanel.setImage(item.getImage());
        fullScreenView.setLocationRelativeTo(picture2Panel);
        // For the first opening the modal dialog blocks here until it is hidden, so the cursor
        // resets below run after the viewer closes.
        fullScreenView.setVisible(true);
        fullScreenView.setCursor(new java.awt.Cursor(Cursor.DEFAULT_CURSOR));
        this.setCursor(new java.awt.Cursor(Cursor.DEFAULT_CURSOR));
    }

    private void e_BildquelleFocusLost(FocusEvent evt) {
        saveInfo();
    }

    private void e_picture_BeschreibungFocusLost(FocusEvent evt) {
        saveInfo();
    }

    /**
     * Copies both text areas into the current picture's entry and stores it with saveInformation;
     * with no current picture the lookup throws and the empty catch makes this a no-op.
     */
    private void saveInfo() {
        GalerieBild item = new GalerieBild();
        try {
            item = availablePictures.get(pictureNumber - 1);
            item.beschreibung = e_picture_Beschreibung.getText();
            item.quelle = e_Bildquelle.getText();
            item.saveInformation();
        } catch (Exception ex) {
        }
    }

    private void e_picture_BeschreibungMouseClicked(MouseEvent evt) {
    }

    /**
     * A click on the right thumbnail steps forward and one on the left steps back, through the
     * buttons so their enabled state limits the move.
     */
    private void picture3PanelMouseClicked(MouseEvent evt) {
        nextpictureButton.doClick();
    }

    private void picture1PanelMouseClicked(MouseEvent evt) {
        prevpictureButton.doClick();
    }

    /**
     * Selects the gallery to show, resets the position and reloads the list.
     */
    public void setIdent(int ident) {
        // -1 always passes, so searches reload every time; any other value equal to the previous
        // one returns without a reload. Example: setIdent(7) twice loads once.
        if (ident != -1) {
            if (ident == oldIdent) {
                return;
            }
        }
        oldIdent = ident;
        this.ident = ident;
        // Starts at no picture; update moves to picture 1 if the new list has entries.
        pictureNumber = 0;
        boolean enabled = false;
        // Adding and deleting are enabled only for a positive ident; 0 and the search value -1
        // disable them, though update re-enables delete when the list is non-empty.
        if (ident > 0) {
            enabled = true;
        }
        addpictureButton.setEnabled(enabled);
        delpictureButton.setEnabled(enabled);
        update();
    }

    private void showPictures() {
        initPictureFields(INIT);
    }

    /**
     * The left and right arrow keys call the handlers directly, so the step buttons' enabled state
     * does not stop them at the ends.
     */
    private void formKeyPressed(KeyEvent evt) {
        switch (evt.getKeyCode()) {
            case KeyEvent.VK_LEFT:
                prevpictureButtonActionPerformed(null);
                break;
            case KeyEvent.VK_RIGHT:
                nextpictureButtonActionPerformed(null);
                break;
        }
    }

    /**
     * Jumps to the last picture. An offset of 0 does nothing, an offset of 1 shifts right and
     * loads one new neighbour, and any other offset reloads all three. Example: from 4 of 5 the
     * strip shifts, and the right panel receives picture 6, which is out of range and gets no
     * image.
     */
    private void lastpictureButtonActionPerformed(ActionEvent evt) {
        int oldPictureNumber = pictureNumber;
        pictureNumber = pictureCount;
        switch (pictureNumber - oldPictureNumber) {
            case 0:
                break;
            case 1:
                initPictureFields(RIGHT);
                break;
            default:
                initPictureFields(INIT);
        }
    }

    /**
     * Jumps to picture 1 with the same rule mirrored: from 2 it shifts left, and the left panel
     * receives picture 0, which gets no image.
     */
    private void firstpictureButtonActionPerformed(ActionEvent evt) {
        int oldPictureNumber = pictureNumber;
        pictureNumber = 1;
        switch (oldPictureNumber - pictureNumber) {
            case 0:
                break;
            case 1:
                initPictureFields(LEFT);
                break;
            default:
                initPictureFields(INIT);
        }
    }

    /**
     * Moves to the typed position on each key release; text that is not an integer, including an
     * empty field, throws NumberFormatException and is ignored.
     */
    private void numberTextFieldKeyReleased(KeyEvent evt) {
        try {
            int num = Integer.parseInt(numberTextField.getText());
            // Clamps to 1..pictureCount, upper bound first. Example: with 5 pictures "9" becomes 5
            // and "-2" becomes 1; with 0 pictures any number ends at 1.
            if (num > pictureCount) {
                num = pictureCount;
            }
            if (num <= 0) {
                num = 1;
            }
            int oldPictureNumber = pictureNumber;
            pictureNumber = num;

            // Writes the clamped value back, so the field never keeps an out-of-range number.
            numberTextField.setText(String.valueOf(num));
            // Old minus new: -1 is one step forward and shifts right, 1 is one step back and
            // shifts left, 0 needs no redraw, and anything else reloads the strip.
            switch (oldPictureNumber - pictureNumber) {
                case -1:
                    initPictureFields(RIGHT);
                    break;
                case 0:
                    break;
                case 1:
                    initPictureFields(LEFT);
                    break;
                default:
                    initPictureFields(INIT);
            }
        } catch (NumberFormatException e) {
        }
    }

    /**
     * No bounds check here; the button is disabled at the end, but the arrow-key handler calls
     * this directly.
     */
    private void nextpictureButtonActionPerformed(ActionEvent evt) {
        pictureNumber++;
        initPictureFields(RIGHT);
    }

    /**
     * Same as next, one step back with a left shift.
     */
    private void prevpictureButtonActionPerformed(ActionEvent evt) {
        pictureNumber--;
        initPictureFields(LEFT);
    }

    /**
     * Deletes the middle picture after a yes in the confirmation dialog.
     */
    private void delpictureButtonActionPerformed(ActionEvent evt) {
        // Nothing to delete without a list or with a position outside 1..size.
        if (availablePictures == null || pictureNumber < 1 || pictureNumber > availablePictures.size()) {
            return;
        }
        String msg = rb.getString("MSG_DELETE");
        String title = rb.getString("TITLE_CONFIRM");

        if ((JOptionPane.showConfirmDialog(this, msg, title, JOptionPane.YES_NO_OPTION)) == JOptionPane.YES_OPTION) {
            // The id is read before the entry is removed from the local list; the stored image is
            // then deleted through GalerieFkt by that id.
            int id = availablePictures.get(pictureNumber - 1).id;
            availablePictures.remove(pictureNumber - 1);
            GalerieFkt.deleteById(id);
            // Steps back one unless already at the first. Example: deleting 3 of 3 shows 2 of 2;
            // deleting 1 of 3 stays at 1 and shows the former second picture.
            if (pictureNumber > 1) {
                pictureNumber--;
            }
            initPictureFields(INIT);
        }
    }

    /**
     * Lets the user pick one or more image files and stores them in the current gallery.
     */
    private void addpictureButtonActionPerformed(ActionEvent evt) {
        FileFilter filefilter = new ImageFileFilter();
        if (currentDirectory == null) {
            // Without a directory in this session, starts from the stored directory for this type;
            // a value that is not a directory falls back to the chooser's default.
            currentDirectory = new File(Config.getOptionGlobal(IDENT_BASEDIR_SETTINGS + "_" + typ, false));
        }
        JFileChooser fc;
        if (currentDirectory.isDirectory()) {
            fc = new JFileChooser(currentDirectory);
        } else {
            fc = new JFileChooser();
        }
        fc.setFileFilter(filefilter);
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fc.setMultiSelectionEnabled(true);
        int retWert = fc.showOpenDialog(this);
        if (retWert == JFileChooser.CANCEL_OPTION) {
            return;
        }
        if (fc.getSelectedFiles() == null) {
            return;
        }
        // Stores the directory the chooser ended in globally, so the next session for this type
        // starts there.
        currentDirectory = fc.getCurrentDirectory();
        Config.setOptionGlobal(IDENT_BASEDIR_SETTINGS + "_" + typ, currentDirectory.getAbsolutePath());

        File[] selFiles = fc.getSelectedFiles();
        filesEinlesen(selFiles);
    }

    /**
     * A left-button release on the enlarged image closes the view and clears its image; the
     * IOException that setImageURL declares is ignored.
     */
    private void fullScreenViewPanelMouseReleased(MouseEvent evt) {
        if (evt.getButton() == MouseEvent.BUTTON1) {
            fullScreenView.setVisible(false);
            try {
                fullScreenViewPanel.setImageURL(null);
            } catch (IOException ioe) {
            }
        }
    }

    /**
     * Stores each file in GalerieFkt under the current type and ident, reloads the list and moves
     * to the first newly added picture.
     */
    private void filesEinlesen(File[] selFiles) {
        for (int i = 0; i < selFiles.length; ++i) {
            File f = selFiles[i];
            GalerieFkt.storeImage(f, typ, ident, null);
        }
        // The count from before the reload is needed because update refreshes pictureCount.
        int anzahlBilderVorUpdate = pictureCount;       
        update();

        // update has already reset pictureNumber to 1 and pictureCount to the new size. Example: 3
        // pictures plus 2 added gives 1 < 5, so the view moves to picture 4, the first new one;
        // with a single picture in the list it stays at 1.
        if (pictureNumber < pictureCount) {
            pictureNumber = anzahlBilderVorUpdate+1;
        }
        initPictureFields(INIT);
    }

    /**
     * Takes files from a drag-and-drop dialog and stores them like the file chooser does; an empty
     * selection adds nothing.
     */
    private void b_dndActionPerformed(ActionEvent evt) {
        DragAndDropDialog dnd = new DragAndDropDialog();
        ArrayList<File> files = dnd.getFiles();
        if (files.isEmpty()) {
            return;
        }
        filesEinlesen(files.toArray(new File[]{}));
    }
    /**
     * Thumbnail last pressed, or the middle one after openFullScreen; null until a press, in which
     * case the save and external-view actions do nothing.
     */
    private JXImageView selectedPicturePanel = null;

    /**
     * Hides the source text area for galleries that keep no source.
     */
    public void disableSource() {
        e_Bildquelle.setVisible(false);
    }

    /**
     * Deletes all stored images for the current ident and type, then switches to ident 0; when
     * ident is already 0 the setIdent call returns without reloading.
     */
    public void disposeGallery() {

        GalerieFkt.deleteByIdent(ident, typ);
        setIdent(0);
    }

    /**
     * Shows the middle picture's description and source; when there is no middle picture the
     * failed lookup leaves a fresh GalerieBild, whose fields are shown instead.
     */
    private void fillTextFields() {
        GalerieBild item = new GalerieBild();
        try {
            item = availablePictures.get(pictureNumber - 1);
        } catch (Exception e) {
        }

        e_Bildquelle.setText(item.quelle);
        e_picture_Beschreibung.setText(item.beschreibung);

    }

    /**
     * Redraws the strip for the current pictureNumber and direction, then syncs the text areas and
     * step buttons; all navigation ends here.
     */
    private void initPictureFields(int direction) {
        this.setCursor(new java.awt.Cursor(Cursor.WAIT_CURSOR));

        // pictureCount must be refreshed before the initPicture calls, which range-check against
        // it.
        if (availablePictures != null) {
            pictureCount = availablePictures.size();
        } else {
            pictureCount = 0;
        }

        numberTextField.setText(String.valueOf(pictureNumber));
        countTextField.setText(String.valueOf(pictureCount));

        // With INIT the middle panel is loaded first, then left and right, each with a separate
        // metadata lookup.
        switch (direction) {
            case INIT:
                initPicture(pictureNumber, picture2Panel);
                initPicture(pictureNumber - 1, picture1Panel);
                initPicture(pictureNumber + 1, picture3Panel);
                break;
            case LEFT:
                // One step back: the middle image moves right and the left one to the middle, so
                // only the new left neighbour is fetched. Example: from 4 to 3, panels showing 3,
                // 4, 5 become 2, 3, 4 with only 2 loaded.
                picture3Panel.setImage(picture2Panel.getImage());
                picture2Panel.setImage(picture1Panel.getImage());
                initPicture(pictureNumber - 1, picture1Panel);
                break;
            case RIGHT:
                // One step forward, mirrored: only the new right neighbour at pictureNumber+1 is
                // fetched.
                picture1Panel.setImage(picture2Panel.getImage());
                picture2Panel.setImage(picture3Panel.getImage());
                initPicture(pictureNumber + 1, picture3Panel);
        }

        // Must run after the panel loads, because initPicture writes each loaded picture's texts
        // into the text areas and the last one loaded is usually not the middle picture.
        fillTextFields();

        // Back is disabled at position 0 or 1. Example: at 1 it is off, at 2 it is on.
        prevpictureButton.setEnabled((pictureNumber - 1 == 0) | (pictureNumber == 0) ? false : true);
        // Forward is disabled at or past the last picture; with an empty list 0 >= 0 disables it.
        nextpictureButton.setEnabled(pictureNumber >= pictureCount ? false : true);

        this.setCursor(new java.awt.Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Loads the thumbnail of 1-based picture selPic into a panel. Outside 1..pictureCount or
     * without a list the panel gets a null image, as the left panel does at picture 1.
     */
    private void initPicture(int selPic, JXImageView panel) {

        boolean imageExists = false;
        BufferedImage bufferedImage = null;

        if (availablePictures != null && selPic > 0 && selPic <= pictureCount) {
            GalerieBild item = availablePictures.get(selPic - 1);
            int picId = item.id;
            // Loads fresh metadata by id instead of using the list entry, so the thumbnail and
            // texts reflect what is stored at this moment.
            GalerieBild meta = GalerieFkt.loadGalerieBildMeta(picId);
            // These text writes are overwritten by fillTextFields at the end of initPictureFields.
            e_picture_Beschreibung.setText(meta.beschreibung);
            e_Bildquelle.setText(meta.quelle);

            bufferedImage = meta.getThumb();
        }

        if (bufferedImage != null) {
            imageExists = true;
            bufferedImage.getHeight(null);
            panel.getHeight();
            bufferedImage.getWidth(null);
            panel.getWidth();

        }

        panel.setImage(bufferedImage);
        bufferedImage = null;
    }

    /**
     * Opens a modal dialog on the application frame showing one gallery; galerieIdent becomes the
     * panel's type and itemId its ident, and the call blocks until the dialog is closed.
     */
    public static void showAsDialog(String galerieIdent, int itemId) {
        ImageArchivePanel p = new ImageArchivePanel(galerieIdent);
        p.setIdent(itemId);
        JDialog d = new JDialog(MFrame.getInstance(), true);
        d.add(p);
        d.pack();
        d.setLocationRelativeTo(null);
        d.setVisible(true);
    }
}
