/*
 * Base for module windows, shown as internal frames without a title bar and set up lazily. open()
 * runs the subclass's onInit once, then runs onUpdate whenever an update was requested, and
 * finally maximizes, shows and selects the frame. instanceInit must supply the Modul before the
 * first open, because initialization reads its write right. An update lock, active from
 * construction until init finishes, keeps onUpdate from running early.
 */
package Desktop;

import Tools.JavaExtensions.CopyPasteMenu;

import javax.swing.plaf.basic.BasicInternalFrameUI;

/**
 * Basisklasse für alle GUI-Klassen (Modul-Klassen)
 *
 */
public abstract class ModulFrame extends javax.swing.JInternalFrame {

    /** Erzeugt den Frame ohne Titelleiste */
    public ModulFrame() {
        initComponents();
        // The cast assumes the installed look and feel supplies a BasicInternalFrameUI.
        BasicInternalFrameUI bi = (BasicInternalFrameUI) this.getUI();
        bi.setNorthPane(null);
    }

    /**
     * Methode muss den Titel des Frames zurückgeben
     */
    protected abstract String getTitel();

    /**
     * Methode muss die Initialisierung durchführen
     */
    protected abstract void onInit();

    /**
     * Methode muss dazu gedacht sein, Daten zu laden (aktualisieren)
     */
    protected abstract void onUpdate();

    /**
     * Methode muss dazu gedacht sein das Schreibrecht zu berücksichtigen (Editor)
     */
    protected abstract void setAccessRight(boolean writeRight);

    /**
     * A copy of the Modul's write right, taken during init; it reads true until then.
     */
    private boolean writeAccess = true;

    /**
     * Runs once per instance, from open(). The wait cursor wraps only onInit. Afterwards the write
     * right is applied and the lock released, so the first doUpdate in the same open() can run.
     */
    private void doInit() {
        // Titel
        this.setTitle(getTitel());
        MFrame.waitCursor(this, true);
        onInit();
        MFrame.waitCursor(this, false);
        this.setAccessRight(modul.schreibrecht);
        this.writeAccess = modul.schreibrecht;
        CopyPasteMenu.addToContainer(this);
        initDone = true;
        updateLock = false;
    }

    public boolean isWriteAccess() {
        return writeAccess;
    }

    /**
     * Daten laden
     */
    protected final void doUpdate() {
        // While locked, the request flag stays set, so the next open() tries the update again.
        if (updateLock) {
            return;
        }
        MFrame.waitCursor(this, true);
        onUpdate();
        MFrame.waitCursor(this, false);
        this.requestUpdate = false;
    }

    /**
     * Setzt das Modul für diese Instanz
     */
    protected final void instanceInit(Modul m) {
        this.modul = m;
    }

    /**
     * Only marks the frame; the data reloads at the next open(), not immediately.
     */
    public final void requestUpdate() {
        requestUpdate = true;
    }

    /**
     * Öffnet den Frame, initialisiert und aktualisiert ihn bei Bedarf
     */
    protected final void open() {
        // On the first open initDone is false and requestUpdate starts true, so both init and
        // update run. Later opens update only after requestUpdate() has been called.
        if (!initDone) {
            doInit();
        }
        if (requestUpdate || updateOnEveryOpen) {
            doUpdate();
        }
        // Failures from setMaximum or setSelected are printed, and open() still returns normally.
        try {
            this.setMaximum(true);
            this.setVisible(true);
            this.setSelected(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void setUpdateLock(boolean lock) {
        this.updateLock = lock;
    }

    private void initComponents() {

        addInternalFrameListener(new javax.swing.event.InternalFrameListener() {

            @Override
            public void internalFrameActivated(javax.swing.event.InternalFrameEvent evt) {
            }

            @Override
            public void internalFrameClosed(javax.swing.event.InternalFrameEvent evt) {
            }

            @Override
            public void internalFrameClosing(javax.swing.event.InternalFrameEvent evt) {
            }

            @Override
            public void internalFrameDeactivated(javax.swing.event.InternalFrameEvent evt) {
            }

            @Override
            public void internalFrameDeiconified(javax.swing.event.InternalFrameEvent evt) {
            }

            @Override
            public void internalFrameIconified(javax.swing.event.InternalFrameEvent evt) {
            }

            @Override
            public void internalFrameOpened(javax.swing.event.InternalFrameEvent evt) {
                formInternalFrameOpened(evt);
            }
        });
    }

    private void formInternalFrameOpened(javax.swing.event.InternalFrameEvent evt) {
    }
    private boolean initDone = false;
    private boolean requestUpdate = true;
    /**
     * Starts true so that no update runs before doInit; subclasses can set it again through
     * setUpdateLock.
     */
    private boolean updateLock = true;
    private boolean updateOnEveryOpen=false;
    private Modul modul;

}
