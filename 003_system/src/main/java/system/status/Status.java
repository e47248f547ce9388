/*
 * Collects messages in three lists by severity, plus an optional title, main text and a free
 * counter. addError, addWarning and addInfo set each item's type to match its list. getAll,
 * getString and getWindowTitle read the lists in the order errors, warnings, infos.
 */
package system.status;

import java.util.ArrayList;

import system.tools.TList;
import system.tools.TStringBuilder;

public class Status {

	public enum StatusCode {
		success,
		partlySuccess,
		canceledByUser,
		error,
		;
	}

	/**
	 * Kept apart from the lists: clear leaves it unchanged and addStatus does not merge it.
	 */
	private int count;
	private final ArrayList<StatusItem> infos = new ArrayList<>();
	private final ArrayList<StatusItem> warnings = new ArrayList<>();
	private final ArrayList<StatusItem> errors = new ArrayList<>();
	private String title;
	private String mainText;

	public Status() {}

	public Status(String title) {
		this.title = title;
	}

	public void clear() {
		infos.clear();
		warnings.clear();
		errors.clear();
		title = null;
		mainText = null;
	}

	public void setText(String title, String mainText) {
		this.title = title;
		this.mainText = mainText;
	}

	/**
	 * Builds a new list each call, so changing the result does not change this status.
	 */
	public ArrayList<StatusItem> getAll() {
		ArrayList<StatusItem> list = new ArrayList<>(errors);
		list.addAll(warnings);
		list.addAll(infos);
		return list;
	}

	/**
	 * An explicit title wins; otherwise the fixed text follows the most severe list that has
	 * entries.
	 */
	public String getWindowTitle() {
		if(title!=null) {
			return title;
		}
		if(hasErrors()) {
			return "Ein Problem ist aufgetreten";
		}
		if(hasWarnings()) {
			return "Warnung";
		}
		return "Hinweis";
	}

	public String getMainText() {
		return mainText;
	}

	public Status addError(StatusItem error) {
		if(error==null) {
			return null;
		}
		// Overrides any type the item already had, so the item's is-methods match the list it is
		// stored in.
		error.type = StatusItem.StatusType.error;
		errors.add(error);
		return this;
	}

	public Status addError(String s) {
		// The string becomes the item's text, while code, details and exception stay null.
		return addError(new StatusItem(null, s, null, null));
	}

	public Status addWarning(StatusItem warning) {
		if(warning==null) {
			return null;
		}
		warning.type = StatusItem.StatusType.warning;
		warnings.add(warning);
		return this;
	}

	public Status addWarning(String warning) {
		return addWarning(new StatusItem(warning, null));
	}

	public Status addInfo(StatusItem info) {
		if(info==null) {
			return null;
		}
		info.type = StatusItem.StatusType.info;
		infos.add(info);
		return this;
	}

	public Status addInfo(String info) {
		return addInfo(new StatusItem(info, null));
	}

	public boolean hasErrors() {
		return !errors.isEmpty();
	}

	public boolean hasErrorsOrWarnings() {
		if(hasErrors() || hasWarnings()) {
			return true;
		}
		return false;
	}

	public boolean hasNoErrors() {
		return errors.isEmpty();
	}

	public boolean hasNoErrorsAndWarnings() {
		return (!hasErrorsOrWarnings());
	}

	public boolean hasWarnings() {
		return !warnings.isEmpty();
	}

	public boolean hasInfos() {
		return !infos.isEmpty();
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getCount() {
		return count;
	}

	public void incCount() {
		this.count++;
	}

	public String getErrorString() {
		return TList.listToString(errors, "\n\n", true);
	}

	public String getWarningString() {
		return TList.listToString(warnings, "\n\n", true);
	}

	public String getInfoString() {
		return TList.listToString(infos, "\n\n", true);
	}

	@Override
	public String toString() {
		return getString();
	}

	/**
	 * Appends the other status's item objects to the matching lists, but the title, main text and
	 * count of this status are kept.
	 */
	public void addStatus(Status st) {
		infos.addAll(st.infos);
		warnings.addAll(st.warnings);
		errors.addAll(st.errors);
	}

	public String getString() {
		TStringBuilder s = new TStringBuilder();
		s.addLn(title);
		s.addLn(mainText);
		s.addLn(TList.listToString(getAll(), "\n\n", true));
		return s.toString();
	}

}
