/*
 * Logs a user in at program start. open reads all accounts; if none has a non-zero password hash
 * it returns without a dialog, which also happens when the account table is empty. Otherwise it
 * shows the modal dialog, whose userId field stays -1 until a correct password is entered for the
 * chosen account. Closing the window or Beenden leave it at -1, and open then calls Main.exit.
 */
package Modules.Settings.GUI;

import Control.DBAccess.DBAccess;
import Control.Main;

import Model.User;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingConstants;

/**
 * Anmeldung beim Programmstart gegen die Benutzer aus USER_ACCOUNT.
 * Solange kein Benutzer ein Passwort hat, wird kein Dialog gezeigt und der Administrator
 * (ID 1) angemeldet. Ein Benutzer ohne Passwort meldet sich mit leerem Passwort an
 * (pwdhash 0 = "".hashCode(), wie im PasswordDialog).
 */
public class LoginDialog extends JDialog
{
	/** ID des Administrators, der nicht geloescht werden kann */
	public static final int ADMIN_ID = 1;

	/**
	 * Accounts in id order, used as the combo box items.
	 */
	private ArrayList<User> benutzer;
	/**
	 * Result of the dialog: -1 until a login succeeds.
	 */
	private int userId = -1;

	/**
	 * Meldet einen Benutzer an. Abbrechen beendet das Programm.
	 * @return die ID des angemeldeten Benutzers
	 */
	public static int open(DBAccess dbAccess)
	{
		ArrayList<User> benutzer = loadBenutzer(dbAccess);

		boolean passwortVorhanden = false;
		for(User u : benutzer)
		{
			// One account with a password is enough to require the dialog.
			if(u.getPwdhash() != 0)
				passwortVorhanden = true;
		}
		// ohne Passwoerter ist keine Anmeldung noetig
		if(!passwortVorhanden)
			return ADMIN_ID;

		LoginDialog d = new LoginDialog(benutzer);
		// Modal, so this returns once the dialog is disposed by a successful login, by Beenden or
		// by closing the window.
		d.setVisible(true);

		if(d.userId < 0)
			Main.exit();

		return d.userId;
	}

	private static ArrayList<User> loadBenutzer(DBAccess dbAccess)
	{
		ArrayList<User> liste = new ArrayList<User>();
		// Only id, name and hash are read; sorting by id fixes the order of the combo box.
		dbAccess.exec("SELECT id, appellation, pwdhash FROM " + User.DB_USER_ACCOUNTS + " ORDER BY id");
		while(dbAccess.next())
		{
			User u = new User();
			u.setUserId(dbAccess.resInt("id"));
			u.setName(dbAccess.resString("appellation"));
			u.setPwdhash(dbAccess.resInt("pwdhash"));
			liste.add(u);
		}
		return liste;
	}

	private LoginDialog(ArrayList<User> benutzer)
	{
		// No owner frame; the dialog is centred on the screen below.
		super((java.awt.Frame) null, true);
		this.benutzer = benutzer;
		initComponents();
		pack();
		setLocationRelativeTo(null);
		passwordField.requestFocusInWindow();
	}

	private void initComponents()
	{
		setTitle(Main.getProgramDetails().getName() + " - Anmeldung");
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setResizable(false);
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent evt)
			{
				// Closing the window counts as cancelling.
				userId = -1;
			}
		});

		getContentPane().setLayout(new BorderLayout());

		// Hintergrundbild des Programms, falls vorhanden
		URL bild = getClass().getResource(Main.getSettings().getLoginDialog());
		// If the resource is not found, the dialog is shown without the image.
		if(bild != null)
			getContentPane().add(new JLabel(new ImageIcon(bild)), BorderLayout.NORTH);

		JPanel pEingabe = new JPanel(new GridLayout(2, 2, 10, 10));
		pEingabe.setBorder(BorderFactory.createEmptyBorder(15, 15, 10, 15));

		JLabel lBenutzer = new JLabel("Benutzer");
		lBenutzer.setHorizontalAlignment(SwingConstants.RIGHT);
		pEingabe.add(lBenutzer);

		// The first account of the list is preselected.
		cbBenutzer = new JComboBox<User>(benutzer.toArray(new User[0]));
		pEingabe.add(cbBenutzer);

		JLabel lPasswort = new JLabel("Passwort");
		lPasswort.setHorizontalAlignment(SwingConstants.RIGHT);
		pEingabe.add(lPasswort);

		passwordField = new JPasswordField(15);
		// Enter in the password field logs in the same way as the button.
		passwordField.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				bOkActionPerformed(evt);
			}
		});
		pEingabe.add(passwordField);

		getContentPane().add(pEingabe, BorderLayout.CENTER);

		JPanel pButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton bOk = new JButton("Anmelden");
		bOk.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				bOkActionPerformed(evt);
			}
		});
		pButtons.add(bOk);

		JButton bAbbrechen = new JButton("Beenden");
		bAbbrechen.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				userId = -1;
				dispose();
			}
		});
		pButtons.add(bAbbrechen);

		getContentPane().add(pButtons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(bOk);
	}

	/**
	 * Vergleicht den Hashwert des eingegebenen Passworts mit dem gespeicherten (String.hashCode()).
	 */
	private void bOkActionPerformed(ActionEvent evt)
	{
		User u = (User) cbBenutzer.getSelectedItem();
		if(u == null)
			return;

		// The typed characters become a String whose hashCode is compared with the stored int; no
		// other check is made.
		int hash = String.valueOf(passwordField.getPassword()).hashCode();
		if(hash != u.getPwdhash())
		{
			JOptionPane.showMessageDialog(this, "Das Passwort ist nicht korrekt.", "Anmeldung",
				JOptionPane.ERROR_MESSAGE);
			// A wrong password clears the field and keeps the dialog open with userId still -1, so
			// the user can try again.
			passwordField.setText("");
			passwordField.requestFocusInWindow();
			return;
		}

		// Only here does userId get a real id; dispose ends the modal wait in open.
		userId = u.getUserId();
		dispose();
	}

	private JComboBox<User> cbBenutzer;
	private JPasswordField passwordField;
}
