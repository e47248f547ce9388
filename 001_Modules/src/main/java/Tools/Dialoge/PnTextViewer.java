/*
 * Shows a read-only text, plain or HTML, in a scrollable pane inside a dialog panel whose title
 * and button labels come from the constructor. OK always succeeds, and a copy-and-paste menu is
 * attached to the text in onInit.
 */
package Tools.Dialoge;

import Tools.JavaExtensions.CopyPasteMenu;

public class PnTextViewer extends AbstractDialogPanel {

    public PnTextViewer(String titel, String text, String ok, String cancel) {
        initComponents();
        this.ok = ok;
        // A null cancel label keeps the default Schließen.
        if (cancel != null) {
            this.cancel = cancel;
        }
        this.titel = titel;
        // Only text starting with the exact tag <html> is shown as HTML; the content type has to
        // be set before setText so the text is parsed as HTML.
        if (text != null && text.startsWith("<html>")) {
            e_text.setContentType("text/html");
        }
        e_text.setText(text);
        // Moving the caret to the start keeps the view scrolled to the top.
        e_text.setCaretPosition(0);
    }

    @Override
    protected String getTitel() {
        return titel;
    }

    @Override
    protected int getWindowSize() {
        return 6;
    }

    @Override
    protected boolean onOkClicked() {
        return true;
    }

    @Override
    protected void onInit() {
        CopyPasteMenu.addCopyPasteMenu(e_text);
    }

    @Override
    protected String getCancelButtonText() {
        return cancel;
    }

    @Override
    protected String getOKButtonText() {
        return ok;
    }

    private String ok;
    private String cancel = "Schließen";
    private javax.swing.JTextPane e_text;
    private javax.swing.JScrollPane jScrollPane1;
    private String titel;

    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        e_text = new javax.swing.JTextPane();

        setLayout(new java.awt.BorderLayout());

        e_text.setEditable(false);
        jScrollPane1.setViewportView(e_text);

        add(jScrollPane1, java.awt.BorderLayout.CENTER);
    }

}
