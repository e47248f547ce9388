/*
 * Edits the article's htmlVorlage text inside a plugin panel. onUpdate copies the stored text into
 * the source area. Every insertion or removal in that area re-renders the read-only HTML preview.
 * onReadData writes the area's current text back to the article object. onInit ties editing and
 * file loading to write permission, while copying to the clipboard is always enabled. Both data
 * methods cast getObjekt to Artikel, so the panel must be bound to an article.
 */
package Modules.Artikel.GUI;

import Modules.Artikel.Model.Artikel;

import Tools.Pakete.PluginSystem.PluginPanel;
import Tools.TC.TCFile;
import Tools.ToolClass;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Tab for the HTML template of an article (e.g. for shop or auction texts): source on top, a live
 * preview below; the text is handed to the article when the dialog reads its data.
 */
@SuppressWarnings("serial")
public class BeanHTMLVorlage<T> extends PluginPanel<T> {

    public BeanHTMLVorlage() {
        initComponents();
    }

    @Override
    protected String getTitel() {
        return "HTML-\nVorlage";
    }

    @Override
    protected void onInit() {
        e_html.setEditable(isWriteEnabled());
        b_laden.setEnabled(isWriteEnabled());
    }

    @Override
    protected void onReadData() {
        // Only the in-memory field is set; no database write happens in this method.
        Artikel artikel = (Artikel) getObjekt();
        artikel.htmlVorlage = e_html.getText();
    }

    @Override
    protected void onUpdate() {
        Artikel artikel = (Artikel) getObjekt();
        e_html.setText(artikel.htmlVorlage);
        // Resetting the caret to 0 scrolls the source area back to the top after a long text has
        // been set.
        e_html.setCaretPosition(0);
    }

    private void initComponents() {
        toolBar = new JToolBar();
        b_laden = new JButton("Aus Datei laden");
        b_kopieren = new JButton("In Zwischenablage kopieren");
        e_html = new JTextArea();
        // The content type text/html makes setText render the source as HTML instead of showing it
        // as plain text.
        vorschau = new JEditorPane("text/html", null);

        setLayout(new BorderLayout());
        toolBar.setFloatable(false);
        b_laden.addActionListener(this::b_ladenActionPerformed);
        b_kopieren.addActionListener(e -> ToolClass.copyStringToClipboard(e_html.getText()));
        toolBar.add(b_laden);
        toolBar.add(b_kopieren);

        vorschau.setEditable(false);
        // The preview follows every change of the source text.
        e_html.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                vorschau.setText(e_html.getText());
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                vorschau.setText(e_html.getText());
            }

            // An attribute-only change leaves the text as it is, so the preview is not redrawn for
            // it.
            @Override
            public void changedUpdate(DocumentEvent e) {
            }
        });
        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(e_html), new JScrollPane(vorschau));
        // A resize weight of 0.5 splits extra space equally between the source and the preview
        // when the split pane grows.
        split.setResizeWeight(0.5);
        add(toolBar, BorderLayout.NORTH);
        add(split, BorderLayout.CENTER);
    }

    private void b_ladenActionPerformed(ActionEvent evt) {
        File f = TCFile.fileChooserOpen("HTML-Vorlage laden", null, false, "ArtikelHTMLVorlage", "HTML, html, htm");
        // Nothing happens if no file comes back or the path is not a regular file.
        if (f == null || !f.isFile()) {
            return;
        }
        String html = TCFile.readTextFile(f, "UTF-8");
        // When readTextFile returns null, the existing source is left untouched. Otherwise setText
        // replaces it and, through the document listener, also refreshes the preview.
        if (html != null) {
            e_html.setText(html);
            e_html.setCaretPosition(0);
        }
    }

    private JButton b_kopieren;
    private JButton b_laden;
    private JTextArea e_html;
    private JToolBar toolBar;
    private JEditorPane vorschau;
}
