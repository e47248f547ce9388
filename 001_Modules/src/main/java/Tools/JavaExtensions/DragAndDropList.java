/*
 * A single-selection JList whose entries the user reorders by dragging with the mouse. Pressing
 * records the selected index as the source. Each drag step moves that element in the shared vector
 * to the currently selected index, and that index becomes the new source. Release ends the drag
 * and restores the cursor.
 */
package Tools.JavaExtensions;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListSelectionModel;

public class DragAndDropList extends JList
{
/**
 * Index of the element being dragged; -1 means no drag is in progress.
 */
int                 quelle = -1;
public Vector vector;
boolean             mousePressed = false;

public DragAndDropList ( Vector v )
{
 super(v);

 getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

 vector = v;

 addMouseListener(new MouseAdapter()
  {public void mousePressed(MouseEvent m)
   {
    quelle = getSelectedIndex();
    setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
   }
  });

 addMouseMotionListener(new MouseMotionAdapter()
  {public void mouseDragged(MouseEvent m)
   {
    // Skips drags that began with nothing selected, because getSelectedIndex returned -1 on press.
    if (quelle < 0) return;

    int ziel = getSelectedIndex();
    if (ziel == quelle) return;

    // Example: source 1 and selection now 3. The element at 1 is removed, so entries 2 and 3 shift
    // down to 1 and 2. It is then inserted at 3, and source becomes 3.
    Object o = vector.remove(quelle);
    vector.add(ziel,o);
    quelle = ziel;
   }
  });

 addMouseListener(new MouseAdapter()
  {public void mouseReleased(MouseEvent m)
   {
    quelle = -1;
    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
   }
  });
}

}/* DragAndDropList */
