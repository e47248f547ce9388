/*
 * Swing internal frame for a team's training sessions. It lists dated trainings split into
 * Hinrunde and Rückrunde, with a form for date, times, place and three exercise tables, a
 * per-player attendance list, a performance table per discipline, and an exercise editor with a
 * drawing dialog for a tactics picture. The team singleton VereinsModel supplies players,
 * trainings and disciplines, UebungModel supplies exercises, and currentTraining is the one record
 * that all training widgets read from and write to. Opening the frame runs
 * formInternalFrameOpened, which loads the data, builds the training list and menus, and shows the
 * last listed training or a fresh one. Switching or saving writes the form back through
 * editTrainingsData and saveLeistung, then reloads it with setTrainingsData,
 * initSpielerAnwesenheit and initTrainingsleistungen.
 */
package Modules.Trainer.GUI;

import Control.DBAccess.DBAccess;

import Desktop.MFrame;

import Interfaces.InternalFrameInit;

import Layouts.VerticalLayout;

import Modules.SerialLetter.Control.SerialLetterFunktionen;
import Modules.Trainer.Controller.Druck;
import Modules.Trainer.Controller.EditorFkt;
import Modules.Trainer.Controller.FloatEditor;
import Modules.Trainer.Model.EditorIcon;
import Modules.Trainer.Model.EditorModel;
import Modules.Trainer.Model.Leistung;
import Modules.Trainer.Model.Player;
import Modules.Trainer.Model.Training;
import Modules.Trainer.Model.Uebung;
import Modules.Trainer.Model.UebungModel;
import Modules.Trainer.Model.VereinsModel;

import Tools.Calendar.CalendarFunctions;
import Tools.InputControl.InputVerify;
import Tools.JavaExtensions.GUI.JDragLabel;
import Tools.JavaExtensions.Message;
import Tools.Tables.Renderer;
import Tools.gt;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import javax.imageio.ImageIO;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JToggleButton;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Implements InternalFrameInit with empty hook methods. Data is not loaded in the constructor,
 * only when the frame is first opened. Every model-backed field below is therefore unset or
 * placeholder until formInternalFrameOpened has run.
 */
public class TrainingsDialog extends javax.swing.JInternalFrame implements InternalFrameInit {

    /**
     * Team singleton, fetched in initMyTrainingsDialog. It is null before the frame is opened, so
     * any method that reads players, trainings or disciplines must not run earlier.
     */
    VereinsModel myteam;
    /**
     * Placed into layeredPane at (1,1) with 600×400 on opening and again after Neu. Its d field
     * carries the stroke and the drawing data that Neu clears.
     */
    public PaintPanel paintpanel = new PaintPanel();  // zeichenflaeche fuer die Taktiktafel
    public JLabel currentStroke = new JLabel();
    /**
     * Holds the editor icons loaded by loadEditorIconList. initMenuButtons reads its icons list to
     * build the object menus, and editorIconActionPerformed looks icons up by id when a menu item
     * is clicked.
     */
    public EditorModel myEditorModel = new EditorModel();
    public JDragLabel currentDragLabel;
    /**
     * Exercise catalogue for the team's sport, loaded in initMyTrainingsDialog. The three exercise
     * tables store names, which are converted to ids and back through this model, so exercise
     * names have to stay unique.
     */
    public UebungModel uModel = new UebungModel();
    /**
     * Exercise shown in the editor tab. It is replaced by btn_editor_neuActionPerformed or
     * btn_openActionPerformed and filled from the form by editUebungsdaten before saving.
     */
    public Uebung currentUebung = new Uebung();
    /**
     * Floating info window positioned by the table hover handlers and hidden when the pointer
     * leaves a table. It is created in initMyTrainingsDialog, so those handlers depend on that
     * method having run.
     */
    public ToolTipDialog toolTip;
    /**
     * Set by the tree selection listener of initDialogTree and cleared by Abbrechen. The add
     * handlers read it after the modal chooser returns, to decide whether a row is appended.
     */
    public Uebung selectedUebung;
    /**
     * Read by dlabelFocusEvent: while true, a click on a placed editor icon hides that icon.
     */
    public boolean deleteModeIsOn = false;
    /**
     * Training the form shows. Several methods dereference it without a null check.
     * initTrainingplan overwrites it while iterating the list, so the save and delete handlers
     * store it in a local and put it back around that call.
     */
    public Training currentTraining;
    /**
     * Live models of the three exercise tables, each one column of exercise names.
     * cleanTrainingsData and setTrainingsData replace them. The add and remove handlers,
     * editTrainingsData and Druck.training all work on whichever instances are current.
     */
    public DefaultTableModel aufwaermModel2;
    public DefaultTableModel hauptteilModel;
    public DefaultTableModel schlussteilModel;
    /**
     * Small shirt images copied from the team in initMyTrainingsDialog. They are used as icons in
     * the attendance rows.
     */
    public Image trikot1BI, trikot2BI;
    /**
     * Large shirt images copied from the team in initMyTrainingsDialog; no other method of this
     * class reads them.
     */
    Image biTrikotgross1, biTrikotgross2;

    /** Creates new form TrainingsDialog */
    public TrainingsDialog() {
        // Builds every widget. The next two lines hide buttons that initComponents leaves without
        // any action listener.
        initComponents();
        btn_editor_open1.setVisible(false);
        btn_editor_print.setVisible(false);
        // The renderer applies to every cell whose column class resolves to Object. This is the
        // default of a DefaultTableModel, which initTrainingsleistungen uses for this table.
        table_leistungen.setDefaultRenderer(Object.class, new Renderer(Renderer.TYP_ORIGINAL_STELLEN));
    }

    /**
     * Resets per-session state and reloads everything from the team; formInternalFrameOpened calls
     * it. The order matters: exercises must be loaded before the tree and tables are built.
     * initTrainingplan must run before the null check on currentTraining, because it leaves the
     * last listed training in that field.
     */
    public void initMyTrainingsDialog() {
        // Cleared so that, with an empty training list, currentTraining is still null after
        // initTrainingplan and the else branch below prepares a new training.
        currentTraining = null;
        aufwaermModel2 = null;
        hauptteilModel = null;
        schlussteilModel = null;
        currentUebung = new Uebung();

        myteam = VereinsModel.getInstance();

        uModel.load(myteam.details.sportart.id);                        // laden der verfuegbaren uebungen
        // The category list comes from the loaded exercises and replaces the design-time defaults
        // of the editable category combo box.
        cb_kategorie.setModel(new javax.swing.DefaultComboBoxModel(uModel.getKategorieNameList().toArray()));
        // Icons must be loaded here, because initMenuButtons, called right after this method in
        // formInternalFrameOpened, builds its menus from them.
        myEditorModel.loadEditorIconList();
        biTrikotgross1 = myteam.trikot1;
        biTrikotgross2 = myteam.trikot2;
        trikot1BI = myteam.trikot1klein;
        trikot2BI = myteam.trikot2klein;
        initDialogTree();
        initTrainingplan();
        cleanTrainingsData();
        toolTip = new ToolTipDialog(MFrame.getInstance(), false, uModel);  // ToolTipDialog Uebungsinfo wird drueber geblendet
        // Fixed 550×300 window. Its content is switched by setItemId from the hover handlers of
        // the three exercise tables.
        toolTip.setSize(550, 300);
        // With three trainings listed, currentTraining is the third one here and gets shown. With
        // none listed it is null and the Neuer Trainingstermin handler prepares an empty training.
        // The null event passed below skips writing the blank form back.
        if (currentTraining != null) {
            trainingMouseClicked(null, currentTraining.id);
        } else {
            btn_trainingaddenActionPerformed(null);
        }
    }

    /**
     * Rebuilds both task panes from myteam.trainingsdates, one clickable label per training. As a
     * side effect, currentTraining ends as the last list entry, or keeps its old value when the
     * list is empty. initMyTrainingsDialog relies on this, and the save and delete handlers undo
     * it.
     */
    public void initTrainingplan() {
        // Old labels are removed first; without this, each rebuild would append duplicates of
        // every training.
        tp_hinrunde.removeAll();
        tp_rueckrunde.removeAll();
        int anzahlTrai = myteam.trainingsdates.size();
        for (int i = 0; i < anzahlTrai; i++) {
            currentTraining = myteam.trainingsdates.get(i);
            // Label text is the day of month, a dot, the short month name in the default locale,
            // the year and the place, separated by spaces.
            String trai_string = currentTraining.startdate.get(Calendar.DATE) + ". "
                    + currentTraining.startdate.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()) + " "
                    + currentTraining.startdate.get(Calendar.YEAR) + " " + currentTraining.ort;

            final JLabel lTraining = new JLabel(trai_string);
            // Calendar.MONTH is zero-based, so 5 is June. Trainings from June to December go to
            // Hinrunde, January to May to Rückrunde.
            if (myteam.trainingsdates.get(i).startdate.get(Calendar.MONTH) >= 5) {
                tp_hinrunde.add(lTraining);
            } else {
                tp_rueckrunde.add(lTraining);
            }
            // Copied into a final local because the anonymous listener can only capture final
            // variables. Reading currentTraining at click time would instead give whatever
            // training the field holds then.
            final int trainingsid = currentTraining.id;
            lTraining.addMouseListener(new MouseAdapter() {

                public void mouseClicked(MouseEvent evt) {
                    trainingMouseClicked(evt, trainingsid);
                }
            });
        }
        // Refreshes the left panel so the newly added labels are laid out and painted.
        panel_taskstraining.updateUI();
    }

    /**
     * Switches the form to training idTraining. evt is non-null only for a real click on a list
     * label; in that case the form is first written back into the training being left.
     * Programmatic callers pass null and skip that write-back.
     */
    public void trainingMouseClicked(MouseEvent evt, int idTraining) {
        // id -1 marks a training that the save handler has not yet added to the list. OK shares
        // value 0 with YES_OPTION, so it aborts the switch to let the user save. Cancel continues
        // but drops the write-back, so the unsaved form is discarded.
        if (currentTraining.id == -1) {
            int usersChoice = JOptionPane.showConfirmDialog(MFrame.getInstance(), "Bitte neues Training speichern.", "Achtung", JOptionPane.OK_CANCEL_OPTION);
            if (usersChoice == JOptionPane.YES_OPTION) {
                return;
            } else {
                evt = null;
            }
        }
        // Writes the current form into the training being left, including performances through
        // saveLeistung. If no date is entered, nothing is written.
        if (evt != null) {
            editTrainingsData();
        }
        // Loading order: header fields and exercise tables, then attendance, then performances.
        // The last two also create missing entries for players who have none in this training.
        currentTraining = myteam.getTrainingById(idTraining);
        setTrainingsData();
        initSpielerAnwesenheit();
        initTrainingsleistungen();
    }

    /**
     * Empties the form for a new training. The fresh models are stored in the fields as well as
     * set on the tables, so the add and remove handlers and editTrainingsData work on the same
     * instances.
     */
    public void cleanTrainingsData() {

        datumsFeld_training.setDatum(null);
        TF_trainingsort.setText(null);
        InputVerify.setTimeFormat(Sp_trainingsbeginn);
        InputVerify.setTimeFormat(Sp_trainingsende);
        aufwaermModel2 = new DefaultTableModel(0, 1);
        hauptteilModel = new DefaultTableModel(0, 1);
        schlussteilModel = new DefaultTableModel(0, 1);
        // A single empty column header, matching the design-time models of the three tables.
        Object[] ident = {""};
        aufwaermModel2.setColumnIdentifiers(ident);
        hauptteilModel.setColumnIdentifiers(ident);
        schlussteilModel.setColumnIdentifiers(ident);
        table_aufwaermen.setModel(aufwaermModel2);
        table_hauptteil.setModel(hauptteilModel);
        table_schluss.setModel(schlussteilModel);
        tp_anweenheitskommentar.setText(null);
    }

    /**
     * Fills the form from currentTraining. Exercise ids are turned into names through uModel, one
     * table row per id in list order.
     */
    public void setTrainingsData() {
        datumsFeld_training.setDatum(currentTraining.startdate);
        TF_trainingsort.setText(currentTraining.ort);
        // The spinner models receive java.util.Date values from the Calendar fields.
        // editTrainingsData later combines them with the date field again.
        Sp_trainingsbeginn.getModel().setValue(currentTraining.startdate.getTime());
        Sp_trainingsende.getModel().setValue(currentTraining.enddate.getTime());
        tp_anweenheitskommentar.setText(currentTraining.commentAnwesen);

        Object[] newIdentifiers = {""};

        // The heading shows the training date as formatted by CalendarFunctions.getStringYY.
        lbl_anwesenheitsUeberschrift.setText("Anwesenheit vom " + CalendarFunctions.getStringYY(currentTraining.startdate));
        // For example, aufwaermUebungen [12, 4] gives a two-row model with the name of exercise 12
        // in row 0 and that of exercise 4 in row 1.
        int anzahlzeilen = currentTraining.aufwaermUebungen.size();
        aufwaermModel2 = new DefaultTableModel(anzahlzeilen, 1);
        aufwaermModel2.setColumnIdentifiers(newIdentifiers);
        for (int i = 0; i < anzahlzeilen; i++) {
            aufwaermModel2.setValueAt(uModel.getUebungNameByID(currentTraining.aufwaermUebungen.get(i)), i, 0);
        }

        anzahlzeilen = currentTraining.hauptteilUebungen.size();
        hauptteilModel = new DefaultTableModel(anzahlzeilen, 1);
        hauptteilModel.setColumnIdentifiers(newIdentifiers);
        for (int i = 0; i < anzahlzeilen; i++) {
            hauptteilModel.setValueAt(uModel.getUebungNameByID(currentTraining.hauptteilUebungen.get(i)), i, 0);
        }

        anzahlzeilen = currentTraining.schlussUebungen.size();
        schlussteilModel = new DefaultTableModel(anzahlzeilen, 1);
        schlussteilModel.setColumnIdentifiers(newIdentifiers);
        for (int i = 0; i < anzahlzeilen; i++) {
            schlussteilModel.setValueAt(uModel.getUebungNameByID(currentTraining.schlussUebungen.get(i)), i, 0);
        }

        // The models are set on the tables only after all three are filled.
        table_aufwaermen.setModel(aufwaermModel2);
        table_hauptteil.setModel(hauptteilModel);
        table_schluss.setModel(schlussteilModel);
    }

    /**
     * Copies the form back into currentTraining and returns true. When no date is entered it
     * changes nothing and returns false; the save handler then shows a message.
     */
    public boolean editTrainingsData() {
        if (datumsFeld_training.getDatum() != null) {
            // Start and end both take the date from the date field, each combined with the time of
            // its own spinner.
            currentTraining.startdate = CalendarFunctions.parseTimeStamp(datumsFeld_training, Sp_trainingsbeginn);
            currentTraining.enddate = CalendarFunctions.parseTimeStamp(datumsFeld_training, Sp_trainingsende);
            currentTraining.ort = TF_trainingsort.getText();
            currentTraining.commentAnwesen = tp_anweenheitskommentar.getText();

            // Each list is rebuilt from scratch from the table rows, so removed rows disappear and
            // the order follows the table. Names are resolved with getUebungByName, which needs
            // unique exercise names; editUebungsdaten keeps them unique by appending ' [Neu]'.
            currentTraining.aufwaermUebungen = new ArrayList<Integer>();
            for (int i = 0; i < aufwaermModel2.getRowCount(); i++) {
                currentTraining.aufwaermUebungen.add(uModel.getUebungByName((String) aufwaermModel2.getValueAt(i, 0)).id);
            }
            currentTraining.hauptteilUebungen = new ArrayList<Integer>();
            for (int i = 0; i < hauptteilModel.getRowCount(); i++) {
                currentTraining.hauptteilUebungen.add(uModel.getUebungByName((String) hauptteilModel.getValueAt(i, 0)).id);
            }
            currentTraining.schlussUebungen = new ArrayList<Integer>();
            for (int i = 0; i < schlussteilModel.getRowCount(); i++) {
                currentTraining.schlussUebungen.add(uModel.getUebungByName((String) schlussteilModel.getValueAt(i, 0)).id);
            }
            // Performances typed into the Leistungen tab are copied into the training as part of
            // the same write-back.
            saveLeistung();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Rebuilds the attendance panel. Each player in playerListe order gets one
     * AnwesenheitsContainer with shirt icon, shirt number, last name and a four-state combo box
     * bound to currentTraining.
     */
    public void initSpielerAnwesenheit() {
        Player currentPlayer = null;
        panel_anwesenheitSpieler.removeAll();
        for (int i = 0; i < myteam.playerListe.size(); i++) {
            currentPlayer = myteam.playerListe.get(i);
            final AnwesenheitsContainer anwes = new AnwesenheitsContainer();

            Image bi = null;
            // A position string containing '0' picks the second small shirt; every other position
            // gets the first.
            if (currentPlayer.getPosition().contains("0")) {
                bi = trikot2BI;
            } else {
                bi = trikot1BI;
            }

            ImageIcon mytrikot = new ImageIcon(bi);
            anwes.tp.trikotLabel.setIcon(mytrikot);
            anwes.tp.trikotLabel.setText(Integer.toString(currentPlayer.trikotnr));
            // The shirt number is drawn over the shirt in the team's number color.
            anwes.tp.trikotLabel.setForeground(myteam.details.numberColor);
            anwes.tp.namensLabel.setText(currentPlayer.lastname);

            // The combo index is the stored attendance value: 0 anwesend, 1 entschuldigt, 2
            // verspätet, 3 unentschuldigt. setAnwesenheitsIcon uses the same indexes.
            String[] auswahl = {"anwesend", "entschuldigt", "verspätet", "unentschuldigt"};
            anwes.cbA.setModel(new DefaultComboBoxModel(auswahl));

            // -1 means the training holds no attendance entry for this player yet.
            int anwesenheit = currentTraining.getAnwesenheit(currentPlayer.id);

            if (anwesenheit == -1) {
                // Creates a default entry with value 0 (anwesend) under the key '~anWesenheit~',
                // so the training carries a value for every listed player.
                currentTraining.anwesenheit.add(new Leistung(currentPlayer.id, currentTraining.id, "~anWesenheit~", 0));
                anwes.cbA.setSelectedIndex(0);
            } else {
                // The selection is set before the listener below is attached, so loading neither
                // fires itemStateChanged nor writes the loaded value back.
                anwes.cbA.setSelectedIndex(anwesenheit);
                setAnwesenheitsIcon(anwesenheit, anwes.anwesenheitsIcon);
            }
            final int playerID = currentPlayer.id;
            // Each change updates the icon and stores the new index for this player. JComboBox
            // fires itemStateChanged for both the deselected and the selected item, so both calls
            // run twice per change with the same result.
            anwes.cbA.addItemListener(new ItemListener() {

                public void itemStateChanged(ItemEvent e) {
                    setAnwesenheitsIcon(anwes.cbA.getSelectedIndex(), anwes.anwesenheitsIcon);
                    currentTraining.setAnwesenheit(playerID, anwes.cbA.getSelectedIndex());
                }
            });
            panel_anwesenheitSpieler.add(anwes);
            // updateUI per row re-applies the look and feel to the panel;
            // panel_trainingsanwesenheit is refreshed once more after the loop.
            panel_anwesenheitSpieler.updateUI();
        }
        panel_trainingsanwesenheit.updateUI();
    }

    /**
     * Maps an attendance index to its icon. The label is cleared first, so any index outside 0 to
     * 3 leaves it without an icon.
     */
    private void setAnwesenheitsIcon(int cbIndex, JLabel _iconLabel) {
        _iconLabel.setIcon(null);
        switch (cbIndex) {
            case 0:
                _iconLabel.setIcon(new ImageIcon(getClass().getResource("/trainer/modules/coach/btn_ok.png")));
                break;
            case 1:
                _iconLabel.setIcon(new ImageIcon(getClass().getResource("/trainer/modules/coach/kedit.png")));
                break;
            case 2:
                _iconLabel.setIcon(new ImageIcon(getClass().getResource("/modules/coach/clock.png")));
                break;
            case 3:
                _iconLabel.setIcon(new ImageIcon(getClass().getResource("/modules/coach/xMarkstheSpot.png")));
                break;
            default:
                break;
        }
        _iconLabel.updateUI();
    }

    /**
     * Clears the editor form. Selecting index 0 needs the category combo to hold at least one
     * entry; initMyTrainingsDialog fills it from uModel.
     */
    public void cleanUebungsdaten() {
        TF_bez_uebung.setText(null);
        TP_ablauf.setText(null);
        cb_kategorie.setSelectedIndex(0);
        TP_kommentar.setText(null);
        iP_pic.setImage(null);
    }

    /**
     * Loads currentUebung into the editor. sportart 0 is shown as 'Für alle Sportarten'. A
     * category missing from the combo list still appears, because the combo is editable.
     */
    public void setUebungsdaten() {
        TF_bez_uebung.setText(currentUebung.bezeichnung);
        TP_ablauf.setText(currentUebung.ablauf);
        if (currentUebung.sportart == 0) {
            check_forAllsports.setSelected(true);
        } else {
            check_forAllsports.setSelected(false);
        }
        cb_kategorie.setSelectedItem(currentUebung.kategorie);
        TP_kommentar.setText(currentUebung.kommentar);
        iP_pic.setImage(currentUebung.bild);
    }

    /**
     * Writes the editor form into currentUebung without saving;
     * btn_editor_speichernActionPerformed saves right afterwards.
     */
    public void editUebungsdaten() {
        // A name that UebungsNameFrei reports as taken for this exercise's id gets ' [Neu]'
        // appended, so 'Sprint' becomes 'Sprint [Neu]'. The field shows the changed name so the
        // user sees it.
        if (uModel.UebungsNameFrei(TF_bez_uebung.getText(), currentUebung.id)) {
            currentUebung.bezeichnung = TF_bez_uebung.getText();
        } else {
            currentUebung.bezeichnung = TF_bez_uebung.getText() + " [Neu]";
            TF_bez_uebung.setText(currentUebung.bezeichnung);
        }
        currentUebung.ablauf = TP_ablauf.getText();
        // A checked box stores sportart 0. Unchecking an exercise that had 0 shows a warning, then
        // ties the exercise to the team's sport id.
        if (check_forAllsports.isSelected()) {
            currentUebung.sportart = 0;
        } else {
            if (currentUebung.sportart == 0) {
                JOptionPane.showMessageDialog(null, "Sie haben die Verfügbarkeit dieser Übung für andere Sportarten aufghoben.\n" + "Sollten Sie in einer andere Sportarten diese Übung bereits in einem Training nutzen,\n" + " wird diese Übung von der Trainingseinheit entfernt.", "Verfügbarkeit für andere Sportarten aufghoben", JOptionPane.INFORMATION_MESSAGE);
            }
            currentUebung.sportart = myteam.details.sportart.id;
        }
        // getSelectedItem returns the typed text when the user entered a new category in the
        // editable combo.
        currentUebung.kategorie = cb_kategorie.getSelectedItem().toString();
        currentUebung.kommentar = TP_kommentar.getText();
        // The image comes from the picture panel, which Übernehmen, Bild laden or Bild löschen may
        // have changed.
        currentUebung.bild = iP_pic.getImage();
    }

    /**
     * Builds the drawing menus. Each editor icon becomes one JMenuItem, filed by kategorie: 1 into
     * the sport submenus by sportart, 2 sonstiges, 3 tore, 4 bälle, 5 kreise. Icons with other
     * kategorie or sportart values get an item attached to no menu. The fixed pitch menu is built
     * afterwards.
     */
    public void initMenuButtons() {
        for (int i = 0; i < myEditorModel.icons.size(); i++) {
            EditorIcon currentIcon = myEditorModel.icons.get(i);
            JMenuItem item = new JMenuItem(currentIcon.name);
            item.setIcon(currentIcon.pic);
            switch (currentIcon.kategorie) {
                case 1:
                    // sportart 1 to 7 follow the submenu order in initComponents: Fußball,
                    // Basketball, Eishockey, Volleyball, Handball, Football, Feldhockey.
                    switch (currentIcon.sportart) {
                        case 1:
                            mPlayerFussball.add(item);
                            break;
                        case 2:
                            jMenu2.add(item);
                            break;
                        case 3:
                            jMenu3.add(item);
                            break;
                        case 4:
                            jMenu4.add(item);
                            break;
                        case 5:
                            jMenu5.add(item);
                            break;
                        case 6:
                            jMenu6.add(item);
                            break;
                        case 7:
                            jMenu7.add(item);
                            break;
                    }
                    break;
                case 2:
                    PopUpMenu_sonstiges.add(item);
                    break;
                case 3:
                    PopUpMenu_tore.add(item);
                    break;
                case 4:
                    PopUpMenu_baelle.add(item);
                    break;
                case 5:
                    PopupMenu_kreise.add(item);
                    break;
            }
            // Final copy of the icon id for the listener. Each click places a new draggable copy
            // of this icon on the drawing area.
            final int iconid = currentIcon.id;
            item.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent evt) {
                    editorIconActionPerformed(iconid);
                }
            });
        }
        // 0=keine karte

        JMenuItem item = new JMenuItem("kein");

        // The item 'kein' sends id 0, which pitchItemActionPerformed turns into no pitch image.
        PopupMenu_pitch.add(item);
        item.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                pitchItemActionPerformed(0);
            }
        });

        // 1-5 Fußball

        for (int i = 1; i < 6; i++) {
            // Ids 1 to 5 map to the five football pitch images in pitchItemActionPerformed.
            item = new JMenuItem("Fußball-Feld " + i);

            PopupMenu_pitch.add(item);
            // A copy of i for the listener. Across the loops below the ids are laid out
            // consecutively, so each loop adds an offset to its counter.
            final int feldid = i;
            item.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent evt) {
                    pitchItemActionPerformed(feldid);
                }
            });
        }
        // Basketball items 1 and 2 get ids 6 and 7 (i + 5).
        for (int i = 1; i < 3; i++) {
            item = new JMenuItem("Basketball-Feld " + i);

            PopupMenu_pitch.add(item);
            final int feldid = i + 5;
            item.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent evt) {
                    pitchItemActionPerformed(feldid);
                }
            });
        }
        // Eishockey items 1 and 2 get ids 8 and 9 (i + 7).
        for (int i = 1; i < 3; i++) {
            item = new JMenuItem("Eishockey-Feld " + i);
            PopupMenu_pitch.add(item);
            final int feldid = i + 7;
            item.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent evt) {
                    pitchItemActionPerformed(feldid);
                }
            });
        }
        // Football items 1 and 2 get ids 10 and 11 (i + 9).
        for (int i = 1; i < 3; i++) {
            item = new JMenuItem("Football-Feld " + i);
            PopupMenu_pitch.add(item);
            final int feldid = i + 9;
            item.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent evt) {
                    pitchItemActionPerformed(feldid);
                }
            });
        }

        // Volleyball has a single item with the fixed id 12.
        item = new JMenuItem("Volleyball-Feld");
        PopupMenu_pitch.add(item);
        item.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                pitchItemActionPerformed(12);
            }
        });
        // Hockey/Handball items 1 to 3 get ids 13 to 15 (i + 12); 15 is the highest id
        // pitchItemActionPerformed maps to an image.
        for (int i = 1; i < 4; i++) {
            item = new JMenuItem("Hockey/Handball " + i);
            PopupMenu_pitch.add(item);
            final int feldid = i + 12;
            item.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent evt) {
                    pitchItemActionPerformed(feldid);
                }
            });
        }
    }

    /**
     * Sets the pitch image on lbl_pitch for a menu id. Id 0 and any id outside 1 to 15 leave icon
     * null, which clears the pitch.
     */
    public void pitchItemActionPerformed(int _feldid) {
        String icon = null;
        if (_feldid == 1) {
            icon = "/trainer/modules/coach/pitches/feld3.png";
        } else if (_feldid == 2) {
            icon = "/trainer/modules/coach/pitches/feldhalfbig.png";
        } else if (_feldid == 3) {
            icon = "/trainer/modules/coach/pitches/pitch_football1.png";
        } else if (_feldid == 4) {
            icon = "/trainer/modules/coach/pitches/pitch_football2.png";
        } else if (_feldid == 5) {
            icon = "/trainer/modules/coach/pitches/pitch_football3.png";
        } else if (_feldid == 6) {
            icon = "/trainer/modules/coach/pitches/pitch_bball1.png";
        } else if (_feldid == 7) {
            icon = "/trainer/modules/coach/pitches/pitch_bball2.png";
        } else if (_feldid == 8) {
            icon = "/trainer/modules/coach/pitches/pitch_eishockey1.png";
        } else if (_feldid == 9) {
            icon = "/trainer/modules/coach/pitches/pitch_eishockey2.png";
        } else if (_feldid == 10) {
            icon = "/trainer/modules/coach/pitches/pitch_afootball1.png";
        } else if (_feldid == 11) {
            icon = "/trainer/modules/coach/pitches/pitch_afootball2.png";
        } else if (_feldid == 12) {
            icon = "/trainer/modules/coach/pitches/volleyball.png";
        } else if (_feldid == 13) {
            icon = "/trainer/modules/coach/pitches/fhockey1.png";
        } else if (_feldid == 14) {
            icon = "/trainer/modules/coach/pitches/fhockey2.png";
        } else if (_feldid == 15) {
            icon = "/trainer/modules/coach/pitches/fhockey1_half.png";
        }
        // getResource loads from the classpath, so each path above has to exist there as a
        // resource.
        if (icon == null) {
            lbl_pitch.setIcon(null);
        } else {
            lbl_pitch.setIcon(new ImageIcon(getClass().getResource(icon)));
        }

        // Re-adds the pitch label only when the layered pane has no children at all. Added this
        // way it lands on the default layer, not on MODAL_LAYER as in initComponents.
        if (layeredPane.getComponentCount() == 0) {

            layeredPane.add(lbl_pitch);
        }
    }

    /**
     * Places a new draggable copy of an editor icon on the drawing area. Every call creates a new
     * label, so choosing the same item twice gives two objects.
     */
    public void editorIconActionPerformed(int _iconid) {
        EditorIcon eicon = myEditorModel.getIconByID(_iconid);
        final JDragLabel dlabel = new JDragLabel();
        dlabel.setIcon(eicon.pic);
        layeredPane.add(dlabel);
        // DRAG_LAYER (400) lies above MODAL_LAYER (200), where initComponents put the pitch, so
        // placed objects appear over the pitch image.
        layeredPane.setLayer(dlabel, JLayeredPane.DRAG_LAYER);
        // Starts at (10,10), the pitch label's top-left corner, at the icon's own size.
        // JLayeredPane has no layout manager, so explicit bounds are needed for the label to show.
        dlabel.setBounds(10, 10, eicon.pic.getIconWidth(), eicon.pic.getIconHeight());
        dlabel.setEnabled(true);
        // The click listener routes to dlabelFocusEvent, which hides the label while delete mode
        // is on.
        dlabel.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                dlabelFocusEvent(evt, dlabel);
            }
        });
    }

    /**
     * Hides the label instead of removing it, so it stays a child of the layered pane.
     */
    public void dlabelFocusEvent(MouseEvent evt, JLabel _dlabel) {
        if (deleteModeIsOn) {
            _dlabel.setVisible(false);
        }
    }

    /**
     * Acts as a two-button radio group for Stift and Linie: both toggles are cleared, then only
     * the given one is selected.
     */
    public void setSelectedButton(JToggleButton button) {
        btn_stift.setSelected(false);
        btn_togl_Linie.setSelected(false);

        button.setSelected(true);
    }

    /**
     * Rebuilds the exercise tree: root 'Übungen', one node per category and one leaf per exercise
     * name in that category. Path depth matters to the listener: count 1 is the root, 2 a
     * category, 3 an exercise.
     */
    public void initDialogTree() {
        ArrayList<String> kategorieKnoten = uModel.getKategorieNameList();
        String rootString = "Übungen";
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(rootString);

        for (int i = 0; i < kategorieKnoten.size(); i++) {
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(kategorieKnoten.get(i));
            root.add(node);
            // Scans the whole exercise list once per category. An exercise whose category is not
            // in the name list gets no leaf.
            for (int blatt = 0; blatt < uModel.uebungsliste.size(); blatt++) {
                if (uModel.uebungsliste.get(blatt).kategorie.equals(kategorieKnoten.get(i))) {
                    node.add(new DefaultMutableTreeNode(uModel.uebungsliste.get(blatt).bezeichnung));
                }
            }
        }
        // A new model replaces the placeholder tree from initComponents each time a caller opens
        // the chooser.
        DefaultTreeModel model = new DefaultTreeModel(root);
        tree_dataStructure.setModel(model);

        tree_dataStructure.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener() {

            public void valueChanged(TreeSelectionEvent e) {
                TreePath path = e.getNewLeadSelectionPath();
                // Ignores a cleared selection, the root and category nodes (path count 2 or less),
                // and re-selection of the exercise already chosen.
                if (path == null || path.getPathCount() <= 2 || (selectedUebung != null && selectedUebung.bezeichnung.equals(path.getLastPathComponent().toString()))) {
                    return;
                }
                // The leaf text is the exercise name, looked up again by name. The preview and the
                // chosen exercise are therefore the catalogue object itself.
                selectedUebung = uModel.getUebungByName(path.getLastPathComponent().toString());
                TF_bezeichnung_newdialog.setText(selectedUebung.bezeichnung);
                lbl_vorschau.setText(null);
                if (selectedUebung.bild != null) {
                    // The preview is scaled to 216×132, the size lbl_vorschau has in its layout;
                    // the aspect ratio is not kept.
                    lbl_vorschau.setIcon(new ImageIcon(selectedUebung.bild.getScaledInstance(216, 132, Image.SCALE_DEFAULT)));
                } else {
                    lbl_vorschau.setText("kein Bild");
                    lbl_vorschau.setIcon(null);
                }
                // Öffnen becomes usable only once an exercise leaf has been chosen.
                btn_open.setEnabled(true);
            }
        });
    }

    /**
     * Rebuilds the performance table for currentTraining. Column 0 'Spieler' holds the last name,
     * followed by one column per team discipline and one row per player in playerListe order. With
     * disciplines [Sprint, Sprung] the columns are Spieler, Sprint, Sprung.
     */
    public void initTrainingsleistungen() {

        // Cloned so that inserting 'Spieler' at index 0 does not change the team's own discipline
        // list.
        ArrayList columnList = (ArrayList) myteam.details.trainingsDisziplien.clone();
        columnList.add(0, "Spieler");
        String[] columnNames = new String[columnList.size()];

        for (int i = 0; i < columnList.size(); i++) {
            columnNames[i] = columnList.get(i).toString();
        }
        // Only the name column is read-only; discipline cells are editable and use FloatEditor.
        DefaultTableModel tableModel = new DefaultTableModel() {

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                if (columnIndex == 0) {
                    return false;
                } else {
                    return true;
                }
            }
        };

        tableModel.setColumnIdentifiers(columnNames);
        for (int i = 0; i < myteam.playerListe.size(); i++) {
            int currentPID = myteam.playerListe.get(i).id;
            // A player with no performance in this training gets one Leistung of 0 per discipline,
            // two entries for Sprint and Sprung in the example above, so every cell has a value.
            if (currentTraining.hasLeistung(currentPID) == false) {
                for (int j = 1; j < columnNames.length; j++) {
                    currentTraining.trainingsLeistungen.add(new Leistung(currentPID, currentTraining.id, columnNames[j], 0F));
                }
            }
            // The row is the player's values from getLeistungsArray, with the last name inserted
            // in front.
            ArrayList data = currentTraining.getLeistungsArray(currentPID);
            data.add(0, myteam.getPlayerById(currentPID).lastname);
            tableModel.addRow(data.toArray());
        }
        // Edits are limited to the range given to FloatEditor, 0 to 1000.
        table_leistungen.setDefaultEditor(Object.class, new FloatEditor(0F, 1000F));
        table_leistungen.setModel(tableModel);
    }

    /**
     * Writes every cell back into currentTraining, keyed by player id and column name. Row i is
     * taken as playerListe entry i. This holds because initTrainingsleistungen added the rows in
     * that order, so the list must not change in between.
     */
    public void saveLeistung() {

        for (int i = 0; i < table_leistungen.getModel().getRowCount(); i++) {
            int playerID = myteam.playerListe.get(i).id;
            for (int j = 1; j < table_leistungen.getModel().getColumnCount(); j++) {
                // Cells hold Float values or the editor's result; toString followed by parseFloat
                // accepts both. A non-numeric cell would throw NumberFormatException.
                float wert = Float.parseFloat(table_leistungen.getModel().getValueAt(i, j).toString());
                currentTraining.setLeistung(playerID, wert, table_leistungen.getColumnName(j));
            }
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        // Creates every widget first. Properties, listeners and layouts follow below in the order
        // of the dialogs and tabs they belong to.
        PopupMenu_pitch = new javax.swing.JPopupMenu();
        PopUpMenu_player = new javax.swing.JPopupMenu();
        mPlayerFussball = new javax.swing.JMenu();
        jMenu2 = new javax.swing.JMenu();
        jMenu3 = new javax.swing.JMenu();
        jMenu4 = new javax.swing.JMenu();
        jMenu5 = new javax.swing.JMenu();
        jMenu6 = new javax.swing.JMenu();
        jMenu7 = new javax.swing.JMenu();
        PopUpMenu_sonstiges = new javax.swing.JPopupMenu();
        PopUpMenu_tore = new javax.swing.JPopupMenu();
        PopUpMenu_baelle = new javax.swing.JPopupMenu();
        PopupMenu_Linie = new javax.swing.JPopupMenu();
        item_strich1 = new javax.swing.JMenuItem();
        item_strich2 = new javax.swing.JMenuItem();
        item_strich3 = new javax.swing.JMenuItem();
        PopupMenu_kreise = new javax.swing.JPopupMenu();
        editorBildDialog = new javax.swing.JDialog();
        p_haupt = new javax.swing.JPanel();
        p_tb_links = new javax.swing.JPanel();
        tb_tools = new javax.swing.JToolBar();
        btn_ColorSelector = new FarbButton();
        btn_toggle_zeichnen = new javax.swing.JToggleButton();
        TB_zeichnen = new javax.swing.JToolBar();
        jSeparator2 = new javax.swing.JSeparator();
        btn_color_zeichnen = new FarbButton();
        btn_stift = new javax.swing.JToggleButton();
        btn_togl_Linie = new javax.swing.JToggleButton();
        btn_undo = new javax.swing.JButton();
        p_tb_oben = new javax.swing.JPanel();
        tb_menu1 = new javax.swing.JToolBar();
        btn_editor_neu1 = new javax.swing.JButton();
        btn_editor_open1 = new javax.swing.JButton();
        btn_editor_speichern1 = new javax.swing.JButton();
        btn_editor_print1 = new javax.swing.JButton();
        jSeparator1 = new javax.swing.JSeparator();
        btn_ok = new javax.swing.JButton();
        p_feld = new javax.swing.JPanel();
        layeredPane = new javax.swing.JLayeredPane();
        lbl_pitch = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        NewUebungDialog = new javax.swing.JDialog();
        panel_tree = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        tree_dataStructure = new javax.swing.JTree();
        panel_thumb = new javax.swing.JPanel();
        lbl_vorschau = new javax.swing.JLabel();
        lbl_bezeichnung_newDialog = new javax.swing.JLabel();
        TF_bezeichnung_newdialog = new javax.swing.JTextField();
        tb_menue_newdialog = new javax.swing.JToolBar();
        btn_open = new javax.swing.JButton();
        btn_abbrechen = new javax.swing.JButton();
        OP_neueLeistung = new javax.swing.JOptionPane();
        jPanel1 = new javax.swing.JPanel();
        TabbedPane_Ground = new javax.swing.JTabbedPane();
        Panel_training = new javax.swing.JPanel();
        toolBar = new javax.swing.JToolBar();
        btn_trainingspeichern = new javax.swing.JButton();
        btn_trainingadden = new javax.swing.JButton();
        btn_deletetraining = new javax.swing.JButton();
        btn_druckTraining = new javax.swing.JButton();
        b_anwes_liste = new javax.swing.JButton();
        jScrollPane3 = new javax.swing.JScrollPane();
        panel_taskstraining = new javax.swing.JPanel();
        tp_hinrunde = new org.jdesktop.swingx.JXTaskPane();
        tp_rueckrunde = new org.jdesktop.swingx.JXTaskPane();
        TabbedPane_Training = new javax.swing.JTabbedPane();
        panel_trainingsdaten = new javax.swing.JPanel();
        panel_infodaten = new javax.swing.JPanel();
        lbl_datum = new javax.swing.JLabel();
        lbl_beginn = new javax.swing.JLabel();
        lbl_trainingsende = new javax.swing.JLabel();
        lbl_trainingsort = new javax.swing.JLabel();
        TF_trainingsort = new javax.swing.JTextField();
        Sp_trainingsbeginn = new javax.swing.JSpinner();
        Sp_trainingsende = new javax.swing.JSpinner();
        datumsFeld_training = new Tools.Beans.DatumsFeld();
        panel_uebungen = new javax.swing.JPanel();
        panel_aufwaermen = new javax.swing.JPanel();
        tb_panelaufwaermen = new javax.swing.JToolBar();
        btn_hinzufuegen = new javax.swing.JButton();
        btn_entfernen = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        table_aufwaermen = new org.jdesktop.swingx.JXTable();
        panel_hauptteil = new javax.swing.JPanel();
        tb_panelaufwaermen1 = new javax.swing.JToolBar();
        btn_hinzufuegen1 = new javax.swing.JButton();
        btn_entfernen1 = new javax.swing.JButton();
        jScrollPane4 = new javax.swing.JScrollPane();
        table_hauptteil = new org.jdesktop.swingx.JXTable();
        panel_schluss = new javax.swing.JPanel();
        tb_panelaufwaermen2 = new javax.swing.JToolBar();
        btn_hinzufuegen2 = new javax.swing.JButton();
        btn_entfernen2 = new javax.swing.JButton();
        jScrollPane5 = new javax.swing.JScrollPane();
        table_schluss = new org.jdesktop.swingx.JXTable();
        panel_trainingsanwesenheit = new javax.swing.JPanel();
        jScrollPane8 = new javax.swing.JScrollPane();
        panel_anwesenheitSpieler = new javax.swing.JPanel();
        jScrollPane9 = new javax.swing.JScrollPane();
        tp_anweenheitskommentar = new javax.swing.JTextPane();
        lbl_anwesenheitsUeberschrift = new javax.swing.JLabel();
        panel_leistungen = new javax.swing.JPanel();
        jScrollPane10 = new javax.swing.JScrollPane();
        table_leistungen = new javax.swing.JTable();
        toolbar_Leistungen = new javax.swing.JToolBar();
        btn_addColumn = new javax.swing.JButton();
        b_del_disz = new javax.swing.JButton();
        b_druck = new javax.swing.JButton();
        Panel_editor = new javax.swing.JPanel();
        panel_bild_choser = new javax.swing.JPanel();
        iP_pic = new Tools.JavaExtensions.GUI.ImagePanel();
        panel_pic_menue = new javax.swing.JPanel();
        tb_pic = new javax.swing.JToolBar();
        btn_delete = new javax.swing.JButton();
        btn_chosePicture = new javax.swing.JButton();
        btn_createPicture = new javax.swing.JButton();
        panel_uebungdata = new javax.swing.JPanel();
        scrollPane_ablauf = new javax.swing.JScrollPane();
        TP_ablauf = new javax.swing.JTextPane();
        jScrollPane7 = new javax.swing.JScrollPane();
        TP_kommentar = new javax.swing.JTextPane();
        panel_bezeichnung = new javax.swing.JPanel();
        lbl_bezeichnunguebung = new javax.swing.JLabel();
        TF_bez_uebung = new javax.swing.JTextField();
        lbl_kategorie = new javax.swing.JLabel();
        cb_kategorie = new javax.swing.JComboBox();
        check_forAllsports = new javax.swing.JCheckBox();
        tb_menu = new javax.swing.JToolBar();
        btn_editor_neu = new javax.swing.JButton();
        btn_editor_open = new javax.swing.JButton();
        btn_editor_speichern = new javax.swing.JButton();
        btn_editor_print = new javax.swing.JButton();

        // Seven sport submenus of the player popup; initMenuButtons fills them by icon sportart 1
        // to 7 in this order.
        mPlayerFussball.setText("Fußball");
        PopUpMenu_player.add(mPlayerFussball);

        jMenu2.setText("Basketball");
        PopUpMenu_player.add(jMenu2);

        jMenu3.setText("Eishockey");
        PopUpMenu_player.add(jMenu3);

        jMenu4.setText("Volleyball");
        PopUpMenu_player.add(jMenu4);

        jMenu5.setText("Handball");
        PopUpMenu_player.add(jMenu5);

        jMenu6.setText("Football");
        PopUpMenu_player.add(jMenu6);

        jMenu7.setText("Feldhockey");
        PopUpMenu_player.add(jMenu7);

        // Stroke width popup shown by the Stift and Linie buttons. Its three items set widths 1, 3
        // and 7.
        PopupMenu_Linie.setToolTipText("Strichstärke");

        item_strich1.setIcon(new ImageIcon(getClass().getResource("/modules/coach/strichwahl1.png")));
        item_strich1.setText("1");
        item_strich1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                item_strich1ActionPerformed(evt);
            }
        });
        PopupMenu_Linie.add(item_strich1);

        item_strich2.setIcon(new ImageIcon(getClass().getResource("/modules/coach/strichwahl2.png")));
        item_strich2.setText("2");
        item_strich2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                item_strich2ActionPerformed(evt);
            }
        });
        PopupMenu_Linie.add(item_strich2);

        item_strich3.setIcon(new ImageIcon(getClass().getResource("/modules/coach/strichwahl3.png")));
        item_strich3.setText("3");
        item_strich3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                item_strich3ActionPerformed(evt);
            }
        });
        PopupMenu_Linie.add(item_strich3);

        // Drawing dialog, 800×600 and modal. btn_createPictureActionPerformed therefore waits in
        // setVisible until Übernehmen disposes it.
        editorBildDialog.setBounds(new java.awt.Rectangle(0, 0, 800, 600));
        editorBildDialog.setModal(true);
        editorBildDialog.setResizable(false);

        p_haupt.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        // 600×400 matches the drawing area and the bounds given to paintpanel on opening.
        p_haupt.setMaximumSize(new java.awt.Dimension(600, 400));
        p_haupt.setMinimumSize(new java.awt.Dimension(200, 100));
        p_haupt.setPreferredSize(new java.awt.Dimension(600, 400));

        p_tb_links.setBorder(javax.swing.BorderFactory.createEtchedBorder());

        tb_tools.setFloatable(false);
        tb_tools.setOrientation(SwingConstants.VERTICAL);

        // The background of this button is the drawing background; its property listener copies
        // that color to layeredPane.
        btn_ColorSelector.setBackground(new Color(0, 204, 51));
        btn_ColorSelector.setText("jXColorSelectionButton1");
        btn_ColorSelector.setToolTipText("Hintergrundfarbe");
        btn_ColorSelector.setMaximumSize(new Dimension(39, 39));
        btn_ColorSelector.setPreferredSize(new Dimension(30, 30));
        // A PropertyChangeListener receives every bound property, not only background. The handler
        // simply copies the current background each time it runs.
        btn_ColorSelector.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                btn_ColorSelectorPropertyChange(evt);
            }
        });
        tb_tools.add(btn_ColorSelector);

        btn_toggle_zeichnen.setIcon(new ImageIcon(getClass().getResource("/modules/coach/package_graphics.png")));
        btn_toggle_zeichnen.setToolTipText("Zeichnen");
        btn_toggle_zeichnen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btn_toggle_zeichnenActionPerformed(evt);
            }
        });
        tb_tools.add(btn_toggle_zeichnen);

        // Toolbar with the drawing tools. It is hidden on opening and shown by the Zeichnen
        // toggle.
        TB_zeichnen.setFloatable(false);
        TB_zeichnen.setOrientation(SwingConstants.VERTICAL);
        TB_zeichnen.add(jSeparator2);

        // The drawing color starts black; changes go to paintpanel.setColor through the property
        // listener.
        btn_color_zeichnen.setBackground(new Color(0, 0, 0));
        btn_color_zeichnen.setToolTipText("Zeichenfarbe");
        btn_color_zeichnen.setMaximumSize(new Dimension(37, 37));
        btn_color_zeichnen.setMinimumSize(new Dimension(37, 37));
        btn_color_zeichnen.setPreferredSize(new Dimension(37, 37));
        btn_color_zeichnen.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                btn_color_zeichnenPropertyChange(evt);
            }
        });
        TB_zeichnen.add(btn_color_zeichnen);

        btn_stift.setIcon(new ImageIcon(getClass().getResource("/modules/coach/symbol_stift.png")));
        btn_stift.setToolTipText("Stift");
        btn_stift.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btn_stiftActionPerformed(evt);
            }
        });
        TB_zeichnen.add(btn_stift);

        btn_togl_Linie.setIcon(new ImageIcon(getClass().getResource("/modules/coach/strich.png")));
        btn_togl_Linie.setToolTipText("Linien");
        btn_togl_Linie.setMaximumSize(new Dimension(37, 37));
        btn_togl_Linie.setPreferredSize(new Dimension(37, 37));
        btn_togl_Linie.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btn_togl_LinieActionPerformed(evt);
            }
        });
        TB_zeichnen.add(btn_togl_Linie);

        btn_undo.setIcon(new ImageIcon(getClass().getResource("/modules/coach/undo.png")));
        btn_undo.setToolTipText("Zeichnen rückgängig machen");
        btn_undo.setMaximumSize(new Dimension(37, 37));
        btn_undo.setMinimumSize(new Dimension(37, 37));
        btn_undo.setPreferredSize(new Dimension(37, 37));
        btn_undo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btn_undoActionPerformed(evt);
            }
        });
        TB_zeichnen.add(btn_undo);

        GroupLayout p_tb_linksLayout = new GroupLayout(p_tb_links);
        p_tb_links.setLayout(p_tb_linksLayout);
        p_tb_linksLayout.setHorizontalGroup(
            p_tb_linksLayout.createParallelGroup(Alignment.LEADING)
            .addComponent(tb_tools, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
            .addComponent(TB_zeichnen, GroupLayout.PREFERRED_SIZE, 41, GroupLayout.PREFERRED_SIZE)
        );
        p_tb_linksLayout.setVerticalGroup(
            p_tb_linksLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(p_tb_linksLayout.createSequentialGroup()
                .addComponent(tb_tools, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED, -1, Short.MAX_VALUE)
                .addComponent(TB_zeichnen, GroupLayout.PREFERRED_SIZE, 206, GroupLayout.PREFERRED_SIZE)
                .addContainerGap()
            )
        );

        p_tb_oben.setBorder(javax.swing.BorderFactory.createEtchedBorder());

        tb_menu1.setFloatable(false);

        btn_editor_neu1.setIcon(new ImageIcon(getClass().getResource("/modules/coach/filenew.png")));
        btn_editor_neu1.setText("Neu");
        btn_editor_neu1.setToolTipText("Neues Bild erstellen");
        btn_editor_neu1.setHorizontalAlignment(SwingConstants.LEFT);
        btn_editor_neu1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btn_editor_neu1ActionPerformed(evt);
            }
        });
        tb_menu1.add(btn_editor_neu1);

        btn_editor_open1.setIcon(new ImageIcon(getClass().getResource("/modules/coach/fileopen.png")));
        btn_editor_open1.setText("Öffnen");
        btn_editor_open1.setToolTipText("Bild laden");
        // Disabled here, without a listener, and hidden by the constructor.
        btn_editor_open1.setEnabled(false);
        btn_editor_open1.setHorizontalAlignment(SwingConstants.LEFT);
        tb_menu1.add(btn_editor_open1);

        btn_editor_speichern1.setIcon(new ImageIcon(getClass().getResource("/smp1/speichern.png")));
        btn_editor_speichern1.setText("Speichern");
        btn_editor_speichern1.setToolTipText("Bild speichern unter...");
        btn_editor_speichern1.setHorizontalAlignment(SwingConstants.LEFT);
        btn_editor_speichern1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btn_editor_speichern1ActionPerformed(evt);
            }
        });
        tb_menu1.add(btn_editor_speichern1);

        btn_editor_print1.setIcon(new ImageIcon(getClass().getResource("/smp1/drucken.png")));
        btn_editor_print1.setText("Drucken");
        btn_editor_print1.setHorizontalAlignment(SwingConstants.LEFT);
        btn_editor_print1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btn_editor_print1ActionPerformed(evt);
            }
        });
        tb_menu1.add(btn_editor_print1);

        jSeparator1.setOrientation(SwingConstants.VERTICAL);
        tb_menu1.add(jSeparator1);

        btn_ok.setIcon(new ImageIcon(getClass().getResource("/smp1/ok.png")));
        btn_ok.setText("Übernehmen");
        btn_ok.setToolTipText("Als Trainingsbild übernehmen");
        btn_ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btn_okActionPerformed(evt);
            }
        });
        tb_menu1.add(btn_ok);

        GroupLayout p_tb_obenLayout = new GroupLayout(p_tb_oben);
        p_tb_oben.setLayout(p_tb_obenLayout);
        p_tb_obenLayout.setHorizontalGroup(
            p_tb_obenLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(p_tb_obenLayout.createSequentialGroup()
                .addComponent(tb_menu1, -1, 676, Short.MAX_VALUE)
                .addContainerGap()
            )
        );
        p_tb_obenLayout.setVerticalGroup(
            p_tb_obenLayout.createParallelGroup(Alignment.LEADING)
            .addComponent(tb_menu1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
        );

        p_feld.setBackground(new Color(255, 255, 255));
        p_feld.setBorder(javax.swing.BorderFactory.createEtchedBorder());

        // Drawing area of 600×400 with a one-pixel black border. Its children are placed by
        // explicit bounds.
        layeredPane.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        layeredPane.setMaximumSize(new java.awt.Dimension(600, 400));
        layeredPane.setOpaque(true);
        layeredPane.setPreferredSize(new java.awt.Dimension(600, 400));

        lbl_pitch.setHorizontalAlignment(SwingConstants.CENTER);
        lbl_pitch.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                lbl_pitchPropertyChange(evt);
            }
        });
        layeredPane.add(lbl_pitch);
        // Pitch label at (10,10) with 580×380, which leaves a 10-pixel margin on each side of the
        // 600×400 area.
        lbl_pitch.setBounds(10, 10, 580, 380);
        // MODAL_LAYER puts the pitch above default-layer components and below objects on
        // DRAG_LAYER.
        layeredPane.setLayer(lbl_pitch, JLayeredPane.MODAL_LAYER);

        // Hint text for placing and removing objects on the drawing area.
        jLabel1.setText("<html>Um mehrere gleiche Objekte nacheinander zu platzieren, Strg+Taste beim Mausklick gedrückt halten lassen.<br>Objekte entfernen durch Rechtsklick.</html>");

        GroupLayout p_feldLayout = new GroupLayout(p_feld);
        p_feld.setLayout(p_feldLayout);
        p_feldLayout.setHorizontalGroup(
            p_feldLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(p_feldLayout.createSequentialGroup()
                .addGap(42, 42, 42)
                .addGroup(p_feldLayout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(layeredPane, GroupLayout.PREFERRED_SIZE, 600, GroupLayout.PREFERRED_SIZE)
                )
                .addContainerGap(44, Short.MAX_VALUE)
            )
        );
        p_feldLayout.setVerticalGroup(
            p_feldLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(p_feldLayout.createSequentialGroup()
                .addGap(33, 33, 33)
                .addComponent(layeredPane, GroupLayout.PREFERRED_SIZE, 400, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(-1, Short.MAX_VALUE)
            )
        );

        GroupLayout p_hauptLayout = new GroupLayout(p_haupt);
        p_haupt.setLayout(p_hauptLayout);
        p_hauptLayout.setHorizontalGroup(
            p_hauptLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, p_hauptLayout.createSequentialGroup()
                .addComponent(p_tb_links, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(p_hauptLayout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(p_feld, -1, -1, Short.MAX_VALUE)
                    .addComponent(p_tb_oben, -1, -1, Short.MAX_VALUE)
                )
                .addContainerGap()
            )
        );
        p_hauptLayout.setVerticalGroup(
            p_hauptLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, p_hauptLayout.createSequentialGroup()
                .addGroup(p_hauptLayout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(p_tb_links, Alignment.LEADING, -1, -1, Short.MAX_VALUE)
                    .addGroup(Alignment.LEADING, p_hauptLayout.createSequentialGroup()
                        .addComponent(p_tb_oben, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(p_feld, -1, -1, Short.MAX_VALUE)
                    )
                )
                .addContainerGap()
            )
        );

        GroupLayout editorBildDialogLayout = new GroupLayout(editorBildDialog.getContentPane());
        editorBildDialog.getContentPane().setLayout(editorBildDialogLayout);
        editorBildDialogLayout.setHorizontalGroup(
            editorBildDialogLayout.createParallelGroup(Alignment.LEADING)
            .addComponent(p_haupt, Alignment.TRAILING, -1, 755, Short.MAX_VALUE)
        );
        editorBildDialogLayout.setVerticalGroup(
            editorBildDialogLayout.createParallelGroup(Alignment.LEADING)
            .addComponent(p_haupt, Alignment.TRAILING, -1, 550, Short.MAX_VALUE)
        );

        // Modal exercise chooser used by the editor and by the three add handlers. setVisible
        // blocks until Öffnen or Abbrechen disposes it.
        NewUebungDialog.setLocationByPlatform(true);
        NewUebungDialog.setMinimumSize(new Dimension(400, 300));
        NewUebungDialog.setModal(true);
        NewUebungDialog.setName("newUebungDialog");
        NewUebungDialog.setResizable(false);

        panel_tree.setPreferredSize(new Dimension(400, 300));

        // Placeholder tree; initDialogTree replaces its model before each use.
        DefaultMutableTreeNode treeNode1 = new DefaultMutableTreeNode("root");
        tree_dataStructure.setModel(new DefaultTreeModel(treeNode1));
        jScrollPane2.setViewportView(tree_dataStructure);

        panel_thumb.setBorder(javax.swing.BorderFactory.createEtchedBorder());

        lbl_vorschau.setHorizontalAlignment(SwingConstants.CENTER);
        lbl_vorschau.setText("kein Bild");

        GroupLayout panel_thumbLayout = new GroupLayout(panel_thumb);
        panel_thumb.setLayout(panel_thumbLayout);
        panel_thumbLayout.setHorizontalGroup(
            panel_thumbLayout.createParallelGroup(Alignment.LEADING)
            .addComponent(lbl_vorschau, Alignment.TRAILING, -1, 216, Short.MAX_VALUE)
        );
        panel_thumbLayout.setVerticalGroup(
            panel_thumbLayout.createParallelGroup(Alignment.LEADING)
            .addComponent(lbl_vorschau, Alignment.TRAILING, -1, 132, Short.MAX_VALUE)
        );

        lbl_bezeichnung_newDialog.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl_bezeichnung_newDialog.setText("Bezeichnung");

        // Read-only; it shows the name of the exercise picked in the tree.
        TF_bezeichnung_newdialog.setEditable(false);

        tb_menue_newdialog.setFloatable(false);

        btn_open.setIcon(new ImageIcon(getClass().getResource("/smp1/ok.png")));
        btn_open.setText("Öffnen");
        // Starts disabled; the tree listener enables it once an exercise leaf is selected.
        btn_open.setEnabled(false);
        btn_open.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btn_openActionPerformed(evt);
            }
        });
        tb_menue_newdialog.add(btn_open);

        btn_abbrechen.setIcon(new ImageIcon(getClass().getResource("/smp1/abbrechen.png")));
        btn_abbrechen.setText("Abbrechen");
        btn_abbrechen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btn_abbrechenActionPerformed(evt);
            }
        });
        tb_menue_newdialog.add(btn_abbrechen);

        GroupLayout panel_treeLayout = new GroupLayout(panel_tree);
        panel_tree.setLayout(panel_treeLayout);
        panel_treeLayout.setHorizontalGroup(
            panel_treeLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(panel_treeLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 154, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(panel_treeLayout.createParallelGroup(Alignment.LEADING)
                    .addGroup(panel_treeLayout.createSequentialGroup()
                        .addComponent(lbl_bezeichnung_newDialog, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(TF_bezeichnung_newdialog, -1, 148, Short.MAX_VALUE)
                    )
                    .addComponent(panel_thumb, -1, -1, Short.MAX_VALUE)
                    .addComponent(tb_menue_newdialog, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                )
                .addContainerGap()
            )
        );
        panel_treeLayout.setVerticalGroup(
            panel_treeLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(panel_treeLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(panel_treeLayout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jScrollPane2, -1, 278, Short.MAX_VALUE)
                    .addGroup(panel_treeLayout.createSequentialGroup()
                        .addGap(15, 15, 15)
                        .addGroup(panel_treeLayout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(lbl_bezeichnung_newDialog)
                            .addComponent(TF_bezeichnung_newdialog, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        )
                        .addPreferredGap(ComponentPlacement.RELATED, 68, Short.MAX_VALUE)
                        .addComponent(panel_thumb, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(tb_menue_newdialog, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    )
                )
                .addContainerGap()
            )
        );

        GroupLayout NewUebungDialogLayout = new GroupLayout(NewUebungDialog.getContentPane());
        NewUebungDialog.getContentPane().setLayout(NewUebungDialogLayout);
        NewUebungDialogLayout.setHorizontalGroup(
            NewUebungDialogLayout.createParallelGroup(Alignment.LEADING)
            .addComponent(panel_tree, -1, -1, Short.MAX_VALUE)
        );
        NewUebungDialogLayout.setVerticalGroup(
            NewUebungDialogLayout.createParallelGroup(Alignment.LEADING)
            .addComponent(panel_tree, -1, -1, Short.MAX_VALUE)
        );

        OP_neueLeistung.setWantsInput(true);

        // Closing disposes the frame. Of the frame events, only opening has a handler.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setRequestFocusEnabled(false);
        addInternalFrameListener(new InternalFrameListener() {
            public void internalFrameActivated(InternalFrameEvent evt) {
            }
            public void internalFrameClosed(InternalFrameEvent evt) {
            }
            public void internalFrameClosing(InternalFrameEvent evt) {
            }
            public void internalFrameDeactivated(InternalFrameEvent evt) {
            }
            public void internalFrameDeiconified(InternalFrameEvent evt) {
            }
            public void internalFrameIconified(InternalFrameEvent evt) {
            }
            public void internalFrameOpened(InternalFrameEvent evt) {
                // The first opening triggers all data loading and menu building.
                formInternalFrameOpened(evt);
            }
        });

        TabbedPane_Ground.setAutoscrolls(true);
        TabbedPane_Ground.setMaximumSize(null);
        TabbedPane_Ground.setMinimumSize(new Dimension(0, 0));
        TabbedPane_Ground.setRequestFocusEnabled(false);

        toolBar.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        toolBar.setFloatable(false);

        btn_trainingspeichern.setIcon(new ImageIcon(getClass().getResource("/smp1/speichern.png")));
        btn_trainingspeichern.setText("Speichern");
        btn_trainingspeichern.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btn_trainingspeichernActionPerformed(evt);
            }
        });
        toolBar.add(btn_trainingspeichern);

        btn_trainingadden.setIcon(new ImageIcon(getClass().getResource("/smp1/neu.png")));
        btn_trainingadden.setText("Neuer Trainingstermin");
        btn_trainingadden.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btn_trainingaddenActionPerformed(evt);
            }
        });
        toolBar.add(btn_trainingadden);

        btn_deletetraining.setIcon(new ImageIcon(getClass().getResource("/smp1/loeschen.png")));
        btn_deletetraining.setText("Training löschen");
        btn_deletetraining.setFocusable(false);
        btn_deletetraining.setHorizontalTextPosition(SwingConstants.RIGHT);
        btn_deletetraining.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btn_deletetrainingActionPerformed(evt);
            }
        });
        toolBar.add(btn_deletetraining);

        btn_druckTraining.setIcon(new ImageIcon(getClass().getResource("/smp1/drucken.png")));
        btn_druckTraining.setText("Drucken");
        btn_druckTraining.setFocusable(false);
        btn_druckTraining.setHorizontalTextPosition(SwingConstants.RIGHT);
        btn_druckTraining.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btn_druckTrainingActionPerformed(evt);
            }
        });
        toolBar.add(btn_druckTraining);

        b_anwes_liste.setIcon(new ImageIcon(getClass().getResource("/smp1/einfuegen.png")));
        b_anwes_liste.setText("<html>Export<br>Anwesenh.</html>");
        b_anwes_liste.setFocusable(false);
        b_anwes_liste.setHorizontalTextPosition(SwingConstants.RIGHT);
        b_anwes_liste.setMaximumSize(new Dimension(100, 30));
        b_anwes_liste.setPreferredSize(new Dimension(100, 35));
        b_anwes_liste.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_anwes_listeActionPerformed(evt);
            }
        });
        toolBar.add(b_anwes_liste);

        VerticalLayout verticalLayout4 = new VerticalLayout();
        verticalLayout4.setGap(20);
        panel_taskstraining.setLayout(verticalLayout4);

        // Hinrunde and Rückrunde panes; initTrainingplan fills them with training labels.
        tp_hinrunde.setTitle("Hinrunde");
        tp_hinrunde.getContentPane().setLayout(new VerticalLayout());
        panel_taskstraining.add(tp_hinrunde);

        tp_rueckrunde.setTitle("Rückrunde");
        tp_rueckrunde.getContentPane().setLayout(new VerticalLayout());
        panel_taskstraining.add(tp_rueckrunde);

        jScrollPane3.setViewportView(panel_taskstraining);

        lbl_datum.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl_datum.setText("Datum");

        lbl_beginn.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl_beginn.setText("Beginn");

        lbl_trainingsende.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl_trainingsende.setText("Ende");

        lbl_trainingsort.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl_trainingsort.setText("Ort");

        datumsFeld_training.setToolTipText("Datum auswählen");

        GroupLayout panel_infodatenLayout = new GroupLayout(panel_infodaten);
        panel_infodaten.setLayout(panel_infodatenLayout);
        panel_infodatenLayout.setHorizontalGroup(
            panel_infodatenLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(panel_infodatenLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(panel_infodatenLayout.createParallelGroup(Alignment.LEADING, false)
                    .addComponent(lbl_beginn, -1, -1, Short.MAX_VALUE)
                    .addComponent(lbl_trainingsort, Alignment.TRAILING, -1, -1, Short.MAX_VALUE)
                    .addComponent(lbl_datum, Alignment.TRAILING, -1, 47, Short.MAX_VALUE)
                )
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(panel_infodatenLayout.createParallelGroup(Alignment.LEADING)
                    .addComponent(TF_trainingsort, -1, 241, Short.MAX_VALUE)
                    .addGroup(panel_infodatenLayout.createSequentialGroup()
                        .addComponent(Sp_trainingsbeginn, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(lbl_trainingsende, GroupLayout.PREFERRED_SIZE, 113, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(Sp_trainingsende, -1, 60, Short.MAX_VALUE)
                    )
                    .addComponent(datumsFeld_training, GroupLayout.PREFERRED_SIZE, 109, GroupLayout.PREFERRED_SIZE)
                )
                .addContainerGap()
            )
        );
        panel_infodatenLayout.setVerticalGroup(
            panel_infodatenLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(panel_infodatenLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(panel_infodatenLayout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(lbl_datum)
                    .addComponent(datumsFeld_training, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                )
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(panel_infodatenLayout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(TF_trainingsort, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lbl_trainingsort)
                )
                .addGap(25, 25, 25)
                .addGroup(panel_infodatenLayout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(lbl_beginn)
                    .addComponent(Sp_trainingsbeginn, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(Sp_trainingsende, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lbl_trainingsende)
                )
                .addContainerGap(-1, Short.MAX_VALUE)
            )
        );

        panel_aufwaermen.setBorder(javax.swing.BorderFactory.createTitledBorder("Aufwärmen"));

        tb_panelaufwaermen.setFloatable(false);

        btn_hinzufuegen.setIcon(new ImageIcon(getClass().getResource("/smp1/neu.png")));
        btn_hinzufuegen.setText("hinzufügen");
        btn_hinzufuegen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btn_hinzufuegenActionPerformed(evt);
            }
        });
        tb_panelaufwaermen.add(btn_hinzufuegen);

        btn_entfernen.setIcon(new ImageIcon(getClass().getResource("/smp1/loeschen.png")));
        btn_entfernen.setText("löschen");
        btn_entfernen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btn_entfernenActionPerformed(evt);
            }
        });
        tb_panelaufwaermen.add(btn_entfernen);

        // Design-time model with one String column and no editable cells. cleanTrainingsData and
        // setTrainingsData replace it with plain DefaultTableModels, and setEditable(false) on the
        // JXTable keeps the table read-only anyway.
        table_aufwaermen.setModel(new DefaultTableModel(
            new Object [][] {},
            new String [] {
                ""
            }
        ) {
            Class[] types = new Class [] {
                String.class
            };
            boolean[] canEdit = new boolean [] {
                false
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        table_aufwaermen.setColumnSelectionAllowed(true);
        table_aufwaermen.setEditable(false);
        // Hover listeners drive the exercise info window. The same pair is attached to all three
        // exercise tables.
        table_aufwaermen.addMouseListener(new MouseAdapter() {
            public void mouseExited(MouseEvent evt) {
                table_aufwaermenMouseExited(evt);
            }
        });
        table_aufwaermen.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent evt) {
                table_aufwaermenMouseMoved(evt);
            }
        });
        jScrollPane1.setViewportView(table_aufwaermen);

        GroupLayout panel_aufwaermenLayout = new GroupLayout(panel_aufwaermen);
        panel_aufwaermen.setLayout(panel_aufwaermenLayout);
        panel_aufwaermenLayout.setHorizontalGroup(
            panel_aufwaermenLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(panel_aufwaermenLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(panel_aufwaermenLayout.createParallelGroup(Alignment.LEADING)
                    .addComponent(tb_panelaufwaermen, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addGroup(panel_aufwaermenLayout.createSequentialGroup()
                        .addComponent(jScrollPane1, -1, 534, Short.MAX_VALUE)
                        .addContainerGap()
                    )
                )
            )
        );
        panel_aufwaermenLayout.setVerticalGroup(
            panel_aufwaermenLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, panel_aufwaermenLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, -1, 27, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(tb_panelaufwaermen, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
            )
        );

        panel_hauptteil.setBorder(javax.swing.BorderFactory.createTitledBorder("Hauptteil"));

        tb_panelaufwaermen1.setFloatable(false);

        btn_hinzufuegen1.setIcon(new ImageIcon(getClass().getResource("/smp1/neu.png")));
        btn_hinzufuegen1.setText("hinzufügen");
        btn_hinzufuegen1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btn_hinzufuegen1ActionPerformed(evt);
            }
        });
        tb_panelaufwaermen1.add(btn_hinzufuegen1);

        btn_entfernen1.setIcon(new ImageIcon(getClass().getResource("/smp1/loeschen.png")));
        btn_entfernen1.setText("löschen");
        btn_entfernen1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btn_entfernen1ActionPerformed(evt);
            }
        });
        tb_panelaufwaermen1.add(btn_entfernen1);

        // Same design-time pattern as the Aufwärmen table: one column, read-only, replaced when a
        // training is loaded.
        table_hauptteil.setModel(new DefaultTableModel(
            new Object [][] {},
            new String [] {
                ""
            }
        ) {
            boolean[] canEdit = new boolean [] {
                false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        table_hauptteil.setEditable(false);
        table_hauptteil.addMouseListener(new MouseAdapter() {
            public void mouseExited(MouseEvent evt) {
                table_hauptteilMouseExited(evt);
            }
        });
        table_hauptteil.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent evt) {
                table_hauptteilMouseMoved(evt);
            }
        });
        jScrollPane4.setViewportView(table_hauptteil);

        GroupLayout panel_hauptteilLayout = new GroupLayout(panel_hauptteil);
        panel_hauptteil.setLayout(panel_hauptteilLayout);
        panel_hauptteilLayout.setHorizontalGroup(
            panel_hauptteilLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(panel_hauptteilLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(panel_hauptteilLayout.createParallelGroup(Alignment.LEADING)
                    .addGroup(panel_hauptteilLayout.createSequentialGroup()
                        .addComponent(jScrollPane4, -1, 534, Short.MAX_VALUE)
                        .addContainerGap()
                    )
                    .addComponent(tb_panelaufwaermen1, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                )
            )
        );
        panel_hauptteilLayout.setVerticalGroup(
            panel_hauptteilLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(panel_hauptteilLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane4, -1, 27, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(tb_panelaufwaermen1, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
            )
        );

        panel_schluss.setBorder(javax.swing.BorderFactory.createTitledBorder("Schlussteil"));

        tb_panelaufwaermen2.setFloatable(false);

        btn_hinzufuegen2.setIcon(new ImageIcon(getClass().getResource("/smp1/neu.png")));
        btn_hinzufuegen2.setText("hinzufügen");
        btn_hinzufuegen2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btn_hinzufuegen2ActionPerformed(evt);
            }
        });
        tb_panelaufwaermen2.add(btn_hinzufuegen2);

        btn_entfernen2.setIcon(new ImageIcon(getClass().getResource("/smp1/loeschen.png")));
        btn_entfernen2.setText("löschen");
        btn_entfernen2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btn_entfernen2ActionPerformed(evt);
            }
        });
        tb_panelaufwaermen2.add(btn_entfernen2);

        // Same pattern for the Schlussteil table; its model is replaced on every training load.
        table_schluss.setModel(new DefaultTableModel(
            new Object [][] {},
            new String [] {
                ""
            }
        ) {
            boolean[] canEdit = new boolean [] {
                false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        table_schluss.setEditable(false);
        table_schluss.addMouseListener(new MouseAdapter() {
            public void mouseExited(MouseEvent evt) {
                table_schlussMouseExited(evt);
            }
        });
        table_schluss.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent evt) {
                table_schlussMouseMoved(evt);
            }
        });
        jScrollPane5.setViewportView(table_schluss);

        GroupLayout panel_schlussLayout = new GroupLayout(panel_schluss);
        panel_schluss.setLayout(panel_schlussLayout);
        panel_schlussLayout.setHorizontalGroup(
            panel_schlussLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(panel_schlussLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(panel_schlussLayout.createParallelGroup(Alignment.LEADING)
                    .addGroup(panel_schlussLayout.createSequentialGroup()
                        .addComponent(jScrollPane5, -1, 534, Short.MAX_VALUE)
                        .addContainerGap()
                    )
                    .addComponent(tb_panelaufwaermen2, Alignment.TRAILING, -2, -1, -2)
                )
            )
        );
        panel_schlussLayout.setVerticalGroup(
            panel_schlussLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(panel_schlussLayout.createSequentialGroup()
                .addComponent(jScrollPane5, -1, 27, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(tb_panelaufwaermen2, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
            )
        );

        GroupLayout panel_uebungenLayout = new GroupLayout(panel_uebungen);
        panel_uebungen.setLayout(panel_uebungenLayout);
        panel_uebungenLayout.setHorizontalGroup(
            panel_uebungenLayout.createParallelGroup(Alignment.LEADING)
            .addComponent(panel_schluss, Alignment.TRAILING, -1, -1, Short.MAX_VALUE)
            .addComponent(panel_hauptteil, -1, -1, Short.MAX_VALUE)
            .addComponent(panel_aufwaermen, Alignment.TRAILING, -1, -1, Short.MAX_VALUE)
        );
        panel_uebungenLayout.setVerticalGroup(
            panel_uebungenLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, panel_uebungenLayout.createSequentialGroup()
                .addComponent(panel_aufwaermen, -1, -1, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(panel_hauptteil, -1, -1, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(panel_schluss, -1, -1, Short.MAX_VALUE)
            )
        );

        GroupLayout panel_trainingsdatenLayout = new GroupLayout(panel_trainingsdaten);
        panel_trainingsdaten.setLayout(panel_trainingsdatenLayout);
        panel_trainingsdatenLayout.setHorizontalGroup(
            panel_trainingsdatenLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(panel_trainingsdatenLayout.createSequentialGroup()
                .addGroup(panel_trainingsdatenLayout.createParallelGroup(Alignment.LEADING)
                    .addGroup(panel_trainingsdatenLayout.createSequentialGroup()
                        .addGap(28, 28, 28)
                        .addComponent(panel_infodaten, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    )
                    .addGroup(panel_trainingsdatenLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(panel_uebungen, -1, -1, Short.MAX_VALUE)
                    )
                )
                .addContainerGap()
            )
        );
        panel_trainingsdatenLayout.setVerticalGroup(
            panel_trainingsdatenLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(panel_trainingsdatenLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(panel_infodaten, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(panel_uebungen, -1, -1, Short.MAX_VALUE)
                .addContainerGap()
            )
        );

        // The Training area has three tabs: Info, Anwesenheit and Leistungen.
        TabbedPane_Training.addTab("Info", panel_trainingsdaten);

        panel_anwesenheitSpieler.setLayout(new VerticalLayout());
        jScrollPane8.setViewportView(panel_anwesenheitSpieler);

        tp_anweenheitskommentar.setBorder(javax.swing.BorderFactory.createTitledBorder("Kommentar"));
        jScrollPane9.setViewportView(tp_anweenheitskommentar);

        lbl_anwesenheitsUeberschrift.setText("Anwesenheit vom");

        GroupLayout panel_trainingsanwesenheitLayout = new GroupLayout(panel_trainingsanwesenheit);
        panel_trainingsanwesenheit.setLayout(panel_trainingsanwesenheitLayout);
        panel_trainingsanwesenheitLayout.setHorizontalGroup(
            panel_trainingsanwesenheitLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, panel_trainingsanwesenheitLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(panel_trainingsanwesenheitLayout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(lbl_anwesenheitsUeberschrift, Alignment.LEADING, -1, 312, Short.MAX_VALUE)
                    .addComponent(jScrollPane8, Alignment.LEADING, -1, 312, Short.MAX_VALUE)
                )
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane9, -1, 248, Short.MAX_VALUE)
                .addContainerGap()
            )
        );
        panel_trainingsanwesenheitLayout.setVerticalGroup(
            panel_trainingsanwesenheitLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(panel_trainingsanwesenheitLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lbl_anwesenheitsUeberschrift)
                .addGap(12, 12, 12)
                .addGroup(panel_trainingsanwesenheitLayout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jScrollPane9, Alignment.TRAILING, -1, 384, Short.MAX_VALUE)
                    .addComponent(jScrollPane8, Alignment.TRAILING, -1, 651, Short.MAX_VALUE)
                )
                .addContainerGap()
            )
        );

        TabbedPane_Training.addTab("Anwesenheit", panel_trainingsanwesenheit);

        // Placeholder with four empty rows and no columns, replaced by initTrainingsleistungen.
        table_leistungen.setModel(new DefaultTableModel(
            new Object [][] {
                {},
                {},
                {},
                {}
            },
            new String [] {                }
        ));
        // Cells are selected individually; b_del_diszActionPerformed reads the selected column.
        table_leistungen.setRowSelectionAllowed(false);
        jScrollPane10.setViewportView(table_leistungen);

        toolbar_Leistungen.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        toolbar_Leistungen.setFloatable(false);

        btn_addColumn.setIcon(new ImageIcon(getClass().getResource("/modules/coach/addDisziplin.png")));
        btn_addColumn.setText("Disziplin hinzufügen");
        btn_addColumn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btn_addColumnActionPerformed(evt);
            }
        });
        toolbar_Leistungen.add(btn_addColumn);

        b_del_disz.setIcon(new ImageIcon(getClass().getResource("/globalicons/delete_small.gif")));
        b_del_disz.setText("Disziplin löschen");
        b_del_disz.setFocusable(false);
        b_del_disz.setHorizontalTextPosition(SwingConstants.RIGHT);
        b_del_disz.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_del_disz.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_del_diszActionPerformed(evt);
            }
        });
        toolbar_Leistungen.add(b_del_disz);

        b_druck.setIcon(new ImageIcon(getClass().getResource("/smp1/drucken.png")));
        b_druck.setText("Leistungen drucken");
        b_druck.setToolTipText("Druck Trainingsleistungen öffnen");
        b_druck.setFocusable(false);
        b_druck.setHorizontalTextPosition(SwingConstants.RIGHT);
        b_druck.setMargin(new Insets(2, 5, 2, 5));
        b_druck.setMaximumSize(new Dimension(160, 30));
        b_druck.setMinimumSize(new Dimension(87, 30));
        b_druck.setPreferredSize(new Dimension(87, 30));
        b_druck.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_druckActionPerformed(evt);
            }
        });
        toolbar_Leistungen.add(b_druck);

        GroupLayout panel_leistungenLayout = new GroupLayout(panel_leistungen);
        panel_leistungen.setLayout(panel_leistungenLayout);
        panel_leistungenLayout.setHorizontalGroup(
            panel_leistungenLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, panel_leistungenLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(panel_leistungenLayout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(jScrollPane10, Alignment.LEADING, -1, 566, Short.MAX_VALUE)
                    .addComponent(toolbar_Leistungen, Alignment.LEADING, -1, 566, Short.MAX_VALUE)
                )
                .addContainerGap()
            )
        );
        panel_leistungenLayout.setVerticalGroup(
            panel_leistungenLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(panel_leistungenLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(toolbar_Leistungen, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane10, -1, 374, Short.MAX_VALUE)
                .addContainerGap()
            )
        );

        TabbedPane_Training.addTab("Leistungen", panel_leistungen);

        GroupLayout Panel_trainingLayout = new GroupLayout(Panel_training);
        Panel_training.setLayout(Panel_trainingLayout);
        Panel_trainingLayout.setHorizontalGroup(
            Panel_trainingLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(Panel_trainingLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane3, GroupLayout.PREFERRED_SIZE, 191, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(Panel_trainingLayout.createParallelGroup(Alignment.TRAILING)
                    .addGroup(Panel_trainingLayout.createSequentialGroup()
                        .addComponent(TabbedPane_Training)
                        .addGap(10, 10, 10)
                    )
                    .addComponent(toolBar, -1, -1, Short.MAX_VALUE)
                )
            )
        );
        Panel_trainingLayout.setVerticalGroup(
            Panel_trainingLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(Panel_trainingLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(Panel_trainingLayout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jScrollPane3, Alignment.TRAILING, -1, 505, Short.MAX_VALUE)
                    .addGroup(Panel_trainingLayout.createSequentialGroup()
                        .addComponent(TabbedPane_Training, -1, 727, Short.MAX_VALUE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(toolBar, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    )
                )
                .addContainerGap()
            )
        );

        // The outer tab pane holds the Training area and the exercise Editor.
        TabbedPane_Ground.addTab("Training", Panel_training);

        Panel_editor.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        Panel_editor.setMaximumSize(new java.awt.Dimension(602, 402));
        Panel_editor.setMinimumSize(new java.awt.Dimension(200, 100));
        Panel_editor.setPreferredSize(new java.awt.Dimension(600, 400));
        Panel_editor.setRequestFocusEnabled(false);

        panel_bild_choser.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        panel_bild_choser.setMaximumSize(new java.awt.Dimension(610, 450));

        iP_pic.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        iP_pic.setMaximumSize(new java.awt.Dimension(600, 400));

        panel_pic_menue.setBorder(javax.swing.BorderFactory.createEtchedBorder());

        tb_pic.setFloatable(false);
        tb_pic.setOrientation(SwingConstants.VERTICAL);
        tb_pic.setRollover(true);

        btn_delete.setIcon(new ImageIcon(getClass().getResource("/smp1/loeschen.png")));
        btn_delete.setToolTipText("Bild löschen");
        btn_delete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btn_deleteActionPerformed(evt);
            }
        });
        tb_pic.add(btn_delete);

        btn_chosePicture.setIcon(new ImageIcon(getClass().getResource("/modules/coach/thumbnail.png")));
        btn_chosePicture.setToolTipText("Bild laden");
        btn_chosePicture.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btn_chosePictureActionPerformed(evt);
            }
        });
        tb_pic.add(btn_chosePicture);

        btn_createPicture.setIcon(new ImageIcon(getClass().getResource("/modules/coach/colors.png")));
        btn_createPicture.setToolTipText("Bild erstellen");
        btn_createPicture.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btn_createPictureActionPerformed(evt);
            }
        });
        tb_pic.add(btn_createPicture);

        GroupLayout panel_pic_menueLayout = new GroupLayout(panel_pic_menue);
        panel_pic_menue.setLayout(panel_pic_menueLayout);
        panel_pic_menueLayout.setHorizontalGroup(
            panel_pic_menueLayout.createParallelGroup(Alignment.LEADING)
            .addComponent(tb_pic, Alignment.TRAILING, -1, -1, Short.MAX_VALUE)
        );
        panel_pic_menueLayout.setVerticalGroup(
            panel_pic_menueLayout.createParallelGroup(Alignment.LEADING)
            .addComponent(tb_pic, -1, -1, Short.MAX_VALUE)
        );

        GroupLayout panel_bild_choserLayout = new GroupLayout(panel_bild_choser);
        panel_bild_choser.setLayout(panel_bild_choserLayout);
        panel_bild_choserLayout.setHorizontalGroup(
            panel_bild_choserLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, panel_bild_choserLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(iP_pic, -1, 737, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(panel_pic_menue, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addContainerGap()
            )
        );
        panel_bild_choserLayout.setVerticalGroup(
            panel_bild_choserLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(panel_bild_choserLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(panel_bild_choserLayout.createParallelGroup(Alignment.LEADING)
                    .addComponent(panel_pic_menue, Alignment.TRAILING, -1, -1, Short.MAX_VALUE)
                    .addComponent(iP_pic, Alignment.TRAILING, -1, 102, Short.MAX_VALUE)
                )
                .addContainerGap()
            )
        );

        TP_ablauf.setBorder(javax.swing.BorderFactory.createTitledBorder("Ablauf"));
        scrollPane_ablauf.setViewportView(TP_ablauf);

        TP_kommentar.setBorder(javax.swing.BorderFactory.createTitledBorder("Kommentar"));
        jScrollPane7.setViewportView(TP_kommentar);

        GroupLayout panel_uebungdataLayout = new GroupLayout(panel_uebungdata);
        panel_uebungdata.setLayout(panel_uebungdataLayout);
        panel_uebungdataLayout.setHorizontalGroup(
            panel_uebungdataLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(panel_uebungdataLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(scrollPane_ablauf, -1, 389, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane7, -1, 389, Short.MAX_VALUE)
                .addContainerGap()
            )
        );
        panel_uebungdataLayout.setVerticalGroup(
            panel_uebungdataLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, panel_uebungdataLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(panel_uebungdataLayout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(scrollPane_ablauf, Alignment.LEADING, -1, 211, Short.MAX_VALUE)
                    .addComponent(jScrollPane7, Alignment.LEADING, -1, 211, Short.MAX_VALUE)
                )
                .addContainerGap()
            )
        );

        lbl_bezeichnunguebung.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl_bezeichnunguebung.setText("Bezeichnung");

        lbl_kategorie.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl_kategorie.setText("Kategorie");

        cb_kategorie.setEditable(true);
        // Default categories, replaced in initMyTrainingsDialog by those of the loaded exercises.
        // The combo is editable, so a new category can be typed.
        cb_kategorie.setModel(new DefaultComboBoxModel(new String[] { "Sonstige", "Torschuss", "Kurze Pässe", "Lange Pässe", "Ausdauer" }));

        check_forAllsports.setText("Für alle Sportarten");
        check_forAllsports.setToolTipText("Soll die Übung auch für andere Sportarten verfügbar sein?");

        GroupLayout panel_bezeichnungLayout = new GroupLayout(panel_bezeichnung);
        panel_bezeichnung.setLayout(panel_bezeichnungLayout);
        panel_bezeichnungLayout.setHorizontalGroup(
            panel_bezeichnungLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(panel_bezeichnungLayout.createSequentialGroup()
                .addGroup(panel_bezeichnungLayout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(lbl_kategorie, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lbl_bezeichnunguebung, GroupLayout.PREFERRED_SIZE, 96, GroupLayout.PREFERRED_SIZE)
                )
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(panel_bezeichnungLayout.createParallelGroup(Alignment.LEADING)
                    .addComponent(check_forAllsports)
                    .addGroup(panel_bezeichnungLayout.createParallelGroup(Alignment.LEADING, false)
                        .addComponent(cb_kategorie, 0, -1, Short.MAX_VALUE)
                        .addComponent(TF_bez_uebung, -1, 193, Short.MAX_VALUE)
                    )
                )
                .addContainerGap(511, Short.MAX_VALUE)
            )
        );
        panel_bezeichnungLayout.setVerticalGroup(
            panel_bezeichnungLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(panel_bezeichnungLayout.createSequentialGroup()
                .addGap(21, 21, 21)
                .addGroup(panel_bezeichnungLayout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(lbl_bezeichnunguebung)
                    .addComponent(TF_bez_uebung, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                )
                .addGap(6, 6, 6)
                .addGroup(panel_bezeichnungLayout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(lbl_kategorie)
                    .addComponent(cb_kategorie, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                )
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(check_forAllsports)
                .addContainerGap(-1, Short.MAX_VALUE)
            )
        );

        tb_menu.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        tb_menu.setFloatable(false);

        btn_editor_neu.setIcon(new ImageIcon(getClass().getResource("/modules/coach/filenew.png")));
        btn_editor_neu.setText("Neu");
        btn_editor_neu.setHorizontalAlignment(SwingConstants.LEFT);
        btn_editor_neu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btn_editor_neuActionPerformed(evt);
            }
        });
        tb_menu.add(btn_editor_neu);

        btn_editor_open.setIcon(new ImageIcon(getClass().getResource("/modules/coach/fileopen.png")));
        btn_editor_open.setText("Öffnen");
        btn_editor_open.setHorizontalAlignment(SwingConstants.LEFT);
        btn_editor_open.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btn_editor_openActionPerformed(evt);
            }
        });
        tb_menu.add(btn_editor_open);

        btn_editor_speichern.setIcon(new ImageIcon(getClass().getResource("/smp1/speichern.png")));
        btn_editor_speichern.setText("Speichern");
        btn_editor_speichern.setHorizontalAlignment(SwingConstants.LEFT);
        btn_editor_speichern.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btn_editor_speichernActionPerformed(evt);
            }
        });
        tb_menu.add(btn_editor_speichern);

        btn_editor_print.setIcon(new ImageIcon(getClass().getResource("/smp1/drucken.png")));
        btn_editor_print.setText("Drucken");
        // Disabled here, without a listener, and hidden by the constructor.
        btn_editor_print.setEnabled(false);
        btn_editor_print.setHorizontalAlignment(SwingConstants.LEFT);
        tb_menu.add(btn_editor_print);

        GroupLayout Panel_editorLayout = new GroupLayout(Panel_editor);
        Panel_editor.setLayout(Panel_editorLayout);
        Panel_editorLayout.setHorizontalGroup(
            Panel_editorLayout.createParallelGroup(Alignment.LEADING)
            .addComponent(tb_menu, -1, 804, Short.MAX_VALUE)
            .addComponent(panel_bezeichnung, Alignment.TRAILING, -1, -1, Short.MAX_VALUE)
            .addComponent(panel_uebungdata, Alignment.TRAILING, -1, -1, Short.MAX_VALUE)
            .addComponent(panel_bild_choser, -1, -1, Short.MAX_VALUE)
        );
        Panel_editorLayout.setVerticalGroup(
            Panel_editorLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(Panel_editorLayout.createSequentialGroup()
                .addComponent(panel_bezeichnung, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(panel_uebungdata, -1, -1, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(panel_bild_choser, -1, -1, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(tb_menu, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE)
            )
        );

        TabbedPane_Ground.addTab("Editor", Panel_editor);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(TabbedPane_Ground, -1, -1, Short.MAX_VALUE)
                .addContainerGap()
            )
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addComponent(TabbedPane_Ground, -1, 549, Short.MAX_VALUE)
                .addContainerGap()
            )
        );

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        // pack sizes the frame to the preferred sizes set above.
        pack();
    }// </editor-fold>                        

    /**
     * Clears the choice so the add handlers, which check selectedUebung after the dialog closes,
     * append nothing.
     */
    private void btn_abbrechenActionPerformed(ActionEvent evt) {                                              
        selectedUebung = null;
        NewUebungDialog.dispose();
    }                                             

    /**
     * Loads the chosen exercise into the editor tab. The add handlers share this dialog, so
     * choosing an exercise for a training also makes it the editor's current exercise.
     */
    private void btn_openActionPerformed(ActionEvent evt) {                                         
        currentUebung = selectedUebung;
        setUebungsdaten();
        btn_editor_speichern.setEnabled(true);
        NewUebungDialog.dispose();
    }                                        

    private void lbl_pitchPropertyChange(PropertyChangeEvent evt) {                                         

    }                                        

    /**
     * Renders the drawing area into an RGB image for the exercise picture: background color first,
     * then the children. The result goes to iP_pic, and disposing the dialog returns control to
     * btn_createPictureActionPerformed.
     */
    private void btn_okActionPerformed(ActionEvent evt) {                                       
        BufferedImage bi = new BufferedImage(layeredPane.getWidth(), layeredPane.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D bufImageGraphics = bi.createGraphics();
        bufImageGraphics.setColor(layeredPane.getBackground());
        // Filling starts at (1,1), so the first row and column keep the black of a new
        // TYPE_INT_RGB image, in line with the pane's one-pixel black border.
        bufImageGraphics.fillRect(1, 1, layeredPane.getWidth(), layeredPane.getHeight());
        // paintComponents draws only the children (pitch, paint panel, placed icons), not the
        // pane's own background or border.
        layeredPane.paintComponents(bufImageGraphics);
        iP_pic.setImage(bi);
        editorBildDialog.dispose();
    }                                      

    /**
     * Same rendering as Übernehmen, but written to a PNG file the user chooses.
     */
    private void btn_editor_speichern1ActionPerformed(ActionEvent evt) {                                                      
        BufferedImage bi = new BufferedImage(layeredPane.getWidth(), layeredPane.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D bufImageGraphics = bi.createGraphics();
        bufImageGraphics.setColor(layeredPane.getBackground());
        bufImageGraphics.fillRect(1, 1, layeredPane.getWidth(), layeredPane.getHeight());
        layeredPane.paintComponents(bufImageGraphics);
        JFileChooser chooser = new JFileChooser();
        String filePath = "Trainingsbild";
        FileFilter filter = new javax.swing.filechooser.FileNameExtensionFilter("Bild (PNG)", "png");
        chooser.addChoosableFileFilter(filter);
        int retVal = chooser.showSaveDialog(p_haupt);
        File file;
        // Cancel, or an exception while reading the path, leaves filePath empty, which skips
        // writing.
        if (retVal == JFileChooser.APPROVE_OPTION) {
            file = chooser.getSelectedFile();
            try {
                filePath = file.getPath();
            } catch (Exception ex) {
                filePath = "";
            }
        } else {
            filePath = "";
        }

        try {
            if (!filePath.equals("")) {
                // '.png' is appended to the chosen path, so 'Plan' becomes 'Plan.png'. Write
                // errors are only printed to the error stream.
                ImageIO.write(bi, "png", new File(filePath + ".png"));
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }

    }                                                     

    /**
     * Starts a new drawing. It removes every child of the pane, including the pitch label and
     * placed icons, clears the drawing data and puts the paint panel back. Setting the button to
     * white also whitens the pane through the color listener.
     */
    private void btn_editor_neu1ActionPerformed(ActionEvent evt) {                                                    
        layeredPane.removeAll();
        btn_ColorSelector.setBackground(Color.WHITE);
        paintpanel.d.loesche();
        layeredPane.add(paintpanel);
    }                                                   

    /**
     * Undo works on the paint panel's own history; repainting p_haupt redraws the whole dialog
     * content.
     */
    private void btn_undoActionPerformed(ActionEvent evt) {                                         
        paintpanel.undo();
        p_haupt.repaint();
    }                                        

    /**
     * Opens the width popup, resets the width to 1 and switches the paint panel to line mode;
     * picking a popup item then overrides the width.
     */
    private void btn_togl_LinieActionPerformed(ActionEvent evt) {                                               
        PopupMenu_Linie.show(btn_togl_Linie, 10, 10);
        paintpanel.d.stroke = new BasicStroke(1);
        paintpanel.paintModus = PaintPanel.Modus.LINIE;
        setSelectedButton(btn_togl_Linie);
    }                                              

    /**
     * Same as Linie, but switches to free-hand mode.
     */
    private void btn_stiftActionPerformed(ActionEvent evt) {                                          
        PopupMenu_Linie.show(btn_stift, 10, 10);
        paintpanel.d.stroke = new BasicStroke(1);
        paintpanel.paintModus = PaintPanel.Modus.STIFT;
        setSelectedButton(btn_stift);
    }                                         

    /**
     * Any property change copies the button's background to the paint color.
     */
    private void btn_color_zeichnenPropertyChange(PropertyChangeEvent evt) {                                                  
        paintpanel.setColor(btn_color_zeichnen.getBackground());

    }                                                 

    /**
     * Toggle on: free-hand mode with Stift selected and the tool bar shown. Toggle off: mode AUS
     * and the tool bar hidden.
     */
    private void btn_toggle_zeichnenActionPerformed(ActionEvent evt) {                                                    
        if (btn_toggle_zeichnen.isSelected()) {
            paintpanel.paintModus = PaintPanel.Modus.STIFT;
            setSelectedButton(btn_stift);
            TB_zeichnen.setVisible(true);
        } else {

            paintpanel.paintModus = PaintPanel.Modus.AUS;
            TB_zeichnen.setVisible(false);
        }
    }                                                   

    private void btn_ColorSelectorPropertyChange(PropertyChangeEvent evt) {                                                 
        layeredPane.setBackground(btn_ColorSelector.getBackground());
    }                                                

    /**
     * Width 7 for item 3; the two handlers below set 3 for item 2 and 1 for item 1.
     */
    private void item_strich3ActionPerformed(ActionEvent evt) {                                             
        paintpanel.d.stroke = new BasicStroke(7);
    }                                            

    private void item_strich2ActionPerformed(ActionEvent evt) {                                             
        paintpanel.d.stroke = new BasicStroke(3);
    }                                            

    private void item_strich1ActionPerformed(ActionEvent evt) {                                             
        paintpanel.d.stroke = new BasicStroke(1);
    }                                            

    /**
     * Opens the drawing dialog. An existing exercise picture becomes the pitch image, so it can be
     * drawn over. EditorFkt.initTB prepares the tool bar for this pane, label and paint panel
     * before the modal dialog shows.
     */
    private void btn_createPictureActionPerformed(ActionEvent evt) {                                                  
        editorBildDialog.setLocationRelativeTo(null);
        if (iP_pic.getImage() != null) {
            lbl_pitch.setIcon(new ImageIcon(iP_pic.getImage()));
        }
        EditorFkt.initTB(tb_tools, layeredPane, lbl_pitch, paintpanel);
        editorBildDialog.setVisible(true);
    }                                                 

    /**
     * Loads an image file into the picture panel through ImageIcon and the file's URL. If that
     * throws, the panel is cleared.
     */
    private void btn_chosePictureActionPerformed(ActionEvent evt) {                                                 
        JFileChooser chooser = new JFileChooser();
        int retVal = chooser.showOpenDialog(iP_pic);
        File file;
        if (retVal == JFileChooser.APPROVE_OPTION) {
            file = chooser.getSelectedFile();
            try {
                iP_pic.setImage(new ImageIcon(file.toURI().toURL()).getImage());
            } catch (Exception ex) {
                iP_pic.setImage(null);
            }
        }
    }                                                

    /**
     * Empties the picture panel; the exercise loses its image once it is saved.
     */
    private void btn_deleteActionPerformed(ActionEvent evt) {                                           
        iP_pic.reset();
    }                                          

    /**
     * Saves the exercise in the editor; an empty name is rejected with a message. A new exercise
     * (id -1) is added to the catalogue before save, so the tree and name lookups find it.
     */
    private void btn_editor_speichernActionPerformed(ActionEvent evt) {                                                     
        if (!TF_bez_uebung.getText().isEmpty()) {
            editUebungsdaten();
            if (currentUebung.id == -1) {
                uModel.uebungsliste.add(currentUebung);
            }
            currentUebung.save();
            // The training tables are filled again so that a renamed exercise shows its new name.
            // A new training that is not stored yet (id -1, e.g. the empty one prepared when the
            // team has no training) has no dates to fill in; its form keeps what was typed.
            if (currentTraining.id != -1) {
                setTrainingsData();
            }
        } else {
            JOptionPane.showMessageDialog(MFrame.getInstance(), "Bitte geben Sie eine Bezeichnung für die Übung ein.");
        }
    }                                                    

    /**
     * Opens the chooser. The selected exercise is loaded into the editor by
     * btn_openActionPerformed.
     */
    private void btn_editor_openActionPerformed(ActionEvent evt) {                                                  
        initDialogTree();
        NewUebungDialog.setLocationRelativeTo(MFrame.getInstance());
        NewUebungDialog.setVisible(true);
    }                                                 

    /**
     * Prepares an unsaved exercise tied to the team's sport, with a default name for the user to
     * edit.
     */
    private void btn_editor_neuActionPerformed(ActionEvent evt) {                                               
        currentUebung = new Uebung();
        currentUebung.sportart = myteam.details.sportart.id;
        cleanUebungsdaten();
        TF_bez_uebung.setText("Neue Übung");
        btn_editor_speichern.setEnabled(true);
    }                                              

    /**
     * Asks for a discipline name until one is entered or the user cancels; the first pass skips
     * the add because input starts empty. Entering 'Sprint' ends the prompt loop, and the next
     * pass adds it to the team, rebuilds the table, refreshes TeamDialog's buttons and returns.
     * Cancel (null) or empty text ends the loop with nothing added.
     */
    private void btn_addColumnActionPerformed(ActionEvent evt) {                                              
        String input = "";
        do {
            if (!input.isEmpty()) {
                // The wait cursor covers the team update, the table rebuild and the TeamDialog
                // refresh.
                gt.setWaitCursor(this);
                myteam.addTrainingsDisz(input);
                initTrainingsleistungen();
                ((TeamDialog) Desktop.ModulFunktionen.getModulFrame(TeamDialog.class)).setTrainingsButtons();
                gt.setDefaultCursor(this);
                return;
            }
            input = Message.input(this, "Bitte geben Sie eine Bezeichnung ein", null);
        } while (input != null && !input.isEmpty());
    }                                             

    /**
     * Removes the selected Schlussteil row; -1 means no row is selected. The change reaches the
     * training only at the next editTrainingsData.
     */
    private void btn_entfernen2ActionPerformed(ActionEvent evt) {                                               
        int row = table_schluss.getSelectedRow();
        if (row != -1) {
            ((DefaultTableModel) table_schluss.getModel()).removeRow(row);
        }
    }                                              

    /**
     * The modal chooser blocks here. A chosen exercise is then appended as a new last row, so 2
     * rows become 3 with the name in row 2.
     */
    private void btn_hinzufuegen2ActionPerformed(ActionEvent evt) {                                                 
        initDialogTree();
        NewUebungDialog.setLocationRelativeTo(panel_aufwaermen);
        NewUebungDialog.setVisible(true);
        if (selectedUebung != null) {
            schlussteilModel.setRowCount(schlussteilModel.getRowCount() + 1);
            schlussteilModel.setValueAt(selectedUebung.bezeichnung, schlussteilModel.getRowCount() - 1, 0);
        }
    }                                                

    /**
     * Hauptteil counterpart of the row removal.
     */
    private void btn_entfernen1ActionPerformed(ActionEvent evt) {                                               
        int row = table_hauptteil.getSelectedRow();
        if (row != -1) {
            ((DefaultTableModel) table_hauptteil.getModel()).removeRow(row);
        }
    }                                              

    /**
     * Hauptteil counterpart of the add; it appends to hauptteilModel.
     */
    private void btn_hinzufuegen1ActionPerformed(ActionEvent evt) {                                                 
        initDialogTree();
        NewUebungDialog.setLocationRelativeTo(panel_aufwaermen);
        NewUebungDialog.setVisible(true);
        if (selectedUebung != null) {
            hauptteilModel.setRowCount(hauptteilModel.getRowCount() + 1);
            hauptteilModel.setValueAt(selectedUebung.bezeichnung, hauptteilModel.getRowCount() - 1, 0);
        }
    }                                                

    /**
     * Aufwärmen counterpart of the row removal.
     */
    private void btn_entfernenActionPerformed(ActionEvent evt) {                                              
        int row = table_aufwaermen.getSelectedRow();
        if (row != -1) {
            ((DefaultTableModel) table_aufwaermen.getModel()).removeRow(row);
        }
    }                                             

    /**
     * Aufwärmen counterpart of the add; it appends to aufwaermModel2.
     */
    private void btn_hinzufuegenActionPerformed(ActionEvent evt) {                                                
        initDialogTree();
        NewUebungDialog.setLocationRelativeTo(panel_aufwaermen);
        NewUebungDialog.setVisible(true);
        if (selectedUebung != null) {
            aufwaermModel2.setRowCount(aufwaermModel2.getRowCount() + 1);
            aufwaermModel2.setValueAt(selectedUebung.bezeichnung, aufwaermModel2.getRowCount() - 1, 0);
        }
    }                                               

    /**
     * Prepares a new, unsaved training for the team and shows it; nothing is written back from the
     * previous form. leistungsName refers to the team's discipline list object.
     */
    private void btn_trainingaddenActionPerformed(ActionEvent evt) {                                                  
        cleanTrainingsData();
        currentTraining = new Training(myteam.team_id);
        currentTraining.leistungsName = myteam.details.trainingsDisziplien;
        initTrainingsleistungen();
        initSpielerAnwesenheit();
    }                                                 

    /**
     * Saves the form into currentTraining and stores it; without a date, only a message is shown.
     * A training not yet in the team list (id -1) is added first. Then the label list is rebuilt
     * and TeamDialog's performance view is refreshed.
     */
    private void btn_trainingspeichernActionPerformed(ActionEvent evt) {                                                      
        if (editTrainingsData()) {
            saveLeistung();
            if (currentTraining.id == -1) {
                myteam.trainingsdates.add(currentTraining);
            }
            currentTraining.save();
            // Rebuilding the plan moves currentTraining to the last list entry, as
            // initTrainingplan assigns it in its loop, so the saved training is set back afterwards.
            Training gespeichert = currentTraining;
            initTrainingplan();
            currentTraining = gespeichert;
            ((TeamDialog) Desktop.ModulFunktionen.getModulFrame(TeamDialog.class)).setSpielLeistungen();
        } else {
            JOptionPane.showMessageDialog(paintpanel, "Bitte geben Sie ein Datum ein.");
        }
    }                                                     

    /**
     * Shows the info window 10 pixels right of and below the pointer, for the row under it.
     * rowAtPoint returns -1 below the last row, which hides the window.
     */
    private void table_aufwaermenMouseMoved(MouseEvent evt) {                                            
        if (table_aufwaermen.getModel().getRowCount() > 0) {
            toolTip.setVisible(true);
            int row = table_aufwaermen.rowAtPoint(evt.getPoint());
            if (row < 0) {
                toolTip.setVisible(false);
                return;
            }
            toolTip.setLocation(evt.getXOnScreen() + 10, evt.getYOnScreen() + 10);
            // The row's exercise name is passed as the item key.
            toolTip.setItemId((String) table_aufwaermen.getModel().getValueAt(row, 0));
        }
    }                                           

    /**
     * Hides the info window when the pointer leaves the table.
     */
    private void table_aufwaermenMouseExited(MouseEvent evt) {                                             
        toolTip.setVisible(false);
    }                                            

    /**
     * Hauptteil version of the hover handler.
     */
    private void table_hauptteilMouseMoved(MouseEvent evt) {                                           
        if (table_hauptteil.getModel().getRowCount() > 0) {
            toolTip.setVisible(true);
            int row = table_hauptteil.rowAtPoint(evt.getPoint());
            if (row < 0) {
                toolTip.setVisible(false);
                return;
            }
            toolTip.setLocation(evt.getXOnScreen() + 10, evt.getYOnScreen() + 10);
            toolTip.setItemId(table_hauptteil.getModel().getValueAt(row, 0).toString());
        }
    }                                          

    private void table_hauptteilMouseExited(MouseEvent evt) {                                            
        toolTip.setVisible(false);
    }                                           

    /**
     * Schlussteil version of the hover handler.
     */
    private void table_schlussMouseMoved(MouseEvent evt) {                                         
        if (table_schluss.getRowCount() > 0) {
            toolTip.setVisible(true);
            int row = table_schluss.rowAtPoint(evt.getPoint());
            if (row < 0) {
                toolTip.setVisible(false);
                return;
            }
            toolTip.setLocation(evt.getXOnScreen() + 10, evt.getYOnScreen() + 10);
            toolTip.setItemId(table_schluss.getModel().getValueAt(row, 0).toString());
        }
    }                                        

    private void table_schlussMouseExited(MouseEvent evt) {                                          
        toolTip.setVisible(false);
    }                                         

    /**
     * Runs on the first opening of the frame. initMenuButtons must follow initMyTrainingsDialog
     * because it reads the icons that method loads. The paint panel is placed at (1,1) with
     * 600×400, inside the pane's one-pixel border.
     */
    private void formInternalFrameOpened(InternalFrameEvent evt) {                                         

        // Client properties that install a tab preview painter from the look-and-feel widget
        // library on both tab panes.
        TabbedPane_Ground.putClientProperty("lafwidgets.tabbedpanePreviewPainter", new org.pushingpixels.lafwidget.tabbed.DefaultTabPreviewPainter());
        TabbedPane_Training.putClientProperty("lafwidgets.tabbedpanePreviewPainter", new org.pushingpixels.lafwidget.tabbed.DefaultTabPreviewPainter());
        initMyTrainingsDialog();
        initMenuButtons();
        paintpanel.setBounds(1, 1, 600, 400);
        layeredPane.setBackground(btn_ColorSelector.getBackground());
        layeredPane.add(paintpanel);
        // The drawing tools stay hidden until the Zeichnen toggle is switched on.
        TB_zeichnen.setVisible(false);
    }                                        

    /**
     * Deletes the shown training after confirmation. Afterwards the first remaining training is
     * shown, or a new empty one when none is left. The label list is then rebuilt and the shown
     * training restored.
     */
    private void btn_deletetrainingActionPerformed(ActionEvent evt) {                                                   
        if (JOptionPane.showConfirmDialog(null, "Wollen Sie das Training wirklich löschen?", "Training löschen", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.YES_OPTION) {
            myteam.deleteTraining(currentTraining);

            cleanTrainingsData();
            if (myteam.trainingsdates.isEmpty()) {

                currentTraining = new Training(myteam.team_id);
                currentTraining.leistungsName = myteam.details.trainingsDisziplien;
                initTrainingsleistungen();
                initSpielerAnwesenheit();
            } else {
                currentTraining = myteam.trainingsdates.get(0);
                // The null event means the form of the deleted training is not written anywhere.
                trainingMouseClicked(null, currentTraining.id);
            }
            // initTrainingplan leaves the last list entry in currentTraining, so the training
            // chosen above is kept in a local and put back.
            Training angezeigt = currentTraining;
            initTrainingplan();
            currentTraining = angezeigt;
        }
    }                                                  

    /**
     * Prints the performance table as it is currently shown.
     */
    private void b_druckActionPerformed(ActionEvent evt) {                                        
        Druck.tainingsleistungen(table_leistungen);
    }                                       

    /**
     * Prints the current training with the three live exercise models, including table edits not
     * saved yet.
     */
    private void btn_druckTrainingActionPerformed(ActionEvent evt) {                                                  
        Druck.training(currentTraining, aufwaermModel2, hauptteilModel, schlussteilModel);
    }                                                 

    /**
     * Deletes the discipline of the selected column after a yes/no prompt. Column 0 holds player
     * names and -1 means no selection, so both are rejected.
     */
    private void b_del_diszActionPerformed(ActionEvent evt) {                                           
        int selCol = table_leistungen.getSelectedColumn();
        if (selCol <= 0) {
            Message.error(this, "Keine Trainingsdisziplin ausgewählt");
            return;
        }
        String colName = table_leistungen.getModel().getColumnName(selCol);

        boolean del = Message.yesNo(this, "Trainingsdisziplin " + colName + " wirklich löschen?");
        if (!del) {
            return;
        }
        // The team model drops the discipline, and the table is rebuilt from the team's updated
        // list.
        myteam.deleteTrainingsDisz(colName);
        initTrainingsleistungen();
    }                                          

    /**
     * After the print info dialog confirms, renders the drawing area into an ARGB image without a
     * background fill, so uncovered areas stay transparent. The image is handed to
     * Druck.trainingsgrafik.
     */
    private void btn_editor_print1ActionPerformed(ActionEvent evt) {                                                  
        boolean drucken = SerialLetterFunktionen.showDruckInfoDialog();
        if (drucken) {
            BufferedImage img_training = null;

            img_training = new BufferedImage(layeredPane.getWidth(), layeredPane.getHeight(), BufferedImage.TYPE_INT_ARGB);
            Graphics2D bufImageGraphics = img_training.createGraphics();

            layeredPane.paintComponents(bufImageGraphics);
            Druck.trainingsgrafik(img_training);
        }
    }                                                 

    private void b_anwes_listeActionPerformed(ActionEvent evt) {                                              
        // The attendance list export is done entirely by Druck.
        Druck.trainingsAnwesenheitListe();
    }                                             

    /**
     * InternalFrameInit hook with no effect; this frame loads its data when it is opened.
     */
    @Override
    public void updateInternalFrame() {

    }

    /**
     * The DBAccess argument is ignored; no handle is stored in this frame.
     */
    @Override
    public void setDBAccess(DBAccess dbAccess) {

    }

    /**
     * The access flag is ignored; no widget is enabled or disabled by it.
     */
    @Override
    public void setAccessRight(boolean write) {

    }
    // Variables declaration
    private javax.swing.JDialog NewUebungDialog;
    private javax.swing.JOptionPane OP_neueLeistung;
    private javax.swing.JPanel Panel_editor;
    private javax.swing.JPanel Panel_training;
    private javax.swing.JPopupMenu PopUpMenu_baelle;
    private javax.swing.JPopupMenu PopUpMenu_player;
    private javax.swing.JPopupMenu PopUpMenu_sonstiges;
    private javax.swing.JPopupMenu PopUpMenu_tore;
    private javax.swing.JPopupMenu PopupMenu_Linie;
    private javax.swing.JPopupMenu PopupMenu_kreise;
    private javax.swing.JPopupMenu PopupMenu_pitch;
    private javax.swing.JSpinner Sp_trainingsbeginn;
    private javax.swing.JSpinner Sp_trainingsende;
    private javax.swing.JToolBar TB_zeichnen;
    private javax.swing.JTextField TF_bez_uebung;
    private javax.swing.JTextField TF_bezeichnung_newdialog;
    private javax.swing.JTextField TF_trainingsort;
    private javax.swing.JTextPane TP_ablauf;
    private javax.swing.JTextPane TP_kommentar;
    private javax.swing.JTabbedPane TabbedPane_Ground;
    private javax.swing.JTabbedPane TabbedPane_Training;
    private javax.swing.JButton b_anwes_liste;
    private javax.swing.JButton b_del_disz;
    private javax.swing.JButton b_druck;
    private org.jdesktop.swingx.JXColorSelectionButton btn_ColorSelector;
    private javax.swing.JButton btn_abbrechen;
    private javax.swing.JButton btn_addColumn;
    private javax.swing.JButton btn_chosePicture;
    private org.jdesktop.swingx.JXColorSelectionButton btn_color_zeichnen;
    private javax.swing.JButton btn_createPicture;
    private javax.swing.JButton btn_delete;
    private javax.swing.JButton btn_deletetraining;
    private javax.swing.JButton btn_druckTraining;
    private javax.swing.JButton btn_editor_neu;
    private javax.swing.JButton btn_editor_neu1;
    private javax.swing.JButton btn_editor_open;
    private javax.swing.JButton btn_editor_open1;
    private javax.swing.JButton btn_editor_print;
    private javax.swing.JButton btn_editor_print1;
    private javax.swing.JButton btn_editor_speichern;
    private javax.swing.JButton btn_editor_speichern1;
    private javax.swing.JButton btn_entfernen;
    private javax.swing.JButton btn_entfernen1;
    private javax.swing.JButton btn_entfernen2;
    private javax.swing.JButton btn_hinzufuegen;
    private javax.swing.JButton btn_hinzufuegen1;
    private javax.swing.JButton btn_hinzufuegen2;
    private javax.swing.JButton btn_ok;
    private javax.swing.JButton btn_open;
    private javax.swing.JToggleButton btn_stift;
    private javax.swing.JToggleButton btn_toggle_zeichnen;
    private javax.swing.JToggleButton btn_togl_Linie;
    private javax.swing.JButton btn_trainingadden;
    private javax.swing.JButton btn_trainingspeichern;
    private javax.swing.JButton btn_undo;
    private javax.swing.JComboBox cb_kategorie;
    private javax.swing.JCheckBox check_forAllsports;
    /**
     * Date of the training. A null date makes editTrainingsData return false, which blocks saving.
     */
    private Tools.Beans.DatumsFeld datumsFeld_training;
    private javax.swing.JDialog editorBildDialog;
    private Tools.JavaExtensions.GUI.ImagePanel iP_pic;
    private javax.swing.JMenuItem item_strich1;
    private javax.swing.JMenuItem item_strich2;
    private javax.swing.JMenuItem item_strich3;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JMenu jMenu2;
    private javax.swing.JMenu jMenu3;
    private javax.swing.JMenu jMenu4;
    private javax.swing.JMenu jMenu5;
    private javax.swing.JMenu jMenu6;
    private javax.swing.JMenu jMenu7;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane10;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JScrollPane jScrollPane4;
    private javax.swing.JScrollPane jScrollPane5;
    private javax.swing.JScrollPane jScrollPane7;
    private javax.swing.JScrollPane jScrollPane8;
    private javax.swing.JScrollPane jScrollPane9;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator2;
    /**
     * Drawing area shared by the editor handlers. Its children are the pitch label, the paint
     * panel and the placed icons.
     */
    private javax.swing.JLayeredPane layeredPane;
    private javax.swing.JLabel lbl_anwesenheitsUeberschrift;
    private javax.swing.JLabel lbl_beginn;
    private javax.swing.JLabel lbl_bezeichnung_newDialog;
    private javax.swing.JLabel lbl_bezeichnunguebung;
    private javax.swing.JLabel lbl_datum;
    private javax.swing.JLabel lbl_kategorie;
    /**
     * Public, unlike the other widgets, so code outside this class can reach the pitch label.
     */
    public javax.swing.JLabel lbl_pitch;
    private javax.swing.JLabel lbl_trainingsende;
    private javax.swing.JLabel lbl_trainingsort;
    private javax.swing.JLabel lbl_vorschau;
    private javax.swing.JMenu mPlayerFussball;
    private javax.swing.JPanel p_feld;
    private javax.swing.JPanel p_haupt;
    private javax.swing.JPanel p_tb_links;
    private javax.swing.JPanel p_tb_oben;
    private javax.swing.JPanel panel_anwesenheitSpieler;
    private javax.swing.JPanel panel_aufwaermen;
    private javax.swing.JPanel panel_bezeichnung;
    private javax.swing.JPanel panel_bild_choser;
    private javax.swing.JPanel panel_hauptteil;
    private javax.swing.JPanel panel_infodaten;
    private javax.swing.JPanel panel_leistungen;
    private javax.swing.JPanel panel_pic_menue;
    private javax.swing.JPanel panel_schluss;
    private javax.swing.JPanel panel_taskstraining;
    private javax.swing.JPanel panel_thumb;
    private javax.swing.JPanel panel_trainingsanwesenheit;
    private javax.swing.JPanel panel_trainingsdaten;
    private javax.swing.JPanel panel_tree;
    private javax.swing.JPanel panel_uebungdata;
    private javax.swing.JPanel panel_uebungen;
    private javax.swing.JScrollPane scrollPane_ablauf;
    /**
     * Exercise tables whose models are the fields aufwaermModel2, hauptteilModel and
     * schlussteilModel once a training is loaded.
     */
    private org.jdesktop.swingx.JXTable table_aufwaermen;
    private org.jdesktop.swingx.JXTable table_hauptteil;
    /**
     * Performance table. Its rows follow playerListe order, which saveLeistung depends on.
     */
    private javax.swing.JTable table_leistungen;
    private org.jdesktop.swingx.JXTable table_schluss;
    private javax.swing.JToolBar tb_menu;
    private javax.swing.JToolBar tb_menu1;
    private javax.swing.JToolBar tb_menue_newdialog;
    private javax.swing.JToolBar tb_panelaufwaermen;
    private javax.swing.JToolBar tb_panelaufwaermen1;
    private javax.swing.JToolBar tb_panelaufwaermen2;
    private javax.swing.JToolBar tb_pic;
    private javax.swing.JToolBar tb_tools;
    private javax.swing.JToolBar toolBar;
    private javax.swing.JToolBar toolbar_Leistungen;
    private javax.swing.JTextPane tp_anweenheitskommentar;
    private org.jdesktop.swingx.JXTaskPane tp_hinrunde;
    private org.jdesktop.swingx.JXTaskPane tp_rueckrunde;
    /**
     * Exercise tree in the chooser dialog, rebuilt by initDialogTree before each use.
     */
    private javax.swing.JTree tree_dataStructure;
    // End of variables declaration                   
}
