package art.library.gui.flat;

import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

/**
 * Toggle button; "&" in the text marks the mnemonic.
 */
public class FlatToggleButton extends JToggleButton
{
	public FlatToggleButton(String text)
	{
		super(text);
	}

	@Override
	public void setText(String text)
	{
		super.setText(FlatLook.mnemonic(this, text));
	}

	public void setIcon(URL url)
	{
		setIcon(url == null ? null : new ImageIcon(url));
	}

	/** Width the button needs for its text and icon. */
	public int getStringWidth()
	{
		return FlatLook.width(this);
	}
}
