/*
 * Edit dialog for one label: open rejects null, Dialog.open shows the panel, onInit copies the
 * label's field names, texts and count into the widgets, and onOkClicked writes them back and
 * saves. The result of open is passed straight through from Dialog.open.
 */
package Modules.Etiketten.GUI;

import Layouts.FormularLayout;

import Modules.Etiketten.Model.Etikett;

import Tools.Dialoge.AbstractDialogPanel;
import Tools.Dialoge.Dialog;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.SpinnerNumberModel;

/**
 * Dialog zum Eingeben bzw. Bearbeiten eines Etiketts; OK speichert das Etikett.
 */
public class EtikettBearbeitenDialog extends AbstractDialogPanel
{
    private Etikett etikett;

    /**
     * @return true, wenn das Etikett gespeichert wurde
     */
    public static boolean open(Etikett etikett)
    {
        if (etikett == null)
            return false;
        return Dialog.open(new EtikettBearbeitenDialog(etikett));
    }

    private EtikettBearbeitenDialog(Etikett etikett)
    {
        initComponents();
        this.etikett = etikett;
    }

    @Override
    protected String getTitel()
    {
        return "Etikett bearbeiten";
    }

    @Override
    protected int getWindowSize()
    {
        return 3;
    }

    @Override
    protected void onInit()
    {
        // The labels take their field names from the label object, replacing the placeholders
        // Feld1 and Feld2 set in initComponents.
        lFeld1.setText(etikett.getNameFeld1());
        lFeld2.setText(etikett.getNameFeld2());
        eFeld1.setText(etikett.feld1);
        eFeld2.setText(etikett.feld2);
        // A stored count below 1 is shown as 1, matching the spinner's minimum.
        sAnzahl.setValue(Math.max(1, etikett.anzahl));
    }

    @Override
    protected boolean onOkClicked()
    {
        etikett.feld1 = eFeld1.getText();
        etikett.feld2 = eFeld2.getText();
        // The spinner model was built from int values, so its value is an Integer in the range 1
        // to 999.
        etikett.anzahl = (Integer) sAnzahl.getValue();
        etikett.save();
        // Returning true lets the dialog close after saving.
        return true;
    }

    private void initComponents()//GEN-BEGIN:initComponents
    {
        lFeld1 = new JLabel();
        eFeld1 = new JTextArea(4, 30);
        lFeld2 = new JLabel();
        eFeld2 = new JTextArea(6, 30);
        lAnzahl = new JLabel();
        sAnzahl = new JSpinner(new SpinnerNumberModel(1, 1, 999, 1));

        setLayout(new FormularLayout());

        lFeld1.setText("Feld1");
        add(lFeld1);

        add(new JScrollPane(eFeld1));

        lFeld2.setText("Feld2");
        add(lFeld2);

        add(new JScrollPane(eFeld2));

        lAnzahl.setText("Anzahl");
        add(lAnzahl);

        add(sAnzahl);
    }//GEN-END:initComponents

    private JTextArea eFeld1;
    private JTextArea eFeld2;
    private JLabel lAnzahl;
    private JLabel lFeld1;
    private JLabel lFeld2;
    private JSpinner sAnzahl;
}
