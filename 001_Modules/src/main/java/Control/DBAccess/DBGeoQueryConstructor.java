package Control.DBAccess;

import Control.Main;

/**
 * Uses the shared DBAccess from Main unless one is passed in.
 */
public class DBGeoQueryConstructor extends DBQueryConstructor
{
	private DBAccess dbAccess = Main.getDBAccess();

	public DBGeoQueryConstructor()
	{

	}

	public DBGeoQueryConstructor(DBAccess dbAccess)
	{
		this.dbAccess = dbAccess;
	}

    /**
	 * Erzeugt ein INSERT INTO Statement und setzt dabei die erste freie id der Tabelle,
	 * sofern die Abfrage der vorhandenen ids ein Ergebnis liefert.
	 * @param tableName Name der Tabelle, an die das Statement ergehen soll.
	 * @return die gesetzte id
	 */
    @Override
    public int prepareInsertQuery(String tableName)
    {
		// The id column is only added when the SELECT on the table returned a result set;
		// otherwise the returned id keeps its previous value.
		resultType = false; // Insert bringt kein Ergebnis
		values = "";
		columns = "";
		query = "INSERT INTO "+ tableName +" (";
		dbAccess.setSqlStmt("SELECT id FROM "+ tableName);
		dbAccess.execSql();
		if(dbAccess.getResultSet() != null)
		{
			// erste freie ID berechnen
			id =getFirstFreeId(tableName);
			addInsertValue("id", id);
		}
		return id;
    }

    /**
	 * Sucht einen Datensatz und findet er einen, wird prepareUpdateQuery sofort aufgerufen.
	 * Ist die Anzahl der Ergebnisse gleich 0, wird ein Insert S tatement vorbereitet und
	 * der Initialwert übergeben.
	 *
	 * @param tableName Name der Tabelle
	 * @param id id des Datensatzes
	 */
    @Override
    public void prepareQueryForPoorEntity(String tableName, int id)
    {
		dbAccess.setSqlStmt("SELECT * FROM "+ tableName + " WHERE id = " + id);
		dbAccess.execSql();
		// No row with this id means the record is inserted with exactly the given id instead of a
		// newly computed free one.
		if(!dbAccess.next())
		{
			isNew = true;
			prepareInsertQueryWithoutId(tableName);
			addInsertValue("id", id);
		}
		else
		{
			this.id = id;
			isNew = false;
			prepareUpdateQuery(tableName);
		}
    }
}
