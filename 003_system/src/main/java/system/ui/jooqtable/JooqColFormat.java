/*
 * Pairs a callback that turns a cell value into its display text with a cell alignment. JooqTable
 * applies the callback only to non-null, non-empty cells, wraps its result with String.valueOf and
 * keeps the default alignment when alignment is null.
 */
package system.ui.jooqtable;

import javafx.geometry.Pos;
import javafx.util.Callback;

import system.tools.TCallbacks;

public class JooqColFormat
{
	protected Callback callback;
	protected Pos alignment;

	/**
	 * Shared presets: dates centred, decimals right-aligned, file sizes left-aligned.
	 */
	public static final JooqColFormat LDT = new JooqColFormat(TCallbacks.CB_LOCAL_DATE_TIME, Pos.BASELINE_CENTER);
	public static final JooqColFormat LD = new JooqColFormat(TCallbacks.CB_LOCAL_DATE, Pos.BASELINE_CENTER);
	public static final JooqColFormat DECI_2 = new JooqColFormat(TCallbacks.CB_DECI_2, Pos.BASELINE_RIGHT);
	public static final JooqColFormat DECI = new JooqColFormat(TCallbacks.CB_DECI, Pos.BASELINE_RIGHT);
	public static final JooqColFormat FILE_SIZE_INT = new JooqColFormat(TCallbacks.CB_FILE_SIZE_INT, Pos.BASELINE_LEFT);
	public static final JooqColFormat FILE_SIZE_LONG = new JooqColFormat(TCallbacks.CB_FILE_SIZE_LONG, Pos.BASELINE_LEFT);

	/**
	 * 
	 * @param callback
	 * @param alignment
	 */
	public JooqColFormat(Callback<? extends Object, String> callback, Pos alignment)
	{
		this.callback = callback;
		this.alignment = alignment;
	}
}
