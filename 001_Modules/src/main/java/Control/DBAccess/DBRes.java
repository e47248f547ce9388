package Control.DBAccess;

/**
 * Die Klasse zeigt den Status der Datenbankabfrage (Erfolg/Fehler).
 * bei Fehler wird in der DBAccess-Klasse das Error-Objekt gesetzt.
 */
public class DBRes {
	protected int generatedAutoincId;
	protected int updateCount;
	public enum Status {OK,ERROR};                // Abfragestatus
	protected Status status = Status.OK;
	protected String error;

	/**
	 * Marks the result failed, keeps the message and prints it to stderr. It returns this, so
	 * callers can write return res.setError(...).
	 */
	protected DBRes setError(String error) {
		this.status = Status.ERROR;
		this.error = error;
		System.err.println(error);
		return this;
	}
	
	/**
	 * Ermittelt bei Insert-Statements die generierte AutoIncrement-ID
	 * @return id bzw. 0 wenn nicht bekannt
	 */
	public int getAutoIncId() {
		return generatedAutoincId;
	}
	
	public int getUpdateCount() {
		return updateCount;
	}
	
	public String getError() {
		return error;
	}
	
	public boolean isOk() {
		if (status == Status.OK) {
			return true;
		}
		return false;
	}
	
	public boolean hasError() {
		if (status == Status.ERROR) {
			return true;
		}
		return false;
	}
}
