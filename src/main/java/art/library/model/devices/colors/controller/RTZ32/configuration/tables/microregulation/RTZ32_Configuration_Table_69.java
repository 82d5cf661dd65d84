package art.library.model.devices.colors.controller.RTZ32.configuration.tables.microregulation;

import art.library.model.devices.colors.controller.RTZ32.configuration.tables.RTZ32_Configuration_Table;

/**
 * Table 69: abort / recover. No code reads its content, so the configuration keeps its bytes as read.
 */
public class RTZ32_Configuration_Table_69 extends RTZ32_Configuration_Table
{
	public RTZ32_Configuration_Table_69(int number)
	{
		super(number);
	}
}
