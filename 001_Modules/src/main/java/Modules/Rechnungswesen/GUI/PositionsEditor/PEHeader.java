/*
 * Builds the group headers shown above runs of invoice positions. getHeader is called once per
 * position in list order and compares each position with the previous one, held in static state,
 * to decide whether a new Kfz or Objekt group starts. When a group starts, it returns a panel
 * whose text names that Kfz or Objekt. Otherwise it returns null. The header's button opens the
 * matching Kfz or Objekt dialog.
 */
package Modules.Rechnungswesen.GUI.PositionsEditor;

import Modules.Hausmeister.GUI.ObjektDialog;
import Modules.Hausmeister.Model.Objekt;
import Modules.Kfz.GUI.KfzDialog;
import Modules.Kfz.Model.Kfz;
import Modules.Rechnungswesen.Control.RWConfig;
import Modules.Rechnungswesen.Model.Position;
import Modules.Rechnungswesen.Model.RWObjekt;

import Tools.Pakete.PluginSystem.PluginDialog;

public class PEHeader extends javax.swing.JPanel {
    private static RWObjekt lastRwObjekt;
    /**
     * The position from the previous getHeader call, shared by every caller of this class; null
     * means the next call starts a new list.
     */
    private static Position lastPosition;
    
    /**
     * Ids the edit button opens. They stay 0 unless getHeader built this header for a loaded Kfz
     * or Objekt.
     */
    private int idKfz;
    private int idObjekt;
    

    public PEHeader() {
        initComponents();
    }

    /**
     * After this reset the next getHeader call counts as the first one and always yields a header.
     */
    protected static void clear() {
        lastPosition = null;
    }       // Start einer neuen Liste von Positionen; Header erzeugen

    /**
     * Returns a header only when p starts a group, and null otherwise. Example: positions with Kfz
     * ids 5, 5, 7 yield null for the second call, because both ids equal those of the previous
     * position, and a header with Kfz 7's text for the third.
     */
    public static PEHeader getHeader(Position p) {
        boolean zeigen = false;
        if (lastPosition == null) { // erste Position?
            zeigen = true;        
            lastPosition = new Position();
        }
        
        int idKfz = 0;
        int idObjekt = 0;
        String text = null;
        // The Kfz id is checked first; when it differs, the Objekt id is not compared at all. A
        // Kfz id that loads nothing leaves zeigen false except on the first position.
        if (p.idKfz != lastPosition.idKfz) { 
            Kfz kfz = Kfz.loadById(p.idKfz);
            if (kfz != null) {
                idKfz = kfz.id;
                text = kfz.toString();
                zeigen = true;
            }
        } else if (p.idObjekt != lastPosition.idObjekt) {
            Objekt obj = Objekt.loadById(p.idObjekt);
            if (obj != null) {
                idObjekt = obj.id;
                text = obj.toString();
                zeigen = true;
            }
        }
        // Only the first position can arrive here without text, when no Kfz or Objekt was loaded
        // for it. The label then depends on the configured module.
        if (zeigen && (text == null)) {
            if (RWConfig.isReparaturVersion())
                text = "Positionen ohne Reparatur-Objekt";
            else if (RWConfig.isKfzModulAktiv()) 
                text = "Positionen ohne Kfz.";
            else if (RWConfig.hatObjektModul())
                text = "Positionen ohne Objekt";
            else
                text = "Positionen";
        }
        // Stored even when no header is returned, so each comparison is against the immediate
        // predecessor.
        lastPosition = p; 
        if (zeigen) {
            PEHeader header = new PEHeader();
            header.eText.setText(text);
            // With no loaded Kfz or Objekt there is nothing to open, so the button is hidden.
            if ((idKfz <= 0) && (idObjekt <= 0)) 
                header.bEdit.setVisible(false);
            else {
                header.idKfz = idKfz;
                header.idObjekt = idObjekt;
            }
            return header;
        } else
            return null;
    }
    
    // Generated Code #################################################################################################

    @SuppressWarnings("unchecked")

    private void initComponents() {
        jScrollPane1 = new javax.swing.JScrollPane();
        eText = new javax.swing.JTextPane();
        bEdit = new javax.swing.JButton();

        setLayout(new java.awt.BorderLayout());

        eText.setEditable(false);
        eText.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        jScrollPane1.setViewportView(eText);

        add(jScrollPane1, java.awt.BorderLayout.CENTER);

        bEdit.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/umbenennen.png"))); // NOI18N
        bEdit.setText("Bearbeiten");
        bEdit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bEditActionPerformed(evt);
            }
        });
        add(bEdit, java.awt.BorderLayout.WEST);
    }

    private void bEditActionPerformed(java.awt.event.ActionEvent evt) {
        // A Kfz id takes precedence over an Objekt id; with neither set, the click does nothing.
        if (idKfz > 0) {
            Kfz kfz = Kfz.loadById(idKfz);
            PluginDialog.open(null, KfzDialog.class, kfz, false, null, true);
        } else if (idObjekt > 0) {
            Objekt obj = Objekt.loadById(idObjekt);
            PluginDialog.open(null, ObjektDialog.class, obj, false, null, true);
        }
    }
                

    private javax.swing.JButton bEdit;
    private javax.swing.JTextPane eText;
    private javax.swing.JScrollPane jScrollPane1;
    // End of variables declaration                   
}
