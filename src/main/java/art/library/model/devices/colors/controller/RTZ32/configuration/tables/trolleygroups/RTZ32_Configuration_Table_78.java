package art.library.model.devices.colors.controller.RTZ32.configuration.tables.trolleygroups;

import art.library.model.devices.colors.controller.RTZ32.configuration.tables.RTZ32_Configuration_Table;

/**
 * Table 78: time maximum and synchronism adjustment. No code reads its content, so the configuration keeps its bytes as read.
 */
public class RTZ32_Configuration_Table_78 extends RTZ32_Configuration_Table
{
	public RTZ32_Configuration_Table_78(int number)
	{
		super(number);
	}
}
