/*
 * Counts demo starts against a limit of 15. The used count is stored as a global option under a
 * fixed key and cached in a static field after the first read. demoAufruf adds one start, saves it
 * and closes the demo window.
 */
package Trial;

import Control.DBAccess.Config;

import Tools.ToolClass;

public class DemoSplashFkt
{
    /**
     * -1 means not loaded yet; the first getVerbrauchteAufrufe call reads the stored value.
     */
    private static int aufrufeVerbraucht = -1;
    private static final int MAX_AUFRUFE = 15;
    private static final String IDENT = "demoCount";

    public static int getAufrufeFrei()
    {
        // Example: 4 starts used leaves 11; more than 15 used gives a negative number.
        return MAX_AUFRUFE - getVerbrauchteAufrufe();
    }

    public static void demoAufruf()
    {
        int v = getVerbrauchteAufrufe();
        v++;


        // Only the stored count changes; the cached field keeps the value loaded first.
        saveAufrufeToDB(v);
        DemoFrame.off();
    }

    public static boolean hatAufrufeFrei()
    {
        if (getAufrufeFrei()>0) return true;
        return false;
    }

    public static int getVerbrauchteAufrufe()
    {
        if (aufrufeVerbraucht<0)
        {
            
            String s = Config.getOptionGlobal(IDENT, false);
            aufrufeVerbraucht = ToolClass.stringToInt(s);
        }

        return aufrufeVerbraucht;
    }

    public static void saveAufrufeToDB(int aufrufe)
    {
        Config.setOptionGlobal(IDENT, aufrufe);
    }
}
