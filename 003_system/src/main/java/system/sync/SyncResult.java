/*
 * Holds one compared pair and the differences found between them, either as text, as enum markers,
 * or both. Both lists are created on first use, so a result without differences keeps them null.
 */
package system.sync;

import java.util.ArrayList;

import system.tools.TList;
import system.tools.TString;

public class SyncResult<ObjectType> {

	/**
	 * Raw Enum, so markers of any enum type can be mixed; hasDiff finds them with equals.
	 */
	private ArrayList<Enum> diffEnums;
	private ArrayList<String> diffs;

	private final ObjectType object1;
	private final ObjectType object2;

	public SyncResult(ObjectType obj1, ObjectType obj2) {
		object1 = obj1;
		object2 = obj2;
	}

	public ObjectType getObject1() {
		return object1;
	}

	public ObjectType getObject2() {
		return object2;
	}

	/**
	 * Records the same difference in both lists.
	 */
	public void addDiff(Enum enumDiff, String s) {
		addDiff(enumDiff);
		addDiff(s);
	}

	public void addDiff(String s) {
		if (diffs == null) {
			diffs = new ArrayList<>();
		}
		diffs.add(s);
	}

	public void addDiff(Enum diffEnum) {
		if (diffEnums == null) {
			diffEnums = new ArrayList<>();
		}
		diffEnums.add(diffEnum);
	}

	@Override
	public String toString() {
		// Prints the two objects on separate lines, followed by the text differences; enum markers
		// are not printed.
		String s = TString.concat(object1.toString(), "\n", object2.toString(), null);
		s = TString.concat(s, "\n", TList.listToString(diffs, "\n", true), null);
		return s;
	}

	public boolean hasDiffs() {
		if (!TList.isSet(diffs) && (!TList.isSet(diffEnums))) {
			return false;
		}
		return true;
	}

	public boolean hasDiff(Enum enumDiff) {
		if (TList.isEmpty(diffEnums)) {
			return false;
		}
		return diffEnums.contains(enumDiff);
	}

}
