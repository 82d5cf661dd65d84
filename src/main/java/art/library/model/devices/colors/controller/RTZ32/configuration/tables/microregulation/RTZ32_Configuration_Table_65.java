package art.library.model.devices.colors.controller.RTZ32.configuration.tables.microregulation;

import art.library.model.devices.colors.controller.RTZ32.configuration.tables.RTZ32_Configuration_Table;

/**
 * Table 65: accesses levels. No code reads its content, so the configuration keeps its bytes as read.
 */
public class RTZ32_Configuration_Table_65 extends RTZ32_Configuration_Table
{
	public RTZ32_Configuration_Table_65(int number)
	{
		super(number);
	}
}
