/*
 * Borderless JWindow whose initComponents adds nothing, so it starts with no content.
 */
package Modules.Buchhaltung.GUI;

import javax.swing.JWindow;

public class BeanWindow extends JWindow
{

    public BeanWindow()
    {
        initComponents();
    }

    // <editor-fold defaultstate="collapsed" desc=" Init ">
    private void initComponents()
    {
    }// </editor-fold>
}
