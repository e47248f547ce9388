/*
 * Window with a title label, a close button and two side-by-side text areas that other code can
 * write lines into through static methods. The constructor builds the components and then
 * registers itself as the static instance, which addLinks and addRechts use to append to the left
 * and right area.
 */
package GUI;

public class StartupFrame extends javax.swing.JFrame {

    /** Creates new form StartupFrame */
    public StartupFrame() {
        initComponents();
        // Set after initComponents so the text areas exist before any static call can reach them;
        // constructing another frame replaces the target.
        instance = this;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents

        jLabel1 = new javax.swing.JLabel();
        jButton1 = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        eLinks = new javax.swing.JTextArea();
        jScrollPane1 = new javax.swing.JScrollPane();
        eRechts = new javax.swing.JTextArea();

        // Closing this window ends the whole JVM, not just the frame.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        jLabel1.setText("Starten");
        getContentPane().add(jLabel1, java.awt.BorderLayout.PAGE_START);

        jButton1.setText("Close");
        getContentPane().add(jButton1, java.awt.BorderLayout.PAGE_END);

        // The no-argument GridLayout puts its children in one row with one column each, so the two
        // scroll panes share the width equally.
        jPanel1.setLayout(new java.awt.GridLayout());

        eLinks.setColumns(20);
        eLinks.setRows(5);
        eLinks.setWrapStyleWord(true);
        jScrollPane2.setViewportView(eLinks);

        jPanel1.add(jScrollPane2);

        eRechts.setColumns(20);
        eRechts.setRows(5);
        eRechts.setWrapStyleWord(true);
        jScrollPane1.setViewportView(eRechts);

        jPanel1.add(jScrollPane1);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        pack();
    }//GEN-END:initComponents
    
    public static void addLinks(String text) {
        // Before any frame has been constructed the text is dropped without error; each call adds
        // exactly one line.
        if (instance != null) instance.eLinks.append(text + "\n");
    }
    
    public static void addRechts(String text) {
        if (instance != null) instance.eRechts.append(text + "\n");
    }

    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JButton jButton1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JTextArea eLinks;
    private javax.swing.JTextArea eRechts;
    // End of variables declaration//GEN-END:variables
    
    private static StartupFrame instance = null;
}
