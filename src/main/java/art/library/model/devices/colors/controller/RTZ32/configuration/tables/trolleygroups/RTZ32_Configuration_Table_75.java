/*
 * Converts trolley group tolerance and inhibition times between the configuration and the table
 * bytes, keeping them in configuration.trolleys.times. Serialize writes the group count and two
 * values per group. Deserialize reads them back in that order and numbers each group by its
 * position.
 */
package art.library.model.devices.colors.controller.RTZ32.configuration.tables.trolleygroups;

import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Trolley_Time;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Trolleys;
import art.library.model.devices.colors.controller.RTZ32.configuration.tables.RTZ32_Configuration_Table;

/**
 * Table 75: trolley groups times. Number of trolley groups, then each one's tolerance and inhibition
 * times (two bytes each); a group's number is its position.
 */
public class RTZ32_Configuration_Table_75 extends RTZ32_Configuration_Table
{
	public RTZ32_Configuration_Table_75(int number)
	{
		super(number);
	}

	@Override
	public byte[] serialize(RTZ32_Configuration configuration) throws Exception
	{
		// Null when the holder or its times array is missing; the number field is not written, so
		// only the position carries it.
		if (configuration.trolleys == null || configuration.trolleys.times == null) return null;
		put7(configuration.trolleys.times.length);
		for (RTZ32_Configuration_Trolley_Time time : configuration.trolleys.times)
		{
			put14(time.toleranceTime);
			put14(time.inhibitionTime);
		}
		return bytes();
	}

	@Override
	public void deserialize(RTZ32_Configuration configuration, byte[] data) throws Exception
	{
		if (data == null) return;
		read(data);
		// Creates the holder when absent, so reading works whichever of this table and table 74
		// comes first.
		if (configuration.trolleys == null) configuration.trolleys = new RTZ32_Configuration_Trolleys();
		configuration.trolleys.times = grow(null, new RTZ32_Configuration_Trolley_Time[u7()], i -> new RTZ32_Configuration_Trolley_Time());
		for (int i = 0; i < configuration.trolleys.times.length; i++)
		{
			RTZ32_Configuration_Trolley_Time time = configuration.trolleys.times[i];
			// Numbers are one-based: the entry at index 2 becomes group 3.
			time.number = i + 1;
			time.toleranceTime = u14();
			time.inhibitionTime = u14();
		}
	}
}
