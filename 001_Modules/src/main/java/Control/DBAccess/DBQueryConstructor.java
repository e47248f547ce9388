package Control.DBAccess;

import Control.Main;

import java.util.Calendar;

/**
 * Builds INSERT, UPDATE and DELETE statements as plain strings. A prepare method resets the
 * collected parts, the add methods append to them, and the matching end method completes query.
 * Build one statement at a time, in that order.
 */
public class DBQueryConstructor
{
   protected String query;  // enthält die fertige Query
   protected String alteration; // enthält alle Werte die beim Update benötigt werden
   protected String columns; // enthält die Spaltennamen in kommagetrenter Liste
   protected boolean resultType; // true bei einem select
   protected String values; // enthält die Values als kommagetrennte Liste als String 

   protected String whereCondition; // enthält die Werte für den Where Block (wird nur bei Löschanweisungen benötigt)
   protected boolean isNew;
   protected int id;

   /**
    * Created once, when the class loads, from the shared connection. getFirstFreeId and
    * getFirstFreeIdAlt use this instance, not Main.getDBAccess().
    */
   private static DBAccess queryDBAccess = Main.getDBAccess().copy();

   /**
    * gibt an ob es eine Abfrage ist>
    * @return true bei Abfrage (sonst false)
    */
   public boolean getResultType() { return resultType; }

   /**
    * gibt die Abfrage als String zurück
    * @return Die Abfrage
    */
   public String getQuery() { return query; }

   public int getId() { return id; }

   /**
    * Joins with ", ": composeExpressions("a", "b") gives "a, b". The first call on an empty list
    * returns toAdd alone.
    */
   public static String composeExpressions(String expressions, String toAdd)
   {
      if (expressions == "") { expressions = toAdd; }
      else { expressions += ", "+toAdd; }
      return expressions;
   }

   /**
    * Unterstützt das hinzufügen von Werten für die Where Bedingung
    * @param condition Condition
    * @param toAdd Hinzunzufügender String
    */
   private String composeWhereCondition(String condition, String toAdd)
   {
      // Conditions are joined with AND, so every delete criterion must hold. condition must not be
      // null, so prepareDeleteQuery has to run first.
      if (condition.isEmpty()) { condition = toAdd; }
      else { condition += " AND " +toAdd; }
      return condition;
   }


   //Bei der Insert Syntax sind die Sequence Namen egal
   // Insert wird angewandt wenn die übergebene ID = -1 ist
   public int prepareInsertQuery(String tableName)
   {
      // Returns the new ID. If the probe SELECT yields no result set, no id column is added and
      // the previous value of id is returned.
      resultType = false;
      //die zwei sind leer, da es die aktuelle Query ist
      values = "";
      columns = "";
      //baut den Tabellennamen in den String ein (Insert Into Teil)
      query = "INSERT INTO " + tableName + " (";
      DBAccess dbAccess = Main.getDBAccess();
      // Only when this SELECT yields a result set is the next free ID added as the first column.
      dbAccess.setSqlStmt("SELECT id FROM "+tableName);
      dbAccess.execSql();
      if(dbAccess.getResultSet() != null) // wenn die Abfrage erfolgreich ist
      {
         // die Spalte ID zur Übergabeliste hinzufügen
         id =getFirstFreeId(tableName);
         addInsertValue("id", id);
      }
      return id;
   }

   /**
    * Beim erstellen der Insert Query wird nicht gecheckt ob die Tabelle eine ID besitzt
    * @param tableName Tabellenname
    */
   public void prepareInsertQueryWithoutId(String tableName)
   {
      resultType = false;
      //die zwei sind leer, da es die aktuelle Query ist
      values = "";
      columns = "";
      //baut den Tabellennamen in den String ein (Insert Into Teil)
      query = "INSERT INTO " + tableName + " (";
   }

   public void endInsert()
   {
      // With no value added, query becomes "" and only a message is printed. getQuery then returns
      // "" rather than failing.
      if(columns != "" && values != "") // die Abfrage wird nur ausgeführt, wenn min. ein Value eingetragen wurde
      {
         query += columns+") ";
         query +="VALUES ("+values+");";
      }
      else
      {
         query = "";
         System.out.println("Die Insert Into Anweisung konnte nicht erstellt werden, da mind. ein Wert eingetragen werden muss!");
      }
   }

   public void prepareUpdateQuery(String tableName)
   {
      resultType = false;
      //die Felder sind leer, da es die aktuelle Query ist
      values = "";
      columns = "";
      alteration = "";
      query = "UPDATE "+ tableName +" SET ";
   }

   public void endUpdate(String whereCondition)
   {
      // An empty change list or an empty condition leaves query as "" and prints a message instead
      // of building the statement.
      if(alteration != "") // die Abfrage wird nur ausgeführt, wenn min. eine Änderung angegeben wurde
      {
         if(whereCondition != "") // die where Condition darf nicht leer sein
         {
            query+=alteration+" WHERE "+whereCondition+";";
         }
         else
         {
            query= ""; // die Query wird nicht erzeugt!
            System.out.println("Die Where Bedingung darf nicht leer sein!");
         }
      }
      else
      {
         query = ""; // die Query wird nicht erzeugt!
         System.err.println("Die Update Anweisung konnte nicht erstellt werden, da keine \u00c4nderung angegeben wurde!");
      }
   }

   // Delete Anweisung
   public void prepareDeleteQuery(String tableName)
   {
      resultType = false;
      //die Felder sind leer, da es die aktuelle Query ist
      values = "";
      columns = "";
      whereCondition = "";

      // WHERE is written here already. endDelete only appends the AND-joined conditions, so at
      // least one addDeleteValue call is needed, or the statement ends in "WHERE ".
      query = "DELETE FROM "+ tableName +" WHERE ";
   }

   public void endDelete()
   {
      query+=whereCondition;
   }

   // Damit man keine Insert/Update anweisung auslagert, wird hier eine Funktion erstellt, die diese Arbeit übernimmt
   public int prepareQuery(String tableName, int id)
   {
      // Zero and negative IDs both start an insert with an ID from getFirstFreeId. A positive ID
      // is kept and becomes the WHERE key in endQuery.
      if(id <= 0) // ist es ein Insert ?
      {
         isNew = true;
         return prepareInsertQuery(tableName);
      }
      else // ist es ein Update ?
      {
         this.id = id;

         isNew = false;
         prepareUpdateQuery(tableName);
         return id;
      }
   }

   /**
    * Bereitet eine Insert/Update Anweisung mit vorgegebener ID vor
    * Bei Nichtvorhandensein der ID wird automatisch ein Insert durchgeführt
    * @param tableName Tabellenname
    * @param id ID
    */
   public void prepareQueryForPoorEntity(String tableName, int id)
   {
      // Unlike prepareQuery, the given ID is used as is. If no row with it exists, the record is
      // inserted under exactly that ID.
      DBAccess dbAccess = Main.getDBAccess();
      dbAccess.setSqlStmt("SELECT * FROM "+tableName+" WHERE id = "+id);
      dbAccess.execSql();
      if(dbAccess.next() == false) // abfrage auf vorhandensein des Records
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

   /**
    * Finishes whichever statement prepareQuery or prepareQueryForPoorEntity started. Updates are
    * restricted to "id = <id>".
    */
   public void endQuery()
   {
      if(isNew)
      {
         endInsert();
      }
      else
      {
         endUpdate("id = "+id);
      }
   }

   /**
    * Calendar.MONTH counts from 0, hence the +1. Fields are not zero-padded: month index 2 and day
    * 5 end in "-3-5". A null result becomes the bare word null in the value list, i.e. SQL NULL.
    */
   public static String generateDBDate(Calendar date)
   {
      if (date == null) { return null; }

      String result = ""+date.get(Calendar.YEAR)+"-"+(date.get(Calendar.MONTH) + 1)+"-"+date.get(Calendar.DAY_OF_MONTH);

      return result;
   }

   public String generateDBTimeStamp(Calendar date)
   {
      if (date == null) { return null; }

      // Date and time are joined with "-" and seconds are fixed at ":00": hour 9, minute 5 ends in
      // "-9:5:00".
      String result = ""+date.get(Calendar.YEAR)+"-"+(date.get(Calendar.MONTH) + 1)+"-"+date.get(Calendar.DAY_OF_MONTH)+"-"+date.get(Calendar.HOUR_OF_DAY)+":"+date.get(Calendar.MINUTE);
      result +=":00";
      return result;
   }

   public String generateDBTime(Calendar date)
   {
      if (date == null) { return null; }

      // Hours and minutes only, unpadded: 9:05 gives "9:5".
      String result = ""+date.get(Calendar.HOUR_OF_DAY)+":"+date.get(Calendar.MINUTE);

      return result;
   }

   public String generateDBString(String text)
   {
      if (text == null) { return null; }

      // A GEN_ID(name, step) call is returned unquoted so the database evaluates it. Any other
      // text is wrapped in single quotes with inner quotes doubled: it's becomes 'it''s'.
      if (text.matches("GEN_ID\\(\\s*\\w+\\s*,\\s*-?\\d+\\s*\\)")) { return text; }          // KEIN Escape für Sequence

      // Escape für DB-Zeichen
      text = text.replaceAll("'", "''");
      text = "'"+text+"'";

      return text;
   }

   public void newQuery(String q, boolean type)
   {
      resultType = type;
      query = q;
   }

   public void addInsertValue(String colname, boolean value)
   {
      columns = composeExpressions(columns, colname);
      if(value) { values = composeExpressions(values, "1"); }
      else { values = composeExpressions (values, "0"); }
   }

   public void addInsertValue(String colname, int value)
   {
      columns = composeExpressions(columns, colname);
      values = composeExpressions(values, String.valueOf(value));
   }

   public void addInsertValue(String colname, float value)
   {
      columns = composeExpressions(columns, colname);
      values = composeExpressions(values, String.valueOf(value));
   }

   public void addInsertValue(String colname, double value)
   {
      columns = composeExpressions(columns, colname);
      values = composeExpressions(values, String.valueOf(value));
   }

   public void addInsertValue(String colname, String value)
   {
      // An empty string is treated as null and stored as SQL NULL, not ''.
      if (value != null && value.equals("")) { value = null; }

      columns = composeExpressions(columns, colname);
      values = composeExpressions(values, generateDBString(value));
   }

   public void addInsertValue(String colname, Calendar value)
   {
      columns = composeExpressions(columns, colname);
      values = composeExpressions(values, generateDBString(generateDBDate(value)));
   }

   public void addInsertTimeStamp(String colname, Calendar value)
   {
      columns = composeExpressions(columns, colname);
      values = composeExpressions(values, generateDBString(generateDBTimeStamp(value)));
   }
   public void addInsertTime(String colname, Calendar value)
   {
      columns = composeExpressions(columns, colname);
      values = composeExpressions(values, generateDBString(generateDBTime(value)));
   }

   public void addUpdateValue(String colname, String value)
   {
      // An empty string is treated as null, giving "col=null".
      if (value != null && value.equals("")) { value = null; }
      alteration = composeExpressions(alteration, colname+"="+generateDBString(value));

   }

   public void addUpdateValue(String colname, boolean value)
   {
      if(value) { alteration = composeExpressions(alteration, colname+"="+"1"); }
      else { alteration = composeExpressions(alteration, colname+"="+"0"); }
   }

   public void addUpdateValue(String colname, int value)
   {
      alteration = composeExpressions(alteration, colname+"="+String.valueOf(value));
   }

   public void addUpdateValue(String colname, float value)
   {
      alteration = composeExpressions(alteration, colname+"="+String.valueOf(value));
   }

   public void addUpdateValue(String colname, double value)
   {
      alteration = composeExpressions(alteration, colname+"="+String.valueOf(value));
   }

   public void addUpdateValue(String colname, Calendar value)
   {
      alteration = composeExpressions(alteration, colname+" = "+generateDBString(generateDBDate(value)));
   }

   public void addUpdateTimeStamp(String colname, Calendar value)
   {
      alteration = composeExpressions(alteration, colname+" = "+generateDBString(generateDBTimeStamp(value)));
   }

   public void addUpdateTime(String colname, Calendar value)
   {
      alteration = composeExpressions(alteration, colname+" = "+generateDBString(generateDBTime(value)));
   }

   /***********************************************DELETE ANWEISUNG******************************************************/
   public void addDeleteValue(String colname, String value)
   {
      // The backslash is escaped first so the backslashes added for % and _ are not doubled again.
      // With ESCAPE '\' the value matches literally: "a_b" becomes 'a\_b'.
      String escaped = value == null ? null : value.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
      whereCondition = composeWhereCondition(whereCondition, colname+" LIKE "+generateDBString(escaped)+" ESCAPE '\\'");
   }

   public void addDeleteValue(String colname, boolean value)
   {
      if(value) { whereCondition = composeWhereCondition(whereCondition, colname+"="+"1"); }
      else { whereCondition = composeWhereCondition(whereCondition, colname+"="+"0"); }
   }

   public void addDeleteValue(String colname, int value)
   {
      whereCondition = composeWhereCondition(whereCondition, colname+" = "+String.valueOf(value));
   }

   public void addDeleteValue(String colname, float value)
   {
      whereCondition = composeWhereCondition(whereCondition, colname+" = "+String.valueOf(value));
   }

   public void addDeleteValue(String colname, Calendar value)
   {
      whereCondition = composeWhereCondition(whereCondition, colname+" = "+generateDBString(generateDBDate(value)));
   }

   public void addDeleteTimeStamp(String colname, Calendar value)
   {
      whereCondition = composeWhereCondition(whereCondition, colname+" = "+generateDBString(generateDBTimeStamp(value)));
   }

   public void addDeleteTime(String colname, Calendar value)
   {
      whereCondition = composeWhereCondition(whereCondition, colname+" = "+generateDBString(generateDBTime(value)));
   }

   /************************************************METHODEN, DIE JE NACH AUSFÜHRENDER ANWEISUNG AUSGEFÜHRT WERDEN***********************/

   public void addValue(String colname, String value)
   {
      if(isNew) { addInsertValue(colname, value); }
      else { addUpdateValue(colname, value); }
   }

   /** Entfernt bei Bedarf Unicode-Zeichen aus dem Wert, bevor er hinzugefügt wird */
   public void addValue(String colname, String value, boolean removeUnicode )
   {
      // Only characters with code 1 to 255 are kept; see DBWrite.removeUnicode.
      if (value != null && removeUnicode) {
         value = DBWrite.removeUnicode(value);
      }
      addValue(colname,value);
   }

   public void addValue(String colname, boolean value)
   {
      if(isNew) { addInsertValue(colname, value); }
      else { addUpdateValue(colname, value); }
   }

   public void addValue(String colname, int value)
   {
      if(isNew) { addInsertValue(colname, value); }
      else { addUpdateValue(colname, value); }
   }

   public void addValue(String colname, float value)
   {
      if(isNew) { addInsertValue(colname, value); }
      else { addUpdateValue(colname, value); }
   }

   public void addValue(String colname, double value)
   {
      if(isNew) { addInsertValue(colname, value); }
      else { addUpdateValue(colname, value); }
   }

   public void addValue(String colname, Calendar value)
   {
      if(isNew) { addInsertValue(colname, value); }
      else { addUpdateValue(colname, value); }
   }

   // Methode da für Foreign Keys -1 eingetragen wird, wenn es noch keinen gibt
   public void addForeignKeyValue(String colname, int value)
   {
      // -1 marks a missing foreign key and is stored as NULL through the empty-string rule. Any
      // other value, including 0, is written as given.
      if(isNew)
      {
         if(value != -1) { addInsertValue(colname, value); }
         else { addInsertValue(colname, ""); } // kein Fremdschlüssel vorhanden
      }
      else
      {
         if(value != -1) { addUpdateValue(colname, value); }
         else { addUpdateValue(colname, ""); } // kein Fremdschlüssel vorhanden
      }
   }

   public void addTimeStamp(String colname, Calendar value)
   {
      if(isNew) { addInsertTimeStamp(colname, value); }
      else { addUpdateTimeStamp(colname, value); }
   }

   public void addTime(String colname, Calendar value)
   {
      if(isNew) { addInsertTime(colname, value); }
      else { addUpdateTime(colname, value); }
   }


   // Ermittelt die nächste freie ID der Tabelle (höchste ID + 1)
   public static int getFirstFreeId(String table)
   {
      // Highest ID + 1, or 1 for an empty table; gaps are not reused. IDs 1, 2, 7 give 8.
      DBAccess dbAccess = queryDBAccess;
      dbAccess.execSql("SELECT FIRST 1 id FROM "+table+" ORDER BY id DESC");
      if(dbAccess.next()) { return dbAccess.resInt("id") + 1; }

      else { return 1; }
   }

   /**
    * Ermittelt die erste Lücke in den IDs der Tabelle, sonst Anzahl + 1
    */
   public static int getFirstFreeIdAlt(String tableName)
   {
      int countId = 0;
      int id = -1;

      DBAccess dbAccess = queryDBAccess;

      dbAccess.setSqlStmt("SELECT id FROM "+tableName+" ORDER BY id;");
      // The row count is read before the statement runs. The result set is then positioned on its
      // first row.
      countId = dbAccess.getResultCount();
      dbAccess.execSql();
      dbAccess.next();

      // In the ascending list, the first index j whose ID exceeds j+1 marks a gap. IDs 1, 2, 4
      // give 3; IDs 1, 2, 3 give 4.
      if (countId > 0)
      {
         int [] idList = new int[countId];
         for (int i = 0; i < countId; i++)
         {
            idList[i] = dbAccess.resInt(1);
            if (!dbAccess.next()) break;
         }
         for (int j = 0; j < idList[countId - 1]; j++)
         {
            if (idList[j] > (j+1))
            {
               id = j+1;
               break;
            }
         }
      }
      if (id == -1) id = countId + 1;

      return id;
   }
}
