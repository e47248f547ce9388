/*
 * Edits the text parts of an accounting document: the letter salutation, an upper and a lower text
 * block, and a free text. onUpdate copies all of them from the RWObjekt into the view. onReadData
 * writes back only the free text, because the two text block areas are read-only and are filled
 * through the popup menus that TextBaustein.getPopupMenu builds for text slot 1 or 2. The
 * "standard text" buttons store the object's current text block id of their slot as the default
 * for its document type through RWConfig. The salutation button opens the global salutation editor
 * and then re-reads the salutation.
 */
package Modules.Rechnungswesen.GUI;

import Modules.Rechnungswesen.Control.RWConfig;
import Modules.Rechnungswesen.Model.RWObjekt;
import Modules.Rechnungswesen.Model.TextBaustein;
import Modules.SerialLetter.GUI.AnredenEditor;

import Tools.JavaExtensions.Message;
import Tools.Pakete.PluginSystem.PluginPanel;

import java.awt.BorderLayout;

import javax.swing.JPopupMenu;

/**
 * getObjekt() is cast to RWObjekt everywhere, so this panel requires an RWObjekt as its object.
 */
public class PluginTexte<T> extends PluginPanel<T> {

	public PluginTexte() {
		initComponents();
	}

	/**
	 * Nothing to set up here; all components are built in the constructor.
	 */
	@Override
	protected void onInit() {
	}

	@Override
	protected void onUpdate() {
		RWObjekt rwObjekt = (RWObjekt)getObjekt();
		e_text1.setText(rwObjekt.getText1());
		e_text2.setText(rwObjekt.getText2());
		eCustomText.setText(rwObjekt.customText);
		// The salutation is rebuilt from the object on every update, with the same fallback rule
		// as in updateAnrede.
		updateAnrede();
	}

	@Override
	protected void onReadData() {
		RWObjekt rwObjekt = (RWObjekt)getObjekt();
		// Only the free text area is editable; the text block areas are not read back into the
		// object.
		rwObjekt.customText = eCustomText.getText();
	}

	@Override
	protected String getTitel() {
		return "Text-\nBausteine";
	}
	
	/**
	 * If the object returns null or a blank salutation, a placeholder message is shown instead.
	 * For example, "  " trims to an empty string and shows the placeholder.
	 */
	protected void updateAnrede () {
		RWObjekt rwObjekt = (RWObjekt)getObjekt();
		String s = rwObjekt.getBriefAnrede();
		if (s == null || s.trim().isEmpty()) {
			s = "(Briefanrede kann nicht erstellt werden)";
		}
		l_anrede.setText(s);
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	@SuppressWarnings("unchecked")
                              
	private void initComponents() {

		p_anrede = new org.jdesktop.swingx.JXTitledPanel();
		l_anrede = new javax.swing.JLabel();
		b_anreden = new javax.swing.JButton();
		pTexte = new javax.swing.JPanel();
		p_text1 = new org.jdesktop.swingx.JXTitledPanel();
		spText1 = new javax.swing.JScrollPane();
		e_text1 = new javax.swing.JTextArea();
		jPanel1 = new javax.swing.JPanel();
		b_text_waehlen = new javax.swing.JButton();
		bStandardText1 = new javax.swing.JButton();
		pTextEingabe = new org.jdesktop.swingx.JXTitledPanel();
		spText3 = new javax.swing.JScrollPane();
		eCustomText = new javax.swing.JTextArea();
		p_text2 = new org.jdesktop.swingx.JXTitledPanel();
		spText2 = new javax.swing.JScrollPane();
		e_text2 = new javax.swing.JTextArea();
		jPanel2 = new javax.swing.JPanel();
		b_text_waehlen2 = new javax.swing.JButton();
		bStandardText2 = new javax.swing.JButton();

		// The salutation panel goes NORTH and the text stack CENTER, separated by a 5 pixel
		// vertical gap.
		setLayout(new java.awt.BorderLayout(0, 5));

		p_anrede.setTitle("Briefanrede");
		p_anrede.setPreferredSize(new java.awt.Dimension(669, 90));
		p_anrede.getContentContainer().setLayout(new java.awt.GridLayout(2, 1));

		l_anrede.setText("Anrede");
		p_anrede.getContentContainer().add(l_anrede);

		b_anreden.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/umbenennen.png"))); // NOI18N
		b_anreden.setText("Anrede-Einstellungen bearbeiten (global)");
		b_anreden.setFocusable(false);
		b_anreden.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		b_anreden.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				b_anredenActionPerformed(evt);
			}
		});
		p_anrede.getContentContainer().add(b_anreden);

		add(p_anrede, BorderLayout.NORTH);

		// Within the stack, the upper block sits NORTH, the lower block SOUTH, and the free text
		// in CENTER takes up any remaining height.
		pTexte.setLayout(new java.awt.BorderLayout(0, 5));

		p_text1.setTitle("Textbaustein oben");
		p_text1.setPreferredSize(new java.awt.Dimension(215, 150));
		p_text1.getContentContainer().setLayout(new BorderLayout());

		e_text1.setColumns(20);
		// The user cannot type here; the area changes only through onUpdate or the text block
		// popup menu, which receives this area.
		e_text1.setEditable(false);
		e_text1.setLineWrap(true);
		e_text1.setRows(1);
		e_text1.setWrapStyleWord(true);
		spText1.setViewportView(e_text1);

		p_text1.getContentContainer().add(spText1, BorderLayout.CENTER);

		jPanel1.setLayout(new java.awt.GridLayout(2, 1, 0, 1));

		b_text_waehlen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/umbenennen.png"))); // NOI18N
		b_text_waehlen.setText("Textbaustein wählen");
		b_text_waehlen.setFocusable(false);
		b_text_waehlen.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		// A mouseReleased listener is used instead of an action listener because the popup is
		// placed at the event's mouse coordinates on the button.
		b_text_waehlen.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseReleased(java.awt.event.MouseEvent evt) {
				b_text_waehlenMouseReleased(evt);
			}
		});
		jPanel1.add(b_text_waehlen);

		bStandardText1.setText("Als Standardtext verwenden");
		bStandardText1.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		// Both standard-text buttons share one handler, which tells them apart by event source.
		bStandardText1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				bStandardTextActionPerformed(evt);
			}
		});
		jPanel1.add(bStandardText1);

		p_text1.getContentContainer().add(jPanel1, BorderLayout.WEST);

		pTexte.add(p_text1, java.awt.BorderLayout.NORTH);

		pTextEingabe.setTitle("Freier Text");
		pTextEingabe.setPreferredSize(new java.awt.Dimension(150, 200));
		pTextEingabe.getContentContainer().setLayout(new BorderLayout());

		eCustomText.setLineWrap(true);
		eCustomText.setWrapStyleWord(true);
		spText3.setViewportView(eCustomText);

		pTextEingabe.getContentContainer().add(spText3, BorderLayout.CENTER);

		pTexte.add(pTextEingabe, java.awt.BorderLayout.CENTER);

		p_text2.setTitle("Textbaustein unten");
		p_text2.setPreferredSize(new java.awt.Dimension(150, 150));
		p_text2.getContentContainer().setLayout(new BorderLayout());

		e_text2.setColumns(20);
		e_text2.setEditable(false);
		e_text2.setLineWrap(true);
		e_text2.setRows(1);
		e_text2.setWrapStyleWord(true);
		spText2.setViewportView(e_text2);

		p_text2.getContentContainer().add(spText2, BorderLayout.CENTER);

		jPanel2.setLayout(new java.awt.GridLayout(2, 1, 0, 1));

		b_text_waehlen2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/umbenennen.png"))); // NOI18N
		b_text_waehlen2.setText("Textbaustein wählen");
		b_text_waehlen2.setFocusable(false);
		b_text_waehlen2.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		b_text_waehlen2.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseReleased(java.awt.event.MouseEvent evt) {
				b_text_waehlen2MouseReleased(evt);
			}
		});
		jPanel2.add(b_text_waehlen2);

		bStandardText2.setText("Als Standardtext verwenden");
		bStandardText2.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		bStandardText2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				bStandardTextActionPerformed(evt);
			}
		});
		jPanel2.add(bStandardText2);

		p_text2.getContentContainer().add(jPanel2, BorderLayout.WEST);

		pTexte.add(p_text2, java.awt.BorderLayout.SOUTH);

		add(pTexte, BorderLayout.CENTER);
	}

	private void b_anredenActionPerformed(java.awt.event.ActionEvent evt) {
		// The editor gets the button as reference component and the flag true. The salutation
		// label is re-read right after its constructor returns.
		new AnredenEditor(b_anreden, true);
		updateAnrede();
	}

	private void b_text_waehlenMouseReleased(java.awt.event.MouseEvent evt) {
		RWObjekt rwObjekt = (RWObjekt)getObjekt();
		// Slot number 1 selects the upper text block. If getPopupMenu returns null, no menu is
		// shown.
		JPopupMenu menu = TextBaustein.getPopupMenu(rwObjekt, 1, e_text1, false);
		if (menu == null)
			return;
		menu.show(b_text_waehlen, evt.getX(), evt.getY());
	}

	private void b_text_waehlen2MouseReleased(java.awt.event.MouseEvent evt) {
		RWObjekt rwObjekt = (RWObjekt)getObjekt();
		// Same as the upper chooser, but for slot 2 and the lower text area.
		JPopupMenu menu = TextBaustein.getPopupMenu(rwObjekt, 2, e_text2, false);
		if (menu == null)
			return;
		menu.show(b_text_waehlen2, evt.getX(), evt.getY());
	}

	/**
	 * Pressing bStandardText2 and answering yes calls setTextBaustein(rwo.id_text2, rwo.typ, 2);
	 * pressing bStandardText1 uses id_text1 and slot 1. Answering no stores nothing.
	 */
	private void bStandardTextActionPerformed(java.awt.event.ActionEvent evt) {
		int textNr = 1;
		if (evt.getSource() == bStandardText2)
			textNr = 2;

		RWObjekt rwo = (RWObjekt)getObjekt();
		boolean standard = Message.yesNo(
				"Soll der gewählte Textbaustein zukünfig standardmäßig für\n" +
				"Dokumente vom Typ " + rwo.getTypString() + " verwendet werden?");

		// The id comes from the object's stored field for the slot, not from the text shown in the
		// area.
		int idText = rwo.id_text1;
		if (textNr == 2)
			idText = rwo.id_text2;

		if (standard) {
			RWConfig.setTextBaustein(idText, rwo.typ, textNr);
		}
	}

	// Variables declaration
	private javax.swing.JButton b_anreden;
	private javax.swing.JButton b_text_waehlen;
	private javax.swing.JButton b_text_waehlen2;
	private javax.swing.JButton bStandardText1;
	private javax.swing.JButton bStandardText2;
	private javax.swing.JTextArea eCustomText;
	private javax.swing.JTextArea e_text1;
	private javax.swing.JTextArea e_text2;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JLabel l_anrede;
	private org.jdesktop.swingx.JXTitledPanel pTextEingabe;
	private javax.swing.JPanel pTexte;
	private org.jdesktop.swingx.JXTitledPanel p_anrede;
	private org.jdesktop.swingx.JXTitledPanel p_text1;
	private org.jdesktop.swingx.JXTitledPanel p_text2;
	private javax.swing.JScrollPane spText1;
	private javax.swing.JScrollPane spText2;
	private javax.swing.JScrollPane spText3;
	// End of variables declaration

}
