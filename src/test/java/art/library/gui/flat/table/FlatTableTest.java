/*
 * These checks build a two-column numeric table over Row objects: Program is read-only and Time is
 * editable from 0 to 255. They test numeric sorting, editability and range-bounded writes. setData
 * receives the rows out of order, and sorting by Program puts 9 first.
 */
package art.library.gui.flat.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import art.library.gui.flat.table.Model.TableDataColumn;

import org.junit.jupiter.api.Test;

class FlatTableTest
{
	/** Private, as the rows of Table80. */
	private class Row
	{
		public int program;
		public int time;

		Row(int program, int time)
		{
			this.program = program;
			this.time = time;
		}
	}

	@Test
	void editsReachTheRowsWithinRange()
	{
		FlatTable table = new FlatTable("table");
		table.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric("Program", "program", 0.5f, false, true, 0));
		TableDataColumn time = TableDataColumn.newTableDataColumnNumeric("Time", "time", 0.5f, true, true, 0);
		time.minimum = 0;
		time.maximum = 255;
		table.tableData.addTableColumn(time);
		table.initialise();
		table.tableData.properties.sortNameColumn = "Program";
		Row nine = new Row(9, 1), ten = new Row(10, 2);
		table.tableData.setData(new Row[] {ten, nine});

		// Sorted by value, not by text ("10" < "9").
		assertEquals(9, table.table.getValueAt(0, 0));
		assertFalse(table.table.isCellEditable(0, 1));
		table.setEditable(true);
		assertTrue(table.table.isCellEditable(0, 1));
		assertFalse(table.table.isCellEditable(0, 0));

		// After sorting, row 0 is nine and row 1 is ten. "12" lies within 0 to 255 and reaches
		// nine.time; "300" exceeds 255, so ten keeps 2.
		table.table.setValueAt("12", 0, 1);
		table.table.setValueAt("300", 1, 1);
		assertEquals(12, nine.time);
		assertEquals(2, ten.time);
	}
}
