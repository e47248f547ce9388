/*
 * Lets the user edit three stored VAT rates, addressed by IDs 1, 2 and 3 through RWFunktionen. The
 * constructor first builds the form with default texts. onInit then loads the stored rates from
 * RWFunktionen and overwrites those texts. onOkClicked parses the fields, validates them and
 * writes all three rates back. It returns false after showing an error, and returns true only once
 * every rate is stored.
 */
package Modules.Rechnungswesen.GUI;

import Layouts.FormularLayout;

import Modules.Rechnungswesen.Control.RWFunktionen;

import Tools.Dialoge.AbstractDialogPanel;
import Tools.JavaExtensions.Message;
import Tools.ToolClass;

import java.math.BigDecimal;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class MwStEditPanel extends AbstractDialogPanel {

  /**
   * Read-only field that always shows "0"; onOkClicked never reads it, so it is never stored.
   */
  private JTextField eNullsatz;
  private JTextField eNormalsatz;
  private JTextField eErmaessigterSatz;
  private JTextField eZusaetzlicherSatz;
  private JLabel lNullsatz;
  private JLabel lNormalsatz;
  private JLabel lErmaessigterSatz;
  private JLabel lZusaetzlicherSatz;

  public MwStEditPanel() {
    initComponents();
  }

  @Override
  protected String getTitel() {
    return "MwSt.-Sätze anpassen";
  }

  @Override
  protected int getWindowSize() {
    return 1;
  }
  
  @Override
  protected boolean onOkClicked() {
    // Each rate is parsed from its field text with the argument 2 before any check runs.
    BigDecimal satz1 = ToolClass.parseBigDecimal(eNormalsatz.getText(), 2);
    BigDecimal satz2 = ToolClass.parseBigDecimal(eErmaessigterSatz.getText(), 2);
    BigDecimal satz3 = ToolClass.parseBigDecimal(eZusaetzlicherSatz.getText(), 2);
    
    // signum() is 1 only for values above zero, so this rejects both zero and negative values for
    // the normal and reduced rates.
    if ((satz1.signum() != 1) || (satz2.signum() != 1)) {
      Message.error(this, "Die MwSt.-Sätze müssen größer als 0 sein.");
      return false;
    }
    // BigDecimal.compareTo returns -1, 0 or 1. With 19 and 7 it returns 1 and saving continues.
    // With 7 and 7 it returns 0, and the error is shown.
    if (satz1.compareTo(satz2) != 1) {
      Message.error(this, "Der Normalsatz muss über dem ermäßigten Satz liegen.");
      return false;
    }
    // IDs 1 to 3 must match the IDs onInit reads; otherwise the fields would show and save
    // different rates.
    RWFunktionen.setMwStSatz(1, satz1);
    RWFunktionen.setMwStSatz(2, satz2);
    RWFunktionen.setMwStSatz(3, satz3);
    return true;
  }

  @Override
  protected void onInit() {
    super.onInit();
    // The stored values replace the defaults 19, 7 and 10 set in initComponents, so this must run
    // after the constructor has built the fields.
    BigDecimal satz1 = RWFunktionen.getMwStSatzById(1);
    BigDecimal satz2 = RWFunktionen.getMwStSatzById(2);
    BigDecimal satz3 = RWFunktionen.getMwStSatzById(3);
    eNormalsatz.setText(ToolClass.bigDecimalToString(satz1, -1));
    eErmaessigterSatz.setText(ToolClass.bigDecimalToString(satz2, -1));
    eZusaetzlicherSatz.setText(ToolClass.bigDecimalToString(satz3, -1));
  }
  
  private void initComponents() {
    lNullsatz = new JLabel();
    eNullsatz = new JTextField();
    lNormalsatz = new JLabel();
    eNormalsatz = new JTextField();
    lErmaessigterSatz = new JLabel();
    eErmaessigterSatz = new JTextField();
    lZusaetzlicherSatz = new JLabel();
    eZusaetzlicherSatz = new JTextField();

    setLayout(new FormularLayout());

    lNullsatz.setHorizontalAlignment(SwingConstants.RIGHT);
    lNullsatz.setText("Nullsatz");
    add(lNullsatz);

    eNullsatz.setEditable(false);
    eNullsatz.setHorizontalAlignment(JTextField.CENTER);
    eNullsatz.setText("0");
    add(eNullsatz);

    lNormalsatz.setHorizontalAlignment(SwingConstants.RIGHT);
    lNormalsatz.setText("Normalsatz");
    add(lNormalsatz);

    eNormalsatz.setHorizontalAlignment(JTextField.CENTER);
    eNormalsatz.setText("19");
    add(eNormalsatz);

    lErmaessigterSatz.setHorizontalAlignment(SwingConstants.RIGHT);
    lErmaessigterSatz.setText("Ermäßigter Satz");
    add(lErmaessigterSatz);

    eErmaessigterSatz.setHorizontalAlignment(JTextField.CENTER);
    eErmaessigterSatz.setText("7");
    add(eErmaessigterSatz);

    lZusaetzlicherSatz.setHorizontalAlignment(SwingConstants.RIGHT);
    lZusaetzlicherSatz.setText("zusätzlicher Satz");
    add(lZusaetzlicherSatz);

    eZusaetzlicherSatz.setHorizontalAlignment(JTextField.CENTER);
    eZusaetzlicherSatz.setText("10");
    add(eZusaetzlicherSatz);
  }
}
