/*
 * Converts each program's trolley retractable phases and cancellation impulses between the
 * configuration and the table bytes. For each program, serialize writes the retractable slot count
 * with each start and end, then the cancellation slot count with each time and timeout.
 * Deserialize reads the same sequence and replaces both arrays on each program's trolley object.
 * Both counts sit inside each program's block, so the order of the two sections matters on both
 * sides.
 */
package art.library.model.devices.colors.controller.RTZ32.configuration.tables.trolleygroups;

import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program_Trolley;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program_Trolley_Cancellation;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program_Trolley_Retractable;
import art.library.model.devices.colors.controller.RTZ32.configuration.tables.RTZ32_Configuration_Table;

/**
 * Table 73: retractable phases and cancellation impulses. Number of programs, then for each the number of
 * retractable slots with each start and end, and the number of cancellation slots with each time and
 * timeout (two bytes per value), empty slots included.
 */
public class RTZ32_Configuration_Table_73 extends RTZ32_Configuration_Table
{
	public RTZ32_Configuration_Table_73(int number)
	{
		super(number);
	}

	@Override
	public byte[] serialize(RTZ32_Configuration configuration) throws Exception
	{
		// A null programs array yields null; each program needs a non-null trolley with non-null
		// retractables and cancellations arrays.
		if (configuration.programs == null) return null;
		put7(configuration.programs.length);
		for (RTZ32_Configuration_Program program : configuration.programs)
		{
			put7(program.trolley.retractables.length);
			for (RTZ32_Configuration_Program_Trolley_Retractable retractable : program.trolley.retractables)
			{
				put14(retractable.startTime);
				put14(retractable.endTime);
			}
			put7(program.trolley.cancellations.length);
			for (RTZ32_Configuration_Program_Trolley_Cancellation cancellation : program.trolley.cancellations)
			{
				put14(cancellation.time);
				put14(cancellation.timeout);
			}
		}
		return bytes();
	}

	@Override
	public void deserialize(RTZ32_Configuration configuration, byte[] data) throws Exception
	{
		if (data == null) return;
		read(data);
		int count = u7();
		// Comes before the loop, which reads configuration.programs[p].trolley for each p below
		// count; that trolley object is used as found, and only its two arrays are replaced.
		programs(configuration, count);
		for (int p = 0; p < count; p++)
		{
			RTZ32_Configuration_Program_Trolley trolley = configuration.programs[p].trolley;
			trolley.retractables = grow(null, new RTZ32_Configuration_Program_Trolley_Retractable[u7()], i -> new RTZ32_Configuration_Program_Trolley_Retractable());
			for (RTZ32_Configuration_Program_Trolley_Retractable retractable : trolley.retractables)
			{
				retractable.startTime = u14();
				retractable.endTime = u14();
			}
			// Read only after all retractable slots, because the cancellation count comes after
			// their values in the bytes; with 2 retractable slots, four two-byte values lie
			// between the two counts.
			trolley.cancellations = grow(null, new RTZ32_Configuration_Program_Trolley_Cancellation[u7()], i -> new RTZ32_Configuration_Program_Trolley_Cancellation());
			for (RTZ32_Configuration_Program_Trolley_Cancellation cancellation : trolley.cancellations)
			{
				cancellation.time = u14();
				cancellation.timeout = u14();
			}
		}
	}
}
