/*
 * Collects validation error messages and a separate null marker, and can merge them from another
 * check or copy them into a Status. Any non-empty error makes the check invalid, and nothing sets
 * it back to valid.
 */
package Tools.TC;

import java.util.ArrayList;

import system.status.Status;
import system.tools.TList;

@Deprecated
public class TCValidCheck {
	
	private boolean isValid;
	private ArrayList<String> errorList;
	private boolean isNull;
	
	public TCValidCheck() {
		isValid = true;
		isNull = false;
	}
	
	public boolean isValid() {
		return isValid;
	}
	
	public boolean isInvalid() {
		return !isValid;
	}
	
	public TCValidCheck setNull() {
		isNull = true;
		return this;
	}
	
	public boolean isNull() {		
		return isNull;
	}
	
	public boolean isNullOrInvalid() {		
		if (isNull() || isInvalid()) return true;
		return false;
	}
	
	/**
	 * Empty messages are not stored and the method returns null; otherwise the list is created on
	 * first use and this is returned.
	 */
	public TCValidCheck addError(String s) {
		if (TCString.isEmpty(s)) return null;
		if (errorList == null) {
			errorList = new ArrayList<>();
		}
		errorList.add(s);
		isValid = false;
		return this;
	}
	
	public String getErrorString() {
		
		if (errorList == null || errorList.isEmpty()) return null;
		return TCString.listToString(errorList, "\n", false);
	}

	/**
	 * Copies the other check's errors only when that check is invalid; its null flag is not
	 * carried over.
	 */
	public void addValidCheck(TCValidCheck v) {
		if (v == null) return;
		if (v.isValid) return;
		for (String s: v.errorList) {
			addError(s);
		}
	}
	
	@Override
	public String toString() {
		return getErrorString();
	}

	/**
	 * When the null flag is set, the message "null" is added before the stored errors.
	 */
	public void addToStatus(Status st) {
		if (st == null) return;
		if (isNull) {
			st.addError("null");
		}
		if (TList.isSet(errorList)) {
			for (String e: errorList) {
				st.addError(e);
			}
		}
		
	}
	
	
	
}
