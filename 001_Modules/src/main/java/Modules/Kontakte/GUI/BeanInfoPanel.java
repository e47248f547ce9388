package Modules.Kontakte.GUI;

import Control.Main;

import Desktop.MFrame;

import Layouts.VerticalLayout;

import Modules.Kfz.GUI.KfzDialog;
import Modules.Kfz.Model.Kfz;
import Modules.Kfz.Model.Reifen;
import Modules.Kontakte.Control.KontaktFunktionen;
import Modules.Kontakte.Model.Adresse;
import Modules.Kontakte.Model.Firma;
import Modules.Kontakte.Model.Gruppe;
import Modules.Kontakte.Model.Kontakt;
import Modules.Kontakte.Model.KontaktFeld;
import Modules.Kontakte.Model.Person;
import Modules.Rechnungswesen.Control.RWConfig;

import Tools.JavaExtensions.CopyPasteMenu;
import Tools.Pakete.PluginSystem.PluginDialog;
import Tools.TC.TCC;
import Tools.TC.TCCal;
import Tools.TC.TCDatabase;
import Tools.TC.TCHtmlInfo;
import Tools.TC.TCString;
import Tools.VariableDatenfelder.VariableDatenFelderFunktionen;
import Tools.VariableDatenfelder.VariablesDatenFeld;

import java.util.ArrayList;

import javax.swing.event.HyperlinkEvent;

/**
 * Ein BeanPanel für den Kontakt-Info-Bereich. <br>
 * Darin enthalten ist (durch ein GridLayout getrennt):<br>
 * Oben: Ein TextPanel: Anschrift und Telefon etc. des angezeigten Kontakts und
 * weitere Informationen zu diesem Kontaket <br>
 * Unten: Ein Panel, das die einzelnen KontaktFelder enthält
 * 
 */
public class BeanInfoPanel extends javax.swing.JPanel {


    /** Creates new form BeanInfoPanel */
    public BeanInfoPanel() {
	initComponents();
	CopyPasteMenu.addToContainer(this);
    }

    /**
     * Zeigt die Informationen zu dem übergebenen Kontakt an
     */
    public void showInfo(int idK) {
	idKontakt = idK;
	Kontakt k = KontaktFunktionen.loadKontaktById(idK);
	// Clears the field panel and the text first, so an id with no contact leaves the view empty
	// instead of showing the previous contact.
	p_kontaktFelder.removeAll();
	eInfo.setText("");

	if (k == null) {
	    // Only a repaint is needed here, because no components were added after removeAll.
	    p_kontaktFelder.repaint();
	    return;
	}

	// The text is built up completely in txt and written to eInfo only once, at the end.
	TCHtmlInfo txt = new TCHtmlInfo(3);

	// Firmendaten anzeigen
	if (k.typ == Kontakt.TYP_FIRMA) {
	    showFirmenDaten(k, txt);
	}

	// Personendaten anzeigen
	else if (k.typ == Kontakt.TYP_PERSON) {
	    showPersonenDaten(k, txt);
	}

	// Adressen, falls vorhanden, ausgeben
	ArrayList<Adresse> adressen = k.loadAdressen();
	// A null list skips the section, but an empty list still adds one blank line.
	if (adressen != null) {
	    txt.addLn();
	    for (Adresse a : adressen) {
		txt.addHTMLLnLn(a.getStringMehrzeiligHTML());
	    }
	}

	// Zu diesen Kontakten gehörende KFZ anzeigen
	if (RWConfig.isKfzModulAktiv()) {

	    // The list may be null or empty, and both cases skip the vehicle section.
	    ArrayList<Kfz> kfzList = Kfz.loadByKontaktId(idKontakt, false);
	    if (kfzList != null && !kfzList.isEmpty()) {
		String titel = "Fahrzeuge";
		if (RWConfig.isReparaturVersion()) {
		    titel = "Reparatur-Objekte";
		}
		txt.addTitle(titel);
		for (Kfz kfz : kfzList) {
		    // The link carries the Kfz id as its description; eInfoHyperlinkUpdate turns that back
		    // into an id with TCC.toInt.
		    txt.addLink(kfz.toString(), kfz.id, true);
		}
		txt.addLn();
	    }

	    // und Infos zu eventuellen Reifeneinlagerungen anzeigen:
	    ArrayList<Reifen> reifenList = Reifen.loadByIdKontakt(idKontakt);

	    // Unlike the other lists, this one is not checked for null, so loadByIdKontakt must return
	    // a list.
	    if (!reifenList.isEmpty()) {
		txt.addTitle("Reifen-Einlagerung");
		for (Reifen r : reifenList) {
		    txt.addTextLn(r.bezeichnung, r.anzahl);
		    txt.addTextLn(r.lagerung);
		    txt.addTextLn(r.bemerkungen);
		}
		txt.addLn();

	    }

	}

	// Gruppen anzeigen:
	ArrayList<Gruppe> gruppen = Gruppe.getGruppenEinesKontakts(idKontakt);
	if (gruppen != null && !gruppen.isEmpty()) {
	    txt.addTitle("Gruppen");
	    for (Gruppe g : gruppen) {
		txt.addTextLn(g.name);
	    }
	    txt.addLn();
	}

	// Daten anzeigen, die variable Felder beinhalten:
	ArrayList<VariablesDatenFeld> feldListe = VariableDatenFelderFunktionen.loadDatenFelderNurGefuellte("Kontakte", idKontakt);
	// Not checked for null either; only filled fields are loaded, so an empty list means no
	// "Weitere Daten" title.
	if (!feldListe.isEmpty()) {
	    txt.addTitle("Weitere Daten");
	    for (VariablesDatenFeld feld : feldListe) {
		txt.addTextLn(feld.feldname, feld.daten);
	    }
	}


	// Faktura-Vorgänge anzeigen:
	if (Main.getProgramDetails().isProgram("Faktura")) {
	    // The id is an int, so joining it into the SQL text cannot add anything but digits.
	    int count = TCDatabase.getCount(Main.getDBDataAccess(), "SELECT COUNT(ID) FROM R_DOKUMENTE WHERE ID_KONTAKT=" + idKontakt);
	    if (count > 0) {
		txt.addTextLn("Faktura-Vorgänge", count);
	    }
	}


	// Bemerkungen zu den Kontaktdaten:
	txt.addTextLn("Bemerkungen", k.bemerkungen);

	// Written before the field panels are built, so the text already shows if building a panel
	// fails.
	txt.setToTextComponent(eInfo);

	ArrayList<KontaktFeld> kontaktFelder = KontaktFeld.loadKontaktFelderByKontaktId(k.id);
	if (kontaktFelder != null) {
	    for (KontaktFeld kf : kontaktFelder) {
		BeanKontaktFeld bkf = new BeanKontaktFeld(kf, true);
		p_kontaktFelder.add(bkf);
	    }
	}


	// updateUI lays out and repaints the panel again after its children were replaced.
	p_kontaktFelder.updateUI();
    }

    private void showPersonenDaten(Kontakt k, TCHtmlInfo info) {
	// Persondaten zeigen
	Person p = k.loadPersonendaten();
	if (p == null) {
	    return;
	}
	info.addTitle(p.toString());
	// Department and position are joined with ", " into a single line.
	String s = TCString.connectStrings(p.abteilung, ", ", p.position, null);
	info.addTextLn(s);
	info.addTextLn("Nr.", k.nr);
	info.addTextLn("Geb.", TCCal.toString(p.geburtsdatum));
    }

    private void showFirmenDaten(Kontakt k, TCHtmlInfo txt) {
	// Firmendaten zeigen
	Firma f = k.loadFirmendaten();
	if (f == null) {
	    return;
	}
	txt.addTitle(f.name);
	txt.addTextLn("Nr.", k.nr);
	txt.addTextLn("Branche", f.branche);

	// Kontaktpersonen anzeigen:
	ArrayList<Person> list = k.loadKontaktPersonen();
	// Returns early when there are no contact persons, so no empty "Kontaktpersonen" title is
	// added.
	if (list == null || list.isEmpty()) {
	    return;
	}
	txt.addTitle("Kontaktpersonen");
	for (Person p : list) {
	    txt.addTextLn(p.getStringVollerNameMitAnrede());
	    String s = TCString.connectStrings(p.abteilung, ", ", p.position, null);
	    txt.addTextLn(s);
	}
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {

    sp_info1 = new javax.swing.JScrollPane();
    eInfo = new javax.swing.JTextPane();
    p_kontaktFelder = new javax.swing.JPanel();

    setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204), 3));
    setLayout(new java.awt.GridLayout(2, 1));

    sp_info1.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    sp_info1.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_NEVER);

    eInfo.setBorder(null);
    eInfo.setContentType("text/html");
    eInfo.setEditable(false);
    eInfo.setFocusable(false);
    eInfo.setOpaque(false);
    eInfo.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mousePressed(java.awt.event.MouseEvent evt) {
        eInfoMousePressed(evt);
      }
    });
    eInfo.addHyperlinkListener(new javax.swing.event.HyperlinkListener() {
      public void hyperlinkUpdate(javax.swing.event.HyperlinkEvent evt) {
        eInfoHyperlinkUpdate(evt);
      }
    });
    sp_info1.setViewportView(eInfo);

    add(sp_info1);

    VerticalLayout verticalLayout2 = new VerticalLayout();
    verticalLayout2.setGap(5);
    p_kontaktFelder.setLayout(verticalLayout2);
    add(p_kontaktFelder);

  }// </editor-fold>//GEN-END:initComponents

    public int getIdKontakt() {
	return idKontakt;
    }

  private void eInfoMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_eInfoMousePressed
    // evt an dieses Panel weiterreichen
    this.dispatchEvent(evt);
  }//GEN-LAST:event_eInfoMousePressed

  private void eInfoHyperlinkUpdate(javax.swing.event.HyperlinkEvent evt) {//GEN-FIRST:event_eInfoHyperlinkUpdate
      // Hover enter and exit events arrive here too; only a click opens the dialog.
      if (evt.getEventType() != HyperlinkEvent.EventType.ACTIVATED) {
	  return;
	}
      int id = TCC.toInt(evt.getDescription());
      Kfz kfz = Kfz.loadById(id);
      if (kfz == null) {
	  return;
      }
			// Reloads the whole info view only when the dialog reports a change, and keeps the
			// same contact id.
			boolean update = PluginDialog.open(MFrame.getInstance(), KfzDialog.class, kfz, false, null, true);
      if (update) {
	  // falls Daten geändert wurden: Kontaktbeschreibung neu laden:
	  showInfo(idKontakt);
      }
      
  }//GEN-LAST:event_eInfoHyperlinkUpdate

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JTextPane eInfo;
    private javax.swing.JPanel p_kontaktFelder;
    private javax.swing.JScrollPane sp_info1;
    // End of variables declaration//GEN-END:variables
    private int idKontakt;
}
