/*
 * Wraps one jOOQ record, fixed at construction, for subclasses to build on.
 */
package system.db;

import org.jooq.Record;

public abstract class JooqObject<RecordType extends Record> {

	private final RecordType record;

	public JooqObject(RecordType record) {
		this.record = record;
	}

	public RecordType getRecord() {
		return record;
	}

}
