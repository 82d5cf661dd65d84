package art.library.model.devices.colors.controller.RTZ32.configuration.tables.timetables;

import art.library.model.devices.colors.controller.RTZ32.configuration.tables.RTZ32_Configuration_Table;

/**
 * Table 52: special days. No code reads its content, so the configuration keeps its bytes as read.
 */
public class RTZ32_Configuration_Table_52 extends RTZ32_Configuration_Table
{
	public RTZ32_Configuration_Table_52(int number)
	{
		super(number);
	}
}
