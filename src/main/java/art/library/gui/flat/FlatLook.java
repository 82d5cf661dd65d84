package art.library.gui.flat;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.SwingConstants;

/**
 * Look of one component. Callers change it after construction, so it is read when laying out and
 * painting.
 */
public class FlatLook
{
	public Font font = null;
	public Color colorBackground = null;
	public boolean border = true;
	public boolean borderSelected = true;
	public boolean borderRollover = true;
	public int horizontalAlignment = SwingConstants.LEADING;
	public int horizontalTextPosition = SwingConstants.TRAILING;

	/**
	 * Removes the first "&" of text and makes the next character the mnemonic of button. HTML text
	 * is kept as it is.
	 */
	static String mnemonic(AbstractButton button, String text)
	{
		int i = (text == null || text.startsWith("<html>")) ? -1 : text.indexOf('&');
		if (i < 0 || i == text.length() - 1) return text;
		button.setMnemonic(text.charAt(i + 1));
		return text.substring(0, i) + text.substring(i + 1);
	}

	/**
	 * Width button needs for its text and icon.
	 */
	static int width(AbstractButton button)
	{
		FontMetrics metrics = button.getFontMetrics(button.getFont());
		Insets insets = button.getInsets();
		int width = metrics.stringWidth(button.getText() == null ? "" : button.getText()) + insets.left + insets.right;
		// Room for the bar's 24x24 icon, which callers set before or after asking
		width += (button.getIcon() == null ? 24 : button.getIcon().getIconWidth()) + button.getIconTextGap();
		return width;
	}
}
