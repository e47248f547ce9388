package Desktop;

import Interfaces.InternalFrameInit;

import javax.swing.JInternalFrame;

/**
 * Objekt zur Beschreibung eines Hauptmoduls
 */
public class Modul {

    /**
     * Die Klasse des Hauptmoduls
     */
    public Class klasse;
    /**
     * Das Name des Hauptmoduls
     */
    public String label; // Name
    /**
     * Das Icon für das Hauptmodul
     */
    public String icon;
    /**
     * Das (alte) bereits vorhandene Icon. Wenn icon angegeben,
     * wird dieses jedoch bevorzugt.
     */
    public String iconAlt;
    /**
     * Das Internalframe dieses Moduls (wird im Laufe der Zeit gefüllt)
     */
    public JInternalFrame frame;
    public boolean schreibrecht;
    public boolean leserecht;
    /**
     * Der Button des Hauptmoduls.
     */
    private ModulButton btn;

    /**
     * Konstruktoren
     * @param klasse Die Klasse dieses Moduls
     */
    public Modul (Class klasse) {
	this.klasse = klasse;
    }

    /**
     * Erzeugt ein neues Modul-Objekt
     * @param klasse Die Klasse des Hauptmoduls
     * @param name Das Name des Hauptmodus
     * @param icon Das Icon des Hauptmoduls
     */
    public Modul (Class klasse, String name, String icon) {
	this.klasse = klasse;
	this.label = name;
	this.icon = icon;
    }

    /**
     * Erzeugt ein neues Modul-Objekt
     * @param klasse Die Klasse des Hauptmoduls
     * @param name Das Name des Hauptmodus
     * @param iconAlt Das alte Icon des Hauptmoduls
     * @param icon Das Icon des Hauptmoduls
     */
    @Deprecated
    public Modul (Class klasse, String name, String iconAlt, String icon) {
	this.klasse = klasse;
	this.label = name;
	this.iconAlt = iconAlt;
	this.icon = icon;
    }

    /**
     * Gibt den Pannel-Button dieses Moduls zurück
     * @return Der Pannel-Button dieses Moduls
     */
    public ModulButton getButton () {
	if (btn == null) {
	    btn = new ModulButton(this);
	}
	return btn;
    }

    /**
     * Creates the frame on demand through getInstanz. The result is non-null only when that frame
     * is a ModulFrame. It is null when instantiation fails or the frame is of another type.
     */
    public ModulFrame getModulFrame (boolean forceInstance) {
	JInternalFrame fr = getInstanz();
	if (frame instanceof ModulFrame) {
	    return (ModulFrame) fr;
	}
	return null;
    }

    /**
     * Liefert das JIF dieses Moduls und erzeugt es beim ersten Aufruf
     */
    public JInternalFrame getInstanz () {

	if (frame == null) {
	    try {
		frame = (JInternalFrame) klasse.newInstance();
		frame.setFrameIcon(null);
		// Zugriffsrechte setzen
		if (frame instanceof ModulFrame) {
		    ModulFrame mf = (ModulFrame) frame;
		    // Hauptmodul in ModulFrame setzen
		    mf.instanceInit(this);
		} else {
		    // Interface-Methoden aufrufen
		    zugriffsrechteSetzen(frame);
		}
	    } catch (Exception e) {
		System.err.println("Exception beim Instanzieren von: " + klasse.toString() +
			": " + e);
		e.printStackTrace();
		frame = null;
		return null;
	    }
	}
	return frame;
    }

    /**
     * Setzt ggf. die Zugriffsrechte je nach Interface
     * @param f Das JIF (ModulFrame nicht vergessen)
     */
    public void zugriffsrechteSetzen (JInternalFrame f) {
	if (f instanceof ModulFrame) {
	    // bei ModulFrame macht die Funktion intern.
	} else {
	    // Interface-Methoden aufrufen
	    InternalFrameInit internalFrameInit = (InternalFrameInit)f;
	    internalFrameInit.setAccessRight(this.schreibrecht);
	}
    }

    @Override
    public String toString () {
	return label + " ( " + klasse + ")";
    }
}
