package system.ui.jooqtable;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.jooq.Condition;
import org.jooq.TableField;
import org.jooq.impl.DSL;

import system.tools.TString;

/**
 * <b>Ermöglicht das Zusammensetzen einer beliebigen WHERE-Bedingung für Jooq-Datenbankzugriffe<br>
 * </b>
 *
 */
public class JooqCond
{
	public final ArrayList<String> textList = new ArrayList<>();
	public final ArrayList<TableField> fieldList = new ArrayList<>();

	public void addField(TableField... field)
	{
		if (field == null)
			return;
		for (TableField f : field)
			fieldList.add(f);
	}

	public void addText(String... text)
	{
		if (text == null)
			return;
		for (String s : text)
		{
			// Entries are trimmed and blank ones dropped, so "a  b" split at spaces yields only
			// "a" and "b".
			s = s.trim();
			if (!s.isEmpty())
				textList.add(s);
		}

	}

	/**
	 * Teilt den Text an Leerzeichen in einzelne Wörter auf und fügt diese als Texte hinzu<br>
	 */
	public void addTextMulti(String text)
	{
		addTextMulti(text, " ");
	}

	/**
	 * Teilt den Text am splitter in einzelne Wörter auf und fügt diese als Texte hinzu<br>
	 */
	public void addTextMulti(String text, String splitter)
	{
		if (TString.isEmpty(text) || splitter == null || splitter.isEmpty())
			return;

		// The splitter is quoted, so it is matched literally rather than as a regular expression.
		addText(text.split(Pattern.quote(splitter)));
	}

	/**
	 * Rückgabe den Condition ODER no-Condition<br>
	 * <li>je Text: alle Felder mit ODER verknüpft (Feld enthält Text)<br>
	 * <li>alle Texte mit UND verknüpft<br>
	 * 
	 * @return
	 */
	public Condition getCondition()
	{
		Condition cond = DSL.noCondition();

		// Without fields or texts the result is noCondition, so the query is not restricted.
		if (fieldList.isEmpty() || textList.isEmpty())
			return cond;

		for (String text : textList)
		{
			Condition c1 = DSL.noCondition();
			for (TableField field : fieldList)
			{
				// Within one text the fields are ORed; e.g. texts "a","b" over fields F,G give
				// (F~a or G~a) and (F~b or G~b).
				c1 = c1.or(field.contains(text));
			}

			cond = cond.and(c1);
		}
		return cond;
	}
}
