package Model;

/**
 * Objekt Model abstrakt.
 * Stellt alle Eigenschaften bereit, die alle Modelle gemeinsam haben.
 */
public abstract class AbstractModel {
    
    
    public abstract int save();
    
    /**
     * Shared id of all models, read and written directly.
     */
    public int id;
}
