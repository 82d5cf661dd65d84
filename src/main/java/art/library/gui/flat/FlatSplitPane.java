/*
 * Split pane with short calls for the one-touch expand buttons and the divider size.
 */
package art.library.gui.flat;

import javax.swing.JSplitPane;

/**
 * Split pane.
 */
public class FlatSplitPane extends JSplitPane
{
	public void setOneTouchExpandable()
	{
		setOneTouchExpandable(true);
	}

	public void changeDividerSize(int size)
	{
		setDividerSize(size);
	}
}
