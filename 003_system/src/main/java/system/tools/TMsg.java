/*
 * Shows modal JavaFX dialogs for messages, confirmations and text input, and turns the user's
 * choice into a boolean or a string. Every dialog gets the same setup. An empty title is replaced
 * by a localized default from the i18n/Xlib bundle, the window icons from Global are added, and a
 * null owner falls back to Global's main window. The confirmation helpers only pick localized
 * texts and delegate to confirm, while confirmDeleteCaution chains input and info. Each method
 * blocks in showAndWait until the dialog closes, so it has to run on the JavaFX application
 * thread.
 */
package system.tools;

import java.util.NoSuchElementException;
import java.util.Optional;

import javafx.scene.control.Alert;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.TextInputDialog;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;

import system.global.Global;
import system.i18n.I18n;

public class TMsg {
	//*****************************************************
	// Show a simple information message
	//*****************************************************
	public static void info(Window owner, String windowTitle, String text, String subText) {
		Alert alert = new Alert(Alert.AlertType.INFORMATION);
		// A missing title is replaced by the localized information caption.
		if (TString.isEmpty(windowTitle) == true)
			windowTitle = I18n.get1("i18n/Xlib", "msg.information");
		alert.setTitle(windowTitle);
		// The main text goes into the header and subText into the content area below it.
		alert.setHeaderText(text);
		alert.setContentText(subText);

		// set window icon
		Stage stage = (Stage) alert.getDialogPane().getScene().getWindow();
		Global g= Global.get();
		// The stage is reached through the dialog pane's scene, and it gets the application icons
		// instead of the default icon.
		stage.getIcons().addAll(g.getWindowIcons());

		if (owner == null)
			owner = g.getMainWindow();
		// initOwner and initModality must be called before showAndWait, because JavaFX rejects
		// them once the dialog is showing. Application modality blocks input to every other window
		// of the application.
		alert.initOwner(owner);
		alert.initModality(Modality.APPLICATION_MODAL);

		alert.showAndWait();
	}

	//*****************************************************
	@Deprecated
	public static void error(String text) {
		// With a null owner the dialog is attached to Global's main window.
		error(null, null, text, null);
	}

	//*****************************************************
	public static void error(Window owner, String text) {
		error(owner, null, text, null);
	}
	//*****************************************************
	public static void error(Window owner, String titel, String text, String subText) {
		Alert alert = new Alert(Alert.AlertType.ERROR);
		if (TString.isEmpty(titel) == true) titel = I18n.get1("i18n/Xlib", "msg.error");
		alert.setTitle(titel);
		alert.setHeaderText(text);
		alert.setContentText(subText);

		// set window icon
		Stage stage = (Stage) alert.getDialogPane().getScene().getWindow();
		Global g= Global.get();
		stage.getIcons().addAll(g.getWindowIcons());

		if (owner == null)
			owner = g.getMainWindow();
		alert.initOwner(owner);
		alert.initModality(Modality.APPLICATION_MODAL);

		alert.showAndWait();
	}

	//*****************************************************
	public static boolean yesNo(Window owner, String titel, String header, String text) {
		// Yes becomes the OK button and No the cancel button, so true means the user chose yes.
		String yes = I18n.get1("i18n/Xlib", "misc.yes-uc");
		String no = I18n.get1("i18n/Xlib", "misc.no-uc");
		return confirm(owner, titel, header, text, yes, no);
	}

	//*****************************************************
	/**
	* @return Returns true if closing without saving was confirmed.
	*/
	public static boolean confirmClose(Window owner) {
		final I18n rb = I18n.getI18n("i18n/Xlib");

		// unsaved changes
		String text = rb.get("msg.confirm_close_without_saving");
		String subtext = rb.get("msg.unsaved_changes_discarded");
		String contEditing = rb.get("msg.continue_editing");
		String close = rb.get("misc.close");
		// Close is passed as the OK label and continue editing as the cancel label, so true means
		// the changes are discarded and the window may close.
		return confirm(owner, null, text, subtext, close, contEditing);
	}

	//*****************************************************
	public static boolean confirmDelete(Window owner, String header, String text) {
		final I18n rb = I18n.getI18n("i18n/Xlib");
		String confirm = rb.get("msg.confirm_deletion");
		String cancel = rb.get("misc.cancel");
		// The same localized text serves as window title and as OK button label.
		return confirm(owner, confirm, header, text, confirm, cancel);
	}

	//*****************************************************
	/**
	* Shows a JavaFx alert window to confirm the execution of an activity.
	* @param titel default title "Confirmation message"
	* @param okText Text 'Ok' in the ok button.
	* @param cancelText Text 'Cancel'. Default text 'Cancel'.
	* @return Returns if the activity may be executed.
	*/
	public static boolean confirm(Window owner, String titel, String header, String text, String okText, String cancelText) {
		Alert alert = new Alert(Alert.AlertType.CONFIRMATION);
		I18n rb = I18n.getI18n("i18n/Xlib");

		// set titel
		if (TString.isEmpty(titel) == true) titel = rb.get("msg.confirmation");

		// Only the title and the cancel label get defaults; okText is used as given.
		if (TString.isEmpty(cancelText) == true) cancelText= rb.get("misc.cancel");

		alert.setTitle(titel);
		alert.setHeaderText(header);
		alert.setContentText(text);

		// set window icon
		Stage stage = (Stage) alert.getDialogPane().getScene().getWindow();
		Global g= Global.get();
		stage.getIcons().addAll(g.getWindowIcons());

		if (owner == null)
			owner= g.getMainWindow();
		alert.initOwner(owner);

		// change button text
		ButtonType bOk= new ButtonType(okText, ButtonBar.ButtonData.OK_DONE);
		ButtonType bCancel= new ButtonType(cancelText, ButtonBar.ButtonData.CANCEL_CLOSE);

		// setAll drops the alert's standard buttons, so only these two labelled ones are shown.
		alert.getButtonTypes().setAll(bOk, bCancel);
		Optional<ButtonType> result = alert.showAndWait();
		try {
			// The result is compared by identity with the bOk instance created above; any other
			// button, or an empty result caught below, yields false.
			if (result.get() != bOk) return false;
			else return true;
		}
		catch (NoSuchElementException e) {
			// happens when the window is closed or aborted
			return false;
		}
	}

	//*****************************************************
	/**
	@return Returns true if the deletion was confirmed with "ok" and returns false if the deletion is canceled.
	*/
	public static boolean confirmDeleteCaution(Window owner, String header) {
		final I18n rb = I18n.getI18n("i18n/Xlib");
		String text = rb.get("msg.confirm_delete_caution");
		String confirm = rb.get("msg.confirm_deletion");
		// The user has to type ok into an input dialog. A cancelled dialog returns null and ends
		// here without any further message.
		String input = input(owner, confirm, header, text, null);
		if (input == null)
			return false;
		// The check trims and ignores case, so " OK " also confirms.
		if (input.trim().equalsIgnoreCase("ok"))
			return true;

		String canceled = rb.get("msg.delete_canceled");
		String canceled2= rb.get("msg.delete_caution_canceled");

		// Any other text shows an information dialog saying the deletion was cancelled, then
		// returns false.
		info(owner, null, canceled, canceled2);
		return false;
	}

	//*****************************************************
	public static String input(Window owner, String titel, String header, String text, String input) {
		// The input argument prefills the text field.
		TextInputDialog dialog = new TextInputDialog(input);
		if (TString.isEmpty(titel) == true) titel= I18n.get1("i18n/Xlib", "msg.input");
		dialog.setTitle(titel);
		dialog.setHeaderText(header);
		dialog.setContentText(text);

		// set window icon
		Stage stage = (Stage) dialog.getDialogPane().getScene().getWindow();
		Global g= Global.get();
		stage.getIcons().addAll(g.getWindowIcons());

		if (owner == null)
			owner= g.getMainWindow();
		dialog.initOwner(owner);

		// An empty Optional means the dialog was cancelled and is reported as null; accepting an
		// empty field returns an empty string instead.
		Optional<String> result = dialog.showAndWait();
		if (result.isPresent())
			return result.get();
		else
			return null;
	}
	//*****************************************************
}
