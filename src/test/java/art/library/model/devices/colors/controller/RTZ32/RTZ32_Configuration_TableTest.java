/*
 * Builds a small configuration with non-default values in its groups, in every program it already
 * holds, in its trolley elements and times, and in two raw tables, then turns it into tables and
 * back. The JSON text Jackson writes for the original is the reference, so any field that either
 * factory drops or alters shows up as a string mismatch. Controller_RTZ32_Factory_Configuration is
 * checked first, including that no table byte has its high bit set. ConfigurationSerializer is
 * then run on the same object, and a second test adds tables 91 to 94 and expects the serializer
 * to return them.
 */
package art.library.model.devices.colors.controller.RTZ32;

import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Group;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program_Group;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Trolley_Time;
import art.servers.rtzserver.controller.Controller_RTZ32_Factory_Configuration;
import art.servers.rtzserver.utils.ConfigurationSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/**
 * A configuration through the table bytes and back, with both factories.
 */
class RTZ32_Configuration_TableTest
{
	/** Three groups, cycles, phases, impulses, trolley elements and times, and two tables kept as read */
	static RTZ32_Configuration configuration()
	{
		RTZ32_Configuration configuration = new RTZ32_Configuration();
		configuration.groups = new RTZ32_Configuration_Group[3];
		int[] types = {10, 20, 30};
		for (int i = 0; i < 3; i++)
		{
			configuration.groups[i] = new RTZ32_Configuration_Group();
			configuration.groups[i].number = i + 1;
			configuration.groups[i].type = types[i];
		}
		// Walks the programs array the configuration already holds, so the number of programs is
		// whatever the constructor makes. Each program's number sets its cycle and second impulse:
		// program 1 gets cycle 100 and impulses 80, 31, 150 for its first group, as checked after
		// the round trip.
		for (RTZ32_Configuration_Program program : configuration.programs)
		{
			program.cycle = 90 + program.number * 10;
			program.groups = new RTZ32_Configuration_Program_Group[3];
			for (int i = 0; i < 3; i++)
			{
				program.groups[i] = new RTZ32_Configuration_Program_Group();
				program.groups[i].group = i + 1;
				program.groups[i].impulses.addAll(List.of(80 + i, 30 + program.number, 150));
			}
			// Fixed indices into arrays each program already holds; each gives the round trip one
			// non-default value at a known position to carry.
			program.variablePhases[1].startTime = 20;
			program.variablePhases[1].endTime = 35;
			program.trolley.retractables[0].endTime = 12;
			program.trolley.cancellations[2].timeout = 1;
			program.trolley.correlationsMaster[3].time = 44;
			program.trolley.correlationsSlave[0].time = 5;
			program.trolley.correlationsSlave[0].timeout = 300;
		}
		configuration.trolleys.trolleys[1].pedestrians[5].minimumGreenTime = 140;
		configuration.trolleys.times = new RTZ32_Configuration_Trolley_Time[2];
		for (int i = 0; i < 2; i++)
		{
			configuration.trolleys.times[i] = new RTZ32_Configuration_Trolley_Time();
			configuration.trolleys.times[i].number = i + 1;
			configuration.trolleys.times[i].toleranceTime = 200 + i;
			configuration.trolleys.times[i].inhibitionTime = 7;
		}
		configuration.controllerNumber = 90020;
		configuration.numberGroups = 3;
		// Table 3 ends in 127, the largest byte value that passes the non-negative check below.
		// Table 55 is empty, so the JSON comparison also covers an empty table.
		configuration.rawTables.put(3, new byte[] {1, 2, 127});
		configuration.rawTables.put(55, new byte[0]);
		return configuration;
	}

	@Test
	void bothFactoriesGiveTheConfigurationBack() throws Exception
	{
		ObjectMapper mapper = new ObjectMapper();
		RTZ32_Configuration configuration = configuration();
		// The reference string is taken from the configuration as built; comparing text covers
		// every field Jackson writes without naming them.
		String expected = mapper.writeValueAsString(configuration);

		Controller_RTZ32_Factory_Configuration factory = new Controller_RTZ32_Factory_Configuration(configuration);
		factory.serialize();
		// Null entries are skipped; in every other table each byte must be non-negative, that is,
		// have its high bit clear.
		for (byte[] table : factory.tables.values())
			if (table != null) for (byte value : table) assertTrue(value >= 0, "7-bit bytes only");
		RTZ32_Configuration rebuilt = factory.deserialize();
		assertEquals(expected, mapper.writeValueAsString(rebuilt));
		assertEquals(90020, rebuilt.controllerNumber);
		assertEquals(List.of(80, 31, 150), rebuilt.programs[0].groups[0].impulses);
		// Checks a program other than the first, so later programs' trolley slave correlations
		// must survive too.
		assertEquals(300, rebuilt.programs[17].trolley.correlationsSlave[0].timeout);
		assertArrayEquals(new byte[] {1, 2, 127}, rebuilt.rawTables.get(3));

		// Starts from the same configuration object, so its result is compared with the same
		// reference string.
		ConfigurationSerializer serializer = new ConfigurationSerializer(configuration);
		serializer.serialize();
		assertEquals(expected, mapper.writeValueAsString(serializer.deserialize()));
	}

	@Test
	void serializerKeepsTheEpromTables() throws Exception
	{
		RTZ32_Configuration configuration = configuration();
		// Each of tables 91 to 94 starts with its own number, so two tables swapped or returned
		// under the wrong key fail the check.
		for (int number = 91; number <= 94; number++) configuration.rawTables.put(number, new byte[] {(byte)number, 0, 5});

		ConfigurationSerializer serializer = new ConfigurationSerializer(configuration);
		serializer.serialize();
		RTZ32_Configuration rebuilt = serializer.deserialize();
		for (int number = 91; number <= 94; number++) assertArrayEquals(new byte[] {(byte)number, 0, 5}, rebuilt.rawTables.get(number), "table " + number);
	}
}
