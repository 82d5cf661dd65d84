/*
 * Builds a title bar: a bold label in the look design's label font and colour, over a line one
 * shade darker than the panel's background.
 */
package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * Title bar of a panel: bold text over a line.
 */
public class FlatTitle extends FlatPanel
{
	public FlatTitle(String text, int height)
	{
		JLabel label = new JLabel(text);
		label.setFont(FlatGUI.lookDesign.getFont("label.font").deriveFont(Font.BOLD));
		label.setForeground(FlatGUI.lookDesign.getColor("label.color.foreground"));
		setLayout(new BorderLayout());
		add(label, BorderLayout.CENTER);
		// The line colour is read from the background once, here, so a later background change
		// does not recolour the line.
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, getBackground().darker()), BorderFactory.createEmptyBorder(0, 10, 0, 10)));
		setPreferredSize(new Dimension(0, height));
	}
}
