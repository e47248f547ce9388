package system.ui.customtables;

import javafx.geometry.Pos;
import javafx.util.Callback;

/**
 * Callback für Tabellenzellen mit Ausrichtung; Unterklassen setzen alignment in init().
 */
public abstract class TableCallback<P, R> implements Callback<P, R> {

	protected Pos alignment;

	public TableCallback() {
		// init runs inside this constructor, before a subclass's field initializers; those
		// initializers can overwrite fields that init has set.
		init();
	}

	/** wird vom Konstruktor aufgerufen */
	public void init() {
	}

	/** @return Ausrichtung der Zelle oder null (Standard) */
	public Pos getAlignment() {
		return alignment;
	}

}
