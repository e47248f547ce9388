package Modules.Trainer.GUI;

import Modules.Trainer.Model.UebungModel;
import Modules.Trainer.Model.VereinsModel;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * Klasse zum Anzeigen der Tooltips für Übungen, Teams und Spieler. Kann sowohl über den Namen als auch über die ID
 * zugeordnet werden.
 */
public class ToolTipDialog extends JDialog {

    private UebungsVorschauPanel infoPanel;

    /**
     * The panel type follows the model: exercises get an exercise preview, club data a player
     * preview that looks players up by ID.
     */
    public ToolTipDialog(Frame parent, boolean modal, UebungModel _model) {
        super(parent, modal);
        initComponents();

        infoPanel = new UebungsVorschauPanel(_model);
        add(infoPanel);
        pack();
    }

    public ToolTipDialog(Frame parent,boolean modal, VereinsModel _model) {
        super(parent,modal);
        initComponents();
        // Only VorschauPanel answers ID lookups; the exercise panel always returns false for an
        // ID.
        infoPanel = new VorschauPanel(_model);
        add(infoPanel);
        pack();
    }

    /**
     * No decoration, so the dialog appears as a bare tooltip; closing disposes it.
     */
    private void initComponents() {

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setUndecorated(true);

        pack();

    }

/**
 * Methode zur Übersetzung des Übungsnamens in die jeweilige Übung die angezeigt werden soll.
 * @param _name Name der Übung.
 */
public void setItemId(String _name) {
       if (_name == null) {
            return;
        }
        boolean ok = infoPanel.setItemId(_name);
        if (ok) {
            this.setVisible(true);
        } else {
            this.setVisible(false);
        }
    }
/**
 * ID 0 is ignored and leaves visibility unchanged; otherwise the dialog shows only when the panel
 * finds the ID.
 */
public void setItemId(int _id) {
       if (_id == 0) {
            return;
        }
        boolean ok = infoPanel.setItemId(_id);
        if (ok) {
            this.setVisible(true);
        } else {
            this.setVisible(false);
        }
    }
}
