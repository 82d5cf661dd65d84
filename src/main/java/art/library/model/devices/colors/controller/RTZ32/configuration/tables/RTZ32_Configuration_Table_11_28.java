/*
 * Converts one program's distribution table: table number minus 10 selects the program, so table
 * 11 is program 1 and table 28 is program 18. The table's groups and their impulse seconds are
 * written from, or replace, that program's groups array.
 */
package art.library.model.devices.colors.controller.RTZ32.configuration.tables;

import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program_Group;

/**
 * Tables 11-28: distribution times of program number-10. Number of groups, then for each its group number,
 * its number of impulses and each impulse time (two bytes), in list order.
 */
public class RTZ32_Configuration_Table_11_28 extends RTZ32_Configuration_Table
{
	public RTZ32_Configuration_Table_11_28(int number)
	{
		super(number);
	}

	@Override
	public byte[] serialize(RTZ32_Configuration configuration) throws Exception
	{
		RTZ32_Configuration_Program program = configuration.getProgram(number - 10);
		if (program == null || program.groups == null) return null;
		put7(program.groups.length);
		for (RTZ32_Configuration_Program_Group group : program.groups)
		{
			// The count must fit one 7-bit byte, so impulses past the 127th are not written; put14
			// also clamps each impulse time to 0..16383.
			int count = Math.min(127, group.impulses.size());
			put7(group.group);
			put7(count);
			for (int i = 0; i < count; i++) put14(group.impulses.get(i));
		}
		return bytes();
	}

	@Override
	public void deserialize(RTZ32_Configuration configuration, byte[] data) throws Exception
	{
		if (data == null) return;
		read(data);
		// The programs array is grown to at least number-10 entries so that index number-11 exists
		// below.
		programs(configuration, number - 10);
		// A fresh array replaces the program's groups entirely. For example, the bytes 1, 5, 2,
		// 0,10, 0,40 give one group, number 5, with impulses 10 and 40.
		RTZ32_Configuration_Program_Group[] groups = grow(null, new RTZ32_Configuration_Program_Group[u7()], i -> new RTZ32_Configuration_Program_Group());
		for (RTZ32_Configuration_Program_Group group : groups)
		{
			group.group = u7();
			for (int i = u7(); i > 0; i--) group.impulses.add(u14());
		}
		configuration.programs[number - 11].groups = groups;
	}
}
