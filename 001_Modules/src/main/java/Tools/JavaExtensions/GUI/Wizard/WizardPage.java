/*
 * Bundles one wizard step: the panel shown for it and three optional listeners that WizardDialog
 * calls. The init listener runs whenever Next or Back enters the step, the next listener when Next
 * leaves it, and the finish listener when Finish is pressed. A null finish listener keeps Finish
 * disabled on this step.
 */
package Tools.JavaExtensions.GUI.Wizard;

import java.awt.event.ActionListener;

import javax.swing.JPanel;

public class WizardPage
{

    private JPanel panel;
    private ActionListener finishActionListener;
    private ActionListener nextActionListener;
    private ActionListener initActionListener;

    public WizardPage( JPanel panel)
    {
        this.panel = panel;
    }

    public JPanel getPanel()
    {
        return this.panel;
    }

    public ActionListener getFinish()
    {
        return finishActionListener;
    }

    public void setFinish(ActionListener finishActionListener)
    {
        this.finishActionListener = finishActionListener;
    }

    public ActionListener getNext()
    {
        return nextActionListener;
    }

    public void setNext(ActionListener nextActionListener)
    {
        this.nextActionListener = nextActionListener;
    }

    public ActionListener getInit()
    {
        return initActionListener;
    }

    public void setInit(ActionListener initActionListener)
    {
        this.initActionListener = initActionListener;
    }
    

}
