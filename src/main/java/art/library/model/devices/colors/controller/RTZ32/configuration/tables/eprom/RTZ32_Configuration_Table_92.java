package art.library.model.devices.colors.controller.RTZ32.configuration.tables.eprom;

import art.library.model.devices.colors.controller.RTZ32.configuration.tables.RTZ32_Configuration_Table;

/**
 * Table 92: incompatibilities no red. No code reads its content, so the configuration keeps its bytes as read.
 */
public class RTZ32_Configuration_Table_92 extends RTZ32_Configuration_Table
{
	public RTZ32_Configuration_Table_92(int number)
	{
		super(number);
	}
}
