package system.sql;

/**
 * Bedingung für WHERE; leere Bedingungen werden von SqlQuery und Conditions übergangen.
 */
public abstract class AbstractCondition extends SqlElement {

}
