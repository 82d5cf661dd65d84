package art.library.gui.flat;

import javax.swing.JPopupMenu;

/**
 * Popup menu.
 */
public class FlatPopupMenu extends JPopupMenu
{
}
