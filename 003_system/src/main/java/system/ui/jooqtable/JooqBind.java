package system.ui.jooqtable;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.control.TextInputControl;

import org.jooq.Field;
import org.jooq.Record;

import system.tools.TString;

/**
 * Bindung von mehreren Felder an ein Record/Entity<br>
 *
 * @param <R>
 *            Record bzw. Entity
 */
public class JooqBind<R extends Record>
{
	private R record;
	/**
	 * Both maps are keyed by the same controls; put always fills both together.
	 */
	private final HashMap<TextInputControl, Field<String>> map = new HashMap<>();
	private final HashMap<TextInputControl, SimpleBooleanProperty> errorMap = new HashMap<>();

	/**
	 * Das Record bzw. das Entity des Feldes
	 * 
	 * @param record
	 */
	public void setRecord(R record)
	{
		if (record == null)
		{
			System.err.println("jooq-bind-record is null");
		}
		this.record = record;
	}

	/**
	 * Einen Text-Input an ein Field binden<br>
	 * Prüfungen:<br>
	 * Überschreitung der Feldlänge ("String-Length") wird mit rotem Rand markiert<br>
	 * beim Übernehmen ins Record, Überschreitung abschneiden<br>
	 * 
	 * @param tf
	 * @param field
	 */
	public void put(TextInputControl tf, Field<String> field)
	{
		if (tf == null)
		{
			System.err.println("text-input-control or field for jooq-bind is null: " + tf + " / " + field);
			return;
		}
		map.put(tf, field);
		SimpleBooleanProperty bp = new SimpleBooleanProperty(false);
		// Any change of the error flag restyles the control, so the border follows each input.
		bp.addListener((observable, oldValue, newValue) -> setError(tf, newValue));
		errorMap.put(tf, bp);

		// Every edit rechecks the text and updates the error flag.
		tf.textProperty().addListener((observable, oldValue, newValue) -> onInput(tf));
	}

	/**
	 * Die Text der TextInputControls einfuellen aus den Entitys<br>
	 */
	public void setText()
	{
		for (Map.Entry<TextInputControl, Field<String>> entry : map.entrySet())
		{
			TextInputControl tf = entry.getKey();
			Field<String> field = entry.getValue();
			// Requires setRecord with a non-null record before this is called.
			tf.setText(record.get(field));
		}
	}

	/**
	 * uebernehmen der Textfelder in das Entity</br>
	 * Pruefungen:<br>
	 * Wenn null oder nicht Nullable, bei leeren Feldern false<br>
	 * Laenge abschneiden<br>
	 * 
	 * @return; false wenn ein Feld fehlerhaft ist oder Text abgeschnitten wurde<br>
	 */
	public boolean getText()
	{
		boolean ok = true;
		for (Map.Entry<TextInputControl, Field<String>> entry : map.entrySet())
		{
			// textfeld und feld
			TextInputControl tf = entry.getKey();

			// A control flagged as too long still has its shortened text written to the record,
			// but the result becomes false.
			if (errorMap.get(tf).get())
			{
				ok = false;
			}
			Field<String> field = entry.getValue();
			if (field == null)
			{
				System.err.println("field is null");
				return false;
			}

			Map.Entry<String, Boolean> textEntry = getText(tf);
			// leeres Feld, das nicht nullable ist
			if (textEntry == null)
			{
				ok = false;
				continue;
			}
			String s = textEntry.getKey();

			// Setzen
			record.set(field, s);

		}
		return ok;
	}

	private void onInput(TextInputControl tf)
	{
		Map.Entry<String, Boolean> entry = getText(tf);
		// Flagged as an error when the text is empty but required, or longer than the field, e.g.
		// 12 characters for a length of 10.
		errorMap.get(tf).set(entry == null || entry.getValue());
	}

	/**
	 * Rueckgabe des Textfeld-Inhaltes den Regeln entsprechend<br>
	 * Wenn null oder nicht nullable, null<br>
	 * Wenn zu lang, abschneiden<br>
	 * 
	 * @param tf
	 * @return entry: key = text, value => true wenn Laenge ueberschritten und abgechnitten<br>
	 */
	private Map.Entry<String, Boolean> getText(TextInputControl tf)
	{
		Field<String> field = map.get(tf);

		String s = tf.getText();
		// Pruefen falls null oder nicht Nullable, bei leeren Feldern false
		if (TString.isEmpty(s) && !field.getDataType().nullable())
			return null;

		// pruefen ob die Textlaenge abgeschnitten werden muss
		int maxLen = field.getDataType().length();
		boolean cut = false;
		// Only applies when the text exceeds length(); a text of 12 characters for length 10 is
		// cut to 10 and flagged.
		if (s != null && maxLen > 0 && s.length() > maxLen)
		{
			s = TString.cutLength(s, maxLen);
			cut = true;
		}

		// value = true, wenn Laenge ueberschritten und abgeschnitten
		return new AbstractMap.SimpleEntry<>(s, cut);
	}

	private void setError(TextInputControl tf, boolean error)
	{
		if (error)
		{
			// rote textbox wenn fehler besteht
			String style = "-fx-text-box-border: red ;\r\n" + //
					"-fx-focus-color: red ;";

			tf.setStyle(style);
		}
		else
			tf.setStyle(null);
	}

}
