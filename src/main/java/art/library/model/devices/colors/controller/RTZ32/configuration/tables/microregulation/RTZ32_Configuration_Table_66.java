package art.library.model.devices.colors.controller.RTZ32.configuration.tables.microregulation;

import art.library.model.devices.colors.controller.RTZ32.configuration.tables.RTZ32_Configuration_Table;

/**
 * Table 66: accesses to phases. No code reads its content, so the configuration keeps its bytes as read.
 */
public class RTZ32_Configuration_Table_66 extends RTZ32_Configuration_Table
{
	public RTZ32_Configuration_Table_66(int number)
	{
		super(number);
	}
}
