package art.library.gui.flat;

import java.util.List;

import javax.swing.JList;

/**
 * List of texts.
 */
public class FlatList extends JList<String>
{
	/** Shows values in their order. */
	public void setValues(List<String> values)
	{
		setListData(values.toArray(new String[0]));
	}
}
