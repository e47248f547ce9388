/*
 * Compares two keyed collections of objects. Objects are first registered on side 1 or side 2
 * under their own getKey() value. execSync then splits the keys into those found on only one side
 * and those found on both. For each shared key it asks the side-1 object, via equalsSync, whether
 * it equals the side-2 object, and records the differences in a SyncResult. Rejected additions
 * become warnings in the Status. execSync rebuilds all results on each call, and the getters read
 * them.
 */
package system.sync;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.map.MultiKeyMap;

import system.status.Status;
import system.status.StatusItem;
import system.tools.TList;

public class Sync<KeyType, ObjType extends SyncInterface<KeyType, ObjType>> {

	/**
	 * Gets a warning for each rejected add. execSync never clears it, so warnings pile up for the
	 * life of the instance.
	 */
	private final Status st = new Status();

	/**
	 * The two input sides. The first object stored under a key stays, and later objects with the
	 * same key are turned away.
	 */
	private final HashMap<KeyType, ObjType> menge1 = new HashMap<>();
	private final HashMap<KeyType, ObjType> menge2 = new HashMap<>();

	/**
	 * Outputs of execSync, keyed like the inputs.
	 */
	private final HashMap<KeyType, ObjType> onlyIn1 = new HashMap<>();
	private final HashMap<KeyType, ObjType> onlyIn2 = new HashMap<>();

	/**
	 * Maps each side-1 object to its side-2 partner. These maps are keyed by object rather than by
	 * key, so lookups use ObjType's equals and hashCode.
	 */
	private final HashMap<ObjType, ObjType> matchEqual = new HashMap<>();
	private final HashMap<ObjType, ObjType> matchNotEqual = new HashMap<>();
	/**
	 * Holds the same pairs as matchNotEqual, plus the SyncResult that equalsSync filled in,
	 * addressed by both objects.
	 */
	private final MultiKeyMap<ObjType, SyncResult<ObjType>> matchNotEqualWithResult = new MultiKeyMap<>();

	public Status getStatus() {
		return st;
	}

	public boolean addTo1(ObjType syncObject) {
		return add(syncObject, menge1);
	}

	public boolean addTo2(ObjType syncObject) {
		return add(syncObject, menge2);
	}

	public void addAllTo1(List<ObjType> list) {
		addAll(list, menge1);
	}

	public void addAllTo2(List<ObjType> list) {
		addAll(list, menge2);
	}

	/**
	 * Returns the live internal map, which the next execSync clears and refills.
	 */
	public HashMap<ObjType, ObjType> getMatchEqual() {
		return matchEqual;
	}

	public HashMap<ObjType, ObjType> getMatchNotEqual() {
		return matchNotEqual;
	}

	public MultiKeyMap<ObjType, SyncResult<ObjType>> getMatchNotEqualResults() {
		return matchNotEqualWithResult;
	}

	/**
	 * Unlike the match getters, this returns a new list built from the current values.
	 */
	public ArrayList<ObjType> getOnlyIn1() {
		return new ArrayList<>(onlyIn1.values());
	}

	public ArrayList<ObjType> getOnlyIn2() {
		System.out.println(onlyIn2);
		return new ArrayList<>(onlyIn2.values());
	}

	private void addAll(List<ObjType> listToAdd, HashMap<KeyType, ObjType> map) {
		if (TList.isEmpty(listToAdd)) {
			return;
		}
		for (ObjType obj : listToAdd) {
			add(obj, map);
		}
	}

	/**
	 * Returns true only when the object was stored. A null object is dropped without a warning. A
	 * null key or a repeated key adds a warning and keeps the first object: adding A and then B,
	 * both keyed 7, keeps A and returns false for B.
	 */
	private boolean add(ObjType syncObject, HashMap<KeyType, ObjType> map) {
		if (syncObject == null) {
			return false;
		}
		KeyType key = syncObject.getKey();
		if (key == null) {
			st.addWarning(new StatusItem("Sync", "key is null; object skipped", syncObject, null));
			return false;
		}
		if (map.containsKey(key)) {
			st.addWarning(new StatusItem("Sync", "Key already added; object skipped", syncObject, null));
			return false;
		}
		map.put(key, syncObject);
		return true;
	}

	public void execSync() {
		// Clearing first makes a repeated run show only the current inputs. The input sides
		// themselves stay untouched.
		onlyIn1.clear();
		onlyIn2.clear();
		matchEqual.clear();
		matchNotEqual.clear();
		matchNotEqualWithResult.clear();
		// Per-key pairing used only in this run, so the comparison loop can fetch both partners by
		// key.
		HashMap<KeyType, ObjType> match1 = new HashMap<>();
		HashMap<KeyType, ObjType> match2 = new HashMap<>();
		// Example: side 1 has keys {1,2} and side 2 has {2,3}; key 1 goes to onlyIn1, key 3 to
		// onlyIn2, and key 2 is compared.
		for (Map.Entry<KeyType, ObjType> entry : menge1.entrySet()) {
			KeyType key1 = entry.getKey();
			ObjType obj1 = entry.getValue();
			ObjType obj2 = menge2.get(key1);
			// add never stores a null object, so null here means side 2 lacks the key.
			if (obj2 != null) {
				match1.put(key1, obj1);
				match2.put(key1, obj2);
			} else {
				onlyIn1.put(key1, obj1);
			}
		}
		for (Map.Entry<KeyType, ObjType> entry : menge2.entrySet()) {
			KeyType key2 = entry.getKey();
			// match2 holds exactly the side-2 keys that also occur on side 1.
			if (!match2.containsKey(key2)) {
				ObjType obj2 = entry.getValue();
				onlyIn2.put(key2, obj2);
			}
		}
		for (Map.Entry<KeyType, ObjType> entry : match1.entrySet()) {
			KeyType key1 = entry.getKey();
			ObjType obj1 = entry.getValue();
			ObjType obj2 = match2.get(key1);
			// Each pair gets a new result, which equalsSync receives for recording differences.
			// Only its boolean return picks the bucket, so a pair reported equal counts as equal
			// whatever the result holds.
			SyncResult<ObjType> res = new SyncResult<>(obj1, obj2);
			if (obj1.equalsSync(obj2, res)) {
				matchEqual.put(obj1, obj2);
			} else {
				matchNotEqualWithResult.put(obj1, obj2, res);
				matchNotEqual.put(obj1, obj2);
			}
		}
	}

}
