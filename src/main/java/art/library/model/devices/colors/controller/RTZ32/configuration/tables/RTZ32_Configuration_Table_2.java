/*
 * Converts table 2 to and from the program cycles: one count byte, then each cycle as two 7-bit
 * bytes.
 */
package art.library.model.devices.colors.controller.RTZ32.configuration.tables;

import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program;

/**
 * Table 2: cycles assignment to programs. Number of programs, then the cycle of each (two bytes).
 */
public class RTZ32_Configuration_Table_2 extends RTZ32_Configuration_Table
{
	public RTZ32_Configuration_Table_2(int number)
	{
		super(number);
	}

	@Override
	public byte[] serialize(RTZ32_Configuration configuration) throws Exception
	{
		if (configuration.programs == null) return null;
		put7(configuration.programs.length);
		// Each cycle goes high bits first; for example, 90 gives 0, 90 and 150 gives 1, 22.
		for (RTZ32_Configuration_Program program : configuration.programs) put14(program.cycle);
		return bytes();
	}

	@Override
	public void deserialize(RTZ32_Configuration configuration, byte[] data) throws Exception
	{
		if (data == null) return;
		read(data);
		int count = u7();
		// The programs are grown to at least count; programs past count keep their old cycles.
		programs(configuration, count);
		for (int i = 0; i < count; i++) configuration.programs[i].cycle = u14();
	}
}
