package art.library.model.devices.colors.controller.RTZ32.configuration.tables.microregulation;

import art.library.model.devices.colors.controller.RTZ32.configuration.tables.RTZ32_Configuration_Table;

/**
 * Table 67: forcing, phase level, phase priority and congestion. No code reads its content, so the configuration keeps its bytes as read.
 */
public class RTZ32_Configuration_Table_67 extends RTZ32_Configuration_Table
{
	public RTZ32_Configuration_Table_67(int number)
	{
		super(number);
	}
}
