/*
 * Gives Swing text components a right-click popup menu with copy, cut, paste, delete and
 * select-all, and offers plain clipboard string helpers. One static menu and its items are built
 * on the first registration and reused by every registered component. Each item's action works on
 * whichever component the menu was last shown on, read back through the menu's invoker. On every
 * right-button release the listener enables the items according to selection, clipboard text and
 * editability, and then shows the menu at the mouse position.
 */
package Tools.JavaExtensions;

import Tools.ToolClass;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.text.JTextComponent;

/**
 * Diese Klasse erzeugt ein rechts-Kopier-Einfügen-Menü.
 * MouseEvent muss Mouse_RELEASED sein.
 */
public class CopyPasteMenu {
    /**
     * Shared by all registered components and created lazily, so this menu and the item fields
     * stay null until the first addCopyPasteMenu call.
     */
    private static JPopupMenu menu = null;
    private static JMenuItem copy, paste, selectAll, delete,cut;

    /**
     * Listener, der bei Rechts-Klick ein Kopier-Einfügen-Menü anzeigt
     *
     * @param textComponent   Die Componente, auf welche der Listener wirken soll
     */
    public static void addCopyPasteMenu(final JTextComponent textComponent) {
        // Only the first call builds the menu; every call, including the first, attaches one more
        // mouse listener to its component.
        if (menu == null) {
            menu = new JPopupMenu();
            delete = new JMenuItem("Löschen");
            delete.addActionListener(new ActionListener(){
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Clears the whole text, not just the selected part.
                    getInvoker().setText("");
                }});
            selectAll = new JMenuItem("Alles markieren");
            selectAll.addActionListener(new ActionListener(){
                @Override
                public void actionPerformed(ActionEvent e) {
                    JTextComponent tc = getInvoker();
                    tc.selectAll();
                    tc.requestFocus();
                }});
            copy = new JMenuItem("Kopieren");
            copy.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    getInvoker().copy();
                }
            });
            cut = new JMenuItem("Ausschneiden");
            cut.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    getInvoker().cut();
                }
            });
            paste = new JMenuItem("Einfügen");
            paste.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Paste replaces the current selection, or inserts at the caret if nothing is
                    // selected, and focus is then returned to the field.
                    getInvoker().paste();
                    getInvoker().requestFocus();
                }
            });
            menu.add(copy);
            menu.add(cut);
            menu.add(paste);
            menu.add(delete);
            menu.add(new JSeparator());
            menu.add(selectAll);

        }
        textComponent.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                // Only the right button (BUTTON3) opens the menu, and only on release; other
                // buttons return at once.
                if (!(e.getButton() == MouseEvent.BUTTON3)) return;
                boolean textMarkiert = true;
                // Copy and cut need a selection, and getSelectedText returns null when nothing is
                // selected.
                if (textComponent.getSelectedText() == null) textMarkiert =false;
                copy.setEnabled(textMarkiert);
                cut.setEnabled(textMarkiert);

                String s = ToolClass.pasteStringFromClipboard();
                boolean textInClipboard = true;
                // Paste is offered only when the clipboard yields non-empty text; both null and ""
                // disable it.
                if (s == null || s.isEmpty()) textInClipboard = false;
                paste.setEnabled(textInClipboard);
                delete.setEnabled(true);

                // This check must come after the individual setEnabled calls so it can override
                // them; copy and select-all keep their state on read-only or disabled fields.
                if(!textComponent.isEditable() || !textComponent.isEnabled()){
                    paste.setEnabled(false);cut.setEnabled(false);delete.setEnabled(false);
                }

                // show makes this component the menu's invoker, which is what getInvoker reads
                // when an item is clicked.
                menu.show(textComponent, e.getX(), e.getY());
            }
        });
    }

    /**
     * Returns null when the menu has no invoker or the invoker is not a text component.
     */
    private static JTextComponent getInvoker()
    {
        Component inv = menu.getInvoker();
        if(inv instanceof JTextComponent) {
            return (JTextComponent) inv;
        }
        return null;
    }

    /**
     * Depth-first search: a text component is collected and its own children are not searched,
     * while any other container is descended into.
     */
    private static void extractTextComponents(Container con, ArrayList<JTextComponent>textCompList)
    {
        for(Component c : con.getComponents())
            if(c instanceof JTextComponent)textCompList.add((JTextComponent)c);
            else if(c instanceof Container) extractTextComponents((Container)c, textCompList);

    }

    /**
     * Alle Testfelder in der Container werden mit einem Copy-Paste-Menü versehen.
     */
    public static void addToContainer(Container con)
    {
        ArrayList<JTextComponent> list = new ArrayList<>();
        // For example, a panel holding a JTextField and a sub-panel with a JTextArea yields both
        // fields in a single list.
        extractTextComponents(con,list);
        // Calling this twice on the same container gives each field a second listener.
        for(JTextComponent c : list)addCopyPasteMenu(c);
    }

    /**
     * Returns null when the clipboard has no string flavor or reading the data throws; otherwise
     * it returns the clipboard text.
     */
    public static String pasteStringFromClipboard()
    {
        String result = null;
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        // The requestor argument is unused by the system clipboard, so null is passed.
        Transferable contents = clipboard.getContents(null);
        boolean hasTransferableText = (contents != null) &&
                contents.isDataFlavorSupported(DataFlavor.stringFlavor);
        if ( hasTransferableText ) {
            try {
                result = (String)contents.getTransferData(DataFlavor.stringFlavor);
            }
            catch (Exception e){
                return null;
            }
        }
        return result;
    }

    public static void copyStringToClipboard(String s)
    {
        StringSelection stringSelection = new StringSelection (s);
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        // With a null owner, no callback runs when another program later replaces the contents.
        clipboard.setContents(stringSelection, null);
    }

}
