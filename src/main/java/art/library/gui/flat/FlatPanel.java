package art.library.gui.flat;

import art.library.gui.FlatGUI;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Panel in the background colour of the look.
 */
public class FlatPanel extends JPanel
{
	public FlatPanel()
	{
		setBackground(FlatGUI.lookDesign.getColor("panel.color.background"));
	}

	/**
	 * Lines of the given widths, in pixels, on each side.
	 */
	public void setRaisedBorder(int top, int left, int bottom, int right)
	{
		setBorder(BorderFactory.createMatteBorder(top, left, bottom, right, FlatGUI.lookDesign.getColor("panel.color.background").darker()));
	}
}
