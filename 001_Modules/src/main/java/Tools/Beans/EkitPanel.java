/*
 * Wraps a JEditorPane that uses an HTMLEditorKit in a scroll pane, either editable with a toolbar
 * or read-only without one. The toolbar buttons run StyledEditorKit actions on the editor's
 * current selection for bold, italic, underline, alignment and text colour. setText turns text
 * without markup into escaped HTML with line breaks, and getText returns whatever HTML the editor
 * kit produces from its document.
 */
package Tools.Beans;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.regex.Pattern;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.html.HTMLEditorKit;

/**
 * HTML-Editor fuer Mails: ein JEditorPane mit HTMLEditorKit, bearbeitbar mit einer Werkzeugleiste
 * fuer Schriftschnitt, Ausrichtung und Farbe oder nur zur Anzeige.
 */
public class EkitPanel extends JPanel {

	/**
	 * Matches '<' followed by a letter, '/' or '!' and then anything up to '>', so "<br>", "</p>"
	 * and "<!-- x -->" count as markup while "a < b > c" does not.
	 */
	private static final Pattern HTML_TAG = Pattern.compile("<[a-zA-Z/!][^>]*>");

	private final JEditorPane editor;

	/**
	 * @param bearbeitbar true: mit Werkzeugleiste und editierbar; false: nur Anzeige
	 */
	public EkitPanel(boolean bearbeitbar) {
		setLayout(new BorderLayout());
		editor = new JEditorPane();
		editor.setEditorKit(new HTMLEditorKit());
		editor.setEditable(bearbeitbar);
		add(new JScrollPane(editor), BorderLayout.CENTER);
		if (bearbeitbar) {
			add(initToolBar(), BorderLayout.NORTH);
		}
	}

	private JToolBar initToolBar() {
		JToolBar tb = new JToolBar();
		tb.setFloatable(false);
		addButton(tb, new StyledEditorKit.BoldAction(), "<html><b>F</b></html>", "Fett");
		addButton(tb, new StyledEditorKit.ItalicAction(), "<html><i>K</i></html>", "Kursiv");
		addButton(tb, new StyledEditorKit.UnderlineAction(), "<html><u>U</u></html>", "Unterstrichen");
		tb.addSeparator();
		addButton(tb, new StyledEditorKit.AlignmentAction("links", StyleConstants.ALIGN_LEFT), "links", "Linksbündig");
		addButton(tb, new StyledEditorKit.AlignmentAction("zentriert", StyleConstants.ALIGN_CENTER), "zentriert", "Zentriert");
		addButton(tb, new StyledEditorKit.AlignmentAction("rechts", StyleConstants.ALIGN_RIGHT), "rechts", "Rechtsbündig");
		tb.addSeparator();
		JButton bFarbe = new JButton("Farbe");
		bFarbe.setToolTipText("Schriftfarbe");
		bFarbe.setFocusable(false);
		bFarbe.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// showDialog returns null when the dialog is cancelled, so the colour is applied
				// only when one is chosen; the event's source is the editor, so the action works
				// on this editor's selection.
				Color c = JColorChooser.showDialog(EkitPanel.this, "Schriftfarbe", Color.BLACK);
				if (c != null) {
					new StyledEditorKit.ForegroundAction("farbe", c).actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "farbe"));
				}
				editor.requestFocusInWindow();
			}
		});
		tb.add(bFarbe);
		return tb;
	}

	private void addButton(JToolBar tb, Action a, String text, String toolTip) {
		JButton b = new JButton(a);
		b.setText(text);
		b.setToolTipText(toolTip);
		// der Fokus bleibt im Editor, damit die Markierung erhalten bleibt
		b.setFocusable(false);
		tb.add(b);
	}

	/**
	 * Setzt den Inhalt. Text ohne HTML-Tags wird als reiner Text mit Zeilenumbruechen angezeigt.
	 */
	public void setText(String text) {
		if (text == null) {
			text = "";
		}
		// Plain text is escaped with '&' first so the entities added afterwards are not escaped
		// again, e.g. "a & b\nc" becomes "a &amp; b<br>c".
		if (!HTML_TAG.matcher(text).find()) {
			text = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>");
		}
		editor.setText(text);
		// Puts the caret at the start so the scroll pane shows the top of the new content.
		editor.setCaretPosition(0);
	}

	/**
	 * @return der Inhalt als HTML-Dokument
	 */
	public String getText() {
		return editor.getText();
	}

}
