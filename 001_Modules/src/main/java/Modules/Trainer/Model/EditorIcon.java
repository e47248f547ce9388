/*
 * Plain data holder for one editor icon row, filled by EditorModel.
 */
package Modules.Trainer.Model;

import javax.swing.ImageIcon;

public class EditorIcon {
public int id=-1;
public String name;
public int kategorie;
public ImageIcon pic;
public int sportart;

}
