/*
 * Static registry of every Modul known to the desktop, plus the entry points that open them.
 * Modules are added with addModul, looked up by frame class, checked for read and write rights,
 * and handed to MFrame for display. Each lookup scans the list and returns the first Modul whose
 * class equals the given one, so later duplicates are never found. The deprecated helpers pass
 * data to a frame through DialogCommunication.
 */
package Desktop;

import Control.Main;
import Control.MainFunktionen;

import Interfaces.DialogCommunication;

import Modules.Dates.GUI.SchedulerDialog;

import java.util.ArrayList;

import javax.swing.JInternalFrame;

public class ModulFunktionen {

    private static ArrayList<Modul> alleModule = new ArrayList<>();

    /**
     * Disposes each created frame and clears its reference; the modules themselves stay
     * registered.
     */
    public static void closeAll() {
        for (Modul m : alleModule) {
            if (m.frame != null) {
                m.frame.dispose();
                m.frame = null;
            }
        }
    }

    public static void addModul(Modul m) {
        alleModule.add(m);
    }

    /**
     * Returns false for a null class, an unregistered class or a module without read right.
     * Otherwise it shows splash text, adds the frame through MFrame, and opens it only when
     * openInGui is true.
     */
    public static boolean openModul(Class klasse, boolean openInGui) {
        if (klasse == null) {
            return false;
        }
        Modul m = getModul(klasse);
        if (m == null) {
            return false;
        }
        if (!m.leserecht) {
            return false;
        }
        MainFunktionen.showSplashText(0, 0, m.label + " wird geladen", "Modul");
        MFrame.getInstance().addInternalFrame(m);
        if (openInGui) {
            MFrame.openModul(m);
        }
        return true;
    }

    public static Modul getModul(Class c) {
        for (Modul m : alleModule) {
            if (m.klasse.equals(c)) {
                return m;
            }
        }
        return null;
    }

    /**
     * A class that was never registered counts as writable.
     */
    public static boolean isWriteEnabled(Class c) {
        Modul m = getModul(c);
        if (m != null) {
            return m.schreibrecht;
        } else {
            return true;
        }
    }

    @Deprecated
    public static JInternalFrame getModulFrame(Class c) {
        Modul m = getModul(c);
        if (m == null) {
            return null;
        }
        return m.getInstanz();
    }

    public static <U> U getModulFrame2(Class c) {
        Modul m = getModul(c);
        if (m == null) {
            return null;
        }
        // An unchecked cast: if the caller expects the wrong type, a ClassCastException occurs at
        // the call site.
        return (U) m.getInstanz();
    }

    public static <U> U getModulInstanz(Class c, boolean openInGUI) {
        Modul m = getModul(c);
        if (m == null) {
            return null;
        }
        openModul(c, openInGUI);
        return (U) m.getInstanz();
    }

    @Deprecated
    public static boolean sendDataToInternalFrame(Class className, String type, Object object, boolean openFrame) {
        JInternalFrame f = getModulFrame(className);
        if (f == null) {
            return false;
        }
        if (openFrame) {
            MFrame.openFrame(f);
        }
        // The frame must implement DialogCommunication, or this cast throws.
        DialogCommunication dialogCommunication = (DialogCommunication) f;
        dialogCommunication.receiveData(type, object);
        return true;
    }

    @Deprecated
    public static void openInternalFrameToSend(Class className,
            DialogCommunication transmitter) {
        JInternalFrame f = getModulFrame(className);
        if (f == null) {
            return;
        }
        MFrame.openFrame(f);
        DialogCommunication dialogCommunication = (DialogCommunication) f;
        dialogCommunication.setTransmitter(transmitter);
    }

    protected static void openStartModul() {
        // The only ident recognized is "Kalender", in any letter case, so "kalender" opens
        // SchedulerDialog. Any other or missing value falls back to the program's startFrameClass.
        String startIdent = MainFunktionen.getIniValue("start");
        Class c = getClassByIdent(startIdent);
        if (c == null) {
            c = Main.getProgramDetails().startFrameClass;
        }
        openModul(c, true);
    }

    private static Class getClassByIdent(String ident) {
        if (ident == null) {
            return null;
        }
        if (ident.equalsIgnoreCase("Kalender")) {
            return SchedulerDialog.class;
        }
        return null;
    }

    public static void requestUpdate(Class modulFrame) {
        Modul m = getModul(modulFrame);
        if (m == null) {
            return;
        }
        // If getModulFrame(false) returns null, nothing is marked; otherwise the frame reloads at
        // its next open().
        ModulFrame f = m.getModulFrame(false);
        if (f == null) {
            return;
        }
        f.requestUpdate();
    }
}
