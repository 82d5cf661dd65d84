/*
 * Converts the minimum green times of the pedestrian groups tied to each trolley between the
 * configuration and the table bytes. Serialize writes the trolley count, then for each trolley a
 * pedestrian count and each minimum green time. Deserialize reads the same sequence, creates the
 * trolleys holder if it is missing, and assigns the resulting array back at the end.
 */
package art.library.model.devices.colors.controller.RTZ32.configuration.tables.trolleygroups;

import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Trolley;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Trolley_Pedestrian;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Trolleys;
import art.library.model.devices.colors.controller.RTZ32.configuration.tables.RTZ32_Configuration_Table;

/**
 * Table 74: pedestrian groups times related with trolley groups. Number of trolleys, then for each its
 * number of pedestrian groups and each one's minimum green time (two bytes).
 */
public class RTZ32_Configuration_Table_74 extends RTZ32_Configuration_Table
{
	public RTZ32_Configuration_Table_74(int number)
	{
		super(number);
	}

	@Override
	public byte[] serialize(RTZ32_Configuration configuration) throws Exception
	{
		// Null is returned when either the holder or its trolleys array is missing; each trolley
		// needs a non-null pedestrians array.
		if (configuration.trolleys == null || configuration.trolleys.trolleys == null) return null;
		put7(configuration.trolleys.trolleys.length);
		for (RTZ32_Configuration_Trolley trolley : configuration.trolleys.trolleys)
		{
			put7(trolley.pedestrians.length);
			for (RTZ32_Configuration_Trolley_Pedestrian pedestrian : trolley.pedestrians) put14(pedestrian.minimumGreenTime);
		}
		return bytes();
	}

	@Override
	public void deserialize(RTZ32_Configuration configuration, byte[] data) throws Exception
	{
		if (data == null) return;
		read(data);
		if (configuration.trolleys == null) configuration.trolleys = new RTZ32_Configuration_Trolleys();
		int count = u7();
		// Tables that pass null do not do this: here the trolleys already present, and each
		// trolley's pedestrians, are handed to grow. The filled array replaces
		// configuration.trolleys.trolleys only after the loop.
		RTZ32_Configuration_Trolley[] trolleys = grow(configuration.trolleys.trolleys, new RTZ32_Configuration_Trolley[count], i -> new RTZ32_Configuration_Trolley());
		for (int t = 0; t < count; t++)
		{
			int pedestrians = u7();
			trolleys[t].pedestrians = grow(trolleys[t].pedestrians, new RTZ32_Configuration_Trolley_Pedestrian[pedestrians], i -> new RTZ32_Configuration_Trolley_Pedestrian());
			for (int k = 0; k < pedestrians; k++) trolleys[t].pedestrians[k].minimumGreenTime = u14();
		}
		configuration.trolleys.trolleys = trolleys;
	}
}
