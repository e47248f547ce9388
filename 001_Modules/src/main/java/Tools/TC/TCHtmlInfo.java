/*
 * Builds an HTML snippet for Swing text components in a buffer. The constructor and reset() put
 * the opening html and font tags into it, and getText() adds the closing tags. Plain-text methods
 * go through add(), which trims the text, skips empty text, escapes the angle brackets, turns
 * newlines into line breaks and can wrap the text in bold, underline or break tags. The addHTML
 * variants append the text unchanged.
 */
package Tools.TC;

import java.util.Calendar;

import javax.swing.text.JTextComponent;

public class TCHtmlInfo
{ private final StringBuilder text = new StringBuilder();
  /**
   * Kept so that reset() can put the same opening tags back.
   */
  private final String start;

//*************************************************************************************************
  public void reset()
   { text.setLength(0);
     text.append(start);
   }

//*************************************************************************************************
  public TCHtmlInfo(int fontSize)
   { start = "<html><font face=\"TAHOMA\"><font size="+fontSize+">";
     text.append(start);
   }

//*************************************************************************************************
  public String getText()
   { StringBuilder ende = new StringBuilder();
     ende.append("</font face>");
     ende.append("</font size>");
     ende.append("</html>");
     // Breaks become newlines so that trim() removes trailing breaks and whitespace, and then they
     // are turned back. Because the text always starts with the opening tags, only trailing breaks
     // are removed. The buffer is left unchanged, so getText() can be called again.
     String txt = text.toString().replace("<br>", "\n");
     txt = txt.trim();
     txt = txt.replace("\n", "<br>");
     return ende.insert(0, txt).toString();
   }

//*************************************************************************************************
  public void addText(String s)
   { add(null,s, null);
   }

//*************************************************************************************************
  /**
   * s kommt schon als HTML
   */
  public void addHTML(String s)
   { text.append(s);
   }

//*************************************************************************************************
  public void addLink(String label, Object description, boolean ln)
   { if (label==null||label.isEmpty())
      return;
     // The label is not escaped. The description goes through String.valueOf, so null is written
     // as "null".
     String l = "<A href=\""+String.valueOf(description)+"\">"+label+"</A>";
     addHTML(l);
     if (ln)
      addLn();
   }

//*************************************************************************************************
  /**
   * html wird direkt, noHtml maskiert angehaengt
   */
  public void addHTML(String html, String noHtml)
   { if (noHtml==null||noHtml.isEmpty())
      return;
     // The raw prefix is appended only when noHtml is non-empty. If noHtml is only whitespace,
     // add() skips it and the prefix stays alone.
     text.append(html);
     add(null, noHtml, null);
   }

//*************************************************************************************************
  /**
   * s kommt schon als HTML
   */
  public void addHTMLLnLn(String s)
   { addHTML(s);
     addLn();
     addLn();
   }

//*************************************************************************************************
  public void addLn()
   { text.append("<br>");
   }

//*************************************************************************************************
  public void addTextLnLn(String s)
   { addTextLn(s);
     addLn();
   }

//*************************************************************************************************
  public void addTextLn(String s)
   { add(null,s, "<br>");
   }

//*************************************************************************************************
  public void addTitle(String s)
   { add("<b><u>",s, "</b></u><br>");
   }

//*************************************************************************************************
  public void addText(String label, Calendar c)
   { if (c!=null)
      addTextLn(label, TCCal.toStringWithDay(c));
   }

//*************************************************************************************************
  public void addTextLn(String label, Object o)
   { if (o==null)
      return;
     // Labels with a value look like "Anzahl: <b>5</b><br>". A value that renders as "" is skipped
     // together with its label.
     String s = String.valueOf(o);
     if (s.isEmpty())
      return;
     if (label!=null)
      { add(null, label, null);
        // The colon test uses the untrimmed label while add() trims it, so "Anzahl " is written as
        // "Anzahl" directly followed by the bold value.
        if (!label.endsWith(" "))
         text.append(": ");
      }
     add("<b>", s, "</b><br>");
   }

//*************************************************************************************************
  public void addTextMehrzeilig(String label, String s)
   { if (s==null||s.isEmpty())
      return;
     // The label sits underlined on its own line. Newlines in the value become breaks inside the
     // bold text.
     if (label!=null)
      add("<u>", label, "</u><br>");
     add("<b>", s, "</b><br>");
   }

//*************************************************************************************************
  public void setToTextComponent(JTextComponent c)
   { if (c==null)
      return;
     c.setText(getText());
     // Moves the caret to the start so the component shows the top of the text.
     c.setCaretPosition(0);
   }

//*************************************************************************************************
  private void add(String t1, String t2, String t3)
   { if (t2==null)
      return;
     // Trimming comes first, so text made only of whitespace adds nothing, not even its tags. Only
     // < and > are escaped.
     t2 = t2.trim();
     if (t2.isEmpty())
      return;
     if (t1!=null&&!t1.isEmpty())
      text.append(t1);
     t2=t2.replace("<","&lt;");
     t2=t2.replace(">","&gt;");
     t2=t2.replace("\n","<br>");
     text.append(t2);
     if (t3!=null&&!t3.isEmpty())
      text.append(t3);
   }

//*************************************************************************************************
  @Override
  public String toString()
   { String s = getText();
     // The length given is that of the full getText() result, closing tags included.
     return "(Len="+s.length()+")->"+s;
   }

//*************************************************************************************************
}
