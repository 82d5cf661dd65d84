package art.library.model.devices.colors.controller.RTZ32.configuration.tables.trolleygroups;

import art.library.model.devices.colors.controller.RTZ32.configuration.tables.RTZ32_Configuration_Table;

/**
 * Table 70: trolley approaching times. No code reads its content, so the configuration keeps its bytes as read.
 */
public class RTZ32_Configuration_Table_70 extends RTZ32_Configuration_Table
{
	public RTZ32_Configuration_Table_70(int number)
	{
		super(number);
	}
}
