/*
 * Stores wizard values in a map keyed by string, read back either cast to String or as a plain
 * Object.
 */
package Tools.JavaExtensions.GUI.Wizard;

import java.util.HashMap;

public class WizardModel
{

    private HashMap hashMap = new HashMap();

    public WizardModel()
    {
    }

    public void setData(String key, Object object)
    {
        hashMap.put(key, object);
    }

    public String getString(String key)
    {
        return (String) hashMap.get(key);
    }

    public Object getObject(String key)
    {
        return hashMap.get(key);
    }
}
