// Ersatz für iText 7 (com.itextpdf.layout.property.UnitValue)
package com.itextpdf.layout.property;

/**
 * Unlike iText, there are no factories such as createPercentArray.
 */
public class UnitValue {

	public static final int POINT = 1;
	public static final int PERCENT = 2;

	private final int unitType;
	private final float value;

	public UnitValue(int unitType, float value) {
		this.unitType = unitType;
		this.value = value;
	}

	public int getUnitType() {
		return unitType;
	}

	public float getValue() {
		return value;
	}
}
