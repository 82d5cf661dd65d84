package art.library.model.devices.colors.controller.RTZ32.configuration.tables.timetables;

import art.library.model.devices.colors.controller.RTZ32.configuration.tables.RTZ32_Configuration_Table;

/**
 * Tables 53-60: timetable. No code reads their content, so the configuration keeps their bytes as read.
 */
public class RTZ32_Configuration_Table_53_60 extends RTZ32_Configuration_Table
{
	public RTZ32_Configuration_Table_53_60(int number)
	{
		super(number);
	}
}
