package Interfaces;

import Control.DBAccess.DBAccess;

/**
 * Jede endgültige Fensterklasse MUSS dieses Interface implementieren. Dann kann das
 * FrameAccessControl und das Layout verwaltet werden.
 * Wer nur bestimmte "Zweigklassen" für andere Fenster verwendet, kann getrost auf
 * dieses Interface verzichten.
 */
public interface InternalFrameInit {
    
    /**
     * Stößt ein Updaten der Daten an!
     */
    public void updateInternalFrame();
    
    
    /**
     * Wenn die DBAccess-Schnittstelle nicht gesetzt wird, arbeitet das Modul
     * in "Stand alone"-Form. Insbesondere bedeutet das, das auf eigene
     * Faust für den Start eine Verbindung zur Datenbank aufgebaut wird und
     * geschlossen wird und keine Sprachdaten geladen werden.
     */
    public void setDBAccess(DBAccess dbAccess);
    
    /**
     * 
     * @param activeState Wenn true, dann wird das Fenster freigeschaltet.
     */
    public void setAccessRight(boolean activeState);
        
}
