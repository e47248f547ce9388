/*
 * Search-result panel that lists Konto entries matching a typed text and forwards a clicked entry
 * to a BeanKontoAuswahl. All accounts are loaded once on the first search and filtered in memory
 * on each later call. Text that reads as a positive number is matched as a prefix of the account
 * number, and any other text is matched case-insensitively inside the account name. Result rows
 * are added on the event thread, and a UI refresh is queued after them. The combo box and label at
 * the top only set fixed label texts on mouse and action events.
 */
package Modules.Buchhaltung.GUI;

import Layouts.VerticalLayout;

import Modules.Buchhaltung.Model.Konto;

import Tools.TC.TCC;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class BeanKontoSuche extends JPanel
{

    public BeanKontoSuche(BeanKontoAuswahl kontoAuswahl)
    {
        initComponents();
        beanKontoAuswahl = kontoAuswahl;
    }

    /**
     * Loads the account list only while it is still null, so later calls reuse the same list. The
     * lookup map is created empty alongside it.
     */
    private synchronized void kontenLaden()
    {
        if(konten == null)
        {
            konten = Konto.loadAlle();

            map = new HashMap<>();
        }
    }

    /**
     * Each call clears the previous results before filtering. For example, "44" is numeric, so
     * accounts whose number starts with "44" are listed, while "Bank" is lowered to "bank" and
     * matched inside the names.
     */
    public synchronized void setText(String text)
    {
        if(konten == null)
        {
            kontenLaden();
        }

        pMitte.removeAll();

        //<editor-fold defaultstate="collapsed" desc=" check empty ">
        if(text.isEmpty())
        {
            // Empty text shows no rows, but the cleared panel still has to be repainted.
            EventQueue.invokeLater(new Runnable()
            {

                @Override
                public void run()
                {
                    BeanKontoSuche.this.updateUI();
                }
            });

            return;
        }
        //</editor-fold>

        int num = TCC.toInt(text);
        if(num > 0)
        {
            checkNum(text);
        } else
        {
            checkText(text.toLowerCase());
        }

        // Queued after the showKonto tasks, so on the FIFO event queue the refresh runs only after
        // all matching rows have been added.
        EventQueue.invokeLater(new Runnable()
        {

            @Override
            public void run()
            {
                BeanKontoSuche.this.updateUI();
            }
        });
    }

    /**
     * Compares the raw input text, so a number is matched exactly as typed, including any leading
     * zeros.
     */
    private void checkNum(String text)
    {
        for (Konto k : konten)
        {
            boolean checkOk = k.getKontoNr().startsWith(text);
            if(checkOk)
            {
                showKonto(k);
            }
        }
    }

    /**
     * Expects the text already lowercased by setText, because only the name side is lowercased
     * here.
     */
    private void checkText(String text)
    {
        for (Konto k : konten)
        {
            boolean checkOk = k.bezeichnung.toLowerCase().contains(text);
            if(checkOk)
            {
                System.out.println("OK " + k);
                showKonto(k);
            }
        }
    }

    /**
     * Row creation and pMitte.add run on the event thread, because this method may be called from
     * outside it. A row already in the map for this Konto is reused, otherwise a new one is built.
     */
    private void showKonto(Konto k)
    {
        BeanKontoSuche suche = this;
        EventQueue.invokeLater(new Runnable()
        {

            @Override
            public void run()
            {
                BeanKontoSucheErgebnis bean = map.get(k);
                if(bean == null)
                {
                    bean = new BeanKontoSucheErgebnis(suche);
                    bean.setKonto(k);
                }
                pMitte.add(bean);

            }
        });
    }

    /**
     * Called by a result row on mouse release and passed straight to the owning selection bean.
     */
    protected void selectKonto(Konto k)
    {
        beanKontoAuswahl.selectKonto(k);
    }

    // <editor-fold defaultstate="collapsed" desc=" Init ">
    private void initComponents()
    {
        pMitte = new JPanel();
        pOben = new JPanel();
        jLabel1 = new JLabel();
        jComboBox1 = new JComboBox<>();

        setMinimumSize(new Dimension(400, 400));
        setPreferredSize(new Dimension(400, 400));
        setLayout(new BorderLayout());

        pMitte.setLayout(new VerticalLayout());
        add(pMitte, BorderLayout.CENTER);

        pOben.setPreferredSize(new Dimension(400, 30));

        jLabel1.setText("jLabel1");
        pOben.add(jLabel1);

        jComboBox1.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jComboBox1.addMouseListener(new MouseAdapter()
        {
            public void mouseEntered(MouseEvent evt)
            {
                jComboBox1MouseEntered(evt);
            }
        });
        jComboBox1.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                jComboBox1ActionPerformed(evt);
            }
        });
        pOben.add(jComboBox1);

        add(pOben, BorderLayout.PAGE_START);
    }// </editor-fold>

    private void jComboBox1ActionPerformed(ActionEvent evt)
    {
        jLabel1.setText("asd");
    }

    private void jComboBox1MouseEntered(MouseEvent evt)
    {
        jLabel1.setText("ent");
        pMitte.updateUI();
    }

    private JComboBox jComboBox1;
    private JLabel jLabel1;
    private JPanel pMitte;
    private JPanel pOben;
    private ArrayList<Konto> konten;
    private HashMap<Konto, BeanKontoSucheErgebnis> map;
    private BeanKontoAuswahl beanKontoAuswahl;
}
