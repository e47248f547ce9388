package system.sync;

/**
 * Objekt, das Sync über einen Schlüssel zuordnen und mit seinem Gegenstück vergleichen kann.
 */
public interface SyncInterface<KeyType, ObjType> {

	/** Schlüssel für die Zuordnung; null wird übersprungen */
	KeyType getKey();

	/**
	 * vergleicht mit dem zugeordneten Objekt der anderen Menge
	 * @param res nimmt die gefundenen Unterschiede auf
	 * @return true, wenn beide als gleich gelten
	 */
	boolean equalsSync(ObjType other, SyncResult<ObjType> res);

}
