package system.tools;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Static helpers for BigDecimal arithmetic and comparison in which null inputs are handled
 * explicitly, mostly through an allowNull or whenNull flag chosen by the caller.
 */
public class TMath {
	//*************************************************************
	// used constants

	final static int roundedDigits = 5; // used for rounding at division

	//*************************************************************
	// simple math methods

	//*************************************************************
/**
* calculate percent ratio: <br>
* x = y * X / 100
* <br>
* Input example: x = 30, y = 60<br>
* Return = 50<br>
* Another example: x = 9, y = 12<br>
* Return = 75<br>
* If one of the given parameters is not set or y = 0, the method returns null or 0
* depending on the value of the allowNull parameter.
*/
public static BigDecimal calcPercentOf(BigDecimal x, BigDecimal y, boolean allowNull) {
	// A zero divisor is treated like a missing value, so divide never throws ArithmeticException
	// here.
	if (x == null || y == null || y.signum() == 0) {
		if (allowNull == true)
			return null;
		else
			return new BigDecimal(0);
	}
	BigDecimal tmp = x.multiply(new BigDecimal(100));
	// Division keeps five decimal places with HALF_UP, so non-terminating quotients still succeed:
	// 1 of 3 gives 33.33333.
	tmp = tmp.divide(y, roundedDigits, RoundingMode.HALF_UP);
	return tmp;
}

//*************************************************************
/**
* Calculates percent different: <br>
* difference_percent = (x * 100 / y) - 100 <br>
* Example: var x = 60 and var y = 40, the return value difference_percent is 50 because:
* difference_percent = 50 = (60 * 100 / 40) - 100.
* <br>
* If x * 100 / y is 0, 0 is returned.
* <br>
* See calcPercentOf().
*/
public static BigDecimal calcPercentDifference(BigDecimal x, BigDecimal y, boolean allowNull) {
	BigDecimal d = calcPercentOf(x, y, allowNull);
	if (d == null)
		return null;
	// A ratio of exactly zero is returned unchanged instead of -100, so x = 0 gives 0, not -100
	// percent. This also covers the zero fallback for missing input when allowNull is false.
	if (d.signum() == 0)
		return d;
	return d.subtract(new BigDecimal(100));
}

//*************************************************************
/**
@param percent 100 required for 100 percent.
@return Returns the percent of x <br>
x = 200 and percent = 10 means: 10% of x.
*/
public static BigDecimal calcPercent(BigDecimal x, BigDecimal percent) {
	if (x == null || percent == null)
		return null;
	// Example: x = 200, percent = 10 gives 2000 / 100 = 20.00000, always at scale 5.
	return x.multiply(percent).divide(new BigDecimal(100), roundedDigits, RoundingMode.HALF_UP);
}

//*************************************************************
/**
@param discountPercent 10 for 10 percent.
*/
public static BigDecimal calcPercentDiscount(BigDecimal original, BigDecimal discountPercent) {
	if (original == null || discountPercent == null)
		return null;
	BigDecimal discount = calcPercent(original, discountPercent);
	// Example: original = 200, discountPercent = 10 gives 200 - 20.00000 = 180.00000.
	return original.subtract(discount);
}

//*************************************************************
/**
* If one of the given parameters is not set, the return value depends on the value of allowNull.
*/
public static BigDecimal multiply(BigDecimal a, BigDecimal b, boolean allowNull) {
	if (a == null || b == null) {
		if (allowNull == true)
			return null;
		else
			return BigDecimal.ZERO;
	}
	return a.multiply(b);
}

//*************************************************************
/**
* If only one parameter is set, that one is returned.
* If both parameters are not set, the return value depends on the value of allowNull.
*/
public static BigDecimal add(BigDecimal a, BigDecimal b, boolean allowNull) {
	// A single null operand is treated as absent rather than as zero, so the other value is
	// returned as it is.
	if (a == null && b != null) {
		return b;
	} else if (a != null && b == null) {
		return a;
	} else if (a != null && b != null) {
		return a.add(b);
	} else {
		if (allowNull == true)
			return null;
		else
			return BigDecimal.ZERO;
	}
}

//*************************************************************
// round methods

//*************************************************************
/**
* returns the number rounded (HALF_UP) to the given number of digits
*/
public static BigDecimal round(BigDecimal bd, int digits) {
	if (bd == null)
		return null;
	// setScale with a smaller scale rounds HALF_UP: 2.345 at 2 digits gives 2.35. A negative
	// digits value rounds to tens, hundreds and so on.
	return bd.setScale(digits, RoundingMode.HALF_UP);
}

//*************************************************************
// methods for Numbers/Integers

//*************************************************************
public static boolean isBetween(Number n, Number min, Number max, boolean whenNull) {
	if (n == null || min == null || max == null)
		return whenNull;
	// The comparison goes through double, so very large or very precise BigDecimal or long values
	// can lose precision. Both bounds are inclusive.
	if (n.doubleValue() < min.doubleValue())
		return false;
	if (n.doubleValue() > max.doubleValue())
		return false;
	return true;
}

//*************************************************************
// methods for BigDecimals

//*************************************************************
/**
* returns true if bd > 0 or false if bd <= 0. If bd is not set, the whenNull value will be returned.
*/
public static boolean isPositive(BigDecimal bd, boolean whenNull) {
	if (bd == null)
		return whenNull;
	if (bd.signum() > 0)
		return true;
	else
		return false;
}

//*************************************************************
/**
* returns true if bd < 0 or false if bd >= 0. If bd is not set, the whenNull value will be returned.
*/
public static boolean isNegative(BigDecimal bd, boolean whenNull) {
	if (bd == null)
		return whenNull;
	if (bd.signum() < 0)
		return true;
	else
		return false;
}

//*************************************************************
/**
* returns true if bd == 0 or false if bd != 0. If bd is not set, the whenNull value will be returned.
*/
public static boolean isZero(BigDecimal bd, boolean whenNull) {
	if (bd == null)
		return whenNull;
	if(bd.signum() == 0)
		return true;
	else
		return false;
}

//*************************************************************
/**
* returns false if bd == 0 or true if bd != 0
* <br>
* If bd is not set, the negated whenNull value will be returned.
*/
public static boolean isNotZero(BigDecimal bd, boolean whenNull) {
	// The whenNull value is passed through isZero and then negated, so isNotZero(null, true)
	// returns false.
	return isZero(bd, whenNull) == true ? false : true;
}

//*************************************************************
// Compare and equal methods

//*************************************************************
/**
* @return Returns null when one of the parameters is null.<br>
* Returns 0 is the values are equal.<br>
* Returns -1 if b1 is smaller than b2.<br>
* Returns +1 if b1 is greater than b2.
* <br>
* See also {@link BigDecimal#compareTo(java.math.BigDecimal)}.
*/
public static Integer compare(BigDecimal b1, BigDecimal b2) {
	if (b1 == null || b2 == null)
		return null;
	// compareTo ignores scale, so 2.0 and 2.00 compare as equal. Callers should use this rather
	// than equals.
	return b1.compareTo(b2);
}

//*************************************************************
/**
* @return Returns the return value of whenNull if at least one parameter is not set.
*/
public static boolean isEqual(BigDecimal b1, BigDecimal b2, boolean whenNull) {
	Integer compResult= compare(b1, b2);
	if (compResult == null)
		return whenNull;
	if (compResult == 0)
		return true;
	return false;
}

//*************************************************************
/**
* @return Returns the return value of whenNull if at least one parameter is not set.
*/
public static boolean isSmaller(BigDecimal b1, BigDecimal b2, boolean whenNull) {
	Integer compResult= compare(b1, b2);
	if (compResult == null)
		return whenNull;
	if (compResult < 0)
		return true;
	return false;
}

//*************************************************************
/**
* @return Returns the return value of whenNull if at least one parameter is not set.
*/
public static boolean isGreater(BigDecimal b1, BigDecimal b2, boolean whenNull) {
	Integer compResult= compare(b1, b2);
	if (compResult == null)
		return whenNull;
	if (compResult > 0)
		return true;
	return false;
}

//*************************************************************
/**
* checks if bd is an integer value. This is also the case if bd = 2.000.<br>
* @return the whenNull value if bd is not set.
*/
public static boolean isIntegerValue(BigDecimal bd, boolean whenNull) {
	if (bd == null)
		return whenNull;
	// A value is non-integer only if a fraction is left after trailing zeros are stripped. 2.000
	// counts as an integer, and so does zero at any scale.
	if (bd.signum() != 0 && bd.scale() > 0 && bd.stripTrailingZeros().scale() > 0)
		return false;
	else
		return true;
}

//*************************************************************
//*************************************************************
}
