/*
 * Lets the user pick an ODT print template from a folder in a popup list and returns the chosen
 * file. The constructor stores the folder and the prefix and default names, but the list itself is
 * filled lazily through init(), which runs onInit() only while initDone is false. The first
 * getVorlage() call, or a new prefix passed to setFileName(), therefore triggers a folder scan,
 * while the refresh button calls onInit() directly and rescans regardless of that flag. Prefixes
 * and default names both accept several '/'-separated entries.
 */
package Tools.PopupPanel;

import Tools.TC.TCFile;
import Tools.TC.TCMsg;
import Tools.TC.TCRun;

import java.io.File;
import java.io.FilenameFilter;

import javax.swing.DefaultListModel;

public final class PPDruckvorlagenWahl extends AbstractPopupPanel
{
    /**
     * @param defaultname   kann mehrere Eintraege beinhalten, die durch '/' getrennt sind
     */
    public PPDruckvorlagenWahl(File ordner, String filenameStart, String defaultname)
    {
        initComponents();
        this.ordner = ordner;
        // With a non-null prefix this clears initDone, so the folder is only read on the first
        // init() call, not here.
        setFileName(filenameStart, defaultname);
    }

    /**
     * Resolves the chosen name as folder + separator + name + ".odt"; e.g. folder /vorlagen and
     * selection Rechnung give /vorlagen/Rechnung.odt.
     */
    public File getVorlage()
    {
        init();
        Object val = list.getSelectedValue();
        // falls nichts ausgewaehlt wurde, wird der Default-Wert verwendet
        if(val==null)
        {
            val = defaultName;
        }
        return new File(ordner.getAbsolutePath()+File.separator+val+".odt");
    }

    @Override
    public boolean doBeforeShowing()
    {
        return true;
    }
    @Override
    public void onOpen()
    {
    }

    @Override
    public void onInit()
    {
        // Without a folder the list model is left as it was.
        if(ordner==null)
        {
            return;
        }
        // Dateienliste auslesen
        String[] namen = ordner.list(new FilenameFilter()
        {
            // Accepts only files with extension odt (in any case) whose name starts with one of
            // the trimmed '/'-separated prefixes; e.g. prefix "Rechnung/ Angebot" accepts
            // Angebot2.odt but rejects Mahnung.odt and Rechnung.txt.
            @Override
            public boolean accept(File dir, String name)
            {
                if(name==null) return false;
                String ext = TCFile.getFileExtension(name);
                if(!"odt".equalsIgnoreCase(ext)) return false;
                // Without a prefix every odt file is offered.
                if(fileNameStart!=null)
                {
                    for(String sPart : fileNameStart.split("/"))
                    {
                        if(name.startsWith(sPart.trim()))
                        {
                            return true;
                        }
                    }
                    return false;
                }
                return true;
            }
        });
        // A fresh model replaces the old one, so a refresh also drops entries for files that no
        // longer exist.
        DefaultListModel dlm = new DefaultListModel();
        // list() liefert null, wenn der Ordner nicht existiert
        if(namen!=null)
        {
            // Each entry loses its last four characters, the dot and extension the filter
            // required, so Rechnung.odt is listed as Rechnung.
            for(String s : namen)
            {
                // Endung abtrennen
                s = s.substring(0, s.length()-4);
                dlm.addElement(s);
            }
        }
        list.setModel(dlm);
        // Standard-Druckvorlage auswaehlen
        if(defaultName!=null)
        {
            // Tries each '/'-separated default in order and keeps the first one present in the
            // list; JList.setSelectedValue clears the selection for a value it cannot find, which
            // the index check detects. E.g. defaults "Brief/Rechnung" select Rechnung when there
            // is no Brief template.
            for(String def : defaultName.split("/"))
            {
                list.setSelectedValue(def.trim(), true);
                if(list.getSelectedIndex()>=0)
                {
                    break;
                }
            }
        }
        // Falls back to the first entry, so a non-empty list always starts with a selection.
        if((list.getSelectedValue()==null) && (!dlm.isEmpty()))
        {
            list.setSelectedIndex(0);
        }
    }

    /**
     * Builds the fixed layout: title on top, scrolling list in the centre and the four buttons
     * stacked in one column below.
     */
    private void initComponents()
    {
        pMain = new javax.swing.JPanel();
        spListe = new javax.swing.JScrollPane();
        list = new javax.swing.JList();
        pButtons = new javax.swing.JPanel();
        bOrdner = new javax.swing.JButton();
        bRefresh = new javax.swing.JButton();
        bOeffnen = new javax.swing.JButton();
        bHilfe = new javax.swing.JButton();
        lTitel = new javax.swing.JLabel();

        setLayout(new java.awt.BorderLayout());

        pMain.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        pMain.setLayout(new java.awt.BorderLayout(0, 5));

        list.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        spListe.setViewportView(list);

        pMain.add(spListe, java.awt.BorderLayout.CENTER);

        // Four rows and one column; the order of the add calls below sets the order of the buttons
        // on screen.
        pButtons.setLayout(new java.awt.GridLayout(4, 1, 5, 0));

        bOrdner.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/suchen.png"))); // NOI18N
        bOrdner.setText("Vorlagen-Ordner öffnen");
        bOrdner.setToolTipText("Vorlagen-Ordner öffnen");
        bOrdner.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        bOrdner.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                bOrdnerActionPerformed(evt);
            }
        });
        pButtons.add(bOrdner);

        bRefresh.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/aktualisieren.png"))); // NOI18N
        bRefresh.setText("Liste aktualisieren");
        bRefresh.setToolTipText("Vorlagen-Liste aktualisieren");
        bRefresh.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        bRefresh.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                bRefreshActionPerformed(evt);
            }
        });
        pButtons.add(bRefresh);

        bOeffnen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/oeffnenDatei.png"))); // NOI18N
        bOeffnen.setText("Ausgewählte Vorlage bearbeiten");
        bOeffnen.setToolTipText("Vorlage bearbeiten");
        bOeffnen.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        bOeffnen.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                bOeffnenActionPerformed(evt);
            }
        });
        pButtons.add(bOeffnen);

        bHilfe.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/hilfe.png"))); // NOI18N
        bHilfe.setText("Hilfe");
        bHilfe.setToolTipText("Hilfe");
        bHilfe.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        bHilfe.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                bHilfeActionPerformed(evt);
            }
        });
        pButtons.add(bHilfe);

        pMain.add(pButtons, java.awt.BorderLayout.SOUTH);

        lTitel.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        lTitel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lTitel.setText("Druckvorlage wählen");
        pMain.add(lTitel, java.awt.BorderLayout.NORTH);

        add(pMain, java.awt.BorderLayout.CENTER);
    }

    private void bHilfeActionPerformed(java.awt.event.ActionEvent evt)
    {
        // Turns the prefix list into readable text, e.g. "Rechnung/Angebot" is shown as 'Rechnung'
        // oder 'Angebot'.
        TCMsg.info("Druckvorlagen-Auswahl", "Hier kann die Vorlage gewählt werden, mit der gedruckt werden soll.\n"
                +"Zur Auswahl stehen alle Vorlagen, deren Name mit '"+fileNameStart.replace("/", "' oder '")+"' beginnt.\n"
                +"Zum Starten des Druckvorgangs den Drucken-Button klicken.");
    }
    private void bOrdnerActionPerformed(java.awt.event.ActionEvent evt)
    {
        TCRun.openFolder(ordner);
    }
    private void bRefreshActionPerformed(java.awt.event.ActionEvent evt)
    {
        // Bypasses initDone, so the folder is rescanned even after init() has already run.
        onInit();
    }
    private void bOeffnenActionPerformed(java.awt.event.ActionEvent evt)
    {
        // Going through getVorlage() fills the list first and lets the default name stand in for
        // an empty selection.
        File vorlage = getVorlage();
        if(vorlage==null)
        {
            TCMsg.error(null, "Keine Vorlage ausgewählt.");
        }
        TCFile.openFile(vorlage);
    }

    /**
     * The default name is replaced on every call and falls back to the prefix when none is given;
     * the list is only marked for rebuilding when the prefix is non-null and differs from the one
     * last applied.
     */
    public void setFileName(String fileNameStart, String newDefaultName)
    {
        if(newDefaultName==null)     defaultName = fileNameStart;
        else                        defaultName = newDefaultName;
        if(fileNameStart==null)     return;
        // falls die Initialisierung bereits fuer diesen Startnamen durchgefuehrt wurde, ist nichts zu tun
        if(fileNameStart.equals(fileNameStartOld))    return;
        this.fileNameStart = fileNameStart;
        this.fileNameStartOld = this.fileNameStart;
        // Lets the next init() run onInit() again with the new prefix.
        initDone = false;
    }

    private File ordner;
    private String fileNameStart;
    /**
     * Last prefix applied, compared in setFileName() so that repeating the same prefix does not
     * force a rescan.
     */
    private String fileNameStartOld;
    /**
     * One or more '/'-separated names to preselect; also the fallback name in getVorlage().
     */
    private String defaultName;

    private javax.swing.JButton bHilfe;
    private javax.swing.JButton bOeffnen;
    private javax.swing.JButton bOrdner;
    private javax.swing.JButton bRefresh;
    private javax.swing.JLabel lTitel;
    private javax.swing.JList list;
    private javax.swing.JPanel pButtons;
    private javax.swing.JPanel pMain;
    private javax.swing.JScrollPane spListe;

}
