package art.library.model.devices.colors.controller.RTZ32.configuration.tables.trolleygroups;

import art.library.model.devices.colors.controller.RTZ32.configuration.tables.RTZ32_Configuration_Table;

/**
 * Table 72: types and maximum wait time between phases. No code reads its content, so the configuration keeps its bytes as read.
 */
public class RTZ32_Configuration_Table_72 extends RTZ32_Configuration_Table
{
	public RTZ32_Configuration_Table_72(int number)
	{
		super(number);
	}
}
