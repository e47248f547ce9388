package Tools;

/**
 * Runnable mit einem Rückgabewert für Benutzerinteraktionen
 */
@Deprecated
public abstract class SwingWorkerUserInteraction implements Runnable {

    /**
     * Public so the code that started the runnable can read the value set in run.
     */
    public int retInt;

    public SwingWorkerUserInteraction() {
    }
}
