/*
 * Carries the outcome of one SQL execution: a status of OK, NO_ACTION or ERROR, an error text, and
 * either an update count or a flag that a result set was produced. Conn.exec fills the fields
 * directly from within the same package, and callers read them through the query methods.
 */
package system.db;

import system.tools.TStringBuilder;

public class ConStatus {
	public enum Status {OK, NO_ACTION, ERROR};
	protected boolean hasResultSet = false;
	protected String error;
	protected Status status = Status.OK;
	protected int updateCount;
	@Deprecated
	protected int generatedAutoincId;
	public ConStatus() {}
	public ConStatus(Status status) {
		this.status=status;
	}
	/**
	 * Switches the status to ERROR, keeps the message and prints it to standard error; returns
	 * this so the call can be chained.
	 */
	protected ConStatus setError(String error) {
		this.status=Status.ERROR;
		this.error=error;
		System.err.println(error);
		return this;
	}
	@Deprecated
	public int getAutoIncId() {
		return generatedAutoincId;
	}
	public int getUpdateCount() {
		return updateCount;
	}
	/**
	 * True only when the status is OK and at least one row changed; NO_ACTION or ERROR gives false
	 * even with a positive count.
	 */
	public boolean isUpdated() {
		if (isOk() && getUpdateCount()>0)
			return true;
		return false;
	}
	public String getError() {
		return error;
	}
	public boolean isOk() {
		if (status==Status.OK)
			return true;
		else
			return false;
	}
	public boolean hasError() {
		if (status==Status.ERROR)
			return true;
		else
			return false;
	}
	public boolean hasResultSet() {
		return hasResultSet;
	}
	public String getStatusString() {
		return status.toString();
	}
	@Override
	public String toString() {
		TStringBuilder s = new TStringBuilder();
		s.addLn("XConStatus:");
		s.addLn("status: ",getStatusString());
		s.addLn("error: ",getError());
		s.addLn("update-count: ", String.valueOf(updateCount));
		return s.toString();
	}
}
