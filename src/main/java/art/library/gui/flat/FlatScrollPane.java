package art.library.gui.flat;

import javax.swing.JScrollPane;

/**
 * Scroll pane.
 */
public class FlatScrollPane extends JScrollPane
{
}
