/*
 * Writes and reads the controller number and group count, splitting the number into a high part
 * and a low 14-bit part.
 */
package art.library.model.devices.colors.controller.RTZ32.configuration.tables.eprom;

import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration;
import art.library.model.devices.colors.controller.RTZ32.configuration.tables.RTZ32_Configuration_Table;

/**
 * Table 95: junction (controller) number, three bytes high first (up to 2097151), and number of groups.
 */
public class RTZ32_Configuration_Table_95 extends RTZ32_Configuration_Table
{
	public RTZ32_Configuration_Table_95(int number)
	{
		super(number);
	}

	@Override
	public byte[] serialize(RTZ32_Configuration configuration) throws Exception
	{
		// There is no empty case here: serialize always returns bytes(). For 20000, 20000 >> 14
		// gives 1 and 20000 & 0x3FFF gives 3616, and deserialize rebuilds (1 << 14) | 3616 =
		// 20000.
		put7(configuration.controllerNumber >> 14);
		put14(configuration.controllerNumber & 0x3FFF);
		put7(configuration.numberGroups);
		return bytes();
	}

	@Override
	public void deserialize(RTZ32_Configuration configuration, byte[] data) throws Exception
	{
		if (data == null) return;
		read(data);
		int high = u7();
		configuration.controllerNumber = (high << 14) | u14();
		configuration.numberGroups = u7();
	}
}
