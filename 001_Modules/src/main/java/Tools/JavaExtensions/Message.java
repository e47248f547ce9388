/*
 * Shows modal JOptionPane dialogs: error and info messages titled from a resource bundle, a yes/no
 * question and a text prompt. The deprecated forms without a parent take MFrame.getInstance() as
 * parent and delegate to the overloads that accept a component.
 */
package Tools.JavaExtensions;

import Desktop.MFrame;

import Tools.TC.TCMsg;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

public class Message {
    /**
     * Loaded when the class initializes; error and info read the keys "Fehler" and "Info", and
     * getString throws MissingResourceException if a key is absent.
     */
    private final static ResourceBundle res = ResourceBundle.getBundle("Tools.JavaExtensions.Message");

    @Deprecated
    public static String input(String msg, String init)
    {
        return input(MFrame.getInstance(), msg,init);
    }
    @Deprecated
    public static boolean yesNo(String text)
    {
        return yesNo(MFrame.getInstance(),text);
    }
    @Deprecated
    public static void error(String text){
        error(MFrame.getInstance(),text);
    }
    @Deprecated
    public static void info(String text){
        info(MFrame.getInstance(),text);
    }

    public static void error(Component parent, String msg){
        // A null message shows no dialog at all.
        if(msg==null)return;
        String err = res.getString("Fehler");
        JOptionPane.showMessageDialog(parent, msg, err, JOptionPane.ERROR_MESSAGE);
    }

    public static void info(Component parent, String msg){
        // A null message shows no dialog at all.
        if(msg==null)return;
        String err = res.getString("Info");
        JOptionPane.showMessageDialog(parent, msg, err, JOptionPane.INFORMATION_MESSAGE);
    }

    @Deprecated
    public static boolean yesNo(Component parent, String msg)
    {
        // The parent argument is not passed on, so TCMsg.yesNo receives null as the owner and its
        // answer is returned unchanged.
        return TCMsg.yesNo(null,msg);
    }
    @Deprecated
    public static String input(Component parent, String msg, String initvalue)
    {
       if(msg==null)return null;
       // The prompt's field starts with initvalue; the method returns null when the user cancels
       // or when msg is null.
       return JOptionPane.showInputDialog(parent, msg, initvalue);
    }

}
