/*
 * Shared JavaFX Callback constants that turn values into display strings by delegating to the TCal
 * and TC formatters. UI code can pass one of them instead of writing its own lambda.
 */
package system.tools;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.Temporal;

import javafx.util.Callback;

public class TCallbacks {

	public static final Callback<Temporal, String> CB_TEMPORAL = (object) -> {
		return TCal.toString(object);
	};

	public static final Callback<LocalDate, String> CB_LOCAL_DATE = (object) -> {
		return TCal.toString(object);
	};

	public static final Callback<LocalDateTime, String> CB_LOCAL_DATE_TIME = (object) -> {
		// Passes the two flags through to TCal unchanged.
		return TCal.toString(object, false, false);
	};

	public static final Callback<Long, String> CB_FILE_SIZE_LONG = (size) -> {
		return TC.toStringFileSize(size);
	};

	public static final Callback<Integer, String> CB_FILE_SIZE_INT = (size) -> {
		return TC.toStringFileSize(size);
	};

	public static final Callback<BigDecimal, String> CB_PERCENT = (number) -> {
		// Passes -1 through as the digit argument to toStringPercent.
		return TC.toStringPercent(number, -1);
	};

	public static final Callback<BigDecimal, String> CB_DECI_2 = (number) -> {
		return TC.toString(number, 2, 2);
	};

	public static final Callback<BigDecimal, String> CB_DECI = (number) -> {
		// Both bounds are negative, which means zero minimum and ten maximum fraction digits.
		return TC.toString(number, -1);
	};

}
