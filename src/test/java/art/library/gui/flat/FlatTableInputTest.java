/*
 * These checks show that FlatTableInput writes to bound fields and calls bound methods only on
 * user edits. setValue changes what is shown without setting description or calling groups, while
 * appending to the text area or picking a combo index does both. Target gives setFieldIndex a
 * private method to reach by name, and find returns the first depth-first match.
 */
package art.library.gui.flat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import art.library.model.devices.colors.controller.RTZ32.information.RTZ32_Information_Program;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JComboBox;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

class FlatTableInputTest
{
	/** Stands for Diagram_Distribution_Types, whose groups(int) is private. */
	private static class Target
	{
		private int calls = 0;
		private int index = -1;

		private void groups(int index)
		{
			calls++;
			this.index = index;
		}
	}

	@Test
	void bindingsFollowUserChangesOnly()
	{
		RTZ32_Information_Program program = new RTZ32_Information_Program();
		Target target = new Target();
		FlatTableInput table = new FlatTableInput(150);
		table.addTextArea("Description", 66);
		table.addComboBox("G1", new String[] {"1 - Vehicles", "20 - Trolley"});
		table.setValue("Description", "old");
		table.setField("Description", program, "description");
		table.setFieldIndex("G1", target, "groups");

		table.setValue("Description", "shown");
		table.setValue("G1", "20 - Trolley");
		assertNull(program.description);
		assertEquals(0, target.calls);
		assertEquals("20 - Trolley", table.getValue("G1"));

		// The append edits the shown text "shown", so the bound field receives "shown edited"
		// rather than "old".
		find(table, JTextArea.class).append(" edited");
		assertEquals("shown edited", program.description);
		// The combo was showing item 1, so selecting index 0 is a change. groups receives the
		// index 0, not the 1 at the start of the item's text.
		find(table, JComboBox.class).setSelectedIndex(0);
		assertEquals(1, target.calls);
		assertEquals(0, target.index);
	}

	static <T> T find(Container container, Class<T> type)
	{
		for (Component component : container.getComponents())
		{
			if (type.isInstance(component)) return type.cast(component);
			T found = component instanceof Container ? find((Container) component, type) : null;
			if (found != null) return found;
		}
		return null;
	}
}
