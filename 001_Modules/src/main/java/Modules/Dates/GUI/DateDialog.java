/*
 * Internal frame for creating, editing, deleting and mailing calendar entries of three kinds:
 * anniversaries, single dates and date intervals. The entry type chosen in
 * comboBoxTypeOfDateAppellation decides which date panel is swapped into containerDateSettings,
 * which side panels show and which model class btnSaveActionPerformed builds. Other frames load an
 * entry by calling receiveData with type "newdate" and a list of id, calendar, kind code and model
 * object; receiveData writes the shared fromDate and tillDate fields and the date widgets, then
 * calls the per-kind fill methods and fillTextFields. init fills the combo boxes and creates the
 * verifier when the frame is first opened, and the loading, saving and reset paths depend on it
 * having run. The fields id, userId and writeAccess together decide whether the save and delete
 * buttons are enabled.
 */
package Modules.Dates.GUI;

import Control.DBAccess.DBAccess;
import Control.Main;

import Desktop.MFrame;
import Desktop.ModulFunktionen;

import Interfaces.DialogCommunication;
import Interfaces.InternalFrameInit;

import Model.AccessRight;

import Modules.Dates.Control.SchedulerFunctions;
import Modules.Dates.Model.Anniversary;
import Modules.Dates.Model.Appointment;
import Modules.Dates.Model.DateInterval;
import Modules.Dates.Model.Invitation;
import Modules.Dates.Model.SingleDate;
import Modules.Erinnerer.Control.ErinnererFkt;
import Modules.Mail.GUI.MailFrame;

import Tools.Calendar.CalendarDialog;
import Tools.Calendar.CalendarFunctions;
import Tools.Classic.Global;
import Tools.GlobalLanguageStrings;
import Tools.InputControl.InputVerify;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.InternalFrameEvent;

/**
 * The public methods near the end (updateInternalFrame, setDBAccess, setAccessRight,
 * setTransmitter, receiveData) are how other frames drive this one; everything else is a private
 * event handler wired up in initComponents or a helper called by those handlers.
 */
public class DateDialog extends javax.swing.JInternalFrame implements InternalFrameInit, DialogCommunication
{
	/**
	 * Stored by setTransmitter, which also enables the abort button at the same time.
	 */
	private DialogCommunication transmitter;
	/**
	 * Working copy of the interval start. receiveData seeds it from the incoming calendar,
	 * checkBoxAllDayActionPerformed rewrites its hour and minute, and checkIfDateInThePast and
	 * btnSaveActionPerformed replace the whole object with a newly parsed calendar, so its content
	 * depends on which of these ran last.
	 */
	private Calendar fromDate = Calendar.getInstance();
	/**
	 * Working copy of the interval end, written by the same four methods as fromDate and always in
	 * the same step.
	 */
	private Calendar tillDate = Calendar.getInstance();
	/**
	 * Only replaced in the single-date branch of btnSaveActionPerformed; the invitation code uses
	 * a local variable of the same name instead of this field.
	 */
	private Calendar singleDateTime = Calendar.getInstance();

	/**
	 * Translated texts shown in the combo boxes. Most handlers compare the selected text against a
	 * fresh getString of the same key, so the display strings in this bundle must stay distinct
	 * from each other for those comparisons to pick the right branch.
	 */
	private ResourceBundle bundleDateDialog = ResourceBundle.getBundle("Modules/Dates/GUI/DateDialog");
	/**
	 * Used only by fillTextFields to translate the stored reminder unit back into the text shown
	 * in comboBoxReminder.
	 */
	private ResourceBundle bundleGlobal = ResourceBundle.getBundle("Tools/GlobalLanguageStrings");

	/**
	 * Filled from Global in initPanelNewDate. The code reads weekdays[0] to weekdays[6] and
	 * months[0] to months[11], and the check-box mapping treats index 0 as Sunday.
	 */
	private String[] weekdays,  months;
	/**
	 * Created in init after the panels are filled. btnSave calls verifyAll on it and btnNew,
	 * btnAbort and btnDelete call removeAllMarkings, so these buttons need init to have run first.
	 */
	private InputVerify newDateVerifier;

	/**
	 * Database id of the entry being edited; -1 marks a new entry. receiveData sets it from the
	 * incoming list, btnNewActionPerformed resets it, and each save stores the id returned by the
	 * model, so a second save of the same entry passes that id back to the model and delete
	 * targets that row.
	 */
	private int id = -1;

	/**
	 * Arguments for fillComboBoxTypeOfInfo choosing whether the info combo offers only the hint,
	 * only the invitation or both. The values are only compared with each other, so any three
	 * distinct ints would do.
	 */
	private static final int HINT_ONLY = 2;
	private static final int INVITATION_ONLY = 1;
	private static final int HINT_AND_INVITATION = 0;

	/**
	 * Owner of the entry shown. fillTextFields takes it from the appointment and falls back to the
	 * logged-in user when the stored owner is -1; fillTextFields and updateInternalFrame compare
	 * it with Main.getUserId() to enable save and delete.
	 */
	private int userId = -1;

	/**
	 * Write permission last passed to setAccessRight.
	 */
	private boolean writeAccess = true;

	/**
	 * Called once from formInternalFrameOpened. It prepares all combo boxes and editors, creates
	 * the verifier and appends the logged-in user's name as the second entry of comboBoxUser, the
	 * position fillTextFields later replaces with the owner's name.
	 */
	private void init()
	{
		// For the program named "Collector" the invitation panel is taken out of panelBackground
		// altogether rather than hidden, so it never appears there whatever the type handler later
		// does with its visibility.
		if(Main.getProgramDetails().isProgram("Collector")){panelBackground.remove(p_mail);}
		this.initPanelNewDate();
		// The verifier is built only after initPanelNewDate has filled the widgets, and it is
		// handed this frame as the container it works on.
		this.newDateVerifier = new InputVerify(this);
		String appellation = AccessRight.getUserNameById(Main.getUserId());
		// After initPanelNewDate added the general entry at index 0, this name lands at index 1;
		// fillTextFields removes index 1 and re-adds an owner name, so it needs both entries
		// present.
		this.comboBoxUser.addItem(appellation);
		this.updateUI();
	}

	/**
	 * Diese Methode initialisiert das Datum Panel. Sie enthält alle Vorgänge die Einfluss von
	 * außen auf die GUI-Elemente haben. Allgemeine Vorbereitungen.
	 * <br>Hinweis: InitComponents ist, falls kein anderer Code verwendet wird,
	 * vollkommen ausreichend.
	 */
	public void initPanelNewDate()
	{
		// Weekday and month names from Global. The code below reads seven weekday entries with
		// Sunday at index 0 and twelve month entries, so shorter arrays would throw
		// ArrayIndexOutOfBoundsException here.
		this.weekdays = Global.getWeekdays();
		this.months = Global.getMonths();
		// Installs time-only editors on the three time spinners. Elsewhere their editors are cast
		// to JSpinner.DateEditor, and that cast would fail with the default editor of a plain
		// JSpinner, so these calls must precede any use of the spinners.
		InputVerify.setTimeFormat(spinnerFromTime);
		InputVerify.setTimeFormat(spinnerTillTime);
		InputVerify.setTimeFormat(spinnerSingleDateTime);

		// Fülle comboBoxUser
		this.comboBoxUser.addItem(this.bundleDateDialog.getString("GENEREL"));

		// Fülle comboBoxTypeOfDateAppellation
		this.comboBoxTypeOfDateAppellation.addItem(this.bundleDateDialog.getString(Appointment.birthdayType));
		// The order of the type entries carries no index meaning; every reader maps the selected
		// text back to a key through SchedulerFunctions.getTypeOfDateAppellationKey or a bundle
		// comparison. Adding the first entry already selected it, and Swing fires the combo's
		// action listener when an empty JComboBox gets its first item, so
		// comboBoxTypeOfDateAppellationActionPerformed has run for the birthday entry before the
		// remaining types are added.
		this.comboBoxTypeOfDateAppellation.addItem(this.bundleDateDialog.getString(Appointment.dayOfDeathType));
		this.comboBoxTypeOfDateAppellation.addItem(this.bundleDateDialog.getString(Appointment.companyAnniversaryType));
		this.comboBoxTypeOfDateAppellation.addItem(this.bundleDateDialog.getString(Appointment.clubAnniversaryType));
		this.comboBoxTypeOfDateAppellation.addItem(this.bundleDateDialog.getString(Appointment.holidayType));
		this.comboBoxTypeOfDateAppellation.addItem(this.bundleDateDialog.getString(Appointment.meetingType));
		this.comboBoxTypeOfDateAppellation.addItem(this.bundleDateDialog.getString(Appointment.businessType));
		this.comboBoxTypeOfDateAppellation.addItem(this.bundleDateDialog.getString(Appointment.doctorType));
		this.comboBoxTypeOfDateAppellation.addItem(this.bundleDateDialog.getString(Appointment.telephoneType));
		this.comboBoxTypeOfDateAppellation.addItem(this.bundleDateDialog.getString(Appointment.exhibitionType));
		this.comboBoxTypeOfDateAppellation.addItem(this.bundleDateDialog.getString(Appointment.presentationType));
		this.comboBoxTypeOfDateAppellation.addItem(this.bundleDateDialog.getString(Appointment.privateType));
		this.comboBoxTypeOfDateAppellation.addItem(this.bundleDateDialog.getString(Appointment.callOnCustomersType));
		this.comboBoxTypeOfDateAppellation.addItem(this.bundleDateDialog.getString(Appointment.projectType));
		this.comboBoxTypeOfDateAppellation.addItem(this.bundleDateDialog.getString(Appointment.noteType));

		// Fülle textFieldReminder & comboBoxReminder
		this.textFieldReminderKeyReleased(null);
        // textFieldReminderKeyReleased(null) rebuilds the unit list from the field's initial text
        // "1" and the birthday type selected above, giving only the singular day, week and month
        // entries; on an empty list it restores index -1, so index 0 is selected here explicitly.
        this.comboBoxReminder.setSelectedIndex(0);

		// Fülle checkBoxWeekly
		this.checkBoxMonday.setText(this.weekdays[1]);
		// Monday to Saturday take weekdays[1] to weekdays[6] and Sunday takes weekdays[0], so the
		// boxes read from Monday while the array starts on Sunday. The label texts from
		// initComponents are placeholders that these calls replace.
		this.checkBoxTuesday.setText(this.weekdays[2]);
		this.checkBoxWednesday.setText(this.weekdays[3]);
		this.checkBoxThursday.setText(this.weekdays[4]);
		this.checkBoxFriday.setText(this.weekdays[5]);
		this.checkBoxSaturday.setText(this.weekdays[6]);
		this.checkBoxSunday.setText(this.weekdays[0]);

		// The weekly panel's seven boxes get the same Monday-first mapping as the daily ones.
		this.checkBoxMondayWeekly.setText(this.weekdays[1]);
		this.checkBoxTuesdayWeekly.setText(this.weekdays[2]);
		this.checkBoxWednesdayWeekly.setText(this.weekdays[3]);
		this.checkBoxThursdayWeekly.setText(this.weekdays[4]);
		this.checkBoxFridayWeekly.setText(this.weekdays[5]);
		this.checkBoxSaturdayWeekly.setText(this.weekdays[6]);
		this.checkBoxSundayWeekly.setText(this.weekdays[0]);

		// Ordinals for the "Nth weekday of the month" rule; the fifth entry, LAST, sits at index
		// 4.
		this.comboBoxEveryXthYOfMonthX.addItem(this.bundleDateDialog.getString("FIRST"));
		this.comboBoxEveryXthYOfMonthX.addItem(this.bundleDateDialog.getString("SECOND"));
		this.comboBoxEveryXthYOfMonthX.addItem(this.bundleDateDialog.getString("THIRD"));
		this.comboBoxEveryXthYOfMonthX.addItem(this.bundleDateDialog.getString("FOURTH"));
		this.comboBoxEveryXthYOfMonthX.addItem(this.bundleDateDialog.getString("LAST"));

		// Unlike the check boxes, this list follows the array order, so its first entry is
		// weekdays[0] (Sunday) and Monday is at index 1.
		for (int i = 0; i < 7; i++)
		{
			this.comboBoxEveryXthYOfMonthY.addItem(this.weekdays[i]);
		}

		// Day of month from 1 to 31 in steps of 1, starting at 1. The NumberEditor pattern "0."
		// formats the whole number with the decimal separator always shown after it.
		SpinnerNumberModel spinnerModelDayOfMonth = new SpinnerNumberModel(1, 1, 31, 1);
		this.spinnerEveryXOfMonth.setModel(spinnerModelDayOfMonth);
		this.spinnerEveryXOfMonth.setEditor(new JSpinner.NumberEditor(this.spinnerEveryXOfMonth, "0."));

		// Both month lists get all twelve names in array order, so index 0 in either combo is
		// months[0].
		for(int i=0; i < 12; i++)
		{
			this.comboBoxEveryXYOfYear.addItem(this.months[i]);
			this.comboBoxEveryXthYAtZYearZ.addItem(this.months[i]);
		}
				
		for (int i = 0; i < 7; i++)
		{
			this.comboBoxEveryXthYAtZYearY.addItem(this.weekdays[i]);
		}
		
		this.comboBoxEveryXthYAtZYearX.addItem(this.bundleDateDialog.getString("FIRST"));
		this.comboBoxEveryXthYAtZYearX.addItem(this.bundleDateDialog.getString("SECOND"));
		this.comboBoxEveryXthYAtZYearX.addItem(this.bundleDateDialog.getString("THIRD"));
		this.comboBoxEveryXthYAtZYearX.addItem(this.bundleDateDialog.getString("FOURTH"));
		this.comboBoxEveryXthYAtZYearX.addItem(this.bundleDateDialog.getString("LAST"));

		// The yearly spinner is given the same SpinnerNumberModel instance as the monthly spinner,
		// so both always show one shared value and changing either changes both.
		this.spinnerEveryXYOfYear.setModel(spinnerModelDayOfMonth);
		this.spinnerEveryXYOfYear.setEditor(new JSpinner.NumberEditor(this.spinnerEveryXYOfYear, "0."));

		// Fülle Priorität
		this.comboBoxPriority.addItem(this.bundleDateDialog.getString(Appointment.lowPriority));
		// Priority display strings. comboBoxPriorityActionPerformed compares against these same
		// bundle texts to colour the swatch, and because the listener is registered in
		// initComponents, adding the first entry (low) already repaints the swatch green.
		this.comboBoxPriority.addItem(this.bundleDateDialog.getString(Appointment.mediumPriority));
		this.comboBoxPriority.addItem(this.bundleDateDialog.getString(Appointment.highPriority));

		// Fülle Zustand
		this.comboBoxState.addItem(this.bundleDateDialog.getString(Appointment.normalState));
		// Entry states in fixed order; fillTextFieldsSingleDate and fillTextFieldsDateInterval
		// select among them by translating the model's stored state key through this bundle.
		this.comboBoxState.addItem(this.bundleDateDialog.getString(Appointment.doneState));
		this.comboBoxState.addItem(this.bundleDateDialog.getString(Appointment.delayedState));
		this.comboBoxState.addItem(this.bundleDateDialog.getString(Appointment.cancelledState));

		// Verändere Aussehen Fortschritts-Spinner
		this.spinnerProgress.setModel(new SpinnerNumberModel(0.0d, 0.0d, 1.0d, 0.01d));
		// Progress is held as a fraction from 0.0 to 1.0 in steps of 0.01; the percent pattern
		// multiplies by 100 for display, so 0.25 reads as 25%.
		this.spinnerProgress.setEditor(new JSpinner.NumberEditor(this.spinnerProgress, "0%"));
		// The editor's text field is made read-only, so the value changes only through the spinner
		// arrows or through the slider listener.
		JFormattedTextField textField = ((JSpinner.NumberEditor) this.spinnerProgress.getEditor()).getTextField();
		textField.setEditable(false);

		// Leaves only the hint entry, matching the birthday type that is selected when the type
		// combo is first filled.
		this.fillComboBoxTypeOfInfo(DateDialog.HINT_ONLY);
	}

	/**
	 * Only builds the widgets. Combo contents, time editors and the verifier are added later by
	 * init, so until the frame has been opened most combo boxes are still empty and
	 * newDateVerifier is null.
	 */
	public DateDialog()
	{
		this.initComponents();
	}

	/**
	 * The four date key handlers re-run InputVerify.isDate on their field after every key release,
	 * which checks the text while it is typed; nothing here reads or stores the result.
	 */
	private void textFieldAnniversaryDateKeyReleased(KeyEvent evt)
	{
		InputVerify.isDate(textFieldAnniversaryDate);
	}

	/**
	 * Same per-key date check, for the interval end field.
	 */
	private void textFieldTillDateKeyReleased(KeyEvent evt)
	{
		InputVerify.isDate(this.textFieldTillDate);
	}

	private void textFieldFromDateKeyReleased(KeyEvent evt)
	{
		InputVerify.isDate(this.textFieldFromDate);
	}

	private void textFieldSingleDateKeyReleased(KeyEvent evt)
	{
		InputVerify.isDate(this.textFieldSingleDate);
	}

	/**
	 * Fügt der <code>comboBoxTypeOfInfo</code> die Infos bezüglich des Typs des hinzuzufügenden Termins hinzu.
	 * @param type kann einer der Werte <code>HINT_AND_INVITATION, HINT_ONLY, INVITATION_ONLY</code> sein.
	 */
	private void fillComboBoxTypeOfInfo(int type)
	{
		// Cleared first so that repeated calls from the type handler replace the items instead of
		// appending to them. A type value other than the three constants leaves the box empty.
		this.comboBoxTypeOfInfo.removeAllItems();


		switch (type)
		{
			// The invitation entry is added first, so when both are offered it is the entry
			// selected by default.
			case HINT_AND_INVITATION:
				{
					this.comboBoxTypeOfInfo.addItem(this.bundleDateDialog.getString("INVITATION"));
					this.comboBoxTypeOfInfo.addItem(this.bundleDateDialog.getString("HINT"));
					break;
				}

			case INVITATION_ONLY:
				{
					this.comboBoxTypeOfInfo.addItem(this.bundleDateDialog.getString("INVITATION"));
					break;
				}

			case HINT_ONLY:
				{
					this.comboBoxTypeOfInfo.addItem(this.bundleDateDialog.getString("HINT"));
					break;
				}
		}
	}

	/**
	 * Builds an Invitation from the current fields and hands it to the mail frame. The subject
	 * comes from the DateDialog bundle under a key formed from "INVITATION_" or "HINT_" plus the
	 * type key; the body starts from INVITATION_EMAILTEXT_USERDEFINED and gains a block describing
	 * the entry. SchedulerFunctions.getTypeOfDate decides whether the anniversary, single-date or
	 * interval block is built.
	 */
	private void btnSendInvitationActionPerformed(ActionEvent evt)
	{
		Invitation invitation = new Invitation();
		String subject = "";
		String subjectKey = "";
		String typeOfDateAppellation,  typeOfDateAppellationKey,  emailText;

		// The combo holds translated text; getTypeOfDateAppellationKey turns it back into the key
		// matching the Appointment constants. The single-date branch below compares keys, while
		// the anniversary and interval branches compare the display text against bundle look-ups.
		typeOfDateAppellation = (String) this.comboBoxTypeOfDateAppellation.getSelectedItem();
		typeOfDateAppellationKey = SchedulerFunctions.getTypeOfDateAppellationKey(typeOfDateAppellation);
		// Every body begins with this user-defined text; the branches below append a blank line
		// and then the entry details.
		emailText = bundleDateDialog.getString("INVITATION_EMAILTEXT_USERDEFINED");
		String additionForSubject = "";
		int typeOfDate;

		// The prefix follows the info combo. When its text matches neither bundle entry,
		// subjectKey stays empty and only a type key is appended; for a meeting with HINT selected
		// the key is "HINT_" followed by Appointment.meetingType.
		if (((String) this.comboBoxTypeOfInfo.getSelectedItem()).equals(this.bundleDateDialog.getString("INVITATION")))
		{
			subjectKey = "INVITATION_";
		} else if (((String) this.comboBoxTypeOfInfo.getSelectedItem()).equals(this.bundleDateDialog.getString("HINT")))
		{
			subjectKey = "HINT_";
		}

		// Typ des Termins: 0 = Jahrestag, 1 = Einzeltermin, 2 = Zeitraum
		if (SchedulerFunctions.getTypeOfDate(typeOfDateAppellationKey) == Appointment.ANNIVERSARY)
		{
			// For anniversaries the first column starts the text added to the subject. Birthdays
			// and days of death also append the second column, so first column "X" and second
			// column "Y" give the addition "X Y".
			additionForSubject = this.textFieldAnniversaryFirstColumn.getText();
			String anniversaryDateString = this.textFieldAnniversaryDate.getText();

			// The body line is the addition, the HAS_BIRTHDAY1_HINT text, the anniversary date as
			// typed and the HAS_BIRTHDAY2_HINT text, joined by single spaces.
			if (typeOfDateAppellation.equals(this.bundleDateDialog.getString(Appointment.birthdayType)))
			{
				subjectKey += Appointment.birthdayType;
				additionForSubject += " " + this.textFieldAnniversarySecondColumn.getText();

				emailText += "\n\n" + additionForSubject + " " + this.bundleDateDialog.getString("HAS_BIRTHDAY1_HINT") + " "
						+ anniversaryDateString + " " + this.bundleDateDialog.getString("HAS_BIRTHDAY2_HINT");
			} else if (typeOfDateAppellation.equals(this.bundleDateDialog.getString(Appointment.dayOfDeathType)))
			{
				subjectKey += Appointment.dayOfDeathType;
				additionForSubject += " " + this.textFieldAnniversarySecondColumn.getText();

				emailText += "\n\n" + additionForSubject + " " + this.bundleDateDialog.getString("HAS_DAYOFDEATH1_HINT") + " "
						+ anniversaryDateString + " " + this.bundleDateDialog.getString("HAS_DAYOFDEATH2_HINT");
			} else if (typeOfDateAppellation.equals(this.bundleDateDialog.getString(Appointment.clubAnniversaryType)))
			{
				// Club and company anniversaries keep only the first column in additionForSubject,
				// and their body line contains the date between the two hint texts without any
				// name.
				subjectKey += Appointment.clubAnniversaryType;

				emailText += "\n\n" + this.bundleDateDialog.getString("HAS_CLUBANNIVERSARY1_HINT") + " "
						+ anniversaryDateString + " " + this.bundleDateDialog.getString("HAS_CLUBANNIVERSARY2_HINT");
			} else if (typeOfDateAppellation.equals(this.bundleDateDialog.getString(Appointment.companyAnniversaryType)))
			{
				subjectKey += Appointment.companyAnniversaryType;

				emailText += "\n\n" + this.bundleDateDialog.getString("HAS_COMPANYANNIVERSARY1_HINT") + " "
						+ anniversaryDateString + " " + this.bundleDateDialog.getString("HAS_COMPANYANNIVERSARY2_HINT");
			}
		} else if (SchedulerFunctions.getTypeOfDate(typeOfDateAppellationKey) == Appointment.SINGLEDATE)
		{
			// The spinner supplies only the time; getTimeString formats its hour and minute, while
			// the date in the text is taken unparsed from the text field.
			Calendar time = Calendar.getInstance();
			time.setTime(((JSpinner.DateEditor) this.spinnerSingleDateTime.getEditor()).getModel().getDate());

			// A local variable of the same name hides the singleDateTime field here, so this
			// branch leaves the field untouched.
			String singleDateTime = CalendarFunctions.getTimeString(time);

			emailText += "\n\n" + this.bundleDateDialog.getString("DATE") + ": "
					+ this.textFieldSingleDate.getText() + "    " + this.bundleDateDialog.getString("TIME") + ": "
					+ singleDateTime + "\n" + this.bundleDateDialog.getString("SHORTDESCRIPTION") + ": "
					+ this.textFieldShortDescription.getText();

			// Only doctor and telephone extend the key in this branch; any other single-date type
			// leaves subjectKey at its prefix, and the bundle look-up below then uses that prefix
			// alone.
			if (typeOfDateAppellationKey.equals(Appointment.doctorType))
			{
				subjectKey += Appointment.doctorType;
			} else if (typeOfDateAppellationKey.equals(Appointment.telephoneType))
			{
				subjectKey += Appointment.telephoneType;
			}
		} else if (SchedulerFunctions.getTypeOfDate(typeOfDateAppellationKey) == Appointment.DATEINTERVAL)
		{
			// Start and end times are read from their spinners the same way as the single-date
			// time; the dates again come as typed from the text fields.
			Calendar fromTime = Calendar.getInstance();
			fromTime.setTime(((JSpinner.DateEditor) this.spinnerFromTime.getEditor()).getModel().getDate());
			String fromTimeString = CalendarFunctions.getTimeString(fromTime);

			Calendar tillTime = Calendar.getInstance();
			tillTime.setTime(((JSpinner.DateEditor) this.spinnerTillTime.getEditor()).getModel().getDate());
			String tillTimeString = CalendarFunctions.getTimeString(tillTime);

			// The interval block reads: FROM, from-date, from-time, TILL, till-date, till-time,
			// then a new line with the short description, ending with a line break so a location
			// line can follow.
			emailText += "\n\n" + this.bundleDateDialog.getString("FROM") + " "
					+ this.textFieldFromDate.getText() + ", " + fromTimeString + " "
					+ this.bundleDateDialog.getString("TILL") + " "
					+ this.textFieldTillDate.getText() + ", " + tillTimeString + "\n"
					+ this.bundleDateDialog.getString("SHORTDESCRIPTION") + ": "
					+ this.textFieldShortDescription.getText() + "\n";

			// Holiday and project only extend the key. Meeting, business, presentation, private
			// and customer-call types also append the meeting point under LABEL_MEETINGPOINT_TEXT,
			// and exhibition appends it under VENUE, matching the label the type handler shows for
			// that type.
			if (typeOfDateAppellation.equals(this.bundleDateDialog.getString(Appointment.holidayType)))
			{
				subjectKey += Appointment.holidayType;
			} else if (typeOfDateAppellation.equals(this.bundleDateDialog.getString(Appointment.meetingType)))
			{
				subjectKey += Appointment.meetingType;
				emailText += this.bundleDateDialog.getString("LABEL_MEETINGPOINT_TEXT") + ": "
						+ this.textFieldMeetingPoint.getText();
			} else if (typeOfDateAppellation.equals(this.bundleDateDialog.getString(Appointment.businessType)))
			{
				subjectKey += Appointment.businessType;
				emailText += this.bundleDateDialog.getString("LABEL_MEETINGPOINT_TEXT") + ": "
						+ this.textFieldMeetingPoint.getText();
			} else if (typeOfDateAppellation.equals(this.bundleDateDialog.getString(Appointment.exhibitionType)))
			{
				subjectKey += Appointment.exhibitionType;
				emailText += this.bundleDateDialog.getString("VENUE") + ": " + this.textFieldMeetingPoint.getText();
			} else if (typeOfDateAppellation.equals(this.bundleDateDialog.getString(Appointment.presentationType)))
			{
				subjectKey += Appointment.presentationType;
				emailText += this.bundleDateDialog.getString("LABEL_MEETINGPOINT_TEXT") + ": "
						+ this.textFieldMeetingPoint.getText();
			} else if (typeOfDateAppellation.equals(this.bundleDateDialog.getString(Appointment.privateType)))
			{
				subjectKey += Appointment.privateType;
				emailText += this.bundleDateDialog.getString("LABEL_MEETINGPOINT_TEXT") + ": "
						+ this.textFieldMeetingPoint.getText();
			} else if (typeOfDateAppellation.equals(this.bundleDateDialog.getString(Appointment.callOnCustomersType)))
			{
				subjectKey += Appointment.callOnCustomersType;
				emailText += this.bundleDateDialog.getString("LABEL_MEETINGPOINT_TEXT") + ": "
						+ this.textFieldMeetingPoint.getText();
			} else if (typeOfDateAppellation.equals(this.bundleDateDialog.getString(Appointment.projectType)))
			{
				subjectKey += Appointment.projectType;
			}
		}

		// Looked up once more for the subject step and for choosing whether a date check runs
		// before sending.
		typeOfDate = SchedulerFunctions.getTypeOfDate(typeOfDateAppellationKey);

		// getString throws MissingResourceException for a key not in the bundle, for example an
		// empty subjectKey; the empty catch keeps subject as "" and the invitation is still sent.
		try
		{
			subject = this.bundleDateDialog.getString(subjectKey);

			// The anniversary addition is appended only when the look-up succeeded, because the
			// append sits inside the try block after getString.
			if (typeOfDate == Appointment.ANNIVERSARY)
			{
				subject += " " + additionForSubject;
			}
		}
		catch (MissingResourceException e)
		{
		}

		// Subject and text are the only values placed in the invitation; recipients are left for
		// the mail frame.
		invitation.setSubject(subject);
		invitation.setEmailText(emailText);

		// Single dates and intervals go through checkIfDateInThePast with save=false, which shows
		// a message and returns false for a past date or an end before the start, so nothing is
		// sent. Anniversaries are sent without any date check.
		if (typeOfDate == Appointment.SINGLEDATE || typeOfDate == Appointment.DATEINTERVAL)
		{
			boolean isSingleDate = typeOfDate == Appointment.SINGLEDATE;

			if (this.checkIfDateInThePast(isSingleDate, false))
			{
				// Sende invitation zum eMail-Modul
				ModulFunktionen.sendDataToInternalFrame(MailFrame.class, "invitation", invitation, true);
			}
		} else
		{
			// Same dispatch call as above, with the key "invitation" and the invitation object as
			// data.
			ModulFunktionen.sendDataToInternalFrame(MailFrame.class, "invitation", invitation, true);
		}
	}

	/**
	 * Index 0 is the general entry added by initPanelNewDate. The "only for me" box is disabled
	 * there because btnSaveActionPerformed reads it only when a named user is selected; its tick
	 * mark is left as it was.
	 */
	private void comboBoxUserActionPerformed(ActionEvent evt)
	{
		if (this.comboBoxUser.getSelectedIndex() == 0)
		{
			this.checkBoxOnlyForMe.setEnabled(false);
		} else
		{
			this.checkBoxOnlyForMe.setEnabled(true);
		}
	}

	/**
	 * Asks for confirmation and, on yes, deletes the current id from Appointment.tableName and
	 * then resets the form through btnNewActionPerformed. Opening the scheduler view and clearing
	 * the verifier markings happen whether or not the user confirmed.
	 */
	private void btnDeleteActionPerformed(ActionEvent evt)
	{
		String confirmation = this.bundleDateDialog.getString("CONFIRMATION");
		String deleteAppointment = this.bundleDateDialog.getString("DELETEAPPOINTMENT");

		// With a null parent JOptionPane centres the question on its default frame rather than on
		// this internal frame; only YES_OPTION deletes, so no, closing the dialog or Escape all
		// keep the entry.
		int x = JOptionPane.showConfirmDialog(null, deleteAppointment, confirmation, JOptionPane.YES_NO_OPTION);

		if (x == JOptionPane.YES_OPTION)
		{
			// The database access object comes from Main, not from setDBAccess, which ignores its
			// argument.
			DBAccess dbAccess = Main.getDBDataAccess();
			// The integer id is concatenated directly into the statement, so only the row with
			// that id is addressed.
			dbAccess.exec("DELETE FROM " + Appointment.tableName + " WHERE id = " + this.id);
			this.btnDelete.setEnabled(false);
            // The reminder module's neuerTerminGespeichert is called after the delete as well as
            // after the statement.
            ErinnererFkt.neuerTerminGespeichert();
			// Resets id to -1 and clears the panels so the deleted entry is no longer shown.
			this.btnNewActionPerformed(null);
		}

		// Öffne Terminansicht
		ModulFunktionen.openInternalFrameToSend(SchedulerDialog.class, this);
		// Entferne alle Prüfmarkierungen
		this.newDateVerifier.removeAllMarkings(this);
		this.updateUI();
	}

	/**
	 * Starts a blank entry: id -1, the logged-in user as owner, and the shared, single-date and
	 * interval fields filled from fresh model objects through the fill methods with null. The
	 * anniversary text fields are not touched here.
	 */
	private void btnNewActionPerformed(ActionEvent evt)
	{
		this.id = -1;
		// Set here as well as inside fillTextFields(null), which assigns the same value.
		this.userId = Main.getUserId();
		this.fillTextFields(null);
		this.fillTextFieldsSingleDate(null);
		this.fillTextFieldsDateInterval(null);
		// Entferne alle Prüfmarkierungen
		this.newDateVerifier.removeAllMarkings(this);
		this.updateUI();
	}

	/**
	 * Yearly "Nth weekday of month Z" rule: its three combos are enabled and the "day X of month
	 * Y" spinner and combo are disabled, so only one of the two rules can be edited at a time.
	 */
	private void radioButtonEveryXthYAtZYearActionPerformed(ActionEvent evt)
	{
		this.spinnerEveryXYOfYear.setEnabled(false);
		this.comboBoxEveryXYOfYear.setEnabled(false);
		this.comboBoxEveryXthYAtZYearX.setEnabled(true);
		this.comboBoxEveryXthYAtZYearY.setEnabled(true);
		this.comboBoxEveryXthYAtZYearZ.setEnabled(true);
	}

	/**
	 * Reverse of the handler above: the day-of-month spinner and month combo are enabled and the
	 * three Nth-weekday combos disabled.
	 */
	private void radioButtonEveryXYOfYearActionPerformed(ActionEvent evt)
	{
		this.spinnerEveryXYOfYear.setEnabled(true);
		this.comboBoxEveryXYOfYear.setEnabled(true);
		this.comboBoxEveryXthYAtZYearX.setEnabled(false);
		this.comboBoxEveryXthYAtZYearY.setEnabled(false);
		this.comboBoxEveryXthYAtZYearZ.setEnabled(false);
	}

	/**
	 * The four "every year / every X years / every month / every X months" handlers only enable or
	 * disable the matching count field; its text is kept either way.
	 */
	private void radioButtonEveryYearActionPerformed(ActionEvent evt)
	{
		this.textFieldEveryXYear.setEnabled(false);
	}

	private void radioButtonEveryXYearActionPerformed(ActionEvent evt)
	{
		this.textFieldEveryXYear.setEnabled(true);
	}

	private void radioButtonEveryXMonthActionPerformed(ActionEvent evt)
	{
		this.textFieldEveryXMonth.setEnabled(true);
	}

	private void radioButtonEveryMonthActionPerformed(ActionEvent evt)
	{
		this.textFieldEveryXMonth.setEnabled(false);
	}

	/**
	 * Monthly Nth-weekday rule: ordinal and weekday combos enabled, day-of-month spinner disabled.
	 */
	private void radioButtonEveryXthYOfMonthActionPerformed(ActionEvent evt)
	{
		this.comboBoxEveryXthYOfMonthX.setEnabled(true);
		this.comboBoxEveryXthYOfMonthY.setEnabled(true);
		this.spinnerEveryXOfMonth.setEnabled(false);
	}

	private void radioButtonEveryXOfMonthActionPerformed(ActionEvent evt)
	{
		this.comboBoxEveryXthYOfMonthX.setEnabled(false);
		this.comboBoxEveryXthYOfMonthY.setEnabled(false);
		this.spinnerEveryXOfMonth.setEnabled(true);
	}

	private void radioButtonEveryXWeekActionPerformed(ActionEvent evt)
	{
		this.textFieldEveryXWeek.setEnabled(true);
	}

	private void radioButtonEveryWeekActionPerformed(ActionEvent evt)
	{
		this.textFieldEveryXWeek.setEnabled(false);
	}

	/**
	 * Every-X-days mode: all seven weekday boxes are unticked and locked, and only the day-count
	 * field can be edited.
	 */
	private void radioButtonEveryXDayActionPerformed(ActionEvent evt)
	{
		this.checkBoxMonday.setEnabled(false);
		this.checkBoxMonday.setSelected(false);
		this.checkBoxTuesday.setEnabled(false);
		this.checkBoxTuesday.setSelected(false);
		this.checkBoxWednesday.setEnabled(false);
		this.checkBoxWednesday.setSelected(false);
		this.checkBoxThursday.setEnabled(false);
		this.checkBoxThursday.setSelected(false);
		this.checkBoxFriday.setEnabled(false);
		this.checkBoxFriday.setSelected(false);
		this.checkBoxSaturday.setEnabled(false);
		this.checkBoxSaturday.setSelected(false);
		this.checkBoxSunday.setEnabled(false);
		this.checkBoxSunday.setSelected(false);

		this.textFieldEveryXDay.setEnabled(true);
	}

	/**
	 * Custom mode unlocks the weekday boxes but keeps their current ticks, so switching from work
	 * days starts with Monday to Friday ticked.
	 */
	private void radioButtonCustomActionPerformed(ActionEvent evt)
	{
		this.checkBoxMonday.setEnabled(true);
		this.checkBoxTuesday.setEnabled(true);
		this.checkBoxWednesday.setEnabled(true);
		this.checkBoxThursday.setEnabled(true);
		this.checkBoxFriday.setEnabled(true);
		this.checkBoxSaturday.setEnabled(true);
		this.checkBoxSunday.setEnabled(true);

		this.textFieldEveryXDay.setEnabled(false);
	}

	/**
	 * Diese Methode besagt, dass immer nur der Arbeitstag des Benutzers
	 * (Mo - Fr) verwendet werden soll bzw. nur die "Arbeitstage".
	 * @param evt
	 */
	private void radioButtonWorkDayActionPerformed(ActionEvent evt)
	{
		// Ticks Monday to Friday, clears Saturday and Sunday and locks all seven boxes; the
		// day-count field is disabled as in every other mode except every-X-days.
		this.checkBoxMonday.setEnabled(false);
		this.checkBoxMonday.setSelected(true);
		this.checkBoxTuesday.setEnabled(false);
		this.checkBoxTuesday.setSelected(true);
		this.checkBoxWednesday.setEnabled(false);
		this.checkBoxWednesday.setSelected(true);
		this.checkBoxThursday.setEnabled(false);
		this.checkBoxThursday.setSelected(true);
		this.checkBoxFriday.setEnabled(false);
		this.checkBoxFriday.setSelected(true);
		this.checkBoxSaturday.setEnabled(false);
		this.checkBoxSaturday.setSelected(false);
		this.checkBoxSunday.setEnabled(false);
		this.checkBoxSunday.setSelected(false);
		
		this.textFieldEveryXDay.setEnabled(false);
	}

	/**
	 * Ticks and locks all seven boxes and disables the day-count field; this is also the state
	 * initComponents sets up.
	 */
	private void radioButtonEveryDayActionPerformed(ActionEvent evt)
	{
		this.checkBoxMonday.setEnabled(false);
		this.checkBoxMonday.setSelected(true);
		this.checkBoxTuesday.setEnabled(false);
		this.checkBoxTuesday.setSelected(true);
		this.checkBoxWednesday.setEnabled(false);
		this.checkBoxWednesday.setSelected(true);
		this.checkBoxThursday.setEnabled(false);
		this.checkBoxThursday.setSelected(true);
		this.checkBoxFriday.setEnabled(false);
		this.checkBoxFriday.setSelected(true);
		this.checkBoxSaturday.setEnabled(false);
		this.checkBoxSaturday.setSelected(true);
		this.checkBoxSunday.setEnabled(false);
		this.checkBoxSunday.setSelected(true);

		this.textFieldEveryXDay.setEnabled(false);
	}

	/**
	 * The month calendar is opened over the desktop's MFrame with the text field passed in, and
	 * whatever string it returns becomes the field's new text; the three other calendar buttons
	 * work the same way for their fields.
	 */
	private void btnSingleDateActionPerformed(ActionEvent evt)
	{
		this.textFieldSingleDate.setText(CalendarDialog.showMonthCalendar(MFrame.getInstance(), this.textFieldSingleDate));
	}

	/**
	 * Sets the shared fromDate to 00:00 and tillDate to 23:59 and pushes both into the time
	 * spinners on ticking and on unticking alike; only the enabled state follows the box.
	 * Unticking therefore leaves the spinners at 00:00 and 23:59 for the user to change.
	 */
	private void checkBoxAllDayActionPerformed(ActionEvent evt)
	{
		this.fromDate.set(Calendar.HOUR_OF_DAY, 0);
		this.fromDate.set(Calendar.MINUTE, 0);
		this.tillDate.set(Calendar.HOUR_OF_DAY, 23);
		this.tillDate.set(Calendar.MINUTE, 59);

		// setValue fires the spinners' change listeners, and a spinner value is a java.util.Date,
		// hence getTime().
		this.spinnerFromTime.setValue(this.fromDate.getTime());
		this.spinnerTillTime.setValue(this.tillDate.getTime());

		// Locked while all day is ticked, so the 00:00 and 23:59 values stay in place until the
		// box is unticked.
		this.spinnerFromTime.setEnabled(!this.checkBoxAllDay.isSelected());
		this.spinnerTillTime.setEnabled(!this.checkBoxAllDay.isSelected());
	}

	private void btnTillDateActionPerformed(ActionEvent evt)
	{
		this.textFieldTillDate.setText(CalendarDialog.showMonthCalendar(MFrame.getInstance(), this.textFieldTillDate));
	}

	private void btnFromDateActionPerformed(ActionEvent evt)
	{
		this.textFieldFromDate.setText(CalendarDialog.showMonthCalendar(MFrame.getInstance(), this.textFieldFromDate));
	}

	private void btnAnniversaryDateActionPerformed(ActionEvent evt)
	{
		this.textFieldAnniversaryDate.setText(CalendarDialog.showMonthCalendar(MFrame.getInstance(), this.textFieldAnniversaryDate));
	}
	/**
	 * Saves the entry once InputVerify.verifyAll approves the fields. The type key selects the
	 * model: the four anniversary keys build an Anniversary, doctor, telephone and note a
	 * SingleDate, and the eight interval keys a DateInterval. The id returned by the model's save
	 * method is kept so later saves pass the same id. On success the scheduler is updated and
	 * opened; a failed check returns early and leaves the frame unchanged.
	 */
	private void btnSaveActionPerformed(ActionEvent evt)
	{
		Calendar startOfDate = Calendar.getInstance();	// Datum/Zeit, wann der Termin losgeht; Für Erinnerung
		HashMap jobMap = new HashMap();
		boolean bool, verifyAll;
		// The key, not the translated text, drives the branch selection below, so the branches are
		// independent of the user's language.
		String typeOfDateAppellation = SchedulerFunctions.getTypeOfDateAppellationKey((String) this.comboBoxTypeOfDateAppellation.getSelectedItem());

		// prüfe, ob alle Restriktionen erfüllt sind
		verifyAll = this.newDateVerifier.verifyAll(this);

		// Everything below runs only after the verifier approved all fields; otherwise the else
		// branch returns at once.
		if (verifyAll == true)
		{

			int userId, timeBefore;
			String shortDescription,  description,  meetingPoint,  unitOfTime;
			Calendar fromTime, tillTime, time, anniversaryDate;

			// Index 0 (the general entry) stores owner -1; any other selection stores
			// Main.getUserId().
			userId = this.comboBoxUser.getSelectedIndex() != 0 ? Main.getUserId() : -1;
			shortDescription = this.textFieldShortDescription.getText();
			description = this.textAreaDescription.getText();
			boolean isPrivate = false;
			// The private flag is read only for a named user; for the general entry it is stored
			// as false whatever the box shows.
			if (this.comboBoxUser.getSelectedIndex() != 0)
			{
				isPrivate = this.checkBoxOnlyForMe.isSelected();
			}
			// Without a reminder, timeBefore stays 0 and unitOfTime "" in the saved model.
			boolean doRemind = this.checkBoxReminder.isSelected();
			timeBefore = 0;
			unitOfTime = "";


			if (doRemind == true)
			{
				// parseInt throws NumberFormatException for empty or non-numeric text, and nothing
				// in this method catches it.
				timeBefore = Integer.parseInt(this.textFieldReminder.getText());
				// The unit is stored as the text currently selected in comboBoxReminder, taken
				// from GlobalLanguageStrings.
				unitOfTime = (String) this.comboBoxReminder.getSelectedItem();
			}

			// The first operator is the non-short-circuit |, which evaluates both equals calls but
			// yields the same boolean result as ||.
			if ((typeOfDateAppellation.equals(Appointment.birthdayType) | typeOfDateAppellation.equals(Appointment.dayOfDeathType)) || typeOfDateAppellation.equals(Appointment.companyAnniversaryType) || typeOfDateAppellation.equals(Appointment.clubAnniversaryType))
			{
				// The anniversary date is parsed from the text field alone; no spinner contributes
				// a time of day to it.
				anniversaryDate = CalendarFunctions.parseCalendar(this.textFieldAnniversaryDate.getText());

				Anniversary anniversary = new Anniversary();
				anniversary.setUserId(userId);
				anniversary.setAnniversaryDate(anniversaryDate);
				anniversary.setFirstColumn(this.textFieldAnniversaryFirstColumn.getText());
				anniversary.setSecondColumn(this.textFieldAnniversarySecondColumn.getText());
				anniversary.setId(this.id);
				anniversary.setShortDescription(shortDescription);
				anniversary.setDescription(description);
				anniversary.setTypeOfDateAppellation(typeOfDateAppellation);
				anniversary.setPrivateDate(isPrivate);
				anniversary.setDoRemind(doRemind);
				anniversary.setTimeBefore(timeBefore);
				anniversary.setUnitOfTime(unitOfTime);

				// saveAnniversary returns the id kept in the field, so a second save of the same
				// entry passes this id back.
				this.id = anniversary.saveAnniversary();

				startOfDate.setTime(anniversary.getAnniversaryDate().getTime());

				jobMap.put("shortDescription", anniversary.getShortDescription());
				jobMap.put("firstColumn", anniversary.getFirstColumn());
				jobMap.put("secondColumn", anniversary.getSecondColumn());
				jobMap.put("typeOfDate", anniversary.getTypeOfDate());
			} else if ((typeOfDateAppellation.equals(Appointment.doctorType)) || typeOfDateAppellation.equals(Appointment.telephoneType) || typeOfDateAppellation.equals(Appointment.noteType))
			{
				// Prüfe, ob das Datum in der Vergangenheit liegt.
				bool = this.checkIfDateInThePast(true, true);

				// checkIfDateInThePast was called with save=true, so a past date only prompts a
				// yes/no question; answering no, or an end before the start, returns without
				// saving.
				if (bool)
				{
					// Hole das Datum aus der textFieldSingleDate
					this.singleDateTime = CalendarFunctions.parseCalendar(this.textFieldSingleDate.getText());
					// Hole die Zeit aus der spinnerSingleDateTime
					time = Calendar.getInstance();
					// The date comes from the text field and the hour and minute from the
					// spinner's model date; they are combined into the singleDateTime field.
					time.setTime(((JSpinner.DateEditor) this.spinnerSingleDateTime.getEditor()).getModel().getDate());

					// Setze die Zeit des singleDateTime
					this.singleDateTime.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
					// Only hour and minute are copied, so seconds and milliseconds stay as
					// parseCalendar produced them.
					this.singleDateTime.set(Calendar.MINUTE, time.get(Calendar.MINUTE));

					// Priority and state are stored as the selected display strings.
					SingleDate singleDate = new SingleDate();
					singleDate.setUserId(userId);
					singleDate.setId(this.id);
					singleDate.setDate(this.singleDateTime);
					singleDate.setPriority((String) this.comboBoxPriority.getSelectedItem());
					singleDate.setState((String) this.comboBoxState.getSelectedItem());
					singleDate.setTypeOfDateAppellation(typeOfDateAppellation);
					singleDate.setShortDescription(shortDescription);
					singleDate.setDescription(description);
					singleDate.setPrivateDate(isPrivate);
					singleDate.setDoRemind(doRemind);
					singleDate.setTimeBefore(timeBefore);
					singleDate.setUnitOfTime(unitOfTime);

					// The returned id replaces the field, and startOfDate below is taken from the
					// saved model's date.
					this.id = singleDate.saveSingleDate();

					startOfDate.setTime(singleDate.getDate().getTime());

					jobMap.put("shortDescription", singleDate.getShortDescription());
					jobMap.put("typeOfDate", singleDate.getTypeOfDate());
				} else
				{
					return;
				}
			} else if (typeOfDateAppellation.equals(Appointment.holidayType) || typeOfDateAppellation.equals(Appointment.meetingType) || typeOfDateAppellation.equals(Appointment.businessType) || typeOfDateAppellation.equals(Appointment.exhibitionType) || typeOfDateAppellation.equals(Appointment.presentationType) || typeOfDateAppellation.equals(Appointment.privateType) || typeOfDateAppellation.equals(Appointment.callOnCustomersType) || typeOfDateAppellation.equals(Appointment.projectType))
			{
				// The interval check also refuses an end before the start with a message,
				// independent of the save flag.
				bool = this.checkIfDateInThePast(false, true);

				if (bool == true)
				{
					// Hole den Ort oder einen anderen Hinweis für den Termin
					meetingPoint = this.textFieldMeetingPoint.getText();
					// Hole das Datum aus der textFieldFromDate
					this.fromDate = CalendarFunctions.parseCalendar(this.textFieldFromDate.getText());
					// Hole die Zeit aus der spinnerFromTime
					fromTime = Calendar.getInstance();
					// fromDate and tillDate are replaced again after checkIfDateInThePast already
					// replaced them. Here the spinner time is always used, so with all day ticked
					// the stored times are the 00:00 and 23:59 set by
					// checkBoxAllDayActionPerformed, while the check itself used 23:59 as the
					// start.
					fromTime.setTime(((JSpinner.DateEditor) this.spinnerFromTime.getEditor()).getModel().getDate());
					// Setze die Zeit des fromDate
					this.fromDate.set(Calendar.HOUR_OF_DAY, fromTime.get(Calendar.HOUR_OF_DAY));
					this.fromDate.set(Calendar.MINUTE, fromTime.get(Calendar.MINUTE));

					tillTime = Calendar.getInstance();
					// The end date follows the same recipe: date from the text field, hour and
					// minute from the till spinner.
					this.tillDate = CalendarFunctions.parseCalendar(this.textFieldTillDate.getText());
					tillTime.setTime(((JSpinner.DateEditor) this.spinnerTillTime.getEditor()).getModel().getDate());
					this.tillDate.set(Calendar.HOUR_OF_DAY, tillTime.get(Calendar.HOUR_OF_DAY));
					this.tillDate.set(Calendar.MINUTE, tillTime.get(Calendar.MINUTE));

					DateInterval dateInterval = new DateInterval();
					dateInterval.setUserId(userId);
					dateInterval.setId(this.id);
					dateInterval.setFromDate(this.fromDate);
					dateInterval.setTillDate(this.tillDate);
					// The all-day flag is stored separately from the times.
					dateInterval.setIsAllDay(this.checkBoxAllDay.isSelected());
					dateInterval.setPriority((String) this.comboBoxPriority.getSelectedItem());
					dateInterval.setState((String) this.comboBoxState.getSelectedItem());
					dateInterval.setMeetingPoint(meetingPoint);
					dateInterval.setTypeOfDateAppellation(typeOfDateAppellation);
					dateInterval.setShortDescription(shortDescription);
					dateInterval.setDescription(description);
					dateInterval.setPrivateDate(isPrivate);
					// Progress is taken from the slider as an int from 0 to 100; the percent
					// spinner mirrors it through the two change listeners.
					dateInterval.setProgress(this.sliderProgress.getValue());
					dateInterval.setDoRemind(doRemind);
					dateInterval.setTimeBefore(timeBefore);
					dateInterval.setUnitOfTime(unitOfTime);

					// saveDateInterval returns the id kept for later saves and for delete.
					this.id = dateInterval.saveDateInterval();

					startOfDate.setTime(dateInterval.getFromDate().getTime());

					Calendar endOfDate = Calendar.getInstance();
					endOfDate.setTime(dateInterval.getTillDate().getTime());
					jobMap.put("endOfDate", endOfDate);

					jobMap.put("shortDescription", dateInterval.getShortDescription());
					jobMap.put("typeOfDate", dateInterval.getTypeOfDate());
				} else
				{
					return;
				}
			}

		} else
		{
			// With a failed verification nothing is saved, the scheduler is not refreshed and the
			// frame stays open as it is.
			return;
		}

		// Update scheduler dialog
		SchedulerDialog.update();
		// Öffne Terminansicht
		ModulFunktionen.openModul(SchedulerDialog.class, true);
		// Reached after any of the three save branches; the scheduler dialog has been updated and
		// opened just before.
		this.updateUI();
	}

	/**
	 * Returns to the scheduler view and clears the verifier markings; the entry's fields and the
	 * id are left as they are.
	 */
	private void btnAbortActionPerformed(ActionEvent evt)
	{
		// Öffne Terminansicht
		ModulFunktionen.openInternalFrameToSend(SchedulerDialog.class, this);
		// Entferne alle Prüfmarkierungen
		this.newDateVerifier.removeAllMarkings(this);
		this.updateUI();
	}

	/**
	 * Index 0 (UNIQUE) adds no panel, leaving panelFrequencySettings empty; indices 1 to 4 show
	 * the daily, weekly, monthly or yearly panel. The case numbers must stay in step with the
	 * order of the items added in initComponents.
	 */
	private void comboBoxFrequencyActionPerformed(ActionEvent evt)
	{
		// The event source is comboBoxFrequency itself, the only component this listener is
		// registered on.
		int selected = ((JComboBox) evt.getSource()).getSelectedIndex();

		// Removing first keeps at most one settings panel in the GridLayout cell at a time.
		this.panelFrequencySettings.removeAll();

		switch (selected)
		{
			case 1:
				this.panelFrequencySettings.add(this.panelDaily);
				break;

			case 2:
				this.panelFrequencySettings.add(this.panelWeekly);
				break;

			case 3:
				this.panelFrequencySettings.add(this.panelMonthly);
				break;

			case 4:
				this.panelFrequencySettings.add(this.panelYearly);
				break;
		}

		this.updateUI();
	}

	private void spinnerProgressStateChanged(ChangeEvent evt)
	{
		// Fraction to slider value: 0.25 becomes 25. The int cast truncates toward zero rather
		// than rounding.
		int progress = (int) ((Double) this.spinnerProgress.getValue() * 100);

		// Each listener updates the other; the exchange stops once a set call leaves its model's
		// value unchanged, because neither model fires for an equal value.
		this.sliderProgress.setValue(progress);
	}

	private void sliderProgressStateChanged(ChangeEvent evt)
	{
		// Slider value to fraction: 40 becomes 0.4, inside the spinner's 0.0 to 1.0 range since
		// the slider keeps its default range of 0 to 100.
		Double progress = ((double) this.sliderProgress.getValue() / 100d);

		this.spinnerProgress.setValue(progress);
	}

	/**
	 * Colours the swatch next to the combo: low green, medium yellow, high red. Text that matches
	 * none of the three leaves the previous colour.
	 */
	private void comboBoxPriorityActionPerformed(ActionEvent evt)
	{
		String priority = (String) this.comboBoxPriority.getSelectedItem();

		if (priority.equals(this.bundleDateDialog.getString(Appointment.lowPriority)))
		{
			// The swatch shows its background because initComponents made the label opaque.
			labelPriorityColor.setBackground(new java.awt.Color(0, 255, 0));
		} else if (priority.equals(this.bundleDateDialog.getString(Appointment.mediumPriority)))
		{
			labelPriorityColor.setBackground(new java.awt.Color(255, 255, 0));
		} else if (priority.equals(this.bundleDateDialog.getString(Appointment.highPriority)))
		{
			labelPriorityColor.setBackground(new java.awt.Color(255, 0, 0));
		}
	}

	/**
	 * Only enables or disables the amount and unit inputs; their contents are kept and
	 * btnSaveActionPerformed reads them only while the box is ticked.
	 */
	private void checkBoxReminderActionPerformed(ActionEvent evt)
	{
		boolean selected = this.checkBoxReminder.isSelected();

		this.textFieldReminder.setEnabled(selected);
		this.comboBoxReminder.setEnabled(selected);
	}


	/**
	 * Rebuilds the unit list after each key in the amount field and whenever the type changes. An
	 * amount of exactly 1 gives singular units and anything else plural ones; anniversary types
	 * get only day, week and month. Typing "15" for a meeting gives minutes, hours, days, weeks
	 * and months; typing "1" for a birthday gives day, week and month.
	 */
	private void textFieldReminderKeyReleased(KeyEvent evt)
	{
		// Captured before removeAllItems, which clears the selection.
		int selectedIndex = this.comboBoxReminder.getSelectedIndex();
		String reminder = this.textFieldReminder.getText();
		String typeOfDateAppellation = SchedulerFunctions.getTypeOfDateAppellationKey((String) this.comboBoxTypeOfDateAppellation.getSelectedItem());

		// Empty text leaves the list as it was; this also covers the moment the user deletes the
		// last digit.
		if (reminder.length() != 0)
		{
			// Cleared only when there is text, so the list is never left empty after the first
			// build.
			this.comboBoxReminder.removeAllItems();

			// Non-numeric text makes parseInt throw NumberFormatException here, after the list has
			// already been cleared.
			if (Integer.parseInt(reminder) == 1)
			{
				// The empty branch is how anniversary types skip the minute and hour entries;
				// every type then receives day, week and month.
				if (typeOfDateAppellation.equals(Appointment.birthdayType) | typeOfDateAppellation.equals(Appointment.dayOfDeathType) | typeOfDateAppellation.equals(Appointment.companyAnniversaryType) | typeOfDateAppellation.equals(Appointment.clubAnniversaryType))
				{
				} else
				{
					this.comboBoxReminder.addItem(GlobalLanguageStrings.minute);
					this.comboBoxReminder.addItem(GlobalLanguageStrings.hour);
				}

				this.comboBoxReminder.addItem(GlobalLanguageStrings.day);
				this.comboBoxReminder.addItem(GlobalLanguageStrings.week);
				this.comboBoxReminder.addItem(GlobalLanguageStrings.month);
			} else
			{
				if (typeOfDateAppellation.equals(Appointment.birthdayType) | typeOfDateAppellation.equals(Appointment.dayOfDeathType) | typeOfDateAppellation.equals(Appointment.companyAnniversaryType) | typeOfDateAppellation.equals(Appointment.clubAnniversaryType))
				{
				} else
				{
					this.comboBoxReminder.addItem(GlobalLanguageStrings.minutes);
					this.comboBoxReminder.addItem(GlobalLanguageStrings.hours);
				}

				this.comboBoxReminder.addItem(GlobalLanguageStrings.days);
				this.comboBoxReminder.addItem(GlobalLanguageStrings.weeks);
				this.comboBoxReminder.addItem(GlobalLanguageStrings.months);
			}
		}

		// Restores the previous position after the rebuild. The anniversary lists have two fewer
		// entries, so an index kept from a longer list is limited to the last entry.
		this.comboBoxReminder.setSelectedIndex(Math.min(selectedIndex, this.comboBoxReminder.getItemCount() - 1));

	}

	/**
	 * Restores the defaults that every type change starts from: priority and state shown, progress
	 * and meeting point hidden, invitation panel shown and the meeting point label back to its
	 * default text. Each branch of the type handler then changes only what differs from this.
	 */
	private void resetPanelNewDate()
	{
		this.panelPriorityState.setVisible(true);
		this.panelProgress.setVisible(false);
		this.panelMeetingPoint.setVisible(false);

		// A setVisible call here has no visible effect when init has removed p_mail from
		// panelBackground.
		this.p_mail.setVisible(true);

		this.labelMeetingPoint.setText(this.bundleDateDialog.getString("LABEL_MEETINGPOINT_TEXT"));
	}

	/**
	 * Swaps the panel for the selected type into containerDateSettings, adjusts labels and side
	 * panels, and refills the info combo. Anniversary types hide priority and state, project shows
	 * progress, and the location types show the meeting point. The note type hides the invitation
	 * panel and leaves the info combo unchanged. Finally the reminder units are rebuilt for the
	 * new type.
	 */
	private void comboBoxTypeOfDateAppellationActionPerformed(ActionEvent evt)
	{
		this.resetPanelNewDate();
		// containerDateSettings has a 1x1 GridLayout, so emptying it and adding one panel leaves
		// exactly the panel of the new type visible.
		this.containerDateSettings.removeAll();

		// Keys rather than display strings drive the branches, as in btnSaveActionPerformed.
		String selectedType = SchedulerFunctions.getTypeOfDateAppellationKey((String) this.comboBoxTypeOfDateAppellation.getSelectedItem());

		if (selectedType.equals(Appointment.birthdayType))
		{
			this.containerDateSettings.add(this.panelAnniversary);

			// Birthday and day of death show the second name column; only the date label changes
			// here, while labelAnniversaryFirstColumn keeps its current text.
			this.labelAnniversaryDate.setText(this.bundleDateDialog.getString("BIRTHDAY"));
			this.panelSecondColumn.setVisible(true);
			this.panelPriorityState.setVisible(false);
			this.panelProgress.setVisible(false);
			this.fillComboBoxTypeOfInfo(HINT_ONLY);

		} else if (selectedType.equals(Appointment.dayOfDeathType))
		{
			this.containerDateSettings.add(this.panelAnniversary);

			this.labelAnniversaryDate.setText(this.bundleDateDialog.getString("DAYOFDEATH"));
			this.panelSecondColumn.setVisible(true);
			this.panelPriorityState.setVisible(false);
			this.panelProgress.setVisible(false);
			this.fillComboBoxTypeOfInfo(HINT_ONLY);

		} else if (selectedType.equals(Appointment.companyAnniversaryType))
		{
			this.containerDateSettings.add(this.panelAnniversary);

			// Company and club anniversaries relabel the first column as the name of the company
			// or club and hide the second column, which their invitation text also leaves out.
			this.labelAnniversaryFirstColumn.setText(this.bundleDateDialog.getString("COMPANYNAME"));
			this.labelAnniversaryDate.setText(this.bundleDateDialog.getString("FOUNDINGDATE"));
			this.panelSecondColumn.setVisible(false);
			this.panelPriorityState.setVisible(false);
			this.panelProgress.setVisible(false);
			this.fillComboBoxTypeOfInfo(HINT_ONLY);

		} else if (selectedType.equals(Appointment.clubAnniversaryType))
		{
			this.containerDateSettings.add(this.panelAnniversary);

			this.labelAnniversaryFirstColumn.setText(this.bundleDateDialog.getString("CLUBNAME"));
			this.labelAnniversaryDate.setText(this.bundleDateDialog.getString("FOUNDINGDATE"));
			this.panelSecondColumn.setVisible(false);
			this.panelPriorityState.setVisible(false);
			this.panelProgress.setVisible(false);
			this.fillComboBoxTypeOfInfo(HINT_ONLY);

		} else if (selectedType.equals(Appointment.doctorType))
		{
			this.containerDateSettings.add(this.panelSingleDate);

			this.p_mail.setVisible(true);
			this.panelProgress.setVisible(false);
			this.fillComboBoxTypeOfInfo(HINT_ONLY);
		} else if (selectedType.equals(Appointment.telephoneType))
		{
			this.containerDateSettings.add(this.panelSingleDate);

			this.p_mail.setVisible(true);
			this.panelProgress.setVisible(false);
			this.fillComboBoxTypeOfInfo(HINT_ONLY);
		} else if (selectedType.equals(Appointment.noteType))
		{
			// A note uses the single-date panel without the invitation area, and the info combo
			// keeps whatever the previous type put into it.
			this.containerDateSettings.add(this.panelSingleDate);

			this.p_mail.setVisible(false);
			this.panelProgress.setVisible(false);
		} else if (selectedType.equals(Appointment.holidayType))
		{
			this.containerDateSettings.add(this.panelDateInterval);

			this.fillComboBoxTypeOfInfo(HINT_AND_INVITATION);
		} else if (selectedType.equals(Appointment.meetingType))
		{
			this.containerDateSettings.add(this.panelDateInterval);

			this.panelMeetingPoint.setVisible(true);
			this.fillComboBoxTypeOfInfo(HINT_AND_INVITATION);
		} else if (selectedType.equals(Appointment.businessType))
		{
			this.containerDateSettings.add(this.panelDateInterval);

			this.panelMeetingPoint.setVisible(true);
			this.fillComboBoxTypeOfInfo(HINT_AND_INVITATION);
		} else if (selectedType.equals(Appointment.exhibitionType))
		{
			this.containerDateSettings.add(this.panelDateInterval);

			this.panelMeetingPoint.setVisible(true);
			// Exhibitions reuse the meeting point field under the VENUE label; resetPanelNewDate
			// restores the default label on the next type change.
			this.labelMeetingPoint.setText(this.bundleDateDialog.getString("VENUE"));
			this.fillComboBoxTypeOfInfo(HINT_AND_INVITATION);

		} else if (selectedType.equals(Appointment.presentationType))
		{
			this.containerDateSettings.add(this.panelDateInterval);

			this.panelMeetingPoint.setVisible(true);
			this.fillComboBoxTypeOfInfo(HINT_AND_INVITATION);

		} else if (selectedType.equals(Appointment.privateType))
		{
			this.containerDateSettings.add(this.panelDateInterval);

			this.panelMeetingPoint.setVisible(true);
			this.fillComboBoxTypeOfInfo(HINT_AND_INVITATION);

		} else if (selectedType.equals(Appointment.callOnCustomersType))
		{
			this.containerDateSettings.add(this.panelDateInterval);

			this.panelMeetingPoint.setVisible(true);
			// Customer calls show a location but offer only the hint, unlike the other location
			// types.
			this.fillComboBoxTypeOfInfo(HINT_ONLY);

		} else if (selectedType.equals(Appointment.projectType))
		{
			this.containerDateSettings.add(this.panelDateInterval);

			// Only the project type shows the progress panel.
			this.panelProgress.setVisible(true);
			this.fillComboBoxTypeOfInfo(HINT_ONLY);
		}

		// Rebuilds the reminder units for the new type; switching from a meeting to a birthday
		// drops the minute and hour entries, and the kept index is limited to the new last entry.
		this.textFieldReminderKeyReleased(null);

		this.updateUI();
	}

	/**
	 * Swing fires internalFrameOpened only the first time the frame is shown, so init and the
	 * combo filling it performs run once per frame instance.
	 */
	private void formInternalFrameOpened(InternalFrameEvent evt)
	{
		// Init the gui
		this.init();
	}

	/**
	 * <strong>Attention: <u>fillTextFieldsDateInterval(DateInterval)</u>
	 * and fillTextFields(Appointment) both take whole control of other GUI-elements,
	 * which aren't related to these methods!</strong>
	 */
	private void fillTextFields(Appointment appointment)
	{
		// A null appointment stands for a new entry: a blank Appointment supplies the default
		// texts and type, and the logged-in user becomes the owner.
		if (appointment == null)
		{
			appointment = new Appointment();
			this.userId = Main.getUserId();
		} else
		{
			this.userId = appointment.getUserId();
			// A stored owner of -1 (the general entry) is treated as the logged-in user for the
			// button check and for the name placed at index 1 of comboBoxUser.
			this.userId = this.userId != -1 ? this.userId : Main.getUserId();
		}

		// Save and delete are enabled only when the owner is the logged-in user and setAccessRight
		// last granted write access; an entry owned by user 7 opened by user 3 is read-only.
		if(this.userId != Main.getUserId() || !this.writeAccess)
		{
			this.btnSave.setEnabled(false);
			this.btnDelete.setEnabled(false);
		}else
		{
			this.btnSave.setEnabled(true);
			this.btnDelete.setEnabled(true);
		}

		// Texts come from the appointment as stored, so a blank Appointment decides what a new
		// entry starts with.
		this.textFieldShortDescription.setText(appointment.getShortDescription());
		this.textAreaDescription.setText(appointment.getDescription());
		// The stored type key is translated through the bundle before selecting it.
		// JComboBox.setSelectedItem fires the action listener, so the type handler swaps the
		// panels and rebuilds the reminder units before the reminder fields below are filled.
		this.comboBoxTypeOfDateAppellation.setSelectedItem(this.bundleDateDialog.getString(appointment.getTypeOfDateAppellation()));
		// The tick is set even when comboBoxUser ends on the general entry, which disables the box
		// without clearing it.
		this.checkBoxOnlyForMe.setSelected(appointment.isPrivateDate());

		// A rid of -1 means no reminder is stored. In that case the reminder check box is cleared.
		if (appointment.getRid() != -1)
		{
			// The handler is called directly because setSelected does not fire action listeners;
			// it enables the amount and unit inputs.
			this.checkBoxReminder.setSelected(true);
			this.checkBoxReminderActionPerformed(null);
			this.textFieldReminder.setText(Integer.toString(appointment.getTimeBefore()));
			// The unit list is rebuilt for the loaded amount first, so the stored unit's singular
			// or plural form is present before it is selected.
			this.textFieldReminderKeyReleased(null);
			// The stored unit is used as a key into bundleGlobal; a key missing there throws
			// MissingResourceException, which this method does not catch.
			this.comboBoxReminder.setSelectedItem(this.bundleGlobal.getString(appointment.getUnitOfTime()));
		} else
		{
			// Unticks the reminder box and disables its inputs; the previous amount and unit text
			// stay in the fields.
			this.checkBoxReminder.setSelected(false);
			this.checkBoxReminderActionPerformed(null);
		}

		// Index 1 is removed and an owner name appended, so the list keeps the general entry at
		// index 0 and the current owner at index 1; this needs the two entries init created.
		this.comboBoxUser.removeItemAt(1);
		// The name is looked up for userId, which after the fallback above is the logged-in user
		// when the stored owner was -1.
		String appellation = AccessRight.getUserNameById(this.userId);
	

		this.comboBoxUser.addItem(appellation);
		// A stored owner of -1 selects the general entry; this selection fires
		// comboBoxUserActionPerformed, which disables or enables the private box accordingly.
		this.comboBoxUser.setSelectedIndex(appointment.getUserId() != -1 ? 1 : 0);
	}

	/**
	 * <strong>Attention: <u>this method takes whole control of their GUI-elements</u>,
	 * which mustn't be reseted!</strong>
	 */
	private void fillTextFieldsAnniversary(Anniversary anniversary)
	{
		// With null, a blank Anniversary clears only the two name fields, and the date field keeps
		// whatever receiveData wrote just before. With a model, the date is formatted through
		// CalendarFunctions.getStringYY.
		if (anniversary == null)
		{
			anniversary = new Anniversary();
		} else
		{
			this.textFieldAnniversaryDate.setText(CalendarFunctions.getStringYY(anniversary.getAnniversaryDate()));
		}

		// Both name fields are set in either case, so loading any kind through receiveData's -1
		// path clears them.
		this.textFieldAnniversarySecondColumn.setText(anniversary.getSecondColumn());
		this.textFieldAnniversaryFirstColumn.setText(anniversary.getFirstColumn());
	}

	/**
	 * <strong>Attention: <u>this method takes whole control of their GUI-elements</u>,
	 * which mustn't be reseted!</strong>
	 */
	private void fillTextFieldsSingleDate(SingleDate singleDate)
	{
		// With null, the date field and time spinner keep the values receiveData set; with a
		// model, both take the stored date and time.
		if (singleDate == null)
		{
			singleDate = new SingleDate();
		} else
		{
			this.textFieldSingleDate.setText(CalendarFunctions.getStringYY(singleDate.getDate()));
			this.spinnerSingleDateTime.setValue(singleDate.getDate().getTime());
		}

		// Priority and state keys from the model are translated through bundleDateDialog, so a
		// blank SingleDate places its default priority and state into the combos.
		this.comboBoxPriority.setSelectedItem(this.bundleDateDialog.getString(singleDate.getPriority()));
		this.comboBoxState.setSelectedItem(this.bundleDateDialog.getString(singleDate.getState()));
	}

	/**
	 * <strong>Attention: <u>this method takes whole control of their GUI-elements</u>,
	 * which mustn't be reseted!</strong>
	 */
	private void fillTextFieldsDateInterval(DateInterval dateInterval)
	{
		// With null, the date fields and time spinners keep what receiveData set; with a model,
		// both ends are loaded from it.
		if (dateInterval == null)
		{
			dateInterval = new DateInterval();
		} else
		{
			this.textFieldFromDate.setText(CalendarFunctions.getStringYY(dateInterval.getFromDate()));
			this.spinnerFromTime.setValue(dateInterval.getFromDate().getTime());

			this.textFieldTillDate.setText(CalendarFunctions.getStringYY(dateInterval.getTillDate()));
			this.spinnerTillTime.setValue(dateInterval.getTillDate().getTime());
		}

		// The interval method writes the same priority and state combos as the single-date one, so
		// whichever of the two runs last decides their values.
		this.comboBoxPriority.setSelectedItem(this.bundleDateDialog.getString(dateInterval.getPriority()));
		this.comboBoxState.setSelectedItem(this.bundleDateDialog.getString(dateInterval.getState()));
		this.textFieldMeetingPoint.setText(dateInterval.getMeetingPoint());
		// Setting the slider fires its change listener, which moves the percent spinner to the
		// same value.
		this.sliderProgress.setValue(dateInterval.getProgress());
		// setSelected does not fire the all-day box's action listener, so the enabled state of the
		// time spinners is left as it was.
		this.checkBoxAllDay.setSelected(dateInterval.isIsAllDay());
	}

	/**
	 * Prüft, ob das Datum des Termins in der Vergangenheit liegt.
	 * @param typeOfDate <code>true</code> -> Single Date, <code>false</code> -> Date Interval
	 * @param save <code>true</code> -> Erlaube Speichern, Nutzer wird benachrichtigt, <code>false</code> -> Abweisen wegen Datum in der Vergangenheit
	 * @return <code>true</code>, wenn der Termin verwendet werden darf
	 */
	private boolean checkIfDateInThePast(boolean typeOfDate, boolean save)
	{
		// choice starts at YES_OPTION, so a date that is not in the past returns true without any
		// question.
		String dateString = "";
		Calendar date = Calendar.getInstance();
		Calendar time = Calendar.getInstance();
		int choice = JOptionPane.YES_OPTION;

		// Überprüfe das Datum des Termins

		if (typeOfDate == true)
		{
			// Single date: the date comes from the text field and the hour and minute from the
			// spinner.
			dateString = this.textFieldSingleDate.getText();

			// Überprüfe einen einfachen Termin
			date.setTime(CalendarFunctions.parseCalendar(dateString).getTime());
			// The cast to JSpinner.DateEditor relies on the time editor installed by
			// InputVerify.setTimeFormat.
			time.setTime(((JSpinner.DateEditor) this.spinnerSingleDateTime.getEditor()).getModel().getDate());

			date.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
			date.set(Calendar.MINUTE, time.get(Calendar.MINUTE));

			// The comparison is against the current instant, so an entry one minute ago already
			// counts as past.
			if (date.compareTo(Calendar.getInstance()) < 0)
			{
				// save=false (sending an invitation) refuses with a message; save=true (saving)
				// asks a yes/no question whose answer becomes choice.
				if (!save)
				{
					// Gib dem Nutzer einen Hinweis, dass das Datum in der Vergangenheit liegt
					JOptionPane.showMessageDialog(this, this.bundleDateDialog.getString("DATEINTHEPAST_DONTSAVE"));

					return false;
				} else
				{
					choice = JOptionPane.showConfirmDialog(this, this.bundleDateDialog.getString("DATEINTHEPAST"), "", JOptionPane.YES_NO_OPTION);
				}
			}
		} else
		{
			// Überprüfe einen Datumsbereich

			// Hole das Startdatum aus der textFieldFromDate
			this.fromDate = CalendarFunctions.parseCalendar(this.textFieldFromDate.getText());

			// Hole die Zeit aus der spinnerFromTime
			Calendar fromTime = Calendar.getInstance();
			// The shared fromDate and tillDate fields are replaced in this method, so even a
			// refused check leaves them holding the newly parsed values.
			fromTime.setTime(((JSpinner.DateEditor) this.spinnerFromTime.getEditor()).getModel().getDate());

			// Hole das Enddatum aus der textFieldTillDate
			this.tillDate = CalendarFunctions.parseCalendar(this.textFieldTillDate.getText());

			// Hole die Zeit aus der spinnerTillTime
			Calendar tillTime = Calendar.getInstance();
			tillTime.setTime(((JSpinner.DateEditor) this.spinnerTillTime.getEditor()).getModel().getDate());

			// Wurde das Kontrollkästchen "allDay" nicht gedrückt, dann Hole die Zeiten
			if (!this.checkBoxAllDay.isSelected())
			{
				// Without all day, the start uses the spinner's hour and minute.
				this.fromDate.set(Calendar.HOUR_OF_DAY, fromTime.get(Calendar.HOUR_OF_DAY));
				this.fromDate.set(Calendar.MINUTE, fromTime.get(Calendar.MINUTE));
			} else
			{
				// With all day ticked, the start used for the checks is 23:59 of the from-date, so
				// an all-day interval starting today is not reported as past before 23:59. With
				// the till spinner at 23:59 from the all-day handler, a one-day interval compares
				// equal and passes the end-before-start check.
				this.fromDate.set(Calendar.HOUR_OF_DAY, 23);
				this.fromDate.set(Calendar.MINUTE, 59);
			}

			// The end always takes the spinner time, whether or not all day is ticked.
			this.tillDate.set(Calendar.HOUR_OF_DAY, tillTime.get(Calendar.HOUR_OF_DAY));
			this.tillDate.set(Calendar.MINUTE, tillTime.get(Calendar.MINUTE));

			// Prüfe, ob das Enddatum vor dem Startdatum liegt
			if (this.fromDate.compareTo(this.tillDate) > 0)
			{
				// Gebe einen Hinweis, dass das Enddatum vor dem Startdatum liegt
				JOptionPane.showMessageDialog(this, this.bundleDateDialog.getString("ENDBEFORESTART"));

				// An end before the start is refused in both modes, without asking.
				return false;
			}

			// Prüfe, ob das Startdatum in der Vergangenheit liegt, dann weise den Nutzer darauf hin
			if (this.fromDate.compareTo(Calendar.getInstance()) < 0)
			{
				if (!save)
				{
					// Gib dem Nutzer einen Hinweis, dass das Datum in der Vergangenheit liegt
					JOptionPane.showMessageDialog(this, this.bundleDateDialog.getString("STARTDATEINTHEPAST_DONTSAVE"));

					// For invitations a past start is refused outright after the message.
					return false;
				} else
				{
					// When saving, the user decides; the title argument is an empty string.
					choice = JOptionPane.showConfirmDialog(this, this.bundleDateDialog.getString("STARTDATEINTHEPAST"), "", JOptionPane.YES_NO_OPTION);
				}
			}
		}

		// Only an explicit yes accepts; no, or closing the dialog (CLOSED_OPTION), returns false.
		if (choice == JOptionPane.YES_OPTION)
		{
			return true;
		}

		return false;
	}

	public void addJobToScheduler(String typeOfDateAppellation, Calendar startOfDate, HashMap map)
	{
	}

	/**
	 * Abort is disabled here and re-enabled only by setTransmitter. Delete is enabled only for a
	 * stored entry (id not -1) owned by the logged-in user, and save for the logged-in user's or
	 * an ownerless (-1) entry.
	 */
	public void updateInternalFrame()
	{
		// Both buttons start disabled so that only the conditions below can switch them back on.
		this.btnAbort.setEnabled(false);
		this.btnDelete.setEnabled(false);

		if (this.id != -1 && this.userId == Main.getUserId())
		{
			this.btnDelete.setEnabled(true);
		}

		// This method only ever turns save on; turning it off is left to fillTextFields and
		// setAccessRight.
		if(this.userId == Main.getUserId() || this.userId == -1)
		{
			this.btnSave.setEnabled(true);
		}

		this.updateUI();
	}

	public void setDBAccess(DBAccess dbAccess)
	{
		// not in use in this class
	}

	/**
	 * Called with the user's write permission. The owner check in updateInternalFrame can later
	 * override these settings.
	 */
	public void setAccessRight(boolean write)
	{
		// Remembered so that fillTextFields keeps save and delete disabled for entries loaded
		// later; the owner checks elsewhere still apply on top of it.
		this.writeAccess = write;
		this.btnNew.setEnabled(write);
		this.btnDelete.setEnabled(write);
		this.btnSave.setEnabled(write);
	}

	/**
	 * Setzt eine neue <code>DialogCommunication</code> als Transmitter.
	 * @param transmitter
	 */
	public void setTransmitter(DialogCommunication transmitter)
	{
		this.transmitter = transmitter;
		// Abort becomes available only once a transmitter has been set; updateInternalFrame
		// switches it off again.
		this.btnAbort.setEnabled(true);
	}

	/**
	 * Only type "newdate" is handled; other types are ignored. data must be an ArrayList holding
	 * the id (Integer) at index 0, a Calendar at 1, the kind code at 2 (-1 or an Appointment kind
	 * constant) and, for existing entries, the model object at 3. A failed cast returns silently,
	 * possibly after some widgets were already filled.
	 */
	public void receiveData(String type, Object data)
	{
		if ("newdate".equals(type))
		{
			// data is event date of different types -> recognized via int key

			// Hole die Daten, es sollte auf alle Fälle eine übergeben werden
			try
			{
				ArrayList dataList = (ArrayList) data;
				// Unboxing the id; a list with fewer elements throws IndexOutOfBoundsException,
				// which the catch below does not cover.
				this.id = (Integer) dataList.get(0);

				// Only year, month, day, hour and minute of this calendar are copied into the
				// working fields.
				Calendar calendar = (Calendar) dataList.get(1);

				// Both interval ends start at the same date and minute. Calendar.set with five
				// fields leaves seconds and milliseconds as they were in fromDate and tillDate.
				this.fromDate.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DATE), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
				this.tillDate.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DATE), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));

				// All three time spinners are set to the incoming time, so whichever date panel
				// the type handler shows starts with it.
				this.spinnerFromTime.setValue(this.fromDate.getTime());
				this.spinnerTillTime.setValue(this.tillDate.getTime());
				this.spinnerSingleDateTime.setValue(this.fromDate.getTime());

				// The same formatted date goes into all four date fields, so switching type after
				// loading keeps the chosen day.
				String fromDateString = CalendarFunctions.getStringYY(this.fromDate);
				String tillDateString = CalendarFunctions.getStringYY(this.tillDate);

				this.textFieldFromDate.setText(fromDateString);
				this.textFieldTillDate.setText(tillDateString);
				this.textFieldAnniversaryDate.setText(fromDateString);
				this.textFieldSingleDate.setText(fromDateString);

				// A null kind code would throw NullPointerException on unboxing, which the
				// ClassCastException handler does not catch.
				switch ((Integer) dataList.get(2))
				{
					// Kind -1: all four fill methods get null, so every panel shows defaults while
					// the dates written above remain.
					case -1: // no existing data, nullify gui
						this.fillTextFieldsAnniversary(null);
						this.fillTextFieldsSingleDate(null);
						this.fillTextFieldsDateInterval(null);
						// fillTextFields runs last in every branch, so its type selection, which
						// fires the type handler, sees the kind-specific fields already filled.
						this.fillTextFields(null);
						break;

					// Anniversary: the kind-specific fields first, then the shared ones; the model
					// is passed to fillTextFields as its Appointment form.
					case Appointment.ANNIVERSARY:
						Anniversary anniversary = (Anniversary) dataList.get(3);

						this.fillTextFieldsAnniversary(anniversary);
						this.fillTextFields(anniversary);
						break;

					case Appointment.SINGLEDATE:

						// The cast throws ClassCastException if index 3 holds another model class,
						// ending the method through the catch below.
						SingleDate singleDate = (SingleDate) dataList.get(3);

						this.fillTextFieldsSingleDate(singleDate);
						this.fillTextFields(singleDate);
						break;

					case Appointment.DATEINTERVAL:
						// Interval: loads both ends, location, progress and the all-day flag
						// before the shared fields.
						DateInterval dateInterval = (DateInterval) dataList.get(3);

						this.fillTextFieldsDateInterval(dateInterval);
						this.fillTextFields(dateInterval);
						break;

					// An unknown kind code leaves the texts of the previous entry in place, apart
					// from the dates and times written above.
					default:
						break;
				}

				this.updateUI();
			}
			catch (ClassCastException e)
			{
				// A malformed list ends the method without a message.
				return;
			}
		}
	}

	/**
	 * This method is called from within the constructor to
	 * initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is
	 * always regenerated by the Form Editor.
	 */
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // All components are created first and then configured and laid out group by group. The
        // daily, weekly, monthly and yearly panels and the three date panels are given layouts but
        // not placed into panelBackground; the frequency and type handlers add them to
        // panelFrequencySettings or containerDateSettings when needed.
        panelYearly = new javax.swing.JPanel();
        radioButtonEveryXYear = new javax.swing.JRadioButton();
        textFieldEveryXYear = new javax.swing.JTextField();
        labelEveryXYear = new javax.swing.JLabel();
        radioButtonEveryYear = new javax.swing.JRadioButton();
        radioButtonEveryXYOfYear = new javax.swing.JRadioButton();
        comboBoxEveryXYOfYear = new javax.swing.JComboBox<String>();
        radioButtonEveryXthYAtZYear = new javax.swing.JRadioButton();
        comboBoxEveryXthYAtZYearX = new javax.swing.JComboBox<String>();
        comboBoxEveryXthYAtZYearY = new javax.swing.JComboBox<String>();
        labelEveryXthYAtZYear = new javax.swing.JLabel();
        comboBoxEveryXthYAtZYearZ = new javax.swing.JComboBox<String>();
        separatorYearly = new javax.swing.JSeparator();
        spinnerEveryXYOfYear = new javax.swing.JSpinner();
        panelMonthly = new javax.swing.JPanel();
        radioButtonEveryXOfMonth = new javax.swing.JRadioButton();
        radioButtonEveryXthYOfMonth = new javax.swing.JRadioButton();
        comboBoxEveryXthYOfMonthX = new javax.swing.JComboBox<String>();
        comboBoxEveryXthYOfMonthY = new javax.swing.JComboBox<String>();
        radioButtonEveryMonth = new javax.swing.JRadioButton();
        radioButtonEveryXMonth = new javax.swing.JRadioButton();
        labelEveryXMonth = new javax.swing.JLabel();
        spinnerEveryXOfMonth = new javax.swing.JSpinner();
        labelEveryXOfMonth = new javax.swing.JLabel();
        labelEveryXthYOfMonth = new javax.swing.JLabel();
        separatorMonthly = new javax.swing.JSeparator();
        textFieldEveryXMonth = new javax.swing.JTextField();
        panelWeekly = new javax.swing.JPanel();
        radioButtonEveryWeek = new javax.swing.JRadioButton();
        radioButtonEveryXWeek = new javax.swing.JRadioButton();
        labelEveryXWeek = new javax.swing.JLabel();
        textFieldEveryXWeek = new javax.swing.JTextField();
        separatorWeekly = new javax.swing.JSeparator();
        checkBoxMondayWeekly = new javax.swing.JCheckBox();
        checkBoxTuesdayWeekly = new javax.swing.JCheckBox();
        checkBoxWednesdayWeekly = new javax.swing.JCheckBox();
        checkBoxThursdayWeekly = new javax.swing.JCheckBox();
        checkBoxFridayWeekly = new javax.swing.JCheckBox();
        checkBoxSaturdayWeekly = new javax.swing.JCheckBox();
        checkBoxSundayWeekly = new javax.swing.JCheckBox();
        panelDaily = new javax.swing.JPanel();
        radioButtonEveryDay = new javax.swing.JRadioButton();
        radioButtonWorkDay = new javax.swing.JRadioButton();
        radioButtonCustom = new javax.swing.JRadioButton();
        radioButtonEveryXDay = new javax.swing.JRadioButton();
        textFieldEveryXDay = new javax.swing.JTextField();
        labelEveryXDay = new javax.swing.JLabel();
        separatorDaily = new javax.swing.JSeparator();
        checkBoxMonday = new javax.swing.JCheckBox();
        checkBoxTuesday = new javax.swing.JCheckBox();
        checkBoxWednesday = new javax.swing.JCheckBox();
        checkBoxThursday = new javax.swing.JCheckBox();
        checkBoxFriday = new javax.swing.JCheckBox();
        checkBoxSaturday = new javax.swing.JCheckBox();
        checkBoxSunday = new javax.swing.JCheckBox();
        panelSingleDate = new javax.swing.JPanel();
        labelSingleDate = new javax.swing.JLabel();
        textFieldSingleDate = new javax.swing.JTextField();
        btnSingleDate = new javax.swing.JButton();
        spinnerSingleDateTime = new javax.swing.JSpinner();
        panelDateInterval = new javax.swing.JPanel();
        labelFromDate = new javax.swing.JLabel();
        labelTillDate = new javax.swing.JLabel();
        textFieldTillDate = new javax.swing.JTextField();
        textFieldFromDate = new javax.swing.JTextField();
        btnFromDate = new javax.swing.JButton();
        btnTillDate = new javax.swing.JButton();
        spinnerTillTime = new javax.swing.JSpinner();
        spinnerFromTime = new javax.swing.JSpinner();
        checkBoxAllDay = new javax.swing.JCheckBox();
        panelAnniversary = new javax.swing.JPanel();
        labelAnniversaryDate = new javax.swing.JLabel();
        textFieldAnniversaryDate = new javax.swing.JTextField();
        btnAnniversaryDate = new javax.swing.JButton();
        panelSecondColumn = new javax.swing.JPanel();
        labelAnniversarySecondColumn = new javax.swing.JLabel();
        textFieldAnniversarySecondColumn = new javax.swing.JTextField();
        labelAnniversaryFirstColumn = new javax.swing.JLabel();
        textFieldAnniversaryFirstColumn = new javax.swing.JTextField();
        panelAppointmentSeries = new javax.swing.JPanel();
        labelFrequency = new javax.swing.JLabel();
        comboBoxFrequency = new javax.swing.JComboBox<String>();
        panelFrequencySettings = new javax.swing.JPanel();
        scrollPaneBackground = new javax.swing.JScrollPane();
        panelBackground = new javax.swing.JPanel();
        p_mail = new javax.swing.JPanel();
        btnSendInvitation = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        comboBoxTypeOfInfo = new javax.swing.JComboBox<String>();
        panelDescription = new javax.swing.JPanel();
        scrollPaneDescription = new javax.swing.JScrollPane();
        textAreaDescription = new javax.swing.JTextArea();
        panelFunctions = new javax.swing.JPanel();
        btnNew = new javax.swing.JButton();
        btnSave = new javax.swing.JButton();
        btnDelete = new javax.swing.JButton();
        btnAbort = new javax.swing.JButton();
        panelTopLeft = new javax.swing.JPanel();
        panelAppellation = new javax.swing.JPanel();
        comboBoxUser = new javax.swing.JComboBox<String>();
        labelUser = new javax.swing.JLabel();
        textFieldShortDescription = new javax.swing.JTextField();
        labelShortDescription = new javax.swing.JLabel();
        panelTypeOfDateAppellation = new javax.swing.JPanel();
        labelTypeOfDateAppellation = new javax.swing.JLabel();
        comboBoxTypeOfDateAppellation = new javax.swing.JComboBox<String>();
        checkBoxOnlyForMe = new javax.swing.JCheckBox();
        panelAdditionalSettings = new javax.swing.JPanel();
        panelMeetingPoint = new javax.swing.JPanel();
        labelMeetingPoint = new javax.swing.JLabel();
        textFieldMeetingPoint = new javax.swing.JTextField();
        panelPriorityState = new javax.swing.JPanel();
        labelPriority = new javax.swing.JLabel();
        comboBoxPriority = new javax.swing.JComboBox<String>();
        comboBoxState = new javax.swing.JComboBox<String>();
        labelState = new javax.swing.JLabel();
        labelPriorityColor = new javax.swing.JLabel();
        panelProgress = new javax.swing.JPanel();
        labelProgress = new javax.swing.JLabel();
        sliderProgress = new javax.swing.JSlider();
        spinnerProgress = new javax.swing.JSpinner();
        containerDateSettings = new javax.swing.JPanel();
        panelReminder = new javax.swing.JPanel();
        textFieldReminder = new javax.swing.JTextField();
        comboBoxReminder = new javax.swing.JComboBox<String>();
        labelReminderBefore = new javax.swing.JLabel();
        checkBoxReminder = new javax.swing.JCheckBox();

        // Same bundle as the bundleDateDialog field; the field initialisers run before the
        // constructor body, so that field is already set when this method uses it further down.
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("Modules/Dates/GUI/DateDialog");
        radioButtonEveryXYear.setText(bundle.getString("RADIOBUTTON_ALL_TEXT")); // NOI18N
        radioButtonEveryXYear.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        radioButtonEveryXYear.setMargin(new java.awt.Insets(0, 0, 0, 0));
        radioButtonEveryXYear.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                radioButtonEveryXYearActionPerformed(evt);
            }
        });

        // Starts disabled to match radioButtonEveryYear being selected.
        textFieldEveryXYear.setEnabled(false);

        labelEveryXYear.setText(bundle.getString("LABEL_YEAR_TEXT")); // NOI18N

        radioButtonEveryYear.setSelected(true);
        radioButtonEveryYear.setText(bundle.getString("RADIOBUTTON_EVERYYEAR_TEXT")); // NOI18N
        radioButtonEveryYear.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        radioButtonEveryYear.setMargin(new java.awt.Insets(0, 0, 0, 0));
        radioButtonEveryYear.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                radioButtonEveryYearActionPerformed(evt);
            }
        });

        radioButtonEveryXYOfYear.setSelected(true);
        radioButtonEveryXYOfYear.setText(bundle.getString("RADIOBUTTON_EVERY_TEXT")); // NOI18N
        radioButtonEveryXYOfYear.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        radioButtonEveryXYOfYear.setMargin(new java.awt.Insets(0, 0, 0, 0));
        radioButtonEveryXYOfYear.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                radioButtonEveryXYOfYearActionPerformed(evt);
            }
        });

        radioButtonEveryXthYAtZYear.setText(bundle.getString("RADIOBUTTON_EVERY_TEXT")); // NOI18N
        radioButtonEveryXthYAtZYear.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        radioButtonEveryXthYAtZYear.setMargin(new java.awt.Insets(0, 0, 0, 0));
        radioButtonEveryXthYAtZYear.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                radioButtonEveryXthYAtZYearActionPerformed(evt);
            }
        });

        // The Nth-weekday yearly combos start disabled, matching the selected day-of-month option.
        comboBoxEveryXthYAtZYearX.setEnabled(false);

        comboBoxEveryXthYAtZYearY.setEnabled(false);

        labelEveryXthYAtZYear.setText(bundle.getString("AT")); // NOI18N

        comboBoxEveryXthYAtZYearZ.setEnabled(false);

        // Layouts use org.jdesktop.layout.GroupLayout; numbers are sizes in pixels, and 32767
        // (Short.MAX_VALUE) stands for an unbounded maximum.
        org.jdesktop.layout.GroupLayout panelYearlyLayout = new org.jdesktop.layout.GroupLayout(panelYearly);
        panelYearly.setLayout(panelYearlyLayout);
        panelYearlyLayout.setHorizontalGroup(
            panelYearlyLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelYearlyLayout.createSequentialGroup()
                .addContainerGap()
                .add(panelYearlyLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(separatorYearly, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 257, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(panelYearlyLayout.createSequentialGroup()
                        .add(10, 10, 10)
                        .add(panelYearlyLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                            .add(radioButtonEveryXthYAtZYear, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 32767)
                            .add(radioButtonEveryXYOfYear, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 55, 32767))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(panelYearlyLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(panelYearlyLayout.createSequentialGroup()
                                .add(spinnerEveryXYOfYear, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 40, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(comboBoxEveryXYOfYear, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 100, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                            .add(panelYearlyLayout.createSequentialGroup()
                                .add(panelYearlyLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                                    .add(labelEveryXthYAtZYear, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 18, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                    .add(comboBoxEveryXthYAtZYearX, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(panelYearlyLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                                    .add(comboBoxEveryXthYAtZYearY, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 32767)
                                    .add(comboBoxEveryXthYAtZYearZ, 0, 100, 32767))))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 32767))
                    .add(panelYearlyLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                        .add(org.jdesktop.layout.GroupLayout.LEADING, panelYearlyLayout.createSequentialGroup()
                            .add(radioButtonEveryXYear, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 43, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                            .add(textFieldEveryXYear, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 22, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                            .add(labelEveryXYear, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 32767))
                        .add(org.jdesktop.layout.GroupLayout.LEADING, radioButtonEveryYear, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 150, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        panelYearlyLayout.setVerticalGroup(
            panelYearlyLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelYearlyLayout.createSequentialGroup()
                .addContainerGap()
                .add(radioButtonEveryYear)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(panelYearlyLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(radioButtonEveryXYear)
                    .add(textFieldEveryXYear, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(labelEveryXYear))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(separatorYearly, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(panelYearlyLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(radioButtonEveryXYOfYear)
                    .add(spinnerEveryXYOfYear, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(comboBoxEveryXYOfYear, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(panelYearlyLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(comboBoxEveryXthYAtZYearX, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(radioButtonEveryXthYAtZYear)
                    .add(comboBoxEveryXthYAtZYearY, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(panelYearlyLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(labelEveryXthYAtZYear)
                    .add(comboBoxEveryXthYAtZYearZ, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 32767))
        );

        // Day-of-month is the monthly rule selected at start, which is why the Nth-weekday combos
        // below start disabled.
        radioButtonEveryXOfMonth.setSelected(true);
        radioButtonEveryXOfMonth.setText(bundle.getString("RADIOBUTTON_ON_TEXT")); // NOI18N
        radioButtonEveryXOfMonth.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        radioButtonEveryXOfMonth.setMargin(new java.awt.Insets(0, 0, 0, 0));
        radioButtonEveryXOfMonth.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                radioButtonEveryXOfMonthActionPerformed(evt);
            }
        });

        radioButtonEveryXthYOfMonth.setText(bundle.getString("RADIOBUTTON_ON_TEXT")); // NOI18N
        radioButtonEveryXthYOfMonth.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        radioButtonEveryXthYOfMonth.setMargin(new java.awt.Insets(0, 0, 0, 0));
        radioButtonEveryXthYOfMonth.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                radioButtonEveryXthYOfMonthActionPerformed(evt);
            }
        });

        comboBoxEveryXthYOfMonthX.setEnabled(false);

        comboBoxEveryXthYOfMonthY.setEnabled(false);

        // Every month is the default, so the month-count field starts disabled.
        radioButtonEveryMonth.setSelected(true);
        radioButtonEveryMonth.setText(bundle.getString("RADIOBUTTON_EVERYMONTH_TEXT")); // NOI18N
        radioButtonEveryMonth.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        radioButtonEveryMonth.setMargin(new java.awt.Insets(0, 0, 0, 0));
        radioButtonEveryMonth.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                radioButtonEveryMonthActionPerformed(evt);
            }
        });

        radioButtonEveryXMonth.setText(bundle.getString("RADIOBUTTON_EVERY_TEXT")); // NOI18N
        radioButtonEveryXMonth.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        radioButtonEveryXMonth.setMargin(new java.awt.Insets(0, 0, 0, 0));
        radioButtonEveryXMonth.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                radioButtonEveryXMonthActionPerformed(evt);
            }
        });

        labelEveryXMonth.setText(bundle.getString("LABEL_MONTH_TEXT")); // NOI18N

        labelEveryXOfMonth.setText(bundle.getString("LABEL_OFTHEMONTH_TEXT")); // NOI18N

        labelEveryXthYOfMonth.setText(bundle.getString("LABEL_OFTHEMONTH_TEXT2")); // NOI18N

        // Matches radioButtonEveryMonth being selected.
        textFieldEveryXMonth.setEnabled(false);

        org.jdesktop.layout.GroupLayout panelMonthlyLayout = new org.jdesktop.layout.GroupLayout(panelMonthly);
        panelMonthly.setLayout(panelMonthlyLayout);
        panelMonthlyLayout.setHorizontalGroup(
            panelMonthlyLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelMonthlyLayout.createSequentialGroup()
                .addContainerGap()
                .add(panelMonthlyLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(separatorMonthly, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 351, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(panelMonthlyLayout.createSequentialGroup()
                        .add(10, 10, 10)
                        .add(panelMonthlyLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(panelMonthlyLayout.createSequentialGroup()
                                .add(radioButtonEveryXOfMonth, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 45, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(spinnerEveryXOfMonth, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 40, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(labelEveryXOfMonth))
                            .add(panelMonthlyLayout.createSequentialGroup()
                                .add(radioButtonEveryXthYOfMonth, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 45, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(comboBoxEveryXthYOfMonthX, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(comboBoxEveryXthYOfMonthY, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 100, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(labelEveryXthYOfMonth, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 100, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
                    .add(panelMonthlyLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                        .add(org.jdesktop.layout.GroupLayout.LEADING, panelMonthlyLayout.createSequentialGroup()
                            .add(radioButtonEveryXMonth, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 55, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                            .add(textFieldEveryXMonth, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 22, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                            .add(labelEveryXMonth, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 32767))
                        .add(org.jdesktop.layout.GroupLayout.LEADING, radioButtonEveryMonth, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 150, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        panelMonthlyLayout.setVerticalGroup(
            panelMonthlyLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelMonthlyLayout.createSequentialGroup()
                .addContainerGap()
                .add(radioButtonEveryMonth)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(panelMonthlyLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(radioButtonEveryXMonth)
                    .add(textFieldEveryXMonth, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(labelEveryXMonth))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(separatorMonthly, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 12, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(panelMonthlyLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(radioButtonEveryXOfMonth)
                    .add(spinnerEveryXOfMonth, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(labelEveryXOfMonth))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(panelMonthlyLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(radioButtonEveryXthYOfMonth)
                    .add(comboBoxEveryXthYOfMonthX, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(comboBoxEveryXthYOfMonthY, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(labelEveryXthYOfMonth))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 32767))
        );

        // Every week is the default, so the week-count field starts disabled.
        radioButtonEveryWeek.setSelected(true);
        radioButtonEveryWeek.setText(bundle.getString("RADIOBUTTON_EVERYWEEK_TEXT")); // NOI18N
        radioButtonEveryWeek.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        radioButtonEveryWeek.setMargin(new java.awt.Insets(0, 0, 0, 0));
        radioButtonEveryWeek.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                radioButtonEveryWeekActionPerformed(evt);
            }
        });

        radioButtonEveryXWeek.setText(bundle.getString("RADIOBUTTON_EVERY2_TEXT")); // NOI18N
        radioButtonEveryXWeek.setMargin(new java.awt.Insets(0, 0, 0, 0));
        radioButtonEveryXWeek.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        radioButtonEveryXWeek.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                radioButtonEveryXWeekActionPerformed(evt);
            }
        });

        labelEveryXWeek.setText(bundle.getString("LABEL_WEEK_TEXT")); // NOI18N

        textFieldEveryXWeek.setEnabled(false);

        // A vertical separator between the week options and the weekday boxes; the daily panel
        // uses the same arrangement.
        separatorWeekly.setOrientation(javax.swing.SwingConstants.VERTICAL);

        // Placeholder texts; initPanelNewDate replaces all seven with weekday names.
        checkBoxMondayWeekly.setText("jCheckBox1");
        checkBoxMondayWeekly.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        checkBoxMondayWeekly.setMargin(new java.awt.Insets(0, 0, 0, 0));

        checkBoxTuesdayWeekly.setText("jCheckBox2");
        checkBoxTuesdayWeekly.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        checkBoxTuesdayWeekly.setMargin(new java.awt.Insets(0, 0, 0, 0));

        checkBoxWednesdayWeekly.setText("jCheckBox3");
        checkBoxWednesdayWeekly.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        checkBoxWednesdayWeekly.setMargin(new java.awt.Insets(0, 0, 0, 0));

        checkBoxThursdayWeekly.setText("jCheckBox4");
        checkBoxThursdayWeekly.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        checkBoxThursdayWeekly.setMargin(new java.awt.Insets(0, 0, 0, 0));

        checkBoxFridayWeekly.setText("jCheckBox5");
        checkBoxFridayWeekly.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        checkBoxFridayWeekly.setMargin(new java.awt.Insets(0, 0, 0, 0));

        checkBoxSaturdayWeekly.setText("jCheckBox6");
        checkBoxSaturdayWeekly.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        checkBoxSaturdayWeekly.setMargin(new java.awt.Insets(0, 0, 0, 0));

        checkBoxSundayWeekly.setText("jCheckBox7");
        checkBoxSundayWeekly.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        checkBoxSundayWeekly.setMargin(new java.awt.Insets(0, 0, 0, 0));

        org.jdesktop.layout.GroupLayout panelWeeklyLayout = new org.jdesktop.layout.GroupLayout(panelWeekly);
        panelWeekly.setLayout(panelWeeklyLayout);
        panelWeeklyLayout.setHorizontalGroup(
            panelWeeklyLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelWeeklyLayout.createSequentialGroup()
                .addContainerGap()
                .add(panelWeeklyLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                    .add(radioButtonEveryWeek, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 150, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, panelWeeklyLayout.createSequentialGroup()
                        .add(radioButtonEveryXWeek, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 50, 32767)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(textFieldEveryXWeek, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 22, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(labelEveryXWeek, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 68, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(separatorWeekly, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(20, 20, 20)
                .add(panelWeeklyLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(checkBoxMondayWeekly, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 122, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(checkBoxTuesdayWeekly)
                    .add(checkBoxWednesdayWeekly)
                    .add(checkBoxThursdayWeekly)
                    .add(checkBoxFridayWeekly)
                    .add(checkBoxSaturdayWeekly)
                    .add(checkBoxSundayWeekly))
                .add(0, 0, 32767))
        );
        panelWeeklyLayout.setVerticalGroup(
            panelWeeklyLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelWeeklyLayout.createSequentialGroup()
                .addContainerGap()
                .add(panelWeeklyLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, separatorWeekly)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, panelWeeklyLayout.createSequentialGroup()
                        .add(checkBoxMondayWeekly)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(checkBoxTuesdayWeekly)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(checkBoxWednesdayWeekly)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(checkBoxThursdayWeekly)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(checkBoxFridayWeekly)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(checkBoxSaturdayWeekly)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(checkBoxSundayWeekly))
                    .add(org.jdesktop.layout.GroupLayout.LEADING, panelWeeklyLayout.createSequentialGroup()
                        .add(radioButtonEveryWeek)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(panelWeeklyLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(labelEveryXWeek)
                            .add(textFieldEveryXWeek, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(radioButtonEveryXWeek))))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 32767))
        );

        // Every day is the default daily rule; the weekday boxes below start ticked and locked to
        // match it.
        radioButtonEveryDay.setSelected(true);
        radioButtonEveryDay.setText(bundle.getString("RADIOBUTTON_EVERYDAY_TEXT")); // NOI18N
        radioButtonEveryDay.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        radioButtonEveryDay.setMargin(new java.awt.Insets(0, 0, 0, 0));
        radioButtonEveryDay.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                radioButtonEveryDayActionPerformed(evt);
            }
        });

        radioButtonWorkDay.setText(bundle.getString("RADIOBUTTON_WORKDAY_TEXT")); // NOI18N
        radioButtonWorkDay.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        radioButtonWorkDay.setMargin(new java.awt.Insets(0, 0, 0, 0));
        radioButtonWorkDay.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                radioButtonWorkDayActionPerformed(evt);
            }
        });

        radioButtonCustom.setText(bundle.getString("RADIOBUTTON_CUSTOM_TEXT")); // NOI18N
        radioButtonCustom.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        radioButtonCustom.setMargin(new java.awt.Insets(0, 0, 0, 0));
        radioButtonCustom.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                radioButtonCustomActionPerformed(evt);
            }
        });

        radioButtonEveryXDay.setText(bundle.getString("RADIOBUTTON_EVERY_TEXT")); // NOI18N
        radioButtonEveryXDay.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        radioButtonEveryXDay.setMargin(new java.awt.Insets(0, 0, 0, 0));
        radioButtonEveryXDay.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                radioButtonEveryXDayActionPerformed(evt);
            }
        });

        // Enabled only by radioButtonEveryXDayActionPerformed.
        textFieldEveryXDay.setEnabled(false);

        labelEveryXDay.setText(bundle.getString("LABEL_DAY_TEXT")); // NOI18N

        separatorDaily.setOrientation(javax.swing.SwingConstants.VERTICAL);

        // All daily weekday boxes start ticked and disabled, the same state
        // radioButtonEveryDayActionPerformed produces.
        checkBoxMonday.setSelected(true);
        checkBoxMonday.setText("jCheckBox1");
        checkBoxMonday.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        checkBoxMonday.setEnabled(false);
        checkBoxMonday.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        checkBoxMonday.setMargin(new java.awt.Insets(0, 0, 0, 0));

        checkBoxTuesday.setSelected(true);
        checkBoxTuesday.setText("jCheckBox2");
        checkBoxTuesday.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        checkBoxTuesday.setEnabled(false);
        checkBoxTuesday.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        checkBoxTuesday.setMargin(new java.awt.Insets(0, 0, 0, 0));

        checkBoxWednesday.setSelected(true);
        checkBoxWednesday.setText("jCheckBox3");
        checkBoxWednesday.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        checkBoxWednesday.setEnabled(false);
        checkBoxWednesday.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        checkBoxWednesday.setMargin(new java.awt.Insets(0, 0, 0, 0));

        checkBoxThursday.setSelected(true);
        checkBoxThursday.setText("jCheckBox4");
        checkBoxThursday.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        checkBoxThursday.setEnabled(false);
        checkBoxThursday.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        checkBoxThursday.setMargin(new java.awt.Insets(0, 0, 0, 0));

        checkBoxFriday.setSelected(true);
        checkBoxFriday.setText("jCheckBox5");
        checkBoxFriday.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        checkBoxFriday.setEnabled(false);
        checkBoxFriday.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        checkBoxFriday.setMargin(new java.awt.Insets(0, 0, 0, 0));

        checkBoxSaturday.setSelected(true);
        checkBoxSaturday.setText("jCheckBox6");
        checkBoxSaturday.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        checkBoxSaturday.setEnabled(false);
        checkBoxSaturday.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        checkBoxSaturday.setMargin(new java.awt.Insets(0, 0, 0, 0));

        checkBoxSunday.setSelected(true);
        checkBoxSunday.setText("jCheckBox7");
        checkBoxSunday.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        checkBoxSunday.setEnabled(false);
        checkBoxSunday.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        checkBoxSunday.setMargin(new java.awt.Insets(0, 0, 0, 0));

        org.jdesktop.layout.GroupLayout panelDailyLayout = new org.jdesktop.layout.GroupLayout(panelDaily);
        panelDaily.setLayout(panelDailyLayout);
        panelDailyLayout.setHorizontalGroup(
            panelDailyLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelDailyLayout.createSequentialGroup()
                .addContainerGap()
                .add(panelDailyLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(panelDailyLayout.createSequentialGroup()
                        .add(radioButtonEveryXDay, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 55, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(textFieldEveryXDay, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 22, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(labelEveryXDay, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 66, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(panelDailyLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                        .add(org.jdesktop.layout.GroupLayout.LEADING, radioButtonWorkDay, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 32767)
                        .add(org.jdesktop.layout.GroupLayout.LEADING, radioButtonEveryDay, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 151, 32767))
                    .add(radioButtonCustom, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 151, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(6, 6, 6)
                .add(separatorDaily, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(20, 20, 20)
                .add(panelDailyLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(checkBoxSunday, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 122, 32767)
                    .add(checkBoxSaturday, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 122, 32767)
                    .add(checkBoxFriday, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 122, 32767)
                    .add(checkBoxThursday, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 122, 32767)
                    .add(checkBoxWednesday, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 122, 32767)
                    .add(checkBoxTuesday, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 122, 32767)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, checkBoxMonday, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 122, 32767))
                .addContainerGap())
        );
        panelDailyLayout.setVerticalGroup(
            panelDailyLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelDailyLayout.createSequentialGroup()
                .add(panelDailyLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, panelDailyLayout.createSequentialGroup()
                        .add(16, 16, 16)
                        .add(radioButtonEveryDay)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(radioButtonWorkDay)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(panelDailyLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(labelEveryXDay)
                            .add(textFieldEveryXDay, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(radioButtonEveryXDay))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(radioButtonCustom, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 15, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(org.jdesktop.layout.GroupLayout.LEADING, panelDailyLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(panelDailyLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                            .add(separatorDaily)
                            .add(panelDailyLayout.createSequentialGroup()
                                .add(checkBoxMonday)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(checkBoxTuesday)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(checkBoxWednesday)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(checkBoxThursday)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(checkBoxFriday)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(checkBoxSaturday)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(checkBoxSunday)))))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 32767))
        );

        // Empty titled borders give the date panels a frame without a caption.
        panelSingleDate.setBorder(javax.swing.BorderFactory.createTitledBorder(""));

        labelSingleDate.setText(bundle.getString("DATETIME")); // NOI18N

        textFieldSingleDate.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                textFieldSingleDateKeyReleased(evt);
            }
        });

        // Icons are loaded from the classpath with getResource, so the image files must be present
        // under those paths.
        btnSingleDate.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smpk/kalender.png"))); // NOI18N
        btnSingleDate.setFocusPainted(false);
        btnSingleDate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSingleDateActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout panelSingleDateLayout = new org.jdesktop.layout.GroupLayout(panelSingleDate);
        panelSingleDate.setLayout(panelSingleDateLayout);
        panelSingleDateLayout.setHorizontalGroup(
            panelSingleDateLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelSingleDateLayout.createSequentialGroup()
                .addContainerGap()
                .add(labelSingleDate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 85, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(textFieldSingleDate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnSingleDate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(spinnerSingleDateTime, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 69, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        panelSingleDateLayout.setVerticalGroup(
            panelSingleDateLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelSingleDateLayout.createSequentialGroup()
                .addContainerGap()
                .add(panelSingleDateLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(labelSingleDate)
                    .add(textFieldSingleDate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnSingleDate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(spinnerSingleDateTime, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 32767))
        );

        // The string "DATE NOTNULL" is stored as the field's accessible description; the other
        // date fields receive the same string and the required text fields "NOTNULL".
        textFieldSingleDate.getAccessibleContext().setAccessibleDescription("DATE NOTNULL");
        panelDateInterval.setBorder(javax.swing.BorderFactory.createTitledBorder(""));

        labelFromDate.setText(bundle.getString("LABEL_FROMDATE_TEXT")); // NOI18N

        labelTillDate.setText(bundle.getString("LABEL_TILLDATE_TEXT")); // NOI18N

        textFieldTillDate.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                textFieldTillDateKeyReleased(evt);
            }
        });

        textFieldFromDate.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                textFieldFromDateKeyReleased(evt);
            }
        });

        btnFromDate.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smpk/kalender.png"))); // NOI18N
        btnFromDate.setFocusPainted(false);
        btnFromDate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnFromDateActionPerformed(evt);
            }
        });

        btnTillDate.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smpk/kalender.png"))); // NOI18N
        btnTillDate.setFocusPainted(false);
        btnTillDate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnTillDateActionPerformed(evt);
            }
        });

        // Ticking this box runs checkBoxAllDayActionPerformed, which also sets the shared fromDate
        // and tillDate times.
        checkBoxAllDay.setText(bundle.getString("CHECKBOX_ALLDAY_TEXT")); // NOI18N
        checkBoxAllDay.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        checkBoxAllDay.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        checkBoxAllDay.setMargin(new java.awt.Insets(0, 0, 0, 0));
        checkBoxAllDay.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                checkBoxAllDayActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout panelDateIntervalLayout = new org.jdesktop.layout.GroupLayout(panelDateInterval);
        panelDateInterval.setLayout(panelDateIntervalLayout);
        panelDateIntervalLayout.setHorizontalGroup(
            panelDateIntervalLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, panelDateIntervalLayout.createSequentialGroup()
                .addContainerGap()
                .add(panelDateIntervalLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(checkBoxAllDay, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 269, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(panelDateIntervalLayout.createSequentialGroup()
                        .add(panelDateIntervalLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                            .add(org.jdesktop.layout.GroupLayout.LEADING, panelDateIntervalLayout.createSequentialGroup()
                                .add(labelFromDate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 85, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(textFieldFromDate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                            .add(org.jdesktop.layout.GroupLayout.LEADING, panelDateIntervalLayout.createSequentialGroup()
                                .add(labelTillDate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 85, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(textFieldTillDate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(panelDateIntervalLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                            .add(panelDateIntervalLayout.createSequentialGroup()
                                .add(btnFromDate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(spinnerFromTime, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                            .add(panelDateIntervalLayout.createSequentialGroup()
                                .add(btnTillDate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(spinnerTillTime, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 69, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))))
                .addContainerGap())
        );

        // Both time spinners are linked to one width.
        panelDateIntervalLayout.linkSize(new java.awt.Component[] {spinnerFromTime, spinnerTillTime}, org.jdesktop.layout.GroupLayout.HORIZONTAL);

        panelDateIntervalLayout.setVerticalGroup(
            panelDateIntervalLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelDateIntervalLayout.createSequentialGroup()
                .addContainerGap()
                .add(panelDateIntervalLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(panelDateIntervalLayout.createSequentialGroup()
                        .add(panelDateIntervalLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(textFieldFromDate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(labelFromDate))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(panelDateIntervalLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(labelTillDate)
                            .add(textFieldTillDate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                    .add(panelDateIntervalLayout.createSequentialGroup()
                        .add(panelDateIntervalLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(btnFromDate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(spinnerFromTime, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(panelDateIntervalLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(btnTillDate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(spinnerTillTime, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(checkBoxAllDay)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 32767))
        );

        textFieldTillDate.getAccessibleContext().setAccessibleDescription("DATE NOTNULL");
        textFieldFromDate.getAccessibleContext().setAccessibleDescription("DATE NOTNULL");
        panelAnniversary.setBorder(javax.swing.BorderFactory.createTitledBorder(""));

        // The global bundle supplies the anniversary labels and the function button texts.
        java.util.ResourceBundle bundle1 = java.util.ResourceBundle.getBundle("Tools/GlobalLanguageStrings");
        // The birthday label is the initial text; the type handler overwrites it for each
        // anniversary type.
        labelAnniversaryDate.setText(bundle1.getString("DATEOFBIRTH")); // NOI18N

        textFieldAnniversaryDate.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                textFieldAnniversaryDateKeyReleased(evt);
            }
        });

        btnAnniversaryDate.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smpk/kalender.png"))); // NOI18N
        btnAnniversaryDate.setFocusPainted(false);
        btnAnniversaryDate.setOpaque(false);
        btnAnniversaryDate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAnniversaryDateActionPerformed(evt);
            }
        });

        labelAnniversarySecondColumn.setText(bundle1.getString("NAME")); // NOI18N

        org.jdesktop.layout.GroupLayout panelSecondColumnLayout = new org.jdesktop.layout.GroupLayout(panelSecondColumn);
        panelSecondColumn.setLayout(panelSecondColumnLayout);
        panelSecondColumnLayout.setHorizontalGroup(
            panelSecondColumnLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelSecondColumnLayout.createSequentialGroup()
                .add(labelAnniversarySecondColumn, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 85, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(textFieldAnniversarySecondColumn, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 180, 32767))
        );
        panelSecondColumnLayout.setVerticalGroup(
            panelSecondColumnLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelSecondColumnLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                .add(labelAnniversarySecondColumn)
                .add(textFieldAnniversarySecondColumn, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );

        // The second name column is marked as required, like the first column below.
        textFieldAnniversarySecondColumn.getAccessibleContext().setAccessibleDescription("NOTNULL");
        labelAnniversaryFirstColumn.setText(bundle1.getString("FIRSTNAME")); // NOI18N

        org.jdesktop.layout.GroupLayout panelAnniversaryLayout = new org.jdesktop.layout.GroupLayout(panelAnniversary);
        panelAnniversary.setLayout(panelAnniversaryLayout);
        panelAnniversaryLayout.setHorizontalGroup(
            panelAnniversaryLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelAnniversaryLayout.createSequentialGroup()
                .addContainerGap()
                .add(panelAnniversaryLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(panelAnniversaryLayout.createSequentialGroup()
                        .add(labelAnniversaryDate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 85, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(textFieldAnniversaryDate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(btnAnniversaryDate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(panelSecondColumn, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 32767)
                    .add(panelAnniversaryLayout.createSequentialGroup()
                        .add(labelAnniversaryFirstColumn, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 85, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(textFieldAnniversaryFirstColumn, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 180, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        panelAnniversaryLayout.setVerticalGroup(
            panelAnniversaryLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelAnniversaryLayout.createSequentialGroup()
                .addContainerGap()
                .add(panelSecondColumn, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(panelAnniversaryLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(labelAnniversaryFirstColumn)
                    .add(textFieldAnniversaryFirstColumn, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(panelAnniversaryLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(labelAnniversaryDate)
                    .add(textFieldAnniversaryDate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnAnniversaryDate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 32767))
        );

        textFieldAnniversaryDate.getAccessibleContext().setAccessibleDescription("DATE NOTNULL");
        textFieldAnniversaryFirstColumn.getAccessibleContext().setAccessibleDescription("NOTNULL");
        panelAppointmentSeries.setBorder(javax.swing.BorderFactory.createTitledBorder(bundle.getString("PANEL_APPOINTMENTSERIES_TEXT"))); // NOI18N

        labelFrequency.setText(bundle.getString("LABEL_FREQUENCY_TEXT")); // NOI18N

        // The frequency items come from the bundleDateDialog field, which is already initialised
        // at this point; their order must match the case numbers in
        // comboBoxFrequencyActionPerformed.
        comboBoxFrequency.addItem(bundleDateDialog.getString("UNIQUE"));
        comboBoxFrequency.addItem(bundleDateDialog.getString("DAILY"));
        comboBoxFrequency.addItem(bundleDateDialog.getString("WEEKLY"));
        comboBoxFrequency.addItem(bundleDateDialog.getString("MONTHLY"));
        comboBoxFrequency.addItem(bundleDateDialog.getString("YEARLY"));
        // Selected before the listener is added, so no handler runs and panelFrequencySettings
        // starts empty.
        comboBoxFrequency.setSelectedIndex(0);
        comboBoxFrequency.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                comboBoxFrequencyActionPerformed(evt);
            }
        });

        // A preferred height of zero keeps the settings area collapsed until a frequency panel is
        // added.
        panelFrequencySettings.setPreferredSize(new java.awt.Dimension(100, 0));
        // Two columns, though the frequency handler places at most one panel at a time.
        panelFrequencySettings.setLayout(new java.awt.GridLayout(1, 2));

        org.jdesktop.layout.GroupLayout panelAppointmentSeriesLayout = new org.jdesktop.layout.GroupLayout(panelAppointmentSeries);
        panelAppointmentSeries.setLayout(panelAppointmentSeriesLayout);
        panelAppointmentSeriesLayout.setHorizontalGroup(
            panelAppointmentSeriesLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelAppointmentSeriesLayout.createSequentialGroup()
                .add(panelAppointmentSeriesLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(panelAppointmentSeriesLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(labelFrequency, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 65, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(comboBoxFrequency, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 140, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(panelFrequencySettings, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 644, 32767))
                .addContainerGap())
        );
        panelAppointmentSeriesLayout.setVerticalGroup(
            panelAppointmentSeriesLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelAppointmentSeriesLayout.createSequentialGroup()
                .add(panelAppointmentSeriesLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(labelFrequency, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 17, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(comboBoxFrequency, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(panelFrequencySettings, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 0, 32767))
        );

        // The frame title comes from a third bundle, LanguageStrings, separate from the dialog's
        // own bundle.
        java.util.ResourceBundle bundle2 = java.util.ResourceBundle.getBundle("Modules/Dates/GUI/LanguageStrings");
        setTitle(bundle2.getString("BTN_NEWDATE_TEXT")); // NOI18N
        // Only the opened event does anything: it starts init; the other six callbacks are empty.
        addInternalFrameListener(new javax.swing.event.InternalFrameListener() {
            public void internalFrameOpened(javax.swing.event.InternalFrameEvent evt) {
                formInternalFrameOpened(evt);
            }
            public void internalFrameClosing(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameClosed(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameIconified(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameDeiconified(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameActivated(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameDeactivated(javax.swing.event.InternalFrameEvent evt) {
            }
        });

        // p_mail holds the info combo and the send button; init may remove it from
        // panelBackground, and the type handler shows or hides it.
        p_mail.setBorder(javax.swing.BorderFactory.createTitledBorder(bundle.getString("PANEL_INVITEOTHERS_TEXT"))); // NOI18N

        // Not focusable, so clicking it leaves the keyboard focus in the field being edited.
        btnSendInvitation.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/versenden.png"))); // NOI18N
        btnSendInvitation.setText(bundle.getString("BTN_SENDINVITATION_TEXT")); // NOI18N
        btnSendInvitation.setToolTipText(bundle.getString("BTN_SENDINVITATION_TOOLTIP")); // NOI18N
        btnSendInvitation.setFocusable(false);
        btnSendInvitation.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSendInvitationActionPerformed(evt);
            }
        });

        jLabel1.setText(bundle.getString("LABEL_TYPEOFINFO_TEXT")); // NOI18N

        org.jdesktop.layout.GroupLayout p_mailLayout = new org.jdesktop.layout.GroupLayout(p_mail);
        p_mail.setLayout(p_mailLayout);
        p_mailLayout.setHorizontalGroup(
            p_mailLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(p_mailLayout.createSequentialGroup()
                .addContainerGap()
                .add(p_mailLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(p_mailLayout.createSequentialGroup()
                        .add(jLabel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 286, 32767)
                        .add(29, 29, 29))
                    .add(p_mailLayout.createSequentialGroup()
                        .add(comboBoxTypeOfInfo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 180, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 32767)))
                .add(btnSendInvitation)
                .add(484, 484, 484))
        );
        p_mailLayout.setVerticalGroup(
            p_mailLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(p_mailLayout.createSequentialGroup()
                .add(jLabel1)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 32767)
                .add(comboBoxTypeOfInfo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
            .add(btnSendInvitation, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        );

        panelDescription.setBorder(javax.swing.BorderFactory.createTitledBorder(bundle.getString("PANEL_DESCRIPTION_TEXT"))); // NOI18N

        scrollPaneDescription.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        // Horizontal scrolling is switched off for the description, so the area only grows
        // downwards inside its scroll pane.
        textAreaDescription.setColumns(20);
        textAreaDescription.setRows(5);
        scrollPaneDescription.setViewportView(textAreaDescription);

        org.jdesktop.layout.GroupLayout panelDescriptionLayout = new org.jdesktop.layout.GroupLayout(panelDescription);
        panelDescription.setLayout(panelDescriptionLayout);
        panelDescriptionLayout.setHorizontalGroup(
            panelDescriptionLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelDescriptionLayout.createSequentialGroup()
                .addContainerGap()
                .add(scrollPaneDescription, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 874, 32767)
                .addContainerGap())
        );
        panelDescriptionLayout.setVerticalGroup(
            panelDescriptionLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelDescriptionLayout.createSequentialGroup()
                .add(scrollPaneDescription, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 207, 32767)
                .addContainerGap())
        );

        // New, save, delete and abort sit in one column in the function panel to the right of the
        // form.
        panelFunctions.setBorder(javax.swing.BorderFactory.createTitledBorder(bundle1.getString("FUNCTIONS"))); // NOI18N

        btnNew.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/neu.png"))); // NOI18N
        btnNew.setText(bundle1.getString("NEW")); // NOI18N
        btnNew.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        btnNew.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNewActionPerformed(evt);
            }
        });

        btnSave.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/speichern.png"))); // NOI18N
        btnSave.setText(bundle1.getString("SAVE")); // NOI18N
        btnSave.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        btnSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSaveActionPerformed(evt);
            }
        });

        btnDelete.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/loeschen.png"))); // NOI18N
        btnDelete.setText(bundle1.getString("DELETE")); // NOI18N
        // Delete starts disabled until fillTextFields, updateInternalFrame or setAccessRight
        // enables it.
        btnDelete.setEnabled(false);
        btnDelete.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        btnDelete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnDeleteActionPerformed(evt);
            }
        });

        btnAbort.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/abbrechen.png"))); // NOI18N
        btnAbort.setText(bundle1.getString("ABORT")); // NOI18N
        // Abort starts disabled until setTransmitter enables it.
        btnAbort.setEnabled(false);
        btnAbort.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        btnAbort.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAbortActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout panelFunctionsLayout = new org.jdesktop.layout.GroupLayout(panelFunctions);
        panelFunctions.setLayout(panelFunctionsLayout);
        panelFunctionsLayout.setHorizontalGroup(
            panelFunctionsLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelFunctionsLayout.createSequentialGroup()
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 32767)
                .add(panelFunctionsLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, btnNew, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 120, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, btnSave, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 120, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, btnDelete)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, btnAbort, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 120, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // The four function buttons share one width and, further down, one height.
        panelFunctionsLayout.linkSize(new java.awt.Component[] {btnAbort, btnDelete, btnNew, btnSave}, org.jdesktop.layout.GroupLayout.HORIZONTAL);

        panelFunctionsLayout.setVerticalGroup(
            panelFunctionsLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelFunctionsLayout.createSequentialGroup()
                .add(btnNew)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnSave)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnDelete)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnAbort)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 32767))
        );

        panelFunctionsLayout.linkSize(new java.awt.Component[] {btnAbort, btnDelete, btnNew, btnSave}, org.jdesktop.layout.GroupLayout.VERTICAL);

        panelAppellation.setBorder(javax.swing.BorderFactory.createTitledBorder(""));

        // Small minimum and preferred sizes; the layout gives the combo its 180-pixel width.
        comboBoxUser.setMinimumSize(new java.awt.Dimension(23, 19));
        comboBoxUser.setPreferredSize(new java.awt.Dimension(27, 19));
        comboBoxUser.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                comboBoxUserActionPerformed(evt);
            }
        });

        labelUser.setText(bundle.getString("LABEL_USER_TEXT")); // NOI18N

        labelShortDescription.setText(bundle.getString("LABEL_APPELLATION_TEXT")); // NOI18N

        org.jdesktop.layout.GroupLayout panelAppellationLayout = new org.jdesktop.layout.GroupLayout(panelAppellation);
        panelAppellation.setLayout(panelAppellationLayout);
        panelAppellationLayout.setHorizontalGroup(
            panelAppellationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, panelAppellationLayout.createSequentialGroup()
                .addContainerGap()
                .add(panelAppellationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(labelShortDescription, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 85, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(labelUser, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 85, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(panelAppellationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(comboBoxUser, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 180, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(textFieldShortDescription, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 180, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        panelAppellationLayout.setVerticalGroup(
            panelAppellationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelAppellationLayout.createSequentialGroup()
                .addContainerGap()
                .add(panelAppellationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(textFieldShortDescription, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(labelShortDescription))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(panelAppellationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(comboBoxUser, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(labelUser))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 32767))
        );

        // The short description is marked as required by the same accessible-description
        // convention.
        textFieldShortDescription.getAccessibleContext().setAccessibleDescription("NOTNULL");
        panelTypeOfDateAppellation.setBorder(javax.swing.BorderFactory.createTitledBorder(""));

        labelTypeOfDateAppellation.setText(bundle.getString("LABEL_TYPEOFDATE_TEXT")); // NOI18N

        // Small sizes as for comboBoxUser; the layout sets the real width.
        comboBoxTypeOfDateAppellation.setMinimumSize(new java.awt.Dimension(51, 19));
        comboBoxTypeOfDateAppellation.setPreferredSize(new java.awt.Dimension(55, 19));
        comboBoxTypeOfDateAppellation.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                comboBoxTypeOfDateAppellationActionPerformed(evt);
            }
        });

        // Enabled only while a named user is selected, by comboBoxUserActionPerformed.
        checkBoxOnlyForMe.setText(bundle.getString("CHECKBOX_ONLYFORME_TEXT")); // NOI18N
        checkBoxOnlyForMe.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        checkBoxOnlyForMe.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        checkBoxOnlyForMe.setMargin(new java.awt.Insets(0, 0, 0, 0));

        org.jdesktop.layout.GroupLayout panelTypeOfDateAppellationLayout = new org.jdesktop.layout.GroupLayout(panelTypeOfDateAppellation);
        panelTypeOfDateAppellation.setLayout(panelTypeOfDateAppellationLayout);
        panelTypeOfDateAppellationLayout.setHorizontalGroup(
            panelTypeOfDateAppellationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelTypeOfDateAppellationLayout.createSequentialGroup()
                .addContainerGap()
                .add(labelTypeOfDateAppellation, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 85, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(panelTypeOfDateAppellationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(checkBoxOnlyForMe, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 180, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(comboBoxTypeOfDateAppellation, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 180, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        panelTypeOfDateAppellationLayout.setVerticalGroup(
            panelTypeOfDateAppellationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelTypeOfDateAppellationLayout.createSequentialGroup()
                .addContainerGap()
                .add(panelTypeOfDateAppellationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(labelTypeOfDateAppellation)
                    .add(comboBoxTypeOfDateAppellation, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 32767)
                .add(checkBoxOnlyForMe)
                .addContainerGap())
        );

        panelMeetingPoint.setBorder(javax.swing.BorderFactory.createTitledBorder(""));

        // Default label text that resetPanelNewDate restores after an exhibition.
        labelMeetingPoint.setText(bundle.getString("LABEL_MEETINGPOINT_TEXT")); // NOI18N

        org.jdesktop.layout.GroupLayout panelMeetingPointLayout = new org.jdesktop.layout.GroupLayout(panelMeetingPoint);
        panelMeetingPoint.setLayout(panelMeetingPointLayout);
        panelMeetingPointLayout.setHorizontalGroup(
            panelMeetingPointLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelMeetingPointLayout.createSequentialGroup()
                .addContainerGap()
                .add(labelMeetingPoint, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 85, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(textFieldMeetingPoint, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 180, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        panelMeetingPointLayout.setVerticalGroup(
            panelMeetingPointLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelMeetingPointLayout.createSequentialGroup()
                .addContainerGap()
                .add(panelMeetingPointLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(labelMeetingPoint)
                    .add(textFieldMeetingPoint, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 32767))
        );

        panelPriorityState.setBorder(javax.swing.BorderFactory.createTitledBorder(""));

        labelPriority.setText(bundle.getString("LABEL_PRIORITY_TEXT")); // NOI18N

        comboBoxPriority.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                comboBoxPriorityActionPerformed(evt);
            }
        });

        labelState.setText(bundle.getString("LABEL_STATE_TEXT")); // NOI18N

        // Yellow is only the starting colour; the first priority added in initPanelNewDate selects
        // itself and the handler repaints the swatch green.
        labelPriorityColor.setBackground(new java.awt.Color(255, 255, 0));
        labelPriorityColor.setOpaque(true);

        org.jdesktop.layout.GroupLayout panelPriorityStateLayout = new org.jdesktop.layout.GroupLayout(panelPriorityState);
        panelPriorityState.setLayout(panelPriorityStateLayout);
        panelPriorityStateLayout.setHorizontalGroup(
            panelPriorityStateLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelPriorityStateLayout.createSequentialGroup()
                .addContainerGap()
                .add(panelPriorityStateLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(labelPriority, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 85, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(labelState, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 85, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(panelPriorityStateLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(panelPriorityStateLayout.createSequentialGroup()
                        .add(comboBoxPriority, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 90, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(labelPriorityColor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(comboBoxState, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 113, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(89, Short.MAX_VALUE))
        );
        panelPriorityStateLayout.setVerticalGroup(
            panelPriorityStateLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelPriorityStateLayout.createSequentialGroup()
                .addContainerGap()
                .add(panelPriorityStateLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(labelPriority)
                    .add(comboBoxPriority, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(labelPriorityColor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(panelPriorityStateLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(labelState)
                    .add(comboBoxState, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 32767))
        );

        panelProgress.setBorder(javax.swing.BorderFactory.createTitledBorder(""));

        labelProgress.setText(bundle.getString("LABEL_PROGRESS_TEXT")); // NOI18N

        // Progress starts at 0, the same value the percent spinner starts with.
        sliderProgress.setValue(0);
        sliderProgress.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                sliderProgressStateChanged(evt);
            }
        });

        // Together with the slider listener above this keeps slider and spinner showing the same
        // progress.
        spinnerProgress.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                spinnerProgressStateChanged(evt);
            }
        });

        org.jdesktop.layout.GroupLayout panelProgressLayout = new org.jdesktop.layout.GroupLayout(panelProgress);
        panelProgress.setLayout(panelProgressLayout);
        panelProgressLayout.setHorizontalGroup(
            panelProgressLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelProgressLayout.createSequentialGroup()
                .addContainerGap()
                .add(labelProgress, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 85, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(sliderProgress, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 120, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(spinnerProgress, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 54, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(22, Short.MAX_VALUE))
        );
        panelProgressLayout.setVerticalGroup(
            panelProgressLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelProgressLayout.createSequentialGroup()
                .addContainerGap()
                .add(panelProgressLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(labelProgress)
                    .add(panelProgressLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(sliderProgress, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(spinnerProgress, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 32767))
        );

        org.jdesktop.layout.GroupLayout panelAdditionalSettingsLayout = new org.jdesktop.layout.GroupLayout(panelAdditionalSettings);
        panelAdditionalSettings.setLayout(panelAdditionalSettingsLayout);
        panelAdditionalSettingsLayout.setHorizontalGroup(
            panelAdditionalSettingsLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelMeetingPoint, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 32767)
            .add(panelPriorityState, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 32767)
            .add(panelProgress, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 32767)
        );
        panelAdditionalSettingsLayout.setVerticalGroup(
            panelAdditionalSettingsLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelAdditionalSettingsLayout.createSequentialGroup()
                .add(panelMeetingPoint, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(panelPriorityState, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(panelProgress, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 32767))
        );

        // A single cell filled by whichever date panel the type handler adds.
        containerDateSettings.setLayout(new java.awt.GridLayout(1, 1));

        panelReminder.setBorder(javax.swing.BorderFactory.createTitledBorder(""));

        // Initial amount "1", so the first unit list built holds singular units.
        textFieldReminder.setText("1");
        textFieldReminder.setEnabled(false);
        textFieldReminder.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                textFieldReminderKeyReleased(evt);
            }
        });

        // Disabled until the reminder box is ticked.
        comboBoxReminder.setEnabled(false);

        labelReminderBefore.setText(bundle.getString("LABEL_BEFORE_TEXT")); // NOI18N

        checkBoxReminder.setText(bundle.getString("CHECKBOX_REMINDER_TEXT")); // NOI18N
        checkBoxReminder.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        checkBoxReminder.setMargin(new java.awt.Insets(0, 0, 0, 0));
        checkBoxReminder.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                checkBoxReminderActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout panelReminderLayout = new org.jdesktop.layout.GroupLayout(panelReminder);
        panelReminder.setLayout(panelReminderLayout);
        panelReminderLayout.setHorizontalGroup(
            panelReminderLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelReminderLayout.createSequentialGroup()
                .addContainerGap()
                .add(checkBoxReminder, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 85, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(textFieldReminder, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 22, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(comboBoxReminder, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 99, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(labelReminderBefore, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 32767))
        );
        panelReminderLayout.setVerticalGroup(
            panelReminderLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelReminderLayout.createSequentialGroup()
                .addContainerGap()
                .add(panelReminderLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(checkBoxReminder)
                    .add(textFieldReminder, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(comboBoxReminder, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(labelReminderBefore))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 32767))
        );

        org.jdesktop.layout.GroupLayout panelTopLeftLayout = new org.jdesktop.layout.GroupLayout(panelTopLeft);
        panelTopLeft.setLayout(panelTopLeftLayout);
        panelTopLeftLayout.setHorizontalGroup(
            panelTopLeftLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelTopLeftLayout.createSequentialGroup()
                .add(panelTopLeftLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, panelReminder, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 32767)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, containerDateSettings, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 305, 32767)
                    .add(panelTypeOfDateAppellation, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 32767)
                    .add(panelAppellation, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 32767)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, panelAdditionalSettings, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 32767))
                .add(431, 431, 431))
        );

        // The four left-hand panels are linked to one width so their columns line up.
        panelTopLeftLayout.linkSize(new java.awt.Component[] {containerDateSettings, panelAdditionalSettings, panelAppellation, panelTypeOfDateAppellation}, org.jdesktop.layout.GroupLayout.HORIZONTAL);

        panelTopLeftLayout.setVerticalGroup(
            panelTopLeftLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelTopLeftLayout.createSequentialGroup()
                .add(panelAppellation, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(panelTypeOfDateAppellation, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(containerDateSettings, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 32767)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(panelAdditionalSettings, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(panelReminder, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );

        org.jdesktop.layout.GroupLayout panelBackgroundLayout = new org.jdesktop.layout.GroupLayout(panelBackground);
        panelBackground.setLayout(panelBackgroundLayout);
        panelBackgroundLayout.setHorizontalGroup(
            panelBackgroundLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, panelBackgroundLayout.createSequentialGroup()
                .addContainerGap()
                .add(panelBackgroundLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(panelDescription, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 32767)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, p_mail, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 32767)
                    .add(panelBackgroundLayout.createSequentialGroup()
                        .add(panelTopLeft, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 32767)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(panelFunctions, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        panelBackgroundLayout.setVerticalGroup(
            panelBackgroundLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelBackgroundLayout.createSequentialGroup()
                .addContainerGap()
                .add(panelBackgroundLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(panelFunctions, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(panelTopLeft, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(panelDescription, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 32767)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(p_mail, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(219, 219, 219))
        );

        // Everything sits in a scroll pane, so the form can be scrolled when the frame is smaller
        // than its preferred size.
        scrollPaneBackground.setViewportView(panelBackground);

        getContentPane().add(scrollPaneBackground, java.awt.BorderLayout.CENTER);

        // pack sizes the frame to the preferred size of this layout.
        pack();
    }// </editor-fold>//GEN-END:initComponents
	// Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnAbort;
    private javax.swing.JButton btnAnniversaryDate;
    private javax.swing.JButton btnDelete;
    private javax.swing.JButton btnFromDate;
    private javax.swing.JButton btnNew;
    private javax.swing.JButton btnSave;
    private javax.swing.JButton btnSendInvitation;
    private javax.swing.JButton btnSingleDate;
    private javax.swing.JButton btnTillDate;
    private javax.swing.JCheckBox checkBoxAllDay;
    private javax.swing.JCheckBox checkBoxFriday;
    private javax.swing.JCheckBox checkBoxFridayWeekly;
    private javax.swing.JCheckBox checkBoxMonday;
    private javax.swing.JCheckBox checkBoxMondayWeekly;
    private javax.swing.JCheckBox checkBoxOnlyForMe;
    private javax.swing.JCheckBox checkBoxReminder;
    private javax.swing.JCheckBox checkBoxSaturday;
    private javax.swing.JCheckBox checkBoxSaturdayWeekly;
    private javax.swing.JCheckBox checkBoxSunday;
    private javax.swing.JCheckBox checkBoxSundayWeekly;
    private javax.swing.JCheckBox checkBoxThursday;
    private javax.swing.JCheckBox checkBoxThursdayWeekly;
    private javax.swing.JCheckBox checkBoxTuesday;
    private javax.swing.JCheckBox checkBoxTuesdayWeekly;
    private javax.swing.JCheckBox checkBoxWednesday;
    private javax.swing.JCheckBox checkBoxWednesdayWeekly;
    private javax.swing.JComboBox<String> comboBoxEveryXYOfYear;
    private javax.swing.JComboBox<String> comboBoxEveryXthYAtZYearX;
    private javax.swing.JComboBox<String> comboBoxEveryXthYAtZYearY;
    private javax.swing.JComboBox<String> comboBoxEveryXthYAtZYearZ;
    private javax.swing.JComboBox<String> comboBoxEveryXthYOfMonthX;
    private javax.swing.JComboBox<String> comboBoxEveryXthYOfMonthY;
    private javax.swing.JComboBox<String> comboBoxFrequency;
    private javax.swing.JComboBox<String> comboBoxPriority;
    private javax.swing.JComboBox<String> comboBoxReminder;
    private javax.swing.JComboBox<String> comboBoxState;
    private javax.swing.JComboBox<String> comboBoxTypeOfDateAppellation;
    private javax.swing.JComboBox<String> comboBoxTypeOfInfo;
    /**
     * After init it holds exactly two entries: index 0 the general entry and index 1 the current
     * owner's name.
     */
    private javax.swing.JComboBox<String> comboBoxUser;
    /**
     * Holds at most one of the anniversary, single-date or interval panels at a time.
     */
    private javax.swing.JPanel containerDateSettings;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel labelAnniversaryDate;
    private javax.swing.JLabel labelAnniversaryFirstColumn;
    private javax.swing.JLabel labelAnniversarySecondColumn;
    private javax.swing.JLabel labelEveryXDay;
    private javax.swing.JLabel labelEveryXMonth;
    private javax.swing.JLabel labelEveryXOfMonth;
    private javax.swing.JLabel labelEveryXWeek;
    private javax.swing.JLabel labelEveryXYear;
    private javax.swing.JLabel labelEveryXthYAtZYear;
    private javax.swing.JLabel labelEveryXthYOfMonth;
    private javax.swing.JLabel labelFrequency;
    private javax.swing.JLabel labelFromDate;
    private javax.swing.JLabel labelMeetingPoint;
    private javax.swing.JLabel labelPriority;
    private javax.swing.JLabel labelPriorityColor;
    private javax.swing.JLabel labelProgress;
    private javax.swing.JLabel labelReminderBefore;
    private javax.swing.JLabel labelShortDescription;
    private javax.swing.JLabel labelSingleDate;
    private javax.swing.JLabel labelState;
    private javax.swing.JLabel labelTillDate;
    private javax.swing.JLabel labelTypeOfDateAppellation;
    private javax.swing.JLabel labelUser;
    /**
     * Invitation area; removed from panelBackground in init for the "Collector" program.
     */
    private javax.swing.JPanel p_mail;
    private javax.swing.JPanel panelAdditionalSettings;
    private javax.swing.JPanel panelAnniversary;
    private javax.swing.JPanel panelAppellation;
    private javax.swing.JPanel panelAppointmentSeries;
    private javax.swing.JPanel panelBackground;
    private javax.swing.JPanel panelDaily;
    private javax.swing.JPanel panelDateInterval;
    private javax.swing.JPanel panelDescription;
    /**
     * Holds at most one of the daily, weekly, monthly or yearly panels at a time.
     */
    private javax.swing.JPanel panelFrequencySettings;
    private javax.swing.JPanel panelFunctions;
    private javax.swing.JPanel panelMeetingPoint;
    private javax.swing.JPanel panelMonthly;
    private javax.swing.JPanel panelPriorityState;
    private javax.swing.JPanel panelProgress;
    private javax.swing.JPanel panelReminder;
    private javax.swing.JPanel panelSecondColumn;
    private javax.swing.JPanel panelSingleDate;
    private javax.swing.JPanel panelTopLeft;
    private javax.swing.JPanel panelTypeOfDateAppellation;
    private javax.swing.JPanel panelWeekly;
    private javax.swing.JPanel panelYearly;
    private javax.swing.JRadioButton radioButtonCustom;
    private javax.swing.JRadioButton radioButtonEveryDay;
    private javax.swing.JRadioButton radioButtonEveryMonth;
    private javax.swing.JRadioButton radioButtonEveryWeek;
    private javax.swing.JRadioButton radioButtonEveryXDay;
    private javax.swing.JRadioButton radioButtonEveryXMonth;
    private javax.swing.JRadioButton radioButtonEveryXOfMonth;
    private javax.swing.JRadioButton radioButtonEveryXWeek;
    private javax.swing.JRadioButton radioButtonEveryXYOfYear;
    private javax.swing.JRadioButton radioButtonEveryXYear;
    private javax.swing.JRadioButton radioButtonEveryXthYAtZYear;
    private javax.swing.JRadioButton radioButtonEveryXthYOfMonth;
    private javax.swing.JRadioButton radioButtonEveryYear;
    private javax.swing.JRadioButton radioButtonWorkDay;
    private javax.swing.JScrollPane scrollPaneBackground;
    private javax.swing.JScrollPane scrollPaneDescription;
    private javax.swing.JSeparator separatorDaily;
    private javax.swing.JSeparator separatorMonthly;
    private javax.swing.JSeparator separatorWeekly;
    private javax.swing.JSeparator separatorYearly;
    /**
     * Integer progress from 0 to 100, the value DateInterval stores.
     */
    private javax.swing.JSlider sliderProgress;
    private javax.swing.JSpinner spinnerEveryXOfMonth;
    private javax.swing.JSpinner spinnerEveryXYOfYear;
    private javax.swing.JSpinner spinnerFromTime;
    /**
     * Fractional progress from 0.0 to 1.0 shown as a percentage; it mirrors sliderProgress.
     */
    private javax.swing.JSpinner spinnerProgress;
    private javax.swing.JSpinner spinnerSingleDateTime;
    private javax.swing.JSpinner spinnerTillTime;
    private javax.swing.JTextArea textAreaDescription;
    private javax.swing.JTextField textFieldAnniversaryDate;
    private javax.swing.JTextField textFieldAnniversaryFirstColumn;
    private javax.swing.JTextField textFieldAnniversarySecondColumn;
    private javax.swing.JTextField textFieldEveryXDay;
    private javax.swing.JTextField textFieldEveryXMonth;
    private javax.swing.JTextField textFieldEveryXWeek;
    private javax.swing.JTextField textFieldEveryXYear;
    private javax.swing.JTextField textFieldFromDate;
    private javax.swing.JTextField textFieldMeetingPoint;
    /**
     * Reminder amount; it must hold an integer whenever the reminder box is ticked and the entry
     * is saved, and fillTextFields writes the stored amount back into it.
     */
    private javax.swing.JTextField textFieldReminder;
    private javax.swing.JTextField textFieldShortDescription;
    private javax.swing.JTextField textFieldSingleDate;
    private javax.swing.JTextField textFieldTillDate;
    // End of variables declaration//GEN-END:variables
}
