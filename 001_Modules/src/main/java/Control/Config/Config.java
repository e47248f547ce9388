package Control.Config;

/**
 * Gemeinsame Basisklasse der im Speicher gehaltenen Konfigurationen (z.B. {@link TablePopupConfig}).
 */
public abstract class Config {

}
