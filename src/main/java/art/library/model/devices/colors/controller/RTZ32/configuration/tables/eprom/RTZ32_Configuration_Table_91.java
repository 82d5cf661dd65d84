package art.library.model.devices.colors.controller.RTZ32.configuration.tables.eprom;

import art.library.model.devices.colors.controller.RTZ32.configuration.tables.RTZ32_Configuration_Table;

/**
 * Table 91: incompatibilities. No code reads its content, so the configuration keeps its bytes as read.
 */
public class RTZ32_Configuration_Table_91 extends RTZ32_Configuration_Table
{
	public RTZ32_Configuration_Table_91(int number)
	{
		super(number);
	}
}
