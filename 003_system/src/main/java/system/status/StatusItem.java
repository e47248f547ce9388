/*
 * Holds one status message with an optional code, details and exception. Its type is set by Status
 * when it is added to a severity list, and toString writes that type as a prefix.
 */
package system.status;

import system.tools.TStringBuilder;

public class StatusItem {

	protected enum StatusType {
		error, warning, info;
	}

	/**
	 * Stays null for items never added to a Status, so all three is-methods return false and
	 * toString writes no prefix.
	 */
	protected StatusType type;

	public String code;
	public String text;
	public String details;
	public Exception exception;

	public StatusItem() {

	}

	/**
	 * Details of any type are stored as their String.valueOf text, and a null argument leaves
	 * details null rather than "null".
	 */
	public StatusItem(String code, String text, Object details, Exception exception) {
		this.code = code;
		this.text = text;
		if(details != null) {
			this.details = String.valueOf(details);
		}
		this.exception = exception;
	}

	public StatusItem(String code, String text, Object details) {
		this.code = code;
		this.text = text;
		if(details != null) {
			this.details = String.valueOf(details);
		}
	}

	public StatusItem(String text, Object details) {
		this.text = text;
		if(details != null) {
			this.details = String.valueOf(details);
		}
	}

	public StatusItem(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		TStringBuilder s = new TStringBuilder();
		if(isError()) { s.add("error"); } else if(isWarning()) { s.add("warn"); } else if(isInfo()) { s.add("info"); }
		s.add(":    ");
		s.add("[", code, "] ");
		s.addLn(text);
		s.addLn(details);
		if(exception != null) {
			s.addLn(exception.toString());
		}
		return s.toString();
	}

	public boolean isError() {
		if(type == StatusType.error) { return true; }
		return false;
	}

	public boolean isWarning() {
		if(type == StatusType.warning) {
			return true;
		}
		return false;
	}

	public boolean isInfo() {
		if(type == StatusType.info) { return true; }
		return false;
	}

}
