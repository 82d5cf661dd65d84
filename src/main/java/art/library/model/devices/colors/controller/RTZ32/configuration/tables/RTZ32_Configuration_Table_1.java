/*
 * Converts table 1 to and from the configuration's group list: one count byte, then one type byte
 * per group.
 */
package art.library.model.devices.colors.controller.RTZ32.configuration.tables;

import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Group;

/**
 * Table 1: types assignment to groups. Number of groups, then the type of each group.
 */
public class RTZ32_Configuration_Table_1 extends RTZ32_Configuration_Table
{
	public RTZ32_Configuration_Table_1(int number)
	{
		super(number);
	}

	@Override
	public byte[] serialize(RTZ32_Configuration configuration) throws Exception
	{
		if (configuration.groups == null) return null;
		put7(configuration.groups.length);
		// A null group is written as type 0, which is the unused type.
		for (RTZ32_Configuration_Group group : configuration.groups) put7(group == null ? 0 : group.type);
		return bytes();
	}

	@Override
	public void deserialize(RTZ32_Configuration configuration, byte[] data) throws Exception
	{
		if (data == null) return;
		read(data);
		int count = u7();
		// Existing groups are kept and only the missing ones are created, numbered by position.
		// For example, 2 groups and a count of 4 add groups 3 and 4; an array of 6 stays 6 long.
		configuration.groups = grow(configuration.groups, new RTZ32_Configuration_Group[count], i ->
		{
			RTZ32_Configuration_Group group = new RTZ32_Configuration_Group();
			group.number = i + 1;
			return group;
		});
		// Only the first count groups get a new type; any longer tail keeps its old types.
		for (int i = 0; i < count; i++) configuration.groups[i].type = u7();
	}
}
