/*
 * Edits the coach's team profiles in an internal frame. Every stored TrainerConfig is listed under
 * its sport in a tree; the selected config and its Team are loaded into the form and written back
 * on save. The public fields myteam, currentConfig and currentTeam hold the shared state. Tree
 * selection, the new-team button and deletion change currentConfig and currentTeam, after which
 * initSettings copies them into the widgets; editSettings does the reverse and calls saveConfig
 * and saveTeam. After a save or delete, the change-team handler makes currentConfig the default
 * team, reinitialises the team, match and training frames, and finally rebuilds this dialog
 * through initMySettingsDialog.
 */
package Modules.Trainer.GUI;

import Control.DBAccess.DBAccess;

import Desktop.ModulFunktionen;

import Interfaces.InternalFrameInit;

import Layouts.FormularLayout;
import Layouts.HorizontalLayout;

import Modules.Trainer.Model.Sportarten.Basketball;
import Modules.Trainer.Model.Sportarten.Eishockey;
import Modules.Trainer.Model.Sportarten.Feldhockey;
import Modules.Trainer.Model.Sportarten.Football;
import Modules.Trainer.Model.Sportarten.Fussball;
import Modules.Trainer.Model.Sportarten.Handball;
import Modules.Trainer.Model.Sportarten.Volleyball;
import Modules.Trainer.Model.Team;
import Modules.Trainer.Model.TrainerConfig;
import Modules.Trainer.Model.VereinsModel;

import Tools.JavaExtensions.GUI.ImagePanel;
import Tools.JavaExtensions.Message;
import Tools.gt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXColorSelectionButton;
import org.jdesktop.swingx.JXTree;

/**
 * The InternalFrameInit methods have empty bodies here. Model data is first read when the
 * frame-opened event reaches initMySettingsDialog, and it is read again whenever the change-team
 * handler runs.
 */
public class SettingsDialog extends JInternalFrame implements InternalFrameInit
{
    /**
     * Model singleton taken from VereinsModel.getInstance() in initMySettingsDialog. It supplies
     * teams, allDetails (the configs), the shirt table trikotsURLs and the default config details;
     * it stays null until the frame has been opened.
     */
    public VereinsModel myteam;
    /**
     * Team being edited. An id of -1 marks a team made by the new-team button that is not yet in
     * myteam.teams; initSettings and editSettings test this to choose between reloading it and
     * adding it to the model.
     */
    public Team currentTeam;
    /**
     * Config being edited. Its sportart decides the shirt filter, whether the goalkeeper-shirt
     * widgets show, the sport combo index and the logo, and its id links it to its Team through
     * userident.
     */
    public TrainerConfig currentConfig;
    
    /**
     * Only builds the widgets. No model data is read here, so methods that use myteam must not run
     * before the frame has been opened.
     */
    public SettingsDialog() 
    {
        initComponents();
    }
        
    /**
     * Reloads everything from the model. It resets currentConfig to the model's details and
     * currentTeam to the team whose detail id matches, fills the header labels, then rebuilds the
     * tree and the form. Because currentConfig and currentTeam are overwritten, unsaved edits and
     * the previous tree selection are dropped.
     */
    public void initMySettingsDialog()
    {        
        // Lets the user replace the crest in the image panel; editSettings reads the image back
        // from this panel when saving.
        IP_wappen.setEditable(true);
        
        //SETTINGS dialog das erste mal starten
        myteam = VereinsModel.getInstance();
        currentConfig = myteam.details;
        // currentTeam must not be null after this lookup, since initSettings reads currentTeam.id
        // straight away.
        currentTeam = myteam.getUserTeamByDetailID(currentConfig.id);
        
        // The header is only filled when teams exist. The team shown comes from myteam.team_id,
        // which is looked up separately from currentTeam.
        if(!myteam.teams.isEmpty())
        {
            Team userteam = myteam.getTeamById(myteam.team_id);
            
            lbl_clubname1.setText(userteam.clubname);
            lbl_teamname1.setText(userteam.teamname);
            // The crest is scaled to 60 by 60 pixels with smooth scaling for the header. A team
            // without a crest clears the icon, so a previous team's crest does not stay visible.
            if(userteam.wappen != null)
                lbl_wappen.setIcon(new ImageIcon(userteam.wappen.getImage().getScaledInstance(60 ,60 ,Image.SCALE_SMOOTH)));
            else
                lbl_wappen.setIcon(null);
        }
        
        // Both calls read the currentConfig and currentTeam set above; the tree model is replaced
        // before the form is refilled.
        initDialogTree();
        initSettings();
    }
    
    /**
     * Refills both shirt combo boxes from the shirt table and shows or hides the goalkeeper shirt
     * widgets for the current sport. It must run before a shirt is selected, because
     * removeAllItems clears the lists; initSettings calls it just before selecting both shirts.
     */
    public void initTrikots()
    {
        cb_trikot1.removeAllItems();
        cb_trikot2.removeAllItems();
        
        cb_trikot1.removeActionListener(null);
        cb_trikot2.removeActionListener(null);
        
             
        // Each row is a raw ArrayList: column 0 is the shirt name shown in the combos, column 1
        // the resource path of its image, and column 2 is compared with the sport's hasLangArm. A
        // row whose column 2 equals hasLangArm goes into both combos; any other row goes into
        // neither.
        for(ArrayList liste: myteam.trikotsURLs.trikots)
        {                        
            // only shirts matching the sleeve type of the current sport
            if(liste.get(2).equals(currentConfig.sportart.hasLangArm))
            {
                cb_trikot1.addItem(liste.get(0));                
                cb_trikot2.addItem(liste.get(0));
            }           
        }   
        
        
        // Both combos share cbItemSelected, which tells them apart by event source. Item events
        // fire for the deselected item as well as the new one, but the handler reads
        // getSelectedItem, so both events load the same image.
        cb_trikot1.addItemListener(new ItemListener() { 
            public void itemStateChanged(ItemEvent e) {  
              cbItemSelected(e);  
            }  
        });  
        cb_trikot2.addItemListener(new ItemListener() { 
            public void itemStateChanged(ItemEvent e) {  
              cbItemSelected(e);  
            }  
        });  
        
        //Torwarttrikot
        if(currentConfig.sportart.secondShirt == -1)
        {
            // With secondShirt at -1, the goalkeeper label, combo and preview are hidden; any
            // other value shows them again. The branch is needed in both directions because the
            // same frame is reused for teams of different sports.
            lbl_trikot2.setVisible(false);
            cb_trikot2.setVisible(false);
            lbl_trikotZWEI.setVisible(false);
        }
        else
        {
            lbl_trikot2.setVisible(true);
            cb_trikot2.setVisible(true);
            lbl_trikotZWEI.setVisible(true);
        }
    }  
    
    /**
     * Shows the chosen shirt's image in the matching preview label. It finds the first table row
     * whose column 0 equals the selected name and loads that row's column 1 as a classpath
     * resource. The item-count check skips events fired while the combo is empty. For example,
     * choosing a name in cb_trikot2 sets lbl_trikot2's icon from the path in that name's row.
     */
    private void cbItemSelected(ItemEvent evt)
    {                
        JComboBox selectedChoice = (JComboBox)evt.getSource();  
        
        if(selectedChoice.getItemCount() > 0)
        {
            for(ArrayList liste2: myteam.trikotsURLs.trikots)
            {
                // The event source decides which preview label is updated; a name matching a row
                // only counts for the combo that fired the event.
                if(selectedChoice.getSelectedItem().toString().equals(liste2.get(0)) && evt.getSource() == cb_trikot1)
                {
                    String url = liste2.get(1).toString();
                    lbl_trikot1.setIcon(new ImageIcon(getClass().getResource(url)));
                    
                    // updateUI reinstalls the label's look-and-feel delegate, so the label is laid
                    // out and painted again with the new icon.
                    lbl_trikot1.updateUI();                    
                    // break ends the search at the first match, so if two rows share a name only
                    // the first row's image is shown.
                    break;
                }
                else if(selectedChoice.getSelectedItem().toString().equals(liste2.get(0)) && evt.getSource() == cb_trikot2)
                {
                    String url = liste2.get(1).toString();
                    lbl_trikot2.setIcon(new ImageIcon(getClass().getResource(url)));
                    
                    lbl_trikot2.updateUI(); 
                    break;
                }
            }
        }
    } 
    
    /**
     * Copies currentConfig and currentTeam into the form. For an existing team (id not -1),
     * currentTeam is first reloaded by the config's id, so the form shows the stored Team for that
     * config. A new team with id -1 is kept exactly as the new-team button built it.
     */
    public void initSettings()
    {        
        if(currentTeam.id != -1)
            currentTeam = myteam.getUserTeamByDetailID(currentConfig.id);
        
        TF_clubname.setText(currentTeam.clubname);
        TF_teamname.setText(currentTeam.teamname);
        if(currentTeam.wappen != null)
            IP_wappen.setImage(currentTeam.wappen.getImage());
        else
            IP_wappen.setImage(null);
        
        // The sport id maps to a combo index by subtracting one: id 1 selects index 0, Fußball,
        // and id 7 selects index 6, Feldhockey. The combo is disabled, so it only displays the
        // sport.
        cb_SportArt.setSelectedIndex(currentConfig.sportart.id-1);                
        
        TF_ligaName.setText(currentConfig.ligaName);
        TF_poklaname.setText(currentConfig.pokalname);
        
        // The spinner ranges set in initComponents are 0 to 10 for aufsteiger and absteiger, 0 to
        // 40 for spieltage and 0 to 20 for ligagroesse. These limit what the user can pick and so
        // what editSettings stores back.
        sp_aufsteiger.setValue(currentConfig.aufsteiger);
        sp_absteiger.setValue(currentConfig.absteiger);
        sp_spieltage.setValue(currentConfig.anzahlSpieltage);
        sp_ligagroesse.setValue(currentConfig.spieleProSpieltag);
        
        // The colour button's background stores the back-number colour. Setting it fires a
        // background property change, which reaches the listener that recolours both preview
        // numbers.
        btn_color_zeichnen.setBackground(currentConfig.numberColor);
        
        // The combos are refilled before the selection is set. trikot1 and trikot2 are indices
        // into the full shirt table, and column 0 of that row gives the name to select; for
        // example, trikot1 = 3 selects the name stored in row 3.
        initTrikots();             
        
        cb_trikot1.setSelectedItem(myteam.trikotsURLs.trikots.get(currentConfig.trikot1).get(0).toString());
        cb_trikot2.setSelectedItem(myteam.trikotsURLs.trikots.get(currentConfig.trikot2).get(0).toString());
        // The delete button is made visible here but stays disabled until a team leaf is selected
        // in the tree.
        btn_deleteTeam.setVisible(true);
        // The logo follows the same sport id that chose the combo index above.
        setSportartLogo(currentConfig.sportart.id);
    }
    
    /**
     * Writes the form back into currentConfig and currentTeam and saves both. For a new team (id
     * -1), the config is appended to myteam.allDetails and the team to myteam.teams. For an
     * existing team, currentTeam is reloaded by config id before the form values are applied to
     * it.
     */
    public void editSettings()
    {
        // Each spinner value is read through toString and parsed into an int. With the integer
        // spinner models from initComponents, a value of 12 is stored as 12.
        currentConfig.spieleProSpieltag = Integer.parseInt(sp_ligagroesse.getValue().toString());
        currentConfig.absteiger = Integer.parseInt(sp_absteiger.getValue().toString());
        currentConfig.aufsteiger = Integer.parseInt(sp_aufsteiger.getValue().toString());
        currentConfig.anzahlSpieltage = Integer.parseInt(sp_spieltage.getValue().toString());
        
        currentConfig.ligaName = TF_ligaName.getText();
        currentConfig.pokalname = TF_poklaname.getText();
        
        currentConfig.numberColor = btn_color_zeichnen.getBackground();
        
        // Both indices start at 0, so a selected name that matches no table row stores row 0.
        int trikotindex = 0;
        int trikotindex2 = 0;
        
        // Each row is compared with both selections, and a later matching row overwrites an
        // earlier one. indexOf returns the position of the first row equal to the matching list.
        // For example, if the selections sit in rows 2 and 4, trikotindex becomes 2 and
        // trikotindex2 becomes 4.
        for(ArrayList list: myteam.trikotsURLs.trikots)
        {
            if(cb_trikot1.getSelectedItem().toString().equals(list.get(0).toString()))
            {
                trikotindex = myteam.trikotsURLs.trikots.indexOf(list);
            }
            if(cb_trikot2.getSelectedItem().toString().equals(list.get(0).toString()))
            {
                trikotindex2 = myteam.trikotsURLs.trikots.indexOf(list);
            }
        }
        currentConfig.trikot1 = trikotindex;
        // With a negative secondShirt there is no goalkeeper shirt, so trikot2 copies trikot1
        // while cb_trikot2 is hidden; otherwise the goalkeeper combo's row is stored.
        if(currentConfig.sportart.secondShirt >= 0)
            currentConfig.trikot2 = trikotindex2;
        else
            currentConfig.trikot2 = currentConfig.trikot1;
                
        // This branch runs before the profile fields are set. An existing team is therefore
        // reloaded and then overwritten with the form text, while a new team only gets its config
        // registered in allDetails.
        if(currentTeam.id != -1)
          currentTeam = myteam.getUserTeamByDetailID(currentConfig.id);
        else
            myteam.allDetails.add(currentConfig);
        
        //change profile
        currentTeam.clubname = TF_clubname.getText();
        // Club and team names are taken as typed; btn_saveTeamActionPerformed has already checked
        // that the club name is not empty.
        currentTeam.teamname = TF_teamname.getText();
        
        // The crest panel's image is wrapped in a new ImageIcon; an empty panel clears the team's
        // crest.
        if(IP_wappen.getImage() != null)        
            currentTeam.wappen = new ImageIcon(IP_wappen.getImage());
        else
            currentTeam.wappen = null;
        
        // Only a team still carrying id -1 is appended to myteam.teams.
        if(currentTeam.id == -1)
            myteam.teams.add(currentTeam);
        
        //DB save
        currentConfig.saveConfig();
        // userident is assigned after saveConfig, so the team records whatever id the config holds
        // once it has been saved. The tree selection listener uses this link through getConfigByID
        // to find a team's config again.
        currentTeam.userident = currentConfig.id;
        currentTeam.saveTeam();
        
    }
  
   
    /**
     * Builds a new tree model with root Teams and seven sport nodes in a fixed order. Under each
     * sport node it adds one leaf per config whose sportart class matches, with the Team as the
     * leaf's object. The tree is rebuilt on each call rather than updated, so it reflects
     * myteam.allDetails at that moment, and it is fully expanded at the end.
     */
    public void initDialogTree()
    {        
        String rootString = "Teams";
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(rootString);
        
        DefaultMutableTreeNode node = new DefaultMutableTreeNode("Fußball");
        root.add(node);  
        
        DefaultMutableTreeNode node1 = new DefaultMutableTreeNode("Basektball");
        root.add(node1);  
        
        DefaultMutableTreeNode node2 = new DefaultMutableTreeNode("Eishockey");
        root.add(node2); 
        
        DefaultMutableTreeNode node3 = new DefaultMutableTreeNode("Volleyball");
        root.add(node3);     
        
        DefaultMutableTreeNode node4 = new DefaultMutableTreeNode("Handball");
        root.add(node4);      
        
        DefaultMutableTreeNode node5 = new DefaultMutableTreeNode("Football");
        root.add(node5);  
        
        DefaultMutableTreeNode node6 = new DefaultMutableTreeNode("Feldhockey");
        root.add(node6);  
        
        
        
        // The node is chosen by class equality, not instanceof, so a sportart whose class is none
        // of these seven gets no leaf. Configs without a matching team are skipped in addNode.
        for(TrainerConfig tc: myteam.allDetails) 
        {
            if(tc.sportart.getClass() == Fussball.class)
                addNode(node,tc);            
            if(tc.sportart.getClass() == Basketball.class)
                addNode(node1,tc);
            
            if(tc.sportart.getClass() == Eishockey.class)
                addNode(node2,tc);
            
            if(tc.sportart.getClass() == Volleyball.class)
                addNode(node3,tc);
            
            if(tc.sportart.getClass() == Handball.class)
                addNode(node4,tc);
            
            if(tc.sportart.getClass() == Football.class)
                addNode(node5,tc); 
            
            if(tc.sportart.getClass() == Feldhockey.class)
                addNode(node6,tc); 
        }
        
        DefaultTreeModel model = new DefaultTreeModel(root);			 	       
        
        jTree1.setModel(model); 
        // Selecting a team leaf loads its config and team into the form and enables the delete
        // button.
        jTree1.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener() 
        {
            public void valueChanged(TreeSelectionEvent e) 
            {
                TreePath path = e.getNewLeadSelectionPath();
                
                // The path count tells the levels apart: the root alone gives 1, a sport node 2
                // and a team leaf 3. Only counts above 2 load a team. Selecting the root or a
                // sport node, or clearing the selection (null path), disables delete.
                if (path != null && path.getPathCount() > 2) 
                {
                    Object node = path.getLastPathComponent();
                    
                    if (node instanceof DefaultMutableTreeNode) 
                    {
                        DefaultMutableTreeNode mtNode = (DefaultMutableTreeNode) node;
                        if (mtNode.getUserObject() instanceof Team) 
                        {
                            Team selTeam = (Team) mtNode.getUserObject();
                            // The config is found through the team's userident, the link
                            // editSettings sets. initSettings then reloads currentTeam by that
                            // config's id.
                            currentConfig = myteam.getConfigByID(selTeam.userident);
                            currentTeam = selTeam;
                            btn_deleteTeam.setEnabled(true);
                            initSettings();
                        }
                    }
                } 
                else 
                    btn_deleteTeam.setEnabled(false);                
            }
        });
        
        jTree1.expandAll();
    }
    
    /**
     * Adds a leaf for the config's team under the given sport node. The leaf's user object is the
     * Team itself, so the tree shows the text of Team.toString, and the selection listener can
     * cast the object back to a Team. Configs with no matching team are left out of the tree.
     */
    private void addNode(DefaultMutableTreeNode baseNode, TrainerConfig tc)
    {
        Team team = myteam.getUserTeamByDetailID(tc.id);
        
        if(team == null)
            return;
        
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(team);    
        baseNode.add(node);  
    }
    
    /**
     * Sets the sport logo from classpath images for ids 1 to 7; any other id leaves the previous
     * logo in place. Ids follow the order of cb_SportArt, where id 5 is Football and id 6
     * Handball.
     */
    public void setSportartLogo(int sportartID)
    {
        switch(sportartID)
        {
            case 1:
                lbl_sportartLogo.setIcon(new ImageIcon(getClass().getResource("/trainer/modules/coach/symbols/fu.png"))); break;
            case 2:
                lbl_sportartLogo.setIcon(new ImageIcon(getClass().getResource("/trainer/modules/coach/symbols/basket.png"))); break;
            case 3:                
                lbl_sportartLogo.setIcon(new ImageIcon(getClass().getResource("/trainer/modules/coach/symbols/puck.png"))); break;
            case 4:
                lbl_sportartLogo.setIcon(new ImageIcon(getClass().getResource("/trainer/modules/coach/symbols/volley.png"))); break;
            case 5:
                lbl_sportartLogo.setIcon(new ImageIcon(getClass().getResource("/trainer/modules/coach/symbols/foot.png"))); break;
            case 6:
                lbl_sportartLogo.setIcon(new ImageIcon(getClass().getResource("/trainer/modules/coach/symbols/hand.png"))); break;            
            case 7:
                lbl_sportartLogo.setIcon(new ImageIcon(getClass().getResource("/trainer/modules/coach/symbols/feld.png"))); break;            
        }    
    }
        
    /**
     * GUI builder layout code. It creates every widget, sets the spinner ranges, the sample shirt
     * names and the preview labels, wires the toolbar buttons and the colour button to their
     * handlers, and arranges the panels with GroupLayout. The plain numbers in the layout calls
     * are pixel sizes and gaps. The sample combo contents are replaced by initTrikots once a team
     * is loaded.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        choseSportartDialog = new JOptionPane();
        Panel_Ground = new JPanel();
        Panel_lblTF = new JPanel();
        lbl_clubname = new JLabel();
        TF_clubname = new JTextField();
        lbl_teamname = new JLabel();
        TF_teamname = new JTextField();
        lbl_sportart = new JLabel();
        cb_SportArt = new JComboBox<>();
        panel_wappen = new JPanel();
        lbl_vereinswappen = new JLabel();
        IP_wappen = new ImagePanel();
        panel_liga = new JPanel();
        lbl_liganame = new JLabel();
        TF_ligaName = new JTextField();
        lbl_ligagroesse = new JLabel();
        sp_ligagroesse = new JSpinner();
        lbl_spieltage = new JLabel();
        sp_spieltage = new JSpinner();
        lbl_aufsteiger = new JLabel();
        sp_aufsteiger = new JSpinner();
        lbl_absteiger = new JLabel();
        sp_absteiger = new JSpinner();
        TF_poklaname = new JTextField();
        lbl_pokalname = new JLabel();
        ToolBar_teamSettings = new JToolBar();
        btn_changeTeam = new JButton();
        btn_saveTeam = new JButton();
        btn_newTeam = new JButton();
        btn_deleteTeam = new JButton();
        panel_trikotstyle = new JPanel();
        panel_trikotvorschau = new JPanel();
        lbl_trikot1 = new JLabel();
        lbl_trikot2 = new JLabel();
        cb_trikot1 = new JComboBox<>();
        cb_trikot2 = new JComboBox<>();
        lbl_trikotEINS = new JLabel();
        lbl_trikotZWEI = new JLabel();
        lbl_numberColor = new JLabel();
        btn_color_zeichnen = new FarbButton();
        jPanel1 = new JPanel();
        lbl_sportartLogo = new JLabel();
        jScrollPane1 = new JScrollPane();
        jTree1 = new JXTree();
        lbl_clubname1 = new JLabel();
        lbl_teamname1 = new JLabel();
        lbl_wappen = new JLabel();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // Opening is the only frame event handled; it triggers initMySettingsDialog, the first
        // point at which model data is loaded.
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
                formInternalFrameOpened(evt);
            }
        });

        Panel_lblTF.setBorder(BorderFactory.createEtchedBorder());
        // Components are added as label and field pairs in reading order: club name, team name,
        // then sport.
        Panel_lblTF.setLayout(new FormularLayout());

        lbl_clubname.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl_clubname.setLabelFor(TF_clubname);
        lbl_clubname.setText("Vereinsname");
        Panel_lblTF.add(lbl_clubname);
        Panel_lblTF.add(TF_clubname);

        lbl_teamname.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl_teamname.setLabelFor(TF_teamname);
        lbl_teamname.setText("Mannschaftsname");
        Panel_lblTF.add(lbl_teamname);
        Panel_lblTF.add(TF_teamname);

        lbl_sportart.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl_sportart.setText("Sportart");
        Panel_lblTF.add(lbl_sportart);

        // The item order defines the index that initSettings derives from the sport id minus one.
        // The combo is disabled, so an existing team's sport cannot be changed here; it is only
        // chosen when the new-team button creates a team.
        cb_SportArt.setModel(new DefaultComboBoxModel<>(new String[] {"Fußball", "Basektball", "Eishockey", "Volleyball", "Football", "Handball", "Feldhockey" }));
        cb_SportArt.setEnabled(false);
        Panel_lblTF.add(cb_SportArt);

        lbl_vereinswappen.setHorizontalAlignment(SwingConstants.CENTER);
        lbl_vereinswappen.setText("[vereinswappen]");

        GroupLayout panel_wappenLayout = new GroupLayout(panel_wappen);
        panel_wappen.setLayout(panel_wappenLayout);
        panel_wappenLayout.setHorizontalGroup(
            panel_wappenLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(lbl_vereinswappen, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 143, Short.MAX_VALUE)
            .addGroup(panel_wappenLayout.createSequentialGroup()
                .addComponent(IP_wappen, GroupLayout.PREFERRED_SIZE, 133, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        panel_wappenLayout.setVerticalGroup(
            panel_wappenLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, panel_wappenLayout.createSequentialGroup()
                .addComponent(IP_wappen, GroupLayout.PREFERRED_SIZE, 138, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lbl_vereinswappen)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        panel_liga.setBorder(BorderFactory.createTitledBorder("Liga"));

        lbl_liganame.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl_liganame.setText("Liganame");

        // Placeholder league name; initSettings overwrites it with the config's value.
        TF_ligaName.setText("Kreisklasse C");

        lbl_ligagroesse.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl_ligagroesse.setText("Spiele pro Spieltag");

        // Games per matchday: 0 to 20 in steps of 1, starting at 0.
        sp_ligagroesse.setModel(new SpinnerNumberModel(0, 0, 20, 1));

        lbl_spieltage.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl_spieltage.setText("Spieltage");

        // Matchdays: 0 to 40 in steps of 1.
        sp_spieltage.setModel(new SpinnerNumberModel(0, 0, 40, 1));

        lbl_aufsteiger.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl_aufsteiger.setText("Aufsteiger");

        // Promoted teams: 0 to 10.
        sp_aufsteiger.setModel(new SpinnerNumberModel(0, 0, 10, 1));

        lbl_absteiger.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl_absteiger.setText("Absteiger");

        // Relegated teams: 0 to 10.
        sp_absteiger.setModel(new SpinnerNumberModel(0, 0, 10, 1));

        lbl_pokalname.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl_pokalname.setText("Pokalname");

        GroupLayout panel_ligaLayout = new GroupLayout(panel_liga);
        panel_liga.setLayout(panel_ligaLayout);
        panel_ligaLayout.setHorizontalGroup(
            panel_ligaLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, panel_ligaLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lbl_pokalname, GroupLayout.DEFAULT_SIZE, 79, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(TF_poklaname, GroupLayout.PREFERRED_SIZE, 152, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(panel_ligaLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                    .addComponent(lbl_spieltage, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(lbl_ligagroesse, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(lbl_liganame, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(panel_ligaLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                    .addGroup(panel_ligaLayout.createSequentialGroup()
                        .addGroup(panel_ligaLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(sp_ligagroesse)
                            .addComponent(sp_spieltage, GroupLayout.PREFERRED_SIZE, 57, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(panel_ligaLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addComponent(lbl_aufsteiger, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(lbl_absteiger, GroupLayout.DEFAULT_SIZE, 79, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(panel_ligaLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addComponent(sp_aufsteiger)
                            .addComponent(sp_absteiger, GroupLayout.DEFAULT_SIZE, 42, Short.MAX_VALUE)))
                    .addComponent(TF_ligaName))
                .addContainerGap())
        );
        panel_ligaLayout.setVerticalGroup(
            panel_ligaLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(panel_ligaLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(panel_ligaLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(panel_ligaLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(lbl_pokalname)
                        .addComponent(TF_poklaname, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(panel_ligaLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(TF_ligaName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(lbl_liganame)))
                .addGap(20, 20, 20)
                .addGroup(panel_ligaLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lbl_absteiger)
                    .addComponent(sp_absteiger, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(sp_ligagroesse, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lbl_ligagroesse))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(panel_ligaLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lbl_aufsteiger)
                    .addComponent(sp_aufsteiger, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(sp_spieltage, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lbl_spieltage))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        ToolBar_teamSettings.setBorder(BorderFactory.createEtchedBorder());
        ToolBar_teamSettings.setFloatable(false);

        // Team wechseln makes currentConfig the default and refreshes the other frames without
        // saving the form.
        btn_changeTeam.setIcon(new ImageIcon(getClass().getResource("/smp1/ok.png"))); // NOI18N
        btn_changeTeam.setText("Team wechseln");
        btn_changeTeam.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btn_changeTeamActionPerformed(evt);
            }
        });
        ToolBar_teamSettings.add(btn_changeTeam);

        // Speichern checks the club name, saves, and then switches to the saved team.
        btn_saveTeam.setIcon(new ImageIcon(getClass().getResource("/smp1/speichern.png"))); // NOI18N
        btn_saveTeam.setText("Speichern");
        btn_saveTeam.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btn_saveTeamActionPerformed(evt);
            }
        });
        ToolBar_teamSettings.add(btn_saveTeam);

        // Neues Team asks for a sport and starts an unsaved team in the form.
        btn_newTeam.setIcon(new ImageIcon(getClass().getResource("/smp1/neu.png"))); // NOI18N
        btn_newTeam.setText("Neues Team");
        btn_newTeam.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btn_newTeamActionPerformed(evt);
            }
        });
        ToolBar_teamSettings.add(btn_newTeam);

        btn_deleteTeam.setIcon(new ImageIcon(getClass().getResource("/smp1/loeschen.png"))); // NOI18N
        btn_deleteTeam.setText("Löschen");
        // Starts disabled; the tree listener enables it only while a team leaf is selected.
        btn_deleteTeam.setEnabled(false);
        btn_deleteTeam.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btn_deleteTeamActionPerformed(evt);
            }
        });
        ToolBar_teamSettings.add(btn_deleteTeam);

        panel_trikotstyle.setBorder(BorderFactory.createTitledBorder("Trikot Style"));

        panel_trikotvorschau.setBorder(BorderFactory.createEtchedBorder());
        panel_trikotvorschau.setOpaque(false);
        HorizontalLayout horizontalLayout1 = new HorizontalLayout();
        horizontalLayout1.setGap(5);
        panel_trikotvorschau.setLayout(horizontalLayout1);

        // The preview labels draw the number text centred over the shirt icon in bold Arial 36
        // (style 1 is Font.BOLD). The text starts white and then follows the back-number colour
        // button.
        lbl_trikot1.setFont(new Font("Arial", 1, 36)); // NOI18N
        lbl_trikot1.setForeground(new Color(255, 255, 255));
        lbl_trikot1.setHorizontalAlignment(SwingConstants.CENTER);
        lbl_trikot1.setIcon(new ImageIcon(getClass().getResource("/trainer/modules/coach/trikots/trikot_blue.png"))); // NOI18N
        lbl_trikot1.setText("10");
        lbl_trikot1.setHorizontalTextPosition(SwingConstants.CENTER);
        lbl_trikot1.setMaximumSize(null);
        lbl_trikot1.setMinimumSize(null);
        panel_trikotvorschau.add(lbl_trikot1);

        lbl_trikot2.setFont(new Font("Arial", 1, 36)); // NOI18N
        lbl_trikot2.setForeground(new Color(255, 255, 255));
        lbl_trikot2.setHorizontalAlignment(SwingConstants.CENTER);
        lbl_trikot2.setIcon(new ImageIcon(getClass().getResource("/trainer/modules/coach/trikots/trikot_arsenal.png"))); // NOI18N
        lbl_trikot2.setText("1");
        lbl_trikot2.setHorizontalTextPosition(SwingConstants.CENTER);
        lbl_trikot2.setMaximumSize(null);
        lbl_trikot2.setMinimumSize(null);
        panel_trikotvorschau.add(lbl_trikot2);

        // Sample names only; initTrikots replaces both lists with the names from the shirt table.
        cb_trikot1.setModel(new DefaultComboBoxModel<>(new String[] { "milan", "juve", "ajax", "barcelona", "bvb", "blue/white" }));

        cb_trikot2.setModel(new DefaultComboBoxModel<>(new String[] { "milan", "juve", "ajax", "barcelona", "bvb", "blue/white" }));

        lbl_trikotEINS.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl_trikotEINS.setText("Trikot");

        lbl_trikotZWEI.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl_trikotZWEI.setText("Trikot Torwart");

        lbl_numberColor.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl_numberColor.setText("Farbe Rücken-Nr.");

        // Fixed 37 by 37 button that starts white. Its background is the chosen colour, which
        // editSettings stores as numberColor.
        btn_color_zeichnen.setBackground(new Color(255, 255, 255));
        btn_color_zeichnen.setMaximumSize(new Dimension(37, 37));
        btn_color_zeichnen.setMinimumSize(new Dimension(37, 37));
        btn_color_zeichnen.setPreferredSize(new Dimension(37, 37));
        // Any property change on the button, not only a background change, recolours both preview
        // numbers with the button's current background.
        btn_color_zeichnen.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                btn_color_zeichnenPropertyChange(evt);
            }
        });

        GroupLayout panel_trikotstyleLayout = new GroupLayout(panel_trikotstyle);
        panel_trikotstyle.setLayout(panel_trikotstyleLayout);
        panel_trikotstyleLayout.setHorizontalGroup(
            panel_trikotstyleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(panel_trikotstyleLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(panel_trikotvorschau, GroupLayout.PREFERRED_SIZE, 261, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(panel_trikotstyleLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(lbl_numberColor, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(lbl_trikotEINS, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(lbl_trikotZWEI, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(panel_trikotstyleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(btn_color_zeichnen, GroupLayout.DEFAULT_SIZE, 160, Short.MAX_VALUE)
                    .addComponent(cb_trikot1, 0, 160, Short.MAX_VALUE)
                    .addComponent(cb_trikot2, GroupLayout.Alignment.TRAILING, 0, 160, Short.MAX_VALUE))
                .addContainerGap())
        );
        panel_trikotstyleLayout.setVerticalGroup(
            panel_trikotstyleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(panel_trikotstyleLayout.createSequentialGroup()
                .addGroup(panel_trikotstyleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(panel_trikotstyleLayout.createSequentialGroup()
                        .addGap(51, 51, 51)
                        .addGroup(panel_trikotstyleLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(lbl_trikotEINS)
                            .addComponent(cb_trikot1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(panel_trikotstyleLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(cb_trikot2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(lbl_trikotZWEI))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(panel_trikotstyleLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(lbl_numberColor)
                            .addComponent(btn_color_zeichnen, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(panel_trikotstyleLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(panel_trikotvorschau, GroupLayout.PREFERRED_SIZE, 133, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );

        // Bordered box that holds the sport logo set by setSportartLogo.
        jPanel1.setBorder(BorderFactory.createEtchedBorder());

        lbl_sportartLogo.setHorizontalAlignment(SwingConstants.CENTER);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(lbl_sportartLogo, GroupLayout.DEFAULT_SIZE, 135, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(lbl_sportartLogo, GroupLayout.DEFAULT_SIZE, 165, Short.MAX_VALUE)
        );

        jTree1.setExpandedIcon(null);
        // The tree sits in a scroll pane so long team lists can scroll.
        jScrollPane1.setViewportView(jTree1);

        GroupLayout Panel_GroundLayout = new GroupLayout(Panel_Ground);
        Panel_Ground.setLayout(Panel_GroundLayout);
        Panel_GroundLayout.setHorizontalGroup(
            Panel_GroundLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(Panel_GroundLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 194, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(Panel_GroundLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(ToolBar_teamSettings, GroupLayout.DEFAULT_SIZE, 565, Short.MAX_VALUE)
                    .addComponent(panel_liga, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.LEADING, Panel_GroundLayout.createSequentialGroup()
                        .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(Panel_lblTF, GroupLayout.DEFAULT_SIZE, 271, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(panel_wappen, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(panel_trikotstyle, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        Panel_GroundLayout.setVerticalGroup(
            Panel_GroundLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(Panel_GroundLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(Panel_GroundLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 738, Short.MAX_VALUE)
                    .addGroup(Panel_GroundLayout.createSequentialGroup()
                        .addGroup(Panel_GroundLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(panel_wappen, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(Panel_lblTF, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(panel_liga, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(panel_trikotstyle, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 200, Short.MAX_VALUE)
                        .addComponent(ToolBar_teamSettings, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );

        // Header labels above the form show the default team's club name in bold and team name in
        // plain Tahoma. Both are filled in initMySettingsDialog.
        lbl_clubname1.setFont(new Font("Tahoma", 1, 14)); // NOI18N
        lbl_clubname1.setHorizontalAlignment(SwingConstants.RIGHT);

        lbl_teamname1.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        lbl_teamname1.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl_teamname1.setHorizontalTextPosition(SwingConstants.RIGHT);

        lbl_wappen.setToolTipText("");
        // Header crest label, given the 60 by 60 scaled crest in initMySettingsDialog.
        lbl_wappen.setFocusable(false);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(472, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(lbl_clubname1, GroupLayout.PREFERRED_SIZE, 320, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lbl_teamname1, GroupLayout.PREFERRED_SIZE, 296, GroupLayout.PREFERRED_SIZE))
                .addGap(5, 5, 5)
                .addComponent(lbl_wappen))
            .addComponent(Panel_Ground, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(20, 20, 20)
                        .addComponent(lbl_clubname1)
                        .addGap(2, 2, 2)
                        .addComponent(lbl_teamname1))
                    .addComponent(lbl_wappen, GroupLayout.PREFERRED_SIZE, 71, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(Panel_Ground, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );

        // pack sizes the frame to the preferred sizes of the layouts above.
        pack();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private ImagePanel IP_wappen;
    private JPanel Panel_Ground;
    private JPanel Panel_lblTF;
    private JTextField TF_clubname;
    private JTextField TF_ligaName;
    private JTextField TF_poklaname;
    private JTextField TF_teamname;
    private JToolBar ToolBar_teamSettings;
    private JButton btn_changeTeam;
    /**
     * Its background holds the back-number colour read by editSettings and written by
     * initSettings.
     */
    private JXColorSelectionButton btn_color_zeichnen;
    private JButton btn_deleteTeam;
    private JButton btn_newTeam;
    private JButton btn_saveTeam;
    /**
     * Raw combo whose index is set from the sport id minus one in initSettings.
     */
    private JComboBox cb_SportArt;
    private JComboBox cb_trikot1;
    private JComboBox cb_trikot2;
    /**
     * Only touched by initSportartChoseDialog, which sets an options array on it.
     */
    private JOptionPane choseSportartDialog;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    /**
     * Tree of sports and teams; its model is replaced on each initDialogTree call.
     */
    private JXTree jTree1;
    private JLabel lbl_absteiger;
    private JLabel lbl_aufsteiger;
    private JLabel lbl_clubname;
    private JLabel lbl_clubname1;
    private JLabel lbl_ligagroesse;
    private JLabel lbl_liganame;
    private JLabel lbl_numberColor;
    private JLabel lbl_pokalname;
    private JLabel lbl_spieltage;
    private JLabel lbl_sportart;
    private JLabel lbl_sportartLogo;
    private JLabel lbl_teamname;
    private JLabel lbl_teamname1;
    private JLabel lbl_trikot1;
    private JLabel lbl_trikot2;
    private JLabel lbl_trikotEINS;
    private JLabel lbl_trikotZWEI;
    private JLabel lbl_vereinswappen;
    private JLabel lbl_wappen;
    private JPanel panel_liga;
    private JPanel panel_trikotstyle;
    private JPanel panel_trikotvorschau;
    private JPanel panel_wappen;
    private JSpinner sp_absteiger;
    private JSpinner sp_aufsteiger;
    private JSpinner sp_ligagroesse;
    private JSpinner sp_spieltage;
    // End of variables declaration//GEN-END:variables

    public void initSportartChoseDialog()
    {
        // Offers six sports, without Feldhockey, in a modal option dialog with Fußball
        // preselected.
        Object[] options = { "Fußball", "Basektball", "Eishockey", "Volleyball", "Football","Handball" };    
        choseSportartDialog.setOptions(options);
                
        JOptionPane.showOptionDialog(null, "Bitte wählen:", 
        "Welche für Sportart wollen Sie ein Team anlegen?",
        JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE,
        null, options, options[0]);
    }
    
    /**
     * Asks for a sport, then starts an unsaved team: a fresh TrainerConfig with that sport and
     * white back numbers, and a Team with id -1 and teamart -1. Nothing is stored until Speichern
     * is pressed, and cancelling the dialog returns null, which leaves the current team untouched.
     */
    private void btn_newTeamActionPerformed(ActionEvent evt) 
    {     
        Object[] options = { "Fußball", "Basektball", "Eishockey", "Volleyball", "Football","Handball","Feldhockey" };    
            
        Object selectedValue = JOptionPane.showInputDialog(null, "Bitte wählen Sie eine Sportart", "Neues Team",
        JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);
        
        if(selectedValue != null)
        {
            currentConfig = new TrainerConfig();
            
            // The input dialog returns one of the option objects, so equals against the same array
            // picks the sport. The order matches cb_SportArt, so Football is option 4 and Handball
            // option 5.
            if(selectedValue.equals(options[0]))
                currentConfig.sportart = new Fussball();
            else if(selectedValue.equals(options[1]))
            currentConfig.sportart = new Basketball();
            else if(selectedValue.equals(options[2]))
                currentConfig.sportart = new Eishockey();
            else if(selectedValue.equals(options[3]))
                currentConfig.sportart = new Volleyball();
            else if(selectedValue.equals(options[4]))
                currentConfig.sportart = new Football();
            else if(selectedValue.equals(options[5]))
                currentConfig.sportart = new Handball();
            else if(selectedValue.equals(options[6]))            
                currentConfig.sportart = new Feldhockey();
            else
                JOptionPane.showMessageDialog(rootPane,"Diese Sportart ist noch nicht implementiert.");
            
            currentConfig.numberColor = Color.WHITE;
            // Id -1 marks the team as new: initSettings then skips the reload, and editSettings
            // adds the config and team to the model.
            currentTeam = new Team(-1);
            currentTeam.teamart = -1;
          
            initSettings();
        }
    }

    /**
     * A club name is required; with an empty field a message is shown and nothing is saved. On
     * success the tree is rebuilt, then the change-team handler makes the saved config the default
     * and reloads every frame.
     */
    private void btn_saveTeamActionPerformed(ActionEvent evt) {
        if(!TF_clubname.getText().isEmpty())
        {
            editSettings();
            initDialogTree();    
            btn_changeTeamActionPerformed(null);
        }
        else
            JOptionPane.showMessageDialog(rootPane,"Bitte Geben Sie einen Vereinsnamen ein.");
        
    }

    /**
     * Makes currentConfig the default team and refreshes the frames that depend on it. It calls
     * setDefaulTeam with the config id and sets myteam.hasChanged, then reinitialises the
     * TeamDialog, SpieleDialog and TrainingsDialog frames found through
     * ModulFunktionen.getModulFrame, and finally reloads this dialog. Save and delete call it with
     * null as the event.
     */
    private void btn_changeTeamActionPerformed(ActionEvent evt) 
    {          
        // The wait cursor covers the reload of the three other frames and of this one; the default
        // cursor is restored at the end.
        gt.setWaitCursor();
        //update team
        VereinsModel.setDefaulTeam(currentConfig.id);
        myteam.hasChanged = true;
        ((TeamDialog)ModulFunktionen.getModulFrame(TeamDialog.class)).initMyTeam();
        ((SpieleDialog)ModulFunktionen.getModulFrame(SpieleDialog.class)).initSpieleDialog();
        ((TrainingsDialog)ModulFunktionen.getModulFrame(TrainingsDialog.class)).initMyTrainingsDialog();
        // Runs last and resets currentConfig and currentTeam from myteam.details, replacing any
        // selection made before.
        initMySettingsDialog();
        gt.setDefaultCursor();
    }

    /**
     * Keeps the preview numbers in the same colour as the button's background.
     */
    private void btn_color_zeichnenPropertyChange(PropertyChangeEvent evt) 
    {
        lbl_trikot1.setForeground(btn_color_zeichnen.getBackground());
        lbl_trikot2.setForeground(btn_color_zeichnen.getBackground());
    }

    /**
     * Deletes currentConfig after a yes/no prompt. The config is removed through deleteConfig and
     * from allDetails. The first remaining config then becomes current; if none is left, a starter
     * Fußball config and a matching team are created and saved. Finally the change-team handler
     * makes the chosen config the default and reloads.
     */
    private void btn_deleteTeamActionPerformed(ActionEvent evt) 
    {        
        boolean del = Message.yesNo("Wollen Sie das Team wirklich löschen?");
        if(!del)
            return;
              
        int defaultTeam = VereinsModel.getDefaultTeam();
        // Resetting the default to 0 stops it from pointing at the id of the config about to be
        // removed.
        if(defaultTeam == currentConfig.id)
            VereinsModel.setDefaulTeam(0);
                
        currentConfig.deleteConfig();
        myteam.allDetails.remove(currentConfig);
        
        // For example, with configs A, B and C, deleting B makes A current; with only B, deleting
        // it leads to the starter config.
        if(!myteam.allDetails.isEmpty())
            currentConfig = myteam.allDetails.get(0);
        else
        {
            currentConfig = new TrainerConfig();            
            // Starter values: shirts at table rows 1 and 2, white numbers, 3 matchdays with 3
            // games each, and no promotion or relegation.
            currentConfig.trikot1 = 1;
            currentConfig.trikot2 = 2;
            currentConfig.numberColor = Color.WHITE;
            currentConfig.anzahlSpieltage = 3;
            currentConfig.aufsteiger = 0;
            currentConfig.absteiger = 0;
            currentConfig.ligaName = "myLeague";
            currentConfig.pokalname = "myCup";
            currentConfig.sportart = new Fussball();
            currentConfig.spieleProSpieltag = 3;
            
            // The config is saved before the Team is built, so new Team(currentConfig.id) gets the
            // id the config holds after saving.
            currentConfig.saveConfig();
            
            currentTeam = new Team(currentConfig.id);
            currentTeam.teamart = -1;
            currentTeam.clubname = "myClub";
            currentTeam.teamname = "myTeam";
            currentTeam.saveTeam();
        }
        btn_changeTeamActionPerformed(null);
    }

    /**
     * Fills the dialog from the model when the frame is first opened.
     */
    private void formInternalFrameOpened(InternalFrameEvent evt)
    {
        initMySettingsDialog();
    }

    /**
     * Left empty, so refresh calls through InternalFrameInit do nothing; this dialog refreshes
     * through initMySettingsDialog instead.
     */
    @Override
    public void updateInternalFrame() {
    }

    /**
     * Left empty; this dialog does not use the passed DBAccess.
     */
    @Override
    public void setDBAccess(DBAccess dbAccess) {
    }

    /**
     * Left empty; the write flag does not change which controls are enabled.
     */
    @Override
    public void setAccessRight(boolean write) {
    }
}
