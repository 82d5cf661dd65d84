package art.library.model.devices.colors.controller.RTZ32.configuration.tables.trolleygroups;

import art.library.model.devices.colors.controller.RTZ32.configuration.tables.RTZ32_Configuration_Table;

/**
 * Tables 82-85: saturation actions. No code reads their content, so the configuration keeps their bytes as read.
 */
public class RTZ32_Configuration_Table_82_85 extends RTZ32_Configuration_Table
{
	public RTZ32_Configuration_Table_82_85(int number)
	{
		super(number);
	}
}
