package art.library.gui.flat;

import java.awt.Component;
import java.awt.GraphicsEnvironment;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Message dialog with the buttons of its type.
 */
public class FlatDialog
{
	/**
	 * Shows message, which may hold several lines, over the window of parent (null allowed). Type 0
	 * is information, 1 a yes/no question, 2 a warning, 3 an error. Returns 0 for yes or OK, 1 for
	 * no, and -1 when the dialog was closed, is not modal (it returns at once) or there is no
	 * display (the title and message then go to the standard error).
	 */
	public static int showDialog(Component parent, String title, String message, boolean modal, byte type)
	{
		if (message == null) message = "";
		if (GraphicsEnvironment.isHeadless())
		{
			System.err.println(title + ": " + message);
			return -1;
		}

		JTextArea area = new JTextArea(message, Math.min(15, message.split("\n").length + 1), 50);
		area.setEditable(false);
		area.setLineWrap(true);
		area.setWrapStyleWord(true);
		area.setOpaque(false);
		int[] types = {JOptionPane.INFORMATION_MESSAGE, JOptionPane.QUESTION_MESSAGE, JOptionPane.WARNING_MESSAGE, JOptionPane.ERROR_MESSAGE};
		JOptionPane pane = new JOptionPane(new JScrollPane(area), types[type >= 0 && type < 4 ? type : 0], type == 1 ? JOptionPane.YES_NO_OPTION : JOptionPane.DEFAULT_OPTION);
		JDialog dialog = pane.createDialog(parent, title);
		dialog.setModal(modal);
		dialog.setResizable(true);
		dialog.setVisible(true);
		if (!modal) return -1;
		dialog.dispose();
		return pane.getValue() instanceof Integer ? (Integer) pane.getValue() : -1;
	}
}
