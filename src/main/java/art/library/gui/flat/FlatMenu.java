package art.library.gui.flat;

import javax.swing.JMenu;

/**
 * Menu; "&" in the text marks the mnemonic.
 */
public class FlatMenu extends JMenu
{
	@Override
	public void setText(String text)
	{
		super.setText(FlatLook.mnemonic(this, text));
	}
}
