/*
 * Shows and edits the recurring-invoice (subscription) settings of an accounting document inside
 * the plugin system, and is active only when the document is an invoice. onUpdate takes the
 * document's AboRechnung into the shared field abo and copies it into the inputs. Each key
 * release, date action or checkbox activation copies the inputs back into abo and rebuilds a list
 * of up to 20 future creation dates with their service periods. Only the save button validates and
 * persists abo, while onReadData deletes an existing subscription once its checkbox is cleared.
 */
package Modules.Rechnungswesen.GUI;

import Desktop.InfoWindow;

import Modules.Rechnungswesen.Model.AboRechnung;
import Modules.Rechnungswesen.Model.RWObjekt;

import Tools.Beans.DatumsFeld;
import Tools.Pakete.PluginSystem.PluginPanel;
import Tools.TC.TCC;
import Tools.TC.TCCal;
import Tools.TC.TCComponent;
import Tools.TC.TCHtmlInfo;
import Tools.TC.TCMsg;
import Tools.TC.TCString;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.jdesktop.swingx.JXTitledPanel;
import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * GUI-Plugin-Element, um sich in das Java-Modul Rechnungswesen über das
 * Plugin-System einzuklinken.
 * 	Anzeige gemäß Interface PluginPanel.
 */
public class PluginAbo<T> extends PluginPanel<T>
{
	/**
	 * Objekt, das das PluginPanel repräsentiert.
	 */
	private AboRechnung abo;
	
	/**
	 * Konstruktor. Das GUI wird initialisiert.
	 */
	public PluginAbo()
	{
		initComponents();
	}


	/* ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	 * --> Überschreiben der Methoden von PluginPanel
	 * ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	 */
	
	/**
	 * Prüfung, ob das Plugin aktiviert werden soll.
	 * 	Die Rückgabe ist abhängig vom Typ des übergebenen RWObjekt-Objekts:
	 * 	true bei Rechnungen, sonst false.
	 */
	@Override
	protected boolean istAktiv()
	{
		// The panel applies only to invoices; any other type hides the plugin.
		RWObjekt r = (RWObjekt) getObjekt();

		if (r.typ == RWObjekt.TYP_RECHNUNG) return true;
		return false;
	}

	/**
	* Rückgabe des Titels.
	*/
	@Override
	protected String getTitel()
	{
		return "Abo-\nRechnungen";
	}

	/**
	 * Initialisierung des Plugins.
	 */
	@Override
	protected void onInit()
	{
		// bei Veränderung eines Feldes soll die Terminvorschau aktualisiert werden
		dEnde.setActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Date changes reported through the date field's action listener rebuild the
				// preview, in addition to the key listener attached to it in initComponents.
				zeigeTerminVorschau();
			}
		});
	}

	/**
	 * Aktuelles Objekt an PluginPanel übergeben, um es in den
	 * 	EingabFeldern darzustellen.
	 */
	@Override
	protected void onUpdate()
	{
		RWObjekt rwObjekt = (RWObjekt) getObjekt();
		
		// The document may carry no subscription, so abo can become null here; fillTextFields then
		// switches the inputs off instead of filling them.
		this.abo = rwObjekt.getAboRechnung();
		// This replaces abo on every update, so unsaved edits made in memory for the previous
		// document are dropped.
		fillTextFields();
	}

	/**
	 * Übernahme der Einstellungen in das dargestellte Objekt.
	 */
	@Override
	protected void onReadData()
	{
		// Wenn noch ein AboRechnung-Objekt vorhanden, aber kein Abo gewünscht, AboRechnung-Objekt löschen
		if (!this.cb_aktiv.isSelected() && this.abo != null) this.abo.delete();
	}
	
	
	// automatisch generierter Code des Resource-Editors
	
	private JButton b_save;
	private JCheckBox cbFuerAlle;
	/**
	 * Its selection decides in onReadData whether an existing subscription is deleted, and
	 * enableComponents keeps it equal to whether the inputs are editable.
	 */
	private JCheckBox cb_aktiv;
	private DatumsFeld dEnde;
	private JTextField eLeistungBisMonat;
	private JTextField eLeistungBisTag;
	private JTextField eLeistungVonMonat;
	private JTextField eLeistungVonTag;
	private JTextField e_monat;
	private JTextField e_tag;
	private JButton jButton1;
	private JLabel jLabel1;
	private JLabel jLabel10;
	private JLabel jLabel11;
	private JLabel jLabel12;
	private JLabel jLabel13;
	private JLabel jLabel14;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JLabel jLabel8;
	private JLabel jLabel9;
	private JScrollPane jScrollPane1;
	private JXTitledPanel jXTitledPanel1;
	private JXTitledPanel jXTitledPanel2;
	private JLabel l_letzte;
	private JLabel l_naechste;
	/**
	 * Holds the preview lines; zeigeTerminVorschau gives it a new model each time instead of
	 * editing the old one.
	 */
	private JList terminListe;
	/**
	 * Generierter Code. Hier wird das Layout aufgebaut.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

        jLabel2 = new JLabel();
        jXTitledPanel1 = new JXTitledPanel();
        jLabel1 = new JLabel();
        jLabel3 = new JLabel();
        e_tag = new JTextField();
        e_monat = new JTextField();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jLabel10 = new JLabel();
        dEnde = new DatumsFeld();
        jLabel6 = new JLabel();
        jLabel8 = new JLabel();
        l_naechste = new JLabel();
        l_letzte = new JLabel();
        b_save = new JButton();
        jLabel7 = new JLabel();
        jLabel9 = new JLabel();
        eLeistungVonTag = new JTextField();
        eLeistungBisTag = new JTextField();
        eLeistungVonMonat = new JTextField();
        jLabel11 = new JLabel();
        jLabel12 = new JLabel();
        jLabel13 = new JLabel();
        jLabel14 = new JLabel();
        eLeistungBisMonat = new JTextField();
        jButton1 = new JButton();
        cbFuerAlle = new JCheckBox();
        cb_aktiv = new JCheckBox();
        jXTitledPanel2 = new JXTitledPanel();
        jScrollPane1 = new JScrollPane();
        terminListe = new JList<>();

        jLabel2.setText("jLabel2");

        jXTitledPanel1.setTitle("Einstellungen: Wiederkehrende Rechnung / Abo");
        // The settings panel places its children at fixed pixel positions; each
        // AbsoluteConstraints is x, y, width, height, and -1 keeps the component's preferred size.
        jXTitledPanel1.getContentContainer().setLayout(new AbsoluteLayout());

        jLabel1.setText("erstellen am");
        jXTitledPanel1.getContentContainer().add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 14, -1, -1));

        jLabel3.setText("dazwischen jeweils");
        jXTitledPanel1.getContentContainer().add(jLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 45, -1, -1));

        e_tag.setHorizontalAlignment(JTextField.CENTER);
        // These defaults (day 25, no skipped months) are visible only until fillTextFields writes
        // the values of an existing subscription.
        e_tag.setText("25");
        // Every input field gets this same listener, so any key release, navigation keys included,
        // copies all fields into abo and recomputes the preview.
        e_tag.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                PluginAbo.this.keyReleased(evt);
            }
        });
        jXTitledPanel1.getContentContainer().add(e_tag, new org.netbeans.lib.awtextra.AbsoluteConstraints(104, 11, 47, -1));

        e_monat.setHorizontalAlignment(JTextField.CENTER);
        e_monat.setText("0");
        e_monat.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                PluginAbo.this.keyReleased(evt);
            }
        });
        jXTitledPanel1.getContentContainer().add(e_monat, new org.netbeans.lib.awtextra.AbsoluteConstraints(104, 42, 47, -1));

        jLabel4.setText("Monate auslassen");
        jXTitledPanel1.getContentContainer().add(jLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(155, 45, -1, -1));

        jLabel5.setText(". Tag eines Monats");
        jXTitledPanel1.getContentContainer().add(jLabel5, new org.netbeans.lib.awtextra.AbsoluteConstraints(155, 14, -1, -1));

        jLabel10.setText("Abo-Rechnung endet am");
        jXTitledPanel1.getContentContainer().add(jLabel10, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 75, -1, -1));

        dEnde.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                PluginAbo.this.keyReleased(evt);
            }
        });
        jXTitledPanel1.getContentContainer().add(dEnde, new org.netbeans.lib.awtextra.AbsoluteConstraints(133, 68, 135, -1));

        jLabel6.setText("Letzte Abo-Rechnung wurde erstellt am");
        jXTitledPanel1.getContentContainer().add(jLabel6, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 116, -1, -1));

        jLabel8.setText("Nächste Abo-Rechnung wird erstellt am");
        jXTitledPanel1.getContentContainer().add(jLabel8, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 137, -1, -1));

        l_naechste.setFont(new Font("Tahoma", 1, 12));
        // Placeholder text shown until fillDatumsFelder writes the dates of the last and next
        // creation.
        l_naechste.setText("nie");
        jXTitledPanel1.getContentContainer().add(l_naechste, new org.netbeans.lib.awtextra.AbsoluteConstraints(255, 136, 80, -1));

        l_letzte.setFont(new Font("Tahoma", 1, 12));
        l_letzte.setText("nie");
        jXTitledPanel1.getContentContainer().add(l_letzte, new org.netbeans.lib.awtextra.AbsoluteConstraints(256, 115, 80, -1));

        b_save.setIcon(new ImageIcon(getClass().getResource("/smp1/speichern.png"))); // NOI18N
        b_save.setText("<html>Diese Abo-Rechnungs-<br>Einstellungen übernehmen</html>");
        // Not focusable, so clicking it does not take the keyboard focus away from the field being
        // edited.
        b_save.setFocusable(false);
        b_save.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_saveActionPerformed(evt);
            }
        });
        jXTitledPanel1.getContentContainer().add(b_save, new org.netbeans.lib.awtextra.AbsoluteConstraints(70, 390, 198, 35));

        jLabel7.setText("Tag des Monats");
        jXTitledPanel1.getContentContainer().add(jLabel7, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 190, -1, 20));

        jLabel9.setText("Tag des Monats");
        jXTitledPanel1.getContentContainer().add(jLabel9, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 280, -1, 30));

        eLeistungVonTag.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                PluginAbo.this.keyReleased(evt);
            }
        });
        jXTitledPanel1.getContentContainer().add(eLeistungVonTag, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 190, 87, -1));

        eLeistungBisTag.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                PluginAbo.this.keyReleased(evt);
            }
        });
        jXTitledPanel1.getContentContainer().add(eLeistungBisTag, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 280, 87, -1));

        eLeistungVonMonat.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                PluginAbo.this.keyReleased(evt);
            }
        });
        jXTitledPanel1.getContentContainer().add(eLeistungVonMonat, new org.netbeans.lib.awtextra.AbsoluteConstraints(127, 220, 87, -1));

        jLabel11.setText("Monat (Abweichung)");
        jXTitledPanel1.getContentContainer().add(jLabel11, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 220, -1, 20));

        jLabel12.setFont(new Font("Tahoma", 1, 11));
        jLabel12.setText("Leistungsdatum (bis)");
        jXTitledPanel1.getContentContainer().add(jLabel12, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 256, -1, -1));

        jLabel13.setFont(new Font("Tahoma", 1, 11));
        jLabel13.setText("Leistungsdatum (von)");
        jXTitledPanel1.getContentContainer().add(jLabel13, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 168, -1, -1));

        jLabel14.setText("Monat (Abweichung)");
        jXTitledPanel1.getContentContainer().add(jLabel14, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 310, -1, 20));

        eLeistungBisMonat.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                PluginAbo.this.keyReleased(evt);
            }
        });
        jXTitledPanel1.getContentContainer().add(eLeistungBisMonat, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 310, 87, -1));

        jButton1.setText("<html>Hinweis zum<br>Leistungsdatum</html>");
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jXTitledPanel1.getContentContainer().add(jButton1, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 190, 100, 40));

        cbFuerAlle.setText("<html>Leistungsdatum für alle Abo-Rechnungen übernehmen,<br>bei denen kein Leistungsdatum hinterlegt ist</html>");
        jXTitledPanel1.getContentContainer().add(cbFuerAlle, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 340, -1, -1));

        cb_aktiv.setFont(new Font("Tahoma", 1, 14));
        cb_aktiv.setText("<html>Abo-Rechnungs-Funktion für<br>diese Rechnung aktiviert</html>");
        cb_aktiv.setFocusable(false);
        // The activation checkbox is not placed inside the absolute-layout panel; the outer
        // GroupLayout below puts it above the settings panel.
        cb_aktiv.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cb_aktivActionPerformed(evt);
            }
        });

        jXTitledPanel2.setTitle("Vorschau auf die zukünftigen Erstellungs-Termine");

        terminListe.setFont(new Font("Tahoma", 1, 12));
        jScrollPane1.setViewportView(terminListe);

        // The preview scroll pane fills the second titled panel, with the standard container gaps
        // on every side.
        GroupLayout jXTitledPanel2Layout = new GroupLayout(jXTitledPanel2.getContentContainer());
        jXTitledPanel2.getContentContainer().setLayout(jXTitledPanel2Layout);
        jXTitledPanel2Layout.setHorizontalGroup(
            jXTitledPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jXTitledPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 385, Short.MAX_VALUE)
                .addContainerGap())
        );
        jXTitledPanel2Layout.setVerticalGroup(
            jXTitledPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jXTitledPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1)
                .addContainerGap())
        );

        // Outer layout: the checkbox and the 374-pixel-wide settings panel are stacked on the
        // left, and the preview panel sits to their right, stretching vertically.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(cb_aktiv, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jXTitledPanel1, GroupLayout.PREFERRED_SIZE, 374, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jXTitledPanel2, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(66, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jXTitledPanel2, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(cb_aktiv, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addGap(31, 31, 31)
                        .addComponent(jXTitledPanel1, GroupLayout.PREFERRED_SIZE, 484, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

	/**
	 * Methode, die ausgeführt wird, wenn der Button b_save
	 * gedrückt wird.
	 * @param evt
	 */
	private void b_saveActionPerformed(ActionEvent evt)
	{
		// Copies the inputs first and creates abo if none exists, so the validity check below
		// never runs on null.
		readTextFields();
		
		if (!this.abo.isGueltig())
		{
			// Invalid settings are neither saved nor partly applied; the edited values still
			// remain in abo in memory.
			TCMsg.error(null, "Die Einstellungen sind ungültig.");
		}
		else
		{
			// The subscription is saved before the optional bulk update, so the current invoice's
			// settings persist even if the user declines it.
			this.abo.save();
	
			if (this.cbFuerAlle.isSelected())
			{
				// The bulk question is asked only while the "for all" checkbox is selected, and
				// saveAll runs only on a yes.
				boolean alle = TCMsg.yesNo("Abo-Rechnung", "Soll die Einstellung zum Leistungsdatum für alle Abo-Rechnungen gespeichert werden,\nbei denen bislang kein Leistungsdatum hinterlegt ist?");
				if (alle) this.abo.saveAll();
			}
	
			// The confirmation popup is anchored to the save button.
			InfoWindow.open("Einstellungen gespeichert", this.b_save);
		}
	}

	/**
	 * Methode, die ausgeführt wird, wenn eine Taste in einem Textfeld losgelassen
	 * 	wird.
	 * @param evt
	 */
	private void keyReleased(KeyEvent evt)
	{
		// Each key release goes through the full preview path, so typed values reach abo
		// immediately but are only persisted by the save button.
		zeigeTerminVorschau();
	}

	/**
	 * Methode, die ausgeführt wird, wenn die Checkbox cb_aktiv
	 * 	gedrückt wird.
	 * @param evt
	 */
	private void cb_aktivActionPerformed(ActionEvent evt)
	{
		// Turning the checkbox on or off switches both titled panels; the call also re-sets the
		// checkbox to the same state it already has.
		enableComponents(this.cb_aktiv.isSelected());
		
		// Activating runs the preview, which through readTextFields creates a new AboRechnung when
		// none exists; it is stored only when the save button is pressed.
		if (this.cb_aktiv.isSelected()) zeigeTerminVorschau();
	}

	private void jButton1ActionPerformed(ActionEvent evt)
	{
		// Builds explanatory text for the service-date fields only; nothing entered is checked or
		// changed here.
		TCHtmlInfo s = new TCHtmlInfo(3);
		
		s.addTextLn("Im Feld 'Tag' wird angegeben, welcher Tag des Monats als Leistungsdatum verwendet werden soll.");
		s.addTextLnLn("Mögliche Werte sind 1 bis 31. Falls der Monat weniger als 31 Tage hat, wird das Datum automatisch angepasst.");
		
		s.addTextLnLn("Im Feld 'Monat' wird angegeben, um wie viele Monate das Leistungsdatum vom Rechnungsdatum "
			+ "abweichen soll.\nBeispiele:\n0 -> die Leistungserbringung erfolgt im selben Monat wie "
			+ "die Erstellung der Rechnung (Rechnungsdatum)\n1 -> der Leistung erfolgt im Monat nach "
			+ "Rechnungsstellung\n-1 -> das Leistungsdatum liegt einen Monat vor dem Rechnungsdatum\n"
			+ "-3 -> das Leistungsdatum liegt 3 Monate vor dem Rechnungsdatum");
		
		s.addTextLnLn("Das genaue Datum bzw. der Zeitraum der Leistungserbringung kann in der Vorschau überprüft werden.");
		
		TCMsg.info("Hinweise zum Leistungsdatum", s.getText());
	}
	
	/*+++++++++++++++++++++++++
	 * Tool-Methoden
	 *+++++++++++++++++++++++++*/

	/**
	 * Daten aus den Textfeldern in das dargestellte Objekt laden.
	 */
	private void readTextFields()
	{
		// The document supplies the id that links the subscription to this invoice and the date
		// used as a first "last created" value.
		RWObjekt rwObjekt = (RWObjekt) getObjekt();

		// Lazily creates the subscription the first time the user edits settings on an invoice
		// that had none.
		if (this.abo == null) this.abo = new AboRechnung();
		
		this.abo.idDokument = rwObjekt.id;
		// Only an unset last date is filled from the document date, so repeated calls during
		// typing never overwrite an existing history date.
		if (this.abo.letzte == null) this.abo.letzte = rwObjekt.datum;
		// The text fields are converted with TCC.toInt; what unparsable or empty text becomes
		// depends on that helper, and isGueltig decides whether the result is accepted on save.
		this.abo.monateAuslassen = TCC.toInt(this.e_monat.getText());
		this.abo.tagImMonat = TCC.toInt(this.e_tag.getText());
		this.abo.ende = dEnde.getDatum();
		// These four calls pass the text field itself rather than its text, using another
		// TCC.toInt overload.
		this.abo.leistungVonTag = TCC.toInt(eLeistungVonTag);
		this.abo.leistungVonMonat = TCC.toInt(eLeistungVonMonat);
		this.abo.leistungBisTag = TCC.toInt(eLeistungBisTag);
		this.abo.leistungBisMonat = TCC.toInt(eLeistungBisMonat);
	}
	
	/**
	 * Anzeige der Vorschau, wann zukünftige Rechnungen erstellt werden.
	 */
	private void zeigeTerminVorschau()
	{
		// Reading the fields first ensures abo is non-null and holds the current inputs before any
		// date is computed.
		readTextFields();

		// The next creation date is recomputed from the edited settings before the labels are
		// refreshed, so l_naechste shows the new value rather than the stored one.
		abo.aktiviereNaechstenTermin();
		fillDatumsFelder();
		ArrayList<Calendar> liste = null;
		// After readTextFields abo is always set here, so the list holds at most 20 dates,
		// possibly fewer depending on getTermine.
		if (abo != null) liste = abo.getTermine(20);
		
		// A fresh model is filled and then set on the list, replacing the previous preview
		// entirely.
		DefaultListModel dlm = new DefaultListModel();

		if (liste != null)
		{
			for (Calendar c : liste)
			{
				// The service period is derived from each creation date; when no start can be
				// derived the line shows only the invoice date.
				Calendar leistungVon = abo.getLeistungVon(c);
				String rechnungsDatum = TCCal.toString(c);
				String vorschauS = rechnungsDatum;
				
				if (leistungVon != null)
				{
					Calendar leistungBis = abo.getLeistungBis(c);
					// Joins start and end dates with " - " into one range string, which is wrapped
					// in parentheses when not null.
					String leistungS = TCString.connectStrings(TCCal.toString(leistungVon), " - ",
							TCCal.toString(leistungBis), null);
					
					if (leistungS != null) leistungS = "(" + leistungS + ")";

					// Puts three spaces between the invoice date and the bracketed service range,
					// giving lines of the form "date   (start - end)".
					vorschauS = TCString.connectStrings(vorschauS, "   ", leistungS, vorschauS);
				}
				
				dlm.addElement(vorschauS);
			}
		}
		
		terminListe.setModel(dlm);
	}
	
	/**
	 * Befüllen der Eingabefelder mittels der aktuellen Abo-Rechnung.
	 * 	Diese befindet sich in abo.
	 */
	private void fillTextFields()
	{
		// Without a subscription the inputs are only disabled; the text fields keep whatever
		// values they showed before.
		if (this.abo == null) 
		{
			enableComponents(false);
		}
		else
		{
			enableComponents(true);
			
			// The fields must be written before zeigeTerminVorschau at the end, because the
			// preview reads them back into abo and would otherwise overwrite the loaded values
			// with stale text.
			this.e_tag.setText(String.valueOf(this.abo.tagImMonat));
			this.e_monat.setText(String.valueOf(this.abo.monateAuslassen));
			dEnde.setDatum(this.abo.ende);
			// Shows the stored last and next dates at once; the preview below refreshes them again
			// after recomputing the next date.
			fillDatumsFelder();
			
			eLeistungVonTag.setText(String.valueOf(this.abo.leistungVonTag));
			eLeistungVonMonat.setText(String.valueOf(this.abo.leistungVonMonat));
			eLeistungBisTag.setText(String.valueOf(this.abo.leistungBisTag));
			eLeistungBisMonat.setText(String.valueOf(this.abo.leistungBisMonat));
			
			// Running the preview here also marks the checkbox and panels as enabled before the
			// list is built, since enableComponents(true) ran above.
			zeigeTerminVorschau();
		}		
	}

	/**
	 * Anzeige der Datumsfelder (letzte und nächste Rechnungserstellung).
	 */
	private void fillDatumsFelder()
	{
		// Both labels read directly from abo, so callers must ensure abo is set; every caller in
		// this class does so.
		l_letzte.setText(TCCal.toString(this.abo.letzte));
		l_naechste.setText(TCCal.toString(this.abo.naechste));		
	}
	
	/**
	 * Aktivieren / Deaktivieren der Komponenten für die Eingabe.
	 * 
	 * @param enabled	true, wenn die Komponenten aktiviert werden (Usereingaben möglich), false bei Deaktivierung
	 */
	private void enableComponents(boolean enabled)
	{
		// Keeping the checkbox in step with the enabled state is what lets onReadData treat an
		// unchecked box as "no subscription wanted".
		cb_aktiv.setSelected(enabled);
		// Both the settings panel and the preview panel are passed the flag, so the preview list
		// is greyed out together with the inputs.
		TCComponent.setComponentsEnabled(jXTitledPanel1, enabled);
		TCComponent.setComponentsEnabled(jXTitledPanel2, enabled);
	}
}
