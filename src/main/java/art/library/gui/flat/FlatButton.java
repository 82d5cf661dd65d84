package art.library.gui.flat;

import java.net.URL;

import javax.swing.ButtonModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * Button whose alignment and border follow its look; "&" in the text marks the mnemonic.
 */
public class FlatButton extends JButton
{
	private final FlatLook look = new FlatLook();

	public FlatButton()
	{
	}

	public FlatButton(String text)
	{
		super(text);
	}

	public FlatLook getLook()
	{
		return look;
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

	// The look is null while JButton's constructor runs.
	@Override
	public int getHorizontalAlignment()
	{
		return look == null ? super.getHorizontalAlignment() : look.horizontalAlignment;
	}

	@Override
	public int getHorizontalTextPosition()
	{
		return look == null ? super.getHorizontalTextPosition() : look.horizontalTextPosition;
	}

	@Override
	public boolean isBorderPainted()
	{
		if (look == null) return super.isBorderPainted();
		ButtonModel model = getModel();
		return look.border || (look.borderSelected && (model.isPressed() || model.isSelected())) || (look.borderRollover && model.isRollover());
	}
}
