package art.library.gui.flat;

import javax.swing.JCheckBoxMenuItem;

/**
 * Check box menu item; "&" in the text marks the mnemonic.
 */
public class FlatMenuItemCheck extends JCheckBoxMenuItem
{
	@Override
	public void setText(String text)
	{
		super.setText(FlatLook.mnemonic(this, text));
	}

	/** Whether the menu stays open when the item is clicked. */
	public void setStayOpen(boolean value)
	{
		putClientProperty("CheckBoxMenuItem.doNotCloseOnMouseClick", value);
	}
}
