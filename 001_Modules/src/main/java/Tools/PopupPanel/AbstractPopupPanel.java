package Tools.PopupPanel;

import org.pushingpixels.flamingo.api.common.popup.JPopupPanel;

public abstract class AbstractPopupPanel extends JPopupPanel
{
    /**
     * wird ausgefuehrt, bevor der Popup angezeigt wird
     * @return  true: der Popup soll angezeigt werden
     */
    public abstract boolean doBeforeShowing();

    public abstract void onOpen();
    /**
     * wird von init() ausgefuehrt, solange die Komponente noch nicht initialisiert ist
     */
    public abstract void onInit();

    /**
     * Diese Methode setzt die Standardwerte des ButtonPopups, wenn diese noch nicht gesetzt wurden!
     * Sie wird also nur EINMAL ausgefuehrt!
     */
    public final void init()
    {
        // init nicht ausfuehren, wenn die es bereits gab
        if(initDone)
        {
            // Every call after the first returns here, so onInit() runs once until a subclass
            // resets initDone.
            return;
        }
        onInit();
        // Set only after onInit() returns; if onInit() throws, the next init() call runs it again.
        initDone = true;
    }

    /**
     * Protected so a subclass can clear it and force onInit() to run again on the next init().
     */
    protected boolean initDone = false;
}
