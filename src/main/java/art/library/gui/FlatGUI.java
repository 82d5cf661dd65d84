package art.library.gui;

import java.awt.Color;
import java.awt.Font;
import java.util.HashMap;
import java.util.Map;

import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

/**
 * Look of every window: the fonts and colours by key, and the Swing defaults built from them.
 */
public class FlatGUI
{
	/** Ready from class loading, as field initialisers of the panels read it. */
	public static final LookDesign lookDesign = new LookDesign();

	/**
	 * Sets the cross-platform look and feel with the fonts and background of lookDesign. Never
	 * throws, also without a display.
	 */
	public static void initialise()
	{
		try
		{
			UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
			FontUIResource font = new FontUIResource(lookDesign.getFont("label.font"));
			for (String key : new String[] {"Label", "Button", "ToggleButton", "CheckBox", "ComboBox", "List", "Menu", "MenuItem",
				"CheckBoxMenuItem", "TabbedPane", "Table", "TableHeader", "TextField", "TextArea", "OptionPane.message", "OptionPane.button"})
				UIManager.put(key + (key.contains(".") ? "Font" : ".font"), font);
			UIManager.put("Panel.background", new ColorUIResource(lookDesign.getColor("panel.color.background")));
		}
		catch (Exception exception)
		{
		}
	}

	/**
	 * Fonts and colours by key, e.g. "label.font" or "panel.color.background".
	 */
	public static class LookDesign
	{
		private final Map<String, Object> values = new HashMap<>();

		private LookDesign()
		{
			values.put("label.font", new Font(Font.DIALOG, Font.PLAIN, 12));
			// Not black: the realtime grid is drawn with this colour made brighter three times.
			values.put("label.color.foreground", new Color(64, 64, 64));
			values.put("label.color.background", new Color(230, 230, 230));
			values.put("button.color.foreground", new Color(64, 64, 64));
			values.put("button.color.background", new Color(220, 220, 220));
			values.put("panel.color.background", new Color(240, 240, 240));
		}

		/** The font of key, null for an unknown key. */
		public Font getFont(String key)
		{
			return (Font) values.get(key);
		}

		/** The colour of key, null for an unknown key. */
		public Color getColor(String key)
		{
			return (Color) values.get(key);
		}
	}
}
