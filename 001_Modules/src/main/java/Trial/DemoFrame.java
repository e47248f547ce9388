/*
 * Startup window for a program without an unlocked license. The left column explains the demo,
 * shows how many demo starts remain and offers buttons to start the demo, buy or open the web
 * shop. The right column holds the license panel and can be replaced by a demo selection panel.
 * perform decides whether this window is needed at all, and off() closes it through the static
 * instance before opening the desktop. The constructor builds the widgets, sets instance, runs
 * init, closes the splash screen and only then shows the window.
 */
package Trial;

import Control.Main;
import Control.MainFunktionen;
import Control.VersionsManager;

import Desktop.MFrame;
import Desktop.ModulDefs;

import Layouts.VerticalLayout;

import Modules.Service.ShopFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import system.tools.TUrl;

public final class DemoFrame extends JFrame
{
    private JButton bDemo;
    private JButton bKaufen;
    private JButton bShop;
    private JButton b_exit;
    private JPanel demoInfoPanel;
    private JLabel jLabel3;
    private JLabel lTitel;
    private JLabel l_aufrufeFrei;
    private JLabel l_demoInfo;
    private JPanel pContainerKeineLizenz;
    private JPanel pContainerLizenz;
    private JPanel p_container;
    private PVollversion pFreischaltung;
    private PLizenzVorhanden pLizenzVorhanden;

    
    /**
     * Set in the constructor so static off(), which DemoSplashFkt also calls, can close the
     * window; while it is null, off() only opens the desktop.
     */
    private static DemoFrame instance;

    public DemoFrame()
    {
        initComponents();
        // Set after the pack in initComponents; the pack in init then sizes the frame to 800x620.
        setPreferredSize(new Dimension(800,620));


        // Must be set before init, which calls instance.setIconImage.
        instance = this;
        init();
        MainFunktionen.closeSplashScreen();
        bDemo.requestFocus();
        setVisible(true);
    }

    protected void showFreischaltung()
    {

        // pFreischaltung is created in init, so this works only once init has run.
        pContainerKeineLizenz.removeAll();
        pContainerKeineLizenz.add(pFreischaltung);
        pContainerKeineLizenz.updateUI();
    }

    
    public void init()
    {
        ImageIcon icon = Main.getSettings().getLogo();
        instance.setIconImage(icon.getImage());
              
        

        setTitle(Main.getProgramDetails().getName());
        
        // With no demo starts left the demo button is disabled, leaving buy, shop and exit.
        if (!DemoSplashFkt.hatAufrufeFrei()) bDemo.setEnabled(false);
        
        // Replaces the bundle text set in initComponents with the count, e.g. 4 of 15 starts used
        // shows "11".
        l_aufrufeFrei.setText(DemoSplashFkt.getAufrufeFrei() + "");
        
        pFreischaltung = new PVollversion();
        pLizenzVorhanden = new PLizenzVorhanden(this);

        pack();
        setLocationRelativeTo(null);

        pContainerLizenz.add(pLizenzVorhanden);
               
        
    }

    public static void perform(boolean debugMode)
    {
        // In debug mode the window is shown whatever the license state.
        if (debugMode)
        {
            new DemoFrame();
            return;
        }

        // The serial is only checked in release builds with copy protection enabled
        if (Main.isRelease() && Main.getProgramDetails().isKopierschutzAktiv())
        {
            boolean versionFreigeschaltet = VersionControl.checkSerial(Main.getDBDataAccess());
            
            if(!versionFreigeschaltet)
            {
                // A failed serial check shows the window and returns, so loadVersion and off are
                // skipped.
                new DemoFrame();
                return;
            }
            
            VersionsManager.loadVersion();
        }
        
        // Reached with a valid serial, or when no serial check applies at all; the desktop opens
        // without this window ever being built.
        off();
    }

    /**
     * Hides and disposes the frame, if one exists, and then opens the desktop.
     */
    public static void off()
    {
        if(instance != null)
        {
            instance.setVisible(false);
            instance.dispose();
        }

        MFrame.openDesktop();
    }
    

    private void initComponents()
    {

        p_container = new JPanel();
        pContainerKeineLizenz = new JPanel();
        lTitel = new JLabel();
        l_demoInfo = new JLabel();
        demoInfoPanel = new JPanel();
        jLabel3 = new JLabel();
        l_aufrufeFrei = new JLabel();
        bDemo = new JButton();
        bKaufen = new JButton();
        bShop = new JButton();
        pContainerLizenz = new JPanel();
        b_exit = new JButton();

        // Closing the window ends the program, while off() keeps it running and opens the desktop.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        // Two equal columns 20 pixels apart: left pContainerKeineLizenz, right pContainerLizenz.
        p_container.setLayout(new GridLayout(1, 2, 20, 0));

        pContainerKeineLizenz.setBorder(BorderFactory.createEmptyBorder(1, 10, 1, 10));

        // Stacks the left column's title, info, counter and buttons 20 pixels apart.
        VerticalLayout verticalLayout = new VerticalLayout();
       verticalLayout.setGap(20);

        pContainerKeineLizenz.setLayout(verticalLayout);

        lTitel.setFont(new Font("Tahoma", 1, 14));
        lTitel.setText("Wenn Sie keine Lizenz für die Vollversion besitzen");
        pContainerKeineLizenz.add(lTitel);

        // The 15 in this text and MAX_AUFRUFE in DemoSplashFkt are separate values and must be
        // changed together.
        l_demoInfo.setText("<html><b>Demoversion:</b><br> <ul><li>vollkommen unverbindlich testen</li> <li>maximal mögliche Aufrufe: 15</li> <li>sonst voller Funktionsumfang</li> <li>Daten können aus der Demo- in die Vollversion<br>übernommen werden</li></html>");
        pContainerKeineLizenz.add(l_demoInfo);


        demoInfoPanel.setPreferredSize(new Dimension(200, 30));

        jLabel3.setFont(new Font("Tahoma", 1, 12));
        jLabel3.setForeground(new Color(255, 51, 51));
        jLabel3.setText("Verbleibende Demo-Starts:");
        demoInfoPanel.add(jLabel3);

        l_aufrufeFrei.setFont(new Font("Tahoma", 1, 12));
        l_aufrufeFrei.setForeground(new Color(255, 51, 51));
        ResourceBundle bundle = ResourceBundle.getBundle("Trial/SerialInput");
        // Bundle text shown until init writes the remaining count.
        l_aufrufeFrei.setText(bundle.getString("SerialInput.aufrufeLabel.text"));
        demoInfoPanel.add(l_aufrufeFrei);

        pContainerKeineLizenz.add(demoInfoPanel);

        bDemo.setFont(new Font("Tahoma", 1, 14));
        bDemo.setIcon(new ImageIcon(getClass().getResource("/global/demo.png")));
        bDemo.setText("Demo-Version starten");
        bDemo.setHorizontalAlignment(SwingConstants.LEFT);
        bDemo.setMaximumSize(new Dimension(100, 60));
        bDemo.setMinimumSize(new Dimension(100, 60));
        bDemo.setPreferredSize(new Dimension(100, 60));
        bDemo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt)
            {
                bDemoActionPerformed(evt);
            }
        });
        pContainerKeineLizenz.add(bDemo);

        bKaufen.setFont(new Font("Tahoma", 1, 14));
        bKaufen.setIcon(new ImageIcon(getClass().getResource("/global/kaufen.png")));
        bKaufen.setText("Programm kaufen");
        bKaufen.setHorizontalAlignment(SwingConstants.LEFT);
        bKaufen.setMaximumSize(new Dimension(100, 60));
        bKaufen.setMinimumSize(new Dimension(100, 60));
        bKaufen.setPreferredSize(new Dimension(100, 60));
        bKaufen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt)
            {
                bKaufenActionPerformed(evt);
            }
        });
        pContainerKeineLizenz.add(bKaufen);

        bShop.setFont(new Font("Tahoma", 1, 14));
        bShop.setIcon(new ImageIcon(getClass().getResource("/global/shop.png")));
        bShop.setText("Zum Web-Shop");
        bShop.setHorizontalAlignment(SwingConstants.LEFT);
        bShop.setMaximumSize(new Dimension(100, 60));
        bShop.setMinimumSize(new Dimension(100, 60));
        bShop.setPreferredSize(new Dimension(100, 60));
        bShop.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt)
            {
                bShopActionPerformed(evt);
            }
        });
        pContainerKeineLizenz.add(bShop);

        p_container.add(pContainerKeineLizenz);

        pContainerLizenz.setLayout(new BorderLayout());
        p_container.add(pContainerLizenz);

        getContentPane().add(p_container, BorderLayout.CENTER);

        b_exit.setFont(new Font("Tahoma", 1, 14));
        b_exit.setIcon(new ImageIcon(getClass().getResource("/ico/exit.png")));
        b_exit.setText("Programm beenden");
        b_exit.setHorizontalAlignment(SwingConstants.LEFT);
        b_exit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt)
            {
                b_exitActionPerformed(evt);
            }
        });
        getContentPane().add(b_exit, BorderLayout.SOUTH);

        pack();
    }

    private void bDemoActionPerformed(ActionEvent evt)
    {
        // When open returns null, one demo start is counted and DemoSplashFkt.demoAufruf closes
        // this window and opens the desktop; a returned panel replaces the license panel on the
        // right.
        PDemoAuswahl d = PDemoAuswahl.open();
        if (d == null)
        {
            DemoSplashFkt.demoAufruf();
        }
        else
        {
            pContainerLizenz.removeAll();
            pContainerLizenz.add(d);
            pContainerLizenz.updateUI();
        }
    }

    private void bShopActionPerformed(ActionEvent evt)
    {
        // Opens the shop page in the system browser; the window stays open.
        TUrl.openInBrowser("https://shop.vendor.example");
    }

    private void b_exitActionPerformed(ActionEvent evt)
    {
        Main.exit();
    }

    private void bKaufenActionPerformed(ActionEvent evt)
    {
        // Shop-only mode, the start frame class and the start group are written before off() opens
        // the desktop.
        ModulDefs.shopOnly = true;
        Main.getProgramDetails().startFrameClass = ShopFrame.class;
        Main.getProgramDetails().startGruppe = "Bestellen";
        off();
    }
}
