/*
 * Shows a modal progress dialog for a SwingWorker and turns the worker's property change events
 * into updates of a title, a progress bar and a status line. Methods such as setMax, inc, setText
 * and toggleEndlos do not touch the widgets; they fire named property changes on the worker, and
 * the listener added in setSwingWorker applies them, which SwingWorker delivers on the event
 * dispatch thread. The expected order is setSwingWorker, then setMax, then start. start blocks
 * because the dialog is modal, opening the window executes the worker, and the worker reaching
 * DONE hides the dialog so start returns. The cancel button and closing the window both cancel the
 * worker and hide the dialog.
 */
package Tools.Dialoge;

import Desktop.MFrame;

import Tools.TC.TCC;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingWorker;

public class ProgressBarDialog extends javax.swing.JDialog {

    public ProgressBarDialog() {
        // Modal over the frame from MFrame.getInstance, so setVisible(true) in start blocks the
        // caller until the dialog is hidden.
        super(MFrame.getInstance(), true);
        initComponents();
        // A null argument centres the dialog on the screen.
        setLocationRelativeTo(null);
    }

    /**
     * Setzt den internen Zähler.
     * @param i
     */
    public void setNr(int i) {
        // Needs setSwingWorker first, since worker is used directly here; the null old value makes
        // the event fire even when the count is unchanged.
        nr = i;
        worker.firePropertyChange(VAL, null, nr);
    }

    public void setSwingWorker(SwingWorker w) {
        // A null worker is ignored and leaves any earlier worker in place; each call adds a
        // further listener to the given worker.
        if (w == null) {
            return;
        }
        worker = w;
        // This listener is the only place that changes the widgets, so values fired from the
        // background thread reach the widgets on the event dispatch thread.
        worker.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                String propName = evt.getPropertyName();
                if (propName == null || propName.isEmpty()) {
                    return;
                }

                Object obj = evt.getNewValue();

                // The built-in state property matters only for DONE, which hides the dialog and
                // thereby ends the blocking start call.
                if (propName.equals("state")) {
                    if (obj.equals(SwingWorker.StateValue.DONE)) {
                        setVisible(false);
                    }
                    return;
                }

                // Only Integer or Long values are converted; anything else, such as the text or
                // the null of toggleEndlos, leaves newValue at 0.
                long newValue = 0;
                if (obj instanceof Integer || obj instanceof Long) {
                    newValue = ((Number) obj).longValue();
                }

                if (TEXT.equals(propName)) {
                    if (obj != null) {
                        l_text.setText(String.valueOf(obj));
                    }
                } else if (MAX.equals(evt.getPropertyName())) {
                    // The scaling choice is based on the max field. JProgressBar works with int,
                    // so from 2_000_000_000 on the maximum and the value are divided by 1000: a
                    // max of 5_000_000_000 gives a bar maximum of 5_000_000, and a value of
                    // 2_500_000_000 becomes 2_500_000, which is 50 percent.
                    if (max < 2_000_000_000) {
                        progressBar.setMaximum((int) newValue);
                    } else {
                        progressBar.setMaximum((int) (newValue / 1000));
                    }
                } else if (VAL.equals(propName)) {
                    // The same threshold as for the maximum keeps value and maximum on the same
                    // scale.
                    if (max < 2_000_000_000) {
                        progressBar.setValue((int) newValue);
                    } else {
                        progressBar.setValue((int) (newValue / 1000));
                    }
                    progressBar.getPercentComplete();
                    // The status line is rewritten only when counting display is on and a max has
                    // been set, e.g. "40 von 100" followed by three spaces and the current text;
                    // in file-size mode both numbers go through TCC.toStringFileSize.
                    if (showNr && max > 0) {
                        if (fileSizeMode) {
                            l_text.setText(TCC.toStringFileSize(newValue) + " von " + TCC.toStringFileSize(max) + "   " + text);
                        } else {
                            l_text.setText(newValue + " von " + max + "   " + text);
                        }
                    }
                } else if (ENDLOS.equals(propName)) {
                    // Each endlos event flips between indeterminate and normal mode; the empty
                    // string hides the percentage while indeterminate, and null restores the
                    // default percentage display.
                    if (progressBar.isIndeterminate()) {
                        progressBar.setIndeterminate(false);
                        progressBar.setString(null);
                    } else {
                        progressBar.setIndeterminate(true);
                        progressBar.setString("");
                    }
                }
            }
        });
    }

    /**
     * Setzt die Überschrift über der ProgressBar.
     *
     * @param txt
     */
    public void setTitel(String txt) {
        l_titel.setText(txt);
    }

    /**
     * Setzt den Text, der unter der ProgressBar angezeigt wird.
     *
     * @param txt
     */
    public void setText(String txt) {
        // The worker fires no event when old and new text are equal and non-null; without a worker
        // the text is only stored, yet it still appears later as the suffix of counting updates.
        if (worker != null) {
            worker.firePropertyChange(TEXT, text, txt);
        }
        this.text = txt;
    }

    /**
     * Setzt den Maximalwert der zu bewältigenden Aufgabe fest.
     *
     * Bei Wertebereichen ab 2_000_000_000 wird die Anzeige mit
     * Faktor 1000 umgerechnet.
     *
     * @param m
     */
    public void setMax(long m) {
        max = m;
        // Without a worker max is still stored, but the bar keeps its old maximum and a message
        // goes to the error stream.
        if (checkWorker()) {
            worker.firePropertyChange(MAX, null, max);
        }
    }

    /**
     * Erhöht den internen Zähler um 1.
     *
     * Erst aufrufen, wenn {@link #setMax(long) } gesetzt worden ist.
     */
    public void inc() {
        if (checkWorker()) {
            // The old value argument is evaluated before the compound assignment, so the event
            // carries nr before and after the step, e.g. 4 and 5; without a worker nr does not
            // grow here.
            worker.firePropertyChange(VAL, nr, nr += 1L);
        }
    }

    /**
     * Erhöht den internen Zähler um {@code inc}
     *
     * Erst aufrufen, wenn {@link #setMax(long) } gesetzt worden ist.
     * @param inc
     */
    public void inc(int inc) {
        // Unlike inc(), nr grows here even without a worker; the old value is rebuilt as nr - inc.
        nr += inc;
        if (checkWorker()) {
            worker.firePropertyChange(VAL, nr - inc, nr);
        }
    }

    public void start() {
        // Blocks until the dialog is hidden, because it is modal; the worker itself is started
        // from windowOpened.
        setVisible(true);
    }

    public void toggleEndlos() {
        if (worker != null) {
            // Both values are null, and equal values only suppress an event when they are
            // non-null, so every call reaches the listener.
            worker.firePropertyChange(ENDLOS, null, null);
        }
    }

    private boolean checkWorker() {
        if (worker == null) {
            System.err.println("Swing-Worker noch nicht zugewiesen");
            return false;
        }
        return true;
    }

    private void initComponents() {
        jPanel1 = new javax.swing.JPanel();
        l_titel = new javax.swing.JLabel();
        b_cancel = new javax.swing.JButton();
        progressBar = new javax.swing.JProgressBar();
        l_text = new javax.swing.JLabel();

        // Closing through the window frame goes through formWindowClosing, which cancels the
        // worker.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Bitte warten...");
        setModal(true);
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
            public void windowOpened(java.awt.event.WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        l_titel.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        l_titel.setText("Bitte warten..."); // NOI18N

        b_cancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/abbrechen.png"))); // NOI18N
        b_cancel.setText("Abbrechen"); // NOI18N
        b_cancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                b_cancelActionPerformed(evt);
            }
        });

        progressBar.setFont(new java.awt.Font("Tahoma", 1, 14));
        progressBar.setStringPainted(true);

        l_text.setFont(new java.awt.Font("Tahoma", 2, 14)); // NOI18N
        l_text.setText("..."); // NOI18N

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(progressBar, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(l_titel)
                            .addComponent(l_text, javax.swing.GroupLayout.PREFERRED_SIZE, 431, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(b_cancel, javax.swing.GroupLayout.PREFERRED_SIZE, 221, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(l_titel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(progressBar, javax.swing.GroupLayout.PREFERRED_SIZE, 67, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(l_text, javax.swing.GroupLayout.PREFERRED_SIZE, 32, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 33, Short.MAX_VALUE)
                .addComponent(b_cancel, javax.swing.GroupLayout.PREFERRED_SIZE, 44, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 451, Short.MAX_VALUE)
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 227, Short.MAX_VALUE)
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pack();
    }

    private void b_cancelActionPerformed(ActionEvent evt) {
        cancel();
    }

    private void formWindowOpened(java.awt.event.WindowEvent evt) {
        if (worker != null) {
            // The worker starts only once the window is open, so its DONE event cannot hide the
            // dialog before it has been shown and leave start blocked.
            worker.execute();
        }
    }

    private void formWindowClosing(java.awt.event.WindowEvent evt) {
        cancel();
    }

    public void setShowNr(boolean enabled) {
        showNr = enabled;
    }

    private javax.swing.JButton b_cancel;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel l_text;
    private javax.swing.JLabel l_titel;
    private javax.swing.JProgressBar progressBar;
    private SwingWorker worker;
    /**
     * Defaults to true, so counting text replaces the status line unless setShowNr(false) is
     * called.
     */
    private boolean showNr = true;
    private String text;
    private long nr = 0;
    private long max = 0;
    /**
     * Set through setResult; values of 0 or below count as unset in getResult.
     */
    private int result;
    /**
     * These property names link the fire calls to the listener and must match in both places.
     */
    private static final String MAX = "maxValue";
    private static final String VAL = "val";
    private static final String TEXT = "text";
    private static final String ENDLOS = "endlos";
    private boolean fileSizeMode = false;

    public boolean isCanceled() {
        // Reports the worker's own cancel flag, which cancel sets; it needs a worker.
        return worker.isCancelled();
    }

    public void cancel() {
        if (worker != null) {
            // cancel(true) allows the worker's thread to be interrupted; the dialog is hidden even
            // without a worker, which also ends a blocking start call.
            worker.cancel(true);
        }
        setVisible(false);
    }

    public void setResult(int i) {
        result = i;
    }

    /**
     * Liefert das gesetzte Ergebnis.
     *
     * @param wennNullDannNr Wenn das Ergebnis <= 0 ist, wird bei {@code true}
     * der interne Zähler geliefert, sonst 0.
     */
    public int getResult(boolean wennNullDannNr) {
        // A positive result such as 12 is returned either way; with result 0 and nr 37, true gives
        // 37 and false gives 0.
        if (result > 0) {
            return result;
        }
        if (wennNullDannNr) {
            return (int) nr;
        }
        return 0;
    }

    /**
     * @param enabled Aktiviert das Anzeigen der Dateigröße statt des ursprünglichen
     * Wertes im Text unter der ProgressBar.
     */
    public void setFileSizeMode(boolean enabled) {
        this.fileSizeMode = enabled;
    }
}
