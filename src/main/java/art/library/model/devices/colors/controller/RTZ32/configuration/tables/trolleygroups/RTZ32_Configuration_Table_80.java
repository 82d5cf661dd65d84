/*
 * Converts each program's trolley correlation settings between the configuration and the table
 * bytes. For each program, serialize writes the master slot count with one time per slot, then the
 * slave slot count with a time and a timeout per slot. Deserialize reads that sequence and
 * replaces both arrays on each program's trolley object. Master slots carry one value and slave
 * slots two, so the reader must keep that difference in step with the writer.
 */
package art.library.model.devices.colors.controller.RTZ32.configuration.tables.trolleygroups;

import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program_Trolley;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program_Trolley_Correlation_Master;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program_Trolley_Correlation_Slave;
import art.library.model.devices.colors.controller.RTZ32.configuration.tables.RTZ32_Configuration_Table;

/**
 * Table 80: correlations. Number of programs, then for each the number of master slots with each time,
 * and the number of slave slots with each time and timeout (two bytes per value), empty slots included.
 */
public class RTZ32_Configuration_Table_80 extends RTZ32_Configuration_Table
{
	public RTZ32_Configuration_Table_80(int number)
	{
		super(number);
	}

	@Override
	public byte[] serialize(RTZ32_Configuration configuration) throws Exception
	{
		// A null programs array yields null; each program needs a trolley with non-null
		// correlationsMaster and correlationsSlave arrays.
		if (configuration.programs == null) return null;
		put7(configuration.programs.length);
		for (RTZ32_Configuration_Program program : configuration.programs)
		{
			put7(program.trolley.correlationsMaster.length);
			for (RTZ32_Configuration_Program_Trolley_Correlation_Master master : program.trolley.correlationsMaster) put14(master.time);
			put7(program.trolley.correlationsSlave.length);
			for (RTZ32_Configuration_Program_Trolley_Correlation_Slave slave : program.trolley.correlationsSlave)
			{
				put14(slave.time);
				put14(slave.timeout);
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
		// Must come before the loop, which reads configuration.programs[p].trolley for each p
		// below count.
		programs(configuration, count);
		for (int p = 0; p < count; p++)
		{
			RTZ32_Configuration_Program_Trolley trolley = configuration.programs[p].trolley;
			trolley.correlationsMaster = grow(null, new RTZ32_Configuration_Program_Trolley_Correlation_Master[u7()], i -> new RTZ32_Configuration_Program_Trolley_Correlation_Master());
			for (RTZ32_Configuration_Program_Trolley_Correlation_Master master : trolley.correlationsMaster) master.time = u14();
			// The slave count follows the master times: with 3 master slots, three two-byte times
			// lie between the master count and this one.
			trolley.correlationsSlave = grow(null, new RTZ32_Configuration_Program_Trolley_Correlation_Slave[u7()], i -> new RTZ32_Configuration_Program_Trolley_Correlation_Slave());
			for (RTZ32_Configuration_Program_Trolley_Correlation_Slave slave : trolley.correlationsSlave)
			{
				slave.time = u14();
				slave.timeout = u14();
			}
		}
	}
}
