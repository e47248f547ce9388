/*
 * Shows a modal dialog where the user confirms the current password and types a new one twice,
 * checking both against integer hash codes instead of stored text. The constructor builds the
 * widgets, and the old-password field is enabled only when a previous hash exists. OK and Enter in
 * the repeat field both go through testPwd, which closes the dialog with RET_OK only when both
 * checks pass. Cancel and the window close button record RET_CANCEL, after which the caller reads
 * getReturnStatus and getPWDhash.
 */
package Modules.Settings.GUI;

import Tools.GlobalLanguageStrings;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * The dialog never keeps password text in a field of its own; only the hash of the accepted new
 * password is held, in hash.
 */
public class PasswordDialog extends JDialog
{
	/**
	 * Return codes stored in returnStatus and exposed through getReturnStatus.
	 */
	public static final int RET_CANCEL = 0;
	public static final int RET_OK = 1;

	/**
	 * Hash of the password that currently protects the settings; testPwd compares the old-password
	 * field against it.
	 */
	private int hashOld;

	/**
	 * @param parent Parent components for this modal dialog
	 * @param modal True if user cannot access parent till dialog is closed
	 * @param hashOld Old password hash. (0 if no password was protecting the settings.)
	 */
	public PasswordDialog(Frame parent, boolean modal,
		int hashOld)
	{
		super(parent, modal);
		// Must be set before the enable check below, which reads the parameter of the same name.
		this.hashOld = hashOld;
		initComponents();
		// With no previous hash the old field is greyed out so it cannot be typed into, but
		// testPwd still hashes its contents and compares them with hashOld.
		passwordFieldOld.setEnabled(hashOld!=0);
	}

	/**
	 * Stays RET_CANCEL unless the OK path succeeded, because doClose is the only writer.
	 */
	public int getReturnStatus()
	{
		return returnStatus;
	}

	private void initComponents()// GEN-BEGIN:initComponents
	{
		panelBackground = new JPanel();
		passwordFieldNew = new JPasswordField();
		labelNewPassword = new JLabel();
		okButton = new JButton();
		passwordFieldRepeat = new JPasswordField();
		labelRepeatPassword = new JLabel();
		cancelButton = new JButton();
		passwordFieldOld = new JPasswordField();
		labelOldPassword = new JLabel();
		// Closing by the title bar also runs the windowClosing listener added below, so
		// returnStatus is set to RET_CANCEL before disposal.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Passwort-Eingabe");
		setModal(true);
		setResizable(false);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent evt)
			{
				closeDialog(evt);
			}
		});

		// All visible texts and tooltips come from this bundle, so a missing key throws
		// MissingResourceException while the dialog is being built.
		ResourceBundle ttips = ResourceBundle.getBundle("Modules/Settings/GUI/LanguageStrings");

		passwordFieldNew.setToolTipText(ttips.getString("PASSWORDFIELD_NEW_TOOLTIP"));
		passwordFieldNew.setBorder(BorderFactory.createEtchedBorder());
		// The huge maximum width lets GroupLayout stretch the field across the panel, while the
		// height stays fixed at 20.
		passwordFieldNew.setMaximumSize(new Dimension(100000, 20));
		passwordFieldNew.setMinimumSize(new Dimension(4, 20));
		passwordFieldNew.setPreferredSize(new Dimension(4, 20));


		labelNewPassword.setHorizontalAlignment(SwingConstants.RIGHT);
		labelNewPassword.setText(ttips.getString("LABEL_PASSWORD_TEXT"));
		labelNewPassword.setVerticalTextPosition(SwingConstants.TOP);

		okButton.setText(ttips.getString("BTN_OK_TEXT"));
		okButton.setHorizontalTextPosition(SwingConstants.CENTER);
		okButton.setMaximumSize(new Dimension(82, 26));
		okButton.setMinimumSize(new Dimension(82, 26));
		okButton.setPreferredSize(new Dimension(82, 26));
		okButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				okButtonActionPerformed(evt);
			}
		});

		passwordFieldRepeat.setToolTipText(ttips.getString("PASSWORDFIELD_REPEAT_TOOLTIP"));
		passwordFieldRepeat.setBorder(BorderFactory.createEtchedBorder());
		passwordFieldRepeat.setMaximumSize(new Dimension(100000, 20));
		passwordFieldRepeat.setMinimumSize(new Dimension(4, 20));
		passwordFieldRepeat.setPreferredSize(new Dimension(4, 20));
		// Pressing Enter in the repeat field triggers the same validation as clicking OK.
		passwordFieldRepeat.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				passwordFieldRepeatActionPerformed(evt);
			}
		});

		labelRepeatPassword.setHorizontalAlignment(SwingConstants.RIGHT);
		labelRepeatPassword.setText(ttips.getString("LABEL_REPEATPASSWORD_TEXT"));

		cancelButton.setText(ttips.getString("BTN_ABORT_TEXT"));
		cancelButton.setHorizontalTextPosition(SwingConstants.CENTER);
		cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				cancelButtonActionPerformed(evt);
			}
		});

		passwordFieldOld.setToolTipText(ttips.getString("PASSWORDFIELD_OLD_TOOLTIP"));
		passwordFieldOld.setBorder(BorderFactory.createEtchedBorder());
		passwordFieldOld.setMinimumSize(new Dimension(11, 20));
		passwordFieldOld.setPreferredSize(new Dimension(11, 20));

		labelOldPassword.setHorizontalAlignment(SwingConstants.RIGHT);
		labelOldPassword.setText(ttips.getString("LABEL_OLDPASSWORD_TEXT"));
		labelOldPassword.setHorizontalTextPosition(SwingConstants.RIGHT);

		GroupLayout panelBackgroundLayout = new GroupLayout(panelBackground);
		panelBackground.setLayout(panelBackgroundLayout);
		panelBackgroundLayout.setHorizontalGroup(panelBackgroundLayout.createParallelGroup(GroupLayout.LEADING)
			.add(GroupLayout.TRAILING, panelBackgroundLayout.createSequentialGroup().addContainerGap(52, Short.MAX_VALUE).add(okButton, GroupLayout.PREFERRED_SIZE, 94, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(cancelButton).add(26, 26, 26))
			.add(panelBackgroundLayout.createSequentialGroup().add(panelBackgroundLayout.createParallelGroup(GroupLayout.LEADING, false)
					.add(labelRepeatPassword, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.add(labelNewPassword, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.add(labelOldPassword, GroupLayout.DEFAULT_SIZE, 140, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.RELATED)
					.add(panelBackgroundLayout.createParallelGroup(GroupLayout.LEADING)
					.add(passwordFieldOld, GroupLayout.DEFAULT_SIZE, 118, Short.MAX_VALUE)
					.add(passwordFieldNew, GroupLayout.DEFAULT_SIZE, 118, Short.MAX_VALUE)
					.add(passwordFieldRepeat, GroupLayout.DEFAULT_SIZE, 118, Short.MAX_VALUE)).addContainerGap()));

		// Both buttons take the width of the wider one, so localized captions of different length
		// still give equal buttons.
		panelBackgroundLayout.linkSize(new Component[]
		{
			cancelButton, okButton
		}, GroupLayout.HORIZONTAL);

		panelBackgroundLayout.setVerticalGroup(panelBackgroundLayout.createParallelGroup(GroupLayout.LEADING)
			.add(GroupLayout.TRAILING, panelBackgroundLayout.createSequentialGroup().addContainerGap().add(panelBackgroundLayout.createParallelGroup(GroupLayout.BASELINE)
					.add(labelOldPassword)
					.add(passwordFieldOld, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(panelBackgroundLayout.createParallelGroup(GroupLayout.BASELINE)
					.add(labelNewPassword)
					.add(passwordFieldNew, 0, 22, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.RELATED).add(panelBackgroundLayout.createParallelGroup(GroupLayout.BASELINE)
					.add(labelRepeatPassword)
					.add(passwordFieldRepeat, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).add(22, 22, 22).add(panelBackgroundLayout.createParallelGroup(GroupLayout.BASELINE)
					.add(cancelButton)
					.add(okButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).add(15, 15, 15)));

		panelBackgroundLayout.linkSize(new Component[]
		{
			cancelButton, okButton
		}, GroupLayout.VERTICAL);

		// The three password fields share one height even though the new field alone is given a
		// flexible vertical size above.
		panelBackgroundLayout.linkSize(new Component[]
		{
			passwordFieldNew, passwordFieldOld, passwordFieldRepeat
		}, GroupLayout.VERTICAL);

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap().add(panelBackground, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap().add(panelBackground, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap()));
		// Sizes the dialog to the layout's preferred size; since resizing is switched off, this
		// stays the final size.
		pack();
	}// GEN-END:initComponents

	private void okButtonActionPerformed(ActionEvent evt)// GEN-FIRST:event_okButtonActionPerformed
	{
		// A failed check leaves the dialog open, so the user can correct the cleared fields and
		// try again.
		if(testPwd())
			doClose(RET_OK);
	}// GEN-LAST:event_okButtonActionPerformed

	private void cancelButtonActionPerformed(ActionEvent evt)// GEN-FIRST:event_cancelButtonActionPerformed
	{
		doClose(RET_CANCEL);
	}// GEN-LAST:event_cancelButtonActionPerformed

	/** Closes the dialog */
	private void closeDialog(WindowEvent evt)// GEN-FIRST:event_closeDialog
	{
		doClose(RET_CANCEL);
	}// GEN-LAST:event_closeDialog

	private void passwordFieldRepeatActionPerformed(ActionEvent evt)// GEN-FIRST:event_passwordFieldRepeatActionPerformed
	{
		// doClick fires okButton's action listener, so this path runs testPwd exactly as a mouse
		// click would.
		okButton.doClick();
	}// GEN-LAST:event_passwordFieldRepeatActionPerformed

	/**
	 * Every exit path ends here; returnStatus is written before dispose so the caller sees the
	 * result once the modal call returns.
	 */
	private void doClose(int retStatus)
	{
		returnStatus = retStatus;
		setVisible(false);
		dispose();
	}

	/**
	 * Returns 0 if testPwd never succeeded, because hash is only assigned on a successful check.
	 */
	public int getPWDhash()
	{
		return hash;
	}

	/**
	 * Überprüft, ob das alte Kennwort korrekt ist und ob das neue Kennwort mit seiner Wiederholung
	 * übereinstimmt. Ist dies nicht der Fall, wird ein Dialog angezeigt, die entsprechenden
	 * Passwort-Felder gelöscht und false zurückgegeben. Bei Erfolg wird der Hashcode des neuen
	 * Kennwortes gemerkt und true zurückgegeben.
	 */
	private boolean testPwd()
	{
		// Altes Pwd korrekt?
		int hashOld = String.valueOf(passwordFieldOld.getPassword()).hashCode();

		// On mismatch only the old field is cleared, so the new and repeat entries survive for the
		// next attempt.
		if(this.hashOld!=hashOld)
		{
			String pwdIncorrect = ResourceBundle.getBundle("Modules/Settings/GUI/LanguageStrings").getString(
				"PASSWORDINCORRECT");
			JOptionPane.showMessageDialog(this, pwdIncorrect, GlobalLanguageStrings.error,JOptionPane.ERROR_MESSAGE);

			passwordFieldOld.setText("");
			return false;
		}

		// Repeat Pwd korrekt?
		int hashNew = String.valueOf(passwordFieldNew.getPassword()).hashCode();
		int hashRepeat = String.valueOf(passwordFieldRepeat.getPassword()).hashCode();

		// The new password and its repeat must give the same hash. No minimum length or other rule
		// is applied, so any pair that matches is accepted.
		if(hashNew!=hashRepeat)
		{
			String pwdDontComply = ResourceBundle.getBundle("Modules/Settings/GUI/LanguageStrings").getString(
				"PASSWORDDONTCOMPLY");
			JOptionPane.showMessageDialog(this, pwdDontComply, GlobalLanguageStrings.error, JOptionPane.ERROR_MESSAGE);
			// Both new-password fields are cleared together, so the user has to type the pair
			// again.
			passwordFieldNew.setText("");
			passwordFieldRepeat.setText("");
			return false;
		}

		// hash is the value the caller stores as the new password hash.
		hash = hashNew;
		return true;
	}

	/**
	 * Starts as RET_CANCEL so any close that does not pass through a successful OK reports a
	 * cancel.
	 */
	private int returnStatus = RET_CANCEL;
	private int hash;
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private JButton cancelButton;
	private JLabel labelNewPassword;
	private JLabel labelOldPassword;
	private JLabel labelRepeatPassword;
	private JButton okButton;
	private JPanel panelBackground;
	private JPasswordField passwordFieldNew;
	private JPasswordField passwordFieldOld;
	private JPasswordField passwordFieldRepeat;
	// End of variables declaration//GEN-END:variables

}
